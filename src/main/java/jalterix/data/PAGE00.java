/*
 * Gives named access to controller configuration page (0,0), laid out by page00.def, reading each
 * value by field name through the EIObject getters. The firmware and boot record version strings
 * share one formatter that differs only in the field-name prefix.
 */
package jalterix.data;

import jalterix.Device;

/** Controller configuration page (0,0): controller information, versions and firmware features. */
public class PAGE00 extends EIObject {
	public PAGE00(byte[] source, Device device) {
		super(source, DataManager.PAGE00, "page00.def", device);
	}

	/**
	 * With no source bytes, only the layout file and index are set before initKeys is called.
	 */
	public PAGE00() {
		defFile = "page00.def";
		dataIndex = DataManager.PAGE00;
		initKeys();
	}

	public long getMode() {
		return getLongValue("ControllerModeFlags");
	}

	/** Major and minor version as one number, e.g. 386 for firmware 3.86. */
	public int getFWVersionNumber() {
		// For example, major 3 with minor 5 gives 305.
		return getIntValue("FirmwareMajorVersion") * 100 + getIntValue("FirmwareMinorVersion");
	}

	/** e.g. "3.86J.10" */
	public String getFWVersion() {
		return version("Firmware");
	}

	public String getBRVersion() {
		return version("BootRecord");
	}

	/**
	 * Zero-pads minor and build below 10: major 3, minor 5, engineering 0 and build 7 give
	 * "3.05.07". A nonzero engineering value is appended as its character.
	 */
	private String version(String part) {
		int minor = getIntValue(part + "MinorVersion");
		int build = getIntValue(part + "BuildNumber");
		int eng = getIntValue(part + "EngineeringVersion");
		return getIntValue(part + "MajorVersion") + "." + (minor < 10 ? "0" : "") + minor
				+ (eng == 0 ? "" : String.valueOf((char) eng)) + "." + (build < 10 ? "0" : "") + build;
	}

	public int getSerialNum() {
		return getIntValue("SerialNumber");
	}

	public int getCacheSize() {
		return getIntValue("CacheSize");
	}

	public int getMemoryType() {
		return getIntValue("MemoryType");
	}

	public int getBoardID() {
		return getIntValue("BoardID");
	}

	/** Quarter hours from GMT. */
	public int getTimeZone() {
		// The short cast makes a stored 0xFFFC read as -4, one hour behind GMT.
		return (short) getIntValue("TimeZone");
	}

	public long getFeatureFlags() {
		return getLongValue("FirmwareFeatureFlags");
	}

	/**
	 * Any single bit of flag being set is enough for true.
	 */
	public boolean hasFeature(long flag) {
		return (getFeatureFlags() & flag) != 0;
	}
}
