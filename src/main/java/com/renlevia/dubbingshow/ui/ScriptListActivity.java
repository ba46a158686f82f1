/*
 * A full-screen overlay that closes itself when the user taps either the cancel text or the grey
 * backdrop. onCreate sets the fullscreen flag, fills metric with the display size, inflates the
 * layout, then finds both views and registers the activity as their click listener.
 */
package com.renlevia.dubbingshow.ui;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;

public class ScriptListActivity extends Activity implements View.OnClickListener {
    private final String TAG = getClass().getSimpleName();
    private TextView cancelTv;
    private FrameLayout container;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window flag is set before setContentView inflates the layout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        setContentView(R.layout.activity_script_list);
        initView();
        setListener();
    }
    private void initView(){
        cancelTv = (TextView) findViewById(R.id.cancelTextView);
        container = (FrameLayout) findViewById(R.id.grey_layer);
    }
    private void setListener(){
        cancelTv.setOnClickListener(this);
        container.setOnClickListener(this);
    }
    private DisplayMetrics metric;

    @Override
    public void onClick(View view) {
        // Both ids share one branch that finishes the activity; clicks from any other view are
        // ignored.
        switch (view.getId()){
            case R.id.cancelTextView:
            case R.id.grey_layer:
                finish();
                break;
        }
    }

}
