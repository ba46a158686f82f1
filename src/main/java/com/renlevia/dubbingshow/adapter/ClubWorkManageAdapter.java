/*
 * Shows a club's works as a two-column grid built from a ListView: list row p holds the FilmItems
 * at indices 2p and 2p+1, and a FooterView row is added at the end while canLoadMore is true. Each
 * tile's image size is worked out once in the constructor from the screen width, and every bind
 * sets the image, title and click behaviour. When isInEditMode is on, tapping a tile flips its
 * flag in checkArray, which is keyed by item index, and shows a selection overlay; otherwise
 * tapping opens the detail screen through Util.startDetailActivity. Callers that change mList or
 * isInEditMode directly must size checkArray with setCheckArray and call notifyDataSetChanged.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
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

public class ClubWorkManageAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private FilmItem topFilm1;
	private FilmItem topFilm2;

	/**
	 * mList, isInEditMode and checkArray are public and changed by callers directly.
	 */
	public List<FilmItem> mList;
	private boolean canLoadMore = true;
	public boolean isInEditMode = false;
	/**
	 * Keys are item indices in mList, not list-row positions.
	 */
	public SparseBooleanArray checkArray;

	private double videoWidth;
	private double videoHeight;

	private DubbingShowApplication mDubbingShowApplication;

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
	
	
	/**
	 * Only grows the array: it appends false for each index from the current size up to size - 1,
	 * so going from 4 to 6 adds keys 4 and 5, and a smaller size changes nothing. append works
	 * here because the new keys are always above the existing ones.
	 */
	public void setCheckArray(int size) {
		if (checkArray == null)
			checkArray = new SparseBooleanArray();
		if (size != checkArray.size()) {
			for (int i = checkArray.size(); i < size; i++) { 
				checkArray.append(i, false);
			}
		}
	}
	
	/**
	 * Clears the flags for every current item; checkArray must exist already, which the
	 * constructor ensures.
	 */
	public void resetCheckArray(){
		for(int i = 0; i < mList.size(); i++){
			checkArray.put(i, false);
		}
	}

	public ClubWorkManageAdapter(Context context, List<FilmItem> list,
			DubbingShowApplication dubbingShowApplication) {
		mContext = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mList = list;
		mDubbingShowApplication = dubbingShowApplication;
		// Fewer than 16 initial items, or no list at all, means no footer row.
		if (mList == null || mList.size() < 16)
			canLoadMore = false;
		setCheckArray(mList == null ? 0 : mList.size());
		// Each tile takes half the screen width after 21 dp is subtracted. On a 1080 px screen
		// where 21 dp is 63 px, that gives (1080 - 63) / 2 = 508.5, and a 16:9 height of about
		// 286; both are cut to int when applied.
		videoWidth = (Config.screen_width - DimenUtil.dip2px(
				mDubbingShowApplication, 21.0f)) / 2.0;
		videoHeight = videoWidth / 16.0 * 9.0;
	}

	@Override
	public int getCount() {
		// Rows are ceil(n / 2) plus one footer row while loading is possible: 5 items with more to
		// load give 3 + 1 = 4.
		int count = (canLoadMore ? 1 : 0);
		return mList.size() % 2 == 0 ? mList.size() / 2 + count : mList.size()
				/ 2 + 1 + count;
	}

	@Override
	public Object getItem(int position) {
		// Returns the row position itself, not a FilmItem.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		// The last row is the loading footer whenever canLoadMore is true; a new FooterView is
		// built each time.
		if (canLoadMore && position + 1 == getCount()) {
			view = new FooterView(mContext, 2);
		} else {
			// A recycled view may be a FooterView, which lacks convertView1, so a grid row is
			// inflated in its place.
			if (convertView == null
					|| convertView.findViewById(R.id.convertView1) == null)
				convertView = mInflater.inflate(R.layout.club_work_manage_item,
						null);

			view = convertView;
			View convertView1 = view.findViewById(R.id.convertView1);
			View convertView2 = view.findViewById(R.id.convertView2);
			topFilm1 = mList.get(position * 2);

			setViewWithInfo(position * 2, convertView1, topFilm1);
			// With an odd item count the last row's right tile is made INVISIBLE rather than GONE,
			// so it still holds its space and the left tile keeps its column width.
			if (position * 2 + 1 < mList.size()) {
				topFilm2 = mList.get(position * 2 + 1);
				setViewWithInfo(position * 2 + 1, convertView2, topFilm2, 2);
				convertView2.setVisibility(View.VISIBLE);
			} else {
				convertView2.setVisibility(View.INVISIBLE);
			}

		}
		return view;
	}

	private void setViewWithInfo(final int position, View convertView,
			final FilmItem topFilm) {
		// The image is loaded only when its URL differs from the tag already on the ImageView, so
		// a recycled tile showing the same picture is not reset to the stub image.
		if (!topFilm.getImageurl().equals(
				convertView.findViewById(R.id.imgView).getTag()))
			ImageLoader
					.getInstance()
					.displayImage(
							topFilm.getImageurl(),
							(ImageView) convertView.findViewById(R.id.imgView),
							new DisplayImageOptions.Builder()
									.cacheInMemory(true).cacheOnDisc(true)
									.resetViewBeforeLoading(true)
									.showStubImage(
											R.drawable.home_bg_loading_exposure)
									.showImageOnFail(
											R.drawable.home_bg_loading_exposure)
									.showImageForEmptyUri(
											R.drawable.home_bg_loading_exposure)
									.build());

		convertView.findViewById(R.id.imgView).setTag(topFilm.getImageurl());
		ImageView videoImage = (ImageView) convertView
				.findViewById(R.id.imgView);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				(int) videoWidth, (int) videoHeight);
		videoImage.setLayoutParams(lp);

		LinearLayout.LayoutParams columnlp = (LinearLayout.LayoutParams) convertView
				.getLayoutParams();
		columnlp.width = (int) videoWidth;
		ViewGroup.LayoutParams p = convertView.findViewById(R.id.backgroud)
				.getLayoutParams();
		// The overlay takes the tile's current measured height, which is 0 for a tile not yet laid
		// out.
		p.height = convertView.getHeight();
		convertView.findViewById(R.id.imgView).setTag(topFilm.getImageurl());

		((TextView) convertView.findViewById(R.id.title)).setText(topFilm
				.getTitle());
		((TextView) convertView.findViewById(R.id.praise)).setText("22");
		((TextView) convertView.findViewById(R.id.time)).setText("22\u0421\u02b1\u01f0");
		// The overlay shows only in edit mode for a checked item; a key missing from checkArray
		// reads as false.
		if (isInEditMode && checkArray.get(position)) {
			convertView.findViewById(R.id.backgroud).setVisibility(
					View.VISIBLE);
		} else {
			convertView.findViewById(R.id.backgroud).setVisibility(View.GONE);
		}

		// The click listener is replaced on every bind, so a change of isInEditMode takes effect
		// once notifyDataSetChanged rebinds the tiles.
		if (!isInEditMode) {
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Util.startDetailActivity(mContext, topFilm.getTitle(),
							topFilm.getFilmid(), topFilm.getUserid(), true);
				}
			});
		} else {
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Flips this item's flag by its item index, then redraws so the overlay
					// follows.
					checkArray.put(position, !checkArray.get(position));
					notifyDataSetChanged();
				}
			});
		}
	}

	// Fills the right-hand column of a row, which uses the "2"-suffixed view ids.
	private void setViewWithInfo(final int position, View convertView,
			final FilmItem topFilm, int layout) {
		// The same tag check as the left column, applied to imgView2.
		if (!topFilm.getImageurl().equals(
				convertView.findViewById(R.id.imgView2).getTag()))
			ImageLoader
					.getInstance()
					.displayImage(
							topFilm.getImageurl(),
							(ImageView) convertView
									.findViewById(R.id.imgView2),
							new DisplayImageOptions.Builder()
									.cacheInMemory(true).cacheOnDisc(true)
									.resetViewBeforeLoading(true)
									.showStubImage(
											R.drawable.home_bg_loading_exposure)
									.showImageOnFail(
											R.drawable.home_bg_loading_exposure)
									.showImageForEmptyUri(
											R.drawable.home_bg_loading_exposure)
									.build());

		convertView.findViewById(R.id.imgView2).setTag(topFilm.getImageurl());
		ImageView videoImage = (ImageView) convertView
				.findViewById(R.id.imgView2);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				(int) videoWidth, (int) videoHeight);
		videoImage.setLayoutParams(lp);

		LinearLayout.LayoutParams columnlp = (LinearLayout.LayoutParams) convertView
				.getLayoutParams();
		columnlp.width = (int) videoWidth;
		ViewGroup.LayoutParams p = convertView.findViewById(R.id.backgroud2)
				.getLayoutParams();
		// The right column's overlay, backgroud2, is sized from its own tile.
		p.height = convertView.getHeight();
		convertView.findViewById(R.id.imgView2).setTag(topFilm.getImageurl());

		((TextView) convertView.findViewById(R.id.title2)).setText(topFilm
				.getTitle());
		((TextView) convertView.findViewById(R.id.praise2)).setText("22");
		((TextView) convertView.findViewById(R.id.time2)).setText("22\u0421\u02b1\u01f0");

		// Uses the item index 2p + 1 passed in by getView, so checkArray stays keyed by item.
		if (isInEditMode && checkArray.get(position)) {
			convertView.findViewById(R.id.backgroud2).setVisibility(
					View.VISIBLE);
		} else {
			convertView.findViewById(R.id.backgroud2).setVisibility(View.GONE);
		}

		if (!isInEditMode) {
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Util.startDetailActivity(mContext, topFilm.getTitle(),
							topFilm.getFilmid(), topFilm.getUserid(), true);
				}
			});
		} else {
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Toggles the right-hand item's flag and rebinds the rows.
					checkArray.put(position, !checkArray.get(position));
					notifyDataSetChanged();
				}
			});
		}
	}
}
