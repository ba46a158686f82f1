/*
 * Shows a popup menu of one to five action rows at the bottom of the screen, over a background
 * view that the caller supplies. The first show call inflates the layout, binds the fields through
 * ButterKnife and creates the PopupWindow; every later call reuses those views and only
 * reconfigures them. show picks a branch by the number of labels. Each branch sets the texts, row
 * and divider visibility, click listeners and an optional VIP icon on the first two items, and
 * show then wires cancel handling and displays the window. hide dismisses the popup and hides the
 * background, and the shared cancelListener sends taps on the cancel button and on the background
 * to hide.
 */
package com.renlevia.dubbingshow.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.global.ScrollVideoDetailActivity;
import com.renlevia.dubbingshow.util.DensityUtils;

public class BottomCustomDialogView {


    /**
     * Used to inflate the layout, for the ScrollVideoDetailActivity check that gates the VIP icon,
     * and as the context for the DensityUtils padding calls.
     */
    private Activity mActivity;
    /**
     * These fields are package-private so the binder can assign them, and they stay null until the
     * first show inflates the layout.
     */
    @Bind(R.id.tv_action_title)
    TextView tvActionTitle;
    @Bind(R.id.tv_action_one)
    TextView tvActionOne;
    @Bind(R.id.tv_action_two)
    TextView tvActionTwo;
    @Bind(R.id.tv_action_forth)
    TextView tvActionForth;
    @Bind(R.id.tv_action_third)
    TextView tvActionThird;
    @Bind(R.id.btn_cancel)
    Button btnCancel;
    @Bind(R.id.line_three)
    View lineThree;
    @Bind(R.id.line_tow)
    View lineTow;
    @Bind(R.id.line_one)
    View lineOne;
    @Bind(R.id.line_forth)
    View lineForth;
    @Bind(R.id.tv_action_five)
    TextView tvActionFive;
    /**
     * Row containers for items one to four. Click listeners go on these containers rather than on
     * the TextViews; the fifth item has no container.
     */
    @Bind(R.id.rl)
    RelativeLayout rl;
    @Bind(R.id.rl2)
    RelativeLayout rl2;
    @Bind(R.id.rl3)
    RelativeLayout rl3;
    @Bind(R.id.r4)
    RelativeLayout r4;
    /**
     * Created on the first show and kept afterwards, so a non-null value also means the view
     * fields have been bound.
     */
    private PopupWindow mPopupWindow;
    /**
     * Replaced on each show. It becomes visible with the popup, hide makes it gone again, and
     * tapping it cancels the menu.
     */
    private View bgView;


    /**
     * Only stores the activity; no views exist until show runs.
     */
    public BottomCustomDialogView(Activity activity) {
        mActivity = activity;
    }

