package jalterix.data;

import jalterix.AgentException;
import jalterix.Device;
import jalterix.EIException;
import jalterix.dataService.MediaExtentId;

import java.util.ArrayList;
import java.util.Iterator;

import tool.Tool;

/**
 * A logical drive in the record layout of firmware 3.42 (ld342.def): status in the low 3 bits
 * of LogicalDriveStatus, background work in the LogicalDriveState bits. Sizes are given in MB;
 * the operations are sent through the device.
 */
public class LogicalDrive342 extends LogicalDrive {
	public LogicalDrive342(byte[] source, Device device) {
		this(source, LOGICAL_DRIVE_342, "ld342.def", device);
	}

	/** For the newer layouts, which extend this one. */
	protected LogicalDrive342(byte[] source, int dataIndex, String defFile, Device device) {
		super(source, dataIndex, defFile, device);
	}

	// LogicalDrive record accessors and operations.
	public void printAll() {
		for (int i = 0; i < keys.length; i++)
			Tool.printDebugMsg(keys[i] + " = " + getLongValue(keys[i]));
	}

	public int getLogicalDriveID() {
		return getIntValue("LogicalDriveID");
	}

	public int getId() {
		return getLogicalDriveID();
	}

	public String getIdString() {
		return Integer.toHexString(getId()).toUpperCase();
	}

	public int getLogicalVolumeID() {
		return getIntValue("LogicalVolumeID");
	}

	public String getLogicalDriveName() {
		return getStringValue("LogicalDriveName");
	}

	public void setLogicalDriveName(String name) throws AgentException, EIException {
		byte[] b = new byte[getMaxLogicalDriveName()];
		byte[] n = name.getBytes();
		System.arraycopy(n, 0, b, 0, Math.min(n.length, b.length));
		update("LogicalDriveName", b);
	}

	public int getLogicalDriveMode() {
		return getIntValue("LogicalDriveRAIDLevel");
	}

	public int getLogicalDriveStatus() {
		return getIntValue("LogicalDriveStatus");
	}

	public int getLogicalDriveState() {
		return getIntValue("LogicalDriveState");
	}

	/** The 3.42 layout has no index. */
	public int getIndex() {
		return -1;
	}

	public int getOnlineDriveCount() {
		return getIntValue("On-LineSCSIDriveCount");
	}

	public int getFailedDriveCount() {
		return getIntValue("FailedSCSIDriveCount");
	}

	public int getSpareDriveCount() {
		return getIntValue("SpareSCSIDriveCount");
	}

	public int getMaxLogicalDriveName() {
		return getKeyValue("LogicalDriveName", 1);
	}

	public int getStatus() {
		return getLogicalDriveStatus();
	}

	public int getFullStatus() {
		return getLogicalDriveStatus();
	}

	public long getState() {
		return getLogicalDriveState();
	}

	public int getWritePolicy() {
		return getIntValue("WritePolicy");
	}

	public void setWritePolicy(int mode) throws AgentException, EIException {
		update("WritePolicy", new byte[] { (byte) mode });
	}

	public int getAssignController() {
		return getIntValue("AssignedController");
	}

	public void setAssignController(int mode) throws AgentException, EIException {
		update("AssignedController", new byte[] { (byte) mode });
	}

	/**
	 * Shuts the drive down. Returns the EI status: 0 done, 3 already shut down, 1 or 2 while the
	 * controller is still busy with it, others a failure.
	 */
	public int shutdownLogicalDrive() throws AgentException, EIException {
		return statusOf(Device.OP_SHUTDOWN, null);
	}

	/** Starts a shut down drive again; the EI status as for shutdownLogicalDrive. */
	public int restartMe() throws AgentException, EIException {
		return statusOf(Device.OP_RESTART, null);
	}

	/** Clears the off-line or recoverable fatal state. */
	public void clearState() throws AgentException, EIException {
		device.logicalDriveOperation(this, Device.OP_LD_CLEAR_STATE, null);
	}

	/** The free space left on each member drive, in MB. */
	public long getExpandableSize() {
		return getLongValue("ExpandableSizePerDrive") >> 11;
	}

	/** Uses size MB more of each member drive, on-line or off-line. */
	public void setLogicalDriveExpand(long size, boolean online) throws AgentException, EIException {
		byte[] args = new byte[12];
		Tool.setValue(args, size << 11, 0, 8);
		args[8] = (byte) (online ? 1 : 0);
		device.logicalDriveOperation(this, Device.OP_EXPAND, args);
	}

	public void setLogicalDriveExpandAbort() throws AgentException, EIException {
		device.logicalDriveOperation(this, Device.OP_LD_EXPAND_ABORT, null);
	}

