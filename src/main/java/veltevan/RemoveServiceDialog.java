/*
 * Lists the storage objects of one or more connected Device instances and, on Apply, tears them
 * down in a fixed sequence of steps. The steps are unmapping, SMP then SMS removal, non-VV BATs,
 * VV BATs, BASs, SASs, LD unassignment and deletion, and a disk reserved-space call. Devices come
 * either from the owning MainFrame or from entries of the form ip[:port]/uid/modelid, given on the
 * command line or in a login dialog and parsed by initProperty. The realDevice array is the shared
 * state: the refresh methods copy each device's cached DataManager lists into seven list models,
 * and every removeAll method indexes into it by position. jbinit must run after realDevice is
 * filled, because it builds the models through refresh and then shows the dialog. A CheckListener
 * keeps the step checkboxes consistent, so selecting a step also selects the steps before it and
 * clearing one clears those after it.
 */
package veltevan;

import jalterix.AgentException;
import jalterix.Device;
import jalterix.EIException;
import jalterix.data.DataManager;
import jalterix.data.Disk;
import jalterix.data.LogicalDrive;
import jalterix.dataService.BAS;
import jalterix.dataService.BAT;
import jalterix.dataService.MediaExtentId;
import jalterix.dataService.SAS;
import jalterix.dataService.SASMediaExtent;
import jalterix.dataService.SMP;
import jalterix.dataService.SMS;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import tool.SwingWorker;
import tool.Tool;

/**
 * Works in one of two modes. Built from a MainFrame, it is modal to parent.desk and acts on that
 * frame's current device. Built from String arguments, it has no owner, connects to the listed
 * devices itself and ends the JVM once hidden.
 */
public class RemoveServiceDialog extends JDialog {
	private static final long serialVersionUID = -7930602517382400093L;
	/**
	 * Content pane of the dialog: askPane with the steps and buttons on the left, and infoPane
	 * with the seven object lists on the right, placed by setHorizontalComposite in jbinit.
	 */
	JPanel dummyPane = new JPanel();

	/**
	 * Holds the seven list panes in one grid row, at columns 0 to 6.
	 */
	JPanel infoPane = new JPanel();
	JPanel deviceListPane = new JPanel();
	JPanel ldListPane = new JPanel();
	JPanel sasListPane = new JPanel();
	JPanel basListPane = new JPanel();
	JPanel batListPane = new JPanel();
	JPanel smpListPane = new JPanel();
	JPanel smsListPane = new JPanel();
	JLabel deviceLabel = new JLabel("======== Device  ========");
	JLabel ldLabel = new JLabel("========== LD  ==========");
	JLabel sasLabel = new JLabel("========== SAS ==========");
	JLabel basLabel = new JLabel("========== BAS ==========");
	JLabel batLabel = new JLabel("========== BAT ==========");
	JLabel smpLabel = new JLabel("========== SMP ==========");
	JLabel smsLabel = new JLabel("========== SMS ==========");
	JList deviceList = new JList();
	JList ldList = new JList();
	JList sasList = new JList();
	JList basList = new JList();
	JList batList = new JList();
	JList smpList = new JList();
	JList smsList = new JList();
	/**
	 * Each model is attached to the list of the same prefix in jbinit and rebuilt by the matching
	 * refresh method. Apart from the device model, each one interleaves Device entries, used as
	 * per-device header rows, with that device's objects.
	 */
	DefaultListModel deviceListModel = new DefaultListModel();
	DefaultListModel ldListModel = new DefaultListModel();
	DefaultListModel sasListModel = new DefaultListModel();
	DefaultListModel basListModel = new DefaultListModel();
	DefaultListModel batListModel = new DefaultListModel();
	DefaultListModel smpListModel = new DefaultListModel();
	DefaultListModel smsListModel = new DefaultListModel();

	JPanel askPane = new JPanel();
	JPanel buttonPane = new JPanel();
	JLabel deleteLabel = new JLabel("The function will delete ALL data services...");
	JLabel contLabel = new JLabel("continue?");

	/**
	 * Step switches, declared in the order removeAllDataServices runs them; all start selected and
	 * enabled.
	 */
	JCheckBox cbUnmap = new JCheckBox("Unmapping All");
	JCheckBox cbDelSMP = new JCheckBox("Removing Volume Mirror Pairs");
	JCheckBox cbDelBAT = new JCheckBox("Removing Snapshot Images");
	JCheckBox cbDelVV = new JCheckBox("Removing Virtual Volumes");
	JCheckBox cbDelBAS = new JCheckBox("Removing Snapshot Sets");
	JCheckBox cbDelSAS = new JCheckBox("Removing Data Service Containner");
	JCheckBox cbUnAssign = new JCheckBox("Unassign all LDs");
	JCheckBox cbDelLD = new JCheckBox("Delete all LDs");
	JCheckBox cbUnformatDisk = new JCheckBox("Unformat all disks");
	JButton btnRefresh = new JButton("Refresh");
	JButton btnApply = new JButton("Apply");
	JButton btnExit = new JButton("Exit");

	/**
	 * Set only by the MainFrame constructor; it stays null in the String[] mode.
	 */
	MainFrame parent;
	/**
	 * Devices acted on; every refresh and removeAll method indexes into it and dereferences each
	 * entry, so no slot may be null. In MainFrame mode it holds one device; initProperty rebuilds
	 * it without the entries that failed to load.
	 */
	Device[] realDevice;

	/**
	 * realDevice must be set before jbinit, which reads it through refresh. Because the dialog is
	 * modal and jbinit ends with setVisible(true), this constructor returns only after the dialog
	 * is hidden.
	 */
	public RemoveServiceDialog(MainFrame parent) {
		super(parent.desk, "", true);
		this.parent = parent;
		this.realDevice = new Device[1];
		realDevice[0] = parent.getCurrentDevice().realDevice;
		jbinit();
	}

	/**
	 * Stand-alone entry point: the look and feel is applied first so components built afterwards
	 * pick up its fonts, then the dialog is built from the arguments.
	 */
	public static void main(String[] args) {
		initUIManager();
		new RemoveServiceDialog(args);
	}

