/*
 * Drives playback of an MStream on a native player created from an MContext, an MDisplayContext
 * and an optional status listener. init stores the native handle, and every other method checks
 * only that this handle is nonzero before forwarding to the matching native call. A typical flow
 * is init, bindStream, play, pause, seekTo or stop, unbindStream, then unInit. Most commands turn
 * a nonzero native status into MProcessException. The suspend, resume, refresh and unInit calls
 * ignore the native result.
 */
package evmetia.veenginev4.session;

import evmetia.veenginev4.basicstruct.MDisplayContext;
import evmetia.veenginev4.basicstruct.MPlayerStatus;
import evmetia.veenginev4.exception.MInitException;
import evmetia.veenginev4.exception.MNotInitException;
import evmetia.veenginev4.exception.MParamInvalidException;
import evmetia.veenginev4.exception.MProcessException;
import evmetia.veenginev4.exception.MRepeatInitException;
import evmetia.veenginev4.stream.MStream;

public class MPlayerSession {
	/**
	 * Player property ids start at 0x8000 (32768), so PROP_RANGE is 32769 through
	 * PROP_DISABLE_SRC_AUDIO at 32772, a range apart from MContext's small ids; they are used with
	 * setProp and getProp.
	 */
	private final static int PROP_BASE 	    = 0x00008000;
	public final static int PROP_RANGE 	= (PROP_BASE + 1);
	public final static int PROP_SEEK_DIR 	= (PROP_BASE + 2);
	public final static int PROP_VOLUME 	= (PROP_BASE + 3);
	public final static int PROP_DISABLE_SRC_AUDIO 	= (PROP_BASE + 4);
	/**
	 * Apart from SNAPSHOT_SKIP_NONE, each value is a single bit, so they combine with OR:
	 * SNAPSHOT_SKIP_TEXT | SNAPSHOT_SKIP_VIDEOFRAME is 5.
	 */
	public final static int SNAPSHOT_SKIP_NONE = 0;
	public final static int SNAPSHOT_SKIP_TEXT = 1;
    public final static int SNAPSHOT_SKIP_DRAWING = 2;
    public final static int SNAPSHOT_SKIP_VIDEOFRAME = 4;
	public final static int SNAPSHOT_SKIP_MO_TEXT= 8;

	/**
	 * Native player handle, where 0 means not initialized; init sets it and unInit resets it.
	 */
	private int mHandle = 0;

	private int mJNIGlobalRef_PlayerStatusListener = 0;
	
	/**
	 * Only the two contexts are null-checked, so listener may be null; sessionContext is checked
	 * for null but not for having completed its own init.
	 */
	public void init(MContext sessionContext, MDisplayContext displayContext, ISessionStatusListener listener) throws Exception {
		if (mHandle != 0) {
			throw new MRepeatInitException();
		}
		
		if (sessionContext == null || displayContext == null) {
			throw new MParamInvalidException();
		}

		mHandle = nativeCreate(sessionContext, displayContext, listener);
		if (mHandle == 0) {
			throw new MInitException();
		}
	}

	/**
	 * Unlike MContext.unInit, the destroy status is ignored and the handle is always cleared, so
	 * this never throws and can always be followed by init.
	 */
	public void unInit() {
		if (mHandle != 0) {
			nativeDestroy(mHandle);
			mHandle = 0;
		}
	}

	/**
	 * startPos and isSyncSeek go to the native side unchanged, together with the stream.
	 */
	public void bindStream(MStream stream, int startPos, boolean isSyncSeek) throws Exception {
		if (mHandle == 0) {
			throw new MNotInitException();
		}
		
		if (stream == null) {
			throw new MParamInvalidException();
		}
		
		int result = nativeBindStream(mHandle, stream, startPos, isSyncSeek);
		if (result != 0) {
			throw new MProcessException(result);
		}
	}

	public void unbindStream() throws Exception {
		if (mHandle == 0) {
			throw new MNotInitException();
		}
		
		int result = nativeUnbindStream(mHandle);
		if (result != 0) {
			throw new MProcessException(result);
		}
	}

	public void play() throws Exception {
		if (mHandle == 0) {
			throw new MNotInitException();
		}
		
		int result = nativePlay(mHandle);
		if (result != 0) {
			throw new MProcessException(result);
		}
	}

	public void pause() throws Exception {
		if (mHandle == 0) {
			throw new MNotInitException();
		}
		
		int result = nativePause(mHandle);
		if (result != 0) {
			throw new MProcessException(result);
		}
	}

