/*
 * Starts the program as an application through main or as an applet through init. The constructor
 * shows a splash panel, then jbInit sets the system look and feel and a 12-point dialog font for
 * common Swing components. It stops with an error if the Java version is below 1.5, builds a
 * DesktopFrame from the arguments, closes the splash and shows the desktop.
 */
package veltevan;

import java.applet.Applet;
import java.awt.Font;
import java.net.URL;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

public class MainApp extends Applet {
	boolean packFrame = false;

	MainFrame frame;
	DesktopFrame desk;
	DesktopFrame initD;
	public static URL classPath;
	boolean isSANWatchPortal = false;
	public static InitScreenPanel initscreenpanel;

	public MainApp() {
	}

	public MainApp(boolean isApplet, String codeBase, String[] args) {
		initscreenpanel = new InitScreenPanel(initD = new DesktopFrame(true, isApplet, codeBase));
		initscreenpanel.showIt3();
		initscreenpanel.toFront();

		jbInit(isApplet, codeBase, args);
	}

	// Component initialization
	private void jbInit(boolean isApplet, String codeBase, String[] args) {
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			int size = 12;
			UIManager.getDefaults().put("Button.font", new Font("dialog", Font.PLAIN, size));
			UIManager.getDefaults().put("JButton.font", new Font("dialog", Font.PLAIN, size));
			UIManager.getDefaults().put("Label.font", new Font("dialog", Font.PLAIN, size));
			UIManager.getDefaults().put("TextField.font", new Font("dialog", Font.PLAIN, size));
			UIManager.getDefaults().put("JTextField.font", new Font("dialog", Font.PLAIN, size));
			UIManager.getDefaults().put("TextArea.font", new Font("dialog", Font.PLAIN, size));
			UIManager.getDefaults().put("RadioButton.font", new Font("dialog", Font.PLAIN, size));
			UIManager.getDefaults().put("CheckBox.font", new Font("dialog", Font.PLAIN, size));
			UIManager.getDefaults().put("TabbedPane.font", new Font("dialog", Font.BOLD, size));
			UIManager.getDefaults().put("TitledBorder.font", new Font("dialog", Font.BOLD, size));
			UIManager.getDefaults().put("Spinner.font", new Font("dialog", Font.PLAIN, size));
			UIManager.getDefaults().put("FormattedTextField.font", new Font("dialog", Font.PLAIN, size));
			UIManager.getDefaults().put("JFormattedTextField.font", new Font("dialog", Font.PLAIN, size));
			UIManager.getDefaults().put("AbstractButton.font", new Font("dialog", Font.PLAIN, size));

			UIManager.getDefaults().put("ComboBox.font", new Font("dialog", Font.PLAIN, size));
			UIManager.getDefaults().put("List.font", new Font("dialog", Font.PLAIN, size));
		} catch (Exception e) {
			e.printStackTrace();
		}

		String javaVersion = System.getProperty("java.version");
		// Only the first three characters of java.version are parsed and compared with 1.5.
		double javaVer = Double.parseDouble(javaVersion.substring(0, Math.min(3, javaVersion.length())));
		if (javaVer < 1.5) {
			JOptionPane.showMessageDialog(null, "Java version : " + javaVer
					+ ".\nThis Application work with JRE v1.5 or above.", "Error", JOptionPane.ERROR_MESSAGE);
			System.exit(0);
		}

		// Null or empty arguments, as on the applet path, give a DesktopFrame with default
		// settings.
		if (args != null && args.length != 0) {

			// Two arguments are the language and the portal flag.
			if (args.length == 2) {
				String dglLan = args[0];
				isSANWatchPortal = Boolean.valueOf(args[1]);
				desk = new DesktopFrame(isApplet, codeBase, dglLan, "", isSANWatchPortal);

			} else if (args.length == 1) {

				// One argument holds all fields separated by slashes: port, a string, array
				// setting, a string, auto-login, expire, portal flag, language and an optional jar
				// version.
				String[] arg = args[0].split("[/]");
				int dataPort = 0, arraySetting = 0;
				boolean autoLogin = false;
				int expire = 2;
				String dglLan = "";
				// Fields are parsed in order inside one try, so the first missing or malformed
				// field leaves it and all later fields at their defaults. For "8080/a/1" the port
				// is 8080, array setting 1, auto-login false, expire 2 and language empty.
				try {
					dataPort = Integer.parseInt(arg[0]);
					arraySetting = Integer.parseInt(arg[2]);
					autoLogin = Boolean.parseBoolean(arg[4]);
					expire = Integer.parseInt(arg[5]);
					isSANWatchPortal = Boolean.valueOf(arg[6]);
					dglLan = arg[7];

				} catch (Exception ex) {

				}

				// arg[1] and arg[3] are read outside the try; a missing field is passed as an empty
				// string.
				desk = new DesktopFrame(isApplet, codeBase, dataPort, arg.length > 1 ? arg[1] : "", arraySetting,
						arg.length > 3 ? arg[3] : "", autoLogin, expire, dglLan, isSANWatchPortal);

				// The optional ninth field is a jar version number; a malformed value is ignored.
				if (arg.length >= 9) {
					try {
						desk.setJarVer(Integer.parseInt(arg[8]));
					} catch (NumberFormatException ex) {
					}
				}
			} else {
				// Three or more arguments carry the same fields positionally, except that args[1]
				// is read directly outside the try.
				int dataPort = 0, arraySetting = 0;
				boolean autoLogin = false;
				int expire = 2;
				String dglLan = "";
				try {
					dataPort = Integer.parseInt(args[0]);
					arraySetting = Integer.parseInt(args[2]);
					autoLogin = Boolean.parseBoolean(args[4]);
					expire = Integer.parseInt(args[5]);
					isSANWatchPortal = Boolean.valueOf(args[6]);
					dglLan = args[7];

				} catch (Exception ex) {

				}

				desk = new DesktopFrame(isApplet, codeBase, dataPort, args[1], arraySetting,
						args.length > 3 ? args[3] : "", autoLogin, expire, dglLan, isSANWatchPortal);
			}
		} else {
			desk = new DesktopFrame(isApplet, codeBase);
		}

		// Validate frames that have preset sizes
		// Pack frames that have useful preferred size info, e.g. from their
		// layout
		if (packFrame) {
			// packFrame is false as initialised, so validate runs instead of pack.
			desk.pack();
		} else {
			desk.validate();
		}

		// The splash panel is closed only after the desktop frame is fully built, just before it
		// is shown.
		initscreenpanel.stop();
		initscreenpanel.exit();
		desk.setVisible(true);
	}

	// Main method
	public static void main(String[] args) {

		// An empty code base marks the non-applet run.
		new MainApp(false, "", args);
	}

	public void init() {
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		System.out.println("applet " + getCodeBase());
		// Applet runs pass the code base and null arguments.
		new MainApp(true, getCodeBase().toString(), null);
	}

	public void start() {
	}

	public void stop() {
	}

	public void destroy() {
		try {
			// Any exception thrown while logging out on destroy is ignored.
			frame.actionPerformed_MnuSysLogout(null);
		} catch (Exception e) {
		}
	}
}
