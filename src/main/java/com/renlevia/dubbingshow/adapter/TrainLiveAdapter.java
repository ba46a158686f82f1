/*
 * Shows live-class entries, one LiveBean per row, in the train_live_item_list layout. convert
 * fills a row: it draws the top divider only above the first row, then the image, price label,
 * title and subtitle. It then switches on the item's type to choose between a status badge, a
 * start time and a progress block. handleItemPlayStateByType styles the badge for types 0 and 3. A
 * click on the row opens PiaHomeActivity for types 0 and 3, and AdActivity with the item URL for
 * the other types.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.piaxi.PiaHomeActivity;
import com.renlevia.dubbingshow.ui.AdActivity;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.view.MusicWaveView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evsavio.appsdk.modle.dubbing.TrainHomeItem;

import java.util.List;

public class TrainLiveAdapter extends CommonBaseAdapter<TrainHomeItem.LiveBean> {
    /**
     * These image options are created once in the constructor and used for every row's image.
     */
    private final DisplayImageOptions imageOptions_film;


    public TrainLiveAdapter(Context context, List<TrainHomeItem.LiveBean> list) {
        super(context, list, R.layout.train_live_item_list);
        imageOptions_film = ImageOpiton.getFailLoadBG_Reset();
    }

    @Override
    public void convert(CommonBaseViewHolder helper, final TrainHomeItem.LiveBean item, final int position) {
        View top_line = helper.getView(R.id.top_line);
        RelativeLayout container1 = helper.getView(R.id.container1);
        ImageView imgurl = helper.getView(R.id.imgurl);
        TextView price = helper.getView(R.id.price);
        TextView title = helper.getView(R.id.title);
        TextView content = helper.getView(R.id.content);
        TextView time = helper.getView(R.id.time);
        RelativeLayout rl_schedule = helper.getView(R.id.rl_schedule);
        TextView overplus_time = helper.getView(R.id.overplus_time);
        TextView schedule = helper.getView(R.id.schedule);
        ProgressBar pb_progressbar = helper.getView(R.id.pb_progressbar);

        LinearLayout item_state_background = helper.getView(R.id.item_state_background);
        MusicWaveView item_state_animation = helper.getView(R.id.item_state_animation);
        TextView item_state_text = helper.getView(R.id.item_state_text);

        // The divider is set on every bind, GONE first and then VISIBLE for position 0, so no
        // earlier state carries over if the views are reused.
        top_line.setVisibility(View.GONE);
        if (position == 0) {
            top_line.setVisibility(View.VISIBLE);
        }

        ImageLoader.getInstance().displayImage(item.getImg_url(), imgurl, imageOptions_film);

        // A price appears only when it is nonzero and the type is not 2; otherwise the label is
        // cleared. The suffix depends on gold_type: price 30 with gold_type 2 shows "30钻", and any
        // other gold_type shows "30金币".
        if (item.getPrice() != 0 && item.getType() != 2) {
            int newPrice = item.getPrice();
            if (newPrice == item.getPrice()) {
                if (item.getGold_type() == 2) {
                    price.setText(newPrice + "钻");
                } else {
                    price.setText(newPrice + "金币");
                }
            } else {
                if (item.getGold_type() == 2) {
                    price.setText(item.getPrice() + "钻");
                } else {
                    price.setText(item.getPrice() + "金币");
                }
            }
        } else {
            price.setText("");
        }

        title.setText(item.getTitle());
        content.setText(item.getSubtitle());

        // Types 0 and 3 show the status badge. Type 1 shows the start time. Type 2 shows the
        // remaining time and progress. Any other type changes none of these three views'
        // visibility.
        switch (item.getType()) {
            case 0:
                time.setVisibility(View.GONE);
                rl_schedule.setVisibility(View.GONE);
                item_state_background.setVisibility(View.VISIBLE);
                handleItemPlayStateByType(item.getType(), item_state_text, item_state_animation, item_state_background);
                break;
            case 1:
                time.setVisibility(View.VISIBLE);
                rl_schedule.setVisibility(View.GONE);
                item_state_background.setVisibility(View.GONE);
                time.setText(item.getStart_time());
                break;
            case 2:
                time.setVisibility(View.GONE);
                rl_schedule.setVisibility(View.VISIBLE);
                item_state_background.setVisibility(View.GONE);
                overplus_time.setText(item.getRemain_time());
                // The speed is converted with Integer.valueOf for the bar, and the raw speed is
                // shown in the label. For example, speed 45 sets progress 45 and shows "进度 45%".
                pb_progressbar.setProgress(Integer.valueOf(item.getSpeed()));
                schedule.setText("进度 " + item.getSpeed() + "%");
                break;
            case 3:
                time.setVisibility(View.GONE);
                rl_schedule.setVisibility(View.GONE);
                item_state_background.setVisibility(View.VISIBLE);
                handleItemPlayStateByType(item.getType(), item_state_text, item_state_animation, item_state_background);
                break;
        }

        // The listener captures the item bound at this call. Types 0 and 3 navigate only when
        // live_id is nonzero, and the other types only when the URL is non-empty; otherwise the
        // click does nothing.
        container1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getType() == 0 || item.getType() == 3) {
                    if (item.getLive_id() != 0) {
                        Intent intent = new Intent(mContext, PiaHomeActivity.class);
                        intent.putExtra("liveId", item.getLive_id());
                        mContext.startActivity(intent);
                    }
                } else {
                    if (!TextUtil.isEmpty(item.getUrl())) {
                        Intent intent = new Intent(mContext, AdActivity.class);
                        intent.putExtra("url", item.getUrl());
                        mContext.startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Type 0 gets the live text and background with the wave animation shown. Type 3 gets the
     * replay text and the history background with the animation hidden. Any other id leaves the
     * badge untouched, but convert calls this only for 0 and 3. The visibility checks skip setting
     * a value the view already has.
     */
    private void handleItemPlayStateByType(int id, TextView itemText, MusicWaveView itemAnim, LinearLayout itemLayout) {
        switch (id) {
            case 0: {
                itemText.setText("直播中");
                itemLayout.setBackgroundResource(R.drawable.shape_pia_list_item_live_tag_bg);
                if (itemAnim.getVisibility() != View.VISIBLE) {
                    itemAnim.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 3: {
                itemText.setText("回放");
                itemLayout.setBackgroundResource(R.drawable.shape_pia_list_item_history_tag_bg);
                if (itemAnim.getVisibility() == View.VISIBLE) {
                    itemAnim.setVisibility(View.GONE);
                }
                break;
            }
        }
    }
}
