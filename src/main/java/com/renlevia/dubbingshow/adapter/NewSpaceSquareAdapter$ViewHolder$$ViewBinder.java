/*
 * Fills the view fields of a NewSpaceSquareAdapter row holder from an inflated layout with
 * ButterKnife, and clears them again. bind looks up each view by its resource id under the given
 * source and stores it, cast to the field's declared type, in the matching holder field. unbind
 * nulls those same fields, so bind must run before the holder's fields are read and unbind only
 * after the row is no longer used.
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
import com.renlevia.dubbingshow.view.UserHeadView;
import com.evsavio.viewsdk.anticlock.Anticlockwise;

/**
 * The type parameter lets one binder serve ViewHolder and any subclass of it, since only the
 * fields declared on ViewHolder are touched.
 */
public class NewSpaceSquareAdapter$ViewHolder$$ViewBinder<T extends NewSpaceSquareAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every field is handled by the same two steps: findRequiredView resolves the id against source,
   * and castView converts it to the field's type; the quoted string names the field so a missing
   * or mistyped view can be reported.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup because each view is stored in its field right after it
    // is found.
    View view;
    view = finder.findRequiredView(source, R.id.userHeadView, "field 'userHeadView'");
    target.userHeadView = finder.castView(view, R.id.userHeadView, "field 'userHeadView'");
    view = finder.findRequiredView(source, R.id.item_sh_user_name, "field 'itemShUserName'");
    target.itemShUserName = finder.castView(view, R.id.item_sh_user_name, "field 'itemShUserName'");
    view = finder.findRequiredView(source, R.id.count, "field 'count'");
    target.count = finder.castView(view, R.id.count, "field 'count'");
    view = finder.findRequiredView(source, R.id.item_sh_cooperate_article_image, "field 'itemShCooperateArticleImage'");
    target.itemShCooperateArticleImage = finder.castView(view, R.id.item_sh_cooperate_article_image, "field 'itemShCooperateArticleImage'");
    view = finder.findRequiredView(source, R.id.islook, "field 'islook'");
    target.islook = finder.castView(view, R.id.islook, "field 'islook'");
    view = finder.findRequiredView(source, R.id.item_sh_cooperate_article_time, "field 'itemShCooperateArticleTime'");
    target.itemShCooperateArticleTime = finder.castView(view, R.id.item_sh_cooperate_article_time, "field 'itemShCooperateArticleTime'");
    view = finder.findRequiredView(source, R.id.frame, "field 'frame'");
    target.frame = finder.castView(view, R.id.frame, "field 'frame'");
    view = finder.findRequiredView(source, R.id.item_sh_cooperate_article_title, "field 'itemShCooperateArticleTitle'");
    target.itemShCooperateArticleTitle = finder.castView(view, R.id.item_sh_cooperate_article_title, "field 'itemShCooperateArticleTitle'");
    view = finder.findRequiredView(source, R.id.item_sh_cooperate_article_cooperate_gender, "field 'itemShCooperateArticleCooperateGender'");
    target.itemShCooperateArticleCooperateGender = finder.castView(view, R.id.item_sh_cooperate_article_cooperate_gender, "field 'itemShCooperateArticleCooperateGender'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.btnCooperate, "field 'btnCooperate'");
    target.btnCooperate = finder.castView(view, R.id.btnCooperate, "field 'btnCooperate'");
    // The field clockTimes is bound to the id item_sh_clock_time, so the description names the
    // field rather than the id.
    view = finder.findRequiredView(source, R.id.item_sh_clock_time, "field 'clockTimes'");
    target.clockTimes = finder.castView(view, R.id.item_sh_clock_time, "field 'clockTimes'");
    view = finder.findRequiredView(source, R.id.btnSetTop, "field 'btnSetTop'");
    target.btnSetTop = finder.castView(view, R.id.btnSetTop, "field 'btnSetTop'");
    view = finder.findRequiredView(source, R.id.layout, "field 'layout'");
    target.layout = finder.castView(view, R.id.layout, "field 'layout'");
    view = finder.findRequiredView(source, R.id.mine, "field 'mine'");
    target.mine = finder.castView(view, R.id.mine, "field 'mine'");
    view = finder.findRequiredView(source, R.id.delete, "field 'delete'");
    // After this line all sixteen fields hold views; any missing id would have stopped bind
    // earlier, leaving the fields after it unassigned.
    target.delete = finder.castView(view, R.id.delete, "field 'delete'");
  }

  /**
   * Releases the holder's references to the views by setting the same sixteen fields to null;
   * reading any of them afterwards without a new bind yields null.
   */
  @Override public void unbind(T target) {
    target.userHeadView = null;
    target.itemShUserName = null;
    target.count = null;
    target.itemShCooperateArticleImage = null;
    target.islook = null;
    target.itemShCooperateArticleTime = null;
    target.frame = null;
    target.itemShCooperateArticleTitle = null;
    target.itemShCooperateArticleCooperateGender = null;
    target.content = null;
    target.btnCooperate = null;
    target.clockTimes = null;
    target.btnSetTop = null;
    target.layout = null;
    target.mine = null;
    target.delete = null;
  }
}
