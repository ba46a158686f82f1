/*
 * Lists past themes, each showing a cover image, a title and an end-time line, plus an optional
 * FooterView as the last row while more can be loaded. canLoadMore is first set from the initial
 * list size in the constructor. After that, callers set it through setCanLoadMore, and it decides
 * both getCount and which position gets the footer. Tapping an item opens ThemeActivity for that
 * theme's event.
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

import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.entity.HistoryTheme;
import com.renlevia.dubbingshow.ui.ThemeActivity;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.view.FooterView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ThemeHistoryAdapter extends BaseAdapter{

	private Context mContext;					//上下文
	private LayoutInflater mInflater;			//装载器
	private List<HistoryTheme> mList;				//数据源
	private boolean canLoadMore = true;			//是否可以加载更多
	private DubbingShowApplication mDubbingShowApplication;			//应用全局变量

	public ThemeHistoryAdapter(Context context, List<HistoryTheme> list, DubbingShowApplication dubbingShowApplication) {
		mContext = context;
		mInflater = (LayoutInflater) context.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
		mList = list;
		mDubbingShowApplication = dubbingShowApplication;
		// Fewer than 5 initial items means no footer: 4 items give a count of 4, while 5 items
		// give a count of 6, with the footer at position 5.
		if(mList.size() < 5){
			this.canLoadMore = false;
		}else{
			this.canLoadMore = true;
		}
	}
	
	public boolean isCanLoadMore() {
		return canLoadMore;
	}

	public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
	}
	
	public List<HistoryTheme> getmList() {
		return mList;
	}

	/**
	 * Replaces the list but leaves canLoadMore as it is, so callers must update that flag
	 * themselves.
	 */
	public void setmList(List<HistoryTheme> mList) {
		this.mList = mList;
	}
	
	/**
	 * The extra slot while canLoadMore is true is the footer row, not a list item.
	 */
	public int getCount() {
		if(canLoadMore){
			return mList.size()+1;
		}else{
			return mList.size();
		}
	}

	public Object getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		
		// The last position becomes the footer only while canLoadMore is true; the footer is made
		// fresh each time and never reused.
		if(canLoadMore && position+1 == getCount()){
			view = new FooterView(mContext, 2);
		}else{
			// A recycled view may be a FooterView with no imgView, so it is inflated again instead
			// of being filled.
			if (convertView == null || (convertView != null && convertView.findViewById(R.id.imgView) == null)) {
				convertView = mInflater.inflate(R.layout.theme_history_item, null);
			}
			final HistoryTheme historyTheme = mList.get(position);
			ImageView imgView = (ImageView) convertView.findViewById(R.id.imgView);
			TextView title = (TextView) convertView.findViewById(R.id.title);
			TextView endtime = (TextView) convertView.findViewById(R.id.endtime);
			
			// resetViewBeforeLoading clears a recycled image view first, so the previous item's
			// cover does not flash while the new one loads.
			ImageLoader
			.getInstance()
			.displayImage(
					historyTheme.getImageurl(),
					imgView,
					new DisplayImageOptions.Builder()
							.cacheInMemory(true)
							.cacheOnDisc(true)
							.resetViewBeforeLoading(true)
							.showStubImage(R.drawable.home_theme_bg_loading)
							.showImageOnFail(R.drawable.home_theme_bg_loading)
							.showImageForEmptyUri(R.drawable.home_theme_bg_loading)
							.build());
			title.setText(historyTheme.getTitle());
			// Status 0 shows a fixed text; any other status shows the end date if there is one.
			if (historyTheme.getStatus() == 0) {
				endtime.setText("\ufffd\uedaf\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
			} else {
				if (historyTheme.getEndtime() != null) {
					// Takes the first 10 characters of endtime, which needs endtime to be at least
					// that long or substring throws.
					endtime.setText(mContext.getResources().getString(
							R.string.cut_off)
							+ historyTheme.getEndtime().substring(0, 10));
				} else {
					endtime.setText("");
				}
			}
			// The listener is set again on every bind, so a recycled row opens the theme it now
			// shows.
			convertView.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					Intent intent = new Intent(mContext, ThemeActivity.class);
					Bundle bundle = new Bundle();
					// ThemeActivity receives the event id, its title and Config.FROM_EVENTHISTORY
					// under the key "from".
					bundle.putInt("eventid", historyTheme.getEventid());
					bundle.putString("eventtitle", historyTheme.getTitle());
					bundle.putString("from", Config.FROM_EVENTHISTORY);
					intent.putExtras(bundle);
					mContext.startActivity(intent);
				}
			});
			view = convertView;
		}
		return view;
	}

	

}
