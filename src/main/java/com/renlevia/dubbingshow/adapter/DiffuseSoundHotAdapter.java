/*
 * Binds a list of rows, each a list of up to three DiffuseSoundItem entries, into a three-column
 * grid row, and appends a FooterView while more data can be loaded. getCount and getView both read
 * canLoadMore, so when it is set the footer is the final position and every earlier position is a
 * grid row taken from mList by index. For each row, getView fills three slots in the same way and
 * independently. A slot is shown only when its item has both an image URL and a title. Taps on a
 * slot's picture go to OnEventListener.toPreView with that slot's item.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.view.FooterView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evsavio.appsdk.modle.caricature.DiffuseSoundItem;

import java.util.List;

public class DiffuseSoundHotAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Each outer element is one grid row. Only indexes 0, 1 and 2 of an inner list are read, so
	 * any further items in an inner list are never shown.
	 */
	private List<List<DiffuseSoundItem>> mList;
	private LayoutInflater mInflater;
	/**
	 * Starts false, so no footer row exists until setCanLoadMore(true) is called. Both getCount
	 * and getView read it, and the footer position depends on its value at the moment each of them
	 * runs.
	 */
	private boolean canLoadMore = false;
	/**
	 * Built once in the constructor and shared by all three image slots of every row.
	 */
	private final DisplayImageOptions imageOptions_film;
	private OnEventListener mListener;

	public boolean isCanLoadMore() {
		return canLoadMore;
	}

	public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
	}

	public List<List<DiffuseSoundItem>> getmList() {
		return mList;
	}

	/**
	 * Swaps only the reference and does not redraw anything; the new list is read on the next
	 * getCount or getView call.
	 */
	public void setmList(List<List<DiffuseSoundItem>> mList) {
		this.mList = mList;
	}

	public DiffuseSoundHotAdapter(Context context, List<List<DiffuseSoundItem>> subList, OnEventListener onEventListener) {
		mContext = context;
		mList = subList;
		mInflater = LayoutInflater.from(context);
		this.mListener = onEventListener;
		imageOptions_film = ImageOpiton.getFailLoadCa_Reset(context);
	}

	@Override
	public int getCount() {
		// Adds one position for the footer: with 4 rows and canLoadMore true the count is 5, and
		// position 4 becomes the footer.
		return canLoadMore ? mList.size() + 1 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the whole inner row list at that position, not a single item.
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The last position while canLoadMore is set gets a newly built FooterView each time
		// instead of a recycled view.
		if (canLoadMore && position + 1 == getCount()) {
			convertView = new FooterView(mContext);
			return convertView;
		} else {
			ViewHolderGrid vhGrid = null;

			// A recycled view is reused only if it contains iv_pic1, which keeps footer views from
			// being treated as grid rows. Any other view is replaced by a freshly inflated row,
			// whose holder is stored as the tag for later reuse.
			if (convertView == null || convertView.findViewById(R.id.iv_pic1) == null) {
				vhGrid = new ViewHolderGrid();
				convertView = mInflater.inflate(R.layout.cource_item_grid, null);
				vhGrid.iv_pic1 = (ImageView) convertView.findViewById(R.id.iv_pic1);
				vhGrid.iv_pic2 = (ImageView) convertView.findViewById(R.id.iv_pic2);
				vhGrid.iv_pic3 = (ImageView) convertView.findViewById(R.id.iv_pic3);

				vhGrid.tv_name1 = (TextView) convertView.findViewById(R.id.tv_name1);
				vhGrid.tv_name2 = (TextView) convertView.findViewById(R.id.tv_name2);
				vhGrid.tv_name3 = (TextView) convertView.findViewById(R.id.tv_name3);

				vhGrid.tv_content1 = (TextView) convertView.findViewById(R.id.content1);
				vhGrid.tv_content2 = (TextView) convertView.findViewById(R.id.content2);
				vhGrid.tv_content3 = (TextView) convertView.findViewById(R.id.content3);

				vhGrid.rl1 = (RelativeLayout) convertView.findViewById(R.id.rl1);
				vhGrid.rl2 = (RelativeLayout) convertView.findViewById(R.id.rl2);
				vhGrid.rl3 = (RelativeLayout) convertView.findViewById(R.id.rl3);

				vhGrid.vip1 = (TextView) convertView.findViewById(R.id.vip1);
				vhGrid.vip2 = (TextView) convertView.findViewById(R.id.vip2);
				vhGrid.vip3 = (TextView) convertView.findViewById(R.id.vip3);

				vhGrid.count1 = (TextView) convertView.findViewById(R.id.count1);
				vhGrid.count2 = (TextView) convertView.findViewById(R.id.count2);
				vhGrid.count3 = (TextView) convertView.findViewById(R.id.count3);

				vhGrid.society1 = (TextView) convertView.findViewById(R.id.society1);
				vhGrid.society2 = (TextView) convertView.findViewById(R.id.society2);
				vhGrid.society3 = (TextView) convertView.findViewById(R.id.society3);
				convertView.setTag(vhGrid);
			} else {
				vhGrid = (ViewHolderGrid) convertView.getTag();
			}

			// Slot one is filled only when the row is non-null, has at least one item, and that
			// item's image URL and title are both non-empty by TextUtil.isEmpty. Otherwise its
			// layout, name, content and society views are hidden.
			if (mList.get(position) != null && mList.get(position).size() > 0 && !TextUtil.isEmpty(mList.get(position).get(0).getImg_url()) && !TextUtil.isEmpty(mList.get(position).get(0).getTitle())) {
				vhGrid.rl1.setVisibility(View.VISIBLE);
				vhGrid.tv_name1.setVisibility(View.VISIBLE);
				vhGrid.tv_content1.setVisibility(View.VISIBLE);
				// The society label shows only for a non-empty union name and is hidden otherwise,
				// so a recycled row never keeps the previous item's label.
				if (!TextUtil.isEmpty(mList.get(position).get(0).getUnion_name())) {
					vhGrid.society1.setText(mList.get(position).get(0).getUnion_name());
					vhGrid.society1.setVisibility(View.VISIBLE);
				} else {
					vhGrid.society1.setVisibility(View.GONE);
				}
				ImageLoader.getInstance().displayImage(mList.get(position).get(0).getImg_url(), vhGrid.iv_pic1, imageOptions_film);
				vhGrid.tv_name1.setText(mList.get(position).get(0).getTitle());
				// The content line places getUpdate_num() between a fixed prefix and suffix; the
				// count line further down puts the same suffix after getCount().
				vhGrid.tv_content1.setText("更新至" + mList.get(position).get(0).getUpdate_num() + "话");
				// An is_new value of exactly 1 puts new_img at the left of the content text. Any
				// other value clears the drawables, which matters because the TextView may come
				// from a recycled row.
				if (mList.get(position).get(0).getIs_new() == 1) {
					vhGrid.tv_content1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.new_img, 0, 0, 0);
				} else {
					vhGrid.tv_content1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				}
				vhGrid.count1.setText(mList.get(position).get(0).getCount() + "话");
				// The listener is attached again on every bind and looks up mList only at tap
				// time, using the captured position, so it reads whichever list is current when
				// the tap happens.
				vhGrid.iv_pic1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mListener.toPreView(mList.get(position).get(0));
					}
				});
			} else {
				vhGrid.rl1.setVisibility(View.GONE);
				vhGrid.tv_name1.setVisibility(View.GONE);
				vhGrid.tv_content1.setVisibility(View.GONE);
				vhGrid.society1.setVisibility(View.GONE);
			}

			// Same rule as slot one, applied to index 1: the row needs at least two items.
			if (mList.get(position) != null && mList.get(position).size() > 1 && !TextUtil.isEmpty(mList.get(position).get(1).getImg_url()) && !TextUtil.isEmpty(mList.get(position).get(1).getTitle())) {
				vhGrid.rl2.setVisibility(View.VISIBLE);
				vhGrid.tv_name2.setVisibility(View.VISIBLE);
				vhGrid.tv_content2.setVisibility(View.VISIBLE);
				if (!TextUtil.isEmpty(mList.get(position).get(1).getUnion_name())) {
					vhGrid.society2.setText(mList.get(position).get(1).getUnion_name());
					vhGrid.society2.setVisibility(View.VISIBLE);
				} else {
					vhGrid.society2.setVisibility(View.GONE);
				}
				ImageLoader.getInstance().displayImage(mList.get(position).get(1).getImg_url(), vhGrid.iv_pic2, imageOptions_film);
				vhGrid.tv_name2.setText(mList.get(position).get(1).getTitle());
				vhGrid.tv_content2.setText("更新至" + mList.get(position).get(1).getUpdate_num() + "话");
				if (mList.get(position).get(1).getIs_new() == 1) {
					vhGrid.tv_content2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.new_img, 0, 0, 0);
				} else {
					vhGrid.tv_content2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				}
				vhGrid.count2.setText(mList.get(position).get(1).getCount() + "话");
				vhGrid.iv_pic2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mListener.toPreView(mList.get(position).get(1));
					}
				});
			} else {
				vhGrid.rl2.setVisibility(View.GONE);
				vhGrid.tv_name2.setVisibility(View.GONE);
				vhGrid.tv_content2.setVisibility(View.GONE);
				vhGrid.society2.setVisibility(View.GONE);
			}

			// Same rule, applied to index 2: the row needs at least three items.
			if (mList.get(position) != null && mList.get(position).size() > 2 && !TextUtil.isEmpty(mList.get(position).get(2).getImg_url()) && !TextUtil.isEmpty(mList.get(position).get(2).getTitle())) {
				vhGrid.rl3.setVisibility(View.VISIBLE);
				vhGrid.tv_name3.setVisibility(View.VISIBLE);
				vhGrid.tv_content3.setVisibility(View.VISIBLE);
				if (!TextUtil.isEmpty(mList.get(position).get(2).getUnion_name())) {
					vhGrid.society3.setText(mList.get(position).get(2).getUnion_name());
					vhGrid.society3.setVisibility(View.VISIBLE);
				} else {
					vhGrid.society3.setVisibility(View.GONE);
				}
				ImageLoader.getInstance().displayImage(mList.get(position).get(2).getImg_url(), vhGrid.iv_pic3, imageOptions_film);
				vhGrid.tv_name3.setText(mList.get(position).get(2).getTitle());
				vhGrid.tv_content3.setText("更新至" + mList.get(position).get(2).getUpdate_num() + "话");
				if (mList.get(position).get(2).getIs_new() == 1) {
					vhGrid.tv_content3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.new_img, 0, 0, 0);
				} else {
					vhGrid.tv_content3.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				}
				vhGrid.count3.setText(mList.get(position).get(2).getCount() + "话");
				vhGrid.iv_pic3.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mListener.toPreView(mList.get(position).get(2));
					}
				});
			} else {
				vhGrid.rl3.setVisibility(View.GONE);
				vhGrid.tv_name3.setVisibility(View.GONE);
				vhGrid.tv_content3.setVisibility(View.GONE);
				vhGrid.society3.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	/**
	 * Caches the views of one three-slot row so that recycled rows skip the findViewById lookups.
	 * Fields ending in 1, 2 and 3 belong to the items at indexes 0, 1 and 2.
	 */
	private static class ViewHolderGrid {
		private ImageView iv_pic1;
		private ImageView iv_pic2;
		private ImageView iv_pic3;

		private TextView tv_name1;
		private TextView tv_name2;
		private TextView tv_name3;

		private TextView tv_content1;
		private TextView tv_content2;
		private TextView tv_content3;

		private RelativeLayout rl1;
		private RelativeLayout rl2;
		private RelativeLayout rl3;

		private TextView vip1;

		private TextView count1;
		private TextView count2;
		private TextView count3;

		private TextView vip2;
		private TextView vip3;
		private TextView society1;
		private TextView society2;
		private TextView society3;
	}
	
	/**
	 * Receives the item behind a tapped slot picture. It is invoked without a null check, so the
	 * adapter needs a non-null listener for taps to be handled.
	 */
	public interface OnEventListener {
		public void toPreView(DiffuseSoundItem item);
	}

}
