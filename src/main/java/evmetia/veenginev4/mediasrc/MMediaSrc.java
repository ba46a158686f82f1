package evmetia.veenginev4.mediasrc;

import evmetia.veenginev4.basicstruct.MMediaSourceData;
import evmetia.veenginev4.basicstruct.MMotionParam;
import evmetia.veenginev4.basicstruct.MPositionRange;
import evmetia.veenginev4.exception.MInitException;
import evmetia.veenginev4.exception.MNotInitException;
import evmetia.veenginev4.exception.MParamInvalidException;
import evmetia.veenginev4.exception.MProcessException;
import evmetia.veenginev4.exception.MRepeatInitException;
import evmetia.veutils.MRect;

/**
 * A Media Source.<br/>
 * such as: <br/>
 * video unit, image unit, drawing unit, text video bitmap unit, etc.<br/>
 *
 * @see MMediaSourceData
 */
public class MMediaSrc {
	/**
	 * Each data type is a distinct bit (1, 2, 4, 8, 16, 32), and 0 means none. getSourceType
	 * returns 0 when the source is not initialized.
	 */
	public static final int DATA_TYPE_VIDEO = 1;
	public static final int DATA_TYPE_IMAGE = 2;
	public static final int DATA_TYPE_TEXT = 4;
	public static final int DATA_TYPE_NONE = 0;
	public static final int DATA_TYPE_BITMAP = 16;
	public static final int DATA_TYPE_DRAWING = 32;
	public static final int DATA_TYPE_AUDIO = 8;

	/**
	 * Scale Mode: fit in.<br/>
	 */
	public static final int SCALE_MODE_FIT_IN = 1;
	/**
	 * Scale Mode: fit out.<br/>
	 */
	public static final int SCALE_MODE_FIT_OUT = 2;
	/**
	 * Scale Mode: fill.<br/>
	 */
	public static final int SCALE_MODE_FILL = 3;
	/**
	 * Scale Mode:  Upscale Fit in.<br/>
	 */
	public static final int SCALE_MODE_UPSCALE_FIT_IN = 0x00010001;
	/**
	 * Scale Mode: Upscale Fit out.<br/>
	 */
	public static final int SCALE_MODE_UPSCALE_FIT_OUT = 0x00010002;

	/**
	
	 *      Data Source Base property ID.<br/>
	 */
	private static final int PROP_BASE = 12288;
	/**
	 *
	 * Motion Disable propertity.<br/>
	 * [type]:boolean<br/>
	 * [desc]:The Motion Enable/Disable property of Image unit.
	 * 	If it is true, the motion is disabled. It is set through {@link #enableImageMotion}.<br/><br/>
	 *  [注释]: 设置图片是否禁止动起来, true: 禁动<br/><br/>
	 */
	private static final int PROP_MOTION_DISABLED = (PROP_BASE + 8);
	/**
	 *
	 * Motion parameter propertity.<br/>
	 * [type]:{@link MMotionParam}<br/>
	 * [desc]:The Motion parameter property for image unit.<br/>
	 *
	 * [注释]: 对 Image 源设置动作路径<br/>
	 *
	 */
	private static final int PROP_IMAGE_MOTION = (PROP_BASE + 9);
	/**
	 *
	 *  [type]:{@link MPositionRange}<br/>
	 *  [desc]:Range of Video Unit.<br/>
	 *
	 *   [注释]：设置媒体源的播放区域，设置失败，会抛出 {@link MProcessException}<br/><br/>
	 */
	private static final int PROP_RANGE = (PROP_BASE + 2);
	/**
	 *
	 *
	 * Data source type, it can be one of {@link #DATA_TYPE_VIDEO} or {@link #DATA_TYPE_IMAGE} or {@link #DATA_TYPE_TEXT}<br/>
	 *
	 */
	private static final int PROP_SOURCE_TYPE = (PROP_BASE + 1);
	/**
	 * Adjust model DB value.<br/>
	 * [type]:Long<br/>
	 * [desc]:Adjust db.<br/>
	 * [注释]: 指定某音频源模型DB值.<br/>
	 */
	private static final int PROP_AUDIO_ADJUST_DB = (PROP_BASE + 6);
	/**
	 *
	 * Audio Disable propertity.<br/>
	 * [type]:boolean<br/>
	 * [desc]:The Audio disabled property of media source.<br/>
	 * [注释]: 设置某音频源是否禁止有声. 可以设置和取消.  true： 禁声，false： 可以有声<br/><br/>
	 */
	private static final int PROP_AUDIO_DISABLED = (PROP_BASE + 7);
	/**
	 * Face Location propertity.<br/>
	 * [type]:{@link MRect}<br/>
	 * [desc]:The Face Region of the image.<br/>
	 * [注释]:设置图片的人脸位置(只对 Image 源有效)<br/>
	 */
	private static final int PROP_FACEREGION = (PROP_BASE + 10);
	/** A property for clients.<br/> [type]:String<br/> */
	private static final int PROP_USERDATA = (PROP_BASE + 11);
	/**
	 * Crop rect of the source.<br/>
	 * [type]:{@link MRect}<br/>
	 * @see #setCropRect(MRect)
	 */
	private static final int PROP_CROP_RECT = (PROP_BASE + 14);
	/**
	 * 是否需要水平镜像翻转<br/>
	 */
	private static final int PROP_NEEDS_FLIP = (PROP_BASE + 15);
	/**
	 * 是否需要美容<br/>
	 */
	private static final int PROP_NEEDS_BEAUTY = (PROP_BASE + 16);
	/**
	 * Property IDs are offsets from PROP_BASE, so this one is 12288 + 13 = 12301. Each ID is
	 * passed as is to nativeSetProp and nativeGetProp.
	 */
	private static final int PROP_VIDEO_SCALE_MODE = (PROP_BASE + 13);

