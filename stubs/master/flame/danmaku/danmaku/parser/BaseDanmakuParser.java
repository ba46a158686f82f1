// Stands in for DanmakuFlameMaster's BaseDanmakuParser (master.flame.danmaku.danmaku.parser), which no registry serves.
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;

/** Makes the first set of danmakus for a view; parse() is called once. */
public abstract class BaseDanmakuParser {
	protected DanmakuContext mContext;
	private Danmakus mDanmakus;

	public BaseDanmakuParser setConfig(DanmakuContext config) {
		mContext = config;
		return this;
	}

	public Danmakus getDanmakus() {
		if (mDanmakus == null) {
			mDanmakus = parse();
			if (mDanmakus == null) {
				mDanmakus = new Danmakus();
			}
		}
		return mDanmakus;
	}

	protected abstract Danmakus parse();

	public void release() {
		mDanmakus = null;
	}
}
