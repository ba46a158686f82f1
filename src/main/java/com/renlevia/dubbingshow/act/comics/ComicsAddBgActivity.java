/*
 * Edits the background-sound track laid over a video: the user browses a paged server list of
 * sounds by category, downloads and trims one, places it on a timeline, previews the mix, saves
 * the layout to the server and exports a new video. onCreate reads the comic data and measures the
 * video file, then one second later initSlideView sizes the timeline and restores saved sounds,
 * each prepared on its own Worker thread until a CyclicBarrier runs the rest of setup. The
 * children of voiceSlideView are the shared state: createAudioListForPlayOrFile turns them into
 * ComicBgItem lists for ComicPlayer and ComicFileExportModule, uploadBgSound serializes them and
 * syncComicData copies them into comicData. isChanged, written through setChanged, records unsaved
 * edits and decides whether next saves or exports.
 */
package com.renlevia.dubbingshow.act.comics;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.act.comics.view.ComicsBgmView;
import com.renlevia.dubbingshow.adapter.CommonBaseAdapter;
import com.renlevia.dubbingshow.adapter.CommonBaseViewHolder;
import com.renlevia.dubbingshow.entity.ComicBgItem;
import com.renlevia.dubbingshow.entity.VoiceType;
import com.renlevia.dubbingshow.http.FileAsyncHttpResponseHandler;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.renlevia.dubbingshow.jni.FFmpegNativeHelper;
import com.renlevia.dubbingshow.util.AudioMedia;
import com.renlevia.dubbingshow.util.Common;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.MediaUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.videoengine.ComicFileExportModule;
import com.renlevia.dubbingshow.videoengine.ComicPlayer;
import com.renlevia.dubbingshow.videoengine.IExportStatusListener;
import com.renlevia.dubbingshow.videoengine.VideoEngineContext;
import com.renlevia.dubbingshow.view.ComicPosLine;
import com.renlevia.dubbingshow.view.ComicScaleView;
import com.renlevia.dubbingshow.view.CommonNoBtnPopWindow;
import com.renlevia.dubbingshow.view.NewProgressDialog;
import com.renlevia.dubbingshow.view.ProgressDialog;
import com.renlevia.dubbingshow.view.VoiceBgSlideView;
import com.renlevia.dubbingshow.view.VoiceItemView;
import com.renlevia.dubbingshow.view.VoiceSlideView;
import com.ralrazo.yyshow.ui.DubbingPreviewActivity;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.caricature.ComicBgSound;
import com.evsavio.appsdk.modle.caricature.ComicSoundAndClassModel;
import com.evsavio.appsdk.modle.caricature.ComicSoundClass;
import com.evsavio.appsdk.modle.caricature.ComicSoundParam;
import com.evsavio.appsdk.modle.caricature.ComicTrimBgSound;
import com.evsavio.appsdk.modle.caricature.Comic_Audio;
import com.evsavio.appsdk.modle.caricature.DubComicData;
import com.evsavio.appsdk.modle.caricature.UploadBgSoundParam;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CyclicBarrier;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import evmetia.veenginev4.basicstruct.MPositionRange;

public class ComicsAddBgActivity extends BaseActivity implements VoiceItemView.OnEventListener {
    private static final String TAG = "ComicsAddBgActivity";

    @Bind(R.id.previous)
    TextView previous;
    @Bind(R.id.next)
    TextView next;
    @Bind(R.id.videoView)
    ComicPlayer videoView;
    @Bind(R.id.preview)
    ImageView preview;
    @Bind(R.id.scaleView)
    ComicScaleView scaleView;
    @Bind(R.id.voiceSlideView)
    VoiceSlideView voiceSlideView;
    @Bind(R.id.bar_container)
    LinearLayout barContainer;
    @Bind(R.id.listView)
    ListView listView;
    @Bind(R.id.horizontalScrollView)
    HorizontalScrollView horizontalScrollView;
    @Bind(R.id.time)
    TextView time;
    @Bind(R.id.tishi)
    TextView tishi;
    @Bind(R.id.videoContainer)
    FrameLayout videoContainer;
    @Bind(R.id.comicsBgmView)
    ComicsBgmView comicsBgmView;
    @Bind(R.id.voiceBgSlideView)
    VoiceBgSlideView voiceBgSlideView;
    @Bind(R.id.comicPosLine)
    ComicPosLine comicPosLine;
    /**
     * Loading dialog shared by showDismiss and many callbacks that dismiss it. Because showDismiss
     * only builds a new one when the current dialog is not showing, overlapping operations share
     * one dialog, and the first dismiss closes it for all of them.
     */
    Dialog progressDialog;
    @Bind(R.id.btnReload)
    TextView btnReload;
    @Bind(R.id.reload_view)
    RelativeLayout reloadView;
    /**
     * Video length in seconds. onCreate overwrites the intent's value with the measured file
     * length, and every timeline position, free-space check and ruler width in this class uses
     * this same seconds unit.
     */
    private float duration = 0;
    /**
     * One-based page of the sound list. The scroll listener increments it before a load-more
     * request, onFailure steps it back, and the reload button and category tabs reset it to 1.
     */
    private int pg = 1;
    /**
     * Written only through setChanged, which keeps the next button's label in step with it;
     * loadComicSoundList has a parameter of the same name that hides this field inside that
     * method.
     */
    private boolean isChanged = false;
    /**
     * Set when a response holds exactly 20 sounds; the scroll listener requires it before asking
     * for the next page.
     */
    private boolean canLoadMore = false;
    private VideoEngineContext mEngineContext = null;
    /**
     * Cleared by the first successful list response; onFailure shows the reload view only while it
     * is still true and the failed page is page 1.
     */
    private boolean isFirstLoad = true;
    /**
     * Screen width minus 12 dp, in pixels; startPlay uses a third of it as the distance the
     * playhead is scrolled from the left edge.
     */
    private int rightWidth = 0;
    private boolean bgOnAction = false;
    /**
     * Category id sent with every list request; 0 until a tab in ComicSoundClassAdapter with a
     * different id is tapped.
     */
    private int soundClassId = 0;
    protected DubComicData comicData;
    /**
     * Built on the first successful list response and reused afterwards, so later pages are
     * appended to its data or replace it on a category switch.
     */
    private CommonBaseAdapter adapter;
    private NewProgressDialog newProgressDialog;
    CountDownLatch countDownLatch;
    /**
     * Child slot for the next insertSound. findEnoughPosition sets it as a side effect when it
     * finds a gap before an existing child, insertSound resets it to -1 before each placement, and
     * -1 means append at the end of voiceSlideView.
     */
    private int index = -1;
    @Bind(R.id.tab_bgm_recyclerView)
    RecyclerView tabBgmRecyclerView;
    private List<ComicSoundClass> classList;
    @Bind(R.id.share_effect_container)
    TextView shareEffectContainer;
    private List<ComicBgSound> soundList;
    /**
     * Last timeline item started through toPlay; stopVoiceView and onPopWindowShow use it to reset
     * that item's play state.
     */
    private VoiceItemView currentPlayingItem;
    CommonNoBtnPopWindow commonNoBtnPopWindow;
    /**
     * audioBgMedia streams the preview of a list row from its URL; audioVoiceMedia plays a
     * timeline item from its local clip or mix file. The two are stopped by stopSoundList and
     * stopVoiceView respectively.
     */
    AudioMedia audioBgMedia, audioVoiceMedia;

    /**
     * The duration extra is only logged; the value kept is the file length from MediaUtil in ms
     * divided by 1000, so 12500 ms gives 12.5 s. The loading dialog is shown first and the
     * timeline setup is posted one second later on the main thread; initSlideView or its barrier
     * action is what dismisses that dialog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate: ");
        setContentView(R.layout.activity_comic_addbg);
        ButterKnife.bind(this);
        this.duration = getIntent().getFloatExtra("duration", 0);
        Log.e(TAG, "onCreate: the duration:" + duration);
        duration = MediaUtil.getFileDuration(getIntent().getStringExtra("videoPath")) / 1000.0f;
        Log.e(TAG, "onCreate: file duration:" + duration);
        comicData = (DubComicData) getIntent().getSerializableExtra("comicData");
        // mScreenWidth comes from BaseActivity; 12 dp is converted to pixels before subtracting,
        // so 1080 px at a 3x density gives 1044.
        rightWidth = mScreenWidth - DimenUtil.dip2px(this, 12);
        Log.e(TAG, "onCreate: duration:" + duration);
        showDismiss("处理中");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initView();
                Log.e(TAG, "progressDialog.dismiss()");
            }
        }, 1000);
    }

    /**
     * The download dialog is created before the timeline so newProgressShow and the download
     * progress callback find it ready.
     */
    private void initView() {
        initDialog();
        initSlideView();
    }

