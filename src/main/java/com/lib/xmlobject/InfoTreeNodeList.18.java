/*
 * Reads parsed XML settings nodes and pushes the values they hold to a storage controller device,
 * one parser per settings group: cache parameters, LAN channels and serial ports. Each parser
 * walks the child elements of every node in the list it is given, matches element names
 * case-insensitively against tag strings from getSets, and maps element text, compared against
 * strings from getProperty, to numeric codes. The target Device comes from the current device of
 * mainFrame when that field is set, and otherwise from the device field. Device errors are printed
 * or ignored per setting, so one bad element does not stop the rest of the list.
 */
package com.lib.xmlobject;

import jalterix.AgentException;
import jalterix.Device;
import jalterix.EIException;
import jalterix.data.Channel;
import jalterix.data.ValidValueList;
import jalterix.message.SetPageData;
import java.util.Vector;
import veltevan.MainFrame;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import tool.Tool;

/**
 * Holds no parsing state between calls except the two target fields; each parser rebuilds its
 * locals per list node.
 */
public class InfoTreeNodeList implements SetTextCall {
    /**
     * When non-null, the parsers write to this frame's current device and use its controller
     * parameter objects; one of these two fields must be set before any parser runs.
     */
    MainFrame mainFrame = null;
    /**
     * Used as the target only when mainFrame is null.
     */
    Device device = null;

    /**
     * Returns the position, counted from index 3 of iRegValue, of the entry closest to iValue;
     * entries 0 to 2 are never compared.
     */
    private int findNearestValue(int iValue, int[] iRegValue) {
        int iDistance = 999999, index = 0;
        // With an array of three or fewer entries the loop never runs and the result is 0 - 3 =
        // -3.
        for (int i = 3; i < iRegValue.length; i++) {
            // The <= means a tie goes to the later entry: for iValue 50 and entries {x, x, x, 10,
            // 40, 60}, 40 and 60 are both 10 away, so index 5 wins and 2 is returned.
            if (Math.abs(iRegValue[i] - iValue) <= iDistance) {
                iDistance = Math.abs(iRegValue[i] - iValue);
                index = i;
            }
        }
        // Shifts back so the first compared entry (index 3) maps to 0.
        return index - 3;
    }

    /**
     * Converts a text such as "Every 2 Hours" to seconds: the number is taken from character 6 up
     * to two characters before the unit word, so "Every 2 Hours" gives substring(6, 7) = "2" and 2
     * * 3600 = 7200.
     */
    private int timeStringToInt(String s) {
        int secondAmount = -1;
        try {
            int index;
            // Units are tried from largest to smallest, and a unit word must appear after position
            // 0, since indexOf must be greater than 0.
            if ((index = s.indexOf("Week")) > 0) {
                // One week is 60 * 60 * 24 * 7 = 604800 seconds, so a count of 2 gives 1209600.
                secondAmount = Integer.valueOf(s.substring(6, index - 1)).intValue() * (60 * 60 * 24 * 7);
            } else if ((index = s.indexOf("Day")) > 0) {
                secondAmount = Integer.valueOf(s.substring(6, index - 1)).intValue() * (60 * 60 * 24);
            } else if ((index = s.indexOf("Hour")) > 0) {
                secondAmount = Integer.valueOf(s.substring(6, index - 1)).intValue() * (60 * 60);
            } else if ((index = s.indexOf("Min")) > 0) {
                secondAmount = Integer.valueOf(s.substring(6, index - 1)).intValue() * 60;
            } else if ((index = s.indexOf("Sec")) > 0) {
                secondAmount = Integer.valueOf(s.substring(6, index - 1)).intValue();
            } else {
                // Text with none of the unit words yields 0, not the initial -1.
                secondAmount = 0;
            }
        } catch (Exception e) {
            // A number that does not parse, or a unit word too close to the start for substring,
            // also yields 0 after the trace is printed.
            secondAmount = 0;
            e.printStackTrace();
        }
        return secondAmount;
    }

