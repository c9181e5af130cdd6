package veltevan;

/**
 * GUI-side model of one host filter entry of an extended LUN mapping: what it maps (LD or LV,
 * partition, or a snapshot image), the host it lets in or keeps out and how.
 */
public class DummyFilter {

	public int logicalDriveId;

	public int logicalVolumeId;

	public int partitionNo;

	public long snapshotLVolId;

	public long size;

	public String groupname;

	public String hostid;

	public String hostidmask;

	public int filtertype;		// 0 include, 1 exclude

	public int accessmode;		// 0 read/write, 1 read only

	public int actualLun;

	/** true for a read-only entry that opens the LUN to every host (no host id, group or mask). */
	boolean readOnly;

	public DummyFilter(int ldId, int lvId, int part, long snapshotLVolId, Long size, String groupname,
			String hostId, String idMask, int filterType, int accessMode, boolean readOnly) {
		this.logicalDriveId = ldId;
		this.logicalVolumeId = lvId;
		this.partitionNo = part;
		this.snapshotLVolId = snapshotLVolId;
		this.size = (size == null) ? 0 : size.longValue();
		this.groupname = groupname;
		this.hostid = hostId;
		this.hostidmask = idMask;
		this.filtertype = filterType;
		this.accessmode = accessMode;
		this.readOnly = readOnly;
	}

	public void setActualLun(int lun) {
		actualLun = lun;
	}
}
