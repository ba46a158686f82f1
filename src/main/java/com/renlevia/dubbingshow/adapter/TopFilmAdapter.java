/*
 * Shows featured films as list rows sized for two columns with 16:9 covers. Each row has a cover,
 * an optional author header, title, author name, editor text, counters and a type badge. The cover
 * size is computed once in the constructor from the screen width and applied to each newly
 * inflated row. Tapping the cover routes by the item's source value to an ad page, a topic page,
 * or the film's detail page.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.entity.TopFilm;
import com.renlevia.dubbingshow.ui.AdActivity;
import com.renlevia.dubbingshow.ui.TopicActivity;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.CustomHeaderView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class TopFilmAdapter extends BaseAdapter {
	/**
	 * Public and replaceable through setmList, and getCount and getView always read the current
	 * list.
	 */
	public List<TopFilm> mList;
	private boolean canLoadMore = true;
	private Context mContext;
	private LayoutInflater mInflater;
	private DubbingShowApplication mDubbingShowApplication;

	
	private double videoWidth;
	private double videoHeight;
	
	public TopFilmAdapter(Context context, List<TopFilm> list, DubbingShowApplication mDubbingShowApplication) {
		mContext = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mList = list;
		
		this.mDubbingShowApplication = mDubbingShowApplication;

		// Takes the screen width minus three 7dp gaps and halves it. If 7dp were 21px on a 1080px
		// screen, this gives (1080 - 42 - 21) / 2 = 508.5, and the 16:9 height is 508.5 / 16 * 9 ≈
		// 286.0.
		videoWidth = (Config.screen_width - DimenUtil.dip2px(mDubbingShowApplication, 7.0F) * 2 - DimenUtil.dip2px(mDubbingShowApplication, 7.0F))/2.0;
		videoHeight = videoWidth/16.0*9.0;		
	}

	public List<TopFilm> getmList() {
		return mList;
	}

	public void setmList(List<TopFilm> mList) {
		this.mList = mList;
	}

	public int getCount() {
		return mList.size(); 
	}

	public TopFilm getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		DataViewHolder vh;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.topfilm_item, null);
			vh = new DataViewHolder(convertView);
			convertView.setTag(vh);

			// Sizes are set only when a row is inflated, since a recycled row keeps the layout
			// params it already has. The cover is 2px narrower than the cell.
			FrameLayout.LayoutParams lp1 = (FrameLayout.LayoutParams) vh.getView(R.id.imgView).getLayoutParams();
			lp1.width = (int) videoWidth -2;
			lp1.height = (int) videoHeight;
			
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) convertView.findViewById(R.id.convertView1).getLayoutParams();
			lp.width = (int)videoWidth;
		} else {
			vh = (DataViewHolder) convertView.getTag();
		}

		// Clears any click listener on the row itself, so taps are handled only by the cover
		// below.
		convertView.setOnClickListener(null);
		final TopFilm topFilm = mList.get(position);

		ImageLoader.getInstance().displayImage(topFilm.getImageurl(), (ImageView) vh.getView(R.id.imgView),
				new DisplayImageOptions.Builder().cacheInMemory(true)
						.cacheOnDisc(true).resetViewBeforeLoading(true)
						.showStubImage(R.drawable.home_bg_loading_exposure)
						.showImageOnFail(R.drawable.home_bg_loading_exposure)
						.showImageForEmptyUri(R.drawable.home_bg_loading_exposure)
						.build());
		
			// A null or empty avatar URL hides the header. Otherwise the header gets the avatar
			// and the item's darenunion value.
			if(topFilm.getUserhead() == null || topFilm.getUserhead().equals("") ){
				vh.getView(R.id.custom_headerview).setVisibility(View.GONE);
			}else{
				vh.getView(R.id.custom_headerview).setVisibility(View.VISIBLE);
				vh.getView(CustomHeaderView.class, R.id.custom_headerview).setHeaderUrl(topFilm.getUserhead());
				vh.getView(CustomHeaderView.class, R.id.custom_headerview).setDarenunionSmall(topFilm.getDarenunion());
			}	
			
			convertView.findViewById(R.id.imgView).setTag(topFilm.getImageurl());
			vh.getView(TextView.class, R.id.title).setText(topFilm.getTitle());
			vh.getView(TextView.class, R.id.name).setText(topFilm.getUserName());
			// Only an exactly empty editor text hides the label.
			if (!"".equals(topFilm.getEditorText())) {
				vh.getView(R.id.edittext).setVisibility(View.VISIBLE);
				vh.getView(TextView.class, R.id.edittext).setText(topFilm.getEditorText());
			} else {
				vh.getView(R.id.edittext).setVisibility(View.GONE);
			}
			
			// Source 1 items show no praise, comment or play counts. For other items the praise
			// count is parsed from a string, while the other two are used as numbers.
			if(topFilm.getFrom() == 1){
				vh.getView(R.id.prompt_container).setVisibility(View.GONE);
			}else{
				vh.getView(R.id.prompt_container).setVisibility(View.VISIBLE);
				Util.setGoodCount(vh.getView(TextView.class, R.id.praise), Integer.parseInt(topFilm.getGoodCount()));
				Util.setGoodCount(vh.getView(TextView.class, R.id.comment), topFilm.getCommentCount());
				Util.setGoodCount(vh.getView(TextView.class, R.id.play_count), topFilm.getPlayCount());
			}		
		
		TextView flag = (TextView) vh.getView(R.id.flag);
		// Hidden first so that a recycled row shows the badge only when this item's type is
		// non-zero.
		flag.setVisibility(View.GONE);
		if(topFilm.getType()!=0){
			flag.setVisibility(View.VISIBLE);
			//0、无；1、置顶；2、活动；3、原创；4、曝光
			if (topFilm.getType() == 1) {
				flag.setBackgroundResource(R.drawable.home_mark_top);
				flag.setText(R.string.home_up);
			} else if (topFilm.getType() == 2) {
				flag.setBackgroundResource(R.drawable.home_mark_orange);
				flag.setText(topFilm.getTypeText());
			} else if (topFilm.getType() == 3) {
				flag.setBackgroundResource(R.drawable.home_mark_orange);
				flag.setText(R.string.home_original);
			} else if (topFilm.getType() == 4) {
				flag.setBackgroundResource(R.drawable.home_mark_expose);
				flag.setText(R.string.exposure);
			} 
		}else{
			flag.setVisibility(View.GONE);
		}
		
		vh.getView(R.id.imgView).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Source 1 opens AdActivity with the detail URL and title, and NEW_TASK lets it
				// start from a context that is not an Activity. Source 2 opens TopicActivity with
				// no extras. Any other value opens the film detail page with the title, film id
				// and user id.
				if(topFilm.getFrom() ==1){
					//广告页
					Intent intent = new Intent(mContext, AdActivity.class); 
					Bundle bundle = new Bundle();
					bundle.putString("url", topFilm.getDetailurl());
					bundle.putString("eventtitle", topFilm.getTitle());
					intent.putExtras(bundle);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				}else if(topFilm.getFrom()==2){
					//专题
					Intent intent = new Intent(mContext, TopicActivity.class);
					mContext.startActivity(intent);
				}else{
					Util.startDetailActivity(mContext, topFilm.getTitle(),
							topFilm.getFilmid(), topFilm.getUserid(), true);
				}
			}
		});
		
		return convertView;
	}
}
