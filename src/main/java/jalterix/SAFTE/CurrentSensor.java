package jalterix.SAFTE;

/** SAF-TE current sensor element (scaffold). */
public class CurrentSensor extends SAFTEDevice {
	// Constructor.
	public CurrentSensor(SAFTEDevice device) {
		super(device.device, device.rawData, device.descriptor, device.safteUnit);
	}
}
