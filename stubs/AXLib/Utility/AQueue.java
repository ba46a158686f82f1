// Stands in for AXLib's AQueue (AXLib.Utility), which no registry serves.
package AXLib.Utility;

import java.util.Collection;
import java.util.concurrent.ConcurrentLinkedQueue;

/** A thread-safe first-in first-out queue. */
public class AQueue<T> extends ConcurrentLinkedQueue<T> {

	public AQueue() {
	}

	public AQueue(Collection<? extends T> items) {
		super(items);
	}

	public void Enqueue(T item) {
		offer(item);
	}

	/** The head, removed, or null when empty. */
	public T Dequeue() {
		return poll();
	}
}
