/*
 * Builds two Swing trees that describe a RAID device: one row per channel with its IDs, type, mode
 * and transfer settings under chSettingNode, and, for host-mode channels, the SCSI IDs, mapped
 * LUNs and their partitions or filters under lunSettingNode. Each row is a DefaultMutableTreeNode
 * holding a CfgInfoObject made of a localized label from getProperty, a value string and an XML
 * tag name. Data comes from the MainFrame's current device when mainFrame is set, and otherwise
 * from the device's data manager and per-LUN queries. The roots, device, isHasIscsi and
 * currentSWType must be set before the rebuild runs, and cfgObj is overwritten for every row.
 */
package com.lib.xmlobject;

import jalterix.AgentException;
import jalterix.Device;
import jalterix.EIException;
import jalterix.data.Channel;
import jalterix.data.LunPackage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import veltevan.DummyChannel;
import veltevan.DummyFilter;
import veltevan.DummySCSIID;
import veltevan.MainFrame;
import veltevan.channel.ChannelComparator;

import tool.Tool;

/**
 * Keeps the device context and the two tree roots that setChannelTreeNodeDataWithHostLunMap clears
 * and refills; the class implements SetTextCall, and callers may use getProperty through it for
 * the labels.
 */
public class InfoTreeNodeList implements SetTextCall {
    /**
     * Selects the LUN layout: EonstorDS hands each host channel to
     * setEonstorDSHostLunTreeNodeData, while Unknown builds the generic channel, SCSI ID and LUN
     * rows in place.
     */
    public enum SWType {
        Unknown, EonstorDS
    };

    /**
     * When this is null the rebuild reads channels from device.dataManager. When it is set,
     * channels come from mainFrame.getCurrentDevice(), and isKeyShowSupport decides whether the
     * LUN tree is cleared and filled.
     */
    MainFrame mainFrame = null;
    /**
     * Used on both paths: the filter layout always checks isSupportNewFilter, and the path without
     * a MainFrame also reads channels, host LUNs and partitions from it, so it must be non-null
     * before a rebuild.
     */
    Device device = null;

    /**
     * Root of the channel settings tree. All its children are dropped at the start of every
     * rebuild, so any nodes a caller adds to it by hand are lost.
     */
    DefaultMutableTreeNode chSettingNode;
    /**
     * Root of the host LUN map tree. It gets one child per host channel, and under that one child
     * per SCSI ID, then one per mapped LUN.
     */
    DefaultMutableTreeNode lunSettingNode;
    /**
     * When true, the transfer width row is left out for every channel on both paths.
     */
    boolean isHasIscsi = false;
    /**
     * Checked per host channel to decide whether the generic LUN rows are built here or the work
     * goes to setEonstorDSHostLunTreeNodeData.
     */
    SWType currentSWType = SWType.Unknown;

    /**
     * Scratch value reused for every row. Each DefaultMutableTreeNode keeps the CfgInfoObject it
     * was given, so reassigning this field does not change nodes already added.
     */
    CfgInfoObject cfgObj;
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
            java.util.List channels = (ArrayList) device.dataManager.getEIObjects(10);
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
                                scsiid += j+ch.getFiberHostIDBase();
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
                                    scsiid += j+ch.getFiberHostIDBase();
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
}
