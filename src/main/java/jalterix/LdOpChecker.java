package jalterix;

import jalterix.data.DataManager;
import jalterix.data.Disk;
import jalterix.data.EIObject;
import jalterix.data.LogicalDrive;
import jalterix.data.LogicalVolume;

import java.util.ArrayList;

/**
 * Tells whether an operation on a logical drive or volume must be refused because background
 * work already runs on it: initialisation, rebuild, parity check, expand, adding drives,
 * migration, media scan, or a clone or copy of a member drive. The work of a volume and of its
 * member drives count together.
 */
public class LdOpChecker {
	Device device;

	public LdOpChecker(Device device) {
		this.device = device;
	}

	// Checks.
	/**
	 * operation is the name of the operation asked for (clone, copy, migrate, lv_add, lv_expand,
	 * lv_parity, lv_remove, ...); any of them waits for the running work.
	 */
	public boolean notPermit(String operation, EIObject ldOrLv) {
		if (ldOrLv instanceof LogicalVolume)
			return busy((LogicalVolume) ldOrLv);
		if (ldOrLv instanceof LogicalDrive) {
			LogicalDrive ld = (LogicalDrive) ldOrLv;
			if (busy(ld))
				return true;
			LogicalVolume lv = ld.getLogicalVolumeID() == 0 ? null : device.getLVObject(ld.getLogicalVolumeID());
			return lv != null && busy(lv);
		}
		return false;
	}

	/* parity, expand, adding or migrating drives on the volume, or work on a member */
	boolean busy(LogicalVolume lv) {
		if ((lv.getState() & 0x10003D) != 0)
			return true;
		ArrayList lds = lv.getLDskList();
		for (int i = 0; i < lds.size(); i++)
			if (busy((LogicalDrive) lds.get(i)))
				return true;
		return false;
	}

	boolean busy(LogicalDrive ld) {
		if (ld.isInit() || ld.isRebuild() || ld.isParity() || ld.isExpand() || ld.isAddDrive()
				|| ld.isMigrateDrive() || ld.isMediaScan())
			return true;
		ArrayList disks = device.dataManager.getEIObjects(DataManager.DISKS);
		for (int i = 0; i < disks.size(); i++) {
			Disk d = (Disk) disks.get(i);
			// 17 cloning, 19 copying and replacing a member of the drive
			if (d.getLogicalDriveID() == ld.getId() && (d.getDriveStatus() == 17 || d.getDriveStatus() == 19))
				return true;
		}
		return false;
	}
}
