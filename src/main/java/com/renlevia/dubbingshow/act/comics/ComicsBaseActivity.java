/*
 * Runs a comic dubbing screen: a swipeable pager of page images, a horizontal thumbnail strip kept
 * in step with it, and the handling of voice item events that play, pitch-shift, edit and delete
 * audio clips. Subclasses load the data and then call init, decide whether there are unsaved
 * changes, and do the uploading; page switches, close-with-save and upload taps all reach them
 * through uploadContent with one of the TYPE_ constants. Remote clips are downloaded into a cache
 * folder under Common.TEMP_DIR, converted to WAV and pitch-shifted on a background task when
 * needed, then played through SuperAudioPlayer. The currentPlayingItem and superAudioPlayer fields
 * are shared by the play and stop paths, so that a new clip first stops the one already playing.
 */
package com.renlevia.dubbingshow.act.comics;

import android.app.Dialog;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.buihha.audiorecorder.VoiceRecorder;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.adapter.ComicListItemAdapter;
import com.renlevia.dubbingshow.entity.VoiceType;
import com.renlevia.dubbingshow.http.FileAsyncHttpResponseHandler;
import com.renlevia.dubbingshow.jni.FFmpegNativeHelper;
import com.renlevia.dubbingshow.util.AudioMedia;
import com.renlevia.dubbingshow.util.Common;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DensityUtils;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.IJKAudioMedia;
import com.renlevia.dubbingshow.util.Logger;
import com.renlevia.dubbingshow.videoengine.VideoEngineContext;
import com.renlevia.dubbingshow.view.NoScrollViewPager;
import com.renlevia.dubbingshow.view.ProgressDialog;
import com.renlevia.dubbingshow.view.VoiceItemView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.superpowered.SuperAudioPlayer;
import com.evsavio.appsdk.modle.caricature.ComicPageList;
import com.evsavio.appsdk.modle.caricature.Comic_Audio;
import com.evsavio.appsdk.modle.caricature.DubComicData;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.surina.soundtouch.SoundTouch;

import org.apache.http.Header;

/**
 * 漫画管理基类
 */
public abstract class ComicsBaseActivity extends BaseActivity implements VoiceItemView.OnEventListener {

    private static final String TAG = "ComicsBaseActivity";

    /**
     * Reason codes passed as the second argument of uploadContent: a page switch (the old page is
     * uploaded), saving from the close prompt, and the upload button.
     */
    public static final int TYPE_PAGECHANGE = 0;
    public static final int TYPE_CLOSE = 1;
    public static final int TYPE_UPLOAD = 2;
    protected VideoEngineContext mEngineContext = null;


    @Bind(R.id.bg_view)
    View bgView;
    @Bind(R.id.close)
    ImageView close;
    @Bind(R.id.preview)
    ImageView preview;
    @Bind(R.id.titlebar)
    RelativeLayout titlebar;
    @Bind(R.id.comic_list)
    RecyclerView comicList;
    @Bind(R.id.comic_pager)
    NoScrollViewPager comicPager;
    @Bind(R.id.num)
    TextView num;
    @Bind(R.id.waitingNum)
    TextView waitingNum;
    @Bind(R.id.upload)
    TextView upload;

    private MediaPlayer mediaPlayer;

    protected SuperAudioPlayer superAudioPlayer;

    /**
     * Index of the page shown now; both the pager listener and the thumbnail click handler update
     * it, together with oldpage, before calling doAfterPageChange.
     */
    protected int currentPage = 0;

    protected int oldpage = 0;

    /**
     * Set by a thumbnail click just before it moves the pager itself, so the pager's own settle
     * callback skips the page-change work that the click handler has already done.
     */
    boolean isAutoScroll = false;//防止两个监听冲突

    private VoiceRecorder voiceRecorder;

    //是否正在录音
    protected boolean isRcording = false;

    //当前播放的录音item
    protected VoiceItemView currentPlayingItem = null;

    /**
     * Collects deleted existing clips as comma-joined JSON objects, e.g. two deletions give
     * {"type":2, "index":3,"id":"a"},{"type":2, "index":5,"id":"b"}; for new non-voice clips the
     * plain marker EffectDeleted is appended instead.
     */
    protected StringBuilder voiceDelete = new StringBuilder();

    IJKAudioMedia previewaudioMedia;

