/*
 * Shows one dubbing source (its video, uploader, counts and origin) above a ranked list of works
 * made from it, and lets the user play, favorite, forward, report or delete the source and start
 * dubbing it. onCreate binds views, builds the list header and adapter, reads the intent extras,
 * then fetches details either by source id or, when fromUnion is set, by union activity id page by
 * page. Server responses fill the header and the shared soureDetailItem, which the click handlers
 * check for null before acting. The page counter is raised by the scroll listener before each
 * further request and lowered again when that request cannot be sent or fails.
 */
package com.renlevia.dubbingshow.act.perview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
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
import com.google.gson.Gson;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.SupportInterface;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.act.mine.UserActivity;
import com.renlevia.dubbingshow.act.msg.ChatNewActivity;
import com.renlevia.dubbingshow.act.source.MovieDetailActivity;
import com.renlevia.dubbingshow.adapter.CommonBaseAdapter;
import com.renlevia.dubbingshow.adapter.CommonBaseViewHolder;
import com.renlevia.dubbingshow.entity.SourceItem;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.orm.OrmHelper;
import com.renlevia.dubbingshow.ui.CushionActivity;
import com.renlevia.dubbingshow.ui.PrivateMsgContactActivity;
import com.renlevia.dubbingshow.ui.SearchSourceActivity;
import com.renlevia.dubbingshow.util.Common;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DateDistance;
import com.renlevia.dubbingshow.util.DensityUtils;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.JumpUtil;
import com.renlevia.dubbingshow.util.PcdnUtil;
import com.renlevia.dubbingshow.util.SettingUtil;
import com.renlevia.dubbingshow.util.TextSizeUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.UserHeadSizeUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.CpNickNameView;
import com.renlevia.dubbingshow.view.CustomReportView;
import com.renlevia.dubbingshow.view.FooterView;
import com.renlevia.dubbingshow.view.PerformLevelSmallView;
import com.renlevia.dubbingshow.view.ReportView;
import com.renlevia.dubbingshow.view.UserHeadView;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.SourceDeleteParam;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.perview.SourceDetaiModel;
import com.evsavio.appsdk.modle.perview.SourceDetailCollectParam;
import com.evsavio.appsdk.modle.perview.SourceDetailParam;
import com.evsavio.appsdk.modle.perview.SoureDetailItem;
import com.evsavio.appsdk.modle.piaxi.LiveFollowParam;
import com.evsavio.appsdk.modle.source.SourceFileParam;
import com.evsavio.appsdk.modle.source.SourceFilmsModel;
import com.evsavio.appsdk.utils.GlobalUtils;
import com.evsavio.appsdk.utils.Network;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.OnMediaPlayerStateListener;
import tv.danmaku.ijk.media.SubtitleMediaPlayerView;
import tv.danmaku.ijk.media.player.IMediaPlayer;

public class CostarredSourcePreviewActivity extends BaseActivity {
    @Bind(R.id.btnBack)
    TextView btnBack;

    @Bind(R.id.btn_jump_report_video)
    ImageView btnJumpReportVideo;

    @Bind(R.id.bgview)
    LinearLayout bgview;

    @Bind(R.id.btnReload)
    TextView btnReload;

    @Bind(R.id.noNetContainer)
    RelativeLayout noNetContainer;

    @Bind(R.id.loadingContainer)
    RelativeLayout loadingContainer;

    @Bind(R.id.listView)
    ListView pullListView;

    @Bind(R.id.shouchang_tv_fake)
    TextView shouchangTvFake;

    @Bind(R.id.shouchang_fake)
    FrameLayout shouchangFake;

    @Bind(R.id.dubbing_fake)
    FrameLayout dubbingFake;

    @Bind(R.id.zhuanfa_fake)
    FrameLayout zhuanfaFake;


    @Bind(R.id.preview_title)
    TextView previewTitle;
    /**
     * Set to this activity in onCreate, before the adapter and the click handlers that use it are
     * created.
     */
    private Context mContext;
    @Bind(R.id.fake_container)
    LinearLayout fakeContainer;
    private UserHeadView userHeadView;
    private TextView sourceTitle;
    private PerformLevelSmallView performLevelView;
    private ImageView btnVideoDetailFollow;
    private TextView sourceDate;
    private TextView sourceFrom_tv;
    private CpNickNameView cpNickNameView;
    private SubtitleMediaPlayerView privoTo1;
    private  TextView shouchangCount;
    private TextView yinpin;
    private TextView zimu;
    private boolean isDubbingTableOpen = false;
    /**
     * Deleted in onDestroy when it is non-null and still exists on disk.
     */
    private File vedioFileTemp;
    /**
     * 是否有测量过控件
     */
    protected boolean hasMesure = false;
    protected int srtItemHeight;

    private String sourcetitle;
    private int ccode;
    private int topicid;
    private String topictitle;
    private String roles;
    private int dubbingtype;
    /** 协助配音用户名 */
    private String coo_uname;
    /** 协助配音用户id */
    private int coo_uid;
    /** 协助配音作品id */
    private long coo_id;

    /**
     * Shown as the origin text when the server sends no origin at all; an empty origin is shown as
     * it is.
     */
    public static final String NotFrom = "无";

    boolean isFollowed = false;
    /**
     * Passed on unchanged to the search and dubbing screens.
     */
    private String sourceFrom;
    /**
     * Starts as the intent extra (0 if absent) and is replaced by the uploader id after a
     * successful detail load, so avatar and name taps open the uploader.
     */
    private int userid;
    /**
     * Required: initData finishes the activity when it is empty, and loadMore parses it as a long.
     */
    private String sourceid;

    private String eventtitle;
    private int eventid;
    private FooterView footerView;

    /**
     * Two rotations whose end callbacks set isDubbingTableOpen, so the flag follows the angle the
     * last finished animation left.
     */
    private RotateAnimation more_rotate_top, more_rotate_bottom;

    private View headView;
    private TextView topRank;

