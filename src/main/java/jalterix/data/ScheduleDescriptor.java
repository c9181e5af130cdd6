package jalterix.data;

import jalterix.Device;

/**
 * One scheduled task of the controller (EI object type SCHEDULE_DESCRIPTOR), laid out in
 * scheduleDescriptor.def: its identifier, mode, starting time, period, the task's name and its
 * parameters.
 */
public class ScheduleDescriptor extends EIObject {

	/** The task names the controller gives in IdentifierString. */
	public static final String MEDIA_SCAN = "MediaScan";

	public static final String POWER_SAVING = "PowerSaving";

	public ScheduleDescriptor(byte[] source, Device device) {
		super(source, SCHEDULE_DESCRIPTOR, "scheduleDescriptor.def", device);
	}

	protected ScheduleDescriptor(byte[] source, int dataIndex, String defFile, Device device) {
		super(source, dataIndex, defFile, device);
	}

	// Fields of the record.
	public int getIdentifier() {
		return getIntValue("Identifier");
	}

	public String getIdentifierString() {
		return getStringValue("IdentifierString");
	}

	public int getMode() {
		return getIntValue("Mode");
	}

	public long getStartingTime() {
		return getLongValue("StartingTime");
	}

	public int getPeriod() {
		return getIntValue("Period");
	}

	/**
	 * The task's parameters read with the layout of its kind: a MediaScanScheduleDescriptor for a
	 * media scan task, null for the others.
	 */
	public EIObject getParameterObj() {
		if (MEDIA_SCAN.equalsIgnoreCase(getIdentifierString()))
			return new MediaScanScheduleDescriptor(source, device);
		return null;
	}
}
