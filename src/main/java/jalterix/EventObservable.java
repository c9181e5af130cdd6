package jalterix;

import java.util.List;
import java.util.Observable;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the agent's event listeners that events have been fetched. NotifyHandleThread adds the
 * parsed events to eventBuf and then calls notifyEvtReady; observers get the buffer as argument.
 */
public class EventObservable extends Observable {
	/**
	 * Events fetched from the controller, oldest first. It is safe to iterate while the notify
	 * thread adds to it.
	 */
	public List eventBuf = new CopyOnWriteArrayList();

	public void notifyEvtReady() {
		setChanged();
		notifyObservers(eventBuf);
	}
}
