package jalterix.dataService;

/** Backup (snapshot) schedule and purge policy of a snapshot set (scaffold). */
public class BackupSchedule {
	// Fields.
	public int uid;

	public int[] purgeType;

	public int[] purgeThres;

	// Building.
	public static BackupSchedule createEmpty() {
		throw new UnsupportedOperationException("scaffold");
	}

	public void setPruneOnly(int purgeType, int purgeThreshold) {
		throw new UnsupportedOperationException("scaffold");
	}
}
