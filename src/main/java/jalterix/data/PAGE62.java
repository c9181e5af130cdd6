/*
 * Gives named access to controller configuration page (6,2), laid out by page62.def. Each getter
 * returns one field as stored, with no unit conversion. Access delay and global SCSI tags each
 * come as current, default, maximum and minimum fields.
 */
package jalterix.data;

import jalterix.Device;

/** Controller configuration page (6,2): drive-side parameters (periods, timeouts, SCSI tags). */
public class PAGE62 extends EIObject {
	public PAGE62(byte[] source, Device device) {
		super(source, DataManager.PAGE62, "page62.def", device);
	}

	/**
	 * With no source bytes, only the layout file and index are set before initKeys is called.
	 */
	public PAGE62() {
		defFile = "page62.def";
		dataIndex = DataManager.PAGE62;
		initKeys();
	}

	public long getMode() {
		return getLongValue("ModeFlags");
	}

	/** In units of 5 seconds. */
	public int getCurrentTimeDelayToAccess() {
		// A stored 6 means 30 seconds.
		return getIntValue("CurrentTimeDelayToAccess");
	}

	public int getDefaultDelayToAccess() {
		return getIntValue("DefaultTimeDelayToAccess");
	}

	public int getMaxTimeDelayToAccess() {
		return getIntValue("MaximumTimeDelayToAccess");
	}

	public int getMinTimeDelayToAccess() {
		return getIntValue("MinimumTimeDelayToAccess");
	}

	/** In hundredths of seconds; 0 disabled. */
	public int getCurrentSCSICheckPeriod() {
		// For example, 150 means 1.5 seconds.
		return getIntValue("CurrentSCSICheckPeriod");
	}

	public int getCurrentSAFTEPollingPeriod() {
		return getIntValue("CurrentSAFTEPollingPeriod");
	}

	public int getCurrentAutoDetectFailedDrivePeriod() {
		return getIntValue("CurrentAutoDetectFailedDrivePeriod");
	}

	public int getCurrentSCSIIOTimeout() {
		return getIntValue("CurrentSCSIIOTimeout");
	}

	/** Index n = 1<<(n-1) tags; 0 disabled. */
	public int getCurrentGlobalSCSITags() {
		// For example, index 4 means 1<<3 = 8 tags.
		return getIntValue("CurrentGlobalSCSITags");
	}

	public int getDefaultGlobalSCSITags() {
		return getIntValue("DefaultGlobalSCSITags");
	}

	public int getMaxGlobalSCSITags() {
		return getIntValue("MaximumGlobalSCSITags");
	}

	public int getMinGlobalSCSITags() {
		return getIntValue("MinimumGlobalSCSITags");
	}

	/** In quarter seconds; 0 disabled. */
	public int getCurrentDriveSpindownIdlePeriod() {
		// For example, 240 means 60 seconds.
		return getIntValue("CurrentDriveSpindownIdlePeriod");
	}

	public int getBadBlockReassignWarningThresholdIndex() {
		return getIntValue("BadBlockReassignWarningThresholdIndex");
	}
}