	/**
	 * Native handle, where 0 means not initialized. init sets it, and unInit clears it only after
	 * the native destroy succeeds. Most setters throw MNotInitException while it is 0, while most
	 * getters return null, -1, false or DATA_TYPE_NONE instead.
	 */
	private int mHandle = 0;
	// Accessed by the native library.
	private int mJNIGlobalRef_GetBindRectCallback = 0;
	
	/**
	 * Creates no native object, so init must be called before any setter.
	 */
	public MMediaSrc() {
	}
	
	/**
	 * With the specified source data, create a media source.</br>
	 * 用指定源数据创建一个媒体源</br>
	 * 
	 * @param specData
	 * 			source data.
	 * @throws Exception
	 * @see MMediaSourceData
	 */
	public void init(MMediaSourceData specData) throws Exception {
		// Same as the two-argument init with no bind-rect callback.
		init(specData, null);
	}
	
	/**
	 * With the specified source data, create a media source, with a callback to get the bind rect of the media source.</br>
	 * 用指定源数据创建一个媒体源,并指定获取媒体源绑定rect的回调</br>
	 * 
	 * @param specData
	 * 			source data.
	 * @param cb
	 * 			the callback to get bind rect of media source, may be null.</br>
	 * 			获取bind Rect的回调
	 * @throws Exception
	 * @see MMediaSourceData
	 * @see IGetMediaSrcBindRectCallback
	 */
	public void init(MMediaSourceData specData, IGetMediaSrcBindRectCallback cb) throws Exception {
		// The repeat check comes first, so a second init throws before nativeCreate and the
		// existing handle is kept rather than overwritten.
		if (mHandle != 0)
			throw new MRepeatInitException();

		if (specData == null) {
			throw new MParamInvalidException();
		}
		
		// nativeCreate returns 0 on failure. mHandle then stays 0, so the object is still
		// uninitialized and init may be called again.
		mHandle = nativeCreate(specData, cb);
		if (mHandle == 0) {
			throw new MInitException();
		}
	}

	/**
	 * Uninitialize the data source.</br>
	 * 销毁媒体源 </br>
	 * 
	 * @throws Exception
	 */
	public void unInit() throws Exception {
		if (mHandle != 0) {
			int nRet = nativeDestroy(mHandle);

			// On failure the handle is kept, so unInit can be retried. A second call after success
			// does nothing.
			if (nRet != 0) {
				throw new MProcessException(nRet);
			}

			mHandle = 0;
		}
	}

