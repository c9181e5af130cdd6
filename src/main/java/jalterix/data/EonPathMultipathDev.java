package jalterix.data;

import jalterix.Agent;

/** One multipath device of the multipath (EonPath) driver (scaffold). */
public class EonPathMultipathDev extends EIObject {
	// Fields and constructor.
	public int index;

	public EonPathMultipathDev(byte[] source, Agent agent) {
	}
}
