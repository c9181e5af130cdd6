/*
 * Part of the controller stand-in (a stand-in for the storage controller). Answers the
 * data-service object interface (EI function 0x01 with [6-7] = (1, 2)): the registration of the
 * interfaces by name, then the commands jalterix.message.CreateDataServiceCmd builds, on the
 * pools (SAS) and their media extents, the snapshot sets (BAS) and images (BAT), the volume sets
 * (SMS) and the mirror/copy pairs (SMP), their attributes and statistics; and the media extent
 * access service (the exported media extent ids and their host information). It keeps the
 * space accounting of the pools, the image times, and the pairs' states and sync progress, and
 * tells the sessions of each change with data update notify 114 type 10. The reply formats are
 * those jalterix.Device section (12) describes.
 */
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import jalterix.dataService.dataServiceCode;

public class DataServiceOps implements Ei.Handler {

	/* the codes this controller gives its two interfaces */
	static final int DS_CODE = 0x0D51, ME_CODE = 0x0D52;

	/* the names the program registers them by */
	static final String DS_NAME = dataServiceCode.DataService_Object_Interface_Identifier;
	static final String ME_NAME = dataServiceCode.MediaExtentService_Access_Identifier;

	/* sub-operations (jalterix.dataService.dataServiceCode) */
	static final int GET_OBJECT = 0x11, SET_PARAM = 0x12, GET_ATTR = 0x13, SET_ATTR = 0x14, GET_STAT = 0x15,
			SET_STAT = 0x16, CREATE = 0x21, DELETE = 0x22, EXTEND = 0x23, ACTIVE = 0x25, IR_CREATE = 0xA1,
			IR_DELETE = 0xA2, IR_EXTEND = 0xA3, DELETE_MULTIPLE = 0xAA;

	/* object types of the interface */
	static final int T_SAS = 0x01, T_ME = 0x02, T_BAS = 0x11, T_BAT = 0x12, T_SMS = 0x21, T_SMP = 0x22;

	/* SMP operations (jalterix.Device SMP_OP_*) */
	static final int SMP_START_SYNC = 1, SMP_START_ASYNC = 2, SMP_START_COPY = 3, SMP_MIRROR_THEN_SPLIT = 4,
			SMP_SYNC_SPLIT_EXISTING = 5, SMP_SYNC_EXISTING = 6, SMP_SYNC_CONTINUE_EXISTING = 7, SMP_ASYNC_EXISTING = 8,
			SMP_ASYNC_CONTINUE_EXISTING = 9, SMP_SPLIT = 10, SMP_PAUSE = 11, SMP_CONTINUE = 12, SMP_SWITCH = 13;

	/* SMP operational state flags and mode flags */
	static final int ST_SPLIT = 1, ST_SYNCING = 2, ST_PAUSED = 4, ST_COPY = 8;
	static final int MODE_VIRTUAL = 1, MODE_THEN_SPLIT = 2, MODE_ASYNC = 4;

	/* EI statuses of refused operations */
	public static final int REFUSED = 0x12, NO_SPACE = 0x13;

	/*
	 * notify 114 type 10: oid type CHANGED names a changed object by its uid; CREATED an object
	 * made or deleted under the uid of its parent (a pool by its own uid, a pair by its source
	 * SMS), ATTRIBUTES the object whose attributes changed; the operation is the object's type.
	 */
	static final int CHANGED = 18, ATTRIBUTES = 20, CREATED = 33;
	static final int N_SAS = 1, N_ME = 2, N_BAS = 17, N_BAT = 18, N_SMS = 33, N_SMP = 34;

	static final String BACKUP_SCHEDULE = "BASBackupSchedule";

	/* sections of the statistics pages: index -> 8-byte entries */
	static final int[] GENERIC_PAGE = { 0, 5, 6, 9, 10, 11, 17, 18, 19 };
	static final int[] MIGRATION_PAGE = { 0, 5, 6, 7, 8 };

	/* blocks an image sync moves per tick of the pair clock */
	static final int TICK_MS = 250, TICKS_PER_SYNC = 8;

	/** What the stand-in keeps beside the records for one controller. */
	static class State {
		final Controller ctl;
		/* attribute generation number */
		int generation = 1;
		/* BAT uid -> controller time of the last statistics reset */
		final Map statsReset = new HashMap();
		Thread clock;

		State(Controller ctl) {
			this.ctl = ctl;
		}
	}

	private static final Map states = new WeakHashMap();

	static synchronized State state(Controller ctl) {
		State s = (State) states.get(ctl);
		if (s == null) {
			s = new State(ctl);
			states.put(ctl, s);
		}
		return s;
	}

	/** Controller time: seconds since 2000-01-01 00:00:00 GMT. */
	static long now() {
		return System.currentTimeMillis() / 1000 - 946684800L;
	}

	// ---- the handler

	public boolean writes(Ei.Request r) {
		byte[] c = r.cmd;
		if (c.length < 17)
			return false;
		int code = Frames.getInt(c, 8, 2), list = Frames.getInt(c, 14, 2), sub = c[16] & 0xFF;
		if (code == DS_CODE && list == 1)
			return sub == 0x12 || sub == 0x14 || sub == 0x21 || sub == 0x22 || sub == 0x23 || sub == 0x25 || sub == 0xAA
					|| sub == 0xA1 || sub == 0xA2 || sub == 0xA3 || sub == 0x33 || sub == 0x34;
		return code == ME_CODE && list == 3 && sub == 2;
	}

	public byte[] answer(Ei.Request r) throws Ei.Error {
		byte[] p = Arrays.copyOfRange(r.cmd, 8, r.cmd.length);
		if (p.length < 12)
			throw new Ei.Error(Ei.INVALID, 0);
		int code = Frames.getInt(p, 0, 2);
		State st = state(r.ctl);
		List notes = new ArrayList();
		byte[] reply;
		synchronized (r.ctl) {
			if (code == 0)
				reply = identify(st, p);
			else if (code == DS_CODE)
				reply = dataService(st, p, notes);
			else if (code == ME_CODE)
				reply = mediaExtentAccess(st, p);
			else
				throw new Ei.Error(Ei.INVALID, code);
		}
		send(r.ctl, notes);
		return reply;
	}

	/** Registration of an interface by name: the reply is its code. */
	byte[] identify(State st, byte[] p) throws Ei.Error {
		int len = Frames.getInt(p, 8, 2), at = Frames.getInt(p, 10, 2);
		int n = Frames.getInt(p, at + 2, 2);
		String name = new String(p, at + 4, Math.min(n, len - 4));
		byte[] reply = new byte[2];
		if (name.equals(DS_NAME))
			Frames.put(reply, 0, DS_CODE, 2);
		else if (name.equals(ME_NAME))
			Frames.put(reply, 0, ME_CODE, 2);
		else
			throw new Ei.Error(Ei.NOT_FOUND, 0);
		prepare(st);
		return reply;
	}

	/**
	 * Makes the seeded records complete: mount status extra information on the pools and their
	 * media extents, counts and space accounting, attribute ids; starts the pair clock.
	 */
	void prepare(State st) {
		Controller ctl = st.ctl;
		for (Iterator it = ctl.objects(DataServiceObjects.SAS).iterator(); it.hasNext();)
			addMountInfo((Record) it.next(), "SASMountStatusExtraInforOffset");
		for (Iterator it = ctl.objects(DataServiceObjects.ME).iterator(); it.hasNext();)
			addMountInfo((Record) it.next(), "MediaExtentMountStatusExtraInforOffset");
		for (Iterator it = ctl.objects(DataServiceObjects.BAS).iterator(); it.hasNext();)
			account(ctl, (Record) it.next());
		for (Iterator it = ctl.objects(DataServiceObjects.ATTRIBUTE).iterator(); it.hasNext();) {
			Record a = (Record) it.next();
			if (a.get("AttributeId") == 0)
				a.set("AttributeId", nextAttributeId(ctl));
		}
		if (st.clock == null) {
			final State s = st;
			// Unlike the real controller, which syncs a pair by copying the source volume's
			// blocks, this stub moves no data and only lets time pass. This daemon thread calls
			// tick every 250 ms and is the only thing that advances a pair's sync state. There is
			// one such thread per controller, started by the first interface registration that
			// reaches prepare, so no sync moves on before that.
			st.clock = new Thread("stand-in pair clock") {
				public void run() {
					while (true) {
						try {
							Thread.sleep(TICK_MS);
						} catch (InterruptedException e) {
							return;
						}
						tick(s);
					}
				}
			};
			st.clock.setDaemon(true);
			st.clock.start();
		}
	}

