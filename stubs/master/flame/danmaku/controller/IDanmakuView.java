// Stands in for DanmakuFlameMaster's IDanmakuView (master.flame.danmaku.controller), which no registry serves.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public interface IDanmakuView {
	void prepare(BaseDanmakuParser parser, DanmakuContext config);

	boolean isPrepared();

	boolean isPaused();

	void start();

	void start(long position);

	void pause();

	void resume();

	void stop();

	void release();

	void seekTo(Long ms);

	void show();

	void hide();

	boolean isShown();

	void addDanmaku(BaseDanmaku item);

	void removeAllDanmakus(boolean isClearDanmakusOnScreen);

	long getCurrentTime();

	void setCallback(DrawHandler.Callback callback);

	void enableDanmakuDrawingCache(boolean enable);

	void clear();
}
