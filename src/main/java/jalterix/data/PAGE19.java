package jalterix.data;

import jalterix.Device;

/** Controller configuration page (1,9): extended firmware version. */
public class PAGE19 extends EIObject {
	public PAGE19(byte[] source, Device device) {
		super(source, DataManager.PAGE19, "page19.def", device);
	}

	public PAGE19() {
		defFile = "page19.def";
		dataIndex = DataManager.PAGE19;
		initKeys();
	}

	/** The extended firmware version, without the internal build it comes from. */
	public String getExFwWithNoInter() {
		return getStringValue("ExtendedFirmwareVersion");
	}
}
