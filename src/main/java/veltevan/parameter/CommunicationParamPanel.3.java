package veltevan.parameter;

import com.borland.jbcl.control.GroupBox;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;

import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.tool.IPTextField;

public class CommunicationParamPanel extends JPanel implements SetTextCall {
	MainFrame parent;
	GroupBox networkBox = new GroupBox();
	boolean isNetProtEnable = false;
	GroupBox netProtGBox;
	boolean istgEnable = false;
	GroupBox tgGBox = new GroupBox();
	boolean isMcsGrpEnable = false;
	GroupBox mcsGrpGBox = new GroupBox();
	boolean isISNSEnable = false;
	GroupBox ISNSGroup = new GroupBox();

	JPanel jPanel12 = new JPanel();
	JPanel jPanel13 = new JPanel();
	JPanel jPanel14 = new JPanel();

	ButtonGroup groupNetwork;
	ButtonGroup groupCommOpt;

	GroupBox lanPortBox = new GroupBox();

	JPanel jPanel4 = new JPanel();
	JPanel jPanel10 = new JPanel();
	JPanel jPanel9 = new JPanel();
	JPanel jPanel8 = new JPanel();
	JPanel jPanel20 = new JPanel();
	JPanel jPanel19 = new JPanel();
	JPanel jPanel18 = new JPanel();

	JPanel jPanel21 = new JPanel();
	JPanel jPanel22 = new JPanel();
	JPanel jPanel23 = new JPanel();
	JPanel jPanel24 = new JPanel();
	JPanel jPanel25 = new JPanel();
	JPanel jPanel26 = new JPanel();
	JPanel jPanel32 = new JPanel();
	JPanel jPanel2 = new JPanel();

	int lanCount;
	JRadioButton[] rbutLan;

	JTabbedPane tabPaneIPVer = new JTabbedPane();

	JRadioButton[] rbCommOpt = new JRadioButton[5];

	int[] phyChNo;
	int[] curNetTypeOfLan;
	String[] strManagePort;

	JRadioButton rb_none = new JRadioButton();
	JRadioButton rb_bootp = new JRadioButton();
	JRadioButton rb_rarp = new JRadioButton();
	JRadioButton rb_dhcp = new JRadioButton();

	JRadioButton rb_static = new JRadioButton();
	JRadioButton rb_V6static = new JRadioButton();
	IPTextField tf_ipAddress = null;
	IPTextField tf_subnetMask = null;
	IPTextField tf_gateway = null;

	IPTextField tf_V6ipAddress = null;
	JTextField tf_V6subnetMask = new JTextField();
	IPTextField tf_V6gateway = null;

	IPTextField tf_ipAddress_R = null;
	IPTextField tf_subnetMask_R = null;
	IPTextField tf_gateway_R = null;

	IPTextField tf_V6ipAddress_R = null;
	JTextField tf_V6subnetMask_R = new JTextField();
	IPTextField tf_V6gateway_R = null;

	GroupBox rs232Box = new GroupBox();
	GroupBox rs232PortBox = new GroupBox();
	BaudRateComboBox cb_baudrate = new BaudRateComboBox();

	JComboBox cb_rs232Emulation = new JComboBox();
	JRadioButton rb_rs232_2 = new JRadioButton();
	JRadioButton rb_rs232_1 = new JRadioButton();
	JPanel jPanel11 = new JPanel();

	Icon rb, rbs, rbp, rbr, rbrs;

	int curEmulationOfCom1 = 0;
	int curEmulationOfCom2 = 0;

	int curBaudOfCom1 = 0;
	int curBaudOfCom2 = 0;

