/*
 * Shows a mic-link request with a 60-second countdown on the accept button and reports the choice
 * to an IInviteMicListener. A Handler on the main looper ticks once per second through runTime,
 * and when the count reaches 0 the request is declined automatically. Each exit path removes the
 * pending tick before dismissing, so no tick runs after the dialog closes.
 */
package com.renlevia.dubbingshow.act.piaxi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renlevia.dubbingshow.R;

public class InviteMicDialog extends Dialog {
    private static final int TOTAL_TIME = 60;
    private static final int UPDATE_TIME = 1002;
    private static final long DELAY_TIME = 1000;
    // 剩余时间
    private int currentTime = TOTAL_TIME;
    @Bind(R.id.btnCancel)
    Button btnCancel;
    @Bind(R.id.btnSubmit)
    Button btnSubmit;
    @Bind(R.id.midLine)
    View midLine;
    @Bind(R.id.txtContent)
    TextView txtContent;

    private IInviteMicListener listener;

    public InviteMicDialog(Context context) {
        super(context, R.style.Dialog_Translucent_NoTitle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_piaxi_invite);
        ButterKnife.bind(this);
        initView();
        // Starts the countdown; setCancelable(false) keeps the back key from closing the dialog.
        runTime();
        setCancelable(false);
    }

    private void initView() {
        btnSubmit.setText("连麦(60)");
        btnCancel.setText("拒绝");
        txtContent.setText("场控正在请求连麦，是否要上麦？");
    }

    @OnClick(
            {R.id.btnCancel, R.id.btnSubmit})
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.btnCancel:// 取消连麦
                doCancel();
                break;
            case R.id.btnSubmit:// 参与连麦
                doSubmit();
                break;
            default:
                break;
        }
    }

    @Override
    public void cancel() {
        // A programmatic cancel also counts as a decline and notifies the listener.
        super.cancel();
        doCancel();
    }

    private void runTime() {
        currentTime--;
        if (handler != null) {
            // Removing first keeps at most one tick pending, so a reset during the countdown does
            // not make it run twice as fast.
            handler.removeMessages(UPDATE_TIME);
            handler.sendEmptyMessageDelayed(UPDATE_TIME, DELAY_TIME);
        }
    }

    private void doCancel() {
        if (handler != null) {
            handler.removeMessages(UPDATE_TIME);
        }
        if (listener != null) {
            listener.cancel();
        }
        dismiss();
    }

    /**
     * 重置时间，再请求一次连麦
     */
    public void resetTime() {
        // Posted to the main looper so it may be called from any thread; restarts the full 60
        // seconds.
        handler.post(new Runnable() {
            @Override
            public void run() {
                currentTime = TOTAL_TIME;
                btnSubmit.setText("连麦(60)");
                runTime();
            }
        });
    }

    private void doSubmit() {
        if (listener != null) {
            listener.doOK();
        }
        if (handler != null) {
            handler.removeMessages(UPDATE_TIME);
        }
        dismiss();
    }

    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_TIME:// 更新倒计时
                    String submitStr = "连麦(" + currentTime + ")";
                    btnSubmit.setText(submitStr);
                    // After the button has shown 0, the invite is declined, about 60 seconds after
                    // it opened.
                    if (currentTime > 0) {
                        runTime();
                    } else {// 超时后自动拒绝连麦
                        doCancel();
                    }
                    break;
            }
        }
    };

    public void setListener(IInviteMicListener listener) {
        this.listener = listener;
    }

    public interface IInviteMicListener {
        /**
         * 点击连麦
         */
        void doOK();

        /**
         * 取消连麦
         */
        void cancel();
    }
}
