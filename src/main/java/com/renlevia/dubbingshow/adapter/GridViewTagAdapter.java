/*
 * Supplies the expression grid, where each cell is an ImageView showing the image at its position
 * in ExpressionUtil.expressionImgs and getItem gives the code at the same position in
 * expressionCodes.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.ExpressionUtil;

/**
 * 评论框的表情格子（ExpressionUtil 里的表情）
 */
public class GridViewTagAdapter extends BaseAdapter {

	private Context mContext;

	public GridViewTagAdapter(Context context) {
		this.mContext = context;
	}

	@Override
	public int getCount() {
		// Taking the smaller size keeps every position valid in both: 30 images and 28 codes give
		// 28 cells.
		return Math.min(ExpressionUtil.expressionImgs.length, ExpressionUtil.expressionCodes.size());
	}

	@Override
	public Object getItem(int position) {
		return ExpressionUtil.expressionCodes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only an ImageView convertView is reused; size, scale type and image are reset on each
		// call.
		ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(mContext);
		int size = DimenUtil.dip2px(mContext, 40);
		imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setImageResource(ExpressionUtil.expressionImgs[position]);
		return imageView;
	}
}
