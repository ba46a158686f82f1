/*
 * Holds one lazily created instance for the whole process, whose executor runs tasks on the
 * Android main thread. MessageManager uses it to hand parsed messages to handlers on the UI
 * thread.
 */
package com.renlevia.dubbingshow.act.piaxi.handle;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

public class MessageDelivery {
    static private final AtomicReference<MessageDelivery> INSTANCE = new AtomicReference<>();

    /**
     * Lock-free lazy setup: when two threads race, only the compareAndSet winner's instance is
     * kept, and the loser loops and reads it.
     */
    static public MessageDelivery get() {
        for (; ; ) {
            MessageDelivery instance = INSTANCE.get();
            if (instance != null) {
                return instance;
            }

            instance = new MessageDelivery.Android();
            if (INSTANCE.compareAndSet(null, instance)) {
                return instance;
            }
        }
    }

    private MessageDelivery() {

    }

    static public void execute(Runnable runnable){
        MessageDelivery.get().getDefaultCallbackExecutor().execute(runnable);
    }

    /**
     * The base class returns no executor; get() only ever creates the Android subclass, which
     * supplies one.
     */
    public Executor getDefaultCallbackExecutor() {
        return null;
    }


    static class Android extends MessageDelivery {

        @Override
        public Executor getDefaultCallbackExecutor() {
            // Each call creates a new executor, and with it a new main-looper Handler.
            return new MessageDelivery.Android.MainThreadExecutor();
        }

        static class MainThreadExecutor implements Executor {
            private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());

            @Override
            public void execute(Runnable cmd) {
                mainThreadHandler.post(cmd);
            }
        }
    }
}
