package jalterix.data;

import jalterix.Device;

/** Drive record in the layout of firmware 3.81 and later (scaffold). */
public class Disk381 extends Disk {
	// Constructor.
	public Disk381(byte[] source, Device device) {
		super(source, device);
	}
}
