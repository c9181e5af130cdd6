/*
 * Applies host-side controller parameters read from an XML tree to a storage device by turning
 * element text into encoded page-data writes. hostParamParser walks the child elements of every
 * node in the list it is given. It matches each element's name against tag names looked up through
 * getSets, converts the element's text (compared with display texts from getProperty) into a
 * numeric value, and sends it through the device's setPageData. One SetPageData buffer is shared
 * by all handlers: each one clears it, sets the page number, adds its block and sends before the
 * next element is read. The three boolean fields decide which iSCSI and Fibre settings are
 * handled.
 */
package com.lib.xmlobject;

import jalterix.AgentException;
import jalterix.Device;
import jalterix.EIException;
import jalterix.data.HostSideValidValueList;
import jalterix.message.SetPageData;
import java.util.HashMap;
import veltevan.MainFrame;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import tool.Tool;

/**
 * hostSide parameters
 */
public class InfoTreeNodeList implements SetTextCall {

	/**
	 * When non-null, the main frame's current device and its controller-parameter buffer become
	 * the target, and the device field is ignored.
	 */
	MainFrame mainFrame = null;
	/**
	 * Target device, used only when mainFrame is null.
	 */
	Device device = null;
	/**
	 * When true, every element node, whatever its name, also triggers the Fibre connection-option
	 * write on page (6, 1), field 1, bits 0x30.
	 */
	boolean isHasFibre = false;
	/**
	 * Enables the Jumbo Frames and Login Authentication handlers, which write page (6, 9), field
	 * 1.
	 */
	boolean isHasIscsi = false;
	/**
	 * When true, only the loop text of the Fibre connection option is accepted; the point-to-point
	 * and auto texts leave changed false, so nothing is sent.
	 */
	boolean isHostFC4G = false;

