package stubshadows;

/*
 * Stand-in for the native side of com.renlevia.dubbingshow.util.NativeMP3Decoder (libmad, an MP3
 * decoder; none here). Decodes nothing: opening succeeds for an existing file, every read gives
 * silence and reports no decoded samples (end of stream), the sample rate is 44100.
 */

import java.io.File;
import java.util.Arrays;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import com.renlevia.dubbingshow.util.NativeMP3Decoder;

@Implements(NativeMP3Decoder.class)
public class ShadowNativeMP3Decoder {
    @Implementation
    protected int initAudioPlayer(String sourceUrl, int fun) {
        return sourceUrl != null && new File(sourceUrl).isFile() ? 0 : -1;
    }

    @Implementation
    protected int getAudioBuf(short[] ret, int length) {
        if (ret != null) {
            Arrays.fill(ret, 0, Math.max(0, Math.min(length, ret.length)), (short) 0);
        }
        return 0;
    }

    @Implementation
    protected int getAudioSamplerate() {
        return 44100;
    }

    @Implementation
    protected void closeAduioFile() {
    }
}
