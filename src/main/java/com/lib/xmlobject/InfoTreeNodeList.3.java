/*
 * Builds four Swing tree branches (software versions, system info, controller settings and
 * physical drives) whose nodes each wrap a CfgInfoObject holding a label, a value and an XML tag
 * name. Each public setter clears its branch first and then rebuilds it, so calling it again
 * replaces the rows instead of appending to them. All values except the software versions come
 * from the Device in the device field, and that field and the branch node fields must be assigned
 * before any setter runs. The cfgObj field is overwritten for every row, so only the tree nodes
 * keep each entry. Two private helpers turn the controller's quarter-hour time zone count into
 * text and a millisecond shift for the displayed date.
 */
package com.lib.xmlobject;
import jalterix.Device;
import jalterix.SAFTE.SAFTEDevice;
import jalterix.SAFTE.SAFTEUnit;
import jalterix.concurrent.CopyOnWriteArrayList;
import jalterix.data.DataManager;
import jalterix.data.Disk;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import veltevan.MainFrame;

import tool.Tool;
import tool.UnicodeProperties;

public class InfoTreeNodeList implements SetTextCall {
	/**
	 * When null, setSwVeriosnNodeData takes the second version row from the virtual manager keys
	 * in config.ini instead of the main frame's settings.
	 */
	MainFrame mainFrame = null;
	/**
	 * Read without null checks by setSysInfoTreeNodeData, setControllerTreeNodeData and
	 * setPhysicalDriveTreeNodeData.
	 */
	Device device = null;
	/**
	 * Scratch holder reused for every row; after a setter returns it holds only the last row
	 * built.
	 */
	CfgInfoObject cfgObj;
	DefaultMutableTreeNode SysInfoNode;
	DefaultMutableTreeNode phyDrvInforNode;
	DefaultMutableTreeNode ctlrSettingNode;
	DefaultMutableTreeNode swVersionNode;
		
	/**
	 * Adds up to two rows: a portal version read from config.ini as UTF-16, then a storage manager
	 * version. A missing file or any other exception while reading silently skips the portal row,
	 * and prop then stays unloaded for the fallback below.
	 */
	public void setSwVeriosnNodeData(){		
		swVersionNode.removeAllChildren();
		
		new String();
		UnicodeProperties prop = new UnicodeProperties();
		
		try {
			String path = "config.ini";
			FileInputStream fis = new FileInputStream(new File(path));
			/* config parameters setup */
    		if (fis.available() > 0) {
	        	try {
	        		prop.load(fis,"UTF-16");
	        		
	        		cfgObj = new CfgInfoObject(null, prop.getProperty("productName_Portal") + ":", 
	        				prop.getProperty("mainVer_Portal") + "." + prop.getProperty("subVer_Portal"), "XML_TAG_SanWatch_Version");
	        		DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode(cfgObj);
	        		swVersionNode.add(treeNode);	        		
	        	} catch (IOException e1) {
	        		e1.printStackTrace();
	        	}
    		}
    		fis.close();
    	} catch (FileNotFoundException e2) {
    	} catch (Exception e3) {
    	}
   		
		
		/* software version */
		
		if(this.mainFrame != null) {
			String mainSubVer = mainFrame.desk.getConfSets(mainFrame.desk.mainVerKey) + "." + mainFrame.desk.getConfSets(mainFrame.desk.subVerKey);
			cfgObj = new CfgInfoObject(null, mainFrame.desk.getConfSets("productName_StrMgr") + ":", mainSubVer, "XML_TAG_Storage_Manager_Version");			
		}
		else {
			String mainSubVer = prop.getProperty("mainVer_VirtualStrMgr") + "." + prop.getProperty("subVer_VirtualStrMgr");
			cfgObj = new CfgInfoObject(null, prop.getProperty("productName_VirtualStrMgr") + ":", mainSubVer, "XML_TAG_virtual_Manager_Version");			
		}						
		DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode(cfgObj);
		this.swVersionNode.add(treeNode);	
		
	}
	
