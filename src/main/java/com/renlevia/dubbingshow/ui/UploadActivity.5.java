package com.renlevia.dubbingshow.ui;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.act.dubbing.TaglibActivity;
import com.renlevia.dubbingshow.entity.DubbingPreviewPara;
import com.renlevia.dubbingshow.http.AsyncHttpRequest;
import com.renlevia.dubbingshow.http.RequestHandle;
import com.renlevia.dubbingshow.sns.Share;
import com.renlevia.dubbingshow.util.Common;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.Constants;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.FileUtil;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.IntoMediaStoreUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.videoengine.FileExportModule;
import com.renlevia.dubbingshow.videoengine.IExportStatusListener;
import com.renlevia.dubbingshow.videoengine.VideoEngineContext;
import com.renlevia.dubbingshow.view.DynamicTagFlowLayout;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.modle.dubbing.DubbingFindItem;
import com.evsavio.appsdk.modle.dubbing.TagSearchItem;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Screen where a finished dubbing gets its title, tags, privacy and sharing options, and is
 * uploaded, saved locally or kept as a draft.
 */
public class UploadActivity extends BaseActivity {
    private ImageView addCooperPrompt;

    private Share mShare;

    private EditText title;

    private ScrollView icon_sv;

    RelativeLayout addSquareContainer;
    private RelativeLayout event_rl;
    CheckBox checkBoxAddSquare;
    private CheckBox shareSinaCb, shareWechatCb;

    private TextView cooname;
    String videoPath;

    private ToggleButton pri_switch_tv;

    private RelativeLayout uploadbtn, rl_private;
    private TextView rewardtext, titleCount, progressingStr, saveToDraft,
            reDubbing, btnBack;

    private RelativeLayout savebtn;

    private View progressing;

    private ImageView cancel;

    long coo_id;
    String uploadfilePath;
    int coo_uid;

    private int dubbingtype, type, oldEventid;

    /**
     * Which extra files already went up, used to size a retried upload.
     */
    private boolean isCanceled = false, isBGMUploaded = false, isSrtUploaded = false;

    /**
     * Request code for the tag library result.
     */
    private static int REQUEST_MANAGE = 4145;

    /**
     * Static, so the draft-button debounce is shared by every instance of this screen.
     */
    private static long lastClickTime;

    private String coo_content = "", eventtitle;

    private String sourceFrom;

    private File file;

    private File uploadFile;

    private DubbingPreviewPara dubbingPreviewPara;

    private boolean isUploading = false;

    private RelativeLayout uploadContainer;

    private LinearLayout shareSina, shareWechat;

    private DynamicTagFlowLayout dynamicTagHot;

    private List<TagSearchItem> mList = new ArrayList<TagSearchItem>();

    private List<TagSearchItem> addList = new ArrayList<TagSearchItem>();
    private int isNewVersion = 0;
    /**
     * Filled with the channel views in setListener.
     */
    private View[] channels = new View[7];
    private AsyncHttpRequest asyncHttpRequest;
    private RequestHandle requestHandle;
    /**
     * Sizes used to compute upload progress across video, subtitle and BGM files.
     */
    private long newBGMFileLength, newSrtFileLength;
    private long allUploadFileSize;
    private long curUploadFileProgress;
    private SegmentFileInfo newBGMInfo;
    private LinearLayout btnSettingCoverContainer;

