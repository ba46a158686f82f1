/*
 * Turns a list of SingleFilmInfo records into rows for one user's film space. A record with empty
 * film id, user name and head becomes an album tile; any other record becomes a film cell whose
 * badges, taps and long-presses depend on its status. getView picks the row kind and hands film
 * rows to setViewWithInfo, which binds views and attaches listeners. Those listeners open detail,
 * user, album or cooperation screens, or call deleteUser and postToFirst, which post to the server
 * and report success through OnDeleteFilmListener or OnEventListener. Edit mode, isVip, nickName
 * and the owner userid are shared by every row, and changes to them show only after the list
 * redraws.
 */
package com.renlevia.dubbingshow.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.global.ScrollVideoDetailActivity;
import com.renlevia.dubbingshow.act.global.VideoDetailActivity;
import com.renlevia.dubbingshow.act.mine.UserActivity;
import com.renlevia.dubbingshow.act.mine.UserFragment;
import com.renlevia.dubbingshow.act.piaxi.view.NickNameViewCompat;
import com.renlevia.dubbingshow.act.society.FilmCollectionActivity;
import com.renlevia.dubbingshow.entity.SingleFilmInfo;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.inteface.OnDeleteFilmListener;
import com.renlevia.dubbingshow.ui.AddCooperActivity;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DensityUtils;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.UserHeadSizeUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.CustomReportView;
import com.renlevia.dubbingshow.view.UserHeadView;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.SpaceFilmTopParam;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.user.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Several callbacks cast mContext to Activity, and the cooperation-forward button casts it to
 * UserActivity, so the adapter must be built with an Activity context, and with a UserActivity if
 * status-2 rows can be tapped.
 */
public class NewUserSpaceFilmAdapter extends BaseAdapter {

    private Context mContext;
    private DubbingShowApplication mDubbingShowApplication;
    /**
     * Held by reference, not copied: getCount, getItem, getView and the detail-screen id list all
     * read this same list, so changes the caller makes to it show on the next redraw.
     */
    private List<SingleFilmInfo> mList;
    private LayoutInflater mInflater;
    /**
     * Set once by the constructor from the starting list size and changed afterwards only through
     * setCanLoadMore; the adapter itself never reads it.
     */
    private boolean canLoadMore = true;
    /**
     * Overwritten on every getView call, so listeners never read it directly; getView copies it
     * into a final local before binding.
     */
    private SingleFilmInfo filmItem1;
    /**
     * Id of the space owner. Comparing it with AppSdk's logged-in user id decides whether album
     * taps go to the listener, which analytics label a play gets, and whether long-press
     * management is offered.
     */
    private int userid;
    private OnDeleteFilmListener onDeleteFilmListener;
    private OnEventListener onEventListener;
    /**
     * Backdrop view made visible while the cooperation popup is open and hidden again by each of
     * its buttons and by dismissal; also the anchor both popups are shown against.
     */
    private View dialog_bg2;
    private CustomReportView customReportView;

    /**
     * Width in pixels of one film tile; the album tile uses it for both sides and every film image
     * height is derived from it.
     */
    private int imgWidth;
    private int imgHeight;
    /**
     * The screen redraws the list once scrolling starts while this is set, then clears it.
     */
    public boolean isChange;
    /**
     * Read in setViewWithInfo to show or hide each row's delete button; only changeEditMode sets
     * it.
     */
    private boolean isEditMode = false;
    private User users;
    /**
     * One value for the whole list, handed to setUserHead for every row, so all film cells show
     * the same head badge state.
     */
    private int isVip;
    /**
     * Empty by default, in which case each row shows its record's own user name.
     */
    private String nickName = "";
    /**
     * Set only by the first constructor; with the other constructor it stays null and album-tile
     * taps by the owner do nothing.
     */
    private OnFilmListListener onFilmListListener;

