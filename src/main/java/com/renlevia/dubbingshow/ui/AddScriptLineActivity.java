/*
 * An activity that lets the user type or edit one script line and hands it back to its caller as
 * the "scriptLine" result extra. If the launching intent carries a non-empty "line" extra, the
 * edit field starts with that text. The text watcher keeps the scriptLine field in step with every
 * edit and refreshes a length counter. Tapping the grey layer closes the screen without setting a
 * result. Confirming returns RESULT_OK with the text, but only when the text is not empty.
 */
package com.renlevia.dubbingshow.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renlevia.dubbingshow.R;

/**
 * @Description 添加、编辑台词
 */
public class AddScriptLineActivity extends Activity {
    private final String TAG = getClass().getSimpleName();
    private Context mContext;
    private EditText scriptLineEt;
    private RelativeLayout greyLayer;
    private Button comfirmBn;
    private TextView countTv;

    /**
     * Mirrors the edit field's text and is read by the confirm button. It stays null until the
     * user types or a "line" extra is given.
     */
    private String scriptLine;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_script_line);

        mContext = this;
        initView();
        scriptLineEt.requestFocus();
        
        // The watcher is attached before the prefill below, so setText there also fires it: the
        // counter shows the prefilled length and scriptLine is set again to the same value.
        scriptLineEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length against 30, for example "12/30" after twelve
                // characters. Nothing in this code stops input longer than 30.
                countTv.setText(String.valueOf(s.length()) + "/30");
            }

            @Override
            public void afterTextChanged(Editable s) {
                scriptLine = s.toString();
            }
        });

        if(!TextUtils.isEmpty(getIntent().getStringExtra("line"))){
            scriptLine = getIntent().getStringExtra("line");
            scriptLineEt.setText(scriptLine);
        }

        greyLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        comfirmBn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // isEmpty is true for both null and "", so confirming before any input, with no
                // "line" extra, shows the prompt instead of returning.
                if (TextUtils.isEmpty(scriptLine)) {
                    Toast.makeText(mContext, "请输入台词", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("scriptLine", scriptLine);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    private void initView(){
        scriptLineEt = (EditText) findViewById(R.id.scriptLineEt);
        greyLayer = (RelativeLayout) findViewById(R.id.grey_layer);
        comfirmBn = (Button) findViewById(R.id.comfirmBn);
        countTv = (TextView) findViewById(R.id.countTv);
    }
}
