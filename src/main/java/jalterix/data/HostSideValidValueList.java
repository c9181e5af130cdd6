package jalterix.data;

import jalterix.Device;

import java.util.HashMap;

import tool.Tool;

/**
 * The valid values of one host-side field of page 6/1 (hostSideValidValueList.def), laid out as
 * a ValidValueList. Peripheral device types are also given as hex text ("0X7F"), and a
 * cylinder/head/sector value holds the cylinders in bits 16-31, the heads in bits 8-15 and the
 * sectors in bits 0-7.
 */
public class HostSideValidValueList extends EIObject {
	public HostSideValidValueList(byte[] source, Device device) {
		super(source, HOST_SIDE_VALID_VALUE_LIST, "hostSideValidValueList.def", device);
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

	public String getDefaultValueString() {
		return hex(getDefaultValue());
	}

	public int getNumberfValue() {
		return getIntValue("NumberOfValue");
	}

	public int[] getValueList() {
		long[] values = getcylinderValueList();
		int[] list = new int[values.length];
		for (int i = 0; i < values.length; i++)
			list[i] = (int) values[i];
		return list;
	}

	/** The values as hex text, as peripheral device types are shown. */
	public String[] getTypeValueList() {
		int[] values = getValueList();
		String[] list = new String[values.length];
		for (int i = 0; i < values.length; i++)
			list[i] = hex(values[i]);
		return list;
	}

	public long[] getcylinderValueList() {
		long[] values = new long[getNumberfValue()];
		int size = getIntValue("ValueSize");
		for (int i = 0; i < values.length; i++)
			values[i] = Tool.getLong(source, 16 + i * size, size);
		return values;
	}

	/** Each value's index (base index + position) to its {cylinders, heads, sectors} texts. */
	public HashMap<Integer, String[]> getvalueCountMap() {
		HashMap<Integer, String[]> map = new HashMap<Integer, String[]>();
		long[] values = getcylinderValueList();
		for (int i = 0; i < values.length; i++)
			map.put(new Integer(getBaseIndex() + i), new String[] { String.valueOf((values[i] >> 16) & 0xFFFF),
					String.valueOf((values[i] >> 8) & 0xFF), String.valueOf(values[i] & 0xFF) });
		return map;
	}

	private static String hex(int value) {
		return "0X" + Integer.toHexString(value).toUpperCase();
	}
}
