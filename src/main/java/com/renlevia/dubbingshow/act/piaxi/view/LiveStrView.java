/*
 * A panel inside a live room that switches between three modes: a game picker (liveGameView), a
 * guess or song game panel (guessGameView), and a script browser. The browser has a searchable,
 * category-filtered list (top) with pull-to-refresh and auto load-more, plus a detail pane
 * (srtContentContainer) that lays out a script's title, roles and lines. The host calls setPara
 * first, because toFresh does nothing while liveId is 0 and every request sends liveId. Search,
 * tag clicks, refresh, reload and game entry all share the paging fields: each resets currentPage
 * or advances it, then calls getLiveSrtList. mLiveListItem holds the last list response, including
 * the current script id, which setCurrent, cancleCurrent and pushed JokeVersion messages in update
 * keep in step while OnEventListener reports image and icon changes back to the host.
 */
package com.renlevia.dubbingshow.act.piaxi.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.piaxi.handle.DataChangedHandler;
import com.renlevia.dubbingshow.act.piaxi.handle.DataMessageType;
import com.renlevia.dubbingshow.act.piaxi.yunxin.NIMManager;
import com.renlevia.dubbingshow.adapter.CommonBaseAdapter;
import com.renlevia.dubbingshow.adapter.CommonBaseViewHolder;
import com.renlevia.dubbingshow.adapter.TagAdapter;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.util.DensityUtils;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.view.DubbingMaterialHeader;
import com.renlevia.dubbingshow.view.FlowLayout2;
import com.renlevia.dubbingshow.view.TagFlowLayout;
import com.renlevia.dubbingshow.view.TagView;
import com.netease.nimlib.sdk.RequestCallback;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.piaxi.Role;
import com.evsavio.appsdk.modle.piaxi.UseLiveParam;
import com.evsavio.appsdk.modle.piaxi.entity.JokeVersion;
import com.evsavio.appsdk.modle.piaxi.live.LiveEGameParam;
import com.evsavio.appsdk.modle.piaxi.live.LiveGameItem;
import com.evsavio.appsdk.modle.piaxi.live.LiveListItem;
import com.evsavio.appsdk.modle.piaxi.live.LiveListModel;
import com.evsavio.appsdk.modle.piaxi.live.LiveListParam;
import com.evsavio.appsdk.modle.piaxi.live.NewLiveSrtItem;
import com.evsavio.appsdk.modle.piaxi.live.NewLiveSrtModel;
import com.evsavio.appsdk.modle.piaxi.live.NewLiveSrtParam;
import com.evsavio.viewsdk.loadmore.LoadMoreContainer;
import com.evsavio.viewsdk.loadmore.LoadMoreHandler;
import com.evsavio.viewsdk.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.util.PtrLocalDisplay;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing DataChangedHandler with JokeVersion pairs update(JokeVersion) with
 * subscribeMessageType, which names the JokeVersion message type.
 */
public class LiveStrView extends FrameLayout implements DataChangedHandler<JokeVersion> {

    /**
     * Kept for HTTP calls, toasts, the input method service and the TextViews built at runtime for
     * the script detail.
     */
    private Context mContext;
    @Bind(R.id.scroll)
    ScrollView scroll;
    @Bind(R.id.search)
    EditText search;
    @Bind(R.id.tag_flow_layout)
    TagFlowLayout tagFlowLayout;
    @Bind(R.id.circles_detail_ptr_frame)
    PtrFrameLayout circlesDetailPtrFrame;
    @Bind(R.id.load_more_list_view_container)
    LoadMoreListViewContainer loadMoreListViewContainer;
    @Bind(R.id.listview)
    ListView listview;
    @Bind(R.id.now)
    ImageView now;
    /**
     * The list area holding the search box, category tags and script list; the code hides it while
     * a game panel or script detail is shown.
     */
    @Bind(R.id.top)
    LinearLayout top;
    /**
     * Detail pane for one script; while it is visible, toFresh for a script game leaves the screen
     * as it is.
     */
    @Bind(R.id.srt_content_container)
    RelativeLayout srtContentContainer;
    @Bind(R.id.clean)
    ImageView clean;
    @Bind(R.id.content_back)
    TextView contentBack;
    /**
     * Overlay shown only when the very first list load fails.
     */
    @Bind(R.id.noNetContainer)
    RelativeLayout noNetContainer;
    @Bind(R.id.btnReload)
    TextView btnReload;
    @Bind(R.id.no_live_srt)
    TextView noLiveSrt;
    /**
     * Anchor-only button whose tag is the NewLiveSrtItem currently shown in detail; its label
     * switches between the set and cancel texts.
     */
    @Bind(R.id.set_srt)
    TextView setSrt;
    /**
     * Receives the TextViews built in getLiveSrt: the title, then one per role, then one per
     * script line.
     */
    @Bind(R.id.srtlist)
    LinearLayout srtList;
    @Bind(R.id.live_game_view)
    LiveGameView liveGameView;
    @Bind(R.id.guess_game_view)
    GuessGameView guessGameView;
    @Bind(R.id.iv_close)
    ImageView ivClose;
    @Bind(R.id.rl_close)
    RelativeLayout rlClose;

