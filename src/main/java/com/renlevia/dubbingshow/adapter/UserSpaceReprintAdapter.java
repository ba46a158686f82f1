/*
 * Binds a list of forwarded films to reusable list rows on a user space screen. Each row shows a
 * cover, avatar, name, title, like count, and either the duration or a delete button.
 * changeEditMode flips a shared flag and redraws, so setViewWithInfo decides for each row whether
 * to wire up deletion. A delete goes from the row's button through NewUser's confirm dialog to
 * deleteUser, which posts to the server and reports success through OnDeleteFilmListener. Tapping
 * a row opens VideoDetailActivity for result with REQUEST_CHANGE_DETAIL.
 */
package com.renlevia.dubbingshow.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.global.VideoDetailActivity;
import com.renlevia.dubbingshow.entity.SingleFilmInfo;
import com.renlevia.dubbingshow.http.JsonHttpResponseHandler;
import com.renlevia.dubbingshow.inteface.OnDeleteFilmListener;
import com.renlevia.dubbingshow.menu.NewUser;
import com.renlevia.dubbingshow.ui.MainActivity;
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

import java.util.List;
import java.util.Properties;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 个人空间 转发视频 列表  adapter
 */
public class UserSpaceReprintAdapter extends BaseAdapter {
    /**
     * The caller's list object is kept as is, so every count and lookup reads whatever that list
     * holds at the time.
     */
    private List<SingleFilmInfo> mList;
    private LayoutInflater mInflater;
    /**
     * Holds only the item most recently bound by getView; each call overwrites it.
     */
    private SingleFilmInfo filmItem1;
    /**
     * A value of 1 or 2 enables the delete confirmation and picks the own-space analytics label;
     * any other value is treated as someone else's space.
     */
    private int mUserstate = -1;
    /**
     * Starts false when the first batch has fewer than 10 items, meaning less than a full page;
     * setCanLoadMore lets the caller update it afterwards.
     */
    private boolean canLoadMore = true;
    private boolean isEditMode = false;
    private DubbingShowApplication mDubbingShowApplication;
    private Context mContext;
    private OnDeleteFilmListener onDeleteFilmListener;
    private int userid = -1;
    private final DisplayImageOptions imageOptions_head = ImageOpiton.getFailLoadBG_Reset();
    /**
     * Film covers reuse the avatar display options object.
     */
    private final DisplayImageOptions imageOptions_film = imageOptions_head;
    /**
     * Cover width is half the screen minus a 1dp gap so two tiles fit side by side.
     */
    private int imgWidth;
    private int imgHeight;
    private NewUser mUser;

    /**
     * @param user
     * @param mContext                 上下文
     * @param mList                    视频列表
     * @param application              application
     * @param userState                用户状态
     * @Description: 个人空间 转发视频 列表  adapter new
     */
    public UserSpaceReprintAdapter(NewUser user, Context mContext, List<SingleFilmInfo> mList,
                                   DubbingShowApplication application, int userState, int userid, OnDeleteFilmListener onDeleteFilmListener) {
        super();
        this.mUser = user;
        this.mContext = mContext;
        this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mList = mList;
        this.mDubbingShowApplication = application;
        this.onDeleteFilmListener = onDeleteFilmListener;
        this.mUserstate = userState;
        // With 9 or fewer items nothing more is expected; 10 or more may mean another page exists.
        if (this.mList.size() < 10) {
            canLoadMore = false;
        } else {
            canLoadMore = true;
        }
        this.userid = userid;
        // Example: on a 1080px screen where dip2px returns 3, the width is (1080 - 3) / 2 = 538
        // and the height is 538 * 9 / 16 = 302, using integer division.
        imgWidth = (Config.screen_width - DimenUtil.dip2px(mContext, 1.0F)) / 2;
        imgHeight = imgWidth * 9 / 16;
    }

    public boolean isCanLoadMore() {
        return canLoadMore;
    }


    public List<SingleFilmInfo> getmList() {
        return mList;
    }

    /**
     * Only swaps the reference; no redraw happens until notifyDataSetChanged is called.
     */
    public void setmList(List<SingleFilmInfo> mList) {
        this.mList = mList;
    }


    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    /**
     * @param isEdit 是否是编辑模式
     * @Description： 改变编辑模式
     */
    public void changeEditMode(boolean isEdit, TextView editBtn) {
        // In edit mode the button shows the cancel text with no icon; otherwise it shows the more
        // icon with empty text. The redraw below makes every visible row rebind so delete buttons
        // appear or vanish.
        isEditMode = isEdit;
        if (isEditMode) {
            editBtn.setText("取消");
            editBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            editBtn.setText("");
            editBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ds_all_more_white, 0, 0, 0);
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
        // The row position doubles as the id, so ids shift when items are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it contains filmBg; any other view is replaced by a
        // freshly inflated film_common row.
        if (convertView == null || convertView.findViewById(R.id.filmBg) == null) {
            convertView = mInflater.inflate(R.layout.film_common, null);
        }
        this.filmItem1 = mList.get(position);
        setViewWithInfo(position, filmItem1, convertView);
        return convertView;
    }

