/*
 * Draws a horizontally scrolling row of page titles tied to a ViewPager. setViewPager installs an
 * inner PageListener on the pager and builds one TextView per adapter page inside the single
 * LinearLayout child. As the pager scrolls, the listener records the left page and its fractional
 * offset, scrolls the strip to keep the active tab near the left edge, and invalidates. onDraw
 * then paints an indicator interpolated between the current and next tab, a bottom line across all
 * tabs, and dividers between tabs. Each page event is forwarded afterwards to an optional
 * delegate, and style setters reapply to tabs that already exist.
 */
package com.evsavio.viewsdk.slidingtabstrip;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsavio.viewsdk.R;

/**
 * 跟随 ViewPager 的标签栏：每页一个标题，点击切换页面，当前页下面画指示条
 */
public class DubbingSlidingTab extends HorizontalScrollView {

    private LinearLayout tabsContainer;
    private ViewPager pager;
    /**
     * Receives every page event after the strip has handled it; the pager's single listener slot
     * is taken by PageListener, so callers register here instead.
     */
    private ViewPager.OnPageChangeListener delegatePageListener;

    /**
     * Page count read at the last rebuild; onDraw and scrollToChild treat zero as nothing to show.
     */
    private int tabCount;
    /**
     * Left page index and, below, its fractional offset in [0, 1) as last reported by the pager;
     * onDraw places the indicator from both.
     */
    private int currentPosition = 0;
    private float currentPositionOffset = 0f;

    private Paint rectPaint;
    private Paint dividerPaint;

    private int indicatorColor = 0xFF666666;
    private int underlineColor = 0x1A000000;
    private int dividerColor = 0x1A000000;
    private boolean shouldExpand = false;
    private boolean textAllCaps = true;
    /**
     * scrollOffset through dividerWidth are dp here; the constructor scales them to pixels before
     * XML attributes, already in pixels, may replace some. tabTextSize stays in sp.
     */
    private int scrollOffset = 52;
    private int indicatorHeight = 8;
    private int underlineHeight = 2;
    private int dividerPadding = 12;
    private int tabPadding = 24;
    private int dividerWidth = 1;
    private int tabTextSize = 12;
    private int tabTextColor = 0xFF666666;
    /**
     * Zero means tabs keep their default TextView background.
     */
    private int tabBackgroundResId;
    // 指示条两侧各缩进的距离
    private int mMyUnderlinePadding = 0;
    /**
     * Last scroll applied by scrollToChild, so repeated events for the same position skip
     * scrollTo.
     */
    private int lastScrollX = 0;

    public DubbingSlidingTab(Context context) {
        this(context, null);
    }