	/**
	 * Rebuilds the LAN and option radio buttons from the current parameters, so it can be called
	 * again after the device changes.
	 */
	void initValue() {
		setParameter();

		rb_rs232_1.setSelected(true);
		cb_rs232Emulation.setSelectedIndex(curEmulationOfCom1);

		cb_baudrate.setSelectedIndex(curBaudOfCom1);

		// remove action listener of button if exist
		if (rbCommOpt != null) {
			for (int i = 0; i < rbCommOpt.length; i++) {
				if (rbCommOpt[i] != null) {
					ActionListener[] aList = rbCommOpt[i].getActionListeners();

					for (int j = 0; j < aList.length; j++) {
						rbCommOpt[i].removeActionListener(aList[j]);
					}
				}
			}
		}
		if (rbutLan != null) {
			for (int i = 0; i < rbutLan.length; i++) {
				if (rbutLan[i] != null) {
					ActionListener[] aList = rbutLan[i].getActionListeners();

					for (int j = 0; j < aList.length; j++) {
						rbutLan[i].removeActionListener(aList[j]);
					}
				}
			}
		}
		// Only the first lanCount buttons are rebuilt; strManagePort, phyChNo and curNetTypeOfLan
		// must hold at least lanCount entries, and must be filled by setParameter before this
		// point.
		rbutLan = new JRadioButton[lanCount];
		// Fresh groups are needed because the old ones still reference the discarded buttons.
		groupCommOpt = new ButtonGroup();
		groupNetwork = new ButtonGroup();

		int index = 0;
		// numbering of LAN buttons that have a management port
		int nCount = 0;
		for (int i = 0; i < lanCount; i++) {
			// add button.
			rbutLan[i] = new JRadioButton();
			rbutLan[i].setBackground(parent.secondBackground);
			rbutLan[i].setMaximumSize(new Dimension(70, 20));
			rbutLan[i].setMinimumSize(new Dimension(70, 20));
			rbutLan[i].setPreferredSize(new Dimension(70, 20));
			rbutLan[i].setIcon(rb);
			rbutLan[i].setPressedIcon(rbp);
			rbutLan[i].setRolloverIcon(rbr);
			rbutLan[i].setRolloverSelectedIcon(rbrs);
			rbutLan[i].setSelectedIcon(rbs);
			rbutLan[i]
					.addActionListener(new CommunicationParamPanel_rb_lan_actionAdapter(
							this, i));

			// Channels with no management port are labelled by physical channel number; ports with
			// one are numbered LAN 0, LAN 1 and so on in order of appearance, so nCount can differ
			// from i.
			if (strManagePort[i].equals("")) {
				rbutLan[i].setText(parent.getProperty("CH") + " "
						+ phyChNo[i]);
			} else {
				rbutLan[i]
						.setText(parent.getProperty("LAN")
								+ " " + nCount++);
			}

			jPanel4.add(rbutLan[i], null);
			groupNetwork.add(rbutLan[i]);
		}

		// add button
		for (int i = 0; i < rbCommOpt.length; i++) {
			rbCommOpt[i] = new JRadioButton();
			rbCommOpt[i].setBackground(parent.secondBackground);
			if (i == 0) {
				rbCommOpt[i].setText(parent
						.getProperty("CommParameters_1"));
			} else if (i == 1) {
				rbCommOpt[i].setText(parent.getProperty("NetProtocal_Protocal"));
			} else if (i == 2) {
				rbCommOpt[i].setText(parent
						.getProperty("CommParameters_2"));
			} else if (i == 3) {
				rbCommOpt[i].setText(parent.getProperty("trunkGroupRadioButton"));
			} else if (i == 4) {
				rbCommOpt[i].setText(parent.getProperty("hostChannelListPanelGroupTab"));
			}

			rbCommOpt[i].setIcon(rb);
			rbCommOpt[i].setPressedIcon(rbp);
			rbCommOpt[i].setRolloverIcon(rbr);
			rbCommOpt[i].setRolloverSelectedIcon(rbrs);
			rbCommOpt[i].setSelectedIcon(rbs);

			rbCommOpt[i]
					.addActionListener(new CommunicationParamPanel_rb_commOpt_actionAdapter(
							this, i));

			// Index 0 (general communication parameters) is always shown; indexes 1 to 4 depend on
			// their enable flags.
			if ((i == 1 && !isNetProtEnable)
					|| (i == 2 && !isISNSEnable) 
					|| (i == 3 && !istgEnable)
					|| (i == 4 && !isMcsGrpEnable)) {
				continue;
			}
			jPanel13.add(rbCommOpt[i], null);
			groupCommOpt.add(rbCommOpt[i]);
		}

		// With no LAN ports the address buttons and fields keep their previous state.
		if (lanCount > 0) {
			rbutLan[0].setSelected(true);

			if (tf_ipAddress.getText().equals("0.0.0.0")) {
				rb_none.setSelected(true);
			} else if (curNetTypeOfLan[0] == 0) {
				rb_static.setSelected(true);
			} else if (curNetTypeOfLan[0] == 1) {
				rb_dhcp.setSelected(true);
			} else if (curNetTypeOfLan[0] == 2) {
				rb_bootp.setSelected(true);
			} else if (curNetTypeOfLan[0] == 3) {
				rb_rarp.setSelected(true);
			}

			// Address fields are editable only for a static address; the redundant fields exist
			// only when the device supports redundant IP, otherwise they are not touched.
			if (rb_static.isSelected()) {
				tf_gateway.setEnabled(true);
				tf_subnetMask.setEnabled(true);
				tf_ipAddress.setEnabled(true);
				if (parent.getCurrentDevice().realDevice
						.supportRedundantIP()) {
					tf_gateway_R.setEnabled(true);
					tf_subnetMask_R.setEnabled(true);
					tf_ipAddress_R.setEnabled(true);
				}
			} else {
				tf_gateway.setEnabled(false);
				tf_subnetMask.setEnabled(false);
				tf_ipAddress.setEnabled(false);
				if (parent.getCurrentDevice().realDevice
						.supportRedundantIP()) {
					tf_gateway_R.setEnabled(false);
					tf_subnetMask_R.setEnabled(false);
					tf_ipAddress_R.setEnabled(false);
				}
			}

			if (rb_V6static.isSelected()) {
				tf_V6gateway.setEnabled(true);
				tf_V6subnetMask.setEnabled(true);
				tf_V6ipAddress.setEnabled(true);
				if (parent.getCurrentDevice().realDevice
						.supportRedundantIP()) {
					tf_V6gateway_R.setEnabled(true);
					tf_V6subnetMask_R.setEnabled(true);
					tf_V6ipAddress_R.setEnabled(true);
				}
			} else {
				tf_V6gateway.setEnabled(false);
				tf_V6subnetMask.setEnabled(false);
				tf_V6ipAddress.setEnabled(false);
				if (parent.getCurrentDevice().realDevice
						.supportRedundantIP()) {
					tf_V6gateway_R.setEnabled(false);
					tf_V6subnetMask_R.setEnabled(false);
					tf_V6ipAddress_R.setEnabled(false);
				}
			}
		}

		this.revalidate();
		this.repaint();
	}

