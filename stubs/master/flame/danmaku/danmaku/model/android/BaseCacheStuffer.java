// Stands in for DanmakuFlameMaster's BaseCacheStuffer (master.flame.danmaku.danmaku.model.android), which no registry serves.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/** Prepares and releases what a danmaku needs for drawing, telling a Proxy about each. */
public abstract class BaseCacheStuffer {

	public abstract static class Proxy {
		public abstract void prepareDrawing(BaseDanmaku danmaku, boolean fromWorkerThread);

		public abstract void releaseResource(BaseDanmaku danmaku);
	}

	protected Proxy mProxy;

	public void setProxy(Proxy proxy) {
		mProxy = proxy;
	}

	public void prepare(BaseDanmaku danmaku, boolean fromWorkerThread) {
		if (mProxy != null) {
			mProxy.prepareDrawing(danmaku, fromWorkerThread);
		}
	}

	public void releaseResource(BaseDanmaku danmaku) {
		if (mProxy != null) {
			mProxy.releaseResource(danmaku);
		}
	}
}
