/*
 * Clips are matched by reference, not equals, and start positions and the total duration are
 * summed from each clip's own getDuration, with negative values counted as zero. nativeCreate must
 * run first, because it makes the data clip that nativeGetDuration and nativeGetDataClip read.
 */
package stubshadows;

/*
 * Stand-in for the native side of evmetia.veenginev4.session.MStoryboardSession (the video
 * engine's storyboard; no library here). Keeps the inserted clips in order and one data clip
 * (type 3, for the audio frames); its duration is the sum of its clips', or the data clip's when
 * it has none.
 */

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import evmetia.veenginev4.clip.MClip;
import evmetia.veenginev4.session.ISessionStatusListener;
import evmetia.veenginev4.session.MContext;
import evmetia.veenginev4.session.MStoryboardSession;

@Implements(MStoryboardSession.class)
public class ShadowMStoryboardSession {
    private final List<MClip> clips = new ArrayList<MClip>();
    private MClip dataClip;

    /** A clip of the given type, initialised through its own (shadowed) native create. */
    private static MClip newClip(int type) {
        try {
            MClip clip = new MClip();
            Method create = MClip.class.getDeclaredMethod("nativeCreate", int.class);
            create.setAccessible(true);
            Field handle = MClip.class.getDeclaredField("mHandle");
            handle.setAccessible(true);
            handle.setInt(clip, (Integer) create.invoke(clip, type));
            return clip;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Implementation
    protected int nativeCreate(MContext context, ISessionStatusListener applyThemeStateListener) {
        dataClip = newClip(MClip.CLIP_TYPE_STORYBOARD_DATA);
        return EngineSupport.newHandle();
    }

    @Implementation
    protected int nativeDestroy(int handle) {
        clips.clear();
        return 0;
    }

    @Implementation
    protected int nativeInsertClip(int handle, MClip clip, int index, boolean unchangeable) {
        clips.add(Math.max(0, Math.min(index, clips.size())), clip);
        return 0;
    }

    @Implementation
    protected int nativeRemoveClip(int handle, MClip clip) {
        for (int i = 0; i < clips.size(); i++) {
            if (clips.get(i) == clip) {
                clips.remove(i);
                return 0;
            }
        }
        return 2;
    }

    @Implementation
    protected int nativeGetClipCount(int handle) {
        return clips.size();
    }

    @Implementation
    protected int nativeMoveClip(int handle, int idx, int newIdx) {
        if (idx < 0 || idx >= clips.size() || newIdx < 0 || newIdx >= clips.size()) {
            return 2;
        }
        clips.add(newIdx, clips.remove(idx));
        return 0;
    }

    @Implementation
    protected MClip nativeGetClip(int handle, int idx) {
        return idx >= 0 && idx < clips.size() ? clips.get(idx) : null;
    }

    @Implementation
    protected int nativeGetDuration(int handle) {
        int sum = 0;
        for (MClip clip : clips) {
            sum += Math.max(0, clip.getDuration());
        }
        return sum > 0 ? sum : Math.max(0, dataClip.getDuration());
    }

    @Implementation
    protected int nativeGetClipStartPos(int handle, MClip clip) {
        int pos = 0;
        for (MClip c : clips) {
            if (c == clip) {
                return pos;
            }
            pos += Math.max(0, c.getDuration());
        }
        return 0;
    }

    @Implementation
    protected MClip nativeGetDataClip(int handle) {
        return dataClip;
    }
}
