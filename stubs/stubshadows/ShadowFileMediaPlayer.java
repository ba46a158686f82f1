package stubshadows;

/*
 * Stands in for the platform's media decoder under Robolectric: android.media.MediaPlayer (whose
 * Robolectric shadow plays only sources a test has described) learns the length of a local file
 * from the file itself, as a device would from its header: MP4 or WAV, else EngineSupport's default.
 * Nothing is decoded or heard; playback runs on the main looper's clock. Other sources (URLs,
 * descriptors, missing files) behave as Robolectric's shadow does.
 */

import android.media.MediaPlayer;

import java.io.File;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@Implements(MediaPlayer.class)
public class ShadowFileMediaPlayer extends ShadowMediaPlayer {

    @Override
    public void doSetDataSource(DataSource dataSource) {
        String path = localFile(dataSource);
        if (path != null && getMediaInfo(dataSource) == null) {
            addMediaInfo(dataSource, new MediaInfo(EngineSupport.durationOf(path), 0));
        }
        super.doSetDataSource(dataSource);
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
