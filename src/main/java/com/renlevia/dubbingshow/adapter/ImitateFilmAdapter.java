/*
 * Binds a list of FilmItem entries to rows built from one item layout. Each row shows a title,
 * user name, user avatar, role text and a percentage rank, and a tap opens a detail screen through
 * Util.startDetailActivity. The main image is fetched through the application's mFinalBitmap only
 * for positions inside the inclusive startindex..endindex window, and every other row gets the
 * static loading drawable. Callers move that window through the public fields, or swap the list
 * with setmList, and then let the list view call getView again.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.entity.FilmItem;
import com.renlevia.dubbingshow.util.Util;

import java.util.List;

public class ImitateFilmAdapter extends BaseAdapter {
	private Context mContext;
	public List<FilmItem> mList;
	private LayoutInflater mInflater;
	/**
	 * Inclusive bounds of the window whose main images are loaded; with the defaults 0 and 10,
	 * positions 0 through 10, eleven rows, get real images.
	 */
	public int startindex = 0;
	public int endindex = 10;
	private DubbingShowApplication mDubbingShowApplication;
	private boolean isHome;

	public ImitateFilmAdapter(Context context, List<FilmItem> list,
			DubbingShowApplication mDubbingShowApplication, boolean isHome) {
		this.mContext = context;
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mList = list;
		this.mDubbingShowApplication = mDubbingShowApplication;
	}
	
	public List<FilmItem> getmList() {
		return mList;
	}

	public void setmList(List<FilmItem> mList) {
		this.mList = mList;
	}

	@Override
	public int getCount() {
		// An empty list gives zero rows; a null list makes this throw NullPointerException.
		return mList.size();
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

		// A recycled view is reused as is; every widget below is rewritten on each call, so no
		// text or image from an earlier item stays on the row.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.imitatefilm_item, null);
		}
		final FilmItem filmItem = mList.get(position);

		// Only load the real image for items inside the visible range
		if (position >= startindex && position <= endindex) {
			ImageView imgView = ((ImageView) convertView
					.findViewById(R.id.imgView));
			// The decoded loading drawable is the placeholder shown until the remote image
			// arrives; it is decoded again on every bind.
			mDubbingShowApplication.mFinalBitmap.display(imgView,
					filmItem.imageurl, BitmapFactory
							.decodeResource(mContext.getResources(),
									R.drawable.home_bg_loading_exposure));
		} else {
			((ImageView) convertView.findViewById(R.id.imgView))
					.setImageResource(R.drawable.home_bg_loading_exposure);
		}

		((TextView) convertView.findViewById(R.id.title))
				.setText(filmItem.title);

		TextView contentView = ((TextView) convertView
				.findViewById(R.id.contentView));

		((TextView) convertView.findViewById(R.id.username))
				.setText(filmItem.username);
		mDubbingShowApplication.mFinalBitmap.display(
				(ImageView) convertView.findViewById(R.id.userhead),
				filmItem.userhead);

		contentView.setText(filmItem.roles);
		((TextView) convertView.findViewById(R.id.imitate_rate))
				.setText(String.valueOf(filmItem.rank) + "%");

		// The listener is replaced on each bind, so a tap opens the item now shown and not the one
		// bound when the view was first used.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Util.startDetailActivity(mContext, filmItem.title,
						filmItem.filmid, filmItem.userid, false);
			}
		});

		return convertView;
	}
}
