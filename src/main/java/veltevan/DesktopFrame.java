package veltevan;

import jalterix.AgentException;
import jalterix.Code;
import jalterix.Device;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;

import tool.SwingWorker;
import tool.Tool;
import tool.UnicodeProperties;

/**
 * Top window of the program: a desktop that holds one MainFrame per connected controller. It
 * reads the texts (language.properties), the settings (settings.properties), the firmware table
 * (firmware.properties) and config.ini, offers Connect (address, port, password) and the demo
 * controller, and connects at once when started with autoLogin and an address.
 */
public class DesktopFrame extends JFrame {

	public static final int DEFAULT_PORT = 58632;

	// config.ini keys of this program's version
	public String mainVerKey = "mainVer_StrMgr";

	public String subVerKey = "subVer_StrMgr";

	public LdOperationCheck chkLdOp = new LdOperationCheck();

	boolean isApplet;
	String codeBase;
	// arguments from MainApp: agent port, address, array setting, credential
	int dataPort;
	String address = "";
	int arraySetting;
	String credential = "";
	boolean autoLogin;
	int expire = 2;
	String dglLan = "";
	boolean isSANWatchPortal;
	int jarVer = -1;

	Properties language = new Properties();
	Properties sets = new Properties();
	Properties fwDefault = new Properties();
	UnicodeProperties confSets = new UnicodeProperties();

	// windows of the controllers by their hash code
	Hashtable containers = new Hashtable();
	int frameCount = 0;

	JDesktopPane desktop = new JDesktopPane();
	JMenuBar menuBar = new JMenuBar();
	JMenu mnuSystem = new JMenu();
	JMenuItem mnuSysConnect = new JMenuItem();
	JMenuItem mnuSysDemo = new JMenuItem();
	JMenuItem mnuSysExit = new JMenuItem();
	JToolBar toolBar = new JToolBar();
	JButton btnConnect = new JButton();
	JButton btnDemo = new JButton();
	FreezeDialog m_freezeDlg;

	public DesktopFrame(boolean isApplet, String codeBase) {
		this(isApplet, codeBase, 0, "", 0, "", false, 2, "", false);
	}

	/**
	 * Reads the texts and settings only and builds no window; the splash takes its texts from it.
	 */
	public DesktopFrame(boolean initOnly, boolean isApplet, String codeBase) {
		this.isApplet = isApplet;
		this.codeBase = codeBase;
		loadResources();
	}

	/**
	 * option is always given empty.
	 */
	public DesktopFrame(boolean isApplet, String codeBase, String dglLan, String option, boolean isSANWatchPortal) {
		this(isApplet, codeBase, 0, "", 0, "", false, 2, dglLan, isSANWatchPortal);
	}

	/**
	 * address and credential name a controller and its password; with autoLogin the desktop
	 * connects to it (on dataPort, or the default port when 0) as soon as it opens.
	 */
	public DesktopFrame(boolean isApplet, String codeBase, int dataPort, String address, int arraySetting,
			String credential, boolean autoLogin, int expire, String dglLan, boolean isSANWatchPortal) {
		this.isApplet = isApplet;
		this.codeBase = codeBase;
		this.dataPort = dataPort;
		this.address = address;
		this.arraySetting = arraySetting;
		this.credential = credential;
		this.autoLogin = autoLogin;
		this.expire = expire;
		this.dglLan = dglLan;
		this.isSANWatchPortal = isSANWatchPortal;
		loadResources();
		try {
			jbInit();
		} catch (Exception e) {
			Tool.printDebugMsg(e);
			e.printStackTrace();
		}
	}

	/**
	 * Texts, settings and the firmware table come from the class path, config.ini from the
	 * working folder (UTF-16).
	 */
	void loadResources() {
		loadProperties(language, "/veltevan/resources/language.properties");
		loadProperties(sets, "/veltevan/resources/settings.properties");
		loadProperties(fwDefault, "/veltevan/resources/firmware.properties");
		try {
			FileInputStream fis = new FileInputStream(new File("config.ini"));
			try {
				confSets.load(fis, "UTF-16");
			} finally {
				fis.close();
			}
		} catch (IOException e) {
			Tool.printDebugMsg(e);
		}
	}

