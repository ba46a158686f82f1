/*
 * Looks up the upload-joke screen's views by id, stores them in the target activity's fields, and
 * routes clicks on back, upload and addOne to the activity's single onClick method. bind must run
 * before the activity reads any of these fields. Each lookup is required, so a missing id or a
 * view of the wrong type fails inside bind with a message naming the field. unbind then drops the
 * stored references.
 */
package com.renlevia.dubbingshow.act.joke;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlevia.dubbingshow.R;

public class UploadJokeActivity$$ViewBinder<T extends UploadJokeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = (TextView) finder.castView(view, R.id.back, "field 'back'");
    // ButterKnife's debouncing listener drops rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // All three listeners pass the clicked view to the same onClick, so the activity must tell
        // back, upload and addOne apart by the view's id.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.upload, "field 'upload' and method 'onClick'");
    target.upload = (TextView) finder.castView(view, R.id.upload, "field 'upload'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.roleA, "field 'roleA'");
    target.roleA = (RadioGroup) finder.castView(view, R.id.roleA, "field 'roleA'");
    view = finder.findRequiredView(source, R.id.roleB, "field 'roleB'");
    target.roleB = (RadioGroup) finder.castView(view, R.id.roleB, "field 'roleB'");
    view = finder.findRequiredView(source, R.id.content_container, "field 'contentContainer'");
    target.contentContainer = (LinearLayout) finder.castView(view, R.id.content_container, "field 'contentContainer'");
    view = finder.findRequiredView(source, R.id.sv_container, "field 'svContainer'");
    target.svContainer = (ScrollView) finder.castView(view, R.id.sv_container, "field 'svContainer'");
    view = finder.findRequiredView(source, R.id.add_one, "field 'addOne' and method 'onClick'");
    target.addOne = (ImageView) finder.castView(view, R.id.add_one, "field 'addOne'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls every field that bind assigned. The click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.title = null;
    target.upload = null;
    target.roleA = null;
    target.roleB = null;
    target.contentContainer = null;
    target.svContainer = null;
    target.addOne = null;
  }
}
