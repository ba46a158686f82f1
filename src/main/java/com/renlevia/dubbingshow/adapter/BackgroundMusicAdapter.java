/*
 * Binds a list of Mp3Info tracks to rows, highlighting the row that matches the track passed to
 * setPlayItem and showing its play animation when that track's file exists locally. Each getView
 * call decides afresh whether a row is the current track by comparing id, url and title, so the
 * highlight follows the item rather than a fixed index. Taps on a row and on its delete button go
 * to the OnEventListener given at construction. The list is kept as passed, so changes to it
 * appear after notifyDataSetChanged.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.piaxi.view.BackgroundMusicView;
import com.renlevia.dubbingshow.entity.Mp3Info;
import com.renlevia.dubbingshow.util.MediaUtil;
import com.renlevia.dubbingshow.view.MusicPlayLiveView;

import java.io.File;
import java.util.List;

public class BackgroundMusicAdapter extends BaseAdapter {

	private Context context;
	private List<Mp3Info> mList;
	/**
	 * Track selected for playback; null means no row is highlighted. It is compared field by field
	 * in getView, so an equal but separate Mp3Info object still matches.
	 */
	private Mp3Info playItem;
	/**
	 * Scratch value reset to -1 on each getView call and set to that call's position only when the
	 * row matches playItem; it carries no meaning between calls.
	 */
	private int pos = -1;
	private OnEventListener onEventListener;

	public void setPlayItem(Mp3Info playItem) {
		this.playItem = playItem;
	}

	public BackgroundMusicAdapter(Context context, List<Mp3Info> dataList,
			OnEventListener onEventListener) {
		this.context = context;
		this.mList = dataList;
		this.onEventListener = onEventListener;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		// A recycled row already carries its ViewHolder as a tag; a new row is inflated and its
		// child views are looked up once and stored with setTag.
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.list_item_background_music, null);
			viewHolder.musicPlayView = (MusicPlayLiveView) view
					.findViewById(R.id.musicPlayView);
			viewHolder.delete = (ImageView) view.findViewById(R.id.delete);
			viewHolder.title = (TextView) view.findViewById(R.id.title);
			viewHolder.autor = (TextView) view.findViewById(R.id.autor);
			viewHolder.time = (TextView) view.findViewById(R.id.time);
			viewHolder.view1 = view.findViewById(R.id.view1);
			viewHolder.view2 = view.findViewById(R.id.view2);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		final Mp3Info item = mList.get(position);
		// Reset for each row because recycled views keep the previous row's state; the play view
		// is shown again only for the current track with an existing file.
		pos = -1;
		viewHolder.musicPlayView.setVisibility(View.GONE);

		// A non-null playItem must have a non-null url and title, since both are dereferenced
		// here.
		if (playItem != null && playItem.getId() == item.getId()
				&& playItem.getUrl().equals(item.getUrl())
				&& playItem.getTitle().equals(item.getTitle())) {
			pos = position;
		}

		// Only the last row shows view2 instead of view1, e.g. in a 5-item list only position 4
		// does.
		if (position == mList.size() - 1) {
			viewHolder.view2.setVisibility(View.VISIBLE);
			viewHolder.view1.setVisibility(View.GONE);
		} else {
			viewHolder.view2.setVisibility(View.GONE);
			viewHolder.view1.setVisibility(View.VISIBLE);
		}

		if (position == pos) {
			viewHolder.autor.setTextColor(Color.parseColor("#718ff3"));
			viewHolder.title.setTextColor(Color.parseColor("#718ff3"));
			viewHolder.time.setTextColor(Color.parseColor("#718ff3"));
			// The url is used as a local file path; the animated indicator appears only when that
			// file exists.
			File file = new File(item.getUrl());
			if (file.exists()) {
				viewHolder.musicPlayView.setVisibility(View.VISIBLE);
				// The animation follows the static BackgroundMusicView.isPlay flag; when paused,
				// the time shows playItem's current position instead of the full duration.
				if (BackgroundMusicView.isPlay) {
					viewHolder.musicPlayView.startPlay();
				} else {
					viewHolder.musicPlayView.stopPlay();
					viewHolder.time
							.setText(MediaUtil.formatTime(playItem.getNowDuration()));
				}
			} else {
				viewHolder.musicPlayView.stopPlay();
				viewHolder.time.setText(MediaUtil.formatTime(item.getDuration()));
			}
		} else {
			viewHolder.time.setText(MediaUtil.formatTime(item.getDuration()));
			viewHolder.autor.setTextColor(Color.parseColor("#9d9d9d"));
			viewHolder.title.setTextColor(Color.parseColor("#4a4a4a"));
			viewHolder.time.setTextColor(Color.parseColor("#9d9d9d"));
			viewHolder.musicPlayView.stopPlay();
		}
		// In delete mode the delete button takes the place of the time text.
		if (item.isDelete()) {
			viewHolder.delete.setVisibility(View.VISIBLE);
			viewHolder.time.setVisibility(View.GONE);
		} else {
			viewHolder.delete.setVisibility(View.GONE);
			viewHolder.time.setVisibility(View.VISIBLE);
		}
		// Every occurrence of ".mp3" is removed from the shown title, e.g. "song.mp3" shows as
		// "song".
		if (item.getTitle().contains(".mp3")) {
			String  title = item.getTitle().replace(".mp3", "");
			viewHolder.title.setText(title);
		} else {
			viewHolder.title.setText(item.getTitle());
		}
		viewHolder.autor.setText(item.getArtist());

		// Listeners are set again on every bind so a recycled row reports its current item, not
		// the one it was first created for.
		viewHolder.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (onEventListener != null) {
					onEventListener.onDeleteItem(item);
				}

			}
		});
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onEventListener != null) {
					onEventListener.playMusic(item);
				}
			}
		});

		return view;
	}

	/**
	 * Refreshes only the time text of a row already on screen, without a full rebind; v must be a
	 * row returned by getView so its tag holds a ViewHolder, and null is ignored.
	 */
	public void updateView(View v, long nowDuration) {
		if (v != null) {
			ViewHolder viewHolder = (ViewHolder) v.getTag();
			viewHolder.time = (TextView) v.findViewById(R.id.time);
			viewHolder.time.setText(MediaUtil.formatTime(nowDuration));
		}
	}

	private class ViewHolder {
		private ImageView delete;
		private TextView title;
		private TextView autor;
		private TextView time;
		private View view1;
		private View view2;
		private MusicPlayLiveView musicPlayView;
	}

	/**
	 * Host callbacks; both receive the bound Mp3Info, and neither is called when the listener is
	 * null.
	 */
	public interface OnEventListener {
		public void onDeleteItem(Mp3Info item);

		public void playMusic(Mp3Info item);

	}

}
