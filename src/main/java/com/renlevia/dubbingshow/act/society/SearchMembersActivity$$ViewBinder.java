/*
 * Finds each required view in the activity's layout by resource id, stores it in the matching
 * field of the target activity, and attaches debounced click listeners to the add-members view and
 * the search bar. bind fills the fields and unbind sets them back to null, so the fields are
 * usable only between the two calls.
 */
package com.renlevia.dubbingshow.act.society;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.view.SearchBar;
import com.renlevia.dubbingshow.view.TabLoadingView;
import com.evsavio.viewsdk.loadmore.LoadMoreListViewContainer;

public class SearchMembersActivity$$ViewBinder<T extends SearchMembersActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an exception naming the quoted field and method if the id is
        // not in the layout, so every id bound here must exist in that layout.
        view = finder.findRequiredView(source, R.id.addmembers, "field 'addmembers' and method 'click'");
        // castView converts the found view to the field's declared type and fails if the layout's
        // view is of another type.
        target.addmembers = finder.castView(view, R.id.addmembers, "field 'addmembers'");
        // The debouncing listener drops taps that arrive while an earlier tap is still being
        // handled, so a quick double tap runs click once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.society_members_lv, "field 'societyMembersLv'");
        target.societyMembersLv = finder.castView(view, R.id.society_members_lv, "field 'societyMembersLv'");
        view = finder.findRequiredView(source, R.id.load_more_list_view_container, "field 'loadMoreListViewContainer'");
        target.loadMoreListViewContainer = finder.castView(view, R.id.load_more_list_view_container, "field 'loadMoreListViewContainer'");
        // This view and addmembers both call the same click method, so click has to tell them
        // apart by the view it receives.
        view = finder.findRequiredView(source, R.id.searchBar, "field 'searchBar' and method 'click'");
        target.searchBar = finder.castView(view, R.id.searchBar, "field 'searchBar'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.loadingview, "field 'loadingview'");
        target.loadingview = finder.castView(view, R.id.loadingview, "field 'loadingview'");
        view = finder.findRequiredView(source, R.id.recommendListView, "field 'recommendListView'");
        target.recommendListView = finder.castView(view, R.id.recommendListView, "field 'recommendListView'");
        view = finder.findRequiredView(source, R.id.frame, "field 'frame'");
        target.frame = finder.castView(view, R.id.frame, "field 'frame'");
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.castView(view, R.id.title, "field 'title'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields stops the activity from holding views after unbind; the click
        // listeners stay on the views themselves.
        target.addmembers = null;
        target.societyMembersLv = null;
        target.loadMoreListViewContainer = null;
        target.searchBar = null;
        target.loadingview = null;
        target.recommendListView = null;
        target.frame = null;
        target.title = null;
    }
}
