/*
 * Plays a live audio stream in a background service, one stream at a time. Each start command
 * reads the stream address from the intent extra livingUrl, builds a new player with
 * live-streaming options, and prepares it asynchronously. The prepared callback then starts
 * playback. The player field is the only shared state: it is released when a later start replaces
 * it and again when the service is destroyed.
 */
package com.renlevia.dubbingshow.act.piaxi.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;

import java.io.IOException;

public class LivingAudioService extends Service {
    /**
     * The current player. It is null before the first start command with an intent and after
     * onDestroy, and each such command replaces it.
     */
    private PLMediaPlayer plMediaPlayer;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service is driven only through start
        // commands.
        return null;
    }

    @Override
    public void onCreate() {
        Log.i("LivingAudioService", "ExampleService-onCreate");
        super.onCreate();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        Log.i("LivingAudioService", "ExampleService-onStart");
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("LivingAudioService", "ExampleService-onStartCommand");

        // Without an intent there is no address to play, so any player already running is left as
        // it is.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }

        String livingUrl = intent.getStringExtra("livingUrl");

        // Both timeouts are in milliseconds, so 10 * 1000 gives ten seconds for opening the stream
        // and for reading a frame.
        AVOptions options = new AVOptions();
        options.setInteger("timeout", 10 * 1000);
        options.setInteger("get-av-frame-timeout", 10 * 1000);
        options.setInteger("live-streaming", 1);
        options.setInteger("delay-optimization", 1);
        // 0 -> hardware codec disabled
        options.setInteger("mediacodec", 0);
        // playback is started manually in onPrepared
        options.setInteger("start-on-prepared", 0);

        // The old player is released before it is replaced, so it does not stay alive after its
        // reference is dropped when a second start command arrives.
        if (plMediaPlayer != null) {
            plMediaPlayer.release();
            plMediaPlayer = null;
        }
        plMediaPlayer = new PLMediaPlayer(getApplicationContext(), options);

        plMediaPlayer.setDebugLoggingEnabled(false);

        // Because start-on-prepared is 0, this callback is the only place playback begins once
        // asynchronous preparation finishes.
        plMediaPlayer.setOnPreparedListener(new PLMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(PLMediaPlayer plMediaPlayer) {
                plMediaPlayer.start();
                Log.i("LivingAudioService", "plMediaPlayer-start");
            }
        });
        // Each listed code gets its own toast, -1 is only logged, and any other code shows a
        // generic message.
        plMediaPlayer.setOnErrorListener(new PLMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(PLMediaPlayer plMediaPlayer, int errorCode) {
                Log.e("LivingAudioService", "Error happened, errorCode = " + errorCode);
                switch (errorCode) {
                    case -2:
                        showToastTips("Invalid URL !");
                        break;
                    case -875574520:
                        showToastTips("404 resource not found !");
                        break;
                    case -111:
                        showToastTips("Connection refused !");
                        break;
                    case -110:
                        showToastTips("Connection timeout !");
                        break;
                    case -541478725:
                        showToastTips("Empty playlist !");
                        break;
                    case -11:
                        showToastTips("Stream disconnected !");
                        break;
                    case -5:
                        showToastTips("Network IO Error !");
                        break;
                    case -825242872:
                        showToastTips("Unauthorized Error !");
                        break;
                    case -2001:
                        showToastTips("Prepare timeout !");
                        break;
                    case -2002:
                        showToastTips("Read frame timeout !");
                        break;
                    case -1:
                        break;
                    default:
                        showToastTips("unknown error !");
                        break;
                }
                // Return true means the error has been handled
                return true;
            }
        });
        plMediaPlayer.setOnCompletionListener(new PLMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(PLMediaPlayer plMediaPlayer) {
            }
        });

        // The data source must be set before prepareAsync. An IOException is only printed, which
        // leaves a created player that never prepares or plays.
        try {
            plMediaPlayer.setDataSource(livingUrl);
            plMediaPlayer.prepareAsync();
            Log.i("LivingAudioService", "plMediaPlayer-prepare");
        } catch (IOException e) {
            e.printStackTrace();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    private void showToastTips(final String tips) {
        Toast.makeText(getApplicationContext(), tips, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy() {
        Log.i("LivingAudioService", "ExampleService-onDestroy");
        // The player is released when the service ends so its stream and decoder do not outlive
        // the service.
        if (plMediaPlayer != null) {
            plMediaPlayer.release();
            plMediaPlayer = null;
        }
        super.onDestroy();
    }
}
