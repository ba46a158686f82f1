/*
 * Three-label tab strip that follows a ViewPager by scrolling its own content so the current label
 * sits in the middle, and by highlighting that label. init builds three fixed-size TextViews and
 * starts with the middle one selected. setViewpager adds a page-change listener that scrolls the
 * strip by page position plus offset and moves selectPage while the user drags; resizeTextSize
 * then restyles every label and calls refreshState, which recolors the third label from the
 * pager's flags. setFullScreen switches between a horizontal row and a vertical column. The pager
 * must be set before resizeTextSize, refreshState or setCanClickable run, because they read vp and
 * cast it to SetScrollViewpager.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DimenUtil;

public class CenterLockLinearLayout extends LinearLayout {
    /***
     * Child count is 3.
     * */
    private final int CHILD_COUNT = 3;
    /**
     * 每个子View的宽度
     */
    private final int CHILD_WIDTH = Config.screen_width / 9;
    private final int CHILD_TEXTCOLOR = Color.WHITE;
    private final int CHILD_UNSELECTED_TEXTCOLOR_H = 0xff6d7784;
    private final int CHILD_UNSELECTED_TEXTCOLOR_V = 0xffc8c8c8;
    /**
     * The unselected color in use; setFullScreen swaps it between the H and V values.
     */
    private int CHILD_UNSELECTED_TEXTCOLOR = CHILD_UNSELECTED_TEXTCOLOR_H;
    private final int CHILD_FORBID_TEXTCOLOR = 0xff3d4551;
    private final int CHILD_TEXTCOLOR_CANNOT = Color.TRANSPARENT;
    private final int CHILD_TEXESIZE = 12;
    private final int SELECT_TEXTSIZE = 12;

    private final int VERTICAL_CHILD_TEXESIZE = 18;
    private final int VERTICAL_SELECT_TEXTSIZE = 18;

    private int child_size;
    private int select_size;
    /**
     * scroll offsets that center each child
     */
    private int[] childCenters;
    private String[] childTexts = new String[]{"原声", "配音", "试听"};

    private ViewPager vp;
    /**
     * selectPage is the label drawn as selected; curPage is the last page settled by
     * onPageSelected. Both start at 1, the middle label.
     */
    private int selectPage = 1;
    private int curPage = 1;

    private boolean isHorizontal = true;

    public CenterLockLinearLayout(Context context) {
        super(context);
        init();
    }

    public CenterLockLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CenterLockLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setViewpager(ViewPager vp){
        this.vp = vp;
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            boolean isSelected = false;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Scroll interpolates between page centers, e.g. position 0, offset 0.5, width
                // 120: -120 + 60 = -60, halfway between labels 0 and 1. The other axis stays at 0.
                scrollTo(isHorizontal ? (int) (childCenters[position] + CHILD_WIDTH * positionOffset) : 0,
                        !isHorizontal ? (int) (childCenters[position] + CHILD_WIDTH * positionOffset) : 0);
                // From the start of a drag until onPageSelected, the highlight follows the finger.
                // The guards let selectPage move only one step away from curPage, so repeated
                // scroll frames do not keep incrementing it. E.g. curPage 1 dragged to 1.3 moves
                // selectPage to 2 once. An exact match resets it to position.
                if(!isSelected){
                    if(position + positionOffset > curPage){
                        if(selectPage != curPage + 1){
                            selectPage++;
                            resizeTextSize();
                        }
                    }else if(position + positionOffset < curPage ){
                        if(selectPage != curPage - 1){
                            selectPage--;
                            resizeTextSize();
                        }
                    }else {
                        selectPage = position;
                        resizeTextSize();
                    }
                }

            }

            @Override
            public void onPageSelected(int position) {
                // Fixes both indexes to the chosen page; isSelected then stops the settling scroll
                // from moving the highlight.
                curPage = selectPage = position;
                isSelected = true;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // A new drag turns tracking back on.
                if(state == ViewPager.SCROLL_STATE_DRAGGING){
                    isSelected = false;
                }
            }
        });
    }


    /**
     * init views
     */
    private void init() {
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        // Reads the orientation the layout was constructed with, including any set from XML
        // attributes.
        isHorizontal = getOrientation() == LinearLayout.HORIZONTAL;
        if(isHorizontal)childCenters = new int[]{-CHILD_WIDTH, 0, CHILD_WIDTH};
        else childCenters = new int[]{-CHILD_WIDTH, 0, CHILD_WIDTH};
        child_size = CHILD_TEXESIZE;
        select_size = SELECT_TEXTSIZE;

        for(int i=0; i<CHILD_COUNT; i++){
            View tv = getDefaultTextView(i);
            // A row gets fixed-width, full-height labels; a column gets full-width, fixed-height
            // labels.
            LinearLayout.LayoutParams lp = new LayoutParams(isHorizontal ? CHILD_WIDTH : ViewGroup.LayoutParams.MATCH_PARENT,
                    isHorizontal ? ViewGroup.LayoutParams.MATCH_PARENT : CHILD_WIDTH);
            addView(tv, lp);
        }
        setChildTexts(childTexts);
        // childCenters[1] is 0, so this centers the middle label.
        scrollTo(isHorizontal ? childCenters[1] : 0, !isHorizontal ? childCenters[1] : 0);
    }

    public void setFullScreen(boolean isFullScreen){
        // Full screen means a vertical column. The block runs only when the requested mode differs
        // from the current one, so repeated calls do nothing.
        if(!isFullScreen != isHorizontal){
            isHorizontal = !isFullScreen;
            setOrientation(isHorizontal ? HORIZONTAL : VERTICAL);
            if(isHorizontal){
                child_size = CHILD_TEXESIZE;
                select_size = SELECT_TEXTSIZE;
                CHILD_UNSELECTED_TEXTCOLOR = CHILD_UNSELECTED_TEXTCOLOR_H;
                if(getLayoutParams() != null){
                    getLayoutParams().height = LayoutParams.WRAP_CONTENT;
                    getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
            }else{
                if(getLayoutParams() != null){
                    getLayoutParams().width = LayoutParams.WRAP_CONTENT;
                    getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                child_size = VERTICAL_CHILD_TEXESIZE;
                select_size = VERTICAL_SELECT_TEXTSIZE;
                CHILD_UNSELECTED_TEXTCOLOR = CHILD_UNSELECTED_TEXTCOLOR_V;
            }
            resizeTextSize();
            // Restyles first, then scrolls along the new axis so the selected label stays
            // centered.
            scrollTo(isHorizontal ? childCenters[selectPage] : 0, !isHorizontal ? childCenters[selectPage] : 0);
        }
    }

    /**
     * The selected label gets select_size and white; the others get child_size and the current
     * unselected color. Layout params are changed in place to match the orientation.
     */
    public void resizeTextSize(){
        for(int i=0; i<CHILD_COUNT; i++){
            TextView textView = (TextView) getChildAt(i);
            if(i != selectPage){
                textView.setTextSize(child_size);
                textView.setTextColor(CHILD_UNSELECTED_TEXTCOLOR);
            }
            else {
                textView.setTextSize(select_size);
                textView.setTextColor(CHILD_TEXTCOLOR);
            }
            LayoutParams lp = (LayoutParams) textView.getLayoutParams();
            if(isHorizontal){
                lp.width = CHILD_WIDTH;
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }else{
                lp.width = LayoutParams.WRAP_CONTENT;
                lp.height = CHILD_WIDTH;
            }
        }
        if(isHorizontal)setPadding(0,0,0,0);
        else setPadding(0,0, DimenUtil.dip2px(getContext(), 20),0);
        // Runs last so its color for the third label replaces the one set in the loop.
        refreshState();
    }

    /**
     * Third label: transparent when the adapter has exactly 2 pages or preview is off. Otherwise,
     * when not selected, it uses the forbid color if scrolling is off in a row, or else the
     * unselected color. When selected it is white.
     */
    public void refreshState(){
        if(vp.getAdapter().getCount() == 2 || !((SetScrollViewpager)vp).isCanPreview()){
            ((TextView)getChildAt(2)).setTextColor(CHILD_TEXTCOLOR_CANNOT);
        }else if(selectPage != 2){
            boolean isForbidden = vp != null && !((SetScrollViewpager)vp).isCanScroll() && isHorizontal;
            ((TextView)getChildAt(2)).setTextColor(isForbidden ? CHILD_FORBID_TEXTCOLOR : CHILD_UNSELECTED_TEXTCOLOR);
        }else{
            ((TextView)getChildAt(2)).setTextColor(CHILD_TEXTCOLOR);
        }
    }

    /**
     * Makes the first label invisible by giving it a transparent color, then asks for a redraw.
     */
    public void hidePreview(){
        ((TextView)getChildAt(0)).setTextColor(Color.TRANSPARENT);
        postInvalidate();
    }

    /**
     * Uses the unselected color whatever selectPage is.
     */
    public void showPreview(){
        ((TextView)getChildAt(0)).setTextColor(CHILD_UNSELECTED_TEXTCOLOR);
    }

    /**
     * When preview is off, the third label stays transparent. Otherwise enabled labels get the
     * selected or unselected color and disabled labels get the forbid color.
     */
    public void setCanClickable(boolean canClickable){
        for(int i=0; i<CHILD_COUNT; i++){
            TextView textView = (TextView)getChildAt(i);
            textView.setClickable(canClickable);
            if(i == 2 && !((SetScrollViewpager)vp).isCanPreview()){
                textView.setTextColor(CHILD_TEXTCOLOR_CANNOT);
            }else{
                if(canClickable){
                    if(selectPage == i){
                        textView.setTextColor(CHILD_TEXTCOLOR);
                    }else{
                        textView.setTextColor(CHILD_UNSELECTED_TEXTCOLOR);
                    }
                }else{
                    textView.setTextColor(CHILD_FORBID_TEXTCOLOR);
                }
            }
        }
    }

    public void setChildTexts(String[] childTexts) {
        this.childTexts = childTexts;
        // Labels change only when the array has at least three entries, and extra entries are
        // ignored. A shorter array is still stored.
        if(childTexts.length >= CHILD_COUNT)
            for(int i=0; i<CHILD_COUNT; i++){
                ((TextView)getChildAt(i)).setText(childTexts[i]);
            }
    }
    private View getDefaultTextView(final int position){
        TextView tv = new TextView(getContext());
        // The id equals the index 0 to 2; the click handler uses it to recognise the third label.
        tv.setId(position);
        // The middle label starts as the selected one, to match selectPage = 1.
        tv.setTextColor(position == 1 ? CHILD_TEXTCOLOR : CHILD_UNSELECTED_TEXTCOLOR);
        tv.setTextSize(CHILD_TEXESIZE);
        tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored while the pager's scrolling is off, and on the third label
                // while preview is off. Otherwise the pager jumps to this label's index.
                if(vp instanceof SetScrollViewpager && !((SetScrollViewpager)vp).isCanScroll()){
                    return;
                }
                if(vp instanceof SetScrollViewpager && !((SetScrollViewpager)vp).isCanPreview() && v.getId() == 2){
                    return;
                }
                vp.setCurrentItem(position);
            }
        });
        return tv;
    }
}