	/**
	 * Returns iErrorCode, which nothing in the method changes, so the result is 0; device errors
	 * are printed per element and the walk goes on.
	 */
	private int hostParamParser(NodeList nodeList) {
		int iErrorCode = 0;
		
		// Each handler resets this flag, and the send at the end of the handler runs only when it
		// is true, so text that matches no known value sends nothing.
		boolean changed = false;
		// Data-block field number given to addDataBlock; every handler assigns it before use, so
		// no value carries over from an earlier element.
		long field = 0;
		Device currentDevice = null;
		SetPageData setPageData = null;
		// Device and buffer are chosen once, before the loop; all elements of this call write
		// through the same pair.
		if (mainFrame != null) {
			currentDevice = mainFrame.getCurrentDevice().realDevice;
			setPageData = mainFrame.getCurrentDevice().ctlrParameter.setPageData;
		} else {
			currentDevice = device;
			// A new buffer is created for each call, so nothing is shared with the main frame's
			// parameter state.
			setPageData = new SetPageData();
		}

		// Only the direct children of each list node are visited; deeper descendants are not
		// searched.
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node list = nodeList.item(i);
			for (Node tmpNode = list.getFirstChild(); tmpNode != null; tmpNode = tmpNode.getNextSibling()) {
				Node node = null;
				// Text, whitespace and comment children are skipped, so only element nodes reach
				// the name checks below.
				if (tmpNode.getNodeType() == Node.ELEMENT_NODE)
					node = tmpNode;
				else {
					continue;
				}

				// Max IO Count
				if (node.getNodeName().equalsIgnoreCase(getSets("XML_TAG_HostSide_MaxIoCount"))) {
					// Each handler starts with a cleared buffer so that the single send holds only
					// this element's block.
					changed = false; // Does something on the configurator
										// need to change
					setPageData.clearPageData();
					setPageData.setPageNumber(6, 1);
					int value_ = 0;
					// An empty element restores the device default from getPage61() instead of
					// reading a value.
					if (node.getFirstChild() == null) {
						field = 2;
						value_ = currentDevice.getPage61().getDefaultHostQueCount();
						setPageData.addDataBlock(field, 0x00, value_);
						changed = true;
					} else if (node.getFirstChild().getNodeType() == Node.TEXT_NODE) {
						// The device reports the index range; each index j above 0 stands for a
						// queue count of 2^(j-1).
						int iMin = currentDevice.getPage61().getMinHostQueCount();
						int iMax = currentDevice.getPage61().getMaxHostQueCount();

						String maxIoText = node.getFirstChild().getNodeValue();
						if (maxIoText == null) {
							// no value: fall back to auto
							maxIoText = getProperty("HostSideMaxQueueIoAuto");
						}
						// Scans indices from min to max and writes the first index whose decoded
						// count equals the text; index 0 is matched only against the auto text.
						for (int j = iMin; j <= iMax; j++) {
							if (j == 0) {
								if (getProperty("HostSideMaxQueueIoAuto").equalsIgnoreCase(maxIoText)) {
									field = 2;
									value_ = 0x00;
									setPageData.addDataBlock(field, 0x00, value_);
									changed = true;
									break;
								}
							} else if (Integer.toString(1 << j - 1).equalsIgnoreCase(maxIoText)) {
								field = 2;
								value_ = j;
								setPageData.addDataBlock(field, 0x00, value_);
								changed = true;
								break;
							}
						}
					}

					// Device failures are only printed; the loop goes on with the next element, so
					// earlier writes stay applied.
					try {
						if (changed) {
							currentDevice.setPageData(setPageData);
						}
					} catch (EIException e) {
						e.printStackTrace();
					} catch (AgentException e) {
						e.printStackTrace();
					}
				}
				// LUNs per ID
				else if (node.getNodeName().equalsIgnoreCase(getSets("XML_TAG_HostSide_LunsPerID"))) {
					changed = false; // Does something on the configurator
										// need to change
					setPageData.clearPageData();
					setPageData.setPageNumber(6, 1);
					int value_ = 0;
					// An empty element writes the device's default LUN index to field 3.
					if (node.getFirstChild() == null) {
						field = 3;
						value_ = currentDevice.getPage61().getDefaultLuns();
						setPageData.addDataBlock(field, 0x00, value_);
						changed = true;
					} else if (node.getFirstChild().getNodeType() == Node.TEXT_NODE) {
						// The LUN range uses the same index scheme as the queue count: index j
						// stands for 2^(j-1) LUNs.
						int iMin = currentDevice.getPage61().getMinLuns();
						int iMax = currentDevice.getPage61().getMaxLuns();

						String property = node.getFirstChild().getNodeValue();
						if (property == null) {
							property = "0";
						}
						for (int j = iMin; j <= iMax; j++) {
							// Only the first two characters are parsed after trimming, so the text
							// must begin with the number; for example "8 LUNs" gives "8 " and then
							// 8, which equals 1 << 3, so j = 4 is written.
							if (Integer.parseInt(property.substring(0, 2).trim()) == 1 << j - 1) {
								field = 3;
								value_ = j;
								setPageData.addDataBlock(field, 0x00, value_);
								changed = true;
								break;
							}
						}

					}

					try {
						if (changed) {
							currentDevice.setPageData(setPageData);
						}
					} catch (EIException e) {
						e.printStackTrace();
					} catch (AgentException e) {
						e.printStackTrace();
					}
				}


				// Only devices with support347FW accept the tags in this block; at most one branch
				// of the chain runs for each element.
				if (currentDevice.support347FW) {
					// Max Concurrent Connection Host LUN
					if (node.getNodeName().equalsIgnoreCase(getSets("XML_TAG_HostSide_MaxConcurrentHostLUNConnection"))) {
						setPageData.clearPageData();
						setPageData.setPageNumber(6, 1);
						changed = false;
						int value_ = 0;
						HostSideValidValueList maxlist = null;
						try {
							// The valid-value list for field 4 supplies the default index, the
							// default value, the base index and the accepted values.
							maxlist = currentDevice.getHostSideValidValueList(6, 0x1, 4);
						} catch (Exception e) {
						}

						if (node.getFirstChild() == null) {
							field = 4;
							// An empty element writes the list's default index.
							value_ = maxlist.getDefaultIndex();
							setPageData.addDataBlock(field, 0x00, value_);
							changed = true;
						} else if (node.getFirstChild().getNodeType() == Node.TEXT_NODE) {

							try {
								maxlist = currentDevice.getHostSideValidValueList(6, 0x1, 4);
							} catch (Exception e) {
							}

							String qua = "";
							String maxcontent;
							// The "(Default)" marker is nine characters long, so substring(9)
							// leaves only the number; for example "(Default)32" becomes "32".
							if (node.getFirstChild().getNodeValue() != null) {
								// strip the "(Default)" prefix
								if (node.getFirstChild().getNodeValue().startsWith("(Default)")) {
									maxcontent = node.getFirstChild().getNodeValue().substring(9);
								} else {
									maxcontent = node.getFirstChild().getNodeValue();
								}
							} else {
								maxcontent = Integer.toString(maxlist.getDefaultValue());
							}
							// Text equal to the default value writes the default index; otherwise
							// the value's position in the list is offset by the base index.
							if (!((Integer.toString(maxlist.getDefaultValue()).equalsIgnoreCase(maxcontent)))) {
								int[] temp = maxlist.getValueList();
								for (int j = 0; j < temp.length; j++) {
									// For example, with values {8, 16, 32} and base index 1, the
									// text "16" matches at j = 1 and writes 2; text not in the
									// list leaves changed false.
									if (Integer.toString(temp[j]).equalsIgnoreCase(maxcontent)) {
										field = 4;
										value_ = j + maxlist.getBaseIndex();
										setPageData.addDataBlock(field, 0x00, value_);
										changed = true;
										break;
									}
								}

							} else {
								field = 4;
								value_ = maxlist.getDefaultIndex();
								setPageData.addDataBlock(field, 0x00, value_);
								changed = true;
							}
						}
						try {
						if (changed)
							currentDevice.setPageData(setPageData);
						} catch (EIException e) {
							Tool.printDebugMsg(e);
							e.printStackTrace();
						} catch (AgentException e) {
							Tool.printDebugMsg(e);
							e.printStackTrace();
						}

						// Tags Reserved Per Host LUN Connection
					} else if (node.getNodeName().equalsIgnoreCase(getSets("XML_TAG_HostSide_TagsReservedPerHostLUNConnection"))) {
						setPageData.clearPageData();
						setPageData.setPageNumber(6, 1);
						changed = false;
						int value_ = 0;
						HostSideValidValueList maxlist = null;
						try {
							// Same scheme as field 4, but for field 5; the list comes from
							// getHostSideValidValueList with 5 as its last argument.
							maxlist = currentDevice.getHostSideValidValueList(6, 0x1, 5);
						} catch (Exception e) {
						}

						if (node.getFirstChild() == null) {
							field = 5;
							value_ = maxlist.getDefaultIndex();
							setPageData.addDataBlock(field, 0x00, value_);
							changed = true;
						} else if (node.getFirstChild().getNodeType() == Node.TEXT_NODE) {

							try {
								maxlist = currentDevice.getHostSideValidValueList(6, 0x1, 5);
							} catch (Exception e) {
							}

							String tags;
							String maxcontent = node.getFirstChild().getNodeValue();
							if (maxcontent != null) {
								// The "(Default)" marker is stripped as for field 4; here the
								// default value is not treated apart and is found by the list
								// search like any other.
								if (node.getFirstChild().getNodeValue().startsWith("(Default)")) {
									tags = node.getFirstChild().getNodeValue().substring(9);
								} else {
									tags = node.getFirstChild().getNodeValue();
								}

							} else {
								tags = Integer.toString(maxlist.getDefaultValue());
							}
							// The written value is the matching position plus the base index; text
							// not found in the list sends nothing.
							int[] temp = maxlist.getValueList();
							for (int j = 0; j < temp.length; j++) {
								if (Integer.toString(temp[j]).equalsIgnoreCase(tags)) {
									field = 5;
									value_ = j + maxlist.getBaseIndex();
									setPageData.addDataBlock(field, 0x00, value_);
									changed = true;
									break;
								}
							}

						}
						try {
							if (changed)
								currentDevice.setPageData(setPageData);
						} catch (EIException e) {
							Tool.printDebugMsg(e);
							e.printStackTrace();
						} catch (AgentException e) {
							Tool.printDebugMsg(e);
							e.printStackTrace();
						}

						// Peripheral Device Qualifier
					} else if (node.getNodeName().equalsIgnoreCase(getSets("XML_TAG_HostSide_PeripheralDevQualifier"))) {
						// Field 6 is shared by the qualifier, removable-media and
						// LUN-applicability handlers; the second argument of addDataBlock is the
						// bit each handler owns, and every value written stays within that bit.
						setPageData.clearPageData();
						setPageData.setPageNumber(6, 1);
						changed = false;
						int value_ = 0;
						if (node.getFirstChild() == null) {

							field = 6;
							value_ = 0x00;
							
							// An empty element writes 0x00 to bit 0x01, the same value the connect
							// text produces.
							setPageData.addDataBlock(field, 0x01, value_);
							changed = true;
						} else if (node.getFirstChild().getNodeType() == Node.TEXT_NODE) {
							String currentValue;
							if (node.getFirstChild().getNodeValue() != null) {
								currentValue = node.getFirstChild().getNodeValue();
							} else {
								currentValue = getProperty("HostSidePeripheralQualifierConnect");
							}

							String qua = "";
							// Texts are compared case-sensitively with the connect and no-connect
							// properties; any other text sends nothing.
							if (currentValue.equals(getProperty("HostSidePeripheralQualifierConnect"))) {
								field = 6;
								value_ = 0x00;
								setPageData.addDataBlock(field, 0x01, value_);
								changed = true;
							} else if (currentValue.equals(getProperty("HostSidePeripheralQualifierNoConnect"))) {
								field = 6;
								value_ = 0x01;
								setPageData.addDataBlock(field, 0x01, value_);
								changed = true;
							}
						}
						try {
							if (changed)
								currentDevice.setPageData(setPageData);
						} catch (EIException e) {
							Tool.printDebugMsg(e);
							e.printStackTrace();
						} catch (AgentException e) {
							Tool.printDebugMsg(e);
							e.printStackTrace();
						}
						// DEV Support for Removable Media
					} else if (node.getNodeName().equalsIgnoreCase(getSets("XML_TAG_HostSide_DevSupportRemovableMedia"))) {
						setPageData.clearPageData();
						setPageData.setPageNumber(6, 1);
						changed = false;
						int value_ = 0;
						// An empty element writes 0x00 to bit 0x02, the same value the disabled
						// text produces.
						if (node.getFirstChild() == null) {

							field = 6;
							value_ = 0x00;
							setPageData.addDataBlock(field, 0x02, value_);
							changed = true;
						} else if (node.getFirstChild().getNodeType() == Node.TEXT_NODE) {

							String currentValue;
							if (node.getFirstChild().getNodeValue() != null) {
								currentValue = node.getFirstChild().getNodeValue();
							} else {
								currentValue = getProperty("HostSidePeripheralDevSupportMediaDis");
							}
							String qua = "";
							// Disabled clears bit 0x02 and enabled sets it; any other text sends
							// nothing.
							if (currentValue.equals(getProperty("HostSidePeripheralDevSupportMediaDis"))) {
								field = 6;
								value_ = 0x00;
								setPageData.addDataBlock(field, 0x02, value_);
								changed = true;
							} else if (currentValue.equals(getProperty("HostSidePeripheralDevSupportMediaEn"))) {
								field = 6;
								value_ = 0x02;
								setPageData.addDataBlock(field, 0x02, value_);
								changed = true;
							}
						}
						try {
							if (changed)
								currentDevice.setPageData(setPageData);
						} catch (EIException e) {
							Tool.printDebugMsg(e);
							e.printStackTrace();
						} catch (AgentException e) {
							Tool.printDebugMsg(e);
							e.printStackTrace();
						}

						// LUN Applicability
					} else if (node.getNodeName().equalsIgnoreCase(getSets("XML_TAG_HostSide_LunApplicability"))) {
						setPageData.clearPageData();
						setPageData.setPageNumber(6, 1);
						changed = false;
						int value_ = 0;
						// An empty element writes 0x00 to bit 0x10.
						if (node.getFirstChild() == null) {

							field = 6;
							value_ = 0x00;
							setPageData.addDataBlock(field, 0x10, value_);
							changed = true;
						} else if (node.getFirstChild().getNodeType() == Node.TEXT_NODE) {
							String currentValue;
							if (node.getFirstChild().getNodeValue() != null) {
								currentValue = node.getFirstChild().getNodeValue();
							} else {
								currentValue = getProperty("HostSideLUNApplicabilityAll");
							}
							String qua = "";
							if (currentValue.equals(getProperty("HostSideLUNApplicabilityAllNew"))) {
								field = 6;
								value_ = 0x00;
								setPageData.addDataBlock(field, 0x10, value_);
								changed = true;
							} else if (currentValue.equals(getProperty("HostSideLUNApplicabilityLUN0"))) {
								field = 6;
								// The LUN0 text sets bit 0x10; any text other than the two
								// compared values sends nothing.
								value_ = 0x10;
								setPageData.addDataBlock(field, 0x10, value_);
								changed = true;
							}
						}
						try {
							if (changed)
								currentDevice.setPageData(setPageData);
						} catch (EIException e) {
							Tool.printDebugMsg(e);
							e.printStackTrace();
						} catch (AgentException e) {
							Tool.printDebugMsg(e);
							e.printStackTrace();
						}

						// Peripheral Device Type
					} else if (node.getNodeName().equalsIgnoreCase(getSets("XML_TAG_HostSide_PeripheralDevType"))) {
						setPageData.clearPageData();
						setPageData.setPageNumber(6, 1);
						changed = false;
						int value_ = 0;
						HostSideValidValueList maxlist = null;
						try {
							// Field 7 uses a valid-value list whose getTypeValueList gives the
							// type strings, indexed in parallel with getValueList.
							maxlist = currentDevice.getHostSideValidValueList(6, 0x1, 7);
						} catch (Exception e) {
						}

						if (node.getFirstChild() == null) {

							field = 7;
							// An empty element writes the list's default index as the value.
							value_ = maxlist.getDefaultIndex();
							setPageData.addDataBlock(field, 0x00, value_);
							changed = true;
						} else if (node.getFirstChild().getNodeType() == Node.TEXT_NODE) {
							try {
								maxlist = currentDevice.getHostSideValidValueList(6, 0x1, 7);
							} catch (Exception e) {
							}
							String[] temp = maxlist.getTypeValueList();
							String select;

							if (node.getFirstChild().getNodeValue() != null) {
								select = node.getFirstChild().toString();
								select = select.substring(16, select.indexOf(")")).replace("X", "");
							} else {
								// When the text node has no value, the default type string is
								// used, found at the list's default index.
								select = temp[maxlist.getDefaultIndex()];
							}
							// The type string "7F" (any case) always writes 0; any other string is
							// searched in the type list.
							if (!select.equalsIgnoreCase("7F")) {
								int[] type = maxlist.getValueList();

								for (int j = 0; j < type.length; j++) {
									if (temp[j].equalsIgnoreCase(select)) {
										field = 7;
										// This handler writes position plus one rather than using
										// getBaseIndex; for example a match at temp[2] writes 3.
										value_ = j + 1;
										setPageData.addDataBlock(field, 0x00, value_);
										changed = true;
										break;
									}
								}

							} else {
								field = 7;
								value_ = 0;
								setPageData.addDataBlock(field, 0x00, value_);
								changed = true;
							}
						}
						try {
							if (changed)
								currentDevice.setPageData(setPageData);
						} catch (EIException e) {
							Tool.printDebugMsg(e);
							e.printStackTrace();
						} catch (AgentException e) {
							Tool.printDebugMsg(e);
							e.printStackTrace();
						}
						// Cylinder/Head/Sector
					} else if (node.getNodeName().equalsIgnoreCase(getSets("XML_TAG_HostSide_CylinderHeadSector"))) {
						setPageData.clearPageData();
						setPageData.setPageNumber(6, 1);
						changed = false;
						int value_ = 0;
						boolean flag = false;
						String contnet = " ";
						HostSideValidValueList maxlist = null;
						HashMap<Integer, String[]> valueCountMap = null;
						try {
							// Field 8 takes a triple of strings; getvalueCountMap maps each value
							// index to the triple that index stands for.
							maxlist = currentDevice.getHostSideValidValueList(6, 0x1, 8);
						} catch (Exception e) {
						}

						if (node.getFirstChild() == null) {

							field = 8;
							// An empty element writes the list's default index.
							value_ = maxlist.getDefaultIndex();
							setPageData.addDataBlock(field, 0x00, value_);
							changed = true;
						} else if (node.getFirstChild().getNodeType() == Node.TEXT_NODE) {
							try {
								maxlist = currentDevice.getHostSideValidValueList(6, 0x1, 8);
							} catch (Exception e) {
							}
							valueCountMap = maxlist.getvalueCountMap();
							contnet = node.getFirstChild().getNodeValue();
							long[] valuetemp = new long[3];
							String[] temp = null;
							if (contnet != null) {
								// the default value maps to all zeros
								if ((node.getFirstChild().getNodeValue())
										.equals(getProperty("HostSideCylinderHeadSectorDefault"))) {
									temp = new String[3];
									for (int k = 0; k < temp.length; k++) {
										temp[k] = "0";
									}
								} else {
									// Drops the first eight characters and splits the rest on
									// commas, expecting three parts in order.
									temp = node.getFirstChild().getNodeValue().substring(8, node.getFirstChild().getNodeValue().length()).split(",");
									for (int k = 0; k < temp.length; k++) {
										// A part containing "Variable" becomes "0"; otherwise the
										// text starting two characters after '<', or else after
										// '-', is kept; for example "Head - 64" keeps "64".
										if (temp[k].indexOf("Variable") != -1) {
											temp[k] = "0";
										} else if (temp[k].indexOf("<") != -1) {
											temp[k] = temp[k].substring(temp[k].indexOf("<") + 2, temp[k].length());
										} else {
											temp[k] = temp[k].substring(temp[k].indexOf("-") + 2, temp[k].length());
										}
									}
								}
							} else {
								temp = new String[3];
								for (int k = 0; k < temp.length; k++) {
									temp[k] = "0";
								}
							}
							// Looks for a map entry whose index is below getNumberfValue() and
							// whose triple equals the parsed one, and writes that entry's key as
							// the value.
							for (int k = 0; k < maxlist.getNumberfValue(); k++) {
								for (Integer inte : valueCountMap.keySet()) {
									String[] content = null;
									if (inte == k) {
										content = valueCountMap.get(inte);
										if (content[0].equals(temp[0]) && content[1].equals(temp[1])
												&& content[2].equals(temp[2])) {
											field = 8;
											value_ = inte;
											setPageData.addDataBlock(field, 0x00, value_);
											changed = true;
											flag = true;
											break;
										}

									}

								}
							}
							// When no triple matches, value 0 is written, so text that cannot be
							// resolved still sends a write.
							if (!flag) {
								field = 8;
								value_ = 0;
								setPageData.addDataBlock(field, 0x00, value_);
								changed = true;
							}
						}
						try {
							if (changed)
								currentDevice.setPageData(setPageData);
						} catch (EIException e) {
							Tool.printDebugMsg(e);
							e.printStackTrace();
						} catch (AgentException e) {
							Tool.printDebugMsg(e);
							e.printStackTrace();
						}

						// Jumbo Frames
					} else if (isHasIscsi && node.getNodeName().equalsIgnoreCase(getSets("XML_TAG_HostSide_JumboFrames"))) {
						setPageData.clearPageData();
						setPageData.setPageNumber(6, 9);
						changed = false;
						int value_ = 0;
						if (node.getFirstChild() == null) {

							// An empty element writes 0x00, the same value as any non-enable text.
							field = 1;
							value_ = 0x00;
							setPageData.addDataBlock(field, 0x02, value_);
							changed = true;
						} else if (node.getFirstChild().getNodeType() == Node.TEXT_NODE) {

							String currentValue;
							if (node.getFirstChild().getNodeValue() != null) {
								currentValue = node.getFirstChild().getNodeValue();
							} else {
								currentValue = getProperty("Enable");
							}
							String qua = "";
							if (currentValue.equals(getProperty("Enable"))) {
								field = 1;
								value_ = 0x02;
								setPageData.addDataBlock(field, 0x02, value_);
								changed = true;
							} else {
								field = 1;
								value_ = 0x00;
								setPageData.addDataBlock(field, 0x02, value_);
								changed = true;
							}
						}
						try {
							if (changed)
								currentDevice.setPageData(setPageData);
						} catch (EIException e) {
							Tool.printDebugMsg(e);
							e.printStackTrace();
						} catch (AgentException e) {
							Tool.printDebugMsg(e);
							e.printStackTrace();
						}

						// Login Authentication
					} else if (isHasIscsi && node.getNodeName().equalsIgnoreCase(getSets("XML_TAG_HostSide_LoginAuth"))) {
						setPageData.clearPageData();
						setPageData.setPageNumber(6, 9);
						changed = false;
						int value_ = 0;
						if (node.getFirstChild() == null) {

							field = 1;
							value_ = 0x00;
							setPageData.addDataBlock(field, 0x01, value_);
							changed = true;
						} else if (node.getFirstChild().getNodeType() == Node.TEXT_NODE) {
							String currentValue;
							if (node.getFirstChild().getNodeValue() != null) {
								currentValue = node.getFirstChild().getNodeValue();
							} else {
								currentValue = getProperty("Enable");
							}
							String qua = "";
							// Enable sets bit 0x01; every other text clears it.
							if (currentValue.equals(getProperty("Enable"))) {
								field = 1;
								value_ = 0x01;
								setPageData.addDataBlock(field, 0x01, value_);
								changed = true;
							} else {
								field = 1;
								value_ = 0x00;
								setPageData.addDataBlock(field, 0x01, value_);
								changed = true;
							}
						}
						try {
							if (changed)
								currentDevice.setPageData(setPageData);
						} catch (EIException e) {
							Tool.printDebugMsg(e);
							e.printStackTrace();
						} catch (AgentException e) {
							Tool.printDebugMsg(e);
							e.printStackTrace();
						}
					}
				}

				
				// This block runs whether or not support347FW is set, so iSCSI devices without
				// that flag still get Jumbo Frames and Login Authentication.
				if (isHasIscsi) {
					// Jumbo Frames
					if (isHasIscsi && node.getNodeName().equalsIgnoreCase(getSets("XML_TAG_HostSide_JumboFrames"))) {
						setPageData.clearPageData();
						setPageData.setPageNumber(6, 9);
						changed = false;
						int value_ = 0;
						if (node.getFirstChild() == null) {

							field = 1;
							value_ = 0x00;
							setPageData.addDataBlock(field, 0x02, value_);
							changed = true;
						} else if (node.getFirstChild().getNodeType() == Node.TEXT_NODE) {

							String currentValue;
							if (node.getFirstChild().getNodeValue() != null) {
								currentValue = node.getFirstChild().getNodeValue();
							} else {
								currentValue = getProperty("Enable");
							}
							String qua = "";
							if (currentValue.equals(getProperty("Enable"))) {
								field = 1;
								value_ = 0x02;
								setPageData.addDataBlock(field, 0x02, value_);
								changed = true;
							} else {
								field = 1;
								value_ = 0x00;
								setPageData.addDataBlock(field, 0x02, value_);
								changed = true;
							}
						}
						try {
							if (changed)
								currentDevice.setPageData(setPageData);
						} catch (EIException e) {
							Tool.printDebugMsg(e);
							e.printStackTrace();
						} catch (AgentException e) {
							Tool.printDebugMsg(e);
							e.printStackTrace();
						}

					} else if (isHasIscsi && node.getNodeName().equalsIgnoreCase(getSets("XML_TAG_HostSide_LoginAuth"))) {
						setPageData.clearPageData();
						setPageData.setPageNumber(6, 9);
						changed = false;
						int value_ = 0;
						if (node.getFirstChild() == null) {

							field = 1;
							value_ = 0x00;
							setPageData.addDataBlock(field, 0x01, value_);
							changed = true;
						} else if (node.getFirstChild().getNodeType() == Node.TEXT_NODE) {
							String currentValue;
							if (node.getFirstChild().getNodeValue() != null) {
								currentValue = node.getFirstChild().getNodeValue();
							} else {
								currentValue = getProperty("Enable");
							}
							String qua = "";
							if (currentValue.equals(getProperty("Enable"))) {
								field = 1;
								value_ = 0x01;
								setPageData.addDataBlock(field, 0x01, value_);
								changed = true;
							} else {
								field = 1;
								value_ = 0x00;
								setPageData.addDataBlock(field, 0x01, value_);
								changed = true;
							}
						}
						try {
							if (changed)
								currentDevice.setPageData(setPageData);
						} catch (EIException e) {
							Tool.printDebugMsg(e);
							e.printStackTrace();
						} catch (AgentException e) {
							Tool.printDebugMsg(e);
							e.printStackTrace();
						}

					}
				}
				// Fibre connection option, applied for every element node
				if (isHasFibre) {

					// No tag name is checked here, so this write follows every element node; an
					// empty element writes the loop value 0x00.
					setPageData.clearPageData();
					setPageData.setPageNumber(6, 1);
					changed = false;
					int value_ = 0;
					if (node.getFirstChild() == null) {

						field = 1;
						value_ = 0x00;
						setPageData.addDataBlock(field, 0x30, value_);
						changed = true;
					} else if (node.getFirstChild().getNodeType() == Node.TEXT_NODE) {
						String currentValue;
						if (node.getFirstChild().getNodeValue() != null) {
							currentValue = node.getFirstChild().getNodeValue();
						} else {
							// A text node with no value is treated as the loop text.
							currentValue = getProperty("HostSideFibreOptLoop");
						}
						String qua = "";
						// Loop writes 0x00, point-to-point 0x10 and auto 0x20 within bits 0x30;
						// any other text, or point and auto when isHostFC4G is set, sends nothing.
						if (currentValue.equals(getProperty("HostSideFibreOptLoop"))) {
							field = 1;
							value_ = 0x00;
							setPageData.addDataBlock(field, 0x30, value_);
							changed = true;
						} else if (currentValue.equals(getProperty("HostSideFibreOptPoint")) && !isHostFC4G) {
							field = 1;
							value_ = 0x10;
							setPageData.addDataBlock(field, 0x30, value_);
							changed = true;
						} else if (currentValue.equals(getProperty("HostSideFibreOptAuto")) && !isHostFC4G) {
							field = 1;
							value_ = 0x20;
							setPageData.addDataBlock(field, 0x30, value_);
							changed = true;
						}

					}
					// Errors from the device are printed and the walk moves on to the next child
					// node.
					try {
						if (changed)
							currentDevice.setPageData(setPageData);
					} catch (EIException e) {
						Tool.printDebugMsg(e);
						e.printStackTrace();
					} catch (AgentException e) {
						Tool.printDebugMsg(e);
						e.printStackTrace();
					}
				}
			}
		}
		// The loop has no failure path that sets iErrorCode, so the caller always receives 0.
		return iErrorCode;
	}

}
