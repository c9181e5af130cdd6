package jalterix.data;

import jalterix.Device;

import java.util.HashMap;

/**
 * Valid values of one host-side parameter of page (6,1) (EI object type HOST_SIDE_VALID_VALUE_LIST),
 * also read as peripheral device types or as cylinder/head/sector mappings
 * (cylinder | head<<16 | sector<<24).
 */
public class HostSideValidValueList extends EIObject {
	/* layout cache key; EI type 0x18 moved out of the range the DataManager codes use */
	static final int DATA_INDEX = 0x400 | HOST_SIDE_VALID_VALUE_LIST;

	public HostSideValidValueList(byte[] source, Device device) {
		super(source, DATA_INDEX, "hostSideValidValueList.def", device);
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
		if (i < 0 || i >= getNumberfValue())
			return 0;
		return getIntValue("Value0", 4 * i);
	}

	/** The default value as a peripheral device type, e.g. "0x1f". */
	public String getDefaultValueString() {
		return "0x" + Integer.toHexString(getDefaultValue());
	}

	public int getNumberfValue() {
		return getIntValue("NumberOfValue");
	}

	public int[] getValueList() {
		int[] v = new int[getNumberfValue()];
		for (int i = 0; i < v.length; i++)
			v[i] = getIntValue("Value0", 4 * i);
		return v;
	}

	/** The values as peripheral device types, e.g. "0x03". */
	public String[] getTypeValueList() {
		int[] v = getValueList();
		String[] s = new String[v.length];
		for (int i = 0; i < v.length; i++)
			s[i] = "0x" + (v[i] < 16 ? "0" : "") + Integer.toHexString(v[i]);
		return s;
	}

	public long[] getcylinderValueList() {
		long[] v = new long[getNumberfValue()];
		for (int i = 0; i < v.length; i++)
			v[i] = getLongValue("Value0", 4 * i);
		return v;
	}

	/**
	 * Cylinder, head and sector of each mapping as text ("0" = variable), keyed by the index the
	 * page keeps for it (base index + position).
	 */
	public HashMap<Integer, String[]> getvalueCountMap() {
		HashMap<Integer, String[]> map = new HashMap<Integer, String[]>();
		long[] v = getcylinderValueList();
		for (int i = 0; i < v.length; i++)
			map.put(Integer.valueOf(getBaseIndex() + i), new String[] { Long.toString(v[i] & 0xFFFF),
					Long.toString((v[i] >> 16) & 0xFF), Long.toString((v[i] >> 24) & 0xFF) });
		return map;
	}
}
