/*
 * Shows a full-screen popup in which the user picks one of two role names or, optionally, an "all"
 * entry. The popup is built on the first show call and reused after that. Every call refreshes the
 * labels, tags, highlight colours and click handling. The caller's OnClickListener receives the
 * tapped TextView, whose tag holds role1, role2 or an empty string for "all". On dismissal,
 * immersive full-screen flags are re-applied to the activity's decor view.
 */
package com.renlevia.dubbingshow.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.umeng.analytics.MobclickAgent;

public class CheckRoleWindow {
	
	private Activity mContext;
	private PopupWindow mPopupWindow;
	private TextView role1_tv,role2_tv,roleall;
	private View inflate;
	private OnClickListener onClickListener;
	private String role1,role2;
	
	public CheckRoleWindow(Activity context,String role1,String role2,OnClickListener onClickListener){
		this.mContext=context;
		this.role1=role1;
		this.role2=role2;
		this.onClickListener=onClickListener;
	}

	/**
	 * role must not be null: an empty string highlights the "all" entry, and a value matching
	 * neither role1 nor role2 keeps the colours from the previous call. forceCheck true leaves the
	 * popup closable only by the caller, and needall false hides the "all" entry.
	 */
	public void show(View view,boolean forceCheck,String role,boolean needall) {
		
		// An analytics event is logged on every call, before any view work.
		MobclickAgent.onEvent(mContext, "dubbing_progress1", "切换角色");
		
		if(mPopupWindow==null){

			LayoutInflater inflater = LayoutInflater.from(mContext);
			inflate = inflater.inflate(R.layout.role_view, null);
			mPopupWindow = new PopupWindow(inflate, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			
			role1_tv = (TextView) inflate.findViewById(R.id.role1_tv);
			role2_tv = (TextView) inflate.findViewById(R.id.role2_tv);
			roleall=(TextView) inflate.findViewById(R.id.roleall);
			
			 mPopupWindow.setOnDismissListener(new OnDismissListener() {
					
					@Override
					public void onDismiss() {
						setSDKVer();
					}
				});
		}
		
		role1_tv.setText(role1);
		role1_tv.setTag(role1);
		role2_tv.setText(role2);
		role2_tv.setTag(role2);
		// The empty tag is how the shared listener tells the "all" entry apart from the two named
		// roles.
		roleall.setTag("");
		
		
		role1_tv.setOnClickListener(onClickListener);
		role2_tv.setOnClickListener(onClickListener);
		roleall.setOnClickListener(onClickListener);
		
		if(role.equals("")){
			
			roleall.setTextColor(Color.parseColor("#18ED87"));
			
			role1_tv.setTextColor(mContext.getResources().getColor(R.color.white));
			role2_tv.setTextColor(mContext.getResources().getColor(R.color.white));
			
		}else if(role.equals(role1)){
			
			roleall.setTextColor(mContext.getResources().getColor(R.color.white));
			
			role1_tv.setTextColor(Color.parseColor("#FFC61A"));
			role2_tv.setTextColor(mContext.getResources().getColor(R.color.white));
			
		}else if(role.equals(role2)){
			
			roleall.setTextColor(mContext.getResources().getColor(R.color.white));
			
			role1_tv.setTextColor(mContext.getResources().getColor(R.color.white));
			role2_tv.setTextColor(Color.parseColor("#00E9FF"));
		}
		roleall.setVisibility(needall?View.VISIBLE:View.GONE);
		// Without the root listener, background taps do nothing, so only the three entries react.
		if(forceCheck){
			inflate.setOnClickListener(null);
		}else{
			inflate.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					if (mPopupWindow.isShowing()) {
						mPopupWindow.dismiss();
					}
				}
			});
		}
		
		mPopupWindow.setOutsideTouchable(false);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setAnimationStyle(-1);
		
		// Any exception from showing is printed and swallowed, so show itself does not throw here.
		try{
			mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}

	/**
	 * Does nothing before the first show, since the popup is only created there.
	 */
	public void hide() {
		if (mPopupWindow != null)
			mPopupWindow.dismiss();
	}
	
	
	/**
	 * Runs from the dismiss listener and, on API 21 and above, hides the status and navigation
	 * bars with sticky immersive flags.
	 */
	private void setSDKVer() {
		if (Integer.parseInt(Build.VERSION.SDK) >= 21) {
			// 隐藏navigation bar的代码
			int uiOpts = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION| View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN;
			mContext.getWindow().getDecorView().setSystemUiVisibility(uiOpts);
		}
	}
	
	
	/**
	 * Sets full-screen on the decor view plus one extra flag chosen by API level: the raw constant
	 * on 19 and above, low-profile below it.
	 */
	public void hideNavigationBar() {
		     int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
		     if (Build.VERSION.SDK_INT >= 19) {
		         uiOptions |= 0x00001000;
		     } else {
		         uiOptions |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
		     }
		     mContext.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
		 }
}
