/*
 * Connects the layout of DiffuseSoundDetailActivity to that activity's view fields and click
 * handler through ButterKnife. bind looks up each id in the source, stores the view in the
 * matching field of the target, and sets click listeners on four views. All four listeners call
 * the same target.doClick, which tells the views apart by id. unbind sets every field assigned in
 * bind back to null. bind has to run before the activity touches any of these fields, and no field
 * should be used after unbind.
 */
package com.renlevia.dubbingshow.act.caricature;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlevia.dubbingshow.R;

/**
 * Binder for one activity type; the type bound T lets it write the activity's package-private
 * fields directly.
 */
public class DiffuseSoundDetailActivity$$ViewBinder<T extends com.renlevia.dubbingshow.act.caricature.DiffuseSoundDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs from ButterKnife.bind(this) in the activity's onCreate, after setContentView, so every id
   * listed here must be in that layout. The steps go in a fixed order, and the first id that is
   * missing stops the bind.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so a missing view
    // is caught at bind time instead of showing up later as a null field.
    view = finder.findRequiredView(source, R.id.grid_view, "field 'gridView'");
    // castView converts the view to the field's declared type and reports the same description if
    // the types do not match.
    target.gridView = finder.castView(view, R.id.grid_view, "field 'gridView'");
    // The description names both the field and the click method, because this view is stored and
    // also wired to the handler below.
    view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'doClick'");
    target.btnBack = finder.castView(view, R.id.btnBack, "field 'btnBack'");
    // The debouncing listener drops rapid repeat clicks before they reach doClick. The activity
    // also adds its own time throttles inside doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.top, "field 'top'");
    target.top = finder.castView(view, R.id.top, "field 'top'");
    // The reload button shares doClick with the back button, and the id switch in the handler
    // chooses the action.
    view = finder.findRequiredView(source, R.id.btnReload, "field 'btnReload' and method 'doClick'");
    target.btnReload = finder.castView(view, R.id.btnReload, "field 'btnReload'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    // The no-network container is bound for clicks as well, so taps on it also go to doClick.
    view = finder.findRequiredView(source, R.id.noNetContainer, "field 'noNetContainer' and method 'doClick'");
    target.noNetContainer = finder.castView(view, R.id.noNetContainer, "field 'noNetContainer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.loadingContainer, "field 'loadingContainer'");
    target.loadingContainer = finder.castView(view, R.id.loadingContainer, "field 'loadingContainer'");
    view = finder.findRequiredView(source, R.id.dialog_bg, "field 'dialog_bg'");
    // The field is declared as a plain View, so no cast is needed.
    target.dialog_bg = view;
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawerLayout'");
    target.drawerLayout = finder.castView(view, R.id.drawer_layout, "field 'drawerLayout'");
    view = finder.findRequiredView(source, R.id.headImg, "field 'headImg'");
    target.headImg = finder.castView(view, R.id.headImg, "field 'headImg'");
    view = finder.findRequiredView(source, R.id.imgHead, "field 'imgHead'");
    target.imgHead = finder.castView(view, R.id.imgHead, "field 'imgHead'");
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.playCount, "field 'playCount'");
    target.playCount = finder.castView(view, R.id.playCount, "field 'playCount'");
    view = finder.findRequiredView(source, R.id.tvAutor, "field 'tvAutor'");
    target.tvAutor = finder.castView(view, R.id.tvAutor, "field 'tvAutor'");
    view = finder.findRequiredView(source, R.id.tvType, "field 'tvType'");
    target.tvType = finder.castView(view, R.id.tvType, "field 'tvType'");
    view = finder.findRequiredView(source, R.id.tvContent, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tvContent, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.linear, "field 'linear'");
    target.linear = finder.castView(view, R.id.linear, "field 'linear'");
    view = finder.findRequiredView(source, R.id.more_content, "field 'moreContent'");
    target.moreContent = finder.castView(view, R.id.more_content, "field 'moreContent'");
    view = finder.findRequiredView(source, R.id.start_play, "field 'startPlay'");
    target.startPlay = finder.castView(view, R.id.start_play, "field 'startPlay'");
    // The favourite toggle sends its clicks to the same shared handler.
    view = finder.findRequiredView(source, R.id.collect, "field 'collect' and method 'doClick'");
    target.collect = finder.castView(view, R.id.collect, "field 'collect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.from_title, "field 'fromTitle'");
    target.fromTitle = finder.castView(view, R.id.from_title, "field 'fromTitle'");
    view = finder.findRequiredView(source, R.id.img, "field 'img'");
    target.img = finder.castView(view, R.id.img, "field 'img'");
    view = finder.findRequiredView(source, R.id.zhizuo, "field 'zhizuo'");
    target.zhizuo = finder.castView(view, R.id.zhizuo, "field 'zhizuo'");
    view = finder.findRequiredView(source, R.id.left_icon, "field 'leftIcon'");
    target.leftIcon = finder.castView(view, R.id.left_icon, "field 'leftIcon'");
    view = finder.findRequiredView(source, R.id.left_icon_no, "field 'leftIconNo'");
    target.leftIconNo = finder.castView(view, R.id.left_icon_no, "field 'leftIconNo'");
    view = finder.findRequiredView(source, R.id.left_icon_no1, "field 'leftIconNo1'");
    target.leftIconNo1 = finder.castView(view, R.id.left_icon_no1, "field 'leftIconNo1'");
    view = finder.findRequiredView(source, R.id.num_one, "field 'numOne'");
    target.numOne = finder.castView(view, R.id.num_one, "field 'numOne'");
    view = finder.findRequiredView(source, R.id.showDiff, "field 'showDiff'");
    target.showDiff = finder.castView(view, R.id.showDiff, "field 'showDiff'");
    view = finder.findRequiredView(source, R.id.tv, "field 'tv'");
    target.tv = finder.castView(view, R.id.tv, "field 'tv'");
    view = finder.findRequiredView(source, R.id.left_icon1, "field 'leftIcon1'");
    target.leftIcon1 = finder.castView(view, R.id.left_icon1, "field 'leftIcon1'");
    view = finder.findRequiredView(source, R.id.num_one1, "field 'numOne1'");
    target.numOne1 = finder.castView(view, R.id.num_one1, "field 'numOne1'");
    view = finder.findRequiredView(source, R.id.show_one, "field 'showOne'");
    target.showOne = finder.castView(view, R.id.show_one, "field 'showOne'");
    view = finder.findRequiredView(source, R.id.update, "field 'update'");
    target.update = finder.castView(view, R.id.update, "field 'update'");
    view = finder.findRequiredView(source, R.id.scroll, "field 'scroll'");
    target.scroll = finder.castView(view, R.id.scroll, "field 'scroll'");
    view = finder.findRequiredView(source, R.id.rl, "field 'rl'");
    target.rl = finder.castView(view, R.id.rl, "field 'rl'");
    view = finder.findRequiredView(source, R.id.donghua, "field 'donghua'");
    target.donghua = finder.castView(view, R.id.donghua, "field 'donghua'");
    view = finder.findRequiredView(source, R.id.all_rl, "field 'all_rl'");
    target.all_rl = finder.castView(view, R.id.all_rl, "field 'all_rl'");
    view = finder.findRequiredView(source, R.id.right_rl, "field 'right_rl'");
    target.right_rl = finder.castView(view, R.id.right_rl, "field 'right_rl'");
    view = finder.findRequiredView(source, R.id.left_rl, "field 'leftRl'");
    target.leftRl = finder.castView(view, R.id.left_rl, "field 'leftRl'");
    view = finder.findRequiredView(source, R.id.icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.icon, "field 'icon'");
    view = finder.findRequiredView(source, R.id.no_net, "field 'noNet'");
    target.noNet = finder.castView(view, R.id.no_net, "field 'noNet'");
    view = finder.findRequiredView(source, R.id.live_str_view, "field 'liveStrView'");
    target.liveStrView = finder.castView(view, R.id.live_str_view, "field 'liveStrView'");
  }

  /**
   * Clears only the field references. The listeners set in bind stay attached to the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.gridView = null;
    target.btnBack = null;
    target.title = null;
    target.top = null;
    target.btnReload = null;
    target.noNetContainer = null;
    target.loadingContainer = null;
    target.dialog_bg = null;
    target.drawerLayout = null;
    target.headImg = null;
    target.imgHead = null;
    target.tvTitle = null;
    target.playCount = null;
    target.tvAutor = null;
    target.tvType = null;
    target.tvContent = null;
    target.linear = null;
    target.moreContent = null;
    target.startPlay = null;
    target.collect = null;
    target.fromTitle = null;
    target.img = null;
    target.zhizuo = null;
    target.leftIcon = null;
    target.leftIconNo = null;
    target.leftIconNo1 = null;
    target.numOne = null;
    target.showDiff = null;
    target.tv = null;
    target.leftIcon1 = null;
    target.numOne1 = null;
    target.showOne = null;
    target.update = null;
    target.scroll = null;
    target.rl = null;
    target.donghua = null;
    target.all_rl = null;
    target.right_rl = null;
    target.leftRl = null;
    target.icon = null;
    target.noNet = null;
    target.liveStrView = null;
  }
}
