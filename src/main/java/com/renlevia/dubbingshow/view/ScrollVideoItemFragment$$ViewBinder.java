/*
 * Connects a ScrollVideoItemFragment's view fields to the widgets in its inflated layout, using
 * ButterKnife's Finder to look up each id and cast it to the field's type. bind fills the fields
 * in a fixed order: first a group whose ids may be missing from the layout, then a group that must
 * be present. unbind sets every field that bind assigns back to null. The fragment's fields are
 * only usable after bind and before unbind, so callers run bind once the layout exists and unbind
 * when the views are torn down.
 */
package com.renlevia.dubbingshow.view;

import android.view.View;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;

/**
 * Bound to T rather than the fragment itself, so a subclass of ScrollVideoItemFragment can reuse
 * this binder; every field touched here has to stay non-private in that class for the direct
 * assignments to compile.
 */
public class ScrollVideoItemFragment$$ViewBinder<T extends ScrollVideoItemFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The finder decides how an id is resolved inside source, so the same code serves whatever
   * source object the finder is built for; target only receives the results.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused for every lookup, and each lookup overwrites it before its cast, so
    // no value leaks from one field to the next.
    View view;
    // Optional lookups pass null as the description because a missing id is not an error here;
    // they return null instead of throwing.
    view = finder.findOptionalView(source, R.id.video_container, null);
    // castView with a null view just yields null, so when the layout has no video_container the
    // field stays null and the fragment must null-check it before use; a view of the wrong type
    // still fails the cast, reported with the quoted field description.
    target.videoContainer = finder.castView(view, R.id.video_container, "field 'videoContainer'");
    view = finder.findOptionalView(source, R.id.video_player, null);
    target.videoPlayer = finder.castView(view, R.id.video_player, "field 'videoPlayer'");
    view = finder.findOptionalView(source, R.id.comicsMoreView, null);
    target.comicsMoreView = finder.castView(view, R.id.comicsMoreView, "field 'comicsMoreView'");
    view = finder.findOptionalView(source, R.id.video_parent_layout, null);
    target.videoParentLayout = finder.castView(view, R.id.video_parent_layout, "field 'videoParentLayout'");
    view = finder.findOptionalView(source, R.id.danmaku, null);
    target.mDanmakuView = finder.castView(view, R.id.danmaku, "field 'mDanmakuView'");
    view = finder.findOptionalView(source, R.id.media_subtitles_view, null);
    target.mediaSubtitlesView = finder.castView(view, R.id.media_subtitles_view, "field 'mediaSubtitlesView'");
    view = finder.findOptionalView(source, R.id.cp_bottom, null);
    target.cpBottom = finder.castView(view, R.id.cp_bottom, "field 'cpBottom'");
    view = finder.findOptionalView(source, R.id.cp_top, null);
    target.cpTop = finder.castView(view, R.id.cp_top, "field 'cpTop'");
    view = finder.findOptionalView(source, R.id.cp_rl, null);
    target.cpRl = finder.castView(view, R.id.cp_rl, "field 'cpRl'");
    view = finder.findOptionalView(source, R.id.to_source, null);
    target.toSource = finder.castView(view, R.id.to_source, "field 'toSource'");
    // advertView is the last optional field; every lookup after this one is required, so the
    // fragment's layout can omit the ids above but not those below.
    view = finder.findOptionalView(source, R.id.advertView, null);
    target.advertView = finder.castView(view, R.id.advertView, "field 'advertView'");
    // findRequiredView throws when the id is absent, with the description string naming the field.
    // Because fields are assigned one after another, a failure here leaves the optional fields
    // above already set while this and later fields keep their old values.
    view = finder.findRequiredView(source, R.id.full_screen_layout, "field 'fullScreenLayout'");
    target.fullScreenLayout = finder.castView(view, R.id.full_screen_layout, "field 'fullScreenLayout'");
    view = finder.findRequiredView(source, R.id.video_placeholder, "field 'videoPlaceholder'");
    target.videoPlaceholder = finder.castView(view, R.id.video_placeholder, "field 'videoPlaceholder'");
    view = finder.findRequiredView(source, R.id.video_placeholder_img, "field 'videoPlaceholderImg'");
    target.videoPlaceholderImg = finder.castView(view, R.id.video_placeholder_img, "field 'videoPlaceholderImg'");
    view = finder.findRequiredView(source, R.id.tv_video_detail_title, "field 'tvVideoDetailTitle'");
    target.tvVideoDetailTitle = finder.castView(view, R.id.tv_video_detail_title, "field 'tvVideoDetailTitle'");
    view = finder.findRequiredView(source, R.id.tv_video_play_num_in, "field 'tvVideoPlayNumIn'");
    target.tvVideoPlayNumIn = finder.castView(view, R.id.tv_video_play_num_in, "field 'tvVideoPlayNumIn'");
    view = finder.findRequiredView(source, R.id.tv_video_play_num_out, "field 'tvVideoPlayNumOut'");
    target.tvVideoPlayNumOut = finder.castView(view, R.id.tv_video_play_num_out, "field 'tvVideoPlayNumOut'");
    view = finder.findRequiredView(source, R.id.gift_tip, "field 'giftTip'");
    target.giftTip = finder.castView(view, R.id.gift_tip, "field 'giftTip'");
    view = finder.findRequiredView(source, R.id.gift_more, "field 'giftMore'");
    target.giftMore = finder.castView(view, R.id.gift_more, "field 'giftMore'");
    view = finder.findRequiredView(source, R.id.no_gift, "field 'noGift'");
    target.noGift = finder.castView(view, R.id.no_gift, "field 'noGift'");
    view = finder.findRequiredView(source, R.id.gift_headcontainer, "field 'giftHeadContainer'");
    target.giftHeadContainer = finder.castView(view, R.id.gift_headcontainer, "field 'giftHeadContainer'");
    view = finder.findRequiredView(source, R.id.more_episode, "field 'moreEpisode'");
    target.moreEpisode = finder.castView(view, R.id.more_episode, "field 'moreEpisode'");
    // The description repeats the field name exactly as declared, underscores included, so error
    // messages point at the real field.
    view = finder.findRequiredView(source, R.id.linear_role, "field 'linear_role'");
    target.linear_role = finder.castView(view, R.id.linear_role, "field 'linear_role'");
    view = finder.findRequiredView(source, R.id.video_danmu_layout, "field 'videoDanmuLayout'");
    target.videoDanmuLayout = finder.castView(view, R.id.video_danmu_layout, "field 'videoDanmuLayout'");
    view = finder.findRequiredView(source, R.id.rb_close_danmu, "field 'btnCloseDanma'");
    target.btnCloseDanma = finder.castView(view, R.id.rb_close_danmu, "field 'btnCloseDanma'");
    view = finder.findRequiredView(source, R.id.et_dan_mu_content, "field 'etDanmuContent'");
    target.etDanmuContent = finder.castView(view, R.id.et_dan_mu_content, "field 'etDanmuContent'");
    view = finder.findRequiredView(source, R.id.btn_send_dan_mu, "field 'btnSendDanmu'");
    target.btnSendDanmu = finder.castView(view, R.id.btn_send_dan_mu, "field 'btnSendDanmu'");
    view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.btnBack, "field 'btnBack'");
    view = finder.findRequiredView(source, R.id.more_roles, "field 'moreRoles'");
    target.moreRoles = finder.castView(view, R.id.more_roles, "field 'moreRoles'");
    view = finder.findRequiredView(source, R.id.cpNickNameView, "field 'cpNickNameView'");
    target.cpNickNameView = finder.castView(view, R.id.cpNickNameView, "field 'cpNickNameView'");
    view = finder.findRequiredView(source, R.id.follow_ta, "field 'followTa'");
    target.followTa = finder.castView(view, R.id.follow_ta, "field 'followTa'");
    view = finder.findRequiredView(source, R.id.head_container, "field 'headContainer'");
    target.headContainer = finder.castView(view, R.id.head_container, "field 'headContainer'");
    view = finder.findRequiredView(source, R.id.comment, "field 'comment'");
    target.comment = finder.castView(view, R.id.comment, "field 'comment'");
    view = finder.findRequiredView(source, R.id.comment_count, "field 'commentCount'");
    target.commentCount = finder.castView(view, R.id.comment_count, "field 'commentCount'");
    view = finder.findRequiredView(source, R.id.share, "field 'share'");
    target.share = finder.castView(view, R.id.share, "field 'share'");
    view = finder.findRequiredView(source, R.id.guize, "field 'guize'");
    target.guize = finder.castView(view, R.id.guize, "field 'guize'");
    view = finder.findRequiredView(source, R.id.exposure, "field 'exposure'");
    target.exposure = finder.castView(view, R.id.exposure, "field 'exposure'");
    view = finder.findRequiredView(source, R.id.setting, "field 'setting'");
    target.setting = finder.castView(view, R.id.setting, "field 'setting'");
    view = finder.findRequiredView(source, R.id.gift, "field 'gift'");
    target.gift = finder.castView(view, R.id.gift, "field 'gift'");
    view = finder.findRequiredView(source, R.id.dubbing, "field 'dubbing'");
    target.dubbing = finder.castView(view, R.id.dubbing, "field 'dubbing'");
    view = finder.findRequiredView(source, R.id.bottom_container, "field 'bottomContainer'");
    target.bottomContainer = finder.castView(view, R.id.bottom_container, "field 'bottomContainer'");
    view = finder.findRequiredView(source, R.id.userHeadView, "field 'userHeadView'");
    target.userHeadView = finder.castView(view, R.id.userHeadView, "field 'userHeadView'");
    // headSmallView is required but taken as a plain View, so any widget type with this id is
    // accepted and no cast can fail.
    view = finder.findRequiredView(source, R.id.head_small_view, "field 'headSmallView'");
    // Assigned without castView because the field's type needs no narrowing from View.
    target.headSmallView = view;
    view = finder.findRequiredView(source, R.id.doubleWaveView, "field 'doubleWaveView'");
    target.doubleWaveView = finder.castView(view, R.id.doubleWaveView, "field 'doubleWaveView'");
    view = finder.findRequiredView(source, R.id.performLevelView, "field 'performLevelView'");
    target.performLevelView = finder.castView(view, R.id.performLevelView, "field 'performLevelView'");
    view = finder.findRequiredView(source, R.id.cp, "field 'cp'");
    target.cp = finder.castView(view, R.id.cp, "field 'cp'");
    view = finder.findRequiredView(source, R.id.date_tip, "field 'date_tip'");
    target.date_tip = finder.castView(view, R.id.date_tip, "field 'date_tip'");
    view = finder.findRequiredView(source, R.id.date_value, "field 'date_value'");
    target.date_value = finder.castView(view, R.id.date_value, "field 'date_value'");
    // recyclerViewSelect only gets its widget here; nothing in this binder sets an adapter or
    // layout manager on it, so that setup has to happen after bind.
    view = finder.findRequiredView(source, R.id.recycler_view_select, "field 'recyclerViewSelect'");
    target.recyclerViewSelect = finder.castView(view, R.id.recycler_view_select, "field 'recyclerViewSelect'");
    view = finder.findRequiredView(source, R.id.more_selection, "field 'moreSelection'");
    target.moreSelection = finder.castView(view, R.id.more_selection, "field 'moreSelection'");
    // shareBox is the final lookup; if every id up to here resolves and casts, all fields listed
    // in unbind hold live views.
    view = finder.findRequiredView(source, R.id.share_box, "field 'shareBox'");
    target.shareBox = finder.castView(view, R.id.share_box, "field 'shareBox'");
  }

  /**
   * Reverses bind by dropping every reference it set, in the same order, so the fragment no longer
   * holds the old widgets once its views are gone. Any field access after this returns null until
   * bind runs again.
   */
  @Override public void unbind(T target) {
    // Optional fields are cleared too, even though bind may already have left them null; assigning
    // null twice has no effect.
    target.videoContainer = null;
    target.videoPlayer = null;
    target.comicsMoreView = null;
    target.videoParentLayout = null;
    target.mDanmakuView = null;
    target.mediaSubtitlesView = null;
    target.cpBottom = null;
    target.cpTop = null;
    target.cpRl = null;
    target.toSource = null;
    target.advertView = null;
    target.fullScreenLayout = null;
    target.videoPlaceholder = null;
    target.videoPlaceholderImg = null;
    target.tvVideoDetailTitle = null;
    target.tvVideoPlayNumIn = null;
    target.tvVideoPlayNumOut = null;
    target.giftTip = null;
    target.giftMore = null;
    target.noGift = null;
    target.giftHeadContainer = null;
    target.moreEpisode = null;
    target.linear_role = null;
    target.videoDanmuLayout = null;
    target.btnCloseDanma = null;
    target.etDanmuContent = null;
    target.btnSendDanmu = null;
    target.btnBack = null;
    target.moreRoles = null;
    target.cpNickNameView = null;
    target.followTa = null;
    target.headContainer = null;
    target.comment = null;
    target.commentCount = null;
    target.share = null;
    target.guize = null;
    target.exposure = null;
    target.setting = null;
    target.gift = null;
    target.dubbing = null;
    target.bottomContainer = null;
    target.userHeadView = null;
    // headSmallView is cleared like the cast fields even though bind stored it as an untyped View.
    target.headSmallView = null;
    target.doubleWaveView = null;
    target.performLevelView = null;
    target.cp = null;
    target.date_tip = null;
    target.date_value = null;
    target.recyclerViewSelect = null;
    target.moreSelection = null;
    // Last reset; a field added to bind has to be added to this list as well, or it keeps its old
    // widget after unbind.
    target.shareBox = null;
  }
}