	/** Appends a mount status extra information block (mount done, consistent) to a record. */
	static void addMountInfo(Record r, String offsetField) {
		if (r.get(offsetField) != 0)
			return;
		int at = r.data.length;
		byte[] d = Arrays.copyOf(r.data, at + 28);
		Frames.put(d, at, 28, 2);
		d[at + 7] = 1;
		Frames.put(d, at + 10, 16, 2);
		Frames.put(d, at + 12, 12, 2);
		Frames.put(d, at + 16, 12, 2);
		r.data = d;
		r.set(offsetField, at);
	}

	// ---- lookups and accounting

	static Record find(Controller ctl, int type, long uid) {
		return ctl.find(type, uid, 0);
	}

	static Record need(Controller ctl, int type, long uid) throws Ei.Error {
		Record r = find(ctl, type, uid);
		if (r == null)
			throw new Ei.Error(Ei.NOT_FOUND, type);
		return r;
	}

	static List children(Controller ctl, int type, String field, long uid) {
		List l = new ArrayList();
		for (Iterator it = ctl.objects(type).iterator(); it.hasNext();) {
			Record r = (Record) it.next();
			if (r.get(field) == uid)
				l.add(r);
		}
		return l;
	}

	/** Kilobytes in one data area section of a pool. */
	static long sectionKB(Record sas) {
		return 1L << (sas.getInt("DataAreaSectionSize") - 1);
	}

	/** Sections a snapshot set takes in its pool: its table, then its data blocks. */
	static long sectionsOf(Record bas, Record sas) {
		long bytes = bas.get("TotalNumberOfDataBlocksAllocated") << (bas.getInt("DataBlockSize") + 9);
		long section = sectionKB(sas) * 1024;
		return 1 + (bytes + section - 1) / section;
	}

	/**
	 * Sums a set's images into its counts, then its pool's sets and volume sets into the pool's
	 * counts; the pool's allocated sections fill its media extents in index order.
	 */
	static void account(Controller ctl, Record bas) {
		long blocks = 0, entries = 0;
		List bats = children(ctl, DataServiceObjects.BAT, "BlockAssociationSystemUniqueID", bas.get("BlockAssociationSystemUniqueID"));
		for (int i = 0; i < bats.size(); i++) {
			blocks += ((Record) bats.get(i)).get("NumberOfDataBlockEntries");
			entries += ((Record) bats.get(i)).get("NumberOfBATEntries");
		}
		bas.set("ActualNumberOfBATs", bats.size());
		bas.set("TotalNumberOfDataBlocksAllocated", blocks);
		bas.set("TotalNumberOfBATEntriesAllocated", entries);
		Record sas = find(ctl, DataServiceObjects.SAS, bas.get("SectionAllocationSystemUniqueID"));
		if (sas != null)
			accountPool(ctl, sas);
	}

	static void accountPool(Controller ctl, Record sas) {
		long uid = sas.get("SectionAllocationSystemUniqueID");
		List sets = children(ctl, DataServiceObjects.BAS, "SectionAllocationSystemUniqueID", uid);
		List vols = children(ctl, DataServiceObjects.SMS, "SectionAllocationSystemUniqueID", uid);
		long used = 0;
		for (int i = 0; i < sets.size(); i++)
			used += sectionsOf((Record) sets.get(i), sas);
		sas.set("NumberOfDataAreaSectionsAlreadyAllocated", used);
		sas.set("NumberOfInodesAlreadyAllocated", 1 + sets.size() + vols.size());
		List mes = children(ctl, DataServiceObjects.ME, "SectionAllocationSystemUniqueID", uid);
		long total = 0;
		for (int i = 0; i < mes.size(); i++)
			total += ((Record) mes.get(i)).get("TotalNumberOfDataAreaSectionsInMediaExtent");
		sas.set("TotalNumberOfDataAreaSections", total);
		sas.set("ActualMediaExtentCount", mes.size());
		for (int i = 0; i < mes.size(); i++) {
			Record me = (Record) mes.get(i);
			long n = Math.min(used, me.get("TotalNumberOfDataAreaSectionsInMediaExtent"));
			me.set("NumberOfDataAreaSectionsAlreadyAllocated", n);
			me.set("NumberOfInodesAlreadyAllocated", i == 0 ? 1 + sets.size() + vols.size() : 0);
			used -= n;
		}
	}

	/** Capacity in 512-byte blocks of a volume named by its logical media id, when known. */
	static long capacity(Controller ctl, long media) {
		Record bat = find(ctl, DataServiceObjects.BAT, media);
		if (bat != null)
			return bat.get("TotalVolumeCapacity");
		for (Iterator it = ctl.objects(DataServiceObjects.SMS).iterator(); it.hasNext();) {
			Record sms = (Record) it.next();
			if (sms.get("AffiliatedLogicalMediaID") == media)
				return sms.get("Totalnumberofdatablocks") * sms.get("DataBlockSize");
		}
		for (Iterator it = ctl.objects(DataServiceObjects.BAS).iterator(); it.hasNext();) {
			Record bas = (Record) it.next();
			if (media != 0 && bas.get("AffiliatedLogicalMediaID") == media) {
				List bats = children(ctl, DataServiceObjects.BAT, "BlockAssociationSystemUniqueID", bas.get("BlockAssociationSystemUniqueID"));
				if (bats.size() > 0)
					return ((Record) bats.get(0)).get("TotalVolumeCapacity");
			}
		}
		return 0;
	}

	/** The uid an identifier names for an object type of the interface (its last uid). */
	static long ownUid(int type, byte[] id) {
		switch (type) {
		case T_SAS:
			return Frames.get(id, 0, 8);
		case T_BAT:
		case T_SMP:
			return Frames.get(id, 16, 8);
		}
		return Frames.get(id, 8, 8);
	}

	static int eiType(int type) throws Ei.Error {
		switch (type) {
		case T_SAS:
			return DataServiceObjects.SAS;
		case T_ME:
			return DataServiceObjects.ME;
		case T_BAS:
			return DataServiceObjects.BAS;
		case T_BAT:
			return DataServiceObjects.BAT;
		case T_SMS:
			return DataServiceObjects.SMS;
		case T_SMP:
			return DataServiceObjects.SMP;
		}
		throw new Ei.Error(Ei.INVALID, type);
	}

	static int noteOp(int type) {
		switch (type) {
		case T_SAS:
			return N_SAS;
		case T_ME:
			return N_ME;
		case T_BAS:
			return N_BAS;
		case T_BAT:
			return N_BAT;
		case T_SMS:
			return N_SMS;
		}
		return N_SMP;
	}

	static void note(List notes, int oid, int op, long uid) {
		notes.add(new long[] { oid, op, uid });
	}

	static void send(Controller ctl, List notes) {
		for (int i = 0; i < notes.size(); i++) {
			long[] n = (long[]) notes.get(i);
			ctl.notifyDataService((int) n[0], (int) n[1], n[2]);
		}
	}

	static byte[] records(Record... recs) {
		return Ei.records(Arrays.asList(recs));
	}

	// ---- the data-service object interface

	byte[] dataService(State st, byte[] p, List notes) throws Ei.Error {
		Controller ctl = st.ctl;
		byte[] m = Arrays.copyOfRange(p, 4, p.length);
		int list = Frames.getInt(m, 2, 2), sub = m[4] & 0xFF, type = m[5] & 0xFF;
		if (list != 1)
			throw new Ei.Error(Ei.INVALID, list);
		byte[] body = Arrays.copyOfRange(m, 8, m.length);
		switch (sub) {
		case GET_OBJECT: {
			int n = idLength(type);
			byte[] id = Arrays.copyOf(body, n);
			Record r = need(ctl, eiType(type), ownUid(type, id));
			byte[] reply = Arrays.copyOf(id, n + r.data.length);
			System.arraycopy(r.data, 0, reply, n, r.data.length);
			return reply;
		}
		case CREATE:
			return create(st, type, body, notes);
		case EXTEND:
			return extend(st, type, body, notes);
		case DELETE:
		case IR_DELETE:
			return delete(st, type, Arrays.copyOf(body, idLength(type)), notes);
		case IR_CREATE:
			return createPair(st, body, notes);
		case ACTIVE:
			if (body[1] == 1)
				return blocksOverMediaExtents(ctl, body);
			return activate(st, body, notes);
		case SET_PARAM:
			return setParameters(st, type, body, notes);
		case DELETE_MULTIPLE:
			return deleteOthers(st, type, body, notes);
		case GET_ATTR:
			return getAttributes(st, m);
		case SET_ATTR:
			return setAttributes(st, m, notes);
		case GET_STAT:
			return statistics(st, m);
		case SET_STAT:
			return setStatistics(st, m);
		}
		throw new Ei.Error(Ei.INVALID, sub);
	}

