// Stands in for ijkplayer's IjkMediaPlayer (native): plays through android.media.MediaPlayer.
package tv.danmaku.ijk.media.player;

import tv.danmaku.ijk.media.SystemMediaPlayer;

public class IjkMediaPlayer extends SystemMediaPlayer {
}