    public DubbingSlidingTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Lets the tab container stretch to the strip's width, which the weight-based layout in
        // shouldExpand mode needs to share space.
        setFillViewport(true);
        // Makes sure onDraw runs, since all indicator, underline and divider painting happens
        // there.
        setWillNotDraw(false);

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);

        // Example: at density 2.0 the default indicator height of 8 becomes 16 pixels; the casts
        // truncate, so 1 dp at density 0.75 gives a divider width of 0.
        float density = getResources().getDisplayMetrics().density;
        scrollOffset = (int) (scrollOffset * density);
        indicatorHeight = (int) (indicatorHeight * density);
        underlineHeight = (int) (underlineHeight * density);
        dividerPadding = (int) (dividerPadding * density);
        tabPadding = (int) (tabPadding * density);
        dividerWidth = (int) (dividerWidth * density);

        // Attributes absent from XML keep the density-scaled defaults; a missing background
        // resource reads as 0.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DubbingSlidingTab);
        indicatorColor = a.getColor(R.styleable.DubbingSlidingTab_pstsIndicatorColorWe, indicatorColor);
        underlineColor = a.getColor(R.styleable.DubbingSlidingTab_pstsUnderlineColorWe, underlineColor);
        dividerColor = a.getColor(R.styleable.DubbingSlidingTab_pstsDividerColorWe, dividerColor);
        indicatorHeight = a.getDimensionPixelSize(R.styleable.DubbingSlidingTab_pstsIndicatorHeightWe, indicatorHeight);
        underlineHeight = a.getDimensionPixelSize(R.styleable.DubbingSlidingTab_pstsUnderlineHeightWe, underlineHeight);
        dividerPadding = a.getDimensionPixelSize(R.styleable.DubbingSlidingTab_pstsDividerPaddingWe, dividerPadding);
        tabPadding = a.getDimensionPixelSize(R.styleable.DubbingSlidingTab_pstsTabPaddingLeftRightWe, tabPadding);
        tabBackgroundResId = a.getResourceId(R.styleable.DubbingSlidingTab_pstsTabBackgroundWe, 0);
        shouldExpand = a.getBoolean(R.styleable.DubbingSlidingTab_pstsShouldExpandWe, shouldExpand);
        scrollOffset = a.getDimensionPixelSize(R.styleable.DubbingSlidingTab_pstsScrollOffsetWe, scrollOffset);
        textAllCaps = a.getBoolean(R.styleable.DubbingSlidingTab_pstsTextAllCapsWe, textAllCaps);
        a.recycle();

        rectPaint = new Paint();
        rectPaint.setAntiAlias(true);
        rectPaint.setStyle(Paint.Style.FILL);
        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);
        dividerPaint.setStrokeWidth(dividerWidth);
    }

    /**
     * Must be called after the pager has an adapter, because notifyDataSetChanged reads its count
     * and titles at once.
     */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.setOnPageChangeListener(new PageListener());
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    /**
     * Rebuilds every tab from scratch, so repeated calls never duplicate tabs; a null page title
     * becomes an empty label.
     */
    private void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        tabCount = pager.getAdapter().getCount();
        for (int i = 0; i < tabCount; i++) {
            CharSequence title = pager.getAdapter().getPageTitle(i);
            addTab(i, title == null ? "" : title.toString());
        }
        updateTabStyles();
        currentPosition = pager.getCurrentItem();
        // Scrolling waits until after layout, because the new tabs report a left of 0 before they
        // are measured.
        post(new Runnable() {
            @Override
            public void run() {
                scrollToChild(currentPosition, 0);
            }
        });
    }

    private void addTab(final int position, String title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(position);
            }
        });
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        // In expand mode each tab gets width 0 and weight 1, so tabs share the strip equally;
        // otherwise each is as wide as its text plus tabPadding on both sides.
        tabsContainer.addView(tab, position, shouldExpand
                ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabCount; i++) {
            View v = tabsContainer.getChildAt(i);
            if (tabBackgroundResId != 0) {
                v.setBackgroundResource(tabBackgroundResId);
            }
            if (v instanceof TextView) {
                TextView tab = (TextView) v;
                tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabTextSize);
                tab.setTextColor(tabTextColor);
                tab.setAllCaps(textAllCaps);
            }
        }
    }

    /**
     * Scrolls so the given tab, shifted right by offset pixels, lands scrollOffset from the left
     * edge. Example: tab left 300, offset 40, scrollOffset 104 gives scrollX 236. Only the first
     * tab with no offset skips the subtraction and stays flush at 0.
     */
    private void scrollToChild(int position, int offset) {
        if (tabCount == 0 || tabsContainer.getChildAt(position) == null) {
            return;
        }
        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
        if (position > 0 || offset > 0) {
            newScrollX -= scrollOffset;
        }
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Returns before touching children when no tabs exist, since getChildAt below would return
        // null.
        if (isInEditMode() || tabCount == 0) {
            return;
        }
        final int height = getHeight();

        // 指示条：当前标签到下一个标签之间按滑动比例插值
        rectPaint.setColor(indicatorColor);
        View currentTab = tabsContainer.getChildAt(currentPosition);
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        // Example: halfway (offset 0.5) from a tab spanning 0–100 to one spanning 100–180 puts the
        // indicator at 50–140. The last tab has no successor, so the indicator just sits under it.
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
            lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
        }
        canvas.drawRect(lineLeft + mMyUnderlinePadding, height - indicatorHeight, lineRight - mMyUnderlinePadding, height, rectPaint);

        // 底线
        rectPaint.setColor(underlineColor);
        // Spans the container's full width, which can exceed the visible width, so the line
        // scrolls together with the tabs.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);

        // 分隔线
        dividerPaint.setColor(dividerColor);
        // One divider at the right edge of each tab except the last, inset by dividerPadding from
        // top and bottom.
        for (int i = 0; i < tabCount - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;
            View tab = tabsContainer.getChildAt(position);
            if (tab != null) {
                // Offset is that fraction of the current tab's width, so the strip scrolls in step
                // with the page swipe.
                scrollToChild(position, (int) (positionOffset * tab.getWidth()));
            }
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // Once scrolling settles, snaps to the selected tab with zero offset, clearing any
                // fractional scroll left by the last onPageScrolled.
                scrollToChild(pager.getCurrentItem(), 0);
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            // Resetting the offset puts the indicator fully under the selected tab until the next
            // scroll event.
            currentPositionOffset = 0f;
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }
    }

    /**
     * Size is in sp; set before setViewPager it still applies, because notifyDataSetChanged runs
     * updateTabStyles after adding tabs.
     */
    public void setTextSize(int textSizeSp) {
        this.tabTextSize = textSizeSp;
        updateTabStyles();
    }

    public void setTextColor(int textColor) {
        this.tabTextColor = textColor;
        updateTabStyles();
    }

    public void setmMyUnderlinePadding(int mMyUnderlinePadding) {
        this.mMyUnderlinePadding = mMyUnderlinePadding;
        invalidate();
    }
}
