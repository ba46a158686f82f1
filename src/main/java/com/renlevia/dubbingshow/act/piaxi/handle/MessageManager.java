/*
 * Fans out JSON messages to subscribed handlers. delivery parses each message on a background
 * pool, filters it by room token and type code, and posts each matching handler's update to the
 * main thread. Handlers live in a static queue that is safe across threads. subscribe must run
 * before delivery does anything, since it creates the pool and sets the active flag;
 * unSubscribeAll clears the handlers and shuts the pool down. directDelivery does the same parsing
 * and matching on the caller's thread.
 */
package com.renlevia.dubbingshow.act.piaxi.handle;

import android.os.Handler;
import android.util.Log;

import com.evsavio.appsdk.modle.piaxi.entity.Protocol;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageManager {

    private final static String TAG = "MessageManager";

    static private final AtomicReference<MessageManager> INSTANCE = new AtomicReference<>();
    /**
     * Static, so registrations outlive any one caller; subscribing the same handler twice adds it
     * only once.
     */
    static private final ConcurrentLinkedQueue<DataChangedHandler> linkedQueue = new ConcurrentLinkedQueue<>();

    private ExecutorService executorService;
    /**
     * Set by subscribe when it creates the pool and cleared by unSubscribeAll; both delivery
     * methods do nothing while it is false.
     */
    private boolean isActive;
    /**
     * Token that a message's "lid" must equal when both are present; while null, every message
     * passes.
     */
    private String hookToken;

    static public MessageManager getInstance() {
        for (; ; ) {
            MessageManager instance = INSTANCE.get();
            if (instance != null) {
                return instance;
            }
            if (INSTANCE.compareAndSet(null, instance = new MessageManager())) {
                return instance;
            }
        }
    }

    private MessageManager() {
        isActive = false;
    }

    /**
     * The first subscribe, or any subscribe after unSubscribeAll, creates a fresh cached pool and
     * turns delivery back on.
     */
    public synchronized void subscribe(DataChangedHandler handler) {
        if (handler != null && !linkedQueue.contains(handler)) {
            linkedQueue.add(handler);
        }

        if (executorService == null) {
            executorService = Executors.newCachedThreadPool();
            isActive = true;
        }
        Log.e(TAG, "subscribe " + (handler != null ? handler.getClass() : null));
    }

    /**
     * Leaves the pool running even when the queue empties; later messages then stop at the size
     * check.
     */
    public void unSubscribe(DataChangedHandler handler) {
        if (handler != null)
            linkedQueue.remove(handler);
    }

    /**
     * Tasks already running finish after shutdown, but delivery calls are skipped until the next
     * subscribe.
     */
    public synchronized void unSubscribeAll() {
        linkedQueue.clear();
        if (executorService != null) {
            isActive = false;
            executorService.shutdown();
            executorService = null;
        }
    }

    /**
     * Example: with token "100", a message with lid "200" is dropped, while one with lid "100" or
     * no lid passes.
     */
    public void hookSubscribeToken(String token) {
        this.hookToken = token;
    }

    /**
     * The lock only covers queuing the task. Parsing runs later on pool threads that may run at
     * once, so messages can reach handlers out of order.
     */
    public synchronized void delivery(final JSONObject jsonContent) {

        if (isActive) {
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    try {

                        // Checked again when the task runs, since handlers may have been removed
                        // after the message was queued.
                        if (linkedQueue.size() <= 0) {
                            return;
                        }

                        String protocolToken = DataParseProcessor.parseDataToken(jsonContent);

                        if (hookToken != null && protocolToken != null && !hookToken.equals(protocolToken)) {
                            return;
                        }

                        final int dataType = DataParseProcessor.parseDataType(jsonContent);
                        // protocol is null when a required Gift or LightHeart field is missing.
                        // protocol.getT() then throws inside the posted task, where the error is
                        // caught and printed, and no handler is updated.
                        final Protocol protocol = DataParseProcessor.parseDataContent(dataType, jsonContent);
                        // Iteration over the concurrent queue does not fail on changes, but a
                        // handler added or removed meanwhile may or may not be visited.
                        for (final DataChangedHandler handler : linkedQueue) {
                            if (handler.subscribeMessageType() == null) {
                                continue;
                            }
                            if (DataParseProcessor.isVerifyType(dataType, handler.subscribeMessageType())) {
                                MessageDelivery.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // This runs on the main thread, so the new Handler
                                            // posts there too. A type 11 message with v "1"
                                            // reaches handlers 200 ms later; everything else is
                                            // delivered at once.
                                            if (protocol.getT() == 11 && protocol.getV().equals("1")) {
                                                new Handler().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        handler.update(protocol);
                                                    }
                                                }, 200);
                                            } else {
                                                handler.update(protocol);
                                            }
                                        } catch (Exception ignore) {
                                            ignore.printStackTrace();
                                        }
                                    }
                                });
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Does the same steps as delivery, but synchronously on the calling thread and without taking
     * the lock. Only the handler updates are posted to the main thread.
     */
    public void directDelivery(final JSONObject jsonContent) {
        try {
            if (isActive) {
                if (linkedQueue.size() <= 0) {
                    return;
                }

                String protocolToken = DataParseProcessor.parseDataToken(jsonContent);

                if (hookToken != null && protocolToken != null && !hookToken.equals(protocolToken)) {
                    return;
                }

                final int dataType = DataParseProcessor.parseDataType(jsonContent);
                final Protocol protocol = DataParseProcessor.parseDataContent(dataType, jsonContent);
                for (final DataChangedHandler handler : linkedQueue) {
                    if (handler.subscribeMessageType() == null) {
                        continue;
                    }
                    if (DataParseProcessor.isVerifyType(dataType, handler.subscribeMessageType())) {
                        MessageDelivery.execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (protocol.getT() == 11 && protocol.getV().equals("1")) {
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                handler.update(protocol);
                                            }
                                        }, 200);
                                    } else {
                                        handler.update(protocol);
                                    }
                                } catch (Exception ignore) {
                                    ignore.printStackTrace();
                                }
                            }
                        });
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
