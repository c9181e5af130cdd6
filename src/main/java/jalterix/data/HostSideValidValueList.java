package jalterix.data;

import java.util.HashMap;

/** Valid values of one host-side parameter (scaffold). */
public class HostSideValidValueList extends EIObject {
	// Fields of the record.
	public int getBaseIndex() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getDefaultIndex() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getDefaultValue() {
		throw new UnsupportedOperationException("scaffold");
	}

	public String getDefaultValueString() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getNumberfValue() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int[] getValueList() {
		throw new UnsupportedOperationException("scaffold");
	}

	public String[] getTypeValueList() {
		throw new UnsupportedOperationException("scaffold");
	}

	public long[] getcylinderValueList() {
		throw new UnsupportedOperationException("scaffold");
	}

	public HashMap<Integer, String[]> getvalueCountMap() {
		throw new UnsupportedOperationException("scaffold");
	}
}
