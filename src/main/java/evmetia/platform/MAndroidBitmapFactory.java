package evmetia.platform;

import android.graphics.Bitmap;

import evmetia.veutils.MBitmap;

public class MAndroidBitmapFactory {

    /**
     * Returns the Bitmap bound to mBitmap, or a new ARGB_8888 Bitmap of its size. With bind the
     * new Bitmap is kept in mBitmap, so what is drawn into it is what the engine reads.
     */
    public static Bitmap createBitmapFromMBitmap(MBitmap mBitmap, boolean bind) {
        if (mBitmap.mPlatformBitmap instanceof Bitmap) {
            return (Bitmap) mBitmap.mPlatformBitmap;
        }
        Bitmap bitmap = Bitmap.createBitmap(mBitmap.mWidth, mBitmap.mHeight, Bitmap.Config.ARGB_8888);
        if (bind) {
            mBitmap.mPlatformBitmap = bitmap;
        }
        return bitmap;
    }
}
