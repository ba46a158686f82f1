/*
 * Hosts a SurfaceView and drives a PlaybackModule over a storyboard session built from the dubbing
 * files. init stores the paths and options, sets layout percentages and audio flags per dubbing
 * type, builds the storyboard's clips and music tracks, and sizes the surface to 16:9 of the
 * screen width. The player is only created once surfaceChanged reports a sized surface, and a
 * delayed SET_STORYBOARD message then attaches the storyboard to it. surfaceDestroyed suspends the
 * player and sets isResume, so the next surfaceChanged resumes the engine context on the new
 * surface instead. Engine events come back through PlaybackEventHandler, which reapplies the
 * cached volume and reverb settings on ready and forwards ready and completion to the listeners.
 */
package com.renlevia.dubbingshow.videoengine;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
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
import com.renlevia.dubbingshow.entity.MPositionRangeExtend;
import com.renlevia.dubbingshow.util.Common;
import com.renlevia.dubbingshow.util.Constants;
import com.renlevia.dubbingshow.util.FileUtil;
import com.renlevia.dubbingshow.util.Logger;
import com.renlevia.dubbingshow.util.TextUtil;

import java.util.List;

import evmetia.veenginev4.basicstruct.MDisplayContext;
import evmetia.veenginev4.basicstruct.MMediaSourceData;
import evmetia.veenginev4.basicstruct.MPositionRange;
import evmetia.veenginev4.clip.MClip;
import evmetia.veenginev4.mediasrc.MMediaSrc;
import evmetia.veenginev4.scene.MScene;
import evmetia.veenginev4.session.MStoryboardSession;
import evmetia.veenginev4.veutils.MUtils;
import evmetia.veutils.MRect;

public class ShowmobiPlayer extends RelativeLayout implements SurfaceHolder.Callback, View.OnClickListener {
	private static final String LOG_TAG = "ShowmobiPlayer";
	private PlaybackModule mPlayer = null;
	private PlaybackEventHandler mPlayerEventHandler;
	private MDisplayContext mDisplayContext = null;
	private int mDuration;
	/**
	 * Cleared by the first ready event, so only that event sets mDuration and seeks to 0.
	 */
	private boolean readyFirstTime = true;
	private SurfaceView mSurfaceView;
	private int mVideoWidth = 480;
	private int mVideoHeight = 270;
	/**
	 * True between surfaceDestroyed and the next surfaceChanged; while set, ready events are
	 * ignored and no storyboard message is posted.
	 */
	private boolean isResume = false;
	private boolean isPlaytoolShow = true;
	private RelativeLayout mLayout;
	private VideoEngineContext mVideoEngineContext = null;
	private MStoryboardSession mStoryboard = null;
	private final Object mObjTrickPlaySync = new Object();
	private int mScreenWidth = 0;
	private int mScreenHeight = 0;
	private int mCurrentPlayedTime = 0;
	private String mFilepath = null;
	private String mMaskFilepath = null;
	private String mBGAudioFilepath = null;
	private String mCooperaFilePath = null;
	private String mVoiceFilepath = null;
	/**
	 * Per-track volumes cached here so the ready handler can reapply them to a newly created or
	 * resumed player.
	 */
	private int mTrack1Vol = 100;
	private int mTrack2Vol = 100;
	private int mTrack3Vol = 100;
	private int mMainReservMix = 0;
	private int mMainReservRoomSize = 0;
	private int mMainEchoMix = 0;
	private int mBGReservMix = 0;
	private int mBGReservRoomSize = 0;
	private int mBGEchoMix = 0;
	/**
	 * Horizontal split of the frame in 0..10000 units: createClip uses it as the main video's
	 * right edge and the mask's left edge, so 7188 puts the main video at 0..7188 and the mask at
	 * 7188..10000.
	 */
	private int mMainVideoHoriPercent = 10000;
	private int mDubbingType = 1;
	private boolean mSecondVideoOverlay = false;
	boolean mEnableMainAudio;
	private Context mContext;
	private OnCompletionListener mCompeletionListener = null;
	private OnErrorListener mErrorListener = null;
	private OnReadyListener mReadyListener = null;
	/**
	 * Full-frame crop by default; init replaces it for every dubbing type except 1 and 5.
	 */
	private MRect mMaskCropRect = new MRect(0, 0, 10000, 10000);
	private boolean mMaskNeedsFlip = true;
	public ShowmobiPlayer(Context context) {
		super(context);
		mContext = context;
		initVideoView(context);
	}

