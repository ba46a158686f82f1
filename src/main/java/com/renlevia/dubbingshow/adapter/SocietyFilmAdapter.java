/*
 * Adapter for a union's film grid hosted in a PullToRefreshBase whose inner view may be a
 * StaggeredGridView. getView fills film_common_new cards from SocietyFilmItem, and a tap jumps to
 * single-film detail with the film id and the task id fixed at construction. notifyDataSetChanged
 * is overridden so that every refresh, including the one from updateData, first adds or removes
 * the load-more FooterView based on canLoadMore and the list size, then redraws. jumpToDetail
 * builds a ScrollVideoDetailActivity launch from a separate list of space items.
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
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.JumpUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.UserHeadSizeUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.FooterView;
import com.renlevia.dubbingshow.view.UserHeadView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.evsavio.appsdk.modle.society.SocietyFilmItem;
import com.evsavio.appsdk.modle.society.SocietySpaceItem;

import java.util.ArrayList;
import java.util.List;

public class SocietyFilmAdapter extends BaseAdapter {


    private List<SocietyFilmItem> mList;
    public boolean isChange = false;
    private Context mContext;
    private int imgWidth;
    private int imgHeight;
    private String unionId;
    private final DisplayImageOptions imageOptions_head;
    private final DisplayImageOptions imageOptions_film;
    private final PullToRefreshBase absListView;
    private boolean isSingleLine;
    private boolean canLoadMore;
    private int taskId;


    public SocietyFilmAdapter(Context context, List<SocietyFilmItem> mList, boolean isSingleLine, int imgWidth, PullToRefreshBase absListView,
                              String unionId, int taskId) {
        this.mContext = context;
        this.mList = mList;
        this.isSingleLine = isSingleLine;
        // The 24dp of spacing is removed before halving. For example, 720px at density 2 gives
        // (720 - 48) / 2 = 336px per card.
        this.imgWidth = (imgWidth - DimenUtil.dip2px(mContext, 24)) / 2;
        this.imageOptions_head = ImageOpiton.getFailLoadBG_Reset();
        this.imageOptions_film = imageOptions_head;
        // canLoadMore starts true, so the first refresh can add the footer once the list holds at
        // least 10 items.
        canLoadMore = true;
        this.unionId = unionId;
        this.absListView = absListView;
        this.taskId = taskId;
    }

    /**
     * The flag is set before notifyDataSetChanged because the overridden method reads it to decide
     * on the footer.
     */
    public void updateData(List<SocietyFilmItem> list, boolean canLoadMore) {
        this.mList = list;
        this.canLoadMore = canLoadMore;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public SocietyFilmItem getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SocietyFilmItem item = getItem(position);

        DataViewHolder holder = null;
        // The view is reused only if it has film_common_container; otherwise it is inflated again
        // and its holder is stored as the tag.
        if (convertView == null || convertView.findViewById(R.id.film_common_container) == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.film_common_new, null);
            holder = new DataViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (DataViewHolder) convertView.getTag();
        }

        RelativeLayout rl = holder.getView(RelativeLayout.class, R.id.rl);
        ImageView filmBg = holder.getView(ImageView.class, R.id.filmBg);
        ImageView item_theme_bg = holder.getView(ImageView.class, R.id.item_theme_bg);
        UserHeadView userHeadView = holder.getView(UserHeadView.class, R.id.userHead);
        TextView userName = holder.getView(TextView.class, R.id.userName);
        // Both views take imgWidth * 9 / 16 because the scale is empty, so 336 gives 189.
        rl.getLayoutParams().height = getImgHeight("");
        item_theme_bg.getLayoutParams().height = getImgHeight("");
        ImageOpiton.loadRoundImageView(mContext, item.getImageurl(), filmBg, false, 6);

        holder.getView(TextView.class, R.id.like).setText(Util.setGoodCount(item.getGood_count()));
        holder.getView(TextView.class, R.id.look).setText(Util.setGoodCount(item.getPlay_count()));
        TextView title = holder.getView(TextView.class, R.id.title);
        title.setText(item.getTitle());
        userName.setText(item.getUsername());
        // getDarenunion is passed in the third setUserHead slot, where the other adapters pass a
        // verified value.
        userHeadView.setUserHead(item.getUserhead(), item.getIs_vip(), item.getDarenunion(), UserHeadSizeUtil.midSize);
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Each tap opens the single-film detail for this card's film id, always paired
                // with the adapter's taskId.
                JumpUtil.jumpToSingleDetail(mContext, item.getFilmid(), taskId);
            }
        });


        return convertView;
    }

    /**
     * Collects every film id from fList, in order and as strings. The bundle carries them under
     * "filmidList", together with the given index, type 0 and the chosen item's id under "filmid".
     */
    private void jumpToDetail(List<SocietySpaceItem> fList, int index, SocietySpaceItem item) {
        Intent intent = new Intent(mContext, ScrollVideoDetailActivity.class);
        Bundle bundle = new Bundle();
        ArrayList<String> filmidsClick = new ArrayList<>();

        for (int i = 0; i < fList.size(); i++) {
            SocietySpaceItem userHomeItem = fList.get(i);
            filmidsClick.add(String.valueOf(userHomeItem.getFilm_id()));
        }
        bundle.putInt("index", index);
        bundle.putInt("type", 0);
        bundle.putStringArrayList("filmidList", filmidsClick);
        bundle.putString("filmid", String.valueOf(item.getFilm_id()));
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    /**
     * A "w:h" scale gives imgWidth * h / w, and an empty scale or one with no ":" falls back to
     * 16:9. A non-numeric part throws NumberFormatException.
     */
    private int getImgHeight(String video_scale) {
        int imgHeight = 0;
        if (!TextUtil.isEmpty(video_scale)) {
            String[] s = video_scale.split(":");
            if (s.length > 1) {
                imgHeight = imgWidth * Integer.parseInt(s[1]) / Integer.parseInt(s[0]);
            } else {
                imgHeight = imgWidth * 9 / 16;
            }
        } else {
            imgHeight = imgWidth * 9 / 16;
        }

        return imgHeight;
    }

    @Override
    public void notifyDataSetChanged() {
        // With no pull-to-refresh view, only the base redraw runs. When more can load, a null list
        // or one under 10 items removes the footer, so 9 items remove it and 10 add it. Turning
        // load-more off always removes it. Each change applies only when the inner view is a
        // StaggeredGridView.
        if (absListView != null) {
            if (canLoadMore) {
                if (mList == null || mList.size() < 10) {
                    if (absListView.getRefreshableView() instanceof StaggeredGridView) {
                        ((StaggeredGridView) absListView.getRefreshableView()).removeFooterView();
                    }
                } else {
                    // 条数不少于10条才显示上拉加载更多
                    if (absListView.getRefreshableView() instanceof StaggeredGridView) {
                        // The footer count check stops repeated refreshes from stacking several
                        // load-more footers.
                        if (((StaggeredGridView) absListView.getRefreshableView()).getFooterViewsCount() == 0) {
                            ((StaggeredGridView) absListView.getRefreshableView())
                                    .addFooterView(new FooterView(mContext, 2));
                        }
                    }
                }
            } else {

                if (absListView.getRefreshableView() instanceof StaggeredGridView) {
                    ((StaggeredGridView) absListView.getRefreshableView()).removeFooterView();
                }
            }
        }


        // The base notify runs last, so the grid redraws with the footer already in its final
        // state.
        super.notifyDataSetChanged();
    }


}