    /**
     * Loading dialog shared by toPlay, onChange and the async download and pitch callbacks; the
     * callback that finishes the work dismisses whichever dialog is stored here at that moment.
     */
    Dialog progressDialog;

    protected ComicListItemAdapter comicListItemAdapter;

    public DubComicData comicData;

    /**
     * Player used by onPlay and onPlayCording; stopMediaPlayer and stopAudio release it and set it
     * back to null.
     */
    private AudioMedia audioMedia;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_comic_base);
        ButterKnife.bind(this);
        // A fresh start reads the intent extras, while a recreated activity reads the saved state
        // bundle instead.
        if (savedInstanceState == null) {
            initDataBeforeView(getIntent().getExtras());
        } else {
            initDataBeforeView(savedInstanceState);
        }
        comicPager.setNoScroll(false);
        // Sizes the pager to a 16:9 box across the screen width with integer division, e.g. 1080 /
        // 16 = 67, times 9 = 603 px rather than 607.5.
        comicPager.getLayoutParams().height = Config.screen_width / 16 * 9;
        // The backdrop is the pager height plus 81 dp of room below it; the null click listener is
        // set only so the view consumes taps and they do not reach views behind it.
        bgView.getLayoutParams().height = Config.screen_width / 16 * 9 + DensityUtils.dp2px(this, 81);
        bgView.setOnClickListener(null);
    }

    @Override
    public void onBackPressed() {
        stopMediaPlayer();
        stopPreview();
        stopVoice();
        if (checkIsChange()) {
            handleFinish();
        } else {
            finish();
        }
    }

    abstract boolean checkIsChange();

    @Override
    public void loadDataStart() {
        super.loadDataStart();
        loadData();
    }

    abstract void loadData();

    /**
     * Two-button prompt: the quit button finishes without saving, while the save button only calls
     * uploadContent with TYPE_CLOSE and leaves the rest, including closing, to the subclass.
     */
    private void handleFinish() {
        DialogUtil.showMyDialog(this, "", "当前页面未保存，是否保存？", "立即退出", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtil.dismiss();
                finish();
            }
        }, "保存", new DialogUtil.OnConfirmListener() {
            @Override
            public void onClick() {
                DialogUtil.dismiss();
                uploadContent(currentPage,TYPE_CLOSE);
            }
        });
    }

    /**
     * Call only after comicData holds the page list. The pager listener uses comicListItemAdapter,
     * which initComicList creates, so both must run before the user can swipe; localInit runs
     * last, once the views are set up.
     */
    protected void init(){
        initComicPager();
        initComicList();
        localInit();
    }

    /**
     * The counter shows a 1-based position out of the page count, starting at 1/N.
     */
    private void initComicPager() {
        num.setText("1/" + comicData.getComic_page_list().size());
        List<View> views = new ArrayList<View>();
        // One black-backed ImageView per page, filled asynchronously by the image loader from the
        // page's image URL.
        for (ComicPageList comicPageList : comicData.getComic_page_list()) {
            ImageView imageview = new ImageView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            imageview.setLayoutParams(layoutParams);
            imageview.setBackgroundColor(Color.BLACK);
            ImageLoader.getInstance().displayImage(comicPageList.getImg_url(), imageview);
            views.add(imageview);
            ComicPagerAdapter comicPagerAdapter = new ComicPagerAdapter(views);
            comicPager.setAdapter(comicPagerAdapter);
            // Clearing first keeps a single page listener on the pager, so one swipe triggers one
            // page-change handling.
            comicPager.clearOnPageChangeListeners();
            comicPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // The new page is read when the scroll starts settling, using the pager's
                    // current item rather than onPageSelected.
                    if (state == ViewPager.SCROLL_STATE_SETTLING) {
                        int position = comicPager.getCurrentItem();
                        if (isAutoScroll) {
                            isAutoScroll = false;
                        } else {
                            // A swipe that settles back on the same page does nothing. Otherwise
                            // playback stops, the counter is updated (page index 2 shows 3/N), the
                            // thumbnail strip highlights and scrolls to the page, and the previous
                            // page is passed on for upload.
                            if (position != currentPage) {
                                stopPreview();
                                stopVoice();
                                oldpage = currentPage;
                                currentPage = position;
                                num.setText(position + 1 + "/" + comicData.getComic_page_list().size());
                                comicListItemAdapter.setCurrentPosition(position);
                                comicListItemAdapter.notifyDataSetChanged();
                                comicList.scrollToPosition(position);
                                doAfterPageChange(oldpage);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Thumbnails run horizontally over the same page list as the pager, so a thumbnail's position
     * is also its pager index.
     */
    private void initComicList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        comicList.setLayoutManager(layoutManager);
        comicListItemAdapter = new ComicListItemAdapter(this, comicData.getComic_page_list());
        comicListItemAdapter.setOnClickListener(new ComicListItemAdapter.IItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (position != currentPage) {
                    //处理各自的业务逻辑
                    stopPreview();
                    stopVoice();
                    // Must be set before setCurrentItem so the settle callback from this
                    // programmatic move is skipped instead of triggering a second upload for the
                    // same switch.
                    isAutoScroll = true;
                    oldpage = currentPage;
                    currentPage = position;
                    num.setText(position + 1 + "/" + comicData.getComic_page_list().size());
                    comicPager.setCurrentItem(position);
                    doAfterPageChange(oldpage);
                }
            }
        });
        comicList.setAdapter(comicListItemAdapter);
    }

    /**
     * 页码切换时，主要是上传老页数据
     * 里面传老页的页号
     * 各自的逻辑 由子类自己去实现
     * @param page
     */
    private void doAfterPageChange(int page){
        uploadContent(page,TYPE_PAGECHANGE);
    }

    abstract void uploadContent(int page,int type);

    abstract void localInit();

    private void initDataBeforeView(Bundle b) {

    }

    @Override
    protected void onDestroy() {
        stopMediaPlayer();
        super.onDestroy();
    }

    @OnClick({R.id.upload, R.id.close})
    public void onClick(View view){
        switch (view.getId()) {
            case R.id.upload:
                long timec=System.currentTimeMillis();
                long timeD= timec-lastClickTime;
                lastClickTime=timec;
                Log.e(TAG, "onClick:timeD "+timeD );
                if(timeD>2000){
                    stopPreview();
                    stopVoice();
                    uploadContent(currentPage,TYPE_UPLOAD);
                }
                break;
            case R.id.close:
                stopPreview();
                stopVoice();
                if (checkIsChange()) {
                    handleFinish();
                } else {
                    finish();
                }
                break;
        }
    }

    private long lastClickTime;

    /**
     * Keeps every page view in memory for the whole screen; instantiateItem attaches the stored
     * view and returns it as the page key, which is why isViewFromObject compares by identity.
     */
    class ComicPagerAdapter extends PagerAdapter {

        private List<View> mViews;

        public ComicPagerAdapter(List<View> views) {
            this.mViews = views;
        }

        @Override
        public int getCount() { // 获得size
            return mViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(View container, int position, Object object) // 销毁Item
        {
            ((ViewPager) container).removeView(mViews.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) // 实例化Item
        {
            ((ViewPager) container).addView(mViews.get(position));
            return mViews.get(position);
        }

        public View getItemAtPosition(int position) {
            return mViews.get(position);
        }

    }

    /**
     * Releases the onPlay/onPlayCording player, stopping it first if it is playing; it does
     * nothing when no player exists.
     */
    protected void stopMediaPlayer() {
        if (audioMedia != null) {
            if (audioMedia.isPlaying()) {
                audioMedia.stop();
            }
            audioMedia.release();
            audioMedia = null;
        }
    }

    protected void stopAudio() {
        if (audioMedia != null) {
            if (audioMedia.isPlaying()) {
                audioMedia.stop();
            }
            audioMedia.release();
            audioMedia = null;
        }
    }

    public boolean isRcording() {
        return isRcording;
    }

    public void setRcording(boolean rcording) {
        isRcording = rcording;
    }


    /**
     * Works as a toggle. If a clip is playing, this call stops and releases it; otherwise it
     * creates a new AudioMedia for the URL, and that player releases itself and clears the field
     * when playback completes. Any recorded voice playing in SuperAudioPlayer is stopped first.
     */
    @Override
    public void onPlay(String url) {
        stopVoice();
        if (audioMedia != null && audioMedia.isPlaying()) {
            audioMedia.stop();
            audioMedia.release();
            audioMedia = null;
        } else {
            audioMedia = new AudioMedia(ComicsBaseActivity.this, url, new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    audioMedia.stop();
                    audioMedia.release();
                    audioMedia = null;
                }
            });
        }
    }

    @Override
    public void onPlayCording(String url) {
        if (audioMedia != null && audioMedia.isPlaying()) {
            audioMedia.stop();
            audioMedia.release();
            audioMedia = null;
        } else {
            audioMedia = new AudioMedia(ComicsBaseActivity.this, url, new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    audioMedia.stop();
                    audioMedia.release();
                    audioMedia = null;
                }
            });
        }
    }

    abstract void stopOther();

    @Override
    public void onPopWindowShow() {

    }

    @Override
    public void onCancleCording() {
        stopAudio();
    }


    @Override
    public void onBeforePopWindowShow(VoiceItemView itemView, View v) {
        if (!isRcording) {
            stopOther();
            itemView.processShowActionPopupWindow(v);
        }
    }

    @Override
    public void toPlay(boolean isPlaying, VoiceItemView view) {
        stopMediaPlayer();
        stopOther();
        view.setRead(1);
        if (isPlaying) {
            //显示下载中的dialog
            progressDialog = ProgressDialog.createLoadingDialog(ComicsBaseActivity.this, "处理中...", -1);
            progressDialog.show();
            if (currentPlayingItem != null && currentPlayingItem.isPlaying() && currentPlayingItem != view) {
                if (superAudioPlayer != null) {
                    superAudioPlayer.cleanAudioPlayer();
                    superAudioPlayer = null;
                }
                currentPlayingItem.stopPlay();
            }
            currentPlayingItem = view;
            String url = null;
            if (view.getVoiceType() == VoiceType.Voice) {
                url = view.getComicAudio().getUrl();
            } else if (view.getVoiceType() == VoiceType.Effect) {
                url = view.getSound().getUrl();
            } else if (view.getVoiceType() == VoiceType.BackGround) {
                url = view.getBgSound().getUrl();
            }
            if (url.startsWith("http:")) {
                Uri uri = Uri.parse(url);
                final String path = uri.getPath();
                // Makes sure the cache folder exists before the download handler writes into it.
                File dirs = new File(Common.TEMP_DIR + "/comic");
                dirs.mkdirs();
                // A null result means the URL path would resolve outside the cache folder or could
                // not be resolved, so playback is abandoned and the item's play state is reset.
                final File file = comicCacheFile(path);
                if (file == null) {
                    progressDialog.dismiss();
                    Toast.makeText(ComicsBaseActivity.this, "音频获取失败,请退出重试", Toast.LENGTH_SHORT).show();
                    if (currentPlayingItem != null) {
                        currentPlayingItem.stopPlay();
                    }
                    return;
                }
                if (!file.exists()) {
                    HttpClient.getVedioFile(this, url, new FileAsyncHttpResponseHandler(file) {
                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                            // A full disk is recognised by the IOException message; the partial
                            // file is deleted in both branches, so a later attempt downloads it
                            // again.
                            if (throwable instanceof IOException && throwable.getCause() != null
                                    && throwable.getMessage().contains("No space left on device")) {
                                progressDialog.dismiss();
                                file.delete();
                                DialogUtil.showMyDialog2(ComicsBaseActivity.this, "", "您的存储空间已满，无法下载素材，请先清理出空间再重试", "确定", new DialogUtil.OnConfirmListener() {
                                    @Override
                                    public void onClick() {
                                        DialogUtil.dismiss();
                                    }
                                });
                            } else {
                                progressDialog.dismiss();
                                Toast.makeText(ComicsBaseActivity.this, "音频获取失败,请退出重试", Toast.LENGTH_SHORT).show();
                                file.delete();
                                if (currentPlayingItem != null) {
                                    currentPlayingItem.stopPlay();
                                }
                            }
                        }

                        @Override
                        public void onSuccess(int i, Header[] headers, File file) {
                            // The download can finish after the screen is closed; nothing further
                            // is started then.
                            if (ComicsBaseActivity.this.isFinishing()) {
                                return;
                            }
                            // Stores the URL path (not the local file path) on the item.
                            view.setPath(path);
                            if (view.getVoiceType() == VoiceType.Voice && view.getComicAudio().getMix_bs() != 0) {
                                startBSTask(view.getComicAudio(), file.getAbsolutePath(), 1);
                            } else {
                                startPlayVoice(view, file.getAbsolutePath());
                            }
                        }
                    });
                } else {
                    if (view.getVoiceType() == VoiceType.Voice && view.getComicAudio().getMix_bs() != 0) {
                        startBSTask(view.getComicAudio(), file.getAbsolutePath(), 1);
                    } else {
                        startPlayVoice(view, file.getAbsolutePath());
                    }
                }
            } else {
                if (view.getVoiceType() == VoiceType.Voice && view.getComicAudio().getMix_bs() != 0) {
                    startBSTask(view.getComicAudio(), url, 1);
                } else {
                    startPlayVoice(view, url);
                }

            }
        } else {
            // The stop branch calls currentPlayingItem.stopPlay directly, so currentPlayingItem
            // must already be set at this point.
            if (superAudioPlayer != null) {
                superAudioPlayer.cleanAudioPlayer();
                superAudioPlayer = null;
            }
            currentPlayingItem.stopPlay();
        }
    }

    /**
     * Maps a URL path to TEMP_DIR/comic plus that path, e.g. /a/b.mp3 becomes
     * TEMP_DIR/comic/a/b.mp3. The canonical form must still begin with the canonical cache folder
     * plus a separator, so a path such as /../x returns null, as does any IOException while
     * resolving.
     */
    private static File comicCacheFile(String path) {
        File base = new File(Common.TEMP_DIR + "/comic");
        File file = new File(Common.TEMP_DIR + "/comic" + path);
        try {
            String basePath = base.getCanonicalPath() + File.separator;
            if (!file.getCanonicalPath().startsWith(basePath)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        return file;
    }

    private void startPlayVoice(VoiceItemView view, String path) {
        Log.e("SuperAudioPlayer", "startPlayVoice: ");
        // Playback completion is reported through the listener and handed to the UI thread with
        // runOnUiThread before the item is reset and the field cleared.
        superAudioPlayer = new SuperAudioPlayer(path, 22050, 512, new SuperAudioPlayer.OnPlayerListener() {          //音频播放完成
            @Override
            public void onCompletion() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        currentPlayingItem.stopPlay();
                        superAudioPlayer = null;
                    }
                });
            }
        });
        if (superAudioPlayer != null) {
            // Voice clips pass their three mix values and their volume; effect and background
            // clips pass zeros for the first three values and only their own volume.
            if (view.getVoiceType() == VoiceType.Voice) {
                superAudioPlayer.onSetAudioValue(view.getComicAudio().getMix(), view.getComicAudio().getMix_kj(), view.getComicAudio().getMix_hs(), view.getComicAudio().getVolume());
            } else if (view.getVoiceType() == VoiceType.Effect) {
                superAudioPlayer.onSetAudioValue(0, 0, 0, view.getSound().getVolume());
            } else if (view.getVoiceType() == VoiceType.BackGround) {
                superAudioPlayer.onSetAudioValue(0, 0, 0, view.getBgSound().getVolume());
            }
        }
        // Closes the dialog opened by toPlay once playback has been set up.
        progressDialog.dismiss();

    }

    /**
     * Same player setup as the view-based version, but always with the Comic_Audio mix values, and
     * the loading dialog is not dismissed here.
     */
    private void startPlayVoice(Comic_Audio comicAudio, String path) {
        superAudioPlayer = new SuperAudioPlayer(path, 22050, 512, new SuperAudioPlayer.OnPlayerListener() {          //音频播放完成
            @Override
            public void onCompletion() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        currentPlayingItem.stopPlay();
                        superAudioPlayer = null;
                    }
                });
            }
        });
        if (superAudioPlayer != null) {
            superAudioPlayer.onSetAudioValue(comicAudio.getMix(), comicAudio.getMix_kj(), comicAudio.getMix_hs(), comicAudio.getVolume());
        }
    }

    @Override
    public void toStopOther() {
        stopPreview();
        stopVoice();
        stopMediaPlayer();
    }

    @Override
    public void onDelete(final VoiceItemView view) {
        stopVoice();
        stopMediaPlayer();
        // After confirmation, the view is cleared. A new clip's local file is deleted; an existing
        // clip is recorded in voiceDelete for the server side; removing the view itself is left to
        // the subclass.
        DialogUtil.showMyDialog(ComicsBaseActivity.this, "", "确认删除这个音频吗？", "取消", "确认", new DialogUtil.OnConfirmListener() {
            @Override
            public void onClick() {
                view.clear();
                DialogUtil.dismiss();
                if (view.isNew() && view.getPath() != null) {
                    File file = new File(view.getPath());
                    if (file.exists()) {
                        file.delete();
                    }
                }
                if (!view.isNew()) {
                    if (voiceDelete.length() > 0) {
                        voiceDelete.append(",{\"type\":2, \"index\":").append(view.getComicAudio().getIndex()).append(",\"id\":\"").append(view.getComicAudio().getId()).append("\"}");
                    } else {
                        voiceDelete.append("{\"type\":2, \"index\":").append(view.getComicAudio().getIndex()).append(",\"id\":\"").append(view.getComicAudio().getId()).append("\"}");
                    }
                } else {
                    if (view.getVoiceType() != VoiceType.Voice) {
                        voiceDelete.append("EffectDeleted");
                    }
                }
                removeVoiceItemViews(view);
            }
        });
    }

    abstract void removeVoiceItemViews(VoiceItemView view);

    @Override
    public void onChange(Comic_Audio comicAudio, boolean needReprocess) {
        if (needReprocess) {
            progressDialog = ProgressDialog.createLoadingDialog(ComicsBaseActivity.this, "处理中...", -1);
            progressDialog.show();
            if (superAudioPlayer != null) {
                superAudioPlayer.cleanAudioPlayer();
                currentPlayingItem.stopPlay();
                superAudioPlayer = null;
            }
            String url = comicAudio.getUrl();
            if (comicAudio.getUrl().startsWith("http:")) {
                Uri uri = Uri.parse(url);
                final String path = uri.getPath();
                final File file = comicCacheFile(path);
                if (file == null) {
                    progressDialog.dismiss();
                    return;
                }
                if (!file.exists()) {
                    // On failure the partial file is deleted before the full-disk check, so the
                    // next call downloads it again.
                    HttpClient.getVedioFile(this, url, new FileAsyncHttpResponseHandler(file) {
                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                            progressDialog.dismiss();
                            file.delete();
                            if (throwable instanceof IOException && throwable.getCause() != null
                                    && throwable.getMessage().contains("No space left on device")) {
                                DialogUtil.showMyDialog2(ComicsBaseActivity.this, "", "您的存储空间已满，无法下载素材，请先清理出空间再重试", "确定", new DialogUtil.OnConfirmListener() {
                                    @Override
                                    public void onClick() {
                                        DialogUtil.dismiss();
                                    }
                                });
                            } else {
                                Toast.makeText(ComicsBaseActivity.this, "音频获取失败,请退出重试", Toast.LENGTH_SHORT).show();
                            }

                        }

                        @Override
                        public void onSuccess(int i, Header[] headers, File file) {
                            if (ComicsBaseActivity.this.isFinishing()) {
                                return;
                            }
                            startBSTask(comicAudio, file.getAbsolutePath(), 0);
                        }
                    });

                } else {
                    startBSTask(comicAudio, file.getAbsolutePath(), 0);
                }
            } else {
                startBSTask(comicAudio, url, 0);
            }
        } else {
            if (superAudioPlayer != null) {
                Log.e("AudioPlayer", "onChange:comicAudio.getMix_bs() " + comicAudio.getMix_bs() + "comicAudio.getMix_kj():" + comicAudio.getMix_kj() + "comicAudio.getMix_hs():" + comicAudio.getMix_hs());
                superAudioPlayer.onSetAudioValue(comicAudio.getMix(), comicAudio.getMix_kj(), comicAudio.getMix_hs(), comicAudio.getVolume());
            }
        }
    }

    @Override
    public void onProgressChangedBefore() {
    }

    @Override
    public void onCancel(VoiceItemView view) {
        stopMediaPlayer();
        view.setRead(1);
        view.setEdited(true);
        if (view.getComicAudio().getTag() == 0) {
            view.setMaked(1);
        } else {
            view.setMaked(0);
        }
    }

    @Override
    public void onEdit(VoiceItemView view) {
    }

    @Override
    public void onFadeInOut(VoiceItemView view) {
    }

    /**
     * The output goes next to the input with bs_.wav appended, e.g. /x/a.mp3 becomes
     * /x/a.mp3bs_.wav. Type 1 means play the result when done; type 0 only writes it.
     */
    private void startBSTask(Comic_Audio comicAudio, String path, int type) {
        TrimAndPtichTask task = new TrimAndPtichTask();
        TrimAndPtichTask.Parameters params = task.new Parameters();
        params.pitch = comicAudio.getMix_bs();
        params.type = type;
        params.inFileName = path;
        params.outFileName = path + "bs_.wav";
        params.comic_audio = comicAudio;
        task.execute(params);
    }

    /**
     * Runs the conversion and pitch shift off the UI thread in doInBackground, then finishes on
     * the UI thread in onPostExecute. Returning null from doInBackground means failure.
     */
    protected class TrimAndPtichTask extends AsyncTask<TrimAndPtichTask.Parameters, Integer, TrimAndPtichTask.Parameters> {
        public final class Parameters {
            int type = 0;
            float pitch;        //!< Pitch change in semitones
            String inFileName;     //!< Input file name
            String outFileName;    //!< Output file name
            Comic_Audio comic_audio;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Parameters parameters) {
            // The dialog is dismissed before the null check, so it closes on failure too.
            progressDialog.dismiss();
            // null means the pitch processing failed
            if (parameters == null) {
                return;
            }
            // Only type 1 (from toPlay) plays the processed file, with the clip's mix values and
            // volume; type 0 (from onChange) stops after writing it.
            if (parameters.type == 1) {
                Log.e("SuperAudioPlayer", "onPostExecute: ");
                superAudioPlayer = new SuperAudioPlayer(parameters.outFileName, 22050, 512, new SuperAudioPlayer.OnPlayerListener() {          //音频播放完成
                    @Override
                    public void onCompletion() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                currentPlayingItem.stopPlay();
                                superAudioPlayer = null;
                            }
                        });
                    }
                });
                if (superAudioPlayer == null) {
                } else {
                    superAudioPlayer.onSetAudioValue(parameters.comic_audio.getMix(), parameters.comic_audio.getMix_kj(), parameters.comic_audio.getMix_hs(), parameters.comic_audio.getVolume());
                }
            }
        }

        @Override
        protected Parameters doInBackground(Parameters... params) {
            Parameters parameters = params[0];
            String tempPath = parameters.inFileName;
            // SoundTouch is given a WAV input, so any other file is first converted by ffmpeg to
            // the input name plus _.wav, e.g. a.mp3 becomes a.mp3_.wav. Later runs convert it
            // again, because the check is only on the input name.
            if (!tempPath.endsWith(".wav")) {
                tempPath = parameters.inFileName + "_.wav";
                String cmd = "ffmpeg -i " + parameters.inFileName + " " + tempPath;
                Log.e(TAG, "run: ffmpeg cmd:" + cmd);
                FFmpegNativeHelper.ffmpegRunCommand(cmd);
            }
            // A pitch of 0 skips SoundTouch and returns the parameters unchanged. Otherwise the
            // tempo stays at 1.0 and only the pitch moves by the given number of semitones.
            if (parameters.pitch != 0) {
                SoundTouch st = new SoundTouch();
                // Setup the 'tempo' changer tweak effect
                st.setTempo(1.0f);
                st.setPitchSemiTones(parameters.pitch);
                Logger.d("SoundTouch", "process file " + parameters.inFileName);

                long startTime = System.currentTimeMillis();

                // Process the sound file
                int res = st.processFile(tempPath, parameters.outFileName);
                long endTime = System.currentTimeMillis();
                float duration = (endTime - startTime) * 0.001f;
                Logger.d("SoundTouch", "Processing done, duration " + duration + " sec.");

                // A non-zero result from processFile is treated as failure; the error text is
                // logged and null is returned.
                if (res != 0) {
                    String err = SoundTouch.getErrorString();
                    Logger.d("SoundTouch", "Failure: " + err);
                    parameters = null;
                }
            }
            return parameters;
        }

    }

    /**
     * Releases the preview player, if any, and puts the preview button back to its listen icon.
     */
    public void stopPreview() {
        Log.e(TAG, "stopPreview called");
        if (previewaudioMedia != null) {
            Log.e(TAG, "previewaudioMedia !=null");
            previewaudioMedia.release();
            previewaudioMedia = null;
            preview.setImageResource(R.drawable.new_comic_music_icon_listen);
        }
    }

    /**
     * Acts only while the current item is playing: it frees the SuperAudioPlayer first and then
     * resets the item's play state.
     */
    protected void stopVoice() {
        if (currentPlayingItem != null && currentPlayingItem.isPlaying()) {
            if (superAudioPlayer != null) {
                superAudioPlayer.cleanAudioPlayer();
                superAudioPlayer = null;
            }
            currentPlayingItem.stopPlay();
        }
    }
}
