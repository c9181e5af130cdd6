package jalterix.data;

/** Controller configuration page (4,1): drive-side parameters (scaffold). */
public class PAGE41 extends EIObject {
	// Constructor.
	public PAGE41() {
	}

	// Fields.
	public int getCurrentRebuildPriIndex() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getDefaultRebuildPriIndex() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getWriteVeriMode() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getMaximumDriveResponseTimeout() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getAVOptimizationValidOptionDescList() {
		throw new UnsupportedOperationException("scaffold");
	}
}