	/**
	 * Get source data of the data source.</br>
	 * 取得数据源信息</br>
	 * 
	 * @return source data, null if not init.
	 * 源数据，否则为null
	 */
	public MMediaSourceData getSource() {
	    return (mHandle == 0) ? null : nativeGetSource(mHandle);
	}
	
	/**
	 * Set media source object range.</br> 
	 * 设置媒体源的播放区域</br>
	 * 
	 * @param range
	 *            the range.(播放区域)<br/>
	 * @throws Exception			
	 *             {@link MProcessException} if the native call fails<br/>
	 * @see MPositionRange
	 */
	public void setRange(MPositionRange range) throws Exception {
		if (mHandle == 0) 
			throw new MNotInitException();
		if (range == null) 
			throw new MParamInvalidException();
		
		int ret = nativeSetProp(mHandle, PROP_RANGE, range);
		if (ret != 0) {
			throw new MProcessException(ret);
		}
	}
	
	/**
	 * Get range of the data source object.</br>
	 * 取得数据源对象的播放区域</br>
	 * 
	 * @return MPositionRange的播放区域, null if not init
	 * @see MPositionRange
	 */
	public MPositionRange getRange() {
		return (mHandle == 0) ? null : (MPositionRange)nativeGetProp(mHandle, PROP_RANGE);
	}
	
	/**
	 * Set DB value to a audio source model</br>
	 * 设置DB（分贝）值<br/> 
	 * 
	 * @param db
	 * 			a audio source model DB value. 
	 * 			音频源的DB值
	 * @throws Exception
	 * 			{@link MProcessException} if the native call fails.</br>
	 */
	public void setDB(long db) throws Exception {
		if (mHandle == 0) {
			throw new MNotInitException();
		}
		// db is boxed to a Long when passed as Object, which matches the Long cast in getDB.
		int nRet = nativeSetProp(mHandle, PROP_AUDIO_ADJUST_DB, db);
		if (nRet != 0) {
			throw new MProcessException(nRet);
		}
	}
	
	/**
	 * Get DB value of data source.</br>
	 * 取得媒体源的 DB 值</br>
	 * 
	 * @return DB value of data source, -1 if not init.</br>
	 *         媒体源的 DB 值，如果没有创建则返回-1</br>
	 */
	public long getDB() {
	    // Returns -1 when not initialized. Otherwise it returns the native value, unboxed from
	    // Long.
	    return (mHandle == 0) ? -1 : ((Long)nativeGetProp(mHandle, PROP_AUDIO_ADJUST_DB)).longValue();
	}
	
	/**
	 * Set the media source object mute or not.</br>
	 * 设置音频源是否静音。</br>
	 * 
	 * @param disabled
	 * 			the value of disabling audio or not.
	 * 			if it is true, a media source object is a mute.
	 * 			if it is false, a media source object will have sound.
	 * 
	 * @throws Exception
	 */
	public void disableAudio(boolean disabled) throws Exception {
		if (mHandle == 0) {
			throw new MNotInitException();
		}
		int nRet = nativeSetProp(mHandle, PROP_AUDIO_DISABLED, disabled);
		if (nRet != 0) {
			throw new MProcessException(nRet);
		}
	}
	
	/**
	 * Check whether the source is disabled audio.</br>
	 * 是否已经是静音状态</br>
	 * 
	 * @return true if disabled to have audio.
	 * 		false if have audio or not init.
	 */
	public boolean isAudioDisabled() {
		return (mHandle == 0) ? false : ((Boolean)nativeGetProp(mHandle, PROP_AUDIO_DISABLED)).booleanValue();
	}
	
	/**
	 * Check whether the image motion of the data source object is enabled.</br>
	 * 是否允许动作路径</br>
	 * 
	 * @return true if motion is enabled.</br>
	 * 			false if not or not init.</br>
	 * @see MMotionParam
	 */
	public boolean isMotionEnabled() {
		// The stored property is the disabled flag, so the result is negated. enableImageMotion
		// inverts in the same way.
		return (mHandle == 0) ? false : !((Boolean)nativeGetProp(mHandle, PROP_MOTION_DISABLED)).booleanValue();
	}
	
