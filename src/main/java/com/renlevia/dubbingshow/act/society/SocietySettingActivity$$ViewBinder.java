/*
 * Wires the settings screen's layout to its activity. bind looks up thirteen views by id and
 * stores each in the matching field of the target. It gives eight of those views a click listener
 * that calls the target's click method, and unbind clears the same thirteen fields. The target's
 * click method tells the buttons apart by view id, so a view that gets a listener here also needs
 * a case there.
 */
package com.renlevia.dubbingshow.act.society;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlevia.dubbingshow.R;

public class SocietySettingActivity$$ViewBinder<T extends com.renlevia.dubbingshow.act.society.SocietySettingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The same View local is reused for every lookup, so each listener is attached right after its
   * own lookup, before the next lookup overwrites the local.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the inflated layout, so every id here must
    // exist in the activity's layout; the description string is used only in that error message.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'click'");
    // castView casts to the field's declared type, so a layout widget of another type fails here
    // at bind time rather than at first use.
    target.back = finder.castView(view, R.id.back, "field 'back'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        // DebouncingOnClickListener drops further clicks that arrive before it re-enables itself,
        // so a quick double tap reaches click only once.
        @Override
        public void doClick(View p0) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.save, "field 'save' and method 'click'");
    target.save = finder.castView(view, R.id.save, "field 'save'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.click(p0);
        }
      });
    // content, choice, choice1, choice2 and bgview are bound only as fields; they get no listener
    // and are absent from click's id list.
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.addFilm, "field 'addFilm' and method 'click'");
    target.addFilm = finder.castView(view, R.id.addFilm, "field 'addFilm'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.addSource, "field 'addSource' and method 'click'");
    target.addSource = finder.castView(view, R.id.addSource, "field 'addSource'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.choice, "field 'choice'");
    target.choice = finder.castView(view, R.id.choice, "field 'choice'");
    view = finder.findRequiredView(source, R.id.all, "field 'all' and method 'click'");
    target.all = finder.castView(view, R.id.all, "field 'all'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.choice1, "field 'choice1'");
    target.choice1 = finder.castView(view, R.id.choice1, "field 'choice1'");
    view = finder.findRequiredView(source, R.id.apply, "field 'apply' and method 'click'");
    target.apply = finder.castView(view, R.id.apply, "field 'apply'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.choice2, "field 'choice2'");
    target.choice2 = finder.castView(view, R.id.choice2, "field 'choice2'");
    view = finder.findRequiredView(source, R.id.none, "field 'none' and method 'click'");
    target.none = finder.castView(view, R.id.none, "field 'none'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.bgview, "field 'bgview'");
    target.bgview = finder.castView(view, R.id.bgview, "field 'bgview'");
    view = finder.findRequiredView(source, R.id.modify, "field 'modify' and method 'click'");
    target.modify = finder.castView(view, R.id.modify, "field 'modify'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.click(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.back = null;
    target.save = null;
    target.content = null;
    target.addFilm = null;
    target.addSource = null;
    target.choice = null;
    target.all = null;
    target.choice1 = null;
    target.apply = null;
    target.choice2 = null;
    target.none = null;
    target.bgview = null;
    target.modify = null;
  }
}
