/*
 * Builds a Swing tree of configuration categories for a storage device, where each node wraps a
 * CfgInfoObject pairing a display label with an XML tag string. The data comes either from the
 * device currently mounted in mainFrame or from a Device loaded from a disk file, and setNodeData
 * tells the two apart by which of those fields is set. setNodeData first derives four channel
 * flags, then clears rootNode and adds the category nodes in a fixed order, skipping some
 * according to those flags, keyword support and device features. setDummyTreeData then fills those
 * category nodes with sample leaves, so it must run after setNodeData.
 */
package com.lib.xmlobject;
import jalterix.Device;
import jalterix.data.Channel;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import veltevan.DummyChannel;
import veltevan.MainFrame;

/**
 * Holds every category node in a field so later code can attach child entries straight to a
 * category without searching the tree.
 */
public class InfoTreeNodeList implements SetTextCall
{
	/**
	 * Live source; when non-null, setNodeData reads channels from its current device, and its
	 * keyword support decides which optional categories appear.
	 */
	MainFrame mainFrame = null;
	/**
	 * Either set beforehand for the disk-file path, or filled from mainFrame's current device on
	 * the first setNodeData call; once it is set, the live detection branch no longer runs.
	 */
	Device device = null;
	/**
	 * Scratch reference reused for every node built; each node keeps its own reference to the
	 * object passed to it, so overwriting this field does not affect earlier nodes.
	 */
	CfgInfoObject cfgObj;
	/**
	 * Must be assigned before setNodeData runs, because that method clears and refills its
	 * children.
	 */
	DefaultMutableTreeNode rootNode;	// root
	DefaultMutableTreeNode SysInfoNode;		// system information
	DefaultMutableTreeNode phyDrvInforNode;	// physical drive
	DefaultMutableTreeNode ctlrSettingNode;	// controller
	DefaultMutableTreeNode ldSettingNode;		// logical drive details
	DefaultMutableTreeNode lvSettingNode;
	DefaultMutableTreeNode chSettingNode;	// channel
	DefaultMutableTreeNode communicationSettingNode; // communication
	DefaultMutableTreeNode hostSideParamNode;		 // host side
	DefaultMutableTreeNode drvSideParamNode;		 // drive side
	DefaultMutableTreeNode diskArrayParamNode;		 // disk array
	DefaultMutableTreeNode cacheParamNode;			 // cache
	DefaultMutableTreeNode triggerNode;				 // trigger
	DefaultMutableTreeNode thresholdNode;			 // threshold
	DefaultMutableTreeNode shutdownNode;			 // shutdown
	DefaultMutableTreeNode scheduleNode;			 // schedule task
	DefaultMutableTreeNode iqnNode;
	DefaultMutableTreeNode stripeListNode;			 // stripe
	DefaultMutableTreeNode swVersionNode;
	DefaultMutableTreeNode dataServiceParamNode;		// data service
	DefaultMutableTreeNode volumeCopyParamNode;			// volume copy service
	DefaultMutableTreeNode remoteMediaExtentNode;		// RemoteMEExtent node
	DefaultMutableTreeNode lunSettingNode;				// LUN Filter
	DefaultMutableTreeNode redundantSettingNode;		// Redundant Setting
	DefaultMutableTreeNode wwnAliasSettingNode;			// WWN Alias Setting

	/**
	 * Channel flags derived in setNodeData; they start false and are only ever set to true, so
	 * values from an earlier call persist when neither source branch runs.
	 */
	boolean isHasFibre = false;
	boolean isHasIscsi = false;
	boolean isHostFC4G = false;
	boolean isSATADrvCh = false;

