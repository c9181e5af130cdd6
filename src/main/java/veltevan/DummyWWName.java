package veltevan;

/** GUI-side model of one host world-wide name entry: its alias name and the host id. */
public class DummyWWName {

	public String wwname;

	public String hostid;

	public DummyWWName(String wwname, String hostid) {
		this.wwname = wwname;
		this.hostid = hostid;
	}
}
