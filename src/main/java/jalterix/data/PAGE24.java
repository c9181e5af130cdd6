package jalterix.data;

/** Controller configuration page (2,4) (scaffold). */
public class PAGE24 extends EIObject {
	// Constructor.
	public PAGE24() {
	}
}
