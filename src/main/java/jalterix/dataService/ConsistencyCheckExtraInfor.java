package jalterix.dataService;

import jalterix.data.EIObject;

/** Consistency check extra information of a data-service object (scaffold). */
public class ConsistencyCheckExtraInfor extends EIObject {
	// Fields of the record.
	public byte[] getSCEI() {
		throw new UnsupportedOperationException("scaffold");
	}

	public String getSCEIString() {
		throw new UnsupportedOperationException("scaffold");
	}
}
