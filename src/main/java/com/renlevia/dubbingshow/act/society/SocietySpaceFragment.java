/*
 * Shows one society's space: a header with avatar, name, counts, summary and a cropped cover image
 * above a pull-to-refresh list with three tabs (works, source materials and albums).
 * getMysocietyInfo fetches the profile and hands it to initSpaceInfo, which fills the header and
 * picks one of four button modes through setSpaceRelation; the first successful fetch also starts
 * the works list. Each tab's get method builds a new adapter and gives mPullListBar a URL plus a
 * parse listener; the reset method reuses that adapter with the saved page and load-more flag.
 * Parse callbacks record paging state and refetch the profile on page-1 reloads, and scroll
 * callbacks drive the title-bar fade through blurHeight. Activity results and a cover-changed
 * broadcast trigger the same refreshes.
 */
package com.renlevia.dubbingshow.act.society;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseFragment;
import com.renlevia.dubbingshow.act.mine.MyFansActivity;
import com.renlevia.dubbingshow.act.perview.CostarredSourcePreviewActivity;
import com.renlevia.dubbingshow.adapter.ManageMemberAdapter;
import com.renlevia.dubbingshow.adapter.SocietySpaceAdapter;
import com.renlevia.dubbingshow.adapter.SocietySpaceFilmCollectionAdapter;
import com.renlevia.dubbingshow.adapter.SocietyUpSourceAdapter;
import com.renlevia.dubbingshow.entity.SourceItem;
import com.renlevia.dubbingshow.entity.UpdateSourceItem;
import com.renlevia.dubbingshow.fragment.ChatFragment;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.http.RequestParams;
import com.renlevia.dubbingshow.inteface.OnParseListener;
import com.renlevia.dubbingshow.ui.AdActivity;
import com.renlevia.dubbingshow.ui.CushionActivity;
import com.renlevia.dubbingshow.ui.UserPhotoListActivity;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DensityUtils;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.SettingUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.UserHeadSizeUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.CustomReportView;
import com.renlevia.dubbingshow.view.DubbingToast;
import com.renlevia.dubbingshow.view.LoginPopWindow;
import com.renlevia.dubbingshow.view.PerformSocietyLevelView;
import com.renlevia.dubbingshow.view.PullListBar3;
import com.renlevia.dubbingshow.view.ScrollVideoVPFragment;
import com.renlevia.dubbingshow.view.UserHeadView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.VideoDetail;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.collection.FilmCollectionItem;
import com.evsavio.appsdk.modle.piaxi.LiveFollowParam;
import com.evsavio.appsdk.modle.society.SocietyQuitAddParam;
import com.evsavio.appsdk.modle.user.User;
import com.evsavio.appsdk.modle.user.UserExtra;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 社团空间
 */
public class SocietySpaceFragment extends BaseFragment {

    private static final String TAG = "SocietySpaceFragment";
    private DubbingShowApplication mDubbingShowApplication;
    private View societyFragment, dialog_bg;
    private PullListBar3 mPullListBar;
    private UserHeadView userhead;
    private TextView username, introduceBriefly, fans, vipDescription, btnBack, btnCollect, btnRight;
    private RelativeLayout other,textHeight;
    private ImageView img_view, darenunion_img,applyImg;
    private View headerView;
    private PerformSocietyLevelView performSocietyLevelView;
    private TextView follow_status, apply, toChat;
    private final int SOCIETY_COUNT = 50;
    /**
     * Tab ids stored in curTab; tabToggle and the three tab click handlers compare against them to
     * pick the layout and the highlighted label.
     */
    private final int TAB_FILM = 1;
    private final int TAB_MEMBER = 2;
    private final int TAB_COLLECT = 3;
    /**
     * Starts on the works tab, which matches the list that getMysocietyInfo loads on its first
     * success.
     */
    private int curTab = TAB_FILM;
    private SocietyUpSourceAdapter societyUpSourceAdapter;
    /**
     * Paging cursor for the materials list. It stays "0" until onParseMember sees a page of more
     * than 6 items, then holds the id of that page's last item and is pushed into mPullListBar.
     */
    private String sourceId = "0";
    private String token = "";
    /**
     * societyid comes from the launching intent or from getMysocietyInfo(int). verified is seeded
     * from the intent and then replaced by the profile's darenunion value in initSpaceInfo.
     */
    private int uid,societyid, verified;
    /**
     * Cover height in pixels. initSpaceInfo sets it to 378dp and trims it once the summary's line
     * count is known. blurBitmap crops to this height, and doTitleAlpha uses it as the scroll
     * distance for a fully opaque title bar.
     */
    private int blurHeight;
    /**
     * Set by the parse callbacks once a tab has loaded a page. They decide whether a tab tap
     * builds a new list or restores the old one, and they make later page-1 parses refetch the
     * profile.
     */
    private boolean hasFilmData = false;
    private boolean hasCollectFilmData = false;
    private boolean hasMemberData = false;
    /**
     * Both are replaced on every profile response. Most click handlers and the chat button return
     * early while either one is still null.
     */
    private User userinfo;
    private UserExtra userExtra;
    /**
     * Raised after join, quit, edit, apply or manage flows succeed. finishWithDat reports it to
     * the caller as "isChanged".
     */
    private boolean isChange = false;
    private TextView film, member, photo, title, membercount;
    /**
     * True until the first successful profile fetch starts the works list. onDestroyView sets it
     * back to true so a recreated view loads its list again.
     */
    public boolean isFirst = true;
    private MyBroadcastReceiver broadcastReceiver;
    private LoginPopWindow loginPopWindow;
    /**
     * canScroll is true only when the summary has more than two lines. isAdmin is handed to the
     * materials adapter. isAccept mirrors the group notification switch and is flipped by
     * messageFree. fromVideoDetail selects the placeholder header and the back-button behaviour.
     */
    private boolean canScroll, isAdmin = false, isAccept,fromVideoDetail = false;
    private CustomReportView customReportView;
    private SocietySpaceAdapter spaceFilmAdapter;
    private SocietySpaceFilmCollectionAdapter societySpaceFilmCollectionAdapter;
    /**
     * Last page number parsed for each tab. resetFilmList and resetCollectFilmList pass it back to
     * mPullListBar so a restored tab resumes where it stopped.
     */
    private int film_page, collect_page;
    private boolean filmCanLoadMore, collectFilmCanLoadMore;
    /**
     * Avatar URL last drawn into the header. initSpaceInfo redraws the avatar only when the
     * profile's big-head URL differs from this value.
     */
    private String user_head = "-1";
    private View titleBar;
    private View fake_userfragment;
    private RelativeLayout userinfo_cover;
    private VideoDetail videoDetail;
    /**
     * position is read from the intent and echoed back in finishWithDat. spaceRelation stores the
     * mode last passed to setSpaceRelation (0 to 3).
     */
    private int position, spaceRelation;
    private boolean memberCanLoadMore;
    /**
     * Guard for the one-shot layout listener in initSpaceInfo. It is reset to 0 before the
     * listener is added and set to 1 once the summary has been measured.
     */
    private int mCount = 0;
    private int managerCount = 0;
    /**
     * Working values for alphaHandler's stepwise fade of the title-bar background.
     */
    private double startAlpha, step;
    /**
     * Seeded from the intent and overwritten from the profile. They are passed to the works
     * adapter and to the album film list so those screens can show the society's identity.
     */
    private String userHead, userName;

    public SocietySpaceFragment() {
        super();
    }

    /**
     * Any arguments bundle at all selects the video-detail mode. The view is inflated, bound,
     * wired and styled in that order because setListener and initView need the views that
     * findViewById sets. The cover-change receiver registered here is unregistered in
     * onDestroyView, so each registration belongs to one view lifetime.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if(getArguments() != null) {
            fromVideoDetail = true;
        }
        // Inflated without a parent; the caller attaches the returned view.
        societyFragment = inflater.inflate(R.layout.act_society_space, null);
        mDubbingShowApplication = (DubbingShowApplication) getActivity().getApplication();
        findViewById(inflater);
        setListener();
        initView();
        // UserPhotoListActivity sends this action with a "coverimg" extra after the cover is
        // changed. MyBroadcastReceiver redraws the header cover from it.
        IntentFilter intentFilter = new IntentFilter("com.renlevia.dubbingshow.SETCOVER_SUCCESS");
        broadcastReceiver = new MyBroadcastReceiver();
        getActivity().registerReceiver(broadcastReceiver, intentFilter);
        // Runs after findViewById so that fake_userfragment already exists.
        if(fromVideoDetail) {
            setNotInitView();
        }
        return societyFragment;
    }

    /**
     * Needs arguments carrying a serializable "videoDetail". It shows the placeholder header and
     * fills it with the video author's avatar and name.
     */
    public void setNotInitView() {
        // Setting the flag here as well matters when a caller uses this method directly: the back
        // button then switches the parent pager to the video page instead of finishing the
        // activity.
        fromVideoDetail = true;
        // getArguments must be non-null here, otherwise this line throws.
        videoDetail = (VideoDetail) getArguments().getSerializable("videoDetail");
        fake_userfragment.setVisibility(View.VISIBLE);
        setFakePara();
    }

