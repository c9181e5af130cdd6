package veltevan.snapshot;

import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.table.DefaultTableModel;

import veltevan.DummyBAS;
import veltevan.DummySAS;
import veltevan.DummySASMediaExtent;
import veltevan.MainFrame;

/**
 * Snapshot configuration pane held in MainFrame.snapshotCfgPane. It keeps the pool the
 * configuration works on (selectedSAS) and fills the model's tables of that pool: its snapshot
 * sets (tabmodBasBelongSas) and its media extents (tabmodMediaExtent). The data service model
 * calls it after changing a pool's sets or media extents.
 */
public class SnapshotPane extends JPanel {

	MainFrame parent;

	public DummySAS selectedSAS;

	public SnapshotPane(MainFrame parent) {
		this.parent = parent;
	}

	/**
	 * The sets of the pool, one row each as the set table (tabmodBAS) shows it.
	 */
	public void initBasBelongSasTableModel(DummySAS sas) {
		selectedSAS = sas;
		DefaultTableModel basTable = parent.getCurrentDevice().tabmodBAS;
		DefaultTableModel model = parent.getCurrentDevice().tabmodBasBelongSas;
		model.setRowCount(0);
		ArrayList bass = sas.getBelongBAS();
		for (int i = 0; i < bass.size(); i++) {
			DummyBAS bas = (DummyBAS) bass.get(i);
			bas.initModels();
			for (int row = 0; row < basTable.getRowCount(); row++) {
				if (basTable.getValueAt(row, 0) == bas) {
					model.addRow(new Vector((Vector) basTable.getDataVector().get(row)));
					break;
				}
			}
		}
	}

	/**
	 * The media extents of the pool, in their order in the pool.
	 */
	public void initSasMeTableModel(DummySAS sas) {
		selectedSAS = sas;
		DefaultTableModel model = parent.getCurrentDevice().tabmodMediaExtent;
		model.setRowCount(0);
		ArrayList mes = sas.getBelongMediaExtent();
		for (int i = 0; i < mes.size(); i++) {
			DummySASMediaExtent me = (DummySASMediaExtent) mes.get(i);
			Vector row = new Vector();
			row.addElement(me);
			row.addElement(new Long(sas.getRealSAS().getSASUid()));
			row.addElement(me.getRealSASMediaExtent().getMediaExtendIdString());
			row.addElement(new Integer(me.getRealSASMediaExtent().getMediaExtentIndexInSAS()));
			row.addElement(Integer.toHexString(me.getRealSASMediaExtent().getLdLvId()).toUpperCase());
			row.addElement(new Integer(me.getRealSASMediaExtent().getPartitionTag()));
			row.addElement(String.valueOf(me.getRealSASMediaExtent().getMediaExtentSize()) + " MB");
			row.addElement(me.getStatusString());
			row.addElement(me.getMountStateString());
			model.addRow(row);
		}
	}
}
