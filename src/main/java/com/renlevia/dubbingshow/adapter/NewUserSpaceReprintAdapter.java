/*
 * Fills a grid of videos that a user has forwarded, shown on a user's space page, from a list of
 * SpaceForwardItem. getView reuses or inflates a cell, then setViewWithInfo binds its views, sets
 * margins by position and attaches the tap and long-press handlers. A tap checks the network, logs
 * analytics events and opens ScrollVideoDetailActivity for a result, passing every film id in the
 * list and the tapped index. A long press opens a delete confirmation only when the space's owner
 * is the logged-in user; confirming calls deleteUser, which posts the forward id and tells the
 * OnDeleteFilmListener on success. canLoadMore is set once from the initial list size, and callers
 * change it afterwards through setCanLoadMore.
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

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.global.ScrollVideoDetailActivity;
import com.renlevia.dubbingshow.act.mine.SpaceForwardItem;
import com.renlevia.dubbingshow.act.mine.UserActivity;
import com.renlevia.dubbingshow.act.mine.UserFragment;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.inteface.OnDeleteFilmListener;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DensityUtils;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.UserHeadSizeUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.UserHeadView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.detail.ForwardParam;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.http.Header;
import org.json.JSONObject;

public class NewUserSpaceReprintAdapter extends BaseAdapter {
    private DubbingShowApplication mDubbingShowApplication;
    private Context mContext;
    private LayoutInflater mInflater;
    private List<SpaceForwardItem> mList;// 已转发的视频集合
    private OnDeleteFilmListener onDeleteFilmListener;
    private final DisplayImageOptions imageOptions_head;
    private final DisplayImageOptions imageOptions_film;
    /**
     * Id of the space's owner. It is compared with the logged-in user's id to pick the analytics
     * label and to decide whether a long press offers deletion.
     */
    private int userid = -1;// 用户id
    /**
     * Overwritten with the item of each getView call. The click handlers use the final filmInfo
     * parameter instead, so they keep their own row's item.
     */
    private SpaceForwardItem filmItem1;
    /**
     * Read by callers through isCanLoadMore. The constructor sets it from the initial list size.
     */
    private boolean canLoadMore = true;
    private boolean isEditMode = false;
    /**
     * Width of one grid cell in pixels. The constructor computes it, and getImgHeight and the cell
     * height are derived from it.
     */
    private int imgWidth;
    private int imgHeight;
    public boolean isCanLoadMore() {
        return canLoadMore;
    }

    public List<SpaceForwardItem> getmList() {
        return mList;
    }

    public void setmList(List<SpaceForwardItem> mList) {
        this.mList = mList;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    /**
     * In edit mode the button reads "取消" with no icon. Otherwise it shows only the "more" icon.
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
        // Asks the list to rebind every visible row after the mode changes.
        notifyDataSetChanged();
    }

    public boolean getEditMode() {
        return isEditMode;
    }

    public NewUserSpaceReprintAdapter(Context context, List<SpaceForwardItem> list,
            DubbingShowApplication mDubbingshowApplication, int userid, OnDeleteFilmListener onDeleteFilmListener) {
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        mList = list;
        mDubbingShowApplication = mDubbingshowApplication;
        this.onDeleteFilmListener = onDeleteFilmListener;
        this.userid = userid;
        // An initial list of fewer than 10 items turns loading more off. A list of 10 or more
        // turns it on.
        if (mList.size() < 10) {
            canLoadMore = false;
        } else {
            canLoadMore = true;
        }
        imageOptions_head = ImageOpiton.getFailLoadBG_Reset();
        // Both fields point to the same options object.
        imageOptions_film = imageOptions_head;
        // For example, a 1080 px screen at density 3 has 24dp = 72 px, so the width is (1080 - 72)
        // / 2 = 504. The height is 504 * 9 / 16 = 283 after integer division.
        imgWidth = (Config.screen_width - DimenUtil.dip2px(mContext, 24f))/2;
        imgHeight = imgWidth*9/16;
    }

    public int getCount() {
        return mList.size();
    }

    public Object getItem(int position) {
        return mList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it contains both rLayout and distance. Any other view
        // is replaced by a freshly inflated film_common_new cell.
        if (convertView == null || convertView.findViewById(R.id.rLayout) == null
                || convertView.findViewById(R.id.distance) == null) {
            convertView = mInflater.inflate(R.layout.film_common_new, null);
        }

        filmItem1 = mList.get(position);
        setViewWithInfo(position, filmItem1, convertView);

        return convertView;
    }

    private void setViewWithInfo(final int position, final SpaceForwardItem filmInfo, View convertView) {
        RelativeLayout rl = (RelativeLayout) convertView.findViewById(R.id.rl);
        RelativeLayout rLayout = (RelativeLayout) convertView.findViewById(R.id.rLayout);
        ImageView item_theme_bg = (ImageView) convertView.findViewById(R.id.item_theme_bg);
        // Passing "" always takes the default branch of getImgHeight, so both heights are imgWidth
        // * 9 / 16.
        rl.getLayoutParams().height = getImgHeight("");
        item_theme_bg.getLayoutParams().height = getImgHeight("");
        ImageView filmBg = (ImageView) convertView.findViewById(R.id.filmBg);
        UserHeadView userHeadView = (UserHeadView) convertView.findViewById(R.id.userHead);
        View kongbai = convertView.findViewById(R.id.kongbai);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Even positions get an 8dp left margin and odd positions an 8dp right margin, so
        // neighbouring cells in a pair are padded on opposite sides.
        if (position % 2 == 0) {
            lp.setMargins(DensityUtils.dp2px(mContext, 8), 0, 0, 0);
        } else {
            lp.setMargins(0, 0, DensityUtils.dp2px(mContext, 8), 0);
        }
        rLayout.setLayoutParams(lp);
        // The kongbai spacer shows only when is_vip is 0. Any other value hides it.
        if (filmInfo.getIs_vip() == 0) {
            kongbai.setVisibility(View.VISIBLE);
        } else {
            kongbai.setVisibility(View.GONE);
        }
        userHeadView.setUserHead(filmInfo.getUser_head(), filmInfo.getIs_vip(), filmInfo.getVerified(),
                UserHeadSizeUtil.midSize);
        // Loads the cover image with rounded corners, passing 6 as the corner argument.
        ImageOpiton.loadRoundImageView(mContext, filmInfo.getImg_url(), filmBg, false, 6);

        TextView userName = (TextView) convertView.findViewById(R.id.userName);
        userName.setText(filmInfo.getUser_name());

        TextView title = (TextView) convertView.findViewById(R.id.title);
        title.setText(filmInfo.getTitle());

        // The forward id is stored as the cell's tag. The long-press handler passes this tag to
        // the confirmation dialog, and deleteUser builds its request from the tag of the view it
        // receives.
        convertView.setTag(filmInfo.getForward_id());
        Util.setGoodCount((TextView) convertView.findViewById(R.id.like), filmInfo.getGood_count());// 设置喜欢数量
        Util.setGoodCount((TextView) convertView.findViewById(R.id.look), filmInfo.getPlay_count());// 设置浏览数量
        // 跳转
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // With no network a toast is shown, and the handler returns before any analytics
                // or navigation.
                if (!CommonUtils.isNetworkConnect(mContext)) {
                    Toast.makeText(mContext, mContext.getString(R.string.get_data_error), Toast.LENGTH_SHORT).show();
                    return;
                }

                // 友盟自定义统计
                if (AppSdk.getInstance().getUserid() > 0 && AppSdk.getInstance().getUser() != null
                        && userid == AppSdk.getInstance().getUserid()) {
                    // 点击我的空间
                    MobclickAgent.onEvent(mContext, "play_video1",
                            mContext.getResources().getString(R.string.umeng_my_space_single));
                } else {
                    // 点击其他作品空间
                    MobclickAgent.onEvent(mContext, "play_video1",
                            mContext.getResources().getString(R.string.umeng_other_space_single));
                }
                // Sends a Tencent custom key-value event in addition to the Umeng event above.
                Properties prop = new Properties();
                prop.setProperty("name", "空间视频");
                StatService.trackCustomKVEvent(mContext, "video_space", prop);

                Intent browint = new Intent(mContext, ScrollVideoDetailActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putString("filmtitle", filmInfo.getTitle());
                mBundle.putString("filmid", filmInfo.getFilm_id());
                mBundle.putInt("privacytype", filmInfo.getPrivacy_type());
                mBundle.putLong("userid", filmInfo.getUser_id());

                // Collects the film ids of the whole current list in display order. They are sent
                // together with the tapped position as "index", so that index points into
                // filmidList.
                ArrayList<String> filmidList = new ArrayList<String>();
                for (int i = 0; i < getmList().size(); i++) {
                    SpaceForwardItem singleFilmInfo = mList.get(i);
                    filmidList.add(singleFilmInfo.getFilm_id());
                }
                mBundle.putInt("index", position);
                mBundle.putInt("type", 0);
                mBundle.putStringArrayList("filmidList", filmidList);
                browint.putExtras(mBundle);
                ((Activity) mContext).startActivityForResult(browint, UserActivity.REQUEST_CHANGE_DETAIL);
            }
        });

        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Deletion is offered only when someone is logged in and the logged-in id equals
                // this space's owner id.
                if (AppSdk.getInstance().getUserid() > 0 && AppSdk.getInstance().getUser() != null
                        && userid == AppSdk.getInstance().getUserid()) {

                    UserFragment.showAlertDialogWindow(convertView,
                            mContext.getResources().getString(R.string.confirmtips), "确认删除这个作品吗？",
                            mContext.getResources().getString(R.string.comfirm),
                            mContext.getResources().getString(R.string.cancel), new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    MobclickAgent.onEvent(mContext, "delete1", "转发删除");
                                    // The dialog is closed before the delete request is sent.
                                    UserFragment.hideAlertDialogWindow();
                                    deleteUser(arg0);
                                }
                            }, convertView.getTag());
                }
                // Returns true even when no dialog is shown, so the long press is always consumed
                // and the tap listener does not fire after it.
                return true;
            }
        });

    }

    // 删除转发
    private void deleteUser(View view) {
        // The request id is the string form of the view's tag. A null tag becomes the text "null".
        ForwardParam mForwardParam = new ForwardParam(String.valueOf(view.getTag()));
        HttpHelper.exePostUrl(mContext, HttpConfig.POST_DELETE_FORWARD, mForwardParam, new ProgressHandler(mContext,
                true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // The superclass handler runs first, so ProgressHandler's own success handling
                // happens before this code.
                super.onSuccess(statusCode, headers, response);
                // Parses the raw response into an ApiModel to read the server's success flag.
                ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                // The listener is notified only if the response parses, reports success and a
                // listener was supplied. Otherwise nothing more happens. The adapter's list is not
                // changed here, so the listener owns the refresh.
                if (model != null && model.isSuccess() && onDeleteFilmListener != null) {
                    onDeleteFilmListener.OnDeleteFilmListener();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Failure is only passed to ProgressHandler. The list and listener are left
                // untouched.
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    /**
     * Derives a cell height from a "width:height" ratio string and imgWidth. For example, "4:3"
     * with imgWidth 504 gives 504 * 3 / 4 = 378. An empty string, or one without a colon, falls
     * back to 9 / 16. Non-numeric parts throw NumberFormatException, and a first part of 0 throws
     * ArithmeticException.
     */
    private int getImgHeight(String video_scale){
        int imgHeight;
        if (!TextUtil.isEmpty(video_scale)) {
            String[] s = video_scale.split(":");
            if (s.length > 1) {
                // Multiplying before dividing keeps integer precision. With "16:9", 504 * 9 / 16 =
                // 283, the same as the default.
                imgHeight = imgWidth * Integer.parseInt(s[1]) / Integer.parseInt(s[0]);
            } else {
                imgHeight = imgWidth * 9 / 16;
            }
        }else {
            imgHeight = imgWidth * 9 / 16;
        }
        return imgHeight;
    }
}
