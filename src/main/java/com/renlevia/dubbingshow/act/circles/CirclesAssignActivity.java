/*
 * Lists a circle's members page by page so the owner can pick one to hand the circle over to. Each
 * successful reply is merged into one list shared with CirclesAssignAdapter. handleTag inserts
 * header rows into it (tag 1 managers, tag 2 members, tag 3 search results), once per listing,
 * guarded by three flags that are cleared whenever a listing restarts. A keyword turns the same
 * request into a search, and clearing the field returns to the full listing. Picking a member
 * opens a confirmation dialog, and only its confirm button posts the transfer, after which the
 * activity finishes with RESULT_OK.
 */
package com.renlevia.dubbingshow.act.circles;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.adapter.CirclesAssignAdapter;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.view.CustomEditText;
import com.renlevia.dubbingshow.view.DubbingToast;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.CirclesDetail;
import com.evsavio.appsdk.modle.CirclesMember;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.cirlces.CirclesMemberListModel;
import com.evsavio.appsdk.modle.cirlces.CirclesMemberListParam;
import com.evsavio.appsdk.modle.cirlces.CirclesTransferParam;
import com.evsavio.appsdk.utils.GlobalUtils;
import com.evsavio.viewsdk.loadmore.LoadMoreContainer;
import com.evsavio.viewsdk.loadmore.LoadMoreHandler;
import com.evsavio.viewsdk.loadmore.LoadMoreListViewContainer;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 转让圈子
 */
public class CirclesAssignActivity extends BaseActivity implements CirclesAssignAdapter.OnAssignCirclesListener {
    @Bind(R.id.load_more_list_view_container)
    LoadMoreListViewContainer loadMoreListViewContainer;
    @Bind(R.id.list_view)
    ListView listView;
    @Bind(R.id.et_key_word)
    CustomEditText etKeyWord;
    @Bind(R.id.tv_key_word_help)
    TextView tvKeyWordHelp;
    @Bind(R.id.btnSearch)
    TextView btnSearch;

    /**
     * Circle whose members are listed, read in handleIntent from the extra
     * "circles_detail_setting". Both requests take their user id and circle id from it, so it must
     * be set before the first load.
     */
    private CirclesDetail circlesDetail;
    private View assignTipView;/*
                                * 转让圈子为空时显示的布局
								*/
    private TextView tipsTextView;
    private CirclesAssignAdapter adapter;

    /**
     * True while the list shows keyword results. It decides which header rows handleTag inserts
     * and which empty-state tip is shown.
     */
    private boolean isSearchState = false;
    /**
     * Trimmed search text. When empty, no keywords parameter is sent and the full listing is
     * loaded; otherwise it is sent URL-encoded.
     */
    private String keyword;
    /**
     * Backing list given to the adapter, holding both real members and synthetic header rows whose
     * tag is 1, 2 or 3. Page 1 clears it and later pages append to it.
     */
    private List<CirclesMember> circlesMembers = new ArrayList<>();
    /**
     * Set when a request starts and cleared in onFinish; while it is true, further loads return at
     * once, so at most one member request runs at a time.
     */
    private boolean isLoading = false;