	public void setLogicalDriveRebuildAbort() throws AgentException, EIException {
		device.logicalDriveOperation(this, Device.OP_LD_REBUILD_ABORT, null);
	}

	/** Goes on with the paused adding of drives. */
	public void setRebuildAddConti() throws AgentException, EIException {
		device.logicalDriveOperation(this, Device.OP_LD_RESUME, null);
	}

	/** 0x01 shut down, 0x02 off-line, 0x04 deleted, 0x08 fatal but recoverable. */
	public int getStateConditions() {
		return getIntValue("StateConditions");
	}

	public boolean isOffLine() {
		return (getLogicalDriveStatus() & 0x80) != 0;
	}

	public boolean isDeleted() {
		return (getStateConditions() & 0x04) != 0;
	}

	public boolean isIncomplete() {
		return (getStatus() & 0x07) == INCOMPLETE;
	}

	public int getRaidLevel() {
		return getIntValue("LogicalDriveRAIDLevel") & 0x0F;
	}

	/** The size in MB. */
	public long getLogicalDriveSize() {
		return getNumberOfBlock() * getBlockSize() >> 20;
	}

	public long getBlockSize() {
		return getLongValue("BlockSize");
	}

	public long getNumberOfBlock() {
		return getLongValue("NumberOfBlocks");
	}

	/** The size in MB once a running expand or add completes. */
	public long getSizeToBeSize() {
		return getLongValue("SizeToBeNumberOfBlocks") * getBlockSize() >> 20;
	}

	public boolean isAddingDrive() {
		return (getState() & 0x04) != 0;
	}

	/* the 3.42 layout marks adding and migrating alike */
	public boolean isMigrateDrive() {
		return isAddDrive();
	}

	public boolean isAddDrivePause() {
		return (getState() & 0x40) != 0;
	}

	public boolean isMigrateDrivePause() {
		return isAddDrivePause();
	}

	public boolean isInitOnline() {
		return (getStatus() & 0x07) != INITIALIZING && (getState() & 0x02) != 0 && !isExpandOffline();
	}

	public boolean isInitOffline() {
		return (getStatus() & 0x07) == INITIALIZING;
	}

	/** Good, or off-line (the off-line bit alone counts as good in this layout). */
	public boolean isGood() {
		return ((getStatus() & 0x87) == 0 && (getState() & 0x47) == 0) || (getStatus() & 0x80) != 0;
	}

	public boolean isRebuild() {
		int s = getStatus() & 0x07;
		return s == REBUILDING || (s == DEGRADED && (getState() & 0x01) != 0);
	}

	/** Whether the drive has a local spare. */
	public boolean isSpareDrive() {
		return getSpareDriveCount() > 0;
	}

	public boolean isParity() {
		return (getStatus() & 0x07) == GOOD && (getState() & 0x01) != 0;
	}

	public boolean isExpand() {
		return isExpandOffline() || isExpandOnline() || (getStatus() == 0xFF && getState() == 0xFF);
	}

	/* the 3.42 layout has no on-line expand */
	public boolean isExpandOnline() {
		return false;
	}

	public boolean isExpandOffline() {
		return (getStatus() & 0x07) != INITIALIZING && (getState() & 0x02) != 0
				&& getLogicalDriveSize() < getSizeToBeSize();
	}

	public boolean isShutdown() {
		return (getStateConditions() & 0x01) != 0;
	}

	public boolean isDrvDegraded() {
		return (getStatus() & 0x07) == DEGRADED && (getState() & 0x01) == 0;
	}

	public boolean isDrvMissing() {
		return (getStatus() & 0x07) == DRIVE_MISSING;
	}

	public boolean isAddDrive() {
		return (getState() & 0x44) != 0;
	}

	/** Dead, but with its drives present, so clearState brings it back. */
	public boolean isPseudoFatal() {
		return isFatalFail() && (getStateConditions() & 0x08) != 0;
	}

	public boolean isFatalFail() {
		return (getStatus() & 0x07) == DEAD;
	}

	/** Whether a partition of the drive is given to a remote subsystem (has host information). */
	public boolean isAssignedRemote() {
		ArrayList list = device.dataManager.getEIObjects(DataManager.MEDIA_EXTENT_IDENTIFIER);
		for (int i = 0; i < list.size(); i++) {
			MediaExtentId me = (MediaExtentId) list.get(i);
			try {
				if (me.getLdLvId() == getId() && device.getMediaExtendedHostInfo(me).size() > 0)
					return true;
			} catch (Exception e) {
				Tool.printDebugMsg(e);
			}
		}
		return false;
	}

