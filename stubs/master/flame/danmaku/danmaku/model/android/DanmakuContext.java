// Stands in for DanmakuFlameMaster's DanmakuContext (master.flame.danmaku.danmaku.model.android), which no registry serves.
package master.flame.danmaku.danmaku.model.android;

import java.util.Map;

/** The settings that a DanmakuView draws with. */
public class DanmakuContext {
	public final DanmakuFactory mDanmakuFactory = new DanmakuFactory();
	public int danmakuStyle;
	public boolean duplicateMergingEnabled;
	public float scrollSpeedFactor = 1f;
	public float scaleTextSize = 1f;
	public BaseCacheStuffer cacheStuffer = new SimpleTextCacheStuffer();
	public Map<Integer, Integer> maxLinesPair;
	public Map<Integer, Boolean> overlappingEnablePair;

	public static DanmakuContext create() {
		return new DanmakuContext();
	}

	public DanmakuContext setDanmakuStyle(int style, float... values) {
		danmakuStyle = style;
		return this;
	}

	public DanmakuContext setDuplicateMergingEnabled(boolean enable) {
		duplicateMergingEnabled = enable;
		return this;
	}

	public DanmakuContext setScrollSpeedFactor(float factor) {
		scrollSpeedFactor = factor;
		return this;
	}

	public DanmakuContext setScaleTextSize(float scale) {
		scaleTextSize = scale;
		return this;
	}

	public DanmakuContext setMaximumLines(Map<Integer, Integer> pairs) {
		maxLinesPair = pairs;
		return this;
	}

	public DanmakuContext preventOverlapping(Map<Integer, Boolean> pairs) {
		overlappingEnablePair = pairs;
		return this;
	}

	public DanmakuContext setCacheStuffer(BaseCacheStuffer stuffer, BaseCacheStuffer.Proxy proxy) {
		cacheStuffer = stuffer;
		cacheStuffer.setProxy(proxy);
		return this;
	}
}
