/*
 * Binds a PiaBlackListDialog to its layout. bind looks up six required views by id and casts each
 * into a target field. The close button is also given a debounced click listener that calls
 * target.viewClick. unbind sets all six fields back to null.
 */
package com.renlevia.dubbingshow.act.piaxi.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlevia.dubbingshow.R;

public class PiaBlackListDialog$$ViewBinder<T extends PiaBlackListDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    // A single lookup serves both the field and the click handler, so the error text names both in
    // case the id is missing.
    view = finder.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'viewClick'");
    target.btnClose = finder.castView(view, R.id.btn_close, "field 'btnClose'");
    // Debouncing keeps a quick double tap on close from calling viewClick twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.viewClick(p0);
        }
      });
    // The list and the three no-data views are only stored here, and the dialog decides which ones
    // to show.
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = finder.castView(view, R.id.list, "field 'list'");
    view = finder.findRequiredView(source, R.id.no_data_img, "field 'noDataImg'");
    target.noDataImg = finder.castView(view, R.id.no_data_img, "field 'noDataImg'");
    view = finder.findRequiredView(source, R.id.no_data_tv, "field 'noDataTv'");
    target.noDataTv = finder.castView(view, R.id.no_data_tv, "field 'noDataTv'");
    view = finder.findRequiredView(source, R.id.no_data_view, "field 'noDataView'");
    target.noDataView = finder.castView(view, R.id.no_data_view, "field 'noDataView'");
  }

  @Override
  public void unbind(T target) {
    // Every field set in bind is cleared here, including btnClose, while its listener stays on the
    // view.
    target.title = null;
    target.btnClose = null;
    target.list = null;
    target.noDataImg = null;
    target.noDataTv = null;
    target.noDataView = null;
  }
}
