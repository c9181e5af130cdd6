/*
 * Applies a saved configuration, read as DOM node lists, to a storage controller device. Each
 * private parser walks the element children of every node in its list. It matches element names
 * case-insensitively against tag names from getSets, and turns their text into page writes,
 * password calls or device configuration calls. The target is the current device of mainFrame when
 * one is set, and that device's shared SetPageData buffer is cleared and refilled for each write;
 * otherwise it is the device field with a fresh buffer. Controller name and password, event
 * trigger bits with a temperature delay, and sensor thresholds each have their own method.
 */
package com.lib.xmlobject;

import jalterix.AgentException;
import jalterix.Device;
import jalterix.EIException;
import jalterix.SAFTE.SAFTEDevice;
import jalterix.SAFTE.SAFTEUnit;
import jalterix.SAFTE.TemperatureSensor;
import jalterix.SAFTE.VoltageSensor;
import jalterix.concurrent.CopyOnWriteArrayList;
import jalterix.data.ValidValueList;
import jalterix.message.SetPageData;
import java.util.HashMap;
import java.util.Iterator;
import veltevan.MainFrame;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import tool.Tool;

/**
 * Class to parser the XML file of Configuration backup. 
 */
public class InfoTreeNodeList implements SetTextCall{
	/**
	 * Main frame holding the current device; null when a plain device is used.
	 */
	MainFrame mainFrame = null;
	/**
	 * Device used when no main frame is set.
	 */
	Device device = null;
	/**
	 * Paser the controller setting.
	 */
	private int ctrlSettingParser(NodeList infoList){
		// ret_val is never changed, so this method always returns 0; failures are only printed or
		// swallowed.
		int ret_val = 0;
		Device realDevice = null;
		SetPageData tempSetPageData = null;
		// Choose the target: with a main frame, its current device and that device's shared page
		// buffer, whose contents each write below replaces; without one, the device field and a
		// private buffer.
		if(mainFrame != null ){
			realDevice = mainFrame.getCurrentDevice().realDevice;
			tempSetPageData = mainFrame.getCurrentDevice().ctlrParameter.setPageData;
		}else{
			realDevice = device;
			tempSetPageData = new SetPageData();
		}
		//Paser the node list item
		for(int i = 0;i < infoList.getLength();i ++){
			// Only direct children of each list item are examined; text and comment nodes between
			// elements fail the type check and are skipped.
			for(Node tempNode = infoList.item(i).getFirstChild();tempNode != null;tempNode = tempNode.getNextSibling()){
				if(tempNode.getNodeType() == Node.ELEMENT_NODE){
					//Paser the Controller Name settings
					if(tempNode.getNodeName().equalsIgnoreCase(getSets("XML_TAG_Controller_Name"))){
						boolean updataValue = false;
						// Called for its effect before the buffer is rebuilt; the returned value
						// is not used.
						realDevice.getPage18();
						tempSetPageData.clearPageData();
						// Page number 1,8 matches the getPage18 call above.
						tempSetPageData.setPageNumber(1, 8);
						String tempStr = "";
						// An element with no child only fills the buffer with an empty block;
						// updataValue stays false, so nothing is sent for it.
						if(tempNode.getFirstChild() == null){
							tempStr = "";
							tempSetPageData.addDataBlock(1, 0, tempStr);
						}else{
							if(tempNode.getFirstChild().getNodeType() == Node.TEXT_NODE){
								tempStr = tempNode.getFirstChild().getNodeValue();
								// Text equal to the localized N/A label is stored as an empty
								// name, so a backup showing N/A writes an empty controller name.
								if(getProperty("N/A").equalsIgnoreCase(tempStr))
									tempStr = "";
								tempSetPageData.addDataBlock(1, 0, tempStr);
								updataValue = true;
							}
						}
						// Write errors are printed and the loop goes on with the next element.
						try{
							if(updataValue)
								realDevice.setPageData(tempSetPageData);
						}catch (EIException e) {
							e.printStackTrace();
						} catch (AgentException e) {
							e.printStackTrace();
						}
					}
					//Paser password settings
					if(tempNode.getNodeName().equalsIgnoreCase(getSets("XML_TAG_Controller_Passwd"))){
						String passwd = "";
						// An empty password element calls setPassword with an empty string; any
						// exception from it is swallowed with no output.
						if(tempNode.getFirstChild() == null){
							passwd = "";
							try {
								realDevice.setPassword(0, passwd);
							} catch (Exception e1) {
							}
						}else{
							if(tempNode.getFirstChild().getNodeType() == Node.TEXT_NODE){
								Node tesNode = tempNode.getFirstChild();
								// A null text value is treated as an empty password.
								passwd = tesNode.getNodeValue()==null?"":tesNode.getNodeValue();
								try {
									realDevice.setPassword(0, passwd);
								} catch (Exception e1) {
								}
							}
						}
					}
				}
			}
		}
		return ret_val;
	}
	/**
	 * Paser the trigger settings
	 */
	private int triggerSettingParser(NodeList infoList){
		int ret_val = 0;
		// changeVaule records that any trigger tag was seen; updataTempValue records that a
		// temperature delay index was resolved and needs its own write.
		boolean changeVaule = false;
		boolean updataTempValue = false;
		Device realDevice = null;
		SetPageData tempSetPageData = null;
		// triggerBL is a mask of the bits present in the backup and triggerValue the subset set to
		// Enable; bit k is added as 2^k. Example: controller Enable and fan Disable give triggerBL
		// 1+16 = 17 and triggerValue 1.
		int triggerValue = 0,triggerBL =0,tempTriggerValue = 0;
		if(mainFrame != null ){
			realDevice = mainFrame.getCurrentDevice().realDevice;
			tempSetPageData = mainFrame.getCurrentDevice().ctlrParameter.setPageData;
		}else{
			realDevice = device;
			tempSetPageData = new SetPageData();
		}
		int SAFTECount = 0,motorCount = 0;
		// Scan the SAFTE units to decide which optional tags apply: SAFTECount becomes 1 when a
		// typeCode 11 device with status bit 0x40 clear is found, and motorCount counts typeCode 1
		// devices.
		for(Iterator<SAFTEUnit> itr = (Iterator<SAFTEUnit>)realDevice.SAFTEDevices.keySet().iterator();itr.hasNext();){
			SAFTEUnit modular = itr.next();
			if(modular.typeCode==0x02 || (modular.typeCode==0x03&&modular.I2CIndex==0)){
				CopyOnWriteArrayList deviceArrayList = new CopyOnWriteArrayList();
				// The loop walks a copy of the unit's list rather than the list held in the device
				// map.
				deviceArrayList.addAll((CopyOnWriteArrayList) realDevice.SAFTEDevices.get(modular));
				//Check and initialize SAFTE global variable 
				for(Iterator itr1 = deviceArrayList.iterator();itr1.hasNext();){
					SAFTEDevice cacheDevice = (SAFTEDevice) itr1.next();
					if(cacheDevice.typeCode==11 && (cacheDevice.status&0x40)!=0x40){
						SAFTECount = 1;
					}
					if(cacheDevice.typeCode==1){
						motorCount++;
					}
				}
			}
		}
		//Paser the node list item.
		for(int i = 0;i < infoList.getLength();i ++){
			for(Node tempNode = infoList.item(i).getFirstChild();tempNode != null;tempNode = tempNode.getNextSibling()){
				if(tempNode.getNodeType() == Node.ELEMENT_NODE){
					//Paser the Controller trigger event settings
					if(realDevice.isRedundantEnabled() && tempNode.getNodeName().equalsIgnoreCase(getSets("XML_TAG_Trigger_triggerController"))){
						String tempStr = "";
						if(tempNode.getFirstChild().getNodeType() == Node.TEXT_NODE){
							tempStr = tempNode.getFirstChild().getNodeValue();
							// Any text other than exactly Enable leaves the value bit clear but
							// still marks the bit in the mask.
							if(tempStr.equals("Enable"))
								triggerValue = (int) (triggerValue + java.lang.Math.pow(2,0));
							triggerBL =(int) (triggerBL + java.lang.Math.pow(2,0));
							changeVaule = true;
						}
					}
					//Paser the BBU/CMB trigger event settings
					if(SAFTECount == 1){
						if(tempNode.getNodeName().equalsIgnoreCase(getSets("XML_TAG_Trigger_triggerBBU")) ||
								tempNode.getNodeName().equalsIgnoreCase(getSets("XML_TAG_Trigger_triggerCBM"))){
							String tempStr = "";
							if(tempNode.getFirstChild().getNodeType() == Node.TEXT_NODE){
								tempStr = tempNode.getFirstChild().getNodeValue();
								if(tempStr.equals("Enable"))
									triggerValue = (int) (triggerValue + java.lang.Math.pow(2,1));
								triggerBL =(int) (triggerBL + java.lang.Math.pow(2,1));
								changeVaule = true;
							}
						}
					}
					//Paser the UPS trigger event settings
					if(realDevice.getPage21().getRs232Count() != 1){
						if(tempNode.getNodeName().equalsIgnoreCase(getSets("XML_TAG_Trigger_triggerUPS"))){
							String tempStr = "";
							if(tempNode.getFirstChild().getNodeType() == Node.TEXT_NODE){
								tempStr = tempNode.getFirstChild().getNodeValue();
								if(tempStr.equals("Enable"))
									triggerValue = (int) (triggerValue + java.lang.Math.pow(2,2));
								triggerBL =(int) (triggerBL + java.lang.Math.pow(2,2));
								changeVaule = true;
							}
						}
					}
					//Paser the Modular power supply settings.
					if(motorCount != 1){
						if(tempNode.getNodeName().equalsIgnoreCase(getSets("XML_TAG_Trigger_triggerPower"))){
							String tempStr = "";
							if(tempNode.getFirstChild().getNodeType() == Node.TEXT_NODE){
								tempStr = tempNode.getFirstChild().getNodeValue();
								if(tempStr.equals("Enable"))
									triggerValue = (int) (triggerValue + java.lang.Math.pow(2,3));
								triggerBL =(int) (triggerBL + java.lang.Math.pow(2,3));
								changeVaule = true;
							}
						}
					}
					//Paser the Redundant Fan Module settings.
					if(tempNode.getNodeName().equalsIgnoreCase(getSets("XML_TAG_Trigger_triggerFan"))){
						String tempStr = "";
						if(tempNode.getFirstChild().getNodeType() == Node.TEXT_NODE){
							tempStr = tempNode.getFirstChild().getNodeValue();
							if(tempStr.equals("Enable"))
								triggerValue = (int) (triggerValue + java.lang.Math.pow(2,4));
							triggerBL =(int) (triggerBL + java.lang.Math.pow(2,4));
							changeVaule = true;
						}
					}
					//Paser the Temperature threshold settings.
					if(tempNode.getNodeName().equalsIgnoreCase(getSets("XML_TAG_Trigger_triggerTemperature"))){
						String tempStr = "";
						if(tempNode.getFirstChild().getNodeType() == Node.TEXT_NODE){
							tempStr = tempNode.getFirstChild().getNodeValue();
							// Any value other than Disable is a delay label, such as Enable or a
							// time, looked up in a map built from the device's valid value list
							// for arguments 0x05, 1, 0x0c.
							if(!tempStr.equals("Disable")){
								try{
									//Paser temperature time settings.
									ValidValueList validValueList = realDevice.getPageDataValueList(0x05, 1, 0x0c);
									int[] temperatureTimeValue = validValueList.getValueList();
									// Labels map to an index: Enable to 0 and each listed time to
									// its position plus one. Example: values 60, 300, 3600 seconds
									// give 1 Min → 1, 5 Mins → 2, 1 Hour → 3, with unit words from
									// getProperty; values that are not whole minutes get no label.
									java.util.HashMap<String, Integer> tempTimeMap = new java.util.HashMap<String,Integer>();
									tempTimeMap.put("Enable", 0);
									for(int j = 0;j < validValueList.getNumberOfValue();j ++){
										if(temperatureTimeValue[j] % 3600 == 0){
											if(temperatureTimeValue[j] == 3600){
												tempTimeMap.put("1 " + getProperty("Hour"), j+1);
											}else
												tempTimeMap.put(temperatureTimeValue[j]/3600 + " " + getProperty("Hours"), j+1);
										}else
											if(temperatureTimeValue[j] % 60 == 0){
												if(temperatureTimeValue[j] == 60){
													tempTimeMap.put("1 " + getProperty("Min"), j+1);
												}else
													tempTimeMap.put(temperatureTimeValue[j]/60 + " " + getProperty("Mins"), j+1);;
											}
									}
									// A label absent from the map makes the unboxing of null
									// throw; the catch prints it and updataTempValue stays false.
									tempTriggerValue = tempTimeMap.get(tempStr);
									updataTempValue = true;
								}catch (Exception e1) {
									e1.printStackTrace();
								}
								// Bit 5 is set for every value other than Disable, whether or not
								// the delay lookup succeeded.
								triggerValue = (int) (triggerValue + java.lang.Math.pow(2,5));
							}
							triggerBL =(int) (triggerBL + java.lang.Math.pow(2,5));
							changeVaule = true;
						}
					}
				}
			}
			// The writes sit inside the outer loop, so they run after each list item with the bits
			// gathered so far; the flags and bits are not reset between items.
			try{
				if(changeVaule){
					// Called for its effect before the buffer is refilled; the result is not used.
					realDevice.getPage51();
					tempSetPageData.clearPageData();
					tempSetPageData.setPageNumber(5, 1);
					// The block at offset 8 carries the mask and the enabled bits together.
					tempSetPageData.addDataBlock(8, triggerBL, triggerValue);
					realDevice.setPageData(tempSetPageData);
				}
				// The delay index goes to the same page in a second write; an exception from the
				// first write skips it.
				if(changeVaule && updataTempValue){
					tempSetPageData.clearPageData();
					tempSetPageData.setPageNumber(5,1);
					tempSetPageData.addDataBlock(0x0c,0x0F,tempTriggerValue);
					realDevice.setPageData(tempSetPageData);
				}
			}catch (EIException e) {
				e.printStackTrace();
			} catch (AgentException e) {
				e.printStackTrace();
			}
		}
		return ret_val;
	}
	/**
	 * Paser the threshold settings.
	 */
	@SuppressWarnings("unchecked") 
	private int thresholdSettingParser(NodeList infoList){
		int ret_val = 0;
		Device realDevice = null;
		SetPageData tempSetPageData = null;
		if(mainFrame != null ){
			realDevice = mainFrame.getCurrentDevice().realDevice;
			tempSetPageData = mainFrame.getCurrentDevice().ctlrParameter.setPageData;
		}else{
			realDevice = device;
			tempSetPageData = new SetPageData();
		}
		// Default sensor keys, replaced below when a sensor with a matching name is found.
		String cPUTemperatureMapName = "CPU Temperature";
		String controller1TemperatureMapName = "Controller Temperature(1)";
		String controller2TemperatureMapName = "Controller Temperature(2)";
		String controller3TemperatureMapName = "Controller Temperature(3)";
		HashMap<String, SAFTEDevice> re_SAFTEDevices = new HashMap<String, SAFTEDevice>();
		//Collect the temperature and voltage sensors of the controller units
		for(Iterator<SAFTEUnit> itr = (Iterator<SAFTEUnit>)realDevice.SAFTEDevices.keySet().iterator();itr.hasNext();){
			SAFTEUnit modular = itr.next();
			if(modular.typeCode==0x02 ){
				if((modular.controllerState>>1&0x01) == 1)
					continue;
				CopyOnWriteArrayList deviceArrayList = (CopyOnWriteArrayList) realDevice.SAFTEDevices.get(modular);
				// Count the list, then copy it into an array with the loop bounded by that count,
				// so the copy never runs past the array.
				int i = 0;
				for(Iterator itr1 = deviceArrayList.iterator();itr1.hasNext();){
					i++;
					itr1.next();
				}
				SAFTEDevice[] tempDevices = new SAFTEDevice[i];
				int j = 0;
				for(Iterator itr1 = deviceArrayList.iterator();itr1.hasNext()&&j<tempDevices.length;j++){
					tempDevices[j] = (SAFTEDevice) itr1.next();
				}
				for(j = 0;j < tempDevices.length;j++){
					SAFTEDevice tempDetectDev = tempDevices[j];
					// && binds tighter than ||, so each name test pairs with its own type:
					// typeCode 0x03 not named Temperature Sensor…, or typeCode 0x05 not named
					// Voltage Sensor…, and in both cases a non-empty value string.
					if((tempDetectDev.typeCode==0x03 && !tempDetectDev.deviceString.startsWith("Temperature Sensor")
							||tempDetectDev.typeCode==0x05 && !tempDetectDev.deviceString.startsWith("Voltage Sensor"))
									&& !tempDetectDev.getDeviceValueString().equals("")){
								if(tempDetectDev.toString().equals("Board2 Temp Sensor")){
									continue;
								}else{
									// Keyed by deviceString, so a sensor with the same name in a
									// later unit replaces an earlier one.
									re_SAFTEDevices.put(tempDetectDev.deviceString, tempDetectDev);
									if(tempDetectDev.deviceString.equalsIgnoreCase("CPU Temp Sensor"))
										cPUTemperatureMapName = "CPU Temp Sensor";
									if(tempDetectDev.deviceString.equalsIgnoreCase("Board1 Temp Sensor"))
										controller1TemperatureMapName = "Board1 Temp Sensor";
									if(tempDetectDev.deviceString.equalsIgnoreCase("Board1 Temp Sensor"))
										controller2TemperatureMapName = "Board2 Temp Sensor";
									if(tempDetectDev.deviceString.equalsIgnoreCase("Board1 Temp Sensor"))
										controller3TemperatureMapName = "Board3 Temp Sensor";
								}
							}
				}
			}
		}
		// SroName maps each XML tag to a sensor key in re_SAFTEDevices; the voltage keys are fixed
		// strings.
		HashMap<String, String> SroName = new HashMap<String, String>();
		SroName.put(getSets("XML_TAG_CPU_TEMP"), cPUTemperatureMapName);
		SroName.put(getSets("XML_TAG_Controller_TEMP1"), controller1TemperatureMapName);
		SroName.put(getSets("XML_TAG_Controller_TEMP2"), controller2TemperatureMapName);
		SroName.put(getSets("XML_TAG_Controller_TEMP3"), controller3TemperatureMapName);
		SroName.put(getSets("XML_TAG_Volt_3.3"), "+3.3V Value");
		SroName.put(getSets("XML_TAG_Volt_5"), "+5V Value");
		SroName.put(getSets("XML_TAG_Volt_12"), "+12V Value");
		//Paser node list item
		for(int i = 0;i < infoList.getLength();i ++){
			for(Node tempNode = infoList.item(i).getFirstChild();tempNode != null;tempNode = tempNode.getNextSibling()){
				if(tempNode.getNodeType() == Node.ELEMENT_NODE){
					String nodeName = tempNode.getNodeName();
					// A tag with no SroName entry, or whose sensor was not collected, yields null
					// and makes the method return 1 at once; later elements are left unapplied and
					// earlier ones stay written.
					SAFTEDevice tempSAFTDevice = re_SAFTEDevices.get(SroName.get(nodeName));
					if(tempSAFTDevice != null){
						try{
							if(tempSAFTDevice instanceof VoltageSensor){
								VoltageSensor tempVoltSensor = (VoltageSensor)tempSAFTDevice;
								float[] thold = tempVoltSensor.getVoltageThreshold();
								// -2 marks a Default bound and -1 a Disabled one; if a Lower or
								// Upper child is missing, the start values 999 and -999 stay and
								// go through the range check like any number.
								float LowVit = 999,UpperVit = -999;
								boolean valueError = false;
								try {
									for(Node voltProp = tempNode.getFirstChild();voltProp != null;voltProp = voltProp.getNextSibling()){
										if(voltProp.getNodeName().equals(getSets("XML_TAG_Lower"))&&
												voltProp.getFirstChild().getNodeType() == Node.TEXT_NODE){
											if(voltProp.getFirstChild().getNodeValue().startsWith(getProperty("Default")))
												LowVit = -2;
											else if(voltProp.getFirstChild().getNodeValue().startsWith(getProperty("Disabled")))
												LowVit = -1;
											else
												LowVit = Float.parseFloat(voltProp.getFirstChild().getNodeValue().replace("V",""));
										}	
										if(voltProp.getNodeName().equals(getSets("XML_TAG_Upper"))&&
												voltProp.getFirstChild().getNodeType() == Node.TEXT_NODE){
											if(voltProp.getFirstChild().getNodeValue().startsWith(getProperty("Default")))
												UpperVit = -2;
											else if(voltProp.getFirstChild().getNodeValue().startsWith(getProperty("Disabled")))
												UpperVit = -1;
											else
												UpperVit = Float.parseFloat(voltProp.getFirstChild().getNodeValue().replace("V",""));
										}
									}
									// A numeric lower bound must lie in thold[1]..thold[0] and an
									// upper bound in thold[5]..thold[4]; the negated comparisons
									// also reject NaN. Default and Disabled skip the check.
									if(((LowVit != -2) && (LowVit != -1)) && (!(LowVit >= thold[1])||!(LowVit <= thold[0])) || (((UpperVit != -2)&&(UpperVit != -1)) && (!(UpperVit >= thold[5])||!(UpperVit <= thold[4])))){
										valueError = true;
									}
								} catch (NumberFormatException e) {
									e.printStackTrace();
									valueError =true;
								}
								// A rejected bound aborts before either bound of this sensor is
								// written.
								if(valueError)
									return 1;
								// Values above 1 V are converted to device units, e.g. 5 V with
								// voltageUnit 10 gives 5000/10 = 500; -1 passes through unchanged.
								int cVit = (int)LowVit;
								if(LowVit > 1)
									cVit = (int)(LowVit*1000/tempVoltSensor.voltageUnit);
								// Default sends -2 and resets the sensor's cached minimum to its
								// default; otherwise cVit is sent and the cached minimum is set to
								// the parsed volts.
								if(LowVit == -2){
									realDevice.setDeviceConfiguration(1, tempVoltSensor.descriptor, 1, -2);
									tempVoltSensor.setMinVoltageThreshold(tempVoltSensor.getDefLowVoltageThreshold());
								}else{
									realDevice.setDeviceConfiguration(1, tempVoltSensor.descriptor, 1, cVit);
									tempVoltSensor.setMinVoltageThreshold(LowVit);
								}
								cVit = (int)UpperVit;
								if(UpperVit > 1)
									cVit = (int)(UpperVit*1000/tempVoltSensor.voltageUnit);
								// Same handling for the upper bound, sent with index 2 instead of
								// 1.
								if(UpperVit == -2){
									realDevice.setDeviceConfiguration(1, tempVoltSensor.descriptor, 2, -2);
									tempVoltSensor.setMaxVoltageThreshold(tempVoltSensor.getDefHighVoltageThreshold());
								}else{
									realDevice.setDeviceConfiguration(1, tempVoltSensor.descriptor, 2, cVit);
									tempVoltSensor.setMaxVoltageThreshold(UpperVit);
								}
							}else if(tempSAFTDevice instanceof TemperatureSensor){
								TemperatureSensor tempTemperatureSensor = (TemperatureSensor)tempSAFTDevice;
								float[] thold = tempTemperatureSensor.getTemperatureThreshold();
								float LowVit = 999,UpperVit = -999;
								boolean valueError = false;
								try {
									// Same parsing as the voltage branch, except that the letter C
									// is removed before the number is read.
									for(Node voltProp = tempNode.getFirstChild();voltProp != null;voltProp = voltProp.getNextSibling()){
										if(voltProp.getNodeName().equals(getSets("XML_TAG_Lower"))&&
												voltProp.getFirstChild().getNodeType() == Node.TEXT_NODE){
											if(voltProp.getFirstChild().getNodeValue().startsWith(getProperty("Default")))
												LowVit = -2;
											else if(voltProp.getFirstChild().getNodeValue().startsWith(getProperty("Disabled")))
												LowVit = -1;
											else
												LowVit = Float.parseFloat(voltProp.getFirstChild().getNodeValue().replace("C",""));
										}	
										if(voltProp.getNodeName().equals(getSets("XML_TAG_Upper"))&&
												voltProp.getFirstChild().getNodeType() == Node.TEXT_NODE){
											if(voltProp.getFirstChild().getNodeValue().startsWith(getProperty("Default")))
												UpperVit = -2;
											else if(voltProp.getFirstChild().getNodeValue().startsWith(getProperty("Disabled")))
												UpperVit = -1;
											else
												UpperVit = Float.parseFloat(voltProp.getFirstChild().getNodeValue().replace("C",""));
										}
									}
									if((( LowVit != -2 && LowVit != -1) && (!(LowVit >= thold[1])||!(LowVit <= thold[0]))) || (( UpperVit != -2 && UpperVit != -1) && (!(UpperVit >= thold[5])||!(UpperVit <= thold[4])))){
										valueError = true;
									}
								} catch (NumberFormatException e) {
									e.printStackTrace();
									valueError =true;
								}
								if(valueError)
									return 1;
								int cVit = (int)LowVit;
								// A lower value at or above the sensor's minimum low threshold is
								// converted from Celsius to device units, e.g. 40 C with tempUnit
								// 100 gives (40+273)*1000/100 = 3130; the upper value is converted
								// only when it is above 1.
								if(LowVit >= tempTemperatureSensor.getMinLowTemperatureThreshold())
									cVit = (int)((LowVit+273)*1000/tempTemperatureSensor.tempUnit);
								if(LowVit == -2){
									realDevice.setDeviceConfiguration(1, tempTemperatureSensor.descriptor, 1, -2);
									tempTemperatureSensor.setMinTemperatureThreshold(tempTemperatureSensor.getDefLowTemperatureThreshold());
								}else{
									realDevice.setDeviceConfiguration(1, tempTemperatureSensor.descriptor, 1, cVit);
									tempTemperatureSensor.setMinTemperatureThreshold(LowVit);
								}
								cVit = (int)UpperVit;
								if(UpperVit > 1)
									cVit = (int)((UpperVit+273)*1000/tempTemperatureSensor.tempUnit);
								if(UpperVit == -2){
									realDevice.setDeviceConfiguration(1, tempTemperatureSensor.descriptor, 2, -2);
									tempTemperatureSensor.setMaxTemperatureThreshold(tempTemperatureSensor.getDefHighTemperatureThreshold());
								}else{
									realDevice.setDeviceConfiguration(1, tempTemperatureSensor.descriptor, 2, cVit);
									tempTemperatureSensor.setMaxTemperatureThreshold(UpperVit);
								}
							}
						}catch (Exception e) {
							Tool.printDebugMsg(e);
							e.printStackTrace();
			    			return 1;
			    		}
					}else{
						return 1;
					}
				}
			}
		}
		// 0 is returned only when every element matched a collected sensor and all of its values
		// were accepted.
		return ret_val;
	}
}
