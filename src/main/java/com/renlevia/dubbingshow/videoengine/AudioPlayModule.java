/*
 * Drives audio playback of one storyboard through an engine player session. The call order is
 * init, which creates the session with this object as its status listener, then setStoryboard,
 * which builds and binds the single stream, then the transport and mixing calls, and finally
 * unInit. Each transport and mixing call returns quietly while the session or stream is missing.
 * Session status callbacks are forwarded as Handler messages, and transport calls also notify a
 * PlayerStateListener when one is present. Volume and reverb calls pick audio tracks by dubbing
 * model: model 4 puts the background on track 0, and the other models put it on track 2.
 */
package com.renlevia.dubbingshow.videoengine;

import android.os.Handler;
import android.os.Message;
import android.view.Surface;

import evmetia.veenginev4.basicstruct.MDisplayContext;
import evmetia.veenginev4.basicstruct.MPlayerStatus;
import evmetia.veenginev4.basicstruct.MProcessData;
import evmetia.veenginev4.basicstruct.MStreamParam;
import evmetia.veenginev4.exception.MNotInitException;
import evmetia.veenginev4.session.ISessionStatusListener;
import evmetia.veenginev4.session.MContext;
import evmetia.veenginev4.session.MPlayerSession;
import evmetia.veenginev4.session.MStoryboardSession;
import evmetia.veenginev4.stream.MStream;

public class AudioPlayModule implements ISessionStatusListener {

	private static final String LOG_TAG = "PipSample";

	/**
	 * The message codes run consecutively upward from this base. unInit removes every code from
	 * the base through MSG_PLAYER_PAUSED, so any new code must stay inside that range to be
	 * cleared too.
	 */
	private static final int MSG_PLAYER_BASE = 0x1000;
	public static final int MSG_PLAYER_READY = MSG_PLAYER_BASE + 1;
	public static final int MSG_PLAYER_STOPPED = MSG_PLAYER_BASE + 2;
	public static final int MSG_PLAYER_RUNNING = MSG_PLAYER_BASE + 3;
	public static final int MSG_PLAYER_PAUSED = MSG_PLAYER_BASE + 4;
	private static final int MIN_PLAYER_INTERVAL = 100;


	private MPlayerSession mPlayerSession = null;
	private PlayerStateListener mPlayerStateListener = null;

	private Handler mHandler = null;
	private MStream mPlayStream = null;

