package jalterix.data;

/** Controller configuration page (6,2): drive-side periods and SCSI settings (scaffold). */
public class PAGE62 extends EIObject {
	// Constructor.
	public PAGE62() {
	}

	// Fields.
	public long getMode() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getCurrentTimeDelayToAccess() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getDefaultDelayToAccess() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getMaxTimeDelayToAccess() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getMinTimeDelayToAccess() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getCurrentSCSICheckPeriod() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getCurrentSAFTEPollingPeriod() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getCurrentAutoDetectFailedDrivePeriod() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getCurrentSCSIIOTimeout() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getCurrentGlobalSCSITags() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getDefaultGlobalSCSITags() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getMaxGlobalSCSITags() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getMinGlobalSCSITags() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getCurrentDriveSpindownIdlePeriod() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getBadBlockReassignWarningThresholdIndex() {
		throw new UnsupportedOperationException("scaffold");
	}
}
