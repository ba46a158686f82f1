/*
 * Plays a locally rendered comic dubbing video full screen and lets the user save it or upload it
 * to a society account. onCreate binds the views, then reads comicData and videoPath from the
 * Intent extras or from saved state before init and setListener use them. A 50 ms Handler loop
 * moves the seekbar and time label while the video plays. Uploading first needs a bound phone
 * number, then takes a union user id from comicData, from the society radio list, or from
 * SocietyBindDialog. It then hands the file to the shared PreViewUploadManager, whose callbacks
 * either finish with a result code or show the error.
 */
package com.renlevia.dubbingshow.act.comics;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.act.circles.dialog.PhoneBindDialog;
import com.renlevia.dubbingshow.act.comics.dialog.SocietyBindDialog;
import com.renlevia.dubbingshow.uploadManager.PreViewUploadManager;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.view.ThirdSeekbar;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.config.StaticObj;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.caricature.DubComicData;
import com.evsavio.appsdk.modle.society.MySocietyItem;
import com.evsavio.appsdk.modle.society.MySocietyModel;
import com.evsavio.appsdk.modle.society.SocietyManagerListParam;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

import tv.danmaku.ijk.media.IjkVideoView;
import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 漫画预览界面
 *
 */
public class ComicsPreviewActivity extends BaseActivity {

    private static final String TAG = "ComicsPreviewActivity";

    /**
     * These fields are filled by ButterKnife.bind through the generated binder and nulled on
     * unbind, so they must stay non-private for that binder to assign them.
     */
    @Bind(R.id.close)
    TextView close;
    @Bind(R.id.savebtn)
    TextView savebtn;
    @Bind(R.id.titlebar)
    RelativeLayout titlebar;
    @Bind(R.id.preview)
    ImageView preview;
    @Bind(R.id.radio_group)
    RadioGroup radioGroup;

    @Bind(R.id.upload)
    TextView upload;
    @Bind(R.id.video_container)
    FrameLayout videoContainer;
    @Bind(R.id.videoView)
    IjkVideoView videoView;
    @Bind(R.id.time)
    TextView time;
    @Bind(R.id.video_seekbar)
    ThirdSeekbar seekbar;
    @Bind(R.id.cancel)
    ImageView cancel;
    @Bind(R.id.processtext)
    TextView processtext;
    @Bind(R.id.uploadContainer)
    RelativeLayout uploadContainer;

    private SocietyBindDialog societyShowDialog;//以社团形式发布

    // 视频的本地路径
    private String videoPath;

