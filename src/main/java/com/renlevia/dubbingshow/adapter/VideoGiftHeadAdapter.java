/*
 * Shows gift-ranking entries as a row of small avatars in a RecyclerView, and each avatar tap
 * sends its GiftRank item to the OnEventListener given to the constructor.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.view.View;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.view.UserHeadView;
import com.evsavio.appsdk.modle.VideoDetail;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class VideoGiftHeadAdapter extends CommonAdapter<VideoDetail.GiftRank> {

    /**
     * Set only through the constructor and may be null.
     */
    private OnEventListener onEventListener;

    public VideoGiftHeadAdapter(Context context, List<VideoDetail.GiftRank> mDatas,OnEventListener onEventListener) {
        super(context, R.layout.image_scroll_video_gift_head, mDatas);
        this.onEventListener=onEventListener;
    }

    @Override
    protected void convert(ViewHolder holder, final VideoDetail.GiftRank item, int position) {
        UserHeadView userHead= (UserHeadView) holder.getView(R.id.user_head);
        // Each avatar gets the item's image, VIP and verified state at a fixed size of 22.
        userHead.setUserHead(item.getUser_head(),item.getIs_vip(),item.getVerified(),22);
        userHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, avatar taps are ignored.
                if(onEventListener!=null){
                    onEventListener.onClickHead(item);
                }
            }
        });
    }

    public interface OnEventListener{
        void onClickHead(VideoDetail.GiftRank item);
    }
}
