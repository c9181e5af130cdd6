package jalterix.data;

/** A SCSI ID set on a channel (scaffold). */
public class SCSIID {
	// Fields and constructor.
	public int scsiid;

	public SCSIID(int channel, int scsiid) {
	}
}
