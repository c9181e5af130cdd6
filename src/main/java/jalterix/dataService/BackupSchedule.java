package jalterix.dataService;

/**
 * Backup (snapshot) schedule and purge policy of a snapshot set: entry i purges the set's
 * images by purgeType[i] (0 older than purgeThres[i] seconds, 1 more than purgeThres[i] images).
 * The controller gives each schedule its uid (the purge id of an activation).
 */
public class BackupSchedule {
	// Fields.
	public int uid;

	public int[] purgeType;

	public int[] purgeThres;

	// Building.
	/** A schedule without uid and without purge rules. */
	public static BackupSchedule createEmpty() {
		BackupSchedule s = new BackupSchedule();
		s.purgeType = new int[0];
		s.purgeThres = new int[0];
		return s;
	}

	/** Makes this schedule purge only, by one rule: threshold (seconds or count) of type. */
	public void setPruneOnly(int threshold, int type) {
		purgeType = new int[] { type };
		purgeThres = new int[] { threshold };
	}
}
