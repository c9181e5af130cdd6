package jalterix.dataService;

import jalterix.Device;
import jalterix.data.EIObject;

/**
 * Mount status extra information of a data-service object (pool, media extent, snapshot set or
 * volume set): how its last mount ended, and, when present, the consistency check extra
 * information that follows it (dsMountStatusExtraInfor.def).
 */
public class MountStatusExtraInfor extends EIObject {
	// Fields and constructor.
	public ConsistencyCheckExtraInfor checkExtraInfor;

	public MountStatusExtraInfor(byte[] source, Device device) {
		super(source, DATA_SERVICE_MOUNT_STATUS_EXTRA_INFORMATION, "dsMountStatusExtraInfor.def", device);
		int offset = getIntValue("CCEIO");
		int length = getIntValue("CCEIL");
		if (offset != 0 && length > 0 && offset + length <= source.length)
			checkExtraInfor = new ConsistencyCheckExtraInfor(getByteValue(offset, length), device);
	}

	// Fields of the record.
	public int getMountCompletionStatus() {
		return getIntValue("MountCompletionStatus");
	}

	public int getMountCompStatusCode() {
		return getIntValue("MountCompletionStatusCode");
	}

	public String getFailureEncounteredString() {
		return getIntValue("FailureEncountered") != 0 ? "Yes" : "No";
	}

	public String getConsCheckResultString() {
		switch (getIntValue("ConsistencyCheckResult")) {
		case 1:
			return "Consistent";
		case 2:
			return "Inconsistencies found";
		case 3:
			return "Inconsistencies recovered";
		}
		return "Not checked";
	}

	public String getDataSuspectedString() {
		return getIntValue("DataSuspected") != 0 ? "Yes" : "No";
	}
}
