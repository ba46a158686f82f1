/*
 * Binds the activity's layout views to its fields and sends three of them to its click handler.
 * ButterKnife.bind calls bind with the activity as the source, and unbind clears every field that
 * bind set. Each view is looked up by id, cast to the field's type and stored. The back, next and
 * avatar views also get a debouncing listener that forwards to target.click, which uses the view
 * id to pick the action.
 */
package com.renlevia.dubbingshow.act.society;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.view.DynamicTagFlowLayout;

public class CreatSocietyActivity$$ViewBinder<T extends CreatSocietyActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses ButterKnife's required-view finder, which fails with an error naming the
   * field from the description string if the id is missing from the layout. A layout change that
   * drops one of these ids therefore breaks at bind time rather than causing a later null
   * dereference.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'click'");
    target.btnBack = finder.castView(view, R.id.btnBack, "field 'btnBack'");
    // The listener goes on the found view, not the cast field, and it is ButterKnife's debouncing
    // listener, which drops clicks arriving in quick succession. All three views share
    // target.click, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.next, "field 'next' and method 'click'");
    target.next = finder.castView(view, R.id.next, "field 'next'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.userhead, "field 'userhead' and method 'click'");
    target.userhead = finder.castView(view, R.id.userhead, "field 'userhead'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // From here on, views are only stored in fields and get no listener; any click handling for
    // them, such as btnReload's, is set up by the activity itself.
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.brief_content, "field 'briefContent'");
    target.briefContent = finder.castView(view, R.id.brief_content, "field 'briefContent'");
    view = finder.findRequiredView(source, R.id.brief, "field 'brief'");
    target.brief = finder.castView(view, R.id.brief, "field 'brief'");
    view = finder.findRequiredView(source, R.id.society_name, "field 'societyName'");
    target.societyName = finder.castView(view, R.id.society_name, "field 'societyName'");
    view = finder.findRequiredView(source, R.id.biaoqian, "field 'biaoqian'");
    target.biaoqian = finder.castView(view, R.id.biaoqian, "field 'biaoqian'");
    view = finder.findRequiredView(source, R.id.dynamic_tag, "field 'dynamicTag'");
    target.dynamicTag = finder.castView(view, R.id.dynamic_tag, "field 'dynamicTag'");
    view = finder.findRequiredView(source, R.id.dialog_bg, "field 'dialogBg'");
    target.dialogBg = finder.castView(view, R.id.dialog_bg, "field 'dialogBg'");
    view = finder.findRequiredView(source, R.id.btnReload, "field 'btnReload'");
    target.btnReload = finder.castView(view, R.id.btnReload, "field 'btnReload'");
    view = finder.findRequiredView(source, R.id.noNetContainer, "field 'noNetContainer'");
    target.noNetContainer = finder.castView(view, R.id.noNetContainer, "field 'noNetContainer'");
    view = finder.findRequiredView(source, R.id.loadingContainer, "field 'loadingContainer'");
    target.loadingContainer = finder.castView(view, R.id.loadingContainer, "field 'loadingContainer'");
    view = finder.findRequiredView(source, R.id.scroll, "field 'scroll'");
    target.scroll = finder.castView(view, R.id.scroll, "field 'scroll'");
    view = finder.findRequiredView(source, R.id.grid, "field 'grid'");
    target.grid = finder.castView(view, R.id.grid, "field 'grid'");
    view = finder.findRequiredView(source, R.id.linear2, "field 'linear2'");
    target.linear2 = finder.castView(view, R.id.linear2, "field 'linear2'");
    view = finder.findRequiredView(source, R.id.coor_count, "field 'coorCount'");
    target.coorCount = finder.castView(view, R.id.coor_count, "field 'coorCount'");
  }

  /**
   * Nulls each of the seventeen fields bound above so the activity keeps no view references after
   * unbinding; the listeners set in bind stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.btnBack = null;
    target.next = null;
    target.userhead = null;
    target.name = null;
    target.briefContent = null;
    target.brief = null;
    target.societyName = null;
    target.biaoqian = null;
    target.dynamicTag = null;
    target.dialogBg = null;
    target.btnReload = null;
    target.noNetContainer = null;
    target.loadingContainer = null;
    target.scroll = null;
    target.grid = null;
    target.linear2 = null;
    target.coorCount = null;
  }
}
