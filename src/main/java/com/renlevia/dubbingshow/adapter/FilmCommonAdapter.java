/*
 * Binds FilmCommon entries to cards in a pull-to-refresh staggered grid, sizing each cover to half
 * the screen width at 16:9 and opening a scrolling detail screen on tap. getView reuses or
 * inflates a card, setViewWithFilmInfo fills in counts, cover, avatar and title, and setListener
 * wires the tap to jumpToDetailActivity, which passes every film id in the list plus the tapped
 * index. The public list and canLoadMore are shared with the caller, and notifyDataSetChanged
 * reads both to add or remove the grid's loading footer before refreshing.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.grid.StaggeredGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.global.ScrollVideoDetailActivity;
import com.renlevia.dubbingshow.act.mine.UserActivity;
import com.renlevia.dubbingshow.act.piaxi.view.NickNameViewCompat;
import com.renlevia.dubbingshow.entity.FilmCommon;
import com.renlevia.dubbingshow.ui.ChannelActivity;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.UserHeadSizeUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.FooterView;
import com.renlevia.dubbingshow.view.UserHeadView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class FilmCommonAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Backing data, public so the owner can change it before calling notifyDataSetChanged;
	 * getCount, getView and the detail intent all read it directly.
	 */
	public List<FilmCommon> list;
	private final DisplayImageOptions imageOptions_head;
	private final DisplayImageOptions imageOptions_film;
	/**
	 * Set by the caller; while true and the list holds at least ten items, notifyDataSetChanged
	 * keeps a loading footer on the grid.
	 */
	private boolean canLoadMore = true;
	private String eventType;
	private final PullToRefreshBase absListView;

	private int videoWidth, videoHeight, convertViewHeight;

	public FilmCommonAdapter(Context mContext, List<FilmCommon> list,
			PullToRefreshBase absListView, String eventType) {
		this.eventType = eventType;
		this.absListView = absListView;
		this.mContext = mContext;
		imageOptions_head = ImageOpiton.getFailLoadBG_Reset();
		this.imageOptions_film = imageOptions_head;
		this.list = list;
		// Two columns share the screen width minus 24dp of padding: on a 1080px screen at density
		// 3, (1080 - 72) / 2 = 504px per cover.
		this.videoWidth = (Config.screen_width - DimenUtil
				.dip2px(mContext, 24.0F)) / 2;

		videoHeight = videoWidth * 9 / 16;
	}

	public boolean isCanLoadMore() {
		return canLoadMore;
	}

	public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public FilmCommon getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final FilmCommon rankItem = getItem(position);
		final DataViewHolder vh;
		// A recycled view lacking film_common_container did not come from film_common_new, so its
		// tag is not a DataViewHolder; inflating a fresh view avoids a bad cast.
		if (convertView == null
				|| convertView.findViewById(R.id.film_common_container) == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.film_common_new, null);

			vh = new DataViewHolder(convertView);
			convertView.setTag(vh);
		} else {
			vh = (DataViewHolder) convertView.getTag();
		}

		setViewWithFilmInfo(vh, rankItem, position);

		return convertView;
	}

	private void setViewWithFilmInfo(DataViewHolder vh,
			final FilmCommon rankItem, final int position) {
		RelativeLayout rl = vh.getView(RelativeLayout.class, R.id.rl);
		ImageView item_theme_bg = vh.getView(ImageView.class,
				R.id.item_theme_bg);
		// getImgHeight is given an empty scale, so both the frame and the theme background take
		// the 9:16 default, e.g. 504 * 9 / 16 = 283px.
		rl.getLayoutParams().height = getImgHeight("");
		item_theme_bg.getLayoutParams().height = getImgHeight("");

		ImageView filmBg = vh.getView(ImageView.class, R.id.filmBg);
		UserHeadView userHeadView = vh.getView(UserHeadView.class,
				R.id.userHead);
		View kongbai = vh.getView(View.class, R.id.kongbai);

		Util.setGoodCount(vh.getView(TextView.class, R.id.look),
				rankItem.getPlay_count());
		Util.setGoodCount(vh.getView(TextView.class, R.id.like),
				rankItem.getGood_count());

		ImageOpiton.loadRoundImageView(mContext, rankItem.getImageurl(),
				filmBg, false, 6);

		// Reset to GONE first because the view is recycled; the spacer shows only for entries
		// whose is_vip is 0.
		kongbai.setVisibility(View.GONE);
		if (rankItem.getIs_vip() == 0) {
			kongbai.setVisibility(View.VISIBLE);
		}
		userHeadView.setUserHead(rankItem.getUserhead(), rankItem.getIs_vip(),
				rankItem.getDarenunion(), UserHeadSizeUtil.midSize);

		vh.getView(TextView.class, R.id.userName)
				.setText(rankItem.getUsername());
		// In ChannelActivity the title gets a left tag built from the film's cp value; in other
		// hosts it is plain text.
		if (mContext instanceof ChannelActivity) {
			NickNameViewCompat.injectCpImageLeftTag(
					vh.getView(TextView.class, R.id.title),
					rankItem.getFilm_cp_value(), rankItem.getFilmtitle());
		} else {
			vh.getView(TextView.class, R.id.title).setText(rankItem.getFilmtitle());
		}

		setListener(vh, rankItem, position);
	}

	private void setListener(DataViewHolder vh, final FilmCommon rankItem,
			final int position) {
		// The listener is replaced on every bind so a recycled card opens the film it now shows,
		// not the one it showed before.
		vh.getConvertView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jumpToDetailActivity(rankItem, position);
			}
		});
	}

	private void jumpToDetailActivity(FilmCommon rankItem, int position) {
		// Without a network connection a toast is shown and no screen starts.
		if (!CommonUtils.isNetworkConnect(mContext)) {
			Toast.makeText(mContext, mContext.getString(R.string.get_data_error), Toast.LENGTH_SHORT).show();
			return;
		}
		// Analytics events fire only when eventType is not made up purely of digits.
		if (!TextUtils.isDigitsOnly(eventType)) {
			MobclickAgent.onEvent(mContext, "play_vedio1", eventType);

			Properties prop = new Properties();
			prop.setProperty("name", "频道视频");
			StatService.trackCustomKVEvent(mContext, "video_chanel", prop);
		}
		Intent intent = new Intent(mContext, ScrollVideoDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("filmid", rankItem.getFilmid());
		bundle.putString("filmtitle", rankItem.getFilmtitle());
		bundle.putLong("userid", rankItem.getUserid());
		bundle.putLong("eventid", rankItem.getEventid());

		// Every film id, in list order, goes to the detail screen together with the tapped index,
		// so the index points into this same id list.
		ArrayList<String> filmIds = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++) {
			FilmCommon item = list.get(i);
			filmIds.add(item.getFilmid());
		}

		bundle.putInt("index", position);
		bundle.putInt("type", 0);
		bundle.putStringArrayList("filmidList", filmIds);
		intent.putExtras(bundle);
		// From ChannelActivity the screen is started for a result under
		// UserActivity.REQUEST_CHANGE_DETAIL so that activity hears back; other hosts start it
		// without a result.
		if (mContext instanceof ChannelActivity) {
			((ChannelActivity) mContext).startActivityForResult(intent,
					UserActivity.REQUEST_CHANGE_DETAIL);

		} else {
			mContext.startActivity(intent);
		}
	}

	/**
	 * Height follows a "w:h" scale: with width 504 and "4:3", 504 * 3 / 4 = 378; an empty string,
	 * or one with no colon, falls back to 9:16.
	 */
	private int getImgHeight(String video_scale) {
		int imgHeight;
		if (!TextUtil.isEmpty(video_scale)) {
			String[] s = video_scale.split(":");
			if (s.length > 1) {
				imgHeight = videoWidth * Integer.parseInt(s[1])
						/ Integer.parseInt(s[0]);
			} else {
				imgHeight = videoWidth * 9 / 16;
			}
		} else {
			imgHeight = videoWidth * 9 / 16;
		}
		return imgHeight;
	}

	@Override
	public void notifyDataSetChanged() {
		if (absListView != null) {
			// A footer is added only when the grid has none, more pages can load and the list has
			// ten or more items; in any other case it is removed, so a short or final page shows
			// no loading row.
			if (canLoadMore && list != null && list.size() >= 10) {
				if (absListView.getRefreshableView() instanceof StaggeredGridView) {
					if ((((StaggeredGridView) absListView.getRefreshableView())
							.getFooterViewsCount() == 0)) {
						((StaggeredGridView) absListView.getRefreshableView())
								.addFooterView(new FooterView(mContext, 2));
					}
				}
			} else {
				if (absListView.getRefreshableView() instanceof StaggeredGridView) {
					((StaggeredGridView) absListView.getRefreshableView())
							.removeFooterView();
				}
			}
		}
		// Footer changes happen before the base refresh so the grid redraws with them in place.
		super.notifyDataSetChanged();
	}
}
