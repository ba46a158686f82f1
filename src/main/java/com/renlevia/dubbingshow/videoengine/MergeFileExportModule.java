/*
 * Builds an engine storyboard from a list of video sources, binds it to a stream and drives a
 * producer session that encodes the result to a destination file, reporting progress to an
 * IExportStatusListener. Either init or init2 must run first: each sets up the engine context and
 * calls a prepare step that creates the storyboard, inserts one clip per entry and initialises
 * mStream. startProduce then reads frame rate, bitrate and size from mFilepath, creates the
 * producer and binds the stream. The producer calls back onSessionStatus, which applies the stored
 * audio effects and posts progress and completion messages to mHandler. The handler updates
 * mPercent, notifies the listener and releases mStream, m_Producer and mStoryboard through
 * destory.
 */
package com.renlevia.dubbingshow.videoengine;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.renlevia.dubbingshow.entity.MPositionRangeExtend;
import com.renlevia.dubbingshow.util.FileUtil;
import com.renlevia.dubbingshow.util.Logger;

import java.util.List;

import evmetia.veenginev4.basicstruct.MDisplayContext;
import evmetia.veenginev4.basicstruct.MFileInfo;
import evmetia.veenginev4.basicstruct.MMediaSourceData;
import evmetia.veenginev4.basicstruct.MProcessData;
import evmetia.veenginev4.basicstruct.MProducerParam;
import evmetia.veenginev4.basicstruct.MStreamParam;
import evmetia.veenginev4.clip.MClip;
import evmetia.veenginev4.exception.MNotInitException;
import evmetia.veenginev4.mediasrc.MMediaSrc;
import evmetia.veenginev4.scene.MScene;
import evmetia.veenginev4.session.ISessionStatusListener;
import evmetia.veenginev4.session.MProducerSession;
import evmetia.veenginev4.session.MStoryboardSession;
import evmetia.veenginev4.stream.MStream;
import evmetia.veenginev4.veutils.MUtils;
import evmetia.veutils.MRect;

public class MergeFileExportModule implements ISessionStatusListener  {
	private static final String LOG_TAG = "FileExportModule";
	private VideoEngineContext mVideoEngineContext = null;
	private MStoryboardSession mStoryboard = null;
	private String mFilepath = null;
	private String mOtherFilePath = null;
	private String mMaskFilepath = null;
	private String mBGAudioFilepath = null;
	private String mVoiceFilepath = null;
	private String mStrFullDstFileName = null;
	private int mMainVideoHoriPercent = 10000;
	private int mDubbingType = 1;
	private boolean mSecondVideoOverlay = false;
	private MRect mMaskCropRect = new MRect(0, 0, 10000, 10000);
	private MStreamParam mStreamParam = null;
	private MStream mStream = null;
	private MProducerSession m_Producer = null;
	/**
	 * Last progress percentage delivered through the handler; onSessionStatus posts only values
	 * above it, and destory resets it to 0.
	 */
	private int mPercent = 0;
	private boolean mMaskNeedsFlip = true;
	/**
	 * Ranges read by prepare; each entry becomes one clip, taken either from the main file or from
	 * the mask file.
	 */
	private List<MPositionRangeExtend> timelist;
	/**
	 * Message codes for mHandler; MSG_SHOW_STATUS is handled with no action.
	 */
	private final static int MSG_SHOW_STATUS = 1;
	private final static int MSG_UPDATE_PERCENT = 2;
	private final static int MSG_SAVE_SUCCESS = 3;
	private final static int MSG_CANCEL_SAVE = 4;
	
	/**
	 * Set by init; when false, prepare turns off the audio of every clip so that only the
	 * storyboard music tracks are heard.
	 */
	boolean mEnableMainAudio;
	
	public IExportStatusListener mExportStatusListener = null;
	
	/**
	 * Stored by setReverbValue and pushed to the stream only when onSessionStatus receives status
	 * 1.
	 */
	private float mMainReservMix = 0.0f;
	private float mMainReservRoomSize = 0.0f;
	private float mMainEchoMix = 0.0f;
	
