/*
 * Builds a storyboard from one video file plus background audio tracks and encodes it into a
 * single output file, reporting progress to an IExportStatusListener. init fetches the shared
 * engine context, stores the paths and listener, then runs prepare, which creates the storyboard
 * session, adds one clip for the video and one audio frame per list item, and wraps the storyboard
 * in a stream. startProduce must come after init: it reads the source file's info and starts a
 * producer session bound to that stream, with this object as the status listener. Engine status
 * callbacks become Handler messages, so percent updates and teardown run on the handler's thread.
 */
package com.renlevia.dubbingshow.videoengine;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.renlevia.dubbingshow.entity.ComicBgItem;
import com.renlevia.dubbingshow.util.FileUtil;

import java.io.File;
import java.util.List;

import evmetia.veenginev4.audioframe.MAudioFrame;
import evmetia.veenginev4.basicstruct.MDisplayContext;
import evmetia.veenginev4.basicstruct.MFileInfo;
import evmetia.veenginev4.basicstruct.MMediaSourceData;
import evmetia.veenginev4.basicstruct.MPositionRange;
import evmetia.veenginev4.basicstruct.MProcessData;
import evmetia.veenginev4.basicstruct.MProducerParam;
import evmetia.veenginev4.basicstruct.MStreamParam;
import evmetia.veenginev4.clip.MClip;
import evmetia.veenginev4.mediasrc.MMediaSrc;
import evmetia.veenginev4.scene.MScene;
import evmetia.veenginev4.session.ISessionStatusListener;
import evmetia.veenginev4.session.MProducerSession;
import evmetia.veenginev4.session.MStoryboardSession;
import evmetia.veenginev4.stream.MStream;
import evmetia.veenginev4.veutils.MUtils;
import evmetia.veutils.MRect;

/**
 * 视频导出合成处理
 */
public class ComicFileExportModule implements ISessionStatusListener {

	private static final String LOG_TAG = "ComicFileExportModule";
	List<ComicBgItem> list;
	private VideoEngineContext mVideoEngineContext = null;

	private MStoryboardSession mStoryboard = null;

	private String mFilepath = null;
	private String mStrFullDstFileName = null;

	private int mDubbingType = 1;

	private MStreamParam mStreamParam = null;
	private MStream mStream = null;
	private MProducerSession m_Producer = null;

	/**
	 * Last percent passed to the listener; onSessionStatus only posts a higher value, and destory
	 * resets it to 0.
	 */
	private int mPercent = 0;

	/**
	 * Message codes that carry engine callbacks over to mHandler.
	 */
	private static final int MSG_SHOW_STATUS = 1;
	private static final int MSG_UPDATE_PERCENT = 2;
	private static final int MSG_SAVE_SUCCESS = 3;
	private static final int MSG_CANCEL_SAVE = 4;

	// 导出状态
	public IExportStatusListener mExportStatusListener = null;
	private float mMainReservMix = 0f;
	private float mMainReservRoomSize = 0f;
	private float mMainEchoMix = 0f;
	private float mBGReservMix = 0f;
	private float mBGReservRoomSize = 0f;
	private float mBGEchoMix = 0f;
	private float mMainVolume = 1f;
	private float mBGVolume = 1f;

	/**
	 * Must run before startProduce, since prepare builds the storyboard and stream here; filePath
	 * is both the video source and the file whose info later sets frame rate, bitrate and frame
	 * size.
	 */
	public void init(String filePath,String outPath ,List<ComicBgItem> list,IExportStatusListener exportStatusListener){
		mVideoEngineContext = VideoEngineContext.GetInstance();
		mVideoEngineContext.Init();
		
			this.mFilepath = filePath;
			this.mStrFullDstFileName =outPath;
			this.mExportStatusListener = exportStatusListener;
		this.list=list;
		 //添加背景音乐
		prepare(filePath,list);
	}
	public ComicFileExportModule() {

	}

