/*
 * Shows a full-width popup of room functions anchored to the bottom of the activity window. show()
 * decides which buttons appear from the anchor and manage flags and sets the private-message
 * marker. Any button tap passes the clicked view to the caller's callback and closes the popup, so
 * the caller tells actions apart by view id.
 */
package com.renlevia.dubbingshow.act.piaxi.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renlevia.dubbingshow.R;

public class PiaFunctionWindow extends PopupWindow {

    @Bind(R.id.function_private_msg_tip)
    TextView functionPrivateMsgTip;
    @Bind(R.id.black_button)
    RelativeLayout blackButton;
    @Bind(R.id.set_button)
    RelativeLayout setButton;

    private Activity activity;

    /**
     * Keeps the context only when it is an Activity; show() uses its decor view as the anchor, so
     * the window must be created with an Activity.
     */
    public PiaFunctionWindow(Context context) {
        super(context);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(context).inflate(R.layout.pia_function_window_view, null);
        setContentView(view);
        ButterKnife.bind(this, view);
    }


    /**
     * Every listed button goes through the same callback and then closes the popup, whether or not
     * a callback is set.
     */
    @OnClick({R.id.black_button, R.id.function_private_msg, R.id.question_button, R.id.set_button, R.id.ad_button})
    void doClick(View view) {
        if (functionItemClick != null) {
            functionItemClick.onItemClick(view);
        }
        dismiss();
    }

    /**
     * Button visibility follows the flags. Without anchor and without manage flag 1, both
     * blacklist and settings are hidden. Manage flag 1 without anchor shows blacklist only. The
     * anchor sees both. For example, isAnchor=false with isManage=1 shows blacklist but not
     * settings.
     */
    public void show(boolean hasPrivate, boolean isAnchor, int isManage, OnFunctionItemClick itemClick) {
        if (!isAnchor && isManage != 1) {
            blackButton.setVisibility(View.GONE);
            setButton.setVisibility(View.GONE);
        } else {
            blackButton.setVisibility(View.VISIBLE);
            if (isAnchor) {
                setButton.setVisibility(View.VISIBLE);
            } else {
                setButton.setVisibility(View.GONE);
            }
        }
        setAnimationStyle(R.style.anim_report_dialog);
        // Not focusable, so input stays with the screen below, and a touch outside the popup
        // closes it.
        setFocusable(false);
        setOutsideTouchable(true);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        // Passing a null callback keeps the one from a previous show().
        if (itemClick != null) {
            functionItemClick = itemClick;
        }
        if (hasPrivate) {
            setMessageTipViewVisible();
        } else {
            setMessageTipViewGone();
        }

    }

    public void setMessageTipViewVisible() {
        if (functionPrivateMsgTip != null)
            functionPrivateMsgTip.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the marker only while it is on screen, and uses INVISIBLE rather than GONE so the row
     * keeps its size.
     */
    public void setMessageTipViewGone() {
        if (functionPrivateMsgTip != null && functionPrivateMsgTip.isShown())
            functionPrivateMsgTip.setVisibility(View.INVISIBLE);
    }

    private OnFunctionItemClick functionItemClick;

    public interface OnFunctionItemClick {
        public void onItemClick(View view);
    }
}
