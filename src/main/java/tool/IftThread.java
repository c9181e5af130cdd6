package tool;

/**
 * A polling thread with a run, pause and stop state. The subclass's run() loop reads status,
 * waits on the thread object while paused, and returns once it reads STATUS_STOP.
 */
public class IftThread extends Thread {

	public static final int STATUS_RUN = 0;
	public static final int STATUS_PAUSE = 1;
	public static final int STATUS_STOP = 2;

	/**
	 * A new thread stays paused until setContinue() is called.
	 */
	public volatile int status = STATUS_PAUSE;

	/**
	 * Sets the run state and wakes a run() loop that waits while paused. It takes the thread's
	 * monitor, which a synchronized run() holds while it works, so callers call it off the event
	 * thread.
	 */
	public synchronized void setContinue() {
		status = STATUS_RUN;
		notifyAll();
	}

	public void setPause() {
		status = STATUS_PAUSE;
	}

	/**
	 * Sets the stop state and interrupts a sleep or wait, so the loop ends.
	 */
	public void setStop() {
		status = STATUS_STOP;
		interrupt();
	}
}
