/*
 * Connects an activity's layout views to its fields and sends taps on some of them to its single
 * click handler, using ButterKnife's Finder. bind looks up each view by resource ID, casts it to
 * the field's declared type and stores it on the target. For twelve of the views it also attaches
 * a debouncing listener that forwards the tapped view to target.click. unbind nulls the same
 * fields, so it is meant to pair with an earlier bind on the same target, and bind needs the
 * target's views to already exist.
 */
package com.renlevia.dubbingshow.act.cp;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.view.UserHeadView;
import com.evsavio.viewsdk.biganim.meteor.CpMeteorLayout;

/**
 * T is bounded by UserCPActivity so the generated code can assign the activity's view fields
 * directly, which requires those fields to be visible from this package rather than private.
 */
public class UserCPActivity$$ViewBinder<T extends com.renlevia.dubbingshow.act.cp.UserCPActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		// One local is reused for every lookup, because each view is only needed until it is cast,
		// stored and, where required, given a listener.
		View view;
		// findRequiredView throws if no view with this ID exists under source, and the description
		// string names the field and method in that error, so a layout missing any of these IDs
		// fails the whole bind.
		view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'click'");
		// castView checks the view against TextView and throws with the field description if the
		// type differs, instead of leaving a ClassCastException with no context.
		target.back = (TextView) finder.castView(view, R.id.back, "field 'back'");
		((View) view).setOnClickListener(
				new DebouncingOnClickListener() {
					// DebouncingOnClickListener drops further clicks until a re-enable it posts to
					// the main thread has run, so a fast double tap reaches doClick only once.
					@Override public void doClick(View p0) {
						// Every listener calls the same click method and passes the tapped view,
						// so the activity has to tell the buttons apart by p0's ID.
						target.click(p0);
					}
				});
		// Views without a listener are only looked up, cast and stored; title gets no click
		// handling here.
		view = finder.findRequiredView(source, R.id.title, "field 'title'");
		target.title = (TextView) finder.castView(view, R.id.title, "field 'title'");
		view = finder.findRequiredView(source, R.id.userHeadView, "field 'userHeadView'");
		target.userHeadView = (UserHeadView) finder.castView(view, R.id.userHeadView, "field 'userHeadView'");
		// Each of the three head views has its own ID and field, so the layout must contain all
		// three.
		view = finder.findRequiredView(source, R.id.userHeadView1, "field 'userHeadView1'");
		target.userHeadView1 = (UserHeadView) finder.castView(view, R.id.userHeadView1, "field 'userHeadView1'");
		view = finder.findRequiredView(source, R.id.userHeadView2, "field 'userHeadView2'");
		target.userHeadView2 = (UserHeadView) finder.castView(view, R.id.userHeadView2, "field 'userHeadView2'");
		view = finder.findRequiredView(source, R.id.name, "field 'name'");
		target.name = (TextView) finder.castView(view, R.id.name, "field 'name'");
		// The field name is the camelCase form of the resource ID, so search_id is stored in
		// searchId; the description uses the field name.
		view = finder.findRequiredView(source, R.id.search_id, "field 'searchId'");
		target.searchId = (EditText) finder.castView(view, R.id.search_id, "field 'searchId'");
		view = finder.findRequiredView(source, R.id.submit, "field 'submit' and method 'click'");
		target.submit = (TextView) finder.castView(view, R.id.submit, "field 'submit'");
		((View) view).setOnClickListener(
				new DebouncingOnClickListener() {
					@Override public void doClick(View p0) {
						target.click(p0);
					}
				});
		view = finder.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'click'");
		target.cancel = (TextView) finder.castView(view, R.id.cancel, "field 'cancel'");
		((View) view).setOnClickListener(
				new DebouncingOnClickListener() {
					@Override public void doClick(View p0) {
						target.click(p0);
					}
				});
		view = finder.findRequiredView(source, R.id.apply_view, "field 'applyView'");
		target.applyView = (RelativeLayout) finder.castView(view, R.id.apply_view, "field 'applyView'");
		view = finder.findRequiredView(source, R.id.reset, "field 'reset' and method 'click'");
		target.reset = (TextView) finder.castView(view, R.id.reset, "field 'reset'");
		((View) view).setOnClickListener(
				new DebouncingOnClickListener() {
					@Override public void doClick(View p0) {
						target.click(p0);
					}
				});
		view = finder.findRequiredView(source, R.id.reset_view, "field 'resetView'");
		target.resetView = (RelativeLayout) finder.castView(view, R.id.reset_view, "field 'resetView'");
		view = finder.findRequiredView(source, R.id.wait, "field 'wait'");
		target.wait = (TextView) finder.castView(view, R.id.wait, "field 'wait'");
		view = finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'");
		target.scrollView = (ScrollView) finder.castView(view, R.id.scroll_view, "field 'scrollView'");
		// Setting a click listener also makes the container clickable under Android's View rules,
		// so it takes the taps on it rather than letting them fall through to views behind it.
		view = finder.findRequiredView(source, R.id.loadingContainer, "field 'loadingContainer' and method 'click'");
		target.loadingContainer = (RelativeLayout) finder.castView(view, R.id.loadingContainer, "field 'loadingContainer'");
		((View) view).setOnClickListener(
				new DebouncingOnClickListener() {
					@Override public void doClick(View p0) {
						target.click(p0);
					}
				});
		view = finder.findRequiredView(source, R.id.btnReload, "field 'btnReload' and method 'click'");
		target.btnReload = (TextView) finder.castView(view, R.id.btnReload, "field 'btnReload'");
		((View) view).setOnClickListener(
				new DebouncingOnClickListener() {
					@Override public void doClick(View p0) {
						target.click(p0);
					}
				});
		view = finder.findRequiredView(source, R.id.noNetContainer, "field 'noNetContainer' and method 'click'");
		target.noNetContainer = (RelativeLayout) finder.castView(view, R.id.noNetContainer, "field 'noNetContainer'");
		((View) view).setOnClickListener(
				new DebouncingOnClickListener() {
					@Override public void doClick(View p0) {
						target.click(p0);
					}
				});
		view = finder.findRequiredView(source, R.id.top, "field 'top'");
		target.top = (RelativeLayout) finder.castView(view, R.id.top, "field 'top'");
		view = finder.findRequiredView(source, R.id.rl_head, "field 'rlHead'");
		target.rlHead = (RelativeLayout) finder.castView(view, R.id.rl_head, "field 'rlHead'");
		view = finder.findRequiredView(source, R.id.cp_level_iv, "field 'cpLevelIv'");
		target.cpLevelIv = (ImageView) finder.castView(view, R.id.cp_level_iv, "field 'cpLevelIv'");
		view = finder.findRequiredView(source, R.id.cp_iv, "field 'cpIv'");
		target.cpIv = (ImageView) finder.castView(view, R.id.cp_iv, "field 'cpIv'");
		view = finder.findRequiredView(source, R.id.cp_level, "field 'cpLevel'");
		target.cpLevel = (TextView) finder.castView(view, R.id.cp_level, "field 'cpLevel'");
		view = finder.findRequiredView(source, R.id.progressbar, "field 'progressbar'");
		target.progressbar = (ProgressBar) finder.castView(view, R.id.progressbar, "field 'progressbar'");
		view = finder.findRequiredView(source, R.id.speed_tv, "field 'speedTv'");
		target.speedTv = (TextView) finder.castView(view, R.id.speed_tv, "field 'speedTv'");
		view = finder.findRequiredView(source, R.id.speed_leave_tv, "field 'speedLeaveTv'");
		target.speedLeaveTv = (TextView) finder.castView(view, R.id.speed_leave_tv, "field 'speedLeaveTv'");
		view = finder.findRequiredView(source, R.id.safe_icon, "field 'safeIcon'");
		target.safeIcon = (ImageView) finder.castView(view, R.id.safe_icon, "field 'safeIcon'");
		view = finder.findRequiredView(source, R.id.safe_tv, "field 'safeTv'");
		target.safeTv = (TextView) finder.castView(view, R.id.safe_tv, "field 'safeTv'");
		view = finder.findRequiredView(source, R.id.safe_leave_tv, "field 'safeLeaveTv'");
		target.safeLeaveTv = (TextView) finder.castView(view, R.id.safe_leave_tv, "field 'safeLeaveTv'");
		view = finder.findRequiredView(source, R.id.cp_bg, "field 'cpBg'");
		target.cpBg = (RelativeLayout) finder.castView(view, R.id.cp_bg, "field 'cpBg'");
		view = finder.findRequiredView(source, R.id.friendliness, "field 'friendliness'");
		target.friendliness = (TextView) finder.castView(view, R.id.friendliness, "field 'friendliness'");
		// The purchase rows are LinearLayouts, not buttons, but any View can take a click
		// listener, so they route to click in the same way.
		view = finder.findRequiredView(source, R.id.buy_speed, "field 'buySpeed' and method 'click'");
		target.buySpeed = (LinearLayout) finder.castView(view, R.id.buy_speed, "field 'buySpeed'");
		((View) view).setOnClickListener(
				new DebouncingOnClickListener() {
					@Override public void doClick(View p0) {
						target.click(p0);
					}
				});
		view = finder.findRequiredView(source, R.id.buy_safe, "field 'buySafe' and method 'click'");
		target.buySafe = (LinearLayout) finder.castView(view, R.id.buy_safe, "field 'buySafe'");
		((View) view).setOnClickListener(
				new DebouncingOnClickListener() {
					@Override public void doClick(View p0) {
						target.click(p0);
					}
				});
		// No castView call is made here because the field accepts a plain View, so the result of
		// findRequiredView is stored as is.
		view = finder.findRequiredView(source, R.id.view, "field 'view' and method 'click'");
		target.view = view;
		((View) view).setOnClickListener(
				new DebouncingOnClickListener() {
					@Override public void doClick(View p0) {
						target.click(p0);
					}
				});
		view = finder.findRequiredView(source, R.id.delete, "field 'delete' and method 'click'");
		target.delete = (ImageView) finder.castView(view, R.id.delete, "field 'delete'");
		((View) view).setOnClickListener(
				new DebouncingOnClickListener() {
					@Override public void doClick(View p0) {
						target.click(p0);
					}
				});
		// The lookups run in order, so if one throws, the fields assigned before it stay set and
		// the ones after it stay unassigned.
		view = finder.findRequiredView(source, R.id.cpMeteorLayout, "field 'cpMeteorLayout'");
		target.cpMeteorLayout = (CpMeteorLayout) finder.castView(view, R.id.cpMeteorLayout, "field 'cpMeteorLayout'");
	}

	/**
	 * Only the fields are cleared. The listeners attached in bind stay on the views and keep a
	 * reference to target.
	 */
	@Override public void unbind(T target) {
		target.back = null;
		target.title = null;
		target.userHeadView = null;
		target.userHeadView1 = null;
		target.userHeadView2 = null;
		target.name = null;
		target.searchId = null;
		target.submit = null;
		target.cancel = null;
		target.applyView = null;
		target.reset = null;
		target.resetView = null;
		target.wait = null;
		target.scrollView = null;
		target.loadingContainer = null;
		target.btnReload = null;
		target.noNetContainer = null;
		target.top = null;
		target.rlHead = null;
		target.cpLevelIv = null;
		target.cpIv = null;
		target.cpLevel = null;
		target.progressbar = null;
		target.speedTv = null;
		target.speedLeaveTv = null;
		target.safeIcon = null;
		target.safeTv = null;
		target.safeLeaveTv = null;
		target.cpBg = null;
		target.friendliness = null;
		target.buySpeed = null;
		target.buySafe = null;
		// The field holding the plain View is cleared like the typed ones, so the target holds
		// none of the views set in bind.
		target.view = null;
		target.delete = null;
		// Every field assigned in bind is nulled here in the same order, so a field added to bind
		// needs a matching line here.
		target.cpMeteorLayout = null;
	}
}
