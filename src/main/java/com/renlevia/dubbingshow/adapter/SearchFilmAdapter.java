/*
 * Feeds film search results into a staggered grid inside a pull-to-refresh view, inflating or
 * reusing a card per position and filling it with cover, counts, title and uploader. Cover height
 * comes from a width computed once in the constructor from the screen width, so all cards share
 * one height. The overridden notifyDataSetChanged keeps the grid's loading footer in step with
 * canLoadMore and the list size before the grid refreshes, and both updateData overloads go
 * through it. Tapping a card opens the scrolling video detail screen with the ids of every film in
 * the current list and the tapped index.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.grid.StaggeredGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.global.ScrollVideoDetailActivity;
import com.renlevia.dubbingshow.entity.SearchFilmItem;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.UserHeadSizeUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.FooterView;
import com.renlevia.dubbingshow.view.UserHeadView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 作品适配器
 */
public class SearchFilmAdapter extends BaseAdapter {

    /**
     * Replaced as a whole by updateData; the adapter itself never edits it.
     */
    private List<SearchFilmItem> mList;
    private Context mContext;
    /**
     * Two columns share the width left after 24dp of margins. If 24dp converts to 72px on a 1080px
     * screen, the width is (1080 - 72) / 2 = 504px.
     */
    private int imgWidth;
    private int imgHeight;
    private boolean isSingleLine;
    /**
     * Fallbacks set by setParam for items that carry no user name or head of their own.
     */
    private String userHeadUrl;
    private String userName;
    private String filmUserId;
    /**
     * Starts true; only the two-argument updateData changes it.
     */
    private boolean canLoadMore;
    /**
     * The pull-to-refresh wrapper whose inner grid gets the loading footer. When it is null,
     * footer handling is skipped.
     */
    private final PullToRefreshBase absListView;

    public SearchFilmAdapter(Context cxt, List<SearchFilmItem> list,
                             boolean isSingleLine, int screenwidth, PullToRefreshBase absListView) {
        this.mContext = cxt;
        this.mList = list;
        this.isSingleLine = isSingleLine;
        this.imgWidth = (screenwidth - DimenUtil.dip2px(mContext, 24)) / 2;
        canLoadMore = true;
        this.absListView = absListView;
    }

    public void setFilmUserId(String filmUserId) {
        this.filmUserId = filmUserId;
    }

    /**
     * Call this before rows bind, so items without their own uploader data show this name and
     * head.
     */
    public void setParam(String headurl, String username) {
        this.userHeadUrl = headurl;
        this.userName = username;
    }

    public void updateData(List<SearchFilmItem> list, boolean canLoadMore) {
        mList = list;
        this.canLoadMore = canLoadMore;
        notifyDataSetChanged();
    }

