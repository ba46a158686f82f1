/*
 * Auto-advances a ViewPager, found among its children by resource id, wrapping to page 0 after the
 * last page, and keeps an optional PagerIndicator in step with the selected page. A single posted
 * Runnable drives playback: beginPlay arms it and each run reschedules itself. A finger down
 * cancels it, a release re-arms it, and detaching from the window cancels it. setAdapter needs
 * onFinishInflate to have found the pager first.
 */
package com.evsavio.viewsdk.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.evsavio.viewsdk.R;

/**
 * 自动轮播的 banner：子控件里的 ViewPager（slider_banner_pager）每隔 slider_banner_time_interval
 * 毫秒翻到下一页，指示器（slider_banner_indicator）跟着选中；手指按住时暂停。
 */
public class SliderBanner extends RelativeLayout {

    private int mIdForViewPager;
    private int mIdForIndicator;
    /**
     * Milliseconds between page turns; this value is the default when the layout attribute is
     * absent.
     */
    private int mTimeInterval = 2000;
    private ViewPager mViewPager;
    private PagerIndicator mPagerIndicator;
    private BannerAdapter mBannerAdapter;
    private boolean mPlaying;

    private Runnable mPlayNext = new Runnable() {
        @Override
        public void run() {
            // Stops rescheduling when there is no pager or adapter, or when the adapter has no
            // pages, so playback halts until it is re-armed.
            if (mPlaying && mViewPager != null && mBannerAdapter != null && mBannerAdapter.getCount() > 0) {
                // The modulo wraps to the start; e.g. with 3 pages on page 2, (2 + 1) % 3 moves to
                // page 0.
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mBannerAdapter.getCount(), true);
                postDelayed(this, mTimeInterval);
            }
        }
    };

    public SliderBanner(Context context) {
        this(context, null);
    }

    public SliderBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.SliderBanner);
        mIdForViewPager = arr.getResourceId(R.styleable.SliderBanner_slider_banner_pager, 0);
        mIdForIndicator = arr.getResourceId(R.styleable.SliderBanner_slider_banner_indicator, 0);
        mTimeInterval = arr.getInt(R.styleable.SliderBanner_slider_banner_time_interval, mTimeInterval);
        arr.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout must contain a ViewPager with the slider_banner_pager id; otherwise
        // mViewPager is null and setting the listener below fails.
        mViewPager = (ViewPager) findViewById(mIdForViewPager);
        View indicator = findViewById(mIdForIndicator);
        // The indicator is optional; a view of any other type is ignored and no dots are updated.
        if (indicator instanceof PagerIndicator) {
            mPagerIndicator = (PagerIndicator) indicator;
        }
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (mPagerIndicator != null && mBannerAdapter != null) {
                    mPagerIndicator.setSelected(mBannerAdapter.getPositionForIndicator(position));
                }
            }
        });
    }

    public void setAdapter(BannerAdapter adapter) {
        mBannerAdapter = adapter;
        mViewPager.setAdapter(adapter);
    }

    public void setDotNum(int num) {
        if (mPagerIndicator != null) {
            mPagerIndicator.setNum(num);
        }
    }

    public void beginPlay() {
        // Removes any pending run first, so repeated calls keep one timer instead of stacking
        // extra page turns.
        removeCallbacks(mPlayNext);
        mPlaying = true;
        postDelayed(mPlayNext, mTimeInterval);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Acts only after beginPlay has started playback; touches never start it.
        if (mPlaying) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    removeCallbacks(mPlayNext);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Removing before posting keeps a single pending run, even if an up arrives
                    // without a matching down.
                    removeCallbacks(mPlayNext);
                    postDelayed(mPlayNext, mTimeInterval);
                    break;
            }
        }
        // The event still reaches the children, so the pager can be swiped by hand.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the posted run from firing after the view has left the window.
        removeCallbacks(mPlayNext);
    }
}
