/*
 * Part of the controller stand-in (a stand-in for the storage controller, which is a device and is
 * not rebuilt here). The state of the one controller it plays: its password, pages, objects,
 * event log and lock, seeded from a small text file and kept in memory, so a write is seen by the
 * next read. It tells every connected session of a change with the agent's notify frames.
 */
package standin;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Controller {

	/** Size of one event record at agent protocol 4.0. */
	public static final int EVENT_SIZE = 0x98;
	/** Offset of an event's body in its record. */
	public static final int EVENT_HEAD = 24;

	public int deviceId = 1;
	public long uid = 0x1234;
	public String password = "";

	final Map pages = new HashMap();
	final Map objects = new HashMap();
	final List events = new ArrayList();
	final List sessions = new ArrayList();
	Session lockHolder;
	long nextUid = 0x1000;

	public synchronized Record page(int page, int sub) {
		return (Record) pages.get(page + "." + sub);
	}

	public synchronized void putPage(int page, int sub, Record r) {
		pages.put(page + "." + sub, r);
	}

	/** The live list of the objects of one type. */
	public synchronized List objects(int type) {
		List l = (List) objects.get(Integer.valueOf(type));
		if (l == null) {
			l = new ArrayList();
			objects.put(Integer.valueOf(type), l);
		}
		return l;
	}

	public synchronized Record find(int type, long key1, long key2) {
		ObjectType t = ObjectType.get(type);
		for (Iterator it = objects(type).iterator(); it.hasNext();) {
			Record r = (Record) it.next();
			if (t.matches(r, key1, key2))
				return r;
		}
		return null;
	}

	public synchronized Record add(int type, Record r) {
		objects(type).add(r);
		return r;
	}

	public synchronized void remove(int type, Record r) {
		objects(type).remove(r);
	}

	public synchronized long newUid() {
		return ++nextUid;
	}

	/** The smallest value of field not used by any object of type, from first up. */
	public synchronized long freeId(int type, String field, long first) {
		long id = first;
		boolean used = true;
		while (used) {
			used = false;
			for (Iterator it = objects(type).iterator(); it.hasNext();)
				if (((Record) it.next()).get(field) == id) {
					used = true;
					id++;
					break;
				}
		}
		return id;
	}

	// ---- sessions, lock and notifications

	synchronized void addSession(Session s) {
		sessions.add(s);
	}

	synchronized void removeSession(Session s) {
		sessions.remove(s);
		if (lockHolder == s)
			lockHolder = null;
	}

	/** True when s may write: it holds the lock, or it is a SUPER client (type 8), which never locks. */
	public synchronized boolean holdsLock(Session s) {
		return lockHolder == s || s.clientType == Session.SUPER_CLIENT;
	}

	/**
	 * Gives the lock to s; a forced lock takes it from another holder, who is told by notify 59.
	 * Returns false when another session holds it and force is false.
	 */
	synchronized boolean lock(Session s, boolean force) {
		if (lockHolder != null && lockHolder != s) {
			if (!force)
				return false;
			byte[] p = new byte[12];
			Frames.put(p, 0, deviceId, 4);
			Frames.put(p, 4, 4, 4);
			Frames.put(p, 8, s.id, 4);
			lockHolder.send(Frames.notify(59, p));
		}
		lockHolder = s;
		return true;
	}

	synchronized void unlock(Session s) {
		if (lockHolder == s)
			lockHolder = null;
	}

	/** Sends a notify frame to every logged-in session. */
	public synchronized void notifyAll(int code, byte[] payload) {
		byte[] frame = Frames.notify(code, payload);
		for (Iterator it = sessions.iterator(); it.hasNext();) {
			Session s = (Session) it.next();
			if (s.loggedIn)
				s.send(frame);
		}
	}

	/**
	 * Sends data update notify 114 of updateType; bytes go to frame offsets 50 and on.
	 */
	public void notifyUpdate(int updateType, int... bytes) {
		byte[] p = new byte[20];
		Frames.put(p, 0, deviceId, 4);
		p[4] = (byte) updateType;
		for (int i = 0; i < bytes.length; i++)
			p[10 + i] = (byte) bytes[i];
		notifyAll(114, p);
	}

	/** Data update notify 114 of type 4-byte id, as for logical drive (2) and partition (3) changes. */
	public void notifyUpdateId(int updateType, int id, int flag) {
		notifyUpdate(updateType, id & 0xFF, (id >> 8) & 0xFF, (id >> 16) & 0xFF, (id >> 24) & 0xFF, flag);
	}

	/** Data-service update notify: 114 of type 10 with oid type, operation and uid. */
	public void notifyDataService(int oidType, int op, long objUid) {
		byte[] p = new byte[20];
		Frames.put(p, 0, deviceId, 4);
		p[4] = 10;
		p[6] = (byte) oidType;
		p[7] = (byte) op;
		Frames.put(p, 8, objUid, 8);
		notifyAll(114, p);
	}

	// ---- event log

	public synchronized int eventIndex() {
		return events.size();
	}

	public synchronized byte[] event(int index) {
		return (byte[]) events.get(index);
	}

	/**
	 * Logs an event of type (0x01 controller, 0x11 drive, 0x12 channel, 0x21 logical drive, ...)
	 * with its body bytes (from the body's byte 1 on) and tells the sessions with notify 52.
	 */
	public void addEvent(int severity, int type, Map body) {
		byte[] e = new byte[EVENT_SIZE];
		Calendar c = Calendar.getInstance();
		e[0] = 1;
		e[1] = (byte) severity;
		e[2] = 4;
		Frames.put(e, 16, c.get(Calendar.YEAR), 2);
		e[18] = (byte) (c.get(Calendar.MONTH) + 1);
		e[19] = (byte) c.get(Calendar.DAY_OF_MONTH);
		e[20] = (byte) c.get(Calendar.HOUR_OF_DAY);
		e[21] = (byte) c.get(Calendar.MINUTE);
		e[22] = (byte) c.get(Calendar.SECOND);
		e[EVENT_HEAD] = (byte) type;
		for (Iterator it = body.entrySet().iterator(); it.hasNext();) {
			Map.Entry en = (Map.Entry) it.next();
			String[] at = ((String) en.getKey()).split(":");
			int len = at.length > 1 ? Integer.parseInt(at[1]) : 1;
			Frames.put(e, EVENT_HEAD + Integer.parseInt(at[0]), ((Number) en.getValue()).longValue(), len);
		}
		int index;
		synchronized (this) {
			events.add(e);
			index = events.size();
		}
		byte[] p = new byte[8];
		Frames.put(p, 0, deviceId, 4);
		Frames.put(p, 4, index, 4);
		notifyAll(52, p);
	}

	// ---- seed

	/**
	 * Reads the seed file. Lines (# starts a comment):
	 *   controller uid=<n> deviceId=<n> password=<text>
	 *   page <page> <sub> <def> field=value ...
	 *   <type name> field=value ...            one object; the type name is its .def name
	 *   event <severity> <type> offset[:length]=value ...   body bytes of one event
	 * A value is a number (0x for hex) or text; "quotes" allow spaces.
	 */
	public void load(String path) throws IOException {
		BufferedReader r = new BufferedReader(new FileReader(path));
		String line;
		while ((line = r.readLine()) != null) {
			line = line.trim();
			if (line.length() == 0 || line.startsWith("#"))
				continue;
			List words = split(line);
			String kind = (String) words.get(0);
			if (kind.equals("controller")) {
				for (int i = 1; i < words.size(); i++) {
					String[] kv = ((String) words.get(i)).split("=", 2);
					if (kv[0].equals("uid"))
						uid = Long.decode(kv[1]).longValue();
					else if (kv[0].equals("deviceId"))
						deviceId = Integer.decode(kv[1]).intValue();
					else if (kv[0].equals("password"))
						password = kv[1];
				}
			} else if (kind.equals("page")) {
				Record p = new Record(Layout.get((String) words.get(3)));
				fill(p, words, 4);
				putPage(Integer.parseInt((String) words.get(1)), Integer.parseInt((String) words.get(2)), p);
			} else if (kind.equals("event")) {
				Map body = new HashMap();
				for (int i = 3; i < words.size(); i++) {
					String[] kv = ((String) words.get(i)).split("=", 2);
					body.put(kv[0], Long.decode(kv[1]));
				}
				addEvent(Integer.decode((String) words.get(1)).intValue(),
						Integer.decode((String) words.get(2)).intValue(), body);
			} else {
				ObjectType t = ObjectType.get(kind);
				if (t == null)
					throw new IOException("unknown seed line: " + line);
				Record o = new Record(t.layout());
				fill(o, words, 1);
				add(t.code, o);
			}
		}
		r.close();
	}

	private static void fill(Record rec, List words, int from) {
		for (int i = from; i < words.size(); i++) {
			String[] kv = ((String) words.get(i)).split("=", 2);
			rec.setText(kv[0], kv[1]);
		}
	}

	private static List split(String line) {
		List words = new ArrayList();
		StringBuffer w = new StringBuffer();
		boolean quoted = false;
		for (int i = 0; i < line.length(); i++) {
			char c = line.charAt(i);
			if (c == '"')
				quoted = !quoted;
			else if (c == ' ' && !quoted) {
				if (w.length() > 0)
					words.add(w.toString());
				w.setLength(0);
			} else
				w.append(c);
		}
		if (w.length() > 0)
			words.add(w.toString());
		return words;
	}
}
