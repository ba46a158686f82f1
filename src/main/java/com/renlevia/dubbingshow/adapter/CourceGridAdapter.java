/*
 * Shows comics as grid rows of up to three, where each entry of the outer list is one row and its
 * inner list holds that row's comics. When load-more is on, one extra position past the data is
 * drawn as a footer view. getView inflates a row layout or reuses one, caches the row's child
 * views in a holder, and then fills or hides each of the three slots on its own. Images are loaded
 * through Universal Image Loader with one options object built in the constructor. Tapping a
 * slot's picture passes that slot's comic to the caller's OnEventListener.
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
import com.evsavio.appsdk.modle.caricature.CourceHomeListItem.ComicListBean;

import java.util.List;

public class CourceGridAdapter extends BaseAdapter {
	private Context						mContext;
	private LayoutInflater				mInflater;
	/**
	 * Each inner list feeds one grid row, and only indices 0 to 2 are ever read. A null inner
	 * entry renders as a row with every slot hidden.
	 */
	private List<List<ComicListBean>>	mList;
	private OnEventListener				mListener;
	/**
	 * Starts false, so no footer is shown until the caller turns it on.
	 */
	private boolean						canLoadMore	= false;
	/**
	 * Built once and shared by all three image slots on every row, so binding a row never creates
	 * new display options.
	 */
	private final DisplayImageOptions imageOptions_film;

	public CourceGridAdapter(Context mContext, List<List<ComicListBean>> mSubList, OnEventListener listener) {
		this.mContext = mContext;
		this.mList = mSubList;
		this.mInflater = LayoutInflater.from(mContext);
		this.mListener = listener;
		imageOptions_film = ImageOpiton.getFailLoadCa_Reset(mContext);
	}

	public boolean isCanLoadMore() {
		return canLoadMore;
	}

	/**
	 * This flag changes getCount, so a list showing this adapter only sees the footer appear or
	 * vanish after it is told the data changed.
	 */
	public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
	}

	public List<List<ComicListBean>> getmList() {
		return mList;
	}

	/**
	 * This only swaps the reference. The click listeners look up their comic in whatever list is
	 * held here at tap time, not at bind time.
	 */
	public void setmList(List<List<ComicListBean>> mList) {
		this.mList = mList;
	}

	@Override
	public int getCount() {
		// Example: with 4 rows and canLoadMore true this returns 5, and position 4 becomes the
		// footer.
		return canLoadMore ? mList.size() + 1 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the whole row list for that position, not a single comic.
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The footer always takes the last position, which is the only one where position + 1
		// equals the count.
		if (canLoadMore && position + 1 == getCount()) {
			return new FooterView(mContext);
		}
		ViewHolderGrid viewHolder;
		// Footer views lack iv_pic1, so this check stops a recycled footer from being treated as a
		// grid row. Such a view falls through to a fresh inflation.
		if (convertView != null && convertView.findViewById(R.id.iv_pic1) != null) {
			viewHolder = (ViewHolderGrid) convertView.getTag();
		} else {
			viewHolder = new ViewHolderGrid();
			convertView = mInflater.inflate(R.layout.cource_item_grid, null);
			viewHolder.iv_pic1 = (ImageView) convertView.findViewById(R.id.iv_pic1);
			viewHolder.iv_pic2 = (ImageView) convertView.findViewById(R.id.iv_pic2);
			viewHolder.iv_pic3 = (ImageView) convertView.findViewById(R.id.iv_pic3);

			viewHolder.tv_name1 = (TextView) convertView.findViewById(R.id.tv_name1);
			viewHolder.tv_name2 = (TextView) convertView.findViewById(R.id.tv_name2);
			viewHolder.tv_name3 = (TextView) convertView.findViewById(R.id.tv_name3);
			
			viewHolder.tv_content1 = (TextView) convertView.findViewById(R.id.content1);
			viewHolder.tv_content2 = (TextView) convertView.findViewById(R.id.content2);
			viewHolder.tv_content3 = (TextView) convertView.findViewById(R.id.content3);

			viewHolder.rl1 = (RelativeLayout) convertView.findViewById(R.id.rl1);
			viewHolder.rl2 = (RelativeLayout) convertView.findViewById(R.id.rl2);
			viewHolder.rl3 = (RelativeLayout) convertView.findViewById(R.id.rl3);
			
			viewHolder.vip1 = (TextView) convertView.findViewById(R.id.vip1);
			viewHolder.vip2 = (TextView) convertView.findViewById(R.id.vip2);
			viewHolder.vip3 = (TextView) convertView.findViewById(R.id.vip3);
			
			viewHolder.count1 = (TextView) convertView.findViewById(R.id.count1);
			viewHolder.count2 = (TextView) convertView.findViewById(R.id.count2);
			viewHolder.count3 = (TextView) convertView.findViewById(R.id.count3);
			// The holder is stored on the view so later reuse can skip the findViewById lookups.
			convertView.setTag(viewHolder);
		}

		// A slot shows only if the row is non-null, holds an item at that index, and the item has
		// a non-empty image URL and title. For example, a row of two comics shows slots one and
		// two and hides slot three.
		if (mList.get(position) != null && mList.get(position).size() > 0 && !TextUtil.isEmpty(mList.get(position).get(0).getImg_url()) && !TextUtil.isEmpty(mList.get(position).get(0).getTitle())) {
			viewHolder.rl1.setVisibility(View.VISIBLE);
			viewHolder.tv_name1.setVisibility(View.VISIBLE);
			viewHolder.tv_content1.setVisibility(View.VISIBLE);
			
			// The image loads asynchronously into iv_pic1 using the shared options.
			ImageLoader.getInstance().displayImage(mList.get(position).get(0).getImg_url(), viewHolder.iv_pic1, imageOptions_film);
			
			viewHolder.tv_name1.setText(mList.get(position).get(0).getTitle());
			// A positive use count is shown followed by a suffix. Zero or a negative count shows a
			// fixed message instead.
			if(mList.get(position).get(0).getUse_count()>0){
				viewHolder.tv_content1.setText(mList.get(position).get(0).getUse_count()+"个社团制作中");
			}else{
				viewHolder.tv_content1.setText("暂无社团制作");
			}
			viewHolder.count1.setText(mList.get(position).get(0).getCount()+"话");

			// A new listener is set on each bind and captures this position, so a reused row
			// reports the comic it is now showing.
			viewHolder.iv_pic1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mListener.toPreView(mList.get(position).get(0));
				}
			});
		} else {
			// Slot one collapses when the row has no usable first comic.
			viewHolder.rl1.setVisibility(View.GONE);
			viewHolder.tv_name1.setVisibility(View.GONE);
			viewHolder.tv_content1.setVisibility(View.GONE);
		}
		// Applies the same rule as slot one to index 1.
		if (mList.get(position) != null && mList.get(position).size() > 1 && !TextUtil.isEmpty(mList.get(position).get(1).getImg_url()) && !TextUtil.isEmpty(mList.get(position).get(1).getTitle())) {
			viewHolder.rl2.setVisibility(View.VISIBLE);
			viewHolder.tv_name2.setVisibility(View.VISIBLE);
			viewHolder.tv_content2.setVisibility(View.VISIBLE);
			
			ImageLoader.getInstance().displayImage(mList.get(position).get(1).getImg_url(), viewHolder.iv_pic2, imageOptions_film);
			viewHolder.tv_name2.setText(mList.get(position).get(1).getTitle());
			if(mList.get(position).get(1).getUse_count()>0){
				viewHolder.tv_content2.setText(mList.get(position).get(1).getUse_count()+"个社团制作中");
			}else{
				viewHolder.tv_content2.setText("暂无社团制作");
			}
			viewHolder.count2.setText(mList.get(position).get(1).getCount()+"话");
			viewHolder.iv_pic2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mListener.toPreView(mList.get(position).get(1));
				}
			});
		} else {
			viewHolder.rl2.setVisibility(View.GONE);
			viewHolder.tv_name2.setVisibility(View.GONE);
			viewHolder.tv_content2.setVisibility(View.GONE);
		}
		// Applies the same rule to index 2, the last slot a row can show.
		if (mList.get(position) != null && mList.get(position).size() > 2  && !TextUtil.isEmpty(mList.get(position).get(2).getImg_url()) && !TextUtil.isEmpty(mList.get(position).get(2).getTitle())) {
			viewHolder.rl3.setVisibility(View.VISIBLE);
			viewHolder.tv_name3.setVisibility(View.VISIBLE);
			viewHolder.tv_content3.setVisibility(View.VISIBLE);
			
			ImageLoader.getInstance().displayImage(mList.get(position).get(2).getImg_url(), viewHolder.iv_pic3, imageOptions_film);
			viewHolder.tv_name3.setText(mList.get(position).get(2).getTitle());
			
			if(mList.get(position).get(2).getUse_count()>0){
				viewHolder.tv_content3.setText(mList.get(position).get(2).getUse_count()+"个社团制作中");
			}else{
				viewHolder.tv_content3.setText("暂无社团制作");
			}
			viewHolder.count3.setText(mList.get(position).get(2).getCount()+"话");

			viewHolder.iv_pic3.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mListener.toPreView(mList.get(position).get(2));
				}
			});
		} else {
			viewHolder.rl3.setVisibility(View.GONE);
			viewHolder.tv_name3.setVisibility(View.GONE);
			viewHolder.tv_content3.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Holds the child views of one inflated row so they are looked up only when the row is first
	 * inflated.
	 */
	private static class ViewHolderGrid {
		private ImageView iv_pic1;
		private ImageView iv_pic2;
		private ImageView iv_pic3;
		private TextView tv_name1;
		private TextView tv_name2;
		private TextView tv_name3;
		
		private TextView vip1;
		private TextView vip2;
		private TextView vip3;
		
		private TextView tv_content1;
		private TextView tv_content2;
		private TextView tv_content3;
		
		private TextView count1;
		private TextView count2;
		private TextView count3;

		private RelativeLayout rl1;
		private RelativeLayout rl2;
		private RelativeLayout rl3;
	}

	/**
	 * The callback is implemented by the caller and receives the exact ComicListBean behind the
	 * tapped picture.
	 */
	public interface OnEventListener {
		public void toPreView(ComicListBean comic);
	}
}
