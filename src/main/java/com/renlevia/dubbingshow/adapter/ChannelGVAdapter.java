/*
 * Shows each channel as a titled grid cell with a check icon, marking as chosen the cell whose
 * numeric code equals the type set through setChannelType.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.evsavio.appsdk.modle.channel.ChannelItem;

import java.util.List;

public class ChannelGVAdapter extends CommonBaseAdapter<ChannelItem>{

	/**
	 * Stays -1 until setChannelType is called, so no cell is marked unless a code parses to -1.
	 */
	private int channelType = -1;
	
	public ChannelGVAdapter(Context context, List<ChannelItem> mDatas) {
		super(context, mDatas, R.layout.adapter_cooper_gv_channel_item);
	}
	
	public void setChannelType(int channelType) {
		this.channelType = channelType;
	}

	@Override
	public void convert(CommonBaseViewHolder helper, ChannelItem item, int position) {
		ImageView btnCheck = (ImageView) helper.getView(R.id.btn_check);
		TextView title = (TextView) helper.getView(R.id.channel_title);
		title.setText(item.getName());
		// With channelType 3, the item with code "3" gets the choice icon and every other item
		// gets the unchosen icon.
		if (channelType == Integer.parseInt(item.getCode())) {
			btnCheck.setImageResource(R.drawable.jokes_icon_choice);
		}else{
			btnCheck.setImageResource(R.drawable.jokes_icon_nochoice);
		}
	}

}
