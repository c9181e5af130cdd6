package jalterix.data;

/** Controller configuration page (1,10) (scaffold). */
public class PAGE110 extends EIObject {
	// Constructor.
	public PAGE110() {
	}
}
