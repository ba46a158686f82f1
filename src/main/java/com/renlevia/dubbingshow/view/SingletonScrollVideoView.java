/*
 * Inflates a video header layout, binds its player, danmaku, subtitle, advert and overlay views,
 * and decides how a video is loaded into the player. initView must run first: it stores the
 * activity, binds the views and sets the player height from Config. startVideo turns the film URL
 * into a PCDN URL and then takes one of three loading paths, chosen by the play setting, mobile
 * connectivity and the fee record.
 */
package com.renlevia.dubbingshow.view;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.global.ScrollVideoDetailActivity;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.PcdnUtil;
import com.renlevia.dubbingshow.util.SettingUtil;
import com.litesuits.common.assist.Network;
import com.evsavio.appsdk.modle.VideoDetail;

import master.flame.danmaku.ui.widget.DanmakuView;

import tv.danmaku.ijk.media.SubtitleMediaPlayerView;

public class SingletonScrollVideoView {
    private static final String TAG = "SingletonScrollVideoVie";
    @Bind(R.id.video_container)
    FrameLayout videoContainer;
    @Bind(R.id.video_player)
    SubtitleMediaPlayerView videoPlayer;
    @Bind(R.id.full_screen_layout)
    FrameLayout fullScreenLayout;
    @Bind(R.id.video_parent_layout)
    RelativeLayout videoParentLayout;
    @Bind(R.id.danmaku)
    DanmakuView mDanmakuView;
    @Bind(R.id.media_subtitles_view)
    MediaSubtitlesView mediaSubtitlesView;
    @Bind(R.id.cp_bottom)
    ImageView cpBottom;
    @Bind(R.id.cp_top)
    ImageView cpTop;
    @Bind(R.id.cp_rl)
    RelativeLayout cpRl;
    @Bind(R.id.to_source)
    TextView toSource;
    @Bind(R.id.advertView)
    AdvertView advertView;

    private ScrollVideoDetailActivity mActivity;
    private View view;


    /**
     * Replaced on every startVideo call; null when the detail has no fee record.
     */
    VideoDetail.FeeBean feeBean;

    public void initView(ScrollVideoDetailActivity activity) {
        mActivity = activity;
        // Inflated with no parent, so the header is not attached to any layout here.
        view = LayoutInflater.from(mActivity).inflate(R.layout.view_video_detail_video_header, null);
        ButterKnife.bind(this, view);
        setListener();
        // The height is overridden after binding, so the player's height comes from
        // Config.vedio_height rather than from the layout.
        videoPlayer.getLayoutParams().height = Config.vedio_height;
    }



    private void setListener() {

    }



    private void startVideo(VideoDetail videoDetail) {
        feeBean = videoDetail.getFee();
        // Auto-play only for play setting 1025, or 1024 when not on mobile data
        if (SettingUtil.getPlaySet(mActivity) != 1025
                && (SettingUtil.getPlaySet(mActivity) != 1024 || Network.isMobileConnected(mActivity))) {
            String url = PcdnUtil.pcdnUrl(mActivity, videoDetail.getFilm_url());
            Log.e(TAG, "startVideo:videoDetail.getFilm_url(): " + videoDetail.getFilm_url() + "   url:" +url);
            videoPlayer.setSaveVideoPath(url);
            setTime();
        } else if (feeBean != null && feeBean.getIs_pay() == 0) {
            videoPlayer.setPrepareImagePath(videoDetail.getImg_url());
            String url = PcdnUtil.pcdnUrl(mActivity, videoDetail.getFilm_url());
            Log.e(TAG, "startVideo:videoDetail.getFilm_url(): " + videoDetail.getFilm_url() + "   url:" +url);
            videoPlayer.setSaveVideoPath(url);
            setTime();
        } else {
            String url = PcdnUtil.pcdnUrl(mActivity, videoDetail.getFilm_url());
            Log.e(TAG, "startVideo:videoDetail.getFilm_url(): " + videoDetail.getFilm_url() + "   url:" +url);
            videoPlayer.setVideoAndImagePath(url, videoDetail.getImg_url());
            setTime();
            videoPlayer.requestFocus();
            videoPlayer.autoStartPlay(true);
        }
    }

    private void setTime() {

    }
}
