package jalterix.data;

import jalterix.Device;

/**
 * Valid values of one controller page parameter (EI object type VALID_VALUE_LIST): the values,
 * the base index of the first one and the default index; a page set writes an index.
 */
public class ValidValueList extends EIObject {
	/* layout cache key; EI type 0x16 moved out of the range the DataManager codes use */
	static final int DATA_INDEX = 0x400 | VALID_VALUE_LIST;

	public ValidValueList(byte[] source, Device device) {
		super(source, DATA_INDEX, "validValueList.def", device);
	}

	public int getBaseIndex() {
		return getIntValue("BaseIndex");
	}

	public int getDefaultIndex() {
		return getIntValue("DefaultIndex");
	}

	/** The value at the default index. */
	public int getDefaultValue() {
		int i = getDefaultIndex() - getBaseIndex();
		if (i < 0 || i >= getNumberOfValue())
			return 0;
		return getIntValue("Value0", 4 * i);
	}

	public int getNumberOfValue() {
		return getIntValue("NumberOfValue");
	}

	public int[] getValueList() {
		int[] v = new int[getNumberOfValue()];
		for (int i = 0; i < v.length; i++)
			v[i] = getIntValue("Value0", 4 * i);
		return v;
	}
}
