/*
 * Fills each source_item_list row of the material library with one SourceListBean: cover image,
 * duration, title, source name, scriptwriter block and gender icons. Row recycling and view lookup
 * come from CommonBaseAdapter through convert and its view holder. Taps are not handled here; they
 * are forwarded to the OnEventListener given to the constructor, which receives the tapped bean.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.source.MovieDetailActivity;
import com.renlevia.dubbingshow.ui.SourceListActivity2;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.view.PerformLevelSmallestView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evsavio.appsdk.modle.source.SourceListBean;

import java.util.List;

/**
 *  素材库 适配器
 */
public class NewSourceListAdapter extends CommonBaseAdapter<SourceListBean> {

	private OnEventListener onEventListener;


	/**
	 * Rows use source_item_list. The listener may be null, and then taps on the row do
	 * nothing.
	 */
	public NewSourceListAdapter(Context context, List<SourceListBean> dataList, OnEventListener onEventListener) {
		super(context, dataList, R.layout.source_item_list);
		this.onEventListener=onEventListener;
	}

	@Override
	public void convert(CommonBaseViewHolder helper, final SourceListBean item, int i) {
		final ImageView iv_source = helper.getView(R.id.iv_source);

		TextView tv_time =helper.getView(R.id.tv_time);
		TextView tv_source_title=helper.getView(R.id.tv_source_title);
		TextView tv_source_from=helper.getView(R.id.tv_source_from);
		ImageView iv_girl = helper.getView(R.id.iv_girl);
		ImageView iv_boy = helper.getView(R.id.iv_boy);
		TextView scenarist =helper.getView(R.id.scenarist);
		RelativeLayout  bianju = helper.getView(R.id.bianju);
		PerformLevelSmallestView performLevelSmallestView = helper.getView(R.id.performLevelSmallestView);

		// With no URL, any pending load for this recycled ImageView is cancelled and the image
		// cleared, so the row does not show the previous entry's cover.
		if (!TextUtil.isEmpty(item.getImg_url())){
			// resetViewBeforeLoading clears the old cover while the new one loads, and caching
			// keeps it in memory and on disk.
			ImageLoader.getInstance().displayImage(item.getImg_url(), iv_source, new DisplayImageOptions.Builder().cacheInMemory(true)
					.cacheOnDisc(true).resetViewBeforeLoading(true).build());
		}else{
			ImageLoader.getInstance().cancelDisplayTask(iv_source);
			iv_source.setImageDrawable(null);
		}

		// The listener is reassigned on every bind, so a recycled row always reports its current
		// item.
		helper.getConvertView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onEventListener !=null){
					onEventListener.startPreviewMaterialActivity(item);
				}
			}
		});

		// 编剧相关信息
		if (!TextUtil.isEmpty(item.getUser_name())){
			// For the level view, mContext must be a MovieDetailActivity or a SourceListActivity2;
			// any other context makes the cast throw ClassCastException.
			bianju.setVisibility(View.VISIBLE);
			scenarist.setText("编剧：" + item.getUser_name());
			//等级
			if(mContext instanceof MovieDetailActivity)
				performLevelSmallestView.toSetText((MovieDetailActivity) mContext, item.getScriptwriter_level(),0);
			else
				performLevelSmallestView.toSetText((SourceListActivity2)mContext, item.getScriptwriter_level(),0);
		}else{
			// INVISIBLE rather than GONE keeps the block's space in the layout.
			bianju.setVisibility(View.INVISIBLE);
		}

		if (!TextUtil.isEmpty(item.getVideo_time())) {
			tv_time.setVisibility(View.VISIBLE);
			tv_time.setText(item.getVideo_time());
		}else {
			tv_time.setVisibility(View.GONE);
		}
		if (item.getDefinition()==0){
			tv_source_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}else{
			tv_source_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}

		if (!TextUtil.isEmpty(item.getTitle())) {
			tv_source_title.setText(item.getTitle());
		}else{
			tv_source_title.setText("");
		}
		if (!TextUtil.isEmpty(item.getFrom())) {
			tv_source_from.setText("来源：《"+item.getFrom()+"》");
		}else{
			tv_source_from.setText("");
		}

		// Both icons are hidden first so a recycled row does not keep icons from the previous
		// entry.
		iv_girl.setVisibility(View.GONE);
		iv_boy.setVisibility(View.GONE);


		// Gender codes: 1 and 2 show one man or woman icon in iv_girl, and 3 and 4 show two of the
		// same icon. Code 5 shows man in iv_boy and woman in iv_girl, and any other value leaves
		// both hidden.
		switch (item.getGender()) {
			case 1:
				iv_girl.setImageResource(R.drawable.sucaiku_icon_man);
				iv_girl.setVisibility(View.VISIBLE);
				break;
			case 2:
				iv_girl.setImageResource(R.drawable.sucaiku_icon_woman);
				iv_girl.setVisibility(View.VISIBLE);
				break;
			case 3:
				iv_boy.setImageResource(R.drawable.sucaiku_icon_man);
				iv_girl.setImageResource(R.drawable.sucaiku_icon_man);
				iv_boy.setVisibility(View.VISIBLE);
				iv_girl.setVisibility(View.VISIBLE);
				break;
			case 4:
				iv_boy.setImageResource(R.drawable.sucaiku_icon_woman);
				iv_girl.setImageResource(R.drawable.sucaiku_icon_woman);
				iv_boy.setVisibility(View.VISIBLE);
				iv_girl.setVisibility(View.VISIBLE);
				break;
			case 5:
				iv_boy.setImageResource(R.drawable.sucaiku_icon_man);
				iv_girl.setImageResource(R.drawable.sucaiku_icon_woman);
				iv_boy.setVisibility(View.VISIBLE);
				iv_girl.setVisibility(View.VISIBLE);
				break;
			default:
				iv_girl.setVisibility(View.GONE);
				iv_boy.setVisibility(View.GONE);
				break;
		}
	}


	/**
	 * Implemented by the host screen to receive the bean of a tapped row.
	 */
	public interface OnEventListener{
		void startPreviewMaterialActivity(SourceListBean item);
	}
}
