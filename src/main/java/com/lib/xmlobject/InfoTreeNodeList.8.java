/*
 * Fills two Swing tree nodes with read-only settings taken from a Device: one node gets
 * serial-port and network settings, the other gets sensor threshold bounds. Each entry is a
 * CfgInfoObject with a label, a display value and an XML tag key, wrapped in a
 * DefaultMutableTreeNode. setCommunicationNodeData builds serial entries itself and builds network
 * entries from the string rows returned by getNetworkParameter. setThresholdNodeData walks the
 * device's SAFTE units and lists bounds for selected sensors. Both methods clear their node before
 * adding, so calling one again replaces its subtree instead of appending to it.
 */
package com.lib.xmlobject;
import jalterix.Device;
import jalterix.SAFTE.SAFTEDevice;
import jalterix.SAFTE.SAFTEUnit;
import jalterix.SAFTE.TemperatureSensor;
import jalterix.SAFTE.VoltageSensor;
import jalterix.concurrent.CopyOnWriteArrayList;
import jalterix.data.Channel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import veltevan.MainFrame;

/**
 * None of the fields are assigned here, so callers must set device, communicationSettingNode and
 * thresholdNode before calling either fill method. Both methods dereference these fields without a
 * null check.
 */
public class InfoTreeNodeList implements SetTextCall {
		
		/**
		 * Optional source for serial settings. When it is null, the serial settings come from
		 * device instead. device is still needed for the network rows either way.
		 */
		MainFrame mainFrame;
		Device device;
		/**
		 * Scratch holder reused for every entry built by both methods. It carries no state between
		 * calls.
		 */
		CfgInfoObject cfgObj;
		DefaultMutableTreeNode communicationSettingNode;
		DefaultMutableTreeNode thresholdNode;
		
