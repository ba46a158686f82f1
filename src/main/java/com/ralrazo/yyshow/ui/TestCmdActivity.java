/*
 * Renders a still image from external storage, combined with a WAV track, into a 26-second zooming
 * video using one ffmpeg command. onCreate loads and initialises the video engine, then decodes
 * the image to read its size. It derives a 16:9 output height from the image width and runs the
 * command on a background thread through FFmpegNativeHelper.
 */
package com.ralrazo.yyshow.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.renlevia.dubbingshow.jni.FFmpegNativeHelper;
import com.renlevia.dubbingshow.videoengine.VideoEngineContext;

public class TestCmdActivity extends Activity {

    private static final String TAG = "TestCmdActivity";

    private static int zhen = 25;
    private static int starttime = 10;
    private static int duration = 16;

    private VideoEngineContext mEngineContext = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String LOCAL_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
        // 测试
        VideoEngineContext.LoadVideoEngineLib();
        if (mEngineContext == null) {
            mEngineContext = VideoEngineContext.GetInstance();
            mEngineContext.Init();
        }

        Bitmap bitmap = BitmapFactory.decodeFile(LOCAL_PATH + "/real.jpg");
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        // Output height follows a 16:9 ratio of the image width, e.g. a 1280-wide image gives 720.
        int trueheight = (int) (width * 9.0f / 16.0f);
        float y11 = (1.0f * height - trueheight) / duration;
        int y1 = 90;
        int y2 = 160;
        // With width 1280 and trueheight 720, y1 becomes (720-90)/2 = 315 and y2 becomes
        // (1280-160)/2 = 560. Both are then divided by duration (16) into per-step amounts, e.g.
        // 315/16 = 19.6875.
        y1 = (trueheight - y1) / 2;
        y2 = (width - y2) / 2;
        y11 = (1.0f * y1) / duration;
        float y22 = (1.0f * y2) / duration;
        float y33 = (1.0f * (width - 160 - y1)) / duration;
        float y44 = (1.0f * (trueheight - 90 - y2)) / duration;

        // zoompan raises the zoom by 0.01 per frame and moves x left by 1 until the zoom reaches
        // 2, with d=125 output frames per input frame. -strict -2 lets ffmpeg use encoders marked
        // experimental.
        String command = "ffmpeg -r " + zhen + " -loop 1 -i " + LOCAL_PATH + "/real.jpg -i " + LOCAL_PATH
                + "/26s.wav -filter_complex zoompan=z='zoom+0.01':x='if(gte(zoom,2),x,x-1)':y='y':d=125 -vcodec mpeg2video -acodec aac -s "
                + width + "x" + trueheight + " -t 26 -strict -2 " + LOCAL_PATH + "/output.mp4";
        Log.e(TAG, "12cmd: " + command);

        new Thread(new Runnable() {
            @Override
            public void run() {
                FFmpegNativeHelper.ffmpegRunCommand(command);
                Log.e(TAG, "12cmd run end: ");
            }
        }).start();
    }

    private void coverWavToMp3() {
    }

}
