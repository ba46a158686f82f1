/*
 * Wires the caricature screen's views to the activity. bind looks up five required views by id and
 * stores each in the matching field of the target. It gives the three buttons a click listener
 * that forwards to the target's doClick. unbind clears the same five fields once the views are no
 * longer needed.
 */
package com.renlevia.dubbingshow.act.caricature;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlevia.dubbingshow.R;
import com.evsavio.viewsdk.slidingtabstrip.DubbingSlidingTab;

public class CaricatureActivity$$ViewBinder<T extends com.renlevia.dubbingshow.act.caricature.CaricatureActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is missing from the layout, and the description
        // string names the field and method in that error.
        view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'doClick'");
        target.btnBack = finder.castView(view, R.id.btnBack, "field 'btnBack'");
        // DebouncingOnClickListener drops a click that arrives right after another, so one tap
        // cannot start the same action twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doClick(v);
            }
        });

        view = finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
        target.tabs = finder.castView(view, R.id.tabs, "field 'tabs'");

        view = finder.findRequiredView(source, R.id.btn_add, "field 'btnAdd' and method 'doClick'");
        target.btnAdd = finder.castView(view, R.id.btn_add, "field 'btnAdd'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doClick(v);
            }
        });

        view = finder.findRequiredView(source, R.id.container, "field 'container'");
        target.container = finder.castView(view, R.id.container, "field 'container'");

        view = finder.findRequiredView(source, R.id.btn_add_caricature, "field 'btnAddCaricature' and method 'doClick'");
        target.btnAddCaricature = finder.castView(view, R.id.btn_add_caricature, "field 'btnAddCaricature'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doClick(v);
            }
        });
    }

    /**
     * Only the fields are nulled; the click listeners stay on the views.
     */
    @Override
    public void unbind(T target) {
        target.btnBack = null;
        target.tabs = null;
        target.btnAdd = null;
        target.container = null;
        target.btnAddCaricature = null;
    }
}
