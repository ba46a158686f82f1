/*
 * Lays a flat list of members out as rows of four cells each, with a loading footer as the last
 * row when more can be loaded. getCount turns the member count into a row count, and getView maps
 * each row back to member indices position*4 to position*4+3. Each filled cell shows the member's
 * avatar and nickname and opens that member's user page on tap.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.mine.UserActivity;
import com.renlevia.dubbingshow.entity.SocietyMemberItem;
import com.renlevia.dubbingshow.view.FooterView;
import com.renlevia.dubbingshow.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SpaceMemberAdapter extends MyBaseAdapter {

	public SpaceMemberAdapter(Context context) {
		super(context);
	}

	@Override
	public int getCount() {
		// The row count is the member count divided by four, rounded up. For example, 10 members
		// give 10/4 + 1 = 3 rows and 8 give 2. An empty list gives 0.
		int count = mList.size();
		if(count % 4 == 0){
			count /= 4;
		}else{
			count = count / 4 + 1;
		}
		if (canLoadMore) {
			count++;
		}
		return count;
	}

	@Override
	public SocietyMemberItem getItem(int position) {
		return (SocietyMemberItem) super.getItem(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// With 10 members and loading enabled, getCount is 4, so position 3 gets a new FooterView
		// rather than a recycled row.
		if (canLoadMore && position + 1 == getCount()) {
			return new FooterView(mContext);
		}else{
			// A recycled view may be a FooterView, which has no container, so it is inflated
			// afresh instead of reused.
			if (convertView == null || convertView.findViewById(R.id.container) == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.space_member_item, null);
			}
			
			LinearLayout container = (LinearLayout) convertView.findViewById(R.id.container);
			if(position % 2 == 0){
				container.setBackgroundColor(Color.parseColor("#f0f2f4"));
			}else{
				container.setBackgroundColor(Color.parseColor("#ffffff"));
			}
			
			List<View> views = new ArrayList<View>();
			views.add(convertView.findViewById(R.id.item_container1));
			views.add(convertView.findViewById(R.id.item_container2));
			views.add(convertView.findViewById(R.id.item_container3));
			views.add(convertView.findViewById(R.id.item_container4));
			
			// each row shows up to four members
			for(int i=0; i<4; i++){
				View viewItem = views.get(i);
				// Cells past the last member become INVISIBLE rather than GONE, so they still take
				// their space. In row 2 of 10 members only indices 8 and 9 are filled.
				if(position * 4+i <= mList.size()-1){
					final SocietyMemberItem item = getItem(position * 4+i);
					viewItem.setVisibility(View.VISIBLE);
					setViewWithInfo(viewItem, item);
				}else{
					viewItem.setVisibility(View.INVISIBLE);
				}
			}
		}
		
		return convertView;
	}
	
	private void setViewWithInfo(View viewItem, final SocietyMemberItem item){
		RoundImageView imgHead = (RoundImageView) viewItem.findViewById(R.id.head);
		TextView tvName = (TextView) viewItem.findViewById(R.id.name);
		
		ImageLoader.getInstance().displayImage(item.getHeadUrl(), imgHead,
				new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).resetViewBeforeLoading(true)
				.showStubImage(R.drawable.home_bg_head_white)
				.showImageOnFail(R.drawable.home_bg_head_white)
				.showImageForEmptyUri(R.drawable.home_bg_head_white).build());
		tvName.setText(item.getNickName());
		
		// The listener is set again on every bind so a recycled cell opens the member it now
		// shows. The user id is passed as a string under the key uid.
		viewItem.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(mContext,
						UserActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("uid", "" + item.getUserid());
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		});
	}
}
