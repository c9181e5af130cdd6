package jalterix.data;

/** Controller configuration page (2,1): RS-232 ports (scaffold). */
public class PAGE21 extends EIObject {
	// Constructor.
	public PAGE21() {
	}

	// Fields.
	public int getRs232Count() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getMode(int port) {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getCurrentBaudRateIndex(int port) {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getMaxBaudRateIndex() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getMinBaudRateIndex() {
		throw new UnsupportedOperationException("scaffold");
	}
}
