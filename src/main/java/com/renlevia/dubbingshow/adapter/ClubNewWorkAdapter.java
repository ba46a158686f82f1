/*
 * Shows a list of FilmItem entries as rows of two cards, ending with a FooterView row while
 * canLoadMore is set. Each card has a cover, title, user name, like count and date text, plus a
 * CustomHeaderView avatar when the film has a user head URL. getCount converts the list size to
 * rows, and getView gives row p films 2p and 2p+1, passing the two halves of a club_newwork_item
 * row to the left and right setViewWithInfo overloads. Card size comes from the width and height
 * fixed in the constructor, and the list and canLoadMore can be replaced through the setters.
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
import com.renlevia.dubbingshow.util.DateDistance;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.CustomHeaderView;
import com.renlevia.dubbingshow.view.FooterView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ClubNewWorkAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	public List<FilmItem> mList;
	private FilmItem topFilm1;

	private FilmItem topFilm2;
	private DubbingShowApplication mDubbingShowApplication;
	/**
	 * Card image size in pixels: half the screen width after a 21dp margin, at 16:9.
	 */
	private double videoWidth, videoHeight;

	private boolean canLoadMore = true;

	public ClubNewWorkAdapter(Context context, List<FilmItem> list,
			DubbingShowApplication dubbingShowApplication) {
		mContext = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mList = list;
		mDubbingShowApplication = dubbingShowApplication;
		// Fewer than 16 films at construction, or no list, means no footer row until
		// setCanLoadMore(true) is called.
		if (mList == null || mList.size() < 16) {
			canLoadMore = false;
		}
		// For example, with 1000 px left after the margin, the image is 500 by 281 once the 281.25
		// height is cast to int.
		videoWidth = (Config.screen_width - DimenUtil.dip2px(
				mDubbingShowApplication, 21)) / 2.0;
		videoHeight = videoWidth / 16 * 9;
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

	// Two films per row, plus a footer row while more can be loaded.
	@Override
	public int getCount() {
		int f;
		if (canLoadMore) {
			f = 1;
		} else {
			f = 0;
		}
		// Rows round up for odd sizes: 7 films give 7 / 2 + 1 = 4 rows, or 5 when a footer is
		// shown.
		if (mList.size() % 2 == 0) {
			return mList.size() / 2 + f;
		} else {
			return mList.size() / 2 + 1 + f;
		}
	}

	@Override
	public Object getItem(int position) {
		// getItem returns the row position itself, not a film.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		// While more can be loaded, the last row is a newly built FooterView.
		if (canLoadMore && position + 1 == getCount()) {
			FooterView footerView = new FooterView(mContext, 2);
			return footerView;
		}
		// Only a view that contains convertView1 is reused; anything else, such as a recycled
		// footer, is replaced by a fresh club_newwork_item.
		if (view == null || view.findViewById(R.id.convertView1) == null) {
			view = mInflater.inflate(R.layout.club_newwork_item, null);

		}
		// The two halves are found by id on every bind, whether the row was just inflated or
		// recycled.
		View view1 = view.findViewById(R.id.convertView1);
		DataViewHolder dataViewHolder = new DataViewHolder(view1);
		View view2 = view.findViewById(R.id.convertView2);
		 dataViewHolder = new DataViewHolder(view2);
		// Row p holds films 2p and 2p+1; 2p is always inside the list for a data row because the
		// row count rounds up.
		topFilm1 = mList.get(position * 2);
		setViewWithInfo(view1, topFilm1);

		// An odd last row has no right film, so the right slot is set INVISIBLE and keeps its
		// space in the row.
		if (position * 2 + 1 < mList.size()) {
			topFilm2 = mList.get(position * 2 + 1);
			setViewWithInfo(view2, topFilm2, 2);
			view2.setVisibility(View.VISIBLE);
		} else {
			view2.setVisibility(View.INVISIBLE);
		}
		return view;
	}

	// Binds the left-hand film of a row.
	private void setViewWithInfo(View view, final FilmItem topFilm) {

		DataViewHolder dataViewHolder = (DataViewHolder) view
				.getTag();
		// The cover loads asynchronously with memory and disk caching, clearing a recycled image
		// first and showing one placeholder while loading, on failure or for an empty URL.
		ImageLoader.getInstance().displayImage(
				topFilm.getImageurl(),
				(ImageView) view.findViewById(R.id.imgView),
				new DisplayImageOptions.Builder().cacheInMemory(true)
						.cacheOnDisc(true).resetViewBeforeLoading(true)
						.showStubImage(R.drawable.home_bg_loading_exposure)
						.showImageOnFail(R.drawable.home_bg_loading_exposure)
						.showImageForEmptyUri(R.drawable.home_bg_loading_exposure)
						.build());
		ImageView videoImage = (ImageView) view.findViewById(R.id.imgView);
		FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(
				(int) videoWidth, (int) videoHeight);
		videoImage.setLayoutParams(lp1);
		// The slot's params are edited in place and need a LinearLayout parent; here the slot is
		// exactly as wide as its image.
		LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) view
				.getLayoutParams();
		lp2.width = (int) videoWidth;
		// The avatar shows only for a non-null, non-empty user head URL and is otherwise GONE, so
		// a recycled card never keeps an earlier film's avatar.
		if (topFilm.getUserhead()!=null&&!topFilm.getUserhead().equals("")) {
			dataViewHolder.getView(CustomHeaderView.class,	R.id.custom_headerview).setHeaderUrl(topFilm.getUserhead());
			dataViewHolder.getView(CustomHeaderView.class,	R.id.custom_headerview).setDarenunionSmall(
					topFilm.getDarenunion());
			dataViewHolder.getView(R.id.custom_headerview).setVisibility(View.VISIBLE);
		} else {
			dataViewHolder.getView( R.id.custom_headerview).setVisibility(View.GONE);
		}

		// The like count becomes text by string concatenation, and the date passes through
		// DateDistance.getSimpleDistanceTime with the context.
		view.findViewById(R.id.imgView).setTag(
				topFilm.getImageurl());
		
		((TextView) view.findViewById(R.id.title)).setText(topFilm.getTitle());
		((TextView) view.findViewById(R.id.name)).setText(topFilm.getUsername());
		((TextView) view.findViewById(R.id.praise)).setText(topFilm
				.getGoodcount() + "");
		((TextView) view.findViewById(R.id.time)).setText(DateDistance.getSimpleDistanceTime(mContext,topFilm.getDate()));

		// Tapping the cover opens the detail screen for this film; the listener is replaced on
		// each bind, so it always matches the film shown.
		view.findViewById(R.id.imgView).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Util.startDetailActivity(mContext,
								topFilm.getTitle(), topFilm.getFilmid(),
								topFilm.getUserid(), true);
					}
				});
	}

	// Binds the right-hand film of a row.
	private void setViewWithInfo(View view, final FilmItem topFilm, int i) {

		// The int argument only selects this overload. It binds the same fields as the left-hand
		// one through the ids ending in 2, but the avatar keeps the custom_headerview id, looked
		// up through this slot's holder.
		DataViewHolder dataViewHolder = (DataViewHolder) view
				.getTag();
		
		ImageLoader.getInstance().displayImage(
				topFilm.getImageurl(),
				(ImageView) view.findViewById(R.id.imgView2),
				new DisplayImageOptions.Builder().cacheInMemory(true)
						.cacheOnDisc(true).resetViewBeforeLoading(true)
						.showStubImage(R.drawable.home_bg_loading_exposure)
						.showImageOnFail(R.drawable.home_bg_loading_exposure)
						.showImageForEmptyUri(R.drawable.home_bg_loading_exposure)
						.build());
		ImageView videoImage = (ImageView) view.findViewById(R.id.imgView2);
		FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(
				(int) videoWidth, (int) videoHeight);
		videoImage.setLayoutParams(lp1);
		LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) view
				.getLayoutParams();

		// The slot's width is set in place to match the image exactly.
		lp2.width = (int) videoWidth;
		if (topFilm.getUserhead()!=null&&!topFilm.getUserhead().equals("")) {
			dataViewHolder.getView(CustomHeaderView.class,	R.id.custom_headerview).setHeaderUrl(topFilm.getUserhead());
			dataViewHolder.getView(CustomHeaderView.class,	R.id.custom_headerview).setDarenunionSmall(topFilm.getDarenunion());
			dataViewHolder.getView(R.id.custom_headerview).setVisibility(View.VISIBLE);
		} else {
			dataViewHolder.getView( R.id.custom_headerview).setVisibility(View.GONE);
		}

		view.findViewById(R.id.imgView2).setTag(
				topFilm.getImageurl());
		((TextView) view.findViewById(R.id.title2)).setText(topFilm.getTitle());
		((TextView) view.findViewById(R.id.name2)).setText(topFilm
				.getUsername());
		((TextView) view.findViewById(R.id.praise2)).setText(topFilm
				.getGoodcount() + "");
		((TextView) view.findViewById(R.id.time2)).setText(DateDistance.getSimpleDistanceTime(mContext,topFilm.getDate()));

		// Tapping the right cover opens the detail screen with this film's title, film id and user
		// id.
		view.findViewById(R.id.imgView2).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Util.startDetailActivity(mContext,
								topFilm.getTitle(), topFilm.getFilmid(),
								topFilm.getUserid(), true);
					}
				});
	}
}
