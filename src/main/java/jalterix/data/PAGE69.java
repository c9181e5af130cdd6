package jalterix.data;

import jalterix.message.SetPageData;

import java.net.UnknownHostException;
import java.util.Vector;

/** Controller configuration page (6,9): network addresses (scaffold). */
public class PAGE69 extends EIObject {
	// Constructor.
	public PAGE69() {
	}

	// Fields and page-set builders.
	public int getMode() {
		throw new UnsupportedOperationException("scaffold");
	}

	public Vector getIPs(boolean ipv6) throws UnknownHostException {
		throw new UnsupportedOperationException("scaffold");
	}

	public SetPageData getAddIPPageData(boolean ipv6, String ip) throws UnknownHostException {
		throw new UnsupportedOperationException("scaffold");
	}

	public SetPageData getDelIPPageData(boolean ipv6, String ip) throws UnknownHostException {
		throw new UnsupportedOperationException("scaffold");
	}
}
