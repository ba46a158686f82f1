/*
 * Shows a dialog for editing a title: an EditText prefilled with the given title, a length counter
 * kept in step with the text, a complete button that hands the text to an EditCooperListener when
 * it is not blank, and a close button that dismisses. Views are bound by ButterKnife in onCreate,
 * so editTitle and num are null before it runs.
 */
package com.renlevia.dubbingshow.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.litesuits.common.utils.InputMethodUtils;

public class EditCooperDialog extends Dialog {
    @Bind(R.id.btn_close)
    ImageView btnClose;
    @Bind(R.id.title)
    EditText editTitle;
    @Bind(R.id.complete)
    TextView complete;
    @Bind(R.id.num)
    TextView num;
    private static final String TAG = "EditCooperDialog";
    private EditCooperListener listener;
    private String title;

    public void setListener(EditCooperListener listener) {
        this.listener = listener;
    }

    public EditCooperDialog(Context context, String title) {
        super(context, R.style.Dialog_Translucent_NoTitle);
        mContext = context;
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to come before setContentView, and bind after it, because the
        // annotated views exist only once the layout is set.
        super.onCreate(savedInstanceState);
        // 消除系统上的title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_edit_cooper);
        ButterKnife.bind(this);
        editTitle.setText(title);
        if(!TextUtil.isEmpty(title)) {
            // Puts the cursor after the prefilled title so typing appends to it.
            editTitle.setSelection(editTitle.getText().length());
        }
        setTextWatcher(editTitle);
    }

    private void setTextWatcher(final EditText editTitle) {
        // Shows the starting count for a non-empty title; for an empty one the counter keeps the
        // layout's text until the first edit.
        if(title != null && title.length() > 0) {
            setTextInputLength(title.length());
        }
        editTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Empty text shows the literal "0/30", while any other length goes through the
                // string resource format with the length as its argument, so the empty case never
                // uses that resource.
                String temp = editTitle.getText().toString();
                if(temp != null && temp.length() > 0) {
                    setTextInputLength(temp.length());
                } else {
                    num.setText("0/30");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    Context mContext;

    private void setTextInputLength(int length) {
        num.setText(String.format(mContext.getResources().getString(R.string.add_cooper_change_title_length_tip), String.valueOf(length)));
    }
    @OnClick({R.id.complete, R.id.btn_close})
    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.complete:
                if(editTitle.getText() != null) {
                    // The untrimmed text is passed on; trim only serves to reject a title made of
                    // spaces, which shows a toast instead. The complete branch itself does not
                    // dismiss the dialog.
                    String title = editTitle.getText().toString();
                    if(!TextUtils.isEmpty(title.trim())) {
                        InputMethodUtils.hideSoftInput(editTitle);
                        if(listener != null) {
                            listener.complete(title);
                        }
                    } else {
                        Toast.makeText(mContext, "作品标题不能为空", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.btn_close:
                dismiss();
                break;
        }
    }


    public interface EditCooperListener {
        public void complete(String title);
    }
}