    /**
     * Form used by the user-space screen: it puts an album entry (an empty item) at the head of the
     * list and hears about it through the listener.
     */
    public NewUserSpaceFilmAdapter(Context context, User users, List<SingleFilmInfo> list, View dialog_bg2, DubbingShowApplication application, int userid, OnDeleteFilmListener onDeleteFilmListener, OnFilmListListener event) {
        // The same listener is passed as the OnEventListener, so toRefresh after a top change
        // reaches it as well. The cast requires the context to be an Activity.
        this(context, list, dialog_bg2, application, userid, onDeleteFilmListener, event, new CustomReportView((Activity) context));
        this.users = users;
        this.onFilmListListener = event;
    }

    public NewUserSpaceFilmAdapter(Context context, List<SingleFilmInfo> list, View dialog_bg2, DubbingShowApplication application, int userid, OnDeleteFilmListener onDeleteFilmListener, OnEventListener event, CustomReportView customReportView) {
        mContext = context;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mList = list;
        this.mDubbingShowApplication = application;
        this.onDeleteFilmListener = onDeleteFilmListener;
        this.onEventListener = event;
        // Only the starting list is checked: with 7 records canLoadMore is false, with 10 or more
        // it is true.
        if (mList.size() < 10) {
            canLoadMore = false;
        } else
            canLoadMore = true;
        this.userid = userid;
        // Half of the screen width after 24dp is taken off. If the screen is 1080px and 24dp comes
        // to 72px, imgWidth is (1080 - 72) / 2 = 504 and imgHeight is 504 * 9 / 16 = 283 after
        // integer division.
        imgWidth = (Config.screen_width - DimenUtil.dip2px(mContext, 24)) / 2;
        imgHeight = imgWidth * 9 / 16;
        this.dialog_bg2 = dialog_bg2;
        this.customReportView = customReportView;
    }

    public boolean isCanLoadMore() {
        return canLoadMore;
    }

    public List<SingleFilmInfo> getmList() {
        return mList;
    }

