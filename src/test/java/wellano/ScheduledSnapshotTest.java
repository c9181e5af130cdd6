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
import tool.Tool;

/**
 * Scheduled snapshot jobs through SnapshotHandle against the stand-in: a count rule of 2 run
 * three times keeps two images of the set and reports each take and delete; a set the controller
 * does not hold gives the error event and changes nothing; a split schedule splits the pair that
 * a sync schedule mirrored. SnapshotHandle reaches the controller's agent on port 58632 only, so
 * the stand-in runs there (the class is skipped when it is in use).
 */
class ScheduledSnapshotTest {

	static final long POOL = 0x5A500001L, SET = 0x5A500010L, SMS = 0x5A500020L, SMP = 0x5A500030L;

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

	/** The pair's operational state flags (0 in mirror, 1 split, 2 syncing). */
	static int pairState() throws Exception {
		Device d = new Device("127.0.0.1", 58632, -1, -1, (byte) 4, false, false);
		byte[] b = new byte[24 + 96];
		d.getSMPData(0L, SMS, SMP, b);
		d.getAgent().close();
		return Tool.getInt(b, 24 + 34, 2);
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

	@Test
	void splitScheduleSplitsTheMirroredPair() throws Exception {
		Server server = load("group=2 type=STARTSYNC id=4261 pwd=" + SMS + "+" + SMP + " rule=Mirror-A:1:0:0\n"
				+ "group=4 type=STARTSPLIT id=4261 pwd=" + SMS + "+" + SMP + " rule=Split-A:1:0:0");
		server.scheduleThread.runSchedule((Schedule) server.scheduleThread.schedules.get(0));
		for (int i = 0; i < 100 && pairState() != 0; i++)
			Thread.sleep(100);
		assertEquals(0, pairState());
		server.scheduleThread.runSchedule((Schedule) server.scheduleThread.schedules.get(1));

		assertEquals(1, count(server, 5));
		assertEquals(1, pairState());
	}
}
