/*
 * Lets the user pick one frame of the video named by the "video_path" extra and return it as a
 * cover image. Moving the seek bar turns its position into a time. A BitmapWorkerTask then
 * rebuilds the MediaMetadataRetriever on a background thread, takes the frame near that time,
 * shows it in imageCut and keeps it as currentBitmap. On complete, currentBitmap is saved through
 * PhotoUtil and its path is returned under "path" with RESULT_OK. The retriever is released in
 * onDestroy.
 */
package com.renlevia.dubbingshow.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.util.PhotoUtil;
import com.renlevia.dubbingshow.view.ProgressWheel;
import com.evsavio.viewsdk.utils.DisplayUtils;

import java.io.IOException;

public class MediaMetadataCutActivity extends BaseActivity {
    @Bind(R.id.imageCut)
    ImageView imageCut;
    @Bind(R.id.seekbar)
    SeekBar seekbar;
    @Bind(R.id.cover_progress_bar)
    ProgressWheel coverProgressBar;
    /**
     * videoTotalTime holds the duration metadata, in milliseconds, from the last successful
     * preparation; a failed preparation leaves the old value in place.
     */
    private String videoPath;
    private MediaMetadataRetriever retriever;
    private int videoTotalTime;
    private BitmapWorkerTask bitmapWorkerTask;
    private Bitmap currentBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_media_metadata_cut);
        ButterKnife.bind(this);
        DisplayUtils.init(this);

        handleParams();
        initViews();
        preparedMediaMetadataRetriever();
        setCutImage(0);
        setListener();
    }

    private void initViews() {
        imageCut.getLayoutParams().width = DisplayUtils.SCREEN_WIDTH_PIXELS;
        // Height is 9/16 of the screen width using integer division: a 1080 px wide screen gives
        // 9720 / 16 = 607 px.
        imageCut.getLayoutParams().height = DisplayUtils.SCREEN_WIDTH_PIXELS * 9 / 16;
    }

    /**
     * Each request starts a new task. With plain execute, AsyncTask runs tasks one after another
     * on a single background thread, so frames arrive in request order.
     */
    private void setCutImage(int position) {
        bitmapWorkerTask = new BitmapWorkerTask();
        bitmapWorkerTask.execute(position);
    }

    /**
     * 按进度位置取视频帧
     */
    private Bitmap handleVideoMediaCoverData(int position) {
        // The duration is in milliseconds while getFrameAtTime takes microseconds, so the progress
        // value acts as the factor: a 60000 ms video at progress 500 asks for 30,000,000 µs, i.e.
        // 30 s.
        int timeDuration = videoTotalTime * position;
        Bitmap bitmapFrame = null;
        // Locked on the activity. The null check returns no frame when preparation failed and
        // released the retriever.
        synchronized (this) {
            if (retriever == null) {
                return null;
            }
            // OPTION_CLOSEST_SYNC returns the sync frame nearest the requested time, so the image
            // may come from slightly before or after the exact position.
            bitmapFrame = retriever.getFrameAtTime(timeDuration, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            if (null == bitmapFrame) {
                bitmapFrame = null;
            }
        }
        return bitmapFrame;
    }

    /**
     * The path is required; without it a toast is shown and finish is requested.
     */
    private void handleParams() {
        videoPath = getIntent().getStringExtra("video_path");
        loge(videoPath);
        if (videoPath == null) {
            toast("无效的视频路径");
            finish();
        }
    }

    private void setListener() {
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            int position = 0;

            boolean isFormUser = false;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {


                isFormUser = fromUser;
                position = progress;

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // A frame is loaded only when a drag ends and only if the last progress change came
            // from the user. Intermediate steps and progress set in code start no task.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (isFormUser) {
                    setCutImage(seekBar.getProgress());
                }
                isFormUser = false;

            }
        });
    }

    @OnClick({R.id.back, R.id.complete})
    void doClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.complete:

                // The path stays null when no frame has loaded yet, and the result is still
                // RESULT_OK.
                String mPath = null;
                if (currentBitmap != null) {
                    mPath = PhotoUtil.saveToLocal(currentBitmap);
                }
                Intent intent = new Intent();
                intent.putExtra("path", mPath);
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }

    class BitmapWorkerTask extends AsyncTask<Integer, Void, Bitmap> {
        private int position = 0;

        public BitmapWorkerTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            coverProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Bitmap doInBackground(Integer... params) {
            // Runs off the main thread. The retriever is re-prepared for every task, replacing the
            // one from earlier calls, before the frame is taken.
            position = params[0];
            preparedMediaMetadataRetriever();
            return handleVideoMediaCoverData(position);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            coverProgressBar.setVisibility(View.GONE);
            // A null frame keeps the previous image and currentBitmap; the spinner is hidden in
            // either case.
            if (imageCut != null && bitmap != null) {
                currentBitmap = bitmap;
                imageCut.setImageBitmap(bitmap);
                imageCut.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 初始化资源
     */
    private int preparedMediaMetadataRetriever() {
        return preparedMediaMetadataRetriever(videoPath);
    }

    /**
     * Any previous retriever is released first, so only one is open at a time. A missing or
     * non-numeric duration makes parseInt throw NumberFormatException, which the RuntimeException
     * catch handles by releasing the retriever and returning 0.
     */
    private int preparedMediaMetadataRetriever(String url) {
        releaseRetriever();
        retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(MediaMetadataCutActivity.this, Uri.parse(url));
            String videoTotalTimeStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            videoTotalTime = Integer.parseInt(videoTotalTimeStr);
            return videoTotalTime;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            releaseRetriever();
            return 0;
        } catch (RuntimeException e) {
            e.printStackTrace();
            releaseRetriever();
            return 0;
        }
    }

    /**
     * 释放MediaMetadataRetriever
     */
    private void releaseRetriever() {
        // Returns at once when nothing is open, so callers may invoke this repeatedly.
        if (retriever == null) {
            return;
        }
        try {
            retriever.release();
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
        }
        retriever = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the native retriever when the screen goes away; a background task may re-create it
        // only through preparedMediaMetadataRetriever.
        releaseRetriever();
    }
}
