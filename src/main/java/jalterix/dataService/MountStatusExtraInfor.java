package jalterix.dataService;

import jalterix.Device;
import jalterix.data.EIObject;

/** Mount status extra information of a data-service object (scaffold). */
public class MountStatusExtraInfor extends EIObject {
	// Fields and constructor.
	public ConsistencyCheckExtraInfor checkExtraInfor;

	public MountStatusExtraInfor(byte[] source, Device device) {
	}

	// Fields of the record.
	public int getMountCompletionStatus() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getMountCompStatusCode() {
		throw new UnsupportedOperationException("scaffold");
	}

	public String getFailureEncounteredString() {
		throw new UnsupportedOperationException("scaffold");
	}

	public String getConsCheckResultString() {
		throw new UnsupportedOperationException("scaffold");
	}

	public String getDataSuspectedString() {
		throw new UnsupportedOperationException("scaffold");
	}
}
