/*
 * Part of the controller stand-in (a stand-in for the storage controller). Answers the host
 * snapshot agent's sub-protocol (jalterix.snapshot.SnapshotCmd, codes in SnapshotCode), which the
 * program sends through the agent's pass-through to device id 0, each command starting with the
 * header 0xFDFA0000. That agent is a program on the host that uses the controller's volumes; here
 * the host is played from the controller's state: its disks are the partitions of the host LUN
 * map, PhysicalDrive1 on in map order (PhysicalDrive0 is the host's own system disk, volume C:),
 * and its volumes are C: and one letter per disk from D: on. It keeps the volume locks it gives
 * out and the shadow copies (VSS snapshots) it makes, each exposed as the next free drive letter.
 *
 * Reply: [0-3] the header, [4] agent version (1: 96-byte volume entries), [6-7] the command,
 * [8-9] status, [10-11] database flush status (0), the command's data from 12.
 */
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

public class HostAgent {

	/** The first 4 bytes of every command of the sub-protocol. */
	static final int HEAD = 0xFDFA0000;

	/* commands (jalterix.snapshot.SnapshotCode) */
	static final int GETALLVOLS = 2, LOCKVOL = 16, UNLOCKVOL = 17, CHKCLUSTER = 18, GETALLVOLS2 = 21, VSSCREATESNAP = 80,
			VSSDELSNAP = 81;

	/* statuses: the lock (or the disk, or the snapshot) failed; command not supported */
	static final int FAILED = 65534, UNSUPPORTED = 65524;

	static final String DISK_NAME = "\\\\.\\PhysicalDrive";

	/** What the host keeps for one controller: locks (handle -> disk number) and shadow copies. */
	static class State {
		final Map locks = new HashMap();
		int nextHandle = 1;
		final List snapshots = new ArrayList();
	}

	private static final Map states = new WeakHashMap();

	static synchronized State state(Controller ctl) {
		State s = (State) states.get(ctl);
		if (s == null) {
			s = new State();
			states.put(ctl, s);
		}
		return s;
	}

	/** True when the pass-through frame f carries a command of the sub-protocol. */
	static boolean isCommand(byte[] f) {
		return Frames.getInt(f, 44, 2) >= 8 && Frames.getInt(f, 48, 4) == HEAD;
	}

	/** The reply data to the command in pass-through frame f. */
	static byte[] answer(Controller ctl, byte[] f) {
		byte[] c = Arrays.copyOfRange(f, 48, 48 + Frames.getInt(f, 44, 2));
		int code = Frames.getInt(c, 6, 2);
		State st = state(ctl);
		byte[] data = new byte[0];
		int status = 0;
		synchronized (ctl) {
			switch (code) {
			case GETALLVOLS:
			case GETALLVOLS2: {
				List disks = disks(ctl);
				data = new byte[4 + disks.size() * 96];
				Frames.put(data, 0, disks.size(), 2);
				for (int i = 0; i < disks.size(); i++)
					System.arraycopy(((Record) disks.get(i)).data, 0, data, 4 + i * 96, 96);
				break;
			}
			case LOCKVOL: {
				int disk = diskNumber(c, 8);
				Record d = disk(ctl, disk);
				if (d == null || d.get("LdLvId") != Frames.get(c, 62, 4) || d.get("PartTag") != Frames.get(c, 66, 4)
						|| st.locks.containsValue(Integer.valueOf(disk))) {
					status = FAILED;
					break;
				}
				int handle = st.nextHandle++;
				st.locks.put(Integer.valueOf(handle), Integer.valueOf(disk));
				data = new byte[8];
				Frames.put(data, 0, 1, 4);
				Frames.put(data, 4, handle, 4);
				break;
			}
			case UNLOCKVOL: {
				Integer disk = Integer.valueOf(diskNumber(c, 8));
				int count = Frames.getInt(c, 60, 4);
				status = FAILED;
				for (int i = 0; i < count; i++) {
					Integer handle = Integer.valueOf(Frames.getInt(c, 64 + 4 * i, 4));
					if (disk.equals(st.locks.get(handle))) {
						st.locks.remove(handle);
						status = 0;
					}
				}
				break;
			}
			case CHKCLUSTER:
				if (disk(ctl, Frames.getInt(c, 8, 4)) == null)
					status = FAILED;
				break;
			case VSSCREATESNAP: {
				String volume = new String(c, 8, 50).trim().toUpperCase();
				if (volume.length() == 0 || volume.charAt(0) < 'C' || volume.charAt(0) >= 'D' + disks(ctl).size()) {
					status = FAILED;
					break;
				}
				byte[] name = (freeLetter(ctl, st) + ":\\").getBytes();
				Record v = new Record(Layout.get("snapVss"));
				v.data = Arrays.copyOf(v.data, 56 + name.length);
				System.arraycopy(uuid(), 0, v.data, 0, 16);
				System.arraycopy(uuid(), 0, v.data, 16, 16);
				v.set("CreateTimeStamp", System.currentTimeMillis() / 1000).set("ExposeNameLength", name.length);
				System.arraycopy(name, 0, v.data, 56, name.length);
				st.snapshots.add(v);
				data = v.data.clone();
				break;
			}
			case VSSDELSNAP: {
				status = FAILED;
				for (Iterator it = st.snapshots.iterator(); it.hasNext();)
					if (Arrays.equals(Arrays.copyOf(((Record) it.next()).data, 16), Arrays.copyOfRange(c, 8, 24))) {
						it.remove();
						status = 0;
					}
				break;
			}
			default:
				status = UNSUPPORTED;
			}
		}
		byte[] reply = new byte[12 + data.length];
		Frames.put(reply, 0, HEAD, 4);
		reply[4] = 1;
		Frames.put(reply, 6, code, 2);
		Frames.put(reply, 8, status, 2);
		System.arraycopy(data, 0, reply, 12, data.length);
		return reply;
	}

