/*
 * Fills a content-ad holder's ten view fields from its row layout, so the adapter can set them
 * without searching the layout again. bind resolves each id in the given source through the
 * ButterKnife finder and assigns the result straight to the target's field. It stops at the first
 * id that is absent or whose view does not match the field's type. unbind clears the same ten
 * fields, so the two methods must list the same fields.
 */
package com.renlevia.dubbingshow.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.android.gms.ads.formats.NativeContentAdView;
import com.renlevia.dubbingshow.R;

public class CirclesDetailCompatAdapter$NormalGoogleContentAdViewHolder$$ViewBinder<T extends CirclesDetailCompatAdapter.NormalGoogleContentAdViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * One local is reused for every lookup. Each pair first finds the view by id, then casts it to
   * the receiving field's type, so a widget-type change in the layout fails here rather than later
   * in the adapter. The quoted text names the field in the error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_circles_article_user_image, "field 'itemCirclesArticleUserImage'");
    target.itemCirclesArticleUserImage = finder.castView(view, R.id.item_circles_article_user_image, "field 'itemCirclesArticleUserImage'");
    view = finder.findRequiredView(source, R.id.darenunion, "field 'darenunion'");
    target.darenunion = finder.castView(view, R.id.darenunion, "field 'darenunion'");
    view = finder.findRequiredView(source, R.id.item_circles_article_user_name, "field 'itemCirclesArticleUserName'");
    target.itemCirclesArticleUserName = finder.castView(view, R.id.item_circles_article_user_name, "field 'itemCirclesArticleUserName'");
    view = finder.findRequiredView(source, R.id.item_circles_date, "field 'itemCirclesDate'");
    target.itemCirclesDate = finder.castView(view, R.id.item_circles_date, "field 'itemCirclesDate'");
    view = finder.findRequiredView(source, R.id.item_circles_comment_count, "field 'itemCirclesCommentCount'");
    target.itemCirclesCommentCount = finder.castView(view, R.id.item_circles_comment_count, "field 'itemCirclesCommentCount'");
    view = finder.findRequiredView(source, R.id.item_article_title, "field 'itemArticleTitle'");
    target.itemArticleTitle = finder.castView(view, R.id.item_article_title, "field 'itemArticleTitle'");
    view = finder.findRequiredView(source, R.id.item_article_content, "field 'itemArticleContent'");
    target.itemArticleContent = finder.castView(view, R.id.item_article_content, "field 'itemArticleContent'");
    view = finder.findRequiredView(source, R.id.image_container, "field 'imageContainer'");
    target.imageContainer = finder.castView(view, R.id.image_container, "field 'imageContainer'");
    view = finder.findRequiredView(source, R.id.item_circles_article_user_gender, "field 'userGender'");
    target.userGender = finder.castView(view, R.id.item_circles_article_user_gender, "field 'userGender'");
    // The ad container is bound last, so a layout without it throws only after the nine fields
    // above have been assigned.
    view = finder.findRequiredView(source, R.id.nativeContentAdView, "field 'nativeContentAdView'");
    target.nativeContentAdView = finder.castView(view, R.id.nativeContentAdView, "field 'nativeContentAdView'");
  }

  /**
   * Setting every field to null, the ad container included, removes the holder's references to the
   * row's views once binding ends.
   */
  @Override public void unbind(T target) {
    target.itemCirclesArticleUserImage = null;
    target.darenunion = null;
    target.itemCirclesArticleUserName = null;
    target.itemCirclesDate = null;
    target.itemCirclesCommentCount = null;
    target.itemArticleTitle = null;
    target.itemArticleContent = null;
    target.imageContainer = null;
    target.userGender = null;
    target.nativeContentAdView = null;
  }
}
