package veltevan;

import jalterix.data.MediaScanScheduleDescriptor;

/**
 * GUI-side wrapper of the parameters of a scheduled media scan task: what it scans and at which
 * priority, as the text shown in the task list.
 */
public class DummyScheduleMediaScan {

	/* destination identifier types of a media scan */
	public static final int TARGET_DRIVE = 0;
	public static final int TARGET_LOGICAL_DRIVE = 17;
	public static final int TARGET_GLOBAL_SPARES = 18;
	public static final int TARGET_ASSIGNED_DRIVES = 25;
	public static final int TARGET_ELIGIBLE_DRIVES = 26;

	MainFrame parent;
	private MediaScanScheduleDescriptor realMediaScan;

	public DummyScheduleMediaScan(MainFrame mainFrame, MediaScanScheduleDescriptor descriptor) {
		parent = mainFrame;
		realMediaScan = descriptor;
	}

	/** For example "Media Scan, Logical drive 2A, Priority: Normal". */
	public String getDescription() {
		String str = parent.getProperty("MediaScan_Task");
		switch (realMediaScan.getDestinationIdentifierType()) {
			case TARGET_DRIVE:
				str += ", " + parent.getProperty("MediaScan_TargetDrive")
						.replaceAll("#CHL#", String.valueOf(realMediaScan.getLogicalChannelNumber()))
						.replaceAll("#ID#", String.valueOf(realMediaScan.getDriveId()))
						.replaceAll("#LUN#", String.valueOf(realMediaScan.getLun()));
				break;
			case TARGET_LOGICAL_DRIVE:
				// logical drive 0 stands for all logical drives
				if (realMediaScan.getLogicalDriveId() == 0)
					str += ", " + parent.getProperty("MediaScan_TargetAllLd");
				else
					str += ", " + parent.getProperty("MediaScan_TargetLd")
							.replaceAll("#ID#", Integer.toHexString(realMediaScan.getLogicalDriveId()).toUpperCase());
				break;
			case TARGET_GLOBAL_SPARES:
				str += ", " + parent.getProperty("MediaScan_TargetGlobalSpares");
				break;
			case TARGET_ASSIGNED_DRIVES:
				str += ", " + parent.getProperty("MediaScan_TargetAssignedDrives");
				break;
			case TARGET_ELIGIBLE_DRIVES:
				str += ", " + parent.getProperty("MediaScan_TargetEligibleDrives");
				break;
		}
		// priority bands 0-9, 10-39, 40-69 and 70-99
		int priority = realMediaScan.getPriority();
		String priorityKey = null;
		if (priority <= 9)
			priorityKey = "PriorityLow";
		else if (priority <= 39)
			priorityKey = "PriorityNormal";
		else if (priority <= 69)
			priorityKey = "PriorityImproved";
		else if (priority <= 99)
			priorityKey = "PriorityHigh";
		if (priorityKey != null)
			str += ", " + parent.getProperty("MediaScan_Priority") + ": " + parent.getProperty(priorityKey);
		return str;
	}

	/** The logical drive scanned, 0 for all logical drives, -1 when the scan is not of logical drives. */
	public int getLdId() {
		if (realMediaScan.getDestinationIdentifierType() == TARGET_LOGICAL_DRIVE)
			return realMediaScan.getLogicalDriveId();
		return -1;
	}
}
