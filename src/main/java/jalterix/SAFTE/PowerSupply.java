package jalterix.SAFTE;

/** SAF-TE power supply element (scaffold). */
public class PowerSupply extends SAFTEDevice {
	// Constructor.
	public PowerSupply(SAFTEDevice device) {
		super(device.device, device.rawData, device.descriptor, device.safteUnit);
	}
}
