/*
 * Connects the comment screen's view fields to its layout. bind looks up eight views by id in the
 * given source and casts each one into the matching field of the target. unbind clears the same
 * fields. Every lookup is required, so bind has to run after the layout has been set.
 */
package com.renlevia.dubbingshow.act.piaxi;

import android.view.View;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;

public class PiaPostCommentActivity$$ViewBinder<T extends com.renlevia.dubbingshow.act.piaxi.PiaPostCommentActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails with an exception that quotes the field description when the id
		// is missing from the layout, so a broken id shows up at bind time rather than as a later
		// null.
		view = finder.findRequiredView(source, R.id.btn_send_smile, "field 'btnSendSmile'");
		target.btnSendSmile = finder.castView(view, R.id.btn_send_smile, "field 'btnSendSmile'");
		view = finder.findRequiredView(source, R.id.editContent, "field 'editContent'");
		target.editContent = finder.castView(view, R.id.editContent, "field 'editContent'");
		view = finder.findRequiredView(source, R.id.text_container_layout, "field 'textContainerLayout'");
		target.textContainerLayout = finder.castView(view, R.id.text_container_layout, "field 'textContainerLayout'");
		view = finder.findRequiredView(source, R.id.btn_send, "field 'btnSend'");
		target.btnSend = finder.castView(view, R.id.btn_send, "field 'btnSend'");
		view = finder.findRequiredView(source, R.id.emojiViewPager, "field 'emojiPager'");
		target.emojiPager = finder.castView(view, R.id.emojiViewPager, "field 'emojiPager'");
		view = finder.findRequiredView(source, R.id.point_container, "field 'pointContainer'");
		target.pointContainer = finder.castView(view, R.id.point_container, "field 'pointContainer'");
		view = finder.findRequiredView(source, R.id.pager_container, "field 'pagerContainer'");
		target.pagerContainer = finder.castView(view, R.id.pager_container, "field 'pagerContainer'");
		view = finder.findRequiredView(source, R.id.root_layout, "field 'rootLayout'");
		target.rootLayout = finder.castView(view, R.id.root_layout, "field 'rootLayout'");
	}

	@Override
	public void unbind(T target) {
		// Nulling every bound field drops the activity's references to its views, so any use of
		// these fields after unbind sees null.
		target.btnSendSmile = null;
		target.editContent = null;
		target.textContainerLayout = null;
		target.btnSend = null;
		target.emojiPager = null;
		target.pointContainer = null;
		target.pagerContainer = null;
		target.rootLayout = null;
	}
}
