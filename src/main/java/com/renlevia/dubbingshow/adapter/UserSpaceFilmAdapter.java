/*
 * Binds a user's list of dubbed films to two-column grid tiles and handles the actions on each
 * tile: open the video, pin or unpin it, delete it, and manage cooperation films waiting for a
 * partner. getView chooses between a placeholder collection tile and a full film tile, which
 * setViewWithInfo fills according to the film's status and whether the space belongs to the
 * logged-in user. Network work goes through deleteUser and postToFirst, which report back through
 * OnDeleteFilmListener and OnEventListener so the host can reload data. The edit-mode flag, the
 * long-pressed position and the shared popup window are adapter state read by every bound row.
 */
package com.renlevia.dubbingshow.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.global.VideoDetailActivity;
import com.renlevia.dubbingshow.act.society.FilmCollectionActivity;
import com.renlevia.dubbingshow.entity.SingleFilmInfo;
import com.renlevia.dubbingshow.http.JsonHttpResponseHandler;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.inteface.OnDeleteFilmListener;
import com.renlevia.dubbingshow.menu.NewUser;
import com.renlevia.dubbingshow.ui.AddCooperActivity;
import com.renlevia.dubbingshow.ui.MainActivity;
import com.renlevia.dubbingshow.ui.UserActivity;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.SpaceFilmTopParam;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.user.User;

