/*
 * Builds a video engine storyboard from a main video, an optional second video laid beside or over
 * it, and up to two extra audio files, then renders it into one output file and reports progress
 * to an IExportStatusListener. Either init overload stores the paths, picks the screen layout from
 * the dubbing type and calls prepare, which builds the scene, clip, storyboard and stream;
 * setReverbValue and setVolume only store mix values. startProduce then starts a producer session
 * with this object as its status listener. Engine callbacks in onSessionStatus apply the stored
 * mix values and post progress and success messages to mHandler, whose handler calls destory to
 * release producer, stream and storyboard.
 */
package com.renlevia.dubbingshow.videoengine;

import android.os.Handler;
import android.os.Message;

import com.renlevia.dubbingshow.util.FileUtil;
import com.renlevia.dubbingshow.util.Logger;
import com.renlevia.dubbingshow.util.TextUtil;

import evmetia.veenginev4.basicstruct.MDisplayContext;
import evmetia.veenginev4.basicstruct.MFileInfo;
import evmetia.veenginev4.basicstruct.MMediaSourceData;
import evmetia.veenginev4.basicstruct.MPositionRange;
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

public class FileExportModule implements ISessionStatusListener
{
	private static final String  LOG_TAG="FileExportModule";
	private VideoEngineContext mVideoEngineContext = null;
	
	private MStoryboardSession		mStoryboard = null;
	private String 					mFilepath = null;
	private String 					mMaskFilepath = null;
	private String					mBGAudioFilepath=null;
	private String					mVoiceFilepath=null;
	private String 					mStrFullDstFileName = null;
	private String					mCooperaPath;//生成影片提交后合拍伴奏
	/**
	 * Horizontal split point on a 0–10000 scale: with 7188 the main source fills x 0–7188 and the
	 * second source starts at 7188; 10000 gives the main source the full width.
	 */
	private int						mMainVideoHoriPercent = 10000;
	private int 					mDubbingType = 1;
	private boolean					mSecondVideoOverlay = false;
	boolean					mEnableMainAudio;
	private MRect					mMaskCropRect = new MRect(0,0,10000,10000);
	
	private MStreamParam			mStreamParam = null;
	private MStream					mStream = null;
	private MProducerSession		m_Producer = null;
	private static final int MSG_SHOW_STATUS = 0x1;
	private static final int MSG_UPDATE_PERCENT = 0x2;
	private static final int MSG_SAVE_SUCCESS = 0x3;
	private static final int MSG_CANCEL_SAVE = 0x4;
	private int mPercent = 0;
	/**
	 * Passed to the second source as its flip flag in prepare.
	 */
	private boolean mMaskNeedsFlip = true;
	
	public IExportStatusListener mExportStatusListener = null;
	
	private float	mMainReservMix = 0.0f;
	private float	mMainReservRoomSize = 0.0f;
	private float	mMainEchoMix = 0.0f;
	
	private float	mBGReservMix = 0.0f;
	private float	mBGReservRoomSize = 0.0f;
	private float	mBGEchoMix = 0.0f;
	
	private float mMainVolume=1.0F;//主轨,原唱
	private float mCooperaVolume=1.0F;//上轨，人声
	private float mBGVolume=1.0F;//下轨，伴奏
	
