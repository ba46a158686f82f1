/*
 * Lets the user pick which stretch of an imported background track plays under a recorded video,
 * previews that stretch together with the muted video and the user's recorded voice, then cuts it
 * to a file with an FFmpeg command and returns that file's path. onCreate binds the views, reads
 * paths and durations from the Intent and prepares two MediaPlayers; when the waveform view
 * reports its size, InitThread loads the track into it and sets the drag limits. Dragging the
 * waveform moves mOffset within [mMinPos, mMaxPos], and releasing it sets mPlayStartOffsetTime and
 * points the background player at only the bytes of the chosen window. Play and Pause drive the
 * video, background and voice players together, while the handler polls the video position every
 * 50 ms to move the seek bar.
 */
package com.renlevia.dubbingshow.ui;

import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.jni.FFmpegNativeHelper;
import com.renlevia.dubbingshow.soundfile.CheapSoundFile;
import com.renlevia.dubbingshow.util.Common;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.Logger;
import com.renlevia.dubbingshow.view.ThirdSeekbar;
import com.renlevia.dubbingshow.view.WaveformView2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Locale;

import tv.danmaku.ijk.media.IjkVideoView;
import tv.danmaku.ijk.media.player.IMediaPlayer;

//新建背景音导入歌曲后进行背景音剪切
public class ClipBGMActivity extends BaseActivity {


    private WaveformView2 mWaveformView;
    private TextView fileDuration;/*背景音时长*/
    private TextView fileName;
    private TextView time;
    private TextView clipDuration;/*剪成的音频与视频相匹配的时长*/
    private TextView startTime;/*开始点时间*/
    private TextView endTime;/*结束点时间*/
    private ImageView playButton, btnPause;
    private ImageView thumb;
    private ThirdSeekbar videoSeekbar;
    private TextView progressingStr;
    private View progressing;
    private IjkVideoView videoView;
    private TextView btnBack;
    private TextView btnComplete;

    private MediaPlayer mediaPlayer,userVoiceMediaPlayer;//声明一个音频播放,一个播放用户录制的音频
    /**
     * Whether preview playback should be running; the seek-bar drag handlers pause without
     * clearing it so that onStopTrackingTouch knows to resume.
     */
    private boolean isPlaying;
    /**
     * Set in initData to -30 dip converted to pixels; InitThread uses it as the waveform's first
     * offset and as one end of the drag range.
     */
    private int PADDING_LEFT;//左右居中

    /**
     * Video length in milliseconds, read from file metadata; it is also the length of the
     * background window that is previewed and clipped.
     */
    private int videoDuration;

    private String videoPath,dirPath;
    private String bgmPath, uploadfilePath;
    private File bgmFile;

