/*
 * Shows a list of movies as rows, each with a cover image and a name, plus one trailing
 * loading-footer row while more movies can be loaded. The constructor sets canLoadMore from the
 * size of the first list, getCount reserves an extra slot for the footer when it is set, and
 * getView returns a FooterView for that last slot. For every other slot, getView fills a movie
 * row. A click on a row passes its Movie to the OnStartActivityListener given to the constructor.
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
import com.renlevia.dubbingshow.entity.Movie;
import com.renlevia.dubbingshow.view.FooterView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MovieTypeAdapter extends BaseAdapter {

	public List<Movie> mList;
	private Context mContext;
	private boolean iscd;
	private LayoutInflater mInflater;
	private DubbingShowApplication mDubbingShowApplication;
	private boolean canLoadMore = true;
	private int coo_uid;
	private String coo_uname;
	private OnStartActivityListener onStartActivityListener;

	public MovieTypeAdapter(Context context, List<Movie> list,
			DubbingShowApplication dubbingShowApplication,OnStartActivityListener onStartActivityListener) {

		this.onStartActivityListener = onStartActivityListener;
		mContext = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mDubbingShowApplication = dubbingShowApplication;
		mList = list;
		// 是否达到18个电影
		if(mList.size() < 18)
			canLoadMore = false;
		else
			canLoadMore = true;
	}

	public boolean isCanLoadMore() {
		return canLoadMore;
	}

	public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
	}

	public List<Movie> getmList() {
		return mList;
	}

	/**
	 * Swapping the list leaves canLoadMore unchanged and does not call notifyDataSetChanged.
	 */
	public void setmList(List<Movie> mList) {
		this.mList = mList;
	}

	@Override
	public int getCount() {
		// With 18 movies and canLoadMore set, the count is 19, and position 18 is the footer.
		return canLoadMore ? mList.size() + 1 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the Movie at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View rowView = convertView;

		// The footer is built fresh on every call rather than taken from convertView.
		if (canLoadMore && position + 1 == getCount()) {
			return new FooterView(mContext);
		} else {

			// A recycled view may be a FooterView, which has no movie_img, so a new movie row is
			// inflated for it.
			if (convertView == null || convertView.findViewById(R.id.movie_img) == null) {
				rowView = mInflater.inflate(R.layout.movie_item, null, false);
			}
			final Movie movie = mList.get(position);
			ImageLoader.getInstance().displayImage(
					movie.getImageurl(),
					(ImageView) rowView.findViewById(R.id.movie_img),
					new DisplayImageOptions.Builder().cacheInMemory(true)
							.cacheOnDisc(true).resetViewBeforeLoading(true)
							.build());

			((TextView) rowView.findViewById(R.id.movie_name)).setText(movie.getName());
			rowView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The final movie captured above makes each row report its own movie, even
					// after the view is reused.
					onStartActivityListener.startActivityForResult(movie);
				}
			});

			return rowView;
		}
	}

	public interface OnStartActivityListener{
		void startActivityForResult(Movie movie);
	}
}
