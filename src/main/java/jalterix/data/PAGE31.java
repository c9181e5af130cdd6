package jalterix.data;

import jalterix.Device;

/** Controller configuration page (3,1): cache parameters (write policy, optimization, sync period). */
public class PAGE31 extends EIObject {
	public PAGE31(byte[] source, Device device) {
		super(source, DataManager.PAGE31, "page31.def", device);
	}

	public PAGE31() {
		defFile = "page31.def";
		dataIndex = DataManager.PAGE31;
		initKeys();
	}

	/** 0x01 write-back, 0x100 sequential optimization, bits 16-18 sync period index. */
	public long getMode() {
		return getLongValue("CacheModeFlags");
	}
}
