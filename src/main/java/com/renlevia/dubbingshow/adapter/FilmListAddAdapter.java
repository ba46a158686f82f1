/*
 * Shows society-space films as checkable rows and keeps a caller-owned selection list in step with
 * taps. Each item carries its own check flag, so convert redraws the right icon on recycled rows,
 * and the row click flips that flag and adds the item to, or removes it from, mLists.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.TextUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evsavio.appsdk.modle.society.SocietySpaceItem;

import java.util.List;

public class FilmListAddAdapter extends CommonBaseAdapter<SocietySpaceItem> {
	/**
	 * Selection list shared with the caller and changed in place by the row click listener.
	 */
	private List<SocietySpaceItem> mLists;

	private DisplayImageOptions imageOptions_film;

	public FilmListAddAdapter(Context context, List<SocietySpaceItem> mDatas,
			List<SocietySpaceItem> mLists) {
		super(context, mDatas, R.layout.view_item_collecion_list);
		this.mLists = mLists;
		imageOptions_film = ImageOpiton.getFailLoadBG_Reset();
	}

	@Override
	public void convert(final CommonBaseViewHolder helper,
			final SocietySpaceItem item, int position) {
		final ImageView img = (ImageView) helper.getView(R.id.img);
		final TextView title = (TextView) helper.getView(R.id.title);
		final TextView xianshi = (TextView) helper.getView(R.id.xianshi);
		final TextView tv_time = (TextView) helper.getView(R.id.tv_time);
		final LinearLayout linear = (LinearLayout) helper
				.getView(R.id.linear);
		View view = helper.getView(R.id.view);
		final RelativeLayout delete = (RelativeLayout) helper
				.getView(R.id.delete);
		final ImageView choice = (ImageView) helper.getView(R.id.choice);
		// Divider and delete area are forced visible on every bind.
		view.setVisibility(View.VISIBLE);
		delete.setVisibility(View.VISIBLE);
		ImageLoader.getInstance().displayImage(item.getImage_url(), img,
				imageOptions_film);
		// The duration label is hidden when the film has no time text.
		if (TextUtil.isEmpty(item.getFilm_time())) {
			tv_time.setVisibility(View.GONE);
		} else {
			tv_time.setVisibility(View.VISIBLE);
			tv_time.setText(item.getFilm_time());
		}
		// The icon is taken from the item's flag rather than the view, so a recycled row shows its
		// current item's state.
		if (item.isCheck()) {
			choice.setImageResource(R.drawable.ds_dubbing_button_choice);
		} else {
			choice.setImageResource(R.drawable.ds_dubbing_button_no_choice);
		}
		// Summary line: gift value 12, 3 comments and 5 forwards give 12礼物值，3条评论，5次转发.
		String good = item.getGood_count() + "礼物值，";
		String pinglun = item.getComment_count() + "条评论，";
		String reword = item.getForward_count() + "次转发";
		String content = good + pinglun + reword;
		xianshi.setText(content);
		title.setText(item.getTitle());
		linear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unchecking removes the item from mLists when an entry with the same film id is
				// found there; checking appends it.
				if (item.isCheck()) {
					item.setCheck(false);
					choice.setImageResource(R.drawable.ds_dubbing_button_no_choice);
					if (mLists.size() > 0) {
						for (int i = 0; i < mLists.size(); i++) {
							if (mLists.get(i).getFilm_id() == item.getFilm_id()) {
								mLists.remove(item);
							}
						}
					}
				} else {
					item.setCheck(true);
					choice.setImageResource(R.drawable.ds_dubbing_button_choice);
					mLists.add(item);
				}
			}
		});

	}

}
