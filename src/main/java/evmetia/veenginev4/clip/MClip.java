/*
 * Wraps one native clip that is reached through an int handle. init always creates a scene clip,
 * setMainScene attaches an MScene, and audio frames go into numbered tracks with a timeline
 * position and a duration. unInit first empties the main scene's sources and then destroys the
 * native clip. When there is no handle, the getters return 0, null or CLIP_TYPE_UNKNOWN. Most
 * setters throw in that case, but getMainScene throws NullPointerException. setProperty and
 * getProperty forward the handle without checking it, and they return native status codes instead
 * of throwing.
 */
package evmetia.veenginev4.clip;

import evmetia.veenginev4.audioframe.MAudioFrame;
import evmetia.veenginev4.basicstruct.MFade;
import evmetia.veenginev4.basicstruct.MPositionRange;
import evmetia.veenginev4.exception.MInitException;
import evmetia.veenginev4.exception.MNotInitException;
import evmetia.veenginev4.exception.MParamInvalidException;
import evmetia.veenginev4.exception.MProcessException;
import evmetia.veenginev4.exception.MRepeatInitException;
import evmetia.veenginev4.scene.MScene;

public class MClip {
    /**
     * Private, and only reached through getClipType when the clip has no handle.
     */
    private static final int CLIP_TYPE_UNKNOWN = 0;
    public static final int CLIP_TYPE_SCENE = 1;
    public static final int CLIP_TYPE_STORYBOARD_DATA = 3;
    public static final int CLIP_TYPE_COVER = 4;
    public static final int CLIP_TYPE_BACKCOVER = 5;

    // properties
    private static final int CLIP_PROP_BASE = 0x2000;
    /**
     * Works out to 0x2001. This is the property type that the setProperty and getProperty javadoc
     * names for user data.
     */
    public static final int CLIP_PROP_USERDATA = CLIP_PROP_BASE + 1;

    /**
     * Zero means no native clip exists. init sets it, and unInit clears it only after a successful
     * destroy.
     */
    private int mHandle = 0;

    // functions
    @SuppressWarnings("unused")
    private native int nativeCreate(int type);
    @SuppressWarnings("unused")
    private native int nativeDestroy(int handle);
    @SuppressWarnings("unused")
    private native int nativeSetMainScene(int handle, MScene scene);
    @SuppressWarnings("unused")
    private native MScene nativeGetMainScene(int handle);
    /**
     * The group value is the audio track. pos and len are the timeline position and duration that
     * insertAudioFrame has already validated.
     */
    @SuppressWarnings("unused")
    private native int nativeInsertAudioFrame(int handle, int group, MAudioFrame aframe, int pos, int len);
    @SuppressWarnings("unused")
    private native MAudioFrame nativeRemoveAudioFrame(int handle, int group, int index);
    @SuppressWarnings("unused")
    private native MAudioFrame nativeGetAudioFrame(int handle, int group, int index);
    
    @SuppressWarnings("unused")
    private native int nativeGetAudioFrameStartPos(int handle, MAudioFrame aFrame);
    @SuppressWarnings("unused")
    private native int nativeSetAudioTrackFade(int handle, int track, MPositionRange rng, MFade fade);
    @SuppressWarnings("unused")
    private native int nativeRemoveAudioTrackFade(int handle, int track);
    @SuppressWarnings("unused")
    private native int nativeGetClipType(int handle);
    @SuppressWarnings("unused")
    private native int nativeGetAudioFrameCount(int handle, int type);
    @SuppressWarnings("unused")
    private native int nativeGetClipDuration(int handle);
    @SuppressWarnings("unused")
    private native int nativeGetRange(int handle, MPositionRange range);
    @SuppressWarnings("unused")
    private native int nativeSetClipAudioDB(int handle, int nDb);
    @SuppressWarnings("unused")
    private native int nativeGetClipAudioDB(int handle);

    @SuppressWarnings("unused")
    private native int nativeSetAudioGroupDB(int handle, int groupIndex, int DB);
    @SuppressWarnings("unused")
    private native int nativeGetAudioGroupDB(int handle, int groupIndex);
    @SuppressWarnings("unused")
    private native int nativeMoveAudioFrame(int handle, int from,int orient, int to);
    @SuppressWarnings("unused")
    private native int nativeSetProperty(int handle, int type, byte[] data);
    /**
     * The arrays are passed by reference, so the native side can write into the caller's data
     * buffer and into size[0].
     */
    @SuppressWarnings("unused")
    private native int nativeGetProperty(int handle, int type, byte[] data, int[] size);
    /**
     * @throws Exception
     * MInitException    不能创建MClip对象
     * MRepeatInitException    重复初始化MClip对象
     */
    public void init()
            throws Exception
    {
        if (mHandle != 0)
            throw new MRepeatInitException();

        // Always creates the clip as CLIP_TYPE_SCENE, so init alone never produces the cover,
        // back-cover or storyboard types.
        mHandle = nativeCreate(CLIP_TYPE_SCENE);
        if (mHandle == 0)
            throw new MInitException();
    }

