package jalterix.data;

import jalterix.Agent;

/** One LUN seen by the multipath (EonPath) driver (scaffold). */
public class EonPathLun extends EIObject {
	// Fields and constructor.
	public int index;

	public EonPathLun(byte[] source, Agent agent) {
	}

	// Fields of the record.
	public long getUniqueId() {
		throw new UnsupportedOperationException("scaffold");
	}
}
