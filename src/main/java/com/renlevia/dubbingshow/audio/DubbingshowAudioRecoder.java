/*
 * Records microphone audio as 16-bit mono PCM into a WAV file, writing at a movable position so
 * that a later take can overwrite the tail of an earlier one, and plays the recorded data back on
 * a second thread. The recording thread reads 1024-sample blocks, writes them under the object
 * lock, updates the position, the length and the per-block volume list, and then reports progress
 * to the listener. The playback thread reads the same file under the same lock. mPosition is the
 * write and playback point and mLength is the end of the valid data, both counted in bytes after
 * the 44-byte header. finishFile truncates the file to the position and rewrites the header.
 * createSteoroFile writes a two-channel copy whose path getOutPath then returns, until
 * initRecorder points it back at the mono file.
 */
package com.renlevia.dubbingshow.audio;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;

import com.renlevia.dubbingshow.util.Common;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

/**
 * 配音录音：44.1kHz 单声道 16 位 PCM，写在 WAV 文件里（TEMP_DIR/audio/名字.wav）。
 * 录音写在当前位置（moveToPrevious 可以退回去重录），超过 8 秒、录满时长时通知 OnEventListener；
 * 回顾（startReview）从当前位置播放已录的部分。每 1024 个采样记一个音量，给波形用。
 */
public class DubbingshowAudioRecoder {

    public static final int SAMPLE_RATE = 44100;
    public static final int SAMPLES_PER_VOLUME = 1024;
    private static final int HEADER_SIZE = 44;
    /**
     * Bytes per millisecond of mono 16-bit audio: 44100 × 2 / 1000 = 88 with integer division (the
     * exact value is 88.2), so one real second of audio (88200 bytes) reads as 1002 ms.
     */
    private static final int BYTES_PER_MS = SAMPLE_RATE * 2 / 1000;

    private final OnEventListener mListener;
    private final long mMaxDuration;
    private final String mMonoPath;
    private String mOutPath;

    private RandomAccessFile mFile;
    /**
     * Byte offset after the header where the next block is written and where playback from the
     * current position begins; volatile because the recording thread updates it while other
     * threads read it.
     */
    private volatile long mPosition = 0;
    /**
     * Bytes of audio data in the file, which is at least the furthest point written so far;
     * finishFile sets it equal to mPosition.
     */
    private volatile long mLength = 0;
    /**
     * One decibel value for each 1024-sample block, indexed by block number from the start of the
     * data; it is guarded by its own monitor, not by the object lock.
     */
    private final List<Double> mVolumes = new ArrayList<Double>();

    private AudioRecord mAudioRecord;
    private volatile boolean mRecording = false;
    private Thread mRecordThread;
    private volatile boolean mReviewing = false;
    private Thread mReviewThread;
    /**
     * Makes onOverEightSeconds fire only once per crossing of 8000 ms; moveToPrevious arms it
     * again when the position goes back to 8 s or less.
     */
    private boolean mCalledOverEightSeconds = false;

    /**
     * @param name 文件名（素材 id 等）
     * @param maxDuration 最长录音时长（毫秒）
     */
    public DubbingshowAudioRecoder(Context context, OnEventListener listener, String name, long maxDuration) {
        mListener = listener;
        mMaxDuration = maxDuration;
        File dir = new File(Common.TEMP_DIR, "audio");
        dir.mkdirs();
        mMonoPath = new File(dir, name + ".wav").getAbsolutePath();
        // Resetting here truncates any earlier recording kept under the same name, leaving only an
        // empty header.
        initRecorder(true);
    }

    /**
     * @param reset 清空已录的内容
     */
    public void initRecorder(boolean reset) {
        // Points the output back at the mono file, so a stereo copy made earlier is no longer
        // returned by getOutPath.
        mOutPath = mMonoPath;
        try {
            // With reset false this only reopens a closed file, and the length is taken from the
            // data already on disk.
            openFile();
            if (reset) {
                mFile.setLength(HEADER_SIZE);
                mPosition = 0;
                mLength = 0;
                synchronized (mVolumes) {
                    mVolumes.clear();
                }
                writeHeader(mFile, 0, 1);
            }
        } catch (IOException e) {
            error(e);
        }
    }

