/*
 * Screen where the user types the text to be read, records it with pause, resume, redo and
 * playback, and then passes the audio on for posting. The int state (init, recording, paused) and
 * the isReviewing flag together decide what each tap in onViewClicked does. The recorder's
 * callbacks and processBreak work by simulating taps, so every change goes through that one
 * handler. When the user moves on, the recording is transcoded to AAC off the UI thread and
 * PostingActivity is started for result 0x1045. When it returns OK, circles_detail is handed back
 * to this screen's caller.
 */
package com.renlevia.dubbingshow.act.topic;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.audio.DubbingshowAudioRecoder;
import com.renlevia.dubbingshow.jni.FFmpegNativeHelper;
import com.renlevia.dubbingshow.soundfile.CheapSoundFile;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.view.DubbingToast;
import com.renlevia.dubbingshow.view.DubbingWaveformNew;
import com.renlevia.dubbingshow.view.ProgressDialog;
import com.litesuits.common.utils.InputMethodUtils;
import com.evsavio.appsdk.utils.TimeUtils;

import java.io.IOException;

public class RecordVoiceActivity extends BaseActivity {
	@Bind(R.id.title)
	TextView title;
	@Bind(R.id.btn_next)
	TextView btnNext;
	@Bind(R.id.content)
	EditText content;
	@Bind(R.id.top_container)
	LinearLayout topContainer;
	@Bind(R.id.time)
	TextView time;
	@Bind(R.id.waveform)
	DubbingWaveformNew waveform;
	@Bind(R.id.action_container)
	RelativeLayout actionContainer;
	@Bind(R.id.dubbing)
	ImageView dubbing;
	@Bind(R.id.reDo)
	TextView reDo;
	@Bind(R.id.review)
	TextView review;
	/**
	 * Moves from INIT to RECORDING on the first dubbing tap, then toggles between RECORDING and
	 * PAUSE on later taps; only reDo sets it back to INIT.
	 */
	private int state = STATE_INIT;
	public final static int STATE_INIT = 0;
	public final static int STATE_RECORDING = 1;
	public final static int STATE_PAUSE = 2;
	DubbingshowAudioRecoder dubbingshowAudioRecoder;
	private boolean isReviewing = false;
	/**
	 * Waveform indicator position saved when recording pauses; the waveform seeks back to it when
	 * review stops, and reDo resets it to 0.
	 */
	private long postion = 0;
	private Dialog progressDialog;
	/**
	 * Static, so the 1000 ms guard on btn_next spans every instance of this activity, not just the
	 * current one.
	 */
	private static long lastClickTime;
	/**
	 * Minimum recording length passed to checkTime; the toast shows it as 5000 / 1000 = 5 s.
	 */
	private int LIMIT_TIME = 5000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_topic_record_voice);
		ButterKnife.bind(this);
		// Created once here, shown in the upload task's onPreExecute and dismissed in its
		// onPostExecute.
		progressDialog = ProgressDialog.createLoadingDialog(this, null);
		initWaveForm();

		// Stops the layout from resizing when the keyboard opens.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
	}

	private boolean voicePermission() {
		// True only if the RECORD_AUDIO runtime permission has been granted.
		return ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * 初始化录音控件
	 */
	private void initWaveForm() {
		content.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
				// Pasting text that makes 2510 characters shows the toast and keeps the first
				// 2500. The setText call fires this callback again, but at 2500 characters the
				// check fails, so it does not loop.
				if (content.getText().toString().length() > 2500) {
					toast("最多可输入2500字");
					content.setText(s.toString().substring(0, 2500));
					content.setSelection(content.getText().toString().length());
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		waveform.setInTopic();
		waveform.setOver8SecListener(new DubbingWaveformNew.Over8SecListener() {
			@Override
			public void onOver8Sec() {
			}

			@Override
			public void onTimeChanged(int time1) {
				// Posts to the UI thread so the time label is updated on the main thread, whatever
				// thread reports the time.
				RecordVoiceActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						time.setText(String.valueOf(TimeUtils.generateTime(time1)));
					}
				});
			}
		});
		// The recorder gets a 120 s limit; its listener drives playback position and the automatic
		// stop at that limit.
		dubbingshowAudioRecoder = new DubbingshowAudioRecoder(
				RecordVoiceActivity.this,
				new DubbingshowAudioRecoder.OnEventListener() {
					@Override
					public void onError(String errormsg) {
					}

					@Override
					public void onVolumnChanged(double rate) {
					}

					@Override
					public void onReviewTimeChanged(long time, boolean finish) {
						RecordVoiceActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// While playback runs, each tick moves the waveform to the
								// playback time. The final tick clicks review, which takes the
								// stop-review branch because isReviewing is still true.
								if (!finish) {
									if (isReviewing) {
										waveform.seekToForceDraw(time);
									}
								} else {
									review.performClick();//for refresh ui
								}
							}
						});
					}

					@Override
					public void onRecordComplete() {

					}

					@Override
					public void onOverEightSeconds() {

					}

					@Override
					public void onRecordTimeChanged(long time) {
						// At 120000 ms the simulated tap on dubbing pauses recording, and
						// disabling the button keeps it from being resumed.
						if (time >= 120 * 1000) {
							//调用点击事件
							RecordVoiceActivity.this.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									dubbing.performClick();
									dubbing.setEnabled(false);
									dubbing.setImageResource(R.drawable.icon_luzhong);
								}
							});
						}
					}
				}, "postVoice", (long) (120 * 1000));
		// If the IOException is thrown, it is only printed, and the waveform is left without a
		// sound file, recorder binding or touch settings.
		try {
			waveform.setSoundFile(CheapSoundFile.create(dubbingshowAudioRecoder
					.getOutPath(), null));
			waveform.bindRecorder(dubbingshowAudioRecoder);
			waveform.setForbidTouch(true);
			waveform.setMode(0);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (waveform != null) {
			waveform.forceRedraw();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Leaving the screen pauses recording or stops playback through the same simulated taps.
		processBreak();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 0x1045 is the request code used when starting PostingActivity below.
		if (requestCode == 0x1045 && resultCode == RESULT_OK) {
			Intent intent = new Intent();
			intent.putExtra("circles_detail",
					data.getSerializableExtra("circles_detail"));
			this.setResult(RESULT_OK, intent);
			this.finish();
		}
	}

	@OnClick({R.id.btnBack, R.id.btn_next, R.id.dubbing, R.id.reDo, R.id.review})
	public void onViewClicked(View view) {
		// Hides the keyboard on every handled tap, including the simulated ones.
		com.litesuits.common.utils.InputMethodUtils.hideSoftInput(this);
		switch (view.getId()) {
			case R.id.btnBack:
				// The screen closes at once only when the trimmed text is empty and nothing has
				// been recorded; otherwise the user must confirm.
				if (TextUtil.isEmpty((content.getText().toString().trim()))
						&& state == STATE_INIT) {
					RecordVoiceActivity.this.finish();
				} else {
					DialogUtil.showMyDialog(RecordVoiceActivity.this, "", "确认退出录音吗？", "取消", "确认",
							new com.renlevia.dubbingshow.util.DialogUtil.OnConfirmListener() {
								@Override
								public void onClick() {
									DialogUtil.dismiss();
									RecordVoiceActivity.this.finish();
								}
							});
				}
				break;
			case R.id.dubbing:
				// Taps on dubbing do nothing during playback. The text box is disabled whenever
				// recording is running, so the text cannot change mid-take.
				if (!isReviewing) {
					if (state == STATE_INIT) {//处于初始化状态
						reDo.setVisibility(View.GONE);
						review.setVisibility(View.GONE);
						dubbing.setImageResource(R.drawable.icon_luyzhong);
						dubbingshowAudioRecoder.startRecording();
						state = STATE_RECORDING;
						content.setEnabled(false);
					} else if (state == STATE_RECORDING) {//处于正在录制状态
						reDo.setVisibility(View.VISIBLE);
						review.setVisibility(View.VISIBLE);
						dubbing.setImageResource(R.drawable.icon_lu);
						if (dubbingshowAudioRecoder != null) {
							dubbingshowAudioRecoder.pauseRecord();
							waveform.setMode(0);
							waveform.reDraw();
						}
						postion = waveform.getIndicatorPosition();
						state = STATE_PAUSE;
						content.setEnabled(true);
					} else if (state == STATE_PAUSE) {//处于暂停状态
						reDo.setVisibility(View.GONE);
						review.setVisibility(View.GONE);
						dubbing.setImageResource(R.drawable.icon_luyzhong);
						dubbingshowAudioRecoder.resumeRecord();
						state = STATE_RECORDING;
						content.setEnabled(false);
					}
				}
				break;
			case R.id.reDo:
				// Returns everything to INIT and re-enables dubbing, which may have been disabled
				// by the 120 s limit.
				if (!isReviewing) {//非预览状态
					reDo.setVisibility(View.GONE);
					review.setVisibility(View.GONE);
					time.setText("00:00");
					postion = 0;
					dubbing.setImageResource(R.drawable.icon_lu);
					dubbing.setEnabled(true);
					state = STATE_INIT;
					waveform.reset();
					dubbingshowAudioRecoder.reset();
					content.setEnabled(true);
				}
				break;
			case R.id.review:
				if (isReviewing) {
					review.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_yuting, 0, 0);
					review.setText("试听");
					waveform.setMode(0);
					// Dubbing is re-enabled only if the saved position is below 119900. For
					// example, after the automatic stop at 120 s it stays disabled, so only reDo
					// can start a new take.
					if (postion < 119900) {
						dubbing.setImageResource(R.drawable.icon_lu);
						dubbing.setEnabled(true);
					}
					isReviewing = false;
					dubbingshowAudioRecoder.pauseReview();
					waveform.setReviewStartTime(-1f);
					waveform.seekToForceDraw(postion);
				} else {
					// Starting playback disables dubbing, puts the waveform in mode 2 and plays
					// the take from position 0.
					review.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_shitingzanting, 0, 0);
					review.setText("预览");
					dubbing.setEnabled(false);
					dubbing.setImageResource(R.drawable.icon_luzhong);
					waveform.setMode(2);
					isReviewing = true;
					waveform.setReviewStartTime(0);
					waveform.seekToWithoutRecorder(0);
					dubbingshowAudioRecoder.moveToPrevious(0);
					dubbingshowAudioRecoder.startReview(true);
				}
				break;
			case R.id.btn_next:
				// lastClickTime is updated even for ignored taps. Taps at 0, 600 and 1300 ms drop
				// both later ones, because each gap (600 and 700 ms) is under 1000 ms.
				long currentClickTime = System.currentTimeMillis();
				long durtionTime = currentClickTime - lastClickTime;
				lastClickTime = currentClickTime;
				if (durtionTime < 1000) {//防止多次点击
					break;
				}
				// If recording or playback was running, this tap only pauses it, and the user has
				// to tap again to continue.
				if (!processBreak()) {
					if (TextUtil.isEmpty((content.getText().toString().trim()))) {
						DubbingToast.create().showMsg(this, "你还没有填写要录音的文字哦~");
					} else if (checkAudioTime()) {
						DubbingToast.create().showMsg(this, "录音最少要" + LIMIT_TIME / 1000 + "s哦~");
					} else {
						new AsyncTask<Void, String, String>() {
							@Override
							protected void onPreExecute() {
								super.onPreExecute();
								progressDialog.show();
							}

							@Override
							protected String doInBackground(Void... voids) {
								//上传的声音文件进行aac转码
								String cmd = "ffmpeg -y -i "
										+ dubbingshowAudioRecoder.getOutPath()
										+ " -acodec aac -strict experimental -ar 44100 -ac 2 -b:a 128k "
										+ dubbingshowAudioRecoder.getOutPath() + ".aac";
								// Writes a 44.1 kHz stereo 128 kbit/s AAC copy next to the
								// recording by appending ".aac" to its path; the command's result
								// is not checked.
								FFmpegNativeHelper.ffmpegRunCommand(cmd);
								return null;
							}

							@Override
							protected void onPostExecute(String s) {
								super.onPostExecute(s);
								progressDialog.dismiss();
								Bundle bundle = new Bundle();
								bundle.putInt("type", 2);
								if (getIntent().hasExtra("circles_detail")) {
									bundle.putSerializable("circles_detail",
											getIntent().getSerializableExtra(
													"circles_detail"));
								}
								bundle.putString("file",
										dubbingshowAudioRecoder.getOutPath()
												+ ".aac");
								bundle.putString("title", content.getText()
										.toString().trim());
								bundle.putLong("time", waveform
										.getIndicatorPosition());
								// Sends type 2, any incoming circles_detail, the .aac path, the
								// trimmed text and the waveform position, and waits for the result
								// handled in onActivityResult.
								startActivityForResult(PostingActivity.class,
										bundle, 0x1045);
							}
						}.execute();

					}
				}
				break;
		}
	}

	/**
	 * 暂停预览或录制
	 */
	private boolean processBreak() {
		// Returns true if it paused recording (via the dubbing tap) or stopped playback (via the
		// review tap), and false if neither was running.
		if (state == STATE_RECORDING) {
			dubbing.performClick();
			return true;
		} else {
			if (isReviewing) {
				review.performClick();
				return true;
			}
			return false;
		}
	}

	/**
	 * 检查录制时长
	 */
	private boolean checkAudioTime() {
		// Delegates to the recorder with the 5000 limit.
		return dubbingshowAudioRecoder.checkTime(LIMIT_TIME);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the recorder when the activity is destroyed; the null check covers the case
		// where it was never created.
		if (dubbingshowAudioRecoder != null) {
			dubbingshowAudioRecoder.destory();
		}
	}
}
