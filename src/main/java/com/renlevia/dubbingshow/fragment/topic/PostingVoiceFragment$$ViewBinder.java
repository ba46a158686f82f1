/*
 * Binds commonVoiceView of PostingVoiceFragment by resource id on bind, failing if the layout
 * lacks it, and nulls the field on unbind so the destroyed view isn't held.
 */
package com.renlevia.dubbingshow.fragment.topic;

import android.view.View;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;

public class PostingVoiceFragment$$ViewBinder<T extends com.renlevia.dubbingshow.fragment.topic.PostingVoiceFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.commonVoiceView, "field 'commonVoiceView'");
    target.commonVoiceView = finder.castView(view, R.id.commonVoiceView, "field 'commonVoiceView'");
  }

  @Override
  public void unbind(T target) {
    target.commonVoiceView = null;
  }
}
