/*
 * Shows a contact list of SocialItem rows with nickname, avatar and a darenunion badge, plus a
 * FooterView row while canLoadMore is set. The constructor turns the footer on only for lists
 * longer than ten items; setCanLoadMore and updateListView change the state afterwards.
 */
package com.renlevia.dubbingshow.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.util.UserHeadSizeUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.FooterView;
import com.renlevia.dubbingshow.view.UserHeadView;
import com.evsavio.appsdk.modle.caricature.SocialItem;

import java.util.List;

/**
 * 联系人排序适配器
 */
public class SortContactAdapter extends BaseAdapter{
    /**
     * Public and replaced wholesale by updateListView; it must not be null, since the constructor
     * reads its size.
     */
    public List<SocialItem> mList = null;
    private Context mContext;
    private boolean canLoadMore;

    public SortContactAdapter(Context mContext, List<SocialItem> list) {
        this.mContext = mContext;
        this.mList = list;
        // With 10 items there is no footer; with 11 items one is added.
        if (mList.size() <= 10) {
            this.canLoadMore = false;
        } else {
            this.canLoadMore = true;
        }
    }
  

    public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
	}
    
	/**
	 * Swaps the list reference and redraws; canLoadMore keeps its current value, so callers set it
	 * for the new list themselves.
	 */
	public void updateListView(List<SocialItem> list){
    	mList = list;
	    notifyDataSetChanged();
	}
    public int getCount() {
        return canLoadMore ? mList.size() + 1 : mList.size();
    }

    public SocialItem getItem(int position) {
        return mList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View view, ViewGroup arg2) {
    	// The cast requires an Activity context; any focused view is cleared each time a row is
    	// bound.
    	Activity activity = (Activity) mContext;

        View focusedView = activity.getCurrentFocus();
        if (focusedView != null) {
            focusedView.clearFocus();
        }

        if (canLoadMore && position + 1 == getCount()) {
            view = new FooterView(mContext);
        } else {
            ViewHolder viewHolder;
            // 重用item的view
            if (view == null || view.findViewById(R.id.userHeadView) == null) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(mContext).inflate(R.layout.private_message_contact_item, null);

                viewHolder.tvTitle = (TextView) view.findViewById(R.id.name);
                viewHolder.imgHead = (UserHeadView) view.findViewById(R.id.userHeadView);
                viewHolder.darenunion = (ImageView) view.findViewById(R.id.darenunion);
                viewHolder.line = view.findViewById(R.id.line);
                viewHolder.topLine = view.findViewById(R.id.topLine);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            final SocialItem mContent = mList.get(position);
            viewHolder.tvTitle.setText(this.mList.get(position).getNickname());
            viewHolder.imgHead.setUserHead(mContent.getHeadsmall(), mContent.getIs_vip(), mContent.getDarenunion(), UserHeadSizeUtil.smallSzie1);
            // Only the first row shows the top divider; other rows hide it explicitly because a
            // recycled row may have shown it.
            if (position == 0) {
                viewHolder.topLine.setVisibility(View.VISIBLE);
            } else {
                viewHolder.topLine.setVisibility(View.GONE);
            }
            Util.setDarenunionMid(viewHolder.darenunion,mContent.getDarenunion());
        }
        return view;

    }

    static final class ViewHolder {
        TextView tvTitle;
        UserHeadView imgHead;
        ImageView darenunion;
        View line;
        View topLine;
    }

}
