package veltevan;

import java.awt.Container;

import javax.swing.JFrame;

/** Top window of the program; holds one MainFrame per connected controller (scaffold: members only). */
public class DesktopFrame extends JFrame {

	public String mainVerKey;

	public String subVerKey;

	public LdOperationCheck chkLdOp;

	public DesktopFrame(boolean isApplet, String codeBase) {
		throw new UnsupportedOperationException("scaffold");
	}

	public DesktopFrame(boolean initOnly, boolean isApplet, String codeBase) {
		throw new UnsupportedOperationException("scaffold");
	}

	public DesktopFrame(boolean isApplet, String codeBase, String dglLan, String option, boolean isSANWatchPortal) {
		throw new UnsupportedOperationException("scaffold");
	}

	public DesktopFrame(boolean isApplet, String codeBase, int dataPort, String address, int arraySetting,
			String credential, boolean autoLogin, int expire, String dglLan, boolean isSANWatchPortal) {
		throw new UnsupportedOperationException("scaffold");
	}

	public void setJarVer(int jarVer) {
		throw new UnsupportedOperationException("scaffold");
	}

	public String getProperty(String key) {
		throw new UnsupportedOperationException("scaffold");
	}

	public String getConfSets(String key) {
		throw new UnsupportedOperationException("scaffold");
	}

	public Container getContainer(int hashCode) {
		throw new UnsupportedOperationException("scaffold");
	}
}
