/*
 * Wraps one raw SAS record read from a device. Fields come out of the byte source through keys
 * loaded from dsSAS.def, and mapping() copies counts and sizes into public fields; when asked, it
 * also loads user attributes from the device agent. Related media extents, BAS, BAT, SMS and SMP
 * objects are found by scanning the device's DataManager lists for entries whose SAS UID equals
 * this one. Pool capacities in MB are derived from section counts and from those related BATs. A
 * tiering section caches tier media-extent groups, priorities and reserve ratios from keyed device
 * attributes, together with a generation number and per-key IDs that later writes send back.
 */
package jalterix.dataService;

import jalterix.AgentException;
import jalterix.Device;
import jalterix.EIException;
import jalterix.data.DataManager;
import jalterix.data.EIObject;
import jalterix.data.LogicalDrive;
import jalterix.data.LogicalVolume;
import jalterix.data.RemoteMediaExtent;
import jalterix.dataService.dataServiceCode.TierMEListEntry;
import jalterix.dataService.dataServiceCode.TierValueEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import tool.Tool;

public class SAS extends EIObject {
	/**
	 * Cached copy of getSASIdString() taken at mapping time; the tiering code calls
	 * getSASIdString() again rather than reading this field.
	 */
	public String SASId = "";
	/**
	 * This count and the ones below start at -1, meaning not yet mapped, and are overwritten by
	 * mapping() or by the byte-only constructor.
	 */
	public int maxMECount = -1; // max media extent member
	public int MECount = -1; // current media extent member
	/**
	 * getPoolSize() multiplies by this value and shifts right 10 more bits to reach MB, so the
	 * value is held in KB.
	 */
	public long DASSize = -1; // DAS, Data Area Section size
	public long InodeTableSize = -1; // Inode Table Entry Size
	public long DASCount = -1; // total number of DAS
	public long DASAllocCount = -1; // number of DAS allocated
	public int InodeAllocCount = -1; // number of Inode allocated
	public int InodeCount = -1; // total number of Inode

	public SpaceThresholdDes spaceThres;
	public MountStatusExtraInfor mountExtraInfor; // mountstatus extra information

	/**
	 * Set true while delMe() runs and left true after a successful delete; it goes back to false
	 * only when the device call throws.
	 */
	public boolean deleting = false;

	/**
	 * Hands the raw bytes, data index 300 and the def file to the base class, records the device
	 * UID, then maps the fields. Passing false for initAttributes skips the agent round trips that
	 * load user attributes.
	 */
	public SAS(byte[] sourceBytes, Device device, boolean initAttributes)
			throws AgentException, EIException {
		super(sourceBytes, 300, "dsSAS.def", device);//source bytes, dataindex, and sas.def(sas define file)
		DeviceID = device.getUID();
		mapping(initAttributes);
	}

