/*
 * Builds the side menu entirely in code as one vertical LinearLayout: a clickable header with
 * avatar and name, four text rows each carrying a badge, and an update tip at the bottom. Header
 * and row clicks go through setChangeClick, and the tip uses its own listener. Both read the
 * listener fields at click time, so clicks that happen before a setter is called are ignored. The
 * three refresh methods read the logged-in user and the application's message count and upgrade
 * flag. The constructor runs them once, and the owner must call them again when those values
 * change.
 */
package com.renlevia.dubbingshow.menu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.view.BadgeView;

/**
 * MainActivity 的侧边菜单：头像（位置 9）、首页（0）、私信（1，带未读数）、我的社团（2）、找朋友（3）；
 * 点一项回调 onChangeViewListener；有新版本时菜单底部显示提示，点提示回调 PointClickLister
 */
public class Desktop {

	private Context mContext;
	private DubbingShowApplication mDubbingShowApplication;
	private LinearLayout mView;
	private ImageView headView;
	private TextView nameView;
	/**
	 * Only the private message row keeps its badge; the badges of the other rows stay GONE for
	 * good.
	 */
	private BadgeView msgBadge;
	private TextView updateTip;
	private onChangeViewListener mOnChangeViewListener;
	private PointClickLister mPointClickLister;

	public Desktop(Context context, Activity activity, DubbingShowApplication application) {
		mContext = context;
		mDubbingShowApplication = application;
		mView = new LinearLayout(context);
		mView.setOrientation(LinearLayout.VERTICAL);
		mView.setBackgroundColor(Color.parseColor("#2b2b2b"));
		// Base padding of 16dp converted to pixels; the header doubles it at the top.
		int pad = DimenUtil.dip2px(context, 16);

		LinearLayout header = new LinearLayout(context);
		header.setGravity(Gravity.CENTER_VERTICAL);
		header.setPadding(pad, pad * 2, pad, pad);
		headView = new ImageView(context);
		int size = DimenUtil.dip2px(context, 48);
		header.addView(headView, new LinearLayout.LayoutParams(size, size));
		nameView = new TextView(context);
		nameView.setTextColor(Color.WHITE);
		nameView.setPadding(pad, 0, 0, 0);
		header.addView(nameView);
		mView.addView(header);
		setChangeClick(header, 9);

		addItem("首页", 0);
		msgBadge = addItem("私信", 1);
		addItem("我的社团", 2);
		addItem("找朋友", 3);

		updateTip = new TextView(context);
		updateTip.setTextColor(Color.parseColor("#fdbd39"));
		updateTip.setPadding(pad, pad, pad, pad);
		updateTip.setText("有新版本");
		updateTip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mPointClickLister != null) {
					mPointClickLister.onPointClick();
				}
			}
		});
		mView.addView(updateTip);
		// Must run last, because the refresh methods use headView, msgBadge and updateTip.
		refresh();
		refreshCount();
		refreshUpdate();
	}

	private BadgeView addItem(String text, int position) {
		int pad = DimenUtil.dip2px(mContext, 16);
		LinearLayout row = new LinearLayout(mContext);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setPadding(pad, pad, pad, pad);
		TextView title = new TextView(mContext);
		title.setText(text);
		title.setTextColor(Color.WHITE);
		title.setTextSize(16);
		// Width 0 with weight 1 lets the title fill the row and push the badge to the right end;
		// -2 is WRAP_CONTENT.
		row.addView(title, new LinearLayout.LayoutParams(0, -2, 1));
		BadgeView badge = new BadgeView(mContext);
		badge.setVisibility(View.GONE);
		row.addView(badge);
		setChangeClick(row, position);
		mView.addView(row);
		return badge;
	}

	private void setChangeClick(View view, final int position) {
		// position is captured per view, so this one method serves the header and every row.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnChangeViewListener != null) {
					mOnChangeViewListener.onChangeView(position);
				}
			}
		});
	}

	public View getView() {
		return mView;
	}

	/**
	 * 登录用户的头像和昵称
	 */
	public void refresh() {
		// A null user is shown as logged out.
		if (DubbingShowApplication.mUser != null) {
			ImageOpiton.loadRoundImageView(DubbingShowApplication.mUser.getHeadsmall(), headView);
			nameView.setText(DubbingShowApplication.mUser.getNickname());
		} else {
			ImageOpiton.loadRoundImageView("", headView);
			nameView.setText("未登录");
		}
	}

	/**
	 * 私信的未读数
	 */
	public void refreshCount() {
		int count = mDubbingShowApplication.msgcount;
		// Example: 150 shows 99+, 7 shows 7, and 0 or less hides the badge.
		msgBadge.setText(count > 99 ? "99+" : String.valueOf(count));
		msgBadge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
	}

	/**
	 * 有新版本可升级时显示提示
	 */
	public void refreshUpdate() {
		updateTip.setVisibility(mDubbingShowApplication.mCanUpgrade ? View.VISIBLE : View.GONE);
	}

	public void setOnChangeViewListener(onChangeViewListener listener) {
		mOnChangeViewListener = listener;
	}

	public void setPointClickLister(PointClickLister lister) {
		mPointClickLister = lister;
	}

	public interface onChangeViewListener {
		void onChangeView(int position);
	}

	public interface PointClickLister {
		void onPointClick();
	}
}
