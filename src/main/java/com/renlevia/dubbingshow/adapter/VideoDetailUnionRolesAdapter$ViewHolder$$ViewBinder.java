/*
 * Binds the three view fields of a VideoDetailUnionRolesAdapter.ViewHolder to views found by id
 * under the row root, failing if any is missing or of another type, and nulls the same three
 * fields in unbind.
 */
package com.renlevia.dubbingshow.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.view.UserHeadView;

public class VideoDetailUnionRolesAdapter$ViewHolder$$ViewBinder<T extends VideoDetailUnionRolesAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each lookup is required, so the roles row layout must contain all three ids.
    view = finder.findRequiredView(source, R.id.userHeadView, "field 'userHeadView'");
    target.userHeadView = (UserHeadView) finder.castView(view, R.id.userHeadView, "field 'userHeadView'");
    view = finder.findRequiredView(source, R.id.roles_user_name, "field 'rolesUserName'");
    target.rolesUserName = (TextView) finder.castView(view, R.id.roles_user_name, "field 'rolesUserName'");
    view = finder.findRequiredView(source, R.id.roles_user_title, "field 'rolesUserTitle'");
    target.rolesUserTitle = (TextView) finder.castView(view, R.id.roles_user_title, "field 'rolesUserTitle'");
  }

  @Override public void unbind(T target) {
    target.userHeadView = null;
    target.rolesUserName = null;
    target.rolesUserTitle = null;
  }
}