	/**
	 * Writes to the main path plus ".tempVideo", so "/a/clip.mp4" renders to
	 * "/a/clip.mp4.tempVideo". For type 4 without a cooperation path the main video's own audio is
	 * kept and the background path is dropped, so only the voice file is added as an extra track.
	 * A type outside 1–4 leaves the layout fields as they were.
	 */
	public void init(String filepath,String maskpath,String voiceAudioFile,String bgAudioFile,String cooperaPath,int dubbingType,int maskAngle,boolean flipMask, IExportStatusListener listener)
	{
		mVideoEngineContext = VideoEngineContext.GetInstance();
		mVideoEngineContext.Init();
		this.mFilepath = filepath;
		this.mMaskFilepath = maskpath;
		this.mBGAudioFilepath=bgAudioFile;
		this.mVoiceFilepath=voiceAudioFile;	
		this.mCooperaPath=cooperaPath;
		this.mDubbingType = dubbingType;
		mStrFullDstFileName = mFilepath + ".tempVideo";
		this.mMaskNeedsFlip = flipMask;
		mExportStatusListener = listener;
		mMaskCropRect = VideoEngineContext.calculateMaskCropRect(mDubbingType, maskAngle);
		switch (mDubbingType) {
		case 1:
			mMainVideoHoriPercent = 10000;
			mSecondVideoOverlay = false;
			mEnableMainAudio=false;
			break;
		case 2:
			mMainVideoHoriPercent = 7188;
			mSecondVideoOverlay = false;
			mEnableMainAudio=false;
			break;
		case 3:
			mMainVideoHoriPercent = 7188;
			mSecondVideoOverlay = false;
			mEnableMainAudio=false;
			break;
		case 4: 
			mMainVideoHoriPercent = 7188;
			mSecondVideoOverlay = true;
			if(TextUtil.isEmpty(mCooperaPath)){//没有合拍伴奏时上轨有音轨：自己人声和原唱
				mEnableMainAudio=true;
				this.mBGAudioFilepath=null;
			}else{
				mEnableMainAudio=false;	
			}
			break;
		}
		
		prepare();
	}
	
	/**
	 * Same as the other init but renders to outPath; for type 4 it always keeps the main audio and
	 * keeps the background path whatever cooperaPath holds.
	 */
	public void init(String filepath,String maskpath,String voiceAudioFile,String bgAudioFile,String cooperaPath,int dubbingType,int maskAngle,boolean flipMask,String outPath, IExportStatusListener listener)
	{
		mVideoEngineContext = VideoEngineContext.GetInstance();
		mVideoEngineContext.Init();
		this.mFilepath = filepath;
		this.mMaskFilepath = maskpath;
		this.mBGAudioFilepath=bgAudioFile;
		this.mCooperaPath=cooperaPath;
		this.mVoiceFilepath=voiceAudioFile;	
		this.mDubbingType = dubbingType;
		this.mStrFullDstFileName = outPath;
		this.mMaskNeedsFlip = flipMask;
		mExportStatusListener = listener;
		mMaskCropRect = VideoEngineContext.calculateMaskCropRect(mDubbingType, maskAngle);
		switch (mDubbingType) {
		case 1:
			mMainVideoHoriPercent = 10000;
			mSecondVideoOverlay = false;
			mEnableMainAudio=false;
			break;
		case 2:
			mMainVideoHoriPercent = 7188;
			mSecondVideoOverlay = false;
			mEnableMainAudio=false;
			break;
		case 3:
			mMainVideoHoriPercent = 7188;
			mSecondVideoOverlay = false;
			mEnableMainAudio=false;
			break;
		case 4: 
			mMainVideoHoriPercent = 7188;
			mSecondVideoOverlay = true;
			mEnableMainAudio=true;
			break;
		}
		
		prepare();
	}
	
