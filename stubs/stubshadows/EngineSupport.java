package stubshadows;

/*
 * Stand-in support for the native video engine (evmetia.veenginev4.*) and the other native
 * libraries of the app, which have no library here. Used by the Shadow* classes of this package
 * under Robolectric. It renders, decodes and encodes nothing: it hands out fake non-zero handles,
 * reads a file's duration and frame size from its MP4 or WAV header (10 s for other existing files),
 * copies files where the engine would write a produced one, and posts session callbacks on the
 * main looper, so that they run when the test's clock runs.
 */

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.concurrent.atomic.AtomicInteger;

import evmetia.veenginev4.basicstruct.MMediaSourceData;
import evmetia.veenginev4.basicstruct.MPositionRange;
import evmetia.veenginev4.basicstruct.MProcessData;
import evmetia.veenginev4.clip.MClip;
import evmetia.veenginev4.mediasrc.MMediaSrc;
import evmetia.veenginev4.scene.MScene;
import evmetia.veenginev4.session.ISessionStatusListener;
import evmetia.veenginev4.session.MStoryboardSession;

public final class EngineSupport {
    /** Duration given to an existing file whose header is neither MP4 nor WAV. */
    public static final int DEFAULT_DURATION_MS = 10000;

    private static final AtomicInteger HANDLES = new AtomicInteger(0x1000);

    private EngineSupport() {
    }

    /** A fake native handle: never 0, different for each created object. */
    static int newHandle() {
        return HANDLES.incrementAndGet();
    }

    static Handler mainHandler() {
        return new Handler(Looper.getMainLooper());
    }

    /** Reports one status to a session listener, as the engine's callback would. */
    static void report(ISessionStatusListener listener, int status, int curTime, int duration) {
        if (listener == null) {
            return;
        }
        MProcessData data = new MProcessData();
        data.mStatus = status;
        data.mCurTime = curTime;
        data.mDuration = duration;
        listener.onSessionStatus(data);
    }

    /** Duration in ms: 0 for a missing file, from the MP4 or WAV header, else DEFAULT_DURATION_MS. */
    static int durationOf(String path) {
        File f = path == null ? null : new File(path);
        if (f == null || !f.isFile()) {
            return 0;
        }
        int wav = wavDuration(f);
        if (wav > 0) {
            return wav;
        }
        int mp4 = probeMp4(f)[0];
        return mp4 > 0 ? mp4 : DEFAULT_DURATION_MS;
    }

    /** {duration ms, width, height} from an MP4 file's mvhd and first sized tkhd; zeros otherwise. */
    static int[] probeMp4(File f) {
        int[] r = new int[3];
        try (RandomAccessFile in = new RandomAccessFile(f, "r")) {
            walk(in, 0, in.length(), r);
        } catch (IOException e) {
            // not an MP4, or cut short: what was read stays
        }
        return r;
    }

    private static void walk(RandomAccessFile in, long from, long to, int[] r) throws IOException {
        long pos = from;
        while (pos + 8 <= to) {
            in.seek(pos);
            long size = in.readInt() & 0xffffffffL;
            int type = in.readInt();
            int header = 8;
            if (size == 1) {
                size = in.readLong();
                header = 16;
            } else if (size == 0) {
                size = to - pos;
            }
            if (size < header || pos + size > to) {
                return;
            }
            if (type == 0x6d6f6f76 /* moov */ || type == 0x7472616b /* trak */) {
                walk(in, pos + header, pos + size, r);
            } else if (type == 0x6d766864 /* mvhd */) {
                int version = in.read();
                in.skipBytes(3 + (version == 1 ? 16 : 8));
                long scale = in.readInt() & 0xffffffffL;
                long duration = version == 1 ? in.readLong() : in.readInt() & 0xffffffffL;
                if (scale > 0) {
                    r[0] = (int) (duration * 1000 / scale);
                }
            } else if (type == 0x746b6864 /* tkhd */ && r[1] == 0 && size >= header + 8) {
                in.seek(pos + size - 8);
                int w = in.readInt() >>> 16;
                int h = in.readInt() >>> 16;
                if (w > 0 && h > 0) {
                    r[1] = w;
                    r[2] = h;
                }
            }
            pos += size;
        }
    }

