package jalterix.data;

import jalterix.Agent;

/**
 * A host disk as the host snapshot agent lists it (SnapshotCmd commands 2 and 21): the physical
 * disk number and, for a disk the controller maps, the LD/LV id and partition tag behind it.
 * Entries are 96 bytes, or 32 bytes from an agent reporting version 0 (no volume name).
 */
public class SnapVol extends EIObject {

	public SnapVol(byte[] source, Agent agent) {
		super(source, SNAP_VOL, "snapVol.def", agent);
	}

	public int getPhysicalDiskNum() {
		return getIntValue("PhysicalDiskNum");
	}

	public int getVolType() {
		return getIntValue("VolType");
	}

	public long getUId() {
		return getLongValue("UId");
	}

	public int getLdLvId() {
		return getIntValue("LdLvId");
	}

	public int getPartTag() {
		return getIntValue("PartTag");
	}
}
