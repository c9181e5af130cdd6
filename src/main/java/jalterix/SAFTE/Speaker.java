package jalterix.SAFTE;

/** SAF-TE speaker (alarm) element (scaffold). */
public class Speaker extends SAFTEDevice {
	// Constructor.
	public Speaker(SAFTEDevice device) {
		super(device.device, device.rawData, device.descriptor, device.safteUnit);
	}
}
