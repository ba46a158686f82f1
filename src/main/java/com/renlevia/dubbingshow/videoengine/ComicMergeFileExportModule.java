/*
 * Joins a list of video files, in list order, into one output file and reports progress to an
 * IExportStatusListener. init fetches the shared engine context and runs prepare, which creates a
 * storyboard session, inserts one clip per path and wraps the storyboard in a stream. startProduce
 * must follow init: it takes frame rate and bitrate from the first path, uses a fixed 640x360
 * display area, and starts a producer session bound to the stream with this object as listener.
 * Engine callbacks are relayed through a Handler, where success and cancel tear everything down.
 */
package com.renlevia.dubbingshow.videoengine;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.renlevia.dubbingshow.util.FileUtil;

import java.io.File;
import java.util.List;

import evmetia.veenginev4.basicstruct.MDisplayContext;
import evmetia.veenginev4.basicstruct.MFileInfo;
import evmetia.veenginev4.basicstruct.MMediaSourceData;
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
public class ComicMergeFileExportModule implements ISessionStatusListener {

	private static final String LOG_TAG = "ComicFileExportModule";
	/**
	 * Kept after init because startProduce reads its first entry, so the list needs at least one
	 * path.
	 */
	List<String> list;
	private VideoEngineContext mVideoEngineContext = null;

	private MStoryboardSession mStoryboard = null;

	private String mFilepath = null;
	private String mStrFullDstFileName = null;


	private MStreamParam mStreamParam = null;
	private MStream mStream = null;
	private MProducerSession m_Producer = null;

	private int mPercent = 0;

	private static final int MSG_SHOW_STATUS = 1;
	private static final int MSG_UPDATE_PERCENT = 2;
	private static final int MSG_SAVE_SUCCESS = 3;
	private static final int MSG_CANCEL_SAVE = 4;

	// 导出状态
	public IExportStatusListener mExportStatusListener = null;

	/**
	 * Calls prepare right away, so the storyboard and stream exist before startProduce.
	 */
	public void init(String outPath ,List<String> list,IExportStatusListener exportStatusListener){
		mVideoEngineContext = VideoEngineContext.GetInstance();
		mVideoEngineContext.Init();
		
			this.mStrFullDstFileName =outPath;
			this.mExportStatusListener = exportStatusListener;
		this.list=list;
		prepare(list);
	}
	public ComicMergeFileExportModule() {

	}

	private void prepare(List<String> list) {
		mStoryboard = new MStoryboardSession();
		try {
			mStoryboard.init(mVideoEngineContext.GetVEEngine(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A file that fails to load leaves no stream, so startProduce fails and tells the listener.
		if (!createClipsForPlayer(list)) {
			return;
		}

		// destory clears mStreamParam, so a later prepare rebuilds it here.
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

	/**
	 * Returns false on the first exception; clips inserted before it stay in the storyboard. An
	 * empty list inserts nothing and returns true.
	 */
	private boolean createClipsForPlayer(List<String> list) {
		try {
			// one scene per source file
			for(int i=0;i<list.size();i++){
				MMediaSourceData msdata = new MMediaSourceData();
				msdata.mIsTemSrc = false;
	
				msdata.mDataType = 1;
				msdata.mSource = list.get(i);
				MMediaSrc mms = new MMediaSrc();
				mms.init(msdata, null);
				// Passing false keeps each file's audio in the merged output.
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
				// The list index is the storyboard position, so clips play in list order. An
				// exception stops the loop and fails the whole merge.
				mStoryboard.insertClip(clip, i, false);
			};	
		} catch (Exception excp) {
			excp.printStackTrace();
			return false;
		}

		return true;
	}


	public void  startProduce() {
		// Only the first file's info is read, so the other files do not change frame rate or
		// bitrate.
		mFilepath=list.get(0);
		File file = new File(mFilepath);  
		if (file.exists()){
			System.out.println(123);
		}
		MFileInfo fInfo = MUtils.getFileInfo(
				mVideoEngineContext.GetVEEngine(), mFilepath);

		MProducerParam property = new MProducerParam();
		property.mFileFormat = 1;
		property.mVideoFormat = 4;
		property.mAudioFormat = 4;
		property.mVideoFrameRate = fInfo.mVideoFrameRate;
		property.mVideoBitrate = fInfo.mBitRate;
		property.mMaxFileSize = 0;
		property.mDstFile = mStrFullDstFileName;
		property.quanlity = 0;
		property.bufferType = 0;

		// The output area is fixed at 640x360, whatever the sources' frame sizes are.
		MDisplayContext displaycontext = MDisplayContext
				.newInstance(new MRect(0, 0,640, 
						360), null);

		m_Producer = new MProducerSession();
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
			if (mStream != null) {
				try {
					mStream.unInit();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
				mStream = null;
			}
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
		mStoryboard = null;

		if (bRemoveDstFile && FileUtil.IsFileExisted(mStrFullDstFileName)) {
			FileUtil.DeleteFile(mStrFullDstFileName);
		}

		mPercent = 0;
	}

	/**
	 * Created without a Looper argument, so it runs on the looper of the thread that built this
	 * object.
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
			// Teardown keeps the output file, then the listener hears of success.
			case MSG_SAVE_SUCCESS:
				mPercent = msg.arg1;
				destory(false);

				if (null != mExportStatusListener) {
					mExportStatusListener.onExportSuccess();
				}

				break;

			// Cancel deletes the partial output after stopping the producer.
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
	 * Progress example: mCurTime 1200 of mDuration 4800 gives 25, posted only when above mPercent,
	 * replacing any queued update.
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
			// Success is sent only when current time equals duration, with arg1 100 stored as
			// mPercent.
			if (process.mCurTime == process.mDuration) {
				mHandler.removeMessages(MSG_SAVE_SUCCESS);
				Message msg = mHandler.obtainMessage(MSG_SAVE_SUCCESS);
				msg.what = MSG_SAVE_SUCCESS;
				msg.arg1 = 100;
				mHandler.sendMessage(msg);
			}
			break;
		}
	}
}
