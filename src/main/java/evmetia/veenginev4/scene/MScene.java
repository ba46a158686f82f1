package evmetia.veenginev4.scene;

import evmetia.veenginev4.exception.MInitException;
import evmetia.veenginev4.exception.MNotInitException;
import evmetia.veenginev4.exception.MParamInvalidException;
import evmetia.veenginev4.exception.MProcessException;
import evmetia.veenginev4.exception.MRepeatInitException;
import evmetia.veenginev4.mediasrc.MMediaSrc;
import evmetia.veutils.MRect;

/**
 * Scene objects.</br>镜头对象</br>
 */
public class MScene {
	/**
	 * Unknown Scene Type.</br>
	 */
	public final static int TYPE_UNKNOWN = 0;
	/**
	 * Main Scene include Natural Video, Picture, Still Image, Drawing, Animation and so on.</br>
	 * 主镜头包含自然视频、图片、静态图片、绘制、动画等</br>
	 */	
	public final static int TYPE_MAIN = 1;
	/**
	 * Cover Scene.</br>
	 * 封面镜头</br>
	 */	
	public final static int TYPE_COVER = 2;
	/**
	 * Transition Scene include scene of transition, ease in, fade out, cross play, effect of wipe.</br>
	 * 转场镜头包含转场镜头，淡入、淡出、交叉、划入、划出等效果镜头</br>
	 */	
	public final static int TYPE_TRANSITION  = 3;
	/**
	 * Text Frame Scene include subtitle scene, advertising scene.</br>
	 * 字幕镜头包含台词字幕场景、广告场景等</br>
	 */	
	public final static int TYPE_TEXTFRAME  = 4;
	/**
	 * Video Frame Scene.</br>
	 * 视频镜头</br>
	 */	
	public final static int TYPE_VIDOEFRAME = 6;
	/**
	 * Drawing Scene use Graffiti and animation and so on.</br>
	 * 涂鸦镜头，包括导入Doodle，动画等。</br>
	 */	
	public final static int TYPE_DRAWING = 7;
	
	
	/**
	 * Native handle, where 0 means not initialized. init sets it, and unInit clears it only after
	 * nativeDestroy returns 0.
	 */
	private int mHandle = 0;
	
	public MScene() {
	}
	
	/**
	 * Create a scene object, memory is allocated.</br>
	 * 生成镜头对象，同时分配内存</br>
	 *
	 * @throws Exception
	 */
	public void init() throws Exception {
		if (mHandle != 0) {
			throw new MRepeatInitException();
		}
		
		// nativeCreate returns 0 on failure. The handle then stays 0, so init can be called again.
		mHandle = nativeCreate();
		if (mHandle == 0) {
			throw new MInitException();
		}
	}
	
	/**
	 * Delete all sources from the scene.</br>
	 * 从镜头删除所有素材</br>
	 *
	 */
	public void deleteAllSources() {
	    // Any exception is printed and swallowed. Deletion stops at the failing index, so sources
	    // below it stay in the scene. When not initialized the count is 0 and nothing is deleted.
	    try {
			int cnt = getSourceCount();
			// Delete from the end so remaining indices stay valid.
			for (int i = cnt - 1; i >= 0; i--) {
			    deleteSource(i);
			}
	    }catch(Exception ex) {
	        ex.printStackTrace();
	    }
	}
	
	/**
	 * Destroy the Scene object and release memory.</br>
	 * 销毁镜头对象, 同时释放内存</br>
	 *
	 * @throws Exception
	 */
	public void unInit() throws Exception {
		if (mHandle != 0) {
			int nRet = nativeDestroy(mHandle);
			// On failure the handle is kept, so unInit can be retried. After success a second call
			// does nothing.
			if (nRet != 0) {
				throw new MProcessException(nRet);
			}
			
			mHandle = 0;
		}
	}
	
