package stubshadows;

/*
 * Stand-in for the native side of com.ralrazo.yyshow.ui.DubbingPreviewActivity (the bindings of
 * the Superpowered audio library; none here). Plays and processes nothing: the calls that write a
 * file (createPrcossWav, onCreateFile, testCreate) copy their input to their output, isCreated is
 * true once a player was set up. The other natives (play, pause, effects, volumes, seek) are not
 * shadowed: Robolectric runs a native method of an instrumented class without a shadow as a no-op.
 */

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.ralrazo.yyshow.ui.DubbingPreviewActivity")
public class ShadowSuperpoweredBridge {
    private boolean created;

    @Implementation
    protected void AudioPlayer(String apkPath, int sampleRate, int bufferSize) {
        created = true;
    }

    @Implementation
    protected void SuperpoweredExample(String apkPath, String tempPath, int samplerate, int buffersize) {
        created = true;
    }

    @Implementation
    protected boolean isCreated() {
        return created;
    }

    @Implementation
    protected void createPrcossWav(String inputURL, String outputURL, float inputVolume, float displayTime,
            float overlayVolume, int trimStartBeat, int trimEndBeat, int color, double streamStartCutTime,
            double streamEndCutTime, double inputFadeInTime, double inputFadeOutTime) {
        EngineSupport.copy(inputURL, outputURL);
    }

    @Implementation
    protected void onCreateFile(String path, String saveFilePath) {
        EngineSupport.copy(path, saveFilePath);
    }

    @Implementation
    protected void testCreate(String inputPath, String outputPath) {
        EngineSupport.copy(inputPath, outputPath);
    }

    @Implementation
    protected void clean() {
        created = false;
    }
}
