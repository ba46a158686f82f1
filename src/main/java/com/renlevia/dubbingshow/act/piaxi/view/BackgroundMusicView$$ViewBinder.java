/*
 * Connects a BackgroundMusicView to the widgets of its inflated layout. bind looks up each
 * required view by resource id through the Finder and casts it into the matching field of the
 * target. For clickable ids, bind also attaches a DebouncingOnClickListener that forwards to the
 * target's single onClick method. unbind later clears every field that bind assigned. bind must
 * run before any target code reads those fields; BackgroundMusicView.init triggers it through
 * ButterKnife.bind right after inflating its layout.
 */
package com.renlevia.dubbingshow.act.piaxi.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlevia.dubbingshow.R;

/**
 * The target's bound fields are package-private, so this binder has to stay in the same package as
 * BackgroundMusicView to assign them directly; the type parameter lets it serve subclasses too.
 */
public class BackgroundMusicView$$ViewBinder<T extends BackgroundMusicView> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails instead of returning null, so every id listed here must exist in the
   * layout that was passed in as source. The description strings only name the field or method for
   * the error raised when an id is missing or a view has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each setOnClickListener applies to whatever view
    // it holds at that moment, so each lookup must stay directly paired with its listener.
    View view;
    view = finder.findRequiredView(source, R.id.modify, "field 'modify' and method 'onClick'");
    target.modify = finder.castView(view, R.id.modify, "field 'modify'");
    // DebouncingOnClickListener drops a click that arrives before the previous debounced click has
    // been released on the main thread, so bursts of taps across these buttons reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    // noData, liveBgSeekbar, hasData, firstMusic and lv are bound as fields only; they get no
    // click handler here.
    view = finder.findRequiredView(source, R.id.no_data, "field 'noData'");
    target.noData = finder.castView(view, R.id.no_data, "field 'noData'");
    view = finder.findRequiredView(source, R.id.live_bg_seekbar, "field 'liveBgSeekbar'");
    target.liveBgSeekbar = finder.castView(view, R.id.live_bg_seekbar, "field 'liveBgSeekbar'");
    view = finder.findRequiredView(source, R.id.play, "field 'play' and method 'onClick'");
    target.play = finder.castView(view, R.id.play, "field 'play'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.change, "field 'change' and method 'onClick'");
    target.change = finder.castView(view, R.id.change, "field 'change'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.previous, "field 'previous' and method 'onClick'");
    target.previous = finder.castView(view, R.id.previous, "field 'previous'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.next, "field 'next' and method 'onClick'");
    target.next = finder.castView(view, R.id.next, "field 'next'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.has_data, "field 'hasData'");
    target.hasData = finder.castView(view, R.id.has_data, "field 'hasData'");
    view = finder.findRequiredView(source, R.id.smile, "field 'smile' and method 'onClick'");
    target.smile = finder.castView(view, R.id.smile, "field 'smile'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.applaud, "field 'applaud' and method 'onClick'");
    target.applaud = finder.castView(view, R.id.applaud, "field 'applaud'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.cheer, "field 'cheer' and method 'onClick'");
    target.cheer = finder.castView(view, R.id.cheer, "field 'cheer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.first_music, "field 'firstMusic'");
    target.firstMusic = finder.castView(view, R.id.first_music, "field 'firstMusic'");
    view = finder.findRequiredView(source, R.id.hiss, "field 'hiss' and method 'onClick'");
    target.hiss = finder.castView(view, R.id.hiss, "field 'hiss'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.wuya, "field 'wuya' and method 'onClick'");
    target.wuya = finder.castView(view, R.id.wuya, "field 'wuya'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.langhao, "field 'langhao' and method 'onClick'");
    target.langhao = finder.castView(view, R.id.langhao, "field 'langhao'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    // The view with id R.id.list lands in the field lv; only the id decides which view is found,
    // not the field name.
    view = finder.findRequiredView(source, R.id.list, "field 'lv'");
    target.lv = finder.castView(view, R.id.list, "field 'lv'");
    view = finder.findRequiredView(source, R.id.relative, "field 'relative' and method 'onClick'");
    target.relative = finder.castView(view, R.id.relative, "field 'relative'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.add_music, "field 'addMusic' and method 'onClick'");
    target.addMusic = finder.castView(view, R.id.add_music, "field 'addMusic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    // music_list and view have no field on the target; only a click listener is attached, which is
    // why unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.music_list, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.view, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay on their views and still
   * reference the target through their captured variable.
   */
  @Override public void unbind(T target) {
    target.modify = null;
    target.noData = null;
    target.liveBgSeekbar = null;
    target.play = null;
    target.change = null;
    target.previous = null;
    target.next = null;
    target.hasData = null;
    target.smile = null;
    target.applaud = null;
    target.cheer = null;
    target.firstMusic = null;
    target.hiss = null;
    target.wuya = null;
    target.langhao = null;
    target.lv = null;
    target.relative = null;
    target.addMusic = null;
  }
}