    /**
     * Applies the write policy, I/O optimisation and cache sync period elements, each as its own
     * page 3, sub-page 1 write to the device; the return value is always 0.
     */
    private int cacheParamParser(NodeList listObj) {
        int finish = 0;
        Node junkSet = null;
        int dataBlockUpdated = 0;
        int[] iValidList = null;
        Device realDevice;
        SetPageData setPageData;
        // With a frame, the current device's shared SetPageData object is reused, so its contents
        // are cleared before every setting below; without one a fresh object is made.
        if (mainFrame != null) {
            realDevice = mainFrame.getCurrentDevice().realDevice;
            setPageData = mainFrame.getCurrentDevice().ctlrParameter.setPageData;
        } else {
            realDevice = device;
            setPageData = new SetPageData();
        }

        // Every node in the list is processed the same way, so a repeated element is simply
        // written again and the last one seen wins.
        for (int i = 0; i < listObj.getLength(); i++) {
            Node item = listObj.item(i);
            Node subItem = item.getFirstChild();
            while (subItem != null) {
                if (subItem.getNodeType() == Node.ELEMENT_NODE) {
                    // The three checks are separate ifs, not else-if, but an element name can
                    // match at most one tag unless two tags map to the same string.
                    if (subItem.getNodeName().equalsIgnoreCase(this.getSets("XML_TAG_CacheParam_WritePolicy"))) { // write policy
                        dataBlockUpdated = 0;
                        // Clearing first keeps the previous setting's data block from being sent
                        // again with this one.
                        setPageData.clearPageData();
                        setPageData.setPageNumber(3, 1);
                        // An empty element is taken as disabled and sends a third argument of 0.
                        if (subItem.getFirstChild() == null) {
                            setPageData.addDataBlock(1L, 1L, 0L); //if not found, write policy is disabled
                            dataBlockUpdated = 1;
                        } else if (subItem.getFirstChild().getNodeType() == Node.TEXT_NODE) {
                            Node textNode = subItem.getFirstChild();
                            String value = textNode.getNodeValue();
                            if (value == null) {
                                value = getProperty("Disabled");
                            }
                            // Disabled sends 0 and Enabled sends 1 as the third argument; any
                            // other text adds no block, leaves dataBlockUpdated at 0, and nothing
                            // is sent.
                            if (getProperty("Disabled").equalsIgnoreCase(value)) {
                                //Write Disabled Mode
                                setPageData.addDataBlock(1L, 1L, 0L);
                                dataBlockUpdated = 1;
                            } else if (getProperty("Enabled").equalsIgnoreCase(value)) {
                                //Write Enabled Mode
                                setPageData.addDataBlock(1L, 1L, 1L);
                                dataBlockUpdated = 1;
                            }
                        }
                        // The write only happens when a block was added; a device error is printed
                        // and parsing goes on with the next element.
                        try {
                            if (dataBlockUpdated == 1) realDevice.setPageData(setPageData);
                        } catch (EIException eie) {
                            eie.printStackTrace();
                        } catch (AgentException agentE) {
                            agentE.printStackTrace();
                        }
                    }
                    // Uses the 0x00000100 value as second argument; random I/O sends 0 as third
                    // argument and sequential I/O sends 0x00000100.
                    if (subItem.getNodeName().equalsIgnoreCase(this.getSets("XML_TAG_CacheParam_OptimizeOption"))) { //optimize option
                        dataBlockUpdated = 0;
                        setPageData.clearPageData();
                        setPageData.setPageNumber(3, 1);
                        if (subItem.getFirstChild() == null) {
                            // An empty element sends the random I/O setting.
                            setPageData.addDataBlock(1L, 0x00000100L, 0x00000000L); //if not found, default is random IO
                            dataBlockUpdated = 1;
                        } else if (subItem.getFirstChild().getNodeType() == Node.TEXT_NODE) {
                            Node textNode = subItem.getFirstChild();
                            String value = textNode.getNodeValue();
                            if (value == null) {
                                value = getProperty("CtlrParaPaneRandomIo");
                            }
                            // Text matching neither property string adds no block, so nothing is
                            // written for this element.
                            if (getProperty("CtlrParaPaneRandomIo").equalsIgnoreCase(value)) {
                                //Random IO
                                setPageData.addDataBlock(1L, 0x00000100L, 0x00000000L);
                                dataBlockUpdated = 1;
                            } else if (getProperty("CtlrParaPaneSeqIo").equalsIgnoreCase(value)) {
                                //Sequential IO
                                setPageData.addDataBlock(1L, 0x00000100L, 0x00000100L);
                                dataBlockUpdated = 1;
                            }
                        }
                        try {
                            if (dataBlockUpdated == 1) realDevice.setPageData(setPageData);
                        } catch (EIException eie) {
                            eie.printStackTrace();
                        } catch (AgentException agentE) {
                            agentE.printStackTrace();
                        }
                    }
                    // The sync period is sent as an index into the device's list of valid values,
                    // shifted left by 16 and sent with 0x00070000 as second argument.
                    if (subItem.getNodeName().equalsIgnoreCase(this.getSets("XML_TAG_CacheParam_CacheSyncPeriod"))) {//cache sync period
                        ValidValueList validSyncList = null;
                        dataBlockUpdated = 0;
                        setPageData.clearPageData();
                        setPageData.setPageNumber(3, 1);
                        // Any exception from the lookup is swallowed, leaving validSyncList null.
                        try {
                            validSyncList = realDevice.getPageDataValueList(3, 1, 0x10000001);
                        } catch (Exception cse) {
                        }
                        // An empty element sends the list's default index shifted into the upper
                        // half-word.
                        if (subItem.getFirstChild() == null) {
                            //if not found, default is default
                            setPageData.addDataBlock(1L, 0x00070000L, validSyncList.getDefaultIndex() << 16);
                            dataBlockUpdated = 1;
                        } else if (subItem.getFirstChild().getNodeType() == Node.TEXT_NODE) {
                            Node textNode = subItem.getFirstChild();
                            String value = textNode.getNodeValue();
                            if (value == null) {
                                value = getProperty("Disabled");
                            }
                            // The valid values are searched in order and the first match sets
                            // iIndex.
                            iValidList = validSyncList.getValueList();
                            int iIndex = 0;

                            if (!getProperty("Disabled").equalsIgnoreCase(value)) {
                                // Continuous is chosen by finding the entry whose value is 0 in
                                // the valid list.
                                if (getProperty("CtlrParaPaneContinuous").equalsIgnoreCase(value)) { //continous
                                    boolean bCheckContinuous = false;
                                    for (iIndex = 0; iIndex < iValidList.length; iIndex++) {
                                        if (iValidList[iIndex] == 0) {
                                            bCheckContinuous = true;
                                            break;
                                        }
                                    }

                                    if (bCheckContinuous) {
                                        // The sent index is base index plus position: with base 2
                                        // and a match at position 3, (2 + 3) << 16 = 0x50000,
                                        // which stays inside the 0x00070000 bits.
                                        setPageData.addDataBlock(1L, 0x00070000L, (validSyncList.getBaseIndex() + iIndex) << 16);
                                        dataBlockUpdated = 1;
                                    }
                                } else {
                                    // Any other text must equal the decimal form of a valid value
                                    // exactly, ignoring case; "30" matches 30 but "030" or " 30"
                                    // does not.
                                    boolean bCheckList = false;
                                    for (iIndex = 0; iIndex < iValidList.length; iIndex++) {
                                        if (Integer.toString(iValidList[iIndex]).equalsIgnoreCase(value)) {
                                            bCheckList = true;
                                            break;
                                        }
                                    }

                                    // When no entry matches, no block is added and nothing is
                                    // written for this element.
                                    if (bCheckList) {
                                        setPageData.addDataBlock(1L, 0x00070000L, (validSyncList.getBaseIndex() + iIndex) << 16);
                                        dataBlockUpdated = 1;
                                    }
                                }
                            } else {
                                //Write Disabled Mode
                                setPageData.addDataBlock(1L, 0x00070000L, validSyncList.getDefaultIndex());
                                dataBlockUpdated = 1;
                            }
                        }

                        // Errors from this write are printed, as for the other two settings.
                        try {
                            if (dataBlockUpdated == 1) realDevice.setPageData(setPageData);
                        } catch (EIException e) {
                            e.printStackTrace();
                        } catch (AgentException agentE) {
                            agentE.printStackTrace();
                        }
                    }
                }// node type
                // Non-element children such as whitespace text are skipped by moving straight to
                // the next sibling.
                subItem = subItem.getNextSibling();
            }
        }
        // Always 0; callers get no per-setting success information from this value.
        return finish;
    }

