/*
 * Shows a two-column staggered grid of activity banners and opens either a web detail page or a
 * live room when a banner is tapped. The constructor takes the list to display, and updateData
 * later swaps in both lists plus the load-more flag. The overridden notifyDataSetChanged uses that
 * state to add or remove the grid's loading footer before the grid redraws. getView binds each
 * banner at a fixed 2:5 height derived from the screen width.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.renlevia.dubbingshow.act.piaxi.PiaHomeActivity;
import com.renlevia.dubbingshow.entity.ActivityListItem;
import com.renlevia.dubbingshow.ui.AdActivity;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.view.FooterView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ActivityListAdapter extends BaseAdapter {

	private Context mContext;

	/**
	 * Null until updateData is called; it is never displayed and is only read to decide whether
	 * the loading footer is shown.
	 */
	private List<ActivityListItem> mList = null;
	private boolean canLoadMore;
	private PullToRefreshBase absListView; 
	/**
	 * Backs every visible row: getCount, getItem and getView all read this list.
	 */
	private List<ActivityListItem> mOverList = null;
	/**
	 * Pixel width of one column: half the screen width after a 1dp gap between the columns.
	 */
	private int imgWidth;
	private final DisplayImageOptions imageOptions_film;
	
	public ActivityListAdapter(Context context,List<ActivityListItem> list,int mScreenWidth,PullToRefreshBase mPullRefreshStaggeredGridView) {
		mContext = context;
		this.mOverList = list;
		// For a 1080px screen where 1dp comes to 2px, imgWidth = (1080 - 2) / 2 = 539.
		imgWidth = (mScreenWidth - DimenUtil.dip2px(context, 1)) / 2;
		imageOptions_film = ImageOpiton.getFailLoadCa_Reset(context);
		canLoadMore = true;
		absListView = mPullRefreshStaggeredGridView;
	}
	
	/**
	 * Both lists and the flag are replaced before notifying, so the overridden
	 * notifyDataSetChanged sees the new state when it decides on the footer.
	 */
	public void updateData(List<ActivityListItem> recentJson, List<ActivityListItem> actJson,boolean flag) {
		mList = recentJson;
		mOverList = actJson;
		canLoadMore = flag;
		this.notifyDataSetChanged();
	}

	public int getCount() {
		return mOverList.size();
	}

	public Object getItem(int position) {
		return mOverList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup arg2) {
		// A position past the end of mOverList skips binding and returns convertView as given.
		if (position < mOverList.size()) {
			ViewHolder holder = null;
			// A recycled view without a title view is discarded and the row layout is inflated
			// again.
			if (convertView == null || convertView.findViewById(R.id.title) == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext)
						.inflate(R.layout.item_footer, null);
				holder.title = (TextView) convertView
						.findViewById(R.id.title);
				holder.rel = (RelativeLayout) convertView
						.findViewById(R.id.rel);
				
				holder.img = (ImageView) convertView.findViewById(R.id.img);
				holder.top_img = (ImageView) convertView
						.findViewById(R.id.top_img);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final ActivityListItem activityListItem = (ActivityListItem) getItem(position);
			
			holder.rel.setVisibility(View.VISIBLE);
			// The empty scale string always takes the 2/5 branch; with imgWidth 539 the banner is
			// 539 * 2 / 5 = 215px high.
			holder.rel.getLayoutParams().height = getImgHeight("");
				ImageLoader.getInstance().displayImage(activityListItem.getImg_url(), holder.img,imageOptions_film);
				holder.img.setScaleType(ImageView.ScaleType.FIT_XY);
			holder.title.setVisibility(View.VISIBLE);
			holder.top_img.setVisibility(activityListItem.getType() == 1 ? View.VISIBLE
					: View.GONE);
			if (!TextUtil.isEmpty(activityListItem.getTitle())) {
				holder.title.setText(activityListItem.getTitle());
			}
			// rl的监听
			convertView.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// With no raise data, or a raise status other than 0 or 3, the detail URL
					// opens in AdActivity; statuses 0 and 3 open PiaHomeActivity for the raise's
					// live id.
					if(activityListItem.getRaise() == null || (activityListItem.getRaise().getStatus() != 0 && activityListItem.getRaise().getStatus() != 3)){
						Intent piahome_intent = new Intent(mContext,AdActivity.class);
						piahome_intent.putExtra("activitylist", "activitylist");
						piahome_intent.putExtra("content", "2");
						piahome_intent.putExtra("url", activityListItem.getDetail_url());
						mContext.startActivity(piahome_intent);
					}else{
						Intent pia_intent = new Intent(mContext, PiaHomeActivity.class);
						pia_intent.putExtra("liveId", activityListItem.getRaise().getLive_id());
						mContext.startActivity(pia_intent);
					}
				}
			});
		}
		return convertView;
	}

	static final class ViewHolder {
		TextView title;
		RelativeLayout rel;
		ImageView img, top_img;
	}

	/**
	 * A "w:h" string scales the width by h/w (for "16:9" and width 539, the height is 539 * 9 / 16
	 * = 303). A string without a colon, or an empty one, falls back to 2/5 of the width.
	 */
	private int getImgHeight(String video_scale) {
		int height;
		if (!TextUtil.isEmpty(video_scale)) {
			String[] size = video_scale.split(":");
			if (size.length > 1) {
				height = imgWidth * Integer.parseInt(size[1])
						/ Integer.parseInt(size[0]);
			} else {
				height = imgWidth * 2 / 5;
			}
		} else {
			height = imgWidth * 2 / 5;
		}
		return height;
	}
	
	@Override
	public void notifyDataSetChanged(){
		if(absListView != null){
			// The footer is shown only while more can load and the last recent list held at least
			// 20 items; it is added only when the grid has no footer yet, so repeated calls don't
			// stack footers.
			if(canLoadMore && mList != null && mList.size() >= 20){
				if(absListView.getRefreshableView() instanceof StaggeredGridView && ((StaggeredGridView) absListView.getRefreshableView()).getFooterViewsCount() == 0){
					((StaggeredGridView) absListView.getRefreshableView()).addFooterView(new FooterView(mContext,2));
				}
			}else{
				if(absListView.getRefreshableView() instanceof StaggeredGridView){
					((StaggeredGridView) absListView.getRefreshableView()).removeFooterView();
				}
			}
		}
		// The footer change happens before the base notification, so the redraw already includes
		// it.
		super.notifyDataSetChanged();
	}
}
