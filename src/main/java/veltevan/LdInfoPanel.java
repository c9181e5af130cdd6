package veltevan;

import javax.swing.JPanel;

/** Logical-drive information panel held in MainFrame.panLdInfo (scaffold: members only). */
public class LdInfoPanel extends JPanel {

	public void refresh() {
		throw new UnsupportedOperationException("scaffold");
	}
}
