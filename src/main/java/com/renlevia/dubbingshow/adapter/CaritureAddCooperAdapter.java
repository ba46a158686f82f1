/*
 * Lists SocialItem users who can be invited to cooperate, with an extra footer row while more
 * pages may load. The constructor and update both treat a page of fewer than 10 items as the last,
 * and getCount adds one footer slot while canLoadMore is true. Tapping a user's status icon sends
 * an invite through the listener, or asks for a login when no user is signed in.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.util.UserHeadSizeUtil;
import com.renlevia.dubbingshow.view.FooterView;
import com.renlevia.dubbingshow.view.UserHeadView;
import com.evsavio.appsdk.modle.caricature.SocialItem;

import java.util.List;

public class CaritureAddCooperAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private boolean isFollowList = false;
	private DubbingShowApplication mDubbingShowApplication;
	/**
	 * Kept as passed in and appended to by update, so the caller's list grows with each page.
	 */
	public List<SocialItem> mList;
	private CdSocialAdapter.OnEventListener onLoginListener;
	private boolean canLoadMore = true;

	public CaritureAddCooperAdapter(Context context, List<SocialItem> list,
			DubbingShowApplication dubbingShowApplication,
			CdSocialAdapter.OnEventListener onLogin) {
		mContext = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mDubbingShowApplication = dubbingShowApplication;
		mList = list;
		onLoginListener = onLogin;
		// E.g. a first page of 7 items turns loading off so getCount is 7; a page of 10 turns it
		// on so getCount is 11.
		if (mList.size() < 10) {
			canLoadMore = false;
		} else {
			canLoadMore = true;
		}
	}

	public boolean isCanLoadMore() {
		return canLoadMore;
	}

	public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
	}

	public boolean update(List<SocialItem> list) {
		// Here a page of fewer than 10 ends loading. The items are
		// still appended.
		if (list.size() < 10) {
			canLoadMore = false;
		}
		mList.addAll(list);
		notifyDataSetChanged();

		// Returns the flag after this page; update never sets it back to true, so only
		// setCanLoadMore can turn loading on again.
		return canLoadMore;
	}

	public List<SocialItem> getmList() {
		return mList;
	}

	public void setmList(List<SocialItem> mList) {
		this.mList = mList;
	}

	@Override
	public int getCount() {
		return canLoadMore ? mList.size() + 1 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than a SocialItem.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View contentView, ViewGroup parent) {

		// The footer takes the last slot only while canLoadMore is true; a new FooterView is
		// created each time and is never reused as a user row.
		if (canLoadMore && position + 1 == getCount()) {
			FooterView footerView = new FooterView(mContext);
			return footerView;
		}

		// A recycled view is reused only if it contains both the userhead and guanzhu views;
		// otherwise a fresh row is inflated.
		if (contentView == null
				|| contentView.findViewById(R.id.userhead) == null
				|| contentView.findViewById(R.id.guanzhu) == null) {
			contentView = mInflater.inflate(R.layout.add_cooper_item_new, null);
		}

		View topLine = contentView.findViewById(R.id.topLine);
		final SocialItem socialItem = mList.get(position);
		// The top divider shows only on the first row, and not even there when that row is type 1.
		if (position == 0) {
			topLine.setVisibility(View.VISIBLE);
			if(socialItem.getType() == 1) {				// 可添加关注
				topLine.setVisibility(View.GONE);
			}
		} else
			topLine.setVisibility(View.GONE);

		// Only type 1 items show the guanzhu view.
		if(socialItem.getType()==1){
			contentView.findViewById(R.id.guanzhu).setVisibility(View.VISIBLE);
		}else{
			contentView.findViewById(R.id.guanzhu).setVisibility(View.GONE);
		}
		
		// Copies the current relation into old_relation on every bind, so it holds the value from
		// the latest bind.
		socialItem.setOld_relation(socialItem.getRelation());
		UserHeadView userHeadView = (UserHeadView) contentView
				.findViewById(R.id.userHeadView);
		TextView username = (TextView) contentView
				.findViewById(R.id.username);
		// The nickname must be non-null because it is trimmed.
		username.setText(socialItem.getNickname().trim());
		final ImageView socialstatus = (ImageView) contentView
				.findViewById(R.id.socialstatus);
		userHeadView.setUserHead(socialItem.getHeadsmall(),
				socialItem.getIs_vip(), socialItem.getDarenunion(),
				UserHeadSizeUtil.smallSzie1);

		// The signed-in user's own row gets a different icon; with no user signed in, every row
		// gets the invite icon.
		if (mDubbingShowApplication.mUser!=null
				&& socialItem.getUserid() == (mDubbingShowApplication.mUser
				.getUserid())) {
			socialstatus.setImageResource(R.drawable.friends_icon_zijipei);
		} else {
			socialstatus.setImageResource(R.drawable.friends_icon_yaoqing);
		}

		socialstatus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Nothing happens without a listener. With a user signed in, a right value of 1
				// blocks the invite with a toast and any other value invites; the user's own row
				// goes through the same checks.
				if (onLoginListener != null){
					if (mDubbingShowApplication.mUser != null) {
						if (socialItem.getRight() == 1) {
							Toast.makeText(mContext, "该用户暂不接受合作", Toast.LENGTH_SHORT).show();
						} else {
							onLoginListener.onInvite(socialItem);
						}
					} else {
						onLoginListener.onLogin();
					}
				}
			}
		});

		return contentView;
	}

}
