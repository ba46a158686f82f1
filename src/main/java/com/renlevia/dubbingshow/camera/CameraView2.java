/*
 * Shows a live camera preview inside a TextureView and records that camera to an MPEG-4 file. The
 * SurfaceTextureListener drives the camera's life. When the surface appears, the camera is opened,
 * a preview size matched to the view's shape is chosen and orientation is applied. When the
 * surface is destroyed, any recording is stopped and the camera is released. startRecord hands the
 * unlocked camera to a MediaRecorder, and stopRecord reconnects the camera and restores the
 * parameters saved before recording. startPreview and stopPreview reopen or release the camera on
 * demand and report to an optional status listener.
 */
package com.renlevia.dubbingshow.camera;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.renlevia.dubbingshow.util.CameraUtil;
import com.renlevia.dubbingshow.util.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class CameraView2 extends TextureView implements CameraOperation
{
	public static final String TAG = "CameraView";
	/**
	 * Static, so one recorder is shared by every instance of this view; non-null means a recording
	 * session exists.
	 */
	private static MediaRecorder mMediaRecorder = null;

	static String LOG_TAG = "CameraView";
	private Camera mCamera = null;
	/**
	 * Snapshot taken in startRecord before the camera is unlocked; non-null tells stopRecord that
	 * parameters must be restored after reconnecting.
	 */
	private Parameters mParameters;
	/**
	 * Stays 0 in this class, so updateCameraOrientation always starts from a JPEG rotation of 90.
	 */
	private int mOrientation = 0; // The default camera orientation (in degree)
	private boolean mIsFaceCamera = true; // Current camera (Front-facing or
											// back-facing)
	private int mCameraId = 0;
	private Context mContext = null;
	/**
	 * Holds 90 until updateCameraOrientation computes the real value; startRecord and
	 * getVideoAngle read it for the recorded rotation.
	 */
	private int mCameraDisplayOrientation = 90;
	private Size mPreviewSize = null;
	private Size mRecordedSize = null;
	private SurfaceTexture mSurfaceTexture = null;
	public enum FlashMode
	{
		ON, OFF, AUTO, TORCH
	}

	private ICameraStatusListener mCameraStatusListener = null;

	/**
	 * Notified after each successful startPreview and after stopPreview; releasing the camera
	 * because the surface was destroyed does not call it.
	 */
	public interface ICameraStatusListener {
		void onCameraStartPreiew();

		void onCameraStopPreview();
	}

	public void setCameraStatusListener(ICameraStatusListener iCameraListener) {
		mCameraStatusListener = iCameraListener;
	}

	private TextureView.SurfaceTextureListener mSTCallBack = new TextureView.SurfaceTextureListener() {

		@Override
		public void onSurfaceTextureAvailable(SurfaceTexture surface, int width,
				int height) {
			// Kept so startPreview can later reattach a reopened camera to the same surface.
			mSurfaceTexture = surface;
			try {
				if (mCamera == null) {
					openCamera();

				}

				if (mCamera == null)
					return;

				setCameraParameters();
				mCamera.setPreviewTexture(mSurfaceTexture);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Runs after the try block, so it is reached even when parameter setup or
			// setPreviewTexture threw.
			mCamera.startPreview();
			if (mCameraStatusListener != null)
				mCameraStatusListener.onCameraStartPreiew();
		}

		@Override
		public void onSurfaceTextureSizeChanged(SurfaceTexture surface,
				int width, int height) {

		}

		@Override
		public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {

			// Recording has to end before the camera is released, because the recorder still uses
			// it.
			stopRecord();
			if (mCamera != null) {
				mCamera.stopPreview();
				try {
					mCamera.setPreviewTexture(null);
				} catch (IOException e) {
					e.printStackTrace();
				}
				mCamera.release();
				mCamera = null;
			}
			mSurfaceTexture = null;
			// Returning true lets the TextureView release the SurfaceTexture itself.
			return true;
		}

		@Override
		public void onSurfaceTextureUpdated(SurfaceTexture surface) {

		}
	};

	public CameraView2(Context context) {
		super(context);
		// Registering the listener here means the camera opens only once the view's surface
		// exists.
		setSurfaceTextureListener(mSTCallBack);
		mIsFaceCamera = true;
		mContext = context;
	}

	public CameraView2(Context context, AttributeSet attr) {
		super(context, attr);
		setSurfaceTextureListener(mSTCallBack);
		mIsFaceCamera = true;
		mContext = context;
	}

	protected boolean isRecording() {
		return (mMediaRecorder != null);
	}

	public int getVideoAngle() {
		// Front camera with display orientation 90 gives 270. Unlike startRecord there is no
		// modulo, so an orientation of 0 gives 360 here.
		return mIsFaceCamera ? (360 - mCameraDisplayOrientation)
				: mCameraDisplayOrientation;
	}

	public boolean startRecord(Size siezecamera) {
		if (mCamera == null)
			openCamera();
		boolean succeed = false;
		if (mCamera == null)
			return succeed;

		if (null == mMediaRecorder) {
			// The error listener only resets the recorder and leaves the field set, so isRecording
			// stays true until stopRecord runs.
			mMediaRecorder = new MediaRecorder();
			mMediaRecorder
					.setOnErrorListener(new MediaRecorder.OnErrorListener() {
						@Override
						public void onError(MediaRecorder mr, int what,
								int extra) {
							if (null != mr) {
								try {
									mr.reset();
								} catch (IllegalStateException e) {
									Logger.w(LOG_TAG,
											"CameraView2 onError");
								} catch (Exception e) {
									Logger.w(LOG_TAG,
											"CameraView2 onError");
								}
							}
						}
					});
		} else {
			// A reused recorder must be reset to its initial state before its sources can be set
			// again.
			mMediaRecorder.reset();
		}

		// Saved before unlock so stopRecord can restore the preview configuration that the
		// recording changed.
		mParameters = mCamera.getParameters();
		// MediaRecorder can only use the camera after the app unlocks it; stopRecord relocks it
		// with reconnect.
		mCamera.unlock();
		mRecordedSize = siezecamera;

		mMediaRecorder.setCamera(mCamera);
		// MediaRecorder requires this order: source, then output format, then size, bit rate and
		// encoder.
		mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
		mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4); // 设置录制视频文件的输出格式
		mMediaRecorder.setVideoSize(mRecordedSize.width, mRecordedSize.height);
		mMediaRecorder.setVideoEncodingBitRate(CameraUtil.GetOutputBitrate(
				mRecordedSize.width, mRecordedSize.height));// 设置视频编码比特率
		mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264); // 视频录制格式 H264
		AudioManager audioM = (AudioManager) mContext
				.getSystemService(Context.AUDIO_SERVICE);
		if (mIsFaceCamera) {
			Logger.d(LOG_TAG, "mIsFaceCamera = "
					+ mIsFaceCamera
					+ " mMediaRecorder.setOrientationHint "
					+ ((360 - mCameraDisplayOrientation) % 360));
			// Mirrors the display angle for the front camera, for example 90 becomes 270 and 0
			// stays 0 because of the modulo.
			mMediaRecorder.setOrientationHint((360 - mCameraDisplayOrientation) % 360);
		} else {
			Logger.d(LOG_TAG, "mIsFaceCamera = "
					+ mIsFaceCamera
					+ " mMediaRecorder.setOrientationHint "
					+ mCameraDisplayOrientation);
			mMediaRecorder.setOrientationHint(mCameraDisplayOrientation);
		}
		try {
			// Every recording writes to the same file, so a new one overwrites the last.
			mMediaRecorder.setOutputFile(Environment
					.getExternalStorageDirectory() + "/temp.mp4");
			mMediaRecorder.prepare();
			mMediaRecorder.start();

			succeed = true;
		} catch (Exception ioe) {
			Logger.d(LOG_TAG, "Exception:" + ioe.getMessage());
			ioe.printStackTrace();
			// The failure path tears the recorder down completely. mParameters stays set, so a
			// later stopRecord still reconnects the camera and restores its settings.
			mMediaRecorder.setOnErrorListener(null);
			mMediaRecorder.setOnInfoListener(null);
			mMediaRecorder.setPreviewDisplay(null);
			// stop() throws if the recorder never started
			try {
				mMediaRecorder.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
			mMediaRecorder.reset();
			mMediaRecorder.release();
			mMediaRecorder = null;
		}
		return succeed;
	}

	public void stopRecord() {
		if (null != mMediaRecorder) {
			mMediaRecorder.setOnErrorListener(null);
			mMediaRecorder.setOnInfoListener(null);
			mMediaRecorder.setPreviewDisplay(null);
			try {
				// stop throws when no valid data was recorded, which is why the exception is
				// swallowed before reset and release.
				mMediaRecorder.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}

			mMediaRecorder.reset();
			mMediaRecorder.release();
			mMediaRecorder = null;

		}
		if (mParameters != null && mCamera != null) {
			try {
				// Takes the camera back from the recorder. The preview is then restarted with the
				// saved parameters, and clearing the snapshot makes a second call skip this block.
				mCamera.reconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
			mCamera.stopPreview();
			mCamera.setParameters(mParameters);
			mCamera.startPreview();
			mParameters = null;
		}
	}

	private boolean openCamera() {
		// Any open camera is released first, so calling this always yields a fresh camera.
		if (mCamera != null) {
			mCamera.stopPreview();
			try {
				mCamera.setPreviewTexture(null);
			} catch (IOException e) {
				e.printStackTrace();
			}
			mCamera.release();
			mCamera = null;
		}

		// A single camera that does not face front forces the back camera, even though the front
		// one was requested.
		if (Camera.getNumberOfCameras() == 1) {
			CameraInfo info = new CameraInfo();
			Camera.getCameraInfo(0, info);
			mCameraId = 0;
			if (info.facing != CameraInfo.CAMERA_FACING_FRONT)
				mIsFaceCamera = false;
		}

		if (mIsFaceCamera) {
			CameraInfo info = new CameraInfo();
			// When several cameras exist but none faces front, nothing opens and the method still
			// returns true. Callers therefore test mCamera rather than the result.
			for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
				Camera.getCameraInfo(i, info);
				if (info.facing == CameraInfo.CAMERA_FACING_FRONT) {
					try {
						mCamera = Camera.open(i);
						mCameraId = i;
						mIsFaceCamera = true;
						break;
					} catch (Exception ex) {
						// A front camera that fails to open, for example because another app holds
						// it, ends the search instead of trying the next one.
						mCamera = null;
						return false;
					}
				}
			}
		} else {
			try {
				mCamera = Camera.open();
				mCameraId = 0;
			} catch (Exception ex) {
				mCamera = null;
				return false;
			}
		}

		return true;
	}

	protected void onFocus(Point point, Camera.AutoFocusCallback callback) {
		// Requires an open camera. The point must already be in the camera's area coordinates, not
		// view pixels.
		Parameters parameters = mCamera.getParameters();
		if (parameters.getMaxNumFocusAreas() <= 0) {
			mCamera.autoFocus(callback);
		} else {
			List<Camera.Area> focusAreas = new ArrayList<Camera.Area>();
			// Focus area of 600x600 around the point, clamped to the
			// camera's [-1000, 1000] coordinate range
			int left = point.x - 300;
			int top = point.y - 300;
			int right = point.x + 300;
			int bottom = point.y + 300;
			// Only the sides that overflow are clamped, so the point (900, 0) gives the area (600,
			// -300, 1000, 300).
			left = left < -1000 ? -1000 : left;
			top = top < -1000 ? -1000 : top;
			right = right > 1000 ? 1000 : right;
			bottom = bottom > 1000 ? 1000 : bottom;

			focusAreas.add(new Camera.Area(new Rect(left, top, right, bottom),
					100));

			parameters.setFocusAreas(focusAreas);
			try {
				// Some drivers reject focus areas, so the exception is caught and autofocus still
				// runs with the previous settings.
				mCamera.setParameters(parameters);
			} catch (Exception e) {
				e.printStackTrace();
			}
			mCamera.autoFocus(callback);
		}

	}

	public Size getPreviewSize() {
		return mPreviewSize;
	}

	public Size getRecordedSize() {
		return mRecordedSize;
	}

	public boolean isFaceCamera() {
		return mIsFaceCamera;
	}

	@Override
	public int stopPreview() {
		// Returns 1 when no camera is open and 0 otherwise; the camera is fully released, not just
		// paused.
		if (mCamera == null) {
			return 1;
		}
		mCamera.stopPreview();
		try {
			mCamera.setPreviewTexture(null);
		} catch (IOException e) {
			e.printStackTrace();
		}
		mCamera.release();
		mCamera = null;
		if (mCameraStatusListener != null)
			mCameraStatusListener.onCameraStopPreview();
		return 0;
	}

	@Override
	public int startPreview(Size size) {
		int state = 1;
		// Without an available surface there is nothing to preview on, so 1 is returned and the
		// camera is not opened.
		if (mSurfaceTexture == null)
			return state;
		if(mCamera ==null){
			try {
				openCamera();
				if (mCamera == null)
					return state;
				setCameraParameters();
	
				mCamera.setPreviewTexture(mSurfaceTexture);
			} catch (Exception e) {
				mCamera = null;
				e.printStackTrace();
				return state;
			}
		}
		
		mCamera.startPreview();
		if (mCameraStatusListener != null)
			mCameraStatusListener.onCameraStartPreiew();
		return 0;
	}

	private Size getBestCameraResolution(Camera.Parameters parameters,
			boolean findMax, int screenWidth, int screenHeight) {
		List<Size> supportedVideoSizes;
		Size videoSize;
		// The view ratio is compared with height/width of the camera sizes because camera sizes
		// are landscape. A 1080x1920 view gives 0.5625, matching 1280x720.
		float aspectRatio = (float) screenWidth / screenHeight;
		float mindiff = 1000, tmp;
		supportedVideoSizes = parameters.getSupportedVideoSizes();// 摄像头支持的录像分辨率
		List<Size> supportedSizes = new Vector<Size>();
		// 寻找和_pmPreviewRes分辨率一样支持录像的分辨率
		if (supportedVideoSizes == null
				&& parameters.getPreferredPreviewSizeForVideo() != null) {
			videoSize = parameters.getPreferredPreviewSizeForVideo();
		} else {
			// Candidates are the preview sizes that are also recordable. Duplicates in the video
			// list just add repeated entries.
			for (Size strVideoRes : parameters.getSupportedPreviewSizes()) {
				if (supportedVideoSizes != null) {
					for (Size resVideo : supportedVideoSizes) {
						if ((strVideoRes.width == resVideo.width && strVideoRes.height == resVideo.height)) {
							supportedSizes.add(strVideoRes);
						}
					}
				}
			}

			if (supportedSizes.size() == 0) {
				if (findMax)
					supportedSizes = parameters
							.getSupportedPreviewSizes();
				else {

					supportedSizes = parameters
							.getSupportedVideoSizes();
					if (supportedSizes == null) {
						supportedSizes = parameters
								.getSupportedPreviewSizes();
					}
				}
			}

			{
				videoSize = null;
				for (Size str : supportedSizes) {
					tmp = Math.abs(((float) str.height / str.width)
							- aspectRatio);
					// First pass keeps only mid-sized frames with width plus height in (320,
					// 1500]. In the 1080x1920 example, 1280x720 (sum 2000) is skipped and 960x540
					// (sum 1500, exact ratio) wins.
					if (str.width + str.height <= 1500
							&& str.width + str.height > 320)
					{
						if (tmp < mindiff) {
							videoSize = str;
							mindiff = tmp;
						} else if (tmp == mindiff) {
							// On an equal ratio the smaller frame replaces the current one, but
							// only if its width plus height is at least 640.
							if (str.width + str.height < videoSize.width
									+ videoSize.height && str.width+str.height >=640) {
								videoSize = str;
							}
						}
					}
				}

				// When no size lies in that range, the same ratio search is repeated over all
				// candidates without the size bounds.
				if (videoSize == null) {
					for (Size str : supportedSizes) {
						tmp = Math.abs(((float) str.height / str.width)
								- aspectRatio);

						if (tmp < mindiff) {
							videoSize = str;
							mindiff = tmp;
						} else if (tmp == mindiff) {
							if (str.width + str.height < videoSize.width
									+ videoSize.height &&str.width+str.height >=640) {
								videoSize = str;
							}
						}
					}
				}
			}
		}

		return videoSize;
	}

	private void setCameraParameters() {
		// This local shadows the field on purpose, so stopRecord's restore snapshot is not touched
		// here.
		Camera.Parameters mParameters = mCamera.getParameters();
		// findMax is true, so if no preview size is also a video size, all preview sizes are
		// considered.
		mPreviewSize = getBestCameraResolution(mParameters,
				true,
				getWidth(), getHeight());
		mParameters.setPreviewSize(mPreviewSize.width, mPreviewSize.height);
		mCamera.setParameters(mParameters);
		updateCameraOrientation();
	}

	private void updateCameraOrientation() {
		if (mCamera != null) {

			Camera.Parameters parameters = mCamera.getParameters();
			int rotation;
			// Adds 90 and wraps 270 to 0. The front camera then swaps 90 and 270 because its image
			// is mirrored.
			if (mOrientation + 90 == 360) {
				rotation = 0;
			} else {
				rotation = mOrientation + 90;
			}

			if (mIsFaceCamera) {
				if (rotation == 90)
					rotation = 270;
				else if (rotation == 270)
					rotation = 90;
			}

			// Sets the rotation written into captured pictures. The on-screen rotation is applied
			// separately just below.
			parameters.setRotation(rotation);
			Logger.d(LOG_TAG, "parameters.setRotation " + rotation);
			mCameraDisplayOrientation = setCameraDisplayOrientation(mCamera);
			mCamera.setParameters(parameters);
		}
	}

	public void setContext(Context ctx) {
		mContext = ctx;
	}

	public static int getDisplayRotation(Activity activity) {
		int rotation = activity.getWindowManager().getDefaultDisplay()
				.getRotation();
		switch (rotation) {
		case Surface.ROTATION_0:
			return 0;
		case Surface.ROTATION_90:
			return 90;
		case Surface.ROTATION_180:
			return 180;
		case Surface.ROTATION_270:
			return 270;
		}
		return 0;
	}

	public int setCameraDisplayOrientation(Camera camera) {
		CameraInfo info = new CameraInfo();
		Camera.getCameraInfo(mCameraId, info);
		int rotation = 0;
		if (mContext != null) {
			// The context must be an Activity, or this cast throws; with no context, display
			// rotation is taken as 0.
			rotation = getDisplayRotation((Activity) mContext);
		}
		int result;
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			result = (info.orientation + rotation) % 360;
			// For example, a front sensor at 270 with the display at 0 gives 270, then 90 after
			// mirror compensation. A back sensor at 90 gives 90.
			result = (360 - result) % 360; // compensate the mirror
		} else { // back-facing
			result = (info.orientation - rotation + 360) % 360;
		}
		Logger.d(LOG_TAG, "camera.setDisplayOrientation " + result);
		camera.setDisplayOrientation(result);
		return result;
	}
}
