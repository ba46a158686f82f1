/*
 * Shows a pageable list of background-music entries, with a loading footer row appended while more
 * pages may exist and the row at selectPos highlighted. Callers append pages through AddAll, whose
 * result tells them whether to ask for another page, and receive taps through OnItemClickListener.
 * The flag set by the latest AddAll decides both the extra row in getCount and which position
 * getView draws as a FooterView.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.entity.BgmItem;
import com.renlevia.dubbingshow.view.FooterView;

import java.util.ArrayList;
import java.util.List;

public class BGMAdapter extends BaseAdapter {
    /**
     * Title and detail colors for the selected row versus all others. getView sets both on every
     * bind, so recycled rows never keep a stale highlight.
     */
    private final int SELECT_TITLE_COLOR = Color.parseColor("#fdbd39");
    private final int SELECT_CON_COLOR = Color.parseColor("#b68d39");
    private final int UNSELECT_TITLE_COLOR = Color.parseColor("#cbcbcb");
    private final int UNSELECT_CON_COLOR = Color.parseColor("#6d7784");

    private Context mContext;
    private List<BgmItem> mList;
    private boolean canLoadmore;
    private int selectPos;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void OnItemClick(int pos, BgmItem item);
    }

    public BGMAdapter(Context mContext) {
        this.mContext = mContext;
        mList = new ArrayList<>();
        canLoadmore = true;
    }


    /**
     * A batch smaller than 10 counts as the last page. Adding 7 items sets canLoadmore false and
     * drops the footer, while adding 10 keeps it. Items are always appended, never replaced.
     */
    public boolean AddAll(List<BgmItem> list) {
        if (list.size() < 10) {
            canLoadmore = false;
        } else {
            canLoadmore = true;
        }
        mList.addAll(list);
        return canLoadmore;
    }

    /**
     * selectPos starts at 0, so the first row is highlighted until this is called. It does not
     * refresh the list, so the caller must notify the adapter for the change to show.
     */
    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
    }

    public List<BgmItem> getList() {
        return mList;
    }

    @Override
    public int getCount() {
        // With 20 items and more to load the count is 21, and position 20 is the footer, which
        // getView handles before getItem is reached.
        return mList.size() + (canLoadmore ? 1 : 0);
    }

    @Override
    public BgmItem getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (canLoadmore && position + 1 == getCount()) {
            FooterView fv = new FooterView(mContext, "#262c3b");
            return fv;
        }


        final BgmItem item = getItem(position);

        DataViewHolder vh;

        // A recycled FooterView has no title view, so it cannot serve as a data row and the item
        // layout is inflated again.
        if (convertView == null || convertView.findViewById(R.id.title) == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.change_bgm_item, null);
            vh = new DataViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (DataViewHolder) convertView.getTag();
        }

        if (position == selectPos) {
            vh.getView(TextView.class, R.id.title).setTextColor(SELECT_TITLE_COLOR);
            vh.getView(TextView.class, R.id.tvCon).setTextColor(SELECT_CON_COLOR);
        } else {
            vh.getView(TextView.class, R.id.title).setTextColor(UNSELECT_TITLE_COLOR);
            vh.getView(TextView.class, R.id.tvCon).setTextColor(UNSELECT_CON_COLOR);
        }

        vh.getView(TextView.class, R.id.title).setText(item.getTitle());
        vh.getView(TextView.class, R.id.tvCon).setText(item.getUserCount() + "次 · " + item.getUserName());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(position, item);
                }
            }
        });
        return convertView;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