	void loadProperties(Properties prop, String name) {
		InputStream in = DesktopFrame.class.getResourceAsStream(name);
		if (in == null)
			return;
		try {
			prop.load(in);
			in.close();
		} catch (IOException e) {
			Tool.printDebugMsg(e);
		}
	}

	void jbInit() throws Exception {
		this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		this.addWindowListener(new DesktopFrame_this_windowAdapter(this));
		this.setSize(new Dimension(1024, 740));
		this.setLocationRelativeTo(null);
		setTitleText();

		mnuSystem.setText(getProperty("mnuSystem"));
		mnuSysConnect.setText(getProperty("mnuSysConnect"));
		mnuSysConnect.addActionListener(new DesktopFrame_mnuSysConnect_actionAdapter(this));
		mnuSysDemo.setText(getProperty("mnuSysDemo"));
		mnuSysDemo.addActionListener(new DesktopFrame_mnuSysDemo_actionAdapter(this));
		mnuSysExit.setText(getProperty("mnuSysExit"));
		mnuSysExit.addActionListener(new DesktopFrame_mnuSysExit_actionAdapter(this));
		btnConnect.setText(getProperty("mnuSysConnect"));
		btnConnect.addActionListener(new DesktopFrame_mnuSysConnect_actionAdapter(this));
		btnDemo.setText(getProperty("mnuSysDemo"));
		btnDemo.addActionListener(new DesktopFrame_mnuSysDemo_actionAdapter(this));
		toolBar.setFloatable(false);
		desktop.setBackground(new Color(96, 112, 128));

		mnuSystem.add(mnuSysConnect);
		mnuSystem.add(mnuSysDemo);
		mnuSystem.addSeparator();
		mnuSystem.add(mnuSysExit);
		menuBar.add(mnuSystem);
		this.setJMenuBar(menuBar);
		toolBar.add(btnConnect);
		toolBar.add(btnDemo);
		this.getContentPane().add(toolBar, BorderLayout.NORTH);
		this.getContentPane().add(desktop, BorderLayout.CENTER);

		m_freezeDlg = new FreezeDialog(this, getProperty("connectDlgTitle"));
	}

	/**
	 * Product name and version, with the jar version when one was given.
	 */
	void setTitleText() {
		String title = getConfSets("productName_StrMgr") + " " + getConfSets(mainVerKey) + "." + getConfSets(subVerKey);
		if (jarVer >= 0)
			title += "." + jarVer;
		setTitle(title);
	}

	public void setJarVer(int jarVer) {
		this.jarVer = jarVer;
		setTitleText();
	}

	/**
	 * The English text of key, or the key itself when it has none.
	 */
	public String getProperty(String key) {
		return language.getProperty(key, key);
	}

	/**
	 * A setting of settings.properties, or null when it is not set.
	 */
	public String getSets(String key) {
		return sets.getProperty(key);
	}

	/**
	 * A value of config.ini, or null when it is not set.
	 */
	public String getConfSets(String key) {
		return confSets.getProperty(key);
	}

	/**
	 * The window registered under this hash code: a controller's MainFrame (its hashCode()) or a
	 * multipath host's EonPathMainFrame.
	 */
	public Container getContainer(int hashCode) {
		return (Container) containers.get(new Integer(hashCode));
	}

	/**
	 * Shows a controller's window in the desktop and registers it.
	 */
	void addMainFrame(MainFrame mf) {
		containers.put(new Integer(mf.hashCode()), mf);
		desktop.add(mf);
		mf.setLocation(24 * (frameCount % 8), 24 * (frameCount % 8));
		frameCount++;
		mf.setVisible(true);
		try {
			mf.setSelected(true);
		} catch (PropertyVetoException e) {
		}
	}

	/**
	 * Called by a MainFrame that logs out.
	 */
	void removeContainer(Container c) {
		containers.remove(new Integer(c.hashCode()));
	}

	void mnuSysConnect_actionPerformed(ActionEvent e) {
		ConnectDialog dlg = new ConnectDialog(this);
		dlg.setVisible(true);
		if (dlg.flagOk)
			connect(dlg.getAddress(), dlg.getPort(), dlg.getPassword());
	}

	void mnuSysDemo_actionPerformed(ActionEvent e) {
		openDemo();
	}

