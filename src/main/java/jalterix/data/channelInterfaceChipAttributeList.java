package jalterix.data;

import jalterix.Device;

import java.util.ArrayList;

import tool.Tool;

/**
 * The attribute strings of a channel's interface chip (chipAttributeList.def): a 4-byte header,
 * then each attribute as a label and a value, each a 1-byte length and its ASCII bytes.
 */
public class channelInterfaceChipAttributeList extends EIObject {
	public channelInterfaceChipAttributeList(byte[] source, Device device) {
		super(source, CHIP_ATTRIBUTE_LIST, "chipAttributeList.def", device);
	}

	// Fields of the record.
	/** One {label, value} String array per attribute. */
	public ArrayList getStringArrayList() {
		ArrayList list = new ArrayList();
		int count = getIntValue("AttributeCount");
		int end = 4 + getIntValue("ListLength");
		int at = 4;
		for (int i = 0; i < count && at < end; i++) {
			String[] pair = new String[2];
			for (int j = 0; j < 2; j++) {
				int len = Tool.getInt(source, at, 1);
				pair[j] = new String(Tool.getByte(source, at + 1, len)).trim();
				at += 1 + len;
			}
			list.add(pair);
		}
		return list;
	}
}
