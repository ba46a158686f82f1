/*
 * Keeps one shared voice playback in static state: the current AudioMedia, the view animating for
 * it, and a playing-id string. Views report taps through audioListener, which stops the current
 * voice and starts a new one unless the tapped view's id matches the recorded one, in which case
 * playback is only stopped. startVoice and stopVoice keep the three fields in step, and
 * stopTopicVoice ends playback from outside.
 */
package com.renlevia.dubbingshow.act.topic;

import android.media.MediaPlayer;

import com.renlevia.dubbingshow.inteface.ITopicVoice;
import com.renlevia.dubbingshow.inteface.OnAudioListener;
import com.renlevia.dubbingshow.util.AudioMedia;

public class TopicManager {


    public static String playingVoiceUrl = "";
    private static AudioMedia audioMedia;
    public static ITopicVoice currentVoiceView;

    private static TopicManager instance;

    /**
     * Creates the instance on the first call and returns the same one afterwards; every other
     * member of the class is static.
     */
    public static TopicManager getInstance() {
        if (instance == null) {
            synchronized (TopicManager.class) {
                instance = new TopicManager();
            }
        }
        return instance;
    }

    public static void stopTopicVoice() {
        if (currentVoiceView != null) {
            currentVoiceView.stopVoiceAnim();
            currentVoiceView = null;
        }
        playingVoiceUrl = "";
        if (audioMedia != null) {
            audioMedia.stop();
            audioMedia.release();
        }
    }

    // Toggles playback: the same voice stops, another one replaces the current one
    public static OnAudioListener audioListener = new OnAudioListener() {

        @Override
        public void onPlayVoice(String url, ITopicVoice iTopicVoice) {
            if (audioMedia != null) {
                if (iTopicVoice.getObjId().equals(playingVoiceUrl)) {
                    stopVoice();
                } else {
                    stopVoice();
                    startVoice(url, iTopicVoice);
                }
            } else {
                startVoice(url, iTopicVoice);
            }
        }

        @Override
        public void onStopVoice() {

        }
    };

    private static void startVoice(final String url, ITopicVoice iTopicVoice) {
        currentVoiceView = iTopicVoice;
        // When playback completes, the listener ends the animation and clears all three shared
        // fields so the next tap starts fresh.
        audioMedia = new AudioMedia(null, url, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                currentVoiceView.stopVoiceAnim();
                if (audioMedia != null) {
                    audioMedia.stop();
                    audioMedia.release();
                    audioMedia = null;
                    currentVoiceView = null;
                    playingVoiceUrl = "";
                }
            }
        });
        playingVoiceUrl = url;
        iTopicVoice.startVoiceAnim();
    }

    /**
     * Stops the animation even without active media, but clears the shared fields only when media
     * exists.
     */
    private static void stopVoice() {

        if (currentVoiceView != null) {
            currentVoiceView.stopVoiceAnim();
        }
        if (audioMedia != null) {
            audioMedia.stop();
            audioMedia.release();
            audioMedia = null;
            currentVoiceView = null;
            playingVoiceUrl = "";
        }
    }

}
