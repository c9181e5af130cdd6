/*
 * Builds a Swing tree of CfgInfoObject nodes that describes a storage device's configuration, and
 * writes that tree out as tab-indented text or as XML. It can also read such XML back, from a
 * plain file or from a file whose bytes are inverted, and apply it to the device. When a MainFrame
 * is present it supplies the current device and the message dialogs; otherwise the device field is
 * used directly. On import, XMLparserTree runs a fixed sequence of section parsers and stops at
 * the first one that reports a failure. The cfgObj field is shared scratch space for the tree
 * builders.
 */
package com.lib.xmlobject;

import jalterix.AgentException;
import jalterix.Device;
import jalterix.EIException;
import jalterix.data.LunPackage;
import jalterix.dataService.ExtendedHostInfo;
import jalterix.dataService.MediaExtentId;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import ndmp.data.Schedule;
import veltevan.DummyWWName;
import veltevan.MainFrame;
import veltevan.message.JOptionPanel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import tool.Tool;

/**
 * Holds the tree roots that the export methods walk, plus the device and optional frame that both
 * export and import read from.
 */
public class InfoTreeNodeList implements SetTextCall {
	/**
	 * Overwritten by every builder step and wrapped in a new node right away, so after any call it
	 * holds only the last object built.
	 */
	CfgInfoObject cfgObj;
	/**
	 * Source and target of device data whenever mainFrame is null.
	 */
	Device device = null;
	MainFrame mainFrame = null;
	DefaultMutableTreeNode rootNode;
	DefaultMutableTreeNode remoteMediaExtentNode;
	DefaultMutableTreeNode lunSettingNode;
	DefaultMutableTreeNode wwnAliasSettingNode;//node holding the wwn aliases
	/**
	 * Shows dialogs only when a non-dummy MainFrame is present; headless callers get result
	 * strings instead.
	 */
	JOptionPanel msg ;
	
	/*
	 * tree node gen
	 */
	public void setRemoteMediaExtentNodeData(){
		// Clears the node first so that calling this again rebuilds the list instead of appending
		// duplicate volumes.
		remoteMediaExtentNode.removeAllChildren();
		ArrayList<ExtendedHostInfo> infos=(ArrayList<ExtendedHostInfo>)device.dataManager.getEIObjects(43);
		for(ExtendedHostInfo info:infos){
			// Writes the volume id as uppercase hex, for example 255 becomes "FF"; the import side
			// compares ids case-insensitively, so the case does not matter.
			cfgObj=new CfgInfoObject(null,getProperty("Remote_ME_MediaExtentVolumeId")+":",Long.toHexString(info.getMediaExtentVolumeId()).toUpperCase(),"XML_TAG_Remote_ME_MediaExtentVolumeId");
			DefaultMutableTreeNode tempNode=new DefaultMutableTreeNode(cfgObj);
			remoteMediaExtentNode.add(tempNode);
			// The device id is added as a child of the volume node, so XML export nests it inside
			// the volume element, which is the shape RemoteMediaExtentParser reads back.
			cfgObj=new CfgInfoObject(null,getProperty("Remote_ME_DeviceId")+":",String.valueOf(info.getHI_subsystemUid()),"XML_TAG_Remote_ME_DeviceId");
			tempNode.add(new DefaultMutableTreeNode(cfgObj));
			
			// The IP child is built only for iSCSI devices; a null address gives an empty value
			// instead of failing.
			if (device.isISCSI()) {
				cfgObj = new CfgInfoObject(null, getProperty("Remote_ME_IPAddress") + ":",
						info.getIP_ipAddress() != null ? Tool.getIPString(info.getIP_ipAddress(), 0) : "",
						"XML_TAG_Remote_ME_IPAddress");
				tempNode.add(new DefaultMutableTreeNode(cfgObj));
			}
		}
		
	}
	
