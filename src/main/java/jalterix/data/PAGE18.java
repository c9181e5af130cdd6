package jalterix.data;

import jalterix.Device;

/** Controller configuration page (1,8): controller name and unique id, model, vendor and logo. */
public class PAGE18 extends EIObject {
	public PAGE18(byte[] source, Device device) {
		super(source, DataManager.PAGE18, "page18.def", device);
	}

	public PAGE18() {
		defFile = "page18.def";
		dataIndex = DataManager.PAGE18;
		initKeys();
	}

	public String getModelName() {
		return getStringValue("ModelName");
	}

	public String getControllerName() {
		return getStringValue("ControllerName");
	}

	public String getVendorName() {
		return getStringValue("VendorName");
	}

	public String getLogoName() {
		return getStringValue("LogoName");
	}

	/** The unique id in hex, or "" when not defined (0). */
	public String getUniqueID() {
		long id = getLongValue("UniqueID");
		return id == 0 ? "" : Long.toHexString(id).toUpperCase();
	}
}
