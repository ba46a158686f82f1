/*
 * Binds each online music item to a row that shows its title. Tapping the row's container passes
 * the item's id to the listener given to the constructor, and a null listener makes taps do
 * nothing.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.evsavio.appsdk.modle.piaxi.live.LiveInternetMusicItem;

import java.util.List;

public class InternetMusicAdapter extends CommonBaseAdapter<LiveInternetMusicItem> {

    private OnEventListener onEventListener;

    public interface OnEventListener {
        void onClickItem(int musicId);
    }
    public InternetMusicAdapter(Context context, List<LiveInternetMusicItem> dataList,OnEventListener onEventListener) {
        super(context, dataList, R.layout.list_item_internet_music);
        this.onEventListener=onEventListener;
    }

    @Override
    public void convert(CommonBaseViewHolder helper, final LiveInternetMusicItem item, int position) {
        TextView title = helper.getView(R.id.title);
        RelativeLayout all = helper.getView(R.id.all);
        title.setText(item.getTitle());
        // A new handler is set on every bind, so a recycled row reports the id of the item it
        // shows now, not the one it was built for.
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onEventListener!=null){
                    onEventListener.onClickItem(item.getId());
                }
            }
        });
    }
}
