package jalterix.data;

/** Parameters of a scheduled media scan task (scaffold). */
public class MediaScanScheduleDescriptor extends ScheduleDescriptor {
	// Fields of the record.
	public int getDestinationIdentifierType() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getLogicalChannelNumber() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getDriveId() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getLun() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getLogicalDriveId() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getPriority() {
		throw new UnsupportedOperationException("scaffold");
	}
}