    /**
     * Fills the placeholder header with the video author's avatar, VIP flag and name. The first
     * successful getMysocietyInfo hides the placeholder again.
     */
    private void setFakePara() {
        ((UserHeadView) fake_userfragment.findViewById(R.id.userHeadView))
                .setUserHead(videoDetail.getUser_head(), videoDetail.getIs_vip(), 0, UserHeadSizeUtil.biggerSize2);
        ((TextView) fake_userfragment.findViewById(R.id.username)).setText(videoDetail.getUser_name());
    }

    public static SocietySpaceFragment newInstance() {
        SocietySpaceFragment f = new SocietySpaceFragment();
        return f;
    }

    /**
     * Attaching any bundle makes onCreateView take the video-detail path. The log line reads
     * "index" from the bundle only for diagnostics.
     */
    public static SocietySpaceFragment newInstance(Bundle bundle) {
        Log.e(TAG, "newInstance: called index:" + bundle.getInt("index"));
        SocietySpaceFragment f = new SocietySpaceFragment();
        f.setArguments(bundle);
        return f;
    }

    /**
     * Reads the login and launch extras only when hosted by SocietySpaceActivity. In any other
     * host, societyid stays 0 until getMysocietyInfo(int) supplies it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() instanceof SocietySpaceActivity) {
            mDubbingShowApplication = (DubbingShowApplication) getActivity().getApplication();
            if (mDubbingShowApplication.mUser != null) {
                uid = mDubbingShowApplication.mUser.getUserid();
                token = mDubbingShowApplication.mUser.getToken();
            }
            // Analytics event recording that a society space was opened.
            MobclickAgent.onEvent(getActivity(), "club", "社团空间");
            societyid = getActivity().getIntent().getIntExtra("societyid", 0);
            verified = getActivity().getIntent().getIntExtra("verified", 0);
            userHead = getActivity().getIntent().getStringExtra("userhead");
            userName = getActivity().getIntent().getStringExtra("username");
            position = getActivity().getIntent().getIntExtra("position", 0);
        }
    }

    /**
     * Resets isFirst so the next onCreateView reloads the works list, and releases the receiver
     * registered in onCreateView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isFirst = true;
        getActivity().unregisterReceiver(broadcastReceiver);
    }

    /**
     * Binds title-bar views from the fragment layout and header views from a separately inflated
     * header layout. Only getFilmList passes that header to the list. The header stays hidden
     * until the profile request answers.
     */
    private void findViewById(LayoutInflater inflater) {
        customReportView = new CustomReportView(getActivity());
        dialog_bg = societyFragment.findViewById(R.id.dialogBgView);
        titleBar = societyFragment.findViewById(R.id.titleBar);

        mPullListBar = (PullListBar3) societyFragment.findViewById(R.id.pullListBar);
        btnBack = (TextView) societyFragment.findViewById(R.id.btnBack);
        btnRight = (TextView) societyFragment.findViewById(R.id.btnRight);
        photo = (TextView) societyFragment.findViewById(R.id.photo);
        title = (TextView) societyFragment.findViewById(R.id.title);
        headerView = inflater.inflate(R.layout.mysociety_space_head, null);
        username = (TextView) headerView.findViewById(R.id.username);
        textHeight = (RelativeLayout)headerView.findViewById(R.id.textHeight);
        introduceBriefly = (TextView) headerView.findViewById(R.id.introduceBriefly);
        userhead = (UserHeadView) headerView.findViewById(R.id.userHeadView);
        fans = (TextView) headerView.findViewById(R.id.fanscount);
        film = (TextView) headerView.findViewById(R.id.btnFilm);
        btnCollect = (TextView) headerView.findViewById(R.id.btnCollect);
        member = (TextView) headerView.findViewById(R.id.btnMember);
        follow_status = (TextView) headerView.findViewById(R.id.follow_status);
        userinfo_cover = (RelativeLayout) headerView.findViewById(R.id.userinfo_cover);
        apply = (TextView)headerView.findViewById(R.id.apply);
        img_view = (ImageView) headerView.findViewById(R.id.img_view);
        performSocietyLevelView = (PerformSocietyLevelView) headerView.findViewById(R.id.performSocietyLevelView);
        applyImg = (ImageView) headerView.findViewById(R.id.apply_img);
        darenunion_img = (ImageView) headerView.findViewById(R.id.darenunion_img);
        vipDescription = (TextView) headerView.findViewById(R.id.vip_description);
        other = (RelativeLayout) headerView.findViewById(R.id.other);
        toChat = (TextView) headerView.findViewById(R.id.toChat);
        membercount = (TextView) headerView.findViewById(R.id.membercount);
        fake_userfragment = societyFragment.findViewById(R.id.fake_userfragment);
        // Lets the summary scroll inside the fixed height that initSpaceInfo gives its container
        // when the text runs past two lines.
        introduceBriefly.setMovementMethod(ScrollingMovementMethod.getInstance());

        headerView.setVisibility(View.GONE);
        // Returning true consumes the long press, so no further long-click handling runs on the
        // summary.
        introduceBriefly.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                return true;
            }
        });
        introduceBriefly.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Acts only when the summary can scroll. On down or move it disables
                // pull-to-refresh and asks the parent not to intercept, so the drag scrolls the
                // text. On up it restores both. Returning false leaves the event to the TextView
                // itself.
                if ((canVerticalScroll(introduceBriefly)) && canScroll) {
                    // 允许滚动时
                    // 当拉动拉动条的时候，不允许viewpager去拦截事件
                    if (event.getAction() == MotionEvent.ACTION_DOWN
                            || event.getAction() == MotionEvent.ACTION_MOVE) {
                        mPullListBar.setEnable(false);
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    // 当手指松开时，让viewpager重新获得焦点
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        mPullListBar.setEnable(true);
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                return false;
            }
        });
    }

    /**
     * Decides whether the summary text has room to scroll vertically. Example: layout height 120,
     * view height 40 and paddings 2 and 2 give an extent of 36 and a difference of 84. At scrollY
     * 0 the test 0 < 83 is true. A negative difference, when the text is shorter than the view,
     * gives false at scrollY 0.
     */
    protected boolean canVerticalScroll(TextView editText) {
        // 滚动的距离
        int scrollY = editText.getScrollY();
        // 控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        // 控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        // 控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;

        // Text that exactly fills the visible area cannot scroll.
        if (scrollDifference == 0) {
            return false;
        }

        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

    /**
     * Wires the click handlers that do not depend on the profile. Handlers that need profile data
     * read the fields at click time, because the profile may still be loading.
     */
    private void setListener() {
        toChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns when either object is missing. The code below reads from both
                // userinfo and userExtra.
                if (userExtra == null || userinfo == null)
                    return;
                // Opens the society's group chat. The group id comes from userExtra, and the
                // society nickname serves as the nickname, user title and group title.
                Intent intent = new Intent(getActivity(), SocietyChatActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isAdmin", isAdmin);
                bundle.putString("userhead", userinfo.getHeadsmall());
                bundle.putString("unionId", String.valueOf(societyid));
                bundle.putString("youruserid", userExtra.getGroup_id());
                bundle.putInt("chatType", ChatFragment.CHATTYPE_GROUP);
                bundle.putString(
                        "nickname",
                        userinfo.getNickname());
                bundle.putString("userTitle",
                        userinfo.getNickname());
                bundle.putString("grouptitle", userinfo.getNickname());
                bundle.putInt("relation", userinfo.getRelation());
                bundle.putInt("darenunion", userinfo.getDarenunion());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In video-detail mode the parent fragment must be a ScrollVideoVPFragment; back
                // returns to its video page instead of closing anything.
                if(fromVideoDetail) {
                    ((ScrollVideoVPFragment) getParentFragment()).toVideoFragment();
                } else {
                    finishWithDat();
                }
            }
        });
        performSocietyLevelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored until the profile has loaded and while the viewer has societyrelation 0.
                // The level page opens for societyrelation 1, or when the powers list has two
                // entries or its first entry is 1, the same test the member menu uses to offer
                // management.
                if(userinfo == null || userinfo.getSocietyrelation() == 0) {
                    return;
                }
                if(userinfo.getSocietyrelation() == 1
                        || (userExtra != null && userExtra.getPowers().size() > 0 && (userExtra.getPowers().size() == 2
                        || userExtra.getPowers().get(0) == 1))) {
                    Intent intent = new Intent(getActivity(), AdActivity.class);
                    intent.putExtra("url", Config.societylUrl + societyid);
                    startActivity(intent);
                }
            }
        });
        fans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(getActivity(), "club", "粉丝");
                Intent intent = new Intent(getActivity(), MyFansActivity.class);
                Bundle bundle = new Bundle();
                // The fans list is queried with the society id used as the user id.
                bundle.putInt("userid", societyid);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        headerView.findViewById(R.id.single_tab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(getActivity(), "club", "作品");
                // Tapping the current tab does nothing. A first visit fetches a fresh list; later
                // visits restore the saved adapter, page and load-more state.
                if(curTab != TAB_FILM) {
                    curTab = TAB_FILM;
                    if(!hasFilmData) {
                        getFilmList();
                    } else {
                        resetFilmList();
                    }
                    tabToggle();
                }
            }
        });
        // This tab is keyed TAB_MEMBER but shows the society's source materials.
        headerView.findViewById(R.id.cooper_tab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(getActivity(), "club", "素材");
                if(curTab != TAB_MEMBER) {
                    curTab = TAB_MEMBER;
                    if(!hasMemberData) {
                        getMemberList();
                    } else {
                        resetMemberList();
                    }
                    tabToggle();
                }
            }
        });
        headerView.findViewById(R.id.collect_tab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(getActivity(), "club", "合辑");
                if(curTab != TAB_COLLECT) {
                    curTab = TAB_COLLECT;
                    if(!hasCollectFilmData) {
                        getCollectFilmList();
                    } else {
                        resetCollectFilmList();
                    }
                    tabToggle();
                }
            }
        });
        // Opens the member list for this society, passing its id as a string extra.
        membercount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(), MemberActivity.class);
                intent.putExtra("unionId",societyid+"");
                startActivity(intent);
            }
        });
        // setOnClickListener marks a view clickable even with a null listener, so taps on the
        // title bar and the dimmed background stop there and do not reach the views beneath.
        titleBar.setOnClickListener(null);
        dialog_bg.setOnClickListener(null);
    }

    /**
     * Greys all three tab labels and then highlights the current one. The materials tab uses one
     * column with no padding or margin; works and albums use two columns with 8dp top padding and
     * 8dp item margins.
     */
    private void tabToggle() {
        film.setTextColor(Color.parseColor("#858585"));
        member.setTextColor(Color.parseColor("#858585"));
        btnCollect.setTextColor(Color.parseColor("#858585"));

        if(curTab == TAB_MEMBER) {
            mPullListBar.getPullToRefreshListView().setGridPadding(0,0,0,0);
            mPullListBar.getPullToRefreshListView().setChildItemMargin(0);
            mPullListBar.getPullToRefreshListView().setColumnCount(1);
            member.setTextColor(Color.parseColor("#fd5800"));
        } else {
            mPullListBar.getPullToRefreshListView().setColumnCount(2);
            mPullListBar.getPullToRefreshListView().setGridPadding(0, DimenUtil.dip2px(getActivity(), 8), 0, 0);
            mPullListBar.getPullToRefreshListView().setChildItemMargin(DimenUtil.dip2px(getActivity(), 8));
            if(curTab == TAB_FILM) {
                film.setTextColor(Color.parseColor("#fd5800"));
            } else {
                btnCollect.setTextColor(Color.parseColor("#fd5800"));
            }
        }
    }

    /**
     * Only applies the initial tab styling for the works tab.
     */
    private void initView() {
        tabToggle();
    }

    /**
     * 加入社团
     */
    private void toAddSociety() {
        // Sends the join request. On success it sets isChange and refetches the profile, which
        // moves the header into member mode. Parse errors are only printed, and failures are left
        // to ProgressHandler.
        SocietyQuitAddParam societyQuitAddParam = new SocietyQuitAddParam(societyid);
        HttpHelper.exePostUrl(getActivity(), HttpConfig.POST_JOINUNION, societyQuitAddParam, new ProgressHandler(getActivity(), true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    ApiModel apiModel = Json.get().toObject(response.toString(), ApiModel.class);
                    if (apiModel != null && apiModel.isSuccess()) {
                        Toast.makeText(getActivity(), "加入社团成功", Toast.LENGTH_SHORT).show();
                        isChange = true;
                        getMysocietyInfo();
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
     * 用于页面刷新
     *
     * @param societyid
     */
    public void getMysocietyInfo(int societyid) {
        // Switches the fragment to another society and reloads its header. The tab lists are not
        // rebuilt here.
        this.societyid = societyid;
        getMysocietyInfo();

    }

    /**
     * 获取社团信息(网络)
     */
    public void getMysocietyInfo() {
        // Fetches the society profile. Logged-out users get a URL with only the society id. For
        // logged-in users uid and token are reread on each call because a login may have happened
        // after onCreate.
        String url = "";
        if (mDubbingShowApplication.mUser == null) {
            url = com.renlevia.dubbingshow.util.HttpConfig.GET_USERINFO
                    + "&suid=" + societyid;
        } else {
            uid = mDubbingShowApplication.mUser.getUserid();
            token = mDubbingShowApplication.mUser.getToken();
            url = com.renlevia.dubbingshow.util.HttpConfig.GET_USERINFO
                    + "&suid=" + societyid
                    + "&uid=" + uid
                    + "&token=" + token;
        }
        HttpClient.get(url, societyid + "", null, new HandleOldServerErrorHandler(getActivity()) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        // The header is shown as soon as a response arrives, even if parsing then
                        // fails.
                        headerView.setVisibility(View.VISIBLE);
                        userinfo = Util.praseUserResponse(response);
                        userExtra = Util.praseUserExtrarResponse(response);
                        // If either part fails to parse, the header stays unfilled and the
                        // placeholder stays visible.
                        if (userExtra == null || userinfo == null)
                            return;
                        // Gives an existing works adapter the fresh profile so its rows use
                        // current data.
                        if (spaceFilmAdapter != null)
                            spaceFilmAdapter.setUserinfo(userinfo);
                        initSpaceInfo(userinfo);
                        // Only the first success starts the works list, which also attaches
                        // headerView to the list. Later fetches refresh the header alone.
                        if (isFirst) {
                            isFirst = false;
                            getFilmList();
                        }
                        fake_userfragment.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable,
                                          JSONObject errorResponse) {
                        // On failure a toast is shown and the header is revealed anyway, empty or
                        // with data from an earlier load.
                        Toast.makeText(getActivity(), R.string.get_data_error,
                                Toast.LENGTH_SHORT).show();
                        headerView.setVisibility(View.VISIBLE);
                    }
                }
        );
    }

    /**
     * 初始化社团空间
     */
    private void initSpaceInfo(final User userinfo) {
        // Fills the header from the profile just parsed. Called only from getMysocietyInfo, after
        // both userinfo and userExtra were checked for null.
        if(performSocietyLevelView != null && userExtra != null) {
            performSocietyLevelView.toSetText(userExtra.getPerform_level());
        }
        // The album opens with "from" -1 for a society admin (societyrelation 1) and 0 otherwise,
        // with request code 3.
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userinfo == null)
                    return;
                MobclickAgent.onEvent(getActivity(), "club", "相册");
                Intent intent = new Intent(getActivity(), UserPhotoListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("from", userinfo.getSocietyrelation() == 1 ? -1 : 0);
                bundle.putInt("uuid", userinfo.getUserid());
                intent.putExtras(bundle);
                startActivityForResult(intent, 3);
            }
        });

        initVipLayout(userinfo);

        // Only when the SDK reports a logged-in user is the group notification switch stored,
        // keyed by society id. isAccept is true when group_push is 0.
        if (AppSdk.getInstance().getUserid() > 0 && AppSdk.getInstance().getUser() != null) {
            isAccept = userExtra.getGroup_push() == 0;
            SettingUtil.setGroupNoticeSwitch(getActivity(), isAccept, String.valueOf(societyid));
        }
        // These copies feed the works adapter and album screens built later, so they follow the
        // latest profile.
        userHead = userinfo.getHeadbig();
        userName = userinfo.getNickname();
        verified = userinfo.getDarenunion();

        username.setText(userinfo.getNickname());

        fans.setText(getString(R.string.fans2) + Util.getCountStr(userinfo.getFanscount()));
        film.setText(Util.getCountStr(userinfo.getFilmcount()) + " 作品");
        member.setText("素材 " + Util.getCountStr(userinfo.getSourcecount()));
        btnCollect.setText(Util.getCountStr(userExtra.getAlbum_count()) + " 合辑");
        membercount.setText("成员 " + Util.getCountStr(userinfo.getMembercount()));
        photo.setText("" + userinfo.getPhotocount());

        // Skips reloading the avatar when the big-head URL has not changed since the last draw.
        if (!user_head.equals(userinfo.getHeadbig())) {
            user_head = userinfo.getHeadbig();
            userhead.setUserHead(userinfo.getHeadbig(), 0, 0, UserHeadSizeUtil.biggerSize2);
        }
        // Reset to the full 378dp on every call, so the trims in the layout listener below never
        // pile up across refreshes.
        blurHeight = DimenUtil.dip2px(getActivity(), 378);

        // Mode mapping: societyrelation 1 gives mode 0 (admin). societyrelation 0 with relation 0
        // or 1 gives mode 2 (following), and with relation 2 or 3 gives mode 1 (not following);
        // any other relation keeps the previous mode. Any other societyrelation gives mode 3
        // (member).
        if (userinfo.getSocietyrelation() == 1) {
            setSpaceRelation(0);//管理员
        } else {
            if (userinfo.getSocietyrelation() == 0) {
                if(userinfo.getRelation() == 0 || userinfo.getRelation() == 1) {
                    //已关注看别人的社团
                    setSpaceRelation(2);
                } else if(userinfo.getRelation() == 3 || userinfo.getRelation() == 2) {
                    setSpaceRelation(1);//未关注看别人的社团（粉我或互粉）
                }
                // apply_type 0 reads "join now"; types 1 and 2 read "apply to join". Type 3 keeps
                // whatever text the button already had.
                if (userExtra.getApply_type() == 0) {
                    apply.setText("立即加入");
                } else if (userExtra.getApply_type() == 1) {
                    apply.setText("申请加入");
                } else if (userExtra.getApply_type() == 2) {
                    apply.setText("申请加入");
                }

                apply.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A logged-out tap opens the login popup, and a successful login refetches
                        // the profile so the buttons match the new user.
                        if (mDubbingShowApplication.mUser == null) {
                            loginPopWindow = new LoginPopWindow(getActivity(), mDubbingShowApplication);
                            loginPopWindow.setOnLoginListener(new LoginPopWindow.OnLoginListener() {

                                @Override
                                public void afterLogin(User user) {
                                    getMysocietyInfo();
                                }
                            });
                            loginPopWindow.show(dialog_bg);
                        } else {
                            // apply_type 0 joins at once. Type 2 only shows a toast that
                            // applications are closed. Types 1 and 3 open the application form,
                            // whose result arrives as REQUEST_SOCIETY_APPLY.
                            if (userExtra.getApply_type() == 0) {
                                MobclickAgent.onEvent(getActivity(), "club", "立即加入社团");
                                toAddSociety();
                            } else if (userExtra.getApply_type() == 2) {
                                Toast.makeText(getActivity(),
                                        "该社团暂未开放申请", Toast.LENGTH_SHORT).show();
                            } else if (userExtra.getApply_type() == 1 || userExtra.getApply_type() == 3) {
                                MobclickAgent.onEvent(getActivity(), "club",
                                        "申请加入社团");
                                Intent intent = new Intent(getActivity(),
                                        SocietyApplyActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putInt("societyid", societyid);
                                intent.putExtras(bundle);
                                startActivityForResult(
                                        intent,
                                       SocietySpaceActivity.REQUEST_SOCIETY_APPLY);
                            }
                        }
                    }
                });
            } else {
                setSpaceRelation(3);
            }
        }

        // Shows a default text when the summary is empty.
        introduceBriefly.setText(TextUtil.isEmpty(userinfo.getSummary()) ? "这个社团还没有简介~" : userinfo.getSummary());

        // Allows the layout listener below to measure this text once.
        mCount = 0;
        // The summary's line count is only known after layout, so sizing waits for the next global
        // layout pass. The listener removes itself first, so it fires once per call.
        introduceBriefly.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                introduceBriefly.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (mCount == 0){
                    canScroll = false;
                    // More than two lines: a 36dp box with scrolling enabled and the cover kept at
                    // 378dp. Two lines: 28dp and a cover 14dp shorter (364dp). One line, or zero
                    // as some devices report: 14dp and a cover 28dp shorter (350dp).
                    int count = introduceBriefly.getLineCount();
                    //判断行数是否超过两行，如果文字行数超过2行,设置文字区域高度只显示两行
                    if(2 < count){
                        canScroll = true;
                        textHeight.getLayoutParams().height = DensityUtils.dp2px(
                                getActivity(), 36f);

                    }else if (1 < count){
                        textHeight.getLayoutParams().height = DensityUtils.dp2px(
                                getActivity(), 28f);
                        blurHeight = blurHeight -DensityUtils.dp2px(getActivity(), 14);

                    }else {//一行  部分设备没处理此情况  设置高度后  没有文本行数为0
                        textHeight.getLayoutParams().height = DensityUtils.dp2px(
                                getActivity(), 14f);
                        blurHeight = blurHeight -DensityUtils.dp2px(getActivity(), 28);
                    }
                    // The cover container takes the final height before the image is loaded and
                    // cropped to it.
                    userinfo_cover.getLayoutParams().height = blurHeight;

                    // No cover URL, a failed load and a cancelled load all fall back to the
                    // bundled default background.
                    if (userinfo.getCoverimage() == null || userinfo.getCoverimage().equals("")) {
                        blurBitmap(null);
                    } else {
                        ImageLoader.getInstance().loadImage(userinfo.getCoverimage(), new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String s, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String s, View view, FailReason failReason) {
                                blurBitmap(null);
                            }

                            @Override
                            public void onLoadingComplete(String s, View view,
                                                          Bitmap bitmap) {
                                blurBitmap(bitmap);

                            }

                            @Override
                            public void onLoadingCancelled(String s, View view) {
                                blurBitmap(null);
                            }
                        });
                    }
                    mCount = 1;

                }

            }
        });
    }

    /***
     * 初始化VIP布局
     * @param userinfo
     */
    private void initVipLayout(User userinfo){
        // The description may be at most the screen width minus 70dp. It is shown only for
        // darenunion 100 or 101; 100 also shows the verification-apply button.
        vipDescription.setMaxWidth(Config.screen_width - DensityUtils.dp2px(getActivity(), 70));
        if(userinfo.getDarenunion() != 100 && userinfo.getDarenunion() != 101) {
            vipDescription.setVisibility(View.GONE);
        }else {
            Util.setSpaceDarenPrompt(darenunion_img, userinfo.getDarenunion());
            vipDescription.setVisibility(View.VISIBLE);
            vipDescription.setText(userinfo.getDaren_desc());
            if(userinfo.getDarenunion() == 100) {
                applyImg.setVisibility(View.VISIBLE);
                applyImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This check reads the login state from AppSdk, while the other handlers
                        // in this class check mDubbingShowApplication.mUser.
                        if(AppSdk.getInstance().getUser() == null || AppSdk.getInstance().getUserid() <= 0)
                        {
                            loginPopWindow = new LoginPopWindow(getActivity(), mDubbingShowApplication);
                            loginPopWindow.setOnLoginListener(new LoginPopWindow.OnLoginListener() {
                                @Override
                                public void afterLogin(User user) {
                                    getMysocietyInfo();
                                }
                            });
                            loginPopWindow.show(dialog_bg);
                            return;
                        }
                        Intent intent = new Intent(getActivity(), AdActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("eventtitle", "蓝V认证申请");
                        // Opens the verification application page, with the society id appended to
                        // the URL.
                        bundle.putString("url", Config.lv1Url + societyid);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            } else {
                applyImg.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 全部合辑
     */
    private void getCollectFilmList() {
        // Builds a new album adapter each time, so the album list starts empty. Tapping an album
        // opens its film list with the album id and the society's name, avatar and verification
        // value. Unlike getFilmList, no header view is passed.
        String url = HttpConfig.GET_ALBUM_LIST;
        societySpaceFilmCollectionAdapter = new SocietySpaceFilmCollectionAdapter(getActivity(), Config.screen_width, new SocietySpaceFilmCollectionAdapter.OnEventListener() {
            @Override
            public void toGoFilmList(FilmCollectionItem item) {
                Intent intent = new Intent(getActivity(), OtherFilmListActivity.class);
                intent.putExtra("title", item.getTitle());
                intent.putExtra("albumId", item.getAlbum_id());
                intent.putExtra("spaceUserId", String.valueOf(societyid));
                intent.putExtra("userhead", userHead);
                intent.putExtra("username", userName);
                intent.putExtra("verified", verified);
                startActivity(intent);
            }
        });
        mPullListBar.initView(url, 1, societyid, "", "暂无合辑", 2, societySpaceFilmCollectionAdapter, null, new OnParseListener() {
            @Override
            public <T> List<T> onParse(JSONObject response, int page) {
                return onParseCollectFilm(response, page);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                // Scrolling in any tab runs the same title-bar fade.
                doTitleAlpha(firstVisibleItem);

            }
        });
    }

    /**
     * Restores the album tab on the existing adapter, resuming from collect_page with the saved
     * load-more flag instead of refetching from the start.
     */
    private void resetCollectFilmList() {
        String url = HttpConfig.GET_ALBUM_LIST;
        mPullListBar.resetView(url, 1, societyid, "", "暂无合辑", societySpaceFilmCollectionAdapter, collect_page, collectFilmCanLoadMore, new OnParseListener() {
            @Override
            public <T> List<T> onParse(JSONObject response, int page) {
                return onParseCollectFilm(response, page);
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                doTitleAlpha(firstVisibleItem);
            }
        });
    }

    /**
     * 解析合辑数据
     *
     * @param response
     * @return
     */
    public <T> List<T> onParseCollectFilm(JSONObject response, int page) {
        // Parses one album page. After the first load, a page-1 response (a pull-to-refresh) also
        // refetches the profile so the header counts stay current. More than 10 items allow
        // load-more; 10 or fewer, such as a page of exactly 10, remove the footer. A response
        // without a "data" array yields an empty list.
        List<T> data;
        try {
            if (hasCollectFilmData && page == 1) {//更新关注数据
                getMysocietyInfo();
            }
            collect_page = page;
            hasCollectFilmData = true;
            JSONArray dataJson = response.getJSONArray("data");
            data = (List<T>) Util.praseCollectFilmInfoResponse(dataJson);
            if (data != null && data.size() > 10) {
                collectFilmCanLoadMore = true;
            } else {
                collectFilmCanLoadMore = false;
                mPullListBar.getPullToRefreshListView().removeFooterView();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            data = new ArrayList<T>();
        }
        return data;
    }

    /**
     * 获取作品列表数据
     */
    private void getFilmList() {
        // Builds the works adapter and installs headerView as the list header. When the adapter
        // reports a removed work, the film count is decremented and the label is rebuilt from the
        // works2 string plus the count and a closing parenthesis.
        String url = HttpConfig.GET_UNIONFILMLIST;
        spaceFilmAdapter = new SocietySpaceAdapter(getActivity(), societyid, mDubbingShowApplication, userName,
                verified, userHead, new ManageMemberAdapter.OnMemberChangedListener() {
            @Override
            public void onChanged() {
                userinfo.setFilmcount(userinfo.getFilmcount() - 1);
                film.setText(getString(R.string.works2) + userinfo.getFilmcount() + ")");
            }
        });
        mPullListBar.initView(url, 1, societyid, "", "暂无社团作品", 0, spaceFilmAdapter, headerView, new OnParseListener() {
            @Override
            public <T> List<T> onParse(JSONObject response, int page) {
                // Each page hands the adapter the newest profile, if one has loaded.
                if (userinfo != null) {
                    spaceFilmAdapter.setUserinfo(userinfo);
                }
                return onParseFilm(response, page);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                super.onScroll(view, firstVisibleItem, visibleItemCount,
                        totalItemCount);
                doTitleAlpha(firstVisibleItem);
            }
        });
    }

    /**
     * Restores the works tab on the saved adapter from film_page with the stored load-more flag.
     */
    private void resetFilmList() {
        String url = HttpConfig.GET_UNIONFILMLIST;
        mPullListBar.resetView(url, 1, societyid, "", "暂无社团作品", spaceFilmAdapter, film_page, filmCanLoadMore, new OnParseListener() {
            @Override
            public <T> List<T> onParse(JSONObject response, int page) {
                return onParseFilm(response, page);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                super.onScroll(view, firstVisibleItem, visibleItemCount,
                        totalItemCount);
                doTitleAlpha(firstVisibleItem);
            }
        });
    }

    /**
     * 解析作品数据
     *
     * @param response
     * @return
     */
    public <T> List<T> onParseFilm(JSONObject response, int page) {
        // Same rules as onParseCollectFilm: a page-1 reload after the first load refetches the
        // profile, and more than 10 items keep load-more enabled, otherwise the footer is removed.
        List<T> data;
        try {
            if (hasFilmData && page == 1) {//更新关注数据
                getMysocietyInfo();
            }
            hasFilmData = true;
            film_page = page;
            JSONArray dataJson = response.getJSONArray("data");
            data = (List<T>) Util.praseSingleFilmInfoResponse1(dataJson);
            if (data != null && data.size() > 10) {
                filmCanLoadMore = true;
            } else {
                filmCanLoadMore = false;
                mPullListBar.getPullToRefreshListView().removeFooterView();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            data = new ArrayList<T>();
        }
        return data;
    }

    /**
     * 获取素材列表数据
     */
    private void getMemberList() {
        // Builds a new materials adapter carrying the current isAdmin value. Dubbing a material
        // stores it as the application-wide current source item and opens CushionActivity with
        // request code 1. Previewing reads userinfo's nickname directly.
        String url = HttpConfig.GET_MYSOURCELIST;
        societyUpSourceAdapter = new SocietyUpSourceAdapter(getActivity(), societyid, isAdmin, new SocietyUpSourceAdapter.OnEventListener() {
            @Override
            public void toStartActivityForResult(UpdateSourceItem sourceInfo) {
                String nick = "";
                if (userinfo != null)
                    nick = userinfo.getNickname();
                mDubbingShowApplication.startfrom = Config.START_FROM_USER;
                mDubbingShowApplication.currentSourceItem = new SourceItem(sourceInfo.getVideoid(), sourceInfo.getTitle(), sourceInfo.getImgurl(),
                        sourceInfo.get_from(), sourceInfo.getGender(), nick, sourceInfo.getUserId());
                mDubbingShowApplication.uploadShareImg = sourceInfo.getImgurl();
                Bundle bundle = new Bundle();
                bundle.putSerializable("updatesourceInfo", sourceInfo);
                bundle.putInt("userid", sourceInfo.getUserId());
                bundle.putString("sourceid", sourceInfo.getVideoid());
                bundle.putString("sourcetitle", sourceInfo.getTitle());
                startActivityForResult(CushionActivity.class, bundle,
                        1);
            }

            @Override
            public void startPreviewMaterialActivity(UpdateSourceItem sourceInfo) {
                String nickname = userinfo.getNickname();
                SourceItem sourceItem = new SourceItem(sourceInfo.getVideoid(), sourceInfo.getTitle(), sourceInfo.getImgurl(),
                        sourceInfo.get_from(), sourceInfo.getGender(), nickname, sourceInfo.getUserId());
                mDubbingShowApplication.currentSourceItem = sourceItem;
                mDubbingShowApplication.uploadShareImg = sourceInfo.getImgurl();
                Bundle bundle = new Bundle();
                bundle.putSerializable("updatesourceInfo", sourceItem);
                bundle.putString("sourcePicUrl", sourceItem.getImageUrl());
                bundle.putInt("userid", sourceInfo.getUserId());
                bundle.putString("sourceid", sourceInfo.getVideoid());
                bundle.putString("sourcetitle", sourceInfo.getTitle());
                startActivity(CostarredSourcePreviewActivity.class, bundle);
            }

            @Override
            public void toRefresh() {
                // Called when the adapter removes a material: the count label drops by one, and if
                // the adapter is then empty the whole list is rebuilt.
                userinfo.setSourcecount(userinfo.getSourcecount() - 1);
                member.setText("素材 " + Util.getCountStr(userinfo.getSourcecount()));
                if (societyUpSourceAdapter.getCount() == 0) {
                    getMemberList();
                }
            }
        });
        // Paging here is by cursor: sourceId is passed along with the URL, and onParseMember
        // advances it.
        mPullListBar.initView(url, 0, societyid, sourceId, "暂无社团素材", 2, societyUpSourceAdapter, null, new OnParseListener() {
            @Override
            public <T> List<T> onParse(JSONObject response, int page) {
                return onParseMember(response, page);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                super.onScroll(view, firstVisibleItem, visibleItemCount,
                        totalItemCount);
                doTitleAlpha(firstVisibleItem);
            }
        });
    }

    /**
     * Restores the materials tab on the saved adapter. Page 0 is passed because this list pages by
     * sourceId rather than by page number.
     */
    private void resetMemberList() {
        String url = HttpConfig.GET_MYSOURCELIST;
        mPullListBar.resetView(url, 0, societyid, sourceId, "暂无社团素材",
                societyUpSourceAdapter, 0, memberCanLoadMore, new OnParseListener() {
                    @Override
                    public <T> List<T> onParse(JSONObject response, int requestCount) {
                        return onParseMember(response, requestCount);
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem,
                                         int visibleItemCount, int totalItemCount) {
                        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                        doTitleAlpha(firstVisibleItem);
                    }
                });
    }

    /**
     * Parses one materials page. More than 6 items enable load-more and move the cursor to the
     * last item's id; 6 or fewer stop paging. hasMemberData is set only after parsing, so the
     * first page never triggers a profile refetch.
     */
    private <T> List<T> onParseMember(JSONObject response, int page) {
        List<T> data;
        try {
            //刷新关注信息
            if (hasMemberData && page == 1) {
                getMysocietyInfo();
            }

            JSONArray dataJson = response.getJSONArray("data");
            data = (List<T>) Util.praseUpdateSourceResponse(dataJson);
            if (6 < data.size()) {
                memberCanLoadMore = true;
                sourceId = ((UpdateSourceItem) data.get(data.size() - 1)).getId();
                mPullListBar.setSourceId(sourceId);
            } else {
                memberCanLoadMore = false;
            }
            hasMemberData = true;
        } catch (JSONException e) {
            e.printStackTrace();
            data = new ArrayList<T>();
        }
        return data;
    }

    /**
     * 渐隐标题栏
     *
     * @param firstVisibleItem
     */
    public void doTitleAlpha(int firstVisibleItem) {
        // Fades the title bar in as the header scrolls away. It acts only while the header is
        // among the first two visible rows and has been measured.
        if(firstVisibleItem > 1 || headerView.getHeight() == 0) {
            return;
        }
        int top;
        top = headerView.getTop();
        if (top > 0) {
            top = 0;
        }
        // Positive tops are clamped to 0, so a header not yet scrolled gives alpha 0. Example:
        // blurHeight 1134 and header top -567 give 127, which shows the title (over 100); top -400
        // gives 89 and hides it.
        int alpha = -top * 255 / blurHeight;
        if (alpha > 255)
            alpha = 255;
        if (alpha < 0)
            alpha = 0;
        if (100 < alpha) {
            title.setVisibility(View.VISIBLE);
        } else {
            title.setVisibility(View.GONE);
        }

        // The background color is set before its alpha on every call, so the alpha always applies
        // to the current background drawable.
        titleBar.setBackgroundColor(Color.parseColor("#ff6a52"));
        titleBar.getBackground().setAlpha(alpha);
    }


    /**
     * Scales the cover or the default image into a square sized by the larger of screen width and
     * blurHeight, then crops it to screen width by blurHeight. Example: screen 1080 and blurHeight
     * 1134 scale to 1134x1134 and crop 27px from each side; blurHeight 1050 scales to 1080x1080
     * and keeps the bottom 1050 rows.
     */
    private void blurBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            bitmap = readBitMap(getActivity(), R.drawable.space_bg_default1);
        }
        if (bitmap != null) {
            Bitmap mBitmap;
            if (blurHeight < Config.screen_width) {
                mBitmap = scaleImage(bitmap, Config.screen_width, Config.screen_width);
            } else {
                mBitmap = scaleImage(bitmap, blurHeight, blurHeight);
            }
            if (mBitmap != null) {
                Bitmap newBitmap = zoomBitmap(mBitmap, Config.screen_width, blurHeight);
                img_view.setImageBitmap(newBitmap);
            }
        }
    }

    /**
     * Decodes a drawable resource as ARGB_8888, with the purgeable and input-shareable options
     * set. The stream is closed in finally, even when decoding throws.
     */
    private Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        // 获取资源图片
        InputStream is = context.getResources().openRawResource(resId);
        try {
            return BitmapFactory.decodeStream(is, null, opt);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Scales each axis on its own, so the aspect ratio is not kept. Returns null for a null
     * bitmap.
     */
    public static Bitmap scaleImage(Bitmap bm, int newWidth, int newHeight) {
        if (bm == null) {
            return null;
        }
        // 获得图片的宽高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        return newbm;
    }


    /**
     * Crops the scaled image. If h exceeds the screen width, it trims (width - w) / 2 from each
     * side and keeps the full height. If h is smaller, it keeps the full width and starts the crop
     * at height - h. If they are equal, nothing is cut.
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, int w, int h) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        Bitmap newbmp = null;

        Log.i("TAG", "zoomBitmap---width:" + width + "---height:" + height);
        float x = 0, y = 0;// 设置一个开始的点的位置
        if (Config.screen_width < h) {// 如果能全屏，就横向和纵向都从0开始
            x = (width - w) / 2;
            y = 0;
        } else if (h < Config.screen_width) {// 如果不能全屏，则横向会从0开始，纵向则需要截取
            // 横向开始坐标
            x = 0;
            // 纵向开始坐标
            y = (height - h);
        }

        int newWidth = width - (int) x * 2;// 去掉多余的宽度
        int newHeight = height - (int) y;// 去掉多余的高度

        try {
            // The source bitmap is recycled after a successful crop, so callers must not use it
            // afterwards. If createBitmap throws, null is returned and the source is left alone.
            newbmp = Bitmap.createBitmap(bitmap, (int) x, (int) y, newWidth,
                    newHeight, null, false);
            if (bitmap != null)
                bitmap.recycle();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return newbmp;
    }

    /**
     * 带参数跳转
     */
    public void finishWithDat() {
        // Sets the result for the caller. When isChange is set, the second setResult replaces the
        // first, so only "isChanged" reaches the caller. The activity is closed only when it is a
        // SocietySpaceActivity.
        if (userinfo != null) {
            Intent intent = new Intent();
            intent.putExtra("relation", userinfo.getRelation());
            intent.putExtra("position", position);
            getActivity().setResult(Activity.RESULT_OK, intent);
        }
        if (isChange) {
            Intent data = new Intent();
            data.putExtra("isChanged", true);
            getActivity().setResult(Activity.RESULT_OK, data);
        }

        if (getActivity() instanceof SocietySpaceActivity)
            getActivity().finish();
    }

    /**
     * 设置社团关系
     *
     * @param spaceRelation
     */
    public void setSpaceRelation(int spaceRelation) {
        // Switches the header buttons for the viewer's role. Mode 2 (following): apply and
        // "followed", whose tap unfollows. Mode 1 (not following): apply and "follow". Mode 0
        // (admin): chat and a menu with manage, add material and notification toggle. Mode 3
        // (member): chat and a menu that adds quit. Every mode rebinds the avatar to open the
        // society info screen with request code 97.
        this.spaceRelation = spaceRelation;
        if (spaceRelation == 2) {
            apply.setVisibility(View.VISIBLE);
            follow_status.setVisibility(View.VISIBLE);
            toChat.setVisibility(View.GONE);
            btnRight.setVisibility(View.GONE);
            follow_status.setText("已关注");
            follow_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logged-out users are sent through the login popup and the profile is
                    // refetched afterwards; otherwise the follow is cancelled at once.
                    if (mDubbingShowApplication.mUser == null) {
                        loginPopWindow = new LoginPopWindow(getActivity(), mDubbingShowApplication);
                        loginPopWindow.setOnLoginListener(new LoginPopWindow.OnLoginListener() {
                            @Override
                            public void afterLogin(User user) {
                                getMysocietyInfo();
                            }
                        });
                        loginPopWindow.show(dialog_bg);
                    } else {
                        cancelFollow();
                    }

                }

            });
            userhead.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (userinfo == null)
                        return;
                    MobclickAgent.onEvent(getActivity(), "club", "社团头像");
                    Intent intent = new Intent(getActivity(),
                            SocietyInfoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("userhead", userinfo.getHeadbig());
                    bundle.putString("nickname", userinfo.getNickname());
                    bundle.putString("summary", userinfo.getSummary());
                    bundle.putInt("societyid", userinfo.getUserid());
                    bundle.putInt("relation", userinfo.getSocietyrelation());
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 97);
                }
            });
        } else if (spaceRelation == 1) {
            apply.setVisibility(View.VISIBLE);
            btnRight.setVisibility(View.GONE);
            toChat.setVisibility(View.GONE);
            follow_status.setVisibility(View.VISIBLE);
            follow_status.setText("关注");
            follow_status.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mDubbingShowApplication.mUser == null) {
                        loginPopWindow = new LoginPopWindow(getActivity(), mDubbingShowApplication);
                        loginPopWindow.setOnLoginListener(new LoginPopWindow.OnLoginListener() {
                            @Override
                            public void afterLogin(User user) {
                                getMysocietyInfo();
                            }
                        });
                        loginPopWindow.show(dialog_bg);
                    } else {
                        follow();
                    }
                }
            });

            userhead.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (userinfo == null)
                        return;
                    MobclickAgent.onEvent(getActivity(), "club", "社团头像");
                    Intent intent = new Intent(getActivity(),
                            SocietyInfoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("userhead", userinfo.getHeadbig());
                    bundle.putString("nickname", userinfo.getNickname());
                    bundle.putString("summary", userinfo.getSummary());
                    bundle.putInt("societyid", userinfo.getUserid());
                    bundle.putInt("relation", userinfo.getSocietyrelation());
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 97);
                }
            });
        } else if (spaceRelation == 0) {
            // Admin rights go to an existing materials adapter right away; an adapter built later
            // picks up isAdmin in its constructor.
            isAdmin = true;
            if (societyUpSourceAdapter != null) {
                societyUpSourceAdapter.setAdmin(isAdmin);
            }
            apply.setVisibility(View.GONE);
            follow_status.setVisibility(View.GONE);
            toChat.setVisibility(View.VISIBLE);
            btnRight.setVisibility(View.VISIBLE);
            btnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The label offers the opposite of the current state: while messages are
                    // accepted it offers to turn do-not-disturb on, otherwise to turn it off.
                    String content = "打开消息免打扰";
                    if (!isAccept) {
                        content = "关闭消息免打扰";
                    }
                    customReportView.show(dialog_bg, new String[]{"管理", "添加社团素材", content}, new View.OnClickListener[]{new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            customReportView.hide();
                            MobclickAgent.onEvent(getActivity(), "club", "社团管理");
                            Intent intent = new Intent(getActivity(), SocietyManageActivity.class);
                            intent.putExtra("unionId", societyid + "");
                            intent.putExtra("space", true);
                            startActivityForResult(intent, SocietySpaceActivity.REQUEST_SOCIETY_MANAGE);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            goChocieSource();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            messageFree();
                        }
                    }});

                }
            });
            userhead.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (userinfo == null)
                        return;
                    MobclickAgent.onEvent(getActivity(), "club", "社团头像");
                    Intent intent = new Intent(getActivity(),
                            SocietyInfoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("userhead", userinfo.getHeadbig());
                    bundle.putString("nickname", userinfo.getNickname());
                    bundle.putString("summary", userinfo.getSummary());
                    bundle.putInt("societyid", userinfo.getUserid());
                    bundle.putInt("relation", userinfo.getSocietyrelation());
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 97);
                }
            });
        } else if (spaceRelation == 3) {
            btnRight.setVisibility(View.VISIBLE);
            btnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String content = "打开消息免打扰";
                    if (!isAccept) {
                        content = "关闭消息免打扰";
                    }
                    // Members whose powers list has two entries, or whose first entry is 1, also
                    // get the manage item and admin rights over the materials list.
                    if(userExtra != null && userExtra.getPowers().size() > 0
                            && (userExtra.getPowers().size() == 2 || userExtra.getPowers().get(0) == 1)) {
                        isAdmin = true;
                        if (societyUpSourceAdapter != null) {
                            societyUpSourceAdapter.setAdmin(isAdmin);
                        }
                        customReportView.show(dialog_bg, new String[]{"退出社团", "管理", "添加社团素材", content}, new View.OnClickListener[]{new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                customReportView.hide();
                                DialogUtil.showMyDialog(getActivity(), "提示", "你确定要退出该社团吗？", "取消", "确定", new DialogUtil.OnConfirmListener() {
                                    @Override
                                    public void onClick() {
                                        DialogUtil.dismiss();
                                        // Quitting also needs a loaded profile.
                                        if (userinfo != null)
                                            toQuitSociety();
                                    }
                                });
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                customReportView.hide();
                                MobclickAgent.onEvent(getActivity(), "club", "社团管理");
                                Intent intent = new Intent(getActivity(), SocietyManageActivity.class);
                                intent.putExtra("unionId", societyid + "");
                                intent.putExtra("space", true);
                                startActivityForResult(intent, SocietySpaceActivity.REQUEST_SOCIETY_MANAGE);
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                goChocieSource();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                messageFree();
                            }
                        }});
                    } else {
                        customReportView.show(dialog_bg, new String[]{"退出社团", "添加社团素材", content}, new View.OnClickListener[]{new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                customReportView.hide();
                                DialogUtil.showMyDialog(getActivity(), "提示", "你确定要退出该社团吗？", "取消", "确定", new DialogUtil.OnConfirmListener() {
                                    @Override
                                    public void onClick() {
                                        DialogUtil.dismiss();
                                        if (userinfo != null)
                                            toQuitSociety();
                                    }
                                });
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                goChocieSource();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                messageFree();
                            }
                        }});
                    }
                }
            });
            follow_status.setVisibility(View.GONE);
            apply.setVisibility(View.GONE);
            follow_status.setVisibility(View.GONE);
            toChat.setVisibility(View.VISIBLE);
            userhead.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (userinfo == null)
                        return;
                    MobclickAgent.onEvent(getActivity(), "club", "社团头像");
                    Intent intent = new Intent(getActivity(),
                            SocietyInfoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("userhead", userinfo.getHeadbig());
                    bundle.putString("nickname", userinfo.getNickname());
                    bundle.putString("summary", userinfo.getSummary());
                    bundle.putInt("societyid", userinfo.getUserid());
                    bundle.putInt("relation", userinfo.getSocietyrelation());
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 97);
                }
            });
        }
    }

    /**
     * Opens the material picker with request code 119. A changed result refetches the profile and,
     * on the materials tab, rebuilds that list.
     */
    private void goChocieSource() {
        customReportView.hide();
        Bundle bundle = new Bundle();
        bundle.putString("unionId", String.valueOf(societyid));
        startActivityForResult(SocietySourceActivity.class, bundle, 119);
    }

    // 设置免打扰的方法
    private void messageFree() {
        // Sends the opposite of the current switch: status 1 while messages are accepted, 0
        // otherwise. The string "uid|gid|status" goes to HttpClient.post along with the URL. On
        // code 0 the local flag flips and the new state is stored, keyed by group id.
        int status = 0;
        if (isAccept) {
            status = 1;
        }
        int uid = AppSdk.getInstance().getUserid();
        String token = AppSdk.getInstance().getToken();
        String strUrl = com.renlevia.dubbingshow.util.HttpConfig.POST_GROUP_PUSH + "&uid=" + uid + "&gid=" + userExtra.getGroup_id() + "&status=" + status + "&token=" + token;
        String strMd5 = uid + "|" + userExtra.getGroup_id() + "|" + status;
        RequestParams requestParams = new RequestParams();
        requestParams.add("uid", String.valueOf(uid));
        requestParams.add("gid", String.valueOf(userExtra.getGroup_id()));
        requestParams.add("status", String.valueOf(status));
        HttpClient.post(strUrl, strMd5, requestParams, new HandleOldServerErrorHandler(getActivity(), true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                customReportView.hide();
                try {
                    int code = response.getInt("code");
                    if (code == 0) {
                        isAccept = !isAccept;
                        DubbingToast.create().showMsg(getActivity(), "设置成功");
                        SettingUtil.setGroupNoticeSwitch(getActivity(), isAccept, String.valueOf(userExtra.getGroup_id()));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    private void follow() {
        // On success the header moves to mode 2 and relation becomes 0, which initSpaceInfo also
        // maps to mode 2.
        LiveFollowParam param = new LiveFollowParam(societyid);
        HttpHelper.exePostUrl(getActivity(), "Api/User/PostFollow", param, new HandleServerErrorHandler(getActivity(), true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                if (model != null && model.isSuccess()) {
                    setSpaceRelation(2);
                    userinfo.setRelation(0);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    private void cancelFollow() {
        // On success the header moves to mode 1 and relation becomes 3, which initSpaceInfo also
        // maps to mode 1.
        LiveFollowParam param = new LiveFollowParam(societyid);
        HttpHelper.exePostUrl(getActivity(), "Api/User/PostCancelFollow", param, new HandleServerErrorHandler(getActivity(), true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                if (model != null && model.isSuccess()) {
                    setSpaceRelation(1);
                    userinfo.setRelation(3);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    /**
     * 退出社团
     */
    private void toQuitSociety() {
        // Sends the quit request. On success it sets isChange and refetches the profile, which
        // moves the header to a non-member mode.
        SocietyQuitAddParam societyQuitAddParam = new SocietyQuitAddParam(societyid);
        HttpHelper.exePostUrl(getActivity(), HttpConfig.POST_SIGNOUTUNION, societyQuitAddParam, new ProgressHandler(getActivity(), true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    ApiModel apiModel = Json.get().toObject(response.toString(), ApiModel.class);
                    if (apiModel != null && apiModel.isSuccess()) {
                        Toast.makeText(getActivity(), "退出社团成功", Toast.LENGTH_SHORT).show();
                        isChange = true;
                        getMysocietyInfo();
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
     * Only RESULT_OK with a data intent reaches the dispatch below. Most branches refetch the
     * profile, and edit, apply and manage results also set isChange. Request code 32973 and the
     * mobile-login code are forwarded to the login popup.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                if (requestCode == 119) {
                    if (data.getBooleanExtra("isChanged", false)) {
                        getMysocietyInfo();
                        if (curTab == TAB_MEMBER) {
                            getMemberList();
                        }
                    }
                } else if (requestCode == 97) {// 修改社团信息返回
                    if (data.getBooleanExtra("isChanged", false)) {
                        isChange = true;
                        getMysocietyInfo();
                    }
                } else if (requestCode == 32973) {
                    if (loginPopWindow != null) {
                        loginPopWindow.onActivityResult(requestCode, resultCode, data);
                    }
                } else if (requestCode == Config.REQUEST_LOGIN_MOBILE) {
                    if (loginPopWindow != null) {
                        loginPopWindow.onActivityResult(requestCode, resultCode, data);
                    }
                } else if (requestCode == 99) {// 登陆返回
                    if (mDubbingShowApplication.mUser != null) {
                        getMysocietyInfo();
                    }
                } else if (requestCode == SocietySpaceActivity.REQUEST_SOCIETY_APPLY) {
                    if (data.getBooleanExtra("isChanged", false)) {
                        isChange = true;
                        getMysocietyInfo();
                    }
                } else if (requestCode == SocietySpaceActivity.REQUEST_FILM_LIST) {// 从电影列表返回
                    if (data.getBooleanExtra("isChanged", false)) {
                        if (userExtra != null)
                            userExtra.setExists_album(0);
                        getMysocietyInfo();
                    }
                } else if (requestCode == SocietySpaceActivity.REQUEST_SOCIETY_MANAGE) {
                    if (data.getBooleanExtra("isChanged", false)) {
                        isChange = true;
                        getMysocietyInfo();
                    }
                }else if (requestCode == SocietySpaceActivity.REQUEST_CHOOSE_VIDEO) {
                    try {
                        Uri uri = data.getData();
                        String fPath = Util.getPath(getActivity(), uri);
                        // Only paths ending in "mp4" or "mov" are accepted; the check is
                        // case-sensitive.
                        if (!fPath.endsWith("mp4") && !fPath.endsWith("mov")) {
                            Toast.makeText(getActivity(), getString(R.string.choice_mp4_file),
                                    Toast.LENGTH_LONG).show();
                            return;
                        }
                        File f = new File(fPath);
                        if (!f.exists()) {
                            Toast.makeText(getActivity(),
                                    getString(R.string.cannot_find_file),
                                    Toast.LENGTH_LONG).show();
                            return;
                        }
                        // The limit is 150 MiB, which is 157,286,400 bytes; a larger file is
                        // refused with a toast.
                        if(f.length() > 1024*1024*150) {
                            Toast.makeText(getActivity(),
                                    getString(R.string.choice_smaller_file),
                                    Toast.LENGTH_LONG).show();
                            return;
                        }
                        Intent intent = new Intent(getActivity(), SocietyUploadActivity.class);
                        intent.putExtra("societyid", societyid);
                        intent.putExtra("video_path_key", fPath);
                        startActivityForResult(intent, 4133);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), getString(R.string.cannot_find_file2),
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        // Checked outside the data-null guard, so a successful upload result refreshes the list
        // and raises the works count even without a data intent.
        if(requestCode == 4133 && resultCode == Activity.RESULT_OK) {
            mPullListBar.setRefreshing();
            userinfo.setFilmcount(userinfo.getFilmcount() + 1);
            film.setText(getString(R.string.works2) + userinfo.getFilmcount() + ")");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Receives the cover-changed broadcast registered in onCreateView and passes its "coverimg"
     * extra to refreshCover.
     */
    public class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String coverimg = intent.getStringExtra("coverimg");
            refreshCover(coverimg);
        }
    }

    /**
     * The NOT_SET marker leaves the cover as it is. A null or empty URL, or a failed load, draws
     * the default image. A cancelled load changes nothing.
     */
    public void refreshCover(String coverimg) {
        if(coverimg != null && coverimg.equals(UserPhotoListActivity.NOT_SET)) return;
        if (coverimg == null || coverimg.equals("")) {
            blurBitmap(null);
        } else {
            ImageLoader.getInstance().loadImage(coverimg, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    blurBitmap(null);
                }

                @Override
                public void onLoadingComplete(String s, View view,
                                              Bitmap bitmap) {
                    if(bitmap != null) {
                        blurBitmap(bitmap);
                    }
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        }
    }

    /**
     * Closes a lingering login popup when the user comes back, unless the popup has needReLogin
     * set.
     */
    @Override
    public void onResume() {
        if (loginPopWindow != null && !loginPopWindow.needReLogin) {
            loginPopWindow.dismiss();
        }
        super.onResume();
    }

    public boolean isShow() {
        return customReportView != null && customReportView.isShowing();
    }

    /**
     * customReportView is created in findViewById, so this must not run before onCreateView.
     */
    public void closeCustom() {
        customReportView.hide();
    }

    /**
     * Each message lowers startAlpha by a fifth, that is, multiplies it by 0.8, and schedules the
     * same message again 10ms later. Below 1 it snaps to 0 and stops. Example: from 255 the steps
     * go 204, 163.2 and so on, reaching 0 after about 25 messages, roughly 250ms.
     */
    private Handler alphaHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (titleBar.getBackground() != null) {
                step = startAlpha / 5;
                startAlpha = startAlpha - step;
                double alpha = startAlpha < 1 ? 0 : startAlpha;
                titleBar.getBackground().setAlpha((int) alpha);
                if (alpha == 0) {
                    alphaHandler.removeMessages(0x1024);
                } else {
                    alphaHandler.sendEmptyMessageDelayed(0x1024, 1000 / 100);
                }
            }
        }
    };
}
