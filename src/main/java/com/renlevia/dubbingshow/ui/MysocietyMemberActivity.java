/*
 * Shows a society's members in a pull-to-refresh list and, depending on the "from" intent extra,
 * works in one of two modes. In manage mode it adds a member by typed user id and deletes one on
 * long press. In pick mode a tap returns the member's nickname and id as the activity result.
 * onCreate binds views, initView sets up the title bar for the mode, builds the member adapter,
 * starts the paged list and requests the society's info to fill memberCount, and setListener then
 * wires the handlers for that mode. memberCount is shared by the add dialog, the adapter's change
 * callback and the add and delete responses, each of which moves it and rewrites the member header
 * text.
 */
package com.renlevia.dubbingshow.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.adapter.ManageMemberAdapter;
import com.renlevia.dubbingshow.entity.SocietyMemberItem;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.inteface.ManagerComparator;
import com.renlevia.dubbingshow.inteface.OnParseListener;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.PullListBar;
import com.renlevia.dubbingshow.view.TitleBar;
import com.evsavio.appsdk.modle.user.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MysocietyMemberActivity extends BaseActivity {

	/**
	 * Values of the "from" extra; initView falls back to FROM_SPACE (manage mode) when the extra
	 * is absent, and FROM_UPLOAD is the pick-and-return mode.
	 */
	public static final int FROM_SPACE = 97;
	public static final int FROM_UPLOAD = 98;

	/**
	 * Society capacity: the add dialog shows SOCIETY_COUNT minus memberCount minus managerCount as
	 * the places left, and it posts only while that is positive.
	 */
	public final int SOCIETY_COUNT = 50;

	private Context mContext;
	private TitleBar titleBar;
	private PullListBar mPullListBar;
	private View headerView;
	private ListView managerListView;
	private TextView btnRight;

	private EditText etInput_alertdialog;
	private TextView txtTitle_alertdialog, btnCancel_alertdialog,
			btnSubmit_alertdialog;
	private PopupWindow alertdialog_popupWindow;
	private View alertdialog_view;
	private View dialog_bg;
	private TextView tvManager, tvMember;

	/**
	 * memberCount starts at 0 until the user-info response sets it, then moves by one on each add
	 * or delete; from is read again in setListener to choose the handlers.
	 */
	private int from, uid, societyid, societyType, memberCount, managerCount;
	private String token = "";
	/**
	 * Cleared by the first-page parser when a page has ten or fewer rows, then handed to
	 * PullListBar.resetView in resetManagerUrl.
	 */
	private boolean canLoadMore = true;
	/**
	 * memberAdapter backs the main pulled list, while adapter is meant for the managerListView
	 * nested in the header.
	 */
	private ManageMemberAdapter memberAdapter;
	private ManageMemberAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mysociety_member);
		// The order matters: initView needs the bound views, and setListener needs btnRight and
		// from, which initView sets.
		findViewById();
		initView();
		setListener();
	}

	private void findViewById() {
		titleBar = (TitleBar) findViewById(R.id.titleBar);
		mPullListBar = (PullListBar) findViewById(R.id.pullListBar);

		// Inflated with no parent and handed to the PullListBar as its list header, so its
		// children must be looked up through headerView, not the activity.
		headerView = getLayoutInflater().inflate(
				R.layout.mysociety_member_head, null);
		managerListView = (ListView) headerView
				.findViewById(R.id.managerListView);
		dialog_bg = findViewById(R.id.dialogBgView);
		tvManager = (TextView) headerView.findViewById(R.id.tvManager);
		tvMember = (TextView) headerView.findViewById(R.id.tvMember);
	}

	private void initView() {
		mContext = this;

		from = getIntent().getIntExtra("from", FROM_SPACE);
		if (from == FROM_SPACE) {
			titleBar.setTitle(getString(R.string.member));
			btnRight = titleBar.getRightView();
			btnRight.setBackgroundResource(R.drawable.space_photos_btn_add);
			btnRight.setVisibility(View.VISIBLE);
		} else if (from == FROM_UPLOAD) {
			titleBar.setTitle(getString(R.string.select_member));
			// Pick mode hides back, so leaving without a choice goes through the right button,
			// whose click finishes without setting a result.
			titleBar.getBtnBack().setVisibility(View.GONE);
			btnRight = titleBar.getRightView();
			btnRight.setText(getString(R.string.cancel));
			btnRight.setVisibility(View.VISIBLE);
			tvManager.setVisibility(View.GONE);
			tvMember.setVisibility(View.GONE);
		}

		// Requires a logged-in user in the application's static mUser; uid and token sign the add
		// and delete requests later.
		uid = DubbingShowApplication.mUser.getUserid();
		token = DubbingShowApplication.mUser.getToken();

		societyid = getIntent().getIntExtra("societyid", 0);
		societyType = getIntent().getIntExtra("societytype", 0);

		// This unauthenticated list query passes the society id alone as the second request
		// argument, whereas the authenticated requests below join several ids with '|'.
		String url = HttpConfig.GET_MYSOCIETY_MEMBER + "&uuid=" + societyid;
		String md5 = "" + societyid;

		memberAdapter = new ManageMemberAdapter(mContext,
				mDubbingShowApplication, societyid,
				new ManageMemberAdapter.OnMemberChangedListener() {

					@Override
					public void onChanged() {
						 // Called back by the adapter; for example, a count of 12 becomes 11 and
						 // the header reads "(11)" after the member label.
						 memberCount--;
						 tvMember.setText(getString(R.string.member) + "  ("
						 + memberCount + ")");
					}
				});

		// Every page the bar loads is turned into SocietyMemberItem rows by onParseListener below.
		mPullListBar.initView(url, md5, 0, 1,
				memberAdapter, headerView, onParseListener);
		mPullListBar.setBackgroundColor(Color.parseColor("#f0f2f4"));

		// The society's member count, which holds its managers too, tells how many places are
		// left when adding.
		HttpClient.get(HttpConfig.GET_USERINFO + "&suid=" + societyid, md5, null,
				new HandleOldServerErrorHandler(getBaseContext()) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						// If the parse yields null, memberCount keeps its old value (0 at first),
						// so the add dialog would offer the full 50 places.
						User userinfo = Util.praseUserResponse(response);
						if (userinfo != null)
							memberCount = userinfo.getMembercount();
					}
				});
	}

	private OnParseListener onParseListener = new OnParseListener() {

		@SuppressWarnings("unchecked")
		@Override
		public <T> List<T> onParse(JSONObject response, int flag) {
			List<SocietyMemberItem> aList;
			try {
				aList = Util.praseSocietyMemberResponse(response
						.getJSONArray("data"));
				// Ten or fewer rows are treated as the last page, e.g. a page of 8 stops further
				// loading, and a page of 11 leaves it on.
				if (aList.size() <= 10) {
					canLoadMore = false;
				}
				// Managers are sorted to the top on the first page only
				if (flag == 1) {
					Collections.sort(aList, new ManagerComparator());
				}
			} catch (JSONException e) {
				e.printStackTrace();
				aList = new ArrayList<SocietyMemberItem>();
			}
			// The unchecked cast holds because the bar's adapter is a ManageMemberAdapter of
			// SocietyMemberItem rows.
			return (List<T>) aList;
		}
	};

	/**
	 * Reloads the bar with an authenticated query that adds uid, token and role=2, keyed as
	 * "societyid|uid|2", with paging on; its parser neither sorts nor touches canLoadMore.
	 */
	private void resetManagerUrl() {
		String url1 = HttpConfig.GET_MYSOCIETY_MEMBER + "&uuid=" + societyid
				+ "&uid=" + uid + "&token=" + token + "&role=2";
		String md1 = societyid + "|" + uid + "|2";
		mPullListBar.setNeedPage(true);
		mPullListBar.resetView(url1, md1, 0, memberAdapter,
				2, canLoadMore,
				new OnParseListener() {
					@SuppressWarnings("unchecked")
					@Override
					public <T> List<T> onParse(JSONObject response, int index) {
						List<SocietyMemberItem> aList;
						try {
							aList = Util.praseSocietyMemberResponse(response
									.getJSONArray("data"));
						} catch (JSONException e) {
							e.printStackTrace();
							aList = new ArrayList<SocietyMemberItem>();
						}
						return (List<T>) aList;
					}
				});
	}

	private void setListener() {
		if (from == FROM_SPACE) {

			btnRight.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Computed when the button is tapped and captured for the confirm handler;
					// e.g. memberCount 47 and managerCount 0 leave 3 places.
					final int restMember = SOCIETY_COUNT - memberCount
							- managerCount;
					String context1 = getString(R.string.add_title1) + "  ";
					String context2 = getString(R.string.add_title2)
							+ restMember + getString(R.string.add_title3);
					String context = context1 + context2;

					// The first part gets 16dip and a dark colour, the rest 12dip and a light one;
					// if context1 were 6 characters, the spans would cover 0–6 and 6 to the end.
					SpannableString msp = new SpannableString(context);
					msp.setSpan(
							new AbsoluteSizeSpan(DimenUtil.dip2px(mContext,
									16f)), 0, context1.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					msp.setSpan(new ForegroundColorSpan(Color
							.parseColor("#292929")), 0, context1.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					msp.setSpan(
							new AbsoluteSizeSpan(DimenUtil.dip2px(mContext,
									12f)), context1.length(), context.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					msp.setSpan(new ForegroundColorSpan(Color
							.parseColor("#d6d6d6")), context1.length(),
							context.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					// The spanned text becomes the popup title; confirm tries the add, and cancel
					// hides both the dim background and the popup.
					showAlertDialogWindow(dialog_bg, msp, "",
							"确认添加",
							getString(R.string.cancel), new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// With places left, the dialog stays open until postAddMember
									// succeeds, and a non-numeric entry returns there silently
									// with the dialog still shown.
									if (restMember > 0)
										postAddMember();
									else {
										Toast.makeText(mContext,
												getString(R.string.fail_add_member),
												Toast.LENGTH_SHORT).show();
										dialog_bg.setVisibility(View.GONE);
										alertdialog_popupWindow.dismiss();
									}
								}
							}, new View.OnClickListener() {
								public void onClick(View v) {
									dialog_bg.setVisibility(View.GONE);
									alertdialog_popupWindow.dismiss();
								}
							});
				}
			});

			mPullListBar.getPullToRefreshListView().setOnItemLongClickListener(
					new AdapterView.OnItemLongClickListener() {
						@Override
						public boolean onItemLongClick(AdapterView<?> parent,
								View view, int position, long id) {
							// getItemAtPosition counts the header row, so the position maps to the
							// right member even with headerView above the list.
							final SocietyMemberItem item = (SocietyMemberItem) parent
									.getItemAtPosition(position);
							DialogUtil.showMyDialog(mContext, "删除提示", "您确认要删除"
									+ item.getNickName() + "吗?", "取消", "确认删除",
									new DialogUtil.OnConfirmListener() {
										@Override
										public void onClick() {
											// The delete request is sent only after the user
											// confirms in DialogUtil's dialog.
											postDelMember(item);
										}
									});
							return false;
						}
					});

		} else if (from == FROM_UPLOAD) {
			mPullListBar.getPullToRefreshListView().setOnItemClickListener(
					new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int arg2, long arg3) {
							SocietyMemberItem item = (SocietyMemberItem) parent
									.getItemAtPosition(arg2);
							// The caller reads the pick from the "user_name" and "user_id" extras
							// of this RESULT_OK intent.
							Intent i = new Intent();
							i.putExtra("user_name", item.getNickName());
							i.putExtra("user_id", item.getUserid());
							setResult(RESULT_OK, i);
							finish();
						}
					});

			btnRight.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	/**
	 * Posts a delete for the item's user id; only a response with success true removes the item
	 * from memberAdapter.mList, lowers memberCount and closes the DialogUtil dialog, while success
	 * false changes nothing.
	 */
	private void postDelMember(final SocietyMemberItem item) {
		final int delMemberid = item.getUserid();
		String url = HttpConfig.POST_DELETE_MEMBER + "&uid=" + uid + "&token="
				+ token + "&uuid=" + societyid + "&muid=" + delMemberid;
		// The key order is society id, then the target member id, then the acting uid, the same
		// order postAddMember uses.
		String md5 = societyid + "|" + delMemberid + "|" + uid;
		HttpClient.post(url, md5, new HandleOldServerErrorHandler(
				getBaseContext()) {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				try {
					if (response.getBoolean("success")) {
						Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT)
								.show();
						// Removes by object equality, so the very item taken from the long-pressed
						// row is passed in.
						memberAdapter.mList.remove(item);
						memberAdapter.notifyDataSetChanged();
						memberCount--;
						tvMember.setText(getString(R.string.member) + "  ("
								+ memberCount + ")");
						DialogUtil.dismiss();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				Toast.makeText(getApplicationContext(),
						R.string.network_not_good, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Reads the id from the popup's EditText, so showAlertDialogWindow must have built the popup
	 * before this runs.
	 */
	private void postAddMember() {
		final int addMemberid;
		try {
			addMemberid = Integer.parseInt(etInput_alertdialog.getText()
					.toString());
		} catch (NumberFormatException e) {
			// Input is not a numeric user id
			return;
		}
		String url = HttpConfig.POST_ADD_MEMBER + "&uid=" + uid + "&token="
				+ token + "&uuid=" + societyid + "&muid=" + addMemberid;
		String md5 = societyid + "|" + addMemberid + "|" + uid;
		HttpClient.post(url, md5, new HandleOldServerErrorHandler(
				getBaseContext()) {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				try {
					if (response.getBoolean("success")) {
						Toast.makeText(mContext,
								getString(R.string.success_add_member),
								Toast.LENGTH_SHORT).show();
						// If "data", "nick_name" or "head_small" is missing, the JSONException is
						// caught below after the success toast has shown, leaving the list and
						// count unchanged and the dialog open.
						JSONObject data = response.getJSONObject("data");
						String nickname = data.getString("nick_name");
						String headurl = data.getString("head_small");
						// The new row takes the society type from the intent and a fixed 2 as its
						// last constructor argument.
						SocietyMemberItem item = new SocietyMemberItem(headurl,
								nickname, societyType, addMemberid, 2);
						memberCount++;
						tvMember.setText(getString(R.string.member) + "  ("
								+ memberCount + ")");
						// Inserted at index 0, so the new member shows at the top of the loaded
						// rows without a reload.
						memberAdapter.mList.add(0, item);
						memberAdapter.notifyDataSetChanged();
						// The popup is reused on each opening, so the input is cleared before the
						// dialog closes.
						etInput_alertdialog.setText("");
						dialog_bg.setVisibility(View.GONE);
						alertdialog_popupWindow.dismiss();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				Toast.makeText(getApplicationContext(),
						R.string.network_not_good, Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void showManagerList(List<SocietyMemberItem> managerList) {
		if (adapter == null) {
			if (from == FROM_SPACE) {
				tvManager.setVisibility(View.VISIBLE);
				tvMember.setVisibility(View.VISIBLE);
			}
			managerListView.setAdapter(adapter);
		}
		adapter.mList.clear();
		adapter.updateListView(managerList);
		// The row count changes with each update, so the nested list's fixed height is recomputed
		// afterwards.
		setListViewHeight(managerListView);
	}

	/**
	 * The list sits inside another list's header, so its height is set to the sum of all rows
	 * rather than left to scroll on its own.
	 */
	private void setListViewHeight(ListView listview) {
		ListAdapter adapter = listview.getAdapter();
		int h = 0;
		if (adapter != null) {
			for (int i = 0; i < adapter.getCount(); i++) {
				// Passing null as convertView makes the adapter build a fresh row view each time;
				// measure(0, 0) measures it with UNSPECIFIED in both directions.
				View listItem = adapter.getView(i, null, listview);
				if (listItem != null) {
					listItem.measure(0, 0);
					h += listItem.getMeasuredHeight();
				}
			}
			ViewGroup.LayoutParams params = listview.getLayoutParams();
			// There are dividers only between rows; e.g. 3 rows of 60px with 2px dividers give 180
			// + 2×2 = 184px.
			params.height = h
					+ (listview.getDividerHeight() * (listview.getCount() - 1));
			listview.setLayoutParams(params);
		}
	}

	/**
	 * The popup and its views are built once and reused, but its listeners, title and button texts
	 * are reset on every call so they match the latest caller; the -2 height is WRAP_CONTENT.
	 */
	@SuppressWarnings("deprecation")
	private void showAlertDialogWindow(View parent, CharSequence title,
			String editstr, String submitTitle, String cancelTitle,
			View.OnClickListener submit_click, View.OnClickListener cancel_listener) {
		dialog_bg.setVisibility(View.VISIBLE);
		if (alertdialog_popupWindow == null) {
			alertdialog_view = getLayoutInflater().inflate(
					R.layout.alertdialog_inputview, null);

			etInput_alertdialog = (EditText) alertdialog_view
					.findViewById(R.id.etInput);
			txtTitle_alertdialog = (TextView) alertdialog_view
					.findViewById(R.id.txtTitle);
			btnCancel_alertdialog = (TextView) alertdialog_view
					.findViewById(R.id.btnCancel);
			btnSubmit_alertdialog = (TextView) alertdialog_view
					.findViewById(R.id.btnSubmit);
			alertdialog_popupWindow = new PopupWindow(alertdialog_view,
					(int) getResources().getDimension(R.dimen.alert_dialog_width),
					-2);
		}
		btnCancel_alertdialog.setOnClickListener(cancel_listener);
		btnSubmit_alertdialog.setOnClickListener(submit_click);
		txtTitle_alertdialog.setText(title);
		// An empty submit title hides that button and widens cancel to 424; with COMPLEX_UNIT_PX,
		// applyDimension returns the value unchanged, so this is 424 pixels.
		if (submitTitle.length() <= 0) {
			btnSubmit_alertdialog.setVisibility(View.GONE);
			float fDip = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
					424, getResources().getDisplayMetrics());
			int iDip = Math.round(fDip);
			btnCancel_alertdialog.setWidth(iDip);
		} else {
			btnSubmit_alertdialog.setText(submitTitle);
			btnSubmit_alertdialog.setVisibility(View.VISIBLE);
		}
		if (cancelTitle.length() <= 0) {
			btnCancel_alertdialog.setVisibility(View.GONE);
		} else {
			btnCancel_alertdialog.setText(cancelTitle);
			btnCancel_alertdialog.setVisibility(View.VISIBLE);
		}
		alertdialog_popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		alertdialog_popupWindow.setAnimationStyle(R.style.anim_alert_dialog);
		// Focusable lets the EditText in the popup take input and the keyboard; outside touches
		// can dismiss it.
		alertdialog_popupWindow.setFocusable(true);
		alertdialog_popupWindow.setOutsideTouchable(true);
		alertdialog_popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		alertdialog_popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);

		// The keyboard request waits 200ms so it comes after the popup is on screen and its
		// EditText can take focus.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) mContext
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(etInput_alertdialog, 0);
			}
		}, 200);
	}

}
