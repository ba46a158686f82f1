/*
 * Lays out a list of FilmItem entries as rows of two film cards, with a FooterView row at the end
 * while canLoadMore is set. getCount turns the list size into a row count. getView maps row p to
 * films 2p and 2p+1 and hands each half of the row to one of the two setViewWithInfo overloads.
 * Those overloads load the cover, size the card from the width and height fixed in the
 * constructor, fill the text and attach click handlers. The list and canLoadMore are read on every
 * getCount and getView call, and callers can replace them through the setters.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.renlevia.dubbingshow.ui.MySocietySpaceActivity;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.FooterView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ClubAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	public List<FilmItem> mList;
	private FilmItem topFilm1;

	private FilmItem topFilm2;
	private DubbingShowApplication mDubbingShowApplication;
	/**
	 * Card image size in pixels: half of the screen width left after a 21dp margin, at a 16:9
	 * ratio.
	 */
	private double videoWidth, videoHeight;

	private boolean canLoadMore = true;

	public ClubAdapter(Context context, List<FilmItem> list,
			DubbingShowApplication dubbingShowApplication) {
		mContext = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mList = list;
		// A first list with fewer than 16 films, or no list, starts without a footer row;
		// setCanLoadMore can turn it back on.
		if (mList == null || mList.size() < 16) {
			canLoadMore = false;
		}
		mDubbingShowApplication = dubbingShowApplication;
		// For example, if screen_width minus 21dp comes to 1000 px, videoWidth is 500.0 and
		// videoHeight is 500.0 / 16 * 9 = 281.25, which becomes 281 when cast for layout.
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
		// With no list, only the footer row, if any, is counted.
		if (mList == null) {
			return f;
		}
		// Odd sizes round up so the last film gets a half-filled row: 5 films with a footer give 5
		// / 2 + 1 + 1 = 4 rows, and position 3 is the footer.
		if (mList.size() % 2 == 0) {
			return mList.size() / 2 + f;
		} else {
			return mList.size() / 2 + 1 + f;
		}
	}

	@Override
	public Object getItem(int position) {
		// Rows are addressed by position only, so callers get the Integer position rather than a
		// FilmItem.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		// The footer is always the last row and is built new on each request rather than recycled.
		if (canLoadMore && position + 1 == getCount()) {
			FooterView footerView = new FooterView(mContext, 2);
			return footerView;
		}
		DataViewHolder dataViewHolder;
		// A recycled view without convertView1, such as a FooterView from the footer row, cannot
		// be reused, so a fresh club_item row is inflated and given its holder tag.
		if (view == null || view.findViewById(R.id.convertView1) == null) {
			view = mInflater.inflate(R.layout.club_item, null);
			dataViewHolder = new DataViewHolder(view);
			view.setTag(dataViewHolder);
		} else {
			dataViewHolder = (DataViewHolder) view.getTag();
		}
		// Each half gets a new holder as its tag on every bind, and setViewWithInfo reads it back
		// with getTag, so this has to run before the binding calls below.
		View view1 = dataViewHolder.getView(R.id.convertView1);
		view1.setTag(new DataViewHolder(view1));
		View view2 = dataViewHolder.getView(R.id.convertView2);
		view2.setTag(new DataViewHolder(view2));

		// Row p shows films 2p and 2p+1; index 2p is always inside the list for a data row because
		// the row count rounds up.
		topFilm1 = mList.get(position * 2);
		setViewWithInfo(view1, topFilm1);

		// With an odd list size, the last data row has only a left film. The right slot is set
		// INVISIBLE, so it keeps its space in the row.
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
		ImageView videoImage = (ImageView) dataViewHolder.getView(R.id.imgView);
		// Loads the cover asynchronously with memory and disk caching. resetViewBeforeLoading
		// clears a recycled image first, and the same placeholder drawable shows while loading, on
		// failure and for an empty URL.
		ImageLoader.getInstance().displayImage(
				topFilm.getImageurl(),
				videoImage,
				new DisplayImageOptions.Builder().cacheInMemory(true)
						.cacheOnDisc(true).resetViewBeforeLoading(true)
						.showStubImage(R.drawable.home_bg_loading_exposure)
						.showImageOnFail(R.drawable.home_bg_loading_exposure)
						.showImageForEmptyUri(R.drawable.home_bg_loading_exposure)
						.build());
		videoImage.setTag(topFilm.getImageurl());
		FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(
				(int) videoWidth, (int) videoHeight);
		videoImage.setLayoutParams(lp1);
		// The slot's existing params are changed in place, and the cast needs a LinearLayout
		// parent; the slot ends up 2dp wider than its image.
		LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) view
				.getLayoutParams();
		lp2.width = (int) videoWidth
				+ DimenUtil.dip2px(mDubbingShowApplication, 2);
		dataViewHolder.getView(TextView.class, R.id.title)
				.setText(topFilm.getTitle());
		// The play text is the club_play string, a full-width colon, and the count as formatted by
		// Util.num2TenThousand.
		dataViewHolder.getView(TextView.class, R.id.play_count)
				.setText(mContext.getResources()
						.getString(R.string.club_play)
						+ "："
						+ Util.num2TenThousand(topFilm.getPlaycount()));
		dataViewHolder.getView(TextView.class, R.id.club_name)
				.setText(topFilm.getUsername());
		// The listeners capture the final topFilm parameter, not the topFilm1 field, so a later
		// bind of another row does not change which film this listener uses.
		dataViewHolder.getView(R.id.club_name).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Tapping the club name opens MySocietySpaceActivity with the film's user
						// id as the societyid extra.
						Intent intent = new Intent(mContext,
								MySocietySpaceActivity.class);
						intent.putExtra("societyid", topFilm.getUserid());
						mContext.startActivity(intent);
					}
				});

		// The flag view is hidden for every film in this list.
		dataViewHolder.getView(R.id.flag).setVisibility(View.GONE);
		dataViewHolder.getView(R.id.imgView).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Tapping the cover opens the detail screen through
						// Util.startDetailActivity with the title, film id, user id and true.
						Util.startDetailActivity(mContext,
								topFilm.getTitle(), topFilm.getFilmid(),
								topFilm.getUserid(), true);
					}
				});
	}

	// Binds the right-hand film of a row.
	private void setViewWithInfo(View view, final FilmItem topFilm, int i) {

		// The int argument only selects this overload. The body matches the left-hand binder step
		// for step but uses the imgView2, title2, play_count2, club_name2 and flag2 ids.
		DataViewHolder dataViewHolder = (DataViewHolder) view
				.getTag();
		ImageView videoImage = (ImageView) dataViewHolder.getView(R.id.imgView2);
		ImageLoader.getInstance().displayImage(
				topFilm.getImageurl(),
				videoImage,
				new DisplayImageOptions.Builder().cacheInMemory(true)
						.cacheOnDisc(true).resetViewBeforeLoading(true)
						.showStubImage(R.drawable.home_bg_loading_exposure)
						.showImageOnFail(R.drawable.home_bg_loading_exposure)
						.showImageForEmptyUri(R.drawable.home_bg_loading_exposure)
						.build());
		videoImage.setTag(topFilm.getImageurl());
		FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(
				(int) videoWidth, (int) videoHeight);
		videoImage.setLayoutParams(lp1);
		LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) view
				.getLayoutParams();
		// As in the left slot, the width is set in place to the image width plus 2dp.
		lp2.width = (int) videoWidth
				+ DimenUtil.dip2px(mDubbingShowApplication, 2);
		dataViewHolder.getView(TextView.class, R.id.title2)
				.setText(topFilm.getTitle());
		dataViewHolder.getView(TextView.class, R.id.play_count2)
				.setText(mContext.getResources()
						.getString(R.string.club_play)
						+ "："
						+ Util.num2TenThousand(topFilm.getPlaycount()));
		dataViewHolder.getView(TextView.class, R.id.club_name2)
				.setText(topFilm.getUsername());
		dataViewHolder.getView(R.id.club_name2).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext,
								MySocietySpaceActivity.class);
						intent.putExtra("societyid", topFilm.getUserid());
						mContext.startActivity(intent);
					}
				});
		dataViewHolder.getView(R.id.flag2).setVisibility(View.GONE);
		dataViewHolder.getView(R.id.imgView2).setOnClickListener(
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
