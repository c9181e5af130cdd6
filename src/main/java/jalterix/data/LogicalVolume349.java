package jalterix.data;

import jalterix.Device;

/** Logical volume record in the layout of firmware 3.49 and later (scaffold). */
public class LogicalVolume349 extends LogicalVolume {
	// Constructor.
	public LogicalVolume349(byte[] source, Device device) {
		super(source, device);
	}
}
