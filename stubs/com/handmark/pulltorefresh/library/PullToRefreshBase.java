// Stands in for the pull-to-refresh library's PullToRefreshBase (com.handmark.pulltorefresh.library), which no registry serves.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical layout holding a header, the refreshable view and a footer. The header and footer sit outside
 * the visible area; pulling the refreshable view past its start (or end) scrolls them in, and releasing
 * far enough starts a refresh that calls the listener. onRefreshComplete() hides them again.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

		/** Older names of PULL_FROM_START and PULL_FROM_END. */
		public static final Mode PULL_DOWN_TO_REFRESH = PULL_FROM_START;
		public static final Mode PULL_UP_TO_REFRESH = PULL_FROM_END;

		public static Mode getDefault() {
			return PULL_FROM_START;
		}

		boolean permitsPullToRefresh() {
			return this != DISABLED && this != MANUAL_REFRESH_ONLY;
		}

		public boolean showHeaderLoadingLayout() {
			return this == PULL_FROM_START || this == BOTH;
		}

		public boolean showFooterLoadingLayout() {
			return this == PULL_FROM_END || this == BOTH || this == MANUAL_REFRESH_ONLY;
		}
	}

	public enum State {
		/**
		 * OVERSCROLLING is never entered here; the library uses it for overscroll effects.
		 */
		RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, MANUAL_REFRESHING, OVERSCROLLING
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnPullEventListener<V extends View> {
		void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction);
	}

	/** Told each pull offset (negative while pulling down) and, when the finger lets go, PULL_RELEASED. */
	public interface OnPullDownTouchEventListener {
		void onPullDown(int scrollValue);
	}

	/** The value that OnPullDownTouchEventListener gets when a pull is released. */
	public static final int PULL_RELEASED = 4132;

	public interface OnLastItemVisibleListener {
		void onLastItemVisible();
	}

	static final String LABEL_PULL = "下拉刷新";
	static final String LABEL_PULL_UP = "上拉加载更多";
	static final String LABEL_RELEASE = "松开刷新";
	static final String LABEL_REFRESHING = "正在加载...";

	private T mRefreshableView;
	private TextView mHeader;
	private TextView mFooter;
	private int mLoadingSize;
	private final int mTouchSlop;

	private Mode mMode = Mode.getDefault();
	private Mode mCurrentMode = Mode.PULL_FROM_START;
	private State mState = State.RESET;
	private boolean mPullToRefreshEnabled = true;
	private boolean mScrollingWhileRefreshingEnabled = false;

	private boolean mIsBeingDragged;
	private float mInitialY;
	private float mLastY;

	private OnRefreshListener<T> mOnRefreshListener;
	private OnRefreshListener2<T> mOnRefreshListener2;
	private OnPullEventListener<T> mOnPullEventListener;
	private OnPullDownTouchEventListener mPullDownTouchEventListener;

	public PullToRefreshBase(Context context) {
		this(context, (AttributeSet) null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		init(context, attrs);
	}

	public PullToRefreshBase(Context context, Mode mode) {
		super(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mMode = mode;
		init(context, null);
	}

	/**
	 * XML attributes such as ptrMode, which the library reads, are ignored here: the mode stays
	 * the default unless given to the constructor or to setMode.
	 */
	private void init(Context context, AttributeSet attrs) {
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER);
		mLoadingSize = (int) (60 * context.getResources().getDisplayMetrics().density + 0.5f);
		mHeader = makeLoadingView(context, LABEL_PULL);
		mFooter = makeLoadingView(context, LABEL_PULL_UP);
		mRefreshableView = createRefreshableView(context, attrs);
		super.addView(mHeader, -1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mLoadingSize));
		super.addView(mRefreshableView, -1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		super.addView(mFooter, -1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mLoadingSize));
		updateUIForMode();
	}

	/**
	 * The library's loading layouts show an image, a progress indicator and labels; here each is a
	 * centred TextView with fixed text.
	 */
	private static TextView makeLoadingView(Context context, String label) {
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER);
		tv.setText(label);
		return tv;
	}

	/** Puts header and footer just outside the visible area. */
	private void updateUIForMode() {
		setPadding(0, -mLoadingSize, 0, -mLoadingSize);
		mHeader.setVisibility(mMode.showHeaderLoadingLayout() ? View.VISIBLE : View.INVISIBLE);
		mFooter.setVisibility(mMode.showFooterLoadingLayout() ? View.VISIBLE : View.INVISIBLE);
		scrollTo(0, 0);
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullStart();

	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// Children given in XML belong to the refreshable view where it can hold them.
		if (mRefreshableView instanceof ViewGroup && !(mRefreshableView instanceof android.widget.AdapterView)) {
			((ViewGroup) mRefreshableView).addView(child, index, params);
		} else {
			// Unlike the library, which throws when the refreshable view is not a ViewGroup, such
			// children, and any meant for an AdapterView, are added to this layout instead.
			super.addView(child, index, params);
		}
	}

	public final Mode getMode() {
		return mMode;
	}

	public final void setMode(Mode mode) {
		if (mode != mMode) {
			mMode = mode;
			updateUIForMode();
		}
	}

	public final Mode getCurrentMode() {
		return mCurrentMode;
	}

	public final State getState() {
		return mState;
	}

	public final boolean isPullToRefreshEnabled() {
		return mPullToRefreshEnabled && mMode.permitsPullToRefresh();
	}

	public void setPullToRefreshEnabled(boolean enable) {
		mPullToRefreshEnabled = enable;
	}

	public final boolean isScrollingWhileRefreshingEnabled() {
		return mScrollingWhileRefreshingEnabled;
	}

	public void setScrollingWhileRefreshingEnabled(boolean allow) {
		mScrollingWhileRefreshingEnabled = allow;
	}

	public void setDisableScrollingWhileRefreshing(boolean disable) {
		mScrollingWhileRefreshingEnabled = !disable;
	}

	public final boolean isRefreshing() {
		return mState == State.REFRESHING || mState == State.MANUAL_REFRESHING;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
		mOnRefreshListener2 = null;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
		mOnRefreshListener = null;
	}

	public void setOnPullEventListener(OnPullEventListener<T> listener) {
		mOnPullEventListener = listener;
	}

	public void setPullDownTouchEventListener(OnPullDownTouchEventListener listener) {
		mPullDownTouchEventListener = listener;
	}

	/**
	 * The library sets the pull label on both loading layouts; here only the header, and the next
	 * reset or pull puts the fixed label back.
	 */
	public void setPullLabel(CharSequence label) {
		mHeader.setText(label);
	}

	/**
	 * Ignored here, unlike the library: the fixed labels are always used.
	 */
	public void setRefreshingLabel(CharSequence label) {
	}

	/**
	 * Ignored as well.
	 */
	public void setReleaseLabel(CharSequence label) {
	}

	/** Shows the header as refreshing and calls the listener, as a pull would. */
	public final void setRefreshing() {
		setRefreshing(true);
	}

	public final void setRefreshing(boolean doScroll) {
		if (!isRefreshing()) {
			mCurrentMode = mMode.showHeaderLoadingLayout() || !mMode.showFooterLoadingLayout() ? Mode.PULL_FROM_START : Mode.PULL_FROM_END;
			setState(State.MANUAL_REFRESHING, doScroll);
		}
	}

	public final void onRefreshComplete() {
		if (isRefreshing()) {
			setState(State.RESET, true);
		}
	}

	private void setState(State state, boolean doScroll) {
		mState = state;
		switch (state) {
			case RESET:
				mIsBeingDragged = false;
				mHeader.setText(LABEL_PULL);
				mFooter.setText(LABEL_PULL_UP);
				scrollTo(0, 0);
				break;
			case PULL_TO_REFRESH:
				labelFor(mCurrentMode).setText(mCurrentMode == Mode.PULL_FROM_END ? LABEL_PULL_UP : LABEL_PULL);
				break;
			case RELEASE_TO_REFRESH:
				labelFor(mCurrentMode).setText(LABEL_RELEASE);
				break;
			case REFRESHING:
			case MANUAL_REFRESHING:
				labelFor(mCurrentMode).setText(LABEL_REFRESHING);
				if (doScroll) {
					// Here the scroll jumps, where the library scrolls smoothly; the RESET scroll
					// jumps too.
					scrollTo(0, mCurrentMode == Mode.PULL_FROM_END ? mLoadingSize : -mLoadingSize);
				}
				post(new Runnable() {
					@Override
					public void run() {
						callRefreshListener();
					}
				});
				break;
			default:
				break;
		}
		if (mOnPullEventListener != null) {
			mOnPullEventListener.onPullEvent(this, mState, mCurrentMode);
		}
	}

	private TextView labelFor(Mode mode) {
		return mode == Mode.PULL_FROM_END ? mFooter : mHeader;
	}

	private void callRefreshListener() {
		if (!isRefreshing()) {
			return;
		}
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		} else if (mOnRefreshListener2 != null) {
			if (mCurrentMode == Mode.PULL_FROM_END) {
				mOnRefreshListener2.onPullUpToRefresh(this);
			} else {
				mOnRefreshListener2.onPullDownToRefresh(this);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (!isPullToRefreshEnabled()) {
			return false;
		}
		if (isRefreshing() && !mScrollingWhileRefreshingEnabled) {
			return true;
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mInitialY = mLastY = event.getY();
				mIsBeingDragged = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (isRefreshing()) {
					return false;
				}
				float dy = event.getY() - mLastY;
				// The library by default also needs the vertical move to exceed the horizontal
				// one; here any move past the slop in one direction may start a pull.
				if (Math.abs(dy) > mTouchSlop) {
					if (dy > 0 && mMode.showHeaderLoadingLayout() && isReadyForPullStart()) {
						mCurrentMode = Mode.PULL_FROM_START;
						mIsBeingDragged = true;
						mLastY = event.getY();
					} else if (dy < 0 && mMode.showFooterLoadingLayout() && isReadyForPullEnd()) {
						mCurrentMode = Mode.PULL_FROM_END;
						mIsBeingDragged = true;
						mLastY = event.getY();
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mIsBeingDragged = false;
				break;
			default:
				break;
		}
		return mIsBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isPullToRefreshEnabled()) {
			return false;
		}
		if (isRefreshing() && !mScrollingWhileRefreshingEnabled) {
			return true;
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mInitialY = mLastY = event.getY();
				return isReadyForPullStart() || isReadyForPullEnd();
			case MotionEvent.ACTION_MOVE:
				if (mIsBeingDragged) {
					mLastY = event.getY();
					pullEvent();
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mIsBeingDragged) {
					mIsBeingDragged = false;
					if (mPullDownTouchEventListener != null) {
						mPullDownTouchEventListener.onPullDown(PULL_RELEASED);
					}
					if (mState == State.RELEASE_TO_REFRESH) {
						setState(State.REFRESHING, true);
					} else {
						setState(State.RESET, true);
					}
					return true;
				}
				break;
			default:
				break;
		}
		return false;
	}

	private void pullEvent() {
		int distance = Math.round((mInitialY - mLastY) / 2f);
		int scroll;
		if (mCurrentMode == Mode.PULL_FROM_END) {
			scroll = Math.max(0, distance);
		} else {
			scroll = Math.min(0, distance);
		}
		scrollTo(0, scroll);
		if (mPullDownTouchEventListener != null) {
			mPullDownTouchEventListener.onPullDown(scroll);
		}
		State next = Math.abs(scroll) >= mLoadingSize ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH;
		if (next != mState) {
			setState(next, false);
		}
	}
}
