/*
 * Shows one live-room guessing game: a header card with the game's title image, remark text, host
 * controls and the co-hosts who can score, above a paged ranking list with pull-to-refresh and
 * load-more. The host page calls setPara, then toFresh with a game id. getLiveRankList fetches the
 * game detail, fills the header once per game through initHeadView and initMidView, and appends
 * each page of ranks to mList for LiveRankListAdapter. Host actions go to server endpoints through
 * HttpHelper. Song start/stop state is also set from outside, and closing or stopping a song is
 * reported through OnEventListener.
 */
package com.renlevia.dubbingshow.act.piaxi.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.piaxi.PiaHomeActivity;
import com.renlevia.dubbingshow.adapter.CommonBaseAdapter;
import com.renlevia.dubbingshow.adapter.CommonBaseViewHolder;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.DensityUtils;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.UserHeadSizeUtil;
import com.renlevia.dubbingshow.view.DubbingMaterialHeader;
import com.renlevia.dubbingshow.view.UserHeadView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.piaxi.LiveUser;
import com.evsavio.appsdk.modle.piaxi.live.GameWinParam;
import com.evsavio.appsdk.modle.piaxi.live.GuessGameItem;
import com.evsavio.appsdk.modle.piaxi.live.GuessGameModel;
import com.evsavio.appsdk.modle.piaxi.live.GuessGameParam;
import com.evsavio.appsdk.modle.piaxi.live.LiveGameStartParam;
import com.evsavio.appsdk.modle.piaxi.live.PunishGameParam;
import com.evsavio.appsdk.utils.GlobalUtils;
import com.evsavio.viewsdk.loadmore.LoadMoreContainer;
import com.evsavio.viewsdk.loadmore.LoadMoreHandler;
import com.evsavio.viewsdk.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.util.PtrLocalDisplay;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 竞猜游戏视图
 */
public class GuessGameView extends FrameLayout {

    /**
     * Used for every request, toast and cast to PiaHomeActivity, so the view must be created with
     * that activity as its context for the rank taps, the co-host taps and the start-image
     * hand-off to work.
     */
    private Context mContext;
    /**
     * Inflated separately and added as the list's header row, so the game card scrolls with the
     * ranking; it stays hidden until the first successful detail response.
     */
    private View headerView;
    @Bind(R.id.listview)
    ListView listview;
    @Bind(R.id.btnReload)
    TextView btnReload;
    @Bind(R.id.noNetContainer)
    RelativeLayout noNetContainer;
    @Bind(R.id.circles_detail_ptr_frame)
    PtrFrameLayout circlesDetailPtrFrame;
    @Bind(R.id.load_more_list_view_container)
    LoadMoreListViewContainer loadMoreListViewContainer;

    ImageView ivTitleView;
    TextView content;

    ImageView changeGame;   //切换当前游戏
    ImageView punishGame;   //游戏惩罚
    LinearLayout gameLinear;    //主持人控制

    //第一个人
    TextView username1;
    UserHeadView userhead1;
    UserHeadView userhead2;
    TextView username2;

    ImageView addCore1; //增加主持人分数

    LinearLayout linear1;

    //第三个人
    UserHeadView userhead3;
    TextView username3;
    ImageView addCore2; //增加主持人分数
    LinearLayout linear2;

    //第四个人
    UserHeadView userhead4;
    TextView username4;

    ImageView addCore3; //增加主持人分数

    LinearLayout linear3;

    ImageView close;    //关闭游戏

    TextView noListSrt;
    RelativeLayout user1;
    RelativeLayout user2;

    RelativeLayout user3;
    RelativeLayout user4;
    RelativeLayout user5;

    TextView noUser;

    /**
     * Source of the two co-host slots read by initMidView; setPara must supply it before the first
     * successful load, because initMidView reads it with no null check.
     */
    private PiaXiRoleLayout homeRoleLayout;

    /**
     * One-based page number sent to the server; load-more moves it forward, and a failed request
     * moves it back so the same page is asked for again.
     */
    int currentPage = 1;
    private int PAGE_START = 1;
    /**
     * Threshold for offering more pages: with 0, any page that returns at least one row keeps
     * load-more on, and only an empty or failed page turns it off.
     */
    final int isCanLoadNum = 0;

    /**
     * Set to true by load-more and false by refresh or reload, but getLiveRankList decides between
     * replacing and appending only by whether currentPage equals PAGE_START.
     */
    private boolean isLoadMore;

