/*
 * Shows one video entry as a page inside the host activity's vertical pager and lets the user act
 * on it: play it, follow its author, favourite its comic, browse roles, gifts and album episodes,
 * and show or send bullet comments. The page gets its entry from its arguments or from the pager
 * adapter, and fills its views in onStart. One player view, with its danmaku view, is passed
 * between pages: the host calls addVideoPlayer to hand it to a page and removeVideoPlayer to take
 * it back. While a page holds the player, player callbacks drive the danmaku control and the cover
 * image, and trigger the play-count, watch-time and next-comic requests. Full screen moves the
 * same player view into fullScreenLayout, turns the screen to landscape and locks the pager until
 * it is undone.
 */
package com.renlevia.dubbingshow.view;

import android.animation.Animator;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.detail.VideoDubbingTableActivity;
import com.renlevia.dubbingshow.act.gift.MoreGiftListActivity;
import com.renlevia.dubbingshow.act.global.DanmakuContentActivity;
import com.renlevia.dubbingshow.act.global.ScrollVideoDetailActivity;
import com.renlevia.dubbingshow.act.msg.ChatNewActivity;
import com.renlevia.dubbingshow.act.society.OtherFilmListActivity;
import com.renlevia.dubbingshow.adapter.SelectAdapter;
import com.renlevia.dubbingshow.adapter.VideoGiftHeadAdapter;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.span.ClickableCommentMethod;
import com.renlevia.dubbingshow.span.ClickableImageSpan;
import com.renlevia.dubbingshow.ui.AdActivity;
import com.renlevia.dubbingshow.ui.ChannelActivity;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DateDistance;
import com.renlevia.dubbingshow.util.DateUtils;
import com.renlevia.dubbingshow.util.DensityUtils;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.Logger;
import com.renlevia.dubbingshow.util.PcdnUtil;
import com.renlevia.dubbingshow.util.SettingUtil;
import com.renlevia.dubbingshow.util.SubListUtil;
import com.renlevia.dubbingshow.util.TextSizeUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.UserHeadSizeUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.danmaku.DanmakuControl;
import com.litesuits.common.assist.Network;
import com.litesuits.common.utils.InputMethodUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.http.SampleModelHandler;
import com.evsavio.appsdk.modle.DanmuModel;
import com.evsavio.appsdk.modle.VideoDetail;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.caricature.DiffuseDialogItem;
import com.evsavio.appsdk.modle.caricature.DiffuseDialogModel;
import com.evsavio.appsdk.modle.caricature.DiffuseDialogParam;
import com.evsavio.appsdk.modle.caricature.DiffuseSoundCollectParam;
import com.evsavio.appsdk.modle.detail.VideoWachTimeParam;
import com.evsavio.appsdk.modle.gift.GiftContribute;
import com.evsavio.appsdk.modle.gift.GiftContributeModel;
import com.evsavio.appsdk.modle.gift.GiftContributeParam;
import com.evsavio.appsdk.modle.global.Channel;
import com.evsavio.appsdk.modle.global.DetailComicFilmItem;
import com.evsavio.appsdk.modle.global.DetailComicFilmModel;
import com.evsavio.appsdk.modle.global.DetailComicFilmParam;
import com.evsavio.appsdk.modle.global.PlayCountParam;
import com.evsavio.appsdk.modle.global.VideoDanmakuListModel;
import com.evsavio.appsdk.modle.global.VideoDanmakuListParam;
import com.evsavio.appsdk.modle.global.VideoDetailParam;
import com.evsavio.appsdk.modle.global.WatchFilmParam;
import com.evsavio.appsdk.modle.mine.GetAudioVolumnModel;
import com.evsavio.appsdk.modle.piaxi.LiveFollowParam;
import com.evsavio.appsdk.utils.GlobalUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

import master.flame.danmaku.ui.widget.DanmakuView;

import org.apache.http.Header;
import org.json.JSONObject;

import tv.danmaku.ijk.media.MediaPlayerController;
import tv.danmaku.ijk.media.MediaVideoView;
import tv.danmaku.ijk.media.OnMediaPlayerStateListener;
import tv.danmaku.ijk.media.SubtitleMediaPlayerView;
import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * setActivity must be called before the fragment creates its view, because onCreateView inflates
 * through mActivity and reads the pager adapter from it; nearly every other method also uses
 * mActivity without a null check.
 */
public class ScrollVideoItemFragment extends Fragment {
    private static final String TAG = "ScrollVideoDetail.Item";
    /**
     * Returns the entry this page shows. It can differ from the one passed in newInstance, because
     * onCreateView, setViewPara and onViewStateRestored can each replace it.
     */
    public VideoDetail getVideoDetail() {
        return videoDetail;
    }

    public interface OnEventListener {
        boolean checkLogin();

        void goCoor(VideoDetail.RolesEntity roles, View v);

        void goUserActivity(int id);

        void goSource();
    }