	/**
	 * Rebuilds the top level of the tree: it detects channel features from whichever source is
	 * set, then adds empty category nodes that setDummyTreeData or other code fills later.
	 */
	private void setNodeData()
	{
		// The live branch runs only while device is still null, so for a mounted device the flags
		// are computed once per instance.
		if ((mainFrame != null) && (device == null)) {
			// mounted a device currently
			device = mainFrame.getCurrentDevice().realDevice;
			// Copies the host channel map values so the first one can be read by index; the map's
			// iteration order decides which channel counts as first.
			ArrayList list = new ArrayList<>(mainFrame.getCurrentDevice().HCs.values());
			DummyChannel selectedChannel = null;
			if (list.size() > 0) {
				selectedChannel = (DummyChannel) list.get(0);
			}
			// Fibre is judged from the first channel only; a channel type of 2 sets isHasFibre.
			if (selectedChannel.getChannelType() == 2) {
				isHasFibre = true;
			}

			// These three flags come from the mounted device's own queries rather than from
			// per-channel checks.
			isHasIscsi = mainFrame.getCurrentDevice().hasIscsiChl();
			isHostFC4G = mainFrame.getCurrentDevice().isHostFC4G();
			isSATADrvCh = mainFrame.getCurrentDevice().hasSATADrvChl();
		} else if ((mainFrame == null) && (device != null)) {
			// from disk file
			Channel[] hostchs = device.getHostChannel();
			// Only the first host channel is checked; masking with 0x3f keeps the low six bits, so
			// both 66 (64 + 2) and 2 reduce to 2 before being compared with Channel.FIBER.
			if ((hostchs[0].getChannelType() & 0x3f) == Channel.FIBER) {
				isHasFibre = true;
			}

			// Any host channel of type Channel.Network in Channel.HOST mode marks iSCSI as
			// present; the loop keeps running after a match, which does not change the result.
			for (int i = 0; i < hostchs.length; i ++) {
				if ((hostchs[i].getChannelType() == Channel.Network) &&
					(hostchs[i].getDriveHostMode() == Channel.HOST)) {
							isHasIscsi = true;
				}
			}

			// Accepts a type of 2 with or without 64 added, e.g. 66 - 64 = 2; among those
			// channels, a minimum transfer clock of 8 sets isHostFC4G.
			for (int i = 0; i < hostchs.length; i ++) {
				if ((hostchs[i].getChannelType() == 2) ||
					((hostchs[i].getChannelType() - 64) == 2)) {
							if (hostchs[i].getMinXferClock() == 8) {
								isHostFC4G = true;
							}
				}
			}

			// Exact comparison, so a SATA type carrying extra high bits does not match here,
			// unlike the masked fibre check.
			for (int i = 0; i < hostchs.length; i ++) {
				if (hostchs[i].getChannelType() == Channel.SATA) {
					isSATADrvCh = true;
				}
			}
		}

		// Clears all previous categories so repeated calls do not duplicate them; nodes added
		// below appear in the order they are added.
		rootNode.removeAllChildren();
		/* software version */
		cfgObj = new CfgInfoObject(null, getProperty("SoftwareInformation"), "XML_TAG_Software_Information");
		swVersionNode = new DefaultMutableTreeNode(cfgObj);
		rootNode.add(swVersionNode);		
		/* system infor */
		cfgObj = new CfgInfoObject(null, getProperty("SystemInformation"), "XML_TAG_System_Information");
		SysInfoNode = new DefaultMutableTreeNode(cfgObj);
		rootNode.add(SysInfoNode);

		/* controller settings*/
		cfgObj = new CfgInfoObject(null, getProperty("ControllerSetting"), "XML_TAG_Controller_Setting");
		ctlrSettingNode = new DefaultMutableTreeNode(cfgObj);
		rootNode.add(ctlrSettingNode);

		/* physical drive */
		cfgObj = new CfgInfoObject(null, getProperty("PhyDrvInformation"), "XML_TAG_PhysicalDrive_Setting");
		phyDrvInforNode = new DefaultMutableTreeNode(cfgObj);
		rootNode.add(phyDrvInforNode);

		/* logical drive */
		cfgObj = new CfgInfoObject(null, getProperty("LogicalDriveSetting"), "XML_TAG_LogicalDrive_Setting");
		ldSettingNode = new DefaultMutableTreeNode(cfgObj);
		rootNode.add(ldSettingNode);

		/* logical volume detail */
		if ((mainFrame == null) || mainFrame.isKeyShowSupport()) {
			cfgObj = new CfgInfoObject(null, getProperty("LogicalVolumeSetting"), "XML_TAG_LogicalVolume_Setting");
			lvSettingNode = new DefaultMutableTreeNode(cfgObj);
			rootNode.add(lvSettingNode);
		}

		/* channel */
		cfgObj = new CfgInfoObject(null, getProperty("ChannelSetting"), "XML_TAG_Channel_Setting");
		chSettingNode = new DefaultMutableTreeNode(cfgObj);
		rootNode.add(chSettingNode);

		if ((mainFrame == null) || mainFrame.isKeyShowSupport()) {
			/* LUN Filter  */
			cfgObj = new CfgInfoObject(null, getProperty("hostLunMapLunList"), "XML_TAG_Host_Lun_Setting");
			lunSettingNode = new DefaultMutableTreeNode(cfgObj);
			rootNode.add(lunSettingNode);
		}

		// If Not support keyword, should not provide the WWN Alias Management.
		if ((isHasFibre) && getSets("supportLunFilter").equals("true") &&
			((mainFrame == null) || mainFrame.isKeyShowSupport())) {
			/* WWN Alias Setting  */
			cfgObj = new CfgInfoObject(null, getProperty("hostLunMapWWN"), "XML_TAG_WWN_Setting");
			// Needs all three: fibre on the first host channel, the supportLunFilter setting equal
			// to the exact text "true", and keyword support or file input.
			wwnAliasSettingNode = new DefaultMutableTreeNode(cfgObj);
			rootNode.add(wwnAliasSettingNode);
		}

		/* host side parameters */
		cfgObj = new CfgInfoObject(null, getProperty("HostSidePara"), "XML_TAG_HostSide_Setting");
		hostSideParamNode = new DefaultMutableTreeNode(cfgObj);
		rootNode.add(hostSideParamNode);

		/* drive side parameters */
		cfgObj = new CfgInfoObject(null, getProperty("DriveSidePara"), "XML_TAG_DriveSide_Setting");
		drvSideParamNode = new DefaultMutableTreeNode(cfgObj);
		rootNode.add(drvSideParamNode);

		if ((mainFrame == null) || mainFrame.isKeyShowSupport()) {
			/* disk array parameters */
			cfgObj = new CfgInfoObject(null, getProperty("DiskArrayPaneParmeter"), "XML_TAG_DiskArray_Setting");
			diskArrayParamNode = new DefaultMutableTreeNode(cfgObj);
			rootNode.add(diskArrayParamNode);
	
		}

		/* Cache parameters */
		cfgObj = new CfgInfoObject(null, getProperty("CtlrParaPaneCache"), "XML_TAG_CacheParam_Setting");
		cacheParamNode = new DefaultMutableTreeNode(cfgObj);
		rootNode.add(cacheParamNode);

		/* Communication */
		cfgObj = new CfgInfoObject(null, getProperty("cfgParaPaneCommunicate"), "XML_TAG_Communication_Setting");
		communicationSettingNode = new DefaultMutableTreeNode(cfgObj);
		rootNode.add(communicationSettingNode);

		/* Trigger */
		cfgObj = new CfgInfoObject(null, getProperty("cfgParaPaneTrigger"), "XML_TAG_Trigger_Setting");
		triggerNode = new DefaultMutableTreeNode(cfgObj);
		rootNode.add(triggerNode);

		/* Threshold */
		cfgObj = new CfgInfoObject(null, getProperty("cfgParaPaneThreshold"), "XML_TAG_Threshold");
		thresholdNode = new DefaultMutableTreeNode(cfgObj);
		rootNode.add(thresholdNode);

		/* Redundant Setting */
		cfgObj = new CfgInfoObject(null, getProperty("cfgParaPaneRedundant"), "XML_TAG_Redundant_Setting");
		redundantSettingNode = new DefaultMutableTreeNode(cfgObj);
		rootNode.add(redundantSettingNode);

		/* Shutdown */
		cfgObj = new CfgInfoObject(null, getProperty("Shutdown_Configuration"), "XML_TAG_Shutdown_Setting");
		shutdownNode = new DefaultMutableTreeNode(cfgObj);
		rootNode.add(shutdownNode);

		/* Schedule */
		cfgObj = new CfgInfoObject(null, getProperty("configTaskListString"), "XML_TAG_Schedule_Setting");
		scheduleNode = new DefaultMutableTreeNode(cfgObj);
		rootNode.add(scheduleNode);

		/* ISCSI/IQN */
		if (isHasIscsi && ((mainFrame == null) || mainFrame.isKeyShowSupport())) {
			// Added only when some host channel is iSCSI in host mode, under the same keyword
			// rule.
			cfgObj = new CfgInfoObject(null, getProperty("ISCSIIQNList"), "XML_TAG_IQN_Setting");
			iqnNode = new DefaultMutableTreeNode(cfgObj);
			rootNode.add(iqnNode);
		}

		/* Stripe List */
		cfgObj = new CfgInfoObject(null, getProperty("StripeList"), "XML_TAG_Stripe_List_Setting");
		stripeListNode = new DefaultMutableTreeNode(cfgObj);
		rootNode.add(stripeListNode);

		/* Data Service parameters */
		if ((mainFrame == null) || mainFrame.isKeyShowSupport()) {
			// These three depend on feature fields of device, so with no device none of them is
			// added, even when the keyword rule passes.
			if (device != null && device.supportSnapshot) {
				cfgObj = new CfgInfoObject(null, getProperty("DataServiceList"), "XML_TAG_DataService");
				dataServiceParamNode = new DefaultMutableTreeNode(cfgObj);
				rootNode.add(dataServiceParamNode);
			}
	
			/* Volume Copy Service parameters */
			if (device != null && device.isVolCopySupported_EI()) {
				cfgObj = new CfgInfoObject(null, getProperty("VolumeCopyList"), "XML_TAG_VolumeCopy");
				volumeCopyParamNode = new DefaultMutableTreeNode(cfgObj);
				rootNode.add(volumeCopyParamNode);
			}
	
			/* Support media extent */
			if (device != null && device.supportMediaExtentAccess) {
				cfgObj = new CfgInfoObject(null, getProperty("RemoteMediaExtentList"), "XML_TAG_Remote_ME");
				remoteMediaExtentNode = new DefaultMutableTreeNode(cfgObj);
				rootNode.add(remoteMediaExtentNode);
			}
		}
	}

