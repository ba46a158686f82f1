/*
 * Connects twenty views of a LiveStrView layout to fields of that view, and later releases them.
 * bind looks up each view by its resource id in the given source, casts it to the field's type and
 * stores it on the target. unbind sets every one of those same fields back to null. Calls should
 * alternate: bind, then unbind once the views are no longer wanted, and bind again before the
 * fields are used.
 */
package com.renlevia.dubbingshow.act.piaxi.view;

import android.view.View;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;

/**
 * The type bound lets one binder serve LiveStrView and its subclasses. Fields are assigned
 * directly, so each must stay non-private and visible from this package.
 */
public class LiveStrView$$ViewBinder<T extends LiveStrView> implements ButterKnife.ViewBinder<T> {
  /**
   * The finder decides how ids are looked up in source, so the same code works whatever kind of
   * root the caller passes in.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text only names the field in the error message. A required lookup fails with an
    // exception when the id is missing, so every id here must be present in the layout behind
    // source.
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    // The cast uses the declared type of the field, so a view of another class with this id throws
    // instead of binding.
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.load_more_list_view_container, "field 'loadMoreListViewContainer'");
    target.loadMoreListViewContainer = finder.castView(view, R.id.load_more_list_view_container, "field 'loadMoreListViewContainer'");
    view = finder.findRequiredView(source, R.id.circles_detail_ptr_frame, "field 'circlesDetailPtrFrame'");
    target.circlesDetailPtrFrame = finder.castView(view, R.id.circles_detail_ptr_frame, "field 'circlesDetailPtrFrame'");
    view = finder.findRequiredView(source, R.id.search, "field 'search'");
    target.search = finder.castView(view, R.id.search, "field 'search'");
    view = finder.findRequiredView(source, R.id.tag_flow_layout, "field 'tagFlowLayout'");
    target.tagFlowLayout = finder.castView(view, R.id.tag_flow_layout, "field 'tagFlowLayout'");
    // Each lookup and cast is independent of the others. If one throws partway through, the fields
    // assigned before it stay set and the later ones keep their old values.
    view = finder.findRequiredView(source, R.id.now, "field 'now'");
    target.now = finder.castView(view, R.id.now, "field 'now'");
    view = finder.findRequiredView(source, R.id.srt_content_container, "field 'srtContentContainer'");
    target.srtContentContainer = finder.castView(view, R.id.srt_content_container, "field 'srtContentContainer'");
    view = finder.findRequiredView(source, R.id.srtlist, "field 'srtList'");
    target.srtList = finder.castView(view, R.id.srtlist, "field 'srtList'");
    view = finder.findRequiredView(source, R.id.content_back, "field 'contentBack'");
    target.contentBack = finder.castView(view, R.id.content_back, "field 'contentBack'");
    view = finder.findRequiredView(source, R.id.set_srt, "field 'setSrt'");
    target.setSrt = finder.castView(view, R.id.set_srt, "field 'setSrt'");
    view = finder.findRequiredView(source, R.id.top, "field 'top'");
    target.top = finder.castView(view, R.id.top, "field 'top'");
    view = finder.findRequiredView(source, R.id.clean, "field 'clean'");
    target.clean = finder.castView(view, R.id.clean, "field 'clean'");
    view = finder.findRequiredView(source, R.id.btnReload, "field 'btnReload'");
    target.btnReload = finder.castView(view, R.id.btnReload, "field 'btnReload'");
    view = finder.findRequiredView(source, R.id.noNetContainer, "field 'noNetContainer'");
    target.noNetContainer = finder.castView(view, R.id.noNetContainer, "field 'noNetContainer'");
    view = finder.findRequiredView(source, R.id.no_live_srt, "field 'noLiveSrt'");
    target.noLiveSrt = finder.castView(view, R.id.no_live_srt, "field 'noLiveSrt'");
    view = finder.findRequiredView(source, R.id.scroll, "field 'scroll'");
    target.scroll = finder.castView(view, R.id.scroll, "field 'scroll'");
    view = finder.findRequiredView(source, R.id.live_game_view, "field 'liveGameView'");
    target.liveGameView = finder.castView(view, R.id.live_game_view, "field 'liveGameView'");
    view = finder.findRequiredView(source, R.id.rl_close, "field 'rlClose'");
    target.rlClose = finder.castView(view, R.id.rl_close, "field 'rlClose'");
    view = finder.findRequiredView(source, R.id.iv_close, "field 'ivClose'");
    target.ivClose = finder.castView(view, R.id.iv_close, "field 'ivClose'");
    view = finder.findRequiredView(source, R.id.guess_game_view, "field 'guessGameView'");
    target.guessGameView = finder.castView(view, R.id.guess_game_view, "field 'guessGameView'");
  }

  /**
   * Clearing the fields drops the target's references to the bound views. Any use of these fields
   * before the next bind will see null.
   */
  @Override public void unbind(T target) {
    target.listview = null;
    target.loadMoreListViewContainer = null;
    target.circlesDetailPtrFrame = null;
    target.search = null;
    target.tagFlowLayout = null;
    target.now = null;
    target.srtContentContainer = null;
    target.srtList = null;
    target.contentBack = null;
    target.setSrt = null;
    target.top = null;
    target.clean = null;
    target.btnReload = null;
    target.noNetContainer = null;
    target.noLiveSrt = null;
    target.scroll = null;
    target.liveGameView = null;
    target.rlClose = null;
    target.ivClose = null;
    target.guessGameView = null;
  }
}
