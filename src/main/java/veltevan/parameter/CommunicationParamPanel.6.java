package veltevan.parameter;
import jalterix.data.Channel;
import jalterix.data.RemoteMediaExtent;
import jalterix.dataService.SMP;
import java.util.ArrayList;
import java.util.Vector;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import veltevan.MainFrame;
import veltevan.SetTextCall;

import tool.SwingWorker;
import tool.Tool;

// Panel that edits the LAN network settings of the device.
public class CommunicationParamPanel extends JPanel implements SetTextCall {
    MainFrame parent;
    boolean istgEnable = false;
    int lanCount;
    JRadioButton rbutLan[];
    int[] phyChNo;
    int[] curNetTypeOfLan, selNetTypeOfLan, curV6NetTypeOfLan, selV6NetTypeOfLan;
    String[] curIpAddressOfLan, curSubnetOfLan, curGatewayOfLan,
        selIpAddressOfLan, selSubnetOfLan, selGatewayOfLan,
        curV6IpAddressOfLan, curV6SubnetOfLan, curV6GatewayOfLan,
        selV6IpAddressOfLan, selV6SubnetOfLan, selV6GatewayOfLan,
        curRedundantIpAddressOfLan, curRedundantSubnetOfLan, curRedundantGatewayOfLan,
        selRedundantIpAddressOfLan, selRedundantSubnetOfLan, selRedundantGatewayOfLan,
        curV6RedundantIpAddressOfLan, curV6RedundantSubnetOfLan, curV6RedundantGatewayOfLan,
        selV6RedundantIpAddressOfLan, selV6RedundantSubnetOfLan, selV6RedundantGatewayOfLan,
        strManagePort;

    Vector<String> curIPList = new Vector<String>();
    boolean cfgIPRetVal[] = new boolean[3];  //for cfgIP,  [0]:set result; [1]: ip type/format valid; [2]: ip conflict

