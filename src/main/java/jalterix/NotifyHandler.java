package jalterix;

/** Receiver of the notifications that NotifyHandleThread decodes (scaffold). */
public interface NotifyHandler {
	// Notification callbacks.
	public void notifyCall(int customerCode, int updateType, int deviceID, int modifier);

	public void notifyCall(int customerCode, int updateType, int deviceID, int page, int subPage, long targetID, int channelID, int modifier);
}