	static int idLength(int type) throws Ei.Error {
		switch (type) {
		case T_SAS:
			return 8;
		case T_BAT:
		case T_SMP:
			return 24;
		case T_ME:
		case T_BAS:
		case T_SMS:
			return 16;
		}
		throw new Ei.Error(Ei.INVALID, type);
	}

	byte[] create(State st, int type, byte[] b, List notes) throws Ei.Error {
		Controller ctl = st.ctl;
		switch (type) {
		case T_SAS: {
			// create_extend_SASMEByMode, algorithm 0: size MB, base block, most media extents,
			// inode entry size, logical media id, section size exponent
			long size = Frames.get(b, 8, 8);
			int exp = Frames.getInt(b, 52, 4) != 0 ? Frames.getInt(b, 52, 4) : 17;
			int maxMe = Frames.getInt(b, 24, 4) != 0 ? Frames.getInt(b, 24, 4) : 32;
			int inode = Frames.getInt(b, 28, 4) != 0 ? Frames.getInt(b, 28, 4) : 9;
			Record sas = new Record(Layout.get("dsSAS"));
			long uid = ctl.newUid();
			sas.set("SectionAllocationSystemUniqueID", uid).set("SASStatusFlags", 0x10).set("DataAreaSectionSize", exp);
			sas.set("InodeTableEntrySize", inode).set("MaximumMediaExtentCount", maxMe).set("TotalNumberOfInodes", 4096);
			Record me = newMediaExtent(ctl, sas, 0, size, Frames.get(b, 16, 8), Frames.get(b, 32, 8));
			sas.set("MaximumSectionCount", me.get("TotalNumberOfDataAreaSectionsInMediaExtent") * maxMe);
			addMountInfo(sas, "SASMountStatusExtraInforOffset");
			ctl.add(DataServiceObjects.SAS, sas);
			ctl.add(DataServiceObjects.ME, me);
			accountPool(ctl, sas);
			note(notes, CREATED, N_SAS, uid);
			return records(sas, me);
		}
		case T_BAS: {
			// createBAS: SAS, affiliated media, most images, data block size exponent
			Record sas = need(ctl, DataServiceObjects.SAS, Frames.get(b, 4, 8));
			if (sas.get("NumberOfDataAreaSectionsAlreadyAllocated") + 1 > sas.get("TotalNumberOfDataAreaSections"))
				throw new Ei.Error(NO_SPACE, 0);
			Record bas = new Record(Layout.get("dsBAS"));
			long uid = ctl.newUid();
			bas.set("SectionAllocationSystemUniqueID", sas.get("SectionAllocationSystemUniqueID"));
			bas.set("SASFileUniqueID", sas.get("NumberOfInodesAlreadyAllocated") + 1).set("BASStatusFlags", 0x10);
			bas.set("BlockAssociationSystemUniqueID", uid).set("AffiliatedLogicalMediaID", Frames.get(b, 12, 8));
			bas.set("DataBlockSize", Frames.getInt(b, 32, 4) != 0 ? Frames.getInt(b, 32, 4) : 9);
			bas.set("MaximumNumberOfBlockAssociationTables", Frames.getInt(b, 28, 4) != 0 ? Frames.getInt(b, 28, 4) : 32);
			ctl.add(DataServiceObjects.BAS, bas);
			account(ctl, bas);
			note(notes, CREATED, N_BAS, sas.get("SectionAllocationSystemUniqueID"));
			return records(bas, sas);
		}
		case T_BAT: {
			// createBAT: BAS, SAS, capacity MB (0: the set's volume), system name
			Record bas = need(ctl, DataServiceObjects.BAS, Frames.get(b, 12, 8));
			long basUid = bas.get("BlockAssociationSystemUniqueID");
			List bats = children(ctl, DataServiceObjects.BAT, "BlockAssociationSystemUniqueID", basUid);
			if (bats.size() >= bas.getInt("MaximumNumberOfBlockAssociationTables"))
				throw new Ei.Error(REFUSED, bats.size());
			long size = Frames.get(b, 28, 8);
			long blocks = size > 0 ? size * 2048 : bats.size() > 0 ? ((Record) bats.get(0)).get("TotalVolumeCapacity")
					: capacity(ctl, bas.get("AffiliatedLogicalMediaID"));
			int index = 0;
			for (boolean used = true; used; index++) {
				used = false;
				for (int i = 0; i < bats.size(); i++)
					if (((Record) bats.get(i)).getInt("IndexOfBATInSetOfBATs") == index)
						used = true;
				if (!used)
					break;
			}
			Record bat = new Record(Layout.get("dsBAT"));
			long uid = ctl.newUid();
			bat.set("SectionAllocationSystemUniqueID", bas.get("SectionAllocationSystemUniqueID"));
			bat.set("BlockAssociationSystemUniqueID", basUid).set("BlockAssociationTableUniqueID", uid);
			bat.set("BATCreationTime", now()).set("BATLastModificationTime", now());
			bat.set("TotalNumberOfDataBlockEntries", (blocks << 9) >> (bas.getInt("DataBlockSize") + 9));
			bat.set("TotalVolumeCapacity", blocks).set("TotalVolumeCapacityAfterOP", blocks);
			bat.set("IndexOfBATInSetOfBATs", index).set("OperationStatus", 0x11);
			ctl.add(DataServiceObjects.BAT, bat);
			account(ctl, bas);
			note(notes, CREATED, N_BAT, basUid);
			return records(bat, bas);
		}
		case T_SMS: {
			// createSMS: SAS, volume (LD/LV id and partition tag, or a BAT)
			Record sas = need(ctl, DataServiceObjects.SAS, Frames.get(b, 4, 8));
			long media = Frames.get(b, 12, 8);
			for (Iterator it = ctl.objects(DataServiceObjects.SMS).iterator(); it.hasNext();)
				if (((Record) it.next()).get("AffiliatedLogicalMediaID") == media)
					throw new Ei.Error(REFUSED, 0);
			long blocks = capacity(ctl, media);
			Record sms = new Record(Layout.get("dsSMS"));
			long uid = ctl.newUid();
			sms.set("SectionAllocationSystemUniqueID", sas.get("SectionAllocationSystemUniqueID"));
			sms.set("SASFileUniqueID", sas.get("NumberOfInodesAlreadyAllocated") + 1).set("SMSStatusFlags", 0x10);
			sms.set("SMSUniqueID", uid).set("DataBlockSize", 2048).set("Totalnumberofdatablocks", blocks / 2048);
			sms.set("MaximumnumberofVLT", 16).set("AffiliatedLogicalMediaID", media);
			ctl.add(DataServiceObjects.SMS, sms);
			accountPool(ctl, sas);
			syncMediaExtentIds(ctl);
			note(notes, CREATED, N_SMS, sas.get("SectionAllocationSystemUniqueID"));
			return records(sms, sas);
		}
		}
		throw new Ei.Error(Ei.INVALID, type);
	}

	/** A media extent of sizeMB on the volume media (from block base) for a pool. */
	static Record newMediaExtent(Controller ctl, Record sas, int index, long sizeMB, long base, long media) {
		Record me = new Record(Layout.get("dsSASMediaExtent"));
		long sections = sizeMB * 1024 / sectionKB(sas);
		me.set("SectionAllocationSystemUniqueID", sas.get("SectionAllocationSystemUniqueID"));
		me.set("MediaExtentUniqueID", ctl.newUid()).set("MediaExtentStatusFlags", 0x10).set("MediaExtentIndexInSAS", index);
		me.set("DataAreaSectionSize", sas.get("DataAreaSectionSize")).set("InodeTableEntrySize", sas.get("InodeTableEntrySize"));
		me.set("LogicalMediaID", media).set("LogicalOffsetOfBaseOfMediaExtent", base).set("MediaExtentSize", sizeMB * 2048);
		me.set("TotalNumberofInodesinMediaExtent", 4096).set("TotalNumberOfDataAreaSectionsInMediaExtent", sections);
		addMountInfo(me, "MediaExtentMountStatusExtraInforOffset");
		return me;
	}

