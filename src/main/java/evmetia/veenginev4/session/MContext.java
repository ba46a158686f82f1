/*
 * Wraps one native engine context, identified by an int handle, and exposes its global settings as
 * numbered properties. init creates the handle from a temp path and then pushes the OS version;
 * every later call needs that handle, and unInit destroys it so init can run again. Setters box
 * their value and send it through nativeSetProp, turning a nonzero status into MProcessException.
 * Getters cast whatever nativeGetProp returns to the type their setter sends. An initialized
 * MContext is the first argument to MPlayerSession.init and MProducerSession.init.
 */
package evmetia.veenginev4.session;

import evmetia.platform.MPlatform;
import evmetia.veenginev4.exception.MInitException;
import evmetia.veenginev4.exception.MNotInitException;
import evmetia.veenginev4.exception.MParamInvalidException;
import evmetia.veenginev4.exception.MProcessException;
import evmetia.veenginev4.exception.MRepeatInitException;
import evmetia.veutils.MPoint;

/**
 * VEngine运行环境配置类,包括VEngine全局功能, 如全局属性、全局动态库注册等.
 *
 */
public class MContext {
	/**
	 * Property ids sent to nativeSetProp/nativeGetProp together with mHandle; each id is paired
	 * with one value type (Integer, Boolean, String or MPoint), and each getter's cast assumes the
	 * native side returns that same type.
	 */
	private final static int PROP_BASE 					      	= 0;
	private final static int PROP_THEME_PATH                  = (PROP_BASE + 1);
	private final static int PROP_SPK_PATH                    = (PROP_BASE + 2);
	private final static int PROP_THUMBNAIL_PATH              = (PROP_BASE + 3);
	private final static int PROP_TEMP_PATH                   = (PROP_BASE + 4);
	private final static int PROP_MAX_SUPPORT_RESOLUTION 	  = (PROP_BASE + 8);
	private final static int PROP_READER_HW_PP_MULTITHREAD 	  = (PROP_BASE + 9);
	private final static int PROP_PP_PROCESS_TYPE 			  = (PROP_BASE + 10);
	private final static int PROP_DEFAULT_TRIM_TYPE			  = (PROP_BASE + 11);
	private final static int PROP_LOG_FLAG_TYPE				  = (PROP_BASE + 12);
	private final static int PROP_KEEP_ORIENTATION_ANGLE	  = (PROP_BASE + 13);
	private final static int PROP_LIBRARY_READER_PATH 		  = (PROP_BASE + 14);
	private final static int PROP_LIBRARY_WRITER_PATH 		  = (PROP_BASE + 15);
    private final static int PROP_HW_READER_REUSE			  = (PROP_BASE + 16);
    private final static int PROP_AUDIO_SAMPLE_RATE           = (PROP_BASE + 17);
    private final static int PROP_MIX_PERCENT_CHANGE_AUDIO_DB = (PROP_BASE + 18);
    private final static int PROP_USE_SMARTRENDERING          = (PROP_BASE + 19);
    private final static int PROP_LANGUAGECODE                = (PROP_BASE + 20);
    private final static int PROP_DETECT_DEFAULT_MOTION		  = (PROP_BASE + 21);
    private final static int PROP_DEFAULT_FONT_PATH			  = (PROP_BASE + 22);
    private final static int PROP_USE_MEDIA_CODEC	          = (PROP_BASE + 23);
    private final static int PROP_CHIP_TYPE		              = (PROP_BASE + 24);
    private final static int PROP_OS_VERSION		  		  = (PROP_BASE + 25);
    private final static int PROP_GPU_TYPE		  			  = (PROP_BASE + 26);
    private final static int PROP_ENABLE_BENCHMARK 			  = (PROP_BASE + 28);
	private final static int PROP_PREVIRE_FPS 			      = (PROP_BASE + 34);
	private final static int PROP_ACV_FILE_PATH 			  = (PROP_BASE + 35);
	/**
	 * Bit flags for setLogFlag, combined with bitwise OR: LOG_FLAG_ERROR | LOG_FLAG_NORMAL gives
	 * 0x00000003, while LOG_FLAG_ALL sets every bit and equals -1 as a Java int.
	 */
	public final static int LOG_FLAG_ALL				      = 0xffffffff;
    public final static int LOG_FLAG_ERROR                    = 0x00000001;
    public final static int LOG_FLAG_NORMAL                   = 0x00000002;
    