    // 分享有关信息
    private DubComicData comicData;
    // 上传管理类
    private PreViewUploadManager uploadManager;
    /**
     * Set once a society list response has been parsed. upload() then shows the dialog at once
     * instead of asking the server again.
     */
    private boolean isSucess = false;//判断社团上传是否获取成功
    private PhoneBindDialog phoneBindDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar and keeps the screen awake while the preview is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_comic_preview);


        // Binding has to come before the next line and before init, since both use the bound
        // views.
        ButterKnife.bind(this);
        videoView.getLayoutParams().height = Config.vedio_height;

        // A null savedInstanceState means a fresh launch, so the data comes from the Intent.
        // Otherwise it comes from the copy written in onSaveInstanceState. Either way comicData
        // and videoPath must be set before init runs.
        if (savedInstanceState == null) {
            initDataBeforeView(getIntent().getExtras());
        } else {
            initDataBeforeView(savedInstanceState);
        }
        init();

        // This runs after ButterKnife.bind, so the videoView listener set here replaces the one
        // the binder attached.
        setListener();

    }

    private void init() {
        // Prefetches the society list with isUpdate false. That only fills the radio group or
        // stores a single id, and starts no upload.
        getSocietyItem(false);
        uploadManager = PreViewUploadManager.getInstance();
        // Clears the shared manager's flag so that onBackPressed allows leaving the screen.
        uploadManager.isUploading = false;
        uploadContainer.setVisibility(View.GONE);
        videoView.requestLayout();
        videoView.setVideoPath(videoPath);
        time.setText(generateTime(0) + "/" + generateTime(videoView.getDuration()));
        // Starts the progress loop before playback begins. Ticks only change the seekbar while the
        // video is playing.
        handler.sendMessageDelayed(handler.obtainMessage(SHOW_PROGRESS), 50);

    }

    /**
     * Asks the server for the user's societies only when comicData has no union user id yet. With
     * more than one society, each becomes a radio button and the group is shown. With exactly one,
     * its id is stored on comicData. isUpdate is true when the call comes from upload(): a single
     * society then starts the upload at once, and an empty list opens the society dialog.
     */
    private void getSocietyItem(final boolean isUpdate) {
        if (comicData.getUnion_userId() == 0) {
            SocietyManagerListParam societyItem = new SocietyManagerListParam(2);
            HttpHelper.exeGet(this, HttpConfig.GET_UNION_MANAGE, societyItem, new TipsViewHandler(getBaseContext()) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try {
                        MySocietyModel mySocietyModel = Json.get().toObject(response.toString(), MySocietyModel.class);
                        // The flag is set before the size checks, so even an empty list counts as
                        // fetched.
                        isSucess = true;
                        logd(mySocietyModel.toString());
                        if (mySocietyModel.data.size() > 1) {
                            for (int i = 0; i < mySocietyModel.data.size(); i++) {
                                MySocietyItem mySocietyItem = mySocietyModel.data.get(i);
                                RadioButton radioButton = new RadioButton(ComicsPreviewActivity.this);
                                radioButton.setText(mySocietyItem.getUser_name());
                                radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                                radioButton.setTextColor(Color.WHITE);
                                radioButton.setCompoundDrawablePadding(DimenUtil.dip2px(ComicsPreviewActivity.this, 10));
                                radioButton.setButtonDrawable(R.drawable.comic_icon_corporation_white);
                                // upload() reads this tag back as the union user id of the checked
                                // button.
                                radioButton.setTag(mySocietyItem.getUser_id());
                                radioGroup.addView(radioButton);
                                // Checking the first button gives upload() a selection without any
                                // user action.
                                if (i == 0) {
                                    radioButton.setChecked(true);
                                }
                                // addView has given the button RadioGroup layout params, so the
                                // cast holds. Every button except the last gets a 20 dp gap below
                                // it.
                                if (i != mySocietyModel.data.size() - 1) {
                                    RadioGroup.LayoutParams layoutParams = (RadioGroup.LayoutParams) radioButton.getLayoutParams();
                                    layoutParams.bottomMargin = DimenUtil.dip2px(ComicsPreviewActivity.this, 20);
                                }
                            }
                            radioGroup.setVisibility(View.VISIBLE);
                        } else if (mySocietyModel.data.size() == 1) {//只有一个社团则发送到此社团
                            // Storing the id on comicData makes later upload() calls skip the
                            // society choice.
                            comicData.setUnion_userId(Integer.valueOf(mySocietyModel.data.get(0).getUser_id()));
                            if (isUpdate) {
                                uploadContainer.setVisibility(View.VISIBLE);
                                uploadVideo(String.valueOf(comicData.getUnion_userId()));
                            }
                        } else {
                            // No societies: the bind dialog opens only on the upload path, never
                            // during the prefetch from init.
                            if (isUpdate) {
                                showDialog();
                            }

                        }
                    } catch (Exception e) {
                        // Parse or view errors are printed and swallowed, so isSucess may already
                        // be true with no buttons added.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    // isSucess stays false here, so the next upload() sends the request again.
                    toast(R.string.network_not_good);
                }
            });
        }
    }

    private final int SHOW_PROGRESS = 0x1024;
    private final int DISMISS_PROGRESSING = 0x1025;
    /**
     * This Handler is created as the activity is constructed, so it binds to the main looper and
     * its messages run on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case SHOW_PROGRESS:
                    // onDestroy nulls videoView, so this check guards a late tick.
                    if (videoView != null && videoView.isPlaying()) {
                        setSeekbar();
                    }
                    // The message re-posts itself every 50 ms whether or not the video plays, so
                    // the loop only ends through removeMessages in pausePlay or onDestroy. Each extra send adds
                    // another chain, and removeMessages clears all of them.
                    sendMessageDelayed(obtainMessage(SHOW_PROGRESS), 50);
                    break;
            }
        }
    };

    /**
     * Rounds milliseconds to the nearest second and shows hours only when there are any. For
     * example, 61,500 ms becomes 62 s, shown as "01:02". 3,725,000 ms becomes 3725 s, shown as
     * "01:02:05".
     */
    private static String generateTime(long position) {
        int totalSeconds = (int) ((position / 1000.0) + 0.5);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        return hours > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds).toString()
                : String.format(Locale.US, "%02d:%02d", minutes, seconds).toString();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the player when the activity leaves the screen. The progress loop keeps ticking,
        // but it only updates while the video is playing.
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }

    private void setSeekbar() {
        // Returns early after onDestroy has nulled videoView, and when the player reports a
        // negative position.
        if (videoView == null || seekbar == null || videoView.getCurrentPosition() < 0) {
            return;
        }
        // Scales the playback position to the seekbar range. The 1l factor makes the
        // multiplication happen in long. For example, 30,000 ms of 120,000 ms with a max of 1000
        // gives 250.
        long pos = 1l * videoView.getCurrentPosition() * seekbar.getMax() / videoView.getDuration();
        seekbar.setProgress((int) pos);
        time.setText(generateTime(videoView.getCurrentPosition()) + "/"
                + generateTime(videoView.getDuration() > 0 ? videoView.getDuration() : videoView.getDuration()));
    }


    private void setListener() {

        // Saving uploads nothing. It only reports RESULT_UPLOAD_SUCCESS to the caller and closes
        // the screen.
        savebtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                toast("保存成功");
                setResult(Config.RESULT_UPLOAD_SUCCESS);
                finish();
            }
        });


        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                // First resets every button to white. The cast assumes each child of the group is
                // a RadioButton, as the ones getSocietyItem adds are.
                for (int i = 0; i < radioGroup.getChildCount(); i++) {
                    RadioButton rb = (RadioButton) radioGroup.getChildAt(i);
                    rb.setTextColor(Color.WHITE);
                    rb.setButtonDrawable(R.drawable.comic_icon_corporation_white);
                }

                // Then gives the newly checked button the orange text and icon.
                RadioButton btn = (RadioButton) radioGroup.findViewById(id);
                btn.setTextColor(Color.parseColor("#FF6A52"));
                RadioButton btn0 = (RadioButton) radioGroup.findViewById(id);
                btn0.setButtonDrawable(R.drawable.comic_icon_corporation_orange);
            }
        });

        // A tap on the video shows the preview cover and pauses playback. Unlike pausePlay, it
        // leaves the seekbar small and the progress loop running.
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preview.setVisibility(View.VISIBLE);
                if (videoView.isPlaying()) {
                    videoView.pause();
                    Log.e(TAG, "pause: ");
                }
            }
        });
        // At the end of playback the cover comes back and the bar returns to the start.
        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer imp) {
                Log.e(TAG, "onCompletion: called ");
                preview.setVisibility(View.VISIBLE);
                seekbar.setProgress(0);
            }
        });

        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user update the label, and they do not seek. The video seeks
                // once in onStopTrackingTouch.
                if (fromUser) {
                    long pos = videoView.getDuration() * progress / seekbar.getMax();
                    time.setText(generateTime(pos) + "/" + generateTime(videoView.getDuration()));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Pausing during the drag stops the progress loop from moving the thumb under the
                // finger.
                if (videoView.isPlaying()) {
                    videoView.pause();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Applies the dragged position to the player.
                seekVideo();
                if (videoView.isPlaying()) {
                    videoView.start();
                }
            }
        });

    }

    private void seekVideo() {
        if (videoView != null && videoView.getDuration() >= 0) {
            try {
                // Turns bar progress back into milliseconds. For example, 250 of 1000 on a 120,000
                // ms video gives 30,000. Any exception is printed and the position stays as it
                // was.
                int seekTime = seekbar.getProgress() * videoView.getDuration() / seekbar.getMax();
                videoView.seekTo(seekTime);
                time.setText(
                        generateTime(seekTime) + "/" + generateTime(videoView.getDuration()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获得上一个界面的数据
     */
    private void initDataBeforeView(Bundle extras) {
        // The keys "comicData" and "videoPath" must match the ones the starting Intent uses and
        // the ones onSaveInstanceState writes.
        comicData = (DubComicData) extras.getSerializable("comicData");
        videoPath = extras.getString("videoPath");
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the data across re-creation so that onCreate can read it back from
        // savedInstanceState.
        outState.putSerializable("comicData", comicData);
        outState.putString("videoPath", videoPath);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops every queued progress tick before videoView is nulled. That null is why the
        // handler and setSeekbar check for it.
        handler.removeMessages(SHOW_PROGRESS);
        if (videoView != null) {
            videoView.stopPlayback();
            videoView = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back does nothing while the shared manager reports an upload in progress. The close
        // button still finishes the screen.
        if (uploadManager == null || !uploadManager.isUploading) {
            finish();
        }
    }

    /**
     * Clicks on radio_group and uploadContainer match no case and do nothing. Taps on the video
     * itself go to the listener from setListener instead.
     */
    @OnClick({R.id.cancel, R.id.video_container, R.id.upload, R.id.close, R.id.radio_group, R.id.videoView, R.id.uploadContainer})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                if (uploadManager != null) {
                    uploadManager.cancle();
                }
                break;
            case R.id.video_container:
                // Toggles playback. Starting makes the seekbar small and untouchable, hides the
                // cover and queues another progress tick.
                if (videoView.isPlaying()) {
                    pausePlay();
                } else {
                    seekbar.setThumbSmall();
                    seekbar.setIsCanTouch(false);
                    seekbar.setIsShowSeekView(false);
                    handler.sendMessageDelayed(handler.obtainMessage(SHOW_PROGRESS), 50);
                    preview.setVisibility(View.GONE);
                    videoView.start();
                    Log.e(TAG, "start: ");
                }
                break;
            case R.id.upload:
                // An account with no phone number gets the phone-binding dialog, and no upload
                // starts until a later tap.
                if (TextUtil.isEmpty(AppSdk.getInstance().getUserWrapper().getUserExtra().getPhone())) {
                    showDialog1();
                } else {
                    upload();
                }
                break;
            case R.id.close:
                finish();
                break;

        }

    }

    private void showDialog1() {
        // A new dialog is built on every call and cannot be dismissed by touching outside it or by
        // going back.
        if (phoneBindDialog != null) {
            phoneBindDialog = null;
        }
        phoneBindDialog = new PhoneBindDialog(this);
        phoneBindDialog.setCanceledOnTouchOutside(false);
        phoneBindDialog.setCancelable(false);
        phoneBindDialog.show();
    }

    private void pausePlay() {
        // Enlarges the seekbar and makes it draggable for seeking while paused. It also stops the
        // progress loop so the thumb stays where the user puts it.
        seekbar.setThumbBig();
        seekbar.setIsCanTouch(true);
        seekbar.setIsShowSeekView(true);
        seekbar.invalidate();
        handler.removeMessages(SHOW_PROGRESS);
        preview.setVisibility(View.VISIBLE);
        videoView.pause();
        Log.e(TAG, "pause: ");
    }

    private void upload() {
        if (videoView.isPlaying()) {
            pausePlay();
        }
        // The branch order goes like this. With no stored id and no radio list showing, the list
        // is requested on the upload path, or the dialog opens if the list was already fetched.
        // With a visible list, the checked button's tag is used. Otherwise the stored id is used.
        if (comicData.getUnion_userId() == 0) {
            if (radioGroup.getVisibility() == View.GONE) {
                if (!isSucess) {
                    getSocietyItem(true);
                } else {
                    showDialog();
                }
            } else {
                // getCheckedRadioButtonId returns -1 when no button is checked.
                if (radioGroup.getCheckedRadioButtonId() == -1) {
                    toast("请至少选中一个社团上传");
                    return;
                }
                uploadContainer.setVisibility(View.VISIBLE);
                RadioButton radioButton = (RadioButton) findViewById(radioGroup.getCheckedRadioButtonId());
                uploadVideo((String) radioButton.getTag());
            }
        } else {
            uploadContainer.setVisibility(View.VISIBLE);
            uploadVideo(String.valueOf(comicData.getUnion_userId()));
        }
    }

    private void showDialog() {
        if (societyShowDialog != null) {
            societyShowDialog = null;
        }
        societyShowDialog = new SocietyBindDialog(this);
        // The id chosen in the dialog is also stored on comicData, so later uploads skip the
        // dialog.
        societyShowDialog.setLoginPhoneListener(new SocietyBindDialog.SocietyBindListener() {
            @Override
            public void toBind(String unionId) {
                societyShowDialog.back();
                comicData.setUnion_userId(Integer.parseInt(unionId));
                uploadVideo(unionId);
            }
        });
        societyShowDialog.show();
    }

    /**
     * 上传
     */
    private void uploadVideo(String unionUserId) {
        // Builds the form fields: the union id, the comic and list ids from comicData, and the
        // shared gps and city code.
        Map params = new HashMap<>();
        params.put("unionUserId", unionUserId);
        params.put("comicId", comicData.getComic_id());
        params.put("comicListId", comicData.getComic_list_id());
        params.put("gps", StaticObj.gps);
        params.put("localArea", StaticObj.cityCode);
        // The shared manager sends videoPath as video/mp4 and receives the progress panel and
        // label. Success hides the panel, reports RESULT_UPLOAD_SUCCESS and closes the screen.
        uploadManager.startUpload(videoPath, HttpConfig.POST_COMIC_FILM, params, "video/mp4", this, uploadContainer,
                processtext, new PreViewUploadManager.OnEventListener() {
                    @Override
                    public void onSuccess(String result) {
                        uploadContainer.setVisibility(View.GONE);
                        toast("上传成功");
                        setResult(Config.RESULT_UPLOAD_SUCCESS);
                        finish();
                    }

                    // Failure only hides the panel and shows the message, so the user can tap
                    // upload again.
                    @Override
                    public void onFailure(String msg) {
                        uploadContainer.setVisibility(View.GONE);
                        toast(msg);
                    }
                });

    }

}
