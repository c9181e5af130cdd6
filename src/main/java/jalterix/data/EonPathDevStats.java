package jalterix.data;

import jalterix.Agent;

/** Statistics of one multipath (EonPath) device (scaffold). */
public class EonPathDevStats extends EIObject {
	// Constructor.
	public EonPathDevStats(byte[] source, Agent agent) {
	}

	// Fields of the record.
	public int getMemberDeviceCount() {
		throw new UnsupportedOperationException("scaffold");
	}
}
