package jalterix.data;

import jalterix.Agent;

/** One host partition reported by the host snapshot agent (scaffold). */
public class SnapPart extends EIObject {
	// Constructor.
	public SnapPart(byte[] source, Agent agent) {
	}
}
