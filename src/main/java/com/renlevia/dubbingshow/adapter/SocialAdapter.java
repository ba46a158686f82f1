/*
 * Backs a ListView of user or society rows, each with an avatar, a name, a live badge and, for
 * other users, a follow-state icon. When canLoadMore is true, one extra trailing slot renders a
 * FooterView. update appends a page, and a page of 10 or fewer ends further loading. Tapping a
 * name or avatar records clickPosition and followView, then opens a society space or user page
 * through startActivityForResult with request code 1024. setRelation then uses those two fields to
 * update that row. Tapping the follow icon posts a follow or cancel request; on success it moves
 * the item's relation (0 following, 1 mutual, 2 fan, 3 none) to its new state and rebinds.
 */
package com.renlevia.dubbingshow.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.mine.UserActivity;
import com.renlevia.dubbingshow.act.piaxi.PiaHomeActivity;
import com.renlevia.dubbingshow.act.society.SocietySpaceActivity;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.renlevia.dubbingshow.ui.BaseActivity;
import com.renlevia.dubbingshow.ui.FollowAndFansActivity;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.UserHeadSizeUtil;
import com.renlevia.dubbingshow.view.ConfigValueUtil;
import com.renlevia.dubbingshow.view.FooterView;
import com.renlevia.dubbingshow.view.RecommendFollowDialog;
import com.renlevia.dubbingshow.view.UserHeadView;
import com.tencent.stat.StatService;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.caricature.SocialItem;
import com.evsavio.appsdk.modle.piaxi.LiveFollowParam;

import java.util.List;
import java.util.Properties;

import org.apache.http.Header;
import org.json.JSONObject;

