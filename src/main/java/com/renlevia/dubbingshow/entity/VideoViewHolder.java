/*
 * RecyclerView holder that looks up the VideoPlayerView with id videoView once, at creation, and
 * keeps it in mPlayer for binding.
 */
package com.renlevia.dubbingshow.entity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.utils.video_player_manager.ui.VideoPlayerView;

public class VideoViewHolder extends RecyclerView.ViewHolder{

    public final VideoPlayerView mPlayer;


    public VideoViewHolder(View itemView) {
        super(itemView);
        mPlayer = (VideoPlayerView) itemView.findViewById(R.id.videoView);
    }
}
