/*
 * Renders MySocietyItem entries as rows with an avatar, name, works count, member count, summary
 * and a badge set by Util.setDarenunionMid. It builds on MyBaseAdapter, which supplies the
 * context, the item lookup, the row count and the canLoadMore flag. While canLoadMore is set, the
 * last position becomes a new FooterView instead of an item. The top divider and the bottom
 * divider's left inset are adjusted per position.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.evsavio.appsdk.modle.society.MySocietyItem;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.FooterView;
import com.renlevia.dubbingshow.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MySocietyAdapter extends MyBaseAdapter {
	public MySocietyAdapter(Context mContext) {
		super(mContext);
	}

	/**
	 * Caches the row's child views and is stored as the row's tag.
	 */
	class Holder {
		public View topline;
		public View bottomline;
		public RoundImageView userHead;
		public TextView userName;
		public TextView tvWorks;
		public TextView tvMembers;
		public TextView tvSummary;
		public ImageView darenunion;
	}

	@Override
	public MySocietyItem getItem(int position) {
		Log.d("mytest", "mysociety---getItem");
		// Casts the inherited item to MySocietyItem, so a list holding another type throws
		// ClassCastException here.
		return (MySocietyItem) super.getItem(position);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Log.d("mytest", "mysociety---getview");
		// The footer is created fresh each time and returned before any item lookup, so its
		// position never reaches the binding below.
		if (canLoadMore && position + 1 == getCount()) {
			view = new FooterView(mContext);
		} else {
			// A recycled footer has no topLine child, so it is replaced by a freshly inflated item
			// row instead of being reused.
			if (view == null || view.findViewById(R.id.topLine) == null) {
				view = LayoutInflater.from(mContext).inflate(
						R.layout.mysociety_item, null);
				Holder holder = new Holder();
				holder.topline = view.findViewById(R.id.topLine);
				holder.bottomline = view.findViewById(R.id.line);
				holder.userHead = (RoundImageView) view.findViewById(R.id.head);
				holder.userName = (TextView) view.findViewById(R.id.name);
				holder.tvWorks = (TextView) view.findViewById(R.id.works);
				holder.tvMembers = (TextView) view.findViewById(R.id.member);
				holder.tvSummary = (TextView) view.findViewById(R.id.summary);
				holder.darenunion = (ImageView) view
						.findViewById(R.id.darenunion);
				view.setTag(holder);
			}
			Holder holder = (Holder) view.getTag();
			MySocietyItem item = getItem(position);
			ImageLoader.getInstance().displayImage(
					item.getHeadUrl(),
					holder.userHead,
					new DisplayImageOptions.Builder().cacheInMemory(true)
							.cacheOnDisc(true).resetViewBeforeLoading(true)
							.showStubImage(R.drawable.material_bg_content_logo)
							.showImageOnFail(R.drawable.material_bg_content_logo)
							.showImageForEmptyUri(R.drawable.material_bg_content_logo).build());
			
			holder.userName.setText(item.getNickName());
			holder.tvWorks.setText(item.getWorks() + "");
			holder.tvMembers.setText(item.getMember_count() + "");
			String strSummary = item.getSummary();
			// An empty summary is set to an empty string so a recycled row does not keep the
			// previous row's summary.
			if (TextUtil.isEmpty(strSummary)) {
				holder.tvSummary.setText("");
			} else {
				holder.tvSummary.setText(item.getSummary());
			}

			Util.setDarenunionMid(holder.darenunion, item.getType());

			// Top line only on the first row; the bottom line is full width on the last row
			if (position == 0) {
				holder.topline.setVisibility(View.VISIBLE);
				// When position 0 is also the only row, its bottom line has no inset; otherwise
				// the first row's divider is inset by 10dp.
				if (position != this.getCount() - 1) {
					((LinearLayout.LayoutParams) holder.bottomline
							.getLayoutParams()).leftMargin = DimenUtil.dip2px(
							mContext, 10);
				} else {
					((LinearLayout.LayoutParams) holder.bottomline
							.getLayoutParams()).leftMargin = DimenUtil.dip2px(
							mContext, 0);
				}
			} else if (position == this.getCount() - 1) {
				// This branch runs only when canLoadMore is false, because otherwise position
				// getCount() - 1 is the footer and returned earlier; with a footer, every data row
				// after the first keeps the 10dp inset.
				holder.topline.setVisibility(View.GONE);
				((LinearLayout.LayoutParams) holder.bottomline
						.getLayoutParams()).leftMargin = DimenUtil.dip2px(
						mContext, 0);
			} else {
				holder.topline.setVisibility(View.GONE);
				((LinearLayout.LayoutParams) holder.bottomline
						.getLayoutParams()).leftMargin = DimenUtil.dip2px(
						mContext, 10);
			}
		}
		return view;
	}
}