	private float mBGReservMix = 0.0f;
	private float mBGReservRoomSize = 0.0f;
	private float mBGEchoMix = 0.0f;
	
	/**
	 * Set from percentages by setVolume and applied to the stream at the same status 1 callback.
	 */
	private float mMainVolume=1.0f;
	private float mBGVolume=1.0f;

	
	/**
	 * mDubbingType stored here later decides which track index gets the background effects in
	 * onSessionStatus.
	 */
	public void init(String otherfilepath , String filepath, String maskpath, String voiceAudioFile,
					 String bgAudioFile, int dubbingType, int maskAngle,boolean flipMask,
					 List<MPositionRangeExtend> timelist,boolean isAccept,IExportStatusListener listener) {
		mVideoEngineContext = VideoEngineContext.GetInstance();
		mVideoEngineContext.Init();
		mFilepath = filepath;
		mOtherFilePath = otherfilepath;
		mMaskFilepath = maskpath;
		mBGAudioFilepath = bgAudioFile;
		mVoiceFilepath = voiceAudioFile;
		mDubbingType = dubbingType;
		// Output goes next to the main file, e.g. "/v/a.mp4" gives "/v/a.mp4.tempVideo".
		mStrFullDstFileName = mFilepath + ".tempVideo";
		mMaskNeedsFlip = flipMask;
		
		mExportStatusListener = listener;
		
		this.timelist = timelist;
		
		// main audio is always disabled, isAccept is not used
		boolean enableMainAudio = false;
		if(enableMainAudio){
			this.mEnableMainAudio = true;
		}else{
			this.mEnableMainAudio = false;
		}
		// enableMainAudio is false here, so prepare adds the voice file as music track 1 and the
		// background file as track 2.
		prepare(enableMainAudio);
	}
	
	/**
	 * Concatenates the given paths in order into outPath, with no ranges and no added music;
	 * startProduce still takes frame rate, bitrate and frame size from filepath.
	 */
	public void init2(String filepath ,String outPath, List<String> timelist,IExportStatusListener listener) {
		mVideoEngineContext = VideoEngineContext.GetInstance();
		mVideoEngineContext.Init();
		mFilepath = filepath;
		mStrFullDstFileName = outPath;
		mExportStatusListener = listener;

		prepare2(timelist);
	}

