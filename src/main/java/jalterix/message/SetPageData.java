package jalterix.message;

/** Builder of a configuration page set command: the page number and the field blocks to write (scaffold). */
public class SetPageData {
	// Page and blocks.
	public void setPageNumber(int page, int subPage) {
		throw new UnsupportedOperationException("scaffold");
	}

	public void clearPageData() {
		throw new UnsupportedOperationException("scaffold");
	}

	public void addDataBlock(long field, long mask, long value) {
		throw new UnsupportedOperationException("scaffold");
	}

	public void addDataBlock(long field, long mask, String value) {
		throw new UnsupportedOperationException("scaffold");
	}

	public void addDataBlock(int offset, int mask, int length, int value) {
		throw new UnsupportedOperationException("scaffold");
	}
}
