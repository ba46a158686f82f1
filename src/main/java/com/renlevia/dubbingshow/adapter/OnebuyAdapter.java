/*
 * Binds each OneBuyListItem to a row of the one-buy list. It loads the avatar, verification badge
 * and name with its small tag, colours the join count inside the remark, and shows the time only
 * when present. The divider lines are chosen by row position. Tapping the name or the avatar opens
 * UserActivity with the row's user id as the "uid" extra.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.mine.UserActivity;
import com.renlevia.dubbingshow.act.piaxi.view.NickNameViewCompat;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.Util;
import com.evsavio.appsdk.modle.dubbing.OneBuyListItem;

import java.util.List;

public class OnebuyAdapter extends CommonBaseAdapter<OneBuyListItem>
{
	public OnebuyAdapter(Context context, List<OneBuyListItem> mDatas)
	{
		super(context, mDatas, R.layout.view_item_one_buy);
	}

	@Override
	public void convert(CommonBaseViewHolder helper, final OneBuyListItem item, int position)
	{
		final ImageView imgHead = helper.getView(R.id.user_image);
		ImageView darenunion = helper.getView(R.id.darenunion);
		View topline = helper.getView(R.id.topline);
		TextView remark = helper.getView(R.id.remark);
		TextView user_name = helper.getView(R.id.user_name);
		TextView date = helper.getView(R.id.date);
		View bottom1= helper.getView(R.id.bottom1);
		View bottom= helper.getView(R.id.bottom);
		// Rows are recycled, so both branches set visibility explicitly. Otherwise a reused row
		// would keep the previous row's divider state.
		if(position==0){
			topline.setVisibility(View.VISIBLE);
		}else{
			topline.setVisibility(View.GONE);
		}
		// With a single-item list, position 0 is also the last row, so both topline and bottom
		// show.
		if(position==mDatas.size()-1){
			bottom.setVisibility(View.VISIBLE);
			bottom1.setVisibility(View.GONE);
		}
		else {
			bottom.setVisibility(View.GONE);
			bottom1.setVisibility(View.VISIBLE);
		}

		
		ImageOpiton.loadRoundImageView(item.getUser_head(), imgHead);
		Util.setDarenunionMid48(darenunion, item.getVerified());
		user_name.setText(item.getUser_name());
		NickNameViewCompat.injectCpSmallImageTag(user_name, item.getCp_value(), true);
        // The listener captures this call's final item, so each rebind replaces it with the
        // current row's user id.
        user_name.setOnClickListener(
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        Intent intent = new Intent(mContext, UserActivity.class);
                        intent.putExtra("uid", String.valueOf(item.getUser_id()));
                        mContext.startActivity(intent);
                    }
                });
        
        
		String mReamrk = "参与了" + item.getJoin_count() + "次";
		// indexOf finds the count because the fixed prefix contains no digits. For a count of 12
		// the text is prefix(3 chars)+"12"+suffix, giving bstart 3 and bend 5, so only "12" is
		// coloured.
		int bstart = mReamrk.indexOf(String.valueOf(item.getJoin_count()));
		int bend = bstart + String.valueOf(item.getJoin_count()).length();
		SpannableStringBuilder style = new SpannableStringBuilder(mReamrk);
		style.setSpan(new ForegroundColorSpan( Color.parseColor("#ff6a52")), bstart, bend,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		remark.setText(style);
		// Empty time hides the date view instead of leaving stale text from a recycled row.
		if (TextUtil.isEmpty(item.getTime()))
		{
			date.setVisibility(View.GONE);
		}
		else
		{
			date.setVisibility(View.VISIBLE);
			date.setText(item.getTime());
		}
		imgHead.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(mContext, UserActivity.class);
				intent.putExtra("uid", String.valueOf(item.getUser_id()));
				mContext.startActivity(intent);
			}
		});

	}
}
