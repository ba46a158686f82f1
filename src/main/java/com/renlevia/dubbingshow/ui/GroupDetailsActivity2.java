/*
 * Shows a group's detail screen: a header with a group-space link, a notification switch, and
 * clear-messages and report rows, above a paged list of member rows. Shortly after creation a
 * pull-to-refresh starts and loads page 1 through MsgUtil.getGroupMembers; scrolling to the list's
 * end while canLoadMore is set increments page and loads the next page in footer state. The shared
 * fields page, state, getDataHasDone and canLoadMore coordinate these loads, and a response is
 * dropped if page or state changed after its request. Members are split into rows of up to four
 * for GroupHeadItemAdapter2. The switch posts to the server and flips isAccept only on success,
 * and clearing messages sets hasClear so Back returns RESULT_OK.
 */
package com.renlevia.dubbingshow.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.mine.UserActivity;
import com.renlevia.dubbingshow.act.society.SocietySpaceActivity;
import com.renlevia.dubbingshow.adapter.GroupHeadItemAdapter2;
import com.renlevia.dubbingshow.adapter.GroupHeadItemAdapter2.OnEventListener;
import com.renlevia.dubbingshow.entity.GroupMemberBean;
import com.renlevia.dubbingshow.entity.GroupMemberInfo;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.http.RequestParams;
import com.renlevia.dubbingshow.msgmanager.MsgUtil;
import com.renlevia.dubbingshow.msgmanager.MsgUtil.ServerCallBack;
import com.renlevia.dubbingshow.orm.MsgManager;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.SettingUtil;
import com.renlevia.dubbingshow.view.ReportView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the adapter's OnEventListener so a tapped member row calls back into startToSpace.
 */
