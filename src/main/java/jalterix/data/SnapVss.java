package jalterix.data;

import jalterix.Agent;

/** One VSS snapshot reported by the host snapshot agent (scaffold). */
public class SnapVss extends EIObject {
	// Fields and constructor.
	public String exposeName;

	public SnapVss(byte[] source, Agent agent) {
	}

	// Fields of the record.
	public int getSnapshotID() {
		throw new UnsupportedOperationException("scaffold");
	}

	public long getCreateTimeStamp() {
		throw new UnsupportedOperationException("scaffold");
	}
}
