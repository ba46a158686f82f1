package com.renlevia.dubbingshow.act.global;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.adapter.CommonBaseAdapter;
import com.renlevia.dubbingshow.adapter.VideoDetailCommentAdapter;
import com.renlevia.dubbingshow.adapter.VideoDetailListAdapter;
import com.renlevia.dubbingshow.adapter.VideoDetailUnionRolesAdapter;
import com.renlevia.dubbingshow.span.ClickableCommentMethod;
import com.renlevia.dubbingshow.span.ClickableImageSpan;
import com.renlevia.dubbingshow.ui.AdActivity;
import com.renlevia.dubbingshow.ui.ChannelActivity;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DateDistance;
import com.renlevia.dubbingshow.util.DensityUtils;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.TextSizeUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.UserHeadSizeUtil;
import com.renlevia.dubbingshow.view.AdvertView;
import com.renlevia.dubbingshow.view.CpNickNameView;
import com.renlevia.dubbingshow.view.DubbingToast;
import com.renlevia.dubbingshow.view.ExposureDialog;
import com.renlevia.dubbingshow.view.GiftPopWindow;
import com.renlevia.dubbingshow.view.PerformLevelSmallView;
import com.renlevia.dubbingshow.view.SharePopWindow;
import com.renlevia.dubbingshow.view.UserHeadView;
import com.renlevia.dubbingshow.view.VideoDetailTailView;
import com.renlevia.dubbingshow.view.VideoTitleImageView;
import com.renlevia.dubbingshow.view.danmaku.DanmakuControl;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.modle.VideoDetail;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.global.Channel;
import com.evsavio.appsdk.utils.GlobalUtils;
import java.util.List;
import java.util.Properties;

import master.flame.danmaku.ui.widget.DanmakuView;
import tv.danmaku.ijk.media.SubtitleMediaPlayerView;

public class VideoDetailActivity extends BaseActivity implements VideoDetailCommentAdapter.OnCommentClickListener,VideoDetailUnionRolesAdapter.OnUnionRolesClickListener, AdvertView.OnEventListener,VideoDetailTailView.OnEventListener,SharePopWindow.OnLoginClickListener,GiftPopWindow.OnEventListener  {

    @Bind(R.id.video_detail_view)
    View videoDetailView;
    @Bind(R.id.bottom_line)
    RelativeLayout bottomLine;
    @Bind(R.id.btn_dubbing)
    ImageView btnDubbing;
    private UserHeadView userHeadView;
    private TextView tvVideoDetailTime;

    private TextView tvVideoDetailTitle;
    private VideoDetail videoDetail;
    private PerformLevelSmallView performLevelView;
    private String filmId;
    private TextView toSource;
    @Bind(R.id.video_detail_review)
    TextView videoDetailReview;
    private List<VideoDetail.RolesEntity> roles;
    private ListView lv;
    private SubtitleMediaPlayerView videoPlayer;
    private TextView tvVideoPlayNum;
    private TextView tvPlayNumOut;
    private TextView tvPlayInTip;
    private TextView tvPlayOutTip;
    private ImageView btnVideoDetailFollow;
    private DanmakuControl mDanmakuControl;
    private DanmakuView mDanmakuView;
    private CpNickNameView cpNickNameView;
    private LinearLayout videoDanmuLayout;
    private ExposureDialog exposureDialog;