	byte[] extend(State st, int type, byte[] b, List notes) throws Ei.Error {
		Controller ctl = st.ctl;
		if (type == T_SAS) {
			Record sas = need(ctl, DataServiceObjects.SAS, Frames.get(b, 40, 8));
			long uid = sas.get("SectionAllocationSystemUniqueID");
			List mes = children(ctl, DataServiceObjects.ME, "SectionAllocationSystemUniqueID", uid);
			if (mes.size() >= sas.getInt("MaximumMediaExtentCount"))
				throw new Ei.Error(REFUSED, mes.size());
			int index = 0;
			for (int i = 0; i < mes.size(); i++)
				index = Math.max(index, ((Record) mes.get(i)).getInt("MediaExtentIndexInSAS") + 1);
			Record me = newMediaExtent(ctl, sas, index, Frames.get(b, 8, 8), Frames.get(b, 16, 8), Frames.get(b, 32, 8));
			ctl.add(DataServiceObjects.ME, me);
			accountPool(ctl, sas);
			note(notes, CREATED, N_ME, uid);
			note(notes, CHANGED, N_SAS, uid);
			return records(me, sas);
		}
		if (type == T_BAT) {
			// extendBAT: BAS, BAT, new capacity MB
			Record bat = need(ctl, DataServiceObjects.BAT, Frames.get(b, 20, 8));
			Record bas = need(ctl, DataServiceObjects.BAS, bat.get("BlockAssociationSystemUniqueID"));
			long blocks = Frames.get(b, 28, 8) * 2048;
			if (blocks < bat.get("TotalVolumeCapacity"))
				throw new Ei.Error(REFUSED, 0);
			bat.set("TotalVolumeCapacity", blocks).set("TotalVolumeCapacityAfterOP", blocks);
			bat.set("TotalNumberOfDataBlockEntries", (blocks << 9) >> (bas.getInt("DataBlockSize") + 9));
			bat.set("BATLastModificationTime", now()).set("OperationStatus", 0x13);
			note(notes, CHANGED, N_BAT, bat.get("BlockAssociationTableUniqueID"));
			return records(bat);
		}
		throw new Ei.Error(Ei.INVALID, type);
	}

	byte[] delete(State st, int type, byte[] id, List notes) throws Ei.Error {
		Controller ctl = st.ctl;
		long uid = ownUid(type, id);
		Record r = need(ctl, eiType(type), uid);
		switch (type) {
		case T_SAS:
			if (children(ctl, DataServiceObjects.BAS, "SectionAllocationSystemUniqueID", uid).size() > 0
					|| children(ctl, DataServiceObjects.SMS, "SectionAllocationSystemUniqueID", uid).size() > 0)
				throw new Ei.Error(REFUSED, 0);
			ctl.objects(DataServiceObjects.ME).removeAll(children(ctl, DataServiceObjects.ME, "SectionAllocationSystemUniqueID", uid));
			ctl.remove(DataServiceObjects.SAS, r);
			dropAttributes(ctl, T_SAS, uid);
			note(notes, CREATED, N_SAS, uid);
			return records();
		case T_ME: {
			Record sas = need(ctl, DataServiceObjects.SAS, r.get("SectionAllocationSystemUniqueID"));
			List mes = children(ctl, DataServiceObjects.ME, "SectionAllocationSystemUniqueID", sas.get("SectionAllocationSystemUniqueID"));
			if (mes.size() == 1 || sas.get("TotalNumberOfDataAreaSections") - r.get("TotalNumberOfDataAreaSectionsInMediaExtent") < sas
					.get("NumberOfDataAreaSectionsAlreadyAllocated"))
				throw new Ei.Error(REFUSED, 0);
			ctl.remove(DataServiceObjects.ME, r);
			accountPool(ctl, sas);
			note(notes, CREATED, N_ME, sas.get("SectionAllocationSystemUniqueID"));
			note(notes, CHANGED, N_SAS, sas.get("SectionAllocationSystemUniqueID"));
			return records(sas);
		}
		case T_BAS: {
			List bats = children(ctl, DataServiceObjects.BAT, "BlockAssociationSystemUniqueID", uid);
			for (int i = 0; i < bats.size(); i++)
				if (usedByVolumeSet(ctl, ((Record) bats.get(i)).get("BlockAssociationTableUniqueID")))
					throw new Ei.Error(REFUSED, 0);
			for (int i = 0; i < bats.size(); i++) {
				ctl.remove(DataServiceObjects.BAT, (Record) bats.get(i));
				dropAttributes(ctl, T_BAT, ((Record) bats.get(i)).get("BlockAssociationTableUniqueID"));
			}
			ctl.remove(DataServiceObjects.BAS, r);
			dropAttributes(ctl, T_BAS, uid);
			Record sas = find(ctl, DataServiceObjects.SAS, r.get("SectionAllocationSystemUniqueID"));
			if (sas != null)
				accountPool(ctl, sas);
			note(notes, CREATED, N_BAS, r.get("SectionAllocationSystemUniqueID"));
			return sas != null ? records(sas) : records();
		}
		case T_BAT: {
			Record bas = removeImage(ctl, r);
			note(notes, CREATED, N_BAT, bas.get("BlockAssociationSystemUniqueID"));
			return records(bas);
		}
		case T_SMS:
			for (Iterator it = ctl.objects(DataServiceObjects.SMP).iterator(); it.hasNext();) {
				Record smp = (Record) it.next();
				if (smp.get("SourceSMSUniqueID") == uid || smp.get("DestinationSMSUniqueID") == uid)
					throw new Ei.Error(REFUSED, 0);
			}
			ctl.remove(DataServiceObjects.SMS, r);
			dropAttributes(ctl, T_SMS, uid);
			syncMediaExtentIds(ctl);
			Record sas = find(ctl, DataServiceObjects.SAS, r.get("SectionAllocationSystemUniqueID"));
			if (sas != null)
				accountPool(ctl, sas);
			note(notes, CREATED, N_SMS, r.get("SectionAllocationSystemUniqueID"));
			return sas != null ? records(sas) : records();
		case T_SMP:
			ctl.remove(DataServiceObjects.SMP, r);
			dropAttributes(ctl, T_SMP, uid);
			note(notes, CREATED, N_SMP, r.get("SourceSMSUniqueID"));
			return records();
		}
		throw new Ei.Error(Ei.INVALID, type);
	}

	static boolean usedByVolumeSet(Controller ctl, long batUid) {
		for (Iterator it = ctl.objects(DataServiceObjects.SMS).iterator(); it.hasNext();)
			if (((Record) it.next()).get("AffiliatedLogicalMediaID") == batUid)
				return true;
		return false;
	}

	/**
	 * Takes an image out of its set, freeing its blocks; when it was the active image, the
	 * latest other activated image becomes active. Returns the set.
	 */
	static Record removeImage(Controller ctl, Record bat) throws Ei.Error {
		long uid = bat.get("BlockAssociationTableUniqueID");
		if (usedByVolumeSet(ctl, uid))
			throw new Ei.Error(REFUSED, 0);
		Record bas = need(ctl, DataServiceObjects.BAS, bat.get("BlockAssociationSystemUniqueID"));
		ctl.remove(DataServiceObjects.BAT, bat);
		dropAttributes(ctl, T_BAT, uid);
		if (bas.get("CurrentlyActiveBlockAssociationTableUniqueID") == uid) {
			Record latest = null;
			List bats = children(ctl, DataServiceObjects.BAT, "BlockAssociationSystemUniqueID", bas.get("BlockAssociationSystemUniqueID"));
			for (int i = 0; i < bats.size(); i++) {
				Record b = (Record) bats.get(i);
				if (b.get("BATActivationActualTime") > 0
						&& (latest == null || b.get("ActivationSequenceNumber") > latest.get("ActivationSequenceNumber")))
					latest = b;
			}
			bas.set("CurrentlyActiveBlockAssociationTableUniqueID", latest != null ? latest.get("BlockAssociationTableUniqueID") : 0);
		}
		account(ctl, bas);
		return bas;
	}

	/** Deletes the images of the set of the named one, but that one; the reply is 100 (percent). */
	byte[] deleteOthers(State st, int type, byte[] b, List notes) throws Ei.Error {
		if (type != T_BAT)
			throw new Ei.Error(Ei.INVALID, type);
		Controller ctl = st.ctl;
		byte[] id = Arrays.copyOfRange(b, 4, 28);
		Record keep = need(ctl, DataServiceObjects.BAT, ownUid(T_BAT, id));
		long basUid = keep.get("BlockAssociationSystemUniqueID");
		List bats = children(ctl, DataServiceObjects.BAT, "BlockAssociationSystemUniqueID", basUid);
		for (int i = 0; i < bats.size(); i++)
			if (bats.get(i) != keep)
				removeImage(ctl, (Record) bats.get(i));
		note(notes, CREATED, N_BAT, basUid);
		byte[] reply = new byte[4];
		Frames.put(reply, 0, 100, 4);
		return reply;
	}

