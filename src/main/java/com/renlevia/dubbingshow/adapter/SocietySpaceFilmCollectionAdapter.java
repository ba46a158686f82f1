/*
 * Fills a two-column grid of film collections, each cell showing a rounded cover image and a
 * title. Each cover is 16:9 of half the screen width, less 24dp of gutters. Cells reuse a
 * DataViewHolder stored in the view's tag. Tapping a cell passes its FilmCollectionItem to the
 * listener, if one is set.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.util.DensityUtils;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.TextUtil;
import com.evsavio.appsdk.modle.collection.FilmCollectionItem;

public class SocietySpaceFilmCollectionAdapter extends MyBaseAdapter {
	private int imgWidth;
	private OnEventListener onEventListener;

	public void setOnEventListener(OnEventListener onEventListener) {
		this.onEventListener = onEventListener;
	}
	public SocietySpaceFilmCollectionAdapter(Context context, int screenWidth, OnEventListener onEventListener) {
		super(context);
		// The width comes from the screenWidth the caller passes in, not from a global value.
		imgWidth = (screenWidth - DimenUtil.dip2px(mContext, 24)) / 2;
		this.onEventListener = onEventListener;
	}

	@Override
	public int getCount() {
		// A null list counts as zero items.
		int count = 0;
		if (mList != null) {
			count = mList.size();
		}
		return count;
	}

	@Override
	public FilmCollectionItem getItem(int position) {
		return (FilmCollectionItem) super.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final FilmCollectionItem item = getItem(position);
		DataViewHolder holder;
		// A view is reused only if it holds film_common_container_collect; such views were
		// inflated here, so their tag holds a DataViewHolder.
		if (convertView == null || convertView.findViewById(R.id.film_common_container_collect) == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_film_collection_view, null);
			holder = new DataViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (DataViewHolder) convertView.getTag();
		}
		RelativeLayout rLayout = holder.getView(RelativeLayout.class, R.id.rLayout);
		ImageView filmBg = holder.getView(ImageView.class, R.id.filmBg);
		filmBg.getLayoutParams().height = getImgHeight("");
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Even positions get an 8dp left margin and odd positions an 8dp right margin, so the two
		// columns mirror each other.
		if (position % 2 == 0) {
			layoutParams.setMargins(DensityUtils.dp2px(mContext, 8), 0, 0, 0);
		} else {
			layoutParams.setMargins(0, 0, DensityUtils.dp2px(mContext, 8), 0);
		}
		rLayout.setLayoutParams(layoutParams);
		ImageOpiton.loadRoundImageView(mContext, item.getImage_url(), filmBg, false, 6);
		TextView title = holder.getView(TextView.class, R.id.title);
		title.setText(item.getTitle());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener set, a tap does nothing.
				if(onEventListener != null){
					onEventListener.toGoFilmList(item);
				}
			}
		});
		return convertView;
	}

	/**
	 * Parses a "w:h" ratio. For example, "4:3" with a width of 504 gives 504 * 3 / 4 = 378. An
	 * empty string, or one with no colon, falls back to 9/16. Only the first two parts are read,
	 * and a part that is not a number throws NumberFormatException.
	 */
	private int getImgHeight(String video_scale) {
		int imgHeight = 0;
		if (TextUtil.isEmpty(video_scale)) {
			imgHeight = imgWidth * 9 / 16;
		} else {
			String[] s = video_scale.split(":");
			if(s.length>1)
				imgHeight = imgWidth * Integer.parseInt(s[1]) / Integer.parseInt(s[0]);
			else
				imgHeight = imgWidth * 9 / 16;
		}
		return imgHeight;
	}
	
	public interface OnEventListener{
		public void toGoFilmList(FilmCollectionItem item);
	}

}
