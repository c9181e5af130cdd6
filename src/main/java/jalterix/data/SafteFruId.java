package jalterix.data;

import jalterix.Device;

/**
 * The FRU identification record of a SAF-TE element (SAFTEDevice.safteFruId), kept as the raw
 * bytes the controller returned.
 */
public class SafteFruId extends EIObject {

	public SafteFruId(byte[] source, Device device) {
		super();
		this.source = source;
		this.dataIndex = SAFTE_FRU_ID;
		this.device = device;
	}
}
