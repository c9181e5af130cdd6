package jalterix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jalterix.data.DataManager;
import jalterix.message.SetPageData;

import java.util.ArrayList;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.ControllerStandIn;

/**
 * Connecting to a controller (the stand-in) and loading its configuration; a page write, its
 * notification, the password check of the lock and logout.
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
		return new Device("127.0.0.1", standIn.getPort(), -1, -1, (byte) 4, false, false);
	}

	@Test
	void loadsTheSeedConfiguration() throws Exception {
		Device d = connect();
		d.initAllData();
		// TODO fill with the seed's values
	}
}