    private int mWidth;
    /**
     * mTouchStart and mTouchInitialOffset record the finger x and the waveform offset at
     * touch-down, so each move is computed from the start of the drag instead of adding up small
     * steps.
     */
    private float mTouchStart;
    private int mFlingVelocity;
    /**
     * Drag limits for mOffset, set by InitThread and applied by trap().
     */
    private int mMinPos;
    private int mMaxPos;
    private int mOffset;
    private int mTouchInitialOffset;
    private int mOffsetGoal;
    private boolean mTouchDragging;//点击的标志
    private FFmpegNativeHelper mFfmpegNativeHelper;
    private int mPlayStartOffsetTime;//播放开始的时间 ms
    private File clipFile;//剪辑后生成的文件
    /**
     * Track length in ms from the Intent, or -1 when the extra is missing; subBgmMedia only
     * narrows background playback when this is greater than videoDuration.
     */
    private int bgmDuration;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.clip_bgm);
        // Views must be bound before initData writes text into them, and setListener comes last
        // because it attaches listeners to the players that initData creates.
        findViewById();
        initData();
        setListener();
    }

    private void findViewById() {
        mWaveformView = (WaveformView2) findViewById(R.id.waveformView);
        fileName = (TextView) findViewById(R.id.fileName);
        fileDuration = (TextView) findViewById(R.id.fileDuration);
        clipDuration = (TextView) findViewById(R.id.clipDuration);
        btnBack = (TextView) findViewById(R.id.back);
        btnComplete = (TextView) findViewById(R.id.complete);

        videoView = (IjkVideoView) findViewById(R.id.videoView);
        // The video is muted, so the only sound comes from the background and voice players.
        videoView.setVolumn(0,0);
        videoView.getLayoutParams().height = Config.vedio_height;
        thumb = (ImageView) findViewById(R.id.thumb);
        startTime = (TextView) findViewById(R.id.startTime);
        endTime = (TextView) findViewById(R.id.endTime);
        playButton = (ImageView) findViewById(R.id.play_button);
        btnPause = (ImageView) findViewById(R.id.btnPause);
        time = (TextView) findViewById(R.id.time);
        progressing = findViewById(R.id.progressing);
        progressingStr = (TextView) progressing.findViewById(R.id.str);
        videoSeekbar = (ThirdSeekbar) findViewById(R.id.video_seekbar);
        videoSeekbar.setIsDubbingPreview(true);
        videoSeekbar.setThumbBig();
        TextPaint paint = time.getPaint();
        if (paint != null) {
            // 字体阴影
            paint.setShadowLayer(10.0f, 3.0f, 3.0f, Color.BLACK);
        }
    }

    private void initData() {
        mFfmpegNativeHelper = new FFmpegNativeHelper();
        showProgressing(R.string.bgm_loading);

        Intent intent = getIntent();
        videoPath = intent.getStringExtra("videoPath");
        uploadfilePath = intent.getStringExtra("uploadfilePath");
        bgmPath = intent.getStringExtra("bgmPath");
        Log.d("ClipBGMActivity","uploadfilePath = "+uploadfilePath + " && bgmPath = "+bgmPath);
        String bgmName = intent.getStringExtra("bgmName");
        String thumbImageurl = intent.getStringExtra("thumbImageurl");
        bgmDuration = intent.getIntExtra("bgmDuration",-1);

        bgmFile = new File(bgmPath);//背景音的音频文件

        // Parent directory of the video, cut at the last '/': "/a/b/v.mp4" gives "/a/b".
        dirPath = videoPath.substring(0,videoPath.lastIndexOf("/"));
        // Reads the duration synchronously on the UI thread through MediaMetadataRetriever.
        videoDuration = getMediaFileDuration(videoPath);

        PADDING_LEFT = DimenUtil.dip2px(this, -30);

        fileName.setText(bgmName);
        fileDuration.setText(generateTime(bgmDuration));//背景音时长
        // The clip is always as long as the video, so the clip label and the first end time both
        // show videoDuration.
        clipDuration.setText(generateTime(videoDuration));//剪成的视频与视频配音时长相同
        endTime.setText(generateTime(videoDuration));
        time.setText(generateTime(0) + "/" + generateTime(videoDuration));
        ImageLoader.getInstance().displayImage(thumbImageurl, thumb,
                new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
                        .resetViewBeforeLoading(true).build());
        mediaPlayer = new MediaPlayer();//背景音
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        userVoiceMediaPlayer = new MediaPlayer();// 播放用户录制的音频
        userVoiceMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // prepareAsync returns at once, so the players become ready later; an IOException from any
        // call here skips the calls that follow it in this block.
        try {
            videoView.setVideoURI(Uri.parse(videoPath));
            mediaPlayer.setDataSource(bgmPath);
            mediaPlayer.prepareAsync();
            userVoiceMediaPlayer.setDataSource(uploadfilePath);
            userVoiceMediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    private void setListener() {
        // Setting a click listener, even a null one, makes the overlay clickable, so it takes taps
        // that would otherwise reach the views under it while loading or clipping.
        progressing.setOnClickListener(null);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback stops before clipping so that no player keeps running while the command
                // executes.
                Pause();

                // A negative start offset is refused with a toast, and the activity stays open.
                if (mPlayStartOffsetTime < 0) {
                    Toast.makeText(ClipBGMActivity.this, "音频时长小于视频时长的剪辑功能尚未实现",
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                showProgressing(R.string.bgm_clipping);
                // Runs the FFmpeg command synchronously on this thread; success means the native
                // call returned 0.
                boolean success = clipAudio(mPlayStartOffsetTime, videoDuration);
                Log.d("mytest.audio", "clip start time:" + mPlayStartOffsetTime);
                progressing.setVisibility(View.GONE);
                if (success) {
                    MobclickAgent.onEvent(ClipBGMActivity.this, "dubbing_progress1", "新增背景音完成");
                    Intent intent = new Intent();
                    // clipFile was set by clipAudio, and the caller receives its absolute path as
                    // the result.
                    intent.putExtra("clipAudioPath", clipFile.getAbsolutePath());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Play();
            }
        });

        btnPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Pause();
            }
        });

        videoSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Only updates the time label while dragging, e.g. duration 60000, progress
                    // 250, max 1000 gives 15000 ms; the actual seek waits for onStopTrackingTouch.
                    int seekto = videoView.getDuration() * progress / seekBar.getMax();
                    time.setText(generateTime(seekto) + "/" + generateTime(videoDuration));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Pauses the players but leaves isPlaying set, so playback can resume when the
                // drag ends.
                if (isPlaying){
                    videoView.pause();
                    mediaPlayer.pause();
                    userVoiceMediaPlayer.pause();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Moves video and voice to the same position, and moves the background to the
                // window start plus that position.
                int seekto = seekBar.getProgress() * videoView.getDuration() / seekBar.getMax();
                time.setText(generateTime(seekto) + "/" + generateTime(videoDuration));
                videoView.seekTo(seekto);
                userVoiceMediaPlayer.seekTo(seekto);
                //只在背景音时长范围内跳转背景音
                if (mPlayStartOffsetTime + seekto < mediaPlayer.getDuration()){
                    mediaPlayer.seekTo(mPlayStartOffsetTime + seekto);
                }
                if (isPlaying){
                    videoView.start();
                    userVoiceMediaPlayer.start();
                    // Past the background player's length the background is not restarted, so only
                    // video and voice play.
                    if (mPlayStartOffsetTime + seekto < mediaPlayer.getDuration()){
                        mediaPlayer.start();
                    }
                }
            }


        });

        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                // When the video ends, the audio players pause, the UI returns to position 0, and
                // the progress polling stops.
                mediaPlayer.pause();
                userVoiceMediaPlayer.pause();
                time.setText(generateTime(0) + "/" + generateTime(videoDuration));
                videoView.seekTo(0);
                playButton.setVisibility(View.VISIBLE);
                videoSeekbar.setIsShowSeekView(true);
                videoSeekbar.setProgress(0);
                isPlaying = false;

                videoSeekbar.setIsCanTouch(true);
                handler.removeMessages(0);
            }
        });
