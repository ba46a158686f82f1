/*
 * Adapter for choosing up to 9 films, built on CommonBaseAdapter, which holds mDatas, mContext and
 * the row holder. Each row shows a Picasso thumbnail, the duration, a stats line and a selection
 * mark. mLists is the shared, ordered selection, and each selected item's count is its 1-based
 * place in that list, shown in the top badge. Tapping a row toggles its selection and keeps mLists
 * and the counts in step.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.TextUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.squareup.picasso.Picasso;
import com.evsavio.appsdk.modle.society.SocietySpaceItem;

import java.util.List;

public class AddFilmListAdapter extends CommonBaseAdapter<SocietySpaceItem> {

	private List<SocietySpaceItem> mLists;
	private DisplayImageOptions imageOptions_film;

	public AddFilmListAdapter(Context context, List<SocietySpaceItem> mDatas, List<SocietySpaceItem> mLists) {
		super(context, mDatas,R.layout.view_item_film_list);
		this.mLists = mLists;
		imageOptions_film=ImageOpiton.getFailLoadBG_Reset();
	}

	@Override
	public void convert(CommonBaseViewHolder helper, final SocietySpaceItem item, int position) {
		ImageView img = (ImageView) helper.getView(R.id.img);
		final TextView title = (TextView) helper.getView(R.id.title);
		TextView xianshi = (TextView) helper.getView(R.id.xianshi);
		TextView tv_time = (TextView) helper.getView(R.id.tv_time);
		LinearLayout linear = (LinearLayout) helper.getView(R.id.linear);
		helper.getView(R.id.view).setVisibility(View.VISIBLE);
		final TextView top = (TextView) helper.getView(R.id.top);
		final RelativeLayout delete = (RelativeLayout) helper.getView(R.id.delete);
		delete.setVisibility(View.VISIBLE);

		final ImageView choice = (ImageView) helper.getView(R.id.choice);
		
		Picasso.with(mContext).load(item.getImage_url()).placeholder(R.drawable.fail_load_img_bg)
				.error(R.drawable.fail_load_img_bg).into(img);
		if (TextUtil.isEmpty(item.getFilm_time())) {
			tv_time.setVisibility(View.GONE);
		} else {
			tv_time.setVisibility(View.VISIBLE);
			tv_time.setText(item.getFilm_time());
		}
		
		if (item.isCheck()) {
			choice.setImageResource(R.drawable.ds_dubbing_button_choice);
		} else {
			choice.setImageResource(R.drawable.ds_dubbing_button_no_choice);
		}
		// Builds the stats line; for example, 5, 2 and 1 give "5礼物值，2条评论，1次转发".
		String good = item.getGood_count()+"礼物值，";
		String pinglun = item.getComment_count()+"条评论，";
		String reword = item.getForward_count()+"次转发";
		String content = good+pinglun+reword;
		xianshi.setText(content);
		title.setText(item.getTitle());
	
		// A count of 0 means the film is not selected, and the order badge is hidden.
		if (item.getCount() == 0) {
			top.setVisibility(View.GONE);
		} else {
			top.setVisibility(View.VISIBLE);
			top.setText(String.valueOf(item.getCount()));
		}
		
		linear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (item.isCheck()) {
					item.setCheck(false);
					item.setCount(0);
					choice.setImageResource(R.drawable.ds_dubbing_button_no_choice);
					// When an entry with the same film id is found, the item itself is removed
					// with remove(Object), which matches by equality rather than by id.
					if (mLists.size() > 0) {
						for (int i = 0; i < mLists.size(); i++) {
							if (mLists.get(i).getFilm_id() == item.getFilm_id()) {
								mLists.remove(item);
							}
						}
					}
					// Renumbers the remaining selection by matching film ids in mDatas. For
					// example, dropping the first of three picks makes the other two 1 and 2; the
					// full refresh then redraws every badge.
					for (int i = 0; i < mLists.size(); i++) {
						for (int j = 0; j < mDatas.size(); j++) {
							if (mLists.get(i).getFilm_id() == mDatas.get(j).getFilm_id()) {
								mDatas.get(j).setCount(i + 1);
								break;
							}
						}
					}
					notifyDataSetChanged();
				} else {// 如果没选中了，要判断选的个数，是不是已经超过9个
					// With 9 already chosen, a further pick is refused with a toast.
					if (9 <= mLists.size()) {
						Toast.makeText(mContext, "单次最多只能选择9个", Toast.LENGTH_SHORT).show();
					} else {
						item.setCheck(true);
						choice.setImageResource(R.drawable.ds_dubbing_button_choice);
						mLists.add(item);

						// A new pick goes to the end of the list, so its count is the new size;
						// the fourth pick shows 4. Only this row is updated, with no full refresh.
						item.setCount(mLists.size());
						top.setVisibility(View.VISIBLE);
						top.setText(String.valueOf(item.getCount()));
					}
				}
			}
		});
	}
}
