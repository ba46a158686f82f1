/*
 * Lists the members of one society, identified by `societyid`, and can delete members through the
 * server. Delete mode shows a delete button only on role-2 members. Tapping it opens a confirm
 * dialog with a coloured message, and confirming calls `postDelMember`. On a successful reply,
 * that method removes the member locally, refreshes the list and notifies
 * `OnMemberChangedListener`. Each row's position sets its top line, divider indent and padding, so
 * that the first and last rows frame the list. Tapping an avatar opens that user's profile.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.mine.UserActivity;
import com.renlevia.dubbingshow.entity.SocietyMemberItem;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ManageMemberAdapter extends MyBaseAdapter {
	private boolean isDeleteMode = false;
	private boolean isInviteMode = false;
	private boolean isInSpace = false;
	private int societyid;
	private DubbingShowApplication mDubbingShowApplication;
	/**
	 * Notified after a deletion the server confirmed; it may be null.
	 */
	private OnMemberChangedListener onMemberChangedListener;

	public ManageMemberAdapter(Context context,
			DubbingShowApplication dubbingShowApplication, int societyid,
			OnMemberChangedListener onMemberChangedListener) {
		super(context);
		this.mDubbingShowApplication = dubbingShowApplication;
		this.societyid = societyid;
		this.onMemberChangedListener = onMemberChangedListener;
	}

	@Override
	public SocietyMemberItem getItem(int position) {
		return (SocietyMemberItem) super.getItem(position);
	}

	/**
	 * The list is refreshed only when it has items. `setInviteMode` and `setInSpace` never
	 * refresh, so their flags take effect on the next bind.
	 */
	public void setDeleteMode(boolean isDeleteMode) {
		this.isDeleteMode = isDeleteMode;
		if (mList.size() > 0) {
			notifyDataSetChanged();
		}
	}

	public boolean isDeleteMode() {
		return isDeleteMode;
	}

	public void setInviteMode(boolean isInviteMode) {
		this.isInviteMode = isInviteMode;
	}

	public void setInSpace(boolean isInSpace) {
		this.isInSpace = isInSpace;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated when nothing is recycled, when the recycled view lacks
		// `R.id.userhead`, or when it is a `LinearLayout`. Only other views reuse the holder kept
		// in their tag.
		if (null == convertView || convertView.findViewById(R.id.userhead) == null || convertView instanceof LinearLayout) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.space_member_item2, null);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.name);
			holder.imgHead = (RoundImageView) convertView.findViewById(R.id.head);
			holder.tvManager = (TextView) convertView
					.findViewById(R.id.manager);
			holder.btnDelete = (ImageView) convertView.findViewById(R.id.btnDelete);
			holder.btnInvite = (TextView) convertView.findViewById(R.id.btnInvint);
			holder.line = convertView.findViewById(R.id.line);
			holder.topLine = convertView.findViewById(R.id.topLine);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final SocietyMemberItem item = getItem(position);
		holder.tvTitle.setText(item.getNickName());
		// `resetViewBeforeLoading` clears a recycled avatar. A missing URL, a load still running
		// and a failed load all show the white head drawable.
		DisplayImageOptions opts = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true)
				.showStubImage(R.drawable.home_bg_head_white)
				.showImageOnFail(R.drawable.home_bg_head_white)
				.showImageForEmptyUri(R.drawable.home_bg_head_white)
				.build();
		ImageLoader.getInstance().displayImage(item.getHeadUrl(),
				holder.imgHead, opts);
		// The listener is replaced on every bind, so a recycled row always opens the profile of
		// its current member.
		holder.imgHead.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jumpToUserActivity(item.getUserid());
			}
		});
		// Role 1 shows the manager tag; role 2 is the only role that can get the delete button.
		if (item.getRole() == 1) {
			holder.tvManager.setVisibility(View.VISIBLE);
		} else {
			holder.tvManager.setVisibility(View.GONE);
		}
		if (isDeleteMode && item.getRole() == 2) {
			holder.btnDelete.setVisibility(View.VISIBLE);
			holder.btnDelete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String txt1 = mContext.getString(R.string.delete1);
					String author = item.getNickName();
					String txt2 = mContext.getString(R.string.delete2);
					// The message is prefix + nickname + suffix. With a 4-char prefix and nickname
					// "Ann", the spans are grey 0–4, blue 4–7 and grey from 7 to the end.
					String text = txt1 + author + txt2;
					SpannableString spString = new SpannableString(text);
					spString.setSpan(
							new ForegroundColorSpan(Color.parseColor("#696969")),
							0, txt1.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					spString.setSpan(
							new ForegroundColorSpan(Color.parseColor("#4eade2")),
							txt1.length(), txt1.length() + author.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					spString.setSpan(new ForegroundColorSpan(Color
							.parseColor("#696969")), txt1.length()
							+ author.length(), text.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					DialogUtil.showMyDialog(mContext,
							mContext.getString(R.string.deletetip),
							spString,
							mContext.getString(R.string.cancel),
							mContext.getString(R.string.delete3),
							new DialogUtil.OnConfirmListener() {
								@Override
								public void onClick() {
									postDelMember(item);
								}
							});
				}
			});
		} else {
			holder.btnDelete.setVisibility(View.GONE);
			// Hidden delete buttons also lose their listener, so a recycled view cannot delete the
			// member it showed before.
			holder.btnDelete.setOnClickListener(null);
		}
		if (isInviteMode) {
			holder.btnInvite.setVisibility(View.VISIBLE);
		} else {
			holder.btnInvite.setVisibility(View.GONE);
			holder.btnInvite.setOnClickListener(null);
		}

		//第一条的时候
		if (position == 0) {
			
			holder.topLine.setVisibility(View.VISIBLE);
			if(position == getCount() - 1){
				//也是最后一条
				((LinearLayout.LayoutParams)holder.line.getLayoutParams()).leftMargin = DimenUtil.dip2px(mContext, 0);
			}else{
				((LinearLayout.LayoutParams)holder.line.getLayoutParams()).leftMargin = DimenUtil.dip2px(mContext, 10);
			}
			if (isInSpace) {
				convertView.setPadding(0, DimenUtil.dip2px(mContext, 7), 0, 0);
			}
		}else if(position == getCount() - 1){
			
			convertView.setPadding(0, 0, 0, 0);
			holder.topLine.setVisibility(View.GONE);
			((LinearLayout.LayoutParams)holder.line.getLayoutParams()).leftMargin = DimenUtil.dip2px(mContext, 0);
			
		}else{
			// Middle rows reset padding left over from a recycled first row and use the 10dp
			// indented divider.
			convertView.setPadding(0, 0, 0, 0);
			holder.topLine.setVisibility(View.GONE);
			((LinearLayout.LayoutParams)holder.line.getLayoutParams()).leftMargin = DimenUtil.dip2px(mContext, 10);
		}
		
		return convertView;
	}
	
	private void postDelMember(final SocietyMemberItem item) {
		final int delMemberid = item.getUserid();
		int uid = mDubbingShowApplication.mUser.getUserid();
		String token = mDubbingShowApplication.mUser.getToken();
		// The query carries the requesting uid and token, the society id as `uuid` and the member
		// id as `muid`.
		String url = HttpConfig.POST_DELETE_MEMBER
				+ "&uid="
				+ uid
				+ "&token="
				+ token
				+ "&uuid="
				+ societyid
				+ "&muid=" + delMemberid;
		// The body joins society, member and requester ids with '|'; society 12, member 34, uid 56
		// gives "12|34|56".
		String sb = new StringBuilder().append(societyid).append("|")
				.append(delMemberid).append("|").append(uid)
				.toString();

		HttpClient.post(url, sb, new HandleOldServerErrorHandler(mContext) {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  JSONObject response) {
				try {
					// Only `success` true changes anything. A false value leaves the list and
					// dialog as they are, and a missing key is caught as `JSONException` and
					// printed.
					if (response.getBoolean("success")) {
						Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
						// The local list is changed only after the server confirms, so the list
						// and the listener stay in step with the server.
						mList.remove(item);
						ManageMemberAdapter.this.notifyDataSetChanged();
						if (onMemberChangedListener != null) {
							onMemberChangedListener.onChanged();
						}
						DialogUtil.dismiss();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  Throwable throwable, JSONObject errorResponse) {
				// Any HTTP failure only shows a network toast; the member stays listed.
				Toast.makeText(mContext, R.string.network_not_good,
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * The user id is passed as a string extra under "uid".
	 */
	private void jumpToUserActivity(int user_id) {
		Intent intent = new Intent(mContext, UserActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("uid", String.valueOf(user_id));
		intent.putExtras(bundle);
		mContext.startActivity(intent);
	}

	static final class ViewHolder {
		TextView tvTitle;
		RoundImageView imgHead;
		TextView tvManager;
		ImageView btnDelete;
		TextView btnInvite;
		View line;
		View topLine;
	}
	
	public interface OnMemberChangedListener {
		void onChanged();
	}
}
