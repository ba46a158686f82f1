package stubshadows;

/*
 * Stand-in for the native side of evmetia.veenginev4.mediasrc.MMediaSrc (a media source of the
 * video engine; no library here). Keeps the source data it was made from, its properties (range,
 * level, audio off, motion, scale mode, crop, flip, beauty) and speed; unset properties read as
 * the engine's neutral values (full range, 0 dB, audio on, scale mode fit-in).
 */

import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import evmetia.veenginev4.basicstruct.MMediaSourceData;
import evmetia.veenginev4.basicstruct.MPositionRange;
import evmetia.veenginev4.mediasrc.IGetMediaSrcBindRectCallback;
import evmetia.veenginev4.mediasrc.MMediaSrc;

@Implements(MMediaSrc.class)
public class ShadowMMediaSrc {
    private static final int PROP_BASE = 12288;

    private final Map<Integer, Object> props = new HashMap<Integer, Object>();
    private MMediaSourceData data;
    private int speed = 100;

    @Implementation
    protected int nativeCreate(MMediaSourceData specData, IGetMediaSrcBindRectCallback cb) {
        data = specData;
        MPositionRange full = new MPositionRange();
        full.mPos = 0;
        full.mLen = -1;
        props.put(PROP_BASE + 1, specData.mDataType); // source type
        props.put(PROP_BASE + 2, full);               // range
        props.put(PROP_BASE + 6, 0L);                 // audio level (dB)
        props.put(PROP_BASE + 7, Boolean.FALSE);      // audio disabled
        props.put(PROP_BASE + 8, Boolean.FALSE);      // motion disabled
        props.put(PROP_BASE + 13, MMediaSrc.SCALE_MODE_FIT_IN);
        return EngineSupport.newHandle();
    }

    @Implementation
    protected MMediaSourceData nativeGetSource(int handle) {
        return data;
    }

    @Implementation
    protected int nativeSetSpeed(int handle, MPositionRange range, int speed) {
        this.speed = speed;
        return 0;
    }

    @Implementation
    protected int nativeGetSpeed(int handle, int pos) {
        return speed;
    }

    @Implementation
    protected int nativeSetProp(int handle, int prop, Object values) {
        props.put(prop, values);
        return 0;
    }

    @Implementation
    protected Object nativeGetProp(int handle, int prop) {
        return props.get(prop);
    }
}