    /**
     * Only swaps the reference; nothing is redrawn until the caller calls notifyDataSetChanged.
     */
    public void setmList(List<SingleFilmInfo> mList) {
        this.mList = mList;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    /**
     * Takes effect only when rows are rebound, since setViewWithInfo reads isVip during binding.
     */
    public void setUsers(User users, int isVip) {
        this.users = users;
        this.isVip = isVip;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * The passed TextView acts as the toggle: in edit mode it shows a cancel label with no icon,
     * otherwise no text and the "more" icon. notifyDataSetChanged rebinds every row so the delete
     * buttons follow the new mode.
     */
    public void changeEditMode(boolean mode, TextView v) {
        isEditMode = mode;
        if (isEditMode) {
            v.setText("取消");
            v.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            v.setText("");
            v.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ds_all_more_white, 0, 0, 0);
        }
        notifyDataSetChanged();
    }

    public boolean getEditMode() {
        return isEditMode;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change when the list is reordered or items are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Read once here; film rows go on with a final copy of it.
        filmItem1 = mList.get(position);
        // A row with empty film id, user name and user head is the album entry. It is drawn as a
        // square image tile instead of a film cell.
        if (TextUtil.isEmpty(filmItem1.getFilmid()) && TextUtil.isEmpty(filmItem1.getUser_name()) && TextUtil.isEmpty(filmItem1.getUser_head())) {
            // A fresh ImageView is built on every call and convertView is ignored, so the album
            // tile is never recycled.
            convertView = new ImageView(mContext);
            ((ImageView) convertView).setScaleType(ImageView.ScaleType.CENTER_CROP);
            convertView.setLayoutParams(new ViewGroup.LayoutParams(imgWidth, imgWidth));
            ((ImageView) convertView).setImageResource(R.drawable.icon_collection);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The owner's listener opens the owner's albums. Anyone else's tap opens the
                    // albums directly, and does nothing while no user is loaded.
                    if (userid == AppSdk.getInstance().getUserid()) {
                        if (onFilmListListener != null)
                            onFilmListListener.toFilmList(userid + "");
                    } else if (users != null) {
                        Intent intent = new Intent(mContext, FilmCollectionActivity.class);
                        intent.putExtra("isUnion", false);
                        intent.putExtra("verified", users.getDarenunion());
                        intent.putExtra("nickname", !TextUtil.isEmpty(nickName) ? nickName : users.getNickname());
                        intent.putExtra("userhead", users.getHeadsmall());
                        intent.putExtra("unionId", userid + "");
                        intent.putExtra("isMine", false);
                        mContext.startActivity(intent);
                    }
                }
            });
            return convertView;
        }
        // A recycled view may be the album ImageView from another position, which has no filmBg1,
        // so it is replaced by a newly inflated film cell instead of being rebound.
        if (convertView == null || (convertView.findViewById(R.id.filmBg1) == null)) {
            convertView = mInflater.inflate(R.layout.user_space_film, null);
        }
        // Anonymous listeners capture this final local, so a later getView call reassigning
        // filmItem1 does not change which film an earlier row's clicks act on.
        final SingleFilmInfo filmInfo = filmItem1;
        setViewWithInfo(position, filmInfo, convertView);
        return convertView;
    }


    private void setViewWithInfo(int position, final SingleFilmInfo filmInfo, final View convertView) {
        final RelativeLayout rLayout = (RelativeLayout) convertView.findViewById(R.id.rLayout);
        RelativeLayout rl = (RelativeLayout) convertView.findViewById(R.id.rl);
        ImageView item_theme_bg = (ImageView) convertView.findViewById(R.id.item_theme_bg);
        // getImgHeight("") always takes its 9:16 fallback here, so the container, cover and theme
        // image all get imgWidth * 9 / 16.
        rl.getLayoutParams().height = getImgHeight("");
        ImageView filmBg = (ImageView) convertView.findViewById(R.id.filmBg1);
        filmBg.getLayoutParams().height = getImgHeight("");
        item_theme_bg.getLayoutParams().height = getImgHeight("");
        UserHeadView userHeadView = (UserHeadView) convertView.findViewById(R.id.userHead);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Alternating positions get the 8dp margin on opposite sides: even positions on the left,
        // odd on the right.
        if (position % 2 == 0) {
            layoutParams.setMargins(DensityUtils.dp2px(mContext, 8), 0, 0, 0);
        } else {
            layoutParams.setMargins(0, 0, DensityUtils.dp2px(mContext, 8), 0);
        }
        rLayout.setLayoutParams(layoutParams);
        userHeadView.setUserHead(filmInfo.getUser_head(), isVip, 0, UserHeadSizeUtil.midSize);
        TextView userName = (TextView) convertView.findViewById(R.id.userName);
        // A non-empty nickName (the viewer's remark for the space owner) replaces the user name.
        userName.setText(!TextUtil.isEmpty(nickName) ? nickName : filmInfo.getUser_name());
        ImageOpiton.loadRoundImageView(mContext, filmInfo.getImageurl(), filmBg, false, 6);
        NickNameViewCompat.injectCpImageLeftTag((TextView) convertView.findViewById(R.id.title), filmInfo.getFilm_cp_value(), filmInfo.getTitle());
        ImageView img = (ImageView) convertView.findViewById(R.id.img);
        ImageView privacytype = (ImageView) convertView.findViewById(R.id.privacytype);
        TextView like = (TextView) convertView.findViewById(R.id.like);
        Util.setGoodCount(like, filmInfo.getGoodcount());
        TextView look = (TextView) convertView.findViewById(R.id.look);
        Util.setGoodCount(look, filmInfo.getPlaycount());

        // Any privacy type other than 0 shows the privacy icon.
        if (filmInfo.getPrivacytype() == 0)
            privacytype.setVisibility(View.GONE);
        else
            privacytype.setVisibility(View.VISIBLE);
        // Counters start hidden on every bind so a recycled view does not keep them; only the
        // ordinary-status branch below shows them again.
        convertView.findViewById(R.id.like).setVisibility(View.GONE);
        convertView.findViewById(R.id.look).setVisibility(View.GONE);
        // The film id set as the tag here is what the delete paths send: the dialog calls pass
        // convertView.getTag() along, and deleteUser reads the tag of the view it receives.
        convertView.setTag(filmInfo.getFilmid());
        // Only edit mode shows the delete button, which asks before deleting the film.
        View delete = convertView.findViewById(R.id.delete);
        if (isEditMode) {
            delete.setVisibility(View.VISIBLE);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The confirm listener calls deleteUser with the view it is clicked on, which
                    // therefore has to carry the film id tag.
                    UserFragment.showAlertDialogWindow(convertView, mContext.getResources()
                                    .getString(R.string.confirmtips), "确认删除这个作品吗？",
                            mContext.getResources().getString(R.string.comfirm), mContext.getResources().getString(
                                    R.string.cancel), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MobclickAgent.onEvent(mContext, "delete1", "作品删除");
                                    UserFragment.hideAlertDialogWindow();
                                    deleteUser(v);
                                }
                            }, convertView.getTag()
                    );
                }
            });
        } else {
            // The listener is cleared as well as hidden so a recycled view left from edit mode
            // cannot trigger a delete.
            delete.setVisibility(View.GONE);
            delete.setOnClickListener(null);
        }
        // Statuses 2, 3 and 4 show the status overlay with one of its three indicators; any other
        // status takes the final branch as a playable film. Statuses 3 and 4 also clear the click
        // listener so a recycled row's earlier tap handler does not fire.
        if (filmInfo.getStatus() == 3) {
            convertView.findViewById(R.id.status_container).setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.status_processing).setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.status_fail).setVisibility(View.GONE);
            convertView.findViewById(R.id.status_waitting).setVisibility(View.GONE);
            convertView.setOnClickListener(null);
        } else if (filmInfo.getStatus() == 4) {
            convertView.findViewById(R.id.status_container).setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.status_fail).setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.status_processing).setVisibility(View.GONE);
            convertView.findViewById(R.id.status_waitting).setVisibility(View.GONE);
            convertView.setOnClickListener(null);
        } else if (filmInfo.getStatus() == 2) {
            convertView.findViewById(R.id.status_container).setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.status_fail).setVisibility(View.GONE);
            convertView.findViewById(R.id.status_processing).setVisibility(View.GONE);
            convertView.findViewById(R.id.status_waitting).setVisibility(View.VISIBLE);
            // A recipient name equal to the literal string "null" hides the name label; any other
            // value is shown as the label text.
            if (filmInfo.getRecUsername().equals("null")) {
                convertView.findViewById(R.id.status_waitting_tv).setVisibility(View.GONE);
            } else {
                convertView.findViewById(R.id.status_waitting_tv).setVisibility(View.VISIBLE);
                ((TextView) convertView.findViewById(R.id.status_waitting_tv)).setText(filmInfo.getRecUsername());
            }
            // The click listener is attached even while the label is hidden; tapping the shown
            // name opens UserActivity for the recipient's user id.
            convertView.findViewById(R.id.status_waitting_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, UserActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("uid", String.valueOf(filmInfo.getRecUserid()));
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
            // A tap on a status-2 row opens the cooperation popup for that film instead of playing
            // it.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCooperWindow(filmInfo, v);
                }
            });
        } else {
            // Only this branch shows the counters and hides the status overlay; the top badge img
            // is shown for any is_top other than 0.
            convertView.findViewById(R.id.like).setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.look).setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.status_container).setVisibility(View.GONE);
            if (filmInfo.getIs_top() == 0) {
                img.setVisibility(View.GONE);
            } else {
                img.setVisibility(View.VISIBLE);
            }
            // Opens the scrolling detail screen with the tapped film plus the ids of every
            // status-0 film in the current list, so the viewer can move between them.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a network connection only a toast is shown and no screen opens.
                    if (!CommonUtils.isNetworkConnect(mContext)) {
                        Toast.makeText(mContext, mContext.getString(R.string.get_data_error), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The analytics label depends on whether a logged-in user is viewing their own
                    // space.
                    if (AppSdk.getInstance().getUserid() > 0 && AppSdk.getInstance().getUser() != null &&
                            userid == AppSdk
                                    .getInstance().getUserid()) {
                        MobclickAgent.onEvent(mContext, "play_video1", mContext.getResources().getString(R.string
                                .umeng_my_space_single));
                    } else {
                        MobclickAgent.onEvent(mContext, "play_video1", mContext.getResources().getString(R.string
                                .umeng_other_space_single));
                    }

                    Properties prop = new Properties();
                    prop.setProperty("name", "空间视频");
                    StatService.trackCustomKVEvent(mContext, "video_space", prop);
                    Intent intent = new Intent(mContext, ScrollVideoDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("filmtitle", filmInfo.getTitle());
                    bundle.putInt("privacytype", filmInfo.getPrivacytype());
                    // Type 0 films are opened by their own id under the space owner; other types
                    // use the union film id and union film user id.
                    if (filmInfo.getType() == 0) {
                        bundle.putString("filmid", filmInfo.getFilmid());
                        bundle.putLong("userid", NewUserSpaceFilmAdapter.this.userid);
                    } else {
                        bundle.putString("filmid", filmInfo.getUnion_film_id());
                        bundle.putLong("userid", filmInfo.getUnion_film_user_id());
                    }

                    // Only finished films (status 0) can be scrolled through in the detail screen
                    ArrayList<String> filmIds = new ArrayList<>();
                    for (int i = 0; i < getmList().size(); i++) {
                        SingleFilmInfo singleFilmInfo = getmList().get(i);
                        if (singleFilmInfo.getStatus() == 0) {
                            if (singleFilmInfo.getType() == 0) {
                                filmIds.add(singleFilmInfo.getFilmid());
                            } else {
                                filmIds.add(singleFilmInfo.getUnion_film_id());
                            }
                        }
                    }
                    // The last id matching either the film id or the union film id wins; with no
                    // match the index stays 0. Example: statuses [0, 3, 0] with the third row
                    // tapped give two ids, and the tapped film is found at index 1.
                    int index = 0;
                    for (int i = 0; i < filmIds.size(); i++) {
                        String filmIdtemp = filmIds.get(i);
                        if (filmIdtemp.equals(filmInfo.getFilmid())) {
                            index = i;
                        } else if (filmIdtemp.equals(filmInfo.getUnion_film_id())) {
                            index = i;
                        }
                    }
                    // Opened for a result with UserActivity.REQUEST_CHANGE_DETAIL, so the hosting
                    // activity gets control back when the detail screen closes.
                    bundle.putInt("index", index);
                    bundle.putInt("type", 0);
                    bundle.putStringArrayList("filmidList", filmIds);
                    intent.putExtras(bundle);
                    ((Activity) mContext).startActivityForResult(intent, UserActivity.REQUEST_CHANGE_DETAIL);
                }
            });
        }

        // Returns true in every case, so a long press never also fires the row's click, even when
        // it does nothing (another user's space, or a status-2 row).
        convertView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Management is offered only when the logged-in user owns this space.
                if (userid == AppSdk.getInstance().getUserid()) {

                    // Status 3 and 4 rows can only be deleted; status 3 gets a different
                    // confirmation text.
                    if (convertView.findViewById(R.id.status_container).getVisibility() == View.VISIBLE && (filmInfo.getStatus() == 3 || filmInfo.getStatus() == 4)) {
                        String content = "确认删除这个作品吗？";
                        if (filmInfo.getStatus() == 3)
                            content = "服务器正在努力转码中，确定不再等等吗？";
                        UserFragment.showAlertDialogWindow(convertView, mContext.getResources()
                                        .getString(R.string.confirmtips), content,
                                mContext.getResources().getString(R.string.comfirm), mContext.getResources().getString(
                                        R.string.cancel), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        MobclickAgent.onEvent(mContext, "delete1", "作品删除");
                                        UserFragment.hideAlertDialogWindow();
                                        deleteUser(v);
                                    }
                                }, convertView.getTag()
                        );
                    } else if (convertView.findViewById(R.id.status_container).getVisibility() == View.GONE) {
                        // The second menu entry toggles: it reads as cancel-top when is_top is 1
                        // and as set-top otherwise.
                        String content = "置顶";
                        if (filmInfo.getIs_top() == 1) {
                            content = "取消置顶";
                        }
                        // The menu texts and click listeners are matched by index: the first
                        // deletes after a confirmation, the second changes the top state.
                        customReportView.show(NewUserSpaceFilmAdapter.this.dialog_bg2, new String[]{
                                        "删除该作品",
                                        content},
                                new View.OnClickListener[]{
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                customReportView.hide();
                                                String content = "确认删除这个作品吗？";
                                                UserFragment.showAlertDialogWindow(convertView, mContext.getResources()
                                                                .getString(R.string.confirmtips), content,
                                                        mContext.getResources().getString(R.string.comfirm), mContext.getResources().getString(
                                                                R.string.cancel), new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                MobclickAgent.onEvent(mContext, "delete1", "作品删除");
                                                                UserFragment.hideAlertDialogWindow();
                                                                deleteUser(v);
                                                            }
                                                        }, convertView.getTag()
                                                );
                                            }
                                        },
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // is_top 0 asks the server to set the film on top
                                                // (1); any other value asks to clear it (0).
                                                if (filmInfo.getIs_top() == 0) {
                                                    MobclickAgent.onEvent(mContext, "space", "作品置顶");
                                                    postToFirst(filmInfo.getFilmid(), 1);
                                                } else {
                                                    MobclickAgent.onEvent(mContext, "space", "取消置顶");
                                                    postToFirst(filmInfo.getFilmid(), 0);
                                                }
                                            }
                                        },
                                });
                    }
                }

                return true;
            }
        });
    }


    /**
     * A request of -1 starts VideoDetailActivity without waiting for a result; any other value
     * starts it for a result with that request code.
     */
    private void jumpToVideoDetail(Activity mActivity, String title, int privacytype, String filmId, long userid, int request) {
        Intent intent = new Intent(mContext, VideoDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("filmtitle", title);
        bundle.putInt("privacytype", privacytype);
        bundle.putString("filmid", filmId);
        bundle.putLong("userid", userid);
        intent.putExtras(bundle);
        if (request == -1) {
            mActivity.startActivity(intent);
        } else {
            mActivity.startActivityForResult(intent, request);
        }
    }


    /**
     * Sends a delete request for the film id taken from the tag of v, so every caller must hand
     * over a view tagged with the film id.
     */
    private void deleteUser(View v) {
        // The tag is joined to an empty string, so a missing tag is sent as the text "null".
        SpaceFilmTopParam spaceFilmTopParam = new SpaceFilmTopParam(v.getTag() + "", "0");
        HttpHelper.exePostUrl(mContext, "api/Film/DeleteFilm", spaceFilmTopParam, new ProgressHandler(mContext, true) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            ApiModel apiModel = Json.get().toObject(response.toString(), ApiModel.class);
                            // The delete listener is told only when the response parses to a
                            // successful ApiModel; parse errors are printed and dropped, and
                            // failures are left to ProgressHandler.
                            if (apiModel != null && apiModel.isSuccess()) {
                                if (onDeleteFilmListener != null)
                                    onDeleteFilmListener.OnDeleteFilmListener();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                    }
                }

        );
    }

    /**
     * Popup and its views are built once by showCooperWindow and reused on every later call.
     */
    private PopupWindow manage_popupWindow;
    private View manage_view;
    private TextView btnWorkManager, btnMemberManager, btnCancel_ReportView;
    private View line;

    /**
     * Shows the backdrop, then a bottom popup with forward, delete and cancel actions for a
     * status-2 film.
     */
    private void showCooperWindow(final SingleFilmInfo info, View v) {
        dialog_bg2.setVisibility(View.VISIBLE);

        // Views are inflated only on the first call; the listeners below are re-set on every call
        // so they act on the film passed this time.
        if (null == manage_popupWindow) {
            manage_view = LayoutInflater.from(mContext).inflate(
                    R.layout.mysociety_space_manage2, null);
            btnWorkManager = (TextView) manage_view
                    .findViewById(R.id.workManager);
            btnMemberManager = (TextView) manage_view
                    .findViewById(R.id.memberManager);
            btnCancel_ReportView = (TextView) manage_view
                    .findViewById(R.id.btnCancel);
            line = manage_view
                    .findViewById(R.id.line);
            btnWorkManager.setText("合作转发");
            btnMemberManager.setText("合作删除");

            manage_popupWindow = new PopupWindow(manage_view,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        btnWorkManager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (manage_popupWindow != null) {
                    manage_popupWindow.dismiss();
                    dialog_bg2.setVisibility(View.GONE);
                }
                // Forwarding opens AddCooperActivity in mode 1 with the film id, recipient id and
                // title, and casts the context to UserActivity so the result goes to it.
                Intent intent = new Intent(mContext, AddCooperActivity.class);
                intent.putExtra("mode", 1);
                intent.putExtra("filmid", info.getFilmid() + "");
                intent.putExtra("invitedUid", info.getRecUserid() + "");
                intent.putExtra("title", info.getTitle());
                ((UserActivity) mContext).startActivityForResult(intent, Config.REQUEST_FORWARD_COOPER);
            }
        });

        btnMemberManager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (manage_popupWindow != null) {
                    manage_popupWindow.dismiss();
                    dialog_bg2.setVisibility(View.GONE);
                }
                // The tag is set here because deleteUser reads the film id from the view it is
                // handed.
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

        // Any dismissal, including an outside touch, hides the backdrop.
        manage_popupWindow
                .setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        dialog_bg2.setVisibility(View.GONE);
                    }
                });
        manage_popupWindow.setAnimationStyle(R.style.anim_report_dialog);
        manage_popupWindow.setFocusable(true);
        manage_popupWindow.setOutsideTouchable(true);
        // Giving the popup a background drawable along with the focusable and outside-touchable
        // settings lets a touch outside or the back key close it.
        manage_popupWindow.setBackgroundDrawable(new BitmapDrawable());
        manage_popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        manage_popupWindow.showAtLocation(dialog_bg2, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Posts the new top state for a film; is_top is 1 to set the film on top and 0 to clear it.
     */
    private void postToFirst(String filmid, final int is_top) {
        SpaceFilmTopParam spaceFilmTopParam = new SpaceFilmTopParam(filmid, is_top);
        HttpHelper.exePostUrl(mContext, HttpConfig.POST_FILM_SETTOP, spaceFilmTopParam, new ProgressHandler(mContext, true) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            ApiModel apiModel = com.norrator.stonesdk.json.Json.get().toObject(response.toString(), ApiModel.class);
                            // On success the report menu is hidden, a toast matching is_top is
                            // shown and OnEventListener.toRefresh is called so the list is
                            // reloaded; a parse error is only printed.
                            if (apiModel != null && apiModel.isSuccess()) {
                                customReportView.hide();
                                if (is_top == 1)
                                    Toast.makeText(mContext, "置顶成功", Toast.LENGTH_SHORT).show();
                                else
                                    Toast.makeText(mContext, "已取消置顶", Toast.LENGTH_SHORT).show();
                                if (onEventListener != null) {
                                    onEventListener.toRefresh();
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
                }

        );
    }

    /**
     * Derives a tile height from a "width:height" ratio string; an empty string falls back to
     * 9:16.
     */
    private int getImgHeight(String video_scale) {
        int imgHeight = 0;
        if (!TextUtil.isEmpty(video_scale)) {
            String[] s = video_scale.split(":");

            // With a ratio such as "4:3" and an imgWidth of 504 this gives 504 * 3 / 4 = 378; a
            // string without a colon uses 9:16.
            if (s.length > 1) {
                imgHeight = imgWidth * Integer.parseInt(s[1]) / Integer.parseInt(s[0]);
            } else {
                imgHeight = imgWidth * 9 / 16;
            }

        } else {
            imgHeight = imgWidth * 9 / 16;
        }
        return imgHeight;

    }

    /**
     * Called after a successful top change so the host can reload the list.
     */
    public interface OnEventListener {
        void toRefresh();
    }

    /**
     * Listener of the user-space screen: it also redraws the list and opens the owner's albums.
     */
    public interface OnFilmListListener extends OnEventListener {
        void toRefreshAdapter();

        /**
         * Called by the album tile, with the space owner's id as a string, when the owner taps it.
         */
        void toFilmList(String uid);
    }
}
