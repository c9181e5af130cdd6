/*
 * Turns drive-side parameter elements from a parsed XML tree into configuration commands for a
 * RAID device. drvParamParser walks each parameter group's child elements and compares each
 * element name, ignoring case, with tag names looked up through getSets. For a matching tag it
 * builds one data block for page (6, 2) in a SetPageData buffer and sends it with
 * Device.setPageData. The two power-saving tags use a separate scheduled-task path on the device
 * instead. The target device and the buffer come from the main frame's current device when a frame
 * is set, otherwise from the device field.
 */
package com.lib.xmlobject;

import jalterix.AgentException;
import jalterix.Device;
import jalterix.EIException;
import jalterix.data.ValidValueList;
import jalterix.message.SetPageData;
import veltevan.MainFrame;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import tool.Tool;

public class InfoTreeNodeList implements SetTextCall {
	/**
	 * When set, drvParamParser takes both the target device and the page buffer from this frame's
	 * current device, and the device field is not used.
	 */
	MainFrame mainFrame = null;
	/**
	 * Used as the target only when mainFrame is null; drvParamParser calls it without a null
	 * check, so in that case it must be set before parsing.
	 */
	Device device = null;
	/**
	 * Starts true and is set false when a power-saving value-list query throws. Once false, both
	 * power-saving tags are skipped for every later element on this instance, but the element that
	 * triggered it still runs its send path.
	 */
	boolean supportPowerSaving = true;

	
	
