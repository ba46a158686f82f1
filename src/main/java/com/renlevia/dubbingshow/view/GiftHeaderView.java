/*
 * Shows a user's avatar with a small flag image that is visible only while the view is checked.
 * Every constructor runs init, which inflates the layout into this view and gives the view a fixed
 * id. init then reads optional size and margin attributes, which initView applies to the inflated
 * children. setHeaderUrl loads the avatar image, and setChecked toggles the flag.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.util.ImageOpiton;

public class GiftHeaderView extends RelativeLayout {

    private ImageView headerView;
    private ImageView flag;
    private boolean checked = false;
    private Context context;

    private int headerSize;
    private int flagRightMargin;
    private int flagBottomMargin;

    public GiftHeaderView(Context context) {
        super(context);
        init(context, null);
    }

    /**
     * Every constructor inflates the layout; attributes are read when attrs is given.
     */
    public GiftHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public GiftHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.gift_header_view, this);
        // Every instance receives the same id, so a lookup by this id among several headers
        // returns the first one found.
        this.setId(R.id.gift_headerview);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GiftHeaderView, 0, 0);
            // Attributes are read by position within the GiftHeaderView styleable, so indices 0, 1
            // and 2 must match the order declared there. The avatar size defaults to 30 pixels and
            // both flag margins default to 0.
            headerSize = typedArray.getDimensionPixelSize(0, 30);
            flagRightMargin = typedArray.getDimensionPixelSize(1, 0);
            flagBottomMargin = typedArray.getDimensionPixelSize(2, 0);
            typedArray.recycle();
        }
        initView();
    }

    private void initView() {
        headerView = (ImageView) findViewById(R.id.userhead);
        flag = (ImageView) findViewById(R.id.flag);
        // When attrs is null, all three fields keep their default of 0, so the avatar is sized 0
        // by 0 and the flag gets no margins.
        RelativeLayout.LayoutParams headerLp = (LayoutParams) headerView.getLayoutParams();
        headerLp.width = headerSize;
        headerLp.height = headerSize;
        RelativeLayout.LayoutParams flagLp = (LayoutParams) flag.getLayoutParams();
        flagLp.rightMargin = flagRightMargin;
        flagLp.bottomMargin = flagBottomMargin;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        if (checked)
            flag.setVisibility(VISIBLE);
        else
            flag.setVisibility(GONE);
    }

    public void setHeaderUrl(String headerUrl) {
        ImageOpiton.loadRoundImageView(headerUrl, headerView);
    }

    public ImageView getHeaderView() {
        return headerView;
    }
}