	/**
	 * Takes a snapshot image: activates the named empty image, or the set's empty image of
	 * lowest index, then applies the purge rules of the set's backup schedule purgeId.
	 */
	byte[] activate(State st, byte[] b, List notes) throws Ei.Error {
		Controller ctl = st.ctl;
		Record bas = need(ctl, DataServiceObjects.BAS, Frames.get(b, 12, 8));
		long basUid = bas.get("BlockAssociationSystemUniqueID");
		long batUid = Frames.get(b, 20, 8);
		int purgeId = Frames.getInt(b, 28, 4);
		List bats = children(ctl, DataServiceObjects.BAT, "BlockAssociationSystemUniqueID", basUid);
		Record bat = null;
		int seq = 0;
		for (int i = 0; i < bats.size(); i++) {
			Record t = (Record) bats.get(i);
			seq = Math.max(seq, t.getInt("ActivationSequenceNumber"));
			if (t.get("BATActivationActualTime") != 0)
				continue;
			if (batUid != 0 ? t.get("BlockAssociationTableUniqueID") == batUid
					: bat == null || t.getInt("IndexOfBATInSetOfBATs") < bat.getInt("IndexOfBATInSetOfBATs"))
				bat = t;
		}
		if (bat == null)
			throw new Ei.Error(batUid != 0 ? REFUSED : Ei.NOT_FOUND, 0);
		long t = now();
		bat.set("BATActivationScheduleTime", t).set("BATActivationActualTime", t).set("BATLastModificationTime", t);
		bat.set("ActivationSequenceNumber", seq + 1);
		bas.set("CurrentlyActiveBlockAssociationTableUniqueID", bat.get("BlockAssociationTableUniqueID"));
		purge(ctl, bas, bat, purgeId, t);
		account(ctl, bas);
		note(notes, CHANGED, N_BAS, basUid);
		note(notes, CREATED, N_BAT, basUid);
		return records(bat, bas);
	}

	/** Deletes the set's activated images the purge rules of schedule purgeId let go. */
	static void purge(Controller ctl, Record bas, Record taken, int purgeId, long t) throws Ei.Error {
		if (purgeId == 0)
			return;
		String value = attribute(ctl, T_BAS, bas.get("BlockAssociationSystemUniqueID"), 0, BACKUP_SCHEDULE);
		String[] schedules = value.length() > 0 ? value.split(";") : new String[0];
		for (int i = 0; i < schedules.length; i++) {
			String[] parts = schedules[i].split(":", 2);
			if (Integer.parseInt(parts[0].trim()) != purgeId || parts.length < 2 || parts[1].length() == 0)
				continue;
			String[] rules = parts[1].split(",");
			for (int k = 0; k < rules.length; k++) {
				String[] r = rules[k].split("/");
				int rule = Integer.parseInt(r[0].trim());
				long thres = Long.parseLong(r[1].trim());
				List images = new ArrayList();
				List bats = children(ctl, DataServiceObjects.BAT, "BlockAssociationSystemUniqueID", bas.get("BlockAssociationSystemUniqueID"));
				for (int j = 0; j < bats.size(); j++) {
					Record b = (Record) bats.get(j);
					if (b != taken && b.get("BATActivationActualTime") > 0 && !usedByVolumeSet(ctl, b.get("BlockAssociationTableUniqueID")))
						images.add(b);
				}
				// oldest first
				for (int x = 0; x < images.size(); x++)
					for (int y = x + 1; y < images.size(); y++)
						if (((Record) images.get(y)).get("ActivationSequenceNumber") < ((Record) images.get(x)).get("ActivationSequenceNumber"))
							images.set(y, images.set(x, images.get(y)));
				for (int j = 0; j < images.size(); j++) {
					Record b = (Record) images.get(j);
					boolean go = rule == 0 ? t - b.get("BATActivationActualTime") > thres : images.size() + 1 - j > thres;
					if (go)
						removeImage(ctl, b);
				}
			}
		}
	}

	/**
	 * How the blocks of the volume of a set lie over its pool's media extents: the set's
	 * allocated sections fill the media extents in index order. Reply: u32 count, then per media
	 * extent u64 uid, u64 sections.
	 */
	byte[] blocksOverMediaExtents(Controller ctl, byte[] b) throws Ei.Error {
		if (b[28] != 5)
			throw new Ei.Error(Ei.INVALID, b[28]);
		Record bas = need(ctl, DataServiceObjects.BAS, Frames.get(b, 12, 8));
		Record sas = need(ctl, DataServiceObjects.SAS, bas.get("SectionAllocationSystemUniqueID"));
		int max = b[39] & 0xFF;
		long left = sectionsOf(bas, sas) - 1;
		List mes = children(ctl, DataServiceObjects.ME, "SectionAllocationSystemUniqueID", sas.get("SectionAllocationSystemUniqueID"));
		int n = max > 0 ? Math.min(max, mes.size()) : mes.size();
		byte[] reply = new byte[4 + 16 * n];
		Frames.put(reply, 0, n, 4);
		for (int i = 0; i < n; i++) {
			Record me = (Record) mes.get(i);
			long s = Math.min(left, me.get("TotalNumberOfDataAreaSectionsInMediaExtent"));
			Frames.put(reply, 4 + 16 * i, me.get("MediaExtentUniqueID"), 8);
			Frames.put(reply, 12 + 16 * i, s, 8);
			left -= s;
		}
		return reply;
	}

	/**
	 * Set-parameter: on a pool, media extent or set {operation, status bit, option} brings it on
	 * line (1), recovers its inconsistencies (0x100) or clears its data-suspect state (0x200);
	 * 0x1000/0x2000 on a set do so on its pool. On a pair {operation, flags, uid} runs a pair
	 * operation.
	 */
	byte[] setParameters(State st, int type, byte[] b, List notes) throws Ei.Error {
		Controller ctl = st.ctl;
		int n = idLength(type);
		long uid = ownUid(type, Arrays.copyOf(b, n));
		byte[] params = Arrays.copyOfRange(b, n + 4, b.length);
		if (type == T_SMP)
			return pairOperation(st, need(ctl, DataServiceObjects.SMP, uid), params, notes);
		Record r = need(ctl, eiType(type), uid);
		String flags = type == T_SAS ? "SASStatusFlags" : type == T_ME ? "MediaExtentStatusFlags" : type == T_BAS ? "BASStatusFlags" : null;
		if (flags == null)
			throw new Ei.Error(Ei.INVALID, type);
		int what = Frames.getInt(params, 4, 4);
		Record sas = type == T_BAS ? find(ctl, DataServiceObjects.SAS, r.get("SectionAllocationSystemUniqueID")) : null;
		switch (what) {
		case 1:
			r.set(flags, r.get(flags) & ~1L);
			break;
		case 0x100:
			if ((r.get(flags) & 0x100) == 0)
				throw new Ei.Error(REFUSED, what);
			r.set(flags, (r.get(flags) & ~0x100L) | 0x200);
			break;
		case 0x200:
			r.set(flags, r.get(flags) & ~0x200L);
			break;
		case 0x1000:
		case 0x2000:
			if (sas == null)
				throw new Ei.Error(Ei.INVALID, what);
			long f = sas.get("SASStatusFlags");
			sas.set("SASStatusFlags", what == 0x1000 ? (f & ~0x100L) | (f & 0x100) << 1 : f & ~0x200L);
			r.set(flags, what == 0x1000 ? (r.get(flags) & ~0x1000L) | (r.get(flags) & 0x1000) << 1 : r.get(flags) & ~0x2000L);
			break;
		default:
			throw new Ei.Error(Ei.INVALID, what);
		}
		note(notes, CHANGED, noteOp(type), uid);
		return sas != null ? records(r, sas) : records(r);
	}

