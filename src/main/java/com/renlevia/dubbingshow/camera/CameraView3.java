package com.renlevia.dubbingshow.camera;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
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

@SuppressWarnings("deprecation")
public class CameraView3 extends TextureView implements CameraOperation {
	public static final String TAG = "CameraView";

	/**
	 * The m m media recorder, used to record the video to a file
	 */
	private static MediaRecorder mMediaRecorder = null;

	/**
	 * The Constant LOG_TAG, used for all the loggers
	 */
	static String LOG_TAG = "CameraView";

	/**
	 * The m camera, used to record the movie
	 */
	private Camera mCamera = null;

	/**
	 * The m parameters, used to save away the parameters of the camera before
	 * starting to record
	 */
	private Camera.Parameters mParameters;

	/**
	 * The m orientation.
	 */
	private int mOrientation = 0;

	/** true表示前置，否则表示后置. */
	private boolean mIsFaceCamera = true;

	private int mCameraId = 0;
	private Context mContext = null;
	private int mCameraDisplayOrientation = 90;

	/**
	 * This enum define the available camera flash mode values
	 */
	public enum FlashMode {
		ON,
		OFF,
		AUTO,
		TORCH
	}

	private Camera.Size mPreviewSize = null;
	private Camera.Size mRecordedSize = null;

	private SurfaceTexture mSurfaceTexture = null;
	private ICameraStatusListener mCameraStatusListener = null;

	public interface ICameraStatusListener {
		public void onCameraStartPreiew();

		public void onCameraStopPreview();

		public void onCameraError(int error, String arg);
	}

	public void setCameraStatusListener(ICameraStatusListener l) {
		mCameraStatusListener = l;
	}

	protected boolean isRecording() {
		// mMediaRecorder is static, so this also reports a recorder started by another instance.
		return mMediaRecorder != null;
	}

	@Override
	public int getVideoAngle() {
		// A front value of 90 becomes 270; a front value of 0 yields 360, not 0.
		return mIsFaceCamera?360-mCameraDisplayOrientation:mCameraDisplayOrientation;
	}

	private SurfaceTextureListener mSTCallBack = new SurfaceTextureListener() {

		@Override
		public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
		}