	/**
	 * Get the type of a scene.</br>
	 * Valid values can be {@link #TYPE_MAIN}, {@link #TYPE_COVER}, {@link #TYPE_TRANSITION}, 
	 * {@link #TYPE_TEXTFRAME} and {@link #TYPE_UNKNOWN}.</br>
	 * 获取镜头的类型</br>
	 * 有效值可参见{@link #TYPE_MAIN}, {@link #TYPE_COVER}, {@link #TYPE_TRANSITION}, 
	 * {@link #TYPE_TEXTFRAME} and {@link #TYPE_UNKNOWN}.</br>
	 *
	 *@return 
	 *       6                   TYPE_VIDOEFRAME
     *       7            	     TYPE_DRAWING
     *       4                   TYPE_TEXTFRAME
     *       3                   TYPE_TRANSITION
     *       2                   TYPE_COVER
     *       1                   TYPE_MAIN
     *       0                   TYPE_UNKNOWN
     * @throws MNotInitException if not initialized(未初始化)
	 */
	public int getSceneType() throws MNotInitException {
		// Unlike the other getters, this throws rather than returning TYPE_UNKNOWN when not
		// initialized.
		if (mHandle == 0) {
			throw new  MNotInitException();
		}
		
		return nativeGetSceneType(mHandle);
	}
	
	/**
	 * Determine whether two scene objects are equal. </br>
	 * 判断两个镜头对象是否相同</br>
	 * 
	 * @param obj
	 * 			a Object to be tested for equality
	 * 			</br>要被测试相同的对象</br>
	 * @return true if equal, false not.</br>
	 *         相同返回true, 否则返回false</br>
	 */
	public boolean equals(Object obj) {
		// Equality is by native handle only, so two uninitialized scenes (both 0) compare equal.
		return ((obj instanceof MScene) &&
			 (mHandle == ((MScene) obj).mHandle));
	}

	@Override
	public int hashCode() {
		return mHandle;
	}
	
	/**
	 * Get the number of video or image source.</br>
	 * 获取镜头内包含的视频或图片源的个数</br>
	 * 
	 * @return source count, 0 if not init or no source found.</br>
	 *         素材个数，返回0表示还没有初始化或者是个空镜头</br>
	 */
	public int getSourceCount()	{
		return (mHandle == 0) ? 0 : nativeGetSourceCount(mHandle);
	}
	
	/**
	 * Set source to a specified source position the scene object.</br>
	 * 把素材设置到镜头对象指定的源位置</br>
	 * 
	 * @see MScene#getSourceCount()
	 * @param sourcePosition
	 * 			the source position(start from 0).</br>
	 * 			指定的源位置(从0开始)</br>
	 * @param vpSrc
	 * 			source object to be set.</br>
	 * 			需要设置的媒体源对象</br>
	 * @throws Exception
	 */
	public void setSource(int sourcePosition, MMediaSrc vpSrc) throws Exception {
		if (mHandle == 0) {
			throw new MNotInitException();
		}
		if (vpSrc == null) {
			throw new MParamInvalidException();
		}
		int nRet = nativeSetSource(mHandle, sourcePosition, vpSrc);
		if (nRet != 0) {
			throw new MProcessException(nRet);
		}
	}
	
	/**
	 * Set a source with its rect, together with a mask source and its rect, to a specified source position.</br>
	 * 把素材及其区域、遮罩素材及其区域设置到镜头对象指定的源位置</br>
	 *
	 * @param sourcePosition
	 * 			the source position(start from 0).</br>
	 * @param srcFWE
	 * 			source object to be set, must not be null.</br>
	 * @param rtFWE
	 * 			rect of the source.</br>
	 * @param srcFWC
	 * 			mask source object.</br>
	 * @param rtFWC
	 * 			rect of the mask source.</br>
	 * @throws Exception
	 */
	public void setSource(int sourcePosition, MMediaSrc srcFWE, MRect rtFWE, 
	                      MMediaSrc srcFWC, MRect rtFWC) throws Exception {
		if (mHandle == 0) {
			throw new MNotInitException();
		}
		
		if (srcFWE == null) {
			throw new MParamInvalidException();
		}
		
		// Only srcFWE is required. The mask source and both rects are passed to native as given,
		// null included.
		int nRet = nativeSetSource2(mHandle, sourcePosition, srcFWE, rtFWE, srcFWC, rtFWC);
		if (nRet != 0) {
			throw new MProcessException(nRet);
		}
	}
	
