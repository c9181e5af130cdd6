/*
 * Reads disk-array settings from the element children of XML nodes and writes each recognized
 * setting to a device as a page-data update. For each node in the list, it walks that node's
 * children and compares each element's tag name with names looked up through getSets. It then
 * turns the element's text into a numeric code by matching it against getProperty keywords, and
 * adds one data block to a shared SetPageData. Before each setting, that SetPageData is cleared
 * and addressed to page (4, 1), so each write carries only that setting's block.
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

public class InfoTreeNodeList implements SetTextCall{
	
	/**
	 * When non-null, mainFrame takes precedence over device: both the target device and the
	 * SetPageData object come from its current device.
	 */
	MainFrame mainFrame = null;
	/**
	 * Read only when mainFrame is null, in which case a new SetPageData is also created.
	 */
	Device device = null;

	/**
	 * Always returns 0, so callers learn nothing about outcomes except through device state and
	 * printed stack traces. Writes happen one per recognized element, in document order, so a
	 * later duplicate element overwrites on the device the value an earlier one sent. A failed
	 * write is caught, and the loop goes on to the next element.
	 */
	private int dskArrayParamParser(NodeList childList){
		int result = 0;
		
		int num = 0;
		
		NodeList nodeList = childList;
		Node iterator = null;
		Node n1 = null, n2 = null;
		Node tmpNode = null;
		int curValue = 0;
		boolean issued = false;
		
		Device _device = null;
		if (mainFrame != null )
			_device = mainFrame.getCurrentDevice().realDevice;
		else
			_device = device;
		
		SetPageData setPageData = null;
		// With mainFrame set, this SetPageData belongs to the current device's controller
		// parameters and is cleared and reused below, so whatever it held before is replaced.
		if (mainFrame !=  null)
			setPageData = mainFrame.getCurrentDevice().ctlrParameter.setPageData;
		else setPageData = new SetPageData();
		
		// Only the direct children of each listed node are examined, not deeper descendants.
		for ( int i=0 ; i<nodeList.getLength() ; i++) {
			n1 = nodeList.item(i);
			for (iterator = n1.getFirstChild(); iterator != null; iterator = iterator.getNextSibling() ) {

				// This reset runs for every child, including text and comment nodes, before the
				// element-type check.
				setPageData.clearPageData();
				setPageData.setPageNumber( 4 , 1 );
				
				if (iterator.getNodeType() == Node.ELEMENT_NODE) {
					// issued gates every write: a block is sent only when one was added, so text
					// that matches no keyword sends nothing for that tag.
					issued = false;
					
					// Tag names are compared case-insensitively. For a childless element, the
					// first two arguments (2, 0) are paired with the device's default rebuild
					// priority index from its page 41.
					if (iterator.getNodeName().equalsIgnoreCase(getSets("XML_TAG_DiskArray_Priority"))){
						if ( iterator.getFirstChild() == null){
							setPageData.addDataBlock(2, 0 , _device.getPage41().getDefaultRebuildPriIndex() );
							issued = true;
						}
						else if ( iterator.getFirstChild().getNodeType() == Node.TEXT_NODE ){
							n2 = iterator.getFirstChild();							
							String dskArrayPri[] = new String[3];
							dskArrayPri[0] = "2";
							dskArrayPri[1] = "0";
							dskArrayPri[2] = "0";							
							// Example: text matching getProperty("PriorityHigh") adds block (2, 0,
							// 3), while "Low", "Normal" and "Improved" give 0, 1 and 2, all
							// compared case-insensitively.
							dskArrayPri[1] = n2.getNodeValue() == null ? getProperty("PriorityDefault") : n2.getNodeValue();	
							if ( getProperty("PriorityDefault").equalsIgnoreCase( dskArrayPri[1] ) ){
								setPageData.addDataBlock(2, 0 , _device.getPage41().getDefaultRebuildPriIndex() );
								issued = true;
							}else if ( getProperty("PriorityLow").equalsIgnoreCase( dskArrayPri[1] ) ){
								setPageData.addDataBlock(2, 0 , 0 );
								issued = true;
							}else if ( getProperty("PriorityNormal").equalsIgnoreCase( dskArrayPri[1] ) ){
								setPageData.addDataBlock(2, 0 , 1 );
								issued = true;
							}else if ( getProperty("PriorityImproved").equalsIgnoreCase( dskArrayPri[1] ) ){
								setPageData.addDataBlock(2, 0 , 2 );
								issued = true;
							}else if ( getProperty("PriorityHigh").equalsIgnoreCase( dskArrayPri[1] ) ){
								setPageData.addDataBlock(2, 0 , 3 );
								issued = true;
							}
							// The exceptions from the device write are printed, and processing
							// continues with the remaining tags and siblings.
							try {
								if ( issued == true )
									_device.setPageData( setPageData );
							} catch (EIException e) {
								e.printStackTrace();
							} catch (AgentException e) {
								e.printStackTrace();
							}
						}						
					}		
					
					if (iterator.getNodeName().equalsIgnoreCase(getSets("XML_TAG_DiskArray_InitialWrite"))){
						// Each tag branch clears the page data and sets the page number again, so
						// no block left over from an earlier branch for the same element is
						// resent.
						setPageData.clearPageData();
						setPageData.setPageNumber( 4 , 1 );
						issued = false;
						// A childless element or the Disabled keyword sends 0 at position (3, 2),
						// and the Enabled keyword sends 1.
						if ( iterator.getFirstChild() == null){
							setPageData.addDataBlock(3, 2 , 0);
							issued = true;
						}
						else if ( iterator.getFirstChild().getNodeType() == Node.TEXT_NODE ){
							n2 = iterator.getFirstChild();
							String initialWrite = n2.getNodeValue() == null ? getProperty("Disabled") : n2.getNodeValue();
							if ( getProperty("Disabled").equalsIgnoreCase(initialWrite)){
								setPageData.addDataBlock(3, 2 , 0);
								issued = true;
							}else if ( getProperty("Enabled").equalsIgnoreCase(initialWrite)){
								setPageData.addDataBlock(3, 2 , 1);
								issued = true;
							}
						}	
						try {
							if ( issued == true )
								_device.setPageData( setPageData );
						} catch (EIException e) {
							e.printStackTrace();
						} catch (AgentException e) {
							e.printStackTrace();
						}
					}
					
					// This follows the same pattern as the initial-write tag, but uses position
					// (3, 4).
					if (iterator.getNodeName().equalsIgnoreCase(getSets("XML_TAG_DiskArray_RebuildWrite"))){
						setPageData.clearPageData();
						setPageData.setPageNumber( 4 , 1 );
						issued = false;
						if ( iterator.getFirstChild() == null){
							setPageData.addDataBlock(3, 4 , 0);
							issued = true;
						}
						else if ( iterator.getFirstChild().getNodeType() == Node.TEXT_NODE ){
							n2 = iterator.getFirstChild();
							String rebuildWrite = n2.getNodeValue() == null ? getProperty("Disabled") : n2.getNodeValue();  
							if ( getProperty("Disabled").equalsIgnoreCase(rebuildWrite)){
								setPageData.addDataBlock(3, 4 , 0);
								issued = true;
							}else if ( getProperty("Enabled").equalsIgnoreCase(rebuildWrite)){
								setPageData.addDataBlock(3, 4 , 1);
								issued = true;
							}
						}	
						try {
							if ( issued == true )
								_device.setPageData( setPageData );
						} catch (EIException e) {
							e.printStackTrace();
						} catch (AgentException e) {
							e.printStackTrace();
						}
					}
					
					// This follows the same pattern again, using position (3, 1).
					if (iterator.getNodeName().equalsIgnoreCase(getSets("XML_TAG_DiskArray_NormalWrite"))){
						setPageData.clearPageData();
						setPageData.setPageNumber( 4 , 1 );
						issued = false;
						if ( iterator.getFirstChild() == null){
							setPageData.addDataBlock(3, 1 , 0);
							issued = true;
						}
						else if ( iterator.getFirstChild().getNodeType() == Node.TEXT_NODE ){
							n2 = iterator.getFirstChild();
							String normalWrite = "2";
							normalWrite = n2.getNodeValue() == null ? normalWrite : n2.getNodeValue();
							if ( getProperty("Disabled").equalsIgnoreCase(normalWrite)){
								setPageData.addDataBlock(3, 1 , 0);
								issued = true;
							}else if ( getProperty("Enabled").equalsIgnoreCase(normalWrite)){
								setPageData.addDataBlock(3, 1 , 1);
								issued = true;
							}
						}		
						try {
							if ( issued == true )
								_device.setPageData( setPageData );
						} catch (EIException e) {
							e.printStackTrace();
						} catch (AgentException e) {
							e.printStackTrace();
						}
					}
					if (iterator.getNodeName().equalsIgnoreCase(getSets("XML_TAG_DiskArray_ResponseTimeout"))){
						setPageData.clearPageData();
						setPageData.setPageNumber( 4 , 1 );
						issued = false;
						if ( iterator.getFirstChild() == null){
							// A childless element sends 65535 at (4, 0). Text matching the
							// "Disable" keyword sends 0, and any other text is parsed as a number.
							setPageData.addDataBlock(4, 0 , 65535);
							issued = true;
						}
						else if ( iterator.getFirstChild().getNodeType() == Node.TEXT_NODE ){
							n2 = iterator.getFirstChild();
							String responseTime = n2.getNodeValue() == null ? getProperty("Disable") : n2.getNodeValue();
							if ( getProperty("Disable").equalsIgnoreCase(responseTime)){
								setPageData.addDataBlock(4, 0 , 0);
								issued = true;
							}else{
								Object timeValueArray = null;
								boolean findSameValue = false;
								try{
									// the timeout is sent as its index in the device's list of valid values
									int value = Integer.parseInt(responseTime);
									// The valid values for page (4, 1), field 4 are scanned from
									// index 1, so entry 0 is never matched. Example: with a list
									// {a, 5, 10, 30} and text "10", index 2 is sent.
									ValidValueList valiList = _device.getPageDataValueList(4 , 1 , 4);
									int startIndex = valiList.getBaseIndex();
									int[] timeValueList = valiList.getValueList();
									for ( int j = 1 ; j < timeValueList.length ; j++ ){
										if ( value == timeValueList[j] ){
											setPageData.addDataBlock(4, 0 , j );
											issued = true;
										}											
									}
								}catch (Exception e1){}									
							}
							try {
								if ( issued == true )
									_device.setPageData(setPageData);
							} catch (EIException e) {
								// In this branch, errors are also passed to Tool.printDebugMsg as
								// well as being printed.
								Tool.printDebugMsg(e);
								e.printStackTrace();
							} catch (AgentException e) {
								Tool.printDebugMsg(e);
								e.printStackTrace();
							}
						}	
					}
					if (iterator.getNodeName().equalsIgnoreCase(getSets("XML_TAG_DiskArray_AVOptimization"))){
						setPageData.clearPageData();
						setPageData.setPageNumber( 4 , 1 );
						issued = false;
						if ( iterator.getFirstChild() == null){
							// A childless element or the Disabled keyword sends 0 at (5, 1). The
							// literal texts "Fewer Streaming" and "Multiple Streaming", compared
							// case-insensitively and not looked up through getProperty, send 1 and
							// 2.
							setPageData.addDataBlock(5, 1 , 0);
							issued = true;
						}else if ( iterator.getFirstChild().getNodeType() == Node.TEXT_NODE ){
							n2 = iterator.getFirstChild();
							String s = n2.getNodeValue() == null ? getProperty("Disable") : n2.getNodeValue();
							if ( s.equalsIgnoreCase(getProperty("Disabled")) ){
								setPageData.addDataBlock(5, 1 , 0);
								issued = true;
							}else if ( s.equalsIgnoreCase("Fewer Streaming") ){
								setPageData.addDataBlock(5, 1 , 1);
								issued = true;
							}else if ( s.equalsIgnoreCase("Multiple Streaming") ){
								setPageData.addDataBlock(5, 1 , 2);
								issued = true;
							}
						}	
						try {
							if ( issued == true )
								_device.setPageData( setPageData );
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
			
		}
		
		// result is never changed from its initial value.
		return result;
		
	}

}
