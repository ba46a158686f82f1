/*
 * Wraps one native audio frame that is reached through the int handle in mHandle, where zero means
 * that no native object exists. init creates the handle and unInit destroys it, so every other
 * call is meaningful only between those two. The setters and getters pass values through
 * nativeSetProp and nativeGetProp, keyed by the PROP_ ids. When the frame is uninitialized, the
 * getters return -1 or null instead of calling native code, and setSource and setRange throw; the
 * integer setters only print a stack trace. Equality and hashing use the handle value alone.
 */
package evmetia.veenginev4.audioframe;

import evmetia.veenginev4.basicstruct.MPositionRange;
import evmetia.veenginev4.exception.MInitException;
import evmetia.veenginev4.exception.MNotInitException;
import evmetia.veenginev4.exception.MParamInvalidException;
import evmetia.veenginev4.exception.MProcessException;
import evmetia.veenginev4.exception.MRepeatInitException;

public class MAudioFrame {
    
    //RANGE:
    public static final int RANGE_FULL = -1;
    
    //TYPE:
    public static final int TYPE_MUSIC = 0;
    public static final int TYPE_RECORD = 1;
    
    //REPEAT_MODE:
    public static final int MODE_NORMAL = 0;
    public static final int MODE_REPEAT = 1;
    
    // properties
    private final int PROP_BASE = 0x4000;
    /**
     * These ids work out to 0x4001, 0x4002, 0x4003, 0x4006 and 0x4007, and each one is the key the
     * native property calls use to tell the properties apart.
     */
    private final int PROP_REPEAT_MODE = PROP_BASE + 1;
    private final int PROP_MIXPERCENT = PROP_BASE + 2;
    private final int PROP_ADJUST_DB = PROP_BASE + 3;
    private final int PROP_RANGE = PROP_BASE + 6;
    private final int PROP_TYPE = PROP_BASE + 7;

    /**
     * Set by init and cleared by unInit only after the native destroy succeeds, so a nonzero value
     * always refers to a native object.
     */
    private int mHandle = 0;

    // functions
    @SuppressWarnings("unused")
    private native int nativeCreate();
    @SuppressWarnings("unused")
    private native int nativeDestroy(int handle);
    @SuppressWarnings("unused")
    private native int nativeSetProp(int handle, int type, Object data);
    @SuppressWarnings("unused")
    private native Object nativeGetProp(int handle, int type);
    @SuppressWarnings("unused")
    private native int nativeSetSource(int handle, String srcFile);
    @SuppressWarnings("unused")
    private native String nativeGetSource(int handle);
    /**
     * @throws Exception
     * @throws MInitException    不能创建MAudioFrame对象
     * @throws MRepeatInitException    重复初始化MAudioFrame对象
     */
    public void init() throws Exception {
        // Refusing a second init keeps the existing handle from being overwritten by a new native
        // object.
        if (mHandle != 0){
            throw new MRepeatInitException();
        }
        mHandle = nativeCreate();
        // nativeCreate reports failure by returning 0, which also leaves the frame in the
        // uninitialized state.
        if (mHandle == 0){
            throw new MInitException();
        }
        
    }
    /** 
     * @throws Exception
     * @throws MProcessException    反初始化MAudioFrame对象错误
     */
    public void unInit() 
            throws Exception 
    {
        // Calling unInit on a frame that was never initialized, or was already released, does
        // nothing and does not throw.
        if (mHandle != 0) {
            int nRet = nativeDestroy(mHandle);
            // On a nonzero result the handle is kept, so the frame stays initialized and unInit
            // can be called again.
            if (nRet != 0){
                throw new MProcessException(nRet);
            }
            mHandle = 0;
        }
    }

    /**
     * @param audioPath 音频源路径
     * @throws Exception
     * @throws MNotInitException    MAudioFrame对象未经初始化
     * @throws MParamInvalidException    参数非法或参数类型不匹配
     * @throws MProcessException    设置音频源错误
     */
    public void setSource(String audioPath)
            throws Exception
    {
        if (mHandle == 0){
            throw new MNotInitException();
        }
        // A path made only of whitespace is rejected here, the same as null or empty, because trim
        // reduces it to "".
        if(audioPath == null || "".equals(audioPath.trim())){
            throw new MParamInvalidException();
        }
        int nRet = nativeSetSource(mHandle, audioPath);
        if (0 != nRet)
            throw new MProcessException(nRet);
    }

