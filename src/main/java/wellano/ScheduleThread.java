package wellano;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import jalterix.Device;

import ndmp.data.Rule;
import ndmp.data.Schedule;
import ndmp.data.TargetAuth;

import org.apache.log4j.Logger;

/**
 * Starts the jobs of the schedules when they are due, each in a thread of its own through a new
 * SnapshotHandle, and answers the handle about the schedules: the other schedules of a group, the
 * prune rules, how many schedules share a snapshot set. It also keeps the host volumes a job has
 * locked from the other jobs until that job unlocks them.
 *
 * The schedules of one group and job type make one job: the first of them (in file order) is
 * started by its first rule of type 1 (once, at on_time) or 2 (at on_time, then every every_time
 * seconds); the others join its job. A schedule with status 4 is not started.
 */
public class ScheduleThread extends Thread {

	/* job types (Schedule.bu_type) */
	public static final String TYPE_SNAPSHOT = "SNAPSHOT";
	public static final String TYPE_STARTSYNC = "STARTSYNC";
	public static final String TYPE_STARTSPLIT = "STARTSPLIT";
	public static final String TYPE_VOLCOPY = "VOLCOPY";
	public static final String TYPE_STARTSYNCA = "STARTSYNCA";
	public static final String TYPE_STARTSYNCASNAP = "STARTSYNCASNAP";
	/* the split that follows the sync of its group: its first rule's every_time is the delay */
	public static final String TYPE_THENSPLIT = "THENSPLIT";
	public static final String TYPE_SASMIGRATE = "SASMIGRATE";
	public static final String TYPE_BATTIERMIGRATE = "BATTIERMIGRATE";
	public static final String TYPE_SASTIERMIGRATE = "SASTIERMIGRATE";

	static final String[] MIRROR_TYPES = { TYPE_STARTSYNC, TYPE_STARTSPLIT, TYPE_VOLCOPY, TYPE_STARTSYNCA, TYPE_STARTSYNCASNAP };

	/* rule types that say when a job starts */
	public static final int RULE_ONCE = 1, RULE_EVERY = 2;

	public static final int STATUS_SKIP = 4;

	/** How SnapshotHandle is told to take snapshots: through the controller's agent. */
	static final String SNAPSHOT_STR = "agent";

	static Logger log = Logger.getLogger("ndmp_log");

	Server server;

	/** The schedules, in file order. */
	ArrayList schedules = new ArrayList();

	/** Schedule -> when its job is next due (ms); the schedules the clock starts. */
	HashMap nextRun = new HashMap();

	/** The schedules whose job runs. */
	HashSet running = new HashSet();

	/** Locked host volume ("ldLvId/tag") -> the SnapshotHandle holding it. */
	HashMap lockedVols = new HashMap();

	public ScheduleThread(Server server) {
		super("schedule thread");
		this.server = server;
	}

	/**
	 * Reads the schedules of a file: one per line, space-separated key=value items: group=<n>,
	 * type=<bu_type>, id=<uid or ip/port/uid>, pwd=<object ids>, status=<n>, rule=<name>:<type>:
	 * <every_time>:<on_time ms> (one or more) and task=<id> (none or more); '#' starts a comment line.
	 */
	public void load(String file) throws IOException {
		BufferedReader in = new BufferedReader(new FileReader(file));
		try {
			String line;
			while ((line = in.readLine()) != null) {
				line = line.trim();
				if (line.length() == 0 || line.startsWith("#"))
					continue;
				Schedule s = new Schedule();
				s.targetAuth = new TargetAuth();
				String[] items = line.split("\\s+");
				for (int i = 0; i < items.length; i++) {
					String key = items[i].substring(0, items[i].indexOf('=') + 1);
					String value = items[i].substring(key.length());
					if (key.equals("group="))
						s.group = Long.decode(value).longValue();
					else if (key.equals("type="))
						s.bu_type = value;
					else if (key.equals("id="))
						s.targetAuth.id = value;
					else if (key.equals("pwd="))
						s.targetAuth.pwd = value;
					else if (key.equals("status="))
						s.status = Integer.parseInt(value);
					else if (key.equals("task="))
						s.tasks.add(value);
					else if (key.equals("rule=")) {
						String[] r = value.split(":");
						Rule rule = new Rule();
						rule.name = r[0];
						rule.type = Integer.parseInt(r[1]);
						rule.every_time = Integer.parseInt(r[2]);
						rule.on_time = Long.parseLong(r[3]);
						s.rules.add(rule);
					} else
						throw new IOException(file + ": unknown item " + items[i]);
				}
				addSchedule(s);
			}
		} finally {
			in.close();
		}
	}

