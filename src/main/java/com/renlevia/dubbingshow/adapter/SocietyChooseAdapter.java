/*
 * Binds each MySocietyItem to an adapter_society_choose_item row, showing a round avatar, a
 * nickname with badge, the user ID and a verification icon. Its only state is the width passed at
 * construction, which caps the nickname's width.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.util.DensityUtils;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.TextSizeUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.CpNickNameView;
import com.evsavio.appsdk.modle.society.MySocietyItem;

import java.util.List;

public class SocietyChooseAdapter extends CommonBaseAdapter<MySocietyItem> {

	/**
	 * Width in pixels supplied by the caller, used as the screen width.
	 */
	private int mScreenWidth;

	public SocietyChooseAdapter(Context context, List<MySocietyItem> mDatas, int mWidth) {
		super(context, mDatas, R.layout.adapter_society_choose_item);

		this.mScreenWidth = mWidth;
	}

	@Override
	public void convert(CommonBaseViewHolder helper, MySocietyItem item, int position) {
		ImageView icon = helper.getView(R.id.icon);
		ImageView verified_icon = helper.getView(R.id.verified_icon);
		CpNickNameView cpNickNameView = helper.getView(R.id.cpNickNameView);
		TextView id = helper.getView(R.id.society_id);

		ImageOpiton.loadRoundImageView(item.getUser_head(), icon);
		// The last argument is the nickname's width limit: screen width minus 163 dp in pixels.
		// For example, 1080 px at density 3 gives 1080 − 489 = 591 px.
		cpNickNameView.setNickName(item.getUser_name(), TextSizeUtil.biggerSize, "#424242", item.getBadge_url(),
				0, 11, mScreenWidth - DensityUtils.dp2px(mContext, 163));
		// Two spaces follow the colon, so 42 shows as "ID:  42".
		id.setText(String.format("ID:  %s", item.getUser_id()));

		Util.setDarenunionMid48(verified_icon, item.getVerified());

	}
}
