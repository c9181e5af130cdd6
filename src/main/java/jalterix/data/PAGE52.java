package jalterix.data;

/** Controller configuration page (5,2): redundant controller settings (scaffold). */
public class PAGE52 extends EIObject {
	// Constructor.
	public PAGE52() {
	}

	// Fields.
	public byte[] getSupportRCC() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getRccBitmap() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getNumOfRcc() {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean isAssignByCtlrRole() {
		throw new UnsupportedOperationException("scaffold");
	}
}
