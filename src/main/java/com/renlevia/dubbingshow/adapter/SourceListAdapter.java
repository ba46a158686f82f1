/*
 * Supplies the rows of an Android list of source items, each showing a cover image, duration,
 * title, origin, a writer with a level, and gender icons, plus an optional loading footer at the
 * end. The canLoadMore flag drives both getCount, which adds one extra slot, and getView, which
 * returns a new FooterView for that slot. Row views are inflated once and reused through a
 * ViewHolderList kept in the view's tag. Most bind steps set both the empty and non-empty case, so
 * a recycled row does not keep the previous item's values. Clicking a row passes its bean to the
 * OnEventListener given to the constructor.
 */
package com.renlevia.dubbingshow.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.evsavio.appsdk.modle.source.SourceListBean;
import com.renlevia.dubbingshow.ui.MovieSourceListActivity;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.view.FooterView;
import com.renlevia.dubbingshow.view.PerformLevelSmallestView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SourceListAdapter extends BaseAdapter {

    /**
     * When true, the list shows one footer row past the last data item.
     */
    private boolean canLoadMore = true;
    private Context mContext;
    private List<SourceListBean> mList;
    private LayoutInflater mInflater;
    private OnEventListener eventListener;

    public SourceListAdapter(Context mContext,
                             List<SourceListBean> mList,
                             OnEventListener eventListener) {
        super();
        this.mContext = mContext;
        this.mList = mList;

        this.mInflater = LayoutInflater.from(mContext);
        this.eventListener = eventListener;

        // Fewer than 10 initial items means no footer is shown. For example, 7 items give a count
        // of 7, and 10 items give a count of 11. The list must be non-null here, because size() is
        // called on it.
        if (this.mList.size() < 10)
            this.canLoadMore = false;
        else
            this.canLoadMore = true;
    }

    public boolean isCanLoadMore() {
        return canLoadMore;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    public List<SourceListBean> getmList() {
        return mList;
    }

    /**
     * Unlike the constructor, this does not recompute canLoadMore from the new list's size.
     */
    public void setmList(List<SourceListBean> mList) {
        this.mList = mList;
    }


    @Override
    public int getCount() {
        // With 10 items and canLoadMore true, this returns 11, and index 10 is the footer slot.
        return canLoadMore ? mList.size() + 1 : mList.size();
    }

    @Override
    public Object getItem(int position) {

        // Returns the position itself, not a bean, so callers that need the data read it through
        // getmList.
        return position;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // This is the footer slot. For 10 items it is position 10. A new FooterView is built on
        // each call instead of being recycled.
        if (canLoadMore && position + 1 == getCount())
            return new FooterView(mContext);

        ViewHolderList vhList;
        // A recycled convertView may be a FooterView, which has no iv_source and no holder tag.
        // Such a view is replaced by a fresh inflation instead of being cast.
        if (convertView == null || convertView.findViewById(R.id.iv_source) == null) {
            vhList = new ViewHolderList();
            convertView = mInflater.inflate(R.layout.source_item_list, null);
            vhList.iv_source = (ImageView) convertView.findViewById(R.id.iv_source);
            vhList.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            vhList.tv_source_title = (TextView) convertView.findViewById(R.id.tv_source_title);
            vhList.tv_source_from = (TextView) convertView.findViewById(R.id.tv_source_from);
            vhList.iv_girl = (ImageView) convertView.findViewById(R.id.iv_girl);
            vhList.iv_boy = (ImageView) convertView.findViewById(R.id.iv_boy);
            vhList.bianju = (RelativeLayout) convertView.findViewById(R.id.bianju);
            vhList.scenarist = (TextView) convertView.findViewById(R.id.scenarist);
            vhList.performLevelSmallestView = (PerformLevelSmallestView) convertView.findViewById(R.id.performLevelSmallestView);
            convertView.setTag(vhList);
        } else
            vhList = (ViewHolderList) convertView.getTag();

        // If the URL is empty, any pending load is cancelled and iv_source is cleared.
        if (!TextUtil.isEmpty(mList.get(position).getImg_url())) {
            // resetViewBeforeLoading clears the old picture while the new one loads, so a reused
            // row does not briefly show the previous cover.
            ImageLoader.getInstance().displayImage(mList.get(position).getImg_url(),
                    vhList.iv_source, new DisplayImageOptions.Builder()
                            .cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true)
                            .build());
        } else {
            ImageLoader.getInstance().cancelDisplayTask(vhList.iv_source);
            vhList.iv_source.setImageDrawable(null);
        }
        // The listener is replaced on every bind. It captures this row's position and reads mList
        // at click time.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                eventListener.startPreviewMaterialActivity(mList.get(position));

            }
        });

        // INVISIBLE keeps the writer block's space in the layout. The scenarist text is only
        // rewritten when a name is present.
        if (!TextUtil.isEmpty(mList.get(position).getUser_name())) {
            vhList.bianju.setVisibility(View.VISIBLE);
            vhList.scenarist.setText("编剧：" + mList.get(position).getUser_name());
            // Both branches cast mContext, so the adapter must be built with an Activity context.
            // Any other context throws ClassCastException here.
            if (mContext instanceof MovieSourceListActivity) {
                vhList.performLevelSmallestView.toSetText((MovieSourceListActivity) mContext, mList.get(position).getScriptwriter_level(), 0);
            } else {
                vhList.performLevelSmallestView.toSetText((Activity) mContext, mList.get(position).getScriptwriter_level(), 0);
            }
        } else {
            vhList.bianju.setVisibility(View.INVISIBLE);
        }
        if (!TextUtil.isEmpty(mList.get(position).getVideo_time())) {
            vhList.tv_time.setVisibility(View.VISIBLE);
            vhList.tv_time.setText(mList.get(position).getVideo_time());
        } else {
            // GONE removes the duration's space from the layout, unlike the writer block above.
            vhList.tv_time.setVisibility(View.GONE);
        }

        // A definition of 0 clears any leftover icon. Any other value puts the HD icon at the left
        // of the title.
        if (mList.get(position).getDefinition() == 0) {
            vhList.tv_source_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            vhList.tv_source_title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.video_icon_hd, 0,
                    0, 0);
        }


        // Title and source are only set when not empty. An empty value clears the text from a
        // recycled row.
        if (!TextUtil.isEmpty(mList.get(position).getTitle())) {
            vhList.tv_source_title.setText(mList.get(position).getTitle());
        } else {
            vhList.tv_source_title.setText("");
        }

        if (!TextUtil.isEmpty(mList.get(position).getFrom())) {
            vhList.tv_source_from.setText("来源：《" + mList.get(position).getFrom() + "》");
        } else {
            vhList.tv_source_from.setText("");
        }

        // Both icons are hidden first so a reused row drops its old icons. The switch then shows
        // one icon, on iv_girl, for 1 (man) or 2 (woman), or two icons for 3 (man, man), 4 (woman,
        // woman) and 5 (man, woman).
        vhList.iv_girl.setVisibility(View.GONE);
        vhList.iv_boy.setVisibility(View.GONE);
        switch (mList.get(position).getGender()) {
            case 1:
                vhList.iv_girl.setImageResource(R.drawable.sucaiku_icon_man);
                vhList.iv_girl.setVisibility(View.VISIBLE);
                break;
            case 2:
                vhList.iv_girl.setImageResource(R.drawable.sucaiku_icon_woman);
                vhList.iv_girl.setVisibility(View.VISIBLE);
                break;
            case 3:
                vhList.iv_boy.setImageResource(R.drawable.sucaiku_icon_man);
                vhList.iv_girl.setImageResource(R.drawable.sucaiku_icon_man);
                vhList.iv_boy.setVisibility(View.VISIBLE);
                vhList.iv_girl.setVisibility(View.VISIBLE);
                break;
            case 4:
                vhList.iv_boy.setImageResource(R.drawable.sucaiku_icon_woman);
                vhList.iv_girl.setImageResource(R.drawable.sucaiku_icon_woman);
                vhList.iv_boy.setVisibility(View.VISIBLE);
                vhList.iv_girl.setVisibility(View.VISIBLE);
                break;
            case 5:
                vhList.iv_boy.setImageResource(R.drawable.sucaiku_icon_man);
                vhList.iv_girl.setImageResource(R.drawable.sucaiku_icon_woman);
                vhList.iv_boy.setVisibility(View.VISIBLE);
                vhList.iv_girl.setVisibility(View.VISIBLE);
                break;
            default:
                vhList.iv_girl.setVisibility(View.GONE);
                vhList.iv_boy.setVisibility(View.GONE);
                break;
        }

        return convertView;
    }

    /**
     * Caches the child view lookups of one inflated row. It is stored as that row's tag.
     */
    private static class ViewHolderList {

        private ImageView iv_source, iv_boy, iv_girl;
        private TextView tv_time, tv_source_title, tv_source_from, scenarist;    //时间，名字，来源
        private RelativeLayout bianju;
        private PerformLevelSmallestView performLevelSmallestView;//编剧

    }

    /**
     * Called from the row click with that row's bean. The adapter does not check it for null, so a
     * null listener throws on the first click.
     */
    public interface OnEventListener {

        void startPreviewMaterialActivity(SourceListBean sourceListBean);

    }
}
