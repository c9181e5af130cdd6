/*
 * Creates a logical drive of two free disks through DummyLD's create constructor, on a MainFrame
 * tied to a locked Device. A second, unlocked connection then checks the drive on the controller.
 * The test also checks that it is listed in the LdPane shown when the tree's existing-drives node
 * is selected. The controller is started once for the class; the frame is logged out on the Swing
 * thread and disposed at the end.
 */
package veltevan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jalterix.Device;
import jalterix.data.LogicalDrive;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.ControllerStandIn;
import veltevan.logicalDrive.LdPane;

/**
 * DummyLD's create constructor: a RAID 1 drive made of the seed's two free disks (channel 2, IDs 5
 * and 6, slots 6 and 7) is on the controller and in the existing logical drives list.
 */
class DummyLDTest {

	static ControllerStandIn standIn;

	@BeforeAll
	static void start() throws Exception {
		standIn = ControllerStandIn.start(0, ControllerStandIn.DEFAULT_SEED);
	}

	@AfterAll
	static void stop() throws Exception {
		standIn.stop();
	}

	@Test
	void driveMadeOfTwoFreeDisksIsOnTheControllerAndInTheList() throws Exception {
		DesktopFrame desk = new DesktopFrame(false, "");
		// This constructor takes the DesktopFrame, unlike the one used for the reading connection
		// below.
		Device device = new Device(desk, "127.0.0.1", standIn.getPort(), (byte) 4, false);
		device.getAgent().forceLock("1234", 0, device.deviceID);
		device.initAllData();
		MainFrame mf = new MainFrame(desk, device, "127.0.0.1", "1234", false);
		DummyDevice dd = mf.getCurrentDevice();
		List disks = new ArrayList();
		// Entries 6 and 7 of dd.drives are the two disks given to the new drive.
		disks.add(dd.drives.get(6));
		disks.add(dd.drives.get(7));

		DummyLD ld = new DummyLD(0, 3, 0, 0, 572071, 100000, "", 0, disks, 0, 17, 1, 0, dd, -1);

		// A separate connection reads the drive back so the check does not rest on mf's model; it
		// logs out right after loading, since only the loaded data is used.
		Device read = new Device("127.0.0.1", standIn.getPort(), -1, -1, (byte) 4, false, false);
		read.initAllData();
		read.getAgent().logout();
		// ld.getId() is the id of the created drive; null here means the controller holds no such
		// drive.
		LogicalDrive real = read.getLDObject(ld.getId());
		assertNotNull(real);
		assertEquals(3, real.getRaidLevel());
		assertEquals(2, real.getDiskList().size());
		assertEquals(100000, real.getLogicalDriveSize());

		// the existing logical drives pane, opened from the navigation tree, lists it
		JTree tree = findTree(mf.getContentPane());
		// The existing-drives node is found by a user object equal to the configExistLdString
		// property; if none matches, node stays null and building the TreePath fails.
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
		DefaultMutableTreeNode node = null;
		for (int i = 0; i < root.getChildCount(); i++)
			if (mf.getProperty("configExistLdString").equals(((DefaultMutableTreeNode) root.getChildAt(i)).getUserObject()))
				node = (DefaultMutableTreeNode) root.getChildAt(i);
		TreePath path = new TreePath(node.getPath());
		// The pane is read only after the selection has finished on the Swing thread.
		SwingUtilities.invokeAndWait(() -> tree.setSelectionPath(path));
		LdPane pane = (LdPane) mf.actionViewPane.getViewport().getView();
		boolean listed = false;
		// Column 2 of tabLdList is compared with the drive's id string.
		for (int i = 0; i < pane.tabLdList.getRowCount(); i++)
			listed |= ld.getIdString().equals(pane.tabLdList.getValueAt(i, 2));
		assertTrue(listed);

		SwingUtilities.invokeAndWait(() -> mf.actionPerformed_MnuSysLogout(null));
		desk.dispose();
	}

	/**
	 * Depth-first search in component order; returns the first JTree found, or null if there is
	 * none.
	 */
	static JTree findTree(Container c) {
		for (Component k : c.getComponents()) {
			if (k instanceof JTree)
				return (JTree) k;
			if (k instanceof Container) {
				JTree t = findTree((Container) k);
				if (t != null)
					return t;
			}
		}
		return null;
	}
}
