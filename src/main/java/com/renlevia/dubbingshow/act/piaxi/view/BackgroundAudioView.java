/*
 * Shows a live room's background-music list in a panel, fetched page by page from the server. It
 * downloads tracks to a local directory and plays one track at a time, with a seek bar and an
 * elapsed-time label. toFresh starts a listing for one class id and resets player, downloads and
 * paging; the load-more container then drives loadMusicList for later pages. Row taps in the inner
 * adapter choose a track and go through startPlayer, which creates, pauses or resumes a
 * MediaPlayer. isPlay, isInitialization, musicListItem and the timer are shared by player
 * callbacks, row binding and buttons, and toExit tears it all down and reports through
 * OnEventListener.
 */
package com.renlevia.dubbingshow.act.piaxi.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.adapter.CommonBaseAdapter;
import com.renlevia.dubbingshow.adapter.CommonBaseViewHolder;
import com.renlevia.dubbingshow.http.FileAsyncHttpResponseHandler;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.renlevia.dubbingshow.http.RequestHandle;
import com.renlevia.dubbingshow.util.Common;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.FileUtil;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.MediaUtil;
import com.renlevia.dubbingshow.view.CountDownTimer;
import com.renlevia.dubbingshow.view.MusicPlayLiveView;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.piaxi.MusicListItem;
import com.evsavio.appsdk.modle.piaxi.MusicListModel;
import com.evsavio.appsdk.modle.piaxi.MusicListParam;
import com.evsavio.appsdk.modle.piaxi.live.PostAudioParam;
import com.evsavio.viewsdk.loadmore.LoadMoreContainer;
import com.evsavio.viewsdk.loadmore.LoadMoreHandler;
import com.evsavio.viewsdk.loadmore.LoadMoreListViewContainer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 直播间背景音乐
 */
public class BackgroundAudioView extends FrameLayout {
    @Bind(R.id.title_tv)
    TextView titleTv;
    @Bind(R.id.listview)
    ListView listview;
    @Bind(R.id.load_more_list_view_container)
    LoadMoreListViewContainer loadMoreListViewContainer;
    @Bind(R.id.btnReload)
    TextView btnReload;
    @Bind(R.id.noNetContainer)
    RelativeLayout noNetContainer;
    @Bind(R.id.content)
    TextView content;
    @Bind(R.id.no_data)
    LinearLayout noData;
    @Bind(R.id.play_or_stop)
    ImageView playOrStop;
    @Bind(R.id.time)
    TextView time;
    @Bind(R.id.seekbar)
    SeekBar seekbar;
    /**
     * Folder for downloaded tracks: intiView creates it, musicFile resolves names inside it, and
     * toExit sweeps leftover .temp files from the same directory.
     */
    private final String dir_path = Common.LIVE_MUSIC_DIR;
    private int liveId;
    private Context mContext;
    /**
     * Page sent by the next loadMusicList call. onLoadMore increments it before requesting, and a
     * failed request steps it back.
     */
    int currentPage = 1;
    /**
     * Set by the first load-more and cleared only by toFresh; while it is set, a failed request no
     * longer shows the no-network panel.
     */
    private boolean isLoadMore;
    private int PAGE_START = 1;
    final int isCanLoadNum = 0;
    private List<MusicListItem> musicListItems = new ArrayList<>();
    private MusicListAdapter adapter;
    /**
     * Track chosen for playback, or null until a row is tapped; convert highlights rows by
     * comparing title, singer and audio URL against it.
     */
    private MusicListItem musicListItem = null;
    /**
     * Created in onPrepared for each new player, cancelled on completion, in toFresh, in toExit
     * and before a new player, and restarted on resume.
     */
    private CountDownTimer timer;
    private OnEventListener onEventListener;
    /**
     * Null means no track is loaded, so the next startPlayer builds a player; otherwise
     * startPlayer toggles between pause and play on this one.
     */
    MediaPlayer mPlayer;
    /**
     * Tracks whether playback is running; convert uses it to choose between the playing animation
     * and the play icon on the selected row.
     */
    public boolean isPlay = false;
    /**
     * Sent with each list request. 0 picks the first title text in toFresh and any other value the
     * second; the reload button reuses it.
     */
    private int classId = 0;

