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

/**
 * Panel for the controller's communication settings: the RS232 ports, per-LAN IPv4/IPv6 addresses
 * (primary and redundant) and the iSNS address list. It keeps the device's current values
 * separately from the values being edited.
 */
public class CommunicationParamPanel extends JPanel implements SetTextCall
{
	MainFrame parent;
	VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
	GroupBox networkBox = new GroupBox();	
	
	
	boolean isNetProtEnable = false;
	GroupBox netProtGBox;
	NetworkProtocalPanel netProtPanel;
	boolean istgEnable = false;
	GroupBox tgGBox = new GroupBox();
	TrunkGroupPanel tgPanel = null;
	
	boolean isMcsGrpEnable = false;
	GroupBox mcsGrpGBox = new GroupBox();
	public McsGrpPanel mcsGrpPanel = null;
	
	boolean isISNSEnable = false;
	GroupBox ISNSGroup = new GroupBox();
	
	JPanel ISNSBtns = new JPanel();
	JList ISNSIPs = new JList();
	JButton ISNSAddBtn = new JButton();
	JButton ISNSDelBtn = new JButton();
	
	
	JPanel jPanel12 = new JPanel();
	JPanel jPanel13 = new JPanel();
	JPanel jPanel14 = new JPanel();
	JPanel jPanel3 = new JPanel();
	ButtonGroup groupRs232 = new ButtonGroup();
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
	
	int lanCount;
	int curLanIdx = 0;
	JRadioButton[] rbutLan;

	JTabbedPane tabPaneIPVer = new JTabbedPane();
	/**
	 * Fixed at five options. Index 4 is the largest valid index.
	 */
	JRadioButton[] rbCommOpt = new JRadioButton[5];
	int[] phyChNo;
	int[] curNetTypeOfLan;
	int[] selNetTypeOfLan;
	int[] curV6NetTypeOfLan;
	int[] selV6NetTypeOfLan;
	String[] curIpAddressOfLan;
	String[] 	curSubnetOfLan;
	String[]  curGatewayOfLan;
	String[] selIpAddressOfLan;
	String[] 	selSubnetOfLan;
	String[]  selGatewayOfLan;
	
	String[] curV6IpAddressOfLan;
	String[] 	curV6SubnetOfLan;
	String[]  curV6GatewayOfLan;
	String[] selV6IpAddressOfLan;
	String[] 	selV6SubnetOfLan;
	String[]  selV6GatewayOfLan;
	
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
	
	String[] macAddrOfLan;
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
	
	/**
	 * -1 marks a baud rate or emulation that has not been set.
	 */
	int baudRate1 = -1;
	int baudRate2 = -1;
	int emu1 = -1;
	int emu2 = -1;
	
	int ctlrSlot = 0;
	Vector<String> curIPList = new Vector<String>();
	JPanel jPanel11 = new JPanel();
	JButton bt_apply = new JButton();
	FlowLayout flowLayout2 = new FlowLayout();
	Icon rb, rbs, rbp, rbr, rbrs;
	
	int curEmulationOfCom1 = 0;
	int curEmulationOfCom2 = 0;
	int curBaudOfCom1 = 0;
	int curBaudOfCom2 = 0;
	
	int selEmulationOfCom1 = 0;
	int selEmulationOfCom2 = 0;
	int selBaudOfCom1 = 0;
	int selBaudOfCom2 = 0;
	
	JOptionPanel msg;
	
	CommunicationParamPanel_rb_lan_actionAdapter rb_lan_actionAdapters[] = null;
	
	/**
	 * Three result flags.
	 */
	boolean cfgIPRetVal[] = new boolean[3];
	
