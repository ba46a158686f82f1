/*
 * Shows a two-speaker dialogue as a list of chat rows, each row bound to one `StoryItem.Content`.
 * The role of the row bound at position 0 is stored and decides the side of every other row: a
 * matching role goes on the left with `roleA`'s avatar, and any other role goes on the right with
 * `roleB`'s avatar. The constructor picks the two `StoryRole`s from the supplied list. `showHead`
 * decides whether rows load the role avatars or show a placeholder image.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.modle.joke.StoryItem;
import com.evsavio.appsdk.modle.joke.StoryRole;

import java.util.List;

public class JokeItemAdapter extends CommonBaseAdapter<StoryItem.Content> {
	// 角色
	private StoryRole roleA;
	private StoryRole roleB;
	private boolean showHead = false;
	private StoryItem mStoryItem;

	public StoryItem getmStoryItem() {
		return mStoryItem;
	}

	public void setmStoryItem(StoryItem mStoryItem) {
		this.mStoryItem = mStoryItem;
	}

	public StoryRole getRoleB() {
		return roleB;
	}

	public void setRoleB(StoryRole roleB) {
		this.roleB = roleB;
	}

	public StoryRole getRoleA() {
		return roleA;
	}

	public void setRoleA(StoryRole roleA) {
		this.roleA = roleA;
	}

	public void showHead(boolean showHead) {
		this.showHead = showHead;
		this.notifyDataSetChanged();
	}

	/**
	 * Role string of the last row bound at position 0; it is null until that row is first bound,
	 * so earlier rows fall to the right side.
	 */
	private String roleAStr;

	public JokeItemAdapter(Context context, List<StoryItem.Content> mDatas,
			List<StoryRole> roles, StoryItem item) {
		super(context, mDatas, R.layout.joke_item);
		// Exactly two roles fill both sides; any other count uses only the first role, so the list
		// must hold at least one entry.
		if(roles.size()==2){
			roleA = roles.get(0);
			roleB = roles.get(1);
		}else{
			roleA = roles.get(0);
		}
		mStoryItem = item;
		System.out.println(123);
	}

	@Override
	public void convert(CommonBaseViewHolder helper,
			final StoryItem.Content item, int position) {
		// The side rule relies on row 0 being bound; a later rebind of row 0 replaces the stored
		// role for all rows bound after it.
		if (position == 0)
			roleAStr = item.getRole();
		ImageView headleft = helper.getView(R.id.headleft);
		TextView textleft = helper.getView(R.id.textleft);
		ImageView headright = helper.getView(R.id.headright);
		TextView textright = helper.getView(R.id.textright);
		// Each branch shows one head/text pair and hides the other, so a recycled row never shows
		// both sides.
		if (item.getRole().equals(roleAStr)) {
			// 说明是roleA 在左边
			headleft.setVisibility(View.VISIBLE);
			textleft.setVisibility(View.VISIBLE);
			headright.setVisibility(View.GONE);
			textright.setVisibility(View.GONE);
			// A null role loads an empty URL rather than dereferencing the role.
			if (showHead) {
				if(AppSdk.getInstance().getDataKeeper().get("", 0L) == 0L){
					ImageOpiton
					.loadRoundImageView(
							roleA == null ? "" : roleA.getImg_url(),
									headleft);
				}else{
					ImageOpiton.loadRoundImageView(roleA == null ? ""
									: roleA.getImg_url(), headleft);
				}
				
			} else {
				// With avatars off, the small placeholder head is set directly, replacing any
				// avatar left on a recycled view.
				headleft.setImageResource(R.drawable.space_bg_head_small);
			}
			
			textleft.setText(item.getContent());
		} else {
			// roleB 在右边
			headleft.setVisibility(View.GONE);
			textleft.setVisibility(View.GONE);
			headright.setVisibility(View.VISIBLE);
			textright.setVisibility(View.VISIBLE);
			if (showHead) {
			
				if(AppSdk.getInstance().getDataKeeper().get("", 0L) == 0L){
					ImageOpiton.loadRoundImageView(
							roleB == null ? "" : roleB.getImg_url(),
									headright);
				}else{
					ImageOpiton.loadRoundImageView(
							roleB == null ? "" : roleB.getImg_url(),
									headright);
				}
			} else {

				headright.setImageResource(R.drawable.space_bg_head_small);
			}
			textright.setText(item.getContent());
		}
	}

}
