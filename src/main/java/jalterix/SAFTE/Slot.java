package jalterix.SAFTE;

/** SAF-TE drive slot element (scaffold). */
public class Slot extends SAFTEDevice {
	// Constructor.
	public Slot(SAFTEDevice device) {
		super(device.device, device.rawData, device.descriptor, device.safteUnit);
	}
}
