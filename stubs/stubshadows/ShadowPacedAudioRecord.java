package stubshadows;

/*
 * Stands in for the microphone behind android.media.AudioRecord under Robolectric (in place of
 * Robolectric's ShadowAudioRecord, whose reads all answer at once). A read hands silence, and no more
 * of it than the time since recording began holds at the record's rate, channels and format: a
 * blocking read waits until that much time has passed, as a device's microphone paces reads; stop
 * ends the wait. The minimum buffer size is Robolectric's (a quarter second).
 */

import android.media.AudioFormat;
import android.media.AudioRecord;

import java.nio.ByteBuffer;
import java.util.Arrays;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(AudioRecord.class)
public class ShadowPacedAudioRecord {
    @RealObject
    private AudioRecord audioRecord;
    private long begun;
    private long ended; // Long.MAX_VALUE while recording
    private long handed;

    @Implementation
    protected static int native_get_min_buff_size(int sampleRate, int channelCount, int audioFormat) {
        try {
            return AudioFormat.getBytesPerSample(audioFormat) * channelCount * (sampleRate / 4);
        } catch (IllegalArgumentException e) {
            return AudioRecord.ERROR_BAD_VALUE;
        }
    }

    @Implementation
    protected synchronized int native_start(int syncEvent, int sessionId) {
        begun = System.nanoTime();
        ended = Long.MAX_VALUE;
        handed = 0;
        return AudioRecord.SUCCESS;
    }

    @Implementation
    protected synchronized void native_stop() {
        ended = Math.min(ended, System.nanoTime());
        notifyAll();
    }

    @Implementation
    protected int native_read_in_byte_array(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
        int frame = audioRecord.getFormat().getFrameSizeInBytes();
        int n = take(sizeInBytes / frame, isBlocking) * frame;
        Arrays.fill(audioData, offsetInBytes, offsetInBytes + n, (byte) 0);
        return n;
    }

    @Implementation
    protected int native_read_in_short_array(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
        int channels = audioRecord.getChannelCount();
        int n = take(sizeInShorts / channels, isBlocking) * channels;
        Arrays.fill(audioData, offsetInShorts, offsetInShorts + n, (short) 0);
        return n;
    }

    @Implementation
    protected int native_read_in_float_array(float[] audioData, int offsetInFloats, int sizeInFloats, boolean isBlocking) {
        int channels = audioRecord.getChannelCount();
        int n = take(sizeInFloats / channels, isBlocking) * channels;
        Arrays.fill(audioData, offsetInFloats, offsetInFloats + n, 0f);
        return n;
    }

    @Implementation
    protected int native_read_in_direct_buffer(Object jBuffer, int sizeInBytes, boolean isBlocking) {
        int frame = audioRecord.getFormat().getFrameSizeInBytes();
        int n = take(sizeInBytes / frame, isBlocking) * frame;
        ByteBuffer buffer = (ByteBuffer) jBuffer;
        for (int i = 0; i < n; i++) {
            buffer.put(i, (byte) 0);
        }
        return n;
    }

    @Implementation
    protected boolean native_setInputDevice(int deviceId) {
        return true;
    }

    /** Frames of sound for a read of at most the given number: a blocking read waits for all of them. */
    private synchronized int take(int frames, boolean isBlocking) {
        long rate = audioRecord.getSampleRate();
        try {
            while (isBlocking && ended == Long.MAX_VALUE && due(rate) < handed + frames) {
                long waitNanos = (handed + frames) * 1000000000L / rate - (System.nanoTime() - begun);
                wait(Math.max(1, waitNanos / 1000000));
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        int n = (int) Math.max(0, Math.min(frames, due(rate) - handed));
        handed += n;
        return n;
    }

    /** Frames that the time since recording began holds (up to its stop); none before a start. */
    private long due(long rate) {
        return (Math.min(System.nanoTime(), ended) - begun) * rate / 1000000000L;
    }
}
