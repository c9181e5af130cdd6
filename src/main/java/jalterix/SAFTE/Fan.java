package jalterix.SAFTE;

/** SAF-TE fan element; LED elements use it too (scaffold). */
public class Fan extends SAFTEDevice {
	// Constructor.
	public Fan(SAFTEDevice device) {
		super(device.device, device.rawData, device.descriptor, device.safteUnit);
	}
}