    /**
     * Time in milliseconds of the last favorite tap that was acted on; starting at 0 lets the
     * first tap always pass the one-second check.
     */
    public long mExitTime = 0;
    /**
     * Cleared once a page comes back short, which also removes the footer; while it is false,
     * scrolling to the end sends no request.
     */
    private boolean isCanLoadMore = true;
    private CustomReportView customReportView;
    /**
     * Cleared only by the first union response; it limits the loading panel to the first union
     * request and stops union paging until that response arrives.
     */
    private boolean isFirstLoad = true;

    CommonBaseAdapter adapter;
    /**
     * Backing list handed to the adapter; later rows reach the adapter through setDatas and
     * appendData.
     */
    List<SoureDetailItem.FilmUsersBean> list = new ArrayList<>();
    /**
     * Latest detail from the server, null until the first successful response, which is why the
     * click handlers test it first.
     */
    private SoureDetailItem soureDetailItem;
    private ReportView reportView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.e(TAG, "onCreate: " );
        super.onCreate(savedInstanceState);

        mContext = this;
        // Keeps the screen on for as long as this window shows, so the screen timeout does not
        // blank it during playback.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.act_costarred_source_preview);
        // Binding has to come first, because initHeaderView adds the header to pullListView and
        // initView writes to previewTitle.
        ButterKnife.bind(this);
        // The header is built before initView because initView sets text on topRank, a view inside
        // the header.
        initHeaderView();
        // initData must run before initView and before the request choice below, since both read
        // fromUnion from the extras.
        initData();
        initView();



        // Union mode requests pages of a union activity; the other mode loads the detail and first
        // rows by source id and pages on through loadMore.
        if(fromUnion){
            getNewSourceDetail();
        }else{
            getSourceDetail();
        }