    /**
     * args should hold an int "index", which is logged here and later used by onCreateView to look
     * up the entry in the pager adapter. They may also hold a serializable "videoDetail". A
     * missing "index" reads as 0, the Bundle default.
     */
    public static ScrollVideoItemFragment newInstance(Bundle args){
        Log.e(TAG, "newInstance called index:"+args.getInt("index"));
        ScrollVideoItemFragment fragmentFirst = new ScrollVideoItemFragment();
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    /**
     * The entry whose data fills every view and is sent with every request below. Click handlers
     * set in setListener read this field when they run, so replacing it changes what those buttons
     * act on.
     */
    private VideoDetail videoDetail;
    /**
     * Album episodes returned by loadDetailAlbumFilm and handed to selectAdapter for the
     * horizontal episode list.
     */
    private List<DetailComicFilmItem> albumFilmDetails;
    /**
     * Volume samples for VIP entries, loaded by getVolumns. The play-percent listener indexes its
     * data array by playback position divided by 100 to drive doubleWaveView.
     */
    GetAudioVolumnModel audioVolumnModel;
    ImageView mediaDanmuImg;
    @Nullable
    @Bind(R.id.advertView)
    AdvertView advertView;
    @Nullable
    @Bind(R.id.danmaku)
    DanmakuView mDanmakuView;
    @Nullable
    @Bind(R.id.comicsMoreView)
    ComicsMoreView comicsMoreView;
    RelativeLayout mediaDanmuView;
    @Nullable
    @Bind(R.id.media_subtitles_view)
    MediaSubtitlesView mediaSubtitlesView;
    @Nullable
    @Bind(R.id.cp_top)
    ImageView cpTop;
    @Nullable
    @Bind(R.id.cp_bottom)
    ImageView cpBottom;
    @Nullable
    @Bind(R.id.cp_rl)
    RelativeLayout cpRl;
    @Nullable
    @Bind(R.id.to_source)
    TextView toSource;
    @Bind(R.id.cpNickNameView)
    CpNickNameView cpNickNameView;

    @Nullable
    @Bind(R.id.video_container)
    FrameLayout videoContainer;
    @Nullable
    @Bind(R.id.video_player)
    SubtitleMediaPlayerView videoPlayer;
    @Bind(R.id.btnBack)
    TextView btnBack;
    @Bind(R.id.share)
    ImageView share;
    @Bind(R.id.comment)
    ImageView comment;
    @Bind(R.id.gift)
    ImageView gift;
    @Bind(R.id.comment_count)
    TextView commentCount;
    @Bind(R.id.guize)
    ImageView guize;
    @Bind(R.id.exposure)
    ImageView exposure;
    @Bind(R.id.dubbing)
    ImageView dubbing;
    @Bind(R.id.setting)
    ImageView setting;
    @Bind(R.id.video_placeholder)
    FrameLayout videoPlaceholder;
    @Bind(R.id.video_placeholder_img)
    ImageView videoPlaceholderImg;
    @Bind(R.id.tv_video_play_num_out)
    TextView tvVideoPlayNumOut;
    @Bind(R.id.tv_video_play_num_in)
    TextView tvVideoPlayNumIn;
    @Nullable
    @Bind(R.id.video_parent_layout)
    RelativeLayout videoParentLayout;
    @Bind(R.id.tv_video_detail_title)
    TextView tvVideoDetailTitle;
    @Bind(R.id.more_episode)
    TextView moreEpisode;
    @Bind(R.id.gift_tip)
    TextView giftTip;
    @Bind(R.id.gift_headcontainer)
    RecyclerView giftHeadContainer;
    @Bind(R.id.gift_more)
    TextView giftMore;
    @Bind(R.id.date_tip)
    TextView date_tip;
    @Bind(R.id.date_value)
    TextView date_value;
    @Bind(R.id.head_container)
    LinearLayout headContainer;
    @Bind(R.id.more_roles)
    TextView moreRoles;
    @Bind(R.id.linear_role)
    LinearLayout linear_role;
    @Bind(R.id.et_dan_mu_content)
    TextView etDanmuContent;
    @Bind(R.id.btn_send_dan_mu)
    TextView btnSendDanmu;
    @Bind(R.id.video_danmu_layout)
    LinearLayout videoDanmuLayout;
    @Bind(R.id.bottom_container)
    RelativeLayout bottomContainer;

    @Bind(R.id.cp)
    ImageView cp;

    @Bind(R.id.userHeadView)
    UserHeadView userHeadView;

    @Bind(R.id.doubleWaveView)
    DoubleWaveView doubleWaveView;

    @Bind(R.id.performLevelView)
    PerformLevelSmallView performLevelView;
    @Bind(R.id.follow_ta)
    TextView followTa;
    @Bind(R.id.share_box)
    TextView shareBox;
    @Bind(R.id.more_selection)
    LinearLayout moreSelection;
    @Bind(R.id.recycler_view_select)
    RecyclerView recyclerViewSelect;
    @Bind(R.id.head_small_view)
    View headSmallView;
    @Bind(R.id.full_screen_layout)
    FrameLayout fullScreenLayout;

    /**
     * Created on the first initRecyclerView call and reused afterwards, so the episode list keeps
     * one adapter across repeated onStart calls.
     */
    private SelectAdapter selectAdapter;
    private String filmId = "";
    private long filmUserId = 0l;
    /**
     * Set by setUserRelation, follow and cancelFollow. The follow button reads it for union works
     * to decide between following and cancelling.
     */
    boolean isFollowed = false;
    /**
     * The last volume index written to doubleWaveView, so that ticks falling inside the same index
     * do not set the same volume again.
     */
    int prevVolSecs = 0;
    private boolean isChange = false;
    private long mTime=0;
    /**
     * Index of the current film inside albumFilmDetails. The delayed scroll in loadDetailAlbumFilm
     * reads it when the runnable fires.
     */
    private int pos=-1;
    /**
     * For union works, holds the role list as returned by SubListUtil.subList(mList, 4).
     * setRoleLayout renders only the first group.
     */
    private List<List<VideoDetail.RolesEntity>> list = new LinkedList<List<VideoDetail.RolesEntity>>();
    /**
     * True when the entry's danmaku flag is 1, set by setDanmu. damakuStart then hides bullet
     * comments instead of starting them.
     */
    private boolean isClose = false;
    /**
     * The user's own on/off switch for bullet comments, flipped by openOrCloseDanmu. It is
     * separate from the entry's flag held in isClose.
     */
    private boolean isDanmuClose = false;

    private StartCooperaWindow startCooperaWindow;
    private long cid = 0;
    private int sort = 2;
    /**
     * Lets the play-success analytics in onFirstPlay fire once per fragment instance, even if the
     * player is handed back to this page later.
     */
    private boolean isFirstStar = false;
    /**
     * Set when playback completes and cleared on play. getTime reports 0 while it is set.
     */
    private boolean isComplete = false;
    /**
     * Makes sure postPlayCount is sent at most once per fragment instance, on the first tick past
     * position 5000.
     */
    private boolean isPostVideoCount = false;
    /**
     * Set once the guide has been shown by the play-percent listener, so the guide appears at most
     * once per instance.
     */
    private boolean isShowGuide = false;
    /**
     * Time of the last onZoomBiger call. It is used to ignore calls that come less than 1500
     * apart.
     */
    private long lastClickTime = 0l;

    /**
     * True while the player sits in fullScreenLayout. It guards onZoomBiger and onZoomSmaller and
     * holds back the guide.
     */
    private boolean isFulled = false;

    /**
     * Plays a scale-and-wobble animation and then fades the view away. For example, with animTime
     * 1000 and scaleSmall 0.9, the scale is 1.0 at 0 ms, 0.9 at 250 ms, scaleLarge from 500 to 750
     * ms, and back to 1.0 at 1000 ms. Meanwhile the rotation flips between -shakeDegrees and
     * +shakeDegrees every 100 ms and returns to 0 at the end. A null view is ignored.
     */
    private void startShakeByPropertyAnim(final View view, float scaleSmall, float scaleLarge, float shakeDegrees, final long animTime) {
        if (view != null) {
            PropertyValuesHolder pvhX = PropertyValuesHolder.ofKeyframe(View.SCALE_X, Keyframe.ofFloat(0f, 1.0f),
                    Keyframe.ofFloat(.25f, scaleSmall), Keyframe.ofFloat(.5f, scaleLarge),
                    Keyframe.ofFloat(.75f, scaleLarge), Keyframe.ofFloat(1f, 1.0f));
            PropertyValuesHolder pvhY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, Keyframe.ofFloat(0f, 1.0f),
                    Keyframe.ofFloat(.25f, scaleSmall), Keyframe.ofFloat(.5f, scaleLarge),
                    Keyframe.ofFloat(.75f, scaleLarge), Keyframe.ofFloat(1f, 1.0f));
            PropertyValuesHolder pvhR = PropertyValuesHolder.ofKeyframe(View.ROTATION, Keyframe.ofFloat(0f, 0),
                    Keyframe.ofFloat(.1f, -shakeDegrees), Keyframe.ofFloat(.2f, shakeDegrees),
                    Keyframe.ofFloat(.3f, -shakeDegrees), Keyframe.ofFloat(.4f, shakeDegrees),
                    Keyframe.ofFloat(.5f, -shakeDegrees), Keyframe.ofFloat(.6f, shakeDegrees),
                    Keyframe.ofFloat(.7f, -shakeDegrees), Keyframe.ofFloat(.8f, shakeDegrees),
                    Keyframe.ofFloat(.9f, -shakeDegrees), Keyframe.ofFloat(1f, 0));
            ObjectAnimator objectAnimatorXYR = ObjectAnimator.ofPropertyValuesHolder(view,
                    pvhX, pvhY, pvhR);
            objectAnimatorXYR.setDuration(animTime);
            objectAnimatorXYR.start();
            objectAnimatorXYR.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }
                @Override
                public void onAnimationEnd(Animator animation) {
                    // This is a view Animation, which does not keep its end alpha. Setting the
                    // view to GONE when it ends is what stops it from reappearing fully opaque.
                    AlphaAnimation alphaAnimation =  new AlphaAnimation(1, 0.1f);
                    alphaAnimation.setDuration(500);
                    view.startAnimation(alphaAnimation);
                    alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            view.setVisibility(View.GONE);
                        }
                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                }
                @Override
                public void onAnimationCancel(Animator animation) {
                }
                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }
    }
    View view;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates through mActivity with a null parent, so the root's layout params come from the
        // XML alone and not from the pager container. The inflater argument is not used.
        view = LayoutInflater.from(mActivity).inflate(R.layout.view_scroll_view_detail, null);
        ButterKnife.bind(this, view);
        // The entry from the arguments is the first choice. The adapter check below can replace
        // it.
        videoDetail = (VideoDetail)getArguments().getSerializable("videoDetail");
        // The cast requires the pager adapter to be ScrollVideoDetailFragmentPager. Any other
        // adapter throws ClassCastException here, before the view is returned.
        Log.e(TAG, "onCreateView: videoSize:"+((ScrollVideoDetailActivity.ScrollVideoDetailFragmentPager)mActivity.getVerticalViewPager().getAdapter()).getVideoDetails().size()
                +"fragmentSize:"+((ScrollVideoDetailActivity.ScrollVideoDetailFragmentPager)mActivity.getVerticalViewPager().getAdapter()).getFragments().size());
        // A missing entry, or one flagged as changed or still needing load, is replaced by the
        // adapter's entry at this page's "index". For example, index 3 picks the fourth entry of
        // getVideoDetails(); an index beyond the list throws IndexOutOfBoundsException.
        if(videoDetail==null||videoDetail.isChanged()||videoDetail.isNeedLoad()){
            videoDetail = ((ScrollVideoDetailActivity.ScrollVideoDetailFragmentPager)mActivity.getVerticalViewPager().getAdapter()).getVideoDetails().get(getArguments().getInt("index"));
        }
        return view;
    }

    /**
     * Called by the host to sync the favourite state. The flag is always stored, but the icon and
     * visibility change only when comic_id is above 0; with comic_id 0 the dubbing button keeps
     * whatever visibility it had.
     */
    public void setCollect(int type) {
        videoDetail.setIs_favorite_comic(type);
        Log.d("ScrollVideoItemFragment", videoDetail.getTitle() + "    " + videoDetail.getIs_favorite_comic() + "  " + videoDetail.getComic_id());
        if (videoDetail.getComic_id() > 0) {
            dubbing.setVisibility(View.VISIBLE);
            if (videoDetail.getIs_favorite_comic() == 0) {
                dubbing.setBackgroundResource(R.drawable.video_collect_icon);
            } else {
                dubbing.setBackgroundResource(R.drawable.video_collect_y_icon);
            }
        }
    }

    private ScrollVideoDetailActivity mActivity;
    private OnEventListener onEventListener;
    private View mVideoPlayer;
    public void setActivity(ScrollVideoDetailActivity mActivity){
        this.mActivity= mActivity;
    }
    /**
     * Takes over the shared player view. The view must have no parent yet, because adding a child
     * that already has a parent throws IllegalStateException; it must also come after
     * onCreateView, since videoPlaceholder has to be bound. The finds below overwrite the
     * ButterKnife fields so that later code works on the shared player and not on this page's own
     * layout.
     */
    public void addVideoPlayer(View view){
        Log.e(TAG, getArguments().getInt("index")+"  addVideoPlayer: videoPlaceholder is null:"+(videoPlaceholder==null?"true":"false")+"" +
                " mVideoPlayer is null:"+(mVideoPlayer==null?"true":"false"));
        mVideoPlayer = view;
        this.videoContainer = (FrameLayout) mVideoPlayer.findViewById(R.id.video_container);
        this.videoPlayer = (SubtitleMediaPlayerView)mVideoPlayer.findViewById(R.id.video_player);
        this.comicsMoreView = (ComicsMoreView)mVideoPlayer.findViewById(R.id.comicsMoreView);
        this.mediaDanmuView = (RelativeLayout)mVideoPlayer.findViewById(R.id.media_danmu_view);
        this.mediaDanmuImg = (ImageView) mVideoPlayer.findViewById(R.id.media_danmu_img);

        {
            {
                // The player height is set to the same Config.vedio_height that setViewPara gives
                // the placeholder, so the player fills the slot.
                this.videoPlayer.getLayoutParams().height = Config.vedio_height;
                this.videoPlayer.setEightyPercentExecuted(false);
                videoParentLayout = (RelativeLayout) mVideoPlayer.findViewById(R.id.video_parent_layout);
                videoPlayer.setInVideoDetail(true);
                this.mDanmakuView = (DanmakuView) mVideoPlayer.findViewById(R.id.danmaku);
                this.mediaSubtitlesView = (MediaSubtitlesView) mVideoPlayer.findViewById(R.id.media_subtitles_view);
            }
            {
                // showVideoDanmuLayout must run before setDanmu. It creates mDanmakuControl, which
                // setDanmu uses without a null check when the entry's danmaku flag is 1.
                videoPlaceholder.addView(mVideoPlayer);
                showVideoDanmuLayout(videoDetail);
                setDanmu(videoDetail);
                // An entry that still needs loading gets a player with touch disabled and no
                // listeners. This keeps playback callbacks from this page from reaching the
                // danmaku control or sending statistics.
                if(videoDetail.isNeedLoad()){
                    videoPlayer.disableTouch(true);
                    videoPlayer.setNotInit(true);
                }else{
                    videoPlayer.disableTouch(false);
                    videoPlayer.setNotInit(false);
                    setVideoListener();
                }
            }

        }

    }
    /**
     * The counterpart of addVideoPlayer. It destroys this page's danmaku control, resets the
     * player, detaches the view and returns it so the host can give it to another page.
     */
    public View removeVideoPlayer(){
        danmakuDestory();
        videoPlayer.resetPanleAndPlayer();
        videoPlaceholder.removeView(mVideoPlayer);
        return mVideoPlayer;
    }
    /**
     * Shows the comment count, capped as text. For example, 1500 shows "999+", 42 shows "42", and
     * 0 or less hides the badge. The null checks cover calls made after ButterKnife.unbind has
     * cleared the view.
     */
    public void setCommentCount(){
        if(videoDetail!=null&&commentCount!=null) {
            if (videoDetail.getComment_count() > 0) {
                commentCount.setVisibility(View.VISIBLE);
                if (999 < videoDetail.getComment_count()) {
                    commentCount.setText("999+");
                } else {
                    commentCount.setText(String.valueOf(videoDetail.getComment_count()));
                }
            } else {
                commentCount.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            Log.e(TAG, "setUserVisibleHint: visible");
        }else {
            Log.e(TAG, "setUserVisibleHint: hide");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        Log.e(TAG, "onActivityCreated called " +
                " index:"+getArguments().getInt("index")+
                "check videoDetail  is null"+
                (videoDetail==null?"true":"false"));
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Runs on every start, not just the first, so listeners are reassigned, views refilled and the
     * album and volume requests sent again whenever the page becomes started. It relies on
     * onCreateView having resolved a non-null videoDetail.
     */
    @Override
    public void onStart() {
        Log.e(TAG, "onStart called " +
                " index:"+getArguments().getInt("index")+
                "check videoDetail  is null"+
                (videoDetail==null?"true":"false"));
        // A page whose entry still needs loading only gets a back button that finishes the host
        // activity; none of its content views are filled.
        if(videoDetail.isNeedLoad()){
            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActivity.finish();
                }
            });
        }else{
            setListener();
            setViewPara(videoDetail);
            if (videoDetail.getIs_vip() == 1) {
                getVolumns(videoDetail);
            }
        }
        super.onStart();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e(TAG, "onHiddenChanged called " +
                " index:"+getArguments().getInt("index")+
                "check videoDetail  is null"+
                (videoDetail==null?"true":"false"));
    }

    /**
     * The danmaku control is destroyed before ButterKnife.unbind clears the bound fields. The
     * unbinding is also why many callbacks below null-check views that can outlive the view
     * hierarchy.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        danmakuDestory();
        ButterKnife.unbind(this);
    }

    @Override
    public void onResume() {
        Log.e(TAG, "onResume: called");
        super.onResume();
    }

    public void showOrHideBox() {
        if(shareBox!=null) {
            if (Config.isForword) {
                shareBox.setVisibility(View.GONE);
            } else {
                shareBox.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fetches the volume samples for the entry's film and user. Success replaces audioVolumnModel.
     * A parse exception is logged and leaves the previous model in place, and the play-percent
     * listener skips the wave view while the model or its data is null.
     */
    private void getVolumns(VideoDetail mVideo) {
        VideoDetailParam mDetailParam = new VideoDetailParam(mVideo.getFilm_id(),String.valueOf(mVideo.getUser_id()));
        HttpHelper.exeGet(mActivity, HttpConfig.GET_AUDIO_VOLS, mDetailParam, new HandleServerErrorHandler(mActivity,false) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                mActivity.loge(response.toString());
                try {
                    audioVolumnModel = Json.get().toObject(response.toString(), GetAudioVolumnModel.class);
                    Log.e(TAG, "onSuccess1: "+String.valueOf(audioVolumnModel.data));
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "onSuccess1: Exception"+e.getMessage());
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Log.e(TAG, "onSuccess1:onFailure "+throwable.getMessage());
            }

        });
    }
    /**
     * Attaches click handlers for the page's buttons. Most of them read the videoDetail field when
     * they run, not the entry that was current when they were attached.
     */
    private void setListener() {
        guize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.toShow();
            }
        });
        exposure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.toExposure(videoDetail);
            }
        });

        // The avatar and the nickname open the same user screen, passing union type, id, name,
        // head and verified state.
        userHeadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(videoDetail!=null)
                mActivity.jumpToUserInfo(videoDetail.getUnion_type(), videoDetail.getUser_id(),
                        videoDetail.getUser_name(), videoDetail.getUser_head(),videoDetail.getVerified());
            }
        });
        cpNickNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(videoDetail!=null)
                    mActivity.jumpToUserInfo(videoDetail.getUnion_type(), videoDetail.getUser_id(),
                            videoDetail.getUser_name(), videoDetail.getUser_head(),videoDetail.getVerified());
            }
        });

        // Album id and user id are passed as strings, alongside the author's head, name and
        // verified flag.
        moreEpisode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(videoDetail!=null) {
                    Intent intent = new Intent(mActivity, OtherFilmListActivity.class);
                    intent.putExtra("albumId", String.valueOf(videoDetail.getAlbum_id()));
                    intent.putExtra("spaceUserId", String.valueOf(videoDetail.getUser_id()));
                    intent.putExtra("userhead", videoDetail.getUser_head());
                    intent.putExtra("username", videoDetail.getUser_name());
                    intent.putExtra("verified", videoDetail.getVerified());
                    mActivity.startActivity(intent);
                }
            }
        });

        moreRoles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(videoDetail!=null) {
                    Intent intent = new Intent(mActivity, VideoDubbingTableActivity.class);
                    intent.putExtra("filmId", videoDetail.getFilm_id());
                    intent.putExtra("filmUserId", videoDetail.getUser_id());
                    mActivity.startActivity(intent);
                }
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.showShareWindow(videoDetail);
            }
        });

        // The second argument is true only when the entry allows bullet comments (flag 0) and the
        // user has not switched them off.
        comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.showContent(videoDetail,isDanmuClose(videoDetail));
            }
        });

        // Without a logged-in user this opens login. For non-union works, relation 0 or 1 opens a
        // private chat and relation 2 or 3 sends a follow; other values do nothing. For union
        // works the union admin gets no action, and everyone else toggles between follow and
        // cancel according to isFollowed.
        followTa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppSdk.getInstance().getUser()==null||AppSdk.getInstance().getUserid() == 0) {
                    mActivity.toLogin();
                } else {
                    //不是联合创作的作品
                    if(videoDetail.getUnion_type()==0) {
                        if (videoDetail.getUser_relation() == 0
                                || videoDetail.getUser_relation() == 1) {
                            // Each branch reports the same event to both Umeng and Tencent
                            // analytics before acting.
                            MobclickAgent.onEvent(getActivity(), "detail", "私信");
                            Properties prop = new Properties();
                            prop.setProperty("name", "私信");
                            StatService.trackCustomKVEvent(getActivity(), "detail_mail", prop);
                            Intent intent = new Intent(getActivity(), ChatNewActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("userhead", videoDetail.getUser_head());
                            bundle.putString("youruserid", String.valueOf(videoDetail.getUser_id()));
                            bundle.putString("nickname", videoDetail.getUser_name());
                            bundle.putInt("darenunion", videoDetail.getVerified());
                            bundle.putInt("relation", videoDetail.getUser_relation());
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else if (videoDetail.getUser_relation() == 3
                                || videoDetail.getUser_relation() == 2) {
                            MobclickAgent.onEvent(getActivity(), "detail", "关注");
                            Properties prop = new Properties();
                            prop.setProperty("name", "关注");
                            StatService.trackCustomKVEvent(getActivity(), "detail_follow", prop);
                            follow(videoDetail);
                        }
                    }else {
                        //联合创作的作品，自己加入的团队，不能关注
                        if(videoDetail.getIs_union_admin()!=1){
                            if(isFollowed){
                                cancelFollow(videoDetail);
                            }else{
                                follow(videoDetail);
                            }
                        }
                    }
                }
            }
        });

        // Opens the full gift list with request code 1501. Long.valueOf on the film id throws
        // NumberFormatException when the id is not numeric.
        giftMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mActivity, "detail", "礼物榜");
                Intent intent = new Intent(mActivity, MoreGiftListActivity.class);
                intent.putExtra("contribute", videoDetail.getGood_count());
                intent.putExtra("objname", videoDetail.getTitle());
                intent.putExtra("taskId", mActivity.getTaskListId());
                intent.putExtra("objectId", Long.valueOf(videoDetail.getFilm_id()));
                intent.putExtra("objectUserId", Long.valueOf(videoDetail.getUser_id()));
                mActivity.startActivityForResult(intent, 1501);
            }
        });

        // Does nothing when there is no entry and asks for login when no user id is set. Non-union
        // works start dubbing. Union works with a comic id above 0 toggle the comic favourite from
        // its current flag.
        dubbing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoDetail == null) {
                    return;
                }
                if (AppSdk.getInstance().getUserid()==0) {
                    mActivity.toLogin();
                } else {
                    if(videoDetail.getUnion_type()==0){
                        mActivity.startDubbingCorp(videoDetail);
                    }else if(videoDetail.getComic_id()>0){
                        if(videoDetail.getIs_favorite_comic()==0) {
                            collect(videoDetail.getComic_id());
                        }else {
                            delete(videoDetail.getComic_id());
                        }
                    }
                }
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.back();
            }
        });
    }

    /**
     * Removes the comic from favourites; id 0 is ignored. Only a response parsed as successful
     * clears the flag, tells the host activity through setCollect(0, id) and switches back to the
     * plain icon. A failed request leaves the state unchanged.
     */
    private void delete(final int mComicId){
        if(mComicId!=0){
            DiffuseSoundCollectParam courceDeleteAndApplyParam = new DiffuseSoundCollectParam(mComicId);
            HttpHelper.exePostUrl(mActivity, HttpConfig.POST_DELETE_COMIC_FAVORITE, courceDeleteAndApplyParam,
                    new ProgressHandler(mActivity, true) {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            ApiModel api = Json.get().toObject(response.toString(), ApiModel.class);
                            if (api != null && api.isSuccess()) {
                                Toast.makeText(mActivity,"取消收藏成功",Toast.LENGTH_SHORT).show();
                                videoDetail.setIs_favorite_comic(0);
                                mActivity.setCollect(0,mComicId);
                                dubbing.setBackgroundResource(R.drawable.video_collect_icon);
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
     * Mirrors delete. A successful response sets the flag to 1, reports setCollect(1, id) to the
     * host and shows the filled icon.
     */
    private void collect(final int comicId){
        if(comicId!=0){
            DiffuseSoundCollectParam courceDeleteAndApplyParam = new DiffuseSoundCollectParam(comicId);
            HttpHelper.exePostUrl(mActivity, HttpConfig.POST_COMIC_FAVORITE, courceDeleteAndApplyParam,
                    new ProgressHandler(mActivity, true) {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            ApiModel api = Json.get().toObject(response.toString(), ApiModel.class);
                            if (api != null && api.isSuccess()) {
                                Toast.makeText(mActivity,"收藏成功",Toast.LENGTH_SHORT).show();
                                videoDetail.setIs_favorite_comic(1);
                                mActivity.setCollect(1,comicId);
                                dubbing.setBackgroundResource(R.drawable.video_collect_y_icon);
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
     * Picks the title prefix in this order. An event with a non-empty id other than "0" and a
     * non-empty title gets a clickable event badge. Otherwise any channels come next, and plain
     * text is used as the last resort.
     */
    public void setFilmTitle(VideoDetail videoDetail) {
        if (videoDetail.getEvent() != null && !TextUtil.isEmpty(videoDetail.getEvent().getId()) && !videoDetail.getEvent().getId().equals("0") && !TextUtil.isEmpty(videoDetail.getEvent().getTitle())) {
            replaceChannelTitle(GlobalUtils.getString(videoDetail.getTitle()), videoDetail.getEvent());
        } else if (videoDetail.getChannel() != null && videoDetail.getChannel().size() != 0) {
            // Channels with empty names are removed from the entry's own list, so the entry is
            // changed as a side effect. For example, with names ["", "A"], index 0 is removed, i
            // drops to -1 and rises back to 0, and "A" at the new index 0 is kept, leaving one
            // channel.
            for (int i = 0; i < videoDetail.getChannel().size(); i++) {
                if (TextUtil.isEmpty(videoDetail.getChannel().get(i).getName())) {
                    videoDetail.getChannel().remove(videoDetail.getChannel().get(i));
                    i--;
                }
            }
            if (videoDetail.getChannel().size() == 0) {
                tvVideoDetailTitle.setText(videoDetail.getTitle());
            } else {
                replaceChannelTitle(videoDetail.getChannel(), GlobalUtils.getString(videoDetail.getTitle()));
            }
        } else {
            tvVideoDetailTitle.setText(videoDetail.getTitle());
        }
    }
    /**
     * Renders a view that was never attached. Measuring with UNSPECIFIED lets it take its natural
     * size, and layout at the origin sets its bounds before the drawing cache is built.
     */
    public static Bitmap convertViewToBitmap(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        return bitmap;
    }
    /**
     * The span covers all 18 characters of code, which are drawn as the event badge bitmap before
     * a space and the title. A tap opens AdActivity with the event URL, but only when that URL is
     * non-empty.
     */
    private void replaceChannelTitle(String titlt, final VideoDetail.EventBean eventBean) {
        String code = "channelabcdefghijk";
        SpannableString mString = new SpannableString(code + " " + titlt);
        VideoTitleImageView view = new VideoTitleImageView(mActivity, eventBean.getTitle(), 1);
        Bitmap bitmap = convertViewToBitmap(view);
        ClickableImageSpan span = new ClickableImageSpan(mActivity, bitmap) {
            @Override
            public void onClick(ImageSpan clickView, String data) {
                if(!TextUtil.isEmpty(eventBean.getUrl())){
                    Intent intent = new Intent(mActivity, AdActivity.class);
                    intent.putExtra("url", eventBean.getUrl());
                    startActivity(intent);
                }
            }
        };
        mString.setSpan(span, 0, code.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvVideoDetailTitle.setText(mString);
        // A movement method is what lets the TextView route touches to spans such as
        // ClickableImageSpan; without it the badge would draw but not react.
        tvVideoDetailTitle.setMovementMethod(ClickableCommentMethod.getInstance());
    }
    /**
     * With one channel, the string is "ch " plus the title, with a badge over [0, 2). With more,
     * only the first two channels appear: "ch  lr " plus the title, with badges over [0, 2) and
     * [4, 6). Any further channels are ignored.
     */
    private void replaceChannelTitle(final List<Channel> channel, String titlt) {
        if (channel.size() == 1) {
            String code = "ch";
            SpannableString mString = new SpannableString(code + " " + titlt);
            VideoTitleImageView view = new VideoTitleImageView(mActivity, channel.get(0).getName(), 1);
            Bitmap bitmap = convertViewToBitmap(view);
            ClickableImageSpan span = new ClickableImageSpan(mActivity, bitmap) {
                @Override
                public void onClick(ImageSpan clickView, String data) {
                    MobclickAgent.onEvent(mActivity, "detail", "进入频道");
                    Intent intent = new Intent(mActivity, ChannelActivity.class);
                    // The channel code must parse as an int when the badge is tapped. The title
                    // passed on has the text 频道 removed from the channel name.
                    intent.putExtra("ccode", Integer.parseInt(channel.get(0).getCode()));
                    intent.putExtra("title", channel.get(0).getName().replace("频道", ""));
                    startActivity(intent);
                }
            };
            mString.setSpan(span, 0, code.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvVideoDetailTitle.setText(mString);
            tvVideoDetailTitle.setMovementMethod(ClickableCommentMethod.getInstance());
        } else {
            // The try covers building the two spans. Their click handlers run later, outside it.
            try {
                int index = 0;
                String code = "ch";
                String code1 = "lr";
                final SpannableString mString = new SpannableString(code + "  " + code1 + " " + titlt);
                VideoTitleImageView view = new VideoTitleImageView(mActivity, channel.get(0).getName(), 1);
                VideoTitleImageView view1 = new VideoTitleImageView(mActivity, channel.get(1).getName(), 2);
                Bitmap bitmap = convertViewToBitmap(view);
                Bitmap bitmap1 = convertViewToBitmap(view1);
                ClickableImageSpan span = new ClickableImageSpan(mActivity, bitmap) {
                    @Override
                    public void onClick(ImageSpan clickView, String data) {
                        MobclickAgent.onEvent(mActivity, "detail", "进入频道");
                        Intent intent = new Intent(mActivity, ChannelActivity.class);
                        intent.putExtra("ccode", Integer.parseInt(channel.get(0).getCode()));
                        intent.putExtra("title", channel.get(0).getName().replace("频道", ""));
                        startActivity(intent);
                    }
                };
                mString.setSpan(span, index, code.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ClickableImageSpan span1 = new ClickableImageSpan(mActivity, bitmap1) {
                    @Override
                    public void onClick(ImageSpan clickView, String data) {
                        MobclickAgent.onEvent(mActivity, "detail", "进入频道");
                        Intent intent = new Intent(mActivity, ChannelActivity.class);
                        intent.putExtra("ccode", Integer.parseInt(channel.get(1).getCode()));
                        intent.putExtra("title", channel.get(1).getName().replace("频道", ""));
                        startActivity(intent);
                    }
                };
                // Moves past "ch" and the two spaces: index = 2 + 2 = 4, so the second badge
                // covers "lr" at [4, 6).
                index += code.length() + "  ".length();
                mString.setSpan(span1, index, index + code1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvVideoDetailTitle.setText(mString);
                tvVideoDetailTitle.setMovementMethod(ClickableCommentMethod.getInstance());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Fills the avatar, comment count, dubbing/favourite button, episode list, cp mark, follow
     * button and settings. The gift and settings handlers capture the videoDetail parameter,
     * unlike the handlers in setListener, which read the field.
     */
    private void setTopAndBottomPara(final VideoDetail videoDetail){
        showOrHideBox();
        userHeadView.setUserHead(videoDetail.getUser_head(), videoDetail.getIs_vip(), videoDetail.getVerified(), UserHeadSizeUtil.smallSize);
        // Non-VIP entries show headSmallView, and VIP entries hide it.
        if (videoDetail.getIs_vip() == 0) {
            headSmallView.setVisibility(View.VISIBLE);
        } else {
            headSmallView.setVisibility(View.GONE);
        }

        setCommentCount();
        Log.d("ScrollVideoItemFragment", videoDetail.getTitle() + "    " + videoDetail.getIs_favorite_comic() + "  " + videoDetail.getComic_id());
        // Union works and entries with an empty or "0" source id hide the dubbing button. It comes
        // back as a favourite toggle when comic_id is above 0. All other entries show it with the
        // dubbing icon.
        if (videoDetail.getUnion_type() == 1 || TextUtil.isEmpty(videoDetail.getSource_id()) || videoDetail.getSource_id().equals("0")) {
            dubbing.setVisibility(View.GONE);
            if (videoDetail.getComic_id() > 0) {
                dubbing.setVisibility(View.VISIBLE);
                if(videoDetail.getIs_favorite_comic()==0) {
                    dubbing.setBackgroundResource(R.drawable.video_collect_icon);
                }else {
                    dubbing.setBackgroundResource(R.drawable.video_collect_y_icon);
                }
            }
        } else {
            dubbing.setBackgroundResource(R.drawable.videodetail_icon_dubbing);
            dubbing.setVisibility(View.VISIBLE);
        }
        // Both episode views are hidden first, so a refill does not keep a previous state.
        // loadDetailAlbumFilm shows moreSelection again once it receives a non-empty list.
        moreSelection.setVisibility(View.GONE);
        moreEpisode.setVisibility(View.GONE);
        if (videoDetail.getAlbum_id() > 0 && videoDetail.getComic_id() > 0) {
            moreEpisode.setVisibility(View.GONE);
            initRecyclerView();
            loadDetailAlbumFilm(videoDetail);
        }
        if (videoDetail.getUnion_type() == 0 && videoDetail.getIs_cp_film() == 1) {
            cp.setVisibility(View.VISIBLE);
        } else {
            cp.setVisibility(View.GONE);
        }
        setUserRelation();
        // Settings appear for the entry's owner or for a union admin. setUserLoginChanged applies
        // the same rule after a login change.
        if (AppSdk.getInstance().getUserid() == videoDetail.getUser_id() || videoDetail.getIs_union_admin() == 1) {
            setting.setVisibility(View.VISIBLE);
        } else {
            setting.setVisibility(View.GONE);
        }
        gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mActivity.sendGift(videoDetail);
            }
        });
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.showMineCommendDetailWin(videoDetail);
            }
        });
    }
    /**
     * Sets a horizontal layout manager and attaches the shared selectAdapter. The adapter is
     * created only when none exists yet.
     */
    private void initRecyclerView() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mActivity);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewSelect.setLayoutManager(mLayoutManager);
        if(selectAdapter==null)
            selectAdapter = new SelectAdapter(mActivity);
        recyclerViewSelect.setAdapter(selectAdapter);
    }
    /**
     * Loads the comic's episode list and marks the current film in the adapter. It then scrolls to
     * that film 300 after posting, via the activity handler, so the list has items to scroll to.
     * For example, with films [a, b, c] and current b, pos becomes 1. If the film is not found, no
     * scroll is posted and pos keeps its old value.
     */
    private void loadDetailAlbumFilm(final VideoDetail videoDetail) {
        if (videoDetail == null) return;
        DetailComicFilmParam detailParam = new DetailComicFilmParam(videoDetail.getComic_id());
        HttpHelper.exeGet(mActivity, HttpConfig.GET_COMIC_LIST, detailParam, new HandleServerErrorHandler(mActivity) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                com.litesuits.android.log.Log.d(TAG, "loadDetailAlbumFilm " + response.toString());
                try {
                    DetailComicFilmModel dataBean = Json.get().toObject(response.toString(), DetailComicFilmModel.class);
                    if (dataBean != null && dataBean.hasResult()) {
                        albumFilmDetails = dataBean.data;
                        selectAdapter.setCurrentFilmId(videoDetail.getFilm_id());
                        selectAdapter.setList(albumFilmDetails);
                        selectAdapter.notifyDataSetChanged();
                        int size = albumFilmDetails.size();
                        if (size > 0) {
                            moreSelection.setVisibility(View.VISIBLE);
                            for(int i=0;i<size;i++){
                                DetailComicFilmItem node = albumFilmDetails.get(i);
                                if(node.getFilm_id().equals(videoDetail.getFilm_id())){
                                    pos = i;
                                    mActivity.getHandler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The view may have been unbound before the delayed
                                            // runnable runs, hence the null check.
                                            if(recyclerViewSelect!=null)
                                            recyclerViewSelect.scrollToPosition(pos);
                                        }
                                    },300);
                                    break;
                                }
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
     * Replaces the page's entry and refills its content views. The role and gift sections are
     * built before setTopAndBottomPara fills the top and bottom bars.
     */
    public void setViewPara(final VideoDetail videoDetail){
        this.videoDetail = videoDetail;
        date_tip.setVisibility(View.VISIBLE);
        date_value.setVisibility(View.VISIBLE);
        date_value.setText(DateDistance.getSimpleDistanceTime2(mActivity,videoDetail.getTime()));
        setFilmTitle(videoDetail);
        ImageOpiton.loadImageView(videoDetail.getImg_url(),videoPlaceholderImg);
        tvVideoPlayNumIn.setText(Util.getCountStr(videoDetail.getPlay_count()));
        tvVideoPlayNumOut.setText(Util.getCountStr(videoDetail.getShare_play_count()));
        videoPlaceholder.getLayoutParams().height=Config.vedio_height;
        setRoleLayout(videoDetail);
        setGiftContributeLayout(videoDetail);
        giftTip.setText("礼物榜" + "  (" + Util.getCountStr1(videoDetail.getGift_value() )+ ")");
        // An empty or missing gift rank shows the noGift text instead of the avatar row and hides
        // the "more" link.
        if (videoDetail.getGift_rank() == null || videoDetail.getGift_rank().size() == 0) {
            giftMore.setVisibility(View.GONE);
            noGift.setVisibility(View.VISIBLE);
            giftHeadContainer.setVisibility(View.GONE);
        } else {
            createGiftHead(videoDetail);
            giftHeadContainer.setVisibility(View.VISIBLE);
            noGift.setVisibility(View.GONE);
            giftMore.setVisibility(View.VISIBLE);
        }
        setTopAndBottomPara(videoDetail);
    }

    @Bind(R.id.no_gift)
    TextView noGift;

    /**
     * Builds a new horizontal adapter over the entry's gift rank on every call. A tap on an avatar
     * opens that user with union type 0, after parsing the rank's string user id with
     * Integer.valueOf.
     */
    private void createGiftHead(VideoDetail item) {
        giftHeadContainer.setVisibility(View.VISIBLE);
        noGift.setVisibility(View.GONE);
        giftMore.setVisibility(View.VISIBLE);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mActivity);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        giftHeadContainer.setLayoutManager(mLayoutManager);
        giftHeadContainer.setAdapter(new VideoGiftHeadAdapter(mActivity, item.getGift_rank(), new VideoGiftHeadAdapter.OnEventListener() {
            @Override
            public void onClickHead(VideoDetail.GiftRank rank) {
                mActivity.jumpToUserInfo(0,Integer.valueOf(rank.getUser_id()),"","",0);
            }
        }));
    }
    /**
     * Rebuilds the role section from scratch. Non-union works list at most three roles as rows and
     * show moreRoles when there are more than three. Union works render a single row of up to four
     * cells taken from the first group of SubListUtil.subList, and show moreRoles when more than
     * one group exists.
     */
    private void setRoleLayout(final VideoDetail videoDetail) {
        moreRoles.setVisibility(View.GONE);
        if (videoDetail != null) {
            if (linear_role != null) {
                linear_role.removeAllViews();
            }
            List<VideoDetail.RolesEntity> mList = videoDetail.getRoles();
            if (mList != null) {
                if (videoDetail.getUnion_type() == 0) {
                    if (3 < mList.size()) {
                        moreRoles.setVisibility(View.VISIBLE);
                    }
                    if (mList.size() > 0) {
                        View mView;
                        // These locals shadow the field of the same name; only the row's own views
                        // are configured here.
                        UserHeadView userHeadView;
                        TextView coor;
                        TextView roleName;
                        CpNickNameView cpView;
                        for (int i = 0; i < mList.size(); i++) {
                            mView = LayoutInflater.from(mActivity).inflate(R.layout.video_detail_list_item, null, false);
                            userHeadView = (UserHeadView) mView.findViewById(R.id.userHeadView);
                            coor = (TextView) mView.findViewById(R.id.coor);
                            roleName = (TextView) mView.findViewById(R.id.role_name);
                            cpView = (CpNickNameView) mView.findViewById(R.id.cpNickNameView);
                            final VideoDetail.RolesEntity roles = mList.get(i);
                            userHeadView.setUserHead(roles.getUser_head(), roles.getIs_vip(), roles.getVerified(), UserHeadSizeUtil.midSize);
                            // The nickname width is the screen width minus 170 dp, leaving room
                            // for the action label. Rows without a label widen it to minus 87 dp
                            // below.
                            cpView.setNickName(roles.getUser_name(), TextSizeUtil.smallSize, "#86b4e4", "", roles.getCp_value(), 0, Config.screen_width - DensityUtils.dp2px(mActivity, 170));
                            // Role type 1 gets a label that opens the source material. Other roles
                            // with coo_id above 0 get a cooperation label, which is refused with a
                            // toast when the role belongs to the current user.
                            if (roles.getRole_type() == 1) {
                                coor.setVisibility(View.VISIBLE);
                                coor.setText("原声素材");
                                coor.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mActivity.jumpToSource(videoDetail);
                                    }
                                });
                            } else {
                                if (roles.getCoo_id() > 0) {
                                    coor.setVisibility(View.VISIBLE);
                                    coor.setText("与TA合作");
                                    coor.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if(roles.getUser_id()==AppSdk.getInstance().getUserid()) {
                                                Toast.makeText(mActivity,"不能与自己合作",Toast.LENGTH_SHORT).show();
                                            }else {
                                                mActivity.startCoopera(videoDetail, roles, v, mList);
                                            }
                                        }
                                    });
                                } else {
                                    coor.setOnClickListener(null);
                                    coor.setVisibility(View.GONE);
                                    cpView.setNickName(roles.getUser_name(), TextSizeUtil.smallSize, "#86b4e4", "", roles.getCp_value(), 0, Config.screen_width - DensityUtils.dp2px(mActivity, 87));
                                }
                            }
                            roleName.setText(roles.getRole());
                            userHeadView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mActivity.jumpToUserInfo(0,roles.getUser_id(),"","",0);
                                }
                            });

                            linear_role.addView(mView);
                            // Stops after the third row (i == 2), so at most three rows are added
                            // even when moreRoles is shown.
                            if (i == 2) {
                                break;
                            }
                        }
                    }
                } else {
                    list = SubListUtil.subList(mList, 4);
                    // With no groups, the section stays empty and moreRoles stays hidden.
                    if(list.size()==0) return;
                    if (1 < list.size()) {
                        moreRoles.setVisibility(View.VISIBLE);
                    }
                    UserHeadView userHeadView;
                    TextView roleName;
                    TextView roleTitle;
                    LinearLayout lLayout;
                    LinearLayout layout;
                    View view;
                    for (int i = 0; i < 1; i++) {

                        layout = createLayoutView();
                        final VideoDetail.RolesEntity roles1;
                        final VideoDetail.RolesEntity roles2;
                        final VideoDetail.RolesEntity roles3;
                        final VideoDetail.RolesEntity roles4;

                        // Each of the four blocks below fills one cell from the group at the same
                        // position. It is skipped when the group is shorter or the user name is
                        // empty, so a row can have fewer than four cells.
                        if (list.get(i) != null && list.get(i).size() > 0 && !TextUtil.isEmpty(list.get(i).get(0).getUser_name())) {
                            view = LayoutInflater.from(mActivity).inflate(R.layout.view_video_detail_roles_item, null, false);
                            userHeadView = (UserHeadView) view.findViewById(R.id.userHeadView);
                            lLayout = (LinearLayout) view.findViewById(R.id.lLayout);
                            roleName = (TextView) view.findViewById(R.id.roles_user_name);
                            roleTitle = (TextView) view.findViewById(R.id.roles_user_title);
                            roles1 = list.get(i).get(0);
                            // Each cell gets a quarter of the screen minus 32 dp. For example, at
                            // 1080 px and density 3, (1080 - 96) / 4 = 246 px.
                            lLayout.getLayoutParams().width = (Config.screen_width - DensityUtils.dp2px(mActivity, 32)) / 4;
                            userHeadView.setUserHead(roles1.getUser_head(),roles1.getIs_vip(),roles1.getVerified(),UserHeadSizeUtil.smallSize);
                            roleName.setText(GlobalUtils.getString(roles1.getUser_name()));
                            roleTitle.setText(GlobalUtils.getString(roles1.getRole()));
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    OnJumpUserInfo(roles1);
                                }
                            });
                            layout.addView(view);
                        }
                        if (list.get(i) != null && 1 < list.get(i).size() && !TextUtil.isEmpty(list.get(i).get(1).getUser_name())) {
                            view = LayoutInflater.from(mActivity).inflate(R.layout.view_video_detail_roles_item, null, false);
                            userHeadView = (UserHeadView) view.findViewById(R.id.userHeadView);
                            lLayout = (LinearLayout) view.findViewById(R.id.lLayout);
                            roleName = (TextView) view.findViewById(R.id.roles_user_name);
                            roleTitle = (TextView) view.findViewById(R.id.roles_user_title);
                            roles2 = list.get(i).get(1);
                            lLayout.getLayoutParams().width = (Config.screen_width - DensityUtils.dp2px(mActivity, 32)) / 4;
                            userHeadView.setUserHead(roles2.getUser_head(),roles2.getIs_vip(),roles2.getVerified(),UserHeadSizeUtil.smallSize);
                            roleName.setText(GlobalUtils.getString(roles2.getUser_name()));
                            roleTitle.setText(GlobalUtils.getString(roles2.getRole()));
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    OnJumpUserInfo(roles2);
                                }
                            });
                            layout.addView(view);
                        }
                        if (list.get(i) != null && 2 < list.get(i).size() && !TextUtil.isEmpty(list.get(i).get(2).getUser_name())) {
                            view = LayoutInflater.from(mActivity).inflate(R.layout.view_video_detail_roles_item, null, false);
                            userHeadView = (UserHeadView) view.findViewById(R.id.userHeadView);
                            lLayout = (LinearLayout) view.findViewById(R.id.lLayout);
                            roleName = (TextView) view.findViewById(R.id.roles_user_name);
                            roleTitle = (TextView) view.findViewById(R.id.roles_user_title);
                            roles3 = list.get(i).get(2);
                            lLayout.getLayoutParams().width = (Config.screen_width - DensityUtils.dp2px(mActivity, 32)) / 4;
                            userHeadView.setUserHead(roles3.getUser_head(),roles3.getIs_vip(),roles3.getVerified(),UserHeadSizeUtil.smallSize);
                            roleName.setText(GlobalUtils.getString(roles3.getUser_name()));
                            roleTitle.setText(GlobalUtils.getString(roles3.getRole()));
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    OnJumpUserInfo(roles3);
                                }
                            });
                            layout.addView(view);
                        }
                        if (list.get(i) != null && 3 < list.get(i).size() && !TextUtil.isEmpty(list.get(i).get(3).getUser_name())) {
                            view = LayoutInflater.from(mActivity).inflate(R.layout.view_video_detail_roles_item, null, false);
                            userHeadView = (UserHeadView) view.findViewById(R.id.userHeadView);
                            lLayout = (LinearLayout) view.findViewById(R.id.lLayout);
                            roleName = (TextView) view.findViewById(R.id.roles_user_name);
                            roleTitle = (TextView) view.findViewById(R.id.roles_user_title);
                            roles4 = list.get(i).get(3);
                            lLayout.getLayoutParams().width = (Config.screen_width - DensityUtils.dp2px(mActivity, 32)) / 4;
                            userHeadView.setUserHead(roles4.getUser_head(),roles4.getIs_vip(),roles4.getVerified(),UserHeadSizeUtil.smallSize);
                            roleName.setText(GlobalUtils.getString(roles4.getUser_name()));
                            roleTitle.setText(GlobalUtils.getString(roles4.getRole()));
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    OnJumpUserInfo(roles4);
                                }
                            });
                            layout.addView(view);
                        }
                        linear_role.addView(layout);
                    }
                }
            }
        }
    }
    /**
     * Opens the role's user with union type 0. The guard checks the page's entry, not the role
     * argument.
     */
    public void OnJumpUserInfo(VideoDetail.RolesEntity roles){
        if(videoDetail!=null)
            mActivity.jumpToUserInfo(0,roles.getUser_id(),"","",0);
    }
    /**
     * A horizontal row that is as wide as its parent and as tall as its content, used for the
     * union role cells.
     */
    private LinearLayout createLayoutView() {
        LinearLayout layout = new LinearLayout(mActivity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(layoutparams);
        return layout;
    }


    private void setGiftContributeLayout(VideoDetail videoDetail) {
    }


    /**
     * Stops playback and puts back the entry's cover and a reset control panel. When this page
     * holds no player it does nothing.
     */
    public void notifyStopPlay() {
        if (videoPlayer != null) {
            videoPlayer.stopPlayback();
            videoPlayer.setPrepareImagePath(videoDetail.getImg_url());
            videoPlayer.resetPlayControllerPanle();
        }
    }

    /**
     * Called by the host when this page should play.
     */
    public void notifyStartPlay() {
        startVideo();
    }


    public void notifyPausePlay() {
        if (videoPlayer != null) {
            videoPlayer.onPause();
        }
    }


    /**
     * Asks the player to start automatically; it is skipped when this page holds no player.
     */
    public void notifyKeepOnPlay() {
        if (videoPlayer != null) {
            videoPlayer.autoStartPlay(true);
        }
    }
    VideoDetail.FeeBean feeBean;
    /**
     * An entry that still needs loading only shows a toast and resets the player. Otherwise the
     * film URL goes through PcdnUtil.pcdnUrl, and one of three branches is chosen by the play
     * setting, the network and the fee.
     */
    private void startVideo(){
        if (videoDetail.isNeedLoad()) {
            DubbingToast.create().showMsg(mActivity, "该作品已被删除");
            videoPlayer.resetPanleAndPlayer();
        } else {
            feeBean=videoDetail.getFee();
            // Tracing the first branch: a setting other than 1024 or 1025 always enters it, and so
            // does 1024 while a mobile connection is up. This branch prepares the URL and the
            // control panel without starting playback.
            if (SettingUtil.getPlaySet(mActivity) != 1025 && (SettingUtil.getPlaySet(mActivity) != 1024 || Network.isMobileConnected(mActivity))){
                videoPlayer.setPrepareImagePath(videoDetail.getImg_url());
                String url=PcdnUtil.pcdnUrl(mActivity,videoDetail.getFilm_url());
                Log.e(TAG, "startVideo:videoDetail.getFilm_url(): "+videoDetail.getFilm_url()+"   url:"+url);
                videoPlayer.setSaveVideoPath(url);
                videoPlayer.showVideoImage();
                videoPlayer.showVideoControlPanel(36000);
                videoPlayer.setFullScreenButtonShow(false);
                setTime();
            }else if(feeBean!=null&&feeBean.getIs_pay()==0){
                videoPlayer.setPrepareImagePath(videoDetail.getImg_url());
                String url=PcdnUtil.pcdnUrl(mActivity,videoDetail.getFilm_url());
                Log.e(TAG, "startVideo:videoDetail.getFilm_url(): "+videoDetail.getFilm_url()+"   url:"+url);
                videoPlayer.setVideoAndImagePath(url, videoDetail.getImg_url());
                setTime();
            }else {
                String url=PcdnUtil.pcdnUrl(mActivity,videoDetail.getFilm_url());
                Log.e(TAG, "startVideo:videoDetail.getFilm_url(): "+videoDetail.getFilm_url()+"   url:"+url);
                videoPlayer.setVideoAndImagePath(url, videoDetail.getImg_url());
                setTime();
                //开始播放
                videoPlayer.autoStartPlay(true);
            }
        }
    }
    private void setTime(){
    }

    /**
     * Recomputes the follow button and the settings visibility after the logged-in user changes.
     */
    public void setUserLoginChanged() {
        setUserRelation();
        if (AppSdk.getInstance().getUserid() == videoDetail.getUser_id() || videoDetail.getIs_union_admin() == 1) {
            setting.setVisibility(View.VISIBLE);
        } else {
            setting.setVisibility(View.GONE);
        }
    }

    /**
     * The owner sees no follow button and gets a 140 dp margin on the nickname. Others get 190 dp;
     * at 1080 px and density 3 that leaves 1080 - 570 = 510 px. The label and isFollowed then
     * follow the relation value, and union works pass 2 instead of 1 to the perform-level view.
     */
    private void setUserRelation() {
        Log.e(TAG, "setUserRelation: followTa is null:"+(followTa==null?"true":"false"));
        Log.e(TAG, "setUserRelation: videoDetail is null:"+(videoDetail==null?"true":"false"));
        performLevelView.setVisibility(View.VISIBLE);
        if (AppSdk.getInstance().getUserid() == videoDetail.getUser_id()) {
            followTa.setVisibility(View.GONE);
            performLevelView.toSetText(mActivity,videoDetail.getPerform_level(),1);
            cpNickNameView.setNickName(videoDetail.getUser_name(), TextSizeUtil.bigSize,"#FFFFFF", videoDetail.getBadge_url(), videoDetail.getCp_value(), 0,Config.screen_width - DensityUtils.dp2px(mActivity, 140));
        } else {
            //追人按钮显示：关注以及私信
            int user_relation = videoDetail.getUser_relation();
            //为0时为非联合创作的作品
            int union = videoDetail.getUnion_type();
            if (union == 0) {
                cpNickNameView.setNickName(videoDetail.getUser_name(), TextSizeUtil.bigSize,"#FFFFFF", videoDetail.getBadge_url(), videoDetail.getCp_value(), 0,Config.screen_width - DensityUtils.dp2px(mActivity, 190));
                performLevelView.toSetText(mActivity,videoDetail.getPerform_level(),1);
                switch (user_relation) {
                    case 0:
                    case 1:
                        isFollowed = true;
                        followTa.setText("私信");
                        followTa.setEnabled(true);
                        break;
                    // Relation 2 on a non-union work leaves the button's enabled state as it was.
                    case 2:
                        followTa.setText("关注");
                        isFollowed = false;
                        break;
                    case 3:
                        followTa.setText("关注");
                        followTa.setEnabled(true);
                        isFollowed = false;
                        break;
                }
            } else {
                cpNickNameView.setNickName(videoDetail.getUser_name(), TextSizeUtil.bigSize, "#FFFFFF",videoDetail.getBadge_url(), videoDetail.getCp_value(), 0,Config.screen_width - DensityUtils.dp2px(mActivity, 190));
                performLevelView.toSetText(mActivity,videoDetail.getPerform_level(),2);
                // A union admin always sees a disabled followed label. Other users' relation
                // values set the label and enabled state, and relation 2 leaves isFollowed
                // unchanged.
                if (videoDetail.getIs_union_admin() == 1) {
                    followTa.setText("已关注");
                    followTa.setEnabled(false);
                } else {
                    switch (user_relation) {
                        case 0:
                        case 1:
                            isFollowed = true;
                            followTa.setText("已关注");
                            followTa.setEnabled(true);
                            break;
                        case 2:
                            followTa.setText("已关注");
                            followTa.setEnabled(false);
                            break;
                        case 3:
                            isFollowed = false;
                            followTa.setText("关注");
                            followTa.setEnabled(true);
                            break;
                    }
                }
            }
        }
    }
    /**
     * Posts a follow for the entry's user. On success the entry's relation becomes 1 and
     * isFollowed is set. Because the relation was just set to 1, the label then becomes 已关注 for
     * union works and 私信 for others, and the recommendation dialog is shown with the raw response.
     */
    private void follow(final VideoDetail mSottVideoDetail) {
        LiveFollowParam mLiveFollowParam = new LiveFollowParam(mSottVideoDetail.getUser_id());
        HttpHelper.exePostUrl(getActivity(),"Api/User/PostFollow", mLiveFollowParam, new HandleServerErrorHandler(getActivity(), true) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                ApiModel apiModelModel = Json.get().toObject(response.toString(), ApiModel.class);
                if (apiModelModel != null && apiModelModel.isSuccess()) {
                    mSottVideoDetail.setUser_relation(1);
                    isFollowed = true;
                    DubbingToast.create().show(getActivity(), getString(R.string.followsuccess));
                    RecommendFollowDialog.showDialog(getActivity(), response);
                    if (mSottVideoDetail.getUser_relation() == 0
                            || mSottVideoDetail.getUser_relation() == 1) {
                        if (mSottVideoDetail.getUnion_type() == 1) {
                            followTa.setText("已关注");
                        } else {
                            followTa.setText("私信");

                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });

    }
    /**
     * Posts an unfollow. On success the relation becomes 3, isFollowed is cleared and the button
     * returns to 关注.
     */
    private void cancelFollow(final VideoDetail mSottVideoDetail) {
        LiveFollowParam mLiveFollowParam = new LiveFollowParam(mSottVideoDetail.getUser_id());
        HttpHelper.exePostUrl(mActivity,"Api/User/PostCancelFollow", mLiveFollowParam, new HandleServerErrorHandler(mActivity, true) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                ApiModel apiModelModel = Json.get().toObject(response.toString(), ApiModel.class);
                if (apiModelModel != null && apiModelModel.isSuccess()) {
                    isFollowed = false;
                    followTa.setText("关注");
                    mSottVideoDetail.setUser_relation(3);
                    DubbingToast.create().show(mActivity, getString(R.string.follow_cancle));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });

    }
    /**
     * A new control is created on each addVideoPlayer and destroyed by removeVideoPlayer or
     * onDestroyView. The helper methods null-check it because callbacks can arrive before it
     * exists.
     */
    private DanmakuControl mDanmakuControl;

    /**
     * Binds a fresh danmaku control to the shared player's DanmakuView and starts loading the
     * entry's bullet comments. The on/off button is shown here, and setDanmu may hide it again
     * right after.
     */
    private void showVideoDanmuLayout(VideoDetail videoDetail) {
        mDanmakuControl = new DanmakuControl(mActivity);
        mDanmakuControl.setDanmakuView(mDanmakuView);
        mDanmakuControl.setDanmakuShowMode(DanmakuControl.DanmakuMode.NORMAL);
        videoDanmuLayout.setVisibility(View.GONE);// 默认初始化时需要隐藏发射的布局
        mediaDanmuView.setVisibility(View.VISIBLE);
        loadDanmakuData(videoDetail);
        Log.e(TAG, "--- DanmakuControl --");
    }


    /**
     * mList must hold at least two entries, because get(1) is read unconditionally. The entry's
     * image URL is stored on the application object.
     */
    public void startCoopera(VideoDetail videoDetail, VideoDetail.RolesEntity role, View v,List<VideoDetail.RolesEntity> mList) {
        String bgm = null;
        if (mList.get(1) != null) {
            bgm = mList.get(1).getCoo_bgm_params();
        }
        ((DubbingShowApplication)mActivity.getApplication()).uploadShareImg = videoDetail.getImg_url();
        for (int i = 0; i < mList.size(); i++) {

            final VideoDetail.RolesEntity roles1 = mList.get(i);
            if (!TextUtil.isEmpty(role.getRole()) && !role.getRole().equals(roles1.getRole())) {
                break;
            }
        }
    }


    /**
     * Uses a plain JsonHttpResponseHandler, so no shared server-error handling applies. Received
     * comments are added to a control that has been paused and hidden; they appear once
     * damakuStart or the user's toggle shows them.
     */
    private void loadDanmakuData(VideoDetail videoDetail) {
        VideoDanmakuListParam videoDanmakuListParam = new VideoDanmakuListParam(videoDetail.getFilm_id(), videoDetail != null ? (videoDetail.getUser_id()) : 0);
        HttpHelper.exeGet(mActivity, HttpConfig.VIDEO_DANMAKU_LIST, videoDanmakuListParam, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e(TAG, "onSuccess: " + response.toString());
                VideoDanmakuListModel model = Json.get().toObject(response.toString(), VideoDanmakuListModel.class);
                if (model.isSuccess()) {
                    List<DanmuModel> danmuList = model.data;
                    if (danmuList != null && mDanmakuView != null) {
                        mDanmakuControl.pause();
                        mDanmakuControl.hide();
                        mDanmakuControl.addDanmuList(danmuList);
                    }
                }
            }
        });
    }

    /**
     * 弹幕显示  0：显示 1：关闭
     */
    public void setDanmu(VideoDetail videoDetail) {
        // Flag 1 hides the comments, their view and the on/off button. Any other value shows them
        // and attaches the button's click handler.
        if (videoDetail.getDanmaku() == 1) {
            isClose = true;
            mDanmakuControl.hide();
            mDanmakuView.setVisibility(View.GONE);
            mediaDanmuImg.setImageResource(R.drawable.icon_guanbidan);
            mediaDanmuView.setVisibility(View.GONE);
        } else {
            mediaDanmuView.setVisibility(View.VISIBLE);
            mediaDanmuImg.setImageResource(R.drawable.icon_dan);
            isClose = false;
            if (mDanmakuControl != null) {
                mDanmakuControl.show();
                mDanmakuView.setVisibility(View.VISIBLE);

            }
            mediaDanmuView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openOrCloseDanmu();


                }
            });
        }
    }

    /**
     * Returns true when the entry allows bullet comments (flag 0) and the user has not switched
     * them off, for example flag 0 and not toggled gives true. Flag 1, or a user switch-off, gives
     * false.
     */
    public boolean isDanmuClose(VideoDetail videoDetail){
        return isShowDan(videoDetail)&&!isDanmuClose;
    }

    public boolean isShowDan(VideoDetail videoDetail){
        return  videoDetail.getDanmaku()==0;
    }
    public RadioButton getDanmu(){
        return btnCloseDanma;
    }
    @Bind(R.id.rb_close_danmu)
    RadioButton btnCloseDanma;
    /**
     * Switches the user's bullet-comment state and the icon together. Closing only hides the
     * control, while reopening also makes the DanmakuView visible.
     */
    private void openOrCloseDanmu() {
        if (mDanmakuControl != null) {
            if(isDanmuClose){
                isDanmuClose = isDanmuClose ? false : true;
                mDanmakuControl.show();
                mDanmakuView.setVisibility(View.VISIBLE);
                mediaDanmuImg.setImageResource(R.drawable.icon_dan);
            }else {
                isDanmuClose = isDanmuClose ? false : true;
                mDanmakuControl.hide();
                mediaDanmuImg.setImageResource(R.drawable.icon_guanbidan);
                MobclickAgent.onEvent(mActivity, "detail", "关闭弹幕");
            }
        }
    }

    /**
     * Without a user id this opens login. Otherwise it opens the input screen with the current
     * play state, using request code 1502.
     */
    public void sendDanmu() {
        if (AppSdk.getInstance().getUserid() == 0) {
            mActivity.toLogin();
        } else {
            Bundle bundle=new Bundle();
            bundle.putBoolean("playState",videoPlayer.getPlayState());
            Intent intent=new Intent(mActivity,DanmakuContentActivity.class);
            intent.putExtras(bundle);
            mActivity.startActivityForResult(intent, 1502);
        }
    }

    //在界面显示自己发送的弹幕
    private void postDanmakuData(final String msg, final double time) {
        // Posted to the activity handler so the view and keyboard work runs on the main thread.
        // The own comment is placed 2 later than the given time, for example 12.5 becomes 14.5,
        // and nothing is added once the input view is unbound.
        mActivity.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if(etDanmuContent!=null) {
                    etDanmuContent.setText("");
                    InputMethodUtils.hideSoftInput(mActivity);
                    if (mDanmakuControl != null) {
                        DanmuModel danmumodel = new DanmuModel();
                        danmumodel.setUserId(AppSdk.getInstance().getUserid());
                        danmumodel.setContent(msg);
                        danmumodel.setTime(time + 2);
                        mDanmakuControl.addSelfDanmaku(danmumodel);
                    }
                }
            }
        });
    }
    private void setFullScreen() {
        mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);// 设置全屏
    }
    /**
     * Clears the fullscreen flag through the window attributes and also clears
     * FLAG_LAYOUT_NO_LIMITS, so the layout goes back to respecting the system bars.
     */
    private void quitFullScreen() {
        final WindowManager.LayoutParams attrs = mActivity.getWindow().getAttributes();
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mActivity.getWindow().setAttributes(attrs);
        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }
    /**
     * Registers the player callbacks for this entry. Control-panel events and player state events
     * both pause, resume or seek the danmaku control and show or hide the cover. Progress
     * callbacks send the play count, the watch record and the wave volume.
     */
    private void setVideoListener() {
        videoPlayer.setOnPlayerControllerListener(new MediaPlayerController.OnPlayerControllerListener() {

            @Override
            public void onPlay() {
                // Playing clears the completion state, resumes bullet comments and hides the cover
                // and the comics view that completion may have shown.
                stopPlayingVoice();
                isComplete = false;
                danmakuResume();
                videoPlayer.hideVideoImage();
                hideTailViewAndAdvertView();

                mActivity.loge("--- panel onPlay --");
            }

            @Override
            public void onSeekPlay(int position, long duration) {
                // The danmaku control is moved to the new position and paused. It resumes on the
                // next play, resume or buffer end.
                danmakuSeekTo(duration);

                mActivity.loge("--- panel onSeekPlay --");
                danmakuPause();
            }

            @Override
            public void onPause() {

                danmakuPause();
                if (videoPlayer != null) {
                    videoPlayer.showVideoImage();
                }
                mActivity.loge("--- panel onPause --");
            }

            @Override
            public void onResume() {

                danmakuResume();
                videoPlayer.hideVideoImage();
                mActivity.loge("--- panel onResume --");
            }

            @Override
            public void onZoomBig() {
                // Touch is blocked while switching to full screen and re-enabled 500 later.
                // Autostart is requested even when onZoomBiger ignores the call because of its
                // 1500 window.
                videoPlayer.disableTouch(true);
                Log.e(TAG, "onZoomBigcalled ");
                MobclickAgent.onEvent(mActivity, "detail", "全屏");
                Properties prop = new Properties();
                prop.setProperty("name", "全屏");
                StatService.trackCustomKVEvent(mActivity, "detail_screen", prop);
                onZoomBiger();
                videoPlayer.autoStartPlay(true);
                Log.e(TAG, "panel onZoomBig ");
                videoPlayer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        videoPlayer.disableTouch(false);
                    }
                },500);
            }

            @Override
            public void onZoomSmall() {
                onZoomSmaller();
                Log.e(TAG, "--- panel onZoomSmall --");
            }
        });
        videoPlayer.setPlayerStateListener(new OnMediaPlayerStateListener() {
            @Override
            public void onPrepared() {
                super.onPrepared();
                if (SettingUtil.getPlaySet(mActivity) != 1025 && (SettingUtil.getPlaySet(mActivity) == 1024 && Network.isMobileConnected(mActivity))) {
                }
            }

            @Override
            public void onFirstPlay() {
                super.onFirstPlay();
                // The success analytics go to Umeng and Tencent once per instance. Every first
                // play also starts bullet comments, and the control panel is shown only in small
                // mode.
                if (!isFirstStar) {
                    Logger.d("play_video1", "播放成功");
                    MobclickAgent.onEvent(mActivity, "play_success1", "播放成功");
                    Properties prop = new Properties();
                    prop.setProperty("name", "播放成功");
                    StatService.trackCustomKVEvent(mActivity, "play_success1", prop);
                    isFirstStar = true;
                }
                damakuStart();
                //显示工具栏
                if (videoPlayer != null) {
                    videoPlayer.hideVideoImage();
                    if (MediaVideoView.VideoMode.SMALL == videoPlayer.getVideoViewMode()) {
                        videoPlayer.showVideoControlPanel();
                        Log.e(TAG, " ---  check media mode  ----");
                    }
                    Log.e(TAG, "--- onFirstPlay --");
                }
            }

            @Override
            public void onSeekPlay() {
                mActivity.loge("--- onSeekPlay --");
                videoPlayer.hideVideoImage();
            }

            @Override
            public void onBufferStart() {
                mActivity.loge("--- onBufferStart --");
                // Bullet comments stop while the video buffers. onBufferEnd resumes them only if
                // the player is still playing.
                danmakuPause();
            }

            @Override
            public void onBufferEnd() {
                super.onBufferEnd();
                try {
                    mActivity.loge("--- onBufferEnd --");

                    if (videoPlayer != null & videoPlayer.getPlayState()) {
                        danmakuResume();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPause() {
                danmakuPause();
                if (videoPlayer != null) {
                    videoPlayer.showVideoImage();
                }
                mActivity.loge("--- onPause --");
            }

            @Override
            public void onResume() {
                if (videoPlayer != null) {
                    videoPlayer.hideVideoImage();
                }
                mActivity.loge("--- onResume --");
            }

            @Override
            public void onError(IMediaPlayer mp, int what, int extra) {
                mActivity.loge("--- onError --");
                MobclickAgent.onEvent(getContext(), "Video_play_failure", "统计视频详情播放失败数");
                // On a playback error the bullet comments are rewound to 0 and paused, so they
                // restart from the top with the next play.
                danmakuSeekTo(0);
                danmakuPause();

            }


            @Override
            public void onCompleted(IMediaPlayer mp) {
                // Completion rewinds bullet comments and shows the cover. Comic entries report the
                // watch position, and entries with isEnd 1 also fetch what to show next.
                isComplete = true;
                danmakuSeekTo(0);
                danmakuPause();
                videoPlayer.showVideoImage();
                if (videoDetail != null && videoDetail.getComic_id() > 0) {
                    postComicWatchTime(videoPlayer.getCurrentPlayPosition());
                    if (videoDetail.getIsEnd() == 1) {
                        getLast(videoDetail.getComic_id());
                    }
                }
            }
        });


        //加载封面图
        videoPlayer.setOnLoadImageListener(new SubtitleMediaPlayerView.OnLoadImageListener() {
            @Override
            public void onLoadImage(ImageView iv, String url) {
                if (url != null)
                    ImageOpiton.loadImageView(url, iv);
            }
        });

        //播放超过50%
        videoPlayer.setEightyPercentListener(new MediaPlayerController.OnPlayEightyPercentListener() {
            // Called when playback passes the 0.5 ratio given below. Integer.valueOf on a
            // non-numeric film id throws, which is caught and printed, so no watch record is sent.
            @Override
            public void onPlayEightyPercent(int position, int duration) {
                Log.e(TAG, "onPlayEightyPercent: duration:"+duration);
                try{
                postWatchFilm(Integer.valueOf(videoDetail.getFilm_id()),videoDetail.getUser_id());}catch(Exception e){e.printStackTrace();}
            }

            @Override
            public void bashiPercentListener() {

            }
        }, 0.5);
        videoPlayer.setPlayPercentListener(new MediaPlayerController.OnPlayPercentListener() {
            @Override
            public void onPlayPercentListener(int position, int duration) {
                // Runs on each progress tick. The first tick past position 5000 sends the play
                // count once. When the video is shorter than 10000, or within 10000 of its end,
                // the guide is shown once, but not in full screen, where isShowGuide stays false
                // so it can show later.
                if(videoPlayer!=null){
                    if(position>5000&&!isPostVideoCount){
                        isPostVideoCount = true;
                        postPlayCount(videoDetail);
                    }
                    if((duration<10000||duration-position<10000)&&!isShowGuide){
                        if(!isFulled) {
                            isShowGuide = true;
                            mActivity.showGuide();
                        }
                    }
                    // The volume index is position / 100; for example position 12345 gives index
                    // 123. It is used only when data has more than 124 samples, and it is written
                    // only when the index differs from the previous one.
                    Float secs = (float) position / 100;
                    if (videoDetail!=null&&videoDetail.getIs_vip() == 1&&audioVolumnModel!=null&& audioVolumnModel.data!=null&&audioVolumnModel.data.length>secs.intValue() + 1) {
                        if (prevVolSecs != secs.intValue()) {
                            doubleWaveView.setVolumn(audioVolumnModel.data[secs.intValue()]);
                        }
                        prevVolSecs = secs.intValue();
                    }
                }
            }
        });
    }

    /**
     * Showing the on/off button also requires the entry to allow bullet comments, while hiding it
     * applies regardless.
     */
    public void showSourcBtn(boolean isShow) {
        Log.e(TAG, "showSourcBtn: videoDetail:"+videoDetail.getFilm_url());
        if(mediaDanmuView!=null) {
            if (isShow) {
                if (isShowDan(videoDetail)) {
                    mediaDanmuView.setVisibility(View.VISIBLE);
                }
            } else {
                mediaDanmuView.setVisibility(View.GONE);
            }
        }
    }

    private void hideSourceBtn() {
        mediaDanmuView.setVisibility(View.GONE);
    }
    /**
     * Sends the position divided by 1000 as text; for example 83500 is sent as "83.5".
     */
    private void postComicWatchTime(int duration) {
        double dd = ((double) duration) / 1000;
        VideoWachTimeParam courceDeleteAndApplyParam = new VideoWachTimeParam(videoDetail.getFilm_id(), videoDetail.getUser_id(), String.valueOf(dd), 1);
        HttpHelper.exePostUrl(mActivity, HttpConfig.POST_COMIC_WATCH_TIME, courceDeleteAndApplyParam,
                new ProgressHandler(mActivity) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        Log.d("postComicWatchTime", "onSuccess");
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        Log.d("postComicWatchTime", "onFailure");
                    }
                });
    }
    /**
     * Asks for the comic's follow-up item and shows the comics view in both outcomes. An
     * unsuccessful response or a failure passes null as the item.
     */
    private void getLast(int coid) {
        DiffuseDialogParam mDiffuseDialogParam = new DiffuseDialogParam(coid);
        HttpHelper.exeGet(mActivity, HttpConfig.GET_SAME_COMIC, mDiffuseDialogParam, new ProgressHandler(mActivity, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                DiffuseDialogModel dataBean = Json.get().toObject(response.toString(), DiffuseDialogModel.class);
                DiffuseDialogItem item = null;
                if (dataBean != null && dataBean.isSuccess()) {
                    item = dataBean.data;
                }
                comicsMoreView.setDiffuseDialogItem(item);
                comicsMoreView.showComicsMoreView(videoDetail.getComic_id());

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                comicsMoreView.setDiffuseDialogItem(null);
                comicsMoreView.showComicsMoreView(videoDetail.getComic_id());
            }
        });
    }
    /**
     * Leaves full screen only when the player's height is MATCH_PARENT.
     */
    private void backVideoNormal(){
        if (videoPlayer.getLayoutParams().height == ViewGroup.LayoutParams.MATCH_PARENT) {
            onZoomSmaller();
        }
    }

    /*****************************************弹幕控制********************************************/
    public void damakuStart() {
        if(mActivity!=null&&mDanmakuControl!=null) {
            if (isClose) {
                mActivity.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        mDanmakuControl.hide();
                    }
                });
            } else {
                mActivity.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        mDanmakuControl.start(0);
                        mDanmakuControl.show();
                    }
                });
            }
        }
    }

    private void danmakuPause() {
        if (mDanmakuControl != null) {
            mDanmakuControl.pause();
        }
    }

    private void danmakuResume() {

        if (mDanmakuControl != null) {
            mDanmakuControl.resume();
        }
    }

    private void danmakuDestory() {
        if (mDanmakuControl != null) {
            mDanmakuControl.destroy();
        }
    }

    private void danmakuSeekTo(long time) {
        // 进度跳转
        if (mDanmakuControl != null) {
            mDanmakuControl.seek(time);
        }

    }
    /**
     * Calls less than 1500 after the previous one are ignored, and the stored time is updated even
     * when a call is ignored. For example, calls at 10000, 11000 and 12000 go through, then skip,
     * then skip. An accepted call turns to landscape, moves the player into fullScreenLayout and
     * locks the pager.
     */
    public void onZoomBiger() {
        long timec = System.currentTimeMillis();
        long timeD = timec-lastClickTime;
        lastClickTime = timec;
        if(timeD<1500){
            Log.e(TAG, "onZoomBiger returned in sake of time");
            return;
        }
        if (!isFulled) {
            isFulled = true;
            Log.e(TAG, "onZoomBiger called");
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            addFullScreenView();
            mActivity.allowPager(false);
        }
    }

    /**
     * Has no time window. It only acts while in full screen, restoring portrait, the inline player
     * and pager swiping.
     */
    public void onZoomSmaller() {
        if (isFulled) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            removeFullScreenView();
            isFulled = false;
            mActivity.allowPager(true);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    public void pause() {
    }

    private void addFullScreenView() {
        // The player is detached from the placeholder first, because a view cannot be added to
        // fullScreenLayout while it still has a parent.
        videoPlaceholder.removeView(mVideoPlayer);
        if (fullScreenLayout != null) {
            fullScreenLayout.setVisibility(View.VISIBLE);
            fullScreenLayout.removeAllViews();

            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            try {
                mVideoPlayer.setLayoutParams(flp);
            } catch (Exception e) {
                Log.e(TAG, "addFullScreenView: e"+e.getMessage());
                e.printStackTrace();
            }
            // The player and the danmaku control switch to full mode before the view is added, so
            // it is laid out in full mode.
            videoPlayer.setVideoShowMode(MediaVideoView.VideoMode.FULL);
            if (mDanmakuControl != null) {
                mDanmakuControl.setDanmakuShowMode(DanmakuControl.DanmakuMode.FULL);
            }
            fullScreenLayout.addView(mVideoPlayer);
        }
        setFullScreen();
    }

    /**
     * Reverses addFullScreenView: empties and hides fullScreenLayout, resets videoParentLayout to
     * full width and content height, returns the player to the placeholder and clears the window
     * fullscreen flags.
     */
    private void removeFullScreenView() {
        if (fullScreenLayout != null) {
            fullScreenLayout.removeAllViews();
            fullScreenLayout.setVisibility(View.GONE);
        }
        FrameLayout.LayoutParams alp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        videoPlayer.setVideoShowMode(MediaVideoView.VideoMode.NORMAL);
        if (mDanmakuControl != null) {
            mDanmakuControl.setDanmakuShowMode(DanmakuControl.DanmakuMode.NORMAL);
        }
        videoParentLayout.setLayoutParams(alp);
        videoPlaceholder.addView(mVideoPlayer);
        quitFullScreen();
    }


    private void stopPlayingVoice(){
    }

    /**
     * Hides only the comics view, and only when it is visible.
     */
    private void hideTailViewAndAdvertView() {
        if (comicsMoreView != null && comicsMoreView.getVisibility() == View.VISIBLE) {
            comicsMoreView.setVisibility(View.GONE);
        }
    }
    /**
     * Reports that the film was watched. Errors are ignored and success is only logged.
     */
    private void postWatchFilm(int filmid,int userid){
        WatchFilmParam watchFilmParam=new WatchFilmParam(filmid,userid);
        HttpHelper.exePostUrl(mActivity, watchFilmParam,new SampleModelHandler<ApiModel>(ApiModel.class,mActivity,false) {
            @Override
            public void onError(String errorText) {

            }

            @Override
            public void onSuccess(ApiModel model) {
                mActivity.loge(model.toString());
            }
        });

    }
    private void postPlayCount(final VideoDetail videoDetail){
        // The request is built on the UI thread because the play-percent callback may run
        // elsewhere. It sends the stored "m" value divided by 1000, for example 90000 is sent as
        // "90", together with the activity's type.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PlayCountParam playCountParam = new PlayCountParam(Integer.valueOf(videoDetail.getFilm_id()), videoDetail.getUser_id(),
                        String.valueOf(AppSdk.getInstance().getDataKeeper().get("m", 0l) / 1000), mActivity.type);
                HttpHelper.exePostUrl(mActivity, playCountParam, new SampleModelHandler<ApiModel>(ApiModel.class,mActivity,false) {
                    @Override
                    public void onError(String errorText) {

                    }

                    @Override
                    public void onSuccess(ApiModel model) {
                        // A server time that parses to a positive value replaces the stored "m",
                        // so the next play-count request carries it.
                        long t = DateUtils.getDateStrTime(model.getTime());
                        if (t > 0) {
                            AppSdk.getInstance().getDataKeeper().put("m", t);
                        }
                        Log.e(TAG, "postPlayCount: called videoDetail filmId:"+videoDetail.getFilm_id()+" success");
                    }
                });
            }
        });

    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        Log.e(TAG, "onViewStateRestored called "+
                " index:"+getArguments().getInt("index")+
                "   savedInstanceState is null"+
                (savedInstanceState==null?"true":"false"));
        if(getArguments().getInt("index")==0){
            System.out.println(123);
        }
        // A restored state overrides the entry chosen in onCreateView with the one saved in
        // onSaveInstanceState.
        if(savedInstanceState!=null) {
            Log.e(TAG, "onViewStateRestored called " +
                    " index:" + getArguments().getInt("index") +
                    "before videoDetail is null" +
                    (videoDetail == null ? "true" : "false"));
            videoDetail = (VideoDetail) savedInstanceState.getSerializable("videoDetail");
            Log.e(TAG, "onViewStateRestored called " +
                    " index:" + getArguments().getInt("index") +
                    "after videoDetail is null" +
                    (videoDetail == null ? "true" : "false"));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.e(TAG, "onSaveInstanceState called "+
                " index:"+getArguments().getInt("index"));
        // Saves the current entry, which may differ from the argument one, so a recreated page
        // shows the same video.
        outState.putSerializable("videoDetail",videoDetail);
        if(getArguments().getInt("index")==0){
            System.out.println(123);
        }
    }
    /**
     * Stores the new total, cast to int, and reloads the rank. A value above Integer.MAX_VALUE
     * wraps when cast.
     */
    public void loadGiftContributeList(long value){
        videoDetail.setGift_value((int)value);
        giftTip.setText("礼物榜" + "   (" + videoDetail.getGift_value() + ")");
        loadGiftContributeList();
    }
    /**
     * Without a network it only shows a toast. Otherwise it loads the rank and rebuilds the avatar
     * row from the returned users.
     */
    public void loadGiftContributeList() {
        if (!CommonUtils.isNetworkConnect(mActivity)) {
            mActivity.toast(R.string.get_data_error);
        } else {
            GiftContributeParam giftContributeParam = new GiftContributeParam(Long.valueOf(videoDetail.getFilm_id()), videoDetail.getUser_id(), 1, 0);
            HttpHelper.exeGet(mActivity, HttpConfig.GET_USER_RANKS, giftContributeParam, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    Log.d(TAG, "onSuccess: " + response.toString());
                    GiftContributeModel giftContributeModel = Json.get().toObject(response.toString(), GiftContributeModel.class);
                    if (giftContributeModel != null && giftContributeModel.isSuccess()) {
                        videoDetail.setGift_value(giftContributeModel.data.getTotal_value());
                        giftTip.setText("礼物榜" + "   (" + videoDetail.getGift_value() + ")");
                        if (giftContributeModel.data != null && giftContributeModel.data.getUsers().size() > 0) {
                            List<GiftContribute> list;
                            // More than four users keeps subList(0, 3), which is three users; one
                            // to four users are all kept. For example, five users give three
                            // avatars and four users give four.
                            if (giftContributeModel.data.getUsers().size() > 4) {
                                list = giftContributeModel.data.getUsers().subList(0, 3);
                            } else {
                                list = giftContributeModel.data.getUsers();
                            }
                            List<VideoDetail.GiftRank> ranks = new ArrayList<VideoDetail.GiftRank>();
                            for (int i = 0; i < list.size(); i++) {
                                VideoDetail.GiftRank rank = new VideoDetail.GiftRank(list.get(i).getUser_head(), String.valueOf(list.get(i).getUser_id()),list.get(i).getIs_vip(),list.get(i).getVerified());
                                ranks.add(rank);
                            }
                            videoDetail.setGift_rank(ranks);
                            createGiftHead(videoDetail);
                        }
                    } else {
                        DubbingToast.create().showMsg(mActivity, giftContributeModel.msg);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    mActivity.toast(R.string.network_not_good);
                }
            });
        }
    }

    /**
     * Returns 0 when the position is not positive or playback has completed; otherwise it returns
     * the position converted by GlobalUtils.getDoubleTimeSec.
     */
    public double getTime(){
        double time = 0;
        if(videoPlayer.getCurrentPlayPosition()>0&&!isComplete){
            time = GlobalUtils.getDoubleTimeSec(videoPlayer.getCurrentPlayPosition());
        }
        return time;
    }
    /**
     * Null content is ignored. Other content is posted as the user's own comment at the current
     * play position.
     */
    public void processPostDanmu(String content) {
        if(content!=null) {
            postDanmakuData(content, GlobalUtils.getDoubleTimeSec(videoPlayer.getCurrentPlayPosition()));
        }
    }
}
