/*
 * Binds a list of CooperateItem works into list rows showing the author's head, name, gender icon,
 * use count, cover, title, duration and a wanted role. When the logged-in user id equals the
 * adapter's userId, rows become owner controls: a set-top countdown, synthesis status labels, a
 * delete button in edit mode and delete on long press. Other viewers get a dub button that goes to
 * the listener's startCoopera or toLogin. setCooprateTop and deleteMine post through HttpHelper,
 * and on success ask the listener to refresh. getView, the dialogs and the delete callback all
 * share mDatas, isEditMode and userId.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.mine.DraftPreviewActivity;
import com.renlevia.dubbingshow.act.mine.UserActivity;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.util.Config;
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

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Row adapter for the space list. Each row is rebuilt on every getView call, so every listener and
 * visibility has to be set again for each item.
 */
public class NewSpaceSquareAdapter extends BaseAdapter {
    /**
     * Used to inflate rows, load resources and show dialogs and toasts. toPopupVideo casts it to
     * UserActivity, so preview only works when the host is that activity.
     */
    private Context mContext;
    /**
     * The constructor replaces this list with the caller's own list. deleteMine removes items from
     * it in place.
     */
    private List<CooperateItem> mDatas = new ArrayList<>();
    /**
     * Compared with AppSdk's current user id in getView and in every long-press handler. A match
     * turns on the owner-only controls.
     */
    private int userId;
    /**
     * Gender codes 0, 1 and 2. They are matched against the item's user gender and each role's
     * gender to pick the icon drawn right of the text.
     */
    private final int Other = 0;
    private final int BOY = 1;
    private final int Girl = 2;
    /**
     * Receives login, refresh and start-cooperation requests from row clicks and from the network
     * callbacks.
     */
    private OnEventListener onEventListener;
    /**
     * Read by getView for each row to show or hide the delete button. It changes only through
     * changeEditMode.
     */
    private boolean isEditMode = false;

    /**
     * 空间视图
     *
     * @param mContext
     * @param datas
     */
    public NewSpaceSquareAdapter(Context mContext, List<CooperateItem> datas, int userId, OnEventListener onEventListener) {
        // Stores the reference, not a copy, so a deletion made in deleteMine also shows up in the
        // caller's list.
        this.mContext = mContext;
        this.mDatas = datas;
        this.userId = userId;
        this.onEventListener = onEventListener;
    }


