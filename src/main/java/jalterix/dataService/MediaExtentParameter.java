package jalterix.dataService;

import jalterix.Device;
import jalterix.data.EIObject;

/** Parameters of one media extent (scaffold). */
public class MediaExtentParameter extends EIObject {
	// Constructor.
	public MediaExtentParameter(byte[] source, Device device) {
	}
}
