package wellano;

/**
 * The scheduler server: runs the scheduled data-service jobs of a schedule file against the
 * controllers through SnapshotHandle (its ScheduleThread starts each job when it is due) and
 * prints each event the jobs issue.
 *
 * Start: java -cp ... wellano.Server schedule-file   (the format: ScheduleThread.load, README.md)
 */
public class Server {

	EventManager evtMgr = new EventManager();

	ScheduleThread scheduleThread = new ScheduleThread(this);

	/** Tells of an event evtMgr holds: prints it. */
	public void issueNewEvent(long id) {
		System.out.println(evtMgr.getEvent(id));
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server();
		server.scheduleThread.load(args[0]);
		server.scheduleThread.start();
	}
}
