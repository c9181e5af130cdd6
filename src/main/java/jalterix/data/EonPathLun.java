package jalterix.data;

import jalterix.Agent;

/**
 * A LUN path the host multipath driver sees (Agent.EonPathGetLuns), one 96-byte entry; index is
 * its position in the driver's list.
 */
public class EonPathLun extends EIObject {
	public int index;

	public EonPathLun(byte[] source, Agent agent) {
		super(source, EONPATH_LUN, "eonPathLun.def", agent);
	}

	public long getUniqueId() {
		return getLongValue("UniqueId");
	}
}
