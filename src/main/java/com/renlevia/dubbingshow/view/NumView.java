/*
 * A horizontal row of images that draws an "x" followed by the decimal digits of a number. Child 0
 * is always the x image, created once in initView. setNum removes every child after it and adds
 * one image per digit. Each constructor starts num at 1, so a new view shows x1.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renlevia.dubbingshow.R;

public class NumView extends LinearLayout {

    /**
     * 显示的数值
     */
    private int num;

    private Context mContext;

    /**
     * Drawn as the first child and kept when setNum rebuilds the digits.
     */
    private int imgx = R.drawable.live_gift_photo_x;

    /**
     * 数值所对应的图片
     */
    private int imgs[] = {R.drawable.live_gift_photo_0, R.drawable.live_gift_photo_1, R.drawable.live_gift_photo_2,
            R.drawable.live_gift_photo_3, R.drawable.live_gift_photo_4, R.drawable.live_gift_photo_5,
            R.drawable.live_gift_photo_6, R.drawable.live_gift_photo_7, R.drawable.live_gift_photo_8,
            R.drawable.live_gift_photo_9,};

    public NumView(Context context) {
        super(context);
        num = 1;
        initView(context);
    }

    public NumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        num = 1;
        initView(context);
    }

    public NumView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        num = 1;
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        ImageView x = new ImageView(mContext);
        x.setImageResource(imgx);
        // Weight 1 with bottom gravity aligns the x with the bottom of the digit images.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        params.gravity = Gravity.BOTTOM;
        x.setLayoutParams(params);
        ImageView v = getSingleNumView(num);
        addView(x);
        addView(v);
    }

    // 获得单个数字的view
    private ImageView getSingleNumView(int singleNum) {
        ImageView view = new ImageView(mContext);
        // singleNum indexes imgs directly, so it must be 0 to 9; any other value throws
        // ArrayIndexOutOfBoundsException.
        view.setImageResource(imgs[singleNum]);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        params.gravity = Gravity.CENTER;
        view.setLayoutParams(params);
        return view;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        try {
            // Removes everything from index 1 on, keeping the x. For example, with x, 2 and 5
            // present, the count is 3, so two views are removed.
            removeViews(1, getChildCount() - 1);
            this.num = num;
            // For 25 the string is "25", and this adds images for 2 then 5. A negative number
            // reaches "-", which makes Integer.valueOf throw; the catch below prints it after num
            // is already set.
            for (int i = 0; i < String.valueOf(num).length(); i++) {
                String str = Integer.valueOf(num).toString();
                int singlenum = Integer.valueOf(str.substring(i, i + 1));
                addView(getSingleNumView(singlenum));
            }
            requestLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
