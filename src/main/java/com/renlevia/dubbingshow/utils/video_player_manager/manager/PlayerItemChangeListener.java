/*
 * Callback that receives the metadata of the item that has just become the current player item.
 */
package com.renlevia.dubbingshow.utils.video_player_manager.manager;

import com.renlevia.dubbingshow.utils.video_player_manager.meta.MetaData;

public interface PlayerItemChangeListener {
    void onPlayerItemChanged(MetaData currentItemMetaData);
}
