package veltevan;

import javax.swing.JInternalFrame;

/** Window of one multipath (MPIO) host, returned by DesktopFrame.getContainer (scaffold: members only). */
public class EonPathMainFrame extends JInternalFrame {

	public EonPathHost eonpath;
}
