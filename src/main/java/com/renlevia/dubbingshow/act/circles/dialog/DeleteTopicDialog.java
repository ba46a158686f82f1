/*
 * Shows a dialog that asks for a reason for a moderation action on a topic and hands the trimmed
 * reason to a DeleteTopicListener. The constructor keeps the hint, and onCreate inflates the
 * layout, binds the views and runs initView. initView uses the hint as the input's placeholder and
 * to choose the button and title labels. The confirm click reaches nobody until setListener has
 * been called.
 */
package com.renlevia.dubbingshow.act.circles.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.util.TextUtil;

public class DeleteTopicDialog extends Dialog {
    private Context mContext;
    //上次点击的时间，用于防止重复点击
    private long mExitTime = 0;
    private String hint;

    /**
     * hint must not be null, because initView calls contains on it.
     */
    public DeleteTopicDialog(Context context, String hint) {
        super(context, R.style.Dialog_Translucent_NoTitle);
        mContext = context;
        this.hint = hint;
    }
    @Bind(R.id.delete)
    ImageView delete;
    @Bind(R.id.content)
    EditText content;
    @Bind(R.id.delete_topic)
    TextView deleteTopic;
    @Bind(R.id.delete_cancle)
    TextView deleteCancle;
    @Bind(R.id.title)
    TextView title;
    private DeleteTopicListener listener;

    public void setListener(DeleteTopicListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_delete_topic);
        // Binding has to follow setContentView, since the views only exist once the layout is
        // inflated.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        content.setHint(hint);
        // A hint with neither keyword keeps the labels from the layout.
        if (hint.contains("锁定")) {
            deleteTopic.setText("锁帖");
            title.setText("锁帖");
        } else if (hint.contains("禁言")) {
            deleteTopic.setText("禁言");
            title.setText("禁言7天");
        }
    }

    @OnClick({R.id.delete, R.id.delete_topic, R.id.delete_cancle})
    protected void onClick(View view) {
        switch (view.getId()) {
            // The close icon and the cancel text both just dismiss.
            case R.id.delete:
            case R.id.delete_cancle:
                dismiss();
                break;
            case R.id.delete_topic:
                String con = content.getText().toString().trim();
                // A reason of only spaces trims to empty, so it is rejected with a toast.
                if (TextUtil.isEmpty(con)) {
                    Toast.makeText(getContext(), "原因不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    // Accepts a click only if more than 1000 ms have passed since the last
                    // accepted one, and mExitTime starts at 0 so the first click passes; e.g.
                    // accepted at 5000, then 5800 is dropped and 6100 is accepted. The dialog
                    // stays open; closing it is left to the listener.
                    if (System.currentTimeMillis() - mExitTime > 1000 && listener != null) {
                        mExitTime = System.currentTimeMillis();
                        listener.toDelete(con);
                    }
                }
                break;
        }
    }

    public interface DeleteTopicListener {
        void toDelete(String content);
    }
}
