package evmetia.veutils;

/**
 * A bitmap of the engine. The engine fills the size; the platform bitmap that holds the pixels is
 * made by MAndroidBitmapFactory.
 */
public class MBitmap {
    public int mWidth;
    public int mHeight;
    // the android.graphics.Bitmap bound to this bitmap.
    public Object mPlatformBitmap;
}
