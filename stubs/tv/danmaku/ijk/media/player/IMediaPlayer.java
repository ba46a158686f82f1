// Stands in for ijkplayer's IMediaPlayer interface (tv.danmaku.ijk.media.player), which no registry serves.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;

import tv.danmaku.ijk.media.player.misc.ITrackInfo;

/** A media player as the app's player views drive it; the codes are android.media.MediaPlayer's. */
public interface IMediaPlayer {
	int MEDIA_INFO_UNKNOWN = 1;
	int MEDIA_INFO_STARTED_AS_NEXT = 2;
	int MEDIA_INFO_VIDEO_RENDERING_START = 3;
	int MEDIA_INFO_VIDEO_TRACK_LAGGING = 700;
	int MEDIA_INFO_BUFFERING_START = 701;
	int MEDIA_INFO_BUFFERING_END = 702;
	int MEDIA_INFO_NETWORK_BANDWIDTH = 703;
	int MEDIA_INFO_BAD_INTERLEAVING = 800;
	int MEDIA_INFO_NOT_SEEKABLE = 801;
	int MEDIA_INFO_METADATA_UPDATE = 802;
	int MEDIA_INFO_TIMED_TEXT_ERROR = 900;
	int MEDIA_INFO_UNSUPPORTED_SUBTITLE = 901;
	int MEDIA_INFO_SUBTITLE_TIMED_OUT = 902;
	int MEDIA_INFO_VIDEO_ROTATION_CHANGED = 10001;
	int MEDIA_INFO_AUDIO_RENDERING_START = 10002;

	int MEDIA_ERROR_UNKNOWN = 1;
	int MEDIA_ERROR_SERVER_DIED = 100;
	int MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK = 200;
	int MEDIA_ERROR_IO = -1004;
	int MEDIA_ERROR_MALFORMED = -1007;
	int MEDIA_ERROR_UNSUPPORTED = -1010;
	int MEDIA_ERROR_TIMED_OUT = -110;

	void setDisplay(SurfaceHolder sh);

	void setSurface(Surface surface);

	/**
	 * Only two setDataSource overloads are declared here; ijkplayer's interface also has ones
	 * taking a FileDescriptor and a Uri with a header map.
	 */
	void setDataSource(Context context, Uri uri) throws IOException;

	void setDataSource(String path) throws IOException;

	String getDataSource();

	void prepareAsync() throws IllegalStateException;

	void start() throws IllegalStateException;

	void stop() throws IllegalStateException;

	void pause() throws IllegalStateException;

	void setScreenOnWhilePlaying(boolean screenOn);

	int getVideoWidth();

	/**
	 * ijkplayer's interface also declares getVideoSarNum and getVideoSarDen; this stub has
	 * neither.
	 */
	int getVideoHeight();

	boolean isPlaying();

	void seekTo(long msec) throws IllegalStateException;

	long getCurrentPosition();

	long getDuration();

	void release();

	void reset();

	void setVolume(float leftVolume, float rightVolume);

	void setLooping(boolean looping);

	boolean isLooping();

	void setAudioStreamType(int streamtype);

	ITrackInfo[] getTrackInfo();

	void setOnPreparedListener(OnPreparedListener listener);

	void setOnCompletionListener(OnCompletionListener listener);

	void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

	void setOnSeekCompleteListener(OnSeekCompleteListener listener);

	void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

	void setOnErrorListener(OnErrorListener listener);

	/**
	 * ijkplayer's interface also declares setOnTimedTextListener, which this stub lacks.
	 */
	void setOnInfoListener(OnInfoListener listener);

	interface OnPreparedListener {
		void onPrepared(IMediaPlayer mp);
	}

	interface OnCompletionListener {
		void onCompletion(IMediaPlayer mp);
	}

	interface OnBufferingUpdateListener {
		void onBufferingUpdate(IMediaPlayer mp, int percent);
	}

	interface OnSeekCompleteListener {
		void onSeekComplete(IMediaPlayer mp);
	}

	interface OnVideoSizeChangedListener {
		void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen);
	}

	interface OnErrorListener {
		boolean onError(IMediaPlayer mp, int what, int extra);
	}

	interface OnInfoListener {
		boolean onInfo(IMediaPlayer mp, int what, int extra);
	}
}
