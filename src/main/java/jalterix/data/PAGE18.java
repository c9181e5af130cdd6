package jalterix.data;

/** Controller configuration page (1,8): model and controller name (scaffold). */
public class PAGE18 extends EIObject {
	// Constructor.
	public PAGE18() {
	}

	// Fields.
	public String getModelName() {
		return null;
	}

	public String getControllerName() {
		return null;
	}
}