	/**
	 * Parses the drive-side parameter elements and sends the matching
	 * page data and power saving settings to the device.
	 * Always returns 0.
	 */
	private int drvParamParser(NodeList dpList) {
		int result=0;
		// Tag-count index bounds, refilled from the device's page 62 data each time a MaxTagCount
		// element with text is seen.
		int maxIdx = 0;
		int minIdx = 0;

		Device currentDevice = null;
		SetPageData setPageData = null;
		
		boolean sendCmd = false;
		// With a frame, the frame's own SetPageData object is reused, so each tag block must clear
		// it before filling; without a frame, a new buffer is created for this call.
		if(mainFrame != null) {
			currentDevice =  mainFrame.getCurrentDevice().realDevice;
			setPageData = mainFrame.getCurrentDevice().ctlrParameter.setPageData; 
		}
		else {
			currentDevice =  device;
			setPageData =  new SetPageData();
		}

		
		// Each item of dpList is a parameter group. Only its direct children are examined, and the
		// node-type test below skips text, comment and other non-element children.
		for(int sc=0; sc < dpList.getLength(); sc++){
			NodeList dp = dpList.item(sc).getChildNodes();
			
			for(int j=0; j<dp.getLength(); j++){
				Node subNode = dp.item(j);
				String textValue = null;
				if(subNode.getNodeType() == Node.ELEMENT_NODE) {
					// The tag tests are separate if statements, not else-if, so every child
					// element is compared against every tag name. Each block resets sendCmd,
					// clears the buffer and selects page (6, 2) before adding its single block, so
					// data from one element never carries into the next command.
					if (subNode.getNodeName().equalsIgnoreCase(getSets("XML_TAG_DriveSide_DriveSpinUp")))
					{
						sendCmd = false ;
						setPageData.clearPageData();					
						setPageData.setPageNumber(6, 2);
						
						// An empty element has no first child and sends the Disabled value. A
						// first child of any other node type than text leaves sendCmd false and
						// sends nothing. This empty/text/other split repeats in every tag block
						// below.
						if (subNode.getFirstChild() == null)
						{
							
							setPageData.addDataBlock(1L, 1L, 0L);
							sendCmd = true ;
						}
						else if (subNode.getFirstChild().getNodeType() == Node.TEXT_NODE)
						{
							Node textNode = subNode.getFirstChild();
							
							textValue = textNode.getNodeValue();
							
							if(textValue == null) textValue =  getProperty("Disabled");
							
							// Only the first text node is compared, ignoring case, with the
							// Disabled and Enabled strings from getProperty. Any other text,
							// including text with surrounding whitespace, matches neither, and no
							// command is sent.
							if (getProperty("Disabled").equalsIgnoreCase(textValue))
							{
								setPageData.addDataBlock(1L, 1L, 0L);
								sendCmd = true;			
							}
							else if(getProperty("Enabled").equalsIgnoreCase(textValue)) 
							{
								// The value sent for Enabled equals the block's second argument,
								// here 1; the PowerUpScsiReset and AutoAssignGlobal blocks follow
								// the same pattern with 2 and 262144.
								setPageData.addDataBlock(1L, 1L, 1L);
								sendCmd = true;			
							}
						}
						// Send failures are printed and swallowed, so parsing continues with the
						// next element and the method still returns normally.
						try{
							if(sendCmd) currentDevice.setPageData(setPageData);						
						}catch(EIException e){
							e.printStackTrace();
						}catch(AgentException e){
							e.printStackTrace();
						}				
					}
					if (subNode.getNodeName().equalsIgnoreCase(getSets("XML_TAG_DriveSide_PowerUpScsiReset")))
					{
						sendCmd = false;
						setPageData.clearPageData();					
						setPageData.setPageNumber(6, 2);
						
						if (subNode.getFirstChild() == null)
						{
							setPageData.addDataBlock(1L, 2L, 0L);
							sendCmd = true;			
						}
						else if (subNode.getFirstChild().getNodeType() == Node.TEXT_NODE)
						{
							Node textNode = subNode.getFirstChild();
							
							textValue = textNode.getNodeValue();
							
							if(textValue == null) textValue =  getProperty("Disabled");
							
							if (getProperty("Disabled").equalsIgnoreCase(textValue))
							{
								setPageData.addDataBlock(1L, 2L, 0L);
								sendCmd = true;
							}
							else if(getProperty("Enabled").equalsIgnoreCase(textValue)) 
							{
								setPageData.addDataBlock(1L, 2L, 2L);
								sendCmd = true;
							}
						}
						try{
							if(sendCmd) currentDevice.setPageData(setPageData);						
						}catch(EIException e){
							e.printStackTrace();
						}catch(AgentException e){
							e.printStackTrace();
						}	
					}
					if (subNode.getNodeName().equalsIgnoreCase(getSets("XML_TAG_DriveSide_SmartMode")))
					{
						sendCmd = false;
						setPageData.clearPageData();					
						setPageData.setPageNumber(6, 2);
						
						if (subNode.getFirstChild() == null)
						{
							setPageData.addDataBlock(1L, 720896L, 0L);
							sendCmd = true;
						}
						else if (subNode.getFirstChild().getNodeType() == Node.TEXT_NODE)
						{
							Node textNode = subNode.getFirstChild();
							
							textValue = textNode.getNodeValue();
							
							// A null text value falls back to the literal "0" rather than the
							// Disabled string, and then goes through the same comparisons as any
							// other text.
							if(textValue == null) textValue =  "0";
							
							if (getProperty("Disabled").equalsIgnoreCase(textValue))
							{
								setPageData.addDataBlock(1L, 720896L, 0L);
								sendCmd = true;
							}
							else if(getProperty("DriveSideDetectOnly").equalsIgnoreCase(textValue)) 
							{
								setPageData.addDataBlock(1L, 720896L, 0x00010000L);
								sendCmd = true;	
							}
							else if(getProperty("DriveSideCloneOnly").equalsIgnoreCase(textValue)) 
							{
								setPageData.addDataBlock(1L, 720896L, 0x00020000L);
								sendCmd = true;
							}
							else if(textValue.equalsIgnoreCase("CopyAndReplace")) 
							{
								setPageData.addDataBlock(1L, 720896L, 0x00030000L);						
								sendCmd = true;
							}
							else if(getProperty("DriveSideSafeFail").equalsIgnoreCase(textValue)) 
							{
								setPageData.addDataBlock(1L, 720896L, 0x00080000L);
								sendCmd = true;
							}
								
						}				
						try{
							if(sendCmd) currentDevice.setPageData(setPageData);						
						}catch(EIException e){
							e.printStackTrace();
						}catch(AgentException e){
							e.printStackTrace();
						}
					}
					if (subNode.getNodeName().equalsIgnoreCase(getSets("XML_TAG_DriveSide_AutoAssignGlobal")))
					{
						sendCmd = false;
						setPageData.clearPageData();					
						setPageData.setPageNumber(6, 2);
						if (subNode.getFirstChild() == null)
						{
							setPageData.addDataBlock(1L, 262144L, 0L);
							sendCmd = true;
						}
						else if (subNode.getFirstChild().getNodeType() == Node.TEXT_NODE)
						{
							Node textNode = subNode.getFirstChild();
							
							textValue = textNode.getNodeValue();
							
							if(textValue == null) textValue =  getProperty("Disabled");
							
							if (getProperty("Disabled").equalsIgnoreCase(textValue))
							{
								setPageData.addDataBlock(1L, 262144L, 0L);
								sendCmd = true;
							}
							else if(getProperty("Enabled").equalsIgnoreCase(textValue)) 
							{
								setPageData.addDataBlock(1L, 262144L, 262144L);
								sendCmd = true;
							}
								
						}
						try{
							if(sendCmd) currentDevice.setPageData(setPageData);						
						}catch(EIException e){
							e.printStackTrace();
						}catch(AgentException e){
							e.printStackTrace();
						}
					}
					if (subNode.getNodeName().equalsIgnoreCase(getSets("XML_TAG_DriveSide_CacheDelayWriteDisable")))
					{
						sendCmd = false;
						setPageData.clearPageData();					
						setPageData.setPageNumber(6, 2);
						if (subNode.getFirstChild() == null)
						{
							setPageData.addDataBlock(1L, 4L, 0L);
							sendCmd = true;
						}
						else if (subNode.getFirstChild().getNodeType() == Node.TEXT_NODE)
						{
							Node textNode = subNode.getFirstChild();
							
							textValue = textNode.getNodeValue();
							
							if(textValue == null) textValue =  getProperty("Disabled");
							
							// the device flag disables the write delay, so the values are inverted
							if (getProperty("Disabled").equalsIgnoreCase(textValue))
							{
								setPageData.addDataBlock(1L, 4L, 0x00000004L);
								sendCmd = true;
							}
							else if(getProperty("Enabled").equalsIgnoreCase(textValue)) 
							{
								setPageData.addDataBlock(1L, 4L, 0L);
								sendCmd = true;
							}
								
						}
						try{
							if(sendCmd) currentDevice.setPageData(setPageData);						
						}catch(EIException e){
							e.printStackTrace();
						}catch(AgentException e){
							e.printStackTrace();
						}
					}
					
					if (subNode.getNodeName().equalsIgnoreCase(getSets("XML_TAG_DriveSide_MaxTagCount")))
					{
						sendCmd = false;
						setPageData.clearPageData();					
						setPageData.setPageNumber(6, 2);
						if (subNode.getFirstChild() == null)
						{
							// An empty element sends the device's default tag-count index from its
							// page 62 data rather than a fixed Disabled value.
							setPageData.addDataBlock(3L, 0L, currentDevice.getPage62().getDefaultGlobalSCSITags());
							sendCmd = true;
						}
						else if (subNode.getFirstChild().getNodeType() == Node.TEXT_NODE)
						{
							maxIdx = currentDevice.getPage62().getMaxGlobalSCSITags();
							minIdx = currentDevice.getPage62().getMinGlobalSCSITags();
							Node textNode = subNode.getFirstChild();
							textValue = textNode.getNodeValue();
							if(textValue == null) textValue =  getProperty("Disabled");
							// index 0 means disabled, index k stands for 2^(k-1) tags
							for (int k=minIdx; k<=maxIdx; k++){
								if(k == 0) {
									if(getProperty("Disabled").equalsIgnoreCase(textValue)){
										setPageData.addDataBlock(3L, 0L, k);
										sendCmd = true;
										break;
									}
								}else if((Integer.toString(1 << (k-1))).equalsIgnoreCase(textValue)){
									setPageData.addDataBlock(3L, 0L, k); 
									sendCmd = true ;
									break;
								}										
							}
						}
						try{
							if(sendCmd) currentDevice.setPageData(setPageData);						
						}catch(EIException e){
							e.printStackTrace();
						}catch(AgentException e){
							e.printStackTrace();
						}
					}
					if (subNode.getNodeName().equalsIgnoreCase(getSets("XML_TAG_DriveSide_DelayTime")))
					{
						int maxDelay = 0;
						int minDelay = 0;
						sendCmd = false;
						setPageData.clearPageData();					
						setPageData.setPageNumber(6, 2);
						if (subNode.getFirstChild() == null)
						{
							setPageData.addDataBlock(2L, 0L, currentDevice.getPage62().getDefaultDelayToAccess());
							sendCmd = true;
						}
						else if (subNode.getFirstChild().getNodeType() == Node.TEXT_NODE)
						{
							maxDelay = currentDevice.getPage62().getMaxTimeDelayToAccess();
							minDelay = currentDevice.getPage62().getMinTimeDelayToAccess();
							Node textNode = subNode.getFirstChild();
							textValue = textNode.getNodeValue();
							
							// A null value falls back to the no-delay string, which can match only
							// at k = 0, that is only when minDelay is 0.
							if(textValue == null) textValue =  getProperty("DriveSideDiskAccNoDelay");
							
							// index 0 means no delay, index k stands for k*5 seconds
							for (int k=minDelay; k<=maxDelay; k++){
								if (k == 0){	
									if(getProperty("DriveSideDiskAccNoDelay").equalsIgnoreCase(textValue)){
										setPageData.addDataBlock(2L, 0L, k);
										sendCmd = true;
										break;
									}
								}else if(Integer.toString(k*5).equalsIgnoreCase(textValue)){
									setPageData.addDataBlock(2L, 0L, k);
									sendCmd = true;
									break;
								}										
							}
						}
						try{
							if(sendCmd) currentDevice.setPageData(setPageData);						
						}catch(EIException e){
							e.printStackTrace();
						}catch(AgentException e){
							e.printStackTrace();
						}
					}
					if (subNode.getNodeName().equalsIgnoreCase(getSets("XML_TAG_DriveSide_DriveIoTimeout")))
					{
						sendCmd = false;
						setPageData.clearPageData();					
						setPageData.setPageNumber(6, 2);
						ValidValueList vlist=null;
						try{
							// The valid values for field 4 of page (6, 2) are queried from the
							// device; any failure is swallowed silently and leaves vlist null.
							vlist =  currentDevice.getPageDataValueList(6, 2, 4);
						}catch(Exception e){}
						
						
						if (subNode.getFirstChild() == null)
						{
							setPageData.addDataBlock(4L, 0L, vlist.getDefaultIndex());
							sendCmd = true;
						}
						else if (subNode.getFirstChild().getNodeType() == Node.TEXT_NODE)
						{
							
							try{
								// The list is fetched a second time here, so the text branch works
								// on a fresh query result.
								vlist =  currentDevice.getPageDataValueList(6, 2, 4);
							}catch(Exception e){}
							Node textNode = subNode.getFirstChild();
							textValue = textNode.getNodeValue();
							
							// List entries are in hundredths and are compared as float strings. A
							// null text defaults to the default value's string, which then takes
							// the default-index branch.
							if(textValue == null) textValue =  Float.toString(vlist.getDefaultValue() / 100.0F);
							
							// Text equal to the default value's string sends the default index
							// directly; any other text is searched for in the list. Example: an
							// entry of 700 formats as "7.0", so the text must read "7.0", and "7"
							// matches nothing.
							if(!Float.toString(vlist.getDefaultValue() / 100.0F).equalsIgnoreCase(textValue))
							{									
								int[] list = vlist.getValueList();
								int k = 0;
								for(k=0; k<list.length; k++){
									if(Float.toString((float)(list[k])/100).equalsIgnoreCase(textValue)){
										// The index sent is the list position plus the list's base
										// index. With base index 1, a match at position 2 sends 3.
										// Text that matches no entry sends nothing.
										setPageData.addDataBlock(4L, 0L, k+vlist.getBaseIndex());
										sendCmd = true;
										break;
									}
								}
							}
							else{
								setPageData.addDataBlock(4L, 0L, vlist.getDefaultIndex());
								sendCmd = true;
							}
						}
						try{
							if(sendCmd) currentDevice.setPageData(setPageData);						
						}catch(EIException e){
							e.printStackTrace();
						}catch(AgentException e){
							e.printStackTrace();
						}
					}
					
					if(subNode.getNodeName().equalsIgnoreCase(getSets("XML_TAG_DriveSide_DriveCheckPeriod"))){
						sendCmd = false;
						setPageData.clearPageData();					
						setPageData.setPageNumber(6, 2);
						ValidValueList vlist =  null;
						try{
							// The drive, device and swap check periods share one shape, on fields
							// 5, 6 and 7. List entries are in hundredths. Disabled or null text
							// sends the default index, and any other text sends its list position
							// plus the base index.
							vlist =  currentDevice.getPageDataValueList(6, 2, 5);
						}catch(Exception e){}
						if (subNode.getFirstChild() == null)
						{
							setPageData.addDataBlock(5L, 0L, vlist.getDefaultIndex());
							sendCmd = true;
						}
						else if (subNode.getFirstChild().getNodeType() == Node.TEXT_NODE)
						{						
							Node textNode = subNode.getFirstChild();
							textValue = textNode.getNodeValue();			
							if(textValue == null) textValue =  getProperty("Disabled");
							
							// Here Disabled maps to the list's default index rather than to a
							// fixed 0, unlike the spin-down block below.
							if(!getProperty("Disabled").equalsIgnoreCase(textValue))
							{									
								int[] list = vlist.getValueList();
								int k = 0;
								for(k=0; k<list.length; k++){
									if(Float.toString(list[k]/100f).equalsIgnoreCase(textValue)){
										setPageData.addDataBlock(5L, 0L, k+vlist.getBaseIndex());
										sendCmd = true;
										break;
									}
								}
							}
							else{
								setPageData.addDataBlock(5L, 0L, vlist.getDefaultIndex());
								sendCmd = true;
							}
						}
						try{
							if(sendCmd) currentDevice.setPageData(setPageData);						
						}catch(EIException e){
							e.printStackTrace();
						}catch(AgentException e){
							e.printStackTrace();
						}
					}
					
					if(subNode.getNodeName().equalsIgnoreCase(getSets("XML_TAG_DriveSide_DeviceCheckPeriod"))){
						sendCmd = false;
						setPageData.clearPageData();					
						setPageData.setPageNumber(6, 2);
						ValidValueList vlist =  null;
						try{
							// Same mapping as the drive check period, on field 6 of page (6, 2).
							vlist =  currentDevice.getPageDataValueList(6, 2, 6);
						}catch(Exception e){}
						if (subNode.getFirstChild() == null)
						{
							setPageData.addDataBlock(6L, 0L, vlist.getDefaultIndex());
							sendCmd = true;
						}
						else if (subNode.getFirstChild().getNodeType() == Node.TEXT_NODE)
						{						
							Node textNode = subNode.getFirstChild();
							textValue = textNode.getNodeValue();			
							if(textValue == null) textValue =  getProperty("Disabled");
							
							if(!getProperty("Disabled").equalsIgnoreCase(textValue))
							{									
								int[] list = vlist.getValueList();
								int k = 0;
								for(k=0; k<list.length; k++){
									if(Float.toString(list[k]/100f).equalsIgnoreCase(textValue)){
										setPageData.addDataBlock(6L, 0L, k+vlist.getBaseIndex());
										sendCmd = true;
										break;
									}
								}
							}
							else{
								setPageData.addDataBlock(6L, 0L, vlist.getDefaultIndex());
								sendCmd = true;
							}
						}
						try{
							if(sendCmd) currentDevice.setPageData(setPageData);						
						}catch(EIException e){
							e.printStackTrace();
						}catch(AgentException e){
							e.printStackTrace();
						}
					}
					if(subNode.getNodeName().equalsIgnoreCase(getSets("XML_TAG_DriveSide_SwapCheckPeriod"))){
						sendCmd = false;
						setPageData.clearPageData();					
						setPageData.setPageNumber(6, 2);
						ValidValueList vlist =  null;
						
						try{
							// Same mapping again, on field 7 of page (6, 2).
							vlist =  currentDevice.getPageDataValueList(6, 2, 7);
						}catch(Exception e){}
						if (subNode.getFirstChild() == null)
						{
							setPageData.addDataBlock(7L, 0L, vlist.getDefaultIndex());
							sendCmd = true;
						}
						else if (subNode.getFirstChild().getNodeType() == Node.TEXT_NODE)
						{						
							Node textNode = subNode.getFirstChild();
							textValue = textNode.getNodeValue();			
							if(textValue == null) textValue =  getProperty("Disabled");
							
							if(!getProperty("Disabled").equalsIgnoreCase(textValue))
							{									
								int[] list = vlist.getValueList();
								int k = 0;
								for(k=0; k<list.length; k++){
									if(Float.toString(list[k]/100f).equalsIgnoreCase(textValue)){
										setPageData.addDataBlock(7L, 0L, k+vlist.getBaseIndex());
										sendCmd = true;
										break;
									}
								}
							}
							else{
								setPageData.addDataBlock(7L, 0L, vlist.getDefaultIndex());
								sendCmd = true;	
							}
						}
						try{
							if(sendCmd) currentDevice.setPageData(setPageData);						
						}catch(EIException e){
							e.printStackTrace();
						}catch(AgentException e){
							e.printStackTrace();
						}
					}
					
					if(subNode.getNodeName().equalsIgnoreCase(getSets("XML_TAG_DriveSide_SpinDownIdleDelay"))){
						sendCmd = false;
						setPageData.clearPageData();					
						setPageData.setPageNumber(6, 2);
						ValidValueList vlist =  null;
						try{
							vlist =  currentDevice.getPageDataValueList(6, 2, 8);
						}catch(Exception e){}
						if (subNode.getFirstChild() == null)
						{
							setPageData.addDataBlock(8L, 0L, vlist.getDefaultIndex());
							sendCmd = true;
						}
						else if (subNode.getFirstChild().getNodeType() == Node.TEXT_NODE)
						{						
							Node textNode = subNode.getFirstChild();
							textValue = textNode.getNodeValue();			
							if(textValue == null) textValue =  getProperty("Disabled");
							
							if(!getProperty("Disabled").equalsIgnoreCase(textValue))
							{									
								int[] list = vlist.getValueList();
								int k = 0;
								for(k=0; k<list.length; k++){
									// These entries are scaled by 0.25 instead of divided by 100.
									// An entry of 6 formats as "1.5" and an entry of 4 as "1.0",
									// and a match sends its position plus the base index.
									if(Float.toString(list[k]*0.25F).equalsIgnoreCase(textValue)){
										setPageData.addDataBlock(8L, 0L, k+vlist.getBaseIndex());
										sendCmd = true;
										break;
									}
								}
							}
							else{
								// Disabled here sends a fixed 0 rather than the list's default
								// index, while an empty element still sends the default index.
								setPageData.addDataBlock(8L, 0L, 0L);
								sendCmd = true;	
							}
						}
						try{
							if(sendCmd) currentDevice.setPageData(setPageData);						
						}catch(EIException e){
							// This block and the power-saving blocks also report failures through
							// Tool.printDebugMsg before printing the stack trace.
							Tool.printDebugMsg(e);
							e.printStackTrace();
						}catch(AgentException e){
							Tool.printDebugMsg(e);
							e.printStackTrace();
						}
					}
					
					
					// Declared inside the loop, so each element starts at 0; an empty or Disabled
					// power-saving element is therefore sent with a time of 0.
					int sleepTime = 0;
					int idleTime = 0;

					if(subNode.getNodeName().equalsIgnoreCase(getSets("XML_TAG_DriveSide_PowerSavingIdleTime"))){
						if(supportPowerSaving){
							sendCmd = false;
							int[] emptyList = new int[0];
							int[] vlist = null;
							try{
								// The valid idle times come from a separate power-saving query
								// with arguments 15 and 2; the sleep block uses 15 and 3.
								vlist = currentDevice.getPowerSavingValueList(15, 2);
							}catch(EIException e){
								supportPowerSaving = false;
							}catch(AgentException e){
								supportPowerSaving = false;
							}
							if (subNode.getFirstChild() == null)
							{
								sendCmd = true;
							}
							else if (subNode.getFirstChild().getNodeType() == Node.TEXT_NODE)
							{						
								Node textNode = subNode.getFirstChild();
								textValue = textNode.getNodeValue();			
								if(textValue == null) textValue =  getProperty("Disabled");
								
								if(getProperty("Disabled").equalsIgnoreCase(textValue)){
									sendCmd = true;
								}
								else{
									// Any text other than Disabled is converted with
									// timeStringToInt and passed, with the device's list, to
									// findNearestValue, whose result is the idle time sent. There
									// is no no-match case here, so every text value leads to a
									// send.
									idleTime = findNearestValue(timeStringToInt(textValue),vlist);
									sendCmd = true;
								}
							}
							try{
								if(sendCmd){
									// Order matters here. The task parameters are set up first and
									// the sequence number is checked. Any existing global idle
									// task is then cleared by its identifier. Only after that is
									// the new setting created with setPowerSaving.
									currentDevice.initPowerSavingTaskParameter();
									// A sequence number of -1 means none was obtained; the setting
									// is skipped and a message goes to standard error instead.
									if(currentDevice.getScheduledTaskSeqNumber() != -1){
										if(currentDevice.powerSavingGlobalIdleIdentifier != -1){
											currentDevice.clearScheduledTask(currentDevice.powerSavingGlobalIdleIdentifier);
										}
										// The sleep block differs only in passing 2 instead of 3
										// as the second argument and sleepTime as the third, and
										// in clearing powerSavingGlobalSleepIdentifier.
										currentDevice.setPowerSaving(0,3,idleTime,
												18,emptyList);
									}else{
										System.err.println("[Halden Test] Can't Get Correct Sequence Number !");
									}
								}
								
							}catch(EIException e){
								Tool.printDebugMsg(e);
								e.printStackTrace();
							}catch(AgentException e){
								Tool.printDebugMsg(e);
								e.printStackTrace();
							}
						}
					}					
					// Mirrors the idle-time block, using the sleep value list and the sleep task
					// identifier; the order of device calls is the same.
					if(subNode.getNodeName().equalsIgnoreCase(getSets("XML_TAG_DriveSide_PowerSavingSleepTime"))){
						if(supportPowerSaving){
							sendCmd = false;
							int[] emptyList = new int[0];
							int[] vlist = null;
							try{
								vlist = currentDevice.getPowerSavingValueList(15, 3);
							}catch(EIException e){
								supportPowerSaving = false;
							}catch(AgentException e){
								supportPowerSaving = false;
							}
							if (subNode.getFirstChild() == null)
							{
								sendCmd = true;
							}
							else if (subNode.getFirstChild().getNodeType() == Node.TEXT_NODE)
							{						
								Node textNode = subNode.getFirstChild();
								textValue = textNode.getNodeValue();			
								if(textValue == null) textValue =  getProperty("Disabled");
								
								if(getProperty("Disabled").equalsIgnoreCase(textValue)){
									sendCmd = true;
								}
								else{
									sleepTime = findNearestValue(timeStringToInt(textValue),vlist);
									sendCmd = true;
								}
							}
							try{
								if(sendCmd){
									currentDevice.initPowerSavingTaskParameter();
									if(currentDevice.getScheduledTaskSeqNumber() != -1){
										if(currentDevice.powerSavingGlobalSleepIdentifier != -1){
											currentDevice.clearScheduledTask(currentDevice.powerSavingGlobalSleepIdentifier);
										}
										currentDevice.setPowerSaving(0,2,sleepTime,
												18,emptyList);
									}else{
										System.err.println("[Halden Test] Can't Get Correct Sequence Number !");
									}
								}
								
							}catch(EIException e){
								Tool.printDebugMsg(e);
								e.printStackTrace();
							}catch(AgentException e){
								Tool.printDebugMsg(e);
								e.printStackTrace();
							}
						}
					}	
					
				}
			}
		}
		
		
		return result;
	}
}
