/*
 * List adapter for a feed of activity items, each row a rounded banner image with a title, an end
 * time and an optional label taken from the item's raise speed. Rows are recycled through a
 * ViewHolder kept as the view's tag, and every banner is sized to the usable width and a third of
 * it. Items of type 2 show a bundled drawable and open SelfCampaignActivity. Other items log an
 * analytics event on tap and open PiaHomeActivity or AdActivity depending on the raise status.
 * Their banners come from the custom memory cache when present; otherwise Universal Image Loader
 * fetches, crops, caches and shows them.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.campaign.SelfCampaignActivity;
import com.renlevia.dubbingshow.act.piaxi.PiaHomeActivity;
import com.renlevia.dubbingshow.entity.ActivityListItem;
import com.renlevia.dubbingshow.ui.AdActivity;
import com.renlevia.dubbingshow.util.BitmapFilletUtil;
import com.renlevia.dubbingshow.util.DensityUtils;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.ImageLoader;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.Logger;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.view.BitmapCut;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ActivityProListAdapter extends BaseAdapter {

	public List<ActivityListItem> mList;

	private Context mContext;

	/**
	 * Holder of the row being bound right now; it is replaced on every getView call, so async
	 * callbacks must capture their own copy instead of reading this field later.
	 */
	private ViewHolder viewHolder;

	private ImageLoader imageLoader1;

	private int imgWidth;
	
	private final DisplayImageOptions imageOptions_film;
	
	public ActivityProListAdapter(Context context,
			List<ActivityListItem> list,int mScreenWidth) {
		mContext = context;
		mList = list;
		// Usable width is the screen width minus 20dp. For example, if 20dp is 60px, a 1080px
		// screen gives 1020px, and every banner becomes 1020 by 340.
		imgWidth = mScreenWidth - DimenUtil.dip2px(context, 20);
		imageOptions_film=ImageOpiton.getFailLoadBG_Reset();
		imageLoader1 = new ImageLoader(context);
	}

	public List<ActivityListItem> getmList() {
		return mList;
	}

	public void setmList(List<ActivityListItem> mList) {
		this.mList = mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Logger.d("jsonlist", position + "");
		viewHolder = null;
		// A recycled view is reused only if it contains the title view, meaning it was inflated
		// from title_item; any other view gets a fresh row and holder.
		if (convertView != null && convertView.findViewById(R.id.title) != null) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			
			viewHolder = new ViewHolder();

			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.title_item, null);

			viewHolder.title = (TextView) convertView.findViewById(R.id.title);
			viewHolder.time = (TextView) convertView.findViewById(R.id.time);
			viewHolder.img = (ImageView) convertView.findViewById(R.id.img);
			viewHolder.rl = (RelativeLayout) convertView.findViewById(R.id.rl);
			viewHolder.top_img = (ImageView) convertView
					.findViewById(R.id.top_img);
			viewHolder.crowd = (TextView) convertView.findViewById(R.id.crowd);
			viewHolder.time_rl = (RelativeLayout) convertView.findViewById(R.id.time_rl);
			convertView.setTag(viewHolder);
		}

		// The position tag lets the image callback below check that this row still shows the same
		// item when its download finishes.
		viewHolder.img.setTag(position);
		
		String video_scale ="" ;
		
		// The container height is set before binding, so every row's image area has the same size
		// whatever bitmap later arrives.
		viewHolder.rl.getLayoutParams().height = getImgHeight(video_scale);

		final ActivityListItem mActivityListItem = mList.get (position);
		// Type 2 is a fixed entry: the time row, top badge and title are cleared, and a bundled
		// drawable is shown with 6dp rounded corners.
		if(mActivityListItem.getType() == 2){
			viewHolder.time_rl.setVisibility(View.GONE);
			viewHolder.top_img.setVisibility(View.GONE);
			viewHolder.title.setText("");
			viewHolder.img.setImageResource(0);
			Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.act_img);
			viewHolder.img.setImageBitmap(BitmapFilletUtil.fillet(bitmap, DensityUtils.dp2px(mContext, 6)));
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	Intent intent=new Intent(mContext, SelfCampaignActivity.class);
                	mContext.startActivity(intent);
                }
            });
		}else{
			viewHolder.time_rl.setVisibility(View.VISIBLE);
			// Clearing the image first stops a recycled row from showing its previous banner while
			// a new one loads.
			viewHolder.img.setImageResource(0);
			viewHolder.top_img.setVisibility(mActivityListItem.getType() == 1?View.VISIBLE:View.GONE);
			// Title and end time are written only when non-empty, so an empty value leaves
			// whatever text the recycled row held.
			if(!TextUtil.isEmpty(mActivityListItem.getTitle())){
				viewHolder.title.setText(mActivityListItem.getTitle());
			}
			if(!TextUtil.isEmpty(mActivityListItem.getEnd_time())){
				viewHolder.time.setText(mActivityListItem.getEnd_time());
			}
			viewHolder.crowd.setVisibility(View.GONE);
			// The label is hidden first and shown only when the item has a raise with a non-empty
			// speed.
			if(mActivityListItem.getRaise() != null && !TextUtil.isEmpty(mActivityListItem.getRaise().getSpeed())){
				viewHolder.crowd.setVisibility(View.VISIBLE);
				viewHolder.crowd.setText(mActivityListItem.getRaise().getSpeed());
			}
			
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The analytics label is 1-based. For example, the first row sends "在线活动1".
					int i = position;
					i = i + 1;
				    MobclickAgent.onEvent(mContext, "home_page", "在线活动"+i);
					// Raise status 0 or 3 opens PiaHomeActivity with the raise's live id; any
					// other status, or no raise at all, opens the item's detail URL in AdActivity.
					if(mActivityListItem.getRaise() != null && (mActivityListItem.getRaise().getStatus() == 0 || mActivityListItem.getRaise().getStatus() == 3)){
						Intent intent = new Intent(mContext,PiaHomeActivity.class);
						intent.putExtra("liveId", mActivityListItem.getRaise().getLive_id()); 
						mContext.startActivity(intent);
					}else{
						Intent intent = new Intent(mContext, AdActivity.class);
						intent.putExtra("activitylist", "activitylist");
						intent.putExtra("content", "1");
						intent.putExtra("url", mActivityListItem.getDetail_url());
						mContext.startActivity(intent);
					}
				}
			});
			// Cached bitmaps are stored already cropped, so they only need rounding here.
			if (imageLoader1.loadBitmMapFromMemoryCache(mActivityListItem
					.getImg_url()) != null) {
				viewHolder.img
						.setImageBitmap(BitmapFilletUtil.fillet(imageLoader1
								.loadBitmMapFromMemoryCache(mActivityListItem
										.getImg_url()),DensityUtils.dp2px(mContext, 6)));
			} else {
				// Captures the current holder, because by the time the load completes the
				// viewHolder field may point at another row.
				final ViewHolder holder = viewHolder;
				com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(mActivityListItem.getImg_url(), imageOptions_film,
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								// Crops to imgWidth by imgWidth/3, the same size getImgHeight
								// gives the row, for example 1020 by 340.
								Bitmap bitmap = BitmapCut.ImageCrop(
										loadedImage, imgWidth,
										(imgWidth / 3), false);
								// The bitmap is cached and shown only if the row still shows this
								// position.
								if (Integer
										.parseInt(holder.img.getTag()
												.toString()) == position) {
									imageLoader1.addBitmap2MemoryCache(imageUri,
											bitmap);
									holder.img
											.setImageBitmap(BitmapFilletUtil
													.fillet(bitmap,DensityUtils.dp2px(mContext, 6)));
								}
							}
						});
			}
			
		}
		return convertView;

	}

	static final class ViewHolder {
		TextView title;
		ImageView img;
		ImageView top_img;
		TextView crowd; 
		TextView time;
		RelativeLayout rl;
		RelativeLayout time_rl;
	}
	
	
	/**
	 * Height of the image area for a "width:height" scale, or a third of the width by default.
	 */
	private int getImgHeight(String video_scale) {
		int imgHeight = 0;
		if (!TextUtil.isEmpty(video_scale)) {

			// For a scale such as "16:9", the height is imgWidth * 9 / 16 with integer division,
			// so 1020 gives 573. A value without a colon falls back to a third of the width.
			String[] s = video_scale.split(":");

			if (s.length > 1)
				imgHeight = imgWidth * Integer.parseInt(s[1])
						/ Integer.parseInt(s[0]);
			else
				imgHeight = imgWidth / 3;

		} else {
			imgHeight = imgWidth / 3;
		}

		return imgHeight;
	}
}
