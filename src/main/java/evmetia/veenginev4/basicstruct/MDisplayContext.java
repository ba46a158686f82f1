package evmetia.veenginev4.basicstruct;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Build;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.nio.ByteBuffer;

import evmetia.veutils.MRect;

/**
 * 显示上下文
 */
public class MDisplayContext{
    
    //输出视频句柄
    private Object mSurface;    
    
    //输出视频大小
    private MRect mFrameOutputRect;
    
    private MDisplayContext(){
    }

    /**
     * Returns null when ro is null. ro is stored by reference and shrunk in place below, so the
     * caller's MRect changes too.
     */
    public static MDisplayContext newInstance( MRect ro, Object Surface){
        if(ro == null){
            return null;
        }
        
        MDisplayContext dc = new MDisplayContext();
        dc.mFrameOutputRect = ro;
        dc.mSurface = Surface;
        
        // The original size is kept here and used as the draw target in Refresh, while the bitmap
        // takes the reduced rect size.
        dc.mBmpW = ro.right - ro.left;
        dc.mBmpH = ro.bottom - ro.top;
        //限制bitmap图像长度
        int scale = 1;
        // Because ro is the same object as mFrameOutputRect, each pass divides the original size
        // kept in mBmpW and mBmpH rather than the already reduced rect. For example, 1920x1080
        // becomes 960x540, and since 960 is still not below 960, it becomes 480x270.
        while((dc.mFrameOutputRect.right - dc.mFrameOutputRect.left) >= 960){
            dc.mFrameOutputRect.right = dc.mFrameOutputRect.left + dc.mBmpW / ( 2* scale);
            dc.mFrameOutputRect.bottom = dc.mFrameOutputRect.top + dc.mBmpH / ( 2* scale);
            scale++;
        }
        return dc;
    }
    
    public int getWidth(){
        if(mFrameOutputRect == null){
            return 0;
        }else{
            return mFrameOutputRect.right - mFrameOutputRect.left;
        }
    }
    
    public int getHeight(){
        if(mFrameOutputRect == null){
            return 0;
        }else{
            return mFrameOutputRect.bottom - mFrameOutputRect.top;
        }
    }
   
    private SurfaceView mSurfaceView = null;
    private int mBmpW;         //OutPut BMP OutPut width
    private int mBmpH;         //OutPut BMP heigth
    private ByteBuffer mByteBuffer;
    private Bitmap mBitmap = null;

    public void SetSurfaceView(SurfaceView sv){
        mSurfaceView = sv;
    }

    public static int getSDKVersion(){
        return Integer.parseInt(Build.VERSION.SDK);
    }
    
    private void Refresh(){
        // Needs SetSurfaceView to have been called, and mBitmap and mByteBuffer to have been
        // created by bitmapInit.
        SurfaceHolder mSurfaceHolder = mSurfaceView.getHolder();
        try {
            RectF dstRect = new RectF(0,0,mBmpW,mBmpH);
            Canvas c = mSurfaceHolder.getSurface().lockCanvas(null); 
            mBitmap.copyPixelsFromBuffer(mByteBuffer);          
            c.drawBitmap(mBitmap,null,dstRect, null); 

           mSurfaceHolder.getSurface().unlockCanvasAndPost(c);
           // copyPixelsFromBuffer advances the buffer position, so rewinding lets the next frame
           // be read from the start.
           mByteBuffer.position(0);             
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // bitmapInit get called by native code.
    private ByteBuffer  bitmapInit(){
        synchronized (this) {
            mBitmap = Bitmap.createBitmap(mFrameOutputRect.right - mFrameOutputRect.left,
                    mFrameOutputRect.bottom - mFrameOutputRect.top,
                    Bitmap.Config.RGB_565);
            // RGB_565 uses 2 bytes per pixel, so a 480x270 rect needs 259200 bytes.
            mByteBuffer = ByteBuffer.allocateDirect((mFrameOutputRect.right - mFrameOutputRect.left) *
                                            (mFrameOutputRect.bottom - mFrameOutputRect.top) * 2);
            return mByteBuffer;
        }
    }

    //bitmapRelease get called by native code.
    private void bitmapRelease(){
        Log.i("MDisplayContext","into bitmapRelease ");
        if (mBitmap != null){
            mBitmap.recycle();
            mBitmap = null;
        }

        mByteBuffer = null;
        Log.i("MDisplayContext","out bitmapRelease ");
    }
}
