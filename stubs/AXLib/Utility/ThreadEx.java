// Stands in for AXLib's ThreadEx (AXLib.Utility), which no registry serves.
package AXLib.Utility;

public final class ThreadEx {
	private ThreadEx() {
	}

	/** Sleeps; an interrupt ends the sleep early and is kept on the thread. */
	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** A thread (not yet started) that runs the callback. */
	public static Thread GetThreadHandle(final ICallback callback) {
		return new Thread(new Runnable() {
			@Override
			public void run() {
				callback.invoke();
			}
		});
	}

	/** Asks the thread to stop by interrupting it. */
	public static void stop(Thread thread) {
		if (thread != null) {
			thread.interrupt();
		}
	}
}
