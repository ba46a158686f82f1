package com.renlevia.dubbingshow.act.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.android.grid.StaggeredGridView;
import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseFragment;
import com.renlevia.dubbingshow.adapter.FilmCollectionAdapter;
import com.renlevia.dubbingshow.adapter.NewSpaceSquareAdapter;
import com.renlevia.dubbingshow.adapter.NewUpSourceAdapter;
import com.renlevia.dubbingshow.adapter.NewUserSpaceFilmAdapter;
import com.renlevia.dubbingshow.adapter.NewUserSpaceReprintAdapter;
import com.renlevia.dubbingshow.adapter.SpacePiaLiveListAdapter;
import com.renlevia.dubbingshow.entity.SingleFilmInfo;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.renlevia.dubbingshow.inteface.OnDeleteFilmListener;
import com.renlevia.dubbingshow.ui.CushionActivity;
import com.renlevia.dubbingshow.ui.VideoClipActivity;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.MediaUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.DubbingToast;
import com.renlevia.dubbingshow.view.LoginPopWindow;
import com.renlevia.dubbingshow.view.RecommendFollowDialog;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.CooperateItem;
import com.evsavio.appsdk.modle.TopicItem;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.piaxi.LiveFollowParam;
import com.evsavio.appsdk.modle.user.User;

import java.io.File;

import org.apache.http.Header;
import org.json.JSONObject;

public class UserFragment extends BaseFragment implements NewUserSpaceFilmAdapter.OnEventListener, OnDeleteFilmListener, NewUpSourceAdapter.OnEventListener, NewSpaceSquareAdapter.OnEventListener, FilmCollectionAdapter.OnEventListener, SpacePiaLiveListAdapter.OnEventListener {
    /**
     * The default "0" is compared as a string with the signed-in user id, and it is also parsed
     * with Integer.valueOf in the follow handlers, so it must stay numeric.
     */
    private String uid = "0";
    private User userinfo;
    private TextView follow_status;
    private View layout;
    private int currenttab = 1;
    public int USERVIEW_STATE = 0;

    /**
     * These static fields are shared by all instances, so the most recently assigned context and
     * views are the ones the static dialog methods use.
     */
    private static Context mContext;
    private DubbingShowApplication mDubbingShowApplication;
    public LoginPopWindow loginPopWindow;
    @Bind(R.id.staggeredGridView)
    StaggeredGridView staggeredGridView;
    @Bind(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;

    private NewUserSpaceFilmAdapter filmAdapter;
    private NewUserSpaceReprintAdapter reprintFilmAdapter;

    /**
     * -1 until a relation is known. follow and cancelFollow decide the new relation from this
     * value.
     */
    private int old_relation = -1;
    public boolean isRelationChanged = false;
    private static PopupWindow alertdialog_popupWindow;
    private static View alertdialog_view;
    private static TextView txtContent_alertdialog;
    private static TextView txtTitle_alertdialog;
    private static Button btnCancel_alertdialog;
    private static Button btnSubmit_alertdialog;

    /**
     * 弹窗背景遮罩
     */
    private static LinearLayout dialogBgView;
    private String retSourceID, retpath, retTitle, retFrom, retSrt, retBgm;

    /**
     * alertDialog弹出窗
     *
     * @param parent       弹窗依附的视图
     * @param title        标题
     * @param content      内容
     * @param submitTitle  确定按钮内容，为空时隐藏
     * @param cancelTitle  取消按钮内容，为空时隐藏
     * @param submit_click 确定按钮事件
     * @param obj          此参数存放submit_click按钮的tag，可在onclick事件中通过submitView.getTag()获得。为空时此按钮Tag为null
     */
    public static void showAlertDialogWindow(final View parent, String title, String content, String submitTitle, String cancelTitle, View.OnClickListener submit_click, Object obj) {
        // This depends on the static mContext and dialogBgView being assigned before the first
        // call. The mask is shown before the popup, and every way of closing the popup hides it
        // again.
        dialogBgView.setVisibility(View.VISIBLE);
        // The popup and its child views are static and inflated once, then reused by every later
        // call. That is why the text, tag, visibility and listeners below are reset on each call.
        if (alertdialog_popupWindow == null) {
            alertdialog_view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.alertdialog_view, null);
            txtContent_alertdialog = (TextView) alertdialog_view.findViewById(R.id.txtContent);
            txtTitle_alertdialog = (TextView) alertdialog_view.findViewById(R.id.txtTitle);
            btnCancel_alertdialog = (Button) alertdialog_view.findViewById(R.id.btnCancel);
            btnSubmit_alertdialog = (Button) alertdialog_view.findViewById(R.id.btnSubmit);

            alertdialog_popupWindow = new PopupWindow(alertdialog_view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        btnSubmit_alertdialog.setOnClickListener(submit_click);
        btnCancel_alertdialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogBgView.setVisibility(View.GONE);
                if (alertdialog_popupWindow != null) alertdialog_popupWindow.dismiss();
            }
        });
        // The tag is overwritten on every call, so a null obj clears the tag left by an earlier
        // dialog.
        btnSubmit_alertdialog.setTag(obj);