    /**
     * True while the selected track has no prepared, started player yet; the play button and a
     * second tap on the selected row do nothing while it is set. onPrepared clears it, and
     * choosing another row sets it again.
     */
    private boolean  isInitialization = true;

    public BackgroundAudioView(Context context) {
        super(context);
        init(context);
    }

    public BackgroundAudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BackgroundAudioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BackgroundAudioView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public void setLiveId(int liveId) {
        this.liveId = liveId;
    }

    /**
     * getParent() is still null inside a constructor, so the layout is inflated without a root and
     * added as a child afterwards. Binding must come first because intiView and setListener both
     * dereference the bound fields.
     */
    private void init(Context context) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.live_music_bg_list, (ViewGroup) getParent());
        ButterKnife.bind(this, view);
        intiView();
        addView(view);
        setListener();
    }

    private void intiView() {
        time.setText("00:00");
        File dir = new File(dir_path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        loadMoreListViewContainer.useDefaultFooter();
        loadMoreListViewContainer.setAutoLoadMore(true);
        // Each automatic load-more marks the session as loading more and advances to the next page
        // before requesting it.
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                isLoadMore = true;
                currentPage++;
                loadMusicList();
            }
        });
        // The adapter wraps the same list object that loadMusicList fills and toFresh clears, so
        // those methods only need notifyDataSetChanged.
        adapter = new MusicListAdapter(mContext, musicListItems);
        listview.setAdapter(adapter);
    }

    /**
     * Cancels running downloads, stops the timer and releases the player before clearing the list.
     * Doing it in this order keeps later callbacks away from the replaced list and player. The
     * seek bar stays disabled until a new track is prepared. Paging restarts at PAGE_START and
     * isLoadMore is cleared, so a failure of this first request shows the no-network panel.
     */
    public void toFresh(int classId) {
        this.classId = classId;
        if (classId==0){
            titleTv.setText("PC端导入");
        }else{
            titleTv.setText("网络导入音乐");
        }
        adapter.cancelIfIsDownloading();
        if (timer != null)
            timer.cancel();
        resetPlayer();
        isPlay = false;
        musicListItems.clear();
        adapter.notifyDataSetChanged();
        playOrStop.setImageResource(R.drawable.live_music_play);
        seekbar.setEnabled(false);
        seekbar.setProgress(0);
        time.setText("00:00");
        musicListItem = null;
        isLoadMore = false;
        currentPage = PAGE_START;
        loadMusicList();
    }

    private void loadMusicList() {
        // The request carries live id, page and class id; the handler's callbacks run after the
        // response arrives.
        MusicListParam mMusicListParam = new MusicListParam(liveId, currentPage, classId);
        HttpHelper.exeGet(mContext, "Api/Live/GetLiveAudioList", mMusicListParam, new HandleServerErrorHandler(getContext(), true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    noNetContainer.setVisibility(View.GONE);
                    noData.setVisibility(View.GONE);
                    MusicListModel mMusicListModel = Json.get().toObject(response.toString(), MusicListModel.class);
                    boolean isCanLoadMore = false;
                    // 如果页数据返回正常
                    if (mMusicListModel != null && mMusicListModel.hasResult()) {
                        List<MusicListItem> items = mMusicListModel.data;
                        // 如果不是加载更多就清空数据
                        if (currentPage == PAGE_START) {
                            musicListItems.clear();
                        }
                        // 如果服务器有数据返回
                        if (items != null && items.size() > 0) {
                            musicListItems.addAll(items);
                            adapter.notifyDataSetChanged();
                            // More pages are offered only when this page returned at least one
                            // item. An empty page, or a response without a result, stops
                            // auto-loading.
                            isCanLoadMore = items.size() > 0 ? true : false;
                        }else if(currentPage == PAGE_START){
                            noData.setVisibility(View.VISIBLE);
                            content.setText("请登录cms.dubbing.example上传你所需要的背景音乐哟~");
                        }
                    }
                    // 设置是否能加载更多
                    loadMoreListViewContainer.loadMoreFinish(false, isCanLoadMore);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                noNetContainer.setVisibility(View.GONE);
                noData.setVisibility(View.GONE);
                // Only a failed first page swaps in the no-network panel; after a load-more the
                // list stays visible.
                if (!isLoadMore) {
                    toReLoad();
                }

                // Undoes the increment from onLoadMore so the next attempt asks for the same page.
                // For example, a failed request for page 3 leaves currentPage at 2, and the next
                // load-more asks for 3 again.
                if (currentPage > PAGE_START) {
                    currentPage--;
                }
                loadMoreListViewContainer.loadMoreFinish(false, false);
            }
        });
    }

    /**
     * Clearing the field after stop and release makes the next startPlayer build a fresh player.
     */
    private void resetPlayer() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * With a playing player, startPlayer takes its pause branch, so this pauses playback and
     * updates the icon and isPlay; otherwise it does nothing.
     */
    public void toStop(){
        if (mPlayer != null && mPlayer.isPlaying())
            startPlayer(musicListItem);
    }

    /**
     * Builds dir_path/title.mp3 and returns it when its canonical path stays under the canonical
     * music directory. Otherwise, or when canonicalisation throws, only the last name component is
     * kept, so a title of "../x" gives x.mp3 directly in the directory. Downloads, row icons and
     * playback all resolve files here, so they agree on the name.
     */
    private File musicFile(String title) {
        File file = new File(dir_path, title + ".mp3");
        try {
            String base = new File(dir_path).getCanonicalPath() + File.separator;
            if (file.getCanonicalPath().startsWith(base)) {
                return file;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new File(dir_path, new File(title + ".mp3").getName());
    }

    /**
     * For a non-null track there are three cases: with no player, one is created and prepared
     * asynchronously; a playing player is paused; a paused or completed player is resumed. A null
     * track does nothing. Each non-null call ends by refreshing the list so rows match isPlay.
     */
    private void startPlayer(final MusicListItem musicListItem) {
        if (musicListItem != null) {
            if (mPlayer == null) {
                isPlay = true;
                // The host is told to stop its own music before this view starts a new track.
                if (onEventListener != null)
                    onEventListener.stopMusic();
                if (timer != null)
                    timer.cancel();
                seekbar.setProgress(0);
                time.setText("00:00");
                mPlayer = new MediaPlayer();
                mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                File bgmFileTemp = musicFile(musicListItem.getTitle());
                try {
                    mPlayer.reset();
                    // A downloaded local file is preferred; otherwise the track streams from its
                    // audio URL.
                    if (bgmFileTemp.exists()) {
                        mPlayer.setDataSource(bgmFileTemp.getAbsolutePath());
                    } else {
                        mPlayer.setDataSource(musicListItem.getAudio_url());
                    }
                    // prepareAsync returns at once, so starting playback, enabling the seek bar
                    // and creating the timer all wait for onPrepared.
                    mPlayer.prepareAsync();
                    mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            mediaPlayer.start();
                            isPlay = true;
                            isInitialization = false;
                            playOrStop.setImageResource(R.drawable.live_music_pause);
                            seekbar.setEnabled(true);
                            // The duration from getDuration becomes the seek bar maximum, so
                            // progress and getCurrentPosition are in the same units.
                            int duration = mPlayer.getDuration();
                            seekbar.setMax(duration);
                            // Built with the track duration and an interval of 1000. Each tick
                            // copies the player position into the seek bar and the formatted time
                            // label.
                            timer = new CountDownTimer(duration, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    if (seekbar.getProgress() <= seekbar.getMax()) {
                                        int currentPosition = mPlayer.getCurrentPosition();
                                        seekbar.setProgress(currentPosition);
                                        Log.d("currentPosition", "currentPosition =" + currentPosition);
                                        time.setText(MediaUtil.formatTime(currentPosition));
                                    }
                                }

                                @Override
                                public void onFinish() {
                                }
                            }.start();
                        }
                    });
                    // At the end of a track the UI returns to 00:00 and the play icon, but the
                    // player object is kept. The next play tap therefore goes through the resume
                    // branch of startPlayer.
                    mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            time.setText("00:00");
                            seekbar.setProgress(0);
                            if (timer != null)
                                timer.cancel();
                            isPlay = false;
                            playOrStop.setImageResource(R.drawable.live_music_play);
                            mPlayer.pause();
                            adapter.notifyDataSetChanged();
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                if (mPlayer.isPlaying()) {
                    mPlayer.pause();
                    playOrStop.setImageResource(R.drawable.live_music_play);
                    isPlay = false;
                } else {
                    playOrStop.setImageResource(R.drawable.live_music_pause);
                    isPlay = true;
                    mPlayer.start();
                    // The progress timer restarts on every resume so it covers the rest of
                    // playback after a pause, a seek or a replay.
                    if (timer != null) {
                        timer.cancel();
                        timer.start();
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the no-network panel, whose reload button calls toFresh with the current class id.
     */
    private void toReLoad() {
        noNetContainer.setVisibility(View.VISIBLE);
        noData.setVisibility(View.GONE);
    }

    private void setListener() {
        seekbar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    // After a drag, the player seeks to the chosen position and is paused, so the
                    // following startPlayer call takes the resume branch and plays from there. The
                    // label is updated at once instead of waiting for a tick.
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        int progress = seekBar.getProgress();
                        if (mPlayer != null) {
                            mPlayer.seekTo(progress);
                            mPlayer.pause();
                        }
                        time.setText(MediaUtil.formatTime(progress));
                        startPlayer(musicListItem);
                    }
                }
        );

        titleTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                toExit();
            }
        });

        btnReload.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                toFresh(classId);
            }
        });

        // Ignored until the selected track's player has been prepared.
        playOrStop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!isInitialization)
                    startPlayer(musicListItem);
            }
        });
    }

    /**
     * Cancels downloads and the timer, deletes partial .temp files in the music directory, hides
     * the panel and releases the player. Only then does it notify the host, so the host sees a
     * stopped view.
     */
    public void toExit() {
        if (adapter != null)
            adapter.cancelIfIsDownloading();
        if (timer != null)
            timer.cancel();
        FileUtil.deleteSouceTempFileBySuffix(".temp", Common.LIVE_MUSIC_DIR);
        setVisibility(View.GONE);
        resetPlayer();
        if (onEventListener != null)
            onEventListener.back();
    }

    /**
     * Reports a completed download of the given audio id to the server; both callbacks only defer
     * to HandleServerErrorHandler.
     */
    private void postMusic(int audioId) {
        PostAudioParam mPostAudioParam = new PostAudioParam(audioId);
        HttpHelper.exePostUrl(mContext, "Api/Live/PostLiveAudioDownload", mPostAudioParam, new HandleServerErrorHandler(mContext) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    /**
     * Binds list rows and runs track downloads. threadMap maps a list position to its running
     * request handle, so cancelIfIsDownloading can reach each download still in flight. Entries
     * are added when a download starts and removed when it succeeds or fails.
     */
    public class MusicListAdapter extends CommonBaseAdapter<MusicListItem> {
        private RequestHandle requestHandle;
        private int selectPoint;
        private ConcurrentHashMap<Integer, RequestHandle> threadMap = new ConcurrentHashMap<Integer, RequestHandle>();

        public MusicListAdapter(Context context, List<MusicListItem> mDatas) {
            super(context, mDatas, R.layout.music_list_item);
        }

        @Override
        public void convert(CommonBaseViewHolder helper, final MusicListItem item, final int position) {
            TextView name = helper.getView(R.id.music_name);
            TextView autho = helper.getView(R.id.music_autho);
            final TextView progress = helper.getView(R.id.progress);
            final ImageView play = helper.getView(R.id.play);
            final ImageView load = helper.getView(R.id.load);
            final MusicPlayLiveView musicPlayLiveView = helper.getView(R.id.musicPlayView);
            RelativeLayout all = helper.getView(R.id.all);
            name.setText(item.getTitle());
            autho.setText(item.getSinger());
            // Chooses the row's icon: a local file with no running download shows the downloaded
            // icon, a running download shows its percentage, and anything else shows the download
            // icon.
            final File file = musicFile(item.getTitle());
            musicPlayLiveView.setVisibility(View.GONE);
            progress.setVisibility(View.GONE);
            load.setVisibility(View.GONE);
            if (file.exists() && !item.isDownLoad()) {
                load.setVisibility(View.VISIBLE);
                load.setImageResource(R.drawable.live_music_downloaded);
            } else if (item.isDownLoad()){
                progress.setVisibility(View.VISIBLE);
                progress.setText("已下载" + item.getDownloadProgress() + "%");
            } else {
                load.setVisibility(View.VISIBLE);
                load.setImageResource(R.drawable.live_music_download);
            }
            // A row counts as selected only when its title, singer and audio URL all equal those
            // of musicListItem.
            selectPoint = -1;
            if (musicListItem != null && item.getTitle().equals(musicListItem.getTitle()) && item.getSinger().equals(musicListItem.getSinger()) && item.getAudio_url().equals(musicListItem.getAudio_url()))
                selectPoint = position;
            if (position == selectPoint) {
                name.setTextColor(Color.parseColor("#718ff3"));
                autho.setTextColor(Color.parseColor("#718ff3"));
                if (isPlay) {
                    play.setVisibility(View.GONE);
                    musicPlayLiveView.setVisibility(View.VISIBLE);
                    musicPlayLiveView.startPlay();
                } else {
                    musicPlayLiveView.stopPlay();
                    play.setVisibility(View.VISIBLE);
                }
            } else {
                name.setTextColor(Color.parseColor("#4a4a4a"));
                autho.setTextColor(Color.parseColor("#9d9d9d"));
                play.setVisibility(View.VISIBLE);
                musicPlayLiveView.stopPlay();
            }
            all.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the current track toggles play and pause once it is prepared.
                    // Tapping another track releases the old player and makes the new item
                    // current. It is then marked unprepared, seeking is disabled, and startPlayer
                    // begins preparing it.
                    if (musicListItem != null && musicListItem.getAudio_url().equals(item.getAudio_url())) {
                        if(!isInitialization)
                            startPlayer(musicListItem);
                    } else {
                        if (selectPoint != position) {
                            resetPlayer();
                            musicListItem = item;
                        }
                        isInitialization=true;
                        seekbar.setEnabled(false);
                        startPlayer(musicListItem);
                    }
                }
            });

            load.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A download starts only when no local file exists and none is running for
                    // this item, so repeated taps are ignored.
                    if (!file.exists() && !item.isDownLoad()) {
                        downloadBGM(load, progress, item, position);
                    }
                }
            });
        }

        /**
         * For each position with a running download, the item's .mp3 file is deleted if present
         * and the request is cancelled. Then every item's download flag and progress are reset and
         * the map is emptied. It reads mDatas by position, so it has to run before the list is
         * cleared, as toFresh does.
         */
        public void cancelIfIsDownloading() {
            StringBuffer sb = new StringBuffer();
            for (Integer i : threadMap.keySet()) {
                RequestHandle handle = threadMap.get(i);
                MusicListItem item = mDatas.get(i);
                File file = musicFile(item.getTitle());
                if (file.exists()) {
                    file.delete();
                }
                if (handle != null && !handle.isFinished())
                    handle.cancel(true);
                sb.append(i + ",");
            }

            Log.d("mytest.adapter", "cancel item=" + sb.toString());
            for (MusicListItem item : mDatas) {
                item.setDownloadProgress(0);
                item.setDownLoad(false);
            }
            threadMap.clear();
            notifyDataSetChanged();
        }


        private void downloadBGM(final ImageView load, final TextView progressBar, final MusicListItem item, final int position) {
            // Counts items already flagged as downloading; with five of them, a sixth tap shows a
            // toast and starts nothing.
            if(musicListItems.size()>0){
                int count = 0;
                for (int i=0;i<musicListItems.size();i++){
                   if(musicListItems.get(i).isDownLoad()){
                       count++;
                   }
                }
                if(5<=count){
                    Toast.makeText(mContext, "只能同时下载五首歌曲", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            if (!CommonUtils.isNetworkAvailable(mContext)) {
                Toast.makeText(mContext, R.string.network_not_good, Toast.LENGTH_SHORT).show();
            } else {
                load.setVisibility(View.GONE);
                progressBar.setText("已下载0%");
                progressBar.setVisibility(View.VISIBLE);
                if (!item.getAudio_url().isEmpty()) {
                    item.setDownLoad(true);
                    final File bgmFileTemp = musicFile(item.getTitle());
                    // Data is written to title.mp3.temp and renamed to title.mp3 only on success,
                    // so exists() checks on the final name do not see a partial file.
                    String tempPath = bgmFileTemp.getAbsolutePath() + ".temp";
                    final File tempFile = new File(tempPath);
                    requestHandle = HttpClient.getVedioFile(item.getAudio_url(), new FileAsyncHttpResponseHandler(tempFile) {
                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                            Log.d("mytest.adapter", "onFailure item=" + position);
                            item.setDownLoad(false);
                            item.setDownloadProgress(0);
                            threadMap.remove(position);
                            if (tempFile != null && tempFile.exists()) {
                                tempFile.delete();
                            }
                            progressBar.setVisibility(View.GONE);
                            load.setVisibility(View.VISIBLE);
                            if (throwable instanceof IOException && throwable.getCause() != null && throwable.getMessage().contains("No space left on device")) {
                                DialogUtil.showMyDialog2(mContext, "出错了", "您的存储空间已满，无法下载素材，请先清理出空间再重试", "确定", new DialogUtil.OnConfirmListener() {
                                    @Override
                                    public void onClick() {
                                        DialogUtil.dismiss();
                                    }
                                });
                            } else {
                                Toast.makeText(mContext, R.string.network_not_good, Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, File file) {
                            Log.d("mytest.adapter", "onSuccess item=" + position);
                            // The finished temp file takes its final name before the flags are
                            // cleared, then the download is reported to the server.
                            file.renameTo(bgmFileTemp);
                            item.setDownLoad(false);
                            item.setDownloadProgress(0);
                            threadMap.remove(position);
                            load.setVisibility(View.VISIBLE);
                            load.setImageResource(R.drawable.live_music_downloaded);
                            progressBar.setVisibility(View.GONE);
                            //下载成功进行下载成功后的请求
                            postMusic(item.getId());
                        }

                        @Override
                        public void onProgress(long bytesWritten, long totalSize) {
                            // A total size of zero or less is skipped to avoid dividing by zero.
                            // Otherwise 512 of 2048 bytes gives p = 25 and the text shows 25%.
                            if (totalSize <= 0) {
                                return;
                            }
                            int p = (int) ((bytesWritten * 100) / totalSize);
                            item.setDownloadProgress(p);
                            progressBar.setText("已下载" + p + "%");
                        }
                    });
                    // The handle is stored under the row position after the request is issued,
                    // which lets cancelIfIsDownloading find it.
                    threadMap.put(position, requestHandle);
                    Log.d("mytest.adapter", "add item=" + position);
                }
            }
        }
    }

    /**
     * May be left unset; each call site checks for null.
     */
    public void setOnEventListener(OnEventListener onEventListener) {
        this.onEventListener = onEventListener;
    }

    /**
     * back is called at the end of toExit, and stopMusic just before this view creates a new
     * player.
     */
    public interface OnEventListener {
        void back();

        void stopMusic();
    }
}
