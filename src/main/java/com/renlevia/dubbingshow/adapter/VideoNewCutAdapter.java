/*
 * Shows image files from local paths as square thumbnails in a RecyclerView, one cell per path,
 * loaded through the app's image loader.
 */
package com.renlevia.dubbingshow.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renlevia.dubbingshow.util.ImageOpiton;

import java.util.List;

/**
 * 视频截取时下面一排的缩略图（本地图片路径），每张为正方形，边长为列表高度
 */
public class VideoNewCutAdapter extends RecyclerView.Adapter<VideoNewCutAdapter.ViewHolder> {

	private List<String> mList;

	public VideoNewCutAdapter(List<String> list) {
		this.mList = list;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		ImageView imageView = new ImageView(parent.getContext());
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Each cell is a square whose side equals the parent's height at the moment the holder is
		// created, so the RecyclerView must already be laid out; a height of 0 gives empty cells.
		int size = parent.getHeight();
		imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
		return new ViewHolder(imageView);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		ImageOpiton.loadImageView1("file://" + mList.get(position), (ImageView) holder.itemView);
	}

	@Override
	public int getItemCount() {
		return mList.size();
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		public ViewHolder(ImageView itemView) {
			super(itemView);
		}
	}
}
