/*
 * Backs a two-column grid of film cards inside a pull-to-refresh view. Each card shows a cover at
 * half the screen width in a 16:9 ratio, the uploader's avatar and name, a duration label, a
 * shortened like count and a title, and tapping it opens VideoDetailActivity. When an item has no
 * avatar or name, the adapter-level fields are used instead. updateData swaps the whole list and
 * records whether more can load, and the overridden notifyDataSetChanged adds or removes the grid
 * footer before the normal refresh.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.grid.StaggeredGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.act.global.VideoDetailActivity;
import com.renlevia.dubbingshow.entity.FilmCommon;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.FooterView;
import com.renlevia.dubbingshow.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class VideoCollectionAdapter extends BaseAdapter {
    private Context mContext;
    private List<FilmCommon> mList;
    private String userHeadUrl, userName;
    private final DisplayImageOptions imageOptions_head, imageOptions_film;
    private boolean isSingleLine;
    private final PullToRefreshBase absListView;
    private boolean canLoadMore;
    private int imgWidth, imgHeight;

    public VideoCollectionAdapter(BaseActivity context, List<FilmCommon> mList, boolean isSingleLine, int screenWidth, PullToRefreshBase absListView) {
        this.mContext = context;
        this.mList = mList;
        this.isSingleLine = isSingleLine;
        // Two columns share the screen width minus a 1dp gap, with integer division: a 1080px
        // screen and a 3px gap give 538px per cover.
        this.imgWidth = (screenWidth - DimenUtil.dip2px(mContext, 1.0F)) / 2;
        imageOptions_head = ImageOpiton.getFailLoadBG_Reset();
        // The avatar and the cover share one options object.
        imageOptions_film = imageOptions_head;
        // Starts true so that the first refresh of a list with ten or more items can show the
        // footer.
        this.canLoadMore = true;
        this.absListView = absListView;
    }

    /**
     * Keeps the passed list reference itself and refreshes through the override below, so
     * canLoadMore takes effect straight away.
     */
    public void updateData(List<FilmCommon> mList, boolean canLoadMore) {
        this.mList = mList;
        this.canLoadMore = canLoadMore;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The list must be non-null here.
        return mList.size();
    }

    @Override
    public FilmCommon getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id does not stay with its film once the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final FilmCommon item = getItem(position);
        DataViewHolder holder;
        // A recycled view is reused only if it contains the card container, so any other recycled
        // view gets a freshly inflated card with a new holder.
        if (convertView == null || convertView.findViewById(R.id.film_common_container) == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.society_common, null);
            holder = new DataViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (DataViewHolder) convertView.getTag();
        }

        ImageView filmBg = holder.getView(ImageView.class, R.id.filmBg);
        // Height is reset on every bind, and an empty scale always yields the 16:9 default.
        filmBg.getLayoutParams().height = getImgHeight("");
        //加载头像
        String headurl = TextUtil.isEmpty(item.getUserhead()) ? userHeadUrl : item.getUserhead();
        ImageLoader.getInstance().displayImage(headurl, holder.getView(RoundImageView.class, R.id.userHead), imageOptions_head);
        //加载封面
        ImageLoader.getInstance().displayImage(item.getImageurl(), filmBg, imageOptions_film);
        Util.setDarenunionMid(holder.getView(ImageView.class, R.id.darenunion), item.getVerified());
        holder.getView(TextView.class, R.id.filmTime).setVisibility(TextUtil.isEmpty(item.getFilm_time()) ? View.GONE : View.VISIBLE);
        holder.getView(TextView.class, R.id.filmTime).setText(item.getFilm_time());
        String name = TextUtil.isEmpty(item.getUsername()) ? userName : item.getUsername();
        holder.getView(TextView.class, R.id.userName).setText(name);
        String strGoodCount;
        // Counts are truncated, not rounded: 9999 shows as is, and 123456 / 1000 = 123 shows as
        // 12.3万.
        if (item.getGood_count() < 10000) {
            strGoodCount = item.getGood_count() + "";
        } else if (item.getGood_count() < 100000000) {
            int temp = item.getGood_count() / 1000;
            strGoodCount = (temp / 10F + "万");
        } else {
            // 250000000 / 10000000 = 25 shows as 2.5亿.
            int temp = item.getGood_count() / 10000000;
            strGoodCount = (temp / 10F + "亿");
        }
        holder.getView(TextView.class, R.id.like).setText(strGoodCount);
        TextView title = holder.getView(TextView.class, R.id.title);
        title.setText(item.getFilmtitle());

        // A new listener on each bind captures this position's item, not the one the recycled view
        // showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, VideoDetailActivity.class);
                // The film id is sent as a string, and the user and event ids keep their own
                // types.
                intent.putExtra("filmid", "" + item.getFilmid());
                intent.putExtra("userid", item.getUserid());
                intent.putExtra("eventid", item.getEventid());
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    private int getImgHeight(String video_scale) {
        int imgHeight;
        // 默认为16:9的比例
        if (!TextUtil.isEmpty(video_scale)) {
            // A "w:h" scale sets height to width × h / w, so "4:3" at 538px gives 403. A value
            // with no colon falls back to 16:9, and non-numeric parts throw NumberFormatException.
            String s[] = video_scale.split(":");
            if (s.length > 1)
                imgHeight = imgWidth * Integer.parseInt(s[1]) / Integer.parseInt(s[0]);
            else
                imgHeight = imgWidth * 9 / 16;
        } else {
            imgHeight = imgWidth * 9 / 16;
        }
        return imgHeight;
    }

    @Override
    public void notifyDataSetChanged() {
        if (absListView != null) {
            // The footer is wanted only while more can load and at least ten items are shown.
            if (canLoadMore && mList != null && mList.size() >= 10) {
                // Checking that the footer count is zero keeps repeated refreshes from stacking
                // footers.
                if (absListView.getRefreshableView() instanceof StaggeredGridView && ((StaggeredGridView) absListView.getRefreshableView()).getFooterViewsCount() == 0) {
                    ((StaggeredGridView) absListView.getRefreshableView()).addFooterView(new FooterView(mContext, 2));
                }
            } else {
                // Runs also when the list is null or more loading is off.
                if (absListView.getRefreshableView() instanceof StaggeredGridView)
                    ((StaggeredGridView) absListView.getRefreshableView()).removeFooterView();
            }
        }
        // The base refresh runs last, so the grid redraws after the footer change.
        super.notifyDataSetChanged();
    }
}
