package veltevan;

/** GUI-side model of one SCSI id on a host channel and its LUN map (scaffold: members only). */
public class DummySCSIID {

	public static int lowlun;

	public static int maxlun;

	public int scsiid;

	public int channelId;

	public String nodeName;

	public String portName;

	public DummyLun[] dummylun;

	public DummySCSIID(DummyDevice device, int logicalChl, int id) {
		throw new UnsupportedOperationException("scaffold");
	}

	public void setIdentifier(String nodeName, String portName) {
		throw new UnsupportedOperationException("scaffold");
	}

	public DummyLun getLun(int lun) {
		throw new UnsupportedOperationException("scaffold");
	}

	public void addlun(int lun, DummyLD ld, int chl, int part, boolean extended) {
		throw new UnsupportedOperationException("scaffold");
	}

	public void addlun(int lun, DummyLV lv, int chl, int part, boolean extended) {
		throw new UnsupportedOperationException("scaffold");
	}

	public void addFilter(int lun, DummyLD ld, int chl, int part, DummyFilter filter) {
		throw new UnsupportedOperationException("scaffold");
	}

	public void addFilter(int lun, DummyLV lv, int chl, int part, DummyFilter filter) {
		throw new UnsupportedOperationException("scaffold");
	}
}
