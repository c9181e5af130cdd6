package jalterix.data;

import jalterix.Device;

/** Controller configuration page (4,1): disk array parameters (rebuild, write verify, timeouts). */
public class PAGE41 extends EIObject {
	public PAGE41(byte[] source, Device device) {
		super(source, DataManager.PAGE41, "page41.def", device);
	}

	public PAGE41() {
		defFile = "page41.def";
		dataIndex = DataManager.PAGE41;
		initKeys();
	}

	public int getCurrentRebuildPriIndex() {
		return getIntValue("CurrentRebuildPriorityIndex");
	}

	public int getDefaultRebuildPriIndex() {
		return getIntValue("DefaultRebuildPriorityIndex");
	}

	/** 0x01 normal writes, 0x02 initialization, 0x04 rebuild. */
	public int getWriteVeriMode() {
		return getIntValue("WriteVerifyModeFlags");
	}

	/** Index of valid value list (4,1,4); 0 disabled, -1 the default (0xFFFF on the page). */
	public int getMaximumDriveResponseTimeout() {
		int v = getIntValue("MaximumDriveResponseTimeout");
		return v == 0xFFFF ? -1 : v;
	}

	/** The option key of AV optimization descriptor (4,1,5). */
	public int getAVOptimizationValidOptionDescList() {
		return getIntValue("AVOptimizationOption");
	}
}
