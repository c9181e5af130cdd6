package jalterix.data;

/** One scheduled task of the controller (scaffold). */
public class ScheduleDescriptor extends EIObject {
	// Fields of the record.
	public int getIdentifier() {
		throw new UnsupportedOperationException("scaffold");
	}

	public String getIdentifierString() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getMode() {
		throw new UnsupportedOperationException("scaffold");
	}

	public long getStartingTime() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getPeriod() {
		throw new UnsupportedOperationException("scaffold");
	}

	public EIObject getParameterObj() {
		throw new UnsupportedOperationException("scaffold");
	}
}
