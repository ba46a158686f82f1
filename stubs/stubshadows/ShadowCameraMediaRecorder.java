package stubshadows;

/*
 * Stands in for a phone's video recorder under Robolectric: android.media.MediaRecorder (whose
 * Robolectric shadow keeps the settings and states but writes no file) writes, as a camera take
 * stops, its output file as a device would: an MP4 whose header holds the take's length on the main
 * looper's clock (the clock that the screens' players run on) and the video size set. Nothing is
 * encoded. Other takes (no camera source, a descriptor, no start) write nothing, as Robolectric's shadow.
 */

import android.media.MediaRecorder;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

@Implements(MediaRecorder.class)
public class ShadowCameraMediaRecorder extends ShadowMediaRecorder {
    private long started = -1; // -1 unless a take runs

    @Implementation
    @Override
    protected void start() {
        super.start();
        started = SystemClock.uptimeMillis();
    }

    @Implementation
    @Override
    protected void stop() {
        long length = SystemClock.uptimeMillis() - started;
        boolean recording = started >= 0;
        started = -1;
        super.stop();
        if (recording && getVideoSource() == MediaRecorder.VideoSource.CAMERA && getOutputPath() != null) {
            try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
                out.write(mp4((int) length, getVideoWidth(), getVideoHeight()));
            } catch (IOException e) {
                // a device's recorder fails the same way: no file
            }
        }
    }

    /** ftyp, then moov with its mvhd (length in ms) and one video trak whose tkhd holds the size. */
    static byte[] mp4(int ms, int width, int height) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        box(o, 20, "ftyp");
        text(o, "isom");
        int32(o, 512);
        text(o, "isom");
        box(o, 8 + 108 + 8 + 92, "moov");
        box(o, 108, "mvhd");
        int32(o, 0);
        int32(o, 0);
        int32(o, 0);
        int32(o, 1000);
        int32(o, ms);
        int32(o, 0x00010000);
        int16(o, 0x0100);
        zeros(o, 10);
        matrix(o);
        zeros(o, 24);
        int32(o, 2);
        box(o, 8 + 92, "trak");
        box(o, 92, "tkhd");
        int32(o, 3); // version 0, enabled and in the movie
        int32(o, 0);
        int32(o, 0);
        int32(o, 1);
        int32(o, 0);
        int32(o, ms);
        zeros(o, 8);
        int16(o, 0);
        int16(o, 0);
        int16(o, 0);
        int16(o, 0);
        matrix(o);
        int32(o, width << 16);
        int32(o, height << 16);
        return o.toByteArray();
    }

    private static void box(ByteArrayOutputStream o, int size, String type) {
        int32(o, size);
        text(o, type);
    }

    private static void matrix(ByteArrayOutputStream o) {
        for (int m : new int[]{0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000}) {
            int32(o, m);
        }
    }

    private static void text(ByteArrayOutputStream o, String s) {
        for (char c : s.toCharArray()) {
            o.write(c);
        }
    }

    private static void zeros(ByteArrayOutputStream o, int n) {
        for (int i = 0; i < n; i++) {
            o.write(0);
        }
    }

    private static void int16(ByteArrayOutputStream o, int v) {
        o.write(v >> 8 & 255);
        o.write(v & 255);
    }

    private static void int32(ByteArrayOutputStream o, int v) {
        int16(o, v >>> 16);
        int16(o, v & 0xffff);
    }
}