    /**
     * Each list node describes one LAN channel: its MAC address picks the physical channel and the
     * other elements give IPv4, IPv6 and redundant addresses plus the DHCP modes, which are sent
     * together in a single setNetworkChannel call.
     */
    private int netSettingParser(NodeList listObj) {
        int finish = 0;
        Vector strNetInfoTable = null;
        Node junkSet = null;
        int channelNumber = -1;
        Channel net_channel_table[] = null;
        int channelIndex = 0;
        int iDHCP = 1;
        int totalChannelNum = 0;
        Device realDevice;
        // With a frame the channel table comes from the controller's network parameter rows;
        // otherwise it is read from the device's Channel array and its length bounds the MAC
        // lookup.
        if (mainFrame != null) {
            realDevice = mainFrame.getCurrentDevice().realDevice;
            strNetInfoTable = mainFrame.getCurrentDevice().ctlrParameter.getNetworkParameter();
        } else {
            realDevice = device;
            net_channel_table = realDevice.getNetworkChannel();
            totalChannelNum = net_channel_table.length;
        }

        // Every address and mode is reset per node so values from one channel element never leak
        // into the next.
        for (int i = 0; i < listObj.getLength(); i++) {
            Node item = listObj.item(i);
            String ipAddr = null;
            String subMask = null;
            String gateway = null;
            String outBandIpAddr = null;
            String outBandSubMask = null;
            String outBandGateway = null;
            String ipAddrV6 = null;
            String subMaskV6 = null;
            String gatewayV6 = null;
            String outBandIpAddrV6 = null;
            String outBandSubMaskV6 = null;
            String outBandGatewayV6 = null;
            // -1 marks that no MAC matched yet; the channel is only written once a match sets
            // this.
            channelNumber = -1;
            iDHCP = 1;

            int channelDHCP = 2;
            String channelName = "";
            // A continue inside this loop still moves to the next sibling through the loop update,
            // while a break ends scanning of this channel's remaining elements.
            for (Node subItem = item.getFirstChild(); subItem != null; subItem = subItem.getNextSibling()) {
                if (subItem.getNodeType() == Node.ELEMENT_NODE) {
                    channelName = subItem.getNodeName();
                    if (channelName.equalsIgnoreCase(this.getSets("XML_TAG_Communication_Lan_MacAddr"))) { // mac address
                        // An empty MAC element stops this channel's scan, so channelNumber stays
                        // -1 and nothing is sent for it.
                        if (subItem.getFirstChild() == null) break;
                        if (subItem.getFirstChild().getNodeType() == Node.TEXT_NODE) {
                            Node textNode = subItem.getFirstChild();
                            if (textNode.getNodeValue() == null) break;
                            String macAddr = textNode.getNodeValue();
                            // Resetting to 0 means every MAC element is compared with the first
                            // table entry only.
                            channelIndex = 0;
                            // only the first channel entry is compared
                            if (channelIndex < totalChannelNum) {
                                String[] strNetInfo = null;
                                if (mainFrame != null) {
                                    // Each table row is a String array whose element 4 holds the
                                    // MAC text and element 5 the physical channel number.
                                    strNetInfo = (String[]) strNetInfoTable.elementAt(channelIndex);
                                } else {
                                    // Builds a six-slot row with only elements 4 and 5 filled, so
                                    // both sources are read with the same indexes.
                                    strNetInfo = new String[6];
                                    strNetInfo[4] = net_channel_table[channelIndex].getMacHexString();
                                    strNetInfo[5] = "" + net_channel_table[channelIndex].getPhysicalChannelNumber();
                                }

                                // The MAC comparison ignores case, and a non-numeric channel
                                // number would throw NumberFormatException from parseInt here.
                                if (macAddr.equalsIgnoreCase(strNetInfo[4]))
                                    channelNumber = Integer.parseInt(strNetInfo[5]);
                            }
                        }
                    } else if (channelName.equalsIgnoreCase(this.getSets("XML_TAG_Communication_Lan_Mode"))) { //ipv4 dhcp mode
                        if (subItem.getFirstChild() == null) break;
                        if (subItem.getFirstChild().getNodeType() == Node.TEXT_NODE) {
                            String dhcpMode = subItem.getFirstChild().getNodeValue();
                            // Maps the IPv4 mode text to None 4, Static 0, DHCP 1, BOOTP 2 and
                            // RARP 3; unknown text keeps the previous value, initially 1.
                            if (getProperty("None").equalsIgnoreCase(dhcpMode)) iDHCP = 4;
                            else if (getProperty("Static").equalsIgnoreCase(dhcpMode)) iDHCP = 0; //static
                            else if (getProperty("DHCP").equalsIgnoreCase(dhcpMode)) iDHCP = 1;   //dhcp    
                            else if (getProperty("BOOTP").equalsIgnoreCase(dhcpMode)) iDHCP = 2;   //bootp
                            else if (getProperty("RARP").equalsIgnoreCase(dhcpMode)) iDHCP = 3;   //rarp                            
                        }
                    } else if (channelName.equalsIgnoreCase(this.getSets("XML_TAG_Communication_Lan_IpAddr"))) {
                        // Element order matters: an empty IP element after a Static mode element
                        // resets iDHCP to 1, so the mode ends as DHCP.
                        if (subItem.getFirstChild() == null) {
                            iDHCP = 1;
                            continue; //ip is null, dhcp is default
                        }
                        if (subItem.getFirstChild().getNodeType() == Node.TEXT_NODE) {
                            Node textNode = subItem.getFirstChild();
                            if (textNode.getNodeValue() != null)
                                ipAddr = textNode.getNodeValue();
                        } else iDHCP = 1;
                    } else if (channelName.equalsIgnoreCase(this.getSets("XML_TAG_Communication_Lan_SubMask"))) {
                        // Empty subnet mask and gateway elements leave their values null and move
                        // on.
                        if (subItem.getFirstChild() == null) continue; // submask is null
                        if (subItem.getFirstChild().getNodeType() == Node.TEXT_NODE) {
                            Node textNode = subItem.getFirstChild();
                            if (textNode.getNodeValue() != null)
                                subMask = textNode.getNodeValue();
                        } else continue; //null
                    } else if (channelName.equalsIgnoreCase(this.getSets("XML_TAG_Communication_Lan_Gateway"))) {
                        if (subItem.getFirstChild() == null) continue; // gateway is null
                        if (subItem.getFirstChild().getNodeType() == Node.TEXT_NODE) {
                            Node textNode = subItem.getFirstChild();
                            if (textNode.getNodeValue() != null)
                                gateway = textNode.getNodeValue();
                        } else continue; //null
                    } else if (channelName.equalsIgnoreCase(this.getSets("XML_TAG_Communication_Lan_V6Mode"))) { //ipv6 dhcp mode
                        if (subItem.getFirstChild() == null) break;
                        if (subItem.getFirstChild().getNodeType() == Node.TEXT_NODE) {
                            String dhcpModeV6 = subItem.getFirstChild().getNodeValue();
                            // Maps the IPv6 mode text to Disabled 2, Static 0 and DHCP 1; the
                            // default for each channel is 2.
                            if (getProperty("Disabled").equalsIgnoreCase(dhcpModeV6)) channelDHCP = 2; //disabled
                            else if (getProperty("Static").equalsIgnoreCase(dhcpModeV6)) channelDHCP = 0; //static
                            else if (getProperty("DHCP").equalsIgnoreCase(dhcpModeV6)) channelDHCP = 1; //dhcpv6
                        }
                    } else if (channelName.equalsIgnoreCase(this.getSets("XML_TAG_Communication_Lan_V6IpAddr"))) {
                        // An empty IPv6 address element forces the IPv6 mode to 2 regardless of
                        // any mode element read before it.
                        if (subItem.getFirstChild() == null) {
                            channelDHCP = 2; //ipv6 is null, disabled
                            continue;
                        }
                        if (subItem.getFirstChild().getNodeType() == Node.TEXT_NODE) {
                            Node textNode = subItem.getFirstChild();
                            if (textNode.getNodeValue() != null)
                                ipAddrV6 = textNode.getNodeValue();
                        } else channelDHCP = 2; //null
                    } else if (channelName.equalsIgnoreCase(this.getSets("XML_TAG_Communication_Lan_V6SubMask"))) {
                        if (subItem.getFirstChild() == null) continue; // ipv6 submask is null
                        if (subItem.getFirstChild().getNodeType() == Node.TEXT_NODE) {
                            Node textNode = subItem.getFirstChild();
                            if (textNode.getNodeValue() != null)
                                subMaskV6 = textNode.getNodeValue();
                        } else continue; //null
                    } else if (channelName.equalsIgnoreCase(this.getSets("XML_TAG_Communication_Lan_V6Gateway"))) {
                        if (subItem.getFirstChild() == null) continue; // ipv6 gateway is null
                        if (subItem.getFirstChild().getNodeType() == Node.TEXT_NODE) {
                            Node textNode = subItem.getFirstChild();
                            if (textNode.getNodeValue() != null)
                                gatewayV6 = textNode.getNodeValue();
                        } else continue; //null
                    } else if (channelName.equalsIgnoreCase(this.getSets("XML_TAG_Communication_Lan_RedundantIpAddr"))) {
                        // An empty redundant IPv4 address also resets the shared IPv4 mode to 1,
                        // so it can override both the mode element and the main address settings.
                        if (subItem.getFirstChild() == null) {
                            iDHCP = 1; //ipv4 redundant is null, then backup channel dhcp mode is dhcp
                            continue;
                        }
                        if (subItem.getFirstChild().getNodeType() == Node.TEXT_NODE) {
                            Node textNode = subItem.getFirstChild();
                            if (textNode.getNodeValue() != null)
                                outBandIpAddr = textNode.getNodeValue();
                        } else iDHCP = 1; //null
                    } else if (channelName.equalsIgnoreCase(this.getSets("XML_TAG_Communication_Lan_RedundantSubMask"))) {
                        if (subItem.getFirstChild() == null) continue; //ipv4 redundant submask is null
                        if (subItem.getFirstChild().getNodeType() == Node.TEXT_NODE) {
                            Node textNode = subItem.getFirstChild();
                            if (textNode.getNodeValue() != null)
                                outBandSubMask = textNode.getNodeValue();
                        } else continue; //null
                    } else if (channelName.equalsIgnoreCase(this.getSets("XML_TAG_Communication_Lan_RedundantGateway"))) {
                        if (subItem.getFirstChild() == null) continue; //ipv4 redundant gateway is null
                        if (subItem.getFirstChild().getNodeType() == Node.TEXT_NODE) {
                            Node textNode = subItem.getFirstChild();
                            if (textNode.getNodeValue() != null)
                                outBandGateway = textNode.getNodeValue();
                        } else continue; //null
                    } else if (channelName.equalsIgnoreCase(this.getSets("XML_TAG_Communication_Lan_V6RedundantIpAddr"))) {
                        // An empty redundant IPv6 address likewise sets the shared IPv6 mode to 2.
                        if (subItem.getFirstChild() == null) {
                            channelDHCP = 2; //ipv6 redundant is null, then backup channel will use disabed mode
                            continue;
                        }
                        if (subItem.getFirstChild().getNodeType() == Node.TEXT_NODE) {
                            Node textNode = subItem.getFirstChild();
                            if (textNode.getNodeValue() != null)
                                outBandIpAddrV6 = textNode.getNodeValue();
                        } else channelDHCP = 2; //null
                    } else if (channelName.equalsIgnoreCase(this.getSets("XML_TAG_Communication_Lan_V6RedundantSubMask"))) {
                        if (subItem.getFirstChild() == null) continue; //ipv6 redundant submask is null
                        if (subItem.getFirstChild().getNodeType() == Node.TEXT_NODE) {
                            Node textNode = subItem.getFirstChild();
                            if (textNode.getNodeValue() != null)
                                outBandSubMaskV6 = textNode.getNodeValue();
                        } else continue; //null
                    } else if (channelName.equalsIgnoreCase(this.getSets("XML_TAG_Communication_Lan_V6RedundantGateway"))) {
                        if (subItem.getFirstChild() == null) continue; //ipv6 redundant gateway is null
                        if (subItem.getFirstChild().getNodeType() == Node.TEXT_NODE) {
                            Node textNode = subItem.getFirstChild();
                            if (textNode.getNodeValue() != null)
                                outBandGatewayV6 = textNode.getNodeValue();
                        } else continue; //null
                    }
                }
            }// next node in networkchannel tag
            // Channels whose MAC matched nothing are skipped entirely.
            if (channelNumber != -1 && iDHCP != -1) {
                try {
                    // Addresses not present in the XML are passed as null, with the mapped mode
                    // codes and the matched channel number.
                    realDevice.setNetworkChannel(ipAddr, subMask, gateway, ipAddrV6, subMaskV6, gatewayV6, outBandIpAddr, outBandSubMask, outBandGateway, outBandIpAddrV6, outBandSubMaskV6, outBandGatewayV6, channelNumber, iDHCP, channelDHCP);
                } catch (Exception e) {
                    Tool.printDebugMsg("InfoTreeNodeList.netSettingParser(): setNetworkChannel");
                    e.printStackTrace();
                }
            }
        }// next networkchannel node
        return finish;
    }

