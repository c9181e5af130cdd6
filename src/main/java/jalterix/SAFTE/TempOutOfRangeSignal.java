package jalterix.SAFTE;

/** SAF-TE temperature out-of-range flag element; middle plane elements use it too (scaffold). */
public class TempOutOfRangeSignal extends SAFTEDevice {
	// Constructor.
	public TempOutOfRangeSignal(SAFTEDevice device) {
		super(device.device, device.rawData, device.descriptor, device.safteUnit);
	}
}
