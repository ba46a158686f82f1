/*
 * Lays out FilmItem entries two per row, sizing each cell from the screen width so that two 16:9
 * thumbnails fit side by side. While canLoadMore is true, a FooterView ends the list. getCount
 * maps the flat item list onto rows, and getView reads items position*2 and position*2+1, so the
 * two methods must stay in step. setViewWithInfo binds one cell: thumbnail, optional avatar and
 * badge, title, user name, and a tap that opens the film's detail screen.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.entity.FilmItem;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.FooterView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ExposureAdapter extends BaseAdapter {
	private Context mContext;
	public List<FilmItem> mList;
	private LayoutInflater mInflater;
	/**
	 * Starts true, so a footer row is counted from the start; with an empty list getCount is 1 and
	 * that single position is the footer.
	 */
	private boolean canLoadMore = true;
	private DubbingShowApplication mDubbingShowApplication;
	
	/**
	 * These fields are overwritten on every getView call and shared across rows, so they hold only
	 * the most recently bound pair. The click listeners capture their own FilmItem and do not read
	 * these fields.
	 */
	private FilmItem topFilm1;
	private FilmItem topFilm2;
	
	private double videoWidth;
	private double videoHeight;
	
	private int mType;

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

	public ExposureAdapter(Context context, List<FilmItem> list, DubbingShowApplication dubbingShowApplication, int type) {
		mContext = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mList = list;
		mType = type;
		mDubbingShowApplication = dubbingShowApplication;
		// Takes the screen width, subtracts two 7dp edge margins and one 7dp middle gap, and
		// halves the result per cell. If dip2px turns 7dp into 21px on a 1080px screen, (1080 - 42
		// - 21) / 2 = 508.5. The 16:9 height is then 508.5 / 16 * 9 ≈ 286.0, and both values are
		// truncated to int when applied.
		videoWidth = ((Config.screen_width - DimenUtil.dip2px(mDubbingShowApplication, 7)*2)- DimenUtil.dip2px(mDubbingShowApplication, 7)) / 2d;
		videoHeight = videoWidth / 16d * 9d;
	}

	@Override
	public int getCount() {
		int count = 0;
		// The row count is the item count halved and rounded up, plus one footer row when
		// canLoadMore is set: 4 items give 2 or 3 rows, and 5 items give 3 or 4.
		if (mList.size() % 2 == 0) {
			count = canLoadMore ? mList.size() / 2 + 1 : mList.size() / 2;
		} else {
			count = canLoadMore ? mList.size() / 2 + 2 : mList.size() / 2 + 1;
		}
		return count;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		
		View view;
		if (canLoadMore && position + 1 == getCount()) {
			view = new FooterView(mContext, 2);
		} else {
			// A recycled view is reused only if it contains convertView1, so footer views are
			// never rebound as item rows.
			if (convertView == null
					|| convertView.findViewById(R.id.convertView1) == null) {
				convertView = mInflater.inflate(R.layout.exposure_film_item, null);
			}
			
			View convertView1 = convertView.findViewById(R.id.convertView1);
			View convertView2 = convertView.findViewById(R.id.convertView2);
			
			topFilm1 = mList.get(position * 2);
				
			setViewWithInfo(convertView1, topFilm1);
			
			// With an odd item count, the last row has no second item. That cell becomes INVISIBLE
			// rather than GONE, so it still takes its space and the lone first cell keeps its half
			// width.
			if(position * 2+1 < mList.size()) {
				topFilm2 = mList.get(position * 2 + 1);
				setViewWithInfo(convertView2, topFilm2);
				convertView2.setVisibility(View.VISIBLE);
			} else {
				convertView2.setVisibility(View.INVISIBLE);
			}

			view = convertView;
		}

		return view;
	}

	private void setViewWithInfo(View convertView, final FilmItem topFilm) {
		// The options are rebuilt for each cell; the same loading drawable is used while loading,
		// on failure and for an empty URL.
		DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.resetViewBeforeLoading(true)
		.showStubImage(R.drawable.home_bg_loading_exposure)
		.showImageOnFail(R.drawable.home_bg_loading_exposure)
		.showImageForEmptyUri(R.drawable.home_bg_loading_exposure)
		.build();
		ImageLoader.getInstance().displayImage(topFilm.getImageurl(), (ImageView) convertView.findViewById(R.id.imgView), imageOptions);
		
		ImageView videoImage = (ImageView) convertView.findViewById(R.id.imgView);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int)videoWidth, (int) videoHeight);
		videoImage.setLayoutParams(lp);
		
		// The cell's existing layout params are cast to LinearLayout.LayoutParams, so each cell
		// must sit inside a LinearLayout. Only the width is changed, in place.
		LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) convertView.getLayoutParams();
		lp2.width = (int) videoWidth;
		// The avatar and badge show only for a non-null, non-empty head URL. Otherwise both are
		// hidden, which clears any left over from a recycled cell.
		if (topFilm.getUserhead() != null && !topFilm.getUserhead().equals("")) {
			convertView.findViewById(R.id.userhead).setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(topFilm.getUserhead(), (ImageView) convertView.findViewById(R.id.userhead), new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.resetViewBeforeLoading(true)
			.showStubImage(R.drawable.home_bg_head_white)
			.showImageOnFail(R.drawable.home_bg_head_white)
			.showImageForEmptyUri(R.drawable.home_bg_head_white)
			.build());
			Util.setDarenunionSmall((ImageView) convertView.findViewById(R.id.darenunion), topFilm.getDarenunion());
		} else {
			convertView.findViewById(R.id.userhead).setVisibility(View.GONE);
			convertView.findViewById(R.id.darenunion).setVisibility(View.GONE);
		}
		convertView.findViewById(R.id.imgView).setTag(topFilm.getImageurl());
		((TextView) convertView.findViewById(R.id.title)).setText(topFilm.getTitle());
		((TextView) convertView.findViewById(R.id.name)).setText(topFilm.getUsername());
		((TextView) convertView.findViewById(R.id.praise)).setVisibility(View.GONE);
		// The praise view above and this flag view are hidden for every film in this adapter.
		TextView flag = (TextView) convertView.findViewById(R.id.flag);
		flag.setVisibility(View.GONE);
		TextView contentView = (TextView) convertView.findViewById(R.id.contentView);
		
		((ImageView) convertView.findViewById(R.id.imgView)).setOnClickListener(new View.OnClickListener() {
			
			// Opens the detail screen with the title, film id and user id of the FilmItem captured
			// when this cell was bound.
			@Override
			public void onClick(View v) {
				Util.startDetailActivity(mContext, topFilm.getTitle(), topFilm.getFilmid(), topFilm.getUserid(), true);
			}
		});
	}
}
