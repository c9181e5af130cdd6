package veltevan;

import jalterix.Device;

import java.util.Vector;

/**
 * Controller settings shown on the controller parameter panel: name, unique id, cache policy,
 * SDRAM ECC, firmware version and the controller clock. They are read from the configuration
 * pages (1,8), (3,1) and (0,0) the device holds, so a page set is seen at once, and from the
 * controller time CtlrParameter reads (in demo mode, the local clock).
 */
public class ControllerParam {

	/* the name field of page (1,8) */
	static final String PAGE18_NAME = "ControllerName";

	Device device;

	/** quarter hours from GMT */
	int timeZone;

	/** controller time (ms since 1970) when it was last read, and the local time of that read */
	long ctlrTime;
	long readAt;

	public ControllerParam(Device device) {
		this.device = device;
	}

	/** Takes the controller time: element 0 seconds since 1970, element 1 the time zone. */
	void setTime(Vector time) {
		ctlrTime = ((Long) time.get(0)).longValue() * 1000;
		timeZone = ((Integer) time.get(1)).intValue();
		readAt = System.currentTimeMillis();
	}

	public String getControllerName() {
		return device.getPage18().getControllerName();
	}

	/** Length of the name field of page (1,8). */
	public int getNameMaxLength() {
		return device.getPage18().getKeyValue(PAGE18_NAME, 1);
	}

	/** Upper-case hex, "" when the controller has none. */
	public String getUniqueID() {
		return device.getPage18().getUniqueID();
	}

	public String getFwVersion() {
		return device.getFWVersion();
	}

	/** 1 when write-back caching is on (bit 0 of the page (3,1) mode). */
	public long getWriteBackStatus() {
		return getCacheMode() & 0x01;
	}

	/** 1 for sequential, 0 for random I/O optimization (bit 8 of the page (3,1) mode). */
	public long getCacheOptimization() {
		return (getCacheMode() & 0x100) >> 8;
	}

	/** 1 when SDRAM ECC is on (bit 12 of the page (0,0) mode). */
	public long getSdramEcc() {
		return (device.getPage00().getMode() & 0x1000) >> 12;
	}

	public int getTimeZone() {
		return timeZone;
	}

	/** A zone in quarter hours as text, e.g. 22 gives "+05:30" and -20 "-05:00". */
	public String getTimeZoneString(int timeZone) {
		char sign = (timeZone < 0) ? '-' : '+';
		int zone = Math.abs(timeZone);
		int hour = zone / 4;
		int min = (zone % 4) * 15;
		return sign + (hour < 10 ? "0" : "") + hour + ":" + (min < 10 ? "0" : "") + min;
	}

	/** The controller's current time in ms since 1970, running on from the last read. */
	public long getDateTime() {
		return ctlrTime + (System.currentTimeMillis() - readAt);
	}

	/**
	 * Offset in ms of the controller's time base (2000-01-01 GMT) from 1970: controller times in
	 * seconds plus this / 1000 give seconds since 1970.
	 */
	public long getCtlrTimeOffset() {
		return Device.BASETIME * 1000;
	}

	private long getCacheMode() {
		return device.getPage31().getMode();
	}
}
