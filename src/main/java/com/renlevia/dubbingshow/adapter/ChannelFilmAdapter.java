/*
 * Shows ChannelFilm entries two per list row and can add a trailing FooterView row. getCount turns
 * the item total into a row count, and getView binds items 2p and 2p+1 into the two cells of row
 * p. setViewWithInfo fills one cell: it sets the thumbnail size computed once in the constructor
 * from the screen width, loads the images, sets the texts and opens the film detail when the
 * thumbnail is tapped.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.entity.ChannelFilm;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.FooterView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ChannelFilmAdapter extends BaseAdapter {
	private boolean canLoadMore;
	public List<ChannelFilm> mList;
	private Context mContext;
	private LayoutInflater mInflater;
	private ChannelFilm filmItem1,filmItem2;
	private double videoWidth,videoHeight;
	private DubbingShowApplication mDubbingShowApplication;
	private String type;
	private boolean isHome;
	
	public ChannelFilmAdapter(Context context, List<ChannelFilm> list,DubbingShowApplication dubbingShowApplication, String type) {
		canLoadMore = true;
		mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mList = list;
		mDubbingShowApplication = dubbingShowApplication;
		this.type = type;
		// The footer starts enabled only when the initial list is non-null and holds at least 20
		// films.
		if(list==null || list.size() < 20){
			canLoadMore = false;
		}
		// Three 7dp gaps are removed from the screen width and the rest is halved, with a 16:9
		// height. For example, at 1080px and density 3, 7dp is 21px, so (1080-42-21)/2 = 508.5 and
		// the height is 286.03, later cast to 508 by 286.
		videoWidth = (Config.screen_width - 2*DimenUtil.dip2px(mDubbingShowApplication,7f)-DimenUtil.dip2px(mDubbingShowApplication,7f)) / 2d;
		videoHeight = videoWidth/16d*9d;
		
	}

	public boolean isCanLoadMore() {
		return canLoadMore;
	}

	public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
	}

	public List<ChannelFilm> getmList() {
		return mList;
	}

	/**
	 * Neither setter calls notifyDataSetChanged, so callers must do so.
	 */
	public void setmList(List<ChannelFilm> mList) {
		this.mList = mList;
	}

	public int getCount() {
		int loadMore = canLoadMore?1:0;
		// A null list yields only the footer slot, or zero rows.
		if(mList==null) return loadMore;
		// For example, 5 films give 2+1 = 3 rows, and 4 rows with the footer.
		if(mList.size()%2==0)
			return mList.size()/2+loadMore;
		else return mList.size()/2+1+loadMore;
	}

	public Object getItem(int position) {
		// The position index is returned here, not a ChannelFilm.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View contentView;
		if (canLoadMore && position + 1 == getCount()) {
			contentView = new FooterView(mContext, 2);
		} else {
			// A recycled view is reused only when it contains convertView1; otherwise the two-cell
			// layout is inflated.
			if (convertView == null || convertView.findViewById(R.id.convertView1)==null) {
				convertView = mInflater.inflate(R.layout.exposure_film_item, null);
				contentView = convertView;
			} else {
				contentView = convertView;
			}
			View convertView1 = contentView.findViewById(R.id.convertView1);
			View convertView2 = contentView.findViewById(R.id.convertView2);
			// filmItem1 and filmItem2 are shared fields overwritten on every bind.
			filmItem1 = mList.get(position*2);
			setViewWithInfo(convertView1,filmItem1);
			// With an odd total, the last row has no second film; for 5 films, row 2 binds index 4
			// and hides the second cell.
			if(position*2+1<mList.size()){
				filmItem2 = mList.get(position*2+1);
				setViewWithInfo(convertView2, filmItem2);
				convertView2.setVisibility(View.VISIBLE);
			}else{
				convertView2.setVisibility(View.GONE);
			}
			
		}
		return contentView;
	}

	private void setViewWithInfo(View convertView,final ChannelFilm channelFilm) {
		ImageLoader.getInstance().displayImage(channelFilm.getImageurl(),
				(ImageView) convertView.findViewById(R.id.imgView),
				new DisplayImageOptions.Builder().cacheInMemory(true)
						.cacheOnDisc(true).resetViewBeforeLoading(true)
						.showStubImage(R.drawable.home_bg_loading_exposure)
						.showImageOnFail(R.drawable.home_bg_loading_exposure)
						.showImageForEmptyUri(R.drawable.home_bg_loading_exposure)
						.build());
		
		ImageView videoImage = (ImageView) convertView.findViewById(R.id.imgView);
		// New FrameLayout params are created on each bind, which requires imgView's parent to be a
		// FrameLayout.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				(int) videoWidth, (int) videoHeight);
		videoImage.setLayoutParams(lp);
		// The cell's existing LinearLayout params are changed in place: only the width is set, and
		// the height is left as inflated.
		LinearLayout.LayoutParams containerLp = (LinearLayout.LayoutParams) convertView.getLayoutParams();
		containerLp.width = (int)videoWidth;
		// The avatar appears only for a non-null, non-empty userhead; otherwise the avatar and the
		// darenunion badge are both hidden. In the shown branch, the badge's visibility is left to
		// Util.setDarenunionSmall.
		if(channelFilm.getUserhead()!=null && !channelFilm.getUserhead().equals("")){
			convertView.findViewById(R.id.userhead).setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					channelFilm.getUserhead(),
					(ImageView) convertView.findViewById(R.id.userhead),
					new DisplayImageOptions.Builder()
							.cacheInMemory(true)
							.cacheOnDisc(true)
							.resetViewBeforeLoading(true)
							.showStubImage(R.drawable.home_bg_head_white)
							.showImageOnFail(R.drawable.home_bg_head_white)
							.showImageForEmptyUri(R.drawable.home_bg_head_white)
							.build());
			Util.setDarenunionSmall((ImageView) convertView.findViewById(R.id.darenunion), channelFilm.getDarenunion());
		}else{
			convertView.findViewById(R.id.userhead).setVisibility(View.GONE);
			convertView.findViewById(R.id.darenunion).setVisibility(View.GONE);
		}
		
		convertView.findViewById(R.id.imgView).setTag(channelFilm.getImageurl());
		((TextView) convertView.findViewById(R.id.title)).setText(channelFilm
				.getTitle());
		((TextView) convertView.findViewById(R.id.name)).setText(channelFilm
				.getUsername());
		((TextView) convertView.findViewById(R.id.praise)).setVisibility(View.GONE);
		((TextView) convertView.findViewById(R.id.flag)).setVisibility(View.GONE);
		final TextView view = (TextView) convertView.findViewById(R.id.contentView);
		((ImageView) convertView.findViewById(R.id.imgView))
		.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Util.startDetailActivity(mContext, channelFilm.getTitle(),
						channelFilm.getFilmid(), channelFilm.getUserid(), true);
			}
		});
	}
}
