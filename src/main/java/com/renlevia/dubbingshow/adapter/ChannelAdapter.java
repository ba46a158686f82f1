/*
 * Binds channel items to rows that hold an icon and a name, using the row layout given to
 * CommonBaseAdapter. The channel with code 0 is labelled from the application's current area when
 * that area has type 1, and otherwise with a fixed prompt.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.evsavio.appsdk.modle.channel.ChannelItem;

import java.util.List;

public class ChannelAdapter extends CommonBaseAdapter<ChannelItem> {

    public ChannelAdapter(Context context, List<ChannelItem> data) {
        super(context, data, R.layout.adapter_channel_item);

    }

    /**
     * Swaps the inherited data list without redrawing, so the caller must trigger a refresh.
     */
    public void setList(List<ChannelItem> list) {
        this.mDatas = list;
    }

    @Override
    public void convert(CommonBaseViewHolder helper, ChannelItem item, int position) {
        ImageView iv = helper.getView(R.id.icon);
        TextView tv = helper.getView(R.id.name);

        ImageOpiton.loadChannelImageView(item.getImg_url(), iv);

        String title = "";
        // The code must be a decimal integer string or parseInt throws NumberFormatException; for
        // example, code "0" with a type 1 area named X gives X followed by the channel name.
        int value = Integer.parseInt(item.getCode());
        if (value == 0) {
            if (DubbingShowApplication.getInstance().currentArea != null && DubbingShowApplication.getInstance().currentArea.getType() == 1) {
                title = DubbingShowApplication.getInstance().currentArea.getName() + item.getName();
            } else {
                title = "设置方言";
            }
        } else {
            title = item.getName();
        }

        tv.setText(title);

    }
}