	void rb_rs232_1_actionPerformed(ActionEvent evt) {
		if (evt == null) {
			return;
		}
		// Programmatic selection (setSelected in initValue) fires no action, and a click that did
		// not give this button focus is ignored, so the combo boxes only switch ports on a real
		// user click.
		if (!rb_rs232_1.isFocusOwner()) {
			return;
		}

		this.rs232PortBox.setLabel(parent.getProperty("COM") + " 1");

		cb_rs232Emulation.setSelectedIndex(curEmulationOfCom1);
		cb_baudrate.setSelectedIndex(curBaudOfCom1);
	}

	void rb_rs232_2_actionPerformed(ActionEvent evt) {
		if (evt == null) {
			return;
		}
		// Same focus check as COM 1: only a user click on this button reloads COM 2's emulation
		// and baud rate.
		if (!rb_rs232_2.isFocusOwner()) {
			return;
		}

		rs232PortBox.setLabel(parent.getProperty("COM") + " 2");

		cb_rs232Emulation.setSelectedIndex(curEmulationOfCom2);
		cb_baudrate.setSelectedIndex(curBaudOfCom2);
	}

	int getBaudRateItem(int before) {
		int ret = 0;

		// Baud codes double from 300: code 0 gives 300, code 3 gives 2400, code 5 gives 9600. If
		// no combo item matches, index 0 is returned, so an unknown code silently selects the
		// first rate.
		int checkBaudRate = 300 * (1 << before);
		int curBaudRate = 0;

		for (int i = 0; i < cb_baudrate.getItemCount(); i++) {
			// Every combo item must be a plain integer string, or parseInt throws and the lookup
			// fails.
			curBaudRate = Integer.parseInt(cb_baudrate.getItemAt(i).toString());
			if (curBaudRate == checkBaudRate) {
				ret = i;
				break;
			}
		}

		return ret;
	}

	/**
	 * nRbIdx is the option button index; each index shows exactly one content block.
	 */
	public void rb_CommOpt_actionPerformed(ActionEvent evt, int nRbIdx) {

		removeAll();

		// The option selector row is shown only if at least one extra option is enabled; with only
		// index 0 there is nothing to switch between.
		if (isISNSEnable || istgEnable || isNetProtEnable || isMcsGrpEnable) {
			add(jPanel13, null);
		}

		if (nRbIdx == 0) {
			add(rs232Box, null);
			add(networkBox, null);
			add(jPanel11, null);
		} else if (nRbIdx == 1) {
			add(netProtGBox);
		} else if (nRbIdx == 2) {
			add(ISNSGroup, null);
		} else if (nRbIdx == 3) {
			add(tgGBox);
		} else if (nRbIdx == 4) {
			add(mcsGrpGBox);
		}

		this.revalidate();
		this.repaint();
	}

	/**
	 * lanPortBox is moved into whichever tab is selected: tab 0 gets the IPv4 rows, any other tab
	 * gets the IPv6 rows. Clearing both hosts first stops the box from having two parents.
	 */
	public void jTabbedPane_IPVer_stateChanged(ChangeEvent eve) {
		lanPortBox.removeAll();

		jPanel12.removeAll();
		jPanel14.removeAll();

		if (tabPaneIPVer.getSelectedIndex() == 0) {
			jPanel12.add(lanPortBox, BorderLayout.CENTER);
			lanPortBox.add(jPanel2, null);
			lanPortBox.add(jPanel8, null);
			lanPortBox.add(jPanel9, null);
			lanPortBox.add(jPanel10, null);
			lanPortBox.add(jPanel18, null);
			lanPortBox.add(jPanel19, null);
			lanPortBox.add(jPanel20, null);

		} else {
			jPanel14.add(lanPortBox, BorderLayout.CENTER);
			lanPortBox.add(jPanel32, null);
			lanPortBox.add(jPanel21, null);
			lanPortBox.add(jPanel22, null);
			lanPortBox.add(jPanel23, null);
			lanPortBox.add(jPanel24, null);
			lanPortBox.add(jPanel25, null);
			lanPortBox.add(jPanel26, null);
		}
		this.revalidate();
		this.repaint();
	}
}
