// Generated code from Butter Knife. Do not modify!
package com.renlevia.dubbingshow.act.like;

import android.view.View;
import com.renlevia.dubbingshow.R;
import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class GuessDetailFragment$MySRTAdapter$ViewHolder$$ViewBinder<T extends com.renlevia.dubbingshow.act.like.GuessDetailFragment.MySRTAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.srt_text, "field 'srtText'");
    target.srtText = finder.castView(view, R.id.srt_text, "field 'srtText'");
  }

  @Override public void unbind(T target) {
    target.srtText = null;
  }
}
