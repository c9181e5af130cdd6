package jalterix.vds.event;

/** One VDS event (scaffold). */
public class VdsEvent {
	// Parsing.
	public static VdsEvent getEvent(byte[] data, long index) {
		throw new UnsupportedOperationException("scaffold");
	}
}
