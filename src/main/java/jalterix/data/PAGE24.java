package jalterix.data;

import jalterix.Device;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;

/** Controller configuration page (2,4): network services, the SNMP community and SNTP servers. */
public class PAGE24 extends EIObject {
	/** SNTP server slots on the page; slot i is page-set field SNTP_FIELD + i. */
	public static final int SNTP_SLOTS = 4;

	public static final int SNMP_FIELD = 1, SNTP_FIELD = 2, SNTP_POLL_FIELD = 6;

	public PAGE24(byte[] source, Device device) {
		super(source, DataManager.PAGE24, "page24.def", device);
	}

	public PAGE24() {
		defFile = "page24.def";
		dataIndex = DataManager.PAGE24;
		initKeys();
	}

	public String getSNMPCommunity() {
		return getStringValue("SNMPCommunity");
	}

	/** The SNTP servers set, in slot order. */
	public String[] getSNTPIP() {
		ArrayList ips = new ArrayList();
		for (int i = 0; i < SNTP_SLOTS; i++) {
			byte[] a = getByteValue("SNTPServer" + (i + 1));
			if (a[0] == 0 && a[1] == 0 && a[2] == 0 && a[3] == 0)
				continue;
			try {
				ips.add(InetAddress.getByAddress(a).getHostAddress());
			} catch (UnknownHostException e) {
			}
		}
		return (String[]) ips.toArray(new String[ips.size()]);
	}

	/** The SNTP polling period; -1 when not set. */
	public int getSNTPPollTime() {
		return getIntValue("SNTPPollTime");
	}
}
