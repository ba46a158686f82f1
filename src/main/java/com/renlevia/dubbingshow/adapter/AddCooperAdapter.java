/*
 * List adapter for picking users to invite to a cooperation, with an optional footer row at the
 * end for paging. canLoadMore decides whether getCount adds that extra row, and getView returns a
 * FooterView for it. update appends later pages and clears the flag when a page is short. Each
 * user row shows an avatar, a name and a status icon chosen by comparing the user's id with
 * invitedUid. Tapping the icon goes through the OnEventListener to log in or to invite.
 * isInvitedUser calls equals on invitedUid, so setInvitedUid is needed before any user row is
 * drawn.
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

public class AddCooperAdapter extends BaseAdapter{

	private Context mContext;
	private DubbingShowApplication mDubbingShowApplication;
	private String invitedUid;
	private LayoutInflater mInflater;
	public List<SocialItem> mList;
	/**
	 * When true, getCount reports one extra row, which getView turns into the footer.
	 */
	private boolean canLoadMore = true;
	/**
	 * Switches rows to the follow-list divider style in getView.
	 */
	private boolean isFollowList = false;
	private int mode;
	
	private CdSocialAdapter.OnEventListener onLoginListener;

    public AddCooperAdapter(Context context,int mode,List<SocialItem> list,DubbingShowApplication dubbingShowApplication,
    		CdSocialAdapter.OnEventListener onLogin){
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mDubbingShowApplication = dubbingShowApplication;
		mList = list;
		this.mode = mode;
		this.onLoginListener = onLogin;
		// This constructor expects more pages when it gets 10 or more items. The other constructor
		// needs more than 10, so exactly 10 items leaves the footer on here and off there.
		if(mList.size() < 10){
			canLoadMore = false;
		}else{
			canLoadMore = true;
		}
    }
	
	public AddCooperAdapter(Context context,List<SocialItem> list,DubbingShowApplication dubbingShowApplication){
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mDubbingShowApplication = dubbingShowApplication;
		mList = list;
		if(mList.size() <= 10){
			canLoadMore = false;
		}else{
			canLoadMore = true;
		}
	}
		
	public boolean isCanLoadMore() {
		return canLoadMore;
	}

	public boolean isFollowList() {
		return isFollowList;
	}

	public void setIsFollowList(boolean isFollowList) {
		this.isFollowList = isFollowList;
	}

	public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
	}

	public void setInvitedUid(String invitedUid){
		this.invitedUid = invitedUid;
	}
	
	/**
	 * Appends a page and returns whether more may follow. A page of fewer than 10 clears
	 * canLoadMore, and only setCanLoadMore turns it back on.
	 */
	public boolean update(List<SocialItem> list) {

		if (list.size() < 10) {
			canLoadMore = false;
		}
		mList.addAll(list);

		notifyDataSetChanged();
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
		// For example, 20 users with more pages to load give 21 rows, and the last one is the
		// footer.
		return canLoadMore == true ? mList.size() + 1 : mList.size();
	}
	
	@Override
	public Object getItem(int position) {
		return position;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView,ViewGroup parent) {
		// The last row is the footer only while canLoadMore is true, and a new FooterView is built
		// every time rather than recycled.
		if(canLoadMore == true && (position + 1) == getCount()){
			convertView = new FooterView(mContext);
		}else{
			// A recycled footer has no userhead view, so it is replaced by a newly inflated user
			// row.
			if(convertView == null || convertView.findViewById(R.id.userhead) == null){
				convertView = mInflater.inflate(R.layout.add_cooper_item, null);
			}
			View topLine = convertView.findViewById(R.id.topLine);
			// In follow-list mode every row shows the bottom line and hides the top line.
			// Otherwise only the first row shows the top line, and the bottom line is left
			// untouched.
			if(isFollowList){
				View line = convertView.findViewById(R.id.line);
				line.setVisibility(View.VISIBLE);
				topLine.setVisibility(View.GONE);
			}else{
				if(position == 0){
					topLine.setVisibility(View.VISIBLE);
				}else{
					topLine.setVisibility(View.GONE);
				}
			}
			final SocialItem socialItem = mList.get(position);
			// The current relation is copied into old_relation each time the row is bound.
			socialItem.setOld_relation(socialItem.getRelation());
			UserHeadView userhead = (UserHeadView) convertView.findViewById(R.id.userHeadView);
			TextView username = (TextView)convertView.findViewById(R.id.username);
			username.setText(socialItem.getNickname().trim());
			final ImageView imageView = (ImageView) convertView.findViewById(R.id.socialstatus);
			userhead.setUserHead(socialItem.getHeadsmall(), socialItem.getIs_vip(), socialItem.getDarenunion(), UserHeadSizeUtil.smallSzie1);
			// Already-invited users get the invited icon. Otherwise the signed-in user's own row
			// gets its own icon, and everyone else gets the invite icon.
			if(mDubbingShowApplication.mUser != null){
				if(mDubbingShowApplication.mUser.getUserid() == socialItem.getUserid()){//我自己
					imageView.setImageResource(isInvitedUser(socialItem.getUserid()) == true ? R.drawable.friends_icon_yiyaoqing : R.drawable.friends_icon_zijipei);
				}else{
					imageView.setImageResource(isInvitedUser(socialItem.getUserid()) == true ? R.drawable.friends_icon_yiyaoqing : R.drawable.friends_icon_yaoqing);
				}
			}else{
				imageView.setImageResource(isInvitedUser(socialItem.getUserid()) == true ? R.drawable.friends_icon_yiyaoqing : R.drawable.friends_icon_yaoqing);
			}
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Taps do nothing without a listener or for an already-invited user.
					// Signed-out users are sent to login, and a user whose right is 1 gets a
					// refusal toast instead of an invite.
					if(onLoginListener != null){
						if(isInvitedUser(socialItem.getUserid()) == false){
							if(mDubbingShowApplication.mUser == null){
								onLoginListener.onLogin();
							}else{
								if(socialItem.getRight() == 1){
									Toast.makeText(mContext, "该用户暂不接受合作", Toast.LENGTH_SHORT).show();
								}else{
									onLoginListener.onInvite(socialItem);
								}
							}
						}
					}
				}
			});
		}
		return convertView;
	}
	
	private boolean isInvitedUser(int uid) {
		// Ids are compared as strings, so uid 42 matches an invitedUid of "42".
		return invitedUid.equals(uid + "");
	}
}
