package com.renlevia.dubbingshow.act.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseFragment;
import com.renlevia.dubbingshow.adapter.FilmCollectionAdapter;
import com.renlevia.dubbingshow.adapter.NewSpaceSquareAdapter;
import com.renlevia.dubbingshow.adapter.NewUpSourceAdapter;
import com.renlevia.dubbingshow.adapter.NewUserSpaceFilmAdapter;
import com.renlevia.dubbingshow.adapter.SpacePiaLiveListAdapter;
import com.renlevia.dubbingshow.entity.Common;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.inteface.OnDeleteFilmListener;
import com.renlevia.dubbingshow.orm.MsgManager;
import com.renlevia.dubbingshow.ui.ChangeUserInfoActivity;
import com.renlevia.dubbingshow.ui.SourceListActivity2;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DensityUtils;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.UserHeadSizeUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.ConfigValueUtil;
import com.renlevia.dubbingshow.view.CustomReportView;
import com.renlevia.dubbingshow.view.UserHeadView;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.SpaceFilmPostParam;
import com.evsavio.appsdk.modle.SpacePostParam;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.mine.CancleFansParam;
import com.evsavio.appsdk.modle.mine.SpaceLiveParam;
import com.evsavio.appsdk.modle.user.User;
import com.evsavio.appsdk.modle.user.UserExtra;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Profile page fragment. It receives events from the film, source, square, collection and live
 * list adapters, and from film deletion.
 */