//播放错误
        videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                // On a playback error the thumbnail comes back and the audio stops, but isPlaying
                // is not changed here.
                thumb.setVisibility(View.VISIBLE);
                videoSeekbar.setIsShowSeekView(true);
                videoSeekbar.setProgress(0);
                videoView.stopPlayback();
                videoView.seekTo(0);
                mediaPlayer.pause();
                userVoiceMediaPlayer.pause();
                return false;
            }
        });
        mWaveformView.setOnSizeChangedListener(new WaveformView2.OnSizeChangedListener() {
            @Override
            public void onSizeChanged() {
                //加载音频文件
                new InitThread().start();
            }
        });
//滑动音频条
        mWaveformView.setListener(new WaveformView2.WaveformListener() {
            @Override
            public void waveformTouchStart(float x) {
                mTouchDragging = true;
                mTouchStart = x;
                mTouchInitialOffset = mOffset;
                mFlingVelocity = 0;
                Pause();
            }

            @Override
            public void waveformTouchMove(float x) {
                // Dragging left raises the offset: start offset 100, touch-down x 300, current x
                // 250 gives 150, which is then clamped by trap().
                mOffset = trap((int) (mTouchInitialOffset + (mTouchStart - x)));
                updateDisplay();
            }

            @Override
            public void waveformTouchEnd(float playStart) {
                mTouchDragging = false;
                mOffsetGoal = mOffset;
                // Waveform start in seconds converted to ms, e.g. 12.5 becomes 12500; the end
                // label adds videoDuration.
                mPlayStartOffsetTime = (int) (playStart * 1000);
                startTime.setText(generateTime(mPlayStartOffsetTime));
                endTime.setText(generateTime(mPlayStartOffsetTime+videoDuration));
                Logger.d("clipbgm","current play start time is"+playStart);

                // Points the background player at the newly chosen window.
                subBgmMedia();
            }

            @Override
            public void waveformFling(float x) {
            }

            @Override
            public void waveformDraw() {
            }
        });

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // When the background window finishes, it is loaded again so the next play starts
                // from the start of the window.
                subBgmMedia();
            }
        });

        userVoiceMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The voice player is reset and prepared synchronously with the same file, so it
                // is ready to start again after it finishes.
                try {
                    userVoiceMediaPlayer.reset();
                    userVoiceMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    userVoiceMediaPlayer.setDataSource(uploadfilePath);//设置播放用户录音的音频地址
                    userVoiceMediaPlayer.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    private void subBgmMedia() {//剪切背景音音频
        // Only a track longer than the video is narrowed; otherwise the player keeps the whole
        // file as set in initData.
        if (bgmDuration > videoDuration){//截取一部分感觉时长
            // The window's start and end times in seconds are turned into byte positions by the
            // waveform view; the length is the difference, which covers videoDuration of audio.
            long startPosition = mWaveformView.secondsToBytePosition(((float)mPlayStartOffsetTime)*0.001f);
            long length = mWaveformView.secondsToBytePosition(((float)(mPlayStartOffsetTime+videoDuration))*0.001f)
                    - startPosition;
            try {
                mediaPlayer.reset();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                FileInputStream fis=new FileInputStream(bgmFile.getAbsolutePath());
                // Plays only the given byte range of the file, so position 0 of the player is the
                // start of the window.
                mediaPlayer.setDataSource(fis.getFD(), startPosition, length);//选取一段音频的截取
                mediaPlayer.prepare();
                // The stream is closed only after prepare returns.
                fis.close();

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }



    }

    /**
     * Pushes mOffset to the waveform and redraws; called on each touch move.
     */
    private synchronized void updateDisplay(){
        mWaveformView.setOffset(mOffset);
        mWaveformView.reDraw();

    }

    /**
     * Clamps an offset into [mMinPos, mMaxPos], e.g. with limits -90 and 400, 500 becomes 400 and
     * -200 becomes -90.
     */
    private int trap(int pos) {
        if(pos < mMinPos)
            return mMinPos;
        if(pos > mMaxPos)
            return mMaxPos;
        return pos;
    }

    /**
     * Returns the METADATA_KEY_DURATION value in ms, parsed from its string form; the retriever is
     * released in finally whether or not parsing succeeds.
     */
    private int getMediaFileDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            Integer duration = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            return duration;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Formats a millisecond count that may have a fractional part and keeps the fraction:
     * "12500.0" splits into "12500" and "0" and gives "00:13.0".
     */
    private static String generateTime(String time) {
        String string;
        if (!TextUtils.isEmpty(time) && time.contains(".")) {
            String[] timespan = time.split("\\.");
            string = generateTime(Integer.valueOf(timespan[0])) + "." + timespan[1];
        } else {
            string = generateTime(Integer.valueOf(time));
        }

        return string;
    }

    private static String generateTime(long position) {
        // Rounds to the nearest second: 59500 ms gives 60 s, shown as "01:00"; 3725000 ms gives
        // 3725 s, shown as "01:02:05" because the hours field only appears when it is above zero.
        int totalSeconds = (int) ((position / 1000.0) + 0.5);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        return hours > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds).toString()
                : String.format(Locale.US, "%02d:%02d", minutes, seconds).toString();
    }


    /**
     * Parses the track off the UI thread, then posts the view updates back to the UI thread.
     */
    class InitThread extends Thread {

        @Override
        public void run() {
            try {
                mWaveformView.setSoundFile(CheapSoundFile.create(bgmPath, null));
            } catch (IOException e) {
                e.printStackTrace();
            }
            mOffset = PADDING_LEFT;
            mWaveformView.setOffset(PADDING_LEFT);
            mWaveformView.setShowTime(videoDuration / 1000.0f);
            // The farthest offset still showing a full window; taking min and max keeps the range
            // ordered, e.g. PADDING_LEFT -90 and maxOffset 1200 give [-90, 1200], while maxOffset
            // -200 gives [-200, -90].
            int maxOffset = mWaveformView.maxPos() - mWaveformView.getEnd();
            mMinPos = Math.min(PADDING_LEFT, maxOffset);
            mMaxPos = Math.max(PADDING_LEFT, maxOffset);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mWaveformView.reDraw();
                    progressing.setVisibility(View.GONE);
                    // Set only after loading finishes, so onResume redraws the waveform only once
                    // there is something to draw.
                    mInitialized = true;
                }
            });
        }
    }


    private boolean clipAudio(float startOffset, float videoDuration) {
        boolean result = false;
        // The output has one fixed name in TEMP_DIR, and any earlier file is deleted first so each
        // run writes a new one.
        clipFile = new File(Common.TEMP_DIR, "clipaudio.mp3");
        if (clipFile.exists()) {
            clipFile.delete();
        }

        StringBuilder cmd = new StringBuilder("ffmpeg -i ");
        // The input path's spaces are replaced by a marker token because spaces separate the
        // command's arguments. -ss and -t take the formatted start and length, e.g. 12500 and
        // 30000 give "-ss 00:13.0 -t 00:30.0"; -vn drops video and -acodec copy copies the audio
        // without re-encoding.
        cmd.append(bgmFile.getAbsolutePath().replace(" ", "%-@-%")).append(" -ss ")
                .append(generateTime("" + startOffset))
                .append(" -t ").append(generateTime("" + videoDuration))
                .append(" -vn -acodec copy " + clipFile.getAbsolutePath());
        String testCommand = cmd.toString();
        // Only a return value of 0 counts as success; any other value shows a toast and returns
        // false.
        if (FFmpegNativeHelper.ffmpegRunCommand(testCommand) == 0) {
            result = true;
        } else {
            Toast.makeText(ClipBGMActivity.this, "剪切音频文件失败", Toast.LENGTH_SHORT).show();
        }
        return result;
    }

    private void Play() {
        // Does nothing if the video is already playing, so repeated taps cannot restart the audio
        // players.
        if (!videoView.isPlaying()) {
            videoSeekbar.setIsCanTouch(false);
            isPlaying = true;
            videoSeekbar.setIsShowSeekView(false);
            thumb.setVisibility(View.GONE);
            btnPause.setBackgroundColor(Color.TRANSPARENT);
            playButton.setVisibility(View.GONE);
            if (!videoView.isInPlaybackState()) {
                Log.d("dubbingshow.preview", "!videoView.isInPlaybackState()");
                videoView.setVideoURI(Uri.parse(videoPath));
            }


            // Converts seek-bar progress to ms against the video duration, e.g. progress 500 of
            // 1000 on a 40000 ms video gives 20000.
            int currentPosition = videoSeekbar.getProgress() * videoView.getDuration() / videoSeekbar.getMax();
            if (currentPosition < 0) {
                // A negative position delays the background by that many ms through playMedia,
                // which Pause cancels.
                handler.postDelayed(playMedia, -currentPosition);
            } else {
                // The background starts only if the position is inside its length, and the voice
                // player follows the same rule below.
                if (currentPosition < mediaPlayer.getDuration()) {
                    mediaPlayer.seekTo(currentPosition);
                    mediaPlayer.start();
                }
            }
            if (currentPosition < userVoiceMediaPlayer.getDuration()) {
                userVoiceMediaPlayer.seekTo(currentPosition);
                userVoiceMediaPlayer.start();
            }
            videoView.start();
            // Starts the 50 ms progress polling in handler.
            handler.sendEmptyMessage(0);
            Log.d("mytest.audio", "play start time:" + currentPosition);
        }
    }

    private void Pause() {
        // Acts only while the video is playing; it also removes the polling message and any
        // pending delayed background start.
        if (videoView.isPlaying()) {
            videoSeekbar.setIsCanTouch(true);
            isPlaying = false;
            videoView.pause();
            videoView.setSurfaceChangedStart(false);
            mediaPlayer.pause();
            userVoiceMediaPlayer.pause();
            videoSeekbar.setIsShowSeekView(true);
            videoSeekbar.invalidate();
            btnPause.setBackgroundColor(200000000);
            playButton.setVisibility(View.VISIBLE);
            handler.removeMessages(0);
            handler.removeCallbacks(playMedia);
        }
    }

    private void showProgressing(int string) {
        progressingStr.setText(string);
        progressing.setVisibility(View.VISIBLE);
    }

    private boolean mInitialized = false;

    /**
     * Each message moves the seek bar and label, then schedules the next one in 50 ms; polling
     * stops once the video is no longer playing. For example, position 15000 on a 60000 ms video
     * with max 1000 gives progress 250.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (videoView.isPlaying()) {
                int progress = videoView.getCurrentPosition() * videoSeekbar.getMax() / videoView.getDuration();
                videoSeekbar.setProgress(progress);
                time.setText(
                        generateTime(videoView.getCurrentPosition()) + "/" + generateTime(videoDuration));
                handler.sendEmptyMessageDelayed(0, 50);
            }
        }
    };

    /**
     * Starts the background from the start of its current data source after the delay set in Play.
     */
    private Runnable playMedia = new Runnable() {
        @Override
        public void run() {
            mediaPlayer.seekTo(0);
            mediaPlayer.start();
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen stops all three players through Pause.
        Pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mInitialized) {
            mWaveformView.forceRedrawDelay();
            thumb.setVisibility(View.VISIBLE);
        }
        // The system UI flags are only applied on API level 16 and above, with the level parsed
        // from the SDK string.
        if (Integer.parseInt(android.os.Build.VERSION.SDK) >= 16) {
            int uiOpts = 0 | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | 0
                    | 0x00001000 | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            getWindow().getDecorView().setSystemUiVisibility(uiOpts);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases both players when the activity is destroyed; the null checks guard against
        // players that were never created.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        if (userVoiceMediaPlayer != null) {
            userVoiceMediaPlayer.stop();
            userVoiceMediaPlayer.release();
        }
    }
}
