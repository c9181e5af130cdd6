package jalterix.data;

import jalterix.AgentException;
import jalterix.Device;
import jalterix.EIException;

/** One physical drive of the controller (scaffold). */
public class Disk extends EIObject {
	// Constructor.
	public Disk(byte[] source, Device device) {
	}

	// Identity and location.
	public int getLogicalChannelNumber() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getPhysicalChannelNumber() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getScsiID() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getScsiLun() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getSlotNumber() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int[][] getAltPathPhyChlNo() {
		throw new UnsupportedOperationException("scaffold");
	}

	public String getAltPhysicalChlString() {
		throw new UnsupportedOperationException("scaffold");
	}

	public String getVendor() {
		throw new UnsupportedOperationException("scaffold");
	}

	public String getSerialNumber() {
		throw new UnsupportedOperationException("scaffold");
	}

	public String getFWString() {
		throw new UnsupportedOperationException("scaffold");
	}

	public String getSpeedString() {
		throw new UnsupportedOperationException("scaffold");
	}

	// State and size.
	public int getDriveStatus() {
		throw new UnsupportedOperationException("scaffold");
	}

	public String getDriveStatusString() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getDriveState() {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean isOffline() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getLogicalDriveID() {
		throw new UnsupportedOperationException("scaffold");
	}

	public String getLogicalDriveIdString() {
		throw new UnsupportedOperationException("scaffold");
	}

	public long getDiskSize() {
		throw new UnsupportedOperationException("scaffold");
	}

	public long getUnformattedCap() {
		throw new UnsupportedOperationException("scaffold");
	}

	public long getReservedSpaceSize() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getLdChannelNumOfCloned() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getScsiIDOfCloned() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getScsiLunOfCloned() {
		throw new UnsupportedOperationException("scaffold");
	}

	// Operations.
	public void setGlobalSpare() throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void setLocalSpareDrive(int ldId) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void setSpareDrive(int mode, int scope) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void setMediaScan(int periodDays, int operation) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void setMediaScanAbort() throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void setReservedSpace(boolean format) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void setCopyAndReplace(int logicalChannel, int scsiId, int lun) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void setCopyAndReplaceAbort(int logicalChannel, int scsiId, int lun) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}
}