    /**
     * In edit mode the button reads "取消" with no icon and every row shows its delete button.
     */
    public void changeEditMode(boolean mode, TextView v) {
        isEditMode = mode;
        if (isEditMode) {
            v.setText("取消");
            // Passing 0 for all four resource ids removes the compound icons, so the button shows
            // only the text.
            v.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            v.setText("");
            // Leaving edit mode clears the text and puts back the left-hand icon.
            v.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ds_all_more_white, 0, 0, 0);
        }
        // Redraws every visible row, so the delete button visibility in getView follows the new
        // mode.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int i) {
        return mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position. It shifts for later rows after a deletion.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A recycled view without R.id.mine is inflated fresh instead of reused. This way the
        // ViewHolder cast below only runs on views built and tagged here.
        if (view == null || view.findViewById(R.id.mine) == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.view_item_square_mine, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Final so that the click and dialog callbacks for this row act on the item bound at this
        // position.
        final CooperateItem item = mDatas.get(i);
        viewHolder.userHeadView.setUserHead(item.getUser_head(), item.getIs_vip(), item.getVerified(), UserHeadSizeUtil.midSize);
        viewHolder.itemShUserName.setText(GlobalUtils.getString(item.getUser_name()));
        // Shows the use count followed by a fixed suffix, for example 12 becomes "12次合作".
        viewHolder.count.setText(item.getUse_count() + "次合作");
        switch (item.getUser_gender()) {
            case Other:
                viewHolder.itemShUserName.setCompoundDrawables(null, null, null, null);
                break;
            case BOY:
                Drawable nav_male = mContext.getResources().getDrawable(R.drawable.ds_cooperation_icon_wait_men);// 为了加载图片资源
                // setCompoundDrawables uses the drawable's current bounds, so they are set to its
                // minimum size first. Without this the icon would have zero size and not draw.
                nav_male.setBounds(0, 0, nav_male.getMinimumWidth(), nav_male.getMinimumHeight());
                viewHolder.itemShUserName.setCompoundDrawables(null, null, nav_male, null); //画在右边
                break;
            case Girl:
                Drawable nav_up = mContext.getResources().getDrawable(R.drawable.ds_cooperation_icon_wait_women);// 为了加载图片资源
                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                viewHolder.itemShUserName.setCompoundDrawables(null, null, nav_up, null); //画在右边
                break;
        }
        // The delete listener is attached in both modes, but it can only be tapped while the
        // button is visible in edit mode.
        viewHolder.delete.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
        viewHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation first. Only the confirm button dismisses the dialog and
                // starts deleteMine for this row's item.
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
            }
        });
        // An empty duration hides the label with INVISIBLE rather than GONE, so the row layout
        // keeps its space.
        if (!TextUtils.isEmpty(item.getVideo_time())) {
            viewHolder.itemShCooperateArticleTime.setVisibility(View.VISIBLE);
            viewHolder.itemShCooperateArticleTime.setText(GlobalUtils.getString(item.getVideo_time()));
        } else {
            viewHolder.itemShCooperateArticleTime.setVisibility(View.INVISIBLE);
        }
        ImageOpiton.loadImageView(item.getImg_url(), viewHolder.itemShCooperateArticleImage);
        viewHolder.itemShCooperateArticleTitle.setText(GlobalUtils.getString(item.getTitle()));
        final List<CooperateItem.RolesEntity> roles = item.getRoles();

        // Clears the role text and icon first. A recycled row would otherwise keep the role of the
        // item it showed before.
        viewHolder.itemShCooperateArticleCooperateGender.setText("");
        viewHolder.itemShCooperateArticleCooperateGender.setCompoundDrawables(null, null, null, null);
        // Each role with status 0 overwrites the label, so the last open role wins. For roles
        // [A:0, B:1, C:0] the row shows "待配：C" with C's gender icon.
        if (roles != null && roles.size() > 0) {
            for (int j = 0; j < roles.size(); j++) {
                if (roles.get(j).getStatus() == 0) {
                    viewHolder.itemShCooperateArticleCooperateGender.setText("待配：" + GlobalUtils.getString(roles.get(j).getName()));
                    switch (roles.get(j).getGender()) {
                        case Other:
                            viewHolder.itemShCooperateArticleCooperateGender.setCompoundDrawables(null, null, null, null);
                            break;
                        case BOY:
                            Drawable nav_male = mContext.getResources().getDrawable(R.drawable.ds_cooperation_icon_wait_men);//为了加载图片资源
                            nav_male.setBounds(0, 0, nav_male.getMinimumWidth(), nav_male.getMinimumHeight());
                            viewHolder.itemShCooperateArticleCooperateGender.setCompoundDrawables(null, null, nav_male, null); //画在右边
                            break;
                        case Girl:
                            Drawable nav_up = mContext.getResources().getDrawable(R.drawable.ds_cooperation_icon_wait_women);//为了加载图片资源
                            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                            viewHolder.itemShCooperateArticleCooperateGender.setCompoundDrawables(null, null, nav_up, null); //画在右边
                            break;
                    }
                }
            }
        }
        // Tapping the cover frame or the content area opens the preview. Statuses 2, 3 and others
        // later remove these listeners for owners.
        viewHolder.frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toPopupVideo(item);
            }
        });
        viewHolder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toPopupVideo(item);
            }
        });

        // Owner mode needs a logged-in user whose id equals userId. All other cases fall to the
        // dub-button branch.
        if (AppSdk.getInstance().getUser() != null && AppSdk.getInstance().getUserid() == userId) {
            // Stops the countdown and drops its listener before rebinding. On a recycled row the
            // old timer could otherwise fire and restyle the row for a different item.
            viewHolder.clockTimes.setVisibility(View.INVISIBLE);
            viewHolder.clockTimes.stop();
            viewHolder.clockTimes.setOnTimeCompleteListener(null);
            switch (item.getStatus()) {
                case 0:
                    viewHolder.islook.setVisibility(View.VISIBLE);
                    // The item's time is parsed as a number and the current time is subtracted.
                    // The result is in milliseconds, whatever the name says, because it is divided
                    // by 1000 for initTime. For example, a deadline 90,000 ms away starts a
                    // 90-second countdown.
                    final long clockSeconds = Long.parseLong(item.getTime()) - GlobalUtils.getCurrentTimeMillis();
                    if (clockSeconds > 0) {
                        viewHolder.clockTimes.setVisibility(View.VISIBLE);
                        viewHolder.clockTimes.initTime(clockSeconds / 1000);
                    } else {
                        viewHolder.clockTimes.setVisibility(View.INVISIBLE);
                    }
                    viewHolder.clockTimes.reStart();
                    final ViewHolder finalViewHolder = viewHolder;
                    // When the countdown ends, the row switches to the same set-top look as the
                    // already-expired branch below: icon, 11sp text and colour.
                    viewHolder.clockTimes.setOnTimeCompleteListener(new Anticlockwise.OnTimeCompleteListener() {
                        @Override
                        public void onTimeComplete() {
                            finalViewHolder.clockTimes.setVisibility(View.INVISIBLE);
                            finalViewHolder.btnSetTop.setVisibility(View.VISIBLE);
                            finalViewHolder.btnCooperate.setImageResource(R.drawable.ds_cooperation_icon_top);
                            finalViewHolder.btnSetTop.setText("置顶");
                            finalViewHolder.btnSetTop.setTextSize(11);
                            finalViewHolder.btnSetTop.setTextColor(mContext.getResources().getColor(R.color.squera_mine_color));
                        }
                    });

                    // Sets the starting state. While time remains, the set-top text is hidden and
                    // the clock icon is shown. Otherwise the set-top button is shown right away.
                    if (clockSeconds > 0) {
                        viewHolder.btnSetTop.setVisibility(View.GONE);
                        viewHolder.btnCooperate.setImageResource(R.drawable.cooperation_icon_time);
                    } else {
                        viewHolder.btnSetTop.setVisibility(View.VISIBLE);
                        viewHolder.btnCooperate.setImageResource(R.drawable.ds_cooperation_icon_top);
                        viewHolder.btnSetTop.setText("置顶");
                        viewHolder.btnSetTop.setTextSize(11);
                        viewHolder.btnSetTop.setTextColor(mContext.getResources().getColor(R.color.squera_mine_color));
                    }
                    viewHolder.layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Remaining time is worked out again at click time, because the value
                            // from bind time goes stale. The threshold 1000 * 60 * 10 is 600,000
                            // ms, or ten minutes. With 15 minutes left the notice dialog appears;
                            // with 5 minutes left the set-top request is sent, even if the
                            // countdown is still visible.
                            long diffTime = Long.parseLong(item.getTime()) - GlobalUtils.getCurrentTimeMillis();
                            if (diffTime > 1000 * 60 * 10) {
                                //提示作品还未到置顶时间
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
                    // The cooperate button follows the same ten-minute rule as the row layout, so
                    // either one can trigger set-top.
                    viewHolder.btnCooperate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            long diffTime = Long.parseLong(item.getTime()) - GlobalUtils.getCurrentTimeMillis();
                            if (diffTime > 1000 * 60 * 10) {
                                //提示作品还未到置顶时间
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
                    break;
                // Status 2 shows the 合成中 label at 10sp and hides islook. It also removes the click
                // listeners from the layout, button, frame and content, so the row can't open
                // preview or set top.
                case 2:
                    viewHolder.btnSetTop.setVisibility(View.VISIBLE);
                    viewHolder.islook.setVisibility(View.GONE);
                    viewHolder.btnCooperate.setImageResource(R.drawable.ds_cooperation_icon_synthesis);
                    viewHolder.btnSetTop.setText("合成中");
                    viewHolder.btnSetTop.setTextSize(10);
                    viewHolder.btnSetTop.setTextColor(mContext.getResources().getColor(R.color.squera_mine_coorper_color));
                    viewHolder.layout.setOnClickListener(null);
                    viewHolder.btnCooperate.setOnClickListener(null);
                    viewHolder.frame.setOnClickListener(null);
                    viewHolder.content.setOnClickListener(null);
                    break;
                // Status 3 shows the 合成失败 label with the fail icon at 9sp, and disables the same
                // four click targets as status 2.
                case 3:
                    viewHolder.btnSetTop.setVisibility(View.VISIBLE);
                    viewHolder.islook.setVisibility(View.GONE);
                    viewHolder.btnCooperate.setImageResource(R.drawable.ds_cooperation_icon_fail);
                    viewHolder.btnSetTop.setText("合成失败");
                    viewHolder.btnSetTop.setTextSize(9);
                    viewHolder.btnSetTop.setTextColor(mContext.getResources().getColor(R.color.squera_mine_coorper_color));
                    viewHolder.layout.setOnClickListener(null);
                    viewHolder.btnCooperate.setOnClickListener(null);
                    viewHolder.frame.setOnClickListener(null);
                    viewHolder.content.setOnClickListener(null);
                    break;
                // Any other status is drawn exactly like status 2.
                default:
                    viewHolder.btnSetTop.setVisibility(View.VISIBLE);
                    viewHolder.islook.setVisibility(View.GONE);
                    viewHolder.btnCooperate.setImageResource(R.drawable.ds_cooperation_icon_synthesis);
                    viewHolder.btnSetTop.setText("合成中");
                    viewHolder.btnSetTop.setTextSize(10);
                    viewHolder.btnSetTop.setTextColor(mContext.getResources().getColor(R.color.squera_mine_coorper_color));
                    viewHolder.layout.setOnClickListener(null);
                    viewHolder.btnCooperate.setOnClickListener(null);
                    viewHolder.frame.setOnClickListener(null);
                    viewHolder.content.setOnClickListener(null);
                    break;
            }
        } else {
            // Viewers who are not the owner get the dub button. The set-top text is hidden and so
            // is the clock, which was not stopped in this branch.
            viewHolder.islook.setVisibility(View.VISIBLE);
            viewHolder.btnSetTop.setVisibility(View.GONE);
            viewHolder.btnCooperate.setImageResource(R.drawable.space_button_dub);
            viewHolder.clockTimes.setVisibility(View.INVISIBLE);
            viewHolder.btnCooperate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starting a cooperation needs a user, a positive id and a non-empty token.
                    // Missing any of these sends the viewer to toLogin instead.
                    if (AppSdk.getInstance().getUser() != null && AppSdk.getInstance().getUserid() > 0 && !TextUtil.isEmpty(AppSdk.getInstance().getToken())) {
                        onEventListener.startCoopera(item, v);
                    } else {
                        onEventListener.toLogin();
                    }
                }
            });
        }
        //删除的长按事件
        viewHolder.mine.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (AppSdk.getInstance().getUser() != null && AppSdk.getInstance().getUserid() == userId) {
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
                }
                return true;
            }
        });
        //删除的长按事件
        viewHolder.frame.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (AppSdk.getInstance().getUser() != null && AppSdk.getInstance().getUserid() == userId) {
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
                }
                return true;
            }
        });
        //删除的长按事件
        viewHolder.btnCooperate.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (AppSdk.getInstance().getUser() != null && AppSdk.getInstance().getUserid() == userId) {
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
                }
                return true;
            }
        });
        //删除的长按事件
        viewHolder.layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (AppSdk.getInstance().getUser() != null && AppSdk.getInstance().getUserid() == userId) {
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
                }
                return true;
            }
        });
        //删除的长按事件
        viewHolder.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (AppSdk.getInstance().getUser() != null && AppSdk.getInstance().getUserid() == userId) {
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
                }
                return true;
            }
        });
        return view;
    }


    /**
     * 启动预览
     *
     * @param item
     */
    private void toPopupVideo(CooperateItem item) {
        // Preview only starts when the item has a video url, although the extra passed is the
        // pre-video url. Results come back to UserActivity under
        // Config.REQUEST_COOPERA_IN_PREVIEW.
        if (!TextUtil.isEmpty(item.getVideo_url())) {
            Intent intentPopupVideo = new Intent(mContext, DraftPreviewActivity.class);
            intentPopupVideo.putExtra("vedioFile", item.getPre_video_url());
            // isSelf is true when no user is logged in (id 0) or when the item belongs to the
            // current user, and false otherwise.
            boolean isSelf = true;
            if (AppSdk.getInstance().getUserid() == 0) {
                isSelf = true;
            } else if (AppSdk.getInstance().getUserid() == item.getUser_id()) {
                isSelf = true;
            } else {
                isSelf = false;
            }
            intentPopupVideo.putExtra("isSelf", isSelf);
            intentPopupVideo.putExtra("imgUrl", item.getImg_url());
            intentPopupVideo.putExtra("time", item.getVideo_time());
            // The whole item goes in as an extra, so CooperateItem has to be Serializable or
            // Parcelable for this putExtra overload.
            intentPopupVideo.putExtra("item", item);
            ((UserActivity) mContext).startActivityForResult(intentPopupVideo, Config.REQUEST_COOPERA_IN_PREVIEW);
        }
    }

    /**
     * Posts the work's id to the set-top endpoint. A success toast and a listener refresh happen
     * only when the parsed ApiModel reports success. A failure shows nothing beyond what
     * ProgressHandler does.
     */
    public void setCooprateTop(String coopra_id) {
        HttpHelper.exePostUrl(mContext, HttpConfig.SQUARE_SET_TOP, new SquareSetTopParam(coopra_id), new ProgressHandler(mContext, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // Calls super first so ProgressHandler can finish its own handling before the
                // response is parsed.
                super.onSuccess(statusCode, headers, response);
                ApiModel apiModel = Json.get().toObject(response.toString(), ApiModel.class);
                if (apiModel != null && apiModel.isSuccess()) {
                    DubbingToast.create().showMsg(mContext, "置顶成功");
                    if (onEventListener != null) {
                        onEventListener.startToRefresh();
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
     * 删除作品
     *
     * @param item
     */
    private void deleteMine(final CooperateItem item) {
        // Sends the work's id to the delete endpoint. The list is changed only after the server
        // reports success, so a failed call leaves the row in place.
        SquareMineDeleteParam squareMineDeleteParam = new SquareMineDeleteParam(item.getCoopera_id());
        HttpHelper.exePostUrl(mContext, HttpConfig.DELETE_COOPERA, squareMineDeleteParam, new ProgressHandler(mContext, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                if (model != null && model.isSuccess()) {
                    Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
                    // List.remove(Object) removes the first element equal to the item. The
                    // following notifyDataSetChanged redraws the remaining rows.
                    mDatas.remove(item);
                    notifyDataSetChanged();
                    // If the deleted item was the last one, for example a list of 1 going to 0,
                    // the listener is asked to reload. The empty state comes from the host, not
                    // from this adapter.
                    if (mDatas.size() == 0 && onEventListener != null) {
                        onEventListener.startToRefresh();
                    }
                    // Dismisses any dialog still showing once the deletion has succeeded.
                    DialogUtil.dismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }


    /**
     * Holds one row's views. One is created for each inflated row and stored as the view's tag for
     * reuse.
     */
    class ViewHolder {
        @Bind(R.id.userHeadView)
        UserHeadView userHeadView;
        @Bind(R.id.item_sh_user_name)
        TextView itemShUserName;
        @Bind(R.id.count)
        TextView count;
        @Bind(R.id.item_sh_cooperate_article_time)
        TextView itemShCooperateArticleTime;
        @Bind(R.id.item_sh_cooperate_article_image)
        ImageView itemShCooperateArticleImage;
        @Bind(R.id.item_sh_cooperate_article_title)
        TextView itemShCooperateArticleTitle;
        @Bind(R.id.item_sh_cooperate_article_cooperate_gender)
        TextView itemShCooperateArticleCooperateGender;
        @Bind(R.id.btnCooperate)
        ImageView btnCooperate;
        @Bind(R.id.btnSetTop)
        TextView btnSetTop;
        @Bind(R.id.item_sh_clock_time)
        Anticlockwise clockTimes;
        @Bind(R.id.layout)
        RelativeLayout layout;
        @Bind(R.id.islook)
        ImageView islook;
        @Bind(R.id.delete)
        ImageView delete;
        @Bind(R.id.mine)
        LinearLayout mine;
        @Bind(R.id.frame)
        FrameLayout frame;
        @Bind(R.id.content)
        LinearLayout content;

        ViewHolder(View view) {
            // ButterKnife fills every @Bind field from the row layout. This must happen before
            // getView reads them.
            ButterKnife.bind(this, view);
        }
    }

    /**
     * 事件回调
     */
    public interface OnEventListener {
        /**
         * Called when a viewer who is not the owner taps the dub button without a user, a positive
         * id or a token.
         */
        void toLogin();

        /**
         * Called after a successful set-top, and after a deletion empties the list.
         */
        void startToRefresh();

        /**
         * Receives the tapped row's item and the button view, once the login check in getView has
         * passed.
         */
        void startCoopera(CooperateItem item, View v);
    }

}
