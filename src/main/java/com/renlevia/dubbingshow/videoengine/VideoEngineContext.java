/*
 * Holds the process-wide video engine context and static helpers around it: loading native
 * libraries, adding background audio to a storyboard, clearing clips, and computing a mask crop
 * rectangle. LoadVideoEngineLib loads the libraries once per mLibLoaded flag. GetInstance followed
 * by Init creates the MContext that other code fetches with GetVEEngine, and DestroyInstance tears
 * it down and clears the flag. The audio helpers insert MAudioFrame objects into the storyboard's
 * data clip and silently return on a null storyboard, a null path or a missing file.
 */
package com.renlevia.dubbingshow.videoengine;

import android.hardware.Camera;

import com.renlevia.dubbingshow.camera.CameraContainer;
import com.renlevia.dubbingshow.util.Common;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.Constants;
import com.renlevia.dubbingshow.util.Logger;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import evmetia.veenginev4.audioframe.MAudioFrame;
import evmetia.veenginev4.basicstruct.MPositionRange;
import evmetia.veenginev4.clip.MClip;
import evmetia.veenginev4.session.MContext;
import evmetia.veenginev4.session.MStoryboardSession;
import evmetia.veutils.MRect;

public class VideoEngineContext {
	/**
	 * Lazily created singleton; DestroyInstance resets it to null.
	 */
	private static VideoEngineContext s_VideoEngineContext = null;

	// video engine context
	private MContext m_veContext = null;
	/**
	 * Set only after every library load succeeds; cleared by DestroyAMVEEngine.
	 */
	private static boolean mLibLoaded = false;
	public static final int DUBBING_TYPE_NOT_LIVING = 1;// 不是直播间，或者不是主播  
	public static final int DUBBING_TYPE_SINGLE_LIVING = 2;//独唱
	public static final int DUBBING_TYPE_LIVING_INVITER = 3;//合唱邀请着
	public static final int DUBBING_TYPE_LIVING_ACCEPTER = 4;//合唱接受着
	public static final int DUBBING_TYPE_COSTAR = 5;//连屏跟拍
	public static final int DUBBING_TYPE_COMIC = 6;//无声连环画
	
	public static final int VIDEO_TRIMED_START = 400;
	//导出时的配音音量，原声音量
	public static final float EXPORT_VOICE_MULTIPLE = 1.0f;
	public static final float EXPORT_BG_MULTIPLE = 1.0f;
	//预览时的配音音量，原声音量
	public static final float PREVIEW_VOICE_MULTIPLE = 1.0f;
	public static final float PREVIEW_BG_MULTIPLE = 1.0f;
	
	private VideoEngineContext() {
		m_veContext = null;
	}

	// an effect context instance.
	public static VideoEngineContext GetInstance() {
		if (s_VideoEngineContext == null)
			s_VideoEngineContext = new VideoEngineContext();

		return s_VideoEngineContext;
	}

	// destroy the effect context instance
	public static int DestroyInstance() {
		if (s_VideoEngineContext != null) {
			s_VideoEngineContext.UnInit();
			s_VideoEngineContext = null;
		}

		return 0;
	}

	// get the recorder engine
	public MContext GetVEEngine() {
		return m_veContext;
	}

	// initialize the recorder context
	public int Init() {
		int iRes = CreateAMVEEngine();
		if (iRes != 0)
			DestroyAMVEEngine();

		return iRes;
	}

	// uninitialize the recorder context
	protected void UnInit() {
		DestroyAMVEEngine();
	}

	// create the recorder engine
	protected int CreateAMVEEngine() {
		int iRet = 0;
		if (m_veContext == null) {
			try {
				iRet = 0;
				m_veContext = new MContext();
				if (m_veContext == null) {
					iRet = 3;
				} else {
					// The temp directory lives under the app's private data directory.
					m_veContext
							.init(null, "/data/data/com.renlevia.dubbingshow/temp/");
					m_veContext.setLogFlag(1);
					m_veContext.setAudioMixPercentChangeDB(false);
					m_veContext.setAcvFilePath(Constants.APP_BEAUTY_ACV_PATH);
				}
			} catch (Exception e) {
				e.printStackTrace();
				iRet = 1;
			}
		}

		return iRet;
	}