    /**
     * @param filmInfo
     * @param convertView
     * @Description 显示控件信息
     */
    private void setViewWithInfo(int position, final SingleFilmInfo filmInfo, final View convertView) {
        RelativeLayout rl = (RelativeLayout) convertView.findViewById(R.id.rl);
        // An empty ratio string always falls through to the default 16:9 height in getImgHeight.
        rl.getLayoutParams().height = getImgHeight("");
        ImageView filmBg = (ImageView) convertView.findViewById(R.id.filmBg);

        ImageLoader.getInstance().displayImage(filmInfo.getUser_head(), (ImageView) convertView.findViewById(R.id.userHead), imageOptions_head);
        ImageLoader.getInstance().displayImage(filmInfo.getImageurl(), filmBg, imageOptions_film);

        ImageView darenImage = (ImageView) convertView.findViewById(R.id.darenunion);
        Util.setDarenunionMid(darenImage, filmInfo.getDarenunion());

        TextView userName = (TextView) convertView.findViewById(R.id.userName);
        userName.setText(filmInfo.getUser_name());
        TextView videoTitle = (TextView) convertView.findViewById(R.id.title);
        videoTitle.setText(filmInfo.getTitle());
        // The forward id is kept on the row so the delete dialog can receive it.
        convertView.setTag(filmInfo.getForwardId());
        TextView filmTime = (TextView) convertView.findViewById(R.id.filmTime);

        View deleteView = convertView.findViewById(R.id.delete);

        // Rows are recycled, so the delete listener and the visibility of both views must be reset
        // on every bind, in both branches.
        if (isEditMode) {
            deleteView.setVisibility(View.VISIBLE);
            filmTime.setVisibility(View.GONE);
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For other user states the delete tap does nothing.
                    if (mUserstate == 1 || mUserstate == 2) {
                        mUser.showAlertDialogWindow(convertView, mContext.getResources().getString(R.string.confirmtips), "确认删除这个作品吗？"
                            , mContext.getResources().getString(R.string.comfirm), mContext.getResources().getString(R.string.cancel), new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    MobclickAgent.onEvent(mContext, "delete1", "转发删除");
                                    mUser.hideAlertDialogWindow();
                                    // deleteUser takes the forward id from the tag of the view
                                    // passed in here.
                                    deleteUser(v);
                                }
                            }, convertView.getTag());
                    }
                }
            });
        } else {
            deleteView.setVisibility(View.GONE);
            // An empty duration hides the time label rather than showing a blank one.
            if (TextUtil.isEmpty(filmInfo.getVideoTime())) {
                filmTime.setVisibility(View.GONE);
            } else {
                filmTime.setVisibility(View.VISIBLE);
                filmTime.setText(filmInfo.getVideoTime());
            }
            // Clearing the listener stops a row recycled out of edit mode from still triggering a
            // delete.
            deleteView.setOnClickListener(null);
        }

        TextView likeCount = (TextView) convertView.findViewById(R.id.like);
        Util.setGoodCount(likeCount, filmInfo.getGoodcount());


        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without a network the tap only shows a toast, and no analytics or navigation
                // happen.
                if (!CommonUtils.isNetworkConnect(mContext)) {
                    Toast.makeText(mContext, mContext.getString(R.string.get_data_error),
                        Toast.LENGTH_SHORT).show();
                    return;
                }
                if (mUserstate == 1 || mUserstate == 2) {
                    MobclickAgent.onEvent(mContext, "play_video1", mContext.getResources().getString(R.string.umeng_my_space_single));
                } else {
                    MobclickAgent.onEvent(mContext, "play_video1", mContext.getResources().getString(R.string.umeng_other_space_single));
                }

                Properties prop = new Properties();
                prop.setProperty("name", "空间视频");
                StatService.trackCustomKVEvent(mContext, "video_space", prop);
                // The detail screen receives title, film id, privacy type and owner id. It is
                // started for result so the host activity can read back a relation change.
                Intent intent = new Intent(mContext, VideoDetailActivity.class);
                Bundle b = new Bundle();
                b.putString("filmtitle", filmInfo.getTitle());
                b.putString("filmid", filmInfo.getFilmid());
                b.putInt("privacytype", filmInfo.getPrivacytype());
                b.putLong("userid", filmInfo.getUser_id());
                intent.putExtras(b);
                ((Activity) mContext).startActivityForResult(intent, MainActivity.REQUEST_CHANGE_DETAIL);
            }
        });
    }

    /**
     * 删除转发视频
     */
    private void deleteUser(View v) {
        // The request carries the logged-in user's id and token plus the forward id. The sign
        // string is "userid|forwardId".
        String url = HttpConfig.DELETE_FORWARD + "&uid=" + mDubbingShowApplication.mUser.getUserid() + "&token="
            + mDubbingShowApplication.mUser.getToken();
        url = url + "&forwardId=" + v.getTag();
        String sign = mDubbingShowApplication.mUser.getUserid() + "|" + v.getTag();
        HttpClient.post(url, sign, null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // Only a true "success" notifies the listener. A false value, a missing key
                    // (JSONException) or an HTTP failure all show the same delete-failed toast.
                    if (response.getBoolean("success")) {
                        if (onDeleteFilmListener != null) {
                            onDeleteFilmListener.OnDeleteFilmListener();
                        }
                    } else {
                        Toast.makeText(mContext, R.string.deletefail, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(mContext, R.string.deletefail, Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject object) {
                Toast.makeText(mContext, R.string.deletefail, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Parses a "width:height" ratio. For example, "4:3" with imgWidth 538 gives 538 * 3 / 4 = 403.
     * An empty string or one without a colon gives the 16:9 height.
     */
    private int getImgHeight(String svVideoScale) {
        if (!TextUtil.isEmpty(svVideoScale)) {
            String[] strs = svVideoScale.split(":");
            if (strs.length > 1) {
                return imgWidth * Integer.parseInt(strs[1]) / Integer.parseInt(strs[0]);
            }
        }
        return (imgWidth * 9) / 16;
    }
}
