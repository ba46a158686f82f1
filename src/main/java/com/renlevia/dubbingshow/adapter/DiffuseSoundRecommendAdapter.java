/*
 * Binds each ComicListBean in the list to a row inflated from cariature_recommend_item_list. Each
 * row shows a 16:9 cover image, the title, the update count and up to three class tags. The base
 * adapter calls convert once per row with that row's item and position. A tap on the row's
 * container is handed, with the tapped item, to the OnEventListener given at construction.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.TextUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;
import com.evsavio.appsdk.modle.caricature.CourceHomeListItem;

import java.util.List;

public class DiffuseSoundRecommendAdapter extends CommonBaseAdapter<CourceHomeListItem.ComicListBean> {

    private OnEventListener mListener;
    /**
     * Display options for the ImageLoader path, built once per adapter and reused for every row.
     */
    private final DisplayImageOptions imageOptions_film = ImageOpiton.getFailLoadBG_Reset();

    public DiffuseSoundRecommendAdapter(Context mContext, List<CourceHomeListItem.ComicListBean> mDatas, OnEventListener onEventListener) {
        super(mContext, mDatas, R.layout.cariature_recommend_item_list);
        this.mListener=onEventListener;
    }

    @Override
    public void convert(CommonBaseViewHolder helper, final CourceHomeListItem.ComicListBean customerFeedbackListItem, int position) {
        LinearLayout container = helper.getView(R.id.container);
        ImageView imgHead = helper.getView(R.id.imgHead);
        TextView tvTitle = helper.getView(R.id.title);
        TextView one = helper.getView(R.id.one);
        TextView two = helper.getView(R.id.two);
        TextView three = helper.getView(R.id.three);
        TextView update = helper.getView(R.id.update);

        // The cover height comes from the screen width, giving a 16:9 box; with a width of 1080,
        // 1080*9/16 is 607 after integer division.
        imgHead.getLayoutParams().height = Config.screen_width*9/16;

        // When TextUtil reports the URL empty, the image goes through ImageLoader with the shared
        // options. Otherwise Picasso loads it and shows the fail-load drawable both while loading
        // and on error.
        if (TextUtil.isEmpty(customerFeedbackListItem.getImg_url())) {
            ImageLoader.getInstance().displayImage(
                    customerFeedbackListItem.getImg_url(), imgHead,
                    imageOptions_film);
        } else {
            Picasso.with(mContext)
                    .load(customerFeedbackListItem.getImg_url())
                    .placeholder(R.drawable.fail_load_img_bg)
                    .error(R.drawable.fail_load_img_bg)
                    .into(imgHead);
        }
        tvTitle.setText(customerFeedbackListItem.getTitle());
        update.setText("更新至"+customerFeedbackListItem.getUpdate_num()+"话");
        // All three tags are hidden first, so only as many become visible as the list has entries;
        // a one-entry list leaves two and three hidden.
        one.setVisibility(View.GONE);
        two.setVisibility(View.GONE);
        three.setVisibility(View.GONE);
        if(customerFeedbackListItem.getClass_list()!=null&&customerFeedbackListItem.getClass_list().size()>0){
            // Indexes above 2 match no branch, so a list of five entries still shows only the
            // first three.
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
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener the tap does nothing.
                if(mListener!=null){
                    mListener.toPreView(customerFeedbackListItem);
                }
            }
        });
    }

    /**
     * Callback the host passes in through the constructor to open the tapped item; it may be null.
     */
    public interface OnEventListener {
        void toPreView(CourceHomeListItem.ComicListBean recommendListItem);
    }
}
