package evmetia.veenginev4.stream;

import evmetia.veenginev4.basicstruct.MFade;
import evmetia.veenginev4.basicstruct.MPositionRange;
import evmetia.veenginev4.basicstruct.MStreamParam;
import evmetia.veenginev4.clip.MClip;
import evmetia.veenginev4.exception.MException;
import evmetia.veenginev4.exception.MInitException;
import evmetia.veenginev4.exception.MNotInitException;
import evmetia.veenginev4.exception.MParamInvalidException;
import evmetia.veenginev4.exception.MProcessException;
import evmetia.veenginev4.exception.MRepeatInitException;

public class MStream {

	/**
	 * Zero means not initialized. Every setter and query throws MNotInitException while it is
	 * zero.
	 */
	private int mHandle = 0;

	/**
	 * 构造函数
	 */
	public MStream() {
	}

	/**
	 * 初始化stream
	 * 
	 * @param sourceData
	 *            源数据对象
	 * @param streamParam
	 *            音频stream参数
	 * 
	 * @see #unInit()
	 */
	public void init(Object sourceData, MStreamParam streamParam) throws Exception {

		if ( 0 != mHandle )
			throw new MRepeatInitException();

		// Both arguments must be non-null before any native call is made.
		if ( (null == sourceData) || (null == streamParam) )
			throw new MParamInvalidException();

		// A zero handle from native creation raises MInitException and leaves the stream
		// uninitialized, so init may be retried.
		mHandle = nativeCreate(sourceData, streamParam);
		if ( 0 == mHandle )
			throw new MInitException();
	}

	/**
	 * 逆初始化stream
	 * 
	 * @see #init(Object, MStreamParam)
	 */
	public void unInit() throws Exception {

		if ( 0 != mHandle ) {
			// If native destruction returns nonzero, the handle is kept. The stream then still
			// counts as initialized, init keeps throwing MRepeatInitException, and unInit can be
			// called again.
			int iRet = nativeDestroy(mHandle);
			if ( 0 != iRet )
				throw new MProcessException(iRet);
			mHandle = 0;
		}
	}

	/**
	 * 设置音轨渐变.
	 * 
	 * @param track
	 *            音频stream中的音轨.
	 * @param pos
	 *            音频范围.
	 * @param fade
	 *            渐变程度.
	 * @return 返回错误码. <br/>
	 *         <ul>
	 *         <li>0: 成功</li>
	 *         <li>非0: 失败</li>
	 *         </ul>
	 * @see #init(Object, MStreamParam)
	 */
	public int setAudioTrackFade(int track, MPositionRange pos, MFade fade) throws MException {
		if ( 0 == mHandle )
			throw new MNotInitException();

		// The native error code is returned as is rather than thrown, unlike the storyboard
		// session, and 0 means success. removeAudioTrackFade and the effect and volume setters
		// behave the same way.
		return nativeSetAudioTrackFade(mHandle, track, pos, fade);
	}

	/**
	 * 移除某个音轨的渐变.
	 * 
	 * @param track
	 *            音频stream中的音轨.
	 * @return 返回错误码. <br/>
	 *         <ul>
	 *         <li>0: 成功</li>
	 *         <li>非0: 失败</li>
	 *         </ul>
	 * @see #init(Object, MStreamParam)
	 */
	public int removeAudioTrackFade(int track) throws MException {
		if ( 0 == mHandle )
			throw new MNotInitException();

		return nativeRemoveAudioTrackFade(mHandle, track);
	}

	/**
	 * 禁用/使能某个音频.
	 * 
	 * @param clip
	 *            MClip对象.
	 * @param videoTrack
	 *            视频源音轨.
	 * @param disable
	 *            true：disable，false：enable.
	 * @see #isAudioDisabled(MClip, int)
	 */
	public void disableAudio(MClip clip, int videoTrack, boolean disable) throws MException {
		if ( 0 == mHandle )
			throw new MNotInitException();

		// The native return value is not passed back to the caller, and clip is not null-checked
		// here.
		nativeDisableAudio(mHandle, clip, videoTrack, disable);
	}

