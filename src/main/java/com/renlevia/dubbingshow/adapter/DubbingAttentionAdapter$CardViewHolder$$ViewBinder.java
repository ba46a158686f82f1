/*
 * Connects each view field of a card row holder to the matching view inside an inflated row, and
 * clears those fields again. ButterKnife.bind finds this class from the holder's nested class name
 * followed by "$$ViewBinder". It then calls bind with the holder as the target and the row view as
 * the source. Every lookup here is required, so the row layout must contain a view for each of the
 * thirteen ids, or binding stops with an error.
 */
package com.renlevia.dubbingshow.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;

public class DubbingAttentionAdapter$CardViewHolder$$ViewBinder<T extends DubbingAttentionAdapter.CardViewHolder>
    implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the source has no view with this id, and the quoted text
        // names the field in that error. castView then checks the found view against the field's
        // declared type, so an id that points at a different widget class fails here rather than
        // at first use.
        view = finder.findRequiredView(source, R.id.userHeadView, "field 'userHeadView'");
        target.userHeadView = finder.castView(view, R.id.userHeadView, "field 'userHeadView'");
        view = finder.findRequiredView(source, R.id.cpNickNameView, "field 'cpNickNameView'");
        target.cpNickNameView = finder.castView(view, R.id.cpNickNameView, "field 'cpNickNameView'");
        view = finder.findRequiredView(source, R.id.item_circles_article_user_name_layout, "field 'itemCirclesArticleUserNameLayout'");
        target.itemCirclesArticleUserNameLayout = finder.castView(view, R.id.item_circles_article_user_name_layout, "field 'itemCirclesArticleUserNameLayout'");
        view = finder.findRequiredView(source, R.id.action, "field 'action'");
        target.action = finder.castView(view, R.id.action, "field 'action'");
        view = finder.findRequiredView(source, R.id.item_circles_date, "field 'itemCirclesDate'");
        target.itemCirclesDate = finder.castView(view, R.id.item_circles_date, "field 'itemCirclesDate'");
        view = finder.findRequiredView(source, R.id.top_container, "field 'topContainer'");
        target.topContainer = finder.castView(view, R.id.top_container, "field 'topContainer'");
        view = finder.findRequiredView(source, R.id.content, "field 'content'");
        target.content = finder.castView(view, R.id.content, "field 'content'");
        view = finder.findRequiredView(source, R.id.topic_film, "field 'topicFilm'");
        target.topicFilm = finder.castView(view, R.id.topic_film, "field 'topicFilm'");
        view = finder.findRequiredView(source, R.id.topic_img, "field 'topicImg'");
        target.topicImg = finder.castView(view, R.id.topic_img, "field 'topicImg'");
        view = finder.findRequiredView(source, R.id.topic_voice, "field 'topicVoice'");
        target.topicVoice = finder.castView(view, R.id.topic_voice, "field 'topicVoice'");
        view = finder.findRequiredView(source, R.id.tag, "field 'tag'");
        target.tag = finder.castView(view, R.id.tag, "field 'tag'");
        view = finder.findRequiredView(source, R.id.common_topic_bottom_view, "field 'commonTopicBottomView'");
        target.commonTopicBottomView = finder.castView(view, R.id.common_topic_bottom_view, "field 'commonTopicBottomView'");
        // bgVew is declared as a plain View, so the found view is stored without castView.
        view = finder.findRequiredView(source, R.id.bg_view1, "field 'bgVew'");
        target.bgVew = view;
    }

    @Override
    public void unbind(T target) {
        // Nulls the same thirteen fields that bind set, so after unbinding the holder no longer
        // refers to the row's views.
        target.userHeadView = null;
        target.cpNickNameView = null;
        target.itemCirclesArticleUserNameLayout = null;
        target.action = null;
        target.itemCirclesDate = null;
        target.topContainer = null;
        target.content = null;
        target.topicFilm = null;
        target.topicImg = null;
        target.topicVoice = null;
        target.tag = null;
        target.commonTopicBottomView = null;
        target.bgVew = null;
    }
}
