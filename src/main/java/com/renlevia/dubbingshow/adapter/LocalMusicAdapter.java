/*
 * Binds local audio files to rows showing title, artist and an add/remove button, and reports
 * button taps to the listener given at construction. Which divider a row shows depends on its
 * position. The button icon follows item.isDelete() and shows the added icon when it is true.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.entity.Mp3Info;

import java.util.List;

/**
 * 本地音乐列表
 */

public class LocalMusicAdapter extends CommonBaseAdapter<Mp3Info> {

    private OnEventListener onEventListener;
    public interface OnEventListener{
        void addOrDeleteItem(Mp3Info item);
    }

    public LocalMusicAdapter(Context context, List<Mp3Info> dataList,OnEventListener onEventListener) {
        super(context, dataList, R.layout.list_item_local_music);
        this.onEventListener=onEventListener;
    }

    @Override
    public void convert(CommonBaseViewHolder helper, final Mp3Info item, int position) {
            ImageView addMusic = helper.getView(R.id.add_music);
            TextView title = helper.getView(R.id.title);
            TextView autor = helper.getView(R.id.autor);
            View view1 = helper.getView(R.id.view1);
            View view2 = helper.getView(R.id.view2);
            // Only the last position of mDatas shows view2 and hides view1; for example, with 5
            // items only position 4 does, and every other row shows view1.
            if (position==mDatas.size()-1){
                view2.setVisibility(View.VISIBLE);
                view1.setVisibility(View.GONE);
            }else{
                view2.setVisibility(View.GONE);
                view1.setVisibility(View.VISIBLE);
            }
            if (item.isDelete()){
                addMusic.setImageResource(R.drawable.live_music_added);
            }else{
                addMusic.setImageResource(R.drawable.live_music_add);
            }
            // Adds ".mp3" only when the title has no ".mp3" anywhere in it: "song" becomes
            // "song.mp3", while "a.mp3 mix" stays as it is.
            if (item.getTitle().contains(".mp3")){
            title.setText(item.getTitle());
            }else{
                title.setText(item.getTitle()+".mp3");
            }
            autor.setText(item.getArtist());
        // A new handler on each bind makes the tap report the item now shown in this row.
        addMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onEventListener!=null){
                    onEventListener.addOrDeleteItem(item);
                }
            }
        });
    }
}