	/**
	 * Get media sources by specified position.</br>
	 * 从指定位置获取媒体源</br>
	 * 
	 * @see MScene#getSourceCount()
	 * @param sourcePosition
	 * 			source position of the scene.</br>
	 * 			镜头中的源位置</br>
	 * @return source object, or null if sourcePosition is invalid or not init</br>
	 *         如果源位置有效，那么返回源对象，否则返回空</br>
	 */
	public MMediaSrc getSource(int sourcePosition) {
		// Valid positions are 0 to count-1, for example 0..2 for 3 sources. With 0 sources every
		// position returns null. Each call queries the native count.
		if (mHandle == 0 || sourcePosition < 0 || sourcePosition > getSourceCount()-1) {
			return null;
		}
		return nativeGetSource(mHandle, sourcePosition);
	}

	/**
	 * Delete source from the scene object indicated by source position.</br>
	 * 镜头中删除指定位置的媒体源对象。</br>
	 * 
	 * @see MScene#getSourceCount()
	 * @param sourcePosition
	 * 			source position of scene.It is valid from 0 to (count-1).</br>
	 * 			指定的源位置</br>
	 * @throws Exception
	 */
	public void deleteSource(int sourcePosition) throws Exception {
		if (mHandle == 0) {
			throw new MNotInitException();
		}
		// Same range as getSource, but an out-of-range position throws instead of returning null.
		if (sourcePosition < 0 || sourcePosition > getSourceCount()-1) {
			throw new MParamInvalidException();
		}
		int nRet = nativeDeleteSource(mHandle, sourcePosition);
		if (nRet != 0) {
			throw new MProcessException(nRet);
		}
	}
	
	/**
	 * Set duration of the scene.</br>
	 * 设置镜头播放的时长</br>
	 * 
	 * @param duration
	 * 			the duration time, must not be negative</br>
	 * 			时长</br>
	 * @throws Exception
	 */
	public void setDuration(int duration) throws Exception {
		if (mHandle == 0) {
			throw new MNotInitException();
		}
		
		// Zero is accepted, and only negative durations are rejected.
		if (duration < 0) {	
			throw new MParamInvalidException();
		}	
		int nRet = nativeSetDuration(mHandle, duration);
		if (nRet != 0) {
			throw new MProcessException(nRet);
		}
	}
	
	/**
	 * Get duration of the scene.</br>
	 * 获取镜头的长度</br>
	 * 
	 * @return duration of the scene object, -1 if not init</br>
	 *         镜头的播放时长</br>
	 */
	public int getDuration() {
		// Returns -1 when not initialized.
		return (mHandle == 0) ? -1 : nativeGetDuration(mHandle);
	}
	
	private native int nativeCreate();
    private native int nativeDestroy(int handle);
    private native int nativeGetSceneType(int handle);
    private native int nativeGetSourceCount(int handle);
    private native int nativeSetSource(int handle, int nPosition, MMediaSrc vpSrc);
   	private native int nativeSetSource2(int handle, int nPosition, MMediaSrc srcEx, MRect rtEx, 
   	                                    MMediaSrc srcCut, MRect rtCut);   	 
   	private native int nativeDeleteSource(int handle, int nPosition);
   	private native int nativeSetDuration(int handle, int nTime);
   	private native int nativeGetDuration(int handle);
   	private native MMediaSrc nativeGetSource(int handle, int nPosition);	
}
