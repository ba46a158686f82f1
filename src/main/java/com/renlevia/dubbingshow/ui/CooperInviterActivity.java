/*
 * Shows a paged list of cooperation invitations for the current user and handles the two actions a
 * row offers. Accepting an invitation is handed to a StartCooperaWindow; `downloadCdAudio` instead
 * fetches the partner's audio and opens the dubbing screen through `startDubbingActivity`.
 * Publishing a finished work goes through `checkPic`, then `loadFansData`, then
 * `showConventionDialog`, then `toSpace`. The hot-tag list and the chosen tags live in `mList` and
 * `addList`, and the cover path lives in `videoCoverUploadPath`; all three are shared between the
 * dialog, the tag picker result and the upload. Cover images come back through `onActivityResult`:
 * a camera shot or a gallery pick is first sent to a crop screen, and the cropped path is stored
 * for the upload.
 */
package com.renlevia.dubbingshow.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.norrator.stonesdk.json.Json;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.dubbing.TaglibActivity;
import com.renlevia.dubbingshow.adapter.ChannelGVAdapter;
import com.renlevia.dubbingshow.adapter.CooperInviterItemAdapter;
import com.renlevia.dubbingshow.entity.CooperInviterItem;
import com.renlevia.dubbingshow.entity.SourceItem;
import com.renlevia.dubbingshow.http.FileAsyncHttpResponseHandler;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.inteface.OnParseListener;
import com.renlevia.dubbingshow.util.Common;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.Logger;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.BottomCustomDialogView;
import com.renlevia.dubbingshow.view.DynamicTagFlowLayout;
import com.renlevia.dubbingshow.view.PullListBar;
import com.renlevia.dubbingshow.view.StartCooperaWindow;
import com.litesuits.android.log.Log;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.config.StaticObj;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.VideoDetail;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.channel.ChannelDetailItem;
import com.evsavio.appsdk.modle.channel.ChannelDetailModel;
import com.evsavio.appsdk.modle.channel.ChannelDetailParam;
import com.evsavio.appsdk.modle.channel.ChannelItem;
import com.evsavio.appsdk.modle.dubbing.DubbingFindItem;
import com.evsavio.appsdk.modle.dubbing.TagSearchItem;
import com.evsavio.appsdk.modle.dubbing.TagSearchModel;
import com.evsavio.appsdk.modle.dubbing.TagSearchParam;
import com.evsavio.appsdk.modle.message.CooperInviterParam;
import com.evsavio.viewsdk.utils.DisplayUtils;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import tech.telvelia.imagepicker.PhotoWallActivity;

/**
 * Implements the adapter's event listener so list rows can call back into `checkPic` and
 * `onAccectCoopera`; the adapter also receives `bgView` and shares its `morePop` with
 * `onBackPressed`.
 */
public class CooperInviterActivity extends BaseActivity implements CooperInviterItemAdapter.OnEventListener {
    private View bgView;
    private TextView btnBack;
    private TextView txtTitle;
    private ImageView btnSetting;
    private PullListBar pullListBar;
    private CooperInviterItemAdapter adapter;
    private StartCooperaWindow startCooperaWindow;
    /**
     * Request code for the settings screen; a result carrying `isChange` true makes the list
     * refresh.
     */
    private static int COOR_SETTING = 11;

    DynamicTagFlowLayout dynamicTagHot;
    PopupWindow download_cdaudio_popupWindow;
    private ScrollView scroll;
    /**
     * Hot tags shown in the publish dialog, always ending with a custom-tag entry whose code is
     * "-2". Once it is non-empty, `loadFansData` reuses it instead of fetching again. Each item's
     * image URL doubles as a selection marker: "-3" means selected and "" means not.
     */
    private List<TagSearchItem> mList = new ArrayList<>();
    /**
     * Tags picked for the current publish, holding at most two; their order decides the order of
     * codes in `channelCode`.
     */
    private List<TagSearchItem> addList = new ArrayList<>();

