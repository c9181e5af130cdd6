/*
 * Swing panel that shows and edits a device's communication settings: the two RS-232 COM ports,
 * per-port IPv4 and IPv6 addressing with a second, redundant address set on devices that support
 * it, and, behind option buttons, iSNS server addresses, network protocol, trunk group and MCS
 * group sub-panels. setParameter copies the device's cached parameters into parallel cur and sel
 * arrays indexed by LAN port. UI handlers write the user's choices into the sel entries.
 * CfgCOMPort and CfgIP compare sel with cur, send the differences to the device and copy sel into
 * cur. The constructor runs jbInit, which builds the widgets and calls initValue, then refresh,
 * which re-reads the device and clicks the first LAN button; setText re-reads every caption from
 * parent's property strings.
 */
package veltevan.parameter;

import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.layout.VerticalFlowLayout;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.net.UnknownHostException;
import java.util.Vector;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.message.JOptionPanel;
import veltevan.tool.IPTextField;
import jalterix.AgentException;
import jalterix.EIException;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import veltevan.dialog.DialogInput;
import tool.Tool;
import javax.swing.event.ChangeEvent;
import jalterix.Device;
import jalterix.data.Channel;
import java.util.ArrayList;
import veltevan.tool.ToolLib;
import jalterix.data.DataManager;
import jalterix.data.RemoteMediaExtent;
import jalterix.dataService.SMP;
import tool.SwingWorker;
import jalterix.data.MyComboBox;

/**
 * Implements SetTextCall through setText(), which delegates to setText(false); that call relabels
 * the panel and also reloads the address fields of the selected LAN port from the cur arrays.
 */
public class CommunicationParamPanel extends JPanel implements SetTextCall
{
	/**
	 * Owning frame and the source of everything device-related here: getCurrentDevice, the
	 * property strings used for every caption, icons, colors, the freeze dialog, and the dummyMode
	 * and toStoreNVRAM flags that this panel reads and sets.
	 */
	MainFrame parent;
	VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
	GroupBox networkBox = new GroupBox();	
	
	
	/**
	 * Feature flags computed once in jbInit from device capabilities. They decide which option
	 * buttons initValue puts on jPanel13, and whether the option row appears at all in jbInit and
	 * rb_CommOpt_actionPerformed. For example isNetProtEnable needs both parent.support361FW and
	 * showNetProtocal().
	 */
	boolean isNetProtEnable = false;
	GroupBox netProtGBox;
	NetworkProtocalPanel netProtPanel;
	boolean istgEnable = false;
	GroupBox tgGBox = new GroupBox();
	TrunkGroupPanel tgPanel = null;
	
	boolean isMcsGrpEnable = false;
	GroupBox mcsGrpGBox = new GroupBox();
	/**
	 * Created in jbInit only when isMcsGrpEnable is true, otherwise it stays null; isMcsGrp()
	 * checks both conditions before refresh calls into it.
	 */
	public McsGrpPanel mcsGrpPanel = null;
	
	boolean isISNSEnable = false;
	GroupBox ISNSGroup = new GroupBox();
	
	JPanel ISNSBtns = new JPanel();
	/**
	 * Lists iSNS server addresses that setParameter and refresh read from the device's page 69;
	 * its single-selection listener enables ISNSDelBtn only while the list has focus and a row is
	 * selected.
	 */
	JList ISNSIPs = new JList();
	JButton ISNSAddBtn = new JButton();
	JButton ISNSDelBtn = new JButton();
	
	
	JPanel jPanel12 = new JPanel();
	JPanel jPanel13 = new JPanel();
	JPanel jPanel14 = new JPanel();
	JPanel jPanel3 = new JPanel();
	ButtonGroup groupRs232 = new ButtonGroup();
	/**
	 * Recreated by initValue and refresh each time the LAN and option buttons are rebuilt, so each
	 * group holds only the current set of buttons.
	 */
	ButtonGroup groupNetwork;
	ButtonGroup groupCommOpt;
	ButtonGroup groupNetworkType = new ButtonGroup();
	ButtonGroup groupV6NetworkType = new ButtonGroup();
	BorderLayout borderLayout2 = new BorderLayout();
	GroupBox lanPortBox = new GroupBox();
	VerticalFlowLayout verticalFlowLayout2 = new VerticalFlowLayout();
	JPanel jPanel4 = new JPanel();
	VerticalFlowLayout verticalFlowLayout3 = new VerticalFlowLayout();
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
	
	/**
	 * Number of LAN ports, equal to the size of the network parameter vector; every per-port array
	 * below is reallocated with this length in setParameter and indexed by the same port number as
	 * rbutLan.
	 */
	int lanCount;
	/**
	 * Port index last handled by rb_lan_actionPerformed. setText and jbInit use it to decide
	 * whether the slot titles go on the address labels, which happens only when this port has an
	 * empty management-port field.
	 */
	int curLanIdx = 0;
	/**
	 * One radio button per LAN port, rebuilt by initValue and refresh. CfgIP processes only the
	 * port whose button is selected, and groupNetwork lets at most one be selected.
	 */
	JRadioButton[] rbutLan;

	JTabbedPane tabPaneIPVer = new JTabbedPane();
	/**
	 * Option buttons for the five sections chosen in rb_CommOpt_actionPerformed: 0 COM and network
	 * settings, 1 network protocol, 2 iSNS, 3 trunk group, 4 MCS group. initValue creates all
	 * five, but adds only the enabled ones to jPanel13.
	 */
	JRadioButton[] rbCommOpt = new JRadioButton[5];
	/**
	 * Physical channel number of each port, read from field 2 of its parameter record; used for
	 * the 'CH n' captions, trunk group lookups and as the channel argument of setNetworkChannel.
	 */
	int[] phyChNo;
	/**
	 * Each setting is held twice per port. The cur arrays start as what the device reported and
	 * are overwritten by CfgIP; the sel arrays hold the pending UI choice. CfgIP sends a port only
	 * when a sel entry differs from its cur entry. IPv4 type codes set by the mode handlers: 0
	 * static, 1 DHCP, 2 BOOTP, 3 RARP, 4 none.
	 */
	int[] curNetTypeOfLan;
	int[] selNetTypeOfLan;
	/**
	 * IPv6 type codes set by the IPv6 mode handlers: 0 static, 1 auto (rb_V6dhcp), 2 disabled.
	 */
	int[] curV6NetTypeOfLan;
	int[] selV6NetTypeOfLan;
	/**
	 * Primary IPv4 address, subnet mask and gateway per port, taken from fields 11 to 13 of the
	 * port record.
	 */
	String[] curIpAddressOfLan;
	String[] 	curSubnetOfLan;
	String[]  curGatewayOfLan;
	String[] selIpAddressOfLan;
	String[] 	selSubnetOfLan;
	String[]  selGatewayOfLan;
	
	/**
	 * IPv6 address, prefix length (kept in the Subnet arrays) and route per port, taken from
	 * fields 14 to 16.
	 */
	String[] curV6IpAddressOfLan;
	String[] 	curV6SubnetOfLan;
	String[]  curV6GatewayOfLan;
	String[] selV6IpAddressOfLan;
	String[] 	selV6SubnetOfLan;
	String[]  selV6GatewayOfLan;
	
	/**
	 * Second address set for the other controller slot, used on devices with supportRedundantIP();
	 * IPv4 comes from fields 17 to 19 and the V6 arrays below from fields 20 to 22.
	 */
	String[] curRedundantIpAddressOfLan;
	String[] 	curRedundantSubnetOfLan;
	String[]  curRedundantGatewayOfLan;
	String[] selRedundantIpAddressOfLan;
	String[] 	selRedundantSubnetOfLan;
	String[]  selRedundantGatewayOfLan;
	
	String[] curV6RedundantIpAddressOfLan;
	String[] 	curV6RedundantSubnetOfLan;
	String[]  curV6RedundantGatewayOfLan;
	String[] selV6RedundantIpAddressOfLan;
	String[] 	selV6RedundantSubnetOfLan;
	String[]  selV6RedundantGatewayOfLan;
	
	/**
	 * MAC address per port (field 1), shown in the lanPortBox caption; the IP mode handlers pick
	 * the port to update by checking whether that caption ends with this text.
	 */
	String[] macAddrOfLan;
	/**
	 * Field 3 of each record. An empty string marks a port captioned by physical channel ('CH n')
	 * whose redundant rows are shown and whose trunk group limits the apply button; any other
	 * value marks a management port, captioned 'LAN k' and tagged with the management-port text.
	 */
	String[] strManagePort;
	
	JRadioButton rb_none = new JRadioButton();
	JRadioButton rb_bootp = new JRadioButton();
	JRadioButton rb_rarp = new JRadioButton();
	JRadioButton rb_dhcp = new JRadioButton();
	JRadioButton rb_static = new JRadioButton();
	JRadioButton rb_V6dhcp = new JRadioButton();
	JRadioButton rb_V6static = new JRadioButton();
	JRadioButton rb_V6disable = new JRadioButton();
	
	JLabel l_ipAddress = new JLabel();
	JLabel l_subnetMask = new JLabel();
	JLabel l_gateway = new JLabel();
	JLabel l_V6ipAddress = new JLabel();
	JLabel l_V6subnetMask = new JLabel();
	JLabel l_V6gateway = new JLabel();
	JLabel l_ipAddress_R = new JLabel();
	JLabel l_subnetMask_R = new JLabel();
	JLabel l_gateway_R = new JLabel();
	JLabel l_V6ipAddress_R = new JLabel();
	JLabel l_V6subnetMask_R = new JLabel();
	JLabel l_V6gateway_R = new JLabel();
	/**
	 * Address fields are created in jbInit: those built with 4 sit in the IPv4 rows and those
	 * built with 6 in the IPv6 rows. The _R fields hold the redundant set and are enabled or
	 * disabled only on devices with supportRedundantIP().
	 */
	IPTextField tf_ipAddress = null;
	IPTextField tf_subnetMask = null;
	IPTextField tf_gateway = null;
	
	IPTextField tf_V6ipAddress = null;
	/**
	 * The IPv6 prefix length is typed into a plain text field and checked later by
	 * isValidV6PrefixLen.
	 */
	JTextField tf_V6subnetMask = new JTextField();
	IPTextField tf_V6gateway = null;
	
	IPTextField tf_ipAddress_R = null;
	IPTextField tf_subnetMask_R = null;
	IPTextField tf_gateway_R = null;
	
	IPTextField tf_V6ipAddress_R = null;
	JTextField tf_V6subnetMask_R = new JTextField();
	IPTextField tf_V6gateway_R = null;
	
	FlowLayout flowLayout5 = new FlowLayout();
	FlowLayout flowLayout6 = new FlowLayout();
	FlowLayout flowLayout7 = new FlowLayout();
	FlowLayout flowLayout8 = new FlowLayout();
	FlowLayout flowLayout10 = new FlowLayout();
	FlowLayout flowLayout14 = new FlowLayout();
	FlowLayout flowLayout15 = new FlowLayout();
	FlowLayout flowLayout16 = new FlowLayout();
	FlowLayout flowLayout17 = new FlowLayout();
	FlowLayout flowLayout18 = new FlowLayout();
	FlowLayout flowLayout19 = new FlowLayout();
	FlowLayout flowLayout20 = new FlowLayout();
	FlowLayout flowLayout21 = new FlowLayout();
	FlowLayout flowLayout22 = new FlowLayout();
	FlowLayout flowLayout23 = new FlowLayout();
	
	BorderLayout borderLayout3 = new BorderLayout();
	BorderLayout borderLayout4 = new BorderLayout();
	BorderLayout borderLayout5 = new BorderLayout();
	BorderLayout borderLayout6 = new BorderLayout();
	JPanel jPanel7 = new JPanel();
	GroupBox rs232Box = new GroupBox();
	BorderLayout borderLayout1 = new BorderLayout();
	FlowLayout flowLayout3 = new FlowLayout();
	GroupBox rs232PortBox = new GroupBox();
	JPanel jPanel6 = new JPanel();
	VerticalFlowLayout verticalFlowLayout6 = new VerticalFlowLayout();
	/**
	 * Items come from BaudRateComboBox.makeItemStrings; the selected index stands for the device
	 * baud code minus 3, as converted in setParameter and CfgCOMPort.
	 */
	BaudRateComboBox cb_baudrate = new BaudRateComboBox();
	FlowLayout flowLayout4 = new FlowLayout();
	JLabel l_baudrate = new JLabel();
	JPanel jPanel5 = new JPanel();
	JComboBox cb_rs232Emulation = new JComboBox();
	JLabel l_rs232Emulation = new JLabel();
	JPanel jPanel1 = new JPanel();
	JRadioButton rb_rs232_2 = new JRadioButton();
	VerticalFlowLayout verticalFlowLayout5 = new VerticalFlowLayout();
	JRadioButton rb_rs232_1 = new JRadioButton();
	
	int baudRate1 = -1;
	int baudRate2 = -1;
	int emu1 = -1;
	int emu2 = -1;
	
	/**
	 * Slot of the controller being managed, set by refresh from getControllerSlot(). 0 puts the
	 * slot A title on the primary address rows and slot B on the redundant rows; any other value
	 * swaps them. It is still 0 while jbInit runs, because refresh comes after it.
	 */
	int ctlrSlot = 0;
	/**
	 * Every non-empty address of every port (IPv4, IPv6 and both redundant sets), rebuilt by
	 * setParameter. CfgIP removes the edited port's old addresses and treats a new address already
	 * present as a conflict. It can hold duplicates, one per trunk group member given the same
	 * address.
	 */
	Vector<String> curIPList = new Vector<String>();
	JPanel jPanel11 = new JPanel();
	JButton bt_apply = new JButton();
	FlowLayout flowLayout2 = new FlowLayout();
	/**
	 * Radio button icons loaded once in jbInit (normal, selected, pressed, rollover,
	 * rollover-selected) and applied to every radio button, including those initValue and refresh
	 * recreate.
	 */
	Icon rb, rbs, rbp, rbr, rbrs;
	
	/**
	 * COM port settings in the same cur/sel scheme as the LAN arrays: cur is what the device
	 * reported, clamped to at least 0, sel is changed by the two combo listeners, and CfgCOMPort
	 * sends each pair that differs. Baud values are combo indexes, not device codes.
	 */
	int curEmulationOfCom1 = 0;
	int curEmulationOfCom2 = 0;
	int curBaudOfCom1 = 0;
	int curBaudOfCom2 = 0;
	
	int selEmulationOfCom1 = 0;
	int selEmulationOfCom2 = 0;
	int selBaudOfCom1 = 0;
	int selBaudOfCom2 = 0;
	
	/**
	 * Message helper taken from parent in the constructor; used for the confirmations and result
	 * messages of the apply and iSNS handlers.
	 */
	JOptionPanel msg;
	
	CommunicationParamPanel_rb_lan_actionAdapter rb_lan_actionAdapters[] = null;
	
	/**
	 * Result array of CfgIP, written by its background worker and returned to
	 * bt_apply_actionPerformed; the index meanings are given above CfgIP.
	 */
	boolean cfgIPRetVal[] = new boolean[3];
	