    /**
     * Keeps the previous canLoadMore value, so footer visibility depends on the new list size
     * combined with the old flag.
     */
    public void updateData(List<SearchFilmItem> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public SearchFilmItem getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View layout, ViewGroup viewGroup) {
        final SearchFilmItem item = getItem(position);
        DataViewHolder holder = null;
            // A recycled view is reused only if it contains the film card container, so a view of
            // another kind is never read as this holder. Otherwise a fresh card is inflated and
            // its holder is stored as the tag.
            if (layout != null && layout.findViewById(R.id.film_common_container) != null) {
                holder = (DataViewHolder) layout.getTag();
            } else {
                layout = LayoutInflater.from(mContext).inflate(
                        R.layout.film_common_new, null);
                holder = new DataViewHolder(layout);
                layout.setTag(holder);
            }

            RelativeLayout rl = holder.getView(RelativeLayout.class, R.id.rl);
            ImageView item_theme_bg = holder.getView(ImageView.class, R.id.item_theme_bg);

            ImageView filmBg = holder.getView(ImageView.class, R.id.filmBg);
            UserHeadView userHeadView = holder.getView(UserHeadView.class, R.id.userHead);

            View kongbai = holder.getView(View.class, R.id.kongbai);

            TextView title = holder.getView(TextView.class, R.id.title);

            // An empty scale is passed here, so the 16:9 fallback applies. A 504px width gives 504
            // * 9 / 16 = 283 after integer division.
            int height = getImgHeight("");
            rl.getLayoutParams().height = height;
            item_theme_bg.getLayoutParams().height = height;

            // Non-VIP items show the spacer view; VIP items hide it.
            if (item.getIs_vip() == 0){
                kongbai.setVisibility(View.VISIBLE);
            }else{
                kongbai.setVisibility(View.GONE);
            }

            ImageOpiton.loadRoundImageView(mContext, item.getImage(), filmBg,
                    false, 6);
            TextView look = holder.getView(TextView.class, R.id.look);
            look.setText(Util.setGoodCount(item.getPlay_count()));
            holder.getView(TextView.class, R.id.like).setText(Util
                    .setGoodCount(item.getGood_count()));

            // The item's own name and head take priority; the setParam values are used only when
            // the item's field is empty.
            String name = "";
            if (TextUtil.isEmpty(item.getUser_name())) {
                name = userName;
            } else {
                name = item.getUser_name();
            }
            holder.getView(TextView.class, R.id.userName).setText(name);

            String headurl = "";
            if (TextUtil.isEmpty(item.getUser_head())) {
                headurl = userHeadUrl;
            } else {
                headurl = item.getUser_head();
            }

            userHeadView.setUserHead(headurl,item.getIs_vip(),item.getVerified(),UserHeadSizeUtil.midSize);

            title.setText(item.getTitle());

            // The listener is replaced on each bind, so it refers to the item and position bound
            // last.
            layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(mContext, "play_video1", "搜索作品");
                    Intent intent = new Intent(mContext,
                            ScrollVideoDetailActivity.class);
                    intent.putExtra("filmid", item.getFilm_id());
                    intent.putExtra("filmtitle", item.getTitle());
                    intent.putExtra("userid", item.getUser_id());
                    Bundle bundle = new Bundle();
                    // Inside the loop, its local item shadows the bound card's item. The film list
                    // is read at tap time, so it matches the list current then.
                    ArrayList<String> filmIds = new ArrayList<String>();
                    for (int i = 0; i < mList.size(); i++) {
                        SearchFilmItem item = mList.get(i);
                        filmIds.add(item.getFilm_id());
                    }
                    bundle.putInt("index", position);
                    bundle.putInt("type", 0);
                    bundle.putStringArrayList("filmidList",
                            filmIds);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
        return layout;
    }

    /**
     * Expects a "width:height" string such as "4:3", which gives height = width * 3 / 4. An empty
     * string or one without a colon falls back to 16:9.
     */
    private int getImgHeight(String video_scale) {
        int imgHeight;
        if (!TextUtil.isEmpty(video_scale)) {
            String[] s = video_scale.split(":");
            if (s.length > 1) {
                imgHeight = imgWidth * Integer.parseInt(s[1]) / Integer.parseInt(s[0]);
            }else{
                imgHeight = imgWidth * 9 / 16;
            }
        }else{
            imgHeight = imgWidth * 9 / 16;
        }

        return imgHeight;
    }

    @Override
    public void notifyDataSetChanged() {
        if (absListView != null) {
            // A footer is added only when more pages are allowed and there are at least 10 items,
            // and only if the grid has none yet. With 10 items and canLoadMore true, one footer is
            // added once; 9 items or canLoadMore false removes it.
            if (canLoadMore && mList != null && mList.size() >= 10) {
                if (absListView.getRefreshableView() instanceof StaggeredGridView
                        && ((StaggeredGridView) absListView.getRefreshableView()).getFooterViewsCount() == 0) {
                    ((StaggeredGridView) absListView.getRefreshableView())
                            .addFooterView(new FooterView(mContext, 2));
                }
            } else {
                if (absListView.getRefreshableView() instanceof StaggeredGridView) {
                    ((StaggeredGridView) absListView.getRefreshableView())
                            .removeFooterView();
                }
            }
        }
        // The footer is settled before the base class notifies observers, so the refresh sees its
        // final state.
        super.notifyDataSetChanged();
    }

}
