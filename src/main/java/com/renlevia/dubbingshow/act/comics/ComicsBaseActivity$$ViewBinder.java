/*
 * Connects a comics activity to the views in its layout: bind looks up each view by id in source,
 * casts it to the type of the matching field on target, and stores it there. The close and upload
 * views also get click listeners that forward to the activity's single onClick method. unbind
 * nulls the same fields, so bind must run before they are used.
 */
package com.renlevia.dubbingshow.act.comics;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.view.NoScrollViewPager;

public class ComicsBaseActivity$$ViewBinder<T extends ComicsBaseActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string is what ButterKnife reports if the id is not found, so binding
        // fails at once instead of leaving close null.
        view = finder.findRequiredView(source, R.id.close, "field 'close' and method 'onClick'");
        target.close = finder.castView(view, R.id.close, "field 'close'");
        // The listener goes on the same view just cast into close; the debouncing listener ignores
        // rapid repeat clicks, then passes the clicked view to onClick, which must tell close from
        // upload by that view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.num, "field 'num'");
        target.num = finder.castView(view, R.id.num, "field 'num'");
        view = finder.findRequiredView(source, R.id.upload, "field 'upload' and method 'onClick'");
        target.upload = finder.castView(view, R.id.upload, "field 'upload'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.titlebar, "field 'titlebar'");
        target.titlebar = finder.castView(view, R.id.titlebar, "field 'titlebar'");
        view = finder.findRequiredView(source, R.id.comic_pager, "field 'comicPager'");
        target.comicPager = finder.castView(view, R.id.comic_pager, "field 'comicPager'");
        view = finder.findRequiredView(source, R.id.preview, "field 'preview'");
        target.preview = finder.castView(view, R.id.preview, "field 'preview'");
        view = finder.findRequiredView(source, R.id.comic_list, "field 'comicList'");
        target.comicList = finder.castView(view, R.id.comic_list, "field 'comicList'");
        view = finder.findRequiredView(source, R.id.waitingNum, "field 'waitingNum'");
        target.waitingNum = finder.castView(view, R.id.waitingNum, "field 'waitingNum'");
        // bgView is a plain View field, so it is stored without a cast.
        view = finder.findRequiredView(source, R.id.bg_view, "field 'bgView'");
        target.bgView = view;
    }

    @Override
    public void unbind(T target) {
        // Clears every field that bind set, so the activity stops holding its views; the fields
        // stay null until bind runs again.
        target.close = null;
        target.num = null;
        target.upload = null;
        target.titlebar = null;
        target.comicPager = null;
        target.preview = null;
        target.comicList = null;
        target.waitingNum = null;
        target.bgView = null;
    }
}