	/**
	 * Fills the category nodes created by setNodeData with fixed sample values; it needs mainFrame
	 * because the channel list and RS-232 settings are read from its current device.
	 */
	private void setDummyTreeData() {
		/* controller settings*/
		ArrayList array = new ArrayList<>(mainFrame.getCurrentDevice().HCs.values());
		DummyChannel selectedChannel = (DummyChannel)array.get(0);
		// Uses the four-argument form with a value between label and tag; the controller, drive,
		// parameter and LAN values here are literal samples, not read from the device.
		cfgObj = new CfgInfoObject(null, "Controller Name:", "DemoCtlr", "XML_TAG_Controller_Name");
		DefaultMutableTreeNode subNode = new DefaultMutableTreeNode(cfgObj);
		ctlrSettingNode.add(subNode);

		cfgObj = new CfgInfoObject(null, "Logo Name:", "ES-U16U G2A2", "XML_TAG_Logo_Name");
		subNode = new DefaultMutableTreeNode(cfgObj);
		ctlrSettingNode.add(subNode);

		cfgObj = new CfgInfoObject(null, "Vendor:", "Demo", "XML_TAG_Vendor_Name");
		subNode = new DefaultMutableTreeNode(cfgObj);
		ctlrSettingNode.add(subNode);

		cfgObj = new CfgInfoObject(null, "Model:", "ES-U16U G2A2", "XML_TAG_Model_Name");
		subNode = new DefaultMutableTreeNode(cfgObj);
		ctlrSettingNode.add(subNode);

		// logical drive detail
		cfgObj = new CfgInfoObject(null, "Logical Drive", "0", "XML_TAG_LogicalDrive");
		// The logical drive node holds ID, RAID level, size and status leaves plus a partition
		// subtree.
		DefaultMutableTreeNode parentNode = new DefaultMutableTreeNode(cfgObj);
		ldSettingNode.add(parentNode);

		cfgObj = new CfgInfoObject(null, "Logical Drive ID:", "3ADD9DE1", "XML_TAG_LogicalDrive_ID");
		subNode = new DefaultMutableTreeNode(cfgObj);
		parentNode.add(subNode);

		cfgObj = new CfgInfoObject(null, "RAID Level:", "RAID 5", "XML_TAG_LogicalDrive_RaidLevel");
		subNode = new DefaultMutableTreeNode(cfgObj);
		parentNode.add(subNode);

		cfgObj = new CfgInfoObject(null, "Size:", "8000MB", "XML_TAG_LogicalDrive_Size");
		subNode = new DefaultMutableTreeNode(cfgObj);
		parentNode.add(subNode);

		cfgObj = new CfgInfoObject(null, "Status:", "Good", "XML_TAG_LogicalDrive_Status");
		subNode = new DefaultMutableTreeNode(cfgObj);
		parentNode.add(subNode);

		cfgObj = new CfgInfoObject(null, "Partition", "", "XML_TAG_Partition_Setting");		// parent node
		// Keeps the logical drive node so the partition node nests under it; parentNode then
		// points at the partition node, and both partitions' index, offset and size leaves sit
		// flat under that one node.
		DefaultMutableTreeNode logicalDriveNode = parentNode;
		parentNode = new DefaultMutableTreeNode(cfgObj);
		logicalDriveNode.add(parentNode);

		cfgObj = new CfgInfoObject(null, "Index:", "0", "XML_TAG_Partition_Index");
		subNode = new DefaultMutableTreeNode(cfgObj);
		parentNode.add(subNode);

		cfgObj = new CfgInfoObject(null, "Offset(MB):", "0", "XML_TAG_Partition_Offset");
		subNode = new DefaultMutableTreeNode(cfgObj);
		parentNode.add(subNode);

		cfgObj = new CfgInfoObject(null, "Size(MB):", "5000", "XML_TAG_Partition_Size");
		subNode = new DefaultMutableTreeNode(cfgObj);
		parentNode.add(subNode);

		cfgObj = new CfgInfoObject(null, "Index:", "1", "XML_TAG_Partition_Index");
		subNode = new DefaultMutableTreeNode(cfgObj);
		parentNode.add(subNode);

		cfgObj = new CfgInfoObject(null, "Offset(MB):", "5000", "XML_TAG_Partition_Offset");
		subNode = new DefaultMutableTreeNode(cfgObj);
		parentNode.add(subNode);

		cfgObj = new CfgInfoObject(null, "Size(MB):", "3000", "XML_TAG_Partition_Size");
		subNode = new DefaultMutableTreeNode(cfgObj);
		parentNode.add(subNode);

		// host side parameter dummy data
		cfgObj = new CfgInfoObject(null, "Max Queue I/O Count:", "256", "XML_TAG_HostSide_MaxIoCount");
		subNode = new DefaultMutableTreeNode(cfgObj);
		hostSideParamNode.add(subNode);

		cfgObj = new CfgInfoObject(null, "LUNs per Host SCSI ID:", "8", "XML_TAG_HostSide_LunsPerID");
		subNode = new DefaultMutableTreeNode(cfgObj);
		hostSideParamNode.add(subNode);

		// has Network only authentication, jumbo frame
		if (isHasIscsi) {
			// The CHAP and jumbo frame entries appear only when setNodeData set isHasIscsi.
			cfgObj = new CfgInfoObject(null, "Login Authentication with CHAP:", "Disable", "XML_TAG_HostSide_LoginAuth");
			subNode = new DefaultMutableTreeNode(cfgObj);
			hostSideParamNode.add(subNode);

			cfgObj = new CfgInfoObject(null, "Jumbo Frames:", "Disable", "XML_TAG_HostSide_JumboFrames");
			subNode = new DefaultMutableTreeNode(cfgObj);
			hostSideParamNode.add(subNode);
		}

		cfgObj = new CfgInfoObject(null, "Disk Access Delay Time:", "25 sec", "XML_TAG_DriveSide_DelayTime");
		subNode = new DefaultMutableTreeNode(cfgObj);
		drvSideParamNode.add(subNode);

		cfgObj = new CfgInfoObject(null, "Periodic Drive Check Time:", "1 sec", "XML_TAG_DriveSide_DriveCheckPeriod");
		subNode = new DefaultMutableTreeNode(cfgObj);
		drvSideParamNode.add(subNode);

		cfgObj = new CfgInfoObject(null, "Periodic SAF-TE and SES Device Check Time:", "30 sec", "XML_TAG_DriveSide_DeviceCheckPeriod");
		subNode = new DefaultMutableTreeNode(cfgObj);
		drvSideParamNode.add(subNode);

		cfgObj = new CfgInfoObject(null, "Periodic Auto-Detect Failure Drive Swap Check Time:", "5 sec", "XML_TAG_DriveSide_SwapCheckPeriod");
		subNode = new DefaultMutableTreeNode(cfgObj);
		drvSideParamNode.add(subNode);

		cfgObj = new CfgInfoObject(null, "Auto-Assign Global Spare Drive:", "Enabled", "XML_TAG_DriveSide_AutoAssignGlobal");
		subNode = new DefaultMutableTreeNode(cfgObj);
		drvSideParamNode.add(subNode);

		/* disk array pane parameter */
		cfgObj = new CfgInfoObject(null, "Rebuild Priority:", "Low", "XML_TAG_DiskArray_Priority");
		subNode = new DefaultMutableTreeNode(cfgObj);
		diskArrayParamNode.add(subNode);

		cfgObj = new CfgInfoObject(null, "Verification on LD Initialization Writes:", "Disabled", "XML_TAG_DiskArray_InitialWrite");
		subNode = new DefaultMutableTreeNode(cfgObj);
		diskArrayParamNode.add(subNode);

		cfgObj = new CfgInfoObject(null, "Verification on LD Rebuild Writes:", "Disabled", "XML_TAG_DiskArray_RebuildWrite");
		subNode = new DefaultMutableTreeNode(cfgObj);
		diskArrayParamNode.add(subNode);

		cfgObj = new CfgInfoObject(null, "Verification on Normal Drive Writes:", "Disabled", "XML_TAG_DiskArray_NormalWrite");
		subNode = new DefaultMutableTreeNode(cfgObj);
		diskArrayParamNode.add(subNode);

		cfgObj = new CfgInfoObject(null, "Verification on Maximum Drive Response Timeout (ms):", "Disabled", "XML_TAG_DiskArray_ResponseTimeout");
		subNode = new DefaultMutableTreeNode(cfgObj);
		diskArrayParamNode.add(subNode);

		/* cache parameters pane */
		cfgObj = new CfgInfoObject(null, "Write-Back cache:", "Enabled", "XML_TAG_CacheParam_WritePolicy");
		subNode = new DefaultMutableTreeNode(cfgObj);
		cacheParamNode.add(subNode);

		cfgObj = new CfgInfoObject(null, "Optimization for I/O:", "Sequantial", "XML_TAG_CacheParam_OptimizeOption");
		subNode = new DefaultMutableTreeNode(cfgObj);
		cacheParamNode.add(subNode);

		// Communication
		Vector temp = mainFrame.getCurrentDevice().ctlrParameter.getRs232Parameter();
		for (int i = 0; i < temp.size(); i++)
		{
			int[] tmpRs232 = (int[])temp.elementAt(i);

			// Ports are numbered from 1, so vector element 0 appears as 1.
			cfgObj = new CfgInfoObject(null, getProperty("COM"), Integer.toString(i + 1),"XML_TAG_Communication_Rs232");
			DefaultMutableTreeNode rs232SubNode = new DefaultMutableTreeNode(cfgObj);
			communicationSettingNode.add(rs232SubNode);

			// Baud rate is 300 × 2^n; e.g. tmpRs232[1] = 5 gives 32 × 300 = 9600, and the cast
			// truncates the double result.
			cfgObj = new CfgInfoObject(null, getProperty("cfgParaPaneBaudRate") + ":",
									Integer.toString((int )(Math.pow(2.0, (double)tmpRs232[1]) * 300.0)), "XML_TAG_Communication_Rs232_Baudrate");
			subNode = new DefaultMutableTreeNode(cfgObj);
			rs232SubNode.add(subNode);

			// Any value other than 0 counts as enabled.
			cfgObj = new CfgInfoObject(null, getProperty("cfgParaPaneTermEmu") + ":",
									((tmpRs232[0] == 0) ? getProperty("Disabled") : getProperty("Enabled")), "XML_TAG_Communication_Rs232_Emulation");
			subNode = new DefaultMutableTreeNode(cfgObj);
			rs232SubNode.add(subNode);
		}

		cfgObj = new CfgInfoObject(null, "LAN:", "0", "XML_TAG_Communication_Lan");
		DefaultMutableTreeNode lanSubNode = new DefaultMutableTreeNode(cfgObj);
		communicationSettingNode.add(lanSubNode);

		cfgObj = new CfgInfoObject(null, "Mac Address:", "00:D0:23:04:B3:63", "XML_TAG_Communication_Lan_MacAddr");
		subNode = new DefaultMutableTreeNode(cfgObj);
		lanSubNode.add(subNode);

		cfgObj = new CfgInfoObject(null, "Mode:", "Static", "XML_TAG_Communication_Lan_Mode");
		subNode = new DefaultMutableTreeNode(cfgObj);
		lanSubNode.add(subNode);

		cfgObj = new CfgInfoObject(null, "IP Address:", "192.168.199.249", "XML_TAG_Communication_Lan_IpAddr");
		subNode = new DefaultMutableTreeNode(cfgObj);
		lanSubNode.add(subNode);

		cfgObj = new CfgInfoObject(null, "Sub-Netmask:", "255.255.0.0", "XML_TAG_Communication_Lan_SubMask");
		subNode = new DefaultMutableTreeNode(cfgObj);
		lanSubNode.add(subNode);

		cfgObj = new CfgInfoObject(null, "Gateway:", "192.168.1.254", "XML_TAG_Communication_Lan_Gateway");
		subNode = new DefaultMutableTreeNode(cfgObj);
		lanSubNode.add(subNode);

		// LUN Filter Tree
		if (isHasFibre && getSets("supportLunFilter").equals("true")) {

			// Uses the same fibre and supportLunFilter tests as the WWN alias category, but not
			// the keyword rule.
			setWWNnameTreeNodeData();
		}

		// assign dummy map for channel to host lun tree
		setChannelTreeNodeDataWithHostLunMap();
	}

}
