package jalterix.data;

import jalterix.AgentException;
import jalterix.Device;
import jalterix.EIException;

import java.util.ArrayList;

/** One logical volume, a group of logical drives (scaffold). */
public class LogicalVolume extends EIObject {
	// Fields and constructor.
	public long[][] partitionData;

	public LogicalVolume(byte[] source, Device device) {
	}

	// Identity and state.
	public int getId() {
		return 0;
	}

	public String getIdString() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getIndex() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getStatus() {
		throw new UnsupportedOperationException("scaffold");
	}

	public long getState() {
		throw new UnsupportedOperationException("scaffold");
	}

	public long getSize() {
		return 0;
	}

	public long getUsedSize() throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getLvRaidLev() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getWritePolicy() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getAssignController() {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean isShutdown() {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean isFatalFail() {
		throw new UnsupportedOperationException("scaffold");
	}

	// Members and partitions.
	public LogicalDrive getLDMember(int ldId) {
		throw new UnsupportedOperationException("scaffold");
	}

	public ArrayList getLDskList() {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean isLdIncluded(int ldId) {
		throw new UnsupportedOperationException("scaffold");
	}

	public ArrayList getPartitionList() {
		throw new UnsupportedOperationException("scaffold");
	}

	public String getPartitionName(int index) {
		throw new UnsupportedOperationException("scaffold");
	}

	public int partTag2partIdx(int partitionTag) {
		throw new UnsupportedOperationException("scaffold");
	}

	// Operations.
	public void setWritePolicy(int policy) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void setAssignController(int controller) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void setPartition(ArrayList partitions) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void setLogicalVolumeExpand(long size, boolean online) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void MigrateLDs(int migrateType, int predictTime, ArrayList lds) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void setRegenerateParity(int mode) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void abortRegenerateParity() throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public int shutdownLogicalVolume() throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public int restartMe() throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}
}
