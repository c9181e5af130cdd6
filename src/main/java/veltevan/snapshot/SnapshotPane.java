package veltevan.snapshot;

import javax.swing.JPanel;

import veltevan.DummySAS;

/** Snapshot configuration pane held in MainFrame.snapshotCfgPane (scaffold: members only). */
public class SnapshotPane extends JPanel {

	public DummySAS selectedSAS;

	public void initBasBelongSasTableModel(DummySAS sas) {
		throw new UnsupportedOperationException("scaffold");
	}

	public void initSasMeTableModel(DummySAS sas) {
		throw new UnsupportedOperationException("scaffold");
	}
}
