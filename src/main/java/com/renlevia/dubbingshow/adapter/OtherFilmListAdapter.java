/*
 * Shows a user's film collection items as grid cards with a cover, play and like counts, the
 * owner's name and avatar, and a title. Tapping a card opens ScrollVideoDetailActivity with every
 * film id in the list and the tapped position. notifyDataSetChanged is overridden to add or remove
 * a load-more footer on the StaggeredGridView before observers refresh. updateData swaps the list
 * and the load-more flag and then calls it.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.grid.StaggeredGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.act.global.ScrollVideoDetailActivity;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.UserHeadSizeUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.FooterView;
import com.renlevia.dubbingshow.view.UserHeadView;
import com.evsavio.appsdk.modle.collection.FilmCollectionListItem;

import java.util.ArrayList;
import java.util.List;

public class OtherFilmListAdapter extends BaseAdapter {
	private Context mContext;
	private List<FilmCollectionListItem> mList;
	private boolean isSingleLine;
	/**
	 * This is the card width for two columns: half of the window width after 24dp is taken off.
	 */
	private int imgWidth;
	public boolean isChange = false;
	private boolean canLoadMore;
	/**
	 * These are fallbacks from setParam, used when the constructor's username or userhead is
	 * empty.
	 */
	private String filmUserId, userHeadUrl, userName;
	private final PullToRefreshBase absListView;
	private String username;
	private int verified;
	private String userhead;
	private int post;
	private String unionId;

	public void setParam(String headurl, String username) {
		this.userHeadUrl = headurl;
		this.userName = username;
	}

	public OtherFilmListAdapter(BaseActivity context, List<FilmCollectionListItem> list, boolean isSingleLine,
			int windowWidth, PullToRefreshBase refreshAbsListView, String userhead, int verified, String username,
			String unionId) {
		this.mContext = context;
		this.mList = list;
		this.isSingleLine = isSingleLine;
		this.imgWidth = (windowWidth - DimenUtil.dip2px(mContext, 24.0f)) / 2;
		// Loading more is allowed until updateData says otherwise.
		this.canLoadMore = true;
		this.userhead = userhead;
		this.verified = verified;
		this.username = username;
		this.unionId = unionId;
		this.absListView = refreshAbsListView;
	}

	/**
	 * The new list is kept by reference, and the notify call also updates the footer.
	 */
	public void updateData(List<FilmCollectionListItem> list, boolean canLoadMore) {
		this.mList = list;
		this.canLoadMore = canLoadMore;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public FilmCollectionListItem getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final FilmCollectionListItem item = getItem(position);
		DataViewHolder holder;

		// A recycled view is reused only if it holds film_common_container. Any other view, such
		// as a footer, gets a fresh layout.
		if (convertView == null || convertView.findViewById(R.id.film_common_container) == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.film_common_new, null);
			holder = new DataViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (DataViewHolder) convertView.getTag();
		}
		RelativeLayout rl = holder.getView(RelativeLayout.class, R.id.rl);
		ImageView item_theme_bg = holder.getView(ImageView.class, R.id.item_theme_bg);
		ImageView filmBg = holder.getView(ImageView.class, R.id.filmBg);
		UserHeadView userHeadView = holder.getView(UserHeadView.class, R.id.userHead);
		View kongbai = holder.getView(View.class, R.id.kongbai);
		TextView title = holder.getView(TextView.class, R.id.title);
		// An empty ratio string always yields the 16:9 fallback height for both the card and its
		// theme background.
		rl.getLayoutParams().height = getImgHeight("");
		item_theme_bg.getLayoutParams().height = getImgHeight("");
		kongbai.setVisibility(View.VISIBLE);
		ImageOpiton.loadRoundImageView(mContext, item.getImage_url(), filmBg, false, 6);
		holder.getView(TextView.class, R.id.look).setText(Util.setGoodCount(item.getPlay_count()));
		holder.getView(TextView.class, R.id.like).setText(Util.setGoodCount(item.getGood_count()));
		// The constructor's username wins; setParam's userName is used only when it is empty.
		String name = TextUtil.isEmpty(username) == true ? userName : username;
		holder.getView(TextView.class, R.id.userName).setText(name);
		// The avatar follows the same rule, and the vip flag is always 0.
		userHeadView.setUserHead(TextUtil.isEmpty(userhead) == true ? userHeadUrl : userhead, 0, verified,
				UserHeadSizeUtil.midSize);
		title.setText(item.getTitle());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(mContext, ScrollVideoDetailActivity.class);
				intent.putExtra("filmid", item.getFilm_id() + "");
				// unionId must hold a numeric string, because Long.parseLong throws on anything
				// else.
				intent.putExtra("userid", Long.parseLong(unionId));
				Bundle bndl = new Bundle();
				ArrayList<String> filmidList = new ArrayList<String>();
				// The id list is rebuilt from mList at click time and sent with the position as
				// index, so the detail screen starts on the tapped film.
				for (int i = 0; i < mList.size(); i++) {
					FilmCollectionListItem itemTemp = mList.get(i);
					filmidList.add(itemTemp.getFilm_id());
				}
				bndl.putInt("index", position);
				bndl.putInt("type", 0);
				bndl.putStringArrayList("filmidList", filmidList);
				intent.putExtras(bndl);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * A "w:h" string sets height = imgWidth * h / w; with an imgWidth of 504, "4:3" gives 378.
	 * Otherwise the height is 9/16 of the width, and 504 gives 283 after integer division.
	 */
	private int getImgHeight(String s) {
		String[] s2;
		if (!TextUtil.isEmpty(s) && (s2 = s.split(":")).length > 1) {
			return imgWidth * Integer.parseInt(s2[1]) / Integer.parseInt(s2[0]);
		}
		return (imgWidth * 9) / 16;
	}

	@Override
	public void notifyDataSetChanged() {
		if (absListView != null) {
			// The footer is added only when more can load and at least 10 items are shown. The
			// footer-count check keeps it from being added twice.
			if (canLoadMore && mList != null && mList.size() >= 10) {// 可以加载更多
				if (absListView.getRefreshableView() instanceof StaggeredGridView
						&& ((StaggeredGridView) absListView.getRefreshableView()).getFooterViewsCount() == 0) {// 去重
					((StaggeredGridView) absListView.getRefreshableView()).addFooterView(new FooterView(mContext, 2));
				}
			} else if (absListView.getRefreshableView() instanceof StaggeredGridView) {
				((StaggeredGridView) absListView.getRefreshableView()).removeFooterView();
			}
		}
		// Observers are told only after the footer has been adjusted.
		super.notifyDataSetChanged();
	}

}