		/**
		 * Serial ports come first, numbered from 1. Network channels follow in the order
		 * getNetworkParameter returns them.
		 */
		public void setCommunicationNodeData() {
			DefaultMutableTreeNode rs232Node;
			Vector rs232Vt = null;
			int rs232Count = 0;
			// Clearing first keeps a repeated call from duplicating every port and channel under
			// the node.
			communicationSettingNode.removeAllChildren();
			
			if (mainFrame != null) {
				// Each element of this Vector is cast to int[] below. Index 0 is treated as the
				// terminal emulation flag and index 1 as the baud rate index.
				rs232Vt = mainFrame.getCurrentDevice().ctlrParameter.getRs232Parameter();
				rs232Count = rs232Vt.size();
			}
			else {
				rs232Count = device.getPage21().getRs232Count();
			}
			
			for(int i = 0; i < rs232Count; i++) {
				int rs232Setting[] = null;
				if (mainFrame != null) {
					rs232Setting = (int[]) rs232Vt.elementAt(i);
				}
				else {
					// This builds the same two-slot layout the mainFrame path provides, so the
					// label code below works for both sources. Only bit 0 of the mode counts as
					// the emulation flag.
					rs232Setting = new int[2];
					rs232Setting[0] = (int) (device.getPage21().getMode(i) & 0x1);
					rs232Setting[1] = device.getPage21().getCurrentBaudRateIndex(i);
				}
				
				cfgObj = new CfgInfoObject(null, getProperty("COM"),
						Integer.toString(i+1), "XML_TAG_Communication_Rs232");
				rs232Node = new DefaultMutableTreeNode(cfgObj);
				communicationSettingNode.add(rs232Node);
				
				// The baud rate doubles with each index step from a base of 300. For example,
				// index 5 gives 300 * 2^5 = 9600 and index 0 gives 300.
				cfgObj = new CfgInfoObject(null, getProperty("cfgParaPaneBaudRate") + ":", Integer
						.toString((int) (300.0 * Math.pow(2.0, (double) rs232Setting[1]))),
						"XML_TAG_Communication_Rs232_Baudrate");
				rs232Node.add(new DefaultMutableTreeNode(cfgObj));

				cfgObj = new CfgInfoObject(null, getProperty("cfgParaPaneTermEmu") + ":",
						(rs232Setting[0] == 0) ? getProperty("Disabled") : getProperty("Enabled"), "XML_TAG_Communication_Rs232_Emulation");
				rs232Node.add(new DefaultMutableTreeNode(cfgObj));
			}
			
			Vector data = getNetworkParameter();
			DefaultMutableTreeNode lanNode;
			int lanCount = 0;
			int channelCount = 0;
			
			for(int i = 0; i < data.size(); i++) {
				String[] lanSetting= (String[]) data.elementAt(i);
				// Column 3 is non-empty only for a management port. Those rows are labelled LAN
				// and numbered by their own counter, and all other rows are labelled CH. Both
				// counters start at 0, so the first management port shows LAN:0 and the first
				// ordinary channel shows CH:0.
				cfgObj = new CfgInfoObject(null, ((!(lanSetting[3].equals(""))) ? getProperty("LAN") : getProperty("CH"))+ ":",
						(!lanSetting[3].equals("")) ? Integer.toString(lanCount++) : Integer.toString(channelCount++), "XML_TAG_Communication_Lan");
				lanNode = new DefaultMutableTreeNode(cfgObj);
				communicationSettingNode.add(lanNode);
				
				cfgObj = new CfgInfoObject(null, getProperty("cfgParaPaneMacAddr") + ":",
						lanSetting[1], "XML_TAG_Communication_Lan_MacAddr");
				lanNode.add(new DefaultMutableTreeNode(cfgObj));

				int ipmode = Integer.parseInt(lanSetting[0]);
				int ipv6mode = Integer.parseInt(lanSetting[5]);
				String ipModeString = "";
				String ipv6ModeString = "";
				// A zero IPv4 address overrides the reported mode. It shows None and sets ipmode
				// to -1, which later suppresses every address entry for this channel. Mode values
				// outside 0 to 3 leave the label empty.
				if (lanSetting[11].equals("0.0.0.0")) {
					ipmode = -1;
					ipModeString = getProperty("None");
				}
				else if (ipmode == 0) {
					ipModeString = getProperty("Static");
				}
				else if (ipmode == 1) {
					ipModeString = getProperty("DHCP");
				}
				else if (ipmode == 2) {
					ipModeString = getProperty("BOOTP");
				}
				else if (ipmode == 3) {
					ipModeString = getProperty("RARP");
				}
				
				if (ipv6mode == 0) {
					// Mode 0 means Static only if at least one IPv6 field (address, prefix length
					// or gateway) is filled in. If all three are empty, it shows Disabled.
					if (lanSetting[14].equals("") && lanSetting[15].equals("") && lanSetting[16].equals("")) {
						ipv6ModeString = getProperty("Disabled");
					}
					else {
						ipv6ModeString = getProperty("Static");
					}
				}
				else if (ipv6mode == 1) {
					ipv6ModeString = getProperty("DHCP");
				}
				
				cfgObj = new CfgInfoObject(null, getProperty("cfgParaPaneIpMode") + ":", ipModeString, "XML_TAG_Communication_Lan_Mode");
				lanNode.add(new DefaultMutableTreeNode(cfgObj));
				// The IP mode entry is always added. All other address entries need a real IPv4
				// address.
				if (ipmode != -1) {
					if(device.supportNewIPStruc()) {
						// With redundant IP support, ordinary channels show a SlotA prefix and get
						// SlotB entries as well. Management ports keep unprefixed labels and have
						// no SlotB entries.
						cfgObj = new CfgInfoObject(null, (device.supportRedundantIP() && lanSetting[3].equals("")? "SlotA " : "") + getProperty("cfgParaPaneIpAddr") + ":",
								(lanSetting[11].equals("0.0.0.0"))? getProperty("N/A") : lanSetting[11], "XML_TAG_Communication_Lan_IpAddr");
						lanNode.add(new DefaultMutableTreeNode(cfgObj));

						cfgObj = new CfgInfoObject(null, (device.supportRedundantIP() && lanSetting[3].equals("")? "SlotA " : "") + getProperty("cfgParaPaneIpSubMask") + ":",
								(lanSetting[12].equals("0.0.0.0"))? getProperty("N/A") : lanSetting[12], "XML_TAG_Communication_Lan_SubMask");
						lanNode.add(new DefaultMutableTreeNode(cfgObj));

						cfgObj = new CfgInfoObject(null, (device.supportRedundantIP() && lanSetting[3].equals("")? "SlotA " : "") + getProperty("cfgParaPaneIpGeteway") + ":",
								(lanSetting[13].equals("0.0.0.0"))? getProperty("N/A") : lanSetting[13], "XML_TAG_Communication_Lan_Gateway");
						lanNode.add(new DefaultMutableTreeNode(cfgObj));

						// Columns 17 to 19 hold the SlotB IPv4 values. They are filled by
						// getNetworkParameter only when redundant IP is supported, which is the
						// same condition that guards this block.
						if(device.supportRedundantIP() && lanSetting[3].equals("")) {
							cfgObj = new CfgInfoObject(null, "SlotB " + getProperty("cfgParaPaneIpv6Addr") + ":",
									(lanSetting[17].equals("0.0.0.0"))? getProperty("N/A") : lanSetting[17], "XML_TAG_Communication_Lan_RedundantIpAddr");
							lanNode.add(new DefaultMutableTreeNode(cfgObj));

							cfgObj = new CfgInfoObject(null, "SlotB " + getProperty("cfgParaPanePrefixLen") + ":",
									(lanSetting[18].equals("0.0.0.0"))? getProperty("N/A") : lanSetting[18], "XML_TAG_Communication_Lan_RedundantSubMask");
							lanNode.add(new DefaultMutableTreeNode(cfgObj));

							cfgObj = new CfgInfoObject(null, "SlotB " + getProperty("cfgParaPaneIpGeteway") + ":",
									(lanSetting[19].equals("0.0.0.0"))? getProperty("N/A") : lanSetting[19], "XML_TAG_Communication_Lan_RedundantGateway");
							lanNode.add(new DefaultMutableTreeNode(cfgObj));
						}
						
						cfgObj = new CfgInfoObject(null, getProperty("cfgParaPaneIpV6Mode") + ":", ipv6ModeString, "XML_TAG_Communication_Lan_V6Mode");
						lanNode.add(new DefaultMutableTreeNode(cfgObj));
						cfgObj = new CfgInfoObject(null, (device.supportRedundantIP() && lanSetting[3].equals("")? "SlotA " : "") + getProperty("cfgParaPaneIpv6Addr") + ":",
								lanSetting[14], "XML_TAG_Communication_Lan_V6IpAddr");
						lanNode.add(new DefaultMutableTreeNode(cfgObj));
						cfgObj = new CfgInfoObject(null, (device.supportRedundantIP() && lanSetting[3].equals("")? "SlotA " : "") + getProperty("cfgParaPanePrefixLen") + ":",
								lanSetting[15], "XML_TAG_Communication_Lan_V6SubMask");
						lanNode.add(new DefaultMutableTreeNode(cfgObj));
						cfgObj = new CfgInfoObject(null, (device.supportRedundantIP() && lanSetting[3].equals("")? "SlotA " : "") + getProperty("cfgParaPaneIpGeteway") + ":",
								lanSetting[16], "XML_TAG_Communication_Lan_V6Gateway");
						lanNode.add(new DefaultMutableTreeNode(cfgObj));
						
						// Columns 20 to 22 are SlotB's IPv6 address, prefix length and gateway.
						// They follow the same redundancy condition as the SlotB IPv4 entries
						// above.
						if(device.supportRedundantIP() && lanSetting[3].equals("")) {
							cfgObj = new CfgInfoObject(null, "SlotB " + getProperty("cfgParaPaneIpv6Addr") + ":",
									lanSetting[20], "XML_TAG_Communication_Lan_V6RedundantIpAddr");
							lanNode.add(new DefaultMutableTreeNode(cfgObj));

							cfgObj = new CfgInfoObject(null, "SlotB " + getProperty("cfgParaPanePrefixLen") + ":",
									lanSetting[21], "XML_TAG_Communication_Lan_V6RedundantSubMask");
							lanNode.add(new DefaultMutableTreeNode(cfgObj));

							cfgObj = new CfgInfoObject(null, "SlotB " + getProperty("cfgParaPaneIpGeteway") + ":",
									lanSetting[22], "XML_TAG_Communication_Lan_V6RedundantGateway");
							lanNode.add(new DefaultMutableTreeNode(cfgObj));
						}
					}
					else {
						// The old IP structure has no IPv6 or slot data, so only the three IPv4
						// values are listed, without the N/A substitution.
						cfgObj = new CfgInfoObject(null, getProperty("cfgParaPaneIpAddr") + ":",
								lanSetting[11], "XML_TAG_Communication_Lan_IpAddr");
						lanNode.add(new DefaultMutableTreeNode(cfgObj));

						cfgObj = new CfgInfoObject(null, getProperty("cfgParaPaneIpSubMask") + ":",
								lanSetting[12], "XML_TAG_Communication_Lan_SubMask");
						lanNode.add(new DefaultMutableTreeNode(cfgObj));

						cfgObj = new CfgInfoObject(null, getProperty("cfgParaPaneIpGeteway") + ":",
								lanSetting[13], "XML_TAG_Communication_Lan_Gateway");
						lanNode.add(new DefaultMutableTreeNode(cfgObj));
					}
				}
			}
		}
		