    /**
     * Expects actionname and actions to be non-null, with actions at least as long as actionname.
     * If the length is not between 1 and 5, no branch runs and the rows keep whatever state the
     * previous call left. A null title hides the title row.
     */
    public void show(View bgView, String title, String[] actionname, View.OnClickListener[] actions, boolean isShow,boolean isShowVip) {
        this.bgView = bgView;
        // Inflation and binding happen only once and must come before any field access below;
        // later calls skip this block and reuse the same views.
        if (mPopupWindow == null) {
            View contentView = LayoutInflater.from(mActivity).inflate(R.layout.view_bottom_custom_dialog, null);
            ButterKnife.bind(this, contentView);
            mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (title != null) {
            tvActionTitle.setText(title);
            tvActionTitle.setVisibility(View.VISIBLE);
        } else {
            tvActionTitle.setVisibility(View.GONE);
        }
        // Each branch sets the visibility of every row container explicitly. The views are reused,
        // so a shorter menu must hide rows that an earlier, longer menu showed; e.g. a 2-item call
        // after a 5-item call hides rl3, r4 and tvActionFive.
        if (actionname.length==5) {
            tvActionOne.setText(actionname[0]);
            tvActionTwo.setText(actionname[1]);
            tvActionThird.setText(actionname[2]);
            tvActionForth.setText(actionname[3]);
            tvActionFive.setText(actionname[4]);
            rl.setVisibility(View.VISIBLE);
            rl2.setVisibility(View.VISIBLE);
            rl3.setVisibility(View.VISIBLE);
            r4.setVisibility(View.VISIBLE);

            tvActionOne.setVisibility(View.VISIBLE);
            tvActionTwo.setVisibility(View.VISIBLE);
            tvActionThird.setVisibility(View.VISIBLE);
            tvActionForth.setVisibility(View.VISIBLE);
            tvActionFive.setVisibility(View.VISIBLE);


            rl.setOnClickListener(actions[0]);
            rl2.setOnClickListener(actions[1]);
            rl3.setOnClickListener(actions[2]);
            r4.setOnClickListener(actions[3]);
            // The fifth label has no container, so its listener goes on the TextView itself.
            tvActionFive.setOnClickListener(actions[4]);

            lineOne.setVisibility(View.VISIBLE);
            lineTow.setVisibility(View.VISIBLE);
            lineThree.setVisibility(View.VISIBLE);
            lineForth.setVisibility(View.VISIBLE);

            // The VIP drawable, with dp2px(10) padding, appears only when the host is a
            // ScrollVideoDetailActivity and the flag is set. Otherwise the drawable and padding
            // are cleared, which matters because an earlier call may have set them on the reused
            // view.
            if (mActivity instanceof ScrollVideoDetailActivity &&isShowVip) {
                tvActionOne.setCompoundDrawablesWithIntrinsicBounds(R.drawable.video_icon_vip_hd, 0, 0, 0);
                tvActionOne.setCompoundDrawablePadding(DensityUtils.dp2px(mActivity,10));
            } else {
                tvActionOne.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                tvActionOne.setCompoundDrawablePadding(DensityUtils.dp2px(mActivity,0));
            }

            if (mActivity instanceof ScrollVideoDetailActivity && isShowVip) {
                tvActionTwo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.video_icon_vip_hd, 0, 0, 0);
                tvActionTwo.setCompoundDrawablePadding(DensityUtils.dp2px(mActivity,10));
            } else {
                tvActionTwo.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                tvActionTwo.setCompoundDrawablePadding(DensityUtils.dp2px(mActivity,0));
            }

        }
        else if(actionname.length==4) {
            tvActionOne.setText(actionname[0]);
            tvActionTwo.setText(actionname[1]);
            tvActionThird.setText(actionname[2]);
            tvActionForth.setText(actionname[3]);

            rl.setVisibility(View.VISIBLE);
            rl2.setVisibility(View.VISIBLE);
            rl3.setVisibility(View.VISIBLE);
            r4.setVisibility(View.VISIBLE);

            tvActionOne.setVisibility(View.VISIBLE);
            tvActionTwo.setVisibility(View.VISIBLE);
            tvActionThird.setVisibility(View.VISIBLE);
            tvActionForth.setVisibility(View.VISIBLE);
            tvActionFive.setVisibility(View.GONE);


            rl.setOnClickListener(actions[0]);
            rl2.setOnClickListener(actions[1]);
            rl3.setOnClickListener(actions[2]);
            r4.setOnClickListener(actions[3]);
            lineOne.setVisibility(View.VISIBLE);
            lineTow.setVisibility(View.VISIBLE);
            lineThree.setVisibility(View.VISIBLE);
            lineForth.setVisibility(View.GONE);
            // In the four-item layout, the first item's icon follows isShow and the second follows
            // isShowVip.
            if (mActivity instanceof ScrollVideoDetailActivity && isShow) {
                tvActionOne.setCompoundDrawablesWithIntrinsicBounds(R.drawable.video_icon_vip_hd, 0, 0, 0);
                tvActionOne.setCompoundDrawablePadding(DensityUtils.dp2px(mActivity,10));
            } else {
                tvActionOne.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                tvActionOne.setCompoundDrawablePadding(DensityUtils.dp2px(mActivity,0));
            }
            if (mActivity instanceof ScrollVideoDetailActivity && isShowVip) {
                tvActionTwo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.video_icon_vip_hd, 0, 0, 0);
                tvActionTwo.setCompoundDrawablePadding(DensityUtils.dp2px(mActivity,10));
            } else {
                tvActionTwo.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                tvActionTwo.setCompoundDrawablePadding(DensityUtils.dp2px(mActivity,0));
            }
        } else if (actionname.length==3){
            tvActionOne.setText(actionname[0]);
            tvActionTwo.setText(actionname[1]);
            tvActionThird.setText(actionname[2]);

            rl.setVisibility(View.VISIBLE);
            rl2.setVisibility(View.VISIBLE);
            rl3.setVisibility(View.VISIBLE);
            tvActionOne.setVisibility(View.VISIBLE);
            tvActionTwo.setVisibility(View.VISIBLE);
            tvActionThird.setVisibility(View.VISIBLE);
            r4.setVisibility(View.GONE);
            tvActionFive.setVisibility(View.GONE);

            rl.setOnClickListener(actions[0]);
            rl2.setOnClickListener(actions[1]);
            rl3.setOnClickListener(actions[2]);
            lineOne.setVisibility(View.VISIBLE);
            lineTow.setVisibility(View.VISIBLE);
            lineThree.setVisibility(View.GONE);
            lineForth.setVisibility(View.GONE);
            // Same split as the four-item case: isShow controls the first item's icon and
            // isShowVip the second's.
            if (mActivity instanceof ScrollVideoDetailActivity && isShow) {
                tvActionOne.setCompoundDrawablesWithIntrinsicBounds(R.drawable.video_icon_vip_hd, 0, 0, 0);
                tvActionOne.setCompoundDrawablePadding(DensityUtils.dp2px(mActivity,10));
            } else {
                tvActionOne.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                tvActionOne.setCompoundDrawablePadding(DensityUtils.dp2px(mActivity,0));
            }
            if (mActivity instanceof ScrollVideoDetailActivity && isShowVip) {
                tvActionTwo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.video_icon_vip_hd, 0, 0, 0);
                tvActionTwo.setCompoundDrawablePadding(DensityUtils.dp2px(mActivity,10));
            } else {
                tvActionTwo.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                tvActionTwo.setCompoundDrawablePadding(DensityUtils.dp2px(mActivity,0));
            }

        } else if (actionname.length==2){
            tvActionOne.setText(actionname[0]);
            tvActionTwo.setText(actionname[1]);
            rl2.setVisibility(View.VISIBLE);
            rl.setVisibility(View.VISIBLE);
            tvActionOne.setVisibility(View.VISIBLE);
            tvActionTwo.setVisibility(View.VISIBLE);
            tvActionThird.setVisibility(View.GONE);
            rl3.setVisibility(View.GONE);
            r4.setVisibility(View.GONE);
            tvActionFive.setVisibility(View.GONE);

            rl.setOnClickListener(actions[0]);
            rl2.setOnClickListener(actions[1]);

            lineOne.setVisibility(View.VISIBLE);
            lineTow.setVisibility(View.GONE);
            lineThree.setVisibility(View.GONE);
            lineForth.setVisibility(View.GONE);

            // With two items only the first can get the VIP icon; the second is always cleared
            // below.
            if (mActivity instanceof ScrollVideoDetailActivity && isShowVip) {
                tvActionOne.setCompoundDrawablesWithIntrinsicBounds(R.drawable.video_icon_vip_hd, 0, 0, 0);
                tvActionOne.setCompoundDrawablePadding(DensityUtils.dp2px(mActivity,10));
            } else {
                tvActionOne.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                tvActionOne.setCompoundDrawablePadding(DensityUtils.dp2px(mActivity,0));
            }
            tvActionTwo.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tvActionTwo.setCompoundDrawablePadding(DensityUtils.dp2px(mActivity,0));
        }else
        if (actionname.length == 1) {
            tvActionOne.setText(actionname[0]);
            rl.setVisibility(View.VISIBLE);
            rl2.setVisibility(View.GONE);
            tvActionOne.setVisibility(View.VISIBLE);
            tvActionTwo.setVisibility(View.GONE);
            tvActionThird.setVisibility(View.GONE);
            rl3.setVisibility(View.GONE);
            r4.setVisibility(View.GONE);
            tvActionFive.setVisibility(View.GONE);

            rl.setOnClickListener(actions[0]);

            // A single item has no dividers, so all four are hidden.
            lineOne.setVisibility(View.GONE);
            lineTow.setVisibility(View.GONE);
            lineThree.setVisibility(View.GONE);
            lineForth.setVisibility(View.GONE);
            if (mActivity instanceof ScrollVideoDetailActivity && isShowVip) {
                tvActionOne.setCompoundDrawablesWithIntrinsicBounds(R.drawable.video_icon_vip_hd, 0, 0, 0);
                tvActionOne.setCompoundDrawablePadding(DensityUtils.dp2px(mActivity,10));
            } else {
                tvActionOne.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                tvActionOne.setCompoundDrawablePadding(DensityUtils.dp2px(mActivity,0));
            }
        }

        // Both the cancel button and a tap on the background close the menu through hide.
        btnCancel.setOnClickListener(cancelListener);
        bgView.setOnClickListener(cancelListener);
        // The background becomes visible on every show and is made gone again only by hide.
        bgView.setVisibility(View.VISIBLE);
        mPopupWindow.setAnimationStyle(R.style.anim_report_dialog);
        // The popup does not take focus but accepts outside touches. These settings are applied
        // before showAtLocation so that they hold for this showing.
        mPopupWindow.setFocusable(false);
        mPopupWindow.setOutsideTouchable(true);

        // 设置window形式
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Anchored at the bottom of the window that holds bgView, with no offset. Width matches
        // the parent and height wraps the visible rows, as set when the window was created.
        mPopupWindow.showAtLocation(bgView, Gravity.BOTTOM, 0, 0);

    }


    /**
     * Returns false before the first show, because the popup does not exist yet.
     */
    public boolean isShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    /**
     * Must follow at least one show, since bgView is assigned only there and is used here
     * unconditionally.
     */
    public void hide() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
        bgView.setVisibility(View.GONE);
    }

    /**
     * Created by a field initializer, so it already exists when show first attaches it to the
     * cancel button and background.
     */
    View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hide();
        }
    };

}
