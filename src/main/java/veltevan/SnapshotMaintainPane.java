package veltevan;

import javax.swing.JPanel;

/** Snapshot maintenance pane held in MainFrame.snapshotMaintainPane (scaffold: members only). */
public class SnapshotMaintainPane extends JPanel {

	public void initBATTableModel(DummyBAS bas) {
		throw new UnsupportedOperationException("scaffold");
	}
}
