/*
 * Binds views found in the source by resource id into the target activity's fields, and clears
 * them on unbind. The back and add buttons are wired to the target's doClick through a debouncing
 * listener. bind must run before the target reads these fields; after unbind they are null again.
 */
package com.renlevia.dubbingshow.act.caricature;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlevia.dubbingshow.R;
import com.evsavio.viewsdk.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class CaricatureListActivity$$ViewBinder<T extends CaricatureListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails, naming the field and method in this string, when the id is
        // missing from the source, so binding stops at the first absent view.
        view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'doClick'");
        target.btnBack = finder.castView(view, R.id.btnBack, "field 'btnBack'");
        // The debouncing listener drops rapid repeat clicks before forwarding to the target.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.castView(view, R.id.title, "field 'title'");
        view = finder.findRequiredView(source, R.id.btn_add, "field 'btnAdd' and method 'doClick'");
        target.btnAdd = finder.castView(view, R.id.btn_add, "field 'btnAdd'");
        // Both buttons route to the same doClick, so the target must tell them apart by the
        // clicked view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.caricature_lv, "field 'caricatureLv'");
        target.caricatureLv = finder.castView(view, R.id.caricature_lv, "field 'caricatureLv'");
        view = finder.findRequiredView(source, R.id.load_more_list_view_container, "field 'loadMoreListViewContainer'");
        target.loadMoreListViewContainer = finder.castView(view, R.id.load_more_list_view_container, "field 'loadMoreListViewContainer'");
        // castView fails with this description if the found view is not of the field's type.
        view = finder.findRequiredView(source, R.id.caricature_lv_frame, "field 'caricatureLvFrame'");
        target.caricatureLvFrame = finder.castView(view, R.id.caricature_lv_frame, "field 'caricatureLvFrame'");
    }

    @Override
    public void unbind(T target) {
        // Only the field references are cleared; the click listeners set in bind stay attached to
        // their views.
        target.btnBack = null;
        target.title = null;
        target.btnAdd = null;
        target.caricatureLv = null;
        target.loadMoreListViewContainer = null;
        target.caricatureLvFrame = null;
    }
}
