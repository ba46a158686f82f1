/*
 * Connects each field of the adapter's row holder to its view in an inflated row, and later clears
 * those references. ButterKnife calls bind when the holder's constructor runs, passing the row
 * view as source. The finder looks up each resource id and fails if a view is absent, so every id
 * listed here must exist in the row layout. unbind sets the same eighteen fields back to null, so
 * both methods must list the same fields.
 */
package com.renlevia.dubbingshow.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.view.CpNickNameView;
import com.renlevia.dubbingshow.view.UserHeadView;

/**
 * Generic over the holder type so the binder can write directly to the holder's package-private
 * fields.
 */
public class CooperInviterItemAdapter$ViewHolder$$ViewBinder<T extends CooperInviterItemAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field follows the same two steps: findRequiredView finds the view by id, then castView
   * converts it to the field's declared type. The quoted text names the field in the error raised
   * when a view is missing or has the wrong type.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.top_line, "field 'topLine'");
    // topLine is declared as a plain View, so it is assigned without a cast.
    target.topLine = view;
    view = finder.findRequiredView(source, R.id.userHeadView, "field 'userHeadView'");
    target.userHeadView = finder.castView(view, R.id.userHeadView, "field 'userHeadView'");
    view = finder.findRequiredView(source, R.id.tip, "field 'tip'");
    target.tip = finder.castView(view, R.id.tip, "field 'tip'");
    view = finder.findRequiredView(source, R.id.cpNickNameView, "field 'cpNickNameView'");
    target.cpNickNameView = finder.castView(view, R.id.cpNickNameView, "field 'cpNickNameView'");
    view = finder.findRequiredView(source, R.id.infocontainer, "field 'infocontainer'");
    target.infocontainer = finder.castView(view, R.id.infocontainer, "field 'infocontainer'");
    view = finder.findRequiredView(source, R.id.date, "field 'date'");
    target.date = finder.castView(view, R.id.date, "field 'date'");
    view = finder.findRequiredView(source, R.id.more, "field 'more'");
    target.more = finder.castView(view, R.id.more, "field 'more'");
    view = finder.findRequiredView(source, R.id.head_container, "field 'headContainer'");
    target.headContainer = finder.castView(view, R.id.head_container, "field 'headContainer'");
    view = finder.findRequiredView(source, R.id.img, "field 'img'");
    target.img = finder.castView(view, R.id.img, "field 'img'");
    view = finder.findRequiredView(source, R.id.play, "field 'play'");
    target.play = finder.castView(view, R.id.play, "field 'play'");
    view = finder.findRequiredView(source, R.id.frame, "field 'frame'");
    target.frame = finder.castView(view, R.id.frame, "field 'frame'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.imgGirl, "field 'imgGirl'");
    target.imgGirl = finder.castView(view, R.id.imgGirl, "field 'imgGirl'");
    view = finder.findRequiredView(source, R.id.imgBoy, "field 'imgBoy'");
    target.imgBoy = finder.castView(view, R.id.imgBoy, "field 'imgBoy'");
    view = finder.findRequiredView(source, R.id.linear, "field 'linear'");
    target.linear = finder.castView(view, R.id.linear, "field 'linear'");
    view = finder.findRequiredView(source, R.id.btnAccept, "field 'btnAccept'");
    target.btnAccept = finder.castView(view, R.id.btnAccept, "field 'btnAccept'");
    view = finder.findRequiredView(source, R.id.from, "field 'from'");
    target.from = finder.castView(view, R.id.from, "field 'from'");
    view = finder.findRequiredView(source, R.id.content_container, "field 'contentContainer'");
    target.contentContainer = finder.castView(view, R.id.content_container, "field 'contentContainer'");
  }

  /**
   * Releases every bound view so the holder no longer keeps the row's views reachable; any field
   * added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.topLine = null;
    target.userHeadView = null;
    target.tip = null;
    target.cpNickNameView = null;
    target.infocontainer = null;
    target.date = null;
    target.more = null;
    target.headContainer = null;
    target.img = null;
    target.play = null;
    target.frame = null;
    target.title = null;
    target.imgGirl = null;
    target.imgBoy = null;
    target.linear = null;
    target.btnAccept = null;
    target.from = null;
    target.contentContainer = null;
  }
}