    /**
     * Intended values for setAudioSampleRate; setPropInteger forwards any int without checking it
     * against this list.
     */
    public final static int AUDIO_SAMPLERATE_8000             = 8000;
    public final static int AUDIO_SAMPLERATE_11025            = 11025;
    public final static int AUDIO_SAMPLERATE_SAMPLERATE_12000 = 12000;
    public final static int AUDIO_SAMPLERATE_SAMPLERATE_16000 = 16000;
    public final static int AUDIO_SAMPLERATE_SAMPLERATE_22050 = 22050;
    public final static int AUDIO_SAMPLERATE_SAMPLERATE_24000 = 24000;
    public final static int AUDIO_SAMPLERATE_SAMPLERATE_32000 = 32000;
    public final static int AUDIO_SAMPLERATE_SAMPLERATE_36000 = 36000;
    public final static int AUDIO_SAMPLERATE_SAMPLERATE_44100 = 44100;
    public final static int AUDIO_SAMPLERATE_SAMPLERATE_48000 = 48000;
    public final static int AUDIO_SAMPLERATE_SAMPLERATE_96000 = 96000;
    public final static int AUDIO_SAMPLERATE_SAMPLERATE_192000 = 192000;
    
    /**
     * Codes for setLanguage and getLanguage, passed as plain integers.
     */
    public final static int LANGUAGE_ENGLISH			      = 1033;
    public final static int LANGUAGE_SIMPLECHINESE            = 2052;
    
    /**
     * usage values for registerLibrary, which maps each one to its own library-path property id.
     */
    public final static int LIBRARY_USAGE_HW_READER			  = 0;
    public final static int LIBRARY_USAGE_HW_WRITER			  = 1;
    
    private final static int GPU_TYPE_ADRENO = 0x1000;
    private final static int GPU_TYPE_POWERVR = 0x2000;
    private final static int GPU_TYPE_MALI = 0x3000;
    private final static int GPU_TYPE_TEGRA = 0x4000;

	/**
	 * Native context handle, where 0 means not initialized; init sets it, unInit clears it only
	 * after a successful destroy, and every other method tests it first.
	 */
	private int mHandle = 0;
	private int gpu = 0;
	
	/**
	 * 初始化VEngine运行环境
	 * @param surfaceHolder 未使用
	 * @param tempPath VEngine内部存放临时数据的路径(需要有写入权限)
	 */
	public void init(Object surfaceHolder, String tempPath) throws Exception {
		// The repeat check runs before argument validation, so a second init fails with
		// MRepeatInitException even when tempPath is also blank.
		if (mHandle != 0) {
			throw new MRepeatInitException();
		}
		
		// Blank means null or whitespace-only, as decided by isEmpty.
		if (isEmpty(tempPath)) {
			throw new MParamInvalidException();
		}
		
		// On a 0 return the handle stays 0, so init can be called again after MInitException; the
		// OS version is sent only after this point because setPropInteger needs a nonzero handle.
		mHandle = nativeCreate(tempPath);
		if (mHandle == 0) {
			throw new MInitException();
		}

		// 将系统版本传给引擎
		setPropInteger(PROP_OS_VERSION, MPlatform.getOSVersion());
	}
	
	/**
	 * 清理VEngine环境
	 */
	public void unInit() throws Exception {
		// Calling unInit on a context that was never initialized does nothing.
		if (mHandle != 0) {
			int result = nativeDestroy(mHandle);
			// On a nonzero destroy status the handle is kept, so the context still counts as
			// initialized and unInit can be retried.
			if (result != 0) {
				throw new MProcessException(result);
			}
			
			mHandle = 0;
		}
	}
	
	public void setSurfaceHolder(Object surfaceHolder) {
	}
	
	/**
	 * 用于设置VEngine输出的最大分辨率。
	 * @param reslution 最大分辨率
	 */
	public void setMaxSupportResolution(MPoint reslution) throws Exception {
		if (mHandle == 0) {
			throw new MNotInitException();
		}
		
		if (reslution == null) {
			throw new MParamInvalidException();
		}
		
		// The MPoint object is handed to the native side as-is rather than as a boxed number.
		int result = nativeSetProp(mHandle, PROP_MAX_SUPPORT_RESOLUTION, reslution);
		if (result != 0) {
			throw new MProcessException(result);
		}
	}
	
