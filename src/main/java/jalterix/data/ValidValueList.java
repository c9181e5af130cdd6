package jalterix.data;

import jalterix.Device;

import tool.Tool;

/**
 * The valid values of one field of a controller page (validValueList.def): a 16-byte header
 * (page, field, base and default index, default value, count and size of the values), then the
 * values. A page stores a value's index, BaseIndex being the index of the first value.
 */
public class ValidValueList extends EIObject {
	public ValidValueList(byte[] source, Device device) {
		super(source, VALID_VALUE_LIST, "validValueList.def", device);
	}

	// Fields of the record.
	public int getBaseIndex() {
		return getIntValue("BaseIndex");
	}

	public int getDefaultIndex() {
		return getIntValue("DefaultIndex");
	}

	public int getDefaultValue() {
		return getIntValue("DefaultValue");
	}

	public int getNumberOfValue() {
		return getIntValue("NumberOfValue");
	}

	public int[] getValueList() {
		int[] values = new int[getNumberOfValue()];
		int size = getIntValue("ValueSize");
		for (int i = 0; i < values.length; i++)
			values[i] = Tool.getInt(source, 16 + i * size, size);
		return values;
	}
}
