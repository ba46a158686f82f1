package stubshadows;

/*
 * Stand-in for the native side of com.renlevia.dubbingshow.util.JNI (an ffmpeg library; none
 * here). Start and stop report success; the codec version is 0.
 */

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import com.renlevia.dubbingshow.util.JNI;

@Implements(JNI.class)
public class ShadowJNI {
    @Implementation
    protected boolean ffmpegInit() {
        return true;
    }

    @Implementation
    protected boolean ffmpegUninit() {
        return true;
    }

    @Implementation
    protected int ffmpegGetavcodecversion() {
        return 0;
    }
}
