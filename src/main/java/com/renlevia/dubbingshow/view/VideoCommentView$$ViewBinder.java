/*
 * Fills the twelve annotated view fields of a VideoCommentView from its inflated layout and clears
 * them again on unbind. bind looks up each view by id, casts it to the field's type and assigns
 * it; unbind sets the same twelve fields back to null.
 */
package com.renlevia.dubbingshow.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;
import com.evsavio.viewsdk.loadmore.LoadMoreListViewContainer;

/**
 * The type bound T must be VideoCommentView or a subclass, because the fields it writes are
 * package-private members of that class.
 */
public class VideoCommentView$$ViewBinder<T extends VideoCommentView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails binding when the id is absent, and the quoted field name appears
        // in that error; castView likewise reports a view of the wrong type.
        view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
        target.listview = finder.<ListView>castView(view, R.id.listview, "field 'listview'");
        view = finder.findRequiredView(source, R.id.load_more_list_view_container, "field 'loadMoreListViewContainer'");
        target.loadMoreListViewContainer = finder.<LoadMoreListViewContainer>castView(view, R.id.load_more_list_view_container, "field 'loadMoreListViewContainer'");
        view = finder.findRequiredView(source, R.id.btnReload, "field 'btnReload'");
        target.btnReload = finder.<TextView>castView(view, R.id.btnReload, "field 'btnReload'");
        view = finder.findRequiredView(source, R.id.noNetContainer, "field 'noNetContainer'");
        target.noNetContainer = finder.<RelativeLayout>castView(view, R.id.noNetContainer, "field 'noNetContainer'");
        view = finder.findRequiredView(source, R.id.no_data, "field 'noData'");
        target.noData = finder.<LinearLayout>castView(view, R.id.no_data, "field 'noData'");
        // view1 is declared as a plain View, so it is assigned directly with no cast.
        view = finder.findRequiredView(source, R.id.view, "field 'view1'");
        target.view1 = view;
        view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
        target.mContent = finder.<TextView>castView(view, R.id.content, "field 'mContent'");
        view = finder.findRequiredView(source, R.id.shunxu, "field 'shunxu'");
        target.shunxu = finder.<TextView>castView(view, R.id.shunxu, "field 'shunxu'");
        view = finder.findRequiredView(source, R.id.comment_view_compat, "field 'commentViewCompat'");
        target.commentViewCompat = finder.<NewCommentViewCompat>castView(view, R.id.comment_view_compat, "field 'commentViewCompat'");
        view = finder.findRequiredView(source, R.id.top, "field 'top'");
        target.top = finder.<LinearLayout>castView(view, R.id.top, "field 'top'");
        view = finder.findRequiredView(source, R.id.rl, "field 'rl'");
        target.rl = finder.<RelativeLayout>castView(view, R.id.rl, "field 'rl'");
        view = finder.findRequiredView(source, R.id.no_danmu, "field 'noDanmu'");
        target.noDanmu = finder.<RelativeLayout>castView(view, R.id.no_danmu, "field 'noDanmu'");
    }

    @Override
    public void unbind(T target) {
        // Clears the same twelve fields that bind set, so the target no longer holds references to
        // its views after unbinding.
        target.listview = null;
        target.loadMoreListViewContainer = null;
        target.btnReload = null;
        target.noNetContainer = null;
        target.noData = null;
        target.view1 = null;
        target.mContent = null;
        target.shunxu = null;
        target.commentViewCompat = null;
        target.top = null;
        target.rl = null;
        target.noDanmu = null;
    }
}
