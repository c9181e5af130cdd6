package jalterix;

import java.util.List;
import java.util.Observable;

/** Observable that buffers received events and tells its observers when new ones are ready (scaffold). */
public class EventObservable extends Observable {
	// Event buffer.
	public List eventBuf;

	public void notifyEvtReady() {
		throw new UnsupportedOperationException("scaffold");
	}
}
