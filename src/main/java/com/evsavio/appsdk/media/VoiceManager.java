/*
 * Singleton that plays one VoiceTask at a time, using a new MediaPlayer for each task. executeNow
 * stops whatever is playing, records the task as currentTask and prepares the player
 * asynchronously. Each listener compares its own task with currentTask, so callbacks from a
 * replaced or cancelled task are dropped. stop clears currentTask and releases the player; it runs
 * on completion, on error, on setup failure and on cancel.
 */
package com.evsavio.appsdk.media;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * 语音播放：同一时间只播放一个任务，新任务会停掉正在播放的任务
 */
public class VoiceManager {
    private static VoiceManager instance;

    private MediaPlayer player;
    /**
     * The task whose callbacks are still delivered; null when nothing is playing.
     */
    private VoiceTask currentTask;

    public static synchronized VoiceManager getInstance() {
        if (instance == null) {
            instance = new VoiceManager();
        }
        return instance;
    }

    /**
     * 停掉当前任务，立即播放task
     */
    public void executeNow(final VoiceTask task) {
        // Clears the previous task first, so its prepare, completion or error callbacks no longer
        // match currentTask.
        stop();
        currentTask = task;
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // A prepare that finishes after a newer task or a cancel has replaced currentTask
                // neither starts playback nor notifies.
                if (task != currentTask) {
                    return;
                }
                mp.start();
                if (task.getListener() != null) {
                    task.getListener().onStart(task);
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (task != currentTask) {
                    return;
                }
                // stop runs before onCompleted, so a listener that starts a new task from
                // onCompleted is not undone afterwards.
                stop();
                if (task.getListener() != null) {
                    task.getListener().onCompleted(task);
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (task == currentTask) {
                    stop();
                    if (task.getListener() != null) {
                        task.getListener().onError(task, new VoiceError(what, extra));
                    }
                }
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        try {
            player.setDataSource(task.getUrl());
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            stop();
            if (task.getListener() != null) {
                task.getListener().onError(task, new VoiceError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0));
            }
        }
    }

    /**
     * 取消task；task不是当前任务时不做处理。取消后不再回调
     */
    public void cancelCurrentTask(VoiceTask task) {
        // A null or stale task is ignored. Cancelling sends no callback to the listener.
        if (task != null && task == currentTask) {
            stop();
        }
    }

    /**
     * Reset comes before release, and player is set to null, so a second call only clears
     * currentTask.
     */
    private void stop() {
        currentTask = null;
        if (player != null) {
            player.reset();
            player.release();
            player = null;
        }
    }
}
