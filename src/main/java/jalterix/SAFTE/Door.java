package jalterix.SAFTE;

/** SAF-TE door lock element (scaffold). */
public class Door extends SAFTEDevice {
	// Constructor.
	public Door(SAFTEDevice device) {
		super(device.device, device.rawData, device.descriptor, device.safteUnit);
	}
}