	/**
	 * 用于获取VEngine输出的最大分辨率。
	 * @return 操作成功则返回最大分辨率
	 */
	public MPoint getMaxSupportResolution() {
		// Most getters report "not initialized" by returning null, false or 0 instead of throwing,
		// so such a result can also mean no context exists; getLanguage, getLogFlag and
		// isEnableBenchmark throw MNotInitException instead.
		if (mHandle == 0) {
			return null;
		}
		
		return (MPoint)nativeGetProp(mHandle, PROP_MAX_SUPPORT_RESOLUTION);
	}
	
	/**
	 * 获取Theme资源的路径。
	 * @return Theme资源的路径
	 */
	public String getThemePath() {
		// No setter in this class writes the theme, SPK or thumbnail path, so these getters return
		// whatever the native context holds.
		if (mHandle == 0) {
			return null;
		}
		
		return (String) nativeGetProp(mHandle, PROP_THEME_PATH);
	}
	

	/**
	 * 获取临时文件路径
	 * @return 临时文件路径
	 */
	public String getTempPath() {
		if (mHandle == 0) {
			return null;
		}
		
		return (String) nativeGetProp(mHandle, PROP_TEMP_PATH);
	}
	
	/**
	 * 获取保存所有音频音效特效的路径
	 * @return 音频音效特效文件的路径
	 */
	public String getSPKPath() {
		if (mHandle == 0) {
			return null;
		}
		
		return (String) nativeGetProp(mHandle, PROP_SPK_PATH);
	}
	
	/**
	 * 获取保存所有缓存的缩略图的路径
	 * @return 缓存的缩略图路径
	 */
	public String getThumbnailPath() {
		if (mHandle == 0) {
			return null;
		}
		
		return (String) nativeGetProp(mHandle, PROP_THUMBNAIL_PATH);
	}
    
	/**
	 * Any int is forwarded; the AUDIO_SAMPLERATE_* constants list the intended values, but nothing
	 * checks them here.
	 */
	public void setAudioSampleRate(int value) throws Exception {
		setPropInteger(PROP_AUDIO_SAMPLE_RATE, value);
	}
	
	public void setAudioMixPercentChangeDB(boolean value) throws Exception {
		setPropBoolean(PROP_MIX_PERCENT_CHANGE_AUDIO_DB, value);
	}
	
	/**
	 * 用于设置是否启用VEngine的SmartRendering功能。
	 * @param enabled 该参数设置为true时，启用SR功能；为false时，禁用SR功能
	 */
	public void enableSmartRendering(boolean enabled) throws Exception  {
		setPropBoolean(PROP_USE_SMARTRENDERING, enabled);
	}
	
	/**
	 * 用于设置硬件解码细节读帧(线程)开关
	 * @param value 该参数设置为true，表示启用硬件解码细节读帧功能；为false，表示禁用硬件解码细节读帧功能
	 */
	private void setReaderHWPPMultiThread(boolean value) throws Exception {
		setPropBoolean(PROP_READER_HW_PP_MULTITHREAD, value);
	}

	/**
	 * 用于查询硬件解码细节读帧在引擎中的设置。
	 * @return 若启用了细节读帧功能，则返回true, 否则返回false
	 */
	private boolean isReaderHWPPMultiThread() {
		if (mHandle == 0) {
			return false;
		}
		
		return (Boolean) nativeGetProp(mHandle, PROP_READER_HW_PP_MULTITHREAD);
	}
	
	/**
	 * 用于设置是否启用保持方向角度的功能。
	 * @param value 该参数设置为true，表示启用保持方向角度的功能；为false，表示禁用保持方向角度的功能
	 */
	public void setKeepOrientationAngle(boolean value) throws Exception {
		setPropBoolean(PROP_KEEP_ORIENTATION_ANGLE, value);
	}
	
	/**
	 * 用于查询是否启用保持方向角度的功能。
	 * @return 若启用保持方向角度的功能，则返回true, 否则返回false
	 */
	public boolean isKeepOrientationAngle() {
		if (mHandle == 0) {
			return false;
		}
		
		// The result is unboxed from Boolean, so a null from the native side would throw
		// NullPointerException instead of yielding false.
		return (Boolean) nativeGetProp(mHandle, PROP_KEEP_ORIENTATION_ANGLE);
	}
	
	/**
	 * 用于设置所有PP(Pre Process)的完成方式。
	 * @param value PP处理类型
	 */
	private void setPPProcessType(int value) throws Exception {
		setPropInteger(PROP_PP_PROCESS_TYPE, value);
	}
	