	private void prepare2(List<String> pathList){
		// If mFilepath is null nothing is built and mStream stays null.
		if (mFilepath != null) {
			//init storyboard producer
			mStoryboard = new MStoryboardSession();
			try {
				mStoryboard.init(mVideoEngineContext.GetVEEngine(), null);
			} catch (Exception e) {
				e.printStackTrace();
			}

			//one clip per path
			try {

				int clipIndex=0;
				// A path that throws is logged and skipped; clipIndex advances only after a
				// successful insert, so the remaining clips stay contiguous.
				for(int i=0;i<pathList.size();i++){
					try {
					//set mainsceneSource
					MMediaSourceData mainSceneSourceData = new MMediaSourceData();
					mainSceneSourceData.mIsTemSrc = false;
					mainSceneSourceData.mDataType = 1;
					String path=pathList.get(i);
					mainSceneSourceData.mSource = path;
					Log.e("ComicsOrganizerActivity","path: "+path);

					MMediaSrc mainMediaSrc = new MMediaSrc();
					mainMediaSrc.init(mainSceneSourceData,null);
					mainMediaSrc.setVideoScaleMode(65538);
					// Unlike prepare, each source keeps its own audio.
					mainMediaSrc.disableAudio(false);
					mainMediaSrc.setNeedsFlip(false);

					MScene mainScene = new MScene();
					mainScene.init();
					mainScene.setSource(0, mainMediaSrc);
					//set clip
					MClip mainClip = new MClip();
					mainClip.init();
					mainClip.setMainScene(mainScene);
					mStoryboard.insertClip(mainClip, clipIndex, false);
					clipIndex++;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			//init producer stream
			if (mStreamParam == null) {
				mStreamParam = new MStreamParam();
				mStreamParam.mCodecType = 2;
			}
			mStream = new MStream();
			try {
				mStream.init(mStoryboard, mStreamParam);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

    private void prepare(boolean enableMainAudio) {
		if (mFilepath != null) {
			//init storyboard producer
			mStoryboard = new MStoryboardSession();
			try {
				mStoryboard.init(mVideoEngineContext.GetVEEngine(), null);
			} catch (Exception e) {
				e.printStackTrace();
			}

			String mask=mMaskFilepath;

			//one clip per range, taken from the main file or the mask file
			try {
				int clipIndex=0;
				for (MPositionRangeExtend mPositionRange : timelist) {
					try {
					//set mainsceneSource
					MMediaSourceData mainSceneSourceData = new MMediaSourceData();
					mainSceneSourceData.mIsTemSrc = false;
					mainSceneSourceData.mDataType = 1;
					// Source ranges come from the main file, all other ranges from the mask file.
					mainSceneSourceData.mSource=mPositionRange.isSourceRange()?mFilepath:mask;

					MMediaSrc mainMediaSrc = new MMediaSrc();
					mainMediaSrc.init(mainSceneSourceData,null);
					mainMediaSrc.setVideoScaleMode(65538);
					// Limits this clip to the entry's position range within its file.
					mainMediaSrc.setRange(mPositionRange.getmPositionRange());
					mainMediaSrc.disableAudio( !mEnableMainAudio );
					// Only mask clips can be flipped, as chosen by flipMask in init.
					mainMediaSrc.setNeedsFlip(mPositionRange.isSourceRange()?false:mMaskNeedsFlip);


					if(!mPositionRange.isSourceRange()){//mask ranges get the beauty filter
						// Build.VERSION.SDK is a string and is parsed here; beauty is applied to
						// mask clips only from API level 18.
						if(Integer.parseInt(Build.VERSION.SDK)>=18){//only on API 18 and above
							mainMediaSrc.setNeedsBeauty(true);
						}

					}
					MScene mainScene = new MScene();
					mainScene.init();
					mainScene.setSource(0, mainMediaSrc);

					MClip mainClip = new MClip();
					mainClip.init();
					mainClip.setMainScene(mainScene);
					// Same index rule as prepare2: a failed entry leaves no gap.
					mStoryboard.insertClip(mainClip, clipIndex, false);
					clipIndex++;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}catch (Exception e) {
				e.printStackTrace();
			}




			// Add background music
			if (!enableMainAudio) {
				// Paths of 4 characters or fewer are treated as absent; the background file must
				// also exist on disk, while the voice file is not checked.
				if (mVoiceFilepath != null && mVoiceFilepath.length() > 4) {
					VideoEngineContext.SetStoryboardBGMusic(mStoryboard, mVoiceFilepath, 0, 0, -1, 1);
				}

				if (mBGAudioFilepath != null && mBGAudioFilepath.length() > 4 && FileUtil.IsFileExisted(mBGAudioFilepath)) {
					VideoEngineContext.SetStoryboardBGMusic(mStoryboard, mBGAudioFilepath, 0, 0, -1, 2);
				}
			}else {// only the voice track
				if (mVoiceFilepath != null && mVoiceFilepath.length() > 4) {
					VideoEngineContext.SetStoryboardBGMusic(mStoryboard, mVoiceFilepath, 0, 0, -1, 1);
				}
			}

			//init producer stream
			if (mStreamParam == null) {
				mStreamParam = new MStreamParam();
				mStreamParam.mCodecType = 2;
			}
			mStream = new MStream();
			try {
				mStream.init(mStoryboard, mStreamParam);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * Mix and echo inputs are scaled by 0.008 and room size by 0.01, e.g. mix 100 gives 0.8 and
	 * size 50 gives 0.5.
	 */
	public void setReverbValue(int mainReverbMix,int mainReverbSize,int mainEchoMix,int bgReverbMix,int bgReverbSize,int bgechoMix,int dubbingType){
		this.mMainReservMix= 1.0f*mainReverbMix*0.008f;
		this.mMainReservRoomSize=1.0f*mainReverbSize*0.01f;
		this.mMainEchoMix=1.0f*mainEchoMix*0.008f;
		this.mBGReservMix=1.0f*bgReverbMix*0.008f;
		this.mBGReservRoomSize=1.0f*bgReverbSize*0.01f;
		this.mBGEchoMix=1.0f*bgechoMix*0.008f;

	}

	/**
	 * Needs mStream from a prepare step; output frame rate, bitrate and display size copy the main
	 * file's values.
	 */
	public void startProduce() {
		MFileInfo fInfo = MUtils.getFileInfo(mVideoEngineContext.GetVEEngine(), mFilepath);
		MProducerParam property = new MProducerParam();
		property.mFileFormat = 1;
		property.mVideoFormat = 2;
		property.mAudioFormat = 4;
		property.mVideoFrameRate = fInfo.mVideoFrameRate;
		property.mVideoBitrate = fInfo.mBitRate;
		Log.e("ComicsOrganizerActivity",
			"mVideoFrameRate"+fInfo.mVideoFrameRate+
					"  mVideoBitrate:"+fInfo.mBitRate+
					"mFrameWidth:"+fInfo.mFrameWidth+
					" mFrameHeight:"+fInfo.mFrameHeight
			);
		property.mMaxFileSize = 0;
		property.mDstFile = mStrFullDstFileName;
		property.quanlity = 0;
		property.bufferType = 0;
		MDisplayContext displaycontext = MDisplayContext.newInstance(new MRect(0, 0, fInfo.mFrameWidth, fInfo.mFrameHeight), null);

		m_Producer = new MProducerSession();
		try {
			// init the producer
			m_Producer.init(mVideoEngineContext.GetVEEngine(), property, displaycontext, this);

			m_Producer.bindStream(mStream);

			// start the producer
			m_Producer.start();
		} catch (Exception excp) {
			// On any init, bind or start failure the producer, stream and storyboard are released
			// and the listener receives onExportCanceled.
			excp.printStackTrace();
			// release the producer after a failure
			try {
				m_Producer.unInit();
			} catch (Exception excp2) {
			}
			m_Producer = null;
			try {
				if (mStream != null) {
					mStream.unInit();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			mStream = null;
			mStreamParam = null;
			// false keeps whatever was already written to the destination file.
			destory(false);
			Logger.e(LOG_TAG, "export file failed.");
			if(mExportStatusListener != null){
				mExportStatusListener.onExportCanceled();
			}
		}
	}

	
	/**
	 * Releases in order: unbind the stream, uninit stream, then producer, then the storyboard
	 * after its clips are destroyed; true also deletes the output file.
	 */
	private synchronized void destory(Boolean bRemoveDstFile) {
		try {
			if (m_Producer != null) {
				m_Producer.unbindStream();
				if (mStream != null) {
					mStream.unInit();
					mStream = null;
				}
				mStreamParam = null;

				m_Producer.unInit();
				m_Producer = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (mStoryboard != null) {
			VideoEngineContext.destoryAllClip(mStoryboard);
			try {
				mStoryboard.unInit();
				mStoryboard = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Cleared even if unInit threw above, so a later release does not retry it.
		mStoryboard = null;

		// remove destfile
		if (bRemoveDstFile ) {
			if (FileUtil.IsFileExisted(mStrFullDstFileName)) {
				FileUtil.DeleteFile(mStrFullDstFileName);
			}
		}
		mPercent = 0;
	}
	
	/**
	 * The no-argument Handler uses the looper of the thread that constructs this module, so
	 * listener callbacks and destory from success or cancel run there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SHOW_STATUS: {
				break;
			}
			case MSG_UPDATE_PERCENT: {
				mPercent = msg.arg1;
				if(mExportStatusListener != null){
					mExportStatusListener.updateExportedPercent(mPercent);
				}
				break;
			}
			case MSG_SAVE_SUCCESS: {
				// arg1 arrives as 100 from onSessionStatus.
				mPercent =  msg.arg1;
				// release
				destory(false);
				if(mExportStatusListener != null){
					mExportStatusListener.onExportSuccess();
				}
				break;
			}
			// Cancels the running producer, then releases everything and deletes the partial
			// output file.
			case MSG_CANCEL_SAVE: {
				if (m_Producer != null) {
					try {
						m_Producer.cancel();
						mPercent = 0;
					}catch (Exception e){
						e.printStackTrace();
					}
				}
				destory(true);
				break;
			}
			}
		}
	};
	
	@Override
	public void onSessionStatus(MProcessData process) {
		// Status 1 applies the stored reverb, echo and volume to the stream's audio tracks.
		if(process.mStatus == 1){
			
			int mainVoice = 1, bgVoice = 2;
			// For dubbing type 4 the background settings go to track 0 instead of track 2; the
			// main settings always go to track 1.
			if (4 == mDubbingType){
				mainVoice = 1;
				bgVoice = 0;
			} 
			try {
				mStream.setReservMix(mainVoice, mMainReservMix);
				mStream.setReservRoomSize(mainVoice, mMainReservRoomSize);
				mStream.setEchoMix(mainVoice, mMainEchoMix);
				mStream.setVolume(mainVoice, 1f*mMainVolume);
				
				mStream.setReservMix(bgVoice, mBGReservMix);
				mStream.setReservRoomSize(bgVoice, mBGReservRoomSize);
				mStream.setEchoMix(bgVoice, mBGEchoMix);
				mStream.setVolume(bgVoice, 1f*mBGVolume);
				
			} catch (MNotInitException e) {
				e.printStackTrace();
			}
			
		} else if (process.mStatus == 2) {
			// Integer percent, e.g. curTime 4500 of duration 9000 gives 50.
			int pt = process.mCurTime * 100 / process.mDuration;
			if (pt > mPercent) {
				// Drops any pending update still in the queue so only the newest percentage is
				// delivered.
				mHandler.removeMessages(MSG_UPDATE_PERCENT);
				Message msg = mHandler.obtainMessage();
				msg.what = MSG_UPDATE_PERCENT;
				msg.arg1 = process.mCurTime * 100 / process.mDuration;
				mHandler.sendMessage(msg);
			}
		} else if (process.mStatus == 4) {
			// Status 4 counts as success only when the current time has reached the full duration.
			if (process.mCurTime == process.mDuration) {
				mHandler.removeMessages(MSG_SAVE_SUCCESS);
				Message msg = mHandler.obtainMessage(MSG_SAVE_SUCCESS);
				msg.what = MSG_SAVE_SUCCESS;
				msg.arg1 = 100;
				mHandler.sendMessage(msg);
			}
		}
	}
	
	/**
	 * value is a percentage, e.g. 80 becomes 0.8; it is stored only while mStream exists and takes
	 * effect at the next status 1 callback, and unknown dubbing types are ignored.
	 */
	public void setVolume(int value,int audioTrackIndex,int dubbingType){
		if (mStream != null) {
			float fVolume = 1.0f * value * 0.01f;
			// track 1 is the main track, any other index the background track
			switch (dubbingType) {
			case 1:
			case 2:
			case 3:
				if (audioTrackIndex == 1)
					mMainVolume = fVolume;
				else
					mBGVolume = fVolume;
				break;

			case 4:
				if (audioTrackIndex == 1)
					mMainVolume = fVolume;
				else
					mBGVolume = fVolume;
				break;
				
			case 5:
				if (audioTrackIndex == 1)
					mMainVolume = fVolume;
				else
					mBGVolume = fVolume;
				break;
				
			default:
				break;
			}
		}
	}

}