	/** Adds a schedule; the clock starts it when it leads its group and has a time rule. */
	public synchronized void addSchedule(Schedule s) {
		schedules.add(s);
		Rule rule = timeRule(s);
		if (isJob(s.bu_type) && rule != null && ofGroup(s.group, s.bu_type).get(0) == s)
			nextRun.put(s, Long.valueOf(rule.on_time));
	}

	/** Starts the due jobs, once a second. */
	public void run() {
		while (true) {
			ArrayList due = dueSchedules(System.currentTimeMillis());
			for (int i = 0; i < due.size(); i++) {
				final Schedule s = (Schedule) due.get(i);
				new Thread("schedule job") {
					public void run() {
						try {
							runSchedule(s);
						} finally {
							synchronized (ScheduleThread.this) {
								running.remove(s);
							}
						}
					}
				}.start();
			}
			try {
				sleep(1000);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/** The schedules due at now whose job does not run; marks them running and sets their next time. */
	synchronized ArrayList dueSchedules(long now) {
		ArrayList due = new ArrayList();
		for (int i = 0; i < schedules.size(); i++) {
			Schedule s = (Schedule) schedules.get(i);
			Long next = (Long) nextRun.get(s);
			if (next == null || next.longValue() > now || running.contains(s) || s.status == STATUS_SKIP)
				continue;
			Rule rule = timeRule(s);
			if (rule.type == RULE_EVERY)
				nextRun.put(s, Long.valueOf(now + rule.every_time * 1000L));
			else
				nextRun.remove(s);
			running.add(s);
			due.add(s);
		}
		return due;
	}

	/**
	 * Runs the job of a schedule now, in this thread, through a new SnapshotHandle; a job that
	 * fails issues an error event (3). A pool migration schedule ends when the migration is done.
	 */
	public void runSchedule(Schedule s) {
		SnapshotHandle handle = new SnapshotHandle(server);
		try {
			if (s.bu_type.equals(TYPE_SNAPSHOT)) {
				handle.makeSnapshot2(SNAPSHOT_STR, s);
			} else if (s.bu_type.equals(TYPE_SASMIGRATE)) {
				if (handle.makeSASMigrate(SNAPSHOT_STR, s) == 1) {
					synchronized (this) {
						nextRun.remove(s);
					}
				}
			} else if (s.bu_type.equals(TYPE_BATTIERMIGRATE)) {
				handle.makeBATTierMigrate(SNAPSHOT_STR, s);
			} else if (s.bu_type.equals(TYPE_SASTIERMIGRATE)) {
				handle.makeSASTierMigrate(SNAPSHOT_STR, s);
			} else {
				handle.makeMirror(SNAPSHOT_STR, s);
			}
		} catch (Exception e) {
			log.debug("Schedule " + ((Rule) s.rules.get(0)).name + " failed", e);
			long id = server.evtMgr.issueEvent(3, "Schedule Name:" + ((Rule) s.rules.get(0)).name + " " + s.bu_type + " Exception:" + e.getMessage());
			server.issueNewEvent(id);
		} finally {
			handle.closeSnapCmd();
			close(handle.sDevice);
			close(handle.rDevice);
		}
	}

	/** Closes the connections of the devices a job opened. */
	static void close(Device[] devices) {
		for (int i = 0; devices != null && i < devices.length; i++)
			if (devices[i] != null)
				devices[i].getAgent().close();
	}

	static boolean isMirror(String type) {
		for (int i = 0; i < MIRROR_TYPES.length; i++)
			if (MIRROR_TYPES[i].equals(type))
				return true;
		return false;
	}

	/** True for the types the clock starts a job for. */
	static boolean isJob(String type) {
		return isMirror(type) || TYPE_SNAPSHOT.equals(type) || TYPE_SASMIGRATE.equals(type) || TYPE_BATTIERMIGRATE.equals(type)
				|| TYPE_SASTIERMIGRATE.equals(type);
	}

	/** The first rule of type 1 or 2, or null. */
	static Rule timeRule(Schedule s) {
		for (int i = 0; i < s.rules.size(); i++) {
			Rule rule = (Rule) s.rules.get(i);
			if (rule.type == RULE_ONCE || rule.type == RULE_EVERY)
				return rule;
		}
		return null;
	}

	/** The schedules of a group and type, in file order. */
	synchronized ArrayList ofGroup(long group, String type) {
		ArrayList l = new ArrayList();
		for (int i = 0; i < schedules.size(); i++) {
			Schedule s = (Schedule) schedules.get(i);
			if (s.group == group && type.equals(s.bu_type))
				l.add(s);
		}
		return l;
	}

	/** The schedules of a group and type but the first, which starts their job. */
	synchronized ArrayList joining(long group, String type) {
		ArrayList l = ofGroup(group, type);
		if (l.size() > 0)
			l.remove(0);
		return l;
	}

	/** The other mirror schedules of the group that join its job. */
	public ArrayList getMultiMirrorSchedules(long group, String type) {
		return joining(group, type);
	}

	/** The other snapshot schedules of the group: their sets' images are taken in the same job. */
	public ArrayList getMultiCreateSchedules(long group) {
		return joining(group, TYPE_SNAPSHOT);
	}

	/** The schedules whose rules of type 3 (count) and 4 (age) prune the group's images. */
	public ArrayList getPruneSchedules(long group) {
		return ofGroup(group, TYPE_SNAPSHOT);
	}

	/** The split that follows the group's sync. */
	public ArrayList getMirrorThenSchedules(long group) {
		return ofGroup(group, TYPE_THENSPLIT);
	}

	/** How many snapshot schedules take images of a snapshot set. */
	public synchronized int getScheduleCountByBASID(long basId) {
		int count = 0;
		for (int i = 0; i < schedules.size(); i++) {
			Schedule s = (Schedule) schedules.get(i);
			if (TYPE_SNAPSHOT.equals(s.bu_type) && Long.parseLong(s.targetAuth.pwd) == basId)
				count++;
		}
		return count;
	}

	/**
	 * Takes the host volumes (LD/LV ids and partition tags; id 0 is none) for the job of handle,
	 * waiting while another job holds one of them.
	 */
	public synchronized void lockLockVol(int[] ids, int[] tags, SnapshotHandle handle, String name) {
		boolean held = true;
		while (held) {
			held = false;
			for (int i = 0; i < ids.length; i++) {
				Object holder = lockedVols.get(ids[i] + "/" + tags[i]);
				if (ids[i] != 0 && holder != null && holder != handle)
					held = true;
			}
			if (held) {
				log.debug("Schedule Name:" + name + " waits for a locked volume");
				try {
					wait();
				} catch (InterruptedException e) {
				}
			}
		}
		for (int i = 0; i < ids.length; i++)
			if (ids[i] != 0)
				lockedVols.put(ids[i] + "/" + tags[i], handle);
	}

	/** Gives back the host volumes the job of handle took. */
	public synchronized void unLockLockVol(int[] ids, int[] tags, SnapshotHandle handle, String name) {
		for (int i = 0; i < ids.length; i++)
			if (lockedVols.get(ids[i] + "/" + tags[i]) == handle)
				lockedVols.remove(ids[i] + "/" + tags[i]);
		notifyAll();
	}
}
