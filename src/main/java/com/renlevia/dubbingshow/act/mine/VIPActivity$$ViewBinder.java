/*
 * Connects the views of a VIP screen layout to fields of a VIPActivity and sends their taps to
 * that activity, using ButterKnife's Finder to look each view up by resource id. bind resolves
 * each id from source, casts the view to the field's declared type and stores it on target. For
 * the tappable ids it also installs a debouncing click listener that forwards the tapped view to
 * target.click. unbind clears the fields that bind assigned. bind must run once the layout is in
 * place and before the fields are read.
 */
package com.renlevia.dubbingshow.act.mine;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlevia.dubbingshow.R;

/**
 * The type bound lets one binder serve VIPActivity or any subclass, since only fields and the
 * click method declared on VIPActivity are used.
 */
public class VIPActivity$$ViewBinder<T extends com.renlevia.dubbingshow.act.mine.VIPActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: findRequiredView fails when source has no view with the id, so a
   * layout missing any of these ids stops binding there and leaves the later fields unassigned.
   * The quoted description only words that failure.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'click'");
    // castView turns the found View into the field's declared type, so a view of an incompatible
    // class under this id fails here rather than at a later field access.
    target.btnBack = finder.castView(view, R.id.btnBack, "field 'btnBack'");
    // The listener captures target, not view, so reusing the view local for the next lookup does
    // not change which activity receives the tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every tappable view sends its taps to the same click method, with the tapped view as
        // argument, so click must tell the views apart, for example by p0's id. Adding a new
        // tappable id means adding a listener here and handling that id in click.
        target.click(p0);
      }
    });
    // These views only get a field; no listener is attached, so taps on them never reach click.
    view = finder.findRequiredView(source, R.id.user_head, "field 'userHead'");
    target.userHead = finder.castView(view, R.id.user_head, "field 'userHead'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    target.userName = finder.castView(view, R.id.user_name, "field 'userName'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    // The month, season and year plans all follow the same shape: a now_money_ view, an
    // original_money_ view, a tappable money_ view, and a tv_money_ view bound further down.
    // Renaming one plan's ids means updating its matching pair of lines here.
    view = finder.findRequiredView(source, R.id.now_money_month, "field 'nowMoneyMonth'");
    target.nowMoneyMonth = finder.castView(view, R.id.now_money_month, "field 'nowMoneyMonth'");
    view = finder.findRequiredView(source, R.id.original_money_month, "field 'originalMoneyMonth'");
    target.originalMoneyMonth = finder.castView(view, R.id.original_money_month, "field 'originalMoneyMonth'");
    view = finder.findRequiredView(source, R.id.money_month, "field 'moneyMonth' and method 'click'");
    target.moneyMonth = finder.castView(view, R.id.money_month, "field 'moneyMonth'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.now_money_season, "field 'nowMoneySeason'");
    target.nowMoneySeason = finder.castView(view, R.id.now_money_season, "field 'nowMoneySeason'");
    view = finder.findRequiredView(source, R.id.original_money_season, "field 'originalMoneySeason'");
    target.originalMoneySeason = finder.castView(view, R.id.original_money_season, "field 'originalMoneySeason'");
    view = finder.findRequiredView(source, R.id.money_season, "field 'moneySeason' and method 'click'");
    target.moneySeason = finder.castView(view, R.id.money_season, "field 'moneySeason'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.now_money_year, "field 'nowMoneyYear'");
    target.nowMoneyYear = finder.castView(view, R.id.now_money_year, "field 'nowMoneyYear'");
    view = finder.findRequiredView(source, R.id.original_money_year, "field 'originalMoneyYear'");
    target.originalMoneyYear = finder.castView(view, R.id.original_money_year, "field 'originalMoneyYear'");
    view = finder.findRequiredView(source, R.id.money_year, "field 'moneyYear' and method 'click'");
    target.moneyYear = finder.castView(view, R.id.money_year, "field 'moneyYear'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // From renew through create_act, each id both fills a field and forwards taps to click.
    view = finder.findRequiredView(source, R.id.renew, "field 'renew' and method 'click'");
    target.renew = finder.castView(view, R.id.renew, "field 'renew'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.photo_frame, "field 'photoFrame' and method 'click'");
    target.photoFrame = finder.castView(view, R.id.photo_frame, "field 'photoFrame'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.upgrade, "field 'upgrade' and method 'click'");
    target.upgrade = finder.castView(view, R.id.upgrade, "field 'upgrade'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.definition, "field 'definition' and method 'click'");
    target.definition = finder.castView(view, R.id.definition, "field 'definition'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.exposure, "field 'exposure' and method 'click'");
    target.exposure = finder.castView(view, R.id.exposure, "field 'exposure'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.effects, "field 'effects' and method 'click'");
    target.effects = finder.castView(view, R.id.effects, "field 'effects'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.transcoding, "field 'transcoding' and method 'click'");
    target.transcoding = finder.castView(view, R.id.transcoding, "field 'transcoding'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.create_act, "field 'createAct' and method 'click'");
    target.createAct = finder.castView(view, R.id.create_act, "field 'createAct'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The three tv_money_ labels are bound as fields only, separate from their tappable money_
    // containers above.
    view = finder.findRequiredView(source, R.id.tv_money_month, "field 'tvMoneyMonth'");
    target.tvMoneyMonth = finder.castView(view, R.id.tv_money_month, "field 'tvMoneyMonth'");
    view = finder.findRequiredView(source, R.id.tv_money_season, "field 'tvMoneySeason'");
    target.tvMoneySeason = finder.castView(view, R.id.tv_money_season, "field 'tvMoneySeason'");
    view = finder.findRequiredView(source, R.id.tv_money_year, "field 'tvMoneyYear'");
    target.tvMoneyYear = finder.castView(view, R.id.tv_money_year, "field 'tvMoneyYear'");
    // btnReload, noNetContainer and loadingContainer get fields but no listener, so this binder
    // sets up no tap handling for the reload button.
    view = finder.findRequiredView(source, R.id.btnReload, "field 'btnReload'");
    target.btnReload = finder.castView(view, R.id.btnReload, "field 'btnReload'");
    view = finder.findRequiredView(source, R.id.noNetContainer, "field 'noNetContainer'");
    target.noNetContainer = finder.castView(view, R.id.noNetContainer, "field 'noNetContainer'");
    view = finder.findRequiredView(source, R.id.loadingContainer, "field 'loadingContainer'");
    target.loadingContainer = finder.castView(view, R.id.loadingContainer, "field 'loadingContainer'");
    // The numbered image views are fields only, with no click routing.
    view = finder.findRequiredView(source, R.id.imageView1, "field 'imageView1'");
    target.imageView1 = finder.castView(view, R.id.imageView1, "field 'imageView1'");
    view = finder.findRequiredView(source, R.id.imageView2, "field 'imageView2'");
    target.imageView2 = finder.castView(view, R.id.imageView2, "field 'imageView2'");
    view = finder.findRequiredView(source, R.id.imageView3, "field 'imageView3'");
    target.imageView3 = finder.castView(view, R.id.imageView3, "field 'imageView3'");
    // draft and film are bound for clicks only, with no field on target. Because unbind clears
    // fields alone, these two listeners stay on their views after unbind.
    view = finder.findRequiredView(source, R.id.draft, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.film, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Nulls each field that bind assigned, so target no longer holds those views. Listeners are left
   * in place and still reference target, so any remaining views keep delivering taps to click.
   * unbind does no lookups, so it runs without error even if bind stopped partway.
   */
  @Override
  public void unbind(T target) {
    target.btnBack = null;
    target.userHead = null;
    target.userName = null;
    target.time = null;
    target.nowMoneyMonth = null;
    target.originalMoneyMonth = null;
    target.moneyMonth = null;
    target.nowMoneySeason = null;
    target.originalMoneySeason = null;
    target.moneySeason = null;
    target.nowMoneyYear = null;
    target.originalMoneyYear = null;
    target.moneyYear = null;
    target.renew = null;
    target.photoFrame = null;
    target.upgrade = null;
    target.definition = null;
    target.exposure = null;
    target.effects = null;
    target.transcoding = null;
    target.createAct = null;
    target.tvMoneyMonth = null;
    target.tvMoneySeason = null;
    target.tvMoneyYear = null;
    target.btnReload = null;
    target.noNetContainer = null;
    target.loadingContainer = null;
    target.imageView1 = null;
    target.imageView2 = null;
    target.imageView3 = null;
  }
}
