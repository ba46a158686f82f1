/*
 * Binds DiffuseSoundNewListItem entries to timeline-style rows. Each row has an optional header
 * holding a time label and/or a time-axis date, and a rounded cover sized from the screen width
 * less a margin. It also shows the play count, union name, title, update count and up to three
 * class tags. convert runs once per row. Only the play button forwards the row's item to the
 * OnEventListener supplied at construction.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.evsavio.appsdk.modle.caricature.DiffuseSoundNewListItem;

import java.util.List;

public class DiffuseSoundRecommendNewAdapter extends CommonBaseAdapter<DiffuseSoundNewListItem> {

    private OnEventListener mListener;
    private final DisplayImageOptions imageOptions_film = ImageOpiton.getFailLoadBG_Reset();

    public DiffuseSoundRecommendNewAdapter(Context mContext, List<DiffuseSoundNewListItem> mDatas, OnEventListener onEventListener) {
        super(mContext, mDatas, R.layout.cariature_recommend_new_item_list);
        this.mListener=onEventListener;
    }

    @Override
    public void convert(CommonBaseViewHolder helper, final DiffuseSoundNewListItem customerFeedbackListItem, int position) {
        LinearLayout container = helper.getView(R.id.container);
        ImageView imgHead = helper.getView(R.id.imgHead);
        TextView tvTitle = helper.getView(R.id.title);
        TextView one = helper.getView(R.id.one);
        TextView two = helper.getView(R.id.two);
        TextView three = helper.getView(R.id.three);
        TextView update = helper.getView(R.id.update);
        View view1 = helper.getView(R.id.view1);
        TextView now = helper.getView(R.id.now);
        LinearLayout linear_now = helper.getView(R.id.linear_now);
        LinearLayout linear_top = helper.getView(R.id.linear_top);
        RelativeLayout point = helper.getView(R.id.point);
        TextView data = helper.getView(R.id.data);
        ImageView bg_view = helper.getView(R.id.bg_view);
        TextView play_count = helper.getView(R.id.play_count);
        ImageView play = helper.getView(R.id.play);
        TextView union_name = helper.getView(R.id.union_name);
        final View view = helper.getView(R.id.view);
        view.setVisibility(View.VISIBLE);
        // view1 shows only above the row at position 0, so it appears once, at the top of the
        // list.
        if(position==0){
            view1.setVisibility(View.VISIBLE);
        }else{
            view1.setVisibility(View.GONE);
        }
        // linear_top is made visible on every bind before the checks, so only the branch below
        // decides whether it stays hidden.
        linear_top.setVisibility(View.VISIBLE);
        // The header has three states. If time is set, linear_now shows the time and the point is
        // made INVISIBLE, keeping its space. If only time_axis is set, linear_now is gone and the
        // point shows. If neither is set, the whole header is hidden.
        if(!TextUtil.isEmpty(customerFeedbackListItem.getTime())){
            linear_now.setVisibility(View.VISIBLE);
            point.setVisibility(View.INVISIBLE);
            now.setText(customerFeedbackListItem.getTime());
            data.setText(customerFeedbackListItem.getTime_axis());
        }else{
            if(!TextUtil.isEmpty(customerFeedbackListItem.getTime_axis())){
                linear_now.setVisibility(View.GONE);
                point.setVisibility(View.VISIBLE);
                data.setText(customerFeedbackListItem.getTime_axis());
            }else {
                linear_top.setVisibility(View.GONE);
            }
        }
        // Both heights start from the screen width less 65. With a width of 1080 that leaves 1015,
        // so the cover gets 1015*9/16 = 570 and bg_view gets 1015*3/16 = 190, a third of the
        // cover.
        imgHead.getLayoutParams().height = (Config.screen_width-65)*9/16;
        bg_view.getLayoutParams().height = (Config.screen_width-65)*3/16;
        ImageOpiton.loadRoundImageView(mContext, customerFeedbackListItem.getImg_url(), imgHead, true, 6);
        // The play count is formatted by Util.getCountStr1 before the fixed suffix is appended.
        play_count.setText(Util.getCountStr1(customerFeedbackListItem.getPlay_count())+"次播放");
        union_name.setText(customerFeedbackListItem.getUnion_name());
        tvTitle.setText(customerFeedbackListItem.getTitle());
        update.setText("更新至"+customerFeedbackListItem.getUpdate_num()+"话");
        // The tags are hidden first and then shown only for list indexes 0 to 2; further entries
        // are ignored.
        one.setVisibility(View.GONE);
        two.setVisibility(View.GONE);
        three.setVisibility(View.GONE);
        if(customerFeedbackListItem.getClass_list()!=null&&customerFeedbackListItem.getClass_list().size()>0){
            for (int i = 0; i <customerFeedbackListItem.getClass_list().size() ; i++) {
                if(i==0){
                    one.setVisibility(View.VISIBLE);
                    one.setText(customerFeedbackListItem.getClass_list().get(i));
                }else  if(i==1){
                    two.setVisibility(View.VISIBLE);
                    two.setText(customerFeedbackListItem.getClass_list().get(i));
                }else  if(i==2){
                    three.setVisibility(View.VISIBLE);
                    three.setText(customerFeedbackListItem.getClass_list().get(i));
                }
            }
        }
        // Only the play button, not the whole row, leads to toPreView; a null listener leaves the
        // tap unhandled.
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener!=null){
                    mListener.toPreView(customerFeedbackListItem);
                }
            }
        });
    }

    /**
     * Receives the item whose play button was tapped.
     */
    public interface OnEventListener {
        void toPreView(DiffuseSoundNewListItem recommendListItem);
    }
}
