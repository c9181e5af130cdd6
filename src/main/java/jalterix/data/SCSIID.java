package jalterix.data;

/**
 * One host-side SCSI ID a controller presents on a channel; Channel keeps them by ID in its
 * primary and secondary ID maps.
 */
public class SCSIID {
	public int channel;
	public int scsiid;

	public SCSIID(int channel, int scsiid) {
		this.channel = channel;
		this.scsiid = scsiid;
	}
}
