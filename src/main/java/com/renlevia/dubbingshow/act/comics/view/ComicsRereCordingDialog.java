/*
 * A full-width dialog that records a voice clip while the user holds the play button. Sliding the
 * finger up past a threshold marks the take for cancelling, and releasing the button or a
 * one-minute timer message ends the take through actionUP. A take that is empty or under one
 * second is deleted. A kept take turns the button into a playback button whose path is passed to
 * the listener. The listener also receives cancel, save and dismiss requests. The view fields must
 * be bound in onCreate before initView and setListener run.
 */
package com.renlevia.dubbingshow.act.comics.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.buihha.audiorecorder.VoiceRecorder;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.comics.ComicsOrganizerActivity;
import com.renlevia.dubbingshow.config.Config;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.TextUtil;

import java.io.File;
import java.io.IOException;

public class ComicsRereCordingDialog extends Dialog {

	private final int DUBBING_PREPARE = 0;
	private final int DUBBING_RECORDING = 1;
	private final int DUBBING_CANCEL = 2;
	/**
	 * One of the three status constants above; setRecordStatus reads it to pick the visuals, and
	 * actionUP reads it to decide between keeping and deleting the take.
	 */
	private int recordStatus = DUBBING_PREPARE;
	private final int MSG_OVER_MINITE = 1024;
	/**
	 * Ensures actionUP does its work only once per press, since both the release event and the
	 * timeout message call it.
	 */
	private boolean hasActionUp;
	private AnimationDrawable animationDrawable;
	private String recordPath;
	private VoiceRecorder voiceRecorder;
	/**
	 * Minimum upward travel in pixels, taken from downY, that switches a press to the cancel
	 * state. initView sets it from 120 dp.
	 */
	private int SLOP;
	private Handler recordHandler;
	private float downY;
	/**
	 * Time of the last accepted press. A new press within 1000 ms of it is ignored; the downTime >
	 * 0 test lets the very first press through.
	 */
	private long downTime;
	private Context mContext;
	private ComicsRereCordingListener listener;

	public void setListener(ComicsRereCordingListener listener) {
		this.listener = listener;
	}

	public interface ComicsRereCordingListener {
		public void toSave(String recordPath);

		public void onCancle();

		public void onPlay(String recordPath);

		public void toDismiss();

		public void stopOther();
	}

	/**
	 * The context must be a ComicsOrganizerActivity, because initView casts it to get the window
	 * manager.
	 */
	public ComicsRereCordingDialog(Context context) {
		super(context, R.style.Dialog_Translucent_NoTitle);
		mContext = context;
	}

	@Bind(R.id.all)
	RelativeLayout all;
	@Bind(R.id.linear)
	LinearLayout linear;
	@Bind(R.id.cancel)
	TextView cancel;
	@Bind(R.id.save)
	TextView save;
	@Bind(R.id.img_play)
	ImageView imgPlay;

	@Bind(R.id.imgRecordStatus)
	ImageView imgRecordStatus;
	@Bind(R.id.recordTip)
	TextView recordTip;
	@Bind(R.id.recordTipContainer)
	FrameLayout recordTipContainer;
	@Bind(R.id.tv_play)
	TextView tvPlay;

