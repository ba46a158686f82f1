/*
 * Attaches and removes the load-more footer with ListView's footer methods. The first AbsListView
 * child must be a ListView, or the casts in both methods throw ClassCastException.
 */
package com.evsavio.viewsdk.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 包着一个 ListView 的加载更多容器，footer 加在 ListView 底部
 */
public class LoadMoreListViewContainer extends LoadMoreContainerBase {

    public LoadMoreListViewContainer(Context context) {
        super(context);
    }

    public LoadMoreListViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void addFooterView(View view) {
        ((ListView) getAbsListView()).addFooterView(view);
    }

    @Override
    protected void removeFooterView(View view) {
        ((ListView) getAbsListView()).removeFooterView(view);
    }
}
