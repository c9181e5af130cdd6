/*
 * Shares one controller, desktop, MainFrame and CfgParameterPane across all tests. It also keeps
 * the Controller object from getController, so the tests can read its pages directly instead of
 * going through the client. start opens the pane from the navigation tree and polls until the view
 * is the pane and the loading dialog is hidden. Each test edits one panel on the event thread and
 * queues the Apply click, then answers the dialogs in order from the test thread before checking
 * the controller's stored values. Some tests poll because the value can land after the dialog
 * closes. The password and invalid-value tests put back what they change.
 */
package veltevan.parameter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import jalterix.Device;
import jalterix.data.Channel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Controller;
import standin.ControllerStandIn;
import veltevan.DesktopFrame;
import veltevan.MainFrame;

/**
 * The configuration parameters pane of a controller's window, opened from the navigation tree:
 * on each tab a changed value is applied with the tab's Apply and read back from the controller;
 * values the panels check are refused with their message and nothing is written.
 */
class CfgParameterPaneTest {

	/**
	 * Keys passed to ctl.find to reach the element whose CurrentHighLimit the threshold test
	 * checks.
	 */
	static final int SAFTE_DEVICE_STATUS = 0x193, CPU_TEMPERATURE = 0x23;

	static ControllerStandIn standIn;
	/**
	 * Direct handle on the controller's state; the tests read it, and the password test also
	 * writes it.
	 */
	static Controller ctl;
	static DesktopFrame desk;
	static MainFrame mf;
	static CfgParameterPane pane;

	@BeforeAll
	static void start() throws Exception {
		standIn = ControllerStandIn.start(0, ControllerStandIn.DEFAULT_SEED);
		ctl = standIn.getController();
		desk = new DesktopFrame(false, "");
		Device device = new Device(desk, "127.0.0.1", standIn.getPort(), (byte) 4, false);
		device.getAgent().forceLock("1234", 0, device.deviceID);
		device.initAllData();
		mf = new MainFrame(desk, device, "127.0.0.1", "1234", false);
		JTree tree = find(mf.getContentPane(), JTree.class);
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
		DefaultMutableTreeNode node = null;
		for (int i = 0; i < root.getChildCount(); i++)
			if (mf.getProperty("configParameterString").equals(((DefaultMutableTreeNode) root.getChildAt(i)).getUserObject()))
				node = (DefaultMutableTreeNode) root.getChildAt(i);
		TreePath path = new TreePath(node.getPath());
		// Queued rather than waited on, so the test thread stays free to poll; the loop allows up
		// to ten seconds for both the view switch and the loading dialog to go away.
		SwingUtilities.invokeLater(() -> tree.setSelectionPath(path));
		for (int i = 0; i < 100 && !(mf.actionViewPane.getViewport().getView() instanceof CfgParameterPane
				&& !mf.m_loadingDlg.isShowing()); i++)
			Thread.sleep(100);
		pane = (CfgParameterPane) mf.actionViewPane.getViewport().getView();
		assertNotNull(pane);
	}