	public ShowmobiPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initVideoView(context);
	}


	public ShowmobiPlayer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initVideoView(context);
	}

	/**
	 * Any track number other than 1 or 2 is stored as track 3; the value is cached even when no
	 * player exists yet.
	 */
	public void onVolumeChange(int vol, int audioTrack){
		if (audioTrack == 1) {
			mTrack1Vol = vol;
		} else if(audioTrack == 2){
			mTrack2Vol = vol;
		}else{
			mTrack3Vol = vol;
		}
		if (mPlayer != null) {
			mPlayer.onVolumeChange(vol, audioTrack, mDubbingType, mCooperaFilePath);
		}
	}
	
	/**
	 * Stored before forwarding so the ready handler can push the same values again after the
	 * player is recreated.
	 */
	public void onSetReverbValue(int MainReservMix, int MainReservRoomSize, int MainEchoMix, int BGReservMix, int BGRervRoomSize, int BGEchoMix){
		mMainReservMix = MainReservMix;
		mMainReservRoomSize = MainReservRoomSize;
		mMainEchoMix = MainEchoMix;
		mBGReservMix = BGReservMix;
		mBGReservRoomSize = BGRervRoomSize;
		mBGEchoMix = BGEchoMix;
		if (mPlayer != null) {
			mPlayer.onSetReverbValue(MainReservMix, MainReservRoomSize, MainEchoMix, BGReservMix, BGRervRoomSize, BGEchoMix, mDubbingType, mCooperaFilePath);
		}
	}
	
	public void onReverbValue(int reservRoomSize, Integer integer) {
		if (mPlayer != null) {
			mPlayer.onReverbValue(reservRoomSize, integer, mDubbingType);
		}
	}
	
	private void initVideoView(Context context) {
		mLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.player_surface, null);
	    this.addView(mLayout);
	}
	
	public void setOnCompletionListener(OnCompletionListener cListener){
		this.mCompeletionListener = cListener;
	}
	
	public void setOnErrorListener(OnErrorListener eListener){
		this.mErrorListener = eListener;
	}
	
	public void setOnReadyListener(OnReadyListener rListener){
		this.mReadyListener = rListener;
	}
	
	public void init(String filepath, String maskpath, String voiceAudioFile, String bgAudioFile, String cooperaFilePath,int orientation, boolean maskNeedsFlip, int dubbingType, List<MPositionRangeExtend> timelist, boolean isAccept){
		System.currentTimeMillis();
		FileUtil.CopyAssetsFile(mContext, "beauty.acv", Constants.APP_BEAUTY_ACV_PATH);
		mVideoEngineContext = VideoEngineContext.GetInstance();
		mVideoEngineContext.Init();
		mFilepath = filepath;
		mMaskFilepath = maskpath;
		mBGAudioFilepath = bgAudioFile;
		mCooperaFilePath = cooperaFilePath;
		mVoiceFilepath = voiceAudioFile;
		mDubbingType = dubbingType;
		mMaskNeedsFlip = maskNeedsFlip;
		Display display = ((Activity)mContext).getWindowManager().getDefaultDisplay();
		mScreenWidth = display.getWidth();
		mScreenHeight = display.getHeight();
		
		// Types 1 and 5 keep the full-frame mask crop.
		if(mDubbingType == 1 || mDubbingType == 5){
		} else {
			mMaskCropRect = VideoEngineContext.calculateMaskCropRect(mDubbingType, orientation);
		}
		
		switch(mDubbingType) {
		case 1:
			mMainVideoHoriPercent = 10000;
			mSecondVideoOverlay = false;
			mEnableMainAudio = false;
			break;
		case 2:
			mMainVideoHoriPercent = 7188;
			mSecondVideoOverlay = false;
			mEnableMainAudio = false;
			break;
		case 3:
			mMainVideoHoriPercent = 7188;
			mSecondVideoOverlay = false;
			mEnableMainAudio = false;
			break;
		case 4:
			mMainVideoHoriPercent = 7188;
			mSecondVideoOverlay = true;
			// With no chorus file, type 4 plays the main video's own audio and drops the
			// background track path so both are not mixed.
			if (TextUtil.isEmpty(cooperaFilePath)) {
				//没有合唱的视图，就把主背景声开开
				mEnableMainAudio = true;
				mBGAudioFilepath = null;
			}else {
				mEnableMainAudio = false;
			}
			break;
		default: 
			break;
		}
		
		boolean acceptedVideo = false;
		// Only types 1, 5 and 6 build a storyboard here; for the others mStoryboard stays null
		// until the SET_STORYBOARD message or reCreatePlayer builds one with createStoryboard.
		if(mDubbingType == 1){
			createStoryboard(mVideoEngineContext);
		}else if(mDubbingType == 5){
			if (acceptedVideo) {
				mEnableMainAudio = true;
			} else {
				mEnableMainAudio = false;
			}
			createStoryboard1(mVideoEngineContext, timelist, acceptedVideo);
		}else if(mDubbingType == 6){
			createStoryboard2(mVideoEngineContext);
		}
		
		mSurfaceView = (SurfaceView) mLayout.findViewById(R.id.surface);
		mSurfaceView.getHolder().addCallback(this);
		mSurfaceView.setOnClickListener(this);
		mPlayerEventHandler = new PlaybackEventHandler(Looper.myLooper());
		// On a first init the player is still null, since it is only created in surfaceChanged; an
		// existing player gets the new storyboard at once.
		if (mPlayer != null) {
			mPlayer.setStoryboard(mStoryboard);
		}
		// Needs mSurfaceView to be assigned first; it sets the size that surfaceCreated and
		// initDisplayContext read.
		this.layoutSurfaceView();
		mSurfaceView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Pending SET_STORYBOARD messages are removed first so none runs against a released player,
	 * and the player is released before the storyboard it plays is destroyed.
	 */
	public void unInit(){
		mHandler.removeMessages(SET_STORYBOARD);
		doPlayerPause();
		releasePlayer();
		if (mDisplayContext != null) {
			mDisplayContext = null;
		}
		this.destroyStoryboard();
		mSurfaceView = null;
		mPlayerEventHandler = null;
		System.gc();
	}
	
	private void layoutSurfaceView() {
		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) mSurfaceView.getLayoutParams();
		int w = mScreenWidth;
		// always 16:9
		int h = w * 9 / 16;
		p.width = w;
		p.height = h;
		mVideoWidth = w;
		mVideoHeight = h;
		mSurfaceView.setLayoutParams(p);
		mSurfaceView.requestLayout();
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// Ignores callbacks for another holder and callbacks that arrive after unInit has cleared
		// mSurfaceView.
		if (mSurfaceView == null || mSurfaceView.getHolder() != holder) {
			return;
		}
		if (mPlayer == null) {
			createPlayer();
		}
		// First surface: the storyboard is attached 50 ms later through mHandler instead of right
		// after creating the player.
		if (mPlayer != null && !isResume) {
			mHandler.sendEmptyMessageDelayed(SET_STORYBOARD,50);
		} 
		
		// After a destroy, the existing player gets the new Surface through resumeContext and
		// keeps its storyboard.
		if (isResume){
			if (mPlayer != null) {
				mPlayer.resumeContext(holder.getSurface());
			}
			isResume = false;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (mSurfaceView == null || mSurfaceView.getHolder() != holder) {
			return;
		}
		// Fixes the buffer to the 16:9 size computed in layoutSurfaceView rather than the view's
		// measured size.
		mSurfaceView.getHolder().setFixedSize(mVideoWidth, mVideoHeight);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (mSurfaceView != null && mSurfaceView.getHolder() == holder && mPlayer != null) {
			mPlayer.pause();
			mPlayer.suspendContext();
		}
		// Set even when no player exists, so the next surfaceChanged always takes the resume path.
		isResume = true;
	}
	
	public boolean isPlaying(){
		return this.isPlayerPlaying();
	}
	
	public void seekTo(int i){
		this.doPlayerSeekTo(i, false);
	}
	
	public void pause(){
		this.doPlayerPause();
	}
	
	public int getDuration(){
		return mDuration;
	}
	
	public boolean isInPlaybackState(){
		return mPlayer != null ? mPlayer.isInPlaybackState() : false;
	}
	
	public void start(){
		this.doPlayerPlay();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.play) {
			handleClick();
		} else if (id == R.id.surface) {
			// isPlaytoolShow starts true, so surface taps toggle playback just like the play
			// button.
			if (isPlaytoolShow) {
				handleClick();
			}
		}
	}

	/**
	 * Toggles on the player's own playing state; both helpers recheck that state before acting.
	 */
	private void handleClick() {
		if (mPlayer.isPlaying()) {
			doPlayerPause();
		} else {
			doPlayerPlay();
		}
	}
	/**
	 * Message id handled only by mHandler below.
	 */
	private final static int SET_STORYBOARD = 4096;
	
	/**
	 * Rebuilds with createStoryboard, the single-clip layout, whatever the dubbing type; the
	 * player gets the storyboard only when it is newly created here.
	 */
	public void reCreatePlayer(){
		if (mStoryboard == null) {
			createStoryboard(mVideoEngineContext);
		}
		if (mPlayer == null) {
			createPlayer();
			mPlayer.setStoryboard(mStoryboard);
		}
	}
	
	/**
	 * The no-argument Handler constructor binds this handler to the Looper of the thread that
	 * constructs the view.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SET_STORYBOARD:
				// Falls back to the single-clip storyboard when init did not build one for the
				// current dubbing type.
				if (mStoryboard == null) {
					createStoryboard(mVideoEngineContext);
				}
				mPlayer.setStoryboard(mStoryboard);
				break;
			default:
				break;
			}
		}
	};

	private void initDisplayContext() {
		// Uses the surface's current Surface and the 16:9 size, so it must run after the surface
		// exists and after layoutSurfaceView.
		mDisplayContext = MDisplayContext.newInstance(new MRect(0, 0, mVideoWidth, mVideoHeight), mSurfaceView.getHolder().getSurface());
		mDisplayContext.SetSurfaceView(mSurfaceView);
	}

	private int createPlayer() {
		// Does nothing before init has set the engine context, or when a player already exists;
		// the return value is always 0.
		if (mVideoEngineContext != null && mPlayer == null) {
			initDisplayContext();
			mPlayer = new PlaybackModule();
			mPlayer.init(mVideoEngineContext.GetVEEngine(), mDisplayContext,mPlayerEventHandler);
		}
		return 0;
	}

	private void releasePlayer() {
		if (mPlayer != null) {
			// Stops before unInit, then detaches the display context from the surface view so
			// neither keeps the view.
			mPlayer.stop();
			mPlayer.unInit();
			mPlayer = null;
		}
		if (mDisplayContext != null) {
			mDisplayContext.SetSurfaceView(null);
			mDisplayContext = null;
		}
	}

	public void doPlayerPlay() {
		if (mPlayer!= null && !mPlayer.isPlaying()) {
			mPlayer.play();
		}
	}
	
	public void doPlayerPause() {
		if (mPlayer != null && mPlayer.isPlaying()) {
			mPlayer.pause();
		}
	}

	public void doPlayerSeekTo(int pos, boolean bSyncSeek) {
		// A seek to the position the player reports as current is skipped.
		if (mPlayer != null && pos != mPlayer.getCurrentTime()) {
			Logger.d(LOG_TAG, "app call  mPlayer.seekTo " + pos);
			mPlayer.seekTo(pos, bSyncSeek);
		}

	}
	
	public boolean isPlayerPlaying() {
		return mPlayer == null ? false : mPlayer.isPlaying();
	}

	public void stopPlayback() { 
		mPlayer.stop();
	}
	
	public long getCurrentPosition() {
		return mPlayer == null ? 0 : mPlayer.getCurrentTime();
	}

	private void createStoryboard(VideoEngineContext ctx) {
		// Each builder destroys the previous session first, so only one storyboard is held at a
		// time.
		destroyStoryboard();
		mStoryboard = new MStoryboardSession();
		// If init throws, the trace is printed and clip building still goes ahead on the same
		// session.
		try {
			mStoryboard.init(ctx.GetVEEngine(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		createClipsForPlayer();
	}
		
	private void createStoryboard1(VideoEngineContext ctx, List<MPositionRangeExtend> timelist, boolean isAccept) {
		destroyStoryboard();
		mStoryboard = new MStoryboardSession();
		try {
			mStoryboard.init(ctx.GetVEEngine(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		createClipsForPlayer1(timelist, isAccept);
		
	}

	private void createStoryboard2(VideoEngineContext ctx) {
		destroyStoryboard();
		mStoryboard = new MStoryboardSession();
		try {
			mStoryboard.init(ctx.GetVEEngine(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		createClipsForPlayer2();		
	}

	private void destroyStoryboard() {
		if (mStoryboard != null) {
			try {
				// Clips are removed before the session is uninitialized; if either step throws,
				// mStoryboard keeps its old reference.
				VideoEngineContext.destoryAllClip(mStoryboard);
				mStoryboard.unInit();
				mStoryboard = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns null without a main file path, and also when an exception is thrown before the clip
	 * is built.
	 */
	private MClip createClip(int MainStart, int MainEnd, int MaskStart, int MaskEnd) {
		if (mFilepath == null) {
			return null;
		}
		MClip clip = null;
		try {
			// The main video fills the left mMainVideoHoriPercent of the frame unless a second
			// video overlays it and a mask path is set.
			MRect srcRect = new MRect(0, 0, mMainVideoHoriPercent, 10000);
			if (mSecondVideoOverlay && mMaskFilepath != null && mMaskFilepath.length() > 4) {
				srcRect = new MRect(0, 0, 10000, 10000);
			}
			// Type 4 uses the lower half and type 3 the upper half of the mask column: type 3 with
			// 7188 gives (7188, 0, 10000, 5000).
			MRect maskRect = new MRect(mMainVideoHoriPercent, mDubbingType == 4 ? 5000 : 0, 10000, mDubbingType == 3 ? 5000 : 10000);
			MMediaSourceData sourceData = new MMediaSourceData();
			sourceData.mIsTemSrc = false;
			sourceData.mDataType = 1;
			sourceData.mSource = mFilepath;
			MMediaSrc source = new MMediaSrc();
			source.init(sourceData, null);
			source.setVideoScaleMode(65537);
			MPositionRange rng = new MPositionRange();
			rng.mPos = MainStart;
			// An end that is not past the start means play to the end: start 400 with end -1 gives
			// pos 400 and len -1.
			rng.mLen = MainEnd > MainStart ? MainEnd - MainStart : -1;
			source.setRange(rng);
			// Main audio is muted unless init enabled it for the dubbing type.
			source.disableAudio(!mEnableMainAudio);

			MMediaSrc maskSource = null;
			// The mask stays null, so the scene shows only the main video, unless the path is over
			// four characters and MUtils reports the file editable.
			if (mMaskFilepath != null && mMaskFilepath.length() > 4 && MUtils.isFileEditable(mVideoEngineContext.GetVEEngine(), mMaskFilepath, 65536)) {
				new MRect(0, 0, 10000, 10000);
				source.setVideoScaleMode(3);
				MMediaSourceData maskSourceData = new MMediaSourceData();
				maskSourceData.mIsTemSrc = false;
				maskSourceData.mDataType = 1;
				maskSourceData.mSource = mMaskFilepath;

				maskSource = new MMediaSrc();
				maskSource.init(maskSourceData, null);
				maskSource.setCropRect(mMaskCropRect);
				MPositionRange rngMsk = new MPositionRange();
				rngMsk.mPos = MaskStart;
				rngMsk.mLen = MaskEnd > MaskStart ? MaskEnd - MaskStart : -1;
				maskSource.setRange(rngMsk);
				maskSource.setVideoScaleMode(65538);
				maskSource.setNeedsFlip(mMaskNeedsFlip);

				// Build.VERSION.SDK is the API level as a string; beauty is requested only from
				// API 18 up.
				if (Integer.parseInt(Build.VERSION.SDK) >= 18) {
					maskSource.setNeedsBeauty(true);
				} 
			}

			MScene mScene = new MScene();
			mScene.init();
			mScene.setSource(0, source, srcRect, maskSource, maskRect);
			clip = new MClip();
			clip.init();
			clip.setMainScene(mScene);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return clip;
	}
	
	/**
	 * Shows the first 2000 units of a fixed merged file under the SD card directory with audio
	 * off; returns true even when building the clip fails.
	 */
	private boolean createClipsForPlayer2(){
		MMediaSourceData sourceDataA = new MMediaSourceData();
		sourceDataA.mIsTemSrc = false;
		sourceDataA.mDataType = 1;
		sourceDataA.mSource = Common.SDCARD_DIR + "/videoMerge.mp4";
		
		try {
			MMediaSrc sourceA = new MMediaSrc();
			sourceA.init(sourceDataA, null);
			sourceA.setVideoScaleMode(65538);
			MPositionRange mPositionRange = new MPositionRange();
			mPositionRange.mPos = 0;
			mPositionRange.mLen = 2000;
			sourceA.setRange(mPositionRange);
			sourceA.disableAudio(true);
			sourceA.setNeedsFlip(false);

			MScene mScene = new MScene();
			mScene.init();
			mScene.setSource(0, sourceA);
			
			MClip clip = new MClip();
			clip.init();
			clip.setMainScene(mScene);
			mStoryboard.insertClip(clip, 0, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return true;
	}
	
	/**
	 * Builds one clip per timelist entry, inserted in list order; an entry from the source range
	 * plays mFilepath unflipped, any other plays the mask file with the configured flip and
	 * beauty.
	 */
	private boolean createClipsForPlayer1(List<MPositionRangeExtend> timelist, boolean isAccept){
		if (mFilepath == null) {
			return false;
		}
		String mOtherFilePath = mMaskFilepath;

		try {
			int j = 0;
			// A null list or any exception stops the loop and later entries are skipped, but the
			// music tracks below are still set.
			for(MPositionRangeExtend mPositionRangeExtend : timelist){
				MMediaSourceData sourceDataA = new MMediaSourceData();
				sourceDataA.mIsTemSrc = false;
				sourceDataA.mDataType = 1;
				//剪接视频两种素材 1当前录屏 2被接视频
				sourceDataA.mSource = mPositionRangeExtend.isSourceRange() ? mFilepath : mOtherFilePath;
				
				MMediaSrc sourceA = new MMediaSrc();
				sourceA.init(sourceDataA, null);
				sourceA.setVideoScaleMode(65538);
				sourceA.setRange(mPositionRangeExtend.getmPositionRange());
				sourceA.disableAudio(!mEnableMainAudio);
				sourceA.setNeedsFlip(mPositionRangeExtend.isSourceRange()? false : mMaskNeedsFlip);
				if(!mPositionRangeExtend.isSourceRange()){
					if (Integer.parseInt(Build.VERSION.SDK) >= 18) {
						sourceA.setNeedsBeauty(true);
					} 
				}
				
				MScene mScene = new MScene();
				mScene.init();
				mScene.setSource(0, sourceA);
				
				MClip clip= new MClip();
				clip.init();
				clip.setMainScene(mScene);
				mStoryboard.insertClip(clip, j++, false);
			}
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		
		// When not accepting, the voice goes on track 1 and the background on track 2 only if that
		// file exists; when accepting, only the voice is added.
		if (!isAccept) {
			if (mVoiceFilepath != null && mVoiceFilepath.length() > 4) {
				VideoEngineContext.SetStoryboardBGMusic(mStoryboard, mVoiceFilepath, 0, 0, -1, 1);
			}
			if (mBGAudioFilepath != null && mBGAudioFilepath.length() > 4 && FileUtil.IsFileExisted(mBGAudioFilepath)) {
				VideoEngineContext.SetStoryboardBGMusic(mStoryboard, mBGAudioFilepath, 0, 0, -1, 2);
			}
		} else if (mVoiceFilepath != null && mVoiceFilepath.length() > 4) {
			VideoEngineContext.SetStoryboardBGMusic(mStoryboard, mVoiceFilepath, 0, 0, -1, 1);
		}
		
		return true;
	}
	
	private boolean createClipsForPlayer() {
		// The mask video starts 400 units into its file while the main video starts at 0, and both
		// run to the end.
		int secondStart = 400;
		if (mFilepath != null) {
			MClip clip = createClip(0, -1, secondStart, -1);
			try {
				// If createClip returned null, an exception here is printed and the audio tracks
				// are still added.
				mStoryboard.insertClip(clip, 0, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Voice, background and chorus files go on tracks 1, 2 and 3; each is added only when
			// its path is set.
			if (mVoiceFilepath != null && mVoiceFilepath.length() > 4) {
				VideoEngineContext.SetStoryboardBGMusic(mStoryboard, mVoiceFilepath, 0, 0, -1, 1);
			}
			if (mBGAudioFilepath != null && mBGAudioFilepath.length() > 4 && FileUtil.IsFileExisted(mBGAudioFilepath)) {
				VideoEngineContext.SetStoryboardBGMusic(mStoryboard, mBGAudioFilepath, 0, 0, -1, 2);
			}
			if (!TextUtil.isEmpty(mCooperaFilePath)) {
				VideoEngineContext.SetStoryboardBGMusic(mStoryboard, mCooperaFilePath, 0, 0, -1, 3);
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Runs on the Looper given in init; after releasePlayer sets mPlayer to null, incoming events
	 * are dropped.
	 */
	private class PlaybackEventHandler extends Handler {
		public PlaybackEventHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			if (mPlayer == null || msg == null)
				return;

			switch (msg.what) {
			case 4097: {
				Log.e("DubbinGPreviewActivity", "handleMessage: PlaybackModule.MSG_PLAYER_READY");
				// A ready event while isResume is set is ignored, so nothing below runs until the
				// surface comes back.
				if (isResume) {
					return;
				}
				mPlayer.onVolumeChange(mTrack1Vol, 1, mDubbingType, mCooperaFilePath);
				mPlayer.onVolumeChange(mTrack2Vol, 2, mDubbingType, mCooperaFilePath);
				// Track 3 volume is only pushed when a chorus file exists.
				if (!TextUtil.isEmpty(mCooperaFilePath)) {
					mPlayer.onVolumeChange(mTrack3Vol, 3, mDubbingType, mCooperaFilePath);
				}
				mPlayer.onSetReverbValue(mMainReservMix, mMainReservRoomSize, mMainEchoMix, mBGReservMix, mBGReservRoomSize, mBGEchoMix, mDubbingType, mCooperaFilePath);
				mPlayer.OnReady();
				// On the first ready, arg1 is the duration and the player is sought to 0; later
				// ready events only update the current time from arg2.
				if (readyFirstTime) {
					mDuration = msg.arg1;
					readyFirstTime = false;
					mPlayer.seekTo(0, false);
				}
				mCurrentPlayedTime = msg.arg2;
				
				if (mReadyListener != null) {
					mReadyListener.onReady(mDuration);
				}
			}
				break;
			case 4098: {
				Log.e("DubbinGPreviewActivity", "handleMessage: PlaybackModule.MSG_PLAYER_STOPPED");
				mPlayer.OnStopped();
				// Stopping resets the played time to 0 before the completion listener runs.
				mCurrentPlayedTime = 0;
				if (mCompeletionListener != null) {
					mCompeletionListener.onCompletion();
				}
				
			}
				break;
			case 4099: {
				// Here arg1 is the played time and arg2 is passed to OnPlaying, the reverse of the
				// ready event.
				mPlayer.OnPlaying(msg.arg2);
				mCurrentPlayedTime = msg.arg1;
			}
				break;
			case 4100: {
				Log.e("DubbinGPreviewActivity", "handleMessage: PlaybackModule.MSG_PLAYER_PAUSED");
				mPlayer.OnPaused();
				mCurrentPlayedTime = msg.arg1;
			}
				break;
			default:
				break;
			}

			super.handleMessage(msg);
		}
	}
	
	public interface OnCompletionListener{
		void onCompletion();
	}
	
	public interface OnErrorListener{
		boolean onError(int what, int extra);
	}
	
	/**
	 * The handler passes the duration taken from the first ready event on every ready it forwards.
	 */
	public interface OnReadyListener{
		boolean onReady(int mDuration);
	}
}
