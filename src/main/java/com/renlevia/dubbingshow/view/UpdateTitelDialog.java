/*
 * Dialog for editing a dubbing-show name. It shows the passed title in an EditText with the cursor
 * at the end, and on the sure button it hands the trimmed, non-empty text to the listener.
 * ButterKnife binds the views in onCreate, so the view fields exist only after the dialog is
 * created. The close icon dismisses the dialog, while sure leaves dismissing to the listener.
 */
package com.renlevia.dubbingshow.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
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

/**
 * 修改配音秀名字dialog
 */
public class UpdateTitelDialog extends Dialog {
    private String title;  //从页面过来传过来的原标题
    private IUpdateTitelDialogListener listener;  //回调接口
    private String mContent;  //编辑框内容
    /**
     * Time in ms of the last accepted sure click; it starts at 0, so the first click passes.
     */
    private long mTime = 0; //防快速多次点击

    @Bind(R.id.content)
    EditText content;
    @Bind(R.id.close_icon)
    ImageView closeIcon;
    @Bind(R.id.sure)
    TextView sure;

    public UpdateTitelDialog(Context context, String title) {
        super(context, R.style.Dialog_Translucent_NoTitle);
        this.title = title;
    }

    public void setListener(IUpdateTitelDialogListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since a window feature can't be requested after content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_update_title);
        ButterKnife.bind(this);
        if(!TextUtil.isEmpty(title)) {
            content.setText(title);
            content.setSelection(content.getText().length());
        }
        // Editor actions that come with an Enter key event are consumed and do nothing; others,
        // including those with a null event, fall through.
        content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER){
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * As a side effect, this stores the trimmed text in mContent, which onClick then passes to the
     * listener.
     */
    private boolean checkContent() {
        boolean isSend = true;
        mContent = content.getText().toString().trim();
        if (TextUtil.isEmpty(mContent)) {
            isSend = false;
            Toast.makeText(getContext(), "请输入名称", Toast.LENGTH_SHORT).show();
        }
        return isSend;
    }

    @OnClick({R.id.sure, R.id.close_icon})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.sure:
                // checkContent runs first, so the empty-name toast appears even with no listener.
                // A click counts only if more than 1000 ms have passed since the last accepted
                // one; a click 500 ms later is ignored.
                if (checkContent() && listener != null && System.currentTimeMillis() - mTime > 1000) {
                    mTime = System.currentTimeMillis();
                    listener.clickSure(mContent);
                }
                break;
            case R.id.close_icon:
                dismiss();
                break;
        }
    }

    public interface IUpdateTitelDialogListener {
        void clickSure(String content);
    }
}