public class SocialAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * When true, getCount reports one extra slot that getView fills with the footer.
	 */
	private boolean canLoadMore = true;
	public List<SocialItem> mList;
	private DubbingShowApplication mDubbingShowApplication;
	/**
	 * Row of the last name, avatar or icon tap; -1 until then, and setRelation writes into mList
	 * only when it is 0 or more.
	 */
	private int clickPosition = -1;
	/**
	 * Follow icon of the last tapped row. It is null until a tap, and setRelation uses it
	 * unconditionally.
	 */
	private ImageView followView;
	/**
	 * Set only by the five-argument constructor; the three-argument one leaves it null, so a
	 * logged-out icon tap then does nothing.
	 */
	private onLogin onLoginListener;
	private Activity activity;

	public SocialAdapter(Context context, List<SocialItem> list, DubbingShowApplication dubbingShowApplication) {
		this.mContext = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mDubbingShowApplication = dubbingShowApplication;
		this.mList = list;
		// The two constructors use different thresholds. With exactly 10 items, this one hides the
		// footer (10 <= 10) while the other shows it (10 < 10 is false).
		if (mList.size() <= 10) {
			canLoadMore = false;
		} else {
			canLoadMore = true;
		}
		// The context must be an Activity, because startActivityForResult is called on it.
		this.activity =(Activity) mContext;
	}
	public SocialAdapter(Context context, List<SocialItem> list, DubbingShowApplication dubbingShowApplication,
			boolean isHome,onLogin onLogin) {
		this.mContext = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mDubbingShowApplication = dubbingShowApplication;
		this.mList = list;
		this.onLoginListener=onLogin;
		if(mList.size()<10){
			canLoadMore =false;
		}else{
			canLoadMore =true;
		}
		// This constructor requires a BaseActivity context, or the cast throws ClassCastException.
		this.activity =(BaseActivity) mContext;
	}
	public boolean isCanLoadMore() {
		return canLoadMore;
	}

	public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
	}

	/**
	 * A page of 10 or fewer turns the footer off, and nothing here turns it back on. For example,
	 * after a page of 8, canLoadMore is false and the notify removes the footer slot. The list
	 * must be non-null and mList must support addAll.
	 */
	public boolean update(List<SocialItem> list) {
		if (list.size() <= 10) {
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
		// Example: 25 items with more to load gives 26, and slot 25 is the footer.
		return canLoadMore ? mList.size() + 1 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the SocialItem, so callers must read mList for data.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		// The footer fills only the slot after the last item and is built fresh on every call
		// rather than recycled.
		if (canLoadMore && (position + 1) == getCount()) {
			view = new FooterView(mContext);

		} else {
			// A recycled view without a userhead child, such as a footer, is discarded and a row
			// is inflated instead.
			if (convertView == null || convertView.findViewById(R.id.userhead) == null) {
				convertView = mInflater.inflate(R.layout.recommend_friend_item, null);
			}
			final SocialItem socialItem = mList.get(position);
			// Copies the current relation into old_relation on every bind, including rebinds after
			// a follow change.
			socialItem.setOld_relation(socialItem.getRelation());
			
			final UserHeadView userhead = (UserHeadView) convertView.findViewById(R.id.userHeadView);
			final ImageView live_icon = (ImageView) convertView.findViewById(R.id.live_icon);
			
			final TextView username = (TextView) convertView.findViewById(R.id.username);
			// The nickname must be non-null, as trim is called on it directly.
			username.setText(socialItem.getNickname().trim());
			final ImageView status_icon = (ImageView) convertView.findViewById(R.id.status_icon);
	
			
			userhead.setUserHead(socialItem.getHeadsmall(), socialItem.getIs_vip(), socialItem.getDarenunion(), UserHeadSizeUtil.smallSzie1);
			
			View line = convertView.findViewById(R.id.line);
			// The divider is inset 10dp except under the last slot. When the footer is showing,
			// the last slot is the footer, so every item row gets the inset.
			if (position != getCount() - 1) {
				android.widget.LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) line.getLayoutParams();
				layoutParams.leftMargin = DimenUtil.dip2px(mContext, 10);
			}else{
				android.widget.LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) line.getLayoutParams();
				layoutParams.leftMargin = 0;
			}
			View topLine = convertView.findViewById(R.id.topLine);
			if(position==0){
				topLine.setVisibility(View.VISIBLE);
			}else{
				topLine.setVisibility(View.GONE);
			}
			
			// The badge is hidden first so a recycled row does not keep it, and it appears only
			// for a positive live_id when ConfigValueUtil.isShowLive is set.
			live_icon.setVisibility(View.GONE);
			if (socialItem.getLive_id()>0&&ConfigValueUtil.isShowLive) {
				live_icon.setVisibility(View.VISIBLE);
				live_icon.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent =new Intent(mContext,PiaHomeActivity.class);
						intent.putExtra("liveId", socialItem.getLive_id());
						mContext.startActivity(intent);
					}
				});
			}
			// On the signed-in user's own row the follow icon is hidden, but the name and avatar
			// still open a profile.
			if(DubbingShowApplication.mUser!=null&&DubbingShowApplication.mUser.getUserid()==socialItem.getUserid()){
				status_icon.setVisibility(View.GONE);
				
				// Records clickPosition and followView before leaving, so a later setRelation call
				// targets this row.
				username.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						clickPosition=position;
						followView=status_icon;
						final int userid = socialItem.getUserid();
						// The statistics event is sent unless the host is FollowAndFansActivity.
						if(!(mContext instanceof FollowAndFansActivity)){
							Properties prop = new Properties();
							prop.setProperty("name", "搜索头像");
							StatService.trackCustomKVEvent(mContext, "space_search", prop);
						}
						// user_type 1 opens a society space with its id, name, head and verified
						// flag; any other type opens UserActivity with the id as a string.
						if(socialItem.getUser_type()==1){
							Intent intent = new Intent(mContext, SocietySpaceActivity.class);
							
							Bundle bundle = new Bundle();
							bundle.putInt("societyid", userid);
							bundle.putString("username", socialItem.getNickname());
							bundle.putString("userhead", socialItem.getHeadsmall());
							bundle.putInt("verified", socialItem.getDarenunion());
							intent.putExtras(bundle);
							// Request code 1024 routes the result to the host activity's
							// onActivityResult.
							activity.startActivityForResult(intent, 1024);
							
						}else{
							Intent intent = new Intent(mContext, UserActivity.class);
							
							Bundle bundle = new Bundle();
							bundle.putString("uid", String.valueOf(userid));
							intent.putExtras(bundle);
							activity.startActivityForResult(intent, 1024);
							
						}
					}
				});
				
				// Same navigation as the name tap, so the name and the avatar behave the same way.
				userhead.setOnClickListener(new View.OnClickListener() {
	
					@Override
					public void onClick(View v) {
						clickPosition=position;
						followView=status_icon;
						
						final int userid = socialItem.getUserid();
						if(!(mContext instanceof FollowAndFansActivity)){
							Properties prop = new Properties();
							prop.setProperty("name", "搜索头像");
							StatService.trackCustomKVEvent(mContext, "space_search", prop);
						}
						if(socialItem.getUser_type()==1){
							Intent intent = new Intent(mContext, SocietySpaceActivity.class);
							
							Bundle bundle = new Bundle();
							bundle.putInt("societyid", userid);
							bundle.putString("username", socialItem.getNickname());
							bundle.putString("userhead", socialItem.getHeadsmall());
							bundle.putInt("verified", socialItem.getDarenunion());
							intent.putExtras(bundle);
							activity.startActivityForResult(intent, 1024);
							
						}else{
							Intent intent = new Intent(mContext, UserActivity.class);
							
							Bundle bundle = new Bundle();
							bundle.putString("uid", String.valueOf(userid));
							intent.putExtras(bundle);
							activity.startActivityForResult(intent, 1024);
							
						}
					}
				});
				
			}else{
				// For other users the icon is shown, and the name and avatar taps open the profile
				// exactly as on the own row.
				status_icon.setVisibility(View.VISIBLE);
				
				username.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						clickPosition=position;
						followView=status_icon;
						final int userid = socialItem.getUserid();
						if(!(mContext instanceof FollowAndFansActivity)){
							Properties prop = new Properties();
							prop.setProperty("name", "搜索头像");
							StatService.trackCustomKVEvent(mContext, "space_search", prop);
						}
						if(socialItem.getUser_type()==1){
							Intent intent = new Intent(mContext, SocietySpaceActivity.class);
							
							Bundle bundle = new Bundle();
							bundle.putInt("societyid", userid);
							bundle.putString("username", socialItem.getNickname());
							bundle.putString("userhead", socialItem.getHeadsmall());
							bundle.putInt("verified", socialItem.getDarenunion());
							intent.putExtras(bundle);
							activity.startActivityForResult(intent, 1024);
							
						}else{
							Intent intent = new Intent(mContext, UserActivity.class);
							
							Bundle bundle = new Bundle();
							bundle.putString("uid", String.valueOf(userid));
							intent.putExtras(bundle);
							activity.startActivityForResult(intent, 1024);
							
						}
					}
				});
				
				userhead.setOnClickListener(new View.OnClickListener() {
	
					@Override
					public void onClick(View v) {
						clickPosition=position;
						followView=status_icon;
						final int userid = socialItem.getUserid();
						if(!(mContext instanceof FollowAndFansActivity)){
							Properties prop = new Properties();
							prop.setProperty("name", "搜索头像");
							StatService.trackCustomKVEvent(mContext, "space_search", prop);
						}
						if(socialItem.getUser_type()==1){
							Intent intent = new Intent(mContext, SocietySpaceActivity.class);
							
							Bundle bundle = new Bundle();
							bundle.putInt("societyid", userid);
							bundle.putString("username", socialItem.getNickname());
							bundle.putString("userhead", socialItem.getHeadsmall());
							bundle.putInt("verified", socialItem.getDarenunion());
							intent.putExtras(bundle);
							activity.startActivityForResult(intent, 1024);
							
						}else{
							Intent intent = new Intent(mContext, UserActivity.class);
							
							Bundle bundle = new Bundle();
							bundle.putString("uid", String.valueOf(userid));
							intent.putExtras(bundle);
							activity.startActivityForResult(intent, 1024);
							
						}
					}
				});
				
				// relation: 0 following, 1 mutual, 2 fan, 3 none
				if (socialItem.getRelation()==0) {
					// A relation outside 0 to 3 leaves whatever icon the recycled view last held.
					status_icon.setImageResource(R.drawable.search_icon_followed);
				}else if(socialItem.getRelation()==1){
					status_icon.setImageResource(R.drawable.search_icon_follow_mutual);
				}else if(socialItem.getRelation()==3||socialItem.getRelation()==2){
					status_icon.setImageResource(R.drawable.search_icon_follow);
				}
				
				status_icon.setOnClickListener(new View.OnClickListener() {
	
					@Override
					public void onClick(View v) {
						
						// When no user is signed in, the tap only asks the host to log in and
						// sends no request.
						if (DubbingShowApplication.mUser==null) {
							if (onLoginListener != null) {
								onLoginListener.onLogin();
							}
						}else {
							clickPosition=position;
							followView=status_icon;
							// The relation is read when the icon is tapped: 0 or 1 cancels the
							// follow, and 2 or 3 follows.
							if (socialItem.getRelation()==0) {
								cancelFollow(v, socialItem);
							}else if(socialItem.getRelation()==1){
								cancelFollow(v, socialItem);
							}else if(socialItem.getRelation()==3||socialItem.getRelation()==2){
								follow(v, socialItem);
							}
							
						}
						
					}
				});
			}
			view = convertView;
		}
		return view;
	}
	/**
	 * Updates the stored item and the remembered icon directly, without notifyDataSetChanged. It
	 * needs a prior tap so that followView is set; a value outside 0 to 3 leaves the icon
	 * unchanged.
	 */
	public void setRelation(int relation){
		if(clickPosition>=0){
			mList.get(clickPosition).setRelation(relation);
		}
		if (relation==0) {
			followView.setImageResource(R.drawable.search_icon_followed);
		}else if(relation==1){
			followView.setImageResource(R.drawable.search_icon_follow_mutual);
		}else if(relation==3||relation==2){
			followView.setImageResource(R.drawable.search_icon_follow);
		}
		
	}
	/**
	 * 更新用户好友关注状态
	 */
	private void follow(final View v,final SocialItem item){
		// The user id is boxed into the request parameter for the follow endpoint.
		LiveFollowParam param = new LiveFollowParam(Integer.valueOf(item.getUserid()));
		HttpHelper.exePostUrl(mContext, "Api/User/PostFollow", param, new HandleServerErrorHandler(mContext, true){
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				final ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
				if (model != null && model.isSuccess()) {
					// Follow transitions: fan (2) or mutual (1) becomes mutual (1), and none (3)
					// becomes following (0). For example, tapping a fan's icon gives relation 1
					// and the mutual icon.
					if(item.getRelation()==2||item.getRelation()==1){
						item.setRelation(1);
					}else{
						item.setRelation(0);
					}
					// Rebinds the rows so this item's icon reflects its new relation.
					notifyDataSetChanged();
					// The dialog is shown only after a successful follow and is given the raw
					// response.
					RecommendFollowDialog.showDialog(mContext,response);
				}

			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				// On failure the relation and icon stay as they were.
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

		});
	}
	/**
	 * 更新用户好友关注状态
	 */
	private void cancelFollow(final View v,final SocialItem item){
		LiveFollowParam param = new LiveFollowParam(Integer.valueOf(item.getUserid()));
		HttpHelper.exePostUrl(mContext, "Api/User/PostCancelFollow", param, new HandleServerErrorHandler(mContext, true){
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				final ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
				if (model != null && model.isSuccess()) {
					// Cancel transitions: mutual (1) becomes fan (2), and anything else, such as
					// following (0), becomes none (3).
					if(item.getRelation()==1){
						item.setRelation(2);
					}else{
						item.setRelation(3);
					}
					notifyDataSetChanged();
				}

			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

		});
	}
	/**
	 * Callback the host provides so a logged-out user's follow tap can start login.
	 */
	public interface onLogin{
		void onLogin();
	}

}