	/** Creates a pair from a source (an SMS, or the SMS of a BAT) to a destination SMS. */
	byte[] createPair(State st, byte[] b, List notes) throws Ei.Error {
		Controller ctl = st.ctl;
		long source = Frames.get(b, 12, 8), dest = Frames.get(b, 20, 8);
		Record src = find(ctl, DataServiceObjects.SMS, source);
		if (src == null)
			for (Iterator it = ctl.objects(DataServiceObjects.SMS).iterator(); it.hasNext();) {
				Record s = (Record) it.next();
				if (s.get("AffiliatedLogicalMediaID") == source)
					src = s;
			}
		if (src == null)
			throw new Ei.Error(Ei.NOT_FOUND, 0);
		Record dst = need(ctl, DataServiceObjects.SMS, dest);
		if (src == dst || dst.get("Totalnumberofdatablocks") * dst.get("DataBlockSize") < src.get("Totalnumberofdatablocks")
				* src.get("DataBlockSize"))
			throw new Ei.Error(REFUSED, 0);
		for (Iterator it = ctl.objects(DataServiceObjects.SMP).iterator(); it.hasNext();)
			if (((Record) it.next()).get("DestinationSMSUniqueID") == dest)
				throw new Ei.Error(REFUSED, 1);
		Record smp = new Record(Layout.get("dsSMP"));
		long uid = ctl.newUid();
		smp.set("SASUniqueID", src.get("SectionAllocationSystemUniqueID")).set("SourceSMSUniqueID", src.get("SMSUniqueID"));
		smp.set("DestinationSMSUniqueID", dest).set("SMPUniqueID", uid).set("SMPCreationTime", now());
		smp.set("Totalnumberofdatablockstosync", src.get("Totalnumberofdatablocks"));
		ctl.add(DataServiceObjects.SMP, smp);
		note(notes, CREATED, N_SMP, src.get("SMSUniqueID"));
		return records(smp);
	}

	/** A pair operation (params: u32 operation, u32 flags, u64 uid). */
	byte[] pairOperation(State st, Record smp, byte[] params, List notes) throws Ei.Error {
		int op = Frames.getInt(params, 0, 4), flags = Frames.getInt(params, 4, 4);
		long uid = params.length >= 16 ? Frames.get(params, 8, 8) : 0;
		int state = smp.getInt("OperationalStateFlags"), mode = smp.getInt("ModeFlags");
		switch (op) {
		case SMP_START_SYNC:
		case SMP_SYNC_EXISTING:
		case SMP_SYNC_CONTINUE_EXISTING:
			startSync(smp, (mode & MODE_VIRTUAL) | ((flags & 1) != 0 && op == SMP_START_SYNC ? MODE_VIRTUAL : 0), 0,
					op == SMP_SYNC_CONTINUE_EXISTING);
			break;
		case SMP_START_COPY:
			startSync(smp, mode & MODE_VIRTUAL, ST_COPY, false);
			break;
		case SMP_MIRROR_THEN_SPLIT:
		case SMP_SYNC_SPLIT_EXISTING:
			startSync(smp, (mode & MODE_VIRTUAL) | MODE_THEN_SPLIT, 0, op == SMP_MIRROR_THEN_SPLIT && (flags & 1) == 0);
			break;
		case SMP_START_ASYNC:
		case SMP_ASYNC_EXISTING:
		case SMP_ASYNC_CONTINUE_EXISTING:
			need(st.ctl, DataServiceObjects.BAT, uid);
			startSync(smp, (mode & MODE_VIRTUAL) | MODE_ASYNC, 0, op == SMP_ASYNC_CONTINUE_EXISTING);
			break;
		case SMP_SPLIT:
			smp.set("OperationalStateFlags", ST_SPLIT | (state & ST_COPY)).set("SMPSplitTime", now());
			break;
		case SMP_PAUSE:
			if ((state & ST_SYNCING) == 0)
				throw new Ei.Error(REFUSED, op);
			smp.set("OperationalStateFlags", state | ST_PAUSED);
			break;
		case SMP_CONTINUE:
			if ((state & ST_PAUSED) == 0)
				throw new Ei.Error(REFUSED, op);
			smp.set("OperationalStateFlags", state & ~ST_PAUSED);
			break;
		case SMP_SWITCH:
			if (uid != smp.get("DestinationSMSUniqueID") || (state & ST_SYNCING) != 0)
				throw new Ei.Error(REFUSED, op);
			long src = smp.get("SourceSMSUniqueID");
			smp.set("SourceSMSUniqueID", uid).set("DestinationSMSUniqueID", src);
			Record s = find(st.ctl, DataServiceObjects.SMS, uid);
			if (s != null)
				smp.set("Totalnumberofdatablockstosync", s.get("Totalnumberofdatablocks"));
			break;
		default:
			throw new Ei.Error(Ei.INVALID, op);
		}
		note(notes, CHANGED, N_SMP, smp.get("SMPUniqueID"));
		return records(smp);
	}

	/** Starts a sync of a pair; keep goes on from the blocks already synced. */
	static void startSync(Record smp, int mode, int copy, boolean keep) throws Ei.Error {
		if ((smp.getInt("OperationalStateFlags") & ST_SYNCING) != 0)
			throw new Ei.Error(REFUSED, 0);
		smp.set("ModeFlags", mode).set("OperationalStateFlags", ST_SYNCING | copy);
		smp.set("SMPSyncCommenceTime", now()).set("SMPSyncCompletionTime", 0).set("SMPSplitTime", 0);
		if (!keep || smp.get("Numberofdatablocksalreadysync") >= smp.get("Totalnumberofdatablockstosync"))
			smp.set("Numberofdatablocksalreadysync", 0);
	}

	/** One tick of the pair clock: syncing pairs move on; a finished sync completes (or splits). */
	static void tick(State st) {
		Controller ctl = st.ctl;
		List notes = new ArrayList();
		synchronized (ctl) {
			for (Iterator it = ctl.objects(DataServiceObjects.SMP).iterator(); it.hasNext();) {
				Record smp = (Record) it.next();
				int state = smp.getInt("OperationalStateFlags");
				if ((state & ST_SYNCING) == 0 || (state & ST_PAUSED) != 0)
					continue;
				long total = smp.get("Totalnumberofdatablockstosync");
				// The stub advances each syncing pair by an eighth of its blocks per tick, with at
				// least one block, however much data there is. For example, with 100 blocks to
				// sync, 100 / 8 gives 12 per tick. That makes 12, 24, ... 96 after eight ticks,
				// and min(100, 108) = 100 on the ninth, about 2.25 s after the start. With 15
				// blocks the step is only 1, so the sync takes 15 ticks.
				long done = Math.min(total, smp.get("Numberofdatablocksalreadysync") + Math.max(1, total / TICKS_PER_SYNC));
				smp.set("Numberofdatablocksalreadysync", done);
				if (done < total)
					continue;
				long t = now();
				smp.set("SMPSyncCompletionTime", t);
				state &= ~ST_SYNCING;
				if ((state & ST_COPY) != 0 || (smp.getInt("ModeFlags") & MODE_THEN_SPLIT) != 0) {
					state |= ST_SPLIT;
					smp.set("SMPSplitTime", t);
				}
				smp.set("OperationalStateFlags", state);
				note(notes, CHANGED, N_SMP, smp.get("SMPUniqueID"));
			}
		}
		send(ctl, notes);
	}

	// ---- attributes (records of dsAttribute)

	static long nextAttributeId(Controller ctl) {
		long id = 1;
		for (Iterator it = ctl.objects(DataServiceObjects.ATTRIBUTE).iterator(); it.hasNext();)
			id = Math.max(id, ((Record) it.next()).get("AttributeId") + 1);
		return id;
	}

	static byte[] valueOf(Record a) {
		int n = a.getInt("ValueLength");
		if (n == 0)
			return a.getString("AttrValue").getBytes();
		Layout.Field f = a.layout.field("AttrValue");
		return Arrays.copyOfRange(a.data, f.start, f.start + n);
	}

	/** The attribute records of one object (name null: all), in order. */
	static List attributes(Controller ctl, int type, long uid, long qualifier, String name) {
		List l = new ArrayList();
		for (Iterator it = ctl.objects(DataServiceObjects.ATTRIBUTE).iterator(); it.hasNext();) {
			Record a = (Record) it.next();
			if (a.getInt("ObjectType") == type && a.get("ObjectUID") == uid && a.get("ObjectQualifier") == qualifier
					&& (name == null || a.getString("AttrName").equals(name)))
				l.add(a);
		}
		return l;
	}

