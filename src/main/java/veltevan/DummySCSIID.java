package veltevan;

/**
 * GUI-side model of one SCSI id a host channel presents, with its LUN table. DummyChannel keeps
 * them in its pscsiid and sscsiid maps; DummyDevice.initLun and initLun_1 fill the LUNs.
 */
public class DummySCSIID {

	/** Lowest and highest LUN number of a SCSI id on the current controller. */
	public static int lowlun = 0;

	public static int maxlun = 31;

	/** LUNs per SCSI id the table can hold (a SCSI id addresses at most 256 LUNs). */
	static final int LUN_TABLE_SIZE = 256;

	public int scsiid;

	public int channelId;		// logical channel number

	public String nodeName = "";

	public String portName = "";

	public DummyLun[] dummylun = new DummyLun[LUN_TABLE_SIZE];

	public DummySCSIID(DummyDevice device, int logicalChl, int id) {
		this.channelId = logicalChl;
		this.scsiid = id;
		for (int i = 0; i < dummylun.length; i++)
			dummylun[i] = new DummyLun(i);
	}

	public void setIdentifier(String nodeName, String portName) {
		this.nodeName = nodeName;
		this.portName = portName;
	}

	public DummyLun getLun(int lun) {
		return dummylun[lun];
	}

	/** Maps a partition of ld to lun and records the mapping in the LD. */
	public void addlun(int lun, DummyLD ld, int chl, int part, boolean extended) {
		DummyLun l = dummylun[lun];
		l.mapped = true;
		l.extended = extended;
		l.logicalDriveID = ld.getId();
		l.logicalVolumeID = 0;
		l.partitionno = part;
		l.size = partitionSize(ld.getPartition(), part);
		ld.setMap(part, chl, scsiid, lun);
	}

	public void addlun(int lun, DummyLV lv, int chl, int part, boolean extended) {
		DummyLun l = dummylun[lun];
		l.mapped = true;
		l.extended = extended;
		l.logicalDriveID = 0;
		l.logicalVolumeID = lv.getId();
		l.partitionno = part;
		l.size = partitionSize(lv.getPartition(), part);
		lv.setMap(part, chl, scsiid, lun);
	}

	/** Adds a host filter of a partition of ld to lun, which becomes an extended LUN. */
	public void addFilter(int lun, DummyLD ld, int chl, int part, DummyFilter filter) {
		DummyLun l = dummylun[lun];
		l.mapped = true;
		l.extended = true;
		l.logicalDriveID = ld.getId();
		l.partitionno = part;
		l.Filters.add(filter);
		ld.setMapFilter(part, chl, scsiid, lun);
	}

	public void addFilter(int lun, DummyLV lv, int chl, int part, DummyFilter filter) {
		DummyLun l = dummylun[lun];
		l.mapped = true;
		l.extended = true;
		l.logicalVolumeID = lv.getId();
		l.partitionno = part;
		l.Filters.add(filter);
		lv.setMapFilter(part, chl, scsiid, lun);
	}

	/** Size of partition part of a partition list, 0 when there is no such partition. */
	static long partitionSize(java.util.ArrayList partitions, int part) {
		if (part < 0 || part >= partitions.size())
			return 0;
		return ((Long) partitions.get(part)).longValue();
	}
}
