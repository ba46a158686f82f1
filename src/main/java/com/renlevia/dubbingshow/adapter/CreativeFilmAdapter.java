/*
 * Lays out FilmItem entries two per row, followed by a loading footer while canLoadMore is set.
 * Row position p shows items 2p and 2p+1, and each cell is filled by one of two setViewWithInfo
 * overloads that differ only in the view ids they look up. Each filled cell loads its cover and
 * avatar through the shared ImageLoader and shows title, author and rating. Tapping a cell opens
 * VideoDetailActivity if the network is up, or shows an error toast otherwise.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.global.VideoDetailActivity;
import com.renlevia.dubbingshow.entity.FilmItem;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.view.FooterView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CreativeFilmAdapter extends BaseAdapter {

	/**
	 * Public and shared with callers. setmList swaps it without notifying the list, so callers
	 * must call notifyDataSetChanged themselves.
	 */
	public List<FilmItem> mList;
	private LayoutInflater mInflater;
	private Context mContext;
	private boolean canLoadMore = true;
	private DubbingShowApplication mDubbingShowApplication;
	/**
	 * These hold the last pair bound by getView and are overwritten on every call. The click
	 * handlers use their own captured item instead.
	 */
	private FilmItem filmItem1;
	private FilmItem filmItem2;
	private boolean isHome;

	public CreativeFilmAdapter(Context context, List<FilmItem> list,
			DubbingShowApplication dubbingShowApplication, boolean isHome) {
		mContext = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mList = list;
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

	@Override
	public int getCount() {
		// Rows are the item count halved and rounded up, plus one for the footer. For example, 5
		// films with canLoadMore give 2 + 1 + 1 = 4 rows, and position 3 is the footer.
		if (mList.size() % 2 == 0) {
			return (canLoadMore ? 1 : 0) + mList.size() / 2;
		} else
			return (canLoadMore ? 1 : 0) + mList.size() / 2 + 1;

	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		if (canLoadMore && position + 1 == getCount()) {
			view = new FooterView(mContext);
		} else {
			// A recycled footer has no convertView1, so a fresh row is inflated.
			if (convertView == null || convertView.findViewById(R.id.convertView1) == null)
				view = mInflater.inflate(R.layout.creativefilm_item, null);
			else {
				view = convertView;
			}

			View convertView1 = view.findViewById(R.id.convertView1);
			View convertView2 = view.findViewById(R.id.convertView2);

			// With 5 films, row 2 takes index 4 here. Index 5 then fails the check below, so the
			// second cell is hidden.
			filmItem1 = mList.get(position * 2);
			setViewWithInfo(convertView1, filmItem1);

			if (position * 2 + 1 < mList.size()) {
				filmItem2 = mList.get(position * 2 + 1);
				setViewWithInfo(convertView2, filmItem2, 2);
				convertView2.setVisibility(View.VISIBLE);
			} else {
				convertView2.setVisibility(View.GONE);
			}
		}

		return view;
	}

	/**
	 * Fills the left cell using the unsuffixed ids. resetViewBeforeLoading clears a recycled cover
	 * so the stub shows while the new image loads.
	 */
	private void setViewWithInfo(View convertView, final FilmItem filmItem) {

		ImageLoader.getInstance().displayImage(
				filmItem.imageurl,
				((ImageView) convertView.findViewById(R.id.imgView)),
				new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.resetViewBeforeLoading(true)
				.showStubImage(R.drawable.home_bg_loading_exposure)
				.showImageOnFail(R.drawable.home_bg_loading_exposure)
				.showImageForEmptyUri(R.drawable.home_bg_loading_exposure)
				.build());

		ImageLoader.getInstance().displayImage(
				filmItem.userhead,
				((ImageView) convertView.findViewById(R.id.userhead)),
				new DisplayImageOptions.Builder()
					.cacheInMemory(true)
					.cacheOnDisc(true)
					.showStubImage(R.drawable.detail_bg_userphoto)
					.showImageOnFail(R.drawable.detail_bg_userphoto)
					.showImageForEmptyUri(R.drawable.detail_bg_userphoto)
					.build());

		convertView.findViewById(R.id.imgView).setTag(filmItem.imageurl);
		convertView.findViewById(R.id.userhead).setTag(filmItem.userhead)	;	

		((TextView) convertView.findViewById(R.id.title))
				.setText(filmItem.title);

		TextView contentTv = ((TextView) convertView
				.findViewById(R.id.contentView));
		((TextView) convertView.findViewById(R.id.username))
				.setText(filmItem.username);

		((RatingBar) convertView.findViewById(R.id.creative_rating))
				.setRating(filmItem.rank);
		// The listener is set on the whole cell and captures filmItem, so it stays correct after
		// the filmItem1 field changes.
		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without a connection no screen is opened; only a short toast is shown.
				if (!CommonUtils.isNetworkConnect(mContext)) {
					Toast.makeText(mContext,
							mContext.getString(R.string.get_data_error),
							Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(mContext,VideoDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("filmtitle", filmItem.title);
					bundle.putString("filmid", filmItem.filmid);
					bundle.putLong("userid", filmItem.userid);
					intent.putExtras(bundle);
					// NEW_TASK lets the start succeed when mContext is not an Activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				}

			}
		});
	}

	/**
	 * Fills the right cell through the ids ending in 2. The int parameter only selects this
	 * overload and is not read.
	 */
	private void setViewWithInfo(View convertView, final FilmItem filmItem,
			int v) {
		ImageLoader.getInstance().displayImage(
				filmItem.imageurl,
				((ImageView) convertView.findViewById(R.id.imgView2)),
				new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.resetViewBeforeLoading(true)
				.showStubImage(R.drawable.home_bg_loading_exposure)
				.showImageOnFail(R.drawable.home_bg_loading_exposure)
				.showImageForEmptyUri(R.drawable.home_bg_loading_exposure)
				.build());
		ImageLoader.getInstance().displayImage(
				filmItem.userhead,
				((ImageView) convertView.findViewById(R.id.userhead2)),
				new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.showStubImage(R.drawable.detail_bg_userphoto)
				.showImageOnFail(R.drawable.detail_bg_userphoto)
				.showImageForEmptyUri(R.drawable.detail_bg_userphoto)
				.build());
		convertView.findViewById(R.id.imgView2).setTag(filmItem.imageurl);
		convertView.findViewById(R.id.userhead2).setTag(filmItem.userhead);

		((TextView) convertView.findViewById(R.id.title2))
				.setText(filmItem.title);

		TextView contentTv = ((TextView) convertView
				.findViewById(R.id.contentView));
		((TextView) convertView.findViewById(R.id.username2))
				.setText(filmItem.username);
		((RatingBar) convertView.findViewById(R.id.creative_rating2))
				.setRating(filmItem.rank);
		// Uses the same navigation and the same bundle extras as the left cell.
		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!CommonUtils.isNetworkConnect(mContext)) {
					Toast.makeText(mContext,
							mContext.getString(R.string.get_data_error),
							Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(mContext,VideoDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("filmtitle", filmItem.title);
					bundle.putString("filmid", filmItem.filmid);
					bundle.putLong("userid", filmItem.userid);
					intent.putExtras(bundle);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				}

			}
		});
	}
}
