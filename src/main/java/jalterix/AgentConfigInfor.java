package jalterix;

/** Agent configuration record: event and polling settings, auto-report address, SNMP and SNTP settings (scaffold). */
public class AgentConfigInfor {
	// Fields and constructor.
	public byte[] autoIP;

	public int autoPort;

	public int pull;

	public int listenPort;

	public boolean ssl;

	public AgentConfigInfor(boolean hbaEvent, int pull, byte[] password, int scsiPeriod, int ldxPeriod) {
	}

	// SNMP and SNTP settings.
	public String getSNMPCommunity() {
		throw new UnsupportedOperationException("scaffold");
	}

	public String[] getSNTPIP() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getSNTPPollTime() {
		throw new UnsupportedOperationException("scaffold");
	}
}
