/*
 * Fills view_item_mysociety rows with society entries through CommonBaseAdapter, which calls
 * convert with a view holder for each row it binds. Each row shows the head image, the verified
 * mark, the nickname with its badge, the id and three counts. The management area rl is shown only
 * when the item's role and powers allow it, and the nickname gets less width when rl is shown.
 * Both tap targets first check the network: rl opens SocietyManageActivity, and the whole row goes
 * to the listener. showDialog and setDefault form a confirm-then-post flow that sets a society's
 * badge as the default.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.society.SocietyManageActivity;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.DensityUtils;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.TextSizeUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.CpNickNameView;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.society.MySocietyItem;
import com.evsavio.appsdk.modle.society.MySocietySetDefaultParam;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class MySocietyAdapter2 extends CommonBaseAdapter<MySocietyItem> {

	private OnEventListener onEventListener;
	/**
	 * Screen width in pixels, from which the nickname's maximum width is computed.
	 */
	private int mScreenWidth;

	public MySocietyAdapter2(Context context, List<MySocietyItem> mDatas, int mScreenWidth, OnEventListener onEventListener) {
		super(context, mDatas, R.layout.view_item_mysociety);
		this.mScreenWidth = mScreenWidth;
		this.onEventListener = onEventListener;
	}

	@Override
	public void convert(CommonBaseViewHolder helper, final MySocietyItem item, int position) {
		ImageView imgHead = helper.getView(R.id.user_image);
		ImageView darenunion = helper.getView(R.id.darenunion);
		CpNickNameView cpNickNameView = helper.getView(R.id.cpNickNameView);
		TextView filmCount = helper.getView(R.id.film_count);
		TextView memberCount = helper.getView(R.id.member_count);
		TextView fansCount = helper.getView(R.id.fans_count);
		TextView id = helper.getView(R.id.id);
		RelativeLayout rl = helper.getView(R.id.rl);
		RelativeLayout rl_all = helper.getView(R.id.rl_all);

		//显示头像
		ImageOpiton.loadRoundImageView(item.getUser_head(), imgHead);
		//显示是不是达人
		Util.setDarenunionMid48(darenunion, item.getVerified());
		//显示社团等级和用户名
		if (item.getRole() != 1 && (item.getRole() != 2 || item.getPowers() == null || item.getPowers().size() <= 0 || (item.getPowers().size() != 2 && item.getPowers().get(0) != 1))) {
			// Reached unless the role is 1, or the role is 2 with a non-empty powers list that
			// either has two entries or starts with 1. For example, role 2 with powers [3] hides
			// rl, while role 2 with powers [1] shows it.
			rl.setVisibility(View.GONE);
			// With rl hidden, 102 dp is taken off the screen width. When rl is shown, 162 dp is
			// taken off, which leaves 60 dp for the management area.
			cpNickNameView.setNickName(item.getUser_name(), TextSizeUtil.biggerSize, "#424242", item.getBadge_url(), 0,
					11, mScreenWidth - DensityUtils.dp2px(mContext, 102));
		} else {
			rl.setVisibility(View.VISIBLE);
			cpNickNameView.setNickName(item.getUser_name(), TextSizeUtil.biggerSize, "#424242", item.getBadge_url(), 0,
					11, mScreenWidth - DensityUtils.dp2px(mContext, 162));
		}
		//显示id
		if (!TextUtil.isEmpty(item.getUser_id()))
			id.setText("ID:  " + item.getUser_id());
		else
			id.setText("ID:  ");
		//显示作品数
		filmCount.setText("作品  " + item.getFilm_count());
		//显示成员数
		memberCount.setText("成员  " + item.getMember_count());
		//显示粉丝数
		fansCount.setText("粉丝  " + item.getFans_count());
		//管理逻辑
		rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a network only a toast appears, and neither the analytics event nor the
				// navigation happens.
				if (!CommonUtils.isNetworkAvailable(mContext)) {
					Toast.makeText(mContext, R.string.network_not_good, Toast.LENGTH_SHORT).show();
				} else {
					// The analytics event is sent before the activity starts, so it is counted
					// even if the launch fails.
					MobclickAgent.onEvent(mContext, "club", "社团管理");
					Intent intent = new Intent(mContext, SocietyManageActivity.class);
					// The item's user id is what the management screen receives as the society id.
					intent.putExtra("unionId", item.getUser_id());
					mContext.startActivity(intent);
				}
			}
		});
		//跳转个人空间
		rl_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!CommonUtils.isNetworkAvailable(mContext)) {
					Toast.makeText(mContext, R.string.network_not_good, Toast.LENGTH_SHORT).show();
				} else {
					// With no listener set, a tap on the row does nothing.
					if (onEventListener != null)
						onEventListener.startToSpace(item);
				}
			}
		});
	}

	//设置默认徽章的弹框
	private void showDialog(final String unionId) {
		// Confirming closes the shared dialog before the request is sent; cancelling has no
		// handler here.
		DialogUtil.showMyDialog(mContext, "提示", "您确定将该社团的徽章设为默认吗？", "取消", "确定", new DialogUtil.OnConfirmListener() {
			@Override
			public void onClick() {
				DialogUtil.dismiss();
				setDefault(unionId);
			}
		});
	}


	/**
	 * 当徽章没有设置默认时，该处用来设置默认社团徽章.
	 */
	private void setDefault(String unionId) {
		MySocietySetDefaultParam sourceDeleteParam = new MySocietySetDefaultParam(unionId);
		// The request carries only the society id. The result comes back through this handler on
		// the network callback path.
		HttpHelper.exePostUrl(mContext, HttpConfig.POST_SET_UNION_BADGE, sourceDeleteParam, new ProgressHandler(mContext, true) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					// Only a parsed response with isSuccess true gives feedback. Other results,
					// and parse errors, which are only printed, leave the user without a message.
					ApiModel apiModel = Json.get().toObject(response.toString(), ApiModel.class);
					if (apiModel != null && apiModel.isSuccess()) {
						Toast.makeText(mContext, "设置成功", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				// A failure is handled only by ProgressHandler's own behaviour.
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
		});
	}

	public interface OnEventListener {
		void startToSpace(MySocietyItem item);
	}
}
