package veltevan;

/** Rules that forbid logical-drive operations, held in DesktopFrame.chkLdOp (scaffold: members only). */
public class LdOperationCheck {

	public boolean notPermit(String operation, DummyLD ld) {
		throw new UnsupportedOperationException("scaffold");
	}
}
