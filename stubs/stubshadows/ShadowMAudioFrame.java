package stubshadows;

/*
 * Stand-in for the native side of evmetia.veenginev4.audioframe.MAudioFrame (an audio frame of the
 * video engine; no library here). Keeps its source file and properties; unset ones read as
 * repeat off, mix 50, 0 dB, type music, full range.
 */

import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import evmetia.veenginev4.audioframe.MAudioFrame;
import evmetia.veenginev4.basicstruct.MPositionRange;

@Implements(MAudioFrame.class)
public class ShadowMAudioFrame {
    private static final int PROP_BASE = 0x4000;

    private final Map<Integer, Object> props = new HashMap<Integer, Object>();
    private String source;

    @Implementation
    protected int nativeCreate() {
        MPositionRange full = new MPositionRange();
        full.mPos = 0;
        full.mLen = MAudioFrame.RANGE_FULL;
        props.put(PROP_BASE + 1, MAudioFrame.MODE_NORMAL); // repeat mode
        props.put(PROP_BASE + 2, 50);                      // mix percent
        props.put(PROP_BASE + 3, 0);                       // level (dB)
        props.put(PROP_BASE + 6, full);                    // range
        props.put(PROP_BASE + 7, MAudioFrame.TYPE_MUSIC);  // type
        return EngineSupport.newHandle();
    }

    @Implementation
    protected int nativeSetProp(int handle, int type, Object data) {
        props.put(type, data);
        return 0;
    }

    @Implementation
    protected Object nativeGetProp(int handle, int type) {
        return props.get(type);
    }

    @Implementation
    protected int nativeSetSource(int handle, String srcFile) {
        source = srcFile;
        return 0;
    }

    @Implementation
    protected String nativeGetSource(int handle) {
        return source;
    }
}
