/*
 * A title bar that inflates the titlebar layout into itself and exposes a back button, a title and
 * an optional right button that stays hidden until asked for. The back button closes the hosting
 * activity by default, and setOnBackListener replaces that behaviour.
 */
package com.renlevia.dubbingshow.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.ui.BaseActivity;
import com.renlevia.dubbingshow.util.DimenUtil;

public class TitleBar extends FrameLayout {

    private View bg;
    private TextView btnBack, title;
    private TextView btnRight;

    private Context mContext;

    public TitleBar(Context context) {
        super(context);
        init(context);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.titlebar, this);

        btnBack = (TextView)view.findViewById(R.id.btnBack);
        btnRight = (TextView)view.findViewById(R.id.btnRight);
        title = (TextView)view.findViewById(R.id.txtTitle);
        bg = view.findViewById(R.id.container);

        // The context must be an Activity: a BaseActivity is finished with its HORIZONTAL_MOVE
        // transition, any other context is cast to Activity and finished normally.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mContext instanceof BaseActivity)
                    ((BaseActivity) mContext).finish(BaseActivity.HORIZONTAL_MOVE);
                else
                    ((Activity)mContext).finish();
            }
        });
    }

    public void setTitle(String strTitle) {
        title.setText(strTitle);
    }

    /**
     * Makes the right button visible as a side effect, so calling this just to read the view will
     * also show the button.
     */
    public TextView getRightView(){
        btnRight.setVisibility(View.VISIBLE);
        return btnRight;
    }
    public TextView getBtnBack(){
        return btnBack;
    }

    public void setRightDrawable(int resid) {
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setBackgroundResource(resid);
    }

    /**
     * Places the drawable to the left of the button's text at its intrinsic size, rather than as
     * the background as the one-argument form does.
     */
    public void setRightDrawable(int resid,boolean isImage) {
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(resid), null, null, null);
    }

    /**
     * Converts dp to pixels; expects the right button's layout params to be RelativeLayout params,
     * since they are cast to that type.
     */
    public void setMarginRight(float dp){
        int marginRight = DimenUtil.dip2px(mContext,dp);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) btnRight.getLayoutParams();
        params.rightMargin = marginRight;
        btnRight.setLayoutParams(params);
    }


    /**
     * Colors the inflated container rather than this FrameLayout itself.
     */
    @Override
    public void setBackgroundColor(int color) {
        bg.setBackgroundColor(color);
    }


    public void setOnBackListener(OnClickListener listener) {
        btnBack.setOnClickListener(listener);
    }
}
