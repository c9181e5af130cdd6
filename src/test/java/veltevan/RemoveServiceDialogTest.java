package veltevan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jalterix.Device;
import jalterix.data.DataManager;
import jalterix.data.LogicalDrive;

import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.ControllerStandIn;

/**
 * Removing every data service: the dialog opened from the controller's window runs its stages
 * against the stand-in and the window then shows what is left, and the standalone tool's login
 * refuses an entry it cannot parse.
 */
class RemoveServiceDialogTest {

	static ControllerStandIn standIn;

	/* what the removal takes away: the data services, the exported volumes and the host LUN map */
	static final int[] REMOVED = { DataManager.SASs, DataManager.SAS_MEs, DataManager.BASs, DataManager.BATs,
			DataManager.SMSs, DataManager.SMPs, DataManager.MEDIA_EXTENT_IDENTIFIER, DataManager.HOST_LUN_MAP };

	@BeforeAll
	static void start() throws Exception {
		standIn = ControllerStandIn.start(0, ControllerStandIn.DEFAULT_SEED);
	}

	@AfterAll
	static void stop() throws Exception {
		standIn.stop();
	}

	static <T extends Window> T waitForWindow(Class<T> type) throws Exception {
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing())
					return type.cast(w);
			Thread.sleep(100);
		}
		return null;
	}

	@Test
	void removesEveryDataServiceFromTheControllersWindow() throws Exception {
		DesktopFrame desk = new DesktopFrame(false, "");
		Device device = new Device(desk, "127.0.0.1", standIn.getPort(), (byte) 4, false);
		device.getAgent().forceLock("1234", 0, device.deviceID);
		device.initAllData();
		MainFrame mf = new MainFrame(desk, device, "127.0.0.1:" + standIn.getPort(), "1234", false);
		for (int kind : REMOVED)
			assertNotEquals(0, device.dataManager.getEIObjects(kind).size());

		SwingUtilities.invokeLater(() -> mf.mnuSysRemoveService.doClick());
		RemoveServiceDialog dlg = waitForWindow(RemoveServiceDialog.class);
		assertNotNull(dlg);
		// the controller's row, then what it will remove
		assertEquals(2, dlg.smpListModel.size());
		assertEquals(4, dlg.batListModel.size());

		SwingUtilities.invokeAndWait(() -> dlg.btnApply.doClick());
		for (int i = 0; i < 100 && dlg.btnApply.isEnabled(); i++)
			Thread.sleep(50);
		for (int i = 0; i < 1800 && !dlg.btnApply.isEnabled(); i++)
			Thread.sleep(100);
		assertTrue(dlg.btnApply.isEnabled());
		assertEquals(1, dlg.sasListModel.size());
		assertEquals(1, dlg.batListModel.size());
		SwingUtilities.invokeAndWait(() -> dlg.dispose());
		// once the dialog has closed, the window's logical drive list is the controller's
		SwingUtilities.invokeAndWait(() -> {});
		for (int i = 0; i < mf.getCurrentDevice().tabmodLds.getRowCount(); i++)
			assertNotEquals("5C27E8A1", mf.getCurrentDevice().tabmodLds.getValueAt(i, 2));

		Device fresh = new Device("127.0.0.1", standIn.getPort(), -1, -1, (byte) 4, false, true);
		for (int kind : REMOVED)
			assertEquals(0, fresh.dataManager.getEIObjects(kind).size(), "kind " + kind);
		assertNull(fresh.getLDObject(0x5C27E8A1));
		// a member of a logical volume cannot be deleted and keeps its drives' reserved space
		for (Object o : fresh.dataManager.getEIObjects(DataManager.LOGICAL_DRIVES))
			assertNotEquals(0, ((LogicalDrive) o).getLogicalVolumeID());
		assertEquals(0, fresh.getDiskObject(2, 0).getReservedSpaceSize());
		assertEquals(0, fresh.getDiskObject(2, 5).getReservedSpaceSize());
		fresh.getAgent().close();
		device.getAgent().close();
		desk.dispose();
	}

	/**
	 * An entry with neither address nor uid splits into nothing: the tool prints its message and
	 * ends (status -1) before it connects. The tool ends its JVM, so it runs in a JVM of its own
	 * (LoginEntry).
	 */
	@Test
	void theLoginRefusesAnEntryWithoutAddressOrUid() throws Exception {
		ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator
				+ "java", "-cp", System.getProperty("java.class.path"), LoginEntry.class.getName(), "", "");
		pb.redirectErrorStream(true);
		Process p = pb.start();
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(p.waitFor(60, TimeUnit.SECONDS));
		assertEquals(255, p.exitValue(), out);
		assertTrue(out.contains("Wrong Input!! Terminate!"), out);
	}

	/**
	 * Starts the standalone tool and types an entry (address, "uid/modelid") into its login
	 * dialog: Add, then Connect. Ends with status 0 when the tool does not end first.
	 */
	static class LoginEntry {
		public static void main(String[] args) throws Exception {
			new Thread(() -> RemoveServiceDialog.main(new String[0])).start();
			RemoveServiceDialog.RemoveLoginDialog login = waitForWindow(RemoveServiceDialog.RemoveLoginDialog.class);
			SwingUtilities.invokeAndWait(() -> {
				login.inputIP.setText(args[0]);
				login.inputUID.setText(args[1]);
				login.BtnAdd.doClick();
				login.BtnConnect.doClick();
			});
			waitForWindow(RemoveServiceDialog.class);
			System.exit(0);
		}
	}
}