    /**
     * 获取音频源的路径
     */
    public String getSource() {
        return mHandle == 0 ? null : nativeGetSource(mHandle);
    }
    
    /**
     * 设置重复模式。
     * <p>重复模式包括：MAudioFrame.MODE_REPEAT和 MAudioFrame.MODE_NORMAL。
     * @param mode重复模式
     */
    public void setRepeatMode(int mode)
            throws Exception
    { 
        setPropertyInteger(PROP_REPEAT_MODE, mode);
    }

    /**
     * @return 获取音频帧重复模式（重复还是不循环重复）
     */
    public int getRepeatMode() {
            // Returns -1 without a native call when the frame has no handle; otherwise the Integer
            // from nativeGetProp is unboxed.
            return mHandle == 0 ? -1 : (Integer) nativeGetProp(mHandle, PROP_REPEAT_MODE);
    }
    
    /**
     * 设置音乐的dB值
     * @param db
     */
    public void setDB(int db) throws Exception {
        setPropertyInteger(PROP_ADJUST_DB, db);
    }
    
    /**
     * 获取音乐的dB值
     */
    public int getDB() {
        return mHandle == 0 ? -1 : (Integer) nativeGetProp(mHandle, PROP_ADJUST_DB);
    }

    /**
     * 设置语音素材和对应影片中的音频的混音比例。
     * @param percent
     */
    public void setMixPercent(int percent)
            throws Exception
    {
        setPropertyInteger(PROP_MIXPERCENT, percent);
    }

    /**
     * 获取语音素材和对应影片中的音频的混音比例。
     */
    public int getMixPercent() {
            // Goes through getPropertyInteger, which has the same -1 result for an uninitialized
            // frame as the inline getters.
            return getPropertyInteger(PROP_MIXPERCENT);
    }
    
    /**
     * 设置音频帧的有效区域。
     * @param mRange
     * @throws Exception
     */
    public void setRange(MPositionRange mRange)
            throws Exception
    {
        if (mHandle == 0){
            throw new MNotInitException();
        }
        if (mRange == null){
            throw new MParamInvalidException();
        }
        // The MPositionRange object itself is passed as the property value; unlike the integer
        // properties, nothing is boxed.
        int ret = nativeSetProp(mHandle, PROP_RANGE, mRange);
        if(ret != 0){
            throw new MProcessException(ret);
        }
    }

    /**
     * 获取音频帧的有效区域。
     */
    public MPositionRange getRange() {
            return mHandle == 0 ? null : ((MPositionRange) nativeGetProp(mHandle, PROP_RANGE));
    }
    
    /**
     * 设置类型，MAudioFrame.TYPE_MUSIC，音乐; MAudioFrame.TYPE_RECORD，配音。
     * @param type
     */
    public void setType(int type) throws Exception {
        setPropertyInteger(PROP_TYPE, type);
    }

    /**
     * 获取类型
     * @return type， MAudioFrame.TYPE_MUSIC，MAudioFrame.TYPE_RECORD。
     */
    public int getType(){
        return getPropertyInteger(PROP_TYPE);
    }

    /**
     * Shared setter for integer properties. The int is autoboxed to Integer to fit the Object
     * parameter of nativeSetProp, and the getters unbox it with a cast. An uninitialized frame is
     * only printed; a nonzero native result becomes an MProcessException that carries that code.
     */
    private void setPropertyInteger(int type, int value) throws Exception {
        int ret = 0;
        if (mHandle == 0) {
            try {
                throw new MNotInitException();
            } catch (MNotInitException e) {
                e.printStackTrace();
            }
            return;
        }
        ret =  nativeSetProp(mHandle, type, value);
        if (0 != ret){
            throw new MProcessException(ret);
        }
    }

    private int getPropertyInteger(int type) {
        // Returns -1 when there is no handle; otherwise the native Object is cast to Integer and
        // unboxed.
        return mHandle == 0 ? -1 : ((Integer) nativeGetProp(mHandle, type));
    }

    @Override
    public boolean equals(Object obj) {
        // Two separate frames that are both uninitialized have handle 0 and therefore compare
        // equal.
        if (obj instanceof MAudioFrame)
            return mHandle == ((MAudioFrame) obj).mHandle;
        return false;
    }

    @Override
    public int hashCode() {
        // Consistent with equals, because equal frames share the same handle value.
        return mHandle;
    }
}
