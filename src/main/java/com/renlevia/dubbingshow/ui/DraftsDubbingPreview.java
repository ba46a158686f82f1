/*
 * Previews a saved dubbing draft by playing the video file named in the "vedioFile" extra on a
 * SurfaceView. The video is muted, and an AudioMedia built from the "uploadfilePath" extra is
 * started, paused and rewound along with it. The MediaPlayer lives only while the surface exists:
 * surfaceCreated builds it and calls videoFileInit to load and prepare it, and surfaceDestroyed
 * releases it and sets the field to null, so every control method checks for null. A frame of the
 * video sits in imgVideo as a cover until playback starts. Upload hands every incoming extra on to
 * UploadActivity.
 */
package com.renlevia.dubbingshow.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.util.AudioMedia;
import com.renlevia.dubbingshow.util.Config;

import java.io.File;
import java.io.IOException;

/**
 * 草稿配音预览
 */
public class DraftsDubbingPreview extends BaseActivity implements SurfaceHolder.Callback {
	private TextView draftsBack;// 返回

	private TextView draftsUpdate;// 投稿

	private Button draftsPause;// 暂停

	private Button draftsPlay;// 播放

	private SurfaceView mSurfaceView;

	private SurfaceHolder mHolder;

	private String vedioFile;

	private String UploadfilePath;

	private ImageView imgVideo;

	/**
	 * Compared with the literal "box" in upload to decide whether this screen closes right after
	 * opening the upload screen.
	 */
	private String box;

	private MediaPlayer mediaPlayer;

