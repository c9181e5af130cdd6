package jalterix;

import jalterix.concurrent.CopyOnWriteArrayList;
import jalterix.message.Message;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;

import tool.Tool;

/**
 * The agent transport: one TCP connection (SSL when the agent asks for it) to a controller's
 * agent. Requests are answered one at a time; a reply carries its request's message id. Frames
 * the agent sends unasked carry message id 0: with events enabled they go to a
 * NotifyHandleThread, otherwise they are dropped.
 */
public class IOService {

	/* reply timeouts in milliseconds, chosen through Agent.setIOTimeout */
	public static final int NoTimeout = 0;
	public static final int DefaultManageTimeout = 30000;
	public static final int RAIDWatchMiscTimeout = 60000;
	public static final int SANWatchTimeout = 120000;
	public static final int CentralManageTimeout = 15000;
	public static final int EonPathTimeout = 10000;

	public static int Timeout = DefaultManageTimeout;

	/* EI function code of the pass-through being sent, for diagnostics */
	public int funcCode;

	Agent agent;

	Socket socket;

	DataInputStream in;

	OutputStream out;

	boolean blocking;

	/* replies read by the reader thread when events are enabled */
	LinkedBlockingQueue replies;

	/* queued by the reader thread when the connection ends */
	private static final byte[] DOWN = new byte[0];

	Thread reader;

	Thread notifyThread;

	CopyOnWriteArrayList notifyBuf;

	volatile boolean closed = false;

	public IOService(Agent agent, String ip, int port) throws IOException {
		this(agent, ip, port, true, false);
	}

	public IOService(Agent agent, String ip, int port, boolean blocking) throws IOException {
		this(agent, ip, port, blocking, false);
	}

	/**
	 * Connects to ip:port. With enableEvent a reader thread takes every frame off the connection
	 * and a NotifyHandleThread handles the notifications. Without blocking, the connect itself is
	 * bounded by the current Timeout.
	 */
	public IOService(Agent agent, String ip, int port, boolean blocking, boolean enableEvent)
			throws IOException {
		this.agent = agent;
		this.blocking = blocking;
		if (agent.useSSL)
			socket = SSLSocketFactory.getDefault().createSocket();
		else
			socket = new Socket();
		socket.connect(new InetSocketAddress(ip, port), blocking ? 0 : Timeout);
		socket.setTcpNoDelay(true);
		in = new DataInputStream(socket.getInputStream());
		out = socket.getOutputStream();

		if (enableEvent) {
			replies = new LinkedBlockingQueue();
			notifyBuf = new CopyOnWriteArrayList();
			notifyThread = new Thread(new NotifyHandleThread(agent, notifyBuf, agent.evtObservable),
					"NotifyHandleThread");
			notifyThread.setDaemon(true);
			notifyThread.start();
			reader = new Thread("IOService reader " + ip) {
				public void run() {
					readFrames();
				}
			};
			reader.setDaemon(true);
			reader.start();
		}
	}

	/**
	 * Reads one whole frame: the 40-byte header, the payload length it gives and the CRC.
	 */
	byte[] readFrame() throws IOException {
		byte[] head = new byte[40];
		in.readFully(head);
		int len = Tool.getInt(head, 20, 4);
		byte[] frame = new byte[40 + len + 4];
		System.arraycopy(head, 0, frame, 0, 40);
		in.readFully(frame, 40, len + 4);
		return frame;
	}

	void readFrames() {
		try {
			while (!closed) {
				byte[] frame = readFrame();
				if (Tool.getInt(frame, 12, 4) == 0)
					notifyBuf.add(frame);
				else
					replies.put(frame);
			}
		} catch (Exception e) {
			if (!closed)
				Tool.printDebugMsg("IOService connection lost", e);
		}
		agent.IO_DOWN = true;
		replies.offer(DOWN);
		notifyThread.interrupt();
	}

	/**
	 * Sends a request frame and returns the reply frame with the same message id. Throws status
	 * 900 when no reply comes within Timeout and 902 when the connection is down.
	 */
	public synchronized Message sendAndReceive(byte[] frame) throws AgentException {
		int cmd = Tool.getInt(frame, 4, 2);
		int id = Tool.getInt(frame, 12, 4);
		write(frame, cmd);
		try {
			while (true) {
				byte[] reply;
				if (replies != null) {
					reply = (byte[]) (Timeout == NoTimeout ? replies.take()
							: replies.poll(Timeout, TimeUnit.MILLISECONDS));
					if (reply == null)
						throw new AgentException(agent.IO_DOWN ? Code.agent_connect_down
								: Code.agent_response_timeout, cmd, id);
					if (reply == DOWN) {
						replies.offer(DOWN);
						throw new AgentException(Code.agent_connect_down, cmd, id);
					}
				} else {
					socket.setSoTimeout(Timeout);
					reply = readFrame();
					if (Tool.getInt(reply, 12, 4) == 0)
						continue;
				}
				if (Tool.getInt(reply, 12, 4) == id)
					return new Message(reply);
			}
		} catch (SocketTimeoutException e) {
			throw new AgentException(Code.agent_response_timeout, cmd, id);
		} catch (EOFException e) {
			agent.IO_DOWN = true;
			throw new AgentException(Code.agent_connect_down, cmd, id);
		} catch (IOException e) {
			agent.IO_DOWN = true;
			throw new AgentException(Code.agent_connect_down, cmd, id);
		} catch (InterruptedException e) {
			throw new AgentException(Code.user_interrupted, cmd, id);
		}
	}

	/**
	 * Sends a frame that has no reply, such as alive.
	 */
	public synchronized void onlySend(byte[] frame) throws AgentException {
		write(frame, Tool.getInt(frame, 4, 2));
	}

	void write(byte[] frame, int cmd) throws AgentException {
		try {
			out.write(frame);
			out.flush();
		} catch (IOException e) {
			agent.IO_DOWN = true;
			throw new AgentException(Code.agent_connect_down, cmd);
		}
	}

	public Socket getSockInfo() {
		return socket;
	}

	public void close() {
		closed = true;
		try {
			socket.close();
		} catch (IOException e) {
		}
		if (notifyThread != null)
			notifyThread.interrupt();
	}
}
