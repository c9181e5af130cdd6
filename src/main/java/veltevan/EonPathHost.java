package veltevan;

import java.util.Vector;

/**
 * Multipath (MPIO) host data of an EonPathMainFrame: the RAID controllers (jalterix.Device) the
 * host sees, in the order DummyDrive's device index counts them.
 */
public class EonPathHost {

	public Vector raid_devices = new Vector();
}
