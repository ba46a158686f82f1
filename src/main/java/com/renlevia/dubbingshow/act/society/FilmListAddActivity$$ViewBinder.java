/*
 * Wires the activity's views from a source by resource id. bind looks up each of six required
 * views, casts it into the matching field of the target, and gives back and ok a debouncing click
 * listener that forwards to the target's click method. unbind clears the same six fields, so bind
 * must run before the fields are used.
 */
package com.renlevia.dubbingshow.act.society;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlevia.dubbingshow.R;
import com.evsavio.viewsdk.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class FilmListAddActivity$$ViewBinder<T extends FilmListAddActivity> implements butterknife.ButterKnife.ViewBinder<T> { @Override
public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the text names the field and method for
    // that error message.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'click'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    // Back and ok share target.click, so click must tell them apart by the view passed in.
    view.setOnClickListener(
            new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(
                        android.view.View p0
                ) {
                    target.click(p0);
                }
            });
    view = finder.findRequiredView(source, R.id.ok, "field 'ok' and method 'click'");
    target.ok = finder.castView(view, R.id.ok, "field 'ok'");
    view.setOnClickListener(
            new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(
                        android.view.View p0
                ) {
                    target.click(p0);
                }
            });
    // The remaining four views only get looked up and cast; none of them has a listener.
    view = finder.findRequiredView(source, R.id.mysociety_lv, "field 'mysocietyLv'");
    target.mysocietyLv = finder.castView(view, R.id.mysociety_lv, "field 'mysocietyLv'");
    view = finder.findRequiredView(source, R.id.load_more_list_view_container, "field 'loadMoreListViewContainer'");
    target.loadMoreListViewContainer = finder.castView(view, R.id.load_more_list_view_container, "field 'loadMoreListViewContainer'");
    view = finder.findRequiredView(source, R.id.mysociety_lv_frame, "field 'mysocietyLvFrame'");
    target.mysocietyLvFrame = finder.castView(view, R.id.mysociety_lv_frame, "field 'mysocietyLvFrame'");
    view = finder.findRequiredView(source, R.id.dialogBgView, "field 'dialogBgView'");
    target.dialogBgView = finder.castView(view, R.id.dialogBgView, "field 'dialogBgView'");
}

    @Override
    public void unbind(T target) {
        // Nulling drops the target's references to the views; after this the fields stay empty
        // until bind runs again.
        target.back = null;
        target.ok = null;
        target.mysocietyLv = null;
        target.loadMoreListViewContainer = null;
        target.mysocietyLvFrame = null;
        target.dialogBgView = null;
    } }
