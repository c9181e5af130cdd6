package veltevan;

/** GUI-side model of one host filter (extended LUN mapping) entry (scaffold: members only). */
public class DummyFilter {

	public int logicalDriveId;

	public int logicalVolumeId;

	public int partitionNo;

	public long snapshotLVolId;

	public long size;

	public String groupname;

	public String hostid;

	public String hostidmask;

	public int filtertype;

	public int accessmode;

	public int actualLun;

	public DummyFilter(int ldId, int lvId, int part, long snapshotLVolId, Long size, String groupname,
			String hostId, String idMask, int filterType, int accessMode, boolean readOnly) {
		throw new UnsupportedOperationException("scaffold");
	}

	public void setActualLun(int lun) {
		throw new UnsupportedOperationException("scaffold");
	}
}
