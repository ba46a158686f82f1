/*
 * Fills a normal post holder's eleven view fields from its row layout, so the adapter can reach
 * each part of a post directly. bind resolves every id in the source through the ButterKnife
 * finder, and each lookup is required. Every field except clickView is also cast to its field's
 * type, so a missing id or a wrong widget type fails with the quoted field name. unbind sets all
 * eleven fields back to null, matching bind field for field.
 */
package com.renlevia.dubbingshow.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.view.CpNickNameView;
import com.renlevia.dubbingshow.view.UserHeadView;

public class CirclesDetailCompatAdapter$NormalViewHolder$$ViewBinder<T extends CirclesDetailCompatAdapter.NormalViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * A lookup or cast that fails stops binding at that point, leaving the earlier fields assigned
   * and the later ones null or stale.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.userHeadView, "field 'userHeadView'");
    target.userHeadView = finder.castView(view, R.id.userHeadView, "field 'userHeadView'");
    view = finder.findRequiredView(source, R.id.cpNickNameView, "field 'cpNickNameView'");
    target.cpNickNameView = finder.castView(view, R.id.cpNickNameView, "field 'cpNickNameView'");
    view = finder.findRequiredView(source, R.id.item_circles_date, "field 'itemCirclesDate'");
    target.itemCirclesDate = finder.castView(view, R.id.item_circles_date, "field 'itemCirclesDate'");
    view = finder.findRequiredView(source, R.id.item_circles_comment_count, "field 'itemCirclesCommentCount'");
    target.itemCirclesCommentCount = finder.castView(view, R.id.item_circles_comment_count, "field 'itemCirclesCommentCount'");
    view = finder.findRequiredView(source, R.id.item_article_title, "field 'itemArticleTitle'");
    target.itemArticleTitle = finder.castView(view, R.id.item_article_title, "field 'itemArticleTitle'");
    view = finder.findRequiredView(source, R.id.item_article_content, "field 'itemArticleContent'");
    target.itemArticleContent = finder.castView(view, R.id.item_article_content, "field 'itemArticleContent'");
    view = finder.findRequiredView(source, R.id.item_article_images_gv, "field 'itemArticleImagesGv'");
    target.itemArticleImagesGv = finder.castView(view, R.id.item_article_images_gv, "field 'itemArticleImagesGv'");
    // clickView is stored as a plain View with no cast, so any widget type with this id is
    // accepted; only its absence fails.
    view = finder.findRequiredView(source, R.id.clickView, "field 'clickView'");
    target.clickView = view;
    // The layout must also contain a sound layout, a video container and a video image, because
    // these lookups are required like the rest.
    view = finder.findRequiredView(source, R.id.item_article_layout_sound, "field 'itemArticleLayoutSound'");
    target.itemArticleLayoutSound = finder.castView(view, R.id.item_article_layout_sound, "field 'itemArticleLayoutSound'");
    view = finder.findRequiredView(source, R.id.item_articles_video, "field 'itemArticlesVideo'");
    target.itemArticlesVideo = finder.castView(view, R.id.item_articles_video, "field 'itemArticlesVideo'");
    view = finder.findRequiredView(source, R.id.item_video_img, "field 'itemVideoImg'");
    target.itemVideoImg = finder.castView(view, R.id.item_video_img, "field 'itemVideoImg'");
  }

  /**
   * The eleven fields are cleared in the order bind assigns them. A field added to bind but not
   * here keeps its view reachable from the holder.
   */
  @Override public void unbind(T target) {
    target.userHeadView = null;
    target.cpNickNameView = null;
    target.itemCirclesDate = null;
    target.itemCirclesCommentCount = null;
    target.itemArticleTitle = null;
    target.itemArticleContent = null;
    target.itemArticleImagesGv = null;
    target.clickView = null;
    target.itemArticleLayoutSound = null;
    target.itemArticlesVideo = null;
    target.itemVideoImg = null;
  }
}