	public void stop() throws Exception {
		if (mHandle == 0) {
			throw new MNotInitException();
		}
		
		int result = nativeStop(mHandle);
		if (result != 0) {
			throw new MProcessException(result);
		}
	}
	
	/**
	 * pos and bSync are forwarded unchecked; range handling is left to the native call.
	 */
	public void seekTo(int pos, boolean bSync) throws Exception {
		if (mHandle == 0) {
			throw new MNotInitException();
		}
		
		int result = nativeSeekTo(mHandle, pos, bSync);
		if (result != 0) {
			throw new MProcessException(result);
		}
	}

	/**
	 * The native status is ignored, so this throws only when the session is not initialized.
	 */
	public void suspendContext() throws Exception {
		if (mHandle == 0) {
			throw new MNotInitException();
		}
		
		nativeSuspendContext(mHandle);
	}
	
	/**
	 * A null surface is rejected here with a message, whereas MProducerSession.resumeContext
	 * forwards its surface without this check.
	 */
	public void resumeContext(Object surface) throws Exception {
		if (mHandle == 0) {
			throw new MNotInitException();
		}

		if (surface == null) {
			throw new MParamInvalidException("ResumeContext: surface param is null!!!");
		}
		
		nativeResumeContext(mHandle, surface);
	}

    /**
     * 临时关掉或恢复Session中与显示相关的资源
     * @param isDisabled true, will disable display resource;false , enable display resource
     */
    public void disableDisplay(boolean isDisabled) throws Exception {
		if (mHandle == 0) {
			throw new MNotInitException();
		}
		
        int result = nativeDisableDisplay(mHandle, isDisabled);
        if (result != 0) {
            throw new MProcessException(result);
        }
    }
	
	/**
	 * Returns null when not initialized; otherwise returns the MPlayerStatus from the native side,
	 * typed as Object.
	 */
	public Object getStatus() {
		if (mHandle == 0) {
			return null;
		}
		
		return nativeGetStatus(mHandle);
	}

	/**
	 * The refresh methods do nothing when not initialized and ignore the native status, so they
	 * never throw.
	 */
	public void refreshDisplay() {
		if (mHandle != 0) {
			nativeRefreshDisplay(mHandle);
		}
	}
	
    public void refreshStream() {
		if (mHandle != 0) {
			nativeRefreshStream(mHandle);
		}
	}
    
    public void refreshAudio() {
		if (mHandle != 0) {
			nativeRefreshAudio(mHandle);
		}
	}

	/**
	 * Generic setter for this class's PROP_* ids: null data is rejected, but the id itself is
	 * passed through unchecked.
	 */
	public void setProp(int propId, Object propData) throws Exception {
		if (mHandle == 0) {
			throw new MNotInitException();
		}
		
		if (propData == null) {
			throw new MParamInvalidException();
		}

		int result = nativeSetProp(mHandle, propId, propData);
		if (result != 0) {
			throw new MProcessException(result);
		}
	}

	/**
	 * The mode goes through its own native call instead of nativeSetProp.
	 */
	public void setPlaybackMode(int mode) throws Exception {
		if (mHandle == 0) {
			throw new MNotInitException();
		}
		
		int result = nativeSetMode(mHandle, mode);
		if (result != 0) {
			throw new MProcessException(result);
		}
	}
	
	/**
	 * A null result can mean either no session or a null value from the native side.
	 */
	public Object getProp(int propId) {
		if (mHandle == 0) {
			return null;
		}
		
		return nativeGetProp(mHandle, propId);
	}

	private native int nativeCreate(MContext sessionContext, MDisplayContext displayContext, ISessionStatusListener listener);
	private native int nativeDestroy(int handle);
	private native int nativeBindStream(int handle, MStream stream, int startPos, boolean isSyncSeek);
	private native int nativeUnbindStream(int handle);
	private native int nativeDisableDisplay(int handle, boolean isDisabled);
	private native int nativePlay(int handle);
	private native int nativePause(int handle);
	private native int nativeStop(int handle);
	private native int nativePreload(int handle, ISessionStatusListener listener);
	private native int nativeSeekTo(int handle, int pos, boolean bSync);
	private native boolean nativeIsSeekable(int handle, int pos);
	private native int nativeRefreshAudio(int handle);
	private native int nativeRefreshDisplay(int handle);
	private native int nativeRefreshStream(int handle);
	private native int nativeSuspendContext(int handle);
	private native int nativeResumeContext(int handle, Object surface);
	private native MPlayerStatus nativeGetStatus(int handle);
	private native int nativeSetProp(int handle, int propId, Object propData);
	private native Object nativeGetProp(int handle, int propId);
	private native int nativeSetMode(int handle, int mode);
}
