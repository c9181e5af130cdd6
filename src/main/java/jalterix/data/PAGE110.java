package jalterix.data;

import jalterix.Device;

/**
 * Controller configuration page (1,10): the licences installed (support level and days left of
 * each licence type) and the data-service limits.
 */
public class PAGE110 extends EIObject {
	public PAGE110(byte[] source, Device device) {
		super(source, DataManager.PAGE110, "page110.def", device);
	}

	public PAGE110() {
		defFile = "page110.def";
		dataIndex = DataManager.PAGE110;
		initKeys();
	}

	public boolean isNewLicenseType() {
		return (getIntValue("LicenseFlags") & 0x01) != 0;
	}

	/**
	 * Support level of a licence type, named as the field: e.g. "DataServicesSupportLevel",
	 * "RemoteReplicationSupport"; 0 = not licensed.
	 */
	public int getSupportLevel(String licenceType) {
		return getIntValue(licenceType);
	}

	/**
	 * Days left of a licence type (its support level field name or its short name, e.g.
	 * "VolumeCopySplitMirrorSupportLevel" or "Eonpath"): 0 never expires, 65533 expired but still
	 * allowed, 65534 expired, 65535 not available.
	 */
	public int getExpireDay(String licenceType) {
		String name = licenceType;
		if (name.endsWith("SupportLevel"))
			name = name.substring(0, name.length() - "SupportLevel".length());
		else if (name.endsWith("Support"))
			name = name.substring(0, name.length() - "Support".length());
		return getIntValue(name + "ExpireDay");
	}

	/** A limit, named as its field, e.g. "MaxBATPerBAS". */
	public int getLimit(String name) {
		return getIntValue(name);
	}
}