	/**
	 * Rows are added in a fixed order: cache size, FW and BR versions, serial number, optional raw
	 * data, backplane IDs, then up to two battery rows. Failures in the raw data or backplane
	 * steps drop only those rows.
	 */
	public void setSysInfoTreeNodeData(boolean hasGoodCheckProperty){
		this.SysInfoNode.removeAllChildren();
		
		//Controller Setting//
		//Cache Size
		String cacheSizeStr = "";
		
		String strMemoryCapacity ="";
		// A cache size of zero or below still adds the row, with an empty value.
		if(device.getCachesize()>0)
		{
			int memory_type = device.getMemoryType();

			// The bit checks fix the word order: bit 1, then bit 4, then bit 2. For example,
			// memory_type 5 with a 512 MB cache gives "ECC DDR ", which is trimmed and wrapped
			// below into "512MB (ECC DDR)".
			if ((memory_type & 1) > 0) {
				strMemoryCapacity += "ECC ";
			}

			if ((memory_type & 4) > 0) {
				strMemoryCapacity += "DDR ";
			}
			if ((memory_type & 2) > 0) {
				strMemoryCapacity += "SDRAM ";
			}
			if (strMemoryCapacity.length() > 0) {
				// Drops the trailing space left by the last appended word.
				strMemoryCapacity = " (" + strMemoryCapacity.substring(0, strMemoryCapacity.length() - 1) + ")";
			}
			cacheSizeStr = device.getCachesize() + "MB" + strMemoryCapacity;
			
		}
		cfgObj = new CfgInfoObject(null, getProperty("ControllerSetting_CacheSize") + ":",
				cacheSizeStr, "XML_TAG_Controller_CacheSize");
		DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode(cfgObj);
		this.SysInfoNode.add(treeNode);	
		
		//FwVersion
		cfgObj = new CfgInfoObject(null, getProperty("ControllerSetting_FwVersion") + ":",
				device.getFWVersion(), "XML_TAG_Controller_FwVersion");
		treeNode = new DefaultMutableTreeNode(cfgObj);
		this.SysInfoNode.add(treeNode);	
		
		//BrVersion
		cfgObj = new CfgInfoObject(null, getProperty("ControllerSetting_BrVersion") + ":",
				device.getBRVersion(), "XML_TAG_Controller_BrVersion");
		treeNode = new DefaultMutableTreeNode(cfgObj);
		this.SysInfoNode.add(treeNode);	
		
		//SerialNo
		cfgObj = new CfgInfoObject(null, getProperty("ControllerSetting_SerialNo") + ":",
				Integer.toString(device.getSerialNum()), "XML_TAG_Controller_SerialNo");		
		treeNode = new DefaultMutableTreeNode(cfgObj);
		this.SysInfoNode.add(treeNode);	
		
		// Add simple core dump raw data for debug
		if (hasGoodCheckProperty) {
			try {
				// fails when the firmware doesn't support getting simple core dump
				int controllerRawDataLength = device.systemFunction.GetControllerRawDataLength(0);
				byte[] data = new byte[controllerRawDataLength];
				data = device.systemFunction.GetControllerRawData(controllerRawDataLength);
				String strData = "";
				// Each byte becomes its hex text followed by a space, so the value ends with a
				// space. A length of zero yields an empty value.
				for (int i = 0; i < controllerRawDataLength; i++) {
					if (i == 0) {
						strData = Tool.getHexBytesString(data, i, 1);
					} else {
						strData += Tool.getHexBytesString(data, i, 1);
					}
					strData += " ";
				}
				cfgObj = new CfgInfoObject(null, getProperty("ControllerSetting_RawData") + ":", strData,
						"XML_TAG_Controller_RawData");
				treeNode = new DefaultMutableTreeNode(cfgObj);
				this.SysInfoNode.add(treeNode);	
			} catch (Exception e) {
				System.err.println("This Firmware doesn't support getting simple core dump data");
			}
		}
		
		// Add backplane ID 
		try {
			// Only devices with typeCode 15 inside units with typeCode 3 give rows, one per
			// matching device, so several backplane rows can appear. An exception stops the scan,
			// but rows already added stay.
			Iterator<SAFTEUnit> iterSAFTE = device.SAFTEDevices.keySet().iterator();
			while (iterSAFTE.hasNext()) {
				SAFTEUnit saftEUnit = (SAFTEUnit) iterSAFTE.next();
				if (saftEUnit.typeCode == 3) {					
					CopyOnWriteArrayList saftEDevices = (CopyOnWriteArrayList) device.SAFTEDevices.get(saftEUnit);
					Iterator<SAFTEDevice> iterSAFTEDevice = saftEDevices.iterator();

					while (iterSAFTEDevice.hasNext()) {
						SAFTEDevice dev = (SAFTEDevice) iterSAFTEDevice.next();
						if (dev.typeCode == 15) {				
							// show the plane ID bytes as string
							String strData = "";
							byte[] planeID = device.getDevicePlaneID(dev.descriptor);
							StringBuffer bufstr = new StringBuffer();
							// Each byte is cast straight to a char with no charset decoding.
							for (int i = 0; i < planeID.length; i++) {
								bufstr.append((char) planeID[i]);
							}
							strData = bufstr.toString();
							cfgObj = new CfgInfoObject(null, getProperty("ControllerSetting_BackPlaneID") + ":",
									strData, "XML_TAG_Controller_BackPlaneID");
							treeNode = new DefaultMutableTreeNode(cfgObj);
							this.SysInfoNode.add(treeNode);								
						}
					}					
				}
			}
		} catch (Exception e) {
			System.err.println("This Firmware doesn't support getting backplane ID");
		}

		/* Backup Battery */		
		Iterator<SAFTEUnit> iterSAFTE = device.SAFTEDevices.keySet().iterator();
		SAFTEDevice battery = null;
		SAFTEDevice redundantBattery = null;
		SAFTEDevice dev = null;
		SAFTEUnit unit = null;
		boolean isCBMExist = false;
		while(iterSAFTE.hasNext()){
			unit = (SAFTEUnit)iterSAFTE.next();		
			CopyOnWriteArrayList safteDevices = (CopyOnWriteArrayList)device.SAFTEDevices.get(unit);
			Iterator<SAFTEDevice> iterSAFTEDevice = safteDevices.iterator();
			while(iterSAFTEDevice.hasNext()){
				dev = (SAFTEDevice)iterSAFTEDevice.next();
				if(device.isCBMDeviceExist()){
					isCBMExist = true;		
				}
				if(dev.typeCode == 11){// battery device
					// A battery counts as redundant only in a unit with typeCode 2 whose
					// controllerState has bit 1 set. For example, state 6 gives (6>>1)&1 = 1, so
					// it is redundant, while state 4 gives 0, so it is the primary battery.
					if(unit.typeCode == 2 && ((unit.controllerState >> 1) & 0x01) == 1){
						redundantBattery = dev;
					}
					else{
						battery = dev;
					}
					if(dev.toString().indexOf("Cache Backup Module")!=-1)
					{
						isCBMExist = true;								
					}					
				}
			}
		}
		String name = "XML_TAG_Backup_Battery";
		String redundantName = "XML_TAG_Backup_Battery_Redundant";
		// With a CBM present, both battery rows use the CBM tag names instead.
		if(isCBMExist)
		{
			name = "XML_TAG_CBM";
			redundantName = "XML_TAG_CBM_Redundant";
		}
		if(battery != null){
			try {
				// Status is refreshed before getStatusString is read. If the refresh fails, the
				// trace is printed and the row is still added with whatever status the device
				// holds.
				device.getDeviceStatus(battery);
			} catch (Exception e) {
				e.printStackTrace();
			}
			cfgObj = new CfgInfoObject(null, battery.toString() + ":", battery.getStatusString(), name);
			treeNode = new DefaultMutableTreeNode(cfgObj);
			this.SysInfoNode.add(treeNode);	
		}
		
		if(redundantBattery != null){
			try {
				device.getDeviceStatus(redundantBattery);
			} catch (Exception e) {
				e.printStackTrace();
			}
			cfgObj = new CfgInfoObject(null, redundantBattery.toString() + " (Redundant):", redundantBattery.getStatusString(), redundantName);
			treeNode = new DefaultMutableTreeNode(cfgObj);
			this.SysInfoNode.add(treeNode);	
		}
	}
	
