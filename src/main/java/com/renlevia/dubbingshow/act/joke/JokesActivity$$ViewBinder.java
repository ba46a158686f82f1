/*
 * Connects JokesActivity's view fields to the views of a layout through ButterKnife. bind looks up
 * each view by its R.id through the given Finder, casts it to the field's type and stores it on
 * the target. The back, btnAdd, role1Head, role2Head, complete and cancel views also get a click
 * listener that calls the target's single onClick. unbind later nulls every field that bind set,
 * so bind must run before the fields are used and unbind only after the views are no longer
 * needed.
 */
package com.renlevia.dubbingshow.act.joke;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlevia.dubbingshow.R;

/**
 * Type parameter T lets the same binder serve JokesActivity or any subclass, because every field
 * and the onClick method are reached through T.
 */
public class JokesActivity$$ViewBinder<T extends JokesActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The source object is searched by the Finder, so the same code works whatever container
   * ButterKnife passes in. The string given with each lookup only names the field or method in the
   * error raised when a required view is missing. A missing id therefore stops binding at that
   * view, and the fields after it stay unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each listener has to be attached right after its
    // own find and before the next find reassigns it.
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    // DebouncingOnClickListener drops clicks that arrive before it re-enables itself, so a quick
    // double tap on back reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      // Each listener passes the clicked view through unchanged. Since all six share one onClick,
      // that method has to tell them apart by the view, for example by its id.
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // title is only stored, with no listener, so clicking it never reaches onClick.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.btn_add, "field 'btnAdd' and method 'onClick'");
    target.btnAdd = finder.castView(view, R.id.btn_add, "field 'btnAdd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.role1_head, "field 'role1Head' and method 'onClick'");
    target.role1Head = finder.castView(view, R.id.role1_head, "field 'role1Head'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.role1_change, "field 'role1Change'");
    target.role1Change = finder.castView(view, R.id.role1_change, "field 'role1Change'");
    view = finder.findRequiredView(source, R.id.head1_container, "field 'head1Container'");
    target.head1Container = finder.castView(view, R.id.head1_container, "field 'head1Container'");
    view = finder.findRequiredView(source, R.id.role1_container, "field 'role1Container'");
    target.role1Container = finder.castView(view, R.id.role1_container, "field 'role1Container'");
    view = finder.findRequiredView(source, R.id.role2_head, "field 'role2Head' and method 'onClick'");
    target.role2Head = finder.castView(view, R.id.role2_head, "field 'role2Head'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.shadow_A, "field 'shadow_A'");
    target.shadow_A = finder.castView(view, R.id.shadow_A, "field 'shadow_A'");
    view = finder.findRequiredView(source, R.id.shadow_B, "field 'shadow_B'");
    target.shadow_B = finder.castView(view, R.id.shadow_B, "field 'shadow_B'");
    view = finder.findRequiredView(source, R.id.vs, "field 'vs'");
    target.vs = finder.castView(view, R.id.vs, "field 'vs'");
    view = finder.findRequiredView(source, R.id.role2_change, "field 'role2Change'");
    target.role2Change = finder.castView(view, R.id.role2_change, "field 'role2Change'");
    view = finder.findRequiredView(source, R.id.head2_container, "field 'head2Container'");
    target.head2Container = finder.castView(view, R.id.head2_container, "field 'head2Container'");
    view = finder.findRequiredView(source, R.id.role2_container, "field 'role2Container'");
    target.role2Container = finder.castView(view, R.id.role2_container, "field 'role2Container'");
    view = finder.findRequiredView(source, R.id.head_container, "field 'headContainer'");
    target.headContainer = finder.castView(view, R.id.head_container, "field 'headContainer'");
    view = finder.findRequiredView(source, R.id.joker_page, "field 'jokerPage'");
    target.jokerPage = finder.castView(view, R.id.joker_page, "field 'jokerPage'");
    // progress is assigned the found view with no castView call, so the field must accept a plain
    // View; every other field goes through castView, which checks the cast against the field's
    // type.
    view = finder.findRequiredView(source, R.id.progress, "field 'progress'");
    target.progress = view;
    view = finder.findRequiredView(source, R.id.create_label, "field 'createLabel'");
    target.createLabel = finder.castView(view, R.id.create_label, "field 'createLabel'");
    view = finder.findRequiredView(source, R.id.role1_name, "field 'role1name'");
    target.role1name = finder.castView(view, R.id.role1_name, "field 'role1name'");
    view = finder.findRequiredView(source, R.id.role2_name, "field 'role2name'");
    target.role2name = finder.castView(view, R.id.role2_name, "field 'role2name'");
    view = finder.findRequiredView(source, R.id.roles, "field 'roles'");
    target.roles = finder.castView(view, R.id.roles, "field 'roles'");
    view = finder.findRequiredView(source, R.id.roles_container, "field 'rolesContainer'");
    target.rolesContainer = finder.castView(view, R.id.roles_container, "field 'rolesContainer'");
    view = finder.findRequiredView(source, R.id.bgview, "field 'bgview'");
    target.bgview = finder.castView(view, R.id.bgview, "field 'bgview'");
    view = finder.findRequiredView(source, R.id.complete, "field 'complete' and method 'onClick'");
    target.complete = finder.castView(view, R.id.complete, "field 'complete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onClick'");
    target.cancel = finder.castView(view, R.id.cancel, "field 'cancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The remaining lookups store container and background views only; none of them forwards
    // clicks.
    view = finder.findRequiredView(source, R.id.root, "field 'root'");
    target.root = finder.castView(view, R.id.root, "field 'root'");
    view = finder.findRequiredView(source, R.id.load_more_list_view_container, "field 'loadMoreListViewContainer'");
    target.loadMoreListViewContainer = finder.castView(view, R.id.load_more_list_view_container, "field 'loadMoreListViewContainer'");
    view = finder.findRequiredView(source, R.id.view_bg, "field 'viewBg'");
    target.viewBg = finder.castView(view, R.id.view_bg, "field 'viewBg'");
    view = finder.findRequiredView(source, R.id.slidingLeft, "field 'slidingLeft'");
    target.slidingLeft = finder.castView(view, R.id.slidingLeft, "field 'slidingLeft'");
    view = finder.findRequiredView(source, R.id.slidingRight, "field 'slidingRight'");
    target.slidingRight = finder.castView(view, R.id.slidingRight, "field 'slidingRight'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
  }

  /**
   * Nulls the same fields in the same order as bind, dropping the activity's references to the
   * views. The click listeners stay on the views themselves; only the fields are cleared.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.title = null;
    target.btnAdd = null;
    target.role1Head = null;
    target.role1Change = null;
    target.head1Container = null;
    target.role1Container = null;
    target.role2Head = null;
    target.shadow_A = null;
    target.shadow_B = null;
    target.vs = null;
    target.role2Change = null;
    target.head2Container = null;
    target.role2Container = null;
    target.headContainer = null;
    target.jokerPage = null;
    // progress is cleared like the rest even though bind stored it without a cast.
    target.progress = null;
    target.createLabel = null;
    target.role1name = null;
    target.role2name = null;
    target.roles = null;
    target.rolesContainer = null;
    target.bgview = null;
    target.complete = null;
    target.cancel = null;
    target.root = null;
    target.loadMoreListViewContainer = null;
    target.viewBg = null;
    target.slidingLeft = null;
    target.slidingRight = null;
    // After this line every bound field is null, so any use of a view in JokesActivity after
    // unbind sees null rather than a stale view.
    target.content = null;
  }
}
