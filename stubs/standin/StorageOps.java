/*
 * Part of the controller stand-in (a stand-in for the storage controller). Performs the EI
 * operations on drives, logical drives and volumes, partitions, channels, the host LUN map and
 * its filters, WWN name labels, iSCSI initiators and alias groups on the controller's state, and
 * sends the data update notifications (114) that follow. The op codes are those of
 * jalterix.Device. Sizes are counted in 512-byte blocks. Background work (initialisation,
 * rebuild, expand, ...) starts and stays running: nothing here completes it.
 */
package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class StorageOps implements Ei.Handler {

	static final int CHANNEL = StorageObjects.CHANNEL, DISK = StorageObjects.DISK, LD = StorageObjects.LD347,
			LV = StorageObjects.LV349, PARTITION = StorageObjects.PARTITION, HOST_LUN_MAP = StorageObjects.HOST_LUN_MAP,
			LUN_FILTER = StorageObjects.LUN_FILTER, WWN = StorageObjects.WWN, ISCSI_IQN = StorageObjects.ISCSI_IQN,
			ALIAS_GROUP = StorageObjects.ALIAS_GROUP;

	/* logical drive and volume operations (Device.OP_LD_*, OP_SHUTDOWN, ...) */
	static final int LD_ABORT_INIT = 4, LD_UNDELETE = 5, LD_CLEAR_STATE = 6, SHUTDOWN = 7, RESTART = 8, EXPAND = 9,
			LD_EXPAND_ABORT = 10, LD_REBUILD = 11, LD_REBUILD_ABORT = 12, LD_RESUME = 13, LD_ADD_DISKS = 14,
			PARITY = 15, PARITY_ABORT = 16, MIGRATE = 17;

	/* drive operations (Device.OP_DISK_*) */
	static final int DISK_SCSI = 4, DISK_SPARE = 5, DISK_MEDIA_SCAN = 6, DISK_RESERVED_SPACE = 7, DISK_COPY_REPLACE = 8;

	/* channel operations (Device.OP_CH_*) and the one operation of the other types */
	static final int CH_SET_IDS = 4, CH_SET_PARAMETER = 5, LUN_DELETE = 4, ISCSI_SET = 4, ALIAS_GROUP_SET = 4,
			PARTITION_SET = 4;

	/* EI status of an operation on an object in a state that refuses it, and of a drive already in the asked state */
	static final int BUSY = 0x11, ALREADY = 3;

	/* reserved space of a formatted drive: 256 MB */
	static final long RESERVED = 256L << 11;

	public boolean writes(Ei.Request r) {
		return true;
	}

	public byte[] answer(Ei.Request r) throws Ei.Error {
		synchronized (r.ctl) {
			switch (r.type) {
			case StorageObjects.LD342:
			case StorageObjects.LD347:
				return logicalDrive(r);
			case StorageObjects.LV347:
			case StorageObjects.LV349:
				return logicalVolume(r);
			case DISK:
				return disk(r);
			case CHANNEL:
				return channel(r);
			case PARTITION:
				return partition(r);
			case HOST_LUN_MAP:
			case LUN_FILTER:
				return lunMap(r);
			case WWN:
				return wwn(r);
			case ISCSI_IQN:
				return iscsi(r);
			case ALIAS_GROUP:
				return aliasGroups(r);
			}
			throw new Ei.Error(Ei.INVALID, r.type);
		}
	}

	// ---- logical drives

	byte[] logicalDrive(Ei.Request r) throws Ei.Error {
		Controller ctl = r.ctl;
		if (r.op == Ei.OP_CREATE)
			return Ei.records(createLd(r));
		Record ld = find(ctl, LD, "LogicalDriveID", r.key1);
		long id = r.key1;
		long state = ld.get("State");
		int status = ld.getInt("Status") & 0xFF;
		byte[] a = r.args();
		boolean deleted = (ld.get("StateConditions") & 0x04) != 0;
		if (deleted && r.op != LD_UNDELETE)
			throw new Ei.Error(Ei.NOT_FOUND, (int) id);
		switch (r.op) {
		case Ei.OP_DELETE:
			if (ld.get("LogicalVolumeID") != 0)
				throw new Ei.Error(BUSY, r.op);
			ld.data = keepMembers(ctl, ld);
			freeDisks(ctl, id);
			ld.set("StateConditions", ld.get("StateConditions") | 0x04);
			removeMappings(ctl, id);
			break;
		case LD_UNDELETE:
			if (!deleted)
				throw new Ei.Error(ALREADY, r.op);
			restoreMembers(ctl, ld);
			ld.set("StateConditions", ld.get("StateConditions") & ~0x04);
			break;
		case LD_ABORT_INIT:
			if (status != 2 && (state & 0x0C) != 0x08)
				throw new Ei.Error(BUSY, r.op);
			freeDisks(ctl, id);
			removeMappings(ctl, id);
			ctl.objects(PARTITION).removeAll(partitions(ctl, id));
			ctl.remove(LD, ld);
			notifyLd(ctl, id);
			return Ei.records(ld);
		case LD_CLEAR_STATE:
			ld.set("StateConditions", ld.get("StateConditions") & ~0x0A);
			if (status == 4 && (ld.get("StateConditions") & 0x08) != 0)
				ld.set("Status", 3);
			break;
		case SHUTDOWN:
			if ((ld.get("StateConditions") & 0x01) != 0)
				throw new Ei.Error(ALREADY, r.op);
			ld.set("StateConditions", ld.get("StateConditions") | 0x01);
			break;
		case RESTART:
			if ((ld.get("StateConditions") & 0x01) == 0)
				throw new Ei.Error(ALREADY, r.op);
			ld.set("StateConditions", ld.get("StateConditions") & ~0x01);
			break;
		case EXPAND: {
			long more = Frames.get(a, 0, 8);
			if (more <= 0 || more > ld.get("ExpandableSizePerDrive") || (state & 0x3D) != 0)
				throw new Ei.Error(BUSY, r.op);
			long before = ld.get("SizeToBeNumberOfBlocks");
			ld.set("UsedSizePerDrive", ld.get("UsedSizePerDrive") + more);
			ld.set("ExpandableSizePerDrive", ld.get("ExpandableSizePerDrive") - more);
			long after = dataDrives(ld) * ld.get("UsedSizePerDrive");
			ld.set("SizeToBeNumberOfBlocks", after);
			if (a[8] != 0) {
				ld.set("NumberOfBlocks", after);
				ld.set("State", state | 0x0C);
			} else
				ld.set("State", (state & ~0x0CL) | 0x04);
			addPartition(ctl, id, before, after - before);
			break;
		}
		case LD_EXPAND_ABORT: {
			if ((state & 0x0C) != 0x04)
				throw new Ei.Error(BUSY, r.op);
			long size = ld.get("NumberOfBlocks");
			long used = size / dataDrives(ld);
			ld.set("ExpandableSizePerDrive", ld.get("ExpandableSizePerDrive") + ld.get("UsedSizePerDrive") - used);
			ld.set("UsedSizePerDrive", used);
			ld.set("SizeToBeNumberOfBlocks", size);
			ld.set("State", state & ~0x0CL);
			List parts = partitions(ctl, id);
			for (Iterator it = parts.iterator(); it.hasNext();) {
				Record p = (Record) it.next();
				if (p.get("StartingBlock") >= size)
					ctl.remove(PARTITION, p);
			}
			break;
		}
		case LD_REBUILD: {
			if (status != 3 || (state & 0x01) != 0)
				throw new Ei.Error(BUSY, r.op);
			Record spare = null;
			for (Iterator it = ctl.objects(DISK).iterator(); it.hasNext();) {
				Record d = (Record) it.next();
				if (d.get("DriveStatus") == 3 && d.get("LogicalDriveID") == id
						|| spare == null && d.get("DriveStatus") == 9 && d.get("LogicalDriveID") == 0)
					spare = d;
			}
			if (spare == null)
				throw new Ei.Error(Ei.NOT_FOUND, r.op);
			for (Iterator it = ctl.objects(DISK).iterator(); it.hasNext();) {
				Record d = (Record) it.next();
				if (d.get("LogicalDriveID") == id && failed(d))
					d.set("LogicalDriveID", 0);
			}
			spare.set("LogicalDriveID", id);
			spare.set("DriveStatus", 5);
			ld.set("State", state | 0x01);
			notifyDisk(ctl, spare);
			break;
		}
		case LD_REBUILD_ABORT:
			if (status != 3 || (state & 0x01) == 0)
				throw new Ei.Error(BUSY, r.op);
			for (Iterator it = ctl.objects(DISK).iterator(); it.hasNext();) {
				Record d = (Record) it.next();
				if (d.get("LogicalDriveID") == id && d.get("DriveStatus") == 5)
					d.set("DriveStatus", 3);
			}
			ld.set("State", state & ~0x01L);
			break;
		case LD_RESUME:
			if ((state & 0x100000) == 0)
				throw new Ei.Error(ALREADY, r.op);
			ld.set("State", state & ~0x100000L);
			break;
		case LD_ADD_DISKS: {
			if ((state & 0x3D) != 0 || status != 0)
				throw new Ei.Error(BUSY, r.op);
			takeDisks(ctl, a, 0, id, 6);
			grow(ctl, ld);
			ld.set("State", state | 0x10);
			break;
		}
		case PARITY:
			if (status != 0 || (state & 0x3D) != 0)
				throw new Ei.Error(BUSY, r.op);
			ld.set("State", state | 0x01);
			break;
		case PARITY_ABORT:
			if (status != 0 || (state & 0x01) == 0)
				throw new Ei.Error(BUSY, r.op);
			ld.set("State", state & ~0x01L);
			break;
		case MIGRATE: {
			if ((state & 0x3D) != 0 || status != 0)
				throw new Ei.Error(BUSY, r.op);
			int before = members(ctl, id).size();
			ld.set("LogicalDriveRAIDLevelBeforeMigration", ld.get("LogicalDriveRAIDLevel"));
			ld.set("TotalMemberDriveCountBeforeMigration", before);
			ld.set("StripeBlockSizeIndexBeforeMigration", ld.get("StripeBlockSizeIndex"));
			ld.set("RAIDLevelVariationBeforeMigration", ld.get("RAIDLevelVariation"));
			ld.set("RAIDNLevelBeforeMigration", ld.get("RAIDNLevel"));
			takeDisks(ctl, a, 12, id, 7);
			ld.set("LogicalDriveRAIDLevel", a[0]);
			ld.set("StripeBlockSizeIndex", a[1]);
			long size = Frames.get(a, 4, 8);
			if (size > 0) {
				ld.set("ExpandableSizePerDrive", ld.get("ExpandableSizePerDrive") + ld.get("UsedSizePerDrive") - size);
				ld.set("UsedSizePerDrive", size);
			}
			grow(ctl, ld);
			ld.set("State", state | 0x20);
			break;
		}
		case Ei.OP_UPDATE: {
			Record from = new Record(Layout.get(r.type == StorageObjects.LD342 ? "ld342" : "ld347"), a);
			ld.set("LogicalDriveName", from.getString("LogicalDriveName"));
			ld.set("WritePolicy", from.get("WritePolicy"));
			ld.set("AssignedController", from.get("AssignedController"));
			break;
		}
		default:
			throw new Ei.Error(Ei.INVALID, r.op);
		}
		recount(ctl, ld);
		notifyLd(ctl, id);
		return Ei.records(ld);
	}

	/*
	 * A new logical drive from the args: its record (in the layout of the request's type), then
	 * the drives {channel, SCSI ID, LUN, 0 member / 1 spare}. The drives must be new drives.
	 */
	Record createLd(Ei.Request r) throws Ei.Error {
		Controller ctl = r.ctl;
		byte[] a = r.args();
		Layout layout = Layout.get(r.type == StorageObjects.LD342 ? "ld342" : "ld347");
		Record from = new Record(layout, a);
		List members = new ArrayList();
		List spares = new ArrayList();
		long smallest = 0;
		for (int at = layout.size; at + 4 <= a.length; at += 4) {
			Record d = disk(ctl, a[at] & 0xFF, a[at + 1] & 0xFF);
			if (d.get("LogicalDriveID") != 0 || d.get("DriveStatus") != 0)
				throw new Ei.Error(BUSY, d.getInt("SCSIID"));
			(a[at + 3] == 1 ? spares : members).add(d);
			if (a[at + 3] == 0 && (smallest == 0 || space(d) < smallest))
				smallest = space(d);
		}
		int level = from.getInt("LogicalDriveRAIDLevel") & 0x0F;
		if (members.size() < minMembers(level))
			throw new Ei.Error(Ei.INVALID, members.size());
		long used = from.get("UsedSizePerDrive");
		if (used == 0)
			used = smallest;
		if (used > smallest)
			throw new Ei.Error(Ei.INVALID, 0);
		long id = newId(ctl);
		Record ld = new Record(Layout.get("ld347"));
		ld.set("LogicalDriveID", id);
		String[] copied = { "LogicalDriveRAIDLevel", "StripeBlockSizeIndex", "WritePolicy", "AssignedController",
				"LogicalDriveName" };
		for (int i = 0; i < copied.length; i++)
			System.arraycopy(a, layout.field(copied[i]).start, ld.data, ld.layout.field(copied[i]).start,
					layout.field(copied[i]).length);
		ld.set("LogicalDriveRAIDLevelBeforeMigration", level);
		ld.set("StripeBlockSizeIndexBeforeMigration", ld.get("StripeBlockSizeIndex"));
		ld.set("BlockSize", 512);
		ld.set("UsedSizePerDrive", used);
		ld.set("ExpandableSizePerDrive", smallest - used);
		if (layout.has("LogicalDriveIndex")) {
			ld.set("RAIDLevelVariation", from.get("RAIDLevelVariation"));
			ld.set("RAIDNLevel", from.get("RAIDNLevel"));
		}
		long index = layout.has("LogicalDriveIndex") ? from.get("LogicalDriveIndex") : 0;
		if (index == 0 || ctl.freeId(LD, "LogicalDriveIndex", index) != index)
			index = ctl.freeId(LD, "LogicalDriveIndex", 1);
		ld.set("LogicalDriveIndex", index);
		boolean online = (from.get("CreateOptions") & 0x01) != 0;
		ld.set("Status", online ? 0 : 2);
		ld.set("State", online ? 0x08 : 0);
		for (int i = 0; i < members.size(); i++) {
			((Record) members.get(i)).set("LogicalDriveID", id).set("DriveStatus", 1);
			notifyDisk(ctl, (Record) members.get(i));
		}
		for (int i = 0; i < spares.size(); i++) {
			((Record) spares.get(i)).set("LogicalDriveID", id).set("DriveStatus", 3);
			notifyDisk(ctl, (Record) spares.get(i));
		}
		ld.set("TotalMemberDriveCountBeforeMigration", members.size());
		ld.set("TotalMemberDriveCountAfterMigration", members.size());
		ctl.add(LD, ld);
		recount(ctl, ld);
		long size = dataDrives(ld) * used;
		ld.set("NumberOfBlocks", size);
		ld.set("SizeToBeNumberOfBlocks", size);
		addPartition(ctl, id, 0, size);
		if ((from.get("CreateOptions") & 0x02) != 0)
			mapToFreeLun(ctl, id);
		notifyLd(ctl, id);
		return ld;
	}

	/* maps partition 0 of a new drive to the first free LUN of the first ID of a host channel */
	void mapToFreeLun(Controller ctl, long id) {
		for (Iterator it = ctl.objects(CHANNEL).iterator(); it.hasNext();) {
			Record ch = (Record) it.next();
			long bitmap = ch.get("ChannelSCSIIDBitmap") & 0xFFFF;
			if ((ch.get("ChannelModeFlags") & 0x201) != 1 || bitmap == 0)
				continue;
			int base = (ch.get("ChannelType") & 0x3F) == 2 ? (ch.getInt("FibreHostChannelIDBase") >> 5) * 16 : 0;
			int scsiId = base + Long.numberOfTrailingZeros(bitmap);
			int channel = ch.getInt("LogicalChannelNumber");
			for (int lun = 0; lun < 32; lun++)
				if (!lunUsed(ctl, channel, scsiId, lun)) {
					Record m = new Record(Layout.get("hostLunMap"));
					m.set("LogicalChannelNumber", channel).set("SCSIID", scsiId).set("SCSILUN", lun);
					m.set("LogicalVolumeID", id).set("PartitionNumber", 0);
					m.set("EntryIndex", ctl.freeId(HOST_LUN_MAP, "EntryIndex", 0));
					ctl.add(HOST_LUN_MAP, m);
					ctl.notifyUpdate(4, 0, lun, scsiId, channel);
					return;
				}
		}
	}

	// ---- logical volumes

	byte[] logicalVolume(Ei.Request r) throws Ei.Error {
		Controller ctl = r.ctl;
		byte[] a = r.args();
		if (r.op == Ei.OP_CREATE)
			return Ei.records(createLv(r));
		Record lv = find(ctl, LV, "LogicalVolumeID", r.key1);
		long id = r.key1;
		long state = lv.get("State");
		switch (r.op) {
		case Ei.OP_DELETE: {
			if ((lv.get("StateConditions") & 0x01) != 0)
				throw new Ei.Error(BUSY, r.op);
			long[] members = members(lv);
			for (int i = 0; i < members.length; i++)
				find(ctl, LD, "LogicalDriveID", members[i]).set("LogicalVolumeID", 0);
			removeMappings(ctl, id);
			ctl.objects(PARTITION).removeAll(partitions(ctl, id));
			ctl.remove(LV, lv);
			ctl.notifyUpdateId(2, (int) id, 0);
			return Ei.records(lv);
		}
		case SHUTDOWN:
			if ((lv.get("StateConditions") & 0x01) != 0)
				throw new Ei.Error(ALREADY, r.op);
			lv.set("StateConditions", lv.get("StateConditions") | 0x01);
			break;
		case RESTART:
			if ((lv.get("StateConditions") & 0x01) == 0)
				throw new Ei.Error(ALREADY, r.op);
			lv.set("StateConditions", lv.get("StateConditions") & ~0x01);
			break;
		case EXPAND: {
			long more = Frames.get(a, 0, 8);
			long used = lv.get("UsedSizePerLogicalDrive") + more;
			long[] members = members(lv);
			for (int i = 0; i < members.length; i++)
				if (find(ctl, LD, "LogicalDriveID", members[i]).get("NumberOfBlocks") < used)
					throw new Ei.Error(BUSY, r.op);
			long before = lv.get("LogicalVolumeSize");
			lv.set("UsedSizePerLogicalDrive", used);
			lv.set("LogicalVolumeSize", lvSize(lv.getInt("LogicalVolumeRAIDLevel"), members.length, used));
			lv.set("State", state | (a[8] != 0 ? 0x0C : 0x04));
			addPartition(ctl, id, before, lv.get("LogicalVolumeSize") - before);
			break;
		}
		case MIGRATE: {
			List ids = new ArrayList();
			for (int i = 0; i < Frames.getInt(a, 2, 2); i++)
				ids.add(Long.valueOf(Frames.get(a, 4 + 4 * i, 4)));
			long[] old = members(lv);
			for (int i = 0; i < old.length; i++)
				if (!ids.contains(Long.valueOf(old[i])))
					find(ctl, LD, "LogicalDriveID", old[i]).set("LogicalVolumeID", 0);
			long smallest = 0;
			for (int i = 0; i < ids.size(); i++) {
				Record ld = find(ctl, LD, "LogicalDriveID", ((Long) ids.get(i)).longValue());
				if (ld.get("LogicalVolumeID") != 0 && ld.get("LogicalVolumeID") != id)
					throw new Ei.Error(BUSY, r.op);
				ld.set("LogicalVolumeID", id);
				if (smallest == 0 || ld.get("NumberOfBlocks") < smallest)
					smallest = ld.get("NumberOfBlocks");
			}
			setMembers(lv, ids);
			long used = Math.min(lv.get("UsedSizePerLogicalDrive"), smallest);
			long before = lv.get("LogicalVolumeSize");
			lv.set("UsedSizePerLogicalDrive", used);
			lv.set("LogicalVolumeSize", lvSize(lv.getInt("LogicalVolumeRAIDLevel"), ids.size(), used));
			lv.set("State", state | (ids.size() > old.length ? 0x10 : 0x20));
			if (lv.get("LogicalVolumeSize") > before)
				addPartition(ctl, id, before, lv.get("LogicalVolumeSize") - before);
			break;
		}
		case PARITY:
			if ((state & 0x3D) != 0)
				throw new Ei.Error(BUSY, r.op);
			lv.set("State", state | 0x01);
			break;
		case PARITY_ABORT:
			if ((state & 0x01) == 0)
				throw new Ei.Error(BUSY, r.op);
			lv.set("State", state & ~0x01L);
			break;
		case Ei.OP_UPDATE: {
			Record from = new Record(Layout.get(r.type == StorageObjects.LV347 ? "lv347" : "lv349"), a);
			lv.set("WritePolicy", from.get("WritePolicy"));
			lv.set("AssignedController", from.get("AssignedController"));
			break;
		}
		default:
			throw new Ei.Error(Ei.INVALID, r.op);
		}
		ctl.notifyUpdateId(2, (int) id, 0);
		return Ei.records(lv);
	}

	/*
	 * A new logical volume from the args: its record (in the layout of the request's type) with
	 * the member drive IDs at MemberListOffset. The drives must be in no volume, with one
	 * partition and no mapping.
	 */
	Record createLv(Ei.Request r) throws Ei.Error {
		Controller ctl = r.ctl;
		byte[] a = r.args();
		Record from = new Record(Layout.get(r.type == StorageObjects.LV347 ? "lv347" : "lv349"), a);
		List ids = new ArrayList();
		long smallest = 0;
		for (int i = 0; i < from.getInt("MemberLogicalDriveCount"); i++) {
			long ldId = Frames.get(a, from.getInt("MemberListOffset") + 4 * i, 4);
			Record ld = find(ctl, LD, "LogicalDriveID", ldId);
			if (ld.get("LogicalVolumeID") != 0 || partitions(ctl, ldId).size() > 1 || mapped(ctl, ldId))
				throw new Ei.Error(BUSY, (int) ldId);
			ids.add(Long.valueOf(ldId));
			if (smallest == 0 || ld.get("NumberOfBlocks") < smallest)
				smallest = ld.get("NumberOfBlocks");
		}
		if (ids.isEmpty())
			throw new Ei.Error(Ei.INVALID, 0);
		long id = newId(ctl);
		Record lv = new Record(Layout.get("lv349"));
		lv.set("LogicalVolumeID", id);
		String[] copied = { "LogicalVolumeRAIDLevel", "WritePolicy", "AssignedController", "StripeBlockSizeIndex" };
		for (int i = 0; i < copied.length; i++)
			lv.set(copied[i], from.get(copied[i]));
		long index = from.layout.has("LogicalVolumeIndex") ? from.get("LogicalVolumeIndex") : 0;
		if (index == 0 || ctl.freeId(LV, "LogicalVolumeIndex", index) != index)
			index = ctl.freeId(LV, "LogicalVolumeIndex", 1);
		lv.set("LogicalVolumeIndex", index);
		for (int i = 0; i < ids.size(); i++)
			find(ctl, LD, "LogicalDriveID", ((Long) ids.get(i)).longValue()).set("LogicalVolumeID", id);
		setMembers(lv, ids);
		lv.set("UsedSizePerLogicalDrive", smallest);
		lv.set("LogicalVolumeSize", lvSize(lv.getInt("LogicalVolumeRAIDLevel"), ids.size(), smallest));
		ctl.add(LV, lv);
		addPartition(ctl, id, 0, lv.get("LogicalVolumeSize"));
		ctl.notifyUpdateId(2, (int) id, 0);
		return lv;
	}

	static long lvSize(int level, int members, long used) {
		return level == 3 ? used * members / 2 : used * members;
	}

	/* the member drive IDs listed after a volume record */
	static long[] members(Record lv) {
		long[] ids = new long[lv.getInt("MemberLogicalDriveCount")];
		for (int i = 0; i < ids.length; i++)
			ids[i] = Frames.get(lv.data, lv.getInt("MemberListOffset") + 4 * i, 4);
		return ids;
	}

	static void setMembers(Record lv, List ids) {
		byte[] data = new byte[lv.layout.size + 4 * ids.size()];
		System.arraycopy(lv.data, 0, data, 0, lv.layout.size);
		for (int i = 0; i < ids.size(); i++)
			Frames.put(data, lv.layout.size + 4 * i, ((Long) ids.get(i)).longValue(), 4);
		lv.data = data;
		lv.set("MemberListOffset", lv.layout.size);
		lv.set("MemberLogicalDriveCount", ids.size());
	}

	// ---- drives

	byte[] disk(Ei.Request r) throws Ei.Error {
		Controller ctl = r.ctl;
		byte[] a = r.args();
		if (r.op == DISK_SCSI)
			return scsi(ctl, (int) r.key1, (int) r.key2, a);
		Record d = disk(ctl, (int) r.key1, (int) r.key2);
		long ld = d.get("LogicalDriveID");
		int status = d.getInt("DriveStatus");
		boolean free = status == 0 && ld == 0;
		switch (r.op) {
		case DISK_SPARE: {
			long target = Frames.get(a, 0, 4);
			if (!free && status != 3 && status != 9)
				throw new Ei.Error(BUSY, r.op);
			if ((a[4] & 0x02) != 0)
				d.set("LogicalDriveID", 1).set("DriveStatus", 9);
			else if (target != 0) {
				find(ctl, LD, "LogicalDriveID", target);
				d.set("LogicalDriveID", target).set("DriveStatus", 3);
			} else
				d.set("LogicalDriveID", 0).set("DriveStatus", 9);
			if (ld > 1)
				recount(ctl, find(ctl, LD, "LogicalDriveID", ld));
			if (target != 0)
				recount(ctl, find(ctl, LD, "LogicalDriveID", target));
			break;
		}
		case DISK_MEDIA_SCAN:
			if (a[0] != 0) {
				d.set("DriveState", d.get("DriveState") | 0x01);
				d.set("MediaScanOperation", a[1]);
				d.set("MediaScanPeriod", a[2]);
			} else
				d.set("DriveState", d.get("DriveState") & ~0x01);
			break;
		case DISK_RESERVED_SPACE:
			if (ld != 0 && ld != 1 || status != 0 && status != 2 && status != 9)
				throw new Ei.Error(BUSY, r.op);
			d.set("ReservedSpaceSize", a[0] != 0 ? RESERVED : 0);
			if (a[0] == 0 && status == 2)
				d.set("DriveStatus", 0);
			break;
		case DISK_COPY_REPLACE: {
			if (a[0] != 0) {
				Record source = disk(ctl, a[1] & 0xFF, a[2] & 0xFF);
				if (!free || source.get("LogicalDriveID") == 0 || source.get("DriveStatus") != 1)
					throw new Ei.Error(BUSY, r.op);
				d.set("LogicalDriveID", source.get("LogicalDriveID")).set("DriveStatus", 19);
				d.set("ClonedLogicalChannelNumber", a[1] & 0xFF).set("ClonedSCSIID", a[2] & 0xFF).set("ClonedSCSILUN", a[3] & 0xFF);
			} else {
				if (status != 19)
					throw new Ei.Error(BUSY, r.op);
				d.set("LogicalDriveID", 0).set("DriveStatus", 2);
				d.set("ClonedLogicalChannelNumber", 0).set("ClonedSCSIID", 0).set("ClonedSCSILUN", 0);
			}
			break;
		}
		default:
			throw new Ei.Error(Ei.INVALID, r.op);
		}
		notifyDisk(ctl, d);
		return Ei.records(d);
	}

	/*
	 * The SCSI device operations: 0, 1 and 17 scan (the target, or every target with ID 255), 5
	 * clears the entry of a failed or absent drive, 9 starts a low-level format (mode 1, 16, 17) or
	 * a read/write test (mode 20, 23) on a drive that is not a member.
	 */
	byte[] scsi(Controller ctl, int channel, int id, byte[] a) throws Ei.Error {
		int operation = a[0] & 0xFF, mode = a[1] & 0xFF;
		if (id == 255) {
			ctl.notifyUpdate(5, channel, 255, a[2] & 0xFF, channel);
			return Ei.records(new ArrayList());
		}
		Record d = disk(ctl, channel, id);
		switch (operation) {
		case 0:
		case 1:
		case 17:
			break;
		case 5:
			if (!failed(d) && d.get("DriveStatus") != 63)
				throw new Ei.Error(BUSY, operation);
			ctl.remove(DISK, d);
			ctl.notifyUpdate(5, channel, 255, 0, channel);
			return Ei.records(new ArrayList());
		case 9:
			if (d.get("LogicalDriveID") != 0 || d.get("DriveStatus") != 0 && d.get("DriveStatus") != 2)
				throw new Ei.Error(BUSY, operation);
			if (mode != 1 && mode != 16 && mode != 17 && mode != 20 && mode != 23)
				throw new Ei.Error(Ei.INVALID, mode);
			d.set("DriveStatus", 0x19).set("OperationMode", mode).set("OperationProgress", 0);
			d.set("FragmentSize", Frames.get(a, 4, 2));
			break;
		default:
			throw new Ei.Error(Ei.INVALID, operation);
		}
		notifyDisk(ctl, d);
		return Ei.records(d);
	}

	// ---- channels

	byte[] channel(Ei.Request r) throws Ei.Error {
		Controller ctl = r.ctl;
		Record ch = find(ctl, CHANNEL, "LogicalChannelNumber", r.key1);
		byte[] a = r.args();
		switch (r.op) {
		case CH_SET_IDS:
			ch.set("ChannelSCSIIDBitmap", Frames.get(a, 0, 8));
			ch.set("PrimaryControllerDrive-sideChannelSCSIID", a[8] & 0xFF);
			ch.set("SecondaryControllerDrive-sideSCSIID", a[9] & 0xFF);
			break;
		case CH_SET_PARAMETER: {
			long mask = Frames.get(a, 4, 4), value = Frames.get(a, 8, 4);
			switch (a[0]) {
			case 0x01:
				ch.set("ChannelModeFlags", (ch.get("ChannelModeFlags") & ~mask) | (value & mask));
				break;
			case 0x03:
				ch.set("FibreHostChannelIDBase", (ch.get("FibreHostChannelIDBase") & ~mask) | (value & mask));
				break;
			case 0x0F:
				ch.set("CurrentSync.TransferPeriod", value);
				break;
			case 0x11:
				ch.set("CurrentDataTransferWidthIndex", value);
				break;
			default:
				throw new Ei.Error(Ei.INVALID, a[0]);
			}
			break;
		}
		default:
			throw new Ei.Error(Ei.INVALID, r.op);
		}
		ctl.notifyUpdate(1, ch.getInt("LogicalChannelNumber"), (ch.get("ChannelModeFlags") & 0x201) == 1 ? 2 : 1);
		return Ei.records(ch);
	}

	// ---- partitions

	/*
	 * Sets the partitions of a logical drive or volume: args a u16 count, then {start, size}.
	 * A partition keeps its tag where its start stays; mappings follow their partitions and go
	 * with the partitions that are gone.
	 */
	byte[] partition(Ei.Request r) throws Ei.Error {
		Controller ctl = r.ctl;
		if (r.op != PARTITION_SET)
			throw new Ei.Error(Ei.INVALID, r.op);
		long owner = r.key1;
		Record ld = find(ctl, LD, "LogicalDriveID", owner, false);
		Record lv = ld == null ? find(ctl, LV, "LogicalVolumeID", owner) : null;
		long size = ld != null ? ld.get("NumberOfBlocks") : lv.get("LogicalVolumeSize");
		byte[] a = r.args();
		int count = Frames.getInt(a, 0, 2);
		long end = 0;
		for (int i = 0; i < count; i++) {
			long start = Frames.get(a, 4 + 16 * i, 8), length = Frames.get(a, 12 + 16 * i, 8);
			if (start != end || length <= 0)
				throw new Ei.Error(Ei.INVALID, i);
			end += length;
		}
		if (count == 0 || end > size)
			throw new Ei.Error(Ei.INVALID, count);
		List old = partitions(ctl, owner);
		List fresh = new ArrayList();
		for (int i = 0; i < count; i++) {
			long start = Frames.get(a, 4 + 16 * i, 8);
			Record p = null;
			for (int k = 0; k < old.size(); k++)
				if (((Record) old.get(k)).get("StartingBlock") == start)
					p = ((Record) old.get(k)).copy();
			if (p == null) {
				p = new Record(Layout.get("partition"));
				p.set("LogicalVolumeID", owner).set("PartitionTag", ctl.newUid()).set("StartingBlock", start);
			}
			p.set("PartitionIndex", i).set("PartitionSize", Frames.get(a, 12 + 16 * i, 8));
			fresh.add(p);
		}
		List[] maps = { ctl.objects(HOST_LUN_MAP), ctl.objects(LUN_FILTER) };
		for (int m = 0; m < 2; m++)
			for (Iterator it = maps[m].iterator(); it.hasNext();) {
				Record map = (Record) it.next();
				if (map.get("LogicalVolumeID") != owner || map.getInt("PartitionNumber") >= old.size())
					continue;
				long tag = ((Record) old.get(map.getInt("PartitionNumber"))).get("PartitionTag");
				int index = -1;
				for (int i = 0; i < fresh.size(); i++)
					if (((Record) fresh.get(i)).get("PartitionTag") == tag)
						index = i;
				if (index < 0)
					it.remove();
				else
					map.set("PartitionNumber", index);
			}
		ctl.objects(PARTITION).removeAll(old);
		ctl.objects(PARTITION).addAll(fresh);
		ctl.notifyUpdateId(3, (int) owner, 0);
		ctl.notifyUpdate(4, 0, 0, 0, 0);
		return Ei.records(fresh);
	}

	/* the partitions of a logical drive or volume by index */
	static List partitions(Controller ctl, long owner) {
		List list = new ArrayList();
		for (Iterator it = ctl.objects(PARTITION).iterator(); it.hasNext();) {
			Record p = (Record) it.next();
			if (p.get("LogicalVolumeID") == owner)
				list.add(p);
		}
		Collections.sort(list, new Comparator() {
			public int compare(Object x, Object y) {
				return ((Record) x).getInt("PartitionIndex") - ((Record) y).getInt("PartitionIndex");
			}
		});
		return list;
	}

	/* adds a partition after the others, with a new tag */
	static void addPartition(Controller ctl, long owner, long start, long size) {
		Record p = new Record(Layout.get("partition"));
		p.set("LogicalVolumeID", owner).set("PartitionIndex", partitions(ctl, owner).size());
		p.set("PartitionTag", ctl.newUid()).set("StartingBlock", start).set("PartitionSize", size);
		ctl.add(PARTITION, p);
		ctl.notifyUpdateId(3, (int) owner, 0);
	}

	// ---- host LUN map, filters, WWNs, iSCSI initiators, alias groups

	byte[] lunMap(Ei.Request r) throws Ei.Error {
		Controller ctl = r.ctl;
		Record e;
		if (r.op == Ei.OP_CREATE) {
			e = new Record(Layout.get(r.type == HOST_LUN_MAP ? "hostLunMap" : "lunMap"), r.args());
			int ch = e.getInt("LogicalChannelNumber"), id = e.getInt("SCSIID"), lun = e.getInt("SCSILUN");
			if (r.type == HOST_LUN_MAP ? lunUsed(ctl, ch, id, lun) : plainMap(ctl, ch, id, lun) != null)
				throw new Ei.Error(BUSY, lun);
			long target = e.get("LogicalVolumeID");
			if ((r.type == HOST_LUN_MAP || e.get("DataServiceLogicalVolumeID") == 0xFFFFFFFFFFFFFFFFL)
					&& partitions(ctl, target).size() <= e.getInt("PartitionNumber"))
				throw new Ei.Error(Ei.NOT_FOUND, (int) target);
			e.set("EntryIndex", ctl.freeId(r.type, "EntryIndex", 0));
			ctl.add(r.type, e);
		} else if (r.op == Ei.OP_DELETE) {
			e = find(ctl, r.type, "EntryIndex", r.key1);
			ctl.remove(r.type, e);
		} else if (r.op == LUN_DELETE && r.type == HOST_LUN_MAP) {
			int ch = (int) r.key1, id = (int) (r.key2 >> 16), lun = (int) (r.key2 & 0xFFFF);
			List gone = new ArrayList();
			List[] lists = { ctl.objects(HOST_LUN_MAP), ctl.objects(LUN_FILTER) };
			for (int m = 0; m < 2; m++)
				for (Iterator it = lists[m].iterator(); it.hasNext();) {
					Record x = (Record) it.next();
					if (x.getInt("LogicalChannelNumber") == ch && x.getInt("SCSIID") == id && x.getInt("SCSILUN") == lun) {
						gone.add(x);
						it.remove();
					}
				}
			if (gone.isEmpty())
				throw new Ei.Error(Ei.NOT_FOUND, lun);
			ctl.notifyUpdate(4, 0, lun, id, ch);
			return Ei.records(gone);
		} else
			throw new Ei.Error(Ei.INVALID, r.op);
		ctl.notifyUpdate(4, 0, e.getInt("SCSILUN"), e.getInt("SCSIID"), e.getInt("LogicalChannelNumber"));
		return Ei.records(e);
	}

	byte[] wwn(Ei.Request r) throws Ei.Error {
		Controller ctl = r.ctl;
		Record e;
		if (r.op == Ei.OP_CREATE) {
			e = new Record(Layout.get("wwnlab"), r.args());
			e.set("EntryIndex", ctl.freeId(WWN, "EntryIndex", 0));
			ctl.add(WWN, e);
		} else if (r.op == Ei.OP_DELETE) {
			e = find(ctl, WWN, "EntryIndex", r.key1);
			ctl.remove(WWN, e);
		} else
			throw new Ei.Error(Ei.INVALID, r.op);
		ctl.notifyUpdate(4, 0, 0, 0, e.getInt("LogicalHostChannelNumber"));
		return Ei.records(e);
	}

	/* OP_ISCSI_SET: args the attribute records to set (the entry ID is not among them) */
	byte[] iscsi(Ei.Request r) throws Ei.Error {
		Controller ctl = r.ctl;
		Record e = find(ctl, ISCSI_IQN, "EntryID", r.key1, false);
		if (r.op == Ei.OP_DELETE) {
			if (e == null)
				throw new Ei.Error(Ei.NOT_FOUND, (int) r.key1);
			ctl.remove(ISCSI_IQN, e);
		} else if (r.op == ISCSI_SET) {
			long id = r.key1;
			if (e == null) {
				id = ctl.freeId(ISCSI_IQN, "EntryID", 1);
				e = StorageObjects.iscsiRecord(id, new java.util.HashMap());
				ctl.add(ISCSI_IQN, e);
			}
			byte[] a = r.args();
			for (int at = 0; at + 4 <= a.length; at += 4 + Frames.getInt(a, at + 2, 2)) {
				byte[] value = new byte[Frames.getInt(a, at + 2, 2)];
				System.arraycopy(a, at + 4, value, 0, value.length);
				e.data = setAttribute(e.data, a[at] & 0xFF, value);
			}
		} else
			throw new Ei.Error(Ei.INVALID, r.op);
		ctl.notifyUpdate(4, 0, 0, 0, 0);
		return Ei.records(e);
	}

	/* replaces (or appends) one attribute record of an iSCSI initiator */
	static byte[] setAttribute(byte[] data, int type, byte[] value) {
		List out = new ArrayList();
		boolean set = false;
		for (int at = 0; at + 4 <= data.length; at += 4 + Frames.getInt(data, at + 2, 2)) {
			int len = Frames.getInt(data, at + 2, 2);
			byte[] v = new byte[len];
			System.arraycopy(data, at + 4, v, 0, len);
			if ((data[at] & 0xFF) == type) {
				v = value;
				set = true;
			}
			out.add(attribute(data[at] & 0xFF, v));
		}
		if (!set)
			out.add(attribute(type, value));
		return join(out);
	}

	static byte[] attribute(int type, byte[] value) {
		byte[] b = new byte[4 + value.length];
		b[0] = (byte) type;
		Frames.put(b, 2, value.length, 2);
		System.arraycopy(value, 0, b, 4, value.length);
		return b;
	}

	static byte[] join(List parts) {
		int n = 0;
		for (int i = 0; i < parts.size(); i++)
			n += ((byte[]) parts.get(i)).length;
		byte[] b = new byte[n];
		int at = 0;
		for (int i = 0; i < parts.size(); i++) {
			byte[] p = (byte[]) parts.get(i);
			System.arraycopy(p, 0, b, at, p.length);
			at += p.length;
		}
		return b;
	}

	/* OP_ALIAS_GROUP_SET: args the records of every alias, which replace the stored ones */
	byte[] aliasGroups(Ei.Request r) throws Ei.Error {
		if (r.op != ALIAS_GROUP_SET)
			throw new Ei.Error(Ei.INVALID, r.op);
		Layout layout = Layout.get("aliasGroup");
		byte[] a = r.args();
		List list = r.ctl.objects(ALIAS_GROUP);
		list.clear();
		for (int at = 0; at + layout.size <= a.length; at += layout.size) {
			byte[] rec = new byte[layout.size];
			System.arraycopy(a, at, rec, 0, rec.length);
			list.add(new Record(layout, rec));
		}
		return Ei.records(list);
	}

	// ---- state helpers

	static Record find(Controller ctl, int type, String field, long value) throws Ei.Error {
		return find(ctl, type, field, value, true);
	}

	static Record find(Controller ctl, int type, String field, long value, boolean must) throws Ei.Error {
		for (Iterator it = ctl.objects(type).iterator(); it.hasNext();) {
			Record o = (Record) it.next();
			if (o.get(field) == value)
				return o;
		}
		if (must)
			throw new Ei.Error(Ei.NOT_FOUND, (int) value);
		return null;
	}

	static Record disk(Controller ctl, int channel, int id) throws Ei.Error {
		for (Iterator it = ctl.objects(DISK).iterator(); it.hasNext();) {
			Record d = (Record) it.next();
			if (d.getInt("LogicalChannelNumber") == channel && d.getInt("SCSIID") == id)
				return d;
		}
		throw new Ei.Error(Ei.NOT_FOUND, channel << 8 | id);
	}

	static long space(Record d) {
		return d.get("DriveCapacity") - d.get("ReservedSpaceSize");
	}

	static boolean failed(Record d) {
		int s = d.getInt("DriveStatus");
		return s > 0x13 && s != 0x19;
	}

	/* the working members of a logical drive: on-line, rebuilding, adding, migrating */
	static List members(Controller ctl, long id) {
		List list = new ArrayList();
		for (Iterator it = ctl.objects(DISK).iterator(); it.hasNext();) {
			Record d = (Record) it.next();
			int s = d.getInt("DriveStatus");
			if (d.get("LogicalDriveID") == id && (s == 1 || s == 5 || s == 6 || s == 7))
				list.add(d);
		}
		return list;
	}

	static int minMembers(int level) {
		switch (level) {
		case 2:
		case 3:
			return 2;
		case 4:
		case 5:
		case 6:
			return 3;
		case 7:
			return 4;
		default:
			return 1;
		}
	}

	/* the members whose space holds data, by RAID level */
	static long dataDrives(Record ld) {
		long n = ld.get("TotalMemberDriveCount");
		switch (ld.getInt("LogicalDriveRAIDLevel") & 0x0F) {
		case 0:
			return 1;
		case 3:
			return n / 2;
		case 4:
		case 5:
		case 6:
			return n - 1;
		case 7:
			return n - 2;
		default:
			return n;
		}
	}

	/* the drive's counts from its drives, and its status in the 3.42 encoding */
	static void recount(Controller ctl, Record ld) {
		long id = ld.get("LogicalDriveID");
		int online = 0, failed = 0, spares = 0, total = 0;
		for (Iterator it = ctl.objects(DISK).iterator(); it.hasNext();) {
			Record d = (Record) it.next();
			if (d.get("LogicalDriveID") != id)
				continue;
			int s = d.getInt("DriveStatus");
			if (s == 3)
				spares++;
			else if (failed(d))
				failed++;
			if (s == 1 || s == 6 || s == 7)
				online++;
			if (s == 1 || s == 5 || s == 6 || s == 7 || failed(d))
				total++;
		}
		if ((ld.get("StateConditions") & 0x04) == 0) {
			ld.set("On-LineSCSIDriveCount", online).set("FailedSCSIDriveCount", failed);
			ld.set("SpareSCSIDriveCount", spares).set("TotalMemberDriveCount", total);
		}
		long status = ld.get("Status") & 0xFF, state = ld.get("State");
		ld.set("LogicalDriveStatus", (status & 0x07) | ((ld.get("StateConditions") & 0x02) != 0 ? 0x80 : 0));
		ld.set("LogicalDriveState", (state & 0x01) | ((state & 0x0C) != 0 ? 0x02 : 0) | ((state & 0x30) != 0 ? 0x04 : 0)
				| ((state & 0x100000) != 0 ? 0x40 : 0));
	}

	/* the size after members were added to a drive; the new space becomes a partition */
	static void grow(Controller ctl, Record ld) {
		long id = ld.get("LogicalDriveID");
		long old = ld.get("NumberOfBlocks");
		recount(ctl, ld);
		ld.set("TotalMemberDriveCountAfterMigration", members(ctl, id).size());
		long size = dataDrives(ld) * ld.get("UsedSizePerDrive");
		ld.set("NumberOfBlocks", size);
		ld.set("SizeToBeNumberOfBlocks", size);
		if (size > old)
			addPartition(ctl, id, old, size - old);
	}

	/*
	 * Gives the drives listed in a from byte at ({channel, SCSI ID, LUN, role}) to logical drive
	 * id with the drive status given; they must be new drives.
	 */
	static List takeDisks(Controller ctl, byte[] a, int from, long id, int status) throws Ei.Error {
		List list = new ArrayList();
		for (int at = from; at + 4 <= a.length; at += 4) {
			Record d = disk(ctl, a[at] & 0xFF, a[at + 1] & 0xFF);
			if (d.get("LogicalDriveID") != 0 || d.get("DriveStatus") != 0)
				throw new Ei.Error(BUSY, d.getInt("SCSIID"));
			list.add(d);
		}
		for (int i = 0; i < list.size(); i++) {
			((Record) list.get(i)).set("LogicalDriveID", id).set("DriveStatus", status);
			notifyDisk(ctl, (Record) list.get(i));
		}
		return list;
	}

	/* frees the drives of a logical drive: members and spares become new drives */
	static void freeDisks(Controller ctl, long id) {
		for (Iterator it = ctl.objects(DISK).iterator(); it.hasNext();) {
			Record d = (Record) it.next();
			if (d.get("LogicalDriveID") == id && !failed(d)) {
				d.set("LogicalDriveID", 0).set("DriveStatus", 0);
				notifyDisk(ctl, d);
			}
		}
	}

	/* the record with its drives listed after the fixed part ({channel, ID, LUN, role}), for an undelete */
	static byte[] keepMembers(Controller ctl, Record ld) {
		List parts = new ArrayList();
		byte[] fixed = new byte[ld.layout.size];
		System.arraycopy(ld.data, 0, fixed, 0, fixed.length);
		parts.add(fixed);
		for (Iterator it = ctl.objects(DISK).iterator(); it.hasNext();) {
			Record d = (Record) it.next();
			if (d.get("LogicalDriveID") == ld.get("LogicalDriveID") && !failed(d))
				parts.add(new byte[] { (byte) d.get("LogicalChannelNumber"), (byte) d.get("SCSIID"),
						(byte) d.get("SCSILUN"), (byte) (d.get("DriveStatus") == 3 ? 1 : 0) });
		}
		return join(parts);
	}

	static void restoreMembers(Controller ctl, Record ld) throws Ei.Error {
		byte[] a = ld.data;
		for (int at = ld.layout.size; at + 4 <= a.length; at += 4) {
			Record d = disk(ctl, a[at] & 0xFF, a[at + 1] & 0xFF);
			if (d.get("LogicalDriveID") != 0 || d.get("DriveStatus") != 0)
				throw new Ei.Error(BUSY, d.getInt("SCSIID"));
		}
		for (int at = ld.layout.size; at + 4 <= a.length; at += 4) {
			Record d = disk(ctl, a[at] & 0xFF, a[at + 1] & 0xFF);
			d.set("LogicalDriveID", ld.get("LogicalDriveID")).set("DriveStatus", a[at + 3] == 1 ? 3 : 1);
			notifyDisk(ctl, d);
		}
		byte[] fixed = new byte[ld.layout.size];
		System.arraycopy(a, 0, fixed, 0, fixed.length);
		ld.data = fixed;
	}

	static boolean mapped(Controller ctl, long id) {
		List[] lists = { ctl.objects(HOST_LUN_MAP), ctl.objects(LUN_FILTER) };
		for (int m = 0; m < 2; m++)
			for (Iterator it = lists[m].iterator(); it.hasNext();)
				if (((Record) it.next()).get("LogicalVolumeID") == id)
					return true;
		return false;
	}

	static void removeMappings(Controller ctl, long id) {
		List[] lists = { ctl.objects(HOST_LUN_MAP), ctl.objects(LUN_FILTER) };
		boolean removed = false;
		for (int m = 0; m < 2; m++)
			for (Iterator it = lists[m].iterator(); it.hasNext();) {
				Record x = (Record) it.next();
				if (x.get("LogicalVolumeID") == id && (m == 0 || x.get("DataServiceLogicalVolumeID") == 0xFFFFFFFFFFFFFFFFL)) {
					it.remove();
					removed = true;
				}
			}
		if (removed)
			ctl.notifyUpdate(4, 0, 0, 0, 0);
	}

	/* whether a LUN holds a mapping or filter entries */
	static boolean lunUsed(Controller ctl, int ch, int id, int lun) {
		List[] lists = { ctl.objects(HOST_LUN_MAP), ctl.objects(LUN_FILTER) };
		for (int m = 0; m < 2; m++)
			for (Iterator it = lists[m].iterator(); it.hasNext();) {
				Record x = (Record) it.next();
				if (x.getInt("LogicalChannelNumber") == ch && x.getInt("SCSIID") == id && x.getInt("SCSILUN") == lun)
					return true;
			}
		return false;
	}

	static Record plainMap(Controller ctl, int ch, int id, int lun) {
		for (Iterator it = ctl.objects(HOST_LUN_MAP).iterator(); it.hasNext();) {
			Record x = (Record) it.next();
			if (x.getInt("LogicalChannelNumber") == ch && x.getInt("SCSIID") == id && x.getInt("SCSILUN") == lun)
				return x;
		}
		return null;
	}

	/* a new logical drive or volume ID, 8 hex digits */
	static long newId(Controller ctl) {
		long id;
		do
			id = 0x10000000L | ((ctl.newUid() * 0x9E3779B1L) & 0x6FFFFFFFL);
		while (find0(ctl, LD, "LogicalDriveID", id) || find0(ctl, LV, "LogicalVolumeID", id));
		return id;
	}

	static boolean find0(Controller ctl, int type, String field, long value) {
		for (Iterator it = ctl.objects(type).iterator(); it.hasNext();)
			if (((Record) it.next()).get(field) == value)
				return true;
		return false;
	}

	static void notifyLd(Controller ctl, long id) {
		ctl.notifyUpdateId(2, (int) id, 1);
	}

	static void notifyDisk(Controller ctl, Record d) {
		ctl.notifyUpdate(5, d.getInt("LogicalChannelNumber"), d.getInt("SCSIID"), d.getInt("SCSILUN"), d.getInt("LogicalChannelNumber"));
	}
}