    private static int wavDuration(File f) {
        try (RandomAccessFile in = new RandomAccessFile(f, "r")) {
            if (in.length() < 44 || in.readInt() != 0x52494646 /* RIFF */) {
                return 0;
            }
            in.seek(28);
            int byteRate = Integer.reverseBytes(in.readInt());
            return byteRate > 0 ? (int) ((in.length() - 44) * 1000 / byteRate) : 0;
        } catch (IOException e) {
            return 0;
        }
    }

    /** Copies from to to (creating to's folder); false if from is missing or the copy failed. */
    static boolean copy(String from, String to) {
        if (from == null || to == null || !new File(from).isFile()) {
            return false;
        }
        if (new File(from).getAbsolutePath().equals(new File(to).getAbsolutePath())) {
            return true;
        }
        File dst = new File(to);
        if (dst.getParentFile() != null) {
            dst.getParentFile().mkdirs();
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(dst)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Creates an empty file at path (and its folder) if none is there. */
    static void touch(String path) {
        File f = new File(path);
        try {
            if (f.getParentFile() != null) {
                f.getParentFile().mkdirs();
            }
            f.createNewFile();
        } catch (IOException e) {
            // the caller finds no file
        }
    }

    /** Length of a media source on the timeline: its range, else its file's duration from the range start. */
    static int sourceDuration(MMediaSrc src) {
        if (src == null) {
            return 0;
        }
        MPositionRange range = src.getRange();
        if (range != null && range.mLen > 0) {
            return range.mLen;
        }
        MMediaSourceData data = src.getSource();
        if (data == null || !(data.mSource instanceof String)
                || (data.mDataType != MMediaSrc.DATA_TYPE_VIDEO && data.mDataType != MMediaSrc.DATA_TYPE_AUDIO)) {
            return 0;
        }
        return Math.max(0, durationOf((String) data.mSource) - (range == null ? 0 : Math.max(0, range.mPos)));
    }

    /** Duration of what a stream was made from (a storyboard in this app). */
    static int streamDuration(Object stream) {
        Object source = ShadowMStream.sourceOf(stream);
        return source instanceof MStoryboardSession ? ((MStoryboardSession) source).getDuration() : 0;
    }

    /**
     * The file a produced dub is copied from: the first video source of the storyboard's scenes,
     * else the first audio frame of its data clip (the recorded voice or the music); null if none.
     */
    static String producedFrom(Object stream) {
        Object source = ShadowMStream.sourceOf(stream);
        if (!(source instanceof MStoryboardSession)) {
            return null;
        }
        MStoryboardSession sb = (MStoryboardSession) source;
        for (int i = 0; i < sb.getClipCount(); i++) {
            MClip clip = sb.getClip(i);
            MScene scene = clip == null ? null : clip.getMainScene();
            for (int j = 0; scene != null && j < scene.getSourceCount(); j++) {
                MMediaSrc src = scene.getSource(j);
                MMediaSourceData data = src == null ? null : src.getSource();
                if (data != null && data.mDataType == MMediaSrc.DATA_TYPE_VIDEO && data.mSource instanceof String
                        && new File((String) data.mSource).isFile()) {
                    return (String) data.mSource;
                }
            }
        }
        MClip dataClip = sb.getDataClip();
        for (int type = 0; dataClip != null && type <= 3; type++) {
            if (dataClip.getAudioFrameCount(type) > 0 && dataClip.getAudioFrame(type, 0) != null) {
                return dataClip.getAudioFrame(type, 0).getSource();
            }
        }
        return null;
    }
}
