package jalterix.data;

import jalterix.Device;
import jalterix.message.SetPageData;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Vector;

/** Controller configuration page (6,9): iSCSI settings (CHAP, jumbo frames) and the iSNS servers. */
public class PAGE69 extends EIObject {
	/** iSNS server slots on the page; slot i is page-set field ISNS_FIELD + i. */
	static final int ISNS_SLOTS = 4;

	static final int ISNS_FIELD = 2;

	public PAGE69(byte[] source, Device device) {
		super(source, DataManager.PAGE69, "page69.def", device);
	}

	public PAGE69() {
		defFile = "page69.def";
		dataIndex = DataManager.PAGE69;
		initKeys();
	}

	/** 0x01 login authentication with CHAP, 0x02 jumbo frames. */
	public int getMode() {
		return getIntValue("ModeFlags");
	}

	/**
	 * The iSNS server addresses: the IPv4 ones, and with ipv6 the IPv6 ones too, in slot order.
	 */
	public Vector getIPs(boolean ipv6) throws UnknownHostException {
		Vector v = new Vector();
		for (int i = 0; i < ISNS_SLOTS; i++) {
			String ip = slot(i);
			if (ip.length() == 0)
				continue;
			if (ipv6 || InetAddress.getByName(ip) instanceof Inet4Address)
				v.add(ip);
		}
		return v;
	}

	/** The page set that puts ip into the first free iSNS slot (no block when none is free). */
	public SetPageData getAddIPPageData(boolean ipv6, String ip) throws UnknownHostException {
		SetPageData set = newSet();
		String text = address(ipv6, ip);
		for (int i = 0; i < ISNS_SLOTS; i++)
			if (slot(i).length() == 0) {
				set.addDataBlock(ISNS_FIELD + i, 0, text);
				break;
			}
		return set;
	}

	/** The page set that clears the slot holding ip. */
	public SetPageData getDelIPPageData(boolean ipv6, String ip) throws UnknownHostException {
		SetPageData set = newSet();
		InetAddress a = InetAddress.getByName(address(ipv6, ip));
		for (int i = 0; i < ISNS_SLOTS; i++)
			if (slot(i).length() != 0 && InetAddress.getByName(slot(i)).equals(a))
				set.addDataBlock(ISNS_FIELD + i, 0, "");
		return set;
	}

	private String slot(int i) {
		return getStringValue("ISNSServer" + (i + 1)).trim();
	}

	private SetPageData newSet() {
		SetPageData set = new SetPageData();
		set.setPageNumber(6, 9);
		return set;
	}

	/* the address text as the page keeps it; an address of the wrong family throws */
	private static String address(boolean ipv6, String ip) throws UnknownHostException {
		InetAddress a = InetAddress.getByName(ip);
		if (ipv6 == (a instanceof Inet4Address))
			throw new UnknownHostException(ip);
		return a.getHostAddress();
	}
}