import java.util.List;
import java.util.Properties;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class UserSpaceFilmAdapter extends BaseAdapter
{
    /**
     * Obtained once from the context's system service and reused to inflate every film tile.
     */
    private LayoutInflater mInflater;
    private List<SingleFilmInfo> mList;
    private Context mContext;
    private DubbingShowApplication mDubbingShowApplication;
    /**
     * Overwritten on every getView call, so it only holds the row bound most recently and is not
     * tied to any one tile.
     */
    private SingleFilmInfo filmItem1;
    /**
     * Values 1 and 2 select the branch used for the owner's space: placeholder callback, delete
     * confirmation and the first analytics label. Any other value, including the -1 default, takes
     * the other branch.
     */
    private int mUserstate = -1;
    /**
     * Set from the initial list size in the constructor and afterwards only by the host through
     * setCanLoadMore.
     */
    private boolean canLoadMore = true;
    private boolean isEditMode = false;
    private OnDeleteFilmListener onDeleteFilmListener;
    private User users;
    /**
     * When not empty, this replaces the user's own nickname on tiles and in the collection screen
     * extras.
     */
    private String nickName = "";
    private int userid;
    /**
     * Both option fields point to the same DisplayImageOptions instance, built once in the
     * constructor.
     */
    private final DisplayImageOptions imageOptions_head;
    private final DisplayImageOptions imageOptions_film;
    private int imgWidth;
    private int imgHeight;
    private NewUser mUser;
    /**
     * Dimming overlay taken from the NewUser host. It is shown while the cooperation popup is open
     * and hidden on each way out of it.
     */
    private View dialog_bg2;
    private PopupWindow manage_popupWindow;
    private View manage_view;
    private TextView btnWorkManager, btnMemberManager, btnCancel_ReportView;
    private View line;
    /**
     * Position of the tile that was long-pressed last, compared on touch-down to detect a tap on a
     * different row.
     */
    private int post;
    /**
     * True between a long press that revealed a pin button and the next touch-down on another row.
     * Public so the host can read or reset it.
     */
    public boolean isChange;
    private OnEventListener onEventListener;

    /**
     * mList must be non-null because its size is read immediately. mUser must be non-null because
     * its dimming view is copied at the end.
     */
    public UserSpaceFilmAdapter(NewUser user, Context context, User mUsers, List<SingleFilmInfo> list, DubbingShowApplication application, int userstate, int uid, OnDeleteFilmListener listener, OnEventListener listener2)
    {
        this.mUser = user;
        this.users = mUsers;
        this.mContext = context;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mList = list;
        this.mDubbingShowApplication = application;
        this.onDeleteFilmListener = listener;
        this.onEventListener = listener2;
        this.mUserstate = userstate;
        // A first list of fewer than 10 items turns loading more off; 10 or more leaves it on.
        if (mList.size() < 10)
        {
            canLoadMore = false;
        }
        else
        {
            canLoadMore = true;
        }
        userid = uid;
        imageOptions_head = ImageOpiton.getFailLoadBG_Reset();
        imageOptions_film = imageOptions_head;
        // Tile width for two columns with a 1dp gap. For example, a 1080px screen where 1dp is 3px
        // gives (1080-3)/2 = 538 with integer division.
        imgWidth = (Config.screen_width - DimenUtil.dip2px(mContext, 1))/2;
        // A 16:9 height from the width, for example 538*9/16 = 302 after truncation.
        imgHeight = imgWidth*9/16;
        dialog_bg2 = mUser.dialog_bg1;
    }

    public String getNickName()
    {
        return nickName;
    }

    public void setNickName(String nickName)
    {
        this.nickName = nickName;
    }

    public User getUsers()
    {
        return users;
    }

    public void setUsers(User users)
    {
        this.users = users;
    }

    public boolean isCanLoadMore()
    {
        return canLoadMore;
    }

    public List<SingleFilmInfo> getmList()
    {
        return mList;
    }

    public void setmList(List<SingleFilmInfo> mList)
    {
        this.mList = mList;
    }

    public void setCanLoadMore(boolean canLoadMore)
    {
        this.canLoadMore = canLoadMore;
    }

    /**
     * Switches edit mode and restyles the host's toggle button: in edit mode it shows the cancel
     * text and no icon, otherwise an icon and no text. notifyDataSetChanged rebinds every row so
     * the delete buttons appear or disappear.
     */
    public void changeEditMode(boolean mode, TextView v)
    {
        isEditMode = mode;
        if (isEditMode)
        {
            v.setText("取消");
            v.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        else
        {
            v.setText("");
            v.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ds_all_more_white, 0, 0, 0);
        }
        notifyDataSetChanged();
    }

    public boolean getEditMode()
    {
        return isEditMode;
    }

    @Override
    public int getCount()
    {
        return mList.size();
    }

    @Override
    public Object getItem(int i)
    {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewgroup)
    {
        filmItem1 = mList.get(position);
        if(TextUtil.isEmpty(filmItem1.getFilmid())&& TextUtil.isEmpty(filmItem1.getUser_name())&&TextUtil.isEmpty(filmItem1.getUser_head())){
            //创建ImageView对象
             view = new ImageView(mContext);

            ((ImageView)view).setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The placeholder is a square of imgWidth on each side, unlike the 16:9 film tiles. A
            // new ImageView is created on every call instead of reusing the recycled view.
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(imgWidth, imgWidth);
            view.setLayoutParams(lp);
            //设置图片
            ((ImageView)view).setImageResource(R.drawable.icon_collection);
            // In owner states the host handles the tap through toFilmList. Otherwise the
            // collection screen is opened directly, and only when user data has been loaded.
            if (mUserstate == 1 || mUserstate == 2) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onEventListener != null)
                            onEventListener.toFilmList(userid + "");
                    }
                });
            }else{
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(users != null){
                            Intent intent = new Intent(mContext,FilmCollectionActivity.class);
                            intent.putExtra("isUnion",false);
                            intent.putExtra("verified",users.getDarenunion());
                            if(!TextUtil.isEmpty(nickName)){
                                intent.putExtra("nickname",nickName);
                            }else{
                                intent.putExtra("nickname",users.getNickname());
                            }
                            intent.putExtra("userhead",users.getHeadsmall());
                            intent.putExtra("unionId",userid+"");
                            intent.putExtra("isMine",false);
                            mContext.startActivity(intent);
                        }
                    }
                });
            }
        }else {
            // A recycled view may be the plain placeholder ImageView, which has no filmBg1 child,
            // so it is inflated again instead of being reused.
            if (view == null || view.findViewById(R.id.filmBg1) == null) {
                view = mInflater.inflate(R.layout.user_space_film, null);
            }

            setViewWithInfo(position, filmItem1, view);
        }
        return view;
    }

    /**
     * Fills one film tile and rebinds every click, long-click and touch listener, because the
     * recycled view may carry listeners left from another film or status.
     */
    private void setViewWithInfo(int position, SingleFilmInfo filmInfo, View view)
    {
        FrameLayout fl = (FrameLayout) view.findViewById(R.id.fl);
        // getImgHeight gets an empty ratio string here, so both the frame and the cover always
        // take the default 16:9 height.
        fl.getLayoutParams().height = getImgHeight("");
        ImageView filmBg = (ImageView) view.findViewById(R.id.filmBg1);
        filmBg.getLayoutParams().height = getImgHeight("");
        // The avatar, badge and name come from the adapter-wide user, not from the film, so every
        // tile shows the same owner header.
        if (users != null)
        {
            ImageLoader.getInstance().displayImage(users.getHeadsmall(), (ImageView) view.findViewById(R.id.userHead), imageOptions_head);
            Util.setDarenunionMid((ImageView)view.findViewById(R.id.darenunion),users.getDarenunion());
            if (!TextUtil.isEmpty(nickName)){
                ((TextView) view.findViewById(R.id.userName)).setText(nickName);
            }else{
                ((TextView) view.findViewById(R.id.userName)).setText(users.getNickname());
            }
        }

        ImageLoader.getInstance().displayImage(filmInfo.getImageurl(), filmBg, imageOptions_film);
        ((TextView) view.findViewById(R.id.title)).setText(filmInfo.getTitle());
        ImageView filmType = (ImageView) view.findViewById(R.id.filmType);
        final ImageView img = (ImageView) view.findViewById(R.id.img);
        final ImageView privacytype = (ImageView) view.findViewById(R.id.privacytype);
        TextView tv_title = (TextView) view.findViewById(R.id.filmTime);
        final ImageView zhiding = (ImageView) view.findViewById(R.id.zhiding);
        Util.setGoodCount((TextView)view.findViewById(R.id.like), filmInfo.getGoodcount());

        View delete = view.findViewById(R.id.delete);

        // Any privacy type other than 0 shows the lock-style marker.
        if(filmInfo.getPrivacytype()==0){
            privacytype.setVisibility(View.GONE);
        }else{
            privacytype.setVisibility(View.VISIBLE);
        }

        if(!TextUtils.isEmpty(filmInfo.getTag_img())){
            filmType.setVisibility(View.VISIBLE);
            ImageOpiton.loadImageView(filmInfo.getTag_img(),filmType);
        }else{
            filmType.setVisibility(View.GONE);
        }
        // The film id is stored as the tile's tag and passed on to the delete confirmation dialog.
        view.setTag(filmInfo.getFilmid());
        tv_title.setVisibility(View.GONE);
        final ImageView filmTop = (ImageView) view.findViewById(R.id.filmTop);

        filmTop.setVisibility(View.GONE);
        // A cp value of 0 or below hides the heart. From 1 to 99 the heart is pink, and 100 or
        // more is yellow.
        if (filmInfo.getFilm_cp_value()>0){
            filmTop.setVisibility(View.VISIBLE);
            if (filmInfo.getFilm_cp_value()<100) {
                filmTop.setImageResource(R.drawable.home_icon_heart_pink);
            }else{
                filmTop.setImageResource(R.drawable.home_icon_heart_yellow);
            }
        }

        // In edit mode the delete button always shows, but its click only opens a confirmation
        // dialog when mUserstate is 1 or 2.
        if(isEditMode){
            delete.setVisibility(View.VISIBLE);
            tv_title.setVisibility(View.GONE);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mUserstate == 1 || mUserstate == 2){
                        mUser.showAlertDialogWindow(view,mContext.getResources().getString(R.string.confirmtips),  "确认删除这个作品吗？", mContext.getResources().getString(R.string.comfirm), mContext.getResources().getString(R.string.cancel), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MobclickAgent.onEvent(mContext, "delete1", "作品删除");
                                mUser.hideAlertDialogWindow();
                                // deleteUser reads the film id from the tag of the view it
                                // receives, which here is the view given to this dialog callback.
                                deleteUser(v);
                            }
                        },view.getTag());
                    }
                }
            });
        }else{
            delete.setVisibility(View.GONE);
            delete.setOnClickListener(null);
        }
        zhiding.setVisibility(View.GONE);
        // Status 3 and status 4 each show one badge in the status overlay and remove the tile's
        // click and long-click listeners, so the film cannot be opened or pinned.
        if(filmInfo.getStatus() == 3){
            view.findViewById(R.id.status_container).setVisibility(View.VISIBLE);
            view.findViewById(R.id.status_processing).setVisibility(View.VISIBLE);
            view.findViewById(R.id.status_fail).setVisibility(View.GONE);
            view.findViewById(R.id.status_waitting).setVisibility(View.GONE);
            view.setOnClickListener(null);
            view.setOnLongClickListener(null);
        }
        else if(filmInfo.getStatus() == 4){
            view.findViewById(R.id.status_container).setVisibility(View.VISIBLE);
            view.findViewById(R.id.status_fail).setVisibility(View.VISIBLE);
            view.findViewById(R.id.status_processing).setVisibility(View.GONE);
            view.findViewById(R.id.status_waitting).setVisibility(View.GONE);
            view.setOnClickListener(null);
            view.setOnLongClickListener(null);
        }
        else if(filmInfo.getStatus() == 2){
            view.findViewById(R.id.status_container).setVisibility(View.VISIBLE);
            view.findViewById(R.id.status_fail).setVisibility(View.GONE);
            view.findViewById(R.id.status_processing).setVisibility(View.GONE);
            view.findViewById(R.id.status_waitting).setVisibility(View.VISIBLE);
            // The literal text "null" counts as no partner, so the name label is hidden.
            if (filmInfo.getRecUsername().equals("null")){
                view.findViewById(R.id.status_waitting_tv).setVisibility(View.GONE);
            }else{
                view.findViewById(R.id.status_waitting_tv).setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(R.id.status_waitting_tv)).setText(filmInfo.getRecUsername());
            }

            view.findViewById(R.id.status_waitting_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, UserActivity.class);
                    Bundle bundle = new Bundle();
                    // The partner id is sent as a string extra under "uid".
                    bundle.putString("uid", String.valueOf(filmInfo.getRecUserid()));
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showCooperWindow(filmInfo, view);
                }
            });
            view.setOnLongClickListener(null);
        }else{
            // Every other status hides the overlay. Pin controls are set up only when the space's
            // uid matches the logged-in SDK user.
            view.findViewById(R.id.status_container).setVisibility(View.GONE);

            if(userid==AppSdk.getInstance().getUserid()){
                // An unpinned film gets the pin icon on the hidden button and hides img. A pinned
                // one gets the unpin icon and shows img.
                if(filmInfo.getIs_top()==0){
                    zhiding.setImageResource(R.drawable.ds_corporation_icon_top);
                    img.setVisibility(View.GONE);
                }else{
                    zhiding.setImageResource(R.drawable.kongjian_icon_quxiao);
                    img.setVisibility(View.VISIBLE);
                }
                // 长按
                view.setOnLongClickListener(new View.OnLongClickListener() {

                    // A long press reveals the pin button for this row only and records it in post
                    // and isChange. Returning true consumes the press, so it is not also taken as
                    // a click.
                    @Override
                    public boolean onLongClick(View v) {
                        post = position;
                        zhiding.setVisibility(View.VISIBLE);
                        isChange=true;
                        return true;
                    }
                });
                // 点击
                zhiding.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A film with privacy type 1 cannot be pinned. The button is hidden and a
                        // toast explains why.
                        if(filmInfo.getPrivacytype()==1){
                            zhiding.setVisibility(View.GONE);
                            Toast.makeText(mContext, "私密作品不可以置顶哦~", Toast.LENGTH_LONG).show();
                        }else{
                            // The request flag is the opposite of the current state: 1 pins an
                            // unpinned film and 0 unpins a pinned one.
                            if(filmInfo.getIs_top()==0){
                                MobclickAgent.onEvent(mContext,"space", "作品置顶");
                                postToFirst(filmInfo.getFilmid(), zhiding,1);
                            }else{
                                MobclickAgent.onEvent(mContext,"space", "取消置顶");
                                postToFirst(filmInfo.getFilmid(), zhiding,0);
                            }
                        }
                    }

                });

                // A touch-down on any other tile while a pin button is showing asks the host to
                // rebuild the list, which hides that button, and clears isChange. Returning false
                // lets the tap continue to the click and long-click listeners.
                view.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction())
                        {
                            case MotionEvent.ACTION_DOWN:
                                if(position !=post && onEventListener != null && isChange) {
                                    onEventListener.toRefreshAdapter();
                                    isChange = false;
                                }

                                break;
                        }
                        return false;
                    }
                });
            }else{
                view.setOnLongClickListener(null);
                zhiding.setVisibility(View.GONE);
            }

            // Opening the video requires a network connection. Otherwise a toast is shown and
            // nothing starts.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!CommonUtils.isNetworkConnect(mContext))
                    {
                        Toast.makeText(mContext, mContext.getString(R.string.get_data_error), Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        if (mUserstate == 1 || mUserstate == 2)
                        {
                            MobclickAgent.onEvent(mContext, "play_video1", mContext.getResources().getString(R.string.umeng_my_space_single));
                        }
                        else
                        {
                            MobclickAgent.onEvent(mContext, "play_video1", mContext.getResources().getString(R.string.umeng_other_space_single));
                        }
                        // The pin button is hidden before leaving, so it is not still visible when
                        // the user returns.
                        zhiding.setVisibility(View.GONE);
                        Properties prop = new Properties();
                        prop.setProperty("name", "空间视频");
                        StatService.trackCustomKVEvent(mContext, "video_space", prop);
                        // The film's title, id, privacy type and the space's uid go in the extras.
                        // The cast requires mContext to be an Activity, which receives the
                        // REQUEST_CHANGE_DETAIL result.
                        Intent intent = new Intent(mContext, VideoDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("filmtitle", filmInfo.getTitle());
                        bundle.putString("filmid", filmInfo.getFilmid());
                        bundle.putInt("privacytype", filmInfo.getPrivacytype());
                        bundle.putLong("userid",userid);
                        intent.putExtras(bundle);
                        ((Activity) mContext).startActivityForResult(intent, MainActivity.REQUEST_CHANGE_DETAIL);
                    }
                }
            });
        }
    }

    private void setTitleText(String titleStr, TextView titleTv)
    {

    }

    /**
     * Deletes the film whose id is the tag of v, using the id and token of the logged-in
     * application user. It is shared by the edit-mode delete and by the cooperation popup.
     */
    private void deleteUser(final View v)
    {
        String url = HttpConfig.DELETE_FILM;
        String filmid = String.valueOf(v.getTag());
        url = url + "&fid=" + filmid + "&uid=" + DubbingShowApplication.mUser.getUserid() + "&token=" + DubbingShowApplication.mUser.getToken();
        // The post body is the film id and user id joined by a bar, for example film 123 and user
        // 45 give "123|45".
        String PostParam = String.valueOf(v.getTag()) + "|" + DubbingShowApplication.mUser.getUserid();
        HttpClient.post(url, PostParam, null, new JsonHttpResponseHandler()
        {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response)
            {
                try
                {
                    // success true makes the host reload through OnDeleteFilmListener. success
                    // false shows the delete failure toast, and so does a missing key, because
                    // getBoolean then throws JSONException.
                    if (response.getBoolean("success"))
                    {
                        if (onDeleteFilmListener != null)
                        {
                            onDeleteFilmListener.OnDeleteFilmListener();
                        }
                    }
                    else
                    {
                        Toast.makeText(mContext, R.string.deletefail, Toast.LENGTH_LONG).show();
                    }
                }
                catch (JSONException e)
                {
                    Toast.makeText(mContext, R.string.deletefail, Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
            {
                Toast.makeText(mContext, R.string.network_not_good, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows a bottom action sheet for a film waiting for a partner, with a forward action and a
     * delete action. The popup and its views are built on the first call only and reused
     * afterwards.
     */
    private void showCooperWindow(final SingleFilmInfo info,View v){
        dialog_bg2.setVisibility(View.VISIBLE);
        if (manage_popupWindow == null) {
            manage_view = LayoutInflater.from(mContext).inflate(
                    R.layout.mysociety_space_manage2, null);
            btnWorkManager = (TextView) manage_view.findViewById(R.id.workManager);
            btnMemberManager = (TextView) manage_view
                    .findViewById(R.id.memberManager);
            btnCancel_ReportView = (TextView) manage_view.findViewById(R.id.btnCancel);
            line = manage_view.findViewById(R.id.line);
            btnWorkManager.setText("合作转发");
            btnMemberManager.setText("合作删除");
            // -1 and -2 are the MATCH_PARENT and WRAP_CONTENT constants, so the sheet spans the
            // full width and is as tall as its content.
            manage_popupWindow = new PopupWindow(manage_view, -1, -2);
        }
        // The button listeners are set again on every call because they capture the film passed in
        // this time, not the one from the first call.
        btnWorkManager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (manage_popupWindow != null) {
                    manage_popupWindow.dismiss();
                    dialog_bg2.setVisibility(View.GONE);
                }
                Intent intent = new Intent(mContext,AddCooperActivity.class);
                intent.putExtra("mode",1);
                intent.putExtra("filmid",info.getFilmid()+"");
                intent.putExtra("invitedUid",info.getRecUserid()+"");
                intent.putExtra("title",info.getTitle());
                ((Activity)mContext).startActivityForResult(intent,Config.REQUEST_FORWARD_COOPER);
            }
        });
        btnMemberManager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (manage_popupWindow != null) {
                    manage_popupWindow.dismiss();
                    dialog_bg2.setVisibility(View.GONE);
                }
                // The film id is put on the clicked button's tag because deleteUser takes the id
                // from the view it receives.
                view.setTag(info.getFilmid());
                deleteUser(view);
            }
        });

        btnCancel_ReportView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (manage_popupWindow != null) {
                    manage_popupWindow.dismiss();
                    dialog_bg2.setVisibility(View.GONE);
                }
            }
        });

        // Clears the dimming overlay whenever the popup closes, including an outside touch or the
        // back key, which do not go through the buttons.
        manage_popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dialog_bg2.setVisibility(View.GONE);
            }
        });
        manage_popupWindow.setAnimationStyle(R.style.anim_report_dialog);
        manage_popupWindow.setFocusable(true);
        manage_popupWindow.setOutsideTouchable(true);
        // A background drawable is set so that the focusable, outside-touchable popup closes when
        // the user touches outside it.
        manage_popupWindow.setBackgroundDrawable(new BitmapDrawable());
        manage_popupWindow.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The overlay view is used only for its window token. The sheet is anchored to the bottom
        // of that window.
        manage_popupWindow.showAtLocation(dialog_bg2, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Sends a pin request for film id with isTop 1 to pin or 0 to unpin. weizhi is the button that
     * triggered it and is hidden once the request succeeds.
     */
    private void postToFirst(String id,final ImageView weizhi,final int isTop)
    {
        SpaceFilmTopParam spaceFilmTopParam = new SpaceFilmTopParam(id,isTop);
        HttpHelper.exePostUrl(mContext, com.evsavio.appsdk.http.HttpConfig.POST_FILM_SETTOP, spaceFilmTopParam, new ProgressHandler(mContext)
        {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response)
            {
                // The super call is made first so ProgressHandler can run its own handling before
                // this result is read.
                super.onSuccess(statusCode, headers, response);
                try
                {
                    // The response is mapped to ApiModel. A successful result hides the button,
                    // shows a toast for pin or unpin, and asks the host to reload through
                    // toRefresh.
                    ApiModel apiModel = Json.get().toObject(response.toString(), ApiModel.class);
                    if (apiModel != null && apiModel.isSuccess())
                    {
                        weizhi.setVisibility(View.GONE);
                        if(isTop==1){
                            Toast.makeText(mContext, "置顶成功", Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(mContext, "已取消置顶", Toast.LENGTH_SHORT).show();
                        }
                        if (onEventListener != null)
                            onEventListener.toRefresh();
                    }
                    else
                    {
                        // The server message is shown when the model parsed, otherwise the generic
                        // data error string.
                        Toast.makeText(mContext, apiModel != null ? apiModel.msg : mContext.getString(R.string.get_data_error), Toast.LENGTH_SHORT).show();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
            {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Toast.makeText(mContext, "网络异常，请检查网络状态~~", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Turns a "width:height" ratio into a tile height from imgWidth. For example "4:3" with
     * imgWidth 538 gives 538*3/4 = 403. An empty string or one without a colon falls back to 9/16.
     */
    private int getImgHeight(String video_scale){
        if(!TextUtil.isEmpty(video_scale)){
            String[] temp= video_scale.split(":");
            if(temp.length>1){
                // Non-numeric parts throw NumberFormatException, and a zero width part throws
                // ArithmeticException.
                return imgWidth* Integer.parseInt(temp[1])/Integer.parseInt(temp[0]);
            }
        }
        return imgWidth*9/16;
    }
    /**
     * Callbacks to the host: toRefresh after a pin change succeeds, toRefreshAdapter when a touch
     * leaves a revealed pin button, and toFilmList with the space uid as text when the owner taps
     * the placeholder tile.
     */
    public interface OnEventListener{
        public void toRefresh();

        public void toRefreshAdapter();

        public void toFilmList(String u);
    }

}
