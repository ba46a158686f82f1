/*
 * Like GetImageDialog, but it collects a list of paths and has no clip step. The chooser launches
 * the camera for one photo, or ACTION_GET_CONTENT for images, asking for multiple selection when
 * maxCount is above 1. The host forwards onActivityResult. The gathered paths reach
 * OnEventListener in one call. Every handled result releases the singleton's host, listener and
 * camera file.
 */
package com.renlevia.dubbingshow.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.renlevia.dubbingshow.util.Common;
import com.renlevia.dubbingshow.util.Util;

import java.io.File;
import java.util.ArrayList;

/**
 * 取多张图片：拍一张，或从相册多选（最多 maxCount 张），结果经 onActivityResult(...) 回调 OnEventListener
 */
public class GetMultiImageDialog {

	/**
	 * These codes differ from GetImageDialog's, so one host onActivityResult can offer the result
	 * to both classes.
	 */
	private static final int REQUEST_CAMERA = 0x6111;
	private static final int REQUEST_ALBUM = 0x6112;

	private static GetMultiImageDialog instance;

	private Activity mActivity;
	private Fragment mFragment;
	private int mMaxCount;
	private OnEventListener mListener;
	private File mCameraFile;

	public static synchronized GetMultiImageDialog getInstance() {
		if (instance == null) {
			instance = new GetMultiImageDialog();
		}
		return instance;
	}

	public void create(Activity activity, Fragment fragment, int maxCount, OnEventListener listener) {
		mActivity = activity;
		mFragment = fragment;
		mMaxCount = maxCount;
		mListener = listener;
		new AlertDialog.Builder(context()).setItems(new String[] { "拍照", "从相册选择" }, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					// The camera output goes to a timestamped temp file, whose path is read back
					// when the result returns.
					mCameraFile = new File(Common.TEMP_DIR, "camera_" + System.currentTimeMillis() + ".jpg");
					mCameraFile.getParentFile().mkdirs();
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCameraFile));
					start(intent, REQUEST_CAMERA);
				} else {
					Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
					intent.setType("image/*");
					// EXTRA_ALLOW_MULTIPLE is only a request to the picker. The result is still
					// capped at mMaxCount below.
					intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, mMaxCount > 1);
					start(intent, REQUEST_ALBUM);
				}
			}
		}).setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				release();
			}
		}).show();
	}

	private void release() {
		mActivity = null;
		mFragment = null;
		mListener = null;
		// The camera file is cleared as well, so a later camera result cannot pick up an earlier
		// photo.
		mCameraFile = null;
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

	/**
	 * @return 是否本对话框发起的请求
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_ALBUM) {
			return false;
		}
		if (resultCode != Activity.RESULT_OK || mListener == null) {
			release();
			return true;
		}
		ArrayList<String> paths = new ArrayList<String>();
		if (requestCode == REQUEST_CAMERA) {
			// Only a file that exists on disk is added.
			if (mCameraFile != null && mCameraFile.exists()) {
				paths.add(mCameraFile.getAbsolutePath());
			}
		} else if (data != null) {
			// Multiple picks arrive in ClipData. A single pick may arrive only through getData,
			// which the else branch handles.
			ClipData clip = data.getClipData();
			if (clip != null) {
				// Stops at mMaxCount paths. Items whose Uri yields no path are skipped and do not
				// count: with max 3 and items A (no path), B, C and D, the result is B, C, D.
				for (int i = 0; i < clip.getItemCount() && paths.size() < mMaxCount; i++) {
					String p = Util.getPath(context(), clip.getItemAt(i).getUri());
					if (p != null) {
						paths.add(p);
					}
				}
			} else if (data.getData() != null) {
				String p = Util.getPath(context(), data.getData());
				if (p != null) {
					paths.add(p);
				}
			}
		}
		// An empty list triggers no callback, but the flow is still released.
		if (!paths.isEmpty()) {
			mListener.onGetImgs(paths);
		}
		release();
		return true;
	}

	public interface OnEventListener {
		void onGetImgs(ArrayList<String> imgPaths);
	}
}
