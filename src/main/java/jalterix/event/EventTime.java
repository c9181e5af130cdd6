package jalterix.event;

/**
 * Header fields of one event record: state, severity, protocol version, controller event index,
 * source and time stamp, plus the device serial and agent address the event came from. Event
 * fills it while parsing the record header.
 */
public class EventTime {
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
