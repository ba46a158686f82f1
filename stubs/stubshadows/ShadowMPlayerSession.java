package stubshadows;

/*
 * Stand-in for the native side of evmetia.veenginev4.session.MPlayerSession (the video engine's
 * player; no library here). Shows nothing and plays no sound. It keeps the player's state
 * (1 ready, 2 running, 3 paused, 4 stopped), position and properties, and reports to the listener
 * on the main looper: ready with the duration after bindStream, running every 100 ms of the
 * looper's clock while playing, paused, and stopped at the end or on stop. Display, refresh,
 * preload, mode and context natives are not shadowed: they do nothing and return 0 (success).
 */

import android.os.Handler;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import evmetia.veenginev4.basicstruct.MDisplayContext;
import evmetia.veenginev4.basicstruct.MPlayerStatus;
import evmetia.veenginev4.session.ISessionStatusListener;
import evmetia.veenginev4.session.MContext;
import evmetia.veenginev4.session.MPlayerSession;
import evmetia.veenginev4.stream.MStream;

@Implements(MPlayerSession.class)
public class ShadowMPlayerSession {
    private static final int TICK_MS = 100;

    private final Map<Integer, Object> props = new HashMap<Integer, Object>();
    private ISessionStatusListener listener;
    private Handler handler;
    private MStream stream;
    private int status;
    private int curTime;
    private int duration;
    private long playStartClock;
    private int playStartPos;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            advance();
            if (status != 2) {
                return;
            }
            if (curTime >= duration) {
                status = 4;
                report(4);
            } else {
                report(2);
                handler.postDelayed(this, TICK_MS);
            }
        }
    };

    private void advance() {
        if (status == 2) {
            curTime = (int) Math.min(duration, playStartPos + SystemClock.uptimeMillis() - playStartClock);
        }
    }

    private void report(final int s) {
        final int t = curTime;
        final int d = duration;
        handler.post(new Runnable() {
            @Override
            public void run() {
                EngineSupport.report(listener, s, t, d);
            }
        });
    }

    @Implementation
    protected int nativeCreate(MContext sessionContext, MDisplayContext displayContext, ISessionStatusListener listener) {
        this.listener = listener;
        this.handler = EngineSupport.mainHandler();
        return EngineSupport.newHandle();
    }

    @Implementation
    protected int nativeDestroy(int handle) {
        handler.removeCallbacksAndMessages(null);
        stream = null;
        status = 0;
        return 0;
    }

    @Implementation
    protected int nativeBindStream(int handle, MStream stream, int startPos, boolean isSyncSeek) {
        this.stream = stream;
        duration = EngineSupport.streamDuration(stream);
        curTime = Math.max(0, Math.min(startPos, duration));
        status = 1;
        report(1);
        return 0;
    }

    @Implementation
    protected int nativeUnbindStream(int handle) {
        handler.removeCallbacks(tick);
        stream = null;
        status = 0;
        curTime = 0;
        return 0;
    }

    @Implementation
    protected int nativePlay(int handle) {
        if (stream == null) {
            return 1;
        }
        if (status != 2) {
            duration = EngineSupport.streamDuration(stream);
            if (curTime >= duration) {
                curTime = 0;
            }
            playStartClock = SystemClock.uptimeMillis();
            playStartPos = curTime;
            status = 2;
            report(2);
            handler.postDelayed(tick, TICK_MS);
        }
        return 0;
    }

    @Implementation
    protected int nativePause(int handle) {
        advance();
        handler.removeCallbacks(tick);
        if (status == 2) {
            status = 3;
            report(3);
        }
        return 0;
    }

    @Implementation
    protected int nativeStop(int handle) {
        advance();
        handler.removeCallbacks(tick);
        if (status != 0) {
            status = 4;
            report(4);
        }
        return 0;
    }

    @Implementation
    protected int nativeSeekTo(int handle, int pos, boolean bSync) {
        curTime = Math.max(0, Math.min(pos, duration));
        playStartClock = SystemClock.uptimeMillis();
        playStartPos = curTime;
        return 0;
    }

    @Implementation
    protected boolean nativeIsSeekable(int handle, int pos) {
        return pos >= 0 && pos <= duration;
    }

    @Implementation
    protected MPlayerStatus nativeGetStatus(int handle) {
        advance();
        MPlayerStatus s = new MPlayerStatus();
        s.mStatus = status;
        s.mCurTime = curTime;
        return s;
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
