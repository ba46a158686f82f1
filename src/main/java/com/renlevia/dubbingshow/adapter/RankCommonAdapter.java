/*
 * Binds a list of RankItem entries into ranking rows, choosing a person layout (rankType 5 or 6)
 * or a film layout (any other rankType). getView inflates or reuses a row and pins every row to
 * the height first measured from a recycled view. It then hands off to setViewWithPeopleInfo or
 * setViewWithFilmInfo, which fill the row, draw the rank label and attach click handlers through
 * setListener. Those clicks open the video detail, user or society screen with Bundle extras.
 * updateSingleRow lets a caller redraw one visible film row by filmid without refreshing the whole
 * list.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.global.VideoDetailActivity;
import com.renlevia.dubbingshow.act.mine.UserActivity;
import com.renlevia.dubbingshow.act.society.SocietySpaceActivity;
import com.renlevia.dubbingshow.entity.RankItem;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.CustomHeaderView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RankCommonAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Holds the caller's own list reference, so changes made to it show on the next getView call.
	 */
	public List<RankItem> list;
	/**
	 * Film thumbnail size in pixels, computed once in the constructor and applied to every newly
	 * inflated film row.
	 */
	private int videoWidth;
	private int videoHeight;
	/**
	 * Row height sampled from the first recycled view; 0 means not yet measured, and once set it
	 * is applied to every row getView returns.
	 */
	private int convertViewHeight;

	private boolean canLoadMore = true;
	
	/**
	 * Selects the row style: 5 and 6 use the person layout and open the user page on tap; every
	 * other value, including the default 1, uses the film layout. A recycled view keeps the layout
	 * it was inflated with, so set this before rows are created.
	 */
	private int rankType = 1;

	public boolean isCanLoadMore() {
		return canLoadMore;
	}

	public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
	}
	
	public void setRankType(int rankType){
		this.rankType = rankType;
	}

	public RankCommonAdapter(Context context, List<RankItem> list) {
		mContext = context;
		this.list = list;
		// Two thumbnails share the screen width after 21dp of margins; on a 1080px screen where
		// dip2px(21) gives 63, this is (1080 - 63) / 2 = 508 px.
		videoWidth = (Config.screen_width - DimenUtil.dip2px(mContext, 21)) / 2;
		// 16:9 height with integer truncation: 508 * 9 / 16 = 4572 / 16 = 285 px.
		videoHeight = videoWidth * 9 / 16;
	}
	
	public void setNewItems(int start,int end){
		
	}

	private boolean isNeedAnimation(final int position){
		return false;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public RankItem getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final RankItem rankItem = getItem(position);
		DataViewHolder vh;
		if (convertView == null) {
			// The layout is picked only at inflation time, from the rankType value at that moment.
			if(rankType == 5 || rankType == 6){
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.rank_people_item, null);
				vh = new DataViewHolder(convertView);
			}else{
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.rank_film_item, null);

				vh = new DataViewHolder(convertView);

				// The cast assumes filmimg's parent in rank_film_item is a FrameLayout. The params
				// object is changed in place, so the view takes videoWidth by videoHeight at its
				// next layout.
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) vh.getView(R.id.filmimg)
						.getLayoutParams();
				lp.width = videoWidth;
				lp.height = videoHeight;
			}
		} else {
			// A recycled view has already been laid out, so its measured height is real, while a
			// freshly inflated view still reports 0. That is why the height is only sampled on
			// this branch.
			vh = (DataViewHolder) convertView.getTag();
			if (0 == convertViewHeight) {
				convertViewHeight = vh.getConvertView().getMeasuredHeight();
			}
		}

		// Gives the row a fixed height with wrap-content width, so every row matches the first
		// sampled one even when a name or time line is hidden.
		if (0 != convertViewHeight) {
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, convertViewHeight);
			vh.getConvertView().setLayoutParams(lp);
		}

		if(rankType == 5 || rankType == 6)
			setViewWithPeopleInfo(vh, rankItem, position);
		else
			setViewWithFilmInfo(vh, rankItem, position);
		
		return convertView;
	}

	private void setViewWithPeopleInfo(DataViewHolder vh, final RankItem rankItem, final int position) { 
		vh.getView(CustomHeaderView.class, R.id.custom_headerview).setHeaderUrl(rankItem.getUserhead());
		vh.getView(CustomHeaderView.class, R.id.custom_headerview).setDarenunionBig(rankItem.getDarenunion(), rankItem.getVerified());
		vh.getView(TextView.class, R.id.name).setText(rankItem.getUsername());
		Util.setGoodCount(vh.getView(TextView.class, R.id.likecount), rankItem.getGood_count());
		// Rank is 1-based: position 0 shows as 1st.
		setRankText(vh.getView(TextView.class, R.id.rank), position+1);
		setListener(vh, rankItem);
	}

	private void setViewWithFilmInfo(DataViewHolder vh, final RankItem rankItem, int position) {
		// Only the first three positions get their own suffix and background. Every position from
		// index 3 on gets its ordinal suffix and the fourth background.
		if(position == 0){
			vh.getView(TextView.class, R.id.rank).setText("1st");
			vh.getView(TextView.class, R.id.rank).setBackgroundResource(R.drawable.home_bg_rank_1);
		}else if(position == 1){
			vh.getView(TextView.class, R.id.rank).setText("2nd");
			vh.getView(TextView.class, R.id.rank).setBackgroundResource(R.drawable.home_bg_rank_2);
		}else if(position == 2){
			vh.getView(TextView.class, R.id.rank).setText("3rd");
			vh.getView(TextView.class, R.id.rank).setBackgroundResource(R.drawable.home_bg_rank_3);
		}else{
			vh.getView(TextView.class, R.id.rank).setText((position + 1) + getOrdinalSuffix(position + 1));
			vh.getView(TextView.class, R.id.rank).setBackgroundResource(R.drawable.home_bg_rank_4);
		}
		vh.getView(TextView.class, R.id.rank).setVisibility(View.VISIBLE);
		// The loading image shows while loading, on failure and for an empty URL.
		// resetViewBeforeLoading clears a recycled row's old thumbnail first, and memory and disk
		// caching are both on.
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true).showStubImage(R.drawable.home_bg_loading_exposure).showImageOnFail(R.drawable.home_bg_loading_exposure).showImageForEmptyUri(R.drawable.home_bg_loading_exposure).build();
		ImageLoader.getInstance().displayImage(rankItem.getImageurl(), vh.getView(ImageView.class, R.id.filmimg), options);
		Util.setGoodCount(vh.getView(TextView.class, R.id.likecount), rankItem.getGood_count());
		Util.setGoodCount(vh.getView(TextView.class, R.id.comment), rankItem.getComment_count());
		Util.setGoodCount(vh.getView(TextView.class, R.id.share_count), rankItem.getForward_count());
		vh.getView(TextView.class, R.id.film_name).setText(rankItem.getFilmtitle());
		vh.getView(TextView.class, R.id.film_name).setMaxLines(1);
		vh.getView(TextView.class, R.id.film_name).setSingleLine();
		
		// Rows without an avatar URL hide the whole name block. The other branch sets VISIBLE
		// again because a recycled row may have been hidden earlier.
		if(TextUtil.isEmpty(rankItem.getUserhead())){
			vh.getView(R.id.name_ll).setVisibility(View.GONE);
		}else{
			vh.getView(R.id.name_ll).setVisibility(View.VISIBLE);
			vh.getView(CustomHeaderView.class, R.id.custom_headerview).setDarenunionSmallSmall(rankItem.getDarenunion(), rankItem.getVerified());
			vh.getView(CustomHeaderView.class, R.id.custom_headerview).setHeaderUrl(rankItem.getUserhead());
			vh.getView(TextView.class, R.id.name).setText(rankItem.getUsername());
		}
		
		// Same show/hide pattern, keyed on the film time string.
		if(TextUtil.isEmpty(rankItem.getFilm_time())){
			vh.getView(R.id.time).setVisibility(View.GONE);
		}else{
			vh.getView(R.id.time).setVisibility(View.VISIBLE);
			vh.getView(TextView.class, R.id.time).setText(rankItem.getFilm_time());
		}
		setListener(vh, rankItem);
	}

	private void setListener(DataViewHolder vh, final RankItem rankItem) {
		// Person rows react to a tap anywhere on the row, film rows only to a tap on the
		// thumbnail. The listener is replaced on every bind, so it always refers to the rankItem
		// currently shown.
		if(rankType == 5 || rankType == 6){
			vh.getConvertView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					jumpToUserActivity(rankItem);
				}
			});
		}else{
			vh.getView(R.id.filmimg).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					jumpToDetailActivity(rankItem);
				}
			});
		}
	}

	private void jumpToDetailActivity(RankItem rankItem){
		// Without a network connection only a toast appears and no screen opens.
		if (!CommonUtils.isNetworkConnect(mContext)) {
			Toast.makeText(mContext, mContext.getString(R.string.get_data_error), Toast.LENGTH_SHORT).show();
		}else{
				Intent intent = new Intent(mContext, VideoDetailActivity.class);
				Bundle bundle = new Bundle();
				// Extras: filmid and filmtitle as strings, and userid as a long.
				bundle.putString("filmid", rankItem.getFilmid());
				bundle.putString("filmtitle", rankItem.getFilmtitle());
				bundle.putLong("userid", rankItem.getUserid());
				intent.putExtras(bundle);
				mContext.startActivity(intent);
		}
		
	}
	
	private void jumpToUserActivity(RankItem socialItem){
		// user_type 1 marks a society entry; any other value opens the personal user page, with
		// uid passed as a string.
		if(socialItem.getUser_type() != 1){
			Intent intent = new Intent(mContext,UserActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("uid", String.valueOf(socialItem.getUserid()));
			intent.putExtras(bundle);
			mContext.startActivity(intent);
		}else{
			///社团跳转
			Intent intent = new Intent(mContext, SocietySpaceActivity.class);
			Bundle bundle = new Bundle();
			// The society page takes the id as an int under societyid, plus name, avatar and
			// verified state.
			bundle.putInt("societyid", socialItem.getUserid());
			bundle.putString("username", socialItem.getUsername());
			bundle.putString("userhead", socialItem.getUserhead());
			bundle.putInt("verified", socialItem.getVerified());
			intent.putExtras(bundle);
			mContext.startActivity(intent);
		}
	}
	
	private void setRankText(TextView tv, int rank){
		SpannableStringBuilder sp;
		if(rank == 1){
			// The top three get distinct colours and ranks 4 and above share gray. The result
			// reads e.g. "2 nd", with only "2" coloured and enlarged.
			sp = getNumSpan(0xfff21b35, "1 ");
			sp.append("st");
		}else if(rank == 2){
			sp = getNumSpan(0xffff8a00, "2 ");
			sp.append("nd");
		}else if(rank == 3){
			sp = getNumSpan(0xfffbc214, "3 ");
			sp.append("rd");
		}else{
			sp = getNumSpan(0xffb1b1b1, rank + " ");
			sp.append(getOrdinalSuffix(rank));
		}
		tv.setText(sp);
	}
	
	private String getOrdinalSuffix(int rank){
		// The teens rule comes first: 11, 12, 13, 111 and 112 all end in "th", because rank % 100
		// falls in 11..13.
		int mod100 = rank % 100;
		if (mod100 >= 11 && mod100 <= 13) {
			return "th";
		}
		// Otherwise the last digit decides: 21 gives st, 22 nd, 23 rd, and 24 or 30 th.
		switch (rank % 10) {
			case 1: return "st";
			case 2: return "nd";
			case 3: return "rd";
			default: return "th";
		}
	}
	
	private SpannableStringBuilder getNumSpan(int color, String ss){
		SpannableStringBuilder sp = new SpannableStringBuilder(ss);
		// The span end is length - 1, so the final character (the space added by setRankText) is
		// left out; for "12 " the spans cover "12" only.
		sp.setSpan(new ForegroundColorSpan(color), 0, ss.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Size 36 is in dip because the second argument is true.
		sp.setSpan(new AbsoluteSizeSpan(36, true), 0, ss.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return sp;
	}
	
	public void updateSingleRow(AbsListView listView, String id) {//根据filmid更新单个item
		if (listView != null) {
			// Only rows on screen have child views, so the scan covers just the visible range, and
			// child index i - start maps a list position to its view.
			int start = listView.getFirstVisiblePosition();
			int end = listView.getLastVisiblePosition();

			for (int i = start; i <= end; i++) {
				// An empty id never matches. The first row with a matching filmid is rebound in
				// place through getView, using its existing child as convertView, and the loop
				// stops there.
				if (!TextUtil.isEmpty(id) && id.equals(((RankItem) listView.getItemAtPosition(i)).getFilmid())) {
					View view = listView.getChildAt(i - start);
					getView(i, view, listView);
					break;
				}
			}
		}
	}
}
