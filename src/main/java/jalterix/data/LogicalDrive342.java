package jalterix.data;

import jalterix.AgentException;
import jalterix.Device;
import jalterix.EIException;

import java.util.ArrayList;

/** Logical drive record in the layout of firmware 3.42 (scaffold). */
public class LogicalDrive342 extends LogicalDrive {
	// Constructor.
	public LogicalDrive342(byte[] source, Device device) {
		super(source, 0, null, device);
	}

	// LogicalDrive record accessors and operations.
	public void printAll() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getLogicalDriveID() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getId() {
		throw new UnsupportedOperationException("scaffold");
	}

	public String getIdString() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getLogicalVolumeID() {
		throw new UnsupportedOperationException("scaffold");
	}

	public String getLogicalDriveName() {
		throw new UnsupportedOperationException("scaffold");
	}

	public void setLogicalDriveName(String name) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getLogicalDriveMode() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getLogicalDriveStatus() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getLogicalDriveState() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getIndex() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getOnlineDriveCount() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getFailedDriveCount() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getSpareDriveCount() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getMaxLogicalDriveName() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getStatus() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getFullStatus() {
		throw new UnsupportedOperationException("scaffold");
	}

	public long getState() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getWritePolicy() {
		throw new UnsupportedOperationException("scaffold");
	}

	public void setWritePolicy(int mode) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getAssignController() {
		throw new UnsupportedOperationException("scaffold");
	}

	public void setAssignController(int mode) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public int shutdownLogicalDrive() throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public int restartMe() throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void clearState() throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public long getExpandableSize() {
		throw new UnsupportedOperationException("scaffold");
	}

	public void setLogicalDriveExpand(long size, boolean online) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void setLogicalDriveExpandAbort() throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void setLogicalDriveRebuildAbort() throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void setRebuildAddConti() throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getStateConditions() {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean isOffLine() {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean isDeleted() {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean isIncomplete() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getRaidLevel() {
		throw new UnsupportedOperationException("scaffold");
	}

	public long getLogicalDriveSize() {
		throw new UnsupportedOperationException("scaffold");
	}

	public long getBlockSize() {
		throw new UnsupportedOperationException("scaffold");
	}

	public long getNumberOfBlock() {
		throw new UnsupportedOperationException("scaffold");
	}

	public long getSizeToBeSize() {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean isAddingDrive() {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean isMigrateDrive() {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean isAddDrivePause() {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean isMigrateDrivePause() {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean isInitOnline() {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean isInitOffline() {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean isGood() {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean isRebuild() {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean isSpareDrive() {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean isParity() {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean isExpand() {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean isExpandOnline() {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean isExpandOffline() {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean isShutdown() {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean isDrvDegraded() {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean isDrvMissing() {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean isAddDrive() {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean isPseudoFatal() {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean isFatalFail() {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean isAssignedRemote() {
		throw new UnsupportedOperationException("scaffold");
	}

	public void AddDisks(ArrayList disks) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean canDoOp(String op) {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean canAbortOp(String op) {
		throw new UnsupportedOperationException("scaffold");
	}

	public void AddSpareDisks(ArrayList disks) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void setRegenerateParity(int mode) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void setLogicalDriveRebuild() throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void abortRegenerateParity() throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public int[] getMapCfg() {
		throw new UnsupportedOperationException("scaffold");
	}

	public void setPartition(ArrayList part) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getStripeIndex() {
		throw new UnsupportedOperationException("scaffold");
	}

	public String toString() {
		throw new UnsupportedOperationException("scaffold");
	}
}
