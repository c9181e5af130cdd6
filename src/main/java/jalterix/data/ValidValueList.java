package jalterix.data;

/** Valid values of one controller page parameter (scaffold). */
public class ValidValueList extends EIObject {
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

	public int getNumberOfValue() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int[] getValueList() {
		throw new UnsupportedOperationException("scaffold");
	}
}
