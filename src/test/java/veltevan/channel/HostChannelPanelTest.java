/*
 * Starts its own controller, locks it with password 1234, loads all data and builds the
 * controller's MainFrame directly. It then selects the host channel node in the navigation tree on
 * the event thread, which swaps the view of actionViewPane for a HostChannelPanel. The panel's
 * JList gets synthetic mouse events rather than setSelectedIndex, so the panel's own mouse
 * handling is what fills the label. Nothing is shared across tests, so the test logs out, disposes
 * the desktop and stops the controller itself.
 */
package veltevan.channel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jalterix.Device;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JList;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;

import standin.ControllerStandIn;
import veltevan.DesktopFrame;
import veltevan.MainFrame;

/**
 * The host channel list of a controller's window, opened from the navigation tree: it lists every
 * channel of the controller, and clicking one shows its mode, type, speed and IDs.
 */
class HostChannelPanelTest {

	/**
	 * Depth-first search: each child is tested, then its subtree is searched before the next
	 * sibling, and the first match in that order is returned; null means none was found.
	 */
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

	@Test
	void clickedChannelShowsItsValues() throws Exception {
		ControllerStandIn standIn = ControllerStandIn.start(0, ControllerStandIn.DEFAULT_SEED);
		DesktopFrame desk = new DesktopFrame(false, "");
		Device device = new Device(desk, "127.0.0.1", standIn.getPort(), (byte) 4, false);
		device.getAgent().forceLock("1234", 0, device.deviceID);
		device.initAllData();
		MainFrame mf = new MainFrame(desk, device, "127.0.0.1", "1234", false);

		// the "Host Channel List" node of the window's navigation tree
		JTree tree = find(mf.getContentPane(), JTree.class);
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
		// Searches only the root's direct children, matching each by its localized label from
		// getProperty.
		for (int i = 0; i < root.getChildCount(); i++) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) root.getChildAt(i);
			if (mf.getProperty("hostChannelListString").equals(node.getUserObject()))
				SwingUtilities.invokeAndWait(() -> tree.setSelectionPath(new TreePath(node.getPath())));
		}
		// The cast throws ClassCastException if the selection did not switch the view to this
		// panel.
		HostChannelPanel p = (HostChannelPanel) mf.actionViewPane.getViewport().getView();
		JList list = find(p, JList.class);
		assertEquals(5, list.getModel().getSize());

		// a click on channel 2, the SAS drive channel
		SwingUtilities.invokeAndWait(() -> {
			// Bounds of row 2 alone; the click lands 5 pixels inside the left edge at half the row
			// height, so it hits that row whatever its height.
			Rectangle r = list.getCellBounds(2, 2);
			// Pressed, released, then clicked, the order a real click arrives in, with click count
			// 1 and button 1.
			for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED })
				list.dispatchEvent(new MouseEvent(list, id, System.currentTimeMillis(), 0, r.x + 5, r.y + r.height / 2, 1, false, MouseEvent.BUTTON1));
		});
		// Each ID ends with a comma and a space, the last one included.
		assertEquals("<html>Channel 2<br>Mode: Drive<br>Type: SAS<br>Speed: 6.0 Gbps<br>ID: 119, 120, </html>", p.labChannel.getText());

		SwingUtilities.invokeAndWait(() -> mf.actionPerformed_MnuSysLogout(null));
		desk.dispose();
		standIn.stop();
	}
}
