/*
 * Adapts android.media.MediaPlayer to IMediaPlayer by forwarding each call to one wrapped player
 * created in the constructor. Each listener setter wraps the given IMediaPlayer listener in the
 * matching MediaPlayer listener, and the wrapper hands this adapter to the callback, not the inner
 * player. The data source string and the looping flag are also kept here, so their getters answer
 * without asking the inner player. State queries that MediaPlayer rejects in the wrong state
 * (playing, position, duration, tracks) return fallback values instead of throwing.
 */
package tv.danmaku.ijk.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;

/**
 * 以系统 android.media.MediaPlayer 实现的 IMediaPlayer，供本包的视频控件使用
 */
public class SystemMediaPlayer implements IMediaPlayer {

    /**
     * The one player every method forwards to; it is final and no method replaces it, so after
     * release() this adapter cannot play again.
     */
    private final MediaPlayer mMediaPlayer;
    /**
     * Assigned before the inner call, so it keeps the given path or uri string even when
     * MediaPlayer's setDataSource throws IOException.
     */
    private String mDataSource;
    /**
     * Mirror of the last setLooping value, false until that is called; isLooping reads only this.
     */
    private boolean mLooping;

    public SystemMediaPlayer() {
        mMediaPlayer = new MediaPlayer();
        // Music is the default stream; setAudioStreamType can change it before playback.
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        mMediaPlayer.setDisplay(sh);
    }

    @Override
    public void setSurface(Surface surface) {
        mMediaPlayer.setSurface(surface);
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException {
        // A Uri source is remembered as its string form, so getDataSource returns a String for
        // both overloads.
        mDataSource = uri.toString();
        mMediaPlayer.setDataSource(context, uri);
    }

    @Override
    public void setDataSource(String path) throws IOException {
        mDataSource = path;
        mMediaPlayer.setDataSource(path);
    }

    @Override
    public String getDataSource() {
        return mDataSource;
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        mMediaPlayer.prepareAsync();
    }

    @Override
    public void start() throws IllegalStateException {
        mMediaPlayer.start();
    }

    @Override
    public void stop() throws IllegalStateException {
        mMediaPlayer.stop();
    }

    @Override
    public void pause() throws IllegalStateException {
        mMediaPlayer.pause();
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        mMediaPlayer.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public int getVideoWidth() {
        return mMediaPlayer.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return mMediaPlayer.getVideoHeight();
    }

    @Override
    public boolean isPlaying() {
        // MediaPlayer throws IllegalStateException in states such as released or error; that case
        // reads as not playing.
        try {
            return mMediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    @Override
    public void seekTo(long msec) throws IllegalStateException {
        // MediaPlayer takes an int offset, so values above Integer.MAX_VALUE ms (about 24.8 days)
        // wrap when cast.
        mMediaPlayer.seekTo((int) msec);
    }

    @Override
    public long getCurrentPosition() {
        try {
            return mMediaPlayer.getCurrentPosition();
        } catch (IllegalStateException e) {
            // Position 0 stands in when the player's state allows no position query.
            return 0;
        }
    }

    @Override
    public long getDuration() {
        try {
            return mMediaPlayer.getDuration();
        } catch (IllegalStateException e) {
            // -1 tells callers the duration is unknown in the current state.
            return -1;
        }
    }

    @Override
    public void release() {
        mMediaPlayer.release();
    }

    @Override
    public void reset() {
        mMediaPlayer.reset();
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        mMediaPlayer.setVolume(leftVolume, rightVolume);
    }

    @Override
    public void setLooping(boolean looping) {
        // The flag is stored before forwarding, so isLooping reports the request even if the inner
        // call throws.
        mLooping = looping;
        mMediaPlayer.setLooping(looping);
    }

    @Override
    public boolean isLooping() {
        return mLooping;
    }

    @Override
    public void setAudioStreamType(int streamtype) {
        mMediaPlayer.setAudioStreamType(streamtype);
    }

    @Override
    public ITrackInfo[] getTrackInfo() {
        MediaPlayer.TrackInfo[] infos;
        try {
            // A thrown RuntimeException and a null result both yield an empty array, so callers
            // can loop over the result without a null check.
            infos = mMediaPlayer.getTrackInfo();
        } catch (RuntimeException e) {
            return new ITrackInfo[0];
        }
        if (infos == null) {
            return new ITrackInfo[0];
        }
        // Each track becomes an ITrackInfo at the same index that reads the captured TrackInfo on
        // demand; its inline info is the TrackInfo's toString.
        ITrackInfo[] result = new ITrackInfo[infos.length];
        for (int i = 0; i < infos.length; i++) {
            final MediaPlayer.TrackInfo info = infos[i];
            result[i] = new ITrackInfo() {
                @Override
                public int getTrackType() {
                    return info.getTrackType();
                }

                @Override
                public String getLanguage() {
                    return info.getLanguage();
                }

                @Override
                public String getInfoInline() {
                    return info.toString();
                }
            };
        }
        return result;
    }

    @Override
    public void setOnPreparedListener(final OnPreparedListener listener) {
        // A null listener clears the inner callback; otherwise SystemMediaPlayer.this is passed
        // on, so the listener sees the same IMediaPlayer it was registered on.
        mMediaPlayer.setOnPreparedListener(listener == null ? null : new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                listener.onPrepared(SystemMediaPlayer.this);
            }
        });
    }

    @Override
    public void setOnCompletionListener(final OnCompletionListener listener) {
        mMediaPlayer.setOnCompletionListener(listener == null ? null : new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                listener.onCompletion(SystemMediaPlayer.this);
            }
        });
    }

    @Override
    public void setOnBufferingUpdateListener(final OnBufferingUpdateListener listener) {
        mMediaPlayer.setOnBufferingUpdateListener(listener == null ? null : new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                listener.onBufferingUpdate(SystemMediaPlayer.this, percent);
            }
        });
    }

    @Override
    public void setOnSeekCompleteListener(final OnSeekCompleteListener listener) {
        mMediaPlayer.setOnSeekCompleteListener(listener == null ? null : new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                listener.onSeekComplete(SystemMediaPlayer.this);
            }
        });
    }

    @Override
    public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener listener) {
        mMediaPlayer.setOnVideoSizeChangedListener(listener == null ? null : new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                // MediaPlayer reports only width and height, so the last two arguments are fixed
                // at 1 and 1.
                listener.onVideoSizeChanged(SystemMediaPlayer.this, width, height, 1, 1);
            }
        });
    }

    @Override
    public void setOnErrorListener(final OnErrorListener listener) {
        mMediaPlayer.setOnErrorListener(listener == null ? null : new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // The listener's boolean goes back to MediaPlayer: false makes it go on to call
                // the completion listener after the error.
                return listener.onError(SystemMediaPlayer.this, what, extra);
            }
        });
    }

    @Override
    public void setOnInfoListener(final OnInfoListener listener) {
        mMediaPlayer.setOnInfoListener(listener == null ? null : new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // The boolean result passes through unchanged to MediaPlayer.
                return listener.onInfo(SystemMediaPlayer.this, what, extra);
            }
        });
    }
}
