/*
 * Fills a two-column grid with one user's films. Each cell is sized from the screen width and
 * shows the name, head image and verified flag given to the constructor. getView draws an empty
 * placeholder item as an album tile and every other item as a film cell, inflating a new cell only
 * when the recycled view lacks the film container. Films with status 3 or 4 get an overlay and
 * cannot be tapped. Tapping any other film starts the detail screen for a result, passing the ids
 * of all status-0 films so that screen can page through them, so the context must be an Activity.
 */
package com.renlevia.dubbingshow.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.global.ScrollVideoDetailActivity;
import com.renlevia.dubbingshow.act.society.SocietySpaceActivity;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DensityUtils;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evsavio.appsdk.modle.society.SocietySpaceItem;
import com.evsavio.appsdk.modle.user.User;

import java.util.ArrayList;

public class SocietySpaceAdapter extends MyBaseAdapter<SocietySpaceItem> {
	private int userid;
	/**
	 * Half the screen width after 24dp of gutters. For example, on a 1080px screen at density 3,
	 * 24dp is 72px, so the width is (1080 - 72) / 2 = 504 and imgHeight is 504 * 9 / 16 = 283
	 * after integer division.
	 */
	private final int imgWidth;
	private int imgHeight;
	/**
	 * These three header values are the same on every film cell, because every film in the list
	 * belongs to the one user.
	 */
	private String userhead = "";
	private int verified = 0;
	private String name = "";
	private final DisplayImageOptions imageOptions_film;
	private final DisplayImageOptions imageOptions_head;

	@Override
	public SocietySpaceItem getItem(int position) {
		return (SocietySpaceItem) super.getItem(position);
	}

	/**
	 * When this is null, the top marker never shows; when it is set, films with is_top equal to 1
	 * show it.
	 */
	private User userinfo;

	public User getUserinfo() {
		return userinfo;
	}

	public void setUserinfo(User userinfo) {
		this.userinfo = userinfo;
	}

	private final DubbingShowApplication mDubbingShowApplication;
	private final ManageMemberAdapter.OnMemberChangedListener onMemberChangedListener;
	private OnEventListener onEventListener;
	private boolean isInEdit = false;

	/**
	 * Form used by the society space screen: an empty item at the head of the list stands for the
	 * album entry, and a tap on it goes to the listener.
	 */
	public SocietySpaceAdapter(Context context, int userid, DubbingShowApplication mDubbingShowApplication, String name,
			int verified, String userhead, OnEventListener onEventListener, ManageMemberAdapter.OnMemberChangedListener onMemberChangedListener) {
		// The other constructor leaves onEventListener null, so with that form a tap on the album
		// tile does nothing.
		this(context, userid, mDubbingShowApplication, name, verified, userhead, onMemberChangedListener);
		this.onEventListener = onEventListener;
	}

	public SocietySpaceAdapter(Context context, int userid, DubbingShowApplication mDubbingShowApplication, String name,
			int verified, String userhead, ManageMemberAdapter.OnMemberChangedListener onMemberChangedListener) {
		super(context);
		this.userid = userid;
		this.userhead = userhead;
		this.verified = verified;
		this.name = name;
		// Both option fields point to the same DisplayImageOptions object.
		imageOptions_head = ImageOpiton.getFailLoadBG_Reset();
		imageOptions_film = imageOptions_head;
		this.mDubbingShowApplication = mDubbingShowApplication;
		this.onMemberChangedListener = onMemberChangedListener;
		imgWidth = (Config.screen_width - DimenUtil.dip2px(mContext, 24)) / 2;
		this.imgHeight = imgWidth * 9 / 16;
	}

	public void setEditMode(boolean isInEdit) {
		this.isInEdit = isInEdit;
		// The flag is always stored, but the grid is only redrawn when there are items.
		if (mList.size() > 0) {
			notifyDataSetChanged();
		}
	}

	public boolean isInEdit() {
		return isInEdit;
	}

