package jalterix.dataService;

import jalterix.Device;
import jalterix.data.EIObject;

/**
 * Consistency check extra information of a data-service object: the state of the operation
 * running on it (dsConsistencyCheckExtraInfor.def). Built by MountStatusExtraInfor.
 */
public class ConsistencyCheckExtraInfor extends EIObject {
	public ConsistencyCheckExtraInfor(byte[] source, Device device) {
		super(source, DATA_SERVICE_CONSISTENCY_CHECK_EXTRA_INFORMATION, "dsConsistencyCheckExtraInfor.def", device);
	}

	// Fields of the record.
	public byte[] getSCEI() {
		return getByteValue("SCEI");
	}

	/** The SCEI bytes in hex, first byte first. */
	public String getSCEIString() {
		byte[] b = getSCEI();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < b.length; i++) {
			sb.append(Integer.toHexString((b[i] & 0xF0) >> 4));
			sb.append(Integer.toHexString(b[i] & 0xF));
		}
		return sb.toString().toUpperCase();
	}
}
