package veltevan;

import java.util.Vector;

/** Multipath host data of an EonPathMainFrame: the RAID devices it sees (scaffold: members only). */
public class EonPathHost {

	public Vector raid_devices;
}
