package veltevan;

import javax.swing.JInternalFrame;

/**
 * Window of one multipath (MPIO) host, returned by DesktopFrame.getContainer for the hash code
 * a DummyDrive keeps; it holds the host's data.
 */
public class EonPathMainFrame extends JInternalFrame {

	public EonPathHost eonpath;

	public EonPathMainFrame(EonPathHost eonpath) {
		this.eonpath = eonpath;
	}
}
