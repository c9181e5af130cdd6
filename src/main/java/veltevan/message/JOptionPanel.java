package veltevan.message;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Message and confirm dialogs bound to one window, reached as MainFrame.msg: the JOptionPane
 * dialogs with their parent already set.
 */
public class JOptionPanel {

	// the window the dialogs are shown over
	Component parent;

	public JOptionPanel(Component parent) {
		this.parent = parent;
	}

	public int showConfirmDialog(String message, String title, int optionType) {
		return JOptionPane.showConfirmDialog(parent, message, title, optionType);
	}

	public int showConfirmDialog(String message, String title, int optionType, int messageType) {
		return JOptionPane.showConfirmDialog(parent, message, title, optionType, messageType);
	}

	public void showMessageDialog(String message) {
		JOptionPane.showMessageDialog(parent, message);
	}

	public void showMessageDialog(String message, String title, int messageType) {
		JOptionPane.showMessageDialog(parent, message, title, messageType);
	}
}
