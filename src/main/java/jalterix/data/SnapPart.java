package jalterix.data;

import jalterix.Agent;

/**
 * A partition of a host disk as the host snapshot agent lists it (SnapshotCmd command 3), one
 * 60-byte entry.
 */
public class SnapPart extends EIObject {

	public SnapPart(byte[] source, Agent agent) {
		super(source, SNAP_PART, "snapPart.def", agent);
	}
}
