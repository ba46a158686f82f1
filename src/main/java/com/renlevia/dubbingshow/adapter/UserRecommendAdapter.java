/*
 * Fills each row of a recommendation list with avatar, name, an optional live badge and a
 * follow-state icon. Follow taps go to an IUserRecommendListener set through setListener: isLogin
 * is asked first and followClick runs only if it returns true, and without a listener the icon
 * does nothing. Tapping the row opens a personal space or a society space, chosen by the item's
 * union type, and analytics events are sent only for the personal case.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.mine.UserActivity;
import com.renlevia.dubbingshow.act.piaxi.PiaHomeActivity;
import com.renlevia.dubbingshow.act.society.SocietySpaceActivity;
import com.renlevia.dubbingshow.util.UserHeadSizeUtil;
import com.renlevia.dubbingshow.view.ConfigValueUtil;
import com.renlevia.dubbingshow.view.UserHeadView;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.modle.search.UserRecommendDetail;

import java.util.List;
import java.util.Properties;

public class UserRecommendAdapter extends CommonBaseAdapter<UserRecommendDetail> {

	/**
	 * May be null; the follow click checks for that before use.
	 */
	private IUserRecommendListener listener;

	public void setListener(IUserRecommendListener listener) {
		this.listener = listener;
	}

	public UserRecommendAdapter(Context context, List<UserRecommendDetail> list) {
		super(context, list, R.layout.recommend_friend_item);
	}

	@Override
	public void convert(CommonBaseViewHolder helper, final UserRecommendDetail item, int position) {
		final ImageView status_icon = helper.getView(R.id.status_icon);
		TextView username = helper.getView(R.id.username);
		ImageView live_icon=helper.getView(R.id.live_icon);
		UserHeadView userhead = helper.getView(R.id.userHeadView);
		LinearLayout all = helper.getView(R.id.all);
		
		username.setText(item.getUser_name());
		userhead.setUserHead(item.getUser_head(), item.getIs_vip(), item.getVerified(), UserHeadSizeUtil.smallSzie1);
		
		// Reset to hidden on every bind because rows are recycled; it is shown again only for a
		// live id above 0 while ConfigValueUtil.isShowLive is on.
		live_icon.setVisibility(View.GONE);
		if(item.getLive_id()>0 &&ConfigValueUtil.isShowLive)
		{
			live_icon.setVisibility(View.VISIBLE);
			live_icon.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(mContext,PiaHomeActivity.class);
					intent.putExtra("liveId", item.getLive_id());
					mContext.startActivity(intent);
				}
				
			});
		}
		
		// Hides the follow icon on the signed-in user's own entry; when no user is signed in, the
		// icon is always shown.
		if(AppSdk.getInstance().getUser()!=null&&item.getUser_id() ==AppSdk.getInstance().getUser().getUserid()){
			status_icon.setVisibility(View.GONE);
		}else{
			// Relation 0 gets the followed icon, 1 the mutual icon, and 2 or 3 the follow icon;
			// any other value leaves whatever image the recycled view already had.
			status_icon.setVisibility(View.VISIBLE);
			// 1表示互相 闭环   2表示未关注   3表示添加关注
			if (item.getRelation() == 0) {
				status_icon.setImageResource(R.drawable.search_icon_followed);
			} else if (item.getRelation() == 1) {
				status_icon.setImageResource(R.drawable.search_icon_follow_mutual);
			} else if (item.getRelation() == 3 ||item.getRelation() == 2) {
				status_icon.setImageResource(R.drawable.search_icon_follow);
			}
			status_icon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 判断是否登录 登录之后才能关注联系人
					if (listener!=null&&listener.isLogin()) {
						// Hands over the icon view so the listener can change it after a follow
						// call.
						listener.followClick(status_icon, item);
					}
				}
			});
		}
		
		all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jumpToUserInfo(item.getUnion_type(),item.getUser_id(),item.getUser_name(),item.getUser_head(),item.getVerified());
			}
		});
	}

	/**
	 * 跳转到个人空间或社团空间
	 */
	private void jumpToUserInfo(int userType,int userId,String username,String userhead,int verified) {
		// Union type 1 opens the society space with the id as an int plus name, avatar and
		// verified flag; any other type opens the personal space with the id as a string under
		// "uid".
		if (userType != 1) {
			MobclickAgent.onEvent(mContext, "detail", "个人空间");
			Properties prop = new Properties();
			prop.setProperty("name", "个人空间");
			StatService.trackCustomKVEvent(mContext, "detail_space", prop);
			Intent intent = new Intent(mContext, UserActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("uid", String.valueOf(userId));
			intent.putExtras(bundle);
			mContext.startActivity(intent);
		} else {
			Intent intent = new Intent(mContext, SocietySpaceActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("societyid", userId);
			bundle.putInt("verified", verified);
			bundle.putString("username", username);
			bundle.putString("userhead", userhead);
			intent.putExtras(bundle);
			mContext.startActivity(intent);
		}
	}

	/**
	 * Set by the host screen through setListener; it decides login and runs the follow action.
	 */
	public interface IUserRecommendListener {
		
		/**
		 * 是否登录
		 */
		public boolean isLogin();
		
		/**
		 * 关注
		 */
		public void followClick(ImageView status_icon, UserRecommendDetail item);
	}
}
