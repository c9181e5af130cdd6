package jalterix.data;

import jalterix.AgentException;
import jalterix.Device;
import jalterix.EIException;

import java.util.ArrayList;
import java.util.Vector;

import tool.Tool;

/**
 * One logical volume, a group of logical drives, in the record layout of firmware 3.47
 * (lv347.def); the member drive IDs follow the record. Sizes are given in MB; partitionData and
 * partitionName are filled by Device.updatePartitionData as for LogicalDrive.
 */
public class LogicalVolume extends EIObject {
	// Fields and constructor.
	public long[][] partitionData;

	public String[] partitionName;

	public LogicalVolume(byte[] source, Device device) {
		this(source, LOGICAL_VOLUME_347, "lv347.def", device);
	}

	/** For the newer layouts, which extend this one. */
	protected LogicalVolume(byte[] source, int dataIndex, String defFile, Device device) {
		super(source, dataIndex, defFile, device);
		try {
			if (device != null)
				device.updatePartitionData(this, getId());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Identity and state.
	public int getId() {
		return getIntValue("LogicalVolumeID");
	}

	public String getIdString() {
		return Integer.toHexString(getId()).toUpperCase();
	}

	/** The 3.47 layout has no index. */
	public int getIndex() {
		return -1;
	}

	/**
	 * The 3.47 layout keeps no status of its own: the worst of the members', coded as
	 * LogicalDrive347 codes it (0 good, 3 degraded, 4 dead, 6 incomplete).
	 */
	public int getStatus() {
		int status = LogicalDrive.GOOD;
		ArrayList lds = getLDskList();
		for (int i = 0; i < lds.size(); i++) {
			LogicalDrive ld = (LogicalDrive) lds.get(i);
			if (ld.isFatalFail())
				return LogicalDrive.DEAD;
			if (ld.isIncomplete())
				status = LogicalDrive.INCOMPLETE;
			else if (ld.isDrvDegraded() && status == LogicalDrive.GOOD)
				status = LogicalDrive.DEGRADED;
		}
		return status;
	}

	/** The 3.47 layout keeps no state of its own: the members' state bits together. */
	public long getState() {
		long state = 0;
		ArrayList lds = getLDskList();
		for (int i = 0; i < lds.size(); i++)
			state |= ((LogicalDrive) lds.get(i)).getState();
		return state;
	}

	public long getSize() {
		return getLongValue("LogicalVolumeSize") >> 11;
	}

	/** The space the volume takes on each member drive, in MB, as the controller reports it now. */
	public long getUsedSize() throws AgentException, EIException {
		device.refreshEIObjectData(this);
		return getLongValue("UsedSizePerLogicalDrive") >> 11;
	}

	/** 0 or 2 striped, 1 concatenated, 3 mirrored. */
	public int getLvRaidLev() {
		return getIntValue("LogicalVolumeRAIDLevel");
	}

	public int getWritePolicy() {
		return getIntValue("WritePolicy");
	}

	public int getAssignController() {
		return getIntValue("AssignedController");
	}

	public boolean isShutdown() {
		return (getIntValue("StateConditions") & 0x01) != 0;
	}

	public boolean isFatalFail() {
		return getStatus() == LogicalDrive.DEAD;
	}

	// Members and partitions.
	/** The member logical drive with this ID, or null. */
	public LogicalDrive getLDMember(int ldId) {
		if (!isLdIncluded(ldId))
			return null;
		return device.getLDObject(ldId);
	}

	/** The member logical drives the device holds. */
	public ArrayList getLDskList() {
		ArrayList list = new ArrayList();
		int[] ids = getMemberIds();
		for (int i = 0; i < ids.length; i++) {
			LogicalDrive ld = device.getLDObject(ids[i]);
			if (ld != null)
				list.add(ld);
		}
		return list;
	}

	public boolean isLdIncluded(int ldId) {
		int[] ids = getMemberIds();
		for (int i = 0; i < ids.length; i++)
			if (ids[i] == ldId)
				return true;
		return false;
	}

	/** The member drive IDs listed after the record. */
	public int[] getMemberIds() {
		int count = getIntValue("MemberLogicalDriveCount");
		int offset = getIntValue("MemberListOffset");
		int[] ids = new int[count];
		for (int i = 0; i < count; i++)
			ids[i] = Tool.getInt(source, offset + 4 * i, 4);
		return ids;
	}

	/** One Vector of Longs per partition: start, size (MB) and tag. */
	public ArrayList getPartitionList() {
		ArrayList result = new ArrayList();
		if (partitionData == null) {
			try {
				device.updatePartitionData(this, getId());
			} catch (Exception e) {
				Tool.printDebugMsg("LogicalVolume getPartitionList update fail");
				e.printStackTrace();
				return result;
			}
		}
		for (int i = 0; i < partitionData.length; i++) {
			Vector one = new Vector();
			one.add(new Long(partitionData[i][0]));
			one.add(new Long(partitionData[i][1]));
			one.add(new Long(partitionData[i][2]));
			result.add(one);
		}
		return result;
	}

	public String getPartitionName(int index) {
		return partitionName[index];
	}

	/** The index of the partition with this tag, or -1. */
	public int partTag2partIdx(int partitionTag) {
		for (int i = 0; i < partitionData.length; i++)
			if ((int) partitionData[i][2] == partitionTag)
				return i;
		return -1;
	}

	// Operations.
	public void setWritePolicy(int policy) throws AgentException, EIException {
		update("WritePolicy", policy);
	}

	public void setAssignController(int controller) throws AgentException, EIException {
		update("AssignedController", controller);
	}

	/** Sets the partitions: a list of {start, size} Vectors of Longs in MB. */
	public void setPartition(ArrayList partitions) throws AgentException, EIException {
		device.setPartitionData(this, partitions);
	}

	/** Uses size MB more of each member drive. */
	public void setLogicalVolumeExpand(long size, boolean online) throws AgentException, EIException {
		byte[] args = new byte[12];
		Tool.setValue(args, size << 11, 0, 8);
		args[8] = (byte) (online ? 1 : 0);
		device.logicalDriveOperation(this, Device.OP_EXPAND, args);
	}

	/**
	 * Makes lds (LogicalDrive objects) the volume's members: drives not listed leave it, new
	 * ones join. migrateType and predictTime are passed on to the controller.
	 */
	public void MigrateLDs(int migrateType, int predictTime, ArrayList lds) throws AgentException, EIException {
		byte[] args = new byte[4 + 4 * lds.size()];
		args[0] = (byte) migrateType;
		args[1] = (byte) predictTime;
		Tool.setValue(args, lds.size(), 2, 2);
		for (int i = 0; i < lds.size(); i++)
			Tool.setValue(args, ((LogicalDrive) lds.get(i)).getId(), 4 + 4 * i, 4);
		device.logicalDriveOperation(this, Device.OP_MIGRATE, args);
	}

	public void setRegenerateParity(int mode) throws AgentException, EIException {
		device.logicalDriveOperation(this, Device.OP_PARITY, new byte[] { (byte) mode, (byte) (mode >> 8), 0, 0 });
	}

	public void abortRegenerateParity() throws AgentException, EIException {
		device.logicalDriveOperation(this, Device.OP_PARITY_ABORT, null);
	}

	/** Shuts the volume down; returns the EI status as LogicalDrive342.shutdownLogicalDrive does. */
	public int shutdownLogicalVolume() throws AgentException, EIException {
		return statusOf(Device.OP_SHUTDOWN);
	}

	public int restartMe() throws AgentException, EIException {
		return statusOf(Device.OP_RESTART);
	}

	/* sends the record with one 1-byte field changed */
	void update(String field, int value) throws AgentException, EIException {
		byte[] record = Tool.getByte(source, 0, Math.min(source.length, getIntValue("MemberListOffset")));
		Tool.setValue(record, value, getKeyValue(field, 0), getKeyValue(field, 1));
		device.logicalDriveOperation(this, Device.OP_UPDATE, record);
	}

	int statusOf(int op) throws AgentException, EIException {
		try {
			device.logicalDriveOperation(this, op, null);
			return 0;
		} catch (EIException e) {
			return e.status;
		}
	}
}