    /**
     * Rebuilt in initCategoryFlowLayout from the categories of the first successful page-one
     * response.
     */
    private TagAdapter mCategoryAdapter;
    /**
     * A single LayoutParams object, full width and wrap height, passed with every TextView added
     * to srtList.
     */
    LinearLayout.LayoutParams txtParams;
    /**
     * Page number sent to the server, starting at PAGE_START (1). Load-more adds one before the
     * request, and a failed load takes that step back.
     */
    int currentPage = 1;
    private int PAGE_START = 1;
    private boolean isLoadMore;

    /**
     * Load-more stays enabled while a page returns more than this many items, so any non-empty
     * page keeps it on and an empty page turns it off.
     */
    final int isCanLoadNum = 0;
    /**
     * Rows of the script list. Page one clears it, later pages append to it, and the adapter is
     * notified after each change.
     */
    List<LiveListItem.SrtListBean> srt_list = new ArrayList<>();
    /**
     * Category beans in tag order; a tag's position is used directly as the index into this list.
     */
    List<LiveListItem.TypesBean> typeItem = new ArrayList<>();
    private LiveStrAdapter adapter;
    /**
     * Null until a list load succeeds. setSrt clicks and detail responses read its current script
     * id without a null check.
     */
    public LiveListItem mLiveListItem;
    /**
     * 0 means setPara has not supplied a live id yet; toFresh ignores calls until it is set.
     */
    private int liveId = 0;
    /**
     * -1 means no game. 0 is the script game, 1 and 2 go to guessGameView, and isSong reports true
     * only for 1.
     */
    private int gameType = -1;
    private int gameId = 0;
    private String keyword = "";
    private int type = 0;
    /**
     * True until categories are built, so only the first successful page-one response fills the
     * tag layout and later reloads keep the user's tag selection.
     */
    private boolean isFirst = true;
    /**
     * Stays true until a list load succeeds. While true, a failure shows the no-network overlay,
     * and toFresh for a script game fetches the list instead of just showing it.
     */
    private boolean isFirstGo = true;
    private boolean isAnchor = false;
    /**
     * Position of the tag the user last picked; -1 means none yet, while tag 0 starts checked by
     * initCategoryFlowLayout.
     */
    private int reChooseCategoryPos = -1;
    /**
     * True when the detail was opened through the "now" button. Only then does a pushed
     * JokeVersion reload the detail to follow the new current script.
     */
    private boolean isNow = false;
    private OnEventListener onEventListener;
    private CharSequence temp;
    /**
     * Target group for the custom messages sent after setting or cancelling a script.
     */
    private long roomId;

    /**
     * Every constructor hands off to init, so inflation, binding and listener setup are the same
     * however the view is created.
     */
    public LiveStrView(Context context) {
        super(context);
        init(context);
    }

    public LiveStrView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LiveStrView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * This four-argument form exists only on API 21 and later, hence the annotation.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LiveStrView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Stores the ids and host listener and passes them to both game views. Call it before toFresh,
     * because until then liveId is 0 and requests would carry that value.
     */
    public void setPara(int liveId, long roomId, boolean isAnchor, OnEventListener onEventListener, PiaXiRoleLayout homeRoleLayout) {
        this.liveId = liveId;
        this.roomId = roomId;
        this.onEventListener = onEventListener;
        this.isAnchor = isAnchor;

        // Viewers lose the set-script button and the close control. For an anchor, both keep the
        // visibility given in the layout.
        if (!isAnchor) {
            setSrt.setVisibility(GONE);
            rlClose.setVisibility(GONE);
        }
        if (liveGameView != null) {
            liveGameView.setPara(liveId, isAnchor);
        }
        if (guessGameView != null) {
            guessGameView.setPara(liveId, isAnchor, homeRoleLayout);
        }

    }


