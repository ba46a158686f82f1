/*
 * Binds nearby dubbing entries to two-column cards and opens the detail screen when a card is
 * tapped. The constructor fixes one card width from the screen width. getView reuses or inflates a
 * row, and setViewWithInfo sizes the cover from that width, fills texts and images, formats the
 * distance and sets the click handler. A tap passes every film id of the current list, plus the
 * tapped position, to ScrollVideoDetailActivity.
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

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.global.ScrollVideoDetailActivity;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.UserHeadSizeUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.UserHeadView;
import com.evsavio.appsdk.modle.dubbing.NearListItem;

import java.util.ArrayList;
import java.util.List;

public class NewNearAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<NearListItem> mList;
	/**
	 * Last entry bound by getView; taps use the method parameter, not this field.
	 */
	private NearListItem item;
	/**
	 * Pixel width of one card: screen width less 24dp, halved for two columns.
	 */
	private int imgWidth;

	public NewNearAdapter(Context context,
			List<NearListItem> list) {
		mContext = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mList = list;
		// For example, a 1080px screen where 24dp converts to 72px gives (1080-72)/2 = 504.
		imgWidth= (Config.screen_width- DimenUtil.dip2px(mContext, 24))/2;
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
		// A recycled view lacking film_common_container belongs to another layout, so a fresh row
		// is inflated in its place.
		if (convertView == null
				|| convertView.findViewById(R.id.film_common_container) == null) {
			convertView = mInflater.inflate(R.layout.film_common_new, null);
		} 
		item = mList.get(position);
		setViewWithInfo(item, convertView, position);
		return convertView;
	}

	private void setViewWithInfo(final NearListItem item, View convertView,
			final int position) {
		RelativeLayout rl = (RelativeLayout) convertView.findViewById(R.id.rl);
		ImageView item_theme_bg = (ImageView) convertView.findViewById(R.id.item_theme_bg);
		ImageView filmBg = (ImageView) convertView.findViewById(R.id.filmBg);//封面图片
		UserHeadView userHeadView = (UserHeadView) convertView.findViewById(R.id.userHead);//用户头像
		View  kongbai =convertView.findViewById(R.id.kongbai);//空白
		TextView title =(TextView) convertView.findViewById(R.id.title);//配音标题
		TextView distance =(TextView) convertView.findViewById(R.id.distance);//距离
		// The empty scale always takes the 16:9 path, so a 504px width gives 504*9/16 = 283px
		// after integer division.
		rl.getLayoutParams().height=getImgHeight("");
		item_theme_bg.getLayoutParams().height=getImgHeight("");

		distance.setVisibility(View.VISIBLE);
		// Both branches set visibility because rows are recycled.
		if(item.getIs_vip()==1){
			kongbai.setVisibility(View.GONE);
		}else{
			kongbai.setVisibility(View.VISIBLE);
		}
		ImageOpiton.loadRoundImageView(mContext, item.getImg_url(), filmBg, false,6);
		((TextView) convertView.findViewById(R.id.look)).setText(Util.setGoodCount(item.getPlay_count()));
		((TextView) convertView.findViewById(R.id.like)).setText(Util.setGoodCount(item.getGood_count()));
		((TextView) convertView.findViewById(R.id.userName)).setText(item.getUser_name());
		userHeadView.setUserHead(item.getUser_head(),item.getIs_vip(),item.getVerified(),UserHeadSizeUtil.midSize);
		title.setText(item.getTitle());
		userHeadView.setUserHead(item.getUser_head(),item.getIs_vip(),item.getVerified(),UserHeadSizeUtil.midSize);
		((TextView) convertView.findViewById(R.id.userName)).setText(item.getUser_name());
		((TextView) convertView.findViewById(R.id.title)).setText(item.getTitle());
		// Under 900 m rounds up to the next 100 m (450 gives 500m, 0 gives 100m). From 900 to 999
		// shows 1.0km. Under 10 km keeps one decimal (4560 gives 4.6km). From 10 km the kilometres
		// are truncated (12800 gives 12km).
		String strDistance;
		int temp = item.getDistance();
		if(temp<900){
			temp = temp/100;
			temp = (temp+1)*100;
			strDistance = temp+"m";
		}else if(temp<1000){
			strDistance = "1.0km";
		}else if(temp<10000){
			double temp2 = temp/1000.0;
			strDistance = String.format("%.1f", temp2) + "km";
		}else{
			temp = temp/1000;
			strDistance = temp+"km";
		}
		distance.setText(strDistance);
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,ScrollVideoDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("filmtitle", item.getTitle());
				bundle.putString("filmid", item.getFilm_id());
				bundle.putLong("userid",item.getUser_id());
				// Ids are collected from mList at tap time, and index is the tapped position in
				// that list.
				ArrayList<String> filmIds = new ArrayList<>();
				for(int i=0;i<mList.size();i++){
					NearListItem item = mList.get(i);
					filmIds.add(item.getFilm_id());
				}
				bundle.putInt("index", position);
				bundle.putInt("type", 0);
				bundle.putStringArrayList("filmidList",filmIds);
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		});
	}

	/**
	 * 获取图片高度
	 * @param video_scale
	 * @return
	 */
	private int getImgHeight(String video_scale){
		// video_scale is read as width:height, so "4:3" with a 504px width gives 378. No colon or
		// an empty string gives 16:9, and non-numeric parts throw NumberFormatException.
		int imgHeight;
		if(!TextUtil.isEmpty(video_scale)){
			String [] s = video_scale.split(":");
			if(s.length>1){
				imgHeight = imgWidth*Integer.parseInt(s[1])/Integer.parseInt(s[0]);

			}else{
				imgHeight = imgWidth*9/16;
			}
		}else{
			imgHeight = imgWidth*9/16;
		}

		return imgHeight;
	}


}
