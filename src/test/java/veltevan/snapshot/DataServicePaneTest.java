/*
 * Checks the data service pane of a controller window against a controller run by
 * ControllerStandIn. It covers what the pane's trees and summary show for the seed, the share of
 * the pool that the pie gives a set, and the purge rule dialog of the seed's set. One MainFrame,
 * built in @BeforeAll from a locked and loaded device, serves every test, and each test first
 * brings the pane into view with showPane. Purge rules go through openPurgeRule, which selects the
 * set and clicks its command, and through refusal, which fills the dialog and collects the
 * message; storedRule reads what the controller holds. Tests that change the pane or the
 * controller put it back afterwards, since later tests share both.
 */
package veltevan.snapshot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jalterix.Device;
import jalterix.dataService.BackupSchedule;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.Supplier;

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
import standin.DataServiceObjects;
import standin.Record;
import veltevan.DesktopFrame;
import veltevan.DummyBAS;
import veltevan.DummySAS;
import veltevan.MainFrame;

/**
 * The data service pane against the stand-in's seed: joined to the navigation tree it shows the
 * pool, its set and images and the volume sets, and no licence; the purge rule of the set is
 * written from the set's command and read back, and the rules the dialog refuses write nothing.
 */
class DataServicePaneTest {

	/**
	 * Unique id of the seed's set. openPurgeRule checks that the selected set has it, and
	 * storedRule looks the set up by it.
	 */
	static final long SET = 0x5A500010L;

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
		// Logs out on the event thread before the desktop is disposed and the controller stopped.
		SwingUtilities.invokeAndWait(() -> mf.actionPerformed_MnuSysLogout(null));
		desk.dispose();
		standIn.stop();
	}

	/**
	 * Polls the supplier up to 100 times, 100 ms apart, about ten seconds in all. A null result
	 * means it timed out, which callers turn into a failure with assertNotNull.
	 */
	static <T> T waitFor(Supplier<T> s) throws Exception {
		for (int i = 0; i < 100; i++) {
			T t = s.get();
			if (t != null)
				return t;
			Thread.sleep(100);
		}
		return null;
	}

	/** The first component of a class inside c. */
	static <T> T find(Container c, Class<T> type) {
		// The search is depth first, each child before its own children, so "first" means first in
		// that order.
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

	/**
	 * Returns the first showing window of the type, in the order Window.getWindows lists them, or
	 * null if none is showing.
	 */
	static <T extends Window> T showing(Class<T> type) {
		for (Window w : Window.getWindows())
			if (type.isInstance(w) && w.isShowing())
				return type.cast(w);
		return null;
	}

	/**
	 * Collects the text of every descendant, depth first with each node before its children,
	 * leaving out node itself. For the seed this puts the pool, the set and the two images at
	 * indexes 0 to 3.
	 */
	static List<String> texts(DefaultMutableTreeNode node) {
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < node.getChildCount(); i++) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) node.getChildAt(i);
			l.add(child.getUserObject().toString());
			l.addAll(texts(child));
		}
		return l;
	}

	static void select(JTree tree, DefaultMutableTreeNode node) throws Exception {
		SwingUtilities.invokeAndWait(() -> tree.setSelectionPath(new TreePath(node.getPath())));
	}

	/** Shows the pane from the navigation tree, as a click on its node does. */
	static DataServicePane showPane() throws Exception {
		JTree navi = find(mf.getContentPane(), JTree.class);
		DataServicePane pane = mf.dataServicePane;
		// The selection is posted with invokeLater while the test thread polls. The pane counts as
		// shown only when the view holds it and the loading dialog has closed.
		SwingUtilities.invokeLater(() -> navi.setSelectionPath(new TreePath(pane.getRootNode().getPath())));
		assertNotNull(waitFor(() -> mf.actionViewPane.getViewport().getView() == pane && !mf.m_loadingDlg.isShowing() ? pane : null));
		return pane;
	}

	/** Selects the seed's set in the pane and opens its purge rule from the command menu. */
	static SchedulePane openPurgeRule(DataServicePane pane) throws Exception {
		// The root's first child is the pool, and the pool's first child is the set; the uid check
		// below catches any other tree layout.
		DefaultMutableTreeNode setNode = (DefaultMutableTreeNode) pane.basTreePane.rootNode.getChildAt(0).getChildAt(0);
		select(pane.basTreePane.tree, setNode);
		assertEquals(SET, pane.basTreePane.getSelectedBAS().getRealBAS().getBASUid());
		// The command is checked by its text, so a change in menu order fails here instead of
		// clicking some other command.
		JMenuItem item = (JMenuItem) mf.mnuCmd.getComponent(0);
		assertEquals(mf.getProperty("configSnapshot_mnuSetPurgeRule"), item.getText());
		// Posted with invokeLater so the test thread can look for the dialog while the click is
		// handled.
		SwingUtilities.invokeLater(() -> item.doClick());
		return waitFor(() -> showing(SchedulePane.class));
	}

	/** The message a refused rule shows; the message dialog is closed. */
	static String refusal(SchedulePane dlg, int type, String value) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			dlg.cbx_purgeType.setSelectedIndex(type);
			dlg.cbxPeriod.setSelectedIndex(2);
			dlg.txt_purgeValue.setText(value);
		});
		SwingUtilities.invokeLater(() -> dlg.BtnOK.doClick());
		// The message is the showing JDialog, other than the rule dialog, that holds a
		// JOptionPane. It is disposed so that the rule dialog can take the next rule.
		JDialog msg = waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w != dlg && w.isShowing() && find((JDialog) w, JOptionPane.class) != null)
					return (JDialog) w;
			return null;
		});
		assertNotNull(msg);
		String text = find(msg, JOptionPane.class).getMessage().toString();
		SwingUtilities.invokeAndWait(() -> msg.dispose());
		return text;
	}

	static BackupSchedule storedRule() throws Exception {
		// The device keys sets by Long.toHexString of the id, so SET is looked up as "5a500010",
		// in lower case without leading zeros.
		DummyBAS bas = (DummyBAS) mf.getCurrentDevice().BASs.get(Long.toHexString(SET));
		ArrayList l = mf.getCurrentDevice().realDevice.getBackupSchedule(bas.getRealBAS());
		// Exactly one schedule is expected for the set, and its first purge slot is what the tests
		// compare.
		assertEquals(1, l.size());
		return (BackupSchedule) l.get(0);
	}

	@Test
	void showsTheSeedsDataServicesAndNoLicence() throws Exception {
		DataServicePane pane = showPane();

		List<String> sets = texts(pane.basTreePane.rootNode);
		// The set tree has six entries in all; only the first four are checked by text here.
		assertEquals(6, sets.size());
		assertEquals(mf.getProperty("configSnapshot_LunFilterSASListUid") + ":000000005A500001", sets.get(0));
		assertEquals(mf.getProperty("configSnapshot_LunFilterBasListUid") + ":000000005A500010", sets.get(1));
		// Only the part of each image entry up to the semicolon after its id is checked.
		assertTrue(sets.get(2).startsWith(mf.getProperty("configSnapshot_LunFilterBatListUid") + ":000000005A500011;"));
		assertTrue(sets.get(3).startsWith(mf.getProperty("configSnapshot_LunFilterBatListUid") + ":000000005A500012;"));
		assertEquals(4, pane.smsTreePane.rootNode.getChildCount());
		List<String> extents = texts(pane.sasMediaExtentTreePane.rootNode);
		assertEquals(mf.getProperty("configSnapshot_LunFilterSasMediaExtentUid") + ":000000005A500002", extents.get(1));

		// the pool selected: its summary and its space
		select(pane.basTreePane.tree, (DefaultMutableTreeNode) pane.basTreePane.rootNode.getChildAt(0));
		// Selecting the pool makes it the pane's current object, and its id fills row 0 of the
		// summary.
		assertEquals(pane.basTreePane.getSelectedSAS(), pane.using);
		assertEquals("000000005A500001", pane.tabSummary.getValueAt(0, 1));
		assertTrue(pane.piePanel.isVisible());

		// the global attributes: no licence, so no expiry row and volume copy not supported
		SwingUtilities.invokeAndWait(() -> pane.rb_globalAttri.doClick());
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < pane.tabSummary.getRowCount(); i++)
			items.add(pane.tabSummary.getValueAt(i, 0) + "=" + pane.tabSummary.getValueAt(i, 1));
		// With 0xffff as the device's expiry day, the table is expected to have no expiry row.
		assertEquals(0xffff, mf.getCurrentDevice().getDataServiceExpiredDay());
		assertFalse(items.stream().anyMatch(s -> s.startsWith(mf.getProperty("snapshotInfor_DataServiceExpireDay"))));
		assertTrue(items.contains(mf.getProperty("snapshotInfor_DataServiceVCSupport") + "="
				+ mf.getProperty("snapshotInfor_DataServiceLevNotSupport")));
		SwingUtilities.invokeAndWait(() -> pane.rb_snapshotInfor.doClick());
	}

	@Test
	void aSetHoldingThePoolsWholeDataAreaIsAHundredPercentOfThePie() throws Exception {
		DataServicePane pane = showPane();
		select(pane.basTreePane.tree, (DefaultMutableTreeNode) pane.basTreePane.rootNode.getChildAt(0));
		DummySAS pool = pane.basTreePane.getSelectedSAS();
		Record set = null;
		for (Object o : standIn.getController().objects(DataServiceObjects.BAS))
			if (((Record) o).get("BlockAssociationSystemUniqueID") == SET)
				set = (Record) o;
		// The set's allocation is written straight into the controller's record. The finally block
		// restores it and refreshes once more, so later tests see the original pie.
		long blocks = set.get("TotalNumberOfDataBlocksAllocated");
		// 320 sections of 2^17 units of 512 bytes, in blocks of 2^9 units
		set.set("TotalNumberOfDataBlocksAllocated", 320L << 8);
		try {
			// The returned map is keyed by each set's id followed by its percentage, so a set
			// filling the whole pool appears as "000000005A500010 100.0%".
			HashMap pie = pane.pieCharThrd.refresh(pool, true);
			assertTrue(pie.containsKey("000000005A500010 100.0%"), pie.keySet().toString());
		} finally {
			set.set("TotalNumberOfDataBlocksAllocated", blocks);
			pane.pieCharThrd.refresh(pool, true);
		}
	}

	@Test
	void purgeRuleOfThreeImagesIsWrittenAndReadBack() throws Exception {
		DataServicePane pane = showPane();
		SchedulePane dlg = openPurgeRule(pane);
		assertNotNull(dlg);
		SwingUtilities.invokeAndWait(() -> {
			// Purge type index 1 with a value of 3 is expected to be stored as type 1 with
			// threshold 3 in the first slot.
			dlg.cbx_purgeType.setSelectedIndex(1);
			dlg.txt_purgeValue.setText("3");
		});
		SwingUtilities.invokeLater(() -> dlg.BtnOK.doClick());
		// waitFor returns the dialog only once it is no longer showing, that is, once OK has
		// closed it.
		assertNotNull(waitFor(() -> dlg.isShowing() ? null : dlg));

		BackupSchedule rule = storedRule();
		assertEquals(1, rule.purgeType[0]);
		assertEquals(3, rule.purgeThres[0]);

		// Reopening the dialog reads the rule back, so it must start with the stored type and
		// value.
		SchedulePane again = openPurgeRule(pane);
		assertEquals(1, again.cbx_purgeType.getSelectedIndex());
		assertEquals("3", again.txt_purgeValue.getText());
		SwingUtilities.invokeAndWait(() -> again.BtnCancel.doClick());
	}

	@Test
	void refusedRulesShowTheirMessageAndWriteNothing() throws Exception {
		DataServicePane pane = showPane();
		// The stored rule before the refusals, compared below with the rule after them.
		BackupSchedule before = storedRule();
		SchedulePane dlg = openPurgeRule(pane);
		assertNotNull(dlg);

		assertEquals(mf.getProperty("snapshotSchedule_setFailed_outOfRange_7weeks"), refusal(dlg, 0, "8"));
		// Type 1 with 33 is refused with a message that ends in the limit 32, one below the value
		// entered.
		assertEquals(mf.getProperty("snapshotSchedule_ruleSmallThanMax") + 32, refusal(dlg, 1, "33"));
		// A refusal leaves the rule dialog open for another try; only Cancel closes it, without
		// writing.
		assertTrue(dlg.isShowing());
		SwingUtilities.invokeAndWait(() -> dlg.BtnCancel.doClick());

		BackupSchedule after = storedRule();
		assertEquals(before.purgeType[0], after.purgeType[0]);
		assertEquals(before.purgeThres[0], after.purgeThres[0]);
	}
}