    /**
     * @throws Exception
     * MProcessException    反初始化MClip对象错误
     */
    public void unInit()
            throws Exception
    {
        if (mHandle != 0) {
            MScene scene;

            // This has to run before nativeDestroy, because getMainScene throws once the handle is
            // 0. A clip with no scene simply skips the source cleanup.
            scene = getMainScene();
            if(scene!=null)
                scene.deleteAllSources();
            int nRet = nativeDestroy(mHandle);

            // If destroy fails, the handle is kept, but the scene's sources have already been
            // deleted.
            if (nRet != 0){
                throw new MProcessException(nRet);
            }
            mHandle = 0;
        }
    }

    /**
     * 设置MClip中的MScene。
     * @throws Exception
     * MRepeatInitException    MClip对象未初始化
     * MParamInvalidException    参数非法或参数类型不匹配
     * MProcessException    设置主Scene错误
     */
    public void setMainScene(MScene scene)
            throws Exception
    {
        if (mHandle == 0){
            // An uninitialized clip is reported here with MRepeatInitException, as the javadoc
            // also states, rather than with MNotInitException.
            throw new MRepeatInitException();
        }

        if (scene == null){
            throw new MParamInvalidException();
        }
        int nRet = nativeSetMainScene(mHandle, scene);
        if (nRet != 0){
            throw new MProcessException(nRet);
        }

    }

    /**
     * @return 获取当前MClip中的MScene。
     */
    public MScene getMainScene()
    {
        // Throws instead of returning null, so callers must know the clip is initialized; unInit
        // relies on this by calling it only while mHandle is nonzero.
        if (mHandle == 0)
            throw new NullPointerException();

        return nativeGetMainScene(mHandle);
    }

    /**
     * 插入音频帧。
     * <p>需要提供插入后持续的时间、插入后的时间点和对应的音频轨道。
     * <p>如果duration传 -1,则代表音频持续时间和Clip的时间一致。
     * @param type   音频轨道
     * @param mAudioFrame 音频帧的对象，不能为空。
     * @param timelinePos
     * @param duration
     * @throws Exception
     * MRepeatInitException    MClip对象未初始化
     * MParamInvalidException    参数非法或参数类型不匹配
     * MProcessException    插入错误
     */
    public void insertAudioFrame(int type, MAudioFrame mAudioFrame, int timelinePos, int duration)
            throws Exception
    {
        if (mHandle == 0){
            throw new MRepeatInitException();
        }

        // The position must be 0 or later. For example, timelinePos -1 is rejected even though
        // duration -1 is allowed.
        if (mAudioFrame == null || timelinePos < 0)
            throw new MParamInvalidException();

        // The only negative duration accepted is RANGE_FULL. For example, duration -1 passes, -2
        // throws, and 0 or any positive length passes.
        if (duration < 0 && duration != MAudioFrame.RANGE_FULL)
            throw new MParamInvalidException();

        int nRet = nativeInsertAudioFrame(mHandle, type, mAudioFrame, timelinePos, duration);
        if (nRet != 0){
            throw new MProcessException(nRet);
        }
    }

    /**
     * 移除音频帧
     * @param audioType TRACK实例变量
     * @param index 给定音频的帧的索引
     */
    public MAudioFrame removeAudioFrame(int audioType, int index)
    {
        // Returns the frame taken out of the track, or null without a native call when the clip
        // has no handle.
        return mHandle == 0 ? null : nativeRemoveAudioFrame(mHandle, audioType, index);
    }

    /**
     * @return 获取给定轨道的音频帧的数量
     * @param audioType TRACK实例变量
     */
    public int getAudioFrameCount(int audioType) {

        return mHandle == 0 ? 0 : nativeGetAudioFrameCount(mHandle, audioType);
    }

    /**
     * 获取给定音频轨道的音频帧
     */
    public MAudioFrame getAudioFrame(int audioType, int index)
    {
        return mHandle == 0 ? null : nativeGetAudioFrame(mHandle, audioType, index);
    }

