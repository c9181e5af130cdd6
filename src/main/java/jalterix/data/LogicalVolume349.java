package jalterix.data;

import jalterix.Device;

/**
 * A logical volume in the record layout of firmware 3.49 and later (lv349.def): the 3.47 record
 * followed by an index and the volume's own Status and State, coded as in LogicalDrive347.
 */
public class LogicalVolume349 extends LogicalVolume {
	public LogicalVolume349(byte[] source, Device device) {
		super(source, LOGICAL_VOLUME_349, "lv349.def", device);
	}

	/** Counts from 1. */
	public int getIndex() {
		return getIntValue("LogicalVolumeIndex");
	}

	public int getStatus() {
		return getIntValue("Status");
	}

	public long getState() {
		return getLongValue("State");
	}

	public boolean isFatalFail() {
		return (getStatus() & 0xFF) == LogicalDrive.DEAD;
	}
}
