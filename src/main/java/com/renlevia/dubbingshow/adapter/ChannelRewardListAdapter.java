/*
 * Feeds a ListView with a ranked list of channel items, plus a trailing footer row while more
 * pages may load. Each row shows a cover image, a title, an optional duration, a gift count and a
 * rank. The first three positions show ranking icons in place of a number. Rows keep their child
 * views in a ViewHolderList tag. A tap opens ScrollVideoDetailActivity with the tapped film, its
 * index, and the film ids of the whole current list.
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
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.global.ScrollVideoDetailActivity;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.view.FooterView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evsavio.appsdk.modle.channel.ChannelGoldItem;

import java.util.ArrayList;
import java.util.List;

public class ChannelRewardListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<ChannelGoldItem> mList;
    private Context mContext;
    private boolean canLoadMore = true;

    public ChannelRewardListAdapter(Context context, List<ChannelGoldItem> mlist) {
        this.mContext = context;
        this.mList = mlist;
        this.mInflater = LayoutInflater.from(mContext);
        // A first list of fewer than 10 items is taken as complete, so no footer row is reserved.
        if (this.mList.size() < 10) {
            canLoadMore = false;
        } else {
            canLoadMore = true;
        }
    }

    public boolean isCanLoadMore() {
        return canLoadMore;
    }

    public void setCanLoadMore(boolean flag) {
        canLoadMore = flag;
    }

    public List<ChannelGoldItem> getmList() {
        return mList;
    }

    /**
     * canLoadMore is not recalculated here; call setCanLoadMore whenever the list changes.
     */
    public void setmList(List<ChannelGoldItem> mList) {
        this.mList = mList;
    }

    public int getCount() {
        // One extra row is counted for the footer, so 20 items with canLoadMore set give 21.
        if (canLoadMore) {
            return mList.size() + 1;
        }
        return mList.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;

        // With 21 rows, position 20 satisfies 20 + 1 == 21 and gets a new FooterView that is never
        // recycled.
        if (canLoadMore && position + 1 == getCount()) {
            return new FooterView(mContext);
        }
        ViewHolderList vhList = null;
        // The liwu check rejects recycled footer views, which carry no ViewHolderList tag, and
        // inflates a fresh row for them.
        if (convertView == null || convertView.findViewById(R.id.liwu) == null) {
            vhList = new ViewHolderList();
            convertView = mInflater.inflate(R.layout.reward_list_view, null);
            vhList.iv_source = (ImageView) convertView.findViewById(R.id.iv_source);
            vhList.rank = (TextView) convertView.findViewById(R.id.rank);
            vhList.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            vhList.tv_source_title = (TextView) convertView.findViewById(R.id.tv_source_title);
            vhList.liwu = (TextView) convertView.findViewById(R.id.liwu);
            convertView.setTag(vhList);
        } else {
            vhList = (ViewHolderList) convertView.getTag();

        }
        final ChannelGoldItem item = mList.get(position);
        vhList.liwu.setText(item.getGood_count() + "");
        ImageLoader.getInstance().displayImage(item.getImg_url(), vhList.iv_source, ImageOpiton.getFailLoadBG_Reset());
        vhList.tv_source_title.setText(item.getTitle());
        // The time is hidden first because a recycled row may still show the previous item's
        // duration. It is shown again only when the duration is non-empty.
        vhList.tv_time.setVisibility(View.GONE);
        if (!TextUtil.isEmpty(item.getVideo_time())) {
            vhList.tv_time.setVisibility(View.VISIBLE);
            vhList.tv_time.setText(item.getVideo_time());
        }
        // Text is cleared for the medal rows. Positions 0, 1 and 2 show the first, second and
        // third ranking icons. Every later position removes the icon and shows its one-based rank,
        // so position 3 shows 4.
        vhList.rank.setText("");
        if (position == 0) {
            vhList.rank.setCompoundDrawablesWithIntrinsicBounds(R.drawable.channel_icon_ranking_first, 0, 0, 0);
        } else if (position == 1) {
            vhList.rank.setCompoundDrawablesWithIntrinsicBounds(R.drawable.channel_icon_ranking_second, 0, 0, 0);
        } else if (position == 2) {
            vhList.rank.setCompoundDrawablesWithIntrinsicBounds(R.drawable.channel_icon_ranking_third, 0, 0, 0);
        } else {
            vhList.rank.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            vhList.rank.setText((position + 1) + "");
        }
        // A new listener is set on each bind, so the captured item and position always match the
        // row now on screen.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ScrollVideoDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("filmtitle", item.getTitle());
                bundle.putString("filmid", item.getFilm_id());
                bundle.putLong("userid", item.getUser_id());
                ArrayList<String> filmidList = new ArrayList<String>();
                // The id list is built from getmList at tap time, so it reflects a list swapped in
                // by setmList after binding. The index is the tapped position within that list.
                for (int i = 0; i < getmList().size(); i++) {
                    ChannelGoldItem item = getmList().get(i);
                    filmidList.add(item.getFilm_id());
                }
                bundle.putInt("index", position);
                bundle.putInt("type", 0);
                bundle.putStringArrayList("filmidList", filmidList);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });

        view = convertView;

        return view;
    }


    /**
     * Caches a row's child views, so rebinding a recycled row skips the findViewById lookups.
     */
    private static class ViewHolderList {
        private ImageView iv_source;
        private TextView rank;
        private TextView tv_time;
        private TextView tv_source_title;
        private TextView liwu;

    }

}