    private void initDialog() {
        newProgressDialog = new NewProgressDialog(this);
        newProgressDialog.setCancelable(false);
        newProgressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Wires the retry button and adds paging on scroll. reloadView's own click listener is cleared
     * here, leaving btnReload as the control that restarts loading from page 1.
     */
    private void initSoundListView() {
        reloadView.setOnClickListener(null);
        btnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry starts again at page 1 and passes false, so any rows already in the
                // adapter are kept and the page is appended.
                pg = 1;
                loadComicSoundList(false);
            }
        });
        Log.e(TAG, "initSoundListView: ");
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        // Loads more only when scrolling has come to rest, an adapter exists, the
                        // last page was full, and the last visible position is the last row or one
                        // past it. With 20 rows, a last visible position of 19 requests page 2.
                        if (adapter != null && canLoadMore && (view.getLastVisiblePosition() == view.getCount() - 1 || view.getLastVisiblePosition() == view.getCount())) {
                            pg++;
                            loadComicSoundList(false);
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    private void checkVoiceItemView() {
    }

    /**
     * Overrides the BaseActivity hook to fetch the first page of sounds with the current pg and
     * soundClassId.
     */
    @Override
    public void loadDataStart() {
        super.loadDataStart();
        loadComicSoundList(false);
    }

    /**
     * Creates the download dialog on demand with the same non-cancelable settings as initDialog,
     * so it works even before the delayed initView has run.
     */
    public void newProgressShow(String msg) {
        if (newProgressDialog == null) {
            newProgressDialog = new NewProgressDialog(this);
            newProgressDialog.setCancelable(false);
            newProgressDialog.setCanceledOnTouchOutside(false);
        }
        newProgressDialog.setMsg(msg);
        newProgressDialog.show();
    }


    public void toShow(String msg) {
        newProgressShow(msg);
    }

    public void toDismiss() {
        newProgressDissmis();
    }

    private void progressDissmis() {
        progressDialog.dismiss();
    }

    /**
     * Assumes newProgressDialog exists, which holds once newProgressShow or initDialog has run.
     */
    public void newProgressDissmis() {
        newProgressDialog.dismiss();
    }

    /**
     * Requests one page of sounds for soundClassId and pg together with the category list. The
     * parameter isChanged hides the field: true comes from a category switch and replaces the
     * adapter's rows, false appends the page. Success hides the empty hint and reload view,
     * rebuilds the category tabs when categories come back, and builds the row adapter on first
     * use.
     */
    private void loadComicSoundList(final boolean isChanged) {
        ComicSoundParam comicSoundParam = new ComicSoundParam(comicData.getComic_id(), soundClassId, pg, comicData.getComic_list_id());
        HttpHelper.exeGet(this, HttpConfig.GET_COMIC_CLASS_AND_SOUND_LIST, comicSoundParam, new TipsViewHandler(getBaseContext(), true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                if (getDefaultTipsView() != null) {
                    isListFirstLoad = false;
                    getDefaultTipsView().showRealView();
                }
                tishi.setVisibility(View.GONE);
                isFirstLoad = false;
                reloadView.setVisibility(View.GONE);
                Log.d(TAG, "onSuccess: " + response.toString());
                ComicSoundAndClassModel model = Json.get().toObject(response.toString(), ComicSoundAndClassModel.class);
                if (model != null) {
                    if (model.isSuccess()) {
                        // A full page is exactly 20 sounds; only a full page enables loading the
                        // next one.
                        if (model.data.getSound_list().size() == 20) {
                            canLoadMore = true;
                        }

                        // Each response with categories installs a new ComicSoundClassAdapter,
                        // which starts with position 0 highlighted.
                        if (model.data.getSound_class_list().size() > 0) {
                            LinearLayoutManager layoutManager = new LinearLayoutManager(ComicsAddBgActivity.this);
                            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                            tabBgmRecyclerView.setLayoutManager(layoutManager);
                            tabBgmRecyclerView.setAdapter(new ComicSoundClassAdapter(ComicsAddBgActivity.this, model.data.getSound_class_list()));
                        }
                        if (adapter == null) {
                            // Binds one row each time it is shown: title, length, play icon from
                            // the isPlaying flag and the type-1 badge, then new preview and add
                            // listeners that capture this row's item and position. The length line
                            // casts item.getTime() to int before multiplying by 1000, so 7.8 s
                            // becomes 7000 ms and shows 00:07.
                            adapter = new CommonBaseAdapter<ComicBgSound>(ComicsAddBgActivity.this, model.data.getSound_list(), R.layout.adapter_comic_bg_item) {
                                @Override
                                public void convert(final CommonBaseViewHolder helper, final ComicBgSound item, final int position) {
                                    ((TextView) helper.getView(R.id.name)).setText(item.getTitle());
                                    ((TextView) helper.getView(R.id.time)).setText(generateTime((int) item.getTime() * 1000));
                                    if (item.isPlaying()) {
                                        ((ImageView) helper.getView(R.id.preview)).setImageResource(R.drawable.icon_bofang);
                                    } else {
                                        ((ImageView) helper.getView(R.id.preview)).setImageResource(R.drawable.icon_shitin);
                                    }
                                    // Type 1 makes the mine icon visible; any other type hides it
                                    // with INVISIBLE, so the row keeps its space.
                                    if (item.getType() == 1) {
                                        ((ImageView) helper.getView(R.id.mine)).setVisibility(View.VISIBLE);
                                    } else
                                        ((ImageView) helper.getView(R.id.mine)).setVisibility(View.INVISIBLE);
                                    helper.getView(R.id.preview).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(final View v) {
                                            // Without a network connection only a toast is shown
                                            // and no playback state changes.
                                            if (!CommonUtils.isNetworkAvailable(ComicsAddBgActivity.this)) {
                                                toast(R.string.network_not_good);
                                            } else {
                                                // mTime is one timestamp shared by the preview, add
                                                // and next buttons, so a tap on any of them within 2
                                                // s of another accepted tap is ignored.
                                                if (System.currentTimeMillis() - mTime < 2000) {
                                                    return;
                                                }
                                                mTime = System.currentTimeMillis();
                                                // The timeline item preview and the video are
                                                // stopped first so only the list preview is heard.
                                                stopVoiceView();
                                                stopVideo();
                                                // clickNewOne becomes true when a different row was
                                                // marked playing. The same pass clears every row's
                                                // flag, so after this block at most the row started
                                                // by createAudioPlay is marked playing.
                                                boolean clickNewOne = false;
                                                for (int i = 0; i < mDatas.size(); i++) {
                                                    ComicBgSound item = mDatas.get(i);
                                                    if (item.isPlaying() && i != position) {
                                                        clickNewOne = true;
                                                    }
                                                    item.setPlaying(false);
                                                }
                                                // Three outcomes: another row was playing, so stop
                                                // it and start this one; this row was the one
                                                // playing, so stop it as a toggle; nothing is
                                                // playing or no player exists yet, so start this
                                                // one.
                                                if (audioBgMedia != null) {
                                                    if (audioBgMedia.isPlaying()) {
                                                        Log.e(TAG, "audioBgMedia:" + "before stop()");
                                                        if (clickNewOne) {
                                                            stopAudioPlay(audioBgMedia);
                                                            createAudioPlay(helper, item);
                                                        } else {
                                                            item.setPlaying(false);
                                                            stopAudioPlay(audioBgMedia);
                                                            Log.e(TAG, "audioBgMedia: " + "after stopAudioPlay()");
                                                        }
                                                    } else {
                                                        createAudioPlay(helper, item);
                                                    }
                                                } else {
                                                    createAudioPlay(helper, item);
                                                }
                                                // Redraws all rows so each play icon follows the
                                                // flags just changed.
                                                notifyDataSetChanged();
                                            }
                                        }
                                    });

                                    helper.getView(R.id.add).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (System.currentTimeMillis() - mTime < 2000) {
                                                return;
                                            }
                                            mTime = System.currentTimeMillis();
                                            stopAllPlaying();
                                            // leftTime is duration minus the end of the last
                                            // timeline child in view order; with a 30 s video and
                                            // a last item at 10 s lasting 8 s, 12 s remain.
                                            final float leftTime = duration - getMaxPosition(null);
                                            if (!CommonUtils.isNetworkAvailable(ComicsAddBgActivity.this)) {
                                                toast(R.string.network_not_good);
                                            } else {
                                                newProgressShow("下载中。。。");
                                                // The cache file is Common.COMIC_BG followed by the
                                                // URL's path, so a URL with path /a/b.mp3 is stored
                                                // at COMIC_BG/a/b.mp3, and the same URL finds the
                                                // same file again; onEdit and Worker build the path
                                                // the same way.
                                                Uri uri = Uri.parse(item.getUrl());
                                                String path = uri.getPath();
                                                File folderComicBg = new File(Common.COMIC_BG);
                                                if(!folderComicBg.exists()) folderComicBg.mkdir();

                                                File file = new File(Common.COMIC_BG + path);
                                                if (file.exists()) {
                                                    newProgressDissmis();
                                                    // Opens the trim view with the full file, its
                                                    // length, and the allowed length min(sound length,
                                                    // leftTime); a 20 s sound with 12 s left allows 12
                                                    // s. The last argument is null because no existing
                                                    // timeline item is being edited, unlike onEdit.
                                                    comicsBgmView.show(file.getPath(), item.getTime(), leftTime > item.getTime() ? item.getTime() : leftTime, new ComicTrimBgSound(item.getId(), item.getTitle(), item.getTime(), 1, 0, 0, 0, item.getUrl()), null);
                                                } else {
                                                    HttpClient.getVedioFile(ComicsAddBgActivity.this, item.getUrl(),
                                                            new FileAsyncHttpResponseHandler(file) {

                                                                @Override
                                                                public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                                                                    newProgressDissmis();
                                                                    // Only an IOException that has a cause and whose
                                                                    // message contains No space left on device shows the
                                                                    // storage dialog; any other failure just closes the
                                                                    // progress dialog.
                                                                    if(throwable instanceof IOException && throwable.getCause() != null && throwable.getMessage().contains("No space left on device")) {
                                                                        DialogUtil.showMyDialog2(ComicsAddBgActivity.this, "", "您的存储空间已满，无法下载素材，请先清理出空间再重试", "确定", new DialogUtil.OnConfirmListener() {
                                                                            @Override
                                                                            public void onClick() {
                                                                                DialogUtil.dismiss();
                                                                            }
                                                                        });
                                                                    }
                                                                }

                                                                @Override
                                                                public void onProgress(long bytesWritten, long totalSize) {
                                                                    super.onProgress(bytesWritten, totalSize);
                                                                    if (totalSize <= 0) {
                                                                        return;
                                                                    }
                                                                    // Scaled to 0 to 99, so the label never shows 100
                                                                    // before onSuccess; 512 of 1024 bytes gives 49. A
                                                                    // totalSize of 0 or less, an unknown length, skips
                                                                    // the update and avoids dividing by zero.
                                                                    int progress = (int) (bytesWritten * 99 / totalSize);
                                                                    if (newProgressDialog != null && newProgressDialog.isShowing())
                                                                        newProgressDialog.setMsg(progress + "%");
                                                                }

                                                                @Override
                                                                public void onSuccess(int statusCode,
                                                                                      Header[] headers, File file) {
                                                                    newProgressDissmis();
                                                                    // A response arriving after the activity started
                                                                    // finishing does not open the trim view.
                                                                    if (isFinishing()) {
                                                                        return;
                                                                    }
                                                                    comicsBgmView.show(file.getPath(), item.getTime(), leftTime > item.getTime() ? item.getTime() : leftTime, new ComicTrimBgSound(item.getId(), item.getTitle(), item.getTime(), 1, 0, 0, 0, item.getUrl()), null);
                                                                }
                                                            });
                                                }
                                                // The page is marked changed as soon as the add flow
                                                // starts, whether the file was cached or the
                                                // download is still running.
                                                setChanged(true);
                                            }
                                        }
                                    });
                                }

                            };
                            listView.setAdapter(adapter);
                        } else {
                            // Here isChanged is the parameter: on a category switch the old rows
                            // are removed before the new page is added.
                            if (isChanged) {
                                adapter.getmDatas().clear();
                            }
                            adapter.getmDatas().addAll(model.data.getSound_list());
                            adapter.notifyDataSetChanged();
                        }
                        // The empty hint is shown only for an empty first page; an empty later
                        // page leaves the list as it is.
                        if (model.data.getSound_list().size() == 0 && pg == 1) {
                            tishi.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            // The reload view appears only when nothing has loaded yet and page 1 failed. A failed
            // later page moves pg back, so the next scroll to the end asks for the same page
            // again; pg never drops below 1.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                if (isFirstLoad && pg == 1) {
                    reloadView.setVisibility(View.VISIBLE);
                }
                if (1 < pg)
                    pg--;
            }
        });
    }


    /**
     * Marks the item playing and replaces audioBgMedia with a new player streaming the item's URL.
     * The loading dialog stays up until onPrepared starts playback; on completion the flag is
     * cleared and the icon is reset through this row's holder directly, without notifying the
     * adapter.
     */
    private void createAudioPlay(final CommonBaseViewHolder helper, final ComicBgSound item) {
        showDismiss("加载中...");
        item.setPlaying(true);
        audioBgMedia = new AudioMedia(ComicsAddBgActivity.this, item.getUrl(), new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Log.e("ComicsBaseActivity", "playStreamingAudioWithPara(): onCompletion stopPlay");
                item.setPlaying(false);
                stopAudioPlay(audioBgMedia);
                ((ImageView) (helper.getView(R.id.preview))).setImageResource(R.drawable.icon_shitin);
            }
        }, new MediaPlayer.OnPreparedListener()

        {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Pauses and releases only a player that is currently playing; one that is not playing is left
     * as it is, and the caller's field still holds the reference.
     */
    private void stopAudioPlay(AudioMedia audioMedia) {
        if (audioMedia != null) {
            if (audioMedia.isPlaying()) {
                audioMedia.pause();
                Log.e(TAG, "audioBgMedia:" + "after pause()");
                audioMedia.release();
                Log.e(TAG, "audioBgMedia:" + "after release()");
            }
        }
    }

    /**
     * Shows 00:00 over the total, hooks completion to reset the timeline to the start, and builds
     * the player for the first time. The completion handler undoes what startPlay set: it
     * re-enables dragging, shows the play overlay and ends the SHOW_PROGRESS loop.
     */
    private void initVideoView() {
        Log.e(TAG, "initVideoView: ");
        // duration is turned into ms for generateTime; 65.4 s gives 65400 ms and the label
        // 00:00/01:05.
        time.setText(generateTime(0) + "/" + generateTime((long) (duration * 1000)));
        videoView.setOnCompletionListener(new ComicPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                comicPosLine.setTime(0, true);
                preview.setVisibility(View.VISIBLE);
                voiceBgSlideView.setAllowTouch(true);
                comicPosLine.setCanDrag(true);
                handler.removeMessages(SHOW_PROGRESS);
                time.setText(generateTime(0) + "/" + generateTime((long) (duration * 1000)));
                horizontalScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        horizontalScrollView.fullScroll(HorizontalScrollView.FOCUS_LEFT);
                    }
                });
            }
        });
        // The height is set before createVideo(true) so the player is created at its final size.
        videoView.getLayoutParams().height = Config.vedio_height;
        createVideo(true);
    }


    /**
     * Sizes the ruler and the background track at duration times oneStepWidth dp, and links the
     * drag, scroll and track views to each other. Saved sounds are inserted with isInit true,
     * which keeps their stored positions and skips the gap search, and each gets a Worker thread.
     * Without saved sounds the remaining setup and dialog dismissal run at once.
     */
    private void initSlideView() {
        Log.e(TAG, "initSlideView: ");
        comicPosLine.setOneStepWidth(oneStepWidth);
        voiceBgSlideView.setOneStepWidth(oneStepWidth);
        voiceBgSlideView.setHorizontalScrollView(horizontalScrollView);
        voiceBgSlideView.setCurrentDragView(comicPosLine);
        voiceBgSlideView.setVoiceSlideView(voiceSlideView);
        voiceBgSlideView.setOnEventListener(new VoiceBgSlideView.OnEventListener() {
            @Override
            public void onTimeChanged(long position) {
                videoView.seekTo((int) position);
            }
        });
        voiceSlideView.setHorizontalScrollView(horizontalScrollView);
        voiceSlideView.setComicScaleView(scaleView);
        voiceSlideView.setOnEventListener(new VoiceSlideView.OnEventListener() {
            @Override
            public void onTimeChanged(VoiceItemView view) {
                Log.e(TAG, "onTimeChanged: positon:" + view.getBgSound().getPosition());
                createVideo(false);
                setChanged(true);
            }
        });
        // Ruler width is duration times oneStepWidth plus 15 dp: a 30 s video gives 150 + 15 = 165
        // dp, while the track at the lp below gets 150 dp.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DimenUtil.dip2px(getBaseContext(), duration * oneStepWidth + 15), DimenUtil.dip2px(getBaseContext(), 50));
        scaleView.setLayoutParams(layoutParams);
        scaleView.setPara(oneStepWidth, 10, duration, false, 5);
        FrameLayout.LayoutParams layoutParamsComicLine = new FrameLayout.LayoutParams
                (DimenUtil.dip2px(getBaseContext(), 50 + 12) + 40, FrameLayout.LayoutParams.MATCH_PARENT);
        comicPosLine.setLayoutParams(layoutParamsComicLine);

        voiceSlideView.setVoiceType(VoiceType.BackGround);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DimenUtil.dip2px(getBaseContext(), duration * oneStepWidth), DimenUtil.dip2px(getBaseContext(), 52));
        lp.gravity = Gravity.LEFT;
        voiceSlideView.setLayoutParams(lp);
        voiceSlideView.setBackgroundColor(Color.TRANSPARENT);
        Log.e(TAG, "initSlideView: size:" + (comicData.getBackground_sounds() == null ? 0 : comicData.getBackground_sounds().size()));
        if (comicData.getBackground_sounds() != null && comicData.getBackground_sounds().size() > 0) {
            // Each sound is prepared on its own thread; the barrier action finishes the setup once all are done.
            int count = comicData.getBackground_sounds().size();
            // The party count equals the number of saved sounds, so the action runs once, after
            // every Worker has reached await, on whichever thread arrives last. That may be a
            // plain worker thread or a download callback, which is why the UI setup is posted
            // through runOnUiThread.
            CyclicBarrier barrier = new CyclicBarrier(count, new Runnable() {
                @Override
                public void run() {
                    Log.e(TAG, "run: CyclicBarrier end");
                    ComicsAddBgActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            checkVoiceItemView();
                            initSoundListView();
                            initVideoView();
                            progressDialog.dismiss();
                        }
                    });
                }
            });
            for (ComicTrimBgSound comicTrimBgSound : comicData.getBackground_sounds()) {
                // With isInit true, insertSound skips the branch that can return null, so each
                // Worker receives a view.
                final VoiceItemView voiceItemView = insertSound(comicTrimBgSound, true);
                Log.e(TAG, "initSlideView: start thread");
                new Thread(new Worker(voiceItemView, comicTrimBgSound, barrier)).start();
            }
        } else {
            checkVoiceItemView();
            initSoundListView();
            initVideoView();
            progressDialog.dismiss();
        }
    }

    /**
     * Rebuilds the player from the current timeline. The first call only runs init; later calls
     * run unInit before init and reCreatePlayer after it. The playhead from comicPosLine is then
     * restored unless it is at 0. Callers run this after every change to timeline children, their
     * positions or their mix paths, since the player takes its list only here.
     */
    private void createVideo(boolean first) {
        Log.e(TAG, "createVideo: before:createVideo");
        List<ComicBgItem> list = createAudioListForPlayOrFile();
        Log.e(TAG, "createVideo: list:" + list.toString());
        if (!first)
            videoView.unInit();
        videoView.init(getIntent().getStringExtra("videoPath"), list);
        if (!first)
            videoView.reCreatePlayer();
        if (comicPosLine.getPosition() != 0) {
            videoView.seekTo((int) comicPosLine.getPosition());
        }
        Log.e(TAG, "createVideo: after:createVideo");
    }

    /**
     * Converts each timeline child, in view order, into a ComicBgItem with start and length in ms:
     * a 7.5 s sound at 3.2 s gives mLen 7500 and mPos 3200. The raw clip is used only when volume
     * is exactly 1 and effect is not 1; otherwise the processed mix path is used. toPlay picks its
     * path by the same rule.
     */
    @NonNull
    private List<ComicBgItem> createAudioListForPlayOrFile() {
        List<ComicBgItem> list = new ArrayList<ComicBgItem>();
        for (int i = 0; i < voiceSlideView.getChildCount(); i++) {
            VoiceItemView item = (VoiceItemView) voiceSlideView.getChildAt(i);
            MPositionRange mPositionRange = new MPositionRange();
            mPositionRange.mLen = (int) (item.getBgSound().getTime() * 1000);
            mPositionRange.mPos = (int) (item.getBgSound().getPosition() * 1000);
            String path;
            if (item.getBgSound().getVolume() == 1 && item.getBgSound().getEffect() != 1) {
                path = item.getPath();
            } else {
                path = item.getMixPath();
            }
            ComicBgItem comicBgItem = new ComicBgItem(path, mPositionRange);
            list.add(comicBgItem);
        }
        return list;
    }

    /**
     * Builds a timeline view for base and adds it to voiceSlideView. When isInit is false and the
     * sound's position is 0, it is placed at the playhead if it fits there, otherwise in the first
     * gap findEnoughPosition finds, and null with a toast is returned when nothing fits. An
     * exception inside the block is printed and the view is still returned.
     */
    private VoiceItemView insertSound(ComicTrimBgSound base, boolean isInit) {
        Log.e(TAG, "insertSound: called" + "   isInit:" + isInit);
        index = -1;
        VoiceItemView voiceItemView2 = new VoiceItemView(getBaseContext());
        try {
            voiceItemView2.setNew(true);
            voiceItemView2.setVoiceType(VoiceType.BackGround);
            voiceItemView2.setType(3);
            voiceItemView2.setBgSound(base);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(DimenUtil.dip2px(ComicsAddBgActivity.this, VoiceItemView.InitWidth),
                    DimenUtil.dip2px(ComicsAddBgActivity.this, VoiceItemView.InitHeight));
            lp.gravity = Gravity.CENTER_VERTICAL;
            voiceItemView2.setLayoutParams(lp);
            voiceItemView2.setBackgroundResource(R.drawable.voice_item_main_bg4);
            voiceItemView2.setStatus(4);
            // A position of 0 counts as not yet placed, so outside init a sound at 0 goes through
            // the search; sounds restored with isInit true are never moved.
            if (voiceItemView2.getBgSound().getPosition() == 0 && !isInit) {
                // comicPosLine reports ms; dividing by 1000 gives seconds like the rest of the
                // timeline.
                float newPosition = comicPosLine.getPosition() / 1000.0f;
                if (voiceSlideView.getChildCount() == 0) {
                    // On an empty track with a 30 s video and the playhead at 25 s, an 8 s sound
                    // does not fit there (33 is not below 30), but 8 is below 30, so it goes to 0;
                    // a 35 s sound gets the toast and null.
                    if ((voiceItemView2.getBgSound().getTime() + newPosition) < duration) {
                        voiceItemView2.getBgSound().setPosition(newPosition);
                    } else if (!(voiceItemView2.getBgSound().getTime() < duration)) {
                        toast("空间不足，无法插入此音频");
                        return null;
                    } else {
                        voiceItemView2.getBgSound().setPosition(0);
                    }
                } else {
                    // The search starts at the playhead; only if that fails does it try again from
                    // 0.
                    newPosition = findEnoughPosition(voiceSlideView, newPosition, voiceItemView2.getBgSound().getTime());
                    if (newPosition != -1) {
                        voiceItemView2.getBgSound().setPosition(newPosition);
                    } else {
                        newPosition = findEnoughPosition(voiceSlideView, 0, voiceItemView2.getBgSound().getTime());
                        if (newPosition == -1) {
                            toast("空间不足，无法插入此音频");
                            return null;
                        } else {
                            voiceItemView2.getBgSound().setPosition(newPosition);
                        }
                    }
                }
            }
            // index was set by findEnoughPosition when the gap lies before an existing child;
            // otherwise the view is appended.
            if (index == -1) {
                voiceSlideView.addView(voiceItemView2);
            } else {
                voiceSlideView.addView(voiceItemView2, index);
            }
            voiceItemView2.setTimeInOrganize(voiceItemView2.getBgSound().getTime(), voiceItemView2.getBgSound().getPosition());
            voiceItemView2.setGravity(Gravity.CENTER);
            // Play, edit, delete, fade and volume events from the item come back to this
            // activity's VoiceItemView.OnEventListener methods.
            voiceItemView2.setOnEventListener(this);
            Log.e(TAG, "insertSound: voiceItemView init3");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return voiceItemView2;
    }

    // Looks for a free gap of the given length on the timeline, starting at newPosition; returns -1 if there is none.
    private float findEnoughPosition(VoiceSlideView voiceSlideView, float newPosition, float time) {
        // A start of exactly 0 takes this branch, which scans gaps from the beginning and assumes
        // children are in start order. It returns 0 with index 0 when the first child starts more
        // than time in, the end of a child whose gap to the next exceeds time with index i+1, or
        // the end of the last child when room remains before duration. With 30 s, children at 2 to
        // 6 and 15 to 20, and time 5: the gap 6 to 15 is 9, so it returns 6 with index 1.
        if (newPosition == 0) {
            for (int i = 0; i < voiceSlideView.getChildCount(); i++) {
                VoiceItemView item = (VoiceItemView) voiceSlideView.getChildAt(i);
                if (i == 0) {
                    if (item.getBgSound().getPosition() > time) {
                        index = 0;
                        return newPosition = 0;
                    }
                }
                if (i == voiceSlideView.getChildCount() - 1) {
                    if (duration - item.getBgSound().getPosition() - item.getBgSound().getTime() > time) {
                        return newPosition = item.getBgSound().getPosition() + item.getBgSound().getTime();
                    }
                } else {
                    VoiceItemView temp = (VoiceItemView) voiceSlideView.getChildAt(i + 1);
                    if (temp.getBgSound().getPosition() - item.getBgSound().getPosition() - item.getBgSound().getTime() > time) {
                        index = i + 1;
                        return newPosition = item.getBgSound().getPosition() + item.getBgSound().getTime();
                    }
                }
            }
        } else {
            // From a nonzero start, children ending at or before it are skipped. A start inside a
            // child recurses from that child's end, a child starting more than time later returns
            // the start with index i, and otherwise the search continues past that child. With 30
            // s, children 2 to 6 and 15 to 20, start 10 and time 8: child 0 is skipped, 15 minus
            // 10 is 5, which is too short, and child 1 is last with 10 s after it, so 20 is
            // returned with index left at -1.
            for (int i = 0; i < voiceSlideView.getChildCount(); i++) {
                VoiceItemView item = (VoiceItemView) voiceSlideView.getChildAt(i);
                if ((item.getBgSound().getPosition() + item.getBgSound().getTime()) <= newPosition) {
                    // When the start lies past every child, only the room left before duration
                    // decides.
                    if (i == voiceSlideView.getChildCount() - 1) {
                        if (duration - newPosition > time) {
                            return newPosition;
                        }
                    }
                    continue;
                }
                if (item.getBgSound().getPosition() <= newPosition) {
                    return newPosition = findEnoughPosition(voiceSlideView, item.getBgSound().getPosition() + item.getBgSound().getTime(), time);
                }
                if (item.getBgSound().getPosition() - newPosition > time) {
                    System.out.println(123);
                    index = i;
                    return newPosition;
                }
                if (i == voiceSlideView.getChildCount() - 1) {
                    if (duration - (item.getBgSound().getPosition() + item.getBgSound().getTime()) >= time) {
                        return newPosition = item.getBgSound().getPosition() + item.getBgSound().getTime();
                    }
                }
                return newPosition = findEnoughPosition(voiceSlideView, item.getBgSound().getPosition() + item.getBgSound().getTime(), time);
            }
        }
        // Also reached for an empty track, since neither loop runs when there are no children.
        return newPosition = -1;
    }

    private boolean checkBgDuration(float duration2) {
        if (duration >= duration2) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * One handler for the five views bound in the binder, told apart by id.
     */
    @OnClick({R.id.preview, R.id.next, R.id.videoView, R.id.previous, R.id.share_effect_container})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.preview:
                startPlay();
                break;
            case R.id.next:
                Log.e(TAG, "checktime: " + "1");
                stopAllPlaying();
                if (!CommonUtils.isNetworkAvailable(ComicsAddBgActivity.this)) {
                    toast(R.string.network_not_good);
                } else {
                    // Uses the same mTime as the list buttons, with at most 2000 ms counted as too
                    // soon.
                    if (System.currentTimeMillis() - mTime <= 2000) {
                        return;
                    }
                    mTime = System.currentTimeMillis();

                    // With unsaved edits, next uploads them and clears the flag at once, before
                    // the upload answers; only a later tap with nothing pending exports the video,
                    // so saving and exporting take two taps.
                    if (isChanged) {
                        uploadBgSound(false);// 保存背景音数据
                        setChanged(false);
                    } else
                    {
                        Log.e(TAG, "checktime: " + "2");
                        createFile();
                    }
                }
                break;
            case R.id.videoView:
                // Tapping the video pauses it; playback is started again through the preview
                // overlay.
                pausePlay();
                break;
            case R.id.previous:
                stopAllPlaying();
                // previous takes the same exit path as the back key.
                handFinish();
                break;
            case R.id.share_effect_container:
                // A new popup instance is created on each tap.
                commonNoBtnPopWindow = new CommonNoBtnPopWindow(this);
                commonNoBtnPopWindow.show(R.layout.gongxiang, false);
                break;
        }
    }

    /**
     * Ends the 50 ms progress loop, shows the play overlay and unlocks timeline dragging,
     * reversing what startPlay set.
     */
    private void pausePlay() {
        handler.removeMessages(SHOW_PROGRESS);
        preview.setVisibility(View.VISIBLE);
        videoView.pause();
        voiceBgSlideView.setAllowTouch(true);
        comicPosLine.setCanDrag(true);
    }

    /**
     * Stops both audio previews so only the mixed video is heard, starts the progress loop 50 ms
     * later, hides the overlay and locks dragging while playing. The post scrolls so the
     * playhead's right edge sits a third of rightWidth from the left; with rightWidth 1044 that is
     * 348 px.
     */
    private void startPlay() {
        stopSoundList();
        stopVoiceView();
        handler.sendMessageDelayed(handler.obtainMessage(SHOW_PROGRESS), 50);
        videoView.start();
        preview.setVisibility(View.INVISIBLE);
        voiceBgSlideView.setAllowTouch(false);
        comicPosLine.setCanDrag(false);
        horizontalScrollView.post(new Runnable() {
            @Override
            public void run() {
                horizontalScrollView.smoothScrollTo(comicPosLine.getRight() - rightWidth / 3, 0);
            }
        });

    }

    /**
     * Serializes each timeline child with printBgSoundStr into one bracketed list, URL-encodes it
     * and posts it with the comic ids. With needfinish true, from the exit dialog, any response
     * whose code can be read leads to processFinish, success or not; a network failure or
     * unreadable JSON leaves the page open.
     */
    private void uploadBgSound(final boolean needfinish) {
        if (!CommonUtils.isNetworkAvailable(ComicsAddBgActivity.this)) {
            toast(R.string.network_not_good);
        } else {
            showDismiss("保存中...");
            // A comma is added before every entry but the first, so two items give [a,b] and an
            // empty track gives [].
            StringBuilder content = new StringBuilder("[");
            if (voiceSlideView.getChildCount() != 0) {
                for (int j = 0; j < voiceSlideView.getChildCount(); j++) {
                    VoiceItemView view = (VoiceItemView) voiceSlideView.getChildAt(j);
                    if (content.length() > 1)
                        content.append(",");
                    content.append(view.printBgSoundStr());
                }
            }
            content.append("]");
            Log.e(TAG, "uploadContent: content:" + content.toString());
            UploadBgSoundParam uploadBgSoundParam = new UploadBgSoundParam(comicData.getComic_id(), comicData.getComic_list_id(), Uri.encode(content.toString()));
            HttpHelper.exePostUrl(getBaseContext(), HttpConfig.UPLOAD_BG_SOUND, uploadBgSoundParam, new HandleServerErrorHandler(getBaseContext()) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    progressDialog.dismiss();
                    super.onSuccess(statusCode, headers, response);
                    try {
                        // Code 0 clears the changed flag; either way the server message is shown
                        // as a toast.
                        if (response.getInt("code") == 0) {
                            toast(response.getString("msg"));
                            setChanged(false);
                        } else
                            toast(response.getString("msg"));
                        if (needfinish) {
                            processFinish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    progressDialog.dismiss();
                }
            });
        }
    }

    @Override
    public void onPlay(String url) {

    }

    /**
     * Previews one timeline item from its local file, choosing the raw or mixed path by the same
     * rule as createAudioListForPlayOrFile. Any earlier voice player is released first, so only
     * one item plays; isPlaying false stops and releases the current one. Only BackGround items
     * are played, and the list preview is stopped before the new one starts.
     */
    @Override
    public void toPlay(final boolean isPlaying, final VoiceItemView view) {
        if (isPlaying) {
            stopSoundList();
            currentPlayingItem = view;
            if (view.getVoiceType() == VoiceType.BackGround) {
                String audiopath;
                if (view.getBgSound().getVolume() == 1 && view.getBgSound().getEffect() != 1) {
                    audiopath = view.getPath();
                } else {
                    audiopath = view.getMixPath();
                }
                if (audioVoiceMedia != null) {
                    audioVoiceMedia.release();
                    audioVoiceMedia = null;
                }
                audioVoiceMedia = new AudioMedia(audiopath, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        Log.e("ComicsBaseActivity", "processLocalFileAndPlay: onCompletion stopPlay");
                        view.stopPlay();
                        // On completion the item view is reset and the player released.
                        audioVoiceMedia.stop();
                        audioVoiceMedia.release();
                    }
                });

                audioVoiceMedia.start();
            }
        } else {
            if (audioVoiceMedia != null) {
                audioVoiceMedia.stop();
                audioVoiceMedia.release();
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The trim view is resumed with the activity, matching the pause in onPause and onStop.
        comicsBgmView.onResume();
    }

    @Override
    public void onDelete(final VoiceItemView view) {
        DialogUtil.showMyDialog(this, "", "确认删除这个背景音吗？", "取消", "确认", new DialogUtil.OnConfirmListener() {
            @Override
            public void onClick() {
                view.clear();
                setChanged(true);
                DialogUtil.dismiss();
                if (view.isNew()) {
                    if (view.getPath() != null) {
                        File f = new File(view.getPath());
                        if (f.exists()) {
                            f.delete();
                        }
                    }
                }
                voiceSlideView.removeView(view);
                createVideo(false);
                setChanged(true);
            }
        });
    }

    @Override
    public void onCancel(VoiceItemView view) {

    }

    /**
     * Stops an item preview that is playing before the item's action popup opens.
     */
    @Override
    public void onPopWindowShow() {
        if (currentPlayingItem != null && currentPlayingItem.isPlaying()) {
            if (audioVoiceMedia != null) {
                audioVoiceMedia.stop();
                audioVoiceMedia.release();
            }
            currentPlayingItem.stopPlay();
        }
    }

    @Override
    public void onBeforePopWindowShow(VoiceItemView view, View v) {
        view.processShowActionPopupWindow(v);
    }

    /**
     * Reopens the trim view for an existing item from the cached full download, using the COMIC_BG
     * plus URL path rule, not from the clip. The length is read from that file, and the room is
     * getRightSpacePosition, up to the next item's start or the video end. The view itself is
     * passed so the trim view knows which item is edited.
     */
    @Override
    public void onEdit(final VoiceItemView view) {
        Uri uri = Uri.parse(view.getBgSound().getUrl());
        String path = uri.getPath();
        File file = new File(Common.COMIC_BG + path);
        // The file length comes in ms; 45000 ms gives 45.0 s.
        float bgtime = (float) MediaUtil.getFileDuration(file.getAbsolutePath()) * 1.0f / 1000;
        float leftTime = getRightSpacePosition(view);
        Log.e(TAG, "onEdit: view:" + view.getBgSound().getUrl());
        comicsBgmView.show(file.getAbsolutePath(), bgtime, leftTime, view.getBgSound(), view);
    }

    /**
     * Toggles effect between 0 and 1 and rebuilds path plus .wav from the raw clip in an
     * AsyncTask, passing volume times 100 truncated, so 0.5 gives 50. Effect 1 passes 2.0 and 2.0
     * in two trailing arguments where effect 0 passes zeros. onPostExecute runs on the UI thread,
     * where it rebuilds the player and closes the dialog.
     */
    @Override
    public void onFadeInOut(final VoiceItemView view) {
        showDismiss("处理中");
        new AsyncTask<VoiceItemView, VoiceItemView, String>() {
            @Override
            protected String doInBackground(VoiceItemView... params) {
                VoiceItemView view = params[0];
                if (view.getBgSound().getEffect() == 0) {
                    view.getBgSound().setEffect(1);
                    DubbingPreviewActivity.getInstance().createPrcossWav(view.getPath(), view.getPath() + ".wav", 0, 0, 0, (int) (100 * view.getBgSound().getVolume()), 22050, 2, 2.0, 2.0d, 0.0d, 0.0d);
                } else {
                    view.getBgSound().setEffect(0);
                    DubbingPreviewActivity.getInstance().createPrcossWav(view.getPath(), view.getPath() + ".wav", 0, 0, 0, (int) (100 * view.getBgSound().getVolume()), 22050, 2, 0, 0, 0, 0);
                }
                // The mix path is set even when effect becomes 0; createAudioListForPlayOrFile
                // still picks the raw clip when volume is 1.
                view.setMixPath(view.getPath() + ".wav");
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                createVideo(false);
                setChanged(true);
                progressDialog.dismiss();
            }
        }.execute(view);
    }

    @Override
    public void onChange(Comic_Audio comicAudio, boolean isChange) {

    }

    @Override
    public void onProgressChangedBefore() {

    }

    /**
     * Rebuilds the mix like onFadeInOut but keeps the current effect flag, so a volume change
     * keeps the effect already chosen. The volume is read from the item's bound sound.
     */
    @Override
    public void onProgressChanged(final VoiceItemView view, int rate) {
        showDismiss("处理中");
        new AsyncTask<VoiceItemView, VoiceItemView, String>() {
            @Override
            protected String doInBackground(VoiceItemView... params) {
                VoiceItemView view = params[0];
                if (view.getBgSound().getEffect() == 1) {
                    DubbingPreviewActivity.getInstance().createPrcossWav(view.getPath(), view.getPath() + ".wav", 0, 0, 0, (int) (100 * view.getBgSound().getVolume()), 22050, 2, 2.0, 2.0d, 0.0d, 0.0d);
                } else {
                    DubbingPreviewActivity.getInstance().createPrcossWav(view.getPath(), view.getPath() + ".wav", 0, 0, 0, (int) (100 * view.getBgSound().getVolume()), 22050, 2, 0, 0, 0, 0);
                }
                view.setMixPath(view.getPath() + ".wav");
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                createVideo(false);
                setChanged(true);
                progressDialog.dismiss();
            }
        }.execute(view);
    }

    @Override
    public void toStopOther() {

    }

    @Override
    public void onPlayCording(String url) {

    }

    @Override
    public void onCancleCording() {

    }

    /**
     * Builds and shows a fresh loading dialog only when none exists or the current one is not
     * showing; while one is showing, msg is ignored and the earlier text remains.
     */
    public void showDismiss(String msg) {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.createLoadingDialog(this, msg, -1);
            progressDialog.show();
        } else if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog = ProgressDialog.createLoadingDialog(this, msg, -1);
            progressDialog.show();
        }
    }

    public void progressDismiss() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
            }
        }, 500);
    }

    /**
     * Runs on each progress tick: updates the time label, scrolls half a screen when the playhead
     * is past 80 percent of Config.screen_width on screen (past 864 px on a 1080 px screen), then
     * moves the line to the player position.
     */
    private void setComicPosLine() {
        time.setText(generateTime(videoView.getCurrentPosition()) + "/" + generateTime((long) (duration * 1000)));
        int[] location = new int[2];
        comicPosLine.getLocationOnScreen(location);
        int x = location[0];
        if (x > (int) (Config.screen_width * 0.8f)) {
            horizontalScrollView.scrollBy(mScreenWidth / 2, 0);
        }
        comicPosLine.setTime(videoView.getCurrentPosition(), true);
    }

    /**
     * Timeline scale in dp per second, given to the ruler, track and playhead views in
     * initSlideView; addBgmSuccess sizes items with a literal 5 instead of reading this field.
     */
    public static int oneStepWidth = 5;
    private static final int SHOW_PROGRESS = 0x1024;
    private static final int DISMISS_PROGRESSING = 0x1025;
    /**
     * Self-rescheduling loop: each SHOW_PROGRESS message moves the playhead when the video is
     * playing and queues the next one 50 ms later, so it keeps running until
     * removeMessages(SHOW_PROGRESS) in pausePlay or on completion. The handler is bound to the
     * thread that creates the activity.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_PROGRESS:
                    if (videoView != null && videoView.isPlaying()) {
                        setComicPosLine();
                    }
                    msg = obtainMessage(SHOW_PROGRESS);
                    sendMessageDelayed(msg, 50);
                    break;
            }
        }
    };
    /**
     * Time of the last accepted tap on a preview, add or next button, used for the 2 s guard.
     */
    private long mTime;

    /**
     * After 500 ms, either replaces oldView's sound while keeping its position and sizing it at 5
     * dp per second (an 8 s sound at 12 s gets 40 dp width and 60 dp left margin), or inserts a
     * new item through insertSound. It then sets the trimmed file path and builds the mix on this
     * thread when volume is not 1 or effect is 1.
     */
    public void addBgmSuccess(final ComicTrimBgSound comicTrimBgSound, final File file, final VoiceItemView oldView) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                VoiceItemView voiceItem = oldView;
                if (oldView != null) {
                    comicTrimBgSound.setPosition(oldView.getBgSound().getPosition());
                    oldView.setBgSound(comicTrimBgSound);
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(DimenUtil.dip2px(ComicsAddBgActivity.this, comicTrimBgSound.getTime() * 5),
                            DimenUtil.dip2px(ComicsAddBgActivity.this, VoiceItemView.InitHeight));
                    lp.gravity = Gravity.CENTER_VERTICAL;
                    lp.leftMargin = DimenUtil.dip2px(ComicsAddBgActivity.this, oldView.getBgSound().getPosition() * 5);
                    oldView.setLayoutParams(lp);
                } else {
                    voiceItem = insertSound(comicTrimBgSound, false);
                }
                // insertSound returns null when no gap fits, in which case no path or mix is set,
                // though the player is still rebuilt.
                if (voiceItem != null)
                    voiceItem.setPath(file.getAbsolutePath());
                if (voiceItem != null && (comicTrimBgSound.getVolume() != 1 || comicTrimBgSound.getEffect() == 1)) {
                    if (comicTrimBgSound.getEffect() == 1) {
                        DubbingPreviewActivity.getInstance().createPrcossWav(voiceItem.getPath(), voiceItem.getPath() + ".wav", 0, 0, 0, (int) (100 * comicTrimBgSound.getVolume()), 22050, 2, 2.0, 2.0d, 0.0d, 0.0d);
                    } else {
                        DubbingPreviewActivity.getInstance().createPrcossWav(voiceItem.getPath(), voiceItem.getPath() + ".wav", 0, 0, 0, (int) (100 * comicTrimBgSound.getVolume()), 22050, 2, 0, 0, 0, 0);
                    }
                    voiceItem.setMixPath(voiceItem.getPath() + ".wav");
                }
                createVideo(false);
                setChanged(true);
                progressDialog.dismiss();
            }
        }, 500);
    }

    /**
     * Turns ms into mm:ss, or hh:mm:ss from one hour up, truncating to whole seconds: 65400 gives
     * 01:05 and 3725400 gives 3725 s, shown as 01:02:05.
     */
    private static String generateTime(long position) {
        int totalSeconds = (int) (position / 1000.0);

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        return hours > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds).toString() : String.format(Locale.US, "%02d:%02d", minutes, seconds).toString();
    }

    /**
     * Releases the player and nulls the field, so a late SHOW_PROGRESS message sees null and skips
     * the update.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            videoView.stopPlayback();
            videoView.unInit();
            videoView = null;
        }
    }

    /**
     * Leaving the screen stops the video and both audio previews and pauses the trim view if it is
     * open.
     */
    @Override
    protected void onStop() {
        super.onStop();
        stopAllPlaying();
        preview.setVisibility(View.VISIBLE);
        if (comicsBgmView.getVisibility() == View.VISIBLE) {
            comicsBgmView.pause();
        }
    }

    /**
     * Dragging is re-enabled on return, since onStop paused playback while it may have been
     * locked.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        voiceBgSlideView.setAllowTouch(true);
        comicPosLine.setCanDrag(true);
    }

    /**
     * pausePlay runs only when the video is playing, so the overlay and loop are untouched
     * otherwise.
     */
    private void stopVideo() {
        if (videoView.isPlaying()) {
            pausePlay();
        }
    }

    private void stopSoundList() {
        if (adapter != null) {
            // Clears the playing flag on every row so the icons show stopped after
            // notifyDataSetChanged.
            for (int i = 0; i < adapter.getmDatas().size(); i++) {
                ((ComicBgSound) adapter.getmDatas().get(i)).setPlaying(false);
            }
            adapter.notifyDataSetChanged();
        }
        if (audioBgMedia != null) {
            stopAudioPlay(audioBgMedia);
        }
    }

    private void stopVoiceView() {
        if (currentPlayingItem != null) {
            currentPlayingItem.stopPlay();
        }
        if (audioVoiceMedia != null) {
            stopAudioPlay(audioVoiceMedia);
        }
    }

    private void stopAllPlaying() {
        stopVideo();
        stopSoundList();
        stopVoiceView();

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (comicsBgmView.getVisibility() == View.VISIBLE) {
            comicsBgmView.pause();
        }
    }

    /**
     * Back goes through handFinish, so the trim view and the unsaved-changes prompt are handled
     * before leaving.
     */
    @Override
    public void onBackPressed() {
        handFinish();
    }

    /**
     * Only results for request code 16534, the preview started by createFile, are handled;
     * upload-success or save-success is passed up and this activity also closes, any other result
     * keeps it open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Config.RESULT_UPLOAD_SUCCESS && requestCode == 16534) {
            setResult(Config.RESULT_UPLOAD_SUCCESS);
            finish();
        }
        if (resultCode == Config.RESULT_SAVE_SUCCESS && requestCode == 16534) {
            setResult(Config.RESULT_SAVE_SUCCESS);
            finish();
        }
    }

    /**
     * First closes the trim view if it is visible. Otherwise, with unsaved edits, a dialog offers
     * two choices: the first finishes without setting a result, the second uploads with needfinish
     * true. With no edits, processFinish returns the updated comicData.
     */
    private void handFinish() {
        if (comicsBgmView.getVisibility() == View.VISIBLE) {
            comicsBgmView.cancle();
        } else {
            if (isChanged) {
                DialogUtil.showMyDialog(this, "", "当前页面未保存，是否保存？", "不保存", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtil.dismiss();
                        finish();
                    }
                }, "保存", new DialogUtil.OnConfirmListener() {
                    @Override
                    public void onClick() {
                        DialogUtil.dismiss();
                        uploadBgSound(true);// 保存背景音数据
                    }
                });
            } else {
                processFinish();
            }
        }
    }

    /**
     * Copies the timeline into comicData and hands it back with RESULT_CANCELED, so the caller
     * receives the layout in the comicData extra even under a cancel code.
     */
    private void processFinish() {
        syncComicData();
        Intent intent = new Intent();
        intent.putExtra("comicData", comicData);
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    /**
     * The next button label follows the flag, so the same button shows whether the next tap saves
     * or exports.
     */
    private void setChanged(boolean bool) {
        isChanged = bool;
        if (bool) {
            next.setText("保存");
        } else {
            next.setText("下一步");
        }
    }

    /**
     * Replaces the stored sound list with the bound sound objects of the timeline children, in
     * view order.
     */
    private void syncComicData() {
        List<ComicTrimBgSound> comicTrimBgSoundList = new ArrayList<ComicTrimBgSound>();
        for (int j = 0; j < voiceSlideView.getChildCount(); j++) {
            VoiceItemView view = (VoiceItemView) voiceSlideView.getChildAt(j);
            comicTrimBgSoundList.add(view.getBgSound());
        }
        comicData.setBackground_sounds(comicTrimBgSoundList);
        System.out.println(comicData.getComic_id());
    }

    /**
     * Exports the source video with the timeline's background items to TEMP_COMIC/out.mp4, then
     * opens ComicsPreviewActivity with request code 16534. The preview receives the comicData from
     * this activity's intent, not the synced copy. When the source file does not exist, no export
     * is started.
     */
    private void createFile() {
        showDismiss("生成中...");
        ComicFileExportModule comicFileExportModule = new ComicFileExportModule();

        final File file = new File(getIntent().getStringExtra("videoPath"));
        if (file.exists()) {
            final File outFile = new File(Common.TEMP_COMIC + "/out.mp4");
            List<ComicBgItem> list = createAudioListForPlayOrFile();
            comicFileExportModule.init(file.getAbsolutePath(), outFile.getAbsolutePath(), list, new IExportStatusListener() {
                @Override
                public void onExportSuccess() {
                    progressDialog.dismiss();
                    Intent intent = new Intent(ComicsAddBgActivity.this, ComicsPreviewActivity.class);
                    intent.putExtra("comicData", getIntent().getSerializableExtra("comicData"));
                    intent.putExtra("videoPath", outFile.getAbsolutePath());
                    startActivityForResult(intent, 16534);
                }

                @Override
                public void updateExportedPercent(int percent) {
                    // Export progress is only printed; the loading dialog text is not updated.
                    System.out.println(percent);
                }

                @Override
                public void onExportCanceled() {
                    Log.d("dubbingshow.preview", "onExportCanceled");
                    progressDialog.dismiss();
                    toast("生成漫画出错，请重试");
                }
            });
            Log.d("dubbingshow.preview", "after init");
            comicFileExportModule.startProduce();
            Log.e(TAG, "checktime: " + "3");
        }
    }

    /**
     * Returns the end time (position plus length) of the last child in view order that is not the
     * given view, or 0 for an empty track; passing null counts every child.
     */
    private float getMaxPosition(VoiceItemView voiceItemView) {
        float position = 0;
        for (int i = 0; i < voiceSlideView.getChildCount(); i++) {
            VoiceItemView item = (VoiceItemView) voiceSlideView.getChildAt(i);
            if (item != voiceItemView) {
                position = item.getBgSound().getPosition() + item.getBgSound().getTime();
            }
        }
        return position;
    }

    /**
     * Measures the room from the view's start up to the next child's start, or to duration when it
     * is the last child; a view at 4 s with the next one at 15 s gets 11 s. If the view is not a
     * child, index stays 0 and the room is measured up to child 1.
     */
    private float getRightSpacePosition(VoiceItemView voiceItemView) {
        float rightSpace = 0;
        int index = 0;
        for (int i = 0; i < voiceSlideView.getChildCount(); i++) {
            VoiceItemView item = (VoiceItemView) voiceSlideView.getChildAt(i);
            if (item == voiceItemView) {
                index = i;
            }
        }
        if (index + 1 < voiceSlideView.getChildCount()) {
            VoiceItemView item1 = (VoiceItemView) voiceSlideView.getChildAt(index + 1);
            rightSpace = item1.getBgSound().getPosition() - voiceItemView.getBgSound().getPosition();
        } else {
            rightSpace = duration - voiceItemView.getBgSound().getPosition();
        }
        return rightSpace;
    }

    class MyTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            return null;
        }

        protected void onPostExecute() {
        }
    }

    /**
     * Prepares one saved sound off the UI thread: clips the cached full file (downloading it first
     * when missing) from begin for time seconds, stores the clip path, and when volume is not 1 or
     * effect is 1 converts the clip to WAV with ffmpeg and builds the .wav mix from it. Each path
     * ends in barrier.await, which lets initSlideView's setup run once all sounds are done.
     */
    class Worker implements Runnable {
        ComicTrimBgSound sound;
        CyclicBarrier barrier;
        VoiceItemView voiceItemView;

        public Worker(VoiceItemView voiceItemView, ComicTrimBgSound sound, CyclicBarrier barrier) {
            super();
            this.sound = sound;
            this.barrier = barrier;
            this.voiceItemView = voiceItemView;
        }

        @Override
        public void run() {
            synchronized (this) {
                if (voiceItemView == null) {
                    Log.e(TAG, "initSlideView: null" + " sound:" + sound.toString());
                    try {
                        barrier.await();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (BrokenBarrierException e) {
                        e.printStackTrace();
                    }
                }
                Uri uri = Uri.parse(sound.getUrl());
                String path = uri.getPath();
                File file = new File(Common.COMIC_BG + path);
                if (file.exists()) {
                    Log.e(TAG, "initSlideView: start clip file");
                    Log.e(TAG, "initSlideView: file.length：" + file.getTotalSpace() + "file.path:" + file.getAbsolutePath());
                    // begin and time are seconds, turned into ms for clipAudio; begin 2.5 and time
                    // 10 give 2500 and 10000.
                    String clipPath = comicsBgmView.clipAudio(file.getAbsolutePath(), sound.getBegin() * 1000, sound.getTime() * 1000);
                    File clipFile = new File(clipPath);
                    Log.e(TAG, "initSlideView: clipPath.length：" + clipFile.getTotalSpace() + "clipPath.path:" + clipPath);
                    if (!TextUtil.isEmpty(clipPath)) {
                        voiceItemView.setPath(clipPath);
                    }
                    // 添加调节音量和淡入淡出
                    if (sound.getVolume() != 1 || sound.getEffect() == 1) {
                        // The clip is first converted to clip plus _.wav, and the mix is then
                        // written to clip plus .wav, the same mix name that onFadeInOut and
                        // addBgmSuccess use.
                        String cmd = "ffmpeg -i " + voiceItemView.getPath() + " " + voiceItemView.getPath() + "_.wav";
                        Log.e(TAG, "run: ffmpeg cmd:" + cmd);
                        FFmpegNativeHelper.ffmpegRunCommand(cmd);
                        if (sound.getEffect() == 1) {
                            DubbingPreviewActivity.getInstance().createPrcossWav(voiceItemView.getPath() + "_.wav", voiceItemView.getPath() + ".wav", 0, 0, 0, (int) (100 * sound.getVolume()), 22050, 2, 2.0, 2.0d, 0.0d, 0.0d);
                        } else {
                            DubbingPreviewActivity.getInstance().createPrcossWav(voiceItemView.getPath() + "_.wav", voiceItemView.getPath() + ".wav", 0, 0, 0, (int) (100 * sound.getVolume()), 22050, 2, 0, 0, 0, 0);
                        }
                        voiceItemView.setMixPath(voiceItemView.getPath() + ".wav");
                    }
                    try {
                        barrier.await();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (BrokenBarrierException e) {
                        e.printStackTrace();
                    }
                } else {
                    // mkdirs creates the whole cache folder chain before the download writes into
                    // it.
                    File file1 = new File(Common.COMIC_BG);
                    file1.mkdirs();
                    // The download is asynchronous, so this thread leaves run at once; the
                    // callback later clips, mixes and reaches the barrier.
                    HttpClient.getVedioFile(ComicsAddBgActivity.this, sound.getUrl(),
                            new FileAsyncHttpResponseHandler(file) {

                                @Override
                                public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                                    // A failed download still reaches the barrier below, so one
                                    // bad sound does not hold back the shared setup; that item
                                    // keeps no clip path.
                                    if(throwable instanceof IOException && throwable.getCause() != null && throwable.getMessage().contains("No space left on device")) {
                                        DialogUtil.showMyDialog2(ComicsAddBgActivity.this, "", "您的存储空间已满，无法下载素材，请先清理出空间再重试", "确定", new DialogUtil.OnConfirmListener() {
                                            @Override
                                            public void onClick() {
                                                DialogUtil.dismiss();
                                            }
                                        });
                                    }
                                    try {
                                        barrier.await();
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    } catch (BrokenBarrierException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onSuccess(int statusCode,
                                                      Header[] headers, File file) {
                                    // When the activity is finishing, the callback returns before
                                    // clipping and does not reach the barrier.
                                    if (isFinishing()) {
                                        return;
                                    }
                                    Log.e(TAG, "initSlideView: download success");
                                    String clipPath = comicsBgmView.clipAudio(file.getAbsolutePath(), voiceItemView.getBgSound().getBegin() * 1000, voiceItemView.getBgSound().getTime() * 1000);
                                    if (!TextUtil.isEmpty(clipPath)) {
                                        voiceItemView.setPath(clipPath);
                                    }
                                    // 添加调节音量和淡入淡出
                                    if (sound.getVolume() != 1 || sound.getEffect() == 1) {
                                        String cmd = "ffmpeg -i " + voiceItemView.getPath() + " " + voiceItemView.getPath() + "_.wav";
                                        Log.e(TAG, "run: ffmpeg cmd:" + cmd);
                                        FFmpegNativeHelper.ffmpegRunCommand(cmd);
                                        if (sound.getEffect() == 1) {
                                            DubbingPreviewActivity.getInstance().createPrcossWav(voiceItemView.getPath() + "_.wav", voiceItemView.getPath() + ".wav", 0, 0, 0, (int) (100 * sound.getVolume()), 22050, 2, 2.0, 2.0d, 0.0d, 0.0d);
                                        } else {
                                            DubbingPreviewActivity.getInstance().createPrcossWav(voiceItemView.getPath() + "_.wav", voiceItemView.getPath() + ".wav", 0, 0, 0, (int) (100 * sound.getVolume()), 22050, 2, 0, 0, 0, 0);
                                        }
                                        voiceItemView.setMixPath(voiceItemView.getPath() + ".wav");
                                    }
                                    try {
                                        barrier.await();
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    } catch (BrokenBarrierException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                }
            }

        }

    }

    /**
     * Horizontal category tabs; the tab at selectedIndex is drawn highlighted. Tapping a category
     * with a different id stops all playback, resets to page 1 and reloads with the replace flag
     * so the row list shows only the new category.
     */
    private class ComicSoundClassAdapter extends CommonAdapter<ComicSoundClass> {

        private int selectedIndex = 0;

        public ComicSoundClassAdapter(Context context, List<ComicSoundClass> datas) {
            super(context, R.layout.comic_sound_class_item, datas);
        }

        @Override
        protected void convert(ViewHolder holder, final ComicSoundClass item, final int position) {
            TextView comicSoundClassName = holder.getView(R.id.comic_sound_class_name);
            if (selectedIndex == position) {
                //selected
                comicSoundClassName.setTextColor(Color.parseColor("#ff785a"));
            } else {
                //unselected
                comicSoundClassName.setTextColor(Color.parseColor("#ffffff"));
            }
            comicSoundClassName.setText(item.getTitle());
            holder.getConvertView().
                    setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Compared by id, not position: since soundClassId starts at 0,
                            // tapping the first, already highlighted tab still reloads unless its
                            // id is 0.
                            if (soundClassId != item.getId()) {
                                //switch to this sound class
                                stopAllPlaying();
                                soundClassId = item.getId();
                                pg = 1;
                                loadComicSoundList(true);
                                // The highlight moves at once, before the response arrives.
                                selectedIndex = position;
                                ComicSoundClassAdapter.this.notifyDataSetChanged();
                            }
                        }
                    });
        }
    }
}
