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
}