        // Runs after the header is built, since the listeners are attached to header views such as
        // privoTo1 and userHeadView.
        setListener();
        createAnimation();
    }

    /**
     * Creates the pop-up menu the owner uses to delete the source; in union mode it also swaps the
     * page title and the ranking heading text.
     */
    private void initView(){
        customReportView = new CustomReportView(this);
        MobclickAgent.onEvent(this, "material", "素材封面预览");
        if(fromUnion){
            previewTitle.setText("社团活动素材预览");
            topRank.setText("社团成员排行榜");
        }
    }

    private void initHeaderView() {
        try {
            footerView = new FooterView(this);
            headView = getLayoutInflater().inflate(R.layout.act_costarred_source_preview_header, null);


            sourceTitle = (TextView)headView.findViewById(R.id.source_title);
            sourceFrom_tv = (TextView)headView.findViewById(R.id.source_from);
            sourceDate = (TextView)headView.findViewById(R.id.source_date);
            topRank = (TextView)headView.findViewById(R.id.top_rank);

            performLevelView = (PerformLevelSmallView)headView.findViewById(R.id.swLevelView);
            btnVideoDetailFollow = (ImageView)headView.findViewById(R.id.btn_video_detail_follow);
            cpNickNameView = (CpNickNameView)headView.findViewById(R.id.cpNickNameView);
            userHeadView = (UserHeadView) headView.findViewById(R.id.userHeadView);
            zimu = (TextView)headView.findViewById(R.id.zimu);
            yinpin = (TextView)headView.findViewById(R.id.yinpin);
            shouchangCount = (TextView)headView.findViewById(R.id.dubbing_count);

            privoTo1 = (SubtitleMediaPlayerView)headView.findViewById(R.id.privoTo1);
            // Fixes the player height to Config.vedio_height, whatever height the header layout
            // gives it.
            privoTo1.getLayoutParams().height = Config.vedio_height;
            privoTo1.setFullScreenButtonShow(false);
            pullListView.addHeaderView(headView);

            // Each row shows a work's title, author, play count and avatar. position is the
            // adapter position, so the list header is not counted in the rank.
            adapter = new CommonBaseAdapter<SoureDetailItem.FilmUsersBean>(mContext,list,R.layout.preview_source_rank_item) {
                @Override
                public void convert(CommonBaseViewHolder h, final SoureDetailItem.FilmUsersBean item, int position) {
                    ((TextView)h.getView(R.id.title)).setText(String.valueOf(item.getTitle()));
                    ((TextView)h.getView(R.id.nickname)).setText(String.valueOf(item.getUser_name()));
                    ((TextView)h.getView(R.id.play_count)).setText(Util.getCountStr(item.getPlay_count()));
                    ((UserHeadView)h.getView(R.id.userHead)).setUserHead(item.getUser_head(),item.getIs_vip(),0,UserHeadSizeUtil.midSize);
                    // Rank display, e.g. position 0 gets the first medal image, position 3 gets
                    // the text "4", position 99 gets "100" and position 100 gets neither. Every
                    // branch sets both views' visibility because rows are recycled and may carry
                    // the state of another rank.
                    if(position<3){
                        h.getView(R.id.rank_text).setVisibility(View.GONE);
                        h.getView(R.id.rank_img).setVisibility(View.VISIBLE);

                        if(position==0){
                            ((ImageView)h.getView(R.id.rank_img)).setImageResource(R.drawable.video_icon_ranking_1);
                        }else if(position==1){
                            ((ImageView)h.getView(R.id.rank_img)).setImageResource(R.drawable.video_icon_ranking_2);

                        }else if(position==2){
                            ((ImageView)h.getView(R.id.rank_img)).setImageResource(R.drawable.video_icon_ranking_3);
                        }
                    }else if(position<=99){
                        h.getView(R.id.rank_text).setVisibility(View.VISIBLE);
                        h.getView(R.id.rank_img).setVisibility(View.GONE);

                        ((TextView)h.getView(R.id.rank_text)).setText(String.valueOf(position+1));
                    }else{
                        h.getView(R.id.rank_text).setVisibility(View.GONE);
                        h.getView(R.id.rank_img).setVisibility(View.GONE);
                    }

                    // The listener is set again on every bind so that a recycled row opens the
                    // film it now shows, not the one it showed before.
                    h.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A row whose film id is empty or "0" does nothing when tapped.
                            if(!TextUtil.isEmpty(item.getFilm_id())&&!item.getFilm_id().equals("0")){
                                JumpUtil.jumpToSingleDetail(mContext,item.getFilm_id());
                            }
                        }
                    });
                }
            };

            pullListView.setAdapter(adapter);
            pullListView.addFooterView(footerView);
        }catch (Exception e){
            // Any exception while building the header or adapter is printed and swallowed, and
            // onCreate carries on.
            e.printStackTrace();
        }
    }

    /**
     * Reads every launch extra. ccode and topicid default to -1, the other numbers to 0 and the
     * strings to null. Most of them are forwarded unchanged to CushionActivity in startDubbing. It
     * runs again after a login result.
     */
    private void initData() {
        sourceFrom = getIntent().getStringExtra("source_from");
        userid =  getIntent().getIntExtra("userid", 0);
        sourceid = getIntent().getStringExtra("sourceid");
        topictitle = getIntent().getStringExtra("topictitle");
        eventid = getIntent().getIntExtra("eventid", 0);
        eventtitle = getIntent().getStringExtra("eventtitle");
        sourcetitle = getIntent().getStringExtra("sourcetitle");
        ccode = getIntent().getIntExtra("ccode", -1);
        topicid = getIntent().getIntExtra("topicid", -1);
        coo_uname = getIntent().getStringExtra("coo_uname");
        coo_uid = getIntent().getIntExtra("coo_uid", 0);
        coo_id = getIntent().getLongExtra("coo_id", 0);
        dubbingtype = getIntent().getIntExtra("dubbingtype", 0);
        roles = getIntent().getStringExtra("roles");
        fromUnion = getIntent().getBooleanExtra("fromUnion",false);
        unionActivityId = getIntent().getIntExtra("unionActivityId",0);
        // The source id is required; without one the user is told to reopen the preview and the
        // activity finishes.
        if (TextUtil.isEmpty(sourceid)) {
            toast("请重新进入预览页");
            finish();
        }

    }

    /**
     * Sent as the union request parameter and forwarded to the dubbing screen.
     */
    private  int unionActivityId  ;
    /**
     * Selects the union endpoint and paging instead of the lookup by source id.
     */
    private  boolean fromUnion ;


    /**
     * Deletes recursively: a file is deleted directly, and a directory has each child deleted
     * first and is then removed. A path that does not exist is left alone.
     */
    public void deleteFile(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i]);
                }
            }
            file.delete();
        }
    }

    /**
     * Posts a follow request for the uploader. On success the relation is set to 0 and the chat
     * icon shown, so the next tap on the button opens chat instead of following again.
     */
    private void follow() {
        LiveFollowParam p = new LiveFollowParam(Integer.valueOf(soureDetailItem.getUser_id()));
        HttpHelper.exePostUrl(mContext,
                "Api/User/PostFollow",
                p,new HandleServerErrorHandler(mContext,true){
                    @Override
                    public void onSuccess(int statusCode,
                                          Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode,headers,response);
                        ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                        if (model!=null&&model.isSuccess()) {
                            soureDetailItem.setRelation(0);
                            btnVideoDetailFollow.setImageResource(R.drawable.ds_icon_video_chat);
                            toast(R.string.followsuccess);
                        }
                    }
                    @Override
                    public void onFailure(int statusCode,
                                          Header[] headers, Throwable throwable,
                                          JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                    }
                });
    }

    /**
     * Deletes the source on the server. The user id, source id and token go in the URL query, and
     * the check code joins user id and source id with "|", e.g. 42 and "1001" give "42|1001". On
     * success, local copies are removed and the caller receives the id.
     */
    private void toDelete() {
        int userid = AppSdk.getInstance().getUserid();
        String url = HttpConfig.POST_DELETE_SOURCEVIDEO
                + "&uid=" + userid +
                "&svid=" + sourceid +
                "&token=" + DubbingShowApplication.mUser.getToken();
        String checkcode = userid + "|" + sourceid;
        HttpClient.post(url, checkcode, null, new HandleOldServerErrorHandler(getBaseContext()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject result) {
                try {
                    // "success" is compared as the string "true"; a missing key throws
                    // JSONException, which the catch below reports as a failed delete.
                    if (result.getString("success").equals("true")) {
                        Toast.makeText(CostarredSourcePreviewActivity.this, "删除素材成功", Toast.LENGTH_LONG).show();

                        // Every saved entry with this id is removed from the local store together
                        // with its folder under SOURCE_DIR, so duplicate entries are all cleared.
                        List<SourceItem> savedsource = OrmHelper.query(SourceItem.class);
                        if (savedsource.size() > 0) {
                            for (int j = 0; j < savedsource.size(); j++) {
                                if (savedsource.get(j).getSourceId().equals(sourceid)) {
                                    OrmHelper.delete(savedsource.get(j));
                                    File sourceFile = new File(Common.SOURCE_DIR + "/" + savedsource.get(j).getSourceId());
                                    if (sourceFile.exists()) {
                                        deleteFile(sourceFile);
                                    }
                                }
                            }
                        }

                        // Returns RESULT_OK with the deleted id so the screen that opened this one
                        // can drop it.
                        Intent data = new Intent();
                        data.putExtra("sourceId", sourceid);
                        setResult(RESULT_OK, data);
                        finish();
                    } else {
                        Toast.makeText(CostarredSourcePreviewActivity.this, "删除素材失败", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(CostarredSourcePreviewActivity.this, "删除素材失败", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONObject result) {
                Toast.makeText(CostarredSourcePreviewActivity.this, "删除素材失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void setListener() {
        privoTo1.setPlayerStateListener(new OnMediaPlayerStateListener() {
            @Override
            public void onPause() {
            }

            @Override
            public void onResume() {
            }


            @Override
            public void onError(IMediaPlayer mp, int what, int extra) {
                // A playback error is only counted as an analytics event; the user is shown
                // nothing here.
                MobclickAgent.onEvent(CostarredSourcePreviewActivity.this, "Material_play_failure", "统计原生素材视频播放失败数");
            }

            @Override
            public void onCompleted(IMediaPlayer mp) {

            }
        });

        pullListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // The count includes the header and footer rows, so the last visible index
                    // being count-2 or count-1 means the end was reached. For example, header, 10
                    // rows and footer give count 12, and indexes 10 or 11 trigger a load.
                    if (absListView.getLastVisiblePosition() == absListView.getCount() - 2 || absListView.getLastVisiblePosition() == absListView.getCount() - 1){
                        // In union mode no page is requested until the first response has been
                        // handled.
                        if (isCanLoadMore && !(fromUnion && isFirstLoad)) {
                            // The page is raised before the request, and each request path lowers
                            // it again on failure, never below 1.
                            page++;
                            if(fromUnion){
                                getNewSourceDetail();
                            }else{
                                loadMore();
                            }

                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // After a login, a user who turns out to be the uploader loses the follow button, and the
        // name gets the wider width (109 dp reserved instead of 199 dp).
        setOnEventListener(new OnEventListener() {
            @Override
            public void afterLogin() {
                if (soureDetailItem != null&&SupportInterface.sdk.getUserid() == soureDetailItem.getUser_id()) {
                    btnVideoDetailFollow.setVisibility(View.GONE);
                    cpNickNameView.setNickName(soureDetailItem.getUser_name(), TextSizeUtil.bigSize, "#6A6A6A", soureDetailItem.getBadge_url(), soureDetailItem.getCp_value(), 0,
                            mScreenWidth - DensityUtils.dp2px(CostarredSourcePreviewActivity.this,109));
                }
            }
        });

        userHeadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (soureDetailItem != null) {
                    // Uses the userid field, which holds the uploader id after a load;
                    // jumpToUserInfo ignores 0.
                    jumpToUserInfo(userid);
                }
            }
        });

        cpNickNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (soureDetailItem != null) {
                    jumpToUserInfo(userid);
                }
            }
        });

        btnVideoDetailFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relation 0 or 1 opens chat with the uploader, relation 2 or 3 sends a follow
                // request, and any other value does nothing.
                if (soureDetailItem != null&&isCheckLogin(bgview)) {
                    if (soureDetailItem.getRelation()==0||soureDetailItem.getRelation()==1) {
                        //点击聊天
                        Intent intent = new Intent(CostarredSourcePreviewActivity.this,ChatNewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userhead", soureDetailItem.getUser_head());
                        bundle.putString("youruserid", String.valueOf(soureDetailItem.getUser_id()));
                        bundle.putString("nickname", soureDetailItem.getUser_name());
                        bundle.putInt("darenunion", soureDetailItem.getVerified());
                        bundle.putInt("relation", soureDetailItem.getRelation());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }else if(soureDetailItem.getRelation()==3||soureDetailItem.getRelation()==2){
                        follow();
                    }
                }
            }
        });

        // Reload repeats the request for the current mode; in union mode it asks for the current
        // page value.
        btnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(fromUnion){
                    getNewSourceDetail();
                }else{
                    getSourceDetail();
                }
            }
        });

        dubbingFake.setOnClickListener(dubbingClickListener);
        shouchangFake.setOnClickListener(shouchangClickListener);
        zhuanfaFake.setOnClickListener(zhuanfaClickListener);
        // Empty listener; it is replaced once a detail arrives with a non-empty origin.
        sourceFrom_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        btnJumpReportVideo.setOnClickListener(new View.OnClickListener() {
                                                  @Override
                                                  public void onClick(View v) {
                                                      if (soureDetailItem != null&&isCheckLogin(bgview)) {
                                                          // The uploader gets a one-item menu to delete the
                                                          // source; anyone else gets the report dialog.
                                                          if (SupportInterface.sdk.getUserid() == soureDetailItem.getUser_id()) {
                                                              customReportView.show(bgview, new String[]{"删除该素材"}, new View.OnClickListener[]{
                                                                      new View.OnClickListener() {
                                                                          @Override
                                                                          public void onClick(View v) {
                                                                              customReportView.hide();
                                                                              // The delete request is only sent after the user
                                                                              // confirms the dialog.
                                                                              DialogUtil.showMyDialog(CostarredSourcePreviewActivity.this, "提示", "确定要删除该素材吗？",
                                                                                      "取消", "确定", new DialogUtil.OnConfirmListener() {
                                                                                          @Override
                                                                                          public void onClick() {
                                                                                              DialogUtil.dismiss();
                                                                                              toDelete();
                                                                                          }
                                                                                      });
                                                                          }
                                                                      },
                                                              });
                                                          } else {
                                                              if (soureDetailItem != null) {
                                                                  // A new ReportView is built on every tap with the
                                                                  // current uploader id and source id, replacing the
                                                                  // previous one.
                                                                  if (reportView!=null)
                                                                      reportView=null;
                                                                  reportView = new ReportView(CostarredSourcePreviewActivity.this,CostarredSourcePreviewActivity.this,2,String.valueOf(soureDetailItem.getUser_id()), sourceid);
                                                                  reportView.show();
                                                              }
                                                          }
                                                      }
                                                  }
                                              }

        );

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        privoTo1.setOnLoadImageListener(new SubtitleMediaPlayerView.OnLoadImageListener() {
            @Override
            public void onLoadImage(ImageView mImageView, String mPath) {
                // Poster images for the player are loaded through the app's own image loader.
                ImageOpiton.loadImageView(mPath, mImageView);
            }
        });
        privoTo1.setPlayerStateListener(new OnMediaPlayerStateListener() {
            @Override
            public void onPrepared() {
                super.onPrepared();

            }

            @Override
            public void onPause() {

            }

            @Override
            public void onResume() {

            }

            @Override
            public void onError(IMediaPlayer mp, int what, int extra) {
                MobclickAgent.onEvent(CostarredSourcePreviewActivity.this, "Material_play_failure", "统计原生素材视频播放失败数");
            }

            @Override
            public void onCompleted(IMediaPlayer mp) {

            }

            @Override
            public void onFirstPlay() {
                super.onFirstPlay();
            }
        });
    }

    /**
     * Sends nothing when the id is empty. action is passed through as given (the favorite handler
     * passes 1). On success the item is marked favorite and the icon turns colored, so the next
     * tap goes to deleteCollect.
     */
    private void toCollect(String sourceId,int action) {

        if(!TextUtil.isEmpty(sourceId)){
            SourceDetailCollectParam param = new SourceDetailCollectParam(sourceId, action);
            HttpHelper.exePostUrl(CostarredSourcePreviewActivity.this, com.evsavio.appsdk.http.HttpConfig.POST_FAVORITE_SOURCE, param, new ProgressHandler(CostarredSourcePreviewActivity.this, true) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    ApiModel m = Json.get().toObject(response.toString(), ApiModel.class);
                    if (m != null && m.isSuccess()) {
                        toast(GlobalUtils.getString(m.msg));
                        soureDetailItem.setIs_favorite(1);
                        shouchangTvFake.setCompoundDrawablesWithIntrinsicBounds(R.drawable.material_icon_collect_new, 0, 0, 0);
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
     * Wraps the single id in a one-element JSON array, e.g. "1001" becomes ["1001"], and posts it
     * to the delete endpoint. On success the item is marked not favorite and the icon turns gray.
     */
    private void deleteCollect(String sourceId) {


       List<String> sources  = new ArrayList<>();
        sources.add(sourceId);
        String[] strings = sources.toArray(new String[sources.size()]);
        Gson gson = new Gson();
        String sourceList = gson.toJson(strings);
        SourceDeleteParam param = new SourceDeleteParam(sourceList,1);
        HttpHelper.exePost1(this,com.evsavio.appsdk.http.HttpConfig.POST_SOURCE_DELETE,param,new ProgressHandler(this,true){
            @Override
            public void onSuccess(int statusCode,
                                  Header[] headers, JSONObject response) {
                super.onSuccess(statusCode,headers,response);
                try{
                    ApiModel m = Json.get().toObject(response.toString(), ApiModel.class);
                    if (m!=null&&m.isSuccess()) {
                        toast("取消收藏成功");
                        soureDetailItem.setIs_favorite(0);
                        shouchangTvFake.setCompoundDrawablesWithIntrinsicBounds(R.drawable.material_icon_collect_gray_new, 0, 0, 0);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode,
                                  Header[] headers, Throwable throwable,
                                  JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });


    }

    View.OnClickListener dubbingClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A loaded detail is required because startDubbing reads its image url.
            if (soureDetailItem != null) {
                startDubbing();
            }
        }
    };

    View.OnClickListener shouchangClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Checks login first, then network, then picks favorite or unfavorite from the item's
            // current is_favorite value.
            if (soureDetailItem != null && isCheckLogin(bgview)) {
                if (!CommonUtils.isNetworkAvailable(CostarredSourcePreviewActivity.this)) {
                    toast(R.string.network_not_good);
                } else {
                    // ignore repeated taps within one second
                    if (System.currentTimeMillis() - mExitTime > 1000) {
                        mExitTime = System.currentTimeMillis();
                        if(soureDetailItem.getIs_favorite()==0){
                            toCollect(sourceid,1);
                        }else{
                            deleteCollect(sourceid);
                        }
                    }
                }

            }
        }
    };

    View.OnClickListener zhuanfaClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Login is checked before network, and the loaded item last, because its title and
            // image go into the forward extras.
            if (isCheckLogin(bgview)) {
                if (!CommonUtils.isNetworkAvailable(CostarredSourcePreviewActivity.this)) {
                    toast(R.string.network_not_good);
                } else {
                    if (soureDetailItem != null) {
                        //转发为私信
                        MobclickAgent.onEvent(CostarredSourcePreviewActivity.this, "material", "转发至私信");
                        Bundle bundle = new Bundle();
                        bundle.putString("type", Config.SOURCE_TYPE);
                        bundle.putString("sourceId", sourceid);
                        bundle.putString("sourceTitle", soureDetailItem.getTitle());
                        bundle.putString("sourceImg",soureDetailItem.getImg_url());
                        bundle.putInt("userId", soureDetailItem.getUser_id());
                        startActivity(PrivateMsgContactActivity.class, bundle);
                    }

                }
            }
        }
    };

    /**
     * One-based page index shared by loadMore and getNewSourceDetail.
     */
    private int page = 1;

    /**
     * Records on the application object that dubbing starts from a source, along with a new
     * SourceItem for this id, then opens CushionActivity for a result. An upload or save result
     * coming back closes this screen in onActivityResult.
     */
    private void startDubbing() {
        mDubbingShowApplication.startfrom = Config.START_FROM_SOURCE;
        mDubbingShowApplication.currentSourceItem = new SourceItem(sourceid);
        MobclickAgent.onEvent(this, "dubbing1", "素材预览配音按钮");
        Intent intent = new Intent(CostarredSourcePreviewActivity.this, CushionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("unionActivityId", unionActivityId);
        bundle.putString("source_from", sourceFrom);
        bundle.putString("sourceid", sourceid);
        bundle.putInt("userid", userid);
        bundle.putString("sourcetitle", sourcetitle);
        bundle.putString("imageUrl", soureDetailItem.getImg_url());
        // Event extras are only forwarded when the title is non-null and the id is non-zero.
        if (eventtitle != null && eventid != 0) {
            bundle.putInt("eventid", eventid);
            bundle.putString("eventtitle", eventtitle);
        }
        bundle.putInt("ccode", ccode);
        bundle.putInt("topicid", topicid);
        bundle.putString("topictitle", topictitle);
        bundle.putInt("dubbingtype", dubbingtype);
        bundle.putString("roles", roles);
        bundle.putInt("coo_uid", coo_uid);
        bundle.putString("coo_uname", coo_uname);
        intent.putExtras(bundle);
        startActivityForResult(intent, Config.REQUEST_PREVIEW);
    }

    private void jumpToUserInfo(int uid) {
        // An id of 0 opens nothing; otherwise the user screen is opened for a result with
        // CHANGE_USER.
        if (uid != 0) {
            Intent intent = new Intent(CostarredSourcePreviewActivity.this, UserActivity.class);
            Bundle b = new Bundle();
            b.putString("uid", String.valueOf(uid));
            intent.putExtras(b);
            CostarredSourcePreviewActivity.this.startActivityForResult(intent, Config.CHANGE_USER);
        }

    }

    /**
     * Without a connection it undoes the scroll listener's page increment (page 3 goes back to 2,
     * while page 1 stays 1) and shows an error. Otherwise it fetches that page of works for the
     * source.
     */
    private void loadMore() {
        if (!CommonUtils.isNetworkConnect(this)) {
            if(1<page){
                page--;
            }

            toast(R.string.get_data_error);

        }else{
            // The source id is parsed as a long here, so it has to be numeric.
            SourceFileParam param = new SourceFileParam(page, Long.valueOf(sourceid));
            HttpHelper.exeGet(this, com.evsavio.appsdk.http.HttpConfig.GET_SOURCE_FILMS, param, new TipsViewHandler(getBaseContext(), true) {
                @Override
                public void onSuccess(int statusCode,
                                      Header[] headers, JSONObject response) {
                    Log.d(TAG,"onSuccess: "+response.toString());
                    SourceFilmsModel m = Json.get().toObject(response.toString(), SourceFilmsModel.class);
                    if (m != null&&m.hasResult()) {
                        if(adapter!=null){
                            // An empty page ends paging and removes the footer; any non-empty page
                            // keeps paging open. This differs from the detail requests, which stop
                            // at 10 rows or fewer.
                            if (m.data.size() > 0){
                                isCanLoadMore = true;
                            }else {
                                isCanLoadMore = false;
                                pullListView.removeFooterView(footerView);
                            }

                            adapter.appendData((List) m.data);
                        }

                    }
                }

                @Override
                public void onFailure(int statusCode,
                                      Header[] headers, String responseString,
                                      Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    // Undoes the increment so that the same page is requested on the next scroll
                    // to the end.
                    if(1<page){
                        page--;
                    }
                }
            });
        }




    }

    /**
     * Relation 0 or 1 gets the chat icon and 2 or 3 the follow icon, matching the branches of the
     * follow button's handler. Any other value leaves the current icon.
     */
    private void showRelation(int relation) {
        switch (relation) {
            case 0://双向关注
            case 1://关注
                btnVideoDetailFollow.setImageResource(R.drawable.ds_icon_video_chat);
                break;
            case 2:
                btnVideoDetailFollow.setImageResource(R.drawable.video_icon_guanzhu);
                break;

            case 3://未关注
                btnVideoDetailFollow.setImageResource(R.drawable.video_icon_guanzhu);
                break;

        }
    }

    private void getNewSourceDetail() {

        // The loading panel appears only before the first union response; later pages load behind
        // the existing list.
        if (isFirstLoad) {
            loadingContainer.setVisibility(View.VISIBLE);
        }

        // The union request is keyed by page and union activity id, not by source id.
        SourceDetailParam param = new SourceDetailParam(page,unionActivityId);

        HttpHelper.exeGet(this, com.evsavio.appsdk.http.HttpConfig.GET_UNION_SOURCE_PREVIEW , param, new TipsViewHandler(getBaseContext()) {

            @Override
            public void onSuccess(int statusCode,
                                  Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    int code = response.getInt("code");
                    // A response whose code is 21880 shows the server's message and closes the
                    // activity. A response without a code throws JSONException, which is printed,
                    // and handling carries on.
                    if(code==21880){
                        toast(response.getString("msg"));
                        finish();
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Cleared before parsing, so union paging is enabled even if the parsing below
                // fails.
                isFirstLoad = false;

                loadingContainer.setVisibility(View.GONE);
                noNetContainer.setVisibility(View.GONE);
                try {

                    SourceDetaiModel m = Json.get().toObject(response.toString(), SourceDetaiModel.class);
                    logd(String.valueOf(m));
                    if (m != null&&m.hasResult()) {

                        soureDetailItem = m.data;
                        List<SoureDetailItem.FilmUsersBean> filmUsersBeen = soureDetailItem.getFilm_users();
                        // The header is filled only from page 1; later pages only add ranking
                        // rows.
                        if(page==1){
                            sourceTitle.setText(soureDetailItem.getTitle());

                            userHeadView.setUserHead(soureDetailItem.getUser_head(),soureDetailItem.getIs_vip(), soureDetailItem.getVerified(),UserHeadSizeUtil.midSize);
                            // A user id of 0 is never treated as the viewer's own source.
                            if(soureDetailItem.getUser_id()!=0&&soureDetailItem.getUser_id()==SupportInterface.sdk.getUserid()){
                                btnVideoDetailFollow.setVisibility(View.GONE);
                                // The name width is the screen width minus 109 dp here, or minus
                                // 199 dp when the follow button is shown. For example, at 3 px per
                                // dp on a 1080 px screen that gives 753 px and 483 px.
                                cpNickNameView.setNickName(soureDetailItem.getUser_name(), TextSizeUtil.bigSize, "#6A6A6A", soureDetailItem.getBadge_url(), soureDetailItem.getCp_value(), 0,
                                        mScreenWidth - DensityUtils.dp2px(CostarredSourcePreviewActivity.this,109));
                            }else{
                                cpNickNameView.setNickName(soureDetailItem.getUser_name(), TextSizeUtil.bigSize, "#6A6A6A", soureDetailItem.getBadge_url(), soureDetailItem.getCp_value(), 0,
                                        mScreenWidth - DensityUtils.dp2px(CostarredSourcePreviewActivity.this,199));
                                btnVideoDetailFollow.setVisibility(View.VISIBLE);
                                showRelation(soureDetailItem.getRelation());
                            }

                            performLevelView.toSetText(CostarredSourcePreviewActivity.this,soureDetailItem.getScriptwriter_level(), 0);
                            sourceDate.setText(DateDistance.getSimpleDistanceTime(CostarredSourcePreviewActivity.this,soureDetailItem.getTime()));
                            sourceFrom_tv.setText(soureDetailItem.getFrom()==null?NotFrom:soureDetailItem.getFrom());

                            yinpin.setText(""+soureDetailItem.getAudio_count());
                            zimu.setText(""+soureDetailItem.getSrt_count());
                            if(soureDetailItem.getIs_favorite()==0){
                                shouchangTvFake.setCompoundDrawablesWithIntrinsicBounds(R.drawable.material_icon_collect_gray_new, 0, 0, 0);
                            }else{
                                shouchangTvFake.setCompoundDrawablesWithIntrinsicBounds(R.drawable.material_icon_collect_new, 0, 0, 0);
                            }

                            // A tap on the origin searches with the origin as keyword when
                            // movie_id is 0; otherwise it opens that movie's detail screen.
                            if(!TextUtil.isEmpty(soureDetailItem.getFrom())){
                                sourceFrom_tv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if(soureDetailItem.getMovie_id()==0){
                                            Intent intent = new Intent(mContext, SearchSourceActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putString("source_from", sourceFrom);
                                            bundle.putString("keyword", soureDetailItem.getFrom());
                                            intent.putExtras(bundle);
                                            startActivity(intent);
                                        }else{
                                            Intent intent = new Intent(CostarredSourcePreviewActivity.this, MovieDetailActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putInt("movieId", soureDetailItem.getMovie_id());
                                            bundle.putString("movieTtitle", soureDetailItem.getFrom());
                                            intent.putExtras(bundle);
                                            startActivity(intent);
                                        }
                                    }
                                });
                            }

                            shouchangCount.setText("共有"+Util.getCountStr(soureDetailItem.getUse_count())+"次配音");

                            String vedioPath = soureDetailItem.getVideo_url();
                            String sourcePicUrl = soureDetailItem.getImg_url();
                            // The player only gets a path when the video url is non-empty, and the
                            // url is passed through PcdnUtil first. startVideo then decides
                            // whether to play at once.
                            if (!TextUtils.isEmpty(vedioPath)) {
                                String url = PcdnUtil.pcdnUrl(CostarredSourcePreviewActivity.this, vedioPath);
                                privoTo1.setVideoAndImagePath(url,sourcePicUrl);
                                startVideo();
                            }
                            // From here on, userid is the uploader id from the server, used by the
                            // avatar and name taps.
                            userid = soureDetailItem.getUser_id();
                        }

                        // More than 10 rows keeps paging open; for example, 11 rows continue,
                        // while 10 or fewer stop paging and remove the footer.
                        if (10<filmUsersBeen.size()){
                            isCanLoadMore = true;
                        }else {
                            isCanLoadMore = false;
                            pullListView.removeFooterView(footerView);
                        }

                        if(adapter!=null) {
                            // Union pages are appended in order, unlike getSourceDetail, which
                            // replaces the list.
                            adapter.appendData(filmUsersBeen);
                        }
                    }else{
                        Toast.makeText(CostarredSourcePreviewActivity.this,"素材不存在~",Toast.LENGTH_LONG).show();
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode,
                                  Header[] headers, Throwable throwable,
                                  JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // The no-network panel only replaces the screen when page 1 fails on the very
                // first load; a failure on a later page keeps what is already shown.
                if (isFirstLoad&&page==1) {
                    loadingContainer.setVisibility(View.GONE);
                    noNetContainer.setVisibility(View.VISIBLE);
                }

                // Undoes the scroll listener's increment, never going below 1.
                if(1<page){
                    page--;
                }
            }


        });
    }

    /**
     * Loads the detail and the first ranking rows by source id in one request and shows the
     * loading panel each time. It replaces the list with setDatas, so a reload does not duplicate
     * rows; further pages come from loadMore.
     */
    private void getSourceDetail() {
        loadingContainer.setVisibility(View.VISIBLE);
        // On the first call userid is the intent extra (0 if absent); after a success it holds the
        // uploader id, which a reload then sends.
        SourceDetailParam param = new SourceDetailParam(sourceid,userid);
        HttpHelper.exeGet(this, com.evsavio.appsdk.http.HttpConfig.GET_SOURCE_PREVIEW , param, new TipsViewHandler(getBaseContext()) {

            @Override
            public void onSuccess(int statusCode,
                                  Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    int code = response.getInt("code");
                    if(code==21880){
                        toast(response.getString("msg"));
                        finish();
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                loadingContainer.setVisibility(View.GONE);
                noNetContainer.setVisibility(View.GONE);
                try {

                    SourceDetaiModel m = Json.get().toObject(response.toString(), SourceDetaiModel.class);
                    logd(String.valueOf(m));
                    if (m != null&&m.hasResult()) {

                        soureDetailItem = m.data;
                        sourceTitle.setText(soureDetailItem.getTitle());

                        userHeadView.setUserHead(soureDetailItem.getUser_head(),soureDetailItem.getIs_vip(), soureDetailItem.getVerified(),UserHeadSizeUtil.midSize);
                        if(soureDetailItem.getUser_id()!=0&&soureDetailItem.getUser_id()==SupportInterface.sdk.getUserid()){
                            btnVideoDetailFollow.setVisibility(View.GONE);
                            cpNickNameView.setNickName(soureDetailItem.getUser_name(), TextSizeUtil.bigSize, "#6A6A6A", soureDetailItem.getBadge_url(), soureDetailItem.getCp_value(), 0,
                                    mScreenWidth - DensityUtils.dp2px(CostarredSourcePreviewActivity.this,109));
                        }else{
                            cpNickNameView.setNickName(soureDetailItem.getUser_name(), TextSizeUtil.bigSize, "#6A6A6A", soureDetailItem.getBadge_url(), soureDetailItem.getCp_value(), 0,
                                    mScreenWidth - DensityUtils.dp2px(CostarredSourcePreviewActivity.this,199));
                            btnVideoDetailFollow.setVisibility(View.VISIBLE);
                            showRelation(soureDetailItem.getRelation());
                        }

                        performLevelView.toSetText(CostarredSourcePreviewActivity.this,soureDetailItem.getScriptwriter_level(), 0);
                        sourceDate.setText(DateDistance.getSimpleDistanceTime(CostarredSourcePreviewActivity.this,soureDetailItem.getTime()));
                        sourceFrom_tv.setText(soureDetailItem.getFrom()==null?NotFrom:soureDetailItem.getFrom());

                        yinpin.setText(""+soureDetailItem.getAudio_count());
                        zimu.setText(""+soureDetailItem.getSrt_count());
                        if(soureDetailItem.getIs_favorite()==0){
                            shouchangTvFake.setCompoundDrawablesWithIntrinsicBounds(R.drawable.material_icon_collect_gray_new, 0, 0, 0);
                        }else{
                            shouchangTvFake.setCompoundDrawablesWithIntrinsicBounds(R.drawable.material_icon_collect_new, 0, 0, 0);
                        }

                        if(!TextUtil.isEmpty(soureDetailItem.getFrom())){
                            sourceFrom_tv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if(soureDetailItem.getMovie_id()==0){
                                        Intent intent = new Intent(mContext, SearchSourceActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("source_from", sourceFrom);
                                        bundle.putString("keyword", soureDetailItem.getFrom());
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }else{
                                        Intent intent = new Intent(CostarredSourcePreviewActivity.this, MovieDetailActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("movieId", soureDetailItem.getMovie_id());
                                        bundle.putString("movieTtitle", soureDetailItem.getFrom());
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }
                                }
                            });
                        }

                        shouchangCount.setText("共有"+Util.getCountStr(soureDetailItem.getUse_count())+"次配音");

                        String vedioPath = soureDetailItem.getVideo_url();
                        String sourcePicUrl = soureDetailItem.getImg_url();
                        if (!TextUtils.isEmpty(vedioPath)) {
                            String url = PcdnUtil.pcdnUrl(CostarredSourcePreviewActivity.this,vedioPath);
                            privoTo1.setVideoAndImagePath(url,sourcePicUrl);
                            startVideo();
                        }
                        userid = soureDetailItem.getUser_id();

                        List<SoureDetailItem.FilmUsersBean> filmUsersBeen = soureDetailItem.getFilm_users();
                        if (10<filmUsersBeen.size()){
                            isCanLoadMore = true;
                        }else {
                            isCanLoadMore = false;
                            pullListView.removeFooterView(footerView);
                        }

                        if(adapter!=null) {
                            // Replaces the rows instead of appending, so calling this again via
                            // reload starts the list over.
                            adapter.setDatas(filmUsersBeen);
                        }
                    }else{
                        Toast.makeText(CostarredSourcePreviewActivity.this,"素材不存在~",Toast.LENGTH_LONG).show();
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode,
                                  Header[] headers, Throwable throwable,
                                  JSONObject errorResponse) {
                // Any failure hides the loading panel and shows the reload panel, even if content
                // from an earlier success is on screen.
                super.onFailure(statusCode, headers, throwable, errorResponse);
                loadingContainer.setVisibility(View.GONE);
                noNetContainer.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Starts playback at once when the play setting is 1025, or when it is 1024 and the device is
     * not on a mobile connection. For any other setting nothing is started here. The player takes
     * focus before auto-start.
     */
    private void startVideo() {
        if (SettingUtil.getPlaySet(mContext) == 1025 ||
                (SettingUtil.getPlaySet(mContext) == 1024
                        && !Network.isMobileConnected(mContext))){
            privoTo1.requestFocus();
            privoTo1.autoStartPlay(true);
        }
    }

    private void createAnimation() {
        // Rotates from 180 to 0 degrees around the view's center over 300 ms. fillAfter keeps the
        // final angle, and the end callback marks the table as closed.
        more_rotate_top = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        more_rotate_top.setDuration(300);
        more_rotate_top.setFillAfter(true);
        more_rotate_top.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isDubbingTableOpen = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The mirror rotation from 0 to -180 degrees, whose end callback marks the table as open.
        more_rotate_bottom = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        more_rotate_bottom.setDuration(300);
        more_rotate_bottom.setFillAfter(true);
        more_rotate_bottom.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isDubbingTableOpen = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == Config.REQUEST_LOGIN) {
            initData();
        } else if (requestCode == Config.CHANGE_USER) {
            if (mDubbingShowApplication.changeuser != null && mDubbingShowApplication.changeuser.getUserid() == userid) {
            }
        } else if (resultCode == Config.RESULT_UPLOAD_SUCCESS
                || resultCode == Config.RESULT_SAVE_SUCCESS) {
            if (Config.goSociety) {
                JumpUtil.junmSocietyList(this);
                Config.goSociety = false;
            }
            finish();
        }
    }

    @Override
    protected void onPause() {
        // Pauses the player when the activity leaves the foreground.
        super.onPause();
        if (privoTo1 != null) {
            privoTo1.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops playback, cancels pending HttpClient requests tied to this activity and deletes
        // the temporary video file before the superclass tears down.
        if (privoTo1 != null) {
            privoTo1.stopPlayback();
        }
        HttpClient.cancel(this,true);
        if (vedioFileTemp != null && vedioFileTemp.exists()) {
            vedioFileTemp.delete();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The first back press only closes an open report menu; the next one closes the activity.
        if (customReportView!=null&&customReportView.isShowing()){
            customReportView.hide();
        }else {
            finish();
            super.onBackPressed();
        }
    }
}