	/**
	 * Enable or disable the image motion.</br>
	 * 设置图片是否允许动起来。</br>
	 * 
	 * @param enabled
	 * 			the value of enabling image motion or not.
	 * @throws Exception
	 */
	public void enableImageMotion(boolean enabled) throws Exception {
		if (mHandle == 0) {

			throw new MNotInitException();
		}
		
		// Stored as a disabled flag, so enabled true writes false.
		int nRet = nativeSetProp(mHandle, PROP_MOTION_DISABLED, !enabled);
		if (nRet != 0) {
			throw new MProcessException(nRet);
		}
	}
	
	/**
	 * Set the motion parameter of the image unit.</br>
	 * 给图片指定动作路径参数。</br>
	 * 
	 * @param motionParam
	 * 			the motion parameter of the media source</br>
	 * @throws Exception
	 * @see MMotionParam
	 */
	public void setImageMotionRect(MMotionParam motionParam) throws Exception {
		if (mHandle == 0) {

			throw new MNotInitException();
		}
		if (motionParam == null) {
			throw new MParamInvalidException();
		}
		int nRet = nativeSetProp(mHandle, PROP_IMAGE_MOTION,	motionParam);
		if (nRet != 0) {
			throw new MProcessException(nRet);
		}
	}
	
	/**
	 * Get the motion parameter of the image unit.</br>
	 * 取得图片的动作路径参数。</br>
	 * 
	 * @return image motion param, null if it is not created(init()) yet.</br>
	 * @see MMotionParam
	 */
	public MMotionParam getImageMotionRect() {
		return (mHandle == 0) ? null : (MMotionParam)nativeGetProp(mHandle, PROP_IMAGE_MOTION);
	}

	/**
	 * 取得音视频源媒体的类型</br>
	 * @return the type of data source, {@link MMediaSrc#DATA_TYPE_NONE} if not init
	 */
    public int getSourceType() {
        return (mHandle == 0) ? MMediaSrc.DATA_TYPE_NONE : ((Integer)nativeGetProp(mHandle, PROP_SOURCE_TYPE)).intValue();
    }
    
    /**
	 * Set the user data file path of the source.
	 * 
	 * @param strPath
	 *            the file path, must not be empty
	 * @throws Exception
	 */
    private void setSrcFilePath(String strPath) throws Exception {
		if (mHandle == 0) {
			throw new MNotInitException();
		}

		// Null, empty and whitespace-only paths are rejected. For example, "  " trims to empty.
		if (strPath == null || "".equals(strPath.trim())) {
			throw new MParamInvalidException();
		}
		
		int nRet = nativeSetProp(mHandle, PROP_USERDATA, strPath);
		if (nRet != 0) {
			throw new MProcessException(nRet);
		}
	}
    
    /**
	 * Get the user data file path of the source.
	 *            
	 * @return the file path, null if not init
	 */
	private String getSrcFilePath() {
		return (mHandle == 0) ? null : (String)(nativeGetProp(mHandle,PROP_USERDATA));
	}

	/**
	     * Set the face region of the media source, only for image source.</br>
	     * 设置 Image 图片的人脸区域</br>
	     * 
	     * @param faceRect
	     * The face region rect.</br>
	     * 图片人脸区域rect</br>
	     * @throws Exception
	     */    
    public void setFaceRegion(MRect faceRect) throws Exception {
    	if (mHandle == 0) {
			throw new MNotInitException();
		}
		
    	if (faceRect == null) {
    		throw new MParamInvalidException();
    	}

    	// The type is read back from the native source after the null check. Any type other than
    	// DATA_TYPE_IMAGE is rejected before the native call.
    	int dataType = getSourceType();
    	if (dataType != DATA_TYPE_IMAGE) {
    		throw new MParamInvalidException("Face Region only support image");
    	}
    	
		int nRet = nativeSetProp(mHandle, PROP_FACEREGION, faceRect);
		if (nRet != 0) {
			throw new MProcessException(nRet);
		}
    }