	/**
	 * Parses each entry into a five-slot array of address, uid and modelid, with "-1" for a
	 * missing part, hands the set to initProperty and then builds the dialog. For example
	 * "host:9000/3/7" becomes {"host:9000", "3", "7", null, null}, and "host" becomes {"host",
	 * "-1", "-1", null, null}. With no arguments the entries come from RemoveLoginDialog.
	 */
	public RemoveServiceDialog(String[] args) {

		ArrayList<String[]> fallUplist = new ArrayList<String[]>();
		String[] devices = args;

		if (args.length == 0) {
			RemoveLoginDialog logindlg = new RemoveLoginDialog();
			logindlg.setVisible(true);
			// The login dialog is not modal, so this loop spins until Connect disposes it; Cancel
			// and closing that window end the JVM instead of returning here.
			while (logindlg.isVisible()) {
				Thread.yield();
			}
			// Each entry is the "ip/uid/modelid" text built by the login dialog's Add button.
			devices = new String[logindlg.listModelIPUID.size()];
			for (int i = 0; i < logindlg.listModelIPUID.size(); i++)
				devices[i] = (String) logindlg.listModelIPUID.get(i);
		}

		for (int devicenum = 0; devicenum < devices.length; devicenum++) {
			System.out.println("connect:" + devices[devicenum]);
			// An entry made only of slashes splits into an empty array, because split drops
			// trailing empty strings, and that case ends the program with status -1.
			String[] vals = devices[devicenum].split("[/]");
			// The array always has length 5, so initProperty always parses slots 1 and 2; the "-1"
			// defaults give those parses a number when the entry leaves a part out.
			String[] uplist = new String[5];

			if (vals.length == 0) {
				System.out.println("Wrong Input!! Terminate!");
				System.exit(-1);
			}

			uplist[0] = vals.length > 0 ? vals[0] : "-1";
			uplist[1] = vals.length > 1 ? vals[1] : "-1";
			uplist[2] = vals.length > 2 ? vals[2] : "-1";

			fallUplist.add(uplist);
		}
		String[][] tempUplist = new String[fallUplist.size()][];
		for (int i = 0; i < tempUplist.length; i++) {
			tempUplist[i] = fallUplist.get(i);
		}

		// initProperty must finish before jbinit, which fills the lists from realDevice. In this
		// mode the dialog is not modal, so jbinit returns right after setVisible(true) and the
		// watcher below starts.
		initProperty(tempUplist);
		jbinit();

		// wait dialog to be invisible then terminate program...
		new Thread(new Runnable() {
			public void run() {
				while (isVisible()) {
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				System.exit(0);
			}
		}).start();

	}

	/**
	 * Must run before any component is created, since Swing components take these UIManager
	 * defaults when they are built. All calls share one try, so if setting the look and feel
	 * throws, none of the fonts are set.
	 */
	public static void initUIManager() {
		try {
			// set system look and feel
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());

			// Every font is the logical "dialog" family at 12 points; tab and titled-border text
			// is bold, the rest plain.
			int fontsize = 12;

			// starts to Set fonts for components of the Look and Feel
			(UIManager.getDefaults()).put("Button.font", new Font("dialog", Font.PLAIN, fontsize));
			(UIManager.getDefaults()).put("JButton.font", new Font("dialog", Font.PLAIN, fontsize));
			(UIManager.getDefaults()).put("Label.font", new Font("dialog", Font.PLAIN, fontsize));
			(UIManager.getDefaults()).put("TextField.font", new Font("dialog", Font.PLAIN, fontsize));
			(UIManager.getDefaults()).put("JTextField.font", new Font("dialog", Font.PLAIN, fontsize));
			(UIManager.getDefaults()).put("TextArea.font", new Font("dialog", Font.PLAIN, fontsize));
			(UIManager.getDefaults()).put("RadioButton.font", new Font("dialog", Font.PLAIN, fontsize));
			(UIManager.getDefaults()).put("CheckBox.font", new Font("dialog", Font.PLAIN, fontsize));
			(UIManager.getDefaults()).put("TabbedPane.font", new Font("dialog", Font.BOLD, fontsize));
			(UIManager.getDefaults()).put("TitledBorder.font", new Font("dialog", Font.BOLD, fontsize));
			(UIManager.getDefaults()).put("Spinner.font", new Font("dialog", Font.PLAIN, fontsize));
			(UIManager.getDefaults()).put("FormattedTextField", new Font("dialog", Font.PLAIN, fontsize));
			(UIManager.getDefaults()).put("JFormattedTextField", new Font("dialog", Font.PLAIN, fontsize));
			(UIManager.getDefaults()).put("AbstractButton", new Font("dialog", Font.PLAIN, fontsize));
			(UIManager.getDefaults()).put("JComboBox", new Font("dialog", Font.PLAIN, fontsize));
			(UIManager.getDefaults()).put("JList", new Font("dialog", Font.PLAIN, fontsize));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Puts left and right side by side in one GridBag row, both filling their cells. Any layout
	 * the panel had is replaced and an etched border is added. Left gets 5 pixels on both sides
	 * and right 5 on its right, so the pair is framed by 5-pixel gaps.
	 */
	public void setHorizontalComposite(JPanel composite, JComponent left, JComponent right) {
		GridBagConstraints gc1 = new GridBagConstraints();
		gc1.gridx = 0;
		gc1.gridy = 0;
		gc1.gridheight = 1;
		gc1.gridwidth = 1;
		gc1.fill = GridBagConstraints.BOTH;
		gc1.anchor = GridBagConstraints.EAST;
		gc1.insets = new Insets(0, 5, 0, 5);

		GridBagConstraints gc2 = new GridBagConstraints();
		gc2.gridx = 1;
		gc2.gridy = 0;
		gc2.gridheight = 1;
		gc2.gridwidth = 1;
		gc2.fill = GridBagConstraints.BOTH;
		gc2.anchor = GridBagConstraints.EAST;
		gc2.insets = new Insets(0, 0, 0, 5);

		composite.setLayout(new GridBagLayout());
		composite.add(left, gc1);
		composite.add(right, gc2);
		composite.setBorder(BorderFactory.createEtchedBorder());
	}

	/**
	 * Places comps in one row: the first at column 0, the middle ones at columns 1 to n-2, and the
	 * last at column n-1 with an extra 5-pixel right inset. For the login buttons {Connect, Add,
	 * Delete, Cancel} that gives columns 0 to 3. An empty array throws
	 * ArrayIndexOutOfBoundsException at comps[0].
	 */
	public void setHorizontalComposite(JPanel composite, JComponent[] comps) {
		GridBagConstraints gc1 = new GridBagConstraints();
		gc1.gridx = 0;
		gc1.gridy = 0;
		gc1.gridheight = 1;
		gc1.gridwidth = 1;
		gc1.fill = GridBagConstraints.BOTH;
		gc1.anchor = GridBagConstraints.EAST;
		gc1.insets = new Insets(0, 5, 0, 0);

		// gcm is reused for every middle component with only gridx changed; GridBagLayout copies
		// the constraints on add, so later changes do not move components already added.
		GridBagConstraints gcm = new GridBagConstraints();
		gcm.gridx = 0;
		gcm.gridy = 0;
		gcm.gridheight = 1;
		gcm.gridwidth = 1;
		gcm.fill = GridBagConstraints.BOTH;
		gcm.anchor = GridBagConstraints.EAST;
		gcm.insets = new Insets(0, 5, 0, 0);

		GridBagConstraints gcn = new GridBagConstraints();
		gcn.gridx = comps.length - 1;
		gcn.gridy = 0;
		gcn.gridheight = 1;
		gcn.gridwidth = 1;
		gcn.fill = GridBagConstraints.BOTH;
		gcn.anchor = GridBagConstraints.EAST;
		gcn.insets = new Insets(0, 5, 0, 5);

		composite.setLayout(new GridBagLayout());
		composite.add(comps[0], gc1);

		for (int i = 1; i < comps.length - 1; i++) {
			gcm.gridx = i;
			composite.add(comps[i], gcm);
		}

		composite.add(comps[comps.length - 1], gcn);
		composite.setBorder(BorderFactory.createEtchedBorder());
	}

	/**
	 * Stacks top above bottom in one GridBag column. Only bottom has weighty 1.0, so extra height
	 * goes to it; this is what lets the lists in jbinit stretch under their labels.
	 */
	public void setVerticalComposite(JPanel composite, JComponent top, JComponent bottom) {
		GridBagConstraints gc1 = new GridBagConstraints();
		gc1.gridx = 0;
		gc1.gridy = 0;
		gc1.gridheight = 1;
		gc1.gridwidth = 1;
		gc1.fill = GridBagConstraints.BOTH;
		gc1.anchor = GridBagConstraints.NORTH;
		gc1.insets = new Insets(5, 0, 5, 0);

		GridBagConstraints gc2 = new GridBagConstraints();
		gc2.gridx = 0;
		gc2.gridy = 1;
		gc2.gridheight = 1;
		gc2.gridwidth = 1;
		gc2.fill = GridBagConstraints.BOTH;
		gc2.anchor = GridBagConstraints.NORTH;
		gc2.weighty = 1.0;
		gc1.insets = new Insets(0, 0, 5, 0);

		composite.setLayout(new GridBagLayout());
		composite.add(top, gc1);
		composite.add(bottom, gc2);
		composite.setBorder(BorderFactory.createEtchedBorder());
	}

	/**
	 * Builds one Device per entry of "ip[:port]", uid, modelid. Port defaults to 58632; uid and
	 * modelid are used only when both are positive. An entry whose connection or load fails is
	 * left out.
	 */
	public void initProperty(String[][] args) {
		// Sized to the input; slots for skipped or failed entries stay null until the compaction
		// at the end.
		realDevice = new Device[args.length];
		for (int device = 0; device < args.length; device++) {
			// Default port = 0xE508
			if (args[device][0].equalsIgnoreCase(""))
				continue;
			// Splits at the first colon: "host:9000" gives ip "host" and port "9000", while text
			// with no colon is used whole as ip, with the default port.
			int splitIndex = args[device][0].indexOf(":");
			String port = "58632";
			String ip = args[device][0];
			int uid = -1;
			int modelid = -1;
			// The parsing sits outside the try below, so a uid or modelid that is not an integer
			// throws NumberFormatException out of initProperty instead of dropping just that
			// entry.
			if (args[device].length > 1) {
				uid = Integer.parseInt(args[device][1]);
			}
			if (args[device].length > 2) {
				modelid = Integer.parseInt(args[device][2]);
			}

			if (splitIndex != -1) {
				ip = args[device][0].substring(0, splitIndex);
			}
			if (splitIndex != -1) {
				port = args[device][0].substring(splitIndex + 1);
			}

			System.out.println(ip + "," + uid + "," + modelid + "," + port);
			boolean firstRefresh = false;
			try {
				// The constructor that takes ids is picked only when both ids are above zero; the
				// "-1" placeholders, or 0, fall through to the constructor without ids.
				if (uid > 0 && modelid > 0) {
					realDevice[device] = new Device(new JFrame(), ip, Integer.parseInt(port), uid, modelid,
							(byte) 4, firstRefresh);
				} else {
					realDevice[device] = new Device(new JFrame(), ip, Integer.parseInt(port), (byte) 4,
							firstRefresh);
				}
				// initAllData runs inside the try. A device that connects but fails to load, or a
				// port that is not a number, is therefore dropped just like a device that fails to
				// connect.
				realDevice[device].initAllData();
			} catch (Exception e) {
				realDevice[device] = null;
				continue;
			}
		}
		// Compacts out the nulls, so later index loops never meet a null slot. If nothing loaded,
		// the array is empty, the lists show nothing and Apply loops over no devices.
		ArrayList<Device> loaded = new ArrayList<Device>();
		for (Device d : realDevice)
			if (d != null)
				loaded.add(d);
		realDevice = loaded.toArray(new Device[loaded.size()]);
	}

	/**
	 * Builds the whole UI, fills the list models through refresh and shows the dialog; it reads
	 * realDevice, so it must run after that array is set. For a modal dialog, the final
	 * setVisible(true) blocks until the dialog is hidden.
	 */
	public void jbinit() {
		askPane.setLayout(new VerticalFlowLayout());
		askPane.add(deleteLabel);
		askPane.add(contLabel);
		// Selection is set before any listener is attached, so these calls trigger no cascading
		// through CheckListener.
		cbUnmap.setSelected(true);
		cbDelSMP.setSelected(true);
		cbDelBAT.setSelected(true);
		cbDelVV.setSelected(true);
		cbDelBAS.setSelected(true);
		cbDelSAS.setSelected(true);
		cbUnAssign.setSelected(true);
		cbDelLD.setSelected(true);
		cbUnformatDisk.setSelected(true);

		cbUnmap.setEnabled(true);
		cbDelSMP.setEnabled(true);
		cbDelBAT.setEnabled(true);
		cbDelVV.setEnabled(true);
		cbDelBAS.setEnabled(true);
		cbDelSAS.setEnabled(true);
		cbUnAssign.setEnabled(true);
		cbDelLD.setEnabled(true);
		cbUnformatDisk.setEnabled(true);
		// Each box gets its own listener instance, but every instance applies the same rules to
		// the whole set of boxes.
		cbUnmap.addChangeListener(new CheckListener());
		cbDelSMP.addChangeListener(new CheckListener());
		cbDelBAT.addChangeListener(new CheckListener());
		cbDelVV.addChangeListener(new CheckListener());
		cbDelBAS.addChangeListener(new CheckListener());
		cbDelSAS.addChangeListener(new CheckListener());
		cbUnAssign.addChangeListener(new CheckListener());
		cbDelLD.addChangeListener(new CheckListener());
		cbUnformatDisk.addChangeListener(new CheckListener());

		askPane.add(cbUnmap);
		askPane.add(cbDelSMP);
		askPane.add(cbDelBAT);
		askPane.add(cbDelVV);
		askPane.add(cbDelBAS);
		askPane.add(cbDelSAS);
		askPane.add(cbUnAssign);
		askPane.add(cbDelLD);
		askPane.add(cbUnformatDisk);
		buttonPane.setLayout(new FlowLayout());
		buttonPane.add(btnApply);
		buttonPane.add(btnExit);
		buttonPane.add(btnRefresh);

		// Refresh only calls refresh(), which reads the DataManager lists already cached for each
		// device; no init or refresh call is made on the Device itself.
		btnRefresh.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				SwingWorker refreshWorker = new SwingWorker() {
					public Object construct() {
						refresh();
						return true;
					}
				};
				refreshWorker.start();
				return;
			}
		});