	/**
	 * The host's disks on the controller (records of snapVol.def), one per host LUN map entry:
	 * the partition's LD/LV id and tag, its logical media id (the tag in the high half) as the
	 * unique id, its size in bytes and its name.
	 */
	static List disks(Controller ctl) {
		List l = new ArrayList();
		List maps = ctl.objects(StorageObjects.HOST_LUN_MAP);
		for (int i = 0; i < maps.size(); i++) {
			Record m = (Record) maps.get(i);
			Record p = ctl.find(StorageObjects.PARTITION, m.get("LogicalVolumeID"), m.get("PartitionNumber"));
			if (p == null)
				continue;
			Record d = new Record(Layout.get("snapVol"));
			d.set("PhysicalDiskNum", l.size() + 1).set("LdLvId", p.get("LogicalVolumeID")).set("PartTag", p.get("PartitionTag"));
			d.set("UId", p.get("PartitionTag") << 32 | p.get("LogicalVolumeID")).set("VolSize", p.get("PartitionSize") * 512);
			d.set("VolName", p.getString("PartitionName"));
			l.add(d);
		}
		return l;
	}

	static Record disk(Controller ctl, int number) {
		List disks = disks(ctl);
		return number >= 1 && number <= disks.size() ? (Record) disks.get(number - 1) : null;
	}

	/** The number of a disk named "\\.\PhysicalDriveN" in the 50-byte name at offset at. */
	static int diskNumber(byte[] c, int at) {
		String name = new String(c, at, 50).trim();
		try {
			return name.startsWith(DISK_NAME) ? Integer.parseInt(name.substring(DISK_NAME.length())) : -1;
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/** The first drive letter after the host's volumes that no shadow copy is exposed as. */
	static char freeLetter(Controller ctl, State st) {
		char letter = (char) ('D' + disks(ctl).size());
		for (int i = 0; i < st.snapshots.size(); i++)
			if (((Record) st.snapshots.get(i)).data[56] == letter) {
				letter++;
				i = -1;
			}
		return letter;
	}

	static byte[] uuid() {
		UUID u = UUID.randomUUID();
		byte[] b = new byte[16];
		Frames.put(b, 0, u.getLeastSignificantBits(), 8);
		Frames.put(b, 8, u.getMostSignificantBits(), 8);
		return b;
	}
}
