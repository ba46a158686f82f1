/*
 * Supplies pages for a CycleScrollView from a list of Recommend items, leaving list handling and
 * paging to CycleScrollAdapter.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.entity.Recommend;
import com.renlevia.dubbingshow.view.CycleScrollView;
import com.renlevia.dubbingshow.view.RecommendImageView;

import java.util.List;

public class RecommendAdapter extends CycleScrollAdapter<Recommend> {


	public RecommendAdapter(List<Recommend> list, CycleScrollView<Recommend> cycleScrollView, Context mContext) {
		super(list, cycleScrollView, mContext);
		
	}
	
	/**
	 * Adds nothing beyond the superclass initialisation.
	 */
	protected void initView(List<Recommend> dater_list) {
		super.initView(dater_list);
	}
	
	@Override
	public void bindView(View view, Recommend data) {
		ImageView item_image = (ImageView) view.findViewById(R.id.item_image);
	}

	/** 构建视图 **/
	@Override
	public View getView(Recommend data) {
		// Each call inflates a new recommend_item page, and its image gets the logo background
		// whatever Recommend is passed in.
		View view = View.inflate(mContext, R.layout.recommend_item, null);
		RecommendImageView item_image = (RecommendImageView) view.findViewById(R.id.item_image);
		item_image.setBackgroundResource(R.drawable.menu_bg_icon_logo);
		return view;
	}
}