	/**
	 * 用于获取所有PP(Pre Process)完成方式的设置。
	 * @return 结果值参见setPPProcessType
	 */
	private int getPPProcessType() {
		if (mHandle == 0) {
			return 0;
		}
		
		return (Integer) nativeGetProp(mHandle, PROP_PP_PROCESS_TYPE);
	}
	
	/**
	 * Unlike most getters here, this one throws when not initialized instead of returning a
	 * default value.
	 */
	public int getLanguage() throws Exception {
		if (mHandle == 0) {
			throw new MNotInitException();
		}
		
		return (Integer)nativeGetProp(mHandle, PROP_LANGUAGECODE);
	}
	
	public void setLanguage(int code) throws Exception {
		// code is meant to be one of the LANGUAGE_* constants, such as 1033 or 2052; no range
		// check is made.
		setPropInteger(PROP_LANGUAGECODE, code);
	}
	
	/**
	 * 获取Log标志，用于控制所有输出Log的开关。
	 * 参考值: 0x00000001:输出错误Log; 0x00000002:输出一般信息Log ;  0xffffffff:输出所有Log
	 * @return Log标志位
	 */
	public int getLogFlag() throws Exception {
		if (mHandle == 0) {
			throw new MNotInitException();
		}
		
		return (Integer) nativeGetProp(mHandle, PROP_LOG_FLAG_TYPE);
	}
	
	/**
	 * 设定Log标志，用于控制所有输出Log的开关。若要某个功能输出相应Log，则需要将其在标志位上置1
	 * 参考值: 0x00000001:输出错误Log; 0x00000002:输出一般信息Log ;  0xffffffff:输出所有Log
	 * @param flag Log标志位
	 */
	public void setLogFlag(int flag) throws Exception {
		// For example, setLogFlag(LOG_FLAG_ERROR | LOG_FLAG_NORMAL) sends 3, and LOG_FLAG_ALL
		// sends -1.
		setPropInteger(PROP_LOG_FLAG_TYPE, flag);
	}
	
	/**
	 * 设置trim之后的输出类型
	 * @param value 0:保持原类型 1:以H264编码输出
	 */
	public void setDefaultTrimType(int value) throws Exception  {
		// Any int is forwarded; the doc comment names 0 and 1 as the meaningful values.
		setPropInteger(PROP_DEFAULT_TRIM_TYPE, value);
	}
	
	/**
	 * 获取库Trim之后的输出类型
	 * @return 0:保持与源文件一致 1:h264编码
	 */
	public int getDefaultTrimType() {
		// The not-initialized default 0 equals the "keep source type" value, so the two cases
		// return the same result.
		if (mHandle == 0) {
			return 0;
		}
		
		return (Integer) nativeGetProp(mHandle, PROP_DEFAULT_TRIM_TYPE);
	}
	
	/**
	 * 获取是否启用Benchmark模式。
	 * @return 判断是否启用Benchmark模式。
	 */
	public boolean isEnableBenchmark()throws Exception {
		if (mHandle == 0) {
			throw new MNotInitException();
		}
		
		return (Boolean)nativeGetProp(mHandle,PROP_ENABLE_BENCHMARK);
	}
	
	/**
	 * 设置是否启用Benchmark模式。
	 * @param bEnable 是否启用Benchmark模式
	 */
	public void setEnableBenchmark(boolean bEnable)throws Exception{
		setPropBoolean(PROP_ENABLE_BENCHMARK, bEnable);

	}
	
	/**
	 * The frame rate is sent as an Integer with no range check.
	 */
	public void setPreviewFps(int value) throws Exception{
		setPropInteger(PROP_PREVIRE_FPS, value);
	}
	
	/**
	 * 注册某个库的对象(硬编、硬解)。
	 * @param path 用于注册的动态库的路径
	 * @param usage 动态库类型。0：解码动态库； 1：编码动态库
	 */
	public void registerLibrary(String path, int usage) throws Exception {
		// The handle is checked here instead of in a helper because the value is a String and the
		// property id depends on usage.
		if (mHandle == 0) {
			throw new MNotInitException();
		}

		int prop = 0;
		// LIBRARY_USAGE_HW_READER (0) selects PROP_LIBRARY_READER_PATH and LIBRARY_USAGE_HW_WRITER
		// (1) selects PROP_LIBRARY_WRITER_PATH.
		switch (usage) {
		case MContext.LIBRARY_USAGE_HW_READER:
			prop = PROP_LIBRARY_READER_PATH;
			break;

		case MContext.LIBRARY_USAGE_HW_WRITER:
			prop = PROP_LIBRARY_WRITER_PATH;
			break;

		default:
			break;
		}
		
		int res = nativeSetProp(mHandle,prop,path);
		if(res != 0){
			throw new MProcessException(res);
		}
	}
	
