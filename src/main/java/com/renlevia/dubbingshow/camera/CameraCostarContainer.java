/*
 * A layout that inflates one CameraView3 and forwards preview, recording, size and angle calls to
 * it, so callers can drive it through the CameraOperation contract. It also has a static probe
 * that opens and releases every camera. It also has a size chooser that writes its picks to the
 * public static bestPreviewSize and bestVideoSize, which all instances share. The constructor runs
 * initView before anything else, and the record and preview methods need it, since they use the
 * view without a null check.
 */
package com.renlevia.dubbingshow.camera;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Size;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.util.Logger;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Vector;

public class CameraCostarContainer extends RelativeLayout implements
		CameraOperation {
	public CameraCostarContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public static final String TAG = "CameraContainer";
	private static Camera.Size mBestVideoSize4SingleLiving = null;
	private static Camera.Size mBestVideoSize4MultiLiving = null;
	private CameraView3 mCameraView;
	public static Camera.Size bestPreviewSize, bestVideoSize;
	public static Camera.Parameters tempParam;
	private SimpleDateFormat mTimeFormat;
	private String mSavePath;
	private long mRecordStartTime;

	private void initView(Context context) {
		inflate(context, R.layout.cameracontainer3, this);
		// The inflated layout must contain a view with this id; every delegating method below
		// works through it.
		mCameraView = (CameraView3) findViewById(R.id.cameraView3);
	}

	public void setCameraStatusListener(CameraView3.ICameraStatusListener l) {
		mCameraView.setCameraStatusListener(l);
	}

	public void setContext(Context ctx) {
		if (mCameraView != null)
			mCameraView.setContext(ctx);
	}

	public Size getPreviewSize() {
		return mCameraView != null ? mCameraView.getPreviewSize() : null;
	}

	public Size getRecordedSize() {
		return mCameraView != null ? mCameraView.getRecordedSize() : null;
	}

	public boolean isFaceCamera() {
		// With no camera view, the front camera is reported by default.
		return mCameraView != null ? mCameraView.isFaceCamera() : true;
	}

	@Override
	public boolean startRecord(Size previewSize) {

		// 记录开始时间
		mRecordStartTime = SystemClock.uptimeMillis();
		// The start time is taken before the camera view tries to record, so it is updated even
		// when starting fails.
		if (mCameraView.startRecord(previewSize)) {
			Logger.d(TAG, "startRecord ok");
			return true;
		} else {
			Logger.d(TAG, "startRecord fail");
			return false;
		}
	}

	/**
	 * Opens each camera in turn, keeps its parameters in tempParam and releases it. The first
	 * camera that fails to open makes the result false. With no cameras the loop never runs and
	 * true is returned.
	 */
	public static boolean HasCameraPermission() {
		CameraInfo cameraInfo = new CameraInfo();
		for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
			Camera.getCameraInfo(i, cameraInfo);
			try {
				Camera camera = Camera.open(i);
				tempParam = camera.getParameters();
				camera.release();
			} catch (Exception e) {
				return false;
			}
		}
		return true;
	}

	public void setBestCameraResolution(Camera.Parameters parameters) {
		float min = 1000;
		float x_d_y = (float) 16.0 / 9;

		List<Size> videoSizes = parameters.getSupportedVideoSizes();

		List<Size> previewSizes = parameters.getSupportedPreviewSizes();
		Vector<Size> rightSize = new Vector<Camera.Size>();
		// Without a video-size list, both sizes start as the preferred preview size for video.
		// bestPreviewSize is overwritten below, while bestVideoSize keeps this value unless a
		// later branch replaces it.
		if (videoSizes == null
				&& parameters.getPreferredPreviewSizeForVideo() != null) {
			bestPreviewSize = parameters.getPreferredPreviewSizeForVideo();
			bestVideoSize = parameters.getPreferredPreviewSizeForVideo();

		}

		for (Size s : previewSizes) {
			// 某些设备的支持预览大小和视频大小不同,需要过滤
			if (videoSizes != null)
				for (int i = 0; i < videoSizes.size(); i++) {
					if (s.width == videoSizes.get(i).width
							&& s.height == videoSizes.get(i).height) {
						rightSize.add(s);
					}
				}
			else {
				// 某些设备不提供getSupportedVideoSizes方法,此时需要用尺寸对比计算
				break;

			}

		}

		previewSizes = parameters.getSupportedPreviewSizes();

		bestPreviewSize = calucateSize(min, x_d_y, previewSizes);

		// On this model the video size is taken from the preview sizes. The last of 640x480 or
		// 960x544 in list order wins, and if neither is listed the earlier value stays.
		if (android.os.Build.MODEL.equals("H60-L01")) {
			for (Size s : previewSizes) {
				if (s.width == 640 && s.height == 480) {
					bestVideoSize = s;
				} else if (s.width == 960 && s.height == 544) {
					bestVideoSize = s;
				}

			}
		} else {
			// A null video-size list leaves bestVideoSize as it was set earlier.
			previewSizes = parameters.getSupportedVideoSizes();
			if (previewSizes != null)
				bestVideoSize = calucateSize(min, x_d_y, previewSizes);
		}


	}

	/**
	 * Returns the first of 1280x720, 960x544, 800x450, 800x448 or 1024x576 in list order;
	 * otherwise picks the size whose width/height is nearest x_d_y. Returns null on an empty list.
	 */
	private Size calucateSize(float min, float x_d_y, List<Size> previewSizes) {
		Size size = null;
		for (Size s : previewSizes) {

			if (s.width == 1280 && s.height == 720) {
				return s;
			} else if (s.width == 960 && s.height == 544) {
				return s;
			} else if (s.width == 800 && s.height == 450) {
				return s;
			} else if (s.width == 800 && s.height == 448) {
				// 某些机器视频尺寸和预览尺寸不同, 按此回来
				return s;
			} else if (s.width == 1024 && s.height == 576) {
				return s;
			}

			// For example, 1280x720 gives about 1.778, a diff of about 0 from 16/9.
			float factor = ((float) s.width / (float) s.height);
			float diff = Math.abs(factor - x_d_y);
			// 过滤太大的和太小的尺寸

			if (s.width + s.height > 1500) {
				continue;
			}
			if (s.width + s.height <= 320) {
				continue;
			}

			if (diff < min) {
				min = diff;
				size = s;
			} else if (diff == min && (s.width + s.height) >= 640)
				size = s;

		}
		// Reached when no size passed the bounds, or the list is empty, in which case null is
		// returned. min still holds the passed-in value, because it only changes when a size is
		// picked.
		if (size == null) {
			// 所有先不考虑最小宽度
			for (Size s : previewSizes) {

				float factor = ((float) s.width / (float) s.height);
				float diff = Math.abs(factor - x_d_y);

				// 取长宽比差值最小的, 差值相同时取尺寸较小且不小于640的
				if (diff < min) {
					min = diff;
					size = s;
				} else if (diff == min
						&& s.width + s.height < size.width + size.height)
					if (s.width + s.height >= 640)
						size = s;

			}
		}
		return size;
	}

	/**
	 * 停止录制
	 */
	@Override
	public void stopRecord() {
		mCameraView.stopRecord();
	}

	@Override
	public int stopPreview() {
		return mCameraView.stopPreview();
	}

	@Override
	public int startPreview(Size size) {
		return mCameraView.startPreview(size);
	}

	public void setZOrderMediaOverlay(boolean overlay) {
		// When true, this view is raised above its siblings. When false, it is re-added at index 0
		// of its parent so it draws beneath them, which requires the parent to be a ViewGroup.
		if (overlay) {
			this.bringToFront();
		} else
		{
			ViewGroup myViewGroup = (ViewGroup) (this.getParent());
			myViewGroup.removeView(this);
			myViewGroup.addView(this, 0);
		}
	}

	@Override
	public int getVideoAngle() {
		// Defaults to 270 when there is no camera view.
		return mCameraView != null ? mCameraView.getVideoAngle() : 270;
	}
}
