package jalterix.data;

/** Controller configuration page (0,0) (scaffold). */
public class PAGE00 extends EIObject {
	// Constructor.
	public PAGE00() {
	}
}
