package com.renlevia.dubbingshow.act.global;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.act.mine.VIPActivity;
import com.renlevia.dubbingshow.adapter.VideoDetailCommentAdapter;
import com.renlevia.dubbingshow.adapter.VideoDetailUnionRolesAdapter;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.DateUtils;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.SettingUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.view.AdvertView;
import com.renlevia.dubbingshow.view.BottomCustomDialogView;
import com.renlevia.dubbingshow.view.CommentViewCompat;
import com.renlevia.dubbingshow.view.GiftPopWindow;
import com.renlevia.dubbingshow.view.ReportView;
import com.renlevia.dubbingshow.view.SharePopWindow;
import com.renlevia.dubbingshow.view.UpdateTitelDialog;
import com.renlevia.dubbingshow.view.VideoDetailTailView;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.CommentItem;
import com.evsavio.appsdk.modle.VideoDetail;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.caricature.DiffuseSoundCollectParam;
import com.evsavio.appsdk.modle.detail.DanmuParam;
import com.evsavio.appsdk.modle.detail.DetailChangeTitleParam;
import java.net.URLEncoder;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoDetailActivity extends BaseActivity implements VideoDetailCommentAdapter.OnCommentClickListener,
        VideoDetailUnionRolesAdapter.OnUnionRolesClickListener, AdvertView.OnEventListener, VideoDetailTailView.OnEventListener, SharePopWindow.OnLoginClickListener, GiftPopWindow.OnEventListener {

    @Bind(R.id.video_share_point_tip)
    ImageView videoSharePointTip;

    private long filmUserId;//影片所有者的用户id

    private String filmId;//影片id

    BottomCustomDialogView bottomCustomDialogView;

    private boolean isprivacychanged = false;//更改隐私设置
    private int privacytype = 0; //0公开，1私密

    private VideoDetail videoDetail;

    private ReportView reportView;
    @Bind(R.id.dialogBgView)
    LinearLayout dialogBgView;

    private UpdateTitelDialog updateTitelDialog; //修改标题对话框

    private VideoDetail.FeeBean feeBean;

    @Bind(R.id.comment_view_compat)
    CommentViewCompat commentViewCompat;

    private int sort = 2; // 0 升序   1 降序  2 默认

    /**
     * 点击事件
     *
     * @param view
     */
    @OnClick({R.id.btnBack, R.id.btn_jump_report_video, R.id.video_detail_exposure, R.id.video_detail_review, R.id.video_detail_share})
    void doClick(View view) {
        switch (view.getId()) {
            case R.id.btnBack://返回
                handleFinish();
                break;
            case R.id.video_detail_exposure://点击曝光
                // Paid videos can never be exposed.
                if (feeBean != null) {
                    toast("付费视频不能曝光哦~");
                } else {
                    loge("曝光");
                    showExposureWidow();
                }
                break;
            case R.id.video_detail_review://点击评论

                loge("评论");
                // Nothing happens until the video detail has loaded.
                if (videoDetail != null) {
                    if (mDubbingShowApplication.mUser != null) {
                        // The convention flag defaults to false, so a user who has not accepted it
                        // sees the convention dialog before the comment window opens.
                        if (!sdk.getDataKeeper().get("convention", false)) {
                            showConventionDialog(this);
                        } else {
                            MobclickAgent.onEvent(this, "detail", "评论");
                            showCommentWindow(view, null);
                        }
                    } else {
                        login();
                    }
                }
                break;
            case R.id.video_detail_share://点击分享
                loge("分享");
                // The owner of a paid video may still share it; other users are stopped with a
                // toast, and free videos can be shared by anyone. The user id is read only when
                // both feeBean and a logged-in user are present.
                if (feeBean != null && AppSdk.getInstance().getUser() != null && AppSdk.getInstance().getUser().getUserid() == videoDetail.getUser_id()) {
                    handleShareAction();
                } else if (feeBean != null) {
                    toast("付费视频不能分享哦~");
                } else {
                    handleShareAction();
                }
                break;
            case R.id.btn_jump_report_video:
                if (videoDetail == null) {
                    return;
                }
                if (!checkLogin()) {
                    return;
                }
                // The uploader and union admins get the management menu; everyone else gets the
                // share, order, report and not-interested menu.
                if (sdk.getUserid() == videoDetail.getUser_id() || videoDetail.getIs_union_admin() == 1) {
                    showMineCommendDetailWin();
                } else {
                    showActionWin();
                }
                break;
            default:
                break;
        }
    }

    private void handleShareAction() {
        if (videoDetail != null) {
            hideShareTipView();
            MobclickAgent.onEvent(this, "detail", "转发");
            showShareWindow(videoDetail, dialogBgView);
        }
    }

    private void showShareTipView() {
        String shareTime = SettingUtil.getShareTime(VideoDetailActivity.this);
        // The red tip shows only when the last recorded share was not today.
        if (DateUtils.isToday(shareTime)) {
            videoSharePointTip.setVisibility(View.INVISIBLE);
        } else {
            videoSharePointTip.setVisibility(View.VISIBLE);
        }
    }

    private void hideShareTipView() {
        if (videoSharePointTip.isShown()) videoSharePointTip.setVisibility(View.GONE);
        // Recording today as the share time keeps the tip hidden until the next day, even after
        // the activity is reopened.
        SettingUtil.setShareTime(VideoDetailActivity.this, DateUtils.formatDate(System.currentTimeMillis()));
    }

    /**
     * 显示举报面板
     */
    private void showOtherCommendDetailWin() {
        if (videoDetail == null) {
            return;
        }
        if (this.reportView != null) {
            this.reportView = null;
        }
        // A new report panel is built each time so it uses the current uploader id and film id.
        reportView = new ReportView(this, VideoDetailActivity.this, 1, String.valueOf(videoDetail.getUser_id()), filmId);
        reportView.show();
    }



    /**
     * vip跳转
     */
    private void toVip() {
        // Rename needs a user with a positive id and a non-empty token; otherwise the login flow
        // starts and nothing else happens.
        if (AppSdk.getInstance().getUser() == null || AppSdk.getInstance().getUserid() <= 0 || AppSdk.getInstance().getToken() == null
                || AppSdk.getInstance().getToken().length() == 0) {
            login();
            return;
        }
        // Renaming is a VIP action: VIP users get the rename dialog, others are sent to the VIP
        // page.
        if (AppSdk.getInstance().getUserWrapper().getUserExtra().getIs_vip() == 1) {
            balancePay();

        } else {
            startActivity(VIPActivity.class);
        }
    }

    /**
     * 显示修改作品名称对话框
     */
    private void balancePay() {
        if (updateTitelDialog != null) {
            updateTitelDialog = null;
        }
        // The current title pre-fills the dialog; a new dialog replaces any earlier one.
        updateTitelDialog = new UpdateTitelDialog(VideoDetailActivity.this, videoDetail.getTitle());
        updateTitelDialog.setListener(new UpdateTitelDialog.IUpdateTitelDialogListener() {
            @Override
            public void clickSure(String content) {
                changeHD(content, "");
            }
        });
        updateTitelDialog.show();
    }

    /**
     * 非作者的操作菜单
     */
    private void showActionWin() {
        // Four fixed entries: share, comment order, report and not interested.
        String[] texts = new String[4];
        View.OnClickListener[] listeners = new View.OnClickListener[4];
        int count = 0;
        boolean showCancel = false;
        texts[count] = "分享";
        listeners[count] = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomCustomDialogView.hide();
                handleShareAction();
            }
        };
        count++;
        // The label depends on sort being exactly 0; both 1 and the default 2 offer ascending
        // order.
        texts[count] = (sort == 0 ? "倒序查看评论" : "正序查看评论");
        listeners[count] = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomCustomDialogView.hide();
                switchCommentOrderAndRefresh();
            }
        };
        count++;
        texts[count] = "举报";
        listeners[count] = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomCustomDialogView.hide();
                showOtherCommendDetailWin();
            }
        };
        count++;
        texts[count] = "对此作品不感兴趣";
        listeners[count] = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postDisinclineFilm(filmId, filmUserId);
            }
        };
        bottomCustomDialogView.show(dialogBgView, null, texts, listeners, showCancel, false);
    }

    /**
     * 作者或合作管理员的操作菜单
     */
    private void showMineCommendDetailWin() {
        // At most five entries fit because the danmaku entry needs union_type 1 and the privacy
        // entry needs union_type 0, so they never both appear. With union_type 1 the menu is
        // rename, share, danmaku, delete, order; with 0 it is rename, share, delete, privacy,
        // order.
        String[] texts = new String[5];
        View.OnClickListener[] listeners = new View.OnClickListener[5];
        int count = 0;
        // The management menu shows a cancel button; the other menu passes false.
        boolean showCancel = true;
        boolean showvip = false;
        texts[count] = "修改作品名称";
        listeners[count] = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toVip();
                bottomCustomDialogView.hide();
            }
        };
        count++;
        texts[count] = "分享";
        listeners[count] = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomCustomDialogView.hide();
                handleShareAction();
            }
        };
        count++;
        if (videoDetail != null && videoDetail.getUnion_type() == 1) {
            // A danmaku value of 1 means comments are off, so the entry offers to turn them on,
            // and the confirm step sends the opposite value.
            if (videoDetail.getDanmaku() == 1) {
                texts[count] = "开启弹幕功能";
            } else {
                texts[count] = "关闭弹幕功能";
            }
            listeners[count] = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomCustomDialogView.hide();
                    String msg;
                    if (videoDetail.getDanmaku() == 1) {
                        msg = "您确定开启弹幕功能吗？";
                    } else {
                        msg = "您确定关闭弹幕功能吗？";
                    }

                    DialogUtil.showMyDialog(VideoDetailActivity.this, "", msg, "取消", "确定", new DialogUtil.OnConfirmListener() {
                        @Override
                        public void onClick() {
                            DialogUtil.dismiss();
                            if (videoDetail.getDanmaku() == 1) {
                                changeDanmu(0);
                            } else {
                                changeDanmu(1);
                            }
                        }
                    });
                }
            };
            count++;
        }

        texts[count] = "删除视频";
        listeners[count] = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(VideoDetailActivity.this, "detail", "删除作品");
                bottomCustomDialogView.hide();
                DialogUtil.showMyDialog(VideoDetailActivity.this, "删除作品", "您确定要删除作品", "取消", "删除", new DialogUtil.OnConfirmListener() {
                    @Override
                    public void onClick() {
                        DialogUtil.dismiss();
                        if (videoDetail.getUnion_type() == 1) {
                            deleteUnionVideoDetail();
                        } else {
                            deleteVideoDetail();
                        }
                    }
                });
            }
        };
        count++;

        if (videoDetail != null && videoDetail.getUnion_type() == 0) {
            if (videoDetail.getPrivacy() == 1) {
                texts[count] = "设为公开视频";
            } else {
                texts[count] = "设为私密视频";
                // showvip is set only when the entry offers switching to private, the one action
                // here that is tied to VIP.
                showvip = true;
            }
            listeners[count] =
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bottomCustomDialogView.hide();
                            String msg;
                            // Only switching a public video to private needs VIP; a non-VIP user
                            // is sent to the VIP page instead of the confirm dialog, while making
                            // a video public needs no VIP.
                            if (AppSdk.getInstance().getUserWrapper().getUserExtra().getIs_vip() == 0 && videoDetail.getPrivacy() == 0) {
                                startActivity(VIPActivity.class);
                            } else {
                                if (videoDetail.getPrivacy() == 1) {
                                    msg = "您确定要将作品设为公开作品";
                                } else {
                                    msg = "您确定要将作品设为私密作品";
                                }
                                DialogUtil.showMyDialog(VideoDetailActivity.this, "", msg, "取消", "确定", new DialogUtil.OnConfirmListener() {
                                    @Override
                                    public void onClick() {
                                        DialogUtil.dismiss();
                                        if (videoDetail.getPrivacy() == 1) {
                                            changeHD("", "0");
                                        } else {
                                            changeHD("", "1");
                                        }
                                    }
                                });
                            }
                        }
                    };
            count++;
        }
        texts[count] = (sort == 0 ? "倒序查看评论" : "正序查看评论");
        listeners[count] = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomCustomDialogView.hide();
                switchCommentOrderAndRefresh();
            }
        };

        bottomCustomDialogView.show(dialogBgView, null, texts, listeners, showCancel, showvip);
    }

    private void getComicDetail(int comicId) {
        DiffuseSoundCollectParam courceDeleteAndApplyParam = new DiffuseSoundCollectParam(comicId);
        HttpHelper.exeGet(this, HttpConfig.GET_COMIC_ISFAVORITE, courceDeleteAndApplyParam, new ProgressHandler(this, false) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                ApiModel myResultModel = Json.get().toObject(response.toString(), ApiModel.class);
                if (myResultModel != null && myResultModel.isSuccess()) {
                    try {
                        // The data field holds the favourite state as an int; if it cannot be read
                        // the old value remains, but setCollection still redraws from it.
                        videoDetail.setIs_favorite(response.getInt("data"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    setCollection();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }


    /**
     * 更改弹幕状态
     *
     * @param danmu 状态(0= 开启，1=关闭)
     */
    private void changeDanmu(final int danmu) {
        DanmuParam mDanmuParam = new DanmuParam(filmId, videoDetail.getUser_id(), danmu);
        HttpHelper.exePostUrl(this, "api/Film/UpdateDanmakuStatus", mDanmuParam, new ProgressHandler(this, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                ApiModel result = Json.get().toObject(response.toString(), ApiModel.class);
                if (result != null && result.isSuccess()) {
                    // Local danmaku state and the view follow the server only after success; on
                    // failure the old value stays.
                    videoDetail.setDanmaku(danmu);
                    setDanmu();
                    if (danmu == 1) {
                        toast("关闭弹幕功能成功");
                    } else {
                        toast("开启弹幕功能成功");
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
     * 修改标题或隐私设置
     *
     * @param title   新标题，为空时不修改
     * @param privacy 隐私设置(0公开，1私密)，为空时不修改
     */
    private void changeHD(final String title, final String privacy) {
        // An empty string for either argument means that field is left as it is; callers send
        // either a new title with "" privacy or "" title with "0" or "1". The title is URL-encoded
        // with the platform default charset.
        DetailChangeTitleParam detailChangeTitleParam = new DetailChangeTitleParam(filmId, videoDetail.getUser_id(), URLEncoder.encode(title), privacy);
        HttpHelper.exePost(this, HttpConfig.POST_UPDATE_FILM, detailChangeTitleParam, new ProgressHandler(this, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                ApiModel result = Json.get().toObject(response.toString(), ApiModel.class);
                if (result != null && result.isSuccess()) {
                    // The title branch is tested first, so privacy is applied only when no title
                    // was sent. Local state changes only after the server reports success.
                    if (!TextUtil.isEmpty(title)) {
                        // A title comes only from the dialog built in balancePay, so the dialog
                        // exists when this runs.
                        updateTitelDialog.dismiss();
                        videoDetail.setTitle(title);
                        setTitle(videoDetail);
                    } else if (!TextUtil.isEmpty(privacy)) {
                        isprivacychanged = true;
                        // privacy is always "0" or "1" here, so parsing cannot fail.
                        privacytype = Integer.parseInt(privacy);
                        videoDetail.setPrivacy(privacytype);
                        if (privacytype == 1) {
                            toast("设为私密视频成功");
                        } else {
                            toast("设为公开视频成功");
                        }
                        loadVideoDetailData(true);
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
     * 切换评论排序
     */
    private void switchCommentOrderAndRefresh() {
        // The network check runs before switchOrder, so the sort value stays unchanged when
        // offline.
        if (!CommonUtils.isNetworkConnect(this)) {
            toast(R.string.get_data_error);
            return;
        }
        switchOrder();
        refreshCommentList();
    }

    /**
     * Switch comment list order.
     */
    private void switchOrder() {
        // Only 0 and 1 swap; the default 2 is left unchanged, so from the default state this call
        // changes nothing and the list is refreshed in the same order.
        if (sort == 0) {
            sort = 1;
        } else if (sort == 1) {
            sort = 0;
        }
    }

    /**
     * 显示评论窗口
     */
    private void showCommentWindow(View view, CommentItem data) {
        commentViewCompat.show(data);
    }

}
