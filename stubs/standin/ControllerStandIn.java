/*
 * The controller stand-in: a stand-in for the networked RAID storage controller and its agent,
 * which are a device and are not rebuilt here. It is a plain TCP server on 127.0.0.1 that answers
 * the agent frames the program sends, for one controller whose state it keeps in memory, seeded
 * from a text file (stubs/standin/seed.txt). It reports no licence installed.
 *
 * Start: java -cp ... standin.ControllerStandIn [port] [seed file]   (default 58632, the seed)
 */
package standin;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class ControllerStandIn {

	public static final String DEFAULT_SEED = "stubs/standin/seed.txt";

	final Controller controller = new Controller();
	ServerSocket server;
	Thread acceptor;

	static {
		StorageObjects.register();
		EnclosureObjects.register();
		DataServiceObjects.register();
		SystemFunctions.register();
	}

	/**
	 * Loads the seed and listens on 127.0.0.1:port (0 picks a free port); returns at once.
	 */
	public static ControllerStandIn start(int port, String seed) throws IOException {
		final ControllerStandIn s = new ControllerStandIn();
		s.controller.load(seed);
		StorageObjects.seeded(s.controller);
		s.server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		s.acceptor = new Thread("stand-in accept") {
			public void run() {
				s.accept();
			}
		};
		s.acceptor.setDaemon(true);
		s.acceptor.start();
		return s;
	}

	void accept() {
		try {
			while (true) {
				Socket socket = server.accept();
				Thread t = new Thread(new Session(controller, socket), "stand-in session");
				t.setDaemon(true);
				t.start();
			}
		} catch (IOException e) {
			// stopped
		}
	}

	public int getPort() {
		return server.getLocalPort();
	}

	public Controller getController() {
		return controller;
	}

	public void stop() throws IOException {
		server.close();
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 58632;
		String seed = args.length > 1 ? args[1] : DEFAULT_SEED;
		ControllerStandIn s = start(port, seed);
		System.out.println("Controller stand-in on 127.0.0.1:" + s.getPort() + ", seeded from " + seed);
		s.acceptor.join();
	}
}
