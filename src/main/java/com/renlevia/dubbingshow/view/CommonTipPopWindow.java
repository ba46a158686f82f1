/*
 * Shows a full-screen tip popup from a given layout over the host activity, dimming the activity
 * to half opacity while it shows. The window is built once on the first show. Tapping the close
 * button or anywhere on the content view closes it, and each close runs through dismiss so full
 * opacity comes back.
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

public class CommonTipPopWindow {

    private PopupWindow mPopupWindow;

    private Activity mActivity;



    public CommonTipPopWindow(Activity activity) {
        mActivity = activity;
    }

    /**
     * layoutId and outSideTouchable only take effect on the first call; later calls reuse the
     * window built then.
     */
    public void show(int layoutId,boolean outSideTouchable) {
        if (mPopupWindow == null) {
            final View contentView = LayoutInflater.from(mActivity).inflate(layoutId, null);
            mPopupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            if(contentView.findViewById(R.id.imageView)!= null) {
                // Setting even a null listener makes the image clickable, so taps on it are
                // consumed there and do not reach the content view's close handler below.
                contentView.findViewById(R.id.imageView).setOnClickListener(null);
            }

            if(contentView.findViewById(R.id.close)!= null) {
                contentView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();

                    }
                });
            }

            // Any tap on the content that no clickable child takes closes the tip.
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();

                }
            });

            mPopupWindow.setFocusable(outSideTouchable);// 设置PopupWindow可获得焦点
            mPopupWindow.setOutsideTouchable(outSideTouchable);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());//作用 ：
            // 设置点击menu以外其他地方以及返回键,PopupWindow消失(设置了背景不为空setOutsideTouchable有效)
            //设置需要背景色才能获取焦点setFocusable(true),设置背景色
            mPopupWindow.setAnimationStyle(R.style.new_dialog_anim);
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Sends outside-touch and back-key closes through dismiss so the activity
                    // opacity is restored.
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

}
