package jalterix.data;

import jalterix.Device;

import java.util.HashMap;

/** AV optimization descriptor (EI object type AV_OPTIMIZATION_DESCRIPTOR): the valid AV optimization options. */
public class AvOptDescriptor extends EIObject {
	/* layout cache key; EI type 0x17 moved out of the range the DataManager codes use */
	static final int DATA_INDEX = 0x400 | AV_OPTIMIZATION_DESCRIPTOR;

	/* bytes between two option entries */
	static final int ENTRY = 32;

	public AvOptDescriptor(byte[] source, Device device) {
		super(source, DATA_INDEX, "avOptDescriptor.def", device);
	}

	/** Option text by option key (Integer). */
	public HashMap getAvOpMap() {
		HashMap map = new HashMap();
		int n = getIntValue("NumberOfOptions");
		for (int i = 0; i < n; i++)
			map.put(Integer.valueOf(getIntValue("Option0Key", i * ENTRY)), getStringValue("Option0Name", i * ENTRY));
		return map;
	}
}
