/*
 * Lists users who are muted or kicked from a live room, showing each user's avatar, name and
 * status. The row's remove button passes that user's id to an `ILiveBlackListListener`, which must
 * be set with `setListener`. The adapter itself never changes the list.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.evsavio.appsdk.modle.piaxi.LiveBlackUserData;

import java.util.List;

public class LiveBlackListAdapter extends CommonBaseAdapter<LiveBlackUserData> {
    private ILiveBlackListListener listener;

    public void setListener(ILiveBlackListListener listener) {
        this.listener = listener;
    }

    public LiveBlackListAdapter(Context context, List list) {
        super(context, list, R.layout.adapter_live_black_user_list_item);
    }

    @Override
    public void convert(CommonBaseViewHolder helper, final LiveBlackUserData item, int position) {
        final ImageView user_head = helper.getView(R.id.user_head);
        TextView user_name = helper.getView(R.id.user_name);
        TextView btn_remove = helper.getView(R.id.btn_remove);
        TextView content = helper.getView(R.id.content);
        ImageOpiton.loadRoundImageView(item.getUser_head(), user_head);
        user_name.setText(item.getUser_name());
        // `is_gag` value 2 shows the kicked-out text; every other value, 0 included, shows the
        // muted text.
        if (item.getIs_gag() == 2) {
            content.setText("已踢出房间");
        } else {
            content.setText("已禁言");
        }

        btn_remove.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // With no listener set, taps on remove do nothing.
                if (listener != null) {
                    listener.remove(item.getUser_id());
                }
            }
        });
    }

    /**
     * Receives the `user_id` of the row whose remove button was tapped.
     */
    public interface ILiveBlackListListener {
        void remove(int user_id);
    }
}
