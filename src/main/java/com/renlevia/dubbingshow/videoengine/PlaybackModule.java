/*
 * Wraps one engine player session and the stream bound to it, giving callers play, pause, stop,
 * seek, volume and reverb controls over a storyboard. init creates the session with this object as
 * its status listener, and setStoryboard builds an MStream from a storyboard and binds it. Play,
 * stop and seekTo do nothing until both exist, and the volume and reverb methods need the stream.
 * Engine status callbacks arrive in onSessionStatus and become Handler messages, with
 * running-progress messages throttled by the last reported time and state. suspendContext and
 * resumeContext toggle isResume, which gates play, stop and seekTo, and unInit unbinds, releases
 * the session and drops pending messages.
 */
package com.renlevia.dubbingshow.videoengine;

import android.os.Handler;
import android.os.Message;
import android.view.Surface;

import com.renlevia.dubbingshow.util.TextUtil;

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

public class PlaybackModule implements ISessionStatusListener {
	private static final String LOG_TAG = "PipSample";

	/**
	 * Not sent in this class; it is the lower bound of the message range cleared in unInit.
	 */
	private static final int MSG_PLAYER_BASE = 0x00001000;
	public static final int MSG_PLAYER_READY = 0x00001001;
	public static final int MSG_PLAYER_STOPPED = 0x00001002;
	public static final int MSG_PLAYER_RUNNING = 0x00001003;
	public static final int MSG_PLAYER_PAUSED = 0x00001004;

	/**
	 * Smallest change in mCurTime between two forwarded running updates, in the engine's time
	 * units.
	 */
	private static final int MIN_PLAYER_INTERVAL = 100;

	private MPlayerSession mPlayerSession = null;
	private PlayerStateListener mPlayerStateListener = null;

	private Handler mHandler = null;

	private MStream mPlayStream = null;
	/**
	 * False between suspendContext and resumeContext. While false, play, stop and seekTo return
	 * early.
	 */
	private boolean isResume = true;
	/**
	 * Throttle state for onSessionStatus. The time is reset on ready, storyboard change and
	 * unInit; the state is reset on storyboard change and unInit.
	 */
	private int mOldPlayerTime = 0;
	private int mOldPlayerState = 0;

