/*
 * Lists today's recommended films, each with a cover, title, uploader avatar, uploader name and
 * good count, plus a FooterView as the last row while more can be loaded. The constructor sets
 * canLoadMore from the initial list size, and callers change it through setCanLoadMore. getCount
 * and getView both read this flag, so the footer position always matches the count. Tapping a film
 * row passes its title, film id and user id to Util.startDetailActivity.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.entity.RecommendFilm;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.FooterView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class TodayRecommendAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<RecommendFilm> mList;
	private DubbingShowApplication mDubbingShowApplication;
	private boolean canLoadMore = true;

	public TodayRecommendAdapter(Context context, List<RecommendFilm> list,
			DubbingShowApplication dubbingShowApplication) {
		mContext = context;
		mInflater = (LayoutInflater) context
				.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
		mList = list;
		mDubbingShowApplication = dubbingShowApplication;
		// The threshold here includes equality: 5 items give no footer and a count of 5, while 6
		// items give a count of 7 with the footer at position 6.
		if (mList.size() <= 5) {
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

	/**
	 * One extra slot is added for the footer while canLoadMore is true.
	 */
	@Override
	public int getCount() {
		if (canLoadMore) {
			return mList.size() + 1;
		} else {
			return mList.size();
		}

	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public List<RecommendFilm> getmList() {
		return mList;
	}

	/**
	 * Replacing the list does not recompute canLoadMore; callers keep that flag in step.
	 */
	public void setmList(List<RecommendFilm> mList) {
		this.mList = mList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		// The footer is created fresh and, unlike in the theme history list, uses the one-argument
		// FooterView constructor.
		if (canLoadMore && (position + 1 == getCount())) {
			view = new FooterView(mContext);
		} else {
			// Re-inflates when there is no view to reuse or when the recycled view is a footer,
			// which has no imgView.
			if (convertView == null
					|| (convertView != null && convertView
							.findViewById(R.id.imgView) == null)) {
				convertView = mInflater.inflate(R.layout.recommendlist_item,
						null);
			}
			final RecommendFilm recommendFilm = mList.get(position);
			ImageView imgView = (ImageView) convertView
					.findViewById(R.id.imgView);
			// The cover options reset the view before loading so a recycled row does not show the
			// old cover, and any failure or empty URL falls back to the loading drawable.
			ImageLoader
					.getInstance()
					.displayImage(
							recommendFilm.getImageurl(),
							imgView,
							new DisplayImageOptions.Builder()
									.cacheInMemory(true)
									.cacheOnDisc(true)
									.resetViewBeforeLoading(true)
									.showStubImage(R.drawable.home_theme_bg_loading)
									.showImageOnFail(
											R.drawable.home_theme_bg_loading)
									.showImageForEmptyUri(
											R.drawable.home_theme_bg_loading)
									.build());

			TextView title = (TextView) convertView.findViewById(R.id.title);

			ImageView userhead = (ImageView) convertView
					.findViewById(R.id.userhead);
			// The avatar options have no resetViewBeforeLoading, and a failed or empty avatar
			// shows detail_bg_userphoto.
			ImageLoader
					.getInstance()
					.displayImage(
							recommendFilm.getUserhead(),
							userhead,
							new DisplayImageOptions.Builder()
									.cacheInMemory(true)
									.cacheOnDisc(true)
									.showStubImage(
											R.drawable.detail_bg_userphoto)
									.showImageOnFail(
											R.drawable.detail_bg_userphoto)
									.showImageForEmptyUri(
											R.drawable.detail_bg_userphoto)
									.build());
			TextView username = (TextView) convertView
					.findViewById(R.id.username);
			TextView goodcount = (TextView) convertView
					.findViewById(R.id.goodcount);

			title.setText(recommendFilm.getTitle());
			username.setText(recommendFilm.getUsername());
			// String.valueOf is used because passing a bare int to setText would be treated as a
			// string resource id.
			goodcount.setText(String.valueOf(recommendFilm.getGoodcount()));
			// The listener is rebound on each call, so it always uses this position's
			// recommendFilm captured as a final local.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The detail screen is opened with the film's title, film id, uploader id and
					// a fixed true flag.
					Util.startDetailActivity(mContext,
							recommendFilm.getTitle(),
							recommendFilm.getFilmid(),
							recommendFilm.getUserid(), true);
				}
			});
			view = convertView;
		}
		return view;
	}

}
