package stubshadows;

/*
 * Stand-in for the native side of evmetia.veutils.MThread (the video engine's thread body; no
 * library here). The engine is what would start such threads; the body does nothing.
 */

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "evmetia.veutils.MThread")
public class ShadowMThread {
    @Implementation
    protected int nativeThreadProc(int threadProc, int userData) {
        return 0;
    }
}