	/**
	 * Nothing happens unless both contexts are non-null, leaving mPlayerSession null. The handler
	 * must be non-null because onSessionStatus posts to it directly.
	 */
	public void init(MContext context, MDisplayContext displayContext,
			Handler playbackEventHandler) {
		if ((context != null) && (displayContext != null)) {
			isResume = true;
			mHandler = playbackEventHandler;

			try {
				mPlayerSession = new MPlayerSession();
				mPlayerSession.init(context, displayContext, this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Unbinds and frees the stream before the session is uninitialised, then clears the handler
	 * queue so no stale player message is delivered after teardown.
	 */
	public void unInit() {
		if (mPlayerSession != null) {
			try {
				unbindStream();
				mPlayerSession.unInit();
			} catch (Exception e) {
				e.printStackTrace();
			}

			mPlayerSession = null;
		}
		if (mHandler != null) {
			// Covers codes 0x1000 through 0x1004: the base and all four player messages.
			for (int i = MSG_PLAYER_BASE; i <= MSG_PLAYER_PAUSED; i++)
				mHandler.removeMessages(i);
			mHandler = null;
		}

		mOldPlayerState = 0;
		mOldPlayerTime = 0;
	}

	/**
	 * Requires an initialised session. A previously bound stream is stopped and unbound first, and
	 * the throttle state is reset so the first progress update of the new stream is always
	 * forwarded.
	 */
	public void setStoryboard(MStoryboardSession storyboardSession) {
		if (storyboardSession == null || mPlayerSession == null)
			return;

		if (mPlayStream != null) {
			if (mPlayerSession != null) {
				try {
					mPlayerSession.stop();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			unbindStream();
			mOldPlayerState = 0;
			mOldPlayerTime = 0;
		}

		// mDisableAudio is false so the stream carries audio, which onVolumeChange and the reverb
		// methods act on.
		MStreamParam mStreamParam = new MStreamParam();
		mStreamParam.mCodecType = 2;
		mStreamParam.mDisableAudio = false;
		try {
			mPlayStream = new MStream();
			mPlayStream.init(storyboardSession, mStreamParam);
			mPlayerSession.bindStream(mPlayStream, 0, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does nothing unless both session and stream exist. The session unbinds before the stream is
	 * freed, and the field is cleared so later calls see no stream.
	 */
	private void unbindStream() {
		try {
			if ((null != mPlayerSession) && (null != mPlayStream)) {
				mPlayerSession.unbindStream();
				mPlayStream.unInit();
				mPlayStream = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Engine statuses 1, 2 and 3 count as in playback; these are the statuses that onSessionStatus
	 * reports as ready, running and paused.
	 */
	public boolean isInPlaybackState() {
		boolean bIsInPlaybackState = false;
		if ((mPlayerSession != null) && (mPlayStream != null)) {
			MPlayerStatus status = (MPlayerStatus) mPlayerSession.getStatus();

			if ((status.mStatus == 2)
					|| (status.mStatus == 3)
					|| (status.mStatus == 1))
				bIsInPlaybackState = true;
		}

		return bIsInPlaybackState;
	}

	/**
	 * Returns early when already playing, so the listener never gets a duplicate STATE_PLAY.
	 */
	public void play() {
		if ((mPlayerSession == null) || (mPlayStream == null) || !isResume)
			return;

		if (isPlaying())
			return;

		try {
			mPlayerSession.play();
			if (null != mPlayerStateListener)
				mPlayerStateListener
						.onPlayerStateChange(PlayerStateListener.STATE_PLAY);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * isPlaying is false without a session, so this is a no-op then. Unlike play, it ignores
	 * isResume.
	 */
	public void pause() {
		if (!isPlaying())
			return;

		try {
			mPlayerSession.pause();
			if (null != mPlayerStateListener)
				mPlayerStateListener
						.onPlayerStateChange(PlayerStateListener.STATE_PAUSE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Not checked against the current state, so the listener receives STATE_STOP on every call
	 * that passes the guard.
	 */
	public void stop() {
		if ((mPlayerSession == null) || (mPlayStream == null) || !isResume)
			return;

		try {
			mPlayerSession.stop();
			if (null != mPlayerStateListener)
				mPlayerStateListener
						.onPlayerStateChange(PlayerStateListener.STATE_STOP);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void suspendContext() {
		if ((mPlayerSession != null)) {
			try {
				mPlayerSession.suspendContext();
			} catch (Exception e) {
				e.printStackTrace();
			}
			isResume = false;
		}
	}

	public void resumeContext(Surface sf) {
		if ((mPlayerSession != null)) {
			try {
				mPlayerSession.resumeContext(sf);
			} catch (Exception e) {
				e.printStackTrace();
			}
			isResume = true;
		}
	}

	public boolean isPlaying() {
		boolean bPlaying = false;
		if (mPlayerSession != null) {
			MPlayerStatus status = (MPlayerStatus) mPlayerSession.getStatus();
			if (status != null
					&& status.mStatus == 2)
				bPlaying = true;
		}
		return bPlaying;
	}

	/**
	 * Returns 0 without a session; otherwise it returns the engine's current time.
	 */
	public int getCurrentTime() {
		if (mPlayerSession == null)
			return 0;
		MPlayerStatus status = (MPlayerStatus) mPlayerSession.getStatus();
		return status.mCurTime;
	}

	/**
	 * Negative positions are clamped, so -50 seeks to 0.
	 */
	public void seekTo(int pos, boolean bContinueWorking) {
		if ((mPlayerSession == null) || (mPlayStream == null) || !isResume)
			return;

		try {
			int startTime = pos;
			if (startTime < 0)
				startTime = 0;

			mPlayerSession.seekTo(startTime, bContinueWorking);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * OnReady, OnPlaying and OnPaused return 1 without a session and 0 otherwise, doing no other
	 * work.
	 */
	public int OnReady() {
		if (mPlayerSession == null)
			return 1;

		return 0;
	}

	public int OnPlaying(int nCurTime) {
		if (mPlayerSession == null)
			return 1;

		return 0;
	}

	public int OnPaused() {
		if (mPlayerSession == null)
			return 1;

		return 0;
	}

	/**
	 * Rewinds to 0 with bContinueWorking true, then notifies STATE_STOP.
	 */
	public int OnStopped() {
		if (mPlayerSession == null)
			return 1;

		seekTo(0, true);
		if (null != mPlayerStateListener)
			mPlayerStateListener
					.onPlayerStateChange(PlayerStateListener.STATE_STOP);

		return 0;
	}

	/**
	 * Maps engine status 1, 2, 3 and 4 to the READY, RUNNING, PAUSED and STOPPED messages. READY
	 * and PAUSED carry duration and time, RUNNING carries time and the previous state, and STOPPED
	 * carries time.
	 */
	@Override
	public void onSessionStatus(MProcessData status) {
		switch (status.mStatus) {
		case 1:
			mOldPlayerTime = 0;

			Message msg = mHandler.obtainMessage(MSG_PLAYER_READY,
					status.mDuration, status.mCurTime);
			mHandler.sendMessage(msg);
			break;

		case 2:
			int curTime = status.mCurTime;
			// 播放进度变化小于最小间隔且状态未变时不通知
			if ((Math.abs(mOldPlayerTime - curTime) < MIN_PLAYER_INTERVAL)
					&& (status.mStatus == mOldPlayerState)) {
				break;
			}

			// Example: last forwarded time 1000 while already running, so a callback at 1080 is
			// skipped and one at 1100 is sent. Any queued RUNNING message is removed first so the
			// handler holds only the newest.
			msg = mHandler.obtainMessage(MSG_PLAYER_RUNNING, curTime,
					mOldPlayerState);
			mHandler.removeMessages(MSG_PLAYER_RUNNING);
			mHandler.sendMessage(msg);

			mOldPlayerTime = curTime;
			break;

		case 3:
			msg = mHandler.obtainMessage(MSG_PLAYER_PAUSED, status.mDuration,
					status.mCurTime);
			mHandler.sendMessage(msg);
			break;

		case 4:
			msg = mHandler.obtainMessage(MSG_PLAYER_STOPPED, status.mCurTime, 0);
			mHandler.sendMessage(msg);
			break;

		default:
			break;
		}

		// Recorded for every status, including unhandled ones, so the next running callback can
		// detect a transition.
		mOldPlayerState = status.mStatus;
	}
	/**
	 * Callback for play, stop and pause requests issued through this class and for OnStopped.
	 */
	public interface PlayerStateListener {
		public static final int STATE_PLAY = 0;
		public static final int STATE_STOP = 1;
		public static final int STATE_PAUSE = 2;
		public void onPlayerStateChange(int state);
	}
	/**
	 * Sets one audio group's volume from a 0–100 style percentage. dubbingType values outside 1–5
	 * change nothing.
	 */
	public void onVolumeChange(int volume, int index,int dubbingType ,String cooperaFilePath) {
		float fval = 0;
		int groupId = 0;
		int groupId1 = 1;	// 音频轨道1：配音，0为独唱背景音乐
		int groupId2 = 2;	// 音频轨道2:合唱用户的录音背音乐，0为独唱背景音乐
		int groupId3 = 3;	// 音频轨道3：合唱用户的录音背背音乐，0为独唱背景音乐
		if (null != mPlayStream) {
			
			// Example: volume 80 gives 0.8, then times the preview multiplier 1.0 gives 0.8.
			fval = (1.0f * volume) * 0.01f;
			try {
				switch (dubbingType) {
				case 1:
				case 2:
				case 3:
					if(index == 1){
						mPlayStream.setVolume(groupId1, fval*VideoEngineContext.PREVIEW_VOICE_MULTIPLE);
					}else if(index == 3){
						mPlayStream.setVolume(groupId3, fval*VideoEngineContext.PREVIEW_BG_MULTIPLE);
					}else
						mPlayStream.setVolume(groupId2, fval*VideoEngineContext.PREVIEW_BG_MULTIPLE);
					break;
				case 4:
					// Type 4 without a cooperation file sends non-voice volume to group 0. With a
					// file it uses the same 1/3/2 mapping as the other types.
					if(TextUtil.isEmpty(cooperaFilePath)){
						if(index == 1){
							mPlayStream.setVolume(groupId1, fval*VideoEngineContext.PREVIEW_VOICE_MULTIPLE);
						}else{
							mPlayStream.setVolume(groupId, fval*VideoEngineContext.PREVIEW_BG_MULTIPLE);	//用户的录音背景音乐。
						}
					}else{
						if(index == 1){
							mPlayStream.setVolume(groupId1, fval*VideoEngineContext.PREVIEW_VOICE_MULTIPLE);
						}else if(index == 3){
							mPlayStream.setVolume(groupId3, fval*VideoEngineContext.PREVIEW_BG_MULTIPLE);;	//合唱音频原文件背音乐
						}else{
							mPlayStream.setVolume(groupId2, fval*VideoEngineContext.PREVIEW_BG_MULTIPLE);	//用户的录音背景音乐。
						}
					}
					break;
				case 5:
					if(index == 1){
						mPlayStream.setVolume(groupId1, fval*VideoEngineContext.PREVIEW_VOICE_MULTIPLE);
					}else if(index == 3){
						mPlayStream.setVolume(groupId3, fval*VideoEngineContext.PREVIEW_BG_MULTIPLE);;	//合唱音频原文件背音乐
					}else{
						mPlayStream.setVolume(groupId2, fval*VideoEngineContext.PREVIEW_BG_MULTIPLE);	//用户的录音背景音乐。
					}
					break;

				default:
					break;
				}
			
			} catch (MNotInitException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Applies two reverb sets: the first always to track 1, the second to track 0 or 2. Example:
	 * godzilla 50 gives mix 0.4, size 50 gives room 0.5, and echo 50 gives 0.4.
	 */
	public void onSetReverbValue(int godzilla, int size,int echo,int godzilla2,int size2, int echo2,int type ,String cooperaFilePath){
		if (null != mPlayStream) {
			int iIndex = 1;

			float volume = (1.0f * godzilla) * 0.008f;
			float roomSize = (1.0f * size) * 0.01f;
			float echoDelay = (1.0f * echo) * 0.008f;

			float volume2 = (1.0f * godzilla2) * 0.008f;
			float roomSize2 = (1.0f * size2) * 0.01f;
			float echoDelay2 = (1.0f * echo2) * 0.008f;
			try {
				mPlayStream.setReservMix(iIndex, volume);
				mPlayStream.setReservRoomSize(iIndex, roomSize);
				mPlayStream.setEchoMix(iIndex, echoDelay);
				// 合唱接受者且无合作音频时，背景音在轨道0，否则在轨道2
				if(TextUtil.isEmpty(cooperaFilePath) && type == VideoEngineContext.DUBBING_TYPE_LIVING_ACCEPTER){
					iIndex = 0;
				}else{
					iIndex = 2;
				}
				
				// iIndex now holds the second track chosen above.
				mPlayStream.setReservMix(iIndex, volume2);
				mPlayStream.setReservRoomSize(iIndex, roomSize2);
				mPlayStream.setEchoMix(iIndex, echoDelay2);
			
			} catch (MNotInitException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * viewTag must be non-null because the switch unboxes it. Tags 4–6 adjust track 1 and tags 7–9
	 * adjust track 2, each changing one parameter. Example: position 100 gives mix 0.8, room 1.0
	 * and echo 0.8.
	 */
	public void onReverbValue(int position,Integer viewTag,int dubbingType) {
		if (null != mPlayStream) {
			int iIndex = 1;//主声音独唱、对唱
			int iIndex2 = 2;
			float volume = (1.0f * position) * 0.008f;
			float roomSize = (1.0f * position) * 0.01f;
			float echoDelay = (1.0f * position) * 0.008f;
			float volume2 = (1.0f * position) * 0.008f;
			float roomSize2 = (1.0f * position) * 0.01f;
			float echoDelay2 = (1.0f * position) * 0.008f;
			try {
				switch (viewTag) {
				case 4:
					mPlayStream.setReservMix(iIndex, volume);
					break;
				case 5:
					mPlayStream.setReservRoomSize(iIndex, roomSize);
					break;
				case 6:
					mPlayStream.setEchoMix(iIndex, echoDelay);
					break;
				case 7:
					mPlayStream.setReservMix(iIndex2, volume2);
					break;
				case 8:
					mPlayStream.setReservRoomSize(iIndex2, roomSize2);
					break;
				case 9:
					mPlayStream.setEchoMix(iIndex2, echoDelay2);
					break;
				default:
					break;
				}
			} catch (MNotInitException e) {
				e.printStackTrace();
			}
		}
	}
}
