package stubshadows;

/*
 * Stands in for the platform's media probe under Robolectric: android.media.MediaMetadataRetriever
 * (whose Robolectric shadow answers only what a test has registered) reads a local file's duration
 * (and an MP4's frame size) from its header, as a device would. No frames are decoded. Other sources
 * behave as Robolectric's shadow does.
 */

import android.media.MediaMetadataRetriever;

import java.io.File;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

@Implements(MediaMetadataRetriever.class)
public class ShadowFileMediaMetadataRetriever extends ShadowMediaMetadataRetriever {

    @Override
    public void setDataSource(DataSource dataSource) {
        String path = ShadowFileMediaPlayer.localFile(dataSource);
        if (path != null) {
            addMetadata(dataSource, MediaMetadataRetriever.METADATA_KEY_DURATION,
                    String.valueOf(EngineSupport.durationOf(path)));
            int[] mp4 = EngineSupport.probeMp4(new File(path));
            if (mp4[1] > 0) {
                addMetadata(dataSource, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(mp4[1]));
                addMetadata(dataSource, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(mp4[2]));
            }
        }
        super.setDataSource(dataSource);
    }
}
