/*
 * Fills the view fields of a CirclesDetailAdapter.NormalViewHolder from an inflated row, and
 * clears them again. bind looks up each of twelve ids in the source through ButterKnife's finder,
 * casts the found view to the field's type, and assigns it. unbind sets the same twelve fields to
 * null. ButterKnife.bind in the holder's constructor runs bind, so the holder's fields are filled
 * as soon as it is constructed.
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

public class CirclesDetailAdapter$NormalViewHolder$$ViewBinder<T extends CirclesDetailAdapter.NormalViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * Every lookup is required, so a row layout missing any of these ids fails here instead of
     * leaving a field null. The quoted string only names the field in that failure message.
     */
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.userHeadView, "field 'userHeadView'");
        target.userHeadView = finder.castView(view, R.id.userHeadView, "field 'userHeadView'");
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
        // clickView is declared as a plain View, so the found view is assigned without castView;
        // the same holds for the view field below.
        view = finder.findRequiredView(source, R.id.clickView, "field 'clickView'");
        target.clickView = view;
        view = finder.findRequiredView(source, R.id.item_article_layout_sound, "field 'itemArticleLayoutSound'");
        target.itemArticleLayoutSound = finder.castView(view, R.id.item_article_layout_sound, "field 'itemArticleLayoutSound'");
        view = finder.findRequiredView(source, R.id.item_articles_video, "field 'itemArticlesVideo'");
        target.itemArticlesVideo = finder.castView(view, R.id.item_articles_video, "field 'itemArticlesVideo'");
        view = finder.findRequiredView(source, R.id.item_video_img, "field 'itemVideoImg'");
        target.itemVideoImg = finder.castView(view, R.id.item_video_img, "field 'itemVideoImg'");
        view = finder.findRequiredView(source, R.id.cpNickNameView, "field 'cpNickNameView'");
        target.cpNickNameView = finder.castView(view, R.id.cpNickNameView, "field 'cpNickNameView'");
        view = finder.findRequiredView(source, R.id.view, "field 'view'");
        target.view = view;
    }

    /**
     * Reverses bind field by field and drops the holder's references to the row's views. It
     * touches exactly the fields that bind set.
     */
    @Override public void unbind(T target) {
        target.userHeadView = null;
        target.itemCirclesDate = null;
        target.itemCirclesCommentCount = null;
        target.itemArticleTitle = null;
        target.itemArticleContent = null;
        target.itemArticleImagesGv = null;
        target.clickView = null;
        target.itemArticleLayoutSound = null;
        target.itemArticlesVideo = null;
        target.itemVideoImg = null;
        target.cpNickNameView = null;
        target.view = null;
    }
}
