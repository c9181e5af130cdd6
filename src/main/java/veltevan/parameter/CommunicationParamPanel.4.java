package veltevan.parameter;
import jalterix.Device;
import jalterix.data.Channel;

import com.borland.jbcl.control.GroupBox;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.tool.IPTextField;
import veltevan.tool.ToolLib;

/**
 * Per-port network settings panel. Arrays are indexed by LAN port; "cur*" hold the values read
 * from the device, "sel*" hold the user's pending choices for each port.
 */
public class CommunicationParamPanel extends JPanel implements SetTextCall {

    MainFrame parent;

	boolean istgEnable = false;

    GroupBox     lanPortBox = new GroupBox();

	JPanel		 jPanel20 = new JPanel();
	JPanel       jPanel19 = new JPanel();
	JPanel	     jPanel18 = new JPanel();
	JPanel		 jPanel24 = new JPanel();
	JPanel		 jPanel25 = new JPanel();
	JPanel       jPanel26 = new JPanel();

	int lanCount;
	int curLanIdx = 0;
	JRadioButton[] rbutLan;
	JTabbedPane tabPaneIPVer = new JTabbedPane();

	int[] phyChNo;
	int[] curNetTypeOfLan;            //0:static, 1:DHCP, 2:BOOTP, 3:RARP
	int[] selNetTypeOfLan;            //0:static, 1:DHCP, 2:BOOTP, 3:RARP, 4:none

	int[] selV6NetTypeOfLan;   //0:static    1:DHCP  2:disable

	String[] curIpAddressOfLan;
	String[] curSubnetOfLan;
	String[] curGatewayOfLan;
	String[] selIpAddressOfLan;
	String[] selSubnetOfLan;
	String[] selGatewayOfLan;

	String[] curV6IpAddressOfLan;
	String[] curV6SubnetOfLan;
	String[] curV6GatewayOfLan;
	String[] selV6IpAddressOfLan;
	String[] selV6SubnetOfLan;
	String[] selV6GatewayOfLan;



	String[] curRedundantIpAddressOfLan;
	String[] curRedundantSubnetOfLan;
	String[] curRedundantGatewayOfLan;
	String[] selRedundantIpAddressOfLan;
	String[] selRedundantSubnetOfLan;
	String[] selRedundantGatewayOfLan;

	String[] curV6RedundantIpAddressOfLan;
	String[] curV6RedundantSubnetOfLan;
	String[] curV6RedundantGatewayOfLan;
	String[] selV6RedundantIpAddressOfLan;
	String[] selV6RedundantSubnetOfLan;
	String[] selV6RedundantGatewayOfLan;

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

	JButton bt_apply = new JButton();

    /**
     * Switches the panel to port post. The fields still show the previously shown port, so their
     * text is stored into the sel* arrays before being overwritten with the new port's values.
     */
    void rb_lan_actionPerformed(ActionEvent e, int post, boolean readFromFlash) {
        // curLanIdx is set to post before the save below, so the old fields' text lands in the new
        // port's slot, not the one that was on screen.
        curLanIdx = post;
        setText( readFromFlash);

        // When not reading pending values, the radio buttons are reset to the device's current
        // type so the selNetTypeOfLan capture below records that type instead of the last port's
        // choice.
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

			// A non-empty management port string hides the six redundant-address panels; they are
			// only shown for ports with an empty string.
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

		// If no radio button is selected, the slot keeps its previous value.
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

		// The IPv6 type is only captured from the buttons when reading pending values; otherwise
		// selV6NetTypeOfLan keeps what was stored for the port.
		if( readFromFlash ) {

			if (rb_V6static.isSelected() ) {
				selV6NetTypeOfLan[curLanIdx] = 0;
			} else if (rb_V6dhcp.isSelected() ) {
				selV6NetTypeOfLan[curLanIdx] = 1;
			} else if (rb_V6disable.isSelected()) {
				selV6NetTypeOfLan[curLanIdx] = 2;
			}
		}

        // The label ends with the port's MAC address only when the management port string is
        // empty; rb_static_actionPerformed relies on that suffix to find the port.
        lanPortBox.setLabel( rbutLan[post].getText() + " -- " + macAddrOfLan[post] + " " + (!strManagePort[post].equals("")?"("+parent.getProperty("cfgParaPaneManagementPort")+")" : strManagePort[post]) );

        // readFromFlash picks the pending sel* values; otherwise the fields show what the device
        // currently reports.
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

        if (!readFromFlash && parent.getCurrentDevice().realDevice.supportIPV6()) {

            tabPaneIPVer.setSelectedIndex(0);
        }


        // Only a static type leaves the IPv4 address fields editable. Any type other than 1 to 3,
        // including 4, selects rb_none.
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


		// Static IPv6 with all three fields empty is displayed as disabled, although
		// selV6NetTypeOfLan still holds 0.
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


        // Apply is enabled by default and only turned off below for a trunk group member.
        bt_apply.setEnabled(true);

		if (istgEnable && strManagePort[post].equals("")) {
			// only the lowest channel of a trunk group may apply settings
			ArrayList<Channel> tg = parent.getCurrentDevice().realDevice.getTrunkGroupByChNum(phyChNo[post]);
			// A group of fewer than two channels never disables Apply. Example: a group with
			// channels 5 and 3 leaves Apply enabled only on the port whose physical channel is 3.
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
     * Selecting static IP on an iSCSI device prefills the fields for a selected port other than 0
     * that is not currently static, using port 0's settings.
     */
    void rb_static_actionPerformed(ActionEvent e) {
		Device dev = parent.getCurrentDevice().realDevice;

		try {
			if (dev.isISCSI()) {
				// Starts at 1 because port 0 is the source of the prefilled values.
				for (int i=1; i < lanCount; i ++) {
					if (rbutLan[i].isSelected() && curNetTypeOfLan[i]>0){
						// Prefill only happens when port 0 has both an address and a mask. The
						// address is passed through getMaskedIP with the mask, and the gateway is
						// copied only when it is a valid IPv4 address, otherwise it is cleared.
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

        tf_gateway.setEnabled( true );
        tf_subnetMask.setEnabled( true );
        tf_ipAddress.setEnabled( true );

        if( parent.getCurrentDevice().realDevice.supportRedundantIP() ) {
            tf_gateway_R.setEnabled( true );
            tf_subnetMask_R.setEnabled( true );
            tf_ipAddress_R.setEnabled( true );
        }
        // The current port is found by matching the end of the box label against each MAC address.
        // Every port whose MAC matches is set to static; ports whose label carries a management
        // port suffix never match.
        for( int i=0; i < lanCount; i++ ) {

            if( lanPortBox.getLabel().endsWith( macAddrOfLan[i] ) ) {

                selNetTypeOfLan[i] = 0;
            }
        }
    }
}