    /**
     * Opens the file only when none is open. A file shorter than the header is padded to 44 bytes
     * so that the data length is never negative. mLength is read back from the file, while
     * mPosition is left unchanged.
     */
    private void openFile() throws IOException {
        if (mFile == null) {
            mFile = new RandomAccessFile(mMonoPath, "rw");
            if (mFile.length() < HEADER_SIZE) {
                mFile.setLength(HEADER_SIZE);
            }
            mLength = mFile.length() - HEADER_SIZE;
        }
    }

    public String getOutPath() {
        return mOutPath;
    }

    /**
     * Logs the exception and passes only its message to the listener, and that message can be
     * null.
     */
    private void error(Exception e) {
        e.printStackTrace();
        if (mListener != null) {
            mListener.onError(e.getMessage());
        }
    }

    /**
     * 从当前位置开始录
     */
    public synchronized void startRecording() {
        // A second call made while recording is ignored.
        if (mRecording) {
            return;
        }
        // Playback is stopped before recording starts, and startReview refuses to run while
        // recording, so the two threads never work at the same time.
        pauseReview();
        int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        try {
            openFile();
            mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, SAMPLES_PER_VOLUME * 2));
            mAudioRecord.startRecording();
        } catch (Exception e) {
            // On failure the half-built recorder is released and mRecording stays false, so a
            // later call can try again.
            releaseRecord();
            error(e);
            return;
        }
        // The flag is set before the thread starts, so the loop in record sees true on its first
        // check.
        mRecording = true;
        mRecordThread = new Thread(new Runnable() {
            @Override
            public void run() {
                record();
            }
        }, "DubbingshowAudioRecoder");
        mRecordThread.start();
    }

    private void record() {
        short[] buf = new short[SAMPLES_PER_VOLUME];
        byte[] bytes = new byte[SAMPLES_PER_VOLUME * 2];
        while (mRecording) {
            // A non-positive result (an error or no data) is simply retried for as long as
            // mRecording stays true.
            int n = mAudioRecord.read(buf, 0, buf.length);
            if (n <= 0) {
                continue;
            }
            long sum = 0;
            for (int i = 0; i < n; i++) {
                // Each sample is stored little-endian, low byte first, as PCM data in a WAV file
                // requires.
                bytes[i * 2] = (byte) buf[i];
                bytes[i * 2 + 1] = (byte) (buf[i] >> 8);
                sum += Math.abs(buf[i]);
            }
            // Volume is 10·log10(1 + mean absolute amplitude); the added 1 keeps silence at 0 dB
            // instead of minus infinity. For example, a mean of 99 gives 10·log10(100) = 20.
            double db = 10 * Math.log10(1 + (double) sum / n);
            try {
                // The write and the position update happen under the object lock, which playback,
                // moveToPrevious and finishFile also take, so each of them sees a matching
                // position and length.
                synchronized (this) {
                    mFile.seek(HEADER_SIZE + mPosition);
                    mFile.write(bytes, 0, n * 2);
                    mPosition += n * 2;
                    // Writing after moveToPrevious overwrites older audio without shrinking
                    // mLength; the data past the position is cut off only when finishFile runs.
                    mLength = Math.max(mLength, mPosition);
                }
            } catch (IOException e) {
                mRecording = false;
                error(e);
                return;
            }
            synchronized (mVolumes) {
                // index is the slot of the block just written: complete blocks up to the new
                // position, minus one. Older entries at or past that slot are removed so that a
                // retake replaces their volumes. For example, position 6144 bytes is 3072 samples,
                // so index is 2; the list is cut to two entries and the new value becomes entry 2.
                int index = (int) (mPosition / 2 / SAMPLES_PER_VOLUME) - 1;
                while (mVolumes.size() > index && index >= 0) {
                    mVolumes.remove(mVolumes.size() - 1);
                }
                mVolumes.add(db);
            }
            long time = mPosition / BYTES_PER_MS;
            if (mListener != null) {
                mListener.onVolumnChanged(db);
                mListener.onRecordTimeChanged(time);
                if (time > 8000 && !mCalledOverEightSeconds) {
                    mCalledOverEightSeconds = true;
                    mListener.onOverEightSeconds();
                }
            }
            // Reaching the maximum duration stops the loop, releases the microphone and truncates
            // the file, all on this thread and before onRecordComplete is sent; a maximum of 0 or
            // less means there is no limit.
            if (mMaxDuration > 0 && time >= mMaxDuration) {
                mRecording = false;
                releaseRecord();
                finishFile();
                if (mListener != null) {
                    mListener.onRecordComplete();
                }
            }
        }
    }

    private void releaseRecord() {
        if (mAudioRecord != null) {
            try {
                // stop throws IllegalStateException on a recorder that never started; the
                // exception is logged and release still runs.
                mAudioRecord.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mAudioRecord.release();
            mAudioRecord = null;
        }
    }

    /**
     * 停止录音，文件截到当前位置
     */
    private synchronized void finishFile() {
        try {
            mLength = mPosition;
            mFile.setLength(HEADER_SIZE + mLength);
            writeHeader(mFile, mLength, 1);
        } catch (IOException e) {
            error(e);
        }
    }

    /**
     * Clears the flag and waits up to one second for the recording thread to leave its loop before
     * releasing the recorder. The join is skipped when this runs on the recording thread itself,
     * because that thread cannot wait for its own end.
     */
    private void stopThread() {
        mRecording = false;
        if (mRecordThread != null && mRecordThread != Thread.currentThread()) {
            try {
                mRecordThread.join(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        mRecordThread = null;
        releaseRecord();
    }

    /**
     * Acts only while recording and truncates the file to the position; unlike stopRecord, it
     * sends no onRecordComplete.
     */
    public void pauseRecord() {
        if (mRecording) {
            stopThread();
            finishFile();
        }
    }

    public void resumeRecord() {
        startRecording();
    }

    public void stopRecord() {
        // The flag is read before stopThread clears it, so onRecordComplete is sent only when this
        // call really stopped a recording, not after the thread has already ended on reaching the
        // maximum duration.
        boolean wasRecording = mRecording;
        stopThread();
        if (mFile != null) {
            finishFile();
        }
        if (wasRecording && mListener != null) {
            mListener.onRecordComplete();
        }
    }

    /**
     * 退回到 time（毫秒）的位置：之后的录音在这里重录，回顾也从这里开始
     */
    public synchronized void moveToPrevious(long time) {
        // The target offset is capped at the recorded length and rounded down to an even number so
        // it falls on a sample boundary. For example, time 1000 gives 88000 bytes; if mLength is
        // 50001, the position becomes 50000.
        long pos = Math.min(time * BYTES_PER_MS, mLength);
        mPosition = pos - pos % 2;
        synchronized (mVolumes) {
            // keep is the number of complete blocks before the position; volumes for blocks at or
            // after it are dropped. For example, position 88000 is 44000 samples, so 42 entries
            // are kept.
            int keep = (int) (mPosition / 2 / SAMPLES_PER_VOLUME);
            while (mVolumes.size() > keep) {
                mVolumes.remove(mVolumes.size() - 1);
            }
        }
        if (mPosition / BYTES_PER_MS <= 8000) {
            mCalledOverEightSeconds = false;
        }
    }

    public void moveToPrevious(int time) {
        // Widens the int argument and uses the long version.
        moveToPrevious((long) time);
    }

    /**
     * 回顾：播放已录的部分
     * @param fromPosition true 从当前位置开始，false 从头开始
     */
    public void startReview(boolean fromPosition) {
        // Ignored while recording or while a playback is already running.
        if (mRecording || mReviewing) {
            return;
        }
        // The start offset is taken now, so later moves of the position do not change where this
        // playback begins.
        final long start = fromPosition ? mPosition : 0;
        mReviewing = true;
        mReviewThread = new Thread(new Runnable() {
            @Override
            public void run() {
                review(start);
            }
        }, "DubbingshowAudioReview");
        mReviewThread.start();
    }

    private void review(long start) {
        int bufSize = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioTrack track;
        try {
            track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(bufSize, SAMPLES_PER_VOLUME * 2), AudioTrack.MODE_STREAM);
            track.play();
        } catch (Exception e) {
            mReviewing = false;
            error(e);
            return;
        }
        byte[] buf = new byte[SAMPLES_PER_VOLUME * 2];
        long pos = start;
        boolean finished = false;
        try {
            while (mReviewing) {
                int n;
                synchronized (this) {
                    // Reaching the end of the recorded data ends the playback normally and marks
                    // it as finished.
                    if (pos >= mLength) {
                        finished = true;
                        break;
                    }
                    mFile.seek(HEADER_SIZE + pos);
                    // Reads at most one 2048-byte block and never goes past mLength.
                    n = mFile.read(buf, 0, (int) Math.min(buf.length, mLength - pos));
                }
                if (n <= 0) {
                    finished = true;
                    break;
                }
                // In stream mode, write blocks until the data is queued, which keeps this loop
                // running at playback speed.
                track.write(buf, 0, n);
                pos += n;
                if (mListener != null) {
                    mListener.onReviewTimeChanged(pos / BYTES_PER_MS, false);
                }
            }
        } catch (IOException e) {
            error(e);
        }
        track.stop();
        track.release();
        mReviewing = false;
        // The final callback, with finish set to true, comes only when the end was reached;
        // pauseReview or a read error ends the loop without it.
        if (finished && mListener != null) {
            mListener.onReviewTimeChanged(pos / BYTES_PER_MS, true);
        }
    }

    public void pauseReview() {
        // Clears the flag and waits up to one second for the playback thread to finish; the wait
        // is skipped when this runs on that thread.
        mReviewing = false;
        if (mReviewThread != null && mReviewThread != Thread.currentThread()) {
            try {
                mReviewThread.join(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        mReviewThread = null;
    }

    /**
     * 没录满时长的部分补上静音
     */
    public synchronized void fillFileIfNotComplete() {
        // Pads with zero bytes, which are silence in 16-bit PCM, from mLength up to maxDuration ×
        // 88 bytes, then rewrites the header. For example, a maximum of 10000 ms with 600000 bytes
        // recorded adds 280000 bytes. Nothing happens when the file is closed or already long
        // enough, and mPosition does not move.
        long full = mMaxDuration * BYTES_PER_MS;
        if (mFile == null || mLength >= full) {
            return;
        }
        try {
            mFile.setLength(HEADER_SIZE + full);
            mFile.seek(HEADER_SIZE + mLength);
            byte[] zeros = new byte[8192];
            // Writes in 8 KB chunks, with the last chunk cut to what is left.
            for (long left = full - mLength; left > 0; left -= zeros.length) {
                mFile.write(zeros, 0, (int) Math.min(zeros.length, left));
            }
            mLength = full;
            writeHeader(mFile, mLength, 1);
        } catch (IOException e) {
            error(e);
        }
    }

    /**
     * 生成双声道的 WAV（上传、合成用），之后 getOutPath 返回它
     * @param leftOnly 人声只放在左声道，右声道静音（合作配音时对方的声音在右声道）
     */
    public synchronized void createSteoroFile(boolean leftOnly) {
        // Replaces the last four characters of the mono path (".wav") with "_stereo.wav".
        String stereoPath = mMonoPath.substring(0, mMonoPath.length() - 4) + "_stereo.wav";
        try {
            RandomAccessFile out = new RandomAccessFile(stereoPath, "rw");
            try {
            // The file is truncated to zero first, so a longer earlier copy leaves no trailing
            // bytes.
            out.setLength(0);
            // The header gives twice the mono data length and 2 channels, and the byte rate and
            // block align follow from that count.
            writeHeader(out, mLength * 2, 2);
            byte[] in = new byte[8192];
            byte[] st = new byte[in.length * 2];
            mFile.seek(HEADER_SIZE);
            for (long left = mLength; left > 0; ) {
                int n = mFile.read(in, 0, (int) Math.min(in.length, left));
                if (n <= 0) {
                    break;
                }
                // Each 2-byte mono sample becomes one 4-byte stereo frame: the left channel gets
                // the sample, and the right channel gets the same sample or zeros. For example,
                // input bytes 0 and 1 fill output bytes 0 to 3.
                for (int i = 0; i + 1 < n; i += 2) {
                    st[i * 2] = in[i];
                    st[i * 2 + 1] = in[i + 1];
                    st[i * 2 + 2] = leftOnly ? 0 : in[i];
                    st[i * 2 + 3] = leftOnly ? 0 : in[i + 1];
                }
                out.write(st, 0, n * 2);
                left -= n;
            }
            } finally {
                out.close();
            }
            // The output path changes only after the copy has been written and closed without an
            // error.
            mOutPath = stereoPath;
        } catch (IOException e) {
            error(e);
        }
    }

    public void createSteoroFile() {
        // With no argument, the voice goes into both channels.
        createSteoroFile(false);
    }

    /**
     * @return 已录时长小于 limit（毫秒）
     */
    public boolean checkTime(int limit) {
        // Compares the recorded length, not the current position, in milliseconds of 88 bytes
        // each.
        return mLength / BYTES_PER_MS < limit;
    }

    public void setCalledonOverEightSeconds(boolean called) {
        // Lets callers suppress onOverEightSeconds or arm it again by hand.
        mCalledOverEightSeconds = called;
    }

    /**
     * 页面回来后重新打开录音文件
     */
    public void onResume() {
        try {
            // Reopens the file only if destory closed it; the length is read back from the file
            // and the position is kept.
            openFile();
        } catch (IOException e) {
            error(e);
        }
    }

    /**
     * 清空重来
     */
    public void reset() {
        // Both threads are stopped before the file is truncated, so neither writes nor reads
        // during the reset.
        stopThread();
        pauseReview();
        mCalledOverEightSeconds = false;
        initRecorder(true);
    }

    /**
     * Stops both threads, truncates the file to the current position and closes it; onResume can
     * open it again afterwards.
     */
    public void destory() {
        stopThread();
        pauseReview();
        if (mFile != null) {
            finishFile();
            try {
                mFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mFile = null;
        }
    }

    public boolean isRecording() {
        return mRecording;
    }

    /**
     * 当前位置（毫秒）
     */
    public long getPositionTime() {
        // Converts the byte position at 88 bytes per millisecond.
        return mPosition / BYTES_PER_MS;
    }

    /**
     * 已录时长（毫秒）
     */
    public long getRecordedTime() {
        return mLength / BYTES_PER_MS;
    }

    /**
     * 每 1024 个采样一个音量（分贝）的副本
     */
    public List<Double> getVolumes() {
        // Returns a copy made under the list's lock, so the caller can iterate over it while the
        // recording thread keeps adding values.
        synchronized (mVolumes) {
            return new ArrayList<Double>(mVolumes);
        }
    }

    /**
     * Builds the 44-byte PCM WAV header and writes it at offset 0: format tag 1, the channel
     * count, the sample rate, byte rate = 44100 × channels × 2, block align = channels × 2, 16
     * bits per sample, then the data length. The single-byte fields rely on the high byte of each
     * two-byte field staying zero in the new array.
     */
    private static void writeHeader(RandomAccessFile f, long dataLength, int channels) throws IOException {
        int byteRate = SAMPLE_RATE * channels * 2;
        byte[] h = new byte[HEADER_SIZE];
        putString(h, 0, "RIFF");
        // The RIFF size counts every byte after the first 8: the 36 remaining header bytes plus
        // the data.
        putInt(h, 4, (int) (dataLength + 36));
        putString(h, 8, "WAVE");
        putString(h, 12, "fmt ");
        putInt(h, 16, 16);
        h[20] = 1;
        h[22] = (byte) channels;
        putInt(h, 24, SAMPLE_RATE);
        putInt(h, 28, byteRate);
        h[32] = (byte) (channels * 2);
        h[34] = 16;
        putString(h, 36, "data");
        putInt(h, 40, (int) dataLength);
        f.seek(0);
        f.write(h);
    }

    private static void putString(byte[] b, int off, String s) {
        // Stores each char as a single byte, so only ASCII tags such as "RIFF" are written
        // correctly.
        for (int i = 0; i < s.length(); i++) {
            b[off + i] = (byte) s.charAt(i);
        }
    }

    private static void putInt(byte[] b, int off, int v) {
        // Writes the value little-endian, lowest byte first.
        b[off] = (byte) v;
        b[off + 1] = (byte) (v >> 8);
        b[off + 2] = (byte) (v >> 16);
        b[off + 3] = (byte) (v >> 24);
    }

    /**
     * Callbacks arrive on the recording and playback threads; onRecordComplete can also come from
     * whichever thread calls stopRecord.
     */
    public interface OnEventListener {
        void onError(String errormsg);

        void onVolumnChanged(double db);

        void onRecordComplete();

        void onOverEightSeconds();

        void onRecordTimeChanged(long time);

        void onReviewTimeChanged(long time, boolean finish);
    }
}
