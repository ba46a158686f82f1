/*
 * Builds the user space page for the menu, in one of two layouts: a login panel with QQ and Sina
 * buttons when there is neither a uid nor a logged-in user, or a profile header above a paged
 * pull-to-refresh list of films. The constructor sets the mode flags and picks the layout, then
 * findViewById, setListener and init run in that order, because each step uses the views or flags
 * set by the one before. init starts getUserInfo; when that succeeds it renders the header through
 * initUserInfo and then calls getUserFilms. getUserFilms creates the shared response handler that
 * later scroll and pull requests reuse, while initHttpStr rebuilds url and md5 from uid and page
 * before each films request. On the login panel, OAuth results go from mBindListener through
 * mUpdateHandle to a login post, and control then passes to MainActivity.
 */
package com.renlevia.dubbingshow.menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.adapter.FilmInfoAdapter;
import com.renlevia.dubbingshow.entity.Common;
import com.renlevia.dubbingshow.entity.FilmInfo;
import com.renlevia.dubbingshow.http.JsonHttpResponseHandler;
import com.renlevia.dubbingshow.http.RequestParams;
import com.renlevia.dubbingshow.sns.Share;
import com.renlevia.dubbingshow.sns.ShareOauthListener;
import com.renlevia.dubbingshow.ui.AdActivity;
import com.renlevia.dubbingshow.ui.ChangeUserInfoActivity;
import com.renlevia.dubbingshow.ui.FollowAndFansActivity;
import com.renlevia.dubbingshow.ui.LoginActivity;
import com.renlevia.dubbingshow.ui.MainActivity;
import com.renlevia.dubbingshow.ui.SourceListActivity;
import com.renlevia.dubbingshow.ui.SysMsgActivity;
import com.renlevia.dubbingshow.ui.UserActivity;
import com.renlevia.dubbingshow.ui.UserPhotoListActivity;
import com.renlevia.dubbingshow.util.BitmapUtil;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class User extends MenuBase {

    /**
     * Root view returned by getView; the constructor inflates it from either the login layout or
     * the user layout, and every later findViewById runs against it.
     */
    private View mUser;

    private Context mContext;

    private Activity mActivity;

    private DubbingShowApplication mDubbingShowApplication;

    public Share mShare;

    private TextView sinaLogin;

    private TextView qqLogin;

    /**
     * Together with ismySpace this selects the branch in findViewById, setListener and init: the
     * login-panel branch runs only when this is false and ismySpace is still true.
     */
    private boolean isLogined = false;

    private ImageView homeMenu;

    private FrameLayout homeRecord;

    private RelativeLayout btnbar;
    private ImageView userhead;
    private TextView username;
    private ImageView user_edit;
    private TextView filmcount;
    private TextView goodcount;
    private TextView followcount;
    private TextView fanscount;
    private TextView goldcount;
    private TextView photocount;
    private FrameLayout userinfo_cover;
    private LinearLayout spaceInfo;
    LinearLayout userinfo_container;
    private FrameLayout followcontainer;
    private FrameLayout fanscontainer;
    private ImageView follow_status;
    private ImageView gold_img;
    private ImageView gender_img;
    private View dialog_bg;
    private View dialog_bg1;
    private View getgold;

    /**
     * One-based films page currently requested; pulling up or reaching the end of the list
     * increments it, and a failed or empty footer load steps it back by one.
     */
    private int page = 1;

    private PullToRefreshListView mPullToRefreshListView;
    private FilmInfoAdapter filmInfoAdapter;

    /**
     * Static, so one paging state is shared by every User instance. It blocks a new film request
     * while one is pending and returns to STATE_NORMAL when a getUserFilms request finishes.
     */
    private static int STATE = Config.STATE_NORMAL;

    /**
     * Numeric id of the space being shown, used as suid in the info request and as uid in the
     * films request; Integer.parseInt runs on it whenever an adapter is built, so it must hold
     * digits once films load.
     */
    private String uid = "";
    /**
     * Stays true unless the constructor is given a uid that differs from the logged-in user's id;
     * when true the gold, edit and head-change controls are shown and the follow button is hidden.
     */
    private boolean ismySpace = true;
    private String TAG = "dubbingshow.User";
    LayoutInflater layoutInflater;

    /**
     * Message codes for mUpdateHandle; each one also fixes the login type sent to the server (1
     * for Sina, 2 for QQ zone).
     */
    private static final int UPDATE_SINA = 1;
    private static final int UPDATE_QZONE = 2;

    /**
     * Receives OAuth results from mBindListener and posts the login request. It first removes
     * dialog 17 on the host activity, then copies token and openid from the message Bundle into
     * pt_token and pt_uid.
     */
    private final Handler mUpdateHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mActivity.removeDialog(17);
            if (msg.what == UPDATE_SINA) {
                pt_token = ((Bundle) msg.obj).getString("token");
                pt_uid = ((Bundle) msg.obj).getString("openid");
                type = 1;
            }
            if (msg.what == UPDATE_QZONE) {
                pt_token = ((Bundle) msg.obj).getString("token");
                pt_uid = ((Bundle) msg.obj).getString("openid");
                type = 2;
            }
            // Sina logins send uid 0 and sign token|0|1, for example "abc|0|1"; QQ zone logins
            // send the openid, as in "abc|xyz|2".
            if (pt_token != null) {
                String url = "";
                String sign = "";
                if (type == 1) {
                    url = HttpConfig.LOGIN + "&token=" + pt_token + "&uid=0" + "&type=" + type;
                    sign = pt_token + "|0" + "|" + type;
                } else {
                    url = HttpConfig.LOGIN + "&token=" + pt_token + "&uid=" + pt_uid + "&type=" + type;
                    sign = pt_token + "|" + pt_uid + "|" + type;
                }
                HttpClient.post(url, sign, null, new JsonHttpResponseHandler() {
                    // On the first login there is no stored user, so the login response is parsed
                    // and saved; otherwise the fresh user response replaces the cached user and
                    // the existing row is updated. convertToSpace then hands control to
                    // MainActivity.
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        Log.d("Dubbingshow.User", "login statusCode=" + statusCode);
                        isLogined = true;
                        if (mDubbingShowApplication.mUser == null) {
                            mDubbingShowApplication.mUser = Util.praseLoginResponse(response);
                            mDubbingShowApplication.finalDb.save(mDubbingShowApplication.mUser);
                        } else {
                            mDubbingShowApplication.mUser = Util.praseUserResponse(response);
                            mDubbingShowApplication.finalDb.update(mDubbingShowApplication.mUser);
                        }
                        convertToSpace(mContext);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString,
                                          Throwable throwable) {
                        Toast.makeText(mContext, R.string.network_error, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                          JSONObject errorResponse) {
                        Toast.makeText(mContext, R.string.network_error, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    };

    /**
     * Info request URL, rebuilt on every getUserInfo call.
     */
    String getinfo;

    /**
     * Films request URL and signature; initHttpStr fills them from uid and page, and they keep
     * their previous values when neither of its branches applies.
     */
    String url = "";
    String md5 = "";

    private Resources resources;
    /**
     * True when the page is opened for an explicit uid, that is, hosted in its own activity; init
     * then swaps the menu bar for the back bar.
     */
    private boolean isUserAcivity = false;
    /**
     * Relation code last rendered for another user's space, -1 until initUserInfo runs; follow
     * reads it to choose between the friend and followed states.
     */
    private int old_relation = -1;
    /**
     * Returns RESULT_OK only when hosted in UserActivity, so that activity's caller can tell the
     * space was closed normally; any other host simply finishes.
     */
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mActivity instanceof UserActivity) {
                mActivity.setResult(Activity.RESULT_OK);
                mActivity.finish();
            } else {
                mActivity.finish();
            }
        }
    };

    /**
     * Cleared when a footer page comes back empty, which stops the idle-scroll listener from
     * asking for further pages until a refresh or a resetPage call sets it again.
     */
    private boolean canLoadMore = true;
    RelativeLayout backbar;
    private ImageView noworks;

    /**
     * Picks the mode from uid and the cached application user. With no uid and no logged-in user,
     * the login layout is used and isLogined stays false. With a uid equal to the logged-in user's
     * id, it shows the user's own space in its own activity. Any other uid shows another user's
     * space. With no uid but a logged-in user, it shows that user's own space inside the menu, and
     * uid is taken from the cached user.
     */
    public User(Context context, Activity activity, DubbingShowApplication dubbingShowApplication, String uid) {
        mContext = context;
        resources = mContext.getResources();
        mActivity = activity;
        mDubbingShowApplication = dubbingShowApplication;
        mShare = Share.getInstance(context, dubbingShowApplication);
        if(uid==null&&mDubbingShowApplication.mUser==null) {
            mUser = LayoutInflater.from(context).inflate(R.layout.login, null);
            isLogined = false;
        }else{
            mUser = LayoutInflater.from(context).inflate(R.layout.user, null);
            if(mDubbingShowApplication.mUser!=null&&uid!=null&&mDubbingShowApplication.mUser.getUserid()==Integer.valueOf(uid)){
                ismySpace = true;
                this.uid = uid;
                isLogined = true;
                isUserAcivity = true;
            }else {
                if (uid != null) {
                    isUserAcivity = true;
                    ismySpace = false;
                    this.uid = uid;
                }else if(mDubbingShowApplication.mUser!=null&&uid == null){
                    isLogined = true;
                    this.uid = String.valueOf(mDubbingShowApplication.mUser.getUserid());
                }
            }
        }
        // Kept for initSpaceInfo, which inflates from this inflater.
        layoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        findViewById();
        setListener();
        init();
    }

    /**
     * Hides the record entry of the bottom bar in the current root view.
     */
    private void hideBottomItem() {
        mUser.findViewById(R.id.btn_record).setVisibility(View.GONE);
    }

    /**
     * Only the user layout has the list and the header, so those lookups are skipped on the login
     * panel. The header layout is inflated separately and added as a list header view, which makes
     * it scroll with the films and puts it at list position 0.
     */
    private void findViewById() {
        btnbar = (RelativeLayout) mUser.findViewById(R.id.btnbar);
        backbar = (RelativeLayout) mUser.findViewById(R.id.backbar);
        homeMenu = (ImageView) mUser.findViewById(R.id.btn_menu);
        homeRecord = (FrameLayout) mUser.findViewById(R.id.btn_record);
        dialog_bg = mUser.findViewById(R.id.dialogBgView);
        if(!isLogined&&ismySpace) {
            qqLogin = (TextView) mUser.findViewById(R.id.qq_login);
            sinaLogin = (TextView) mUser.findViewById(R.id.sina_login);
        }else{
            dialog_bg1 = mUser.findViewById(R.id.dialogBgView1);
            mPullToRefreshListView = (PullToRefreshListView) mUser.findViewById(R.id.pull_refresh_listview);
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
            userinfo_container = (LinearLayout) inflater.inflate(R.layout.user_head, null);
            mPullToRefreshListView.getRefreshableView().addHeaderView(userinfo_container);
            userinfo_cover = (FrameLayout) userinfo_container.findViewById(R.id.userinfo_cover);
            userhead = (ImageView) userinfo_container.findViewById(R.id.userhead);
            username = (TextView) userinfo_container.findViewById(R.id.username);
            spaceInfo = (LinearLayout) userinfo_container.findViewById(R.id.spcace_info);
            follow_status = (ImageView) userinfo_container.findViewById(R.id.follow_status);
            gold_img = (ImageView) userinfo_container.findViewById(R.id.gold_img);
            goldcount = (TextView) userinfo_container.findViewById(R.id.goldcount);
            getgold = userinfo_container.findViewById(R.id.getgold);
            gender_img = (ImageView) userinfo_container.findViewById(R.id.gender_img);
            user_edit = (ImageView) userinfo_container.findViewById(R.id.user_edit);
            filmcount = (TextView) userinfo_container.findViewById(R.id.filmcount);
            goodcount = (TextView) userinfo_container.findViewById(R.id.goodcount);
            followcount = (TextView) userinfo_container.findViewById(R.id.followcount);
            fanscount = (TextView) userinfo_container.findViewById(R.id.fanscount);
            photocount = (TextView) userinfo_container.findViewById(R.id.photocount);

            followcontainer = (FrameLayout) userinfo_container.findViewById(R.id.followcontainer);
            fanscontainer = (FrameLayout) userinfo_container.findViewById(R.id.fanscontainer);
            noworks = (ImageView) userinfo_container.findViewById(R.id.noworks);
        }
    }

    /**
     * Profile of the shown space from the latest successful info response; it stays null until the
     * first response arrives, so every header click handler checks it first.
     */
    com.evsavio.appsdk.modle.user.User user;
    /**
     * Must run after findViewById, because it attaches listeners to the views that method looked
     * up, and uses the same login-panel condition to decide which set of views exists.
     */
    private void setListener() {

        homeMenu.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View view )
            {
                if ( mOnOpenListener != null )
                {
                    mOnOpenListener.open();
                }
            }

        } );
        homeRecord.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View view )
            {
                mDubbingShowApplication.startfrom = Config.START_FROM_SOURCELIST ;
                Intent intent = new Intent( mContext, SourceListActivity.class );
                mContext.startActivity( intent );
            }
        } );

        mUser.findViewById( R.id.btn_msg ).setOnClickListener( new View.OnClickListener()
                                                                {
                                                                    @Override
                                                                    public void onClick( View v )
                                                                    {
                                                                        Intent intent = new Intent( mContext, SysMsgActivity.class );
                                                                        mContext.startActivity( intent);
                                                                    }
                                                                } );
        // On Android, setting even a null listener marks the bar clickable, so touches on it are
        // consumed instead of reaching the views behind.
        btnbar.setOnClickListener(null);
        if(!isLogined&&ismySpace) {
            qqLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!CommonUtils.isNetworkConnect(mContext)) {
                        Toast.makeText(mContext, R.string.network_error, Toast.LENGTH_LONG).show();
                    } else {
                        mShare.snsBind((Activity) mContext, "qzone", mBindListener);
                    }
                }
            });

            // Sina acts as a toggle: it binds when not yet bound (network permitting) and unbinds
            // when already bound. The QQ button above always tries to bind.
            sinaLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!mShare.isSnsBind("sina")) {
                        if (!CommonUtils.isNetworkConnect(mContext)) {
                            Toast.makeText(mContext, R.string.network_error, Toast.LENGTH_LONG).show();
                        } else {
                            mShare.snsBind((Activity) mContext, "sina", mBindListener);
                        }
                    } else {
                        mShare.snsUnBind("sina");
                    }
                }
            });
        }else{

            // Empty listener so the dim overlay shown behind the alert popup swallows taps instead
            // of passing them to the list.
            dialog_bg1.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    }
            );

            // Opens the follow list (type 1), while the fans container below opens type 2; from is
            // set to -1 only in the user's own space, and the result returns under
            // REQUEST_CHANGE_SOCIAL.
            followcontainer.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                           if(user!=null) {
                               Intent intent = new Intent(mContext, FollowAndFansActivity.class);
                               Bundle bundle = new Bundle();
                               bundle.putInt("type", 1);
                               bundle.putInt("userid",user.getUserid());
                               if(ismySpace){
                                   bundle.putInt("from",-1);
                               }
                               intent.putExtras(bundle);
                               ((Activity)mContext).startActivityForResult(intent, MainActivity.REQUEST_CHANGE_SOCIAL);
                           }
                        }
                    }
            );

            fanscontainer.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(user!=null) {
                                Intent intent = new Intent(mContext, FollowAndFansActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putInt("type", 2);
                                bundle.putInt("userid",user.getUserid());
                                if(ismySpace){
                                    bundle.putInt("from",-1);
                                }
                                intent.putExtras(bundle);
                                ((Activity)mContext).startActivityForResult(intent, MainActivity.REQUEST_CHANGE_SOCIAL);
                            }
                        }
                    }
            );

            // A tap anywhere on the header that no child view handles opens the photo list for
            // this user, with request code 3.
            userinfo_container.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(user!=null) {
                                Intent intent = new Intent(mContext, UserPhotoListActivity.class);
                                Bundle bundle = new Bundle();
                                if(ismySpace) {
                                    bundle.putInt("from", -1);
                                }
                                bundle.putInt("userid", user.getUserid());
                                intent.putExtras(bundle);
                                mActivity.startActivityForResult(intent, 3);
                            }
                        }
                    }
            );

            // Guests are sent to login. Relation 0 (followed) and 1 (friend) both lead to
            // cancelFollow, relation 3 (not following) leads to follow, and any other code does
            // nothing.
            follow_status.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(user!=null) {
                                if (mDubbingShowApplication.mUser == null) {
                                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                                } else {
                                    if (user.getRelation() == 0) {
                                        cancelFollow();
                                    } else if (user.getRelation() == 1) {
                                        cancelFollow();
                                    } else if (user.getRelation() == 3) {
                                        follow();
                                    }
                                }
                            }
                        }
                    }
            );

            mPullToRefreshListView.setOnRefreshListener( mRefreshListener );
            mPullToRefreshListView.setOnScrollListener(
                    new AbsListView.OnScrollListener()
                    {
                        @Override
                        public void onScrollStateChanged( AbsListView view, int scrollState )
                        {
                            switch ( scrollState )
                            {
                                // Loads the next page only when no request is pending and more
                                // pages may exist. The count includes the header view and any
                                // footer, so the last two positions are accepted; for example,
                                // with 12 rows a last visible position of 10 or 11 triggers page +
                                // 1.
                                case SCROLL_STATE_IDLE:
                                    if ( STATE == Config.STATE_NORMAL  && canLoadMore)
                                    {
                                        if ( view.getLastVisiblePosition() == view.getCount() - 2 || view.getLastVisiblePosition() == view.getCount() - 1 )
                                        { //判断是否滚到最后一行
                                            page = ( page + 1 );
                                            STATE = Config.STATE_REFRESH_FOOTER;
                                            initHttpStr();
                                            // Reuses the handler created by getUserFilms, so this
                                            // path depends on getUserFilms having run at least
                                            // once before the user scrolls.
                                            HttpClient.get( url, md5, null, jsonHttpResponseHandler );
                                        }
                                    }
                                    break;
                            }
                        }

                        @Override
                        public void onScroll( AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount )
                        {

                        }
                    } );
        }

    }

    public void quitEdit(){
    }

    public void editFilm(){
    }

    /**
     * The counts passed in are ignored; the whole header is refetched with the page reset, and
     * because getFilms is true the first films page is reloaded as well.
     */
    public void refreshSocial(int follow_i,int fans_i){
        getUserInfo(true, true, true);
    }

    private String mCoverimage;

    /**
     * The NOT_SET sentinel leaves the current cover unchanged. Null or empty selects the default
     * background, and anything else is loaded as an image, with the background replaced only if a
     * bitmap arrives.
     */
    public void refreshCover(String coverimage) {
        mCoverimage = coverimage;
        if(coverimage == null || !coverimage.equals(UserPhotoListActivity.NOT_SET)){
            if(coverimage == null || coverimage.equals("")){
                userinfo_cover.setBackgroundResource( R.drawable.space_bg_default1);
            }else {
                ImageLoader.getInstance().loadImage(coverimage, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        if (bitmap != null) {
                            userinfo_cover.setBackgroundDrawable(new BitmapDrawable(bitmap));
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                    }
                });
            }
        }
    }

    /**
     * Renders the gender icon and nickname from the cached application user; the head is redrawn
     * from roundHeadBig only when the caller reports a change. Unknown gender codes leave the
     * previous icon in place.
     */
    public void refreshUserinfo(boolean isuserinfochange){
        if(mDubbingShowApplication.mUser.getGender()==1){
            gender_img.setBackgroundResource(R.drawable.space_icon_user_male);
        }else if(mDubbingShowApplication.mUser.getGender()==2){
            gender_img.setBackgroundResource(R.drawable.space_icon_user_female);
        }
        username.setText(mDubbingShowApplication.mUser.getNickname());
        if(isuserinfochange) userhead.setImageBitmap(mDubbingShowApplication.roundHeadBig);
    }

    /**
     * Casts the host to MainActivity, so it can only be called there. It rebuilds the round head
     * and refreshes the user view with QUIT_LOGIN; the context argument is not used.
     */
    private void convertToSpace(Context context){
        ((MainActivity) mActivity).initRoundHead();
        ((MainActivity) mActivity).refreshUserView(Config.QUIT_LOGIN);
    }

    /**
     * The login panel only needs the OAuth listener. The profile layout renders the cached user at
     * once when showing the user's own space, so the header is filled before the network answers,
     * and then calls getUserInfo, which also loads films.
     */
    private void init()
    {
        if(!isLogined&&ismySpace) {
            // Maps the sns tag to a message code; a tag other than sina or qzone leaves the code
            // at 0. A message is sent only when the result Bundle has a token.
            mBindListener = new ShareOauthListener() {

                @Override
                public void onOauthComplete(String mTag, Bundle mValues) {
                    int what = 0;
                    if (mTag.equals("sina")) {
                        what = UPDATE_SINA;
                    }
                    if (mTag.equals("qzone")) {
                        what = UPDATE_QZONE;
                    }
                    Message message = Message.obtain();
                    message.what = what;
                    message.obj = mValues;
                    if (mValues.getString("token") != null) {
                        mUpdateHandle.sendMessage(message);
                    }
                }

                @Override
                public void onOauthError(String mTag, String mError) {
                    Toast.makeText(mContext, mError, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onOauthCancel(String mTag, Bundle mValues) {
                    Toast.makeText(mContext, mContext.getString(R.string.auth_cancel), Toast.LENGTH_SHORT).show();
                }
            };
        }else{
            if(ismySpace) {
                initUserInfo(mDubbingShowApplication.mUser);
                // The news badge shows if there are unread dynamics or an upgrade is available,
                // and is hidden otherwise.
                if ( mDubbingShowApplication.mDynamicCount > 0 )
                {
                    mUser.findViewById( R.id.img_news ).setVisibility( View.VISIBLE );
                }else if(mDubbingShowApplication.mCanUpgrade){
                    mUser.findViewById(R.id.img_news).setVisibility(View.VISIBLE);
                } else
                {
                    mUser.findViewById( R.id.img_news ).setVisibility( View.GONE );
                }
            }
            if(isUserAcivity){
                btnbar.setVisibility(View.GONE);
                backbar.setVisibility(View.VISIBLE);
                backbar.findViewById(R.id.btnBack).setOnClickListener(backClickListener);
            }
            getUserInfo(false, true, true);
        }


    }

    /**
     * Creates a fresh response handler and stores it in jsonHttpResponseHandler, so that scroll
     * and pull requests reuse it, then sends a request for the current page. How a response is
     * applied depends on STATE at arrival time: NORMAL replaces the list, REFRESH_HEADER replaces
     * it and resets page, and REFRESH_FOOTER appends.
     */
    public void getUserFilms(boolean resetPage){
        if ( resetPage )
        {
            page = 1;
            canLoadMore = true;
        }
        jsonHttpResponseHandler = new JsonHttpResponseHandler()
        {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response)
            {
                try {
                    mPullToRefreshListView.onRefreshComplete();
                    List<FilmInfo> filmInfos = Util.praseFilmInfoResponse(response.getJSONArray("list"));
                    // In the normal state an empty result keeps or creates an adapter with the
                    // empty list and shows the empty-works image; a non-empty result always gets a
                    // new adapter.
                    if ( STATE == Config.STATE_NORMAL  )
                    {
                        if(filmInfos.size()==0){
                            if(filmInfoAdapter == null) {
                                filmInfoAdapter = new FilmInfoAdapter(User.this,mContext, filmInfos,mDubbingShowApplication,ismySpace,Integer.parseInt(uid));
                                mPullToRefreshListView.setAdapter( filmInfoAdapter );
                            }else{
                                filmInfoAdapter.setmList( filmInfos);
                                filmInfoAdapter.notifyDataSetChanged();
                            }
                            noworks.setVisibility(View.VISIBLE);
                        }else {
                            filmInfoAdapter = new FilmInfoAdapter(User.this, mContext, filmInfos, mDubbingShowApplication, ismySpace, Integer.parseInt(uid));
                            mPullToRefreshListView.setAdapter(filmInfoAdapter);
                        }
                    }

                    if ( STATE == Config.STATE_REFRESH_HEADER )
                    {
                        noworks.setVisibility(View.GONE);
                        page = 1;
                        filmInfoAdapter = new FilmInfoAdapter(User.this,mContext, filmInfos,mDubbingShowApplication,ismySpace,Integer.parseInt(uid));
                        mPullToRefreshListView.setAdapter(filmInfoAdapter);
                    }

                    // Appended rows inherit edit mode when the user's own list is being edited,
                    // judged by the first existing row. An empty page marks the end: for example,
                    // a request for page 4 returning nothing sets page back to 3 and tells the
                    // adapter no more pages will come.
                    if ( STATE == Config.STATE_REFRESH_FOOTER )
                    {
                        if ( filmInfos != null && filmInfos.size() != 0 )
                        {
                            if(ismySpace) {
                                if (filmInfoAdapter.getmList().size() > 0 && filmInfoAdapter.getmList().get(0).isIsedit()) {
                                    for (FilmInfo filmInfo : filmInfos) {
                                        filmInfo.setIsedit(true);
                                    }
                                }
                            }
                            filmInfoAdapter.getmList().addAll( filmInfos );
                            filmInfoAdapter.notifyDataSetChanged();
                        }else{
                            canLoadMore = false;
                            page = page - 1;
                            filmInfoAdapter.setCanLoadMore(canLoadMore);
                            filmInfoAdapter.notifyDataSetChanged();
                        }
                    }
                    // STATE returns to normal after every parsed response, and also when JSON
                    // parsing fails, so the scroll listener is never left blocked.
                    STATE = Config.STATE_NORMAL;
                } catch ( JSONException e1 )
                {
                    STATE = Config.STATE_NORMAL;
                    e1.printStackTrace();
                }
            }

            @Override
            public void onSuccess( int statusCode, Header[] headers, JSONArray response )
            {
                Log.d(TAG, response.toString() );
            }

            // A failed footer load gives back the page it advanced, so the next attempt asks for
            // the same page again.
            @Override
            public void onFailure( int statusCode, Header[] headers, String responseString, Throwable throwable )
            {
                if ( STATE == Config.STATE_REFRESH_FOOTER )
                {
                    page = page - 1;
                }
                STATE = Config.STATE_NORMAL;
                mPullToRefreshListView.onRefreshComplete();
                Log.d("dubbingshow.http", responseString );
            }

            // Forwards JSON errors to the string overload; a null errorResponse becomes the text
            // "null".
            @Override
            public void onFailure( int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse )
            {
                onFailure( statusCode, headers, String.valueOf( errorResponse ), throwable );
            }
        };
        initHttpStr();
        HttpClient.get(url,md5,null,jsonHttpResponseHandler);
    }

    /**
     * The request carries the viewer's uid and token only when someone is logged in, and it is
     * signed with the space uid alone. Films are requested only after the info succeeds, and only
     * when getFilms is set. hideEdit is not read here.
     */
    public void getUserInfo(boolean resetPage, boolean hideEdit, final boolean getFilms){
        if ( resetPage )
        {
            page = 1;
            canLoadMore = true;
        }
        if(mDubbingShowApplication.mUser!=null) {
            getinfo = HttpConfig.GET_USERINFO + "&suid=" + uid + "&uid=" + mDubbingShowApplication.mUser.getUserid() + "&token=" + mDubbingShowApplication.mUser.getToken();
        }else{
            getinfo = HttpConfig.GET_USERINFO + "&suid=" + uid;
        }
        String getinfomd5 = String.valueOf(uid);
        HttpClient.get( getinfo, getinfomd5, null, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response)
            {
                try {
                    user = Util.praseUserResponse(response);
                    // In the user's own space the response replaces the cached application user; a
                    // response without a token keeps the stored one, so later signed requests
                    // still work.
                    if(ismySpace) {
                        String token = mDubbingShowApplication.mUser.getToken();
                        if(user.getToken()==null){
                            user.setToken(token);
                        }
                        mDubbingShowApplication.mUser = user;
                        mDubbingShowApplication.finalDb.update(mDubbingShowApplication.mUser);
                    }
                    initUserInfo(user);
                    if(getFilms)getUserFilms(false);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        } );
    }

    /**
     * Signs with viewer|target, for example "7|42" when user 7 follows user 42, and sends both ids
     * again as body parameters.
     */
    private void follow()
    {
        String strUrl = HttpConfig.POST_FOLLOW + "&fuid=" + user.getUserid()
                + "&uid=" + mDubbingShowApplication.mUser.getUserid() + "&token=" + mDubbingShowApplication.mUser.getToken();
        String strMd5 = mDubbingShowApplication.mUser.getUserid() + "|"
                + user.getUserid();
        RequestParams requestParams = new RequestParams();
        requestParams.add( "fuid", String.valueOf( user.getUserid() ) );
        requestParams.add( "uid", String.valueOf( mDubbingShowApplication.mUser.getUserid() ) );
        HttpClient.post( strUrl, strMd5, requestParams, new JsonHttpResponseHandler()
        {

            @Override
            public void onSuccess( int statusCode, Header[] headers, JSONObject response )
            {
                Common result = new Common( response, true );
                if ( result.getSuccess() )
                {
                    // If the space was first shown as a friend (old_relation 1), following again
                    // restores relation 1 with the friend icon; otherwise it becomes 0, followed.
                    // changeuser records the new relation together with this space's uid.
                    if(old_relation==1) {
                        follow_status.setBackgroundResource(R.drawable.space_btn_friend);
                        user.setRelation(1);
                        mDubbingShowApplication.changeuser = new com.evsavio.appsdk.modle.user.User( 1, Integer.valueOf(uid) );
                    }else{
                        follow_status.setBackgroundResource(R.drawable.space_btn_followed);
                        user.setRelation(0);
                        mDubbingShowApplication.changeuser = new com.evsavio.appsdk.modle.user.User( 0, Integer.valueOf(uid) );
                    }
                }
                else
                {
                    Toast.makeText( mContext, R.string.followfailure, Toast.LENGTH_SHORT ).show();
                }
            }

            @Override
            public void onFailure( int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse )
            {
                Toast.makeText( mContext, R.string.followfailure, Toast.LENGTH_SHORT ).show();
            }
        } );
    }

    /**
     * Uses the same signing scheme as follow. On success relation 3 is set, the unfollow icon
     * shown and changeuser recorded; old_relation is left untouched so a later follow can restore
     * friend status.
     */
    private void cancelFollow()
    {
        String strUrl = HttpConfig.POST_CANCELFOLLOW + "&fuid=" + user.getUserid()
                + "&uid=" + mDubbingShowApplication.mUser.getUserid() + "&token=" + mDubbingShowApplication.mUser.getToken();
        String strMd5 = mDubbingShowApplication.mUser.getUserid() + "|"
                + user.getUserid();
        RequestParams requestParams = new RequestParams();
        requestParams.add( "fuid", String.valueOf( user.getUserid() ) );
        requestParams.add( "uid", String.valueOf( mDubbingShowApplication.mUser.getUserid() ) );
        HttpClient.post( strUrl, strMd5, requestParams, new JsonHttpResponseHandler()
        {

            @Override
            public void onSuccess( int statusCode, Header[] headers, JSONObject response )
            {
                Common result = new Common( response, true );
                if ( result.getSuccess() )
                {
                    follow_status.setBackgroundResource(R.drawable.space_btn_unfollow);
                    user.setRelation( 3 );
                    mDubbingShowApplication.changeuser = new com.evsavio.appsdk.modle.user.User( 3, Integer.valueOf(uid) );
                }
                else
                {
                    Toast.makeText( mContext, R.string.cancelfollowfailure, Toast.LENGTH_SHORT ).show();
                }
            }

            @Override
            public void onFailure( int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse )
            {
                Toast.makeText( mContext, R.string.cancelfollowfailure, Toast.LENGTH_SHORT ).show();
            }
        } );
    }

    /**
     * In the user's own space the head is loaded from the cached application user into
     * roundHeadBig, and the head itself opens the profile editor. Because that editor is started
     * with startActivityForResult, the host must be MainActivity or UserActivity. For another
     * user's space the follow icon follows the relation code (0 followed, 1 friend, 3 unfollow)
     * and that code is saved in old_relation.
     */
    private void initUserInfo(final com.evsavio.appsdk.modle.user.User user){
        if(ismySpace){
            ImageLoader.getInstance().loadImage(mDubbingShowApplication.mUser.getHeadbig(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                }
                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                }
                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    if (bitmap != null) {
                        mDubbingShowApplication.roundHeadBig = BitmapUtil.toRoundCorner(bitmap, DimenUtil.dip2px(mContext, Config.radius));
                        userhead.setImageBitmap(mDubbingShowApplication.roundHeadBig);
                    }
                }
                @Override
                public void onLoadingCancelled(String s, View view) {
                }
            });
            follow_status.setVisibility(View.GONE);
            goldcount.setText(String.valueOf(user.getGold()));
            getgold.setVisibility(View.VISIBLE);
            getgold.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, AdActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url","http://www.appsite.example/wap/gold2.html");
                    bundle.putString("eventtitle" ,"如何获取金币");
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
            user_edit.setVisibility(View.VISIBLE);
            userhead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ChangeUserInfoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("nickname",user.getNickname());
                    bundle.putString("userhead",user.getHeadbig());
                    bundle.putInt("gender",user.getGender());
                    intent.putExtras(bundle);
                    if(mContext instanceof MainActivity){
                        ((MainActivity)mContext).startActivityForResult(intent,MainActivity.REQUEST_CHANGE_USERINFO);
                    }else{
                        ((UserActivity)mContext).startActivityForResult(intent,MainActivity.REQUEST_CHANGE_USERINFO);
                    }

                }
            });
        }else{
            getgold.setVisibility(View.GONE);
            follow_status.setVisibility(View.VISIBLE);
            if(user.getRelation()==0){
                follow_status.setBackgroundResource(R.drawable.space_btn_followed);
            }else if(user.getRelation()==1){
                follow_status.setBackgroundResource(R.drawable.space_btn_friend);
            }else if(user.getRelation()==3){
                follow_status.setBackgroundResource(R.drawable.space_btn_unfollow);
            }
            old_relation = user.getRelation();
        }
        if(user.getGender()==1){
            gender_img.setBackgroundResource(R.drawable.space_icon_user_male);
        }else if(user.getGender()==2){
            gender_img.setBackgroundResource(R.drawable.space_icon_user_female);
        }
        // Runs in both modes, so in the user's own space the head is loaded a second time, from
        // the user passed in, and rounded with the same radius.
        ImageLoader.getInstance().loadImage(user.getHeadbig(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
            }
            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
            }
            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                if (bitmap != null) {
                    userhead.setImageBitmap(BitmapUtil.toRoundCorner(bitmap, DimenUtil.dip2px(mContext, Config.radius)));
                }
            }
            @Override
            public void onLoadingCancelled(String s, View view) {
            }
        });

        // A null or empty cover falls back to the default background, set here on
        // userinfo_cover.
        if(user.getCoverimage()!=null&&!user.getCoverimage().equals("")) {
            ImageLoader.getInstance().loadImage(user.getCoverimage(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    if (bitmap != null) {
                        userinfo_cover.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                }
            });
        }else{
            userinfo_cover.setBackgroundResource( R.drawable.space_bg_default1);
        }
        // Counts are written straight from the user object, without any formatting.
        username.setText(user.getNickname());

        filmcount.setText( String.valueOf( user.getFilmcount() ) );
        goodcount.setText( String.valueOf( user.getGoodcount() ) );
        followcount.setText(String.valueOf(user.getFollowcount()));
        fanscount.setText(String.valueOf( user.getFanscount() ) );
        photocount.setText(String.valueOf( user.getPhotocount() ) );
    }

    /**
     * Builds a vertical divider 1 px wide and 70 px tall, white at alpha 80 of 255.
     */
    private View createLineView()
    {
        View view = new View( mContext );
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams( 1, 70 );
        layoutParams.gravity = Gravity.CENTER;
        view.setLayoutParams( layoutParams );
        view.setBackgroundColor( Color.argb( 80, 255, 255, 255 ) );
        return view;
    }

    /**
     * Weight 1.0 with match-parent size gives each inflated name/value cell an equal share of a
     * horizontal LinearLayout.
     */
    private FrameLayout initSpaceInfo(String name ,String value)
    {
        FrameLayout frameLayout = ( FrameLayout ) layoutInflater
                .inflate( R.layout.spaceinfo, null );
        frameLayout.setLayoutParams( new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT,1.0f ) );
        ( ( TextView ) frameLayout.findViewById( R.id.name ) ).setText( name );
        ( ( TextView ) frameLayout.findViewById( R.id.value ) ).setText( value );
        return frameLayout;
    }

    /**
     * Returns the root chosen in the constructor: the login panel or the profile layout.
     */
    @Override
    public View getView()
    {
        return mUser;
    }

    /**
     * Shared films response handler; it is null until getUserFilms first runs and is replaced on
     * each getUserFilms call.
     */
    com.renlevia.dubbingshow.http.JsonHttpResponseHandler jsonHttpResponseHandler;
    /**
     * OAuth credentials and login type that mUpdateHandle copies from the latest bind result and
     * uses to build the login request.
     */
    String pt_token = "";
    String pt_uid = "0";
    int type = 1;

    /**
     * Created in init only for the login panel; the bind calls in setListener read it when a
     * button is clicked, which happens after init has assigned it.
     */
    private ShareOauthListener mBindListener;

    /**
     * Uses the same films endpoint in both modes. The user's own space adds cur_uid and token,
     * while another user's space sends uid and page only. The signature is uid|page in both cases,
     * for example "42|3". When neither branch matches, url and md5 keep their earlier values.
     */
    private void initHttpStr()
    {
        if(ismySpace&&mDubbingShowApplication.mUser!=null) {
            url = HttpConfig.GET_MYFILMS + "&uid=" + uid + "&pg=" + page;
            url = url + "&cur_uid=" + mDubbingShowApplication.mUser.getUserid() + "&token=" + mDubbingShowApplication.mUser.getToken();
            md5 = uid + "|" + page;
        }else if(!ismySpace){
            url = HttpConfig.GET_MYFILMS + "&uid=" + uid + "&pg=" + page;
            md5 = uid + "|" + page;
        }
    }

    /**
     * Pull-down resets paging and reloads page 1 in the REFRESH_HEADER state, and also refetches
     * the header, whose success then issues another films request through getUserFilms.
     */
    private PullToRefreshBase.OnRefreshListener2<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>()
    {
        @Override
        public void onPullDownToRefresh( PullToRefreshBase<ListView> refreshView )
        {
            page = 1;
            canLoadMore = true;
            initHttpStr();
            STATE = Config.STATE_REFRESH_HEADER;
            HttpClient.get( url, md5, null, jsonHttpResponseHandler );
            getUserInfo(false, true, true);
        }

        // Unlike the idle-scroll path, pull-up checks neither STATE nor canLoadMore before asking
        // for the next page.
        @Override
        public void onPullUpToRefresh( PullToRefreshBase<ListView> refreshView )
        {
            page = ( page + 1 );
            STATE = Config.STATE_REFRESH_FOOTER;
            initHttpStr();
            HttpClient.get( url, md5, null, jsonHttpResponseHandler );
        }
    };
    /**
     * Alert popup views, built on the first showAlertDialogWindow call and reused for every later
     * one.
     */
    private View alertdialog_view;
    private TextView txtContent_alertdialog;
    private TextView txtTitle_alertdialog;
    private Button btnCancel_alertdialog;
    private Button btnSubmit_alertdialog;
    private PopupWindow alertdialog_popupWindow;

    /**
     * Shows the dim overlay and a centred popup. Because the popup is built only once, only the
     * first call's onSubmitListener is attached, while each call places its FilmInfo on the submit
     * button's tag.
     */
    public void showAlertDialogWindow(View parent, String strTitle,
                                      String strContent, String strSubmit,
                                      String strCancel,
                                      View.OnClickListener onSubmitListener,
                                      FilmInfo filmInfo) {
        dialog_bg1.setVisibility(View.VISIBLE);
        if (alertdialog_popupWindow == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
            alertdialog_view = inflater.inflate(R.layout.alertdialog_view, null);
            txtContent_alertdialog = (TextView) alertdialog_view.findViewById(R.id.txtContent);
            txtTitle_alertdialog = (TextView) alertdialog_view.findViewById(R.id.txtTitle);
            btnCancel_alertdialog = (Button) alertdialog_view.findViewById(R.id.btnCancel);
            btnSubmit_alertdialog = (Button) alertdialog_view.findViewById(R.id.btnSubmit);
            btnSubmit_alertdialog.setOnClickListener(onSubmitListener);
            alertdialog_popupWindow = new PopupWindow(alertdialog_view,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        // The cancel listener is set on every call; it hides the overlay and dismisses the popup.
        btnCancel_alertdialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_bg1.setVisibility(View.GONE);
                if (alertdialog_popupWindow != null)
                    alertdialog_popupWindow.dismiss();
            }
        });
        btnSubmit_alertdialog.setTag(filmInfo);
        txtTitle_alertdialog.setText(strTitle + ":");
        txtContent_alertdialog.setText(strContent);
        // An empty submit label hides that button and widens cancel to 424; because the unit is
        // COMPLEX_UNIT_PX, applyDimension returns the value unchanged.
        if (strSubmit.length() <= 0) {
            btnSubmit_alertdialog.setVisibility(View.GONE);
            float fDip3 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 424, mContext.getResources().getDisplayMetrics());
            int iDip3 = Math.round(fDip3);
            btnCancel_alertdialog.setWidth(iDip3);
        } else {
            btnSubmit_alertdialog.setText(strSubmit);
            btnSubmit_alertdialog.setVisibility(View.VISIBLE);
        }
        // An empty cancel label hides both the cancel button and the midLine divider beside it.
        if (strCancel.length() <= 0) {
            alertdialog_view.findViewById( R.id.midLine ).setVisibility( View.GONE );
            btnCancel_alertdialog.setVisibility(View.GONE);
        } else {
            btnCancel_alertdialog.setText(strCancel);
            btnCancel_alertdialog.setVisibility(View.VISIBLE);
        }
        alertdialog_popupWindow.setAnimationStyle(R.style.anim_alert_dialog);
        // The popup takes no focus and can be touched outside, so the underlying window keeps key
        // events while the overlay is shown.
        alertdialog_popupWindow.setFocusable( false );
        alertdialog_popupWindow.setOutsideTouchable( true);
        alertdialog_popupWindow.showAtLocation(parent, Gravity.CENTER, 0,
                0);
    }

    /**
     * Relies on showAlertDialogWindow having run at least once, since it reads the popup without a
     * null check; the overlay is hidden even when the popup is no longer showing.
     */
    public void hideAlertDialogWindow() {
        dialog_bg1.setVisibility(View.GONE);
        if(alertdialog_popupWindow.isShowing()) {
            alertdialog_popupWindow.dismiss();
        }
    }
}