    /**
     * Each list node configures one serial port, numbered by its position in the list starting at
     * 0; baud rate and emulation are written as soon as each element is read.
     */
    private int comportSettingParser(NodeList listObj) {
        int finish = 0;
        Vector strRS232InfoTable = null;
        Node junkSet = null;
        int baudRateIndex = -1;
        int emulationIndex = -1;
        int iPort = 0;
        Device realDevice;
        if (mainFrame != null) {
            realDevice = mainFrame.getCurrentDevice().realDevice;
            strRS232InfoTable = mainFrame.getCurrentDevice().ctlrParameter.getRs232Parameter();
        } else {
            realDevice = device;
        }

        // The port number advances once per node, even when that node's elements were empty or
        // unusable.
        for (int i = 0; i < listObj.getLength(); i++) {
            Node item = listObj.item(i);
            baudRateIndex = -1;
            String modeName = "";
            String modeType = "";
            Node subItem = item.getFirstChild();
            while (subItem != null) {
                // Both indexes are reset per child so a setting is only sent for the element that
                // produced it.
                baudRateIndex = -1;
                emulationIndex = -1;
                if (subItem.getNodeType() == Node.ELEMENT_NODE) {
                    if (subItem.getNodeName().equalsIgnoreCase(this.getSets("XML_TAG_Communication_Rs232_Baudrate"))) { //baud rate
                        // An empty baud rate or emulation element ends the scan of this port's
                        // remaining elements.
                        if (subItem.getFirstChild() == null) break;

                        if (subItem.getFirstChild().getNodeType() == Node.TEXT_NODE) {
                            Node textNode = subItem.getFirstChild();
                            String macAddr = textNode.getNodeValue();
                            if (macAddr == null) break;
                            // The rate becomes a power-of-two index above 300: 9600 / 300 = 32
                            // gives 5, and 115200 / 300 = 384 gives 8 after truncation;
                            // non-numeric text throws NumberFormatException from parseInt, outside
                            // the try below.
                            baudRateIndex = myLog(2, (Integer.parseInt(macAddr) / 300));
                        }
                    } else if (subItem.getNodeName().equalsIgnoreCase(this.getSets("XML_TAG_Communication_Rs232_Emulation"))) {
                        if (subItem.getFirstChild() == null) break;

                        if (subItem.getFirstChild().getNodeType() == Node.TEXT_NODE) {
                            Node textNode = subItem.getFirstChild();
                            String emulationMode = textNode.getNodeValue();
                            if (emulationMode == null) break;

                            emulationIndex = myEmuIdx(emulationMode);
                        }
                    }
                }// node type

                // Device errors from either write are ignored and the next child is still
                // processed.
                try {
                    if (baudRateIndex != -1) realDevice.setRs232Baudrate(iPort, baudRateIndex);
                    if (emulationIndex != -1) realDevice.setRs232Termination(iPort, emulationIndex);
                } catch (Exception e) {

                }
                subItem = subItem.getNextSibling();
            }
            // Moves to the next port number for the next node.
            iPort++;
        }
        return finish;
    }

    /**
     * Returns 1 for "enabled" in any case and 0 for any other text.
     */
    int myEmuIdx(String emuName) {
        int eIndex = -1;
        if (emuName.equalsIgnoreCase("enabled")) eIndex = 1;
        else eIndex = 0; //disabled
        return eIndex;
    }

    /**
     * Takes the logarithm of num in the given base by dividing natural logs; the int cast
     * truncates toward zero, so log2(384) of about 8.58 becomes 8.
     */
    public int myLog(double base, double num) {
        double temp_val = Math.log(base);
        // A num of 0 gives negative infinity, which the cast turns into Integer.MIN_VALUE.
        return (int) (Math.log(num) / temp_val);
    }// end myLog

}
