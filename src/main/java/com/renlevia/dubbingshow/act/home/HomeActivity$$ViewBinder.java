/*
 * Connects HomeActivity's layout to its fields and its click handler. bind looks up each view by
 * resource id in the given source, casts it to the field's type, stores it on the target, and
 * attaches click listeners that all forward to the target's single doClick method. unbind later
 * clears the same fields, so bind must run before any field is read. The description string passed
 * with each lookup names the field or method that needed the view. ButterKnife puts it in the
 * error it raises when an id is missing or a view has the wrong type.
 */
package com.renlevia.dubbingshow.act.home;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.dubbing.AttentionLiveView;
import com.renlevia.dubbingshow.view.BadgeView;
import com.renlevia.dubbingshow.view.LoadingViewNew;
import com.renlevia.dubbingshow.view.MusicPlayViewNew;

/**
 * Typed on T extends HomeActivity, so subclasses that inherit these fields can use the same
 * binder. Because this class writes the fields directly, they cannot be private.
 */
public class HomeActivity$$ViewBinder<T extends HomeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so a layout lacking any listed id makes bind fail with the
   * description rather than leaving a null field. The one local view is reused for each id, and
   * the listeners capture only the final target, never view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = finder.castView(view, R.id.container, "field 'container'");
    view = finder.findRequiredView(source, R.id.ivDubbingTab, "field 'ivDubbingTab'");
    target.ivDubbingTab = finder.castView(view, R.id.ivDubbingTab, "field 'ivDubbingTab'");
    view = finder.findRequiredView(source, R.id.tvDubbingTab, "field 'tvDubbingTab'");
    target.tvDubbingTab = finder.castView(view, R.id.tvDubbingTab, "field 'tvDubbingTab'");
    view = finder.findRequiredView(source, R.id.iv_dubbing_badge, "field 'ivDubbingBadge'");
    target.ivDubbingBadge = finder.castView(view, R.id.iv_dubbing_badge, "field 'ivDubbingBadge'");
    view = finder.findRequiredView(source, R.id.ivCirclesTab, "field 'ivCirclesTab'");
    target.ivCirclesTab = finder.castView(view, R.id.ivCirclesTab, "field 'ivCirclesTab'");
    view = finder.findRequiredView(source, R.id.tvCirclesTab, "field 'tvCirclesTab'");
    target.tvCirclesTab = finder.castView(view, R.id.tvCirclesTab, "field 'tvCirclesTab'");
    view = finder.findRequiredView(source, R.id.iv_Circles_badge, "field 'ivCirclesBadge'");
    target.ivCirclesBadge = finder.castView(view, R.id.iv_Circles_badge, "field 'ivCirclesBadge'");
    view = finder.findRequiredView(source, R.id.attention_count, "field 'attentionCount'");
    target.attentionCount = finder.castView(view, R.id.attention_count, "field 'attentionCount'");
    view = finder.findRequiredView(source, R.id.ivNewsTab, "field 'ivNewsTab'");
    target.ivNewsTab = finder.castView(view, R.id.ivNewsTab, "field 'ivNewsTab'");
    view = finder.findRequiredView(source, R.id.chat_message_badge, "field 'chatMessageBadge'");
    target.chatMessageBadge = finder.castView(view, R.id.chat_message_badge, "field 'chatMessageBadge'");
    view = finder.findRequiredView(source, R.id.tvNewsTab, "field 'tvNewsTab'");
    target.tvNewsTab = finder.castView(view, R.id.tvNewsTab, "field 'tvNewsTab'");
    view = finder.findRequiredView(source, R.id.iv_news_badge, "field 'ivNewsBadge'");
    target.ivNewsBadge = finder.castView(view, R.id.iv_news_badge, "field 'ivNewsBadge'");
    view = finder.findRequiredView(source, R.id.ivMineTab, "field 'ivMineTab'");
    target.ivMineTab = finder.castView(view, R.id.ivMineTab, "field 'ivMineTab'");
    view = finder.findRequiredView(source, R.id.tvMineTab, "field 'tvMineTab'");
    target.tvMineTab = finder.castView(view, R.id.tvMineTab, "field 'tvMineTab'");
    view = finder.findRequiredView(source, R.id.iv_mine_badge, "field 'ivMineBadge'");
    target.ivMineBadge = finder.castView(view, R.id.iv_mine_badge, "field 'ivMineBadge'");
    view = finder.findRequiredView(source, R.id.msg_count, "field 'msgCount'");
    target.msgCount = finder.castView(view, R.id.msg_count, "field 'msgCount'");
    // dialog_bg, dubbing_bg and attentionBgView are stored without castView, so their field types
    // accept a plain View and any view class in the layout fits.
    view = finder.findRequiredView(source, R.id.dialogBgView, "field 'dialog_bg'");
    target.dialog_bg = view;
    view = finder.findRequiredView(source, R.id.dubbingBgView, "field 'dubbing_bg'");
    target.dubbing_bg = view;
    view = finder.findRequiredView(source, R.id.loading, "field 'loading'");
    target.loading = finder.castView(view, R.id.loading, "field 'loading'");
    // When a view is both a field and a click source, the field is assigned first and the listener
    // is then set on that same view, before view is reused for the next id.
    view = finder.findRequiredView(source, R.id.btn_more, "field 'btnMore' and method 'doClick'");
    target.btnMore = finder.castView(view, R.id.btn_more, "field 'btnMore'");
    // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
    // still pending on the main thread, so near-simultaneous taps on two of these views reach
    // doClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.dashang, "field 'dashang'");
    target.dashang = finder.castView(view, R.id.dashang, "field 'dashang'");
    view = finder.findRequiredView(source, R.id.live_atten_view, "field 'liveView'");
    target.liveView = finder.castView(view, R.id.live_atten_view, "field 'liveView'");
    // ying_dao and img_hot share one doClick with the tabs and btn_more; the clicked view passed
    // as p0 is the only thing that tells these sources apart.
    view = finder.findRequiredView(source, R.id.ying_dao, "field 'yingDao' and method 'doClick'");
    target.yingDao = finder.castView(view, R.id.ying_dao, "field 'yingDao'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.attentionBgView, "field 'attentionBgView'");
    target.attentionBgView = view;
    view = finder.findRequiredView(source, R.id.cpBgView, "field 'cpBgView'");
    target.cpBgView = finder.castView(view, R.id.cpBgView, "field 'cpBgView'");
    view = finder.findRequiredView(source, R.id.xiubao, "field 'xiubao'");
    target.xiubao = finder.castView(view, R.id.xiubao, "field 'xiubao'");
    view = finder.findRequiredView(source, R.id.musicPlayView, "field 'musicPlayView'");
    target.musicPlayView = finder.castView(view, R.id.musicPlayView, "field 'musicPlayView'");
    view = finder.findRequiredView(source, R.id.rlCircles, "field 'rlCircles'");
    target.rlCircles = finder.castView(view, R.id.rlCircles, "field 'rlCircles'");
    view = finder.findRequiredView(source, R.id.img_hot, "field 'imgHot' and method 'doClick'");
    target.imgHot = finder.castView(view, R.id.img_hot, "field 'imgHot'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    // The four tab containers are looked up only to attach listeners. No field holds them, so
    // unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.dubbingTab, "method 'doClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.circlesTab, "method 'doClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.newsTab, "method 'doClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    // With this listener, seven click sources in all route to target.doClick.
    view = finder.findRequiredView(source, R.id.mineTab, "method 'doClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.doClick(p0);
      }
    });
  }

  /**
   * Nulls every field bind assigned, in the same order, so the target stops referencing the views.
   * The click listeners set in bind are not removed and stay on the views.
   */
  @Override public void unbind(T target) {
    target.container = null;
    target.ivDubbingTab = null;
    target.tvDubbingTab = null;
    target.ivDubbingBadge = null;
    target.ivCirclesTab = null;
    target.tvCirclesTab = null;
    target.ivCirclesBadge = null;
    target.attentionCount = null;
    target.ivNewsTab = null;
    target.chatMessageBadge = null;
    target.tvNewsTab = null;
    target.ivNewsBadge = null;
    target.ivMineTab = null;
    target.tvMineTab = null;
    target.ivMineBadge = null;
    target.msgCount = null;
    target.dialog_bg = null;
    target.dubbing_bg = null;
    target.loading = null;
    target.btnMore = null;
    target.dashang = null;
    target.liveView = null;
    target.yingDao = null;
    target.attentionBgView = null;
    target.cpBgView = null;
    target.xiubao = null;
    target.musicPlayView = null;
    target.rlCircles = null;
    target.imgHot = null;
    target.content = null;
  }
}
