/*
 * Generated Butter Knife binder that ties TopicImageView's eight view fields to the inflated
 * layout and clears them again. bind looks up each id in source, casts the view to the field's
 * declared type and assigns it. unbind nulls the same eight fields, so the target's views must not
 * be used after that until it is bound again.
 */
package com.renlevia.dubbingshow.fragment.topic;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class TopicImageView$$ViewBinder<T extends TopicImageView> implements ButterKnife.ViewBinder<T> {
  /**
   * Lookups run in field order. The quoted description only names the field in the error when an
   * id is missing from source or its view has another type, so a layout lacking any of these ids
   * fails here.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_container1, "field 'imgContainer1'");
    target.imgContainer1 = finder.castView(view, R.id.img_container1, "field 'imgContainer1'");
    view = finder.findRequiredView(source, R.id.img_container2, "field 'imgContainer2'");
    target.imgContainer2 = finder.castView(view, R.id.img_container2, "field 'imgContainer2'");
    view = finder.findRequiredView(source, R.id.img1, "field 'img1'");
    target.img1 = finder.castView(view, R.id.img1, "field 'img1'");
    view = finder.findRequiredView(source, R.id.img2, "field 'img2'");
    target.img2 = finder.castView(view, R.id.img2, "field 'img2'");
    view = finder.findRequiredView(source, R.id.img3, "field 'img3'");
    target.img3 = finder.castView(view, R.id.img3, "field 'img3'");
    view = finder.findRequiredView(source, R.id.img4, "field 'img4'");
    target.img4 = finder.castView(view, R.id.img4, "field 'img4'");
    view = finder.findRequiredView(source, R.id.img5, "field 'img5'");
    target.img5 = finder.castView(view, R.id.img5, "field 'img5'");
    view = finder.findRequiredView(source, R.id.img_tag, "field 'imgTag'");
    target.imgTag = finder.castView(view, R.id.img_tag, "field 'imgTag'");
  }

  /**
   * Only the references are dropped; the views themselves stay in the hierarchy.
   */
  @Override public void unbind(T target) {
    target.imgContainer1 = null;
    target.imgContainer2 = null;
    target.img1 = null;
    target.img2 = null;
    target.img3 = null;
    target.img4 = null;
    target.img5 = null;
    target.imgTag = null;
  }
}
