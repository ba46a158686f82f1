/*
 * Lists the logged-in user's stranger message sessions (type=4 rows read from the local finalDb)
 * and offers actions on them: clear every stranger record, delete one conversation, open a user's
 * page, or blacklist a user. onResume reloads the list each time the screen comes back, so rows
 * deleted locally are not shown again. A long press reported by PrivateMsgSessionAdapter opens an
 * action panel over the dimming view dialog_bg1. Destructive actions first ask for confirmation
 * through showAlertDialogWindow, which builds one PopupWindow on first use and reuses it for every
 * prompt; hideAlertDialogWindow closes it again. Every database filter is built by concatenating
 * the current user id into the where string.
 */
package com.renlevia.dubbingshow.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.adapter.PrivateMsgSessionAdapter;
import com.renlevia.dubbingshow.entity.Common;
import com.renlevia.dubbingshow.entity.PrivateMsg;
import com.renlevia.dubbingshow.entity.PrivateMsgSession;
import com.renlevia.dubbingshow.http.JsonHttpResponseHandler;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.view.TabLoadingView;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 此类用于，相关的私信记录
 */
public class PrivateMsgActivity extends BaseActivity implements PrivateMsgSessionAdapter.OnEventListener
{
	TextView titleBar;
	private TextView btnBack;
	PullToRefreshListView listView;
	PrivateMsgSessionAdapter adapter;
	TabLoadingView loadingView;
	private ImageView add_user;
	private TextView clear;
	TextView no_data_msg;
	/**
	 * Built on the first showAlertDialogWindow call and kept for later prompts;
	 * hideAlertDialogWindow reads it without a null check, so it may only be called after a prompt
	 * has been shown.
	 */
	private PopupWindow alertdialog_popupWindow;
	private TextView txtTitle_alertdialog;
	private TextView txtContent_alertdialog;
	private Button btnCancel_alertdialog;
	private Button btnSubmit_alertdialog;
	private View alertdialog_view;
	/**
	 * Dimming layer shown behind both the action panel and the confirmation popup; each path that
	 * closes either of them sets it back to GONE.
	 */
	private View dialog_bg1;
	/**
	 * Per-row action panel whose delete, blacklist and user-space listeners are replaced on every
	 * long press, so they always act on the last pressed session.
	 */
	private LinearLayout actionlist;
	private TextView username;
	private TextView delete;
	private TextView blacklist;
	private TextView userspace;

	

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.privatemsg);
		findViewById();
		setListener();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// The add-user launcher is hidden on this screen, so its listener below cannot be reached
		// while this view is showing.
		add_user.setVisibility(View.GONE);
		titleBar.setText("陌生人");
		clear.setVisibility(View.VISIBLE);
		// Reloaded on every resume rather than once in onCreate, so the list matches the database
		// after returning from another screen.
		initStanger();
	}

	/**
	 * 查询陌生人
	 */
	private void initStanger()
	{
		// Only sessions of type 4 that belong to the current user are read, sorted on the date
		// column.
		List<PrivateMsgSession> privateMsgSessionList=mDubbingShowApplication.finalDb.findAllByWhereDESC(
				PrivateMsgSession.class, "  type=4"
						+ "  and myuserid="+mDubbingShowApplication.mUser.getUserid(), "date");
		setListView(privateMsgSessionList);
	}

	

	/**
	 * 设置ListView
	 * 
	 * @param privateMsgSessionList
	 */
	private void setListView(final List<PrivateMsgSession> privateMsgSessionList)
	{
		loadingView.setVisibility(View.GONE);
		// A new adapter is built on every load, so the rows always equal the query result; passing
		// this as the listener sends long presses back to setOnLongClickListener.
		adapter = new PrivateMsgSessionAdapter(mDubbingShowApplication, this, privateMsgSessionList,this);
		listView.setAdapter(adapter);
	}

	private void findViewById()
	{
		titleBar = (TextView) findViewById(R.id.titlebar);
		btnBack = (TextView) findViewById(R.id.btnBack);
		add_user = (ImageView) findViewById(R.id.add_user);
		clear=(TextView) findViewById(R.id.clear);
		listView = (PullToRefreshListView) findViewById(R.id.lvMsgList);
		loadingView = (TabLoadingView) findViewById(R.id.loadingview);
		no_data_msg = (TextView) findViewById(R.id.no_data_msg);
		dialog_bg1 = findViewById(R.id.dialogBgView1);
		actionlist=(LinearLayout) findViewById(R.id.actionlist);
		username=(TextView) findViewById(R.id.username);
		delete=(TextView) findViewById(R.id.delete);
		blacklist=(TextView) findViewById(R.id.blacklist);
		userspace=(TextView) findViewById(R.id.userspace);
		// Pulling is switched off because the data comes from the local database on resume, not
		// from a refresh gesture.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
	}

	private void setListener()
	{
		add_user.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent msgIntent = new Intent(PrivateMsgActivity.this, PrivateMsgContactActivity.class);
				// NO_HISTORY keeps the contact picker off the back stack once the user leaves it.
				msgIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				startActivity(msgIntent);
			}
		});
		
		clear.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				dialog_bg1.setVisibility(View.VISIBLE);
				PrivateMsgActivity.this.showAlertDialogWindow(v, "清除陌生人", "你确定清除所有陌生人信息吗?", "清除", "取消", new View.OnClickListener()
				{
					
					@Override
					public void onClick(View v)
					{
						dialog_bg1.setVisibility(View.GONE);
						// Removes messages with relation 2 or 3, then sessions of type 4 and type
						// 2, all limited to the current user; the screen is then closed because
						// nothing would be left to list.
						mDubbingShowApplication.finalDb.deleteByWhere(PrivateMsg.class, " (relation=2"
								+ " or relation=3"
								+ ")  and myuserid="+mDubbingShowApplication.mUser.getUserid());
						mDubbingShowApplication.finalDb.deleteByWhere(PrivateMsgSession.class, " type=4"
								+ " and myuserid="+mDubbingShowApplication.mUser.getUserid());
						mDubbingShowApplication.finalDb.deleteByWhere(PrivateMsgSession.class, " type=2"
								+ " and myuserid="+mDubbingShowApplication.mUser.getUserid());
						Toast.makeText(PrivateMsgActivity.this, "已清除陌生人信息", Toast.LENGTH_SHORT).show();
						PrivateMsgActivity.this.hideAlertDialogWindow();
						PrivateMsgActivity.this.finish();
					}
				}, clear.getTag());
			}
		});

		btnBack.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}



	/**
	 * Called by the adapter with the pressed row's session, which all the listeners set below
	 * capture.
	 */
	@Override
	public void setOnLongClickListener(View view,final PrivateMsgSession privateMsgSession)
	{
		dialog_bg1.setVisibility(View.VISIBLE);
		actionlist.setVisibility(View.VISIBLE);
		username.setText(privateMsgSession.getName());
		delete.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				actionlist.setVisibility(View.GONE);
				PrivateMsgActivity.this.showAlertDialogWindow(v, "删除信息", "你确定删除与该用户的聊天信息吗?", "删除", "取消", new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Only type 4 sessions are removed from the database; for any other type
						// the row disappears from the screen but stays stored and comes back on
						// the next onResume.
						if (privateMsgSession.getType() == 4)
						{
							mDubbingShowApplication.finalDb.deleteByWhere(PrivateMsg.class, "  (relation=2"
									+ " or relation=3"
									+ ") and myuserid="+mDubbingShowApplication.mUser.getUserid()+" and user_id="
									+ privateMsgSession.getUserid());

							mDubbingShowApplication.finalDb.deleteByWhere(PrivateMsgSession.class, " type=4"
									+ "  and myuserid="+mDubbingShowApplication.mUser.getUserid()+" and userid=" + privateMsgSession.getUserid());
						} 
						// Removing the same object from the adapter's list and notifying updates
						// the screen at once, without running the query again.
						adapter.getmList().remove(privateMsgSession);
						adapter.notifyDataSetChanged();
						PrivateMsgActivity.this.hideAlertDialogWindow();
					}
				}, v.getTag());
			}
		});

		userspace.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				actionlist.setVisibility(View.GONE);
				// Both overlays are hidden before navigating, so the panel is not left open on
				// return.
				dialog_bg1.setVisibility(View.GONE);
				Intent intent = new Intent(PrivateMsgActivity.this,
						UserActivity.class);
				Bundle bundle = new Bundle();
				// The user page receives the id as a String extra under the key "uid".
				bundle.putString("uid",
						String.valueOf(privateMsgSession.getUserid()));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		blacklist.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				actionlist.setVisibility(View.GONE);
				PrivateMsgActivity.this.showAlertDialogWindow(v, "加入黑名单","他不能再私信你或给你发评论,且你们的私信会被删除。", "加入黑名单", "取消", new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// The request is asynchronous while the row is removed right away; the
						// local rows are only deleted in blackList's success callback, so after a
						// failure the session shows again on the next onResume.
						blackList(privateMsgSession);
						adapter.getmList().remove(privateMsgSession);
						adapter.notifyDataSetChanged();
						PrivateMsgActivity.this.hideAlertDialogWindow();
					}
				}, v.getTag());
			}
		});
		
		// Registered here, so a tap on the dim layer closes the panel only after at least one long
		// press has happened.
		dialog_bg1.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				dialog_bg1.setVisibility(View.GONE);
				actionlist.setVisibility(View.GONE);
			}
		});

	}


	/**
	 * 黑名单
	 * 
	 * @param privateMsgSession
	 */
	private void blackList(final PrivateMsgSession privateMsgSession)
	{
		// The blocked user goes in buid and the current user in uid, together with the session
		// token.
		String URL = HttpConfig.POST_MESSAGE_USERBLACK
				+ "&buid=" + privateMsgSession.getUserid() + "&uid=" + mDubbingShowApplication.mUser.getUserid()+"&token="+mDubbingShowApplication.mUser.getToken();
		// The second argument to HttpClient.post joins the two ids with "|", own id first; for
		// example, user 100 blocking user 200 gives "100|200".
		String md5 = mDubbingShowApplication.mUser.getUserid() + "|" + privateMsgSession.getUserid();
		HttpClient.post(URL, md5, null,new JsonHttpResponseHandler()
		{
			@Override
			public void onSuccess(int statusCode, Header[] headers,
			        JSONObject response)
			{
				Common result = new Common(response,true);
				if (result.getSuccess())
				{
					// As with delete, local message and session rows are removed only for type 4
					// sessions, and only after the server reports success.
					if (privateMsgSession.getType() == 4)
					{
						mDubbingShowApplication.finalDb.deleteByWhere(PrivateMsg.class, "  (relation=2"
								+ " or relation=3"
								+ ") and myuserid="+mDubbingShowApplication.mUser.getUserid()+" and user_id=" + privateMsgSession.getUserid());

						mDubbingShowApplication.finalDb.deleteByWhere(PrivateMsgSession.class, " type=4"
								+ "  and myuserid="+mDubbingShowApplication.mUser.getUserid()+" and userid=" + privateMsgSession.getUserid());
					}
				} else
				{
					Toast.makeText(PrivateMsgActivity.this, R.string.blackuserfail, Toast.LENGTH_SHORT).show();
				}
			}
			
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
			        Throwable throwable, JSONObject errorResponse)
			{
				Toast.makeText(PrivateMsgActivity.this, R.string.blackuserfail, Toast.LENGTH_SHORT).show();
			}
		});
	}
	

	/**
	 * 提示框
	 * 
	 * @param parent
	 * @param title
	 * @param submit_click
	 */
	public void showAlertDialogWindow(View parent, String title,
			String content, String submitTitle, String cancelTitle,
			View.OnClickListener submit_click, Object obj)
	{
		dialog_bg1.setVisibility(View.VISIBLE);
		// The views are inflated once, and the later steps reset every field, because the same
		// popup serves the clear, delete and blacklist prompts.
		if (alertdialog_popupWindow == null)
		{
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			alertdialog_view = layoutInflater.inflate(
					R.layout.alertdialog_view, null);

			txtContent_alertdialog = (TextView) alertdialog_view
					.findViewById(R.id.txtContent);
			txtTitle_alertdialog = (TextView) alertdialog_view
					.findViewById(R.id.txtTitle);
			btnCancel_alertdialog = (Button) alertdialog_view
					.findViewById(R.id.btnCancel);
			btnSubmit_alertdialog = (Button) alertdialog_view
					.findViewById(R.id.btnSubmit);

			alertdialog_popupWindow = new PopupWindow(alertdialog_view,
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		// The submit listener is replaced on each call, so a button press runs the action of the
		// prompt currently shown.
		btnSubmit_alertdialog.setOnClickListener(submit_click);
		btnCancel_alertdialog.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				dialog_bg1.setVisibility(View.GONE);
				if (alertdialog_popupWindow != null)
					alertdialog_popupWindow.dismiss();
			}
		});

		// The caller's object is stored on the submit button, where the action can read it back
		// through the button's tag.
		btnSubmit_alertdialog.setTag(obj);
		txtTitle_alertdialog.setText(title + ":");
		txtContent_alertdialog.setText(content);
		// An empty submit title turns the prompt into a single-button notice: submit is hidden and
		// cancel is set to 424 (with COMPLEX_UNIT_PX the value passes through unchanged, so the
		// width is 424 px).
		if (submitTitle.length() <= 0)
		{
			btnSubmit_alertdialog.setVisibility(View.GONE);
			float density = TypedValue
					.applyDimension(TypedValue.COMPLEX_UNIT_PX, 424, this
							.getResources().getDisplayMetrics());
			int value = Math.round(density);
			btnCancel_alertdialog.setWidth(value);
		} else
		{
			btnSubmit_alertdialog.setText(submitTitle);
			// Visibility is reset in each else branch because an earlier prompt may have hidden
			// the button on this reused popup.
			btnSubmit_alertdialog.setVisibility(View.VISIBLE);
		}
		if (cancelTitle.length() <= 0)
		{
			// The divider between the buttons is hidden along with cancel, so the submit button
			// has no line next to it.
			alertdialog_view.findViewById(R.id.midLine).setVisibility(View.GONE);
			btnCancel_alertdialog.setVisibility(View.GONE);
		} else
		{
			btnCancel_alertdialog.setText(cancelTitle);
			btnCancel_alertdialog.setVisibility(View.VISIBLE);
		}

		// 设置AlertDialog的出场及隐藏动画效果
		alertdialog_popupWindow.setAnimationStyle(R.style.anim_alert_dialog);
		// Not focusable, so key events keep going to the activity, while touches outside are
		// passed on instead of being blocked.
		alertdialog_popupWindow.setFocusable(false);
		alertdialog_popupWindow.setOutsideTouchable(true);
		// 让AlertDialog显示在屏幕的中央
		alertdialog_popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	/**
	 * 隐藏dialog
	 */
	public void hideAlertDialogWindow()
	{
		// Clears the dim layer even if the popup is already gone.
		dialog_bg1.setVisibility(View.GONE);
		if (this.alertdialog_popupWindow.isShowing())
			this.alertdialog_popupWindow.dismiss();
	
	}

	
}
