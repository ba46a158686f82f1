/*
 * Fills one row of the shared collect_item_list layout from a purchase record and makes a tap on
 * the row open the screen for what was bought. convert sets the order number, cover image, bought
 * or returned status and the amount with its currency unit. Type 1 rows show a live or replay
 * badge, filled by handleItemPlayStateByType, in place of the remark text. The click handler picks
 * the target activity by the same type field and launches it only when the needed id or link is
 * present.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.dubbing.OneBuyActivity;
import com.renlevia.dubbingshow.act.global.VideoDetailActivity;
import com.renlevia.dubbingshow.act.piaxi.PiaHomeActivity;
import com.renlevia.dubbingshow.ui.AdActivity;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.view.MusicWaveView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evsavio.appsdk.modle.mine.MyBillItem;

import java.util.List;

public class MyBillAdapter extends CommonBaseAdapter<MyBillItem> {
	/**
	 * One set of display options is shared by every row's cover image load, so it is built once
	 * per adapter rather than on each bind.
	 */
	private final DisplayImageOptions imageOptions_film = ImageOpiton
			.getFailLoadBG_Reset();

	public MyBillAdapter(Context context, List<MyBillItem> mDatas) {
		super(context, mDatas, R.layout.collect_item_list);
	}

	@Override
	public void convert(CommonBaseViewHolder helper, final MyBillItem item,int postion) {

		RelativeLayout container1 = (RelativeLayout) helper.getView(R.id.container1);
		ImageView imgurl = (ImageView) helper.getView(R.id.imgurl);
		TextView price = (TextView) helper.getView(R.id.price);
		TextView title = (TextView) helper.getView(R.id.title);
		TextView content = (TextView) helper.getView(R.id.content);
		TextView remark = (TextView) helper.getView(R.id.gold);
		LinearLayout item_state_background = (LinearLayout) helper.getView(R.id.item_state_background);
		MusicWaveView item_state_animation = (MusicWaveView) helper.getView(R.id.item_state_animation);
		TextView item_state_text = (TextView) helper.getView(R.id.item_state_text);
		TextView order_id = (TextView) helper.getView(R.id.order_id);

		order_id.setText("订单编号 "+item.getOrder());
		ImageLoader.getInstance().displayImage(item.getImg_url(), imgurl,imageOptions_film);
		// Status 0 means bought and is shown in red; any other value is shown as returned in grey.
		if (item.getStatus() == 0) {
			price.setText("已购买");
			price.setTextColor(Color.parseColor("#ff6a52"));
		} else {
			price.setText("已退货");
			price.setTextColor(Color.parseColor("#8f8f8f"));
		}
		
		title.setText(item.getTitle());
		// Casting to int and comparing back drops a useless decimal part: an amount of 12.0
		// matches 12 and prints as "12", while 12.5 fails the check and prints unchanged.
		int mGold = (int) item.getGold_count();
		// Type 0 is coins, 1 is yuan and 2 is diamonds; any other value leaves the content text as
		// it was.
		switch (item.getGold_type()) {
		case 0:
			if (mGold == item.getGold_count()) {
				content.setText("金额: " + mGold + "金币");
			} else {
				content.setText("金额: " + item.getGold_count() + "金币");
			}
			break;
		case 1:
			if (mGold == item.getGold_count()) {
				content.setText("金额: " + mGold + "元");
			} else {
				content.setText("金额: " + item.getGold_count() + "元");
			}
			break;
		case 2:
			if (mGold == item.getGold_count()) {
				content.setText("金额: " + mGold + "钻");
			} else {
				content.setText("金额: " + item.getGold_count() + "钻");
			}
			break;
		default:
			break;
		}

		// Both branches set the visibility of the remark and the badge, because row views are
		// reused and would otherwise keep the previous row's layout.
		if(item.getType()==1){
			remark.setVisibility(View.GONE);
			item_state_background.setVisibility(View.VISIBLE);
			
			handleItemPlayStateByType(item.getLive_status(), item_state_text,
					item_state_animation, item_state_background);
		}else{
			item_state_background.setVisibility(View.GONE);
			remark.setVisibility(View.VISIBLE);
			remark.setText(item.getRemark());
		}
		
		// A new listener is set on each bind and replaces the one left by the reused view, so the
		// tap always acts on this row's item.
		container1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(item.getType()==1){
					// An empty id or "0" counts as no target, so the tap does nothing; a
					// non-numeric id would make parseInt throw.
					if(!TextUtil.isEmpty(item.getObject_id())&&!item.getObject_id().equals("0")){
						Intent intent=new Intent(mContext,PiaHomeActivity.class);
						intent.putExtra("liveId", Integer.parseInt(item.getObject_id()));
						mContext.startActivity(intent);
					}
				}else if(item.getType()==3){
					// Type 3 rows open their link URL in AdActivity, and only when the link is not
					// empty.
					if(!TextUtil.isEmpty(item.getLink_url())){
						Intent intent=new Intent(mContext,AdActivity.class);
						intent.putExtra("url", item.getLink_url());
						mContext.startActivity(intent);
					}
				}else if(item.getType()==2){
					if(!TextUtil.isEmpty(item.getObject_id())&&!item.getObject_id().equals("0")){
						Intent intent=new Intent(mContext,VideoDetailActivity.class);
						// The film id is passed on as a string, while the user id is passed as a
						// Long.
						intent.putExtra("filmid", item.getObject_id());
						intent.putExtra("userid", Long.valueOf(item.getObject_user_Id()));
						mContext.startActivity(intent);
					}
				}else if(item.getType()==4){
					if(!TextUtil.isEmpty(item.getObject_id())&&!item.getObject_id().equals("0")){
						Intent intent=new Intent(mContext,OneBuyActivity.class);
						intent.putExtra("id", item.getObject_id());
						mContext.startActivity(intent);
					}
				}
			}
		});

	}

	// 0: live, 1: replay
	private void handleItemPlayStateByType(int id_c, TextView itemText,
			MusicWaveView itemAnim, LinearLayout itemLayout) {
		// Status 0 shows the live background and the wave animation, and 1 shows the replay
		// background and hides the animation. Other values change nothing. The visibility checks
		// skip setVisibility calls when the view already has the wanted state.
		switch (id_c) {
		case 0:
			itemText.setText("直播中");
			itemLayout
					.setBackgroundResource(R.drawable.shape_pia_list_item_live_tag_bg);
			if (itemAnim.getVisibility() != View.VISIBLE) {
				itemAnim.setVisibility(View.VISIBLE);
			}
			break;
		case 1:
			itemText.setText("回放");
			itemLayout
					.setBackgroundResource(R.drawable.shape_pia_list_item_history_tag_bg);
			if (itemAnim.getVisibility() == View.VISIBLE) {
				itemAnim.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}
}
