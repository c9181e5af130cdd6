/*
 * Builds a Swing tree of snapshot storage configuration under one root node, and rebuilds it from
 * scratch on each call of setDataServiceNodeData. Each node wraps a CfgInfoObject that holds a
 * label from getProperty, a display value and an identifier string. The nodes nest as container,
 * then media extent and BAS entries, then BAT entries. When mainFrame is set, the data comes from
 * the DummySAS wrappers of its current device; otherwise it comes from the SAS list of the device
 * field. On the mainFrame path, currentSWType chooses between the nested container layout and a
 * flat list of virtual snapshot entries.
 */
package com.lib.xmlobject;

import jalterix.Device;
import jalterix.dataService.BAS;
import jalterix.dataService.BAT;
import jalterix.dataService.SAS;
import jalterix.dataService.SASMediaExtent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import javax.swing.tree.DefaultMutableTreeNode;

import veltevan.DummyBAS;
import veltevan.DummyBAT;
import veltevan.DummySAS;
import veltevan.DummySASMediaExtent;
import veltevan.MainFrame;

/**
 * Keeps the target root node and both data sources in package-visible fields, which must be
 * assigned before setDataServiceNodeData runs; this class sets nothing but the defaults below.
 * Every label comes from getProperty. So the text shown and the attribute-map keys used on the
 * device path both depend on what it returns for each key.
 */
public class InfoTreeNodeList implements SetTextCall {

    /**
     * Scratch reference that is overwritten each time a parent node (container, media extent, BAS
     * or BAT) is built. After a rebuild it holds whichever of those objects was created last, not
     * the tree's root. Leaf objects are built inline and are never stored here.
     */
    CfgInfoObject cfgObj;  //for building tree of config information
    /**
     * Chooses the data source. When non-null, the tree is built from this frame's
     * getCurrentDevice().SASs and device is never read. When null, device must be non-null, or the
     * rebuild throws a NullPointerException at its first loop.
     */
    MainFrame mainFrame = null;
    /**
     * Must be set before any rebuild, because its children are removed unconditionally. Every node
     * built in setDataServiceNodeData hangs below it: either as one container per SAS, or, in the
     * EonstorDS layout, as one entry per qualifying BAS.
     */
    DefaultMutableTreeNode dataServiceParamNode;  // relative root node in JTree
    /**
     * Used only when mainFrame is null. Its dataManager supplies SAS objects directly, without the
     * Dummy wrappers. Those objects also supply attribute maps, which the wrapper path never
     * shows.
     */
    Device device = null;

    /**
     * Layout selector for the mainFrame path. EonstorDS gives the flat virtual snapshot layout;
     * Unknown, or any value other than EonstorDS, gives the nested container layout.
     */
    public enum SWType {
        Unknown, EonstorDS
    }

    /**
     * Starts as Unknown, so the nested layout is used unless this is reassigned. It has no effect
     * when mainFrame is null, since the device path never reads it.
     */
    SWType currentSWType = SWType.Unknown;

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
                        tmpshift = 1 << (int) bas.getRealBAS().getDataBlockSize();
                        // A size code of 0 makes tmpshift equal 1, and this branch shows it as
                        // 512bytes (0x200), with no space between number and unit.
                        if (tmpshift == 1) {
                            unitstr = "bytes";
                            unitdatablocksize = 0x200;
                        } else {
                            unitstr = "K";
                            // For any other code, the halved power of two is the size in K: code 1
                            // gives 2 >> 1 = 1K, and code 4 gives 16 >> 1 = 8K. The value from
                            // getDataBlockSize is cast to int before the shift.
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
            // Device path: the list from getEIObjects(20) is cast, unchecked, to SAS elements.
            // This path always uses the nested layout and adds optional attribute leaves that the
            // wrapper path lacks; currentSWType is never consulted.
            for (SAS sas : (ArrayList<SAS>) device.dataManager.getEIObjects(20)) {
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
                    tmpshift = 1 << (int) bas.getDataBlockSize();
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


}
