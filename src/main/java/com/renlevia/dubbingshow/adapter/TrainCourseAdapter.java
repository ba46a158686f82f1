/*
 * Backs a list in which each row shows up to two course cards side by side. The data is a list of
 * inner lists: the row position picks the inner list, and its elements 0 and 1 fill the left and
 * right card. getView reuses or inflates the row and fills each card. A card is hidden when its
 * course or image URL is missing. Each card's click opens AdActivity with the course URL, or
 * VideoDetailActivity with the film and user ids when there is no URL. The screen width given to
 * the constructor sets the left image's height.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.global.VideoDetailActivity;
import com.renlevia.dubbingshow.ui.AdActivity;
import com.renlevia.dubbingshow.util.DensityUtils;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.TextUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evsavio.appsdk.modle.dubbing.TrainHomeItem;

import java.util.List;

public class TrainCourseAdapter extends BaseAdapter {

    /**
     * One set of display options is built once and shared by both cards of every row.
     */
    private final DisplayImageOptions imageOptions_film;
    private Context mContext;
    /**
     * The outer list holds one entry per row. An inner list may be null or shorter than two, and
     * getView then hides the missing card.
     */
    private List<List<TrainHomeItem.CourseBean>> mCourseSubList;
    private int mScreenWidth;


    /**
     * The list is kept by reference, not copied, so getmList returns the same object the caller
     * passed in.
     */
    public TrainCourseAdapter(Context context, List<List<TrainHomeItem.CourseBean>> datas, int width) {
        mContext = context;
        mCourseSubList = datas;
        mScreenWidth = width;
        imageOptions_film = ImageOpiton.getFailLoadBG_Reset();
    }

    public List<List<TrainHomeItem.CourseBean>> getmList() {
        return mCourseSubList;
    }

    @Override
    public int getCount() {
        return mCourseSubList.size();
    }

    @Override
    public Object getItem(int position) {
        return mCourseSubList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id, so ids are stable only while the outer list
        // keeps its order.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A recycled view is reused only if it contains R.id.container. Any other view is inflated
        // afresh so that the ViewHolder cast on its tag stays valid.
        if (convertView == null || convertView.findViewById(R.id.container) == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.train_course_item_list, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //处理第一个item
        if (mCourseSubList.get(position) != null && mCourseSubList.get(position).size() > 0 && !TextUtil.isEmpty(mCourseSubList.get(position).get(0).getImg_url())) {
            viewHolder.linear.setVisibility(View.VISIBLE);
            // The height is a 16:9 ratio of half the screen width minus 24dp. For example, width
            // 1080 and 24dp = 72px gives (540 - 72) * 9 / 16 = 263 after integer division. Only
            // the left image gets this height.
            viewHolder.imgurl.getLayoutParams().height = ((mScreenWidth / 2) - DensityUtils.dp2px(mContext, 24)) * 9 / 16;
            ImageLoader.getInstance().displayImage(mCourseSubList.get(position).get(0).getImg_url(), viewHolder.imgurl, imageOptions_film);
            viewHolder.title.setText(mCourseSubList.get(position).get(0).getTitle());
            viewHolder.content.setText(mCourseSubList.get(position).get(0).getSubtitle());

            // The listener looks the course up again at click time through the captured position.
            // A URL takes precedence over a film id, and an empty film id or "0" makes the click
            // do nothing. The user id is passed as a Long.
            viewHolder.linear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtil.isEmpty(mCourseSubList.get(position).get(0).getUrl())) {
                        Intent intent = new Intent(mContext, AdActivity.class);
                        intent.putExtra("url", mCourseSubList.get(position).get(0).getUrl());
                        mContext.startActivity(intent);
                    } else if (!TextUtil.isEmpty(mCourseSubList.get(position).get(0).getFilm_id()) && !mCourseSubList.get(position).get(0).getFilm_id().equals("0")) {
                        Intent intent = new Intent(mContext, VideoDetailActivity.class);
                        intent.putExtra("filmid", mCourseSubList.get(position).get(0).getFilm_id());
                        intent.putExtra("userid", Long.valueOf(mCourseSubList.get(position).get(0).getFilm_user_id()));
                        mContext.startActivity(intent);
                    }
                }
            });
        } else {
            viewHolder.linear.setVisibility(View.INVISIBLE);
        }

        //第二个item
        if (mCourseSubList.get(position) != null && 1 < mCourseSubList.get(position).size() && !TextUtil.isEmpty(mCourseSubList.get(position).get(1).getImg_url())) {
            viewHolder.linear1.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(mCourseSubList.get(position).get(1).getImg_url(), viewHolder.imgurl1, imageOptions_film);
            viewHolder.title1.setText(mCourseSubList.get(position).get(1).getTitle());
            viewHolder.content1.setText(mCourseSubList.get(position).get(1).getSubtitle());

            // The click rules match the left card's, applied to element 1.
            viewHolder.linear1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtil.isEmpty(mCourseSubList.get(position).get(1).getUrl())) {
                        Intent intent = new Intent(mContext, AdActivity.class);
                        intent.putExtra("url", mCourseSubList.get(position).get(1).getUrl());
                        mContext.startActivity(intent);
                    } else if (!TextUtil.isEmpty(mCourseSubList.get(position).get(1).getFilm_id()) && !mCourseSubList.get(position).get(1).getFilm_id().equals("0")) {
                        Intent intent = new Intent(mContext, VideoDetailActivity.class);
                        intent.putExtra("filmid", mCourseSubList.get(position).get(1).getFilm_id());
                        intent.putExtra("userid", Long.valueOf(mCourseSubList.get(position).get(1).getFilm_user_id()));
                        mContext.startActivity(intent);
                    }
                }
            });
        } else {
            viewHolder.linear1.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    /**
     * The fields are filled by ButterKnife.bind in the constructor, which resolves each annotated
     * id inside the inflated row view.
     */
    static class ViewHolder {

        @Bind(R.id.imgurl)
        ImageView imgurl;
        @Bind(R.id.title)
        TextView title;
        @Bind(R.id.content)
        TextView content;
        @Bind(R.id.imgurl1)
        ImageView imgurl1;
        @Bind(R.id.title1)
        TextView title1;
        @Bind(R.id.content1)
        TextView content1;
        @Bind(R.id.linear)
        LinearLayout linear;
        @Bind(R.id.linear1)
        LinearLayout linear1;

        ViewHolder(View views) {
            ButterKnife.bind(this, views);
        }
    }
}
