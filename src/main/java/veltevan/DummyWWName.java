package veltevan;

/** GUI-side model of one host world-wide name entry (scaffold: members only). */
public class DummyWWName {

	public String wwname;

	public String hostid;
}
