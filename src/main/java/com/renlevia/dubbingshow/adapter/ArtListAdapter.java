/*
 * Binds each AlbumInfo to a row of adapter_album_list_item, loading the cover through ImageOpiton
 * and filling four text fields. The list and layout are handed to CommonBaseAdapter, which
 * supplies the view holder passed to convert.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.evsavio.appsdk.modle.album.AlbumInfo;

import java.util.List;

public class ArtListAdapter  extends CommonBaseAdapter<AlbumInfo>{
	public ArtListAdapter(Context context, List<AlbumInfo> mDatas) {
		super(context, mDatas, R.layout.adapter_album_list_item);
	}

	@Override
	public void convert(CommonBaseViewHolder helper, AlbumInfo item,final int position) {
		ImageView album_img = (ImageView) helper.getView(R.id.album_img);
		TextView title_tv = (TextView) helper.getView(R.id.title_tv);
		TextView genre_tv = (TextView) helper.getView(R.id.genre_tv);
		TextView casts_tv = (TextView) helper.getView(R.id.casts_tv);
		TextView summary_tv = (TextView) helper.getView(R.id.summary_tv);
		ImageOpiton.loadImageView(item.getImg_url(), album_img);
		// Title, genres, casts and summary are URL-decoded with Uri.decode before display, and the
		// last three get a fixed label prefix.
		title_tv.setText(Uri.decode(item.getTitle()));
		genre_tv.setText("类型："+Uri.decode(item.getGenres()));
		casts_tv.setText("主演："+Uri.decode(item.getCasts()));
		summary_tv.setText("简介："+Uri.decode(item.getSummary()));
	}
}