	/**
	 * Builds the widgets, then loads device data. The order matters: jbInit creates the text
	 * fields and buttons that refresh fills, and refresh sets ctlrSlot and relabels through the
	 * LAN button click. Any exception is only printed, which leaves a partly built panel.
	 */
	public CommunicationParamPanel(MainFrame parent)
	{
		this.parent = parent;
		msg = this.parent.msg;
		
		try
		{

			// jbInit already calls initValue, which runs setParameter; refresh then updates the
			// cached device parameters and runs setParameter again with fresh data.
			jbInit();
			refresh();
						
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Copies the cached controller parameters into the cur and sel fields, and rebuilds curIPList
	 * and the iSNS list. It does not call ctlrParameter.update(); refresh does that first when new
	 * data is needed. Afterwards every sel value equals its cur value, so any pending UI choice is
	 * dropped.
	 */
	void setParameter()
	{
		/* RS232 Port */
		Vector rs232Parameter = parent.getCurrentDevice().ctlrParameter.getRs232Parameter();
		
		//---RS232 Setting---
		if(rs232Parameter.size() < 2)
		{
			// With only one COM entry the COM 2 button is hidden, and the COM 2 cur and sel fields
			// keep whatever they held before.
			rb_rs232_2.setVisible(false);
		}

		int[][] rs232Values = new int[rs232Parameter.size()][];
		
		// Entry 0 is read without a size check, so the device must report at least one RS-232
		// port. Each entry is an int array with the emulation index at [0] and the baud code at
		// [1].
		rs232Values[0] = (int[])(int[]) rs232Parameter.elementAt(0);
		curEmulationOfCom1 = rs232Values[0][0];
		// The baud code is shifted down by 3 to become a combo index and written back into the
		// same array object. Example: code 5 becomes index 2, which is 9600 in the dummy list;
		// CfgCOMPort adds the 3 back before sending.
		rs232Values[0][1] = rs232Values[0][1] - 3;
		curBaudOfCom1 = rs232Values[0][1];
		selEmulationOfCom1 = curEmulationOfCom1;
		selBaudOfCom1 = curBaudOfCom1;
		if(rs232Parameter.size()>1)
		{
			rs232Values[1] = (int[])(int[]) rs232Parameter.elementAt(1);
			curEmulationOfCom2 = rs232Values[1][0];
			rs232Values[1][1] = rs232Values[1][1] - 3;
			curBaudOfCom2 = rs232Values[1][1];
			selEmulationOfCom2 = curEmulationOfCom2;
			selBaudOfCom2 = curBaudOfCom2;
		}
		
		// Only the cur values are clamped to 0 so they are usable combo indexes; the sel values
		// were copied before this point and keep the unclamped number.
		if(curEmulationOfCom1 < 0)
			curEmulationOfCom1 = 0;
		if(curBaudOfCom1 < 0)
			curBaudOfCom1 = 0;
		
		if(curEmulationOfCom2 < 0)
			curEmulationOfCom2 = 0;
		if(curBaudOfCom2 < 0)
			curBaudOfCom2 = 0;
		
		Vector networkParameter = parent.getCurrentDevice().ctlrParameter.getNetworkParameter();
		// lanCount follows the record count and every per-port array is reallocated below, so all
		// indexes stay in step with rbutLan once initValue or refresh rebuilds the buttons.
		lanCount = networkParameter.size();
		
		//--Corresponding to lanCount
		phyChNo = new int[lanCount];
		
		curNetTypeOfLan = new int[lanCount];
		selNetTypeOfLan = new int[lanCount];
		
		curV6NetTypeOfLan = new int[lanCount];
		selV6NetTypeOfLan = new int[lanCount];
		
		curIpAddressOfLan = new String[lanCount];
		curSubnetOfLan = new String[lanCount];
		curGatewayOfLan = new String[lanCount];
		
		curV6IpAddressOfLan = new String[lanCount];
		curV6SubnetOfLan = new String[lanCount];
		curV6GatewayOfLan = new String[lanCount];
		
		curRedundantIpAddressOfLan = new String[lanCount];
		curRedundantSubnetOfLan = new String[lanCount];
		curRedundantGatewayOfLan = new String[lanCount];
		
		curV6RedundantIpAddressOfLan = new String[lanCount];
		curV6RedundantSubnetOfLan = new String[lanCount];
		curV6RedundantGatewayOfLan = new String[lanCount];
		
		selIpAddressOfLan = new String[lanCount];
		selSubnetOfLan = new String[lanCount];
		selGatewayOfLan = new String[lanCount];
		
		selV6IpAddressOfLan = new String[lanCount];
		selV6SubnetOfLan = new String[lanCount];
		selV6GatewayOfLan = new String[lanCount];
		
		selRedundantIpAddressOfLan = new String[lanCount];
		selRedundantSubnetOfLan = new String[lanCount];
		selRedundantGatewayOfLan = new String[lanCount];
		
		selV6RedundantIpAddressOfLan = new String[lanCount];
		selV6RedundantSubnetOfLan = new String[lanCount];
		selV6RedundantGatewayOfLan = new String[lanCount];
		
		macAddrOfLan = new String[lanCount];
		strManagePort = new String[lanCount];
		
		// curIPList is replaced rather than cleared, then refilled in the loop from every port's
		// non-empty addresses.
		curIPList = new Vector<String>();
		
		String[] lanFields;
		for(int i=0; i<networkParameter.size(); i++)
		{
			// Each record is a String array read by position: 0 IPv4 type, 1 MAC, 2 physical
			// channel, 3 management-port field, 5 IPv6 type, 11-13 IPv4, 14-16 IPv6, 17-19
			// redundant IPv4, 20-22 redundant IPv6. It needs at least 23 entries, and fields 0, 2
			// and 5 must parse as integers.
			lanFields= (String[])(String[]) networkParameter.elementAt(i);
			curNetTypeOfLan[i] = Integer.parseInt(lanFields[0]);
			curV6NetTypeOfLan[i] = Integer.parseInt(lanFields[5]); //5: IPv6 Config Type
			
			// After this replacement rb_lan_actionPerformed shows the port with the Disabled IPv6
			// button selected, since type 2 maps to rb_V6disable.
			if((curV6NetTypeOfLan[i] == 0)
					&& lanFields[14].equals("")
					&& lanFields[15].equals("")
					&& lanFields[16].equals(""))
			{
				//type 0 with all IPv6 fields empty is replaced by type 2
				curV6NetTypeOfLan[i] = 2;
			}
			macAddrOfLan[i] = lanFields[1];
			phyChNo[i] = Integer.parseInt(lanFields[2]);
			strManagePort[i] = lanFields[3];
			
			curIpAddressOfLan[i] = lanFields[11];
			curSubnetOfLan[i] = lanFields[12];
			curGatewayOfLan[i] = lanFields[13];
			// Each sel field starts equal to its cur field, so CfgIP sees no change on ports the
			// user did not edit.
			selNetTypeOfLan[i] = curNetTypeOfLan[i];
			selIpAddressOfLan[i] = curIpAddressOfLan[i];
			selSubnetOfLan[i] = curSubnetOfLan[i];
			selGatewayOfLan[i] = curGatewayOfLan[i];
			
			selV6NetTypeOfLan[i] = curV6NetTypeOfLan[i];
			curV6IpAddressOfLan[i] = lanFields[14];
			curV6SubnetOfLan[i] = lanFields[15];
			curV6GatewayOfLan[i] = lanFields[16];
			selV6IpAddressOfLan[i] = curV6IpAddressOfLan[i];
			selV6SubnetOfLan[i] = curV6SubnetOfLan[i];
			selV6GatewayOfLan[i] = curV6GatewayOfLan[i];
			
			curRedundantIpAddressOfLan[i] = lanFields[17];
			curRedundantSubnetOfLan[i] = lanFields[18];
			curRedundantGatewayOfLan[i] = lanFields[19];
			selRedundantIpAddressOfLan[i] = curRedundantIpAddressOfLan[i];
			selRedundantSubnetOfLan[i] = curRedundantSubnetOfLan[i];
			selRedundantGatewayOfLan[i] = curRedundantGatewayOfLan[i];
			
			curV6RedundantIpAddressOfLan[i] = lanFields[20];
			curV6RedundantSubnetOfLan[i] = lanFields[21];
			curV6RedundantGatewayOfLan[i] = lanFields[22];
			selV6RedundantIpAddressOfLan[i] = curV6RedundantIpAddressOfLan[i];
			selV6RedundantSubnetOfLan[i] = curV6RedundantSubnetOfLan[i];
			selV6RedundantGatewayOfLan[i] = curV6RedundantGatewayOfLan[i];
			
			// Empty strings are skipped, so unset addresses never take part in CfgIP's conflict
			// check.
			if(!"".equals(curIpAddressOfLan[i]))
				curIPList.add(curIpAddressOfLan[i]);
			if(!"".equals(curV6IpAddressOfLan[i]))
				curIPList.add(curV6IpAddressOfLan[i]);
			
			if(!"".equals(curRedundantIpAddressOfLan[i]))
				curIPList.add(curRedundantIpAddressOfLan[i]);
			if(!"".equals(curV6RedundantIpAddressOfLan[i]))
				curIPList.add(curV6RedundantIpAddressOfLan[i]);
		}
		
		Vector vector = new Vector();
		try
		{
			// If getIPs throws UnknownHostException, vector stays empty and the exception is only
			// printed.
			vector = new Vector(parent.getCurrentDevice().realDevice.getPage69().getIPs(true));
		}
		catch (UnknownHostException e)
		{
			e.printStackTrace();
		}
		// This call runs even when the lookup above failed, and then shows an empty list.
		ISNSIPs.setListData(vector);

		Object o = null;
		
		// The new list data has no selection, so the delete button starts disabled; the list's
		// selection listener enables it again.
		ISNSDelBtn.setEnabled(false);
	}


    
    /**
     * Builds every widget and layout, decides which optional sections exist from device
     * capabilities, wires the listeners and calls initValue to load data and create the LAN and
     * option buttons. Captions set before initValue are provisional: ctlrSlot is still 0 and
     * strManagePort is not loaded, so the slot titles are set again after initValue.
     */
    void jbInit() throws Exception 
    {
        // These fields must exist before initValue, which reads tf_ipAddress when choosing the
        // initial IPv4 mode.
        this.tf_ipAddress=new IPTextField(4,parent);
        this.tf_subnetMask=new IPTextField(4,parent);
        this.tf_gateway=new IPTextField(4,parent);
        
        this.tf_V6ipAddress=new IPTextField(6,parent);
        this.tf_V6gateway=new IPTextField(6,parent);
        
        this.tf_ipAddress_R=new IPTextField(4,parent);
        this.tf_subnetMask_R=new IPTextField(4,parent);
        this.tf_gateway_R=new IPTextField(4,parent);
        
        this.tf_V6ipAddress_R=new IPTextField(6,parent);
        this.tf_V6gateway_R=new IPTextField(6,parent);
        
        tabPaneIPVer.setTabPlacement(JTabbedPane.TOP);
        tabPaneIPVer.setBackground(MainFrame.secondBackground);
        tabPaneIPVer.setFont(new Font("Dialog", 1, 13));
        tabPaneIPVer.setForeground(SystemColor.textHighlight);
        // Switching tabs moves lanPortBox between the IPv4 and IPv6 panels through
        // jTabbedPane_IPVer_stateChanged.
        tabPaneIPVer.addChangeListener(new CommunicationnParamPanel_jTabbedPane1_changeAdapter(this));
        
        rb=parent.getImageIcon("radioButton_none");
        rbs=parent.getImageIcon("radioButton_select");
        rbp=parent.getImageIcon("radioButton_press");
        rbr=parent.getImageIcon("radioButton_mouseIn");
        rbrs=parent.getImageIcon("radioButton_mouseInAndSelect");
        
        this.jPanel13.setLayout(flowLayout10);
        flowLayout10.setAlignment(FlowLayout.LEFT);
       
        jPanel3.setLayout(borderLayout3);
        jPanel12.setLayout(borderLayout4);
        jPanel14.setLayout(borderLayout6);
        borderLayout4.setVgap(0);
        borderLayout3.setVgap(0);
        borderLayout6.setVgap(0);
        jPanel4.setLayout(verticalFlowLayout2);
        jPanel7.setLayout(borderLayout5);
        jPanel8.setLayout(flowLayout7);
        jPanel9.setLayout(flowLayout5);
        jPanel10.setLayout(flowLayout6);
        
        
        jPanel18.setLayout(flowLayout14);
        jPanel19.setLayout(flowLayout15);
        jPanel20.setLayout(flowLayout16);
        jPanel21.setLayout(flowLayout17);
        jPanel22.setLayout(flowLayout18);
        jPanel23.setLayout(flowLayout19);
        jPanel24.setLayout(flowLayout20);
        jPanel25.setLayout(flowLayout21);
        jPanel26.setLayout(flowLayout22);
        
        lanPortBox.setLayout(verticalFlowLayout3);
        verticalFlowLayout2.setHgap(10);
        verticalFlowLayout2.setVgap(0);
        jPanel4.setBackground(MainFrame.secondBackground);
        jPanel4.setDebugGraphicsOptions(0);
        jPanel4.setMaximumSize(new Dimension(95, 110));
        jPanel4.setMinimumSize(new Dimension(95, 110));
        jPanel4.setPreferredSize(new Dimension(95, 110));
        rb_none.setBackground(MainFrame.secondBackground);
        rb_none.setText(parent.getProperty("None"));
        rb_none.addActionListener(new CommunicationParamPanel_rb_none_actionAdapter(this));
        rb_bootp.setBackground(MainFrame.secondBackground);
        // BOOTP is shown selected when a port reports type 2, but the disabled button cannot be
        // picked by the user.
        rb_bootp.setEnabled(false);
        rb_bootp.setText(parent.getProperty("BOOTP"));
        rb_bootp.addActionListener(new CommunicationParamPanel_rb_bootp_actionAdapter(this));
        rb_rarp.setBackground(MainFrame.secondBackground);
        rb_rarp.setText(parent.getProperty("RARP"));
        rb_rarp.addActionListener(new CommunicationParamPanel_rb_rarp_actionAdapter(this));
        rb_dhcp.setBackground(MainFrame.secondBackground);
        rb_dhcp.setText(parent.getProperty("DHCP"));
        rb_dhcp.addActionListener(new CommunicationParamPanel_rb_dhcp_actionAdapter(this));
        rb_static.setBackground(MainFrame.secondBackground);
        rb_static.setText(parent.getProperty("Static"));
        rb_static.addActionListener(new CommunicationParamPanel_rb_static_actionAdapter(this));
        
        rb_V6dhcp.setBackground(MainFrame.secondBackground);
        rb_V6dhcp.setText(parent.getProperty("Auto"));
        rb_V6dhcp.addActionListener(new CommunicationParamPanel_rb_V6dhcp_actionAdapter(this));
        rb_V6static.setBackground(MainFrame.secondBackground);
        rb_V6static.setText(parent.getProperty("Static"));
        rb_V6static.addActionListener(new CommunicationParamPanel_rb_V6static_actionAdapter(this));
        rb_V6disable.setBackground(MainFrame.secondBackground);
        rb_V6disable.setText(parent.getProperty("Disabled"));
        rb_V6disable.addActionListener(new CommunicationParamPanel_rb_V6disable_actionAdapter(this));
        
        // On devices with a redundant address set, each label gets a slot title prefix so the
        // primary and _R rows of the same address can be told apart.
        if(parent.getCurrentDevice().realDevice.supportRedundantIP())
        {
        	// the first set of labels belongs to the controller in this slot
        	String ctrlAIPTitle="",ctrlBIPTitle="";
        	final int CONTROLLER_SLOT_A=0;
        	if(ctlrSlot==CONTROLLER_SLOT_A)
        	{
        		ctrlAIPTitle=parent.getProperty("cfgParaPaneIpSlotA");
        		ctrlBIPTitle=parent.getProperty("cfgParaPaneIpSlotB");
        	}
        	else
        	{
        		ctrlAIPTitle=parent.getProperty("cfgParaPaneIpSlotB");
        		ctrlBIPTitle=parent.getProperty("cfgParaPaneIpSlotA");
        	}
        	l_ipAddress.setText(ctrlAIPTitle+" "+parent.getProperty("cfgParaPaneIpAddr")+": ");
            l_subnetMask.setText(ctrlAIPTitle+" "+parent.getProperty("cfgParaPaneIpSubMask")+": ");
            l_gateway.setText(ctrlAIPTitle+" "+parent.getProperty("cfgParaPaneIpGeteway")+": ");
            l_V6ipAddress.setText(ctrlAIPTitle+" "+parent.getProperty("cfgParaPaneIpv6Addr")+": ");
            l_V6subnetMask.setText(ctrlAIPTitle+" "+parent.getProperty("cfgParaPanePrefixLen")+": ");
            l_V6gateway.setText(ctrlAIPTitle+" "+parent.getProperty("cfgParaPaneIpV6Route")+": ");
            
            l_ipAddress_R.setText(ctrlBIPTitle+" "+parent.getProperty("cfgParaPaneIpAddr")+": ");
            l_subnetMask_R.setText(ctrlBIPTitle+" "+parent.getProperty("cfgParaPaneIpSubMask")+": ");
            l_gateway_R.setText(ctrlBIPTitle+" "+parent.getProperty("cfgParaPaneIpGeteway")+": ");
            l_V6ipAddress_R.setText(ctrlBIPTitle+" "+parent.getProperty("cfgParaPaneIpv6Addr")+": ");
            l_V6subnetMask_R.setText(ctrlBIPTitle+" "+parent.getProperty("cfgParaPanePrefixLen")+": ");
            l_V6gateway_R.setText(ctrlBIPTitle+" "+parent.getProperty("cfgParaPaneIpV6Route")+": ");
        }
        else
        {
        	l_ipAddress.setText(parent.getProperty("cfgParaPaneIpAddr") + ": ");
            l_subnetMask.setText(parent.getProperty("cfgParaPaneIpSubMask") + ": ");
            l_gateway.setText(parent.getProperty("cfgParaPaneIpGeteway") + ": ");
            l_V6ipAddress.setText(parent.getProperty("cfgParaPaneIpv6Addr") + ": ");
            l_V6subnetMask.setText(parent.getProperty("cfgParaPanePrefixLen") + ": ");
            l_V6gateway.setText(parent.getProperty("cfgParaPaneIpV6Route") + ": ");
        	l_ipAddress_R.setText(parent.getProperty("cfgParaPaneIpAddr") + ": ");
        	l_subnetMask_R.setText(parent.getProperty("cfgParaPaneIpSubMask") + ": ");
        	l_gateway_R.setText(parent.getProperty("cfgParaPaneIpGeteway") + ": ");
        	l_V6ipAddress_R.setText(parent.getProperty("cfgParaPaneIpv6Addr") + ": ");
        	l_V6subnetMask_R.setText(parent.getProperty("cfgParaPanePrefixLen") + ": ");
        	l_V6gateway_R.setText(parent.getProperty("cfgParaPaneIpV6Route") + ": ");
        }
        // Labels have fixed widths, 230 pixels for IPv4 and 250 for IPv6, so the fields in the
        // 400-pixel rows line up.
        l_ipAddress.setMaximumSize(new Dimension(230, 20));
        l_ipAddress.setMinimumSize(new Dimension(230, 20));
        l_ipAddress.setPreferredSize(new Dimension(230, 20));
        l_subnetMask.setMaximumSize(new Dimension(230, 20));
        l_subnetMask.setMinimumSize(new Dimension(230, 20));
        l_subnetMask.setPreferredSize(new Dimension(230, 20));
        l_gateway.setMaximumSize(new Dimension(230, 20));
        l_gateway.setMinimumSize(new Dimension(230, 20));
        l_gateway.setPreferredSize(new Dimension(230, 20));
        
        l_V6ipAddress.setMaximumSize(new Dimension(250, 20));
        l_V6ipAddress.setMinimumSize(new Dimension(250, 20));
        l_V6ipAddress.setPreferredSize(new Dimension(250, 20));
        l_V6subnetMask.setMaximumSize(new Dimension(250, 20));
        l_V6subnetMask.setMinimumSize(new Dimension(250, 20));
        l_V6subnetMask.setPreferredSize(new Dimension(250, 20));
        l_V6gateway.setMaximumSize(new Dimension(250, 20));
        l_V6gateway.setMinimumSize(new Dimension(250, 20));
        l_V6gateway.setPreferredSize(new Dimension(250, 20));
        
        
        l_ipAddress_R.setMaximumSize(new Dimension(230, 20));
        l_ipAddress_R.setMinimumSize(new Dimension(230, 20));
        l_ipAddress_R.setPreferredSize(new Dimension(230, 20));
        l_subnetMask_R.setMaximumSize(new Dimension(230, 20));
        l_subnetMask_R.setMinimumSize(new Dimension(230, 20));
        l_subnetMask_R.setPreferredSize(new Dimension(230, 20));
        l_gateway_R.setMaximumSize(new Dimension(230, 20));
        l_gateway_R.setMinimumSize(new Dimension(230, 20));
        l_gateway_R.setPreferredSize(new Dimension(230, 20));
        
        l_V6ipAddress_R.setMaximumSize(new Dimension(250, 20));
        l_V6ipAddress_R.setMinimumSize(new Dimension(250, 20));
        l_V6ipAddress_R.setPreferredSize(new Dimension(250, 20));
        l_V6subnetMask_R.setMaximumSize(new Dimension(250, 20));
        l_V6subnetMask_R.setMinimumSize(new Dimension(250, 20));
        l_V6subnetMask_R.setPreferredSize(new Dimension(250, 20));
        l_V6gateway_R.setMaximumSize(new Dimension(250, 20));
        l_V6gateway_R.setMinimumSize(new Dimension(250, 20));
        l_V6gateway_R.setPreferredSize(new Dimension(250, 20));
        
        
        flowLayout7.setAlignment(FlowLayout.LEFT);
        flowLayout7.setHgap(0);
        flowLayout7.setVgap(0);
        
        
        flowLayout5.setAlignment(FlowLayout.LEFT);
        flowLayout5.setHgap(0);
        flowLayout5.setVgap(0);
        flowLayout6.setAlignment(FlowLayout.LEFT);
        flowLayout6.setHgap(0);
        flowLayout6.setVgap(0);
        
        jPanel32.setLayout(flowLayout23);
        jPanel2.setLayout(flowLayout8);
        flowLayout8.setAlignment(FlowLayout.LEFT);
        flowLayout8.setHgap(0);
        flowLayout8.setVgap(0);
        
        flowLayout14.setAlignment(FlowLayout.LEFT);
        flowLayout14.setHgap(0);
        flowLayout14.setVgap(0);
        flowLayout15.setAlignment(FlowLayout.LEFT);
        flowLayout15.setHgap(0);
        flowLayout15.setVgap(0);
        flowLayout16.setAlignment(FlowLayout.LEFT);
        flowLayout16.setHgap(0);
        flowLayout16.setVgap(0);
        flowLayout17.setAlignment(FlowLayout.LEFT);
        flowLayout17.setHgap(0);
        flowLayout17.setVgap(0);
        flowLayout18.setAlignment(FlowLayout.LEFT);
        flowLayout18.setHgap(0);
        flowLayout18.setVgap(0);
        flowLayout19.setAlignment(FlowLayout.LEFT);
        flowLayout19.setHgap(0);
        flowLayout19.setVgap(0);
        flowLayout20.setAlignment(FlowLayout.LEFT);
        flowLayout20.setHgap(0);
        flowLayout20.setVgap(0);
        flowLayout21.setAlignment(FlowLayout.LEFT);
        flowLayout21.setHgap(0);
        flowLayout21.setVgap(0);
        flowLayout22.setAlignment(FlowLayout.LEFT);
        flowLayout22.setHgap(0);
        flowLayout22.setVgap(0);
        flowLayout23.setAlignment(FlowLayout.LEFT);
        flowLayout23.setHgap(0);
        flowLayout23.setVgap(0);
        
        tf_ipAddress.setMinimumSize(new Dimension(120, 24));
        tf_ipAddress.setPreferredSize(new Dimension(120, 24));
        tf_subnetMask.setMinimumSize(new Dimension(120, 24));
        tf_subnetMask.setPreferredSize(new Dimension(120, 24));
        tf_gateway.setMinimumSize(new Dimension(120, 24));
        tf_gateway.setPreferredSize(new Dimension(120, 24));
        
        tf_V6ipAddress.setMinimumSize(new Dimension(250, 24));
        tf_V6ipAddress.setPreferredSize(new Dimension(250, 24));
        tf_V6subnetMask.setMinimumSize(new Dimension(40, 24));
        tf_V6subnetMask.setPreferredSize(new Dimension(40, 24));
        tf_V6gateway.setMinimumSize(new Dimension(250, 24));
        tf_V6gateway.setPreferredSize(new Dimension(250, 24));
        
        tf_ipAddress_R.setMinimumSize(new Dimension(120, 24));
        tf_ipAddress_R.setPreferredSize(new Dimension(120, 24));
        tf_subnetMask_R.setMinimumSize(new Dimension(120, 24));
        tf_subnetMask_R.setPreferredSize(new Dimension(120, 24));
        tf_gateway_R.setMinimumSize(new Dimension(120, 24));
        tf_gateway_R.setPreferredSize(new Dimension(120, 24));
        
        tf_V6ipAddress_R.setMinimumSize(new Dimension(250, 24));
        tf_V6ipAddress_R.setPreferredSize(new Dimension(250, 24));
        tf_V6subnetMask_R.setMinimumSize(new Dimension(40, 24));
        tf_V6subnetMask_R.setPreferredSize(new Dimension(40, 24));
        tf_V6gateway_R.setMinimumSize(new Dimension(250, 24));
        tf_V6gateway_R.setPreferredSize(new Dimension(250, 24));

        verticalFlowLayout3.setHgap(0);
        jPanel7.setBackground(MainFrame.secondBackground);
        rs232Box.setLabel(parent.getProperty("cfgParaPaneIpRs232Port"));
        rs232Box.setLayout(borderLayout1);
        jPanel12.setBackground(MainFrame.secondBackground);
        jPanel14.setBackground(MainFrame.secondBackground);
        jPanel3.setBackground(MainFrame.secondBackground);
        jPanel13.setBackground(MainFrame.secondBackground);
        flowLayout3.setVgap(0);
        flowLayout3.setHgap(0);
        flowLayout3.setAlignment(FlowLayout.LEFT);
        rs232PortBox.setLayout(verticalFlowLayout6);
        rs232PortBox.setLabel(parent.getProperty("COM") + " 1");
        jPanel6.setLayout(flowLayout4);
        jPanel6.setBackground(MainFrame.secondBackground);
        jPanel6.setMinimumSize(new Dimension(345, 26));
        jPanel6.setPreferredSize(new Dimension(345, 26));
        verticalFlowLayout6.setHgap(0);
        verticalFlowLayout6.setVgap(0);
        cb_baudrate.setPreferredSize(new Dimension(120, 26));
        cb_baudrate.setMinimumSize(new Dimension(120, 26));
        // Emulation index 0 is Disabled and 1 Enabled; the index itself is the value held in
        // cur/selEmulationOfCom1/2 and passed to setRs232Termination by CfgCOMPort.
        cb_rs232Emulation.addItem(parent.getProperty("Disabled"));
        cb_rs232Emulation.addItem(parent.getProperty("Enabled"));
        // makeItemStrings must fill the items before an index is selected; curBaudOfCom1 is still
        // 0 here because setParameter has not run yet.
        cb_baudrate.makeItemStrings();
        cb_baudrate.setSelectedIndex(curBaudOfCom1);
        // The listener is attached after the initial selection, so that selection does not write
        // into selBaudOfCom1.
        cb_baudrate.addActionListener(new CommunicationParamPanel_cb_baudrate_actionAdapter(this));
        flowLayout4.setVgap(0);
        flowLayout4.setHgap(0);
        flowLayout4.setAlignment(FlowLayout.LEFT);
        l_baudrate.setText(parent.getProperty("cfgParaPaneBaudRate") + ": ");
        l_baudrate.setPreferredSize(new Dimension(150, 20));
        l_baudrate.setMinimumSize(new Dimension(150, 20));
        l_baudrate.setMaximumSize(new Dimension(150, 20));
        jPanel5.setLayout(flowLayout3);
        jPanel5.setBackground(MainFrame.secondBackground);
        jPanel5.setMinimumSize(new Dimension(345, 26));
        jPanel5.setPreferredSize(new Dimension(345, 26));
        cb_rs232Emulation.setPreferredSize(new Dimension(120, 26));
        cb_rs232Emulation.setMinimumSize(new Dimension(120, 26));
        cb_rs232Emulation.addActionListener(new CommunicationParamPanel_cb_rs232Emulation_actionAdapter(this));
        l_rs232Emulation.setText(parent.getProperty("cfgParaPaneTermEmu") + ": ");
        l_rs232Emulation.setPreferredSize(new Dimension(150, 20));
        l_rs232Emulation.setMinimumSize(new Dimension(150, 20));
        l_rs232Emulation.setMaximumSize(new Dimension(150, 20));
        jPanel1.setLayout(verticalFlowLayout5);
        jPanel1.setBackground(MainFrame.secondBackground);
        jPanel1.setMaximumSize(new Dimension(95, 80));
        jPanel1.setMinimumSize(new Dimension(95, 80));
        jPanel1.setPreferredSize(new Dimension(95, 80));
        rb_rs232_2.setBackground(MainFrame.secondBackground);
        rb_rs232_2.setPreferredSize(new Dimension(70, 20));
        rb_rs232_2.setMinimumSize(new Dimension(70, 20));
        rb_rs232_2.setMaximumSize(new Dimension(70, 20));
        rb_rs232_2.setText(parent.getProperty("COM") + " 2");
        rb_rs232_2.addActionListener(new CommunicationParamPanel_rb_rs232_2_actionAdapter(this));
        verticalFlowLayout5.setHgap(10);
        verticalFlowLayout5.setVgap(0);
        rb_rs232_1.setBackground(MainFrame.secondBackground);
        rb_rs232_1.setPreferredSize(new Dimension(70, 20));
        rb_rs232_1.setMinimumSize(new Dimension(70, 20));
        rb_rs232_1.setMaximumSize(new Dimension(70, 20));
        // COM 1 starts selected, matching the 'COM 1' caption of rs232PortBox that the combo
        // listeners compare against.
        rb_rs232_1.setSelected(true);
        rb_rs232_1.setText(parent.getProperty("COM") + " 1");
        rb_rs232_1.addActionListener(new CommunicationParamPanel_rb_rs232_1_actionAdapter(this));
        
        bt_apply.setBackground(MainFrame.buttonColor);
        bt_apply.setActionCommand(parent.getProperty("ButApply"));
        bt_apply.setText(parent.getProperty("ButApply"));
        bt_apply.addActionListener(new CommunicationParamPanel_bt_apply_actionAdapter(this));
        jPanel11.setLayout(flowLayout2);
        flowLayout2.setAlignment(FlowLayout.CENTER);
        flowLayout2.setHgap(0);
        flowLayout2.setVgap(0);
        
        setBackground(MainFrame.secondBackground);
        setEnabled(true);
        setMinimumSize(new Dimension(489, 320));
        jPanel32.setBackground(MainFrame.secondBackground);
        jPanel32.setDebugGraphicsOptions(0);
        jPanel32.setMinimumSize(new Dimension(345, 24));
        jPanel32.setPreferredSize(new Dimension(345, 24));
        jPanel2.setBackground(MainFrame.secondBackground);
        jPanel2.setDebugGraphicsOptions(0);
        jPanel2.setMinimumSize(new Dimension(345, 24));
        jPanel2.setPreferredSize(new Dimension(345, 24));
        jPanel8.setBackground(MainFrame.secondBackground);
        jPanel8.setDebugGraphicsOptions(0);
        jPanel8.setMinimumSize(new Dimension(400, 24));
        jPanel8.setPreferredSize(new Dimension(400, 24));
        jPanel9.setBackground(MainFrame.secondBackground);
        jPanel9.setDebugGraphicsOptions(0);
        jPanel9.setMinimumSize(new Dimension(400, 24));
        jPanel9.setPreferredSize(new Dimension(400, 24));
        
        jPanel10.setBackground(MainFrame.secondBackground);
        jPanel10.setDebugGraphicsOptions(0);
        jPanel10.setMinimumSize(new Dimension(400, 24));
        jPanel10.setPreferredSize(new Dimension(400, 24));
        
        jPanel18.setBackground(MainFrame.secondBackground);
        jPanel18.setDebugGraphicsOptions(0);
        jPanel18.setMinimumSize(new Dimension(400, 24));
        jPanel18.setPreferredSize(new Dimension(400, 24));
        
        jPanel19.setBackground(MainFrame.secondBackground);
        jPanel19.setDebugGraphicsOptions(0);
        jPanel19.setMinimumSize(new Dimension(400, 24));
        jPanel19.setPreferredSize(new Dimension(400, 24));
        
        jPanel20.setBackground(MainFrame.secondBackground);
        jPanel20.setDebugGraphicsOptions(0);
        jPanel20.setMinimumSize(new Dimension(400, 24));
        jPanel20.setPreferredSize(new Dimension(400, 24));
        
        
        jPanel21.setBackground(MainFrame.secondBackground);
        jPanel21.setDebugGraphicsOptions(0);
        jPanel21.setMinimumSize(new Dimension(400, 24));
        jPanel21.setPreferredSize(new Dimension(400, 24));
        
        jPanel22.setBackground(MainFrame.secondBackground);
        jPanel22.setDebugGraphicsOptions(0);
        jPanel22.setMinimumSize(new Dimension(400, 24));
        jPanel22.setPreferredSize(new Dimension(400, 24));
        
        jPanel23.setBackground(MainFrame.secondBackground);
        jPanel23.setDebugGraphicsOptions(0);
        jPanel23.setMinimumSize(new Dimension(400, 24));
        jPanel23.setPreferredSize(new Dimension(400, 24));
        
        jPanel24.setBackground(MainFrame.secondBackground);
        jPanel24.setDebugGraphicsOptions(0);
        jPanel24.setMinimumSize(new Dimension(400, 24));
        jPanel24.setPreferredSize(new Dimension(400, 24));
        
    
        jPanel25.setBackground(MainFrame.secondBackground);
        jPanel25.setDebugGraphicsOptions(0);
        jPanel25.setMinimumSize(new Dimension(400, 24));
        jPanel25.setPreferredSize(new Dimension(400, 24));
        
        jPanel26.setBackground(MainFrame.secondBackground);
        jPanel26.setDebugGraphicsOptions(0);
        jPanel26.setMinimumSize(new Dimension(400, 24));
        jPanel26.setPreferredSize(new Dimension(400, 24));
        
        jPanel11.setBackground(MainFrame.secondBackground);
        jPanel2.add(rb_static, null);
        jPanel2.add(rb_dhcp, null);
        jPanel2.add(rb_rarp, null);
        jPanel2.add(rb_bootp, null);
        jPanel2.add(rb_none, null);
        
        jPanel32.add(rb_V6static,null);
        jPanel32.add(rb_V6dhcp,null);
        jPanel32.add(rb_V6disable,null);
        
        
        // rb_none stays hidden but remains in groupNetworkType, so selecting it in code deselects
        // the visible IPv4 mode buttons.
        rb_none.setVisible(false);
        this.setLayout(verticalFlowLayout1);
        networkBox.setLabel(parent.getProperty("cfgParaPaneNetInterface"));
        networkBox.setLayout(borderLayout2);
        // The network protocol section needs both the frame flag and the device check. Its group
        // box and panel are built either way, so refresh and setText can call netProtPanel without
        // checking the flag.
        if((parent.support361FW)&&(parent.getCurrentDevice().showNetProtocal()))
        	this.isNetProtEnable=true;
        else
        	this.isNetProtEnable=false;
    	this.netProtGBox=new GroupBox();
    	this.netProtGBox.setLayout(new VerticalFlowLayout());
    	this.netProtGBox.setLabel(parent.getProperty("NetProtocal_Protocal"));
    	this.netProtPanel=new NetworkProtocalPanel(parent);
    	this.netProtGBox.add(netProtPanel);
		ISNSGroup.setLayout(new FlowLayout(FlowLayout.LEFT));
		ISNSGroup.setLabel(parent.getProperty("cfgParaPaneISNS"));
		ISNSIPs.setModel(new DefaultListModel<>());
		ISNSIPs.setBorder(BorderFactory.createTitledBorder(parent.getProperty("cfgParaPaneISNS_ServerList")));
		ISNSIPs.setMinimumSize(new Dimension(150,100));
		ISNSIPs.setPreferredSize(new Dimension(150,100));
		ISNSIPs.setMaximumSize(new Dimension(150,100));
		ISNSIPs.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Enables the delete button only for a real user selection in the server list.
		ISNSIPs.addListSelectionListener(new ListSelectionListener()
		{
			@Override
			public void valueChanged(ListSelectionEvent event)
			{
				// Ignores events while the list lacks focus, so refilling the list in setParameter
				// or refresh does not enable the delete button.
				if((event==null)|(!ISNSIPs.isFocusOwner()))
					return;
				if(ISNSIPs.getSelectedIndex()>=0)
					ISNSDelBtn.setEnabled(true);
				else
					ISNSDelBtn.setEnabled(false);
			}
		});
		ISNSBtns.setLayout(new VerticalFlowLayout());
		ISNSBtns.setBackground(MainFrame.secondBackground);
		ISNSAddBtn.setText(parent.getProperty("cfgParaPaneISNS_AddAServerIP"));
		ISNSDelBtn.setText(parent.getProperty("cfgParaPaneISNS_DelAServerIP"));
		ISNSDelBtn.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent event)
			{
				if(0==msg.showConfirmDialog(parent.getProperty("cfgParaPaneISNS_askAServerIP"),parent.getProperty("notificationDialogTitle_Question"),JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE))
				{
					// The selection is read after the user confirms; with nothing selected the
					// handler returns without a device call.
					int selLoc=ISNSIPs.getSelectedIndex();
					if(selLoc<0)
						return;
					String selectedIP=(String)ISNSIPs.getSelectedValue();
					try
					{
						// The delete request is built by page 69: an address that passes
						// isValidIPV4 uses the false flag, any other address passing isValidIp the
						// true flag, and setPageData sends it.
						if(MainFrame.isValidIPV4(selectedIP))
						{
							parent.getCurrentDevice().realDevice.setPageData(parent.getCurrentDevice().realDevice.getPage69().getDelIPPageData(false, selectedIP));
						}
						else if(MainFrame.isValidIp(selectedIP))
						{
							parent.getCurrentDevice().realDevice.setPageData(parent.getCurrentDevice().realDevice.getPage69().getDelIPPageData(true, selectedIP));
						}
						msg.showMessageDialog(parent.getProperty("cfgParaPaneMsg_2"));
					} catch (AgentException e)
					{
						e.printStackTrace();
					} catch (EIException e)
					{
						e.printStackTrace();
					}catch (UnknownHostException e)
					{
						e.printStackTrace();
					}
				}
				parent.toStoreNVRAM=true;
			}
			
		});
		ISNSAddBtn.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent event)
			{
				// Asks for one address; cancelling leaves without touching the device, and an
				// address rejected by isValidIp shows an error and stops before any device call.
				DialogInput inputDialog=new DialogInput(parent,parent.getProperty("cfgParaPaneISNS_AddAServerIP"),parent.getProperty("cfgParaPaneISNS_IPAddress"));
				String DNS = inputDialog.Show()[0];
				if(inputDialog.flagCancel)
					return;
				if(!MainFrame.isValidIp(DNS))
				{
					msg.showMessageDialog(parent.getProperty("Msg_Error_InvalidIP")+"!",parent.getProperty("MessageTitleError"),JOptionPane.ERROR_MESSAGE);
					return;
				}
				try
				{
					// IPv4 addresses are sent with the false flag and other valid addresses with
					// true, the same split the delete handler uses.
					if(MainFrame.isValidIPV4(DNS))
					{
						parent.getCurrentDevice().realDevice.setPageData(parent.getCurrentDevice().realDevice.getPage69().getAddIPPageData(false, DNS));
					}
					else if(MainFrame.isValidIp(DNS))
					{
						parent.getCurrentDevice().realDevice.setPageData(parent.getCurrentDevice().realDevice.getPage69().getAddIPPageData(true, DNS));
					}
					msg.showMessageDialog(parent.getProperty("cfgParaPaneMsg_2"));
				}
				catch (Exception e) 
				{
					// Any failure from building the page or from setPageData shows the add-failed
					// message and returns before toStoreNVRAM is set.
					Tool.printDebugMsg(e);
					msg.showMessageDialog(parent.getProperty("cfgParaPaneISNS_Msg_AddIPFail")+"!",parent.getProperty("MessageTitleError"),JOptionPane.ERROR_MESSAGE);
					return;
				}
				parent.toStoreNVRAM=true;
			}
		});
		// The iSNS section needs an iSCSI device that also reports iSNS support.
		if(parent.getCurrentDevice().realDevice.isISCSI()&&parent.getCurrentDevice().realDevice.supportISNS())
			this.isISNSEnable=true;
		else
			this.isISNSEnable=false;
		this.ISNSDelBtn.setEnabled(false);
		ISNSBtns.add(ISNSAddBtn,null);
		ISNSBtns.add(ISNSDelBtn,null);
		ISNSGroup.add(new JScrollPane(ISNSIPs),null);
		ISNSGroup.add(ISNSBtns,null);
        if(parent.getCurrentDevice().realDevice.isSupportTrunkGroup()){istgEnable=true;}
        else{istgEnable=false;}
        // The trunk group panel is built even when unsupported, since refresh and setText call
        // tgPanel without checking istgEnable.
        this.tgPanel=new TrunkGroupPanel(parent);
        tgGBox.setLayout(new VerticalFlowLayout());
        tgGBox.setLabel(parent.getProperty("trunkGroupRadioButton"));
        tgGBox.add(tgPanel);
        
        // MCS groups need IQN support on the device, iSCSI group support on the real device, and
        // parent.isKeyShowSupport() to be false.
        if((parent.getCurrentDevice().supportIscsiIQN())&&(!parent.isKeyShowSupport())&&(parent.getCurrentDevice().realDevice.supportIscsiGroup()))
        	this.isMcsGrpEnable=true;
        else
        	this.isMcsGrpEnable=false;
        mcsGrpGBox.setLayout(new VerticalFlowLayout());
        mcsGrpGBox.setLabel(parent.getProperty("hostChannelListPanelGroupTab"));
        if(this.isMcsGrpEnable)
        {
        	this.mcsGrpPanel=new McsGrpPanel(parent);
        	mcsGrpGBox.add(mcsGrpPanel);
        }
        // The option row jPanel13 appears only when at least one optional section is available;
        // with none, the COM/network view is the only one.
        if(isISNSEnable||this.istgEnable||this.isNetProtEnable||this.isMcsGrpEnable){	add(jPanel13, null);}
        add(rs232Box, null);
        add(networkBox, null);
        networkBox.add(jPanel3,BorderLayout.CENTER);
        jPanel3.add(jPanel4, BorderLayout.WEST);
        tabPaneIPVer.removeAll();
        // With IPv6 support the address box sits inside an IPV4/IPV6 tab pane; without it jPanel12
        // is placed directly and only the IPv4 rows can be reached.
        if(this.parent.getCurrentDevice().realDevice.supportIPV6())
        {
        	jPanel3.add(this.tabPaneIPVer, BorderLayout.CENTER);
            tabPaneIPVer.add(jPanel12,"IPV4");
            tabPaneIPVer.add(jPanel14,"IPV6");
            jPanel12.add(this.lanPortBox, BorderLayout.CENTER);
         }
        else
        {
        	jPanel3.add(jPanel12, BorderLayout.CENTER);
            jPanel12.add(this.lanPortBox, BorderLayout.CENTER);
        }
        // The redundant rows are always in the layout and are hidden on devices without a
        // redundant address set; rb_lan_actionPerformed toggles them again per port.
        jPanel18.setVisible(parent.getCurrentDevice().realDevice.supportRedundantIP());
        jPanel19.setVisible(parent.getCurrentDevice().realDevice.supportRedundantIP());
        jPanel20.setVisible(parent.getCurrentDevice().realDevice.supportRedundantIP());
        jPanel24.setVisible(parent.getCurrentDevice().realDevice.supportRedundantIP());
        jPanel25.setVisible(parent.getCurrentDevice().realDevice.supportRedundantIP());
        jPanel26.setVisible(parent.getCurrentDevice().realDevice.supportRedundantIP());
        
        // The IPv4 view starts populated: the mode button row, primary rows jPanel8 to jPanel10
        // and redundant rows jPanel18 to jPanel20. jTabbedPane_IPVer_stateChanged rebuilds this
        // list whenever the tab changes.
        lanPortBox.add(jPanel2, null);
        lanPortBox.add(jPanel8, null);
        lanPortBox.add(jPanel9, null);
        lanPortBox.add(jPanel10, null);
        lanPortBox.add(jPanel18, null);
        lanPortBox.add(jPanel19, null);
        lanPortBox.add(jPanel20, null);
        jPanel8.add(l_ipAddress, null);
        jPanel8.add(tf_ipAddress, null);
        jPanel9.add(l_subnetMask, null);
        jPanel9.add(tf_subnetMask, null);
        jPanel10.add(l_gateway, null);
        jPanel10.add(tf_gateway, null);
        
        jPanel21.add(l_V6ipAddress, null);
        jPanel21.add(tf_V6ipAddress, null);
        jPanel22.add(l_V6subnetMask, null);
        jPanel22.add(tf_V6subnetMask, null);
        jPanel23.add(l_V6gateway, null);
        jPanel23.add(tf_V6gateway, null);
        
        
        
        jPanel18.add(l_ipAddress_R, null);
        jPanel18.add(tf_ipAddress_R, null);
        jPanel19.add(l_subnetMask_R, null);
        jPanel19.add(tf_subnetMask_R, null);
        jPanel20.add(l_gateway_R, null);
        jPanel20.add(tf_gateway_R, null);
        
        jPanel24.add(l_V6ipAddress_R, null);
        jPanel24.add(tf_V6ipAddress_R, null);
        jPanel25.add(l_V6subnetMask_R, null);
        jPanel25.add(tf_V6subnetMask_R, null);
        jPanel26.add(l_V6gateway_R, null);
        jPanel26.add(tf_V6gateway_R, null);
        

        
        add(jPanel11, null);
        jPanel11.add(bt_apply, null);
        
        // Each ButtonGroup keeps one mode selected per address family; groupRs232 further down
        // does the same for the two COM buttons.
        groupNetworkType.add(this.rb_static);
        groupNetworkType.add(this.rb_dhcp);
        groupNetworkType.add(this.rb_rarp);
        groupNetworkType.add(this.rb_bootp);
        groupNetworkType.add(this.rb_none);
        
        groupV6NetworkType.add(this.rb_V6static);
        groupV6NetworkType.add(this.rb_V6dhcp);
        groupV6NetworkType.add(this.rb_V6disable);
        
        rs232Box.add(jPanel7, BorderLayout.CENTER);
        jPanel1.add(rb_rs232_1, null);
        jPanel1.add(rb_rs232_2, null);
        jPanel7.add(jPanel1, BorderLayout.WEST);
        jPanel7.add(rs232PortBox, BorderLayout.CENTER);
        jPanel5.add(l_baudrate, null);
        jPanel5.add(cb_baudrate, null);
        rs232PortBox.add(jPanel6, null);
        rs232PortBox.add(jPanel5, null);
        jPanel6.add(l_rs232Emulation, null);
        jPanel6.add(cb_rs232Emulation, null);
        groupRs232.add(rb_rs232_1);
        groupRs232.add(rb_rs232_2);
        this.rb_rs232_1.setIcon(rb);
        this.rb_rs232_1.setPressedIcon(rbp);
        this.rb_rs232_1.setRolloverIcon(rbr);
        this.rb_rs232_1.setRolloverSelectedIcon(rbrs);
        this.rb_rs232_1.setSelectedIcon(rbs);
        this.rb_rs232_2.setIcon(rb);
        this.rb_rs232_2.setPressedIcon(rbp);
        this.rb_rs232_2.setRolloverIcon(rbr);
        this.rb_rs232_2.setRolloverSelectedIcon(rbrs);
        this.rb_rs232_2.setSelectedIcon(rbs);
        this.rb_none.setIcon(rb);
        this.rb_none.setPressedIcon(rbp);
        this.rb_none.setRolloverIcon(rbr);
        this.rb_none.setRolloverSelectedIcon(rbrs);
        this.rb_none.setSelectedIcon(rbs);
        this.rb_bootp.setIcon(rb);
        this.rb_bootp.setPressedIcon(rbp);
        this.rb_bootp.setRolloverIcon(rbr);
        this.rb_bootp.setRolloverSelectedIcon(rbrs);
        this.rb_bootp.setSelectedIcon(rbs);
        this.rb_rarp.setIcon(rb);
        this.rb_rarp.setPressedIcon(rbp);
        this.rb_rarp.setRolloverIcon(rbr);
        this.rb_rarp.setRolloverSelectedIcon(rbrs);
        this.rb_rarp.setSelectedIcon(rbs);
        this.rb_dhcp.setIcon(rb);
        this.rb_dhcp.setPressedIcon(rbp);
        this.rb_dhcp.setRolloverIcon(rbr);
        this.rb_dhcp.setRolloverSelectedIcon(rbrs);
        this.rb_dhcp.setSelectedIcon(rbs);
        this.rb_static.setIcon(rb);
        this.rb_static.setPressedIcon(rbp);
        this.rb_static.setRolloverIcon(rbr);
        this.rb_static.setRolloverSelectedIcon(rbrs);
        this.rb_static.setSelectedIcon(rbs);
        this.rb_V6dhcp.setIcon(rb);
        this.rb_V6dhcp.setPressedIcon(rbp);
        this.rb_V6dhcp.setRolloverIcon(rbr);
        this.rb_V6dhcp.setRolloverSelectedIcon(rbrs);
        this.rb_V6dhcp.setSelectedIcon(rbs);
        this.rb_V6static.setIcon(rb);
        this.rb_V6static.setPressedIcon(rbp);
        this.rb_V6static.setRolloverIcon(rbr);
        this.rb_V6static.setRolloverSelectedIcon(rbrs);
        this.rb_V6static.setSelectedIcon(rbs);
        this.rb_V6disable.setIcon(rb);
        this.rb_V6disable.setPressedIcon(rbp);
        this.rb_V6disable.setRolloverIcon(rbr);
        this.rb_V6disable.setRolloverSelectedIcon(rbrs);
        this.rb_V6disable.setSelectedIcon(rbs);
        // initValue must run before the lines below: it fills strManagePort, which the caption
        // check reads, and creates rbCommOpt, whose first button is clicked next.
        initValue();
        // Clicking option 0 lays out the COM box, network box and apply button through
        // rb_CommOpt_actionPerformed, replacing the children added above.
        this.rbCommOpt[0].doClick();
        String ctrlAIPTitle="",ctrlBIPTitle="";
        // Slot titles are applied only when the device has redundant addresses and the current
        // port has an empty management-port field; management ports get plain captions.
        if(parent.getCurrentDevice().realDevice.supportRedundantIP()&&strManagePort[this.curLanIdx].equals(""))
        {
        	final int CONTROLLER_SLOT_A=0;
        	if(ctlrSlot==CONTROLLER_SLOT_A)
        	{
        		ctrlAIPTitle=parent.getProperty("cfgParaPaneIpSlotA");
        		ctrlBIPTitle=parent.getProperty("cfgParaPaneIpSlotB");
        	}
        	else
        	{
        		ctrlAIPTitle=parent.getProperty("cfgParaPaneIpSlotB");
        		ctrlBIPTitle=parent.getProperty("cfgParaPaneIpSlotA");
        	}
	    	l_ipAddress.setText(ctrlAIPTitle+" "+parent.getProperty("cfgParaPaneIpAddr")+":");
	    	l_subnetMask.setText(ctrlAIPTitle+" "+parent.getProperty("cfgParaPaneIpSubMask")+":");
	        l_gateway.setText(ctrlAIPTitle+" "+parent.getProperty("cfgParaPaneIpGeteway")+":");
	        l_V6ipAddress.setText(ctrlAIPTitle+" "+parent.getProperty("cfgParaPaneIpv6Addr")+":");
	        l_V6subnetMask.setText(ctrlAIPTitle+" "+parent.getProperty("cfgParaPanePrefixLen")+":");
	        l_V6gateway.setText(ctrlAIPTitle+" "+parent.getProperty("cfgParaPaneIpV6Route")+":");
	    
	        l_ipAddress_R.setText(ctrlBIPTitle+" "+parent.getProperty("cfgParaPaneIpAddr")+":");
	        l_subnetMask_R.setText(ctrlBIPTitle+" "+parent.getProperty("cfgParaPaneIpSubMask")+":");
	        l_gateway_R.setText(ctrlBIPTitle+" "+parent.getProperty("cfgParaPaneIpGeteway")+":");
	        l_V6ipAddress_R.setText(ctrlBIPTitle+" "+parent.getProperty("cfgParaPaneIpv6Addr")+":");
	        l_V6subnetMask_R.setText(ctrlBIPTitle+" "+parent.getProperty("cfgParaPanePrefixLen")+": ");
	        l_V6gateway_R.setText(ctrlBIPTitle+" "+parent.getProperty("cfgParaPaneIpV6Route")+":");
        }
        else
        {
        	l_ipAddress.setText(parent.getProperty("cfgParaPaneIpAddr")+":");
	    	l_subnetMask.setText(parent.getProperty("cfgParaPaneIpSubMask")+":");
	        l_gateway.setText(parent.getProperty("cfgParaPaneIpGeteway")+":");
	        l_V6ipAddress.setText(parent.getProperty("cfgParaPaneIpv6Addr")+":");
	        l_V6subnetMask.setText(parent.getProperty("cfgParaPanePrefixLen")+":");
	        l_V6gateway.setText(parent.getProperty("cfgParaPaneIpV6Route")+":");
	        
	        l_ipAddress_R.setText(parent.getProperty("cfgParaPaneIpAddr")+":");
	        l_subnetMask_R.setText(parent.getProperty("cfgParaPaneIpSubMask")+":");
	        l_gateway_R.setText(parent.getProperty("cfgParaPaneIpGeteway")+":");
	        l_V6ipAddress_R.setText(parent.getProperty("cfgParaPaneIpv6Addr")+":");
	        l_V6subnetMask_R.setText(parent.getProperty("cfgParaPanePrefixLen")+":");
	        l_V6gateway_R.setText(parent.getProperty("cfgParaPaneIpV6Route")+":");
        }
        // Without isKeyShowSupport the network protocol option and all COM controls are disabled;
        // bt_apply_actionPerformed skips CfgCOMPort under the same condition, so COM values cannot
        // be changed.
        if(!parent.isKeyShowSupport())
        {
        	if(this.rbCommOpt[1]!=null)
        		rbCommOpt[1].setEnabled(false);
        	this.cb_rs232Emulation.setEnabled(false);
        	this.cb_baudrate.setEnabled(false);
        	this.rb_rs232_1.setEnabled(false);
        	this.rb_rs232_2.setEnabled(false);
        }
        this.revalidate();
        this.repaint();
    }


	/**
	 * Reloads parameters through setParameter, resets the COM controls to COM 1's current values,
	 * and recreates the LAN and option radio buttons with fresh ButtonGroups. Existing buttons
	 * lose their action listeners first. Finally it selects LAN 0 and its IPv4 mode and sets which
	 * address fields are editable.
	 */
	void initValue() {
		setParameter();

		rb_rs232_1.setSelected(true);
		// A change made here reaches the combo listeners, which store it in the COM 1 sel fields
		// because rs232PortBox carries the COM 1 caption at this point.
		cb_rs232Emulation.setSelectedIndex(curEmulationOfCom1);

		cb_baudrate.setSelectedIndex(curBaudOfCom1);

		// remove action listener of button if exist
		if (rbCommOpt != null) {
			// Stripping listeners from the old buttons stops them from calling
			// rb_lan_actionPerformed or rb_CommOpt_actionPerformed with indexes of a discarded
			// button set.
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
		// New arrays and groups replace the old ones, so old buttons no longer share selection
		// with the new ones.
		rbutLan = new JRadioButton[lanCount];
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

			// Example: with management fields non-empty, empty and non-empty, and phyChNo[1] = 4,
			// the captions are LAN 0, CH 4 and LAN 1; only management ports advance nCount.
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

			// Disabled options still get a button with a listener but are left out of jPanel13 and
			// groupCommOpt, so no rbCommOpt entry is null after this loop.
			if ((i == 1 && !isNetProtEnable)
					|| (i == 2 && !isISNSEnable) 
					|| (i == 3 && !istgEnable)
					|| (i == 4 && !isMcsGrpEnable)) {
				continue;
			}
			jPanel13.add(rbCommOpt[i], null);
			groupCommOpt.add(rbCommOpt[i]);
		}

		// Only LAN 0 is initialised here; with no ports nothing is selected and the fields keep
		// their state.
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

			// Address fields are editable only in static mode, for the primary set and, on
			// redundant devices, the _R set; the IPv6 block below applies the same rule using
			// rb_V6static.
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


	/**
	 * Switches the COM editor to port 1. The caption is changed before the combos, so the combo
	 * listeners fired by setSelectedIndex write into the COM 1 sel fields. Calls without an event,
	 * or while the button lacks focus, are ignored.
	 */
	void rb_rs232_1_actionPerformed(ActionEvent evt) {
		if (evt == null) {
			return;
		}
		if (!rb_rs232_1.isFocusOwner()) {
			return;
		}

		this.rs232PortBox.setLabel(parent.getProperty("COM") + " 1");

		cb_rs232Emulation.setSelectedIndex(curEmulationOfCom1);
		cb_baudrate.setSelectedIndex(curBaudOfCom1);
	}


	/**
	 * Same as for COM 1: the 'COM 2' caption is set first, so the listeners route the following
	 * combo changes to the COM 2 sel fields.
	 */
	void rb_rs232_2_actionPerformed(ActionEvent evt) {
		if (evt == null) {
			return;
		}
		if (!rb_rs232_2.isFocusOwner()) {
			return;
		}

		rs232PortBox.setLabel(parent.getProperty("COM") + " 2");

		cb_rs232Emulation.setSelectedIndex(curEmulationOfCom2);
		cb_baudrate.setSelectedIndex(curBaudOfCom2);
	}


	/**
	 * Returns the combo index whose item text equals 300 * 2^before baud, scanning items in order,
	 * or 0 when nothing matches. Example: before = 5 gives 300 * 32 = 9600, index 2 in the dummy
	 * list. Every item must parse as an integer, or parseInt throws.
	 */
	int getBaudRateItem(int before) {
		int ret = 0;

		int checkBaudRate = 300 * (1 << before);
		int curBaudRate = 0;

		for (int i = 0; i < cb_baudrate.getItemCount(); i++) {
			curBaudRate = Integer.parseInt(cb_baudrate.getItemAt(i).toString());
			if (curBaudRate == checkBaudRate) {
				ret = i;
				break;
			}
		}

		return ret;
	}


	/**
	 * Rebuilds the panel's children for the chosen option: removeAll drops everything, the option
	 * row comes back when any optional section is enabled, then index 0 adds the COM box, network
	 * box and apply button, and 1 to 4 add the network protocol, iSNS, trunk group or MCS group
	 * box. evt is not read.
	 */
	public void rb_CommOpt_actionPerformed(ActionEvent evt, int nRbIdx) {

		removeAll();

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

		// The children changed after layout, so the panel must be laid out and painted again.
		this.revalidate();
		this.repaint();
	}


	/**
	 * Moves the single lanPortBox into the panel of the selected tab and refills it: tab 0 gets
	 * the IPv4 mode row, jPanel8 to 10 and redundant jPanel18 to 20; any other tab gets the IPv6
	 * mode row jPanel32, jPanel21 to 23 and redundant jPanel24 to 26. Both tab panels are cleared
	 * first.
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



    /**
     * Shows LAN port post in the address box and records its values in the sel arrays. With
     * readFromFlash false, setText(false) first reloads the fields from the selected port's cur
     * values, so that port's sel values are reset to the device values. With readFromFlash true,
     * as CfgIP calls it, the fields keep what the user typed and those edits become the sel
     * values.
     */
    void rb_lan_actionPerformed(ActionEvent e, int post, boolean readFromFlash) {
        curLanIdx = post;
        setText( readFromFlash);

        // For a click, the IPv4 mode button is set from the reported type before the mode is read
        // back below; types 0 to 3 map to static, DHCP, BOOTP and RARP.
        if (!readFromFlash) {
            //Current NetType
            if( curNetTypeOfLan[curLanIdx] == 0 ) {
                rb_static.setSelected( true );
            }
            else if( curNetTypeOfLan[curLanIdx] == 1 ) {
                rb_dhcp.setSelected( true );
            }
            else if( curNetTypeOfLan[curLanIdx] == 2 ) {
                rb_bootp.setSelected( true );
            }
            else if( curNetTypeOfLan[curLanIdx] == 3 ) {
                rb_rarp.setSelected( true );
            }
        }

		// The fields now hold either the cur values (click) or the user's edits (CfgIP), and are
		// copied into this port's sel entries.
		selGatewayOfLan[curLanIdx] = tf_gateway.getText();
		selSubnetOfLan[curLanIdx] = tf_subnetMask.getText();
		selIpAddressOfLan[curLanIdx] = tf_ipAddress.getText();
		selV6GatewayOfLan[curLanIdx] = tf_V6gateway.getText();
		selV6SubnetOfLan[curLanIdx] = tf_V6subnetMask.getText();
		selV6IpAddressOfLan[curLanIdx] = tf_V6ipAddress.getText();

		if( parent.getCurrentDevice().realDevice.supportRedundantIP() ) {
			selRedundantGatewayOfLan[curLanIdx] = tf_gateway_R.getText();
			selRedundantSubnetOfLan[curLanIdx] = tf_subnetMask_R.getText();
			selRedundantIpAddressOfLan[curLanIdx] = tf_ipAddress_R.getText();
			selV6RedundantGatewayOfLan[curLanIdx] = tf_V6gateway_R.getText();
			selV6RedundantSubnetOfLan[curLanIdx] = tf_V6subnetMask_R.getText();
			selV6RedundantIpAddressOfLan[curLanIdx] = tf_V6ipAddress_R.getText();

			// Management ports hide all six redundant rows; other ports on redundant devices show
			// them.
			if (!strManagePort[post].equals("")) {
				this.jPanel18.setVisible(false);
				this.jPanel19.setVisible(false);
				this.jPanel20.setVisible(false);
				this.jPanel24.setVisible(false);
				this.jPanel25.setVisible(false);
				this.jPanel26.setVisible(false);
			}
			else {
				this.jPanel18.setVisible(true);
				this.jPanel19.setVisible(true);
				this.jPanel20.setVisible(true);
				this.jPanel24.setVisible(true);
				this.jPanel25.setVisible(true);
				this.jPanel26.setVisible(true);
			}
		}

		// The selected IPv4 mode button is turned back into a type code from 0 to 4 for this port.
		if(	rb_static.isSelected() ) {
			selNetTypeOfLan[curLanIdx] = 0;
		}
		else if( rb_dhcp.isSelected() ) {
			selNetTypeOfLan[curLanIdx] = 1;
		}
		else if( rb_bootp.isSelected() ) {
			selNetTypeOfLan[curLanIdx] = 2;
		}
		else if( rb_rarp.isSelected() ) {
			selNetTypeOfLan[curLanIdx] = 3;
		}
		else if( rb_none.isSelected() ) {
			selNetTypeOfLan[curLanIdx] = 4;
		}

		// The IPv6 mode is read back from the buttons only when called from CfgIP; on a click
		// selV6NetTypeOfLan keeps the value setParameter copied from the device.
		if( readFromFlash ) {

			if (rb_V6static.isSelected() ) {
				selV6NetTypeOfLan[curLanIdx] = 0;
			} else if (rb_V6dhcp.isSelected() ) {
				selV6NetTypeOfLan[curLanIdx] = 1;
			} else if (rb_V6disable.isSelected()) {
				selV6NetTypeOfLan[curLanIdx] = 2;
			}
		}

        // Caption: button text, ' -- ', the MAC, a space, then either the management-port text in
        // parentheses for management ports or the empty field, which leaves a trailing space.
        lanPortBox.setLabel( rbutLan[post].getText() + " -- " + macAddrOfLan[post] + " " + (!strManagePort[post].equals("")?"("+parent.getProperty("cfgParaPaneManagementPort")+")" : strManagePort[post]) );

        // Either source equals what the fields already show: on a click sel was just set from the
        // reloaded cur values, and from CfgIP sel was just copied from the fields.
        tf_gateway.setText( readFromFlash?selGatewayOfLan[post]:curGatewayOfLan[post] );
        tf_subnetMask.setText( readFromFlash?selSubnetOfLan[post]:curSubnetOfLan[post] );
        tf_ipAddress.setText( readFromFlash?selIpAddressOfLan[post]:curIpAddressOfLan[post] );
        tf_V6gateway.setText( readFromFlash?selV6GatewayOfLan[post]:curV6GatewayOfLan[post] );
        tf_V6subnetMask.setText( readFromFlash?selV6SubnetOfLan[post]:curV6SubnetOfLan[post] );
        tf_V6ipAddress.setText( readFromFlash?selV6IpAddressOfLan[post]:curV6IpAddressOfLan[post] );

        if( parent.getCurrentDevice().realDevice.supportRedundantIP() ) {
            tf_gateway_R.setText( readFromFlash?selRedundantGatewayOfLan[post]:curRedundantGatewayOfLan[post] );
            tf_subnetMask_R.setText( readFromFlash?selRedundantSubnetOfLan[post]:curRedundantSubnetOfLan[post] );
            tf_ipAddress_R.setText( readFromFlash?selRedundantIpAddressOfLan[post]:curRedundantIpAddressOfLan[post] );
            tf_V6gateway_R.setText( readFromFlash?selV6RedundantGatewayOfLan[post]:curV6RedundantGatewayOfLan[post] );
            tf_V6subnetMask_R.setText( readFromFlash?selV6RedundantSubnetOfLan[post]:curV6RedundantSubnetOfLan[post] );
            tf_V6ipAddress_R.setText( readFromFlash?selV6RedundantIpAddressOfLan[post]:curV6RedundantIpAddressOfLan[post] );
        }

        // A click returns to the IPv4 tab; when that changes the tab, the tab listener rebuilds
        // lanPortBox.
        if (!readFromFlash && parent.getCurrentDevice().realDevice.supportIPV6()) {

            tabPaneIPVer.setSelectedIndex(0);
        }


        // Field editability follows the sel type: static enables the IPv4 fields; any other type
        // disables them and selects the matching button, with types outside 1 to 3 falling back to
        // the hidden None button.
        if( selNetTypeOfLan[post] == 0 ) { //Static
            tf_gateway.setEnabled( true );
            tf_subnetMask.setEnabled( true );
            tf_ipAddress.setEnabled( true );

            if( parent.getCurrentDevice().realDevice.supportRedundantIP() ) {
                tf_gateway_R.setEnabled( true );
                tf_subnetMask_R.setEnabled( true );
                tf_ipAddress_R.setEnabled( true );
            }
            rb_static.setSelected( true );
        }
        else {
            tf_gateway.setEnabled( false );
            tf_subnetMask.setEnabled( false );
            tf_ipAddress.setEnabled( false );

            if( parent.getCurrentDevice().realDevice.supportRedundantIP() ) {
                tf_gateway_R.setEnabled( false );
                tf_subnetMask_R.setEnabled( false );
                tf_ipAddress_R.setEnabled( false );
            }

            if( selNetTypeOfLan[post] == 1 )
                rb_dhcp.setSelected( true );
            else if( selNetTypeOfLan[post] == 2 )
                rb_bootp.setSelected( true );
            else if( selNetTypeOfLan[post] == 3 )
                rb_rarp.setSelected( true );
            else
                rb_none.setSelected( true );
        }


		// IPv6 type 0 with all three IPv6 fields empty is shown as disabled, like the replacement
		// setParameter makes for reported data; otherwise type 0 is static and editable, 1 is auto
		// and 2 disabled. selV6NetTypeOfLan itself is not changed here.
		if( selV6NetTypeOfLan[post] == 0 ) {


			if(tf_V6ipAddress.getText().equals("") && (tf_V6subnetMask.getText().equals("")) && tf_V6gateway.getText().equals("") ){

				rb_V6static.setSelected(false);

				rb_V6disable.setSelected(true);

				tf_V6gateway.setEnabled(false);
				tf_V6subnetMask.setEnabled(false);

				tf_V6ipAddress.setEnabled(false);
				if( parent.getCurrentDevice().realDevice.supportRedundantIP() ) {
					tf_V6gateway_R.setEnabled(false);
					tf_V6subnetMask_R.setEnabled(false);

					tf_V6ipAddress_R.setEnabled(false);
				}

			}
			else {

				rb_V6static.setSelected(true);

				rb_V6disable.setSelected(false);


				tf_V6gateway.setEnabled(true);
				tf_V6subnetMask.setEnabled(true);

				tf_V6ipAddress.setEnabled(true);
				if( parent.getCurrentDevice().realDevice.supportRedundantIP() ) {
					tf_V6gateway_R.setEnabled(true);
					tf_V6subnetMask_R.setEnabled(true);

					tf_V6ipAddress_R.setEnabled(true);
				}
			}
		}
		else if( selV6NetTypeOfLan[post] == 1 ) {

			rb_V6dhcp.setSelected(true);

			tf_V6gateway.setEnabled(false);
			tf_V6subnetMask.setEnabled(false);

			tf_V6ipAddress.setEnabled(false);
			if( parent.getCurrentDevice().realDevice.supportRedundantIP() ) {
				tf_V6gateway_R.setEnabled(false);
				tf_V6subnetMask_R.setEnabled(false);

				tf_V6ipAddress_R.setEnabled(false);
			}
		}
		else if( selV6NetTypeOfLan[post] == 2 ) {

			rb_V6static.setSelected(false);

			rb_V6disable.setSelected(true);


			tf_V6gateway.setEnabled(false);
			tf_V6subnetMask.setEnabled(false);

			tf_V6ipAddress.setEnabled(false);
			if( parent.getCurrentDevice().realDevice.supportRedundantIP() ) {
				tf_V6gateway_R.setEnabled(false);
				tf_V6subnetMask_R.setEnabled(false);

				tf_V6ipAddress_R.setEnabled(false);
			}
		}


        // Apply is enabled again for every port, then disabled for trunk group members other than
        // the lowest channel. Example: a group of channels 3, 1 and 5 has minimum 1, so only CH 1
        // can apply. This needs trunk group support, a non-management port and a group of two or
        // more.
        bt_apply.setEnabled(true);

		if (istgEnable && strManagePort[post].equals("")) {
			// only the lowest channel of a trunk group may apply settings
			ArrayList<Channel> tg = parent.getCurrentDevice().realDevice.getTrunkGroupByChNum(phyChNo[post]);
			if( tg != null && tg.size()>=2 ) {
				Channel mc = tg.get(0);
				int min = mc.getPhysicalChannelNumber();
				for (Channel c : tg) {
					if (c.getPhysicalChannelNumber() < min) {
						min = c.getPhysicalChannelNumber();
					}
				}
				if (phyChNo[post] != min)
					bt_apply.setEnabled(false);
			}
		}

    }


    /**
     * Handles the Static IPv4 button. On iSCSI devices, when a port other than LAN 0 is selected
     * and its cur type is above 0, the fields are pre-filled from LAN 0: an address built by
     * ToolLib.getMaskedIP from LAN 0's address and subnet, LAN 0's subnet, and LAN 0's gateway if
     * it is valid IPv4, else an empty string. Exceptions in this step are printed and the rest
     * still runs.
     */
    void rb_static_actionPerformed(ActionEvent e) {
		Device dev = parent.getCurrentDevice().realDevice;

		try {
			if (dev.isISCSI()) {
				for (int i=1; i < lanCount; i ++) {
					if (rbutLan[i].isSelected() && curNetTypeOfLan[i]>0){
						// Pre-filling needs both LAN 0's address and subnet to be non-empty;
						// otherwise the fields keep their text. The redundant set is pre-filled
						// the same way from LAN 0's redundant values.
						if (curIpAddressOfLan[0].length() > 0 && curSubnetOfLan[0].length() > 0) {
							tf_ipAddress.setText(ToolLib.getMaskedIP(curIpAddressOfLan[0],curSubnetOfLan[0]));
							tf_subnetMask.setText(curSubnetOfLan[0]);
							tf_gateway.setText( MainFrame.isValidIPV4(curGatewayOfLan[0])?curGatewayOfLan[0]:"");
						}
						if (dev.supportRedundantIP() && curRedundantIpAddressOfLan[0].length() > 0 && curRedundantSubnetOfLan[0].length() > 0) {
							tf_ipAddress_R.setText(ToolLib.getMaskedIP(curRedundantIpAddressOfLan[0],curRedundantSubnetOfLan[0]));
							tf_subnetMask_R.setText(curRedundantSubnetOfLan[0]);
							tf_gateway_R.setText( MainFrame.isValidIPV4(curRedundantGatewayOfLan[0])?curRedundantGatewayOfLan[0]:"");
						}
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

        // The primary IPv4 fields and, on redundant devices, the _R fields become editable.
        tf_gateway.setEnabled( true );
        tf_subnetMask.setEnabled( true );
        tf_ipAddress.setEnabled( true );

        if( parent.getCurrentDevice().realDevice.supportRedundantIP() ) {
            tf_gateway_R.setEnabled( true );
            tf_subnetMask_R.setEnabled( true );
            tf_ipAddress_R.setEnabled( true );
        }
        // Type 0 is stored for each port whose MAC address the lanPortBox caption ends with; CfgIP
        // reads the mode from the buttons again anyway through rb_lan_actionPerformed.
        for( int i=0; i < lanCount; i++ ) {

            if( lanPortBox.getLabel().endsWith( macAddrOfLan[i] ) ) {

                selNetTypeOfLan[i] = 0;
            }
        }
    }



    /**
     * Disables all IPv6 fields and stores IPv6 type 2 for each port whose MAC the caption ends
     * with; CfgIP treats type 2 as sending no IPv6 address.
     */
    void rb_V6disable_actionPerformed(ActionEvent e) {
    	tf_V6gateway.setEnabled(false);
        tf_V6subnetMask.setEnabled(false);
        tf_V6ipAddress.setEnabled(false);
        if(parent.getCurrentDevice().realDevice.supportRedundantIP()){
        	tf_V6gateway_R.setEnabled(false);
            tf_V6subnetMask_R.setEnabled(false);
            tf_V6ipAddress_R.setEnabled(false);
        }
        for(int i=0;i<lanCount;i++)
        {
          if(this.lanPortBox.getLabel().endsWith(macAddrOfLan[i]))
              selV6NetTypeOfLan[i] = 2;
        }
	}

    /**
     * Enables the IPv6 fields and stores IPv6 type 0; static with all three fields empty is still
     * treated like disabled by CfgIP's ignoreIpv6 check.
     */
    void rb_V6static_actionPerformed(ActionEvent e) {
    	tf_V6gateway.setEnabled(true);
        tf_V6subnetMask.setEnabled(true);
        tf_V6ipAddress.setEnabled(true);
        if(parent.getCurrentDevice().realDevice.supportRedundantIP()){
            tf_V6gateway_R.setEnabled(true);
            tf_V6subnetMask_R.setEnabled(true);
            tf_V6ipAddress_R.setEnabled(true);
        }
        for(int i=0;i<lanCount;i++)
        {
            if(this.lanPortBox.getLabel().endsWith(macAddrOfLan[i]))
                selV6NetTypeOfLan[i] = 0;
        }
	}

    /**
     * DHCP (type 1) locks the IPv4 fields; CfgIP passes null for the IPv4 arguments of any type
     * above 0 in its first three branches.
     */
    void rb_dhcp_actionPerformed(ActionEvent e) {
        tf_gateway.setEnabled(false);
        tf_subnetMask.setEnabled(false);
        tf_ipAddress.setEnabled(false);
        if(parent.getCurrentDevice().realDevice.supportRedundantIP()){
            tf_gateway_R.setEnabled(false);
            tf_subnetMask_R.setEnabled(false);
            tf_ipAddress_R.setEnabled(false);
        }
        for(int i=0;i<lanCount;i++)
        {
          if(this.lanPortBox.getLabel().endsWith(macAddrOfLan[i]))
              selNetTypeOfLan[i] = 1;
        }
    }


    /**
     * Auto (type 1) locks the IPv6 fields. CfgIP still passes their values for type 1, because
     * ignoreIpv6 covers only empty static and type 2, but it validates IPv6 values only for type
     * 0.
     */
    void rb_V6dhcp_actionPerformed(ActionEvent e) {
        tf_V6gateway.setEnabled(false);
        tf_V6subnetMask.setEnabled(false);
        tf_V6ipAddress.setEnabled(false);
        if(parent.getCurrentDevice().realDevice.supportRedundantIP()){
            tf_V6gateway_R.setEnabled(false);
            tf_V6subnetMask_R.setEnabled(false);
            tf_V6ipAddress_R.setEnabled(false);
        }
        for(int i=0;i<lanCount;i++)
        {
          if(this.lanPortBox.getLabel().endsWith(macAddrOfLan[i]))
              selV6NetTypeOfLan[i] = 1;
        }
    }


    /**
     * BOOTP stores type 2 and locks the IPv4 fields like DHCP.
     */
    void rb_bootp_actionPerformed(ActionEvent e) {
        tf_gateway.setEnabled(false);
        tf_subnetMask.setEnabled(false);
        tf_ipAddress.setEnabled(false);
        if(parent.getCurrentDevice().realDevice.supportRedundantIP()){
            tf_gateway_R.setEnabled(false);
            tf_subnetMask_R.setEnabled(false);
            tf_ipAddress_R.setEnabled(false);
        }
        for(int i=0;i<lanCount;i++)
        {
            if(this.lanPortBox.getLabel().endsWith(macAddrOfLan[i]))
	            selNetTypeOfLan[i] = 2;
        }
    }


    /**
     * RARP stores type 3 and locks the IPv4 fields like the other non-static types.
     */
    void rb_rarp_actionPerformed(ActionEvent e) {
        tf_gateway.setEnabled(false);
        tf_subnetMask.setEnabled(false);
        tf_ipAddress.setEnabled(false);
        if(parent.getCurrentDevice().realDevice.supportRedundantIP()){
            tf_gateway_R.setEnabled(false);
            tf_subnetMask_R.setEnabled(false);
            tf_ipAddress_R.setEnabled(false);
        }
        for(int i=0;i<lanCount;i++)
        {
          if(this.lanPortBox.getLabel().endsWith(macAddrOfLan[i]))
              selNetTypeOfLan[i] = 3;
        }
    }



    /**
     * None stores type 4 and locks the IPv4 fields; CfgIP handles 4 like every other type above 0.
     */
    void rb_none_actionPerformed(ActionEvent e) {
        tf_gateway.setEnabled(false);
        tf_subnetMask.setEnabled(false);
        tf_ipAddress.setEnabled(false);
        if(parent.getCurrentDevice().realDevice.supportRedundantIP()){
            tf_gateway_R.setEnabled(false);
            tf_subnetMask_R.setEnabled(false);
            tf_ipAddress_R.setEnabled(false);
        }
        for(int i=0;i<lanCount;i++)
        {
          if(this.lanPortBox.getLabel().endsWith(macAddrOfLan[i]))
              selNetTypeOfLan[i] = 4;
        }
    }


    /**
     * Stores the chosen emulation index for the port named by the rs232PortBox caption: 'COM 1'
     * built from the current property text, compared case-insensitively, means port 1, anything
     * else port 2. The caption therefore has to change before the combo does, as the COM button
     * handlers do.
     */
    void cb_rs232Emulation_actionPerformed(ActionEvent e) {
    	if(rs232PortBox.getLabel().equalsIgnoreCase(parent.getProperty("COM")+" 1"))
    		selEmulationOfCom1=cb_rs232Emulation.getSelectedIndex();
    	else
    		selEmulationOfCom2=cb_rs232Emulation.getSelectedIndex();
    }


    /**
     * Same routing for the baud combo; the stored value is the combo index, to which CfgCOMPort
     * adds 3 to get the device code.
     */
    void cb_baudrate_actionPerformed(ActionEvent e) {
    	if(rs232PortBox.getLabel().equalsIgnoreCase(parent.getProperty("COM")+" 1"))
    		selBaudOfCom1=cb_baudrate.getSelectedIndex();
    	else
    		selBaudOfCom2=cb_baudrate.getSelectedIndex();
    }


    /**
     * Asks for confirmation, where 0 is the Yes answer, writes COM settings only when
     * isKeyShowSupport allows editing them, then runs CfgIP. One message follows: invalid address
     * when index 1 is false, else success when index 0 is true, else none. toStoreNVRAM is set
     * after any confirmed apply.
     */
    void bt_apply_actionPerformed(ActionEvent e) {
    	if(0==msg.showConfirmDialog(parent.getProperty("MessageContentApply"),parent.getProperty("MessageTitleQuestion"),JOptionPane.YES_NO_OPTION)){
    		//get communication port config
    		if(parent.isKeyShowSupport()) {
    			CfgCOMPort();
    		}
    		boolean[] zs = CfgIP();
    		if(!zs[1])
    			msg.showMessageDialog(parent.getProperty("addIPAddrInvalid")+" !",parent.getProperty("MessageTitleError"),JOptionPane.ERROR_MESSAGE);
    		else if (zs[0])
    			msg.showMessageDialog(parent.getProperty("cfgParaPaneMsg_2"));
    		parent.toStoreNVRAM=true;

    	}
    }


  /**
   * Re-reads the device: update() refreshes the cached controller parameters, ctlrSlot is taken
   * from the device, setParameter reloads cur and sel, and the LAN buttons are recreated in an
   * emptied jPanel4. Clicking rbutLan[0] then loads LAN 0, so at least one port is required. The
   * iSNS list and sub-panels are reloaded last.
   */
  public void refresh()
  {
      // update() must come before setParameter, which only reads the cached values.
      parent.getCurrentDevice().ctlrParameter.update();
      ctlrSlot=parent.getCurrentDevice().realDevice.getControllerSlot();

      setParameter();
      rb_rs232_1.setSelected(true);
      cb_baudrate.setSelectedIndex(curBaudOfCom1);
      cb_rs232Emulation.setSelectedIndex(curEmulationOfCom1);
      // jPanel4 is emptied, so the rebuilt LAN buttons replace the old ones instead of being added
      // after them.
      jPanel4.removeAll();
      groupCommOpt = new ButtonGroup();
      groupNetwork = new ButtonGroup();
      rbutLan = new JRadioButton[lanCount];
      int j=0;
      int lanPortCnt=0;

      for (int i = 0; i < lanCount; i++) {
        rbutLan[i] = new JRadioButton();
        rbutLan[i].setBackground(parent.secondBackground);
        rbutLan[i].setMaximumSize(new Dimension(70, 20));
        rbutLan[i].setMinimumSize(new Dimension(70, 20));
        rbutLan[i].setPreferredSize(new Dimension(70, 20));
        rbutLan[i].setIcon(rb);
        rbutLan[i].setPressedIcon(rbp);
        rbutLan[i].setRolloverIcon(rbr);
        rbutLan[i].setRolloverSelectedIcon(rbrs);
        rbutLan[i].setSelectedIcon(rbs

            );
        rbutLan[i].addActionListener(new CommunicationParamPanel_rb_lan_actionAdapter(this, i));

        // ports without a management flag are labelled by physical channel
        if(strManagePort[i].equals(""))
            rbutLan[i].setText(parent.getProperty("CH")+" "+phyChNo[i]);
        else
            rbutLan[i].setText(parent.getProperty("LAN")+" "+(lanPortCnt++));
        jPanel4.add(rbutLan[i], null);
        groupNetwork.add(rbutLan[i]);
      }

      rb_rs232_1.setSelected(true);

      // doClick selects the button and runs its CommunicationParamPanel_rb_lan_actionAdapter for
      // port 0, bringing fields, captions, redundant rows and the apply state in line with LAN 0.
      rbutLan[0].doClick();
      // iSNS addresses are fetched only when the iSNS section is available.
      if (isISNSEnable){
    	  Vector list = new Vector();
		try {
			// If the address lookup fails, list stays empty and is passed to setListData as it is.
			list = new Vector(parent.getCurrentDevice().realDevice.getPage69().getIPs(true));
		} catch (UnknownHostException e) {

			e.printStackTrace();
		}
    	  ISNSIPs.setListData(list);
      	  list=null;
      }
      // The sub-panel refreshes share one try block: an exception in tgPanel.refresh skips
      // netProtPanel and the MCS panel and is only printed.
      try {
          tgPanel.refresh();
          netProtPanel.refresh();
          if(isMcsGrp())
        	  mcsGrpPanel.refresh();
      }
      catch (Exception ee) {
    	  ee.printStackTrace();
      }
      revalidate() ;
      repaint();
  }

   /**
    * Sends each COM setting whose sel value differs from cur, in the order COM 1 emulation, COM 2
    * emulation, COM 1 baud, COM 2 baud. cur is updated before the device call, so a failed call is
    * only logged and the new value is then treated as current. dummyMode skips the device calls
    * but still updates cur.
    */
   void CfgCOMPort() {
		if(curEmulationOfCom1!=selEmulationOfCom1){
			curEmulationOfCom1=selEmulationOfCom1;
			if(!parent.dummyMode){
				try {
					parent.getCurrentDevice().realDevice.setRs232Termination(0, selEmulationOfCom1);
				} catch (EIException e) {
					Tool.printDebugMsg(e);
					e.printStackTrace();
				} catch (AgentException e) {
					Tool.printDebugMsg(e);
					e.printStackTrace();
				}
			}
		}

		if(curEmulationOfCom2!=selEmulationOfCom2){
			curEmulationOfCom2=selEmulationOfCom2;
			if(!parent.dummyMode){
				try {
					parent.getCurrentDevice().realDevice.setRs232Termination(1, selEmulationOfCom2);
				} catch (EIException e) {
					Tool.printDebugMsg(e);
					e.printStackTrace();
				} catch (AgentException e) {
					Tool.printDebugMsg(e);
					e.printStackTrace();
				}
			}
		}
		if(curBaudOfCom1!=selBaudOfCom1){
			curBaudOfCom1=selBaudOfCom1;
			if(!parent.dummyMode){
				try {
					// The baud index becomes a device code again by adding 3. Example: index 2 is
					// sent as 5, which the dummy list shows as 9600.
					parent.getCurrentDevice().realDevice.setRs232Baudrate(0, selBaudOfCom1+3);
				} catch (EIException e) {
					Tool.printDebugMsg(e);
					e.printStackTrace();
				} catch (AgentException e) {
					Tool.printDebugMsg(e);
					e.printStackTrace();
				}

			}
		}
		if(curBaudOfCom2!=selBaudOfCom2){
			curBaudOfCom2=selBaudOfCom2;
			if(!parent.dummyMode){
				try {
					parent.getCurrentDevice().realDevice.setRs232Baudrate(1, selBaudOfCom2+3);
				} catch (EIException e) {
					Tool.printDebugMsg(e);
					e.printStackTrace();
				} catch (AgentException e) {
					Tool.printDebugMsg(e);
					e.printStackTrace();
				}
			}
		}
		// The combos are reset to the cur values of whichever COM button is selected.
		if(rb_rs232_1.isSelected()){
			cb_rs232Emulation.setSelectedIndex(curEmulationOfCom1);
			cb_baudrate.setSelectedIndex(curBaudOfCom1);
		}else{
			cb_rs232Emulation.setSelectedIndex(curEmulationOfCom2);
			cb_baudrate.setSelectedIndex(curBaudOfCom2);
		}
	}


    /**
     * Accepts decimal prefix lengths from 0 to 128 inclusive; anything parseInt rejects, such as
     * null, an empty string or '64 ' with a trailing space, returns false. Examples: '64' true,
     * '129' false, 'abc' false. CfgIP replaces a rejected prefix with '0'.
     */
    public boolean isValidV6PrefixLen(String prefixLen) {
		int len = -1;
    	try {
    		len = Integer.parseInt(prefixLen);
    		if (0 <= len && len <= 128)
				return true;
			else
				return false;
    	} catch (Exception e) {
    		return false;
    	}
	}
  //for cfgIP,  [0]:set result; [1]: ip type/format valid; [2]: ip conflict

    // Pushes the changed settings of every selected LAN port to the device in a background job,
    // asking the user about remote pairs and address conflicts first.
    boolean[] CfgIP() {
        // Defaults before the worker runs: nothing set, addresses valid, no conflict. Only the
        // worker changes these flags afterwards.
        cfgIPRetVal[0] = false;
        cfgIPRetVal[1] = true;
        cfgIPRetVal[2] = false;

        // The agent's I/O timeout type is saved, set to 4 while applying, and restored after the
        // freeze dialog's setVisible(true) returns.
        int oldTimeoutType = parent.getCurrentDevice().realDevice.getAgent().getIOTimeoutType();
        parent.getCurrentDevice().realDevice.getAgent().setIOTimeout(4);

        // The device work runs in construct() of a tool.SwingWorker started below; each return in
        // construct hides m_freezeDlg first.
        parent.m_freezeDlg.setMsg(parent.getProperty("message_IPSettingInProgress"));

        (new SwingWorker() {
            public Object construct() {
                // setParameter resets every cur and sel entry to the cached device values, so the
                // only differences left are the edits of the selected port captured next.
                setParameter();

                boolean lanchg;
                for (int i = 0; i < lanCount; i++) {
                    // Only the selected LAN port is applied, and groupNetwork allows one selected
                    // button, so one port is handled per apply.
                    if (true == rbutLan[i].isSelected()) {
                        // With readFromFlash true this copies the fields the user edited and the
                        // chosen IPv4 and IPv6 modes into this port's sel arrays.
                        rb_lan_actionPerformed(null, i, true);

                        String halfIpv4 = "0.0.0.0";
                        String halfIpv6 = "0000:0000:0000:0000:0000:0000:0000:0000";
                        String prefixLength = "0";

                        ArrayList trunkgroupList = null;
                        String tgname = null;
                        // With trunk group support, the port's group members and a free trunk
                        // group id are fetched up front; the id is used as the first address
                        // argument for non-static members below.
                        if (istgEnable) {
                            trunkgroupList = parent.getCurrentDevice().realDevice.getTrunkGroupByChNum(phyChNo[i]);
                            tgname = parent.getCurrentDevice().realDevice.getAvailableTrunkGroupId();
                        }      //end if

                        // For non-management ports, a changed IPv4 address or type, plus changed
                        // IPv6 and redundant addresses where supported, triggers the remote pair
                        // check. Example: same address but type changed from 1 to 0 makes lanchg
                        // true. Subnet or gateway changes alone do not trigger it.
                        if (strManagePort[i].equals("")) {
                            //检查物理通道
                            lanchg = curIpAddressOfLan[i].equals(selIpAddressOfLan[i]) && curNetTypeOfLan[i] == selNetTypeOfLan[i] ? false : true;
                            if (parent.getCurrentDevice().realDevice.supportIPV6()) {
                                lanchg = lanchg == false && curV6IpAddressOfLan[i].equals(selV6IpAddressOfLan[i]) ? false : true;
                            }
                            if (parent.getCurrentDevice().realDevice.supportRedundantIP()) {
                                lanchg = lanchg == false && curRedundantIpAddressOfLan[i].equals(selRedundantIpAddressOfLan[i]) ? false : true;
                                if (parent.getCurrentDevice().realDevice.supportIPV6()) {
                                    lanchg = lanchg == false && curV6RedundantIpAddressOfLan[i].equals(selV6RedundantIpAddressOfLan[i]) ? false : true;
                                }
                            }
                            // If the destination of any SMP has a non-zero affiliated logical
                            // media id and subsystem uid, and that id equals the data service
                            // volume id of a remote media extent, the change is refused with a
                            // warning. If remote media extents exist but none matches, the user
                            // must confirm, and No aborts.
                            if (lanchg) {
                                //检查EI
                                ArrayList eiList = parent.getCurrentDevice().realDevice.dataManager.getEIObjects(DataManager.MEDIA_EXTENT);
                                ArrayList smpList = parent.getCurrentDevice().realDevice.dataManager.getEIObjects(DataManager.SMPs);
                                if (eiList.size() > 0) {
                                    for (int ei = 0; ei < eiList.size(); ei++) {
                                        for (int s = 0; s < smpList.size(); s++) {
                                            SMP smp = (SMP)smpList.get(s);
                                            if ((smp.getDestSMS() != null) && (smp.getDestSMS().getAffLogicalMediaId() != 0)
                                                    && (smp.getDstSMSSubsytemUid() != 0)
                                                    && ((RemoteMediaExtent)eiList.get(ei)).getDataServiceVolumeID() == smp.getDestSMS().getAffLogicalMediaId()) {
                                                // Returning here leaves cfgIPRetVal at its defaults,
                                                // so bt_apply_actionPerformed shows no further
                                                // message, and no address has been sent yet.
                                                javax.swing.JOptionPane.showMessageDialog(parent,
                                                        parent.getProperty("CtlrParaPaneCtlrIdErrTargetOfRemotePair"),
                                                        parent.getProperty("MessageTitleWarning"),
                                                        javax.swing.JOptionPane.WARNING_MESSAGE);

                                                parent.m_freezeDlg.setVisible(false);
                                                return this;
                                            }   //end if
                                        }   //end for
                                    }   //end for
                                    // Answering No likewise returns with the default flags before
                                    // any cur value changes or any address is sent.
                                    if (JOptionPane.NO_OPTION == javax.swing.JOptionPane.showConfirmDialog(parent,
                                            parent.getProperty("CtlrParaPaneCtlrIdErrRemoteAll"),
                                            parent.getProperty("MessageTitleWarning"),
                                            javax.swing.JOptionPane.YES_NO_OPTION,
                                            javax.swing.JOptionPane.WARNING_MESSAGE)) {
                                        parent.m_freezeDlg.setVisible(false);
                                        return this;
                                    }   //end if
                                }   //end if
                            }   //end if
                        }   //end if

                        // Four branches by device features and port kind: this one, redundant and
                        // IPv6 on a non-management port, sends all four address sets; the next
                        // handles IPv6 on management ports or non-redundant devices; the third
                        // redundant without IPv6 on non-management ports; the last IPv4 only. With
                        // IPv6 support one of the first two applies, without it one of the last
                        // two.
                        if (parent.getCurrentDevice().realDevice.supportRedundantIP() && strManagePort[i].equals("")
                                && parent.getCurrentDevice().realDevice.supportIPV6()) {
                            //检查物理通道
                            lanchg = !curIpAddressOfLan[i].equals(selIpAddressOfLan[i]);
                            boolean redundantChg = !curRedundantIpAddressOfLan[i].equals(selRedundantIpAddressOfLan[i]);
                            boolean v6Chg = !curV6IpAddressOfLan[i].equals(selV6IpAddressOfLan[i]);
                            boolean v6RedundantChg = !curV6RedundantIpAddressOfLan[i].equals(selV6RedundantIpAddressOfLan[i]);
                            // Any difference in type, address, subnet or gateway of any set sends
                            // the port; when nothing differs the port is skipped and
                            // cfgIPRetVal[0] stays false.
                            if (curNetTypeOfLan[i] != selNetTypeOfLan[i] || lanchg
                                    || !curSubnetOfLan[i].equals(selSubnetOfLan[i])
                                    || !curGatewayOfLan[i].equals(selGatewayOfLan[i])
                                    || curV6NetTypeOfLan[i] != selV6NetTypeOfLan[i] || v6Chg
                                    || !curV6SubnetOfLan[i].equals(selV6SubnetOfLan[i])
                                    || !curV6GatewayOfLan[i].equals(selV6GatewayOfLan[i]) || redundantChg
                                    || !curRedundantSubnetOfLan[i].equals(selRedundantSubnetOfLan[i])
                                    || !curRedundantGatewayOfLan[i].equals(selRedundantGatewayOfLan[i]) || v6RedundantChg
                                    || !curV6RedundantSubnetOfLan[i].equals(selV6RedundantSubnetOfLan[i])
                                    || !curV6RedundantGatewayOfLan[i].equals(selV6RedundantGatewayOfLan[i])) {

                                // The port's old addresses leave curIPList so that keeping an
                                // address is not counted as a conflict with itself. Vector.remove
                                // deletes one copy per call, so the loop removes one more copy per
                                // extra trunk group member. Example: a group of three removes each
                                // address three times.
                                curIPList.remove(curIpAddressOfLan[i]);
                                curIPList.remove(curV6IpAddressOfLan[i]);
                                curIPList.remove(curRedundantIpAddressOfLan[i]);
                                curIPList.remove(curV6RedundantIpAddressOfLan[i]);

                                if (trunkgroupList != null) {
                                    if (trunkgroupList.size() >= 2) {
                                        for (int p = 1; p < trunkgroupList.size(); p++) {
                                            curIPList.remove(curIpAddressOfLan[i]);
                                            curIPList.remove(curV6IpAddressOfLan[i]);
                                            curIPList.remove(curRedundantIpAddressOfLan[i]);
                                            curIPList.remove(curV6RedundantIpAddressOfLan[i]);
                                        }   //end for
                                    }   //end if
                                }   //end if

                                // sel is copied into cur before validation, so cur holds the
                                // user's values even when the checks below abort the apply.
                                curNetTypeOfLan[i] = selNetTypeOfLan[i];
                                curIpAddressOfLan[i] = selIpAddressOfLan[i];
                                curSubnetOfLan[i] = selSubnetOfLan[i];
                                curGatewayOfLan[i] = selGatewayOfLan[i];

                                curV6NetTypeOfLan[i] = selV6NetTypeOfLan[i];

                                // an empty static setting or a link-local type sends no IPv6 address
                                boolean ignoreIpv6 = (selV6NetTypeOfLan[i] == 0) &&
                                    selV6IpAddressOfLan[i].equals("") &&
                                    selV6SubnetOfLan[i].equals("") &&
                                    selV6GatewayOfLan[i].equals("") ||
                                    selV6NetTypeOfLan[i] == 2;

                                // ignoreIpv6 above, worked: type 0 with empty address, prefix and
                                // route gives true; type 0 with any field filled gives false; type
                                // 1 gives false; type 2 gives true.
                                curV6IpAddressOfLan[i] = selV6IpAddressOfLan[i];
                                curV6SubnetOfLan[i] = selV6SubnetOfLan[i];
                                curV6GatewayOfLan[i] = selV6GatewayOfLan[i];

                                curRedundantIpAddressOfLan[i] = selRedundantIpAddressOfLan[i];
                                curRedundantSubnetOfLan[i] = selRedundantSubnetOfLan[i];
                                curRedundantGatewayOfLan[i] = selRedundantGatewayOfLan[i];

                                curV6RedundantIpAddressOfLan[i] = selV6RedundantIpAddressOfLan[i];
                                curV6RedundantSubnetOfLan[i] = selV6RedundantSubnetOfLan[i];
                                curV6RedundantGatewayOfLan[i] = selV6RedundantGatewayOfLan[i];

                                // 解析获取的IP地址，对于非法的给默认值，
                                if (curNetTypeOfLan[i] == 0) {
                                    if (!parent.isValidIPV4(curIpAddressOfLan[i]))
                                        cfgIPRetVal[1] = false;
                                    else {
                                        if (curIPList.contains(curIpAddressOfLan[i]))
                                            cfgIPRetVal[2] = true;
                                        else {
                                            if ("" != curIpAddressOfLan[i])
                                                curIPList.add(curIpAddressOfLan[i]);
                                        }   //end if

                                        if (!parent.isValidIPV4(curSubnetOfLan[i]))
                                            curSubnetOfLan[i] = halfIpv4;

                                        if (!parent.isValidIPV4(curGatewayOfLan[i]))
                                            curGatewayOfLan[i] = halfIpv4;
                                    }   //end if

                                    // The redundant IPv4 set goes through the same checks on
                                    // devices that have one.
                                    if (parent.getCurrentDevice().realDevice.supportRedundantIP()) {
                                        if (!parent.isValidIPV4(curRedundantIpAddressOfLan[i]))
                                            cfgIPRetVal[1] = false;
                                        else {
                                            if (curIPList.contains(curRedundantIpAddressOfLan[i]))
                                                cfgIPRetVal[2] = true;
                                            else {
                                                if ("" != curRedundantIpAddressOfLan[i])
                                                    curIPList.add(curRedundantIpAddressOfLan[i]);
                                            }   //end if

                                            if (!parent.isValidIPV4(curRedundantSubnetOfLan[i]))
                                                curRedundantSubnetOfLan[i] = halfIpv4;

                                            if (!parent.isValidIPV4(curRedundantGatewayOfLan[i]))
                                                curRedundantGatewayOfLan[i] = halfIpv4;
                                        }   //end if
                                    }   //end if
                                }   //end if

                                // IPv6 values are validated only for static type with at least one
                                // field filled, and the redundant IPv6 set the same way: an
                                // invalid address marks the request invalid, an invalid route
                                // becomes the all-zero address and an invalid prefix '0'.
                                if (!ignoreIpv6 && selV6NetTypeOfLan[i] == 0) {
                                    if (!parent.isValidIp(curV6IpAddressOfLan[i]))
                                        cfgIPRetVal[1] = false;
                                    else {
                                        if (curIPList.contains(curV6IpAddressOfLan[i]))
                                            cfgIPRetVal[2] = true;
                                        else {
                                            if ("" != curV6IpAddressOfLan[i])
                                                curIPList.add(curV6IpAddressOfLan[i]);
                                        }   //end if

                                        if (!isValidV6PrefixLen(curV6SubnetOfLan[i]))
                                            curV6SubnetOfLan[i] = prefixLength;

                                        if (!parent.isValidIp(curV6GatewayOfLan[i]))
                                            curV6GatewayOfLan[i] = halfIpv6;
                                    }   //end if

                                    if (parent.getCurrentDevice().realDevice.supportRedundantIP()) {
                                        if (!parent.isValidIp(curV6RedundantIpAddressOfLan[i]))
                                            cfgIPRetVal[1] = false;
                                        else {
                                            if (curIPList.contains(curV6RedundantIpAddressOfLan[i]))
                                                cfgIPRetVal[2] = true;
                                            else {
                                                if ("" != curV6RedundantIpAddressOfLan[i])
                                                    curIPList.add(curV6RedundantIpAddressOfLan[i]);
                                            }   //end if

                                            if (!isValidV6PrefixLen(curV6RedundantSubnetOfLan[i]))
                                                curV6RedundantSubnetOfLan[i] = prefixLength;

                                            if (!parent.isValidIp(curV6RedundantGatewayOfLan[i]))
                                                curV6RedundantGatewayOfLan[i] = halfIpv6;
                                        }   //end if
                                    }   //end if
                                }   //end if

                                // A conflict asks the user: Yes clears the flag and continues, No
                                // keeps it.
                                if (cfgIPRetVal[2]) {
                                    int result = javax.swing.JOptionPane.showConfirmDialog(parent,
                                            parent.getProperty("addIPAddrConflictConfirm"),
                                            parent.getProperty("MessageTitleWarning"),
                                            javax.swing.JOptionPane.YES_NO_OPTION,
                                            javax.swing.JOptionPane.WARNING_MESSAGE);
                                    cfgIPRetVal[2] = (result == JOptionPane.YES_OPTION) ? false : true;
                                }   //end if

                                // An invalid address or an unaccepted conflict stops the apply
                                // before any device call; bt_apply_actionPerformed shows the
                                // invalid-address message only in the first case.
                                if (!cfgIPRetVal[1] || cfgIPRetVal[2]) {
                                    parent.m_freezeDlg.setVisible(false);
                                    return this;
                                }   //end if

                                // In dummyMode validation and the cur updates still happen, but
                                // nothing is sent.
                                if (!parent.dummyMode) {
                                    try {
                                        // Arguments: IPv4 address, subnet, gateway; IPv6 address,
                                        // prefix, route; the same six for the redundant set; then
                                        // physical channel, IPv4 type and IPv6 type. Types above 0
                                        // pass null for IPv4 values and ignoreIpv6 passes null for
                                        // IPv6 values. The result becomes cfgIPRetVal[0], and a
                                        // later trunk member call overwrites it.
                                        cfgIPRetVal[0] = parent.getCurrentDevice().realDevice.setNetworkChannel(
                                                (curNetTypeOfLan[i] > 0) ? null : curIpAddressOfLan[i],
                                                (curNetTypeOfLan[i] > 0) ? null : curSubnetOfLan[i],
                                                (curNetTypeOfLan[i] > 0) ? null : curGatewayOfLan[i],
                                                ignoreIpv6 ? null : curV6IpAddressOfLan[i],
                                                ignoreIpv6 ? null : curV6SubnetOfLan[i],
                                                ignoreIpv6 ? null : curV6GatewayOfLan[i],
                                                (curNetTypeOfLan[i] > 0) ? null : curRedundantIpAddressOfLan[i],
                                                (curNetTypeOfLan[i] > 0) ? null : curRedundantSubnetOfLan[i],
                                                (curNetTypeOfLan[i] > 0) ? null : curRedundantGatewayOfLan[i],
                                                ignoreIpv6 ? null : curV6RedundantIpAddressOfLan[i],
                                                ignoreIpv6 ? null : curV6RedundantSubnetOfLan[i],
                                                ignoreIpv6 ? null : curV6RedundantGatewayOfLan[i],
                                                phyChNo[i], curNetTypeOfLan[i], curV6NetTypeOfLan[i]);
                                        if (trunkgroupList != null) {
                                            if (trunkgroupList.size() >= 2) {
                                                for (int p = 0; p < trunkgroupList.size(); p++) {
                                                    Channel channel = (Channel)trunkgroupList.get(p);
                                                    if (curNetTypeOfLan[i] == 0) {
                                                        //主通道不需要设置两次
                                                        if (channel.getPhysicalChannelNumber() != phyChNo[i]) {
                                                            if ("" != curIpAddressOfLan[i])
                                                                curIPList.add(curIpAddressOfLan[i]);
                                                            if ("" != curV6IpAddressOfLan[i])
                                                                curIPList.add(curV6IpAddressOfLan[i]);
                                                            if ("" != curRedundantIpAddressOfLan[i])
                                                                curIPList.add(curRedundantIpAddressOfLan[i]);
                                                            if ("" != curV6RedundantIpAddressOfLan[i])
                                                                curIPList.add(curV6RedundantIpAddressOfLan[i]);
                                                            cfgIPRetVal[0] = parent.getCurrentDevice().realDevice.setNetworkChannel(
                                                                    (curNetTypeOfLan[i] > 0) ? null : curIpAddressOfLan[i],
                                                                    (curNetTypeOfLan[i] > 0) ? null : curSubnetOfLan[i],
                                                                    (curNetTypeOfLan[i] > 0) ? null : curGatewayOfLan[i],
                                                                    ignoreIpv6 ? null : curV6IpAddressOfLan[i],
                                                                    ignoreIpv6 ? null : curV6SubnetOfLan[i],
                                                                    ignoreIpv6 ? null : curV6GatewayOfLan[i],
                                                                    (curNetTypeOfLan[i] > 0) ? null : curRedundantIpAddressOfLan[i],
                                                                    (curNetTypeOfLan[i] > 0) ? null : curRedundantSubnetOfLan[i],
                                                                    (curNetTypeOfLan[i] > 0) ? null : curRedundantGatewayOfLan[i],
                                                                    ignoreIpv6 ? null : curV6RedundantIpAddressOfLan[i],
                                                                    ignoreIpv6 ? null : curV6RedundantSubnetOfLan[i],
                                                                    ignoreIpv6 ? null : curV6RedundantGatewayOfLan[i],
                                                                    channel.getPhysicalChannelNumber(), curNetTypeOfLan[i], curV6NetTypeOfLan[i]);
                                                        }   //end if
                                                    } else {
                                                        if (tgname == null)
                                                            continue;
                                                        else {
                                                            cfgIPRetVal[0] = parent.getCurrentDevice().realDevice.setNetworkChannel(
                                                                    tgname,
                                                                    halfIpv4,
                                                                    halfIpv4,
                                                                    ignoreIpv6 ? null : curV6IpAddressOfLan[i],
                                                                    ignoreIpv6 ? null : curV6SubnetOfLan[i],
                                                                    ignoreIpv6 ? null : curV6GatewayOfLan[i],
                                                                    tgname,
                                                                    halfIpv4,
                                                                    halfIpv4,
                                                                    ignoreIpv6 ? null : curV6RedundantIpAddressOfLan[i],
                                                                    ignoreIpv6 ? null : curV6RedundantSubnetOfLan[i],
                                                                    ignoreIpv6 ? null : curV6RedundantGatewayOfLan[i],
                                                                    channel.getPhysicalChannelNumber(), 0, curV6NetTypeOfLan[i]);
                                                        }   //end if
                                                    }   //end if
                                                }   //end for
                                            }   //end if
                                        }   //end if
                                    } catch (Exception ex) {
                                        // Any exception, including one from a member call, shows
                                        // the IP-failed message; calls that already succeeded stay
                                        // in effect and cfgIPRetVal[0] keeps its last value.
                                        Tool.printDebugMsg(ex);
                                        ex.printStackTrace();
                                        javax.swing.JOptionPane.showMessageDialog(parent,
                                                parent.getProperty("cfgParaPaneIPFaied") + " !",
                                                parent.getProperty("MessageTitleError"),
                                                javax.swing.JOptionPane.ERROR_MESSAGE);
                                    }   //end try
                                }   //end if
                            }   //end if
                        } else if (parent.getCurrentDevice().realDevice.supportIPV6() && (!strManagePort[i].equals("") ||
                                !parent.getCurrentDevice().realDevice.supportRedundantIP() && strManagePort[i].equals(""))) {
                            //检查物理通道
                            lanchg = !curIpAddressOfLan[i].equals(selIpAddressOfLan[i]);
                            // This branch compares only the primary IPv4 and IPv6 sets; the
                            // redundant arrays are neither compared nor sent.
                            boolean v6Chg = !curV6IpAddressOfLan[i].equals(selV6IpAddressOfLan[i]);
                            if (curNetTypeOfLan[i] != selNetTypeOfLan[i] || lanchg
                                    || !curSubnetOfLan[i].equals(selSubnetOfLan[i])
                                    || !curGatewayOfLan[i].equals(selGatewayOfLan[i])
                                    || curV6NetTypeOfLan[i] != selV6NetTypeOfLan[i] || v6Chg
                                    || !curV6SubnetOfLan[i].equals(selV6SubnetOfLan[i])
                                    || !curV6GatewayOfLan[i].equals(selV6GatewayOfLan[i])) {

                                // Same removal scheme as the first branch, limited to the primary
                                // IPv4 and IPv6 addresses.
                                curIPList.remove(curIpAddressOfLan[i]);
                                curIPList.remove(curV6IpAddressOfLan[i]);

                                if (trunkgroupList != null) {
                                    if (trunkgroupList.size() >= 2) {
                                        for (int p = 1; p < trunkgroupList.size(); p++) {
                                            curIPList.remove(curIpAddressOfLan[i]);
                                            curIPList.remove(curV6IpAddressOfLan[i]);
                                        }   //end for
                                    }   //end if
                                }   //end if

                                curNetTypeOfLan[i] = selNetTypeOfLan[i];
                                curIpAddressOfLan[i] = selIpAddressOfLan[i];
                                curSubnetOfLan[i] = selSubnetOfLan[i];
                                curGatewayOfLan[i] = selGatewayOfLan[i];

                                curV6NetTypeOfLan[i] = selV6NetTypeOfLan[i];

                                // an empty static setting or a link-local type sends no IPv6 address
                                boolean ignoreIpv6 = (selV6NetTypeOfLan[i] == 0) &&
                                    selV6IpAddressOfLan[i].equals("") &&
                                    selV6SubnetOfLan[i].equals("") &&
                                    selV6GatewayOfLan[i].equals("") ||
                                    selV6NetTypeOfLan[i] == 2;

                                curV6IpAddressOfLan[i] = selV6IpAddressOfLan[i];
                                curV6SubnetOfLan[i] = selV6SubnetOfLan[i];
                                curV6GatewayOfLan[i] = selV6GatewayOfLan[i];

                                // 解析获取的IP地址，对于非法的给默认值，
                                if (curNetTypeOfLan[i] == 0) {
                                    if (!parent.isValidIPV4(curIpAddressOfLan[i]))
                                        cfgIPRetVal[1] = false;
                                    else {
                                        if (curIPList.contains(curIpAddressOfLan[i]))
                                            cfgIPRetVal[2] = true;
                                        else {
                                            if ("" != curIpAddressOfLan[i])
                                                curIPList.add(curIpAddressOfLan[i]);
                                        }   //end if

                                        if (!parent.isValidIPV4(curSubnetOfLan[i]))
                                            curSubnetOfLan[i] = halfIpv4;

                                        if (!parent.isValidIPV4(curGatewayOfLan[i]))
                                            curGatewayOfLan[i] = halfIpv4;
                                    }   //end if
                                }   //end if

                                // IPv6 checks run only for static type with some field filled;
                                // auto type values are passed on unchecked.
                                if (!ignoreIpv6) {
                                    if (selV6NetTypeOfLan[i] == 0) {
                                        if (!parent.isValidIp(curV6IpAddressOfLan[i]))
                                            cfgIPRetVal[1] = false;
                                        else {
                                            if (curIPList.contains(curV6IpAddressOfLan[i]))
                                                cfgIPRetVal[2] = true;
                                            else {
                                                if ("" != curV6IpAddressOfLan[i])
                                                    curIPList.add(curV6IpAddressOfLan[i]);
                                            }   //end if

                                            if (!isValidV6PrefixLen(curV6SubnetOfLan[i]))
                                                curV6SubnetOfLan[i] = prefixLength;

                                            if (!parent.isValidIp(curV6GatewayOfLan[i]))
                                                curV6GatewayOfLan[i] = halfIpv6;
                                        }   //end if
                                    }   //end if
                                }

                                if (cfgIPRetVal[2]) {
                                    int result = javax.swing.JOptionPane.showConfirmDialog(parent,
                                            parent.getProperty("addIPAddrConflictConfirm"),
                                            parent.getProperty("MessageTitleWarning"),
                                            javax.swing.JOptionPane.YES_NO_OPTION,
                                            javax.swing.JOptionPane.WARNING_MESSAGE);
                                    cfgIPRetVal[2] = (result == JOptionPane.YES_OPTION) ? false : true;
                                }   //end if

                                if (!cfgIPRetVal[1] || cfgIPRetVal[2]) {
                                    parent.m_freezeDlg.setVisible(false);
                                    return this;
                                }   //end if

                                if (!parent.dummyMode) {
                                    try {
                                        // All six redundant arguments are null here, and the trunk
                                        // member calls below follow the first branch's rules with
                                        // the same nulls.
                                        cfgIPRetVal[0] = parent.getCurrentDevice().realDevice.setNetworkChannel(
                                                (curNetTypeOfLan[i] > 0) ? null : curIpAddressOfLan[i],
                                                (curNetTypeOfLan[i] > 0) ? null : curSubnetOfLan[i],
                                                (curNetTypeOfLan[i] > 0) ? null : curGatewayOfLan[i],
                                                ignoreIpv6 ? null : curV6IpAddressOfLan[i],
                                                ignoreIpv6 ? null : curV6SubnetOfLan[i],
                                                ignoreIpv6 ? null : curV6GatewayOfLan[i],
                                                null,
                                                null,
                                                null,
                                                null,
                                                null,
                                                null,
                                                phyChNo[i], curNetTypeOfLan[i], curV6NetTypeOfLan[i]);
                                        if (trunkgroupList != null) {
                                            if (trunkgroupList.size() >= 2) {
                                                for (int p = 0; p < trunkgroupList.size(); p++) {
                                                    Channel channel = (Channel)trunkgroupList.get(p);
                                                    if (curNetTypeOfLan[i] == 0) {
                                                        //主通道不需要设置两次
                                                        if (channel.getPhysicalChannelNumber() != phyChNo[i]) {
                                                            if ("" != curIpAddressOfLan[i])
                                                                curIPList.add(curIpAddressOfLan[i]);
                                                            if ("" != curV6IpAddressOfLan[i])
                                                                curIPList.add(curV6IpAddressOfLan[i]);
                                                            cfgIPRetVal[0] = parent.getCurrentDevice().realDevice.setNetworkChannel(
                                                                    (curNetTypeOfLan[i] > 0) ? null : curIpAddressOfLan[i],
                                                                    (curNetTypeOfLan[i] > 0) ? null : curSubnetOfLan[i],
                                                                    (curNetTypeOfLan[i] > 0) ? null : curGatewayOfLan[i],
                                                                    ignoreIpv6 ? null : curV6IpAddressOfLan[i],
                                                                    ignoreIpv6 ? null : curV6SubnetOfLan[i],
                                                                    ignoreIpv6 ? null : curV6GatewayOfLan[i],
                                                                    null,
                                                                    null,
                                                                    null,
                                                                    null,
                                                                    null,
                                                                    null,
                                                                    channel.getPhysicalChannelNumber(), curNetTypeOfLan[i], curV6NetTypeOfLan[i]);
                                                        }   //end if
                                                    } else {
                                                        if (tgname == null)
                                                            continue;
                                                        else {
                                                            cfgIPRetVal[0] = parent.getCurrentDevice().realDevice.setNetworkChannel(
                                                                    tgname,
                                                                    halfIpv4,
                                                                    halfIpv4,
                                                                    ignoreIpv6 ? null : curV6IpAddressOfLan[i],
                                                                    ignoreIpv6 ? null : curV6SubnetOfLan[i],
                                                                    ignoreIpv6 ? null : curV6GatewayOfLan[i],
                                                                    null,
                                                                    null,
                                                                    null,
                                                                    null,
                                                                    null,
                                                                    null,
                                                                    channel.getPhysicalChannelNumber(), 0, curV6NetTypeOfLan[i]);
                                                        }   //end if
                                                    }   //end if
                                                }   //end for
                                            }   //end if
                                        }   //end if
                                    } catch (Exception ex) {
                                        Tool.printDebugMsg(ex);
                                        ex.printStackTrace();
                                        javax.swing.JOptionPane.showMessageDialog(parent,
                                                parent.getProperty("cfgParaPaneIPFaied") + " !",
                                                parent.getProperty("MessageTitleError"),
                                                javax.swing.JOptionPane.ERROR_MESSAGE);
                                    }   //end try
                                }   //end if
                            }   //end if
                        } else if (parent.getCurrentDevice().realDevice.supportRedundantIP() && !parent.getCurrentDevice().realDevice.supportIPV6() && strManagePort[i].equals("")) {
                            //检查物理通道
                            boolean curChgInd = !curIpAddressOfLan[i].equals(selIpAddressOfLan[i]);
                            // Redundant IPv4 without IPv6: the IPv6 arrays are neither compared
                            // nor copied, and all six IPv6 arguments are sent as null.
                            boolean redundantChgInd = !curRedundantIpAddressOfLan[i].equals(selRedundantIpAddressOfLan[i]);
                            if (curNetTypeOfLan[i] != selNetTypeOfLan[i] || curChgInd
                                    || !curSubnetOfLan[i].equals(selSubnetOfLan[i])
                                    || !curGatewayOfLan[i].equals(selGatewayOfLan[i]) || redundantChgInd
                                    || !curRedundantSubnetOfLan[i].equals(selRedundantSubnetOfLan[i])
                                    || !curRedundantGatewayOfLan[i].equals(selRedundantGatewayOfLan[i])) {
                                curIPList.remove(curIpAddressOfLan[i]);
                                curIPList.remove(curRedundantIpAddressOfLan[i]);
                                if (trunkgroupList != null) {
                                    if (trunkgroupList.size() >= 2) {
                                        for (int p = 1; p < trunkgroupList.size(); p++) {
                                            curIPList.remove(curIpAddressOfLan[i]);
                                            curIPList.remove(curRedundantIpAddressOfLan[i]);
                                        }   //end for
                                    }   //end if
                                }   //end if

                                curNetTypeOfLan[i] = selNetTypeOfLan[i];
                                curIpAddressOfLan[i] = selIpAddressOfLan[i];
                                curSubnetOfLan[i] = selSubnetOfLan[i];
                                curGatewayOfLan[i] = selGatewayOfLan[i];

                                curRedundantIpAddressOfLan[i] = selRedundantIpAddressOfLan[i];
                                curRedundantSubnetOfLan[i] = selRedundantSubnetOfLan[i];
                                curRedundantGatewayOfLan[i] = selRedundantGatewayOfLan[i];

                                // 解析获取的IP地址，对于非法的给默认值，
                                if (curNetTypeOfLan[i] == 0) {
                                    if (!parent.isValidIPV4(curIpAddressOfLan[i]))
                                        cfgIPRetVal[1] = false;
                                    else {
                                        if (curIPList.contains(curIpAddressOfLan[i]))
                                            cfgIPRetVal[2] = true;
                                        else {
                                            if ("" != curIpAddressOfLan[i])
                                                curIPList.add(curIpAddressOfLan[i]);
                                        }   //end if

                                        if (!parent.isValidIPV4(curSubnetOfLan[i]))
                                            curSubnetOfLan[i] = halfIpv4;

                                        if (!parent.isValidIPV4(curGatewayOfLan[i]))
                                            curGatewayOfLan[i] = halfIpv4;
                                    }   //end if

                                    // supportRedundantIP() holds throughout this branch, so the
                                    // redundant set is checked whenever the type is static.
                                    if (parent.getCurrentDevice().realDevice.supportRedundantIP()) {
                                        if (!parent.isValidIPV4(curRedundantIpAddressOfLan[i]))
                                            cfgIPRetVal[1] = false;
                                        else {
                                            if (curIPList.contains(curRedundantIpAddressOfLan[i]))
                                                cfgIPRetVal[2] = true;
                                            else {
                                                if ("" != curRedundantIpAddressOfLan[i])
                                                    curIPList.add(curRedundantIpAddressOfLan[i]);
                                            }   //end if

                                            if (!parent.isValidIPV4(curRedundantSubnetOfLan[i]))
                                                curRedundantSubnetOfLan[i] = halfIpv4;

                                            if (!parent.isValidIPV4(curRedundantGatewayOfLan[i]))
                                                curRedundantGatewayOfLan[i] = halfIpv4;
                                        }   //end if
                                    }   //end if
                                }   //end if

                                if (cfgIPRetVal[2]) {
                                    int result = javax.swing.JOptionPane.showConfirmDialog(parent,
                                            parent.getProperty("addIPAddrConflictConfirm"),
                                            parent.getProperty("MessageTitleWarning"),
                                            javax.swing.JOptionPane.YES_NO_OPTION,
                                            javax.swing.JOptionPane.WARNING_MESSAGE);
                                    cfgIPRetVal[2] = (result == JOptionPane.YES_OPTION) ? false : true;
                                }   //end if

                                if (!cfgIPRetVal[1] || cfgIPRetVal[2]) {
                                    parent.m_freezeDlg.setVisible(false);
                                    return this;
                                }   //end if

                                if (!parent.dummyMode) {
                                    try {
                                        // curV6NetTypeOfLan still carries the value setParameter
                                        // read, since IPv6 edits are not copied in this branch.
                                        cfgIPRetVal[0] = parent.getCurrentDevice().realDevice.setNetworkChannel(
                                                (curNetTypeOfLan[i] > 0) ? null : curIpAddressOfLan[i],
                                                (curNetTypeOfLan[i] > 0) ? null : curSubnetOfLan[i],
                                                (curNetTypeOfLan[i] > 0) ? null : curGatewayOfLan[i],
                                                null,
                                                null,
                                                null,
                                                (curNetTypeOfLan[i] > 0) ? null : curRedundantIpAddressOfLan[i],
                                                (curNetTypeOfLan[i] > 0) ? null : curRedundantSubnetOfLan[i],
                                                (curNetTypeOfLan[i] > 0) ? null : curRedundantGatewayOfLan[i],
                                                null,
                                                null,
                                                null,
                                                phyChNo[i], curNetTypeOfLan[i], curV6NetTypeOfLan[i]);
                                        if (trunkgroupList != null) {
                                            if (trunkgroupList.size() >= 2) {
                                                for (int p = 0; p < trunkgroupList.size(); p++) {
                                                    Channel channel = (Channel)trunkgroupList.get(p);
                                                    if (curNetTypeOfLan[i] == 0) {
                                                        //主通道不需要设置两次
                                                        if (channel.getPhysicalChannelNumber() != phyChNo[i]) {
                                                            if ("" != curIpAddressOfLan[i])
                                                                curIPList.add(curIpAddressOfLan[i]);
                                                            if ("" != curRedundantIpAddressOfLan[i])
                                                                curIPList.add(curRedundantIpAddressOfLan[i]);
                                                            cfgIPRetVal[0] = parent.getCurrentDevice().realDevice.setNetworkChannel(
                                                                    (curNetTypeOfLan[i] > 0) ? null : curIpAddressOfLan[i],
                                                                    (curNetTypeOfLan[i] > 0) ? null : curSubnetOfLan[i],
                                                                    (curNetTypeOfLan[i] > 0) ? null : curGatewayOfLan[i],
                                                                    null,
                                                                    null,
                                                                    null,
                                                                    (curNetTypeOfLan[i] > 0) ? null : curRedundantIpAddressOfLan[i],
                                                                    (curNetTypeOfLan[i] > 0) ? null : curRedundantSubnetOfLan[i],
                                                                    (curNetTypeOfLan[i] > 0) ? null : curRedundantGatewayOfLan[i],
                                                                    null,
                                                                    null,
                                                                    null,
                                                                    channel.getPhysicalChannelNumber(), curNetTypeOfLan[i], curV6NetTypeOfLan[i]);
                                                        }   //end if
                                                    } else {
                                                        if (tgname == null)
                                                            continue;
                                                        else {
                                                            cfgIPRetVal[0] = parent.getCurrentDevice().realDevice.setNetworkChannel(
                                                                    tgname,
                                                                    halfIpv4,
                                                                    halfIpv4,
                                                                    null,
                                                                    null,
                                                                    null,
                                                                    tgname,
                                                                    halfIpv4,
                                                                    halfIpv4,
                                                                    null,
                                                                    null,
                                                                    null,
                                                                    channel.getPhysicalChannelNumber(), 0, curV6NetTypeOfLan[i]);
                                                        }   //end if
                                                    }   //end if
                                                }   //end for
                                            }   //end if
                                        }   //end if
                                    } catch (Exception ex) {
                                        Tool.printDebugMsg(ex);
                                        ex.printStackTrace();
                                        javax.swing.JOptionPane.showMessageDialog(parent,
                                                parent.getProperty("cfgParaPaneIPFaied") + " !",
                                                parent.getProperty("MessageTitleError"),
                                                javax.swing.JOptionPane.ERROR_MESSAGE);
                                    }   //end try
                                }   //end if
                            }   //end if
                        } else {
                            // IPv4 only, for devices without IPv6 that lack a redundant set or for
                            // management ports; unlike the other branches, the IPv4 values are
                            // passed as they are for every type.
                            lanchg = !curIpAddressOfLan[i].equals(selIpAddressOfLan[i]);
                            if (curNetTypeOfLan[i] != selNetTypeOfLan[i] || lanchg
                                    || !curSubnetOfLan[i].equals(selSubnetOfLan[i])
                                    || !curGatewayOfLan[i].equals(selGatewayOfLan[i])) {
                                curIPList.remove(curIpAddressOfLan[i]);

                                if (trunkgroupList != null) {
                                    if (trunkgroupList.size() >= 2) {
                                        for (int p = 1; p < trunkgroupList.size(); p++) {
                                            curIPList.remove(curIpAddressOfLan[i]);
                                        }   //end for
                                    }   //end if
                                }   //end if

                                curNetTypeOfLan[i] = selNetTypeOfLan[i];
                                curIpAddressOfLan[i] = selIpAddressOfLan[i];
                                curSubnetOfLan[i] = selSubnetOfLan[i];
                                curGatewayOfLan[i] = selGatewayOfLan[i];

                                // 解析获取的IP地址，对于非法的给默认值，
                                if (curNetTypeOfLan[i] == 0) {
                                    if (!parent.isValidIPV4(curIpAddressOfLan[i]))
                                        cfgIPRetVal[1] = false;
                                    else {
                                        if (curIPList.contains(curIpAddressOfLan[i]))
                                            cfgIPRetVal[2] = true;
                                        else {
                                            if ("" != curIpAddressOfLan[i])
                                                curIPList.add(curIpAddressOfLan[i]);
                                        }   //end if

                                        if (!parent.isValidIPV4(curSubnetOfLan[i]))
                                            curSubnetOfLan[i] = halfIpv4;

                                        if (!parent.isValidIPV4(curGatewayOfLan[i]))
                                            curGatewayOfLan[i] = halfIpv4;
                                    }   //end if
                                }   //end if

                                if (cfgIPRetVal[2]) {
                                    int result = javax.swing.JOptionPane.showConfirmDialog(parent,
                                            parent.getProperty("addIPAddrConflictConfirm"),
                                            parent.getProperty("MessageTitleWarning"),
                                            javax.swing.JOptionPane.YES_NO_OPTION,
                                            javax.swing.JOptionPane.WARNING_MESSAGE);
                                    cfgIPRetVal[2] = (result == JOptionPane.YES_OPTION) ? false : true;
                                }   //end if

                                if (!cfgIPRetVal[1] || cfgIPRetVal[2]) {
                                    parent.m_freezeDlg.setVisible(false);
                                    return this;
                                }   //end if

                                if (!parent.dummyMode) {
                                    try {
                                        // Only the three IPv4 values go out; all nine IPv6 and
                                        // redundant arguments are null.
                                        cfgIPRetVal[0] = parent.getCurrentDevice().realDevice.setNetworkChannel(
                                                curIpAddressOfLan[i],
                                                curSubnetOfLan[i],
                                                curGatewayOfLan[i],
                                                null,
                                                null,
                                                null,
                                                null,
                                                null,
                                                null,
                                                null,
                                                null,
                                                null,
                                                phyChNo[i], curNetTypeOfLan[i], curV6NetTypeOfLan[i]);
                                        // Trunk members follow the same static and non-static
                                        // split as in the other branches.
                                        if (trunkgroupList != null) {
                                            if (trunkgroupList.size() >= 2) {
                                                for (int p = 0; p < trunkgroupList.size(); p++) {
                                                    Channel channel = (Channel)trunkgroupList.get(p);
                                                    if (curNetTypeOfLan[i] == 0) {
                                                        //主通道不需要设置两次
                                                        if (channel.getPhysicalChannelNumber() != phyChNo[i]) {
                                                            if ("" != curIpAddressOfLan[i])
                                                                curIPList.add(curIpAddressOfLan[i]);

                                                            cfgIPRetVal[0] = parent.getCurrentDevice().realDevice.setNetworkChannel(
                                                                    curIpAddressOfLan[i],
                                                                    curSubnetOfLan[i],
                                                                    curGatewayOfLan[i],
                                                                    null,
                                                                    null,
                                                                    null,
                                                                    null,
                                                                    null,
                                                                    null,
                                                                    null,
                                                                    null,
                                                                    null,
                                                                    channel.getPhysicalChannelNumber(), curNetTypeOfLan[i], curV6NetTypeOfLan[i]);
                                                        }   //end if
                                                    } else {
                                                        cfgIPRetVal[0] = parent.getCurrentDevice().realDevice.setNetworkChannel(
                                                                tgname,
                                                                halfIpv4,
                                                                halfIpv4,
                                                                null,
                                                                null,
                                                                null,
                                                                null,
                                                                null,
                                                                null,
                                                                null,
                                                                null,
                                                                null,
                                                                channel.getPhysicalChannelNumber(), 0, curV6NetTypeOfLan[i]);
                                                    }   //end if
                                                }   //end for
                                            }   //end if
                                        }   //end if
                                    } catch (Exception ex) {
                                        Tool.printDebugMsg(ex);
                                        ex.printStackTrace();
                                        javax.swing.JOptionPane.showMessageDialog(parent,
                                                parent.getProperty("cfgParaPaneIPFaied") + " !",
                                                parent.getProperty("MessageTitleError"),
                                                javax.swing.JOptionPane.ERROR_MESSAGE);
                                    }   //end try
                                }   //end if
                            }   //end if
                        }   //end if
                    }   //end if
                }   //end for
                // Normal end once the selected port has been handled or found unchanged: the
                // dialog is hidden and construct returns.
                parent.m_freezeDlg.setVisible(false);
                return this;
            }   //end construct
        }).start();
        // The worker hides this dialog before each of its returns; the timeout type is restored
        // and the array returned once setVisible(true) comes back.
        parent.m_freezeDlg.setVisible(true);
        parent.getCurrentDevice().realDevice.getAgent().setIOTimeout(oldTimeoutType);

        // bt_apply_actionPerformed reads this same array object that the worker writes.
        return this.cfgIPRetVal;
    }

	/**
	 * Panel for the communication parameters. Refreshes its captions, labels and
	 * LAN/COM text fields with localized strings, and provides a baud rate combo
	 * box that fills its items from the device.
	 */


    public boolean isMcsGrp()
    {
        // True only when the MCS group section is enabled and its panel exists; refresh checks it
        // before calling mcsGrpPanel.refresh.
        return isMcsGrpEnable && mcsGrpPanel!=null;
    }

    /**
     * SetTextCall entry point: relabels everything and reloads the selected port's fields from
     * cur, replacing any unsaved field edits.
     */
    @Override
    public void setText()
    {
      setText(false);
    }

    /**
     * Re-reads every caption from parent.getProperty. With isSetLDNChange false it first writes
     * the selected LAN port's caption and cur addresses into the fields; with true the fields stay
     * as typed, which is how rb_lan_actionPerformed keeps user edits during CfgIP. netProtPanel
     * and tgPanel relabel themselves at the end.
     */
    public void setText(boolean isSetLDNChange)
    {
      if(!isSetLDNChange) {
          // Acts on the selected LAN button; with none selected the fields and caption stay
          // unchanged.
          for(int i = 0; i< rbutLan.length; i++){
              if(rbutLan[i].isSelected()){
                 lanPortBox.setLabel(rbutLan[i].getText()+" -- "+this.macAddrOfLan[i]+ " " + ( (!this.strManagePort[i].equals("")) ?  "(" + parent.getProperty("cfgParaPaneManagementPort") + ")" : strManagePort[i]));
                 
                 tf_gateway.setText(curGatewayOfLan[i]);
                 tf_subnetMask.setText(curSubnetOfLan[i]);
                 tf_ipAddress.setText(curIpAddressOfLan[i]);

                 tf_V6gateway.setText(this.curV6GatewayOfLan[i]);
                 tf_V6subnetMask.setText(this.curV6SubnetOfLan[i]);
                 tf_V6ipAddress.setText(this.curV6IpAddressOfLan[i]);
                 
                 if( parent.getCurrentDevice().realDevice.supportRedundantIP()){
                     tf_gateway_R.setText(curRedundantGatewayOfLan[i]);
                     tf_subnetMask_R.setText(curRedundantSubnetOfLan[i]);
                     tf_ipAddress_R.setText(curRedundantIpAddressOfLan[i]);
                     
                     tf_V6gateway_R.setText(this.curV6RedundantGatewayOfLan[i]);
                     tf_V6subnetMask_R.setText(this.curV6RedundantSubnetOfLan[i]);
                     tf_V6ipAddress_R.setText(this.curV6RedundantIpAddressOfLan[i]);
                 }
              }
           }
      }
          for( int ii = 0; ii < rbCommOpt.length; ii++){
              if( ii == 0  ){
                  rbCommOpt[ii].setText(parent.getProperty("CommParameters_1"));
              }else if( ii == 1){
                  rbCommOpt[ii].setText(parent.getProperty("NetProtocal_Protocal") );
              }else if( ii == 2){   
                  rbCommOpt[ii].setText(parent.getProperty("CommParameters_2"));
              }else if( ii == 3){
                  rbCommOpt[ii].setText(parent.getProperty("trunkGroupRadioButton"));
              }else if( ii == 4){
                  rbCommOpt[ii].setText(parent.getProperty("hostChannelListPanelGroupTab"));
              }
          }
          
          // LAN captions are rebuilt with the same numbering as initValue and refresh: management
          // ports count up from LAN 0 in port order, other ports show their physical channel.
          int lanNum = 0;
          int ch = 0;
          for(int i = 0; i < lanCount; i++){
              if(this.strManagePort[i].equals("")){
                  rbutLan[i].setText(parent.getProperty("CH")+" "+ phyChNo[i]);
              }else{
                  rbutLan[i].setText(parent.getProperty("LAN") + " " + lanNum++);
              }
          }
         
          
          rb_none.setText(parent.getProperty("None"));
          rb_bootp.setText(parent.getProperty("BOOTP"));
          rb_rarp.setText(parent.getProperty("RARP"));
          rb_dhcp.setText(parent.getProperty("DHCP"));
          rb_static.setText(parent.getProperty("Static"));
          
          rb_V6dhcp.setText(parent.getProperty("Auto"));
          rb_V6static.setText(parent.getProperty("Static"));
          rb_V6disable.setText(parent.getProperty("Disabled"));
          
          // Slot titles follow ctlrSlot only for non-management ports on redundant devices.
          // Example: ctlrSlot 1 puts the slot B title on the primary rows and slot A on the _R
          // rows.
          if( parent.getCurrentDevice().realDevice.supportRedundantIP() &&
              this.strManagePort[this.curLanIdx].equals("")  ) {
              String ipActiveSlot = null;
              String ipStandbySlot = null;
              if(ctlrSlot == 0){
                  ipActiveSlot = parent.getProperty("cfgParaPaneIpSlotA");
                  ipStandbySlot = parent.getProperty("cfgParaPaneIpSlotB");
              }else{
                  ipActiveSlot = parent.getProperty("cfgParaPaneIpSlotB");
                  ipStandbySlot = parent.getProperty("cfgParaPaneIpSlotA");
              }
              l_ipAddress.setText(ipActiveSlot+ " " + parent.getProperty("cfgParaPaneIpAddr")+":");
              l_subnetMask.setText(ipActiveSlot+ " " + parent.getProperty("cfgParaPaneIpSubMask")+":");
              l_gateway.setText(ipActiveSlot+ " " + parent.getProperty("cfgParaPaneIpGeteway")+":");
              l_V6ipAddress.setText(ipActiveSlot + " " + parent.getProperty("cfgParaPaneIpv6Addr") +":");
              l_V6subnetMask.setText(ipActiveSlot + " " + parent.getProperty("cfgParaPanePrefixLen") +":");
              l_V6gateway.setText(ipActiveSlot + " " + parent.getProperty("cfgParaPaneIpV6Route") +":");

              l_ipAddress_R.setText(ipStandbySlot+ " " + parent.getProperty("cfgParaPaneIpAddr")+":");
              l_subnetMask_R.setText(ipStandbySlot+ " " + parent.getProperty("cfgParaPaneIpSubMask")+":");
              l_gateway_R.setText(ipStandbySlot+ " " + parent.getProperty("cfgParaPaneIpGeteway")+":");
              l_V6ipAddress_R.setText(ipStandbySlot + " " + parent.getProperty("cfgParaPaneIpv6Addr") + ":");
              l_V6subnetMask_R.setText(ipStandbySlot + " " + parent.getProperty("cfgParaPanePrefixLen")  + ": ");
              l_V6gateway_R.setText(ipStandbySlot + " " + parent.getProperty("cfgParaPaneIpV6Route") + ":");
          }else{
              l_ipAddress.setText(parent.getProperty("cfgParaPaneIpAddr")+":");
              l_subnetMask.setText(parent.getProperty("cfgParaPaneIpSubMask")+":");
              l_gateway.setText(parent.getProperty("cfgParaPaneIpGeteway")+":");
              l_V6ipAddress.setText(parent.getProperty("cfgParaPaneIpv6Addr") +":");
              l_V6subnetMask.setText(parent.getProperty("cfgParaPanePrefixLen") +":");
              l_V6gateway.setText(parent.getProperty("cfgParaPaneIpV6Route") +":");


              l_ipAddress_R.setText(parent.getProperty("cfgParaPaneIpAddr")+":");
              l_subnetMask_R.setText(parent.getProperty("cfgParaPaneIpSubMask")+":");
              l_gateway_R.setText(parent.getProperty("cfgParaPaneIpGeteway")+":");
              l_V6ipAddress_R.setText(parent.getProperty("cfgParaPaneIpv6Addr")+":");
              l_V6subnetMask_R.setText(parent.getProperty("cfgParaPanePrefixLen") + ":");
              l_V6gateway_R.setText(parent.getProperty("cfgParaPaneIpV6Route")+":");
          }
          
          rs232Box.setLabel(parent.getProperty("cfgParaPaneIpRs232Port"));
          // The COM caption is rebuilt from the selected COM button, which keeps the combo
          // listeners routed to that port.
          rs232PortBox.setLabel(parent.getProperty("COM")+(rb_rs232_1.isSelected()?" 1":" 2"));
          l_baudrate.setText(parent.getProperty("cfgParaPaneBaudRate")+": ");
          l_rs232Emulation.setText(parent.getProperty("cfgParaPaneTermEmu")+": ");
          l_baudrate.setToolTipText(parent.getProperty("cfgParaPaneBaudRate"));
          l_rs232Emulation.setToolTipText(parent.getProperty("cfgParaPaneTermEmu"));
          
          rb_rs232_2.setText(parent.getProperty("COM")+" 2");
          rb_rs232_1.setText(parent.getProperty("COM")+" 1");
          
          rb_V6dhcp.setText(parent.getProperty("Auto"));
          rb_V6static.setText(parent.getProperty("Static"));
          rb_V6disable.setText(parent.getProperty("Disabled"));
          
          bt_apply.setActionCommand(parent.getProperty("ButApply"));
          bt_apply.setText(parent.getProperty("ButApply"));
          
          networkBox.setLabel(parent.getProperty("cfgParaPaneNetInterface"));

          // The emulation combo is refilled so its texts follow the current property strings, then
          // reset to the selected port's cur emulation index.
          cb_rs232Emulation.removeAllItems();
          cb_rs232Emulation.addItem(parent.getProperty("Disabled"));
          cb_rs232Emulation.addItem(parent.getProperty("Enabled"));
          
          cb_rs232Emulation.setSelectedIndex(rb_rs232_1.isSelected()?curEmulationOfCom1:curEmulationOfCom2);
          
          ISNSGroup.setLabel(parent.getProperty("cfgParaPaneISNS"));
          
          netProtGBox.setLabel(parent.getProperty("NetProtocal_Protocal"));
          
          tgGBox.setLabel(parent.getProperty("trunkGroupRadioButton"));
          mcsGrpGBox.setLabel(parent.getProperty("hostChannelListPanelGroupTab"));
          // netProtPanel and tgPanel always exist because jbInit builds them regardless of their
          // flags; mcsGrpPanel is not relabelled here.
          netProtPanel.setText();
          tgPanel.setText();
          
          revalidate();
          repaint();
    }


    /**
     * Baud combo whose items are baud numbers as text, with the inherited itemStrings and
     * valueList kept parallel: valueList holds the device code of each item.
     */
    class BaudRateComboBox extends MyComboBox{
      @Override
      public void makeItemStrings(){
        // In dummyMode there is no device, so six fixed rates with codes 3 to 8 are used; combo
        // index = code - 3, matching setParameter and CfgCOMPort.
        if(parent.dummyMode) {
          itemStrings = new String[6];
          valueList = new int[6];
          addItem("2400");
          addItem("4800");
          addItem("9600");
          addItem("19200");
          addItem("38400");
          addItem("115200");

          itemStrings[0] = "2400";
          itemStrings[1] = "4800";
          itemStrings[2] = "9600";
          itemStrings[3] = "19200";
          itemStrings[4] = "38400";
          itemStrings[5] = "115200";

          valueList[0] = 0x03;
          valueList[1] = 0x04;
          valueList[2] = 0x05;
          valueList[3] = 0x06;
          valueList[4] = 0x07;
          valueList[5] = 0x08;
        }
        else {
              // From the device, the min and max codes give max - min + 1 items. Example: min 3
              // and max 6 produce 2400, 4800, 9600 and 19200 with codes 3 to 6.
              int maxBaudRate = (parent.getCurrentDevice().realDevice.getPage21()).getMaxBaudRateIndex();
              int minBaudRate = (parent.getCurrentDevice().realDevice.getPage21()).getMinBaudRateIndex();
              int length = maxBaudRate - minBaudRate +1;

              itemStrings = new String[length];
              valueList = new int[length];

              // baud rate index i stands for 300 * 2^i baud
              for(int i=minBaudRate; i<=maxBaudRate; i++)
              {
                  itemStrings[i-minBaudRate] = Integer.toString(300 * (1<<i));
                  addItem(Integer.toString(300 * (1<<i)));

                  // Item position i - min holds code i, so the combo index is the code minus min;
                  // the fixed offset of 3 used in setParameter and CfgCOMPort matches this when
                  // min is 3.
                  valueList[i-minBaudRate] = i;

              }
        }

      }

    }
}
