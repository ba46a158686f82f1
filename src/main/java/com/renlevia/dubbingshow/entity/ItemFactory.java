/*
 * Wraps a name, URL, player manager and position in a DirectLinkVideoItem and returns it as a
 * BaseVideoItem.
 */
package com.renlevia.dubbingshow.entity;

import android.app.Activity;

import com.renlevia.dubbingshow.utils.video_player_manager.manager.VideoPlayerManager;
import com.renlevia.dubbingshow.utils.video_player_manager.meta.MetaData;

import java.io.IOException;

public class ItemFactory {

  public static BaseVideoItem createItemFromUrl(String name, String url, int position, Activity activity, VideoPlayerManager<MetaData> mVideoPlayerManager) throws IOException {

      return new DirectLinkVideoItem(name, url, mVideoPlayerManager, position);
  }
}
