/*
 * Wraps a CameraView2 that fills this frame and passes the CameraOperation recording and preview
 * calls on to it. Static helpers test camera access and choose a front-camera video size, keeping
 * one result per mode in static fields shared by all instances.
 */
package com.renlevia.dubbingshow.camera;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Size;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

/**
 * 连屏配音的摄像头容器, 内含一个CameraView2
 */
public class CameraContainer extends FrameLayout implements CameraOperation {

	public static final String TAG = "CameraContainer";
	private static Camera.Size mBestVideoSize4SingleLiving = null;
	private static Camera.Size mBestVideoSize4MultiLiving = null;
	private CameraView2 mCameraView;

	public CameraContainer(Context context) {
		this(context, null);
	}

	public CameraContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		mCameraView = new CameraView2(context);
		addView(mCameraView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * 逐个打开摄像头, 打开失败即认为没有权限
	 */
	public static boolean HasCameraPermission() {
		// Opens and releases each camera in turn and returns false at the first one that fails; a
		// device with no cameras gives true.
		for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
			try {
				Camera camera = Camera.open(i);
				camera.release();
			} catch (Exception e) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 前置摄像头的录像尺寸: 单人连屏取16:9, 合唱连屏取4:3; 结果缓存
	 */
	public static Camera.Size GetBestVideoSize(boolean singleLiving) {
		if (singleLiving && mBestVideoSize4SingleLiving != null)
			return mBestVideoSize4SingleLiving;
		if (!singleLiving && mBestVideoSize4MultiLiving != null)
			return mBestVideoSize4MultiLiving;
		// Falls back to camera 0 when no front camera is found.
		int cameraId = 0;
		CameraInfo info = new CameraInfo();
		for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == CameraInfo.CAMERA_FACING_FRONT) {
				cameraId = i;
				break;
			}
		}
		Camera camera = null;
		Size best = null;
		try {
			camera = Camera.open(cameraId);
			Camera.Parameters params = camera.getParameters();
			List<Size> sizes = params.getSupportedVideoSizes();
			// Some devices report no separate video sizes and return null, so the preview sizes
			// are used instead.
			if (sizes == null)
				sizes = params.getSupportedPreviewSizes();
			float ratio = singleLiving ? 16f / 9 : 4f / 3;
			float min = 1000;
			// Picks the size whose aspect ratio is closest to the target, and on a tie the wider
			// size. For example, for 16:9 (1.778), 960×540 (difference 0) beats 800×480 (1.667,
			// difference 0.111), while 1280×720 is filtered out because 1280 + 720 > 1500.
			for (Size s : sizes) {
				// 过滤太大的和太小的尺寸
				if (s.width + s.height > 1500 || s.width + s.height <= 320)
					continue;
				float diff = Math.abs((float) s.width / s.height - ratio);
				if (diff < min || (diff == min && s.width > best.width)) {
					min = diff;
					best = s;
				}
			}
			// If every size was filtered out, the platform's preferred preview size for video is
			// used.
			if (best == null)
				best = params.getPreferredPreviewSizeForVideo();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (camera != null)
				camera.release();
		}
		if (singleLiving)
			mBestVideoSize4SingleLiving = best;
		else
			mBestVideoSize4MultiLiving = best;
		return best;
	}

	public void setCameraStatusListener(CameraView2.ICameraStatusListener l) {
		mCameraView.setCameraStatusListener(l);
	}

	public void setContext(Context ctx) {
		mCameraView.setContext(ctx);
	}

	public Size getRecordedSize() {
		return mCameraView.getRecordedSize();
	}

	public boolean isFaceCamera() {
		return mCameraView.isFaceCamera();
	}

	@Override
	public boolean startRecord(Size previewSize) {
		return mCameraView.startRecord(previewSize);
	}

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

	@Override
	public int getVideoAngle() {
		return mCameraView.getVideoAngle();
	}

	/**
	 * Changes the drawing order inside the parent, not the surface z-order: true brings this view
	 * to the front, and false removes it and adds it back at index 0, behind its siblings. A
	 * ViewGroup parent is required.
	 */
	public void setZOrderMediaOverlay(boolean overlay) {
		if (overlay) {
			this.bringToFront();
		} else {
			ViewGroup parent = (ViewGroup) getParent();
			parent.removeView(this);
			parent.addView(this, 0);
		}
	}
}
