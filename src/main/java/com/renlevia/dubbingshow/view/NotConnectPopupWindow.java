/*
 * A non-touchable popup that shows a text message at the top of the screen, horizontally centred
 * and 80 dp down from the top.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DimenUtil;

public class NotConnectPopupWindow extends PopupWindow
{

    @Bind(R.id.msg)
    TextView   msg;

    Context    context;

    public NotConnectPopupWindow(Context context)
    {
        super(context);

        this.context = context;

        // Width is the screen width minus 16 dp, so when centred there is 8 dp of margin on each
        // side.
        int mw = Config.screen_width - DimenUtil.dip2px(context, 16);

        setWidth(mw);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        this.context = context;
        ViewGroup layoutRoot = (ViewGroup) LayoutInflater.from(context).inflate(
                R.layout.view_not_connect_popupwindow, null);

        // Binding fills msg from the inflated layout; show sets the text only if msg is not null.
        ButterKnife.bind(this, layoutRoot);

        // Touches are not delivered to this window, so the popup cannot intercept taps meant for
        // the screen.
        setTouchable(false);
        setBackgroundDrawable(new BitmapDrawable());
        setContentView(layoutRoot);

    }

    public void show(View parentView, String mMsg)
    {
        if (msg != null) {
            msg.setText(mMsg);
        }
        showAtLocation(parentView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0,
                DimenUtil.dip2px(context, 80));
    }

}
