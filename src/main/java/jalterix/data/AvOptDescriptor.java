package jalterix.data;

import jalterix.Device;

import java.util.HashMap;

import tool.Tool;

/**
 * The AV optimization options of a page field (avOptDescriptor.def): an 8-byte header, then
 * each option as its value, a 1-byte text length and the text.
 */
public class AvOptDescriptor extends EIObject {
	public AvOptDescriptor(byte[] source, Device device) {
		super(source, AV_OPTIMIZATION_DESCRIPTOR, "avOptDescriptor.def", device);
	}

	// Fields of the record.
	/** Each option value (Integer) to its text. */
	public HashMap getAvOpMap() {
		HashMap map = new HashMap();
		int at = 8;
		for (int i = 0; i < getIntValue("OptionCount"); i++) {
			int len = Tool.getInt(source, at + 1, 1);
			map.put(new Integer(Tool.getInt(source, at, 1)), new String(Tool.getByte(source, at + 2, len)));
			at += 2 + len;
		}
		return map;
	}
}