	@Override
	public int getCount() {
		// mList must be non-null here, because its size is read without a check.
		return mList.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final SocietySpaceItem item = getItem(position);
		// The empty item is the album entry, drawn as a square image tile instead of a film cell.
		if (item.getFilm_id() == 0 && TextUtil.isEmpty(item.getTitle()) && TextUtil.isEmpty(item.getImage_url())) {
			// A new ImageView is built every time, so the album tile is never recycled. The method
			// returns before any of the film-cell setup runs.
			convertView = new ImageView(mContext);
			((ImageView) convertView).setScaleType(ImageView.ScaleType.CENTER_CROP);
			convertView.setLayoutParams(new ViewGroup.LayoutParams(imgWidth, imgWidth));
			((ImageView) convertView).setImageResource(R.drawable.icon_collection);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The user id is passed as its decimal string.
					if (onEventListener != null)
						onEventListener.toGoList(userid + "");
				}
			});
			return convertView;
		}
		// Album-tile ImageViews lack film_common_container, so when one is recycled into a film
		// position it is replaced by a freshly inflated cell.
		if (convertView == null || convertView.findViewById(R.id.film_common_container) == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.society_common, null);
		}
		RelativeLayout rLayout = (RelativeLayout) convertView.findViewById(R.id.rLayout);
		RelativeLayout rl = (RelativeLayout) convertView.findViewById(R.id.rl);
		ImageView filmBg = (ImageView) convertView.findViewById(R.id.filmBg);
		ImageView item_theme_bg = (ImageView) convertView.findViewById(R.id.item_theme_bg);
		RoundImageView userHead = (RoundImageView) convertView.findViewById(R.id.userHead);
		ImageView darenunion = (ImageView) convertView.findViewById(R.id.darenunion);
		ImageView img = (ImageView) convertView.findViewById(R.id.img);
		TextView userName = (TextView) convertView.findViewById(R.id.userName);
		TextView title = (TextView) convertView.findViewById(R.id.title);
		TextView count = (TextView) convertView.findViewById(R.id.like);
		TextView look = (TextView) convertView.findViewById(R.id.look);
		RelativeLayout re = (RelativeLayout) convertView.findViewById(R.id.re);
		TextView status_processing = (TextView) convertView.findViewById(R.id.status_processing);
		TextView status_fail = (TextView) convertView.findViewById(R.id.status_fail);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Even positions get an 8dp left margin and odd positions an 8dp right margin, which gives
		// the two columns outer gutters. The album tile takes a position too, so it shifts the
		// parity of the films after it.
		if (position % 2 == 0) {
			layoutParams.setMargins(DensityUtils.dp2px(mContext, 8), 0, 0, 0);
		} else {
			layoutParams.setMargins(0, 0, DensityUtils.dp2px(mContext, 8), 0);
		}
		rLayout.setLayoutParams(layoutParams);
		// The frame, the overlay and the theme background all share the 16:9 height, so the
		// overlay exactly covers the cover image.
		rl.getLayoutParams().height = imgHeight;
		re.getLayoutParams().height = imgHeight;
		item_theme_bg.getLayoutParams().height = imgHeight;
		ImageLoader.getInstance().displayImage(userhead, userHead, imageOptions_head);
		ImageOpiton.loadRoundImageView(mContext, item.getImage_url(), filmBg, false, 6);
		Util.setDarenunionMid(darenunion, verified);
		// The badge and overlay are hidden first because cells are recycled; without this, a
		// reused cell would keep the previous item's badge or overlay.
		img.setVisibility(View.GONE);
		re.setVisibility(View.GONE);
		if (userinfo != null && item.getIs_top() == 1) {
			img.setVisibility(View.VISIBLE);
		}
		// Status 3 shows the processing label and status 4 the failed label. Any other status
		// leaves the overlay hidden.
		if (item.getStatus() == 3) {
			re.setVisibility(View.VISIBLE);
			status_processing.setVisibility(View.VISIBLE);
			status_fail.setVisibility(View.GONE);
		} else if (item.getStatus() == 4) {
			re.setVisibility(View.VISIBLE);
			status_processing.setVisibility(View.GONE);
			status_fail.setVisibility(View.VISIBLE);
		}
		userName.setText(name);
		title.setText(item.getTitle());
		count.setText(Util.setGoodCount(item.getGood_count()));
		look.setText(Util.setGoodCount(item.getPlay_count()));
		if (re.getVisibility() == View.VISIBLE) {
			// A cell with an overlay gets no click listener, so a recycled cell drops any listener
			// it had before.
			convertView.setOnClickListener(null);
		} else {
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(mContext, ScrollVideoDetailActivity.class);
					Bundle bundle = new Bundle();
					// The list holds only films with status 0, in list order. For example, with
					// statuses [0, 3, 0] and a tap on the third item, filmIds has two entries and
					// index becomes 1. If the tapped film is not in the list, index stays 0.
					ArrayList<String> filmIds = new ArrayList<String>();
					for (int i = 0; i < mList.size(); i++) {
						// This loop variable hides the tapped item only inside the loop; after it,
						// item again means the tapped film.
						SocietySpaceItem item = mList.get(i);
						if (item.getStatus() == 0) {
							filmIds.add(item.getFilm_id() + "");
						}
					}
					int index = 0;
					for (int i = 0; i < filmIds.size(); i++) {
						String tempid = filmIds.get(i);
						if (tempid.equals(item.getFilm_id() + "")) {
							index = i;
							break;
						}
					}
					bundle.putInt("index", index);
					bundle.putInt("type", 0);
					bundle.putStringArrayList("filmidList", filmIds);
					intent.putExtra("filmid", item.getFilm_id() + "");
					intent.putExtra("privacytype", item.getPrivacy_type());
					// The user id is sent as a long, while filmid is sent as a string.
					intent.putExtra("userid", (long) userid);
					intent.putExtras(bundle);
					((Activity) mContext).startActivityForResult(intent, SocietySpaceActivity.REQUEST_FILM_LIST);
				}
			});
		}
		return convertView;
	}

	/**
	 * Called with the user's id as a string when the album tile is tapped.
	 */
	public interface OnEventListener {
		void toGoList(String uid);
	}

}
