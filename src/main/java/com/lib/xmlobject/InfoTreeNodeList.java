/*
 * Builds a Swing tree of read-only configuration sections for one storage device under a
 * caller-supplied root node, wrapping each displayed value in a CfgInfoObject. Construction stores
 * the device, frame and property sets, then setNodeData and, for a device-backed instance,
 * setRealTreeData fill the sections in a fixed order. Some sections are gated by support flags,
 * device capabilities and MainFrame.isKeyShowSupport. License data is first flattened into
 * per-license lists of "label=value" strings, then parsed back into one child node per license
 * type with count and expiry children.
 */
package com.lib.xmlobject;

import jalterix.Device;
import java.util.ArrayList;
import java.util.Properties;
import javax.swing.tree.DefaultMutableTreeNode;
import veltevan.MainFrame;
import veltevan.message.JOptionPanel;
import jalterix.data.Channel;
import java.util.Vector;
import veltevan.DummyChannel;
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
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import tool.Tool;
import tool.UnicodeProperties;
import jalterix.AgentException;
import jalterix.EIException;
import jalterix.data.LogicalDrive;
import jalterix.data.LogicalVolume;
import jalterix.dataService.BAT;
import jalterix.dataService.SAS;
import java.util.Collection;
import veltevan.DummyLD;
import veltevan.DummyLV;
import jalterix.data.LunPackage;
import java.util.Collections;
import veltevan.DummyFilter;
import veltevan.DummySCSIID;
import veltevan.channel.ChannelComparator;
import jalterix.data.PAGE61;
import java.util.HashMap;
import jalterix.data.ValidValueList;
import jalterix.SAFTE.TemperatureSensor;
import jalterix.SAFTE.VoltageSensor;
import jalterix.data.IscsiIQN;
import jalterix.data.MediaScanScheduleDescriptor;
import jalterix.data.ScheduleDescriptor;
import jalterix.dataService.BAS;
import jalterix.dataService.SASMediaExtent;
import veltevan.DummyBAS;
import veltevan.DummyBAT;
import veltevan.DummySAS;
import veltevan.DummySASMediaExtent;
import jalterix.data.RemoteMediaExtent;
import jalterix.dataService.SMP;
import jalterix.dataService.SMS;
import veltevan.tool.ToolLib;
import jalterix.dataService.ExtendedHostInfo;
import jalterix.dataService.MediaExtentId;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import ndmp.data.Schedule;
import veltevan.DummyWWName;
import veltevan.SetTextCall;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import jalterix.message.SetPageData;
import jalterix.data.HostSideValidValueList;
import java.util.StringTokenizer;

public class InfoTreeNodeList implements SetTextCall {

	/**
	 * Software type handed to both constructors and kept in currentSWType; Unknown is the field
	 * default.
	 */
	public enum SWType{
    	Unknown,
    	EonstorDS,
    };

	MainFrame mainFrame = null;
	Device device = null;
	/**
	 * sets, property and fwDef are assigned only by the device constructor; the MainFrame
	 * constructor leaves them null.
	 */
	Properties sets = null;
	Properties property = null;
	Properties fwDef = null;
	JOptionPanel msg;
	/**
	 * Shared scratch field reassigned for every node built, so after any builder runs it holds
	 * only the last CfgInfoObject made.
	 */
	CfgInfoObject cfgObj;
	DefaultMutableTreeNode rootNode;

	/**
	 * Section nodes are kept as fields so a rebuild can find the old node; setLicenseInfoData uses
	 * licenseInfoNode this way to detach the previous section before adding a new one.
	 */
	DefaultMutableTreeNode SysInfoNode;
	DefaultMutableTreeNode phyDrvInforNode;
	DefaultMutableTreeNode ctlrSettingNode;
	DefaultMutableTreeNode ldSettingNode;
	DefaultMutableTreeNode lvSettingNode;
	DefaultMutableTreeNode chSettingNode;
	DefaultMutableTreeNode communicationSettingNode;
	DefaultMutableTreeNode hostSideParamNode;
	DefaultMutableTreeNode drvSideParamNode;
	DefaultMutableTreeNode diskArrayParamNode;
	DefaultMutableTreeNode cacheParamNode;
	DefaultMutableTreeNode triggerNode;
	DefaultMutableTreeNode thresholdNode;
	DefaultMutableTreeNode shutdownNode;
	DefaultMutableTreeNode scheduleNode;
	DefaultMutableTreeNode iqnNode;
	DefaultMutableTreeNode stripeListNode;
	DefaultMutableTreeNode swVersionNode;
	DefaultMutableTreeNode dataServiceParamNode;
	DefaultMutableTreeNode volumeCopyParamNode;
	DefaultMutableTreeNode remoteMediaExtentNode;
	DefaultMutableTreeNode licenseInfoNode;
	DefaultMutableTreeNode lunSettingNode;
	DefaultMutableTreeNode redundantSettingNode;
	DefaultMutableTreeNode wwnAliasSettingNode;

	/**
	 * Support flags start true and presence flags start false; setRealTreeData reads isHasFibre
	 * and isHasIscsi to decide whether the WWN and IQN sections are built.
	 */
	boolean supportSAFTEckPeriod = true;
	boolean supportSpinDown = true;
	boolean supportPowerSaving = true;
	boolean isHasFibre = false;
	boolean isHasIscsi = false;
	boolean isHostFC4G = false;
	boolean isSATADrvCh = false;
	static final String v4Zero = "0.0.0.0";
	static final String v6Zero = "0:0:0:0:0:0:0:0";
	SWType currentSWType = SWType.Unknown;

	/**
	 * Runs only setNodeData; device stays null, so the device-backed sections are left for
	 * initTreeData to fill.
	 */
	public InfoTreeNodeList(MainFrame targetMainFrame, DefaultMutableTreeNode root, SWType aSWType){
		mainFrame = targetMainFrame;
		rootNode = root;
		msg = mainFrame.msg;
		currentSWType = aSWType;
		setNodeData();
	}

	/**
	 * mainFrame stays null here, and setRealTreeData treats a null frame as if key-show support
	 * were on, so every section gated only by that check is built.
	 */
	public InfoTreeNodeList(Device target_device, DefaultMutableTreeNode root, Properties comprop, Properties prop, Properties firmwareDefault, SWType aSWType){
		device = target_device;
		rootNode = root;
		sets = comprop;
		property = prop;
		fwDef = firmwareDefault;
		currentSWType = aSWType;
		setNodeData();
		setRealTreeData();
	}

	/**
	 * Dereferences mainFrame, so it needs an instance made with the MainFrame constructor; dummy
	 * mode replaces the whole real build.
	 */
	public void initTreeData(){
		if(mainFrame.dummyMode){
			setNodeData();
			setDummyTreeData();
		}
		else{
			setNodeData();
			setRealTreeData();
		}
	}

    /**
     * Sections are appended to the root in call order, which fixes their display order; moving a
     * call moves its section.
     */
    private void setRealTreeData(){//原始沒有Dummy的情況
    	setSwVeriosnNodeData();
    	setSysInfoTreeNodeData(false);
    	setControllerTreeNodeData();
    	setPhysicalDriveTreeNodeData();
    	setLogicalDriveTreeNodeData();
    	if(mainFrame == null || mainFrame.isKeyShowSupport()){
	    	setLogicalVolumeTreeNodeData();
    	}
    	setChannelTreeNodeDataWithHostLunMap();
		// The fibre flag is read only after the channel step and all earlier steps have run, and
		// the LUN-filter setting must be the exact string "true".
		if(isHasFibre && getSets("supportLunFilter").equals("true")
		   && (mainFrame == null || mainFrame.isKeyShowSupport()) )
			setWWNnameTreeNodeData();
    	setHostSideTreeNodeData();
    	setDriveSideTreeNodeData();
    	if(mainFrame == null || mainFrame.isKeyShowSupport()){
	    	setDiskArrayTreeNodeData();
    	}
    	setCacheParameterNodeData();
    	setCommunicationNodeData();
    	setTriggerNodeData();
    	setThresholdNodeData();
    	setRedundantNodeData();
    	setShutdownNodeData();
    	setScheduleNodeData();
    	if(isHasIscsi && (mainFrame == null || mainFrame.isKeyShowSupport()) )
	    	setIqnNodeData();
	    setStripeListNodeData();
	    // Data-service nodes need three things together: the enableSANWatch setting, the device
	    // snapshot flag and key-show support or a null frame.
	    if(getSets("enableSANWatch").equals("true") && device.supportSnapshot && (mainFrame == null || mainFrame.isKeyShowSupport())){
	    	setDataServiceNodeData();
	    }
	    if(device.isVolCopySupported_EI() && (mainFrame == null || mainFrame.isKeyShowSupport())){
	    	setVolumeVopyNodeData();
	    }
	    if(device.supportMediaExtentAccess && (mainFrame == null || mainFrame.isKeyShowSupport())){
	    	setRemoteMediaExtentNodeData();
	    }
    }

	/**
	 * Rebuilds only the system-information section, passing false as the full build does.
	 */
	private void setExtraNodeData(){
		setSysInfoTreeNodeData(false);
	}


	/**
	 * Builds the display entries of one license: its type and, unless hidden, its due-to-expire value.
	 * Returns null when the license is not supported.
	 */
	public ArrayList getGeneralLicenseStrings(boolean isSupport, int deadline, String licenseTypeString, boolean transLink){
		// The returned list has a fixed layout: index 0 is "LicenseType=<name>" and index 1, if
		// present, is "DueToExpire=<value>"; callers insert counts at index 1 and
		// setLicenseInfoData parses by size.
		String status = "";
		String expire = "";
		String dueToExpire = "";
		if(!isSupport)
			return null;

		status = getProperty("LicenseStatus_Installed");
		// 0 and 65533 to 65535 are status codes, and any other value is a day count, e.g. 30 gives
		// "30 " followed by the Days text.
		if(deadline == 0)
			expire = getProperty("Never");
		else if(deadline == 65533)
			expire = getProperty("ExpiredButStillAllow");
		else if(deadline == 65534)
			expire = getProperty("Expired");
		else if(deadline == 65535)
			expire = getProperty("NotAvailible");
		else
			expire = Integer. toString(deadline) + " " + getProperty("Days");

		ArrayList arrList = new ArrayList();
		arrList.add(getProperty("LicenseType")+"="+getProperty(licenseTypeString));
		// With transLink set and deadline 65535 the expiry entry is dropped, leaving a one-element
		// list.
		if(!transLink || deadline!=65535)									//是否transLink&NotAvailible?再決定是否加入dueToExpire
			arrList.add(getProperty("DueToExpire")+"="+expire);
		return arrList;
	}

	/**
	 * A null list (unsupported license) is ignored, so callers can chain this straight after
	 * getGeneralLicenseStrings.
	 */
	public void insertCountEntryPerPoolVolume(ArrayList arrList, int idx, String title, int each_pool, int each_volume, boolean isSnapshot){
		if(arrList==null)
			return;

		String description1 = "Volume";
		String description2 = "Pool";
		if(isSnapshot){
			description2 = "Pool";
		}
		// DS devices label the two counts Partition and Subsystem instead of Volume and Pool.
		if(device.isDS()){
			description1 = "Partition";
			description2 = "Subsystem";
			if(isSnapshot){
				description2 = "Subsystem";
			}
		}

		// Counts of zero or less are left out. For example, pool 2048 and volume 256 give "title
		// (Volume/Pool)=256/2K"; if both are non-positive nothing is inserted and the list keeps
		// size 2.
		if(each_pool > 0 && each_volume > 0){
			arrList.add(idx, title+" ("+description1+"/"+description2+")"+"="+transformNumberToKMG(each_volume)+"/"+transformNumberToKMG(each_pool));
		}
		else if(each_pool > 0){
			arrList.add(idx, title+" ("+description2+")"+"="+transformNumberToKMG(each_pool));
		}
		else if(each_volume > 0){
			arrList.add(idx, title+" ("+description1+")"+"="+transformNumberToKMG(each_volume));
		}
	}

	/**
	 * Convert the digital number above to K/M/G unit.
	 */
	public String transformNumberToKMG(int num){
		// Each shift divides by 1024 and truncates, e.g. 3000000 exceeds 2^20, and 3000000>>20 is
		// 2, giving "2M"; 2048 gives "2K".
		if(num>1073741824){						// over 2^30, convert to G
			return (num>>(10*3))+"G";
		}
		else if(num > 1048576){				// over 2^20, convert to M
			return (num>>(10*2))+"M";
		}
		else if(num > 1024){				// over 2^10, convert to K
			return (num>>10)+"K";
		}
		else{
			return num+"";
		}
	}

	/**
	 * Negative values are skipped; zero is still inserted as "title=0".
	 */
	public void insertCountEntry(ArrayList arrList, int idx, String title, int value){
		if(arrList==null || value < 0)
			return;
		arrList.add(idx, title+"="+transformNumberToKMG(value));
	}

	private void setLicenseInfoData(int[] supportFlag){
		try{
			// On the first call licenseInfoNode is null and the remove throws; the exception is
			// swallowed so the section is always rebuilt fresh at the end of the root.
			rootNode.remove(licenseInfoNode);
		}catch(Exception e){}
		cfgObj = new CfgInfoObject(null, getProperty("LicenseInfoList"), "XML_TAG_LICENSE_INFO");
		licenseInfoNode = new DefaultMutableTreeNode(cfgObj);
		rootNode.add(licenseInfoNode);
		licenseInfoNode.removeAllChildren();

		ArrayList dshuffleList = new ArrayList();
		ArrayList dshuffleLicenseList;
		String dueToExpire = "";
		// Legacy path for dummy key type 0 or devices without the new license scheme: only an MPIO
		// entry is built, and it is added only when supported and not at code 65535.
		if(device.dummyKeyType == 0 || !device.isSupportNewLicenseType()){
			dshuffleLicenseList = new ArrayList();
			dshuffleLicenseList.add(getProperty("LicenseType")+"="+getProperty("LicenseType_MPIO"));

			if(device.isEonpathSupport()){
				if(device.getEonpathExpireDay() == 0)
					dueToExpire = getProperty("Never");
				else if(device.getEonpathExpireDay() == 65533)
					dueToExpire = getProperty("ExpiredButStillAllow");
				else if(device.getEonpathExpireDay() == 65534)
					dueToExpire = getProperty("Expired");
				else if(device.getEonpathExpireDay() == 65535)
					dueToExpire = getProperty("NotAvailible");
				else
					dueToExpire = Integer.toString(device.getEonpathExpireDay()) + " " + getProperty("Days");
			}
			else
				dueToExpire = getProperty("NotAvailible");
			// if transparent_link(65535), no display
			if(device.isEonpathSupport() && device.getEonpathExpireDay() != 65535){
				dshuffleLicenseList.add(getProperty("LicenseStatus") +"="+ ((device.isEonpathSupport()) ? getProperty("LicenseStatus_Installed") : getProperty("LicenseStatus_NotInstalled")));
				dshuffleLicenseList.add(getProperty("DueToExpire")+"="+dueToExpire);
				dshuffleList.add(dshuffleLicenseList);
			}
		}
		else{
			// One slot per license type in fixed display order; unsupported types stay null and
			// are dropped at the copy step below.
			ArrayList[] aList = new ArrayList[12];

			// MPIO
			aList[0] = getGeneralLicenseStrings(device.isEonpathSupport(), device.getEonpathExpireDay(), "LicenseType_MPIO", false);

			// Thin Provision
			aList[1] = getGeneralLicenseStrings(device.isThinProvisionSupport(), device.getThinProvisionExpireDay(), "licenseThinProvision", false);

			// Snapshot
			aList[2] = getGeneralLicenseStrings(device.isSnapshotSupport(), device.getSnapshotExpireDay(), "licenseSnapshot", false);
			// Inserting at index 1 puts the count between the type and expiry entries, giving the
			// size-3 layout parsed below.
			insertCountEntryPerPoolVolume(aList[2], 1, getProperty("licenseSnapshotImageAmount"), device.maxSnapshotCountPerPool(), device.maxSnapshotCountPerVolume(), true);

			// Scale Out
			aList[3] = getGeneralLicenseStrings(device.isMultiSystemVirtualVolumeSupport(), device.getVirtualVolumeExpireDay(), "licenseScaleOut", false);
			// On DS devices a scale-out count of exactly 1 is not listed as a count; the block
			// below replaces it with a not-supported status.
			if(!device.isDS() || device.maxScaleOutCount() != 1)
				insertCountEntry(aList[3], 1, getProperty("licenseScaleOutSize"), device.maxScaleOutCount());

			// Volume Copy
			aList[4] = getGeneralLicenseStrings(device.isVolCopySupport(), device.getVolCopyMirrorExpireDay(), "licenseVolumeCopy", false);
			insertCountEntryPerPoolVolume(aList[4], 1, getProperty("licenseVolumeMirrorAmount"), device.maxVolCopyCountPerPool(), device.maxVolCopyCountPerVolume(), false);

			// Volume Mirror
			aList[5] = getGeneralLicenseStrings(device.isVolMirrorSupport(), device.getVolCopyMirrorExpireDay(), "licenseVolumeMirror", false);
			insertCountEntryPerPoolVolume(aList[5], 1, getProperty("licenseVolumeMirrorAmount"), device.maxVolMirrorCountPerPool(), device.maxVolMirrorCountPerVolume(), false);

			// Remote Replication (sync)
			aList[6] = getGeneralLicenseStrings(device.isRemoteSyncSupport(), device.getRemoteReplicationExpireDay(), "licenseRemoteSync", false);
			insertCountEntryPerPoolVolume(aList[6], 1, getProperty("licenseVolumeMirrorAmount"), device.maxRemoteSyncPairCountPerPool(), device.maxRemoteSyncPairCountPerVolume(), false);

			// Remote Replication (async)
			aList[7] = getGeneralLicenseStrings(device.isRemoteAsyncSupport(), device.getRemoteReplicationExpireDay(), "licenseRemoteAsync", false);
			insertCountEntryPerPoolVolume(aList[7], 1, getProperty("licenseVolumeMirrorAmount"), device.maxRemoteAsyncPairCountPerPool(), device.maxRemoteAsyncPairCountPerVolume(), false);

			// Async Compression
			aList[8] = getGeneralLicenseStrings(device.isAsyncCompressionSupport(), device.getRemoteReplicationExpireDay(), "licenseCompression", false);

			// Storage Tiering
			aList[9] = getGeneralLicenseStrings(device.isStorageTieringSupport(), device.getStorageTieringExpireDay(), "licenseStorageTiering", false);

			// De-Duplication
			aList[10] = getGeneralLicenseStrings(device.isDataDeduplicationSupport(), device.getDataDeduplicationExpireDay(), "licenseDeduplication", false);

			// Max JBOD Enclosure
			aList[11] = getGeneralLicenseStrings(device.isJBODSupport(), device.getJBODExpireDay(), "licenseMaxJBOD", true);
			// For JBOD the count is inserted even when the transLink rule removed the expiry
			// entry, so that list ends up with size 2.
			insertCountEntry(aList[11], 1, getProperty("licenseMaxJBODSize"), device.maxJBODCount());

			// On DS devices with a scale-out count of 1, show scale-out as not supported
	        if(device.isDS() && device.maxScaleOutCount()==1 && aList[3]!=null){
	        	// Removes the expiry entry at index 1 and appends a status entry, so the list
	        	// stays at size 2 and the value is shown under the due-to-expire child.
	        	if(aList[3].size()>=2)
	        		aList[3].remove(1);
	        	aList[3].add(getProperty("StatusLabel")+"="+getProperty("NotSupport"));
	        }

			// Copies non-null lists only, keeping the slot order of aList.
			for(ArrayList aLicenses : aList){
				if(aLicenses != null)
					dshuffleList.add(aLicenses);
			}
		}

		// One node per license type, with its count and due-to-expire entries as children
		for(int i=0; i<dshuffleList.size(); i++){
			// Each entry must be "label=value"; split("=")[1] takes the text after the first '=',
			// so element 0 yields the license type name.
			cfgObj = new CfgInfoObject(null, getProperty("LicenseType")+":", ((String)((ArrayList)dshuffleList.get(i)).get(0)).split("=")[1], "XML_TAG_LICENSE_TYPE");
			DefaultMutableTreeNode licenseTypeNode = new DefaultMutableTreeNode(cfgObj);
			licenseInfoNode.add(licenseTypeNode);

			// Size 2 means type plus one more entry, shown as due-to-expire; a one-element list
			// gets just the type node.
			if(((ArrayList)dshuffleList.get(i)).size()==2){
				cfgObj = new CfgInfoObject(null, getProperty("LicenseDueToExpire")+":", ((String)((ArrayList)dshuffleList.get(i)).get(1)).split("=")[1], "XML_TAG_LICENSE_DueToExpire");
				licenseTypeNode.add(new DefaultMutableTreeNode( cfgObj ));
			}
			else if(((ArrayList)dshuffleList.get(i)).size()==3){
				String tmpString = "";
				String cfgTagName = "";
				// Per-pool/volume labels are matched with startsWith because a
				// "(Volume/Pool)"-style suffix is appended; snapshot is tested before the shared
				// mirror label.
				if(((String)((ArrayList)dshuffleList.get(i)).get(1)).split("=")[0].startsWith(getProperty("licenseSnapshotImageAmount"))){
					tmpString = ((String)((ArrayList)dshuffleList.get(i)).get(1)).split("=")[0];
					cfgTagName = "XML_TAG_LICENSE_ImageAmount";
				}
				else if(getProperty("licenseScaleOutSize").equalsIgnoreCase(((String)((ArrayList)dshuffleList.get(i)).get(1)).split("=")[0])){
					tmpString = getProperty("licenseScaleOutSize");
					cfgTagName = "XML_TAG_LICENSE_ScaleOutNumber";
				}
				else if(((String)((ArrayList)dshuffleList.get(i)).get(1)).split("=")[0].startsWith(getProperty("licenseVolumeMirrorAmount"))){
					tmpString = ((String)((ArrayList)dshuffleList.get(i)).get(1)).split("=")[0];
					cfgTagName = "XML_TAG_LICENSE_PairAmount";
				}
				else if(getProperty("licenseMaxJBODSize").equalsIgnoreCase(((String)((ArrayList)dshuffleList.get(i)).get(1)).split("=")[0])){
					tmpString = getProperty("licenseMaxJBODSize");
					cfgTagName = "XML_TAG_LICENSE_MaxJBODSize";
				}
				// If no label matches, the child gets an empty label prefix and an empty tag name.
				cfgObj = new CfgInfoObject(null, tmpString+":", ((String)((ArrayList)dshuffleList.get(i)).get(1)).split("=")[1], cfgTagName);
				licenseTypeNode.add(new DefaultMutableTreeNode( cfgObj ));

				cfgObj = new CfgInfoObject(null, getProperty("LicenseDueToExpire")+":", ((String)((ArrayList)dshuffleList.get(i)).get(2)).split("=")[1], "XML_TAG_LICENSE_DueToExpire");
				licenseTypeNode.add(new DefaultMutableTreeNode( cfgObj ));
			}
		}
	}

	/*
	 * Builds a Swing tree of configuration categories for a storage device, where each node wraps a
	 * CfgInfoObject pairing a display label with an XML tag string. The data comes either from the
	 * device currently mounted in mainFrame or from a Device loaded from a disk file, and setNodeData
	 * tells the two apart by which of those fields is set. setNodeData first derives four channel
	 * flags, then clears rootNode and adds the category nodes in a fixed order, skipping some
	 * according to those flags, keyword support and device features. setDummyTreeData then fills those
	 * category nodes with sample leaves, so it must run after setNodeData.
	 */

	/**
	 * Holds every category node in a field so later code can attach child entries straight to a
	 * category without searching the tree.
	 */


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
		ArrayList diskArray = device.dataManager.getEIObjects(DataManager.DISKS);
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

	/*
	 * Builds Swing tree nodes that describe a storage device's logical drives and logical volumes,
	 * each node wrapping a CfgInfoObject made of an optional source object, a localized label, a value
	 * string and a tag string. Two refill methods clear their settings node, then hang one node per
	 * drive or volume under it, each with attribute leaves and a partition node. Data comes from one
	 * of three sources: SAS pools when the type is EonstorDS, the main frame's current device when a
	 * main frame is set, or else the device's data manager. The shared cfgObj field is overwritten for
	 * every node built, so it only ever holds the last one.
	 */

	/**
	 * Holds the state that picks a data source and the two parent nodes that the refill methods
	 * rebuild; the settings nodes must be assigned before either method is called, or
	 * removeAllChildren throws a NullPointerException.
	 */


	/**
	 * Rebuilds the logical drive nodes, either from the main frame's current
	 * device or, without a main frame, from the device's data manager.
	 */
	public void setLogicalDriveTreeNodeData() {
		// Clearing first makes repeated calls replace the drive nodes rather than add duplicates.
		ldSettingNode.removeAllChildren();

		long xferSize = 0;
		long startLBA = 0;
		ArrayList partList = null;
		Vector vec = null;

		if (mainFrame != null) {
			DefaultMutableTreeNode tempNode = null;

			// Iterates the values of the current device's LD map, so drive order follows that
			// map's iteration order.
			for (DummyLD ld : (Collection<DummyLD>) mainFrame.getCurrentDevice().LDs.values()) {
				cfgObj = new CfgInfoObject(ld,
						getProperty("LogicalDrive"), ld.getIdString(),
						"XML_TAG_LogicalDrive");
				// The drive node keeps the DummyLD itself as its CfgInfoObject source, while the
				// leaf nodes below pass null.
				DefaultMutableTreeNode ldNode = new DefaultMutableTreeNode(cfgObj);
				ldSettingNode.add(ldNode);
			    
				// set RAID Level
				cfgObj = new CfgInfoObject(
						null,
						getProperty("arrayLdInfoPanel_LdListTableHeader_RaidLevel") + ":",
						ld.getRaidLvString(), "XML_TAG_LogicalDrive_RaidLevel");
				tempNode = new DefaultMutableTreeNode(cfgObj);
				ldNode.add(tempNode);
				
				// set Size
				cfgObj = new CfgInfoObject(
						null,
						getProperty("SizeWithUnitLabel_MB") + ":",
						Long.toString(ld.getSize()),
						"XML_TAG_LogicalDrive_Size");
				tempNode = new DefaultMutableTreeNode(cfgObj);
				ldNode.add(tempNode);
				
				// set Controller assignment
				cfgObj = new CfgInfoObject(
						null,
						getProperty("ControllerAssignment_Label") + ":",
						getCtlrAssignItem(ld.getAssign()),
						"XML_TAG_LogicalVolume_Assignment");
				tempNode = new DefaultMutableTreeNode(cfgObj);
				ldNode.add(tempNode);
			    
				//set Status
				cfgObj = new CfgInfoObject(
						null,
						getProperty("arrayLdInfoPanel_LdListTableHeader_Status") + ":",
						ld.getStatusString(),
						"XML_TAG_LogicalDrive_Status");
				tempNode = new DefaultMutableTreeNode(cfgObj);
				ldNode.add(tempNode);
			    
				xferSize = 0;
				startLBA = 0;

				long value;

				// Each entry is a partition size in MB whose string form must parse as a long; a
				// non-numeric entry throws NumberFormatException out of the whole method.
				partList = ld.getPartition();

				cfgObj = new CfgInfoObject(null,
						getProperty("partitionPanelLabel"), "",
						"XML_TAG_Partition_Setting");
				// Partitions are flattened under this node as three consecutive children each
				// (index, offset, size), so partition x sits at child positions 3x to 3x+2.
				DefaultMutableTreeNode partitionNode = new DefaultMutableTreeNode(cfgObj);
				ldNode.add(partitionNode);

				for (int x = 0; x < partList.size(); x++) {
					value = Long.parseLong(partList.get(x).toString()); // unit
																	// "1 MB"
					DefaultMutableTreeNode pNode;

					cfgObj = new CfgInfoObject(
							null,
							getProperty("partitionPanelPartIndex") + ":",
							Integer.toString(x),
							"XML_TAG_Partition_Index");
					pNode = new DefaultMutableTreeNode(cfgObj);
					partitionNode.add(pNode);

					// offset
					cfgObj = new CfgInfoObject(
							null,
							getProperty("partitionPanelPartOffsetMB") + ":",
							Long.toString(startLBA),
							"XML_TAG_Partition_Offset");
					pNode = new DefaultMutableTreeNode(cfgObj);
					partitionNode.add(pNode);
					
					// size
					cfgObj = new CfgInfoObject(
							null,
							getProperty("partitionPanelPartSizeMB") + ":",
							Long.toString(value),
							"XML_TAG_Partition_Size");
					pNode = new DefaultMutableTreeNode(cfgObj);
					partitionNode.add(pNode);
					
					// Offsets are derived as a running sum of earlier sizes: sizes 100, 200 and 50
					// give offsets 0, 100 and 300.
					startLBA += value;
				}
			}
		}
		else {
			// Data-manager path, used only when no main frame is set; unlike the branch above,
			// offsets come from the device rather than being summed.
			LogicalDrive ld = null;
			DefaultMutableTreeNode tempNode = null;

			// 12: logical drive objects
			for (Object o : (ArrayList) device.dataManager
					.getEIObjects(DataManager.LOGICAL_DRIVES)) {
				// Every object returned for type 12 is cast to LogicalDrive; any other element
				// type throws ClassCastException.
				ld = (LogicalDrive) o;
				cfgObj = new CfgInfoObject(ld,
						getProperty("LogicalDrive"), ld.getIdString(),
						"XML_TAG_LogicalDrive");
				DefaultMutableTreeNode ldNode = new DefaultMutableTreeNode(cfgObj);
				ldSettingNode.add(ldNode);
			    
				// set RAID Level
				cfgObj = new CfgInfoObject(
						null,
						getProperty("arrayLdInfoPanel_LdListTableHeader_RaidLevel") + ":",
								getRaidLvString(ld.getRaidLevel()), "XML_TAG_LogicalDrive_RaidLevel");
				tempNode = new DefaultMutableTreeNode(cfgObj);
				ldNode.add(tempNode);
				
				// set Size
				cfgObj = new CfgInfoObject(
						null,
						getProperty("SizeWithUnitLabel_MB") + ":",
						Long.toString(ld.getLogicalDriveSize()),
						"XML_TAG_LogicalDrive_Size");
				tempNode = new DefaultMutableTreeNode(cfgObj);
				ldNode.add(tempNode);
				
				// set Controller assignment
				cfgObj = new CfgInfoObject(
						null,
						getProperty("ControllerAssignment_Label") + ":",
								getCtlrAssignItem(ld.getAssignController()),
								"XML_TAG_LogicalVolume_Assignment");
				tempNode = new DefaultMutableTreeNode(cfgObj);
				ldNode.add(tempNode);
			    
				//set Status
				cfgObj = new CfgInfoObject(
						null,
						getProperty("arrayLdInfoPanel_LdListTableHeader_Status") + ":",
								getStatusString(ld),
								"XML_TAG_LogicalDrive_Status");
				tempNode = new DefaultMutableTreeNode(cfgObj);
				ldNode.add(tempNode);
			    
				xferSize = 0;
				startLBA = 0;

				long val;

				try {
				    // The partition node is added only after this call returns, so a drive whose
				    // partition query throws ends up with attribute leaves but no partition node.
				    partList = device.getPartitionAllList(ld.getLogicalDriveID());
					cfgObj = new CfgInfoObject(null,
							getProperty("partitionPanelLabel"), "",
							"XML_TAG_Partition_Setting");
					DefaultMutableTreeNode partitionNode = new DefaultMutableTreeNode(cfgObj);
					ldNode.add(partitionNode);

					// each entry holds the offset at 0 and the size at 1
					for (int x = 0; x < partList.size(); x++) {
					    vec = (Vector)partList.get(x);
                        val = ((Long)vec.elementAt(1)).longValue();
	                    DefaultMutableTreeNode pNode;
	
	                    // Offset is taken as stored at index 0 rather than accumulated, so gaps or
	                    // unordered entries are shown exactly as the device reports them.
	                    startLBA = ((Long)vec.elementAt(0)).longValue();
						
						cfgObj = new CfgInfoObject(
								null,
								getProperty("partitionPanelPartIndex") + ":",
										Integer.toString(x),
										"XML_TAG_Partition_Index");
						pNode = new DefaultMutableTreeNode(cfgObj);
						partitionNode.add(pNode);
	
						// offset
						cfgObj = new CfgInfoObject(
								null,
								getProperty("partitionPanelPartOffsetMB") + ":",
										Long.toString(startLBA),
										"XML_TAG_Partition_Offset");
						pNode = new DefaultMutableTreeNode(cfgObj);
						partitionNode.add(pNode);
						
						// size
						cfgObj = new CfgInfoObject(
								null,
								getProperty("partitionPanelPartSizeMB") + ":",
										Long.toString(val),
										"XML_TAG_Partition_Size");
						pNode = new DefaultMutableTreeNode(cfgObj);
						partitionNode.add(pNode);
					}
				} catch (AgentException e) {
					e.printStackTrace();
				} catch (EIException e) {
					e.printStackTrace();
				}
			}
		}
	}


	/**
	 * Rebuilds the logical volume nodes: pools for EonStor DS, otherwise the
	 * main frame's current device or the device's data manager.
	 */
	public void setLogicalVolumeTreeNodeData() {
		// Clearing first makes repeated calls replace the volume nodes rather than add duplicates.
		lvSettingNode.removeAllChildren();

		// The EonstorDS check comes before the mainFrame check, so pools are used even when a main
		// frame is set.
		if (currentSWType == SWType.EonstorDS) {
			// 20: SAS objects
			for (SAS sas : (ArrayList<SAS>) device.dataManager
					.getEIObjects(DataManager.SASs)) {
				
				// Non-pool SAS entries are skipped entirely, so only pools appear as volume nodes.
				if (!sas.isPool())
					continue;
				
				cfgObj = new CfgInfoObject(sas,
						getProperty("LogicalVolume"), sas.getSASIdString(),
						"XML_TAG_LogicalVolume");
				DefaultMutableTreeNode lvNode = new DefaultMutableTreeNode(cfgObj);
				lvSettingNode.add(lvNode);
				
				// set SAS Name
				cfgObj = new CfgInfoObject(null,
						getProperty("configList_LVName") + ":", sas.getName(),
						"XML_TAG_LogicalVolume_Name");
				DefaultMutableTreeNode tempNode = new DefaultMutableTreeNode(cfgObj);
				lvNode.add(tempNode);

				// set SAS Size
				cfgObj = new CfgInfoObject(null,
						getProperty("SizeWithUnitLabel_MB") + ":",
						Long.toString(sas.getPoolSize()),
						"XML_TAG_LogicalVolume_Size");
				tempNode = new DefaultMutableTreeNode(cfgObj);
				lvNode.add(tempNode);

				// set SAS Member LD's
				cfgObj = new CfgInfoObject(null,
						getProperty("Label_Member") + ":",
						sas.getLDMemberString(),
						"XML_TAG_LogicalVolume_Member");
				tempNode = new DefaultMutableTreeNode(cfgObj);
				lvNode.add(tempNode);

				long xferSize = 0;

				ArrayList batList = null;
				BAT bat = null;
				long value;

				// Each element is cast to BAT; its size is shown in MB and its ID takes the place
				// of an offset.
				batList = sas.getVirtualPartitionVV();

				cfgObj = new CfgInfoObject(null,
						getProperty("partitionPanelLabel"), "",
						"XML_TAG_Partition_Setting");
				DefaultMutableTreeNode partitionNode = new DefaultMutableTreeNode(cfgObj);
				lvNode.add(partitionNode);

				// Again three children per partition, but the middle one holds the part ID instead
				// of an offset.
				for (int x = 0; x < batList.size(); x++) {
					bat = (BAT) batList.get(x);
					value = bat.getSize(); // unit  "1MB"
                    DefaultMutableTreeNode pNode;

					cfgObj = new CfgInfoObject(null,
							getProperty("partitionPanelPartIndex") + ":",
							Integer.toString(x),
							"XML_TAG_Partition_Index");
					pNode = new DefaultMutableTreeNode(cfgObj);
					partitionNode.add(pNode);

					// partID
					cfgObj = new CfgInfoObject(null,
							getProperty("partPanel_partID") + ":",
							bat.getBATIdString(),
							"XML_TAG_Part_ID");
					pNode = new DefaultMutableTreeNode(cfgObj);
					partitionNode.add(pNode);

					// size
					cfgObj = new CfgInfoObject(null,
							getProperty("partitionPanelPartSizeMB") + ":",
							Long.toString(value),
							"XML_TAG_Partition_Size");
					pNode = new DefaultMutableTreeNode(cfgObj);
					partitionNode.add(pNode);
				}
			}
		}
		else if (mainFrame != null) {
			DefaultMutableTreeNode tempNode = null;
			// Iterates the current device's LV map values, so volume order follows that map's
			// iteration order.
			for (DummyLV lv : (Collection<DummyLV>) mainFrame.getCurrentDevice().LVs.values()) {
				cfgObj = new CfgInfoObject(lv,
						getProperty("LogicalVolume"), lv.getIdString(),
						"XML_TAG_LogicalVolume");
				DefaultMutableTreeNode lvNode = new DefaultMutableTreeNode(cfgObj);
				lvSettingNode.add(lvNode);

				// set LVSize
				cfgObj = new CfgInfoObject(null,
						getProperty("SizeWithUnitLabel_MB") + ":",
						Long.toString(lv.getSize()),
						"XML_TAG_LogicalVolume_Size");
				tempNode = new DefaultMutableTreeNode(cfgObj);
				lvNode.add(tempNode);
				
				// set Controller assignment
				cfgObj = new CfgInfoObject(null,
						getProperty("ControllerAssignment_Label") + ":",
						getCtlrAssignItem(lv.getAssign()),
						"XML_TAG_LogicalVolume_Assignment");
				tempNode = new DefaultMutableTreeNode(cfgObj);
				// The assignment node is always built but is attached only when getRedundantCfg()
				// returns neither 0 nor 7; in every other case it is discarded.
				if (getRedundantCfg() != 0 && getRedundantCfg() != 7)
					lvNode.add(tempNode);

				// set LDMember
				cfgObj = new CfgInfoObject(null,
						mainFrame.getProperty("Label_Member") + ":",
						lv.getLDMemberString(),
						"XML_TAG_LogicalVolume_Member");
				tempNode = new DefaultMutableTreeNode(cfgObj);
				lvNode.add(tempNode);

				long xferSize = 0;
				long startLBA = 0;
				long value;

				// As with drives, each entry is a size in MB parsed from its string form, and a
				// non-numeric entry throws NumberFormatException.
				ArrayList partList = lv.getPartition();

				cfgObj = new CfgInfoObject(null,
						getProperty("partitionPanelLabel"), "",
						"XML_TAG_Partition_Setting");
				DefaultMutableTreeNode partitionNode = new DefaultMutableTreeNode(cfgObj);
				lvNode.add(partitionNode);

				for (int x = 0; x < partList.size(); x++) {
					value = Long.parseLong(partList.get(x).toString()); // unit
																		// "1
																		// MB"
					DefaultMutableTreeNode pNode;

					cfgObj = new CfgInfoObject(null,
							getProperty("partitionPanelPartIndex") + ":",
							Integer.toString(x),
							"XML_TAG_Partition_Index");
					pNode = new DefaultMutableTreeNode(cfgObj);
					partitionNode.add(pNode);

					// offset
					cfgObj = new CfgInfoObject(null,
							getProperty("partitionPanelPartOffsetMB") + ":",
							Long.toString(startLBA),
							"XML_TAG_Partition_Offset");
					pNode = new DefaultMutableTreeNode(cfgObj);
					partitionNode.add(pNode);

					// size
					cfgObj = new CfgInfoObject(null,
							getProperty("partitionPanelPartSizeMB") + ":",
							Long.toString(value),
							"XML_TAG_Partition_Size");
					pNode = new DefaultMutableTreeNode(cfgObj);
					partitionNode.add(pNode);

					// Running offset, as for drives: sizes 10 and 20 give offsets 0 and 10.
					startLBA += value;
				}
			}
		}
		else {
			// Data-manager path for volumes, used only when the type is not EonstorDS and no main
			// frame is set; there is no member leaf here, unlike the main-frame path.
			DefaultMutableTreeNode tempNode = null;
			
			// 13: logical volume objects
			for (Object o : (ArrayList) device.dataManager
					.getEIObjects(DataManager.LOGICAL_VOLUMES)) {
				// Every object returned for type 13 is cast to LogicalVolume; any other element
				// type throws ClassCastException.
				LogicalVolume lv = (LogicalVolume) o;
				
				cfgObj = new CfgInfoObject(lv,
						getProperty("LogicalVolume"), lv.getIdString(),
						"XML_TAG_LogicalVolume");
				DefaultMutableTreeNode lvNode = new DefaultMutableTreeNode(cfgObj);
				lvSettingNode.add(lvNode);

				// set LVSize
				cfgObj = new CfgInfoObject(null,
						getProperty("SizeWithUnitLabel_MB") + ":",
						Long.toString(lv.getSize()),
						"XML_TAG_LogicalVolume_Size");
				tempNode = new DefaultMutableTreeNode(cfgObj);
				lvNode.add(tempNode);
				
				// set Controller assignment
				cfgObj = new CfgInfoObject(null,
						getProperty("ControllerAssignment_Label") + ":",
						getCtlrAssignItem(lv.getAssignController()),
						"XML_TAG_LogicalVolume_Assignment");
				tempNode = new DefaultMutableTreeNode(cfgObj);
				if (getRedundantCfg() != 0 && getRedundantCfg() != 7)
					lvNode.add(tempNode);

				long xferSize = 0;
				long startLBA = 0;
				long value;
				ArrayList partList = null;

				try {
				    // As with drives, the partition node is added only after this call returns; if
				    // it throws, the exception is dropped without output and the volume keeps only
				    // its size and any assignment leaf.
				    partList = device.getPartitionAllList(lv.getId());
					cfgObj = new CfgInfoObject(null,
							getProperty("partitionPanelLabel"), "",
							"XML_TAG_Partition_Setting");
					DefaultMutableTreeNode partitionNode = new DefaultMutableTreeNode(cfgObj);
					lvNode.add(partitionNode);

					// each entry holds the offset at 0 and the size at 1
					for (int x = 0; x < partList.size(); x++) {
		                Vector vec = (Vector)partList.get(x);
		                value  = ((Long)vec.elementAt(1)).longValue();
		                // The offset is read from index 0 of each entry, matching the layout used
		                // for drive partitions.
		                startLBA = ((Long)vec.elementAt(0)).longValue();
	                    DefaultMutableTreeNode pNode;

	                    cfgObj = new CfgInfoObject(null,
								getProperty("partitionPanelPartIndex") + ":",
								Integer.toString(x),
								"XML_TAG_Partition_Index");
	                    pNode = new DefaultMutableTreeNode(cfgObj);
	                    partitionNode.add(pNode);

		                // offset
						cfgObj = new CfgInfoObject(null,
								getProperty("partitionPanelPartOffsetMB") + ":",
								Long.toString(startLBA),
								"XML_TAG_Partition_Offset");
						pNode = new DefaultMutableTreeNode(cfgObj);
						partitionNode.add(pNode);
					
			            // size
						cfgObj = new CfgInfoObject(null,
								getProperty("partitionPanelPartSizeMB") + ":",
								Long.toString(value),
								"XML_TAG_Partition_Size");
			            pNode = new DefaultMutableTreeNode(cfgObj);
			            partitionNode.add(pNode);
					}
				} catch (AgentException e) {
				} catch (EIException e) {
				}
			}
		}
	}

	/*
	 * Builds two Swing trees that describe a RAID device: one row per channel with its IDs, type, mode
	 * and transfer settings under chSettingNode, and, for host-mode channels, the SCSI IDs, mapped
	 * LUNs and their partitions or filters under lunSettingNode. Each row is a DefaultMutableTreeNode
	 * holding a CfgInfoObject made of a localized label from getProperty, a value string and an XML
	 * tag name. Data comes from the MainFrame's current device when mainFrame is set, and otherwise
	 * from the device's data manager and per-LUN queries. The roots, device, isHasIscsi and
	 * currentSWType must be set before the rebuild runs, and cfgObj is overwritten for every row.
	 */

	/**
	 * Keeps the device context and the two tree roots that setChannelTreeNodeDataWithHostLunMap clears
	 * and refills; the class implements SetTextCall, and callers may use getProperty through it for
	 * the labels.
	 */

    /**
     * <b>function:</b> Rebuild the channel settings tree nodes and the host LUN mapping tree nodes.
     */
    public void setChannelTreeNodeDataWithHostLunMap(){
        // Clearing first lets the method be called again without leaving duplicate channel rows
        // behind. Both roots must already be non-null here.
        chSettingNode.removeAllChildren();
        // The LUN root is cleared only on the same condition under which new LUN channel nodes are
        // attached later. Otherwise the existing LUN tree stays as it was.
        if(mainFrame == null || mainFrame.isKeyShowSupport()) lunSettingNode.removeAllChildren();

        if(mainFrame != null){//veltevan
            // Gathers the dummy channels from all four maps of the current device into one list so
            // they can be sorted together and listed in a single pass.
            java.util.List<DummyChannel> allChannelList  = new ArrayList<DummyChannel>( mainFrame.getCurrentDevice().HCs.values());
            allChannelList.addAll( mainFrame.getCurrentDevice().DCs.values());
            allChannelList.addAll( mainFrame.getCurrentDevice().RCs.values());
            allChannelList.addAll( mainFrame.getCurrentDevice().DRCs.values());
            
            // Sorting before building fixes the order of the channel rows, and with it the order
            // of the host channel nodes, to what ChannelComparator defines for "Physical".
            Collections.sort(allChannelList, new ChannelComparator( "Physical" ) );

            for(int i = 0 ; i < allChannelList.size() ; i++) {
                {
                    DummyChannel ch = allChannelList.get(i);
                    
                    // The channel row is labeled with the physical channel number, while the LUN
                    // tree further down labels host channels by their logical number.
                    cfgObj = new CfgInfoObject( null, getProperty("hostChannelListChannelLabel"), String.valueOf(ch.getChannelPhysicalNum()), "XML_TAG_Channel_PhyNumber");
                    DefaultMutableTreeNode chNumNode = new DefaultMutableTreeNode(cfgObj);
                    chSettingNode.add(chNumNode);
                    
                    // The ID subtree appears only for channels whose ID can be changed. The
                    // primary IDs (pscsiid) always get a row, and the secondary IDs (sscsiid) get
                    // one only under a redundant configuration.
                    if (ch.canChangeId()){
    					cfgObj = new CfgInfoObject(null, getProperty("hostLunMapTableHeader_ChannelID"),  "", "XML_TAG_Channel_ID");
                        DefaultMutableTreeNode cIDNode = new DefaultMutableTreeNode(cfgObj);
                        chNumNode.add(cIDNode);
                        String  temp = "";
                        // Joins the primary IDs with ", " between them. For example, IDs 0 and 1
                        // give "0, 1". An empty map leaves the string empty, and it is then shown
                        // as "N/A".
                        for( Iterator i_iscsiid = ch.pscsiid.values().iterator() ; i_iscsiid.hasNext() ; ){
                            DummySCSIID scsiid = (DummySCSIID)i_iscsiid.next();
                            // In mode 1 every ID is appended as is. In other modes the value 255
                            // sets the text to "N/A" in place of a number.
                            if(ch.getChannelMode() == 1){
                                temp += scsiid.scsiid;
                            }else{
                                if(scsiid.scsiid == 255)    temp = "N/A";
                                else                        temp += scsiid.scsiid;                                
                            }
                            
                            if (i_iscsiid.hasNext())
                                temp += ", ";
                        }
                        // The same value is shown under one of two label pairs: PID/SID when
                        // isAssignByCtlrRole is true, and Slot A/Slot B otherwise.
                        if( isAssignByCtlrRole() )
                            cfgObj = new CfgInfoObject(null, getProperty("hostChannelListPanelPidLabel") + ":", temp.equals("")? "N/A": temp, "XML_TAG_Channel_PID");
                        else
                            cfgObj = new CfgInfoObject(null, getProperty("hostChannelListPanelSlotALabel") + ":", temp.equals("")? "N/A": temp, "XML_TAG_Channel_PID");
                        DefaultMutableTreeNode scsiIDNode = new DefaultMutableTreeNode(cfgObj);
                        cIDNode.add(scsiIDNode);

                        // The secondary ID row is added only when getRedundantCfg returns
                        // something other than 0 or 7. With either of those values, cIDNode holds
                        // just the primary row.
                        if( getRedundantCfg() != 0 && getRedundantCfg() != 7 ){
                            temp="";
                            // Builds the same kind of comma-separated text as above, but from
                            // sscsiid, and it keeps the same 255 rule outside mode 1.
                            for( Iterator i_iscsiid = ch.sscsiid.values().iterator() ; i_iscsiid.hasNext() ; ){
                                DummySCSIID scsiid = (DummySCSIID)i_iscsiid.next();
                                if(ch.getChannelMode() == 1){
                                    temp += scsiid.scsiid;
                                }else{
                                    if(scsiid.scsiid == 255)    temp = "N/A";
                                    else                        temp += scsiid.scsiid;                                
                                }
                                if (i_iscsiid.hasNext())
                                    temp += ", ";
                            }
                            if( isAssignByCtlrRole() )
                                cfgObj = new CfgInfoObject(null, getProperty("hostChannelListPanelSidLabel") + ":", temp.equals("")? "N/A": temp, "XML_TAG_Channel_SID");
                            else
                            	cfgObj = new CfgInfoObject(null, getProperty("hostChannelListPanelSlotBLabel") + ":", temp.equals("")? "N/A": temp, "XML_TAG_Channel_SID");
                            DefaultMutableTreeNode sscsiIDNode = new DefaultMutableTreeNode(cfgObj);		
                            cIDNode.add(sscsiIDNode); 
    					}	
                    }
                	// The type and mode rows use the channel's own string helpers, so every
                	// channel gets them whatever its type.
                	cfgObj = new CfgInfoObject(null, getProperty("hostChannelListChannelTypeLabel") + ":",  ch.getChannelTypeString(), "XML_TAG_Channel_Type");
                	DefaultMutableTreeNode chTypeNode = new DefaultMutableTreeNode(cfgObj);
                    chNumNode.add(chTypeNode);
                    cfgObj = new CfgInfoObject(null, getProperty("hostChannelListChannelModeLabel") + ":",  ch.getChannelModeString(), "XML_TAG_Channel_Mode");
                	DefaultMutableTreeNode chModeNode = new DefaultMutableTreeNode(cfgObj);
                    chNumNode.add(chModeNode);
                    
                    // Termination and parity rows are added only for channel type 0. In both rows
                    // a stored 0 shows Disabled and any other value shows Enabled.
                    if(ch.getChannelType() == 0) {
                        cfgObj = new CfgInfoObject( null, getProperty("hostChannelListPanelTerminationLabel") + ":",  ch.getTermination() == 0?getProperty("Disabled"):getProperty("Enabled"), "XML_TAG_Channel_Termination");
                        DefaultMutableTreeNode chTerminationNode = new DefaultMutableTreeNode(cfgObj);
                        chNumNode.add(chTerminationNode);
                        
                        cfgObj = new CfgInfoObject( null, getProperty("hostChannelListChannelParityCheckLabel")+":",  ch.getParity() == 0?getProperty("Disabled"):getProperty("Enabled"), "XML_TAG_Channel_Parity");
                        DefaultMutableTreeNode chParityNode = new DefaultMutableTreeNode(cfgObj);
                        chNumNode.add(chParityNode);
                    }
                   
                    // The transfer clock label changes with the channel type: type 0 uses the scsi
                    // label and all other types use the fibre label.
                    cfgObj = new CfgInfoObject( null, ch.getChannelType() == 0 ?  getProperty("hostChannelListPanelCurTxClockLabel_scsi") : getProperty("hostChannelListPanelCurTxClockLabel_fibre")+":",  ch.getSyncTransferClockString(), "XML_TAG_Channel_TxClock");
                    DefaultMutableTreeNode chTxClockNode = new DefaultMutableTreeNode(cfgObj);
                    chNumNode.add(chTxClockNode);

                    if(! isHasIscsi){
                    	cfgObj = new CfgInfoObject( null, getProperty("hostChannelListPanelCurTxWidthLabel")+":",  ch.getTransferWidthString(), "XML_TAG_Channel_TxWidth");
                    	DefaultMutableTreeNode chTxWidthNode = new DefaultMutableTreeNode(cfgObj);
                        chNumNode.add(chTxWidthNode);
                    }
                    // A LUN subtree is built only for mode 1 channels that have at least one
                    // primary or secondary ID. Other channels appear only in the settings tree.
                    if(ch.getChannelMode() == 1 && (ch.pscsiid.size() > 0 || ch.sscsiid.size() > 0 ) ) {
                        // In EonstorDS mode the LUN rows are built from the real channel behind
                        // this dummy by the other method, and nothing is added here.
                        if( currentSWType == SWType.EonstorDS ) {
                            setEonstorDSHostLunTreeNodeData(ch.getRealChannel());
                        }
                        else {
                            cfgObj = new CfgInfoObject( null, getProperty("hostChannelListChannelLabel"),  Integer.toString(ch.getChannelLogicalNum()), "XML_TAG_Host_Lun_Channel");
                            DefaultMutableTreeNode lunChNode = new DefaultMutableTreeNode(cfgObj);
                            // Without key-show support the LUN channel node and its whole subtree
                            // are still built, but never attached to lunSettingNode.
                            if(mainFrame == null || mainFrame.isKeyShowSupport()) lunSettingNode.add(lunChNode);
                            
                            // Copies both ID maps into arrays so the single loop below can walk
                            // primary IDs first and then secondary IDs by position.
                            DummySCSIID[] pID_array = new DummySCSIID[ch.pscsiid.size() ];
                            DummySCSIID[] sID_array = new DummySCSIID[ ch.sscsiid.size() ];
                            ch.pscsiid.values().toArray(pID_array);
                            ch.sscsiid.values().toArray(sID_array);
                            
                            //!! begin SCSI ID
                            for( int scsiid_count = 0 ; scsiid_count < ch.pscsiid.size()+ch.sscsiid.size() ; scsiid_count++ ){
                                DummySCSIID scsiid;
                                // Indexes below the primary count read pID_array, and later
                                // indexes are moved back by that count. For example, with 2
                                // primary and 1 secondary ID, counts 0 and 1 read pID_array[0..1]
                                // and count 2 reads sID_array[0].
                                if( scsiid_count < ch.pscsiid.size() ){
                                        scsiid = pID_array[scsiid_count]; 
                                }else{
                                        scsiid = sID_array[scsiid_count-ch.pscsiid.size()];                                
                                }                                

                                cfgObj = new CfgInfoObject(null, getProperty("hostChannelListScsiID"), Integer.toString(scsiid.scsiid), "XML_TAG_Host_Lun_SCSI_ID");
                                DefaultMutableTreeNode scsiIDNode = new DefaultMutableTreeNode(cfgObj);
                                lunChNode.add(scsiIDNode);
                            
                                //!! begin LUN, get the mapped lun informations.
                                for(int j = 0; j < scsiid.dummylun.length ; j++) {
                                    // Only LUN slots marked mapped get a row. Unmapped slots in
                                    // dummylun are skipped, so LUN numbers under an ID can have
                                    // gaps.
                                    if( scsiid.dummylun[j].mapped ){
                                        cfgObj = new CfgInfoObject(null, getProperty("hostLunMapLunNo")+":", Integer.toString(scsiid.dummylun[j].lunno), "XML_TAG_Host_Lun_Number");
                                        DefaultMutableTreeNode lunNumberNode = new DefaultMutableTreeNode(cfgObj);
                                        scsiIDNode.add(lunNumberNode);

                                        // A plain (not extended) LUN shows one volume, partition
                                        // index and size. An extended LUN shows a filter entry
                                        // node with one child per filter.
                                        if(! scsiid.dummylun[j].extended){
                                            // Shows the logical drive ID in upper-case hex, or the
                                            // logical volume ID when the drive ID is 0. For
                                            // example, a drive ID of 26 is shown as "1A".
                                            cfgObj = new CfgInfoObject(null, getProperty("hostLunMapLdLvID")+":", Integer.toHexString( scsiid.dummylun[j].logicalDriveID == 0? scsiid.dummylun[j].logicalVolumeID: scsiid.dummylun[j].logicalDriveID ).toUpperCase(), "XML_TAG_Host_Lun_LdLvID");
                                            lunNumberNode.add( new DefaultMutableTreeNode(cfgObj));

                                            cfgObj = new CfgInfoObject(null, getProperty("hostLunMapPartitionIndex")+":", Integer.toString(scsiid.dummylun[j].partitionno), "XML_TAG_Host_Lun_Partition_Index");
                                            lunNumberNode.add( new DefaultMutableTreeNode(cfgObj));

                                            cfgObj = new CfgInfoObject(null, getProperty("hostLunMapPartitionSize")+":", Long.toString(scsiid.dummylun[j].size), "XML_TAG_Host_Lun_Partition_Size");
                                            lunNumberNode.add( new DefaultMutableTreeNode(cfgObj));
                                        }else{
                                            // The group label key and the XML tag switch to their
                                            // new-filter forms when the device reports
                                            // isSupportNewFilter.
                                            String groupNameKey = "hostLunMapFilterEntry";//old key
                                            String xmlTag = "XML_TAG_Host_Lun_Filter_Entry";
                                            if(device.isSupportNewFilter){
                                                groupNameKey = "hostNewLunMapFilterEntry";
                                                xmlTag = "hostLunMapFilterEntryTagNew";
                                            }
                                            cfgObj = new CfgInfoObject(null, getProperty(groupNameKey), "", xmlTag);
                                            DefaultMutableTreeNode filterEntryNode = new DefaultMutableTreeNode(cfgObj);
                                            lunNumberNode.add(filterEntryNode);
                                            
                                            // Filters are numbered by their position in the list,
                                            // starting from 0, and that number is the value of
                                            // each filter row.
                                            for(int filter_idx = 0 ; filter_idx < scsiid.dummylun[j].Filters.size(); filter_idx++){
                                                    DummyFilter filter = (DummyFilter)scsiid.dummylun[j].Filters.get(filter_idx);

                                                    String number_key="hostLunMapFilter";//old key
                                                    String number_tag="XML_TAG_Host_Lun_Filter";
                                                    if(device.isSupportNewFilter){
                                                        number_key= "hostNewLunMapFilter";
                                                        number_tag="XML_TAG_Host_Lun_FilterNew";
                                                    }
                                                    cfgObj = new CfgInfoObject(null, getProperty(number_key), Integer.toString(filter_idx), number_tag);
                                                    DefaultMutableTreeNode filterNode = new DefaultMutableTreeNode(cfgObj);
                                                    filterEntryNode.add(filterNode);

                                                    // Uses the logical drive ID when it is positive and
                                                    // falls back to the logical volume ID otherwise.
                                                    // Both are shown in upper-case hex.
                                                    cfgObj = new CfgInfoObject(null, getProperty("hostLunMapLdLvID")+":", Integer.toHexString(filter.logicalDriveId > 0? filter.logicalDriveId : filter.logicalVolumeId).toUpperCase(), "XML_TAG_Host_Lun_LdLvID");
                                                    filterNode.add( new DefaultMutableTreeNode(cfgObj));
                                                    
                                                    cfgObj = new CfgInfoObject(null, getProperty("hostLunMapPartitionIndex")+":", Integer.toString(filter.partitionNo), "XML_TAG_Host_Lun_Partition_Index");
                                                    filterNode.add( new DefaultMutableTreeNode(cfgObj));
                                                    
                                                    cfgObj = new CfgInfoObject(null, getProperty("hostLunMapPartitionSize")+":", Long.toString(filter.size), "XML_TAG_Host_Lun_Partition_Size");
                                                    filterNode.add( new DefaultMutableTreeNode(cfgObj));

                                                    // The snapshot row appears only for a positive
                                                    // snapshot volume ID, which is shown in upper-case
                                                    // hex.
                                                    if (filter.snapshotLVolId > 0) {
                                                        cfgObj = new CfgInfoObject(null, getProperty("hostLunMapSnapshotID")+":", Long.toHexString(filter.snapshotLVolId).toUpperCase(), "XML_TAG_Host_Lun_Snapshot_ID");
                                                        filterNode.add( new DefaultMutableTreeNode(cfgObj));
                                                    }
                                                    // For LUNs in read-only mode the filter stops at the
                                                    // volume, partition and snapshot rows, and no host
                                                    // ID or group rows are added.
                                                    if( !scsiid.dummylun[j].isReadOnlyMode()){
                                                        cfgObj = new CfgInfoObject(null, getProperty("hostLunMapFilterHostID")+":",   filter.hostid, "XML_TAG_Host_Lun_Filter_Host_ID");
                                                        filterNode.add(new DefaultMutableTreeNode(cfgObj));

                                                        // The old filter format also shows the ID mask,
                                                        // filter type and access mode, while the new format
                                                        // shows the actual LUN instead (see below).
                                                        if( !device.isSupportNewFilter ){
                                                            cfgObj = new CfgInfoObject(null, getProperty("hostLunMapFilterIdMask")+":",  filter.hostidmask, "XML_TAG_Host_Lun_Filter_ID_Mask");
                                                            filterNode.add(new DefaultMutableTreeNode(cfgObj));
                                                        }
                                                        if( !device.isSupportNewFilter ){
                                                            // A filter type of 0 shows Include and any other
                                                            // value shows Exclude. Likewise an access mode of 0
                                                            // shows ReadWrite and any other value shows
                                                            // ReadOnly.
                                                            cfgObj = new CfgInfoObject(null, getProperty("hostLunMapFilterType")+":",   ""+ (filter.filtertype == 0? getProperty("hostLunMapFrameFilterType_Include") : getProperty("hostLunMapFrameFilterType_Exclude")), "XML_TAG_Host_Lun_Filter_Type");
                                                            filterNode.add(new DefaultMutableTreeNode(cfgObj));
                                                        }
                                                        if( !device.isSupportNewFilter ){
                                                            cfgObj = new CfgInfoObject(null, getProperty("hostLunMapFilterAccessMode")+":",   ""+ (filter.accessmode == 0? getProperty("hostLunMapFrameAccessMode_ReadWrite") : getProperty("hostLunMapFrameAccessMode_ReadOnly")), "XML_TAG_Host_Lun_Filter_Access_Mode");   
                                                            filterNode.add(new DefaultMutableTreeNode(cfgObj));
                                                        }

                                                        cfgObj = new CfgInfoObject(null, getProperty("hostLunMapFilterGroupName")+":",   filter.groupname, "XML_TAG_Host_Lun_Filter_Name");
                                                        filterNode.add
                                                            (new DefaultMutableTreeNode(cfgObj));
                                                        if(device.isSupportNewFilter){
                                                            cfgObj = new CfgInfoObject(null, getProperty("hostLunMapFilterActualLun")+":",   ""+ filter.actualLun, "XML_TAG_Host_Lun_Actual_Lun");
                                                            filterNode.add( new DefaultMutableTreeNode(cfgObj));
                                                        }
                                                    } 
                                                }//filter loop            
                                        }//else
                                    }
                                }//lun loop
                            }//scsi id end loop
                        }
                    }//channel mode
                }
            }//loop
        }
        else {
            // Path used when there is no MainFrame: channels are read from the device's data
            // manager and listed in the order it returns them.
            java.util.List channels = (ArrayList) device.dataManager.getEIObjects(DataManager.CHANNELS);
            for( int i=0 ; i < channels.size() ; i++ ){
                Channel ch = (Channel)channels.get(i);
                // Network channels that are not in host mode are skipped completely, so they get
                // neither a settings row nor a LUN row.
                if( (ch.getChannelType() & 0x3f) == Channel.Network &&
                    ch.getDriveHostMode() != Channel.HOST ) {
                    continue;
                }
                cfgObj = new CfgInfoObject( null, getProperty("hostChannelListChannelLabel"), String.valueOf(ch.getPhysicalChannelNumber()), "XML_TAG_Channel_PhyNumber");
                DefaultMutableTreeNode chNumNode = new DefaultMutableTreeNode(cfgObj);
                chSettingNode.add(chNumNode);
                if (ch.canChangeId()){
                    cfgObj = new CfgInfoObject(null, getProperty("hostLunMapTableHeader_ChannelID"),  "", "XML_TAG_Channel_ID");
                    DefaultMutableTreeNode cIDNode = new DefaultMutableTreeNode(cfgObj);
                    chNumNode.add(cIDNode);
                    String scsiid = "";
                    // For host channels the primary IDs are bits 0 to 15 of the ID bitmap, each
                    // shifted by the fibre host ID base. For other channels a single drive ID is
                    // used, and 0xFF shows as "N/A".
                    if (ch.getDriveHostMode() == Channel.HOST) {
                        long idMap = ch.getIDBitmap();
                        // Each set bit j adds the number j plus the base. For example, with a base
                        // of 0 and a bitmap of 0x5, bits 0 and 2 add 0 and 2.
                        for (int j=0; j < 16; j++) {
                            long one = 1;
                            if (((idMap >> j) & one) == one)
                                scsiid += (scsiid.equals("") ? "" : ", ") + (j+ch.getFiberHostIDBase());
                        }
                    }
                    else {
                        long id = ch.getDriveId(true);
                        if (id == 0xFF)
                            scsiid = "N/A";
                        else
                            scsiid += id;
                    }
                    if( isAssignByCtlrRole() )
                        cfgObj = new CfgInfoObject(null, getProperty("hostChannelListPanelPidLabel") + ":", scsiid.equals("")? "N/A": scsiid, "XML_TAG_Channel_PID");
                    else
                        cfgObj = new CfgInfoObject(null, getProperty("hostChannelListPanelSlotALabel") + ":", scsiid.equals("")? "N/A": scsiid, "XML_TAG_Channel_PID");
                    DefaultMutableTreeNode scsiIDNode = new DefaultMutableTreeNode(cfgObj);
                    cIDNode.add(scsiIDNode);

                    if( getRedundantCfg() != 0 && getRedundantCfg() != 7 ){
                        scsiid = "";
                        if (ch.getDriveHostMode() == Channel.HOST) {
                            long idMap = ch.getIDBitmap();
                            for (int j=0; j < 16; j++) {
                                long one = 1;
                                // The secondary IDs come from bits 16 to 31 of the same bitmap,
                                // using the same base. For example, a bitmap of 0x10000 with a
                                // base of 0 gives secondary ID 0.
                                if (((idMap >> (j + 16)) & one) == one)
                                    scsiid += (scsiid.equals("") ? "" : ", ") + (j+ch.getFiberHostIDBase());
                            }
                        }
                        else {
                                long id = ch.getDriveId(true);
                                if (id == 0xFF)
                                    scsiid = "N/A";
                                else
                                    scsiid += id;
                            }     
                
                        if( isAssignByCtlrRole() )
                            cfgObj = new CfgInfoObject(null, getProperty("hostChannelListPanelSidLabel") + ":", scsiid.equals("")? "N/A": scsiid, "XML_TAG_Channel_SID");
                        else
                            cfgObj = new CfgInfoObject(null, getProperty("hostChannelListPanelSlotBLabel") + ":", scsiid.equals("")? "N/A": scsiid, "XML_TAG_Channel_SID");
                        DefaultMutableTreeNode sscsiIDNode = new DefaultMutableTreeNode(cfgObj);		
                        cIDNode.add(sscsiIDNode); 
                    }	
                }
                // Type and mode strings come from helpers on this class that take the Channel, not
                // from the Channel itself.
                cfgObj = new CfgInfoObject(null, getProperty("hostChannelListChannelTypeLabel") + ":",  getChannelTypeString(ch), "XML_TAG_Channel_Type");
                DefaultMutableTreeNode chTypeNode = new DefaultMutableTreeNode(cfgObj);
                chNumNode.add(chTypeNode);
                
                cfgObj = new CfgInfoObject(null, getProperty("hostChannelListChannelModeLabel") + ":",  getChannelModeString(ch), "XML_TAG_Channel_Mode");
                DefaultMutableTreeNode chModeNode = new DefaultMutableTreeNode(cfgObj);
                chNumNode.add(chModeNode);
                if(ch.getChannelType() == Channel.SCSI) {
                    // For SCSI channels termination and parity are bits of the channel mode: a set
                    // bit with value 2 (termination) or 4 (parity) shows Disabled, and a clear bit
                    // shows Enabled.
                    cfgObj = new CfgInfoObject( null, getProperty("hostChannelListPanelTerminationLabel") + ":",  (ch.getChannelMode() & 2) > 0?getProperty("Disabled"):getProperty("Enabled"), "XML_TAG_Channel_Termination");
                    DefaultMutableTreeNode chTerminationNode = new DefaultMutableTreeNode(cfgObj);
                    chNumNode.add(chTerminationNode);
                    
                    cfgObj = new CfgInfoObject( null, getProperty("hostChannelListChannelParityCheckLabel")+":",  (ch.getChannelMode() & 4) > 0?getProperty("Disabled"):getProperty("Enabled"), "XML_TAG_Channel_Parity");
                    DefaultMutableTreeNode chParityNode = new DefaultMutableTreeNode(cfgObj);
                    chNumNode.add(chParityNode);
                }  
                // The clock string comes from getSyncTransferClockString(true, ch), and the label
                // is chosen by whether the channel is SCSI.
                cfgObj = new CfgInfoObject( null, ch.getChannelType() == Channel.SCSI ?  getProperty("hostChannelListPanelCurTxClockLabel_scsi") : getProperty("hostChannelListPanelCurTxClockLabel_fibre")+":",  getSyncTransferClockString(true, ch), "XML_TAG_Channel_TxClock");
                DefaultMutableTreeNode chTxClockNode = new DefaultMutableTreeNode(cfgObj);
                chNumNode.add(chTxClockNode);
                if(! isHasIscsi){
                    cfgObj = new CfgInfoObject( null, getProperty("hostChannelListPanelCurTxWidthLabel")+":",  getTransferWidthString(ch), "XML_TAG_Channel_TxWidth");
                    DefaultMutableTreeNode chTxWidthNode = new DefaultMutableTreeNode(cfgObj);
                    chNumNode.add(chTxWidthNode);
                }
                // A host LUN subtree is built only when the channel mode masked with 0x201 equals
                // Channel.HOST and at least one bit of the ID bitmap is set.
                if((ch.getChannelMode() & 0x201) == Channel.HOST && ch.getIDBitmap() > 0) {
                    if( currentSWType == SWType.EonstorDS ) {
                        setEonstorDSHostLunTreeNodeData(ch);
                    }
                    else{
                        cfgObj = new CfgInfoObject( null, getProperty("hostChannelListChannelLabel"),  Integer.toString(ch.getLogicalChannelNumber()), "XML_TAG_Host_Lun_Channel");
                        DefaultMutableTreeNode lunChNode = new DefaultMutableTreeNode(cfgObj);
                        lunSettingNode.add(lunChNode);
                        //!! begin SCSI ID
                        long idMap = ch.getIDBitmap();
                        // The maximum supported LUN count limits how many LUN numbers are checked
                        // for each ID, and each number costs one getHostLun query.
                        long maxlun = ch.getMaxSupportLun();
                        // Walks all 32 bitmap bits. Bits 0 to 15 and bits 16 to 31 both map to IDs
                        // 0 to 15, so an ID set in both halves gets two SCSI ID nodes.
                        for (int j = 0 ; j < 32 ; j++) {
                            int id = 0;
                            long one = 1;
                            if (((idMap >> j) & one) != 0) {
                                if (j < 16)
                                    id = j;
                                else
                                    id = j-16;
                                // Only fibre channels add the host ID base. For example, bit 17
                                // set on a fibre channel with base B gives ID 1 + B, and on any
                                // other type it gives ID 1.
                                if ((ch.getChannelType() & 0x3f) == Channel.FIBER)
                                    id = id + ch.getFiberHostIDBase();

                                cfgObj = new CfgInfoObject(null, getProperty("hostChannelListScsiID"), Integer.toString(id), "XML_TAG_Host_Lun_SCSI_ID");
                                DefaultMutableTreeNode scsiIDNode = new DefaultMutableTreeNode(cfgObj);
                                lunChNode.add(scsiIDNode);
                                //!! begin LUN, get the mapped lun informations.
                                for (int  lun = 0 ; lun < maxlun ; lun++ ){
                                    // Each LUN is queried inside its own try block, so an
                                    // AgentException or EIException is logged and skipped and the
                                    // remaining LUNs and IDs are still listed.
                                    try{
                                        Vector hl = device.getHostLun(ch.getLogicalChannelNumber(), id, lun);
                                        // An empty result means nothing is mapped at this LUN, so
                                        // no LUN row is added.
                                        if( hl.size() > 0 ){
                                            cfgObj = new CfgInfoObject(null, getProperty("hostLunMapLunNo")+":", Integer.toString(lun), "XML_TAG_Host_Lun_Number");
                                            DefaultMutableTreeNode lunNumberNode = new DefaultMutableTreeNode(cfgObj);
                                            scsiIDNode.add(lunNumberNode);
                                            LunPackage pack = (LunPackage)hl.get(0);
                                            // The first package decides the layout. Type 0 is a
                                            // direct mapping shown from that package alone, and
                                            // any other type lists every package in the vector as
                                            // a filter.
                                            if (pack.getPackageType() == 0) {
                                                cfgObj = new CfgInfoObject(null, getProperty("hostLunMapLdLvID")+":", Integer.toHexString( pack.getLogicalVolumeId() ).toUpperCase(), "XML_TAG_Host_Lun_LdLvID");
                                                lunNumberNode.add( new DefaultMutableTreeNode(cfgObj));
                                                cfgObj = new CfgInfoObject(null, getProperty("hostLunMapPartitionIndex")+":", Integer.toString(pack.getPartitionNo()), "XML_TAG_Host_Lun_Partition_Index");
                                                lunNumberNode.add( new DefaultMutableTreeNode(cfgObj));

                                                ArrayList partition = device.getPartitionAllList(pack.getLogicalVolumeId());
                                                // The partition size is element 1 of the partition
                                                // entry found by the package's partition number in
                                                // the volume's partition list. A number outside that
                                                // list throws an exception that the catches here do
                                                // not handle.
                                                cfgObj = new CfgInfoObject(null, getProperty("hostLunMapPartitionSize")+":", Long.toString(((Long)((Vector)partition.get(pack.getPartitionNo())).elementAt(1)).longValue()), "XML_TAG_Host_Lun_Partition_Size");
                                                lunNumberNode.add( new DefaultMutableTreeNode(cfgObj));
                                            }else{
                                                String groupNameKey = "hostLunMapFilterEntry";//old key
                                                String xmlTag = "XML_TAG_Host_Lun_Filter_Entry";
                                                if(device.isSupportNewFilter){
                                                    groupNameKey = "hostNewLunMapFilterEntry";
                                                    xmlTag = "hostNewLunMapFilterEntryNew";
                                                }
                                                cfgObj = new CfgInfoObject(null, getProperty(groupNameKey), "", xmlTag);
                                                DefaultMutableTreeNode filterEntryNode = new DefaultMutableTreeNode(cfgObj);
                                                lunNumberNode.add(filterEntryNode);
                                                // Each LUN package becomes one filter node, numbered
                                                // by its position in the vector and starting from 0.
                                                for(int filter_idx = 0 ; filter_idx < hl.size(); filter_idx++){
                                                    LunPackage lp = (LunPackage)hl.elementAt(filter_idx);
                                                    
                                                    String number_key="hostLunMapFilter";//old key
                                                    String number_tag="XML_TAG_Host_Lun_Filter";
                                                    if(device.isSupportNewFilter){
                                                        number_key= "hostNewLunMapFilter";
                                                        number_tag="XML_TAG_Host_Lun_FilterNew";
                                                    }
                                                    cfgObj = new CfgInfoObject(null, getProperty(number_key), Integer.toString(filter_idx), number_tag);
                                                    DefaultMutableTreeNode filterNode = new DefaultMutableTreeNode(cfgObj);
                                                    filterEntryNode.add(filterNode);
                                                    
                                                    // Volume, partition and size rows are added only
                                                    // when the package has a positive logical volume ID.
                                                    // The size lookup works the same way as for a direct
                                                    // mapping.
                                                    if(lp.getLogicalVolumeId() > 0){
                                                        cfgObj = new CfgInfoObject(null, getProperty("hostLunMapLdLvID")+":", Integer.toHexString( lp.getLogicalVolumeId() ).toUpperCase(), "XML_TAG_Host_Lun_LdLvID");
                                                        filterNode.add( new DefaultMutableTreeNode(cfgObj));
                                                        cfgObj = new CfgInfoObject(null, getProperty("hostLunMapPartitionIndex")+":", Integer.toString(lp.getPartitionNo()), "XML_TAG_Host_Lun_Partition_Index");
                                                        filterNode.add( new DefaultMutableTreeNode(cfgObj));

                                                        ArrayList partition = device.getPartitionAllList(lp.getLogicalVolumeId());
                                                        cfgObj = new CfgInfoObject(null, getProperty("hostLunMapPartitionSize")+":", Long.toString(((Long)((Vector)partition.get(lp.getPartitionNo())).elementAt(1)).longValue()), "XML_TAG_Host_Lun_Partition_Size");
                                                        filterNode.add( new DefaultMutableTreeNode(cfgObj));
                                                    }

                                                    // The snapshot row appears only for a positive
                                                    // snapshot volume ID, which is shown in upper-case
                                                    // hex.
                                                    if(lp.getSnapshotLVolId() > 0) {
                                                        cfgObj = new CfgInfoObject(null, getProperty("hostLunMapSnapshotID")+":", Long.toHexString( lp.getSnapshotLVolId() ).toUpperCase(), "XML_TAG_Host_Lun_Snapshot_ID");
                                                        filterNode.add( new DefaultMutableTreeNode(cfgObj));
                                                    }
                                                    // Host ID and group rows are added only when the
                                                    // package has an ID mask that is not the
                                                    // sixteen-zero string. A null mask skips them as
                                                    // well.
                                                    if( !( lp.getIdMask() == null || lp.getIdMask().equals("0000000000000000")) ){
                                                        cfgObj = new CfgInfoObject(null, getProperty("hostLunMapFilterHostID")+":",   lp.getHostId(), "XML_TAG_Host_Lun_Filter_Host_ID");
                                                        filterNode.add(new DefaultMutableTreeNode(cfgObj));

                                                        // As in the MainFrame path, the old filter format
                                                        // adds mask, include mode and protect mode rows, and
                                                        // a value of 0 maps to Include or ReadWrite.
                                                        if( !device.isSupportNewFilter ){
                                                            cfgObj = new CfgInfoObject(null, getProperty("hostLunMapFilterIdMask")+":",   lp.getIdMask(), "XML_TAG_Host_Lun_Filter_ID_Mask");
                                                            filterNode.add(new DefaultMutableTreeNode(cfgObj));
                                                        }
                                                        if( !device.isSupportNewFilter ){
                                                            cfgObj = new CfgInfoObject(null, getProperty("hostLunMapFilterType")+":",   ""+ (lp.getIncludeMode() == 0? getProperty("hostLunMapFrameFilterType_Include") : getProperty("hostLunMapFrameFilterType_Exclude")), "XML_TAG_Host_Lun_Filter_Type");
                                                            filterNode.add(new DefaultMutableTreeNode(cfgObj));
                                                        }
                                                        if( !device.isSupportNewFilter ){
                                                            cfgObj = new CfgInfoObject(null, getProperty("hostLunMapFilterAccessMode")+":",   ""+ (lp.getProtectMode() == 0? getProperty("hostLunMapFrameAccessMode_ReadWrite") : getProperty("hostLunMapFrameAccessMode_ReadOnly")), "XML_TAG_Host_Lun_Filter_Access_Mode");   
                                                            filterNode.add(new DefaultMutableTreeNode(cfgObj));
                                                        }

                                                        cfgObj = new CfgInfoObject(null, getProperty("hostLunMapFilterGroupName")+":",   lp.getName(), "XML_TAG_Host_Lun_Filter_Name");
                                                        filterNode.add
                                                            (new DefaultMutableTreeNode(cfgObj));
                                                        // Only the new filter format reports the actual LUN
                                                        // number behind the filter.
                                                        if(device.isSupportNewFilter){
                                                            cfgObj = new CfgInfoObject(null, getProperty("hostLunMapFilterActualLun")+":",   ""+ lp.getActualLun(), "XML_TAG_Host_Lun_Actual_Lun");
                                                            filterNode.add( new DefaultMutableTreeNode(cfgObj));
                                                        }
                                                    }
                                                }
                                            }//else
                                        }//if
                                    }catch(AgentException ae){
                                            // Failures are only logged for debugging. The LUN then
                                            // has no row at all, or has a partly built row if the
                                            // error came after its node was added.
                                            Tool.printDebugMsg(ae.toString());                    
                                    }catch(EIException ee){
                                            Tool.printDebugMsg(ee.toString());                            
                                    }
                                }//for( lun )
                            }
                        }//for
                    }
                }//end of channel mode
            }//end of for
        }
    }

	/*
	 * Builds Swing tree nodes that describe a storage device's host LUN mappings and host-side
	 * parameters. Each node wraps a CfgInfoObject built from a localized label (from getProperty), a
	 * value string and an XML_TAG_ key. The caller first fills device, the parent nodes, the optional
	 * mainFrame and the fibre/iSCSI flags. setEonstorDSHostLunTreeNodeData is then called once per
	 * channel and appends a channel subtree under lunSettingNode. setHostSideTreeNodeData clears
	 * hostSideParamNode and refills it from the device's mode pages. Both methods only read the
	 * device; they never change it.
	 */

	/**
	 * Both builders read device, and each one writes into its own parent node. So device and that
	 * parent node must be non-null before the call, or the first access throws a NullPointerException.
	 */




	
    /**
     * Adds one channel node to lunSettingNode, with one child per SCSI ID set in the channel's ID
     * bitmap and one grandchild per LUN that has mappings. lunSettingNode is never cleared here,
     * so calling this twice for the same channel adds a second, duplicate channel node.
     */
    public void setEonstorDSHostLunTreeNodeData(Channel ch) {
            cfgObj = new CfgInfoObject(null, (String) getProperty("hostChannelListChannelLabel"), Integer.toString(ch.getLogicalChannelNumber()), "XML_TAG_Host_Lun_Channel");
            DefaultMutableTreeNode channelNode = new DefaultMutableTreeNode(cfgObj);
            lunSettingNode.add(channelNode);

            // Only the low 32 bits of the bitmap are scanned, and k caps the LUN numbers probed
            // for each ID.
            long id = ch.getIDBitmap();
            long k = ch.getMaxSupportLun();
            for (int j = 0; j < 32; j++) {
                if (((id >> j) & 0x01) != 0) {
                    // Bits 16 to 31 fold onto the same IDs as bits 0 to 15. For example, j = 3 and
                    // j = 19 both give ID 3, so if both bits are set, two ID nodes with the same
                    // value appear.
                    int scsiID = -1;
                    if (j < 16)
                        scsiID = j;
                    else
                        scsiID = j - 16;
                    // For fibre channels the ID is offset by the host ID base. For example, a base
                    // of 112 and j = 18 give 2 + 112 = 114. The offset ID is also the one passed
                    // to getHostLun.
                    if ((ch.getChannelType() & 0x3f) == Channel.FIBER)
                        scsiID += ch.getFiberHostIDBase();
                    cfgObj = new CfgInfoObject(null, (String) getProperty("hostChannelListScsiID"), Integer.toString(scsiID), "XML_TAG_Host_Lun_SCSI_ID");
                    DefaultMutableTreeNode scsiIDNode = new DefaultMutableTreeNode(cfgObj);
                    channelNode.add(scsiIDNode);
                    // Each LUN number from 0 to k - 1 is queried separately. A LUN whose mapping
                    // vector is empty gets no node at all.
                    for (int i = 0; i < k; i++) {
                        try {
                            Vector hostLun = device.getHostLun(ch.getLogicalChannelNumber(), scsiID, i);
                            if (hostLun.size() > 0) {
                                cfgObj = new CfgInfoObject(null, (String) getProperty("hostLunMapLunNo") + ":", Integer.toString(i), "XML_TAG_Host_Lun_Number");
                                DefaultMutableTreeNode LUNSettingNode = new DefaultMutableTreeNode(cfgObj);
                                scsiIDNode.add(LUNSettingNode);

                                // In the single-mapping case only the first package is shown. Its
                                // type and wildcard flag decide whether the LUN is displayed as a
                                // direct mapping or as a list of filter entries.
                                LunPackage lp = (LunPackage) hostLun.get(0);

                                if (lp.getPackageType() == 0 || lp.isWildcard()) {
                                    //set ld/lv ID, partition index and size
                                	long lvid = 0;
                                	int partitionIndex = 0;
                                	long partitionSize = 0;
                                    String partId = "";
                                    // A snapshot volume ID other than -1 sends the lookup through
                                    // the BAT object. If that object is null, or is neither a
                                    // virtual volume nor a virtual snapshot, lvid stays 0 and
                                    // partId stays empty. That LUN then falls through to a
                                    // snapshot-ID node with an empty value.
                                    if (lp.getSnapshotLVolId() != -1) {
                                            BAT lv = device.getBATObject(lp.getSnapshotLVolId());
                                            if (lv != null) {
                                                if (lv.isVirtualVolume()) {
                                                    SAS sas = lv.getOwnSAS();
                                                    lvid = sas.getSASUid();
                                                    partitionIndex = sas.getVirtualPartitionNumber(lv);
                                                    partitionSize = lv.getSize();
                                                    partId= lv.getBATIdString();
                                                } else if (lv.isVirtualSnapshot()) {
                                                    // a virtual snapshot is shown by its ID only
                                                    lvid = -1;
                                                    partitionIndex = -1;
                                                    partitionSize = -1;
                                                    partId= lv.getBATIdString();
                                                }
                                            }
                                    } else {	
                                        // For a plain logical-volume mapping, partId is never set,
                                        // so the Part ID node below shows an empty string.
                                        lvid = lp.getLogicalVolumeId();
                                        partitionIndex = lp.getPartitionNo();
                                        // getPartitionAllList returns one Vector per partition,
                                        // and element 1 of that Vector is read as the Long size. A
                                        // partition number outside the list, or a non-Long
                                        // element, throws an unchecked exception that the catch
                                        // blocks below do not handle.
                                        partitionSize = ((Long)((Vector)device.getPartitionAllList(lp.getLogicalVolumeId()).get(lp.getPartitionNo())).elementAt(1)).longValue();
                                    }
                                    // A positive lvid selects the four volume nodes. A virtual
                                    // snapshot sets lvid to -1 and lands in the else branch, where
                                    // only its BAT ID string is shown.
                                    if (lvid > 0) {
                                        // The ID is shown as upper-case hex; for example, lvid
                                        // 6699 becomes "1A2B".
                                        cfgObj = new CfgInfoObject(null, (String) getProperty("hostLunMapLdLvID") + ":", Long.toHexString(lvid).toUpperCase(), "XML_TAG_Host_Lun_LdLvID");
                                        DefaultMutableTreeNode LdLvIDNode = new DefaultMutableTreeNode(cfgObj);
                                        LUNSettingNode.add(LdLvIDNode);

                                        cfgObj = new CfgInfoObject(null, (String) getProperty("hostLunMapPartitionIndex") + ":", Integer.toString(partitionIndex), "XML_TAG_Host_Lun_Partition_Index");
                                        DefaultMutableTreeNode pnode = new DefaultMutableTreeNode(cfgObj);
                                        LUNSettingNode.add(pnode);
                                        
                                        cfgObj = new CfgInfoObject(null, (String) getProperty("configList_PartID") + ":", partId, "XML_TAG_Part_ID");
                                        DefaultMutableTreeNode pIDnode = new DefaultMutableTreeNode(cfgObj);
                                        LUNSettingNode.add(pIDnode);

                                        cfgObj = new CfgInfoObject(null, (String) getProperty("hostLunMapPartitionSize") + ":", Long.toString(partitionSize), "XML_TAG_Host_Lun_Partition_Size");
                                        DefaultMutableTreeNode sizenode = new DefaultMutableTreeNode(cfgObj);
                                        LUNSettingNode.add(sizenode);
                                    } else {
                                        cfgObj = new CfgInfoObject(null, (String) getProperty("hostLunMapSnapshotID") + ":", partId, "XML_TAG_Host_Lun_Snapshot_ID");
                                        DefaultMutableTreeNode snapshotIDNode = new DefaultMutableTreeNode(cfgObj);
                                        LUNSettingNode.add(snapshotIDNode);
                                    }
                                } else {
                                	// Devices that support the new filter format use different
                                	// label and tag keys for the same node, so any XML written
                                	// from the tree changes tag names with that flag.
                                	String filterEntryProp ="hostLunMapFilterEntry";
                                	String filterEntryPropXML = "XML_TAG_Host_Lun_Filter_Entry";
                                	if(device.isSupportNewFilter){
                                		filterEntryProp ="hostNewLunMapFilterEntry";
                                		filterEntryPropXML = "XML_TAG_Host_Lun_Filter_EntryNew";
                                	}
                                    cfgObj = new CfgInfoObject(null, (String) getProperty(filterEntryProp), "", filterEntryPropXML);
                                    DefaultMutableTreeNode FilterEntryNode = new DefaultMutableTreeNode(cfgObj);
                                    LUNSettingNode.add(FilterEntryNode);

                                    // Every package in the vector becomes its own filter node,
                                    // numbered by its position l (0, 1, 2, ...) rather than by any
                                    // ID stored in the package.
                                    for (int l = 0; l < hostLun.size(); l++) {
                                        LunPackage fp = (LunPackage) hostLun.elementAt(l);
                                    	String filterProp ="hostLunMapFilter";
                                    	String filterPropXML = "XML_TAG_Host_Lun_Filter";
                                    	if(device.isSupportNewFilter){
                                    		filterProp ="hostNewLunMapFilter";
                                    		filterPropXML = "XML_TAG_Host_Lun_FilterNew";
                                    	}
                                        cfgObj = new CfgInfoObject(null, (String) getProperty(filterProp), Integer.toString(l), filterPropXML);
                                        DefaultMutableTreeNode FilterNode = new DefaultMutableTreeNode(cfgObj);
                                        FilterEntryNode.add(FilterNode);
                                        
                                        //set ld/lv ID, partition index and size
                                    	long lvid = 0;
                                    	int partitionIndex = 0;
                                    	long partitionSize = 0;
                                    	long snapId = 0;
                                        String partId = "";
                                        // Unlike the single-mapping path, any snapshot volume that
                                        // is not a virtual volume, including a null lookup, is
                                        // recorded as a snapshot ID here. It is then shown in hex
                                        // below.
                                        if (fp.getSnapshotLVolId() != -1) {
                                                BAT lv = device.getBATObject(fp.getSnapshotLVolId());
                                                if (lv != null && lv.isVirtualVolume()) {
                                                    SAS sas = lv.getOwnSAS();
                                                    lvid = sas.getSASUid();
                                                    partitionIndex = sas.getVirtualPartitionNumber(lv);
                                                    partitionSize = lv.getSize();
                                                    partId= lv.getBATIdString();
                                                } else  {

                                                    snapId = fp.getSnapshotLVolId();
                                                }
                                        } else {	
                                            lvid = fp.getLogicalVolumeId();
                                            partitionIndex = fp.getPartitionNo();
                                            // This is the same partition size lookup as the
                                            // single-mapping path, with the same exception
                                            // behaviour for an out-of-range partition number.
                                            partitionSize = ((Long)((Vector)device.getPartitionAllList(fp.getLogicalVolumeId()).get(fp.getPartitionNo())).elementAt(1)).longValue();
                                        }                                       
                                        // lvid and snapId are both filled only on different
                                        // branches, so a filter normally gets either the volume
                                        // nodes or the snapshot node. If both values stay 0, it
                                        // gets neither.
                                        if (lvid > 0) {
                                            cfgObj = new CfgInfoObject(null, (String) getProperty("hostLunMapLdLvID") + ":", Long.toHexString(lvid).toUpperCase(), "XML_TAG_Host_Lun_LdLvID");
                                            DefaultMutableTreeNode LdLvIDNode = new DefaultMutableTreeNode(cfgObj);
                                            FilterNode.add(LdLvIDNode);

                                            cfgObj = new CfgInfoObject(null, (String) getProperty("hostLunMapPartitionIndex") + ":", Integer.toString(partitionIndex), "XML_TAG_Host_Lun_Partition_Index");
                                            DefaultMutableTreeNode pnode = new DefaultMutableTreeNode(cfgObj);
                                            FilterNode.add(pnode);
                                            
                                            cfgObj = new CfgInfoObject(null, (String) getProperty("configList_PartID") + ":", partId, "XML_TAG_Part_ID");
                                            DefaultMutableTreeNode pIDnode = new DefaultMutableTreeNode(cfgObj);
                                            FilterNode.add(pIDnode);


                                            cfgObj = new CfgInfoObject(null, (String) getProperty("hostLunMapPartitionSize") + ":", Long.toString(partitionSize), "XML_TAG_Host_Lun_Partition_Size");
                                            DefaultMutableTreeNode sizenode = new DefaultMutableTreeNode(cfgObj);
                                            FilterNode.add(sizenode);                                            
                                        }
                                        if (snapId > 0) {
                                            // The hex value is read again from the package rather
                                            // than from snapId, but both hold the same number
                                            // here.
                                            cfgObj = new CfgInfoObject(null, (String) getProperty("hostLunMapSnapshotID") + ":", Long.toHexString(fp.getSnapshotLVolId()).toUpperCase(), "XML_TAG_Host_Lun_Snapshot_ID");
                                            DefaultMutableTreeNode pSnapIdnode = new DefaultMutableTreeNode(cfgObj);
                                            FilterNode.add(pSnapIdnode);
                                        }                                   
                                        // A null mask, or a mask equal to the all-zero string,
                                        // means the filter has no host restriction. In that case
                                        // the host ID, mask, type, access mode, name and
                                        // actual-LUN nodes are all left out.
                                        if (fp.getIdMask() != null && !fp.getIdMask().equals("0000000000000000")) {
                                            cfgObj = new CfgInfoObject(null, (String) getProperty("hostLunMapFilterHostID") + ":", fp.getHostId(), "XML_TAG_Host_Lun_Filter_Host_ID");
                                            DefaultMutableTreeNode hostIDNode = new DefaultMutableTreeNode(cfgObj);
                                            FilterNode.add(hostIDNode);
                                            
                                            // The ID mask, filter type and access mode nodes exist
                                            // only in the old filter format. The new format shows
                                            // the actual LUN instead.
                                            if(!device.isSupportNewFilter){
                                            cfgObj = new CfgInfoObject(null, (String) getProperty("hostLunMapFilterIdMask") + ":", fp.getIdMask(), "XML_TAG_Host_Lun_Filter_ID_Mask");
                                            DefaultMutableTreeNode IDMaskNode = new DefaultMutableTreeNode(cfgObj);
                                            FilterNode.add(IDMaskNode);
                                            }
                                            if(!device.isSupportNewFilter){
                                            // Include mode 0 maps to the include label; any other
                                            // value maps to exclude.
                                            cfgObj = new CfgInfoObject(null, (String) getProperty("hostLunMapFilterType") + ":", "" + ((fp.getIncludeMode() == 0) ? (String) getProperty("hostLunMapFrameFilterType_Include") : (String) getProperty("hostLunMapFrameFilterType_Exclude")), "XML_TAG_Host_Lun_Filter_Type");
                                            DefaultMutableTreeNode IDTypeNode = new DefaultMutableTreeNode(cfgObj);
                                            FilterNode.add(IDTypeNode);
                                            }
                                            if(!device.isSupportNewFilter){
                                            // Protect mode 0 maps to read-write; any other value
                                            // maps to read-only.
                                            cfgObj = new CfgInfoObject(null, (String) getProperty("hostLunMapFilterAccessMode") + ":", "" + ((fp.getProtectMode() == 0) ? (String) getProperty("hostLunMapFrameAccessMode_ReadWrite") : (String) getProperty("hostLunMapFrameAccessMode_ReadOnly")), "XML_TAG_Host_Lun_Filter_Access_Mode");
                                            DefaultMutableTreeNode AccessModeNode = new DefaultMutableTreeNode(cfgObj);
                                            FilterNode.add(AccessModeNode);
                                            }
                                            cfgObj = new CfgInfoObject(null, (String) getProperty("hostLunMapFilterGroupName") + ":", fp.getName(), "XML_TAG_Host_Lun_Filter_Name");
                                            DefaultMutableTreeNode GroupNode = new DefaultMutableTreeNode(cfgObj);
                                            FilterNode.add(GroupNode);
                                            
                                            if(device.isSupportNewFilter){
                                                cfgObj = new CfgInfoObject(null, (String) getProperty("hostLunMapFilterActualLun") + ":", "" + fp.getActualLun(), "XML_TAG_Host_Lun_Actual_Lun");
                                                DefaultMutableTreeNode actualLunNode = new DefaultMutableTreeNode(cfgObj);
                                                FilterNode.add(actualLunNode);
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (AgentException e) {
                            // An AgentException or EIException only abandons the current LUN.
                            // Nodes already added for it stay in the tree, and the loop goes on
                            // with the next LUN number.
                            Tool.printDebugMsg(e.toString());
                            continue;
                        } catch (EIException e) {
                            Tool.printDebugMsg(e.toString());
                            continue;
                        }
                    }
                }
            }
        }


    
	  /**
	   * Rebuilds the host-side parameter subtree in a fixed order: queue depth, LUNs per ID, then
	   * the iSCSI, extended-firmware and fibre sections as each is enabled.
	   */
	  public void setHostSideTreeNodeData() {
	      // Clearing first means repeated calls replace the children instead of appending a second
	      // copy.
	      hostSideParamNode.removeAllChildren();
	 
          // A stored count of 0 shows the auto label. Any other count n is shown as 2 to the power
          // n - 1; for example, 5 gives 1 << 4 = 16.
          cfgObj = new CfgInfoObject(null, (String) getProperty("HostSideMaxQueueIo") + ":", (device.getPage61().getCurrentHostQueCount() == 0) ? (String) getProperty("HostSideMaxQueueIoAuto") : Integer.toString((1<<(device.getPage61().getCurrentHostQueCount()-1))), "XML_TAG_HostSide_MaxIoCount");
          DefaultMutableTreeNode IoCountNode = new DefaultMutableTreeNode(cfgObj);
          hostSideParamNode.add(IoCountNode);
          
          // Only exactly 1 takes the singular suffix. For example, 1 shows "1 LUN" and 8 shows "8
          // LUNs".
          cfgObj = new CfgInfoObject(null, (String) getProperty("HostSideLunOfScsi") + ":", (device.getPage61().getCurrentLuns() == 1) ? (Integer.toString(device.getPage61().getCurrentLuns()))+" LUN" : (Integer.toString(device.getPage61().getCurrentLuns()))+" LUNs", "XML_TAG_HostSide_LunsPerID");
          DefaultMutableTreeNode LunsPerIDNode = new DefaultMutableTreeNode(cfgObj);
          hostSideParamNode.add(LunsPerIDNode);
          if (isHasIscsi) {
              int AuthwithChap    = -1;
              int JumboFrame      = -1;
              // With a main frame, the values come from elements 3 and 4 of the controller's
              // host-side parameter vector, parsed from strings. A non-numeric entry throws
              // NumberFormatException, which is not caught here.
              if(mainFrame!=null){
                  Vector csData = mainFrame.getCurrentDevice().ctlrParameter.getHostSideParameter();
                  AuthwithChap  = Integer.parseInt((String) csData.elementAt(3));
                  JumboFrame    = Integer.parseInt((String) csData.elementAt(4));                  
              }else{
                  // Without a main frame, the two flags come from the page 69 mode bits. CHAP is
                  // therefore 0 or 1, and jumbo is 0 or 2.
                  AuthwithChap    = device.getPage69().getMode() & 0x01;
                  JumboFrame      = device.getPage69().getMode() & 0x02;
              }
              String Auth = "";
              // Only an exact -1 gives the default label, and that can happen only through the
              // parsed path. Any other negative value leaves Auth empty.
              if (AuthwithChap == -1)
                  Auth = (String) getProperty("AuthwithChapDefault");
              else if (AuthwithChap == 0)
                  Auth = (String) getProperty("AuthwithChapDisable");
              else if (AuthwithChap > 0)
                  Auth = (String) getProperty("AuthwithChapEnable");
              cfgObj = new CfgInfoObject(null, (String) getProperty("HostSideLoginAuthWithChap") + ":", Auth, "XML_TAG_HostSide_LoginAuth");
              DefaultMutableTreeNode LoginAuthNode = new DefaultMutableTreeNode(cfgObj);
              hostSideParamNode.add(LoginAuthNode);

              String Jumbo = "";
              // A positive value means enabled, so the raw masked value 2 counts the same as 1. A
              // negative value leaves the label empty.
              if (JumboFrame == 0)
                  Jumbo = (String) getProperty("Disable");
              else if (JumboFrame > 0)
                  Jumbo = (String) getProperty("Enable");
              cfgObj = new CfgInfoObject(null, (String) getProperty("HostSideJumboFrame") + ":", Jumbo, "XML_TAG_HostSide_JumboFrames");
              DefaultMutableTreeNode JumboNode = new DefaultMutableTreeNode(cfgObj);
              hostSideParamNode.add(JumboNode);
          }

          // The same page 61 object feeds both the extended-firmware section and the fibre section
          // below.
          PAGE61 csData = device.getPage61();
          // The concurrency, peripheral-device and cylinder/head/sector nodes are added only when
          // the device reports support347FW.
          if (device.support347FW) {
              int ConnectionLun = (int) csData.getMaximumConcurrentHostLUNConnections();
              // A value of exactly 4 is prefixed with the default label in parentheses, giving "("
              // + label + ")4". Every other value is shown as a bare number.
              cfgObj = new CfgInfoObject(null, (String) getProperty("HostSideMaxConcurrentHostLUNConnection") + ":",
                      (ConnectionLun==4)?"("+(String) getProperty("HostSideMaxConcurrentHostLUNConnectDefaultValue")+")" + String.valueOf(ConnectionLun):String.valueOf(ConnectionLun),
                      "XML_TAG_HostSide_MaxConcurrentHostLUNConnection");
              DefaultMutableTreeNode ConnectionLunNode = new DefaultMutableTreeNode(cfgObj);
              hostSideParamNode.add(ConnectionLunNode);
              int ConnectionTags = (int) csData.getNumberOfReservedIOResourcesperHostLUNConnection();
              cfgObj = new CfgInfoObject(null, (String) getProperty("HostSideNumberOfTagsReservedPerHostLUNConnect") + ":", String.valueOf(ConnectionTags), "XML_TAG_HostSide_TagsReservedPerHostLUNConnection");
              DefaultMutableTreeNode ConnectionTagsNode = new DefaultMutableTreeNode(cfgObj);
              hostSideParamNode.add(ConnectionTagsNode);

              //Peripheral device type
              int devType = (int) csData.getPeripheralDeviceType();
              String devTypeStr = "";
              // The stored index 0 to 9 selects a label with the fixed type text shown in each
              // case. Any other index leaves devTypeStr empty, but the node is still added.
              switch (devType) {
                  case 0:
                      devTypeStr = "(TYPE = 0X7F) " + (String) getProperty("HostSidePeripheralDeviceTypeNoDevice");
                      break;
                  case 1:
                      devTypeStr = "(TYPE = 0X0) " + (String) getProperty("HostSidePeripheralDeviceTypeDirectAccess");
                      break;
                  case 2:
                      devTypeStr = "(TYPE = 0X1) " + (String) getProperty("HostSidePeripheralDeviceTypeSeqAccess");
                      break;
                  case 3:
                      devTypeStr = "(TYPE = 0X3) " + (String) getProperty("HostSidePeripheralDeviceTypeProcessor");
                      break;
                  case 4:
                      devTypeStr = "(TYPE = 0X5) " + (String) getProperty("HostSidePeripheralDeviceTypeCD");
                      break;
                  case 5:
                      devTypeStr = "(TYPE = 0X6) " + (String) getProperty("HostSidePeripheralDeviceTypeScanner");
                      break;
                  case 6:
                      devTypeStr = "(TYPE = 0X7) " + (String) getProperty("HostSidePeripheralDeviceTypeMo");
                      break;
                  case 7:
                      devTypeStr = "(TYPE = 0XC) " + (String) getProperty("HostSidePeripheralDeviceTypeStroageArray");
                      break;
                  case 8:
                      devTypeStr = "(TYPE = 0XD) " + (String) getProperty("HostSidePeripheralDeviceTypeEncloService");
                      break;
                  case 9:
                      devTypeStr = "(TYPE = 0X1F) " + (String) getProperty("HostSidePeripheralDeviceTypeUnknown");
                      break;
              }
              cfgObj = new CfgInfoObject(null, (String) getProperty("HostSidePeripheralDeviceType") + ":", devTypeStr, "XML_TAG_HostSide_PeripheralDevType");
              DefaultMutableTreeNode DeviceTypeNode = new DefaultMutableTreeNode(cfgObj);
              hostSideParamNode.add(DeviceTypeNode);

              // Three single bits of these flags drive the next three nodes. For example, flags
              // 0x13 set bits 0, 1 and 4, which selects the NoConnect, En and LUN0 labels.
              int DeviceModeFlags = (int) csData.getPeripheralDeviceModesFlags();
              //Peripheral device qualifier
              String qualValue = ((DeviceModeFlags & 0x01) == 0) ? (String) getProperty("HostSidePeripheralQualifierConnect") : (String) getProperty("HostSidePeripheralQualifierNoConnect");
              cfgObj = new CfgInfoObject(null, (String) getProperty("HostSidePeripheralQualifier") + ":", qualValue, "XML_TAG_HostSide_PeripheralDevQualifier");
              DefaultMutableTreeNode DeviceQulifierNode = new DefaultMutableTreeNode(cfgObj);
              hostSideParamNode.add(DeviceQulifierNode);

              //Peripheral device support removable media
              String mediaValue = (((DeviceModeFlags & 0x02) >> 1) == 0) ? (String) getProperty("HostSidePeripheralDevSupportMediaDis") : (String) getProperty("HostSidePeripheralDevSupportMediaEn");
              cfgObj = new CfgInfoObject(null, (String) getProperty("HostSidePeripheralDevSupportMedia") + ":", mediaValue, "XML_TAG_HostSide_DevSupportRemovableMedia");
              DefaultMutableTreeNode DeviceSupMediNode = new DefaultMutableTreeNode(cfgObj);
              hostSideParamNode.add(DeviceSupMediNode);

              //LUN applicability
              String lunValue = (((DeviceModeFlags & 0x10) >> 4) == 0) ? (String) getProperty("HostSideLUNApplicabilityAllNew") : (String) getProperty("HostSideLUNApplicabilityLUN0");
              cfgObj = new CfgInfoObject(null, (String) getProperty("HostSideLUNApplicability") + ":", lunValue, "XML_TAG_HostSide_LunApplicability");
              DefaultMutableTreeNode LUNApplNode = new DefaultMutableTreeNode(cfgObj);
              hostSideParamNode.add(LUNApplNode);

              //Cylinder / Head / Sector mapping
              int index = (int) csData.getCylinderHeadSectorMappingIndex();

              // If fetching the valid-value list fails, the error is logged and map stays empty.
              // The lookup below then finds nothing, and the default label is used.
              HashMap map = new HashMap();
              try {
	              map = device.getHostSideValidValueList(6, 1, 0x8).getvalueCountMap();
	          } catch (Exception e) {
	          	Tool.printDebugMsg(e);
	          	e.printStackTrace();
	          }
                  Integer key;
                  // A new array of 37 null entries stands for "no match". Only an entry whose key
                  // equals the stored index replaces it with the device's cylinder, head and
                  // sector strings.
                  String[] chs = new String[37];

                  for (Iterator itr=map.keySet().iterator();itr.hasNext();) {
                      key = (Integer) itr.next();
                      // key is unboxed for the comparison, so a map entry with a null key would
                      // throw a NullPointerException here.
                      if (key == index) {
                      	chs = (String[])map.get(key);
                          break;
                      }
                  }

              // A null first entry gives the default label. Otherwise a cylinder of "0" selects
              // the DescZero template and any other value selects the Desc template. In both
              // templates, each "0" among the three values is replaced by the variable label
              // before the #Cylinder#, #Head# and #Sector# placeholders are filled.
              String chsValue = (chs[0]==null)?(String) getProperty("HostSideCylinderHeadSectorDefault"):(chs[0].compareTo("0")==0)?((String) getProperty("HostSideCylinderHeadSectorValues") + "- " + ((String) getProperty("HostSideCylinderHeadSectorValuesDescZero")).replaceAll("#Cylinder#",(chs[0].compareTo("0")==0)?(String)getProperty("HostSideCylinderComboBoxVariable"):chs[0]).replaceAll("#Head#",(chs[1].compareTo("0")==0)?(String)getProperty("HostSideCylinderComboBoxVariable"):chs[1]).replaceAll("#Sector#",(chs[2].compareTo("0")==0)?(String)getProperty("HostSideCylinderComboBoxVariable"):chs[2])):((String) getProperty("HostSideCylinderHeadSectorValues") + "- " + ((String) getProperty("HostSideCylinderHeadSectorValuesDesc")).replaceAll("#Cylinder#",(chs[0].compareTo("0")==0)?(String)getProperty("HostSideCylinderComboBoxVariable"):chs[0]).replaceAll("#Head#",(chs[1].compareTo("0")==0)?(String)getProperty("HostSideCylinderComboBoxVariable"):chs[1]).replaceAll("#Sector#",(chs[2].compareTo("0")==0)?(String)getProperty("HostSideCylinderComboBoxVariable"):chs[2]));
              cfgObj = new CfgInfoObject(null, (String) getProperty("HostSideCylinderHeadSector") + ":", chsValue, "XML_TAG_HostSide_CylinderHeadSector");
              DefaultMutableTreeNode CHSValueNode = new DefaultMutableTreeNode(cfgObj);
              hostSideParamNode.add(CHSValueNode);
              
          }
          // For fibre channels, bits 4 and 5 of the page 61 mode choose the connection option.
          if (isHasFibre) {
              long fibreMode = csData.getMode();
              String mode = "";
              // For example, mode 0x20 gives (0x20 & 0x30) >> 4 = 2, which is the auto label. The
              // value 3 matches no case, so the node is added with an empty value.
              switch ((int) ((fibreMode & 0x30) >> 4)) {
                  case 0:
                      mode = (String) getProperty("HostSideFibreOptLoop");
                      break;
                  case 1:
                      mode = (String) getProperty("HostSideFibreOptPoint");
                      break;
                  case 2:
                      mode = (String) getProperty("HostSideFibreOptAuto");
                      break;
              }
              cfgObj = new CfgInfoObject(null, (String) getProperty("HostSideFibreOpt") + ":", mode, "XML_TAG_HostSide_FibreConnectOption");
              DefaultMutableTreeNode FibreModeNode = new DefaultMutableTreeNode(cfgObj);
              hostSideParamNode.add(FibreModeNode);
          }
	}

	/*
	 * Reads the current settings held by a Device (its page 62, 41 and 31 objects and its value-list
	 * tables) and turns each one into a CfgInfoObject wrapped in a DefaultMutableTreeNode. These nodes
	 * go under one of three parent nodes: drive-side, disk-array and cache parameters. Each set method
	 * first empties its parent node and then appends children in a fixed order, so calling it again
	 * rebuilds that branch rather than adding duplicates. Every child pairs a localized label from
	 * getProperty with a display string and an XML tag name. The device, mainFrame and the three
	 * parent nodes must be assigned before any set method runs, because each method dereferences them
	 * directly.
	 */



/**
 * Always adds the access delay, swap check period, I/O timeout and auto-assign spare, plus the
 * optional check periods. Spin-up appears when isDrvSpinUp() holds. Everything from max tag count
 * onward, including the power-saving, bad-block and cache delay write nodes, sits inside the
 * isSupportSMART() block and is added only when that returns true.
 */
public void setDriveSideTreeNodeData()
    {
            double value_double;
            drvSideParamNode.removeAllChildren();

            // The stored delay counts steps of 5 seconds: a raw value of 3 shows "15", while 0
            // shows the no-delay text instead of "0".
            cfgObj = new CfgInfoObject(null, getProperty("DriveSideAccDelayTime") + "(" + getProperty("Sec") + "):",
            ((device.getPage62().getCurrentTimeDelayToAccess() == 0) ?
            getProperty("DriveSideDiskAccNoDelay") : device.getPage62().getCurrentTimeDelayToAccess() * 5 + ""), "XML_TAG_DriveSide_DelayTime");
            DefaultMutableTreeNode driMaxAccDelayNode = new DefaultMutableTreeNode(cfgObj);
            drvSideParamNode.add(driMaxAccDelayNode);

        //記錄韌體版本是否有支援DriveSide設定畫面上的Drive Check Peroid
        if (! device.support361FW)
        {
            // Added only when support361FW is false. Periods are stored in hundredths of a second,
            // so a raw 250 becomes 2.5; 0 shows Disabled instead.
            value_double = device.getPage62().getCurrentSCSICheckPeriod() / 100.0f;
            cfgObj = new CfgInfoObject(null, getProperty("DriveSideCheckPeriod") + "(" + getProperty("Sec") + "):",
                    ((device.getPage62().getCurrentSCSICheckPeriod() == 0) ? getProperty("Disabled") : Float.toString((float) value_double)),"XML_TAG_DriveSide_DriveCheckPeriod");
            DefaultMutableTreeNode driDriveCheckPeroid = new DefaultMutableTreeNode(cfgObj);
            drvSideParamNode.add(driDriveCheckPeroid);
        }

        //檢查表格值來決定是否有支援drive settings畫面上的SAFTE/SES Device Check Period

        try{
          // The device check period node is dropped either when the device reports support347FW
          // and the value list is empty, or when fetching the list throws for any reason.
          ValidValueList item = device.getPageDataValueList(0x06, 2, 0x06);
        
       
            if((device.support347FW) && (item.getNumberOfValue() == 0))
                supportSAFTEckPeriod = false;    //沒有支援
        }
        catch(Exception ex){
             supportSAFTEckPeriod = false;

        }

        //檢查表格值來決定是否有支援drive settings畫面上的Spin Down Idle Delay

        try{
          // Same rule as above, applied to the spin-down flag consulted further down.
          ValidValueList item = device.getPageDataValueList(0x06, 2, 0x08);
            if((device.support347FW) && (item.getNumberOfValue() == 0))
                supportSpinDown = false;        //沒有支援
        }
        catch(Exception ex){
             supportSpinDown = false;

			 }

        if(supportSAFTEckPeriod){
            value_double = device.getPage62().getCurrentSAFTEPollingPeriod() / 100.0f;
            cfgObj = new CfgInfoObject(null, getProperty("DriveSideSFDeviceCheckPeriod") + "(" + getProperty("Sec") + "):",
                    ((device.getPage62().getCurrentSAFTEPollingPeriod() == 0) ? getProperty("Disabled") : Float.toString((float) value_double)), "XML_TAG_DriveSide_DeviceCheckPeriod"
                    );
             DefaultMutableTreeNode DeviceCheckPeroid = new DefaultMutableTreeNode(cfgObj);
            drvSideParamNode.add(DeviceCheckPeroid);
         }
         value_double = device.getPage62().getCurrentAutoDetectFailedDrivePeriod() / 100.0f;
         // The label key depends on support361FW, while the value uses the same
         // hundredths-of-a-second scaling as the other periods.
         cfgObj = new CfgInfoObject(null,
             ((device.support361FW) ? getProperty("DriveSideFailSwapCheckPeriod_361") :
         getProperty("DriveSideFailSwapCheckPeriod")) + "(" + getProperty("Sec") + "):",
                ((device.getPage62().getCurrentAutoDetectFailedDrivePeriod() == 0) ? getProperty("Disabled") : Float.toString((float) value_double)),"XML_TAG_DriveSide_SwapCheckPeriod");

         DefaultMutableTreeNode swapCheckPeriodNode = new DefaultMutableTreeNode(cfgObj);
         drvSideParamNode.add(swapCheckPeriodNode);
        
         // No zero special case here: a raw 0 is displayed as "0.0".
         value_double = device.getPage62().getCurrentSCSIIOTimeout() / 100.0f;
         cfgObj = new CfgInfoObject(null, getProperty("DriveSideDiskIoTimeout") + "(" + getProperty("Sec") + "):",
                 Float.toString((float) value_double),"XML_TAG_DriveSide_DriveIoTimeout");
         DefaultMutableTreeNode driMaxIOTimeoutNode = new DefaultMutableTreeNode(cfgObj);
         drvSideParamNode.add(driMaxIOTimeoutNode);

        // The drive-side on/off settings below are single bits of this mode word: auto-assign
        // spare reads 0x40000, spin-up 0x1 and cache delay write 0x4.
        long mode = (long) device.getPage62().getMode();
       
        cfgObj = new CfgInfoObject(null, getProperty("DriveSideAutoAssignGlobalSpare") + ":",
                (((mode & 0x00040000) == 0) ? getProperty("Disabled") : getProperty("Enabled")),"XML_TAG_DriveSide_AutoAssignGlobal");
        DefaultMutableTreeNode driAutoAssignHSPNode = new DefaultMutableTreeNode(cfgObj);
        drvSideParamNode.add(driAutoAssignHSPNode);

        if (isDrvSpinUp()){
            cfgObj = new CfgInfoObject(null, getProperty("DriveSideDriveSpinUp") + ":",
                    (((mode & 0x00000001) == 0) ? getProperty("Disabled") : getProperty("Enabled")),"XML_TAG_DriveSide_DriveSpinUp");
            DefaultMutableTreeNode driSpinUpNode = new DefaultMutableTreeNode(cfgObj);
            drvSideParamNode.add(driSpinUpNode);
        }

        if (isSupportSMART())   {
            cfgObj = new CfgInfoObject(null, getProperty("DriveSideMaxTag") + ":",
                    ((device.getPage62().getCurrentGlobalSCSITags() == 0) ? getProperty("Disabled") : (1 << (device.getPage62().getCurrentGlobalSCSITags() - 1)) + ""),"XML_TAG_DriveSide_MaxTagCount");
            DefaultMutableTreeNode maxTagQueNode = new DefaultMutableTreeNode(cfgObj);
            drvSideParamNode.add(maxTagQueNode);


            // Builds a SMART mode code from bits 16-17 (0 to 3) plus 4 when bit 19 is set. For
            // example mode 0x80000 gives 4, the safe-fail text, while 0x90000 gives 5, which
            // matches no case and leaves the text empty.
            long modeSmart = (mode & 0x00030000) >> 16;     // 0x30000

            modeSmart += 4 * ((mode & 0x00080000) >> 19);   // 0x80000

            String modeSMARTStr;

            if (modeSmart == 0) modeSMARTStr = getProperty("Disabled");
            else if (modeSmart == 1)    modeSMARTStr = getProperty("DriveSideDetectOnly");
            else if (modeSmart == 2)    modeSMARTStr = getProperty("DriveSideCloneOnly");
            else if (modeSmart == 3)    modeSMARTStr = getProperty("DriveSideCopyAndReplace");
            else if (modeSmart == 4)    modeSMARTStr = getProperty("DriveSideSafeFail");
            else    modeSMARTStr = "";

            // When the localized text equals "copy & replace" ignoring case, the value written is
            // "CopyAndReplace" instead.
            cfgObj =new CfgInfoObject(null, getProperty("DriveSideSmart") + ":",
                    ((modeSMARTStr.equalsIgnoreCase("copy & replace")) ? "CopyAndReplace" : modeSMARTStr),"XML_TAG_DriveSide_SmartMode");
            DefaultMutableTreeNode SMARTModeNode = new DefaultMutableTreeNode(cfgObj);
            drvSideParamNode.add(SMARTModeNode);

        // Only whether this throws matters. Any exception marks power saving unsupported, which
        // switches the code below from the two power-saving nodes to the spin-down idle delay
        // node.
        try {
            device.getPowerSavingValueList(0xF,2);
        }
        catch (Exception ex) {
            supportPowerSaving = false;
        }


        if (!supportPowerSaving) {
            // The idle period is stored in quarter seconds: a raw 120 shows 30.0.
            float poweDelayTime = (float) device.getPage62().getCurrentDriveSpindownIdlePeriod() *  0.25f;

			// With support348FW and spin-down support, or otherwise with a SATA channel and
			// support347FW, the same spin-down node is added; other combinations add nothing.
			if ( device.support348FW && supportSpinDown) {
                cfgObj = new CfgInfoObject(null, getProperty("DriveSideSpindownIdleDelay") + "(" + getProperty("Sec") + "):",
                        ((device.getPage62().getCurrentDriveSpindownIdlePeriod() == 0) ? getProperty("Disabled") : Float.toString(poweDelayTime)),"XML_TAG_DriveSide_SpinDownIdleDelay");
                DefaultMutableTreeNode spindownNode = new DefaultMutableTreeNode(cfgObj);
                drvSideParamNode.add(spindownNode);
            }
			else {
                if (isSATADrvCh && device.support347FW) {
                    cfgObj = new CfgInfoObject(null, getProperty("DriveSideSpindownIdleDelay") + "(" + getProperty("Sec") + "):",
                    ((device.getPage62().getCurrentDriveSpindownIdlePeriod() == 0) ? getProperty("Disabled") : Float.toString(poweDelayTime)),"XML_TAG_DriveSide_SpinDownIdleDelay");
                    DefaultMutableTreeNode spindownNode = new DefaultMutableTreeNode(cfgObj);
                    drvSideParamNode.add(spindownNode);
                }
			}
        }


         // Adds the threshold only when both the firmware check and the supportBadBlockReassign
         // setting pass. The shown value is the raw index as a float, with 0 mapped to the
         // any-media-error text.
         if (isFwSupport("Drv_Side_BadBlockReassignThreshold"))    {

             if ( getSets("supportBadBlockReassign") .equals("ture") ) {
                value_double = (float) device.getPage62().getBadBlockReassignWarningThresholdIndex();
                cfgObj = new CfgInfoObject(null, getProperty("DriveSideBadBlockReassignmentThreshold") + "(" + getProperty("%") + "):",
                         ((device.getPage62().getBadBlockReassignWarningThresholdIndex() == 0) ? getProperty("DriveSideBadBlockAnyMediaError"): Float.toString((float) value_double)),"XML_TAG_DriveSide_BadBlockReassignmentThreshold");
                DefaultMutableTreeNode badBlockReassignNode = new DefaultMutableTreeNode(cfgObj);
                drvSideParamNode.add(badBlockReassignNode);
             }
         }

        // Bit 0x4 is inverted here: clear means Enabled. With support348FW the node is always
        // added; with only support347FW it needs a SATA channel.
        if (device.support348FW)    {
             cfgObj = new CfgInfoObject(null, getProperty("DriveSideCacheDelayWrite") + ":",
                (((mode & 0x00000004) == 0) ? getProperty("Enabled") : getProperty("Disabled")),"XML_TAG_DriveSide_CacheDelayWriteDisable");
            DefaultMutableTreeNode cacheSettingNode = new DefaultMutableTreeNode(cfgObj);
            drvSideParamNode.add(cacheSettingNode);
        }
        else if (device.support347FW && isSATADrvCh) {
             cfgObj = new CfgInfoObject(null, getProperty("DriveSideCacheDelayWrite") + ":",
                (((mode & 0x00000004) == 0) ? getProperty("Enabled") : getProperty("Disabled")),"XML_TAG_DriveSide_CacheDelayWriteDisable");
            DefaultMutableTreeNode cacheSettingNode = new DefaultMutableTreeNode(cfgObj);
            drvSideParamNode.add(cacheSettingNode);
        }

        // The idle and sleep texts come from getPowerSavingValue, called with 2 or 3 and the
        // matching global index kept on the device.
        if (supportPowerSaving) {
	        cfgObj = new CfgInfoObject(null, getProperty("DriveSidePowerSaving") + " " + getProperty("DriveSidePowerSavingIdleTime") + ":",
	        getPowerSavingValue(2, device.powerSavingGlobalIdleTimeIndex),"XML_TAG_DriveSide_PowerSavingIdleTime");
	        DefaultMutableTreeNode spindownNode = new DefaultMutableTreeNode(cfgObj);
	        drvSideParamNode.add(spindownNode);


	        cfgObj = new CfgInfoObject(null, getProperty("DriveSidePowerSaving") + " " + getProperty("DriveSidePowerSavingSleepTime") + ":",
	        getPowerSavingValue(3, device.powerSavingGlobalSleepTimeIndex),"XML_TAG_DriveSide_PowerSavingSleepTime");
	        spindownNode = new DefaultMutableTreeNode(cfgObj);
	        drvSideParamNode.add(spindownNode);
        }
        }
    }



/**
 * Rebuilds the disk-array branch from page 41: rebuild priority, three write-verify flags, and,
 * when the firmware check passes, the maximum response timeout and AV optimization nodes.
 */
public void setDiskArrayTreeNodeData() {

        String value_String, value_Str1;
        int value_int, value_wrVerify;

        diskArrayParamNode.removeAllChildren();
        //Create tree nodes
        value_int = device.getPage41().getCurrentRebuildPriIndex();
        // Write-verify is a bit mask: 0x2 for initial, 0x4 for rebuild and 0x1 for normal writes,
        // matching the three nodes below.
        value_wrVerify = device.getPage41().getWriteVeriMode();


        //response timeout
        int value_responseTimeout = device.getPage41().getMaximumDriveResponseTimeout();

        ValidValueList itemList;
        int[] list;

        // Both texts start empty, so a value that matches no case, or a failed table lookup,
        // yields an empty display string rather than null.
        value_String="";
        value_Str1="";

         try{
            itemList = device.getPageDataValueList(0x04, 0x01, 0x04);
            itemList.getBaseIndex();
            list = itemList.getValueList();

            // -1 shows the default text and 0 shows disabled. Values from 1 up to the list length
            // minus 1 index into the value table: with a table of {0, 10, 20} a raw 2 shows "20",
            // while 3 or any negative value below -1 leaves the text empty.
            if (value_responseTimeout == -1) {
                value_Str1 =getProperty("ResponseTimeoutDefault");
            }
            else if (value_responseTimeout == 0)
            {
                value_Str1 =getProperty("ResponseTimeoutDisable");
            }
            else if (value_responseTimeout > 0 && value_responseTimeout < list.length) {
                value_Str1 = String.valueOf(list[value_responseTimeout]);
            }

         } catch (Exception ex) {
            // no value table: the timeout text stays empty
        }


        // Priority index -1 to 3 maps to default, low, normal, improved and high; anything else
        // leaves the text empty.
        if (value_int == -1) {
            value_String = getProperty("PriorityDefault");
        }
        else if (value_int == 0) {
            value_String =getProperty("PriorityLow");
        }

        else if (value_int == 1) {
            value_String = getProperty("PriorityNormal");
        }

        else if (value_int == 2) {
            value_String = getProperty("PriorityImproved");
        }

        else if (value_int == 3) {
            value_String = getProperty("PriorityHigh");
        }

        cfgObj = new CfgInfoObject(null, getProperty("DiskArrayPaneRebuildPri") + ":", value_String,"XML_TAG_DiskArray_Priority");
        DefaultMutableTreeNode rebuildNode = new DefaultMutableTreeNode(cfgObj);
        diskArrayParamNode.add(rebuildNode);


        cfgObj = new CfgInfoObject(null, getProperty("DiskArrayPaneWriteVerifyInit") + ":",
                (((value_wrVerify & 0x00000002) == 0) ? getProperty("Disabled") : getProperty("Enabled")),"XML_TAG_DiskArray_InitialWrite");
        DefaultMutableTreeNode initWrVerifyNode = new DefaultMutableTreeNode(cfgObj);
        diskArrayParamNode.add(initWrVerifyNode);

        cfgObj = new CfgInfoObject(null, getProperty("DiskArrayPaneWriteVerifyRebuild") + ":",
                (((value_wrVerify & 0x00000004) == 0) ? getProperty("Disabled") : getProperty("Enabled")),"XML_TAG_DiskArray_RebuildWrite");
        DefaultMutableTreeNode RbldWrVerifyNode = new DefaultMutableTreeNode(cfgObj);
        diskArrayParamNode.add(RbldWrVerifyNode);

        cfgObj = new CfgInfoObject(null, getProperty("DiskArrayPaneWriteVerifyNormal") + ":",
                (((value_wrVerify & 0x00000001) == 0) ? getProperty("Disabled") : getProperty("Enabled")),"XML_TAG_DiskArray_NormalWrite");
        DefaultMutableTreeNode normNode = new DefaultMutableTreeNode(cfgObj);
        diskArrayParamNode.add(normNode);



        //add  Reponse Time out node
         if (isFwSupport("Maximum_Drive_Response_Timeout"))    {
            // value_Str1 is computed above even when this node is skipped; a failed table read
            // shows an empty value here.
            cfgObj = new CfgInfoObject(null, getProperty("DiskArrayPaneMaxResponseTimeout") + ":", value_Str1,"XML_TAG_DiskArray_ResponseTimeout");
            DefaultMutableTreeNode responseTimeoutNode = new DefaultMutableTreeNode(cfgObj);
            diskArrayParamNode.add(responseTimeoutNode);
        }

         if (isFwSupport("AV_Optimization_Setting"))    {
                String valueCommand = "";
                // The current option key is compared against every key of the descriptor map. The
                // first equal key supplies the text, and no match or any exception leaves it
                // empty.
                int key = device.getPage41().getAVOptimizationValidOptionDescList();

              try {
                  HashMap avOpMap = device.getAvOptDescriptor(4, 1, 5).getAvOpMap();
                  Iterator iterator = avOpMap.keySet().iterator();
				  while (iterator.hasNext()) {
				     Integer optionKey = (Integer) iterator.next();
				     if (optionKey.intValue() == key) {
					     valueCommand = (String) avOpMap.get(optionKey);
						 break;
				               }
				  }
              }
              catch (Exception ex) {
                // no AV option table: the text stays empty
              }

            cfgObj = new CfgInfoObject(null, getProperty("DiskArrayPaneAvOptimization") + ":", valueCommand,"XML_TAG_DiskArray_AVOptimization");
            DefaultMutableTreeNode AVNode = new DefaultMutableTreeNode(cfgObj);
            diskArrayParamNode.add(AVNode);
         }      
        
}



/**
 * Rebuilds the cache branch from the page 31 mode word: write-back from bit 0x1, the optimize
 * choice from bit 0x100 when support361FW is false, and the sync period from bits 16-18.
 */
public void setCacheParameterNodeData(){

        long cacheParaValue, optimizeValue;

        cacheParamNode.removeAllChildren();
        //Create tree nodes
        cacheParaValue = (long) device.getPage31().getMode();

        cfgObj = new CfgInfoObject(null, getProperty("CtlrParaPaneCacheWb") + ":",
                (((cacheParaValue & 0x00000001) == 0) ? getProperty("Disabled") : getProperty("Enabled")),"XML_TAG_CacheParam_WritePolicy");
        DefaultMutableTreeNode cacheWbNode = new DefaultMutableTreeNode(cfgObj);
        cacheParamNode.add(cacheWbNode);    //Cache Write Back


        // 並非所有韌體都支援optmization 欄位
        if (!device.support361FW )
        {
            // A clear bit 0x100 shows random I/O; a set bit shows sequential I/O.
            optimizeValue = cacheParaValue;

            cfgObj = new CfgInfoObject(null, getProperty("CtlrParaPaneOptimize") + ":",
                    ((((optimizeValue & 0x00000100)  == 0 ) ? getProperty("CtlrParaPaneRandomIo") : getProperty("CtlrParaPaneSeqIo")) ),"XML_TAG_CacheParam_OptimizeOption");
            DefaultMutableTreeNode optimizedNode = new DefaultMutableTreeNode(cfgObj);
            cacheParamNode.add(optimizedNode);
        }

        long cachePeriod, value_period = cacheParaValue;
        String periodStr = "";
        // Codes 2 to 6 map to fixed second counts. For example mode 0x30000 gives code 3 and shows
        // "60", while code 7 matches nothing and leaves the text empty.
        cachePeriod =  (value_period & 0x00070000) >> 16;

        if (cachePeriod == 0)           periodStr = getProperty("Disabled");
        else if (cachePeriod == 1)      periodStr = getProperty("CtlrParaPaneContinuous");
        else if (cachePeriod == 2)      periodStr = 30  + "";
        else if (cachePeriod == 3)      periodStr = 60  + "";
        else if (cachePeriod == 4)      periodStr = 120 + "";
        else if (cachePeriod == 5)      periodStr = 300 + "";
        else if (cachePeriod == 6)      periodStr = 600 + "";


        cfgObj = new CfgInfoObject(null, getProperty("CtlrParaPaneSyncPeriod") + ":",periodStr,"XML_TAG_CacheParam_CacheSyncPeriod");
        DefaultMutableTreeNode syncPeriodNode = new DefaultMutableTreeNode(cfgObj);
        cacheParamNode.add(syncPeriodNode);
}

	/*
	 * Fills two Swing tree nodes with read-only settings taken from a Device: one node gets
	 * serial-port and network settings, the other gets sensor threshold bounds. Each entry is a
	 * CfgInfoObject with a label, a display value and an XML tag key, wrapped in a
	 * DefaultMutableTreeNode. setCommunicationNodeData builds serial entries itself and builds network
	 * entries from the string rows returned by getNetworkParameter. setThresholdNodeData walks the
	 * device's SAFTE units and lists bounds for selected sensors. Both methods clear their node before
	 * adding, so calling one again replaces its subtree instead of appending to it.
	 */

	/**
	 * None of the fields are assigned here, so callers must set device, communicationSettingNode and
	 * thresholdNode before calling either fill method. Both methods dereference these fields without a
	 * null check.
	 */

		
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

	/*
	 * Builds the child rows of several Swing tree nodes (trigger, redundancy, shutdown, schedule,
	 * iSCSI IQN and stripe size settings) from values read off one Device. Each rows are a
	 * CfgInfoObject holding a localized label, a display value and an XML tag name, wrapped in a
	 * DefaultMutableTreeNode. Every set...NodeData method first removes all children of its own node
	 * and then adds fresh ones, so calling it again replaces rather than appends. All of them read the
	 * device field and reuse the cfgObj field as scratch, so device and the target node must be
	 * assigned before any of them runs.
	 */


    /**
     * Rebuilds the event trigger rows. It first scans the SAFTE units to learn whether a battery
     * or cache module is present and how many type-1 devices exist, then adds one row per trigger
     * from getEventTrigger(0..5) on page 51, skipping rows the hardware scan or page 21 rule out.
     */
    public void setTriggerNodeData()
    {
        int cacheModuleStatus = 0;
        int BBUStatus = 0;
        int DPSCount = 0;
        
        triggerNode.removeAllChildren();           
        // Only units with type code 2, or type code 3 at I2C index 0, are scanned; other units add
        // nothing to the three counters.
        for (SAFTEUnit theUnit : (Set<SAFTEUnit>) device.SAFTEDevices.keySet()) {
            if (theUnit.typeCode == 2 || (theUnit.typeCode == 3 && theUnit.I2CIndex == 0)) {
                CopyOnWriteArrayList devices = new CopyOnWriteArrayList();
                // Iterates a copy of the unit's device list, so the loop does not read the map's
                // list directly.
                devices.addAll((CopyOnWriteArrayList) device.SAFTEDevices.get(theUnit));
                for (SAFTEDevice thisDevice : (Iterable<SAFTEDevice>) devices) {
                    // A type-13 device whose status lacks bit 0x40 sets both flags, so the trigger
                    // row below gets the CBM label.
                    if (thisDevice.typeCode == 13 && (thisDevice.status & 0x40) != 0x40) {
                        cacheModuleStatus = 1;
                        BBUStatus = 1;
                    }
                    if (thisDevice.typeCode == 11 && (thisDevice.status & 0x40) != 0x40) {
                        BBUStatus = 1;
                        // A type-11 device sets BBUStatus, but sets cacheModuleStatus only when
                        // its text contains that phrase.
                        if (thisDevice.toString().indexOf("Cache Backup Module") != -1)
                            cacheModuleStatus = 1;
                    }
                    if (thisDevice.typeCode == 1)
                        DPSCount++;                    
                }
            }
        }
        
        // The trigger-0 row is added only when redundancy is enabled on the device.
        if (device.isRedundantEnabled()) {
            cfgObj = new CfgInfoObject(null, getProperty("triggerController") + ":", (device.getPage51().getEventTrigger(0) ? getProperty("Enable") : getProperty("Disable")), "XML_TAG_Trigger_triggerController");
            DefaultMutableTreeNode node = new DefaultMutableTreeNode(cfgObj);
            triggerNode.add(node);
        }
        
        if (BBUStatus != 0) {
            // Label and tag follow the same flag: with cacheModuleStatus set the row reads
            // triggerCBM, otherwise triggerBBU, both reporting event trigger 1.
            String checkString = ((cacheModuleStatus != 0) ? "triggerCBM" : "triggerBBU");
            String xmlTag = ((cacheModuleStatus != 0) ? "XML_TAG_Trigger_triggerCBM" : "XML_TAG_Trigger_triggerBBU");
            cfgObj = new CfgInfoObject(null, getProperty(checkString) + ":", (device.getPage51().getEventTrigger(1) ? getProperty("Enable") : getProperty("Disable")), xmlTag);
            DefaultMutableTreeNode node = new DefaultMutableTreeNode(cfgObj);
            triggerNode.add(node);
        }
        
        // The trigger-2 row appears for any RS-232 count except exactly 1, so a count of 0 or 2
        // both show it.
        if (device.getPage21().getRs232Count() != 1) {
            cfgObj = new CfgInfoObject(null, getProperty("triggerUPS") + ":", (device.getPage51().getEventTrigger(2) ? getProperty("Enable") : getProperty("Disable")), "XML_TAG_Trigger_triggerUPS");
            DefaultMutableTreeNode node = new DefaultMutableTreeNode(cfgObj);
            triggerNode.add(node);
        }
        
        // Same rule on the type-1 device count: 0 or 2 and more show the trigger-3 row, exactly 1
        // hides it.
        if (DPSCount != 1) {
            cfgObj = new CfgInfoObject(null, getProperty("triggerPower") + ":", (device.getPage51().getEventTrigger(3) ? getProperty("Enable") : getProperty("Disable")), "XML_TAG_Trigger_triggerPower");
            DefaultMutableTreeNode node = new DefaultMutableTreeNode(cfgObj);
            triggerNode.add(node);
        }
        // The trigger-4 row is always added, with no hardware check.
        cfgObj = new CfgInfoObject(null, getProperty("triggerFan") + ":", (device.getPage51().getEventTrigger(4) ? getProperty("Enable") : getProperty("Disable")), "XML_TAG_Trigger_triggerFan");
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(cfgObj);
        triggerNode.add(node);
        
        String content = "";
        // When trigger 5 is on, the value is a time taken from a list of choices instead of a
        // plain Enable.
        if (device.getPage51().getEventTrigger(5)) {
            content = "Enable";
            try {
                // If this lookup or any later step throws, content stays "Enable" and the row is
                // still added with that value.
                ValidValueList vvl = device.getPageDataValueList(5, 1, 12);
                int values[] = vvl.getValueList();
                ArrayList list = new ArrayList();
                list.add("Enable");
                // Builds display choices after the leading "Enable": whole hours first, then whole
                // minutes; a value that is neither is skipped. For example values {60, 300, 3600,
                // 7200} give Enable, 1 Min, 5 Mins, 1 Hour, 2 Hours.
                for(int i = 0; i < vvl.getNumberOfValue(); i++) {
                        if (values[i]%3600 == 0) {
                                if(values[i] == 3600)
                                        list.add("1 " + getProperty("Hour"));
                                else
                                        list.add((values[i]/3600)+" " +getProperty("Hours"));
                        }
                        else if (values[i]%60 == 0) {
                                if(values[i] == 60)
                                        list.add("1 " + getProperty("Min"));
                                else
                                        list.add((values[i]/60)+" " + getProperty("Mins"));
                        }
                }
                
                // The low four bits of the shutdown conditions index that list, so 0 picks
                // "Enable" and, in the example above, 3 picks "1 Hour"; an index past the list end
                // throws and is caught below.
                int count = device.getPage51().getIntValue("ForceControllerShutdownConditions") & 0x0F;
                content = (String)list.get(count);
            }
            catch(Exception e) {
                e.printStackTrace();                
            }
            cfgObj = new CfgInfoObject(null, getProperty("triggerTemperature") + ":", content, "XML_TAG_Trigger_triggerTemperature");
        }
        else {
            cfgObj = new CfgInfoObject(null, getProperty("triggerTemperature") + ":", getProperty("Disable"), "XML_TAG_Trigger_triggerTemperature");            
        }
        // Reuses the node variable declared for the fan row.
        node = new DefaultMutableTreeNode(cfgObj);
        triggerNode.add(node);
    }


    /**
     * Adds a single configuration row whose value comes from the redundancy config and status
     * codes.
     */
    public void setRedundantNodeData() 
    {
        redundantSettingNode.removeAllChildren();
        String content = new String();
                        
        // Disabled when the config is 0 or its low three bits are all set; e.g. 0x07 or 0x0F both
        // read as Disabled.
        if (device.getRedundantCfg() == 0 || (device.getRedundantCfg() & 0x07) == 0x07) {
                content = new String(getProperty("Disabled"));
        }
        else {
                // Statuses 0x11, 0x12, 0 and 1 show the device's own status string and 63 shows
                // Degraded; any other status leaves the value as an empty string.
                if (device.getRedundantStatus() == 0x11 || device.getRedundantStatus() == 0x12)
                        content = new String(device.getRedundantStatusString());
                else if (device.getRedundantStatus() == 0 || device.getRedundantStatus() == 1)
                        content = new String(device.getRedundantStatusString());
                else if (device.getRedundantStatus() == 63)
                        content = new String("Degraded");
        }
                
        cfgObj = new CfgInfoObject(null, getProperty("RedundantParam_Configuration") + ":", content, "XML_TAG_Redundant_Configuration");
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(cfgObj);
        redundantSettingNode.add(node);
        
    }


    /**
     * Queries the shutdown state with misc code 4 and shows it as one row; if the query throws,
     * the node is left with no children.
     */
    public void setShutdownNodeData()
    {
        shutdownNode.removeAllChildren();
        
        String statusStr = new String();
        try {
            int state = device.miscResetShutdownController(4);
            
            // States 0 to 3 map to fixed English text; any other state gives an empty status
            // value.
            if (state == 0)
                statusStr = new String("No pending or previously issued shutdown command");
            else if (state == 1)
                statusStr = new String("Busy with another shutdown command");
            else if (state == 2)
                statusStr = new String("Shutdown in progress");
            else if (state == 3)
                statusStr = new String("Controller shutdown complete");
            
            cfgObj = new CfgInfoObject(null, getProperty("Shutdown_Status") + ":", statusStr, "XML_TAG_Shutdown_Status");
            DefaultMutableTreeNode node = new DefaultMutableTreeNode(cfgObj);
            shutdownNode.add(node);                    
        }
        catch (Exception e) {
        }
        
    }
    
    
    /**
     * Lists scheduled tasks: every task gets an ID row, and only MediaScan tasks get job, period
     * and start time rows beneath it. Any exception stops the rebuild, leaving whatever rows were
     * added before it.
     */
    public void setScheduleNodeData() 
    {
        long timeOffset;
        int I2CIndex;        
        Vector taskVector;
        ScheduleDescriptor schedule;
        String task;
        String job;
        
        scheduleNode.removeAllChildren();
        
        taskVector = null;
        Vector v1 = null;
        try {
            taskVector = device.getScheduledTaskList();
            
            if (taskVector.size() > 1) {
                
                int numOfTasks = 0;
                
                // Entry 0 of the task vector is never shown; both loops start at index 1, and a
                // vector of size 1 or less adds nothing.
                for (int i = 1; i < taskVector.size(); i++) {
                    if (((ScheduleDescriptor) taskVector.get(i)).getIdentifierString().equalsIgnoreCase("MediaScan"))
                        numOfTasks++;
                }
                ArrayList mediaScanTaskGroup[] = null;
                
                if (numOfTasks != 0)
                    mediaScanTaskGroup = new ArrayList[numOfTasks];
                
                int j = 0;
                for (int i = 1; i < taskVector.size(); i++) {
                    schedule = (ScheduleDescriptor)taskVector.get(i);
                    // The ID row is added for every task, whatever its type.
                    cfgObj = new CfgInfoObject(null, getProperty("IdLabel") + ": ", new String(String.valueOf(schedule.getIdentifier())), "XML_TAG_Schedule_ID");
                    DefaultMutableTreeNode node = new DefaultMutableTreeNode(cfgObj);
                    scheduleNode.add(node);
                    
                    task = "";
                    // Job text is built as "Media Scan", then a target part chosen by destination
                    // type, then a priority part.
                    if (schedule.getIdentifierString().equalsIgnoreCase("MediaScan")) {
                        task += "Media Scan";
                        MediaScanScheduleDescriptor msSchedule = (MediaScanScheduleDescriptor)schedule.getParameterObj();
                        
                        if (msSchedule.getDestinationIdentifierType() == 0) {
                            task += ", Disk CHL: " + msSchedule.getLogicalChannelNumber();
                            task += " ID: " + msSchedule.getDriveId();
                            task += " LUN: " + msSchedule.getLun();
                        }
                        else if (msSchedule.getDestinationIdentifierType() == 17) {
                            // Logical drive 0 means all drives; others show as upper-case hex, so
                            // 42 becomes "Logical drive 2A".
                            if (msSchedule.getLogicalDriveId() == 0)
                                task += ", All logical drives";
                            else
                                task += ", Logical drive " + Integer.toHexString(msSchedule.getLogicalDriveId()).toUpperCase();
                        }
                        else if (msSchedule.getDestinationIdentifierType() == 18) {
                            task += ", All global spares";
                        }
                        else if (msSchedule.getDestinationIdentifierType() == 25) {
                            task += ", Assigned drives";
                        }
                        else if (msSchedule.getDestinationIdentifierType() == 26) {
                            task += ", Eligible drives";
                        }                        
                        
                        // Priority bands: 0–9 Low, 10–39 Normal, 40–69 Improved, 70–99 High;
                        // values above 99 add no priority text.
                        String options = "";
                        if (msSchedule.getPriority() <= 9)
                            options += " Priority: Low";
                        else if (msSchedule.getPriority() <= 39)
                            options += " Priority: Normal";
                        else if (msSchedule.getPriority() <= 69)
                            options += " Priority: Improved";
                        else if (msSchedule.getPriority() <= 99)
                            options += " Priority: High";
                        
                        job = task + options;
                        
                        cfgObj = new CfgInfoObject(null, getProperty("Schedule_Job") + ": ", job, "XML_TAG_Schedule_Job");
                        DefaultMutableTreeNode jobNode = new DefaultMutableTreeNode(cfgObj);
                        node.add(jobNode);
                        cfgObj = new CfgInfoObject(null, getProperty("Schedule_Period") + ": ", GetTaskSchedulePeriodString(schedule.getPeriod()), "XML_TAG_Schedule_Period");
                        DefaultMutableTreeNode periodNode = new DefaultMutableTreeNode(cfgObj);
                        node.add(periodNode);
                        // Element 0 of the time vector is an offset in seconds, scaled to
                        // milliseconds here, and element 1 is the I2C index passed with it.
                        v1 = device.getTime();
                        timeOffset = ((Long)v1.get(0)) * 1000;
                        I2CIndex = (Integer)v1.get(1);
                        // Starting time is in seconds, so it is scaled by 1000L before the offset
                        // from getControllerTimeOffset is added and the sum is shown as a Date
                        // string.
                        cfgObj = new CfgInfoObject(null, getProperty("Schedule_StartTime") + ": ", new Date( (schedule.getStartingTime() * 1000L) + getControllerTimeOffset(I2CIndex, timeOffset) ).toString(), "XML_TAG_Schedule_StartTime");
                        DefaultMutableTreeNode timeNode = new DefaultMutableTreeNode(cfgObj);
                        node.add(timeNode);
                    }
                }
            }
        }
        catch (Exception e) {
        }
    }


    /**
     * Formats a period in seconds using the largest unit that divides it exactly: 172800 gives "2
     * Days", 5400 gives "90 Mins" since it is not a whole number of hours, and 90 gives "90 Secs".
     * Zero gives "Once".
     */
    private String GetTaskSchedulePeriodString(int per) 
    {
        String periodStr = "";
        if (per == 0)
            periodStr = "Once";
        else if (per%(7*24*60*60) == 0) {
            if ((per/(7*24*60*60)) == 1)
                periodStr = "1 Week";
            else
                periodStr = (per/(7*24*60*60))+" Weeks";
        }
        else if (per%(24*60*60) == 0) {
            if ((per/(24*60*60)) == 1)
                periodStr = "1 Day";
            else
                periodStr = (per/(24*60*60))+" Days";
        }
        else if (per%(60*60) == 0) {
            if ((per/(60*60)) == 1)
                periodStr = "1 Hour";
            else
                periodStr = (per/(60*60))+ " Hours";
        }
        else if (per%(60) == 0) {
            if ((per/(60)) == 1)
                periodStr = "1 Min";
            else
                periodStr = (per/(60))+ " Mins";
        }
        else {
            if (per == 1)
                periodStr = "1 Sec";
            else
                periodStr = per+ " Secs";
        }
        
        return periodStr;
    }

    
    /**
     * Refreshes the host attributes, then lists every IQN object from the data manager as an alias
     * row with seven detail rows under it.
     */
    public void setIqnNodeData()
    {
        iqnNode.removeAllChildren();
        
        try {
            // A failure here is only printed; the list below is still read from the data manager.
            device.getAllISCSIHostAttribute();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        
        ArrayList l = device.dataManager.getEIObjects(DataManager.ISCSI_IQN);
        boolean flag = false;
        for (int s = 0, size = l.size(); s < size; s++) {
            if(((IscsiIQN)l.get(s)).getHostIQN().length() > 30) {
                    flag = true;
                    break;
            }
        }
        int count = 0;
        if (l.size() > 0) {
            IscsiIQN iqnObj = null;
            for (int s = 0, size = l.size(); s < size; s++) {
                iqnObj = (IscsiIQN)l.get(s);
                // Alias, IQN and user name are shown as stored, so an empty value gives an empty
                // string.
                cfgObj = new CfgInfoObject(null, getProperty("hostLunMapTableHeader_ISCSAliasName") + ": ", (iqnObj.getAliasName().equals("") ? "" : iqnObj.getAliasName()), "XML_TAG_IQN_Alias");
                DefaultMutableTreeNode node = new DefaultMutableTreeNode(cfgObj);                
                iqnNode.add(node);
                cfgObj = new CfgInfoObject(null, getProperty("hostLunMapTableHeader_ISCSIIQN") + ": ", (iqnObj.getHostIQN().equals("") ? "" : iqnObj.getHostIQN()), "XML_TAG_IQN_Name");
                node.add(new DefaultMutableTreeNode(cfgObj));
                cfgObj = new CfgInfoObject(null, getProperty("hostLunMapTableHeader_ISCSIUserName") + ": ", (iqnObj.getUserName().equals("") ? "" : iqnObj.getUserName()), "XML_TAG_IQN_User_Name");
                node.add(new DefaultMutableTreeNode(cfgObj));
                // Non-empty passwords are masked, so the length is visible but not the characters.
                cfgObj = new CfgInfoObject(null, getProperty("hostLunMapTableHeader_ISCSIUserPwd") + ": ", (iqnObj.getUserPassword().equals("") ? "" : (passwordDisplay(iqnObj.getUserPassword()))), "XML_TAG_IQN_User_Password");
                node.add(new DefaultMutableTreeNode(cfgObj));
                cfgObj = new CfgInfoObject(null, getProperty("hostLunMapTableHeader_ISCSITargetName") + ": ", (iqnObj.getTargetName().equals("") ? "     " : iqnObj.getTargetName()), "XML_TAG_IQN_Target_Name");
                node.add(new DefaultMutableTreeNode(cfgObj));
                cfgObj = new CfgInfoObject(null, getProperty("hostLunMapTableHeader_ISCSITargetPwd") + ": ", (iqnObj.getTargetPassword().equals("") ? "     " : (passwordDisplay(iqnObj.getTargetPassword()))), "XML_TAG_IQN_Target_Password");
                node.add(new DefaultMutableTreeNode(cfgObj));
                cfgObj = new CfgInfoObject(null, getProperty("hostLunMapTableHeader_ISCSIIPAddr") + ": ", (iqnObj.getIp().equals("0.0.0.0") ? "     " : iqnObj.getIp()), "XML_TAG_IQN_IPAddr");
                node.add(new DefaultMutableTreeNode(cfgObj));
                cfgObj = new CfgInfoObject(null, getProperty("hostLunMapTableHeader_ISCSINetMask") + ": ", (iqnObj.getNetMask().equals("0.0.0.0") ? "     " : iqnObj.getNetMask()), "XML_TAG_IQN_Net_Mask");
                node.add(new DefaultMutableTreeNode(cfgObj));                
            }
        }
    }

 
    // Masks a password with one asterisk per character
    private String passwordDisplay(String in) {
        // For "abc" the loop appends three times and returns "***"; an empty input returns an
        // empty string.
        String asterisk = "";
        int size = in.length();
        for(int i = 0; i < size; i++) {
            asterisk = asterisk.concat("*");
        }
        return asterisk;
    }
      
    
    /**
     * Shows the allowed stripe sizes per RAID level, one row per list entry that has a RAID label.
     * Any exception stops the loop, keeping rows already added.
     */
    public void setStripeListNodeData()
    {
        stripeListNodeData:
        {
            stripeListNode.removeAllChildren();
            
            String content = null;
            ValidValueList vvl[] = null;
            try {
                vvl = this.device.getLogicalDriveStripeValueList();
                int size = vvl.length;
                // List position selects the level: 0 RAID0, 1 RAID1, 2 RAID3, 4 RAID5, 5 RAID6;
                // positions 3 and above 5 add no row.
                for (int i = 0; i < size; i++) {
                    int sizeArray[] = vvl[i].getValueList();
                    content = "";
                    
                    // For values {5, 6, 7} with default 6 the text becomes "16, 32(default), 64".
                    for (int z = 0; z < sizeArray.length; z++) {
                        if (z != 0)
                            content += ", ";
                        
                        // values are exponents; the displayed stripe size is a power of two
                        content += (1 << (sizeArray[z]-1));
                        // The default is compared against the raw exponent, not the computed size.
                        if (sizeArray[z] == vvl[i].getDefaultValue())
                            content += "(default)";
                    }
                    
                    if (i == 0) {
                        cfgObj = new CfgInfoObject(null, getProperty("configCreateLdPanel_RaidLevel_Raid0") + ": ", content, "XML_TAG_Stripe_RAID0");
                        DefaultMutableTreeNode node = new DefaultMutableTreeNode(cfgObj);
                        stripeListNode.add(node);
                    }
                    else if (i == 1) {
                        cfgObj = new CfgInfoObject(null, getProperty("configCreateLdPanel_RaidLevel_Raid1") + ": ", content, "XML_TAG_Stripe_RAID1");
                        DefaultMutableTreeNode node = new DefaultMutableTreeNode(cfgObj);
                        stripeListNode.add(node);
                    }
                    else if (i == 2) {
                        cfgObj = new CfgInfoObject(null, getProperty("configCreateLdPanel_RaidLevel_Raid3") + ": ", content, "XML_TAG_Stripe_RAID3");
                        DefaultMutableTreeNode node = new DefaultMutableTreeNode(cfgObj);
                        stripeListNode.add(node);
                    }
                    else if (i == 3) {
                        // no node is shown for this entry
                    }
                    else if (i == 4) {
                        cfgObj = new CfgInfoObject(null, getProperty("configCreateLdPanel_RaidLevel_Raid5") + ": ", content, "XML_TAG_Stripe_RAID5");
                        DefaultMutableTreeNode node = new DefaultMutableTreeNode(cfgObj);
                        stripeListNode.add(node);
                    }
                    else if (i == 5) {
                        cfgObj = new CfgInfoObject(null, getProperty("configCreateLdPanel_RaidLevel_Raid6") + ": ", content, "XML_TAG_Stripe_RAID6");
                        DefaultMutableTreeNode node = new DefaultMutableTreeNode(cfgObj);
                        stripeListNode.add(node);
                    }
                }
            }
            catch (Exception e) {
            }
        }
    }

	/*
	 * Builds a Swing tree of snapshot storage configuration under one root node, and rebuilds it from
	 * scratch on each call of setDataServiceNodeData. Each node wraps a CfgInfoObject that holds a
	 * label from getProperty, a display value and an identifier string. The nodes nest as container,
	 * then media extent and BAS entries, then BAT entries. When mainFrame is set, the data comes from
	 * the DummySAS wrappers of its current device; otherwise it comes from the SAS list of the device
	 * field. On the mainFrame path, currentSWType chooses between the nested container layout and a
	 * flat list of virtual snapshot entries.
	 */

	/**
	 * Keeps the target root node and both data sources in package-visible fields, which must be
	 * assigned before setDataServiceNodeData runs; this class sets nothing but the defaults below.
	 * Every label comes from getProperty. So the text shown and the attribute-map keys used on the
	 * device path both depend on what it returns for each key.
	 */


    // set DataService node's data
    public void setDataServiceNodeData() {
        // Rebuilds the whole subtree in one pass. DefaultMutableTreeNode.add appends, so children
        // keep insertion order: within a container, fixed leaves come first, then every media
        // extent node, then every BAS node. Each BAS lists its own leaves before its BAT nodes.
        // subnode and subsubnode are reused for each extent or BAS and for each BAT. No tree model
        // event is fired here, so a view showing this subtree needs a reload or structure-change
        // notice after the call.
        DefaultMutableTreeNode subnode;
        DefaultMutableTreeNode subsubnode;

        // Clearing first makes repeated calls replace the subtree instead of appending a second
        // copy of every node; without it, each refresh would duplicate all containers.
        dataServiceParamNode.removeAllChildren();  // clean all children
        // mainFrame takes precedence: when it is set, device is ignored even if it is also
        // non-null.
        if (mainFrame != null) {

            // Iterates the values of the current device's SASs map, so the map's iteration order
            // sets the order of the containers. The cast to Collection<DummySAS> is unchecked: an
            // element of another type fails with ClassCastException only when the loop reads it.
            // getCurrentDevice() must return non-null here.
            for (DummySAS sas : (Collection<DummySAS>) mainFrame.getCurrentDevice().SASs.values()) {
                // Any type other than EonstorDS, Unknown included, takes the nested layout with
                // one container node per SAS.
                if (currentSWType != SWType.EonstorDS) {
                    // Container node: the label is the container property text plus a colon, and
                    // the value is the identifier string of the real SAS behind the wrapper.
                    cfgObj = new CfgInfoObject(null, getProperty("configDSSAS_node") + ":", sas.getRealSAS().getSASIdString(), "XML_TAG_Snapshot_Container");
                    DefaultMutableTreeNode node1 = new DefaultMutableTreeNode(cfgObj);
                    dataServiceParamNode.add(node1);
                    // Nine fixed leaves follow in a set order. Status and mount state text come
                    // from the DummySAS wrapper itself; every numeric value comes from the SAS it
                    // wraps, via getRealSAS().
                    node1.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDSSAS_TableHeader_SASStatus") + ":", sas.getStatusString(), "XML_TAG_Snapshot_Container_SASStatus")));
                    // The data area section size is printed with a bare K suffix; for example, a
                    // size of 64 shows as 64K.
                    node1.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDSSAS_TableHeader_DataAreaSecSize") + ":", String.valueOf(sas.getRealSAS().getDASsize()) + "K", "XML_TAG_Snapshot_Container_DataAreaSecSize")));
                    node1.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDSSAS_TableHeader_SASMountStatus") + ":", sas.getMountStateString(), "XML_TAG_Snapshot_Container_SASMountStatus")));
                    // Actual and maximum media extent counts are joined by a spaced slash; for
                    // example, 2 of 8 shows as 2 / 8.
                    node1.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDSSAS_TableHeader_CurrentOverMaxMediaExtentNo") + ":", String.valueOf(sas.getRealSAS().getActualMECount()) + " / " + String.valueOf(sas.getRealSAS().getMaxMECount()), "XML_TAG_Snapshot_Container_CurrentOverMaxMediaExtentNo")));
                    // The unit is appended with no space, so 4096 shows as 4096bytes, unlike the
                    // spaced MB suffix used for media extents.
                    node1.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDSSAS_TableHeader_InodeSectionSize") + ":", String.valueOf(sas.getRealSAS().getInodeTableSize()) + "bytes", "XML_TAG_Snapshot_Container_InodeSectionSize")));
                    node1.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDSSAS_TableHeader_NumberOfInodes") + ":", String.valueOf(sas.getRealSAS().getInodesCountMECombined()), "XML_TAG_Snapshot_Container_NumberOfInodes")));
                    node1.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDSSAS_TableHeader_NoOfInodeAlloc") + ":", String.valueOf(sas.getRealSAS().getInodesCountAllocated()), "XML_TAG_Snapshot_Container_NoOfInodeAlloc")));
                    node1.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDSSAS_TableHeader_NumberOfDataAreaSection") + ":", String.valueOf(sas.getRealSAS().getDataAreaSectionsCountMECombined()), "XML_TAG_Snapshot_Container_NumberOfDataAreaSection")));
                    node1.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDSSAS_TableHeader_NoOfDataSecAlloc") + ":", String.valueOf(sas.getRealSAS().getDataAreaSectionsAllocatedCount()), "XML_TAG_Snapshot_Container_NoOfDataSecAlloc")));

                    // Adds one child node per media extent of this SAS, in the order that
                    // getBelongMediaExtent returns them; an empty list adds none. Each extent node
                    // then gets fourteen leaves, read mostly from the real extent behind the
                    // wrapper.
                    for (DummySASMediaExtent mextent : (ArrayList<DummySASMediaExtent>) sas.getBelongMediaExtent()) {
                        cfgObj = new CfgInfoObject(null, getProperty("configDSME_node") + ":", mextent.getRealSASMediaExtent().getMediaExtendIdString(), "XML_TAG_Snapshot_ME");
                        subnode = new DefaultMutableTreeNode(cfgObj);
                        node1.add(subnode);
                        subnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDSMediaExtent_TableHeader_Index") + ":", String.valueOf(mextent.getRealSASMediaExtent().getMediaExtentIndexInSAS()), "XML_TAG_Snapshot_ME_Index")));
                        subnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDSMediaExtent_TableHeader_Status") + ":", mextent.getStatusString(), "XML_TAG_Snapshot_ME_Status")));
                        // The LdLv id is shown as uppercase hexadecimal with no prefix or padding:
                        // 255 gives FF and 4096 gives 1000. Integer.toHexString treats a negative
                        // int as unsigned, so -1 would give FFFFFFFF.
                        subnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDSMediaExtent_TableHeader_LdLvID") + ":", Integer.toHexString(mextent.getRealSASMediaExtent().getLdLvId()).toUpperCase(), "XML_TAG_Snapshot_ME_LdLvID")));
                        subnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDSMediaExtent_TableHeader_PartTag") + ":", Integer.toString(mextent.getRealSASMediaExtent().getPartitionTag()), "XML_TAG_Snapshot_ME_PartTag")));
                        // These three values are printed exactly as the getters return them, with
                        // no scaling, followed by a space and MB; for example, 1024 shows as 1024
                        // MB.
                        subnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDSMediaExtent_TableHeader_OffsetFromHeader") + ":", String.valueOf(mextent.getRealSASMediaExtent().getLogicalOffsetOfBaseOfMediaExtent()) + " MB", "XML_TAG_Snapshot_ME_OffsetFromHeader")));
                        subnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDSMediaExtent_TableHeader_BaseOffset") + ":", String.valueOf(mextent.getRealSASMediaExtent().getMediaExtendBaseOffset()) + " MB", "XML_TAG_Snapshot_ME_BaseOffset")));
                        subnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDSMediaExtent_TableHeader_Size") + ":", String.valueOf(mextent.getRealSASMediaExtent().getMediaExtentSize()) + " MB", "XML_TAG_Snapshot_ME_Size")));
                        subnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDSMediaExtent_TableHeader_LogicalMediaID") + ":", mextent.getRealSASMediaExtent().getLogicalMediaIDString(), "XML_TAG_Snapshot_ME_LogicalMediaID")));
                        subnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDSMediaExtent_TableHeader_MountState") + ":", mextent.getMountStateString(), "XML_TAG_Snapshot_ME_MountState")));
                        // From here on, the extent leaves carry no unit suffix, including the data
                        // area section size that the container shows with K.
                        subnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDSMediaExtent_TableHeader_DataAreaSecSize") + ":", String.valueOf(mextent.getRealSASMediaExtent().getDASsize()), "XML_TAG_Snapshot_ME_DataAreaSecSize")));
                        subnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDSMediaExtent_TableHeader_InodeTableEntrySize") + ":", String.valueOf(mextent.getRealSASMediaExtent().getInodeTableSize()), "XML_TAG_Snapshot_ME_InodeTableEntrySize")));
                        subnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDSMediaExtent_TableHeader_TotalNumOfInode") + ":", String.valueOf(mextent.getRealSASMediaExtent().getTotalNumberofInodesinMediaExtent()), "XML_TAG_Snapshot_ME_TotalNumOfInode")));
                        subnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDSMediaExtent_TableHeader_NumOfInodeAlloc") + ":", String.valueOf(mextent.getRealSASMediaExtent().getNumberOfInodesAlreadyAllocated()), "XML_TAG_Snapshot_ME_NumOfInodeAlloc")));
                        subnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDSMediaExtent_TableHeader_NumOfDAS") + ":", String.valueOf(mextent.getRealSASMediaExtent().getTotalNumberOfDataAreaSectionsInMediaExtent()), "XML_TAG_Snapshot_ME_NumOfDAS")));
                        subnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDSMediaExtent_TableHeader_NumOfDASAlloc") + ":", String.valueOf(mextent.getRealSASMediaExtent().getDataAreaSectionsAlreadyAllocatedCount()), "XML_TAG_Snapshot_ME_NumOfDASAlloc")));
                    }
                    // One node per BAS of this SAS. Its label is the snapshot property text with
                    // no trailing colon, unlike the container, extent and BAT nodes, and its value
                    // is the BAS identifier string.
                    for (DummyBAS bas : (ArrayList<DummyBAS>) sas.getBelongBAS()) {
                        cfgObj = new CfgInfoObject(null, getProperty("configDSSS_node"), bas.getRealBAS().getBASIdString() + "", "XML_TAG_Snapshot_BAS");
                        subnode = new DefaultMutableTreeNode(cfgObj);
                        node1.add(subnode);
                        subnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDS_SnapShot_TableHeader_BAS_Status") + ":", bas.getStatusString(), "XML_TAG_Snapshot_BAS_Status")));
                        subnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDS_SnapShot_TableHeader_BAS_LdLvID") + ":", bas.getRealBAS().getLdLvIdString(), "XML_TAG_Snapshot_BAS_LdLvID")));
                        // A partition index of -1 is shown as N/A; any other value, including 0,
                        // is printed as a decimal number.
                        subnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDS_SnapShot_TableHeader_BAS_PartTag") + ":", bas.getRealBAS().getPartitionIndex() != -1 ? new Integer(bas.getRealBAS().getPartitionIndex()).toString() : new String("N/A"), "XML_TAG_Snapshot_BAS_PartTag")));
                        // Shows the currently activated valid BATs over the maximum, for example 3
                        // / 32. Here the maximum is read from the DummyBAS wrapper, while the
                        // EonstorDS layout reads it from the real BAS.
                        subnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDS_SnapShot_TableHeader_BAS_BATCount") + ":", bas.getRealBAS().getCurrentActivatedAndValidBATCnt() + " / " + bas.getGlobalMaxActBATCount(), "XML_TAG_Snapshot_BAS_BATCount")));
                        subnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDS_SnapShot_TableHeader_BAS_Active") + ":", bas.getRealBAS().isActive() ? "Yes" : "No", "XML_TAG_Snapshot_BAS_Active")));
                        subnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDS_SnapShot_TableHeader_BAS_MountStatus") + ":", bas.getMountStateString(), "XML_TAG_Snapshot_BAS_MountStatus")));

                        // Each of these two flag leaves uses its boolean to pick one of two
                        // property texts. Both show the same no-uncorrected-inconsistency text
                        // when false; only the true text differs between the BAS flag and the
                        // owning-SAS flag.
                        subnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDS_SnapShot_TableHeader_BAS_UnrecoveredInconsistency") + ":", bas.getRealBAS().isInconsistencies() ? getProperty("configSnapshot_viewBATHasUncorrectedInconsistency") : getProperty("configSnapshot_viewBATNoUncorrectedInconsistency"), "XML_TAG_Snapshot_BAS_UnrecoveredInconsistency")));
                        subnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDS_SnapShot_TableHeader_BAS_SASUnrecoveredInconsistency") + ":", bas.getRealBAS().isInconsistenciesOwnedSAS() ? getProperty("configSnapshot_viewBATSASHasUncorrectedInconsistency") : getProperty("configSnapshot_viewBATNoUncorrectedInconsistency"), "XML_TAG_Snapshot_BAS_SASUnrecoveredInconsistency")));

                        // These three locals are scoped to one BAS iteration and are recomputed
                        // for every BAS.
                        String unitstr;  // "K" or "bytes"
                        int unitdatablocksize;  // block size in units of unitstr
                        int tmpshift;

                        // size code 0 means 512 bytes, otherwise 2^(code-1) K
                        tmpshift = 1 << (int) bas.getRealBAS().getDataBlockSizeIndex();
                        // A size code of 0 makes tmpshift equal 1, and this branch shows it as
                        // 512bytes (0x200), with no space between number and unit.
                        if (tmpshift == 1) {
                            unitstr = "bytes";
                            unitdatablocksize = 0x200;
                        } else {
                            unitstr = "K";
                            // For any other code, the halved power of two is the size in K: code 1
                            // gives 2 >> 1 = 1K, and code 4 gives 16 >> 1 = 8K. The value from
                            // getDataBlockSizeIndex is cast to int before the shift.
                            unitdatablocksize = tmpshift >> 1;
                        }
                        subnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDS_SnapShot_TableHeader_BAS_DataBlockSize") + ":", String.valueOf(unitdatablocksize) + unitstr, "XML_TAG_Snapshot_BAS_DataBlockSize")));

                        // Totals for the BAS as a whole, printed as plain numbers without units.
                        subnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDS_SnapShot_TableHeader_BAS_NumOfDataBlockAllocated") + ":", String.valueOf(bas.getRealBAS().getTotalNumOfDataBlocksAllocated()), "XML_TAG_Snapshot_BAS_NumOfDataBlockAllocated")));
                        subnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDS_SnapShot_TableHeader_BAS_NumOfBATAllocated") + ":", String.valueOf(bas.getRealBAS().getTotalBATEntriesAllocatedCount()), "XML_TAG_Snapshot_BAS_NumOfBATAllocated")));

                        // Get BAT list belonging to this BAS

                        for (DummyBAT bat : (ArrayList<DummyBAT>) bas.getBelongBAT()) {
                            // A BAT is skipped only when it is inactive and its actual activation
                            // time is zero or negative. An active BAT is always listed, and so is
                            // an inactive one with a positive time. The check runs before any node
                            // is made, so a skipped BAT leaves no empty node behind.
                            if (!bat.getRealBAT().isActive() && (bat.getRealBAT().getActActualTime() <= 0))
                            {
                                continue;
                            }
                            // BAT node placed under the current BAS node; its value is the BAT
                            // identifier string.
                            cfgObj = new CfgInfoObject(null, getProperty("configDSBAT_node") + ":", bat.getRealBAT().getBATIdString(), "XML_TAG_Snapshot_BAT");
                            subsubnode = new DefaultMutableTreeNode(cfgObj);
                            subnode.add(subsubnode);
                            subsubnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDS_SnapShot_TableHeader_BASIndex") + ":", String.valueOf(bat.getRealBAT().getIndexOfBAT()), "XML_TAG_Snapshot_BAT_BASIndex")));
                            // This leaf and the LastModifyTime leaf further down both read
                            // getLastModifyTimeString, so they always show the same text.
                            subsubnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDS_SnapShot_TableHeader_BAT_Time_LastModify") + ":", bat.getRealBAT().getLastModifyTimeString(), "XML_TAG_Snapshot_BAT_Time_LastModify")));
                            subsubnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDS_SnapShot_TableHeader_BAT_ActSeqNum") + ":", String.valueOf(bat.getRealBAT().getActSeqNum()), "XML_TAG_Snapshot_BAT_ActSeqNum")));
                            subsubnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDS_SnapShot_TableHeader_BAT_CreateTime") + ":", bat.getRealBAT().getCreateTimeString(), "XML_TAG_Snapshot_BAT_CreateTime")));
                            subsubnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDS_SnapShot_TableHeader_BAT_LastModifyTime") + ":", bat.getRealBAT().getLastModifyTimeString(), "XML_TAG_Snapshot_BAT_LastModifyTime")));
                            // When the scheduled activation time is non-zero, a plus sign is
                            // appended to the actual time text, so a text T shows as T+. With a
                            // zero schedule time the text is shown unchanged.
                            subsubnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDS_SnapShot_TableHeader_BAT_ActualActTime") + ":", ((bat.getRealBAT().getActScheduleTime() != 0) ? bat.getRealBAT().getActActualTimeString() + "+" : bat.getRealBAT().getActActualTimeString() + ""), "XML_TAG_Snapshot_BAT_ActualActTime")));
                            subsubnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDS_SnapShot_TableHeader_BAT_ActScheduleTime") + ":", bat.getRealBAT().getActScheduleTimeString(), "XML_TAG_Snapshot_BAT_ActScheduleTime")));
                            subsubnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDS_SnapShot_TableHeader_BAT_NumOfDataBlock") + ":", String.valueOf(bat.getRealBAT().getTotalDataBlockEntrySize()), "XML_TAG_Snapshot_BAT_NumOfDataBlock")));
                            subsubnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDS_SnapShot_TableHeader_BAT_DataBlockAlreadyFilled") + ":", String.valueOf(bat.getRealBAT().getNumOfDataBlockFilled()), "XML_TAG_Snapshot_BAT_DataBlockAlreadyFilled")));
                            subsubnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDS_SnapShot_TableHeader_BAT_AlreadyFilled") + ":", String.valueOf(bat.getRealBAT().getNumOfBATFilled()), "XML_TAG_Snapshot_BAT_AlreadyFilled")));
                        }
                    }
                } else {    // use EonStorage_DS
                    // Flat layout: no container node is made per SAS. The loop walks every BAS of
                    // every SAS and adds qualifying entries directly under dataServiceParamNode,
                    // so a SAS whose BASs all fail the two checks below adds nothing to the tree.
                    for (DummyBAS bas : (ArrayList<DummyBAS>) sas.getBelongBAS()) {
                        if (!bas.getRealBAS().isBASForVirtualSnapshot()) {  // only virtual snapshot BAS are listed
                            continue;
                        }

                        // The virtual volume that owns this BAS, returned as a BAT; it supplies
                        // the name, id and partition number shown in the leaves below.
                        BAT owanableVolume = bas.getRealBAS().getOwnVirtualVolume();
                        if (owanableVolume == null) {  //virtual snapshot without belonging a virtual volume
                            continue;
                        }

                        // The entry label is the snapshot property text without a colon. The value
                        // joins the owning SAS name and the volume name with a comma and space, so
                        // names A and V give A, V. The SAS is taken from the BAS's getOwnSAS(),
                        // not from the loop variable sas.
                        cfgObj = new CfgInfoObject(null, getProperty("configDSSS_node"), bas.getRealBAS().getOwnSAS().getName() + ", " + owanableVolume.getName(), "XML_TAG_Snapshot_BAS");
                        DefaultMutableTreeNode tmpNode = new DefaultMutableTreeNode(cfgObj);
                        dataServiceParamNode.add(tmpNode);
                        tmpNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDSSAS_TableHeader_SASName") + ":", bas.getRealBAS().getOwnSAS().getName(), "XML_TAG_Snapshot_BAS_LvName")));
                        tmpNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDSSAS_TableHeader_VVNAME") + ":", owanableVolume.getName(), "XML_TAG_Snapshot_BAS_PartName")));
                        // In this layout the LdLvID leaf shows the owning SAS identifier string,
                        // whereas the nested layout shows the BAS's own LdLv id string.
                        tmpNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDS_SnapShot_TableHeader_BAS_LdLvID") + ":", bas.getRealBAS().getOwnSAS().getSASIdString(), "XML_TAG_Snapshot_BAS_LdLvID")));
                        tmpNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDSSAS_TableHeader_VVID") + ":", owanableVolume.getBATIdString(), "XML_TAG_Snapshot_BAS_PartID")));
                        // The partition number is looked up on the owning SAS for this particular
                        // volume and printed as a decimal.
                        tmpNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDS_SnapShot_TableHeader_BAS_PartTag") + ":", String.valueOf(bas.getRealBAS().getOwnSAS().getVirtualPartitionNumber(owanableVolume)), "XML_TAG_Snapshot_BAS_Partition")));

                        // Uses the same current / max format as the nested layout, but both counts
                        // are read from the real BAS.
                        tmpNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDS_SnapShot_TableHeader_BAS_BATCount") + ":", bas.getRealBAS().getCurrentActivatedAndValidBATCnt() + " / " + bas.getRealBAS().getGlobalMaxActBATCount(), "XML_TAG_Snapshot_BAS_BATCountOverMax")));
                        tmpNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDS_SnapShot_TableHeader_BAS_Active") + ":", bas.getRealBAS().isActive() ? "Yes" : "No", "XML_TAG_Snapshot_BAS_Active")));
                        // Comment and mount status close the entry's fixed leaves; the BAT
                        // children are added after them.
                        tmpNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDS_SnapShot_TableHeader_Comment") + ":", bas.getRealBAS().getComment(), "XML_TAG_Snapshot_BAS_Description")));
                        tmpNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDS_SnapShot_TableHeader_MountStatus") + ":", bas.getMountStateString(), "XML_TAG_Snapshot_BAS_MountStatus")));

                        // Get BAT list belonging to this BAS
                        for (DummyBAT bat : (ArrayList<DummyBAT>) bas.getBelongBAT()) {
                            // Same filter as the nested layout: only an inactive BAT whose actual
                            // activation time is zero or less is left out.
                            if (!bat.getRealBAT().isActive() && (bat.getRealBAT().getActActualTime() <= 0)) {
                                continue;
                            }
                            cfgObj = new CfgInfoObject(null, getProperty("configDSBAT_node") + ":", bat.getRealBAT().getBATIdString(), "XML_TAG_Snapshot_BAT");
                            subsubnode = new DefaultMutableTreeNode(cfgObj);
                            // BAT nodes hang directly under the flat entry, so they sit one level
                            // below the root's children rather than two.
                            tmpNode.add(subsubnode);
                            subsubnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDS_SnapShot_TableHeader_BASIndex") + ":", String.valueOf(bat.getRealBAT().getIndexOfBAT()), "XML_TAG_Snapshot_BAT_BASIndex")));

                            // In this layout the BAT id appears twice: once as the node's own
                            // value and once as this leaf.
                            subsubnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDS_SnapShot_TableHeader_BATID") + ":", bat.getRealBAT().getBATIdString(), "XML_TAG_Snapshot_BAT_BASIndex")));
                            subsubnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDS_SnapShot_TableHeader_Name") + ":", bat.getRealBAT().getName(), "XML_TAG_Snapshot_BAT_Name")));
                            // Unlike the nested layout, the actual activation time is shown
                            // without the plus marker, whatever the schedule time.
                            subsubnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDS_SnapShot_TableHeader_BAT_ActualActTime") + ":", bat.getRealBAT().getActActualTimeString(), "XML_TAG_Snapshot_BAT_ActualActTime")));
                            subsubnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDS_SnapShot_TableHeader_BAT_MapTo") + ":", bat.getRealBAT().isMapped() ? "Yes" : "No", "XML_TAG_Snapshot_BAT_Mapped")));
                            subsubnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDS_SnapShot_TableHeader_Comment") + ":", bat.getRealBAT().getComment(), "XML_TAG_Snapshot_BAT_Description")));

                        }
                    }
                }
            }
        } else {
            // Device path: the list from getEIObjects(DataManager.SASs) is cast, unchecked, to SAS elements.
            // This path always uses the nested layout and adds optional attribute leaves that the
            // wrapper path lacks; currentSWType is never consulted.
            for (SAS sas : (ArrayList<SAS>) device.dataManager.getEIObjects(DataManager.SASs)) {
                cfgObj = new CfgInfoObject(null, getProperty("configDSSAS_node") + ":", sas.getSASIdString(), "XML_TAG_Snapshot_Container");
                DefaultMutableTreeNode node1 = new DefaultMutableTreeNode(cfgObj);
                dataServiceParamNode.add(node1);
                // Attribute map of this SAS, looked up with the same text that getProperty returns
                // for each attribute key. A leaf appears only if that exact text maps to a
                // non-null value, so a label text that differs from the map key drops the leaf
                // without any error.
                HashMap attrMap = sas.getAllAttributesToString();
                // Each optional leaf does the lookup twice, once to test and once to read, and
                // String.valueOf renders whatever object is stored. The eleven checks are
                // independent and run in a fixed order, so present attributes always appear in
                // that order.
                if (attrMap.get(getProperty("configDSSAS_TableHeader_Attr_Name")) != null) {
                    node1.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDSSAS_TableHeader_Attr_Name") + ":", String.valueOf(attrMap.get(getProperty("configDSSAS_TableHeader_Attr_Name"))), "XML_TAG_Snapshot_Container_Attr_Name")));
                }
                if (attrMap.get(getProperty("configDSSAS_TableHeader_Attr_Comment")) != null) {
                    node1.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDSSAS_TableHeader_Attr_Comment") + ":", String.valueOf(attrMap.get(getProperty("configDSSAS_TableHeader_Attr_Comment"))), "XML_TAG_Snapshot_Container_Attr_Comment")));
                }
                if (attrMap.get(getProperty("configDSSAS_TableHeader_Attr_Virtual")) != null) {
                    node1.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDSSAS_TableHeader_Attr_Virtual") + ":", String.valueOf(attrMap.get(getProperty("configDSSAS_TableHeader_Attr_Virtual"))), "XML_TAG_Snapshot_Container_Attr_Virtual")));
                }
                if (attrMap.get(getProperty("configDSSAS_TableHeader_Attr_CreatedByVV")) != null) {
                    node1.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDSSAS_TableHeader_Attr_CreatedByVV") + ":", String.valueOf(attrMap.get(getProperty("configDSSAS_TableHeader_Attr_CreatedByVV"))), "XML_TAG_Snapshot_Container_Attr_CreatedByVV")));
                }
                if (attrMap.get(getProperty("configDSSAS_TableHeader_Attr_MetaLVIdx")) != null) {
                    node1.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDSSAS_TableHeader_Attr_MetaLVIdx") + ":", String.valueOf(attrMap.get(getProperty("configDSSAS_TableHeader_Attr_MetaLVIdx"))), "XML_TAG_Snapshot_Container_Attr_MetaLVIdx")));
                }
                if (attrMap.get(getProperty("configDSSAS_TableHeader_Attr_DistriDataSection")) != null) {
                    node1.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDSSAS_TableHeader_Attr_DistriDataSection") + ":", String.valueOf(attrMap.get(getProperty("configDSSAS_TableHeader_Attr_DistriDataSection"))), "XML_TAG_Snapshot_Container_Attr_DistriDataSection")));
                }
                if (attrMap.get(getProperty("configDSSAS_TableHeader_Attr_MigPriority")) != null) {
                    node1.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDSSAS_TableHeader_Attr_MigPriority") + ":", String.valueOf(attrMap.get(getProperty("configDSSAS_TableHeader_Attr_MigPriority"))), "XML_TAG_Snapshot_Container_Attr_MigPriority")));
                }
                if (attrMap.get(getProperty("configDSSAS_TableHeader_Attr_SpaceUtilThres")) != null) {
                    node1.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDSSAS_TableHeader_Attr_SpaceUtilThres") + ":", String.valueOf(attrMap.get(getProperty("configDSSAS_TableHeader_Attr_SpaceUtilThres"))), "XML_TAG_Snapshot_Container_Attr_SpaceUtilThres")));
                }
                if (attrMap.get(getProperty("configDSSAS_TableHeader_Attr_TierGroups")) != null) {
                    node1.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDSSAS_TableHeader_Attr_TierGroups") + ":", String.valueOf(attrMap.get(getProperty("configDSSAS_TableHeader_Attr_TierGroups"))), "XML_TAG_Snapshot_Container_Attr_TierGroups")));
                }
                if (attrMap.get(getProperty("configDSSAS_TableHeader_Attr_TierReservedRatio")) != null) {
                    node1.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDSSAS_TableHeader_Attr_TierReservedRatio") + ":", String.valueOf(attrMap.get(getProperty("configDSSAS_TableHeader_Attr_TierReservedRatio"))), "XML_TAG_Snapshot_Container_Attr_TierReservedRatio")));
                }
                if (attrMap.get(getProperty("configDSSAS_TableHeader_Attr_TierPriority")) != null) {
                    node1.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDSSAS_TableHeader_Attr_TierPriority") + ":", String.valueOf(attrMap.get(getProperty("configDSSAS_TableHeader_Attr_TierPriority"))), "XML_TAG_Snapshot_Container_Attr_TierPriority")));
                }
                // The same nine fixed leaves as the wrapper path follow the optional attributes,
                // read here from the SAS directly rather than through a wrapper.
                node1.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDSSAS_TableHeader_SASStatus") + ":", sas.getStatusString(), "XML_TAG_Snapshot_Container_SASStatus")));
                node1.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDSSAS_TableHeader_DataAreaSecSize") + ":", String.valueOf(sas.getDASsize()) + "K", "XML_TAG_Snapshot_Container_DataAreaSecSize")));
                node1.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDSSAS_TableHeader_SASMountStatus") + ":", sas.getMountStateString(), "XML_TAG_Snapshot_Container_SASMountStatus")));
                node1.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDSSAS_TableHeader_CurrentOverMaxMediaExtentNo") + ":", String.valueOf(sas.getActualMECount()) + " / " + String.valueOf(sas.getMaxMECount()), "XML_TAG_Snapshot_Container_CurrentOverMaxMediaExtentNo")));
                node1.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDSSAS_TableHeader_InodeSectionSize") + ":", String.valueOf(sas.getInodeTableSize()) + "bytes", "XML_TAG_Snapshot_Container_InodeSectionSize")));
                node1.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDSSAS_TableHeader_NumberOfInodes") + ":", String.valueOf(sas.getInodesCountMECombined()), "XML_TAG_Snapshot_Container_NumberOfInodes")));
                node1.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDSSAS_TableHeader_NoOfInodeAlloc") + ":", String.valueOf(sas.getInodesCountAllocated()), "XML_TAG_Snapshot_Container_NoOfInodeAlloc")));
                node1.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDSSAS_TableHeader_NumberOfDataAreaSection") + ":", String.valueOf(sas.getDataAreaSectionsCountMECombined()), "XML_TAG_Snapshot_Container_NumberOfDataAreaSection")));
                node1.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDSSAS_TableHeader_NoOfDataSecAlloc") + ":", String.valueOf(sas.getDataAreaSectionsAllocatedCount()), "XML_TAG_Snapshot_Container_NoOfDataSecAlloc")));

                // getBelongMediaExtent is iterated here without a cast, so it already yields
                // SASMediaExtent elements. Each extent gets the same fourteen leaves as on the
                // wrapper path.
                for (SASMediaExtent mextent : sas.getBelongMediaExtent()) {
                    cfgObj = new CfgInfoObject(null, getProperty("configDSME_node") + ":", mextent.getMediaExtendIdString(), "XML_TAG_Snapshot_ME");
                    subnode = new DefaultMutableTreeNode(cfgObj);
                    node1.add(subnode);
                    subnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDSMediaExtent_TableHeader_Index") + ":", String.valueOf(mextent.getMediaExtentIndexInSAS()), "XML_TAG_Snapshot_ME_Index")));
                    subnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDSMediaExtent_TableHeader_Status") + ":", mextent.getStatusString(), "XML_TAG_Snapshot_ME_Status")));
                    // Hex rendering as on the wrapper path: 171 shows as AB.
                    subnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDSMediaExtent_TableHeader_LdLvID") + ":", Integer.toHexString(mextent.getLdLvId()).toUpperCase(), "XML_TAG_Snapshot_ME_LdLvID")));
                    subnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDSMediaExtent_TableHeader_PartTag") + ":", Integer.toString(mextent.getPartitionTag()), "XML_TAG_Snapshot_ME_PartTag")));
                    subnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDSMediaExtent_TableHeader_OffsetFromHeader") + ":", String.valueOf(mextent.getLogicalOffsetOfBaseOfMediaExtent()) + " MB", "XML_TAG_Snapshot_ME_OffsetFromHeader")));
                    subnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDSMediaExtent_TableHeader_BaseOffset") + ":", String.valueOf(mextent.getMediaExtendBaseOffset()) + " MB", "XML_TAG_Snapshot_ME_BaseOffset")));
                    subnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDSMediaExtent_TableHeader_Size") + ":", String.valueOf(mextent.getMediaExtentSize()) + " MB", "XML_TAG_Snapshot_ME_Size")));
                    subnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDSMediaExtent_TableHeader_LogicalMediaID") + ":", mextent.getLogicalMediaIDString(), "XML_TAG_Snapshot_ME_LogicalMediaID")));
                    subnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDSMediaExtent_TableHeader_MountState") + ":", mextent.getMountStateString(), "XML_TAG_Snapshot_ME_MountState")));
                    subnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDSMediaExtent_TableHeader_DataAreaSecSize") + ":", String.valueOf(mextent.getDASsize()), "XML_TAG_Snapshot_ME_DataAreaSecSize")));
                    subnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDSMediaExtent_TableHeader_InodeTableEntrySize") + ":", String.valueOf(mextent.getInodeTableSize()), "XML_TAG_Snapshot_ME_InodeTableEntrySize")));
                    subnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDSMediaExtent_TableHeader_TotalNumOfInode") + ":", String.valueOf(mextent.getTotalNumberofInodesinMediaExtent()), "XML_TAG_Snapshot_ME_TotalNumOfInode")));
                    subnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDSMediaExtent_TableHeader_NumOfInodeAlloc") + ":", String.valueOf(mextent.getNumberOfInodesAlreadyAllocated()), "XML_TAG_Snapshot_ME_NumOfInodeAlloc")));
                    subnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDSMediaExtent_TableHeader_NumOfDAS") + ":", String.valueOf(mextent.getTotalNumberOfDataAreaSectionsInMediaExtent()), "XML_TAG_Snapshot_ME_NumOfDAS")));
                    subnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDSMediaExtent_TableHeader_NumOfDASAlloc") + ":", String.valueOf(mextent.getDataAreaSectionsAlreadyAllocatedCount()), "XML_TAG_Snapshot_ME_NumOfDASAlloc")));
                }

                // One BAS node per BAS of this SAS, labelled as on the wrapper path; its optional
                // attribute leaves come before its fixed ones.
                for (BAS bas : (ArrayList<BAS>) sas.getBelongBAS()) {
                    cfgObj = new CfgInfoObject(null, getProperty("configDSSS_node"), bas.getBASIdString() + "", "XML_TAG_Snapshot_BAS");
                    subnode = new DefaultMutableTreeNode(cfgObj);
                    node1.add(subnode);
                    // Optional BAS attributes follow the same rule as the SAS ones: a leaf is
                    // shown only when the map holds a non-null value under the exact getProperty
                    // text, and the fifteen checks below keep a fixed order.
                    HashMap attrBASMap = bas.getAllAttributesToString();
                    if (attrBASMap.get(getProperty("configDS_SnapShot_TableHeader_BAS_Attr_Name")) != null) {
                        subnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDS_SnapShot_TableHeader_BAS_Attr_Name") + ":", String.valueOf(attrBASMap.get(getProperty("configDS_SnapShot_TableHeader_BAS_Attr_Name"))), "XML_TAG_Snapshot_BAS_Attr_Name")));
                    }
                    if (attrBASMap.get(getProperty("configDS_SnapShot_TableHeader_BAS_Attr_Comment")) != null) {
                        subnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDS_SnapShot_TableHeader_BAS_Attr_Comment") + ":", String.valueOf(attrBASMap.get(getProperty("configDS_SnapShot_TableHeader_BAS_Attr_Comment"))), "XML_TAG_Snapshot_BAS_Attr_Comment")));
                    }
                    if (attrBASMap.get(getProperty("configDS_SnapShot_TableHeader_BAS_Attr_Initialization")) != null) {
                        subnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDS_SnapShot_TableHeader_BAS_Attr_Initialization") + ":", String.valueOf(attrBASMap.get(getProperty("configDS_SnapShot_TableHeader_BAS_Attr_Initialization"))), "XML_TAG_Snapshot_BAS_Attr_Initialization")));
                    }
                    if (attrBASMap.get(getProperty("configDS_SnapShot_TableHeader_BAS_Attr_ForVV")) != null) {
                        subnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDS_SnapShot_TableHeader_BAS_Attr_ForVV") + ":", String.valueOf(attrBASMap.get(getProperty("configDS_SnapShot_TableHeader_BAS_Attr_ForVV"))), "XML_TAG_Snapshot_BAS_Attr_ForVV")));
                    }
                    if (attrBASMap.get(getProperty("configDS_SnapShot_TableHeader_BAS_Attr_ForContainer")) != null) {
                        subnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDS_SnapShot_TableHeader_BAS_Attr_ForContainer") + ":", String.valueOf(attrBASMap.get(getProperty("configDS_SnapShot_TableHeader_BAS_Attr_ForContainer"))), "XML_TAG_Snapshot_BAS_Attr_ForContainer")));
                    }
                    if (attrBASMap.get(getProperty("configDS_SnapShot_TableHeader_BAS_Attr_ForVirtualSnapshot")) != null) {
                        subnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDS_SnapShot_TableHeader_BAS_Attr_ForVirtualSnapshot") + ":", String.valueOf(attrBASMap.get(getProperty("configDS_SnapShot_TableHeader_BAS_Attr_ForVirtualSnapshot"))), "XML_TAG_Snapshot_BAS_Attr_ForVirtualSnapshot")));
                    }
                    if (attrBASMap.get(getProperty("configDS_SnapShot_TableHeader_BAS_Attr_ForAsynchronizePair")) != null) {
                        subnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDS_SnapShot_TableHeader_BAS_Attr_ForAsynchronizePair") + ":", String.valueOf(attrBASMap.get(getProperty("configDS_SnapShot_TableHeader_BAS_Attr_ForAsynchronizePair"))), "XML_TAG_Snapshot_BAS_Attr_ForAsynchronizePair")));
                    }
                    if (attrBASMap.get(getProperty("configDS_SnapShot_TableHeader_BAS_Attr_ForAsynchronizePairSI")) != null) {
                        subnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDS_SnapShot_TableHeader_BAS_Attr_ForAsynchronizePairSI") + ":", String.valueOf(attrBASMap.get(getProperty("configDS_SnapShot_TableHeader_BAS_Attr_ForAsynchronizePairSI"))), "XML_TAG_Snapshot_BAS_Attr_ForAsynchronizePairSI")));
                    }
                    if (attrBASMap.get(getProperty("configDS_SnapShot_TableHeader_BAS_Attr_MiniumReservedSize")) != null) {
                        subnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDS_SnapShot_TableHeader_BAS_Attr_MiniumReservedSize") + ":", String.valueOf(attrBASMap.get(getProperty("configDS_SnapShot_TableHeader_BAS_Attr_MiniumReservedSize"))), "XML_TAG_Snapshot_BAS_Attr_MiniumReservedSize")));
                    }
                    if (attrBASMap.get(getProperty("configDS_SnapShot_TableHeader_BAS_Attr_ForVVCreateContainer")) != null) {
                        subnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDS_SnapShot_TableHeader_BAS_Attr_ForVVCreateContainer") + ":", String.valueOf(attrBASMap.get(getProperty("configDS_SnapShot_TableHeader_BAS_Attr_ForVVCreateContainer"))), "XML_TAG_Snapshot_BAS_Attr_ForVVCreateContainer")));
                    }
                    if (attrBASMap.get(getProperty("configDS_SnapShot_TableHeader_BAS_Attr_SpaceAllocThres")) != null) {
                        subnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDS_SnapShot_TableHeader_BAS_Attr_SpaceAllocThres") + ":", String.valueOf(attrBASMap.get(getProperty("configDS_SnapShot_TableHeader_BAS_Attr_SpaceAllocThres"))), "XML_TAG_Snapshot_BAS_Attr_SpaceAllocThres")));
                    }
                    if (attrBASMap.get(getProperty("configDS_SnapShot_TableHeader_BAS_Attr_MaxSpaceOccupiedOnTier")) != null) {
                        subnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDS_SnapShot_TableHeader_BAS_Attr_MaxSpaceOccupiedOnTier") + ":", String.valueOf(attrBASMap.get(getProperty("configDS_SnapShot_TableHeader_BAS_Attr_MaxSpaceOccupiedOnTier"))), "XML_TAG_Snapshot_BAS_Attr_MaxSpaceOccupiedOnTier")));
                    }
                    if (attrBASMap.get(getProperty("configDS_SnapShot_TableHeader_BAS_Attr_OptimalDataDistriOnTier")) != null) {
                        subnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDS_SnapShot_TableHeader_BAS_Attr_OptimalDataDistriOnTier") + ":", String.valueOf(attrBASMap.get(getProperty("configDS_SnapShot_TableHeader_BAS_Attr_OptimalDataDistriOnTier"))), "XML_TAG_Snapshot_BAS_Attr_OptimalDataDistriOnTier")));
                    }
                    if (attrBASMap.get(getProperty("configDS_SnapShot_TableHeader_BAS_Attr_OptimalDataDistriOnTierForMig")) != null) {
                        subnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDS_SnapShot_TableHeader_BAS_Attr_OptimalDataDistriOnTierForMig") + ":", String.valueOf(attrBASMap.get(getProperty("configDS_SnapShot_TableHeader_BAS_Attr_OptimalDataDistriOnTierForMig"))), "XML_TAG_Snapshot_BAS_Attr_OptimalDataDistriOnTierForMig")));
                    }
                    if (attrBASMap.get(getProperty("configDS_SnapShot_TableHeader_BAS_Attr_TierPriority")) != null) {
                        subnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDS_SnapShot_TableHeader_BAS_Attr_TierPriority") + ":", String.valueOf(attrBASMap.get(getProperty("configDS_SnapShot_TableHeader_BAS_Attr_TierPriority"))), "XML_TAG_Snapshot_BAS_Attr_TierPriority")));
                    }
                    // Fixed BAS leaves, the same as on the wrapper path, but read from the BAS
                    // itself.
                    subnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDS_SnapShot_TableHeader_BAS_Status") + ":", bas.getStatusString(), "XML_TAG_Snapshot_BAS_Status")));
                    subnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDS_SnapShot_TableHeader_BAS_LdLvID") + ":", bas.getLdLvIdString(), "XML_TAG_Snapshot_BAS_LdLvID")));
                    // Again, -1 means no partition and shows as N/A; any other index, for example
                    // 2, shows as 2.
                    subnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDS_SnapShot_TableHeader_BAS_PartTag") + ":", bas.getPartitionIndex() != -1 ? new Integer(bas.getPartitionIndex()).toString() : new String("N/A"), "XML_TAG_Snapshot_BAS_PartTag")));
                    // Both counts come straight from the BAS here, for example 1 / 16.
                    subnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDS_SnapShot_TableHeader_BAS_BATCount") + ":", bas.getCurrentActivatedAndValidBATCnt() + " / " + bas.getGlobalMaxActBATCount(), "XML_TAG_Snapshot_BAS_BATCount")));
                    subnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDS_SnapShot_TableHeader_BAS_Active") + ":", bas.isActive() ? "Yes" : "No", "XML_TAG_Snapshot_BAS_Active")));
                    subnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDS_SnapShot_TableHeader_BAS_MountStatus") + ":", bas.getMountStateString(), "XML_TAG_Snapshot_BAS_MountStatus")));

                    // Flag texts are chosen exactly as on the wrapper path, with the same shared
                    // text for the false case.
                    subnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDS_SnapShot_TableHeader_BAS_UnrecoveredInconsistency") + ":", bas.isInconsistencies() ? getProperty("configSnapshot_viewBATHasUncorrectedInconsistency") : getProperty("configSnapshot_viewBATNoUncorrectedInconsistency"), "XML_TAG_Snapshot_BAS_UnrecoveredInconsistency")));
                    subnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDS_SnapShot_TableHeader_BAS_SASUnrecoveredInconsistency") + ":", bas.isInconsistenciesOwnedSAS() ? getProperty("configSnapshot_viewBATSASHasUncorrectedInconsistency") : getProperty("configSnapshot_viewBATNoUncorrectedInconsistency"), "XML_TAG_Snapshot_BAS_SASUnrecoveredInconsistency")));

                    // Block-size locals, recomputed for each BAS as on the wrapper path.
                    String unitstr;  // "K" or "bytes"
                    int unitdatablocksize;  // block size in units of unitstr
                    int tmpshift;

                    // size code 0 means 512 bytes, otherwise 2^(code-1) K
                    tmpshift = 1 << (int) bas.getDataBlockSizeIndex();
                    // Code 0 yields 1 << 0 = 1, which is shown as 512bytes.
                    if (tmpshift == 1) {
                        unitstr = "bytes";
                        unitdatablocksize = 0x200;
                    } else {
                        unitstr = "K";
                        // Code 2 gives 4 >> 1 = 2K and code 6 gives 64 >> 1 = 32K; each step in
                        // the code doubles the displayed size.
                        unitdatablocksize = tmpshift >> 1;
                    }
                    subnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDS_SnapShot_TableHeader_BAS_DataBlockSize") + ":", String.valueOf(unitdatablocksize) + unitstr, "XML_TAG_Snapshot_BAS_DataBlockSize")));

                    subnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDS_SnapShot_TableHeader_BAS_NumOfDataBlockAllocated") + ":", String.valueOf(bas.getTotalNumOfDataBlocksAllocated()), "XML_TAG_Snapshot_BAS_NumOfDataBlockAllocated")));
                    subnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDS_SnapShot_TableHeader_BAS_NumOfBATAllocated") + ":", String.valueOf(bas.getTotalBATEntriesAllocatedCount()), "XML_TAG_Snapshot_BAS_NumOfBATAllocated")));

                    // Get BAT list belonging to this BAS
                    for (BAT bat : (ArrayList<BAT>) bas.getBelongBAT()) {
                        // The same BAT filter as on the wrapper paths. It runs before the node is
                        // created, so a filtered BAT leaves nothing behind, not even an empty
                        // node.
                        if (!bat.isActive() && (bat.getActActualTime() <= 0)) {
                            continue;
                        }
                        // BAT node under the current BAS node, with the BAT identifier string as
                        // its value.
                        cfgObj = new CfgInfoObject(null, getProperty("configDSBAT_node") + ":", bat.getBATIdString(), "XML_TAG_Snapshot_BAT");
                        subsubnode = new DefaultMutableTreeNode(cfgObj);
                        subnode.add(subsubnode);
                        // Optional BAT attributes follow the same presence rule: ten checks in a
                        // fixed order, all placed before the fixed BAT leaves.
                        HashMap attrBATMap = bat.getAllAttributesToString();
                        if (attrBATMap.get(getProperty("configDS_SnapShot_TableHeader_BAT_Attr_Name")) != null) {
                            subsubnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDS_SnapShot_TableHeader_BAT_Attr_Name") + ":", String.valueOf(attrBATMap.get(getProperty("configDS_SnapShot_TableHeader_BAT_Attr_Name"))), "XML_TAG_Snapshot_BAT_Attr_Name")));
                        }
                        if (attrBATMap.get(getProperty("configDS_SnapShot_TableHeader_BAT_Attr_Comment")) != null) {
                            subsubnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDS_SnapShot_TableHeader_BAT_Attr_Comment") + ":", String.valueOf(attrBATMap.get(getProperty("configDS_SnapShot_TableHeader_BAT_Attr_Comment"))), "XML_TAG_Snapshot_BAT_Attr_Comment")));
                        }
                        if (attrBATMap.get(getProperty("configDS_SnapShot_TableHeader_BAT_Attr_Group")) != null) {
                            subsubnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDS_SnapShot_TableHeader_BAT_Attr_Group") + ":", String.valueOf(attrBATMap.get(getProperty("configDS_SnapShot_TableHeader_BAT_Attr_Group"))), "XML_TAG_Snapshot_BAT_Attr_Group")));
                        }
                        if (attrBATMap.get(getProperty("configDS_SnapShot_TableHeader_BAT_Attr_VirtualVolume")) != null) {
                            subsubnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDS_SnapShot_TableHeader_BAT_Attr_VirtualVolume") + ":", String.valueOf(attrBATMap.get(getProperty("configDS_SnapShot_TableHeader_BAT_Attr_VirtualVolume"))), "XML_TAG_Snapshot_BAT_Attr_VirtualVolume")));
                        }
                        if (attrBATMap.get(getProperty("configDS_SnapShot_TableHeader_BAT_Attr_VirtualSnapshot")) != null) {
                            subsubnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDS_SnapShot_TableHeader_BAT_Attr_VirtualSnapshot") + ":", String.valueOf(attrBATMap.get(getProperty("configDS_SnapShot_TableHeader_BAT_Attr_VirtualSnapshot"))), "XML_TAG_Snapshot_BAT_Attr_VirtualSnapshot")));
                        }
                        if (attrBATMap.get(getProperty("configDS_SnapShot_TableHeader_BAT_Attr_VirtualVolumeAttribute")) != null) {
                            subsubnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDS_SnapShot_TableHeader_BAT_Attr_VirtualVolumeAttribute") + ":", String.valueOf(attrBATMap.get(getProperty("configDS_SnapShot_TableHeader_BAT_Attr_VirtualVolumeAttribute"))), "XML_TAG_Snapshot_BAT_Attr_VirtualVolumeAttribute")));
                        }
                        if (attrBATMap.get(getProperty("configDS_SnapShot_TableHeader_BAT_Attr_ForAsynchronizePair")) != null) {
                            subsubnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDS_SnapShot_TableHeader_BAT_Attr_ForAsynchronizePair") + ":", String.valueOf(attrBATMap.get(getProperty("configDS_SnapShot_TableHeader_BAT_Attr_ForAsynchronizePair"))), "XML_TAG_Snapshot_BAT_Attr_ForAsynchronizePair")));
                        }
                        if (attrBATMap.get(getProperty("configDS_SnapShot_TableHeader_BAT_Attr_MetaPartitionIndex")) != null) {
                            subsubnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDS_SnapShot_TableHeader_BAT_Attr_MetaPartitionIndex") + ":", String.valueOf(attrBATMap.get(getProperty("configDS_SnapShot_TableHeader_BAT_Attr_MetaPartitionIndex"))), "XML_TAG_Snapshot_BAT_Attr_MetaPartitionIndex")));
                        }
                        if (attrBATMap.get(getProperty("configDS_SnapShot_TableHeader_BAT_Attr_FlushInformation")) != null) {
                            subsubnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDS_SnapShot_TableHeader_BAT_Attr_FlushInformation") + ":", String.valueOf(attrBATMap.get(getProperty("configDS_SnapShot_TableHeader_BAT_Attr_FlushInformation"))), "XML_TAG_Snapshot_BAT_Attr_FlushInformation")));
                        }
                        if (attrBATMap.get(getProperty("configDS_SnapShot_TableHeader_BAT_Attr_ForContainer")) != null) {
                            subsubnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDS_SnapShot_TableHeader_BAT_Attr_ForContainer") + ":", String.valueOf(attrBATMap.get(getProperty("configDS_SnapShot_TableHeader_BAT_Attr_ForContainer"))), "XML_TAG_Snapshot_BAT_Attr_ForContainer")));
                        }
                        // The same ten fixed BAT leaves as in the wrapper path's nested layout, in
                        // the same order.
                        subsubnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDS_SnapShot_TableHeader_BASIndex") + ":", String.valueOf(bat.getIndexOfBAT()), "XML_TAG_Snapshot_BAT_BASIndex")));

                        // As on the wrapper path, this leaf and the LastModifyTime leaf read the
                        // same getter.
                        subsubnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDS_SnapShot_TableHeader_BAT_Time_LastModify") + ":", bat.getLastModifyTimeString(), "XML_TAG_Snapshot_BAT_Time_LastModify")));
                        subsubnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDS_SnapShot_TableHeader_BAT_ActSeqNum") + ":", String.valueOf(bat.getActSeqNum()), "XML_TAG_Snapshot_BAT_ActSeqNum")));
                        subsubnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDS_SnapShot_TableHeader_BAT_CreateTime") + ":", bat.getCreateTimeString(), "XML_TAG_Snapshot_BAT_CreateTime")));
                        subsubnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDS_SnapShot_TableHeader_BAT_LastModifyTime") + ":", bat.getLastModifyTimeString(), "XML_TAG_Snapshot_BAT_LastModifyTime")));
                        // Same plus-marker rule as before: a non-zero schedule time appends + to
                        // the actual time text.
                        subsubnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDS_SnapShot_TableHeader_BAT_ActualActTime") + ":", ((bat.getActScheduleTime() != 0) ? bat.getActActualTimeString() + "+" : bat.getActActualTimeString() + ""), "XML_TAG_Snapshot_BAT_ActualActTime")));
                        subsubnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDS_SnapShot_TableHeader_BAT_ActScheduleTime") + ":", bat.getActScheduleTimeString(), "XML_TAG_Snapshot_BAT_ActScheduleTime")));
                        subsubnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDS_SnapShot_TableHeader_BAT_NumOfDataBlock") + ":", String.valueOf(bat.getTotalDataBlockEntrySize()), "XML_TAG_Snapshot_BAT_NumOfDataBlock")));
                        subsubnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDS_SnapShot_TableHeader_BAT_DataBlockAlreadyFilled") + ":", String.valueOf(bat.getNumOfDataBlockFilled()), "XML_TAG_Snapshot_BAT_DataBlockAlreadyFilled")));
                        // The filled count closes the BAT node. When all loops finish, the tree
                        // holds every node built in this pass, and cfgObj refers to the last
                        // parent object that was created.
                        subsubnode.add(new DefaultMutableTreeNode(new CfgInfoObject(null, getProperty("configDS_SnapShot_TableHeader_BAT_AlreadyFilled") + ":", String.valueOf(bat.getNumOfBATFilled()), "XML_TAG_Snapshot_BAT_AlreadyFilled")));
                    }
                }
            }


        }
    }

	/*
	 * Builds a Swing tree that shows volume copy and mirror pairs. It reads pair data from the
	 * device's data manager and hangs it under volumeCopyParamNode. Each node wraps a CfgInfoObject
	 * that holds a label ending in ":", a display value and an XML tag name. One child is created per
	 * source volume. Under it go leaf rows for that volume's fields, then a child node for each target
	 * with that target's own rows. currentSWType picks between two layouts: one walks SMS objects and
	 * their destination lists, and the EonstorDS one walks SMP pair objects. Every call clears the
	 * root and rebuilds it, so the tree always reflects the data manager at call time.
	 */

	/**
	 * Holds the device, label properties, tree root and software type that setVolumeVopyNodeData
	 * reads. The fields must be set before that method is called.
	 */


     /**
      * Rebuilds the volume copy subtree under volumeCopyParamNode. For non-EonstorDS devices it
      * lists source SMS objects, and below each one its destination SMS list with pair attributes
      * and timestamps. For EonstorDS it groups SMP pairs into intact pairs and pairs whose source
      * is gone, and shows local or remote volume details for each side. Calling it again replaces
      * the old tree, so repeated calls do not duplicate nodes.
      */
     public void setVolumeVopyNodeData(){
         
         // Clearing first is what makes a rebuild replace the old nodes instead of appending a
         // second copy beside them.
         volumeCopyParamNode.removeAllChildren();
         DefaultMutableTreeNode volumeCopyNode=null;
        
           ArrayList<SMS> vcSrcSMSList = new ArrayList<SMS>();
           ArrayList<SMS> vcTgtSMSList = new ArrayList<SMS>();
           ArrayList<SMS> smpSourceVolumeList = new ArrayList<SMS>();
           //get VC Src SMS List 
           
           ArrayList<SMS> smsObjList = new ArrayList(this.device.dataManager.getEIObjects(DataManager.SMSs));
           
           // Every SMS is listed as a source except a destination SMS whose pair still has
           // its source SMS, has update tracking disabled and no source BAT.
           for(SMS sms : smsObjList){
               // Checked first, so an SMS that reports itself as a source is never diverted by the
               // later tests. A destination whose pair has lost its source SMS also counts as a
               // source here, which puts the orphaned destination at the top level.
               if(sms.isSrcSMS() || (sms.getSMP() != null && sms.isDestSMS() && sms.getSMP().getSrcSMS() == null) ){
                   vcSrcSMSList.add(sms);
                   continue;
               }
               // Any SMS still unmatched that has a source BAT is treated as a source, even if it
               // is a destination. This also keeps it out of the diversion test below, which
               // requires a null source BAT.
               if (sms.getSrcBAT() != null){
                    vcSrcSMSList.add(sms);
                    continue;
               }
                 
               // Only a destination whose pair still has a source SMS, has update tracking
               // disabled and has no source BAT goes to smpSourceVolumeList. That list is never
               // added to vcSrcSMSList, so these SMS objects get no top-level node.
               if (sms.isDestSMS() && sms.getSMP() != null && sms.getSMP().getSrcSMS() != null && sms.getSMP().disableUpdateTracking() && sms.getSrcBAT() == null){
                  smpSourceVolumeList.add(sms);
                  continue;
               }

               // Everything not matched above falls through to the source list.
               vcSrcSMSList.add(sms);
           }
         
         
          // A currentSWType left at Unknown takes this branch. For example, a device never marked
          // EonstorDS is always rendered from SMS objects.
          if (this.currentSWType != SWType.EonstorDS){ 
            for(SMS sms : vcSrcSMSList)
            {
		     // The group node shows the source SMS id. Its five leaf rows below carry LdLv id,
		     // partition index, SAS id, mount status and the invalid-block count, with numbers
		     // turned into strings through Integer.toString.
		     cfgObj = new CfgInfoObject(null,this.getProperty("configVCSrc_node")+":",
		                                             sms.getSMSIdString(),"XML_TAG_SourceVolumeSet");
		     volumeCopyNode = new DefaultMutableTreeNode(cfgObj);
		     volumeCopyParamNode.add(volumeCopyNode);
		     // Each leaf's fourth argument is the XML tag name. Source and target rows share these
		     // tag names and differ only by their parent node.
		     volumeCopyNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("SplitMirror_SMSTable_LDLV_Id")+":",sms.getLdLvIdString(),"XML_TAG_VolumeSet_LdLv_ID")));  
		     volumeCopyNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("SplitMirror_SMSTable_PartitionIdx")+":",Integer.toString(sms.getPartitionIndex()),"XML_TAG_VolumeSet_LdLv_Part")));  
		     volumeCopyNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("SplitMirror_SMSTable_SAS_Id")+":",sms.getSASIdString(),"XML_TAG_VolumeSet_Container")));  
		     volumeCopyNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("SplitMirror_SMSTable_MountStatus")+":",sms.getStatusString(),"XML_TAG_VolumeSet_Mount_Status")));  
		     volumeCopyNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("SplitMirror_SMSTable_ContainingInvalidData")+":",Integer.toString(sms.getBlocksContainingInvalidData()),"XML_TAG_VolumeSet_Invalid_Data"))); 
		     
		     //get vcVS list
		     @SuppressWarnings("unchecked")
		     ArrayList<SMS> destSMSObjList = (ArrayList<SMS>)sms.getDestSMSList(sms.getSMSUid());
		     DefaultMutableTreeNode smsNode =null;    
		
		     // Each destination becomes its own child of the source's group node. The label
		     // depends on the pair: with tracking enabled it reads as a mirror target, with
		     // tracking disabled as a copy target, and with no pair at all as a plain destination.
		     for(SMS destSMS : destSMSObjList)
		     {
		         // smp is read once here to pick the label. The attribute block below reads
		         // getSMP() again on its own.
		         SMP smp = destSMS.getSMP();
		         if(smp !=null){
		             // The two branches test opposite values of disableUpdateTracking, so exactly
		             // one of them runs whenever smp is non-null.
		             if (!smp.disableUpdateTracking()){
		                 cfgObj = new CfgInfoObject(null,this.getProperty("configVMTarget_node")+":",destSMS.getSMSIdString(),"XML_TAG_TargetVolumeSet");                        
		                 smsNode = new DefaultMutableTreeNode(cfgObj);
		                 volumeCopyNode.add(smsNode);
		             }
		             else if(smp.disableUpdateTracking()){
		                 cfgObj = new CfgInfoObject(null,this.getProperty("configVCTarget_node")+":",destSMS.getSMSIdString(),"XML_TAG_TargetVolumeSet");                        
		                 smsNode = new DefaultMutableTreeNode(cfgObj);
		                 volumeCopyNode.add(smsNode);
		             }
		         }
		         else{
		                   // A destination without a pair still gets a node, but only the five
		                   // basic rows below. The whole attribute and timestamp block needs a
		                   // pair.
		                   cfgObj = new CfgInfoObject(null,this.getProperty("configVCDst_node")+":",destSMS.getSMSIdString(),"XML_TAG_TargetVolumeSet");                        
		                   smsNode = new DefaultMutableTreeNode(cfgObj);
		                   volumeCopyNode.add(smsNode);
		         }
		            
		         // These rows match the source rows, so source and target can be compared side by
		         // side in the tree.
		         smsNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("SplitMirror_SMSTable_LDLV_Id")+":",destSMS.getLdLvIdString(),"XML_TAG_VolumeSet_LdLv_ID")));  
		         smsNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("SplitMirror_SMSTable_PartitionIdx")+":",Integer.toString(destSMS.getPartitionIndex()),"XML_TAG_VolumeSet_LdLv_Part")));  
		         smsNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("SplitMirror_SMSTable_SAS_Id")+":",destSMS.getSASIdString(),"XML_TAG_VolumeSet_Container")));  
		         smsNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("SplitMirror_SMSTable_MountStatus")+":",destSMS.getStatusString(),"XML_TAG_VolumeSet_Mount_Status")));  
		         smsNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("SplitMirror_SMSTable_ContainingInvalidData")+":",Integer.toString(destSMS.getBlocksContainingInvalidData()),"XML_TAG_VolumeSet_Invalid_Data"))) ; 
		         // When there is no pair, the node ends here with the five basic rows. The id,
		         // attribute and time rows below are added only for paired destinations.
		         if (destSMS.getSMP() != null){
		                // Attribute names map to values. The map is keyed by the same property
		                // strings that serve as labels, so a row shows up only if the pair
		                // reported that label as a key.
		                HashMap allAttrNameValueList = destSMS.getSMP().getAllAttributesToString();
		              
		                // Every attribute row has the same pattern: a missing key gives no row,
		                // and a present value is shown through String.valueOf. The order of these
		                // checks fixes the order of the rows in the tree.
		                if( allAttrNameValueList.get(this.getProperty("SplitMirror_SMPTable_Attr_Name")) !=  null){
		                        smsNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("SplitMirror_SMPTable_Attr_Name")+":",String.valueOf(allAttrNameValueList.get(this.getProperty("SplitMirror_SMPTable_Attr_Name"))),"XML_TAG_VolumeSet_SMPAttr_Name"))); 
		                }      
		                if( allAttrNameValueList.get(this.getProperty("SplitMirror_SMPTable_Attr_Comment"))  !=  null){
		                        smsNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("SplitMirror_SMPTable_Attr_Comment")+":",String.valueOf(allAttrNameValueList.get(this.getProperty("SplitMirror_SMPTable_Attr_Comment"))),"XML_TAG_VolumeSet_SMPAttr_Comment"))); 
		                }
		                if( allAttrNameValueList.get(this.getProperty("SplitMirror_SMPTable_Attr_VirtualPair"))  !=  null){
		                       smsNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("SplitMirror_SMPTable_Attr_VirtualPair")+":",String.valueOf(allAttrNameValueList.get(this.getProperty("SplitMirror_SMPTable_Attr_VirtualPair"))),"XML_TAG_VolumeSet_SMPAttr_VirtualPair"))); 
		                }
		                if( allAttrNameValueList.get(this.getProperty("SplitMirror_SMPTable_Attr_SourceBAS"))  !=  null){
		                       smsNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("SplitMirror_SMPTable_Attr_SourceBAS")+":",String.valueOf(allAttrNameValueList.get(this.getProperty("SplitMirror_SMPTable_Attr_SourceBAS"))),"XML_TAG_VolumeSet_SMPAttr_SourceBAS")) ); 
		                }   
		                if( allAttrNameValueList.get(this.getProperty("SplitMirror_SMPTable_Attr_SourceVolume")) !=  null){
		                       smsNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("SplitMirror_SMPTable_Attr_SourceVolume")+":",String.valueOf(allAttrNameValueList.get(this.getProperty("SplitMirror_SMPTable_Attr_SourceVolume"))),"XML_TAG_VolumeSet_SMPAttr_SourceVolume")) ); 
		                }      
		                if( allAttrNameValueList.get(this.getProperty("SplitMirror_SMPTable_Attr_TargetBAS"))  !=  null){
		                       smsNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("SplitMirror_SMPTable_Attr_TargetBAS")+":",String.valueOf(allAttrNameValueList.get(this.getProperty("SplitMirror_SMPTable_Attr_TargetBAS"))),"XML_TAG_VolumeSet_SMPAttr_TargetBAS")) ); 
		                }
		                if( allAttrNameValueList.get(this.getProperty("SplitMirror_SMPTable_Attr_TargetVolume"))    !=    null){
		                       smsNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("SplitMirror_SMPTable_Attr_TargetVolume")+":",String.valueOf(allAttrNameValueList.get(this.getProperty("SplitMirror_SMPTable_Attr_TargetVolume"))),"XML_TAG_VolumeSet_SMPAttr_TargetVolume")) ); 
		                }
		                if( allAttrNameValueList.get(this.getProperty("SplitMirror_SMPTable_Attr_TargetBASForSI")) !=  null){
		                       smsNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("SplitMirror_SMPTable_Attr_TargetBASForSI")+":",String.valueOf(allAttrNameValueList.get(this.getProperty("SplitMirror_SMPTable_Attr_TargetBASForSI"))),"XML_TAG_VolumeSet_SMPAttr_TargetBASForSI")) ); 
		                }
		                if( allAttrNameValueList.get(this.getProperty("SplitMirror_SMPTable_Attr_ScheduleType")) != null){
		                        smsNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("SplitMirror_SMPTable_Attr_ScheduleType")+":",String.valueOf(allAttrNameValueList.get(this.getProperty("SplitMirror_SMPTable_Attr_ScheduleType"))),"XML_TAG_VolumeSet_SMPAttr_ScheduleType")) ); 
		                }
		                if( allAttrNameValueList.get(this.getProperty("SplitMirror_SMPTable_Attr_DestinationUID")) != null){
		                        smsNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("SplitMirror_SMPTable_Attr_DestinationUID")+":",String.valueOf(allAttrNameValueList.get(this.getProperty("SplitMirror_SMPTable_Attr_DestinationUID"))),"XML_TAG_VolumeSet_SMPAttr_DestinationUID")) ); 
		                }
		                if( allAttrNameValueList.get(this.getProperty("SplitMirror_SMPTable_Attr_LocalPair")) != null){
		                        smsNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("SplitMirror_SMPTable_Attr_LocalPair")+":",String.valueOf(allAttrNameValueList.get(this.getProperty("SplitMirror_SMPTable_Attr_LocalPair"))),"XML_TAG_VolumeSet_SMPAttr_LocalPair")) ); 
		                }
		                if( allAttrNameValueList.get(this.getProperty("SplitMirror_SMPTable_Attr_RoleSwitchSyncTime"))  != null){
		                        smsNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("SplitMirror_SMPTable_Attr_RoleSwitchSyncTime")+":",String.valueOf(allAttrNameValueList.get(this.getProperty("SplitMirror_SMPTable_Attr_RoleSwitchSyncTime"))),"XML_TAG_VolumeSet_SMPAttr_RoleSwitchSyncTime")) ); 
		                }
		                if( allAttrNameValueList.get(this.getProperty("SplitMirror_SMPTable_Attr_VolumeSyncPriority")) != null){
		                        smsNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("SplitMirror_SMPTable_Attr_VolumeSyncPriority")+":",String.valueOf(allAttrNameValueList.get(this.getProperty("SplitMirror_SMPTable_Attr_VolumeSyncPriority"))),"XML_TAG_VolumeSet_SMPAttr_VolumeSyncPriority")) ); 
		                }
		                if( allAttrNameValueList.get(this.getProperty("SplitMirror_SMPTable_Attr_SyncMirrorDstTimeout")) != null){
		                        smsNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("SplitMirror_SMPTable_Attr_SyncMirrorDstTimeout")+":",String.valueOf(allAttrNameValueList.get(this.getProperty("SplitMirror_SMPTable_Attr_SyncMirrorDstTimeout"))),"XML_TAG_VolumeSet_SMPAttr_SyncMirrorDstTimeout")) ); 
		                }
		                if( allAttrNameValueList.get(this.getProperty("SplitMirror_SMPTable_Attr_Compress")) != null){
		                       smsNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("SplitMirror_SMPTable_Attr_Compress")+":",String.valueOf(allAttrNameValueList.get(this.getProperty("SplitMirror_SMPTable_Attr_Compress"))),"XML_TAG_VolumeSet_SMPAttr_Compress")) ); 
		                }
		                
		                // The pair id row is always present for a paired destination, unlike the
		                // optional attribute rows above.
		                smsNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("SplitMirror_SMPTable_SMPId")+":",destSMS.getSMP().getSMPIdString(),"XML_TAG_VolumeSet_VP_ID")));   
		                // One formatter serves all four timestamps of this destination. The
		                // pattern gives weekday, month abbreviation, two-digit day, 24-hour time
		                // and four-digit year in English names whatever the default locale is.
		                SimpleDateFormat formatter = new SimpleDateFormat
		                                           ("EEE, MMM dd HH:mm:ss yyyy", Locale.ENGLISH);
		
		                // Any exception from reading the creation time is turned into 0. It then
		                // falls into the same "no time" case as a stored zero, and the creation
		                // row shows an empty value.
		                long   createTime = 0;
		                try{
		                   createTime = destSMS.getSMP().getCreateTime();
		                } catch(Exception e){
		    	            createTime = 0;
		                }
		    
		                String creationTime = "";
		                // Device times are seconds counted from Device.BASETIME. Adding BASETIME
		                // and multiplying by 1000 gives Java epoch milliseconds. For example, a
		                // stored value of 60 is shown as one minute after the BASETIME instant.
		                if (createTime != 0){
		                    creationTime = formatter.format
		                      (new java.util.Date((createTime +  Device.BASETIME)  * 1000));
		                }
		                smsNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("SplitMirror_SMPTable_CreationTime")+":",creationTime,"XML_TAG_VolumeSet_Create_Time")));  
		       
		                // Split time is read without a try block. It is only formatted when
		                // isVolSplit is true; otherwise the value is ignored and the "not split"
		                // label is shown.
		                long splitTime = destSMS.getSMP().getSplitTime(); 
		                String sTime="";
		                if (destSMS.getSMP().isVolSplit()==false){
		                    sTime = this.getProperty("SplitMirror_SMPTable_NotSplit");
		                }
		                else{            
		                   sTime = formatter.format
		                      (new java.util.Date((splitTime + Device.BASETIME  ) * 1000));   
		                } 
		                smsNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("SplitMirror_SMPTable_SplitTime")+":",sTime,"XML_TAG_VolumeSet_Split_Time")));             
		         
		                // As with creation time, a failed read becomes 0. A zero commence time
		                // shows the "has not been initialised" label instead of a formatted date.
		                long commTime = 0;
		                try{
		                    commTime = destSMS.getSMP().getSyncCommenceTime();
		                }
		                catch(Exception e){
		                    commTime = 0;
		                }
		                String cTime="";
		                if (commTime == 0){
		                    cTime =  this.getProperty("SplitMirror_SMPTable_HasNotBeenInit");
		                }
		                else{
		                    cTime =  formatter.format
		                         (new java.util.Date(( commTime + Device.BASETIME) * 1000));      
		                }  
		                smsNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("SplitMirror_SMPTable_SyncCommenceTime")+":",cTime,"XML_TAG_VolumeSet_Start_Time")));  
		      
		                // A zero completion time means no finish was recorded. The row then reads
		                // either "in progress" or "no sync op", depending on syncIsInProgress.
		                long completeTime = destSMS.getSMP().getSyncCompleteTime();
		                String eTime="";
		                // The in-progress check comes before the no-operation label, so a running
		                // first sync with zero completion time shows "in progress".
		                if (completeTime == 0){
		                    if (destSMS.getSMP().syncIsInProgress()== true){
		                        eTime = this.getProperty("SplitMirror_SMPTable_SyncInProgress");
		                    }
		                    else {
		                        eTime =  this.getProperty("SplitMirror_SMPTable_NoSyncOpHasBeenInit");
		                    }
		                }
		                else{
		                    // A non-zero time on a paused pair is labelled as the pause moment
		                    // with a literal English prefix. Other non-zero times are shown as the
		                    // completion date.
		                    if (destSMS.getSMP().syncIsPaused()== true){
		                        eTime = "Paused Time: " + formatter.format(new java.util.Date(( completeTime + Device.BASETIME) * 1000));
		                    }else{
		                        eTime =  formatter.format
		                      (new java.util.Date(( completeTime + Device.BASETIME) * 1000));
		                    }
		                }
		                smsNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("SplitMirror_SMPTable_SyncCompleteTime")+":",eTime,"XML_TAG_VolumeSet_Complete_Time"))); 
		             }// End destSMS.getSMP() !=null
		          }
		  }
          }
          else
          {
              // Both maps are keyed by SMS uid. Two pairs with the same source uid leave only the
              // one put last. HashMap iteration sets the order of the top-level nodes, not the
              // data manager's order.
              HashMap<Long, SMP> vcSourceVolumeList = new HashMap<Long, SMP> ();
              HashMap<Long, SMP> vcBrokenVolumeList = new HashMap<Long, SMP> ();
              
              // The raw ArrayList copy is treated as SMP objects. Any element of another type
              // would fail with a ClassCastException in the loop below.
              ArrayList<SMP> smpObjList = new ArrayList(this.device.dataManager.getEIObjects(DataManager.SMPs));
              
              // Pairs are sorted by which end still exists. A pair with a source goes to the
              // source map even if it also has a destination. A pair with neither end is left out
              // of the tree.
              for(SMP smp : smpObjList){
                  if (smp.sourceSMS != null){
                      vcSourceVolumeList.put(smp.getSrcSMSUid(), smp);
                  }
                  else if (smp.destinationSMS != null){
                      // Pairs that have only a destination SMS go here. They are rendered after
                      // every intact pair.
                      vcBrokenVolumeList.put(smp.getDstSMSUid(), smp);
                  }
              }
              
              // One top-level node per pair with a source SMS. Below it go source details, then
              // either a target child node or a row marking the destination as broken.
              for(SMP smp: vcSourceVolumeList.values()){
                  SAS sas = null;
                  // The local BAT and the remote extent are both looked up by the source SMS's
                  // affinity media id. Whether remoteMe is null decides whether the volume is
                  // described locally or remotely.
                  BAT brokenVolume = smp.device.getBATObject(smp.sourceSMS.getAffLogicalMediaId());
                  BAT srcVolume = null;
                  RemoteMediaExtent remoteMe = smp.device.getRemoteMeByAffId(smp.sourceSMS.getAffLogicalMediaId());
                  // A local source is named "SAS name, volume name".
                  if (remoteMe == null){
                      cfgObj = new CfgInfoObject(null,this.getProperty("configVCSrc_node")+":",brokenVolume.getOwnSAS().getName() + ", " + brokenVolume.getName(),"XML_TAG_SourceVolumeSet");
                  }
                  else{
                      // A remote source is named by its LdLv id in uppercase hex plus its
                      // partition name, both looked up on the remote device. For example, an id of
                      // 255 shows as "FF".
                      cfgObj = new CfgInfoObject(null,this.getProperty("configVCSrc_node")+":",Long.toHexString(ToolLib.getLdLvIDByMediaID(remoteMe.device, remoteMe.getDataServiceVolumeID())).toUpperCase() + ", " 
                              + ToolLib.getPartitionNameByMediaID(remoteMe.device, remoteMe.getDataServiceVolumeID()),"XML_TAG_SourceVolumeSet");
                  }
                  volumeCopyNode = new DefaultMutableTreeNode(cfgObj);
                  volumeCopyParamNode.add(volumeCopyNode);       
                  // The source SMS id and pair id rows come before the volume details in both the
                  // local and remote cases.
                  volumeCopyNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("volumeCopyMirrorPane_table_SrcSMS_Id")+":",smp.sourceSMS.getSMSIdString(),"XML_TAG_VolumeSet_SrcVS_ID")));     
                  volumeCopyNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("volumeCopyMirrorPane_table_SMP_Id")+":",smp.getSMPIdString(),"XML_TAG_VolumeSet_VP_ID"))); 
                  
                  
                  // The local case shows name, partition and size only when a source volume is
                  // resolved. The mapped row is added even when it is not.
                  if (remoteMe == null){
                      // For a virtual snapshot, the partition name and size are taken from the
                      // virtual volume that owns it, not from the snapshot itself.
                      if (brokenVolume.isVirtualSnapshot())
                      {
                          srcVolume = brokenVolume.getOwnVirtualVol();
                      }
                      else{
                          srcVolume = brokenVolume;
                      }
                      
                      // If the owning virtual volume is null, the name, partition and size rows
                      // are skipped.
                      if (srcVolume != null){
                          sas = srcVolume.getOwnSAS();
                          volumeCopyNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("DSvolumeCopyMirrorPane_table_LDLV_Name")+":",smp.getName(),"XML_TAG_VolumeSet_Lv_Name"))); 
                          volumeCopyNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("volumeCopyMirrorPane_table_PartitionName")+":",srcVolume.getName(), "XML_TAG_VolumeSet_LdLv_Part_Name"))); 
                          volumeCopyNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("volumeCopyMirrorPane_table_Size")+":", Tool.getSizeUnitString(srcVolume.getVVSize()),"XML_TAG_VolumeSet_Vol_Size")));
                      }                  
                      volumeCopyNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("volumeCopyMirrorPane_table_Mapped")+":",ToolLib.getSrcSMSMapped(smp),"XML_TAG_VolumeSet_Vol_Mapped")));
                  }
                  else{
                      // The remote case shows LdLv id, remote partition name and remote capacity.
                      // It has no mapped row on the source side.
                      volumeCopyNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("volumeCopyMirrorPane_table_LDLV_Id")+":",Long.toHexString(ToolLib.getLdLvIDByMediaID(remoteMe.device, remoteMe.getDataServiceVolumeID())).toUpperCase(),"XML_TAG_VolumeSet_LdLv_ID")));
                      volumeCopyNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("RemoteReplication_Label_RemoteMePartName")+":",ToolLib.getPartitionNameByMediaID(remoteMe.device, remoteMe.getDataServiceVolumeID()),"XML_TAG_VolumeSet_LdLv_Part_Name")));
                      volumeCopyNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("volumeCopyMirrorPane_table_Size")+":", Tool.getSizeUnitString(remoteMe.getCapacity()),"XML_TAG_VolumeSet_Vol_Size")));
                  }
                  
                  // A pair that has a destination gets a target child node. A pair without one
                  // gets only a status row marking the destination as broken.
                  if (smp.destinationSMS != null){
                      brokenVolume = smp.device.getBATObject(smp.destinationSMS.getAffLogicalMediaId());  
                      DefaultMutableTreeNode nodeObject;
                      // The target is labelled as a copy when isVolumeCopy is true and as a mirror
                      // otherwise. Both cases use the same XML tag.
                      if (smp.isVolumeCopy()){                  
                          cfgObj = new CfgInfoObject(null,this.getProperty("configVCTarget_node")+":",smp.destinationSMS.getSMSIdString(),"XML_TAG_VolumeSet_DstVS_ID");
                      }
                      else{
                          cfgObj = new CfgInfoObject(null,this.getProperty("configVMTarget_node")+":",smp.destinationSMS.getSMSIdString(),"XML_TAG_VolumeSet_DstVS_ID");
                      }
                      nodeObject = new DefaultMutableTreeNode(cfgObj);
                      volumeCopyNode.add(nodeObject);
                    
                      // The destination is resolved separately from the source, so a local source
                      // can pair with a remote target and the reverse.
                      remoteMe = smp.device.getRemoteMeByAffId(smp.destinationSMS.getAffLogicalMediaId());
                      if (remoteMe == null){
                          // The destination BAT may be missing. In that case the partition row is
                          // dropped, but the name, size and mapped rows still appear, with size
                          // taken from the destination SMS.
                          sas = brokenVolume != null ? brokenVolume.getOwnSAS() : null;
                          nodeObject.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("DSvolumeCopyMirrorPane_table_LDLV_Name")+":",smp.getName(),"XML_TAG_VolumeSet_Lv_Name")));
                          if (brokenVolume != null && sas !=null)
                          {                             
                              nodeObject.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("volumeCopyMirrorPane_table_PartitionName")+":",brokenVolume.getName(), "XML_TAG_VolumeSet_LdLv_Part_Name")));
                          }                  
                          nodeObject.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("volumeCopyMirrorPane_table_Size")+":",Tool.getSizeUnitString(smp.destinationSMS.getSize()),"XML_TAG_VolumeSet_Vol_Size")));
                          nodeObject.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("volumeCopyMirrorPane_table_Mapped")+":",ToolLib.getDestSMSMapped(smp),"XML_TAG_VolumeSet_Vol_Mapped")));
                      }
                      else{
                          
                          nodeObject.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("volumeCopyMirrorPane_table_LDLV_Id")+":",Long.toHexString(ToolLib.getLdLvIDByMediaID(remoteMe.device, remoteMe.getDataServiceVolumeID())).toUpperCase(),"XML_TAG_VolumeSet_LdLv_ID")));
                          nodeObject.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("RemoteReplication_Label_RemoteMePartName")+":",ToolLib.getPartitionNameByMediaID(remoteMe.device, remoteMe.getDataServiceVolumeID()),"XML_TAG_VolumeSet_LdLv_Part_Name")));
                          nodeObject.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("volumeCopyMirrorPane_table_Size")+":", Tool.getSizeUnitString(remoteMe.getCapacity()),"XML_TAG_VolumeSet_Vol_Size")));
                          // A remote destination always shows "No" for mapped; no mapping lookup
                          // is done for it.
                          nodeObject.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("volumeCopyMirrorPane_table_Mapped")+":","No","XML_TAG_VolumeSet_Vol_Mapped")));
                      }
                  }
                  else if (smp.destinationSMS == null){
                      // The status row sits directly under the source node, as no target child
                      // exists to hold it.
                      volumeCopyNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("configVCDst_node") + ":",this.getProperty("volMirrorPane_table_DstVolumeBroken"),"XML_TAG_VolumeSet_Status")));
                  }
              }
              
              // Pairs whose source SMS is gone. A node is built only when the destination's local
              // BAT can be found, so a destination that exists only remotely leaves no trace in
              // the tree.
              for(SMP smp: vcBrokenVolumeList.values())
              {                  
                  // The destination is not checked for null here. Entries reach this map only
                  // because their destinationSMS was non-null when they were sorted.
                  BAT brokenVolume = smp.device.getBATObject(smp.destinationSMS.getAffLogicalMediaId());
                  if (brokenVolume!= null){
                      // These nodes use the destination-node label but the source-volume XML tag,
                      // so they sit at the same level as intact pairs and read as orphaned
                      // destinations.
                      cfgObj = new CfgInfoObject(null,this.getProperty("configVCDst_node") + ":",brokenVolume.getOwnSAS().getName() + ", " + brokenVolume.getName(),"XML_TAG_SourceVolumeSet");
                      volumeCopyNode = new DefaultMutableTreeNode(cfgObj);        
                      volumeCopyParamNode.add(volumeCopyNode);       
                      RemoteMediaExtent remoteMe = smp.device.getRemoteMeByAffId(smp.destinationSMS.getAffLogicalMediaId());
                      
                      // Entries are put in this map only when sourceSMS was null during sorting.
                      // So each node gets this "source broken" status row ahead of its volume
                      // details.
                      if (smp.sourceSMS == null){
                          volumeCopyNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("volumeCopyMirrorPane_table_SrcSMS_Status")+":",this.getProperty("volMirrorPane_table_SrcVolumeBroken"),"XML_TAG_VolumeSet_Status"))); 
                      }
                      
                      // This is the same local-versus-remote split as for intact targets, except
                      // that the remote branch here has no mapped row.
                      if (remoteMe == null)                    
                      {
                          SAS sas = brokenVolume.getOwnSAS(); 
                          volumeCopyNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("DSvolumeCopyMirrorPane_table_LDLV_Name")+":",smp.getName(),"XML_TAG_VolumeSet_Lv_Name")));
                          if (brokenVolume != null && sas !=null)
                          {
                              volumeCopyNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("volumeCopyMirrorPane_table_PartitionName")+":",brokenVolume.getName(), "XML_TAG_VolumeSet_LdLv_Part_Name")));
                          }                  
                          volumeCopyNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("volumeCopyMirrorPane_table_Size")+":",Tool.getSizeUnitString(smp.destinationSMS.getSize()),"XML_TAG_VolumeSet_Vol_Size")));
                          volumeCopyNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("volumeCopyMirrorPane_table_Mapped")+":",ToolLib.getDestSMSMapped(smp),"XML_TAG_VolumeSet_Vol_Mapped")));
                      }
                      else{
                          volumeCopyNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("volumeCopyMirrorPane_table_LDLV_Id")+":",Long.toHexString(ToolLib.getLdLvIDByMediaID(remoteMe.device, remoteMe.getDataServiceVolumeID())).toUpperCase(),"XML_TAG_VolumeSet_LdLv_ID")));
                          volumeCopyNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("RemoteReplication_Label_RemoteMePartName")+":",ToolLib.getPartitionNameByMediaID(remoteMe.device, remoteMe.getDataServiceVolumeID()),"XML_TAG_VolumeSet_LdLv_Part_Name")));
                          volumeCopyNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("volumeCopyMirrorPane_table_Size")+":", Tool.getSizeUnitString(remoteMe.getCapacity()),"XML_TAG_VolumeSet_Vol_Size")));
                      }
                  }
              }
          }      
    }

	/*
	 * Builds a Swing tree of CfgInfoObject nodes that describes a storage device's configuration, and
	 * writes that tree out as tab-indented text or as XML. It can also read such XML back, from a
	 * plain file or from a file whose bytes are inverted, and apply it to the device. When a MainFrame
	 * is present it supplies the current device and the message dialogs; otherwise the device field is
	 * used directly. On import, XMLparserTree runs a fixed sequence of section parsers and stops at
	 * the first one that reports a failure. The cfgObj field is shared scratch space for the tree
	 * builders.
	 */

	/**
	 * Holds the tree roots that the export methods walk, plus the device and optional frame that both
	 * export and import read from.
	 */

	
	/*
	 * tree node gen
	 */
	public void setRemoteMediaExtentNodeData(){
		// Clears the node first so that calling this again rebuilds the list instead of appending
		// duplicate volumes.
		remoteMediaExtentNode.removeAllChildren();
		ArrayList<ExtendedHostInfo> infos=(ArrayList<ExtendedHostInfo>)device.dataManager.getEIObjects(DataManager.MEDIA_EXTENT_HOST_INFO);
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
		ArrayList<ExtendedHostInfo> infos=(ArrayList<ExtendedHostInfo>)tempDev.dataManager.getEIObjects(DataManager.MEDIA_EXTENT_HOST_INFO);
		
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
										.getEIObjects(DataManager.MEDIA_EXTENT_IDENTIFIER);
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

	/*
	 * Parses the host-LUN part of an XML configuration DOM and registers each LUN mapping and LUN
	 * filter it finds with a device model. lunParser walks the host-LUN-number elements under the node
	 * it is given, reads each LUN number, and then takes one of three paths. For the EonstorDS
	 * software type it registers snapshot LUNs and snapshot filters on the Device. Otherwise, when a
	 * MainFrame is set, it adds LUNs and filters to the SCSI IDs of that frame's current dummy device;
	 * failing both, it registers host LUNs and LUN filters on the Device. The fields mainFrame, device
	 * and currentSWType must be set before parsing, because they choose the path and supply the
	 * objects written to. Tag names and option text are looked up by key through getSets and
	 * getProperty, and are matched case-insensitively.
	 */


	/**
	 * Returns -1 as soon as a LUN's host ID cannot be found on its channel, which also abandons
	 * the remaining LUN entries. Otherwise it returns 0 once all entries are done. Registration
	 * failures inside the try blocks are printed and skipped. A malformed number is parsed outside
	 * those blocks, so its NumberFormatException leaves the method.
	 */
	private int lunParser(Node hostLunNode, int channelNumber, int hostId) {
		int ret = 0;
		int hostLun = -1, actualLun = -1;
		// filter type and access mode keep their values from earlier LUN entries
		int filterType = -1;
		int accessMode = -1;
		// Only element children named by the host-LUN-number tag are processed. Text nodes, such
		// as whitespace between elements, are skipped by the node-type check.
		NodeList lunNodeLst = hostLunNode.getChildNodes();
		for (int i = 0; i < lunNodeLst.getLength(); i++) {
			Node lunNode = lunNodeLst.item(i);

			if (lunNode.getNodeType() == Node.ELEMENT_NODE
					&& lunNode.getNodeName()
							.equalsIgnoreCase(getSets("XML_TAG_Host_Lun_Number"))) {
				// The LUN number comes from the first attribute, whatever that attribute is named,
				// and is read as a decimal integer. item returns null when there are no
				// attributes, so every LUN element must carry one.
				Node lunNumberAttrNode = lunNode.getAttributes().item(0);
				hostLun = Integer.parseInt(lunNumberAttrNode.getNodeValue());

				// Only the first filter-entry child is used, in either its old or its new tag
				// form. Whether one exists decides between the filter branch and the plain-LUN
				// branch below.
				boolean isContainFilter = false;
				Node filterEntryNode = null;
				NodeList entryLst = lunNode.getChildNodes();
				for (int j = 0; j < entryLst.getLength(); j++) {
					Node node = entryLst.item(j);
					if (node.getNodeType() != Node.ELEMENT_NODE)
						continue;
					if (node.getNodeName().equalsIgnoreCase(getSets("XML_TAG_Host_Lun_Filter_Entry")) 
							|| node.getNodeName().equalsIgnoreCase(getSets("XML_TAG_Host_Lun_Filter_EntryNew"))){
						isContainFilter = true;
						filterEntryNode = node;
						break;
					}
				}
				// EonstorDS path: the host ID is checked against the device's channel ID bitmap,
				// and results are registered as snapshot LUNs or snapshot filters.
				if (currentSWType == SWType.EonstorDS) {
					Channel[] chl = device.getHostChannel();
					Channel aIHC = null;
					// Stops at the first host channel whose logical number equals channelNumber.
					for (int k = 0; k < chl.length; k++) {
						aIHC = chl[k];
						if (aIHC.getLogicalChannelNumber() == channelNumber)
							break;
					}

					long vID = aIHC.getIDBitmap();
					int add = 0;
					// On fibre channels the IDs are offset by the channel's host ID base. A bitmap
					// position is therefore compared with hostId only after that base is added.
					if (((aIHC.getChannelType()) & 0x3f) == Channel.FIBER)
						add = aIHC.getFiberHostIDBase();
					// look for the host ID among the IDs set in the channel's ID bitmap
					int tmp1;
					int thisTid = -1;
					// Bits 0 to 15 and bits 16 to 31 both map to target IDs 0 to 15. Example with
					// bitmap 0x20004 and base 0: bit 2 gives ID 2 and bit 17 gives ID 1. So hostId
					// 1 matches at bit 17 and the loop breaks with thisTid equal to 1.
					for (tmp1 = 0; tmp1 < 32; tmp1++) {
						thisTid = -1;
						if (((vID >> tmp1) & 1) != 0) {
							if (tmp1 < 16)
								thisTid = tmp1;
							else
								thisTid = tmp1 - 16;
							if (thisTid + add == hostId)
								break;
						}
					}
					// thisTid is reset at every position, so it is -1 here when the last position
					// examined had its bit clear. The early return skips every later LUN entry as
					// well.
					if (thisTid == -1)
						return -1;
					

					// These locals are declared per LUN entry, so their values never carry over
					// from one LUN to the next, unlike filterType, accessMode and actualLun.
					long ldLvID = -1;
					Integer partitionIdx = -1;
					long partitionID = -1;
					long snapshotID = -1;
					String hostID = "";
					String IDMask = "";
					String filterName = "";
					
					// Every filter element inside the entry is registered on its own. The values
					// read accumulate in the locals above, so a field missing from a later filter
					// keeps the value read for an earlier one.
					if(isContainFilter) {
						// Cleared before this entry's filters are read. A filter that names no
						// type or mode then passes -1 rather than a value left from an earlier
						// LUN.
						filterType = -1;
						accessMode = -1;
						NodeList innerNodeLst = filterEntryNode.getChildNodes();
						for(int k = 0; k < innerNodeLst.getLength(); k++){
							Node nodeEntity = innerNodeLst.item(k);
							if(nodeEntity.getNodeType() != Node.ELEMENT_NODE )
								continue;
							if(nodeEntity.getNodeName().equalsIgnoreCase(getSets("XML_TAG_Host_Lun_Filter")) 
									|| nodeEntity.getNodeName().equalsIgnoreCase(getSets("XML_TAG_Host_Lun_FilterNew"))) {
								Node filterEntry = nodeEntity;
								NodeList filterList = filterEntry.getChildNodes();
								for(int a = 0; a < filterList.getLength(); a++){
									Node filterNode = filterList.item(a);
									if(filterNode.getNodeType() != Node.ELEMENT_NODE )
										continue;
									if(filterNode.getNodeName().equalsIgnoreCase(getSets("XML_TAG_Host_Lun_LdLvID"))){
										Node filterValue = filterNode.getFirstChild();
										if(filterValue != null) {
											// LD/LV IDs, partition IDs and snapshot IDs are parsed
											// as hexadecimal text. Partition indexes and actual
											// LUNs are parsed as decimal.
											ldLvID = Long.parseLong(filterValue.getNodeValue(), 16);
										}
									} else  if(filterNode.getNodeName().equalsIgnoreCase(getSets("XML_TAG_Host_Lun_Partition_Index"))){
										Node filterValue = filterNode.getFirstChild();
										if(filterValue != null) {
											partitionIdx = Integer.parseInt(filterValue.getNodeValue());
										}
									} else if(filterNode.getNodeName().equalsIgnoreCase(getSets("XML_TAG_Part_ID"))){
										Node filterValue = filterNode.getFirstChild();
										if(filterValue != null) {
											partitionID = Long.parseLong(filterValue.getNodeValue(), 16);
										}
									} else if(filterNode.getNodeName().equalsIgnoreCase(getSets("XML_TAG_Host_Lun_Filter_Host_ID"))){
										Node filterValue = filterNode.getFirstChild();
										if(filterValue != null) {
											hostID = filterValue.getNodeValue();
										}
									} else if(filterNode.getNodeName().equalsIgnoreCase(getSets("XML_TAG_Host_Lun_Filter_ID_Mask"))){
										Node filterValue = filterNode.getFirstChild();
										if(filterValue != null) {
											IDMask = filterValue.getNodeValue();
										}
									} else if(filterNode.getNodeName().equalsIgnoreCase(getSets("XML_TAG_Host_Lun_Filter_Type"))){
										Node filterValue = filterNode.getFirstChild();
										if(filterValue != null) {
											// Include text maps to 0 and exclude text to 1. Text
											// matching neither property leaves filterType as it
											// was.
											if(filterValue.getNodeValue().equalsIgnoreCase(getProperty("hostLunMapFrameFilterType_Include"))) {
												filterType = 0;
											} else if(filterValue.getNodeValue().equalsIgnoreCase(getProperty("hostLunMapFrameFilterType_Exclude"))) {
												filterType = 1;
											}
										}
									} else if(filterNode.getNodeName().equalsIgnoreCase(getSets("XML_TAG_Host_Lun_Filter_Access_Mode"))){
										Node filterValue = filterNode.getFirstChild();
										if(filterValue != null) {
											// Read-write text maps to 0 and read-only text to 1.
											// Any other text leaves accessMode unchanged.
											if(filterValue.getNodeValue().equalsIgnoreCase(getProperty("hostLunMapFrameAccessMode_ReadWrite"))) {
												accessMode = 0;
											} else if(filterValue.getNodeValue().equalsIgnoreCase(getProperty("hostLunMapFrameAccessMode_ReadOnly"))) {
												accessMode = 1;
											}
										}
									} else if(filterNode.getNodeName().equalsIgnoreCase(getSets("XML_TAG_Host_Lun_Filter_Name"))){
										Node filterValue = filterNode.getFirstChild();
										if(filterValue != null) {
											filterName = filterValue.getNodeValue();
										}
									} else if(filterNode.getNodeName().equalsIgnoreCase(getSets("XML_TAG_Host_Lun_Actual_Lun"))){
										Node filterValue = filterNode.getFirstChild();
										if(filterValue != null) {
											actualLun = Integer.parseInt(filterValue.getNodeValue());
										}
									} else if(filterNode.getNodeName().equalsIgnoreCase(getSets("XML_TAG_Host_Lun_Snapshot_ID"))){
										Node filterValue = filterNode.getFirstChild();
										if(filterValue != null) {
											snapshotID = Long.parseLong(filterValue.getNodeValue(), 16);
										}
									}
								}
								// A filter with neither a host ID nor a mask gets all-zero strings
								// for both. It is then forced to include type (0) and read-only
								// mode (1), overriding any type or mode the XML gave.
								if(hostID.equals("") && IDMask.equals("")){
									hostID = "0000000000000000";
									IDMask = "0000000000000000";
									filterType = 0;
									accessMode = 1;
								}
								
								// Snapshot Lun Filter
								try {
									// A partition ID takes precedence over a snapshot ID. If
									// neither was read, nothing is registered for this filter.
									long rlPartId = -1;
									if(partitionID != -1)
										rlPartId = partitionID;										
									else if(snapshotID != -1)
										rlPartId = snapshotID;
										
									// Registration happens only when the device returns a BAT
									// object for the chosen ID.
									if (rlPartId != -1 && device.getBATObject(rlPartId) != null){
										// The new-filter call also passes actualLun; the older
										// call has no argument for it.
										if(device.isSupportNewFilter)
											device.addSnapshotLunFilter_maskNew(channelNumber, hostId, hostLun, actualLun, 
													filterType, accessMode, rlPartId, IDMask, hostID, filterName);
										else
											device.addSnapshotLunFilter_mask(channelNumber, hostId, hostLun, 
													filterType, accessMode, rlPartId, IDMask, hostID, filterName);
									}
								} catch (Exception e) {
									// A failure to register one filter is printed, and parsing
									// goes on with the next filter and LUN.
									e.printStackTrace();
								}
							}
						}
					} else {
						// Without a filter entry, the IDs are read directly from the LUN element.
						// A snapshot ID is written into partitionID too, so whichever of the two
						// comes later in document order wins.
						NodeList innerNodeLst = lunNode.getChildNodes();
						for(int k = 0; k < innerNodeLst.getLength(); k++) {
							Node nodeEntity = innerNodeLst.item(k);
							if(nodeEntity.getNodeType() == Node.ELEMENT_NODE) {
								if(nodeEntity.getNodeName().equalsIgnoreCase(getSets("XML_TAG_Host_Lun_LdLvID"))){
									Node filterValue = nodeEntity.getFirstChild();
									if(filterValue != null) {
										ldLvID = Long.parseLong(filterValue.getNodeValue(), 16);
									}
								} else if(nodeEntity.getNodeName().equalsIgnoreCase(getSets("XML_TAG_Host_Lun_Partition_Index"))){
									Node filterValue = nodeEntity.getFirstChild();
									if(filterValue != null) {
										partitionIdx = Integer.parseInt(filterValue.getNodeValue());
									}
								} else if(nodeEntity.getNodeName().equalsIgnoreCase(getSets("XML_TAG_Part_ID"))){
									Node filterValue = nodeEntity.getFirstChild();
									if(filterValue != null) {
										partitionID = Long.parseLong(filterValue.getNodeValue(), 16);
									}
								} else if(nodeEntity.getNodeName().equalsIgnoreCase(getSets("XML_TAG_Host_Lun_Snapshot_ID"))
										&& nodeEntity.getFirstChild() != null){
									partitionID = Long.parseLong(nodeEntity.getFirstChild().getNodeValue(), 16);
								}
							}
						}
						
						// Snapshot Lun
						try {
							// Registered as a snapshot LUN with an all-zero host ID and mask and
							// an empty name. filterType and accessMode carry over from earlier
							// entries, and are -1 if no earlier entry set them.
							if (partitionID != -1 && device.getBATObject(partitionID) != null){
								String hostID1 = "0000000000000000";
								String IDMask1 = "0000000000000000";
								String filterName1 = "";
								// actualLun is never set in this branch. It holds a value read
								// from an earlier LUN's filter, or -1.
								if(device.isSupportNewFilter)
									device.addSnapshotLunFilterNew(channelNumber, hostId, hostLun, actualLun, 
											filterType, accessMode, partitionID, IDMask1, hostID1, filterName1);
								else
									device.addSnapshotLunFilter(channelNumber, hostId, hostLun, filterType, accessMode, partitionID, IDMask1, hostID1, filterName1);
							}
						} catch (AgentException e) {
							e.printStackTrace();
						} catch (EIException e) {
							e.printStackTrace();
						}
					}

				} else {
					// MainFrame path: the host ID is matched against the SCSI IDs of the frame's
					// current device rather than against an ID bitmap.
					if (mainFrame != null) {
						ArrayList<DummyChannel> chl = new ArrayList<DummyChannel>(
								mainFrame.getCurrentDevice().HCs.values());
						DummyChannel targetedChl = null;
						// Picks, from the values of the current device's HCs map, the channel
						// whose logical number equals channelNumber.
						for (int k = 0; k < chl.size(); k++) {
							targetedChl = chl.get(k);
							if (targetedChl.getChannelLogicalNum() == channelNumber) {
								break;
							}
						}

						// The primary and secondary SCSI ID maps are copied into arrays so that
						// the single loop below can index across both.
						DummySCSIID[] primaryList = new DummySCSIID[targetedChl.pscsiid
								.size()];
						DummySCSIID[] secondaryList = new DummySCSIID[targetedChl.sscsiid
								.size()];

						targetedChl.pscsiid.values().toArray(primaryList);
						targetedChl.sscsiid.values().toArray(secondaryList);

						DummySCSIID targeted = null;
						// Index k covers the primary IDs first and then the secondary ones. For
						// example, with 2 primary and 3 secondary IDs, k = 3 reads
						// secondaryList[1].
						for (int k = 0; k < (targetedChl.pscsiid.size() + targetedChl.sscsiid
								.size()); k++) {
							if (k < targetedChl.pscsiid.size())
								targeted = primaryList[k];
							else
								targeted = secondaryList[k
										- targetedChl.pscsiid.size()];
							if (targeted.scsiid == hostId) {
								break;
							}
							// Cleared after each miss, so targeted is non-null after the loop only
							// when an ID equal to hostId was found.
							targeted = null;
						}

						// An unknown host ID ends parsing with -1 and skips any later LUN entries.
						if (targeted == null)
							return -1;

						int possibleLDLV = -1;
						int partitionID = -1;
						
						String hostID = "";
						String IDMask = "";
						String filterName = "";

						// Filter case: each filter element becomes a DummyFilter attached to the
						// matched SCSI ID under this host LUN.
						if (isContainFilter) {
							filterType = -1;
							accessMode = -1;
							NodeList innerNodeLst = filterEntryNode.getChildNodes();
							for (int k = 0; k < innerNodeLst.getLength(); k++) {
								Node nodeEntity = innerNodeLst.item(k);
								if (nodeEntity.getNodeType() != Node.ELEMENT_NODE)
									continue;
								if(nodeEntity.getNodeName().equalsIgnoreCase(getSets("XML_TAG_Host_Lun_Filter")) 
										|| nodeEntity.getNodeName().equalsIgnoreCase(getSets("XML_TAG_Host_Lun_FilterNew"))) {
									Node filterEntry = nodeEntity;
									NodeList filterList = filterEntry.getChildNodes();
									for(int a = 0; a < filterList.getLength(); a++) {
										Node filterNode = filterList.item(a);
										if(filterNode.getNodeType() != Node.ELEMENT_NODE )
											continue;
										if(filterNode.getNodeName().equalsIgnoreCase(getSets("XML_TAG_Host_Lun_LdLvID"))){
											Node filterValue = filterNode.getFirstChild();
											if(filterValue != null) {
												// The LD/LV ID is parsed as hexadecimal into an int.
												// The partition index is stored in partitionID,
												// which later serves as the key into the drive's or
												// volume's partition map.
												possibleLDLV = Integer.parseInt(filterValue.getNodeValue(), 16);
											}
										} else  if(filterNode.getNodeName().equalsIgnoreCase(getSets("XML_TAG_Host_Lun_Partition_Index"))){
											Node filterValue = filterNode.getFirstChild();
											if(filterValue != null) {
												partitionID = Integer.parseInt(filterValue.getNodeValue());
											}
										} else if(filterNode.getNodeName().equalsIgnoreCase(getSets("XML_TAG_Host_Lun_Filter_Host_ID"))){
											Node filterValue = filterNode.getFirstChild();
											if(filterValue != null) {
												hostID = filterValue.getNodeValue();
											}
										} else if(filterNode.getNodeName().equalsIgnoreCase(getSets("XML_TAG_Host_Lun_Filter_ID_Mask"))){
											Node filterValue = filterNode.getFirstChild();
											if(filterValue != null) {
												IDMask = filterValue.getNodeValue();
											}
										} else if(filterNode.getNodeName().equalsIgnoreCase(getSets("XML_TAG_Host_Lun_Filter_Type"))){
											Node filterValue = filterNode.getFirstChild();
											if(filterValue != null) {
												if(filterValue.getNodeValue().equalsIgnoreCase(getProperty("hostLunMapFrameFilterType_Include"))) {
													filterType = 0;
												} else if(filterValue.getNodeValue().equalsIgnoreCase(getProperty("hostLunMapFrameFilterType_Exclude"))) {
													filterType = 1;
												}
											}
										} else if(filterNode.getNodeName().equalsIgnoreCase(getSets("XML_TAG_Host_Lun_Filter_Access_Mode"))){
											Node filterValue = filterNode.getFirstChild();
											if(filterValue != null) {
												if(filterValue.getNodeValue().equalsIgnoreCase(getProperty("hostLunMapFrameAccessMode_ReadWrite"))) {
													accessMode = 0;
												} else if(filterValue.getNodeValue().equalsIgnoreCase(getProperty("hostLunMapFrameAccessMode_ReadOnly"))) {
													accessMode = 1;
												}
											}
										} else if(filterNode.getNodeName().equalsIgnoreCase(getSets("XML_TAG_Host_Lun_Filter_Name"))){
											Node filterValue = filterNode.getFirstChild();
											if(filterValue != null) {
												filterName = filterValue.getNodeValue();
											}
										} else if(filterNode.getNodeName().equalsIgnoreCase(getSets("XML_TAG_Host_Lun_Actual_Lun"))){
											Node filterValue = filterNode.getFirstChild();
											if(filterValue != null) {
												actualLun = Integer.parseInt(filterValue.getNodeValue());
											}
										}
									}
									
									targeted.getLun(hostLun);

									// Any exception from the lookups or from adding the filter is
									// caught below and printed, and parsing continues with the
									// next filter.
									try {
										// The ID is first tried as a logical drive. Only when no
										// drive has that ID is it looked up as a logical volume.
										DummyLD ld = mainFrame
												.getCurrentDevice().getLd(
														possibleLDLV);

										if (ld != null) {
											// A drive with a non-zero logicalVolumeId gets no
											// filter here. Only drives whose logicalVolumeId is 0
											// are mapped directly.
											if (ld.logicalVolumeId == 0) {
												// The all-zero default for a missing host ID and
												// mask is applied only to drives. A volume filter is
												// built with the strings exactly as read.
												if(hostID.equals("") && IDMask.equals("")){
													hostID = "0000000000000000";
													IDMask = "0000000000000000";
													filterType = 0;
													accessMode = 1;
												}
												// The drive ID goes in the first argument and 0 in
												// the second; the volume case below swaps the two.
												// The entry found under partitionID in the drive's
												// partition map is cast to Long.
												DummyFilter dfilter = new DummyFilter(
														possibleLDLV,
														0,
														partitionID,
														0L,
														(Long) ld.getPartition()
																.get(partitionID),
														filterName, hostID, IDMask, filterType, accessMode, false);
												// The actual LUN is set only when the device
												// supports the new filter format. For that reason
												// device must be set even on this path.
												if(device.isSupportNewFilter)
													dfilter.setActualLun(actualLun);
												targeted.addFilter(hostLun, ld,
														targetedChl.getChannelLogicalNum(),
														partitionID, dfilter);
											}
										} else {
											// Reached when no logical drive has the ID. The same
											// ID is then used in the volume position of the filter
											// and passed to addFilter with the volume.
											DummyLV lv = mainFrame
													.getCurrentDevice().getLv(
															possibleLDLV);
											DummyFilter dfilter = new DummyFilter(
													0,
													possibleLDLV,
													partitionID,
													0L,
													(Long) lv.getPartition()
															.get(partitionID),
													filterName, hostID, IDMask, filterType, accessMode, false);
											if(device.isSupportNewFilter)
												dfilter.setActualLun(actualLun);
											targeted.addFilter(hostLun, lv,
													targetedChl.getChannelLogicalNum(),
													partitionID, dfilter);
										}

									} catch (Exception e) {

										e.printStackTrace();

									}

								}
							}

						} else {
							// Plain LUN case: only the LD/LV ID and the partition index are read;
							// all other child elements are ignored.
							NodeList innerNodeLst = lunNode.getChildNodes();
							for(int k = 0; k < innerNodeLst.getLength(); k++) {
								Node nodeEntity = innerNodeLst.item(k);
								if(nodeEntity.getNodeType() == Node.ELEMENT_NODE) {
									if(nodeEntity.getNodeName().equalsIgnoreCase(getSets("XML_TAG_Host_Lun_LdLvID"))){
										Node filterValue = nodeEntity.getFirstChild();
										if(filterValue != null) {
											possibleLDLV = Integer.parseInt(filterValue.getNodeValue(), 16);
										}
									} else if(nodeEntity.getNodeName().equalsIgnoreCase(getSets("XML_TAG_Host_Lun_Partition_Index"))
											&& nodeEntity.getFirstChild() != null) {
										partitionID = Integer.parseInt(nodeEntity.getFirstChild().getNodeValue());											
									}
								}
							}

							// Unlike the filter case, this lookup and addlun sit outside any try
							// block, so an exception from them leaves lunParser.
							DummyLD ld = mainFrame.getCurrentDevice().getLd(
									possibleLDLV);
							if (ld != null) {
								// Drives that belong to a logical volume are skipped. Otherwise
								// the LUN is added with false as its last argument, and a volume
								// is handled the same way below.
								if (ld.logicalVolumeId == 0)
									targeted.addlun(hostLun, ld,
											channelNumber, partitionID, false);
							} else {
								DummyLV lv = mainFrame.getCurrentDevice()
										.getLv(possibleLDLV);
								targeted.addlun(hostLun, lv,
										channelNumber, partitionID, false);
							}
						}
					} else {
						// Generic Device path: uses the same channel and ID-bitmap lookup as the
						// EonstorDS path, but registers ordinary host LUNs and LUN filters.
						Channel[] chl = device.getHostChannel();
						Channel aIHC = null;
						for (int k = 0; k < chl.length; k++) {
							aIHC = chl[k];
							if (aIHC.getLogicalChannelNumber() == channelNumber)
								break;
						}

						long vID = aIHC.getIDBitmap();
						int add = 0;
						if (((aIHC.getChannelType()) & 0x3f) == Channel.FIBER)
							add = aIHC.getFiberHostIDBase();
						// look for the host ID among the IDs set in the channel's ID bitmap
						int tmp1;
						int thisTid = -1;
						for (tmp1 = 0; tmp1 < 32; tmp1++) {
							thisTid = -1;
							if (((vID >> tmp1) & 1) != 0) {
								if (tmp1 < 16)
									thisTid = tmp1;
								else
									thisTid = tmp1 - 16;
								if (thisTid + add == hostId)
									break;
							}
						}
						if (thisTid == -1)
							return -1;
						
						int possibleLDLV = -1;
						int partitionIdx = -1;

						String hostID = "";
						String IDMask = "";
						String filterName = "";

						// Here a partition index, not a partition ID, is passed on to the device,
						// and the LD/LV ID is held as an int.
						if (isContainFilter) {
							filterType = -1;
							accessMode = -1;
							NodeList innerNodeLst = filterEntryNode.getChildNodes();
							for(int k = 0; k < innerNodeLst.getLength(); k++){
								Node nodeEntity = innerNodeLst.item(k);
								if(nodeEntity.getNodeType() != Node.ELEMENT_NODE )
									continue;
								if(nodeEntity.getNodeName().equalsIgnoreCase(getSets("XML_TAG_Host_Lun_Filter")) 
										|| nodeEntity.getNodeName().equalsIgnoreCase(getSets("XML_TAG_Host_Lun_FilterNew"))) {
									Node filterEntry = nodeEntity;
									NodeList filterList = filterEntry.getChildNodes();
									for(int a = 0; a < filterList.getLength(); a++){
										Node filterNode = filterList.item(a);
										if(filterNode.getNodeType() != Node.ELEMENT_NODE )
											continue;
										if(filterNode.getNodeName().equalsIgnoreCase(getSets("XML_TAG_Host_Lun_LdLvID"))){
											Node filterValue = filterNode.getFirstChild();
											if(filterValue != null) {
												possibleLDLV = Integer.parseInt(filterValue.getNodeValue(), 16);
											}
										} else  if(filterNode.getNodeName().equalsIgnoreCase(getSets("XML_TAG_Host_Lun_Partition_Index"))){
											Node filterValue = filterNode.getFirstChild();
											if(filterValue != null) {
												partitionIdx = Integer.parseInt(filterValue.getNodeValue());
											}
										} else if(filterNode.getNodeName().equalsIgnoreCase(getSets("XML_TAG_Host_Lun_Filter_Host_ID"))){
											Node filterValue = filterNode.getFirstChild();
											if(filterValue != null) {
												hostID = filterValue.getNodeValue();
											}
										} else if(filterNode.getNodeName().equalsIgnoreCase(getSets("XML_TAG_Host_Lun_Filter_ID_Mask"))){
											Node filterValue = filterNode.getFirstChild();
											if(filterValue != null) {
												IDMask = filterValue.getNodeValue();
											}
										} else if(filterNode.getNodeName().equalsIgnoreCase(getSets("XML_TAG_Host_Lun_Filter_Type"))){
											Node filterValue = filterNode.getFirstChild();
											if(filterValue != null) {
												if(filterValue.getNodeValue().equalsIgnoreCase(getProperty("hostLunMapFrameFilterType_Include"))) {
													filterType = 0;
												} else if(filterValue.getNodeValue().equalsIgnoreCase(getProperty("hostLunMapFrameFilterType_Exclude"))) {
													filterType = 1;
												}
											}
										} else if(filterNode.getNodeName().equalsIgnoreCase(getSets("XML_TAG_Host_Lun_Filter_Access_Mode"))){
											Node filterValue = filterNode.getFirstChild();
											if(filterValue != null) {
												if(filterValue.getNodeValue().equalsIgnoreCase(getProperty("hostLunMapFrameAccessMode_ReadWrite"))) {
													accessMode = 0;
												} else if(filterValue.getNodeValue().equalsIgnoreCase(getProperty("hostLunMapFrameAccessMode_ReadOnly"))) {
													accessMode = 1;
												}
											}
										} else if(filterNode.getNodeName().equalsIgnoreCase(getSets("XML_TAG_Host_Lun_Filter_Name"))){
											Node filterValue = filterNode.getFirstChild();
											if(filterValue != null) {
												filterName = filterValue.getNodeValue();
											}
										} else if(filterNode.getNodeName().equalsIgnoreCase(getSets("XML_TAG_Host_Lun_Actual_Lun"))){
											Node filterValue = filterNode.getFirstChild();
											if(filterValue != null) {
												actualLun = Integer.parseInt(filterValue.getNodeValue());
											}
										}
									}

									// The same defaulting as in the EonstorDS filter case: with
									// neither a host ID nor a mask, all-zero strings, include type
									// and read-only mode are used.
									if(hostID.equals("") && IDMask.equals("")){
										hostID = "0000000000000000";
										IDMask = "0000000000000000";
										filterType = 0;
										accessMode = 1;
									}
									
									// LUN Filter
									try {
										// When the ID names a logical drive, the filter is added
										// only if that drive's logical volume ID is 0. When it
										// names no logical drive, the filter is added anyway with
										// the ID as given.
										LogicalDrive fld  = device.getLogicalDriveObject(possibleLDLV);
										if(fld != null) {
											if(fld.getLogicalVolumeID() == 0) {
												// The new call adds actualLun. If this filter gave
												// none, actualLun keeps the value from an earlier
												// filter or LUN, or -1.
												if(device.isSupportNewFilter)
													device.addHostLunFilterNew(channelNumber, hostId, hostLun, actualLun, filterType, accessMode, possibleLDLV, partitionIdx, IDMask, hostID, filterName);
												else
													device.addHostLunFilter(channelNumber, hostId, hostLun, filterType, accessMode, possibleLDLV, partitionIdx, IDMask, hostID, filterName);
											}
										} else {
											if(device.isSupportNewFilter)
												device.addHostLunFilterNew(channelNumber, hostId, hostLun, actualLun, filterType, accessMode, possibleLDLV, partitionIdx, IDMask, hostID, filterName);
											else
												device.addHostLunFilter(channelNumber, hostId, hostLun, filterType, accessMode, possibleLDLV, partitionIdx, IDMask, hostID, filterName);
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}

						} else {
							// Plain LUN case: only the LD/LV ID and the partition index are read
							// from the LUN element.
							NodeList innerNodeLst = lunNode.getChildNodes();
							for(int k = 0; k < innerNodeLst.getLength(); k++) {
								Node nodeEntity = innerNodeLst.item(k);
								if(nodeEntity.getNodeType() == Node.ELEMENT_NODE) {
									if(nodeEntity.getNodeName().equalsIgnoreCase(getSets("XML_TAG_Host_Lun_LdLvID"))){
										Node filterValue = nodeEntity.getFirstChild();
										if(filterValue != null) {
											possibleLDLV = Integer.parseInt(filterValue.getNodeValue(), 16);
										}
									} else if(nodeEntity.getNodeName().equalsIgnoreCase(getSets("XML_TAG_Host_Lun_Partition_Index"))
											&& nodeEntity.getFirstChild() != null) {
										partitionIdx = Integer.parseInt(nodeEntity.getFirstChild().getNodeValue());											
									}
								}
							}
		
							// Lun
							try {
								LogicalDrive fld  = device.getLogicalDriveObject(possibleLDLV);
								// Mapped with setHostLun, with -1 in the two positions between
								// hostLun and the LD/LV ID. A drive that is part of a logical
								// volume is skipped.
								if(fld == null || fld.getLogicalVolumeID() == 0) {
									device.setHostLun(channelNumber, hostId, hostLun, -1, -1, possibleLDLV, partitionIdx);
								}
							} catch (AgentException e) {
								e.printStackTrace();
							} catch (EIException e) {
								e.printStackTrace();
							}
						}
					}
				}

			}

		}
		// ret is never reassigned, so success returns 0 however many entries were registered or
		// skipped.
		return ret;
	}

	/*
	 * Applies a saved configuration, read as DOM node lists, to a storage controller device. Each
	 * private parser walks the element children of every node in its list. It matches element names
	 * case-insensitively against tag names from getSets, and turns their text into page writes,
	 * password calls or device configuration calls. The target is the current device of mainFrame when
	 * one is set, and that device's shared SetPageData buffer is cleared and refilled for each write;
	 * otherwise it is the device field with a fresh buffer. Controller name and password, event
	 * trigger bits with a temperature delay, and sensor thresholds each have their own method.
	 */

	/**
	 * Class to parser the XML file of Configuration backup.
	 */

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

	/**
	 * hostSide parameters
	 */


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

	/*
	 * Reads disk-array settings from the element children of XML nodes and writes each recognized
	 * setting to a device as a page-data update. For each node in the list, it walks that node's
	 * children and compares each element's tag name with names looked up through getSets. It then
	 * turns the element's text into a numeric code by matching it against getProperty keywords, and
	 * adds one data block to a shared SetPageData. Before each setting, that SetPageData is cleared
	 * and addressed to page (4, 1), so each write carries only that setting's block.
	 */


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
						// A childless element or the Disabled keyword clears bit 2 of field 3, and
						// the Enabled keyword sets it.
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
								setPageData.addDataBlock(3, 2 , 2);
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
								setPageData.addDataBlock(3, 4 , 4);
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
							// A childless element or the Disabled keyword sends 0 to field 5. The
							// literal texts "Fewer Streaming" and "Multiple Streaming", compared
							// case-insensitively and not looked up through getProperty, send 1 and
							// 2.
							setPageData.addDataBlock(5, 0 , 0);
							issued = true;
						}else if ( iterator.getFirstChild().getNodeType() == Node.TEXT_NODE ){
							n2 = iterator.getFirstChild();
							String s = n2.getNodeValue() == null ? getProperty("Disable") : n2.getNodeValue();
							if ( s.equalsIgnoreCase(getProperty("Disabled")) ){
								setPageData.addDataBlock(5, 0 , 0);
								issued = true;
							}else if ( s.equalsIgnoreCase("Fewer Streaming") ){
								setPageData.addDataBlock(5, 0 , 1);
								issued = true;
							}else if ( s.equalsIgnoreCase("Multiple Streaming") ){
								setPageData.addDataBlock(5, 0 , 2);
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

	/*
	 * Turns drive-side parameter elements from a parsed XML tree into configuration commands for a
	 * RAID device. drvParamParser walks each parameter group's child elements and compares each
	 * element name, ignoring case, with tag names looked up through getSets. For a matching tag it
	 * builds one data block for page (6, 2) in a SetPageData buffer and sends it with
	 * Device.setPageData. The two power-saving tags use a separate scheduled-task path on the device
	 * instead. The target device and the buffer come from the main frame's current device when a frame
	 * is set, otherwise from the device field.
	 */


	
	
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

	/*
	 * Reads parsed XML settings nodes and pushes the values they hold to a storage controller device,
	 * one parser per settings group: cache parameters, LAN channels and serial ports. Each parser
	 * walks the child elements of every node in the list it is given, matches element names
	 * case-insensitively against tag strings from getSets, and maps element text, compared against
	 * strings from getProperty, to numeric codes. The target Device comes from the current device of
	 * mainFrame when that field is set, and otherwise from the device field. Device errors are printed
	 * or ignored per setting, so one bad element does not stop the rest of the list.
	 */

	/**
	 * Holds no parsing state between calls except the two target fields; each parser rebuilds its
	 * locals per list node.
	 */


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
        // otherwise it is read from the device's Channel array; either length bounds the MAC
        // lookup.
        if (mainFrame != null) {
            realDevice = mainFrame.getCurrentDevice().realDevice;
            strNetInfoTable = mainFrame.getCurrentDevice().ctlrParameter.getNetworkParameter();
            totalChannelNum = strNetInfoTable.size();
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
                            // Every MAC element is compared with each table entry.
                            for (channelIndex = 0; channelIndex < totalChannelNum; channelIndex++) {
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
    }

	/*
	 * Applies channel settings read from an XML node list to live channel objects, and supplies
	 * lookups for property text, tag names, firmware feature support, SMART support and RAID level
	 * labels. Every lookup branches on whether mainFrame is set: with it, values come from mainFrame
	 * and its current device; without it, they come from the Properties fields sets, property and
	 * fwDef and from the device field. In channelSettingParser, each physical-number element yields a
	 * channel number, and then its ID, type, mode, termination, parity and clock children are read in
	 * sibling order. The matching channel is changed only where its current value differs. refresh and
	 * setText both just call initTreeData.
	 */


	// Reads the channel settings from the XML nodes and applies them to the matching channels.
	private int channelSettingParser(NodeList channelNodes) {
		// result is never reassigned, so the method always returns 0.
		int result = 0;
		for( int i=0; i<channelNodes.getLength(); i++ ) {
			Node channelNode = channelNodes.item(i);
			// -1 is the value a setting keeps when its element is absent or its text matches none
			// of the known strings.
			int channelNum = -1;
			Node settingsNode;
			int expander = -1;
			int channelType = -1;
			int channelMode = -1;
			int parity = -1;
			int termination = -1;
			int SASMode = -1;
			int SASPortBonding = 0;
			int linkSpeed = 0;
			Object channel = null;
			int j=0, k=0;

			for( settingsNode = channelNode.getFirstChild(); settingsNode != null; settingsNode = settingsNode.getNextSibling() ) {
				// Whitespace text and comments between elements are skipped, so only element nodes
				// reach the tag tests below.
				if( settingsNode.getNodeType() != Node.ELEMENT_NODE ) continue;

				// targetIDs[0] receives the XML_TAG_Channel_PID list and targetIDs[1] the
				// XML_TAG_Channel_SID list. Either entry stays null when its element is absent or
				// its text contains "N/A", and is passed on as null.
				int[][] targetIDs = new int[2][];
				Node idNodes;
				Node attributeNode;
				// Only the physical-number element is processed; the channel number is the first
				// attribute's value. A non-numeric value throws NumberFormatException, which is
				// not caught here.
				if( settingsNode.getNodeName().equalsIgnoreCase(getSets("XML_TAG_Channel_PhyNumber")) ) {
					attributeNode = settingsNode.getAttributes().item(0);
					if( attributeNode.getNodeValue() == null ) continue;
					channelNum = Integer.parseInt(attributeNode.getNodeValue());
				} else {
					continue;
				}

				if( settingsNode.getFirstChild() != null ) {
					// Moves idNodes to the first child named by XML_TAG_Channel_ID. If there is
					// none, idNodes ends as null, and the NullPointerException at the next test is
					// caught below, leaving both ID arrays null.
					for( idNodes = settingsNode.getFirstChild();
							idNodes != null && !idNodes.getNodeName().equalsIgnoreCase(getSets("XML_TAG_Channel_ID"));
							idNodes = idNodes.getNextSibling() );

					try {
						if( idNodes.getNodeName().equalsIgnoreCase(getSets("XML_TAG_Channel_ID")) ) {
							for( attributeNode = idNodes.getFirstChild();
									attributeNode != null && !attributeNode.getNodeName().equalsIgnoreCase(getSets("XML_TAG_Channel_PID"));
									attributeNode = attributeNode.getNextSibling() );

							j=0;
							if( attributeNode != null
					  			  	&& attributeNode.getNodeName().equalsIgnoreCase(getSets("XML_TAG_Channel_PID"))) {
					  			if( attributeNode.getFirstChild() != null
					  					&& attributeNode.getFirstChild().getNodeType() == Node.TEXT_NODE
										&& attributeNode.getFirstChild().getNodeValue() != null
					  			  	    && attributeNode.getFirstChild().getNodeValue().indexOf("N/A") < 0 ) {

									// The tokenizer splits on both commas and spaces, so "0, 1"
									// gives targetIDs[0] = {0, 1}. countTokens sizes the array
									// before any token is consumed.
									StringTokenizer IDTokens = new StringTokenizer(attributeNode.getFirstChild().getNodeValue(), ", ");
									targetIDs[0] = new int[IDTokens.countTokens()];
									while( IDTokens.hasMoreTokens() ) {
										targetIDs[0][j++] = Integer.parseInt(IDTokens.nextToken());
									}
					  			}
							}

							// The SID search resumes after the node where the PID search stopped,
							// so SID is found only if it follows PID.
							for( attributeNode = attributeNode.getNextSibling();
									attributeNode != null && !attributeNode.getNodeName().equalsIgnoreCase(getSets("XML_TAG_Channel_SID"));
									attributeNode = attributeNode.getNextSibling() );

							k=0;
					  		if( attributeNode != null
					  				&& attributeNode.getNodeName().equalsIgnoreCase(getSets("XML_TAG_Channel_SID")) ) {
								if( attributeNode.getFirstChild() != null
					  					&& attributeNode.getFirstChild().getNodeType() == Node.TEXT_NODE
										&& attributeNode.getFirstChild().getNodeValue() != null
					  					&& attributeNode.getFirstChild().getNodeValue().indexOf("N/A") < 0 ) {

									StringTokenizer IDTokens = new StringTokenizer(attributeNode.getFirstChild().getNodeValue(), ", ");
									targetIDs[1] = new int[IDTokens.countTokens()];
									while( IDTokens.hasMoreTokens() ) {
										targetIDs[1][k++] = Integer.parseInt(IDTokens.nextToken());
									}
					  		  	}
					  		}
					  	}
					} catch( NullPointerException e ) {}
				}

				// The Type search restarts from the settings node's first child. The Mode,
				// Termination, Parity and TxClock searches below each resume from where the
				// previous one stopped, so these elements are read only in that order.
				for( attributeNode = settingsNode.getFirstChild();
						!attributeNode.getNodeName().equalsIgnoreCase(getSets("XML_TAG_Channel_Type")) && attributeNode != null;
						attributeNode = attributeNode.getNextSibling() );
				if( attributeNode.getNodeName().equalsIgnoreCase(getSets("XML_TAG_Channel_Type"))
						&& attributeNode.getFirstChild() != null
						&& attributeNode.getFirstChild().getNodeType() == Node.TEXT_NODE ) {

					Node type = attributeNode.getFirstChild();
					if( type.getNodeValue() != null ) {
						// Type text maps to codes; for example "SATA" gives 4, and unrecognised
						// text leaves channelType at -1.
						if( type.getNodeValue().equalsIgnoreCase("SCSI") ) {
							channelType = 0;
						} else if( type.getNodeValue().equalsIgnoreCase("FIBRE") ) {
							channelType = 2;
						} else if( type.getNodeValue().equalsIgnoreCase("LAN") ) {
							channelType = 17;
						} else if( type.getNodeValue().equalsIgnoreCase("PATA") ) {
							channelType = 3;
						} else if( type.getNodeValue().equalsIgnoreCase("SATA") ) {
							channelType = 4;
						}
					}
				}

				for( attributeNode = attributeNode.getNextSibling();
						!attributeNode.getNodeName().equalsIgnoreCase(getSets("XML_TAG_Channel_Mode")) && attributeNode != null;
						attributeNode = attributeNode.getNextSibling() );
				if( attributeNode.getNodeName().equalsIgnoreCase(getSets("XML_TAG_Channel_Mode"))
						&& attributeNode.getFirstChild() != null
						&& attributeNode.getFirstChild().getNodeType() == Node.TEXT_NODE ) {

					Node mode = attributeNode.getFirstChild();
					if( mode.getNodeValue() != null ) {
						// Mode text is matched against getProperty strings rather than fixed
						// words, so the XML must use the same text as the property table.
						if( getProperty("ChannelModeHost").equalsIgnoreCase(mode.getNodeValue()) ) {
							channelMode = 1;
						} else if(  getProperty("ChannelModeDrive").equalsIgnoreCase(mode.getNodeValue()) ) {
							channelMode = 0;
						} else if(  getProperty("ChannelModeRcc").equalsIgnoreCase(mode.getNodeValue()) ) {
							channelMode = 0x201;
						} else if(  getProperty("ChannelModeRccDrive").equalsIgnoreCase(mode.getNodeValue()) ) {
							channelMode = 0x200;
						}
					}
				}

				// Termination and parity are read only when the type text was "SCSI" (code 0); for
				// other types both stay -1.
				if( channelType == 0 ) {
					for( attributeNode = attributeNode.getNextSibling();
							attributeNode != null && !attributeNode.getNodeName().equalsIgnoreCase(getSets("XML_TAG_Channel_Termination"));
							attributeNode = attributeNode.getNextSibling() );
					if( attributeNode.getNodeName().equalsIgnoreCase(getSets("XML_TAG_Channel_Termination"))
							&& attributeNode.getFirstChild() != null
							&& attributeNode.getFirstChild().getNodeType() == Node.TEXT_NODE ) {
						Node type = attributeNode.getFirstChild();
						if( type.getNodeValue() != null ) {
							if( getProperty("Disabled").equalsIgnoreCase(type.getNodeValue()) ) {
								termination = 0;
							} else if( getProperty("Enabled").equalsIgnoreCase(type.getNodeValue()) ) {
								termination = 1;
							}
						}
					}

					for( attributeNode = attributeNode.getNextSibling();
							attributeNode != null && !attributeNode.getNodeName().equalsIgnoreCase(getSets("XML_TAG_Channel_Parity"));
							attributeNode = attributeNode.getNextSibling() );
					if( attributeNode.getNodeName().equalsIgnoreCase(getSets("XML_TAG_Channel_Parity"))
							&& attributeNode.getFirstChild() != null
							&& attributeNode.getFirstChild().getNodeType() == Node.TEXT_NODE ) {
						Node type = attributeNode.getFirstChild();
						if( type.getNodeValue() != null ) {
							if( getProperty("Disabled").equalsIgnoreCase(type.getNodeValue()) ) {
								parity = 0;
							} else if( getProperty("Enabled").equalsIgnoreCase(type.getNodeValue()) ) {
								parity = 1;
							}
						}
					}
				}

				if( mainFrame != null ) {
					Iterator channelIter;
					DummyChannel dChannel = null;

					// Look for the channel in host, drive, RCC and drive-RCC channels, in that order
					channelIter = mainFrame.getCurrentDevice().HCs.values().iterator();
					// The first channel whose physical number matches wins. A later map is
					// searched only when the earlier ones found nothing.
					while( channelIter.hasNext() && dChannel == null ) {
						DummyChannel candidate = (DummyChannel)channelIter.next();
						if( candidate.getChannelPhysicalNum() == channelNum ) {
							dChannel = candidate;
							break;
						}
					}
					if( dChannel == null ) {
						channelIter = mainFrame.getCurrentDevice().DCs.values().iterator();
						while( channelIter.hasNext() && dChannel == null ) {
							DummyChannel candidate = (DummyChannel)channelIter.next();
							if( candidate.getChannelPhysicalNum() == channelNum ) {
								dChannel = candidate;
								break;
							}
						}
					}
					if( dChannel == null ) {
						channelIter = mainFrame.getCurrentDevice().RCs.values().iterator();
						while( channelIter.hasNext() && dChannel == null ) {
							DummyChannel candidate = (DummyChannel)channelIter.next();
							if( candidate.getChannelPhysicalNum() == channelNum ) {
								dChannel = candidate;
								break;
							}
						}
					}
					if( dChannel == null ) {
						channelIter = mainFrame.getCurrentDevice().DRCs.values().iterator();
						while( channelIter.hasNext() && dChannel == null ) {
							DummyChannel candidate = (DummyChannel)channelIter.next();
							if( candidate.getChannelPhysicalNum() == channelNum ) {
								dChannel = candidate;
								break;
							}
						}
					}

					// The clock text is handed to the channel's getPeriodFromClockString; its
					// result is not used here.
					for( attributeNode = attributeNode.getNextSibling();
							!attributeNode.getNodeName().equalsIgnoreCase(getSets("XML_TAG_Channel_TxClock")) && attributeNode != null;
							attributeNode = attributeNode.getNextSibling() );
					if( attributeNode.getNodeName().equalsIgnoreCase(getSets("XML_TAG_Channel_TxClock"))
							&& attributeNode.getFirstChild() != null
							&& attributeNode.getFirstChild().getNodeType() == Node.TEXT_NODE ) {
						Node type = attributeNode.getFirstChild();
						if( type.getNodeValue() != null && dChannel != null ) {
							dChannel.getPeriodFromClockString(type.getNodeValue());
						}
					}

					if( dChannel != null && channelNum != -1 ) {
						// The mode is written only when canRestoreChMode accepts the channel's
						// current mode and type. Each setter's exception is printed so that the
						// remaining settings are still tried.
						if( canRestoreChMode(dChannel.getChannelMode(), dChannel.getChannelType()) ) {
							if( dChannel.getChannelMode() != channelMode ) {
								try	{
									dChannel.setChannelMode(channelMode);
								} catch( Exception e ) {
									e.printStackTrace();
								}
							}
						}

						try	{
							// IDs are written only when the channel allows it, and any null ID
							// array is passed as it stands.
							if( dChannel.canChangeId() ) {
								dChannel.setScsiId(targetIDs[0], targetIDs[1]);
							}
						} catch( Exception e ) {
    						e.printStackTrace();
						}

						if( dChannel.getParity() != parity ) {
							try {
								dChannel.setParity(parity);
							} catch( Exception e ) {
								e.printStackTrace();
							}
						}
						// Termination is compared and written only for channels whose current type
						// is 0.
						if( dChannel.getChannelType() == 0
								&& dChannel.getTermination() != termination ) {
							try	{
							    dChannel.setTermination(termination);
							} catch( Exception e ) {
							    e.printStackTrace();
							}
						}
					}
				} else {
					Iterator channelIter;
					Channel channelControlBlock = null;

					// Without mainFrame, channels come from the device's dataManager list 10,
					// which is searched by physical number.
					channelIter = device.dataManager.getEIObjects(DataManager.CHANNELS).iterator();
					while( channelIter.hasNext() && channelControlBlock == null ) {
						Channel dChannel = (Channel)channelIter.next();
						if( dChannel.getPhysicalChannelNumber() == channelNum ) {
							channelControlBlock = dChannel;
							break;
						}
					}

					for( attributeNode = attributeNode.getNextSibling();
							!attributeNode.getNodeName().equalsIgnoreCase(getSets("XML_TAG_Channel_TxClock")) && attributeNode != null;
							attributeNode = attributeNode.getNextSibling() );
					if( attributeNode.getNodeName().equalsIgnoreCase(getSets("XML_TAG_Channel_TxClock"))
							&& attributeNode.getFirstChild() != null
							&& attributeNode.getFirstChild().getNodeType() == Node.TEXT_NODE ) {
						Node type = attributeNode.getFirstChild();
						if( type.getNodeValue() != null && channelControlBlock != null ) {
							getPeriodFromClockString(type.getNodeValue(), channelControlBlock.getChannelType() & 0x3f);
						}
					}

					if( channelControlBlock != null && channelNum != -1 ) {
						// The low six bits of the channel type hold the type itself
						if( canRestoreChMode(channelControlBlock.getChannelMode(), (channelControlBlock.getChannelType() & 0x3f)) ) {
							if( channelControlBlock.getChannelMode() != channelMode ) {
								try	{
									// The second argument selects which mode bits are written, as
									// mask does below: 0x201 when isSupportRCC accepts the
									// channel, otherwise bit 0 alone.
									if( isSupportRCC(channelControlBlock) ) {
							    		channelControlBlock.setChannelParameter(1, 0x201, channelMode);
							    	} else {
							    		channelControlBlock.setChannelParameter(1, 1, channelMode);
							    	}
								} catch( Exception e ) {
									e.printStackTrace();
								}
							}
						}
						try	{
							int chType = channelControlBlock.getChannelType() & 0x3f;
							// && binds tighter than ||, so the HOST check applies only to Network
							// channels. Bit 0x40 of the type must be clear, and the mode must not
							// have both 0x201 bits set.
							if( (channelControlBlock.getChannelType() & 0x40) == 0
									&& (chType == Channel.FIBER
									|| chType == Channel.SCSI
									|| chType == Channel.Network
									&& channelControlBlock.getDriveHostMode() == Channel.HOST)
									&& (channelControlBlock.getChannelMode() & 0x201) != 0x201) {
								channelControlBlock.setScsiId(targetIDs[0], targetIDs[1]);
							}
						} catch( Exception e ) {
    						e.printStackTrace();
						}

						// Bit 2 of the channel mode is parity, bit 1 is termination
						int mask = 0 ;
						int parityTermination = 0;
						// Worked case: the mode has bit 2 set and the XML parity is 0. The bits
						// differ, so mask becomes 4 and parityTermination stays 0, which asks for
						// the parity bit to be cleared.
						if( ((channelControlBlock.getChannelMode() >> 2) & 1) != parity ) {
							mask |= 4;
							parityTermination = (parity == 0) ? 0 : 4;
						}
						if( (channelControlBlock.getChannelType() & 0x3f) == Channel.SCSI
								&& ((channelControlBlock.getChannelMode() >> 1) & 1) != termination ) {
							mask |= 2;
							parityTermination |= (termination == 0 ? 0 : 2);
						}
						// Parity and termination changes are sent in one call, and nothing is sent
						// when neither bit differs.
						if( mask > 0 ) {
							try	{
							    channelControlBlock.setChannelParameter(1, mask , parityTermination);
							} catch( Exception e ) {
							    e.printStackTrace();
							}
						}
					}
				}
			}
		}
		return result;
	}


	/**
	 * Returns false when mode bit 0 is clear and the type is 3 or 4 (the PATA and SATA codes
	 * above), and for type 32 whatever the mode. For example, mode 0 with type 4 gives false, and
	 * mode 1 with type 4 gives true.
	 */
	private boolean canRestoreChMode(int channelMode, int channelType) {
		if((channelMode & 1) == 0 && (channelType == 3 || channelType == 4) || channelType == 32) {
			return false;
		}
		return true;
	}


	public void refresh() {
		initTreeData();
	}


	@Override
	public void setText() {
		initTreeData();
	}


	/**
	 * The else-if test is always true when reached. property must therefore be set whenever
	 * mainFrame is null, and an unknown key yields "not-defined".
	 */
	public String getProperty(String key) {
		String value = "";

		if( mainFrame != null ) {
			value = mainFrame.getProperty(key);
		} else if( mainFrame == null ) {
			value = property.getProperty(key, "not-defined");
		}

		return value;
	}


	/**
	 * Same source rule as getProperty, but it reads the tag-name table, and sets must be set when
	 * mainFrame is null.
	 */
	public String getSets(String key) {
		String value = "";

		if( mainFrame != null ) {
			value = mainFrame.getSets(key);
		} else if( mainFrame == null ) {
			value = sets.getProperty(key, "not-defined");
		}

		return value;
	}


	/**
	 * Role-based assignment uses the Primary/Secondary keys, otherwise the slot keys. id 0 picks
	 * the first and any other id the second. The default branch is never reached because index is
	 * only 0 or 1.
	 */
	public String getCtlrAssignItem(int id) {
		String item = null;
		int index = 0;

		if( !isAssignByCtlrRole() ) index = 1;

		switch( index ) {
		case 0:
			if( id == 0 )
				item = "PrimaryController";
			else
				item = "SecondaryController";
			break;

		case 1:
			if( id == 0 )
				item = "SlotAController";
			else
				item = "SlotBController";
			break;

		default:
			break;
		}

		return getProperty(item);
	}


	public boolean isAssignByCtlrRole() {
		// With no device, role-based assignment is assumed.
		if( device != null ) return device.getPage52().isAssignByCtlrRole();
		return true;
	}


	/**
	 * In dummyMode the result is fixed at 1. Otherwise only the low three bits are kept; for
	 * example, 0x0D & 0x07 gives 5. Without mainFrame, device must be set.
	 */
	public int getRedundantCfg() {
		if( mainFrame != null ) {
			if( mainFrame.dummyMode ) {
				return 1;
			}
			return mainFrame.getCurrentDevice().getRedundantCfg() & 0x07;
		}
		return device.getRedundantCfg() & 0x07;
	}


	public boolean isSupportSMART() {
		boolean result = false;
		if( mainFrame != null ) {
			// The lists are copied from the current device's DCs and DRCs maps so they can be
			// indexed. Either loop finding a matching type sets result.
			ArrayList dc = new ArrayList(mainFrame.getCurrentDevice().DCs.values());
			ArrayList drc = new ArrayList(mainFrame.getCurrentDevice().DRCs.values());
			// With this feature, drive channels of type 2, 0, 4 or 5 count, but DRCs count only
			// types 2, 0 and 4. Without it, only DCs of type 2 or 0 count and DRCs are ignored.
			if(mainFrame.isFwSupport("SATA_support_SMART")){
				for(int i = 0; i < dc.size(); i++) {
					DummyChannel chl = (DummyChannel)dc.get(i);
					if( chl.getChannelType() == 2
							|| chl.getChannelType() == 0
							|| chl.getChannelType() == 4
							|| chl.getChannelType() == 5) {
						result = true;
						break;
					}
				}
				for(int i = 0; i < drc.size(); i++) {
					DummyChannel chl = (DummyChannel)drc.get(i);
					if( chl.getChannelType() == 2
							|| chl.getChannelType() == 0
							|| chl.getChannelType() == 4) {
						result = true;
						break;
					}
				}
			}else{
				for(int i = 0; i < dc.size(); i++) {
					DummyChannel chl = (DummyChannel)dc.get(i);
					if( chl.getChannelType() == 2
							|| chl.getChannelType() == 0) {
						result = true;
						break;
					}
				}
			}
		} else {
			Channel dc[] = device.getDriveChannel();
			for(int i = 0; i < dc.length; i++) {
				Channel chl = dc[i];
				// The feature test is repeated for each drive channel. An empty drive-channel
				// array yields false.
				if(isFwSupport("SMART_support_SATA")){
					if( chl.getChannelType() == Channel.FIBER
							|| chl.getChannelType() == Channel.SCSI
							|| chl.getChannelType() == Channel.SATA
							|| chl.getChannelType() == Channel.SAS) {
						result = true;
						break;
					}
				}else{
					if( chl.getChannelType() == Channel.FIBER
							|| chl.getChannelType() == Channel.SCSI) {
						result = true;
						break;
					}
				}
			}
		}
		return result;
	}


	public boolean isFwSupport(String id) {
		String value = null;
		boolean result = true;

		// With mainFrame, the decision is handed to the current device's realDevice, using a fixed
		// version string in dummyMode.
		if( mainFrame != null ) {
			String version = "";
			if( mainFrame.dummyMode )
				version = "3.42H.01";
			else
				version = mainFrame.getCurrentDevice().ctlrParameter.controllerParam.getFwVersion();
			return mainFrame.getCurrentDevice().realDevice.isFwSupport(id, version);
		}
		String version = device.getFWVersion();

		// The local rules follow: a feature with no fwDef entry is treated as supported.
		value = fwDef.getProperty(id, "not-defined");
		if( value == "not-defined" ) {
			return true;
		}

		// A six-character value whose first five characters equal the version's first five counts
		// as supported, whatever its sixth character is.
		if( value.length() == 6 && value.substring(0, 5).equalsIgnoreCase(version.substring(0, 5)) ) {
			return true;
		}

		// Plain string comparison, ignoring case. With "+", the value is compared without its
		// sign, so a lower version gives false and an equal or higher one true. For example,
		// version "3.47B" against "3.48A.01+" differs first at '7' < '8', so it gives false. With
		// "-" the whole value is compared and the outcome is reversed. Without either suffix, or
		// when the strings compare equal, result stays true.
		if( value.endsWith("+") ) {
			if( version.compareToIgnoreCase(value.substring(0, value.length() - 1)) < 0 ) {
				result = false;
			} else if( version.compareToIgnoreCase(value.substring(0, value.length() - 1)) > 0 ) {
				result = true;
			}
		} else if(value.endsWith("-")) {
			if( version.compareToIgnoreCase(value) < 0 ) {
				result = true;
			} else if( version.compareToIgnoreCase(value) > 0 ) {
				result = false;
			}
		}

		return result;
	}


	/**
	 * Codes 0x00 to 0x06 map to labels; for example, 0x06 gives "RAID 5". Any other code yields an
	 * empty string.
	 */
	public static String getRaidLvString(int raidLevel) {
		String level = "";

		switch( raidLevel )
		{
			case 0x00:
			{
				level = "Single Drive";
				break;
			}
			case 0x01:
			{
				level = "NRAID";
				break;
			}
			case 0x02:
			{
				level = "RAID 0";
				break;
			}
			case 0x03:
			{
				level = "RAID 1";
				break;
			}
			case 0x04:
			{
				level = "RAID 3";
				break;
			}
			case 0x05:
			{
				level = "RAID 4";
				break;
			}
			case 0x06:
			{
				level = "RAID 5";
				break;
			}
		}

		return level;
	}

	/*
	 * Converts raw logical drive and channel codes into display text, and clock text back into codes.
	 * getStatusString decodes a drive's status code and state bits into a comma-terminated list of
	 * texts looked up with getProperty. The channel methods mask the channel type with 0x3F before
	 * comparing it with Channel constants. getSyncTransferClockString turns a transfer period into a
	 * label, getPeriodFromClockString turns a label back into a period, and getTransferWidthString
	 * calls the former to decide whether a width is shown. isSupportRCC, isDrvSpinUp and
	 * getPowerSavingValue read the device and mainFrame fields, which nothing shown here assigns.
	 */

	
	
	
    /*
     * Builds a comma-terminated list of status texts from the logical drive's
     * status and state bits.
     */
    public String getStatusString(LogicalDrive ld)
    {
    	String status="";
      // Exact comparisons such as s == 1 use the whole status value, so a status with bit 0x80 set
      // never matches them and only reaches the masked tests.
      int s=ld.getStatus();
      long fullstatus=ld.getState();
      boolean bstatus=false;
      boolean bstatus2=false;
      boolean bstatus3=false;
      boolean bstatus4=false;
      // Expand needs state bit 0x02, a status other than 2 and a current size below the target
      // size; a status and state of both 0xFF also count as Expand.
      if ( (s != 2) && ((fullstatus & 0x02) > 0 ) && (ld.getLogicalDriveSize() < ld.getSizeToBeSize())) {
	bstatus2 = true;
      }
      else if ( (s == 0xFF) && (fullstatus == 0xFF)) {
	bstatus2 = true;
      }
      
      // bstatus3 is set whenever state bit 0x02 is set, but the else-if below shows OnLineInit
      // only when Expand was not chosen.
      if ( (fullstatus&0x02) > 0 ) {
	bstatus3 = true;
      }
      // Only the low three bits are compared, so s = 0x82 gives OffLineInit and, through the 0x80
      // test below, Good as well.
      if((s&0x07) == 0x02 ) { 
	bstatus4 = true;
      }
	    if (bstatus2) {
	      status += getProperty("LogicalDriveStatus_Expand")+",";
	    }
	    else if (bstatus3)
	    {
	      status += getProperty("LogicalDriveStatus_OnLineInit")+",";
	    }


	   if (bstatus4) {
	      status += getProperty("LogicalDriveStatus_OffLineInit")+",";
	    }
	    
	    // Good needs status bits 0x87 and state bits 0x47 all clear, or status bit 0x80 set; s = 0
	    // with state 0x02 is not Good and shows only OnLineInit.
	    if (((s&0x87) == 0 && (fullstatus&0x47) == 0) || (s&0x80) == 0x80) {
	      bstatus = true;
	    }
	    if (bstatus) {
	      status += getProperty("LogicalDriveStatus_Good")+",";
	    }
	    if (s== 1) {
	      status += getProperty("LogicalDriveStatus_Rebuild")+",";
	    }
	    // Status 3 splits on state bit 0x01: clear gives DriveFail here, set gives DegradRebuild
	    // further down.
	    if (s== 3 && (fullstatus&0x01) == 0) {
	      status += getProperty("LogicalDriveStatus_DriveFail")+",";    	
	    }
	    if (s== 4) {
	      status += getProperty("LogicalDriveStatus_Dead")+",";
	    }
	    if (s== 5) {
	      status += getProperty("LogicalDriveStatus_Invalid")+",";
	    }

	    if (s== 6) {
	      status += getProperty("LogicalDriveStatus_Incomplete")+",";
	    }
	    if (s== 7) {
	      status += getProperty("LogicalDriveStatus_DriveAbsent")+",";
	    }
	    // This test reads getFullStatus rather than the getState value held in fullstatus.
	    if ((ld.getFullStatus() & 0x80) == 0x80) {
	      status += getProperty("LogicalDriveStatus_OffLine")+",";
	    }
	    if (s== 3 && (fullstatus&0x01) == 1) {
	      status += getProperty("LogicalDriveStatus_DegradRebuild")+",";
	    }       
	    // s = 0 with state 0x01 gives only Parity, because state bit 0x01 also blocks Good above.
	    if (s== 0 && (fullstatus&0x01) == 1) {
	      status += getProperty("LogicalDriveStatus_Parity")+",";
	    }       
	    if ((fullstatus & 0x04 )==0x04) {
	      status += getProperty("LogicalDriveStatus_AddDrive")+",";
	    }       
	    if ((fullstatus & 0x40 )==0x40) {
	      status += getProperty("LogicalDriveStatus_AddDrivePause")+",";
	    }
	    // Each entry, the last one included, ends with a comma, and the result is empty when no
	    // test matches; s = 4 with state 0 gives the Dead text followed by a comma.
	    return status; 
    }

    

    /*
     * String getChannelTypeString(Channel)
     * Returns the display name of the channel's type.
     */
    public String getChannelTypeString(Channel channel)
    {
    	String channeltypestr = "";
    	
	// The 0x3F mask drops flag bits such as 0x40, which getChannelModeString tests separately. A
	// network channel in HOST mode is iSCSI, so that test must stay ahead of the plain network
	// test.
	if ((channel.getChannelType() & 0x3F) == Channel.SCSI) 
	    channeltypestr = "SCSI";
	else if ((channel.getChannelType() & 0x3F) == Channel.FIBER) { 
	    channeltypestr = "Fibre";
	}
	    else if ((channel.getChannelType() & 0x3F) == Channel.Network && channel.getDriveHostMode() == Channel.HOST) { 
		channeltypestr = "iSCSI";
	}
	    else if ((channel.getChannelType() & 0x3F) == Channel.Network) { 
		channeltypestr = "LAN";
	    }
	    else if ((channel.getChannelType() & 0x3F) == Channel.PATA) { 
		channeltypestr = "PATA";
	    }
	    else if ((channel.getChannelType() & 0x3F) == Channel.SATA) { 
		channeltypestr = "SATA";
	    }
	    else if ((channel.getChannelType() & 0x3F) == Channel.SAS) { 
		channeltypestr = "SAS";
	    }
	    else if ((channel.getChannelType() & 0x3F) == Channel.PCIE) { 
		channeltypestr = "PCI-E";
	    }
	    else 
        channeltypestr = "QQrz";
 
    return channeltypestr;
    }




    /*
     * String getChannelModeString(Channel)
     * Returns the localized text of the channel's mode.
     */
    public String getChannelModeString(Channel channel)
    {
    	String channelmodestr = "";
    	
	// Only mode bits 0x201 are kept, and the result must equal one of the four Channel mode
	// constants exactly to get a text.
	int cm = channel.getChannelMode() & 0x201;

	// On a channel with type bit 0x40 set, mode bit 0 alone decides: 0 gives RccDrive and 1 gives
	// Rcc, whatever the other mode bits are.
	if ((channel.getChannelType() & 0x40) > 0)
	{
		if ((cm & 1) == 0)
			channelmodestr = getProperty("ChannelModeRccDrive");
		else 
			channelmodestr = getProperty("ChannelModeRcc");

	}
	else if (cm == Channel.DRIVE) 
		channelmodestr = getProperty("ChannelModeDrive");
	 else if (cm == Channel.HOST) { 
		channelmodestr = getProperty("ChannelModeHost");
	} else if (cm == Channel.DrvRCC) { 
		channelmodestr = getProperty("ChannelModeRccDrive");
	} else if (cm == Channel.RCC) { 
		channelmodestr = getProperty("ChannelModeRcc");
	}

    // A masked mode that matches none of the constants leaves the text empty.
    return channelmodestr;
    }


    /*
     * static String getSyncTransferClockString(boolean, Channel)
     * With longOption set, an automatic clock is shown as an empty string instead of "Auto".
     * @param longOption
     * @param channel
     * @return
     */
    public static String getSyncTransferClockString(boolean longOption, Channel channel)
    {
    	String synctransferclockstring = "";
    	
	// cm is the masked channel type and mm the current clock period, where a smaller period means
	// a faster clock.
	int cm = channel.getChannelType() & 0x3F;
	int mm = channel.getCurrentXferClock();

	// Serial channels map known periods to fixed labels; any other period is computed as 32000/mm
	// with integer division, so mm = 64 gives "500 Mbps" and mm = 40 gives "800 Mbps".
	if( cm == Channel.FIBER || cm == Channel.SATA || cm == Channel.SAS) {
	    if (mm == 0) {
		// The empty text for a zero period with longOption set is what getTransferWidthString uses
		// to blank the width.
		if(longOption) {
		synctransferclockstring = "";
		}
		else {
		    synctransferclockstring = "Auto";
		}
	    }
	    else if (mm == 96) {
                    synctransferclockstring = "330 Mbps";
            }
	    else if (mm == 72) {
		synctransferclockstring = "440 Mbps";              
	}
	    else if (mm == 48) {
		synctransferclockstring = "660 Mbps";
	    }
	    else if (mm == 32) {
		synctransferclockstring = "1 Gbps";
	    }
	    else if (mm == 24) {
		synctransferclockstring = "1.33 Gbps";
	    }
	    else if (mm == 21) {
		synctransferclockstring = "1.5 Gbps";
	    }
	    else if (mm == 16) {
		synctransferclockstring = "2.0 Gbps";
	    }	  
	    else if (mm == 10) {
		synctransferclockstring = "3.0 Gbps";
	    }
	    else if (mm == 8) {
		synctransferclockstring = "4 Gbps";
	    }
	    else if (mm == 5) {
		synctransferclockstring = "6.0 Gbps";
	    }
	    else if (mm == 4) {
		synctransferclockstring = "8 Gbps";
	    }
	    else {
		synctransferclockstring = 32000/mm + " Mbps";
	    }

	}

	else if (cm == Channel.PATA) {
	    // Unlisted PATA periods are computed as 3200/mm, so mm = 40 gives "80 MHz"; a zero period
	    // never reaches the division.
	    if (mm == 0) {
		if(longOption) {
		    synctransferclockstring  = "";
		}
		else
	    synctransferclockstring  = "Auto";
	    }
	    else if (mm == 96) {
	    synctransferclockstring = "33 MHz";
	    }
	    else if (mm == 72) {
	    synctransferclockstring = "44 MHz";
	    }
	    else if (mm == 48) {
	    synctransferclockstring = "66 MHz";
	    }
	    else if (mm == 32) {
	    synctransferclockstring = "100 MHz";
	    }
	    else if (mm == 24) {
	    synctransferclockstring = "133 MHz";
	    }	  
	    else if (mm == 21) {
	    synctransferclockstring = "150 MHz";
	    }
	    else {
	    synctransferclockstring = 3200/mm + " MHz";
	    }  

	}
	else if (cm == Channel.Network && channel.getDriveHostMode() == Channel.HOST) {
	    // iSCSI host channels show link state from getCurrentNetXferSpeed instead of the clock
	    // period; codes not listed, such as 5, leave the text empty. A network channel not in HOST
	    // mode skips this branch and is formatted by the final else.
	    int nmm = channel.getCurrentNetXferSpeed();
	    if (nmm == 0)
		synctransferclockstring = "Link not detected";
	    else if (nmm == 1)
		synctransferclockstring = "Link detected - currently negotiating";
	    else if (nmm == 2)
	synctransferclockstring = "Negotiated to 10Mb/sec, Half Duplex";  
	    else if (nmm == 3)
	synctransferclockstring = "Negotiated to 100Mb/sec, Half Duplex";
	    else if (nmm == 4)
	synctransferclockstring = "Negotiated to 1Gb/sec, Half Duplex";
	    else if (nmm == 8)
	synctransferclockstring = "Negotiated to 10Mb/sec, Full Duplex";
	    else if (nmm == 9)
	synctransferclockstring = "Negotiated to 100Mb/sec, Full Duplex";
	    else if (nmm == 10)
	synctransferclockstring = "Negotiated to 1Gb/sec, Full Duplex";
	    else if (nmm == 11)
	synctransferclockstring = "Negotiated to 10Gb/sec, Full Duplex";	  
	    else if (nmm == 0xFF)
	synctransferclockstring = "Link detected but negotiation failed";
	}
	else  if (cm == Channel.PCIE) {
	    // A PCI-E period is shown directly as Gbps, so 8 gives "8 Gbps"; zero gives an empty text.
	    if (mm == 0) {
		synctransferclockstring = "";
	    }
	    else {		
		synctransferclockstring = mm + " Gbps";
	    }
	}
	else {
	    // Every remaining type, SCSI included, uses this table; zero means Async, and unlisted
	    // periods are computed as 250/mm, so mm = 5 gives "50 MHz".
	    if (mm == 0)
	synctransferclockstring = "Async";
	    else if (mm == 100)
	synctransferclockstring = "2.5 MHz";
	    else if (mm == 87)
	synctransferclockstring = "2.8 MHz";
	    else if (mm == 75)
	synctransferclockstring = "3.3 MHz";
	    else if (mm == 62)
	synctransferclockstring = "4.0 MHz";
	    else if (mm == 50)
	synctransferclockstring = "5.0 MHz";
	    else if (mm == 43)
	synctransferclockstring = "5.8 MHz";
	    else if (mm == 37)
	synctransferclockstring = "6.7 MHz";
	    else if (mm == 31)
	synctransferclockstring = "8.0 MHz";
	    else if (mm == 25)
	synctransferclockstring = "10.0 MHz";
	    else if (mm == 18)
	synctransferclockstring = "13.8 MHz";
	    else if (mm == 15)
	synctransferclockstring = "16.6 MHz";
	    else if (mm == 12)
	synctransferclockstring = "20 MHz";
	    else if (mm == 11)
	synctransferclockstring = "33 MHz";
	    else if (mm == 10)
	synctransferclockstring = "40 MHz";
	    else if (mm == 9)
	synctransferclockstring = "80 MHz";
	    else if (mm == 8)
	synctransferclockstring = "160 MHz";
	    else if (mm == 7)
	synctransferclockstring = "320 MHz";
	    else
	synctransferclockstring = 250/mm + " MHz";
	}
	return synctransferclockstring;
    }


    /*
     * String getTransferWidthString(Channel)
     * Returns the transfer width text of the channel.
     */
    public String getTransferWidthString(Channel channel)
    {
    	String transferwidthstr = "";
    	
	// The width value is only used for SCSI, where 0 is Narrow and anything else is Wide.
	int mm = channel.getCurrentXferWidth();
	int cm = channel.getChannelType() & 0x3F;
	if (cm == Channel.SCSI) {
	    if (mm == 0)
		transferwidthstr = "Narrow";
	    else 
		transferwidthstr = "Wide";
	}
	else if (cm == Channel.FIBER) { 
	    // Passing true makes a zero clock period come back as an empty text, so the width is
	    // blanked while the clock is automatic.
	    if(getSyncTransferClockString(true, channel).equals("")) {
		transferwidthstr = "";
	    }
	    else {
		transferwidthstr = "Serial";
	    }
	}
	else if (cm == Channel.Network) { 
		transferwidthstr = "Network I/O";
	}
	else if (cm == Channel.PATA) {
	    if(getSyncTransferClockString(true, channel).equals("")) {
		transferwidthstr = "";
	    }
	    else {
		transferwidthstr = "PATA";
	    }
	}
	else if (cm == Channel.SATA) {
	    if(getSyncTransferClockString(true, channel).equals("")) {
		transferwidthstr = "";
	    }
	    else {
		transferwidthstr = "SATA";
	    }
	}
	else if (cm == Channel.SAS) {
	    if(getSyncTransferClockString(true, channel).equals("")) {
		transferwidthstr = "";
	    }
	    else {
		    transferwidthstr = "SAS";
		}
	    }
	    else if (cm == Channel.Network && channel.getDriveHostMode() == Channel.HOST) {
		if(getSyncTransferClockString(true, channel).equals("")) {
		    transferwidthstr = "";
		}
		else {
		transferwidthstr = "iSCSI";
		}
	}
	    else if (cm == Channel.PCIE) {
		// A PCI-E channel with a zero period gets no width, because the clock text is then empty.
		if(getSyncTransferClockString(true, channel).equals("")) {
		    transferwidthstr = "";
		}
		else {
		transferwidthstr = "PCI-E";
		}
	    }

    // Channel types not listed give an empty width.
    return transferwidthstr;
    }

    
    /*
     * int  getPeriodFromClockString(String, channelType)
     * Given the clock string, this function will return the period respective to 
     * the channel type.
     * 
     * @param clockStr
     * @param channelType
     * @return
     */
    public int getPeriodFromClockString(String clockStr, int channelType)
    {
    	// -1 remains only for PCI-E text that is neither empty nor "10 Gbps"; unrecognized text
    	// for the other types goes to Integer.parseInt instead.
    	int period = -1;
    	if( channelType == Channel.FIBER || channelType == Channel.SATA || channelType == Channel.SAS)
    	{
    		// Only this branch accepts "Auto" in any letter case.
    		if(clockStr.equalsIgnoreCase("Auto"))
    			period = 0x00;
    		else if( clockStr.equals("330 Mbps")) 
        		period = 96;
        	else if( clockStr.equals("440 Mbps")) 
        		period = 72;
        	else if( clockStr.equals("660 Mbps")) 
        		period = 48;
        	else if( clockStr.equals("1 Gbps")) 
        		period = 32;
        	else if( clockStr.equals("1.33 Gbps")) 
        		period = 24;
        	else if( clockStr.equals("1.5 Gbps"))
	    		period = 21;
        	else if( clockStr.equals("2.0 Gbps")) 
        		period = 16;
        	else if( clockStr.equals("3.0 Gbps")) 
        		period = 10;
        	else if( clockStr.equals("4 Gbps")) 
        		period = 8;
        	else if( clockStr.equals("6.0 Gbps")) 
        		period = 5;
        	else if( clockStr.equals("8 Gbps")) 
        		period = 4;
        	else{
        		// Reverses the 32000/mm formula: "500 Mbps" gives 500 and 32000/500 = 64. Text
        		// that is not a number after removing " Mbps" makes parseInt throw
        		// NumberFormatException.
        		clockStr = clockStr.replaceAll(" Mbps", "");
    	    	int p = Integer.parseInt(clockStr);
    			if (p == 0)
    				period = 0;
    			else
    				period = 32000/p;
        	}
    	}
    	else if( channelType == Channel.PATA)
    	{
    		// These labels end in "MB", while getSyncTransferClockString writes "MHz", so its PATA
    		// labels land in the fallback below.
    		if(clockStr.equals("Auto"))
    			period = 0x00;
    		else if( clockStr.equals("33 MB")) 
    			period = 0x60;
    		else if( clockStr.equals("44 MB")) 
    			period = 0x48;
    		else if( clockStr.equals("66 MB")) 
    			period = 0x30;
    		else if( clockStr.equals("100 MB")) 
    			period = 0x20;
     		else if( clockStr.equals("133 MB")) 
    			period = 0x18;
    		else if( clockStr.equals("150 MB")) 
    			period = 0x15;
    		else{
	    		// Removing " MHz" and trimming lets the fallback handle the labels written for
	    		// PATA: "33 MHz" gives 3200/33 = 96, the same period the "33 MB" label maps to.
	    		clockStr = clockStr.replaceAll(" MHz", "");
	    		clockStr = clockStr.trim();
	    	    int p = Integer.parseInt(clockStr);
	    		if (p == 0)
	    			period = 0;
	    		else
	    			period = 3200/p;
    		}
    		
    	}
    	else if( channelType == Channel.PCIE )
    	{
    		// An empty text matches how getSyncTransferClockString shows a zero PCI-E period.
    		if(clockStr.length() == 0)
    			period = 0x00;
    		else if( clockStr.equals("10 Gbps")) 
    			period = 0x0A;
    		
    	}
    	else
    	{
    		// This branch also maps the iSCSI link texts back to their speed codes, so "Link not
    		// detected" and "Async" both give 0.
    		if( clockStr.equals("Async")) 
	        	period = 0;
	        else if( clockStr.equals("2.5 MHz")) 
	    		period = 100;
	        else if( clockStr.equals("2.8 MHz")) 
	    		period = 87;
	        else if( clockStr.equals("3.3 MHz")) 
	    		period = 75;
	        else if( clockStr.equals("4.0 MHz")) 
	    		period = 61;
	        else if( clockStr.equals("5.0 MHz")) 
	    		period = 50;
	        else if( clockStr.equals("5.8 MHz")) 
	    		period = 43;
	        else if( clockStr.equals("6.7 MHz")) 
	    		period = 37;
	        else if( clockStr.equals("8.0 MHz")) 
	    		period = 31;
	        else if( clockStr.equals("10.0 MHz")) 
	    		period = 25;
	        else if( clockStr.equals("13.8 MHz")) 
	    		period = 18;
	        else if( clockStr.equals("16.6 MHz")) 
	    		period = 15;
	        else if( clockStr.equals("20 MHz")) 
	    		period = 12;
	        else if( clockStr.equals("33 MHz")) 
	    		period = 11;
	        else if( clockStr.equals("40 MHz")) 
	    		period = 10;
	        else if( clockStr.equals("80 MHz")) 
	    		period = 9;
	        else if( clockStr.equals("160 MHz")) 
	    		period = 8;
	        else if( clockStr.equals("320 MHz")) 
	    		period = 7;
	        else if( clockStr.equals("Link not detected")) 
	    		period = 0;
	        else if( clockStr.equals("Link detected - currently negotiating")) 
	    		period = 1;
	        else if( clockStr.equals("Negotiated to 10Mb/sec, Half Duplex")) 
	    		period = 2;
	        else if( clockStr.equals("Negotiated to 100Mb/sec, Half Duplex")) 
	    		period = 3;
	        else if( clockStr.equals("Negotiated to 1Gb/sec, Half Duplex")) 
	    		period = 4;
	        else if( clockStr.equals("Negotiated to 10Mb/sec, Full Duplex")) 
	    		period = 8;
	        else if( clockStr.equals("Negotiated to 100Mb/sec, Full Duplex")) 
	    		period = 9;
	        else if( clockStr.equals("Negotiated to 1Gb/sec, Full Duplex")) 
	    		period = 10;
	        else if( clockStr.equals("Negotiated to 10Gb/sec, Full Duplex")) 
	    		period = 11;
	        else if( clockStr.equals("Link detected but negotiation failed")) 
	    		period = 0xFF;
	        else {
	        	// Reverses the 250/mm formula, so "50 MHz" gives 250/50 = 5.
	        	clockStr = clockStr.replaceAll(" MHz", "");
	    	    int p = Integer.parseInt(clockStr);
	    		if (p == 0)
	    			period = 0;
	    		else
	    			period = 250/p;
	        }
    	}
    	return period;
    }

    
    /*
     * boolean isSupportRCC( Channel)
     * Checks the channel's bit in the RCC support bitmap.
     */
    public boolean isSupportRCC( Channel ch)
    {
    	// The bitmap comes from device.getPage52(); a null array means no RCC support.
    	byte[] dummyof_RCC_bitmap = device.getPage52().getSupportRCC();
    	
    	if( dummyof_RCC_bitmap == null)
    		return false;
    	
    	int pch = ch.getPhysicalChannelNumber();
    	// The same mask is tested against every byte, so the channel counts as supported if any
    	// single byte has bit pch set.
    	int mask = 1 << pch;
    	
    	for( int i=0; i<dummyof_RCC_bitmap.length; i++){
    		if( (mask&dummyof_RCC_bitmap[i]) == mask)
    			return true;
    	}
    	return false;	    	  
    }


    /*
     * boolean isDrvSpinUp()
     * Checks whether drive motor spin up applies to the drive channels
     * of the device.
     * 
     * @return
     */
    public boolean isDrvSpinUp()
    {
    	ArrayList channels; 
    	ArrayList rccchannels;
	
    	// Without a main frame, only the device's drive channels are checked, and the raw type
    	// must equal FIBER or SCSI; no 0x3F mask is applied here.
    	if( mainFrame == null){
    		Channel[] drvchannels = device.getDriveChannel();
    		for(int i=0; i<drvchannels.length; i++)
    		{
    			Channel channel = drvchannels[i];
    			if( channel.getChannelType() == Channel.FIBER || channel.getChannelType() == Channel.SCSI)
    				return true;
    		}
    		return false;
    	}else{
    		// The values of the current device's DCs and DRCs maps are copied into lists and each
    		// element is cast to DummyChannel.
    		channels = new ArrayList( mainFrame.getCurrentDevice().DCs.values());
    		rccchannels = new ArrayList( mainFrame.getCurrentDevice().DRCs.values());
	
    		// With a main frame, the answer is false unless the firmware reports the
    		// "SAS_support_DrvMotorSpinUp" feature.
    		if( mainFrame.isFwSupport("SAS_support_DrvMotorSpinUp"))
    		{
    			for(int i=0; i<channels.size(); i++)
    			{
    				DummyChannel channel = (DummyChannel)channels.get(i);
    				// Drive channels count for raw types 2, 0 and 5, and RCC channels for types 2,
    				// 0 and 4.
    				if( channel.getChannelType() == 2 || 
    					channel.getChannelType() == 0 ||
    					channel.getChannelType() == 5)
    					return true;
    			}
    			for(int i=0; i<rccchannels.size(); i++)
    			{
    				DummyChannel channel = (DummyChannel)rccchannels.get(i);
    				if( channel.getChannelType() == 2 || 
    					channel.getChannelType() == 0 ||
    					channel.getChannelType() == 4)
    					return true;
    			}
    		}else{
    			return false;
    		}
    	}
    	// Reached when the feature is supported but no channel has a matching type.
    	return false;
    }

  
    /*
     * Formats a power saving delay (in seconds) as localized text.
     */
    private String getPowerSavingValue(int mode, int option)
    {
    	String str = "";
    	try

    	{
    		// option is an offset past the first three entries of the list
    	    int value[] = device.getPowerSavingValueList( 0x0F, mode);
    	    // An empty text means the list is missing or too short to hold the requested entry.
    	    if( value == null || value.length <= (3+option))
    	    	 return "";
    	    
    	    // The entry is a delay in seconds, and zero means the feature is off.
    	    if(value[3+option] == 0)
    	    	return getProperty( "Disabled");
    	    
    	    // The largest unit that divides the delay evenly is chosen: 172800 is not a multiple
    	    // of 604800 but is one of 86400, so it reads "After 2 Days", and 5400 falls through to
    	    // minutes as "After 90 Mins". The singular unit is used only when the delay is exactly
    	    // one unit.
    	    if( value[3+option]%(86400*7) == 0){
    	    	if( value[3+option] == 86400*7)
    	    		 str = getProperty( "After") + " 1 "+getProperty( "Week");
    	    	else
    	    		str = getProperty( "After") + " " + (value[3+option]/(86400*7)) + " "+getProperty( "Weeks");
    	    }else if( value[3+option]%(86400) == 0){
    	    	if( value[3+option] == 86400)
    	    		 str = getProperty( "After") + " 1 "+getProperty( "Day");
    	    	else
    	    		str = getProperty( "After") + " " + (value[3+option]/(86400)) + " "+getProperty( "Days");
    	    	
    	    }else if( value[3+option]%(3600) == 0){
    	    	if( value[3+option] == 3600)
    	    		 str = getProperty( "After") + " 1 "+getProperty( "Hour");
    	    	else
    	    		str = getProperty( "After") + " " + (value[3+option]/(3600)) + " "+getProperty( "Hours");
    	    }else if( value[3+option]%(60) == 0){
    	    	if( value[3+option] == 60)
    	    		 str = getProperty( "After") + " 1 "+getProperty( "Min");
    	    	else
    	    		str = getProperty( "After") + " " + (value[3+option]/(60)) + " "+getProperty( "Mins");
    	    }else{
    	    	if( value[3+option] == 1)
    	    		 str = getProperty( "After") + " 1 "+getProperty( "Sec");
    	    	else
    	    		str = getProperty( "After") + " " + value[3+option] + " "+getProperty( "Secs");
    	    }

    	}catch( Exception e){
    		// Any exception is printed, and whatever text was built so far, usually empty, is
    		// returned.
    		e.printStackTrace();
    	}
    	return str;
    }
}
