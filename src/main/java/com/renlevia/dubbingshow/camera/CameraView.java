/*
 * Shows a live camera preview in a SurfaceView and records H.264 MPEG-4 video from that camera
 * through MediaRecorder. The surface callback drives the camera's life. surfaceChanged opens the
 * camera if needed, picks a preview size matching the view's aspect ratio, starts the preview and
 * sets the orientation; surfaceDestroyed stops any recording and releases everything. An
 * OrientationEventListener, started once parameters are set, keeps picture rotation and display
 * orientation in step with how the device is held, and the stored display orientation later
 * becomes the recorder's orientation hint. startRecord and stopRecord must be paired, because
 * stopRecord takes the camera back and restores the parameters saved at start.
 */
package com.renlevia.dubbingshow.camera;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.media.MediaRecorder;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.renlevia.dubbingshow.util.CameraUtil;
import com.renlevia.dubbingshow.util.Logger;

import java.io.IOException;
import java.util.List;
import java.util.Vector;

/**
 * 自定义相机，封装surfaceview
 * 
 */
public class CameraView extends SurfaceView implements CameraOperation {
	public static final String TAG = "CameraView";
	public enum FlashMode {
		ON, OFF, AUTO, TORCH
	}

	private Camera mCamera;
	private MediaRecorder mMediaRecorder;
	/**
	 * Saved by startRecord and kept non-null until stopRecord, which takes it as the sign that the
	 * camera must be reconnected and these settings restored.
	 */
	private Parameters mParameters;

	private FlashMode mFlashMode = FlashMode.ON;
	private int mZoom = 0;
	private int mOrientation = 0;
	/**
	 * Defaults to true so openCamera looks for a front-facing camera first; openCamera clears it
	 * when the only camera is not front-facing.
	 */
	private boolean mIsFrontCamera = true;

	private String mRecordPath = null;

	/**
	 * Set by openCamera and read by setCameraDisplayOrientation to look up the sensor's facing and
	 * orientation.
	 */
	private int mCameraId = CameraInfo.CAMERA_FACING_BACK;

	static String LOG_TAG = TAG;
	
	Context mContext = null;

	/**
	 * Starts at 90 and is replaced by updateCameraOrientation; startRecord reads it for the
	 * orientation hint, so a recording before the first update uses 90.
	 */
	private int mCameraDisplayOrientation = 90;
    
	private Size mPreviewSize = null;
	private Size mRecordedSize = null;

	private OrientationEventListener mOrEventListener = null;

	public CameraView(Context context) {
		super(context);
		this.getHolder().addCallback(callback);
		// Places this surface above other media surfaces in the window but still below the window
		// itself.
		setZOrderMediaOverlay(true);
		mIsFrontCamera = true;
	}

