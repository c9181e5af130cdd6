package jalterix.event;

import jalterix.Device;

/** Builds the text of controller events (scaffold). */
public class EventHandler {
	// Constructor and set-up.
	public EventHandler(Device device) {
	}

	public void init(String language) {
	}

	// Event text.
	public String EvtMsgCompose(byte[] rawData, int offset, EventTime time) {
		return null;
	}
}
