/*
 * Wires the seven view fields of the comment input view to the children of its inflated layout by
 * resource id, and clears them again. bind looks up each child in the given source as a required
 * view, casts it to the field's declared widget type and stores it on the target. The quoted text
 * names the field, so a failed lookup or cast can say which field it was. unbind sets the same
 * fields back to null so the target drops its view references.
 */
package com.renlevia.dubbingshow.act.piaxi.view;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;
import com.rockerhieu.emojicon.EmojiconEditText;

public class PiaPostCommentView$$ViewBinder<T extends com.renlevia.dubbingshow.act.piaxi.view.PiaPostCommentView> implements ButterKnife.ViewBinder<T> {
  /**
   * Every id here must exist in the searched layout, because each lookup is a required one. A
   * child of the wrong widget class fails at the cast step instead.
   */
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.btn_send_smile, "field 'btnSendSmile'");
    target.btnSendSmile = (ImageView) finder.castView(view, R.id.btn_send_smile, "field 'btnSendSmile'");
    view = (View) finder.findRequiredView(source, R.id.editContent, "field 'editContent'");
    target.editContent = (EmojiconEditText) finder.castView(view, R.id.editContent, "field 'editContent'");
    view = (View) finder.findRequiredView(source, R.id.text_container_layout, "field 'textContainerLayout'");
    target.textContainerLayout = (LinearLayout) finder.castView(view, R.id.text_container_layout, "field 'textContainerLayout'");
    view = (View) finder.findRequiredView(source, R.id.btn_send, "field 'btnSend'");
    target.btnSend = (TextView) finder.castView(view, R.id.btn_send, "field 'btnSend'");
    view = (View) finder.findRequiredView(source, R.id.emojiViewPager, "field 'emojiPager'");
    target.emojiPager = (ViewPager) finder.castView(view, R.id.emojiViewPager, "field 'emojiPager'");
    view = (View) finder.findRequiredView(source, R.id.point_container, "field 'pointContainer'");
    target.pointContainer = (LinearLayout) finder.castView(view, R.id.point_container, "field 'pointContainer'");
    view = (View) finder.findRequiredView(source, R.id.pager_container, "field 'pagerContainer'");
    target.pagerContainer = (FrameLayout) finder.castView(view, R.id.pager_container, "field 'pagerContainer'");
  }

  /**
   * Clears exactly the fields that bind assigned, in the same order.
   */
  @Override
  public void unbind(T target) {
    target.btnSendSmile = null;
    target.editContent = null;
    target.textContainerLayout = null;
    target.btnSend = null;
    target.emojiPager = null;
    target.pointContainer = null;
    target.pagerContainer = null;
  }
}
