/*
 * Fills cells of a MyBaseAdapter with NewFilmItem data: a cover with rounded corners, play and
 * like counts, the uploader's name and head, and a title. Each cell's height comes from an image
 * width computed once in the constructor. Clicking a cell starts PostChoosePreviewActivity for a
 * result with request code 1037 and passes the item as a Serializable extra. updateData replaces
 * the inherited list and load-more flag and redraws.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.entity.NewFilmItem;
import com.renlevia.dubbingshow.ui.BaseActivity;
import com.renlevia.dubbingshow.ui.PostChoosePreviewActivity;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.UserHeadSizeUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.UserHeadView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class NewFilmAdapter extends MyBaseAdapter<NewFilmItem> {

	private BaseActivity mContext;
	private String userHeadUrl;
	private String userName;
	private int imgWidth;
	private int imgHeight;
	private final DisplayImageOptions imageOptions_head;
	private final DisplayImageOptions imageOptions_film;
	private boolean isSingleLine;
	private String filmUserId;

	public NewFilmAdapter(BaseActivity context,boolean isSingleLine,int itemWidth) {
		super(context);
		mContext=context;
		this.isSingleLine = isSingleLine;
		// The image width is half of the item width minus 24 dp. For example, at a density where
		// 24 dp is 72 px, an itemWidth of 720 gives (720 - 72) / 2 = 324.
		this.imgWidth = (itemWidth - DimenUtil.dip2px(mContext, 24))/ 2;
		imageOptions_head = ImageOpiton.getFailLoadBG_Reset();
		// Heads and covers share the same DisplayImageOptions instance.
		imageOptions_film=imageOptions_head;
		canLoadMore = true;
	}

	public void setFilmUserId(String filmUserId) {
		this.filmUserId = filmUserId;
	}

	public void setParam(String headurl, String username) {
		userHeadUrl = headurl;
		userName = username;
	}

	/**
	 * 更新数据
	 * 
	 * @param list
	 * @param canLoadMore
	 *            是否可以加载下一页
	 */
	public void updateData(List<NewFilmItem> list, boolean canLoadMore) {
		// Takes the new list by reference and redraws right away.
		this.mList = list;
		this.canLoadMore = canLoadMore;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
	    return mList.size();
	}

	@Override
	public NewFilmItem getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final NewFilmItem item = getItem(position);
		DataViewHolder holder;
		// A recycled view is reused only if it contains film_common_container. Its DataViewHolder
		// is then read back from the tag set when the view was inflated.
		if (convertView == null
				|| convertView.findViewById(R.id.film_common_container) == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.film_common_new, null);
			holder = new DataViewHolder(convertView);
			
			convertView.setTag(holder);
		} else {
			holder = (DataViewHolder) convertView.getTag();

		}
		RelativeLayout rl = holder.getView(RelativeLayout.class, R.id.rl);
		ImageView item_theme_bg = holder.getView(ImageView.class,R.id.item_theme_bg);
		ImageView filmBg = holder.getView(ImageView.class, R.id.filmBg);
		UserHeadView userHeadView = holder.getView(UserHeadView.class,
				R.id.userHead);
		View kongbai = holder.getView(View.class, R.id.kongbai);
		TextView title = holder.getView(TextView.class, R.id.title);

		// Passing an empty scale always falls back to 16:9. With imgWidth 324, both the cell and
		// the theme background get 324 * 9 / 16 = 182 px, because integer division drops the .25.
		rl.getLayoutParams().height = getImgHeight("");
		item_theme_bg.getLayoutParams().height = getImgHeight("");

        // Non-VIP items (is_vip 0) show the blank spacer, and any other value hides it.
        if(item.getIs_vip()==0){
            kongbai.setVisibility(View.VISIBLE);
        }else {
            kongbai.setVisibility(View.GONE);
        }

		ImageOpiton.loadRoundImageView(mContext, item.getImg_url(), filmBg,false,6);
		(holder.getView(TextView.class, R.id.look)).setText(Util
				.setGoodCount(item.getPlay_count()));
		(holder.getView(TextView.class, R.id.like)).setText(Util
				.setGoodCount(item.getGood_count()));

		(holder.getView(TextView.class, R.id.userName)).setText(item.getUser_name());
		userHeadView.setUserHead(item.getUser_head(), item.getIs_vip(),item.getVerified(),UserHeadSizeUtil.midSize);
		title.setText(item.getTitle());

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PostChoosePreviewActivity.class);
                Bundle mBundle = new Bundle();
                // The item must be Serializable for putSerializable. The target activity reads it
                // back under the key "newFilmItem".
                mBundle.putSerializable("newFilmItem" , item);
                intent.putExtras(mBundle);
                mContext.startActivityForResult(intent,1037);
            }
        });

		return convertView;
	}

	// 根据视频信息，若当前item中未设置视频比例，则获取视频默认显示比例，否则以当前为主
	private int getImgHeight(String video_scale) {
		int imgHeight = 0;
		if (!TextUtil.isEmpty(video_scale)) {
			String[] s = video_scale.split(":");
			if (s.length > 1) {
				imgHeight = imgWidth * Integer.parseInt(s[1])
						/ Integer.parseInt(s[0]);
			} else {
				imgHeight = imgWidth * 9 / 16;
			}
		} else {
			imgHeight = imgWidth * 9 / 16;
		}
		return imgHeight;
	}
	
}
