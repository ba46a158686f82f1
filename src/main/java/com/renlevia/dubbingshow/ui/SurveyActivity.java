/*
 * Shows a survey screen where the user can watch a clip, pick one of eight options and submit that
 * choice along with device details. onCreate inflates the layout, stores the views in fields and
 * then attaches listeners, which use those fields. The play button shows a spinner and starts the
 * video, and the prepared and error callbacks hide it again. Submitting checks that an option is
 * chosen, then postMsg builds a JSON body and posts it, and every response path closes the screen.
 * initAvailableRecorder separately probes microphone sample rates into Config.RATE.
 */
package com.renlevia.dubbingshow.ui;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.entity.Common;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.Util;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SurveyActivity extends BaseActivity {

	private TextView btnBack;
	private Button btnUpgrade;
	private TextView txtVersion;
	/**
	 * Holds the eight answer buttons in layout order; a button's array position plus one is the
	 * answer value sent to the server.
	 */
	private RadioButton[] radiobtn1s;
	private String version;
	private TextView commit;

	private VideoView videoView;
	private ImageView playbtn1;
	private String url2 = "http://media.example/2014112811529494ee599649ef29.mp4";
	private String url1 = "http://media.example/201411281153b164334a499223da.mp4";
	private ImageView rotateView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.survey);
		// Must run before setListener, because the listeners dereference the fields assigned here.
		findViewById();
		setListener();
	}

	private void findViewById() {
		btnBack = (TextView) findViewById(R.id.btnBack);
		btnUpgrade = (Button) findViewById(R.id.btnUpgrade);
		txtVersion = (TextView) findViewById(R.id.txtVersion);
		commit = (TextView) findViewById(R.id.commit);
		playbtn1 = (ImageView) findViewById(R.id.playbtn1);
		rotateView = (ImageView) findViewById(R.id.rotate_view);

		// The order of this array fixes the answer numbers: video1_1 counts as 1 and video1_8 as
		// 8.
		radiobtn1s = new RadioButton[] { (RadioButton) findViewById(R.id.video1_1),
				(RadioButton) findViewById(R.id.video1_2), (RadioButton) findViewById(R.id.video1_3),
				(RadioButton) findViewById(R.id.video1_4), (RadioButton) findViewById(R.id.video1_5),
				(RadioButton) findViewById(R.id.video1_6), (RadioButton) findViewById(R.id.video1_7),
				(RadioButton) findViewById(R.id.video1_8) };

		videoView = (VideoView) findViewById(R.id.videoView);
		videoView.setBackgroundResource(android.R.color.transparent);

	}

	private void setListener() {

		playbtn1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Hiding the play button stops a second tap from restarting playback; the spinner
				// keeps running until onPrepared or onError stops it.
				playbtn1.setVisibility(View.GONE);
				startLoading();
				videoView.requestFocus();
				videoView.setVideoURI(Uri.parse(url1));
				videoView.start();
			}
		});

		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				stopLoading();
				// Returning false leaves the error unhandled, so the VideoView's default error
				// handling still runs after the spinner is hidden.
				return false;
			}
		});

		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				// Only the spinner is stopped here, because playback was already requested by
				// start() in the click handler.
				stopLoading();
			}

		});

		commit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Type 2 is the only type getCheckedRadioIndex reads; any other type would always
				// return -1.
				int selectIndex = getCheckedRadioIndex(2);
				if (selectIndex == -1) {
					Toast.makeText(SurveyActivity.this, "请先选择一个选项", Toast.LENGTH_SHORT).show();
					return;
				}

				// postMsg reads the checked button again itself, so the answer sent is whatever is
				// checked at this moment.
				postMsg();

			}
		});

		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish(HORIZONTAL_MOVE);
			}
		});

		// radio buttons act as a single-choice group
		for (RadioButton radioButton : radiobtn1s) {
			// Unchecking every button and then checking the clicked one keeps at most one option
			// checked at a time.
			radioButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					for (RadioButton radioButton : radiobtn1s) {
						radioButton.setChecked(false);
					}
					((RadioButton) v).setChecked(true);
				}
			});
		}

	}

	private void startLoading() {
		rotateView.setVisibility(View.VISIBLE);
		// Pivot values of 0.5 relative to the view itself make the image spin about its own
		// center, one full turn every 1000 ms.
		RotateAnimation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(1000);
		// With 500 repeats of a one-second turn, the spinner runs for roughly eight minutes unless
		// stopLoading clears it first.
		animation.setRepeatCount(500);
		animation.setRepeatMode(Animation.INFINITE);
		animation.setInterpolator(new LinearInterpolator());
		rotateView.startAnimation(animation);
	}

	private void stopLoading() {
		rotateView.setVisibility(View.GONE);
		// Hiding the view alone does not cancel the animation; clearAnimation actually stops it.
		rotateView.clearAnimation();
	}

	private void postMsg() {
		String devicename = Build.MODEL;
		String phoneType = Build.VERSION.RELEASE;
		String cpuDescription = Util.GetCpuName();
		String info = Util.GetBuild();
		// With no logged-in user, uid 0 and an empty token are sent instead.
		int uid = 0;
		String token = "";
		if (DubbingShowApplication.mUser != null) {
			uid = DubbingShowApplication.mUser.getUserid();
			token = DubbingShowApplication.mUser.getToken();
		}
		JSONObject json = new JSONObject();

		try {
			json.put("devicename", devicename);
			json.put("info", info);
			json.put("cpu", cpuDescription);
			JSONArray array = new JSONArray();
			// Builds the single answer item, for example {"type":1,"feedback":3} when the third
			// button is checked.
			JSONObject item = new JSONObject("{\"type\":1,\"feedback\":" + getCheckedRadioIndex(2) + "}");
			array.put(item);
			json.put("list", array);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			// The user id and token travel in the query string, for example "&uid=42&token=abc" is
			// appended to the base URL.
			String postUrl = HttpConfig.POST_DECODING_SERVEY + "&uid=" + uid + "&token=" + token;
			// Passed to post() as the device model prefixed by the uid and a pipe, for example
			// "0|" followed by the model when nobody is logged in.
			String paramsStr = uid + "|" + devicename;
			HttpEntity entity = new StringEntity(json.toString(), "UTF-8");
			post(postUrl, paramsStr, this, entity, new HandleOldServerErrorHandler(getBaseContext()) {

				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					Common result = new Common(response, true);
					if (result.getSuccess()) {
						Toast.makeText(SurveyActivity.this, "感谢您的参与，稍候金币将自动计入到您的账户中。", Toast.LENGTH_SHORT)
								.show();
						SurveyActivity.this.setResult(RESULT_OK);
						SurveyActivity.this.finish();
					} else {
						// Error code -101 means the user has already taken part; it is reported as
						// RESULT_OK like a success. Any other error closes the screen without
						// setting a result.
						if (result.getErrorcode() == -101) {
							Toast.makeText(SurveyActivity.this, "您已参与过此次活动，不能重复参与", Toast.LENGTH_SHORT)
									.show();
							SurveyActivity.this.setResult(RESULT_OK);
							SurveyActivity.this.finish();
						} else {
							SurveyActivity.this.finish();
						}
					}

				}

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					Log.d("dubbingshow.http", String.valueOf(throwable.getMessage()));
					Log.d("dubbingshow.http", "statusCode:" + statusCode);

					Toast.makeText(SurveyActivity.this, "提交调查信息出错", Toast.LENGTH_SHORT).show();
					// Even a failed request finishes with RESULT_OK, so the caller cannot tell it
					// apart from success through the result code.
					SurveyActivity.this.setResult(RESULT_OK);
					SurveyActivity.this.finish();
				}

			});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}

	// returns the 1-based index of the checked option, or -1 if none
	private int getCheckedRadioIndex(int type) {
		// The first checked button wins. Because only one can be checked, this is the selected
		// answer numbered 1 to 8.
		if (type == 2) {
			for (int i = 0; i < radiobtn1s.length; i++) {
				if (radiobtn1s[i].isChecked()) {
					return i + 1;
				}
			}
		}

		return -1;
	}

	/**
	 * Tries 22050 Hz first, then 8000 Hz, each with a mono 16-bit microphone recorder. The first
	 * rate whose recorder reaches STATE_INITIALIZED is stored in Config.RATE.
	 */
	private void initAvailableRecorder() {
		AudioRecord record = null;
		int[] sampleRates = { 22050, 8000 };
		for (int rate : sampleRates) {
			try {
				int channel = AudioFormat.CHANNEL_CONFIGURATION_MONO;
				int bitRate = AudioFormat.ENCODING_PCM_16BIT;
				// For unsupported parameters getMinBufferSize returns a negative error code. The
				// AudioRecord constructor then throws IllegalArgumentException, which is caught,
				// and the next rate is tried.
				int min = AudioRecord.getMinBufferSize(rate, channel, bitRate);
				record = new AudioRecord(MediaRecorder.AudioSource.MIC, rate, channel, bitRate, min);
				if (record.getState() == AudioRecord.STATE_INITIALIZED) {
					Config.RATE = rate;
					break;
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		// Only the recorder held after the loop is released; Config.RATE keeps its old value if
		// neither rate initialized.
		if (record != null) {
			record.release();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

}
