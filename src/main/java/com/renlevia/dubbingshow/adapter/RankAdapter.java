/*
 * Feeds a list view that shows ranked entries two per row, with an optional loading footer as the
 * last row. getCount turns the flat list into rows, and getView maps row n to list entries 2n and
 * 2n+1. When 2n+1 runs past the end, the right cell is hidden. The two cell holders of each row
 * are kept as an array in the row's tag, so a recycled row is rebound without view lookups.
 * Binding sets crowns for the top three ranks, the rank label, the texts and two images, and makes
 * the thumbnail open the detail screen.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.global.VideoDetailActivity;
import com.renlevia.dubbingshow.act.mine.UserActivity;
import com.renlevia.dubbingshow.entity.RankItem;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.FooterView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RankAdapter extends BaseAdapter {

	private Context mContext;

	/**
	 * Last entries bound into the left and right cells; both are rewritten on every getView call.
	 */
	private RankItem rankItem1;

	private RankItem rankItem2;

	/**
	 * Views of one cell; each row holds two of these, index 0 for the left cell and 1 for the
	 * right.
	 */
	static class ViewHolder {
		public ImageView userHead;
		public ImageView darenunion;
		public TextView userName;
		public TextView sortNum;
		public TextView filmName;
		public TextView goodCount;
		public ImageView crown;
		public ImageView videoImg;
		public RelativeLayout itemContainer;
	}

	private int videoWidth;

	private int videoHeight;

	/**
	 * Flat list of ranked entries; a cell's rank label comes from its index, so list order is rank
	 * order.
	 */
	public List<RankItem> list;

	public RankAdapter(Context context, List<RankItem> list) {
		this.mContext = context;
		this.list = list;

		// Cell width in pixels is half the screen width after 21 dp are taken off. With a 1080 px
		// screen and dip2px giving 63, this is (1080 - 63) / 2 = 508 (508.5 truncated).
		videoWidth = (Config.screen_width - DimenUtil
				.dip2px(mContext, 21)) / 2;
		// 16:9 height from the width, e.g. 508 * 9 / 16 = 285 (285.75 truncated).
		videoHeight = videoWidth * 9 / 16;
	}

	/**
	 * When true, getCount adds one extra row and getView returns a footer for it.
	 */
	private boolean canLoadMore = true;
	public boolean isCanLoadMore() {
		return canLoadMore;
	}

	public void setCanLoadMore(boolean yes) {
		canLoadMore = yes;
	}

	@Override
	public int getCount() {
		// Rows are ceil(size / 2) plus the footer row. E.g. 5 entries with loading on: 5 is odd,
		// so 5 / 2 + 1 + 1 = 4 rows, three of entries and the footer. 4 entries with loading off
		// give 2.
		int count = 0;
		if (canLoadMore)
			count = 1;
		//包含“上拉加载”项
		if (list.size() % 2 == 0)
			return list.size() / 2 + count;
		return (list.size() / 2) + 1 + count;
	}

	@Override
	public RankItem getItem(int position) {
		// Indexes the flat list, not a row: getView passes position * 2 for the left cell.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The last row is the footer only while loading more is on; it is a fresh view each time
		// and carries no holders.
		if (canLoadMore && position + 1 == getCount())
			return new FooterView(mContext, 2);

		ViewHolder[] holder;
		// Only a row inflated from the two-cell layout has item_container1, so a recycled footer
		// fails this check and a new row is inflated.
		if (convertView != null && convertView.findViewById(R.id.item_container1) != null) {
			// 从ConvertView取出附属的ViewHolder
			holder = (ViewHolder[]) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.rank_list_item, null);

			// Holders for the left (0) and right (1) cells are found once and stored as the row's
			// tag.
			holder = new ViewHolder[2];
			holder[0] = new ViewHolder();
			holder[1] = new ViewHolder();

			holder[0].userHead = (ImageView) convertView.findViewById(R.id.ivIcon1);
			holder[0].darenunion = (ImageView) convertView.findViewById(R.id.darenunion);
			holder[0].userName = (TextView) convertView.findViewById(R.id.tvUserName);
			holder[0].sortNum = (TextView) convertView.findViewById(R.id.tvSort);
			holder[0].filmName = (TextView) convertView.findViewById(R.id.tvFilmName);
			holder[0].goodCount = (TextView) convertView.findViewById(R.id.tvGoodCount);
			holder[0].crown = (ImageView) convertView.findViewById(R.id.ivCrown);
			holder[0].videoImg = (ImageView) convertView.findViewById(R.id.ivVideo);
			holder[0].itemContainer = (RelativeLayout) convertView.findViewById(R.id.item_container1);

			holder[1].userHead = (ImageView) convertView.findViewById(R.id.ivIcon2);
			holder[1].darenunion = (ImageView) convertView.findViewById(R.id.darenunion2);
			holder[1].userName = (TextView) convertView.findViewById(R.id.tvUserName2);
			holder[1].sortNum = (TextView) convertView.findViewById(R.id.tvSort2);
			holder[1].filmName = (TextView) convertView.findViewById(R.id.tvFilmName2);
			holder[1].goodCount = (TextView) convertView.findViewById(R.id.tvGoodCount2);
			holder[1].crown = (ImageView) convertView.findViewById(R.id.ivCrown2);
			holder[1].videoImg = (ImageView) convertView.findViewById(R.id.ivVideo2);
			holder[1].itemContainer = (RelativeLayout) convertView.findViewById(R.id.item_container2);

			convertView.setTag(holder); // 用ViewHolder保存View的引用
		}
		
		View convertViewRight = convertView.findViewById(R.id.item_container2);

		// Width is reapplied on every bind, on fresh and recycled rows alike.
		resizeView(holder);

		rankItem1 = getItem(position * 2);
		setViewWithInfo(holder[0], rankItem1, position, true);
		// The right cell exists only when the list has an entry at 2n + 1. E.g. 5 entries, row 2:
		// the left cell is entry 4, 5 < 5 fails, so the right cell is GONE and takes no space.
		if (position * 2 + 1 < list.size()) {
			rankItem2 = list.get(position * 2 + 1);
			setViewWithInfo(holder[1], rankItem2, position, false);
			convertViewRight.setVisibility(View.VISIBLE);
		} else {
			convertViewRight.setVisibility(View.GONE);
		}

		return convertView;
	}

	private void resizeView(ViewHolder[] holder) {
		for (ViewHolder v : holder) {
			// The cast requires each cell container to sit inside a LinearLayout.
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) v.itemContainer.getLayoutParams();
			layoutParams.width = videoWidth;
			v.itemContainer.setLayoutParams(layoutParams);
		}
	}

	private void setViewWithInfo(ViewHolder holder, final RankItem rankItem, int position, boolean isLeft) {
		//设置王冠
		holder.crown.setVisibility(View.GONE);
		// The crown is hidden first so a recycled cell doesn't keep an old one. Row 0 gets gold on
		// the left (rank 1) and silver on the right (rank 2), row 1 left (rank 3) gets copper, and
		// all other cells get none.
		if (position == 0) {
			holder.crown.setVisibility(View.VISIBLE);
			if (isLeft) {
				holder.crown.setImageResource(R.drawable.home_crown_gold);
			} else {
				holder.crown.setImageResource(R.drawable.home_crown_silver);
			}
		} else if (position == 1 && isLeft) {
			holder.crown.setVisibility(View.VISIBLE);
			holder.crown.setImageResource(R.drawable.home_crown_copper);
		}
		
		holder.userName.setText(rankItem.getUsername());
		
		//排名
		int sortNum = position * 2;
		// Rank is 2n + 1 for the left cell and 2n + 2 for the right, e.g. row 3 right shows No.8.
		sortNum += isLeft ? 1 : 2;
		holder.sortNum.setText("No." + sortNum);
		
		holder.filmName.setText(rankItem.getFilmtitle());
		// The two image loads after this reset their view before loading, so a recycled cell
		// doesn't show the previous entry's picture; the stub drawable covers loading, failure and
		// empty URLs.
		holder.goodCount.setText(rankItem.getGood_count() + "");
		
		//使用ImageLoader加载视频缩略图
		ImageLoader.getInstance().displayImage(rankItem.getImageurl(),
				holder.videoImg,
				new DisplayImageOptions.Builder()
						.cacheInMemory(true)
						.cacheOnDisc(true)
						.resetViewBeforeLoading(true)
						.showStubImage(
								R.drawable.home_bg_loading_exposure)
						.showImageOnFail(R.drawable.home_bg_loading_exposure)
						.showImageForEmptyUri(
								R.drawable.home_bg_loading_exposure).build());
		//使用ImageLoader加载用户头像
		ImageLoader.getInstance().displayImage(rankItem.getUserhead(),
				holder.userHead,
				new DisplayImageOptions.Builder()
						.cacheInMemory(true)
						.cacheOnDisc(true)
						.resetViewBeforeLoading(true)
						.showStubImage(
								R.drawable.home_bg_head_white)
						.showImageOnFail(R.drawable.home_bg_head_white)
						.showImageForEmptyUri(
								R.drawable.home_bg_head_white).build());

		Util.setDarenunionSmall(holder.darenunion,rankItem.getDarenunion());
		
		///点击事件监听/////
		setListener(holder, rankItem);
	}

	/**
	 * Only the thumbnail is clickable. The listener is replaced on every bind, so it opens the
	 * entry now in the cell.
	 */
	private void setListener(ViewHolder holder, final RankItem rankItem) {
		//视频缩略图点击响应
		holder.videoImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jumpToDetailActivity(rankItem);
			}
		});
	}

	private void jumpToDetailActivity(RankItem rankItem) {
		// Without a connection only a toast is shown. Otherwise VideoDetailActivity gets the film
		// id and title as strings and the user id as a long.
		if (!CommonUtils.isNetworkConnect(mContext)) {
			Toast.makeText(
					mContext,
					mContext.getString(R.string.get_data_error),
					Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent(mContext,
					VideoDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("filmid",
					rankItem.getFilmid());
			bundle.putString("filmtitle",
					rankItem.getFilmtitle());
			bundle.putLong("userid", rankItem.getUserid());
			intent.putExtras(bundle);
			mContext.startActivity(intent);
		}
	}

	private void jumpToUserActivity(int userId) {
		Intent intent = new Intent(mContext,
				UserActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("uid", String.valueOf(userId));
		intent.putExtras(bundle);
		mContext.startActivity(intent);
	}

}
