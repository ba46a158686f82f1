/*
 * Binds the activity's view fields from its layout and sends five of the views' clicks to one
 * handler. bind looks up each required view by id in source, casts it into the matching field of
 * target, and for previous, next, videoView, preview and shareEffectContainer attaches a
 * debouncing listener that forwards to target.onViewClicked. unbind sets back to null every field
 * that bind assigned.
 */
package com.renlevia.dubbingshow.act.comics;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlevia.dubbingshow.R;

/**
 * The generic bound lets one binder serve ComicsAddBgActivity and any subclass of it, since it
 * only touches fields and the onViewClicked method declared there.
 */
public class ComicsAddBgActivity$$ViewBinder<T extends ComicsAddBgActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The description strings passed to findRequiredView and castView are used by ButterKnife only
   * to name the field or method in its error when a required view is absent or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single scratch variable is reused for every lookup; only the cast result is stored on the
    // target.
    View view;
    view = finder.findRequiredView(source, R.id.previous, "field 'previous' and method 'onViewClicked'");
    target.previous = finder.castView(view, R.id.previous, "field 'previous'");
    // ButterKnife's DebouncingOnClickListener ignores further clicks on any bound view until its
    // posted re-enable runs, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five clickable views share onViewClicked, which tells them apart by view id.
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.next, "field 'next' and method 'onViewClicked'");
    target.next = finder.castView(view, R.id.next, "field 'next'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.videoView, "field 'videoView' and method 'onViewClicked'");
    target.videoView = finder.castView(view, R.id.videoView, "field 'videoView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.preview, "field 'preview' and method 'onViewClicked'");
    target.preview = finder.castView(view, R.id.preview, "field 'preview'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // From here on, views are only assigned to fields; no click listener is attached, so their
    // clicks are not routed to onViewClicked by this binder.
    view = finder.findRequiredView(source, R.id.scaleView, "field 'scaleView'");
    target.scaleView = finder.castView(view, R.id.scaleView, "field 'scaleView'");
    view = finder.findRequiredView(source, R.id.voiceSlideView, "field 'voiceSlideView'");
    target.voiceSlideView = finder.castView(view, R.id.voiceSlideView, "field 'voiceSlideView'");
    view = finder.findRequiredView(source, R.id.bar_container, "field 'barContainer'");
    target.barContainer = finder.castView(view, R.id.bar_container, "field 'barContainer'");
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.horizontalScrollView, "field 'horizontalScrollView'");
    target.horizontalScrollView = finder.castView(view, R.id.horizontalScrollView, "field 'horizontalScrollView'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.tishi, "field 'tishi'");
    target.tishi = finder.castView(view, R.id.tishi, "field 'tishi'");
    view = finder.findRequiredView(source, R.id.videoContainer, "field 'videoContainer'");
    target.videoContainer = finder.castView(view, R.id.videoContainer, "field 'videoContainer'");
    view = finder.findRequiredView(source, R.id.comicsBgmView, "field 'comicsBgmView'");
    target.comicsBgmView = finder.castView(view, R.id.comicsBgmView, "field 'comicsBgmView'");
    view = finder.findRequiredView(source, R.id.voiceBgSlideView, "field 'voiceBgSlideView'");
    target.voiceBgSlideView = finder.castView(view, R.id.voiceBgSlideView, "field 'voiceBgSlideView'");
    view = finder.findRequiredView(source, R.id.comicPosLine, "field 'comicPosLine'");
    target.comicPosLine = finder.castView(view, R.id.comicPosLine, "field 'comicPosLine'");
    view = finder.findRequiredView(source, R.id.btnReload, "field 'btnReload'");
    target.btnReload = finder.castView(view, R.id.btnReload, "field 'btnReload'");
    view = finder.findRequiredView(source, R.id.reload_view, "field 'reloadView'");
    target.reloadView = finder.castView(view, R.id.reload_view, "field 'reloadView'");
    view = finder.findRequiredView(source, R.id.tab_bgm_recyclerView, "field 'tabBgmRecyclerView'");
    target.tabBgmRecyclerView = finder.castView(view, R.id.tab_bgm_recyclerView, "field 'tabBgmRecyclerView'");
    // share_effect_container is the last of the five views whose clicks go to onViewClicked.
    view = finder.findRequiredView(source, R.id.share_effect_container, "field 'shareEffectContainer' and method 'onViewClicked'");
    target.shareEffectContainer = finder.castView(view, R.id.share_effect_container, "field 'shareEffectContainer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the listeners installed in bind stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.previous = null;
    target.next = null;
    target.videoView = null;
    target.preview = null;
    target.scaleView = null;
    target.voiceSlideView = null;
    target.barContainer = null;
    target.listView = null;
    target.horizontalScrollView = null;
    target.time = null;
    target.tishi = null;
    target.videoContainer = null;
    target.comicsBgmView = null;
    target.voiceBgSlideView = null;
    target.comicPosLine = null;
    target.btnReload = null;
    target.reloadView = null;
    target.tabBgmRecyclerView = null;
    target.shareEffectContainer = null;
  }
}
