/*
 * Lets the user pick people to invite into the society whose id arrives as the "unionId" intent
 * extra. The list first shows the signed-in user's follow list, loaded through PullListBar4. The
 * search button swaps it for keyword results, and clearing the search box brings the follow list
 * back. Every page parsed in either mode is appended to allSocietyMemberItems, which the search
 * and clear handlers empty before reloading. On "complete", the checked items are joined into a
 * comma-separated id string and posted with the society id; a success response closes the screen,
 * and with nothing checked it closes without any request.
 */
package com.renlevia.dubbingshow.act.society;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.norrator.stonesdk.json.Json;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.adapter.SocietyAddMemberAdapter;
import com.renlevia.dubbingshow.entity.SocietyMemberItem;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.inteface.OnParseListener;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.Logger;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.ClearEditText;
import com.renlevia.dubbingshow.view.PullListBar4;
import com.renlevia.dubbingshow.view.SearchBar;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.society.SocietyAddCompeletParam;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 添加社团成员
 * 
 */
@SuppressWarnings("ResourceType")
public class SocietyAddMemberActivity extends BaseActivity implements SocietyAddMemberAdapter.OnMemberChangedListener{

	/**
	 * 关闭
	 */
	private TextView back;
	/**
	 * 完成
	 */
	private TextView complete;
	/**
	 * 搜索框
	 */
	private SearchBar searchBar;
	/**
	 * 布局显示
	 */
	private PullListBar4 mPullListBar;
	/**
	 * 上次点击搜索按钮的时间
	 */
	private long mExitTime = 0;
	/**
	 * 旧的 关键字
	 */
	private String oldKeyword = "";
	/**
	 * 当前用户ID
	 */
	private int uid;
	/**
	 * 传入 的社团ID
	 */
	private String unionId;
	/**
	 * 当前Token
	 */
	private String token;
	/**
	 * 社团成员Adapter
	 */
	private SocietyAddMemberAdapter memberAdapter;
	/**
	 * 搜索关键字
	 */
	private String keyword;
	/**
	 * Heading above the list; the two onParse callbacks set its visibility and text from how many
	 * items have been loaded so far.
	 */
	private TextView content;
	/**
	 * 存储所有加载出的item
	 */
	private List<SocietyMemberItem> allSocietyMemberItems = new ArrayList<SocietyMemberItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The society id is read before initView so that it is set before any invite can be
		// posted, and views are looked up before setListener attaches handlers to them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_society_add_member);
		unionId = getIntent().getStringExtra("unionId");
		findViewById();
		setListener();
		initView();
	}

	private void findViewById() {
		back = (TextView) findViewById(R.id.back);
		complete = (TextView) findViewById(R.id.complete);
		searchBar = (SearchBar) findViewById(R.id.searchBar);
		mPullListBar = (PullListBar4) findViewById(R.id.pullListBar);
		content = (TextView) findViewById(R.id.content);
	}

	private void setListener() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		complete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				postToCoorperFriend();
			}
		});
		// Returning false lets the list keep handling the touch for scrolling; the keyboard is
		// hidden only when the search bar has flagged a touch.
		mPullListBar.getPullToRefreshListView().setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (searchBar.isOnTouched) {
					hideSoftKeyBoard();
				}
				return false;
			}
		});
		searchBar.getBtnSearch().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clicks within 1000 ms of the last accepted one are ignored: if the last accepted
				// click was at t=5000, a click at 5800 is dropped and one at 6100 runs.
				if ((java.lang.System.currentTimeMillis() - mExitTime) > 1000) {
					mExitTime = java.lang.System.currentTimeMillis();
					keyword = searchBar.getEditContent();
					// Repeating the same keyword does nothing, so the list is not reloaded and no
					// items are appended twice.
					if (keyword.equals(oldKeyword)) {// 与上次搜索的关键字相同，不处理
					} else {
						oldKeyword = keyword;
						// Both parse callbacks append to this list, so it must be emptied first or
						// stale checked items would be sent on completion.
						allSocietyMemberItems.clear();
						hideSoftKeyBoard();
						// An empty keyword falls back to the follow list.
						if (TextUtil.isEmpty(keyword)) {// 输入框 内容为空
							initView();
						} else {
							getSearchFriendList();
						}
					}
				}
			}
		});
		searchBar.getClearEditText().setOnClearListener(new ClearEditText.OnClearListener() {

			@Override
			public void onClear() {
				// Resetting the old keyword lets the next search with the previous keyword run
				// instead of being skipped as a repeat.
				oldKeyword = "";
				allSocietyMemberItems.clear();
				initView();
			}
		});
	}

	/**
	 * 判断登录初始化数据
	 */
	private void initView() {
		// Without a signed-in user nothing loads and uid and token stay unset.
		if (mDubbingShowApplication.mUser != null) {
			uid = mDubbingShowApplication.mUser.getUserid();
			token = mDubbingShowApplication.mUser.getToken();
			mPullListBar.setMode(PullToRefreshBase.Mode.DISABLED);
			mPullListBar.getPullToRefreshListView().setOverScrollMode(View.OVER_SCROLL_NEVER);
			// The user id is sent both as suid and uid, and the paging key repeats it: uid 42
			// gives "42|42".
			String Url = HttpConfig.GET_FOLLOWS + "&suid=" + uid + "&uid=" + uid + "&token=" + token + "&chat=1";
			String lastDataTime = uid + "|" + uid;
			// The adapter is created once and reused across reloads.
			if (memberAdapter == null) {
				memberAdapter = new SocietyAddMemberAdapter(SocietyAddMemberActivity.this, this);
			}
			mPullListBar.initView(Url, lastDataTime, R.string.no_such_user3, 1, memberAdapter, null, new OnParseListener() {
				@Override
				public <T> List<T> onParse(JSONArray result, int page) {
					List<SocietyMemberItem> societyMemberItems = Util.praseSocietyMemberResponse2(result);
					allSocietyMemberItems.addAll(societyMemberItems);
					// The check uses the cumulative list, so the heading is hidden only when
					// nothing at all has loaded since the last clear.
					if (allSocietyMemberItems.size() == 0) {
						content.setVisibility(View.INVISIBLE);
					} else {
						content.setVisibility(View.VISIBLE);
						content.setText("我的关注");
					}
					return (List<T>) societyMemberItems;
				}
			});
		}
	}

	/**
	 * 获取搜索好友
	 */
	private void getSearchFriendList() {
		// Clears the adapter's rows so follow-list entries do not remain above the search results.
		memberAdapter.mList.clear();
		mPullListBar.initView(keyword, 0, 0, memberAdapter, null, new OnParseListener() {
			@Override
			public <T> List<T> onParse(JSONArray result, int page) {
				List<SocietyMemberItem> societyMemberItemsNew = Util.praseSocietyMemberResponseNew2(result);
				allSocietyMemberItems.addAll(societyMemberItemsNew);
				// In search mode the heading is always visible; its text depends on whether any
				// results have loaded since the last clear.
				content.setVisibility(View.VISIBLE);
				if (allSocietyMemberItems.size() == 0) {
					content.setText("找不到您要搜索的用户");
				} else {
					content.setText("相关人员");
				}
				return (List<T>) societyMemberItemsNew;
			}
		});
	}

	/**
	 * 发送好友
	 */
	private void postToCoorperFriend() {
		String userIds = "";
		// Walks every loaded item rather than the adapter's rows, so checked people from every
		// page loaded since the last clear are included.
		if (allSocietyMemberItems.size() > 0) {// 遍历所有得 点中的人集合
			for (int i = 0; i < allSocietyMemberItems.size(); i++) {
				if (allSocietyMemberItems.get(i).isCheck()) {// 当某个item位选中状态，则将其添加上
					String str = allSocietyMemberItems.get(i).getUserid() + ",";
					userIds += str;
					Logger.d("userIds", str + "---------name-----" + allSocietyMemberItems.get(i).getNickName());
				}
			}
		}
		// With nothing checked, the screen closes without sending a request.
		if (TextUtil.isEmpty(userIds)) {
			finish();
		} else {
			// Strips the trailing comma: checking ids 7 and 9 builds "7,9," and sends "7,9".
			userIds = userIds.substring(0, userIds.lastIndexOf(','));
			Logger.d("userIds", "userIds----" + userIds);
			toComplete(userIds);
		}
	}

	/**
	 * 隐藏键盘
	 */
	private void hideSoftKeyBoard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
		// The flag is reset so later list touches do not hide the keyboard again.
		searchBar.isOnTouched = false;
	}

	@Override
	public void onChanged() {

	}
	/**
	 * 邀请选中的好友加入社团
	 */
	private void toComplete(String userid) {
		// Posts the joined user ids together with the society id from the intent.
		SocietyAddCompeletParam societyEditParam = new SocietyAddCompeletParam(userid,unionId);
		HttpHelper.exePost(SocietyAddMemberActivity.this, com.evsavio.appsdk.http.HttpConfig.POST_INVITEJOINUNION, societyEditParam, new ProgressHandler(SocietyAddMemberActivity.this, true) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					ApiModel result = Json.get().toObject(response.toString(), ApiModel.class);
					logd(result.toString());
					if (result != null) {
						// Only a successful result closes the screen. Otherwise the screen stays
						// open with no message, and parse errors are only printed.
						if (result.isSuccess()) {
							toast("邀请好友成功");
							finish();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				// Failures are left entirely to ProgressHandler's default handling.
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
		});
	}
}
