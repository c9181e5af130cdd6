/*
 * Drives the enclosure front panel of a controller window against a controller run by
 * ControllerStandIn. The window here comes from the desktop's own connect, not from a directly
 * built MainFrame. @BeforeAll waits for that window, selects the enclosure node, and waits until
 * the panel shows the seed's failed fan, so both tests start from loaded LED state. The tests
 * change the controller's status records, either directly or through clicks on the panel, and then
 * poll the panel's LEDs and the controller until both agree.
 */
package veltevan.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jalterix.SAFTE.SAFTEDevice;
import jalterix.view.model.Led;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.function.BooleanSupplier;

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
 * The enclosure front panel against the stand-in (seeded with a failed fan and the service LED
 * off), shown from the controller window's navigation tree: the elements' status colours the
 * LEDs, a unit failed on the controller turns its LED red at the next poll, and clicks on the
 * panel turn the service LED on and off at the controller.
 */
class LcdViewPaneTest {

	/**
	 * Arguments for the controller's find: the status record type, the unit, and the descriptors
	 * of the PSU and the service LED.
	 */
	static final int SAFTE_DEVICE_STATUS = 0x193, UNIT = 1, PSU = 0x11, SERVICE_LED = 0x14;

	static ControllerStandIn standIn;
	static DesktopFrame desk;
	static MainFrame mf;
	static LcdViewPane pane;

	@BeforeAll
	static void start() throws Exception {
		standIn = ControllerStandIn.start(0, ControllerStandIn.DEFAULT_SEED);
		desk = new DesktopFrame(false, "");
		desk.setVisible(true);
		desk.connect("127.0.0.1", standIn.getPort(), "1234");
		// The frame appears in the desktop some time after connect returns, so the test waits up
		// to ten seconds for it.
		waitFor(() -> find(desk.getContentPane(), MainFrame.class) != null, 10000);
		mf = find(desk.getContentPane(), MainFrame.class);

		// select the enclosure view's node
		JTree tree = find(mf.getContentPane(), JTree.class);
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
		DefaultMutableTreeNode node = null;
		for (Enumeration e = root.children(); e.hasMoreElements();) {
			DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
			if (n.getUserObject().equals(mf.getProperty("enclosureViewString")))
				node = n;
		}
		assertNotNull(node);
		TreePath path = new TreePath(node.getPath());
		SwingUtilities.invokeLater(() -> tree.setSelectionPath(path));
		waitFor(() -> find(mf.actionViewPane, LcdViewPane.class) != null, 10000);
		pane = find(mf.actionViewPane, LcdViewPane.class);
		// The seed's failed fan shows as status 1 only once the panel has its data.
		waitFor(() -> led("FAN").status == 1, 10000);
	}

	@AfterAll
	static void stop() throws Exception {
		SwingUtilities.invokeAndWait(() -> mf.actionPerformed_MnuSysLogout(null));
		desk.dispose();
		standIn.stop();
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

	/**
	 * Polls every 100 ms until done is true or ms have passed, then asserts done, so a timeout
	 * fails the test instead of returning quietly.
	 */
	static void waitFor(BooleanSupplier done, long ms) throws Exception {
		for (long end = System.currentTimeMillis() + ms; !done.getAsBoolean() && System.currentTimeMillis() < end;)
			Thread.sleep(100);
		assertTrue(done.getAsBoolean());
	}

	static Led led(String name) {
		// Returns the named LED from the panel's parsed LED list, or null when no LED has that
		// name.
		ArrayList leds = pane.parse.getLed(104);
		for (int i = 0; i < leds.size(); i++)
			if (((Led) leds.get(i)).name.equals(name))
				return (Led) leds.get(i);
		return null;
	}

	static long controllerStatus(int descriptor) {
		// Reads the Status field of the controller's record for that descriptor of the unit.
		return standIn.getController().find(SAFTE_DEVICE_STATUS, UNIT, descriptor).get("Status");
	}

	/** Clicks the service LED on the event thread and answers the confirmation with yes. */
	static void clickServiceLedAndConfirm() throws Exception {
		// Posted with invokeLater so the test thread can wait for the confirmation the click
		// opens. The point 12,14 of the panel is where the test clicks the service LED.
		SwingUtilities.invokeLater(() -> pane.dispatchEvent(new MouseEvent(pane, MouseEvent.MOUSE_CLICKED,
				System.currentTimeMillis(), 0, 12, 14, 1, false, MouseEvent.BUTTON1)));
		waitFor(() -> confirmation() != null, 10000);
		JOptionPane question = find(confirmation().getContentPane(), JOptionPane.class);
		SwingUtilities.invokeAndWait(() -> question.setValue(Integer.valueOf(JOptionPane.YES_OPTION)));
	}

	static JDialog confirmation() {
		// The first showing JDialog whose content pane holds a JOptionPane, or null if none.
		for (Window w : Window.getWindows())
			if (w instanceof JDialog && w.isShowing() && find(((JDialog) w).getContentPane(), JOptionPane.class) != null)
				return (JDialog) w;
		return null;
	}

	@Test
	void elementStatusColoursTheLedsAndAFailureShowsAtTheNextPoll() throws Exception {
		// The failed fan is expected in colour 2, and the PSU and temperature LEDs in colour 1.
		assertEquals(2, led("FAN").color);
		assertEquals(1, led("PSU").color);
		assertEquals(1, led("TEMP").color);
		assertEquals(0, led("SERVICE").status);

		// A status set on the controller reaches the panel only at its next poll, hence the
		// 45-second wait.
		standIn.getController().find(SAFTE_DEVICE_STATUS, UNIT, PSU).set("Status", 0x01);
		waitFor(() -> led("PSU").color == 2, 45000);
		assertEquals(1, led("PSU").status);
	}

	@Test
	void clicksTurnTheServiceLedOnAndOffAtTheController() throws Exception {
		clickServiceLedAndConfirm();
		// After the first click, the controller's service LED status has bit 0x40 cleared and the
		// pane's isSrvAct flag is true.
		waitFor(() -> (controllerStatus(SERVICE_LED) & 0x40) == 0 && pane.isSrvAct, 10000);
		SAFTEDevice srv = null;
		// The client's own SAFTE device for the service LED is found by descriptor across all
		// lists. It is then re-read from the controller and must show the same cleared bit.
		for (List<SAFTEDevice> l : mf.getCurrentDevice().realDevice.SAFTEDevices.values())
			for (SAFTEDevice d : l)
				if (d.descriptor == SERVICE_LED)
					srv = d;
		mf.getCurrentDevice().realDevice.getDeviceStatus(srv);
		assertEquals(0, srv.status & 0x40);
		waitFor(() -> led("SERVICE").status == 1, 10000);

		clickServiceLedAndConfirm();
		// The second click sets bit 0x40 again and turns the pane's isSrvAct flag back to false.
		waitFor(() -> (controllerStatus(SERVICE_LED) & 0x40) == 0x40 && !pane.isSrvAct, 10000);
		waitFor(() -> led("SERVICE").status == 0, 10000);
	}
}
