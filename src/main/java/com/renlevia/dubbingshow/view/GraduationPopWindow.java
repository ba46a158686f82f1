/*
 * Shows an inflated layout full-screen in a PopupWindow over the Activity's decor view, together
 * with a caller-supplied background view that is visible while the window is up. The PopupWindow
 * is built only on the first show, so the layout id, focus setting and listener passed in that
 * call stay in effect for all later calls. The background view and its tap-to-dismiss listener are
 * replaced on every call. dismiss hides both and needs show to have run first, since it uses the
 * background view stored there.
 */
package com.renlevia.dubbingshow.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.renlevia.dubbingshow.R;

public class GraduationPopWindow {
    private PopupWindow mPopupWindow;
    private Activity mActivity;
    private View bgView;

    public GraduationPopWindow(Activity activity) {
        mActivity = activity;
    }

    /**
     * 显示PopupWindow
     *
     * @param resLayoutId 要显示的View的Id
     * @param focusable   是否可以获取焦点，外部点击是否可以关闭
     */
    public void show(int resLayoutId, boolean focusable, View bgview,
                     final OnHandleViewListener listener) {
        bgView = bgview;
        bgview.setVisibility(View.VISIBLE);
        if (mPopupWindow == null) {
            View contentView = LayoutInflater.from(mActivity).inflate(resLayoutId,
                    null);
            mPopupWindow = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // The listener receives the new content view before the confirm button is wired, so it
            // can fill in or adjust that view.
            if (listener != null) {
                listener.onHandleView(contentView);
            }
            // The confirm button is optional; when the layout contains btn_i_know, tapping it
            // dismisses the window and then calls onConfirm.
            if(contentView.findViewById(R.id.btn_i_know)!=null) {
                contentView.findViewById(R.id.btn_i_know).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        if (listener != null) {
                            listener.onConfirm();
                        }
                    }
                });
            }
            //Touch outside dismiss
            mPopupWindow.setFocusable(focusable);
            mPopupWindow.setOutsideTouchable(focusable);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopupWindow.setAnimationStyle(R.style.new_dialog_anim);
            // Closing the window by any path, such as an outside tap, also runs dismiss, so the
            // background view is hidden as well.
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    dismiss();
                }
            });
        }
        bgview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Any exception from showAtLocation is printed and swallowed, which leaves the background
        // view visible without a window.
        try {
            mPopupWindow.showAtLocation(
                    mActivity.getWindow().getDecorView(), Gravity.CENTER,
                    0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    public void dismiss() {
        if (mPopupWindow != null)
            mPopupWindow.dismiss();
        bgView.setVisibility(View.GONE);
    }

    public interface OnHandleViewListener {
        // 处理窗口view
        public void onHandleView(View view);

        public void onConfirm();
    }
}
