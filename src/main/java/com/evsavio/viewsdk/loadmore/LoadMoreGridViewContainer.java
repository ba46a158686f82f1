/*
 * Attaches and removes the load-more footer through GridViewWithHeaderAndFooter's own footer
 * methods. The list child must be that grid class, or the casts in both methods throw
 * ClassCastException.
 */
package com.evsavio.viewsdk.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 包着一个 GridViewWithHeaderAndFooter 的加载更多容器
 */
public class LoadMoreGridViewContainer extends LoadMoreContainerBase {

    public LoadMoreGridViewContainer(Context context) {
        super(context);
    }

    public LoadMoreGridViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void addFooterView(View view) {
        ((GridViewWithHeaderAndFooter) getAbsListView()).addFooterView(view);
    }

    @Override
    protected void removeFooterView(View view) {
        ((GridViewWithHeaderAndFooter) getAbsListView()).removeFooterView(view);
    }
}