	private void prepare(String filePath,List<ComicBgItem> list) {
		mStoryboard = new MStoryboardSession();
		try {
			// A failure is only printed, and the method goes on with the session as created.
			mStoryboard.init(mVideoEngineContext.GetVEEngine(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		createClipsForPlayer(filePath,list);

		// destory clears mStreamParam, so it is rebuilt here whenever prepare runs after a
		// teardown.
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

	private boolean createClipsForPlayer(String videoPath,List<ComicBgItem> list) {
		try {
			// create one scene
			MMediaSourceData msdata = new MMediaSourceData();
			msdata.mIsTemSrc = false;

			msdata.mDataType = 1;
			msdata.mSource = videoPath;
			MMediaSrc mms = new MMediaSrc();
			mms.init(msdata, null);
			// Passing false leaves the source's own audio on, so it plays under the background
			// tracks.
			mms.disableAudio(false);
			// create scene
			MScene mainScene = new MScene();
			mainScene.init();
			mainScene.setSource(0, mms);
			Log.e(LOG_TAG, " mScene.getDuration():"
					+ mainScene.getDuration());

			MClip clip = new MClip();
			clip.init();
			clip.setMainScene(mainScene);
			Log.e(LOG_TAG,
					" mStoryboard.getDuration():" +

					mStoryboard.getDuration());
			// The video clip is the only clip, placed at position 0; the background tracks below
			// are attached to it rather than to the storyboard.
			mStoryboard.insertClip(clip, 0, false);
			int i=0;
			// One audio frame per item, each with range start 0 and length -1 on its own file; the
			// item's getPositionRange decides where it sits on the clip.
			for (ComicBgItem item:list) {
				Log.e(LOG_TAG,
						" file:" +
								item.getPath()+"is "+	(new File(item.getPath())).exists()
						);
					MAudioFrame	bgFrame = new MAudioFrame();
					bgFrame.init();
					bgFrame.setMixPercent(50);
					bgFrame.setSource(item.getPath());
					MPositionRange range = new MPositionRange();
					range.mPos = 0;
					range.mLen = -1;
					bgFrame.setRange(range);
					bgFrame.setRepeatMode(0);
				clip.insertAudioFrame(1,bgFrame,item.getPositionRange().mPos, item.getPositionRange().mLen);
				i++;
			}						Log.e(LOG_TAG,
					" clip.getDuration():" +
							clip.getDuration()
					);
		} catch (Exception excp) {
			excp.printStackTrace();
		}

		return true;
	}



	public void startProduce() {
		System.gc();
		MFileInfo fInfo = MUtils.getFileInfo(
				mVideoEngineContext.GetVEEngine(), mFilepath);

		MProducerParam property = new MProducerParam();
		property.mFileFormat = 1;
		property.mVideoFormat = 4;
		property.mAudioFormat = 4;
		// Frame rate and bitrate are copied from the source file, and the display context below
		// uses its frame width and height, so the output follows the source.
		property.mVideoFrameRate = fInfo.mVideoFrameRate;
		property.mVideoBitrate = fInfo.mBitRate;
		property.mMaxFileSize = 0;
		property.mDstFile = mStrFullDstFileName;
		property.quanlity = 0;
		property.bufferType = 0;

		MDisplayContext displaycontext = MDisplayContext
				.newInstance(new MRect(0, 0, fInfo.mFrameWidth,
						fInfo.mFrameHeight), null);

		m_Producer = new MProducerSession();
		// On failure the producer and stream are released here, destory(false) then drops the
		// storyboard while keeping any output file, and the listener gets onExportCanceled.
		try {
			m_Producer.init(mVideoEngineContext.GetVEEngine(), property,
					displaycontext, this);
			m_Producer.bindStream(mStream);
			m_Producer.start();

		} catch (Exception excp) {
			excp.printStackTrace();
			try {
				m_Producer.unInit();
			} catch (Exception e1) {

			}
			m_Producer = null;
			try {
				if (mStream != null) {
					mStream.unInit();
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			mStream = null;
			destory(false);
			Log.e(LOG_TAG, "export file failed.");
			if (null != mExportStatusListener) {
				mExportStatusListener.onExportCanceled();
			}
		}
	}
	// 停止合成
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
		// Set again so the reference is dropped even when unInit threw.
		mStoryboard = null;

		if (bRemoveDstFile && FileUtil.IsFileExisted(mStrFullDstFileName)) {
			FileUtil.DeleteFile(mStrFullDstFileName);
		}

		mPercent = 0;
	}

	/**
	 * Built with no Looper argument, so it binds to the looper of the thread that constructs this
	 * object, and all messages run there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SHOW_STATUS:

				break;
			case MSG_UPDATE_PERCENT:
				mPercent = msg.arg1;
				if (null != mExportStatusListener) {
					mExportStatusListener.updateExportedPercent(mPercent);
				}
				break;
			// Teardown keeps the output file, then the listener is told of success.
			case MSG_SAVE_SUCCESS:
				mPercent = msg.arg1;
				destory(false);

				if (null != mExportStatusListener) {
					mExportStatusListener.onExportSuccess();
				}

				break;

			// Cancelling deletes the partly written output file.
			case MSG_CANCEL_SAVE:

				if (m_Producer != null) {
					try {
						m_Producer.cancel();
						mPercent = 0;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				destory(true);

				break;
			}
		}
	};

	/**
	 * Progress example: mCurTime 4500 and mDuration 9000 give 50; it is posted only if above
	 * mPercent, and any queued update is removed first so only the newest waits.
	 */
	@Override
	public void onSessionStatus(MProcessData process) {
		switch (process.mStatus) {
		case 1:
			break;
		case 2:
			int percent = process.mCurTime * 100 / process.mDuration;

			if (percent > mPercent) {
				mHandler.removeMessages(MSG_UPDATE_PERCENT);
				Message msg = mHandler.obtainMessage();
				msg.what = MSG_UPDATE_PERCENT;
				msg.arg1 = process.mCurTime * 100 / process.mDuration;
				mHandler.sendMessage(msg);
			}

			break;
		case 3:

			break;
		case 4:
			// Success is posted only when the current time has reached the duration; otherwise
			// this status sends nothing to the listener.
			if (process.mCurTime == process.mDuration) {
				mHandler.removeMessages(MSG_SAVE_SUCCESS);
				Message msg = mHandler.obtainMessage(MSG_SAVE_SUCCESS);
				msg.what = MSG_SAVE_SUCCESS;
				// arg1 of 100 becomes mPercent when the handler processes it.
				msg.arg1 = 100;
				mHandler.sendMessage(msg);
			}
			break;
		}
	}
}
