/*
 * Shows a flat list of films as rows of two cells each, with a loading footer as the last row
 * while more can be loaded. getCount turns the list size into a row count, and getView inflates or
 * reuses a two-cell row layout. It fills the left cell with the two-argument setViewWithInfo and
 * the right cell with the three-argument overload, which targets the ids ending in "2". The type
 * passed to the constructor decides what each cell's bottom text shows. Tapping a cell checks the
 * network and then opens VideoDetailActivity for that film.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.global.VideoDetailActivity;
import com.renlevia.dubbingshow.entity.FilmItem;
import com.renlevia.dubbingshow.ui.BaseActivity;
import com.renlevia.dubbingshow.ui.FilmListActivity;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.DateDistance;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.SyncImageLoader;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.FooterView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class FilmAdapter extends BaseAdapter {
	private Context mContext;
	
	private LayoutInflater mInflater;
	
	/**
	 * getView reads entries at position*2 and position*2+1, so the list must be in display order,
	 * left cell before right.
	 */
	public List<FilmItem> mList;
	
	private GridView gridView;
	
	private DubbingShowApplication mDubbingShowApplication;
	
	private boolean refreshFlag=true;
	public int startindex=0;

	public int endindex=10;
	
	/**
	 * When true, getCount adds one extra row and getView returns a FooterView for that last
	 * position.
	 */
	private boolean canLoadMore = true;
	
	private FilmItem filmItem1;
	private FilmItem filmItem2;
	
	private SyncImageLoader syncImageLoader;
	/**
	 * Fixed at construction; every bind reads it to pick how the contentView text is filled.
	 */
	private int mType;

	/**
	 * The followed-user and source branches below compare against FilmListActivity's constants,
	 * not this class's TYPE_USERFOLLOW.
	 */
	public static int HOT=1,LATEST=2,SEARCH=3,TYPE_EXPOSURE=4,TYPE_USERFOLLOW=7;
	
	private boolean isHome=true;
	
	public boolean isCanLoadMore() {
		return canLoadMore;
	}

	public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
	}
	
	public boolean isRefreshFlag() {
		return refreshFlag;
	}

	public void setRefreshFlag(boolean refreshFlag) {
		this.refreshFlag = refreshFlag;
	}
	
	
	public List<FilmItem> getmList() {
		return mList;
	}

	/**
	 * Only swaps the reference; canLoadMore is not recomputed here, so callers set it with
	 * setCanLoadMore.
	 */
	public void setmList(List<FilmItem> mList) {
		this.mList = mList;
	}

	/**
	 * A first page of fewer than 10 items counts as the last page: with 7 items canLoadMore is
	 * false and getCount returns 4, with no footer. mList must be non-null because size() is
	 * called on it.
	 */
	public FilmAdapter(Context context, List<FilmItem> mList, DubbingShowApplication dubbingShowApplication,int _type){
		mContext = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mList = mList;
		mDubbingShowApplication = dubbingShowApplication;		
		this.mType=_type;
		if(mList.size()<10){
			canLoadMore = false;
		}else{
			canLoadMore = true;
		}
	}

	// Each row holds two films, plus a footer row while more can be loaded
	@Override
	public int getCount() {
		// Worked examples: 10 items with more to load gives 5 full rows plus the footer, so 6. 9
		// items gives 4 full rows plus 1 half row, and the footer makes it 6. An empty list that
		// cannot load more gives 0.
		if(mList.size()%2==0){
			if(canLoadMore){
				return mList.size()/2+1;
			}
			return mList.size()/2;
		}else{
			if(canLoadMore){
				return mList.size()/2+2;
			}
			return mList.size()/2+1;
		}
	}

	@Override
	public Object getItem(int position) {
		// Indexes mList by position directly, not by position*2, so it returns the imgHolder of
		// the item at that flat index.
		return mList.get(position).imgHolder;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.d("dubbingshow", "position:"+position);
		// The footer is built fresh each time and is not recycled.
		if (canLoadMore && position+1 == getCount()) {
			return new FooterView(mContext,2);
		}
		
		View view = null;
		View filmitemView = null, filmitemView2 = null;
		// A recycled view may be the footer, which has no convert1, so a row layout is inflated in
		// that case too.
		if(convertView == null || convertView.findViewById(R.id.convert1) == null){
			view = mInflater.inflate(R.layout.filmtest_item, null);
		}else{
			view = convertView;
		}
		filmitemView = view.findViewById(R.id.convert1);
		filmitemView2 = view.findViewById(R.id.convert2);
		// Row p shows items 2p and 2p+1; for example, row 2 shows indexes 4 and 5.
		filmItem1 = mList.get(position*2);
		setViewWithInfo(filmitemView, filmItem1);
		// With an odd count the last row has only a left cell. The right cell is hidden with GONE
		// and set VISIBLE again when the view is reused for a full row.
		if(position*2+1 < mList.size()){
			filmItem2 = mList.get(position*2+1);
			setViewWithInfo(filmitemView2, filmItem2, 2);
			filmitemView2.setVisibility(View.VISIBLE);
		}else{
			filmitemView2.setVisibility(View.GONE);
		}
		return view;
	}

	/**
	 * Binds the left cell, using the un-suffixed view ids inside convert1.
	 */
	private void setViewWithInfo(View filmitemView, final FilmItem filmItem) {
		final ImageView imgView = (ImageView) filmitemView.findViewById(R.id.imgView);
		// resetViewBeforeLoading clears a recycled image so the previous film's poster does not
		// stay while loading. The stub drawable covers loading, failure and an empty URI.
		ImageLoader.getInstance().displayImage(filmItem.imageurl, imgView, new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true).showStubImage(R.drawable.home_bg_loading_exposure)
				.showImageOnFail(R.drawable.home_bg_loading_exposure).showImageForEmptyUri(R.drawable.home_bg_loading_exposure).build());
		ImageView userheadView=(ImageView)filmitemView.findViewById(R.id.userhead);
		// The avatar is drawn with a 24dp rounding radius, converted to pixels for the displayer.
		ImageLoader.getInstance().displayImage(filmItem.userhead, userheadView,
				new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(DimenUtil.dip2px(mContext, 24))).build());
		TextView title= (TextView) filmitemView.findViewById(R.id.title);
		title.setText(filmItem.title);
		
		TextView username = (TextView)filmitemView.findViewById(R.id.username);
		username.setText(filmItem.username);
		
		ImageView darenunionview = (ImageView)filmitemView.findViewById(R.id.darenunion);
		Util.setDarenunionSmall(darenunionview, filmItem.darenunion);
		
		// HOT and TYPE_SOURCE show a like count. LATEST and followed-user show relative time in
		// 12sp text with no compound drawables. Any other type hides the text.
		if(mType == HOT){
			TextView tvGoodcount = (TextView) filmitemView.findViewById(R.id.contentView);
			Util.setGoodCount(tvGoodcount, filmItem.goodcount);
		}else if(mType == LATEST){
			TextView tvLatest = (TextView)filmitemView.findViewById(R.id.contentView);
			tvLatest.setText(DateDistance.getSimpleDistanceTime(mContext, filmItem.date));
			tvLatest.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		    // These padding values are raw pixels, not dp.
		    tvLatest.setPadding(0, 8, 0, 0);  
		    tvLatest.setCompoundDrawables(null, null, null, null);
		}else if(mType == FilmListActivity.TYPE_USERFOLLOW){
			TextView tvufollow = (TextView)filmitemView.findViewById(R.id.contentView);
			tvufollow.setText(DateDistance.getSimpleDistanceTime(mContext, filmItem.date));
			tvufollow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			tvufollow.setPadding(0, 8, 0, 0);  
			tvufollow.setCompoundDrawables(null, null, null, null);
		}else if(mType == FilmListActivity.TYPE_SOURCE){
			TextView tvGoodcount = (TextView) filmitemView.findViewById(R.id.contentView);
			Util.setGoodCount(tvGoodcount, filmItem.goodcount);
		}else{
			// Nothing in this method sets it visible again, which holds because mType never
			// changes for an adapter.
			filmitemView.findViewById(R.id.contentView).setVisibility(View.GONE);
		}
		// The listener is replaced on every bind and captures this call's filmItem, so a recycled
		// cell opens the film it now shows.
		filmitemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no connection it shows a toast and returns without opening the detail
				// screen.
				if(!CommonUtils.isNetworkConnect(mContext)){
					Toast.makeText(mContext,
							mContext.getString(R.string.get_data_error),
							Toast.LENGTH_SHORT).show();
					return;
				}
				Intent intent = new Intent(mContext, VideoDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("filmtitle", filmItem.title);
				bundle.putString("filmid", filmItem.filmid);
				bundle.putLong("userid", filmItem.userid);
				intent.putExtras(bundle);
				// The cast below means mContext must be a BaseActivity, or the click throws
				// ClassCastException.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				((BaseActivity)mContext).startActivity(intent);
			}
		});
	}
	
	/**
	 * Binds the right cell through the ids ending in "2". The int argument only selects this
	 * overload and is not read.
	 */
	private void setViewWithInfo(View filmitemView, final FilmItem filmItem, int num) {
		ImageLoader.getInstance().displayImage(filmItem.imageurl, (ImageView) filmitemView.findViewById(R.id.imgView2), new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true).showStubImage(R.drawable.home_bg_loading_exposure)
				.showImageOnFail(R.drawable.home_bg_loading_exposure).showImageForEmptyUri(R.drawable.home_bg_loading_exposure).build());
		ImageLoader.getInstance().displayImage(filmItem.userhead, (ImageView) filmitemView.findViewById(R.id.userhead2),
				new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(DimenUtil.dip2px(mContext, 24))).build());
		TextView title= (TextView) filmitemView.findViewById(R.id.title2);
		title.setText(filmItem.title);
		
		TextView username = (TextView)filmitemView.findViewById(R.id.username2);
		username.setText(filmItem.username);
		
		ImageView darenunionview = (ImageView)filmitemView.findViewById(R.id.darenunion2);
		Util.setDarenunionSmall(darenunionview, filmItem.darenunion);
		
		// Same per-type rules as the left cell, applied to contentView2.
		if(mType == HOT){
			TextView tvGoodcount = (TextView) filmitemView.findViewById(R.id.contentView2);
			Util.setGoodCount(tvGoodcount, filmItem.goodcount);
		}else if(mType == LATEST){
			TextView tvLatest = (TextView)filmitemView.findViewById(R.id.contentView2);
			tvLatest.setText(DateDistance.getSimpleDistanceTime(mContext, filmItem.date));
			tvLatest.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		    tvLatest.setPadding(0, 8, 0, 0);  
		    tvLatest.setCompoundDrawables(null, null, null, null);
		}else if(mType == FilmListActivity.TYPE_USERFOLLOW){
			TextView tvufollow = (TextView)filmitemView.findViewById(R.id.contentView2);
			tvufollow.setText(DateDistance.getSimpleDistanceTime(mContext, filmItem.date));
			tvufollow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			tvufollow.setPadding(0, 8, 0, 0);  
			tvufollow.setCompoundDrawables(null, null, null, null);
		}else if(mType == FilmListActivity.TYPE_SOURCE){
			TextView tvGoodcount = (TextView) filmitemView.findViewById(R.id.contentView2);
			Util.setGoodCount(tvGoodcount, filmItem.goodcount);
		}else{
			filmitemView.findViewById(R.id.contentView2).setVisibility(View.GONE);
		}
		// Set on the convert2 container, so the whole right cell is tappable.
		filmitemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!CommonUtils.isNetworkConnect(mContext)){
					Toast.makeText(mContext,
							mContext.getString(R.string.get_data_error),
							Toast.LENGTH_SHORT).show();
					return;
				}
				Intent intent = new Intent(mContext, VideoDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("filmtitle", filmItem.title);
				bundle.putString("filmid", filmItem.filmid);
				bundle.putLong("userid", filmItem.userid);
				intent.putExtras(bundle);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				((BaseActivity)mContext).startActivity(intent);
			}
		});
	}

}
