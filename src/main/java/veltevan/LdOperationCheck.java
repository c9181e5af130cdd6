package veltevan;

/**
 * Tells whether a logical-drive operation is refused now, held in DesktopFrame.chkLdOp. DummyLD
 * asks it for "rebuild", "add", "parity", "expand", "scan" and "spare"; the answer is the one of
 * the controller's own checker (Device.chkLdOp) for the drive's real object, so both give the
 * same rules. The demo controller has no real drives and refuses nothing.
 */
public class LdOperationCheck {

	public boolean notPermit(String operation, DummyLD ld) {
		if (ld.device.mainFrame.dummyMode)
			return false;
		return ld.device.realDevice.chkLdOp.notPermit(operation, ld.getRealLD());
	}
}
