/*
 * Part of the controller stand-in (a stand-in for the storage controller). Answers the EI commands
 * that come through the agent's pass-through: page read and page set, object list and get, and
 * the object operations, which it hands to the handler registered for the object type (or for the
 * function code). See the function codes in jalterix.Device.
 */
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Ei {

	public static final int FN_PAGE = 0x01, FN_PAGE_SET = 0x02, FN_LIST = 0x10, FN_GET = 0x11,
			FN_OP = 0x12;
	public static final int OP_CREATE = 1, OP_DELETE = 2, OP_UPDATE = 3;

	/**
	 * The key a handler registers with registerFunction for the data-service object interface:
	 * function code 0x01 with bytes [6-7] = (1, 2), which is not a page read.
	 */
	public static final int OBJECT_INTERFACE = 0x10102;

	/** EI status for a request the stand-in does not know or cannot do. */
	public static final int INVALID = 0x0F, NOT_FOUND = 0x10;

	/** An EI command refused with a status, answered in the EI reply header. */
	public static class Error extends Exception {
		public final int status, status2;

		public Error(int status, int status2) {
			super("EI status " + status + "," + status2);
			this.status = status;
			this.status2 = status2;
		}
	}

	/** One EI command, as a handler sees it. */
	public static class Request {
		public Controller ctl;
		public Session session;
		public byte[] cmd;
		public int fn, op, type;
		public long key1, key2;

		/** The operation's arguments: the command from byte 24 on. */
		public byte[] args() {
			byte[] a = new byte[Math.max(0, cmd.length - 24)];
			System.arraycopy(cmd, 24, a, 0, a.length);
			return a;
		}

		public ObjectType objectType() throws Error {
			ObjectType t = ObjectType.get(type);
			if (t == null)
				throw new Error(INVALID, type);
			return t;
		}
	}

	/** Answers EI_OP for its object types, or a whole function code. */
	public interface Handler {
		/** Returns the reply data, usually records(...) of what the operation changed. */
		byte[] answer(Request r) throws Error;

		/** True when the request changes the controller, so the session must hold the lock. */
		boolean writes(Request r);
	}

	private static final Map byType = new HashMap();
	private static final Map byFn = new HashMap();

	public static synchronized void register(int type, Handler h) {
		byType.put(Integer.valueOf(type), h);
	}

	public static synchronized void registerFunction(int fn, Handler h) {
		byFn.put(Integer.valueOf(fn), h);
	}

	final Controller ctl;
	final Session session;

	Ei(Controller ctl, Session session) {
		this.ctl = ctl;
		this.session = session;
	}

	/**
	 * The EI reply for command cmd, or null when the command writes and the session does not
	 * hold the controller's lock.
	 */
	byte[] answer(byte[] cmd, int room) {
		Request r = new Request();
		r.ctl = ctl;
		r.session = session;
		r.cmd = cmd;
		r.fn = Frames.getInt(cmd, 2, 2);
		r.op = cmd[4] & 0xFF;
		r.type = Frames.getInt(cmd, 6, 2);
		r.key1 = cmd.length >= 16 ? Frames.get(cmd, 8, 8) : 0;
		r.key2 = cmd.length >= 24 ? Frames.get(cmd, 16, 8) : 0;
		byte[] data;
		int status = 0, status2 = 0;
		try {
			Handler h = handler(r);
			boolean writes = r.fn == FN_PAGE_SET || (h != null && h.writes(r));
			if (writes && !ctl.holdsLock(session))
				return null;
			if (h != null)
				data = h.answer(r);
			else if (r.fn == FN_PAGE)
				data = readPage(cmd[6] & 0xFF, cmd[7] & 0xFF);
			else if (r.fn == FN_PAGE_SET)
				data = setPage(cmd);
			else if (r.fn == FN_LIST || r.fn == FN_GET)
				data = list(r);
			else
				throw new Error(INVALID, r.fn);
		} catch (Error e) {
			data = new byte[0];
			status = e.status;
			status2 = e.status2;
		}
		byte[] reply = new byte[12 + data.length];
		Frames.put(reply, 2, r.fn, 2);
		Frames.put(reply, 4, status, 2);
		Frames.put(reply, 6, status2, 2);
		Frames.put(reply, 8, data.length, 4);
		System.arraycopy(data, 0, reply, 12, data.length);
		return reply;
	}

	private Handler handler(Request r) {
		synchronized (Ei.class) {
			if (r.fn == FN_OP)
				return (Handler) byType.get(Integer.valueOf(r.type));
			if (r.fn == FN_PAGE && r.cmd.length > 8 && r.cmd[6] == 1 && r.cmd[7] == 2)
				return (Handler) byFn.get(Integer.valueOf(OBJECT_INTERFACE));
			return (Handler) byFn.get(Integer.valueOf(r.fn));
		}
	}

	byte[] readPage(int page, int sub) throws Error {
		Record p = ctl.page(page, sub);
		if (p == null)
			throw new Error(NOT_FOUND, page << 8 | sub);
		return p.data.clone();
	}

	/**
	 * Applies the page-set blocks: u16 field number, u16 value length, u64 mask, the value. Then
	 * tells the sessions with a page update notify and returns the page.
	 */
	byte[] setPage(byte[] cmd) throws Error {
		int page = cmd[6] & 0xFF, sub = cmd[7] & 0xFF;
		Record p = ctl.page(page, sub);
		if (p == null)
			throw new Error(NOT_FOUND, page << 8 | sub);
		synchronized (ctl) {
			int count = Frames.getInt(cmd, 8, 2);
			int at = 10;
			for (int i = 0; i < count; i++) {
				int n = Frames.getInt(cmd, at, 2);
				int len = Frames.getInt(cmd, at + 2, 2);
				long mask = Frames.get(cmd, at + 4, 8);
				Layout.Field f = p.layout.fieldBySet(n);
				if (f == null)
					throw new Error(INVALID, n);
				if (len > 8 || len > f.length) {
					for (int k = 0; k < f.length; k++)
						p.data[f.start + k] = k < len ? cmd[at + 12 + k] : 0;
				} else {
					long value = Frames.get(cmd, at + 12, len);
					long old = p.get(f.name);
					p.set(f.name, mask != 0 ? (old & ~mask) | (value & mask) : value);
				}
				at += 12 + len;
			}
		}
		ctl.notifyUpdate(0, page, sub);
		return p.data.clone();
	}

	/** EI_LIST and EI_GET: the objects of a type, filtered by key1 (and key2). */
	byte[] list(Request r) throws Error {
		ObjectType t = r.objectType();
		List found = new ArrayList();
		synchronized (ctl) {
			for (Iterator it = ctl.objects(r.type).iterator(); it.hasNext();) {
				Record o = (Record) it.next();
				if (r.fn == FN_GET) {
					if (t.matches(o, r.key1, r.key2))
						found.add(o);
				} else if (r.key1 == 0 || t.parent == null || o.get(t.parent) == r.key1)
					found.add(o);
			}
		}
		return records(found);
	}

	/**
	 * The reply data of a list: the count, then each record as its u32 length and its bytes (a
	 * record may hold variable parts after its fixed layout).
	 */
	public static byte[] records(List recs) {
		int n = 4;
		for (int i = 0; i < recs.size(); i++)
			n += 4 + ((Record) recs.get(i)).data.length;
		byte[] d = new byte[n];
		Frames.put(d, 0, recs.size(), 4);
		int at = 4;
		for (int i = 0; i < recs.size(); i++) {
			byte[] b = ((Record) recs.get(i)).data;
			Frames.put(d, at, b.length, 4);
			System.arraycopy(b, 0, d, at + 4, b.length);
			at += 4 + b.length;
		}
		return d;
	}

	public static byte[] records(Record r) {
		List l = new ArrayList();
		l.add(r);
		return records(l);
	}
}
