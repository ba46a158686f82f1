/*
 * Lists clubs one per row in rank order, with a FooterView row at the end while canLoadMore is
 * set. Each FilmItem supplies the head image, user name, play count and the getDarenunion value
 * passed to Util.setDarenunionBig, and the row's position gives its displayed rank. getView binds
 * data rows through a ViewHolder kept as the row's tag, and tapping a row opens
 * MySocietySpaceActivity for that entry's user id.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.entity.FilmItem;
import com.renlevia.dubbingshow.ui.MySocietySpaceActivity;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.FooterView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ClubRankAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	public List<FilmItem> mList;
	
	private boolean canLoadMore = true;
	private DubbingShowApplication mDubbingShowApplication;
	
	public ClubRankAdapter(Context context, List<FilmItem> list,
			DubbingShowApplication dubbingShowApplication) {
		mContext = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mList = list;
		// A first list with fewer than 16 entries, or no list, starts without a footer row.
		if (mList == null || mList.size() < 16) {
			canLoadMore = false;
		}
		mDubbingShowApplication = dubbingShowApplication;
	}

	public boolean isCanLoadMore() {
		return canLoadMore;
	}

	public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
	}
	public List<FilmItem> getmList() {
		return mList;
	}

	public void setmList(List<FilmItem> mList) {
		this.mList = mList;
	}

	// One club per row, plus a footer row while more can be loaded.
	@Override
	public int getCount() {

		// For example, 20 clubs with canLoadMore set give 21 rows, and position 20 is the footer.
		return canLoadMore?mList.size() + 1:mList.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem returns the position itself rather than the FilmItem.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		
		// The footer is built new each time and never goes through the ViewHolder path.
		if(canLoadMore&&position + 1 == getCount()){
			FooterView footerView = new FooterView(mContext,1);
			return footerView;
		}
		ViewHolder viewHolder;

		// A recycled FooterView has no ViewHolder tag, so it is treated like a missing view and a
		// club_rank_item is inflated instead.
		if (view == null||view instanceof FooterView) {

			view = mInflater.inflate(R.layout.club_rank_item, null);
			viewHolder = new ViewHolder();
			viewHolder.club_head = (ImageView) view.findViewById(R.id.club_head);
			viewHolder.club_name = (TextView) view.findViewById(R.id.club_name);
			viewHolder.club_rank = (TextView) view.findViewById(R.id.club_rank);
			viewHolder.club_play_count = (TextView) view
					.findViewById(R.id.club_play_count);
			viewHolder.darenunion_img = (ImageView) view
					.findViewById(R.id.darenunion_img);
			view.setTag(viewHolder);
		} else {
			
			viewHolder = (ViewHolder) view.getTag();
		}

		// Data positions map one to one onto list indexes, since the footer position returned
		// above.
		final FilmItem filmItem = mList.get(position);
		ImageLoader.getInstance().displayImage(
				filmItem.getImageurl(),
				viewHolder.club_head,
				new DisplayImageOptions.Builder().cacheInMemory(true)
						.cacheOnDisc(true).resetViewBeforeLoading(true)
						.showStubImage(R.drawable.home_bg_loading_exposure)
						.showImageOnFail(R.drawable.home_bg_loading_exposure)
						.showImageForEmptyUri(R.drawable.home_bg_loading_exposure)
						.build());
		viewHolder.club_name.setText(filmItem.getUsername());
		// The rank is 1-based: position 0 shows NO.1.
		viewHolder.club_rank.setText("NO." + (position + 1));
		// Util.setGoodCount formats the play count into its text view.
		Util.setGoodCount(viewHolder.club_play_count, filmItem.getPlaycount());
		Util.setDarenunionBig(viewHolder.darenunion_img,
				filmItem.getDarenunion());
		// The listener is set again on every bind, so a recycled row opens the club it currently
		// shows.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						MySocietySpaceActivity.class);
				intent.putExtra("societyid", filmItem.getUserid());
				mContext.startActivity(intent);
			}
		});
		return view;
	}
	
	/**
	 * Holds a row's child views, found once at inflation so that rebinding a recycled row needs no
	 * findViewById calls.
	 */
	static class ViewHolder {
		ImageView club_head;
		TextView club_name;
		TextView club_rank;
		TextView club_play_count;
		ImageView darenunion_img;

	}
}
