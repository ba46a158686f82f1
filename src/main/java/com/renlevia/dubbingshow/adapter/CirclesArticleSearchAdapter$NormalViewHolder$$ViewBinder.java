/*
 * Copies views out of an inflated article search row into the matching NormalViewHolder fields,
 * and clears them again later. bind looks up each of the eleven ids under source through the
 * finder and casts the result to the field's declared type. A missing id or a wrong type stops
 * binding with an error that names the field. unbind sets the same eleven fields back to null, so
 * the holder no longer refers to the row's views.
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

/**
 * The type bound lets this binder fill any NormalViewHolder subclass; ButterKnife.bind in the
 * holder's constructor is what reaches it.
 */
public class CirclesArticleSearchAdapter$NormalViewHolder$$ViewBinder<T extends CirclesArticleSearchAdapter.NormalViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair of lines follows one pattern: findRequiredView locates the id under source, then
    // castView converts it to the field's type, using the same id and description in its error
    // text.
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
    // clickView is declared as a plain View, so the found view is stored without a cast.
    view = finder.findRequiredView(source, R.id.clickView, "field 'clickView'");
    target.clickView = view;
    view = finder.findRequiredView(source, R.id.item_article_layout_sound, "field 'itemArticleLayoutSound'");
    target.itemArticleLayoutSound = finder.castView(view, R.id.item_article_layout_sound, "field 'itemArticleLayoutSound'");
    view = finder.findRequiredView(source, R.id.item_articles_video, "field 'itemArticlesVideo'");
    target.itemArticlesVideo = finder.castView(view, R.id.item_articles_video, "field 'itemArticlesVideo'");
    view = finder.findRequiredView(source, R.id.item_video_img, "field 'itemVideoImg'");
    target.itemVideoImg = finder.castView(view, R.id.item_video_img, "field 'itemVideoImg'");
  }

  /**
   * Clears every field that bind set, in the same order; the fields stay null until bind runs
   * again.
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
