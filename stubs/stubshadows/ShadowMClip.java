package stubshadows;

/*
 * Stand-in for the native side of evmetia.veenginev4.clip.MClip (a clip of the video engine; no
 * library here). Keeps its type, main scene, audio frames per group with their timeline position
 * and length, audio levels and byte properties. Its duration is its scene's, or for the data clip
 * the end of its last audio frame. Fades and moving frames are not shadowed: as every native
 * method of an instrumented class without a shadow, they do nothing and return 0 (success).
 */

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import evmetia.veenginev4.audioframe.MAudioFrame;
import evmetia.veenginev4.basicstruct.MPositionRange;
import evmetia.veenginev4.clip.MClip;
import evmetia.veenginev4.scene.MScene;

@Implements(MClip.class)
public class ShadowMClip {
    /** One audio frame on the clip's timeline. */
    private static final class Placed {
        final MAudioFrame frame;
        final int pos;
        final int len;

        Placed(MAudioFrame frame, int pos, int len) {
            this.frame = frame;
            this.pos = pos;
            this.len = len;
        }

        int end() {
            if (len >= 0) {
                return pos + len;
            }
            MPositionRange range = frame.getRange();
            if (range != null && range.mLen > 0) {
                return pos + range.mLen;
            }
            int start = range == null ? 0 : Math.max(0, range.mPos);
            return pos + Math.max(0, EngineSupport.durationOf(frame.getSource()) - start);
        }
    }

    private final Map<Integer, List<Placed>> groups = new HashMap<Integer, List<Placed>>();
    private final Map<Integer, Integer> groupDb = new HashMap<Integer, Integer>();
    private final Map<Integer, byte[]> properties = new HashMap<Integer, byte[]>();
    private int type;
    private MScene mainScene;
    private int clipDb;

    private List<Placed> group(int g) {
        List<Placed> list = groups.get(g);
        if (list == null) {
            list = new ArrayList<Placed>();
            groups.put(g, list);
        }
        return list;
    }

    @Implementation
    protected int nativeCreate(int type) {
        this.type = type;
        return EngineSupport.newHandle();
    }

    @Implementation
    protected int nativeDestroy(int handle) {
        groups.clear();
        mainScene = null;
        return 0;
    }

    @Implementation
    protected int nativeSetMainScene(int handle, MScene scene) {
        mainScene = scene;
        return 0;
    }

    @Implementation
    protected MScene nativeGetMainScene(int handle) {
        return mainScene;
    }

    @Implementation
    protected int nativeInsertAudioFrame(int handle, int group, MAudioFrame aframe, int pos, int len) {
        List<Placed> list = group(group);
        int i = 0;
        while (i < list.size() && list.get(i).pos <= pos) {
            i++;
        }
        list.add(i, new Placed(aframe, pos, len));
        return 0;
    }

    @Implementation
    protected MAudioFrame nativeRemoveAudioFrame(int handle, int group, int index) {
        List<Placed> list = group(group);
        return index >= 0 && index < list.size() ? list.remove(index).frame : null;
    }

    @Implementation
    protected MAudioFrame nativeGetAudioFrame(int handle, int group, int index) {
        List<Placed> list = group(group);
        return index >= 0 && index < list.size() ? list.get(index).frame : null;
    }

    @Implementation
    protected int nativeGetAudioFrameStartPos(int handle, MAudioFrame aFrame) {
        for (List<Placed> list : groups.values()) {
            for (Placed p : list) {
                if (p.frame == aFrame) {
                    return p.pos;
                }
            }
        }
        return 0;
    }

    @Implementation
    protected int nativeGetClipType(int handle) {
        return type;
    }

    @Implementation
    protected int nativeGetAudioFrameCount(int handle, int type) {
        return group(type).size();
    }

    @Implementation
    protected int nativeGetClipDuration(int handle) {
        if (mainScene != null) {
            return Math.max(0, mainScene.getDuration());
        }
        int end = 0;
        for (List<Placed> list : groups.values()) {
            for (Placed p : list) {
                end = Math.max(end, p.end());
            }
        }
        return end;
    }

    @Implementation
    protected int nativeGetRange(int handle, MPositionRange range) {
        range.mPos = 0;
        range.mLen = nativeGetClipDuration(handle);
        return 0;
    }

    @Implementation
    protected int nativeSetClipAudioDB(int handle, int nDb) {
        clipDb = nDb;
        return 0;
    }

    @Implementation
    protected int nativeGetClipAudioDB(int handle) {
        return clipDb;
    }

    @Implementation
    protected int nativeSetAudioGroupDB(int handle, int groupIndex, int db) {
        groupDb.put(groupIndex, db);
        return 0;
    }

    @Implementation
    protected int nativeGetAudioGroupDB(int handle, int groupIndex) {
        Integer db = groupDb.get(groupIndex);
        return db == null ? 0 : db;
    }

    @Implementation
    protected int nativeSetProperty(int handle, int type, byte[] data) {
        properties.put(type, data == null ? null : data.clone());
        return 0;
    }

    /** Copies a property set before into data and gives its length in size[0]; 1 if never set. */
    @Implementation
    protected int nativeGetProperty(int handle, int type, byte[] data, int[] size) {
        if (!properties.containsKey(type)) {
            return 1;
        }
        byte[] value = properties.get(type);
        int n = value == null ? 0 : value.length;
        if (data != null && value != null) {
            System.arraycopy(value, 0, data, 0, Math.min(n, data.length));
        }
        if (size != null && size.length > 0) {
            size[0] = n;
        }
        return 0;
    }
}
