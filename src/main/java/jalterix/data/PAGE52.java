package jalterix.data;

import jalterix.Device;

/** Controller configuration page (5,2): redundant controller settings and RCC channels. */
public class PAGE52 extends EIObject {
	public PAGE52(byte[] source, Device device) {
		super(source, DataManager.PAGE52, "page52.def", device);
	}

	public PAGE52() {
		defFile = "page52.def";
		dataIndex = DataManager.PAGE52;
		initKeys();
	}

	/** Bitmap of the physical channels that can carry RCC, one byte per 8 channels. */
	public byte[] getSupportRCC() {
		return getByteValue("RCCChannelBitmap");
	}

	/** Bitmap of the channel types that can carry RCC. */
	public int getRccBitmap() {
		return getIntValue("SupportedRCCTypes");
	}

	public int getNumOfRcc() {
		return getIntValue("NumberOfRCCChannels");
	}

	/** True when host IDs are assigned by controller role (primary/secondary), not by slot. */
	public boolean isAssignByCtlrRole() {
		return (getIntValue("RedundantModeFlags") & 0x01) != 0;
	}
}