public class UserFragment extends BaseFragment  implements NewUserSpaceFilmAdapter.OnEventListener, OnDeleteFilmListener,
        NewUpSourceAdapter.OnEventListener , NewSpaceSquareAdapter.OnEventListener,FilmCollectionAdapter.OnEventListener
        , SpacePiaLiveListAdapter.OnEventListener{


    /**********************************我的作品动态******************************************************/
    /**
     * 没有作品（动态）的提示页面
     */
    private LinearLayout noworks;
    /**
     * 没有作品（动态）页面的 文字提示
     */
    private TextView noworksPrompt;
    /**
     * 没有作品（动态）页面的提交 按钮
     */
    private Button noworksSubmit;


    /**
     * Selects the prompt text and the submit button behaviour in setNoWorksView.
     */
    public enum NOWORKTYPE {
        MY_NO_FILM, MY_NO_POST, MY_NO_REPRINT, MY_NO_SOURCE, OTHER_NO_WORK, MY_NO_LIVE, MY_NO_COLLECT, MY_NO_SOCIETY
    }

    /**
     * The network check can only make the prompt and button visible. When offline they keep
     * whatever visibility they had before. Most cases then hide the button; MY_NO_FILM and
     * MY_NO_SOURCE rely on that earlier visibility.
     */
    public void setNoWorksView(boolean isShow, NOWORKTYPE workType) {
        noworks.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (CommonUtils.isNetworkConnect(mContext)) {
            noworksPrompt.setVisibility(View.VISIBLE);
            noworksSubmit.setVisibility(View.VISIBLE);
        }
        switch (workType) {
            case MY_NO_FILM://我没有电影
                noworksPrompt.setText(getString(R.string.space_my_no_film));
                // filmTab 4 uses the "合作配音" label. The click handler still branches only on
                // filmTab 1.
                if(filmTab == 4){
                    noworksSubmit.setText("合作配音");
                }else{
                    noworksSubmit.setText("立刻配音");
                }
                noworksSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // filmTab 1 opens the source list without waiting for a result. Other tabs
                        // set startfrom first and use request code 1, so the result comes back to
                        // this fragment.
                        if (filmTab == 1) {
                            Intent intent = new Intent(mContext, SourceListActivity2.class);
                            startActivity(intent);
                        } else {
                            mDubbingShowApplication.startfrom = Config.START_FROM_SOURCELIST;
                            startActivityForResult(SourceListActivity2.class,1);
                        }
                    }
                });
                break;
            case MY_NO_REPRINT://我没有转载
                noworksPrompt.setText(getString(R.string.space_my_no_reprint));
                noworksSubmit.setVisibility(View.GONE);
                break;
            case MY_NO_POST://我没有帖子
                noworksPrompt.setText(getString(R.string.space_my_no_post));
                noworksSubmit.setVisibility(View.GONE);
                break;
            case MY_NO_SOURCE://我没有素材
                noworksPrompt.setText(getString(R.string.space_my_no_source));
                noworksSubmit.setText("上传素材");
                noworksSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openAlbum();
                    }
                });
                break;
            case OTHER_NO_WORK://他人没有作品
                noworksPrompt.setText(getString(R.string.space_other_no_work));
                noworksSubmit.setVisibility(View.GONE);
                break;
            case MY_NO_LIVE: //我没有直播
                noworksPrompt.setText(getString(R.string.space_my_no_live));
                noworksSubmit.setVisibility(View.GONE);
                break;
            case MY_NO_COLLECT: //我没有收藏
                noworksPrompt.setText(getString(R.string.space_my_no_collect));
                noworksSubmit.setVisibility(View.GONE);
                break;
            case MY_NO_SOCIETY: //我没有社团
                noworksPrompt.setText(getString(R.string.space_my_no_society));
                noworksSubmit.setVisibility(View.GONE);
                break;
            default:

                break;

        }
    }
    /**
     * Lets the user pick any video through ACTION_GET_CONTENT. The choice is delivered to
     * onActivityResult under Config.REQUEST_PICK_VIDEO.
     */
    public void openAlbum(){
        Intent intent = new Intent();
        intent.setType("video/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, Config.REQUEST_PICK_VIDEO);
    }

    /**
     * 下拉刷新
     */
    @Bind(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    /**
     * Set by the summary layout listener. It is true only when the summary has more than two
     * lines.
     */
    private boolean canScroll ;

    private String uid = "0";
    private int filmPage = 1;
    private int singleFilmPage = 1;
    private int cooperFilmPage = 1;
    private int postPage = 1;
    private int societyPage = 1;
    private int filmTab = 1;
    private int moreTab = 1;


    /**
     * Read by initUserInfo and setHeadViewListener. Only the values 1 and 2 are tested there.
     */
    public int USERVIEW_STATE = 0;


    private UserHeadView userHeadView;
    @Bind(R.id.btnRight)
    ImageView btnRight;
    private ImageView gender,darenunion_img;
    private View imgEdit;
    private TextView username, fanscount;
    private TextView followcount,societyCount,follow_status,head_live_more;


    /**
     *   简介的
     */
    private TextView mContent;
    private RelativeLayout textHeight;
    @Bind(R.id.photo)
    TextView photo;

    private DubbingShowApplication mDubbingShowApplication;
    private User userinfo;
    private UserExtra userExtra;


    private static Context mContext;
    private static LinearLayout dialogBgView;
    private int old_relation = -1;

    /**
     * 封面
     */
    private RelativeLayout userinfo_cover;
    private RelativeLayout other;
    private View  cp_big_view ;
    private int blurHeight;

    /**
     * 个人中心动态请求参数类
     */
    private SpacePostParam spacePostParam;
    private SpaceFilmPostParam spaceFilmPostParam;
    private String tabstr,tabmd5str;
    private SpaceForwardParam spaceForwardParam;
    private SpaceLiveParam spaceLiveParam;


    private CustomReportView customReportView;
    /**
     * Set when a fan is removed, so the change can be seen from outside this fragment.
     */
    public boolean isRelationChanged = false;
    private String sourceId = "0";
    private String user_head = "1";
    private int vip = 0;


    /**
     * Builds the request parameters for one tab. When no user is logged in, cur_uid stays 0 and
     * token stays empty, and both are still sent. filmTab 1, 3, 4 and 6 map to types 0 to 3, each
     * with its own page counter. Other filmTab values leave the previous spaceFilmPostParam in
     * place.
     */
    private void setHttpStr(int tmpTab) {
        int cur_uid = 0;
        String token = "";
        if (mDubbingShowApplication.mUser != null) {
            cur_uid = mDubbingShowApplication.mUser.getUserid();
            token = mDubbingShowApplication.mUser.getToken();
        }
        if (tmpTab == 1) {
            Log.e("UserFragment","testerror: new SpaceFilmPostParam:uid:"+uid);
            if (filmTab == 1) {
                spaceFilmPostParam = new SpaceFilmPostParam(uid, 0, filmPage);
            } else if (filmTab == 3) {
                spaceFilmPostParam = new SpaceFilmPostParam(uid, 1, singleFilmPage);
            } else if(filmTab == 4){
                spaceFilmPostParam = new SpaceFilmPostParam(uid, 2, cooperFilmPage);
            } else if(filmTab ==6){
                spaceFilmPostParam = new SpaceFilmPostParam(uid, 3, societyPage);
            }
        } else if (tmpTab == 3) {
            // The query is built by string concatenation, so uid, sourceId and token are sent
            // exactly as stored.
            tabstr = com.renlevia.dubbingshow.util.HttpConfig.GET_MYSOURCELIST + "&suid=" + uid +"&uid=" + cur_uid + "&id=" + sourceId +  "&isFilter=0" + "&token=" + token;
            // The signature string joins the viewed uid, the current uid and sourceId with "|".
            // This order must stay in step with the query parameters above.
            tabmd5str = uid + "|" + cur_uid + "|" + sourceId ;
        } else if (tmpTab == 4) {//个人中心其他
            if (moreTab == 2) {
                spacePostParam = new SpacePostParam(uid, postPage);
            } else if(moreTab == 3){
                spaceLiveParam = new SpaceLiveParam(uid);
            }  else if (moreTab == 1) {
                // For moreTab 1, forwardId is passed with uid. It starts at 0.
                spaceForwardParam = new SpaceForwardParam(uid, forwardId);
            }
        }
    }


    private int forwardId = 0;

    /**
     * 初始化用户信息
     *
     * @param user
     */
    private void initUserInfo(User user) {
        // USERVIEW_STATE 1 hides "other", and the cover starts 60dp shorter (318dp against 378dp).
        // The summary sizing then subtracts from this base.
        if(USERVIEW_STATE == 1){
            other.setVisibility(View.GONE);
            blurHeight = DimenUtil.dip2px(mContext, 318);
        }else{
            blurHeight = DimenUtil.dip2px(mContext, 378);
            other.setVisibility(View.VISIBLE);
        }
        initPerformLevel();
        initCpLevel();
        setHeadViewListener();
        // Keeps the relation seen when the profile was loaded, so a later change can be compared
        // against it.
        old_relation = user.getRelation();
        if(ConfigValueUtil.isShowLive){
            head_live_more.setVisibility(View.VISIBLE);
        }else {
            head_live_more.setVisibility(View.GONE);
        }
    }

    private void blackListToService() {
        DialogUtil.showMyDialog(mContext, "提示", "加入黑名单后该秀友不能再私信你,且你们的私信会被删除。", "取消", "确定", new DialogUtil.OnConfirmListener() {
            @Override
            public void onClick() {
                String strUrl = com.renlevia.dubbingshow.util.HttpConfig.POST_MESSAGE_USERBLACK + "&buid=" + uid + "&uid=" + AppSdk.getInstance().getUserid() + "&token=" + AppSdk.getInstance().getToken();
                // The signature string orders the ids as current user, then target uid. Swapping
                // them would change the signature sent with the request.
                String strMd5 = AppSdk.getInstance().getUserid() + "|" + uid;
                HttpClient.post(strUrl, strMd5, null, new HandleOldServerErrorHandler(getActivity(),true) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        DialogUtil.dismiss();
                        Common result = new Common(response, false);
                        if (result.getSuccess()) {
                            Toast.makeText(getActivity(), "加入黑名单成功", Toast.LENGTH_SHORT).show();
                            // Local chat messages and the conversation are deleted only after the
                            // server reports success, so a failed request keeps local history.
                            MsgManager.deleteChatMsgByUserId(uid, String.valueOf(AppSdk.getInstance().getUserid()));
                            MsgManager.deleteConversationByUserId(uid, String.valueOf(AppSdk.getInstance().getUserid()));
                        } else {
                            Toast.makeText(getActivity(), "加入黑名单失败，请检查该用户是否已经在黑名单内并重试。", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                    }
                });
            }
        });
    }

    private void clearFans() {
        DialogUtil.showMyDialog(mContext, "提示", "确定移除该粉丝吗？", "取消", "确定", new DialogUtil.OnConfirmListener() {
            @Override
            public void onClick() {
                CancleFansParam cancleFansParam = new CancleFansParam(uid);
                HttpHelper.exePostUrl(mContext, HttpConfig.POST_CANCEL_FANS, cancleFansParam, new ProgressHandler(mContext, true) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        DialogUtil.dismiss();
                        ApiModel mModel = Json.get().toObject(response.toString(), ApiModel.class);
                        if(null!=mModel){
                            if(mModel.isSuccess()){
                                // After a successful removal, relation 1 becomes 0 and 2 becomes
                                // 3. Any other value is left as is before the header and the user
                                // info are refreshed.
                                if(userinfo.getRelation() == 1){
                                    userinfo.setRelation(0);
                                }else if(userinfo.getRelation() == 2){
                                    userinfo.setRelation(3);
                                }
                                setRelation(userinfo.getRelation());
                                swipeLayout.setRefreshing(true);
                                getUserInfo(true,true,true);
                                // Set only on a confirmed server success, so a failed request
                                // leaves the flag unchanged.
                                isRelationChanged = true;
                                Toast.makeText(getActivity(),"移除成功",Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                    }
                });
            }
        });
    }

    /**
     * Expects userinfo and userExtra to be set. Several lines below read both without a null
     * check, so a missing UserExtra throws here.
     */
    private void setHeadViewListener() {
        btnRight.setVisibility(View.VISIBLE);
        // USERVIEW_STATE 1 or 2 shows the edit icon and offers only "创建合辑". Any other value hides
        // the edit icon, requires login and offers blacklist actions.
        if(USERVIEW_STATE==1 || USERVIEW_STATE == 2){
            imgEdit.setVisibility(View.VISIBLE);
            follow_status.setVisibility(View.GONE);
            btnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    customReportView.show(dialogBgView, new String[]{"创建合辑"}, new View.OnClickListener[]{
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    MobclickAgent.onEvent(mContext, "space","创建合辑");
                                    showAddPop();
                                    customReportView.hide();
                                }
                            }
                    });

                }
            });
        }else{
            imgEdit.setVisibility(View.GONE);
            btnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (toCheckLogin()) {
                        // "移除粉丝" is offered only for relation 1 or 2. These are the same values
                        // clearFans rewrites after a successful removal.
                        if(userinfo.getRelation() == 1 || userinfo.getRelation() == 2 ){
                            customReportView.show(dialogBgView, new String[]{"加入黑名单", "移除粉丝"}, new View.OnClickListener[]{
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            customReportView.hide();
                                            blackListToService();
                                        }
                                    }, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    customReportView.hide();
                                    clearFans();
                                }
                            }
                            });
                        }else{
                            customReportView.show(dialogBgView, new String[]{"加入黑名单"}, new View.OnClickListener[]{
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            customReportView.hide();
                                            blackListToService();
                                        }
                                    }
                            });
                        }
                    }
                }
            });
            follow_status.setVisibility(View.VISIBLE);
            old_relation = userinfo.getRelation();
            setRelation(userinfo.getRelation());
        }

        userHeadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, "space","头像");

                Intent intent = new Intent(mContext, ChangeUserInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("nickname", userinfo.getNickname());
                // Only relation 0 or 1 passes isRelation and the friend remark, matching the rule
                // used for the displayed name below.
                if(userinfo.getRelation() == 1 || userinfo.getRelation() == 0){
                    bundle.putBoolean("isRelation", true);
                }
                if(userExtra != null && (userinfo.getRelation() == 1 || userinfo.getRelation() == 0)){
                    if(!TextUtil.isEmpty(userExtra.getFriendRemark())){
                        bundle.putString("remark_name",userExtra.getFriendRemark());
                    }
                }
                bundle.putString("usersummary", userinfo.getSummary() == null ? "" : userinfo.getSummary());
                bundle.putString("userhead", userinfo.getHeadbig());
                bundle.putInt("gender", userinfo.getGender());
                bundle.putString("address", userinfo.getAddress());
                bundle.putInt("darenunion", userinfo.getDarenunion());
                bundle.putInt("gold", userinfo.getGold());
                bundle.putInt("userid", userinfo.getUserid());
                bundle.putInt("vip", userExtra.getIs_vip());
                if (userExtra != null) {
                    bundle.putString("headoriginal", userExtra.getHeadoriginal());
                    bundle.putString("birthday", userExtra.getBirthday());
                }

                // The cast requires getBadgeList() to return an ArrayList. Any other List type
                // throws ClassCastException when the head is tapped.
                bundle.putStringArrayList("badgelist", (ArrayList<String>) userinfo.getBadgeList());

                intent.putExtras(bundle);
                startActivityForResult(intent, UserActivity.REQUEST_CHANGE_USERINFO);
            }
        });
        if (userinfo.getGender() == 1) {
            gender.setImageResource(R.drawable.gender_men);
        } else if (userinfo.getGender() == 2) {
            gender.setImageResource(R.drawable.gender_women);
        }
        // The head view is reloaded only when the image or the VIP flag changed since the last
        // call. The starting values "1" and 0 make the first call load unless both already match.
        // getHeadbig() must not be null here.
        if (!userinfo.getHeadbig().equals(user_head) || vip != userExtra.getIs_vip()) {
            user_head = userinfo.getHeadbig();
            vip = userExtra.getIs_vip();
            userHeadView.setUserHead(user_head,userExtra.getIs_vip(), 0, UserHeadSizeUtil.biggerSize2);
        }
        if(userExtra.getIs_vip() == 1){
            cp_big_view.setVisibility(View.INVISIBLE);
        }else{
            cp_big_view.setVisibility(View.VISIBLE);
        }
        if(userinfo!=null && (userinfo.getRelation() == 1 || userinfo.getRelation() == 0) &&userExtra !=null && !TextUtil.isEmpty(userExtra.getFriendRemark())){
            username.setText(userExtra.getFriendRemark());
        }else{
            username.setText(userinfo.getNickname());
        }
        setCount();

        Util.setSpaceDarenPrompt(darenunion_img, userinfo.getDarenunion());

        followcount.setText("关注" + "  " + Util.getCountStr(userinfo.getFollowcount()));
        societyCount.setText("社团" + " " + Util.getCountStr(userExtra.getUnion_count()));
        fanscount.setText("粉丝" + "  " + Util.getCountStr(userinfo.getFanscount()));

        // A blank or empty summary shows the placeholder text instead. The line count measured
        // below is based on whichever text is set.
        mContent.setText(TextUtil.isEmpty(userinfo.getSummary())?"主人很懒，什么都没留下~":userinfo.getSummary());
        photo.setText(""+userinfo.getPhotocount());

        // Reset so the layout listener added below does its sizing once. The listener is never
        // removed, so later layout passes hit the mCount check and change nothing.
        mCount = 0;
        // Size the summary area and the cover once, after the summary text has been laid out
        mContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs only after layout, because getLineCount() is only meaningful once the
                // summary text has been measured. With "other" visible (378dp): one line gives a
                // 14dp summary and a 350dp cover, two lines give 28dp and 364dp, and three or more
                // give 36dp, keep 378dp and set canScroll.
                if(mCount == 0){
                    int count = mContent.getLineCount();
                    canScroll = false;
                    if(2 < count){
                        canScroll = true;
                        textHeight.getLayoutParams().height = DensityUtils.dp2px(mContext, 36);
                    }else{
                        if(1 < count){
                            textHeight.getLayoutParams().height = DensityUtils.dp2px(mContext, 28);
                            // This subtracts from the field itself, so it relies on initUserInfo
                            // having just reset blurHeight to 318dp or 378dp before this method
                            // ran.
                            blurHeight = blurHeight - DensityUtils.dp2px(mContext, 14);
                        }else{
                            textHeight.getLayoutParams().height = DensityUtils.dp2px(mContext, 14);
                            blurHeight = blurHeight - DensityUtils.dp2px(mContext, 28);
                        }
                    }
                    userinfo_cover.getLayoutParams().height = blurHeight;
                    refreshCover(userinfo.getCoverimage());
                }
                mCount = 1;
            }
        });
    }
    private int mCount = 0;



}
