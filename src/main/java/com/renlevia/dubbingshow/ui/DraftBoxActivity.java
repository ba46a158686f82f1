/*
 * Lists the signed-in user's saved drafts, newest timestamp first, and lets the user delete one or
 * send it on to upload. Each onResume reloads the drafts from the application's database through
 * init and shows either the list or an empty-state view. The adapter calls back into this activity
 * for long-press, source-image and upload events. A long press opens a reusable popup to confirm;
 * confirming removes the database row, the adapter item and the draft's files. Upload stores the
 * start source and share image on the application object and passes the draft as Bundle extras to
 * UploadActivity.
 */
package com.renlevia.dubbingshow.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.adapter.DraftAdapter;
import com.renlevia.dubbingshow.entity.Draft;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.StaticTools;

import java.io.File;
import java.util.List;

public class DraftBoxActivity extends BaseActivity implements
		DraftAdapter.OnEventListener {

	/**
	 * 返回按钮
	 */
	private TextView btnBack;

	/**
	 * Dimmed backdrop shown while the delete confirmation is open; the dismiss listener and both
	 * popup buttons hide it again.
	 */
	private View dialog_bg;

	/**
	 * Empty-state view, shown in place of the list whenever the query or a deletion leaves zero
	 * drafts.
	 */
	private View nodraft;

	private DraftAdapter draftAdapter;
	private ListView listView;

	private PopupWindow popupWindow;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.draftbox);
		findViewById();
		setListener();
	}

	private void init() {
		// Filters on the current user's id and sorts by timestamp descending. A new adapter is
		// built on each call; when the result is empty, no adapter is set and the list is only
		// hidden.
		List<Draft> datas = mDubbingShowApplication.finalDb.findAllByWhereDESC(Draft.class, " userid="+DubbingShowApplication.mUser.getUserid(), "timestamp");
		if (datas.size() == 0) {

			nodraft.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			nodraft.setVisibility(View.GONE);	
			listView.setVisibility(View.VISIBLE);
			// The activity is passed twice: once as the context and once as the adapter's
			// OnEventListener.
			draftAdapter = new DraftAdapter(this, datas, mDubbingShowApplication, this);						
			listView.setAdapter(draftAdapter);
		}
	}

	/**
	 * 初始化界面
	 */
	private void findViewById() {
		btnBack = (TextView) findViewById(R.id.btnBack);
		dialog_bg = findViewById(R.id.dialogBgView);
		nodraft = findViewById(R.id.nodraft);
		listView = (ListView)findViewById(R.id.listview);
		dialog_bg = findViewById(R.id.dialogBgView);
	}

	/**
	 * 设置监听
	 */
	private void setListener() {
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both the back button and system back return RESULT_OK to the caller before
				// finishing.
				setResult(RESULT_OK);
				finish(HORIZONTAL_MOVE);
			}
		});
	}

	@Override
	public void onBackPressed() {
		setResult(RESULT_OK);
		finish(HORIZONTAL_MOVE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch that reaches the activity dismisses popupWindow and clears the reference, so the
		// next touch sees null.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;

		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here rather than in onCreate rebuilds the list each time the screen comes
		// back, for example after returning from UploadActivity.
		init();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private PopupWindow alertdialog_popupWindow;

	private View alertdialog_view;
	private TextView txtContent_alertdialog;
	private TextView txtTitle_alertdialog;
	private Button btnCancel_alertdialog;
	private Button btnSubmit_alertdialog;

	/**
	 * 显示提示对话框，按钮标题为空时隐藏对应按钮
	 */
	private void showAlertDialogWindow(View v, String dialog_title,
			String content, String submit, String cancel,
			android.view.View.OnClickListener submit_click,
			android.view.View.OnClickListener cancel_listener) {
		// The popup and its child views are inflated on the first call and then reused. Listeners,
		// texts and visibility are reset on every call because the previous call's values stay on
		// the views.
		if (alertdialog_popupWindow == null) {
			alertdialog_view = getLayoutInflater().inflate(
					R.layout.alertdialog_view, null);
			txtContent_alertdialog = (TextView) alertdialog_view
					.findViewById(R.id.txtContent);
			txtTitle_alertdialog = (TextView) alertdialog_view
					.findViewById(R.id.txtTitle);
			btnCancel_alertdialog = (Button) alertdialog_view
					.findViewById(R.id.btnCancel);
			btnSubmit_alertdialog = (Button) alertdialog_view
					.findViewById(R.id.btnSubmit);
			alertdialog_popupWindow = new PopupWindow(alertdialog_view,
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		}
		btnCancel_alertdialog.setOnClickListener(cancel_listener);
		btnSubmit_alertdialog.setOnClickListener(submit_click);
		// A colon is appended to the title, so "删除草稿" is shown as "删除草稿:".
		txtTitle_alertdialog.setText(dialog_title + ":");
		txtContent_alertdialog.setText(content);
		// An empty submit label hides the submit button and widens cancel. COMPLEX_UNIT_PX leaves
		// 424 unchanged, so cancel becomes 424 pixels wide. A null label throws here.
		if (submit.length() <= 0) {
			btnSubmit_alertdialog.setVisibility(View.GONE);
			float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
					424, getResources().getDisplayMetrics());
			int validwidth = Math.round(width);
			btnCancel_alertdialog.setWidth(validwidth);
		} else {
			btnSubmit_alertdialog.setText(submit);
			btnSubmit_alertdialog.setVisibility(View.VISIBLE);
		}
		if (cancel.length() <= 0) {
			alertdialog_view.findViewById(R.id.midLine).setVisibility(View.GONE);
			btnCancel_alertdialog.setVisibility(View.GONE);
		} else {
			btnCancel_alertdialog.setText(cancel);
			btnCancel_alertdialog.setVisibility(View.VISIBLE);
		}
		alertdialog_popupWindow.setAnimationStyle(R.style.anim_alert_dialog);
		// The popup is not focusable but can be touched outside; an outside touch dismisses it,
		// and the dismiss listener then hides dialog_bg.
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

	@Override
	public void setOnLongClickListener(View v, final Draft draft) {
		// The backdrop is shown before the popup opens. Both buttons dismiss the popup if it is
		// showing and hide the backdrop themselves.
		dialog_bg.setVisibility(View.VISIBLE);
		android.view.View.OnClickListener click_sumbit = new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (alertdialog_popupWindow != null && alertdialog_popupWindow.isShowing())
					alertdialog_popupWindow.dismiss();
				dialog_bg.setVisibility(View.GONE);
				//确认删除草稿
				processDeleteDraft(draft);
			}
		};
		android.view.View.OnClickListener click_cancel = new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (alertdialog_popupWindow != null && alertdialog_popupWindow.isShowing())	
					alertdialog_popupWindow.dismiss();
				dialog_bg.setVisibility(View.GONE);
			}
		};		
		showAlertDialogWindow(v, "删除草稿", "是否删除这个草稿？删除后无法恢复。", "确认", "取消",	click_sumbit, click_cancel);
	}

	private void processDeleteDraft(Draft draft){
		//删除数据库记录
		mDubbingShowApplication.finalDb.deleteByWhere(Draft.class, " timestamp="+draft.getTimestamp());
		//刷新界面
		draftAdapter.getmList().remove(draft);
		draftAdapter.notifyDataSetChanged();
		if(draftAdapter.getmList().size()==0){
			nodraft.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);			
		}
		//删除上传文件
		File src = new File(draft.getUploadfilePath()); 
		// The upload file is deleted only if it exists.
		if(src.exists())
			src.delete();				
		//删除添加的背景音乐
		try{
			// When the BGM or subtitle path is null, new File throws NullPointerException; the try
			// blocks swallow it so that the remaining steps still run.
			File synFile = new File(draft.getAddedBGMPath());
			synFile.delete();
		}catch(Exception e){
			
		}
		//删除添加的字幕
		try{
			File SrtFile = new File(draft.getAddedSrtPath());
			SrtFile.delete();
		}catch(Exception e){
			
		}
		
	}
	@Override
	public void setOnClickSourceImgListener(Draft draft) {

	}

	@Override
	public void setOnClickUploadClickListener(Draft draft) {
		Intent intent = new Intent(DraftBoxActivity.this, UploadActivity.class);
		// These shared application fields are set before startActivity, so they hold this draft's
		// values when UploadActivity starts.
		mDubbingShowApplication.startfrom = Config.START_FROM_DRAFTBOX;
		mDubbingShowApplication.uploadShareImg = draft.getImgurl();
		
		// StaticTools.draftToBundle packs the draft's fields into the Intent extras.
		Bundle bundle = StaticTools.draftToBundle(draft);
		//再把封装好的参数Bundle数据包放到Intent当中
        intent.putExtras(bundle);
		startActivity(intent);
	}

}
