package wellano;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import jalterix.Device;

import java.io.IOException;
import java.net.BindException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;

import ndmp.data.Schedule;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.ControllerStandIn;

/**
 * Scheduled snapshot jobs through SnapshotHandle against the stand-in: a count rule of 2 run
 * three times keeps two images of the set and reports each take and delete; a set the controller
 * does not hold gives the error event and changes nothing. SnapshotHandle reaches the controller's
 * agent on port 58632 only, so the stand-in runs there (the class is skipped when it is in use).
 */
class ScheduledSnapshotTest {

	static final long POOL = 0x5A500001L, SET = 0x5A500010L;

	static ControllerStandIn standIn;

	@TempDir
	Path dir;

	@BeforeAll
	static void start() throws Exception {
		try {
			standIn = ControllerStandIn.start(58632, ControllerStandIn.DEFAULT_SEED);
		} catch (BindException e) {
			Assumptions.abort("port 58632 is in use");
		}
	}

	@AfterAll
	static void stop() throws Exception {
		if (standIn != null)
			standIn.stop();
	}

	Server load(String line) throws IOException {
		Path file = dir.resolve("schedules.txt");
		Files.writeString(file, "# test\n" + line + "\n");
		Server server = new Server();
		server.scheduleThread.load(file.toString());
		return server;
	}

	static ArrayList images(long set) throws Exception {
		Device d = new Device("127.0.0.1", 58632, -1, -1, (byte) 4, false, false);
		ArrayList l = d.GatherBATs_raw(POOL, set);
		d.getAgent().close();
		return l;
	}

	static int count(Server server, int code) {
		int n = 0;
		for (Object e : server.evtMgr.events)
			if (((EventManager.Event) e).code == code)
				n++;
		return n;
	}

	@Test
	void countRuleOfTwoKeepsTwoImages() throws Exception {
		Server server = load("group=1 type=SNAPSHOT id=4261 pwd=" + SET + " rule=Snap-Set1:2:60:0 rule=Snap-Set1:3:2:0");
		Schedule s = (Schedule) server.scheduleThread.schedules.get(0);
		for (int i = 0; i < 3; i++)
			server.scheduleThread.runSchedule(s);

		assertEquals(2, images(SET).size());
		assertEquals(3, count(server, 1));
		assertEquals(3, count(server, 2));
		assertEquals(0, count(server, 3));
		assertEquals(2, s.tasks.size());
	}

	@Test
	void setTheControllerLacksIssuesTheErrorEvent() throws Exception {
		ArrayList before = images(SET);
		Server server = load("group=3 type=SNAPSHOT id=4261 pwd=" + 0x5A5000FFL + " rule=Snap-Missing:1:0:0");
		server.scheduleThread.runSchedule((Schedule) server.scheduleThread.schedules.get(0));

		assertEquals(1, server.evtMgr.events.size());
		assertEquals(1, count(server, 3));
		ArrayList after = images(SET);
		assertEquals(before.size(), after.size());
		for (int i = 0; i < before.size(); i++)
			assertArrayEquals((byte[]) before.get(i), (byte[]) after.get(i));
	}
}