	private void prepare()
	{
		// With no main path nothing is built, and mStream and mStoryboard stay as they were.
		if( mFilepath != null )
		{
			mStoryboard = new MStoryboardSession();
			try
			{
				mStoryboard.init(mVideoEngineContext.GetVEEngine(), null);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			MClip testClip = null;
			// Each stage catches and prints its own exception. When the clip cannot be built,
			// prepare stops there without a stream, so startProduce fails and tells the listener;
			// after any other stage's failure the later stages still run.
			try{
				//第一段素材的裁剪范围
				MRect mainRect = new MRect(0, 0, mMainVideoHoriPercent, 10000);
				// In overlay mode with a mask path the main source covers the whole frame, so the
				// second source is drawn on top of it rather than beside it.
				if(mSecondVideoOverlay){
					if(mMaskFilepath != null && mMaskFilepath.length() > 4){
						mainRect = new MRect(0, 0, 10000, 10000);
					}
				}
				//第一段素材配音，比如配音和合拍的话则显示下半部
				MRect secondMainRect = new MRect(mMainVideoHoriPercent,mDubbingType==4?5000:0 , 10000, mDubbingType==3?5000:10000);
				
				MMediaSourceData mainSrcData = new MMediaSourceData();
				mainSrcData.mIsTemSrc = false;
				mainSrcData.mDataType = 1;
				mainSrcData.mSource = mFilepath;
				MMediaSrc mainVideoSrc = new MMediaSrc();
				mainVideoSrc.init(mainSrcData, null);
				mainVideoSrc.setVideoScaleMode(65537);
				
				MPositionRange range = new MPositionRange();
				range.mPos = 0;
				range.mLen = -1;
				mainVideoSrc.setRange(range);
				// The main video's audio is disabled unless the dubbing type enabled it in init.
				mainVideoSrc.disableAudio(!mEnableMainAudio);//设置主音轨，视频源的禁止音轨
				
				MMediaSrc secondMainVideoSrc = null;
				// A mask path of four characters or fewer counts as absent, the same test used
				// below for both audio paths.
				if(mMaskFilepath != null && mMaskFilepath.length() > 4){
					// The second source is built only when the engine reports the mask file
					// editable; otherwise it stays null and the scene gets only the main source.
					boolean isMaskVideoEditable = MUtils.isFileEditable(mVideoEngineContext.GetVEEngine(), mMaskFilepath, 65536);
					if(isMaskVideoEditable){
						new MRect(0,0,10000,10000);
						mainVideoSrc.setVideoScaleMode(3);
						MMediaSourceData secondMainSrcData = new MMediaSourceData();
						secondMainSrcData.mIsTemSrc = false;
						secondMainSrcData.mDataType = 1;
						secondMainSrcData.mSource = mMaskFilepath;
						secondMainVideoSrc = new MMediaSrc();
						secondMainVideoSrc.init(secondMainSrcData, null);
						secondMainVideoSrc.setCropRect(mMaskCropRect);//设置源裁减区域
						
						MPositionRange rng = new MPositionRange();
						rng.mPos = 400;
						rng.mLen = -1;
						secondMainVideoSrc.setRange(rng);

						secondMainVideoSrc.setVideoScaleMode(65538);
						secondMainVideoSrc.setNeedsFlip(mMaskNeedsFlip);
						secondMainVideoSrc.setNeedsBeauty(true);//美白效果
					}
					
				}
				
				//处理场景1
				MScene testScene = new MScene();
				testScene.init();
				// The second rectangle starts at the split point: type 4 gives
				// (7188,5000,10000,10000), the lower half of the right strip; type 3 gives
				// (7188,0,10000,5000), the upper half; type 2 the whole strip; type 1 a zero-width
				// rect at x 10000.
				testScene.setSource(0, mainVideoSrc, mainRect,secondMainVideoSrc,secondMainRect);//创建场景
				
				//把场景加入片段,主场景设置
				testClip = new MClip();
				testClip.init();
				testClip.setMainScene(testScene);			
				
			}catch (Exception e) {
				e.printStackTrace();
				return;
			}
			
			try {
				// An insert failure is only printed. The voice and background files below are
				// still added, passing 1 and 2 as the last argument, the same numbers
				// onSessionStatus uses for its two sets of reverb and volume settings.
				mStoryboard.insertClip(testClip, 0, false);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			
			//设置人声，合成时音轨添加
			if(mVoiceFilepath!=null&&mVoiceFilepath.length()>4)
				VideoEngineContext.SetStoryboardBGMusic(mStoryboard, mVoiceFilepath, 0, 0, -1, 1);
		
			//设置背景音乐 合成时音轨添加
			if(mBGAudioFilepath!=null&&mBGAudioFilepath.length()>4)
				VideoEngineContext.SetStoryboardBGMusic(mStoryboard, mBGAudioFilepath, 0, 0, -1, 2);
				
			
			// The parameter object is reused while set; startProduce's failure path and destory
			// null it, so the next prepare builds a new one.
			if(mStreamParam == null){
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
	 * Values are scaled and stored only; onSessionStatus applies them when the session reports
	 * status 1. Mix and echo scale by 0.008 and room size by 0.01, so 100 gives mix 0.8 and room
	 * size 1.0, and 125 gives mix 1.0.
	 */
	public void setReverbValue(int mainReservMix, int mainReservRoomSize, int mainEchoMix,
			int bgReservMix,int bgReservRoomSize,int bgEchoMix,int dubbingType)
	{
			mMainReservMix = mainReservMix*1.0F * 0.008F;
			mMainReservRoomSize = mainReservRoomSize*1.0F * 0.01F;
			mMainEchoMix = mainEchoMix*1.0F * 0.008F;
			
				mBGReservMix = bgReservMix*1.0F * 0.008F;
				mBGReservRoomSize = bgReservRoomSize*1.0F * 0.01F;
				mBGEchoMix = bgEchoMix*1.0F * 0.008F;
	}
	
	/**
	 * Needs prepare to have run. Frame rate, bitrate and output size are copied from the main
	 * source file. On failure the producer and stream are released here first, so destory finds no
	 * producer and only frees the storyboard, keeping any partial output before the listener hears
	 * onExportCanceled.
	 */
	public void startProduce()
	{
		MFileInfo fInfo = MUtils.getFileInfo(mVideoEngineContext.GetVEEngine(), mFilepath);
		
		MProducerParam property = new MProducerParam();
		property.mFileFormat = 1;
		property.mVideoFormat = 4;
		property.mAudioFormat = 4;
		property.mVideoFrameRate = fInfo.mVideoFrameRate;
		property.mVideoBitrate = fInfo.mBitRate;
		property.mMaxFileSize = 0;
		property.mDstFile = mStrFullDstFileName;
		property.quanlity=0;
		property.bufferType=0;
		// The render area matches the main video's frame, so a 720×1280 source gives the rect
		// (0,0,720,1280).
		MDisplayContext displaycontext = MDisplayContext.newInstance(
				new MRect(0, 0,
				fInfo.mFrameWidth,fInfo.mFrameHeight), null);	
			
		
			
		m_Producer = new MProducerSession();
		try{
			m_Producer.init(mVideoEngineContext.GetVEEngine(), property, displaycontext, this);
			
			m_Producer.bindStream(mStream);
			m_Producer.start();
			
		}catch(Exception excp){
			excp.printStackTrace();			
			try{
				m_Producer.unInit();
			}catch(Exception e){
				
			}
			m_Producer = null;
			try{
				if(mStream != null){
					mStream.unInit();
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			mStream = null;
			mStreamParam = null;
			destory(false);
			Logger.e(LOG_TAG, "export file failed.");
			if(mExportStatusListener != null)
				mExportStatusListener.onExportCanceled();
		}
	}
	/**
	 * The stream is unbound before either side is released, and the clips are destroyed before the
	 * storyboard. A failure in the producer block skips the rest of that block but not the
	 * storyboard cleanup. The output file is deleted only when asked, which only the cancel
	 * message does.
	 */
	private synchronized void  destory(Boolean bRemoveDstFile){
		try{
			if(m_Producer!=null){
				m_Producer.unbindStream();
				if(mStream != null){
					mStream.unInit();
					mStream = null;
				}
				
				mStreamParam = null;
				
				m_Producer.unInit();
				m_Producer = null;
			}
		}catch(Exception e){
			e.printStackTrace();
			
		}
		
		if(mStoryboard != null){
			VideoEngineContext.destoryAllClip(mStoryboard);
			
			try {
				mStoryboard.unInit();
				mStoryboard = null;
			}catch (Exception e) {
				e.printStackTrace();
			}
		
		}
		// Cleared again here because unInit may throw before the assignment inside the try runs.
		mStoryboard = null;
		
		if( bRemoveDstFile )
		{
			if( FileUtil.IsFileExisted( mStrFullDstFileName ) )
				FileUtil.DeleteFile( mStrFullDstFileName );
		}
		
		mPercent = 0;
	}
	
	@Override
	public void onSessionStatus(MProcessData process) {
		// Status 1 pushes the stored mix values into the stream once; later setVolume or
		// setReverbValue calls only change fields and are not pushed again by this method.
		if( process.mStatus == 1 )
		{
			// Track 1 gets the main reverb set and mMainVolume, track 2 the background set and
			// mBGVolume, and track 0 mCooperaVolume.
			int clipid=1;//默认主轨
				try {
					//====更新混响
					mStream.setReservMix(clipid, mMainReservMix);
					mStream.setReservRoomSize(clipid, mMainReservRoomSize);
					mStream.setEchoMix(clipid, mMainEchoMix);
					//====更新音量
					mStream.setVolume(clipid, mMainVolume*1.0f);
					
					//====更新混响
					mStream.setReservMix(2, mBGReservMix);
					mStream.setReservRoomSize(2, mBGReservRoomSize);
					mStream.setEchoMix(2, mBGEchoMix);
					//====更新音量
					mStream.setVolume(2, mBGVolume*1.0f);
					
					//原唱伴奏及人声音量控制
					mStream.setVolume(0, mCooperaVolume*1.0f);
				} catch (MNotInitException e1) {
					e1.printStackTrace();
				}
		}
		else if( process.mStatus == 2 ){
			// Integer percentage, e.g. mCurTime 3000 of mDuration 12000 gives 25. Only a value
			// above the last handled percentage is posted, and any pending update is removed first
			// so the handler sees just the newest.
			int pt = process.mCurTime * 100 / process.mDuration;
			if(pt > mPercent){
				mHandler.removeMessages(MSG_UPDATE_PERCENT);
				Message dstMsg = mHandler.obtainMessage();
				dstMsg.what = MSG_UPDATE_PERCENT;
				dstMsg.arg1 = process.mCurTime * 100 / process.mDuration;
				mHandler.sendMessage(dstMsg);
			}
		}
		else if( process.mStatus == 4 )
		{
			// Completion counts only when the current time equals the duration; any other status 4
			// report is ignored.
			if(process.mCurTime == process.mDuration){
				mHandler.removeMessages(MSG_SAVE_SUCCESS);
				Message msg = mHandler.obtainMessage(MSG_SAVE_SUCCESS);
				msg.what = MSG_SAVE_SUCCESS;
				msg.arg1 = 100;
				mHandler.sendMessage(msg);
			}
		}
		
	}
	
	/**
	 * Ignored while mStream is null, i.e. before prepare or after destory. Volume is a percentage,
	 * so 80 becomes 0.8. For types 1–3, and type 4 with a cooperation path, index 1 sets the main
	 * track, 3 the voice and anything else the background. For type 4 without one, 2 sets the
	 * voice and other indices are ignored. Any other type changes nothing.
	 */
	public void setVolume(int volume,int  audioTrackIndex,int dubbingType)
	{
		if(mStream!=null)
		{
			float fVolume = 1.0F * volume * 0.01F;
			switch(dubbingType)
			{
				case 1:
				case 2:
				case 3:
					if(audioTrackIndex==1){
						mMainVolume=fVolume;
					}else if(audioTrackIndex==3){	
						mCooperaVolume=fVolume;
					}else{
						mBGVolume=fVolume;
					}	
					
					break;
				case 4:
					if(TextUtil.isEmpty(mCooperaPath)){//没有合拍伴奏
						if(audioTrackIndex==1){//主轨原唱
							mMainVolume=fVolume;
							
						}else if(audioTrackIndex==2){
							mCooperaVolume=fVolume;
							System.out.println(mCooperaVolume);
						}
					}else{//有合拍伴奏
						if(audioTrackIndex==1){//主轨原唱
							mMainVolume=fVolume;
						}else if(audioTrackIndex==3){	
							mCooperaVolume=fVolume;//人声
						}else{
							mBGVolume=fVolume;
						}	
					}
					break;
			}
		}
		
	}
	
	
	/**
	 * Built with the no-argument Handler constructor, so it runs on the Looper of the thread that
	 * creates this object, and listener callbacks and destory after success or cancel run there
	 * too.
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message dstMsg)
		{	
			switch( dstMsg.what )
			{
			case MSG_UPDATE_PERCENT:
				mPercent = dstMsg.arg1;
				if(mExportStatusListener != null)
					mExportStatusListener.updateExportedPercent(mPercent);
				break;
			// Resources are released before onExportSuccess is called, and the output file is
			// kept.
			case MSG_SAVE_SUCCESS:
				mPercent = dstMsg.arg1;
				destory(false);
				if(mExportStatusListener != null)
					mExportStatusListener.onExportSuccess();
				break;
			// Cancelling deletes the output through destory(true) and does not notify the
			// listener.
			case MSG_CANCEL_SAVE:
				if(m_Producer != null){
						try{
							m_Producer.cancel();
							mPercent = 0;
						}catch(Exception e){
							e.printStackTrace();
						}
					
				}
				destory(true);
				break;
			}
			

		}
	};

}
