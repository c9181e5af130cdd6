package jalterix;

/**
 * Receives the controller notifications NotifyHandleThread has handled (Agent.setNotifyHandler).
 * The first argument is the notify code (114 data update, 59 lock holder changed, 61, 113, 350,
 * 362), the second the data update type (0 for the others), the third the device id; the rest
 * depend on the update type.
 */
public interface NotifyHandler {
	/**
	 * Notifications with one value: the modifier, or the new lock holder for code 59.
	 */
	public void notifyCall(int code, int updateType, int deviceID, int value);

	/**
	 * Updates with four values: mapping (initiator, LUN, target, channel), disk (channel, SCSI
	 * id, LUN, channel), SAF-TE (modifier, element type, unit, element descriptor) and
	 * statistics.
	 */
	public void notifyCall(int code, int updateType, int deviceID, int value1, int value2,
			int value3, int value4, int modifier);

	/**
	 * Updates naming an object: two values (page and sub page, channel numbers, LD id and kind,
	 * data service object type and operation, ...), a 64-bit object id and one more value.
	 */
	public void notifyCall(int code, int updateType, int deviceID, int value1, int value2,
			long id, int value3, int modifier);
}
