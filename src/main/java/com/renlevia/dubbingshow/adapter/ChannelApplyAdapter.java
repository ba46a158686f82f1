/*
 * Binds each channel application entry to a row that shows its image, its name, the time since it
 * was last supported, and a vote count with a progress bar. A support button looks different
 * depending on the item's vote flag. A tap on that button reaches the IChannelApplyListener given
 * through setListener only when the item is not yet supported.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.util.DateDistance;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.evsavio.appsdk.modle.channel.ChannelItem;

import java.util.List;

public class ChannelApplyAdapter extends CommonBaseAdapter<ChannelItem>{

	/**
	 * Optional callback; while it is null, taps on the support button do nothing.
	 */
	private IChannelApplyListener listener;
	
	public void setListener(IChannelApplyListener listener) {
		this.listener = listener;
	}

	public ChannelApplyAdapter(Context context, List<ChannelItem> mDatas) {
		super(context, mDatas, R.layout.adapter_channel_apply_item);
	}
	

	@Override
	public void convert(CommonBaseViewHolder helper, final ChannelItem item, int position) {
		final ImageView icon = (ImageView) helper.getView(R.id.icon);
		TextView name = (TextView) helper.getView(R.id.name);
		final ProgressBar progressBar = (ProgressBar) helper.getView(R.id.progress_bar);
		TextView count_tv = (TextView) helper.getView(R.id.count_tv);
		TextView btn_support = (TextView) helper.getView(R.id.btn_support);
		
		//上次支持时间
		TextView time = (TextView) helper.getView(R.id.time);
		// The label is followed by a relative time string that DateDistance builds from the item's
		// time value.
		time.setText("上一次支持："+DateDistance.getSimpleDistanceTime(mContext, item.getTime()));

		// 获取图片
		ImageOpiton.loadChannelImageView(item.getImg_url(),icon);
		name.setText(item.getName());
		int totalVote = item.getTotal_vote();
		int curVote = item.getCur_vote();
		// The bar's max is the total and its progress is the current count, so 3 of 10 votes reads
		// "3/10" and fills three tenths of the bar.
		count_tv.setText(curVote+"/"+totalVote);
		progressBar.setMax(totalVote);
		progressBar.setProgress(curVote);
		
		// Final so the click listener can capture it; only an is_vote of exactly 1 counts as
		// supported, and any other value counts as not supported.
		final boolean isVote;
		if (item.getIs_vote()==1) {
			isVote = true;
		} else {
			isVote = false;
		}
		// Supported items get the red like icon and "已支持", the others get the gray icon and
		// "支持一下".
		if (isVote) {
			btn_support.setCompoundDrawablesWithIntrinsicBounds(R.drawable.channel_icon_like_red, 0, 0, 0);
			btn_support.setText("已支持");
		} else {
			btn_support.setCompoundDrawablesWithIntrinsicBounds(R.drawable.channel_icon_like_gray, 0, 0, 0);
			btn_support.setText("支持一下");
		}
		// A new listener is set on each bind, capturing this row's item and its vote state.
		btn_support.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// For rows already supported the tap is ignored, so the callback only ever
				// receives unsupported channels.
				if (!isVote) {
					if (listener!=null) {
						Integer.parseInt(item.getCode());
						listener.supportChannel(item);
					}
				}
			}
		});
		
	}

	public interface IChannelApplyListener{
		void supportChannel(ChannelItem item);
	}
}