    View download_cdaudio;
    private TextView download_process;
    private BottomCustomDialogView bottomCustomDialogView;
    private android.app.AlertDialog alertDialog;
    private ImageView head;
    /**
     * Output file for the camera, `temp.jpg` under the temp directory; it is rebuilt from that
     * path if it is null when the camera result arrives.
     */
    private File photoFile;
    private String videoCoverUploadPath;//封面图片本地路径
    private AlertDialog mAlertDialog;
    /**
     * Request code for the custom tag screen; its result may carry up to two tags, under the
     * extras "tag" and "tag1".
     */
    private static int REQUEST_MANAGE = 0x1031;
    /**
     * Cache for `getChannelDetail`; while it is non-empty, the channel request is skipped.
     */
    private List<ChannelItem> channelItems = new ArrayList<>();
    private ChannelGVAdapter channelGVAdapter;
    private String channelCode;
    /**
     * Sent as-is in the request that carries tags; it is never changed from the empty string.
     */
    private String areaCode = "";
    /**
     * Request code whose result carries a `noticeId`; the matching row is marked with status 4.
     */
    public static int REQUEST_SHENG_MAN = 0x1032;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be looked up before `initView` and `setListener` run, because both
        // dereference `pullListBar` and the header buttons.
        setContentView(R.layout.cooper_invite);
        findViewById();
        initView();
        setListener();
        startCooperaWindow = new StartCooperaWindow(CooperInviterActivity.this, mDubbingShowApplication, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void findViewById() {
        btnBack = (TextView) findViewById(R.id.btnBack);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        btnSetting = (ImageView) findViewById(R.id.btnSetting);
        bgView = findViewById(R.id.dialogBgView);
        pullListBar = (PullListBar) findViewById(R.id.pullListBar);
        bottomCustomDialogView = new BottomCustomDialogView(this);
    }

    private void setListener() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CooperInviterActivity.this.finish();
            }
        });
        btnSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CooperInviterActivity.this, CooperInviterSettingActivity.class);
                startActivityForResult(intent, COOR_SETTING);
            }
        });
    }

    private void initView() {
        DisplayUtils.init(this);
        // The request URL gets the user's id and token appended as query parameters; the user id,
        // as a string, is also passed to the list as its notice id.
        String url = HttpConfig.GET_COOPERA_NOTICES + "&uid=" + mDubbingShowApplication.mUser.getUserid() + "&token=" + mDubbingShowApplication.mUser.getToken();
        String noticeId = mDubbingShowApplication.mUser.getUserid() + "";
        adapter = new CooperInviterItemAdapter(this, bgView, mDubbingShowApplication, this);
        // Turns on paging, so the parse callback below runs once for each loaded page.
        pullListBar.setNeedPage(true);

        pullListBar.initView(url, noticeId,
                R.string.not_accpet_any_invite, 1, adapter, null, new OnParseListener() {
                    @Override
                    public <T> List<T> onParse(JSONObject jsonObject, int page) {
                        List<CooperInviterItem> items;
                        try {
                            // Resets the application's cooperation counter each time a page is
                            // parsed.
                            mDubbingShowApplication.coorCount = 0;
                            items = Util.praseCooperInviterItemResponse(jsonObject.getJSONArray("data"));
                            // An empty page switches pull mode to DISABLED, so no further pages
                            // are requested. A null result leaves the mode unchanged and is
                            // returned as null.
                            if (items != null && items.size() == 0) {
                                pullListBar.setMode(PullToRefreshBase.Mode.DISABLED);
                            }
                        } catch (JSONException e) {
                            // A response without a "data" array yields an empty list; the pull
                            // mode is left as it was.
                            e.printStackTrace();
                            items = new ArrayList<>();
                        }
                        return (List<T>) items;
                    }
                });
    }

    public void downloadCdAudio(final String audioPath, View view, int userid) {
        // The clicked view must carry a CooperInviterItem as its tag; the item supplies every
        // argument for the dubbing screen in all three outcomes below.
        final CooperInviterItem inviteItem = (CooperInviterItem) view.getTag();
        if (audioPath != null && !audioPath.equals("")) {
            // The cancel action cancels this activity's HTTP requests and hides the popup and
            // dimmed background, so neither success nor failure handling runs afterwards.
            showDownloadDialogWindow(view, new View.OnClickListener() {
                @Override
                public synchronized void onClick(View v) {
                    HttpClient.cancel(CooperInviterActivity.this, true);
                    bgView.setVisibility(View.GONE);
                    download_cdaudio_popupWindow.dismiss();
                }
            });

            // The audio is stored as `<userid>.mp3` in the temp directory. Any earlier copy is
            // deleted first, so the handler writes a fresh file.
            String auidoName = userid + ".mp3";
            File file = new File(Common.TEMP_DIR + "/" + auidoName);
            if (file.exists()) {
                file.delete();
            }
            HttpClient.getFile(this, audioPath, "", null, new FileAsyncHttpResponseHandler(file) {

                // A failed download still opens the dubbing screen, with hasBg false.
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                    // Does nothing if the popup was never created.
                    if (download_cdaudio_popupWindow != null) {
                        download_cdaudio_popupWindow.dismiss();
                        bgView.setVisibility(View.GONE);
                        startDubbingActivity(inviteItem.getSourceItem(), inviteItem.getLau_userid(), inviteItem.getLau_username(), inviteItem.getRec_role(), inviteItem.getCoo_id(), false, false);
                    }
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, File file) {
                    try {
                        if (download_cdaudio_popupWindow != null) {
                            download_cdaudio_popupWindow.dismiss();
                            bgView.setVisibility(View.GONE);
                            startDubbingActivity(inviteItem.getSourceItem(), inviteItem.getLau_userid(), inviteItem.getLau_username(), inviteItem.getRec_role(), inviteItem.getCoo_id(), true, false);
                        }
                    } catch (Exception e) {
                        bgView.setVisibility(View.GONE);
                        startDubbingActivity(inviteItem.getSourceItem(), inviteItem.getLau_userid(), inviteItem.getLau_username(), inviteItem.getRec_role(), inviteItem.getCoo_id(), true, false);
                    }
                }

                @Override
                public void onProgress(long bytesWritten, long totalSize) {
                    super.onProgress(bytesWritten, totalSize);
                    // An unknown or zero total size would make the division below meaningless, so
                    // that progress update is skipped.
                    if (totalSize <= 0) {
                        return;
                    }
                    // The multiplication and division happen in long arithmetic before the
                    // conversion to float. For example, 512 of 2048 bytes gives 51200 / 2048 = 25,
                    // shown as "25%"; the guard below keeps values over 100 off the label.
                    float progress = 100L * bytesWritten / totalSize;
                    Integer intValue = new Float(progress).intValue();
                    if (intValue <= 100) {
                        download_process.setText(intValue + "%");
                    }

                }
            });
        } else {
            // With no audio URL there is nothing to download, so the dubbing screen opens at once
            // with `hasBg` false.
            startDubbingActivity(inviteItem.getSourceItem(), inviteItem.getLau_userid(), inviteItem.getLau_username(), inviteItem.getRec_role(), inviteItem.getCoo_id(), false, false);
        }
    }

    /**
     * Dims the background, then shows a 130 dp square progress popup centred on `parent`.
     */
    private void showDownloadDialogWindow(View parent, View.OnClickListener cancel_click) {
        bgView.setVisibility(View.VISIBLE);
        // The popup and its label are inflated once and reused; only the label text is reset on
        // each call.
        if (download_cdaudio_popupWindow == null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            download_cdaudio = inflater.inflate(R.layout.download_cdaudio, null);
            download_process = (TextView) download_cdaudio.findViewById(R.id.download_process);
            download_cdaudio_popupWindow = new PopupWindow(download_cdaudio, DimenUtil.dip2px(this, 130), DimenUtil.dip2px(this, 130));
        }
        // Resets the label so a reused popup does not show the previous download's percentage.
        download_process.setText("0%");
        //设置动画
        download_cdaudio_popupWindow.setAnimationStyle(R.style.anim_alert_dialog);
        download_cdaudio_popupWindow.setFocusable(false);
        //设置可被触摸的外部
        download_cdaudio_popupWindow.setOutsideTouchable(true);
        //设置popupwindow的位置 parent:基于父控件
        download_cdaudio_popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }


    public void startDubbingActivity(SourceItem item, int uid, String uname, String role, long coo_id, boolean hasBg, boolean isShake) {
        // Checks the source against the application's saved sources before the item is stored as
        // the current source; the "hassource" flag below is read from the same item afterwards.
        Util.checkSourceDownload(mDubbingShowApplication.savedsourceItems, item);
        mDubbingShowApplication.startfrom = Config.START_FROM_HOME;
        mDubbingShowApplication.currentSourceItem = item;
        mDubbingShowApplication.uploadShareImg = item.getImageUrl();

        Intent intent = new Intent(CooperInviterActivity.this, CushionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("sourceid", item.getSourceId());
        bundle.putString("sourcetitle", item.getTitle());
        bundle.putBoolean("hassource", item.isHasDownload());
        bundle.putSerializable("sourceInfo", item);

        // Only a source with exactly two roles opens the dubbing screen; any other count just
        // shows a toast and nothing starts.
        if (Util.getRolesCount(item.getRoles()) == 2) {
            bundle.putInt("dubbingtype", Config.DUBBING_TYPE_CD_ACCEPTER);
            bundle.putInt("coo_uid", uid);
            bundle.putLong("coo_id", coo_id);
            bundle.putString("role", role);
            bundle.putString("coo_uname", uname);
            bundle.putString("roles", item.getRoles());
            bundle.putBoolean("hasbg", hasBg);
            // `isShake` replaces the accepter dubbing type set above with the shake type. Every
            // call in this class passes false.
            if (isShake) {
                bundle.putInt("dubbingtype", Config.DUBBING_TYPE_CD_SHAKE);
            }
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            Toast.makeText(this, R.string.need_mulroles_source, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void checkPic(CooperInviterItem item, TextView tv) {
        loadFansData(item, tv);
    }

    public void startCoopera(VideoDetail.RolesEntity rolesEntity, View view, List<VideoDetail.RolesEntity> mList) {
    }

    @Override
    public void onAccectCoopera(CooperInviterItem item, View view) {
        String hasMyRole = item.getRec_role();
        SourceItem item1 = item.getSourceItem();
        MobclickAgent.onEvent(this, "dubbing1", "合作广场配音按钮");//dubbing1代表的是广场界面上面的配音按钮被点击
        mDubbingShowApplication.uploadShareImg = item1.getImageUrl();
        startCooperaWindow.downloadCdAudio(item1.getSourceId(), item1.getSourceUserId(),
                item.getCoo_type(), item.getAudio_url(), item.getLau_userid(), item.getLau_username(),
                hasMyRole, Long.valueOf(item.getCoo_id()), view, item.getLau_bgm_params(), item.getAudio_type(), 0, item.getLau_userhead(), 0);
    }

    private void loadFansData(final CooperInviterItem param, final TextView btnGetVideo) {
        // A filled `mList` means the tags were loaded before, so the dialog opens immediately.
        if (mList.size() > 0) {
            showConventionDialog(param, btnGetVideo);
        } else {
            TagSearchParam params = new TagSearchParam();
            HttpHelper.exeGet(this, "Api/Film/GetHotChannels", params, new HandleServerErrorHandler(getBaseContext()) {

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    TagSearchModel myTagSearchModel = Json.get().toObject(response.toString(), TagSearchModel.class);

                    if (myTagSearchModel != null && myTagSearchModel.hasResult()) {
                        List<TagSearchItem> items = (List) myTagSearchModel.data;
                        mList.clear();
                        // The dialog opens only when the server returns at least one tag. A result
                        // with no tags, or a model without a result, leaves `mList` empty and
                        // shows nothing.
                        if (items != null && items.size() > 0) {
                            mList.addAll(items);
                            TagSearchItem mTagSearchItem = new TagSearchItem();
                            mTagSearchItem.setName("自定义标签");
                            // "-2" is the sentinel code `clickTag` checks for to open the custom
                            // tag screen.
                            mTagSearchItem.setCode("-2");
                            mList.add(mTagSearchItem);
                            showConventionDialog(param, btnGetVideo);
                        }
                    }
                }


                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    // On a network failure the dialog still opens; with `mList` empty, its tag
                    // area is hidden.
                    showConventionDialog(param, btnGetVideo);
                }

            });
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK skip every branch below; each one still reaches the super
        // call at the end.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_SHENG_MAN && data != null) {
                if (!TextUtil.isEmpty(data.getStringExtra("noticeId")) && adapter != null && adapter.getmList().size() > 0) {
                    // Linear search for the row whose notice id matches. Only the first match is
                    // marked with status 4 and redrawn.
                    for (int i = 0; i < adapter.getmList().size(); i++) {
                        if (adapter.getmList().get(i).getNotice_id().equals(data.getStringExtra("noticeId"))) {
                            adapter.getmList().get(i).setStatus(4);
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }

            } else if (requestCode == REQUEST_MANAGE) {
                if (data == null) {
                    return;
                }
                // The custom tag screen's answer replaces the current selection entirely.
                addList.clear();
                if (data.getSerializableExtra("tag") != null) {
                    addList.add((TagSearchItem) data.getSerializableExtra("tag"));
                }
                if (data.getSerializableExtra("tag1") != null) {
                    addList.add((TagSearchItem) data.getSerializableExtra("tag1"));
                }
                if (addList.size() > 0) {
                    // Clears every selection marker before the returned tags are moved to the
                    // front.
                    for (int i = 0; i < mList.size(); i++) {
                        mList.get(i).setImg_url("");
                    }
                    boolean isHas = false;
                    // Each returned tag is moved to the front, and an existing entry with the same
                    // code is removed first, so no code is listed twice. For example, with [A, B,
                    // C, custom] and returned tags B and D, the first pass gives [B, A, C, custom]
                    // and the second gives [D, B, A, C, custom].
                    for (int i = 0; i < mList.size(); i++) {
                        if (addList.get(0).getCode().equals(mList.get(i).getCode())) {
                            mList.remove(mList.get(i));
                            mList.add(0, addList.get(0));
                            isHas = true;
                            break;
                        }
                    }
                    if (!isHas) {
                        mList.add(0, addList.get(0));
                    }
                    if (1 < addList.size()) {
                        boolean isHas1 = false;
                        for (int i = 0; i < mList.size(); i++) {
                            if (addList.get(1).getCode().equals(mList.get(i).getCode())) {
                                mList.remove(mList.get(i));
                                mList.add(0, addList.get(1));
                                isHas1 = true;
                                break;
                            }
                        }
                        if (!isHas1) {
                            mList.add(0, addList.get(1));
                        }
                    }

                    dynamicTagHot.setTags(mList, 0);
                }

            } else if (requestCode == Config.CAREMA) {
                // Restores the fixed camera path when `photoFile` is null at this point, since the
                // camera wrote to that same file.
                if (photoFile == null) {
                    photoFile = new File(Common.TEMP_DIR + "/temp.jpg");
                }

                if (photoFile == null) {
                    return;
                }

                // Crop is started only if the camera actually produced the file; its result
                // returns under CLIPPHOTO.
                if (photoFile.exists()) {
                    Intent intent = new Intent(this, PhotoClipActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("path", photoFile.getPath());
                    intent.putExtra("image_crop_type", 1);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, Config.CLIPPHOTO);
                }

            } else if (requestCode == 1000) {

                String imgPath = data.getStringExtra("path");
                Intent intent = new Intent(this, PhotoClipActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("path", imgPath);
                intent.putExtra("image_crop_type", 1);
                intent.putExtras(bundle);
                startActivityForResult(intent, Config.CLIPPHOTO);

            } else if (requestCode == Config.CLIPPHOTO) {
                String path = data.getStringExtra("path");
                // The cropped image's path becomes both the preview and the file to upload.
                showCoverByResultPath(path);

            } else if (requestCode == COOR_SETTING) {
                // The settings screen reports whether anything changed; only then is the list
                // reloaded.
                if (data.getBooleanExtra("isChange", false)) {
                    pullListBar.setRefreshing();
                }
            }

        }


        // Called for every result code, including results handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 加载视频缩略图
     */
    private void showCoverByResultPath(String path) {
        // A null path leaves the previous cover and upload path untouched.
        if (path != null) {
            setVideoCover(getLocalImagePath(path));
            videoCoverUploadPath = path;
        }
    }

    /**
     * 转换剪切图片的路径
     */
    private String getLocalImagePath(String uri) {
        return "file://" + uri;
    }

    private boolean isFileExsist(String filePath) {
        // An empty or null path counts as not existing, with no file check.
        boolean isFileExsist = false;

        if (!TextUtil.isEmpty(filePath)) {
            File file = new File(filePath);
            isFileExsist = file.exists();
        }
        return isFileExsist;
    }

    /**
     * 设置裁剪加载到编辑界面的图片视图
     *
     * @param videoCoverPath
     */
    private void setVideoCover(String videoCoverPath) {
        // Does nothing until `showConventionDialog` has assigned `head`.
        if (!TextUtils.isEmpty(videoCoverPath) && head != null) {
            ImageOpiton.loadImageView(videoCoverPath, head);
        }
    }

    private void hideSoftKeyBoard(EditText et) {
        InputMethodManager imm = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
    }

    /**
     * Builds a fresh publish dialog on every call and stores it in `mAlertDialog`, replacing any
     * earlier one. The result handlers and `toSpace` act on whichever dialog was built last.
     */
    public void showConventionDialog(final CooperInviterItem param, final TextView btnGetVideo) {
        // Each dialog starts without a cover, so `toSpace` uploads none unless one is picked in
        // this dialog.
        videoCoverUploadPath = "";
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_Dialog);
        mAlertDialog = builder.create();
        View convertView = LayoutInflater.from(this).inflate(R.layout.cooper_title_view, null);
        final EditText sourceTitle = (EditText) convertView.findViewById(R.id.title);
        final TextView complete = (TextView) convertView.findViewById(R.id.complete);
        final TextView num = (TextView) convertView.findViewById(R.id.num);
        final TextView head_name = (TextView) convertView.findViewById(R.id.head_name);
        scroll = (ScrollView) convertView.findViewById(R.id.scroll);

        dynamicTagHot = (DynamicTagFlowLayout) convertView.findViewById(R.id.dynamic_tag_hot);
        // The selection and every item's marker are both cleared, so the tag view starts with
        // nothing selected.
        addList.clear();
        if (mList.size() > 0) {
            scroll.setVisibility(View.VISIBLE);
            for (int i = 0; i < mList.size(); i++) {
                mList.get(i).setImg_url("");
            }
            dynamicTagHot.setTags(mList, 0);
        } else {
            scroll.setVisibility(View.GONE);
        }
        convertView.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mAlertDialog != null && mAlertDialog.isShowing()) {
                    mAlertDialog.dismiss();
                }
            }
        });
        dynamicTagHot.setOnTagItemClickListener(new DynamicTagFlowLayout.OnTagItemClickListener() {

            @Override
            public void click(DubbingFindItem.ChannelRecommendTagListBean data) {

            }

            @Override
            public void clickTag(TagSearchItem data) {
                // The custom-tag entry opens the tag screen with the current selection. Its answer
                // arrives under REQUEST_MANAGE and rebuilds `addList`.
                if (data.getCode().equals("-2")) { //跳转到自定义标签
                    Intent intent = new Intent(CooperInviterActivity.this, TaglibActivity.class);
                    if (addList.size() > 0) {
                        intent.putExtra("item", (Serializable) addList.get(0));
                    }
                    if (1 < addList.size()) {
                        intent.putExtra("item1", (Serializable) addList.get(1));
                    }
                    startActivityForResult(intent, REQUEST_MANAGE);
                } else if (data.getImg_url().equals("-3")) {
                    data.setImg_url("");
                    dynamicTagHot.setTags(mList, 0);
                    if (addList.size() > 0) {
                        for (int i = 0; i < addList.size(); i++) {
                            if (data.getName().equals(addList.get(i).getName()) && data.getCode().equals(addList.get(i).getCode())) {
                                addList.remove(addList.get(i));
                                break;
                            }
                        }
                    }
                } else {
                    // Selection is capped at two tags. A third click only shows a toast and leaves
                    // the tag unmarked.
                    if (addList.size() == 2) {
                        Toast.makeText(CooperInviterActivity.this, "最多添加2个标签哦~", Toast.LENGTH_SHORT).show();
                    } else {
                        data.setImg_url("-3");
                        addList.add(data);
                        dynamicTagHot.setTags(mList, 0);
                    }
                }

            }

            @Override
            public void creatTag(TagSearchItem s) {

            }
        });
        head = (ImageView) convertView.findViewById(R.id.head);
        if (!TextUtils.isEmpty(param.getSourceItem().getImageUrl())) {
            ImageOpiton.loadImageView(param.getSourceItem().getImageUrl(), head);
        }

        if (TextUtil.isEmpty(param.getSourceItem().getTitle())) {
            sourceTitle.setText("");
        } else {
            sourceTitle.setText(param.getSourceItem().getTitle());
        }

        // With a preset title, the cursor moves to the end and the counter shows the length; for
        // example, 12 characters show "12/30".
        if (param.getSourceItem().getTitle() != null && param.getSourceItem().getTitle().length() > 0) {
            sourceTitle.setSelection(sourceTitle.getText().length());
            num.setText(String.valueOf(sourceTitle.length()) + "/30");
        }

        sourceTitle.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The counter follows every edit. It only displays the length and does not stop
                // input beyond 30.
                int number = s.length();
                num.setText(String.valueOf(number) + "/30");
            }

        });

        head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChoiceVideoCoverOptionPopWidow(sourceTitle);
            }
        });
        head_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChoiceVideoCoverOptionPopWidow(sourceTitle);
            }
        });

        complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String Title = sourceTitle.getText().toString();
                // A title that is empty after trimming is rejected. The untrimmed text is what
                // `toSpace` sends.
                if (TextUtil.isEmpty(Title.trim())) {
                    Toast.makeText(CooperInviterActivity.this, "作品标题不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    // The analytics event is recorded when the source had no title or the user
                    // changed it.
                    if (TextUtil.isEmpty(param.getSourceItem().getTitle())) {
                        MobclickAgent.onEvent(CooperInviterActivity.this, "news", "修改作品标题");
                    } else {
                        if (!Title.equals(param.getSourceItem().getTitle())) {
                            MobclickAgent.onEvent(CooperInviterActivity.this, "news", "修改作品标题");
                        }
                    }
                    toSpace(param, btnGetVideo, Title);
                }
            }
        });

        // The dialog cannot be dismissed by back or an outside touch; only the close button or the
        // upload handlers close it.
        mAlertDialog.setCancelable(false);
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.setInverseBackgroundForced(false);
        mAlertDialog.setView(convertView);
        mAlertDialog.show();
    }

    private void getChannelDetail(final CooperInviterItem param, final TextView btnGetVideo) {
        // Works like `loadFansData` but caches channels. The dialog opens only after a successful,
        // non-empty response, and a failure shows nothing.
        if (channelItems != null && channelItems.size() > 0) {
            showConventionDialog(param, btnGetVideo);
        } else {
            ChannelDetailParam detailParam = new ChannelDetailParam();
            HttpHelper.exeGet(this, com.evsavio.appsdk.http.HttpConfig.GET_CHANNELS, detailParam, new HandleServerErrorHandler(getBaseContext(), true) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try {
                        ChannelDetailModel model = Json.get().toObject(response.toString(), ChannelDetailModel.class);
                        Log.d("aaa", response.toString());
                        if (model != null && model.hasResult()) {
                            ChannelDetailItem channelDetailItem = model.data;
                            List<ChannelItem> datas = channelDetailItem.getChannels();
                            // Filters the list before caching it, so later calls reuse the
                            // filtered channels.
                            removeNoUseChannel(datas);
                            channelItems = datas;
                            if (channelItems != null && channelItems.size() > 0) {
                                showConventionDialog(param, btnGetVideo);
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
            });
        }
    }

    private void removeNoUseChannel(List<ChannelItem> datas) {
        if (datas != null) {
            for (Iterator<ChannelItem> iterator = datas.iterator(); iterator.hasNext(); ) {
                ChannelItem item = iterator.next();
                // Any code that is not a number throws NumberFormatException here; in
                // `getChannelDetail` the surrounding catch swallows it, and the dialog is not
                // shown.
                int code = Integer.parseInt(item.getCode());
                if (code == 4 || code == 14 || code == 16) {
                    // Removing through the iterator lets items drop out during the loop without a
                    // ConcurrentModificationException.
                    iterator.remove();
                }
            }
        }
    }

    private void showChoiceVideoCoverOptionPopWidow(EditText et) {
        // Hiding the keyboard is best-effort; any failure is only logged, so the options sheet
        // still opens.
        try {
            hideSoftKeyBoard(et);
        } catch (Exception e) {
            e.printStackTrace();
        }
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this, R.style.Theme_Dialog);
        alertDialog = builder.create();
        // The dialog is shown first; its window then gets bottom gravity, an animation, the
        // inflated content and a full-width layout.
        alertDialog.show();

        Window window = alertDialog.getWindow();
        window.setGravity(Gravity.BOTTOM); //此处可以设置dialog显示的位置
        window.setWindowAnimations(R.style.popupAnimation);  //添加动画

        View rootView = LayoutInflater.from(this).inflate(R.layout.cooper_bottom_photo_dialog, null);
        TextView tv_take_photo = (TextView) rootView.findViewById(R.id.tv_take_photo);
        TextView tv_photo = (TextView) rootView.findViewById(R.id.tv_photo);
        TextView btn_cancel = (TextView) rootView.findViewById(R.id.btn_cancel);

        tv_take_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                try {
                    Intent takePictureIntent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera writes to a freshly created `temp.jpg`; the CAREMA branch of
                    // `onActivityResult` reads that same path back.
                    photoFile = new File(Common.TEMP_DIR + "/temp.jpg");
                    if (photoFile.exists()) {
                        photoFile.delete();
                    }
                    try {
                        photoFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();

                    }
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(photoFile));
                    startActivityForResult(takePictureIntent, Config.CAREMA);
                    bottomCustomDialogView.hide();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        tv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                try {
                    Intent intent = new Intent(CooperInviterActivity.this, PhotoWallActivity.class);
                    // Request code 1000 matches the gallery branch of `onActivityResult`.
                    startActivityForResult(intent, 1000);
                    bottomCustomDialogView.hide();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        window.setContentView(rootView);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);  //设置窗口的大小

        // Back is consumed by the key listener below, so only cancel, an option, or an outside
        // touch closes the sheet.
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true for the back key marks it handled, so back does not dismiss the
                // sheet.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        alertDialog.setInverseBackgroundForced(false);
    }

    // 点击发布到广场
    private void toSpace(final CooperInviterItem param, final TextView btnGetVideo, String Title) {

        // Publishing goes ahead when no cover was chosen or the chosen file still exists; a chosen
        // cover that has since vanished makes the complete button do nothing.
        boolean isFileExsit = isFileExsist(videoCoverUploadPath);//是否存在封面
        if (TextUtil.isEmpty(videoCoverUploadPath) || isFileExsit) {
            Logger.d("videoCoverUploadPath", videoCoverUploadPath);
            CooperInviterParam request;
            // With no tags, `channelCode` is cleared and the request is built without tag or area
            // fields.
            if (addList.size() == 0) {
                channelCode = null;
                request = new CooperInviterParam(param.getNotice_id(), param.getCoo_id() + "", param.getRec_film_id(), Uri.encode(Title), StaticObj.gps, StaticObj.cityCode);
            } else {
                if (addList.size() == 1) {
                    channelCode = addList.get(0).getCode();
                } else {
                    // Two tags are joined with a comma in selection order, for example "5,9";
                    // `Uri.encode` below then sends the comma as "%2C".
                    channelCode = addList.get(0).getCode() + "," + addList.get(1).getCode();
                }
                request = new CooperInviterParam(param.getNotice_id(), param.getCoo_id() + "", param.getRec_film_id(), Uri.encode(Title), Uri.encode(channelCode), areaCode, StaticObj.gps, StaticObj.cityCode);
            }

            // The cover path may be empty, meaning no cover was picked.
            HttpHelper.uploadImage1(this, com.evsavio.appsdk.http.HttpConfig.POST_COOPERA_FORWARD, request, videoCoverUploadPath, new ProgressHandler(this, true) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    ApiModel apiModel = Json.get().toObject(response.toString(), ApiModel.class);
                    if (apiModel != null && apiModel.isSuccess()) {
                        // The tag analytics event is recorded only when at least one tag was sent.
                        if (!TextUtil.isEmpty(channelCode)) {
                            MobclickAgent.onEvent(CooperInviterActivity.this, "Select_label_video", "选择标签的作品数");
                        }
                        mAlertDialog.dismiss();
                        // After a successful publish, the row button becomes grey "已生成作品" text and
                        // loses its click listener, so the same work cannot be published twice
                        // from it.
                        btnGetVideo.setBackgroundDrawable(null);
                        btnGetVideo.setText("已生成作品");
                        btnGetVideo.setGravity(Gravity.BOTTOM);
                        btnGetVideo.setTextColor(Color.parseColor("#828282"));
                        btnGetVideo.setOnClickListener(null);
                    } else {
                        // A response that reports no success still closes the dialog, with no
                        // message; a network failure leaves it open.
                        mAlertDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the adapter's popup and its dimmed background, if shown; only
        // otherwise does the activity finish.
        if (adapter.morePop != null && adapter.morePop.isShowing()) {
            adapter.morePop.dismiss();
            bgView.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }

    }
}
