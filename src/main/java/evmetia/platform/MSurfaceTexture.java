/*
 * Owns a SurfaceTexture bound to a GL texture name, plus a Surface that wraps it. create first
 * releases any previous pair, then builds the SurfaceTexture on a new thread that has its own
 * Looper. It blocks on mMutex until that thread publishes the texture. release quits that Looper
 * and frees the Surface and texture.
 */
package evmetia.platform;

import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.Surface;

final class MSurfaceTexture {

	private SurfaceTexture mSurfaceTexture = null;
	private android.view.Surface mSurface = null;
	private Looper mSTLooper;
	/**
	 * Starts as identity. getTransformMatrix overwrites and returns this same array, or returns
	 * null before create.
	 */
	private final float[] mTexCoordMatrix = {
		1.0f,  0.0f,  0.0f,  0.0f,
		0.0f,  1.0f,  0.0f,  0.0f,
		0.0f,  0.0f,  1.0f,  0.0f,
		0.0f,  0.0f,  0.0f,  1.0f
	};
	
	private Object mMutex = new Object();

	private MSurfaceTexture() {
	}
	
	public void create(int textureName) {
		release();
		new STThread(textureName).start();
		synchronized (mMutex) {
			if (mSurfaceTexture == null) {
				try {
					// Woken by STThread's notifyAll once the texture is set; the null check skips
					// waiting if the thread has already set it.
					mMutex.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		mSurface =  new android.view.Surface(mSurfaceTexture);
	}

	public SurfaceTexture getSurfaceTexture(){
		return mSurfaceTexture;
	}
	
	public Surface getWorkingSurface() {
		return mSurface;
	}

	public void release() {
		if (mSurface != null) {
			mSurface.release();
			mSurface = null;
		}
		if (mSTLooper != null) {
			mSTLooper.quit();
			mSTLooper = null;
		}
		if (mSurfaceTexture != null) {
			mSurfaceTexture.release();
			mSurfaceTexture = null;
		}
		System.gc();
	}
	
	public void updateTexImage() {
		if(mSurfaceTexture != null){
			mSurfaceTexture.updateTexImage();
		}
	}
	
	public float[] getTransformMatrix() {
		float[] ret = null;
		if(mSurfaceTexture != null){
			mSurfaceTexture.getTransformMatrix(mTexCoordMatrix);
			ret = mTexCoordMatrix;
		}
		
		return ret;
	}

	@Override
	protected void finalize() {
		try {
			super.finalize();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	private class STThread extends Thread {

		private int mTexture;
		public STThread(int texture) {
			mTexture = texture;
		}
			
		@Override
		public void run() {
			Looper.prepare();
			synchronized (mMutex) {
				mSurfaceTexture =  new SurfaceTexture(mTexture);
				mSTLooper = Looper.myLooper();
				mMutex.notifyAll();
			}
			// Keeps the thread alive to serve its Looper until release calls quit.
			Looper.loop();
		}
	}
}
