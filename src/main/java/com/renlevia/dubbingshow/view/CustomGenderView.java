/*
 * Custom layout view that inflates the header layout into itself, takes that view's id and reads
 * one size attribute from its XML. Only the two-argument constructor does this; the other two
 * leave the view empty.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renlevia.dubbingshow.R;

public class CustomGenderView extends RelativeLayout {
    private ImageView gender;
    private Context context;

    private int size;


    public CustomGenderView(Context context) {
        super(context);
    }

    public CustomGenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CustomGenderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.custom_header_view, this);
        setId(R.id.custom_headerview);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomHeaderView, 0, 0);
            // Index 0 of the styleable array, 30 px when the attribute is absent; when attrs is
            // null the size stays 0.
            size = a.getDimensionPixelSize(0, 30);
            a.recycle();
        }
        initView();
    }


    /**
     * 初始化view
     */
    private void initView() {
    }

}
