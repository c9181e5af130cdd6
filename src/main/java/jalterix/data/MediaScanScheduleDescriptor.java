package jalterix.data;

import jalterix.Device;

/**
 * Parameters of a scheduled media scan task: the task's record read with
 * mediaScanScheduleDescriptor.def (EI object type SCHEDULE_DESCRIPTOR_MEDIA_SCAN).
 */
public class MediaScanScheduleDescriptor extends ScheduleDescriptor {

	public MediaScanScheduleDescriptor(byte[] source, Device device) {
		super(source, SCHEDULE_DESCRIPTOR_MEDIA_SCAN, "mediaScanScheduleDescriptor.def", device);
	}

	// Fields of the record.
	public int getDestinationIdentifierType() {
		return getIntValue("DestinationIdentifierType");
	}

	public int getLogicalChannelNumber() {
		return getIntValue("LogicalChannelNumber");
	}

	public int getDriveId() {
		return getIntValue("DriveId");
	}

	public int getLun() {
		return getIntValue("Lun");
	}

	public int getLogicalDriveId() {
		return getIntValue("LogicalDriveId");
	}

	public int getPriority() {
		return getIntValue("Priority");
	}
}
