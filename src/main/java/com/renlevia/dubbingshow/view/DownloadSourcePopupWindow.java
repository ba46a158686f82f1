/*
 * Shows a centered popup that dims the host activity and downloads the video for one source.
 * showDownLoad inflates the popup and fetches the source's details. On a zero "code" it builds a
 * SourceItem, counts stored rows with the same sourceId, and passes the video URL to downFile.
 * downFile writes the video into a per-source directory, shows percentage progress in the popup,
 * and on success updates or saves the item before dismissing. The popup fields are replaced on
 * each showDownLoad, and each dismiss path puts the activity window back to full opacity.
 */
package com.renlevia.dubbingshow.view;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.entity.SourceDetailInfo;
import com.renlevia.dubbingshow.entity.SourceItem;
import com.renlevia.dubbingshow.http.FileAsyncHttpResponseHandler;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.renlevia.dubbingshow.orm.OrmHelper;
import com.renlevia.dubbingshow.util.Common;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.Util;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.dubbing.SourceDetailParam;

import java.io.File;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadSourcePopupWindow{
	private Activity mActivity;
	TextView download_process;
	ImageView close;
	PopupWindow downloaddialog;

	public DownloadSourcePopupWindow(Activity activity){
		this.mActivity = activity;
	}

	/**
	 * Returns false until showDownLoad has created the popup.
	 */
	public boolean isShowing() {
		if (downloaddialog != null)
			return downloaddialog.isShowing();
		else
			return false;
	}

	/**
	 * Each call inflates a new popup and overwrites the stored views. The view argument only
	 * anchors showAtLocation, which centers the popup with zero offsets.
	 */
	public void showDownLoad(View view, final String sourceid) {
		View courseOption = ((LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.downloadsource_view, null);
		download_process = (TextView) courseOption.findViewById(R.id.download_process);
		close = (ImageView)courseOption.findViewById(R.id.close);
		downloaddialog = new PopupWindow(courseOption, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		downloaddialog.setAnimationStyle(R.style.anim_alert_dialog);
		// Because the popup is neither focusable nor outside-touchable, a tap outside does not
		// dismiss it. The close icon wired below dismisses it.
		downloaddialog.setFocusable(false);
		downloaddialog.setOutsideTouchable(false);
		downloaddialog.showAtLocation(view, Gravity.CENTER, 0, 0);

		// Restores the opacity that the 0.6 dim below lowered, whichever way the popup is
		// dismissed.
		downloaddialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				setWindowAlpha(1f);
			}
		});
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		setWindowAlpha(0.6f);
		// Only sourceId comes from the caller; the other request fields are sent as fixed values.
		SourceDetailParam sourceDetailParam = new SourceDetailParam();
		sourceDetailParam.setCooId("");
		sourceDetailParam.setFilmId(0L);
		sourceDetailParam.setSourceId(sourceid);
		sourceDetailParam.setSourceUserId("0");
		HttpHelper.exeGet(mActivity, HttpConfig.GET_SOURCE_Detail, sourceDetailParam, new HandleServerErrorHandler(mActivity, true) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject jsonResponse) {
				super.onSuccess(statusCode, headers, jsonResponse);
				try {
					// A non-zero code leaves the popup open and starts no download. A
					// JSONException is only printed.
					if (jsonResponse.getInt("code") == 0) {
						SourceDetailInfo mSourceDetailInfo = Util.praseSourceDetailInfoResponse(jsonResponse);
						final SourceItem mSourceItem = new SourceItem();
						mSourceItem.setSourceId(sourceid);
						mSourceItem.setVideoTime(mSourceDetailInfo.getVideoTime());
						mSourceItem.setImageUrl(mSourceDetailInfo.getImg_url());
						mSourceItem.setSrtId(mSourceDetailInfo.getSrtid());
						mSourceItem.setBgmId(mSourceDetailInfo.getAudio_id());
						mSourceItem.setSrtCount(mSourceDetailInfo.getSrt_count());
						mSourceItem.setAudioCount(mSourceDetailInfo.getAudio_count());
						mSourceItem.set_from(mSourceDetailInfo.getFrom());
						mSourceItem.setCatalog(mSourceDetailInfo.getGender());
						mSourceItem.setTitle(mSourceDetailInfo.getTitle());
						// An isStory of 1 maps to source type 2; any other value maps to 0.
						if (mSourceDetailInfo.getIsStory() == 1) {
							mSourceItem.setSourcetype(2);
						} else {
							mSourceItem.setSourcetype(0);
						}
						mSourceItem.setType(mSourceDetailInfo.getType());
						mSourceItem.setTime_url(mSourceDetailInfo.getTime_url());
						// The number of rows already stored for this sourceId later decides
						// between update and save.
						final List<SourceItem> mSourceItems = OrmHelper.queryWhereOneParam(SourceItem.class, "sourceId", sourceid);
						File sourcedir_file = new File(Common.SOURCE_DIR + "/" + sourceid);
						sourcedir_file.mkdirs();
						File hdSourceFile;
						// A logged-in user with a non-zero id gets an "hd" file name. For sourceid
						// "42" that is SOURCE_DIR/42/hd42.mp4; otherwise it is
						// SOURCE_DIR/42/42.mp4.
						if(AppSdk.getInstance().getUser() != null && AppSdk.getInstance().getUserid() != 0)
						   hdSourceFile = new File(Common.SOURCE_DIR + "/" + sourceid + "/hd" + sourceid + ".mp4");
						else
						   hdSourceFile = new File(Common.SOURCE_DIR + "/" + sourceid + "/" + sourceid + ".mp4");
						downFile(mSourceDetailInfo.getVideo_url(), hdSourceFile, mSourceItem, mSourceItems.size());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject jsonObject) {
				super.onFailure(statusCode, headers, throwable, jsonObject);
			}
		});
	}

	/**
	 * Tolerates a null or already hidden popup, and resets the opacity either way.
	 */
	private void dismiss(){
		if(downloaddialog!= null&&downloaddialog.isShowing()){
			downloaddialog.dismiss();
		}
		setWindowAlpha(1f);
	}

	/**
	 * count is the row total found before the download. Above zero means the item is updated; zero
	 * means it is inserted.
	 */
	private void downFile(String url, final File file, final SourceItem mSourceItem, final int count) {
		Log.e("draft", "called downFile");
		HttpClient.getVedioFile(mActivity, url, new FileAsyncHttpResponseHandler(file) {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
				// On failure the popup only closes; nothing is written to the database.
				Log.e("draft", "getVedioFile: onFailure:" + throwable.getMessage());
				DownloadSourcePopupWindow.this.dismiss();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, File response) {

				Log.e("draft", "getVedioFile: onSuccess:");
				// The database row is written only after the whole file has downloaded.
				if(count > 0)
					OrmHelper.update(mSourceItem);
				else
					OrmHelper.save(mSourceItem);
				download_process.setText("100%");
				DownloadSourcePopupWindow.this.dismiss();
			}

			@Override
			public void onProgress(long bytesWritten, long totalSize) {
				super.onProgress(bytesWritten, totalSize);
				// Computes the percent as bytes × 100 / total; for example 512 of 2048 bytes gives
				// 25. An unknown total (zero or less) yields 0. A 0 is not shown, so the label
				// keeps its last text.
				int i = totalSize > 0 ? (int) (bytesWritten * 100 / totalSize) : 0;
				if (i != 0) {
					download_process.setText(String.valueOf(i) + "%");
				}
				Log.e("draft", "getVedioFile: i:" + i);
			}
		});
	}

	public enum TYPE {
		VIDEO, AUDIO, SRT, TIME
	}

	/**
	 * Changes the alpha of the whole activity window: 0.6 dims it while the popup shows, and 1
	 * restores it.
	 */
	private void setWindowAlpha(float percent) {
		WindowManager.LayoutParams localLayoutParams = mActivity.getWindow().getAttributes();
		localLayoutParams.alpha = percent;
		mActivity.getWindow().setAttributes(localLayoutParams);
	}
}
