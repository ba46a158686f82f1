/*
 * Fills a society's member list. Each row shows the member's head with VIP and verified marks, the
 * name, power icons or a manager label, and a divider whose indent depends on where the row sits
 * in the list. Rows reuse a ViewHolder stored in the view's tag. Tapping the head opens
 * UserActivity for that member.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.mine.UserActivity;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.UserHeadSizeUtil;
import com.renlevia.dubbingshow.view.UserHeadView;
import com.evsavio.appsdk.modle.society.SocietyMembersItem;

/**
 * 社团空间成员列表Adapter
 */
public class SocietySpaceMemberAdapter extends MyBaseAdapter {

	private DubbingShowApplication mDubbingShowApplication;
	private OnMemberChangedListener onMemberChangedListener;
	private int societyid;
	private boolean isInSpace = false;

	public SocietySpaceMemberAdapter(Context context, DubbingShowApplication dubbingShowApplication, int societyid, OnMemberChangedListener onMemberChangedListener) {
		super(context);
		mDubbingShowApplication = dubbingShowApplication;
		this.societyid = societyid;
		this.onMemberChangedListener = onMemberChangedListener;
	}

	/**
	 * In the space screen the first row gets 7dp of top padding.
	 */
	public void setInSpace(boolean isInSpace) {
		this.isInSpace = isInSpace;
	}

	@Override
	public SocietyMembersItem getItem(int position) {
		return (SocietyMembersItem) super.getItem(position);
	}

	public int getCount() {
		// mList must be non-null, because its size is read without a check.
		return mList.size();
	}

	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		// A recycled view is reused only when it contains userhead and is not a LinearLayout; in
		// every other case a new row is inflated and its views are cached once.
		if (view == null || view.findViewById(R.id.userhead) == null || view instanceof LinearLayout) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.space_member_item3, null);
			viewHolder.tvName = (TextView) view.findViewById(R.id.name);
			viewHolder.userHeadView = (UserHeadView) view.findViewById(R.id.userHeadView);
			viewHolder.tvManager = (TextView) view.findViewById(R.id.manager);
			viewHolder.line = view.findViewById(R.id.line);
			viewHolder.topLine = view.findViewById(R.id.topLine);
			viewHolder.comic = (ImageView) view.findViewById(R.id.comic);
			viewHolder.power = (ImageView) view.findViewById(R.id.power);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		final SocietyMembersItem item = getItem(position);

		viewHolder.userHeadView.setUserHead(item.getUser_head(), item.getIs_vip(), item.getVerified(), UserHeadSizeUtil.midSize);

		viewHolder.tvName.setText(item.getUser_name());
		// Both icons are hidden first so a recycled row does not keep the previous member's icons.
		viewHolder.comic.setVisibility(View.GONE);
		viewHolder.power.setVisibility(View.GONE);
		// A list of two powers shows both icons. Otherwise only the first entry is read: 1 shows
		// the power icon and any other value shows the comic icon. For example, [1] shows power,
		// [2] shows comic, and a list of three entries is decided by its first entry alone.
		if (item.getPowers() != null && item.getPowers().size() > 0) {
			if (item.getPowers().size() == 2) {
				viewHolder.comic.setVisibility(View.VISIBLE);
				viewHolder.power.setVisibility(View.VISIBLE);
			} else {
				if (item.getPowers().get(0) == 1) {
					viewHolder.power.setVisibility(View.VISIBLE);
				} else {
					viewHolder.comic.setVisibility(View.VISIBLE);
				}
			}
		}
		// Role 1 shows the manager label and hides both icons, whatever the powers are.
		if(item.getRole() == 1){
			viewHolder.tvManager.setVisibility(View.VISIBLE);
			viewHolder.comic.setVisibility(View.GONE);
			viewHolder.power.setVisibility(View.GONE);
		}else{
			viewHolder.tvManager.setVisibility(View.GONE);
		}

		viewHolder.userHeadView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				jumpToUserActivity(item.getUser_id());
			}
		});

		// The first row shows the top line and, in the space screen, gets 7dp of top padding. Its divider is indented
		// 10dp, unless that row is also the last one.
		if (position == 0) {
			viewHolder.topLine.setVisibility(View.VISIBLE);
			if(position==getCount()-1){
				((LinearLayout.LayoutParams)viewHolder.line.getLayoutParams()).leftMargin = DimenUtil.dip2px(mContext, 0);
			}else{
				((LinearLayout.LayoutParams)viewHolder.line.getLayoutParams()).leftMargin = DimenUtil.dip2px(mContext, 10);
			}
			view.setPadding(0, isInSpace ? DimenUtil.dip2px(mContext, 7) : 0, 0, 0);
		} else if(position == getCount()-1){
			view.setPadding(0, 0, 0, 0);
			viewHolder.topLine.setVisibility(View.GONE);
			((LinearLayout.LayoutParams)viewHolder.line.getLayoutParams()).leftMargin = DimenUtil.dip2px(mContext, 0);
		} else {
			// Middle rows reset padding and the top line, because a recycled view may have been
			// the first row with 7dp of padding.
			view.setPadding(0, 0, 0, 0);
			viewHolder.topLine.setVisibility(View.GONE);
			((LinearLayout.LayoutParams)viewHolder.line.getLayoutParams()).leftMargin = DimenUtil.dip2px(mContext, 10);
		}
		return view;
	}

	private void jumpToUserActivity(int userId) {
		Intent intent = new Intent(mContext, UserActivity.class);
		Bundle bundle = new Bundle();
		// The id travels as a string under "uid", inside a Bundle.
		bundle.putString("uid", String.valueOf(userId));
		intent.putExtras(bundle);
		mContext.startActivity(intent);
	}

	public interface OnMemberChangedListener {
		public void onChanged();
	}

	/**
	 * Holds the row's views, found once at inflation and kept in the view's tag.
	 */
	final static class ViewHolder {
		TextView tvName;
		View topLine;
		View line;
		TextView tvManager;
		UserHeadView userHeadView;
		ImageView comic;
		ImageView power;
	}
}
