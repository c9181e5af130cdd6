package jalterix.dataService;

import jalterix.Device;
import jalterix.data.EIObject;

/**
 * Parameters of one exported media extent (capacity, block size, flags), as the media extent
 * access service returns them (meMediaExtentParameter.def).
 */
public class MediaExtentParameter extends EIObject {
	// Constructor.
	public MediaExtentParameter(byte[] source, Device device) {
		super(source, MEDIA_EXTENT_PARAMETER, "meMediaExtentParameter.def", device);
	}
}
