/*
 * Lists the users the current user follows and lets them be filtered by a keyword search. The
 * checked entries go back to the caller as a parcelable UserListBean list under "userListBean".
 * Rows parsed by either the follow-list listener or the search listener are appended to
 * allSocietyMemberItems, and postToCoorperFriend reads its selection from that list. The list is
 * emptied whenever the keyword changes or the search box is cleared. The follow list only loads
 * when DubbingShowApplication.mUser is set.
 */
package com.renlevia.dubbingshow.act.society;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.adapter.SocietyAddMemberAdapter;
import com.renlevia.dubbingshow.entity.SocietyMemberItem;
import com.renlevia.dubbingshow.inteface.OnParseListener;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.ClearEditText;
import com.renlevia.dubbingshow.view.PullListBar4;
import com.renlevia.dubbingshow.view.SearchBar;
import com.evsavio.appsdk.modle.society.UserListBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 添加协作，从关注人员列表中
 */
public class SocietyFollowMemberActivity extends BaseActivity implements
        SocietyAddMemberAdapter.OnMemberChangedListener {
    private TextView back;
    private TextView complete;
    private SearchBar searchBar;
    private PullListBar4 mPullListBar;
    private TextView content;

    private SocietyAddMemberAdapter memberAdapter;

    private String unionId;
    private int uid;
    private String token;
    /**
     * Time of the last accepted search tap, used to ignore taps that come within one second of it.
     */
    private long mExitTime = 0;// 记录上次点击搜索的时间
    private String keyword;
    /**
     * Starts empty, so tapping search with an empty box before any search changes nothing.
     */
    private String oldKeyword = "";
    /**
     * Holds every parsed row for the current keyword or the follow list. It is the only source
     * used to build the returned selection.
     */
    private List<SocietyMemberItem> allSocietyMemberItems = new ArrayList<>();//所有的社团成员
    /**
     * Reused result buffer, cleared at the start of each postToCoorperFriend call.
     */
    private List<UserListBean> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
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
        mPullListBar.getPullToRefreshListView().setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the list after the search bar was touched hides the keyboard. Returning
                // false lets the list still handle the touch and scroll.
                if (searchBar.isOnTouched) {
                    hideSoftKeyBoard();
                }
                return false;
            }
        });

        searchBar.getBtnSearch().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: if mExitTime is 4500 ms and the tap comes at 5000 ms, the 500 ms gap is
                // not over 1000, so the tap is ignored. mExitTime only moves on accepted taps.
                if ((System.currentTimeMillis() - mExitTime) > 1000) {
                    mExitTime = System.currentTimeMillis();
                    keyword = searchBar.getEditContent();
                    // Repeating the same keyword triggers no new request.
                    if (!keyword.equals(oldKeyword)) {
                        oldKeyword = keyword;
                        allSocietyMemberItems.clear();
                        hideSoftKeyBoard();
                        // An empty keyword reloads the follow list instead of searching.
                        if (TextUtil.isEmpty(keyword)) {
                            initView();
                        } else {
                            getSearchFriendList();
                        }
                    }
                }
            }
        });
        searchBar.getClearEditText().setOnClearListener(
                new ClearEditText.OnClearListener() {

                    @Override
                    public void onClear() {
                        // Resetting oldKeyword lets the same keyword be searched again after the
                        // box is cleared.
                        oldKeyword = "";
                        allSocietyMemberItems.clear();
                        hideSoftKeyBoard();
                        initView();
                    }
                });
    }

    private void initView() {
        if (DubbingShowApplication.mUser != null) {
            uid = DubbingShowApplication.mUser.getUserid();
            token = DubbingShowApplication.mUser.getToken();
            String url, cacheKey;
            // Pull-to-refresh is turned off, so the follow list is loaded by this single initView
            // request.
            mPullListBar.setMode(PullToRefreshBase.Mode.DISABLED);
            mPullListBar.getPullToRefreshListView().setOverScrollMode(View.OVER_SCROLL_NEVER);
            // The current user's id is sent as both suid and uid. The cache key joins it twice, so
            // uid 42 gives "42|42".
            url = HttpConfig.GET_FOLLOWS + "&suid=" + uid + "&uid=" + uid
                    + "&token=" + token + "&chat=1";
            cacheKey = uid + "" + "|" + uid + "";
            // The adapter is created once and reused by both the follow list and search results.
            if (memberAdapter == null) {
                memberAdapter = new SocietyAddMemberAdapter(this, this);
            }
            mPullListBar.initView(url, cacheKey,
                    R.string.no_such_user3, 1, memberAdapter, null,
                    new OnParseListener() {
                        @Override
                        public <T> List<T> onParse(JSONArray jsonArray, int statusCode) {
                            List<SocietyMemberItem> mList = Util.praseSocietyMemberResponse2(jsonArray);
                            allSocietyMemberItems.addAll(mList);
                            // The "我的关注" header is hidden when nothing has been collected.
                            if (allSocietyMemberItems.size() == 0) {
                                content.setVisibility(View.INVISIBLE);
                            } else {
                                content.setVisibility(View.VISIBLE);
                                content.setText("我的关注");
                            }
                            return (List<T>) mList;
                        }
                    });
        }
    }

    private void getSearchFriendList() {
        if (memberAdapter == null) {
            memberAdapter = new SocietyAddMemberAdapter(this, this);
        }
        // The adapter's rows are cleared before a search so that follow-list rows are not shown
        // alongside the results.
        memberAdapter.mList.clear();
        mPullListBar.initView(keyword, 0, 0,
                memberAdapter, null, new OnParseListener() {
                    @Override
                    public <T> List<T> onParse(JSONArray jsonArray,
                                               int statusCode) {
                        List<SocietyMemberItem> mList = Util.praseSocietyMemberResponseNew2(jsonArray);
                        allSocietyMemberItems.addAll(mList);
                        // In search mode the header always shows, either as the no-result text or
                        // as "相关人员".
                        content.setVisibility(View.VISIBLE);
                        if (allSocietyMemberItems.size() == 0) {
                            content.setText("找不到您要搜索的用户");
                        } else {
                            content.setText("相关人员");
                        }
                        return (List<T>) mList;
                    }
                });
    }

    private void postToCoorperFriend() {
        mList.clear();
        if (allSocietyMemberItems.size() > 0) {
            for (int i = 0; i < allSocietyMemberItems.size(); i++) {
                // Only checked rows with a positive user id are returned, each marked with status
                // 0.
                if (allSocietyMemberItems.get(i).isCheck() && allSocietyMemberItems.get(i)
                        .getUserid() > 0) {
                    UserListBean userListBean = new UserListBean();
                    userListBean.setUser_id(allSocietyMemberItems.get(i).getUserid());
                    userListBean.setUser_name(allSocietyMemberItems.get(i).getNickName());
                    userListBean.setUser_head(allSocietyMemberItems.get(i).getHeadUrl());
                    userListBean.setStatus(0);
                    mList.add(userListBean);
                }
            }
        }
        if (mList.size() == 0) {
            toast("你还没有选择需要邀请的用户");
        } else {
            Intent data = new Intent();
            Bundle bundle = new Bundle();
            // The cast works because mList is created as an ArrayList.
            bundle.putParcelableArrayList("userListBean", (ArrayList<? extends Parcelable>) mList);
            data.putExtras(bundle);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    private void hideSoftKeyBoard() {
        // 隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
        // Resetting the flag stops list touches from hiding the keyboard until the search bar is
        // touched again.
        searchBar.isOnTouched = false;
    }

    @Override
    public void onChanged() {

    }
}
