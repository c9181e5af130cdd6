package tool;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.util.Collections;

/**
 * Helpers for reaching a controller by an IPv6 address.
 */
public class Ipv6Tool {

	/**
	 * Returns the form of ip that a connection to port accepts. A link-local address without a
	 * scope is tried on each network interface in turn, within timeout milliseconds each; the
	 * first scoped form that connects is returned, else ip as given.
	 */
	public static String getConnectIp(String ip, int port, int timeout) {
		try {
			InetAddress address = InetAddress.getByName(ip);
			if (!(address instanceof Inet6Address) || !address.isLinkLocalAddress()
					|| ((Inet6Address) address).getScopeId() != 0 || ip.indexOf('%') >= 0)
				return ip;
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				if (!ni.isUp())
					continue;
				Socket s = new Socket();
				try {
					Inet6Address scoped = Inet6Address.getByAddress(null, address.getAddress(), ni);
					s.connect(new InetSocketAddress(scoped, port), timeout);
					return ip + "%" + ni.getName();
				} catch (Exception e) {
				} finally {
					s.close();
				}
			}
		} catch (Exception e) {
			Tool.printDebugMsg("getConnectIp " + ip, e);
		}
		return ip;
	}
}