	private AudioMedia updataMedia;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.drafts_dubbing_preview);
		box = getIntent().getStringExtra("box");
		UploadfilePath = getIntent().getStringExtra("uploadfilePath");
		vedioFile = getIntent().getStringExtra("vedioFile");
		init();
		setHeight();
	}

	private void setHeight() {
		int width = mScreenWidth;
		// Gives a 16:9 box with integer division, e.g. width 1080 gives 1080 * 9 / 16 = 607. The
		// cover image gets the same size so it lies exactly over the video.
		int height = (width * 9 / 16);
		RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) mSurfaceView.getLayoutParams();
		rlParams.width = width;
		rlParams.height = height;
		mSurfaceView.setLayoutParams(rlParams);

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imgVideo.getLayoutParams();
		params.width = width;
		params.height = height;
		imgVideo.setLayoutParams(params);

		Log.d("dubbing.height", "width=" + width + ".......height=" + height);

	}

	private void init() {
		draftsBack = (TextView) findViewById(R.id.draftsBack);
		draftsUpdate = (TextView) findViewById(R.id.draftsUpdate);
		draftsPause = (Button) findViewById(R.id.draftsPause);
		draftsPlay = (Button) findViewById(R.id.draftsPlay);
		imgVideo = (ImageView) findViewById(R.id.imgVideo);
		mSurfaceView = (SurfaceView) findViewById(R.id.draftsPlayer);
		mHolder = mSurfaceView.getHolder();
		mHolder.addCallback(this);

		draftsBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		draftsUpdate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				upload();

			}
		});
		draftsPlay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				draftsPlay.setVisibility(View.GONE);
				play();

			}
		});
		draftsPause.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				draftsPlay.setVisibility(View.VISIBLE);
				pause();
			}
		});
		setImgVideo();
	}

	private void setImgVideo() {
		// Time 0 asks for the first frame of the video.
		long videoid = 0l;
		Bitmap bitmap = getThumbnail(this, videoid, Uri.parse(vedioFile));
		if (bitmap != null)
			imgVideo.setImageBitmap(bitmap);
	}

	/**
	 * getFrameAtTime takes microseconds, so the millisecond time is multiplied by 1000. If no
	 * frame can be taken, a bundled loading drawable is returned instead. A RuntimeException, for
	 * example from setDataSource on an unreadable file, gives null, so the caller leaves the image
	 * unchanged. The retriever is released in finally on both paths.
	 */
	private Bitmap getThumbnail(Context paramContext, long timeMs,
			Uri paramUri) {
		Bitmap localBitmap2;
		MediaMetadataRetriever mmr = new MediaMetadataRetriever();
		try {
			mmr.setDataSource(paramContext, paramUri);
			Bitmap localBitmap = mmr.getFrameAtTime(timeMs * 1000);
			if (localBitmap == null)
				localBitmap = BitmapFactory.decodeResource(paramContext
						.getResources(), R.drawable.home_bg_loading_recommend);

			localBitmap2 = localBitmap;

		} catch (RuntimeException localRuntimeException) {
			Log.d("SecVideoWidgetProvider", "getThumbnail localRuntimeException");
			localBitmap2 = null;
		} finally {
			try {
				mmr.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return localBitmap2;
	}

	private void upload() {
		Intent intent = new Intent(this, UploadActivity.class);
		Bundle bundle = getIntent().getExtras();
		// Every original extra, including "box", is forwarded to the upload screen.
		intent.putExtras(bundle);
		startActivityForResult(intent, Config.REQUEST_UPLOAD);

		// For the "box" case this screen finishes right away instead of staying under the upload
		// screen.
		if ("box".equals(box)) {
			finish();
		}
	}

	private void videoFileInit() {
		File videoFile = new File(vedioFile);

		if (videoFile.exists()) {// 判断是否存在

			// The AudioMedia is created only once and kept when the surface and MediaPlayer are
			// rebuilt. onDestroy releases it.
			if (updataMedia == null) {
				updataMedia = new AudioMedia(UploadfilePath);

			}

			// mediaPlayer is the new player made in surfaceCreated, so setDataSource is called on
			// an idle player. prepare() is synchronous and completes before any play click can
			// call start().
			if (mediaPlayer != null) {
				try {
					mediaPlayer.setDataSource(vedioFile);
					mediaPlayer.setScreenOnWhilePlaying(true);
					// The video track is silent, and only the AudioMedia is driven alongside it.
					mediaPlayer.setVolume(0, 0);
					mediaPlayer.prepare();
					mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

						@Override
						public void onCompletion(MediaPlayer arg0) {
							// A completion reported at 100 ms or less is ignored. Otherwise the
							// play button and cover come back, and stop() rewinds both media to 0.
							if (mediaPlayer.getCurrentPosition() > 100) {
								draftsPlay.setVisibility(View.VISIBLE);
								imgVideo.setVisibility(View.VISIBLE);
								stop();
							}
						}
					});

				} catch (IllegalArgumentException e) {
					e.printStackTrace();
					// Any failure to load or prepare the video closes the screen.
					finish();
				} catch (SecurityException e) {
					e.printStackTrace();
					finish();
				} catch (IllegalStateException e) {
					e.printStackTrace();
					finish();
				} catch (IOException e) {
					e.printStackTrace();
					finish();
				}

			}
		} else {
			Toast.makeText(
					this,
					getResources().getString(R.string.materialfile_lack),
					Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	private void play() {
		// The cover is hidden so the surface shows the video. The click handler has already hidden
		// the play button.
		if (imgVideo != null && imgVideo.getVisibility() == View.VISIBLE) {
			imgVideo.setVisibility(View.GONE);
		}
		if (updataMedia != null) {
			updataMedia.start();
		}
		if (mediaPlayer != null) {
			mediaPlayer.start();
		}

	}

	private void pause() {
		if (updataMedia != null) {
			updataMedia.pause();
		}
		if (mediaPlayer != null) {
			mediaPlayer.pause();
		}
	}

	/**
	 * Pause plus seek to 0 keeps both players prepared, so the next play() restarts from the
	 * beginning without reloading.
	 */
	private void stop() {
		if (updataMedia != null) {
			updataMedia.pause();
			updataMedia.seekTo(0);
		}

		if (mediaPlayer != null) {
			mediaPlayer.pause();
			mediaPlayer.seekTo(0);
		}

	}

	@Override
	protected void onPause() {
		// The play button is shown again so that playback does not resume by itself when the
		// screen comes back.
		draftsPlay.setVisibility(View.VISIBLE);
		pause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// The audio is moved to the video's position, or to 0 when no video player exists yet.
		if (updataMedia != null) {
			updataMedia.seekTo(mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0);
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if (updataMedia != null) {
			updataMedia.release();
		}
		super.onDestroy();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {

			// A new player starts at position 0, so after the surface is recreated the video plays
			// from the start.
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setDisplay(mHolder);
			videoFileInit();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

}
