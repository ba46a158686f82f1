// Generated code from Butter Knife. Do not modify!
package com.renlevia.dubbingshow.act.pay;

import android.view.View;
import com.renlevia.dubbingshow.R;
import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class PayListActivity$ViewHolder$$ViewBinder<T extends com.renlevia.dubbingshow.act.pay.PayListActivity.ViewHolder> implements ViewBinder<T> {
  /**
   * Expects the holder object to exist already; only its fields are written.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // Fields are bound in this order; if an id is missing, the lookup throws and the fields after
    // it stay unset.
    view = finder.findRequiredView(source, R.id.userHeadView, "field 'userHeadView'");
    target.userHeadView = finder.castView(view, R.id.userHeadView, "field 'userHeadView'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    target.userName = finder.castView(view, R.id.user_name, "field 'userName'");
    view = finder.findRequiredView(source, R.id.gold_icon, "field 'goldIcon'");
    target.goldIcon = finder.castView(view, R.id.gold_icon, "field 'goldIcon'");
    // The third argument names the field in the exception message, which is how a missing
    // gold_count_tv would be reported.
    view = finder.findRequiredView(source, R.id.gold_count_tv, "field 'goldCountTv'");
    target.goldCountTv = finder.castView(view, R.id.gold_count_tv, "field 'goldCountTv'");
    view = finder.findRequiredView(source, R.id.balance_tv, "field 'balanceTv'");
    target.balanceTv = finder.castView(view, R.id.balance_tv, "field 'balanceTv'");
    view = finder.findRequiredView(source, R.id.diamond_icon, "field 'diamondIcon'");
    target.diamondIcon = finder.castView(view, R.id.diamond_icon, "field 'diamondIcon'");
    view = finder.findRequiredView(source, R.id.diamond_count_tv, "field 'diamondCountTv'");
    target.diamondCountTv = finder.castView(view, R.id.diamond_count_tv, "field 'diamondCountTv'");
  }

  /**
   * Nulls all seven fields so the holder no longer references the row's views; running it before
   * bind just assigns null again.
   */
  @Override public void unbind(T target) {
    target.userHeadView = null;
    target.userName = null;
    target.goldIcon = null;
    target.goldCountTv = null;
    target.balanceTv = null;
    target.diamondIcon = null;
    target.diamondCountTv = null;
  }
}
