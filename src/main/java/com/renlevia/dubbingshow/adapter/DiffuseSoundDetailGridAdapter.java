/*
 * Draws one grid cell per ComicListBean, labelling it 第 N 话 from the item's sort number with a
 * badge for new items. A tap opens ScrollVideoDetailActivity with every item's film id, so the
 * video screen can page between them.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.caricature.DiffuseSoundDetailActivity;
import com.renlevia.dubbingshow.act.global.ScrollVideoDetailActivity;
import com.evsavio.appsdk.modle.caricature.DiffuseSoundDetailItem.ComicListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 配音详情Adapter
 */

public class DiffuseSoundDetailGridAdapter extends CommonBaseAdapter<ComicListBean>{

	public DiffuseSoundDetailGridAdapter(Context context,
			List<ComicListBean> mDatas) {
		super(context, mDatas, R.layout.adapter_sound_detail_grid_item);
	}

	@Override
	public void convert(CommonBaseViewHolder helper, final ComicListBean item, final int position) {
		TextView name = (TextView)helper.getView(R.id.name);
		ImageView newImg = (ImageView)helper.getView(R.id.new_img);
		// Reset to hidden on every call, then shown only when is_new is 1.
		newImg.setVisibility(View.GONE);
		if(item.getIs_new()==1){
			newImg.setVisibility(View.VISIBLE);
		}
		name.setText("第 "+item.getSort()+" 话");
		name.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle=new Bundle();
				// Collects the film ids of all items in list order, so the passed index points at
				// the tapped item's id. The context must be a DiffuseSoundDetailActivity, which
				// starts the screen and waits for REQUEST_CHANGE_DETAIL.
				ArrayList<String> filmIds = new ArrayList<String>();
				for (int i = 0; i < mDatas.size(); i++) {
					ComicListBean item = mDatas.get(i);
					filmIds.add(item.getFilm_id());
				}
				bundle.putInt("index", position);
				bundle.putInt("type", 0);
				bundle.putStringArrayList("filmidList", filmIds);
				bundle.putString("filmid", item.getFilm_id());
				((DiffuseSoundDetailActivity)mContext).startActivityForResult(ScrollVideoDetailActivity.class, bundle, DiffuseSoundDetailActivity.REQUEST_CHANGE_DETAIL);
			}
		});
	}

}
