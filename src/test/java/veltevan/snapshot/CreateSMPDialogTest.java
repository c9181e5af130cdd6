package veltevan.snapshot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jalterix.Device;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import standin.ControllerStandIn;
import standin.DataServiceObjects;
import standin.Record;
import veltevan.DesktopFrame;
import veltevan.DummySMS;
import veltevan.MainFrame;
import veltevan.VolumeCopyMirrorPane;

/**
 * Creating a volume pair with CreateSMPDialog, opened from the command of the volume copy /
 * mirror view, against the stand-in's seed: the two unused volume sets Volume-C (1024 MB) and
 * Volume-D (3072 MB). A larger source than its destination is refused and creates nothing (run
 * first, while neither set is in a pair); the smaller to the larger makes a pair on the
 * controller that syncs, and the view's table shows it with its status.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class CreateSMPDialogTest {

	static final long VOLUME_C = 0x5A500022L, VOLUME_D = 0x5A500023L;

	static ControllerStandIn standIn;
	static DesktopFrame desk;
	static MainFrame mf;

	@BeforeAll
	static void start() throws Exception {
		standIn = ControllerStandIn.start(0, ControllerStandIn.DEFAULT_SEED);
		desk = new DesktopFrame(false, "");
		Device device = new Device("127.0.0.1", standIn.getPort(), -1, -1, (byte) 4, false, false);
		device.getAgent().forceLock("1234", 0, device.deviceID);
		device.initAllData();
		mf = new MainFrame(desk, device, "127.0.0.1", "1234", false);
	}

	@AfterAll
	static void stop() throws Exception {
		SwingUtilities.invokeAndWait(() -> mf.actionPerformed_MnuSysLogout(null));
		desk.dispose();
		standIn.stop();
	}

	static <T> T waitFor(Supplier<T> s) throws Exception {
		for (int i = 0; i < 100; i++) {
			T t = s.get();
			if (t != null)
				return t;
			Thread.sleep(100);
		}
		return null;
	}

	static <T> T find(Container c, Class<T> type) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				return type.cast(child);
			if (child instanceof Container) {
				T t = find((Container) child, type);
				if (t != null)
					return t;
			}
		}
		return null;
	}

	static List<Record> pairsOnController() {
		List<Record> l = new ArrayList<Record>();
		for (Object o : standIn.getController().objects(DataServiceObjects.SMP))
			l.add((Record) o);
		return l;
	}

	/** Shows the view from the navigation tree and opens the dialog from its command. */
	static CreateSMPDialog openDialog() throws Exception {
		JTree navi = find(mf.getContentPane(), JTree.class);
		VolumeCopyMirrorPane pane = mf.volumeCopyMirrorPane;
		SwingUtilities.invokeLater(() -> navi.setSelectionPath(new TreePath(pane.getRootNode().getPath())));
		assertNotNull(waitFor(() -> mf.actionViewPane.getViewport().getView() == pane && !mf.m_loadingDlg.isShowing()
				&& mf.mnuCmd.getComponentCount() > 0 ? pane : null));
		JMenuItem item = (JMenuItem) mf.mnuCmd.getComponent(0);
		assertEquals(mf.getProperty("SplitMirror_MenuItem_CrateSMP"), item.getText());
		SwingUtilities.invokeLater(() -> item.doClick());
		return waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof CreateSMPDialog && w.isShowing())
					return (CreateSMPDialog) w;
			return null;
		});
	}

	/** Picks the source and the destination in the dialog's list with its two buttons. */
	static void choose(CreateSMPDialog dlg, long src, long dest) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			ListModel m = dlg.smsViewPane.listLd.getModel();
			for (int i = 0; i < m.getSize(); i++) {
				long uid = ((DummySMS) m.getElementAt(i)).getRealSMS().getSMSUid();
				if (uid == src) {
					dlg.smsViewPane.listLd.setSelectedIndex(i);
					dlg.butSrc.doClick();
				}
			}
			for (int i = 0; i < m.getSize(); i++) {
				long uid = ((DummySMS) m.getElementAt(i)).getRealSMS().getSMSUid();
				if (uid == dest) {
					dlg.smsViewPane.listLd.setSelectedIndex(i);
					dlg.butDest.doClick();
				}
			}
		});
	}

	@Test
	@Order(1)
	void aDestinationSmallerThanItsSourceIsRefused() throws Exception {
		assertEquals(1024, mf.getCurrentDevice().realDevice.getSizeByLdLvId(0x6A90C254, 3));
		assertEquals(3072, mf.getCurrentDevice().realDevice.getSizeByLdLvId(0x6A90C254, 4));
		CreateSMPDialog dlg = openDialog();
		assertNotNull(dlg);
		choose(dlg, VOLUME_D, VOLUME_C);
		SwingUtilities.invokeLater(() -> dlg.butOk.doClick());
		JDialog msg = waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w != dlg && w.isShowing() && find((JDialog) w, JOptionPane.class) != null)
					return (JDialog) w;
			return null;
		});
		assertNotNull(msg);
		assertEquals(mf.getProperty("SplitMirror_Msg_SrcSMSSizeTooLarge") + " !", find(msg, JOptionPane.class).getMessage());
		SwingUtilities.invokeAndWait(() -> msg.dispose());
		assertNotNull(waitFor(() -> dlg.isShowing() ? null : dlg));

		assertEquals(1, pairsOnController().size());
		assertEquals(1, mf.getCurrentDevice().SMPs.size());
		assertEquals(1, mf.volumeCopyMirrorPane.getJTableMirrorPair().getRowCount());
	}

	@Test
	@Order(2)
	void theSmallerToTheLargerMakesAPairThatSyncs() throws Exception {
		CreateSMPDialog dlg = openDialog();
		assertNotNull(dlg);
		choose(dlg, VOLUME_C, VOLUME_D);
		assertEquals("000000005A500022", dlg.jTextFieldSrc.getText());
		assertEquals("000000005A500023", dlg.jTextFieldDest.getText());
		SwingUtilities.invokeLater(() -> dlg.butOk.doClick());
		assertNotNull(waitFor(() -> !dlg.isShowing() && !mf.m_freezeDlg.isShowing() ? dlg : null));

		// on the controller: the pair, syncing or synced, with the dialog's priority (Medium)
		Record pair = null;
		for (Record r : pairsOnController())
			if (r.get("SourceSMSUniqueID") == VOLUME_C && r.get("DestinationSMSUniqueID") == VOLUME_D)
				pair = r;
		assertNotNull(pair);
		assertEquals(2, pairsOnController().size());
		assertTrue(pair.get("SMPSyncCommenceTime") != 0);
		boolean priority = false;
		for (Object o : standIn.getController().objects(DataServiceObjects.ATTRIBUTE)) {
			Record a = (Record) o;
			if (a.get("ObjectUID") == pair.get("SMPUniqueID") && a.getString("AttrName").equals("SplitMirrorPairVolumeSyncPriority"))
				priority = a.getString("AttrValue").equals("Medium");
		}
		assertTrue(priority);

		// in the model and in the view's table, with its status
		assertNotNull(mf.getCurrentDevice().SMPs.get(Long.toHexString(pair.get("SMPUniqueID"))));
		// the controller's notifications of the new pair may still be on their way: the view
		// shows the pair's state once they are in, as when the user selects it again
		JTable table = mf.volumeCopyMirrorPane.getJTableMirrorPair();
		String status = null;
		for (int i = 0; i < 50; i++) {
			SwingUtilities.invokeAndWait(() -> mf.volumeCopyMirrorPane.refresh());
			assertEquals(2, table.getRowCount());
			for (int r = 0; r < table.getRowCount(); r++)
				if (String.format("%016X", pair.get("SMPUniqueID")).equals(table.getValueAt(r, 2)))
					status = (String) table.getValueAt(r, 5);
			assertNotNull(status);
			if (status.startsWith(mf.getProperty("volumeCopyMirrorPane_table_Syncing"))
					|| status.equals(mf.getProperty("volumeCopyMirrorPane_table_Mirror")))
				break;
			Thread.sleep(100);
		}
		assertTrue(status.startsWith(mf.getProperty("volumeCopyMirrorPane_table_Syncing"))
				|| status.equals(mf.getProperty("volumeCopyMirrorPane_table_Mirror")), status);
	}
}
