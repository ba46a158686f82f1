// Stands in for DanmakuFlameMaster's DanmakuView (master.flame.danmaku.ui.widget), which no registry serves.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * Draws danmakus over the video: a clock runs while started and not paused, and each danmaku whose time
 * has come crosses the view right to left (or stays at the top or bottom) on a line of its own.
 */
public class DanmakuView extends View implements IDanmakuView {
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final DanmakuTimer mTimer = new DanmakuTimer();
	private final Map<BaseDanmaku, Integer> mLines = new HashMap<BaseDanmaku, Integer>();

	private DrawHandler.Callback mCallback;
	private DanmakuContext mConfig;
	private Danmakus mDanmakus = new Danmakus();
	private volatile boolean mPrepared;
	private boolean mStarted;
	private boolean mPaused;
	private boolean mShown = true;
	/** Uptime at which the clock read 0, while running. */
	private long mBase;

	public DanmakuView(Context context) {
		super(context);
	}

	public DanmakuView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DanmakuView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setCallback(DrawHandler.Callback callback) {
		mCallback = callback;
	}

	@Override
	public void prepare(final BaseDanmakuParser parser, DanmakuContext config) {
		mConfig = config;
		mPrepared = false;
		parser.setConfig(config);
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Danmakus parsed = parser.getDanmakus();
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						for (BaseDanmaku d : parsed.all()) {
							addDanmaku(d);
						}
						mPrepared = true;
						if (mCallback != null) {
							mCallback.prepared();
						}
					}
				});
			}
		}, "DanmakuView-prepare").start();
	}

	@Override
	public boolean isPrepared() {
		return mPrepared;
	}

	@Override
	public boolean isPaused() {
		return mPaused;
	}

	@Override
	public void start() {
		start(0);
	}

	@Override
	public void start(long position) {
		mStarted = true;
		mPaused = false;
		mTimer.update(position);
		mBase = SystemClock.uptimeMillis() - position;
		postInvalidateOnAnimation();
	}

	@Override
	public void pause() {
		if (mStarted && !mPaused) {
			mTimer.update(SystemClock.uptimeMillis() - mBase);
			mPaused = true;
		}
	}

	@Override
	public void resume() {
		if (mStarted && mPaused) {
			mPaused = false;
			mBase = SystemClock.uptimeMillis() - mTimer.currMillisecond;
			postInvalidateOnAnimation();
		} else if (!mStarted && mPrepared) {
			start(mTimer.currMillisecond);
		}
	}

	@Override
	public void stop() {
		mStarted = false;
		mPaused = false;
		mPrepared = false;
		mTimer.update(0);
		clear();
	}

	@Override
	public void release() {
		stop();
		mCallback = null;
		mHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public void seekTo(Long ms) {
		long to = ms == null ? 0 : ms;
		mTimer.update(to);
		mBase = SystemClock.uptimeMillis() - to;
		mLines.clear();
		invalidate();
	}

	@Override
	public void show() {
		mShown = true;
		invalidate();
	}

	@Override
	public void hide() {
		mShown = false;
		invalidate();
	}

	@Override
	public boolean isShown() {
		return mShown && super.isShown();
	}

	@Override
	public void addDanmaku(BaseDanmaku item) {
		if (item == null) {
			return;
		}
		if (mConfig != null && mConfig.cacheStuffer != null) {
			mConfig.cacheStuffer.prepare(item, Looper.myLooper() != Looper.getMainLooper());
		}
		mDanmakus.addItem(item);
		if (Looper.myLooper() == Looper.getMainLooper()) {
			invalidate();
		} else {
			postInvalidate();
		}
	}

	@Override
	public void removeAllDanmakus(boolean isClearDanmakusOnScreen) {
		for (BaseDanmaku d : mDanmakus.all()) {
			release(d);
		}
		mDanmakus.clear();
		mLines.clear();
		invalidate();
	}

	@Override
	public void clear() {
		removeAllDanmakus(true);
		mDanmakus = new Danmakus();
	}

	private void release(BaseDanmaku d) {
		if (mConfig != null && mConfig.cacheStuffer != null) {
			mConfig.cacheStuffer.releaseResource(d);
		}
	}

	@Override
	public long getCurrentTime() {
		if (mStarted && !mPaused) {
			return SystemClock.uptimeMillis() - mBase;
		}
		return mTimer.currMillisecond;
	}

	@Override
	public void enableDanmakuDrawingCache(boolean enable) {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!mPrepared || !mStarted) {
			return;
		}
		long now = getCurrentTime();
		if (!mPaused) {
			mTimer.update(now);
		}
		if (mCallback != null) {
			mCallback.updateTimer(mTimer);
		}
		if (mShown) {
			drawDanmakus(canvas, now);
		}
		if (mStarted && !mPaused) {
			postInvalidateOnAnimation();
		}
	}

	private void drawDanmakus(Canvas canvas, long now) {
		float speed = mConfig == null ? 1f : mConfig.scrollSpeedFactor;
		float scale = mConfig == null ? 1f : mConfig.scaleTextSize;
		long longest = (long) (3800 * Math.max(speed, 0.1f));
		List<BaseDanmaku> visible = mDanmakus.sub(now - longest, now + 1);
		int width = getWidth();
		for (BaseDanmaku d : visible) {
			d.duration = longest;
			if (d.isTimeOut(now) || d.text == null) {
				mLines.remove(d);
				continue;
			}
			float size = (d.textSize > 0 ? d.textSize : 25f) * scale;
			mPaint.setTextSize(size);
			mPaint.setColor(d.textColor == 0 ? Color.WHITE : d.textColor);
			if (d.textShadowColor != 0) {
				mPaint.setShadowLayer(2f, 1f, 1f, d.textShadowColor);
			} else {
				mPaint.clearShadowLayer();
			}
			String text = d.text.toString();
			float textWidth = mPaint.measureText(text);
			float lineHeight = size * 1.3f;
			Integer line = mLines.get(d);
			if (line == null) {
				line = mLines.size() % Math.max(1, (int) (getHeight() / lineHeight));
				mLines.put(d, line);
				if (mCallback != null) {
					mCallback.danmakuShown(d);
				}
			}
			float progress = (now - d.time) / (float) d.duration;
			float x;
			float y = (line + 1) * lineHeight;
			switch (d.getType()) {
				case BaseDanmaku.TYPE_SCROLL_LR:
					x = -textWidth + (width + textWidth) * progress;
					break;
				case BaseDanmaku.TYPE_FIX_TOP:
				case BaseDanmaku.TYPE_FIX_BOTTOM:
					x = (width - textWidth) / 2f;
					if (d.getType() == BaseDanmaku.TYPE_FIX_BOTTOM) {
						y = getHeight() - line * lineHeight - size * 0.3f;
					}
					break;
				default:
					x = width - (width + textWidth) * progress;
					break;
			}
			canvas.drawText(text, x, y, mPaint);
		}
		if (mCallback != null && visible.isEmpty() && mDanmakus.sub(now, Long.MAX_VALUE).isEmpty()) {
			mCallback.drawingFinished();
		}
	}
}
