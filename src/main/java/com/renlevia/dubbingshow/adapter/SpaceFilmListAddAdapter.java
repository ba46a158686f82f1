/*
 * Binds film entries into selectable rows and records the user's picks in a list shared with the
 * caller. CommonBaseAdapter calls convert for each row. It fills the image, duration, stats text
 * and check icon from the item's check flag. Its click handler toggles that flag and adds the item
 * to mLists or removes it.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.entity.SingleFilmInfo;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.TextUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

// 电影列表 适配器
public class SpaceFilmListAddAdapter extends CommonBaseAdapter<SingleFilmInfo>{

	private DisplayImageOptions imageOptions_film;

	/**
	 * Selected films, held by the caller and changed here on each tap; it is separate from the
	 * displayed data given to the base class.
	 */
	private List<SingleFilmInfo> mLists;

	public SpaceFilmListAddAdapter(Context context,List<SingleFilmInfo> mDatas,List<SingleFilmInfo> mLists) {
		super(context, mDatas, R.layout.view_item_collecion_list);
		this.imageOptions_film = ImageOpiton.getFailLoadBG_Reset();
		this.mLists=mLists;
	}

	@Override
	public void convert(final CommonBaseViewHolder helper, final SingleFilmInfo item,final int position) {
		final ImageView img=(ImageView) helper.getView(R.id.img);
		final TextView title=(TextView) helper.getView(R.id.title);
		final TextView xianshi=(TextView) helper.getView(R.id.xianshi);
		final TextView tv_time = (TextView) helper.getView(R.id.tv_time);
		final LinearLayout linear=(LinearLayout) helper.getView(R.id.linear);
		final View view=helper.getView(R.id.view);
		final RelativeLayout delete=(RelativeLayout) helper.getView(R.id.delete);
		final ImageView choice=(ImageView) helper.getView(R.id.choice);
		// Forced visible on every bind so each row always shows its selection controls.
		view.setVisibility(View.VISIBLE);
		delete.setVisibility(View.VISIBLE);
		ImageLoader.getInstance().displayImage(item.getImageurl(), img, imageOptions_film);
		if(TextUtil.isEmpty(item.getVideoTime())){
			tv_time.setVisibility(View.GONE);
		}else{
			tv_time.setVisibility(View.VISIBLE);
			tv_time.setText(item.getVideoTime());
		}
		if(item.isCheck()){
			choice.setImageResource(R.drawable.ds_dubbing_button_choice);
		}else{
			choice.setImageResource(R.drawable.ds_dubbing_button_no_choice);
		}
		// Example: 5 gifts, 2 comments and 1 forward give 5礼物值，2条评论，1次转发.
		String good = item.getGoodcount()+ "礼物值，";
		String pinglun=  item.getCommentcount() +"条评论，";
		String reword= item.getForwardCount() + "次转发";
		String content=good+pinglun+reword;
		xianshi.setText(content);
		title.setText(item.getTitle());

		linear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The icon is updated directly with no data refresh, so the item's check flag and
				// mLists must stay in step with it.
				if(item.isCheck()){
					//点击删除
					item.setCheck(false);
					choice.setImageResource(R.drawable.ds_dubbing_button_no_choice);
					if(mLists.size()>0){
						for(int i=0;i<mLists.size();i++){
							// Matches by filmid, then removes the bound item object itself from
							// the shared list.
							if(mLists.get(i).getFilmid()==item.getFilmid()){
								mLists.remove(item);
							}
						}
					}
				}else{
					//点击选中
					item.setCheck(true);
					choice.setImageResource(R.drawable.ds_dubbing_button_choice);
					mLists.add(item);
				}
			}
		});
	}
}
