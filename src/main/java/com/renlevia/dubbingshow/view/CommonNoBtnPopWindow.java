/*
 * Full-screen popup over an activity that dims the activity window to half opacity while it shows
 * and restores full opacity when it closes. The popup is built on the first show and reused
 * afterwards, so the layout and outside-touch flag of that first call stay in effect. The close
 * view, a dismissal by the popup itself and an explicit call all end in dismiss(), which resets
 * the opacity.
 */
package com.renlevia.dubbingshow.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.renlevia.dubbingshow.R;

public class CommonNoBtnPopWindow {

    public interface OnHandleViewListener {
        void onHandleView(View contentView);
        void onConfirm();
    }

    private PopupWindow mPopupWindow;
    private Activity mActivity;

    public CommonNoBtnPopWindow(Activity activity) {
        mActivity = activity;
    }

    public boolean isShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    public void show(int layout,boolean outSideTouchable) {
        if (mPopupWindow == null) {
            //Step #1 加载要添加的布局
            View rootView = LayoutInflater.from(mActivity).inflate(layout, null);
            //Step #2 设置PopWindow的整体布局
            mPopupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // 点击其他地方使其消失
            mPopupWindow.setFocusable(outSideTouchable);
            mPopupWindow.setOutsideTouchable(outSideTouchable);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopupWindow.setAnimationStyle(R.style.new_dialog_anim);

            // Sends dismissals the popup performs on its own through dismiss(), so the window
            // opacity is restored in those cases too.
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    dismiss();
                }
            });
            // The inflated layout must contain a view with id close; otherwise findViewById
            // returns null and this call throws.
            rootView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        //Step #3 显示PopWindow
        setWindowAlpha(0.5f);
        mPopupWindow.update();
        try {
            // Failures here are only logged, and the 0.5 dim applied above is lifted again.
            mPopupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
            setWindowAlpha(1f);
        }

    }
    private void setWindowAlpha(float alpha) {
        Window window = mActivity.getWindow();
        // Alpha applies to the whole activity window, 0.5 while the popup shows and 1 after it
        // closes.
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.alpha = alpha;
        window.setAttributes(wl);
    }

    public void dismiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            setWindowAlpha(1);
        }
    }
}
