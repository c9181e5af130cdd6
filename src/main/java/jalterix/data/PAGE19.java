package jalterix.data;

/** Controller configuration page (1,9): firmware version (scaffold). */
public class PAGE19 extends EIObject {
	// Constructor.
	public PAGE19() {
	}

	// Fields.
	public String getExFwWithNoInter() {
		throw new UnsupportedOperationException("scaffold");
	}
}
