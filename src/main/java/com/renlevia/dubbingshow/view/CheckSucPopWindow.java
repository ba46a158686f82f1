/*
 * Shows a full-screen check-in success popup with a "+count" gold label, dimming the host
 * activity's window to half alpha while it is up. The popup is built on the first show and reused,
 * and both the close button and the dismiss listener bring the alpha back to 1.0 before the
 * optional close callback runs.
 */
package com.renlevia.dubbingshow.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;

/**
 * @Description:签到成功弹窗
 * 
 */
public class CheckSucPopWindow {


	private Context mContext;
	private PopupWindow mPopupWindow;
	private View mBtnClose;
	private IPopListener mListener;
	private TextView mGoldCountTv;
	private Activity mActivity;
	
	public interface IPopListener{
		void onCloseListener();
	}
	
	public CheckSucPopWindow(Context context,Activity activity){
		this.mContext = context;
		this.mActivity = activity;
	}
	
	public void show(View contentView,int goldCount){
		// Built only once; later calls just update the count.
		if(mPopupWindow == null){
			View root  = LayoutInflater.from(mContext).inflate(R.layout.check_in_success_view, null);
			mPopupWindow = new PopupWindow(root,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
			mBtnClose = root.findViewById(R.id.close_view);
			mBtnClose.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dismiss();
					if(mListener != null){
						mListener.onCloseListener();
					}
				}
			});
			mGoldCountTv = (TextView) root.findViewById(R.id.gold_count);
			mPopupWindow.setFocusable(true);
			mPopupWindow.setOutsideTouchable(false);
			mPopupWindow.setAnimationStyle(R.style.new_dialog_anim);
			mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				
				@Override
				public void onDismiss() {
					setWindowAlpha(1.0f);
				}
			});
		}
		// A count of 30 shows "+30".
		mGoldCountTv.setText(String.format("+%d", goldCount));
		this.setWindowAlpha(0.5f);
		mPopupWindow.update();
		try{
			// If showing throws, the dim is undone so the activity is not left at half alpha.
			mPopupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
		}catch (Exception e) {
			e.printStackTrace();
			this.setWindowAlpha(1.0f);
		}
	}
	
	private void setWindowAlpha(float alpha){
		final Window win = mActivity.getWindow();
		WindowManager.LayoutParams params = win.getAttributes();
		params.alpha = alpha;
		win.setAttributes(params);
	}
	
	public void dismiss(){
		if(mPopupWindow != null){
			mPopupWindow.dismiss();
			// The dismiss listener also restores full alpha, so both paths leave the window at
			// 1.0.
			this.setWindowAlpha(1.0f);
		}
		
	}
	
	public boolean isShown(){
		// False before the first show, when no popup exists.
		return mPopupWindow != null ? mPopupWindow.isShowing():false;
	}
	
	public void setListener(IPopListener listener){
		this.mListener = listener;
	}
}
