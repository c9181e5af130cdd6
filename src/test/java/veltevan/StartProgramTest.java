/*
 * Exercises the program's start without user input against one ControllerStandIn shared by every
 * test in the class, started before all tests and stopped after them. Each test builds its own
 * DesktopFrame, either directly or through MainApp, and finds controller windows by scanning the
 * desktop's internal frames for MainFrame instances. Work triggered by a connect can finish after
 * the call returns, so the tests poll with short sleeps, for up to about ten seconds, until a
 * window or dialog shows. Each test disposes its own desktop at the end.
 */
package veltevan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.ControllerStandIn;

/**
 * The program's start without the mouse: MainApp's arguments reach the desktop, connecting opens
 * the controller's window (and a wrong password none), logout closes it, and the demo controller
 * opens in dummy mode.
 */
class StartProgramTest {

	static ControllerStandIn standIn;

	@BeforeAll
	static void start() throws Exception {
		// Port 0 is passed in, and the tests read the actual listening port back through getPort.
		standIn = ControllerStandIn.start(0, ControllerStandIn.DEFAULT_SEED);
	}

	@AfterAll
	static void stop() throws Exception {
		standIn.stop();
	}

	/**
	 * Only MainFrame instances count, so other internal frames on the desktop are not taken for
	 * controller windows.
	 */
	static List<MainFrame> frames(DesktopFrame desk) {
		List<MainFrame> l = new ArrayList<MainFrame>();
		for (JInternalFrame f : desk.desktop.getAllFrames())
			if (f instanceof MainFrame)
				l.add((MainFrame) f);
		return l;
	}

	/**
	 * Polls up to 100 times at 100 ms each, then requires exactly one window; a second window, or
	 * none after the timeout, fails the assertion.
	 */
	static MainFrame waitForFrame(DesktopFrame desk) throws Exception {
		for (int i = 0; i < 100 && frames(desk).isEmpty(); i++)
			Thread.sleep(100);
		assertEquals(1, frames(desk).size());
		return frames(desk).get(0);
	}

	@Test
	void autoLoginArgumentConnectsAndLogoutClosesTheWindow() throws Exception {
		// Slash-separated fields that begin with the controller's port and address; 1234 is the
		// password the other test classes lock with.
		String arg = standIn.getPort() + "/127.0.0.1/0/1234/true/2/false/";
		MainApp app = new MainApp(false, "", new String[] { arg });
		MainFrame mf = waitForFrame(app.desk);
		assertTrue(mf.getTitle().startsWith("ES-DEMO"));
		assertFalse(mf.dummyMode);
		assertEquals("ES-DEMO", mf.getCurrentDevice().realDevice.getPage18().getControllerName());
		// a feature listed from the controller's own firmware version on
		app.desk.fwDefault.setProperty("Threshold_Setting", mf.getCurrentDevice().realDevice.getFWVersion() + "+");
		assertTrue(mf.isFwSupport("Threshold_Setting"));

		// Calls the logout handler directly on the event thread, so by the time invokeAndWait
		// returns, the window must already be gone and its socket closed.
		SwingUtilities.invokeAndWait(() -> mf.actionPerformed_MnuSysLogout(null));
		assertTrue(frames(app.desk).isEmpty());
		assertTrue(mf.getCurrentDevice().realDevice.getAgent().getIO().getSockInfo().isClosed());
		app.desk.dispose();
	}

	@Test
	void argumentWithTooFewFieldsStillStartsTheDesktop() throws Exception {
		// A lone port field is too few to log in with; the desktop must still come up, with no
		// window opened.
		MainApp app = new MainApp(false, "", new String[] { String.valueOf(standIn.getPort()) });
		assertNotNull(app.desk);
		assertTrue(frames(app.desk).isEmpty());
		app.desk.dispose();
	}

	@Test
	void wrongPasswordShowsTheRefusalAndOpensNoWindow() throws Exception {
		DesktopFrame desk = new DesktopFrame(false, "");
		desk.connect("127.0.0.1", standIn.getPort(), "wrong");
		JDialog refusal = null;
		// Looks only at showing dialogs owned by this desktop, so dialogs from other desktops do
		// not match; polls for up to ten seconds.
		for (int i = 0; i < 100 && refusal == null; i++) {
			Thread.sleep(100);
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && w.getOwner() == desk)
					refusal = (JDialog) w;
		}
		assertNotNull(refusal);
		assertTrue(frames(desk).isEmpty());
		refusal.dispose();
		desk.dispose();
	}

	@Test
	void demoControllerOpensInDummyMode() throws Exception {
		DesktopFrame desk = new DesktopFrame(false, "");
		// openDemo runs on the event thread; the frame it opens must be in dummy mode and carry
		// the title DemoCtlr.
		SwingUtilities.invokeAndWait(() -> desk.openDemo());
		MainFrame mf = waitForFrame(desk);
		assertTrue(mf.dummyMode);
		assertEquals("DemoCtlr", mf.getTitle());
		desk.dispose();
	}
}
