package jalterix.data;

/** Controller configuration page (3,1): controller mode flags (scaffold). */
public class PAGE31 extends EIObject {
	// Constructor.
	public PAGE31() {
	}

	// Fields.
	public long getMode() {
		throw new UnsupportedOperationException("scaffold");
	}
}
