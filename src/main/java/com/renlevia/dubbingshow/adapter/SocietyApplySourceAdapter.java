/*
 * Binds each UpdateSourceItem to a society_source_item_list row. It loads the item's image with
 * options built once in the constructor, picks the title icon from the item's type, and shows
 * gender icons. Taps on the rid layout are forwarded to the OnEventListener given at construction.
 * The time field is always hidden in this adapter.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.entity.UpdateSourceItem;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 
 * 工会申请投稿入口，投稿素材适配器
 */
public class SocietyApplySourceAdapter extends CommonBaseAdapter<UpdateSourceItem> {

	private DisplayImageOptions imageOptions_film;
	/**
	 * May be null; taps are then ignored.
	 */
	private OnEventListener onEventListener;

	
	
	public SocietyApplySourceAdapter(Context context, List<UpdateSourceItem> mDatas,
			OnEventListener onEventListener) {
		super(context, mDatas, R.layout.society_source_item_list);
		this.onEventListener = onEventListener;
		imageOptions_film = ImageOpiton.getFailLoadBG_Reset();
	}

	@Override
	public void convert(CommonBaseViewHolder helper, final UpdateSourceItem item, int position) {
		ImageView ivSource = (ImageView) helper.getView(R.id.iv_source);
		ImageView ivGirl = (ImageView) helper.getView(R.id.imgGirl);
		ImageView ivBy = (ImageView) helper.getView(R.id.imgBoy);
		TextView tvTime = (TextView) helper.getView(R.id.tv_time);
		TextView tvSourceTitle = (TextView) helper.getView(R.id.tv_source_title);
		TextView tvSourceFrom = (TextView) helper.getView(R.id.tv_source_from);
		RelativeLayout rid = (RelativeLayout) helper.getView(R.id.rid);
		LinearLayout source_film_container = (LinearLayout) helper.getView(R.id.source_film_container);
		tvTime.setVisibility(View.GONE);
		ImageLoader.getInstance().displayImage(item.getImgurl(), ivSource, imageOptions_film);
		// Type 0 gets the sucaiku_icon_peiyin icon; every other type value gets
		// sucaiku_icon_biaoyan.
		if (item.getType() == 0) {
			tvSourceTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sucaiku_icon_peiyin, 0, 0, 0);
		} else {
			tvSourceTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sucaiku_icon_biaoyan, 0, 0, 0);
		}
		tvSourceTitle.setText(item.getTitle());
		// Text is the fixed prefix, then the item's _from value, then the from2 string resource
		// appended as is.
		tvSourceFrom.setText("来源：《" + item.get_from() + mContext.getResources().getText(R.string.from2));
		// Only gender 0 hides the whole icon container. Any other value keeps it visible,
		// including values the switch below does not handle.
		if (item.getGender() == 0) {
			source_film_container.setVisibility(View.GONE);
		} else {
			source_film_container.setVisibility(View.VISIBLE);
		}
		// Both images are set to their default drawables first because cases 3 and 4 each replace
		// one of them, while the other cases rely on the defaults.
		ivGirl.setImageResource(R.drawable.sucaiku_icon_woman);
		ivBy.setImageResource(R.drawable.sucaiku_icon_man);
		switch (item.getGender()) {
		case 1: // 男
			ivBy.setVisibility(View.VISIBLE);
			ivGirl.setVisibility(View.GONE);
			break;
		case 2:// 女
			ivGirl.setVisibility(View.VISIBLE);
			ivBy.setVisibility(View.GONE);
			break;
		case 3:// 男女都有--蓝
			ivGirl.setVisibility(View.VISIBLE);
			ivBy.setVisibility(View.VISIBLE);
			ivGirl.setImageResource(R.drawable.space_icon_male_blue);
			break;
		case 4:// 男女都有--粉
			ivGirl.setVisibility(View.VISIBLE);
			ivBy.setVisibility(View.VISIBLE);
			ivBy.setImageResource(R.drawable.space_icon_female_pink);
			break;
		case 5:// 男女都有
			ivGirl.setVisibility(View.VISIBLE);
			ivBy.setVisibility(View.VISIBLE);
			break;
		// Gender 0 and unhandled values such as 6 hide both icons. For unhandled values the
		// container stays visible but shows no icon.
		case 0:
		default:
			ivGirl.setVisibility(View.GONE);
			ivBy.setVisibility(View.GONE);
			break;
		}
		// A new listener is made on each bind and captures this call's item, so a tap reports the
		// item most recently bound to the row.
		rid.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onEventListener != null) {
					onEventListener.clickItem(item);
				}
			}
		});
	}

	public interface OnEventListener {
		void clickItem(UpdateSourceItem updateSourceItem);
	}

}
