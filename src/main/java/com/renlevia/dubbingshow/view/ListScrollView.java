/*
 * Reports a ScrollView's scroll offset only after scrolling has come to rest. When a finger lifts,
 * the touch listener posts a start message to the handler. The handler records getScrollY and then
 * samples it again every 10 ms. Once two samples in a row match, it passes that offset to the
 * registered listener and drops its pending messages.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class ListScrollView extends ScrollView {

	private OnScrollChangedListener onScrollChangedListener;

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public ListScrollView(Context context) {
		super(context);
		init();
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public ListScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public ListScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		this.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					handler.sendEmptyMessage(0xfffffc19);// 同-999
				}
				// Returning false leaves the event unconsumed, so the ScrollView still scrolls and
				// flings normally.
				return false;
			}
		});
	}

	/**
	 * 设置滚动接口
	 * 
	 * @param onScrollChangedListener
	 */
	public void setOnScrollChangedListener(
			OnScrollChangedListener onScrollChangedListener) {
		this.onScrollChangedListener = onScrollChangedListener;
	}

	/**
	 * 滚动的回调接口
	 * 
	 */
	public interface OnScrollChangedListener {
		/**
		 * 回调方法， 返回ListScrollView滑动的Y方向距离
		 * 
		 * @param scrollY
		 */
		public void onScrollChanged(int scrollY);
	}

	/**
	 * Previous scroll sample; the polling loop compares each new sample against it to tell when
	 * motion has stopped.
	 */
	private float lastY = -1;
	private Handler handler = new Handler() {
		public void handleMessage(final android.os.Message msg) {
			if (msg.what == 0xfffffc19) {// 同-999
				lastY = getScrollY();
				handler.sendEmptyMessageDelayed(1, 10);
			} else if (msg.what == 1) {
				float y = getScrollY();
				if (y == lastY) {
					if (onScrollChangedListener != null)
						onScrollChangedListener.onScrollChanged((int) y);
					// Clearing both message kinds ends the polling loop, even if another finger
					// lift queued a restart.
					handler.removeMessages(0xfffffc19);// 同-999
					handler.removeMessages(1);
				} else {
					lastY = y;
					handler.sendEmptyMessageDelayed(1, 10);
				}
			}
		};
	};

}
