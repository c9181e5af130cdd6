package veltevan.parameter;

import jalterix.AgentException;
import jalterix.EIException;

import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.UnknownHostException;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.dialog.DialogInput;
import veltevan.tool.IPTextField;
import tool.Tool;

/**
 * Panel for a device's communication settings: the serial ports, the IPv4/IPv6 LAN addresses (with
 * a second row set for the partner controller when redundant IP is supported), and optional iSNS,
 * network protocol, trunk group and MCS group boxes. It is filled by jbInit, which reads `parent`,
 * so `parent` must be set before jbInit runs.
 */
public class CommunicationParamPanel extends JPanel implements SetTextCall
{
    MainFrame parent;
    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
    GroupBox networkBox = new GroupBox();
    boolean isNetProtEnable=false;
    GroupBox netProtGBox; NetworkProtocalPanel netProtPanel;
    boolean istgEnable = false;
    GroupBox tgGBox  = new GroupBox();    TrunkGroupPanel tgPanel = null;
    boolean isMcsGrpEnable = false;
    GroupBox mcsGrpGBox  = new GroupBox();  public McsGrpPanel mcsGrpPanel = null;
    boolean isISNSEnable=false; 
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
    JPanel jPanel21=new JPanel();
    JPanel jPanel22=new JPanel();
    JPanel jPanel23=new JPanel();
    JPanel jPanel24=new JPanel();
    JPanel jPanel25=new JPanel();
    JPanel jPanel26=new JPanel();
    JPanel jPanel32=new JPanel();
    JPanel jPanel2=new JPanel();
    int curLanIdx=0 ;
    JTabbedPane tabPaneIPVer=new JTabbedPane();
    JRadioButton[] rbCommOpt = new JRadioButton[5];
    String[] strManagePort;
    JRadioButton rb_none = new JRadioButton();
    JRadioButton rb_bootp = new JRadioButton();
    JRadioButton rb_rarp = new JRadioButton();
    JRadioButton rb_dhcp = new JRadioButton();
    JRadioButton rb_static = new JRadioButton();
    JRadioButton rb_V6dhcp=new JRadioButton();
    JRadioButton rb_V6static=new JRadioButton();
    JRadioButton rb_V6disable=new JRadioButton();
    
    JLabel  l_ipAddress      = new JLabel();
    JLabel  l_subnetMask     = new JLabel();
    JLabel  l_gateway        = new JLabel();
    JLabel  l_V6ipAddress    = new JLabel();
    JLabel  l_V6subnetMask	 = new JLabel();
    JLabel  l_V6gateway      = new JLabel();
    
    JLabel  l_ipAddress_R      = new JLabel();
    JLabel  l_subnetMask_R     = new JLabel();
    JLabel  l_gateway_R        = new JLabel();
    JLabel  l_V6ipAddress_R    = new JLabel();
    JLabel  l_V6subnetMask_R 	 = new JLabel();
    JLabel  l_V6gateway_R      = new JLabel();
    
    IPTextField tf_ipAddress      = null;
    IPTextField tf_subnetMask     = null;
    IPTextField tf_gateway        = null;
    IPTextField tf_V6ipAddress    = null;
    /**
     * The IPv6 prefix length is a plain text field, not an IPTextField, so it gets no
     * address-style input handling.
     */
    JTextField tf_V6subnetMask		  = new JTextField();
    IPTextField tf_V6gateway      = null;
    
    IPTextField tf_ipAddress_R     = null;
    IPTextField tf_subnetMask_R    = null;
    IPTextField tf_gateway_R       = null;
    IPTextField tf_V6ipAddress_R   = null;
    JTextField tf_V6subnetMask_R	 = new JTextField();
    IPTextField tf_V6gateway_R     = null;
    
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
    
    
    int ctlrSlot=0;
    
