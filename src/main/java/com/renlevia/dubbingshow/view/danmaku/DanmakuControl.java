/*
 * Builds one DanmakuContext for scrolling comment overlays and drives an IDanmakuView with it. The
 * context is made in the constructor. setDanmakuView then attaches a view, prepares it with an
 * empty comment set and starts it once preparation reports back. Playback calls such as pause,
 * resume, seek and start act only on a prepared view. Comments from DanmuModel objects are added
 * one at a time: ordinary ones in white, and the user's own ones larger and in red. destroy
 * releases the view and drops the reference, after which the null-checked calls do nothing.
 */
package com.renlevia.dubbingshow.view.danmaku;

import android.content.Context;
import android.graphics.Color;
import android.text.Spanned;
import android.view.ViewGroup;

import com.evsavio.appsdk.modle.DanmuModel;
import com.evsavio.viewsdk.utils.DisplayUtils;

import java.util.HashMap;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.android.SimpleTextCacheStuffer;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

public class DanmakuControl {
	private static final String TAG = DanmakuControl.class.getSimpleName();
	private DanmakuContext mDanmakuContext;
	private IDanmakuView mDanmakuView;
	private Context mContext;

	public DanmakuControl(Context context) {
		mContext = context;
		DisplayUtils.init(context);
		initDanmuConfig();
	}

	/**
	 * Paired with SimpleTextCacheStuffer below. prepareDrawing does nothing, and releaseResource
	 * blanks only Spanned text, leaving plain String text as it is.
	 */
	private BaseCacheStuffer.Proxy mCacheStufferAdapter = new BaseCacheStuffer.Proxy() {

		@Override
		public void prepareDrawing(BaseDanmaku danmaku, boolean fromWorkerThread) {

		}

		@Override
		public void releaseResource(BaseDanmaku danmaku) {
			if (danmaku.text instanceof Spanned) {// 根据你的条件检查是否需要释放内存
				danmaku.text = "";
			}
		}
	};

