package veltevan.view.layout;

import javax.swing.JPanel;

import veltevan.MainFrame;

/** Title bar shown at the top of a pane (scaffold: members only). */
public class PanelTitle extends JPanel {

	public PanelTitle(MainFrame parent, String title) {
		throw new UnsupportedOperationException("scaffold");
	}

	public void setTitle(String title) {
		throw new UnsupportedOperationException("scaffold");
	}
}
