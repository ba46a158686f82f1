/*
 * Shows a list as rows of up to three movie cells, each row being one inner list of MovieListBean,
 * and adds a FooterView row while canLoadMore is set. Each cell shows its image and title when
 * both are present and is hidden otherwise. A tap on an image passes that bean to
 * OnEventListener.startActivityForResult. The outer list is held by reference and can be swapped
 * with setmList; the footer state starts from the row count and can be changed with
 * setCanLoadMore.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.view.FooterView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evsavio.appsdk.modle.source.MovieListBean;

import java.util.List;

public class SourceGridAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Outer list of rows; only the first three beans of each inner list are shown.
	 */
	private List<List<MovieListBean>> mList;
	private boolean canLoadMore = true;
	private OnEventListener mListener;

	public SourceGridAdapter(Context context, List<List<MovieListBean>> mSubList,OnEventListener mListener) {
		this.mContext = context;
		this.mList = mSubList;
		mInflater = LayoutInflater.from(context);
		this.mListener = mListener;

		// Fewer than six rows means no footer: 5 rows give a getCount of 5, while 6 rows give 7.
		if (mList.size() < 6) {
			canLoadMore = false;
		} else {
			canLoadMore = true;
		}
	}

	public boolean isCanLoadMore() {
		return canLoadMore;
	}

	public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
	}

	public List<List<MovieListBean>> getmList() {
		return mList;
	}

	/**
	 * Only replaces the reference; the caller must call notifyDataSetChanged for the grid to
	 * redraw.
	 */
	public void setmList(List<List<MovieListBean>> mList) {
		this.mList = mList;
	}

	public int getCount() {
		return canLoadMore ? mList.size() + 1 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns a whole row list; the footer position has no entry in mList.
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (canLoadMore && position + 1 == getCount()) {
			convertView = new FooterView(mContext);
		} else {
			ViewHolderGrid vhGrid;
			// Views without iv_pic1, such as a recycled FooterView, are replaced by a freshly
			// inflated source_item_grid holding a new ViewHolderGrid.
			if (convertView == null || convertView.findViewById(R.id.iv_pic1) == null) {
				vhGrid = new ViewHolderGrid();
				convertView = mInflater.inflate(R.layout.source_item_grid, null);
				vhGrid.iv_pic1 = (ImageView) convertView.findViewById(R.id.iv_pic1);
				vhGrid.iv_pic2 = (ImageView) convertView.findViewById(R.id.iv_pic2);
				vhGrid.iv_pic3 = (ImageView) convertView.findViewById(R.id.iv_pic3);
				vhGrid.tv_name1 = (TextView) convertView.findViewById(R.id.tv_name1);
				vhGrid.tv_name2 = (TextView) convertView.findViewById(R.id.tv_name2);
				vhGrid.tv_name3 = (TextView) convertView.findViewById(R.id.tv_name3);
			
				convertView.setTag(vhGrid);
			} else {
				vhGrid = (ViewHolderGrid) convertView.getTag();
			}

			// A cell is hidden when its row is missing, the row is too short to reach it, or its
			// bean has an image URL or title that TextUtil.isEmpty reports empty. A row of two
			// beans shows cells 1 and 2 and hides cell 3. Cells are set to GONE explicitly because
			// recycled rows may still show earlier ones.
			if (mList == null || mList.size() <= 0 || mList.get(position) == null 
					|| mList.get(position).size() <= 0 || TextUtil.isEmpty(mList.get(position).get(0).getImg_url()) || TextUtil.isEmpty(mList.get(position).get(0).getTitle())) {
				vhGrid.iv_pic1.setVisibility(View.GONE);
				vhGrid.tv_name1.setVisibility(View.GONE);
			} else {
				vhGrid.iv_pic1.setVisibility(View.VISIBLE);
				vhGrid.tv_name1.setVisibility(View.VISIBLE);
				// resetViewBeforeLoading clears the recycled image before the new one arrives, and
				// the memory and disk caches avoid fetching again while scrolling.
				ImageLoader.getInstance().displayImage(mList.get(position).get(0).getImg_url(), vhGrid.iv_pic1, new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true).build());
				vhGrid.tv_name1.setText(mList.get(position).get(0).getTitle());
				vhGrid.iv_pic1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The bean is read by position when tapped, not when bound; mListener must
						// be non-null, as the tap calls it directly.
						mListener.startActivityForResult(mList.get(position).get(0));
					}
				});
			}

			if (mList == null || mList.size() <= 0 || mList.get(position) == null  
					|| mList.get(position).size() <= 1 || TextUtil.isEmpty(mList.get(position).get(1).getImg_url()) || TextUtil.isEmpty(mList.get(position).get(1).getTitle())) {
				vhGrid.iv_pic2.setVisibility(View.GONE);
				vhGrid.tv_name2.setVisibility(View.GONE);
			} else {
				vhGrid.iv_pic2.setVisibility(View.VISIBLE);
				vhGrid.tv_name2.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(mList.get(position).get(1).getImg_url(), vhGrid.iv_pic2, new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true).build());
				vhGrid.tv_name2.setText(mList.get(position).get(1).getTitle());
				vhGrid.iv_pic2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mListener.startActivityForResult(mList.get(position).get(1));
					}
				});
			}
			

			if (mList == null || mList.size() <= 0 || mList.get(position) == null 
					|| mList.get(position).size() <= 2 || TextUtil.isEmpty(mList.get(position).get(2).getImg_url()) || TextUtil.isEmpty(mList.get(position).get(2).getTitle())) {
				vhGrid.iv_pic3.setVisibility(View.GONE);
				vhGrid.tv_name3.setVisibility(View.GONE);
			} else {
				vhGrid.iv_pic3.setVisibility(View.VISIBLE);
				vhGrid.tv_name3.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(mList.get(position).get(2).getImg_url(), vhGrid.iv_pic3, new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true).build());
				vhGrid.tv_name3.setText(mList.get(position).get(2).getTitle());
				vhGrid.iv_pic3.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mListener.startActivityForResult(mList.get(position).get(2));
					}
				});
			}
		}
		return convertView;
	}

	private static class ViewHolderGrid {
		private ImageView iv_pic1, iv_pic2, iv_pic3;
		private TextView tv_name1, tv_name2, tv_name3;
	}

	/**
	 * Receives the bean under a tapped image.
	 */
	public interface OnEventListener {
		void startActivityForResult(MovieListBean bean);
	}

}
