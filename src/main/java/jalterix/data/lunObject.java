package jalterix.data;

import jalterix.Device;

/**
 * One host LUN mapping (hostLunMap.def): a partition of a logical drive or volume presented on
 * a host channel's SCSI ID and LUN. The elements of DataManager.HOST_LUN_MAP.
 */
public class lunObject extends EIObject {
	public lunObject(byte[] source, Device device) {
		super(source, HOST_LUN_MAP, "hostLunMap.def", device);
	}

	// Fields of the record.
	public int getChannelNum() {
		return getIntValue("LogicalChannelNumber");
	}

	public int getLogicalVolumeId() {
		return getIntValue("LogicalVolumeID");
	}

	public int getPartitionNo() {
		return getIntValue("PartitionNumber");
	}
}
