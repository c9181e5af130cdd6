/*
 * Builds Swing tree nodes that describe a storage device's host LUN mappings and host-side
 * parameters. Each node wraps a CfgInfoObject built from a localized label (from getProperty), a
 * value string and an XML_TAG_ key. The caller first fills device, the parent nodes, the optional
 * mainFrame and the fibre/iSCSI flags. setEonstorDSHostLunTreeNodeData is then called once per
 * channel and appends a channel subtree under lunSettingNode. setHostSideTreeNodeData clears
 * hostSideParamNode and refills it from the device's mode pages. Both methods only read the
 * device; they never change it.
 */
package com.lib.xmlobject;

import jalterix.AgentException;
import jalterix.Device;
import jalterix.EIException;
import jalterix.data.Channel;
import jalterix.data.LunPackage;
import jalterix.data.PAGE61;
import jalterix.dataService.BAT;
import jalterix.dataService.SAS;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import veltevan.MainFrame;

import tool.Tool;

/**
 * Both builders read device, and each one writes into its own parent node. So device and that
 * parent node must be non-null before the call, or the first access throws a NullPointerException.
 */
public class InfoTreeNodeList implements SetTextCall
{
	
    /**
     * Scratch slot that is reassigned just before every node is created. Each
     * DefaultMutableTreeNode keeps the object it was built with, so overwriting the field later
     * does not change nodes already added.
     */
    CfgInfoObject			cfgObj;
    DefaultMutableTreeNode  hostSideParamNode;
    DefaultMutableTreeNode  lunSettingNode;
    /**
     * When mainFrame is null, setHostSideTreeNodeData reads the iSCSI CHAP and jumbo values from
     * the device's page 69 instead of from the current device's controller parameters.
     */
    MainFrame         		mainFrame = null;
    Device					device = null;
    /**
     * Both flags default to false, so the iSCSI and fibre sections of the host-side tree are added
     * only after a caller sets them.
     */
    boolean isHasFibre = false;
    boolean isHasIscsi = false;



	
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
}
