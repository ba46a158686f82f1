/*
 * Shows search results for source clips as list rows, built on CommonBaseAdapter, which inflates
 * source_item_list and calls convert once per row with a holder whose getView finds the row's
 * child views. convert loads the cover image and sets the title. It shows or hides each optional
 * field (duration, origin, scriptwriter block) depending on whether its text is empty. It then
 * picks zero, one or two role icons from the item's gender code. Rows are recycled, so every view
 * it touches has its visibility set explicitly on each call; otherwise a row could keep state from
 * the item it showed before.
 */
package com.renlevia.dubbingshow.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.view.PerformLevelSmallestView;
import com.evsavio.appsdk.modle.search.SearchSourceItem;

import java.util.List;

public class SearchSourceListAdapter extends CommonBaseAdapter<SearchSourceItem> {

	/**
	 * The layout id passed up here is the only place the row layout is chosen; every view id
	 * looked up in convert must exist in source_item_list.
	 */
	public SearchSourceListAdapter(Context context, List<SearchSourceItem> dataList) {
		super(context, dataList, R.layout.source_item_list);
	}
    @Override
    public void convert(CommonBaseViewHolder helper, final SearchSourceItem item, int position) {
    	ImageView iv_source=(ImageView) helper.getView(R.id.iv_source);
    	TextView tv_time=(TextView) helper.getView(R.id.tv_time);
    	TextView tv_source_title=(TextView) helper.getView(R.id.tv_source_title);
    	TextView tv_source_from=(TextView) helper.getView(R.id.tv_source_from);
    	ImageView iv_girl=(ImageView) helper.getView(R.id.iv_girl);
    	ImageView iv_boy=(ImageView) helper.getView(R.id.iv_boy);
    	RelativeLayout bianju=(RelativeLayout) helper.getView(R.id.bianju);
    	TextView scenarist=(TextView) helper.getView(R.id.scenarist);
    	PerformLevelSmallestView performLevelSmallestView=(PerformLevelSmallestView) helper.getView(R.id.performLevelSmallestView);
    	ImageOpiton.loadImageView(item.getImg_url(), iv_source);
    	// TextUtils.isEmpty is true for both null and "", so a missing duration hides the label
    	// instead of showing blank text or a stale value from a recycled row.
    	if(!TextUtils.isEmpty(item.getVideo_time())){
    		tv_time.setText(item.getVideo_time());
    		tv_time.setVisibility(View.VISIBLE);
    	}else{
    		tv_time.setVisibility(View.GONE);
    	}
    	if(item.getDefinition()==0){
    		tv_source_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    	}else{
        	tv_source_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    	}
    	tv_source_title.setText(item.getTitle());
    	 // The origin is wrapped as the label prefix followed by the title in 《》 brackets, and the
    	 // row is shown only when the origin is non-empty.
    	 if(!TextUtils.isEmpty(item.getFrom())){
    		 tv_source_from.setVisibility(View.VISIBLE);
    		 tv_source_from.setText("来源：《"+item.getFrom()+"》");
    	 }else{
    		 tv_source_from.setVisibility(View.GONE);
    	 }
    	 // Both icons are reset before the switch so that single-icon codes leave the second icon
    	 // hidden on a recycled row. For example, code 1 shows only iv_girl with the man icon, and
    	 // code 5 shows iv_boy as man and iv_girl as woman.
    	 iv_girl.setVisibility(View.GONE);
    	 iv_boy.setVisibility(View.GONE);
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
			// Codes outside 1 to 5, such as 0, show no role icon.
			default:
				iv_girl.setVisibility(View.GONE);
				iv_boy.setVisibility(View.GONE);
			 break;
		 }
		 // With no scriptwriter name the block is INVISIBLE rather than GONE, so it still takes up
		 // its space and row heights stay equal. The level view needs mContext to be an Activity,
		 // or the cast throws ClassCastException.
		 if(!TextUtils.isEmpty(item.getUser_name())){
			 bianju.setVisibility(View.VISIBLE);
			 scenarist.setText("编剧："+item.getUser_name());
			 performLevelSmallestView.toSetText((Activity)mContext, item.getScriptwriter_level(),0);
		 }else{
			 bianju.setVisibility(View.INVISIBLE);
		 }
    }
	
}