    /**
     * Builds the view tree once: inflates and binds the layout, configures pull-to-refresh and
     * auto load-more, attaches the list adapter, and wires every listener.
     */
    private void init(Context context) {
        mContext = context;
        // A view under construction has no parent yet, so inflate gets a null root and returns the
        // layout unattached; addView at the end of init attaches it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.live_srt_list, (ViewGroup) getParent());
        // Fills every @Bind field from the inflated tree. Everything after this line relies on
        // those fields being set.
        ButterKnife.bind(this, view);
        txtParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        final DubbingMaterialHeader header = new DubbingMaterialHeader(context);
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(PtrFrameLayout.LayoutParams.MATCH_PARENT, PtrFrameLayout.LayoutParams.WRAP_CONTENT));
        header.setPadding(0, PtrLocalDisplay.dp2px(15), 0, PtrLocalDisplay.dp2px(10));
        header.setPtrFrameLayout(circlesDetailPtrFrame);
        circlesDetailPtrFrame.setHeaderView(header);
        circlesDetailPtrFrame.addPtrUIHandler(header);
        circlesDetailPtrFrame.setLoadingMinTime(800);
        // Keeps horizontal drags from starting a pull-to-refresh.
        circlesDetailPtrFrame.disableWhenHorizontalMove(true);
        // This second call comes last, so the effective minimum loading time is 1000 ms.
        circlesDetailPtrFrame.setLoadingMinTime(1000);
        circlesDetailPtrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed only when the listview itself is scrolled to its top, whatever
                // the content view passed in.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listview, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh always restarts at page one, so the response replaces srt_list instead
                // of appending to it.
                isLoadMore = false;
                currentPage = PAGE_START;
                getLiveSrtList();
            }
        });
        loadMoreListViewContainer.useDefaultFooter();
        loadMoreListViewContainer.setAutoLoadMore(true);
        // Auto load-more advances the page before requesting. If that request fails,
        // getLiveSrtList's failure handler takes the page back.
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                isLoadMore = true;
                currentPage++;
                getLiveSrtList();
            }
        });
        // getLiveSrtList changes srt_list and then calls notifyDataSetChanged on this adapter.
        adapter = new LiveStrAdapter(getContext(), srt_list);
        listview.setAdapter(adapter);
        setListener();
        this.addView(view);
    }

    /**
     * Asks the guess game panel to reset its middle area; it does nothing if the view is missing.
     */
    public void toFreshGame() {
        if (guessGameView != null) {
            guessGameView.initMidView();
        }
    }

    /**
     * Wires clicks, search input and the game views' callbacks. Each path that reloads the list
     * first resets paging to page one.
     */
    private void setListener() {
        // Passing null still makes the overlay clickable, so taps on it are consumed instead of
        // reaching the list behind it.
        noNetContainer.setOnClickListener(null);
        btnReload.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Game id 1 with type 0 sends toFresh into its script branch. While no load has
                // succeeded yet (isFirstGo), that fetches page one again.
                toFresh(1, 0);
            }
        });

        contentBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns from a script's detail to the list without reloading anything.
                top.setVisibility(VISIBLE);
                srtContentContainer.setVisibility(GONE);
            }
        });
        setSrt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the item last loaded into the detail. If it is already the current
                // script (ids equal and not 0) the click cancels it, otherwise it sets it.
                // Example: current 12 and shown 12 cancels; current 0 and shown 12 sets.
                NewLiveSrtItem newLiveSrtItem = (NewLiveSrtItem) v.getTag();
                if (mLiveListItem.getCurrent_srt_id() == newLiveSrtItem.getId() && mLiveListItem.getCurrent_srt_id() != 0) {
                    cancleCurrent(((NewLiveSrtItem) v.getTag()).getId());
                } else {
                    setCurrent(((NewLiveSrtItem) v.getTag()));
                }
            }
        });


        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

            @Override
            public boolean onTagClick(View view, int position, FlowLayout2 parent) {
                // Tag 0 starts checked without being recorded in reChooseCategoryPos, so its state
                // is set here on every click. Example: tapping tag 2 first unchecks tag 0, checks
                // tag 2 and reloads; tapping tag 2 again only rechecks it.
                if (position == 0) {
                    ((TagView) tagFlowLayout.getChildAt(0)).setChecked(true);
                } else {
                    ((TagView) tagFlowLayout.getChildAt(0)).setChecked(false);
                }
                // The category id comes from typeItem at the same index as the tag, and the
                // current search text is applied together with it.
                type = typeItem.get(position).getId();
                keyword = search.getText().toString().trim();
                ((TagView) tagFlowLayout.getChildAt(position)).setChecked(true);
                // Only a change of category reloads the list. The previously picked tag is
                // unchecked first, unless none was picked yet.
                if (reChooseCategoryPos != position) {
                    if (reChooseCategoryPos != -1) {
                        ((TagView) tagFlowLayout.getChildAt(reChooseCategoryPos)).setChecked(false);
                    }
                    reChooseCategoryPos = position;
                    isLoadMore = false;
                    currentPage = PAGE_START;
                    getLiveSrtList();
                }
                return true;
            }
        });
        now.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the detail of the script currently set for the room; an id of 0 shows the
                // "no script" placeholder. isNow lets later pushes refresh this view.
                if (mLiveListItem != null) {
                    isNow = true;
                    getLiveSrt(mLiveListItem.getCurrent_srt_id());
                }
            }
        });
        // The watcher only toggles the clear button; searching itself happens in the editor action
        // and tag handlers.
        search.addTextChangedListener(textWatcher);
        clean.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also fires the text watcher. The reload then uses an empty
                // keyword from the first page with the current category.
                search.setText("");
                clean.setVisibility(GONE);
                // Read after clearing, so keyword is empty and the reload keeps only the category
                // filter.
                keyword = search.getText().toString().trim();
                isLoadMore = false;
                currentPage = PAGE_START;
                getLiveSrtList();
            }
        });


        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Handles both the keyboard's search action and a hardware Enter key. The
                // ACTION_DOWN check makes an Enter press with both down and up events send one
                // request, and returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // the search action from the soft keyboard may come without a key event
                    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                        keyword = search.getText().toString().trim();
                        isLoadMore = false;
                        currentPage = PAGE_START;
                        getLiveSrtList();
                    }
                    return true;
                }
                return false;
            }
        });

        // Picking a game in the picker asks the server to enter it.
        liveGameView.setOnEventListener(new LiveGameView.OnEventListener() {
            @Override
            public void toStartGame(LiveGameItem item) {
                postEnterGame(item);
            }
        });

        guessGameView.setOnEventListener(new GuessGameView.OnEventListener() {

            @Override
            public void toStopSong() {
                // Relays the guess game's stop-song request to the host, if one is set.
                if (onEventListener != null) {
                    onEventListener.stopSongGame();
                }

            }

            @Override
            public void closeGame(int id, boolean isSong) {
                // Records the id so QuitGame targets this game. The quit runs with isSong false,
                // so the host's dissMiss is not called from this path.
                gameId = id;
                closeLiveGame(false);
            }
        });

        ivClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Quits the current gameId; the control is hidden for viewers in setPara.
                closeLiveGame(false);
            }
        });

    }

    /**
     * Forwarded only for the anchor; for a viewer, or when the guess view is missing, nothing
     * happens.
     */
    public void setChangeGameImage(boolean isStart) {
        if (guessGameView != null && isAnchor) {
            guessGameView.setChangeGameImage(isStart);
        }
    }

    /**
     * Sends EnterGame for a non-zero game id; an id of 0 sends nothing. On success both game views
     * are hidden, then the game type decides the panel: 0 loads the script list from page one, 1
     * and 2 hand off to guessGameView. The host is then told the new id and type. A failure only
     * goes through ProgressHandler's base handling.
     */
    private void postEnterGame(final LiveGameItem item) {
        if (item.getId() != 0) {
            LiveEGameParam param = new LiveEGameParam(liveId, item.getId());
            HttpHelper.exePostUrl(mContext, "Api/LiveGame/EnterGame", param, new ProgressHandler(mContext, true) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try {
                        // Any parse or UI exception is caught and printed, so a bad response
                        // leaves the current panel unchanged.
                        ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                        if (model != null && model.isSuccess()) {
                            if (liveGameView != null) {
                                liveGameView.setVisibility(GONE);
                            }
                            if (guessGameView != null) {
                                guessGameView.setVisibility(GONE);
                            }

                            gameId = item.getId();
                            gameType = item.getType();
                            // A type other than 0, 1 or 2 leaves both game views hidden and shows
                            // no panel, though the host is still notified.
                            if (gameType == 0) {
                                top.setVisibility(VISIBLE);
                                isLoadMore = false;
                                currentPage = PAGE_START;
                                getLiveSrtList();
                            } else if (gameType == 1 || gameType == 2) {
                                guessGameView.toFresh(gameId, gameType);
                            }
                            if (onEventListener != null) {
                                onEventListener.toSetIcon(gameId, gameType);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                }
            });
        }
    }

    /**
     * Sends QuitGame for the stored gameId. On success the panel returns to the game picker, the
     * game state goes back to 0 and -1, and the current script is cleared locally. The host then
     * gets the icon reset and an empty image, plus dissMiss when isSong is true.
     */
    public void closeLiveGame(final boolean isSong) {
        LiveEGameParam param = new LiveEGameParam(liveId, gameId);
        HttpHelper.exePostUrl(mContext, "Api/LiveGame/QuitGame", param, new ProgressHandler(mContext, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                    if (model != null && model.isSuccess()) {
                        top.setVisibility(GONE);
                        srtContentContainer.setVisibility(GONE);
                        guessGameView.setVisibility(GONE);
                        liveGameView.setVisibility(VISIBLE);
                        guessGameView.toInitChangeGame();
                        gameId = 0;
                        gameType = -1;
                        if (mLiveListItem != null) {
                            // With the current id at 0, the next opened detail shows the "set"
                            // label rather than "cancel".
                            mLiveListItem.setCurrent_srt_id(0);
                        }
                        setSrt.setText("设为Pia戏剧本");
                        // With game id 0, toFresh takes its picker branch and refreshes
                        // liveGameView, provided liveId is set.
                        toFresh(0, -1);
                        if (onEventListener != null) {
                            onEventListener.toSetIcon(gameId, gameType);
                            onEventListener.toChange("");
                            if (isSong) {
                                onEventListener.dissMiss();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }


    /**
     * Only gameType 1 counts as the song game; 0, 2 and -1 return false.
     */
    public boolean isSong() {
        boolean isSong = false;
        if (gameType == 1) {
            isSong = true;
        }
        return isSong;
    }

    /**
     * Hides the soft keyboard through the search box's window token; getLiveSrtList calls it after
     * a successful load.
     */
    private void closeSoftKeyBoard() {
        InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(search.getWindowToken(), 0);
    }

    /**
     * Entry point for the host to apply a game state. Game id 0 shows the picker. Otherwise the
     * type picks the panel: 0 is the script list, 1 and 2 the guess game, and any other type
     * changes nothing. Calls are ignored until setPara supplies a non-zero liveId.
     */
    public void toFresh(int gameId, int type) {
        if (liveId != 0) {
            this.gameId = gameId;
            gameType = type;
            if (gameId == 0) {
                srtContentContainer.setVisibility(GONE);
                top.setVisibility(GONE);
                guessGameView.setVisibility(GONE);
                if (liveGameView != null) {
                    liveGameView.toFresh();
                }
            } else {
                switch (gameType) {
                    case 0:
                        guessGameView.setVisibility(GONE);
                        liveGameView.setVisibility(GONE);
                        // A visible detail is left alone so a reader is not pulled back to the
                        // list. Example: toFresh(5, 0) before any successful load fetches page
                        // one; after one it only shows the list again.
                        if (srtContentContainer.getVisibility() != VISIBLE) {
                            if (isFirstGo) {
                                isLoadMore = false;
                                currentPage = PAGE_START;
                                getLiveSrtList();
                            } else {
                                top.setVisibility(VISIBLE);
                            }
                        }
                        break;
                    // Types 1 and 2 run the same steps; guessGameView gets the type to tell them
                    // apart.
                    case 1:
                        srtContentContainer.setVisibility(GONE);
                        top.setVisibility(GONE);
                        liveGameView.setVisibility(GONE);
                        guessGameView.toFresh(gameId, gameType);
                        break;
                    case 2:
                        srtContentContainer.setVisibility(GONE);
                        top.setVisibility(GONE);
                        liveGameView.setVisibility(GONE);
                        guessGameView.toFresh(gameId, gameType);
                        break;
                }
            }
        }
    }

    /**
     * Requests one page with liveId, currentPage, the URI-encoded keyword and the category type,
     * so a keyword "a b" is sent as "a%20b". The result is merged into srt_list, and load-more and
     * refresh are told when it is done.
     */
    private void getLiveSrtList() {
        final LiveListParam mLiveListParam = new LiveListParam(liveId, currentPage, Uri.encode(keyword), type);
        HttpHelper.exeGet(mContext, "Api/Live/GetLiveStrList", mLiveListParam, new HandleServerErrorHandler(mContext, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d("LiveStrView", response.toString());
                try {
                    LiveListModel mLiveListModel = Json.get().toObject(response.toString(), LiveListModel.class);
                    boolean isCanLoadMore = false;
                    if (mLiveListModel != null) {
                        // If the model is null or hasResult is false, nothing in the list changes
                        // and load-more is marked as having no more pages.
                        if (mLiveListModel.hasResult()) {
                            mLiveListItem = mLiveListModel.data;
                            closeSoftKeyBoard();
                            noLiveSrt.setVisibility(GONE);
                            noNetContainer.setVisibility(GONE);
                            // A successful load shows the list, hides both placeholders and clears
                            // isFirstGo, so later failures no longer show the no-network overlay.
                            top.setVisibility(VISIBLE);
                            isFirstGo = false;
                            List<LiveListItem.SrtListBean> items = mLiveListItem.getSrt_list();
                            // On page one the old rows are dropped, categories are built if this
                            // is the first time, and the list scrolls back to its top.
                            if (currentPage == PAGE_START) {
                                srt_list.clear();
                                if (isFirst) {
                                    typeItem.clear();
                                    // typeItem now refers to the response's types list, which
                                    // initCategoryFlowLayout turns into tags.
                                    typeItem = mLiveListItem.getTypes();
                                    initCategoryFlowLayout(typeItem);
                                }
                                if (listview != null) {
                                    listview.setSelection(0);
                                    listview.smoothScrollToPosition(0);
                                }
                            }
                            if (items != null && items.size() > 0) {
                                srt_list.addAll(items);
                                adapter.notifyDataSetChanged();
                                // With isCanLoadNum at 0, any non-empty page keeps load-more on.
                                // Example: a page of 5 items turns it on; an empty page turns it
                                // off.
                                if (items.size() > isCanLoadNum) {
                                    isCanLoadMore = true;
                                } else {
                                    isCanLoadMore = false;
                                }
                            } else {
                                if (items != null) {
                                    srt_list.addAll(items);
                                }
                                adapter.notifyDataSetChanged();
                                if (items != null && items.size() > isCanLoadNum) {
                                    isCanLoadMore = true;
                                } else {
                                    isCanLoadMore = false;
                                }
                                // The "no script" text appears only when the accumulated list is
                                // empty, such as page one of a search with no matches. An empty
                                // later page keeps the rows already loaded.
                                if (srt_list.size() == 0) {
                                    noLiveSrt.setVisibility(View.VISIBLE);

                                }
                            }
                        }
                    }
                    // The second argument reports whether more pages can be requested, and it
                    // stays false if parsing threw before it was set.
                    loadMoreListViewContainer.loadMoreFinish(false, isCanLoadMore);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // In finally, so the refresh spinner stops even when the response cannot be
                    // parsed.
                    circlesDetailPtrFrame.refreshComplete();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                circlesDetailPtrFrame.refreshComplete();
                noNetContainer.setVisibility(GONE);
                // The overlay replaces the list only before the first successful load; afterwards
                // a failure keeps the rows already shown.
                if (isFirstGo) {
                    noNetContainer.setVisibility(VISIBLE);
                    top.setVisibility(GONE);
                }
                // Undoes load-more's increment so the same page is asked for again. Example: page
                // 2 is loaded, load-more asks for 3 and fails, currentPage drops back to 2, and
                // the next attempt asks for 3 again.
                if (currentPage > PAGE_START) {
                    currentPage--;
                }
                // Stops further automatic load-more after a failure.
                loadMoreListViewContainer.loadMoreFinish(false, false);
            }
        });
    }

    /**
     * Turns each category's title into a tag inflated from tv_live_list_filter and checks the
     * first tag by default. Setting isFirst to false stops later page-one loads from rebuilding
     * the tags and losing the selection.
     */
    public void initCategoryFlowLayout(List<LiveListItem.TypesBean> typeItems) {

        List<String> mList = new ArrayList<>();
        for (int i = 0; i < typeItems.size(); i++) {
            mList.add(typeItems.get(i).getTitle());
        }

        mCategoryAdapter = new TagAdapter<String>(mList) {
            @Override
            public View getView(FlowLayout2 parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.tv_live_list_filter, tagFlowLayout, false);
                tv.setText(s);
                return tv;
            }
        };


        tagFlowLayout.setAdapter(mCategoryAdapter);

        TagView tagView = (TagView) tagFlowLayout.getChildAt(0);
        // With an empty category list there is no child 0, so nothing is checked.
        if (tagView != null) {
            tagView.setChecked(true);
        }
        isFirst = false;
    }

    /**
     * Binds one script row: title, optional role count, bracketed emotion tag, and a click that
     * opens the script's detail.
     */
    public class LiveStrAdapter extends CommonBaseAdapter<LiveListItem.SrtListBean> {

        public LiveStrAdapter(Context context, List<LiveListItem.SrtListBean> mDatas) {
            super(context, mDatas, R.layout.live_srt_list_item);
        }

        @Override
        public void convert(CommonBaseViewHolder helper, final LiveListItem.SrtListBean item, int position) {
            TextView title = helper.getView(R.id.title);
            TextView role = helper.getView(R.id.role);
            TextView emotionAttr = helper.getView(R.id.emotion_attr);
            LinearLayout ll = helper.getView(R.id.ll);

            title.setText(item.getTitle());
            // Visibility is set on every bind before the check, so whether the role count shows
            // depends only on the current item.
            role.setVisibility(View.VISIBLE);
            if (!TextUtil.isEmpty(item.getRole_quantity())) {
                role.setText(item.getRole_quantity());
            } else {
                role.setVisibility(View.GONE);
            }
            if (!TextUtil.isEmpty(item.getEmotion_attr())) {
                // A non-empty attribute is wrapped in brackets, for example "sad" becomes "[sad]".
                // Otherwise the text is cleared so the row shows nothing there.
                emotionAttr.setText("[" + item.getEmotion_attr() + "]");
            } else {
                emotionAttr.setText("");
            }
            ll.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row opened from the list is not the current-script view, so pushed updates
                    // will not replace it.
                    isNow = false;
                    getLiveSrt(item.getId());
                }
            });
        }
    }

    /**
     * The message's v field carries the room's current script id as text, and an empty v means 0.
     * The detail is refetched only when it is visible and was opened through "now". The host gets
     * img for a non-zero id and cimg otherwise. Example: v "0" or "" clears the id and sends cimg.
     * A non-numeric v makes Integer.valueOf throw, and the catch below ends the update.
     */
    @Override
    public void update(JokeVersion model) {
        try {
            if (model != null) {
                com.litesuits.android.log.Log.d("CustomLiveView", model.toString());
                if (mLiveListItem != null) {
                    if (TextUtil.isEmpty(model.getV())) {
                        mLiveListItem.setCurrent_srt_id(0);
                    } else {
                        mLiveListItem.setCurrent_srt_id(Integer.valueOf(model.getV()));
                    }
                    if (srtContentContainer != null && srtContentContainer.getVisibility() == VISIBLE) {
                        if (isNow) {
                            getLiveSrt(mLiveListItem.getCurrent_srt_id());
                        }
                    }
                }
                // The host is notified even if no list has loaded yet (mLiveListItem still null).
                if (onEventListener != null) {
                    if (!TextUtil.isEmpty(model.getV()) && Integer.valueOf(model.getV()) != 0) {
                        onEventListener.toChange(model.getImg());
                    } else {
                        onEventListener.toChange(model.getCimg());
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Names the message type this handler receives, matching the JokeVersion type parameter.
     */
    @Override
    public DataMessageType subscribeMessageType() {
        return DataMessageType.JokeVersion;
    }

    /**
     * Shows one script in the detail pane and scrolls the scroll view back to its top first. Id 0
     * shows a local placeholder without a request. Any other id fetches GetLiveStr and, on
     * success, rebuilds srtList as a title, one line per role, then each script line with the
     * speaker's name colored.
     */
    private void getLiveSrt(int strId) {
        scroll.scrollTo(0, 0);
        if (strId == 0) {
            top.setVisibility(GONE);
            srtContentContainer.setVisibility(VISIBLE);
            // Id 0 cannot be set as the current script, so the set button is hidden.
            setSrt.setVisibility(GONE);

            TextView titleText = new TextView(mContext);
            titleText.setText("当前无PIA戏剧本");
            titleText.setPadding(DensityUtils.dp2px(mContext, 10), DensityUtils.dp2px(mContext, 40), 0, 0);
            titleText.setTextColor(Color.parseColor("#7d7d7d"));
            srtList.removeAllViews();
            srtList.addView(titleText, txtParams);// 每加入一个布局，就往下填充

        } else {
            NewLiveSrtParam liveSrtParam = new NewLiveSrtParam(liveId, 0, strId);
            HttpHelper.exeGet(mContext, "Api/Live/GetLiveStr", liveSrtParam, new ProgressHandler(mContext, true) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try {
                        NewLiveSrtModel liveSrtModel = Json.get().toObject(response.toString(), NewLiveSrtModel.class);
                        if (liveSrtModel != null && liveSrtModel.isSuccess()) {
                            top.setVisibility(GONE);
                            srtContentContainer.setVisibility(VISIBLE);
                            NewLiveSrtItem newLiveSrtItem = liveSrtModel.data;
                            // The setSrt click handler reads this tag to decide between setting
                            // and cancelling.
                            setSrt.setTag(newLiveSrtItem);
                            if (mLiveListItem.getCurrent_srt_id() == newLiveSrtItem.getId()) {
                                setSrt.setText("取消设置Pia戏");
                            } else {
                                setSrt.setText("设为Pia戏剧本");

                            }
                            // The set button shows only for an anchor and a real script; for a
                            // viewer it stays hidden from setPara.
                            if (newLiveSrtItem.getId() == 0) {
                                setSrt.setVisibility(GONE);
                            } else if (newLiveSrtItem.getId() != 0 && isAnchor) {
                                setSrt.setVisibility(VISIBLE);
                            }

                            // Cleared first so opening another script replaces the views instead
                            // of adding to them.
                            srtList.removeAllViews();
                            TextView titleText = new TextView(mContext);
                            titleText.setText(newLiveSrtItem.getTitle());
                            titleText.setPadding(DensityUtils.dp2px(mContext, 10), 0, DensityUtils.dp2px(mContext, 10), 0);
                            titleText.setTextColor(mContext.getResources().getColor(R.color.white));
                            srtList.addView(titleText, txtParams);

                            if (newLiveSrtItem.getRoles() != null && newLiveSrtItem.getRoles().length > 0) {
                                for (Role role : newLiveSrtItem.getRoles()) {
                                    TextView roleText = new TextView(mContext);
                                    if (role.getGender() == 2) {//1-男,2-女
                                        roleText.setText(role.getName() + ":女");
                                    } else if (role.getGender() == 1) {//1-男,2-女
                                        roleText.setText(role.getName() + ":男");
                                    } else {
                                        roleText.setText(role.getName() + ":其他");
                                    }
                                    roleText.setPadding(DensityUtils.dp2px(mContext, 10), DensityUtils.dp2px(mContext, 5), DensityUtils.dp2px(mContext, 10), 0);
                                    roleText.setTextColor(mContext.getResources().getColor(R.color.white));
                                    srtList.addView(roleText, txtParams);// 每加入一个布局，就往下填充
                                }
                            }
                            if (newLiveSrtItem.getContent() != null && newLiveSrtItem.getContent().size() > 0) {

                                for (int i = 0; i < newLiveSrtItem.getContent().size(); i++) {
                                    String content = newLiveSrtItem.getContent().get(i);
                                    TextView textView = new TextView(mContext);
                                    // For each role whose name appears before the first ASCII or
                                    // full-width colon, spaces around the name and colon are
                                    // removed and the "Name:" prefix is colored. Example: "Tom ：
                                    // hi" has no ASCII colon (index -1) but Tom at 0 comes before
                                    // "：" at 4, so it becomes "Tom:hi" with "Tom:" colored. A line
                                    // with no roles is left as it is.
                                    for (Role role : newLiveSrtItem.getRoles() != null ? newLiveSrtItem.getRoles() : new Role[0]) {
                                        String rolestr = role.getName() + ":";
                                        if (content.indexOf(role.getName()) >= 0) {
                                            if ((content.indexOf(role.getName()) < content.indexOf(":")) || (content.indexOf(role.getName()) < content.indexOf("："))) {
                                                // Pattern.quote makes regex characters in a name
                                                // match literally, and quoteReplacement keeps "$" or
                                                // "\" in a name from being read as group references.
                                                String regular1 = " *" + Pattern.quote(role.getName()) + " *: *";
                                                String regular2 = " *" + Pattern.quote(role.getName()) + " *： *";
                                                content = content.replaceAll(regular1, Matcher.quoteReplacement(rolestr)).replaceAll(regular2, Matcher.quoteReplacement(rolestr));
                                                SpannableString spannableString = new SpannableString(content);
                                                int index = content.indexOf(rolestr);
                                                if (index >= 0) {
                                                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff816d")), index, index + rolestr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                                }
                                                textView.setText(spannableString);
                                            }
                                        }
                                    }
                                    // If no role matched, the TextView is still empty and gets the
                                    // raw line instead.
                                    if (TextUtil.isEmpty(textView.getText().toString())) {
                                        textView.setText(newLiveSrtItem.getContent().get(i));
                                    }
                                    // The plain float overload is in scaled pixels, so lines are
                                    // 14sp.
                                    textView.setTextSize(14);
                                    // The first line gets 15dp of top padding, the last gets 5dp
                                    // top and 10dp bottom, and the rest 5dp top. A one-line script
                                    // takes only the first-line case, with no bottom padding.
                                    if (i == 0) {
                                        textView.setPadding(DensityUtils.dp2px(mContext, 10), DensityUtils.dp2px(mContext, 15), DensityUtils.dp2px(mContext, 10), 0);
                                    } else if (i == newLiveSrtItem.getContent().size() - 1) {
                                        textView.setPadding(DensityUtils.dp2px(mContext, 10), DensityUtils.dp2px(mContext, 5), DensityUtils.dp2px(mContext, 10), DensityUtils.dp2px(mContext, 10));
                                    } else {
                                        textView.setPadding(DensityUtils.dp2px(mContext, 10), DensityUtils.dp2px(mContext, 5), DensityUtils.dp2px(mContext, 10), 0);
                                    }

                                    textView.setTextColor(mContext.getResources().getColor(R.color.white));
                                    srtList.addView(textView, txtParams);// 每加入一个布局，就往下填充
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                }
            });
        }
    }


    /**
     * Asks UseLiveStr to make this script current. On success it toasts, flips the label to
     * cancel, stores the id and image locally, and tells the host the new image. It then sends the
     * response's data, which must be a JSON string, as a custom group message to roomId.
     */
    private void setCurrent(final NewLiveSrtItem newLiveSrtItem) {
        UseLiveParam param = new UseLiveParam(newLiveSrtItem.getId(), liveId);
        HttpHelper.exePostUrl(mContext, "Api/live/UseLiveStr", param, new ProgressHandler(mContext, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                    if (model != null && model.isSuccess()) {
                        Toast.makeText(mContext, "设置成功", Toast.LENGTH_SHORT).show();
                        setSrt.setText("取消设置Pia戏");
                        mLiveListItem.setCurrent_srt_id(newLiveSrtItem.getId());
                        mLiveListItem.setCurrent_srt_img_url(newLiveSrtItem.getImg_url());
                        if (onEventListener != null) {
                            onEventListener.toChange(newLiveSrtItem.getImg_url());
                        }
                        try {
                            // Only a JSONException is caught here, so the local changes above stay
                            // in effect if the message cannot be built. A data value that is not a
                            // String fails the cast and is caught by the outer handler.
                            NIMManager.getInstance().sendCustomGroupMessage(roomId, new JSONObject((String) model.data), new RequestCallback<Void>
                                    () {
                                @Override
                                public void onSuccess(Void param) {
                                    com.litesuits.android.log.Log.i("CustomLiveView", "onSuccess");
                                }

                                @Override
                                public void onFailed(int code) {
                                    com.litesuits.android.log.Log.i("CustomLiveView", "onFailed");
                                }

                                @Override
                                public void onException(Throwable exception) {
                                    com.litesuits.android.log.Log.i("CustomLiveView", "onException");
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    /**
     * Asks CancelLiveStr to clear the current script. On success it toasts, resets the local id
     * and label, and tells the host the cimg image from the response data. optString gives "" when
     * that field is missing. The same data is then sent as a group message to roomId.
     */
    private void cancleCurrent(int id) {
        UseLiveParam param = new UseLiveParam(id, liveId);
        HttpHelper.exePostUrl(mContext, "Api/live/CancelLiveStr", param, new ProgressHandler(mContext, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                    if (model != null && model.isSuccess()) {
                        Toast.makeText(mContext, "清除成功", Toast.LENGTH_SHORT).show();
                        mLiveListItem.setCurrent_srt_id(0);
                        setSrt.setText("设为Pia戏剧本");
                        if (onEventListener != null) {
                            // model.data is parsed here and again for the message. If it does not
                            // parse at this step, the outer catch ends the handler before any
                            // message is sent.
                            onEventListener.toChange(new JSONObject((String) model.data).optString("cimg"));
                        }

                        try {
                            NIMManager.getInstance().sendCustomGroupMessage(roomId, new JSONObject((String) model.data), new RequestCallback<Void>
                                    () {
                                @Override
                                public void onSuccess(Void param) {
                                    com.litesuits.android.log.Log.i("CustomLiveView", "onSuccess");
                                }

                                @Override
                                public void onFailed(int code) {
                                    com.litesuits.android.log.Log.i("CustomLiveView", "onFailed");
                                }

                                @Override
                                public void onException(Throwable exception) {
                                    com.litesuits.android.log.Log.i("CustomLiveView", "onException");
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    /**
     * Host callbacks. stopSongGame relays the guess game's stop request, toChange gets an image
     * URL (possibly empty), toSetIcon follows entering or quitting a game, and dissMiss comes only
     * from closeLiveGame(true).
     */
    public interface OnEventListener {
        void stopSongGame();

        void toChange(String imgUrl);

        void toSetIcon(int gameId, int gameType);

        void dissMiss();
    }

    /**
     * Shows the clear button while the search box has text and hides it once the text is empty; a
     * change to empty text hides it in onTextChanged.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() == 0) {
                clean.setVisibility(View.GONE);
            }
        }

        public void afterTextChanged(Editable s) {
            if (s.length() > 0) {
                clean.setVisibility(View.VISIBLE);
            }
        }
    };

}
