/*
 * Part of the controller stand-in (a stand-in for the storage controller). One client connection:
 * reads the agent frames, answers the agent commands (login, controller list, event log, lock,
 * authenticate, logout) and hands EI pass-through commands to Ei.
 */
package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

public class Session implements Runnable {

	static final int LOGIN = 50, LOGOUT = 51, ALIVE = 53, LOCK = 54, UNLOCK = 55, FORCE_LOCK = 58,
			LOCK_ANYWAY = 75, GET_COMM_LIST = 5, REGISTER = 8, UNREGISTER = 0x0B, GET_EVENT = 9,
			EVENT_INDEX = 0x47, AUTHENTICATE = 0x48, REGISTER_PRIMARY = 0x4E, MISC_INFO = 0x7D4,
			EI_WRITE = 3, EI_READ = 4, SUPER_CLIENT = 8;

	static final int LOCKED = 344, PASSWORD_MISMATCH = 345, INVALID_COMMAND = 348,
			INVALID_DEVICE = 349, BAD_HEADER = 351, NOT_LOGGED_IN = 353, NOT_LOCKED = 360;

	static int sessions = 0;

	final Controller ctl;
	final Socket socket;
	final int id;
	OutputStream out;
	boolean loggedIn = false;
	/* the client type given at login; type 8 (SUPER) writes without taking the lock */
	int clientType;

	Session(Controller ctl, Socket socket) {
		this.ctl = ctl;
		this.socket = socket;
		synchronized (Session.class) {
			id = ++sessions;
		}
	}

	public void run() {
		try {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			out = socket.getOutputStream();
			ctl.addSession(this);
			while (true) {
				byte[] head = new byte[40];
				in.readFully(head);
				int n = Frames.getInt(head, 20, 4);
				byte[] f = new byte[40 + n + 4];
				System.arraycopy(head, 0, f, 0, 40);
				in.readFully(f, 40, n + 4);
				byte[] reply = answer(f);
				if (reply != null)
					send(reply);
				if (Frames.getInt(f, 4, 2) == LOGOUT)
					loggedIn = false;
			}
		} catch (IOException e) {
			// the client closed the connection
		} finally {
			ctl.removeSession(this);
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
	}

	synchronized void send(byte[] frame) {
		try {
			out.write(frame);
			out.flush();
		} catch (IOException e) {
			try {
				socket.close();
			} catch (IOException e2) {
			}
		}
	}

	byte[] answer(byte[] f) {
		int cmd = Frames.getInt(f, 4, 2);
		if (!Frames.crcOk(f))
			return Frames.reply(f, BAD_HEADER, new byte[0]);
		if (cmd == LOGIN)
			return login(f);
		if (cmd == ALIVE)
			return null;
		if (!loggedIn)
			return Frames.reply(f, NOT_LOGGED_IN, new byte[0]);
		byte[] p;
		switch (cmd) {
		case LOGOUT:
		case UNREGISTER:
		case MISC_INFO:
			return Frames.reply(f, Frames.OK, new byte[0]);
		case GET_COMM_LIST:
			p = new byte[64];
			p[0] = 0;
			p[1] = 1;
			Frames.put(p, 4, ctl.uid, 4);
			Frames.put(p, 0x34, ctl.deviceId, 4);
			return Frames.reply(f, Frames.OK, p);
		case REGISTER:
		case REGISTER_PRIMARY:
		case EVENT_INDEX:
			p = new byte[20];
			Frames.put(p, 0, ctl.deviceId, 4);
			Frames.put(p, 4, ctl.eventIndex(), 4);
			Frames.put(p, 16, 0, 4);
			return Frames.reply(f, Frames.OK, p);
		case GET_EVENT:
			return events(f);
		case LOCK:
		case FORCE_LOCK:
		case LOCK_ANYWAY:
			return lock(f, cmd);
		case UNLOCK:
			ctl.unlock(this);
			return Frames.reply(f, Frames.OK, new byte[0]);
		case AUTHENTICATE:
			return Frames.reply(f, password(f).equals(ctl.password) ? Frames.OK : PASSWORD_MISMATCH,
					new byte[0]);
		case EI_WRITE:
		case EI_READ:
			// device id 0 with the host snapshot agent's header: the host's agent answers
			if (Frames.getInt(f, 40, 4) == 0 && HostAgent.isCommand(f))
				return Frames.reply(f, Frames.OK, HostAgent.answer(ctl, f));
			// the scheduler (wellano.SnapshotHandle) names the controller by its uid
			if (Frames.getInt(f, 40, 4) != ctl.deviceId && Frames.getInt(f, 40, 4) != (int) ctl.uid)
				return Frames.reply(f, INVALID_DEVICE, new byte[0]);
			if (cmd == EI_WRITE && !ctl.holdsLock(this))
				return Frames.reply(f, NOT_LOCKED, new byte[0]);
			int len = Frames.getInt(f, 44, 2);
			byte[] ei = new byte[len];
			System.arraycopy(f, 48, ei, 0, len);
			byte[] r = new Ei(ctl, this).answer(ei, Frames.getInt(f, 16, 4));
			if (r == null)
				return Frames.reply(f, NOT_LOCKED, new byte[0]);
			return Frames.reply(f, Frames.OK, r);
		default:
			return Frames.reply(f, INVALID_COMMAND, new byte[0]);
		}
	}

	byte[] login(byte[] f) {
		loggedIn = true;
		clientType = f[40];
		byte[] p = new byte[16];
		p[0] = 4;
		p[1] = 0;
		p[4] = 1;
		p[5] = 0;
		p[6] = 0;
		p[8] = 0;
		return Frames.reply(f, Frames.OK, p);
	}

	/** The password of a lock or authenticate frame: its length at 48, its bytes from 52. */
	String password(byte[] f) {
		int n = f[48] & 0xFF;
		return new String(f, 52, Math.min(n, f.length - 56));
	}

	byte[] lock(byte[] f, int cmd) {
		if (cmd != LOCK_ANYWAY && !password(f).equals(ctl.password))
			return Frames.reply(f, PASSWORD_MISMATCH, new byte[0]);
		if (!ctl.lock(this, cmd != LOCK))
			return Frames.reply(f, LOCKED, new byte[0]);
		return Frames.reply(f, Frames.OK, new byte[0]);
	}

	/**
	 * Event records from the requested index on, as many as the reply buffer the client gave
	 * holds: [44] the first index, records from 48.
	 */
	byte[] events(byte[] f) {
		int start = Frames.getInt(f, 44, 4);
		int room = Frames.getInt(f, 16, 4);
		int count = Math.max(0, Math.min(ctl.eventIndex() - start, (room - 8) / Controller.EVENT_SIZE));
		byte[] p = new byte[8 + count * Controller.EVENT_SIZE];
		Frames.put(p, 0, ctl.deviceId, 4);
		Frames.put(p, 4, start, 4);
		for (int i = 0; i < count; i++)
			System.arraycopy(ctl.event(start + i), 0, p, 8 + i * Controller.EVENT_SIZE, Controller.EVENT_SIZE);
		return Frames.reply(f, Frames.OK, p);
	}
}
