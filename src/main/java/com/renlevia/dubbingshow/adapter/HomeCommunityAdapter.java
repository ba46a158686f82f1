/*
 * Binds recommended communities to rows with an avatar, intro, member count and a join button.
 * Tapping the row opens the community's space screen and tapping join opens the apply screen, both
 * passing the item's user_id as societyid; joining first needs a logged-in user and otherwise asks
 * the hosting activity to log in. The second counter depends on whether the host is
 * SearchSocietyActivity.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.home.HomeActivity;
import com.renlevia.dubbingshow.act.society.SocietyApplyActivity;
import com.renlevia.dubbingshow.act.society.SocietySpaceActivity;
import com.renlevia.dubbingshow.act.topic.SearchSocietyActivity;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.UserHeadSizeUtil;
import com.renlevia.dubbingshow.view.UserHeadView;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.modle.dubbing.CommunityRecommendItem;

import java.util.List;

public class HomeCommunityAdapter extends
		CommonBaseAdapter<CommunityRecommendItem> {

	public HomeCommunityAdapter(Context context,
			List<CommunityRecommendItem> mDatas) {
		super(context, mDatas, R.layout.item_home_community);
	}

	@Override
	public void convert(CommonBaseViewHolder helper,
			final CommunityRecommendItem item, int position) {
		TextView username = (TextView) helper.getView(R.id.username);
		TextView content = (TextView) helper.getView(R.id.content);
		TextView member_film_count = (TextView) helper
				.getView(R.id.member_film_count);
		final UserHeadView userHeadView = (UserHeadView) helper
				.getView(R.id.userHeadView);
		final TextView join = (TextView) helper.getView(R.id.join);
		View view = helper.getView(R.id.view);
		View view1 = helper.getView(R.id.view1);
		// Visibility is reset on each bind because rows are recycled and an earlier bind may have
		// hidden these views.
		view1.setVisibility(View.VISIBLE);
		join.setVisibility(View.VISIBLE);
		// The top separator shows only on the first row and the bottom one is hidden on the last,
		// so in a three-item list view shows on row 0 and view1 is hidden on row 2.
		if(position == 0){
			view.setVisibility(View.VISIBLE);
		}else{
			view.setVisibility(View.GONE);
		}
		if(position == mDatas.size()-1){
			view1.setVisibility(View.GONE);
		}
		username.setText(item.getUser_name());
		if (!TextUtil.isEmpty(item.getContent())) {
			content.setText(item.getContent());
		} else {
			// Fallback intro when the community has no content text.
			content.setText("该社团暂无简介~");
		}

		// The second argument, filled from is_vip in FilmCommonAdapter, is fixed at 0 here.
		userHeadView.setUserHead(item.getUser_head(), 0, item.getVerified(),
				UserHeadSizeUtil.smallSzie2);

		// Search results show the film count; other hosts show the score instead.
		if(mContext instanceof SearchSocietyActivity){
			member_film_count.setText("成员："+item.getMemberCount()+"     作品："+item.getFilmCount());
		}else{
			member_film_count.setText("成员："+item.getMemberCount()+"     活跃度："+item.getScore());
		}

		// Role 1 or 2 hides the join button; any other role keeps it visible.
		if (item.getRole() == 1 || item.getRole() == 2) {
			join.setVisibility(View.GONE);
		}

		join.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A missing user or a user id of 0 counts as logged out; HomeActivity and
				// SearchSocietyActivity each get their own login call, and any other host just
				// drops the tap.
				if (AppSdk.getInstance().getUser() == null
						|| AppSdk.getInstance().getUserid() == 0) {
					if (mContext instanceof HomeActivity) {
						((HomeActivity) mContext).goLogin(0);
					} else if (mContext instanceof SearchSocietyActivity) {
						((SearchSocietyActivity) mContext).login();
					}

					return;
				}

				// 申请加入
				Intent intent = new Intent(mContext, SocietyApplyActivity.class);
				// The community is identified by the item's user_id.
				intent.putExtra("societyid", item.getUser_id());
				mContext.startActivity(intent);
			}
		});

		// Tapping the row outside the join button opens the community's space screen.
		helper.getConvertView().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						SocietySpaceActivity.class);
				intent.putExtra("societyid", item.getUser_id());
				mContext.startActivity(intent);
			}
		});
	}

}