	@AfterAll
	static void stop() throws Exception {
		SwingUtilities.invokeAndWait(() -> mf.actionPerformed_MnuSysLogout(null));
		desk.dispose();
		standIn.stop();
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

	/* waits for a message or confirm dialog, answers it and returns its message */
	static String answer(int value) throws Exception {
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing()) {
					JOptionPane op = find((JDialog) w, JOptionPane.class);
					if (op != null) {
						SwingUtilities.invokeAndWait(() -> op.setValue(Integer.valueOf(value)));
						// Waits up to one second for the answered dialog to close, so a following
						// answer call does not find the same dialog again.
						for (int k = 0; k < 50 && w.isShowing(); k++)
							Thread.sleep(20);
						return String.valueOf(op.getMessage());
					}
				}
			Thread.sleep(100);
		}
		return null;
	}

	/* presses a button later, confirms the apply and returns the message that follows */
	static String applyConfirmed(AbstractButton apply) throws Exception {
		// Queued so the test thread can answer the confirmation that the click opens.
		SwingUtilities.invokeLater(() -> apply.doClick());
		// The apply question is answered Yes, then the message that follows is answered OK and its
		// text is returned.
		assertEquals(mf.getProperty("MessageContentApply"), answer(JOptionPane.YES_OPTION));
		return answer(JOptionPane.OK_OPTION);
	}

	/* a second connection's view of the first network channel's slot A address */
	static String staticAddressOfFirstNetworkChannel() throws Exception {
		// A second connection, so the address is read from the controller rather than from the
		// window's own data.
		Device d = new Device("127.0.0.1", standIn.getPort(), -1, -1, (byte) 4, false, false);
		d.initAllData();
		Channel c = d.getNetworkChannel()[0];
		String ip = c.getIPStringArray(c.getV6IPEntry(new ArrayList())[1])[0];
		d.getAgent().logout();
		return ip;
	}

	@Test
	void communicationStaticAddress() throws Exception {
		CommunicationParamPanel p = pane.commParamPanel;
		SwingUtilities.invokeAndWait(() -> {
			// Selects LAN 0 before static addressing, so the fields that follow apply to the first
			// network channel.
			p.rbutLan[0].doClick();
			p.rb_static.doClick();
			p.tf_ipAddress.setText("192.168.5.10");
			p.tf_subnetMask.setText("255.255.255.0");
			p.tf_gateway.setText("192.168.5.1");
			p.tf_ipAddress_R.setText("192.168.5.11");
			p.tf_subnetMask_R.setText("255.255.255.0");
			p.tf_gateway_R.setText("192.168.5.1");
		});
		// cfgParaPaneMsg_2 is the closing message that each accepted apply in this class is
		// checked against.
		assertEquals(mf.getProperty("cfgParaPaneMsg_2"), applyConfirmed(p.bt_apply));
		assertEquals("192.168.5.10", staticAddressOfFirstNetworkChannel());
	}

	@Test
	void baudRateChosenForComTwoAfterALanClickStaysComTwos() throws Exception {
		CommunicationParamPanel p = pane.commParamPanel;
		SwingUtilities.invokeAndWait(() -> {
			// setSelected fires no action event, unlike doClick on the LAN button, so the choice
			// of index 2 made after the LAN click must still reach selBaudOfCom2.
			p.rb_rs232_2.setSelected(true);
			p.rbutLan[0].doClick();
			p.cb_baudrate.setSelectedIndex(2);
		});
		assertEquals(2, p.selBaudOfCom2);
	}

	@Test
	void controllerName() throws Exception {
		ControllerParamPanel p = pane.ctlrParamPanel;
		SwingUtilities.invokeAndWait(() -> p.tf_ctlrName.setText("ES-RENAMED"));
		SwingUtilities.invokeLater(() -> p.bt_apply.doClick());
		assertEquals(mf.getProperty("MessageContentApply"), answer(JOptionPane.YES_OPTION));
		// Only the confirmation is answered here, so the test polls the controller's page for up
		// to five seconds instead of waiting for a further message.
		for (int i = 0; i < 50 && !"ES-RENAMED".equals(ctl.page(1, 8).getString("ControllerName")); i++)
			Thread.sleep(100);
		assertEquals("ES-RENAMED", ctl.page(1, 8).getString("ControllerName"));
	}

	@Test
	void systemFunctionShutdown() throws Exception {
		SystemFunctionPanel p = pane.systemFuncPanel;
		SwingUtilities.invokeLater(() -> p.butShutdown.doClick());
		assertEquals(mf.getProperty("SysFuncShutdownConfirm"), answer(JOptionPane.YES_OPTION));
		assertEquals(mf.getProperty("SysFuncDone"), answer(JOptionPane.OK_OPTION));
		// Queries the controller's shutdown state again through the window's device; it must equal
		// 3, the state whose text the label shows.
		assertEquals(3, mf.getCurrentDevice().realDevice.miscResetShutdownController(Device.CONTROLLER_SHUTDOWN_STATE));
		assertEquals(mf.getProperty("SysFuncShutdownState3"), p.labShutdownValue.getText());
	}

	@Test
	void password() throws Exception {
		PasswordSettingPanel p = pane.passwordPanel;
		SwingUtilities.invokeAndWait(() -> {
			p.pfNew.setText("s3cret");
			p.pfConfirm.setText("s3cret");
		});
		assertEquals(mf.getProperty("cfgParaPaneMsg_2"), applyConfirmed(p.butApply));
		assertEquals("s3cret", ctl.password);
		// Put back so that later connections using 1234 can still log in.
		ctl.password = "1234";
	}

	@Test
	void thresholdUpperBound() throws Exception {
		ThresholdPanel p = pane.thresholdPanel;
		// The panel must show exactly one upper-limit field for this controller.
		assertEquals(1, p.upperFields.size());
		SwingUtilities.invokeAndWait(() -> ((JTextField) p.upperFields.get(0)).setText("80"));
		assertEquals(mf.getProperty("cfgParaPaneMsg_2"), applyConfirmed(p.butApply));
		// 80 C in steps of 100 milli-kelvin
		assertEquals(3530, ctl.find(SAFTE_DEVICE_STATUS, 2, CPU_TEMPERATURE).get("CurrentHighLimit"));
	}

	@Test
	void triggerFanOff() throws Exception {
		TriggerPanel p = pane.triggerPanel;
		SwingUtilities.invokeAndWait(() -> p.cbTrigger[4].setSelected(false));
		assertEquals(mf.getProperty("cfgParaPaneMsg_2"), applyConfirmed(p.butApply));
		assertEquals(0x2F, ctl.page(5, 1).get("EventTriggerFlags"));
	}

	@Test
	void hostSideQueueDepth() throws Exception {
		HostSideParamPanel p = pane.hostSidePanel;
		// The combo box item is chosen by its text; after the Yes, the stored code is polled for
		// up to five seconds.
		SwingUtilities.invokeAndWait(() -> p.cb_hostMaxQueue.setSelectedItem("256"));
		SwingUtilities.invokeLater(() -> p.butApply.doClick());
		assertEquals(mf.getProperty("MessageContentApply"), answer(JOptionPane.YES_OPTION));
		// 256 is code 9 (1 << (9 - 1))
		for (int i = 0; i < 50 && ctl.page(6, 1).get("CurrentMaximumHostQueuedIOCount") != 9; i++)
			Thread.sleep(100);
		assertEquals(9, ctl.page(6, 1).get("CurrentMaximumHostQueuedIOCount"));
	}

	@Test
	void driveSideIoTimeout() throws Exception {
		DriveSideParamPanel p = pane.drvSidePanel;
		SwingUtilities.invokeAndWait(() -> p.cbIoTimeout.setSelectedItem("10.0"));
		assertEquals(mf.getProperty("cfgParaPaneMsg_2"), applyConfirmed(p.butApply));
		assertEquals(1000, ctl.page(6, 2).get("CurrentSCSIIOTimeout"));
	}

	@Test
	void diskArrayPriorityAndVerification() throws Exception {
		DiskArrayParamPanel p = pane.dskArrayPanel;
		SwingUtilities.invokeAndWait(() -> {
			// Items are chosen by their localized text, which is what these combo boxes hold.
			p.cbRebuildPri.setSelectedItem(mf.getProperty("PriorityHigh"));
			p.cbVerifyInit.setSelectedItem(mf.getProperty("Enabled"));
		});
		assertEquals(mf.getProperty("cfgParaPaneMsg_2"), applyConfirmed(p.butApply));
		assertEquals(3, ctl.page(4, 1).get("CurrentRebuildPriorityIndex"));
		assertEquals(0x02, ctl.page(4, 1).get("WriteVerifyModeFlags"));
	}

	@Test
	void invalidValuesAreRefusedAndNothingWritten() throws Exception {
		// an IPv4 address isValidIPV4 rejects, on the second network channel
		CommunicationParamPanel comm = pane.commParamPanel;
		// The raw data is copied before any edit, so any write by the refused apply would show up
		// as a difference.
		byte[] channel4 = ctl.find(0x0A, 4, 0).data.clone();
		SwingUtilities.invokeAndWait(() -> {
			comm.rbutLan[1].doClick();
			comm.rb_static.doClick();
			comm.tf_ipAddress.setText("192.168.5.300");
		});
		// This refusal comes only after the apply question is answered Yes, and its text is the
		// property followed by " !".
		assertEquals(mf.getProperty("addIPAddrInvalid") + " !", applyConfirmed(comm.bt_apply));
		assertEquals(Arrays.toString(channel4), Arrays.toString(ctl.find(0x0A, 4, 0).data));

		// a unique ID over 0xFFFFF, then an SNMP community over 20 characters
		ControllerParamPanel p = pane.ctlrParamPanel;
		byte[] page18 = ctl.page(1, 8).data.clone();
		String uid = p.tf_uniqueID.getText();
		SwingUtilities.invokeAndWait(() -> p.tf_uniqueID.setText("100000"));
		// No apply question comes first this time: the refusal is the first dialog after the
		// click.
		SwingUtilities.invokeLater(() -> p.bt_apply.doClick());
		assertEquals(mf.getProperty("CtlrParaPaneCtlrIdErr"), answer(JOptionPane.OK_OPTION));
		assertEquals(Arrays.toString(page18), Arrays.toString(ctl.page(1, 8).data));

		byte[] page24 = ctl.page(2, 4).data.clone();
		String community = p.txtSnmpCommunity.getText();
		SwingUtilities.invokeAndWait(() -> {
			// The valid unique ID goes back first, so the second apply is refused only because of
			// the community.
			p.tf_uniqueID.setText(uid);
			p.txtSnmpCommunity.setText("community-of-21-chars");
		});
		SwingUtilities.invokeLater(() -> p.bt_apply.doClick());
		assertEquals(mf.getProperty("CtlrErrorInvalidSNMPCommunity"), answer(JOptionPane.OK_OPTION));
		assertEquals(Arrays.toString(page24), Arrays.toString(ctl.page(2, 4).data));
		// Restores the community field so later tests see the pane as it was loaded.
		SwingUtilities.invokeAndWait(() -> p.txtSnmpCommunity.setText(community));
	}
}