	private void setListener() {

		// Setting even a null click listener makes the root layout clickable, so taps on it are
		// consumed without any action.
		all.setOnClickListener(null);

		imgPlay.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (listener != null) {
						listener.stopOther();
					}
					// Example: a press at 5000 ms after one at 4400 ms gives 600 < 1000 and is
					// dropped before any recording starts.
					if (System.currentTimeMillis() - downTime < 1000 && downTime > 0) {
						return false;
					}
					hasActionUp = false;
					downTime = System.currentTimeMillis();
					downY = event.getY();

					setRecordStatus(DUBBING_RECORDING);

					// Cancel and save stay disabled until actionUP decides the fate of the take.
					cancel.setEnabled(false);
					save.setEnabled(false);
					if (null == voiceRecorder)
						voiceRecorder = new VoiceRecorder();
					try {
						voiceRecorder.startRecording();
						// Schedules the timeout that ends the take after 60000 ms if the finger is
						// still down. ACTION_UP removes it first.
						recordHandler.sendEmptyMessageDelayed(
								MSG_OVER_MINITE, 60000);
					} catch (Exception e) {
						e.printStackTrace();
						// Nothing was recorded, so the later release must not stop or read a take.
						hasActionUp = true;
						setRecordStatus(DUBBING_PREPARE);
						cancel.setEnabled(true);
						save.setEnabled(true);
						Toast.makeText(getContext(), R.string.check_record_permission, Toast.LENGTH_SHORT).show();
					}

					break;
				case MotionEvent.ACTION_MOVE:
					if (!hasActionUp) {
						// A finger that slides back below the threshold returns to the recording
						// state. The status only changes visuals until actionUP reads it.
						if (downY - event.getY() > SLOP) {
							// 本次操作为取消录音操作
							setRecordStatus(DUBBING_CANCEL);
						} else {
							if (recordStatus != DUBBING_RECORDING) {
								setRecordStatus(DUBBING_RECORDING);
							}
						}
					} else {
						return false;
					}
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					// Drops the pending one-minute message so it cannot fire later against a
					// finished press.
					recordHandler.removeMessages(MSG_OVER_MINITE);
					actionUP();

				}
				return true;
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A non-empty recordPath means a kept take exists on disk, so it is deleted before
				// the listener dismisses the dialog.
				if (!TextUtil.isEmpty(recordPath)) {
					voiceRecorder.deleteOldFile();
				}

