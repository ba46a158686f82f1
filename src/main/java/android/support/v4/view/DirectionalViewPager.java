/*
 * Pager that pages either horizontally or vertically on top of ViewPager's horizontal logic. In
 * vertical mode the touch hooks pass events through swapXY, so a vertical drag reaches the parent
 * as a horizontal one. The page transformer set by setOrientation then cancels each page's
 * horizontal offset and moves the page vertically. setScrollable turns both touch hooks off, and
 * setScroller replaces the parent's private mScroller by reflection.
 */
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * 可横向或竖向翻页的 ViewPager。竖向时把触摸的 x、y 对调交给 ViewPager，
 * 再用 PageTransformer 把横向的位移换成竖向。
 */
public class DirectionalViewPager extends ViewPager {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    /**
     * Only VERTICAL selects the swapped path; any other value behaves as horizontal in both
     * setOrientation and the touch hooks.
     */
    private int mOrientation = HORIZONTAL;
    private boolean mScrollable = true;

    public DirectionalViewPager(Context context) {
        super(context);
    }

    public DirectionalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getOrientation() {
        return mOrientation;
    }

    public void setOrientation(int orientation) {
        mOrientation = orientation;
        if (orientation == VERTICAL) {
            // Vertical mode turns off the over-scroll effect, because an edge effect drawn for the
            // swapped horizontal axis would not match the on-screen direction.
            setOverScrollMode(OVER_SCROLL_NEVER);
            setPageTransformer(false, new PageTransformer() {
                @Override
                public void transformPage(View page, float position) {
                    // Pages more than one page away, for example at position -1.5, are hidden
                    // instead of moved.
                    if (position < -1 || position > 1) {
                        page.setAlpha(0);
                    } else {
                        page.setAlpha(1);
                        // The pager lays pages side by side, so translating by -position times
                        // width puts each page back at x 0, and position times height stacks it
                        // vertically; at position 0.5 a 1080x1920 page moves 540 left and 960
                        // down.
                        page.setTranslationX(page.getWidth() * -position);
                        page.setTranslationY(position * page.getHeight());
                    }
                }
            });
        } else {
            setPageTransformer(false, null);
        }
    }

    /**
     * 关闭后不能用手指翻页
     */
    public void setScrollable(boolean scrollable) {
        mScrollable = scrollable;
    }

    /**
     * 换掉翻页动画用的 Scroller（控制翻页时长）
     */
    public void setScroller(Scroller scroller) throws NoSuchFieldException, IllegalAccessException {
        // Throws NoSuchFieldException if ViewPager declares no field with this name.
        Field field = ViewPager.class.getDeclaredField("mScroller");
        field.setAccessible(true);
        field.set(this, scroller);
    }

    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        // Maps y scaled to the width onto x, and x scaled to the height onto y; in a 1080x1920
        // view, a touch at (540, 480) becomes (270, 960).
        ev.setLocation(ev.getY() / height * width, ev.getX() / width * height);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mScrollable) {
            return false;
        }
        if (mOrientation == VERTICAL) {
            boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
            // The event is changed in place, so it is swapped back before it travels on; applying
            // the mapping twice restores (540, 480) from (270, 960).
            swapXY(ev);
            return intercepted;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mScrollable) {
            return false;
        }
        // Here the event is left in swapped form after the parent has handled it.
        return super.onTouchEvent(mOrientation == VERTICAL ? swapXY(ev) : ev);
    }
}
