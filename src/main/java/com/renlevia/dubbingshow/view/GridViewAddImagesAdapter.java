/*
 * Feeds a grid of square cells: one per picked image path, plus a trailing add cell while the
 * count stays below maxImages. Tapping an image opens ImageShower with its path, and its delete
 * icon removes that entry. Tapping the add cell opens GetMultiImageDialog and appends the returned
 * paths. The adapter edits the list it was given in place, so whoever passed the list sees every
 * addition and removal. notifyDataSetChanged(List) swaps in a new list.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.ui.ImageShower;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.view.dialog.GetMultiImageDialog;

import java.util.ArrayList;
import java.util.List;

public class GridViewAddImagesAdapter extends BaseAdapter {
	
	private static final String TAG = "GridViewAddImagesAdapte";
	
	private int maxImages = 10;
	
	private List<String> datas;
	
	private Context context;
	
	private LayoutInflater inflater;
	private Fragment mFragment;
	
	private int width;
	
	
	public GridViewAddImagesAdapter(List<String> datas, Context context, Fragment fragment) {
		super();
		mFragment = fragment;
		this.datas = datas;
		this.context = context;
		inflater = LayoutInflater.from(context);
		// Cell side, e.g. a 1080 px screen at density 3: 44 dp is 132 px, so (1080 - 132) / 3 =
		// 316 px.
		this.width = (Config.screen_width - DimenUtil.dip2px(context, 43 + 1)) / 3;
	}

	public List<String> getDatas() {
		return datas;
	}

	public int getMaxImages() {
		return maxImages;
	}

	public void setMaxImages(int maxImages) {
		this.maxImages = maxImages;
	}


	@Override
	public int getCount() {
		// With n images the grid has n + 1 cells (the extra one being the add cell) while that is
		// below maxImages, else just n. With the default of 10, eight images give 9 cells and nine
		// images give 9 cells with no add cell; a null list gives the single add cell.
		int i = datas == null ? 1 : datas.size() + 1;
		if(i < maxImages)
			return i;
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	public void notifyDataSetChanged(List<String> datas) {
		this.datas = datas;
		super.notifyDataSetChanged();
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.grid_topic_add_img, parent, false);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Reapplied on every bind because recycled views may arrive with other sizes.
		convertView.getLayoutParams().width = width;
		convertView.getLayoutParams().height = width;
		if(datas != null && position < datas.size()) {
			viewHolder.img.setImageURI(Uri.parse(datas.get(position)));
			viewHolder.img.setVisibility(View.VISIBLE);
			viewHolder.add_img.setVisibility(View.GONE);
			convertView.setOnClickListener(null);
			viewHolder.del.setVisibility(View.VISIBLE);
			viewHolder.del.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// position was captured at bind time; notifying right after the removal
					// rebinds every cell so the captured positions stay in step with the list.
					datas.remove(position);
					GridViewAddImagesAdapter.this.notifyDataSetChanged();
				}
			});
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, ImageShower.class);
					intent.putExtra("imgUrl", datas.get(position));
					context.startActivity(intent);
				}
			});
		} else {
			viewHolder.img.setVisibility(View.GONE);
			viewHolder.add_img.setVisibility(View.VISIBLE);
			viewHolder.del.setVisibility(View.GONE);
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Number of images still allowed, e.g. three images make getCount() 4, so up
					// to 6 more may be picked.
					GetMultiImageDialog.getInstance().create(null, mFragment, 10 - getCount(), new GetMultiImageDialog.OnEventListener() {
						
						@Override
						public void onGetImgs(ArrayList<String> imgPaths) {
							datas.addAll(imgPaths);
							GridViewAddImagesAdapter.this.notifyDataSetChanged();
						}
					});
				}
			});
		}

		return convertView;
	}
	
	/**
	 * Cached on the cell's tag so recycled cells skip the findViewById lookups.
	 */
	public class ViewHolder{
		private ImageView img;
		private ImageView add_img;
		private ImageView del;
		public ViewHolder(View view) {
			img = (ImageView) view.findViewById(R.id.img);
			add_img = (ImageView) view.findViewById(R.id.add_img);
			del = (ImageView) view.findViewById(R.id.del);
		}
	}



}