    boolean isFollowed = false;
    private boolean isUnionVideo =false;
    private String exposureNeedGoldNumber="";//曝光所需金币
    private long loadCompletedTime = 0L;
    /**
     * Exposure needs a loaded detail and a public video. The first call with no cached gold cost
     * only fetches the config and shows no dialog, so the user has to tap again once it has
     * arrived.
     */
    private void showExposureWidow() {
        if(videoDetail!=null)
            if (videoDetail.getPrivacy() == 1) {
                // Privacy is refused with a different message for the author, who can make the
                // video public, than for other viewers.
                if(sdk.getUserid()==videoDetail.getUser_id()){
                    DubbingToast.create().showMsg(this,"私密作品不能曝光，请先点击右上角公开作品");
                }else{
                    DubbingToast.create().showMsg(this,"私密作品不支持曝光");
                }
            } else {
                if (TextUtil.isEmpty(exposureNeedGoldNumber)) {
                    getExposureConfigValue();
                } else {
                    // A logged-out user gets the login flow instead of the dialog.
                    if (mDubbingShowApplication.mUser != null) {
                        exposureDialog = new ExposureDialog(this, mDubbingShowApplication, exposureNeedGoldNumber, filmId);
                       exposureDialog.setExposureListener(new ExposureDialog.OnExposureStateListener() {
                            @Override
                            public void onExposureSuccess(ApiModel model) {
                                // Statistics are recorded before the dialog reference is dropped.
                                // They read videoDetail, which was checked for null before the
                                // dialog was created.
                                handleExposureSuccessResult();
                               DubbingToast.create().show(activity, GlobalUtils.getString(model.msg));
                                exposureDialog = null;
                            }

                            @Override
                            public void onExposureFailure(ApiModel model) {

                                DialogUtil.showMyDialog2(VideoDetailActivity.this, getString(R.string.exposure_fail),
                                        getString(R.string.exposure_to_much), getString(R.string.ikonw), new DialogUtil.OnConfirmListener() {
                                            @Override
                                            public void onClick() {
                                                DialogUtil.dismiss();
                                            }
                                        });
                                exposureDialog = null;
                            }

                            @Override
                            public void onNoMoney() {

                                // Only the cancel button closes the exposure dialog and drops its
                                // reference. Confirm dismisses just this prompt and leaves the
                                // exposure dialog open.
                                DialogUtil.showMyDialog(VideoDetailActivity.this, getString(R.string.no_golden), "您的金币好像不够哦~亲", getString(R.string.ohcancel),
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                DialogUtil.dismiss();
                                                exposureDialog.closeDialog();
                                                exposureDialog=null;
                                            }
                                        }, getString(R.string.comfirm), new DialogUtil.OnConfirmListener() {
                                            @Override
                                            public void onClick() {
                                                DialogUtil.dismiss();
                                            }
                                        });
                            }
                        });

                        exposureDialog.show();


                    } else {
                        login();
                    }
                }
            }
    }
    /**
     * Exposing one's own video is counted separately. A logged-out user is always counted as
     * exposing someone else's.
     */
    private void handleExposureSuccessResult(){
        Properties prop=new Properties();
        if(mDubbingShowApplication.mUser!=null){
            if(mDubbingShowApplication.mUser.getUserid()==videoDetail.getUser_id()){
                MobclickAgent.onEvent(this,"detail","自己曝光");
                prop.setProperty("name","自己曝光");
                StatService.trackCustomKVEvent(this,"exposure_self",prop);
            }else{
                MobclickAgent.onEvent(this, "detail", "帮TA曝光");
                prop.setProperty("name","曝光别人");
                StatService.trackCustomKVEvent(this,"exposure_others",prop);
            }
        }else{
            MobclickAgent.onEvent(this, "detail", "帮TA曝光");
            prop.setProperty("name","曝光别人");
            StatService.trackCustomKVEvent(this,"exposure_others",prop);
        }
    }
    /**
     * On a reload (isReload true) only the header, title, counts and danmu are refreshed. The
     * player, subtitles, role lists and comic lookup are set up only on the first load.
     */
    private void showUserViews(VideoDetail videoDetail, boolean isReload){
        isUnionVideo = videoDetail.getUnion_type() == 1 ? true : false;
        userHeadView.setUserHead(videoDetail.getUser_head(), videoDetail.getIs_vip(),videoDetail.getVerified(), UserHeadSizeUtil.midSize);
        tvVideoDetailTime.setText(DateDistance.getSimpleDistanceTime(this, videoDetail.getTime()));
        setUserRelation(videoDetail);
        performLevelView.setVisibility(View.VISIBLE);
        if (videoDetail.getUnion_type() == 0) {
            bottomLine.setVisibility(View.VISIBLE);
            btnDubbing.setVisibility(View.VISIBLE);
            videoDetailView.setVisibility(View.VISIBLE);
            performLevelView.toSetText(this,videoDetail.getPerform_level(),1);
            // The follow button is hidden on the viewer's own video (see setUserRelation), so less
            // width is reserved for the nickname there: 109dp instead of 199dp.
            if (videoDetail.getUser_id() != sdk.getUserid()) {
                cpNickNameView.setNickName(videoDetail.getUser_name(), TextSizeUtil.bigSize, "#6A6A6A", videoDetail.getBadge_url(), videoDetail.getCp_value(), 0, mScreenWidth - DensityUtils.dp2px(this,199));
            } else {
                cpNickNameView.setNickName(videoDetail.getUser_name(), TextSizeUtil.bigSize, "#6A6A6A", videoDetail.getBadge_url(), videoDetail.getCp_value(), 0, mScreenWidth - DensityUtils.dp2px(this,109));
            }
        } else {
            bottomLine.setVisibility(View.GONE);
            btnDubbing.setVisibility(View.GONE);
            videoDetailView.setVisibility(View.GONE);
            performLevelView.toSetText(this,videoDetail.getPerform_level(),2);
            cpNickNameView.setNickName(videoDetail.getUser_name(), TextSizeUtil.bigSize, "#6A6A6A", "", 0, 0, mScreenWidth - DensityUtils.dp2px(this,195));
        }
        // On a first load this source check runs after the union_type branch and decides the
        // visibility of the bottom bar, dubbing button and detail view for every video type. An
        // empty or "0" source id hides them.
        if(!isReload){
            if (TextUtil.isEmpty(videoDetail.getSource_id())||"0".equals(videoDetail.getSource_id())) {
                toSource.setVisibility(View.GONE);
                bottomLine.setVisibility(View.GONE);
                btnDubbing.setVisibility(View.GONE);
                videoDetailView.setVisibility(View.GONE);
            }else{
                bottomLine.setVisibility(View.VISIBLE);
                btnDubbing.setVisibility(View.VISIBLE);
                videoDetailView.setVisibility(View.VISIBLE);
            }
            // The player height is fixed before playback starts.
            videoPlayer.getLayoutParams().height=Config.vedio_height;
            startVideo();
            if(videoDetail.getSrt_url()!=null){
                loadSrtFile();
            }
            // Marks when the first load finished. It is not updated on reloads.
            loadCompletedTime = sdk.getCurrentTimeMillis();
        }
        setTitle(videoDetail);
        showGiftListLayout();
            if(!isReload){
                if(videoDetail.getUnion_type()==1){
                    showVideoDanmuLayout();
                    showUnionRolesLayout();
                }else{
                    showRolesLayout();
                }
                if (videoDetail.getComic_id() > 0) {
                    getComicDetail(videoDetail.getComic_id());
                }
            }
            setDanmu();
        // Counts above 999 are capped in the label, for example 1000 gives "评论999+" and 999 gives
        // "评论999".
        if(999 < videoDetail.getComment_count()){
            videoDetailReview.setText("评论999+");
        } else {
            videoDetailReview.setText("评论" + GlobalUtils.getString(videoDetail.getComment_count()));
        }
    }

    private void setTitle(VideoDetail videoDetail) {
        // An event badge takes precedence over the channel badge. It needs an event with a
        // non-empty id and a non-empty title.
        if(videoDetail.getEvent()!=null&&!TextUtil.isEmpty(videoDetail.getEvent().getId())&&
                !videoDetail.getEvent().getId().equals(0)&&!TextUtil.isEmpty(videoDetail.getEvent().getTitle())){
                replaceChannelTitle(GlobalUtils.getString(videoDetail.getTitle()),videoDetail.getEvent());
        }else {
            // The first channel's code must be numeric text, because Integer.valueOf throws
            // otherwise. With no channel, code 0 and an empty name are passed, which gives a plain
            // title.
            replaceChannelTitle(videoDetail.getChannel() != null && videoDetail.getChannel().size() > 0 ? Integer.valueOf(((Channel) videoDetail.getChannel().get(0)).getCode()) : 0,
                    GlobalUtils.getString(videoDetail.getTitle()), GlobalUtils.getString(videoDetail.getChannel() != null && videoDetail.getChannel().size() > 0 ? ((Channel) videoDetail.getChannel().get(0)).getName() : ""));
        }
        setVideoPlayCount(videoDetail.getPlay_count(),videoDetail.getShare_play_count(),videoDetail.getIs_show_share_play_count());
    }

    private void setVideoPlayCount(int play_count,int share_play_count,int show_share_status){
        // Only when the status is 1 is the outside play count shown, and the main count is then
        // relabelled as in-station plays.
        if(show_share_status==1){
            tvPlayNumOut.setText(String.valueOf(share_play_count));
            tvPlayNumOut.setVisibility(View.VISIBLE);
            tvPlayOutTip.setVisibility(View.VISIBLE);
            tvPlayInTip.setText(R.string.in_station_play_num_str);
        }else {
            tvPlayNumOut.setVisibility(View.GONE);
            tvPlayOutTip.setVisibility(View.GONE);
            tvPlayInTip.setText(R.string.play_num_str);
        }
        tvVideoPlayNum.setText(String.valueOf(play_count));
    }
    /**
     * Measuring with UNSPECIFIED lets the view take its natural size, and layout must run before
     * the drawing cache can be built. The returned bitmap is the view's own drawing cache, not a
     * copy.
     */
    public static Bitmap convertViewToBitmap(View view){
        view.measure(View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED),View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));
        view.layout(0,0,view.getMeasuredWidth(),view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bitmap=view.getDrawingCache();

        return bitmap;
    }

    private void replaceChannelTitle(String titleContent, final VideoDetail.EventBean eventBean) {
        // This 18-character placeholder ("channel" 7 plus 11 letters) is fully covered by the
        // image span, so its text never shows. The space keeps the badge apart from the title.
        String regex_channel = "channel" + "abcdefghijk";
        SpannableString spanString = new SpannableString(regex_channel + " " + titleContent);
        VideoTitleImageView vtiv=new VideoTitleImageView(this,eventBean.getTitle(),1);
        Bitmap bitmap=convertViewToBitmap(vtiv);
        ClickableImageSpan channelSpan = new ClickableImageSpan(this,bitmap) {
            @Override
            public void onClick(ImageSpan widget, String url) {
                // The event badge does nothing when the event has no URL.
                if (!TextUtil.isEmpty(eventBean.getUrl())) {
                    Intent intent = new Intent(VideoDetailActivity.this, AdActivity.class);
                    intent.putExtra("url", eventBean.getUrl());
                    startActivity(intent);
                }
            }
        };
        spanString.setSpan(channelSpan, 0, regex_channel.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvVideoDetailTitle.setText(spanString);
        // Without this movement method, taps on the image span would not reach its onClick.
        tvVideoDetailTitle.setMovementMethod(ClickableCommentMethod.getInstance());
    }
    private void replaceChannelTitle(final int channel, String titleContent, final String name) {
        if (!TextUtil.isEmpty(name)) {
            String regex_channel = "channel" + "abcdefghijk";
            SpannableString spanString = new SpannableString(regex_channel + " " + titleContent);
            VideoTitleImageView vtiv=new VideoTitleImageView(this,name,1);
            Bitmap bitmap=convertViewToBitmap(vtiv);
            ClickableImageSpan channelSpan = new ClickableImageSpan(this,bitmap) {
                @Override
                public void onClick(ImageSpan widget, String url) {
                    MobclickAgent.onEvent(VideoDetailActivity.this, "detail", "进入频道");
                    Intent intent = new Intent(VideoDetailActivity.this, ChannelActivity.class);
                    intent.putExtra("ccode", channel);
                    // The word "频道" is removed from the channel name before it is used as the
                    // screen title.
                    intent.putExtra("title", name.replace("频道", ""));
                    // Channel code 0 also passes the current area id, when one is set.
                    if(channel==0&&mDubbingShowApplication.currentArea!=null){
                        intent.putExtra("acode",mDubbingShowApplication.currentArea.getId());
                    }
                    startActivity(intent);
                }
            };
            spanString.setSpan(channelSpan, 0, regex_channel.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvVideoDetailTitle.setText(spanString);
            tvVideoDetailTitle.setMovementMethod(ClickableCommentMethod.getInstance());
        } else {
            tvVideoDetailTitle.setText(titleContent);
        }
    }

    /**
     * The danmaku control is created and the layout shown only once. Danmaku data is loaded again
     * on every call.
     */
    private void showVideoDanmuLayout(){
        if(mDanmakuControl==null){
            mDanmakuControl=new DanmakuControl(this);
            mDanmakuControl.setDanmakuView(mDanmakuView);
            mDanmakuControl.setDanmakuShowMode(DanmakuControl.DanmakuMode.NORMAL);
            videoDanmuLayout.setVisibility(View.VISIBLE);
        }
        loadDanmakuData();

    }

    private void setUserRelation(VideoDetail info) {
        // No follow button is shown on the viewer's own video.
        if (sdk.getUserid() == info.getUser_id()) {
            btnVideoDetailFollow.setVisibility(View.GONE);
        } else {
            int relation = info.getUser_relation();
            int unionType=info.getUnion_type();
            if(unionType==0){
                // Relations 0 and 1 count as followed. Relation 2 leaves the button's enabled
                // state as it was, and any other value changes nothing.
                switch (relation) {
                    case 0:
                    case 1:
                        isFollowed = true;
                        btnVideoDetailFollow.setImageResource(R.drawable.ds_icon_video_chat);
                        btnVideoDetailFollow.setEnabled(true);
                        break;
                    case 2:
                        btnVideoDetailFollow.setImageResource(R.drawable.video_icon_guanzhu);
                        isFollowed = false;
                        break;
                    case 3:
                        btnVideoDetailFollow.setImageResource(R.drawable.video_icon_guanzhu);
                        btnVideoDetailFollow.setEnabled(true);
                        isFollowed = false;
                        break;
                }
            }else {
                // For a union admin the button is always shown in the following state and
                // disabled, whatever the relation.
                if(info.getIs_union_admin()==1){
                    btnVideoDetailFollow.setImageResource(R.drawable.ds_all_button_following);
                    btnVideoDetailFollow.setEnabled(false);
                }else{
                    switch (relation) {
                        case 0:
                        case 1:
                            isFollowed = true;
                            btnVideoDetailFollow.setImageResource(R.drawable.ds_all_button_following);
                            btnVideoDetailFollow.setEnabled(true);
                            break;
                        // In a union video, relation 2 disables the button and leaves isFollowed
                        // unchanged.
                        case 2:
                            btnVideoDetailFollow.setImageResource(R.drawable.ds_all_button_following);
                            btnVideoDetailFollow.setEnabled(false);
                            break;
                        case 3:
                            isFollowed = false;
                            btnVideoDetailFollow.setImageResource(R.drawable.video_icon_guanzhu);
                            btnVideoDetailFollow.setEnabled(true);
                            break;
                    }
                }
            }
        }
    }



    private void showGiftListLayout() {


    }


    CommonBaseAdapter<VideoDetail.RolesEntity> adapter;

    /**
     * The height assumes every row is exactly 53dp, so the list is sized to show all rows at once.
     * For example, 3 rows give 159dp converted to pixels.
     */
    private void setListViewHeightBasedOnChildren(ListView listView, int itemCount) {
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = DensityUtils.dp2px(this,53) * itemCount;
        listView.setLayoutParams(params);
    }




    private void showRolesLayout() {
        if(videoDetail!=null){
            final List<VideoDetail.RolesEntity> roles=videoDetail.getRoles();
            adapter=new VideoDetailListAdapter(this,roles);
            ((VideoDetailListAdapter) adapter).setOnEventListener(new VideoDetailListAdapter.OnEventListener() {
                @Override
                public void goUserActivity(int userid) {
                    getMysocietyInfo(userid);
                }

                @Override
                public void goCoor(VideoDetail.RolesEntity data,View view) {
                    startCoopera(data,view,roles);
                }

                @Override
                public void goSource() {
                    jumpToSource();
                }
            });
            lv.setAdapter(adapter);
            setListViewHeightBasedOnChildren(lv, roles.size());
        }
    }

    private View createCpLayoutView(List<VideoDetail.RolesEntity> roles) {

        final LinearLayout cpLayout = new LinearLayout(this);
        cpLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ll.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        cpLayout.setLayoutParams(ll);
        // Only the first two roles are considered, and only when there are at least two. Those
        // with a positive cp value are added, and the background is set even when none qualify.
        if (roles != null && roles.size() >= 2) {
            for (int i = 0; i < 2; i++) {
                VideoDetail.RolesEntity item = roles.get(i);
                if (item.getCp_value() > 0) {
                    cpLayout.addView(createDubbingItemView(item));
                }
            }
        }
        cpLayout.setBackgroundResource(R.drawable.video_icon_name_cp);
        return cpLayout;
    }

    private View createDubbingItemView(final VideoDetail.RolesEntity roles) {
        View _view = View.inflate(this, R.layout.dubbing_table_item_new, null);
        TextView role = (TextView) _view.findViewById(R.id.role_name);
        final TextView dubbing = (TextView) _view.findViewById(R.id.dubbing_name);
        role.setText(roles.getRole());
        dubbing.setText(roles.getUser_name());
        // A role with user id 0 is shown greyed out and cannot be clicked. Any other id opens that
        // user's info and records a statistics event.
        if (roles.getUser_id() == 0) {
            dubbing.setTextColor(Color.parseColor("#9f9f9f"));
        } else {
            dubbing.setTextColor(Color.parseColor("#4eade2"));
            dubbing.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Properties prop = new Properties();
                    prop.setProperty("name", "个人配音表");
                    StatService.trackCustomKVEvent(VideoDetailActivity.this, "space_self", prop);
                    getMysocietyInfo(roles.getUser_id());
                }
            });
        }
        return _view;
    }
    }