		// The worker runs removeAllDataServices, which disables Apply and Refresh itself and
		// enables them again when the whole run ends.
		btnApply.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				SwingWorker applyWorker = new SwingWorker() {
					public Object construct() {
						removeAllDataServices();
						return true;
					}
				};
				applyWorker.start();
				return;
			}
		});

		// Exit only disposes the dialog; in String[] mode, the watcher thread then sees that it is
		// hidden and ends the JVM.
		btnExit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});

		askPane.add(buttonPane);

		// Each list pane has its label above its list.
		setVerticalComposite(deviceListPane, deviceLabel, deviceList);
		setVerticalComposite(ldListPane, ldLabel, ldList);
		setVerticalComposite(sasListPane, sasLabel, sasList);
		setVerticalComposite(basListPane, basLabel, basList);
		setVerticalComposite(batListPane, batLabel, batList);
		setVerticalComposite(smsListPane, smsLabel, smsList);
		setVerticalComposite(smpListPane, smpLabel, smpList);

		// gc1 to gc7 place the panes at columns 0 to 6 of one row, each with weighty 1.0, so every
		// list pane stretches to the full height of infoPane.
		GridBagConstraints gc1 = new GridBagConstraints();
		gc1.gridx = 0;
		gc1.gridy = 0;
		gc1.gridheight = 1;
		gc1.gridwidth = 1;
		gc1.fill = GridBagConstraints.BOTH;
		gc1.anchor = GridBagConstraints.NORTH;
		gc1.weighty = 1.0;

		GridBagConstraints gc2 = new GridBagConstraints();
		gc2.gridx = 1;
		gc2.gridy = 0;
		gc2.gridheight = 1;
		gc2.gridwidth = 1;
		gc2.fill = GridBagConstraints.BOTH;
		gc2.anchor = GridBagConstraints.NORTH;
		gc2.weighty = 1.0;

		GridBagConstraints gc3 = new GridBagConstraints();
		gc3.gridx = 2;
		gc3.gridy = 0;
		gc3.gridheight = 1;
		gc3.gridwidth = 1;
		gc3.fill = GridBagConstraints.BOTH;
		gc3.anchor = GridBagConstraints.NORTH;
		gc3.weighty = 1.0;

		GridBagConstraints gc4 = new GridBagConstraints();
		gc4.gridx = 3;
		gc4.gridy = 0;
		gc4.gridheight = 1;
		gc4.gridwidth = 1;
		gc4.fill = GridBagConstraints.BOTH;
		gc4.anchor = GridBagConstraints.NORTH;
		gc4.weighty = 1.0;

		GridBagConstraints gc5 = new GridBagConstraints();
		gc5.gridx = 4;
		gc5.gridy = 0;
		gc5.gridheight = 1;
		gc5.gridwidth = 1;
		gc5.fill = GridBagConstraints.BOTH;
		gc5.anchor = GridBagConstraints.NORTH;
		gc5.weighty = 1.0;

		GridBagConstraints gc6 = new GridBagConstraints();
		gc6.gridx = 5;
		gc6.gridy = 0;
		gc6.gridheight = 1;
		gc6.gridwidth = 1;
		gc6.fill = GridBagConstraints.BOTH;
		gc6.anchor = GridBagConstraints.NORTH;
		gc6.weighty = 1.0;

		GridBagConstraints gc7 = new GridBagConstraints();
		gc7.gridx = 6;
		gc7.gridy = 0;
		gc7.gridheight = 1;
		gc7.gridwidth = 1;
		gc7.fill = GridBagConstraints.BOTH;
		gc7.anchor = GridBagConstraints.NORTH;
		gc7.weighty = 1.0;

		infoPane.setLayout(new GridBagLayout());
		infoPane.setBackground(java.awt.Color.WHITE);
		infoPane.add(deviceListPane, gc1);
		infoPane.add(ldListPane, gc2);
		infoPane.add(sasListPane, gc3);
		infoPane.add(basListPane, gc4);
		infoPane.add(batListPane, gc5);
		// The SMP pane takes column 6 and SMS column 5, so mirror sets are shown before pairs.
		infoPane.add(smpListPane, gc7);
		infoPane.add(smsListPane, gc6);

		// The models are filled before they are attached to the lists.
		refresh();
		deviceList.setModel(deviceListModel);
		ldList.setModel(ldListModel);
		sasList.setModel(sasListModel);
		basList.setModel(basListModel);
		batList.setModel(batListModel);
		smpList.setModel(smpListModel);
		smsList.setModel(smsListModel);

		// The device list shows each Device as its UID alone, and this renderer returns null for
		// any other kind of value.
		deviceList.setCellRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
					boolean cellHasFocus) {
				if (value instanceof Device) {
					if (isSelected) {
						setForeground(java.awt.Color.WHITE);
						setBackground(java.awt.Color.BLUE);
					} else {
						setForeground(java.awt.Color.BLACK);
						setBackground(java.awt.Color.WHITE);
					}

					Device tmpDevice = (Device) value;
					this.setText("" + tmpDevice.getUID());
					return this;
				} else
					return null;
			}
		});

		// LD rows read "id(Remote,Mapped)", with an empty slot for each false flag. An LD that is
		// mapped but not assigned remote shows "id(,Mapped)". The Device headers added by
		// refreshLD are drawn as "---uid---".
		ldList.setCellRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
					boolean cellHasFocus) {
				if (value instanceof LogicalDrive) {
					if (isSelected) {
						setForeground(java.awt.Color.WHITE);
						setBackground(java.awt.Color.BLUE);
					} else {
						setForeground(java.awt.Color.BLACK);
						setBackground(java.awt.Color.WHITE);
					}

					LogicalDrive tmpLD = (LogicalDrive) value;
					this.setText(tmpLD.getIdString() + "(" + (tmpLD.isAssignedRemote() ? "Remote" : "") + ","
							+ (tmpLD.isMapped() ? "Mapped" : "") + ")");
					return this;
				} else if (value instanceof Device) {
					if (isSelected) {
						setForeground(java.awt.Color.WHITE);
						setBackground(java.awt.Color.BLUE);
					} else {
						setForeground(java.awt.Color.BLACK);
						setBackground(java.awt.Color.WHITE);
					}

					Device tmpDevice = (Device) value;
					this.setText("---" + tmpDevice.getUID() + "---");
					return this;
				} else
					return null;
			}
		});

		// SAS rows get "VVSAS" when isSASCreatedByBAT holds, otherwise "Pool" when isPool holds,
		// otherwise nothing. When both are true, the check order decides the tag.
		sasList.setCellRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
					boolean cellHasFocus) {
				if (value instanceof SAS) {
					if (isSelected) {
						setForeground(java.awt.Color.WHITE);
						setBackground(java.awt.Color.BLUE);
					} else {
						setForeground(java.awt.Color.BLACK);
						setBackground(java.awt.Color.WHITE);
					}

					SAS tmpSAS = (SAS) value;
					this.setText(tmpSAS.getSASIdString() + "(" + (tmpSAS.isSASCreatedByBAT() ? "VVSAS" : tmpSAS.isPool() ? "Pool" : "") + ")");
					return this;
				} else if (value instanceof Device) {
					if (isSelected) {
						setForeground(java.awt.Color.WHITE);
						setBackground(java.awt.Color.BLUE);
					} else {
						setForeground(java.awt.Color.BLACK);
						setBackground(java.awt.Color.WHITE);
					}

					Device tmpDevice = (Device) value;
					this.setText("---" + tmpDevice.getUID() + "---");
					return this;
				} else
					return null;
			}
		});
		// BAS rows here, and the SMP and SMS rows below, show just their id string; Device headers
		// use the same "---uid---" form as the other lists.
		basList.setCellRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
					boolean cellHasFocus) {
				if (value instanceof BAS) {
					if (isSelected) {
						setForeground(java.awt.Color.WHITE);
						setBackground(java.awt.Color.BLUE);
					} else {
						setForeground(java.awt.Color.BLACK);
						setBackground(java.awt.Color.WHITE);
					}

					BAS tmpBAS = (BAS) value;
					this.setText(tmpBAS.getBASIdString());
					return this;
				} else if (value instanceof Device) {
					if (isSelected) {
						setForeground(java.awt.Color.WHITE);
						setBackground(java.awt.Color.BLUE);
					} else {
						setForeground(java.awt.Color.BLACK);
						setBackground(java.awt.Color.WHITE);
					}

					Device tmpDevice = (Device) value;
					this.setText("---" + tmpDevice.getUID() + "---");
					return this;
				} else
					return null;
			}
		});
		batList.setCellRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
					boolean cellHasFocus) {
				if (value instanceof BAT) {
					if (isSelected) {
						setForeground(java.awt.Color.WHITE);
						setBackground(java.awt.Color.BLUE);
					} else {
						setForeground(java.awt.Color.BLACK);
						setBackground(java.awt.Color.WHITE);
					}

					BAT tmpBAT = (BAT) value;
					// Flags are appended in a fixed order without separators, and only the remote
					// flag is led by a comma. A virtual volume assigned remote shows
					// "(vv,remote)", one that is both vv and si shows "(vvsi)", and one with no
					// flag shows "()".
					String info = "(";
					if (tmpBAT.isVirtualVolume())
						info += "vv";
					if (tmpBAT.isBATForVVCreateSAS())
						info += "vvsas";
					if (tmpBAT.isBATForAsync())
						info += "async";
					if (tmpBAT.isVirtualSnapshot())
						info += "si";
					if (tmpBAT.isVVAssignedRemote())
						info += ",remote";
					info += ")";
					this.setText(tmpBAT.getBATIdString() + info);
					return this;
				} else if (value instanceof Device) {
					if (isSelected) {
						setForeground(java.awt.Color.WHITE);
						setBackground(java.awt.Color.BLUE);
					} else {
						setForeground(java.awt.Color.BLACK);
						setBackground(java.awt.Color.WHITE);
					}

					Device tmpDevice = (Device) value;
					this.setText("---" + tmpDevice.getUID() + "---");
					return this;
				} else
					return null;
			}
		});
		smpList.setCellRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
					boolean cellHasFocus) {
				if (value instanceof SMP) {
					if (isSelected) {
						setForeground(java.awt.Color.WHITE);
						setBackground(java.awt.Color.BLUE);
					} else {
						setForeground(java.awt.Color.BLACK);
						setBackground(java.awt.Color.WHITE);
					}

					SMP tmpSMP = (SMP) value;
					this.setText(tmpSMP.getSMPIdString());
					return this;
				} else if (value instanceof Device) {
					if (isSelected) {
						setForeground(java.awt.Color.WHITE);
						setBackground(java.awt.Color.BLUE);
					} else {
						setForeground(java.awt.Color.BLACK);
						setBackground(java.awt.Color.WHITE);
					}

					Device tmpDevice = (Device) value;
					this.setText("---" + tmpDevice.getUID() + "---");
					return this;
				} else
					return null;
			}
		});
		smsList.setCellRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
					boolean cellHasFocus) {
				if (value instanceof SMS) {
					if (isSelected) {
						setForeground(java.awt.Color.WHITE);
						setBackground(java.awt.Color.BLUE);
					} else {
						setForeground(java.awt.Color.BLACK);
						setBackground(java.awt.Color.WHITE);
					}

					SMS tmpSMS = (SMS) value;
					this.setText(tmpSMS.getSMSIdString());
					return this;
				} else if (value instanceof Device) {
					if (isSelected) {
						setForeground(java.awt.Color.WHITE);
						setBackground(java.awt.Color.BLUE);
					} else {
						setForeground(java.awt.Color.BLACK);
						setBackground(java.awt.Color.WHITE);
					}

					Device tmpDevice = (Device) value;
					this.setText("---" + tmpDevice.getUID() + "---");
					return this;
				} else
					return null;
			}
		});

		// askPane goes on the left and infoPane on the right.
		setHorizontalComposite(dummyPane, askPane, infoPane);

		this.setContentPane(dummyPane);
		this.setTitle("Why can you see me? o_O ");
		this.validate();
		this.pack();

		// Clamps the packed size to the screen and centers the dialog: a 1000x600 dialog on a
		// 1920x1080 screen is placed at (460, 240). An axis larger than the screen is placed at 0.
		// Only the position uses the clamped values; the size stays as packed.
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameSize = getSize();

		if (frameSize.height > screenSize.height) {
			frameSize.height = screenSize.height;
		}

		if (frameSize.width > screenSize.width) {
			frameSize.width = screenSize.width;
		}

		this.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
		this.setVisible(true);
	}

	/**
	 * Rebuilds the model from scratch: for each device, the Device itself as a header row,
	 * followed by its cached SMPs, so a device with no SMPs still shows its header. The other list
	 * refreshes below follow the same pattern, except refreshDevice, which adds only the devices.
	 */
	public void refreshSMP() {
		this.smpListModel.clear();
		for (int i = 0; i < realDevice.length; i++) {
			smpListModel.addElement(realDevice[i]);
			// Walks a shallow clone of the cached list, so the rows reflect the SMPs present at
			// this moment.
			ArrayList<SMP> tmpSMPs = (ArrayList<SMP>) (realDevice[i].dataManager.getEIObjects(DataManager.SMPs)
					.clone());
			for (SMP smp : tmpSMPs)
				smpListModel.addElement(smp);
		}
	}

	public void refreshSMS() {
		this.smsListModel.clear();
		for (int i = 0; i < realDevice.length; i++) {
			smsListModel.addElement(realDevice[i]);
			ArrayList<SMS> tmpSMSs = (ArrayList<SMS>) (realDevice[i].dataManager.getEIObjects(DataManager.SMSs)
					.clone());
			for (SMS sms : tmpSMSs)
				smsListModel.addElement(sms);
		}
	}

	public void refreshBAT() {
		this.batListModel.clear();
		for (int i = 0; i < realDevice.length; i++) {
			batListModel.addElement(realDevice[i]);
			ArrayList<BAT> tmpBATs = (ArrayList<BAT>) (realDevice[i].dataManager.getEIObjects(DataManager.BATs)
					.clone());
			for (BAT bat : tmpBATs)
				batListModel.addElement(bat);
		}
	}

	public void refreshBAS() {
		this.basListModel.clear();
		for (int i = 0; i < realDevice.length; i++) {
			basListModel.addElement(realDevice[i]);
			ArrayList<BAS> tmpBASs = (ArrayList<BAS>) (realDevice[i].dataManager.getEIObjects(DataManager.BASs)
					.clone());
			for (BAS bas : tmpBASs)
				basListModel.addElement(bas);
		}
	}

	public void refreshSAS() {
		this.sasListModel.clear();
		for (int i = 0; i < realDevice.length; i++) {
			sasListModel.addElement(realDevice[i]);
			ArrayList<SAS> tmpSASs = (ArrayList<SAS>) (realDevice[i].dataManager.getEIObjects(DataManager.SASs)
					.clone());
			for (SAS sas : tmpSASs)
				sasListModel.addElement(sas);
		}
	}

	public void refreshLD() {
		this.ldListModel.clear();
		for (int i = 0; i < this.realDevice.length; i++) {
			ldListModel.addElement(realDevice[i]);
			ArrayList<LogicalDrive> tmpLDs = (ArrayList<LogicalDrive>) (realDevice[i].dataManager
					.getEIObjects(DataManager.LOGICAL_DRIVES).clone());
			for (LogicalDrive ld : tmpLDs)
				ldListModel.addElement(ld);
		}
	}

	public void refreshDevice() {
		this.deviceListModel.clear();
		for (int i = 0; i < this.realDevice.length; i++) {
			deviceListModel.addElement(realDevice[i]);
		}
	}

	/**
	 * Reads only cached data, so the lists show whatever the last init, refresh or delete call
	 * left in each DataManager. Each model is cleared first, so repeated calls do not duplicate
	 * rows.
	 */
	public void refresh() {
		refreshSMP();
		refreshSMS();
		refreshBAT();
		refreshBAS();
		refreshSAS();
		refreshLD();
		refreshDevice();
	}

	/**
	 * Deletes one SMP, then waits for the device to report the deletion finished, then rebuilds
	 * the SMP list. An EIException with status 1 retries the delete after 1.5 s with no cap on
	 * attempts. Any other EIException, or an AgentException, is printed and ends the attempt.
	 */
	public void removeSMP(SMP smp) {
		boolean isRetry = false;
		int RetryNum = 0;
		do {
			isRetry = false;
			try {
				smp.delMe();
				// Polls every 300 ms. The wait ends on 100 percent complete, operation status 1 or
				// 2, any exception from the refresh, or isOpInProgress turning false.
				do {
					try {
						try {
							Thread.sleep(300);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						smp.device.refreshEIObjectData(smp);
						if (smp.getCompletePercentage() == 100 || smp.getOpStatus() == 1
								|| smp.getOpStatus() == 2)
							break;
					} catch (Exception e) {
						break;
					}
				} while (smp.isOpInProgress());
			} catch (AgentException e) {
				e.printStackTrace();
			} catch (EIException e) {
				if (e.status == 1) {
					isRetry = true;
					try {
						Thread.sleep(1500);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
				} else {
					isRetry = false;
					e.printStackTrace();
				}
			}
		} while (isRetry);
		refreshSMP();
	}

	/**
	 * Same delete-and-retry scheme as removeSMP, but without waiting for completion afterwards;
	 * the SMS list is rebuilt at the end.
	 */
	public void removeSMS(SMS sms) {
		boolean isRetry = false;
		int RetryNum = 0;
		do {
			isRetry = false;
			try {
				sms.delMe();
			} catch (AgentException e) {
				e.printStackTrace();
			} catch (EIException e) {
				if (e.status == 1) {
					isRetry = true;
					try {
						Thread.sleep(1500);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
				} else {
					isRetry = false;
					e.printStackTrace();
				}
			}
		} while (isRetry);
		refreshSMS();
	}

	/**
	 * Removes what belongs to the BAT before the BAT itself: its belonging BATs, then its BASs,
	 * then its SAS, each through the matching remove method. Only then is the BAT deleted with the
	 * status-1 retry. Afterwards it polls every 250 ms until isCreatingOrDeleting is false or a
	 * refresh throws. It differs from removeVVBAT only in the SAS step.
	 */
	public void removeVVForSASBAT(BAT bat) {
		ArrayList<BAT> belongBATs = bat.getBelongBATs();
		if (belongBATs.size() > 0) {
			for (BAT tempBAT : belongBATs) {
				removeBAT(tempBAT);
			}
		}
		ArrayList<BAS> belongBASs = bat.getBelongBASs();
		if (belongBASs.size() > 0) {
			for (BAS bas : belongBASs) {
				removeBAS(bas);
			}
		}
		SAS belongSAS = bat.getBelongSAS();
		if (belongSAS != null) {
			removeSAS(belongSAS);
		}

		boolean isRetry = false;
		int RetryNum = 0;
		do {
			isRetry = false;
			try {
				bat.delMe();
			} catch (AgentException e) {
				e.printStackTrace();
			} catch (EIException e) {
				if (e.status == 1) {
					isRetry = true;
					try {
						Thread.sleep(1500);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
				} else {
					isRetry = false;
					e.printStackTrace();
				}
			}
		} while (isRetry);

		do {
			try {
				bat.device.refreshEIObjectData(bat);
				Thread.sleep(250);
			} catch (Exception e) {
				break;
			}
		} while (bat.isCreatingOrDeleting());
	}

	/**
	 * Like removeVVForSASBAT without the SAS step: belonging BATs, then BASs, then the BAT itself,
	 * then the wait. It does not rebuild the BAT list model; removeAllDataServices refreshes all
	 * lists after the step.
	 */
	public void removeVVBAT(BAT bat) {
		ArrayList<BAT> belongBATs = bat.getBelongBATs();
		if (belongBATs.size() > 0) {
			for (BAT tempBAT : belongBATs) {
				removeBAT(tempBAT);
			}
		}
		ArrayList<BAS> belongBASs = bat.getBelongBASs();
		if (belongBASs.size() > 0) {
			for (BAS bas : belongBASs) {
				removeBAS(bas);
			}
		}

		boolean isRetry = false;
		int RetryNum = 0;
		do {
			isRetry = false;
			try {
				bat.delMe();
			} catch (AgentException e) {
				e.printStackTrace();
			} catch (EIException e) {
				if (e.status == 1) {
					isRetry = true;
					try {
						Thread.sleep(1500);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
				} else {
					isRetry = false;
					e.printStackTrace();
				}
			}
		} while (isRetry);

		do {
			try {
				bat.device.refreshEIObjectData(bat);
				Thread.sleep(250);
			} catch (Exception e) {
				break;
			}
		} while (bat.isCreatingOrDeleting());
	}

	/**
	 * Deletes one BAT with the status-1 retry, waits in 250 ms steps until isCreatingOrDeleting is
	 * false or refreshEIObjectData throws, and then rebuilds the BAT list model. The refresh comes
	 * before the sleep, so the first check happens right after the delete returns.
	 */
	public void removeBAT(BAT bat) {
		boolean isRetry = false;
		int RetryNum = 0;
		do {
			isRetry = false;
			try {
				bat.delMe();
			} catch (AgentException e) {
				e.printStackTrace();
			} catch (EIException e) {
				if (e.status == 1) {
					isRetry = true;
					try {
						Thread.sleep(1500);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
				} else {
					isRetry = false;
					e.printStackTrace();
				}
			}
		} while (isRetry);

		do {
			try {
				bat.device.refreshEIObjectData(bat);
				Thread.sleep(250);
			} catch (Exception e) {
				break;
			}
		} while (bat.isCreatingOrDeleting());

		refreshBAT();
	}

	/**
	 * Removes the belonging BATs first, then the BAS. A status-1 EIException retries after 250 ms
	 * and is printed on every attempt. Any other exception, including an interrupt during that
	 * sleep, lands in the outer catch and ends all retries. There is no wait for completion.
	 */
	public void removeBAS(BAS bas) {

		ArrayList<BAT> belongBAT = bas.getBelongBAT();
		if (belongBAT.size() > 0) {
			for (BAT tempBAT : belongBAT) {
				removeBAT(tempBAT);
			}
		}
		try {
			boolean isRetry = false;
			int RetryNum = 0;
			do {
				isRetry = false;
				try {
					bas.delMe();
				} catch (EIException e) {
					e.printStackTrace();
					if (e.status == 1) {
						isRetry = true;
						Thread.sleep(250);
					} else {
						isRetry = false;
						e.printStackTrace();
					}
				}
			} while (isRetry);
		} catch (Exception e) {
			e.printStackTrace();
		}
		refreshBAT();
	}

	/**
	 * Removes each belonging BAS, and through removeBAS its BATs, before the SAS itself, using the
	 * same retry scheme as removeBAS. It then polls every 250 ms while getStatus() returns 3 or
	 * until a refresh throws, and finally rebuilds the SAS list.
	 */
	public void removeSAS(SAS sas) {

		ArrayList<BAS> belongBAS = sas.getBelongBAS();
		if (belongBAS.size() > 0) {
			for (BAS tempBAS : belongBAS) {
				removeBAS(tempBAS);
			}
		}

		try {
			boolean isRetry = false;
			int RetryNum = 0;
			do {
				isRetry = false;
				try {
					sas.delMe();
				} catch (EIException e) {
					e.printStackTrace();
					if (e.status == 1) {
						isRetry = true;
						Thread.sleep(250);
					} else {
						isRetry = false;
						e.printStackTrace();
					}
				}
			} while (isRetry);
		} catch (Exception e) {
			e.printStackTrace();
		}

		do {
			try {
				sas.device.refreshEIObjectData(sas);
				Thread.sleep(250);
			} catch (Exception e) {
				break;
			}
		} while (sas.getStatus() == 3);

		refreshSAS();
	}

	/**
	 * Frees an LD in two stages. First, after reloading the SAS list, any SAS with a media extent
	 * on this LD's id is removed. Then, if the LD is assigned remote, host info is cleared on
	 * every media-extent id for that LD. An exception in the first stage skips the second, and the
	 * LD list model is rebuilt in every case.
	 */
	public void unAssignLD(int device, LogicalDrive tmpLD) {

		try {
			realDevice[device].initAllSASs();
			ArrayList<SAS> tmpSASs = (ArrayList<SAS>) (realDevice[device].dataManager
					.getEIObjects(DataManager.SASs));
			for (SAS sas : tmpSASs) {
				ArrayList<SASMediaExtent> SASextentList = sas.getBelongMediaExtent();
				for (SASMediaExtent extent : SASextentList) {
					if (extent.getLdLvId() == tmpLD.getLogicalDriveID()) {
						removeSAS(sas);
					}
				}
			}

			if (tmpLD.isAssignedRemote()) {
				long LDId = tmpLD.getLogicalDriveID();
				// The media-extent ids come from the cached list. unAssignAllLDs loads it with
				// initAllMediaExtentId; a call through deleteLD uses whatever was loaded before.
				ArrayList<MediaExtentId> tmpMediaExtentIds = (ArrayList<MediaExtentId>) (realDevice[device].dataManager
						.getEIObjects(DataManager.MEDIA_EXTENT_IDENTIFIER));
				for (MediaExtentId temp : tmpMediaExtentIds) {
					if (LDId == temp.getLdLvId()) {
						try {
							System.out.println("Unassign LD:" + tmpLD.getIdString());
							// A failure on one media-extent id is ignored, and the loop goes on to
							// the next.
							this.realDevice[device].unSetMediaExtendedHostInfo(temp.source);
						} catch (Exception ex) {
						}
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		refreshLD();
	}

	/**
	 * Unassigning first clears the SASs and remote assignments on the LD, and only then is the
	 * device asked to delete it. A failure is printed, and the LD list is rebuilt either way.
	 */
	public void deleteLD(int device, LogicalDrive tmpLD) {
		try {
			unAssignLD(device, tmpLD);
			this.realDevice[device].deleteLogicalDrive(tmpLD);
		} catch (Exception e) {
			e.printStackTrace();
		}
		refreshLD();
	}

	/**
	 * Removes every BAT for which both isVirtualVolume and isBATForVVCreateSAS are false, in up to
	 * three passes. The loop test counts all cached BATs, not only the matching ones, so all three
	 * passes run while any BAT of another kind remains, each ending with a 2 s pause. With no BATs
	 * at all, the loop is skipped.
	 */
	public void removeAllSIBATs(int device) {
		try {
			this.realDevice[device].refreshAllBATs();
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		int retry = 3;
		ArrayList<BAT> BATs = (ArrayList<BAT>) this.realDevice[device].dataManager
				.getEIObjects(DataManager.BATs);
		while (BATs.size() > 0 && retry > 0) {
			ArrayList<BAT> tmpBats = (ArrayList<BAT>) (realDevice[device].dataManager
					.getEIObjects(DataManager.BATs).clone());
			// Walks a clone, so each pass covers the BATs present when it started; the list is
			// re-read from the DataManager after the pause.
			for (BAT bat : tmpBats) {
				if (!bat.isVirtualVolume() && !bat.isBATForVVCreateSAS()) {
					System.out.println("[" + retry + "]" + "Remove BAT:" + Long.toHexString(bat.getBATUid()) + ","
							+ bat.isActive() + "," + bat.isSrcVolumeOfVP() + "," + bat.isBATBadBlock() + ","
							+ bat.isBATForAsync() + "," + bat.isValidActive() + "," + bat.isMapped() + ","
							+ bat.isVirtualVolume() + "," + bat.isVirtualSnapshot() + "," + bat.isVVAssignedRemote());
					removeBAT(bat);
				}
			}
			try {
				Thread.sleep(2000);
			} catch (Exception e1) {
			}
			BATs = (ArrayList<BAT>) this.realDevice[device].dataManager.getEIObjects(DataManager.BATs);
			retry--;
		}
	}

	/**
	 * Same three-pass scheme with 1.5 s pauses. It picks BATs for which isBATForVVCreateSAS is
	 * true and removes each, with what belongs to it, through removeVVForSASBAT.
	 */
	public void removeAllVVForSASBATs(int device) {

		try {
			this.realDevice[device].refreshAllBATs();
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		int retry = 3;
		ArrayList<BAT> BATs = (ArrayList<BAT>) this.realDevice[device].dataManager
				.getEIObjects(DataManager.BATs);
		while (BATs.size() > 0 && retry > 0) {
			ArrayList<BAT> tmpBats = (ArrayList<BAT>) (realDevice[device].dataManager
					.getEIObjects(DataManager.BATs).clone());
			for (BAT bat : tmpBats) {
				if (bat.isBATForVVCreateSAS()) {
					System.out.println("[" + retry + "]" + "Remove BAT:" + Long.toHexString(bat.getBATUid()) + ","
							+ bat.isActive() + "," + bat.isSrcVolumeOfVP() + "," + bat.isBATBadBlock() + ","
							+ bat.isBATForAsync() + "," + bat.isValidActive() + "," + bat.isMapped() + ","
							+ bat.isVirtualVolume() + "," + bat.isVirtualSnapshot() + "," + bat.isVVAssignedRemote());
					removeVVForSASBAT(bat);
				}
			}
			try {
				Thread.sleep(1500);
			} catch (Exception e1) {
			}
			BATs = (ArrayList<BAT>) this.realDevice[device].dataManager.getEIObjects(DataManager.BATs);
			retry--;

		}
	}

	/**
	 * Clears the remote host assignment of one virtual-volume BAT and then waits for its SAS to
	 * settle. The SMP is looked up with this BAT as source first, then as destination, and only
	 * the first match is used. Host info is unset for each media-extent id whose volume id equals
	 * this BAT's uid or, when present, the uid of getBelongBATForCreateSAS; errors there are
	 * ignored.
	 */
	public void unassignVV(BAT tempBat) {
		MediaExtentId extendId;

		SMP srcSMP = null;

		ArrayList<SMP> srcSMPs = tempBat.device.getSMPsBySrcBATUid(tempBat.getBATUid());
		if (srcSMPs.size() == 0)
			srcSMPs = tempBat.device.getSMPsByDstBATUid(tempBat.getBATUid());
		if (srcSMPs.size() > 0)
			srcSMP = srcSMPs.get(0);

		try {
			tempBat.device.initAllMediaExtentId();
		} catch (Exception ee) {
			Tool.printDebugMsg("Init All MediaExtentId fail ", ee);
		}
		ArrayList<MediaExtentId> mediaExtentIdList = (ArrayList<MediaExtentId>) tempBat.device.dataManager
				.getEIObjects(DataManager.MEDIA_EXTENT_IDENTIFIER);
		BAT origin = tempBat.getBelongBATForCreateSAS();
		if (tempBat.device.isVVAssignedRemote(tempBat.getBATUid())) {
			for (int f = 0; f < mediaExtentIdList.size(); f++) {
				extendId = (MediaExtentId) (mediaExtentIdList.get(f));
				if (extendId.getMediaExtentVolumeId() == tempBat.getBATUid()
						|| (origin != null && extendId.getMediaExtentVolumeId() == origin.getBATUid())) {
					Tool.printDebugMsg("Un-assign VV " + extendId);
					try {
						tempBat.device.unSetMediaExtendedHostInfo(extendId.source);
					} catch (Exception e) {
					}
				}
			}
		}
		// poll until the SAS is online or the timeout runs out
		int timeout = 5000;
		
		Device parentDev = null;
		if (srcSMP != null)
			parentDev = srcSMP.device;
		
		// Keeps polling while the SAS is missing or offline, or while the SMP has both source and
		// destination SMS uids non-zero, and only as long as timeout is not negative. Each pass
		// sleeps 20 s, reloads the SAS list and, when an SMP was found, reloads that SMP's
		// device's SMS and SMP data and fetches the SMP again by uid.
		SAS sas = null;
		while ((sas == null 
				|| !sas.isOnline() 
				|| (srcSMP != null && srcSMP.getDstSMSUid() != 0 && srcSMP.getSrcSMSUid() != 0)) 
				&& timeout >= 0) {
			try {
				try{
					Thread.sleep(20000);	
				}catch(Exception e){}
				tempBat.device.initAllSASs();
				sas = tempBat.getBelongSAS();
				Tool.printDebugMsg("Polling SAS " + sas + ", time " + timeout);
				if (srcSMP != null){
					parentDev.initAllSMSAndSMP();
					srcSMP = parentDev.getSMPObject(srcSMP.getSMPUid());
					Tool.printDebugMsg("Polling origin SMP " + srcSMP + ", time " + timeout);
				}
			} catch (Exception e) {
				Tool.printDebugMsg("Polling SAS ", e);
			} finally {
				// Subtracting in finally makes every pass, including one that throws, use up 20000
				// of the timeout.
				timeout -= 20000;
			}
		}
	}

	/**
	 * Runs unassignVV on each cached BAT that is a virtual volume and assigned remote, in up to
	 * three passes over a clone, with 1.5 s between them. As in the other removeAll methods,
	 * passes continue while any BAT at all is cached.
	 */
	public void unassignAllVVBATs(int device) {
		try {
			this.realDevice[device].refreshAllBATs();
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		int retry = 3;
		ArrayList<BAT> BATs = (ArrayList<BAT>) this.realDevice[device].dataManager
				.getEIObjects(DataManager.BATs);
		
		while (BATs.size() > 0 && retry > 0) {
			ArrayList<BAT> tmpBats = (ArrayList<BAT>) (realDevice[device].dataManager
					.getEIObjects(DataManager.BATs).clone());
			for (BAT bat : tmpBats) {
				if (bat != null && bat.isVirtualVolume() && bat.isVVAssignedRemote()) {
					System.out.println("[" + retry + "]" + "Unassign BAT:" + Long.toHexString(bat.getBATUid()) + ","
							+ bat.isActive() + "," + bat.isSrcVolumeOfVP() + "," + bat.isBATBadBlock() + ","
							+ bat.isBATForAsync() + "," + bat.isValidActive() + "," + bat.isMapped() + ","
							+ bat.isVirtualVolume() + "," + bat.isVirtualSnapshot() + "," + bat.isVVAssignedRemote());
					unassignVV(bat);
				}
			}
			try {
				Thread.sleep(1500);
			} catch (Exception e1) {
			}
			
			BATs = (ArrayList<BAT>) this.realDevice[device].dataManager.getEIObjects(DataManager.BATs);
			retry--;
		}
	}
	
	//remove all Virtual Volume
	public void removeAllVVBATs(int device) {

		try {
			this.realDevice[device].refreshAllBATs();
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		int retry = 3;
		ArrayList<BAT> BATs = (ArrayList<BAT>) this.realDevice[device].dataManager
				.getEIObjects(DataManager.BATs);
		while (BATs.size() > 0 && retry > 0) {
			ArrayList<BAT> tmpBats = (ArrayList<BAT>) (realDevice[device].dataManager
					.getEIObjects(DataManager.BATs).clone());
			for (BAT bat : tmpBats) {
				if (bat != null && bat.isVirtualVolume()) {
					System.out.println("[" + retry + "]" + "Remove BAT:" + Long.toHexString(bat.getBATUid()) + ","
							+ bat.isActive() + "," + bat.isSrcVolumeOfVP() + "," + bat.isBATBadBlock() + ","
							+ bat.isBATForAsync() + "," + bat.isValidActive() + "," + bat.isMapped() + ","
							+ bat.isVirtualVolume() + "," + bat.isVirtualSnapshot() + "," + bat.isVVAssignedRemote());
					removeVVBAT(bat);
				}
			}
			try {
				Thread.sleep(1500);
			} catch (Exception e1) {
			}
			BATs = (ArrayList<BAT>) this.realDevice[device].dataManager.getEIObjects(DataManager.BATs);
			retry--;
		}
	}

	/**
	 * Three-pass removal of every cached BAS through removeBAS, after refreshAllBASs. There is no
	 * filter, so the passes stop as soon as the re-read list is empty.
	 */
	public void removeAllBASs(int device) {

		try {
			this.realDevice[device].refreshAllBASs();
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		int retry = 3;
		ArrayList<BAS> BASs = (ArrayList<BAS>) this.realDevice[device].dataManager
				.getEIObjects(DataManager.BASs);
		while (BASs.size() > 0 && retry > 0) {
			ArrayList<BAS> tmpBASs = (ArrayList<BAS>) (realDevice[device].dataManager
					.getEIObjects(DataManager.BASs).clone());
			for (BAS bas : tmpBASs) {
				System.out.println("[" + retry + "]" + "Remove BAS:" + Long.toHexString(bas.getBASUid()) + "isActive="
						+ bas.isActive());
				removeBAS(bas);
			}

			try {
				Thread.sleep(1500);
			} catch (Exception e1) {
			}
			BASs = (ArrayList<BAS>) this.realDevice[device].dataManager.getEIObjects(DataManager.BASs);
			retry--;
		}

	}

	/**
	 * Loads SMS and SMP data with initAllSMSAndSMP, then removes every SMP in up to three passes.
	 * Each removal has its own try, so an exception from one SMP is printed and the pass moves on
	 * to the next.
	 */
	public void removeAllSMPs(int device) {

		try {
			this.realDevice[device].initAllSMSAndSMP();
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		int retry = 3;
		ArrayList<SMP> SMPs = (ArrayList<SMP>) this.realDevice[device].dataManager
				.getEIObjects(DataManager.SMPs);
		while (SMPs.size() > 0 && retry > 0) {
			Iterator tmpSMPs = ((ArrayList) realDevice[device].dataManager
					.getEIObjects(DataManager.SMPs).clone()).iterator();
			while (tmpSMPs.hasNext()) {
				try {
					SMP smp = (SMP) tmpSMPs.next();
					System.out.println("[" + retry + "]" + "Remove SMP:" + Long.toHexString(smp.getSMPUid()));
					removeSMP(smp);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			try {
				Thread.sleep(1500);
			} catch (Exception e1) {
			}
			SMPs = (ArrayList<SMP>) this.realDevice[device].dataManager.getEIObjects(DataManager.SMPs);
			retry--;
		}

	}

	/**
	 * Same passes for SMS objects; removeAllDataServices runs this for any device only after
	 * removeAllSMPs has run for every device.
	 */
	public void removeAllSMSs(int device) {
		try {
			this.realDevice[device].initAllSMSAndSMP();
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		int retry = 3;
		ArrayList<SMS> SMSs = (ArrayList<SMS>) this.realDevice[device].dataManager
				.getEIObjects(DataManager.SMSs);
		while (SMSs.size() > 0 && retry > 0) {
			ArrayList<SMS> tmpSMSs = (ArrayList<SMS>) (realDevice[device].dataManager
					.getEIObjects(DataManager.SMSs).clone());
			for (SMS sms : tmpSMSs) {
				System.out.println("[" + retry + "]" + "Remove SMS:" + Long.toHexString(sms.getSMSUid()));
				removeSMS(sms);
			}
			try {
				Thread.sleep(1500);
			} catch (Exception e1) {
			}
			SMSs = (ArrayList<SMS>) this.realDevice[device].dataManager.getEIObjects(DataManager.SMSs);
			retry--;
		}
	}

	/**
	 * Removes every cached SAS after refreshAllSASs; removeSAS takes down the BASs and BATs
	 * belonging to each SAS first.
	 */
	public void removeAllSASs(int device) {

		try {
			this.realDevice[device].refreshAllSASs();
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		int retry = 3;
		ArrayList<SAS> SASs = (ArrayList<SAS>) this.realDevice[device].dataManager
				.getEIObjects(DataManager.SASs);
		while (SASs.size() > 0 && retry > 0) {
			ArrayList<SAS> tmpSASs = (ArrayList<SAS>) (realDevice[device].dataManager
					.getEIObjects(DataManager.SASs).clone());
			for (SAS sas : tmpSASs) {
				System.out.println("[" + retry + "]" + "Remove SAS:" + Long.toHexString(sas.getSASUid()));
				removeSAS(sas);
			}
			try {
				Thread.sleep(1500);
			} catch (Exception e1) {
			}
			SASs = (ArrayList<SAS>) this.realDevice[device].dataManager.getEIObjects(DataManager.SASs);
			retry--;
		}
	}

	/**
	 * Collects connection entries for the String[] constructor, which spins until this dialog is
	 * disposed and then reads listModelIPUID. Connect only closes the window; initProperty makes
	 * the connections afterwards. As an inner class, it lays itself out with the outer dialog's
	 * composite helpers.
	 */
	class RemoveLoginDialog extends JDialog {

		JLabel ipLabel = new JLabel("IP:");
		JLabel uidLabel = new JLabel("UID/ModelID:");
		/**
		 * An entry is the IP text, a slash and the UID text. Since the UID field holds
		 * "uid/modelid", the entry reads "ip/uid/modelid", which is the form the constructor
		 * splits on "/".
		 */
		JTextArea inputIP = new JTextArea("172.18.8.");
		JTextArea inputUID = new JTextArea("-1/-1");

		JPanel ipPanel = new JPanel();
		JPanel uidPanel = new JPanel();
		JPanel mainPanel = new JPanel();

		JButton BtnConnect = new JButton("Connect");
		JButton BtnAdd = new JButton("Add");
		JButton BtnDelete = new JButton("Delete");
		JButton BtnCancel = new JButton("Cancel");

		JPanel buttonPanel = new JPanel();
		JPanel listPanel = new JPanel();
		JPanel mainButtonPanel = new JPanel();
		JPanel rootPanel = new JPanel();

		DefaultListModel listModelIPUID = new DefaultListModel();
		JList listIPUID = new JList(listModelIPUID);

		public RemoveLoginDialog() {

			// Connect just disposes; the waiting constructor notices through isVisible().
			BtnConnect.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					dispose();
				}
			});

			// With nothing selected, the index is -1 and nothing is removed.
			BtnDelete.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (listIPUID.getSelectedIndex() != -1) {
						listModelIPUID.remove(listIPUID.getSelectedIndex());
					}
				}
			});

			// Text is added as typed; it is parsed only when the constructor and initProperty
			// process the list after Connect.
			BtnAdd.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					listModelIPUID.addElement(inputIP.getText() + "/" + inputUID.getText());
				}
			});
			// Cancel ends the JVM, as does closing the window, so the waiting constructor goes on
			// only after Connect.
			BtnCancel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					System.exit(0);
				}
			});

			inputIP.setColumns(17);
			inputIP.setCaretPosition(inputIP.getText().length());
			inputUID.setColumns(16);
			inputUID.setCaretPosition(inputUID.getText().length());

			listPanel.add(listIPUID);
			listIPUID.setMinimumSize(new java.awt.Dimension(200, 200));
			listIPUID.setPreferredSize(new java.awt.Dimension(200, 200));
			listPanel.setMinimumSize(new java.awt.Dimension(200, 200));
			listPanel.setPreferredSize(new java.awt.Dimension(200, 200));

			setHorizontalComposite(ipPanel, ipLabel, inputIP);
			setHorizontalComposite(uidPanel, uidLabel, inputUID);

			// Nesting: the IP row above the UID row, that block above the button row, and all of
			// it above the entry list.
			setVerticalComposite(mainPanel, ipPanel, uidPanel);
			JComponent[] comps = { BtnConnect, BtnAdd, BtnDelete, BtnCancel };
			setHorizontalComposite(buttonPanel, comps);
			setVerticalComposite(mainButtonPanel, mainPanel, buttonPanel);
			setVerticalComposite(rootPanel, mainButtonPanel, listPanel);
			getContentPane().add(rootPanel);
			setTitle("Login Dialog");
			pack();
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			Dimension frameSize = getSize();

			if (frameSize.height > screenSize.height) {
				frameSize.height = screenSize.height;
			}

			if (frameSize.width > screenSize.width) {
				frameSize.width = screenSize.width;
			}

			setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
		}

		/**
		 * Closing the window ends the JVM, just like Cancel.
		 */
		protected void processWindowEvent(WindowEvent evt) {
			if (evt.getID() == WindowEvent.WINDOW_CLOSING) {
				System.exit(0);
			}
		}
	}

	/**
	 * After initAllDisks, calls setReservedSpace(true) on each cached disk whose reserved space
	 * size is above zero, in up to three passes with 1.5 s pauses. Disks with zero reserved space
	 * are left alone, and an error from one disk is printed while the pass continues.
	 */
	public void unFormatAllDisks(int device) {
		try {
			this.realDevice[device].initAllDisks();
		} catch (Exception e) {
			e.printStackTrace();
		}
		int retry = 3;
		ArrayList<Disk> Disks = (ArrayList<Disk>) this.realDevice[device].dataManager
				.getEIObjects(DataManager.DISKS);
		while (Disks.size() > 0 && retry > 0) {
			ArrayList<Disk> tmpDisks = (ArrayList<Disk>) (realDevice[device].dataManager
					.getEIObjects(DataManager.DISKS).clone());
			for (Disk disk : tmpDisks) {
				try {
					if (disk.getReservedSpaceSize() > 0) {
						disk.setReservedSpace(true);
					}
				} catch (AgentException e) {
					e.printStackTrace();
				} catch (EIException e) {
					e.printStackTrace();
				}
			}
			try {
				Thread.sleep(1500);
			} catch (Exception e1) {
			}
			// The re-read uses the disk list (11), so the pass count depends on remaining disks.
			Disks = (ArrayList<Disk>) this.realDevice[device].dataManager.getEIObjects(DataManager.DISKS);
			retry--;
		}
	}

	/**
	 * Loads the LDs, then runs deleteLD on each in up to three passes with 1.5 s pauses. deleteLD
	 * unassigns each LD again right before deleting it.
	 */
	public void deleteAllLDs(int device) {
		try {
			this.realDevice[device].initAllLogicalDrives();
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		int retry = 3;
		ArrayList<LogicalDrive> LDs = (ArrayList<LogicalDrive>) this.realDevice[device].dataManager
				.getEIObjects(DataManager.LOGICAL_DRIVES);
		while (LDs.size() > 0 && retry > 0) {
			ArrayList<LogicalDrive> tmpLDs = (ArrayList<LogicalDrive>) (realDevice[device].dataManager
					.getEIObjects(DataManager.LOGICAL_DRIVES).clone());
			for (LogicalDrive ld : tmpLDs) {
				deleteLD(device, ld);
			}
			try {
				Thread.sleep(1500);
			} catch (Exception e1) {
			}
			LDs = (ArrayList<LogicalDrive>) this.realDevice[device].dataManager
					.getEIObjects(DataManager.LOGICAL_DRIVES);
			retry--;
		}

	}

	/**
	 * Loads the LDs and the media-extent ids that unAssignLD checks for remote assignments, then
	 * runs unAssignLD on each LD in up to three passes with 1.5 s pauses.
	 */
	public void unAssignAllLDs(int device) {
		try {
			this.realDevice[device].initAllLogicalDrives();
			this.realDevice[device].initAllMediaExtentId();
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		int retry = 3;
		ArrayList<LogicalDrive> LDs = (ArrayList<LogicalDrive>) this.realDevice[device].dataManager
				.getEIObjects(DataManager.LOGICAL_DRIVES);
		while (LDs.size() > 0 && retry > 0) {
			ArrayList<LogicalDrive> tmpLDs = (ArrayList<LogicalDrive>) (realDevice[device].dataManager
					.getEIObjects(DataManager.LOGICAL_DRIVES).clone());
			for (LogicalDrive ld : tmpLDs) {
				unAssignLD(device, ld);
			}
			try {
				Thread.sleep(1500);
			} catch (Exception e1) {
			}
			LDs = (ArrayList<LogicalDrive>) this.realDevice[device].dataManager
					.getEIObjects(DataManager.LOGICAL_DRIVES);
			retry--;
		}
	}

	/**
	 * Runs the selected steps in a fixed order across all devices: unmap, SMP then SMS removal,
	 * non-VV BATs, VV handling, BASs, SASs, LD unassignment, LD deletion and the disk step. After
	 * each step its box is disabled and all lists are refreshed and repainted, so the dialog shows
	 * progress. A step whose box is clear is skipped but still disabled until the end.
	 */
	public void removeAllDataServices() {
		System.out.println("Removing ALL Data Services...");
		// Apply and Refresh stay disabled for the whole run.
		btnApply.setEnabled(false);
		btnRefresh.setEnabled(false);

		if (cbUnmap.isSelected()) {
			for (int device = 0; device < realDevice.length; device++) {
				System.out.println("Unmapping ALL...");
				try {
					// A failure loading host LUNs is printed, and unMapAll still runs on that
					// device.
					this.realDevice[device].initAllHostLuns();
				} catch (AgentException e1) {
					e1.printStackTrace();
				} catch (EIException e1) {
					e1.printStackTrace();
				}
				realDevice[device].unMapAll();
			}
		}
		cbUnmap.setEnabled(false);
		this.refresh();
		this.repaint();

		if (cbDelSMP.isSelected()) {
			System.out.println("Removing ALL Volume Mirror...");
			// All SMPs on all devices are removed before any device's SMSs.
			for (int device = 0; device < realDevice.length; device++) {
				removeAllSMPs(device);
			}
			for (int device = 0; device < realDevice.length; device++) {
				removeAllSMSs(device);
			}
		}
		cbDelSMP.setEnabled(false);
		this.refresh();
		this.repaint();

		if (cbDelBAT.isSelected()) {
			System.out.println("Removing ALL Snapshot...");
			for (int device = 0; device < realDevice.length; device++) {
				removeAllSIBATs(device);
			}
		}
		cbDelBAT.setEnabled(false);
		this.refresh();
		this.repaint();

		// Three phases, each over all devices before the next begins: unassign remote VVs, remove
		// BATs for which isBATForVVCreateSAS holds, then remove the virtual-volume BATs.
		if (cbDelVV.isSelected()) {
			
			for (int device = 0; device < realDevice.length; device++) {
				unassignAllVVBATs(device);
			}
			
			for (int device = 0; device < realDevice.length; device++) {
				removeAllVVForSASBATs(device);
			}
			
			for (int device = 0; device < realDevice.length; device++) {
				removeAllVVBATs(device);
			}
		}
		cbDelVV.setEnabled(false);
		this.refresh();
		this.repaint();

		if (cbDelBAS.isSelected()) {
			for (int device = 0; device < realDevice.length; device++) {
				removeAllBASs(device);
			}
		}
		cbDelBAS.setEnabled(false);
		this.refresh();
		this.repaint();

		if (cbDelSAS.isSelected()) {
			for (int device = 0; device < realDevice.length; device++) {
				removeAllSASs(device);
			}
		}
		cbDelSAS.setEnabled(false);
		this.refresh();
		this.repaint();

		if (cbUnAssign.isSelected()) {
			for (int device = 0; device < realDevice.length; device++) {
				unAssignAllLDs(device);
			}
		}
		cbUnAssign.setEnabled(false);
		this.refresh();
		this.repaint();

		if (cbDelLD.isSelected()) {
			for (int device = 0; device < realDevice.length; device++) {
				deleteAllLDs(device);
			}
		}
		cbDelLD.setEnabled(false);
		this.refresh();
		this.repaint();

		if (cbUnformatDisk.isSelected()) {
			for (int device = 0; device < realDevice.length; device++) {
				unFormatAllDisks(device);
			}
		}
		cbUnformatDisk.setEnabled(false);
		this.refresh();
		this.repaint();

		// Every box and both buttons are enabled again together; the selections are left as they
		// were, so the next Apply repeats the same steps.
		cbUnmap.setEnabled(true);
		cbDelBAS.setEnabled(true);
		cbDelBAT.setEnabled(true);
		cbDelLD.setEnabled(true);
		cbDelSAS.setEnabled(true);
		cbDelSMP.setEnabled(true);
		cbDelVV.setEnabled(true);
		cbUnAssign.setEnabled(true);
		cbUnformatDisk.setEnabled(true);
		btnApply.setEnabled(true);
		btnRefresh.setEnabled(true);
	}

	/**
	 * Keeps the boxes in the chain Unmap, then SMP and BAT, then VV, BAS, SAS, UnAssign, DelLD and
	 * Unformat: selecting a box selects every box before it, and clearing one clears every box
	 * after it. For example, with all boxes clear, selecting SAS also selects BAS, VV, BAT, SMP
	 * and Unmap. Clearing BAT from the full set clears VV through Unformat, while Unmap and SMP
	 * stay.
	 */
	class CheckListener implements ChangeListener {

		/**
		 * Each setSelected that changes a box fires that box's own listener, so the rules run
		 * again, nested, until nothing changes. The listener also fires on press and rollover
		 * changes, so it reads the source's selected state instead of assuming a toggle.
		 */
		public void stateChanged(ChangeEvent e) {
			JCheckBox source = (JCheckBox) e.getSource();
			if (source.isSelected()) {
				if (cbUnformatDisk.isSelected()) {
					cbDelLD.setSelected(true);
				}
				if (cbDelLD.isSelected()) {
					cbUnAssign.setSelected(true);
				}
				if (cbUnAssign.isSelected()) {
					cbDelSAS.setSelected(true);
				}
				if (cbDelSAS.isSelected()) {
					cbDelBAS.setSelected(true);
				}
				if (cbDelBAS.isSelected()) {
					cbDelVV.setSelected(true);
				}
				if (cbDelVV.isSelected()) {
					cbDelBAT.setSelected(true);
					cbDelSMP.setSelected(true);
				}
				// Either SMP or BAT being selected pulls in Unmap.
				if (cbDelBAT.isSelected() || cbDelSMP.isSelected()) {
					cbUnmap.setSelected(true);
				}
			} else {
				if (!cbUnmap.isSelected()) {
					cbDelBAT.setSelected(false);
					cbDelSMP.setSelected(false);
				}
				// VV can stay selected only while both BAT and SMP are selected.
				if (!cbDelBAT.isSelected() || !cbDelSMP.isSelected()) {
					cbDelVV.setSelected(false);
				}
				if (!cbDelVV.isSelected()) {
					cbDelBAS.setSelected(false);
				}
				if (!cbDelBAS.isSelected()) {
					cbDelSAS.setSelected(false);
				}
				if (!cbDelSAS.isSelected()) {
					cbUnAssign.setSelected(false);
				}
				if (!cbUnAssign.isSelected()) {
					cbDelLD.setSelected(false);
				}
				if (!cbDelLD.isSelected()) {
					cbUnformatDisk.setSelected(false);
				}
			}
		}
	}
}
