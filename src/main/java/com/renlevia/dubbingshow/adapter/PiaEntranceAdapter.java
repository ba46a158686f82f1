/*
 * Binds PiaEntranceItem.ListBean entries into pia_entrance_item_view rows through
 * CommonBaseAdapter's convert callback. For each row it sizes the cover to the screen width in a
 * 16:9 ratio, loads the cover and user head, and shows the verified badge. It then shows a live or
 * replay label with matching icons, the viewer count, and the title only when the title is
 * non-empty. A tap opens the live room when the status is 0 and the share URL page otherwise. One
 * timestamp field throttles taps across all rows.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.piaxi.PiaHomeActivity;
import com.renlevia.dubbingshow.ui.AdActivity;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evsavio.appsdk.modle.piaxi.PiaEntranceItem;

import java.util.List;

public class PiaEntranceAdapter extends CommonBaseAdapter<PiaEntranceItem.ListBean> {

    /**
     * Time in ms of the last accepted tap; one value shared by every row, so a tap on any row
     * blocks taps on all rows for a second.
     */
    private long mExitTime = 0;
    private final DisplayImageOptions imageOptions_head = ImageOpiton.getFailLoadBG_Reset();
    /**
     * Points to the same options object as the head images; there is no separate configuration.
     */
    private final DisplayImageOptions imageOptions_film = imageOptions_head;
    private int videoWidth;

    public PiaEntranceAdapter(Context context, List<PiaEntranceItem.ListBean> mDatas) {
        super(context, mDatas, R.layout.pia_entrance_item_view);
        // The screen width is read once at construction, so Config.screen_width must already be
        // set by then.
        videoWidth = Config.screen_width;
    }

    @Override
    public void convert(CommonBaseViewHolder helper, final PiaEntranceItem.ListBean item, int position) {
        View view = helper.getView(R.id.view);
        final ImageView bgImg = (ImageView) helper.getView(R.id.bg_img);
        TextView status = (TextView) helper.getView(R.id.status);
        TextView title = (TextView) helper.getView(R.id.title);
        TextView count = (TextView) helper.getView(R.id.count);
        RelativeLayout all = (RelativeLayout) helper.getView(R.id.all);
        RoundImageView userHead = (RoundImageView) helper.getView(R.id.userHead);
        TextView userName = (TextView) helper.getView(R.id.userName);
        ImageView darenunion = (ImageView) helper.getView(R.id.darenunion);


        // The height is written into the existing layout params before the image loads; it takes
        // effect at the next layout pass.
        int imgHeight = getImgHeight("");
        bgImg.getLayoutParams().height = imgHeight;

        ImageOpiton.loadHighQualityImageView(item.getImg_url(), bgImg);
        ImageLoader.getInstance().displayImage(item.getUser_head(), userHead, imageOptions_head);
        Util.setDarenunionMid(darenunion, item.getVerified());

        // Both branches set visibility because rows are recycled: the first row hides this view,
        // and every other row must show it again.
        if (position == 0) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }

        // Status 0 is treated as live and any other value as replay. The else branch clears the
        // status drawable so a recycled row loses the live dot.
        if (item.getStatus() == 0) {
            status.setText("直播中");
            status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.view_live_point, 0, 0, 0);
            count.setCompoundDrawablesWithIntrinsicBounds(R.drawable.zhibo_icon_renshu, 0, 0, 0);
        } else {
            status.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            status.setText("回放");
            count.setCompoundDrawablesWithIntrinsicBounds(R.drawable.zhibo_icon_huifang_renshu, 0, 0, 0);
        }

        userName.setText(item.getUser_name());
        count.setText(item.getCount() + "人");

        // The title is hidden first and shown only for a non-empty title, so a recycled row never
        // keeps an earlier row's title.
        title.setVisibility(View.GONE);
        if (!TextUtil.isEmpty(item.getTitle())) {
            title.setVisibility(View.VISIBLE);
            title.setText(item.getTitle());
        }

        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: taps at 5000, 5600 and 6100 ms. The first is accepted; the second is
                // ignored (600 ms gap); the third is accepted (1100 ms after the last accepted
                // tap). mExitTime moves only on accepted taps.
                if (System.currentTimeMillis() - mExitTime > 1000) {
                    mExitTime = System.currentTimeMillis();

                    if (item.getStatus() == 0) {
                        //直播中
                        Intent intent = new Intent(mContext, PiaHomeActivity.class);
                        intent.putExtra("liveId", item.getLive_id());
                        mContext.startActivity(intent);
                    } else if (!TextUtil.isEmpty(item.getShare_url())) {
                        Intent intent = new Intent(mContext, AdActivity.class);
                        intent.putExtra("url", item.getShare_url());
                        mContext.startActivity(intent);
                    }
                }
            }
        });

    }

    /**
     * Height for a "w:h" scale string. Example with width 1080: "4:3" gives 1080*3/4 = 810, while
     * an empty string or one without a colon falls back to 1080*9/16 = 607 (integer division drops
     * the .5).
     */
    private int getImgHeight(String video_scale) {
        int imgHeight;
        if (!TextUtil.isEmpty(video_scale)) {
            String[] s = video_scale.split(":");
            if (s.length > 1) {
                // The first part is width and the second is height. A non-numeric part throws
                // NumberFormatException, and a zero first part throws ArithmeticException.
                imgHeight = videoWidth * Integer.parseInt(s[1]) / Integer.parseInt(s[0]);
            } else {
                imgHeight = videoWidth * 9 / 16;
            }
        } else {
            imgHeight = videoWidth * 9 / 16;
        }

        return imgHeight;
    }

}
