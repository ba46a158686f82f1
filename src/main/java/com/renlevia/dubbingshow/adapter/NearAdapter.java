/*
 * Shows NearItem entries two per row (user avatar and badge, name, film title, distance in km,
 * cover), with a loading footer as the last row while canLoadMore is true. Each row is inflated
 * from one layout holding two halves, and a pair of ViewHolders, filled once per inflation, maps
 * the children of both halves. setViewWithInfo binds one NearItem to one half and sizes the cover
 * to a 16:9 box computed in the constructor. Tapping a cover checks the network, logs a
 * play_video1 event to Umeng and Tencent stats, and opens VideoDetailActivity with the film id,
 * title and user id.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.global.VideoDetailActivity;
import com.renlevia.dubbingshow.act.mine.UserActivity;
import com.renlevia.dubbingshow.entity.NearItem;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.FooterView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Properties;

/**
 * 周边粉丝adapter
 * 
 * @ClassName NearAdapter
 */
public class NearAdapter extends BaseAdapter {
	private Context mContext;
	public List<NearItem> mList;
	private NearItem nearItem1;
	private NearItem nearItem2;
	/**
	 * Starts true, so one extra footer row is counted until setCanLoadMore(false) is called.
	 */
	private boolean canLoadMore = true;
	private int videoHeight;
	private int videoWidth;

	public NearAdapter(Context context, List<NearItem> list) {
		this.mContext = context;
		this.mList = list;
		int screenWidth = Config.screen_width;
		// Reads Config.screen_width once, so it must hold the screen width before the adapter is
		// built. Each half gets half the width less 21dp, and the height keeps 16:9: on a 1080px
		// screen where 21dp is 63px, the width is (1080 - 63) / 2 = 508 and the height 508 * 9 /
		// 16 = 285, both truncated.
		videoWidth = (screenWidth - DimenUtil.dip2px(mContext, 21)) / 2;
		videoHeight = videoWidth * 9 / 16;
	}

