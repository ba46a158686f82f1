/*
 * Lists the roles of a video with avatar, nickname with CP value, role name and an optional action
 * button. Role type 1 gets a button that opens the source material; other roles get a cooperate
 * button only when their coo_id is above 0. Clicks are passed to the OnEventListener set through
 * setOnEventListener and ignored when none is set.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DensityUtils;
import com.renlevia.dubbingshow.util.TextSizeUtil;
import com.renlevia.dubbingshow.util.UserHeadSizeUtil;
import com.renlevia.dubbingshow.view.CpNickNameView;
import com.renlevia.dubbingshow.view.UserHeadView;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.modle.VideoDetail;

import java.util.List;

public class VideoDetailListAdapter extends CommonBaseAdapter<VideoDetail.RolesEntity> {

	private OnEventListener onEventListener;

	public void setOnEventListener(OnEventListener onEventListener) {
		this.onEventListener = onEventListener;
	}

	public VideoDetailListAdapter(Context context, List<VideoDetail.RolesEntity> mDatas) {
		super(context, mDatas, R.layout.video_detail_list_item);
	}

	@Override
	public void convert(CommonBaseViewHolder helper, final VideoDetail.RolesEntity item, int position) {

		UserHeadView userHeadView = helper.getView(R.id.userHeadView);
		TextView coor = helper.getView(R.id.coor);
		TextView role_name = helper.getView(R.id.role_name);
		CpNickNameView cpNickNameView = helper.getView(R.id.cpNickNameView);
		View line = helper.getView(R.id.line);

		userHeadView.setUserHead(item.getUser_head(), item.getIs_vip(), item.getVerified(), UserHeadSizeUtil.midSize);

		// Made visible before the check because rows are recycled; only the last row hides its
		// divider.
		line.setVisibility(View.VISIBLE);
		if (position == mDatas.size() - 1) {
			line.setVisibility(View.GONE);
		}

		// The nickname width leaves room for the button; if dp2px scales by a density of 3, a 1080
		// px screen gives 1080 - 540 = 540 px here.
		cpNickNameView.setNickName(item.getUser_name(), TextSizeUtil.midSize, "#4a90e2", "", item.getCp_value(), 0, Config.screen_width - DensityUtils.dp2px(mContext, 180f));


		if (item.getRole_type() == 1) {
			coor.setVisibility(View.VISIBLE);
			coor.setText("原声素材");
			coor.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onEventListener != null) {
						onEventListener.goSource();
					}
				}
			});
		} else {
			if (item.getCoo_id() > 0) {
				coor.setVisibility(View.VISIBLE);
				coor.setText("与TA合作");
				coor.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Tapping cooperate on your own role shows a toast and never reaches the
						// listener.
						if(item.getUser_id() == AppSdk.getInstance().getUserid()){
							Toast.makeText(mContext, "不能与自己合作", Toast.LENGTH_SHORT).show();
						}else{
							if (onEventListener != null) {
								onEventListener.goCoor(item,v);
							}
						}
					}
				});
			} else {
				// Clears the recycled listener and hides the button.
				coor.setOnClickListener(null);
				coor.setVisibility(View.GONE);
				// With no button, the nickname gets more width: on the same screen 1080 - 255 =
				// 825 px.
				cpNickNameView.setNickName(item.getUser_name(), TextSizeUtil.midSize, "#4a90e2", "", item.getCp_value(), 0, Config.screen_width - DensityUtils.dp2px(mContext, 85f));
			}
		}

		role_name.setText(item.getRole());
		userHeadView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onEventListener != null) {
					onEventListener.goUserActivity(item.getUser_id());
				}
			}
		});
	}

	public interface OnEventListener {
		void goSource();

		void goCoor(VideoDetail.RolesEntity item,View coor);

		void goUserActivity(int userid);

	}
}
