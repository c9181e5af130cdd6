package jalterix.data;

import jalterix.Agent;

/** Error information of a device reached through a proxy agent (scaffold). */
public class ProxyErrInfo extends EIObject {
	// Constructor.
	public ProxyErrInfo(byte[] source, Agent agent) {
	}
}
