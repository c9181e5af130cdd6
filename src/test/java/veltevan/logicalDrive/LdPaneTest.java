/*
 * Shares one controller, desktop, MainFrame and LdPane across all tests. start creates the two
 * NRAID drives through the Device before MainFrame is built, then opens the pane by selecting its
 * tree node. The tests work through the window's command menu: command selects a row found by the
 * drive's hexadecimal ID and queues a click on the matching menu item, answer closes the option
 * dialog that follows, and onController reads the result back over a second connection. Test order
 * is not fixed, so each test that changes something uses its own drive, and the refused delete
 * targets a drive that was already there.
 */
package veltevan.logicalDrive;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jalterix.Device;
import jalterix.data.LogicalDrive;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.ControllerStandIn;
import veltevan.DesktopFrame;
import veltevan.MainFrame;

/**
 * The existing logical drives pane of a controller's window, opened from the navigation tree: the
 * list and the drive view, a partition edit and a delete through the command menu, each read back
 * from the controller, and a delete the pane refuses. Two single-drive NRAID drives made on the
 * seed's free disks (channel 2, IDs 5 and 6) before the window opens are partitioned and deleted.
 */
class LdPaneTest {

	static ControllerStandIn standIn;
	static DesktopFrame desk;
	static MainFrame mf;
	static LdPane pane;
	/**
	 * One drive for each test that changes a drive, so those tests do not depend on each other's
	 * order.
	 */
	static int partitionedLd, deletedLd;

	@BeforeAll
	static void start() throws Exception {
		standIn = ControllerStandIn.start(0, ControllerStandIn.DEFAULT_SEED);
		desk = new DesktopFrame(false, "");
		Device device = new Device(desk, "127.0.0.1", standIn.getPort(), (byte) 4, false);
		device.getAgent().forceLock("1234", 0, device.deviceID);
		device.initAllData();
		// Both drives are created before MainFrame is constructed, so the window opens with them
		// in its data.
		partitionedLd = nraid(device, 5);
		deletedLd = nraid(device, 6);
		mf = new MainFrame(desk, device, "127.0.0.1", "1234", false);

		JTree tree = find(mf.getContentPane(), JTree.class);
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
		DefaultMutableTreeNode node = null;
		for (int i = 0; i < root.getChildCount(); i++)
			if (mf.getProperty("configExistLdString").equals(((DefaultMutableTreeNode) root.getChildAt(i)).getUserObject()))
				node = (DefaultMutableTreeNode) root.getChildAt(i);
		TreePath path = new TreePath(node.getPath());
		SwingUtilities.invokeAndWait(() -> tree.setSelectionPath(path));
		// The cast fails if selecting the node did not put an LdPane in the view.
		pane = (LdPane) mf.actionViewPane.getViewport().getView();
	}

	@AfterAll
	static void stop() throws Exception {
		SwingUtilities.invokeAndWait(() -> mf.actionPerformed_MnuSysLogout(null));
		desk.dispose();
		standIn.stop();
	}

	/* an NRAID drive of the free disk at channel 2 with the ID */
	static int nraid(Device device, int scsiId) throws Exception {
		List disks = new ArrayList();
		disks.add(device.getDiskObject(2, scsiId));
		// The drive is built from the one-disk list; getId on the returned object gives the ID
		// that row and onController look up.
		return device.createAndGetLogicalDrive347(1, 0, 0, 17, false, false, false, true, 0, 0, 100000, disks, 0, 0, -1).getId();
	}

	/* the logical drive as a new read of the controller has it */
	static LogicalDrive onController(int id) throws Exception {
		// A separate Device with its own login, so the result comes from the controller rather
		// than from the window's cached data. getLDObject gives null for an absent drive, which
		// the delete test relies on.
		Device d = new Device("127.0.0.1", standIn.getPort(), -1, -1, (byte) 4, false, false);
		d.initAllData();
		d.getAgent().logout();
		return d.getLDObject(id);
	}

	static <T> T find(Container c, Class<T> type) {
		for (Component k : c.getComponents()) {
			if (type.isInstance(k))
				return type.cast(k);
			if (k instanceof Container) {
				T t = find((Container) k, type);
				if (t != null)
					return t;
			}
		}
		return null;
	}

	/**
	 * Column 2 holds the ID as upper-case hexadecimal, e.g. 0x1F04B36D matches "1F04B36D". Returns
	 * -1 when no row matches, which the delete test checks.
	 */
	static int row(int id) {
		for (int i = 0; i < pane.tabLdList.getRowCount(); i++)
			if (Integer.toHexString(id).toUpperCase().equals(pane.tabLdList.getValueAt(i, 2)))
				return i;
		return -1;
	}