    /**
     * Each flag lets its header row appear once per listing; initTagState clears all three when a
     * search or the normal listing restarts.
     */
    private boolean hasManagerTag = false; //管理员的分类已经存在
    private boolean hasMemberTag = false; //成员分类存在
    private boolean hasSearchTag = false;//搜索分类存在


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_circles_assgin);
        // Views must be bound before initViews wires listeners on them, and the intent must be
        // read before any load uses circlesDetail.
        ButterKnife.bind(this);
        initViews();
        handleIntent();
        setAdapter();
    }

    @Override
    public View findRealView() {
        return loadMoreListViewContainer;
    }

    private void initViews() {
        // Empty-state view, inflated once and then added to or removed from the ListView as a
        // footer.
        assignTipView = View.inflate(this, R.layout.view_circles_assign_tip_view, null);
        tipsTextView = (TextView) assignTipView.findViewById(R.id.assign_tips);

        loadMoreListViewContainer.useDefaultFooter();
        loadMoreListViewContainer.setAutoLoadMore(true);
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // A load already in flight drops this trigger without advancing the page, so no
                // page number is skipped.
                if (isLoading) {
                    return;
                }
                // The page advances before the request; the failure paths step it back so the same
                // page is requested again.
                currentPage++;
                loadCirclesMemberData();
            }
        });

        etKeyWord.setOnEditorActionListener(new TextView.OnEditorActionListener() {      //点击软键盘搜索

            @Override
            public boolean onEditorAction(TextView v, int keyCode, KeyEvent event) {
                // Accepts both the IME search action and a hardware Enter key; for IME actions the
                // event is null, hence the null check.
                if (keyCode == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    doSearchCirclesMember();
                    return true;
                }
                return false;
            }
        });

        etKeyWord.setDeleteCompleteListener(new CustomEditText.DeleteCompleteListener() { //点击X恢复至搜索按钮

            @Override
            public void complete() {
                goBackSearchNormalState();
            }
        });
    }


    /**
     * Makes the disabled keyword field editable and focused, hides the help label over it, and
     * opens the soft keyboard 150 ms later.
     */
    private void showEtKeyWordSreachState() {
        etKeyWord.setFocusable(true);
        etKeyWord.setFocusableInTouchMode(true);
        etKeyWord.setEnabled(true);
        etKeyWord.requestFocus();
        tvKeyWordHelp.setVisibility(View.GONE);
        runUiThreadDelay(new Runnable() {
            @Override
            public void run() {
                openSoftKeyBoard();
            }
        }, 150L);
    }

    public void openSoftKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.showSoftInput(etKeyWord, 0);
    }

    /**
     * Reverses showEtKeyWordSreachState: drops focus, disables the field, shows the help label
     * again and hides the keyboard.
     */
    private void showEtKeyWordNormal() {
        etKeyWord.clearFocus();
        etKeyWord.setEnabled(false);
        tvKeyWordHelp.setVisibility(View.VISIBLE);
        hideInputKeyBroad();
    }


    /**
     * Shows the given text as a list footer and stops load-more; removeTipsView runs on every
     * successful page first, so the footer is not stacked.
     */
    private void showNoMemberTipsView(String tips) {
        tipsTextView.setText(tips);
        loadMoreListViewContainer.loadMoreFinish(true, false);
        listView.addFooterView(assignTipView);
    }

    private void removeTipsView() {
        listView.removeFooterView(assignTipView);
    }

    /**
     * Runs only for page 1, after that page has been merged. In search mode, an empty list gets a
     * 搜索结果 header and the no-result tip. Otherwise the tip appears when exactly two rows exist.
     * Example: a page holding one manager yields the 管理员 header plus that manager, so a 圈子成员
     * header is appended with the no-member tip under it.
     */
    private void handleNoMemberAndNoSearchMember() {
        if (isSearchState) {
            if (circlesMembers.size() == 0) {
                //判断是否已经添加过tag
                if (!hasSearchTag) {
                    CirclesMember tempMember = new CirclesMember();
                    tempMember.setTag(3);
                    tempMember.setUser_name("搜索结果");
                    circlesMembers.add(tempMember);
                    adapter.notifyDataSetChanged();
                    hasSearchTag = true;
                }


                showNoMemberTipsView(getString(R.string.circles_assign_no_search_member_tips));
            }
        } else {

            if (circlesMembers.size() == 2) {
                //判断是否已经添加过tag
                if (!hasMemberTag) {
                    CirclesMember tempMember = new CirclesMember();
                    tempMember.setTag(2);
                    tempMember.setUser_name("圈子成员");
                    circlesMembers.add(tempMember);
                    adapter.notifyDataSetChanged();
                    hasMemberTag = true;
                }


                showNoMemberTipsView(getString(R.string.circles_assign_no_member_tips));
            }
        }
    }


    /**
     * Returns false with a toast when the trimmed text is empty; otherwise it restarts from page 1
     * in search mode.
     */
    private boolean doSearchCirclesMember() {

        boolean result = true;
        keyword = etKeyWord.getText().toString().trim();
        if (!TextUtils.isEmpty(keyword)) {
            currentPage = 1;
            isSearchState = true;
            // The header flags are cleared right after this call, so the results can get a fresh
            // 搜索结果 header when handleTag processes them.
            loadCirclesMemberData();
            hideInputKeyBroad();

            //重置tag
            initTagState();
        } else {
            toast("请输入成员昵称");
            result = false;
        }
        return result;
    }

    private void handleIntent() {
        circlesDetail = (CirclesDetail) getIntent().getSerializableExtra("circles_detail_setting");
    }

    /**
     * Creates the adapter only once over circlesMembers; later updates change that same list and
     * call notifyDataSetChanged.
     */
    private void setAdapter() {
        if (adapter == null) {
            adapter = new CirclesAssignAdapter(this, circlesMembers);
        }
        listView.setAdapter(adapter);
    }

    /**
     * BaseActivity hook that starts a load with the current page number.
     */
    @Override
    public void loadDataStart() {
        loadCirclesMemberData();
    }

    /**
     * Back closes the screen, the help label switches the field into typing mode, and the search
     * button runs the same search as the keyboard action.
     */
    @OnClick({R.id.btnBack, R.id.btnSearch, R.id.tv_key_word_help})
    void doClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.tv_key_word_help:
                showEtKeyWordSreachState();
                break;
            case R.id.btnSearch:
                doSearchCirclesMember();
                break;


        }
    }

    /**
     * Called when the field's clear button finishes. It leaves search mode, empties the keyword so
     * no keywords parameter is sent, and reloads page 1 of the full listing with fresh headers.
     */
    private void goBackSearchNormalState() {
        isSearchState = false;
        keyword = "";
        etKeyWord.setText("");

        currentPage = 1;
        initTagState();
        showEtKeyWordNormal();
        loadCirclesMemberData();
    }

    private void initTagState() {
        hasManagerTag = false; //管理员的分类已经存在
        hasMemberTag = false; //成员分类存在
        hasSearchTag = false;//搜索分类存在
    }

    private void loadCirclesMemberData() {
        if (!isLoading) {
            isLoading = true;
        } else {
            return;
        }

        CirclesMemberListParam param = new CirclesMemberListParam(circlesDetail.getUserId(), circlesDetail.getCircleId(), currentPage);
        // Keywords are set only when present, so one endpoint serves both the listing and the
        // search.
        if (!TextUtils.isEmpty(keyword)) { //搜索
            param.setKeywords(Uri.encode(keyword));
        }
        HttpHelper.exeGet(this, "Api/Circle/GetCircleMember", param, new TipsViewHandler(this.getBaseContext()) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    CirclesMemberListModel model = Json.get().toObject(response.toString(), CirclesMemberListModel.class);
                    if (model != null && model.isSuccess()) {
                        List<CirclesMember> members = model.data;
                        // Page 1 replaces the whole list, header rows included, so a new listing
                        // starts empty; later pages append.
                        if (currentPage == 1) {
                            circlesMembers.clear();
                        }
                        // Only a non-empty page keeps load-more enabled, so the end of the list is
                        // detected by a page with no members.
                        boolean isCanLoadMore = false;
                        //如果返回的成员数量大于0
                        if (members.size() > 0) {
                            isCanLoadMore = true;
                            handlerCirclesMemberData(members);
                        }
                        adapter.notifyDataSetChanged();


                        loadMoreListViewContainer.loadMoreFinish(false, isCanLoadMore);
                        // The empty-state footer is removed on every successful page; it comes
                        // back only through the page-1 check below.
                        removeTipsView();

                        if (currentPage == 1) {
                            //分两种情况: 1.  没有搜索,但是圈子没有普通成员
                            //           2. 有搜索,但是没有搜索结果
                            handleNoMemberAndNoSearchMember();
                        }


                    } else {
                        // An unsuccessful reply undoes the increment made in onLoadMore so the
                        // next scroll retries that page; page 1 is never decremented.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        loadMoreListViewContainer.loadMoreFinish(false, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                toast(R.string.network_not_good);
                // Same rollback as an unsuccessful reply, after a network-error toast.
                if (currentPage > 1) {
                    currentPage--;
                }
                loadMoreListViewContainer.loadMoreFinish(false, true);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Releases the guard taken at the start of loadCirclesMemberData.
                isLoading = false;
            }
        });
    }


    /**
     * Posts the circle id, the owner's user id and the chosen member's user id. A successful reply
     * shows the server's message and finishes with RESULT_OK; any other reply leaves the screen
     * open.
     */
    private void transferCircles(final CirclesMember member) {
        CirclesTransferParam param = new CirclesTransferParam(circlesDetail.getUserId(), circlesDetail.getCircleId(), member.getUser_id());

        HttpHelper.exePostUrl(this, "Api/Circle/TransferCircle", param, new ProgressHandler(this, true) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                    if (model != null && model.isSuccess()) {
                        DubbingToast.create().showMsg(CirclesAssignActivity.this, GlobalUtils.getString(model.msg));
                        handleFinish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    private void handleFinish() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Walks the page in order, letting handleTag put a header row before the first member of each
     * group, then appends the batch. Example: a normal page [manager A, member B, member C] with
     * no flags set becomes [管理员, A, 圈子成员, B, C].
     */
    private void handlerCirclesMemberData(List<CirclesMember> members) {
        List<CirclesMember> tempMembers = new ArrayList<>();
        for (int i = 0; i < members.size(); i++) {
            CirclesMember member = members.get(i);
            handleTag(tempMembers, member);
            tempMembers.add(member);
        }
        circlesMembers.addAll(tempMembers);
    }

    /**
     * Role 1 counts as a manager and every other role counts as a member. Because a header is
     * added only once, the grouping holds only while the server returns managers before members.
     */
    private void handleTag(List<CirclesMember> tempMembers, CirclesMember member) {
        //搜索状态下,只显示1.搜索的数据 和 2.搜索结果标签
        if (isSearchState) {
            if (!hasSearchTag) {
                CirclesMember tempMember = new CirclesMember();
                tempMember.setTag(3);
                tempMember.setUser_name("搜索结果");
                tempMembers.add(tempMember);

                hasSearchTag = true;
            }

        } else {    //普通列表情况下,只显示1.管理员标签和2.普通成员标签
            if (member.getRole() == 1) {
                if (!hasManagerTag) {
                    CirclesMember tempMember = new CirclesMember();
                    tempMember.setTag(1);
                    tempMember.setUser_name("管理员");
                    tempMembers.add(tempMember);

                    hasManagerTag = true;
                }
            } else {
                //普通用户
                if (!hasMemberTag) {
                    CirclesMember tempMember = new CirclesMember();
                    tempMember.setTag(2);
                    tempMember.setUser_name("圈子成员");
                    tempMembers.add(tempMember);

                    hasMemberTag = true;
                }
            }
        }

    }


    /**
     * 转让圈子
     */
    @Override
    public void OnAssignCircle(final CirclesMember member) {
        // Adapter callback for picking a member. The cancel button only dismisses the dialog;
        // confirm dismisses it and then calls transferCircles for that member.
        DialogUtil.showMyDialog3(this, "转让圈子", "您确认要将圈子转让给" + member.getUser_name(), "我再想想", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtil.dismiss();
            }
        }, "确认转让", new DialogUtil.OnConfirmListener() {
            @Override
            public void onClick() {
                DialogUtil.dismiss();
                transferCircles(member);
            }
        });
    }
}
