/*
 * Part of the controller stand-in (a stand-in for the storage controller). Answers the system
 * functions, EI function 0x08 (Device.EI_MISC): the sub-operation at [4], its parameters from
 * [8]. The sub-operation codes are Device's MISC_* constants. What the functions change is kept
 * per controller: the pages (date, time zone), the password, the channel records, and the state
 * below (beeper, transfers in progress, saved configuration, the pages as seeded).
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.WeakHashMap;

public class MiscFunctions implements Ei.Handler {

	static final int SYSTEM = 0x01, RAW_DATA_LENGTH = 0x02, RAW_DATA = 0x03, FIRMWARE_FIRST = 0x10,
			FIRMWARE_RECORD = 0x11, CFG_UPLOAD_INIT = 0x13, DATE_TIME = 0x14, CFG_DOWNLOAD_INIT = 0x18,
			CFG_DOWNLOAD_RECORD = 0x19, CFG_SAVE_RESTORE = 0x1A, CFG_UPLOAD_RECORD = 0x21, SET_PASSWORD = 0x22,
			SET_NETWORK_CHANNEL = 0x30, RESET_STATISTICS = 0x40, LICENCE = 0x84;

	/* SYSTEM functions */
	static final int MUTE_BEEPER = 1, FLUSH_CACHE = 2, RESET_SHUTDOWN = 3, FACTORY_DEFAULT = 5;

	/* RESET_SHUTDOWN: what (Device.CONTROLLER_*); the shutdown state after a shutdown: complete */
	static final int CONTROLLER_RESET = 1, CONTROLLER_SHUTDOWN = 2, CONTROLLER_SHUTDOWN_STATE = 4,
			SHUTDOWN_COMPLETE = 3;

	/* DATE_TIME functions */
	static final int CLOCK_READ = 0, SET_DATE = 4, SET_TIME_ZONE = 5;

	/* LICENCE function and licences */
	static final int LICENCE_DAYS = 0x21, LICENCE_DATA_SERVICE = 1, LICENCE_MPIO = 2, LICENCE_VOLUME_COPY = 3;

	/** Bytes of one configuration upload record. */
	static final int CFG_RECORD = 256;

	/** Controller times are seconds since 2000-01-01 00:00:00 GMT (Device.BASETIME). */
	static final long BASETIME = 946684800L;

	static final int CHANNEL = 0x0A, NETWORK = 0x11;

	/** What the system functions keep of one controller. */
	static class State {
		/** The pages as seeded, for the factory default. */
		final Map factory;
		boolean beeperMuted;
		int cacheFlushes, resets, statisticsResets, shutdownState;
		Transfer firmware, download;
		byte[] firmwareImage, saved, upload;

		State(Map factory) {
			this.factory = factory;
		}
	}

	/** A download in records: the length announced, the next record, the bytes so far. */
	static class Transfer {
		int length, next;
		ByteArrayOutputStream data = new ByteArrayOutputStream();

		Transfer(int length) {
			this.length = length;
		}
	}

	private static final Map states = new WeakHashMap();

	/** The state of a controller; made (with a copy of its pages) on first use. */
	static State state(Controller ctl) {
		synchronized (states) {
			State s = (State) states.get(ctl);
			if (s == null) {
				s = new State(copyPages(ctl));
				states.put(ctl, s);
			}
			return s;
		}
	}

	public boolean writes(Ei.Request r) {
		int sub = r.cmd[4] & 0xFF, what = r.cmd.length > 8 ? r.cmd[8] & 0xFF : 0;
		switch (sub) {
		case RAW_DATA_LENGTH:
		case RAW_DATA:
		case CFG_UPLOAD_INIT:
		case CFG_UPLOAD_RECORD:
		case 0x82:
		case 0x8E:
			return false;
		case SYSTEM:
			return what != 4;
		case DATE_TIME:
			return what != 0 && what != 2;
		case LICENCE:
			return what != LICENCE_DAYS;
		case 0x87:
			return what == 4;
		default:
			return true;
		}
	}

	public byte[] answer(Ei.Request r) throws Ei.Error {
		Controller ctl = r.ctl;
		State st = state(ctl);
		byte[] c = r.cmd;
		int sub = c[4] & 0xFF;
		switch (sub) {
		case SYSTEM:
			return system(ctl, st, arg(c, 0), arg(c, 1));
		case RAW_DATA_LENGTH:
			return ints(rawData(ctl).length);
		case RAW_DATA:
			return rawData(ctl);
		case FIRMWARE_FIRST:
			synchronized (st) {
				st.firmware = new Transfer(arg(c, 1));
				return ints(0, 0);
			}
		case FIRMWARE_RECORD:
			synchronized (st) {
				int[] rc = record(st.firmware, c);
				if (st.firmware.data.size() >= st.firmware.length)
					st.firmwareImage = st.firmware.data.toByteArray();
				return ints(rc);
			}
		case CFG_DOWNLOAD_INIT:
			synchronized (st) {
				st.download = new Transfer(arg(c, 0));
				return new byte[0];
			}
		case CFG_DOWNLOAD_RECORD:
			synchronized (st) {
				return ints(record(st.download, c));
			}
		case CFG_SAVE_RESTORE:
			return saveRestore(ctl, st, arg(c, 1) != 0);
		case CFG_UPLOAD_INIT:
			synchronized (st) {
				st.upload = image(ctl);
				return ints(st.upload.length);
			}
		case CFG_UPLOAD_RECORD:
			synchronized (st) {
				int rec = arg(c, 0);
				if (st.upload == null || arg(c, 1) != 0 || rec < 0 || rec * CFG_RECORD >= st.upload.length)
					throw new Ei.Error(Ei.INVALID, rec);
				int n = Math.min(CFG_RECORD, st.upload.length - rec * CFG_RECORD);
				byte[] d = new byte[n];
				System.arraycopy(st.upload, rec * CFG_RECORD, d, 0, n);
				return d;
			}
		case DATE_TIME:
			return clock(ctl, arg(c, 0) & 0xFF, arg(c, 2));
		case SET_PASSWORD: {
			if (arg(c, 0) != 0)
				throw new Ei.Error(Ei.INVALID, arg(c, 0));
			int len = arg(c, 1);
			synchronized (ctl) {
				ctl.password = new String(c, 16, len);
			}
			return new byte[0];
		}
		case SET_NETWORK_CHANNEL:
			return networkChannel(ctl, c);
		case RESET_STATISTICS:
			synchronized (st) {
				st.statisticsResets++;
			}
			return new byte[0];
		case LICENCE:
			if (arg(c, 0) != LICENCE_DAYS)
				throw new Ei.Error(Ei.INVALID, arg(c, 0));
			return licenceDays(ctl, arg(c, 1));
		default:
			throw new Ei.Error(Ei.INVALID, sub);
		}
	}

	/** The i-th 4-byte parameter from [8]. */
	static int arg(byte[] c, int i) {
		return 8 + 4 * i + 4 <= c.length ? Frames.getInt(c, 8 + 4 * i, 4) : 0;
	}

	static byte[] ints(int... v) {
		byte[] d = new byte[4 * v.length];
		for (int i = 0; i < v.length; i++)
			Frames.put(d, 4 * i, v[i], 4);
		return d;
	}

	byte[] system(Controller ctl, State st, int what, int param) throws Ei.Error {
		synchronized (st) {
			switch (what) {
			case MUTE_BEEPER:
				st.beeperMuted = true;
				return new byte[0];
			case FLUSH_CACHE:
				st.cacheFlushes++;
				return new byte[0];
			case RESET_SHUTDOWN:
				if (param == CONTROLLER_SHUTDOWN_STATE)
					return ints(st.shutdownState);
				if (param == CONTROLLER_SHUTDOWN) {
					st.shutdownState = SHUTDOWN_COMPLETE;
					return ints(0);
				}
				st.resets++;
				st.beeperMuted = false;
				st.shutdownState = 0;
				return ints(0);
			case FACTORY_DEFAULT:
				restorePages(ctl, st.factory);
				return new byte[0];
			default:
				throw new Ei.Error(Ei.INVALID, what);
			}
		}
	}

	/** The controller's raw data (its short core dump): the controller information page. */
	static byte[] rawData(Controller ctl) throws Ei.Error {
		Record p = ctl.page(0, 0);
		if (p == null)
			throw new Ei.Error(Ei.NOT_FOUND, 0);
		return p.data.clone();
	}

	/** Takes one download record: [8] sequence number, [16] length, the data from [20]. */
	static int[] record(Transfer t, byte[] c) throws Ei.Error {
		if (t == null)
			throw new Ei.Error(Ei.INVALID, 0);
		int seq = arg(c, 0), len = arg(c, 2);
		if (seq != t.next || 20 + len > c.length)
			throw new Ei.Error(Ei.INVALID, seq);
		t.data.write(c, 20, len);
		t.next++;
		return new int[] { t.next, t.data.size() };
	}

	/**
	 * Save keeps the configuration as it is; restore puts back the configuration downloaded, or
	 * else the one saved last.
	 */
	byte[] saveRestore(Controller ctl, State st, boolean restore) throws Ei.Error {
		synchronized (st) {
			if (!restore) {
				st.saved = image(ctl);
				return ints(0, st.saved.length);
			}
			byte[] img = st.download != null ? st.download.data.toByteArray() : st.saved;
			if (img == null)
				throw new Ei.Error(Ei.INVALID, 1);
			restorePages(ctl, parse(img));
			st.download = null;
			return ints(0, img.length);
		}
	}

	/** The configuration image: each page as u8 page, u8 sub page, u16 length, its bytes. */
	static byte[] image(Controller ctl) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Map pages = copyPages(ctl);
		for (Iterator it = pages.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			int key = ((Integer) e.getKey()).intValue();
			byte[] d = (byte[]) e.getValue();
			byte[] h = new byte[4];
			h[0] = (byte) (key >> 8);
			h[1] = (byte) key;
			Frames.put(h, 2, d.length, 2);
			out.write(h, 0, 4);
			out.write(d, 0, d.length);
		}
		return out.toByteArray();
	}

	static Map parse(byte[] img) throws Ei.Error {
		Map pages = new TreeMap();
		int at = 0;
		while (at + 4 <= img.length) {
			int len = Frames.getInt(img, at + 2, 2);
			if (at + 4 + len > img.length)
				throw new Ei.Error(Ei.INVALID, at);
			byte[] d = new byte[len];
			System.arraycopy(img, at + 4, d, 0, len);
			pages.put(Integer.valueOf((img[at] & 0xFF) << 8 | img[at + 1] & 0xFF), d);
			at += 4 + len;
		}
		return pages;
	}

	/** The bytes of each page, keyed by page << 8 | sub page. */
	static Map copyPages(Controller ctl) {
		Map copy = new TreeMap();
		synchronized (ctl) {
			for (Iterator it = ctl.pages.entrySet().iterator(); it.hasNext();) {
				Map.Entry e = (Map.Entry) it.next();
				String[] ps = ((String) e.getKey()).split("\\.");
				copy.put(Integer.valueOf(Integer.parseInt(ps[0]) << 8 | Integer.parseInt(ps[1])),
						((Record) e.getValue()).data.clone());
			}
		}
		return copy;
	}

	/** Puts pages back (those the controller has, at their size) and tells the sessions. */
	static void restorePages(Controller ctl, Map pages) {
		List changed = new ArrayList();
		synchronized (ctl) {
			for (Iterator it = pages.entrySet().iterator(); it.hasNext();) {
				Map.Entry e = (Map.Entry) it.next();
				int key = ((Integer) e.getKey()).intValue();
				Record p = ctl.page(key >> 8, key & 0xFF);
				byte[] d = (byte[]) e.getValue();
				if (p == null || d.length != p.data.length)
					continue;
				System.arraycopy(d, 0, p.data, 0, d.length);
				changed.add(e.getKey());
			}
		}
		for (int i = 0; i < changed.size(); i++) {
			int key = ((Integer) changed.get(i)).intValue();
			ctl.notifyUpdate(0, key >> 8, key & 0xFF);
		}
	}

	/**
	 * The clock: page (0,0) keeps the time zone and how far the controller clock runs ahead of
	 * GMT. A date is given in the controller's time zone.
	 */
	static byte[] clock(Controller ctl, int what, int value) throws Ei.Error {
		Record p = ctl.page(0, 0);
		if (p == null)
			throw new Ei.Error(Ei.NOT_FOUND, 0);
		long now = System.currentTimeMillis() / 1000 - BASETIME;
		synchronized (ctl) {
			int zone = (short) p.getInt("TimeZone");
			switch (what) {
			case CLOCK_READ:
				return ints((int) (now + p.getInt("ClockOffset")), zone);
			case SET_DATE:
				p.set("ClockOffset", (value - zone * 900L) - now);
				break;
			case SET_TIME_ZONE:
				p.set("TimeZone", value);
				break;
			default:
				throw new Ei.Error(Ei.INVALID, what);
			}
		}
		ctl.notifyUpdate(15);
		return new byte[0];
	}

	/** int {1 installed / 0 not, days left} of a licence, from page (1,10). */
	static byte[] licenceDays(Controller ctl, int licence) throws Ei.Error {
		Record p = ctl.page(1, 10);
		if (p == null)
			throw new Ei.Error(Ei.NOT_FOUND, 1 << 8 | 10);
		String name = licence == LICENCE_DATA_SERVICE ? "DataServices"
				: licence == LICENCE_MPIO ? "Eonpath" : licence == LICENCE_VOLUME_COPY ? "VolumeCopySplitMirror" : null;
		if (name == null)
			throw new Ei.Error(Ei.INVALID, licence);
		return ints(p.getInt(name + "SupportLevel") != 0 ? 1 : 0, p.getInt(name + "ExpireDay"));
	}

	/**
	 * Sets the addresses of a network channel: [8] physical channel, [9] IPv4 type (1-3 DHCP,
	 * BOOTP, RARP), [10] IPv6 type (1 auto), [12-13] length, the address descriptors from [16].
	 * A dynamic type lists its mechanism and keeps the addresses the channel had as the ones
	 * assigned; the descriptors become the static list. Replies with the channel record.
	 */
	static byte[] networkChannel(Controller ctl, byte[] c) throws Ei.Error {
		int phy = c[8] & 0xFF, type = c[9] & 0xFF, type6 = c[10] & 0xFF;
		int len = Frames.getInt(c, 12, 2);
		if (16 + len > c.length)
			throw new Ei.Error(Ei.INVALID, len);
		Record ch = null;
		synchronized (ctl) {
			for (Iterator it = ctl.objects(CHANNEL).iterator(); it.hasNext() && ch == null;) {
				Record r = (Record) it.next();
				if (r.getInt("PhysicalChannelNumber") == phy && (r.getInt("ChannelType") & 0x3F) == NETWORK)
					ch = r;
			}
			if (ch == null)
				throw new Ei.Error(Ei.NOT_FOUND, phy);
			byte[] old = ipList(ch, "Dynamically-assignedIPAddressList");
			if (old.length == 0)
				old = ipList(ch, "StaticIPAddressEntryList");
			ByteArrayOutputStream mech = new ByteArrayOutputStream();
			if (type >= 1 && type <= 3)
				mech.write(type);
			if (type6 == 1)
				mech.write(4);
			byte[] m = mech.toByteArray();
			byte[] stat = new byte[len];
			System.arraycopy(c, 16, stat, 0, len);
			byte[] dyn = m.length > 0 ? old : new byte[0];
			// the fixed part and what came before the address lists, then the three lists
			int base = ch.data.length;
			String[] lists = { "DynamicIPAssignmentMechanismList", "Dynamically-assignedIPAddressList",
					"StaticIPAddressEntryList" };
			for (int i = 0; i < lists.length; i++) {
				int off = ch.getInt(lists[i] + "Offset");
				if (off >= ch.layout.size && ch.getInt(lists[i] + "Length") > 0)
					base = Math.min(base, off);
			}
			int mAt = base, dAt = mAt + ((m.length + 3) & ~3), sAt = dAt + dyn.length;
			byte[] d = new byte[sAt + stat.length];
			System.arraycopy(ch.data, 0, d, 0, base);
			System.arraycopy(m, 0, d, mAt, m.length);
			System.arraycopy(dyn, 0, d, dAt, dyn.length);
			System.arraycopy(stat, 0, d, sAt, stat.length);
			ch.data = d;
			ch.set("DynamicIPAssignmentMechanismListOffset", m.length > 0 ? mAt : 0);
			ch.set("DynamicIPAssignmentMechanismListLength", m.length);
			ch.set("Dynamically-assignedIPAddressListOffset", dyn.length > 0 ? dAt : 0);
			ch.set("Dynamically-assignedIPAddressListLength", dyn.length);
			ch.set("StaticIPAddressEntryListOffset", stat.length > 0 ? sAt : 0);
			ch.set("StaticIPAddressEntryListLength", stat.length);
		}
		ctl.notifyUpdate(1, ch.getInt("LogicalChannelNumber"), (ch.getInt("ChannelModeFlags") & 0x201) == 1 ? 2 : 1);
		return Ei.records(ch);
	}

	static byte[] ipList(Record ch, String list) {
		int off = ch.getInt(list + "Offset"), len = ch.getInt(list + "Length");
		if (off == 0 || len == 0 || off + len > ch.data.length)
			return new byte[0];
		byte[] b = new byte[len];
		System.arraycopy(ch.data, off, b, 0, len);
		return b;
	}
}