    void jbInit() throws Exception 
    {
        // The address fields are created here rather than in their declarations because they need
        // `parent`, which is null while field initialisers run. The first argument is 4 for the
        // IPv4 fields and 6 for the IPv6 ones.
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
        tabPaneIPVer.addChangeListener(new CommunicationnParamPanel_jTabbedPane1_changeAdapter(this));
        
        // All radio buttons share these five icons, which are assigned near the end of this
        // method. A missing image name leaves whatever getImageIcon returns for it on every
        // button.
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
        // BOOTP is shown but always disabled here. Nothing in this method turns it back on.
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
        
        // The first pass of label texts is applied before layout. With redundant IP, each label is
        // prefixed with its controller's slot title. Without it, both sets show the plain caption.
        if(parent.getCurrentDevice().realDevice.supportRedundantIP())
        {
        	// the first set of labels belongs to the controller in this slot
        	String ctrlAIPTitle="",ctrlBIPTitle="";
        	// ctlrSlot 0 means the first label set (l_*) belongs to slot A and the "_R" set to
        	// slot B. Any other value swaps the two titles, so the unsuffixed fields always
        	// describe the controller in ctlrSlot.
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
        // Minimum, preferred and maximum sizes are the same, so every label keeps a fixed width.
        // IPv4 labels are 230 wide and IPv6 labels 250 wide, which lines up the fields in each
        // column.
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
        
        // IPv6 address fields are 250 wide, against 120 for IPv4. The prefix-length field is 40
        // wide because it holds only a short number.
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
        cb_rs232Emulation.addItem(parent.getProperty("Disabled"));
        cb_rs232Emulation.addItem(parent.getProperty("Enabled"));
        // The item strings have to exist before setSelectedIndex. curBaudOfCom1 is an index into
        // them, so it must lie between 0 and the item count minus 1, or Swing throws
        // IllegalArgumentException.
        cb_baudrate.makeItemStrings();
        cb_baudrate.setSelectedIndex(curBaudOfCom1);
        // The listener is attached after the initial selection, so loading curBaudOfCom1 does not
        // fire the baud-rate handler.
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
        // The IPv4 mode buttons are added in the order static, DHCP, RARP, BOOTP, none, which is
        // also their order in groupNetworkType.
        jPanel2.add(rb_static, null);
        jPanel2.add(rb_dhcp, null);
        jPanel2.add(rb_rarp, null);
        jPanel2.add(rb_bootp, null);
        jPanel2.add(rb_none, null);
        
        jPanel32.add(rb_V6static,null);
        jPanel32.add(rb_V6dhcp,null);
        jPanel32.add(rb_V6disable,null);
        
        
        // rb_none is hidden but stays in groupNetworkType. Selecting it from code clears every
        // visible IPv4 mode without leaving the group with no selection.
        rb_none.setVisible(false);
        this.setLayout(verticalFlowLayout1);
        networkBox.setLabel(parent.getProperty("cfgParaPaneNetInterface"));
        networkBox.setLayout(borderLayout2);
        // The network protocol box is built on every run whatever this flag says. The flag only
        // decides, through the check near the end, whether jPanel13 is added.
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
		ISNSIPs.addListSelectionListener(new ListSelectionListener()
		{
			@Override
			public void valueChanged(ListSelectionEvent event)
			{
				// Selection changes that happen while the list does not own focus are ignored, so
				// model updates made by code leave the delete button as it is. Only a user
				// selection toggles it.
				if((event==null)|(!ISNSIPs.isFocusOwner()))
					return;
				// The delete button is enabled only while a row is selected, which matches its
				// handler returning early when the selected index is negative.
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
				// A return value of 0 is JOptionPane.YES_OPTION for a YES_NO dialog, so only "yes"
				// deletes. The NVRAM flag below is set even when the user answers no, when nothing
				// was selected, and when the device call throws.
				if(0==msg.showConfirmDialog(parent.getProperty("cfgParaPaneISNS_askAServerIP"),parent.getProperty("notificationDialogTitle_Question"),JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE))
				{
					int selLoc=ISNSIPs.getSelectedIndex();
					if(selLoc<0)
						return;
					String selectedIP=(String)ISNSIPs.getSelectedValue();
					try
					{
						// The IPv4 test runs first so that an address both checks accept is sent
						// with the IPv6 flag false. Only addresses that pass isValidIp but not
						// isValidIPV4 go with true. An address that fails both sends nothing but
						// still gets the success message.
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
				DialogInput inputDialog=new DialogInput(parent,parent.getProperty("cfgParaPaneISNS_AddAServerIP"),parent.getProperty("cfgParaPaneISNS_IPAddress"));
				// The dialog result is read before the cancel flag is checked, so Show() must
				// return an array with at least one element even when the user cancels.
				String DNS = inputDialog.Show()[0];
				if(inputDialog.flagCancel)
					return;
				// Input is rejected unless isValidIp accepts it, so the else branch below only
				// handles addresses that isValidIp accepts and isValidIPV4 does not. That branch
				// sends the IPv6 flag true.
				if(!MainFrame.isValidIp(DNS))
				{
					msg.showMessageDialog(parent.getProperty("Msg_Error_InvalidIP")+"!",parent.getProperty("MessageTitleError"),JOptionPane.ERROR_MESSAGE);
					return;
				}
				try
				{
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
					Tool.printDebugMsg(e);
					msg.showMessageDialog(parent.getProperty("cfgParaPaneISNS_Msg_AddIPFail")+"!",parent.getProperty("MessageTitleError"),JOptionPane.ERROR_MESSAGE);
					return;
				}
				// The NVRAM flag is set only after the page data has been sent without an
				// exception.
				parent.toStoreNVRAM=true;
			}
		});
		// iSNS is offered only on iSCSI devices that also report iSNS support. The group is still
		// built either way.
		if(parent.getCurrentDevice().realDevice.isISCSI()&&parent.getCurrentDevice().realDevice.supportISNS())
			this.isISNSEnable=true;
		else
			this.isISNSEnable=false;
		// The delete button starts disabled, because the list starts with no selection.
		this.ISNSDelBtn.setEnabled(false);
		ISNSBtns.add(ISNSAddBtn,null);
		ISNSBtns.add(ISNSDelBtn,null);
		ISNSGroup.add(new JScrollPane(ISNSIPs),null);
		ISNSGroup.add(ISNSBtns,null);
        // The trunk group panel is always created, so tgPanel is never null after jbInit.
        // istgEnable only records whether the device supports the feature.
        if(parent.getCurrentDevice().realDevice.isSupportTrunkGroup()){istgEnable=true;}
        else{istgEnable=false;}
        this.tgPanel=new TrunkGroupPanel(parent);
        tgGBox.setLayout(new VerticalFlowLayout());
        tgGBox.setLabel(parent.getProperty("trunkGroupRadioButton"));
        tgGBox.add(tgPanel);
        
        // MCS grouping needs three things together: iSCSI IQN support on the device,
        // isKeyShowSupport returning false, and iSCSI group support in the device.
        if((parent.getCurrentDevice().supportIscsiIQN())&&(!parent.isKeyShowSupport())&&(parent.getCurrentDevice().realDevice.supportIscsiGroup()))
        	this.isMcsGrpEnable=true;
        else
        	this.isMcsGrpEnable=false;
        mcsGrpGBox.setLayout(new VerticalFlowLayout());
        mcsGrpGBox.setLabel(parent.getProperty("hostChannelListPanelGroupTab"));
        // mcsGrpPanel is created only when the MCS group feature is enabled. Otherwise this public
        // field stays null, and callers must check it before use.
        if(this.isMcsGrpEnable)
        {
        	this.mcsGrpPanel=new McsGrpPanel(parent);
        	mcsGrpGBox.add(mcsGrpPanel);
        }
        // jPanel13 is added only when at least one optional feature is enabled. With none of them
        // enabled, the panel shows only the serial, network and apply sections.
        if(isISNSEnable||this.istgEnable||this.isNetProtEnable||this.isMcsGrpEnable){	add(jPanel13, null);}
        add(rs232Box, null);
        add(networkBox, null);
        networkBox.add(jPanel3,BorderLayout.CENTER);
        jPanel3.add(jPanel4, BorderLayout.WEST);
        // The tab pane is emptied before tabs are added, so building the panel again does not
        // duplicate the IPV4/IPV6 tabs.
        tabPaneIPVer.removeAll();
        // With IPv6 support, the IPv4 box sits in the first tab and jPanel14 forms the second tab.
        // Without it, the IPv4 panel goes straight into jPanel3 and no tab pane is shown.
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
        // The partner-controller rows are hidden unless the device supports redundant IP. They are
        // still built and filled, so code that reads their fields does not have to check this
        // flag.
        jPanel18.setVisible(parent.getCurrentDevice().realDevice.supportRedundantIP());
        jPanel19.setVisible(parent.getCurrentDevice().realDevice.supportRedundantIP());
        jPanel20.setVisible(parent.getCurrentDevice().realDevice.supportRedundantIP());
        jPanel24.setVisible(parent.getCurrentDevice().realDevice.supportRedundantIP());
        jPanel25.setVisible(parent.getCurrentDevice().realDevice.supportRedundantIP());
        jPanel26.setVisible(parent.getCurrentDevice().realDevice.supportRedundantIP());
        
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
        
        // The buttons in each group are mutually exclusive. IPv4 and IPv6 modes are kept in
        // separate groups, so one mode can be chosen for each address family.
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
        // initValue must run after every field, list and radio button above is built and grouped,
        // because it loads device values into them.
        initValue();
        // This relies on initValue having put a button into rbCommOpt[0]. The array starts with
        // five null slots, so if that entry is still null this throws. The click runs that
        // option's handler so the panel starts showing the first option.
        this.rbCommOpt[0].doClick();
        String ctrlAIPTitle="",ctrlBIPTitle="";
        // The labels are set a second time here, after initValue has filled strManagePort. The
        // slot prefix is kept only when strManagePort at curLanIdx is empty, so a named management
        // port drops the slot prefix set earlier. These texts end in ":" where the first pass used
        // ": ".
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
        // When isKeyShowSupport is false, the serial controls and the second communication option
        // are locked. The null check is there because rbCommOpt[1] is only filled if initValue put
        // a button there.
        if(!parent.isKeyShowSupport())
        {
        	if(this.rbCommOpt[1]!=null)
        		rbCommOpt[1].setEnabled(false);
        	this.cb_rs232Emulation.setEnabled(false);
        	this.cb_baudrate.setEnabled(false);
        	this.rb_rs232_1.setEnabled(false);
        	this.rb_rs232_2.setEnabled(false);
        }
        // Components were added to a panel that may already be visible, so the layout is redone
        // and the panel repainted.
        this.revalidate();
        this.repaint();
    }
}