	/**
	 * Builds the object from bytes alone. The def file and data index are set by hand to the
	 * values the device constructor passes. initKeys() must run before any getter, because every
	 * field read goes through the keys it loads. User attributes are not loaded here.
	 */
	public SAS(byte[] source) throws AgentException, EIException {
		super();
		this.source = source;///sas byte
		defFile = "dsSAS.def";
		dataIndex = 300;

		initKeys();//define key properties from "dsSAS.def"

		SASId = getSASIdString();
		maxMECount = getMaxMECount();
		MECount = getActualMECount();
		DASSize = getDASsize();
		InodeTableSize = getInodeTableSize();
		DASCount = getDataAreaSectionsCountMECombined();
		InodeCount = getInodesCountMECombined();
		InodeAllocCount = getInodesCountAllocated();
		DASAllocCount = getDataAreaSectionsAllocatedCount();
		// Extra mount information exists only when the offset field is non-zero. A parse failure
		// is printed and leaves mountExtraInfor null, which getOpString() and
		// getCompletePercentage() treat as nothing to report.
		if (getMSEIO() != 0 && isOnline()) {
			try {
				mountExtraInfor = new MountStatusExtraInfor(
						getSASMountStatusExtraInfor(), device);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	public SAS(byte[] sourceBytes, Device device) throws AgentException,
			EIException {
		this(sourceBytes, device, true);
	}

	/**
	 * Re-reads every numeric field from the current source bytes, in the same order as the
	 * byte-only constructor, and returns this for chaining. Attributes are loaded last because
	 * initAttribute() consults isOnline() and the device.
	 */
	public SAS mapping(boolean initAttributes) throws AgentException,
			EIException {

		SASId = getSASIdString();
		maxMECount = getMaxMECount();
		MECount = getActualMECount();
		DASSize = getDASsize();
		InodeTableSize = getInodeTableSize();
		DASCount = getDataAreaSectionsCountMECombined();
		InodeCount = getInodesCountMECombined();
		InodeAllocCount = getInodesCountAllocated();
		DASAllocCount = getDataAreaSectionsAllocatedCount();
		if (getMSEIO() != 0 && isOnline()) {
			try {
				mountExtraInfor = new MountStatusExtraInfor(
						getSASMountStatusExtraInfor(), device);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (initAttributes)
			initAttribute();

		return this;

	}

	public SAS mapping() throws AgentException, EIException {
		return mapping(true);
	}

	/**
	 * UID of the device this SAS came from; it stays 0 for objects built with the byte-only
	 * constructor.
	 */
	long DeviceID = 0;

	public long getDeviceID() {
		return DeviceID;
	}

	/**
	 * Makes two separate agent calls, one per key, whereas the multi-attribute path in
	 * initAttribute() fetches the same keys in one batch.
	 */
	private void initNameAndComment() throws AgentException, EIException {
		name = device.getDataServiceAttribute(this,
				dataServiceCode.virtualObjAttribute[0]);
		comment = device.getDataServiceAttribute(this,
				dataServiceCode.virtualObjAttribute[1]);
	}

	// get the user define attribute from the device agent.
	public void initAttribute() throws AgentException, EIException {
		// An offline SAS keeps whatever attribute values it already holds, because the agent is
		// not queried.
		if (!isOnline())
			return;

		String distributeDataSection = null;
		String distributeLDSection = null;

		// Batch path: one request returns a map, and every value is read with an empty-string
		// default, so a missing key never leaves a field null.
		if (device.supportMultipleAttributes()) {

			HashMap map = null;

			// On this firmware the request asks for the wildcard key plus the wellKnownAttrs
			// names. Other devices get exactly the eight keys listed below, in fixed positions.
			if (device.support383Q3FW) {
				ArrayList keyList = new ArrayList();

				keyList.add("*");
				if (device.support383Q3FW) {

					for (int i = 0; i < wellKnownAttrs.length; i++) {
						keyList.add(wellKnownAttrs[i]);
					}
				}

				String[] keys = (String[]) keyList.toArray(new String[0]);

				map = device.getDataServiceAttrNew(this, keys);
			} else {
				String[] keys = new String[8];
				keys[0] = dataServiceCode.virtualObjAttribute[0];
				keys[1] = dataServiceCode.virtualObjAttribute[1];
				keys[2] = dataServiceCode.virtualObjAttribute[2];
				keys[3] = dataServiceCode.virtualObjAttribute[22];
				keys[4] = dataServiceCode.EonstorDSAttribute.VLvIndex
						.getAttributeKey();
				keys[5] = dataServiceCode.preDefinedObjAttribute[7];
				keys[6] = dataServiceCode.preDefinedObjAttribute[11];
				keys[7] = dataServiceCode.EonstorDSAttribute.SectionAllocationSystemMediaExtentMigrationPriority
						.getAttributeKey();
				map = device.getDataServiceAttribute(this, keys);
			}
			name = device.getHashMapValue(map,
					dataServiceCode.virtualObjAttribute[0], "");
			comment = device.getHashMapValue(map,
					dataServiceCode.virtualObjAttribute[1], "");
			virtualAttribute = device.getHashMapValue(map,
					dataServiceCode.virtualObjAttribute[2], "");
			sasCreatedByVVAttribute = device.getHashMapValue(map,
					dataServiceCode.virtualObjAttribute[22], "");
			VLvIndexAttribute = device
					.getHashMapValue(
							map,
							dataServiceCode.EonstorDSAttribute.VLvIndex
									.getAttributeKey(), "");
			distributeDataSection = device.getHashMapValue(map,
					dataServiceCode.preDefinedObjAttribute[7], "");
			distributeLDSection = device.getHashMapValue(map,
					dataServiceCode.preDefinedObjAttribute[11], "");
			String migrationPriority_str = device
					.getHashMapValue(
							map,
							dataServiceCode.EonstorDSAttribute.SectionAllocationSystemMediaExtentMigrationPriority
									.getAttributeKey(), "");
			// The priority string becomes its index in dataServiceCode.priority. An unmatched
			// string leaves migrationPriority at its previous value, which is -1 if it was never
			// set.
			if (migrationPriority_str != null
					&& migrationPriority_str.length() > 0) {
				for (int i = 0; i < dataServiceCode.priority.length; i++) {
					if (migrationPriority_str
							.equals(dataServiceCode.priority[i])) {
						migrationPriority = i;
						break;
					}
				}
			}

			// Tiering caches are filled from the same map, so no extra agent calls are needed
			// here.
			if (device.supportTiering()) {
				updateAllTieringAttribute(map);
			}
		} else {
			// Per-key path: each attribute is a separate agent call. The distribute and priority
			// values are fetched only when the device supports the 371 data service; otherwise
			// they stay null and the index logic below is skipped.
			initNameAndComment();
			virtualAttribute = device.getDataServiceAttribute(this,
					dataServiceCode.virtualObjAttribute[2]);
			sasCreatedByVVAttribute = device.getDataServiceAttribute(this,
					dataServiceCode.virtualObjAttribute[22]);
			VLvIndexAttribute = device
					.getDataServiceAttribute(
							this,
							dataServiceCode.EonstorDSAttribute.VLvIndex
									.getAttributeKey());
			if (device.support371DataService()) {
				distributeDataSection = device.getDataServiceAttribute(this,
						dataServiceCode.preDefinedObjAttribute[7]);
				distributeLDSection = device.getDataServiceAttribute(this,
						dataServiceCode.preDefinedObjAttribute[11]);
				initMigrationPriority();
			}
		}

		// An empty value maps to -1, meaning not set. Otherwise the index is the case-insensitive
		// position of the value in valueOfPoolDistributeDataSection, and no match keeps the old
		// index. Example: a value equal to entry 1 of that table, in any case, sets
		// distributeDataSectionIdx to 1.
		if (distributeDataSection != null) {
			if (distributeDataSection.equals("")) {
				distributeDataSectionIdx = -1;
			} else {
				try {
					for (int ii = 0; ii < dataServiceCode.valueOfPoolDistributeDataSection.length; ii++) {
						if (distributeDataSection
								.equalsIgnoreCase(dataServiceCode.valueOfPoolDistributeDataSection[ii])) {
							distributeDataSectionIdx = ii;
							break;
						}
					}
				} catch (NumberFormatException e) {
					distributeDataSectionIdx = -1;
				}
			}
		}

		// The LD section value is looked up in the same table as the data section value, with the
		// same empty and no-match rules.
		if (distributeLDSection != null) {
			if (distributeLDSection.equals("")) {
				distributeLDSectionIdx = -1;
			} else {
				try {
					for (int ii = 0; ii < dataServiceCode.valueOfPoolDistributeDataSection.length; ii++) {
						if (distributeLDSection
								.equalsIgnoreCase(dataServiceCode.valueOfPoolDistributeDataSection[ii])) {
							distributeLDSectionIdx = ii;
							break;
						}
					}
				} catch (NumberFormatException e) {
					distributeLDSectionIdx = -1;
				}
			}
		}

	}

	/**
	 * Builds a label-to-value map for display and adds only attributes that are set: empty strings
	 * and negative indexes are left out.
	 */
	public HashMap<String, String> getAllAttributesToString() {
		HashMap<String, String> vkToVv = new HashMap<String, String>();
		if (!getName().equals(""))
			vkToVv.put("Name", getName());
		if (!getComment().equals(""))
			vkToVv.put("Comment", getComment());
		if (!getVirtualAttribute().equals(""))
			vkToVv.put("Virtual", getVirtualAttribute());

		if (!getSasCreatedByVVAttribute().equals(""))
			vkToVv.put("Created by Virtual Volume", getSasCreatedByVVAttribute());

		if (!getVLvIndexAttribute().equals(""))
			vkToVv.put("Meta-LV Index", getVLvIndexAttribute());

		// Guarded by the LD section index and shown under the distributed data section label.
		if (getDistributeLDSectionIdx() >= 0)
			vkToVv.put("Distributed Data Section", getDistrubuteLDSection());
		if (getMigrationPriority() >= 0)
			vkToVv.put("Migration Priority",
					String.valueOf(getMigrationPriority()));

		SpaceThresholdDes tmpSpaceThres = getThreshold();
		// getThreshold() returns null when the agent call fails, so the entry is simply left out.
		if (tmpSpaceThres != null && tmpSpaceThres.getAttributeString().length() > 0)
			vkToVv.put("Space utilization thresholds",
					tmpSpaceThres.getAttributeString());

		// Each tier block has its own empty catch, so a failure in one block still lets the others
		// be added. Values are joined with a trailing ", " left in place: a group of two entries A
		// and B yields "A, B, ".
		if (device.supportTiering()) {
			try {
				ArrayList tierMediaExtentGroup = getTierMediaExtentGroup();
				if (tierMediaExtentGroup != null) {
					StringBuffer group_attr = new StringBuffer();
					for (Iterator iterator = tierMediaExtentGroup.iterator(); iterator
							.hasNext();) {
						TierMEListEntry tme = (TierMEListEntry) iterator
								.next();
						group_attr.append(tme.toAttrString() + ", ");
					}
					if (group_attr.length() > 0)
						vkToVv.put("Tier Groups", group_attr.toString());
				}
			} catch (Exception e) {
			}

			try {
				ArrayList reserveRatioForMigrate = getReserveRatioForMigrate();
				if (reserveRatioForMigrate != null) {
					StringBuffer group_attr = new StringBuffer();
					for (Iterator iterator = reserveRatioForMigrate.iterator(); iterator
							.hasNext();) {
						TierValueEntry tv = (TierValueEntry) iterator.next();
						group_attr.append(tv.toTierRatioString() + ", ");
					}
					if (group_attr.length() > 0)
						vkToVv.put("Tier Reserved Ratio", group_attr.toString());
				}
			} catch (Exception e) {
			}
			
			try {
				ArrayList tierPriority = getTierPriority();
				if (tierPriority != null) {
					StringBuffer group_attr = new StringBuffer();
					for (Iterator iterator = tierPriority.iterator(); iterator
							.hasNext();) {
						TierValueEntry tv = (TierValueEntry) iterator.next();
						group_attr.append(tv.toTierPriorityString() + ", ");
					}
					if (group_attr.length() > 0)
						vkToVv.put("Tier Priority", group_attr.toString());
				}
			} catch (Exception e) {
			}

		}

		return vkToVv;
	}

	/**
	 * idx indexes dataServiceCode.priority, so it must lie inside that array. The cache is updated
	 * whenever the write does not throw, which includes the offline case where setAttribute()
	 * returns without writing.
	 */
	public void setMigrationPriority(int idx) throws AgentException,
			EIException {
		String sasPriorityKey = dataServiceCode.EonstorDSAttribute.SectionAllocationSystemMediaExtentMigrationPriority
				.getAttributeKey();
		setAttribute(sasPriorityKey, dataServiceCode.priority[idx]);
		migrationPriority = idx;
	}

	/**
	 * Used by the per-key path of initAttribute(); a null or unmatched reply leaves
	 * migrationPriority unchanged.
	 */
	private void initMigrationPriority() throws AgentException, EIException {
		String sasPriorityKey = dataServiceCode.EonstorDSAttribute.SectionAllocationSystemMediaExtentMigrationPriority
				.getAttributeKey();
		String priority = device.getDataServiceAttribute(this, sasPriorityKey);
		if (priority != null) {
			for (int i = 0; i < dataServiceCode.priority.length; i++) {
				if (priority.equals(dataServiceCode.priority[i])) {
					migrationPriority = i;
					break;
				}
			}
		}
	}

	public int getMigrationPriority() {
		return migrationPriority; // -1 not support
	}

	/**
	 * Copies only the cached user attributes from another SAS object; numeric fields, mount
	 * information and tier caches are not touched.
	 */
	public void replaceAttribute(SAS sas) {
		name = sas.getName();
		comment = sas.getComment();
		virtualAttribute = sas.getVirtualAttribute();
		sasCreatedByVVAttribute = sas.getSasCreatedByVVAttribute();
		VLvIndexAttribute = sas.getVLvIndexAttribute();
		distributeDataSectionIdx = sas.getDistributeDataSectionIdx();
		distributeLDSectionIdx = sas.getDistributeLDSectionIdx();
		migrationPriority = sas.getMigrationPriority();
	}

	public void setVirtualAttribute(String newValue) throws AgentException,
			EIException {

		// The write comes first and the cache update second, so an agent exception leaves the old
		// value in place; offline calls change nothing.
		if (!isOnline()) {
			return;
		}
		setAttribute(dataServiceCode.virtualObjAttribute[2], newValue);
		virtualAttribute = newValue;
	}

	public void setVirtualAttributeWhatEver(String newValue) {
		// Updates the cached value even when the agent write fails, so the object shows the new
		// value although the device may not hold it. It is still a no-op while offline.
		if (!isOnline())
			return;
		try {
			setVirtualAttribute(newValue);
		} catch (Exception e) {
			virtualAttribute = newValue;
		}
	}

	public void setName(String newName) throws AgentException, EIException {

		if (!isOnline()) {
			return;
		}
		setAttribute(dataServiceCode.virtualObjAttribute[0], newName);
		name = newName;
	}

	public void setNameWhatEver(String newName) {
		if (!isOnline())
			return;
		try {
			setName(newName);
		} catch (Exception e) {
			name = newName;
		}
	}

	public void setComment(String newComment) throws AgentException,
			EIException {

		if (!isOnline()) {
			return;
		}
		setAttribute(dataServiceCode.virtualObjAttribute[1], newComment);
		comment = newComment;
	}

	public void setCommentWhatEver(String newComment) {
		if (!isOnline())
			return;
		try {
			setComment(newComment);
		} catch (Exception e) {
			comment = newComment;
		}
	}

	public void setDistributeDataSection(int idx) throws AgentException,
			EIException {

		// Both the offline check and the 371 data service check return silently. idx must be a
		// valid index into valueOfPoolDistributeDataSection.
		if (!isOnline()) {
			return;
		}
		if (!device.support371DataService()) {
			return;
		}
		setAttribute(dataServiceCode.preDefinedObjAttribute[7],
				dataServiceCode.valueOfPoolDistributeDataSection[idx]);
		distributeDataSectionIdx = idx;
	}

	public void setDistributeLDSection(int idx) throws AgentException,
			EIException {

		if (!isOnline()) {
			return;
		}
		if (!device.support371DataService()) {
			return;
		}
		setAttribute(dataServiceCode.preDefinedObjAttribute[11],
				dataServiceCode.valueOfPoolDistributeDataSection[idx]);
		distributeLDSectionIdx = idx;
	}

	public String getVirtualAttribute() {
		return virtualAttribute;
	}

	public String getSasCreatedByVVAttribute() {
		return sasCreatedByVVAttribute;
	}

	public String getVLvIndexAttribute() {
		return VLvIndexAttribute;
	}

	public int getVLvIndexValue() {
		// Returns 0 when the attribute is empty or is not a decimal integer.
		int ret = 0;
		try {
			ret = Integer.parseInt(getVLvIndexAttribute());
		} catch (Exception e) {
		}
		return ret;
	}

	public long getVLvId() {
		// Parses the part before the first slash as hexadecimal. Example: the attribute "1A2B/p3"
		// gives 0x1A2B = 6699; a non-hex or empty first part gives 0.
		String VLvId = getVLvIdString();
		try {
			return Long.parseLong(VLvId, 16);
		} catch (Exception e) {
		}
		return 0;
	}

	public String getVLvIdString() {
		// An attribute without a slash returns the whole string, and an empty attribute returns an
		// empty string; "0" comes back only when the split itself throws, as for a null attribute.
		try {
			return getSasCreatedByVVAttribute().split("[/]")[0];
		} catch (Exception e) {
		}
		return "0";
	}

	public String getVLvPartName() {
		// Returns the text after the first slash and before any second one. With no slash the
		// index is out of range and the empty string is returned.
		try {
			return getSasCreatedByVVAttribute().split("[/]")[1];
		} catch (Exception e) {
		}
		return "";
	}

	public String getName() {
		return name;
	}

	public String getComment() {
		return comment;
	}

	public int getDistributeDataSectionIdx() {
		return distributeDataSectionIdx;
	}

	public String getDistrubuteDataSection() {
		// Returns "N/A" when the device lacks the 371 data service or the index is -1; otherwise
		// it returns the table entry for the cached index.
		if (device.support371DataService() && distributeDataSectionIdx != -1) {
			return dataServiceCode.valueOfPoolDistributeDataSection[distributeDataSectionIdx];
		}
		return "N/A";
	}

	public int getDistributeLDSectionIdx() {
		return distributeLDSectionIdx;
	}

	public String getDistrubuteLDSection() {
		if (device.support371DataService() && distributeLDSectionIdx != -1) {
			return dataServiceCode.valueOfPoolDistributeDataSection[distributeLDSectionIdx];
		}
		return "N/A";
	}

	public long getPoolSize() {
		// Total sections times section size, shifted right by 10. Example: 1000 sections with
		// getDASsize() of 1024 give 1024000 >> 10 = 1000 MB.
		return (DASCount * getDASsize()) >> 10; // /1024 -- MB
	}

    public long getMaxSize() {
        // Same arithmetic as getPoolSize(), but on MaximumSectionCount, giving the size the pool
        // could reach.
        return (getMaximumSectionCount() * getDASsize()) >> 10;
    }
    public long getPoolUsedSize() {
		// Sums the used size of this SAS's virtual volumes and subtracts the allocated sections,
		// converted with the same shift as getPoolSize().
		long DASAllocCountFromVV = 0;
		ArrayList vvlist = getBelongVirtualVol();
		for (Iterator iterator = vvlist.iterator(); iterator.hasNext();) {
			BAT bat = (BAT) iterator.next();
			DASAllocCountFromVV += bat.getVVUsedSize();
		} // only take consideration of VV
		return DASAllocCountFromVV
				- ((DASAllocCount * getDASsize()) >> 10); // MB
	}

	public long getDataServiceUsedSize() {
		// Allocated space not accounted to virtual volumes. Example: 500 allocated sections of
		// 1024 each give 500 MB; with virtual volumes using 320 MB in total, the result is 180 MB.
		long DASAllocCountFromVV = 0;
		ArrayList vvlist = getBelongVirtualVol();
		for (Iterator iterator = vvlist.iterator(); iterator.hasNext();) {
			BAT bat = (BAT) iterator.next();
			DASAllocCountFromVV += bat.getVVUsedSize();
		} // only take consideration of VV
		return ((DASAllocCount * getDASsize()) >> 10) // /1024
				- DASAllocCountFromVV;
	}

	public long getSnapshotVCVMSize() { // MB
		// Adds two parts. The first is the used size of every non-volume BAT of this SAS whose
		// activation time is positive. The second is getDataServiceUsedSize() of each distinct SAS
		// that those BATs report through getBelongSAS().
		long VCVMSize = 0;
		{
			ArrayList batlist = getBelongBAT();
			for (Iterator iterator = batlist.iterator(); iterator.hasNext();) {
				BAT bat = (BAT) iterator.next();
				if (!bat.isVirtualVolume() && bat.getActActualTime() > 0) {
					VCVMSize += bat.getBATUsedSize();
				}
			}
		}

		{
			ArrayList saslist = getBelongSAS();
			for (Iterator iterator = saslist.iterator(); iterator.hasNext();) {
				SAS sas = (SAS) iterator.next();
				VCVMSize += sas.getDataServiceUsedSize();
			}
		}

		return VCVMSize;
	}

	public long getMinReserveSize() {
		// Sum of the minimum virtual volume size of the BAS that owns each virtual volume in this
		// SAS.
		long ret = 0;
		ArrayList vvlist = getBelongVirtualVol();
		for (Iterator iterator = vvlist.iterator(); iterator.hasNext();) {
			BAT bat = (BAT) iterator.next();
			BAS bas = bat.getOwnBAS();
			ret += bas.getMinVirtualVolSize();
		} // only take consideration of VV
		return ret;
	}

	public long getPoolAllCreatedVVSize() {
		// Each virtual volume counts as the larger of its used size and its BAS minimum; without
		// an owning BAS, only its used size counts. Example: minimum 100 and used 40 add 100;
		// minimum 100 and used 150 add 150.
		long ret = 0;
		ArrayList vvlist = getBelongVirtualVol();
		for (Iterator iterator = vvlist.iterator(); iterator.hasNext();) {
			BAT bat = (BAT) iterator.next();
			BAS bas = null;
			if (((bas = bat.getOwnBAS()) != null)
					&& (bas.getMinVirtualVolSize() > bat.getVVUsedSize())) {
				ret += bas.getMinVirtualVolSize();
			} else {
				ret += bat.getVVUsedSize();
			}
		} // only take consideration of VV
		return ret;
	}

	public long getPoolAvailableCurrentSize() {
		// Walks all BATs of this SAS, not only virtual volumes, and adds the unused part of each
		// reservation (real minimum minus used, when positive). Free size is pool size minus that
		// total minus allocated MB, clamped at 0. Example: pool 1000, allocated 300, and one BAT
		// with real minimum 200 and used 50 give 1000 - 150 - 300 = 550.
		long PoolAllCreatedVVSize = 0;
		ArrayList vvlist = getBelongBAT();
		for (Iterator iterator = vvlist.iterator(); iterator.hasNext();) {
			BAT bat = (BAT) iterator.next();
			BAS bas = null;
			if (((bas = bat.getOwnBAS()) != null)
					&& (bas.getRealMinVirtualVolSize() > bat.getVVUsedSize())) {
				PoolAllCreatedVVSize += bas.getRealMinVirtualVolSize()
						- bat.getVVUsedSize();
			}
		}
		long poolFreeSize = getPoolSize()
				- PoolAllCreatedVVSize
				- (DASAllocCount * getDASsize() >> 10);
		return poolFreeSize < 0 ? 0 : poolFreeSize;
	}

	/**
	 * Override for getPoolAvailableSize(). -1 means no override, and any negative value set later
	 * also falls back to the computed size.
	 */
	private long PoolAvailableSize = -1;

	public long getPoolAvailableSize() {
		if (PoolAvailableSize >= 0)
			return PoolAvailableSize;
		return getPoolAvailableCurrentSize();
	}

	public void setPoolAvailableSize(long PoolAvailableSize) {
		this.PoolAvailableSize = PoolAvailableSize;
	}

	public int getPoolUsedPercentage() {
		// Used size here is pool size minus available size, so it includes the reservations
		// counted by getPoolAvailableCurrentSize().
		return Tool.getPercentage(
				getPoolSize() - getPoolAvailableSize(), getPoolSize());
	}

	public byte[] getSource() {
		return source;
	}

	public String getSASIdString() {
		// Walks the eight-byte unique ID from byte 7 down to byte 0, two hex digits per byte, so
		// the string shows the bytes in reverse source order. Example: bytes 01 02 03 04 05 06 07
		// 08 give "0807060504030201". Each nibble is printed separately, so leading zeros are
		// kept.
		StringBuffer SASIdStr = new StringBuffer();
		byte[] SASIds = getByteValue("SectionAllocationSystemUniqueID");
		for (int i = 7; i >= 0; i--) {
			SASIdStr.append(Integer
					.toHexString((SASIds[i] & 0xf0) >> 4));
			SASIdStr.append(Integer.toHexString(SASIds[i] & 0xf));
		}
		return SASIdStr.toString().toUpperCase();
	}

	public long getSASUid() {
		// Numeric form of the same ID; every ownership check in this class compares against this
		// value.
		return getLongValue("SectionAllocationSystemUniqueID");
	}

	public ArrayList getLdLvInfo() {
		// Each element is a two-item Vector holding the LD/LV id and the partition index of one
		// member media extent.
		ArrayList ret = new ArrayList();
		List list = device.dataManager
				.getEIObjects(DataManager.SAS_MEs);
		list = Collections.synchronizedList(list);
        for(int i=0;i<list.size();i++){
            SASMediaExtent sasme = (SASMediaExtent)list.get(i);
			if (sasme.getSASUid() == getSASUid()) {
				Vector V = new Vector();
				V.add(new Integer(sasme.getLdLvId()));
				V.add(new Integer(sasme.getPartitionIndex()));
				ret.add(V);
			}
		}
		return ret;
	}

	public int getStatus() {
		return getIntValue("SASStatusFlags");
	}

	public String getOpString() {
		// Returns a progress prefix only when the SAS is online and the check info is present. The
		// first two bytes of the SCEI block are read as an int and shifted right by 5: 1 gives
		// Creating, 2 gives Initializing, and anything else an empty string. Example: a value of
		// 0x40 shifts to 2.
		if (!isOnline())
			return "";
		if (mountExtraInfor == null
				|| (mountExtraInfor != null && mountExtraInfor.checkExtraInfor == null))
			return "";
		int sceiStartBit = 0 | Tool.getInt(mountExtraInfor.checkExtraInfor
				.getSCEI(), 0, 2);
		int op = (sceiStartBit >> 5);
		switch (op) {
		case 1: // Create
			return "Creating, ";
		case 2: // Initialize
			return "Initializing, ";
		}
		return "";
	}

	public int getCompletePercentage() {
		// Reads four bytes from offset 2 of the SCEI block and keeps only the low byte, so the
		// result lies between 0 and 255. It is 0 when offline or when the info is absent.
		if (!isOnline())
			return 0;
		if (mountExtraInfor == null
				|| (mountExtraInfor != null && mountExtraInfor.checkExtraInfor == null))
			return 0;
		return Tool.getInt(mountExtraInfor.checkExtraInfor.getSCEI(), 2, 4) & 0xff;
	}

	/**
	 * Offset into the source bytes where the mount status extra information starts; 0 means there
	 * is none, which the constructors check before parsing it.
	 */
	public int getMSEIO() {// SASMountStatusExtraInforOffset
		return getIntValue("SASMountStatusExtraInforOffset");
	}

	public int getSASMSEIL() {
		// Reads the two-byte value at that offset.
		return Tool.getInt(source, getMSEIO(), 2);
	}

	public int getMaxMECount() {
		return (int) getIntValue("MaximumMediaExtentCount");
	}

	public int getActualMECount() {
		return (int) getIntValue("ActualMediaExtentCount");
	}

	public long getDASsize() {
		// DataAreaSectionSize is a power-of-two exponent; adding 9 and subtracting 10 gives
		// 2^(n-1). Example: a field of 11 gives 1 << 10 = 1024. The shift is done on an int before
		// widening, so the exponent must stay below 31.
		return 1 << (getDataAreaSectionSize() + 9 - 10);
	}

	public long getInodeTableSize() {
		// Also an exponent shifted on an int: a field of 7 gives 128.
		return 1 << getInodeTableEntrySize();
	}

	public int getDataAreaSectionSize() {
		return (int) getIntValue("DataAreaSectionSize");
	}

	public int getInodeTableEntrySize() {
		return getIntValue("InodeTableEntrySize");
	}

	public int getInodesCountMECombined() {
		return getIntValue("TotalNumberOfInodes");
	}

	public int getInodesCountAllocated() {
		return getIntValue("NumberOfInodesAlreadyAllocated");
	}

	public long getDataAreaSectionsCountMECombined() {
		return getLongValue("TotalNumberOfDataAreaSections");
	}

	public long getDataAreaSectionsAllocatedCount() {
		return getLongValue("NumberOfDataAreaSectionsAlreadyAllocated");
	}

    public long getMaximumSectionCount(){
        return getLongValue("MaximumSectionCount");
    }

	public void bringOnline() throws AgentException, EIException {
		// All three operations go through the same device call, with second argument 8 and a
		// different flag value. 0x0100 and 0x0200 are the same masks that isInconsistencies() and
		// isRecoveredButDataSuspected() test.
		device.setSAS_Online_Recover_ClearSuspectData(this, 8, 1, 0);
	}

	public void recover() throws AgentException, EIException {
		device.setSAS_Online_Recover_ClearSuspectData(this, 8, 0x0100, 0);
	}

	public void clearSuspectData() throws AgentException, EIException {
		device.setSAS_Online_Recover_ClearSuspectData(this, 8, 0x0200, 0);
	}

	public void delMe() throws AgentException, EIException {
		// The flag is raised before the device call, so code checking it can see the delete under
		// way. Both checked exceptions reset it and are rethrown.
		deleting = true;
		System.err.println("Del SAS: " + this);
		try {
			device.deleteSAS(this);
		} catch (AgentException e) {
			deleting = false;
			throw e;
		} catch (EIException e) {
			deleting = false;
			throw e;
		}
	}

	public ArrayList<SASMediaExtent> getBelongMediaExtent() {
		// Filters a copy of the DataManager list by SAS UID, so changes to the shared list during
		// the loop do not affect it. Duplicates, as judged by equals, are skipped.
		ArrayList retLists = new ArrayList();
		for (Iterator iterator = new ArrayList(device.dataManager
				.getEIObjects(DataManager.SAS_MEs)).iterator(); iterator
				.hasNext();) {
			SASMediaExtent me = (SASMediaExtent) iterator.next();
			if ((me.getSASUid() == getSASUid())
					&& !retLists.contains(me)) {
				retLists.add(me);
			}
		}
		return retLists;
	}

	public ArrayList getBelongBAS() {
		ArrayList retLists = new ArrayList();
		for (Iterator iterator = new ArrayList(device.dataManager
				.getEIObjects(DataManager.BASs)).iterator(); iterator.hasNext();) {
			BAS bas = (BAS) iterator.next();
			if (bas.getSASUid() == getSASUid()) {
				retLists.add(bas);
			}
		}
		return retLists;
	}

	public ArrayList getBelongSAS() {
		// Collects the distinct SAS objects reported by this SAS's BATs. contains relies on the
		// equals below, so duplicates are judged by UID.
		ArrayList retLists = new ArrayList();

		for (Iterator iterator = getBelongBAT().iterator(); iterator.hasNext();) {
			BAT bat = (BAT) iterator.next();
			SAS sas = null;
			if (((sas = bat.getBelongSAS()) != null)
					&& (!retLists.contains(sas))) {
				retLists.add(sas);
			}
		}
		return retLists;
	}

	public ArrayList getBelongBAT() {
		ArrayList retLists = new ArrayList();
		for (Iterator iterator = new ArrayList(device.dataManager
				.getEIObjects(DataManager.BATs)).iterator(); iterator.hasNext();) {
			BAT bat = (BAT) iterator.next();
			if (bat.getSASUid() == getSASUid()) {
				retLists.add(bat);
			}
		}
		return retLists;
	}

	public ArrayList getBelongSMS() {
		ArrayList retLists = new ArrayList();
		for (Iterator iterator = new ArrayList(device.dataManager
				.getEIObjects(DataManager.SMSs)).iterator(); iterator.hasNext();) {
			SMS sms = (SMS) iterator.next();
			if ((sms.getSASUid() == getSASUid())
					&& (!retLists.contains(sms))) {
				retLists.add(sms);
			}
		}
		return retLists;
	}

	public ArrayList getSMSOfBelongSAS() {
		// Union of the SMS objects across those SAS objects, each added once.
		ArrayList saslists = getBelongSAS();
		ArrayList retSMS = new ArrayList();
		for (Iterator iterator_sas = saslists.iterator(); iterator_sas
				.hasNext();) {
			SAS sas = (SAS) iterator_sas.next();
			ArrayList smslists = sas.getBelongSMS();
			for (Iterator iterator_sms = smslists.iterator(); iterator_sms
					.hasNext();) {
				SMS sms = (SMS) iterator_sms.next();
				if (!retSMS.contains(sms)) {
					retSMS.add(sms);
				}
			}
		}
		return retSMS;
	}

	public ArrayList getBelongSMP() {
		ArrayList retLists = new ArrayList();
		for (Iterator iterator = new ArrayList(device.dataManager
				.getEIObjects(DataManager.SMPs)).iterator(); iterator.hasNext();) {
			SMP smp = (SMP) iterator.next();
			if (smp.getSASUid() == getSASUid()) {
				retLists.add(smp);
			}
		}
		return retLists;
	}

	public ArrayList getBelongBASforVirtualVol() {
		ArrayList retLists = new ArrayList();
		for (Iterator iterator = new ArrayList(device.dataManager
				.getEIObjects(DataManager.BASs_FOR_VIRTUAL_VOLs)).iterator(); iterator
				.hasNext();) {
			BAS bas = (BAS) iterator.next();
			if (bas.getSASUid() == getSASUid()) {
				retLists.add(bas);
			}
		}
		return retLists;
	}

	public ArrayList getBelongBASforVirtualSnapshot() {
		ArrayList retLists = new ArrayList();
		for (Iterator iterator = new ArrayList(device.dataManager
				.getEIObjects(DataManager.BASs_FOR_VIRTUAL_SNAPSHOTs)).iterator(); iterator
				.hasNext();) {
			BAS bas = (BAS) iterator.next();
			if (bas.getSASUid() == getSASUid()) {
				retLists.add(bas);
			}
		}
		return retLists;
	}

	public ArrayList getBelongVirtualVol() {
		// Checks isVirtualVolume() as well as the UID, so non-volume entries in the VIRTUAL_VOLs
		// list are skipped.
		ArrayList retLists = new ArrayList();
		for (Iterator iterator = new ArrayList(device.dataManager
				.getEIObjects(DataManager.VIRTUAL_VOLs)).iterator(); iterator
				.hasNext();) {
			BAT bat = (BAT) iterator.next();
			if (bat.isVirtualVolume() && bat.getSASUid() == getSASUid()) {
				retLists.add(bat);
			}
		}
		return retLists;
	}

	public ArrayList getBelongVirtualSnapshot() {
		ArrayList retLists = new ArrayList();
		for (Iterator iterator = new ArrayList(device.dataManager
				.getEIObjects(DataManager.VIRTUAL_SNAPSHOTs))
				.iterator(); iterator.hasNext();) {
			BAT bat = (BAT) iterator.next();
			if ((bat.getSASUid() == getSASUid())
					&& (!retLists.contains(bat))) {
				retLists.add(bat);
			}
		}
		return retLists;
	}

	public boolean containsPartition(int ldLvId, int partitionTag) {
		// The first pass looks for a member of this SAS with the given LD/LV id and partition
		// index, where a partitionTag of -1 matches any partition. The second pass runs only when
		// the device has no LD with that id. It scans every media extent regardless of owner and
		// compares getPartitionTag() instead, so -1 there matches only extents whose tag is -1.
		boolean ret = false;

		List mes = device.dataManager
				.getEIObjects(DataManager.SAS_MEs);
		mes = new ArrayList(mes);
		for (int i = 0; i < mes.size(); i++) {
			SASMediaExtent me = (SASMediaExtent) mes.get(i);
			if ((me.getSASUid() == getSASUid())
					&& (me.getLdLvId() == ldLvId)
					&& (partitionTag == -1 ? true : me.getPartitionIndex() == partitionTag)) {
				return true;
			}
		}

		// in case Controller don't know this LD/LV, use this way to find
		// the partition
		if (device.getLDObject(ldLvId) == null) {
			for (Iterator iterator = mes.iterator(); iterator.hasNext();) {
				SASMediaExtent me = (SASMediaExtent) iterator.next();
				if ((me.getLdLvId() == ldLvId)
						&& (me.getPartitionTag() == partitionTag)) {
					return true;
				}
			}
		}

		return ret;
	}

	public byte[] getSASMountStatusExtraInfor() {
		// Copies from the offset to the end of the source; an offset of 0 returns the whole
		// record.
		return Tool.getByte(source, getMSEIO(), source.length
				- getMSEIO());
	}

	public void setAttribute(String key, String value) throws AgentException,
			EIException {
		// Returns silently without writing while offline, so callers cannot tell a skipped write
		// from a successful one.
		if (!isOnline())
			return;
		device.setDataServiceObjectLabel(this, key, value);
	}

	public SpaceThresholdDes getThreshold() {
		// Prints the error and returns null on any failure, so callers must check for null.
		try {
			return device.getSpaceThreadHold(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public int getThresholdCount() {
		// Returns 0 on any failure, including a null threshold from the device, because the catch
		// covers every Exception.
		try {
			return device.getSpaceThreadHold(this).getThresholdCount();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public boolean isOnline() {
		// Bit 0 set means offline. Example: status 0x0101 is offline with inconsistencies, which
		// getStatusString() renders as "Off-line, Inconsistencies in repository".
		return (getStatus() & 0x01) != 0x01;
	}

	public boolean isInconsistencies() {
		return (getStatus() & 0x0100) == 0x0100;
	}

	public boolean isRecoveredButDataSuspected() {
		return (getStatus() & 0x0200) == 0x0200;
	}

	public String getStatusString() {
		String status = "";
		if (isOnline())
			status += "On line";
		else
			status += "Off-line";
		if (isInconsistencies())
			status += ", Inconsistencies in repository";
		if (isRecoveredButDataSuspected())
			status += ", Inconsistencies were recovered";
		return status;
	}

	public int getMountState() {
		// Bits 4 and 5 of the status word, giving 0 to 3. Example: status 0x0020 gives 2, Mount
		// failed.
		return ((getStatus() & 0x0030) >> 4);
	}

	public int getCreateDeleteState() {
		// Reads the same bits as getMountState().
		return ((getStatus() & 0x0030) >> 4);
	}

	public String getMountStateString() {

		String status = "";
		// After the mask, only 0 to 3 can occur, so every result gets one of the four labels, each
		// with a trailing ", ".
		switch (getMountState()) {
		case 0:
			status += "Unmounted or Operation-in-progress, ";
			break;
		case 1:
			status += "Mount succeeded, ";
			break;
		case 2:
			status += "Mount failed, ";
			break;
		case 3:
			status += "Mount succeeded but data may be suspect, ";
			break;
		}
		return status;
	}

	public ArrayList getBelongLdLvs() {
		// An LD or LV is added once per member media extent that points at it, so one holding two
		// partitions of this SAS appears twice. getBelongMediaExtent() is recomputed for every
		// drive and volume.
		ArrayList retlist = new ArrayList();

		ArrayList ldlist = (ArrayList) device.dataManager
				.getEIObjects(DataManager.LOGICAL_DRIVES);
		for (Iterator ldIter = ldlist.iterator(); ldIter.hasNext();) {
			LogicalDrive ld = (LogicalDrive) ldIter.next();
			ArrayList mylist = getBelongMediaExtent();
			for (Iterator i = mylist.iterator(); i.hasNext();) {
				SASMediaExtent dl = (SASMediaExtent) i.next();
				if (ld.getId() == dl.getLdLvId())
					retlist.add(ld);
			}
		}

		ArrayList lvlist = (ArrayList) device.dataManager
				.getEIObjects(DataManager.LOGICAL_VOLUMES);
		for (Iterator lvIter = lvlist.iterator(); lvIter.hasNext();) {
			LogicalVolume lv = (LogicalVolume) lvIter.next();
			ArrayList mylist = getBelongMediaExtent();
			for (Iterator i = mylist.iterator(); i.hasNext();) {
				SASMediaExtent dl = (SASMediaExtent) i.next();
				if (lv.getId() == dl.getLdLvId())
					retlist.add(lv);
			}
		}

		return retlist;
	}

	public ArrayList getBelongLds() {
		// Breaks after the first match, so each LD appears once, unlike in getBelongLdLvs().
		ArrayList retlist = new ArrayList();

		ArrayList ldlist = (ArrayList) device.dataManager
				.getEIObjects(DataManager.LOGICAL_DRIVES);
		for (Iterator ldIter = ldlist.iterator(); ldIter.hasNext();) {
			LogicalDrive ld = (LogicalDrive) ldIter.next();
			ArrayList mylist = getBelongMediaExtent();
			for (Iterator i = mylist.iterator(); i.hasNext();) {
				SASMediaExtent dl = (SASMediaExtent) i.next();
				if (ld.getId() == dl.getLdLvId()) {
					retlist.add(ld);
					break;
				}
			}
		}

		return retlist;
	}

	@Override
	public boolean equals(Object obj) {
		// Equality is by SAS UID only, so two objects mapped from different reads of the same SAS
		// are equal.
		if (obj instanceof SAS
				&& (getSASUid() == ((SAS) obj).getSASUid())) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isPool() {
		// A SAS counts as a pool when its virtual attribute is non-empty.
		return getVirtualAttribute() != null
				&& getVirtualAttribute().length() != 0;
	}

	public boolean isRemoteSAS() {
		// Scans both the member extents and the remote media extent list on every call.
		return (getRemoteMediaExtent() != null);
	}

	public RemoteMediaExtent getRemoteMediaExtent() {
		// Returns the first remote media extent whose data service volume ID equals the logical
		// media ID of a member extent, or null when none does.
		ArrayList remoteMediaExtentList = new ArrayList(device.dataManager
				.getEIObjects(DataManager.MEDIA_EXTENT));
		for (Iterator meListIter = getBelongMediaExtent().iterator(); meListIter
				.hasNext();) {
			SASMediaExtent sasMe = (SASMediaExtent) meListIter.next();
			for (Iterator rmeListIter = remoteMediaExtentList.iterator(); rmeListIter
					.hasNext();) {
				RemoteMediaExtent rme = (RemoteMediaExtent) rmeListIter.next();
				if (rme.getDataServiceVolumeID() == sasMe
						.getLogicalMediaID()) {
					return rme;
				}

			}

		}
		return null;
	}

	public boolean isSASCreatedByBAT() {
		// True when some member extent's logical media ID is a BAT UID, or when the remote media
		// extent found above reports isBAT(). Always false without the 371 data service.
		if (!device.support371DataService()) {
			return false;
		}
		ArrayList batList = new ArrayList(device.dataManager
				.getEIObjects(DataManager.BATs));
		for (Iterator meListIter = getBelongMediaExtent().iterator(); meListIter
				.hasNext();) {
			SASMediaExtent sasMe = (SASMediaExtent) meListIter.next();
			for (Iterator batListIter = batList.iterator(); batListIter
					.hasNext();) {
				BAT bat = (BAT) batListIter.next();
				if (bat.getBATUid() == sasMe.getLogicalMediaID()) {
					return true;
				}
			}

		}

		RemoteMediaExtent rme = null;
		if (((rme = getRemoteMediaExtent()) != null) && rme.isBAT()) {
			return true;
		}

		return false;
	}

	public BAT getOwnBATBySASMe() {
		// Same matching as isSASCreatedByBAT(), returning the first BAT found.
		if (!device.support371DataService()) {
			return null;
		}
		BAT batFound = null;
		ArrayList batList = new ArrayList(device.dataManager
				.getEIObjects(DataManager.BATs));
		for (Iterator meListIter = getBelongMediaExtent().iterator(); meListIter
				.hasNext();) {
			SASMediaExtent sasMe = (SASMediaExtent) meListIter.next();
			for (Iterator batListIter = batList.iterator(); batListIter
					.hasNext();) {
				BAT bat = (BAT) batListIter.next();
				if (bat.getBATUid() == sasMe.getLogicalMediaID()) {
					return bat;
				}
			}

		}
		return batFound;
	}

	public BAT getOwnVVOfSASCreatedByVV() {
		// The break leaves only the inner loop, so when several member extents match, the BAT for
		// the last one wins. Its BAS then supplies the volume returned.
		if (!device.support371DataService()) {
			return null;
		}
		BAT batFound = null;
		BAS basFound = null;
		ArrayList batList = new ArrayList(device.dataManager
				.getEIObjects(DataManager.BATs));
		for (Iterator meListIter = getBelongMediaExtent().iterator(); meListIter
				.hasNext();) {
			SASMediaExtent sasMe = (SASMediaExtent) meListIter.next();
			for (Iterator batListIter = batList.iterator(); batListIter
					.hasNext();) {
				BAT bat = (BAT) batListIter.next();
				if (bat.getBATUid() == sasMe.getLogicalMediaID()) {
					batFound = bat;
					break;
				}
			}

		}
		if (batFound != null && ((basFound = batFound.getOwnBAS()) != null)) {
			return basFound.getOwnBATOfBASForVVCreateContainer();
		}

		return null;
	}

	public boolean isLDLVFail() {
		// An LV is consulted only when no LD has the id; any fatally failed LD or LV makes the
		// result true.
		boolean fail = false;
		for (Iterator iterator = getBelongMediaExtent().iterator(); iterator
				.hasNext();) {
			SASMediaExtent sasMe = (SASMediaExtent) iterator.next();
			LogicalDrive ld = null;
			LogicalVolume lv = null;
			if ((ld = device.getLDObject(sasMe.getLdLvId())) != null) {
				if (ld.isFatalFail()) {
					fail = true;
				}
			} else if (((lv = device.getLVObject(sasMe.getLdLvId())) != null)
					&& lv.isFatalFail()) {
				fail = true;
			}

		}
		return fail;
	}

	public boolean isLDLVShutdown() {
		// Here the LV is also checked when an LD exists but is not shut down.
		boolean shutdown = false;
		for (Iterator iterator = getBelongMediaExtent().iterator(); iterator
				.hasNext();) {
			SASMediaExtent sasMe = (SASMediaExtent) iterator.next();
			LogicalDrive ld = null;
			LogicalVolume lv = null;
			if (((ld = device.getLDObject(sasMe.getLdLvId())) != null)
					&& ld.isShutdown()) {
				shutdown = true;
			} else if (((lv = device.getLVObject(sasMe.getLdLvId())) != null)
					&& lv.isShutdown()) {
				shutdown = true;
			}

		}
		return shutdown;
	}

	public boolean isSASMERemote() {
		// True as soon as one member extent names an LD/LV id for which the device returns no LD
		// object.
		ArrayList mylist = new ArrayList(device.dataManager
				.getEIObjects(DataManager.SAS_MEs));
		for (int i = 0; i < mylist.size(); i++) {
			SASMediaExtent sasme = (SASMediaExtent) mylist.get(i);
			if (sasme.getSASUid() == getSASUid()
					&& device.getLDObject(sasme.getLdLvId()) == null) {
				return true;
			}
		}
		return false;
	}

	public boolean isDeletingSASme() {
		ArrayList mylist = new ArrayList(device.dataManager
				.getEIObjects(DataManager.SAS_MEs));
		for (int i = 0; i < mylist.size(); i++) {
			SASMediaExtent sasme = (SASMediaExtent) mylist.get(i);
			if (sasme.getSASUid() == getSASUid() && sasme.isInProgress()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Operation codes for canDoOp(); the STATUS_ values below are its results.
	 */
	public static int OP_DELETE = 0x01;
	public static int OP_CREATE_VV = 0x02;
	public static int OP_DELETE_SAS_ME = 0x03;
	public static int OP_ADD_SAS_ME = 0x04;

	public static int STATUS_OK = 0x00;
	public static int STATUS_MEMBER_UNMOUNTED_OP_IN_PROGRESS = 0x01;
	public static int STATUS_HAS_VOLUMES = 0x02;
	public static int STATUS_REACH_MAXIMUM_VOLUME_IN_A_POOL = 0x03;
	public static int STATUS_HAS_ONLY_ONE_ME = 0x04;
	public static int STATUS_DELETING_SASME = 0x05;

	public int canDoOp(int op) {
		// Returns STATUS_OK unless the operation is blocked. Deleting a pool is blocked by virtual
		// volumes, and deleting a non-pool by any BAS or SMS. Adding a member is blocked while a
		// member is in progress, and removing one when only one remains. Creating a volume is
		// blocked once the device maximum is reached. Unknown op codes return STATUS_OK.
		int ret = STATUS_OK;

		if (op == OP_DELETE && isPool()) {
			if (getBelongVirtualVol().size() != 0) {
				ret = STATUS_HAS_VOLUMES;
			}
		} else if (op == OP_DELETE && !isPool()
				&& (getBelongBAS().size() != 0
				|| getBelongSMS().size() != 0)) {
			ret = STATUS_HAS_VOLUMES;
		} else if (op == OP_ADD_SAS_ME && isDeletingSASme()) {
			ret = STATUS_DELETING_SASME;
		} else if (op == OP_DELETE_SAS_ME) {
			int size = getBelongMediaExtent().size();
			if (size == 1) {
				ret = STATUS_HAS_ONLY_ONE_ME;
			}
		} else if (op == OP_CREATE_VV) {
			if ((getBelongVirtualVol().size() >= device
					.getMaxVolumeInAPool())) {
				ret = STATUS_REACH_MAXIMUM_VOLUME_IN_A_POOL;
			}
		}
		return ret;

	}

	public String toString() {
		// Calls isSASCreatedByBAT() and other lookups, so building this string scans DataManager
		// lists.
		return "SAS: " + getSASIdString() + "(Pool: " + getVirtualAttribute()
				+ ", VLvID: " + getVLvIdString() + ", created by vv: "
				+ isSASCreatedByBAT() + ", isOnline: " + isOnline()
				+ ", distrubuteLDSection: " + getDistrubuteLDSection()
				+ ", getMaximumSectionCount " + getMaximumSectionCount()
				+ ", Migration Priority " + getMigrationPriority() + ")";
	}

	public long getPoolFreePartitionSize(long reservedSize) // MB
	{
		// Pool size minus each virtual volume's larger of used and minimum size, minus
		// getDataServiceUsedSize(), minus reservedSize, clamped at 0. Example: pool 1000, one
		// volume with used 40 and minimum 100, data service 180 and reserved 50 give 670.
		ArrayList vec = getVirtualPartitionVV();
		long freeSize = getPoolSize();
		for (Iterator iterator = vec.iterator(); iterator.hasNext();) {
			BAT bat = (BAT) iterator.next();
			BAS bas = bat.getOwnBAS();
			freeSize -= bat.getVVUsedSize() > bas.getMinVirtualVolSize() ? bat
					.getVVUsedSize() : bas.getMinVirtualVolSize();

		}

		freeSize -= getDataServiceUsedSize();

		freeSize -= reservedSize;

		return freeSize > 0 ? freeSize : 0;
	}

	public ArrayList<Long> getVirtualPartitionSize(long reservedSize) // MB
	{
		// Returns segment sizes in MB, in partition order: each virtual volume's larger of used
		// and minimum size, then the snapshot size if non-zero, then the remaining free size if
		// positive. getSnapshotVCVMSize() is evaluated twice.
		ArrayList vec = getVirtualPartitionVV();
		ArrayList<Long> portionVec = new ArrayList<Long>();
		long freeSize = getPoolSize();
		for (Iterator iterator = vec.iterator(); iterator.hasNext();) {
			BAT bat = (BAT) iterator.next();
			BAS bas = bat.getOwnBAS();
			portionVec.add(bat.getVVUsedSize() > bas.getMinVirtualVolSize() ? bat
					.getVVUsedSize()
					: bas.getMinVirtualVolSize());
			freeSize -= bat.getVVUsedSize() > bas.getMinVirtualVolSize() ? bat
					.getVVUsedSize()
					: bas.getMinVirtualVolSize();

		}

		if (getSnapshotVCVMSize() != 0) {
			portionVec.add(getSnapshotVCVMSize());
		}

		freeSize -= getDataServiceUsedSize();

		freeSize -= reservedSize;

		if (freeSize > 0) {
			portionVec.add(freeSize);
		}

		return portionVec;
	}

	public ArrayList<BAT> getVirtualPartitionVV() {
		// Returns the virtual volumes of this SAS sorted ascending by partition index value. The
		// sort is stable, so equal indexes keep DataManager order. A volume's position in this
		// list is the partition number used by the two methods below.
		ArrayList listAll = new ArrayList(device.dataManager
				.getEIObjects(DataManager.BATs));

		ArrayList batlist = new ArrayList();

		for (Iterator iterator = listAll.iterator(); iterator.hasNext();) {
			BAT bat = (BAT) iterator.next();
			if (bat.isVirtualVolume() && bat.getSASUid() == getSASUid()) {
				batlist.add(bat);

			}
		}

		// sort the vv

		Collections.sort(batlist, new Comparator<BAT>() {

			public int compare(BAT o1, BAT o2) {
				if (o1.getVirtualLVPartitionIndexValue() < o2.getVirtualLVPartitionIndexValue())
					return -1;
				else if (o1.getVirtualLVPartitionIndexValue() > o2.getVirtualLVPartitionIndexValue())
					return 1;
				else
					return 0;
			}

		});

		return batlist;
	}

	public int getVirtualPartitionNumber(BAT lv) { // partition number

		// Matches by BAT UID and returns -1 when the volume is not in this SAS.
		ArrayList vec = getVirtualPartitionVV();
		for (int i = 0; i < vec.size(); i++) {
			BAT tmp = (BAT) vec.get(i);
			if (lv.getBATUid() == tmp.getBATUid())
				return i;
		}
		return -1;

	}

	public BAT getVVByPartitionNumber(int num) {
		ArrayList vec = getVirtualPartitionVV();
		if (num >= vec.size() || num < 0)
			return null;
		return (BAT) vec.get(num);
	}

	public int getCurrentMaxPartitionAttribute() { // partition index
		// Parses the partition index attribute of the last, highest-indexed volume. With no
		// volumes, or on a parse failure, the volume count is returned instead.
		ArrayList vvList = getVirtualPartitionVV();
		int ret = vvList.size();

		try {
			if (vvList.size() > 0) {
				ret = Integer
						.parseInt(((BAT) vvList.get(vvList.size() - 1))
								.getVirtualLVPartitionIndexAttribute());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	public String getLDMemberString() {
		// Joins member LD/LV ids with commas, then removes the last character. Example: ids 0 and
		// 1 give "LD 0,1"; with no members the trailing space is removed instead, giving "LD".
		StringBuffer ret = new StringBuffer("LD ");
		ArrayList medias = new ArrayList(getBelongMediaExtent());
		for (int i = 0; i < medias.size(); i++) {
			SASMediaExtent sasme = (SASMediaExtent) medias.get(i);
			ret.append(sasme.getLdLvIdString());
			ret.append(",");
		}
		return ret.deleteCharAt(ret.length() - 1).toString();
	}

	public boolean isPoolTierMigrateInProgress() {
		// True as soon as any virtual volume reports a tiered migration; the logic is the same as
		// in isDataTieredMigrationInProgress().
		ArrayList vvList = getBelongVirtualVol();
		for (Iterator iterator = vvList.iterator(); iterator.hasNext();) {
			BAT bat = (BAT) iterator.next();
			if (bat.isDataTieredMigrationInProgress()) {
				return true;
			}
		}
		return false;
	}

	public boolean isPoolInMigration() {
		// True when any member extent is migrating, being created or being deleted.
		ArrayList meList = getBelongMediaExtent();
		for (Iterator iterator = meList.iterator(); iterator.hasNext();) {
			SASMediaExtent sasme = (SASMediaExtent) iterator
					.next();
			if (sasme.isMigrating() || sasme.isCreating()
					|| sasme.isDeleting()) {
				return true;
			}
		}
		return false;
	}

	public boolean isWholePoolInMigration() {
		ArrayList meList = getBelongMediaExtent();
		// Counts the members in those states and compares the count with the member total. A SAS
		// with no members gives 0 >= 0 and so returns true.
		int inMigrationCount = 0;
		for (Iterator iterator = meList.iterator(); iterator.hasNext();) {
			SASMediaExtent sasme = (SASMediaExtent) iterator
					.next();
			if (sasme.isMigrating() || sasme.isCreating()
					|| sasme.isDeleting()) {
				inMigrationCount++;
			}
		}
		if (inMigrationCount >= meList.size()) {
			return true;
		}
		return false;
	}

	/**
	 * Cached user attributes; an empty string means unset, and those are what
	 * getAllAttributesToString() skips.
	 */
	String name = "";
	String comment = "";
	private String virtualAttribute = "";
	private String sasCreatedByVVAttribute = ""; // this sas is created by this
													// VV
	private String VLvIndexAttribute = "";
	/**
	 * Indexes into valueOfPoolDistributeDataSection; -1 means unset.
	 */
	private int distributeDataSectionIdx = -1;
	private int distributeLDSectionIdx = -1;

	/**
	 * Index into dataServiceCode.priority; -1 until a priority string is matched.
	 */
	int migrationPriority = -1;

	// Tiering
	private static final String[] wellKnownAttrs = new String[] {
			"SASName",
			"SASComment",
			"SASSpaceUtilThresholds",
			"SASDistributeAllocatedSections",
			"SectionAllocationSystemMediaExtentMigrationPriority",
			"SASDistributeAllocLDSections",
			"ExtAplSpc",
	};

	/**
	 * Copied from device.DSAttrGenNum on refreshes and passed with each tier attribute write.
	 */
	private int tierAttrGenNum = 0;
	/**
	 * Holds, per attribute key, the ID read from the "<key>.idList" entry, or 0 when that entry is
	 * missing or not an integer. Writes send this ID back to address the existing value.
	 */
	private HashMap<String, Integer> attrKeyToID = new HashMap<String, Integer>();
	/**
	 * Maps each media extent UID to the ID at the matching position of the member list's idList,
	 * so removals can name the value to clear.
	 */
	private HashMap<Long, Integer> tierMapMEtoID;
	/**
	 * Tier groups merged so that each tier appears once. Getters hand out new lists holding the
	 * same entry objects.
	 */
	private ArrayList<TierMEListEntry> tierMediaExtentLists = new ArrayList<TierMEListEntry>();
	private ArrayList<TierMEListEntry> tierMEToRemoveLists = new ArrayList<TierMEListEntry>();

	private ArrayList<TierValueEntry> tierPriorityLists = new ArrayList<TierValueEntry>();
	private ArrayList<TierValueEntry> tierReserveRatioLists = new ArrayList<TierValueEntry>();

	/**
	 * Reserve ratio stored under the key without the SAS id suffix; tierReserveRatioLists uses the
	 * suffixed key.
	 */
	private ArrayList<TierValueEntry> tierReserveRatioListsForMigrate = new ArrayList<TierValueEntry>();

	private String migrationScheduleTime = "";
	private String migrationScheduleAttribute = "";

	// the generation number is taken from the device, the map is not read
	public void updateTierGenNum(HashMap<String, String> map) {
		setTierAttrGenNum(device.DSAttrGenNum);
	}

	public int getTierAttrGenNum() {
		return tierAttrGenNum;
	}

	public void setTierAttrGenNum(int tierGenNum) {
		this.tierAttrGenNum = tierGenNum;
	}

	public long getAllocSizeForVVByTier(int tier) {
		// Sums over the media extents listed for the given tier, each looked up by UID on the
		// device; UIDs with no object are skipped. The two methods below do the same with other
		// size getters.
		long around = 0;

		ArrayList<TierMEListEntry> metList = getTierMediaExtentGroup();
		for (Iterator iterator = metList.iterator(); iterator.hasNext();) {
			TierMEListEntry entry = (TierMEListEntry) iterator.next();
			if (entry.getTier() == tier) {
				ArrayList idList = entry.getUidList();
				for (Iterator iterator_id = idList.iterator(); iterator_id
						.hasNext();) {
					long id = (Long) iterator_id.next();
					SASMediaExtent sasme = device.getSASMeObject(id);
					if (sasme != null) {
						around += sasme
								.getAllocSizeForVV();
					}
				}
			}
		}
		return around;
	}

	public long getAllocByTier(int tier) {
		long around = 0;

		ArrayList<TierMEListEntry> metList = getTierMediaExtentGroup();
		for (Iterator iterator = metList.iterator(); iterator.hasNext();) {
			TierMEListEntry entry = (TierMEListEntry) iterator.next();
			if (entry.getTier() == tier) {
				ArrayList idList = entry.getUidList();
				for (Iterator iterator_id = idList.iterator(); iterator_id
						.hasNext();) {
					long id = (Long) iterator_id.next();
					SASMediaExtent sasme = device.getSASMeObject(id);
					if (sasme != null) {
						around += sasme.getAllocSize();
					}
				}
			}
		}
		return around;
	}

	public long getAvailableByTier(int tier) {
		long around = 0;

		ArrayList<TierMEListEntry> metList = getTierMediaExtentGroup();
		for (Iterator iterator = metList.iterator(); iterator.hasNext();) {
			TierMEListEntry entry = (TierMEListEntry) iterator.next();
			if (entry.getTier() == tier) {
				ArrayList idList = entry.getUidList();
				for (Iterator iterator_id = idList.iterator(); iterator_id
						.hasNext();) {
					long id = (Long) iterator_id.next();
					SASMediaExtent sasme = device.getSASMeObject(id);
					if (sasme != null) {
						around += sasme.getAvailableSize();
					}
				}
			}
		}
		return around;
	}

	public long getSizeByTier(int tier) {
		// Goes through a UID-keyed map, so a UID listed twice is counted once, whereas
		// getTierSize() adds every listed UID.
		long around = 0;
		HashMap grouped = getTierMediaExtentGroupByTier(tier);
		for (Iterator iterator = grouped.values().iterator(); iterator
				.hasNext();) {
			SASMediaExtent sasme = (SASMediaExtent) iterator.next();
			around += sasme.getMediaExtentSize();
		}

		return around;
	}

	public boolean allElementsOfOneTier(HashMap map) { // check if all element
		// from MEs belong to one
		// tier
		ArrayList ids = new ArrayList();
		ArrayList<TierMEListEntry> metList = getTierMediaExtentGroup();
		// only the first tier holding one of the given MEs is collected
		entries: for (Iterator iterator = metList.iterator(); iterator.hasNext();) {
			TierMEListEntry entry = (TierMEListEntry) iterator.next();
			ArrayList idList = entry.getUidList();
			for (Iterator iterator_id = idList.iterator(); iterator_id
					.hasNext();) {
				long id = (Long) iterator_id.next();
				SASMediaExtent sasme = (SASMediaExtent) map.get(id);
				if (sasme != null) {
					ids.addAll(idList);
					break entries;
				}
			}
		}
		Tool.printDebugMsg("allElementsOfOneTier, uids " + ids + ", meList " + map);
		if (map.size() == ids.size()) {
			Set keys = map.keySet();
			for (Iterator iterator = keys.iterator(); iterator.hasNext();) {
				long id = (Long) iterator.next();
				if (!ids.contains(id)) {
					return false;
				}
			}
		} else {
			return false;
		}
		return true;
	}

	public HashMap<Long, SASMediaExtent> getTierMediaExtentGroupByTier(int tier) {
		// Missing objects are left out, so the map can be smaller than the tier's UID list.
		HashMap<Long, SASMediaExtent> ret = new HashMap<Long, SASMediaExtent>();

		ArrayList<TierMEListEntry> metList = getTierMediaExtentGroup();
		for (Iterator iterator = metList.iterator(); iterator.hasNext();) {
			TierMEListEntry entry = (TierMEListEntry) iterator.next();
			if (entry.getTier() == tier) {
				ArrayList idList = entry.getUidList();
				for (Iterator iterator_id = idList.iterator(); iterator_id
						.hasNext();) {
					long id = (Long) iterator_id.next();
					SASMediaExtent sasme = device.getSASMeObject(id);
					if (sasme != null) {
						ret.put(id, sasme);
					}
				}
			}
		}

		return ret;

	}

	public ArrayList<TierMEListEntry> getTierMediaExtentGroup() {
		// Returns a new list on every call, so callers can iterate while a refresh clears the
		// field.
		return new ArrayList<TierMEListEntry>(tierMediaExtentLists);
	}

	public ArrayList<TierMEListEntry> getTierMEToRemove() {
		return new ArrayList<TierMEListEntry>(tierMEToRemoveLists);
	}

	public int[] getTierIntValArray() {
		// Tier numbers in group order, one per group.
		ArrayList<TierMEListEntry> vec = getTierMediaExtentGroup();
		int[] tierArray = new int[vec.size()];
		int count = 0;
		for (Iterator iterator = vec.iterator(); iterator.hasNext();) {
			TierMEListEntry tmp = (TierMEListEntry) iterator.next();
			tierArray[count++] = (int) tmp.getTier();
		}
		return tierArray;
	}
	
	public int getTierGroupCount() {
		return getTierMediaExtentGroup().size();
	}

	public void updateTierMEToRemove(HashMap<String, String> map)
			throws AgentException, EIException {
		// The key is the member-list prefix plus "." and the SAS id. With no map passed, the key
		// is fetched and the generation number updated; with a caller's map, the generation number
		// is left to the caller. Entries are split on ";". An entry with tier -1 is dropped, and
		// an entry for a tier already seen adds only its first UID to that group.
		String tierPreFix = dataServiceCode.TieringAttribute.POOL_MELIST_FOR_TIER
				.TieringAttribute();
		String tierKey = tierPreFix + "." + getSASIdString();
		String tierMElists = null;
		if (map == null) {
			map = device.getDataServiceAttrNew(this, new String[] {tierKey});
			updateTierGenNum(map);
		}
		tierMElists = map.get(tierKey);
		try {
			attrKeyToID.put(tierKey, Integer.valueOf(map.get(tierKey + ".idList")));
		} catch (Exception e) {
			attrKeyToID.put(tierKey, 0);
		}

		// The list is cleared after the ID is stored, so a reply without the key leaves an empty
		// list.
		tierMEToRemoveLists.clear();

		if (tierMElists != null && !tierMElists.equals("")) {
			String[] entryArray = tierMElists.split("[;]");
			for (int i = 0; i < entryArray.length; i++) {
				TierMEListEntry entry = new TierMEListEntry(entryArray[i]);
				if (entry.getTier() != -1) {
					boolean exist = false;
					for (int j = 0; j < tierMEToRemoveLists.size(); j++) {
						// get same tier media extent group entry
						if (tierMEToRemoveLists.get(j).getTier() == entry
								.getTier()) {
							tierMEToRemoveLists.get(j).getUidList().add(
									entry.getUidList().get(0));
							exist = true;
							break;
						}
					}
					if (exist == false) {
						tierMEToRemoveLists.add(entry);// copy
					}
				}
			}
			Tool.printDebugMsg("Device " + device.uid + ", updateTierMEToRemove " + tierMEToRemoveLists);
		}

	}

	public void updateTierMediaExtentGroup(HashMap<String, String> map)
			throws AgentException, EIException {
		// Uses the prefix without the SAS suffix and always refreshes the generation number. The
		// idList is split on "/", and its i-th ID is paired with the first UID of the i-th raw
		// entry, counting dropped entries too, so IDs keep their positions. Example: entries a;b
		// with idList "7/9" map b's UID to 9.
		String tierKey = dataServiceCode.TieringAttribute.POOL_MELIST_FOR_TIER
				.TieringAttribute();
		String tierMElists = null;
		if (map == null) {
			map = device.getDataServiceAttrNew(this, new String[] {  tierKey });
		}
		updateTierGenNum(map);
		tierMElists = map.get(tierKey);
		String[] midArray = { "" };
		if (tierMElists != null) {
			midArray = map.get(tierKey + ".idList").split("[/]");
		}
		// Both caches are rebuilt from scratch on each call, so entries missing from the reply
		// disappear locally.
		tierMediaExtentLists.clear();
		if (tierMapMEtoID == null) {
			tierMapMEtoID = new HashMap<Long, Integer>();
		} else {
			tierMapMEtoID.clear();
		}

		if (tierMElists != null && !tierMElists.equals("")) {
			String[] entryArray = tierMElists.split("[;]");
			for (int i = 0; i < entryArray.length; i++) {
				TierMEListEntry entry = new TierMEListEntry(entryArray[i]);
				if (entry.getTier() != -1) {
					boolean exist = false;
					for (int j = 0; j < tierMediaExtentLists.size(); j++) {
						if (tierMediaExtentLists.get(j).getTier() == entry
								.getTier()) {
							tierMediaExtentLists.get(j).getUidList().add(
									entry.getUidList().get(0));
							exist = true;
							break;
						}
					}
					if (exist == false) {
						tierMediaExtentLists.add(entry);// copy
					}
					if (midArray.length > i) {
						tierMapMEtoID.put(entry.getUidList().get(0), Integer.valueOf(midArray[i]));
					}
				}
			}
			Tool.printDebugMsg("Device " + device.uid + ", updateTierMediaExtentGroup " + tierMediaExtentLists);
		}

	}

	public boolean setTierMediaExtentGroup(ArrayList<TierMEListEntry> list) throws AgentException, EIException {
		return setTierMediaExtentGroup(list, true);
	}

	public boolean setTierMediaExtentGroup(ArrayList<TierMEListEntry> list, boolean force) {
		// Refreshes the local groups, then builds parallel value and ID arrays for one multi-value
		// write. Without force, a tier already present is diffed. Each current UID not in the
		// given list becomes an empty value with its stored ID, and each new UID becomes a
		// single-UID entry with ID 0. Example: current tier 1 {5, 6} and given {6, 7} emit a clear
		// for 5 and an entry for 7. With force, or for a tier not yet present, every given UID is
		// written with ID 0 and nothing is cleared.
		if (list == null)
			return false;
		if (list.size() < 0)
			return false;
		// An empty list counts as nothing to do, and no device call is made.
		if (list.size() == 0)
			return true;

		// update local tmeVec
		try {
			// A refresh failure is only printed; the diff then runs against whatever groups were
			// cached before.
			updateTierMediaExtentGroup();
		} catch (AgentException e1) {
			e1.printStackTrace();
		} catch (EIException e1) {
			e1.printStackTrace();
		}

		// assemble attribute format
		ArrayList<String> tmpVec = new ArrayList<String>();
		ArrayList<Integer> idVec = new ArrayList<Integer>();
		for (int i = 0; i < list.size(); i++) {
			boolean putted = false;
			if (!force) {
				for (int j = 0; j < tierMediaExtentLists.size(); j++) {
					if (tierMediaExtentLists.get(j).getTier() == list.get(i)
							.getTier()) { // local
						putted = true;
						ArrayList listOfTier = tierMediaExtentLists.get(j)
								.getUidList(); // current list
						ArrayList listofListEntry = list.get(i).getUidList(); // given list
						for (int k = 0; k < listOfTier.size(); k++) {
							if (!listofListEntry.contains(listOfTier.get(k))) {
								tmpVec.add(""); // remove this attribute
								idVec.add(tierMapMEtoID.get(listOfTier.get(k)));
							}
						}
						for (int k = 0; k < listofListEntry.size(); k++) {
							if (!listOfTier.contains(listofListEntry.get(k))) {
								long putValue = (Long) listofListEntry.get(k);
								tmpVec.add(new TierMEListEntry(list.get(i)
										.getTier(), new long[] { putValue })
										.toAttrString());
								idVec.add(0);
							}
						}
					}
				}
			}
			if (putted == false) { // not putted in, for key not matched case or
				// force

				ArrayList listofListEntry = list.get(i).getUidList(); // given list
				for (int k = 0; k < listofListEntry.size(); k++) {
					long putValue = (Long) listofListEntry.get(k);
					tmpVec.add(new TierMEListEntry(list.get(i).getTier(),
							new long[] { putValue }).toAttrString());
					idVec.add(0);
				}

			}
		}

		String key = dataServiceCode.TieringAttribute.POOL_MELIST_FOR_TIER
				.TieringAttribute();

		String[] tmpAry = new String[tmpVec.size()];
		Integer[] idArray = new Integer[idVec.size()];
		for (int i = 0; i < tmpVec.size(); i++) {
			tmpAry[i] = tmpVec.get(i);
		}
		for (int i = 0; i < idVec.size(); i++) {
			idArray[i] = idVec.get(i);
		}

		boolean ret = false;
		try {
			// Agent exceptions return false; otherwise the device's own result is returned.
			ret = device.setDataServiceAttrOneKeyMultiValue(this,key,tmpAry,getTierAttrGenNum(),idArray);
		} catch (AgentException e) {
			e.printStackTrace();
			return false;
		} catch (EIException e) {
			e.printStackTrace();
			return false;
		}

		Tool.printDebugMsg("Device " + device.uid + " setTierMediaExtentGroup " + list + ", finish ret " + ret);

		return ret;

	}
	
	public Vector[] getSetTierMediaExtentGroupVectors(ArrayList<TierMEListEntry> list, boolean force) {
		// Runs the same diff as setTierMediaExtentGroup(), but returns three parallel vectors
		// instead of writing: the key repeated, the values and the IDs, for a caller to send.
		// Returns null for a null or empty list.
		if (list == null)
			return null;
		if (list.size() == 0)
			return null;

		// update local tmeVec
		try {
			updateTierMediaExtentGroup();
		} catch (AgentException e1) {
			e1.printStackTrace();
		} catch (EIException e1) {
			e1.printStackTrace();
		}

		// assemble attribute format
		ArrayList<String> tmpVec = new ArrayList<String>();
		ArrayList<Integer> idVec = new ArrayList<Integer>();
		for (int i = 0; i < list.size(); i++) {
			boolean putted = false;
			if (!force) {
				for (int j = 0; j < tierMediaExtentLists.size(); j++) {
					if (tierMediaExtentLists.get(j).getTier() == list.get(i)
							.getTier()) { // local
						putted = true;
						ArrayList listOfTier = tierMediaExtentLists.get(j)
								.getUidList(); // current list
						ArrayList listofListEntry = list.get(i).getUidList(); // given list
						for (int k = 0; k < listOfTier.size(); k++) {
							if (!listofListEntry.contains(listOfTier.get(k))) {
								tmpVec.add(""); // remove this attribute
								idVec.add(tierMapMEtoID.get(listOfTier.get(k)));
							}
						}
						for (int k = 0; k < listofListEntry.size(); k++) {
							if (!listOfTier.contains(listofListEntry.get(k))) {
								long putValue = (Long) listofListEntry.get(k);
								tmpVec.add(new TierMEListEntry(list.get(i)
										.getTier(), new long[] { putValue })
										.toAttrString());
								idVec.add(0);
							}
						}
					}
				}
			}
			if (putted == false) { // not putted in, for key not matched case or
				// force

				ArrayList listofListEntry = list.get(i).getUidList(); // given list
				for (int k = 0; k < listofListEntry.size(); k++) {
					long putValue = (Long) listofListEntry.get(k);
					tmpVec.add(new TierMEListEntry(list.get(i).getTier(),
							new long[] { putValue }).toAttrString());
					idVec.add(0);
				}

			}
		}

		Vector ret[] = new Vector[3];
		for(int i=0; i<ret.length; i++ ) {
			ret[i] = new Vector();
		}

		String key = dataServiceCode.TieringAttribute.POOL_MELIST_FOR_TIER
		.TieringAttribute();
		for (int i = 0; i < tmpVec.size(); i++) {
			ret[0].add(key);
			ret[1].add(tmpVec.get(i));
			ret[2].add(idVec.get(i));
		}
		
		Tool.printDebugMsg("Device " + device.uid + " setTierMediaExtentGroup " + list + ", finish ret " + ret);
		
		return ret;
	}


	public int[] getAllTierGroupCount(){

		// Counts UIDs per tier for tiers 0 to 3; groups with any other tier number are ignored.
		int ret[] = new int[4];
		for( int i=0; i<ret.length; i++ )
			ret[i] = 0;

		ArrayList<TierMEListEntry> list = getTierMediaExtentGroup();
		for (Iterator iterator = list.iterator(); iterator.hasNext();) {
			TierMEListEntry iter = (TierMEListEntry) iterator.next();
			for( int i=0; i<ret.length; i++ ){
				if( iter.getTier() == i ){
					ret[i] += iter.getUidList().size();
				}
			}
		}
		return ret;
	}

	public long getTierSize(int tierLevel) {
		// Adds each listed UID's media extent size, so a UID listed twice counts twice.
		long around = 0;

		ArrayList<TierMEListEntry> metList = getTierMediaExtentGroup();
		for (Iterator iterator = metList.iterator(); iterator.hasNext();) {
			TierMEListEntry entry = (TierMEListEntry) iterator.next();
			if (entry.getTier() == tierLevel) {
				ArrayList idList = entry.getUidList();
				for (Iterator iterator_id = idList.iterator(); iterator_id
						.hasNext();) {
					long id = (Long) iterator_id.next();
					SASMediaExtent sasme = device.getSASMeObject(id);
					if (sasme != null) {
						around += sasme.getMediaExtentSize();
					}
				}
			}
		}

		return around;
	}

	public void updateAllTieringAttribute() throws AgentException,
			EIException { // update the tiering attributes
		// Passing null makes each updater fetch its own key, which costs five agent calls.
		updateAllTieringAttribute(null);
	}

	public void updateReserveRatio() throws AgentException, EIException { // reserve
		updateReserveRatio(null);
	}
	
	public boolean updateReserveRatioForMigrate() throws AgentException, EIException {
		return updateReserveRatioForMigrate(null);
	}

	public void updateTierMediaExtentGroup() throws AgentException, EIException {
		updateTierMediaExtentGroup(null);
	}
	
	public void updateTierPriority() throws AgentException, EIException {
		updateTierPriority(null);
	}


	public void updateTierMEToRemove() throws AgentException, EIException {
		updateTierMEToRemove(null);
	}

	public void updateAllTieringAttribute(HashMap<String, String> map)
			throws AgentException, EIException { // update the tiering
		// attributes
		if (!device.supportTiering())
			return;

		// The updaters run in this fixed order; each one clears and rebuilds its own cache and
		// stores its key's ID in attrKeyToID.
		updateReserveRatio(map);
		updateReserveRatioForMigrate(map);
		updateTierMediaExtentGroup(map);
		updateTierPriority(map);
		updateTierMEToRemove(map);

	}

	public boolean isDataTieredMigrationInProgress() {
		ArrayList vvList = getBelongVirtualVol();
		for (Iterator iterator = vvList.iterator(); iterator.hasNext();) {
			BAT bat = (BAT) iterator.next();
			if (bat.isDataTieredMigrationInProgress()) {
				return true;
			}
		}
		return false;
	}
	
	public ArrayList<TierValueEntry> getTierPriority(){
		return new ArrayList<TierValueEntry>(tierPriorityLists);
	}
	
	public void updateTierPriority(HashMap<String, String> map) throws AgentException,
	EIException {
		
		// Uses the priority key without a SAS suffix. The value is split on commas into one
		// TierValueEntry per piece; a missing or empty value leaves the list empty.
		String key = dataServiceCode.TieringAttribute.POOL_PRIORITY
				.TieringAttribute();
		String priority = null;

		if (map == null)
			map = device.getDataServiceAttrNew(this, new String[] { key });
		updateTierGenNum(map);
		priority = map.get(key);
		try {
			attrKeyToID.put(key, Integer.valueOf(map.get(key + ".idList")));
		} catch (Exception e) {
			attrKeyToID.put(key, 0);
		}

		tierPriorityLists.clear();

		if (priority == null || priority.equals("")) {
			return;
		}

		String values[] = priority.split("[,]");//suppose , is for tier separator
		for (int i = 0; i < values.length; i++) {
			// always add
			tierPriorityLists.add(new TierValueEntry(values[i]));
		}

	}

	public Vector[] getSetTierPriorityVectors(ArrayList<TierValueEntry> list) {

		// The first entry is read unconditionally, so the list must be non-empty. Entries are
		// joined with commas, and the priority is refreshed so that attrKeyToID holds the current
		// ID. Single-element key, value and ID vectors are returned, or null on agent exceptions.
		if (list.size() < 0)
			return null;

		String key = dataServiceCode.TieringAttribute.POOL_PRIORITY
		.TieringAttribute();
		String priorityLevel = list.get(0).toTierPriorityString();;
		for (int i = 1; i < list.size(); i++) {
			TierValueEntry value = list.get(i);
			String entry = value.toTierPriorityString();
			priorityLevel += ","+entry;
		}

		Vector vec[] = new Vector[3];
		for(int i=0; i<vec.length; i++ ) {
			vec[i] = new Vector();
		}
		try {
			updateTierPriority();
			vec[0].add(key);
			vec[1].add(priorityLevel); 
			vec[2].add(attrKeyToID.get(key));
		} catch (AgentException e1) {
			e1.printStackTrace();
			return null;
		} catch (EIException e1) {
			e1.printStackTrace();
			return null;
		}

		return vec;

	}

	public Vector[] getSetReserveRatioVectors(ArrayList<TierValueEntry> list) {

		// Same as getSetTierPriorityVectors(), but for the reserve ratio under the key suffixed
		// with the SAS id.
		if (list.size() < 0)
			return null;

		String key = dataServiceCode.TieringAttribute.POOL_MIGRATION_RESERVE_RATIO
		.TieringAttribute() + "."
		+ getSASIdString();
		String reserveRatio = list.get(0).toTierRatioString();;
		for (int i = 1; i < list.size(); i++) {
			TierValueEntry value = list.get(i);
			String entry = value.toTierRatioString();
			reserveRatio += ","+entry;
		}

		Vector vec[] = new Vector[3];
		for(int i=0; i<vec.length; i++ ) {
			vec[i] = new Vector();
		}
		try {
			updateReserveRatio();
			vec[0].add(key);
			vec[1].add(reserveRatio);
			vec[2].add(attrKeyToID.get(key));
		} catch (AgentException e1) {
			e1.printStackTrace();
			return null;
		} catch (EIException e1) {
			e1.printStackTrace();
			return null;
		}

		return vec;
	}
	
	// clean Agent data
	public boolean clearTierMEToRemove() {
		// Writes one empty value under the member-removal key, using the refreshed ID and
		// generation number. The local list is cleared only after the write returns; agent
		// exceptions return false and keep the list.
		boolean ret = true;
		try {
			String key = dataServiceCode.TieringAttribute.POOL_MELIST_FOR_TIER.TieringAttribute()+"."+getSASIdString();
			// The attribute is refreshed before the write, including when its ID was never
			// loaded or is 0.
			updateTierMEToRemove();
			device.setDataServiceAttrOneKeyMultiValue(this, key, new String[] { "" }, getTierAttrGenNum(), new Integer[] {attrKeyToID.get(key)});
		} catch (AgentException e) {
			e.printStackTrace();
			return false;
		} catch (EIException e) {
			e.printStackTrace();
			return false;
		}
		tierMEToRemoveLists.clear();
		return ret;
	}

	public boolean setTierMEToRemove(ArrayList<TierMEListEntry> list) {
		// Joins entries with ";", the separator updateTierMEToRemove() splits on, and writes them
		// as one value after refreshing the ID. An empty list returns true without writing.
		if (list.size() < 0)
			return false;
		if (list.size() == 0)
			return true;
		Tool.printDebugMsg("Device " + device.uid + ", sas " + getSASIdString() + ", setTierMEToRemove " + list);
		String key = dataServiceCode.TieringAttribute.POOL_MELIST_FOR_TIER.TieringAttribute()+"."+getSASIdString();
		String value = list.get(0).toAttrString();
		for (int i = 1; i < list.size(); i++) {
			TierMEListEntry entry = list.get(i);
			value += ";" + entry.toAttrString();
		}
		String[] tmpAry = {value};
		boolean ret = true;
		try {
			updateTierMEToRemove();
			device.setDataServiceAttrOneKeyMultiValue(this, key, tmpAry, getTierAttrGenNum(), new Integer[] {attrKeyToID.get(key)});
		} catch (AgentException e) {
			e.printStackTrace();
			return false;
		} catch (EIException e) {
			e.printStackTrace();
			return false;
		}
		return ret;
	}
	
	public boolean setTierPriority(ArrayList<TierValueEntry> list) {
		// Unlike setTierMEToRemove(), an empty list returns false here. The refresh before the
		// write keeps the ID and the generation number in step with the device.
		if (list.size() <= 0)
			return false;
		Tool.printDebugMsg("Device " + device.uid + ", sas " + getSASIdString() + ", setTierPriority " + list);
		String key = dataServiceCode.TieringAttribute.POOL_PRIORITY
				.TieringAttribute();
		String value = list.get(0).toTierPriorityString();
		for (int i = 1; i < list.size(); i++) {
			TierValueEntry entry = list.get(i);
			value += "," + entry.toTierPriorityString();
		}
		String[] tmpAry = {value};
		boolean ret = true;
		try {
			updateTierPriority();
			device.setDataServiceAttrOneKeyMultiValue(this, key, tmpAry, getTierAttrGenNum(), new Integer[] {attrKeyToID.get(key)});
		} catch (AgentException e) {
			e.printStackTrace();
			return false;
		} catch (EIException e) {
			e.printStackTrace();
			return false;
		}
		return ret;
	}

	public ArrayList<TierValueEntry> getReserveRatio(){
		return new ArrayList<TierValueEntry>(tierReserveRatioLists);
	}
	
	public void updateReserveRatio(HashMap<String, String> map) throws AgentException,
			EIException {
		
		// The key is the reserve ratio prefix plus "." and the SAS id; parsing works as in
		// updateTierPriority().
		String key = dataServiceCode.TieringAttribute.POOL_MIGRATION_RESERVE_RATIO
		.TieringAttribute() + "."
				+ getSASIdString();
		String reserveRatio = null;

		if (map == null)
			map = device
					.getDataServiceAttrNew(this, new String[] { key });
		updateTierGenNum(map);
		reserveRatio = map.get(key);
		try {
			attrKeyToID.put(key, Integer.valueOf(map.get(key+".idList")));
		} catch (Exception e) {
			attrKeyToID.put(key, 0);
		}

		tierReserveRatioLists.clear();

		if (reserveRatio == null || reserveRatio.equals("")) {
			return;
		}

		String values[] = reserveRatio.split("[,]");//suppose , is for tier separator
		for (int i = 0; i < values.length; i++) {
			// always add
			tierReserveRatioLists.add(new TierValueEntry(values[i]));
		}

	}
	
	public ArrayList<TierValueEntry> getReserveRatioForMigrate(){
		return new ArrayList<TierValueEntry>(tierReserveRatioListsForMigrate);
	}
	
	public boolean updateReserveRatioForMigrate(HashMap<String, String> map) throws AgentException, EIException {
		
		// Reads the unsuffixed reserve ratio key and returns true when at least one entry was
		// parsed, which clearReserveRatioForMigrate() uses to tell whether a value exists.
		String key = dataServiceCode.TieringAttribute.POOL_MIGRATION_RESERVE_RATIO.TieringAttribute();
		String reserveRatio = null;

		if (map == null)
			map = device.getDataServiceAttrNew(this, new String[] { key });
		updateTierGenNum(map);
		reserveRatio = map.get(key);
		try {
			attrKeyToID.put(key, Integer.valueOf(map.get(key+".idList")));
		} catch (Exception e) {
			attrKeyToID.put(key, 0);
		}

		tierReserveRatioListsForMigrate.clear();

		if (reserveRatio == null || reserveRatio.equals("")) {
			return false;
		}

		String values[] = reserveRatio.split("[,]");//suppose , is for tier separator
		for (int i = 0; i < values.length; i++) {
			// always add
			tierReserveRatioListsForMigrate.add(new TierValueEntry(values[i]));
		}

		return tierReserveRatioListsForMigrate.size() > 0 ? true : false;

	}

	public boolean clearReserveRatioForMigrate() {
		boolean ret = true;
		try {
			// Does nothing unless an earlier refresh stored a non-zero ID. In that case it clears
			// the value only if a fresh refresh still finds one. Both no-op cases return true.
			String key = dataServiceCode.TieringAttribute.POOL_MIGRATION_RESERVE_RATIO.TieringAttribute();
			if (attrKeyToID.get(key) == null || attrKeyToID.get(key) == 0) {
			} else {
				if(updateReserveRatioForMigrate()){
					device.setDataServiceAttrOneKeyMultiValue(this, key, new String[]{ "" }, getTierAttrGenNum(), new Integer[] {attrKeyToID.get(key)});
				}
			}
		} catch (AgentException e) {
			e.printStackTrace();
			return false;
		} catch (EIException e) {
			e.printStackTrace();
			return false;
		}
		return ret;
	}
	
	public boolean setReserveRatio(ArrayList<TierValueEntry> list) {
		// An empty list returns false. Values are comma-joined, the per-SAS key is refreshed for
		// its ID, and the string is written as a single value.
		if (list.size() <= 0)
			return false;
		String key = dataServiceCode.TieringAttribute.POOL_MIGRATION_RESERVE_RATIO
				.TieringAttribute() + "." + getSASIdString();
		String value = list.get(0).toTierRatioString();
		for (int i = 1; i < list.size(); i++) {
			TierValueEntry entry = list.get(i);
			value += "," + entry.toTierRatioString();
		}
		String[] tmpAry = {value};
		boolean ret = true;
		try {
			updateReserveRatio();
			device.setDataServiceAttrOneKeyMultiValue(this, key, tmpAry, getTierAttrGenNum(), new Integer[] {attrKeyToID.get(key)});
		} catch (AgentException e) {
			e.printStackTrace();
			return false;
		} catch (EIException e) {
			e.printStackTrace();
			return false;
		}
		return ret;
	}
	
	public boolean setReserveRatioForMigrate() {
		return setReserveRatioForMigrate(null);
	}
	
	public boolean setReserveRatioForMigrate(ArrayList<TierValueEntry> list) {
		
		try {
			// With a null list, the per-SAS reserve ratio is reloaded and copied to the unsuffixed
			// key. Example: per-SAS entries A and B are written as "A,B" under that key. The key
			// is refreshed just before the write so its ID is current.
			if(list == null){
				updateReserveRatio();
				list = getReserveRatio();
			}
			
			if (list.size() <= 0)
				return false;
			
			String key = dataServiceCode.TieringAttribute.POOL_MIGRATION_RESERVE_RATIO.TieringAttribute();
			String value = list.get(0).toTierRatioString();
			for (int i = 1; i < list.size(); i++) {
				TierValueEntry entry = list.get(i);
				value += "," + entry.toTierRatioString();
			}
			String[] tmpAry = { value };
			boolean ret = true;
			
			updateReserveRatioForMigrate();
			device.setDataServiceAttrOneKeyMultiValue(this, key, tmpAry, getTierAttrGenNum(), new Integer[] {attrKeyToID.get(key)});
			return ret;
		} catch (AgentException e) {
			e.printStackTrace();
			return false;
		} catch (EIException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	public int getMigrationScheduleCalendarTime() throws AgentException, EIException{
		// The three accessors read the three slash-separated fields of the schedule time
		// attribute, at index 0, 1 and 2.
		return getMigrationScheduleTime(0);
	}
	
	public int getMigrationScheduleDurationTime() throws AgentException, EIException{
		return getMigrationScheduleTime(1);
	}
	
	public int getMigrationSchedulePeriodTime() throws AgentException, EIException{
		return getMigrationScheduleTime(2);
	}

	private int getMigrationScheduleTime(int index) throws AgentException, EIException{
		// Reads the attribute from the device on every call and caches the raw text. No value, or
		// a field count other than three, gives 0. Each field loses its first and last character
		// before parsing, so a field like x120y gives 120; a non-numeric remainder throws
		// NumberFormatException.
		String key = dataServiceCode.TieringAttribute.POOL_MIGRATION_SCHEDULE_TIME.TieringAttribute()+"."+getSASIdString();
		migrationScheduleTime  = device.getDataServiceAttribute(this, key);
		if (migrationScheduleTime == null) {
			return 0;
		}
		String times[] = migrationScheduleTime.split("/");
		if(times.length != 3){
			return 0;
		}
		return Integer.parseInt(times[index].substring(1, times[index].length() -1));
	}
	
	
	public boolean setMigrationSchedule(boolean once, int calendarTime, int durationTime, int periodTime){
		// A one-off schedule writes "<SAS id>:OnceImmediately" under the schedule attribute key;
		// otherwise "calendar/duration/period" goes under the schedule time key. Example: 60, 120
		// and 1440 give "60/120/1440". Only the periodic form is cached locally.
		String attrName = dataServiceCode.TieringAttribute.POOL_MIGRATION_SCHEDULE_ATTRIBUTE.TieringAttribute()+"."+getSASIdString();
		String value = getSASIdString()+":OnceImmediately";
		
		if(!once){
			attrName = dataServiceCode.TieringAttribute.POOL_MIGRATION_SCHEDULE_TIME.TieringAttribute()+"."+getSASIdString();
			value = "" + calendarTime+"/"+durationTime+"/"+periodTime;
		}
		
		String[] tmpAry = {value};
		boolean ret = true;
		try {
			device.setDataServiceAttrOneKeyMultiValue(this, attrName, tmpAry, false, getTierAttrGenNum());
		} catch (AgentException e) {
			e.printStackTrace();
			return false;
		} catch (EIException e) {
			e.printStackTrace();
			return false;
		}
		
		if(!once){
			migrationScheduleTime = value;
		}
		
		return ret;
	}

	// statistics
	public void resetStatistics() {
		// A no-op when the device lacks data service statistics; otherwise it resets each virtual
		// volume's counters.
		if (!device.isSupportDataServStatistics()) {
			return;
		}
		ArrayList<BAT> vvList = getBelongVirtualVol();
		for (Iterator iterator = vvList.iterator(); iterator.hasNext();) {
			BAT bat = (BAT) iterator.next();
			bat.resetStatistics();
		}
		return;
	}
	
	public void refreshStatistics() {
		if (!device.isSupportDataServStatistics()) {
			return;
		}
		ArrayList<BAT> vvList = getBelongVirtualVol();
		for (Iterator iterator = vvList.iterator(); iterator.hasNext();) {
			BAT bat = (BAT) iterator.next();
			bat.refreshStatistics();
		}

	}

	public long getPromotedSizeMBByTier(int toTier) { // size in MB
		// The statistics getters from here on return 0 when statistics are unsupported; otherwise
		// they sum the per-volume figure across this SAS's virtual volumes.
		if (!device.isSupportDataServStatistics()) {
			return 0;
		}
		long ret = 0;
		ArrayList<BAT> vvList = getBelongVirtualVol();
		for (Iterator iterator = vvList.iterator(); iterator.hasNext();) {
			BAT bat = (BAT) iterator.next();
			ret += bat.getPromotedSizeMBByTier(toTier);
		}
		return ret;
	}
	
	public long getPromotedSizeMBByTier(int fromTier, int toTier) { // size in MB
		if (!device.isSupportDataServStatistics()) {
			return 0;
		}

		// check
		if( fromTier <= toTier ) {
			return 0;
		}

		long ret = 0;
		ArrayList<BAT> vvList = getBelongVirtualVol();
		for (Iterator iterator = vvList.iterator(); iterator.hasNext();) {
			BAT bat = (BAT) iterator.next();
			ret += bat.getPromotedSizeMBByTier(fromTier, toTier);
		}
		return ret;
	}
	
	public long getDemotedSizeMBByTier(int toTier) { // size in MB
		if (!device.isSupportDataServStatistics()) {
			return 0;
		}
		long ret = 0;
		ArrayList<BAT> vvList = getBelongVirtualVol();
		for (Iterator iterator = vvList.iterator(); iterator.hasNext();) {
			BAT bat = (BAT) iterator.next();
			ret += bat.getDemotedSizeMBByTier(toTier);
		}
		return ret;
	}

	public long getDemotedSizeMBByTier(int fromTier, int toTier) { // size in MB
		if (!device.isSupportDataServStatistics()) {
			return 0;
		}

		// check
		if( fromTier >= toTier ) {
			return 0;
		}

		long ret = 0;
		ArrayList<BAT> vvList = getBelongVirtualVol();
		for (Iterator iterator = vvList.iterator(); iterator.hasNext();) {
			BAT bat = (BAT) iterator.next();
			ret += bat.getDemotedSizeMBByTier(fromTier, toTier);
		}
		return ret;
	}

	public long getMigrationInSizeMBByTier(int tier) { // size in MB
		if (!device.isSupportDataServStatistics()) {
			return 0;
		}

		long ret = 0;
		ArrayList<BAT> vvList = getBelongVirtualVol();
		for (Iterator iterator = vvList.iterator(); iterator.hasNext();) {
			BAT bat = (BAT) iterator.next();
			ret += bat.getMigrationInSizeMBByTier(tier);
		}
		return ret;
	}

	public long getReadSizeMBByTier(int tier) { // size in MB
		if (!device.isSupportDataServStatistics()) {
			return 0;
		}

		long ret = 0;
		ArrayList<BAT> vvList = getBelongVirtualVol();
		for (Iterator iterator = vvList.iterator(); iterator.hasNext();) {
			BAT bat = (BAT) iterator.next();
			ret += bat.getReadSizeMBByTier(tier);
		}
		return ret;
	}
	
	public long getWriteNewSizeMBByTier(int tier) { // size in MB
		if (!device.isSupportDataServStatistics()) {
			return 0;
		}

		long ret = 0;
		ArrayList<BAT> vvList = getBelongVirtualVol();
		for (Iterator iterator = vvList.iterator(); iterator.hasNext();) {
			BAT bat = (BAT) iterator.next();
			ret += bat.getWriteNewSizeMBByTier(tier);
		}
		return ret;
	}
	
	public long getWriteUpdateSizeMBByTier(int tier) { // size in MB
		if (!device.isSupportDataServStatistics()) {
			return 0;
		}

		long ret = 0;
		ArrayList<BAT> vvList = getBelongVirtualVol();
		for (Iterator iterator = vvList.iterator(); iterator.hasNext();) {
			BAT bat = (BAT) iterator.next();
			ret += bat.getWriteUpdateSizeMBByTier(tier);
		}
		return ret;
	}

}
