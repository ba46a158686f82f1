/*
 * Lays out a list of event films two per row, adds a loading footer row while more can be loaded,
 * and opens a film's detail screen when a cell is tapped. getCount turns the list size into a row
 * count. getView maps row r to list indices 2r and 2r+1, builds or reuses the row layout, and
 * hands each half to a setViewWithInfo overload. That overload fills images, title and user name,
 * plus a text line that depends on type. The list and the canLoadMore flag are shared state;
 * neither setmList nor setCanLoadMore notifies the list, so their changes show only when it next
 * redraws.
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
import android.widget.TextView;
import android.widget.Toast;

import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.global.VideoDetailActivity;
import com.renlevia.dubbingshow.entity.EventFilm;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DateDistance;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.FooterView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class EventFilmAdapter extends BaseAdapter {

	/**
	 * Backing list, held by reference from the caller and read on every getCount and getView call.
	 */
	public List<EventFilm> mList;
	private DubbingShowApplication mDubbingShowApplication;
    /**
     * When true, getCount adds one extra row, and getView fills that row with a FooterView.
     */
    private boolean canLoadMore=true;
	private Context mContext;
	private LayoutInflater mInflater;
	private int type;// type=0:时间;type=1:今日投票数;type=2:投票数;type=3:总榜
	private int eventid;
	/**
	 * Vote text pieces, loaded once in the constructor and joined around vote counts in the type
	 * 1, 2 and 3 modes.
	 */
	private String theme_vote_count1;
	private String theme_vote_count2;
	private String theme_vote_count3;
	private String theme_vote_count4;
	/**
	 * Scratch fields that are overwritten on every getView call; click listeners read the final
	 * method parameters instead.
	 */
	private EventFilm eventFilm1;
	private EventFilm eventFilm2;
	public EventFilmAdapter(Context mContext, List<EventFilm> list,
			DubbingShowApplication mDubbingShowApplication,int type,int eventid) {
		super();
		this.mContext = mContext;
		this.mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mList = list;
		this.mDubbingShowApplication = mDubbingShowApplication;
		this.type = type;
		this.eventid=eventid;
        // A first page of fewer than 10 items is treated as the whole list, so no footer row is
        // shown; 10 or more items enable the footer.
        if(mList.size()<10){
        	canLoadMore=false;
        }else{
        	canLoadMore=true;
        }
        theme_vote_count1 = mContext
				.getString(R.string.theme_vote_count1);
		theme_vote_count2 = mContext
				.getString(R.string.theme_vote_count2);
		theme_vote_count3 = mContext
				.getString(R.string.theme_vote_count3);
		theme_vote_count4 = mContext
				.getString(R.string.theme_vote_count4);
	}

	 public boolean isCanLoadMore() {
	    	return canLoadMore;
	    }

	    public void setCanLoadMore(boolean canLoadMore) {
	    	this.canLoadMore = canLoadMore;
	    }
	
	public List<EventFilm> getmList() {
		return mList;
	}

	public void setmList(List<EventFilm> mList) {
		this.mList = mList;
	}

	@Override
	public int getCount() {
		// Each row holds two films, rounding up for an odd count, plus one footer row when
		// canLoadMore is set. For example, 7 films with canLoadMore give 3+1+1 = 5 rows, 10 films
		// give 5+1 = 6, and an empty list with nothing more to load gives 0.
		int loadcount=canLoadMore ? 1 : 0;
		return mList.size() % 2 == 0 ? mList.size() / 2+loadcount : mList.size() / 2 + 1+loadcount;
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
		//尾部加载
				if (canLoadMore && position+1 == getCount()) {
					// A new footer is built on every call; if the list later passes it back as
					// convertView for a film row, the check below replaces it.
					return new FooterView(mContext);
				} else if (convertView == null || convertView.findViewById(R.id.convertview1)==null) {
					// A new row is inflated when nothing is recycled, or when the recycled view
					// lacks the two-cell layout, such as a footer passed back in.
					convertView = mInflater.inflate(R.layout.eventfilm_item, null);
				}
				// Left and right cells of the row; row r shows list items 2r and 2r+1.
				View convertView1=convertView.findViewById(R.id.convertview1);
				View convertView2=convertView.findViewById(R.id.convertview2);
				// The left item always exists for a film row, because getCount counts at most
				// (size+1)/2 film rows.
				eventFilm1 = mList.get(position * 2);
				setViewWithInfo(position*2,eventFilm1, convertView1);

				// With an odd count the last row has no right item, so the right cell is hidden.
				// It is made visible again explicitly, because a recycled row may have had it
				// hidden.
				if ((position * 2) + 1 < mList.size()) {
					eventFilm2 = mList.get((position * 2) + 1);
					setViewWithInfo((position * 2) + 1,eventFilm2, convertView2,2);
					convertView2.setVisibility(View.VISIBLE);
				} else {
					convertView2.setVisibility(View.GONE);
				}
		return convertView;
	}

	/**
	 * 设置信息
	 */
	private void setViewWithInfo(final int position,final EventFilm eventFilm, View view1) {
		// resetViewBeforeLoading clears the image left by a recycled row. The same placeholder is
		// shown while loading, on failure and for an empty URL.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true)
		.showStubImage(R.drawable.home_bg_loading_exposure)
		.showImageOnFail(R.drawable.home_bg_loading_exposure)
		.showImageForEmptyUri(R.drawable.home_bg_loading_exposure).build();
		ImageLoader.getInstance().displayImage(
				eventFilm.getImageurl(),
				((ImageView) view1.findViewById(R.id.imgView)), options);
		// The avatar is drawn with rounded corners of 24dp, converted to pixels.
		DisplayImageOptions optionRound = new DisplayImageOptions.Builder()
		.cacheInMemory(true).cacheOnDisc(true)
		.displayer(new RoundedBitmapDisplayer(DimenUtil.dip2px(mContext, 24.0F))).build();
		ImageLoader.getInstance().displayImage(eventFilm.getUserhead(),
				((ImageView) view1.findViewById(R.id.userhead)), optionRound);
		Util.setDarenunionSmall(((ImageView) view1.findViewById(R.id.darenunion)), eventFilm.getDarenunion());
		((TextView) view1.findViewById(R.id.title)).setText(eventFilm.getTitle());
		TextView contentView=(TextView)view1.findViewById(R.id.contentView);
		// The content line follows type: relative time for 0, today's and total votes for 1 and 2,
		// and total votes alone for 3.
		if(type==0){
			contentView.setText(DateDistance.getSimpleDistanceTime(mContext, eventFilm.getDate()));
		}else if(type==1){
			contentView.setText(theme_vote_count1
					+ eventFilm.getTodayvote()
					+ theme_vote_count2
					+ eventFilm.getVote()
					+ theme_vote_count3
					);
		}else if(type==2){
			((ImageView)view1.findViewById(R.id.icon_banner)).setVisibility(View.VISIBLE);
			// position is the index in the full list, so only the first three films overall get
			// the no1 to no3 banners and every later film hides it. The banner is made visible
			// first, so a recycled view that had hidden it shows again.
			if(position==0){
				((ImageView)view1.findViewById(R.id.icon_banner)).setImageResource(R.drawable.theme_icon_banner_no1);
			}else if(position==1){
				((ImageView)view1.findViewById(R.id.icon_banner)).setImageResource(R.drawable.theme_icon_banner_no2);
			}else if(position==2){
				((ImageView)view1.findViewById(R.id.icon_banner)).setImageResource(R.drawable.theme_icon_banner_no3);
			}else{
				((ImageView)view1.findViewById(R.id.icon_banner)).setVisibility(View.GONE);
			}
			contentView.setText(theme_vote_count1
					+ eventFilm.getTodayvote()
					+ theme_vote_count2
					+ eventFilm.getVote()
					+ theme_vote_count3
					);
			
		}else if(type==3){
			((ImageView)view1.findViewById(R.id.icon_banner)).setVisibility(View.VISIBLE);
			// Same ranking banners as type 2; only the text differs, showing total votes without
			// today's count.
			if(position==0){
				((ImageView)view1.findViewById(R.id.icon_banner)).setImageResource(R.drawable.theme_icon_banner_no1);
			}else if(position==1){
				((ImageView)view1.findViewById(R.id.icon_banner)).setImageResource(R.drawable.theme_icon_banner_no2);
			}else if(position==2){
				((ImageView)view1.findViewById(R.id.icon_banner)).setImageResource(R.drawable.theme_icon_banner_no3);
			}else{
				((ImageView)view1.findViewById(R.id.icon_banner)).setVisibility(View.GONE);
			}
			contentView.setText(
					theme_vote_count4
					+ eventFilm.getVote()
					+ theme_vote_count3
					);
		}
		((TextView) view1.findViewById(R.id.username)).setText(eventFilm.getUsername());
		// A new listener is set on each bind, replacing the one from the row's previous use. The
		// network is checked at tap time, and with no connection only a toast is shown.
		view1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (!CommonUtils.isNetworkConnect(mContext)) {
					Toast.makeText(mContext,
    						mContext.getString(R.string.get_data_error),
    						Toast.LENGTH_SHORT).show();
				}else{
					Intent intent = new Intent(mContext, VideoDetailActivity.class);
					Bundle bundle=new Bundle();
					bundle.putString("filmtitle", eventFilm.getTitle());
					// filmid is sent as a String, eventid as an int and userid as a long, so the
					// detail screen must read each with the matching type.
					bundle.putString("filmid", String.valueOf(eventFilm.getFilmid()));
					bundle.putInt("eventid", eventid);
					bundle.putLong("userid", eventFilm.getUserid());
					// EVENTFILM_TYPE is chosen from type. Types 0 and 1 share one value, and any
					// other type adds no such key.
					if(type==0||type==1){
						bundle.putString("EVENTFILM_TYPE", Config.EVENTFILM_TYPE_VOTE);
					}else if(type==2){
						bundle.putString("EVENTFILM_TYPE", Config.EVENTFILM_TYPE_SHOWVOTE);
					}else if(type==3){
						bundle.putString("EVENTFILM_TYPE", Config.EVENTFILM_TYPE_SHOWTOTALVOTE);
					}
				    intent.putExtras(bundle);
				    mContext.startActivity(intent);
				}	
			}
		});
	}
	/**
	 * 设置信息
	 */
	private void setViewWithInfo(final int position,final EventFilm eventFilm, View view2,
			int i) {
		
		// Same steps as the left-cell overload, but applied to the right cell, whose views use the
		// 2-suffixed IDs.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true)
		.showStubImage(R.drawable.home_bg_loading_exposure)
		.showImageOnFail(R.drawable.home_bg_loading_exposure)
		.showImageForEmptyUri(R.drawable.home_bg_loading_exposure).build();
		ImageLoader.getInstance().displayImage(
				eventFilm.getImageurl(),
				((ImageView) view2.findViewById(R.id.imgView2)), options);
		DisplayImageOptions optionRound = new DisplayImageOptions.Builder()
		.cacheInMemory(true).cacheOnDisc(true)
		.displayer(new RoundedBitmapDisplayer(DimenUtil.dip2px(mContext, 24.0F))).build();
		ImageLoader.getInstance().displayImage(eventFilm.getUserhead(),
				((ImageView) view2.findViewById(R.id.userhead2)), optionRound);
		Util.setDarenunionSmall(((ImageView) view2.findViewById(R.id.darenunion2)), eventFilm.getDarenunion());
		((TextView) view2.findViewById(R.id.title2)).setText(eventFilm.getTitle());
		TextView contentView=(TextView)view2.findViewById(R.id.contentView2);
		if(type==0){
			contentView.setText(DateDistance.getSimpleDistanceTime(mContext, eventFilm.getDate()));
		}else if(type==1){
			contentView.setText(theme_vote_count1
					+ eventFilm.getTodayvote()
					+ theme_vote_count2
					+ eventFilm.getVote()
					+ theme_vote_count3
					);
		}else if(type==2){
			((ImageView)view2.findViewById(R.id.icon_banner2)).setVisibility(View.VISIBLE);
			// The banner rank uses list index 2r+1. So the right cell of row 0 gets the no2
			// banner, and the right cell of row 1 (index 3) gets none.
			if(position==0){
				((ImageView)view2.findViewById(R.id.icon_banner2)).setImageResource(R.drawable.theme_icon_banner_no1);
			}else if(position==1){
				((ImageView)view2.findViewById(R.id.icon_banner2)).setImageResource(R.drawable.theme_icon_banner_no2);
			}else if(position==2){
				((ImageView)view2.findViewById(R.id.icon_banner2)).setImageResource(R.drawable.theme_icon_banner_no3);
			}else{
				((ImageView)view2.findViewById(R.id.icon_banner2)).setVisibility(View.GONE);
			}
			contentView.setText(theme_vote_count1
					+ eventFilm.getTodayvote()
					+ theme_vote_count2
					+ eventFilm.getVote()
					+ theme_vote_count3
					);
		}else if(type==3){
			((ImageView)view2.findViewById(R.id.icon_banner2)).setVisibility(View.VISIBLE);
			if(position==0){
				((ImageView)view2.findViewById(R.id.icon_banner2)).setImageResource(R.drawable.theme_icon_banner_no1);
			}else if(position==1){
				((ImageView)view2.findViewById(R.id.icon_banner2)).setImageResource(R.drawable.theme_icon_banner_no2);
			}else if(position==2){
				((ImageView)view2.findViewById(R.id.icon_banner2)).setImageResource(R.drawable.theme_icon_banner_no3);
			}else{
				((ImageView)view2.findViewById(R.id.icon_banner2)).setVisibility(View.GONE);
			}
			contentView.setText(
					theme_vote_count4
					+ eventFilm.getVote()
					+ theme_vote_count3
					);
		}
		((TextView) view2.findViewById(R.id.username2)).setText(eventFilm.getUsername());
		// Captures the final eventFilm parameter, not the eventFilm2 field, so a later getView
		// call cannot change which film this tap opens.
		view2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (!CommonUtils.isNetworkConnect(mContext)) {
					Toast.makeText(mContext,
    						mContext.getString(R.string.get_data_error),
    						Toast.LENGTH_SHORT).show();
				}else{
					Intent intent = new Intent(mContext, VideoDetailActivity.class);
					Bundle bundle=new Bundle();
					bundle.putString("filmtitle", eventFilm.getTitle());
					bundle.putString("filmid", String.valueOf(eventFilm.getFilmid()));
					bundle.putInt("eventid", eventid);
					bundle.putLong("userid", eventFilm.getUserid());
					if(type==0||type==1){
						bundle.putString("EVENTFILM_TYPE", Config.EVENTFILM_TYPE_VOTE);
					}else if(type==2){
						bundle.putString("EVENTFILM_TYPE", Config.EVENTFILM_TYPE_SHOWVOTE);
					}else if(type==3){
						bundle.putString("EVENTFILM_TYPE", Config.EVENTFILM_TYPE_SHOWTOTALVOTE);
					}
				    intent.putExtras(bundle);
				    mContext.startActivity(intent);
				}
			}
		});
	}

	

}
