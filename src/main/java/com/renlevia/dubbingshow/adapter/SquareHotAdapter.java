/*
 * Binds each CooperateItem to one row of the hot square list, a sibling of the home list that uses
 * view_item_square_hot. The row shows a cooperation count (getUse_count) instead of a countdown.
 * It shows the owner's name, avatar and gender icon, the cover, duration, title and an open role.
 * The current user's ownership of the item picks either a cooperate button delegated to the host
 * activity or a set-top button that calls the server and, on success, posts a SquareRefreshEvent.
 * The avatar and name open the profile, and the cover and text area open a preview for result.
 */
package com.renlevia.dubbingshow.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.dubbing.SquareSearchActivity;
import com.renlevia.dubbingshow.act.mine.DraftPreviewActivity;
import com.renlevia.dubbingshow.act.mine.UserActivity;
import com.renlevia.dubbingshow.eventbus.SquareRefreshEvent;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.ui.SourceListActivity2;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.UserHeadSizeUtil;
import com.renlevia.dubbingshow.view.DubbingToast;
import com.renlevia.dubbingshow.view.PerformLevelSmallView;
import com.renlevia.dubbingshow.view.UserHeadView;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.CooperateItem;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.dubbing.SquareSetTopParam;
import com.evsavio.appsdk.utils.GlobalUtils;