    /**
     * Backing rows of the ranking list; it is given to the adapter once, and afterwards cleared on
     * page one, appended to, and followed each time by notifyDataSetChanged.
     */
    private List<GuessGameItem.RankListBean> mList = new ArrayList();
    private LiveRankListAdapter adapter;
    private GuessGameItem mGuessGameItem;

    /**
     * Zero until setPara runs; while it is zero, startGame, winGame and the punish request send
     * nothing.
     */
    private int liveId = 0;
    /**
     * Id of the game now on screen; toFresh compares against it to choose between a plain refresh
     * and a full reset, and the close button does nothing while it is zero.
     */
    private int gameId = 0;
    /**
     * Also picks the rank unit in the adapter and decides whether the host's change button always
     * starts a round or toggles song play and stop.
     */
    private boolean gameType = false;   //type为2时是true  猜歌是false
    private boolean isAnchor = false;
    /**
     * For the song game it holds GUESS_SONG_PLAY (next tap starts a round) or GUESS_SONG_STOP
     * (next tap stops the song); it stays 0 until initHeadView runs for a host.
     */
    private int GUESS_SONG_TYPE = 0;
    private static final int GUESS_SONG = 1;
    private static final int GUESS_COUNT = 2;

    private static final int GUESS_SONG_PLAY = 3;
    private static final int GUESS_SONG_STOP = 5;

    /**
     * Reset by toFresh when a different game is shown, so the title image, remark and host button
     * are bound once per game rather than on every page-one refresh.
     */
    private boolean isInit = false; //是否有头部信息
    private boolean isFirstGo = true;   //是第一次进来的
    /**
     * Survives refreshes so that initMidView, which redraws the co-host row on every page one,
     * keeps the add-score buttons shown while a round is open.
     */
    private boolean isShwo = false;     //是否显示可以让哪些人得分
    /**
     * Stamped by each accepted change-button tap and by setChangeGameImage(true); a tap within
     * 3000 ms of it is refused with a toast, e.g. a tap at 10000 then one at 12500 gives 2500,
     * which is not over 3000.
     */
    private long mExitTime = 0;  //猜歌开始和停止3秒内不能切换
    private long mExitTime1 = 0;  //惩罚点击间隔判断

    /**
     * Each constructor only forwards to the FrameLayout super constructor and then runs initView,
     * so all four variants build the same tree.
     */
    public GuessGameView(Context context) {
        super(context);
        initView(context);
    }

    public GuessGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GuessGameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public GuessGameView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Looks up the header's child views by id; it must run before setListener, which attaches
     * click handlers to close and punishGame from this header.
     */
    private void initHeadView() {
        ivTitleView = (ImageView) headerView.findViewById(R.id.iv_title);
        content = (TextView) headerView.findViewById(R.id.content);
        changeGame = (ImageView) headerView.findViewById(R.id.change_game);
        punishGame = (ImageView) headerView.findViewById(R.id.punish_game);
        gameLinear = (LinearLayout) headerView.findViewById(R.id.game_linear);
        username1 = (TextView) headerView.findViewById(R.id.username1);
        userhead1 = (UserHeadView) headerView.findViewById(R.id.userhead1);
        userhead2 = (UserHeadView) headerView.findViewById(R.id.userhead2);
        username2 = (TextView) headerView.findViewById(R.id.username2);
        addCore1 = (ImageView) headerView.findViewById(R.id.add_core1);
        linear1 = (LinearLayout) headerView.findViewById(R.id.linear1);
        userhead3 = (UserHeadView) headerView.findViewById(R.id.userhead3);
        username3 = (TextView) headerView.findViewById(R.id.username3);
        addCore2 = (ImageView) headerView.findViewById(R.id.add_core2);
        linear2 = (LinearLayout) headerView.findViewById(R.id.linear2);
        userhead4 = (UserHeadView) headerView.findViewById(R.id.userhead4);
        username4 = (TextView) headerView.findViewById(R.id.username4);
        addCore3 = (ImageView) headerView.findViewById(R.id.add_core3);
        linear3 = (LinearLayout) headerView.findViewById(R.id.linear3);
        close = (ImageView) headerView.findViewById(R.id.close);
        user1 = (RelativeLayout) headerView.findViewById(R.id.user1);
        user2 = (RelativeLayout) headerView.findViewById(R.id.user2);
        user3 = (RelativeLayout) headerView.findViewById(R.id.user3);
        user4 = (RelativeLayout) headerView.findViewById(R.id.user4);
        user5 = (RelativeLayout) headerView.findViewById(R.id.user5);
        noListSrt = (TextView) headerView.findViewById(R.id.no_list_srt);
        noUser = (TextView) headerView.findViewById(R.id.no_user);

    }