    /**
     * 获取给定的音频帧的开始位置
     * @param aFrame 给定的音频帧的对象
     * @return 返回给定的音频帧的开始位置
     */
    public int getAudioFrameStartPos(MAudioFrame aFrame)
    {
        // Returns 0 when there is no handle, which cannot be told apart from a frame that starts
        // at position 0.
        return mHandle==0?0:nativeGetAudioFrameStartPos(mHandle, aFrame);
    }
    /**
     * 设置音轨的Fade信息
     * @param type
     * @param range
     * @param fade
     * @return 0 for OK, anything else for error
     * @throws Exception
     */
    public int setAudioTrackFade(int type, MPositionRange range, MFade fade)
            throws Exception
    {
        if(mHandle == 0)
            throw new MNotInitException();
        // Unlike setClipAudioDB, a failure is returned to the caller as the native code and not
        // turned into an exception.
        return nativeSetAudioTrackFade(mHandle, type, range, fade);
    }

    /**
     * 去除音轨的Fade信息
     * @param type
     * @return 0 for OK, anything else for error
     * @throws Exception
     */
    public int removeAudioTrackFade(int type)
            throws Exception
    {
        if(mHandle == 0)
            throw new MNotInitException();
        return nativeRemoveAudioTrackFade(mHandle, type);
    }

    /**
     * 获取MClip类型
     * @return MClip类型，如MClip.CLIP_TYPE_SCENE
     */
    public int getClipType()
    {
        // Without a handle this reports CLIP_TYPE_UNKNOWN, the one type value that is never passed
        // to nativeCreate.
        return mHandle == 0 ? CLIP_TYPE_UNKNOWN : nativeGetClipType(mHandle);
    }

    public int getDuration()
    {
        return mHandle == 0 ? 0 : nativeGetClipDuration(mHandle);
    }

    public MPositionRange getRange()
            throws Exception
    {
        if (mHandle == 0){
            throw new MNotInitException();
        }
        // The native call fills the fields of a new MPositionRange, and that object is returned
        // whatever status the call reports.
        MPositionRange rng = new MPositionRange();
        nativeGetRange(mHandle, rng);
        return rng;
    }

    /**
     * 设置当前Clip的音量。
     */
    public void setClipAudioDB(int audioDB)
            throws Exception
    {
        if(mHandle == 0){
            throw new MNotInitException();
        }

        int nRet = nativeSetClipAudioDB(mHandle,audioDB);
        if (nRet != 0){
            throw new MProcessException(nRet);
        }
    }

    /**
     * @return 获取当前Clip的音量。
     */
    public long getClipAudioDB(){
        // The native int is widened to long. An uninitialized clip reports 0.
        return mHandle == 0 ? 0 : nativeGetClipAudioDB(mHandle);
    }

    /**
     * 设置音量组分量的dB值。
     * @param audioType
     * @param db
     * @throws Exception
     */
    public void setAudioGroupDB(int audioType,int db)
            throws Exception
    {
        if(mHandle == 0){
            throw new MNotInitException();
        }
        int nRet = nativeSetAudioGroupDB(mHandle, audioType,db);
        if (nRet != 0){
            throw new MProcessException(nRet);
        }
    }

    /**
     * 获取音量组分量的dB值。
     * @return 音量组分量的dB值。
     * @param audioType
     */
    public long getAudioGroupDB(int audioType){
        // Same as getClipAudioDB, but per track: the int is widened to long, with 0 when there is
        // no handle.
        return mHandle ==0 ? 0 : nativeGetAudioGroupDB(mHandle, audioType);
    }

    /**
     * 设置MClip属性。
     * @param type 属性类型。CLIP_PROP_USERDATA：用户数据属性
     * @param data 下发数据
     * @return 0 for OK, anything else for error
     */
    public int setProperty(int type, byte[] data){
        // The current mHandle is forwarded as is, and the native status code is returned instead
        // of being thrown.
        return nativeSetProperty(mHandle, type, data);
    }

    /**
     * 获取MClip属性。
     * @param type 属性类型。CLIP_PROP_USERDATA：用户数据属性
     * @param data 上层分配好的存放数据的byte类型的数组
     * @param size
     * @return 0 for OK, anything else for error
     */
    public int getProperty(int type, byte[] data, int[] size){
        // The caller supplies both arrays. The native status is returned, and any results are
        // written into data and size.
        return nativeGetProperty(mHandle, type, data, size);

    }
}
