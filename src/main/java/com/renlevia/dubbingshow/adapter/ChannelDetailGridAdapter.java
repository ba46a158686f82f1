/*
 * Fills one grid cell per channel with its image and name, and forwards a tap anywhere on the cell
 * to the IChannelDetailGridListener passed to the constructor. The channel whose code parses to 0
 * shows the application's current area name instead of its own, when such an area with a non-empty
 * name is set.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.TextUtil;
import com.evsavio.appsdk.modle.channel.ChannelItem;

import java.util.List;

/**
 * 频道网格布局adapter
 *
 */
public class ChannelDetailGridAdapter extends CommonBaseAdapter<ChannelItem>{

	/**
	 * Set once in the constructor; if it is null, taps are ignored.
	 */
	private IChannelDetailGridListener listener;
	
	public ChannelDetailGridAdapter(Context context, List<ChannelItem> mDatas, IChannelDetailGridListener listener) {
		super(context, mDatas, R.layout.adapter_channel_detail_grid_item);
		this.listener = listener;
	}

	@Override
	public void convert(CommonBaseViewHolder helper, final ChannelItem item, int position) {
		ImageView icon = (ImageView) helper.getView(R.id.icon);
		TextView name = (TextView) helper.getView(R.id.name);

		// 获取图片
		ImageOpiton.loadChannelImageView(item.getImg_url(),icon);
		name.setText(item.getName());
		// The code must be a decimal integer string, or parseInt throws NumberFormatException;
		// code "0" with no current area, or one with an empty name, keeps the item's own name.
		if (Integer.parseInt(item.getCode())==0 && DubbingShowApplication.getInstance().currentArea!=null
				&& !TextUtil.isEmpty(DubbingShowApplication.getInstance().currentArea.getName())) {
			name.setText(DubbingShowApplication.getInstance().currentArea.getName());
		}
		
		// The listener goes on the whole cell view, not only the icon or the text.
		helper.getConvertView().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (listener!=null) {
					listener.goToChannel(item);
				}
			}
		});
		
	}

	/**
	 * ChannelDetailGridAdapter 回调
	 *
	 */
	public interface IChannelDetailGridListener{
		void goToChannel(ChannelItem item);
	}

}
