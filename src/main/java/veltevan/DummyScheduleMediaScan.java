package veltevan;

import jalterix.data.MediaScanScheduleDescriptor;

/** GUI-side wrapper of a scheduled media-scan task (scaffold: members only). */
public class DummyScheduleMediaScan {

	public DummyScheduleMediaScan(MainFrame mainFrame, MediaScanScheduleDescriptor descriptor) {
		throw new UnsupportedOperationException("scaffold");
	}

	public String getDescription() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getLdId() {
		throw new UnsupportedOperationException("scaffold");
	}
}
