package veltevan.parameter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import jalterix.Device;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.JDialog;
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
 * The channels pane (McsGrpPanel) of a controller's window, opened from the navigation tree: moving
 * an iSCSI host channel to another MC/S group is read back from the controller; moving it to a
 * group a mapped channel already uses is refused with a message and sends nothing.
 */
class McsGrpPanelTest {

	static ControllerStandIn standIn;

	@BeforeAll
	static void start() throws Exception {
		standIn = ControllerStandIn.start(0, ControllerStandIn.DEFAULT_SEED);
	}

	@AfterAll
	static void stop() throws Exception {
		standIn.stop();
	}

	static Device connect(DesktopFrame desk) throws Exception {
		Device device = new Device(desk, "127.0.0.1", standIn.getPort(), (byte) 4, false);
		device.getAgent().forceLock("1234", 0, device.deviceID);
		device.initAllData();
		return device;
	}

	/* the MC/S group of a channel as the controller has it now */
	static int groupOnController(int channel) throws Exception {
		Device d = new Device("127.0.0.1", standIn.getPort(), -1, -1, (byte) 4, false, false);
		d.initAllData();
		int group = d.getChannelObject(channel).getIscsiGroupIdx();
		d.getAgent().logout();
		return group;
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

	/* selects the "Channels" node of the window's navigation tree and waits for the pane */
	static McsGrpPanel openChannels(MainFrame mf) throws Exception {
		JTree tree = find(mf.getContentPane(), JTree.class);
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
		DefaultMutableTreeNode node = null;
		for (int i = 0; i < root.getChildCount(); i++)
			if (mf.getProperty("configChannelString").equals(((DefaultMutableTreeNode) root.getChildAt(i)).getUserObject()))
				node = (DefaultMutableTreeNode) root.getChildAt(i);
		TreePath path = new TreePath(node.getPath());
		SwingUtilities.invokeLater(() -> tree.setSelectionPath(path));
		for (int i = 0; i < 100 && !(mf.actionViewPane.getViewport().getView() instanceof McsGrpPanel
				&& !mf.m_loadingDlg.isShowing()); i++)
			Thread.sleep(100);
		return (McsGrpPanel) mf.actionViewPane.getViewport().getView();
	}

	/* clicks a row of a list as the user does */
	static void click(javax.swing.JList list, int row) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			Rectangle r = list.getCellBounds(row, row);
			int x = r.x + 5, y = r.y + r.height / 2;
			long t = System.currentTimeMillis();
			list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_PRESSED, t, 0, x, y, 1, false, MouseEvent.BUTTON1));
			list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_RELEASED, t, 0, x, y, 1, false, MouseEvent.BUTTON1));
			list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, t, 0, x, y, 1, false, MouseEvent.BUTTON1));
		});
	}

	/* waits for a message or confirm dialog and answers it */
	static String answer(int value) throws Exception {
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing()) {
					JOptionPane op = find((JDialog) w, JOptionPane.class);
					if (op != null) {
						SwingUtilities.invokeAndWait(() -> op.setValue(Integer.valueOf(value)));
						return String.valueOf(op.getMessage());
					}
				}
			Thread.sleep(100);
		}
		return null;
	}

	@Test
	void changedGroupIsReadBackFromTheController() throws Exception {
		DesktopFrame desk = new DesktopFrame(false, "");
		MainFrame mf = new MainFrame(desk, connect(desk), "127.0.0.1", "1234", false);
		McsGrpPanel p = openChannels(mf);
		// the seed's two iSCSI host channels, channel 3 (group 0) selected
		assertEquals(2, p.chlView.getListModel().size());
		assertEquals(3, p.selChl.getChannelPhysicalNum());
		assertEquals(0, groupOnController(3));

		click(p.list_group, 2);
		SwingUtilities.invokeLater(() -> p.btn_apply.doClick());
		assertNotNull(answer(JOptionPane.YES_OPTION));
		for (int i = 0; i < 100 && groupOnController(3) != 2; i++)
			Thread.sleep(100);
		assertEquals(2, groupOnController(3));
		for (int i = 0; i < 100 && p.selChl.getIscsiGroupIdx() != 2; i++)
			Thread.sleep(100);
		assertEquals(2, p.selChl.getIscsiGroupIdx());

		SwingUtilities.invokeAndWait(() -> mf.actionPerformed_MnuSysLogout(null));
		desk.dispose();
	}

	@Test
	void groupUsedByAMappedChannelIsRefusedAndNothingSent() throws Exception {
		DesktopFrame desk = new DesktopFrame(false, "");
		Device device = connect(desk);
		// channel 4 (group 1) presents partition 0 of the RAID 5 drive at ID 0, LUN 0
		device.setHostLun(4, 0, 0, -1, 0, 0x5C27E8A1, 0);
		MainFrame mf = new MainFrame(desk, device, "127.0.0.1", "1234", false);
		McsGrpPanel p = openChannels(mf);
		int before = groupOnController(3);
		assertEquals(3, p.selChl.getChannelPhysicalNum());

		click(p.list_group, 1);
		SwingUtilities.invokeLater(() -> p.btn_apply.doClick());
		assertNotNull(answer(JOptionPane.YES_OPTION));
		String message = answer(JOptionPane.OK_OPTION);
		assertEquals(mf.getProperty("MSG_SetISCSIChlGroupUnmapFirst").replaceAll("#CH#", "4") + "!", message);
		assertEquals(before, groupOnController(3));

		SwingUtilities.invokeAndWait(() -> mf.actionPerformed_MnuSysLogout(null));
		desk.dispose();
	}
}