import java.util.List;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class SquareHotAdapter extends CommonBaseAdapter<CooperateItem> {
    /**
     * These are the gender codes for both the owner and the roles. As final ints initialised from
     * literals they are constants, so the switches can use them as case labels. Codes outside 0–2
     * match no case.
     */
    private final int Other = 0;
    private final int BOY = 1;
    private final int Girl = 2;

    public SquareHotAdapter(Context context, List<CooperateItem> mDatas) {
        super(context, mDatas, R.layout.view_item_square_hot);
    }

    /**
     * Fills one row from item and re-binds every listener to this row's item; position is not
     * used.
     */
    @Override
    public void convert(CommonBaseViewHolder helper, final CooperateItem item, final int position) {

        FrameLayout frame = helper.getView(R.id.frame);
        LinearLayout content = helper.getView(R.id.content);
        PerformLevelSmallView performLevelSmallView = helper.getView(R.id.performLevelSmallView);

        TextView userName = helper.getView(R.id.item_sh_user_name);
        userName.setText(GlobalUtils.getString(item.getUser_name()));
        UserHeadView imgHead = helper.getView(R.id.userHeadView);
        imgHead.setUserHead(item.getUser_head(), item.getIs_vip(), item.getVerified(),
                UserHeadSizeUtil.midSize);
        // Codes 1 and 2 attach a sized icon to the right of the name, since a drawable without
        // bounds is not drawn. Code 0 removes the icon; any other code leaves the existing
        // drawable in place.
        switch (item.getUser_gender()) {
            case Other:
                userName.setCompoundDrawables(null, null, null, null);
                break;
            case BOY:
                Drawable nav_male = mContext.getResources().getDrawable(R.drawable.ds_cooperation_icon_wait_men);
                nav_male.setBounds(0, 0, nav_male.getMinimumWidth(), nav_male.getMinimumHeight());
                userName.setCompoundDrawables(null, null, nav_male, null);
                break;
            case Girl:
                Drawable nav_up = mContext.getResources().getDrawable(R.drawable.ds_cooperation_icon_wait_women);
                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                userName.setCompoundDrawables(null, null, nav_up, null);
                break;
        }

        TextView count = helper.getView(R.id.count);
        // The count is concatenated with a suffix, so a count of 3 reads "3次合作".
        count.setText(item.getUse_count() + "次合作");

        ImageOpiton.loadImageView(item.getImg_url(), (ImageView) helper.getView(R.id.item_sh_cooperate_article_image));

        TextView videoTime = helper.getView(R.id.item_sh_cooperate_article_time);
        // A null or empty duration leaves the label INVISIBLE, which keeps its space.
        if (!TextUtils.isEmpty(item.getVideo_time())) {
            videoTime.setVisibility(View.VISIBLE);
            videoTime.setText(GlobalUtils.getString(item.getVideo_time()));
        } else {
            videoTime.setVisibility(View.INVISIBLE);
        }
        helper.setText(R.id.item_sh_cooperate_article_title, GlobalUtils.getString(item.getTitle()));

        TextView roleName = helper.getView(R.id.item_sh_cooperate_article_cooperate_gender);
        // Text and icon are reset before the loop, so the label is blank when there are no roles
        // or none with status 0.
        roleName.setText("");
        roleName.setCompoundDrawables(null, null, null, null);
        List<CooperateItem.RolesEntity> roles = item.getRoles();
        if (roles != null && roles.size() > 0) {
            // Each role with status 0 replaces the previous label, leaving the last open role
            // shown. For example, [X status 0 gender 2, Y status 1] shows "待配：X" with the female
            // icon.
            for (CooperateItem.RolesEntity entity : roles) {
                if (entity.getStatus() == 0) {
                    roleName.setText("待配：" + GlobalUtils.getString(entity.getName()));
                    switch (entity.getGender()) {
                        case Other:
                            roleName.setCompoundDrawables(null, null, null, null);
                            break;
                        case BOY:
                            Drawable nav_male = mContext.getResources().getDrawable(R.drawable.ds_cooperation_icon_wait_men);
                            nav_male.setBounds(0, 0, nav_male.getMinimumWidth(), nav_male.getMinimumHeight());
                            roleName.setCompoundDrawables(null, null, nav_male, null);
                            break;
                        case Girl:
                            Drawable nav_up = mContext.getResources().getDrawable(R.drawable.ds_cooperation_icon_wait_women);
                            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                            roleName.setCompoundDrawables(null, null, nav_up, null);
                            break;
                    }
                }
            }
        }
        // The avatar and the name both open the owner's UserActivity.
        imgHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToSpace(item.getUser_id() + "");
            }
        });
        userName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToSpace(item.getUser_id() + "");
            }
        });
        // 打开预览
        frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toPopupVideo(item);
            }
        });
        // 打开预览
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toPopupVideo(item);
            }
        });

        ImageView btnCooperate = helper.getView(R.id.btnCooperate);
        TextView btnSetTop = helper.getView(R.id.btnSetTop);
        // The cast assumes the adapter's context is an Activity, as toPopupVideo does too.
        performLevelSmallView.toSetText((Activity) mContext, item.getPerform_level(), 1);
        // Another user's item shows the cooperate button; the user's own item swaps in the set-top
        // button.
        if (AppSdk.getInstance().getUserid() != item.getUser_id()) {
            btnCooperate.setVisibility(View.VISIBLE);
            btnSetTop.setVisibility(View.INVISIBLE);
            btnCooperate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cooperation is delegated only to SourceListActivity2 or
                    // SquareSearchActivity, after their login check; other hosts ignore the click.
                    if (mContext instanceof SourceListActivity2) {
                        if (((SourceListActivity2) mContext).checkLogin()) {
                            ((SourceListActivity2) mContext).startCoopera(item, v);
                        }
                    } else if (mContext instanceof SquareSearchActivity) {
                        if (((SquareSearchActivity) mContext).checkLogin()) {
                            ((SquareSearchActivity) mContext).startCoopera(item, v);
                        }
                    }
                }
            });
        } else {
            btnCooperate.setVisibility(View.INVISIBLE);
            btnSetTop.setVisibility(View.VISIBLE);
            btnSetTop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The remaining milliseconds are computed at click time from the parsed item
                    // time, which throws on a non-numeric value.
                    long ss = Long.parseLong(item.getTime()) - GlobalUtils.getCurrentTimeMillis();

                    // Set-top is refused while more than 600 000 ms (10 minutes) remain. For
                    // example, 11 minutes left is 660 000, which shows the dialog; 9 minutes or an
                    // expired time sends the request.
                    if (ss > 10 * 60 * 1000) {
                        DialogUtil.showMyDialog2(mContext, "", "剩余10分钟的时候才能再次置顶哦！", "我知道了", new DialogUtil.OnConfirmListener() {
                            @Override
                            public void onClick() {
                                DialogUtil.dismiss();
                            }
                        });
                    } else {
                        setCooprateTop(item.getCoopera_id());
                    }

                }
            });
        }

    }

    /**
     * The uid extra carries the numeric owner id converted to a String.
     */
    private void jumpToSpace(String uid) {
        Intent intent = new Intent(mContext, UserActivity.class);
        intent.putExtra("uid", uid);
        mContext.startActivity(intent);
    }

    /**
     * 转到预览界面
     */
    private void toPopupVideo(final CooperateItem item) {
        // The preview is started for result under Config.REQUEST_COOPERA_IN_PREVIEW. The isSelf
        // extra is true when the current user id is 0 or matches the owner's id, and the whole
        // item is passed alongside its fields.
        Intent intent = new Intent(mContext, DraftPreviewActivity.class);
        intent.putExtra("vedioFile", item.getPre_video_url());
        intent.putExtra("isSelf", (AppSdk.getInstance().getUserid() == 0 || AppSdk.getInstance().getUserid() == item.getUser_id()));
        intent.putExtra("imgUrl", item.getImg_url());
        intent.putExtra("time", item.getVideo_time());
        intent.putExtra("item", item);
        ((Activity) mContext).startActivityForResult(intent, Config.REQUEST_COOPERA_IN_PREVIEW);
    }


    /**
     * Sends a set-top request with the cooperation id through a ProgressHandler. Only a parsed
     * ApiModel that reports success triggers the toast and a SquareRefreshEvent for EventBus
     * subscribers.
     */
    public void setCooprateTop(String id) {
        HttpHelper.exePostUrl(mContext, HttpConfig.SQUARE_SET_TOP, new SquareSetTopParam(id), new ProgressHandler(mContext, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // The response JSON is re-serialised and mapped onto ApiModel.
                ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);

                if (model != null) {
                    if (model.isSuccess()) {
                        DubbingToast.create().showMsg(mContext, "置顶成功");
                        EventBus.getDefault().post(new SquareRefreshEvent());
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Failures get no handling beyond ProgressHandler's.
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });

    }
}
