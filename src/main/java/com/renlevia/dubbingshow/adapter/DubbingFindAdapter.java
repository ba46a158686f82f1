/*
 * Builds the rows of the dubbing search screen, one channel per ChannelHotTagAndFilmListBean. Each
 * row shows the channel name, its formatted play count and up to three hot films as rounded
 * thumbnails with titles. Tapping the header area opens ChannelActivity for that channel. Tapping
 * a film slot calls toGoDetail, which logs an analytics event and opens ScrollVideoDetailActivity
 * for that film. The click listeners created during convert capture the item and its film list,
 * and read them when tapped.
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
import com.renlevia.dubbingshow.act.global.ScrollVideoDetailActivity;
import com.renlevia.dubbingshow.ui.ChannelActivity;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DensityUtils;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.modle.dubbing.DubbingFindItem;

import java.util.List;

/**
 * Description: 找配音界面标题的适配器
 */
public class DubbingFindAdapter extends CommonBaseAdapter<DubbingFindItem.ChannelHotTagAndFilmListBean> {

    /**
     * Shared ImageLoader options for this adapter, built once.
     */
    private DisplayImageOptions imageOptions_film = ImageOpiton.getFailLoadBG_Reset();

    public DubbingFindAdapter(Context mContext, List<DubbingFindItem.ChannelHotTagAndFilmListBean> mDatas) {
        super(mContext, mDatas, R.layout.dubbing_find_item);
    }

    @Override
    public void convert(CommonBaseViewHolder helper, DubbingFindItem.ChannelHotTagAndFilmListBean item, int position) {
        TextView tv_name = helper.getView(R.id.tv_name);
        TextView count = helper.getView(R.id.count);
        RelativeLayout rl = helper.getView(R.id.rl);
        ImageView img = helper.getView(R.id.img);
        ImageView img1 = helper.getView(R.id.img1);
        ImageView img2 = helper.getView(R.id.img2);
        TextView tv = helper.getView(R.id.tv);
        TextView tv1 = helper.getView(R.id.tv1);
        TextView tv2 = helper.getView(R.id.tv2);
        LinearLayout linear = helper.getView(R.id.linear);
        LinearLayout linear1 = helper.getView(R.id.linear1);
        LinearLayout linear2 = helper.getView(R.id.linear2);
        tv_name.setText(item.getName());
        count.setText(Util.getCountStr(item.getPlayCount())+"播放");
        final List<DubbingFindItem.ChannelHotTagAndFilmListBean.ChannelHotFilmListBean> items = item.getChannelHotFilmList();
        // All three thumbnails take the screen width less 52dp and are 3/16 of that tall. At 1080
        // pixels, with 52dp as 156 pixels, that is (1080-156)*3/16 = 924*3/16 = 173.
        img.getLayoutParams().height = (Config.screen_width-DensityUtils.dp2px(mContext,52))*3/16;
        img1.getLayoutParams().height = (Config.screen_width-DensityUtils.dp2px(mContext,52))*3/16;
        img2.getLayoutParams().height = (Config.screen_width-DensityUtils.dp2px(mContext,52))*3/16;
        // A null or empty film list hides all three slots. Otherwise each slot is filled only if
        // the list reaches its index and the entry there is non-null.
        if(items!=null&&items.size()>0){
            // The size test repeats the outer one, so slot 0 depends only on the first entry being
            // non-null.
            if(items.size()>0&&items.get(0)!=null){
                linear.setVisibility(View.VISIBLE);
                tv.setText(items.get(0).getTitle());
                ImageOpiton.loadRoundImageView(mContext, items.get(0).getImg_url(), img, true, 6);
                linear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toGoDetail(item.getCode(),items,0);
                    }
                });
            }else{
                // INVISIBLE rather than GONE keeps the slot's space in the layout.
                linear.setVisibility(View.INVISIBLE);
            }

            // With exactly two films this slot is filled and slot 2 is made invisible.
            if(1<items.size()&&items.get(1)!=null){
                linear1.setVisibility(View.VISIBLE);
                tv1.setText(items.get(1).getTitle());
                ImageOpiton.loadRoundImageView(mContext, items.get(1).getImg_url(), img1, true, 6);
                linear1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toGoDetail(item.getCode(),items,1);
                    }
                });
            }else{
                linear1.setVisibility(View.INVISIBLE);
            }

            if(2<items.size()&&items.get(2)!=null){
                linear2.setVisibility(View.VISIBLE);
                tv2.setText(items.get(2).getTitle());
                ImageOpiton.loadRoundImageView(mContext, items.get(2).getImg_url(), img2, true, 6);
                linear2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toGoDetail(item.getCode(),items,2);
                    }
                });
            }else{
                linear2.setVisibility(View.INVISIBLE);
            }
        }else{
            // In the empty case, any listeners an earlier bind left on these views are dropped
            // along with hiding the slots.
            linear.setOnClickListener(null);
            linear1.setOnClickListener(null);
            linear2.setOnClickListener(null);
            linear.setVisibility(View.INVISIBLE);
            linear1.setVisibility(View.INVISIBLE);
            linear2.setVisibility(View.INVISIBLE);
        }

        // The header always opens ChannelActivity, with the channel code under ccode and its name
        // under title.
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ChannelActivity.class);
                intent.putExtra("ccode", item.getCode());
                intent.putExtra("title", item.getName());
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Called from a slot's click with the channel code, the captured film list and the slot index
     * 0 to 2; that index was checked against the list when the slot was bound. Each call sends a
     * Find_Video_enter event through MobclickAgent. It then starts the detail screen with the film
     * id, the user id, a fixed type of 4 and the channel code.
     */
    private void toGoDetail(int code,final List<DubbingFindItem.ChannelHotTagAndFilmListBean.ChannelHotFilmListBean> items,int postion) {
        DubbingFindItem.ChannelHotTagAndFilmListBean.ChannelHotFilmListBean itemBen = items.get(postion);
        MobclickAgent.onEvent(mContext, "Find_Video_enter", "标签下热门视频点击数");
        Intent intent = new Intent(mContext, ScrollVideoDetailActivity.class);
        intent.putExtra("filmid", itemBen.getFilmId());
        intent.putExtra("userid", itemBen.getUserId());
        intent.putExtra("type", 4);
        intent.putExtra("channelCode", code);
        mContext.startActivity(intent);
    }

}
