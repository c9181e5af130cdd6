/*
 * Tests Device against a ControllerStandIn started once for the class on the port getPort reports.
 * initAllData loads channels, disks, logical drives, a logical volume and the host LUN map,
 * checked against the seed. A page write through one Device is read by a fresh connection and
 * reaches a second, idle Device by notification. A wrong lock password, a dropped input stream
 * with no timeout, and a logout each end a request with their own AgentException status.
 */
package jalterix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import jalterix.data.Channel;
import jalterix.data.DataManager;
import jalterix.data.Disk;
import jalterix.data.LogicalDrive;
import jalterix.data.LogicalVolume;
import jalterix.data.lunObject;
import jalterix.message.SetPageData;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.ControllerStandIn;

/**
 * Connecting to a controller (the stand-in, seeded from stubs/standin/seed.txt) and loading its
 * configuration; a page write, the notification it causes, the lock's password check and logout.
 */
class ControllerConnectTest {

	static ControllerStandIn standIn;

	@BeforeAll
	static void start() throws Exception {
		standIn = ControllerStandIn.start(0, ControllerStandIn.DEFAULT_SEED);
	}

	@AfterAll
	static void stop() throws Exception {
		standIn.stop();
	}

	static Device connect() throws Exception {
		// Each call opens a new session, so a test can see one controller through several Devices.
		return new Device("127.0.0.1", standIn.getPort(), -1, -1, (byte) 4, false, false);
	}

	static String name(Device d) {
		// Reads the page already loaded in this Device without asking the controller; the
		// notification test relies on that.
		return d.getPage18().getControllerName();
	}

	static void rename(Device d, String name) throws Exception {
		SetPageData spd = new SetPageData();
		spd.setPageNumber(1, 8);
		spd.addDataBlock(1, 0, name);
		d.setPageData(spd);
	}

	@Test
	void loadsTheSeedConfiguration() throws Exception {
		Device d = connect();
		d.initAllData();

		ArrayList channels = d.dataManager.getEIObjects(DataManager.CHANNELS);
		int host = 0, drive = 0;
		// Channels that are neither host nor drive count for neither total.
		for (Object o : channels)
			if (((Channel) o).isHost())
				host++;
			else if (((Channel) o).isDrive())
				drive++;
		assertEquals(4, host);
		assertEquals(1, drive);

		assertEquals(7, d.dataManager.getEIObjects(DataManager.DISKS).size());
		// The disk getDiskObject(2, 0) returns belongs to the drive checked next, which ties disk
		// data to drive data.
		Disk member = d.getDiskObject(2, 0);
		assertEquals(0x5C27E8A1, member.getLogicalDriveID());

		LogicalDrive raid5 = d.getLDObject(0x5C27E8A1);
		assertEquals("DataStore", raid5.getLogicalDriveName());
		assertEquals(LogicalDrive.RAID5, raid5.getRaidLevel());
		assertEquals(1000000, raid5.getLogicalDriveSize());
		assertEquals(3, raid5.partitionData.length);
		assertEquals(LogicalDrive.RAID1, d.getLDObject(0x1F04B36D).getRaidLevel());

		LogicalVolume lv = (LogicalVolume) d.dataManager.getEIObjects(DataManager.LOGICAL_VOLUMES).get(0);
		assertEquals(0x6A90C254, lv.getId());

		ArrayList map = d.dataManager.getEIObjects(DataManager.HOST_LUN_MAP);
		assertEquals(1, map.size());
		lunObject lun = (lunObject) map.get(0);
		assertEquals(0, lun.getChannelNum());
		assertEquals(0x5C27E8A1, lun.getLogicalVolumeId());
		assertEquals(1, lun.getPartitionNo());
		d.getAgent().logout();
	}

	@Test
	void pageWriteIsReadBackAndNotified() throws Exception {
		Device writer = connect();
		Device watcher = connect();
		// The watcher's loaded name is kept so the end of the test can restore it for the other
		// tests sharing the controller.
		String old = name(watcher);
		writer.getAgent().forceLock("1234", 0, writer.deviceID);
		rename(writer, "RENAMED");
		assertEquals("RENAMED", name(writer));
		// A fresh connection proves the new name is on the controller, not only in writer's loaded
		// page.
		assertEquals("RENAMED", name(connect()));

		// the watcher's loaded page is refreshed by the controller's notification
		for (int i = 0; i < 50 && !"RENAMED".equals(name(watcher)); i++)
			Thread.sleep(100);
		// After up to 50 waits of 100 ms (5 s) the watcher must hold the new name; it never writes
		// or refreshes, so only the notification can change it.
		assertEquals("RENAMED", name(watcher));

		rename(writer, old);
		writer.getAgent().unLock(writer.deviceID);
	}

	@Test
	void writeWithWrongPasswordIsRefused() throws Exception {
		Device d = connect();
		String old = name(d);
		// Setting lockPWD directly, without forceLock, makes the write carry a wrong password.
		d.getAgent().lockPWD = "wrong";
		AgentException e = assertThrows(AgentException.class, () -> rename(d, "NOTALLOWED"));
		assertEquals(Code.password_mismatch, e.status);
		// A new connection reads the name from the controller, confirming the refused write
		// changed nothing.
		assertEquals(old, name(connect()));
	}

	@Test
	void droppedConnectionEndsARequestThatWaitsWithoutTimeout() throws Exception {
		Device d = connect();
		// Timeout is static and shared by every connection, so it is saved and put back in
		// finally; otherwise later requests would wait without limit.
		int timeout = IOService.Timeout;
		IOService.Timeout = IOService.NoTimeout;
		try {
			// Shutting down the socket's input makes reads see end of stream, as if the controller
			// had dropped the connection.
			d.getAgent().getIO().getSockInfo().shutdownInput();
			// The preemptive 10 s limit fails the test instead of hanging if the request kept
			// waiting.
			AgentException e = assertTimeoutPreemptively(Duration.ofSeconds(10),
					() -> assertThrows(AgentException.class, () -> d.refreshEIObjectData(d.getPage18())));
			assertEquals(Code.agent_connect_down, e.status);
		} finally {
			IOService.Timeout = timeout;
			d.getAgent().close();
		}
	}

	@Test
	void logoutEndsTheSession() throws Exception {
		Device d = connect();
		d.getAgent().logout();
		// After logout even a read is refused, with not_logged_in rather than a connection error.
		AgentException e = assertThrows(AgentException.class, () -> d.refreshEIObjectData(d.getPage18()));
		assertEquals(Code.not_logged_in, e.status);
		d.getAgent().close();
	}
}
