/*
 * Binds training event items into list rows through CommonBaseAdapter's convert callback, showing
 * cover image, price, title, subtitle and lesson time. Tapping a row opens the item's URL in
 * AdActivity.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.ui.AdActivity;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.TextUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evsavio.appsdk.modle.dubbing.TrainHomeItem;

import java.util.List;

public class TrainEventAdapter extends CommonBaseAdapter<TrainHomeItem.EventBean> {

	/**
	 * Built once in the constructor and reused for every cover load.
	 */
	private final DisplayImageOptions imageOptions_film;
	 
	public TrainEventAdapter(Context context, List<TrainHomeItem.EventBean> mDatas) {
		super(context, mDatas, R.layout.train_event_item_list);
		imageOptions_film = ImageOpiton.getFailLoadBG_Reset();
	}

	@Override
	public void convert(CommonBaseViewHolder helper, final TrainHomeItem.EventBean item, final int position) {
		final View top_line = helper.getView(R.id.top_line);
		final RelativeLayout container = (RelativeLayout) helper.getView(R.id.container);
		ImageView  imgurl = (ImageView) helper.getView(R.id.imgurl);
		TextView price = (TextView)helper.getView(R.id.price);//课程价格
		TextView title = (TextView)helper.getView(R.id.title);//课程名称
		TextView content = (TextView)helper.getView(R.id.content);//描述
		TextView time = (TextView)helper.getView(R.id.time);// 教程课时
		RelativeLayout rl_schedule = (RelativeLayout) helper.getView(R.id.rl_schedule);
		LinearLayout item_state_background = (LinearLayout)helper.getView(R.id.item_state_background);
		// The schedule area, state background and top line are reset to hidden on every bind, so a
		// recycled row carries none of them over. Only the first row then shows the top line.
		rl_schedule.setVisibility(View.GONE);
		item_state_background.setVisibility(View.GONE);
		top_line.setVisibility(View.GONE);
		if (position == 0){
			top_line.setVisibility(View.VISIBLE);
		}
		ImageLoader.getInstance().displayImage(item.getImg_url(), imgurl, imageOptions_film);
		// A zero price shows nothing. Any other price shows as the number followed by 钻, so 30
		// becomes "30钻".
		if (item.getPrice() == 0.00){
			price.setText("");
		} else {
			int newPrice = item.getPrice();
			if (newPrice == item.getPrice()){
				price.setText(newPrice + "钻");
			} else {
				price.setText(item.getPrice() + "钻");
			}
		}

		title.setText(item.getTitle());
		content.setText(item.getSubtitle());
		time.setVisibility(View.VISIBLE);
		time.setText(item.getTime());
		container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Rows whose URL TextUtil.isEmpty reports as empty do nothing on tap. Other rows
				// pass the URL to AdActivity under the key url.
				if (!TextUtil.isEmpty(item.getUrl())){
					Intent intent = new Intent(mContext, AdActivity.class);
					intent.putExtra("url",item.getUrl());
					mContext.startActivity(intent);
				}
			}
		});

	}

}
