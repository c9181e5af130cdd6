package jalterix.data;

import jalterix.Agent;

/**
 * A VSS snapshot made by the host snapshot agent (SnapshotCmd commands 80 and 83): 56 fixed
 * bytes, then ExposeNameLength bytes holding the name of the volume the snapshot is exposed as.
 */
public class SnapVss extends EIObject {
	/**
	 * Where the snapshot is exposed on the host, e.g. "E:\".
	 */
	public String exposeName;

	public SnapVss(byte[] source, Agent agent) {
		super(source, SNAP_SNAP, "snapVss.def", agent);
		int len = Math.min(getIntValue("ExposeNameLength"), source.length - 56);
		exposeName = getStringValue(56, Math.max(len, 0)).replace("\0", "");
	}

	/**
	 * The 16-byte snapshot id, as the delete command sends it back.
	 */
	public byte[] getSnapshotID() {
		return getByteValue("SnapshotID");
	}

	/**
	 * Creation time in milliseconds; the record holds seconds since 1970.
	 */
	public long getCreateTimeStamp() {
		return getLongValue("CreateTimeStamp") * 1000;
	}
}
