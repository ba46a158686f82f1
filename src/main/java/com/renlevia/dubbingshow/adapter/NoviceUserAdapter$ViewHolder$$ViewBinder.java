/*
 * Looks up the five views of a novice-user list row by resource id, assigns them to the matching
 * ViewHolder fields, and clears them again on unbind. Each lookup uses findRequiredView, so a
 * layout missing any of these ids fails at bind time with the quoted field name in the message.
 * castView then converts the view to the field's declared type.
 */
package com.renlevia.dubbingshow.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.view.UserHeadView;

public class NoviceUserAdapter$ViewHolder$$ViewBinder<T extends NoviceUserAdapter.ViewHolder> implements ButterKnife.ViewBinder<T>{

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		  View view;
		  view = finder.findRequiredView(source, R.id.userHeadView, "field 'userHeadView'");
	      target.userHeadView = finder.castView(view, R.id.userHeadView, "field 'userHeadView'");
	      view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
	      target.userName = finder.castView(view, R.id.user_name, "field 'userName'");
	      view = finder.findRequiredView(source, R.id.user_active_time, "field 'userActiveTime'");
	      target.userActiveTime = finder.castView(view, R.id.user_active_time, "field 'userActiveTime'");
	      view = finder.findRequiredView(source, R.id.user_agree_follow, "field 'userAgreeFollow'");
	      target.userAgreeFollow = finder.castView(view, R.id.user_agree_follow, "field 'userAgreeFollow'");
	      view = finder.findRequiredView(source, R.id.btn_user_followed, "field 'btnUserFollowed'");
	      target.btnUserFollowed = finder.castView(view, R.id.btn_user_followed, "field 'btnUserFollowed'");
	}

	@Override
	public void unbind(final T target) {
	      // Nulling the fields drops the holder's references to the row's views.
	      target.userHeadView = null;
	      target.userName = null;
	      target.userActiveTime = null;
	      target.userAgreeFollow = null;
	      target.btnUserFollowed = null;
	}
}