		/**
		 * Returns one String[23] per network channel, in channel order. The row layout is
		 * described inside the method. setCommunicationNodeData reads columns 0, 1, 3, 5 and 11 to
		 * 22 from these rows.
		 */
		public Vector getNetworkParameter()	{
			Vector data = new Vector();

			Channel channel[] = device.getNetworkChannel();
			// one row per network channel: 0 IPv4 mode, 1 MAC, 2 physical channel,
			// 3 port type, 5 IPv6 mode, 11-22 addresses
			String ret[][] = new String[channel.length][23];

			// Every cell starts as an empty string rather than null. Unused columns, and columns
			// left unset when an address lookup fails, can then be passed to equals() by the
			// caller without a null check.
			for (int i = 0; i < ret.length; i++) {
				for (int j = 0; j < ret[i].length; j++) {
					ret[i][j] = "";
				}
			}

			for (int i = 0; i < channel.length; i++) {

				ArrayList val = new ArrayList();
				byte ipEntry[] = null;
				byte ipv6Entry[] = null;
				byte ipv6Entry2[] = null;
				// 0 : Static, 1 : DHCP, 2 : BOOTP, 3 : RARP
				int ipmode = 0;
				int ipModeV6 = 0;
				// On the new structure, the IPv4 and IPv6 modes come straight from the channel
				// type pair. The two IP entries are the first and second elements returned by
				// getV6IPEntry.
				if(device.supportNewIPStruc()) {
					ipmode = channel[i].getV6ChannelType()[0];
					ipModeV6 = channel[i].getV6ChannelType()[1];
					ipv6Entry = channel[i].getV6IPEntry(val)[0];
					ipv6Entry2 = channel[i].getV6IPEntry(val)[1];
				}
				else {
					ipEntry = channel[i].getIPEntry(val);
					// On the old structure, the mode is inferred from the list getIPEntry fills.
					// More than one value means Static (0). A single value of 1, 2 or 3 becomes
					// that mode. Anything else leaves Static. The IPv6 mode stays 0 on this path.
					if (val.size() > 1) {
						ipmode = 0;
					} else if (val.size() == 1) {
						int t = ((Integer) val.get(0)).intValue();
						if (t == 1) {
							ipmode = 1;
						} else if (t == 2) {
							ipmode = 2;
						} else if (t == 3) {
							ipmode = 3;
						}
					}
				}

				ret[i][0] = Integer.toString(ipmode);
				ret[i][5] = Integer.toString(ipModeV6);
				if(device.supportNewIPStruc()) {
					try {
						String ipv4Addr[] = new String[(device.supportRedundantIP()?4:2)];
						String subMask[] = new String[(device.supportRedundantIP()?4:2)];
						String gateWay[] = new String[(device.supportRedundantIP()?4:2)];
						String ipv6Addr[] = new String[(device.supportRedundantIP()?4:2)];
						String prefixLength[] = new String[(device.supportRedundantIP()?4:2)];
						String gateWayv6[] = new String[(device.supportRedundantIP()?4:2)];
						// The first entry is used only when its mode is above 0 and that entry
						// exists. Otherwise the second entry is used. IPv4 and IPv6 make this
						// choice separately, so they can read from different entries.
						ipv4Addr = channel[i].getIPStringArray((ipmode>0 && ipv6Entry != null)? ipv6Entry : ipv6Entry2);
						subMask = channel[i].getIPMaskStringArray((ipmode>0 && ipv6Entry != null)? ipv6Entry : ipv6Entry2);
						gateWay = channel[i].getIPGateStringArray((ipmode>0 && ipv6Entry != null)? ipv6Entry : ipv6Entry2);
						ipv6Addr = channel[i].getIPStringArray((ipModeV6>0 && ipv6Entry != null)? ipv6Entry : ipv6Entry2);
						prefixLength = channel[i].getIPMaskStringArray((ipModeV6>0 && ipv6Entry != null)? ipv6Entry : ipv6Entry2);
						gateWayv6 = channel[i].getIPGateStringArray((ipModeV6>0 && ipv6Entry != null)? ipv6Entry : ipv6Entry2);
						
						// IPv4 values come from array positions 0 (slot A) and 2 (slot B). IPv6
						// values come from positions 1 and 3.
						ret[i][11] = ipv4Addr[0]; // Slot A IP Addr
						ret[i][12] = subMask[0]; // Slot A Subnet Mask
						ret[i][13] = gateWay[0]; // Slot A Gateway
						ret[i][14] = ipv6Addr[1]; // Slot A IPv6 Addr
						ret[i][15] = prefixLength[1]; // Slot A Prefix Length
						ret[i][16] = gateWayv6[1]; // Slot A IPv6 Gateway
						if(device.supportRedundantIP()) {
							ret[i][17] = ipv4Addr[2]; // Slot B IP Addr
							ret[i][18] = subMask[2]; // Slot B Subnet Mask
							ret[i][19] = gateWay[2]; // Slot B Gateway
							ret[i][20] = ipv6Addr[3]; // Slot B IPv6 Addr
							ret[i][21] = prefixLength[3]; // Slot B Prefix Length
							ret[i][22] = gateWayv6[3]; // Slot B IPv6 Gateway
						}
					} catch (Exception p) {
					}
				}
				else {
					try {
						String ip = channel[i].getIPString(ipEntry);
						String mask = channel[i].getIPMaskString(ipEntry);
						String gateWay = channel[i].getIPGateString(ipEntry);

						ret[i][11] = ip; // ipaddress
						ret[i][12] = mask; // subnetmask
						ret[i][13] = gateWay; // gateway

					} catch (Exception p) {
						p.printStackTrace();
					}
				}
				ret[i][1] = channel[i].getMacHexString(); // MAC address
				ret[i][2] = Integer.toString(channel[i]
						.getPhysicalChannelNumber()); // Physical channel
				// A logical channel number of 255 marks the row as a management port. The caller
				// uses column 3 to choose the LAN or CH label and to decide whether slot prefixes
				// apply.
				if (channel[i].getLogicalChannelNumber() == 255) {
					ret[i][3] = "Management port";
				} else {
					ret[i][3] = "";
				}
			}
			for (int i = 0; i < channel.length; i++) {
				data.addElement(ret[i]);
			}

			return data;
		}
		
