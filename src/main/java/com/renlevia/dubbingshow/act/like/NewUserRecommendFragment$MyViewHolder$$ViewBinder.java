// Generated code from Butter Knife. Do not modify!
package com.renlevia.dubbingshow.act.like;

import android.view.View;
import com.renlevia.dubbingshow.R;
import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class NewUserRecommendFragment$MyViewHolder$$ViewBinder<T extends com.renlevia.dubbingshow.act.like.NewUserRecommendFragment.MyViewHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.list_view, "field 'listView'");
    view = finder.findRequiredView(source, R.id.no_srt_data_container, "field 'noDataContainer'");
    target.noDataContainer = finder.castView(view, R.id.no_srt_data_container, "field 'noDataContainer'");
    view = finder.findRequiredView(source, R.id.try_reload_container, "field 'reloadContainer'");
    target.reloadContainer = finder.castView(view, R.id.try_reload_container, "field 'reloadContainer'");
    view = finder.findRequiredView(source, R.id.btnReload, "field 'btnReload'");
    target.btnReload = finder.castView(view, R.id.btnReload, "field 'btnReload'");
    view = finder.findRequiredView(source, R.id.media_player_container, "field 'mediaPlayerContainer'");
    target.mediaPlayerContainer = finder.castView(view, R.id.media_player_container, "field 'mediaPlayerContainer'");
    view = finder.findRequiredView(source, R.id.video_player, "field 'videoPlayer'");
    target.videoPlayer = finder.castView(view, R.id.video_player, "field 'videoPlayer'");
    view = finder.findRequiredView(source, R.id.role_tag, "field 'tvRoleTag'");
    target.tvRoleTag = finder.castView(view, R.id.role_tag, "field 'tvRoleTag'");
    view = finder.findRequiredView(source, R.id.role_1, "field 'tvRole1'");
    target.tvRole1 = finder.castView(view, R.id.role_1, "field 'tvRole1'");
    view = finder.findRequiredView(source, R.id.role_2, "field 'tvRole2'");
    target.tvRole2 = finder.castView(view, R.id.role_2, "field 'tvRole2'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_tag_container, "field 'tvTagContainer'");
    target.tvTagContainer = finder.castView(view, R.id.tv_tag_container, "field 'tvTagContainer'");
    view = finder.findRequiredView(source, R.id.tv_tag, "field 'tvTag'");
    target.tvTag = finder.castView(view, R.id.tv_tag, "field 'tvTag'");
    view = finder.findRequiredView(source, R.id.no_replay, "field 'noReplay'");
    target.noReplay = finder.castView(view, R.id.no_replay, "field 'noReplay'");
    view = finder.findRequiredView(source, R.id.dubbing_now, "field 'dubbingNow'");
    target.dubbingNow = finder.castView(view, R.id.dubbing_now, "field 'dubbingNow'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
    target.noDataContainer = null;
    target.reloadContainer = null;
    target.btnReload = null;
    target.mediaPlayerContainer = null;
    target.videoPlayer = null;
    target.tvRoleTag = null;
    target.tvRole1 = null;
    target.tvRole2 = null;
    target.tvTime = null;
    target.tvTagContainer = null;
    target.tvTag = null;
    target.noReplay = null;
    target.dubbingNow = null;
  }
}
