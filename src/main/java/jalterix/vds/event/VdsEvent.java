package jalterix.vds.event;

import jalterix.event.Event;
import jalterix.event.EventHandler;

/**
 * An event fetched by a VDS provider client (Agent.getVdsEvent). The record is the one of Event;
 * with no device behind the client, the text comes from a shared handler without one.
 */
public class VdsEvent extends Event {
	static EventHandler handler = new EventHandler(null);
	static {
		handler.init(null);
	}

	protected VdsEvent(byte[] rawdata, long index) {
		super(rawdata, handler, index);
	}

	public static Event getEvent(byte[] rawdata, long index) {
		return new VdsEvent(rawdata, index);
	}
}
