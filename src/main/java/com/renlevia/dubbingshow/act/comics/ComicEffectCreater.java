/*
 * Crops a bitmap into a series of 16:9 frames whose window slides from the top edge to the bottom,
 * and writes each frame as a numbered PNG into the imgAnim1 folder on external storage.
 * createDownAnim sizes the window, cutImageDown cuts each frame, and savePic writes it.
 */
package com.renlevia.dubbingshow.act.comics;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ComicEffectCreater {

    public static ComicEffectCreater instance;

    private final static String TAG = "ComicEffectCreater";
    private static int framesPerSecond = 30; // 每秒30帧


    public static ComicEffectCreater getInstance(){
        if(instance == null){
            synchronized (ComicEffectCreater.class){
                instance = new ComicEffectCreater();
            }

        }
        return instance;
    }

    private static void createDownAnim(Bitmap bitmap,int startPoint,int continueTime){
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        int newWidth = width;
        // The window takes the full width and a 16:9 height. If that height is taller than the
        // image, it fits the height instead, so 1920x720 gives 1280x720.
        int newHeight = (int) (width * 9.0f /16.0f);
        if (newHeight > height) {
            newWidth = (int) (height * 16.0f / 9.0f);
            newHeight = Math.min(height, (int) (newWidth * 9.0f / 16.0f));
        }
        // Two seconds gives 60 frame steps.
        int totalFrame = continueTime * framesPerSecond;
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/imgAnim1");
        // mkdirs returns false when the folder already exists, so a printed false does not by
        // itself mean failure.
        boolean b  =  file.mkdirs();
        System.out.println(b);

        // Runs totalFrame + 1 frames. With height 1000, width 1600 and continueTime 2, newHeight
        // is 900 and frame i sits at offset i * 100 / 60, so the last frame reaches offset 100,
        // the bottom.
        for(int i = 0;i<=totalFrame;i++){
           Bitmap temp = cutImageDown(bitmap,newWidth,newHeight,i * (height-newHeight) / totalFrame);
            // Frames below 10 are padded to two digits, as in 05.png, while later frames keep
            // their own digits.
            savePic(temp,Environment.getExternalStorageDirectory().getAbsolutePath()+
                    "/imgAnim1/"+(i<10?"0"+i:i+"")+".png");
        }
    }


    public static Bitmap cutImageDown(Bitmap bitmap, int w, int h, int offsetLen) {
        // The crop stays inside the source because offsetLen never exceeds height minus h.
        return Bitmap.createBitmap(bitmap, 0, offsetLen, w, h);
    }

    public static void savePic(Bitmap b, String strFileName) {
        FileOutputStream fos = null;
        try {
            File file = new File(strFileName);
            file.createNewFile();
            fos = new FileOutputStream(file);
            b.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            // fos stays null if opening the file failed, so only an opened stream is closed.
            if(fos!=null){
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
