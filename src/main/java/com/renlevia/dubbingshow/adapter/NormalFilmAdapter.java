/*
 * Binds a list of FilmItem records to grid cells, each showing a cover picture, the uploader's
 * avatar, the title and name, and one extra line whose content depends on the type code passed to
 * the constructor. Pictures load asynchronously through the Universal Image Loader singleton, with
 * memory and disk caching. The adapter keeps the list reference it is given, and setmList swaps it
 * without notifying, so a refresh needs notifyDataSetChanged from the caller. Tapping a cell opens
 * the detail screen for that film.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.entity.FilmItem;
import com.renlevia.dubbingshow.ui.FilmListActivity;
import com.renlevia.dubbingshow.util.DateDistance;
import com.renlevia.dubbingshow.util.SyncImageLoader;
import com.renlevia.dubbingshow.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class NormalFilmAdapter extends BaseAdapter{
	/**
	 * Type codes compared against mType in getView; the user-follow and source cases compare
	 * against constants on FilmListActivity instead of these fields.
	 */
	public static int HOT = 1;
	public static int LATEST = 2;
	public static int SEARCH = 3;
	public static int TYPE_EXPOSURE = 4;
	public static int TYPE_USERFOLLOW = 7;
	public List<FilmItem> mList;
	private Context mContext;
	private DubbingShowApplication mDubbingShowApplication;
	private LayoutInflater mInflater;
	private boolean isHome;
	private GridView gridView;
	private boolean refreshFlag = true;
	private SyncImageLoader syncImageLoader;
	public int startindex = 0;
	public int endindex = 10;
	private int mType ;
	public NormalFilmAdapter(Context context,List<FilmItem> mList,DubbingShowApplication mDubbingShowApplication,int type,boolean isHome) {
		super();
		this.mContext = context;
		this.mInflater = (LayoutInflater)this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mList = mList;
		this.mDubbingShowApplication = mDubbingShowApplication;
		mType = type;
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

	public void setmList(List<FilmItem> mList) {
		this.mList = mList;
	}
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the item's imgHolder field rather than the FilmItem itself, so callers wanting
		// the record read mList directly.
		return mList.get(position).imgHolder;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Shortens counts of five to eight digits to units of ten thousand by dividing and cutting the
	 * decimal string: 12345 gives "1.2万", 123456 gives "12万", 1234567 gives "123万" and 12345678
	 * gives "1234万". Shorter or longer counts are shown as plain digits.
	 */
	private void setGoodCount(TextView textview,int goodcount) {
		String text = String.valueOf(goodcount);
		switch(String.valueOf(goodcount).length()){
		case 5:
			text = String.valueOf((float)goodcount/10000).substring(0, 3)+"万";
			break;
		case 6:
			text = String.valueOf((float)goodcount/10000).substring(0, 2)+"万";
			break;
		case 7:
			text = String.valueOf((float)goodcount/10000).substring(0, 3)+"万";
			break;
		case 8:
			text = String.valueOf((float)goodcount/10000).substring(0, 4)+"万";
			break;
		}
		textview.setText(text);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Log.d("dubbingshow", "position:"+position);
		// Recycled cells come back with their old content, so every field set below is set again
		// on each call to avoid showing another row's data.
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.film_item, null);
		}
		final FilmItem item = mList.get(position);
		ImageLoader.getInstance().displayImage(item.imageurl,
				((ImageView) convertView.findViewById(R.id.imgView)), new DisplayImageOptions.Builder().cacheInMemory(true)
		        .cacheOnDisc(true).resetViewBeforeLoading(true).showStubImage(R.drawable.home_bg_loading_exposure)
		        .showImageOnFail(R.drawable.home_bg_loading_exposure)
		        .showImageForEmptyUri(R.drawable.home_bg_loading_exposure).build());
		// The avatar request clears a recycled view's old picture but sets no placeholder images,
		// unlike the cover image above.
		ImageLoader.getInstance().displayImage(item.userhead,
				((ImageView) convertView.findViewById(R.id.userhead)), new DisplayImageOptions.Builder().cacheInMemory(true)
		        .cacheOnDisc(true).resetViewBeforeLoading(true).build());
		((TextView)convertView.findViewById(R.id.title)).setText(item.title);
		
		TextView tv = (TextView)convertView.findViewById(R.id.contentView);
		((TextView)convertView.findViewById(R.id.username)).setText(item.username);
		// HOT keeps the layout's default text style and shows the shortened like count. LATEST and
		// the user-follow type show the relative date in 12sp text with the compound icon removed.
		if(mType == HOT){
			setGoodCount(tv, item.goodcount);
		}else if(mType == LATEST){
			tv.setText(DateDistance.getSimpleDistanceTime(mContext, item.date));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			tv.setPadding(0, 8, 0, 0);
			tv.setCompoundDrawables(null, null, null, null);
		}else if(mType == FilmListActivity.TYPE_USERFOLLOW){
			tv.setText(DateDistance.getSimpleDistanceTime(mContext, item.date));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			tv.setPadding(0, 8, 0, 0);
			tv.setCompoundDrawables(null, null, null, null);
		}else if(mType == FilmListActivity.TYPE_SOURCE){
			setGoodCount(tv, item.goodcount);
		}else{
			// Any other type hides the extra line entirely.
			convertView.findViewById(R.id.contentView).setVisibility(View.GONE);
		}
		
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The item is captured final, so the listener opens the film the cell was bound
				// with until the cell is rebound.
				Util.startDetailActivity(mContext, item.title, item.filmid, item.userid, true);
			}
		});
		return convertView;
	}
}