	private void initDanmuConfig() {
		// 设置最大显示行数
		HashMap<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();
		maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 5); // 滚动弹幕最大显示5行
		// 设置是否禁止重叠
		HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
		// Both the scrolling and the fixed-top types get true in the map passed to
		// preventOverlapping.
		overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
		overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_TOP, true);

		mDanmakuContext = DanmakuContext.create();
		// Style 0, no merging of repeated texts, scrolling at 1.5 times the base speed, unscaled
		// text and at most 5 rows of scrolling comments.
		mDanmakuContext
				.setDanmakuStyle(0)
				.setDuplicateMergingEnabled(false)
				.setScrollSpeedFactor(1.5f)
				.setScaleTextSize(1f)
				.setCacheStuffer(new SimpleTextCacheStuffer(), mCacheStufferAdapter)
				.setMaximumLines(maxLinesPair)
				.preventOverlapping(overlappingEnablePair);
	}

	public void setDanmakuView(IDanmakuView danmakuView) {
		mDanmakuView = danmakuView;
		initDanmuView();
	}

	private void initDanmuView() {
		if (mDanmakuView != null) {
			// Only prepared does any work: it starts the view from its default position as soon as
			// preparation completes.
			mDanmakuView.setCallback(new master.flame.danmaku.controller.DrawHandler.Callback() {
				@Override
				public void prepared() {
					mDanmakuView.start();
				}

				@Override
				public void updateTimer(DanmakuTimer timer) {
				}

				@Override
				public void danmakuShown(BaseDanmaku danmaku) {
				}

				@Override
				public void drawingFinished() {

				}
			});
		}

		// The parser returns an empty Danmakus, so the view begins with no comments. Every entry
		// arrives later through addDanmu or addSelfDanmaku.
		mDanmakuView.prepare(new BaseDanmakuParser() {

			@Override
			protected Danmakus parse() {
				return new Danmakus();
			}
		}, mDanmakuContext);
		mDanmakuView.enableDanmakuDrawingCache(true);
	}

	public void pause() {
		if (mDanmakuView != null && mDanmakuView.isPrepared()) {
			mDanmakuView.pause();
		}
	}

	public void hide() {
		if (mDanmakuView != null) {
			mDanmakuView.hide();
		}
	}

	public void show() {
		if (mDanmakuView != null) {
			mDanmakuView.show();
		}
	}

	public void resume() {
		// Requires the paused state, so calling this while already playing does nothing.
		if (mDanmakuView != null && mDanmakuView.isPrepared() && mDanmakuView.isPaused()) {
			mDanmakuView.resume();
		}
	}

	public void start(long mStartPosition) {
		if (mDanmakuView != null && mDanmakuView.isPrepared()) {
			mDanmakuView.start(mStartPosition);
		}
	}

	public void resetDanmakus() {
		if (mDanmakuView != null) {
			// Stopping and then preparing again with an empty set discards every comment added so
			// far, under the same context.
			mDanmakuView.stop();
			mDanmakuView.prepare(new BaseDanmakuParser() {

				@Override
				protected Danmakus parse() {
					return new Danmakus();
				}
			}, mDanmakuContext);
		}

	}

	public void destroy() {
		if (mDanmakuView != null) {
			mDanmakuView.release();
			// After this, setDanmakuView is needed before any guarded call acts again.
			mDanmakuView = null;
		}
	}

	public void seek(long startPosition) {
		if (mDanmakuView != null && mDanmakuView.isPrepared()) {
			mDanmakuView.seekTo(startPosition);
		}
	}


	public void setDanmakuShowMode(DanmakuMode mode) {
		switch (mode) {
		case NORMAL:
			if (mDanmakuView != null) {
				// Casts to DanmakuView to reach its layout params. Any other IDanmakuView
				// implementation throws ClassCastException here.
				android.view.ViewGroup.LayoutParams lp = ((DanmakuView) mDanmakuView).getLayoutParams();
				lp.width = tv.danmaku.ijk.media.DisplayUtils.SCREEN_WIDTH_PIXELS;
				// Half of a 16:9 frame: for width 1080, 1080*9=9720, then /16=607 with integer
				// division, then /2=303 pixels.
				lp.height = tv.danmaku.ijk.media.DisplayUtils.SCREEN_WIDTH_PIXELS * 9 / 16 / 2;
				((DanmakuView) mDanmakuView).setLayoutParams(lp);
			}
			break;
		case FULL:
			if (mDanmakuView != null) {
				android.view.ViewGroup.LayoutParams lp = ((DanmakuView) mDanmakuView).getLayoutParams();
				lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
				// Full parent width, with height half the screen width, for example 540 for 1080.
				lp.height = tv.danmaku.ijk.media.DisplayUtils.SCREEN_WIDTH_PIXELS / 2;
				((DanmakuView) mDanmakuView).setLayoutParams(lp);
			}
			break;

		}
	}

	public void addDanmuList(final List<DanmuModel> danmuModelLists){
		// The loop runs on a new thread, so this returns before any comment is added. The list is
		// read from that thread while it runs.
		new Thread(new Runnable() {

			@Override
			public void run() {
				for(int i=0; i<danmuModelLists.size(); i++){
					addDanmu(danmuModelLists.get(i));
				}
			}
		}).start();
	}

	public void addDanmu(DanmuModel danmuModel){
		// The danmaku is created even for a null model and then dropped. Any exception while
		// filling or adding it, such as one from an unset view, is caught and printed, so one bad
		// entry does not stop a list.
		BaseDanmaku danmaku = mDanmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
		if (danmuModel != null) {
			try{
				danmaku.userId = danmuModel.getUserId();
				danmaku.text = danmuModel.getContent();
				danmaku.priority = 0;  // 可能会被各种过滤器过滤并隐藏显示
				danmaku.isLive = false;
				// Scaled by 1000 and truncated to a long: a time of 2.5 becomes 2500.
				danmaku.time = (long) (danmuModel.getTime()*1000);
				danmaku.textSize = DisplayUtils.dp2px(16f);
				danmaku.textColor = Color.WHITE;
				danmaku.textShadowColor =0;

				// 添加到弹幕池
				mDanmakuView.addDanmaku(danmaku);
			}catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	// 加入自己的弹幕
	public void addSelfDanmaku(DanmuModel danmuModel) {
		// Unlike addDanmu there is no null check or try/catch, so a null model or an unset view
		// throws. Priority 1 with 18dp red text sets these apart from the priority-0, 16dp white
		// entries.
		BaseDanmaku danmaku = mDanmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
		danmaku.userId = danmuModel.getUserId();
		danmaku.text = danmuModel.getContent();
		danmaku.priority = 1;  // 可能会被各种过滤器过滤并隐藏显示
		danmaku.isLive = false;
		danmaku.time = (long) (danmuModel.getTime()*1000);
		danmaku.textSize = DisplayUtils.dp2px(18f);
		danmaku.textColor = Color.RED;
		danmaku.textShadowColor =0;

		// 添加到弹幕池
		mDanmakuView.addDanmaku(danmaku);
	}

    public enum DanmakuMode {
        NORMAL, SMALL, FULL
    }

}