	/**
	 * Adds the controller identity rows, then a "JBOD n" subtree per matching enclosure unit, then
	 * time zone and date, then the access mode. A failure reading the time drops only the two time
	 * rows.
	 */
	public void setControllerTreeNodeData() {
		this.ctlrSettingNode.removeAllChildren();
		
		//Controller Name
		cfgObj = new CfgInfoObject(null, getProperty("CtlrParaPaneCtlrName") + ":",
				device.getControllerName().equals("") ? getProperty("N/A") : device.getControllerName(), "XML_TAG_Controller_Name");		
		DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode(cfgObj);
		this.ctlrSettingNode.add(treeNode);	

		//Logo Name
		cfgObj = new CfgInfoObject(null, getProperty("CtlrParaPaneCtlrLogo") + ":",
				device.getLogoName(), "XML_TAG_Logo_Name");		
		treeNode = new DefaultMutableTreeNode(cfgObj);
		this.ctlrSettingNode.add(treeNode);	

		//Vendor Name		
		cfgObj = new CfgInfoObject(null, getProperty("CtlrParaPaneCtlrVendor") + ":",
				device.getVendorName(), "XML_TAG_Vendor_Name");		
		treeNode = new DefaultMutableTreeNode(cfgObj);
		this.ctlrSettingNode.add(treeNode);	

		//Model Name
		cfgObj = new CfgInfoObject(null, getProperty("CtlrParaPaneCtlrModel") + ":",
				device.getModelName(), "XML_TAG_Model_Name");		
		treeNode = new DefaultMutableTreeNode(cfgObj);
		this.ctlrSettingNode.add(treeNode);	
		
		Set<SAFTEUnit> set = device.SAFTEDevices.keySet();
		// JBOD entries are vectors. Element 1 is compared with a unit's deviceID and element 4
		// with its enclosureID. Numbering follows the entry's position in the list, so the second
		// list entry is always labelled "JBOD 2". Every matching unit adds its own node with five
		// child rows.
		ArrayList<Vector> jbodDeviceArray = device.dataManager.getEIObjects(DataManager.JBOD);
		String text = "";
		for (int i = 0; i < jbodDeviceArray.size(); i++) {
			Vector jbodVect = jbodDeviceArray.get(i);
			for (Iterator<SAFTEUnit> iter = set.iterator(); iter.hasNext();) {
				SAFTEUnit saftEUnit = (SAFTEUnit) iter.next();
				if ((saftEUnit.deviceID == (Integer) jbodVect.get(1))
						&& (saftEUnit.enclosureID == (Integer) jbodVect.get(4))) {
					text = "JBOD " + String.valueOf(i + 1);
					cfgObj = new CfgInfoObject(null, text, "XML_TAG_JBOD");
					treeNode = new DefaultMutableTreeNode(cfgObj);
					this.ctlrSettingNode.add(treeNode);

					// Enclosure ID
					cfgObj = new CfgInfoObject(null, getProperty("CtlrParaPaneJbodEnclosureID") + ":",
							String.valueOf(saftEUnit.enclosureID), "XML_TAG_JBOD_EnclosureID");
					DefaultMutableTreeNode subTreeNode = new DefaultMutableTreeNode(cfgObj);
					treeNode.add(subTreeNode);
					// Physical Channel
					cfgObj = new CfgInfoObject(null, getProperty("CtlrParaPaneJbodChannel") + ":",
							String.valueOf(saftEUnit.channelNum), "XML_TAG_Channel_PhyNumber");
					subTreeNode = new DefaultMutableTreeNode(cfgObj);
					treeNode.add(subTreeNode);
					// Vendor Name
					cfgObj = new CfgInfoObject(null, getProperty("CtlrParaPaneCtlrVendor") + ":",
							saftEUnit.vendor, "XML_TAG_Vendor_Name");
					subTreeNode = new DefaultMutableTreeNode(cfgObj);
					treeNode.add(subTreeNode);
					// Model Name
					cfgObj = new CfgInfoObject(null, getProperty("CtlrParaPaneCtlrModel") + ":",
							saftEUnit.logicalUnitIDString, "XML_TAG_Model_Name");
					subTreeNode = new DefaultMutableTreeNode(cfgObj);
					treeNode.add(subTreeNode);
					// Serial Number
					cfgObj = new CfgInfoObject(null, getProperty("ControllerSetting_SerialNo") + ":",
							saftEUnit.SN, "XML_TAG_Controller_SerialNo");
					subTreeNode = new DefaultMutableTreeNode(cfgObj);
					treeNode.add(subTreeNode);
				}					
			}
		}
		
		//Controller Time
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
			Vector timeVect = device.getTime();
			// Element 0 is a count of seconds, scaled here to milliseconds. Element 1 is the zone
			// value in quarter-hour units that the two helpers expect.
			long time = (Long) timeVect.get(0) * 1000;
			int timezone = (Integer) timeVect.get(1);
			cfgObj = new CfgInfoObject(null, getProperty("TimeZone") + ":",
					getControllerTimeZoneString(timezone), "XML_TAG_Controller_TimeZone");		
			treeNode = new DefaultMutableTreeNode(cfgObj);
			this.ctlrSettingNode.add(treeNode);
			cfgObj = new CfgInfoObject(null, getProperty("Date/Time") + ":",
					sdf.format(time + getControllerTimeOffset(timezone, time)),"XML_TAG_Controller_Date");		
			treeNode = new DefaultMutableTreeNode(cfgObj);
			this.ctlrSettingNode.add(treeNode);
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		//Access Mode
		if (this.device.getAgent().inband) {
			cfgObj = new CfgInfoObject(null, getProperty("AccessMode") + ":",
					getProperty("InBand"), "XML_TAG_Controller_AccessMode");		
		} else {
			cfgObj = new CfgInfoObject(null, getProperty("AccessMode") + ":",
					getProperty("OutofBand"), "XML_TAG_Controller_AccessMode");		
		}
		treeNode = new DefaultMutableTreeNode(cfgObj);
		this.ctlrSettingNode.add(treeNode);		
	}
	