	/**
	* 对源设置一段范围内的播放速度</br>
	*@param range 变速的区域
	*@param speed 速度
	*@return 处理结果
	*@throws Exception
	*@see MPositionRange
	*/
	public int setSpeed(MPositionRange range, int speed) throws Exception{
		if (mHandle == 0) {
			throw new MNotInitException();
		}
		// The native result is returned as is instead of being turned into MProcessException, and
		// range is passed without a null check.
		return nativeSetSpeed(mHandle, range, speed);
	}
	
	/**
	*
	*取得px对应的速度
	*@param px 播放的位置
	*@return  速度值
	*@throws Exception
	*/
	public int getSpeed(int px) throws Exception {
		if (mHandle == 0) {
			throw new MNotInitException();
		}
		return nativeGetSpeed(mHandle, px);
	}

	/**
	 * Set the scale mode of media source. </br>
	 * 设置 Video source 的缩放模式</br>
	 * 
	 * @param scaleMode
	 * 		The scale mode to set, valid value is {@link #SCALE_MODE_FIT_IN}, {@link #SCALE_MODE_FIT_OUT}, {@link #SCALE_MODE_FILL} and so on
	 * 
	 * @return The result value</br>
	 * 			处理结果</br>
	 * 			
	 * @throws Exception
	 */	
	public int setVideoScaleMode(int scaleMode) throws Exception {
		if (mHandle == 0) {
			throw new MNotInitException();
		}
    	// As with setSpeed, the native result is returned to the caller, not thrown.
    	return nativeSetProp(mHandle, PROP_VIDEO_SCALE_MODE, scaleMode);
	}
	
	/**
	 * Get the scale mode of media source. </br>
	 * 获取 Video source 的缩放模式</br>
	 * 			
	 * @throws Exception
	 */
	public int getVideoScaleMode() throws Exception {
		// Unlike most getters here, this one throws when not initialized instead of returning a
		// default.
		if (mHandle == 0) {
			throw new MNotInitException();
		}
    	return ((Integer)nativeGetProp(mHandle, PROP_VIDEO_SCALE_MODE)).intValue();
	}
	
	/**
	 * Set the crop rect of the video source.</br>
	 * 设置 Video source 的裁切矩形 </br>
	 * 			
	 * @throws Exception
	 */
	public void setCropRect(MRect rct) throws Exception {
		if (mHandle == 0) {
			throw new MNotInitException();
		}
    	// The native result is not checked here, so a failed set raises no exception. The same
    	// holds for setNeedsFlip and setNeedsBeauty.
    	nativeSetProp(mHandle, PROP_CROP_RECT, rct);
	}
	
	/**
	 * 视频素材是否需要水平镜像翻转<br/>
	 *			
	 * @throws Exception
	 */
	public void setNeedsFlip(boolean bNeedsFlip) throws Exception {
		if (mHandle == 0) {
			throw new MNotInitException();
		}
    	nativeSetProp(mHandle, PROP_NEEDS_FLIP, bNeedsFlip);
	}
	
	/**
	 * 视频素材是否需要美容<br/>
	 *			
	 * @throws Exception
	 */
	public void setNeedsBeauty(boolean bNeedsBeauty) throws Exception {
		if (mHandle == 0) {
			throw new MNotInitException();
		}
    	nativeSetProp(mHandle, PROP_NEEDS_BEAUTY, bNeedsBeauty);
	}

    
	private native int nativeCreate(MMediaSourceData specData, IGetMediaSrcBindRectCallback cb);

	private native int nativeDestroy(int handle);
	
	private native MMediaSourceData nativeGetSource(int handle);
	
	private native int nativeSetSpeed(int handle, MPositionRange range, int speed);
	
	private native int nativeGetSpeed(int handle, int pos);
	
	/**
	 * Primitive arguments reach values boxed: boolean as Boolean, int as Integer, long as Long.
	 */
	private native int nativeSetProp(int handle, int prop, Object values);
	
	private native Object nativeGetProp(int handle, int prop);
}
