package stubshadows;

/*
 * Stands in for the platform's media decoder under Robolectric: android.media.MediaPlayer (whose
 * Robolectric shadow plays only sources a test has described) learns the length of a local file
 * from the file itself, as a device would from its header: MP4 or WAV, else EngineSupport's default.
 * An http stream is fetched into a file first, as a device buffers it; an MP4 reports its first
 * frame shown (MEDIA_INFO_VIDEO_RENDERING_START) as it starts. Nothing is decoded or heard; playback
 * runs on the main looper's clock. Other sources (descriptors, missing files, streams that cannot be
 * had) behave as Robolectric's shadow does.
 */

import android.media.MediaPlayer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@Implements(MediaPlayer.class)
public class ShadowFileMediaPlayer extends ShadowMediaPlayer {

    @Override
    public void doSetDataSource(DataSource dataSource) {
        String path = localFile(dataSource);
        if (path == null && getMediaInfo(dataSource) == null) {
            path = fetched(dataSource);
        }
        if (path != null && getMediaInfo(dataSource) == null) {
            MediaInfo info = new MediaInfo(EngineSupport.durationOf(path), 0);
            if (EngineSupport.probeMp4(new File(path))[0] > 0) {
                info.scheduleInfoAtOffset(1, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0); // events come after the start position
            }
            addMediaInfo(dataSource, info);
        }
        super.doSetDataSource(dataSource);
    }

    /** Started while a seek is pending, it plays from the seek's target once the seek lands, as a device does; started while it plays, it plays on. */
    @Override
    public void doStart() {
        if (getPendingSeek() < 0 && !isReallyPlaying()) {
            super.doStart();
        }
    }

    /** An http(s) stream a data source names, fetched into a temporary file; null if none or it cannot be had. */
    static String fetched(DataSource dataSource) {
        String s = ReflectionHelpers.getField(dataSource, "dataSource");
        if (s == null || !s.startsWith("http")) {
            return null;
        }
        try (InputStream in = new URL(s).openStream()) {
            File f = File.createTempFile("stream", null);
            f.deleteOnExit();
            Files.copy(in, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return f.getPath();
        } catch (IOException e) {
            return null;
        }
    }

    /** The existing local file a data source names (a path or a file: URI), else null. */
    static String localFile(DataSource dataSource) {
        String s = ReflectionHelpers.getField(dataSource, "dataSource");
        if (s == null) {
            return null;
        }
        if (s.startsWith("file://")) {
            s = s.substring("file://".length());
        }
        return new File(s).isFile() ? s : null;
    }
}
