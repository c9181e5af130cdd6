package jalterix.SAFTE;

/** SAF-TE UPS element (scaffold). */
public class UPS extends SAFTEDevice {
	// Constructor.
	public UPS(SAFTEDevice device) {
		super(device.device, device.rawData, device.descriptor, device.safteUnit);
	}
}
