/*
 * Binds the current user's own cooperation posts to list rows. Each row shows the poster, the
 * cover, the title and one role still waiting to be dubbed, and then takes its look and its
 * actions from the item's status. Status 0 runs a countdown to the item's time and offers a
 * set-top action, which only goes to the server when ten minutes or less remain. Status 3 shows a
 * failure, and any other status shows the merging state with no click actions. Long-pressing most
 * parts of a row asks for confirmation and then deletes the post on the server. Set-top and delete
 * both report back through a SquareRefreshEvent on the default EventBus, while delete also removes
 * the item from the list and redraws it locally.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.mine.DraftPreviewActivity;
import com.renlevia.dubbingshow.act.mine.UserActivity;
import com.renlevia.dubbingshow.eventbus.SquareRefreshEvent;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.UserHeadSizeUtil;
import com.renlevia.dubbingshow.view.DubbingToast;
import com.renlevia.dubbingshow.view.UserHeadView;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.CooperateItem;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.dubbing.SquareMineDeleteParam;
import com.evsavio.appsdk.modle.dubbing.SquareSetTopParam;
import com.evsavio.appsdk.utils.GlobalUtils;
import com.evsavio.viewsdk.anticlock.Anticlockwise;

import java.util.List;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Description：我的广场
 */
public class SquareMineAdapter extends CommonBaseAdapter<CooperateItem> {
    /**
     * Gender codes shared by both gender switches in convert: 0 clears the icon, 1 puts the male
     * icon after the text and 2 puts the female icon there.
     */
    private final int Other = 0;
    private final int BOY = 1;
    private final int Girl = 2;
    /**
     * Reassigned to the countdown view of whichever row convert is binding, so after a scroll it
     * points at the last row bound, not at any fixed row.
     */
    private Anticlockwise clockTimes;
    private OnEventListener onEventListener;

    /**
     * Every row is inflated from view_item_square_mine; the listener passed in is only stored
     * here.
     */
    public SquareMineAdapter(Context context, List<CooperateItem> mDatas, OnEventListener onEventListener) {
        super(context, mDatas, R.layout.view_item_square_mine);
        this.onEventListener = onEventListener;
    }

