/*
 * Lists the users of a live room in pages so one can be added, with a keyword search,
 * pull-to-refresh and automatic load-more. Every load sends liveId, the page number pg and the
 * URL-encoded keyword, and it tags the request with a sequence number so that only the newest
 * response updates the view. Page 1 replaces the list and later pages are appended. The two user
 * ids given to setUserId and the logged-in user are filtered out of each page. Taps on a row's add
 * button go to the PiaSetListener, as do taps on the title.
 */
package com.renlevia.dubbingshow.act.piaxi.view;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.piaxi.PiaHomeActivity;
import com.renlevia.dubbingshow.adapter.CommonBaseAdapter;
import com.renlevia.dubbingshow.adapter.CommonBaseViewHolder;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DensityUtils;
import com.renlevia.dubbingshow.util.TextSizeUtil;
import com.renlevia.dubbingshow.util.UserHeadSizeUtil;
import com.renlevia.dubbingshow.view.CpNickNameView;
import com.renlevia.dubbingshow.view.DubbingAnimalHeader;
import com.renlevia.dubbingshow.view.UserHeadView;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.piaxi.LiveSetItem;
import com.evsavio.appsdk.modle.piaxi.LiveSetModel;
import com.evsavio.appsdk.modle.piaxi.LiveSetParam;
import com.evsavio.viewsdk.loadmore.LoadMoreContainer;
import com.evsavio.viewsdk.loadmore.LoadMoreHandler;
import com.evsavio.viewsdk.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class SetTubeView extends FrameLayout {

    private Context mContext;

    @Bind(R.id.title_tv)
    TextView titleTv;

    @Bind(R.id.edit_text)
    EditText editText;

    @Bind(R.id.clear_icon)
    ImageView clearIcon;

    @Bind(R.id.btn_search)
    TextView btnSearch;

    @Bind(R.id.circles_detail_ptr_frame)
    PtrFrameLayout circlesDetailPtrFrame;

    @Bind(R.id.listview)
    ListView listview;

    @Bind(R.id.load_more_list_view_container)
    LoadMoreListViewContainer loadMoreListViewContainer;

    @Bind(R.id.btnReload)
    TextView btnReload;

    @Bind(R.id.no_data)
    LinearLayout noData;

    @Bind(R.id.noNetContainer)
    RelativeLayout noNetContainer;

    private PiaSetListener listener;

    /**
     * Raw search text. It is URL-encoded only when a request is built.
     */
    private String keyword = "";

    /**
     * Page to request next, starting at PAGE_START (1). onLoadMore raises it before loading, and a
     * failed later page lowers it again.
     */
    private int pg = 1;

    private int PAGE_START = 1;

    /**
     * Counts started loads. Only the response of the most recent load is applied.
     */
    private int loadSeq = 0;

    private int liveId = 0;

    /**
     * Stays true until the first successful response. After that, a failed first-page load no
     * longer shows the no-network container.
     */
    private boolean isFirst = true;

    /**
     * Ids of users excluded from every page. 0 until setUserId is called.
     */
    private int userId1 = 0;
    private int userId2 = 0;

    SetListAdapter adapter;

    private List<LiveSetItem> userDataList = new ArrayList<>();


    public SetTubeView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public SetTubeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SetTubeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SetTubeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
	}

    public void setPiaSetListener(PiaSetListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the excluded ids, clears the search keyword and reloads from page 1. The edit text is
     * not cleared here.
     */
    public void setUserId(int userId1, int userId2) {
        this.userId1 = userId1;
        this.userId2 = userId2;

        keyword = "";
        pg = PAGE_START;
        loadData();
    }

    public void setLiveId(int liveId) {
        this.liveId = liveId;
    }

    public int getLiveId() {
        return liveId;
    }


    private void init(Context context) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.set_tube_view, (ViewGroup) getParent());
        ButterKnife.bind(this, view);
        intiView();
        setListener();
        addView(view);
    }

    private void intiView() {
        DubbingAnimalHeader header = new DubbingAnimalHeader(mContext);
        header.setPtrFrameLayout(circlesDetailPtrFrame);
        circlesDetailPtrFrame.setHeaderView(header);
        circlesDetailPtrFrame.addPtrUIHandler(header);
        circlesDetailPtrFrame.setLoadingMinTime(800);
        circlesDetailPtrFrame.disableWhenHorizontalMove(true);
        // This later call overrides the 800 set above, so the header stays visible for at least
        // 1000 ms.
        circlesDetailPtrFrame.setLoadingMinTime(1000);

        circlesDetailPtrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Checks the list view rather than the passed content, so a pull starts a refresh
                // only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listview, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pg = PAGE_START;
                loadData();
            }
        });

        loadMoreListViewContainer.useDefaultFooter();
        loadMoreListViewContainer.setAutoLoadMore(true);
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Advances to the next page before loading. onFailure steps pg back, so the same
                // page is asked for again next time.
                pg++;
                loadData();
            }
        });

        // Starts a refresh at construction. Its onRefreshBegin resets to page 1 and loads.
        circlesDetailPtrFrame.autoRefresh(false);

        adapter = new SetListAdapter(getContext(), userDataList);
        listview.setAdapter(adapter);

    }


    private void hideSoftKeyBoard() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }


    private void setListener() {
        titleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onBack();
                }
            }
        });
        editText.addTextChangedListener(textWatcher);
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Searches only when the trimmed text differs from the current keyword, then
                // stores the untrimmed text. For example, typing "ab " when keyword is "ab" sends
                // no new request.
                if (!keyword.equals(editText.getText().toString().trim())) {
                    keyword = editText.getText().toString();
                    hideSoftKeyBoard();

                    pg = PAGE_START;
                    loadData();
                }
            }
        });
        clearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing always reloads page 1 with an empty keyword, even if the keyword was
                // already empty.
                editText.setText("");
                keyword = "";
                clearIcon.setVisibility(View.GONE);
                hideSoftKeyBoard();

                pg = PAGE_START;
                loadData();
            }
        });
    }

    private CharSequence temp;

    /**
     * Shows the clear icon whenever the field holds any text and hides it when the field is empty.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() == 0) {
                clearIcon.setVisibility(View.GONE);
            } else {
                clearIcon.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() == 0) {
                clearIcon.setVisibility(View.GONE);
            } else {
                clearIcon.setVisibility(View.VISIBLE);
            }
        }
    };


    private void loadData() {
        // Uri.encode escapes the keyword before it goes into the query. An empty keyword stays
        // empty.
        LiveSetParam mLiveSetParam = new LiveSetParam(liveId, pg, Uri.encode(keyword));
        // Each call takes a new number. A response whose seq no longer equals loadSeq belongs to a
        // superseded request, for example page 2 still in flight when a new search starts.
        final int seq = ++loadSeq;
        HttpHelper.exeGet(mContext, "Api/Live/GetLineUserList", mLiveSetParam, new HandleServerErrorHandler(getContext(), true) {
            @Override
            public void onStart() {
                super.onStart();
                noData.setVisibility(GONE);
                noNetContainer.setVisibility(GONE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (seq != loadSeq) {
                    return;
                }
                try {
                    LiveSetModel liveSetModel = Json.get().toObject(response.toString(), LiveSetModel.class);
                    noData.setVisibility(GONE);
                    noNetContainer.setVisibility(GONE);
                    isFirst = false;
                    boolean isCanLoadMore = false;

                    if (null != liveSetModel && liveSetModel.isSuccess()) {
                        List<LiveSetItem> mList = liveSetModel.data;
                        // Page 1 replaces the list, while any later page is appended.
                        if (pg == PAGE_START) {
                            userDataList.clear();
                        }

                        // Drop the two already-chosen users and the current user from the results
                        for (int i = 0; mList != null && i < mList.size(); i++) {
                            // After a removal the next element shifts into index i, so i-- makes
                            // the loop check that index again. For example, with ids [7, 7, 9] and
                            // userId1 = 7, both 7s are removed and 9 remains.
                            if (mList.get(i).getUser_id() == userId1 || mList.get(i).getUser_id() == userId2 || mList.get(i).getUser_id() == AppSdk.getInstance().getUserid()) {
                                mList.remove(mList.get(i));
                                i--;
                            }
                        }
                        // Load-more stays enabled only when this page kept at least one user. A
                        // later page whose users were all filtered out stops paging, and an empty
                        // first page shows the no-data view.
                        if (mList != null && mList.size() > 0) {
                            userDataList.addAll(mList);

                            isCanLoadMore = true;
                        } else if (pg == PAGE_START) {
                            noData.setVisibility(VISIBLE);
                        }

                        adapter.notifyDataSetChanged();
                    }

                    // The second argument, isCanLoadMore, tells the footer whether further pages
                    // may be loaded. It is false when parsing succeeded but the response was not a
                    // success.
                    loadMoreListViewContainer.loadMoreFinish(false, isCanLoadMore);

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs even when parsing throws, so the pull-to-refresh header always ends.
                    circlesDetailPtrFrame.refreshComplete();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                if (seq != loadSeq) {
                    return;
                }
                circlesDetailPtrFrame.refreshComplete();
                //异常显示
                noData.setVisibility(GONE);
                noNetContainer.setVisibility(GONE);
                // The no-network view appears only when the very first load of page 1 fails. A
                // failed refresh after earlier data leaves the existing list shown.
                if (pg == PAGE_START && isFirst) {
                    noNetContainer.setVisibility(VISIBLE);
                }
                // Rolls back the increment from onLoadMore. For example, if page 3 fails, pg goes
                // back to 2 and the next load-more asks for page 3 again.
                if (pg > PAGE_START) {
                    pg -= 1;
                }
            }
        });
    }


    /**
     * Binds each user row: the head image, the nickname, and an add button that passes the row's
     * item to the listener.
     */
    public class SetListAdapter extends CommonBaseAdapter<LiveSetItem> {

        public SetListAdapter(Context context, List<LiveSetItem> mDatas) {
            super(context, mDatas, R.layout.set_list_item);
        }

        @Override
        public void convert(CommonBaseViewHolder helper, final LiveSetItem item, int position) {

            // Rows are recycled, so the line is hidden first and shown again only for the first
            // row.
            View top_line = helper.getView(R.id.top_line);
            top_line.setVisibility(View.GONE);
            if (position == 0) {
                top_line.setVisibility(View.VISIBLE);
            }

            TextView add = helper.getView(R.id.add);
            UserHeadView userHeadView = helper.getView(R.id.userHeadView);
            CpNickNameView cpNickNameView = helper.getView(R.id.cpNickNameView);
            userHeadView.setUserHead(item.getUser_head(), item.getIs_vip(), item.getVerified(), UserHeadSizeUtil.smallSize);
            // The nickname is given the screen width minus 142 dp as its maximum width.
            cpNickNameView.setNickName(item.getUser_name(), TextSizeUtil.bigSize, "#34373a", item.getBadge_url(), item.getCp_value(), 0, Config.screen_width - DensityUtils.dp2px(mContext, 142));

            add.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        listener.addUser(item);
                    }
                }
            });

            // Tapping the head casts the view's context to PiaHomeActivity, so this view must be
            // created with that activity as its context.
            userHeadView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((PiaHomeActivity) mContext).showUserInfoDialog(item.getUser_id());
                }
            });
        }
    }

    /**
     * onBack is called when the title is tapped, and addUser is called with the row's item when
     * its add button is tapped.
     */
    public interface PiaSetListener {
        void onBack();

        void addUser(LiveSetItem item);
    }
}
