/*
 * Abstract callback base whose every method has an empty body, so a subclass overrides only the
 * player events it needs; error and completion callbacks also receive the reporting IMediaPlayer.
 */
package tv.danmaku.ijk.media;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 播放器状态监听，按需覆写
 */
public abstract class OnMediaPlayerStateListener {

    /** 准备完成 */
    public void onPrepared() {
    }

    /** 第一帧开始显示 */
    public void onFirstPlay() {
    }

    /** 拖动进度后播放 */
    public void onSeekPlay() {
    }

    /** 开始缓冲 */
    public void onBufferStart() {
    }

    /** 缓冲结束 */
    public void onBufferEnd() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onError(IMediaPlayer mp, int what, int extra) {
    }

    public void onCompleted(IMediaPlayer mp) {
    }
}