	/**
	 * The dialog helper is taken from the parent. The parent must be non-null and already hold msg
	 * before this panel is built.
	 */
	public CommunicationParamPanel(MainFrame parent)
	{
		this.parent = parent;
		msg = this.parent.msg;
		
		try
		{

			// The components are built before refresh() fills them. Any exception from either call
			// is only printed, so the panel can end up half initialised.
			jbInit();
			refresh();
						
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Loads the RS232, per-LAN network and iSNS settings of the current device into the cur and
	 * sel fields and the iSNS list. It assumes the current device and its parameters are non-null.
	 */
	void setParameter()
	{
		/* RS232 Port */
		Vector rs232Parameter = parent.getCurrentDevice().ctlrParameter.getRs232Parameter();
		
		//---RS232 Setting---
		if(rs232Parameter.size() < 2)
		{
			rb_rs232_2.setVisible(false);
		}

		int[][] rs232Values = new int[rs232Parameter.size()][];
		
		// Index 0 is read even when the vector holds fewer than two entries, so an empty RS232
		// parameter vector throws ArrayIndexOutOfBoundsException here.
		rs232Values[0] = (int[])(int[]) rs232Parameter.elementAt(0);
		curEmulationOfCom1 = rs232Values[0][0];
		// The stored baud value is shifted down by 3 before use, and the shifted value is written
		// back into the int[] taken from the parameter vector. A device value of 5 becomes 2, and
		// that array then holds 2.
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
		
		// Negative values are clamped to 0 only in the cur fields. The sel fields were copied
		// before the clamp, so a value of -1 stays -1 there, and cur and sel then differ.
		if(curEmulationOfCom1 < 0)
			curEmulationOfCom1 = 0;
		if(curBaudOfCom1 < 0)
			curBaudOfCom1 = 0;
		
		if(curEmulationOfCom2 < 0)
			curEmulationOfCom2 = 0;
		if(curBaudOfCom2 < 0)
			curBaudOfCom2 = 0;
		
		Vector networkParameter = parent.getCurrentDevice().ctlrParameter.getNetworkParameter();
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
		
		// The list is rebuilt on every call, so addresses from an earlier load do not pile up.
		// Earlier holders of the old Vector keep the old contents.
		curIPList = new Vector<String>();
		
		String[] lanFields;
		for(int i=0; i<networkParameter.size(); i++)
		{
			lanFields= (String[])(String[]) networkParameter.elementAt(i);
			// Each LAN entry is a String[] that must have at least 23 fields (indices 0-22).
			// Fields 0, 2 and 5 must parse as integers, or parseInt throws NumberFormatException.
			curNetTypeOfLan[i] = Integer.parseInt(lanFields[0]);
			curV6NetTypeOfLan[i] = Integer.parseInt(lanFields[5]); //5: IPv6 Config Type
			
			// An IPv6 type of 0 with empty IPv6 address, prefix and gateway fields (14-16) is
			// treated as type 2. The sel value is copied from cur after this step, so both start
			// out as 2.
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
			// Each sel value starts as a copy of its cur value. The sel arrays hold the user's
			// edits, and the cur arrays keep what the device reported.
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
			
			// Only non-empty addresses go into curIPList, in this order for each LAN: IPv4, IPv6,
			// redundant IPv4, redundant IPv6. A LAN with no configured addresses adds nothing.
			if(!"".equals(curIpAddressOfLan[i]))
				curIPList.add(curIpAddressOfLan[i]);
			if(!"".equals(curV6IpAddressOfLan[i]))
				curIPList.add(curV6IpAddressOfLan[i]);
			
			if(!"".equals(curRedundantIpAddressOfLan[i]))
				curIPList.add(curRedundantIpAddressOfLan[i]);
			if(!"".equals(curV6RedundantIpAddressOfLan[i]))
				curIPList.add(curV6RedundantIpAddressOfLan[i]);
		}
		
		Vector vector = null;
		try
		{
			// If getIPs throws UnknownHostException, vector stays null and the exception is only
			// printed.
			vector = new Vector(parent.getCurrentDevice().realDevice.getPage69().getIPs(true));
		}
		catch (UnknownHostException e)
		{
			e.printStackTrace();
		}
		// This call runs even when vector is null because of the exception above.
		ISNSIPs.setListData(vector);

		Object o = null;
		
		// The delete button starts disabled each time parameters are loaded.
		ISNSDelBtn.setEnabled(false);
	}
}
