/*
 * Screen for inviting users into a society whose id comes from the "societyid" intent extra. At
 * start it fills a pull list with the current user's follows through a ManageMemberAdapter in
 * invite mode, with a header view above the rows. A non-empty search replaces that list with
 * keyword results and drops the header. Tapping a row opens a confirm dialog, and confirming posts
 * an add-member request whose reply re-enables the dialog button. The listeners read mContext, uid
 * and token, which initView sets only when a user is logged in.
 */
package com.renlevia.dubbingshow.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.adapter.ManageMemberAdapter;
import com.renlevia.dubbingshow.entity.SocietyMemberItem;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.inteface.OnParseListener;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.PullListBar;
import com.renlevia.dubbingshow.view.SearchBar;
import com.renlevia.dubbingshow.view.TitleBar;

import java.net.URLEncoder;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加入社团
 *
 */
public class MysocietyAddMemberActivity extends BaseActivity {
	private SearchBar searchBar;
	private TitleBar titleBar;
	private PullListBar mPullListBar;
	private View headerView;
	private Context mContext;
	private ManageMemberAdapter memberAdapter;
	private int uid;
	private String token;
	private String keyword;
	private int societyid;
	/**
	 * Incremented only on a successful add reply; nothing in this screen reads it.
	 */
	private int addMemberCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mysociety_add_member);
		// Falls back to 0 when the extra is missing, and that value is then sent as uuid.
		societyid = getIntent().getIntExtra("societyid", 0);
		findViewById();
		// Listeners registered here use mContext and memberAdapter, which initView assigns next;
		// they only run on later user input.
		setListener();
		initView();
	}

	private void findViewById() {
		titleBar = (TitleBar) findViewById(R.id.titleBar);
		searchBar = (SearchBar) findViewById(R.id.searchBar);
		mPullListBar = (PullListBar) findViewById(R.id.pullListBar);
		// Inflated without a parent; it is handed to the follows list in initView and removed once
		// a search runs.
		headerView = getLayoutInflater().inflate(
				R.layout.mysociety_add_member_head, null);
	}

	private void setListener() {

		mPullListBar.getPullToRefreshListView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> adapterView, View view,
							int position, long id) {
						final SocietyMemberItem item = (SocietyMemberItem) adapterView
								.getItemAtPosition(position);

						String str1 = mContext.getString(R.string.add1);
						String str2 = item.getNickName();
						String str3 = mContext.getString(R.string.add2);
						// For example, with str1 of length 2, a nickname of length 3 and str3 of
						// length 4, the spans below colour 0–2 grey, 2–5 blue and 5–9 grey.
						String string = str1 + str2 + str3;
						SpannableString mSpannableString = new SpannableString(
								string);
						mSpannableString.setSpan(
								new ForegroundColorSpan(Color
										.parseColor("#696969")), 0,
								str1.length(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						mSpannableString.setSpan(new ForegroundColorSpan(Color
								.parseColor("#4eade2")), str1.length(), str1
								.length() + str2.length(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						mSpannableString.setSpan(
								new ForegroundColorSpan(Color
										.parseColor("#696969")),
								str1.length() + str2.length(), string.length(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

						DialogUtil.showMyDialog(mContext,
								getString(R.string.confirmtips),
								mSpannableString, getString(R.string.cancel),
								getString(R.string.confirm),
								new DialogUtil.OnConfirmListener() {
									@Override
									public void onClick() {
										// Disabling confirm keeps the same request from being
										// posted twice while one is pending; both response
										// callbacks enable it again.
										DialogUtil.btnConfirm.setEnabled(false);
										postAddMember(item);
									}
								});
					}

				});

		mPullListBar.getPullToRefreshListView().setOnTouchListener(
				new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (searchBar.isOnTouched) {
							hideSoftKeyBoard();
						}

						// Returning false leaves the touch to the list, so scrolling and item
						// clicks still work.
						return false;
					}
				});
		searchBar.getBtnSearch().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				keyword = searchBar.getEditContent();
				// An empty keyword does nothing; the visibility check means the header is removed
				// only on the first search.
				if (!TextUtil.isEmpty(keyword)) {
					if (headerView.getVisibility() == View.VISIBLE) {
						headerView.setVisibility(View.GONE);
						mPullListBar.getPullToRefreshListView()
								.removeHeaderView(headerView);
					}
					getSearchFriendList();
				}
			}
		});
	}

	private void initView() {
		if (DubbingShowApplication.mUser != null) {
			mContext = this;
			uid = DubbingShowApplication.mUser.getUserid();
			token = DubbingShowApplication.mUser.getToken();
			titleBar.setTitle(getString(R.string.add_member));
			// Pull gestures are turned off, so the list neither refreshes nor loads by pulling.
			mPullListBar.setMode(PullToRefreshBase.Mode.DISABLED);
			mPullListBar.getPullToRefreshListView().setOverScrollMode(
					View.OVER_SCROLL_NEVER);
			String followsUrl = HttpConfig.GET_FOLLOWS + "&suid=" + uid + "&uid="
					+ uid + "&token=" + token + "&chat=1";
			// The key joins the user id twice, so uid 42 gives "42|42"; it is passed with the URL
			// to initView.
			String followsKey = uid + "|" + uid;

			memberAdapter = new ManageMemberAdapter(mContext,
					mDubbingShowApplication, societyid, null);
			memberAdapter.setInviteMode(true);
			mPullListBar.initView(followsUrl, followsKey,
					R.string.no_such_user2, 1, memberAdapter, headerView,
					new OnParseListener() {
						@Override
						public <T> List<T> onParse(JSONArray response, int page) {
							// The parsed list is cast to List<T> unchecked, which works only
							// because the adapter expects SocietyMemberItem rows.
							List<SocietyMemberItem> mlist = Util
									.praseSocietyMemberResponse2(response);

							return (List<T>) mlist;
						}
					});
		}
	}

	private void getSearchFriendList() {
		String url = HttpConfig.SEAECH_USERS + "&uid=" + uid + "&keyword="
				+ URLEncoder.encode(keyword) + "&chat=1";
		String key = "";
		// The adapter list is cleared first so follows rows do not mix with search results; no
		// header and a 0 message id are passed.
		memberAdapter.mList.clear();
		mPullListBar.initView(url, key, 0, 1, memberAdapter, null,
				new OnParseListener() {
					@Override
					public <T> List<T> onParse(JSONArray response, int page) {

						List<SocietyMemberItem> mlist = Util
								.praseSocietyMemberResponse2(response);
						return (List<T>) mlist;
					}
				});
	}

	private void postAddMember(final SocietyMemberItem item) {
		final int addMemberid = item.getUserid();
	
		String addUrl = HttpConfig.POST_ADD_MEMBER + "&uid=" + uid + "&token="
				+ token + "&uuid=" + societyid
				+ "&muid=" + addMemberid;
		// With societyid 7, member 15 and uid 42 the key is "7|15|42".
		String addKey = societyid + "|" + addMemberid + "|" + uid;
		HttpClient.post(addUrl, addKey,
				new HandleOldServerErrorHandler(getBaseContext()) {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						try {
							// On true, a toast shows and the counter rises; on false, the server's
							// "data" string is shown. Either way the button is re-enabled and the
							// dialog closed, but a JSONException skips both steps.
							boolean success = response.getBoolean("success");
							if (success) {
								Toast.makeText(
										mContext,
										getString(R.string.success_add_member),
										Toast.LENGTH_SHORT).show();
								addMemberCount++;
							} else {
								String result = response.getString("data");
								Toast.makeText(mContext, result,
										Toast.LENGTH_SHORT).show();
							}
							DialogUtil.btnConfirm.setEnabled(true);;
							DialogUtil.dismiss();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						// On failure the dialog stays open and only its button is re-enabled, so
						// the same confirm can be tried again.
						Toast.makeText(getApplicationContext(),
								R.string.network_not_good, Toast.LENGTH_SHORT)
								.show();
						DialogUtil.btnConfirm.setEnabled(true);
					}

				});
	}

	private void hideSoftKeyBoard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
		// Clearing the flag stops later list touches from hiding the keyboard again until the
		// search bar is touched.
		searchBar.isOnTouched = false;
	}

}
