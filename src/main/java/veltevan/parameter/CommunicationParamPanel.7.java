package veltevan.parameter;

import jalterix.data.MyComboBox;

import com.borland.jbcl.control.GroupBox;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.tool.IPTextField;

/**
 * Panel for the communication parameters. Refreshes its captions, labels and
 * LAN/COM text fields with localized strings, and provides a baud rate combo
 * box that fills its items from the device.
 */
public class CommunicationParamPanel extends JPanel implements SetTextCall{
    MainFrame parent;

    GroupBox networkBox = new GroupBox();
    GroupBox netProtGBox; NetworkProtocalPanel netProtPanel;
    
    GroupBox tgGBox = new GroupBox(); TrunkGroupPanel tgPanel = null;

    boolean isMcsGrpEnable =false;
    GroupBox mcsGrpGBox = new GroupBox(); public McsGrpPanel mcsGrpPanel=null;
    GroupBox ISNSGroup = new GroupBox();
    
    GroupBox lanPortBox=new GroupBox();
    int lanCount, curLanIdx = 0;
    JRadioButton rbutLan[];
    JRadioButton rbCommOpt[] = new JRadioButton[5];

    int phyChNo[];
    String[] curIpAddressOfLan;
    String[] curSubnetOfLan;
    String[] curGatewayOfLan;
    String[] curV6IpAddressOfLan;
    String[] curV6SubnetOfLan;
    String[] curV6GatewayOfLan;

    String[] curRedundantIpAddressOfLan;
    String[] curRedundantSubnetOfLan;
    String[] curRedundantGatewayOfLan;
    String[] curV6RedundantIpAddressOfLan;
    String[] curV6RedundantSubnetOfLan;
    String[] curV6RedundantGatewayOfLan;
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

    GroupBox rs232Box = new GroupBox();
    
    GroupBox rs232PortBox = new GroupBox();
    JLabel l_baudrate = new JLabel();
    JComboBox cb_rs232Emulation = new JComboBox();
    JLabel l_rs232Emulation = new JLabel();
    JRadioButton rb_rs232_2 = new JRadioButton();
    JRadioButton rb_rs232_1 = new JRadioButton();

    int ctlrSlot = 0;
    JButton bt_apply = new JButton();
    int curEmulationOfCom1 = 0;
    int curEmulationOfCom2 = 0;

