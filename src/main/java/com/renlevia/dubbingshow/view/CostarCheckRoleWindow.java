/*
 * Shows a role picker popup with two named roles, an optional all-roles entry and a cancel button,
 * and reports an analytics event each time it opens. The view is inflated once and its four text
 * views are cached; every show call then rebinds texts, tags and the caller's shared click
 * listener and marks the current role. The caller's listener can tell entries apart by tag: each
 * role view carries its name and the all-roles view carries an empty string. When the popup
 * closes, the activity's system UI flags are applied again.
 */
package com.renlevia.dubbingshow.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.umeng.analytics.MobclickAgent;

public class CostarCheckRoleWindow {
    private PopupWindow mPopupWindow;
    private Activity mContext ;
    private TextView cancel ,role1_tv,role2_tv,roleall;
    private String role1 ;
    private String role2 ;
    private View inflate;
    private View.OnClickListener onClickListener;
    /**
     * The one listener passed here is attached to all three role entries; cancel and background
     * taps are handled inside this class.
     */
    public CostarCheckRoleWindow(Activity mContext,String role1,String role2,View.OnClickListener onClickListener) {
        this.mContext = mContext;
        this.role1 = role1;
        this.role2 = role2;
        this.onClickListener = onClickListener;
    }

    /**
     * role must be non-null. An empty string marks the all-roles entry, a name equal to role1 or
     * role2 marks that entry, and any other value leaves the colors from the previous show. isFull
     * decides whether a tap on the background closes the popup, and needRoleAll hides the
     * all-roles entry when false.
     */
    public void show(View view, boolean isFull , String role, boolean needRoleAll){
        MobclickAgent.onEvent(mContext, "dubbing_progress1", "切换角色");
        if (mPopupWindow == null) {
            inflate = LayoutInflater.from(mContext).inflate(R.layout.costar_role_view, null);
            mPopupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            role1_tv  = (TextView) inflate.findViewById(R.id.role1_tv);
            role2_tv  = (TextView) inflate.findViewById(R.id.role2_tv);
            roleall  = (TextView) inflate.findViewById(R.id.roleall);
            cancel  = (TextView) inflate.findViewById(R.id.cancel);
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    //隐藏虚拟按钮
                    setSDKVer();
                }
            });
        }
        role1_tv.setText(role1);
        role1_tv.setTag(role1);
        role2_tv.setText(role2);
        role2_tv.setTag(role2);
        roleall.setTag("");
        role1_tv.setOnClickListener(onClickListener);
        role2_tv.setOnClickListener(onClickListener);
        roleall.setOnClickListener(onClickListener);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPopupWindow.isShowing()){
                    mPopupWindow.dismiss();
                }
            }
        });
        // Example: with role1 "A", role2 "B" and role "B", only role2_tv gets the first color and
        // the other two get the second.
        if(role.equals("")){
            roleall.setTextColor(Color.parseColor("#ff785a"));
            role1_tv.setTextColor(Color.parseColor("#606060"));
            role2_tv.setTextColor(Color.parseColor("#606060"));
        }else{
            if(role.equals(role1)){
                roleall.setTextColor(Color.parseColor("#606060"));
                role1_tv.setTextColor(Color.parseColor("#ff785a"));
                role2_tv.setTextColor(Color.parseColor("#606060"));
            }else if(role.equals(role2)){
                roleall.setTextColor(Color.parseColor("#606060"));
                role1_tv.setTextColor(Color.parseColor("#606060"));
                role2_tv.setTextColor(Color.parseColor("#ff785a"));
            }
        }

        if(needRoleAll) roleall.setVisibility(View.VISIBLE);
        else roleall.setVisibility(View.GONE);

        // With isFull true the root view's listener is cleared, so a background tap no longer
        // closes the popup even if an earlier show had set one.
        if(isFull){
            inflate.setOnClickListener(null);
        }else {
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mPopupWindow.isShowing()){
                        mPopupWindow.dismiss();
                    }
                }
            });
        }

        mPopupWindow.setFocusable(false);
        mPopupWindow.setOutsideTouchable(true);
        try {
            mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public void hide(){
        if (mPopupWindow!= null){
            mPopupWindow.dismiss();
        }
    }

    private void setSDKVer() {
        // Reads the API level by parsing the Build.VERSION.SDK string; below 21 nothing is
        // changed.
        if(Integer.parseInt(Build.VERSION.SDK)>=21){
            int uiOpts = 5894;//SYSTEM_UI_FLAG_IMMERSIVE_STICKY|SYSTEM_UI_FLAG_FULLSCREEN|SYSTEM_UI_FLAG_HIDE_NAVIGATION |SYSTEM_UI_FLAG_LAYOUT_STABLE|SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            mContext.getWindow().getDecorView().setSystemUiVisibility(uiOpts);
        }
    }
    public void hideNavigationBar(){
        int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
        // Sticky immersive mode needs API 19, so older versions fall back to the low-profile flag
        // alongside full screen.
        if (Build.VERSION.SDK_INT >= 19) {
            uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            uiOptions |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }
        mContext.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }


    public boolean isShowing() {
        return mPopupWindow!= null && mPopupWindow.isShowing();
    }
}
