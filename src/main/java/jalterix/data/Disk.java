package jalterix.data;

import jalterix.AgentException;
import jalterix.Device;
import jalterix.EIException;

import tool.Tool;

/**
 * One physical drive of the controller, in the layout of disk.def. Sizes are given in MB; the
 * operations are sent through the device.
 */
public class Disk extends EIObject {
	public Disk(byte[] source, Device device) {
		super(source, DISK, "disk.def", device);
	}

	// Identity and location.
	public int getLogicalChannelNumber() {
		return getIntValue("LogicalChannelNumber");
	}

	public int getPhysicalChannelNumber() {
		return getIntValue("PhysicalChannelNumber");
	}

	public int getScsiID() {
		return getIntValue("SCSIID");
	}

	public int getScsiLun() {
		return getIntValue("SCSILUN");
	}

	public int getSlotNumber() {
		return getIntValue("SlotNumber");
	}

	/**
	 * One row per path to the drive, {path status (0 good), physical channel}: the first path,
	 * then the alternate one when the drive has it.
	 */
	public int[][] getAltPathPhyChlNo() {
		if (getIntValue("AlternatePhysicalChannelNumber") == 0xFF)
			return new int[][] { { getIntValue("PathStatus"), getPhysicalChannelNumber() } };
		return new int[][] { { getIntValue("PathStatus"), getPhysicalChannelNumber() },
				{ getIntValue("AlternatePathStatus"), getIntValue("AlternatePhysicalChannelNumber") } };
	}

	/** The physical channel, followed by the alternate one when the drive has two paths ("2,3"). */
	public String getAltPhysicalChlString() {
		int[][] paths = getAltPathPhyChlNo();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < paths.length; i++) {
			if (i > 0)
				sb.append(",");
			sb.append(paths[i][1]);
		}
		return sb.toString();
	}

	public String getVendor() {
		return getStringValue("VendorProductID");
	}

	public String getSerialNumber() {
		return getStringValue("SerialNumber");
	}

	public String getFWString() {
		return getStringValue("RevisionLevel");
	}

	/** The transfer speed in MB per second, as "300 MB". */
	public String getSpeedString() {
		return getIntValue("TransferSpeed") + " MB";
	}

	// State and size.
	public int getDriveStatus() {
		return getIntValue("DriveStatus");
	}

	public String getDriveStatusString() {
		int status = getDriveStatus();
		switch (status) {
		case 0:
			return "New Drive";
		case 1:
			return isOffline() ? "Off-Line" : "On-Line";
		case 2:
			return "Used Drive";
		case 3:
			return "Local Spare";
		case 5:
			return "Rebuilding";
		case 6:
			return "Adding";
		case 7:
			return "Migrating";
		case 9:
			return getLogicalDriveID() == 1 ? "Enclosure Spare" : "Global Spare";
		case 0x0F:
			return "Not Ready";
		case 17:
			return "Cloning";
		case 18:
			return "Clone";
		case 19:
			return "Copying";
		case 0x19:
			return getIntValue("OperationMode") >= 20 ? "Read/Write Test" : "Formatting";
		case 63:
			return "Absent";
		default:
			return status > 0x13 ? "Failed" : "Unknown";
		}
	}

	public int getDriveState() {
		return getIntValue("DriveState");
	}

	public boolean isOffline() {
		return (getDriveState() & 0x80) != 0;
	}

	public int getLogicalDriveID() {
		return getIntValue("LogicalDriveID");
	}

	public String getLogicalDriveIdString() {
		return Integer.toHexString(getLogicalDriveID()).toUpperCase();
	}

	/** The space the drive offers, capacity less the reserved space, in MB. */
	public long getDiskSize() {
		return (getLongValue("DriveCapacity") - getLongValue("ReservedSpaceSize")) >> 11;
	}

	/** The whole capacity of the drive in MB. */
	public long getUnformattedCap() {
		return getLongValue("DriveCapacity") >> 11;
	}

	/** The space the controller reserved on the drive for its configuration, in MB. */
	public long getReservedSpaceSize() {
		return getLongValue("ReservedSpaceSize") >> 11;
	}

	public int getLdChannelNumOfCloned() {
		return getIntValue("ClonedLogicalChannelNumber");
	}

	public int getScsiIDOfCloned() {
		return getIntValue("ClonedSCSIID");
	}

	public int getScsiLunOfCloned() {
		return getIntValue("ClonedSCSILUN");
	}

	// Operations.
	public void setGlobalSpare() throws AgentException, EIException {
		setSpare(0, 0, 0);
	}

	public void setLocalSpareDrive(int ldId) throws AgentException, EIException {
		setSpare(ldId, 0, 0);
	}

	/** mode: 0x01 reserved, 0x02 enclosure spare; scope: the spare's reach (1 its enclosure). */
	public void setSpareDrive(int mode, int scope) throws AgentException, EIException {
		setSpare(0, mode, scope);
	}

	/* args of Device.OP_DISK_SPARE: the logical drive (0 global), mode, scope */
	private void setSpare(int ldId, int mode, int scope) throws AgentException, EIException {
		byte[] args = new byte[8];
		Tool.setValue(args, ldId, 0, 4);
		Tool.setValue(args, mode, 4, 1);
		Tool.setValue(args, scope, 5, 1);
		device.diskOperation(this, Device.OP_DISK_SPARE, args);
	}

	/** Starts a media scan; periodDays repeats it (0 once), operation is its mode. */
	public void setMediaScan(int periodDays, int operation) throws AgentException, EIException {
		device.diskOperation(this, Device.OP_DISK_MEDIA_SCAN, new byte[] { 1, (byte) operation, (byte) periodDays, 0 });
	}

	public void setMediaScanAbort() throws AgentException, EIException {
		device.diskOperation(this, Device.OP_DISK_MEDIA_SCAN, new byte[4]);
	}

	/**
	 * format is whether the drive holds reserved space now: true removes it, false writes it.
	 */
	public void setReservedSpace(boolean format) throws AgentException, EIException {
		device.diskOperation(this, Device.OP_DISK_RESERVED_SPACE, new byte[] { (byte) (format ? 0 : 1), 0, 0, 0 });
	}

	/** Copies the member drive at logicalChannel/scsiId/lun onto this drive, which then replaces it. */
	public void setCopyAndReplace(int logicalChannel, int scsiId, int lun) throws AgentException, EIException {
		device.diskOperation(this, Device.OP_DISK_COPY_REPLACE, new byte[] { 1, (byte) logicalChannel, (byte) scsiId, (byte) lun });
	}

	public void setCopyAndReplaceAbort(int logicalChannel, int scsiId, int lun) throws AgentException, EIException {
		device.diskOperation(this, Device.OP_DISK_COPY_REPLACE, new byte[] { 0, (byte) logicalChannel, (byte) scsiId, (byte) lun });
	}
}
