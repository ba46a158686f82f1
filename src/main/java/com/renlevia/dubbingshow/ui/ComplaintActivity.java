/*
 * Collects a free-text report or piece of feedback about an item and posts it to the server.
 * onCreate reads the report type and three ids from the launching intent, then picks the title and
 * input hint for types 1 to 10; any other type keeps the layout's own text. A tap on send passes
 * through a debounce and an empty-text check, hides the keyboard, then calls postReport.
 * postReport wraps the trimmed, URL-encoded text with the intent values in a ReportParam and posts
 * it; on success a toast is shown and the screen closes.
 */
package com.renlevia.dubbingshow.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.litesuits.common.utils.InputMethodUtils;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.feedback.ReportParam;

import java.util.Calendar;

import org.apache.http.Header;
import org.json.JSONObject;

public class ComplaintActivity extends BaseActivity {

	private EditText txtKeyword;
	private TextView btnBack;
	private ImageView btnSend;

	private String objectId;
	/**
	 * Falls back to 0 when the intent has no "type" extra; no branch in onCreate matches 0, so the
	 * title and hint stay as the layout defines them.
	 */
	private int type = 0;
	private String objectUserId;
	private String mainObjectId = "0";
	private TextView txtTitle;
	/**
	 * Starts at 0, so the first tap always clears the 750 ms debounce, because the current time in
	 * milliseconds is far above 750.
	 */
	private long mLastClickTimePoint;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.complaint);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Must run before setListener and before the type branches, since both dereference the
		// view fields bound here.
		findViewById();
		setListener();
		Intent intent = getIntent();
		type = intent.getIntExtra("type", 0);
		objectUserId = intent.getStringExtra("objectUserId");
		objectId = intent.getStringExtra("objectId");
		mainObjectId = intent.getStringExtra("mainObjectId");
		if (type == 1) {
			txtTitle.setText("作品举报");
			txtKeyword.setHint("请输入您要举报的视频名称和原因，我们会尽快确认并处理，谢谢！");
		} else if (type == 2) {
			txtTitle.setText("素材问题反馈");
			txtKeyword.setHint("如果该素材出现字幕混乱、音效不正常或是其他任何问题，都可以随时反馈给我们进行处理，谢谢支持！");
		} else if (type == 3) {
			txtTitle.setText("举报直播间");
			txtKeyword.setHint("请详细描述你要举报该直播间的原因和证据，我们会尽快确认并处理，谢谢！");
		} else if (type == 4) {
			txtTitle.setText("帖子举报");
			txtKeyword.setHint("请输入您要举报的帖子名称和原因,我们会尽快确认并处理，谢谢！");
		} else if (type == 5) {
			txtTitle.setText("作品评论举报");
			txtKeyword.setHint("请输入您要举报此评论的原因，我们会尽快确认并处理，谢谢！");
		} else if (type == 6) {
			txtTitle.setText("帖子评论举报");
			txtKeyword.setHint("请输入您要举报此评论的原因，我们会尽快确认并处理，谢谢！");
		} else if (type == 7) {
			txtTitle.setText("直播间评论举报");
			txtKeyword.setHint("请详细描述您要举报的用户在直播间评论的内容，我们会尽快确认并处理，谢谢！");
		} else if (type == 8) {
			txtTitle.setText("私信举报");
			txtKeyword.setHint("请详细描述您要举报的用户在私信中的聊天内容，我们会尽快确认并处理，谢谢！");
		} else if (type == 9) {
			txtTitle.setText("群聊举报");
			txtKeyword.setHint("请详细描述您要举报的群在群聊中的聊天内容，我们会尽快确认并处理，谢谢！");
		} else if (type == 10) {
			txtTitle.setText("举报用户");
			txtKeyword.setHint("请详细描述你要举报该用户的原因和证据，我们会尽快确认并处理，谢谢！");
		}
	}

	private void findViewById() {
		txtKeyword = (EditText) findViewById(R.id.txtKeyword);
		btnBack = (TextView) findViewById(R.id.btnBack);
		btnSend = (ImageView) findViewById(R.id.btnSend);
		txtTitle = (TextView) findViewById(R.id.txtTitle);
	}

	private void setListener() {
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish(HORIZONTAL_MOVE);
			}
		});
		btnSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Example: taps at 1000 and 1500 ms differ by 500, so the second is dropped; a tap
				// at 1800 ms differs by 800 and is accepted. The timestamp is updated even when
				// the field then turns out to be empty.
				long mCurrentClickTimePoint = Calendar.getInstance()
						.getTimeInMillis();
				// ignore repeated taps within 750 ms
				if (mCurrentClickTimePoint - mLastClickTimePoint < 750) {
					return;
				}
				mLastClickTimePoint = mCurrentClickTimePoint;
				if (txtKeyword.getText().toString() == null ||
					txtKeyword.getText().toString().equals("")) {
					Toast.makeText(ComplaintActivity.this,
							R.string.needcomplaint, Toast.LENGTH_LONG).show();
				} else {
					hideSoftKeyBoard();
					postReport();
				}
			}
		});
	}

	private void hideSoftKeyBoard() {
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(txtKeyword.getWindowToken(), 0);
	}

	private void postReport() {
		// The text is trimmed, then percent-encoded by Uri.encode, so " hi there " is sent as
		// "hi%20there".
		ReportParam mReportParam = new ReportParam(type, objectUserId,
				objectId, Uri.encode(txtKeyword.getText().toString().trim()),
				mainObjectId);
		// On failure only the handler's base behaviour runs, so the screen stays open and the
		// typed text is kept for another attempt.
		HttpHelper.exePost(this, "Api/User/PostReport", mReportParam,
			new ProgressHandler(this, true) {
					@Override
				public void onSuccess(int statusCode, Header[] headers,
										JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Toast.makeText(ComplaintActivity.this, "举报成功",
								Toast.LENGTH_SHORT).show();
						finish(HORIZONTAL_MOVE);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
										Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable,
								errorResponse);
				}
			});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Closes the keyboard whenever the screen loses focus, including when it is finishing
		// after a successful post.
		InputMethodUtils.hideSoftInput(ComplaintActivity.this);
	}
}
