/*
 * Menu page for private-message sessions: a long press, reported through the adapter's
 * OnEventListener callback, shows an action list with delete, blacklist and user-space options
 * over a dimmed backdrop. Delete and blacklist both go through one shared confirmation popup that
 * showAlertDialogWindow builds lazily. Confirming drops the session from the adapter and hides the
 * popup. Delete removes the matching PrivateMsg and PrivateMsgSession rows from the application's
 * finalDb right away. Blacklist posts to the server first and deletes local rows only after a
 * successful reply. The package click listeners use mActivity, mContext and
 * mDubbingShowApplication directly, so these must be set before any click.
 */
package com.renlevia.dubbingshow.menu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.adapter.PrivateMsgSessionAdapter;
import com.renlevia.dubbingshow.adapter.PrivateMsgSessionAdapter.OnEventListener;
import com.renlevia.dubbingshow.entity.Common;
import com.renlevia.dubbingshow.entity.PrivateMsg;
import com.renlevia.dubbingshow.entity.PrivateMsgSession;
import com.renlevia.dubbingshow.http.JsonHttpResponseHandler;
import com.renlevia.dubbingshow.ui.BaseActivity;
import com.renlevia.dubbingshow.ui.UserActivity;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class PrivateMessage extends MenuBase implements OnEventListener {

	/**
	 * Root view returned by getView; the separator lines are looked up against it.
	 */
	private View mPrivateMessage;
	/**
	 * Package-visible so the click listeners in this package can start activities and reset
	 * counters through these references.
	 */
	BaseActivity mActivity;
	Context mContext;
	DubbingShowApplication mDubbingShowApplication;
	/**
	 * Its getmList() is edited in place when a session is deleted or blacklisted.
	 */
	PrivateMsgSessionAdapter adapter;
	List<PrivateMsg> privateMsgList;
	/**
	 * Action menu shown on long press, hidden again as soon as one of its options is picked.
	 */
	private LinearLayout actionlist;
	private TextView delete, blacklist, userspace, username;
	
	/*************弹出框**************/
	private PopupWindow alertdialog_popupWindow;
	/**
	 * Inflated once and reused by every later popup.
	 */
	private View alertdialog_view;
	private TextView txtContent_alertdialog,txtTitle_alertdialog;
	private Button btnCancel_alertdialog,btnSubmit_alertdialog;
	/**
	 * Backdrop behind both the action list and the popup; tapping it closes the action list.
	 */
	private View dialog_bg1;
	
	@Override
	public View getView() {
		return mPrivateMessage;
	}

	/**
	 * Rebinds all three option listeners on every long press so they capture the session that was
	 * just pressed.
	 */
	@Override
	public void setOnLongClickListener(View view,
			final PrivateMsgSession privateMsgSession) {
		dialog_bg1.setVisibility(View.VISIBLE);
		actionlist.setVisibility(View.VISIBLE);
		// Type 2 hides the blacklist and user-space options and their separators; any other type
		// shows them, which undoes what an earlier type 2 press hid.
		if (privateMsgSession.getType() == 2) {
			mPrivateMessage.findViewById(R.id.view_line1).setVisibility(
					View.GONE);
			blacklist.setVisibility(View.GONE);
			mPrivateMessage.findViewById(R.id.view_line2).setVisibility(
					View.GONE);
			userspace.setVisibility(View.GONE);
		} else {
			mPrivateMessage.findViewById(R.id.view_line1).setVisibility(
					View.VISIBLE);
			blacklist.setVisibility(View.VISIBLE);
			mPrivateMessage.findViewById(R.id.view_line2).setVisibility(
					View.VISIBLE);
			userspace.setVisibility(View.VISIBLE);
		}
		username.setText(privateMsgSession.getName());
		delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the menu is hidden; the backdrop stays up behind the popup.
				actionlist.setVisibility(View.GONE);
				showAlertDialogWindow(v, "删除信息",
						"你确定删除与该用户的聊天信息吗?", "删除",
						"取消", new OnClickListener() {

							@Override
							public void onClick(View v) {
								// Type 2 clears every relation 2/3 message and every type 2/4
								// session of the current user, not just this one; type 1 limits
								// both deletes to this session's user id; other types delete
								// nothing locally but still leave the list.
								if (privateMsgSession.getType() == 2) {
									// For current user 7 the clause reads (relation=2 or
									// relation=3) and myuserid=7.
									mDubbingShowApplication.finalDb.deleteByWhere(
											PrivateMsg.class,
											"  (relation=2 or relation=3) and myuserid="
													+ DubbingShowApplication.mUser
															.getUserid());
									mDubbingShowApplication.finalDb.deleteByWhere(
											PrivateMsgSession.class,
											" (type=2 or type=4)  and myuserid="
													+ DubbingShowApplication.mUser
															.getUserid());
								} else if (privateMsgSession.getType() == 1) {
									mDubbingShowApplication.finalDb.deleteByWhere(
											PrivateMsg.class,
											"  (relation=0 or relation=1) and myuserid="
													+ DubbingShowApplication.mUser
															.getUserid()
													+ " and user_id="
													+ privateMsgSession
															.getUserid());
									mDubbingShowApplication.finalDb.deleteByWhere(
											PrivateMsgSession.class,
											" type=1  and myuserid="
													+ DubbingShowApplication.mUser
															.getUserid()
													+ " and userid="
													+ privateMsgSession
															.getUserid());

									List<PrivateMsg> privateMsgList = mDubbingShowApplication.finalDb
											.findAllByWhere(
													PrivateMsg.class,
													"  (relation=0 or relation=1) and myuserid="
															+ DubbingShowApplication.mUser
																	.getUserid()
															+ " and user_id="
															+ privateMsgSession
																	.getUserid());
									System.out.println(privateMsgList.size());
									PrivateMessage.this.privateMsgList = new ArrayList<PrivateMsg>();
								}
								// The row is removed from the adapter's own list, then
								// notifyDataSetChanged redraws it.
								adapter.getmList().remove(privateMsgSession);
								adapter.notifyDataSetChanged();
								hideAlertDialogWindow();
							}
						}, v.getTag());
			}

		});
		userspace.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				actionlist.setVisibility(View.GONE);
				// Both menu and backdrop close because this option leaves the screen without a
				// popup.
				dialog_bg1.setVisibility(View.GONE);
				Intent intent = new Intent(mContext, UserActivity.class);
				Bundle bundle = new Bundle();
				// The numeric user id travels as a string under the key uid.
				bundle.putString("uid",
						String.valueOf(privateMsgSession.getUserid()));
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		});
		blacklist.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				actionlist.setVisibility(View.GONE);
				showAlertDialogWindow(v, "加入黑名单",
						"他不能再私信你或给你发评论,且你们的私信会被删除。",
						"加入黑名单", "取消", new OnClickListener() {

							@Override
							public void onClick(View v) {
								// blackList is asynchronous, so the row leaves the list and the
								// popup closes before the server replies; a failure only shows a
								// toast and does not restore the row.
								blackList(privateMsgSession);
								adapter.getmList().remove(privateMsgSession);
								adapter.notifyDataSetChanged();
								hideAlertDialogWindow();
							}
						}, v.getTag());
			}

		});
		dialog_bg1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog_bg1.setVisibility(View.GONE);
				actionlist.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * The blocked user goes in the query as buid and the current user as uid with its token; the
	 * request body is the current user's id, then the blocked user's id, joined by a pipe.
	 */
	private void blackList(final PrivateMsgSession privateMsgSession) {
		String url = HttpConfig.POST_MESSAGE_USERBLACK
				+ "&buid="
				+ privateMsgSession.getUserid()
				+ "&uid="
				+ DubbingShowApplication.mUser.getUserid()
				+ "&token="
				+ DubbingShowApplication.mUser.getToken();
		// For user 7 blocking user 42 the body is 7|42.
		String str = DubbingShowApplication.mUser.getUserid() + "|"
				+ privateMsgSession.getUserid();
		HttpClient.post(url, str, null, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				Common common = new Common(response, true);
				boolean success = common.getSuccess();
				// Common parses the reply's success flag, and only a success runs the local
				// deletes; type 2 clears all relation 2/3 messages and type 2 sessions, type 1
				// only this user's conversation.
				if (success) {
					if (privateMsgSession.getType() == 2) {
						mDubbingShowApplication.finalDb.deleteByWhere(
								PrivateMsg.class, "  (relation=2 or relation=3) and myuserid="
										+ DubbingShowApplication.mUser
												.getUserid());
						mDubbingShowApplication.finalDb.deleteByWhere(
								PrivateMsgSession.class, " type=2  and myuserid="
										+ DubbingShowApplication.mUser
												.getUserid());
					} else if (privateMsgSession.getType() == 1) {
						mDubbingShowApplication.finalDb.deleteByWhere(
								PrivateMsg.class,
								"  (relation=0 or relation=1) and myuserid="
										+ DubbingShowApplication.mUser
												.getUserid()
										+ " and user_id="
										+ privateMsgSession.getUserid());
						mDubbingShowApplication.finalDb.deleteByWhere(
								PrivateMsgSession.class,
								" type=1  and myuserid="
										+ DubbingShowApplication.mUser
												.getUserid() + " and userid="
										+ privateMsgSession.getUserid());
						List<PrivateMsg> privateMsgList = mDubbingShowApplication.finalDb
								.findAllByWhere(
										PrivateMsg.class,
										"  (relation=0 or relation=1) and myuserid="
												+ DubbingShowApplication.mUser
														.getUserid()
												+ " and user_id="
												+ privateMsgSession.getUserid());
						System.out.println(privateMsgList.size());
						PrivateMessage.this.privateMsgList = new ArrayList<PrivateMsg>();
					}
				} else {
					Toast.makeText(mContext, R.string.blackuserfail,
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				// A transport failure shows the same toast as a reply that reports failure.
				Toast.makeText(mContext, R.string.blackuserfail,
						Toast.LENGTH_SHORT).show();
			}

		});
	}
	
	/**
	 * Shows a centred popup over parent; an empty submitTitle or cancelTitle hides that button,
	 * and the submit listener and obj tag are replaced on each call.
	 */
	public void showAlertDialogWindow(View parent,String title,String content, String submitTitle,
			String cancelTitle,OnClickListener submit_click,Object obj) {
		dialog_bg1.setVisibility(View.VISIBLE);
		// The first call inflates the popup and caches its views; later calls only rebind text,
		// listeners and visibility.
		if (alertdialog_popupWindow == null) {
			LayoutInflater layoutInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			alertdialog_view = layoutInflater.inflate(R.layout.alertdialog_view, null);
			txtContent_alertdialog = (TextView) alertdialog_view.findViewById(R.id.txtContent);
			txtTitle_alertdialog = (TextView) alertdialog_view.findViewById(R.id.txtTitle);
			btnCancel_alertdialog = (Button) alertdialog_view.findViewById(R.id.btnCancel);
			btnSubmit_alertdialog = (Button) alertdialog_view.findViewById(R.id.btnSubmit);
			alertdialog_popupWindow = new PopupWindow(alertdialog_view,
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		}
		
		btnSubmit_alertdialog.setOnClickListener(submit_click);
		// Cancel closes the backdrop and popup without running the submit listener.
		btnCancel_alertdialog.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog_bg1.setVisibility(View.GONE);
				if (alertdialog_popupWindow != null) {
					alertdialog_popupWindow.dismiss();
				}
			}
		});
		
		btnSubmit_alertdialog.setTag(obj);
		
		// A colon is appended, so title X shows as X:.
		txtTitle_alertdialog.setText(title+":");
		txtContent_alertdialog.setText(content);
		
		if(submitTitle.length()>0) {
			btnSubmit_alertdialog.setText(submitTitle);
			btnSubmit_alertdialog.setVisibility(View.VISIBLE);
		}
		else {
			btnSubmit_alertdialog.setVisibility(View.GONE);
			// COMPLEX_UNIT_PX takes 424 as raw pixels, so applyDimension returns 424.0, which
			// rounds to a 424-pixel cancel width.
			float recomment_size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 424, mContext.getResources().getDisplayMetrics());
			int recomment_int = Math.round(recomment_size);
			btnCancel_alertdialog.setWidth(recomment_int);
		}
		if(cancelTitle.length()>0) {
			btnCancel_alertdialog.setText(cancelTitle);
			btnCancel_alertdialog.setVisibility(View.VISIBLE);
		}
		else {
			// With no cancel title the midLine divider is hidden along with the button.
			alertdialog_view.findViewById(R.id.midLine).setVisibility(View.GONE);
			btnCancel_alertdialog.setVisibility(View.GONE);
		}
		
		alertdialog_popupWindow.setAnimationStyle(R.style.anim_alert_dialog);
		alertdialog_popupWindow.setFocusable(false);
		alertdialog_popupWindow.setOutsideTouchable(true);
		// Placed at the centre of the window that holds parent, with zero offset.
		alertdialog_popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}
	
	/**
	 * Hides the backdrop and dismisses the popup if it is showing; showAlertDialogWindow must have
	 * run first to create it.
	 */
	public void hideAlertDialogWindow(){
		dialog_bg1.setVisibility(View.GONE);
		if(alertdialog_popupWindow.isShowing())
			alertdialog_popupWindow.dismiss();
	}
}
