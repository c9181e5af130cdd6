package veltevan;

import java.util.ArrayList;

/**
 * GUI-side model of one LUN of a DummySCSIID: whether something is mapped there, the LD or LV
 * partition of a plain mapping, or the host filters (DummyFilter) of an extended one.
 */
public class DummyLun {

	public int lunno;

	public boolean mapped;

	public boolean extended;

	public int logicalDriveID;

	public int logicalVolumeID;

	public int partitionno;

	public long size;

	public ArrayList Filters = new ArrayList();

	public DummyLun(int lunno) {
		this.lunno = lunno;
	}

	/** An extended LUN whose filters all open it to every host, read only. */
	public boolean isReadOnlyMode() {
		if (!extended || Filters.size() == 0)
			return false;
		for (int i = 0; i < Filters.size(); i++) {
			if (!((DummyFilter) Filters.get(i)).readOnly)
				return false;
		}
		return true;
	}

	/** Back to an unmapped LUN. */
	void clear() {
		mapped = false;
		extended = false;
		logicalDriveID = 0;
		logicalVolumeID = 0;
		partitionno = 0;
		size = 0;
		Filters.clear();
	}
}
