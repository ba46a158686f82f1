package com.renlevia.dubbingshow.utils.video_player_manager.meta;

/**
 * Marker interface for meta objects which will be used as parameters to video playback methods.
 * For example the interface can contain comments or title of the TextureView for playback
 */
public interface MetaData {

}
