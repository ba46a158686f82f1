package stubshadows;

/*
 * Stand-in for the native side of evmetia.veenginev4.session.MProducerSession (the video engine's
 * encoder; no library here). Encodes nothing: on start it reports, on the main looper, ready,
 * running at half and at full, then writes the destination file as a copy of the storyboard's
 * first video source (else of its first audio frame, else an empty file) and reports stopped at
 * the full duration, which the app takes as success. Pause holds the steps, resume goes on,
 * cancel drops them. The context natives are not shadowed: they do nothing and return 0.
 */

import android.os.Handler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import evmetia.veenginev4.basicstruct.MDisplayContext;
import evmetia.veenginev4.basicstruct.MProducerParam;
import evmetia.veenginev4.session.ISessionStatusListener;
import evmetia.veenginev4.session.MContext;
import evmetia.veenginev4.session.MProducerSession;
import evmetia.veenginev4.stream.MStream;

@Implements(MProducerSession.class)
public class ShadowMProducerSession {
    private ISessionStatusListener listener;
    private MProducerParam param;
    private Handler handler;
    private MStream stream;
    private int step = -1;
    private boolean paused;
    private int duration;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (paused || step < 0) {
                return;
            }
            switch (step++) {
            case 0:
                EngineSupport.report(listener, 1, 0, duration);
                break;
            case 1:
                EngineSupport.report(listener, 2, duration / 2, duration);
                break;
            case 2:
                String from = EngineSupport.producedFrom(stream);
                if (from == null || !EngineSupport.copy(from, param.mDstFile)) {
                    EngineSupport.touch(param.mDstFile);
                }
                EngineSupport.report(listener, 2, duration, duration);
                break;
            default:
                step = -1;
                EngineSupport.report(listener, 4, duration, duration);
                return;
            }
            handler.post(this);
        }
    };

    @Implementation
    protected int nativeCreate(MContext sessionContext, MProducerParam producerParam, MDisplayContext displayContext, ISessionStatusListener listener) {
        this.listener = listener;
        this.param = producerParam;
        this.handler = EngineSupport.mainHandler();
        return EngineSupport.newHandle();
    }

    @Implementation
    protected int nativeDestroy(int handle) {
        handler.removeCallbacks(next);
        step = -1;
        return 0;
    }

    @Implementation
    protected int nativeBindStream(int handle, MStream stream) {
        this.stream = stream;
        return 0;
    }

    @Implementation
    protected int nativeUnbindStream(int handle) {
        this.stream = null;
        return 0;
    }

    @Implementation
    protected int nativeStart(int handle) {
        if (step >= 0) {
            return 1;
        }
        duration = Math.max(1, EngineSupport.streamDuration(stream));
        step = 0;
        paused = false;
        handler.post(next);
        return 0;
    }

    @Implementation
    protected int nativePause(int handle) {
        paused = true;
        return 0;
    }

    @Implementation
    protected int nativeResume(int handle) {
        if (paused) {
            paused = false;
            handler.removeCallbacks(next);
            handler.post(next);
        }
        return 0;
    }

    @Implementation
    protected int nativeCancel(int handle) {
        handler.removeCallbacks(next);
        step = -1;
        return 0;
    }
}