    /**
     * Wires every view, so the views must already be found.
     */
    private void setListener() {
        dynamicTagHot.setOnTagItemClickListener(new DynamicTagFlowLayout.OnTagItemClickListener() {

            @Override
            public void creatTag(TagSearchItem item) {
            }

            @Override
            public void clickTag(TagSearchItem item) {
                // Code "-2" opens the tag library instead of toggling. Up to two current
                // selections are passed as "item" and "item1", and the result comes back under
                // REQUEST_MANAGE.
                if (item.getCode().equals("-2")) {
                    Intent intent = new Intent(UploadActivity.this, TaglibActivity.class);
                    if (addList.size() > 0)
                        intent.putExtra("item", addList.get(0));
                    if (1 < addList.size())
                        intent.putExtra("item1", addList.get(1));
                    startActivityForResult(intent, REQUEST_MANAGE);
                } else {
                    // "-3" marks a tag that is already selected
                    if (item.getImg_url().equals("-3")) {
                        // Clearing the "-3" marker deselects the tag; the list is redrawn before
                        // the entry is dropped from addList.
                        item.setImg_url("");
                        dynamicTagHot.setTags(mList, 0);
                        if (addList.size() > 0) {
                            // Removes only the first entry matching both name and code, then
                            // returns at once, so the loop never continues over a shifted list.
                            for (int i = 0; i < addList.size(); i++)
                                if (item.getName().equals(addList.get(i).getName())
                                        && item.getCode().equals(addList.get(i).getCode())) {
                                    addList.remove(addList.get(i));
                                    return;
                                }
                        }
                    } else {
                        // At most two tags can be selected. Further picks are refused with a toast
                        // and leave the tag unmarked.
                        if (addList.size() == 2) {
                            toast("最多添加2个标签哦~");
                        } else {
                            item.setImg_url("-3");
                            addList.add(item);
                            dynamicTagHot.setTags(mList, 0);
                        }
                    }
                }
            }

            @Override
            public void click(DubbingFindItem.ChannelRecommendTagListBean item) {
            }
        });
        // Setting a null listener still marks these views clickable, so the overlay swallows taps
        // instead of passing them to views underneath.
        uploadContainer.setOnClickListener(null);
        // Same as above for the progress view, which blocks input while work is running.
        progressing.setOnClickListener(null);
        reDubbing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReDubbing();
            }
        });
        savebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(UploadActivity.this, "dubbing_progress1", "保存本地");
                Properties prop = new Properties();
                prop.setProperty("name", "存本地");
                StatService.trackCustomKVEvent(UploadActivity.this, "upload_local", prop);
                showProgressing(R.string.dealing);
                // A finished mp4 is copied as is. Any other file is first combined with the video
                // and the partner track by the export module.
                if (uploadfilePath.endsWith(".mp4")) {
                    new AsyncTask<String, String, String>() {
                        @Override
                        protected String doInBackground(String... params) {
                            // The file name is the current time in milliseconds. The field is
                            // reused in onPostExecute to register the same file.
                            file = new File(
                                    Common.LOCAL_DIR + "/" +
                                            System.currentTimeMillis() + ".mp4");
                            FileUtil.copyfile(new File(
                                    uploadfilePath), file, true);
                            // A nonzero "timestamp" extra skips the draft copy. The dialogs below
                            // then leave out the note about the draft backup.
                            if (getIntent().getLongExtra("timestamp", 0) == 0) {
                                saveToDraft(false);
                            }
                            return null;
                        }

                        @Override
                        protected void onPostExecute(String s) {
                            super.onPostExecute(s);
                            MobclickAgent.onEvent(UploadActivity.this, "dubbing_progress1", "保存本地完成");
                            if (type == 5) {
                                MobclickAgent.onEvent(UploadActivity.this, "dubbing_progress1", "合演保存本地完成");
                            }

                            // Registers the copy with the media store so it appears in the
                            // gallery.
                            IntoMediaStoreUtil.insertIntoMediaStore(UploadActivity.this, true, file, System.currentTimeMillis());

                            if (getIntent().getLongExtra("timestamp", 0) != 0) {
                                dismissProgressing();
                                DialogUtil.showMyDialog2(UploadActivity.this, "提示", (AppSdk.getInstance().getUser() != null && AppSdk.getInstance().getUserid() != 0) ? "已保存至" + Common.LOCAL_DIR : "已保存至" + Common.LOCAL_DIR + ",登录后可以使用更多功能哦~", "确定", new DialogUtil.OnConfirmListener() {
                                    @Override
                                    public void onClick() {
                                        DialogUtil.dismiss();
                                        clearActivtyByStart(false);
                                    }
                                });
                            } else {
                                dismissProgressing();
                                DialogUtil.showMyDialog2(UploadActivity.this, "提示", (AppSdk.getInstance().getUser() != null && AppSdk.getInstance().getUserid() != 0) ? "已保存至" + Common.LOCAL_DIR + ",同时作品已在草稿箱中备份，可以尝试再次上传哦~" : "已保存至" + Common.LOCAL_DIR + ",登陆后可以使用更多功能哦~", "确定", new DialogUtil.OnConfirmListener() {
                                    @Override
                                    public void onClick() {
                                        DialogUtil.dismiss();
                                        clearActivtyByStart(false);
                                    }
                                });
                            }

                        }
                    }.execute(uploadfilePath);
                } else {
                    //合成视频并导出到本地
                    FileUtil.CopyAssetsFile(getApplicationContext(), "beauty.acv", Constants.APP_BEAUTY_ACV_PATH);
                    VideoEngineContext.LoadVideoEngineLib();
                    final FileExportModule fileExportModule = new FileExportModule();
                    final File outFile = new File(Common.LOCAL_DIR + "/" + System.currentTimeMillis() + ".mp4");
                    // An empty string is passed as the partner path when there is no preview
                    // parameter object.
                    fileExportModule.init(videoPath, null, uploadfilePath, null
                            , dubbingPreviewPara != null ? dubbingPreviewPara.getCoopraPath() : "", 1, 270, false,
                            outFile.getAbsolutePath(), new IExportStatusListener() {
                                @Override
                                public void onExportSuccess() {
                                    IntoMediaStoreUtil.insertIntoMediaStore(UploadActivity.this, true, outFile, System.currentTimeMillis());
                                    if (getIntent().getLongExtra("timestamp", 0) != 0) {
                                        dismissProgressing();
                                        DialogUtil.showMyDialog2(UploadActivity.this, "提示", (AppSdk.getInstance().getUser() != null && AppSdk.getInstance().getUserid() != 0) ? "已保存至" + Common.LOCAL_DIR : "已保存至" + Common.LOCAL_DIR + ",登陆后可以使用更多功能哦~", "确定", new DialogUtil.OnConfirmListener() {
                                            @Override
                                            public void onClick() {
                                                DialogUtil.dismiss();
                                                clearActivtyByStart(false);
                                            }
                                        });
                                    } else {
                                        saveToDraft(false);
                                        dismissProgressing();
                                        DialogUtil.showMyDialog2(UploadActivity.this, "提示", (AppSdk.getInstance().getUser() != null && AppSdk.getInstance().getUserid() != 0) ? "已保存至" + Common.LOCAL_DIR + ",同时作品已在草稿箱中备份，可以尝试再次上传哦~" : "已保存至" + Common.LOCAL_DIR + ",登录后可以使用更多功能哦~", "确定", new DialogUtil.OnConfirmListener() {
                                            @Override
                                            public void onClick() {
                                                DialogUtil.dismiss();
                                                clearActivtyByStart(false);
                                            }
                                        });
                                    }

                                }

                                @Override
                                public void onExportCanceled() {
                                }

                                @Override
                                public void updateExportedPercent(int percent) {
                                    // For example, percent 45 shows the hecheng string followed by
                                    // " 45%".
                                    progressingStr.setText(getString(R.string.hecheng) + " " + percent + "%");
                                }
                            });
                    fileExportModule.startProduce();
                }


            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyBoard();
                setResult(RESULT_CANCELED);
                handleFinish();
            }
        });
        saveToDraft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps within 1500 ms of the previous tap are ignored. lastClickTime is static and
                // is updated below even for ignored taps, so rapid tapping keeps extending the
                // window.
                if (System.currentTimeMillis() - lastClickTime > 1500) {
                    showProgressing(R.string.dealing);
                    saveToDraft.setEnabled(false);
                    new AsyncTask<String, String, String>() {
                        @Override
                        protected String doInBackground(String... params) {
                            // Audio generation runs off the UI thread. Short-circuiting keeps
                            // getCoopraPath from being read unless needCreateCoopera() is true.
                            if (needCreateCoopera() && !dubbingPreviewPara.getCoopraPath().endsWith("mp4")) {
                                createCooperaAudio(dubbingPreviewPara);
                            }
                            if (needCreateBgmAudio(true)) {
                                createBgmAudioFile(dubbingPreviewPara,
                                        4132);
                            }
                            return null;
                        }

                        @Override
                        protected void onPostExecute(String s) {
                            super.onPostExecute(s);

                            // dubbingPreviewPara is dereferenced unconditionally here, so it must
                            // be non-null whenever drafts are saved.
                            if (!TextUtil.isEmpty(dubbingPreviewPara.getCoopraPath())) {
                                // With an mp4 partner path, no draft is written here and the
                                // progress view stays shown. Only createCooperaFile is started,
                                // and only when needCreateBgmAudio(true) holds.
                                if (!dubbingPreviewPara.getCoopraPath().endsWith("mp4")) {
                                    saveToDraftBox();
                                    dismissProgressing();
                                } else {
                                    if (needCreateBgmAudio(true)) {
                                        createCooperaFile(dubbingPreviewPara, 4132);
                                    }
                                }
                            } else {
                                saveToDraftBox();
                                dismissProgressing();
                            }
                        }
                    }.execute(uploadfilePath);
                }
                // Recorded on every tap, accepted or not.
                lastClickTime = System.currentTimeMillis();
            }
        });
        uploadbtn.setOnClickListener(uploadOnClickListener);
        pri_switch_tv
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        // Going private clears every selected tag and its "-3" marker. It also
                        // unchecks Weibo sharing and hides the reward, square and event options.
                        if (isChecked) {
                            addList.clear();
                            if (mList.size() > 0) {
                                for (int i = 0; i < mList.size(); i++) {
                                    mList.get(i).setImg_url("");
                                }
                                dynamicTagHot.setTags(mList, 0);
                            }
                            MobclickAgent.onEvent(UploadActivity.this, "dubbing_progress1", "开启私密");
                            pri_switch_tv.setTextColor(getResources().getColor(R.color.exposure_orange_text));
                            if (mShare.isSnsBind("sina") && dubbingtype != Config.DUBBING_TYPE_CD_INVITER
                                    && dubbingtype != Config.DUBBING_TYPE_CD_SHAKE && shareSinaCb != null)
                                shareSinaCb.setChecked(false);
                            rewardtext.setVisibility(View.GONE);
                            rl_private.setVisibility(View.VISIBLE);
                            icon_sv.setVisibility(View.GONE);
                            addSquareContainer.setVisibility(View.GONE);
                            // The event row is hidden only when an event title and a nonzero
                            // oldEventid were given; the else branch restores it under the same
                            // condition.
                            if (!TextUtil.isEmpty(eventtitle) && oldEventid != 0) {
                                event_rl.setVisibility(View.GONE);
                                toast("私密作品不能参加活动");
                            }
                        } else {
                            if (!TextUtil.isEmpty(eventtitle) && oldEventid != 0) {
                                event_rl.setVisibility(View.VISIBLE);
                            }
                            pri_switch_tv.setTextColor(getResources().getColor(R.color.squera_mine_coorper_color));
                            if (mShare.isSnsBind("sina") && dubbingtype != Config.DUBBING_TYPE_CD_INVITER
                                    && dubbingtype != Config.DUBBING_TYPE_CD_SHAKE)
                                shareSinaCb.setChecked(false);
                            rewardtext.setVisibility(View.VISIBLE);
                            rl_private.setVisibility(View.GONE);
                            icon_sv.setVisibility(View.VISIBLE);
                            // Add-to-square is shown and pre-checked only with a partner user, no
                            // coo_id, and a source other than the square.
                            if (coo_uid != 0 && coo_id == 0 && !Config.SOURCE_FROM_SQUARE.equals(sourceFrom)) {
                                addSquareContainer.setVisibility(View.VISIBLE);
                                checkBoxAddSquare.setChecked(true);
                            }
                            // With a coo_id on the new version, the option is shown again but its
                            // checked state is left as it was.
                            if (coo_id != 0 && isNewVersion == 1) {
                                addSquareContainer.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before the requests are torn down, so callbacks that arrive
                // later can see the cancellation.
                isCanceled = true;
                Log.d("UploadFaile.isCanceled", "isCanceled =" + isCanceled);
                coo_content = "";
                uploadbtn.setEnabled(true);
                isUploading = false;
                if (asyncHttpRequest != null) {
                    asyncHttpRequest.shutdown();
                }
                if (requestHandle != null) {
                    requestHandle.cancel(true);
                }
                // The client is re-initialised before cancelling the requests tied to this
                // activity.
                HttpClient.init();
                HttpClient.cancel(UploadActivity.this, true);

                // Restores the reward label to match the privacy switch, since a private work
                // hides it.
                hideUploadProgress();
                rewardtext
                        .setVisibility(pri_switch_tv.isChecked() ? View.GONE
                                : View.VISIBLE);

                // Rewinds the BGM segment index so a retried upload sends segments again from the
                // first one.
                if (newBGMInfo != null)
                    newBGMInfo.curFileIndex = 0;

                curUploadFileProgress = 0;
                // The total counts only pieces still to send, so a retry's progress starts from
                // zero against the remaining bytes. For example, with the subtitle file already
                // uploaded, a 200-byte BGM file and a 5000-byte video give 5200.
                allUploadFileSize = (isSrtUploaded ? 0 : newSrtFileLength)
                        + (isBGMUploaded ? 0 : newBGMFileLength)
                        + uploadFile.length();
            }
        });

        shareSina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(UploadActivity.this, "dubbing_progress1", "分享至微博");
                // Toggling the box fires its change listener, which applies the exclusivity rule
                // and the bind check.
                shareSinaCb.setChecked(!shareSinaCb.isChecked());
            }
        });

        shareWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(UploadActivity.this, "dubbing_progress1", "分享至朋友圈");
                shareWechatCb.setChecked(!shareWechatCb.isChecked());
            }
        });

        title.addTextChangedListener(new TextWatcher() {
            boolean isChange = false;

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // isChange stops the truncating setText below from re-entering this check. The
                // nested call still reaches afterTextChanged, which then shows "30/30".
                if (!isChange) {
                    // The counter only becomes visible after an over-limit edit. After truncation
                    // it stays visible until an edit leaves the text at 30 or fewer characters.
                    // For example, pasting 35 characters keeps the first 30 and shows "30/30".
                    if (title.getText().toString().length() > 30) {
                        titleCount.setVisibility(View.VISIBLE);
                    }
                    if (title.getText().toString().length() <= 30) {
                        titleCount.setVisibility(View.GONE);
                    }
                    if (title.getText().toString().length() > 30) {
                        isChange = true;
                        title.setText(s.toString().substring(0, 30));
                        // setText resets the cursor, so it is moved back to the end of the
                        // truncated title.
                        title.setSelection(title.getText().toString().length());
                        isChange = false;
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 30) {
                    titleCount.setText("30/30");
                } else {
                    titleCount.setText(s.toString().length() + "/30");
                }
            }
        });
        shareSinaCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Weibo and Moments sharing are mutually exclusive. Unchecking the other box fires
                // its listener, which unchecks this one only if it is checked, so the chain stops
                // after one round.
                shareWechatCb.setChecked(false);
                Log.d("Upload", "shareSinaCb=" + isChecked);

                if (isChecked) {
                    checkSinaBind();
                }
            }
        });
        shareWechatCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                shareSinaCb.setChecked(false);
                if (isChecked) {
                    checkWechat();
                }
            }
        });
        cooname.setOnClickListener(addcooperListener);
        addCooperPrompt.setOnClickListener(addcooperListener);
        // Replaces the empty seven-slot array from the field initialiser. The order of the IDs
        // fixes the index of each channel view.
        channels = new View[]{findViewById(R.id.funny),
                findViewById(R.id.imitation), findViewById(R.id.english),
                findViewById(R.id.read), findViewById(R.id.japan),
                findViewById(R.id.dongman), findViewById(R.id.local)};

        // The cover cut is started before the current cover path is shown.
        tryCutCoverImageTask();
        setVideoCover(getVideoCoverPath());
        btnSettingCoverContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(UploadActivity.this, "dubbing_progress1", "更改作品封面");
                showChoiceVideoCoverOptionPopWidow();
            }
        });

    }

}