    public boolean isMcsGrp()
    {
        // A group panel counts only if it is enabled and has actually been created.
        return isMcsGrpEnable && mcsGrpPanel!=null;
    }
    @Override
    public void setText()
    {
      setText(false);
    }
    public void setText(boolean isSetLDNChange)
    {
      // Passing true relabels the panel only. The address fields keep whatever the user has typed
      // instead of being reloaded from the per-LAN arrays.
      if(!isSetLDNChange) {
          // rbutLan and every per-LAN array must have the same length, because they share one
          // index.
          for(int i = 0; i< rbutLan.length; i++){
              if(rbutLan[i].isSelected()){
                 // The caption shows the port text and its MAC address. A port with a non-empty
                 // strManagePort entry gets the localized management-port tag. Otherwise the empty
                 // entry is appended, so nothing visible is added.
                 lanPortBox.setLabel(rbutLan[i].getText()+" -- "+this.macAddrOfLan[i]+ " " + ( (!this.strManagePort[i].equals("")) ?  "(" + parent.getProperty("cfgParaPaneManagementPort") + ")" : strManagePort[i]));
                 
                 tf_gateway.setText(curGatewayOfLan[i]);
                 tf_subnetMask.setText(curSubnetOfLan[i]);
                 tf_ipAddress.setText(curIpAddressOfLan[i]);

                 tf_V6gateway.setText(this.curV6GatewayOfLan[i]);
                 tf_V6subnetMask.setText(this.curV6SubnetOfLan[i]);
                 tf_V6ipAddress.setText(this.curV6IpAddressOfLan[i]);
                 
                 // The redundant fields are refreshed only for devices that support redundant IP.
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
          // rbCommOpt positions are fixed: 0 communication parameters, 1 network protocol, 2
          // second parameter page, 3 trunk group, 4 host channel group. Every slot must hold a
          // button before this runs.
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
          
          int lanNum = 0;
          int ch = 0;
          for(int i = 0; i < lanCount; i++){
              // An empty strManagePort entry means a host channel, labeled by its physical channel
              // number from phyChNo. Non-empty entries are numbered LAN 0, LAN 1 and so on,
              // counting only those ports. For example, entries {"", "x", "", "y"} give CH p0, LAN
              // 0, CH p2, LAN 1.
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
          
          // The slot-prefixed captions are used only when the device supports redundant IP and the
          // current LAN (curLanIdx) is a host channel. Management ports keep the plain captions.
          if( parent.getCurrentDevice().realDevice.supportRedundantIP() &&
              this.strManagePort[this.curLanIdx].equals("")  ) {
              String ipActiveSlot = null;
              String ipStandbySlot = null;
              // ctlrSlot 0 makes slot A the active controller and slot B the standby. Any other
              // value swaps them. The unsuffixed fields describe the active slot and the _R fields
              // the standby slot.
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
          rs232PortBox.setLabel(parent.getProperty("COM")+" 1");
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

          // The items are cleared first so that repeated calls, such as a language switch, do not
          // duplicate the entries.
          cb_rs232Emulation.removeAllItems();
          cb_rs232Emulation.addItem(parent.getProperty("Disabled"));
          cb_rs232Emulation.addItem(parent.getProperty("Enabled"));
          
          // The combo holds exactly two items, so the stored emulation value for the selected COM
          // port must be 0 or 1.
          cb_rs232Emulation.setSelectedIndex(rb_rs232_1.isSelected()?curEmulationOfCom1:curEmulationOfCom2);
          
          ISNSGroup.setLabel(parent.getProperty("cfgParaPaneISNS"));
          
          // netProtGBox, netProtPanel and tgPanel are dereferenced here without a null check, so
          // they must exist before the first setText call.
          netProtGBox.setLabel(parent.getProperty("NetProtocal_Protocal"));
          
          tgGBox.setLabel(parent.getProperty("trunkGroupRadioButton"));
          mcsGrpGBox.setLabel(parent.getProperty("hostChannelListPanelGroupTab"));
          // The child panels relabel themselves after this panel's own captions.
          netProtPanel.setText();
          tgPanel.setText();
          
          // Localized captions can change widths, so the layout is recomputed before repainting.
          revalidate();
          repaint();
    }

    /**
     * The baud rate choices come from the device's own index range unless the frame is in dummy
     * mode.
     */
    class BaudRateComboBox extends MyComboBox{
      @Override
      public void makeItemStrings(){
        // In dummy mode the list is fixed and the device is not queried. The visible items,
        // itemStrings and valueList must stay the same length and in the same order.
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
              int maxBaudRate = (parent.getCurrentDevice().realDevice.getPage21()).getMaxBaudRateIndex();
              int minBaudRate = (parent.getCurrentDevice().realDevice.getPage21()).getMinBaudRateIndex();
              // Both index bounds are inclusive, so min 3 and max 8 give 6 entries. itemStrings
              // and valueList are filled in parallel at offset i - minBaudRate.
              int length = maxBaudRate - minBaudRate +1;

              itemStrings = new String[length];
              valueList = new int[length];

              // baud rate index i stands for 300 * 2^i baud
              for(int i=minBaudRate; i<=maxBaudRate; i++)
              {
                  // For example, min index 3 and max index 8 give 2400, 4800, ... 76800 baud, and
                  // valueList holds 3 through 8.
                  itemStrings[i-minBaudRate] = Integer.toString(300 * (1<<i));
                  addItem(Integer.toString(300 * (1<<i)));

                  valueList[i-minBaudRate] = i;

              }
        }

      }

    }
}