	/* selects the drive's row and clicks the command menu item with the text of key */
	static void command(int id, String key) throws Exception {
		// The selection finishes on the event thread before the menu is searched, so the queued
		// click acts on this row.
		SwingUtilities.invokeAndWait(() -> pane.tabLdList.changeSelection(row(id), 0, false, false));
		JMenuItem item = null;
		// Every component of mnuCmd is cast to JMenuItem. When no text matches, item stays null
		// and the queued click throws on the event thread.
		for (Component c : mf.mnuCmd.getComponents())
			if (mf.getProperty(key).equals(((JMenuItem) c).getText()))
				item = (JMenuItem) c;
		JMenuItem click = item;
		// invokeLater rather than invokeAndWait: the click opens a modal dialog, which would block
		// a waiting caller until the dialog closed.
		SwingUtilities.invokeLater(() -> click.doClick());
	}

	/* waits for a message or confirm dialog, answers it and gives its message */
	static String answer(int value) throws Exception {
		// Polls every showing JDialog for up to ten seconds and answers the first one that holds a
		// JOptionPane; returns null after the timeout.
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing()) {
					JOptionPane op = find((JDialog) w, JOptionPane.class);
					if (op != null) {
						// Setting a JOptionPane's value closes its dialog, as a button press
						// would, and the option constant becomes the dialog's result.
						SwingUtilities.invokeAndWait(() -> op.setValue(Integer.valueOf(value)));
						return String.valueOf(op.getMessage());
					}
				}
			Thread.sleep(100);
		}
		return null;
	}

	@Test
	void listShowsTheDrivesAndTheViewTheirMembersAndPartitions() throws Exception {
		assertEquals("RAID 5", pane.tabLdList.getValueAt(row(0x5C27E8A1), 3));
		assertEquals("1000000", pane.tabLdList.getValueAt(row(0x5C27E8A1), 4));
		assertEquals("RAID 1", pane.tabLdList.getValueAt(row(0x1F04B36D), 3));
		assertEquals("572071", pane.tabLdList.getValueAt(row(0x1F04B36D), 4));

		command(0x5C27E8A1, "maintainLdPanel_LdMenu_ViewLD");
		// An empty task on the event thread runs only after the queued menu click, so the view has
		// been filled by the time the assertions read it.
		SwingUtilities.invokeAndWait(() -> {});
		assertEquals("DataStore", pane.ldView.labNameValue.getText());
		assertEquals(3, pane.ldView.tabmodMember.getRowCount());
		assertEquals(3, pane.ldView.tabmodPartition.getRowCount());
		assertEquals("FileShare", pane.ldView.tabmodPartition.getValueAt(1, 3));
		assertEquals("579520", pane.ldView.tabmodPartition.getValueAt(1, 2));
	}

	@Test
	void refusedDeleteShowsTheRefusalAndChangesNothing() throws Exception {
		command(0x5C27E8A1, "maintainLdPanel_LdMenu_DeleteLD");
		// The refusal is answered with OK only. The drive must then still exist both on the
		// controller and in the list.
		assertEquals(mf.getProperty("maintainLdPanel_LdMsg_DeleteLDSCAlloc"), answer(JOptionPane.OK_OPTION));
		assertNotNull(onController(0x5C27E8A1));
		assertTrue(row(0x5C27E8A1) >= 0);
	}

	@Test
	void partitionEditIsReadBackFromTheController() throws Exception {
		command(partitionedLd, "maintainLdPanel_LdMenu_editPartition");
		PartitionDlg dlg = null;
		// Waits up to ten seconds for the partition dialog that the queued menu click opens.
		for (int i = 0; i < 100 && dlg == null; i++) {
			for (Window w : Window.getWindows())
				if (w instanceof PartitionDlg && w.isShowing())
					dlg = (PartitionDlg) w;
			Thread.sleep(100);
		}
		PartitionDlg d = dlg;
		// Typing the size, adding and closing all run in one event-thread task, so the controller
		// has been written to before onController reads it.
		SwingUtilities.invokeAndWait(() -> {
			d.txtSize.setText("30000");
			d.btnAdd.doClick();
			d.btnClose.doClick();
		});

		long[][] parts = onController(partitionedLd).partitionData;
		// Adding a 30000 partition splits the drive in two. Column 1 holds each partition's size:
		// the new 30000 first, then the remaining 70000, which is 100000 in all.
		assertEquals(2, parts.length);
		assertEquals(30000, parts[0][1]);
		assertEquals(70000, parts[1][1]);
		// The view's partition table must show the new second size, so the window took up the
		// change as well as the controller.
		assertEquals("70000", pane.ldView.tabmodPartition.getValueAt(1, 2));
	}

	@Test
	void deletedDriveIsGoneFromTheControllerAndTheList() throws Exception {
		command(deletedLd, "maintainLdPanel_LdMenu_DeleteLD");
		// Two dialogs in order: the delete question, answered Yes, then the success message,
		// answered OK.
		assertEquals(mf.getProperty("maintainLdPanel_LdMsg_AskDeleteLD"), answer(JOptionPane.YES_OPTION));
		assertEquals(mf.getProperty("maintainLdPanel_LdMsg_DeleteLDSuccess"), answer(JOptionPane.OK_OPTION));
		assertNull(onController(deletedLd));
		assertEquals(-1, row(deletedLd));
	}
}
