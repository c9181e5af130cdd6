package jalterix.data;

import jalterix.Agent;

/**
 * I/O statistics of one multipath device (Agent.EonPathGetStats): a 16-byte header, then one
 * 32-byte entry per member path.
 */
public class EonPathDevStats extends EIObject {

	public EonPathDevStats(byte[] source, Agent agent) {
		super(source, EONPATH_DEV_STATS, "eonPathDevStats.def", agent);
	}

	public int getMemberDeviceCount() {
		return getIntValue("MemberDeviceCount");
	}
}
