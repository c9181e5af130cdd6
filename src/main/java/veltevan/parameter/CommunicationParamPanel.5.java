package veltevan.parameter;

import jalterix.AgentException;
import jalterix.EIException;

import com.borland.jbcl.control.GroupBox;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.net.UnknownHostException;
import java.util.Vector;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.message.JOptionPanel;
import veltevan.tool.IPTextField;
import tool.Tool;

/**
 * Settings panel for the current device's LAN ports and two RS-232 ports. Per-port choices are
 * stored in parallel arrays indexed by LAN port, and each array must hold at least lanCount
 * entries.
 */
public class CommunicationParamPanel extends JPanel implements SetTextCall{
    MainFrame parent;

    NetworkProtocalPanel netProtPanel;
    TrunkGroupPanel tgPanel = null;
    public McsGrpPanel mcsGrpPanel = null;

    boolean isISNSEnable = false;
    JList ISNSIPs = new JList();
    ButtonGroup groupNetwork;
    ButtonGroup groupCommOpt;
    GroupBox lanPortBox = new GroupBox();
    JPanel jPanel4 = new JPanel();
    int lanCount;
    JRadioButton[] rbutLan;
    int[] phyChNo;
    int[] selNetTypeOfLan;
    int[] selV6NetTypeOfLan;
    String[] macAddrOfLan;
    String[] strManagePort;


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

    GroupBox rs232PortBox = new GroupBox();

    BaudRateComboBox cb_baudrate = new BaudRateComboBox();

    JComboBox cb_rs232Emulation = new JComboBox();
    JRadioButton rb_rs232_1 = new JRadioButton();
    int ctlrSlot = 0;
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

    /**
     * IPv6 mode codes used here are 0 for static, 1 for DHCP and 2 for disabled. Only static
     * leaves the fields editable.
     */
    void rb_V6disable_actionPerformed(ActionEvent e) {
    	tf_V6gateway.setEnabled(false);
        tf_V6subnetMask.setEnabled(false);
        tf_V6ipAddress.setEnabled(false);
        // The redundant-address fields are only touched when the device supports a redundant IP.
        if(parent.getCurrentDevice().realDevice.supportRedundantIP()){
        	tf_V6gateway_R.setEnabled(false);
            tf_V6subnetMask_R.setEnabled(false);
            tf_V6ipAddress_R.setEnabled(false);
        }
        for(int i=0;i<lanCount;i++)
        {
          // The group box label ends with the MAC address of the LAN port being edited. That is
          // how the matching entry in selV6NetTypeOfLan is found. If no entry matches, nothing is
          // recorded, and if MAC addresses share a suffix, more than one port is updated.
          if(this.lanPortBox.getLabel().endsWith(macAddrOfLan[i]))
              selV6NetTypeOfLan[i] = 2;
        }
	}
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
     * IPv4 mode codes are 1 for DHCP, 2 for BOOTP, 3 for RARP and 4 for none. Every one of these
     * disables manual entry.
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
     * The shown COM port is identified by the group box label. Any label other than exactly "<COM>
     * 1", compared ignoring case, is treated as port 2.
     */
    void cb_rs232Emulation_actionPerformed(ActionEvent e) {
    	if(rs232PortBox.getLabel().equalsIgnoreCase(parent.getProperty("COM")+" 1"))
    		selEmulationOfCom1=cb_rs232Emulation.getSelectedIndex();
    	else
    		selEmulationOfCom2=cb_rs232Emulation.getSelectedIndex();
    }

    void cb_baudrate_actionPerformed(ActionEvent e) {
    	if(rs232PortBox.getLabel().equalsIgnoreCase(parent.getProperty("COM")+" 1"))
    		selBaudOfCom1=cb_baudrate.getSelectedIndex();
    	else
    		selBaudOfCom2=cb_baudrate.getSelectedIndex();
    }

    void bt_apply_actionPerformed(ActionEvent e) {
    	if(0==msg.showConfirmDialog(parent.getProperty("MessageContentApply"),parent.getProperty("MessageTitleQuestion"),JOptionPane.YES_NO_OPTION)){
    		//get communication port config
    		if(parent.isKeyShowSupport()) {
    			CfgCOMPort();
    		}
    		// Only index 0 and index 1 of the result are read. When index 1 is false, the
    		// invalid-address error is shown and index 0 is ignored.
    		boolean[] zs = CfgIP();
    		if(!zs[1])
    			msg.showMessageDialog(parent.getProperty("addIPAddrInvalid")+" !",parent.getProperty("MessageTitleError"),JOptionPane.ERROR_MESSAGE);
    		else if (zs[0])
    			msg.showMessageDialog(parent.getProperty("cfgParaPaneMsg_2"));
    		// NVRAM storing is flagged after every confirmed apply, even when the address was
    		// rejected or nothing changed.
    		parent.toStoreNVRAM=true;

    	}
    }

  /**
   * Reloads controller parameters, then rebuilds the LAN port buttons from scratch. The button
   * groups are recreated so that stale buttons from the previous device drop out of selection.
   */
  public void refresh()
  {
      parent.getCurrentDevice().ctlrParameter.update();
      ctlrSlot=parent.getCurrentDevice().realDevice.getControllerSlot();

      // This must run before the combos are set and the buttons are built, because it fills
      // lanCount and the current values used below.
      setParameter();
      rb_rs232_1.setSelected(true);
      cb_baudrate.setSelectedIndex(curBaudOfCom1);
      cb_rs232Emulation.setSelectedIndex(curEmulationOfCom1);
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

      // Clicking the first LAN button loads that port's settings into the shared group box. This
      // throws when lanCount is zero, because rbutLan is then empty.
      rbutLan[0].doClick();
      if (isISNSEnable){
    	  Vector list = null;
		try {
			// If the address lookup fails, list stays null and is passed to setListData as it is.
			list = new Vector(parent.getCurrentDevice().realDevice.getPage69().getIPs(true));
		} catch (UnknownHostException e) {

			e.printStackTrace();
		}
    	  ISNSIPs.setListData(list);
      	  list=null;
      }
      // One sub-panel failing to refresh skips the ones after it, but the layout is still
      // refreshed.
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
   void CfgCOMPort() {
		// Only changed values are pushed to the device. The current value is updated before the
		// call, so a failed call is logged and never retried until the selection changes again.
		if(curEmulationOfCom1!=selEmulationOfCom1){
			curEmulationOfCom1=selEmulationOfCom1;
			// In dummy mode the new value is still recorded as current, but nothing is sent.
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
					// The baud rate sent to the device is the combo index plus 3, so index 0 is
					// sent as 3 and index 2 as 5. Changing the combo entries shifts every code
					// that is sent.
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
		// Put the combos back to the values now in effect for whichever COM port is shown.
		if(rb_rs232_1.isSelected()){
			cb_rs232Emulation.setSelectedIndex(curEmulationOfCom1);
			cb_baudrate.setSelectedIndex(curBaudOfCom1);
		}else{
			cb_rs232Emulation.setSelectedIndex(curEmulationOfCom2);
			cb_baudrate.setSelectedIndex(curBaudOfCom2);
		}
	}

    /**
     * A prefix length is valid only when it is an integer from 0 through 128. Null, empty and
     * non-numeric input all return false.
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


}
