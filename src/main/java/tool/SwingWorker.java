package tool;

import javax.swing.SwingUtilities;

/**
 * Runs construct() on a thread of its own and then finished() on the event dispatch thread.
 * Subclasses put the slow work in construct(); start() begins it and get() waits for its value.
 */
public abstract class SwingWorker {

	private Object value;

	private Thread thread;

	/**
	 * The work to do off the event thread; its result is returned by get().
	 */
	public abstract Object construct();

	/**
	 * Called on the event dispatch thread after construct() has returned.
	 */
	public void finished() {
	}

	public SwingWorker() {
		thread = new Thread(new Runnable() {
			public void run() {
				try {
					setValue(construct());
				} finally {
					synchronized (SwingWorker.this) {
						thread = null;
					}
				}
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						finished();
					}
				});
			}
		});
	}

	public void start() {
		Thread t = getThread();
		if (t != null)
			t.start();
	}

	public void interrupt() {
		Thread t = getThread();
		if (t != null)
			t.interrupt();
	}

	/**
	 * Waits for construct() to end and returns its value; an interrupt returns null.
	 */
	public Object get() {
		while (true) {
			Thread t = getThread();
			if (t == null)
				return getValue();
			try {
				t.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return null;
			}
		}
	}

	private synchronized Thread getThread() {
		return thread;
	}

	private synchronized Object getValue() {
		return value;
	}

	private synchronized void setValue(Object value) {
		this.value = value;
	}
}
