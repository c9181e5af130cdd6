package jalterix.data;

import jalterix.Device;

/**
 * A logical drive in the record layout of firmware 3.47 and later (ld347.def): the 3.42 record
 * followed by an index, the Status word, the State bits (0x01 parity or rebuild, bits 0x0C the
 * init or expand kind, 0x10 adding, 0x20 migrating, 0x100000 paused) and the RAID variants.
 */
public class LogicalDrive347 extends LogicalDrive342 {
	public LogicalDrive347(byte[] source, Device device) {
		super(source, LOGICAL_DRIVE_347, "ld347.def", device);
	}

	/** Counts from 1. */
	public int getIndex() {
		return getIntValue("LogicalDriveIndex");
	}

	public int getStatus() {
		return getIntValue("Status");
	}

	public long getState() {
		return getLongValue("State");
	}

	public boolean isOffLine() {
		return (getStateConditions() & 0x02) != 0;
	}

	public boolean isIncomplete() {
		return (getStatus() & 0xFF) == INCOMPLETE;
	}

	public boolean isAddingDrive() {
		return (getState() & 0x10) != 0 && (getState() & 0x100000) == 0;
	}

	public boolean isMigrateDrive() {
		return (getState() & 0x20) != 0;
	}

	public boolean isAddDrivePause() {
		return (getState() & 0x100000) != 0 && (getState() & 0x10) != 0;
	}

	public boolean isMigrateDrivePause() {
		return (getState() & 0x100000) != 0 && (getState() & 0x20) != 0;
	}

	public boolean isInitOnline() {
		int s = getStatus() & 0xFF;
		return (s == INITIALIZING || s == GOOD) && ((getState() & 0x0C) >> 2) == 2;
	}

	public boolean isInitOffline() {
		return (getStatus() & 0xFF) == INITIALIZING && (getState() & 0x0C) == 0;
	}

	public boolean isGood() {
		return (getStatus() & 0xFF) == GOOD && (getState() & 0x0C) == 0;
	}

	public boolean isRebuild() {
		return (getStatus() & 0xFF) == DEGRADED && (getState() & 0x01) != 0;
	}

	public boolean isParity() {
		return (getStatus() & 0xFF) == GOOD && (getState() & 0x01) != 0;
	}

	public boolean isExpand() {
		return isExpandOnline() || isExpandOffline();
	}

	public boolean isExpandOnline() {
		return (getState() & 0x0C) == 0x0C;
	}

	public boolean isExpandOffline() {
		return (getState() & 0x0C) == 0x04;
	}

	public boolean isDrvDegraded() {
		return (getStatus() & 0xFF) == DEGRADED;
	}

	public boolean isDrvMissing() {
		return (getStatus() & 0xFF) == DRIVE_MISSING;
	}

	public boolean isAddDrive() {
		return (getState() & 0x10) != 0;
	}

	public boolean isFatalFail() {
		return (getStatus() & 0xFF) == DEAD;
	}

	int recordSize() {
		return getKeyValue("Reserved", 0) + getKeyValue("Reserved", 1);
	}
}
