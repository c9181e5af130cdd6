package jalterix.data;

import jalterix.Device;

import java.util.ArrayList;

/** Attribute list of a channel interface chip (scaffold). */
public class channelInterfaceChipAttributeList extends EIObject {
	// Constructor.
	public channelInterfaceChipAttributeList(byte[] source, Device device) {
	}

	// Fields of the record.
	public ArrayList getStringArrayList() {
		throw new UnsupportedOperationException("scaffold");
	}
}
