/*
 * A process-wide singleton that shows a two-item chooser and starts the camera or the gallery from
 * the given Activity or Fragment. The host must forward its onActivityResult here. The chosen path
 * either goes straight to OnEventListener or first through PhotoClipActivity under a third request
 * code. The host, listener and camera file stay in the singleton between these steps. release()
 * drops the host and listener when the flow ends or is cancelled. Calling create again before a
 * result arrives overwrites this state.
 */
package com.renlevia.dubbingshow.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.renlevia.dubbingshow.ui.PhotoClipActivity;
import com.renlevia.dubbingshow.util.Common;
import com.renlevia.dubbingshow.util.Util;

import java.io.File;

/**
 * 取一张图片：弹出"拍照 / 从相册选择"，结果由页面的 onActivityResult 交给 onActivityResult(...)，
 * 得到图片路径后回调 OnEventListener。needClip 为 true 时先经过 PhotoClipActivity 裁剪。
 */
public class GetImageDialog {

	/**
	 * These codes mark results as belonging to this class. onActivityResult returns false for any
	 * other code, so the host handles those itself.
	 */
	private static final int REQUEST_CAMERA = 0x6101;
	private static final int REQUEST_ALBUM = 0x6102;
	private static final int REQUEST_CLIP = 0x6103;

	private static GetImageDialog instance;

	private Activity mActivity;
	private Fragment mFragment;
	private boolean mNeedClip;
	private OnEventListener mListener;
	private File mCameraFile;

	public static synchronized GetImageDialog getInstance() {
		if (instance == null) {
			instance = new GetImageDialog();
		}
		return instance;
	}

	/**
	 * activity 和 fragment 给一个，由它发起拍照、选图
	 */
	public void create(Activity activity, Fragment fragment, boolean needClip, OnEventListener listener) {
		// One of activity and fragment is expected. If both are given, the activity is used both
		// for the dialog's context and for starting requests.
		mActivity = activity;
		mFragment = fragment;
		mNeedClip = needClip;
		mListener = listener;
		new AlertDialog.Builder(context()).setItems(new String[] { "拍照", "从相册选择" }, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					// The camera writes its photo to this temp file through EXTRA_OUTPUT. The
					// field keeps the file so its path is known when the result returns.
					mCameraFile = new File(Common.TEMP_DIR, "camera_" + System.currentTimeMillis() + ".jpg");
					mCameraFile.getParentFile().mkdirs();
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCameraFile));
					start(intent, REQUEST_CAMERA);
				} else {
					start(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_ALBUM);
				}
			}
		}).setOnCancelListener(new DialogInterface.OnCancelListener() {
			// Cancelling the chooser releases the host and listener. Picking an item does not,
			// because a result is still pending.
			@Override
			public void onCancel(DialogInterface dialog) {
				release();
			}
		}).show();
	}

	private Context context() {
		return mActivity != null ? mActivity : mFragment.getActivity();
	}

	private void start(Intent intent, int requestCode) {
		if (mActivity != null) {
			mActivity.startActivityForResult(intent, requestCode);
		} else {
			mFragment.startActivityForResult(intent, requestCode);
		}
	}

	private void release() {
		mActivity = null;
		mFragment = null;
		mListener = null;
	}

	/**
	 * @return 是否本对话框发起的请求
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_ALBUM && requestCode != REQUEST_CLIP) {
			return false;
		}
		// A cancelled result, a failed result or a missing listener ends the flow. The code is
		// still reported as handled.
		if (resultCode != Activity.RESULT_OK || mListener == null) {
			release();
			return true;
		}
		String path = null;
		if (requestCode == REQUEST_CAMERA) {
			// The camera result carries no path of its own, so the path of the file chosen before
			// launch is used.
			path = mCameraFile == null ? null : mCameraFile.getAbsolutePath();
		} else if (requestCode == REQUEST_ALBUM) {
			// Util.getPath turns the gallery's content Uri into a file path using the host
			// context.
			path = data == null ? null : Util.getPath(context(), data.getData());
		} else {
			// The clip screen returns its result as the string extra path, which goes straight to
			// the listener.
			mListener.onGetImg(data.getStringExtra("path"));
			release();
			return true;
		}
		if (path == null) {
			release();
			return true;
		}
		// With needClip, release is skipped so the host and listener survive until the
		// REQUEST_CLIP result. image_crop_type 1 is passed to PhotoClipActivity as is.
		if (mNeedClip) {
			Intent intent = new Intent(context(), PhotoClipActivity.class);
			intent.putExtra("path", path);
			intent.putExtra("image_crop_type", 1);
			start(intent, REQUEST_CLIP);
		} else {
			mListener.onGetImg(path);
			release();
		}
		return true;
	}

	public interface OnEventListener {
		void onGetImg(String imgPath);
	}
}