    /**
     * Called for every row that comes into view, with views that may be recycled from another
     * item. So each property that depends on the item's state (text, drawables, visibility, click
     * listeners) is set or cleared again here instead of being left from the earlier item.
     */
    @Override
    public void convert(CommonBaseViewHolder helper, final CooperateItem item, final int position) {
        final LinearLayout mine_linear = helper.getView(R.id.mine);
        RelativeLayout layout = helper.getView(R.id.layout);
        final FrameLayout frame = helper.getView(R.id.frame);
        LinearLayout content = helper.getView(R.id.content);
        final UserHeadView imgHead = helper.getView(R.id.userHeadView);
        final TextView userName = helper.getView(R.id.item_sh_user_name);
        userName.setText(GlobalUtils.getString(item.getUser_name()));
        final ImageView isPlay = helper.getView(R.id.islook);
        TextView count = helper.getView(R.id.count);
        imgHead.setUserHead(item.getUser_head(), item.getIs_vip(), item.getVerified(), UserHeadSizeUtil.midSize);
        // Shows the use count followed by the label, for example 5 becomes "5次合作".
        count.setText(item.getUse_count() + "次合作");
        final ImageView btnCooperate = helper.getView(R.id.btnCooperate);
        final TextView btnSetTop = helper.getView(R.id.btnSetTop);
        // A gender outside 0 to 2 matches no case, so the name keeps whatever drawable the view
        // already had.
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
        clockTimes = helper.getView(R.id.item_sh_clock_time);
        TextView videoTime = helper.getView(R.id.item_sh_cooperate_article_time);
        // A null or empty video time hides the label with INVISIBLE, which keeps its space in the
        // layout, instead of GONE.
        if (!TextUtils.isEmpty(item.getVideo_time())) {
            videoTime.setVisibility(View.VISIBLE);
            videoTime.setText(GlobalUtils.getString(item.getVideo_time()));
        } else {
            videoTime.setVisibility(View.INVISIBLE);
        }

        ImageOpiton.loadImageView(item.getImg_url(), (ImageView) helper.getView(R.id.item_sh_cooperate_article_image));
        helper.setText(R.id.item_sh_cooperate_article_title, GlobalUtils.getString(item.getTitle()));
        TextView roleName = helper.getView(R.id.item_sh_cooperate_article_cooperate_gender);
        // Text and icon are cleared first so that a row with no waiting role shows nothing rather
        // than the role of a recycled row.
        roleName.setText("");
        roleName.setCompoundDrawables(null, null, null, null);
        List<CooperateItem.RolesEntity> roles = item.getRoles();
        if (roles != null && roles.size() > 0) {
            // The loop does not stop at the first match, so when several roles have status 0 the
            // last one's name and gender icon are the ones shown.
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
        imgHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The numeric user id is turned into a string by concatenation before it is passed
                // on as the "uid" extra.
                jumpToSpace(item.getUser_id() + "");
            }
        });

        userName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToSpace(item.getUser_id() + "");
            }
        });
        // Hidden by default; only the status 0 branch below shows the countdown again.
        clockTimes.setVisibility(View.GONE);
        switch (item.getStatus()) {
            // 等待中，包括置顶
            case 0:
                // The item's time is parsed as an absolute time in milliseconds, so this
                // difference is the milliseconds left, not seconds. A null or non-numeric time
                // makes Long.parseLong throw NumberFormatException.
                long clockSeconds = Long.parseLong(item.getTime()) - GlobalUtils.getCurrentTimeMillis();
                if (clockSeconds > 0) {
                    clockTimes.setVisibility(View.VISIBLE);
                    // Converts the remainder to whole seconds: 90,500 ms left gives initTime(90),
                    // and the last 500 ms are dropped.
                    clockTimes.initTime(clockSeconds / 1000);
                } else {
                    clockTimes.setVisibility(View.INVISIBLE);
                }

                // Called whether or not time remains; when the deadline has passed, initTime is
                // skipped and the view stays INVISIBLE.
                clockTimes.reStart();
                // 倒计时结束时只隐藏本行的计时器
                final Anticlockwise rowClock = clockTimes;
                // The local rowClock is used inside the listener because the clockTimes field will
                // already point at another row when this timer finishes. On completion the row
                // takes the same set-top look as the already-expired branch below.
                clockTimes.setOnTimeCompleteListener(new Anticlockwise.OnTimeCompleteListener() {
                    @Override
                    public void onTimeComplete() {
                        rowClock.setVisibility(View.INVISIBLE);
                        btnSetTop.setVisibility(View.VISIBLE);
                        btnCooperate.setImageResource(R.drawable.ds_cooperation_icon_top);
                        btnSetTop.setText("置顶");
                        btnSetTop.setTextSize(11);
                        btnSetTop.setTextColor(mContext.getResources().getColor(R.color.squera_mine_color));
                    }
                });
                // The play marker is shown only in this waiting state; the other statuses hide it.
                isPlay.setVisibility(View.VISIBLE);

                // A running countdown shows the clock icon and hides the set-top label; an expired
                // one shows the set-top icon and the "置顶" label in size 11.
                if (clockSeconds > 0) {//进入倒计时
                    btnCooperate.setImageResource(R.drawable.cooperation_icon_time);
                    btnSetTop.setVisibility(View.GONE);
                } else {//点击置顶
                    btnSetTop.setVisibility(View.VISIBLE);
                    btnCooperate.setImageResource(R.drawable.ds_cooperation_icon_top);
                    btnSetTop.setText("置顶");
                    btnSetTop.setTextSize(11);
                    btnSetTop.setTextColor(mContext.getResources().getColor(R.color.squera_mine_color));
                }
                // Tapping the row tries to set the post on top. The guard is checked against the
                // clock at tap time, not at bind time.
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 600000 ms is ten minutes. With 11 minutes left (660,000 ms) the dialog
                        // explains the rule; with 9 minutes left, or with the time already past (a
                        // negative difference), the request is sent.
                        if (Long.parseLong(item.getTime()) - GlobalUtils.getCurrentTimeMillis() > 600000L) {
                            DialogUtil.showMyDialog2(mContext, "", "剩余10分钟的时候才能再次置顶哦！", "我知道了", new DialogUtil.OnConfirmListener() {
                                @Override
                                public void onClick() {
                                    DialogUtil.dismiss();
                                }
                            });
                        } else {
                            // The request goes out by cooperation id; the list only changes when a
                            // SquareRefreshEvent subscriber reloads it.
                            setCooprateTop(item.getCoopera_id());
                        }
                    }
                });
                //btnCooperate功能同上
                btnCooperate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Long.parseLong(item.getTime()) - GlobalUtils.getCurrentTimeMillis() > 600000L) {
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

                // Both the cover frame and the content area open the preview, and only in the
                // waiting state.
                frame.setOnClickListener(new View.OnClickListener() {//这个是播放作品
                    @Override
                    public void onClick(View v) {
                        toPopupVideo(item);
                    }
                });
                content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toPopupVideo(item);
                    }
                });
                break;
            // Merging: shows the merging icon and label in size 10, with the neutral colour.
            case 2:
                //合成中
                isPlay.setVisibility(View.GONE);
                btnSetTop.setVisibility(View.VISIBLE);
                btnCooperate.setImageResource(R.drawable.ds_cooperation_icon_synthesis);
                btnSetTop.setText("合成中");
                btnSetTop.setTextSize(10);
                btnSetTop.setTextColor(mContext.getResources().getColor(R.color.squera_mine_coorper_color));
                // Every click listener of the row is cleared so that a recycled row does not keep
                // the waiting-state handlers; long press still offers delete.
                layout.setOnClickListener(null);
                btnCooperate.setOnClickListener(null);
                frame.setOnClickListener(null);
                content.setOnClickListener(null);
                break;
            // Merge failed: failure icon and label, in the smallest text size (9) so the longer
            // label fits the same button.
            case 3:
                //合成失败
                isPlay.setVisibility(View.GONE);
                btnSetTop.setVisibility(View.VISIBLE);
                btnCooperate.setImageResource(R.drawable.ds_cooperation_icon_fail);
                btnSetTop.setText("合成失败");
                btnSetTop.setTextSize(9);
                btnSetTop.setTextColor(mContext.getResources().getColor(R.color.squera_mine_coorper_color));
                layout.setOnClickListener(null);
                btnCooperate.setOnClickListener(null);
                frame.setOnClickListener(null);
                content.setOnClickListener(null);
                break;
            // Any status other than 0, 2 or 3 is shown exactly like status 2.
            default:
                //其他全部按合成中处理
                isPlay.setVisibility(View.GONE);
                btnSetTop.setVisibility(View.VISIBLE);
                btnCooperate.setImageResource(R.drawable.ds_cooperation_icon_synthesis);
                btnSetTop.setText("合成中");
                btnSetTop.setTextSize(10);
                btnSetTop.setTextColor(mContext.getResources().getColor(R.color.squera_mine_coorper_color));
                layout.setOnClickListener(null);
                btnCooperate.setOnClickListener(null);
                frame.setOnClickListener(null);
                content.setOnClickListener(null);
                break;
        }
        /**
         * 长按删除
         * */
        imgHead.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                DialogUtil.showMyDialog3(mContext, "删除提示", "您确认要删除该作品吗？", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtil.dismiss();
                    }
                }, "确认删除", new DialogUtil.OnConfirmListener() {
                    @Override
                    public void onClick() {
                        DialogUtil.dismiss();
                        deleteMine(item);
                    }
                });
                // Returning true consumes the long press, so the view's click listener does not
                // also run on release. Every long-press handler below shows the same delete
                // confirmation for this item.
                return true;
            }
        });
        userName.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                DialogUtil.showMyDialog3(mContext, "删除提示", "您确认要删除该作品吗？", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtil.dismiss();
                    }
                }, "确认删除", new DialogUtil.OnConfirmListener() {
                    @Override
                    public void onClick() {
                        DialogUtil.dismiss();
                        deleteMine(item);
                    }
                });
                return true;
            }
        });
        // Unlike the other long-press handlers, this one returns false, so the long press on the
        // outer layout is reported as not handled, while the delete dialog is still shown.
        mine_linear.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                DialogUtil.showMyDialog3(mContext, "删除提示", "您确认要删除该作品吗？", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtil.dismiss();
                    }
                }, "确认删除", new DialogUtil.OnConfirmListener() {
                    @Override
                    public void onClick() {
                        DialogUtil.dismiss();
                        deleteMine(item);
                    }
                });
                return false;
            }
        });
        frame.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                DialogUtil.showMyDialog3(mContext, "删除提示", "您确认要删除该作品吗？", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtil.dismiss();
                    }
                }, "确认删除", new DialogUtil.OnConfirmListener() {
                    @Override
                    public void onClick() {
                        DialogUtil.dismiss();
                        deleteMine(item);
                    }
                });
                return true;
            }
        });
        btnCooperate.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                DialogUtil.showMyDialog3(mContext, "删除提示", "您确认要删除该作品吗？", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtil.dismiss();
                    }
                }, "确认删除", new DialogUtil.OnConfirmListener() {
                    @Override
                    public void onClick() {
                        DialogUtil.dismiss();
                        deleteMine(item);
                    }
                });
                return true;
            }
        });
        layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                DialogUtil.showMyDialog3(mContext, "删除提示", "您确认要删除该作品吗？", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtil.dismiss();
                    }
                }, "确认删除", new DialogUtil.OnConfirmListener() {
                    @Override
                    public void onClick() {
                        DialogUtil.dismiss();
                        deleteMine(item);
                    }
                });
                return true;
            }
        });
        content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                DialogUtil.showMyDialog3(mContext, "删除提示", "您确认要删除该作品吗？", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtil.dismiss();
                    }
                }, "确认删除", new DialogUtil.OnConfirmListener() {
                    @Override
                    public void onClick() {
                        DialogUtil.dismiss();
                        deleteMine(item);
                    }
                });
                return true;
            }
        });
    }

    /**
     * 进去个人空间
     */

    private void jumpToSpace(String userid) {
        // Opens the user's space screen, passing the id as the "uid" string extra.
        Intent intent = new Intent(mContext, UserActivity.class);
        intent.putExtra("uid", userid);
        mContext.startActivity(intent);
    }

    //播放作品
    private void toPopupVideo(CooperateItem cooperateItem) {
        // An item with a null or empty video URL opens nothing. When it does have one, the preview
        // is given the pre_video_url field rather than video_url.
        if (TextUtil.isEmpty(cooperateItem.getVideo_url())) {
            return;
        }
        Intent it = new Intent(mContext, DraftPreviewActivity.class);
        it.putExtra("vedioFile", cooperateItem.getPre_video_url());
        // isSelf is true when the logged-in SDK user id equals the poster's id, which lets the
        // preview screen tell the user's own work apart.
        it.putExtra("isSelf", AppSdk.getInstance().getUserid()==cooperateItem.getUser_id()?true:false);
        it.putExtra("imgUrl", cooperateItem.getImg_url());
        it.putExtra("time", cooperateItem.getVideo_time());
        mContext.startActivity(it);
    }

    /**
     * 置顶操作
     */
    public void setCooprateTop(String cooperaId) {
        // Posts the set-top request with a ProgressHandler constructed with true. Success depends
        // on the parsed ApiModel, not on the HTTP status alone.
        HttpHelper.exePostUrl(mContext, HttpConfig.SQUARE_SET_TOP, new SquareSetTopParam(cooperaId), new ProgressHandler(mContext, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // The response body is parsed again into ApiModel; when parsing yields null or
                // isSuccess is false, nothing is shown beyond what the base handler does.
                ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                if (model != null && model.isSuccess()) {
                    DubbingToast.create().showMsg(mContext, "置顶成功");
                    // The adapter does not reorder its own list; the screen listening for
                    // SquareRefreshEvent is expected to reload it so that the new order shows.
                    EventBus.getDefault().post(new SquareRefreshEvent());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Failures are left to ProgressHandler, and no message comes from here.
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    /**
     * Callback asking the owner to refresh; an implementation is supplied through the constructor.
     */
    public interface OnEventListener {
        public void startToRefresh();
    }

    /**
     * 删除参数删除作品
     */

    private void deleteMine(final CooperateItem item) {
        // The server deletes by cooperation id only; the item object itself is kept so it can be
        // removed locally after success.
        SquareMineDeleteParam squareMineDeleteParam = new SquareMineDeleteParam(item.getCoopera_id());
        HttpHelper.exePostUrl(mContext, HttpConfig.DELETE_COOPERA, squareMineDeleteParam, new ProgressHandler(mContext, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                if (model != null && model.isSuccess()) {
                    Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
                    // Removes the item by equality from the adapter's list and redraws at once, so
                    // the row disappears without a reload.
                    mDatas.remove(item);
                    notifyDataSetChanged();
                    // Only when the last item has been deleted is a SquareRefreshEvent posted,
                    // letting the screen reload or show its empty state.
                    if (mDatas.size() == 0) {
                        EventBus.getDefault().post(new SquareRefreshEvent());
                    }
                    DialogUtil.dismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // On failure the item stays in the list and the base handler decides what to show.
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });

    }
}
