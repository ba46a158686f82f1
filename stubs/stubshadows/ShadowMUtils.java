package stubshadows;

/*
 * Stand-in for the native side of evmetia.veenginev4.veutils.MUtils (the video engine's tools and
 * its ffmpeg; no library here). Nothing is decoded, mixed or encoded: the "output" of a merge, a
 * volume change or an ffmpeg command is a copy of its first input, so that the next step finds a
 * file. File info comes from the MP4 header (640x360 if it has none), 25 fps, 1 Mbit/s.
 */

import java.io.File;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import evmetia.veenginev4.basicstruct.MFileInfo;
import evmetia.veenginev4.session.MContext;
import evmetia.veenginev4.veutils.MUtils;

@Implements(MUtils.class)
public class ShadowMUtils {

    @Implementation
    protected static int nativeChangeWaveVolume(String srcFile, String dstFile, int volumeChanged) {
        return EngineSupport.copy(srcFile, dstFile) ? 0 : -1;
    }

    @Implementation
    protected static int nativeMergeAudioFile(String dstFile, String srcFile, String bgFile, int srcVol,
            int srcReservMix, int srcReservRoomSize, int srcEcho, int bgVol, int bgReservMix,
            int bgReservRoomSize, int bgEcho) {
        return EngineSupport.copy(srcFile, dstFile) ? 0 : -1;
    }

    @Implementation
    protected static boolean nativeIsFileEditable(MContext context, String file, int flag) {
        return new File(file).isFile();
    }

    @Implementation
    protected static MFileInfo nativeGetFileInfo(MContext context, String srcVideo) {
        File f = new File(srcVideo);
        if (!f.isFile()) {
            return null;
        }
        int[] mp4 = EngineSupport.probeMp4(f);
        MFileInfo info = new MFileInfo();
        info.mFrameWidth = mp4[1] > 0 ? mp4[1] : 640;
        info.mFrameHeight = mp4[2] > 0 ? mp4[2] : 360;
        info.mVideoFrameRate = 25;
        info.mBitRate = 1000000;
        return info;
    }

    /**
     * Copies the first existing "-i" input to the last argument (the output) and returns 0; returns
     * 1 when there is no such input or the output is not a file name. Options (-ss, -t, codecs)
     * are not applied.
     */
    @Implementation
    protected static int nativeRunFFMpegCmd(int argc, String[] args) {
        if (args == null || args.length < 2) {
            return 1;
        }
        String out = args[args.length - 1];
        if (out.startsWith("-") || "-i".equals(args[args.length - 2])) {
            return 1;
        }
        for (int i = 0; i + 1 < args.length - 1; i++) {
            if ("-i".equals(args[i]) && new File(args[i + 1]).isFile()) {
                return EngineSupport.copy(args[i + 1], out) ? 0 : 1;
            }
        }
        return 1;
    }
}
