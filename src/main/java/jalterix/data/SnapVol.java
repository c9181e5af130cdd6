package jalterix.data;

import jalterix.Agent;

/** One host volume reported by the host snapshot agent (scaffold). */
public class SnapVol extends EIObject {
	// Constructor.
	public SnapVol(byte[] source, Agent agent) {
	}

	// Fields of the record.
	public long getUId() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getVolType() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getPhysicalDiskNum() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getLdLvId() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getPartTag() {
		throw new UnsupportedOperationException("scaffold");
	}
}
