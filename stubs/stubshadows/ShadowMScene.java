package stubshadows;

/*
 * Stand-in for the native side of evmetia.veenginev4.scene.MScene (a scene of the video engine; no
 * library here). Keeps its sources by position and the duration set; without one, its duration is
 * that of its first source.
 */

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import evmetia.veenginev4.mediasrc.MMediaSrc;
import evmetia.veenginev4.scene.MScene;
import evmetia.veutils.MRect;

@Implements(MScene.class)
public class ShadowMScene {
    private final List<MMediaSrc> sources = new ArrayList<MMediaSrc>();
    private int duration = -1;

    private int put(int position, MMediaSrc src) {
        if (position < 0) {
            return 2;
        }
        while (sources.size() <= position) {
            sources.add(null);
        }
        sources.set(position, src);
        return 0;
    }

    @Implementation
    protected int nativeCreate() {
        return EngineSupport.newHandle();
    }

    @Implementation
    protected int nativeDestroy(int handle) {
        sources.clear();
        return 0;
    }

    @Implementation
    protected int nativeGetSceneType(int handle) {
        return MScene.TYPE_MAIN;
    }

    @Implementation
    protected int nativeGetSourceCount(int handle) {
        return sources.size();
    }

    @Implementation
    protected int nativeSetSource(int handle, int nPosition, MMediaSrc vpSrc) {
        return put(nPosition, vpSrc);
    }

    /** The cut-in source (srcCut, e.g. the camera recording) is drawn by the engine only; not kept. */
    @Implementation
    protected int nativeSetSource2(int handle, int nPosition, MMediaSrc srcEx, MRect rtEx, MMediaSrc srcCut, MRect rtCut) {
        return put(nPosition, srcEx);
    }

    @Implementation
    protected int nativeDeleteSource(int handle, int nPosition) {
        if (nPosition < 0 || nPosition >= sources.size()) {
            return 2;
        }
        sources.remove(nPosition);
        return 0;
    }

    @Implementation
    protected int nativeSetDuration(int handle, int nTime) {
        duration = nTime;
        return 0;
    }

    @Implementation
    protected int nativeGetDuration(int handle) {
        if (duration >= 0) {
            return duration;
        }
        return sources.isEmpty() ? 0 : EngineSupport.sourceDuration(sources.get(0));
    }

    @Implementation
    protected MMediaSrc nativeGetSource(int handle, int nPosition) {
        return nPosition >= 0 && nPosition < sources.size() ? sources.get(nPosition) : null;
    }
}
