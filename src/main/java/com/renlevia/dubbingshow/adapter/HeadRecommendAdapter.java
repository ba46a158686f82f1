/*
 * Feeds an endlessly scrolling image strip of head recommendations. getCount reports
 * Integer.MAX_VALUE and each position wraps onto the list with a modulo, so the same items repeat.
 * Each view loads its item's image with a loading placeholder, and its click listener opens a
 * screen chosen by the item's type, with the title and the id or URL as extras.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.entity.HeadRecommend;
import com.renlevia.dubbingshow.ui.AdActivity;
import com.renlevia.dubbingshow.ui.ThemeActivity;
import com.renlevia.dubbingshow.ui.TodayRecommendActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 首页滚动推荐数据绑定
 */
public class HeadRecommendAdapter extends BaseAdapter {

    private Context mContext;
    private List<HeadRecommend> mList;
    private LayoutInflater mInflater;
    private DubbingShowApplication mDubbingShowApplication;


    public HeadRecommendAdapter(Context context, List<HeadRecommend> list,DubbingShowApplication dubbingShowApplication) {
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mList = list;
        this.mDubbingShowApplication = dubbingShowApplication;
    }

    @Override
    public int getCount() {
        // Effectively unbounded, so the strip can keep scrolling; the real item is picked in
        // getView by modulo.
        return Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not a HeadRecommend.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View convertView_1;
        final HeadRecommend headRecommend;
        // Recycled views are reused as they are; the image and the click listener are both reset
        // below.
        if (convertView != null) {
            convertView_1 = convertView;
        } else {
            convertView_1 = mInflater.inflate(R.layout.image_item, null);

        }
        ImageView recommendImageView = (ImageView) convertView_1.findViewById(R.id.imgView);
        // Example: with 3 items, position 7 maps to 7 % 3 = 1, the second item; the list must not
        // be empty, since a size of 0 makes the modulo throw.
        headRecommend = mList.get(position % mList.size());

        // home_bg_loading_recommend is shown while loading, on failure and for an empty URL;
        // resetViewBeforeLoading clears the recycled view's previous image first.
        ImageLoader.getInstance().displayImage(headRecommend.getImageurl(), recommendImageView, new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true).showStubImage(R.drawable.home_bg_loading_recommend).showImageOnFail(R.drawable.home_bg_loading_recommend).showImageForEmptyUri(R.drawable.home_bg_loading_recommend).build());

        // Type 0 passes only the title, type 1 passes the event id and title, type 2 passes the
        // URL and title, and any other type does nothing on a tap.
        convertView_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //推荐类型(0:发现详情,1:活动专场,2:外部链接)
                if (headRecommend.getType() == 0) {
                    Intent resultIntent = new Intent(mContext,
                            TodayRecommendActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", headRecommend.getTitile());
                    resultIntent.putExtras(bundle);
                    mContext.startActivity(resultIntent);
                } else if (headRecommend.getType() == 1) {
                    Intent resultIntent = new Intent(mContext,
                            ThemeActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("eventid", headRecommend.getId());
                    bundle.putString("eventtitle", headRecommend.getTitile());
                    resultIntent.putExtras(bundle);
                    mContext.startActivity(resultIntent);
                } else if (headRecommend.getType() == 2) {
                    Intent resultIntent = new Intent(mContext,
                            AdActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", headRecommend.getUrl());
                    bundle.putString("eventtitle", headRecommend.getTitile());
                    resultIntent.putExtras(bundle);
                    mContext.startActivity(resultIntent);
                }
            }
        });
        return convertView_1;
    }

}
