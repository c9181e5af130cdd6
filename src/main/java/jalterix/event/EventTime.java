package jalterix.event;

/** Header fields of one controller event: state, severity, source and time (scaffold). */
public class EventTime {
	// Fields.
	public int state;

	public int severity;

	public int proMaj;

	public int proMin;

	public long controllerIndex;

	public int source;

	public int year;

	public int month;

	public int day;

	public int hour;

	public int minute;

	public int second;

	public int serial;

	public String ip;
}
