package jalterix;

import jalterix.message.Message;

import java.net.Socket;

/** Transport of agent frames over one TCP connection to the agent (scaffold). */
public class IOService {
	// Timeouts.
	public static int Timeout;

	public static int NoTimeout;

	public static int DefaultManageTimeout;

	public static int RAIDWatchMiscTimeout;

	public static int SANWatchTimeout;

	public static int CentralManageTimeout;

	public static int EonPathTimeout;

	// State and constructors.
	public int funcCode;

	public IOService(Agent agent, String ip, int port) {
	}

	public IOService(Agent agent, String ip, int port, boolean blocking) {
	}

	public IOService(Agent agent, String ip, int port, boolean blocking, boolean enableEvent) {
	}

	// Sending and receiving.
	public Message sendAndReceive(byte[] frame) throws AgentException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void onlySend(byte[] frame) throws AgentException {
		throw new UnsupportedOperationException("scaffold");
	}

	public Socket getSockInfo() throws AgentException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void close() {
		throw new UnsupportedOperationException("scaffold");
	}
}
