/*
 * A RelativeLayout view that plays one source video with background audio files mixed in, through
 * a storyboard session on the evmetia engine. init gets the engine context and builds a storyboard
 * of a single clip: the video scene plus one audio frame per ComicBgItem. It also registers the
 * SurfaceView callback and sizes the surface to screen width at 16:9. On a surface change the
 * player module is created, and 50 ms later mHandler hands it the storyboard; engine events then
 * arrive on PlaybackEventHandler, which records position and duration and notifies the listeners.
 * Destroying the surface suspends the display context and sets isResume, so the next surface
 * change resumes the context instead of re-sending the storyboard.
 */
package com.renlevia.dubbingshow.videoengine;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.entity.ComicBgItem;

import java.io.File;
import java.util.List;

import evmetia.veenginev4.audioframe.MAudioFrame;
import evmetia.veenginev4.basicstruct.MDisplayContext;
import evmetia.veenginev4.basicstruct.MMediaSourceData;
import evmetia.veenginev4.basicstruct.MPositionRange;
import evmetia.veenginev4.clip.MClip;
import evmetia.veenginev4.mediasrc.MMediaSrc;
import evmetia.veenginev4.scene.MScene;
import evmetia.veenginev4.session.MStoryboardSession;
import evmetia.veutils.MRect;