		/**
		 * Each sensor node's label is the sensor name with its current value. The node has two
		 * children, the lower and the upper bound.
		 */
		public void setThresholdNodeData() {
			HashMap keyTranMap;
			thresholdNode.removeAllChildren();
			
			// This maps sensor names to XML tag keys. Two naming schemes map onto the same tags. A
			// name not in the map gives a null tag.
			keyTranMap = new HashMap() ;
			keyTranMap.put("CPU Temperature", "XML_TAG_CPU_TEMP");
			keyTranMap.put("CPU Temp Sensor", "XML_TAG_CPU_TEMP");
			keyTranMap.put("Controller Temperature(1)", "XML_TAG_Controller_TEMP1");
			keyTranMap.put("Controller Temperature(2)", "XML_TAG_Controller_TEMP2");
			keyTranMap.put("Controller Temperature(3)", "XML_TAG_Controller_TEMP3");
			keyTranMap.put("Board1 Temp Sensor", "XML_TAG_Controller_TEMP1");
			keyTranMap.put("Board2 Temp Sensor", "XML_TAG_Controller_TEMP2");
			keyTranMap.put("Board3 Temp Sensor", "XML_TAG_Controller_TEMP3");
			keyTranMap.put("+3.3V Value", "XML_TAG_Volt_3.3");
			keyTranMap.put("+5V Value", "XML_TAG_Volt_5");
			keyTranMap.put("+12V Value", "XML_TAG_Volt_12");
			
			for (Iterator itr = device.SAFTEDevices.keySet().iterator(); itr
					.hasNext();) {

				SAFTEUnit currentUnit = (SAFTEUnit) itr.next();

				// Only units with type code 2 are scanned, and only when bit 1 of controllerState
				// is clear. For example, state 5 gives (5>>1)&1 = 0, so the unit is listed, while
				// state 2 gives 1, so it is skipped.
				if (currentUnit.typeCode == 2) {
					if ((((currentUnit.controllerState >> 1) & 0x1) != 1)) {
						int devNum = 0;

						// The first pass only counts elements so the array can be sized. The
						// second pass copies them in.
						for (Iterator subItr = ((CopyOnWriteArrayList) device.SAFTEDevices
								.get(currentUnit)).iterator(); subItr.hasNext();) {
							subItr.next();
							devNum++;
						}

						SAFTEDevice deviceArray[] = new SAFTEDevice[devNum];
						Iterator itr2 = ((CopyOnWriteArrayList) device.SAFTEDevices
								.get(currentUnit)).iterator();
						// The k bound stops the copy at the counted size if the second pass yields
						// more elements than the first.
						for (int k = 0; itr2.hasNext() && k < deviceArray.length; k++) {
							deviceArray[k] = (SAFTEDevice) (itr2.next());
						}

						for (int k = 0; k < deviceArray.length; k++) {
							SAFTEDevice currentDevice = deviceArray[k];

							// only specifically named temperature and voltage sensors are listed
							if (!((currentDevice.typeCode == 3 && (!currentDevice.deviceString
									.startsWith("Temperature Sensor")))
									|| (currentDevice.typeCode == 5 && (!currentDevice.deviceString
											.startsWith("Voltage Sensor"))))) {
								continue;
							}
							String deviceString = currentDevice.deviceString;
							// Sensors with an empty value string are not listed, and neither is
							// Board2 Temp Sensor.
							if (!currentDevice.getDeviceValueString().equals("")
									&& !(currentDevice.toString()
											.equals("Board2 Temp Sensor"))) {

								if (currentDevice.toString().startsWith(
										"Controller Temperature")) {
									// Of the Controller Temperature entries, only those whose name
									// contains a 1 are kept. Their label is shortened to the plain
									// prefix. The tag lookup below still uses the full
									// deviceString.
									if (currentDevice.toString().indexOf("1") < 0) {
										continue;
									}
									deviceString = "Controller Temperature";
								}
								
								cfgObj = new CfgInfoObject(null, deviceString + ":",
										currentDevice.getDeviceValueString(),
										(String)(keyTranMap.get(currentDevice.deviceString)));
								DefaultMutableTreeNode temperatureNode = new DefaultMutableTreeNode( cfgObj );
								
								// Type 5 devices are read as VoltageSensor, and all others that
								// reach this point as TemperatureSensor. A threshold of exactly -1
								// shows Disabled instead of a number.
								if(currentDevice.typeCode == 5) {
									float lowVoltageThreshold = ((VoltageSensor)currentDevice).getCurLowVoltageThreshold();
									float highVoltageThreshold = ((VoltageSensor)currentDevice).getCurHighVoltageThreshold();
									CfgInfoObject lowerBound;
									if(lowVoltageThreshold==-1) {
										lowerBound = new CfgInfoObject(null, "Lower Bound:",
												getProperty("Disabled"), "XML_TAG_Lower");
									}
									else {
										lowerBound = new CfgInfoObject(null, "Lower Bound:",
												String.valueOf(lowVoltageThreshold) + " V ", "XML_TAG_Lower");
									}
									temperatureNode.add(new DefaultMutableTreeNode(lowerBound));
									CfgInfoObject upperBound;
									if(highVoltageThreshold==-1) {
										upperBound = new CfgInfoObject(null, "Upper Bound:",
												getProperty("Disabled"), "XML_TAG_Upper");
									}
									else {
										upperBound = new CfgInfoObject(null, "Upper Bound:",
												String.valueOf(highVoltageThreshold) + " V ", "XML_TAG_Upper");
									}
									temperatureNode.add(new DefaultMutableTreeNode(upperBound));
								}
								else {
									float lowTemperatureThreshold = ((TemperatureSensor)currentDevice).getCurLowTemperatureThreshold();
									float highTemperatureThreshold = ((TemperatureSensor)currentDevice).getCurHighTemperatureThreshold();
									CfgInfoObject lowerBound;
									if(lowTemperatureThreshold==-1) {
										lowerBound = new CfgInfoObject(null, "Lower Bound:",
												getProperty("Disabled"), "XML_TAG_Lower");
									}
									else {
										lowerBound = new CfgInfoObject(null, "Lower Bound:",
												String.valueOf(lowTemperatureThreshold) + " C ", "XML_TAG_Lower");
									}
									temperatureNode.add(new DefaultMutableTreeNode(lowerBound));
									CfgInfoObject upperBound;
									if(highTemperatureThreshold==-1) {
										upperBound = new CfgInfoObject(null, "Upper Bound:",
												getProperty("Disabled"), "XML_TAG_Upper");
									}
									else {
										upperBound = new CfgInfoObject(null, "Upper Bound:",
												String.valueOf(highTemperatureThreshold) + " C ", "XML_TAG_Upper");
									}
									temperatureNode.add(new DefaultMutableTreeNode(upperBound));
								}
								thresholdNode.add(temperatureNode);
							}
						}
					}
				}
			}
		}

}
