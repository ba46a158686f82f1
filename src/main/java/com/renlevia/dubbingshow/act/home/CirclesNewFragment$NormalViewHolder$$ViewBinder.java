// Generated code from Butter Knife. Do not modify!
package com.renlevia.dubbingshow.act.home;

import android.view.View;
import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import com.renlevia.dubbingshow.R;

/**
 * Binds eight views from a row's layout into the NormalViewHolder's fields; no listeners are set
 * here.
 */
public class CirclesNewFragment$NormalViewHolder$$ViewBinder<T extends com.renlevia.dubbingshow.act.home.CirclesNewFragment.NormalViewHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // Every id must be present in the layout being bound; a single missing id throws during bind
    // with the quoted field name, so any layout used with this holder needs all eight ids.
    view = finder.findRequiredView(source, R.id.item_article_title, "field 'itemArticleTitle'");
    target.itemArticleTitle = finder.castView(view, R.id.item_article_title, "field 'itemArticleTitle'");
    view = finder.findRequiredView(source, R.id.item_article_content, "field 'itemArticleContent'");
    target.itemArticleContent = finder.castView(view, R.id.item_article_content, "field 'itemArticleContent'");
    view = finder.findRequiredView(source, R.id.item_video_img, "field 'itemVideoImg'");
    target.itemVideoImg = finder.castView(view, R.id.item_video_img, "field 'itemVideoImg'");
    view = finder.findRequiredView(source, R.id.item_articles_video, "field 'itemArticlesVideo'");
    target.itemArticlesVideo = finder.castView(view, R.id.item_articles_video, "field 'itemArticlesVideo'");
    view = finder.findRequiredView(source, R.id.item_article_layout_sound, "field 'itemArticleLayoutSound'");
    target.itemArticleLayoutSound = finder.castView(view, R.id.item_article_layout_sound, "field 'itemArticleLayoutSound'");
    view = finder.findRequiredView(source, R.id.item_article_images_gv, "field 'itemArticleImagesGv'");
    target.itemArticleImagesGv = finder.castView(view, R.id.item_article_images_gv, "field 'itemArticleImagesGv'");
    // clickView is stored as a plain View, so no cast is needed.
    view = finder.findRequiredView(source, R.id.clickView, "field 'clickView'");
    target.clickView = view;
    // item is bound last and cast to its declared field type.
    view = finder.findRequiredView(source, R.id.item, "field 'item'");
    target.item = finder.castView(view, R.id.item, "field 'item'");
  }

  /**
   * Nulls all eight fields, so the holder no longer references the row's views.
   */
  @Override public void unbind(T target) {
    target.itemArticleTitle = null;
    target.itemArticleContent = null;
    target.itemVideoImg = null;
    target.itemArticlesVideo = null;
    target.itemArticleLayoutSound = null;
    target.itemArticleImagesGv = null;
    target.clickView = null;
    target.item = null;
  }
}
