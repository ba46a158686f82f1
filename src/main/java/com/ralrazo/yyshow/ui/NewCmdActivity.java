/*
 * Builds and runs one ffmpeg command that turns a fixed still image and a WAV file into a
 * one-second 640x360 MP4. onCreate loads the video engine library and initialises the engine
 * singleton first. It then decodes the image to read its size, computes pad values that centre it
 * in a 16:9 canvas, and joins them into the command string. The command runs on a new thread
 * through FFmpegNativeHelper.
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

public class NewCmdActivity extends Activity {

    private static final String TAG = "NewCmdActivity";

    private static int zhen = 25;
    private static int starttime = 10;
    private static int duration = 16;

    private static int width = 640;
    private static int height = 360;

    private VideoEngineContext mEngineContext = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Environment.getExternalStorageDirectory().getAbsolutePath();
        // 测试
        VideoEngineContext.LoadVideoEngineLib();
        // mEngineContext starts null for each new activity instance, so this block fetches and
        // initialises the engine once per instance.
        if (mEngineContext == null) {
            mEngineContext = VideoEngineContext.GetInstance();
            mEngineContext.Init();
        }

        // decodeFile returns null if the file is missing or cannot be decoded, and the size reads
        // below would then throw.
        Bitmap bitmap = BitmapFactory.decodeFile("/storage/emulated/0/dubbing/temp/comic/20180118151481240ea935ebc8ff.jpg");
        int xoffset = 0;
        int yoffset = 0;
        int truewidth = 0, trueheight = 0;
        // The image's width-to-height ratio is compared with 16:9 to decide which side is padded.
        float tmpx = 1.0f * bitmap.getWidth() / bitmap.getHeight();
        float tmpy;

        // Pad the image to a 16:9 frame, centering it on the shorter side
        if (tmpx > 16.0f / 9) {
            tmpy = 1.0f * height / width;
            trueheight = (int) ((tmpy * (1.0f * bitmap.getWidth())));
            truewidth = bitmap.getWidth();
            yoffset = (int) ((trueheight - bitmap.getHeight()) / 2);
        } else {
            tmpx = 1.0f * width / height;
            truewidth = (int) ((tmpx * (1.0f * bitmap.getHeight())));
            trueheight = bitmap.getHeight();
            xoffset = (int) ((truewidth - bitmap.getWidth()) / 2);
            System.out.println(truewidth);
        }
        System.out.println(123);

        // pad places the original image at xoffset:yoffset on a black truewidth x trueheight
        // canvas. -s then scales that canvas to 640x360, -loop 1 repeats the still frame, and -t
        // limits the output to one second.
        String cmdcomcat = "ffmpeg -r 10 -loop 1 -i /storage/emulated/0/dubbing/temp/comic/20180118151481240ea935ebc8ff.jpg -i /storage/emulated/0/dubbing/temp/comic/oneEmpty.wav -vcodec mpeg4 -acodec mp3 -vf pad="
                + truewidth + ":" + trueheight + ":" + xoffset + ":" + yoffset
                + ":black -s 640X360 -t 00:01.000 /storage/emulated/0/pan.mp4";
        Log.e(TAG, "12cmd: " + cmdcomcat);
        // A separate thread keeps the native command off the UI thread, and the end log marks when
        // the call returns.
        new Thread(new Runnable() {
            @Override
            public void run() {
                FFmpegNativeHelper.ffmpegRunCommand(cmdcomcat);
                Log.e(TAG, "12cmd run end: ");
            }
        }).start();
    }
}
