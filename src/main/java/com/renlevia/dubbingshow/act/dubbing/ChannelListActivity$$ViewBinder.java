/*
 * Connects a ChannelListActivity to its inflated layout. bind looks up each view by resource id in
 * the given source, casts it to the type of the matching field and stores it on the target.
 * Thirteen of those views also get a click listener that forwards to the target's onclick method.
 * unbind undoes only the field part, setting all 26 view fields back to null. bind must run after
 * the layout is in place, because every lookup is required.
 */
package com.renlevia.dubbingshow.act.dubbing;

import android.view.View;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;

/**
 * The type parameter lets this binder fill any subclass of ChannelListActivity. It writes the
 * fields directly, so those fields must stay non-private and in this package.
 */
public class ChannelListActivity$$ViewBinder<T extends com.renlevia.dubbingshow.act.dubbing.ChannelListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The finder decides how views are searched, and source is the object searched, which is the
   * activity itself when ButterKnife.bind(this) is called. The single local view is reused at each
   * step, so each setOnClickListener applies to the view found just before it.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the quoted description, when the id is absent from the
    // layout. A removed or renamed view therefore breaks binding here rather than leaving a null
    // field to fail later.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onclick'");
    // castView casts to the field's declared type, TextView here. A layout element of a different
    // type fails at this point, with the same description in the message.
    target.back = finder.castView(view, R.id.back, "field 'back'");
    // DebouncingOnClickListener drops further clicks until the main thread re-enables them. A
    // quick double tap therefore opens one screen, not two.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // Every listener calls the same onclick with the clicked view, and the activity tells
          // the views apart by getId.
          target.onclick(p0);
        }
      });
    // This view, like the others bound without a listener, is only stored on the target. This
    // binder does not route clicks on it to onclick.
    view = finder.findRequiredView(source, R.id.egao, "field 'egao'");
    target.egao = finder.castView(view, R.id.egao, "field 'egao'");
    view = finder.findRequiredView(source, R.id.mofang, "field 'mofang'");
    target.mofang = finder.castView(view, R.id.mofang, "field 'mofang'");
    // Unlike egao and mofang just above, this container gets a listener, so taps on it reach
    // onclick.
    view = finder.findRequiredView(source, R.id.rl_mofang, "field 'rlMofang' and method 'onclick'");
    target.rlMofang = finder.castView(view, R.id.rl_mofang, "field 'rlMofang'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onclick(p0);
        }
      });
    // linear, linear1 and linear3 are stored so initView can replace their layout params with a
    // height derived from the screen width.
    view = finder.findRequiredView(source, R.id.linear, "field 'linear'");
    target.linear = finder.castView(view, R.id.linear, "field 'linear'");
    view = finder.findRequiredView(source, R.id.dongman, "field 'dongman'");
    target.dongman = finder.castView(view, R.id.dongman, "field 'dongman'");
    view = finder.findRequiredView(source, R.id.yingpei, "field 'yingpei'");
    target.yingpei = finder.castView(view, R.id.yingpei, "field 'yingpei'");
    view = finder.findRequiredView(source, R.id.ripei, "field 'ripei'");
    target.ripei = finder.castView(view, R.id.ripei, "field 'ripei'");
    view = finder.findRequiredView(source, R.id.linear1, "field 'linear1'");
    target.linear1 = finder.castView(view, R.id.linear1, "field 'linear1'");
    view = finder.findRequiredView(source, R.id.fangyan, "field 'fangyan'");
    target.fangyan = finder.castView(view, R.id.fangyan, "field 'fangyan'");
    view = finder.findRequiredView(source, R.id.langsong, "field 'langsong'");
    target.langsong = finder.castView(view, R.id.langsong, "field 'langsong'");
    view = finder.findRequiredView(source, R.id.shikuang, "field 'shikuang'");
    target.shikuang = finder.castView(view, R.id.shikuang, "field 'shikuang'");
    view = finder.findRequiredView(source, R.id.linear3, "field 'linear3'");
    target.linear3 = finder.castView(view, R.id.linear3, "field 'linear3'");
    view = finder.findRequiredView(source, R.id.rl_egao, "field 'rlEgao' and method 'onclick'");
    target.rlEgao = finder.castView(view, R.id.rl_egao, "field 'rlEgao'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onclick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_dongman, "field 'rlDongman' and method 'onclick'");
    target.rlDongman = finder.castView(view, R.id.rl_dongman, "field 'rlDongman'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onclick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_yingpei, "field 'rlYingpei' and method 'onclick'");
    target.rlYingpei = finder.castView(view, R.id.rl_yingpei, "field 'rlYingpei'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onclick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_ripei, "field 'rlRipei' and method 'onclick'");
    target.rlRipei = finder.castView(view, R.id.rl_ripei, "field 'rlRipei'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onclick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_fangyan, "field 'rlFangyan' and method 'onclick'");
    target.rlFangyan = finder.castView(view, R.id.rl_fangyan, "field 'rlFangyan'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onclick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_langsong, "field 'rlLangsong' and method 'onclick'");
    target.rlLangsong = finder.castView(view, R.id.rl_langsong, "field 'rlLangsong'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onclick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_shikuang, "field 'rlShikuang' and method 'onclick'");
    target.rlShikuang = finder.castView(view, R.id.rl_shikuang, "field 'rlShikuang'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onclick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.img_activity, "field 'imgActivity' and method 'onclick'");
    target.imgActivity = finder.castView(view, R.id.img_activity, "field 'imgActivity'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onclick(p0);
        }
      });
    // address gets a listener like the others, but onclick has no case for its id. Its clicks fall
    // into the default branch and do nothing.
    view = finder.findRequiredView(source, R.id.address, "field 'address' and method 'onclick'");
    target.address = finder.castView(view, R.id.address, "field 'address'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onclick(p0);
        }
      });
    // initView rewrites this view's margins through a cast of its layout params to LinearLayout
    // params.
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.shetuan, "field 'shetuan'");
    target.shetuan = finder.castView(view, R.id.shetuan, "field 'shetuan'");
    view = finder.findRequiredView(source, R.id.rl_shetuan, "field 'rlShetuan' and method 'onclick'");
    target.rlShetuan = finder.castView(view, R.id.rl_shetuan, "field 'rlShetuan'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onclick(p0);
        }
      });
    // initView sets ceshi to GONE right after binding, so this listener fires only while the view
    // is made visible again.
    view = finder.findRequiredView(source, R.id.ceshi, "field 'ceshi' and method 'onclick'");
    target.ceshi = finder.castView(view, R.id.ceshi, "field 'ceshi'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onclick(p0);
        }
      });
  }

  /**
   * Clears the fields set in bind, so the target no longer references the views. The click
   * listeners stay on the views and still capture the target.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.egao = null;
    target.mofang = null;
    target.rlMofang = null;
    target.linear = null;
    target.dongman = null;
    target.yingpei = null;
    target.ripei = null;
    target.linear1 = null;
    target.fangyan = null;
    target.langsong = null;
    target.shikuang = null;
    target.linear3 = null;
    target.rlEgao = null;
    target.rlDongman = null;
    target.rlYingpei = null;
    target.rlRipei = null;
    target.rlFangyan = null;
    target.rlLangsong = null;
    target.rlShikuang = null;
    target.imgActivity = null;
    target.address = null;
    target.scrollView = null;
    target.shetuan = null;
    target.rlShetuan = null;
    target.ceshi = null;
  }
}
