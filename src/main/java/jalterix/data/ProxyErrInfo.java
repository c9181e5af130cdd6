package jalterix.data;

import jalterix.Agent;

/**
 * Error counters of one device behind a proxy agent (Agent.getDeviceErrInfo, agent command
 * 0x58), addressed by channel, target and LUN.
 */
public class ProxyErrInfo extends EIObject {

	public ProxyErrInfo(byte[] source, Agent agent) {
		super(source, PROXY_ERR_INFO, "proxyErrInfo.def", agent);
	}
}
