/*
 * Fills a list of cooperation-invitation rows and turns each row's status and invitation type into
 * a button label, style and click action. getView reuses rows through a ButterKnife-filled
 * ViewHolder, and initializeViews resets every varying view, since a recycled row keeps the
 * previous item's state. Clicks open other screens, pass the item to the host's OnEventListener,
 * or open a bottom popup. The popup's delete action posts to the server and, on success, removes
 * the item from mList and refreshes the list. bgView and morePop are shared by showFilmTypePop,
 * the cancel listener and deleteInviter.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.comics.ComicsOrganizerActivity;
import com.renlevia.dubbingshow.act.comics.ComicsParticipantActivity;
import com.renlevia.dubbingshow.act.mine.UserActivity;
import com.renlevia.dubbingshow.entity.CooperInviterItem;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.http.RequestHandle;
import com.renlevia.dubbingshow.ui.CooperInviterActivity;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DateDistance;
import com.renlevia.dubbingshow.util.DensityUtils;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.JumpUtil;
import com.renlevia.dubbingshow.util.TextSizeUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.view.CpNickNameView;
import com.renlevia.dubbingshow.view.UserHeadView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CooperInviterItemAdapter extends MyBaseAdapter {

	private LayoutInflater layoutInflater;
	private DubbingShowApplication mDubbingshowApplication;

	/**
	 * mContext and mList are inherited fields set here, and the list starts empty and is filled
	 * through getmList. bgView is shown behind the popup. mContext must be a
	 * CooperInviterActivity, because the type-3 buttons cast it to start an activity for a result.
	 */
	public CooperInviterItemAdapter(Context context, View bgView,
			DubbingShowApplication mDubbingshowApplication,
			OnEventListener onEventListener) {
		mContext = context;
		layoutInflater = LayoutInflater.from(mContext);
		this.bgView = bgView;
		this.mDubbingshowApplication = mDubbingshowApplication;
		mList = new ArrayList<CooperInviterItem>();
		this.onEventListener = onEventListener;
	}

	/**
	 * Callbacks for the host: checkPic receives a status-3 item with its button, and
	 * onAccectCoopera receives a status-0 item whose type is not 3, with the clicked view.
	 */
	public interface OnEventListener {
		void checkPic(CooperInviterItem item, TextView btnAccept);

		void onAccectCoopera(CooperInviterItem item, View w);
	}

	public OnEventListener onEventListener;

	/**
	 * Holds the most recently shown popup; each call to showFilmTypePop replaces it, and the
	 * cancel listener dismisses whatever it holds.
	 */
	public PopupWindow morePop;
	private View bgView;

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public CooperInviterItem getItem(int position) {
		return (CooperInviterItem) mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position, so it does not stay with an item when earlier items are
		// removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated without a parent and gets its holder as tag; a recycled row
		// already carries one.
		if (convertView == null) {
			convertView = layoutInflater.inflate(
					R.layout.cooper_inviter_new_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The holder is read back from the tag, which in both branches is the holder belonging to
		// this row.
		initializeViews((CooperInviterItem) mList.get(position),
				(ViewHolder) convertView.getTag());
		return convertView;
	}

	private void initializeViews(final CooperInviterItem item,
			final ViewHolder holder) {

		holder.userHeadView.setUserHead(item.getLau_userhead(),
				item.getIs_vip(), item.getVerified(), 35);
		holder.userHeadView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				JumpUtil.jumpUserSpace(mContext,
						String.valueOf(item.getLau_userid()));
			}
		});

		// Loads the source item's image into the row with a corner radius argument of 6.
		ImageOpiton.loadRoundFilmView(mContext, item.getSourceItem()
				.getImageUrl(), holder.img, 6);

		holder.cpNickNameView.setNickName(item.getLau_username(),
				TextSizeUtil.topicSize, "#656565", "", item.getCp_value(), 0,
				Config.screen_width - DensityUtils.dp2px(mContext, 140),
				item.getGender(), "", 9, false);

		// An empty date clears the text so a recycled row does not keep the old value.
		if (!TextUtil.isEmpty(item.getDate())) {
			holder.date.setText(DateDistance.getSimpleDistanceTime(mContext,
					item.getDate()));
		} else {
			holder.date.setText("");
		}

		holder.title.setText(item.getSourceItem().getTitle());
		// Both views are made visible first because the checks below only hide them; without this,
		// a row that once hid them would stay hidden when reused.
		holder.linear.setVisibility(View.VISIBLE);
		holder.from.setVisibility(View.VISIBLE);

		// coo_type 3 and 0 each get a fixed label; any other type clears it.
		if (item.getCoo_type() == 3) {
			holder.tip.setText("来自有声动漫邀请");
		} else if (item.getCoo_type() == 0) {
			holder.tip.setText("来自个人邀请");
		} else {
			holder.tip.setText("");
		}

		if (!TextUtil.isEmpty(item.getSourceItem().get_from())) {
			holder.from.setVisibility(View.VISIBLE);
			holder.from.setText("来源：" + item.getSourceItem().get_from());
		} else {
			holder.from.setVisibility(View.GONE);
		}

		// For type 3 the source line is replaced: linear is hidden, and from shows the role from
		// getRec_role or is hidden when that role is empty. This overrides the source text set
		// just above.
		if (item.getCoo_type() == 3) {
			holder.linear.setVisibility(View.GONE);
			if (!TextUtil.isEmpty(item.getRec_role())) {
				holder.from.setVisibility(View.VISIBLE);
				holder.from.setText("待配：" + item.getRec_role());
			} else {
				holder.from.setVisibility(View.GONE);
			}

		}

		holder.more.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showFilmTypePop(item);
			}
		});

		// The play icon and frame click are enabled only when the status is 1 or 3 and the film id
		// is non-empty and not "0". For example, status 3 with id "0" hides the icon and removes
		// the frame listener.
		if ((item.getStatus() == 1 || item.getStatus() == 3)
				&& !"0".equals(item.getRec_film_id())
				&& item.getRec_film_id().length() > 0) {
			holder.play.setVisibility(View.VISIBLE);
			holder.frame.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Without a network connection the jump is skipped and a short error toast is
					// shown instead.
					if (!CommonUtils.isNetworkConnect(mContext)) {
						Toast.makeText(mContext,
								mContext.getString(R.string.get_data_error),
								Toast.LENGTH_SHORT).show();
						return;
					}
					JumpUtil.jumpToSingleDetail(mContext, item.getRec_film_id());
				}
			});
		} else {
			holder.play.setVisibility(View.GONE);
			holder.frame.setOnClickListener(null);
		}
		// Each status branch sets the button's background, text, gravity, colour, size and
		// listener again, because a recycled row keeps the previous item's settings. Statuses
		// outside 0 to 4 leave the button as it was.
		if (item.getStatus() == 0) {

			holder.btnAccept.setBackgroundResource(R.drawable.bg_delete_topic);
			holder.btnAccept.setGravity(Gravity.CENTER);
			// For status 0 the label depends on type: 2, 3 and all other types each get their own
			// text.
			if (item.getCoo_type() == 2) {
				holder.btnAccept.setText("接受合演");
			} else if (item.getCoo_type() == 3) {
				holder.btnAccept.setText("立即配音");
			} else {
				holder.btnAccept.setText("合作配音");
			}
			holder.btnAccept.setTextColor(Color.parseColor("#ffffff"));
			// Type 3 opens the participant screen with the notice id and status 0, through the
			// hosting activity so the result returns under REQUEST_SHENG_MAN; other types go to
			// the listener.
			if (item.getCoo_type() == 3) {
				holder.btnAccept.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext,
								ComicsParticipantActivity.class);
						intent.putExtra("noticeId", item.getNotice_id());
						intent.putExtra("status", 0);
						((CooperInviterActivity) mContext)
								.startActivityForResult(intent,
										CooperInviterActivity.REQUEST_SHENG_MAN);
					}
				});
			} else {
				holder.btnAccept.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						onEventListener.onAccectCoopera(item, v);
					}
				});
			}

			holder.btnAccept.setTextSize(12);
		} else if (item.getStatus() == 1) {
			holder.btnAccept.setBackgroundDrawable(null);
			holder.btnAccept.setText("已生成作品");
			holder.btnAccept.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
			holder.btnAccept.setTextColor(Color.parseColor("#656565"));
			holder.btnAccept.setTextSize(11);
			holder.btnAccept.setOnClickListener(null);
		} else if (item.getStatus() == 2) {
			holder.btnAccept.setBackgroundDrawable(null);
			holder.btnAccept.setText("已取消");
			holder.btnAccept.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
			holder.btnAccept.setTextColor(Color.parseColor("#656565"));
			holder.btnAccept.setOnClickListener(null);
			holder.btnAccept.setTextSize(11);
		} else if (item.getStatus() == 3) {
			holder.btnAccept.setBackgroundResource(R.drawable.shape_cooper_accept);
			holder.btnAccept.setText("生成作品");
			holder.btnAccept.setGravity(Gravity.CENTER);
			holder.btnAccept.setTextColor(Color.parseColor("#ffffff"));
			holder.btnAccept.setTextSize(11);
			holder.btnAccept.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// This is the only place the listener is checked for null before it is called.
					if (onEventListener != null) {
						onEventListener.checkPic(item, holder.btnAccept);
					}
				}
			});

		} else if (item.getStatus() == 4) {
			holder.btnAccept.setTextSize(11);

			if (item.getCoo_type() == 3) {// 有声动漫
				holder.btnAccept
						.setBackgroundResource(R.drawable.shape_cooper_accept);
				holder.btnAccept.setText("修改");
				holder.btnAccept.setGravity(Gravity.CENTER);
				holder.btnAccept.setTextColor(Color.parseColor("#ffffff"));
				holder.btnAccept.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(mContext,
								ComicsParticipantActivity.class);
						intent.putExtra("noticeId", item.getNotice_id());
						// Opens the same screen as the status-0 button, but passes status 4.
						intent.putExtra("status", 4);
						((CooperInviterActivity) mContext)
								.startActivityForResult(intent,
										CooperInviterActivity.REQUEST_SHENG_MAN);
					}
				});

			} else {
				holder.btnAccept.setBackgroundDrawable(null);
				holder.btnAccept.setText("已完成配音");
				holder.btnAccept.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
				holder.btnAccept.setTextColor(Color.parseColor("#656565"));
				holder.btnAccept.setOnClickListener(null);
				// This replaces the frame listener, which the play check above always cleared for
				// status 4, so the frame opens the organizer screen instead of a film detail.
				holder.frame.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!CommonUtils.isNetworkConnect(mContext)) {
							Toast.makeText(mContext,
									mContext.getString(R.string.get_data_error),
									Toast.LENGTH_SHORT).show();
							return;
						} else {
							Intent intent = new Intent(mContext,
									ComicsOrganizerActivity.class);
							intent.putExtra("noticeId", item.getNotice_id());
							mContext.startActivity(intent);
						}
					}
				});
			}

		}
	}

	/**
	 * Shows bgView and a bottom popup whose first entry deletes this item. The popup is neither
	 * focusable nor outside-touchable, so it closes only through the cancel entry or a successful
	 * delete, and both of these also hide bgView. bgView's own click listener is cleared so
	 * tapping it does nothing.
	 */
	private void showFilmTypePop(final CooperInviterItem inviterItem) {
		bgView.setVisibility(View.VISIBLE);
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.pop_attention_more, null);
		morePop = new PopupWindow(view, android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		TextView submit = (TextView) view.findViewById(R.id.submit);
		TextView btnCancel = (TextView) view.findViewById(R.id.btnCancel);
		submit.setText("删除该消息");
		submit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				deleteInviter(inviterItem, morePop);

			}
		});
		morePop.setAnimationStyle(R.style.anim_report_dialog);
		morePop.setFocusable(false);
		morePop.setOutsideTouchable(false);
		btnCancel.setOnClickListener(dismissClickListener);
		bgView.setOnClickListener(null);
		morePop.setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		morePop.showAtLocation(bgView, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Shared by every popup; it checks morePop because the field is null until the first popup is
	 * shown.
	 */
	private OnClickListener dismissClickListener = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			if (morePop != null) {
				morePop.dismiss();
				bgView.setVisibility(View.GONE);
			}
		}
	};

	private void deleteInviter(final CooperInviterItem inviterItem,
			final PopupWindow morePop) {
		// The query carries user id, notice id and token. The second argument to HttpClient.post
		// joins the user id and notice id with a bar; for example, user 42 and notice 7 give
		// "42|7".
		String url = HttpConfig.CLEAR_COOPERA_NOTICE + "&uid="
				+ mDubbingshowApplication.mUser.getUserid() + "&nid="
				+ inviterItem.getNotice_id() + "&token="
				+ mDubbingshowApplication.mUser.getToken();
		String mac_real_from = mDubbingshowApplication.mUser.getUserid() + "|"
				+ inviterItem.getNotice_id();
		HttpClient.post(url, mac_real_from, null,
				new HandleOldServerErrorHandler(mContext) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						try {
							// Only a true "success" removes the item, refreshes the list and
							// closes the popup. A false value or a missing key shows the failure
							// toast and leaves the popup open.
							if (response.getBoolean("success")) {
								Toast.makeText(mContext, "删除合作消息成功",
										Toast.LENGTH_LONG).show();
								// Removes the first element equal to the bound item;
								// notifyDataSetChanged must follow so getCount and getView see the
								// shorter list.
								mList.remove(inviterItem);
								if (mList.size() == 0) {

								}
								notifyDataSetChanged();
								if (morePop != null) {
									morePop.dismiss();
									bgView.setVisibility(View.GONE);
								}
							} else {
								Toast.makeText(mContext, "删除合作消息失败",
										Toast.LENGTH_LONG).show();
							}
						} catch (JSONException e) {
							Toast.makeText(mContext, "删除合作消息失败",
									Toast.LENGTH_LONG).show();
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						// A failed request only shows a toast; the list and the popup are left
						// unchanged.
						Toast.makeText(mContext, R.string.network_not_good,
								Toast.LENGTH_LONG).show();
					}
				});
	}

	private RequestHandle requestHandle;

	/**
	 * Scans the JSON array in rec_job for the first object whose "name" equals job and whose
	 * "simaple_name" is not empty, and returns that short name. Otherwise, or when parsing fails
	 * or a key is missing, it returns job. Example: rec_job [{"name":"A","simaple_name":"a"}]
	 * gives "a" for job "A" and "B" for job "B".
	 */
	private String getSimpleRole(String rec_job, String job) {
		JSONArray jsonArray;
		try {
			jsonArray = new JSONArray(rec_job);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject ob = (JSONObject) jsonArray.get(i);
				String simple_name = ob.getString("simaple_name");
				String name = ob.getString("name");
				if (name.equals(job) && !TextUtil.isEmpty(simple_name)) {
					return simple_name;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return job;
	}

	OnClickListener jumpToUserSpaceClickListener = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// The clicked view's tag must be an Integer user id; the id is passed to UserActivity
			// as the string extra "uid".
			int uid = (Integer) arg0.getTag();
			Intent intent = new Intent(mContext, UserActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("uid", String.valueOf(uid));
			intent.putExtras(bundle);
			// FLAG_ACTIVITY_NEW_TASK lets the activity start even when mContext is not an
			// activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		}
	};


	/**
	 * Field names and ids must match the binder above, which assigns these package-private fields
	 * when the constructor calls ButterKnife.bind.
	 */
	class ViewHolder {
		@Bind(R.id.top_line)
		View topLine;
		@Bind(R.id.userHeadView)
		UserHeadView userHeadView;
		@Bind(R.id.tip)
		TextView tip;
		@Bind(R.id.cpNickNameView)
		CpNickNameView cpNickNameView;
		@Bind(R.id.infocontainer)
		LinearLayout infocontainer;
		@Bind(R.id.date)
		TextView date;
		@Bind(R.id.more)
		ImageView more;
		@Bind(R.id.head_container)
		RelativeLayout headContainer;
		@Bind(R.id.img)
		ImageView img;
		@Bind(R.id.play)
		ImageView play;
		@Bind(R.id.frame)
		FrameLayout frame;
		@Bind(R.id.title)
		TextView title;
		@Bind(R.id.imgGirl)
		ImageView imgGirl;
		@Bind(R.id.imgBoy)
		ImageView imgBoy;
		@Bind(R.id.linear)
		LinearLayout linear;
		@Bind(R.id.btnAccept)
		TextView btnAccept;
		@Bind(R.id.from)
		TextView from;
		@Bind(R.id.content_container)
		RelativeLayout contentContainer;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

	/**
	 * Returns the adapter's own list, not a copy, so callers that change it must call
	 * notifyDataSetChanged afterwards.
	 */
	public List<CooperInviterItem> getmList() {
		return mList;
	}

}
