/*
 * Each stream's source is kept in a static weak map keyed by the stream object, so sourceOf works
 * from any shadow until nativeDestroy removes it or the stream is collected. Settings are keyed by
 * name plus track number, and only the audio-disabled flag is ever read back.
 */
package stubshadows;

/*
 * Stand-in for the native side of evmetia.veenginev4.stream.MStream (a stream of the video engine;
 * no library here). Remembers what it was made from (the storyboard, read by the player and
 * producer stand-ins) and keeps the audio settings it is given; they change no sound.
 */

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import evmetia.veenginev4.basicstruct.MFade;
import evmetia.veenginev4.basicstruct.MPositionRange;
import evmetia.veenginev4.basicstruct.MStreamParam;
import evmetia.veenginev4.clip.MClip;
import evmetia.veenginev4.stream.MStream;

@Implements(MStream.class)
public class ShadowMStream {
    private static final Map<Object, Object> SOURCES = Collections.synchronizedMap(new WeakHashMap<Object, Object>());

    @RealObject
    private MStream realStream;
    private final Map<String, Object> settings = new HashMap<String, Object>();

    /** The object a stream was created from, or null. */
    static Object sourceOf(Object stream) {
        return stream == null ? null : SOURCES.get(stream);
    }

    private int set(String name, int track, Object value) {
        settings.put(name + track, value);
        return 0;
    }

    @Implementation
    protected int nativeCreate(Object sourceData, MStreamParam streamParam) {
        SOURCES.put(realStream, sourceData);
        return EngineSupport.newHandle();
    }

    @Implementation
    protected int nativeDestroy(int handle) {
        SOURCES.remove(realStream);
        settings.clear();
        return 0;
    }

    @Implementation
    protected int nativeSetProp(int handle, int key, Object value) {
        return set("prop", key, value);
    }

    @Implementation
    protected int nativeSetAudioTrackFade(int handle, int videoTrack, MPositionRange pos, MFade fade) {
        return set("fade", videoTrack, fade);
    }

    @Implementation
    protected int nativeRemoveAudioTrackFade(int handle, int videoTrack) {
        settings.remove("fade" + videoTrack);
        return 0;
    }

    @Implementation
    protected int nativeDisableAudio(int handle, MClip clip, int videoTrack, boolean disable) {
        return set("disabled" + System.identityHashCode(clip) + ":", videoTrack, disable);
    }

    @Implementation
    protected boolean nativeIsAudioDisabled(int handle, MClip clip, int videoTrack) {
        return Boolean.TRUE.equals(settings.get("disabled" + System.identityHashCode(clip) + ":" + videoTrack));
    }

    @Implementation
    protected int nativeSetReservMix(int handle, int videoTrack, float reservMix) {
        return set("reservMix", videoTrack, reservMix);
    }

    @Implementation
    protected int nativeSetReservRoomSize(int handle, int videoTrack, float roomSize) {
        return set("roomSize", videoTrack, roomSize);
    }

    @Implementation
    protected int nativeSetEchoMix(int handle, int videoTrack, float echoMix) {
        return set("echoMix", videoTrack, echoMix);
    }

    @Implementation
    protected int nativeSetVolume(int handle, int videoTrack, float volume) {
        return set("volume", videoTrack, volume);
    }
}