public class GroupDetailsActivity2 extends BaseActivity implements
		OnEventListener {
	private final static String TAG = "GroupDetailsActivity";
	private View headerView;
	private TextView toGroupSpace, groupNoticeWitch;
	private LinearLayout llToGroup;
	private TextView btnBack;
	private RelativeLayout viewClear;
	private RelativeLayout report;
	private PullToRefreshListView pullList;
	private String myUserid;

	private GroupHeadItemAdapter2 groupHeadItemAdapter;
	private String groupId, conversationId;
	/**
	 * Page number, starting at 1; reset to 1 by a pull refresh and incremented by each footer
	 * load.
	 */
	private int page = 1;
	/**
	 * getDataHasDone blocks a second footer load until a response is handled; canLoadMore is
	 * cleared once a response yields five or fewer rows.
	 */
	private boolean getDataHasDone = true, canLoadMore = true;
	/**
	 * Rows of at most four members from the latest response; replaced, not appended, on every
	 * response.
	 */
	private List<List<GroupMemberInfo>> mSubList = new LinkedList<List<GroupMemberInfo>>();
	/**
	 * Kind of load in flight (header or footer); set back to Config.STATE_NORMAL after a response
	 * is applied.
	 */
	private int state;
	/**
	 * Set after messages are cleared, so that Back reports RESULT_OK.
	 */
	boolean hasClear = false;

	/**
	 * Owner id from the latest page-1 response; passed as "societyid" to the group space screen
	 * and stays 0 until that response arrives.
	 */
	private int userid;
	private String username, userhead;
	private int verified;
	private ReportView reportView;
	/**
	 * True means notices are on; first read from SettingUtil, then overwritten by the server's
	 * push_status on page 1.
	 */
	private boolean isAccept;
	private boolean isUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_groupdetails);
		// initData must run first because findViewById reads groupId for the stored switch, and
		// setListener needs the views that findViewById looks up.
		initData();
		findViewById();
		setListener();
		// If reading the current user fails, the exception is only printed and myUserid stays
		// null.
		try {
			myUserid = String.valueOf(DubbingShowApplication.mUser
					.getUserid());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Starts the pull-to-refresh after 300 ms; its refresh listener then performs the page-1
		// load.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				pullList.setRefreshing();
			}
		}, 300);
	}

	private void initData() {
		groupId = getIntent().getStringExtra("groupId");
		conversationId = getIntent().getStringExtra("conversationId");
		// verified defaults to 0 when the intent carries no such extra.
		verified = getIntent().getIntExtra("verified", 0);
		username = getIntent().getStringExtra("username");
		userhead = getIntent().getStringExtra("userhead");

	}

	private void findViewById() {
		headerView = getLayoutInflater().inflate(
				R.layout.groupdetails_header, null);
		toGroupSpace = (TextView) headerView.findViewById(R.id.toGroupSpace);
		groupNoticeWitch = (TextView) headerView
				.findViewById(R.id.groupNoticeWitch);
		llToGroup = (LinearLayout) headerView.findViewById(R.id.llToGroup);
		viewClear = (RelativeLayout) headerView.findViewById(R.id.viewClear);
		report = (RelativeLayout) headerView.findViewById(R.id.report);
		btnBack = (TextView) findViewById(R.id.btnBack);
		dialog_bg = (LinearLayout) findViewById(R.id.dialogBgView);

		pullList = (PullToRefreshListView) findViewById(R.id.pullList);
		// The header is added before any adapter is set, because setAdapter only runs later in the
		// load callback.
		pullList.getRefreshableView().addHeaderView(headerView);

		// Shows the locally stored switch state until the server's value arrives.
		isAccept = SettingUtil.getGroupNoticeSwitch(this, groupId);
		groupNoticeWitch.setBackgroundResource(showSwitch(isAccept));
	}

	private void initGroupMembers() {
		// The request's state and page are captured so that a response made stale by a newer
		// refresh or page change is ignored.
		final int reqState = state;
		final int reqPage = page;
		MsgUtil.getGroupMembers(this, mDubbingShowApplication, groupId, page,
				new ServerCallBack() {

					@Override
					public void getData(Object obj) {
						if (reqState != state || reqPage != page) {
							return;
						}
						getDataHasDone = true;
						GroupMemberBean groupMemberBean = (GroupMemberBean) obj;
						// Owner id and push status are taken only from page 1; an owner id of 0
						// hides the group-space row, and push_status 0 means notices on.
						if (page == 1) {
							if (groupMemberBean.getUser_id() == 0) {
								llToGroup.setVisibility(View.GONE);
							} else {
								llToGroup.setVisibility(View.VISIBLE);
								userid = groupMemberBean.getUser_id();
							}
							if (groupMemberBean.getPush_status() == 0) {
								isAccept = true;
							} else {
								isAccept = false;
							}
						}
						// The switch is redrawn and persisted on every accepted response,
						// including footer pages.
						groupNoticeWitch
								.setBackgroundResource(showSwitch(isAccept));
						SettingUtil.setGroupNoticeSwitch(GroupDetailsActivity2.this,isAccept, groupId);
						List<GroupMemberInfo> mList = groupMemberBean
								.getMembers();
						// Example: 22 members become rows of 4,4,4,4,4,2, six rows, so more pages
						// are allowed; five or fewer rows (at most 20 members) is treated as the
						// last page.
						mSubList = subList(mList);

						if (state == Config.STATE_REFRESH_HEADER) {
							pullList.onRefreshComplete();
							canLoadMore = true;
							// The first refresh builds the adapter from mSubList; later refreshes
							// replace the adapter's own list contents and notify it.
							if (groupHeadItemAdapter == null) {
								groupHeadItemAdapter = new GroupHeadItemAdapter2(
										GroupDetailsActivity2.this, mSubList,
										GroupDetailsActivity2.this);
								if (mSubList.size() <= 5) {
									canLoadMore = false;
									groupHeadItemAdapter.setCanLoadMore(false);
								}
								pullList.setAdapter(groupHeadItemAdapter);
							} else {
								groupHeadItemAdapter.getmList().clear();
								groupHeadItemAdapter.getmList()
										.addAll(mSubList);
								if (mSubList.size() <= 5) {
									canLoadMore = false;
									groupHeadItemAdapter.setCanLoadMore(false);
								}else{
									canLoadMore = true;
									groupHeadItemAdapter.setCanLoadMore(true);
								}
								groupHeadItemAdapter.notifyDataSetChanged();
							}
						} else if (state == Config.STATE_REFRESH_FOOTER) {
							if (mSubList.size() <= 5) {
								groupHeadItemAdapter.getmList()
										.addAll(mSubList);
								canLoadMore = false;
								groupHeadItemAdapter.setCanLoadMore(false);
							} else {
								groupHeadItemAdapter.getmList()
										.addAll(mSubList);
							}
							groupHeadItemAdapter.notifyDataSetChanged();
						}
						state = Config.STATE_NORMAL;
					}
				});
	}

	@Override
	protected void onDestroy() {
		// Dismisses the confirm popup so that it does not outlive the activity's window.
		if (alertdialog_popupWindow != null && alertdialog_popupWindow.isShowing()) {
			alertdialog_popupWindow.dismiss();
		}
		super.onDestroy();
	}

	private void setListener() {
		btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The caller receives RESULT_OK only if messages were cleared during this visit.
				if (hasClear) {
					setResult(Activity.RESULT_OK);
				}
				finish();
			}
		});
		report.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (reportView!=null) {
					reportView = null;
				}
				
				// Each click builds a new ReportView and drops the previous reference.
				reportView = new ReportView(GroupDetailsActivity2.this,
						GroupDetailsActivity2.this, 9, "0", groupId);
				reportView.show();
				
			}
		});
		toGroupSpace.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GroupDetailsActivity2.this,
						SocietySpaceActivity.class);
				intent.putExtra("societyid", userid);
				intent.putExtra("username", username);
				intent.putExtra("userhead", userhead);
				intent.putExtra("verified", verified);
				startActivity(intent);
			}
		});
		groupNoticeWitch.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Sends the opposite of the current state (1 while notices are on, matching
				// push_status 1 as off); isAccept flips only after the server accepts.
				int pe = isAccept == true ? 1 : 0;
				toSetGroupPush(pe);
			}
		});
		viewClear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Asks for confirmation in the popup; no tag object is needed, so null is passed.
				showAlertDialogWindow(dialog_bg, "清空群消息", "确认清空该群所有消息？",
						"清空", "取消", new OnClickListener() {

							@Override
							public void onClick(View v) {
								if (alertdialog_popupWindow != null) {
									alertdialog_popupWindow.dismiss();
								}
								// Deletes the group's local messages; the dim background is also
								// hidden here because the popup's dismiss listener may not have
								// run yet.
								MsgManager.deleteChatMsgByUserId(groupId,
										myUserid);
								dialog_bg.setVisibility(View.GONE);
								hasClear = true;
							}
						}, null);
			}
		});

		pullList.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads the next page when scrolling stops with the last or second-to-last
				// position visible; getCount includes the header view.
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
						&& canLoadMore) {
					if (view.getLastVisiblePosition() == (view.getCount() - 2)
							|| view.getLastVisiblePosition() == (view.getCount() - 1)) {
						// getDataHasDone makes repeated idle events trigger only one request until
						// the response is handled.
						if (getDataHasDone) {
							getDataHasDone = false;
							page++;
							state = Config.STATE_REFRESH_FOOTER;
							initGroupMembers();
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

		pullList.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull refresh resets paging to page 1 and re-enables loading more.
				canLoadMore = true;
				getDataHasDone = false;
				page = 1;
				state = Config.STATE_REFRESH_HEADER;
				initGroupMembers();
			}
		});
	}

	private void toSetGroupPush(final int status) {
		// Without a logged-in user the request goes out with uid 0 and an empty token.
		int uid = 0;
		String token = "";
		if (DubbingShowApplication.mUser != null) {
			uid = DubbingShowApplication.mUser.getUserid();
			token = DubbingShowApplication.mUser.getToken();
		}

		// uid, gid and status go both in the query string and in the form params. content joins
		// them with "|", e.g. uid 5, group "12", status 1 gives "5|12|1".
		String url = HttpConfig.POST_GROUP_PUSH + "&uid=" + uid + "&gid="
				+ groupId + "&status=" + status + "&token=" + token;
		String content = uid + "|" + groupId + "|" + status;
		RequestParams requestParams = new RequestParams();
		requestParams.add("uid", String.valueOf(uid));
		requestParams.add("gid", groupId);
		requestParams.add("status", String.valueOf(status));

		HttpClient.post(url, content, requestParams,
				new HandleOldServerErrorHandler(getBaseContext()) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						// If the JSON lacks code or msg, code stays -1 and the error branch toasts
						// whatever msg was read, possibly "".
						int code = -1;
						String msg = "";
						try {
							code = response.getInt("code");
							msg = response.getString("msg");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (code == 0) {
							isAccept = !isAccept;
							groupNoticeWitch.setBackgroundResource(showSwitch(isAccept));
							Toast.makeText(GroupDetailsActivity2.this, "设置成功",
									Toast.LENGTH_SHORT).show();
							SettingUtil.setGroupNoticeSwitch(GroupDetailsActivity2.this, isAccept, groupId);
						}else{
							Toast.makeText(GroupDetailsActivity2.this, msg,
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						Toast.makeText(GroupDetailsActivity2.this,
								R.string.network_not_good, Toast.LENGTH_SHORT)
								.show();
					}
				});
	}

	/** 将List拆分为每组最多4个元素的小List，并放入大List */
	public <T> List<List<T>> subList(List<T> list) {
		// Returned rows are views from List.subList backed by the input list, not copies. A null
		// list gives no rows; a list of four or fewer, including an empty one, is returned as the
		// only row. Example: 10 items give batchSize 2 and remain 2, so the ranges are [0,4),
		// [4,8) and [8,10).
		int maxBatchCount = 4;
		List<List<T>> lists = new ArrayList<List<T>>();
		if (list != null) {
			int listSize = list.size();
			if (listSize <= maxBatchCount) {
				lists.add(list);
			} else {
				int batchSize = listSize / maxBatchCount;
				int remain = listSize % maxBatchCount;
				for (int i = 0; i < batchSize; i++) {
					int fromIndex = i * maxBatchCount;
					int toIndex = fromIndex + maxBatchCount;
					lists.add(list.subList(fromIndex, toIndex));
				}

				if (remain > 0) {
					lists.add(list.subList(listSize - remain, listSize));
				}
			}
		}
		return lists;
	}

	/**
	 * Popup and its views are created on the first showAlertDialogWindow call and reused
	 * afterwards.
	 */
	PopupWindow alertdialog_popupWindow;
	LinearLayout dialog_bg;
	View alertdialog_view;
	TextView txtContent_alertdialog, txtTitle_alertdialog;
	Button btnCancel_alertdialog, btnSubmit_alertdialog;

	/**
	 * parent is only the anchor for showAtLocation; submitTitle and cancelTitle must be non-null
	 * because their lengths are read.
	 */
	public void showAlertDialogWindow(View parent, String title,
			String content, final String submitTitle,
			final String cancelTitle, OnClickListener submit_click, Object obj) {
		dialog_bg.setVisibility(View.VISIBLE);
		if (alertdialog_popupWindow == null) {
			alertdialog_view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.alertdialog_view, null);

			txtContent_alertdialog = (TextView) alertdialog_view
					.findViewById(R.id.txtContent);
			txtTitle_alertdialog = (TextView) alertdialog_view
					.findViewById(R.id.txtTitle);
			btnCancel_alertdialog = (Button) alertdialog_view
					.findViewById(R.id.btnCancel);
			btnSubmit_alertdialog = (Button) alertdialog_view
					.findViewById(R.id.btnSubmit);

			alertdialog_popupWindow = new PopupWindow(alertdialog_view,
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		}

		// Listeners are set again on each call because the same popup serves every prompt.
		btnSubmit_alertdialog.setOnClickListener(submit_click);
		btnCancel_alertdialog.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog_bg.setVisibility(View.GONE);
				if (alertdialog_popupWindow != null) {
					alertdialog_popupWindow.dismiss();
				}
			}
		});
		// obj is stored as the submit button's tag so that submit_click can read it from the
		// clicked view.
		btnSubmit_alertdialog.setTag(obj);
		txtTitle_alertdialog.setText(title + ":");
		txtContent_alertdialog.setText(content);
		// An empty submitTitle hides submit and widens cancel to 424; with COMPLEX_UNIT_PX,
		// applyDimension returns the value unchanged, so the width is 424 px.
		if (submitTitle.length() > 0) {
			btnSubmit_alertdialog.setText(submitTitle);
			btnSubmit_alertdialog.setVisibility(View.VISIBLE);
		} else {
			btnSubmit_alertdialog.setVisibility(View.GONE);
			float fDip = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
					424, getResources().getDisplayMetrics());
			int iDip = Math.round(fDip);
			btnCancel_alertdialog.setWidth(iDip);
		}
		// An empty cancelTitle hides both the cancel button and the divider between the buttons.
		if (cancelTitle.length() > 0) {
			btnCancel_alertdialog.setText(cancelTitle);
			btnCancel_alertdialog.setVisibility(View.VISIBLE);
		} else {
			alertdialog_view.findViewById(R.id.midLine).setVisibility(View.GONE);
			btnCancel_alertdialog.setVisibility(View.GONE);
		}
		alertdialog_popupWindow
				.setAnimationStyle(R.style.anim_alert_dialog);
		// Not focusable but outside-touchable; the dismiss listener hides the dim background
		// however the popup closes.
		alertdialog_popupWindow.setFocusable(false);
		alertdialog_popupWindow.setOutsideTouchable(true);
		alertdialog_popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				dialog_bg.setVisibility(View.GONE);
			}
		});
		alertdialog_popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	@Override
	public void startToSpace(GroupMemberInfo groupMemberInfo) {
		Intent intent = new Intent(GroupDetailsActivity2.this,
				UserActivity.class);
		intent.putExtra("uid", "" + groupMemberInfo.getUser_id());
		startActivity(intent);
	}

	/**
	 * false maps to upload_button_privacy_open and true to upload_button_privacy_close.
	 */
	private int showSwitch(boolean isChecked) {
		return isChecked == false ? R.drawable.upload_button_privacy_open
				: R.drawable.upload_button_privacy_close;
	}
}