	/** One attribute as text ("" when none; several values joined by ';'). */
	static String attribute(Controller ctl, int type, long uid, long qualifier, String name) {
		List l = attributes(ctl, type, uid, qualifier, name);
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < l.size(); i++)
			sb.append(i > 0 ? ";" : "").append(new String(valueOf((Record) l.get(i))));
		return sb.toString();
	}

	static void addAttribute(Controller ctl, int type, long uid, long qualifier, String name, byte[] value, long id) throws Ei.Error {
		Record a = new Record(Layout.get("dsAttribute"));
		Layout.Field f = a.layout.field("AttrValue");
		if (value.length > f.length || name.length() > 64)
			throw new Ei.Error(Ei.INVALID, value.length);
		a.set("ObjectType", type).set("ObjectUID", uid).set("ObjectQualifier", qualifier).set("AttrName", name);
		a.set("AttributeId", id != 0 ? id : nextAttributeId(ctl)).set("ValueLength", value.length);
		System.arraycopy(value, 0, a.data, f.start, value.length);
		ctl.add(DataServiceObjects.ATTRIBUTE, a);
	}

	static void dropAttributes(Controller ctl, int type, long uid) {
		for (Iterator it = ctl.objects(DataServiceObjects.ATTRIBUTE).iterator(); it.hasNext();) {
			Record a = (Record) it.next();
			if (a.getInt("ObjectType") == type && a.get("ObjectUID") == uid)
				it.remove();
		}
	}

	/** The object an attribute command names: {uid, qualifier}. */
	static long[] attributeOwner(Controller ctl, int type, byte[] id) throws Ei.Error {
		if (type == 0)
			return new long[] { 0, 0 };
		long uid = ownUid(type, id);
		need(ctl, eiType(type), uid);
		return new long[] { uid, type == T_SMP ? Frames.get(id, 8, 8) : 0 };
	}

	/** The names of an attribute command: one raw name (form 0) or length-prefixed names. */
	static List names(byte[] m, int form) {
		int len = Frames.getInt(m, 12, 2), at = Frames.getInt(m, 14, 2);
		List l = new ArrayList();
		if (form == 0) {
			l.add(new String(m, at, len));
			return l;
		}
		for (int end = at + len; at < end;) {
			int n = Frames.getInt(m, at, 2);
			l.add(new String(m, at + 2, n));
			at += 2 + n;
		}
		return l;
	}

	byte[] getAttributes(State st, byte[] m) throws Ei.Error {
		Controller ctl = st.ctl;
		int type = m[5] & 0xFF, form = m[1];
		byte[] id = Arrays.copyOfRange(m, Frames.getInt(m, 10, 2), Frames.getInt(m, 10, 2) + Frames.getInt(m, 8, 2));
		long[] owner = attributeOwner(ctl, type, id);
		List found = new ArrayList();
		List names = names(m, form);
		for (int i = 0; i < names.size(); i++) {
			String name = (String) names.get(i);
			List l = attributes(ctl, type, owner[0], owner[1], name.equals("*") ? null : name);
			for (int k = 0; k < l.size(); k++)
				if (!found.contains(l.get(k)))
					found.add(l.get(k));
		}
		int size = 6;
		for (int i = 0; i < found.size(); i++)
			size += 6 + ((Record) found.get(i)).getString("AttrName").length() + valueOf((Record) found.get(i)).length;
		byte[] reply = new byte[size];
		Frames.put(reply, 0, st.generation, 4);
		Frames.put(reply, 4, found.size(), 2);
		int at = 6;
		for (int i = 0; i < found.size(); i++) {
			Record a = (Record) found.get(i);
			byte[] name = a.getString("AttrName").getBytes(), value = valueOf(a);
			Frames.put(reply, at, name.length, 2);
			System.arraycopy(name, 0, reply, at + 2, name.length);
			at += 2 + name.length;
			Frames.put(reply, at, value.length, 2);
			System.arraycopy(value, 0, reply, at + 2, value.length);
			at += 2 + value.length;
			Frames.put(reply, at, a.get("AttributeId"), 2);
			at += 2;
		}
		return reply;
	}

	/**
	 * Sets attributes: form 0 one name to one value, form 1 names to values (each name's old
	 * values replaced), form 2 values by value id (0 adds, an empty value removes). An empty value
	 * removes. A backup schedule gets the uids of its new schedules here.
	 */
	byte[] setAttributes(State st, byte[] m, List notes) throws Ei.Error {
		Controller ctl = st.ctl;
		int type = m[5] & 0xFF, form = m[1];
		byte[] id = Arrays.copyOfRange(m, Frames.getInt(m, 10, 2), Frames.getInt(m, 10, 2) + Frames.getInt(m, 8, 2));
		long[] owner = attributeOwner(ctl, type, id);
		List names = names(m, form);
		List values = new ArrayList();
		int vlen = Frames.getInt(m, 16, 2), vat = Frames.getInt(m, 18, 2);
		if (form == 0)
			values.add(Arrays.copyOfRange(m, vat, vat + vlen));
		else
			for (int end = vat + vlen; vat < end;) {
				int n = Frames.getInt(m, vat, 2);
				values.add(Arrays.copyOfRange(m, vat + 2, vat + 2 + n));
				vat += 2 + n;
			}
		int[] ids = new int[names.size()];
		if (form == 2)
			for (int i = 0, at = Frames.getInt(m, 30, 2); i < ids.length; i++)
				ids[i] = Frames.getInt(m, at + 2 * i, 2);
		if (form != 2)
			for (int i = 0; i < names.size(); i++)
				ctl.objects(DataServiceObjects.ATTRIBUTE).removeAll(attributes(ctl, type, owner[0], owner[1], (String) names.get(i)));
		for (int i = 0; i < names.size(); i++) {
			String name = (String) names.get(i);
			byte[] value = i < values.size() ? (byte[]) values.get(i) : new byte[0];
			if (name.equals(BACKUP_SCHEDULE))
				value = numberSchedules(ctl, new String(value)).getBytes();
			if (form == 2 && ids[i] != 0) {
				List l = attributes(ctl, type, owner[0], owner[1], name);
				for (int k = 0; k < l.size(); k++)
					if (((Record) l.get(k)).get("AttributeId") == ids[i])
						ctl.objects(DataServiceObjects.ATTRIBUTE).remove(l.get(k));
			}
			if (value.length > 0)
				addAttribute(ctl, type, owner[0], owner[1], name, value, form == 2 ? ids[i] : 0);
		}
		st.generation++;
		if (type != 0)
			note(notes, ATTRIBUTES, noteOp(type), owner[0]);
		byte[] reply = new byte[4];
		Frames.put(reply, 0, st.generation, 4);
		return reply;
	}

	/** Gives each schedule of a backup schedule value without uid ("0:...") a new uid. */
	static String numberSchedules(Controller ctl, String value) {
		if (value.length() == 0)
			return value;
		int next = 1;
		for (Iterator it = ctl.objects(DataServiceObjects.ATTRIBUTE).iterator(); it.hasNext();) {
			Record a = (Record) it.next();
			if (a.getString("AttrName").equals(BACKUP_SCHEDULE)) {
				String[] s = new String(valueOf(a)).split(";");
				for (int i = 0; i < s.length; i++)
					next = Math.max(next, Integer.parseInt(s[i].split(":")[0].trim()) + 1);
			}
		}
		String[] s = value.split(";");
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < s.length; i++) {
			String[] parts = s[i].split(":", 2);
			sb.append(i > 0 ? ";" : "");
			sb.append(Integer.parseInt(parts[0].trim()) == 0 ? next++ : Integer.parseInt(parts[0].trim()));
			sb.append(':').append(parts.length > 1 ? parts[1] : "");
		}
		return sb.toString();
	}

	// ---- statistics of virtual volumes

	/**
	 * Get statistics: the output parameters of a page for the media extents asked for. The
	 * stand-in moves no data, so every count is 0 but the time window (seconds since the last
	 * reset).
	 */
	byte[] statistics(State st, byte[] m) throws Ei.Error {
		Controller ctl = st.ctl;
		int page = m[16] & 0xFF;
		int[] map = page == 1 ? GENERIC_PAGE : page == 2 ? MIGRATION_PAGE : null;
		if (map == null)
			throw new Ei.Error(Ei.INVALID, page);
		byte[] id = Arrays.copyOfRange(m, 20, 20 + Frames.getInt(m, 8, 2));
		long bat = ownUid(m[5] & 0xFF, id);
		need(ctl, DataServiceObjects.BAT, bat);
		int inAt = Frames.getInt(m, 14, 2);
		byte[] in = Arrays.copyOfRange(m, inAt, inAt + Frames.getInt(m, 12, 2));
		byte[] meIds = Arrays.copyOfRange(in, Frames.getInt(in, 4, 2), Frames.getInt(in, 4, 2) + Frames.getInt(in, 6, 2));
		byte[] ameIds = Arrays.copyOfRange(in, Frames.getInt(in, 8, 2), Frames.getInt(in, 8, 2) + Frames.getInt(in, 10, 2));
		byte[] qualifiers = new byte[16];
		int count = 0;
		for (int i = 0; i < map.length; i++)
			if ((in[16 + map[i] / 8] >> (map[i] % 8) & 1) != 0) {
				qualifiers[map[i] / 8] |= 1 << (map[i] % 8);
				count++;
			}
		Long reset = (Long) st.statsReset.get(Long.valueOf(bat));
		long window = now() - (reset != null ? reset.longValue() : need(ctl, DataServiceObjects.BAT, bat).get("BATCreationTime"));
		byte[] out = new byte[32 + meIds.length + ameIds.length + 8 * count];
		out[0] = (byte) (in[0] | 0x80);
		out[1] = in[1];
		Frames.put(out, 4, 32, 2);
		Frames.put(out, 6, meIds.length, 2);
		Frames.put(out, 8, 32 + meIds.length, 2);
		Frames.put(out, 10, ameIds.length, 2);
		Frames.put(out, 12, 32 + meIds.length + ameIds.length, 2);
		Frames.put(out, 14, 8 * count, 2);
		System.arraycopy(qualifiers, 0, out, 16, 16);
		System.arraycopy(meIds, 0, out, 32, meIds.length);
		System.arraycopy(ameIds, 0, out, 32 + meIds.length, ameIds.length);
		if ((qualifiers[0] & 1) != 0)
			Frames.put(out, 32 + meIds.length + ameIds.length, window, 8);
		return out;
	}

	/** Set statistics: a reset of the cumulative totals (mode 0x40) starts the time window anew. */
	byte[] setStatistics(State st, byte[] m) throws Ei.Error {
		byte[] id = Arrays.copyOfRange(m, 20, 20 + Frames.getInt(m, 8, 2));
		long bat = ownUid(m[5] & 0xFF, id);
		need(st.ctl, DataServiceObjects.BAT, bat);
		if ((m[Frames.getInt(m, 14, 2)] & 0x40) != 0)
			st.statsReset.put(Long.valueOf(bat), Long.valueOf(now()));
		return new byte[0];
	}

	// ---- media extent access service

	/**
	 * The media extent ids this controller exports: the volumes its volume sets lie on and the
	 * volumes assigned to a host subsystem, each as NAA 6 id of this subsystem with the volume's
	 * logical media id (big-endian).
	 */
	static void syncMediaExtentIds(Controller ctl) {
		List ids = ctl.objects(DataServiceObjects.ME_ID);
		ids.clear();
		List volumes = new ArrayList();
		for (Iterator it = ctl.objects(DataServiceObjects.SMS).iterator(); it.hasNext();)
			volumes.add(Long.valueOf(((Record) it.next()).get("AffiliatedLogicalMediaID")));
		for (Iterator it = ctl.objects(DataServiceObjects.HOST_INFO).iterator(); it.hasNext();)
			volumes.add(Long.valueOf(((Record) it.next()).get("LogicalMediaID")));
		List seen = new ArrayList();
		for (Iterator it = volumes.iterator(); it.hasNext();) {
			Long media = (Long) it.next();
			if (seen.contains(media))
				continue;
			seen.add(media);
			Record r = new Record(Layout.get("meMediaExtentId"));
			putBig(r.data, 0, 6L << 28 | 1, 4);
			putBig(r.data, 4, ctl.uid & 0xFFFFF, 4);
			putBig(r.data, 8, media.longValue(), 8);
			ids.add(r);
		}
	}

	static void putBig(byte[] b, int at, long v, int len) {
		for (int i = len - 1; i >= 0; i--, v >>= 8)
			b[at + i] = (byte) v;
	}

	byte[] mediaExtentAccess(State st, byte[] p) throws Ei.Error {
		Controller ctl = st.ctl;
		byte[] m = Arrays.copyOfRange(p, 4, p.length);
		syncMediaExtentIds(ctl);
		switch (Frames.getInt(m, 2, 2)) {
		case 1:
			return Ei.records(ctl.objects(DataServiceObjects.ME_ID));
		case 2: {
			byte[] id = Arrays.copyOfRange(m, Frames.getInt(m, 4, 2), Frames.getInt(m, 4, 2) + 16);
			Record me = exported(ctl, id);
			Record r = new Record(Layout.get("meMediaExtentParameter"));
			System.arraycopy(me.data, 8, r.data, 0, 8);
			r.set("MediaExtentCapacity", capacity(ctl, volume(me)));
			r.set("LogicalBlockSize", 512);
			return r.data;
		}
		case 3: {
			byte[] id = Arrays.copyOfRange(m, Frames.getInt(m, 8, 2), Frames.getInt(m, 8, 2) + 16);
			long media = volume(exported(ctl, id));
			Record assigned = find(ctl, DataServiceObjects.HOST_INFO, media);
			if (m[4] == 2) {
				int at = Frames.getInt(m, 20, 2);
				byte[] req = Arrays.copyOfRange(m, at, at + Frames.getInt(m, 22, 2));
				if (req[0] != 1 && req[0] != 2)
					throw new Ei.Error(Ei.INVALID, req[0]);
				if (assigned != null)
					ctl.remove(DataServiceObjects.HOST_INFO, assigned);
				assigned = null;
				if (req[0] == 1) {
					byte[] info = hostInfoRecord(req);
					assigned = new Record(Layout.get("meHostInfo"));
					int size = assigned.data.length;
					assigned.data = Arrays.copyOf(assigned.data, size + info.length);
					System.arraycopy(info, 0, assigned.data, size, info.length);
					ctl.add(DataServiceObjects.HOST_INFO, assigned.set("LogicalMediaID", media));
				}
			}
			List l = new ArrayList();
			if (assigned != null)
				l.add(new Record(Layout.get("meExtendedHostInfo"), hostInfo(assigned)));
			return Ei.records(l);
		}
		}
		throw new Ei.Error(Ei.INVALID, Frames.getInt(m, 2, 2));
	}

	/** The volume (logical media id) of an exported media extent id. */
	static long volume(Record me) {
		long v = 0;
		for (int i = 8; i < 16; i++)
			v = v << 8 | (me.data[i] & 0xFF);
		return v;
	}

	static Record exported(Controller ctl, byte[] id) throws Ei.Error {
		for (Iterator it = ctl.objects(DataServiceObjects.ME_ID).iterator(); it.hasNext();) {
			Record r = (Record) it.next();
			if (Arrays.equals(Arrays.copyOf(r.data, 16), id))
				return r;
		}
		throw new Ei.Error(Ei.NOT_FOUND, 0);
	}

	/**
	 * The extended host information of a volume's assignment: as the program set it, or for a
	 * seeded one that of a set request with its host subsystem's uid and IPv4 address.
	 */
	static byte[] hostInfo(Record assigned) {
		int size = assigned.layout.size;
		if (assigned.data.length > size)
			return Arrays.copyOfRange(assigned.data, size, assigned.data.length);
		// the request as the program builds it: the summary block with the subsystem uid, then
		// one address detail
		byte[] req = new byte[36];
		req[0] = 1;
		Frames.put(req, 4, 16, 2);
		Frames.put(req, 6, 12, 2);
		Frames.put(req, 8, 28, 2);
		Frames.put(req, 10, 8, 2);
		req[20] = 0x50;
		req[21] = 0x0D;
		req[22] = 0x02;
		req[23] = 0x31;
		putBig(req, 24, assigned.get("SubsystemUid") & 0xFFFFF, 4);
		req[30] = 1;
		Frames.put(req, 32, assigned.get("IPAddress"), 4);
		return hostInfoRecord(req);
	}

	/**
	 * The extended host information record (meExtendedHostInfo.def) of a set request: its host
	 * summary, IP addresses and names sections, each kept when present.
	 */
	static byte[] hostInfoRecord(byte[] req) {
		byte[] out = new byte[12];
		int[][] sections = { { 4, 0 }, { 8, 4 }, { 12, 8 } };
		for (int i = 0; i < sections.length; i++) {
			int off = Frames.getInt(req, sections[i][0], 2), len = Frames.getInt(req, sections[i][0] + 2, 2);
			if (off == 0 || len == 0)
				continue;
			int at = out.length;
			out = Arrays.copyOf(out, at + len);
			System.arraycopy(req, off, out, at, len);
			Frames.put(out, sections[i][1], at, 2);
			Frames.put(out, sections[i][1] + 2, len, 2);
		}
		return out;
	}
}
