/*
 * Binds channel items into a grid or list of icons with names, through the shared
 * CommonBaseAdapter layout and convert callback. Every row except the last loads its image by URL,
 * with a dark or normal variant chosen by the item, and shows a lock icon when the item is locked.
 * The last position always shows a fixed icon with no lock, whatever item is stored there. setDark
 * and lockAll only store values in fields.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.entity.FeatureItemExtend;
import com.renlevia.dubbingshow.util.ImageOpiton;

import java.util.List;

public class UploadChannelAdapter extends CommonBaseAdapter<FeatureItemExtend>{

    /**
     * Set by setDark, starting at -1; convert does not read it.
     */
    private int notDarkPosition = -1;
    /**
     * Set to true by lockAll and never reset; convert does not read it.
     */
    private boolean lockAll = false;

    public UploadChannelAdapter(Context context, List<FeatureItemExtend> mDatas) {
        super(context, mDatas, R.layout.adapter_uplpoad_channel_item);
    }

    @Override
    public void convert(CommonBaseViewHolder helper, FeatureItemExtend item, int position) {

        ImageView icon = (ImageView) helper.getView(R.id.icon);
        TextView name = (TextView) helper.getView(R.id.name);
        ImageView mask = (ImageView) helper.getView(R.id.mask);
        ImageView lock = (ImageView) helper.getView(R.id.lock);
        // The last position gets a fixed icon and hides lock. Other rows load a dark or
        // normal image by isDark and show lock by isLocked.
        if (position == mDatas.size() - 1){
            icon.setImageResource(R.drawable.home_icon_gengduo);
            lock.setVisibility(View.GONE);
        }else{
            if (item.isDark()) {
                ImageOpiton.loadChannelImageViewDark(item.getImg_url(), icon);
            } else {
                ImageOpiton.loadChannelImageView(item.getImg_url(), icon);
            }
            if (item.isLocked()) {
                lock.setVisibility(View.VISIBLE);
            } else {
                lock.setVisibility(View.GONE);
            }
        }
        // The title is set on every row, including the last one with the fixed icon.
        name.setText(item.getTitle());
    }

    /**
     * Only stores the position; no refresh is triggered.
     */
    public void setDark(int position){
        notDarkPosition = position;
    }

    public void lockAll(){
        lockAll = true;
    }
}
