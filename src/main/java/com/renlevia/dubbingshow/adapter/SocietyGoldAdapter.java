/*
 * Binds each AccountsBean of a society's gold record into view_item_society_gold_new. A row shows
 * an avatar, the content, an optional remark and relative date, a signed and colored amount, a
 * currency icon, and a top divider on the first row only. Tapping the avatar opens either a
 * society's space or a user's page, chosen by the item's union_type.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.mine.UserActivity;
import com.renlevia.dubbingshow.act.society.SocietySpaceActivity;
import com.renlevia.dubbingshow.util.DateDistance;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.UserHeadSizeUtil;
import com.renlevia.dubbingshow.view.UserHeadView;
import com.evsavio.appsdk.modle.society.SocietyGoldItem;

import java.util.List;

/**
 * 
 * 工会的金币收入和工会余额明细
 */
public class SocietyGoldAdapter extends CommonBaseAdapter<SocietyGoldItem.AccountsBean> {

	public SocietyGoldAdapter(Context context, List<SocietyGoldItem.AccountsBean> mDatas) {
		super(context, mDatas, R.layout.view_item_society_gold_new);
	}

	@Override
	public void convert(CommonBaseViewHolder helper, final SocietyGoldItem.AccountsBean item, int position) {

		UserHeadView userHeadView = helper.getView(R.id.userHeadView);
		View topline = helper.getView(R.id.topline);
		TextView remark = helper.getView(R.id.remark);
		TextView content = helper.getView(R.id.content);
		TextView date = helper.getView(R.id.date);
		TextView gold = helper.getView(R.id.gold);
		ImageView icon = helper.getView(R.id.icon);

		userHeadView.setUserHead(item.getUser_head(), item.getIs_vip(), item.getVerified(), UserHeadSizeUtil.midSize);

		content.setText(item.getContent());

		// The remark and date views are hidden when their value is empty, and the remark is shown
		// with a fixed prefix.
		if (TextUtil.isEmpty(item.getRemark())) {
			remark.setVisibility(View.GONE);
		} else {
			remark.setVisibility(View.VISIBLE);
			remark.setText("备注：" + item.getRemark());
		}

		if (TextUtil.isEmpty(item.getDate())) {
			date.setVisibility(View.GONE);
		} else {
			date.setVisibility(View.VISIBLE);
			// The raw date is turned into relative-time text by DateDistance.
			date.setText(DateDistance.getSimpleDistanceTime(mContext, item.getDate()));
		}

		// The count is turned into a string and a trailing ".0" is cut off, so 12.0 shows as 12
		// while 12.5 stays 12.5.
		String countString = item.getGold_count() + "";
		if (countString.endsWith(".0")) {// .0字眼应该是不要显示的
			countString = countString.substring(0, countString.length() - 2);
		}
		// Change type 3 is shown with a plus sign in green. Every other type prints the number
		// unchanged in grey, so any minus sign comes from the value itself.
		if (item.getChange_type() == 3) {
			gold.setText("+" + countString);
			gold.setTextColor(Color.parseColor("#64B40D"));
		} else {
			gold.setText(countString);
			gold.setTextColor(Color.parseColor("#636363"));
		}

		// Gold type 2 uses the caifu_icon_zuanshi_small drawable; every other value uses
		// caifu_icon_jinb_small.
		if (item.getGold_type() == 2) {
			icon.setImageResource(R.drawable.caifu_icon_zuanshi_small);
		} else {
			icon.setImageResource(R.drawable.caifu_icon_jinb_small);
		}

		userHeadView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// With union type 1 the user id is treated as a society id and passed, with
				// verified, name and head, to SocietySpaceActivity. Otherwise UserActivity
				// receives it as the string extra uid.
				if (item.getUnion_type() == 1) {
					Intent intent1 = new Intent(mContext, SocietySpaceActivity.class);
					intent1.putExtra("societyid", item.getUser_id());
					intent1.putExtra("verified", item.getVerified());
					intent1.putExtra("username", item.getUser_name());
					intent1.putExtra("userhead", item.getUser_head());
					mContext.startActivity(intent1);
				} else {
					Intent intent = new Intent(mContext, UserActivity.class);
					intent.putExtra("uid", String.valueOf(item.getUser_id()));
					mContext.startActivity(intent);
				}
			}
		});

		// Only position 0 shows the top line; every other position hides it.
		if (position == 0) {
			topline.setVisibility(View.VISIBLE);
		} else {
			topline.setVisibility(View.GONE);
		}
	}
}