	/*
	 * applies the remote media extent settings read from the xml
	 */
	private int RemoteMediaExtentParser(NodeList nodeList){
		// Applies host info only to volumes that exist on the device and have no extended host
		// info yet, and it never alters existing entries.
		int i;
		Node tGrandSonNode=null;
		Node tSonNode=null;
		Node nNode=null;
		String volumeId="";
		
		String deviceId="";
		String ipAddr = "";
		// With a frame open, the settings go to the real device behind the current selection
		// instead of the device field.
		Device tempDev=mainFrame!=null?mainFrame.getCurrentDevice().realDevice:device;
		try{
			// Any failure here is swallowed, and the existing-info list is read afterwards anyway.
			tempDev.initAllSASAndBASAndBAT();
		}catch (Exception e) {}
		// A snapshot of the volumes that already have host info, used below to skip them.
		ArrayList<ExtendedHostInfo> infos=(ArrayList<ExtendedHostInfo>)tempDev.dataManager.getEIObjects(43);
		
		for(i=0;i<nodeList.getLength();i++){
			tSonNode=nodeList.item(i);
			for(tGrandSonNode=tSonNode.getFirstChild();tGrandSonNode!=null;tGrandSonNode=tGrandSonNode.getNextSibling()){
				// Reset for every sibling so that a device id or IP from one volume cannot carry
				// over to the next; volumeId is simply overwritten on each match.
				deviceId="";
				ipAddr="";
				if((tGrandSonNode.getNodeType()==Node.ELEMENT_NODE)&&(tGrandSonNode.getNodeName().equalsIgnoreCase(getSets("XML_TAG_Remote_ME_MediaExtentVolumeId")))){
					// The id comes from the element's first attribute, which is the attrib form
					// that outputAsByteArray writes for a node that has both a value and children.
					volumeId=tGrandSonNode.getAttributes().item(0).getNodeValue();

					for(nNode=tGrandSonNode.getFirstChild();nNode!=null;nNode=nNode.getNextSibling()){
						if(nNode.getNodeName().equals(getSets("XML_TAG_Remote_ME_DeviceId"))){
							// Only a text first child is taken as the value.
							if(nNode.getFirstChild().getNodeType() == Node.TEXT_NODE)
								deviceId=nNode.getFirstChild().getNodeValue();
						}else if(nNode.getNodeName().equals(getSets("XML_TAG_Remote_ME_IPAddress"))){
							if(nNode.getFirstChild().getNodeType() == Node.TEXT_NODE)
								ipAddr=nNode.getFirstChild().getNodeValue();
						}
					}
					// Both stay 0 when the id is not hex; "80000000" parses as the long
					// 2147483648, but the int parse throws, so tempAddrInt stays 0.
					int tempAddrInt=0;
					long tempAddrLong=0L;
					try{
						tempAddrLong=Long.parseLong(volumeId,16);
						tempAddrInt=Integer.parseInt(volumeId,16);
					}catch(Exception e){}
					// A volume qualifies if it matches either a virtual volume by long id or an LD
					// by int id.
					if(tempDev.getVirtualVolObject(tempAddrLong)!=null||tempDev.getLDObject(tempAddrInt)!=null){
						boolean exist=false;
						for(ExtendedHostInfo info:infos){
							// toHexString gives lowercase hex, so the case-insensitive compare is
							// what lets "FF" from the file match 255.
							if(volumeId.equalsIgnoreCase(Long.toHexString(info.getMediaExtentVolumeId()))){
								exist=true;
								break;
							}
						}
						if(!exist){
							try {
								// Every MediaExtentId whose volume id equals the file's id gets
								// the host info, keyed by its source.
								ArrayList<MediaExtentId> tobeSets = tempDev.dataManager
										.getEIObjects(42);
								for (MediaExtentId mZoneTemp : (ArrayList<MediaExtentId>) tobeSets) {
									if (Long.parseLong(volumeId, 16) == mZoneTemp.getMediaExtentVolumeId()) {
										if (ipAddr.length() != 0) {
											// Wraps the single address as a one-element array of
											// IP bytes.
											byte[][] transString = new byte[1][];
											transString[0] = (byte[]) Tool.getIpByte(ipAddr);
											// An empty deviceId makes Integer.valueOf throw; the
											// catch below prints the trace, and the remaining
											// extents for this volume are not visited.
											tempDev.setMediaExtendedHostInfo(mZoneTemp.source, Integer.valueOf(deviceId),
													transString, null);
										} else {
											tempDev.setMediaExtendedHostInfo(mZoneTemp.source, Integer.valueOf(deviceId),
													(byte[][]) null, null);
										}
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							
						
						}
					}
				}
			}
		}
		// Returns 0 on every path, so XMLparserTree never returns msg12 because of this method.
		return 0;
	}

	/**
	 * True for the four sync/split start and follow-up types.
	 */
	private boolean isVolumeMirrorSche(Schedule sches) {
		if(sches.bu_type.equals("STARTSYNC")||sches.bu_type.equals("STARTSPLIT")||
				sches.bu_type.equals("THENSYNC")||sches.bu_type.equals("THENSPLIT")){
			return true;
		}
		return false;
	}
	
	/**
	 * Matches only the two START types, a subset of those in isVolumeMirrorSche.
	 */
	private boolean isVolumeCopyMainSche(Schedule sches) {
		if(sches.bu_type.equals("STARTSYNC")||sches.bu_type.equals("STARTSPLIT")){
			return true;
		}
		return false;
	}
	/*
	 * tree node gen
	 */
	public void  setWWNnameTreeNodeData(){
		wwnAliasSettingNode.removeAllChildren();//delete all child nodes
		// With a frame, aliases come from the current device's DummyWWName list; without one, they
		// are queried from the device.
		if(mainFrame!=null){
			ArrayList newWNs = mainFrame.getCurrentDevice().WNs; 
			for(int i =0;i<newWNs.size();i++){
				// The alias node has an empty value, so XML export writes a plain tag without
				// attrib; WWNParser finds these elements by tag name alone.
				cfgObj=new CfgInfoObject(null,getProperty("hostLunMapWWNalias"),"","XML_TAG_WWN_Alias");
				DefaultMutableTreeNode tempNode=new DefaultMutableTreeNode(cfgObj);
				wwnAliasSettingNode.add(tempNode);
				DummyWWName tempDw = (DummyWWName) newWNs.get(i);
				cfgObj=new CfgInfoObject(null,getProperty("hostLunMapWWNname")+":",tempDw.wwname,"XML_TAG_WWN_Name");
				((DefaultMutableTreeNode)tempNode).add(new DefaultMutableTreeNode(cfgObj));
				
				cfgObj=new CfgInfoObject(null,getProperty("hostLunMapWWNhostID")+":",tempDw.hostid,"XML_TAG_WWN_Host_ID");
				((DefaultMutableTreeNode)tempNode).add(new DefaultMutableTreeNode(cfgObj));
			}
		}else{
			try {
				// If the query throws, the node keeps whichever aliases were added before the
				// failure.
				for (LunPackage lp : (Vector<LunPackage>) device.getHostLun(255, 0,255)) {// get all lun package
					
					cfgObj=new CfgInfoObject(null,getProperty("hostLunMapWWNalias"),"","XML_TAG_WWN_Alias");
					DefaultMutableTreeNode tempNode=new DefaultMutableTreeNode(cfgObj);
					wwnAliasSettingNode.add(tempNode);
					
					cfgObj=new CfgInfoObject(null,getProperty("hostLunMapWWNname")+":",lp.getName(),"XML_TAG_WWN_Name");
					((DefaultMutableTreeNode)tempNode).add(new DefaultMutableTreeNode(cfgObj));
					
					cfgObj=new CfgInfoObject(null,getProperty("hostLunMapWWNhostID")+":",lp.getHostId(),"XML_TAG_WWN_Host_ID");
					((DefaultMutableTreeNode)tempNode).add(new DefaultMutableTreeNode(cfgObj));
				}
			} catch (AgentException e) {
			} catch (EIException e) {
			}
		}
	}
	
	/*
	 * get data in text
	 */
	public byte[] outputAsByteArray_Text(){
		ByteArrayOutputStream baos=new ByteArrayOutputStream();
		PrintWriter pw=new PrintWriter(baos);
		// Refreshes the extra and license nodes before walking the tree; passing null licenses is
		// the non-virtual case.
		setExtraNodeData();
		setLicenseInfoData(null);
		// Type 0 selects text mode, and depth 0 means the root line is not indented.
		outputAsByteArray(rootNode, 0,0,pw);
		pw.flush();
		return baos.toByteArray();
	}
	//for virtual
	public byte[] outputAsByteArrayForVirtual_Text(int[] licenses){
		ByteArrayOutputStream baos=new ByteArrayOutputStream();
		PrintWriter pw=new PrintWriter(baos);
		setExtraNodeData();
		// Same as the text export, except that the given license array is passed to the license
		// node builder.
		setLicenseInfoData(licenses);
		outputAsByteArray(rootNode, 0,0,pw);
		pw.flush();
		return baos.toByteArray();
	}
	/*
	 * get data in xml
	 */
	public byte[] outputAsByteArray_XML(String typeOpr){
		ByteArrayOutputStream baos=new ByteArrayOutputStream();
		PrintWriter pw=new PrintWriter(baos);
		if(typeOpr=="rootNode"){
			// Only the full-tree XML export calls setRealTreeData; the text export skips it.
			setRealTreeData();
			setExtraNodeData();
			setLicenseInfoData(null);
			outputAsByteArray(rootNode, 1,0,pw);
		}else if(typeOpr=="HostLunSetting"&&lunSettingNode!=null){
			// The LUN export wraps only the LUN subtree in the root's element, carrying the root's
			// value as attrib.
			CfgInfoObject tempObj=(CfgInfoObject)rootNode.getUserObject();
			String evBegin="";
			
			if(!tempObj.getValueString().equals(""))
				evBegin="<"+getSets(tempObj.XmlTagKey)+" attrib=\""+tempObj.getValueString()+"\">\n";
			pw.write(evBegin);
			// Depth 1 is passed for consistency, but the XML mode ignores depth.
			outputAsByteArray(lunSettingNode, 1,1,pw);
			pw.write("</"+getSets(tempObj.XmlTagKey)+">\n\n");
		}
		pw.flush();
		return baos.toByteArray();
	}
	//for virtual
	public byte[] outputAsByteArrayForVirtual_XML(String typeOpr,int [] licenses){
		ByteArrayOutputStream baos=new ByteArrayOutputStream();
		PrintWriter pw=new PrintWriter(baos);
		if(typeOpr=="rootNode"){
			// Mirrors outputAsByteArray_XML, but the license node is built from the given array.
			setRealTreeData();
			setExtraNodeData();
			setLicenseInfoData(licenses);
			outputAsByteArray(rootNode, 1,0,pw);
		}else if(typeOpr=="HostLunSetting"&&lunSettingNode!=null){
			CfgInfoObject tempObj=(CfgInfoObject)rootNode.getUserObject();
			String evBegin="";
			
			if(!tempObj.getValueString().equals(""))
				evBegin="<"+getSets(tempObj.XmlTagKey)+" attrib=\""+tempObj.getValueString()+"\">\n";
			pw.write(evBegin);
			outputAsByteArray(lunSettingNode, 1,1,pw);
			pw.write("</"+getSets(tempObj.XmlTagKey)+">\n\n");
		}
		pw.flush();
		return baos.toByteArray();
	}
	
	//replaces the node's children with the lun setting node
	private DefaultMutableTreeNode checkNodeMember(DefaultMutableTreeNode node){
		// Modifies the given node in place; by Swing tree rules, adding lunSettingNode also
		// detaches it from any earlier parent.
		DefaultMutableTreeNode result=node;
		result.removeAllChildren();
		if(lunSettingNode!=null)
			result.add(lunSettingNode);
		return result;
	}
	
	/**
	 * Recursive depth-first writer. In text mode each node is one line indented by one tab per
	 * level; in XML mode leaves become elements with their value as text, and inner nodes enclose
	 * their children.
	 */
	private void outputAsByteArray(DefaultMutableTreeNode node,int type,int size,PrintWriter pw){//type 0 stand for text ,and type 1 stand for xml
		if(node!=null){
			CfgInfoObject tempObj=(CfgInfoObject)node.getUserObject();
			if(node.getChildCount()<=0){
				if(type==0){
					for(int i=0;i<size;i++){
						pw.write("\t");
					}
					// Windows hosts get CRLF line ends and all others get LF, so the text export
					// opens natively on each.
					if(System.getProperty("os.name").toUpperCase().startsWith("WIN")){
						 pw.write(tempObj.toString()+"\r\n");
					}else{
						pw.write(tempObj.toString()+"\n");
					}
					
				}else{
					// & is replaced before < so that the & of "&lt;" is not escaped a second time,
					// and "a<b&c" becomes "a&lt;b&amp;c".
					pw.write("<"+getSets(tempObj.XmlTagKey)+">"+tempObj.getValueString().replace("&", "&amp;").replace("<", "&lt;")+"</"+getSets(tempObj.XmlTagKey)+">\n");
				}
			}else{
				String evBegin="";
				if(type==0){
					for(int i=0;i<size;i++){
						pw.write("\t");
					}
					if(System.getProperty("os.name").toUpperCase().startsWith("WIN")){
						 pw.write(tempObj.toString()+"\r\n");
					}else{
						pw.write(tempObj.toString()+"\n");
					}
					for(int i=0;i<node.getChildCount();i++){
						outputAsByteArray((DefaultMutableTreeNode)node.getChildAt(i),type,size+1,pw);
					}
				}else{
					// An inner node with a value puts it in an attrib attribute, which the parsers
					// read back with getAttributes().item(0).
					if(!tempObj.getValueString().equals(""))
						evBegin="<"+getSets(tempObj.XmlTagKey)+" attrib=\""+tempObj.getValueString()+"\">\n";
					else
						evBegin="<"+getSets(tempObj.XmlTagKey)+">\n";
					pw.write(evBegin);
					for(int i=0;i<node.getChildCount();i++){
						outputAsByteArray((DefaultMutableTreeNode)node.getChildAt(i),type,size+1,pw);
					}
					// Each closing tag of an inner element is followed by a blank line.
					pw.write("</"+getSets(tempObj.XmlTagKey)+">\n\n");
				}
			}
		}
	}

	public String readEncXmlAndSetting(String filename)throws Exception{
		
		File tempFile=new File(filename);
		FileInputStream fis=new FileInputStream(tempFile);
		// The buffer is sized from the file length, so the whole file is read into memory before
		// parsing.
		byte[] tmpByte=new byte[(int)tempFile.length()];
		fis.read(tmpByte);
		// the file content is stored with every bit inverted
		for(int i=0;i<tmpByte.length;i++){
			// Example: 0x3C becomes 0xC3, and inverting again restores the original byte.
			tmpByte[i]=(byte)(tmpByte[i]^0xFFFFFFFF);
		}
		ByteArrayInputStream bas=new ByteArrayInputStream(tmpByte);
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// External entities and external DTD loading are turned off before any parsing, here and
		// in readXmlAndSetting.
		dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		DocumentBuilder db=null;
		db=dbf.newDocumentBuilder();
		Document document = db.parse(bas);
		// Only a frame that is not in dummy mode shows dialogs; every other caller just receives
		// the returned string.
		if(mainFrame!=null&&!mainFrame.dummyMode){
			// Passes false, so this path never restores host LUN mapping.
			String tempString=XMLparserTree(document.getDocumentElement(),false);
			if(!tempString.equals("")){
				msg.showMessageDialog(tempString,getProperty("MessageTitleError"),JOptionPane.ERROR_MESSAGE);
				return tempString;
			}
			msg.showMessageDialog(getProperty("InfoPaneRestoreFromXml_msg1")+"!"+"\n"+getProperty("notificationResetAfterOperation")+" ",getProperty("MessageTitleInfo"),JOptionPane.INFORMATION_MESSAGE);
			
		}else{
			String tempString=XMLparserTree(document.getDocumentElement(),false);
			if(!tempString.equals("")){
				return tempString;
			}
		}
		
		// On success both branches return the same restore message; the dialog branch also appends
		// a reset notice in the popup.
		return getProperty("InfoPaneRestoreFromXml_msg1");
	}
		
	public String readXmlAndSetting(String filename)throws Exception{
		File file = new File(filename);
		// Create a factory
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		// Use the factory to get a DOM parser
		DocumentBuilder parser = null;
		parser=factory.newDocumentBuilder();
		Document document = parser.parse(file);
		if(mainFrame!=null&&!mainFrame.dummyMode){
			// Passes true, so plain XML restores also rebuild host LUN mapping.
			String tempString=XMLparserTree(document.getDocumentElement(),true);
			if(!tempString.equals("")){
				msg.showMessageDialog(tempString,getProperty("MessageTitleError"),JOptionPane.ERROR_MESSAGE);
				return tempString;
			}
			msg.showMessageDialog(getProperty("InfoPaneRestoreFromXml_msg1")+"!"+"\n"+getProperty("notificationResetAfterOperation")+" ",getProperty("MessageTitleInfo"),JOptionPane.INFORMATION_MESSAGE);
			return getProperty("InfoPaneRestoreFromXml_msg1");
		}else{
			String tempString=XMLparserTree(document.getDocumentElement(),true);
			if(!tempString.equals("")){
				return tempString;
			}
			return getProperty("InfoPaneRestoreFromXml_msg1");
		}
		
	}
	/**
	 * Returns "" on success, or the message for the first section that fails; sections before the
	 * failing one stay applied to the device.
	 */
	private String XMLparserTree(Element nodes,boolean isNeedMapLun) {
		String tempString="";
		//host param
		if(hostParamParser(nodes.getElementsByTagName(getSets("XML_TAG_HostSide_Setting")))!=0)
			return getProperty("InfoPaneRestoreFromXml_msg2");
		//drive param
		if(drvParamParser(nodes.getElementsByTagName(getSets("XML_TAG_DriveSide_Setting")))!=0)
			return getProperty("InfoPaneRestoreFromXml_msg3");
		//disk array param
		if(dskArrayParamParser(nodes.getElementsByTagName(getSets("XML_TAG_DiskArray_Setting")))!=0)
			return getProperty("InfoPaneRestoreFromXml_msg4");
		//cache parameter
		if(cacheParamParser(nodes.getElementsByTagName(getSets("XML_TAG_CacheParam_Setting")))!=0)
			return getProperty("InfoPaneRestoreFromXml_msg5");
		//lan setting
		if(netSettingParser(nodes.getElementsByTagName(getSets("XML_TAG_Communication_Lan")))!=0)
			return getProperty("InfoPaneRestoreFromXml_msg6");
		//channel setting
		if(channelSettingParser(nodes.getElementsByTagName(getSets("XML_TAG_Channel_Setting")))!=0)
			return getProperty("InfoPaneRestoreFromXml_msg7");
		//controller setting
		if(ctrlSettingParser(nodes.getElementsByTagName(getSets("XML_TAG_Controller_Setting")))!=0)
			return getProperty("InfoPaneRestoreFromXml_msg8");
		//trigger setting, failures are ignored
		if(triggerSettingParser(nodes.getElementsByTagName(getSets("XML_TAG_Trigger_Setting")))!=0)
			;
		//threshold setting, failures are ignored
		if(thresholdSettingParser(nodes.getElementsByTagName(getSets("XML_TAG_Threshold")))!=0)
			;
		// LUN mapping runs only when requested, and it runs before the RS232, WWN and remote media
		// extent sections.
		if(isNeedMapLun){
			if(lunSettingParser(nodes.getElementsByTagName(getSets("XML_TAG_Host_Lun_Setting")))!=0)
				return getProperty("InfoPaneRestoreFromXml_msg9");
		}
		//rs232 setting
		if(comportSettingParser(nodes.getElementsByTagName(getSets("XML_TAG_Communication_Rs232")))!=0)
			return getProperty("InfoPaneRestoreFromXml_msg10");
		// wwn name mapping
		if(WWNParser(nodes.getElementsByTagName(getSets("XML_TAG_WWN_Setting")))!=0)
			return getProperty("InfoPaneRestoreFromXml_msg11");
		// remote media extents
		if(RemoteMediaExtentParser(nodes.getElementsByTagName(getSets("XML_TAG_Remote_ME")))!=0)
			return getProperty("InfoPaneRestoreFromXml_msg12");
		
		
		return tempString;
	}
	// wwn name mapping parse 
	private int WWNParser(NodeList nodes) {
		// Always deletes every WWN on the device first, so a file without a WWN section still
		// leaves the device with none.
		int i=0;
		
		Node tSonNode=null;
		Node tGrandSonNode=null;
		Node tThreeSonNode=null;
		try {
			device.deleteAllWWN();
		} catch (Exception e1) {
			e1.printStackTrace();
		}// clear wwn names
    	for(i=0;i<nodes.getLength();i++){
    		tSonNode=nodes.item(i);
    		for(tGrandSonNode=tSonNode.getFirstChild();tGrandSonNode!=null;tGrandSonNode=tGrandSonNode.getNextSibling()){
    			// Each alias element is expected to hold a name child and a host id child, matched
    			// case-insensitively by tag.
    			if((tGrandSonNode.getNodeType()==Node.ELEMENT_NODE)&&(tGrandSonNode.getNodeName().equalsIgnoreCase(getSets("XML_TAG_WWN_Alias")))){
    				
    				String wwn = "";
    				String hostId = "";
    				for(tThreeSonNode=tGrandSonNode.getFirstChild();tThreeSonNode!=null;tThreeSonNode=tThreeSonNode.getNextSibling()){
    					if(tThreeSonNode.getNodeType()==Node.ELEMENT_NODE&&tThreeSonNode.getNodeName().equalsIgnoreCase(getSets("XML_TAG_WWN_Name"))){
							// An empty element has no first child, and the value then stays "".
							if(tThreeSonNode.getFirstChild()!=null)
								wwn=tThreeSonNode.getFirstChild().getNodeValue();
		    			}else if(tThreeSonNode.getNodeType()==Node.ELEMENT_NODE&&tThreeSonNode.getNodeName().equalsIgnoreCase(getSets("XML_TAG_WWN_Host_ID"))){
							if(tThreeSonNode.getFirstChild()!=null)
								hostId=tThreeSonNode.getFirstChild().getNodeValue();
		    			}
    				}
    			
	    			// add the wwn item
	    			if(wwn.length()!=0&&hostId.length()!=0)
	    				try {
							// Only pairs with both parts present are added; a failure is printed
							// and the loop moves on.
							device.addWwn(hostId,wwn);
						} catch (AgentException e) {
							e.printStackTrace();
						} catch (EIException e) {
							e.printStackTrace();
						}
    			}
    		}
    		
    	}
		// Always 0, so msg11 is never returned from here.
		return 0;
	}

	//lun setting parser
		private int lunSettingParser(NodeList nodes) {
			// Unmaps every LD first, but only without a frame or when the frame reports key-show
			// support; under the same condition the mappings are added back below.
			int i=0;
			
			Node tSonNode=null;
			Node tGrandSonNode=null;

			// Keeps the last parsed channel, so a channel element whose attribute value is null
			// reuses the previous element's number.
			int channel=-1;

			if(mainFrame==null||mainFrame.isKeyShowSupport()){
				device.unMapAllLD();
			}
	    	for(i=0;i<nodes.getLength();i++){
	    		tSonNode=nodes.item(i);
	    		for(tGrandSonNode=tSonNode.getFirstChild();tGrandSonNode!=null;tGrandSonNode=tGrandSonNode.getNextSibling()){
	    			if((tGrandSonNode.getNodeType()==Node.ELEMENT_NODE)&&(tGrandSonNode.getNodeName().equalsIgnoreCase(getSets("XML_TAG_Host_Lun_Channel")))){
	    				NamedNodeMap nnm=tGrandSonNode.getAttributes();
	    				Node nNode=null;
	    				if(nnm.getLength()>0){
	    					nNode=nnm.item(0);
	    					if (nNode.getNodeValue() != null)
								channel = Integer.valueOf(nNode.getNodeValue());
	    					NodeList scsiIds = tGrandSonNode.getChildNodes();

							for(int l=0;l<scsiIds.getLength()	;l++){
								Node scsiNode=scsiIds.item(l);
								if(scsiNode.getNodeType()==Node.ELEMENT_NODE
										&&scsiNode.getNodeName().equalsIgnoreCase(getSets("XML_TAG_Host_Lun_SCSI_ID"))
										&&scsiNode.getAttributes().getLength()>0){
									// The SCSI id is the first attribute of the SCSI element,
									// parsed as decimal.
									int scsiid=Integer.parseInt(scsiNode.getAttributes().item(0).getNodeValue());
									if(mainFrame==null||mainFrame.isKeyShowSupport()){
										// Hands each SCSI node to lunParser together with its
										// channel and id, which is where the actual mappings are
										// made.
										lunParser(scsiNode, channel, scsiid);
									}
								}
							}
	    				}
	    			}
	    		}
	    	}
			// Returns 0 in every case, so msg9 is never produced by this method.
			return 0;
		}
}
