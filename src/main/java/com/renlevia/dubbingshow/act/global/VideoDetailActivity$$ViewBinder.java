/*
 * Binds twelve view fields of VideoDetailActivity by id and routes clicks from five views to its
 * single doClick method. Each listener is a DebouncingOnClickListener that forwards the clicked
 * view, so doClick has to tell the sources apart by id. video_detail_review is both a field and a
 * click source. btnBack, btn_jump_report_video, video_detail_exposure and video_detail_share are
 * click sources only and keep no field. unbind nulls the twelve fields but leaves the listeners
 * attached.
 */
package com.renlevia.dubbingshow.act.global;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.view.CommentViewCompat;
import com.evsavio.viewsdk.loadmore.LoadMoreListViewContainer;

public class VideoDetailActivity$$ViewBinder<T extends VideoDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is where views are looked up. The quoted description names the field or method and
   * appears in the error raised when an id is missing from the layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.load_more_list_view_container, "field 'loadMoreListViewContainer'");
    target.loadMoreListViewContainer = finder.castView(view, R.id.load_more_list_view_container, "field 'loadMoreListViewContainer'");
    // The same lookup serves both the field and the listener, so the cast on the next line must
    // succeed before the click handler is attached.
    view = finder.findRequiredView(source, R.id.video_detail_review, "field 'videoDetailReview' and method 'doClick'");
    target.videoDetailReview = finder.castView(view, R.id.video_detail_review, "field 'videoDetailReview'");
    // The debouncing listener drops a click that arrives before the previous click has been
    // released, which keeps a double tap from calling doClick twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.doClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.dialogBgView, "field 'dialogBgView'");
    target.dialogBgView = finder.castView(view, R.id.dialogBgView, "field 'dialogBgView'");
    view = finder.findRequiredView(source, R.id.sticky_layout, "field 'stickyLayout'");
    target.stickyLayout = finder.castView(view, R.id.sticky_layout, "field 'stickyLayout'");
    view = finder.findRequiredView(source, R.id.full_screen_layout, "field 'fullScreenLayout'");
    target.fullScreenLayout = finder.castView(view, R.id.full_screen_layout, "field 'fullScreenLayout'");
    view = finder.findRequiredView(source, R.id.comment_view_compat, "field 'commentViewCompat'");
    target.commentViewCompat = finder.castView(view, R.id.comment_view_compat, "field 'commentViewCompat'");
    view = finder.findRequiredView(source, R.id.video_share_point_tip, "field 'videoSharePointTip'");
    target.videoSharePointTip = finder.castView(view, R.id.video_share_point_tip, "field 'videoSharePointTip'");
    view = finder.findRequiredView(source, R.id.bottom_line, "field 'bottomLine'");
    target.bottomLine = finder.castView(view, R.id.bottom_line, "field 'bottomLine'");
    view = finder.findRequiredView(source, R.id.btn_dubbing, "field 'btnDubbing'");
    target.btnDubbing = finder.castView(view, R.id.btn_dubbing, "field 'btnDubbing'");
    view = finder.findRequiredView(source, R.id.video_detail_send_gift, "field 'videoDetailSendGift'");
    target.videoDetailSendGift = finder.castView(view, R.id.video_detail_send_gift, "field 'videoDetailSendGift'");
    view = finder.findRequiredView(source, R.id.video_detail_view, "field 'videoDetailView'");
    // videoDetailView is declared as a plain View, so no cast is applied.
    target.videoDetailView = view;
    // This view is looked up only to attach the listener, and no field keeps a reference to it.
    view = finder.findRequiredView(source, R.id.btnBack, "method 'doClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.doClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_jump_report_video, "method 'doClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.doClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.video_detail_exposure, "method 'doClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.doClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.video_detail_share, "method 'doClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.doClick(p0);
        }
      });
  }

  /**
   * Only fields are cleared here; the click listeners set in bind stay on their views and still
   * reference target.
   */
  @Override public void unbind(T target) {
    target.listView = null;
    target.loadMoreListViewContainer = null;
    target.videoDetailReview = null;
    target.dialogBgView = null;
    target.stickyLayout = null;
    target.fullScreenLayout = null;
    target.commentViewCompat = null;
    target.videoSharePointTip = null;
    target.bottomLine = null;
    target.btnDubbing = null;
    target.videoDetailSendGift = null;
    target.videoDetailView = null;
  }
}
