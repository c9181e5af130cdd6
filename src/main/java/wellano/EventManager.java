package wellano;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The events the scheduled jobs issue, kept in order; an event's id is its index. Codes (as
 * SnapshotHandle issues them): 1 snapshot image taken, 2 image deleted, 3 error, 4 sync started,
 * 5 split, 6 sync and split, 7 mirror job aborted or volume lock error, 8 copy started, 9 async
 * started, 10 migration priority set or migration completed, 11 tier migration started, 12 tier
 * migration failed.
 */
public class EventManager {

	/** One event: its id, code, text and time. */
	public static class Event {
		public long id;
		public int code;
		public String text;
		public Date time = new Date();

		Event(long id, int code, String text) {
			this.id = id;
			this.code = code;
			this.text = text;
		}

		public String toString() {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time) + " event " + id + " code " + code + ": " + text;
		}
	}

	/** The events issued, oldest first. */
	ArrayList events = new ArrayList();

	/** Keeps a new event; returns its id. */
	public synchronized long issueEvent(int code, String text) {
		events.add(new Event(events.size(), code, text));
		return events.size() - 1;
	}

	public synchronized Event getEvent(long id) {
		return (Event) events.get((int) id);
	}
}