    // Pushes the changed settings of every selected LAN port to the device in a background job,
    // asking the user about remote pairs and address conflicts first.
    boolean[] CfgIP() {
        // All three flags are reset here because the worker only ever moves each one in a single
        // direction (cleared [1], set [2]), and stale values from an earlier call would otherwise
        // leak into this result.
        cfgIPRetVal[0] = false;
        cfgIPRetVal[1] = true;
        cfgIPRetVal[2] = false;

        // The agent's current timeout type is saved so it can be restored after the freeze dialog
        // returns. The shorter timeout set below therefore covers every device call the worker
        // makes.
        int oldTimeoutType = parent.getCurrentDevice().realDevice.getAgent().getIOTimeoutType();
        parent.getCurrentDevice().realDevice.getAgent().setIOTimeout(4);

        parent.m_freezeDlg.setMsg(parent.getProperty("message_IPSettingInProgress"));

        (new SwingWorker() {
            public Object construct() {
                // The sel arrays are filled before the loop reads them. Every comparison below is
                // between the cur arrays and these sel arrays.
                setParameter();

                boolean lanchg;
                // Each selected port is handled on its own. An early return for one port (remote
                // pair, invalid address or refused conflict) leaves the ports after it
                // unprocessed.
                for (int i = 0; i < lanCount; i++) {
                    if (true == rbutLan[i].isSelected()) {
                        // This runs before the comparisons so that the sel values for port i match
                        // its radio button.
                        rb_lan_actionPerformed(null, i, true);

                        // These all-zero values are the fallbacks for a subnet or gateway that
                        // fails validation. They are also what trunk members receive when the port
                        // does not use net type 0.
                        String halfIpv4 = "0.0.0.0";
                        String halfIpv6 = "0000:0000:0000:0000:0000:0000:0000:0000";
                        String prefixLength = "0";

                        ArrayList trunkgroupList = null;
                        String tgname = null;
                        // The trunk list and the free trunk group id are only fetched when trunk
                        // groups are enabled. Otherwise both stay null and the trunk member loops
                        // below are skipped.
                        if (istgEnable) {
                            trunkgroupList = parent.getCurrentDevice().realDevice.getTrunkGroupByChNum(phyChNo[i]);
                            tgname = parent.getCurrentDevice().realDevice.getAvailableTrunkGroupId();
                        }      //end if

                        // This check only applies to physical ports, meaning those whose
                        // manage-port string is empty. It looks only at the addresses and the IPv4
                        // net type; subnet and gateway edits do not trigger it.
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
                            if (lanchg) {
                                //检查EI
                                ArrayList eiList = parent.getCurrentDevice().realDevice.dataManager.getEIObjects(41);
                                ArrayList smpList = parent.getCurrentDevice().realDevice.dataManager.getEIObjects(32);
                                // The nested loops stop the whole job if any EI object is the
                                // target volume of an SMP destination. If no EI object matches,
                                // the user is still asked to confirm, because EI objects exist.
                                if (eiList.size() > 0) {
                                    for (int ei = 0; ei < eiList.size(); ei++) {
                                        for (int s = 0; s < smpList.size(); s++) {
                                            SMP smp = (SMP)smpList.get(s);
                                            if ((smp.getDestSMS() != null) && (smp.getDestSMS().getAffLogicalMediaId() != 0)
                                                    && (smp.getDstSMSSubsytemUid() != 0)
                                                    && ((RemoteMediaExtent)eiList.get(ei)).getDataServiceVolumeID() == smp.getDestSMS().getAffLogicalMediaId()) {
                                                javax.swing.JOptionPane.showMessageDialog(parent,
                                                        parent.getProperty("CtlrParaPaneCtlrIdErrTargetOfRemotePair"),
                                                        parent.getProperty("MessageTitleWarning"),
                                                        javax.swing.JOptionPane.WARNING_MESSAGE);

                                                // Every exit from construct hides the freeze dialog.
                                                // Without that, the caller that opened it would stay
                                                // blocked.
                                                parent.m_freezeDlg.setVisible(false);
                                                return this;
                                            }   //end if
                                        }   //end for
                                    }   //end for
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

                        // This branch runs only for a physical port on a device that supports both
                        // redundant IP and IPv6. The branches after it cover IPv6 without
                        // redundancy (or a managed port), redundancy without IPv6, and plain IPv4.
                        // Exactly one of them runs per port.
                        if (parent.getCurrentDevice().realDevice.supportRedundantIP() && strManagePort[i].equals("")
                                && parent.getCurrentDevice().realDevice.supportIPV6()) {
                            //检查物理通道
                            lanchg = !curIpAddressOfLan[i].equals(selIpAddressOfLan[i]);
                            boolean redundantChg = !curRedundantIpAddressOfLan[i].equals(selRedundantIpAddressOfLan[i]);
                            boolean v6Chg = !curV6IpAddressOfLan[i].equals(selV6IpAddressOfLan[i]);
                            boolean v6RedundantChg = !curV6RedundantIpAddressOfLan[i].equals(selV6RedundantIpAddressOfLan[i]);
                            // A change to any type, address, subnet or gateway of the four address
                            // sets rewrites the whole port. When nothing differs, nothing is sent
                            // to the device.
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

                                // The port's old addresses must leave curIPList before the new
                                // ones are checked. Otherwise, keeping an unchanged address would
                                // be reported as a conflict with itself.
                                curIPList.remove(curIpAddressOfLan[i]);
                                curIPList.remove(curV6IpAddressOfLan[i]);
                                curIPList.remove(curRedundantIpAddressOfLan[i]);
                                curIPList.remove(curV6RedundantIpAddressOfLan[i]);

                                if (trunkgroupList != null) {
                                    if (trunkgroupList.size() >= 2) {
                                        // The loop starts at 1 because each trunk member other
                                        // than the primary added its own copy of the addresses.
                                        // For example, a 3-member group removes each address once
                                        // above and twice here, which matches the three copies.
                                        for (int p = 1; p < trunkgroupList.size(); p++) {
                                            curIPList.remove(curIpAddressOfLan[i]);
                                            curIPList.remove(curV6IpAddressOfLan[i]);
                                            curIPList.remove(curRedundantIpAddressOfLan[i]);
                                            curIPList.remove(curV6RedundantIpAddressOfLan[i]);
                                        }   //end for
                                    }   //end if
                                }   //end if

                                // The cur arrays take the selected values before validation. On an
                                // early return they already hold the unsent selection.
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
                                        // A valid address that is already in use by another port
                                        // marks a conflict. A new address is recorded so that
                                        // later ports in this same pass are checked against it.
                                        if (curIPList.contains(curIpAddressOfLan[i]))
                                            cfgIPRetVal[2] = true;
                                        else {
                                            if ("" != curIpAddressOfLan[i])
                                                curIPList.add(curIpAddressOfLan[i]);
                                        }   //end if

                                        // An invalid subnet or gateway does not stop the job. It
                                        // is replaced by the all-zero fallback and then sent.
                                        if (!parent.isValidIPV4(curSubnetOfLan[i]))
                                            curSubnetOfLan[i] = halfIpv4;

                                        if (!parent.isValidIPV4(curGatewayOfLan[i]))
                                            curGatewayOfLan[i] = halfIpv4;
                                    }   //end if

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

                                // IPv6 addresses are only checked for static type 0 with at least
                                // one field filled in. The ignoreIpv6 case sends nulls instead.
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

                                        // An invalid prefix length falls back to "0" rather than
                                        // failing validation.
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

                                // Answering yes accepts the conflict and clears the flag. Any
                                // other answer, including closing the dialog, keeps it set, and
                                // the job stops just below.
                                if (cfgIPRetVal[2]) {
                                    int result = javax.swing.JOptionPane.showConfirmDialog(parent,
                                            parent.getProperty("addIPAddrConflictConfirm"),
                                            parent.getProperty("MessageTitleWarning"),
                                            javax.swing.JOptionPane.YES_NO_OPTION,
                                            javax.swing.JOptionPane.WARNING_MESSAGE);
                                    cfgIPRetVal[2] = (result == JOptionPane.YES_OPTION) ? false : true;
                                }   //end if

                                // The job stops on either an invalid address or a refused
                                // conflict, before anything is written to the device.
                                if (!cfgIPRetVal[1] || cfgIPRetVal[2]) {
                                    parent.m_freezeDlg.setVisible(false);
                                    return this;
                                }   //end if

                                // In dummy mode the cur arrays and curIPList are still updated,
                                // but no device call is made and cfgIPRetVal[0] stays false.
                                if (!parent.dummyMode) {
                                    try {
                                        // For a net type above 0, all IPv4 and redundant IPv4
                                        // fields are sent as null. IPv6 fields are sent as null
                                        // whenever ignoreIpv6 is true.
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
                                        // A trunk group with at least two members has each member
                                        // written with the same settings. cfgIPRetVal[0] ends up
                                        // holding the last member's result, not an overall result.
                                        if (trunkgroupList != null) {
                                            if (trunkgroupList.size() >= 2) {
                                                for (int p = 0; p < trunkgroupList.size(); p++) {
                                                    Channel channel = (Channel)trunkgroupList.get(p);
                                                    if (curNetTypeOfLan[i] == 0) {
                                                        //主通道不需要设置两次
                                                        if (channel.getPhysicalChannelNumber() != phyChNo[i]) {
                                                            // Each non-primary member adds its own copy of the
                                                            // addresses to curIPList. These are the copies that
                                                            // the removal loop above takes out on the next
                                                            // change.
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
                                                        // For a non-zero net type, the members are written
                                                        // with the trunk group id in the address slots,
                                                        // all-zero subnet and gateway, and type 0. Without a
                                                        // free group id, the member is skipped.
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
                                        // A device error is reported and the loop moves on to the
                                        // next port. cfgIPRetVal[0] keeps whatever the last
                                        // completed call returned.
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
                            boolean v6Chg = !curV6IpAddressOfLan[i].equals(selV6IpAddressOfLan[i]);
                            // This branch compares only the primary IPv4 and IPv6 sets. The
                            // redundant slots are always sent as null.
                            if (curNetTypeOfLan[i] != selNetTypeOfLan[i] || lanchg
                                    || !curSubnetOfLan[i].equals(selSubnetOfLan[i])
                                    || !curGatewayOfLan[i].equals(selGatewayOfLan[i])
                                    || curV6NetTypeOfLan[i] != selV6NetTypeOfLan[i] || v6Chg
                                    || !curV6SubnetOfLan[i].equals(selV6SubnetOfLan[i])
                                    || !curV6GatewayOfLan[i].equals(selV6GatewayOfLan[i])) {

                                // Old addresses are removed before validation so an unchanged
                                // address is not seen as its own conflict.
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

                                // IPv6 validation happens only when the address is not ignored and
                                // uses static type 0.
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
                                        // All six redundant slots are null in this branch.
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
                            boolean redundantChgInd = !curRedundantIpAddressOfLan[i].equals(selRedundantIpAddressOfLan[i]);
                            // This branch handles redundancy without IPv6: only the IPv4 and
                            // redundant IPv4 sets are compared and sent.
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

                                    // This check is always true inside this branch, because the
                                    // branch condition already requires redundant IP support.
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
                                        // The IPv6 slots are null here. The IPv6 net type is still
                                        // passed through as it stands.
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
                                                            // The trunk group id goes into both the primary and
                                                            // redundant address slots, with all-zero subnets and
                                                            // gateways.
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
                            // This is the fallback for a device with neither IPv6 nor redundant IP
                            // support, or a managed port without IPv6. Only IPv4 settings are
                            // compared and sent.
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
                                        // In this branch the IPv4 fields are sent as they are,
                                        // even when the net type is not 0.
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
                                                        // Unlike the other branches, this call does not
                                                        // check tgname for null before sending it.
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
                // This is the normal end of the job, after every selected port has been handled,
                // and it releases the caller waiting on the freeze dialog.
                parent.m_freezeDlg.setVisible(false);
                return this;
            }   //end construct
        }).start();
        // The timeout is restored and the flags are returned only after this call returns, and the
        // worker hides this dialog on every exit path.
        parent.m_freezeDlg.setVisible(true);
        parent.getCurrentDevice().realDevice.getAgent().setIOTimeout(oldTimeoutType);

        return this.cfgIPRetVal;
    }
}
