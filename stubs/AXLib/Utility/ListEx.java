// Stands in for AXLib's ListEx (AXLib.Utility), which no registry serves.
package AXLib.Utility;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;

public class ListEx<T> extends ArrayList<T> {

	public ListEx() {
	}

	public ListEx(Collection<? extends T> items) {
		super(items);
	}

	public int Count() {
		return size();
	}

	/** A copy of this list. */
	public ListEx<T> Change() {
		return new ListEx<T>(this);
	}

	/** A copy sorted by the comparator (stable). */
	public ListEx<T> OrderBy(Comparator<? super T> comparator) {
		ListEx<T> copy = new ListEx<T>(this);
		Collections.sort(copy, comparator);
		return copy;
	}
}
