/*
 * Operations a playback control panel offers: binding to an anchor view and a MediaPlayerControl,
 * showing (optionally with a timeout), hiding, enabling, and toggling buffering progress.
 */
package tv.danmaku.ijk.media;

import android.view.View;
import android.widget.MediaController;

/**
 * 视频控件（MediaVideoView）使用的控制面板
 */
public interface IMediaController {
    void hide();

    boolean isShowing();

    void setAnchorView(View view);

    void setEnabled(boolean enabled);

    void setMediaPlayer(MediaController.MediaPlayerControl player);

    void show(int timeout);

    void show();

    void showOnce(View view);

    /**
     * 显示或隐藏缓冲进度
     */
    void showProgress(boolean isShow);
}
