/*
 * Renders a bound MStream to the destination file named in an MProducerParam, using a native
 * producer created from an MContext, the parameters, an MDisplayContext and an optional listener.
 * init validates its inputs and stores the native handle; the other methods require that handle
 * and forward to the matching native call. A typical flow is init, bindStream, start, with pause
 * and resume or cancel in between, then unbindStream and unInit. Commands throw MProcessException
 * on a nonzero native status.
 */
package evmetia.veenginev4.session;

import evmetia.veenginev4.basicstruct.MDisplayContext;
import evmetia.veenginev4.basicstruct.MProducerParam;
import evmetia.veenginev4.exception.MInitException;
import evmetia.veenginev4.exception.MNotInitException;
import evmetia.veenginev4.exception.MParamInvalidException;
import evmetia.veenginev4.exception.MProcessException;
import evmetia.veenginev4.exception.MRepeatInitException;
import evmetia.veenginev4.stream.MStream;

public class MProducerSession {
	private int mHandle = 0;
	
	private int mJNIGlobalRef_ProducerStatusListener = 0; 
	
	public void init(MContext sessionContext, MProducerParam producerParam, MDisplayContext displayContext, ISessionStatusListener listener) throws Exception {
		if (mHandle != 0) {
			throw new MRepeatInitException();
		}
		
		// The destination file must be non-blank: null, "" and "   " are all rejected, the same
		// test isEmpty applies in MContext.
		if (sessionContext == null || producerParam == null 
					|| producerParam.mDstFile == null || "".equals(producerParam.mDstFile.trim())
					|| displayContext == null) {
			throw new MParamInvalidException();
		}

	    mHandle = nativeCreate(sessionContext, producerParam, displayContext, listener);
	    if (mHandle == 0) {
	        throw new MInitException();
	    }
	}
	
	/**
	 * The destroy status is ignored and the handle is always cleared, so this never throws.
	 */
	public void unInit() {
		if (mHandle != 0) {
			nativeDestroy(mHandle);
			mHandle = 0;
		}
	}
	
	public void bindStream(MStream stream) throws Exception {
		if (mHandle == 0) {
			throw new MNotInitException();
		}
		
		if (stream == null) {
			throw new MParamInvalidException();
		}
		
		int result = nativeBindStream(mHandle, stream);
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
	
	/**
	 * start, pause, resume and cancel share one pattern: check the handle, call native, and throw
	 * on a nonzero status.
	 */
	public void start() throws Exception {
		if (mHandle == 0) {
			throw new MNotInitException();
		}
		
		int result = nativeStart(mHandle);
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
	
	public void resume() throws Exception {
		if (mHandle == 0) {
			throw new MNotInitException();
		}
		
		int result = nativeResume(mHandle);
		if (result != 0) {
			throw new MProcessException(result);
		}
	}

	public void cancel() throws Exception {
		if (mHandle == 0) {
			throw new MNotInitException();
		}
		
		int result = nativeCancel(mHandle);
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
	 * surface is forwarded without a null check, and the native status is ignored.
	 */
	public void resumeContext(Object surface) throws Exception {
		if (mHandle == 0) {
			throw new MNotInitException();
		}
		
		nativeResumeContext(mHandle, surface);
	}

	private native int nativeCreate(MContext sessionContext, MProducerParam producerParam, MDisplayContext displayContext, ISessionStatusListener listener);
	private native int nativeDestroy(int handle);
	private native int nativeBindStream(int handle, MStream stream);
	private native int nativeUnbindStream(int handle);
	private native int nativeStart(int handle);
	private native int nativePause(int handle);
	private native int nativeResume(int handle);
	private native int nativeCancel(int handle);
	private native int nativeSuspendContext(int handle);
	private native int nativeResumeContext(int handle, Object surface);
}
