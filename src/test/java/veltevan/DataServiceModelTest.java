/*
 * Tests that DummySAS.createBAS and the deletion of a DummyBAT, called on the model MainFrame
 * builds, change the controller's own objects. onController looks these up in the controller's
 * Record lists by type and field. One controller, a locked Device and its MainFrame are shared by
 * both tests and logged out on the Swing thread at the end.
 */
package veltevan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import jalterix.Device;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.ControllerStandIn;
import standin.Record;

/**
 * The data service model's own calls reach the controller (the stand-in): a pool creates a
 * snapshot set, and an image of the seed's set is deleted.
 */
class DataServiceModelTest {

	/**
	 * Object type codes passed to onController to list the controller's BAS and BAT records.
	 */
	static final int BAS = 0x12E, BAT = 0x12F;

	static ControllerStandIn standIn;
	static DesktopFrame desk;
	static MainFrame mf;

	@BeforeAll
	static void start() throws Exception {
		standIn = ControllerStandIn.start(0, ControllerStandIn.DEFAULT_SEED);
		desk = new DesktopFrame(false, "");
		Device device = new Device("127.0.0.1", standIn.getPort(), -1, -1, (byte) 4, false, false);
		device.getAgent().forceLock("1234", 0, device.deviceID);
		device.initAllData();
		mf = new MainFrame(desk, device, "127.0.0.1", "1234", false);
	}

	@AfterAll
	static void stop() throws Exception {
		// Logout runs through invokeAndWait, so it finishes on the event thread before the frame
		// is disposed.
		SwingUtilities.invokeAndWait(() -> mf.actionPerformed_MnuSysLogout(null));
		desk.dispose();
		standIn.stop();
	}

	/** The stand-in's object of a type whose field has the value, or null. */
	static Record onController(int type, String field, long value) {
		for (Object o : standIn.getController().objects(type))
			if (((Record) o).get(field) == value)
				return (Record) o;
		return null;
	}

	@Test
	void aPoolCreatesASetOnTheController() throws Exception {
		DummySAS pool = mf.getCurrentDevice().getSAS(0x5A500001L);
		DummyBAS set = pool.createBAS(9, 0, 32, 0);

		long uid = set.getRealBAS().getBASUid();
		Record r = onController(BAS, "BlockAssociationSystemUniqueID", uid);
		assertNotNull(r);
		assertEquals(0x5A500001L, r.get("SectionAllocationSystemUniqueID"));
		// The new set must also be in the model's BASs map, keyed by its uid in hex, so the model
		// and the controller agree.
		assertEquals(set, mf.getCurrentDevice().BASs.get(Long.toHexString(uid)));
		// The set has one image in the model, and the controller holds a BAT record with the set's
		// uid.
		assertEquals(1, set.getBelongBAT().size());
		assertNotNull(onController(BAT, "BlockAssociationSystemUniqueID", uid));
	}

	@Test
	void anImageIsDeletedOnTheController() throws Exception {
		DummyBAT image = mf.getCurrentDevice().getBAT(0x5A500011L);
		// Checking that delete is allowed first makes a refusal fail here rather than show up as a
		// missing deletion.
		assertEquals(DummyBAT.CODE_ALLOW, image.getCodeOfCanDoOp("delete"));
		image.duringMultiDelMe(false, false);
		// The delete runs as duringMultiDelMe followed by endMultiDelMe; the checks below cover
		// both the deleted image and the image kept.
		image.endMultiDelMe();

		assertNull(onController(BAT, "BlockAssociationTableUniqueID", 0x5A500011L));
		// The other image must still exist, so the delete removed only the image asked for.
		assertNotNull(onController(BAT, "BlockAssociationTableUniqueID", 0x5A500012L));
		// the set's image table holds the image left
		assertEquals(1, mf.getCurrentDevice().tabmodBAT.getRowCount());
		assertEquals(mf.getCurrentDevice().getBAT(0x5A500012L), mf.getCurrentDevice().tabmodBAT.getValueAt(0, 0));
	}
}
