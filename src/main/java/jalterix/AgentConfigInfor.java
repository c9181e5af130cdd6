package jalterix;

/**
 * The agent configuration: what Agent.getAgentConfig reads (event forwarding, pull and scan
 * periods, password), the auto-connect and listen settings CreateAgentCmd.saveConfigInfor
 * writes, and the controller's SNMP and SNTP settings, which Device sets in these fields when it
 * reads them (initSNMPConfig, initSNTPConfig).
 */
public class AgentConfigInfor {
	public boolean hbaEvent;
	public int pull;
	public byte[] pwd;
	public int scsiPeriod;
	public int ldxPeriod;

	/**
	 * Auto-connect address (4 bytes for IPv4, up to 16 from protocol 4 on) and port.
	 */
	public byte[] autoIP = new byte[4];
	public int autoPort;
	public int listenPort;
	public boolean ssl;

	public String snmpCommunity = "";
	public String[] sntpIP = new String[0];
	/**
	 * SNTP polling period; -1 when not set.
	 */
	public int sntpPollTime = -1;

	public AgentConfigInfor(boolean hbaEvent, int pull, byte[] pwd, int scsiPeriod, int ldxPeriod) {
		this.hbaEvent = hbaEvent;
		this.pull = pull;
		this.pwd = pwd;
		this.scsiPeriod = scsiPeriod;
		this.ldxPeriod = ldxPeriod;
	}

	public String getSNMPCommunity() {
		return snmpCommunity;
	}

	public String[] getSNTPIP() {
		return sntpIP;
	}

	public int getSNTPPollTime() {
		return sntpPollTime;
	}
}
