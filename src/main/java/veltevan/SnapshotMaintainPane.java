package veltevan;

import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.table.DefaultTableModel;

/**
 * Snapshot maintenance pane held in MainFrame.snapshotMaintainPane. It fills the model's image
 * table (tabmodBAT) with the images of one snapshot set; the data service model calls it after
 * images were taken, deleted or rolled back.
 */
public class SnapshotMaintainPane extends JPanel {

	MainFrame parent;

	public SnapshotMaintainPane(MainFrame parent) {
		this.parent = parent;
	}

	/**
	 * The images of the set, in their order in the set.
	 */
	public void initBATTableModel(DummyBAS bas) {
		DefaultTableModel model = parent.getCurrentDevice().tabmodBAT;
		model.setRowCount(0);
		ArrayList bats = bas.getBelongBAT();
		for (int i = 0; i < bats.size(); i++) {
			DummyBAT bat = (DummyBAT) bats.get(i);
			Vector row = new Vector();
			row.addElement(bat);
			row.addElement(" ");
			row.addElement(bat.getRealBAT().getBATIdString());
			row.addElement(bat.getRealBAT().getName());
			row.addElement(bat.getRealBAT().getCreateTimeString());
			row.addElement(bat.getRealBAT().getActActualTimeString());
			row.addElement(bat.getRealBAT().getLastModifyTimeString());
			row.addElement((bat.getLunMap().size() > 0) ? "Y" : "N");
			row.addElement(bat.getRealBAT().getComment());
			model.addRow(row);
		}
	}
}
