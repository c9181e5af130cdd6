package jalterix.data;

import jalterix.Device;

/** Logical drive record in the layout of firmware 3.47 and later (scaffold). */
public class LogicalDrive347 extends LogicalDrive342 {
	// Constructor.
	public LogicalDrive347(byte[] source, Device device) {
		super(source, device);
	}
}
