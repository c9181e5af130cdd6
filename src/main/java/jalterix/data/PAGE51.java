package jalterix.data;

/** Controller configuration page (5,1): event triggers (scaffold). */
public class PAGE51 extends EIObject {
	// Constructor.
	public PAGE51() {
	}

	// Fields.
	public boolean getEventTrigger(int trigger) {
		throw new UnsupportedOperationException("scaffold");
	}
}