	/**
	 * 判断音频是否被禁用.
	 * 
	 * @param clip
	 *            MClip对象.
	 * @param videoTrack
	 *            视频源音轨.
	 * @see #disableAudio(MClip, int, boolean)
	 */
	public boolean isAudioDisabled(MClip clip, int videoTrack) throws MException {
		if ( 0 == mHandle )
			throw new MNotInitException();

		// clip and videoTrack go to native code unchecked. Only the handle is validated here.
		return nativeIsAudioDisabled(mHandle, clip, videoTrack);
	}

	/**
	 * 设置reverb音效剩余比率参数.
	 * 
	 * @param videoTrack
	 *            视频源音轨.
	 * @param reservMix
	 *            剩余比率.
	 * @return 返回错误码. <br/>
	 *         <ul>
	 *         <li>0: 成功</li>
	 *         <li>非0: 失败</li>
	 *         </ul>
	 * @see #setReservRoomSize(int, float)
	 * @see #setEchoMix(int, float)
	 */
	public int setReservMix(int videoTrack, float reservMix) throws MNotInitException {
		if ( 0 == mHandle )
			throw new MNotInitException();

		// No range check is applied to the ratio in Java. The value is forwarded unchanged.
		return nativeSetReservMix(mHandle, videoTrack, reservMix);
	}

	/**
	 * 设置reverb音效房间大小参数.
	 * 
	 * @param videoTrack
	 *            视频源音轨.
	 * @param roomSize
	 *            音效房间大小.
	 * 
	 * @return 返回错误码. <br/>
	 *         <ul>
	 *         <li>0: 成功</li>
	 *         <li>非0: 失败</li>
	 *         </ul>
	 * @see #setReservMix(int, float)
	 * @see #setEchoMix(int, float)
	 */
	public int setReservRoomSize(int videoTrack, float roomSize) throws MNotInitException {
		if ( 0 == mHandle )
			throw new MNotInitException();

		return nativeSetReservRoomSize(mHandle, videoTrack, roomSize);
	}

	/**
	 * 设置echo音效比率参数.
	 * 
	 * @param videoTrack
	 *            视频源音轨.
	 * @param echoMix
	 *            音效比率.
	 * 
	 * @return 返回错误码. <br/>
	 *         <ul>
	 *         <li>0: 成功</li>
	 *         <li>非0: 失败</li>
	 *         </ul>
	 * @see #setReservMix(int, float)
	 * @see #setReservRoomSize(int, float)
	 */
	public int setEchoMix(int videoTrack, float echoMix) throws MNotInitException {
		if ( 0 == mHandle )
			throw new MNotInitException();

		return nativeSetEchoMix(mHandle, videoTrack, echoMix);
	}

	/**
	 * 设置音量.
	 * 
	 * @param videoTrack
	 *            视频源音轨.
	 * @param volume
	 *            音量.
	 * 
	 * @return 返回错误码. <br/>
	 *         <ul>
	 *         <li>0: 成功</li>
	 *         <li>非0: 失败</li>
	 *         </ul>
	 * @see #setReservMix(int, float)
	 * @see #setReservRoomSize(int, float)
	 * @see #setEchoMix(int, float)
	 */
	public int setVolume(int videoTrack, float volume) throws MNotInitException {
		if ( 0 == mHandle )
			throw new MNotInitException();

		return nativeSetVolume(mHandle, videoTrack, volume);
	}

	private native int nativeCreate(Object sourceData, MStreamParam streamParam);

	private native int nativeDestroy(int handle);

	private native int nativeSetProp(int handle, int key, Object value);

	private native int nativeSetAudioTrackFade(int handle, int videoTrack, MPositionRange pos,
			MFade fade);

	private native int nativeRemoveAudioTrackFade(int handle, int videoTrack);

	private native int nativeDisableAudio(int handle, MClip clip, int videoTrack, boolean disable);

	private native boolean nativeIsAudioDisabled(int handle, MClip clip, int videoTrack);

	private native int nativeSetReservMix(int handle, int videoTrack, float reservMix);

	private native int nativeSetReservRoomSize(int handle, int videoTrack, float roomSize);

	private native int nativeSetEchoMix(int handle, int videoTrack, float echoMix);

	private native int nativeSetVolume(int handle, int videoTrack, float volume);
}
