/*
 * Wires each view of one post row onto the fields of a CirclesDetailNewAdapter.ViewHolder, and
 * later clears those fields. bind looks up each id in the source view through the Finder, in a
 * fixed sequence, and casts what it finds to the type of the matching holder field. unbind nulls
 * the same thirteen fields. The holder's constructor reaches this class through ButterKnife.bind,
 * so bind runs once for each newly inflated row.
 */
package com.renlevia.dubbingshow.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.fragment.topic.CommonVoiceView;
import com.renlevia.dubbingshow.fragment.topic.TopicFilmView;
import com.renlevia.dubbingshow.fragment.topic.TopicImageView;
import com.renlevia.dubbingshow.view.CommonTopicBottomView;
import com.renlevia.dubbingshow.view.CpNickNameView;
import com.renlevia.dubbingshow.view.TopicCotnentTextView;
import com.renlevia.dubbingshow.view.UserHeadView;

/**
 * The type parameter ties the binder to the holder, so it can assign the package-visible fields
 * directly. Those fields therefore cannot be private.
 */
public class CirclesDetailNewAdapter$ViewHolder$$ViewBinder<T extends CirclesDetailNewAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error instead of returning null when the id is absent from
    // the row. The description string names the field in that error, so a layout missing a view
    // breaks the row at bind time.
    view = finder.findRequiredView(source, R.id.userHeadView, "field 'userHeadView'");
    // castView converts the found view to the declared type of the field by inference. A layout
    // whose view has a different class fails here, and the error names the field.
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
    // bgVew is declared as a plain View, so the found view is stored without a cast.
    view = finder.findRequiredView(source, R.id.bg_view, "field 'bgVew'");
    target.bgVew = view;
  }

  /**
   * Clears every field that bind sets, so a retained holder stops referencing the row's views. Any
   * field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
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