	void mnuSysExit_actionPerformed(ActionEvent e) {
		exit();
	}

	/**
	 * With autoLogin and an address from the arguments, connects without asking.
	 */
	void this_windowOpened(WindowEvent e) {
		if (autoLogin && address != null && address.length() > 0)
			connect(address, (dataPort > 0) ? dataPort : DEFAULT_PORT, credential);
	}

	void this_windowClosing(WindowEvent e) {
		exit();
	}

	/**
	 * Connects to the controller at ip:port behind the "please wait" dialog: takes the controller's
	 * lock with the password (which checks it and keeps it for later locks), loads the
	 * configuration and opens the controller's window.
	 * A wrong password (status 345) or any other failure is shown, and no window opens.
	 */
	public void connect(final String ip, final int port, final String password) {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		m_freezeDlg.setMsg(getProperty("connectInProgress") + " " + ip + ":" + port);
		SwingWorker sw = new SwingWorker() {
			public Object construct() {
				Device device = null;
				try {
					device = new Device(DesktopFrame.this, ip, port, (byte) 4, false);
					device.getAgent().forceLock(password, 0, device.deviceID);
					device.initAllData();
					return new MainFrame(DesktopFrame.this, device, ip + ":" + port, password, false);
				} catch (Exception ex) {
					Tool.printDebugMsg(ex);
					ex.printStackTrace();
					if (device != null)
						device.getAgent().close();
					return ex;
				} finally {
					m_freezeDlg.setVisible(false);
				}
			}

			public void finished() {
				setCursor(Cursor.getDefaultCursor());
				Object result = get();
				if (result instanceof MainFrame) {
					addMainFrame((MainFrame) result);
				} else if (result instanceof AgentException
						&& ((AgentException) result).status == Code.password_mismatch) {
					JOptionPane.showMessageDialog(DesktopFrame.this, getProperty("connectWrongPassword"),
							getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
				} else {
					JOptionPane.showMessageDialog(DesktopFrame.this, getProperty("connectFailed") + " " + ip + ":" + port
							+ "\n" + result, getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
				}
			}
		};
		sw.start();
		m_freezeDlg.setVisible(true);
	}

	/**
	 * Opens the demo controller: a MainFrame in dummy mode over an unconnected Device.
	 */
	public void openDemo() {
		try {
			addMainFrame(new MainFrame(this, new Device(0, 0, null), "", "", true));
		} catch (Exception ex) {
			Tool.printDebugMsg(ex);
			ex.printStackTrace();
			JOptionPane.showMessageDialog(this, getProperty("demoFailed") + "\n" + ex,
					getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Logs every controller window out, then ends the program (or only closes the window in an
	 * applet).
	 */
	void exit() {
		ArrayList frames = new ArrayList(containers.values());
		for (int i = 0; i < frames.size(); i++) {
			if (frames.get(i) instanceof MainFrame)
				((MainFrame) frames.get(i)).actionPerformed_MnuSysLogout(null);
		}
		dispose();
		if (!isApplet)
			System.exit(0);
	}
}

class DesktopFrame_mnuSysConnect_actionAdapter implements ActionListener {
	DesktopFrame adaptee;

	DesktopFrame_mnuSysConnect_actionAdapter(DesktopFrame adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.mnuSysConnect_actionPerformed(e);
	}
}

class DesktopFrame_mnuSysDemo_actionAdapter implements ActionListener {
	DesktopFrame adaptee;

	DesktopFrame_mnuSysDemo_actionAdapter(DesktopFrame adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.mnuSysDemo_actionPerformed(e);
	}
}

class DesktopFrame_mnuSysExit_actionAdapter implements ActionListener {
	DesktopFrame adaptee;

	DesktopFrame_mnuSysExit_actionAdapter(DesktopFrame adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.mnuSysExit_actionPerformed(e);
	}
}

class DesktopFrame_this_windowAdapter extends WindowAdapter {
	DesktopFrame adaptee;

	DesktopFrame_this_windowAdapter(DesktopFrame adaptee) {
		this.adaptee = adaptee;
	}

	public void windowOpened(WindowEvent e) {
		adaptee.this_windowOpened(e);
	}

	public void windowClosing(WindowEvent e) {
		adaptee.this_windowClosing(e);
	}
}
