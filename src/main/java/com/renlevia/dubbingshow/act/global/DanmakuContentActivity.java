/*
 * Collects one line of danmaku text from the user and returns it to the calling activity as a
 * result. onCreate binds the views, reads the caller's play state, then wires the edit field, the
 * send button and the background tap. onResume raises the soft keyboard after a short delay. Both
 * the keyboard send action and the button call doPostDanmakuData, which finishes with RESULT_OK
 * only when the trimmed text is non-empty and the network is connected. Tapping the root layout
 * finishes without setting any result.
 */
package com.renlevia.dubbingshow.act.global;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.view.CustomEditTextCompat;
import com.litesuits.common.utils.InputMethodUtils;
import com.evsavio.appsdk.utils.Network;

public class DanmakuContentActivity extends BaseActivity {

    @Bind(R.id.et_dan_mu_content)
    CustomEditTextCompat etDanMuContent;

    @Bind(R.id.btn_send_dan_mu)
    TextView btnSendDanMu;

    @Bind(R.id.danmakuContentRootLayout)
    RelativeLayout danmakuContentRootLayout;

    /**
     * Read from the "playState" extra, false when absent, and sent back unchanged as "isState" in
     * the result bundle.
     */
    private boolean playState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_danmaku_content);
        // Must run before initViews, which dereferences every bound field.
        ButterKnife.bind(this);
        handleIntent();
        initViews();
    }

    private void handleIntent() {
        playState = getIntent().getBooleanExtra("playState",false);
    }

    private void initViews() {
        // Paired with unRegisterFinishActivity in onDestroy.
        etDanMuContent.registerFinishActivity(this);
        etDanMuContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Tests the raw text, so whitespace-only input still enables the button, but
                // doPostDanmakuData trims it and then does nothing.
                btnSendDanMu.setEnabled(charSequence.toString().length() > 0);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        etDanMuContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A soft keyboard send arrives as IME_ACTION_SEND with a null event, and a
                // hardware Enter arrives as KEYCODE_ENTER; returning true consumes either, while
                // false leaves other actions to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND || ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                    doPostDanmakuData();
                    return true;
                }
                return false;
            }
        });
        btnSendDanMu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doPostDanmakuData();
            }
        });
        danmakuContentRootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the keyboard 100 ms after every resume instead of immediately, so it reappears
        // when the user returns to this screen.
        runUiThreadDelay(new Runnable() {
            @Override
            public void run() {
                InputMethodUtils.showSoftInput(etDanMuContent);
            }
        }, 100);
    }

    private void doPostDanmakuData() {
        String content = etDanMuContent.getText().toString().trim();
        // When the trimmed content is empty, for example "   ", nothing happens and the activity
        // stays open.
        if (content.length() > 0) {
            // When offline, shows a toast and returns; the typed text stays in the field for
            // another try.
            if (!Network.isConnected(activity)) {
                toast("网络不给力，检查一下网络~");
                return;
            }
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("content", content);
            bundle.putBoolean("isState", playState);
            intent.putExtras(bundle);
            // The caller reads "content" and "isState" from the extras of this result intent.
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the registration made in initViews.
        etDanMuContent.unRegisterFinishActivity();
    }
}
