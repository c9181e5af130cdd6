package veltevan;

import javax.swing.JWindow;

/** Splash window shown while the DesktopFrame is built (scaffold: members only). */
public class InitScreenPanel extends JWindow {

	public InitScreenPanel(DesktopFrame owner) {
		throw new UnsupportedOperationException("scaffold");
	}

	public void showIt3() {
		throw new UnsupportedOperationException("scaffold");
	}

	public void stop() {
		throw new UnsupportedOperationException("scaffold");
	}

	public void exit() {
		throw new UnsupportedOperationException("scaffold");
	}
}
