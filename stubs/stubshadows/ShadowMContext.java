package stubshadows;

/*
 * Stand-in for the native side of evmetia.veenginev4.session.MContext (the video engine's
 * context; no library here). Gives a fake handle and keeps the properties set, so that the getters
 * read them back; unset ones read as the engine's neutral defaults.
 */

import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import evmetia.veenginev4.session.MContext;

@Implements(MContext.class)
public class ShadowMContext {
    private final Map<Integer, Object> props = new HashMap<Integer, Object>();

    @Implementation
    protected int nativeCreate(String tempPath) {
        props.put(4, tempPath);      // PROP_TEMP_PATH
        props.put(9, Boolean.FALSE); // PROP_READER_HW_PP_MULTITHREAD
        props.put(10, 0);            // PROP_PP_PROCESS_TYPE
        props.put(11, 0);            // PROP_DEFAULT_TRIM_TYPE
        props.put(12, 0);            // PROP_LOG_FLAG_TYPE
        props.put(13, Boolean.FALSE); // PROP_KEEP_ORIENTATION_ANGLE
        props.put(20, MContext.LANGUAGE_SIMPLECHINESE); // PROP_LANGUAGECODE
        props.put(28, Boolean.FALSE); // PROP_ENABLE_BENCHMARK
        return EngineSupport.newHandle();
    }

    @Implementation
    protected int nativeDestroy(int handle) {
        props.clear();
        return 0;
    }

    @Implementation
    protected int nativeSetProp(int handle, int propId, Object propData) {
        props.put(propId, propData);
        return 0;
    }

    @Implementation
    protected Object nativeGetProp(int handle, int propId) {
        return props.get(propId);
    }
}
