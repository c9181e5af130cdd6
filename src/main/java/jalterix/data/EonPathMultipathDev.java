package jalterix.data;

import jalterix.Agent;

/**
 * A multipath device of the host multipath driver (Agent.EonPathGetMDs), one 96-byte entry;
 * index is its position in the driver's list.
 */
public class EonPathMultipathDev extends EIObject {
	public int index;

	public EonPathMultipathDev(byte[] source, Agent agent) {
		super(source, EONPATH_MD, "eonPathMultipathDev.def", agent);
	}
}