	// destroy the recorder engine
	protected void DestroyAMVEEngine() {
		if (m_veContext != null) {
			try {
				m_veContext.unInit();
				m_veContext = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
			mLibLoaded = false;
		}
	}

	/**
	 * Places a 3000-long lead-in from a fixed WAV in Common.TEMP_DIR at position 0, then the
	 * requested music at position 3000. Both frames use mix percent 50.
	 */
	public static void SetStoryboardBGMusic1(MStoryboardSession storyboard,
			String strMusicFile, int startPos, int truncStart, int truncLen,
			int iType) {
		if ((null == storyboard) || (null == strMusicFile))
			return;

		File tempfile = new File(strMusicFile);
		if (!tempfile.exists())
			return;

		MClip clip = storyboard.getDataClip();
		try {
			MAudioFrame audioFrame = new MAudioFrame();
			audioFrame.init();
			audioFrame.setMixPercent(50);

			MPositionRange range = new MPositionRange();
			range.mPos = truncStart;
			range.mLen = truncLen;

			audioFrame.setSource(strMusicFile);
			audioFrame.setRange(range);
			audioFrame.setRepeatMode(0);
			
			MAudioFrame nullaudioFrame = new MAudioFrame();
			nullaudioFrame.init();
			nullaudioFrame.setMixPercent(50);

			String hahaPath = Common.TEMP_DIR +"/haha.wav";
			MPositionRange nullrange = new MPositionRange();
			nullrange.mPos = 0;
			nullrange.mLen = 3000;

			nullaudioFrame.setSource(hahaPath);
			nullaudioFrame.setRange(nullrange);
			nullaudioFrame.setRepeatMode(0);
			clip.insertAudioFrame(iType, nullaudioFrame, 0, -1);
			clip.insertAudioFrame(iType, audioFrame, 3000, -1);
		

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Inserts the slice of the music starting at truncStart and truncLen long, at startPos on the
	 * iType track, with mix percent 50.
	 */
	public static void SetStoryboardBGMusic(MStoryboardSession storyboard,String strMusicFile, int startPos, int truncStart, int truncLen,
			int iType) {
		if ((null == storyboard) || (null == strMusicFile))
			return;

		File tempfile = new File(strMusicFile);
		if (!tempfile.exists())
			return;

		MClip clip = storyboard.getDataClip();
		try {
			MAudioFrame audioFrame = new MAudioFrame();
			audioFrame.init();
			audioFrame.setMixPercent(50);

			MPositionRange range = new MPositionRange();
			range.mPos = truncStart;
			range.mLen = truncLen;

			audioFrame.setSource(strMusicFile);
			audioFrame.setRange(range);
			audioFrame.setRepeatMode(0);
			clip.insertAudioFrame(iType, audioFrame, startPos, -1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Same as SetStoryboardBGMusic except that the caller's truncStart is replaced before use.
	 */
	public static void SetStoryboardBGMusic3(MStoryboardSession storyboard, String strMusicFile, int startPos, int truncStart, int truncLen, int iType) {
		if ((null == storyboard) || (null == strMusicFile))
			return;

		File tempfile = new File(strMusicFile);
		if (!tempfile.exists())
			return;

		MClip clip = storyboard.getDataClip();
		try {
			MAudioFrame audioFrame = new MAudioFrame();
			audioFrame.init();
			
			// 截取起点固定为125
			truncStart = 125;
			audioFrame.setMixPercent(50);

			MPositionRange range = new MPositionRange();
			range.mPos = truncStart;
			range.mLen = truncLen;

			audioFrame.setSource(strMusicFile);
			audioFrame.setRange(range);
			audioFrame.setRepeatMode(0);
			clip.insertAudioFrame(iType, audioFrame, startPos, -1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 删除storyboard中所有的clip
	public static void destoryAllClip(MStoryboardSession storyboard) {
		if (null == storyboard)
			return;

		int n = storyboard.getClipCount();
		for (int i = n - 1; i >= 0; i--) {
			MClip clip = storyboard.getClip(i);
			try {
				storyboard.removeClip(clip);
				clip.unInit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * SDK below 16 picks the -15 variant, 16–17 the -16 variant, 18–20 the -20 variant, and above
	 * 20 the -21 variant. Example: SDK 19 picks -20.
	 */
	private static String getEvmeTiaPlatformSOName() {
		String soFileName = null;

		if (Constants.ANDROID_SDK_LEVEL < 16) {
			soFileName = "libpowermobiaplatform-15.so";
		} else if ((Constants.ANDROID_SDK_LEVEL == 16)
				|| (Constants.ANDROID_SDK_LEVEL == 17)) {
			soFileName = "libpowermobiaplatform-16.so";
		} else if (Constants.ANDROID_SDK_LEVEL <= 20) {
			soFileName = "libpowermobiaplatform-20.so";
		} else if (Constants.ANDROID_SDK_LEVEL > 20) {
			soFileName = "libpowermobiaplatform-21.so";
		}

		return soFileName;
	}

	/**
	 * Copies a library from the app's lib directory into its data directory under desFileName. It
	 * returns true at once if the destination already exists, without checking its contents.
	 */
	private static boolean CopyPlatformLib(String srcFileName,
			String desFileName) {
		boolean bResult = true;
		File tempFile = null;
		FileInputStream is = null;
		FileOutputStream out = null;

		try {
			String desPath = "/data/data/com.renlevia.dubbingshow/";
			desPath = desPath.concat(desFileName);

			tempFile = new File(desPath);
			if (!tempFile.exists()) {
				File parentFile = tempFile.getParentFile();
				if (!parentFile.exists())
					parentFile.mkdirs();
				tempFile.createNewFile();
			} else {
				return bResult;
			}

			String srcPath = "/data/data/com.renlevia.dubbingshow/lib/";
			srcPath = srcPath.concat(srcFileName);

			int byteread = 0;// 读取的字节数
			is = new FileInputStream(srcPath);
			// Append mode is harmless here because the file was just created empty.
			out = new FileOutputStream(desPath, true);
			byte[] buffer = new byte[1024];

			while ((byteread = is.read(buffer)) != -1) {
				out.write(buffer, 0, byteread);
			}
			out.flush();

			is.close();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();

			closeQuietly(is);
			closeQuietly(out);
			if (tempFile != null)
				tempFile.delete();
			bResult = false;
		}

		return bResult;
	}

	/**
	 * Null-tolerant; close failures are only printed.
	 */
	private static void closeQuietly(Closeable c) {
		if (c == null)
			return;
		try {
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs its loads only while mLibLoaded is false. The engine library is loaded last, after the
	 * utility and platform libraries.
	 */
	public static void LoadVideoEngineLib() {
		if (mLibLoaded == false) {
			try {
				// Below API 23, the version-specific platform library is first copied to a fixed
				// name in the data directory.
				if (CommonUtils.getSDKVersion() < 23) {
					CopyPlatformLib(getEvmeTiaPlatformSOName(),
							"libpowermobiaplatform.so");
				}
				System.load("/data/data/com.renlevia.dubbingshow/"
						+ "lib/libarcveplatform.so");
				System.load("/data/data/com.renlevia.dubbingshow/" + "lib/libveadkutils.so");
				System.load("/data/data/com.renlevia.dubbingshow/" + "lib/libveamcm.so");
				System.load("/data/data/com.renlevia.dubbingshow/"
						+ "lib/libpowermobiaveutils.so");
				// This loads from the same place the copy above wrote to, or from the lib
				// directory on API 23 and above.
				if (Constants.ANDROID_SDK_LEVEL < 23) {
					System.load("/data/data/com.renlevia.dubbingshow/"
							+ "libpowermobiaplatform.so");
				} else {
					System.load("/data/data/com.renlevia.dubbingshow/"
							+ "lib/libpowermobiaplatform.so");
				}
				System.load("/data/data/com.renlevia.dubbingshow/"
						+ "lib/libpowermobiaveenginev4.so");
			} catch (UnsatisfiedLinkError err) {
				Logger.e("DubbingPreviewActivity", err.getMessage());
				mLibLoaded = false;
				return;
			}
			mLibLoaded = true;
		}
	}
	/**
	 * Returns a rectangle in a 0–10000 coordinate space. It stays full-frame for types other than
	 * inviter, accepter and single living.
	 */
	public static MRect calculateMaskCropRect(int dubbingType, int previewOrientation ){
		MRect cropRct  = new MRect(0,0,10000,10000);
		//在每种拍摄类型中，根据视频实际分辨率以及预览方向计算合适的Mask(遮盖)区域；Mask值范围[0~10000]
		//当前对于合唱连屏,默认是左右合唱，暂不考虑遮盖的坐标
		Camera.Size videoSize = CameraContainer.GetBestVideoSize(dubbingType == VideoEngineContext.DUBBING_TYPE_SINGLE_LIVING);
		// The long and short sides are taken regardless of orientation, so the ratio below is
		// always at most 10000.
		int videoLongWidth = videoSize.width > videoSize.height ? videoSize.width : videoSize.height;
		int videoShortWidth = videoSize.width > videoSize.height ? videoSize.height : videoSize.width;
		switch (dubbingType) {
		case VideoEngineContext.DUBBING_TYPE_LIVING_INVITER:
			// Example at 1280x720: right is 720*10000/1280 = 5625. At orientation 90 this becomes
			// left 4375 and right 10000. The accepter case mirrors it, giving left 4375, or left 0
			// and right 5625 at 90.
			cropRct.right = videoShortWidth * 10000/videoLongWidth;
			if(previewOrientation == 90){
				cropRct.left = 10000 - cropRct.right;
				cropRct.right = 10000;
			}
			break;
		case VideoEngineContext.DUBBING_TYPE_LIVING_ACCEPTER:
			cropRct.left =  10000 - videoShortWidth * 10000/videoLongWidth;
			if(previewOrientation == 90){
				cropRct.right = 10000 - cropRct.left;
				cropRct.left = 0;
			}
			break;
		case VideoEngineContext.DUBBING_TYPE_SINGLE_LIVING:
			// Example at 1280x720: 1280*5000/720 truncates to 8888, so top is 1112. At orientation
			// 90 this becomes top 0 and bottom 8888.
			cropRct.top = 10000- videoLongWidth * 5000/videoShortWidth;
			if(previewOrientation == 90){
				cropRct.bottom = 10000 - cropRct.top;
				cropRct.top = 0;
			}
			break;
		default:
			break;
		}
		return cropRct;
	}
}