		@Override
		public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width,
				int height) {
				System.out.println(123);
		}

		@Override
		public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width,
				int height) {
			// Kept so startPreview can reattach it after stopPreview released the camera.
			mSurfaceTexture = surfaceTexture;
			try {
				if (mCamera == null) {
					openCamera();
				}
				if (mCamera == null) {
					return;
				}
				setCameraParameters(CameraCostarContainer.bestPreviewSize);
				mCamera.setPreviewTexture(mSurfaceTexture);
			} catch (Exception exc) {
				exc.printStackTrace();
			}
			try {
				mCamera.startPreview();
			} catch (Exception exc) {
				if (mCameraStatusListener != null) {
					mCameraStatusListener.onCameraError(-1, exc.getMessage());
				}
				exc.printStackTrace();
			}
			if (mCameraStatusListener != null) {
				mCameraStatusListener.onCameraStartPreiew();
			}
		}

		@Override
		public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
			// Recording stops before the camera is released, because the recorder holds the
			// camera.
			try {
				stopRecord();
				if (mCamera != null) {
					mCamera.stopPreview();
					mCamera.setPreviewTexture(null);
					mCamera.release();
					mCamera = null;
				}
				mSurfaceTexture = null;
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception exc) {
				exc.printStackTrace();
			}
			// Returning true tells TextureView the SurfaceTexture may be released and nothing more
			// is drawn to it.
			return true;
		}
	};

	public CameraView3(Context context) {
		super(context);
		this.setSurfaceTextureListener(mSTCallBack);
		mIsFaceCamera = true;
		mContext = context;
	}

	public CameraView3(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setSurfaceTextureListener(mSTCallBack);
		mIsFaceCamera = true;
		mContext = context;
	}

	/**
	 * This function start the recording of the camera, it unlock the camera
	 * (this call also acquire the camera if needed) then it create a media
	 * recorder, and set it parameters before call start on it.
	 * 
	 * @param videoSize
	 *            the size of the recorded video.
	 * @return true on success, false otherwise.
	 */
	@Override
	public boolean startRecord(Camera.Size videoSize) {
		// get an instance of the Camera if not already done
		if (mCamera == null) {
			openCamera();
		}

		if (mCamera == null) {
			return false;
		}

		boolean bSuccess = false;
		// we need to create a media recorder if we do not have already one
		if (mMediaRecorder == null) {
			mMediaRecorder = new MediaRecorder();
			// The error handler only resets the recorder; mMediaRecorder stays non-null, so
			// isRecording stays true until stopRecord.
			mMediaRecorder
					.setOnErrorListener(new MediaRecorder.OnErrorListener() {
						@Override
						public void onError(MediaRecorder mr, int what,
								int extra) {
							if (mr != null) {
								try {
									mr.reset();
								} catch (IllegalStateException e) {
									Logger.w(LOG_TAG, "CameraView2 onError");
								} catch (Exception e) {
									Logger.w(LOG_TAG, "CameraView2 onError");
								}
							}
						}
					});
		} else {
			// reset puts a reused recorder back into its idle state, where the setup calls below
			// are legal.
			mMediaRecorder.reset();
		}
		// Save video camera parameters
		try {
			// Saved before the camera is unlocked, so stopRecord can restore them once it
			// reconnects.
			mParameters = mCamera.getParameters();
		} catch (Exception exc) {
			exc.printStackTrace();
		}
		// Unlock the camera object before passing it to the media recorder
		mCamera.unlock();

		mRecordedSize = videoSize;

		// Step 1: Connect/Set camera to MediaRecorder
		mMediaRecorder.setCamera(mCamera);

		// Step 2: Set sources
		mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
		// MediaRecorder requires this order: camera, source, output format, then size, bit rate
		// and encoder, then output file, prepare, start. Any other order throws
		// IllegalStateException.
		mMediaRecorder
				.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);

		// Step 5: Set the video encoder
		mMediaRecorder.setVideoSize(mRecordedSize.width, mRecordedSize.height);
		mMediaRecorder.setVideoEncodingBitRate(CameraUtil.GetOutputBitrate(mRecordedSize.width, mRecordedSize.height));
		mMediaRecorder
				.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
		
		AudioManager audioManager = (AudioManager) mContext
				.getSystemService(Context.AUDIO_SERVICE);

		if (mIsFaceCamera) {
			Logger.d(LOG_TAG, "mIsFaceCamera = " + mIsFaceCamera
					+ " mMediaRecorder.setOrientationHint "
					+ (360 - mCameraDisplayOrientation));
			mMediaRecorder.setOrientationHint((360 - mCameraDisplayOrientation) % 360);
		} else {
			Logger.d(LOG_TAG, "mIsFaceCamera = " + mIsFaceCamera
					+ " mMediaRecorder.setOrientationHint "
					+ (mCameraDisplayOrientation));
			mMediaRecorder.setOrientationHint(mCameraDisplayOrientation);
		}

		try {
			mMediaRecorder.setOutputFile(Environment
					.getExternalStorageDirectory() + "/temp.mp4");
			// This must be set after all setFormat calls.
			mMediaRecorder.prepare();
			// Step 9: Once media recorder object is ready, start the recording
			mMediaRecorder.start();
			bSuccess = true;
		} catch (Exception except) {
			Logger.d(LOG_TAG, "Exception:" + except.getMessage());
			except.printStackTrace();
			// If that fail, release the media recorder so next time we can try
			// to record again
			mMediaRecorder.setOnErrorListener(null);
			mMediaRecorder.setOnInfoListener(null);
			mMediaRecorder.setPreviewDisplay(null);
			try {
				// stop throws when start never ran, so it is caught; the recorder is then released
				// and nulled so the next call builds a fresh one.
				mMediaRecorder.stop();
			} catch (Exception exc) {
				exc.printStackTrace();
			}
			mMediaRecorder.reset();
			mMediaRecorder.release();
			mMediaRecorder = null;
		}
		return bSuccess;
	}

	/**
	 * This functipon 1) stop the recording 2) Reset and release the media
	 * recorder 3) Reconnect to the camera and restore its parameters
	 */
	@Override
	public void stopRecord() {
		
		if (mMediaRecorder != null) {
			mMediaRecorder.setOnErrorListener(null);
			mMediaRecorder.setOnInfoListener(null);
			mMediaRecorder.setPreviewDisplay(null);
			try {
				// stop throws RuntimeException when no valid data was recorded; it is ignored so
				// reset and release still run.
				mMediaRecorder.stop();
			} catch (Exception exc) {
				exc.printStackTrace();
			}
			mMediaRecorder.reset();
			mMediaRecorder.release();
			mMediaRecorder = null;
		}

		// Runs only after startRecord read the parameters: reconnect takes back the camera that
		// was unlocked for the recorder, then the preview restarts with the saved settings.
		if (mParameters != null && mCamera != null) {
			try {
				mCamera.reconnect();
			} catch (Exception except) {
				except.printStackTrace();
			}
			// Reset video camera parameters
			mCamera.stopPreview();
			mCamera.setParameters(mParameters);
			mCamera.startPreview();
			mParameters = null;
		}
	}

	private boolean openCamera() {
		// A held camera is released first, since Camera.open fails while this process still holds
		// one.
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

		int cameraCount = Camera.getNumberOfCameras();
		// With a single camera that is not front-facing, front mode is dropped.
		if (cameraCount == 1) {
			Camera.CameraInfo info = new Camera.CameraInfo();
			Camera.getCameraInfo(0, info);
			mCameraId = 0;
			// a single back camera cannot be used as the front one
			if (info.facing != Camera.CameraInfo.CAMERA_FACING_FRONT) {
				mIsFaceCamera = false;
			}
		}
		// The return value alone does not prove a camera opened; callers check mCamera afterwards.
		if (mIsFaceCamera) {
			Camera.CameraInfo info = new Camera.CameraInfo();
			for (int i = 0; i < Camera.getNumberOfCameras(); i++) {

				Camera.getCameraInfo(i, info);
				if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
					try {
						mCamera = Camera.open(i);
						mCameraId = i;
						mIsFaceCamera = true;
						break;
					} catch (Exception except) {
						mCamera = null;
						return false;
					}
				}
			}
			return true;
		} else {
			try {
				mCamera = Camera.open();
				mCameraId = 0;
				return true;
			} catch (Exception except) {
				mCamera = null;
				return false;
			}
		}

	}

	/**
	 * Custom focus to define the clic area where we want to fix the focus
	 * 
	 * @param areaPx
	 *            : the area use to set the focus
	 */
	protected void onFocus(Point areaPx, Camera.AutoFocusCallback cb) {
		// mCamera must be open.
		Camera.Parameters parameters = mCamera.getParameters();
		int nbFocus = parameters.getMaxNumFocusAreas();
		// Without focus area support, a plain autofocus runs over the default region.
		if (nbFocus <= 0) {
			mCamera.autoFocus(cb);
		} else {
			List<Camera.Area> focuslist = new ArrayList<Camera.Area>();
			int focusHalfArea = 300;
			int left = areaPx.x - focusHalfArea;
			int up = areaPx.y - focusHalfArea;
			int right = areaPx.x + focusHalfArea;
			int down = areaPx.y + focusHalfArea;
			// Focus areas use -1000..1000 on both axes, so areaPx must already be in that space;
			// the 600x600 square around it is clipped at the edges. The weight 100 lies in the
			// allowed 1..1000.
			if (left < -1000) {
				left = -1000;
			}
			if (up < -1000) {
				up = -1000;
			}
			if (right > 1000) {
				right = 1000;
			}
			if (down > 1000) {
				down = 1000;
			}
			focuslist.add(new Camera.Area(new Rect(left, up, right, down), 100));
			parameters.setFocusAreas(focuslist);
			try {
				mCamera.setParameters(parameters);
			} catch (Exception exc) {
				exc.printStackTrace();
			}
			mCamera.autoFocus(cb);
		}
	}

	/**
	 * Return the preview camera size for the current camera.
	 * 
	 * @return the preview size
	 */
	public Camera.Size getPreviewSize() {
		return mPreviewSize;
	}

	/**
	 * Return the recorded video camera size for the current camera.
	 * 
	 * @return the recoeding size
	 */
	public Camera.Size getRecordedSize() {
		return mRecordedSize;
	}

	public boolean isFaceCamera() {
		return mIsFaceCamera;
	}

	@Override
	public int stopPreview() {
		// Returns 1 when there is no camera, 0 once it is released; startPreview must then reopen
		// it.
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
		if (mCameraStatusListener != null) {
			mCameraStatusListener.onCameraStopPreview();
		}

		return 0;
	}

	@Override
	public int startPreview(Camera.Size size) {
		if (mSurfaceTexture == null) {
			return 1;
		}
		// size is applied only when the camera is opened here; an already open camera keeps its
		// current preview size.
		if (mCamera == null) {
			try {
				openCamera();
				if (mCamera == null) {
					return 1;
				}
				setCameraParameters(size);
				mCamera.setPreviewTexture(mSurfaceTexture);
			} catch (Exception exc) {
				mCamera = null;
				exc.printStackTrace();
				return 1;
			}
		}
		mCamera.startPreview();
		if (mCameraStatusListener != null) {
			mCameraStatusListener.onCameraStartPreiew();
		}
		return 0;
	}

	private Camera.Size getBestCameraResolution(Camera.Parameters parameters,
			boolean forPreview, int screenW, int screenH) {
		Camera.Size resolution = null;
		// Starting this high lets the first size inside the band always be taken.
		float mindiff = 1000.0f;
		float abs = 0.0f;
		// Each size is measured as height/width against screenW/screenH, so a 720x1280 screen
		// (0.5625) matches a 1280x720 size exactly.
		float mindiffAspectRatio = (float) screenW / (float) screenH;
		List<Camera.Size> videoSupportedSizes = parameters.getSupportedVideoSizes();
		Vector<Camera.Size> directlyMatchedSizes = new Vector<Camera.Size>();
		// With no separate video size list, the preferred preview size for video is returned
		// without any search.
		if (videoSupportedSizes == null
				&& parameters.getPreferredPreviewSizeForVideo() != null) {
			resolution = parameters.getPreferredPreviewSizeForVideo();
			return resolution;
		}
		List<Camera.Size> allSizes = parameters.getSupportedPreviewSizes();
		// Only sizes found in both the preview and the video lists become candidates; if none
		// overlap, forPreview picks the fallback list.
		for (Camera.Size s : allSizes) {
			if (videoSupportedSizes != null) {
				for (Camera.Size s1 : videoSupportedSizes) {
					if (s.width == s1.width && s.height == s1.height) {

						directlyMatchedSizes.add(s);
					}
				}
			}
		}

		List<Camera.Size> availSizes = null;
		if (directlyMatchedSizes.size() == 0) {

			if (forPreview) {
				availSizes = parameters.getSupportedPreviewSizes();
			} else {
				availSizes = parameters.getSupportedVideoSizes();
				if (availSizes == null) {
					availSizes = parameters.getSupportedPreviewSizes();
				}
			}
		} else {
			availSizes = directlyMatchedSizes;
		}

		// Sizes whose width + height is above 1500 or at most 320 are skipped. For a 0.5625
		// target, 1280x720 (sum 2000) is skipped and 640x360 (sum 1000) wins with difference 0. On
		// a tie the smaller size wins, but only if its sum is at least 640.
		for (Camera.Size s : availSizes) {

			abs = Math.abs((float) s.height / (float) s.width
					- mindiffAspectRatio);
			if (s.width + s.height > 1500 || s.width + s.height <= 320) {
				continue;
			}
			if (abs < mindiff) {
				mindiff = abs;

				resolution = s;
			} else if (abs == mindiff) {
				if (s.width + s.height < resolution.width + resolution.height) {
					if (s.width + s.height >= 640) {
						resolution = s;
					}
				}
			}
		}

		// When every size fell outside the band, the same search runs again without it; null is
		// returned only for an empty list.
		if (resolution == null) {
			for (Camera.Size s : availSizes) {
				abs = Math.abs((float) s.height / (float) s.width
						- mindiffAspectRatio);
				if (abs < mindiff) {
					mindiff = abs;
					resolution = s;
				} else if (abs == mindiff) {
					if (s.width + s.height < resolution.width + resolution.height) {
						if (s.width + s.height >= 640) {
							resolution = s;
						}
					}
				}
			}
		}
		return resolution;
	}

	/**
	 * This function try to set a "correct" size which will be used during
	 * startPreview() later. If this function was not called, a default size
	 * will be used.
	 * 
	 * @param videoSize
	 *            which specify the desired preview size
	 */
	private void setCameraParameters(Camera.Size videoSize) {
		Camera.Parameters parameters = mCamera.getParameters();
		// videoSize must be a supported preview size, or setParameters throws RuntimeException.
		parameters.setPreviewSize(videoSize.width, videoSize.height);
		mCamera.setParameters(parameters);
		updateCameraOrientation();
	}

	/**
	 * Update the rotation parameter and the display orientation of the camera.
	 */
	private void updateCameraOrientation() {
		if (mCamera != null) {
			Camera.Parameters parameters = mCamera.getParameters();
			int rotation = 0;
			// mOrientation 0 gives 90, and 270 gives 0 rather than 360.
			rotation = ((mOrientation + 90 == 360) ? 0 : (mOrientation + 90));

			if (mIsFaceCamera) {
				// The front sensor is mirrored, so 90 and 270 swap; 0 and 180 stay as they are.
				if (rotation == 90) {
					rotation = 270;
				} else if (rotation == 270) {
					rotation = 90;
				}
			}

			parameters.setRotation(rotation);
			Logger.d(LOG_TAG, "parameters.setRotation " + rotation);
			// The result is kept because startRecord and getVideoAngle reuse it as the video
			// orientation.
			mCameraDisplayOrientation = setCameraDisplayOrientation(mCamera);
			mCamera.setParameters(parameters);
		}
	}

	public void setContext(Context c) {
		mContext = c;
	}

	public static int getDisplayRotation(Activity activity) {
		int rotation = activity.getWindowManager().getDefaultDisplay()
				.getRotation();
		switch (rotation) {
		// Any other value maps to 0.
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
		android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
		android.hardware.Camera.getCameraInfo(mCameraId, info);

		int result = 0;

		// 竖屏时rotation=0
		int rotation = 0;
		if (mContext != null) {
			// mContext must be an Activity here, or this cast throws ClassCastException;
			// setContext can replace the one given to the constructor.
			rotation = getDisplayRotation((Activity) mContext);
		}
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			// Front camera: the sum is mirrored back. Example: sensor 270, display 0 gives 270,
			// then (360 - 270) % 360 = 90. Back camera: sensor 90, display 90 gives (90 - 90 +
			// 360) % 360 = 0.
			result = (info.orientation + rotation) % 360;
			result = (360 - result) % 360; // compensate the mirror
		} else { // back-facing
			result = (info.orientation - rotation + 360) % 360;
		}
		Logger.d(LOG_TAG, "camera.setDisplayOrientation " + result);
		camera.setDisplayOrientation(result);
		return result;
	}
}
