/*
 * Shows a full-screen popup built from any layout over the host activity and dims the activity
 * window to half opacity while it is up. The first show call inflates the layout, hands the view
 * to the listener for setup and wires an optional confirm button; later calls only dim the
 * activity again and re-show that same window. Each close, whether by dismiss, the confirm button,
 * an outside touch or the back key, goes through dismiss, so the opacity returns to full.
 */
package com.renlevia.dubbingshow.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.renlevia.dubbingshow.R;

public class CommonPopWindow {

    /**
     * Created lazily on the first show and kept for the life of this object, so its layout and
     * settings are fixed by that first call.
     */
    private PopupWindow mPopupWindow;

    private Activity mActivity;



    public CommonPopWindow(Activity activity) {
        mActivity = activity;
    }

    /**
     * A later call with another layoutId, outSideTouchable or listener has no effect on the
     * window, because all of them are only read while it is still null.
     */
    public void show(int layoutId,boolean outSideTouchable,final OnHandleViewListener onHandleViewListener) {
        if (mPopupWindow == null) {
            final View contentView = LayoutInflater.from(mActivity).inflate(layoutId, null);
            mPopupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            if (onHandleViewListener != null) {
                onHandleViewListener.onHandleView(contentView);
            }

            if(contentView.findViewById(R.id.btn_i_know)!= null) {
                contentView.findViewById(R.id.btn_i_know).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The window is closed before onConfirm runs, so the callback sees it
                        // already gone.
                        dismiss();
                        if (onHandleViewListener != null) {
                            onHandleViewListener.onConfirm();
                        }
                    }
                });
            }

            mPopupWindow.setFocusable(outSideTouchable);// 设置PopupWindow可获得焦点
            mPopupWindow.setOutsideTouchable(outSideTouchable);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());//作用 ：
            // 设置点击menu以外其他地方以及返回键,PopupWindow消失(设置了背景不为空setOutsideTouchable有效)
            //设置需要背景色才能获取焦点setFocusable(true),设置背景色
            mPopupWindow.setAnimationStyle(R.style.new_dialog_anim);
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Routing outside-touch and back-key closes through dismiss restores the
                    // activity opacity that show lowered.
                    dismiss();
                }
            });
        }
        setWindowAlpha(0.5f);//设置背景半透明
        mPopupWindow.update();
        try {
            mPopupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }catch (Exception e){
            e.printStackTrace();
            // If showing fails, the dim is undone so the activity is not left half transparent.
            setWindowAlpha(1f);
        }
    }

    private void setWindowAlpha(float alpha){
        Window window = mActivity.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.alpha = alpha;
        window.setAttributes(wl);
    }

    public void dismiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            setWindowAlpha(1.0f);
        }
    }

    public interface OnHandleViewListener {
        void onHandleView(View view);

        void onConfirm();
    }

}
