package veltevan;

import java.util.ArrayList;

/** GUI-side model of one LUN of a DummySCSIID: what is mapped there and its filters (scaffold: members only). */
public class DummyLun {

	public int lunno;

	public boolean mapped;

	public boolean extended;

	public int logicalDriveID;

	public int logicalVolumeID;

	public int partitionno;

	public long size;

	public ArrayList Filters;

	public boolean isReadOnlyMode() {
		throw new UnsupportedOperationException("scaffold");
	}
}