        txtTitle_alertdialog.setText(title + ":");
        txtContent_alertdialog.setText(content);
        // Both titles must be non-null, because length() is called on them; pass an empty string
        // to hide a button. With no submit button, the cancel button is widened to 424 px, and
        // COMPLEX_UNIT_PX means applyDimension returns 424 unchanged.
        if (submitTitle.length() <= 0) {
            btnSubmit_alertdialog.setVisibility(View.GONE);

            float scalilength = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 424, mContext.getResources().getDisplayMetrics());
            int len = Math.round(scalilength);
            btnCancel_alertdialog.setWidth(len);
        } else {
            btnSubmit_alertdialog.setText(submitTitle);
            btnSubmit_alertdialog.setVisibility(View.VISIBLE);
        }

        if (cancelTitle.length() <= 0) {
            alertdialog_view.findViewById(R.id.midLine).setVisibility(View.GONE);
            btnCancel_alertdialog.setVisibility(View.GONE);
        } else {
            btnCancel_alertdialog.setText(cancelTitle);
            btnCancel_alertdialog.setVisibility(View.VISIBLE);
        }

        alertdialog_popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                dialogBgView.setVisibility(View.GONE);
            }
        });

        alertdialog_popupWindow.setAnimationStyle(R.style.anim_alert_dialog);
        alertdialog_popupWindow.setFocusable(true);
        alertdialog_popupWindow.setOutsideTouchable(true);
        // A background drawable is set so that setOutsideTouchable can close the popup on a tap
        // outside it. The dismiss listener above then hides the mask.
        alertdialog_popupWindow.setBackgroundDrawable(new BitmapDrawable());
        alertdialog_popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    /**
     * This must only be called after showAlertDialogWindow has created the popup, because the
     * popup field is null until then.
     */
    public static void hideAlertDialogWindow() {
        dialogBgView.setVisibility(View.GONE);
        if (alertdialog_popupWindow.isShowing()) {
            alertdialog_popupWindow.dismiss();
        }
    }

    public void setRelation(int relation) {
        if (userinfo != null) {
            userinfo.setRelation(relation);
            // 0 shows followed and 1 shows mutual follow; 2 and 3 both show the plain follow
            // label. Any other value updates userinfo but leaves the label text unchanged.
            if (relation == 0) {
                follow_status.setText("已关注");
            } else if (relation == 1) {
                follow_status.setText("互相关注");
            } else if (relation == 3) {
                follow_status.setText("关注");
            } else if (relation == 2) {
                follow_status.setText("关注");
            }
        }
    }

    private void follow() {
        LiveFollowParam param = new LiveFollowParam(userinfo.getUserid());

        HttpHelper.exePostUrl(mContext, "Api/User/PostFollow", param, new HandleServerErrorHandler(mContext, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                if (model != null && model.isSuccess()) {
                    // The new relation depends on old_relation. A value of 1 stays 1, a value of 2
                    // becomes 1, and anything else becomes 0. changeuser records 1 only in the
                    // first case.
                    if ((UserFragment.this.old_relation == 1)) {
                        userinfo.setRelation(1);
                        mDubbingShowApplication.changeuser = new User(1, Integer.valueOf(uid));
                    } else {
                        if (old_relation == 2) {
                            userinfo.setRelation(1);
                        } else {
                            userinfo.setRelation(0);
                        }
                        mDubbingShowApplication.changeuser = new User(0, Integer.valueOf(uid));
                    }
                    setRelation(UserFragment.this.userinfo.getRelation());
                    // The refresh indicator is turned on before the user info is reloaded.
                    swipeLayout.setRefreshing(true);
                    getUserInfo(true, true, true);
                    isRelationChanged = true;

                    // The recommendation dialog receives the same follow response.
                    RecommendFollowDialog.showDialog(mContext, response);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });

    }


    private void cancelFollow() {
        LiveFollowParam param = new LiveFollowParam(Integer.valueOf(userinfo.getUserid()));

        HttpHelper.exePostUrl(mContext, "Api/User/PostCancelFollow", param, new HandleServerErrorHandler(mContext, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                if (model != null && model.isSuccess()) {
                    // An old_relation of 1 gives relation 2, and anything else gives 3. changeuser
                    // is always recorded with 3.
                    if (UserFragment.this.old_relation == 1) {
                        userinfo.setRelation(2);
                    } else {
                        userinfo.setRelation(3);
                    }
                    setRelation(UserFragment.this.userinfo.getRelation());

                    mDubbingShowApplication.changeuser = new User(3, Integer.valueOf(uid));
                    isRelationChanged = true;
                    swipeLayout.setRefreshing(true);
                    getUserInfo(true, true, true);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This check does not depend on resultCode being -1, and it reads data without a null
        // check.
        if (resultCode == Config.RESULT_COOPERA_IN_PREVIEW && requestCode == Config.RESULT_COOPERA_IN_PREVIEW) {
            CooperateItem cooperateItem = (CooperateItem) data.getSerializableExtra("item");
            startCoopera(cooperateItem, dialogBgView);
        }

        // -1 is Activity.RESULT_OK. The early returns in this block leave the whole method, so the
        // checks further down are skipped for those results.
        if (resultCode == -1) {
            if (requestCode == UserActivity.REQUEST_COLLECT_FILM_LIST && data != null) {
                if (data.getIntExtra("itemSize", 0) == 0)
                    getUserInfo(true, true, true);
            } else if (requestCode == UserActivity.REQUEST_CHANGE_USERINFO && data != null) {
                // Profile edits are only applied to the cached users when this page shows the
                // signed-in user, which is decided by comparing uid as a string.
                if (data.getBooleanExtra("isWantFresh", false) && uid.equals(String.valueOf(AppSdk.getInstance().getUserid()))) {
                    USERVIEW_STATE = 1;
                    toGetUserInfo();
                } else {
                    if (uid.equals(String.valueOf(AppSdk.getInstance().getUserid()))) {
                        if (!TextUtil.isEmpty(data.getStringExtra("nick"))) {
                            mDubbingShowApplication.mUser.setNickname(data.getStringExtra("nick"));
                            AppSdk.getInstance().getUser().setNickname(data.getStringExtra("nick"));
                        }
                        // 0 is the default, so a gender of 0 is never applied.
                        if (data.getIntExtra("gender", 0) != 0) {
                            mDubbingShowApplication.mUser.setGender(data.getIntExtra("gender", 0));
                            AppSdk.getInstance().getUser().setGender(data.getIntExtra("gender", 0));
                        }
                    }
                    getUserInfo(false, true, false);

                }
            } else if (requestCode == UserActivity.REQUEST_FILM_SPACE) {
                if (data == null) return;
                if (!TextUtil.isEmpty(data.getStringExtra("filmIds")) && !TextUtil.isEmpty(data.getStringExtra("title")))
                    toAddFilmCollection(data.getStringExtra("title"), data.getStringExtra("filmIds"));
            } else if (requestCode == UserActivity.REQUEST_CHANGE_SOCIAL) {
                getUserInfo(true, true, true);
            } else if (requestCode == UserActivity.REQUEST_CHANGE_DETAIL && data != null) {
                // -1 is the default and means no relation was sent back.
                int relation = data.getIntExtra("relation", -1);
                if (relation != -1)
                    setRelation(relation);

                // A deleted or changed film triggers a full refresh and skips the scroll below.
                if (data.getBooleanExtra("isdeleted", false) || data.getBooleanExtra("isChanged", false)) {
                    toRefreshSingleAdapter();
                    return;
                }
                if (!TextUtils.isEmpty(data.getStringExtra("filmId"))) {

                    // Only tab 1 (films) and tab 4 (reprints) scroll, and they scroll to the first
                    // item whose id matches. Other tabs ignore filmId.
                    if (currenttab == 1) {
                        if (filmAdapter != null && filmAdapter.getmList().size() > 0) {
                            for (int i = 0; i < filmAdapter.getmList().size(); i++) {
                                if (data.getStringExtra("filmId").equals(((SingleFilmInfo) filmAdapter.getmList().get(i)).getFilmid())) {
                                    staggeredGridView.smoothScrollToPosition(i);
                                    break;
                                }
                            }
                        }
                    } else if (currenttab == 4) {
                        if (reprintFilmAdapter != null && reprintFilmAdapter.getmList().size() > 0) {
                            for (int i = 0; i < reprintFilmAdapter.getmList().size(); i++) {
                                if (data.getStringExtra("filmId").equals(((SpaceForwardItem) reprintFilmAdapter.getmList().get(i)).getFilm_id())) {
                                    staggeredGridView.smoothScrollToPosition(i);
                                    break;
                                }
                            }
                        }
                    }

                }
            } else if (requestCode == UserActivity.REQUEST_FILM_LIST) {
                if (data == null) return;
                if (data.getBooleanExtra("isChanged", false)) {
                    toRefreshSingleAdapter();
                }

            } else if (requestCode == 1509) {
                // Only the owner of this page reaches the article refresh or topic deletion.
                // Anyone else sees the msg extra if present, or the default text.
                if (data == null || !("" + AppSdk.getInstance().getUserid()).equals(uid)) {
                    if (data != null && !TextUtil.isEmpty(data.getStringExtra("msg"))) {
                        DubbingToast.create().showMsg(mContext, data.getStringExtra("msg"));
                        return;
                    }
                    DubbingToast.create().showMsg(mContext, "圈子不存在或已被删除");
                    return;
                }
                if (data.getBooleanExtra("fromUser", false)) {
                    freshArticle();
                    return;
                }
                TopicItem topicItem = (TopicItem) data.getSerializableExtra("topicItem");
                deleteTopic(topicItem);
            }
        }

        // This branch and the ones after it run for any resultCode.
        if (requestCode == Config.REQUEST_PICK_VIDEO) {
            if (data == null) return;
            Uri uri = data.getData();

            String uploadVideoUrl = Util.getPath(mContext, uri);
            File f = new File(uploadVideoUrl);
            if (!f.exists()) {
                Toast.makeText(mContext, "该视频不存在，请重新选择", Toast.LENGTH_SHORT).show();
                return;
            }

            // Files under 1000 bytes are rejected before the duration is read.
            if (f.length() < 1000) {
                Toast.makeText(mContext, "该视频有误，请重新选择", Toast.LENGTH_SHORT).show();
                return;
            }

            try {
                long duration = MediaUtil.getFileDuration(uploadVideoUrl);
                // Duration is in milliseconds, so a clip up to one second longer than MAX_TIME is
                // still accepted, and one of exactly 8000 ms is rejected as too short.
                if (duration >= VideoClipActivity.MAX_TIME + 1000) {
                    Toast.makeText(mContext, "请选择长度小于3分钟的素材", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (duration <= 8 * 1000) {
                    Toast.makeText(mContext, "请选择长度大于8秒钟的素材", Toast.LENGTH_SHORT).show();
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(mContext, "该视频有误，请重新选择", Toast.LENGTH_SHORT).show();
                return;
            }
            // The type is taken from the last three characters, with case ignored. For example,
            // "clip.MOV" gives "MOV" and passes, while "clip.mpeg" gives "peg" and is rejected.
            String type = uploadVideoUrl.substring(uploadVideoUrl.length() - 3,
                    uploadVideoUrl.length());
            if (type.equalsIgnoreCase("mp4") || type.equalsIgnoreCase("mov")
                    || type.equalsIgnoreCase("avi") || type.equalsIgnoreCase("mkv")) {
            } else {
                Toast.makeText(mContext, getString(R.string.choice_valid_video_file), Toast.LENGTH_LONG).show();
                return;
            }

            mDubbingShowApplication.startfrom = Config.START_FROM_HOME;
            Intent intent = new Intent(mContext, VideoClipActivity.class);
            intent.putExtra("videoPath", uploadVideoUrl);

            startActivityForResult(intent, Config.REQUEST_UPLOAD);
        } else if (requestCode == Config.REQUEST_UPLOAD) {
            if (data == null) return;
            refreshFilms();
            // These values are kept in fields because the dialog's listener reads them later,
            // after this method has returned.
            retSourceID = data.getStringExtra("sourceid");
            retpath = data.getStringExtra("uploadVideoUrl");
            retTitle = data.getStringExtra("sourcetitle");
            retFrom = data.getStringExtra("from");
            retSrt = data.getStringExtra("srt");
            retBgm = data.getStringExtra("bgm");
            showOutSourceDialog();
        }

        if (requestCode == Config.REQUEST_FORWARD_COOPER && data != null) {
            if (data.getBooleanExtra("needRefresh", false))
                getUserInfo(true, false, true);
        }

        // 登录授权的返回结果交给登录弹窗处理
        if (requestCode == 32973) {
            if (loginPopWindow != null) loginPopWindow.onActivityResult(requestCode, resultCode, data);
        } else {
            // The mobile login result is forwarded only on RESULT_OK, while the code above is
            // forwarded for every result.
            if (resultCode == -1 && requestCode == Config.REQUEST_LOGIN_MOBILE) {
                if (loginPopWindow != null) loginPopWindow.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    private void showOutSourceDialog() {
        // The dialog is shown only when the upload result carried a sourceid.
        if (retSourceID != null) {
            DialogUtil.showMyDialog(mContext, "提示", "素材上传成功！是否要继续为该素材配音？", "直接退出", "继续配音", new DialogUtil.OnConfirmListener() {
                @Override
                public void onClick() {
                    DialogUtil.dismiss();
                    Intent intent = new Intent(mContext, CushionActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("sourceid", retSourceID);
                    bundle.putString("uploadVideoUrl", retpath);
                    bundle.putString("sourcetitle", retTitle);
                    bundle.putString("from", retFrom);
                    // The srt and bgm results are passed on under different keys: uploadSrtUrl and
                    // uploadBgUrl.
                    bundle.putString("uploadSrtUrl", retSrt);
                    bundle.putString("uploadBgUrl", retBgm);
                    bundle.putInt("userid", mDubbingShowApplication.mUser.getUserid());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }
    }


}
