/*
 * Drives the scheduled task list of a controller window against a controller run by
 * ControllerStandIn, using the same tree selection and buttons a user would use. The @BeforeAll
 * method connects, locks and loads the device, builds one MainFrame, and keeps the list panel it
 * shows in static fields. Every test therefore works on the same window and the same controller,
 * and sees the tasks the other tests added or deleted. Tasks are checked on the controller by
 * their records, through task, and in the window by the device's table model, through row.
 */
package veltevan.schedule;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jalterix.Device;

import java.awt.Component;
import java.awt.Container;
import java.util.Arrays;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.ControllerStandIn;
import standin.Record;
import veltevan.DesktopFrame;
import veltevan.MainFrame;

/**
 * The scheduled task list of a controller's window, opened from the navigation tree: a media scan
 * task added through the task view reaches the controller and is listed, a task deleted from
 * the list is gone from the controller, and the list offers none of the commands of the logical
 * drives selected before it.
 */
class TaskScheduleListPanelTest {

	/**
	 * Record types passed to the controller's lookups. Task records are listed under
	 * SCHEDULE_DESCRIPTOR, and the SCHEDULE_TABLE record holds the sequence number that the add
	 * test expects the next task to take.
	 */
	static final int SCHEDULE_DESCRIPTOR = 0x33, SCHEDULE_TABLE = 0x35;

	static ControllerStandIn standIn;
	static DesktopFrame desk;
	static MainFrame mf;
	static TaskScheduleListPanel panel;

	@BeforeAll
	static void start() throws Exception {
		standIn = ControllerStandIn.start(0, ControllerStandIn.DEFAULT_SEED);
		desk = new DesktopFrame(false, "");
		Device device = new Device(desk, "127.0.0.1", standIn.getPort(), (byte) 4, false);
		device.getAgent().forceLock("1234", 0, device.deviceID);
		device.initAllData();
		mf = new MainFrame(desk, device, "127.0.0.1:" + standIn.getPort(), "1234", false);
		select("configTaskListString");
		// The view is read right after select returns, so the task list pane must already be in
		// place once the selection has run on the event thread; the cast fails if another pane is
		// shown.
		panel = (TaskScheduleListPanel) mf.actionViewPane.getViewport().getView();
	}

	/* selects the node with the text of key as the user does; its pane then fills the view */
	static void select(String key) throws Exception {
		JTree tree = findTree(mf.getContentPane());
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
		// The last root child whose text equals the property is used. If none matches, node stays
		// null and building the path throws; invokeAndWait makes the selection finish before the
		// caller goes on.
		DefaultMutableTreeNode node = null;
		for (int i = 0; i < root.getChildCount(); i++)
			if (mf.getProperty(key).equals(((DefaultMutableTreeNode) root.getChildAt(i)).getUserObject()))
				node = (DefaultMutableTreeNode) root.getChildAt(i);
		TreePath path = new TreePath(node.getPath());
		SwingUtilities.invokeAndWait(() -> tree.setSelectionPath(path));
	}

	@AfterAll
	static void stop() throws Exception {
		desk.dispose();
		standIn.stop();
	}

	static JTree findTree(Container c) {
		for (Component child : c.getComponents()) {
			if (child instanceof JTree)
				return (JTree) child;
			if (child instanceof Container) {
				JTree t = findTree((Container) child);
				if (t != null)
					return t;
			}
		}
		return null;
	}

	/**
	 * Scans every SCHEDULE_DESCRIPTOR record the controller holds for the given Identifier. A null
	 * result means the controller has no such task, which is what the delete test asserts.
	 */
	static Record task(int id) {
		for (Object o : standIn.getController().objects(SCHEDULE_DESCRIPTOR))
			if (((Record) o).getInt("Identifier") == id)
				return (Record) o;
		return null;
	}

	/**
	 * Looks in the device's task table model, where column 0 holds each task's id as an Integer;
	 * -1 means the list does not show that task.
	 */
	static int row(int id) {
		DefaultTableModel model = panel.parent.getCurrentDevice().tmodTaskList;
		for (int i = 0; i < model.getRowCount(); i++)
			if (((Integer) model.getValueAt(i, 0)).intValue() == id)
				return i;
		return -1;
	}

	@Test
	void addedMediaScanTaskReachesTheControllerAndIsListed() throws Exception {
		// The id is read from the controller before the add, because the new task is expected to
		// take this sequence number.
		int id = standIn.getController().find(SCHEDULE_TABLE, 0, 0).getInt("SequenceNumber");
		// All steps run in one invokeAndWait, so the apply has finished on the event thread before
		// the assertions read the controller and the list.
		SwingUtilities.invokeAndWait(() -> {
			panel.addSchedule_ActionPerformed();
			panel.panView.txtPeriod.setText("2");
			panel.panView.cbxPeriodUnit.setSelectedIndex(5);
			panel.panView.cbxPriority.setSelectedIndex(3);
			panel.panView.btnApply.doClick();
		});

		Record task = task(id);
		assertNotNull(task);
		assertEquals("MediaScan", task.getString("IdentifierString"));
		// A period of 2 with unit index 5 is expected as weeks counted in seconds: 2 × 7 × 24 ×
		// 3600 = 1,209,600.
		assertEquals(2 * 7 * 24 * 3600, task.getInt("Period"));
		assertEquals(17, task.getInt("DestinationIdentifierType"));
		assertEquals(80, task.getInt("Priority"));
		assertTrue(row(id) >= 0);
		assertEquals(row(id), panel.tabTaskList.getSelectedRow());
		assertEquals(id, panel.panView.taskId);
	}

	@Test
	void selectingAnotherRowByKeyOrCodeShowsItsTask() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			panel.addSchedule_ActionPerformed();
			panel.panView.btnApply.doClick();
		});
		// The apply leaves the new row selected. The other row is 0 unless the new row is 0, in
		// which case it is 1, so the list needs at least two rows here.
		int other = panel.tabTaskList.getSelectedRow() == 0 ? 1 : 0;
		SwingUtilities.invokeAndWait(() -> panel.tabTaskList.changeSelection(other, 0, false, false));

		assertEquals(((Integer) panel.tabTaskList.getValueAt(other, 0)).intValue(), panel.panView.taskId);
	}

	@Test
	void theListOffersNoCommandOfTheLogicalDrivesSelectedBefore() throws Exception {
		select("configExistLdString");
		List<Component> ldCommands = Arrays.asList(mf.mnuCmd.getComponents());
		// The list must be non-empty, or the check below could never fail.
		assertFalse(ldCommands.isEmpty());
		// Selecting the task list again also puts its panel back in the view that the other tests
		// use.
		select("configTaskListString");
		// Components are compared by identity, so only the very same menu item objects count as
		// leftovers.
		for (Component c : mf.mnuCmd.getComponents())
			assertFalse(ldCommands.contains(c), ((JMenuItem) c).getText());
	}

	@Test
	void deletedTaskIsGoneFromTheControllerAndTheList() throws Exception {
		// Task 1 must be on the controller first, so the assertions below prove that the delete
		// removed it.
		assertNotNull(task(1));
		SwingUtilities.invokeAndWait(() -> {
			// The delete acts on the row selected here, found through the model by task id.
			panel.tabTaskList.changeSelection(row(1), 0, false, false);
			panel.deleteSchedule_ActionPerformed();
		});

		assertNull(task(1));
		assertEquals(-1, row(1));
	}
}