	/**
	 * When either context is null this returns before storing anything, so the session stays null
	 * and the later calls do nothing.
	 */
	public void init(MContext mContext, MDisplayContext mDisplayContext, Handler playbackEventHandler) {
		if (mContext == null || mDisplayContext == null) {
			return;
		}

		// The handler must be non-null, because onSessionStatus posts to it without checking.
		mHandler = playbackEventHandler;
		try {
			mPlayerSession = new MPlayerSession();
			mPlayerSession.init(mContext, mDisplayContext, this);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void unInit() {
		if (mPlayerSession != null) {
			try {
				// The stream is unbound before the session is released, because unbindStream needs
				// the session to still exist.
				unbindStream();
				mPlayerSession.unInit();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			mPlayerSession = null;
		}
		if (mHandler != null) {
			// This drops status messages that are still queued, so no event reaches the handler
			// after teardown.
			for (int i = MSG_PLAYER_BASE; i <= MSG_PLAYER_PAUSED; i++) {
				mHandler.removeMessages(i);
			}
			mHandler = null;
		}
	}

	public void setStoryboard(MStoryboardSession mStoryboardSession){
		if (mStoryboardSession == null || mPlayerSession == null)
			return;
		// An existing stream is stopped and unbound before the replacement is built, so the
		// session holds at most one stream.
		if (mPlayStream != null) {
			if (mPlayerSession != null) {
				try {
					mPlayerSession.stop();
				} catch (Exception ex) {
					ex.printStackTrace();
					
				}
			}
			unbindStream();
		}
		MStreamParam mPlayStreamParam = new MStreamParam();//普通的mStreamParams参数。
		mPlayStreamParam.mCodecType = 2;

		mPlayStreamParam.mDisableAudio = false;

		try {
			mPlayStream = new MStream();
			mPlayStream.init(mStoryboardSession, mPlayStreamParam);
			mPlayerSession.bindStream(mPlayStream, 0,true);
		} catch (Exception ex ){
			ex.printStackTrace();
		}
	}

	/**
	 * The stream is detached from the session before it is released. mPlayStream is cleared only
	 * when both calls succeed.
	 */
	private void unbindStream() {
		try {
			if (mPlayerSession == null || mPlayStream == null)
				return;
			mPlayerSession.unbindStream();
			mPlayStream.unInit();
			mPlayStream = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Statuses 1, 2 and 3 count as playback. These are the same codes onSessionStatus reports as
	 * ready, running and paused, so a stopped session (4) returns false.
	 */
	public boolean isInPlaybackState() {
		if (mPlayerSession == null || mPlayStream == null) {
			return false;
		}
		MPlayerStatus mPlayerStatus = (MPlayerStatus) mPlayerSession.getStatus();
		return (mPlayerStatus.mStatus == 2 || mPlayerStatus.mStatus == 3 || mPlayerStatus.mStatus == 1);
	}

	public void play() {
		if (mPlayerSession == null || mPlayStream == null)
			return;
		// play is sent only when the status is not 2, so a session that is already running gets no
		// second STATE_PLAY notification.
		if (!isPlaying()) {
			try {
				mPlayerSession.play();
				if(mPlayerStateListener!=null){
					mPlayerStateListener.onPlayerStateChange(PlayerStateListener.STATE_PLAY);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public void pause() {
		// This relies on isPlaying returning false for a null session, so it needs no separate
		// check on the session or the stream.
		if (isPlaying()) {
			try {
				mPlayerSession.pause();
				if (mPlayerStateListener != null) {
					mPlayerStateListener.onPlayerStateChange(PlayerStateListener.STATE_PAUSE);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public void stop() {
		if (mPlayerSession == null || mPlayStream == null)
			return;

		try {
			mPlayerSession.stop();
			if (mPlayerStateListener != null) {
				mPlayerStateListener.onPlayerStateChange(PlayerStateListener.STATE_STOP);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}


	public void suspendContext() {
		if (mPlayerSession == null) {
			return;
		}
		try {
			mPlayerSession.suspendContext();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void resumeContext(  Surface mPlayingAreaSurface) {
		if (mPlayerSession == null) {
			return;
		}
		try {
			mPlayerSession.resumeContext( mPlayingAreaSurface);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public boolean isPlaying() {
		if (mPlayerSession != null) {
			MPlayerStatus mPlayerStatus = (MPlayerStatus) mPlayerSession.getStatus();

			if (mPlayerStatus != null && mPlayerStatus.mStatus == 2) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns 0 when there is no session, which also covers the time before init and after unInit.
	 */
	public int getCurrentTime() {
		if (mPlayerSession == null)
			return 0;
		MPlayerStatus mPlayerStatus = (MPlayerStatus) mPlayerSession.getStatus();
		return mPlayerStatus.mCurTime;
	}

	public void seekTo(int msec, boolean deferToIdleTime) {
		if (mPlayerSession == null || mPlayStream == null)
			return;

		try {
		    // Negative positions are clamped to zero, so seekTo(-250, ...) seeks to 0.
		    if(msec < 0) msec = 0;
			mPlayerSession.seekTo(msec, deferToIdleTime);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The On* methods return 1 when no session exists and 0 otherwise.
	 */
	public int OnReady() {
		if (mPlayerSession == null)
			return 1;

		return 0;
	}

	public int OnPlaying(int playRepeatCount) {
		if (mPlayerSession == null)
			return 1;

		 
		return 0;
	}

	public int OnPaused() {
		if (mPlayerSession == null)
			return 1;


		return 0;
	}

	public int OnStopped() {
		if (mPlayerSession == null)
			return 1;

		// Rewinds to the start with the seek deferred, so the next play begins at time 0.
		seekTo(0, true);
		if (mPlayerStateListener != null) {
			mPlayerStateListener.onPlayerStateChange(PlayerStateListener.STATE_STOP);
		}

		return 0;
	}

	@Override
	public void onSessionStatus(MProcessData pd) {
		// Ready, running and paused messages carry the duration in arg1 and the current time in
		// arg2. The stopped message carries the current time in arg1 and 0 in arg2. Any other
		// status is ignored.
		switch (pd.mStatus) {
		case 1:
			Message ready = mHandler.obtainMessage(MSG_PLAYER_READY, pd.mDuration, pd.mCurTime);
			mHandler.sendMessage(ready);
			break;
		case 2:
			Message running = mHandler.obtainMessage(MSG_PLAYER_RUNNING, pd.mDuration, pd.mCurTime);
			mHandler.sendMessage(running);
			break;
		case 3:
			Message paused = mHandler.obtainMessage(MSG_PLAYER_PAUSED, pd.mDuration, pd.mCurTime);
			mHandler.sendMessage(paused);
			break;
		case 4:
			Message stopped = mHandler.obtainMessage(MSG_PLAYER_STOPPED, pd.mCurTime, 0);
			mHandler.sendMessage(stopped);
			break;

		default:
			break;
		}
	}
	/**
	 * The volume is taken as a percentage, so 80 becomes 0.8. When main is 1 track 1 is set,
	 * otherwise the background track is set. Dubbing models outside 1 to 5 change nothing.
	 */
	public void onVolumeChange(int volume,int main, int dubbingModel) {

		if(mPlayStream==null){
			return;
		}
		switch (dubbingModel) {
			case 1:
			case 2:
			case 3:
			case 5:
				try {
					if (main == 1) {
						float mainVolume = 1.0f * volume * 0.01f;
						mPlayStream.setVolume(1,mainVolume );
					} else {
						float backVolume = 1.0f * volume * 0.01f;
						mPlayStream.setVolume(2, backVolume);
					}
				} catch (MNotInitException e) {
					e.printStackTrace();
				}
				break;
			case 4:
				// dubbing type 4 puts the background on track 0
				try {
					if (main == 1) {
						float mainVolume = 1.0f * volume * 0.01f;
						mPlayStream.setVolume(1,mainVolume );
					} else {
						float backVolume = 1.0f * volume * 0.01f;
						mPlayStream.setVolume(0, backVolume);
					}
				} catch (MNotInitException e) {
					e.printStackTrace();
				}
				break;
		}
	}
	/**
	 * Each slider value is scaled by its per-unit maximum. For example, audioEffect 50 gives a
	 * reverb mix of 0.4, audioRoomsize 50 gives a room size of 0.5, and echoDelay 50 gives an echo
	 * mix of 0.4. The *BG arguments go to the background track.
	 */
	public void onSetReverbValue(int audioEffect,int audioRoomsize,int echoDelay,int audioEffectBG,int audioRoomsizeBG,int echoDelayBG,int dubbingModel){
		if(mPlayStream==null){
			return;
		}
		float ReservMixMax = 0.008f;
		float ReservRoomSizeMax = 0.01f;
		float EchoMixMax = 0.008f;


		float ReservMix = 1.0f * audioEffect * ReservMixMax;
		float ReservRoomSize = 1.0f * audioRoomsize * ReservRoomSizeMax;
		float EchoMix = 1.0f * echoDelay * EchoMixMax;

		float ReservMixBG = 1.0f * audioEffectBG * ReservMixMax;
		float ReservRoomSizeBG = 1.0f * audioRoomsizeBG * ReservRoomSizeMax;
		float EchoMixBG = 1.0f * echoDelayBG * EchoMixMax;

		int AudioTrackIndex = 1;

		int AudioTrackIndexBG = 2;

		if(4 == dubbingModel) {
			AudioTrackIndex = 1;

			AudioTrackIndexBG = 0;
		}
		// All six setters share one try block, so an MNotInitException skips the setters that
		// remain after it.
		try{
			mPlayStream.setReservMix(AudioTrackIndex,ReservMix);
			mPlayStream.setReservRoomSize(AudioTrackIndex,ReservRoomSize);
			mPlayStream.setEchoMix(AudioTrackIndex,EchoMix);

			mPlayStream.setReservMix(AudioTrackIndexBG,ReservMixBG);
			mPlayStream.setReservRoomSize(AudioTrackIndexBG,ReservRoomSizeBG);
			mPlayStream.setEchoMix(AudioTrackIndexBG,EchoMixBG);

		}catch(MNotInitException mNotInitException){
			mNotInitException.printStackTrace();
		}
	}
	/**
	 * One value is scaled as in onSetReverbValue and applied to the single parameter that type
	 * selects. Types 4 to 6 target the foreground track and 7 to 9 the background track, and any
	 * other type has no effect. type must be non-null, because unboxing it in the switch would
	 * throw a NullPointerException that the catch block does not handle.
	 */
	public void onReverbValue(int value,Integer type,int dubbingModel){

		if(mPlayStream==null){
			return;
		}

		int AudioTrackIndex = 1;
		int AudioTrackIndexBG = 2;
		float ReservMixMax = 0.008f;
		float ReservRoomSizeMax = 0.01f;
		float EchoMixMax = 0.008f;


		float ReservMix = 1.0f * value * ReservMixMax;
		float ReservRoomSize = 1.0f * value * ReservRoomSizeMax;
		float EchoMix = 1.0f * value * EchoMixMax;


		float ReservMixBG = 1.0f *  value * ReservMixMax;
		float ReservRoomSizeBG = 1.0f * value* ReservRoomSizeMax;
		float EchoMixBG = 1.0f *  value * EchoMixMax;


		if(4 == dubbingModel) {
			AudioTrackIndex = 1;

			AudioTrackIndexBG = 0;
		}

		try{
			switch (type){
				case 5:
					mPlayStream.setReservRoomSize(AudioTrackIndex, ReservRoomSize);
					break;
				case 4:
					mPlayStream.setReservMix(AudioTrackIndex, ReservMix);
					break;
				case 6:
					mPlayStream.setEchoMix(AudioTrackIndex, EchoMix);
					break;
				case 7:
					mPlayStream.setReservMix(AudioTrackIndexBG, ReservMixBG);
					break;
				case 8:
					mPlayStream.setReservRoomSize(AudioTrackIndexBG, ReservRoomSizeBG);
					break;
				case 9:
					mPlayStream.setEchoMix(AudioTrackIndexBG, EchoMixBG);
					break;
			}
		}catch(MNotInitException mNotInitException){
			mNotInitException.printStackTrace();
		}
	}

	/**
	 * Receives STATE_PLAY, STATE_PAUSE or STATE_STOP from play, pause, stop and OnStopped, after
	 * the session call has returned without throwing.
	 */
	public interface PlayerStateListener {
		public int STATE_PLAY = 0;
		public int STATE_STOP = 1;
		public int STATE_PAUSE = 2;

		public void onPlayerStateChange(int state);
	}

}
