package jalterix.data;

/** One host LUN mapping entry (scaffold). */
public class lunObject extends EIObject {
	// Fields of the record.
	public int getChannelNum() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getLogicalVolumeId() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getPartitionNo() {
		throw new UnsupportedOperationException("scaffold");
	}
}
