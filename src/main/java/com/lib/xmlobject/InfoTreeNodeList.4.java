/*
 * Builds Swing tree nodes that describe a storage device's logical drives and logical volumes,
 * each node wrapping a CfgInfoObject made of an optional source object, a localized label, a value
 * string and a tag string. Two refill methods clear their settings node, then hang one node per
 * drive or volume under it, each with attribute leaves and a partition node. Data comes from one
 * of three sources: SAS pools when the type is EonstorDS, the main frame's current device when a
 * main frame is set, or else the device's data manager. The shared cfgObj field is overwritten for
 * every node built, so it only ever holds the last one.
 */
package com.lib.xmlobject;

import jalterix.AgentException;
import jalterix.Device;
import jalterix.EIException;
import jalterix.data.LogicalDrive;
import jalterix.data.LogicalVolume;
import jalterix.dataService.BAT;
import jalterix.dataService.SAS;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import veltevan.DummyLD;
import veltevan.DummyLV;
import veltevan.MainFrame;

/**
 * Holds the state that picks a data source and the two parent nodes that the refill methods
 * rebuild; the settings nodes must be assigned before either method is called, or
 * removeAllChildren throws a NullPointerException.
 */
public class InfoTreeNodeList implements SetTextCall{

	/**
	 * Only EonstorDS changes behaviour: it makes the volume refill read SAS pools instead of
	 * logical volumes.
	 */
	public enum SWType {
		Unknown, EonstorDS
	}

	/**
	 * Starts as Unknown, so the volume refill takes the main-frame or data-manager path until this
	 * is set to EonstorDS.
	 */
	SWType currentSWType = SWType.Unknown;

	/**
	 * Scratch holder reassigned for every node built; each tree node keeps its own reference, so
	 * overwriting this field leaves earlier nodes unchanged.
	 */
	CfgInfoObject cfgObj;
	/**
	 * When non-null this takes priority over device for logical drives and, unless the type is
	 * EonstorDS, for logical volumes too.
	 */
	MainFrame mainFrame = null;
	/**
	 * Must be non-null whenever mainFrame is null or the type is EonstorDS, because those paths
	 * read device.dataManager and call getPartitionAllList.
	 */
	Device device = null;
	/**
	 * Parent for logical drive nodes; its children are discarded and rebuilt on every call.
	 */
	DefaultMutableTreeNode ldSettingNode;
	DefaultMutableTreeNode lvSettingNode;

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
					.getEIObjects(12)) {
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
					.getEIObjects(20)) {
				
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
					.getEIObjects(13)) {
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

}