	public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
	}

	@Override
	public int getCount() {
		int load = 0;
		if (canLoadMore) {
			load = 1;
		}
		// Rows are half the item count, rounded up, plus the footer: 5 items with canLoadMore give
		// 2 + 1 + 1 = 4 rows, and an empty list still gives 1 row, the footer.
		if (mList.size() % 2 == 0) {
			return mList.size() / 2 + load;
		} else {
			return mList.size() / 2 + 1 + load;
		}
	}

	@Override
	public NearItem getItem(int position) {
		// Indexes the item list directly; getView passes item indexes (2p and 2p+1), not row
		// positions.
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// The footer is always a new view and is returned before any item lookup, so the binding
		// never runs for that position.
		if (canLoadMore && position + 1 == getCount()) {
			convertView = new FooterView(mContext, 2);
		} else {
			ViewHolder[] holder = null;
			// A recycled footer lacks convertView1, so it is replaced by a fresh inflation rather
			// than having its tag cast to a holder array.
			if (convertView == null
					|| convertView.findViewById(R.id.convertView1) == null) {
				holder = new ViewHolder[2];
				holder[0] = new ViewHolder();
				holder[1] = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.near_new_item, null);

				holder[0].userHead = (ImageView) convertView
						.findViewById(R.id.userhead);
				holder[0].darenunion = (ImageView) convertView
						.findViewById(R.id.darenunion);
				holder[0].userName = (TextView) convertView
						.findViewById(R.id.name);
				holder[0].filmName = (TextView) convertView
						.findViewById(R.id.title);
				holder[0].distance = (TextView) convertView
						.findViewById(R.id.distance);
				holder[0].videoImg = (ImageView) convertView
						.findViewById(R.id.imgView);

				holder[1].userHead = (ImageView) convertView
						.findViewById(R.id.userhead2);
				holder[1].darenunion = (ImageView) convertView
						.findViewById(R.id.darenunion2);
				holder[1].userName = (TextView) convertView
						.findViewById(R.id.name2);
				holder[1].filmName = (TextView) convertView
						.findViewById(R.id.title2);
				holder[1].distance = (TextView) convertView
						.findViewById(R.id.distance2);
				holder[1].videoImg = (ImageView) convertView
						.findViewById(R.id.imgView2);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder[]) convertView.getTag();
			}
			
			View v1 = convertView.findViewById(R.id.convertView1);
			// Widths are set again on every bind, so both halves get the computed width whatever
			// the layout file declares.
			v1.getLayoutParams().width = videoWidth;
			View v2 = convertView.findViewById(R.id.convertView2);
			v2.getLayoutParams().width = videoWidth;
			// Row p shows items 2p and 2p+1; nearItem1 and nearItem2 hold only the latest bind,
			// and click handling uses the item passed into setViewWithInfo.
			nearItem1 = getItem(position * 2);

			setViewWithInfo(holder[0], nearItem1, position);

			if (position * 2 + 1 < mList.size()) {

				nearItem2 = mList.get(position * 2 + 1);
				setViewWithInfo(holder[1], nearItem2, position);
				v2.setVisibility(View.VISIBLE);
			} else {
				// GONE removes a missing right half from the layout entirely, as for row 2 when
				// there are 5 items.
				v2.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	class ViewHolder {
		public ImageView userHead;
		public ImageView darenunion;
		public TextView userName;
		public TextView filmName;
		public TextView distance;
		public ImageView videoImg;
	}

	@SuppressWarnings("deprecation")
	private void setViewWithInfo(ViewHolder holder, final NearItem nearItem,
			int position) {

		holder.userName.setText(nearItem.getUsername());
		// The distance value is printed as returned, with km appended and no formatting.
		holder.distance.setText(nearItem.getDistance()+"km");
		holder.filmName.setText(nearItem.getFilmtitle());

		// The cover's params are cast to FrameLayout.LayoutParams, so the image has to sit inside
		// a FrameLayout in the item layout or this throws ClassCastException.
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.videoImg
				.getLayoutParams();
		lp.width = videoWidth;
		lp.height = videoHeight;

		// Cover and head each use their own stub image; resetViewBeforeLoading clears a recycled
		// image before loading.
		ImageLoader.getInstance().displayImage(
				nearItem.getImageurl(),
				holder.videoImg,
				new DisplayImageOptions.Builder().cacheInMemory(true)
						.cacheOnDisc(true).resetViewBeforeLoading(true)
						.showStubImage(R.drawable.home_bg_loading_recommend)
						.showImageOnFail(R.drawable.home_bg_loading_recommend)
						.showImageForEmptyUri(R.drawable.home_bg_loading_recommend).build());
		ImageLoader.getInstance().displayImage(
				nearItem.getUserhead(),
				holder.userHead,
				new DisplayImageOptions.Builder().cacheInMemory(true)
						.cacheOnDisc(true).resetViewBeforeLoading(true)
						.showStubImage(R.drawable.home_bg_head_white)
						.showImageOnFail(R.drawable.home_bg_head_white)
						.showImageForEmptyUri(R.drawable.home_bg_head_white).build());

		Util.setDarenunionSmall(holder.darenunion, nearItem.getDarenunion());

		setListener(holder, nearItem);
	}

	private void setListener(ViewHolder holder, final NearItem nearItem) {
		// Only the cover is clickable; the listener is replaced on each bind, so it captures the
		// item now shown.
		holder.videoImg.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				jumpToDetailActivity(nearItem);
			}
		});
	}

	private void jumpToDetailActivity(NearItem nearItem) {
		// Without a network connection only a toast appears; nothing is logged and no screen
		// opens.
		if (!CommonUtils.isNetworkConnect(mContext)) {
			Toast.makeText(mContext,
					mContext.getString(R.string.get_data_error),
					Toast.LENGTH_SHORT).show();
		} else {
			MobclickAgent.onEvent(mContext, "play_video1", mContext
					.getResources().getString(R.string.umeng_playvideo_near));
			Properties prop = new Properties();
			prop.setProperty("name", mContext.getResources().getString(
					R.string.umeng_playvideo_near));
			StatService.trackCustomKVEvent(mContext, "play_video1", prop);
			Intent intent = new Intent(mContext, VideoDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("filmid", nearItem.getFilmid());
			bundle.putString("filmtitle", nearItem.getFilmtitle());
			// userid is stored as a long while filmid and filmtitle are strings, so the receiving
			// activity has to read each with the matching type.
			bundle.putLong("userid", nearItem.getUserid());
			intent.putExtras(bundle);
			mContext.startActivity(intent);
		}
	}

	private void jumpToUserActivity(int userId) {
		Intent intent = new Intent(mContext, UserActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("uid", userId + "");
		intent.putExtras(bundle);
		mContext.startActivity(intent);
	}
}