    /**
     * Builds the whole view tree, wires pull-to-refresh and load-more to getLiveRankList, and
     * attaches the adapter; nothing is fetched here, so the first request comes from toFresh.
     */
    private void initView(Context context) {
        mContext = context;
        // In a constructor the view has no parent yet, so getParent() is null and inflate returns
        // the layout root without attaching it; addView at the end of this method puts it in
        // place.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.live_guess_game_view, (ViewGroup) getParent());
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.live_guess_game_header_view, null);
        // Fills the @Bind fields from the inflated layout; the pull frame, list and load-more
        // container used below are null until this runs.
        ButterKnife.bind(this, view);
        initHeadView();
        // Kept hidden so an empty card is not shown before the server answers; getLiveRankList
        // makes it visible on the first successful result.
        headerView.setVisibility(GONE);

        final DubbingMaterialHeader header = new DubbingMaterialHeader(context);
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(PtrFrameLayout.LayoutParams.MATCH_PARENT, PtrFrameLayout.LayoutParams.WRAP_CONTENT));
        header.setPadding(0, PtrLocalDisplay.dp2px(15), 0, PtrLocalDisplay.dp2px(10));
        header.setPtrFrameLayout(circlesDetailPtrFrame);
        circlesDetailPtrFrame.setHeaderView(header);
        circlesDetailPtrFrame.addPtrUIHandler(header);
        // The later setLoadingMinTime call, 1000 ms, is the value in effect.
        circlesDetailPtrFrame.setLoadingMinTime(800);
        circlesDetailPtrFrame.disableWhenHorizontalMove(true);
        circlesDetailPtrFrame.setLoadingMinTime(1000);

        // Added before setAdapter below, as ListView header rows are placed in front of the
        // adapter's rows, so adapter position 0 is still the first rank.
        listview.addHeaderView(headerView);


        circlesDetailPtrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Checks the list itself rather than the content view passed in, so a pull starts
                // a refresh only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listview, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh always starts again from page one, which makes getLiveRankList clear
                // mList and redraw the co-host row.
                isLoadMore = false;
                currentPage = PAGE_START;
                getLiveRankList();
            }
        });

        loadMoreListViewContainer.useDefaultFooter();
        loadMoreListViewContainer.setAutoLoadMore(true);
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The page is moved forward before the request; if it fails, the failure handler
                // moves it back by one.
                isLoadMore = true;
                currentPage++;
                getLiveRankList();
            }
        });

        adapter = new LiveRankListAdapter(getContext(), mList);
        listview.setAdapter(adapter);

        // Runs after ButterKnife and initHeadView so every view it touches already exists.
        setListener();

        addView(view);
    }

    /**
     * 初始化监听
     */
    private void setListener() {
        // A null listener on the no-network overlay still makes it clickable, so taps on it do not
        // reach the views beneath.
        noNetContainer.setOnClickListener(null);
        // Retry from the no-network overlay reloads page one in the same way as a pull-to-refresh.
        btnReload.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isLoadMore = false;
                currentPage = PAGE_START;
                getLiveRankList();
            }
        });
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a known game can be closed; for viewers the button is hidden by setPara.
                if (onEventListener != null && gameId != 0) {
                    onEventListener.closeGame(gameId, gameType);
                }
            }
        });

        punishGame.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // At most one punish request per 3000 ms, tracked apart from the change-button
                // timer so one does not block the other.
                if ((System.currentTimeMillis() - mExitTime1) > 3000) {
                    mExitTime1 = System.currentTimeMillis();
                    toPunishGame();
                } else {
                    Toast.makeText(mContext, "您一直惩罚，大家受不了了", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 游戏惩罚
     **/
    private void toPunishGame() {
        // Sends the current live and game ids to the punish endpoint; the response is only parsed,
        // and nothing on screen is changed here.
        if (liveId != 0) {
            PunishGameParam mPunishGameParam = new PunishGameParam(liveId, gameId);
            HttpHelper.exeGet(mContext, "Api/LiveGame/GetPunishment", mPunishGameParam, new ProgressHandler(mContext, true) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try {
                        ApiModel model;
                        model = Json.get().toObject(response.toString(), ApiModel.class);
                        if (model != null) {
                            model.isSuccess();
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
     * Must be called before toFresh: it sets the live id used by every request and the role layout
     * read by initMidView, and hides the close button for viewers.
     */
    public void setPara(int liveId, boolean isAnchor, PiaXiRoleLayout homeRoleLayout) {
        this.liveId = liveId;
        this.isAnchor = isAnchor;
        this.homeRoleLayout = homeRoleLayout;
        if (!isAnchor) {
            close.setVisibility(GONE);
        }
    }

    /**
     * Called when a game is opened or updated; the same game already on screen only pulls to
     * refresh, while any other case resets all per-game state and loads page one directly.
     */
    public void toFresh(int gameId, int type) {
        // The autoRefresh branch keeps isShwo, isInit and the song state, so an open round
        // survives a refresh of the same game.
        if (getVisibility() == VISIBLE && this.gameId == gameId) {
            //下拉刷新
            circlesDetailPtrFrame.autoRefresh();
        } else {
            // Each flag below returns to its first-entry value: the header is bound again, the
            // no-network overlay may show on failure, the add-score buttons are hidden and punish
            // is enabled.
            setVisibility(VISIBLE);
            isInit = false;
            isFirstGo = true;
            this.gameId = gameId;
            // Type 2 is the score game; any other value is handled as the song game.
            gameType = type == 2 ? true : false;
            isLoadMore = false;
            isShwo = false;
            punishGame.setEnabled(true);
            currentPage = PAGE_START;
            getLiveRankList();
        }
    }

    /**
     * 获取游戏详情及排行
     */
    private void getLiveRankList() {
        // Asks for one page of ranks together with the game detail; the same response type serves
        // page one and every load-more page.
        GuessGameParam mGuessGameParam = new GuessGameParam(liveId, gameId, currentPage);
        HttpHelper.exeGet(mContext, "Api/LiveGame/GetGameDetail", mGuessGameParam,
                new HandleServerErrorHandler(mContext, true) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.d("LiveStrView", response.toString());
                        try {
                            GuessGameModel mGuessGameModel = Json.get().toObject(response.toString(), GuessGameModel.class);
                            boolean isCanLoadMore = false;
                            // When the response is missing or has no result, nothing on screen
                            // changes and load-more is turned off below, while the pull frame is
                            // still released in finally.
                            if (mGuessGameModel != null && mGuessGameModel.hasResult()) {
                                mGuessGameItem = mGuessGameModel.data;
                                headerView.setVisibility(VISIBLE);
                                // Once any request has succeeded for this game, later failures no
                                // longer bring up the no-network overlay.
                                isFirstGo = false;
                                noListSrt.setVisibility(View.GONE);
                                noNetContainer.setVisibility(GONE);

                                List<GuessGameItem.RankListBean> items = mGuessGameItem.getRank_list();
                                // Page one stores the game's start image URL on the host activity,
                                // empties the list, binds the header on the first load of this
                                // game, and redraws the co-host row every time.
                                if (currentPage == PAGE_START) {
                                    ((PiaHomeActivity)mContext).startUrl = mGuessGameItem.getLive_game().getStart_img_url();
                                    mList.clear();
                                    adapter.notifyDataSetChanged();
                                    if (!isInit) {
                                        GuessGameItem.LiveGameBean liveGameBean = mGuessGameItem.getLive_game();
                                        initHeadView(liveGameBean);
                                    }
                                    initMidView();
                                }
                                // For example, page 2 with 20 rows appends them and keeps
                                // load-more on; page 3 with no rows turns it off, and an empty
                                // page one shows the empty-list text instead.
                                if (items != null && items.size() > 0) {
                                    mList.addAll(items);
                                    adapter.notifyDataSetChanged();
                                    if (items.size() > isCanLoadNum) {
                                        isCanLoadMore = true;
                                    } else {
                                        isCanLoadMore = false;
                                    }
                                } else if (currentPage == PAGE_START) {
                                    noListSrt.setVisibility(View.VISIBLE);
                                }
                            }
                            // Any failure inside the parse path lands in the catch below, which
                            // also turns load-more off.
                            loadMoreListViewContainer.loadMoreFinish(false, isCanLoadMore);
                        } catch (Exception e) {
                            e.printStackTrace();
                            loadMoreListViewContainer.loadMoreFinish(false, false);
                        } finally {
                            // Runs on success and on exceptions alike, so the pull spinner never
                            // stays open.
                            circlesDetailPtrFrame.refreshComplete();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        circlesDetailPtrFrame.refreshComplete();
                        // The overlay is hidden first and then shown only while no request for
                        // this game has succeeded; after that, failures keep the list as it was.
                        noNetContainer.setVisibility(GONE);
                        if (isFirstGo) {
                            noNetContainer.setVisibility(View.VISIBLE);
                        }
                        // Undoes the increment made by load-more, e.g. a failed page 3 puts
                        // currentPage back to 2, so the next load-more asks for page 3 again.
                        if (currentPage > PAGE_START) {
                            --currentPage;
                        }
                        loadMoreListViewContainer.loadMoreFinish(false, false);
                    }
                });
    }

    /**
     * Binds the parts of the header that depend only on the game: title image, remark, and for the
     * host the punish and change buttons with the change-button handler.
     */
    private void initHeadView(GuessGameItem.LiveGameBean liveGameBean) {
        // The three empty listener methods ignore those events; only a completed load replaces the
        // image with a rescaled copy.
        ImageLoader.getInstance().displayImage(liveGameBean.getImg_url(), ivTitleView, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                double height = loadedImage.getHeight();
                double width = loadedImage.getWidth();

                // 按24dp高度等比缩放标题图
                double scale = (double) DensityUtils.dp2px(mContext, 24) / height;

                // With a 24 dp target of 72 px and a 300 x 120 image, scale is 0.6, which gives
                // 180 x 72, so the width keeps its ratio to the height.
                int newHeight = (int) (height * scale);
                int newWidth = (int) (width * scale);

                Bitmap scaleBm = scaleImage(loadedImage, newWidth, newHeight);
                ivTitleView.setImageBitmap(scaleBm);
            }


            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
        content.setText(liveGameBean.getRemark());

        // Viewers never see the host controls; the host gets them in the branch below.
        gameLinear.setVisibility(GONE);
        if (isAnchor) {
            gameLinear.setVisibility(View.VISIBLE);
            punishGame.setImageResource(R.drawable.live_icon_game_punish);

            if (gameType) {
                changeGame.setImageResource(R.drawable.live_icon_game_number_switch);
            } else {
                // A song game always begins in the play state; the stop state is set only by
                // setChangeGameImage(true).
                GUESS_SONG_TYPE = GUESS_SONG_PLAY;
                changeGame.setImageResource(R.drawable.live_icon_game_music_play);
            }
            // Attached only for the host and replaced each time a new game's header is bound, so
            // it always reads the current gameType and song state.
            changeGame.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ((System.currentTimeMillis() - mExitTime) > 3000) {
                        mExitTime = System.currentTimeMillis();
                        // The score game starts a round on every accepted tap; the song game
                        // starts one only in the play state, and the switch to stop waits for
                        // setChangeGameImage.
                        if (gameType) {
                            startGame();
                        } else if (GUESS_SONG_TYPE == GUESS_SONG_PLAY) {
                            startGame();
                        } else if (GUESS_SONG_TYPE == GUESS_SONG_STOP) {
                            // Stopping needs a network connection; without one the song state and
                            // icon stay as they were.
                            if (!CommonUtils.isNetworkAvailable(mContext)) {
                                Toast.makeText(mContext, R.string.network_not_good, Toast.LENGTH_SHORT).show();
                            } else {
                                // The stop is applied locally at once: punish is allowed again,
                                // the icon returns to play, and the listener is asked to stop the
                                // song.
                                punishGame.setEnabled(true);
                                GUESS_SONG_TYPE = GUESS_SONG_PLAY;
                                changeGame.setImageResource(R.drawable.live_icon_game_music_play);
                                if (onEventListener != null) {
                                    onEventListener.toStopSong();
                                }
                            }
                        }
                    } else {
                        Toast.makeText(mContext, "您玩的太快了反应不过来", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        // Set last so that a failure in the binding above leaves the header to be bound again on
        // the next page-one load.
        isInit = true;
    }

    /**
     * 开始游戏
     **/
    private void startGame() {
        // Does nothing while the live id is zero; otherwise asks the server to start a round of
        // the current game.
        if (liveId != 0) {
            LiveGameStartParam mLiveGameStartParam = new LiveGameStartParam(liveId, gameId);
            HttpHelper.exeGet(mContext, "Api/LiveGame/StartGame", mLiveGameStartParam, new ProgressHandler(mContext, true) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try {
                        // Only a code of 0 counts as started; any other code or a missing code
                        // (read as -1) leaves the buttons unchanged.
                        if (response != null && response.optInt("code", -1) == 0) {
                            // A song round disables punishing until the song stops, while a score
                            // round opens scoring at once by showing the add-score buttons.
                            if (!gameType) {
                                punishGame.setEnabled(false);
                            } else {
                                // 显示加分按钮
                                isShwo = true;
                                addCore1.setVisibility(VISIBLE);
                                addCore2.setVisibility(VISIBLE);
                                addCore3.setVisibility(VISIBLE);
                            }
                            // The server's message, if any, is shown as given; an empty message
                            // shows no toast.
                            if (response != null && !TextUtils.isEmpty(response.optString("msg"))) {
                                Toast.makeText(mContext, response.optString("msg", ""), Toast.LENGTH_SHORT).show();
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
     * 更新猜歌开始/停止状态
     **/
    public void setChangeGameImage(boolean isStart) {
        // Called from outside when a song round starts or stops; starting also stamps mExitTime,
        // so the stop tap is refused for the first 3000 ms.
        if (changeGame != null) {
            if (isStart) {
                addCore1.setVisibility(VISIBLE);
                addCore2.setVisibility(VISIBLE);
                addCore3.setVisibility(VISIBLE);
                isShwo = true;
                // From here the change button means stop, and initMidView keeps the add-score
                // buttons shown because isShwo is now true.
                GUESS_SONG_TYPE = GUESS_SONG_STOP;
                changeGame.setImageResource(R.drawable.live_icon_game_music_stop);

                mExitTime = System.currentTimeMillis();
            } else {
                // A stop from outside allows punish again and returns the button to play, but
                // leaves isShwo and the add-score buttons as they were.
                punishGame.setEnabled(true);
                GUESS_SONG_TYPE = GUESS_SONG_PLAY;
                changeGame.setImageResource(R.drawable.live_icon_game_music_play);
            }
        }
    }

    /**
     * 清理猜歌状态
     **/
    public void toInitChangeGame() {
        // Only a song game in the stop state is changed: it returns to play and the listener is
        // asked to stop the song; the score game and the play state are left alone.
        if (!gameType) {
            if (GUESS_SONG_TYPE == GUESS_SONG_STOP) {
                GUESS_SONG_TYPE = GUESS_SONG_PLAY;
                changeGame.setImageResource(R.drawable.live_icon_game_music_play);
                if (onEventListener != null) {
                    onEventListener.toStopSong();
                }
            }
        }
    }

    /**
     * bitmap 放大缩小
     **/
    public static Bitmap scaleImage(Bitmap bm, int newWidth, int newHeight) {
        // A null bitmap gives null; otherwise each axis gets its own factor, so the result has
        // exactly the requested size.
        if (bm == null) {
            return null;
        }
        int width = bm.getWidth();
        int height = bm.getHeight();

        // For 300 x 120 to 180 x 72 both factors are 0.6; the float casts keep the fractions that
        // integer division would drop.
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        // The true flag turns on bilinear filtering for the scaled copy.
        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        return newbm;
    }

    /**
     * 初始化中间部分
     **/
    public void initMidView() {
        // Redraws the co-host row from the role layout on every page-one load; noUser is shown
        // when neither slot row ends up visible.
        noUser.setVisibility(GONE);
        linear3.setVisibility(GONE);
        linear1.setVisibility(View.VISIBLE);

        // The host sees each visible co-host in a separate slot with its own add-score button,
        // deputy one in linear1 and deputy two in linear2.
        if (isAnchor) {
            if (homeRoleLayout.getDeputyAnchorOne().getVisibility() == View.VISIBLE) {
                addCore1.setVisibility(View.VISIBLE);
                user5.setVisibility(View.INVISIBLE);
                // The user is captured final so the tap handlers below keep this co-host's id even
                // if the role layout changes later.
                final LiveUser liveUser = homeRoleLayout.getDeputyAnchorOne().getLiveUserForTag();
                userhead1.setUserHead(liveUser.getUser_head(), liveUser.getIs_vip(), liveUser.getVerified(), UserHeadSizeUtil.smallSize);
                username1.setText(liveUser.getUser_name());
                user1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((PiaHomeActivity) mContext).showUserInfoDialog(liveUser.getUser_id());
                    }
                });
                // Awards the point to deputy one; addCore2 below awards it to deputy two.
                addCore1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        winGame(liveUser.getUser_id());
                    }
                });
            } else {
                linear1.setVisibility(View.GONE);
            }

            if (homeRoleLayout.getDeputyAnchorTwo().getVisibility() == View.VISIBLE) {
                linear2.setVisibility(View.VISIBLE);
                addCore2.setVisibility(View.VISIBLE);
                final LiveUser liveUser = homeRoleLayout.getDeputyAnchorTwo().getLiveUserForTag();
                userhead3.setUserHead(liveUser.getUser_head(), liveUser.getIs_vip(), liveUser.getVerified(), UserHeadSizeUtil.smallSize);
                username3.setText(liveUser.getUser_name());
                user3.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((PiaHomeActivity) mContext).showUserInfoDialog(liveUser.getUser_id());
                    }
                });
                addCore2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        winGame(liveUser.getUser_id());
                    }
                });
            } else {
                linear2.setVisibility(View.GONE);
            }
        } else {
            // Viewers get no add-score buttons, and both co-hosts share linear1: side by side when
            // both are visible, or alone in the first slot when only one is.
            linear2.setVisibility(View.GONE);
            addCore1.setVisibility(View.INVISIBLE);
            if (homeRoleLayout.getDeputyAnchorOne().getVisibility() != View.VISIBLE && homeRoleLayout.getDeputyAnchorTwo().getVisibility() != View.VISIBLE) {
                linear1.setVisibility(View.GONE);
            } else if (homeRoleLayout.getDeputyAnchorOne().getVisibility() == View.VISIBLE && homeRoleLayout.getDeputyAnchorTwo().getVisibility() == View.VISIBLE) {
                user2.setVisibility(View.VISIBLE);
                user5.setVisibility(View.VISIBLE);
                final LiveUser liveUser = homeRoleLayout.getDeputyAnchorOne().getLiveUserForTag();
                userhead1.setUserHead(liveUser.getUser_head(), liveUser.getIs_vip(), liveUser.getVerified(), UserHeadSizeUtil.smallSize);
                username1.setText(liveUser.getUser_name());
                user1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((PiaHomeActivity) mContext).showUserInfoDialog(liveUser.getUser_id());
                    }
                });
                final LiveUser liveUser1 = homeRoleLayout.getDeputyAnchorTwo().getLiveUserForTag();
                userhead2.setUserHead(liveUser1.getUser_head(), liveUser1.getIs_vip(), liveUser1.getVerified(), UserHeadSizeUtil.smallSize);
                username2.setText(liveUser1.getUser_name());
                user2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((PiaHomeActivity) mContext).showUserInfoDialog(liveUser1.getUser_id());
                    }
                });
            } else {
                // With one co-host, the second slot is kept INVISIBLE rather than GONE, so it
                // still takes up its space.
                user2.setVisibility(View.INVISIBLE);
                if (homeRoleLayout.getDeputyAnchorOne().getVisibility() == View.VISIBLE) {
                    final LiveUser liveUser = homeRoleLayout.getDeputyAnchorOne().getLiveUserForTag();
                    userhead1.setUserHead(liveUser.getUser_head(), liveUser.getIs_vip(), liveUser.getVerified(), UserHeadSizeUtil.smallSize);
                    username1.setText(liveUser.getUser_name());
                    user1.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((PiaHomeActivity) mContext).showUserInfoDialog(liveUser.getUser_id());
                        }
                    });
                }

                // Only one of these two branches can run here, because both visible was handled
                // above; deputy two then fills the first slot.
                if (homeRoleLayout.getDeputyAnchorTwo().getVisibility() == View.VISIBLE) {
                    final LiveUser liveUser = homeRoleLayout.getDeputyAnchorTwo().getLiveUserForTag();
                    userhead1.setUserHead(liveUser.getUser_head(), liveUser.getIs_vip(), liveUser.getVerified(), UserHeadSizeUtil.smallSize);
                    username1.setText(liveUser.getUser_name());
                    user1.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((PiaHomeActivity) mContext).showUserInfoDialog(liveUser.getUser_id());
                        }
                    });
                }
            }
        }

        if (linear1.getVisibility() != View.VISIBLE && linear2.getVisibility() != View.VISIBLE) {
            noUser.setVisibility(View.VISIBLE);
        }

        // This final step decides the add-score buttons whatever was set above: they are shown
        // only to the host and only while a round is open.
        if (isShwo && isAnchor) {
            addCore1.setVisibility(VISIBLE);
            addCore2.setVisibility(VISIBLE);
            addCore3.setVisibility(VISIBLE);
        } else {
            addCore1.setVisibility(GONE);
            addCore2.setVisibility(GONE);
            addCore3.setVisibility(GONE);
        }
    }

    /**
     * 提交游戏胜利的人
     **/
    private void winGame(int userId) {
        // Sends the chosen co-host's id as the winner of the current game; nothing is sent while
        // the live id is zero.
        if (liveId != 0) {
            GameWinParam mGameWinParam = new GameWinParam(liveId, gameId, userId);
            HttpHelper.exePostUrl(mContext, "Api/LiveGame/PostWin", mGameWinParam, new ProgressHandler(mContext, true) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try {
                        ApiModel apiModel = Json.get().toObject(response.toString(), ApiModel.class);
                        // On success the round is closed: the server message is shown, scoring is
                        // hidden, and autoRefresh reloads the ranking with the new score.
                        if (apiModel != null && apiModel.isSuccess()) {
                            Toast.makeText(mContext, GlobalUtils.getString(apiModel.msg), Toast.LENGTH_SHORT).show();
                            addCore1.setVisibility(GONE);
                            addCore2.setVisibility(GONE);
                            addCore3.setVisibility(GONE);
                            isShwo = false;
                            circlesDetailPtrFrame.autoRefresh();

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
     * The listener is optional; every call site checks for null, so without one, close and
     * stop-song only update this view.
     */
    public void setOnEventListener(OnEventListener onEventListener) {
        this.onEventListener = onEventListener;
    }

    /**
     * Callbacks to the hosting screen for actions this view does not carry out itself.
     */
    public interface OnEventListener {

        /**
         * Receives the current game id and gameType, true for the score game.
         */
        void closeGame(int gameId, boolean type);

        /**
         * Asked for when a song round is stopped from the change button or by toInitChangeGame.
         */
        void toStopSong();
    }

    private OnEventListener onEventListener;

    /**
     * 底部展示adapter
     **/
    private class LiveRankListAdapter extends CommonBaseAdapter<GuessGameItem.RankListBean> {

        /**
         * Uses guess_game_list_item for each row and fills it in convert.
         */
        public LiveRankListAdapter(Context context, List<GuessGameItem.RankListBean> mDatas) {
            super(context, mDatas, R.layout.guess_game_list_item);
        }

        /**
         * Fills one rank row: colour by rank, name and CP tag, unit by game type, a shortened
         * score, avatar, and taps that open the user's profile dialog.
         */
        @Override
        public void convert(CommonBaseViewHolder helper, final GuessGameItem.RankListBean item, int position) {
            TextView username = (TextView) helper.getView(R.id.username);
            TextView unit = (TextView) helper.getView(R.id.unit);
            TextView core = (TextView) helper.getView(R.id.core);
            ImageView userhead = (ImageView) helper.getView(R.id.userhead);
            ImageView unionIcon = (ImageView) helper.getView(R.id.darenunion);

            // Position counts adapter rows only, so 0 is the top rank even with the header row
            // above it.
            if (0 == position) {
                //第一
                username.setTextColor(Color.parseColor("#ff8c2b"));
                unit.setTextColor(Color.parseColor("#ff8c2b"));
                core.setTextColor(Color.parseColor("#ff8c2b"));
            } else {
                username.setTextColor(Color.parseColor("#a3a8b6"));
                unit.setTextColor(Color.parseColor("#a3a8b6"));
                core.setTextColor(Color.parseColor("#a3a8b6"));
            }

            username.setText(item.getUser_name());
            NickNameViewCompat.injectCpImageTag(username, item.getCp_value(), true);

            // Scores are points in the score game and songs in the song game.
            if (gameType) {
                unit.setText("分");
            } else {
                unit.setText("首");
            }

            String strScore;
            // Scores below 10000 are shown in full; larger ones are cut, not rounded, to one
            // decimal.
            if (item.getScore() < 10000) {
                strScore = item.getScore() + "";
            } else if (item.getScore() < 100000000) {
                // For example 12345 / 1000 is 12, shown as 1.2万; 19999 gives 19, shown as 1.9万.
                int temp = item.getScore() / 1000;
                strScore = temp / 10f + "万";
            } else {
                // For example 250,000,000 / 10,000,000 is 25, shown as 2.5亿.
                int temp = item.getScore() / 10_000_000;
                strScore = temp / 10f + "亿";
            }
            core.setText(strScore);
            ImageOpiton.loadRoundImageView(item.getUser_head(), userhead);

            // The name and the avatar both open the same profile dialog on the host activity.
            username.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((PiaHomeActivity) mContext).showUserInfoDialog(item.getUser_id());
                }
            });

            userhead.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((PiaHomeActivity) mContext).showUserInfoDialog(item.getUser_id());
                }
            });
        }
    }
}
