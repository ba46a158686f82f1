/*
 * Shows the signed-in user's saved drafts, read from the local database newest timestamp first,
 * and swaps to a placeholder view when there are none. The adapter reports long presses,
 * source-image taps and upload taps back through the OnEventListener methods here. A long press
 * opens a reusable confirmation popup over a dimming view, and confirming removes the draft's
 * database row, its list entry and its recorded audio file. A source tap opens the preview from an
 * existing video and audio pair, or else unzips the downloaded source archive into the temp folder
 * first. The field downloadSourceFile is set by the source tap and read by deleteSourceFile.
 */
package com.renlevia.dubbingshow.menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.adapter.DraftAdapter;
import com.renlevia.dubbingshow.ui.DraftsDubbingPreview;
import com.renlevia.dubbingshow.ui.UploadActivity;
import com.renlevia.dubbingshow.util.Common;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.StaticTools;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.ZipUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class Draft extends MenuBase implements DraftAdapter.OnEventListener{

	private View mDraft;
	private Context mContext;
	private Activity mActivity;
	private TextView btnBack;
	private View nodraft;
	private ListView listView;
	private DraftAdapter draftAdapter;
	private DubbingShowApplication mDubbingShowApplication;
	private File downloadSourceFile;
	private File vedioFile;
	private File bgFile;

	/**
	 * The order matters: the layout must be inflated before findViewById, and init needs listView
	 * and nodraft already found.
	 */
	public Draft(Context context, Activity activity, DubbingShowApplication application) {
		mContext = context;
		mActivity = activity;
		mDubbingShowApplication = application;
		mDraft = LayoutInflater.from(context).inflate(R.layout.draftbox, null);
		findViewById();
		setListener();
		init();

	}

	/**
	 * Re-runs the query, so a non-empty result gets a brand new adapter rather than an update to
	 * the old one.
	 */
	public void refresh() {
		init();
	}

	private void init() {
		// The where clause is built as text from the current user's id, so
		// DubbingShowApplication.mUser must be set before this runs.
		List<com.renlevia.dubbingshow.entity.Draft> lists = mDubbingShowApplication.finalDb
				.findAllByWhereDESC(com.renlevia.dubbingshow.entity.Draft.class,
						" userid=" + DubbingShowApplication.mUser.getUserid(), "timestamp");

		// On an empty result the placeholder shows and any earlier adapter stays attached to the
		// hidden list.
		if (lists.size() == 0) {
			nodraft.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			nodraft.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			draftAdapter = new DraftAdapter(mContext, lists, mDubbingShowApplication,this);
			listView.setAdapter(draftAdapter);
		}
	}

	private void findViewById() {
		btnBack = (TextView) mDraft.findViewById(R.id.btnBack);
		nodraft = mDraft.findViewById(R.id.nodraft);
		listView = (ListView) mDraft.findViewById(R.id.listview);
		// dialog_bg is the dimming view that is shown while the confirmation popup is open.
		dialog_bg = mDraft.findViewById(R.id.dialogBgView);
	}

	private void setListener() {
		btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// Nothing happens if no open listener has been set on this menu.
				if (mOnOpenListener != null) {
					mOnOpenListener.open();
				}
			}
		});
	}

	@Override
	public View getView() {
		return mDraft;
	}
	/**
	 * Created lazily on the first popup and reused by every later one.
	 */
	private PopupWindow alertdialog_popupWindow;
	private View alertdialog_view;
	private TextView txtContent_alertdialog, txtTitle_alertdialog;
	private Button btnCancel_alertdialog, btnSubmit_alertdialog;
	private View dialog_bg;
	@Override
	public void setOnLongClickListener( View v ,final com.renlevia.dubbingshow.entity.Draft draftView) {
		dialog_bg.setVisibility( View.VISIBLE );
		showAlertDialogWindow(v, "删除草稿", "是否删除这个草稿？删除后无法恢复。", "确认", "取消",
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The isShowing check keeps dismiss from running on a popup that is
						// already closed.
						if (alertdialog_popupWindow != null	&& alertdialog_popupWindow.isShowing()) {
							alertdialog_popupWindow.dismiss();
						}

						dialog_bg.setVisibility(View.GONE);
						processDeleteDraft( draftView );
					}
				}, new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (alertdialog_popupWindow != null	&& alertdialog_popupWindow.isShowing()) {
							alertdialog_popupWindow.dismiss();
						}

						dialog_bg.setVisibility(View.GONE);
					}
				});
	}
	
	private void showAlertDialogWindow(View v, String titleText,
			String contentText, String btnSubmitText, String btnCancelText,
			OnClickListener submit_click, OnClickListener cancel_listener) {

		// Views are inflated only once, but listeners and texts are re-bound on every call, so the
		// latest caller's handlers replace earlier ones.
		if (alertdialog_popupWindow == null) {
			alertdialog_view = mActivity.getLayoutInflater().inflate(R.layout.alertdialog_view,
							null);

			txtContent_alertdialog = (TextView) alertdialog_view .findViewById(R.id.txtContent);
			txtTitle_alertdialog = (TextView) alertdialog_view.findViewById(R.id.txtTitle);
			btnCancel_alertdialog = (Button) alertdialog_view.findViewById(R.id.btnCancel);
			btnSubmit_alertdialog = (Button) alertdialog_view.findViewById(R.id.btnSubmit);

			alertdialog_popupWindow = new PopupWindow(alertdialog_view,
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		}
		// 为Popupwindow加监听事件
		btnCancel_alertdialog.setOnClickListener(cancel_listener);
		btnSubmit_alertdialog.setOnClickListener(submit_click);

		// 设置显示内容
		txtTitle_alertdialog.setText(titleText + ":");
		txtContent_alertdialog.setText(contentText);

		// An empty confirm label hides that button and widens cancel. With COMPLEX_UNIT_PX,
		// applyDimension returns 424 unchanged, and Math.round gives a width of 424.
		if (btnSubmitText.length() <= 0) {
			btnSubmit_alertdialog.setVisibility(View.GONE);
			float scale = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
					424f, mContext.getResources().getDisplayMetrics());
			int scalew = Math.round(scale);
			btnCancel_alertdialog.setWidth(scalew);
		} else {
			btnSubmit_alertdialog.setText(btnSubmitText);
			btnSubmit_alertdialog.setVisibility(View.VISIBLE);
		}

		// An empty cancel label hides both the cancel button and the midLine divider.
		if (btnCancelText.length() <= 0) {
			alertdialog_view.findViewById(R.id.midLine).setVisibility(View.GONE);
			btnCancel_alertdialog.setVisibility(View.GONE);
		} else {
			btnCancel_alertdialog.setText(btnCancelText);
			btnCancel_alertdialog.setVisibility(View.VISIBLE);
		}

		alertdialog_popupWindow
				.setAnimationStyle(R.style.anim_alert_dialog);
		// The popup is not focusable, but touching outside closes it. The dismiss listener then
		// hides the dimming view, so an outside tap also clears the dimming.
		alertdialog_popupWindow.setFocusable(false);
		alertdialog_popupWindow.setOutsideTouchable(true);
		alertdialog_popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				dialog_bg.setVisibility(View.GONE);
			}
		});
		alertdialog_popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
	}
	
	/**
	 * Matching is by timestamp in the database but by object identity in the adapter list. The
	 * placeholder returns once the last row is removed.
	 */
	private void processDeleteDraft( com.renlevia.dubbingshow.entity.Draft draftView){
		mDubbingShowApplication.finalDb.deleteByWhere( com.renlevia.dubbingshow.entity.Draft.class
				, " timestamp="+draftView.getTimestamp());
		draftAdapter.getmList().remove(draftView);
		draftAdapter.notifyDataSetChanged();
		if( draftAdapter.getmList().size() == 0){
			nodraft.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
		// The recorded audio at uploadfilePath is removed only if it is still on disk.
		File sourceFile= new File( draftView.getUploadfilePath());
		if( sourceFile.exists())
			sourceFile.delete();
	}

	@Override
	public void setOnClickSourceImgListener(final com.renlevia.dubbingshow.entity.Draft draftView) {
		// The video is looked for at SOURCE_DIR/<id>/<id>.mp4, so sourceId 42 gives
		// SOURCE_DIR/42/42.mp4. The stored videoPath is used instead only when that file is
		// missing and the path is non-empty.
		vedioFile = new File( Common.SOURCE_DIR+"/" + draftView.getSourceId() + "/" + draftView.getSourceId()+".mp4");
		if( !vedioFile.exists() && !TextUtil.isEmpty(draftView.getVideoPath())){//视频保存地址存在，直接取
			vedioFile = new File( draftView.getVideoPath());
		}
		File audioFile = new File( draftView.getUploadfilePath());
		// This branch passes only vedioFile and the "box" marker beyond the draft bundle, with no
		// bgFile, and it leaves startfrom unchanged.
		if(vedioFile.exists() && audioFile.exists()){//有视频和音频数据，直接进入预览
			Intent intent = new Intent(mContext, DraftsDubbingPreview.class);
			Bundle bundle = StaticTools.draftToBundle(draftView);
			bundle.putString("box", "box");
			bundle.putString("vedioFile", vedioFile.getAbsolutePath());
			intent.putExtras(bundle);
			mActivity.startActivityForResult(intent,
					Config.REQUEST_UPLOAD);
		}else {
			// Without both files the preview needs ZIP_DIR/<id>.zip, and this field is kept for
			// deleteSourceFile.
			downloadSourceFile = new File(Common.ZIP_DIR+ "/"
					+ draftView.getSourceId() + ".zip");
			if( !downloadSourceFile.exists()){
				Toast.makeText(mContext, "原离线素材被删除，请重新下载后在预览", Toast.LENGTH_SHORT).show();
			}else {
				try {
					ZipUtil.upZipFile(downloadSourceFile, Common.TEMP_DIR,
							 String.valueOf(draftView.getSourceId())); 
					// After unzipping, the preview expects 1.mp4 and 1x.mp3 under TEMP_DIR/<id>/.
					vedioFile = new File( Common.TEMP_DIR+"/" + draftView.getSourceId() + "/" + "1"+".mp4");
					bgFile = new File( Common.TEMP_DIR+"/" + draftView.getSourceId() + "/" + "1"+"x.mp3");
					
					if( vedioFile.exists() && bgFile.exists()){
						// Here the preview also receives the background audio, the upload path and
						// the share image URL.
						mDubbingShowApplication.startfrom = Config.START_FROM_DRAFTBOX;
						Intent intent = new Intent(mContext, DraftsDubbingPreview.class);
						Bundle bundle = StaticTools.draftToBundle(draftView);
						bundle.putString("box", "box");
						bundle.putString("bgFile", bgFile.getAbsolutePath());
						bundle.putString("vedioFile", vedioFile.getAbsolutePath());
						bundle.putString("UploadfilePath", draftView.getUploadfilePath());
						bundle.putString("shareImgUrl", draftView.getImgurl());
						intent.putExtras(bundle);
						mActivity.startActivityForResult(intent,
								Config.REQUEST_UPLOAD);
					}else {
						Toast.makeText(mContext, R.string.unzip_failure,
								Toast.LENGTH_SHORT).show();
						Log.d("dubbingshow.unzip", "no file");
						// The archive is deleted when the expected files are missing, so the next
						// tap shows the re-download toast instead of retrying the unzip.
						deleteSourceFile();
					}
				} catch (IOException e) {
					Log.d("dubbingshow.unzip", e.getMessage());
					e.printStackTrace();
					// A failed unzip also removes the archive before the failure toast.
					deleteSourceFile();
					Toast.makeText(mContext, R.string.unzip_failure,
							Toast.LENGTH_SHORT).show();
				}
					
			}
		}
	}

	@Override
	public void setOnClickUploadClickListener(
			com.renlevia.dubbingshow.entity.Draft draftView) {
		Intent intent = new Intent(mContext, UploadActivity.class);
		// The source marker and share image are stored on the application object rather than in
		// the bundle, so they must be set before UploadActivity starts.
		mDubbingShowApplication.startfrom = Config.START_FROM_DRAFTBOX;
		mDubbingShowApplication.uploadShareImg = draftView.getImgurl();
		Bundle bundle = StaticTools.draftToBundle(draftView);
		intent.putExtras(bundle);
		mActivity.startActivityForResult(intent, Config.REQUEST_UPLOAD);
	}
	
	
	/**
	 * This relies on downloadSourceFile having been assigned just before, in
	 * setOnClickSourceImgListener, which is its only caller.
	 */
	private void deleteSourceFile(){
		if (downloadSourceFile.exists()) {
			downloadSourceFile.delete();
		}
	}
}
