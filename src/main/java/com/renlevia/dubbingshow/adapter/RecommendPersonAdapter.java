/*
 * Shows recommended people as rows with avatar, badge, nickname, description, gender icon and a
 * follow button, reading PersonItem entries from the inherited mList. Tapping the button posts a
 * follow or unfollow request depending on the item's current relation. On success it updates the
 * item, and it restyles the button only if the row still shows that item. Tapping the avatar opens
 * a user or society screen for result with request code 1024 and records the row's position and
 * button, so the host activity can later call setRelation with the relation that screen returns.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.mine.UserActivity;
import com.renlevia.dubbingshow.act.society.SocietySpaceActivity;
import com.renlevia.dubbingshow.entity.Common;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.http.RequestParams;
import com.renlevia.dubbingshow.ui.BaseActivity;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evsavio.appsdk.modle.search.PersonItem;

import org.apache.http.Header;
import org.json.JSONObject;

public class RecommendPersonAdapter extends MyBaseAdapter {
	private DubbingShowApplication mDubbingShowApplication;
	/**
	 * Position and button of the last avatar tap; they are -1 and null until a tap happens, and
	 * setRelation relies on both.
	 */
	private int clickPosition = -1;
	private TextView textView;
	private BaseActivity activity;
	
	public RecommendPersonAdapter(Context context, DubbingShowApplication mDubbingShowApplication) {
		super(context);
		this.mDubbingShowApplication = mDubbingShowApplication;
		// The context must be a BaseActivity, because avatar taps call its startActivityForResult.
		activity = (BaseActivity) context;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public PersonItem getItem(int position) {
		return (PersonItem) mList.get(position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		DataViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.recommend_person_item, null);
			vh = new DataViewHolder(convertView);
			// Stores the holder on the view so the else branch can get it back when the row is
			// recycled.
			convertView.setTag(vh);
		} else {
			vh = (DataViewHolder) convertView.getTag();
		}
		final PersonItem item = getItem(position);
		// resetViewBeforeLoading clears a recycled row's old avatar before the new one loads.
		ImageLoader.getInstance().displayImage(item.getHeadsmall(), vh.getView(ImageView.class, R.id.userhead), new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true).build());
		Util.setDarenunionMid48(vh.getView(ImageView.class, R.id.darenunion), item.getDarenunion());
		vh.getView(TextView.class, R.id.username).setText(item.getNickname());
		vh.getView(TextView.class, R.id.filmname).setText(item.getDesc());
		final ImageView gender = vh.getView(ImageView.class, R.id.gender);
		// Gender 1 shows the male icon, 2 the female icon, and any other value hides the icon.
		if(item.getGender() == 1){
			gender.setImageResource(R.drawable.space_icon_male_blue);
			gender.setVisibility(View.VISIBLE);
		}else if(item.getGender() == 2){
			gender.setImageResource(R.drawable.space_icon_female_pink);
			gender.setVisibility(View.VISIBLE);
		}else
			gender.setVisibility(View.GONE);
		final TextView follow_status = vh.getView(TextView.class, R.id.follow_status);
		// The tag records which item this button currently shows. The network callbacks compare
		// against it because the row may be reused for another person before the reply arrives.
		follow_status.setTag(item);
		
		// Relation 2 or 3 renders the follow-style button (30/4/25/4 dip padding); any other value
		// renders the followed style (22/4/10/4 dip).
		if (item.getRelation() == 2 || item.getRelation() == 3) {
			follow_status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.space_icon_follow, 0, 0, 0);
			follow_status.setPadding(DimenUtil.dip2px(mContext, 30), DimenUtil.dip2px(mContext, 4), DimenUtil.dip2px(mContext, 25), DimenUtil.dip2px(mContext, 4));
			follow_status.setBackgroundResource(R.drawable.space_button_follow);
			follow_status.setTextColor(0xffffffff);
			follow_status.setText("关注");
		} else {
			follow_status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.space_icon_followed, 0, 0, 0);
			follow_status.setPadding(DimenUtil.dip2px(mContext, 22), DimenUtil.dip2px(mContext, 4), DimenUtil.dip2px(mContext, 10), DimenUtil.dip2px(mContext, 4));
			follow_status.setBackgroundResource(R.drawable.space_button_followed);
			follow_status.setTextColor(0xffffffff);
			follow_status.setText("已关注   ");
		}
		follow_status.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Relation is read at tap time, not at bind time, so after a successful request
				// the same button works the other way on the next tap.
				if (item.getRelation() == 2 || item.getRelation() == 3) {
					follow(follow_status,item);
				} else {
					cancelFollow(follow_status,item);
				}
			}
		});
		vh.getView(ImageView.class, R.id.userhead).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stored before leaving, so setRelation knows which row to update when the result
				// comes back.
				clickPosition = position;
				textView = follow_status;
				if(item.getUser_type() != 1){
					Intent intent = new Intent(activity,UserActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("uid", String.valueOf(item.getUserid()));
					intent.putExtras(bundle);
					activity.startActivityForResult(intent, 1024);
				}else{
					///社团跳转
					Intent intent = new Intent(activity, SocietySpaceActivity.class);
					// The verified extra carries the darenunion value here.
					intent.putExtra("societyid", item.getUserid());
					intent.putExtra("username", item.getNickname());
					intent.putExtra("userhead", item.getHeadsmall());
					intent.putExtra("verified", item.getDarenunion());
					activity.startActivityForResult(intent, 1024);
				}
			}
		});
		return convertView;
	}
	
	/**
	 * 根据返回的关系更新最近点击项的关注状态
	 */
	public void setRelation(int reletion){
		// Run this only after an avatar tap has set clickPosition and textView. The item's
		// relation is updated first, then the remembered button is restyled by the same 2-or-3
		// rule that getView uses.
		getItem(clickPosition).setRelation(reletion);
		if (reletion == 2 || reletion == 3) {
			textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.space_icon_follow, 0, 0, 0);
			textView.setPadding(DimenUtil.dip2px(mContext, 30), DimenUtil.dip2px(mContext, 4), DimenUtil.dip2px(mContext, 25), DimenUtil.dip2px(mContext, 4));
			textView.setBackgroundResource(R.drawable.space_button_follow);
			textView.setTextColor(0xffffffff);
			textView.setText("关注");
		} else {
			textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.space_icon_followed, 0, 0, 0);
			textView.setPadding(DimenUtil.dip2px(mContext, 22), DimenUtil.dip2px(mContext, 4), DimenUtil.dip2px(mContext, 10), DimenUtil.dip2px(mContext, 4));
			textView.setBackgroundResource(R.drawable.space_button_followed);
			textView.setTextColor(0xffffffff);
			textView.setText("已关注   ");
		}
	}

	private void follow(final TextView follow_status,final PersonItem socialItem) {
		// The ids and token go in the URL query, and the two ids also go in the form body.
		String strUrl = HttpConfig.POST_FOLLOW
				+ "&fuid="
				+ socialItem.getUserid()
				+ "&uid="
				+ mDubbingShowApplication.mUser.getUserid()
				+ "&token="
				+ mDubbingShowApplication.mUser.getToken();
		// Built as uid|fuid, so user 10 following user 25 gives "10|25", which is handed to
		// HttpClient.post with the request.
		String strMd5 = mDubbingShowApplication.mUser.getUserid() + "|"
				+ socialItem.getUserid();
		RequestParams requestParams = new RequestParams();
		requestParams.add("fuid", String.valueOf(socialItem.getUserid()));
		requestParams.add("uid", String.valueOf(mDubbingShowApplication.mUser.getUserid()));

		/*
		 * 这里加载服务器数据
		 */
		HttpClient.post(strUrl, strMd5, requestParams, new HandleOldServerErrorHandler(mContext){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				// Common parses the reply, and its getSuccess result alone chooses between
				// restyling and the failure toast.
				final Common result = new Common(response, true);
				if (result.getSuccess()) {
					// This is an identity check, not equals: the button is restyled only if it
					// still shows this exact item. The item's relation is then set to 0, the
					// followed state, either way.
					if (follow_status.getTag() == socialItem) {
					follow_status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.space_icon_followed, 0, 0, 0);
					follow_status.setPadding(DimenUtil.dip2px(mContext, 22), DimenUtil.dip2px(mContext, 4), DimenUtil.dip2px(mContext, 10), DimenUtil.dip2px(mContext, 4));
					follow_status.setBackgroundResource(R.drawable.space_button_followed);
					follow_status.setTextColor(0xffffffff);
					follow_status.setText("已关注   ");
					}
					// 操作成功
					socialItem.setRelation(0);
				} else {
					// 操作失败
					Toast.makeText(mContext, R.string.followfailure,
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				// Transport or HTTP errors show the same failure toast and leave both the item and
				// the button unchanged.
				Toast.makeText(mContext, R.string.followfailure,
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void cancelFollow(final TextView follow_status,final PersonItem socialItem) {
		// Mirrors follow against the cancel endpoint. On success the relation becomes 3, which
		// getView and the click handler treat as not followed.
		String strUrl = HttpConfig.POST_CANCELFOLLOW
				+ "&fuid="
				+ socialItem.getUserid()
				+ "&uid="
				+ mDubbingShowApplication.mUser.getUserid()
				+ "&token="
				+ mDubbingShowApplication.mUser.getToken();
		String strMd5 = mDubbingShowApplication.mUser.getUserid() + "|"
				+ socialItem.getUserid();

		RequestParams requestParams = new RequestParams();
		requestParams.add("fuid", String.valueOf(socialItem.getUserid()));
		requestParams.add("uid", String.valueOf(mDubbingShowApplication.mUser.getUserid()));

		/*
		 * 这里加载服务器数据
		 */
		HttpClient.post(strUrl, strMd5, requestParams, new HandleOldServerErrorHandler(mContext){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				final Common result = new Common(response, true);
				if (result.getSuccess()) {
					// Same identity check as in follow; here the button goes back to the follow
					// style.
					if (follow_status.getTag() == socialItem) {
					follow_status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.space_icon_follow, 0, 0, 0);
					follow_status.setPadding(DimenUtil.dip2px(mContext, 30), DimenUtil.dip2px(mContext, 4), DimenUtil.dip2px(mContext, 25), DimenUtil.dip2px(mContext, 4));
					follow_status.setBackgroundResource(R.drawable.space_button_follow);
					follow_status.setTextColor(0xffffffff);
					follow_status.setText("关注");
					}
					// 操作成功
					socialItem.setRelation(3);
				} else {
					// 操作失败
					Toast.makeText(mContext, R.string.cancelfollowfailure,
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				// A failure leaves the relation unchanged, so the next tap tries the cancel again.
				Toast.makeText(mContext, R.string.cancelfollowfailure,
						Toast.LENGTH_SHORT).show();
			}
		});
	}
}
