/*
 * Binds each theatre series item to a row built from adapter_theatre_item through the
 * CommonBaseAdapter convert hook, filling the cover image, text fields and a row of episode
 * buttons. Episode buttons and the "more" button report taps to the optional ITheatreListener
 * given to setListener; while none is set, taps do nothing. setMaxCount changes how many button
 * slots showFilms walks, and applies to rows bound after the call.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.util.DateDistance;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evsavio.appsdk.modle.theatre.TheatreItemDetail;

import java.util.List;

public class TheatreListAdapter extends CommonBaseAdapter<TheatreItemDetail> {

	/**
	 * Callbacks for the row's buttons: playFilm gets the tapped episode's id, and moreClick gets
	 * the item's whole film id list.
	 */
	public interface ITheatreListener {
		void playFilm(int filmId);

		void moreClick(List<Integer> films);
	}

	private ITheatreListener listener;
	private DisplayImageOptions options;
	/**
	 * Number of episode button slots per row; showFilms looks these up by the ids select_num_1 to
	 * select_num_MAX_COUNT.
	 */
	private int MAX_COUNT = 6;

	public TheatreListAdapter(Context context, List<TheatreItemDetail> mDatas) {
		super(context, mDatas, R.layout.adapter_theatre_item);
		// Built once and shared by every row, so the loading, failure and empty-URI cases all show
		// the same placeholder drawable.
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
				.showImageOnLoading(R.drawable.fail_load_img_bg).showImageOnFail(R.drawable.fail_load_img_bg)
				.showImageForEmptyUri(R.drawable.fail_load_img_bg).build();
	}

	public void setListener(ITheatreListener listener) {
		this.listener = listener;
	}

	public void setMaxCount(int maxCount) {
		this.MAX_COUNT = maxCount;
	}

	@Override
	public void convert(CommonBaseViewHolder helper, final TheatreItemDetail item, int position) {
		ImageView img = helper.getView(R.id.series_img);
		TextView title = helper.getView(R.id.series_name);
		TextView desc = helper.getView(R.id.series_desc);
		TextView time = helper.getView(R.id.series_time);
		TextView lastIndex = helper.getView(R.id.series_last_index);
		TextView playCount = helper.getView(R.id.series_play_count);
		ImageLoader.getInstance().displayImage(item.getImg_url(), img, options);
		title.setText(item.getTitle());
		desc.setText(item.getLast_title());
		time.setText(DateDistance.getSimpleDistanceTime(mContext, item.getLast_date()));
		// Puts the latest episode number into the Chinese episode label, e.g. 12 gives "第12集".
		lastIndex.setText(String.format("第%d集", item.getLast_index()));
		playCount.setText(String.format("%d次播放", item.getLast_play_count()));
		// Called on every bind, so visibility and click listeners are reset even when the row view
		// is recycled from another item.
		showFilms(helper, item.getFilms());
	}

	private void showFilms(CommonBaseViewHolder helper, final List<Integer> films) {
		int filmsSize = films.size();
		// Walks every slot, not just the filled ones: with 4 films and MAX_COUNT 6, slots 0 to 3
		// are shown and 4 and 5 are hidden, so a recycled row shows no stale buttons.
		for (int i = 0; i < MAX_COUNT; i++) {
			TextView filmItem = helper.getView(getIdByPositon(i));
			if (i < filmsSize) {
				filmItem.setVisibility(View.VISIBLE);
				// Copied into a final local so each anonymous listener captures its own id.
				final int filmId = films.get(i);
				filmItem.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						if (listener != null) {
							listener.playFilm(filmId);
						}
					}
				});
			} else {
				filmItem.setVisibility(View.GONE);
			}
		}

		TextView more = helper.getView(R.id.select_num_more);
		// The "more" button appears only when films outnumber the slots, e.g. 8 films with 6
		// slots.
		if (filmsSize > MAX_COUNT) {
			more.setVisibility(View.VISIBLE);
			more.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					if (listener != null) {
						listener.moreClick(films);
					}
				}
			});
		} else {
			more.setVisibility(View.GONE);
		}
	}

	/**
	 * Resolves the view id by name at run time: position 0 gives "select_num_1".
	 */
	private int getIdByPositon(int position) {
		int id = mContext.getResources().getIdentifier("select_num_" + (position + 1), "id", mContext.getPackageName());
		return id;
	}

}
