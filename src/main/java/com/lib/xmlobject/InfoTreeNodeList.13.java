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
package com.lib.xmlobject;

import jalterix.AgentException;
import jalterix.Device;
import jalterix.EIException;
import jalterix.data.Channel;
import jalterix.data.LogicalDrive;
import java.util.ArrayList;
import veltevan.DummyChannel;
import veltevan.DummyFilter;
import veltevan.DummyLD;
import veltevan.DummyLV;
import veltevan.DummySCSIID;
import veltevan.MainFrame;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class InfoTreeNodeList implements SetTextCall {
	/**
	 * When this is non-null and the software type is not EonstorDS, LUNs go into the dummy model
	 * of this frame's current device instead of into device.
	 */
	MainFrame mainFrame = null;
	/**
	 * Supplies host channels, logical drives and BAT objects, and receives host LUN and filter
	 * registrations. Its isSupportNewFilter flag is also read on the MainFrame path whenever a
	 * filter entry is present.
	 */
	Device device = null;
	/**
	 * Chooses the parsing path in lunParser. Left at Unknown, the MainFrame path or the generic
	 * Device path is taken.
	 */
	SWType currentSWType = SWType.Unknown;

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

	/**
	 * Software type that selects the parsing path. Only EonstorDS has its own branch in lunParser.
	 */
	public enum SWType {
		Unknown, EonstorDS
	};
}
