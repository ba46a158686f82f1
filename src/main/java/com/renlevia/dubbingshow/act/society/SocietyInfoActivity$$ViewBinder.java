/*
 * Looks up each view the activity uses by resource id in the source and stores it in the matching
 * field of the target activity. Back, goldMatch and meneyMatch also get debounced click listeners
 * that forward to target.click. The fields are only set once bind has run, and unbind clears the
 * same twelve fields so the activity stops holding the views.
 */
package com.renlevia.dubbingshow.act.society;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlevia.dubbingshow.R;

public class SocietyInfoActivity$$ViewBinder<T extends SocietyInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is missing from the source, and the quoted text names the
    // field and method in that error, so the layout must contain every id looked up here.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'click'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    // The debouncing listener drops a repeat tap that arrives before the earlier one is handled;
    // passing the tapped view p0 lets one click method serve all three buttons.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.userhead, "field 'userhead'");
    target.userhead = finder.castView(view, R.id.userhead, "field 'userhead'");
    view = finder.findRequiredView(source, R.id.darenunion_img, "field 'darenunionImg'");
    target.darenunionImg = finder.castView(view, R.id.darenunion_img, "field 'darenunionImg'");
    view = finder.findRequiredView(source, R.id.tv_id, "field 'tvId'");
    target.tvId = finder.castView(view, R.id.tv_id, "field 'tvId'");
    view = finder.findRequiredView(source, R.id.tv_nickname, "field 'tvNickname'");
    target.tvNickname = finder.castView(view, R.id.tv_nickname, "field 'tvNickname'");
    view = finder.findRequiredView(source, R.id.tv_sign, "field 'tvSign'");
    target.tvSign = finder.castView(view, R.id.tv_sign, "field 'tvSign'");
    view = finder.findRequiredView(source, R.id.quitlogin, "field 'quitlogin'");
    target.quitlogin = finder.castView(view, R.id.quitlogin, "field 'quitlogin'");
    view = finder.findRequiredView(source, R.id.gold_count, "field 'goldCount'");
    target.goldCount = finder.castView(view, R.id.gold_count, "field 'goldCount'");
    // goldMatch gets the same forwarding listener as back, so target.click must handle this id
    // too.
    view = finder.findRequiredView(source, R.id.gold_match, "field 'goldMatch' and method 'click'");
    target.goldMatch = finder.castView(view, R.id.gold_match, "field 'goldMatch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.meney_match, "field 'meneyMatch' and method 'click'");
    target.meneyMatch = finder.castView(view, R.id.meney_match, "field 'meneyMatch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.dialogBgView, "field 'dialogBgView'");
    target.dialogBgView = finder.castView(view, R.id.dialogBgView, "field 'dialogBgView'");
    // line is kept as a plain View with no cast, so any view type at this id fits.
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    target.line = view;
  }

  /**
   * Only field references are cleared; the click listeners set in bind stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.userhead = null;
    target.darenunionImg = null;
    target.tvId = null;
    target.tvNickname = null;
    target.tvSign = null;
    target.quitlogin = null;
    target.goldCount = null;
    target.goldMatch = null;
    target.meneyMatch = null;
    target.dialogBgView = null;
    target.line = null;
  }
}
