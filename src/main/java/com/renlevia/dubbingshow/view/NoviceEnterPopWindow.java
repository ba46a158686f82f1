/*
 * Shows a full-screen popup over an activity with two choices, an enter button and an underlined
 * "next time" text, and reports the tapped one through OnNoviceClickListener. show() builds the
 * popup on its first call and reuses it afterwards. While it is visible the activity window is
 * dimmed to half alpha, and dismiss() puts it back to full. Each button dismisses before calling
 * the listener, and the dismiss listener routes back into dismiss(), so the dim is cleared however
 * the popup closes.
 */
package com.renlevia.dubbingshow.view;

import android.app.Activity;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;

public class NoviceEnterPopWindow {
    private Activity mActivity;
    private PopupWindow mPopupWindow;
    private OnNoviceClickListener listener;

    public NoviceEnterPopWindow(Activity activity){
        this.mActivity = activity;
    }

    public void setLinstener(OnNoviceClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (mPopupWindow == null) {
            View rootView = LayoutInflater.from(mActivity).inflate(R.layout.view_novice_come_layout, null);
            mPopupWindow = new PopupWindow(rootView, WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
            Button btnEnter = (Button) rootView.findViewById(R.id.btn_enter);
            TextView btnNextEnter = (TextView) rootView.findViewById(R.id.btn_enter_next);
            // setFlags replaces the paint's existing flags, so anti-aliasing is passed again with
            // the underline flag.
            btnNextEnter.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            btnNextEnter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    if (listener != null) {
                        listener.onEnterNo();
                    }
                }
            });
            btnEnter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    if (listener != null) {
                        listener.onEnterYes();
                    }
                }
            });
            mPopupWindow.setFocusable(true);
            mPopupWindow.setOutsideTouchable(false);
            mPopupWindow.setAnimationStyle(R.style.new_dialog_anim);
        }
        // The dim is applied before showing, so the catch block must undo it if showAtLocation
        // throws; otherwise the activity would stay at half alpha with no popup to close.
        setWindowAlpha(0.5f);
        mPopupWindow.update();
        try {
            mPopupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            // This is set again on every show() call after the popup appears, replacing the
            // previous listener; it restores full alpha when the popup closes by a path other than
            // the buttons.
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            setWindowAlpha(1f);
        }
    }

    /**
     * The alpha applies to the whole activity window, not the popup, and takes effect only once
     * the modified attributes are passed back through setAttributes.
     */
    private void setWindowAlpha(float alpha) {
        Window window = mActivity.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.alpha = alpha;
        window.setAttributes(wl);
    }

    /**
     * Does nothing if show() has never built the popup. Otherwise it closes the popup and resets
     * the window alpha to 1.
     */
    public void dismiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            setWindowAlpha(1f);
        }
    }

    public interface OnNoviceClickListener {
        public void onEnterNo();
        public void onEnterYes();
    }
}
