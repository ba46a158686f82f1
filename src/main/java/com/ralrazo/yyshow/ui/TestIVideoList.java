/*
 * Presents three buttons that each open TestIJKVideoView on a different local MP4. All three share
 * one click listener, which picks the "videoPath" extra from the clicked view's id and starts the
 * player activity.
 */
package com.ralrazo.yyshow.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.renlevia.dubbingshow.R;

public class TestIVideoList extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_videolist);
        // The listener field is initialised before onCreate runs, so it is non-null when it is
        // attached here.
        findViewById(R.id.btn1).setOnClickListener(onClickListener);
        findViewById(R.id.btn2).setOnClickListener(onClickListener);
        findViewById(R.id.btn3).setOnClickListener(onClickListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // If the id matches none of the three buttons, no extra is added and the player
            // receives a null path from getStringExtra.
            Intent intent = new Intent(TestIVideoList.this, TestIJKVideoView.class);
            if (v.getId() == R.id.btn1) {
                intent.putExtra("videoPath", "/storage/emulated/0/dubbing/source/5135113086640183687/hd5135113086640183687.mp4");
            } else if (v.getId() == R.id.btn2) {
                intent.putExtra("videoPath", "/storage/emulated/0/dubbing/source/4946489804005444654/hd4946489804005444654.mp4");
            } else if (v.getId() == R.id.btn3) {
                intent.putExtra("videoPath", "/storage/emulated/0/dubbing/source/5475212105730494729/hd5475212105730494729.mp4");
            }
            startActivity(intent);
        }
    };
}