	/**
	 * 设置Reader的复用状态
	 * @param enable Reader是否可以被复用
	 */
	public void setHWReaderReuse(boolean enable) throws Exception{
		setPropBoolean(PROP_HW_READER_REUSE, enable);
	}

	/**
	 * 设置是否启动智能识别已添加图片的运动特征。
	 * @param auto true  表示自动识别运动；false 表示关闭自动识别
	 */
	public void autoImageMotion(boolean auto)throws Exception {
		setPropBoolean(PROP_DETECT_DEFAULT_MOTION, auto);
	}
	
	/**
	 * 设置默认字体路径。
	 * @param fontPath 字体路径
	 */
	private void setDefaultFontPath(String fontPath) throws Exception {
		// The path setters check initialization first, then reject a null or whitespace-only
		// string, then send the String itself.
		if (mHandle == 0) {
			throw new MNotInitException();
		}
		
		if (isEmpty(fontPath)) {
			throw new MParamInvalidException();
		}

		int result = nativeSetProp(mHandle, PROP_DEFAULT_FONT_PATH, fontPath);
		if (result != 0) {
			throw new MProcessException(result);
		}
	}
	
	/**
	 * 装载ACV文件(调色功能使用到)
	 * @param acvFilePath ACV文件绝对路径
	 * @throws Exception
	 */
	public void setAcvFilePath(String acvFilePath)
			throws Exception {
		if (mHandle == 0) {
			throw new MNotInitException();
		}
		if (isEmpty(acvFilePath)) {
			throw new MParamInvalidException();
		}
		int result = nativeSetProp(mHandle, PROP_ACV_FILE_PATH, acvFilePath);
		if (result != 0) {
			throw new MProcessException(result);
		}
	}

	
	private String getDefaultFontPath(){
		if (mHandle == 0) {
			return null;
		}
		
		return (String) nativeGetProp(mHandle, PROP_DEFAULT_FONT_PATH);
	}
	
	/**
	 * 控制是否使用Mediacodec
	 * @param bUse 是否使用Mediacodec
	 */
	public void useMediaCodec(boolean bUse)throws Exception{
		setPropBoolean(PROP_USE_MEDIA_CODEC, bUse);
	}
	
	/**
	 * 设置芯片类型
	 * @param chipType 芯片类型
	 */
	public void setChipType(String chipType)throws Exception {
		if (mHandle == 0) {
			throw new MNotInitException();
		}
		
		if (isEmpty(chipType)) {
			throw new MParamInvalidException();
		}
		
		int result = nativeSetProp(mHandle, PROP_CHIP_TYPE, chipType);
		if (result != 0) {
			throw new MProcessException(result);
		}
	}
	
	/**
	 * Shared by every boolean setter: checks initialization, boxes the value and throws
	 * MProcessException carrying the native status code when it is nonzero.
	 */
	private void setPropBoolean(int prop, boolean value) throws Exception {
		if (mHandle == 0) {
			throw new MNotInitException();
		}
		
		int result = nativeSetProp(mHandle, prop, Boolean.valueOf(value));
		if (result != 0) {
			throw new MProcessException(result);
		}
	}

	/**
	 * Integer counterpart of setPropBoolean; init also uses it for the OS version, which is why
	 * init stores mHandle before calling it.
	 */
	private void setPropInteger(int prop, int value) throws Exception {
		if (mHandle == 0) {
			throw new MNotInitException();
		}
		
		int result = nativeSetProp(mHandle, prop, Integer.valueOf(value));
		if (result != 0) {
			throw new MProcessException(result);
		}
	}
	
	/**
	 * Trims before comparing, so null, "" and "   " all count as empty, while " a " does not.
	 */
	private boolean isEmpty(String str) {
		return (str == null || "".equals(str.trim()));
	}

	/**
	 * Callers treat nativeCreate's return as the new handle with 0 meaning failure, and treat
	 * nativeDestroy and nativeSetProp returns as status codes with 0 meaning success.
	 */
	private native int nativeCreate(String tempPath);
	private native int nativeDestroy(int handle);
	private native int nativeSetProp(int handle, int propId, Object propData);
	private native Object nativeGetProp(int handle, int propId);
}
