/*
 * Callbacks for a VoiceTask; subclasses must implement onCompleted, other hooks do nothing.
 */
package com.evsavio.appsdk.media;

public abstract class VoiceListener {

    public void onStart(VoiceTask voiceTask) {
    }

    public abstract void onCompleted(VoiceTask voiceTask);

    public void onError(VoiceTask voiceTask, VoiceError voiceError) {
    }

}
