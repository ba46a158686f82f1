/*
 * Binds the RolesDialog's views and clicks with Butter Knife. bind looks up each view by id in
 * source, casts it to the target's field type and stores it in that field. It gives the four role
 * options and the close and sure buttons debounced click listeners. Each listener forwards to the
 * dialog's single onClick(View). bind must run before the dialog reads these fields, and unbind
 * clears them afterwards.
 */
package com.renlevia.dubbingshow.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlevia.dubbingshow.R;

public class RolesDialog$$ViewBinder<T extends RolesDialog> implements ButterKnife.ViewBinder<T> {

  /**
   * Each description string names the field or method, and Butter Knife puts it in the error it
   * raises when a required id is missing from source.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_role_1, "field 'etRole1'");
    target.etRole1 = finder.castView(view, R.id.et_role_1, "field 'etRole1'");
    view = finder.findRequiredView(source, R.id.et_role_2, "field 'etRole2'");
    target.etRole2 = finder.castView(view, R.id.et_role_2, "field 'etRole2'");
    view = finder.findRequiredView(source, R.id.role_male_img_1, "field 'roleMaleImg1'");
    target.roleMaleImg1 = finder.castView(view, R.id.role_male_img_1, "field 'roleMaleImg1'");
    view = finder.findRequiredView(source, R.id.role_female_img_1, "field 'roleFemaleImg1'");
    target.roleFemaleImg1 = finder.castView(view, R.id.role_female_img_1, "field 'roleFemaleImg1'");
    view = finder.findRequiredView(source, R.id.role_male_img_2, "field 'roleMaleImg2'");
    target.roleMaleImg2 = finder.castView(view, R.id.role_male_img_2, "field 'roleMaleImg2'");
    view = finder.findRequiredView(source, R.id.role_female_img_2, "field 'roleFemaleImg2'");
    target.roleFemaleImg2 = finder.castView(view, R.id.role_female_img_2, "field 'roleFemaleImg2'");
    // This view is both stored in a field and wired to onClick, so the dialog can change its state
    // and also react when it is tapped.
    view = finder.findRequiredView(source, R.id.role_male_1, "field 'roleMale1' and method 'onClick'");
    target.roleMale1 = finder.castView(view, R.id.role_male_1, "field 'roleMale1'");
    // The debouncing listener lets a quick burst of taps on a role trigger only one onClick call.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          // All six listeners call the same onClick, so onClick has to tell the views apart by id,
          // for example role_male_1 versus btn_sure.
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.role_female_1, "field 'roleFemale1' and method 'onClick'");
    target.roleFemale1 = finder.castView(view, R.id.role_female_1, "field 'roleFemale1'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.role_male_2, "field 'roleMale2' and method 'onClick'");
    target.roleMale2 = finder.castView(view, R.id.role_male_2, "field 'roleMale2'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.role_female_2, "field 'roleFemale2' and method 'onClick'");
    target.roleFemale2 = finder.castView(view, R.id.role_female_2, "field 'roleFemale2'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.role_view_2, "field 'roleView2'");
    target.roleView2 = finder.castView(view, R.id.role_view_2, "field 'roleView2'");
    // The close and sure buttons only get click handling and are not kept in any field.
    view = finder.findRequiredView(source, R.id.btn_close, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_sure, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Clears the eleven view fields set in bind so the dialog no longer holds its views. Listeners
   * added in bind stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.etRole1 = null;
    target.etRole2 = null;
    target.roleMaleImg1 = null;
    target.roleFemaleImg1 = null;
    target.roleMaleImg2 = null;
    target.roleFemaleImg2 = null;
    target.roleMale1 = null;
    target.roleFemale1 = null;
    target.roleMale2 = null;
    target.roleFemale2 = null;
    target.roleView2 = null;
  }
}