	/**
	 * The timezone argument counts quarter hours. For example, 22 gives "+05:30", -20 gives
	 * "-05:00" and 0 gives "+00:00". Hours below 10 get a leading zero, and the minutes can only
	 * be 00, 15, 30 or 45.
	 */
	private String getControllerTimeZoneString(int timezone) {
		String sign = "";
		if (timezone < 0) {
			sign = "-";
			timezone = timezone * -1;
		} else {
			sign = "+";
		}
		return sign + (timezone / 4 < 10 ? "0" : "") + Integer.toString(timezone / 4) + ":" + (timezone % 4 == 0 ? "00" : Integer.toString((timezone % 4) * 15));
	}
	
	/**
	 * Returns the controller zone offset minus the local zone offset, in milliseconds. Any
	 * exception leaves the result at 0, so the date is then shown unshifted.
	 */
	private long getControllerTimeOffset(int timezone, long time) {
		long TimeZoneOffset = 0;
		try {
			// Builds a custom ID such as "GMT+05:30", which TimeZone resolves to a fixed offset.
			TimeZone controllerTimeZone = TimeZone.getTimeZone("GMT" + getControllerTimeZoneString(timezone));
			TimeZone defaultTimeZone = TimeZone.getDefault();
			// The controller offset is taken at the controller's time, and the local offset at the
			// current moment.
			TimeZoneOffset = controllerTimeZone.getOffset(time) - defaultTimeZone.getOffset(new Date().getTime());
		} catch (Exception e) {}
		return TimeZoneOffset;
	}
	public void setPhysicalDriveTreeNodeData() {
		this.phyDrvInforNode.removeAllChildren();
		// Every entry of this list is cast to Disk, and a non-Disk entry would throw
		// ClassCastException.
		ArrayList diskArray = device.dataManager.getEIObjects(11);
		for (int i = 0; i < diskArray.size(); i++) {
			Disk disk = (Disk) diskArray.get(i);
			// Disks with a negative channel or SCSI ID, or a slot number of zero or below, get no
			// node at all.
			if (disk.getPhysicalChannelNumber() < 0 
					|| disk.getScsiID() < 0 
					|| disk.getSlotNumber() <= 0) {
				continue;
			}

			//slot number
			cfgObj = new CfgInfoObject(disk, "", getProperty("DriveInfor_Slot") + " " + Integer.toString(disk.getSlotNumber()), "XML_TAG_PhysicalDrive");
			DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode(cfgObj);
			this.phyDrvInforNode.add(treeNode);			
			//physical Channel
			cfgObj = new CfgInfoObject(null, getProperty("DriveInfor_Chl") + " ", disk.getAltPhysicalChlString(), "XML_TAG_DrivePhysicalChannelNum");	
			DefaultMutableTreeNode leafNode = new DefaultMutableTreeNode(cfgObj);
			treeNode.add(leafNode);
			//SCSI ID
			cfgObj = new CfgInfoObject(null, getProperty("DriveInfor_ID") + " ", 
					Integer.toString(disk.getScsiID()),"XML_TAG_DriveSCSIID");
			leafNode = new DefaultMutableTreeNode(cfgObj);
			treeNode.add(leafNode);
			//Capacity
			cfgObj = new CfgInfoObject(null, getProperty("DriveInfor_Size") + " ", 
					Long.toString(disk.getDiskSize()), "XML_TAG_DriveSize");	
			leafNode = new DefaultMutableTreeNode(cfgObj);
			treeNode.add(leafNode);
			//Status
			cfgObj = new CfgInfoObject(null, getProperty("DriveInfor_Status") + " ", disk.getDriveStatusString(), "XML_TAG_DriveStatus");	
			leafNode = new DefaultMutableTreeNode(cfgObj);
			treeNode.add(leafNode);
			//Link Speed
			cfgObj = new CfgInfoObject(null, getProperty("DriveInfor_Speed") + " ", 
					disk.getDriveStatus() == 63 ? "0 MB" : disk.getSpeedString(),"XML_TAG_DriveSpeed");
			leafNode = new DefaultMutableTreeNode(cfgObj);
			treeNode.add(leafNode);					
			//LD tag
			if(disk.getLogicalDriveID()!=0)
			{
				cfgObj = new CfgInfoObject(null, getProperty("DriveInfor_LD") + " ",
						disk.getLogicalDriveIdString(), "XML_TAG_DriveLD");	
				leafNode = new DefaultMutableTreeNode(cfgObj);
				treeNode.add(leafNode);
			}	
		
			// Status 63 skips the vendor, revision, serial number and disk capacity rows for this
			// drive.
			if(disk.getDriveStatus() == 63)
				continue;
			
			//Vendor String
			cfgObj = new CfgInfoObject(null, getProperty("DriveVendorProductId") + ":",
					disk.getVendor().trim(), "XML_TAG_DriveVendorProductID");	
			leafNode = new DefaultMutableTreeNode(cfgObj);
			treeNode.add(leafNode);
			//FW verison
			cfgObj = new CfgInfoObject(null, getProperty("DriveInfor_Revision") + ":", disk.getFWString(), "XML_TAG_DriveRevisionNum");	
			leafNode = new DefaultMutableTreeNode(cfgObj);
			treeNode.add(leafNode);
			//Serial Number
			cfgObj = new CfgInfoObject(null, getProperty("DriveInfor_SN") + ":", 
					disk.getSerialNumber(),"XML_TAG_DriveSN");	
			leafNode = new DefaultMutableTreeNode(cfgObj);
			treeNode.add(leafNode);									
			
			//Disk Capacity
			cfgObj = new CfgInfoObject(null, getProperty("DriveInfor_DiskCap") + ":",
					Long.toString(disk.getUnformattedCap()), "XML_TAG_DriveCapacity");	
			leafNode = new DefaultMutableTreeNode(cfgObj);
			treeNode.add(leafNode);
		}		
	}


}
