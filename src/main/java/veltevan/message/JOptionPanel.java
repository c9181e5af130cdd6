package veltevan.message;

/** Message and confirm dialogs bound to one MainFrame, reached as MainFrame.msg (scaffold: members only). */
public class JOptionPanel {

	public int showConfirmDialog(String message, String title, int optionType) {
		throw new UnsupportedOperationException("scaffold");
	}

	public int showConfirmDialog(String message, String title, int optionType, int messageType) {
		throw new UnsupportedOperationException("scaffold");
	}

	public void showMessageDialog(String message) {
		throw new UnsupportedOperationException("scaffold");
	}

	public void showMessageDialog(String message, String title, int messageType) {
		throw new UnsupportedOperationException("scaffold");
	}
}
