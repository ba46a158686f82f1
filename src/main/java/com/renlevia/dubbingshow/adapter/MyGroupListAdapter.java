/*
 * Shows a list of MySocietyItem entries as rows inflated from private_message_contact_item, each
 * with the user name and head picture. A tap on a row is passed to the OnEventListener given at
 * construction. The adapter reads the caller's list directly, so its count and rows follow
 * whatever that list holds when the list view asks. getView caches each row's child views in a
 * ViewHolder stored as the row's tag.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.UserHeadSizeUtil;
import com.renlevia.dubbingshow.view.UserHeadView;
import com.evsavio.appsdk.modle.society.MySocietyItem;

import java.util.List;

public class MyGroupListAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Holds the caller's list itself, not a copy, so after changing its contents call
	 * notifyDataSetChanged on this adapter.
	 */
	public List<MySocietyItem> mList = null;

	private OnEventListener onEventListener;

	public MyGroupListAdapter(Context mContext, List<MySocietyItem> list,OnEventListener onEventListener) {
		this.mContext = mContext;
		this.mList = list;
		this.onEventListener = onEventListener;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public MySocietyItem getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift when entries are added or removed.
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		final ViewHolder holder;
		// A recycled row is reused only if it contains a userhead view; otherwise a fresh row and
		// holder are built.
		if (view != null && view.findViewById(R.id.userhead) != null) {
			holder = (ViewHolder) view.getTag();
		} else {
			holder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.private_message_contact_item, null);
			holder.tvTitle = (TextView) view.findViewById(R.id.name);
			holder.imgHead = (UserHeadView) view.findViewById(R.id.userHeadView);
			holder.line = view.findViewById(R.id.line);
			holder.topLine = view.findViewById(R.id.topLine);
			view.setTag(holder);
		}
		final MySocietyItem sortModel = mList.get(position);
		holder.tvTitle.setText(mList.get(position).getUser_name());
		holder.imgHead.setUserHead(sortModel.getUser_head(), sortModel.getVerified(), sortModel.getVerified(), UserHeadSizeUtil.smallSzie1);
		// Every row except the last has its divider indented by 10 dp; the last spans the full
		// width. With 5 items, positions 0 to 3 are indented and position 4 is not. Both branches
		// set the margin because recycled rows keep their old params.
		if (position != getCount() - 1) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.line.getLayoutParams();
			params.leftMargin = DimenUtil.dip2px(mContext, 10);
		} else {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.line.getLayoutParams();
			params.leftMargin = 0;
		}
		// Only the first row shows the top line, so the list gets one border above it.
		if (position == 0) {
			holder.topLine.setVisibility(View.VISIBLE);
		} else {
			holder.topLine.setVisibility(View.GONE);
		}
		// A new listener is set on each bind so that a recycled row reports the item now at its
		// position.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onEventListener != null) {
					onEventListener.startTo(sortModel);
				}
			}
		});
		return view;
	}

	static final class ViewHolder {
		TextView tvTitle;
		UserHeadView imgHead;
		ImageView darenunion;
		View line;
		View topLine;
	}

	public interface OnEventListener {
		void startTo(MySocietyItem sortModel);
	}
}