	/** Adds the drives as members; the drive grows when they are in. */
	public void AddDisks(ArrayList disks) throws AgentException, EIException {
		device.logicalDriveOperation(this, Device.OP_LD_ADD_DISKS, Device.memberList(disks, 0));
	}

	/**
	 * Whether an operation that the drive's own state decides may start: shutdown, restart,
	 * delete, clearState or createLV.
	 */
	public boolean canDoOp(String op) {
		if (op.equalsIgnoreCase("shutdown"))
			return !isShutdown() && !isDeleted() && (getStatus() & 0x07) != INITIALIZING;
		if (op.equalsIgnoreCase("restart"))
			return isShutdown() && !isFatalFail() && !isIncomplete();
		if (op.equalsIgnoreCase("delete"))
			return !isShutdown() && getLogicalVolumeID() == 0 && !isMapped();
		if (op.equalsIgnoreCase("clearState"))
			return isOffLine() || isPseudoFatal();
		if (op.equalsIgnoreCase("createLV"))
			return !isShutdown() && !isDeleted() && getLogicalVolumeID() == 0 && !isMapped()
					&& partitionData != null && partitionData.length == 1;
		return false;
	}

	/** Whether the running work named op may be aborted. */
	public boolean canAbortOp(String op) {
		if (op.equalsIgnoreCase("rebuild"))
			return isRebuild();
		if (op.equalsIgnoreCase("parity"))
			return isParity();
		if (op.equalsIgnoreCase("expand"))
			return isExpandOffline();
		if (op.equalsIgnoreCase("create") || op.equalsIgnoreCase("init"))
			return isInitOffline();
		return false;
	}

	/** Makes the drives local spares of this drive. */
	public void AddSpareDisks(ArrayList disks) throws AgentException, EIException {
		for (Iterator it = disks.iterator(); it.hasNext();)
			((Disk) it.next()).setLocalSpareDrive(getLogicalDriveID());
	}

	/** Starts a parity check; mode holds the check type (bits 0-2) and its options. */
	public void setRegenerateParity(int mode) throws AgentException, EIException {
		device.logicalDriveOperation(this, Device.OP_PARITY, new byte[] { (byte) mode, (byte) (mode >> 8), 0, 0 });
	}

	/** Rebuilds onto a spare drive. */
	public void setLogicalDriveRebuild() throws AgentException, EIException {
		device.logicalDriveOperation(this, Device.OP_LD_REBUILD, null);
	}

	public void abortRegenerateParity() throws AgentException, EIException {
		device.logicalDriveOperation(this, Device.OP_PARITY_ABORT, null);
	}

	/** The number of host LUN mappings and filters of each partition. */
	public int[] getMapCfg() {
		int[] cfg = new int[partitionData == null ? 0 : partitionData.length];
		ArrayList maps = device.dataManager.getEIObjects(DataManager.HOST_LUN_MAP);
		for (int i = 0; i < maps.size(); i++) {
			lunObject lun = (lunObject) maps.get(i);
			if (lun.getLogicalVolumeId() == getId() && lun.getPartitionNo() >= 0 && lun.getPartitionNo() < cfg.length)
				cfg[lun.getPartitionNo()]++;
		}
		ArrayList filters = device.dataManager.getEIObjects(DataManager.LUN_FILTER);
		for (int i = 0; i < filters.size(); i++) {
			filterObject f = (filterObject) filters.get(i);
			if (f.getLogicalVolumeId() == getId() && f.getPartitionNo() >= 0 && f.getPartitionNo() < cfg.length)
				cfg[f.getPartitionNo()]++;
		}
		return cfg;
	}

	/** Sets the partitions: a list of {start, size} Vectors of Longs in MB. */
	public void setPartition(ArrayList part) throws AgentException, EIException {
		device.setPartitionData(this, part);
	}

	public int getStripeIndex() {
		return getIntValue("StripeBlockSizeIndex");
	}

	public String toString() {
		return "LD " + getIdString();
	}

	/* sends the record with one field changed */
	void update(String field, byte[] value) throws AgentException, EIException {
		byte[] record = (byte[]) source.clone();
		System.arraycopy(value, 0, record, getKeyValue(field, 0), Math.min(value.length, getKeyValue(field, 1)));
		device.logicalDriveOperation(this, Device.OP_UPDATE, Tool.getByte(record, 0, Math.min(record.length, recordSize())));
	}

	/* the size of the fixed record of this layout */
	int recordSize() {
		return getKeyValue("StripeBlockSizeIndexBeforeMigration", 0) + 1;
	}

	/* runs an operation whose EI status is its result */
	int statusOf(int op, byte[] args) throws AgentException, EIException {
		try {
			device.logicalDriveOperation(this, op, args);
			return 0;
		} catch (EIException e) {
			return e.status;
		}
	}
}