	public CameraView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.getHolder().addCallback(callback);
		setZOrderMediaOverlay(true);
		mIsFrontCamera = true;
	}

	/**
	 * The recorder is created in startRecord and nulled only by stopRecord or a failed start, so
	 * this is true from a successful start until stop.
	 */
	protected boolean isRecording() {
		return mMediaRecorder != null;
	}

	@Override
	public boolean startRecord(Size videoSize) {
		// Opened lazily when recording is requested before the surface has opened the camera.
		if (mCamera == null)
			openCamera();

		if (mCamera == null)
			return false;

		// A recorder left from an earlier call is reset to its idle state so it can be configured
		// again.
		if (mMediaRecorder == null) {
			mMediaRecorder = new MediaRecorder();
		} else {
			mMediaRecorder.reset();
		}

		if (mMediaRecorder != null) {
			mParameters = mCamera.getParameters();

			// The camera must be unlocked before setCamera so the recorder can use it; stopRecord
			// calls reconnect to take it back.
			mCamera.unlock();

			mRecordedSize = videoSize;

			mMediaRecorder.setCamera(mCamera);
			// MediaRecorder requires this order: source, then output format, then size, bitrate
			// and encoder, then output file, prepare and start.
			mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			mMediaRecorder
					.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);

			mMediaRecorder.setVideoSize(mRecordedSize.width,
					mRecordedSize.height);

			mMediaRecorder.setVideoEncodingBitRate(CameraUtil
					.GetOutputBitrate(mRecordedSize.width,
							mRecordedSize.height));
			mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
			
			if(mIsFrontCamera){
		    	Logger.d(LOG_TAG, "mIsFrontCamera = " + mIsFrontCamera + " mMediaRecorder.setOrientationHint " + (360 - mCameraDisplayOrientation));
		    	// Front camera output is mirrored, so the hint is the complement of the display
		    	// orientation. For example, a display orientation of 270 gives a hint of 90.
		    	// getVideoAngle returns the same angle and must stay in step with this.
		    	mMediaRecorder.setOrientationHint((360 - mCameraDisplayOrientation) % 360);			    
		    }else{
		    	Logger.d(LOG_TAG, "mIsFrontCamera = " + mIsFrontCamera + " mMediaRecorder.setOrientationHint " +  mCameraDisplayOrientation);
		    	mMediaRecorder.setOrientationHint(mCameraDisplayOrientation);
		    }			

			boolean bSuccess = false;

			try {

				// Every recording goes to the same file at the external storage root, so each new
				// recording overwrites the last.
				mMediaRecorder.setOutputFile(Environment
						.getExternalStorageDirectory() + "/temp.mp4");

				mMediaRecorder.prepare();

				mMediaRecorder.start();
				
				bSuccess = true;

			} catch (Exception e) {
				// 录制未成功开始，无需 stop，直接释放
				mMediaRecorder.reset();
				mMediaRecorder.release();
				mMediaRecorder = null;
				
				return false;
			}

			return bSuccess;
		}

		return false;
	}

	@Override
	public void stopRecord() {
		try {

			if (mMediaRecorder != null) {
				try {
					// stop throws RuntimeException when no valid data was recorded, for example
					// right after start; catching it lets reset and release still run.
					mMediaRecorder.stop();
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
				mMediaRecorder.reset();
				mMediaRecorder.release();
				mMediaRecorder = null;
			}

			// Runs only after a recording: reconnect relocks the camera, and the preview is
			// restarted around setParameters so the pre-recording settings take effect.
			if (mParameters != null && mCamera != null) {
				mCamera.reconnect();
				mCamera.stopPreview();
				mCamera.setParameters(mParameters);
				mCamera.startPreview();

				mParameters = null;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * SurfaceView 生命周期回调
	 * */
	private SurfaceHolder.Callback callback = new SurfaceHolder.Callback() {

		@Override
		public void surfaceCreated(SurfaceHolder holder) {

		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			try {
				// The camera is opened here rather than in surfaceCreated, so it is reopened after
				// each surfaceDestroyed has released it.
				if (mCamera == null) {
					openCamera();
				}
				if (mCamera == null)
					return;
				// Choosing the preview size needs getWidth and getHeight, which are known once the
				// surface has a size.
				setCameraParameters();

				mCamera.setPreviewDisplay(getHolder());
			} catch (Exception e) {
				Toast.makeText(getContext(), "surfaceChanged", Toast.LENGTH_SHORT).show();
				Log.e(LOG_TAG, e.getMessage());
			}

			mCamera.startPreview();
			updateCameraOrientation();
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			// Must come before the release below, since stopRecord still uses mCamera to reconnect
			// and restore parameters.
			stopRecord();
			if (mOrEventListener != null) {
				mOrEventListener.disable();
			}
			if (mCamera != null) {
				mCamera.stopPreview();
				mCamera.release();
				mCamera = null;
			}
		}
	};

	/**
	 * Any open camera is released first. Callers test mCamera for null rather than the returned
	 * flag, which is false only when Camera.open throws.
	 */
	private boolean openCamera() {
		boolean bSuccess = false;
		if (mCamera != null) {
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
		
		// With a single camera its id is 0; if it is not front-facing, mIsFrontCamera is cleared
		// so the back branch below opens it.
		if(Camera.getNumberOfCameras() == 1){
			Camera.CameraInfo info = new Camera.CameraInfo();
			
			Camera.getCameraInfo(0, info);
			
			mCameraId = 0;
					
			if(info.facing != Camera.CameraInfo.CAMERA_FACING_FRONT){
				mIsFrontCamera = false;
			}
		}
		
		if(mIsFrontCamera){
			Camera.CameraInfo info = new Camera.CameraInfo();
			// Opens the first camera reporting front facing and stores its index in mCameraId.
			for(int i = 0; i < Camera.getNumberOfCameras(); i ++){
			    Camera.getCameraInfo(i, info);
			            
			    if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				    try{
				    	mCamera = Camera.open(i);
				    	mCameraId = i;
				    	break;
					}catch(Exception ex){
						mCamera = null;
						return bSuccess;
					}
			    }
			}
		}else{
			try {
				// Camera.open() with no argument opens the first back-facing camera.
				mCamera = Camera.open();
				mCameraId = CameraInfo.CAMERA_FACING_BACK;
			} catch (Exception e) {
				mCamera = null;
				return bSuccess;
			}
		}
		
		bSuccess = true;

		return bSuccess;
	}

	public Size getPreviewSize() {
		return mPreviewSize;
	}

	public Size getRecordedSize() {
		return mRecordedSize;
	}

	@Override
	public int stopPreview() {
		// Returns 1 when no camera is open, 0 otherwise.
		if (mCamera == null)
			return 1;

		mCamera.stopPreview();

		return 0;
	}

	@Override
	public int startPreview(Size size) {
		// The size argument is ignored; the preview keeps the size chosen by setCameraParameters.
		if (mCamera == null)
			return 1;

		mCamera.startPreview();

		return 0;
	}

	/**
	 * 选取宽高比与目标最接近的相机分辨率
	 */
	private Size getBestCameraResolution(Camera.Parameters parameters, boolean bForPreview, int w,
			int h) {
		// The candidate's height/width is compared with the target's w/h, which suits a portrait
		// view and landscape sensor sizes. A 1080x1920 view gives 0.5625, which 960x540 matches
		// exactly. mindiff starts at 100, so the first size in range is always taken.
		Size recm = null;
		float mindiff = 100;

		float targetRatio = (float) w / h;

		List<Size> sizes = parameters.getSupportedVideoSizes();
		Vector<Size> sizesSelected = new Vector<Size>();

		// 如果有与video不一样大小的preview size的，排除之
		if (sizes == null
				&& parameters.getPreferredPreviewSizeForVideo() != null)
			recm = parameters.getPreferredPreviewSizeForVideo();
		else {
			// Candidates are preview sizes that are also video sizes. When none match, the whole
			// preview list (for preview) or video list is used. With no video sizes and a
			// preferred preview size for video, that size is returned directly.
			List<Size> preSizes = parameters.getSupportedPreviewSizes();
			for (Size psize : preSizes) {
				if (sizes != null) {
					for (Size vsize : sizes) {
						if (psize.width == vsize.width
								&& psize.height == vsize.height) {
							sizesSelected.add(psize);
						}
					}
				}
			}

			if (sizesSelected.size() == 0) {
				if (bForPreview) {
					sizes = parameters.getSupportedPreviewSizes();
				} else {
					sizes = parameters.getSupportedVideoSizes();

					if (sizes == null) {
						sizes = parameters.getSupportedPreviewSizes();
					}
				}
			} else {
				sizes = sizesSelected;
			}

			for (Size size : sizes) {
				float ratio = (float) size.height / size.width;
				float sizeDiffer = Math.abs(ratio - targetRatio);

				// Only sizes whose width+height lies in 321..1500 count, so 1280x720 (2000) is
				// skipped while 960x540 (1500) and 640x360 (1000) pass. On an equal ratio, a
				// smaller size with a sum of at least 640 replaces the current one, so 640x360
				// seen after 960x540 wins.
				if (size.width + size.height <= 1500
						&& size.width + size.height > 320) {
					if (sizeDiffer < mindiff) {
						recm = size;
						mindiff = sizeDiffer;
					} else if (sizeDiffer == mindiff
							&& size.width + size.height < recm.width + recm.height
							&& size.width + size.height >= 640) {
						recm = size;
					}
				}
			}

			// When no size fell in that range, mindiff is still 100, and the same choice is
			// repeated over all sizes without the sum bounds.
			if (recm == null) {
				for (Size size : sizes) {
					float sizeRatio = (float) size.height / size.width;
					float ratioDiffer = Math.abs(sizeRatio - targetRatio);

					if (ratioDiffer < mindiff) {
						recm = size;
						mindiff = ratioDiffer;
					} else if (ratioDiffer == mindiff
							&& size.width + size.height < recm.width + recm.height
							&& size.width + size.height >= 640) {
						recm = size;
					}
				}
			}
		}
		
		return recm;
	}

	private void setCameraParameters() {
		Parameters cp = mCamera.getParameters();

		mPreviewSize = getBestCameraResolution(cp, true, getWidth(), getHeight());

		cp.setPreviewSize(mPreviewSize.width, mPreviewSize.height);

		mCamera.setParameters(cp);
		// 相机参数设置后设置手机方向改变监听器
		startOrientationChangeListener();
	}

	/**
	 * 开始对手机方向改变监听
	 **/
	private void startOrientationChangeListener() {
		// Disabling the previous listener keeps repeated surface changes from leaving several
		// listeners updating the camera.
		if (mOrEventListener != null) {
			mOrEventListener.disable();
		}
		mOrEventListener = new OrientationEventListener(
				getContext()) {
			@Override
			public void onOrientationChanged(int rotation) {
				int newOrientation = 0;
				// Degrees are bucketed to the nearest right angle: 100 becomes 90 and 330 becomes
				// 0. ORIENTATION_UNKNOWN (-1, device lying flat) reaches the last branch and gives
				// 0.
				if (((rotation >= 0) && (rotation <= 45)) || (rotation > 315)) {
					newOrientation = 0;
				} else if ((rotation > 45) && (rotation <= 135)) {
					newOrientation = 90;
				} else if ((rotation > 135) && (rotation <= 225)) {
					newOrientation = 180;
				} else if ((rotation > 225) && (rotation <= 315)) {
					newOrientation = 270;
				} else {
					newOrientation = 0;
				}
				// Only a change of bucket touches the camera, so not every sensor event writes
				// parameters.
				if (newOrientation != mOrientation) {
					mOrientation = newOrientation;
					updateCameraOrientation();
				}
			}
		};
		mOrEventListener.enable();
	}

	/**
	 * 更新相机方向
	 **/
	private void updateCameraOrientation() {
		if (mCamera != null) {
			Parameters pm = mCamera.getParameters();
			// Picture rotation is the device orientation plus 90, wrapped to 0 at 360, with 90 and
			// 270 swapped for the mirrored front camera. Held at 0 this gives 90, or 270 on the
			// front camera; held at 270 it gives 0 for both.
			int rotation = mOrientation + 90;
			if (mOrientation + 90 == 360) {
				rotation = 0;
			}
			if (mIsFrontCamera) {
				if (rotation == 90) {
					rotation = 270;
				} else if (rotation == 270) {
					rotation = 90;
				}
			}
			
			pm.setRotation(rotation);
			
			Logger.d(LOG_TAG, "parameters.setRotation " + rotation);
			// Refreshing the display orientation here means the next recording's hint follows the
			// current screen rotation.
			mCameraDisplayOrientation = setCameraDisplayOrientation(mCamera);
			mCamera.setParameters(pm);
		}
	}
	
	/**
	 * Must be the hosting Activity, because setCameraDisplayOrientation casts it to Activity;
	 * until it is set, the display is treated as rotation 0.
	 */
	public void setContext(Context ctx){
		mContext = ctx;
	}

	/**
	 * Maps the Surface.ROTATION_* constants to degrees, with 0 for any other value.
	 */
	public static int getDisplayRotation(Activity activity) {   	
	    int rotation = activity.getWindowManager().getDefaultDisplay()
	            .getRotation();
	    switch (rotation) {
	        case Surface.ROTATION_0: return 0;
	        case Surface.ROTATION_90: return 90;
	        case Surface.ROTATION_180: return 180;
	        case Surface.ROTATION_270: return 270;
	    }
	    return 0;        
	}
	
	public int setCameraDisplayOrientation(Camera camera) {
	    CameraInfo info =
	            new CameraInfo();
	    
	    Camera.getCameraInfo(mCameraId, info);
	    int rotation = 0;
	    
	    if(mContext != null){
	    	rotation = getDisplayRotation((Activity) mContext);
	    }    
	    
	    int degrees = rotation;
	    int result;
	    // A front sensor at 270 with display 0 gives (270+0)%360=270, which the mirror
	    // compensation turns into 90. A back sensor at 90 with display 0 gives 90.
	    if (info.facing == CameraInfo.CAMERA_FACING_FRONT) {
	        result = (info.orientation + degrees) % 360;
	        result = (360 - result) % 360;  // compensate the mirror
	    } else {  // back-facing
	        result = (info.orientation - degrees + 360) % 360;
	    }
	    
	    Logger.d(LOG_TAG, "camera.setDisplayOrientation " + result);
	    camera.setDisplayOrientation(result);
	    
	    return result;
	}	
	
	@Override
	public int getVideoAngle()	{
		if(mIsFrontCamera){
			return 360 - mCameraDisplayOrientation;
		}else{
			return mCameraDisplayOrientation;
		}
	}
	
	
	/**
	 * Reflects the camera actually opened, since openCamera clears the front preference on a
	 * device whose only camera faces back.
	 */
	public boolean isFaceCamera(){
		return mIsFrontCamera;
	}
}