				if (listener != null) {
					listener.onCancle();
					listener.toDismiss();
				}

			}
		});

		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener's onCancle is called before the empty check, so it runs even when
				// there is nothing to save.
				if (listener != null) {
					listener.onCancle();
				}
				if (TextUtil.isEmpty(recordPath)) {
					Toast.makeText(getContext(), "您还没有录音留言哦~", Toast.LENGTH_SHORT).show();
					return;
				}
				// Lets at most one save through per 2000 ms; mTime starts at 0, so the first click
				// always passes. Cancel and the play button stay disabled until setEnable is
				// called.
				if (2000 < System.currentTimeMillis() - mTime) {
					mTime = System.currentTimeMillis();
					cancel.setEnabled(false);
					imgPlay.setEnabled(false);
					if (listener != null) {
						listener.toSave(recordPath);
					}
				}
			}
		});
	}

	public void setEnable() {
		cancel.setEnabled(true);
		imgPlay.setEnabled(true);
	}

	/**
	 * 更新录音状态
	 */
	private void setRecordStatus(int status) {
		// The cancel branch changes only the icon and the tip. The tip container stays visible,
		// and the animation object is kept for the next recording state.
		recordStatus = status;
		// 录制尚未开始,三个界面元素都需要重置为初始状态
		if (recordStatus == DUBBING_PREPARE) {
			// 停驻动画
			if (animationDrawable != null)
				animationDrawable.stop();
			// 去除上述动画中可能设置的渐变透明属性
			imgRecordStatus.clearAnimation();
			imgRecordStatus.setImageDrawable(null);

			imgPlay.setImageResource(R.drawable.video_sign_icon_speak);
			tvPlay.setText("按住说话");

			recordTipContainer.setVisibility(View.GONE);
		} else if (recordStatus == DUBBING_RECORDING) {// 更新录制点按钮状态，更新声音图动画

			imgPlay.setImageResource(R.drawable.sign_icon_speaking);
			tvPlay.setText(R.string.record_doing);

			recordTipContainer.setVisibility(View.VISIBLE);

			// The frame animation is loaded once and reused on later presses.
			if (animationDrawable == null)
				animationDrawable = (AnimationDrawable) getContext()
						.getResources().getDrawable(
								R.drawable.post_record_ani);
			imgRecordStatus.setImageDrawable(animationDrawable);
			animationDrawable.start();

			recordTip.setText(R.string.record_tip1);
			recordTip.setTextColor(getContext().getResources().getColor(
					R.color.white));
		}// 以下是出现取消的VIEW状态
		if (recordStatus == DUBBING_CANCEL) {
			imgRecordStatus.setImageResource(R.drawable.post_icon_revoke);
			recordTip.setText(R.string.record_tip2);
			recordTip.setTextColor(getContext().getResources().getColor(
					R.color.tab_select_text_color));
		}
	}

	/**
	 * Stops the recorder and measures the file to decide whether to keep the take. Only a kept
	 * take leaves recordPath non-empty.
	 */
	private void actionUP() {
		if (hasActionUp) {
			return;
		}
		hasActionUp = true;
		try {
			// An IOException is only printed; the file is still read and judged below.
			voiceRecorder.stopRecording();
		} catch (IOException e) {
			e.printStackTrace();
		}
		recordPath = voiceRecorder.getFile();
		File recordFile = new File(recordPath);
		if (recordFile.exists()) {

			// Length in seconds is bytes divided by RATE·2·2. For example, if RATE were 16000, the
			// divisor would be 64000 and a 32000-byte file would give 0.5 s, which is rejected.
			float recordTime = (float) recordFile.length() * 1 / (Config.RATE * 2 * 2);
			if (recordTime < 1) {
				// 录音时间过短，则提示录音过短的提示
				long record_file_size = new File(recordPath).length();
				// 如果本地有录音文件的IO流操作，这个size为209字节，这时候就是用户权限被拒绝了
				if (record_file_size == 0) {
					Toast.makeText(getContext(), "请按住说话", Toast.LENGTH_SHORT).show();
				} else if (record_file_size == 209) {
					Toast.makeText(getContext(), R.string.check_record_permission, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getContext(), R.string.record_too_small, Toast.LENGTH_SHORT).show();
				}
				// Forcing the cancel status sends a short take down the delete branch below.
				recordStatus = DUBBING_CANCEL;
			}
			if (recordStatus != DUBBING_CANCEL) {
				Toast.makeText(getContext(), "录音成功", Toast.LENGTH_SHORT).show();
				recordTipContainer.setVisibility(View.GONE);
				// 停驻动画
				if (animationDrawable != null)
					animationDrawable.stop();
				// 去除上述动画中可能设置的渐变透明属性
				imgRecordStatus.clearAnimation();
				imgRecordStatus.setImageDrawable(null);
				tvPlay.setText("试听");
				// After a kept take, the touch listener is removed and a click plays the file
				// instead, so this dialog does not record again.
				imgPlay.setOnTouchListener(null);
				imgPlay.setImageResource(R.drawable.sign_icon_listen);
				imgPlay.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onPlay(recordPath);
						}
					}
				});
			} else {
				// Clearing recordPath makes save show its empty-take message and makes cancel skip
				// the delete.
				voiceRecorder.deleteOldFile();
				recordPath = "";
				setRecordStatus(DUBBING_PREPARE);
			}
			cancel.setEnabled(true);
			save.setEnabled(true);
		}
	}

	/**
	 * Order matters: the layout must be set before binding, and the fields must be bound before
	 * initView and setListener use them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 关掉标题
		setContentView(R.layout.dialog_comics_rerecording);
		ButterKnife.bind(this);
		initView();
		setListener();
	}

	private long mTime = 0;

	@SuppressWarnings("deprecation")
	private void initView() {
		recordPath = "";
		SLOP = DimenUtil.dip2px(getContext(), 120);

		// Widens the dialog window to the full display width.
		WindowManager windowManager = ((ComicsOrganizerActivity) mContext).getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = display.getWidth();
		getWindow().setAttributes(lp);
		setEnable();
	}

	// 录音超过一分钟时自动结束录音
	{
		// The instance initializer runs before the constructor body. The no-argument Handler is
		// tied to the looper of the thread that creates the dialog, so actionUP runs on that
		// thread.
		recordHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == MSG_OVER_MINITE) {
					actionUP();
				}
			}
		};
	}
}