public class ComicPlayer extends RelativeLayout implements
		SurfaceHolder.Callback {
    private static final String LOG_TAG = "ComicPlayer";
	private ComicPlayModule mPlayer = null;
	private PlaybackEventHandler mPlayerEventHandler; // 事件响应
	private RelativeLayout mLayout;
	private SurfaceView mSurfaceView;
	private MDisplayContext mDisplayContext = null; // 显示上下文
	private boolean readyFirstTime = true;
	/**
	 * Defaults only; layoutSurfaceView overwrites both with the screen-derived size before the
	 * surface or display context uses them.
	 */
	private int mVideoWidth = 480;
	private int mVideoHeight = 270;
	private int mDuration;
	/**
	 * Set by surfaceDestroyed and cleared in surfaceChanged after the context is resumed; while
	 * true, ready events are ignored.
	 */
	private boolean isResume = false;
	private boolean isPlaytoolShow = true;
	private VideoEngineContext mVideoEngineContext = null;
	private MStoryboardSession mStoryboard = null;
	private final Object mObjTrickPlaySync = new Object();
	boolean mEnableMainAudio;
	private int mScreenWidth = 0;
	private int mScreenHeight = 0;
	/**
	 * Updated from the arguments of engine messages in PlaybackEventHandler and reset to 0 on
	 * stop.
	 */
	private int mCurrentPlayedTime = 0;
	private String mFilepath = null;
	private String mBGAudioFilepath = null; // BG音频
	private String mVoiceFilepath = null; // 当前轨音频
	// mTrack1Vol,mTrack2Vol扬声器音量
	private int mTrack1Vol = 100;
	private int mTrack2Vol = 100;
	// 各种音效参数
	private int mMainReservMix = 0;
	private int mMainReservRoomSize = 0;
	private int mMainEchoMix = 0;
	private int mBGReservMix = 0;
	private int mBGReservRoomSize = 0;
	private int mBGEchoMix = 0;

	/**
	 * Callback invoked when playback has stopped.
	 */
	public interface OnCompletionListener {
		void onCompletion();
	}
	
	/**
	 * Index 1 stores into mTrack1Vol and any other index into mTrack2Vol; the values are only kept
	 * in fields here.
	 */
	public void onVolumeChange(int volume, int audioTrackIndex) {
		if (audioTrackIndex == 1)
			mTrack1Vol = volume;
		else
			mTrack2Vol = volume;

		if (mPlayer != null) {
		}
	}
	
	 /**
	  * Copies all six reverb and echo parameters into the matching fields, where the parameters
	  * shadow the field names.
	  */
	 public void onSetReverbValue(int mMainReservMix, int mMainReservRoomSize,
	            int mMainEchoMix, int mBGReservMix, int mBGReservRoomSize, int mBGEchoMix) {
	        this.mMainReservMix = mMainReservMix;
	        this.mMainReservRoomSize = mMainReservRoomSize;
	        this.mMainEchoMix = mMainEchoMix;
	        this.mBGReservMix = mBGReservMix;
	        this.mBGReservRoomSize = mBGReservRoomSize;
	        this.mBGEchoMix = mBGEchoMix;

	        if (mPlayer != null) {
	        }
	 }
	 
	 public void onReverbValue(int progress, Integer tag) {
	        if (mPlayer != null) {
	        }
	    }

	/**
	 * Callback invoked when the player is ready.
	 */
	public interface OnReadyListener {
		/**
		 * @param duration the current duration value
		 */
		boolean onReady(int duration);
	}
	
	/**
	 * Callback for playback errors.
	 */
	public interface OnErrorListener {
		boolean onError(int what, int extra);
	}

	/**
	 * Each constructor stores the context and inflates the layout; init must still be called, and
	 * its context must be an Activity because init casts it.
	 */
	public ComicPlayer(Context context) {
		super(context);
		mContext = context;
		this.initVideoView(context);
	}

	public ComicPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		this.initVideoView(context);
	}

	public ComicPlayer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		this.initVideoView(context);
	}

	private Context mContext;
	public void setOnCompletionListener(OnCompletionListener cListener) {
		mCompeletionListener = cListener;
	}
	public void setOnErrorListener(OnErrorListener eListener) {
		mErrorListener = eListener;
	}
	public void setOnReadyListener(OnReadyListener rListener) {
		mReadyListener = rListener;
	}

	private OnCompletionListener mCompeletionListener = null;
	private OnErrorListener mErrorListener = null;
	private OnReadyListener mReadyListener = null;
	/**
	 * Message code (4096) handled by mHandler to give the player its storyboard.
	 */
	private final int SET_STORYBOARD = 0x1 << 12;	
	List<ComicBgItem> list;
	private String videoPath;
	
	/**
	 * Inflates player_surface without a parent and adds it as a child; the SurfaceView is later
	 * found inside this layout.
	 */
	private void initVideoView(Context context) {
		mLayout = (RelativeLayout) LayoutInflater.from(context).inflate(
				R.layout.player_surface, null);
		this.addView(mLayout);
	}
	   
	/**
	 * Engine context Init must run before createStoryboard, since storyboard init uses
	 * GetVEEngine. The event handler binds to the calling thread's looper and must exist before
	 * surfaceChanged calls createPlayer. mPlayer is normally still null here, so the storyboard
	 * reaches the player later through SET_STORYBOARD.
	 */
	public void init(String videoPath, List<ComicBgItem> list) {
        System.currentTimeMillis();
        // 获取并初始化视频引擎上下文
        mVideoEngineContext = VideoEngineContext.GetInstance();
        mVideoEngineContext.Init();
        
		this.list = list;
		this.videoPath = videoPath;
		
		Display display = ((Activity)mContext).getWindowManager()
				.getDefaultDisplay();
		mScreenWidth = display.getWidth();
		mScreenHeight = display.getHeight();
		
		this.createStoryboard(mVideoEngineContext, videoPath, list);
		
        mSurfaceView = (SurfaceView) mLayout.findViewById(R.id.surface);
        SurfaceHolder holder = mSurfaceView.getHolder();
        // From here the surface callbacks drive player creation.
        holder.addCallback(this);
        
        mPlayerEventHandler = new PlaybackEventHandler(Looper.myLooper());
        if (null != mPlayer) {
			mPlayer.setStoryboard(mStoryboard);
		}
        this.layoutSurfaceView();
        mSurfaceView.setVisibility(View.VISIBLE);

    }
	
	/**
	 * Removing pending SET_STORYBOARD first keeps mHandler from calling setStoryboard after
	 * mPlayer has been set to null.
	 */
	public void unInit() {
		mHandler.removeMessages(SET_STORYBOARD);
		doPlayerPause();
		// 释放播放模块 
		this.releasePlayer();

		// 释放显示上下文
		if (null != mDisplayContext) {
			mDisplayContext = null;
		}

		this.destroyStoryboard();

		// 释放显示控件对象
		mSurfaceView = null;
		mPlayerEventHandler = null;
		System.gc();
	}
	
    /**
     * The module is stopped before unInit, then the display context drops its SurfaceView
     * reference.
     */
    private void releasePlayer() {
        if (mPlayer != null) {
            // 1. 停止播放模块
            mPlayer.stop();

            // 2. 释放播放模块
            mPlayer.unInit();

            mPlayer = null;
        }

        if (mDisplayContext != null) {
            mDisplayContext.SetSurfaceView(null);
            mDisplayContext = null;
        }
        
    }
	
	/** 
	 * layout视频的大小（宽度铺满屏幕，按16:9计算高度）
	 */
	private void layoutSurfaceView() {
		// Example: a 1080-pixel-wide screen gives a height of 1080*9/16 = 607, with integer
		// division truncating 607.5. The video size fields are kept equal so surfaceCreated and
		// initDisplayContext use the same dimensions.
		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) mSurfaceView.getLayoutParams();

		p.width = mScreenWidth;
		p.height = mScreenWidth * 9 / 16;
		mVideoWidth = mScreenWidth;
		mVideoHeight = mScreenWidth * 9 / 16;
		mSurfaceView.setLayoutParams(p);
		mSurfaceView.requestLayout();
	}

	/**
	 * Only reacts to this view's own holder. The first change creates the player; each change
	 * outside a resume posts SET_STORYBOARD after 50 ms, while a change after destruction
	 * reattaches the new Surface and clears isResume.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		if (null != mSurfaceView && mSurfaceView.getHolder() == holder) {
			if (null == mPlayer) {
				createPlayer();
			}
			
			if (null != mPlayer && !isResume) {//#设置故事板
				mHandler.sendEmptyMessageDelayed(SET_STORYBOARD, 50);
			}
			
			if (isResume) {// 重载surface后的显示上下文
				if (null != mPlayer) {
					mPlayer.resumeContext(holder.getSurface());
				}
				isResume = false;
			}
		}
	}

	/**
	 * Fixes the surface buffer to the computed video size rather than the view's size.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (null != mSurfaceView && mSurfaceView.getHolder() == holder) {
			mSurfaceView.getHolder().setFixedSize(mVideoWidth, mVideoHeight);
		}
	}

	/**
	 * isResume is set even when the holder does not match, so the next surfaceChanged takes the
	 * resume path.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (null != mSurfaceView && mSurfaceView.getHolder() == holder) {
			if (null != mPlayer) {
				mPlayer.pause();
				mPlayer.suspendContext();
			}
		}
		isResume = true;
	}

	public void start() {
		doPlayerPlay();
	}

	public void pause() {
		doPlayerPause();
	}
	
	/**
	 * Always a non-synchronous seek.
	 */
	public void seekTo(int i) {
		doPlayerSeekTo(i,false);	
	}

	public boolean isPlaying() {
		return isPlayerPlaying();
	}

	/**
	 * Stays 0 until a ready event reads it from the storyboard.
	 */
	public int getDuration() {
		return mDuration;
	}

	public boolean isInPlaybackState() {
		boolean ret = false;
		if (null != mPlayer) {
			ret = mPlayer.isInPlaybackState();
		}
		return ret;
	}

	/**
	 * Receives the module's events on the looper of the thread that created it in init or
	 * reCreatePlayer.
	 */
	private class PlaybackEventHandler extends Handler {
		public PlaybackEventHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			// Once the player is released, late events are dropped.
			if (null == mPlayer || msg == null) {
				return;
			}

			switch (msg.what) {
			// Ready reads the position from arg2, while playing and paused read it from arg1.
			case 4097: { // player ready
				Log.e("ComicsOrganizerActivity", " PlaybackModule.MSG_PLAYER_READY1");
				
				// 非从后台切回时才处理就绪
 				if (!isResume) {
					mPlayer.OnReady();
					mCurrentPlayedTime = msg.arg2;
					if (null != mStoryboard) {
						mDuration = mStoryboard.getDuration();
					}

					if (null != mReadyListener) {
						mReadyListener.onReady(mDuration);
					}
				} 
				else {
					//从后台切回来时
					return;
				} 
			}
				break;

			// Stop resets the position to 0 and then reports completion.
			case 4098: { // player stopped
				Log.e("ComicsOrganizerActivity", " PlaybackModule.MSG_PLAYER_STOPPED");
				mPlayer.OnStopped();
				mCurrentPlayedTime = 0;
				if (null != mCompeletionListener) {
					mCompeletionListener.onCompletion();
				}
			}
				break;

			case 4099: { // player playing
				// arg2 goes to the module, and arg1 becomes the stored position.
				mPlayer.OnPlaying(msg.arg2);
				mCurrentPlayedTime = msg.arg1;
			}
				break;

			case 4100: { // player paused
				mPlayer.OnPaused();
				mCurrentPlayedTime = msg.arg1;
			}
				break;

			}

			super.handleMessage(msg);

		}
	}

	/**
	 * Always returns 0, and does nothing until init has set the engine context. The display
	 * context is built first because the module's init takes it together with the event handler.
	 */
	private int createPlayer() {
		if (mVideoEngineContext != null) {
			if (mPlayer == null) {
				initDisplayContext();
				mPlayer = new ComicPlayModule();
				mPlayer.init(mVideoEngineContext.GetVEEngine(),
						mDisplayContext, mPlayerEventHandler);
			}
		}
		return 0;
	}
	
	/**
	 * The rectangle covers the layout size, and the surface must already exist, which holds when
	 * called from surfaceChanged.
	 */
	private void initDisplayContext() {
		mDisplayContext = MDisplayContext.newInstance(new MRect(0, 0,
				mVideoWidth, mVideoHeight), mSurfaceView.getHolder()
				.getSurface());
		mDisplayContext.SetSurfaceView(mSurfaceView);
	}
	/**
	 * Rebuilds each piece that unInit cleared. The storyboard is set directly, not through the
	 * delayed message.
	 */
	public void reCreatePlayer() {
		if (null == mStoryboard) {
			createStoryboard(mVideoEngineContext, videoPath, list);
		}
		if (null == mSurfaceView) {
			mSurfaceView = (SurfaceView) mLayout.findViewById(R.id.surface);
		}
		if (null == mPlayerEventHandler) {
			mPlayerEventHandler = new PlaybackEventHandler(Looper.myLooper());
		}

		if (null == mPlayer) {
			createPlayer();
			mPlayer.setStoryboard(mStoryboard);
		}
	}
	public void doPlayerPlay() {
		if (null != mPlayer) {
			if (!mPlayer.isPlaying()) {
				mPlayer.play();
			}
		}
	}

	public void doPlayerPause() {
		if (null != mPlayer) {
			if (mPlayer.isPlaying()) {
				mPlayer.pause();
			}
		}
	}

	/**
	 * The seek is skipped when the requested position equals the current time; the int is widened
	 * to long for the comparison.
	 */
	public void doPlayerSeekTo(int pos, boolean bSyncSeek) {
		if (null != mPlayer) {
		long curPos = mPlayer.getCurrentTime();
		if(pos!=curPos)// 仅在位置不同时定位
		   {
			Log.e("ComicsOrganizerActivity", " app call  mPlayer.seekTo:" + pos);
			mPlayer.seekTo(pos, bSyncSeek);
		   }
		}
	}

	public boolean isPlayerPlaying() {
		return mPlayer == null ? false : mPlayer.isPlaying();
	}

	/**
	 * Unlike the other controls this has no null check, so call it only while a player exists.
	 */
	public void stopPlayback() {
		mPlayer.stop();
	}

	public long getCurrentPosition() {
		return mPlayer == null ? 0 : mPlayer.getCurrentTime();
	}
	
    /**
     * Any previous storyboard is destroyed first. If init throws, the error is only printed and
     * clip building still runs.
     */
    private void createStoryboard(VideoEngineContext mVideoEngineContextLocal,String videoPath, List<ComicBgItem> list) {
        destroyStoryboard();
        mStoryboard = new MStoryboardSession();
        try {
            mStoryboard.init(mVideoEngineContextLocal.GetVEEngine(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        createClipsForPlayer(videoPath, list);  
    }
    
    /**
     * Clips and scenes are destroyed before the session's unInit. If either call throws,
     * mStoryboard keeps its reference.
     */
    private void destroyStoryboard() {
        if (mStoryboard != null) {
            try {
                // destroy all clip and scene
                VideoEngineContext.destoryAllClip(mStoryboard);
                mStoryboard.unInit();
                mStoryboard = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a single clip whose main scene is the video source and adds one audio frame per list
     * item. Any exception, including a null list, skips insertClip, leaving the storyboard empty;
     * the method returns true either way.
     */
    private boolean createClipsForPlayer(String videoPath, List<ComicBgItem> list) {
    	try {
    		
    		//先把原视频放上去
    		MMediaSourceData mediaInfo = new MMediaSourceData();
            mediaInfo.mIsTemSrc = false;
            mediaInfo.mDataType = 1;
            mediaInfo.mSource = videoPath;
            MMediaSrc videoSrc = new MMediaSrc();
            videoSrc.init(mediaInfo, null);
            videoSrc.disableAudio(false);
            
            MScene mVideoScene = new MScene();
            mVideoScene.init(); 
            
            mVideoScene.setSource(0, videoSrc);
            
            Log.e("ComicsOrganizerActivity", " mScene.getDuration():" + mVideoScene.getDuration());
            
            MClip mClipSrc = new MClip();
            mClipSrc.init();
            mClipSrc.setMainScene(mVideoScene);
            Log.e("ComicsOrganizerActivity", " mStoryboard.getDuration():" + mStoryboard.getDuration());
            
            //然后把配乐放上去
            
			for (ComicBgItem comicBgItem : list) {
				// Only logs whether the file exists; missing files are still added.
				Log.e("ComicsOrganizerActivity", " file:" + comicBgItem.getPath() + "is " + new File(comicBgItem.getPath()).exists());
			      MAudioFrame mAudioFrame = new MAudioFrame();
			        mAudioFrame.init();
			        // Each frame gets mix 50, range position 0 and length -1, and repeat mode 0.
			        mAudioFrame.setMixPercent(50);
			        mAudioFrame.setSource(comicBgItem.getPath());
			        MPositionRange mRange = new MPositionRange();
			        mRange.mPos = 0;
			        mRange.mLen = -1;
			        mAudioFrame.setRange(mRange);
			        mAudioFrame.setRepeatMode(0);
			        // Each frame is placed at the item's own position and length within the clip.
			        mClipSrc.insertAudioFrame(1, mAudioFrame, comicBgItem.getPositionRange().mPos, comicBgItem.getPositionRange().mLen);
			}
            
            Log.e("ComicsOrganizerActivity", " clip.getDuration():" + mClipSrc.getDuration());
            // The finished clip goes in at index 0 of the storyboard.
            mStoryboard.insertClip(mClipSrc, 0, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
    
    
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the view.
     */
    private Handler mHandler = new Handler() {
    	public void handleMessage(android.os.Message msg) {
    		switch (msg.what) {
			case SET_STORYBOARD:
				// Recreates the storyboard if it was destroyed before the message arrived, then
				// hands it to the player.
				if (null == mStoryboard) {
					createStoryboard(mVideoEngineContext, videoPath, list);
				}
				mPlayer.setStoryboard(mStoryboard);
				break;
			default:
				break;
			}
    	};
	};
}
