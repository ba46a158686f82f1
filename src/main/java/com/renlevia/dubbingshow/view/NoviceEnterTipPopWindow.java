/*
 * Shows a full-screen tip popup over an activity with a single confirm button, and forwards that
 * button's click to a listener set by setKnowClick. The popup is built on the first show() and
 * reused afterwards. The activity window is dimmed to half alpha while it is shown and restored to
 * full by dismiss(). Here the dismiss listener is registered once, at build time, and routes back
 * into dismiss().
 */
package com.renlevia.dubbingshow.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.renlevia.dubbingshow.R;

public class NoviceEnterTipPopWindow {
    private Activity mActivity;
    private PopupWindow mPopupWindow;
    private View.OnClickListener listener;

    public NoviceEnterTipPopWindow(Activity activity) {
        this.mActivity = activity;
    }

    public void show() {
        if (mPopupWindow == null) {
            View rootView = LayoutInflater.from(mActivity).inflate(R.layout.view_novice_enter_tip_layout, null);
            mPopupWindow = new PopupWindow(rootView, WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
            Button btnKnow = (Button) rootView.findViewById(R.id.btn_i_know);
            btnKnow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    if (listener != null) {
                        listener.onClick(view);
                    }
                }
            });
            mPopupWindow.setFocusable(true);
            mPopupWindow.setOutsideTouchable(false);
            mPopupWindow.setAnimationStyle(R.style.new_dialog_anim);
            // Routes any other way of closing the popup through dismiss(), so the window alpha is
            // reset to 1 as well.
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    dismiss();
                }
            });
        }
        // The dim comes first and is undone in the catch block if showAtLocation throws.
        setWindowAlpha(0.5f);
        mPopupWindow.update();
        try {
            mPopupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
            setWindowAlpha(1f);
        }
    }

    /**
     * The listener receives the button view itself. It may be null, in which case the click only
     * dismisses the popup.
     */
    public void setKnowClick(View.OnClickListener listener) {
        this.listener = listener;
    }

    private void setWindowAlpha(float alpha) {
        Window window = mActivity.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.alpha = alpha;
        window.setAttributes(wl);
    }

    /**
     * A no-op before the first show(). Otherwise it closes the popup and restores full window
     * alpha.
     */
    public void dismiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            setWindowAlpha(1f);
        }
    }
}
