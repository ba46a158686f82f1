// Stands in for DanmakuFlameMaster's Danmakus (master.flame.danmaku.danmaku.model.android), which no registry serves.
package master.flame.danmaku.danmaku.model.android;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/** Danmakus kept in order of their time. */
public class Danmakus {
	private static final Comparator<BaseDanmaku> BY_TIME = new Comparator<BaseDanmaku>() {
		@Override
		public int compare(BaseDanmaku a, BaseDanmaku b) {
			return a.time < b.time ? -1 : a.time == b.time ? 0 : 1;
		}
	};

	private final List<BaseDanmaku> items = new ArrayList<BaseDanmaku>();

	public synchronized boolean addItem(BaseDanmaku item) {
		int i = Collections.binarySearch(items, item, BY_TIME);
		items.add(i < 0 ? -i - 1 : i + 1, item);
		return true;
	}

	public synchronized boolean removeItem(BaseDanmaku item) {
		return items.remove(item);
	}

	public synchronized void clear() {
		items.clear();
	}

	public synchronized int size() {
		return items.size();
	}

	public synchronized boolean isEmpty() {
		return items.isEmpty();
	}

	/** The danmakus whose time lies in [from, to). */
	public synchronized List<BaseDanmaku> sub(long from, long to) {
		List<BaseDanmaku> out = new ArrayList<BaseDanmaku>();
		for (BaseDanmaku d : items) {
			if (d.time >= to) {
				break;
			}
			if (d.time >= from) {
				out.add(d);
			}
		}
		return out;
	}

	public synchronized List<BaseDanmaku> all() {
		return new ArrayList<BaseDanmaku>(items);
	}
}
