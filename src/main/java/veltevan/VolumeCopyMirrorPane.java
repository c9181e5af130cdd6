package veltevan;

import javax.swing.JPanel;
import javax.swing.JTable;

/** Volume copy / mirror pair pane held in MainFrame.volumeCopyMirrorPane (scaffold: members only). */
public class VolumeCopyMirrorPane extends JPanel {

	public void refresh() {
		throw new UnsupportedOperationException("scaffold");
	}

	public JTable getJTableMirrorPair() {
		throw new UnsupportedOperationException("scaffold");
	}
}
