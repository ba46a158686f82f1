/*
 * A text footer that is also the load-more UI handler, switching its text and visibility for each
 * state the container reports: loading, waiting for a tap, all loaded, empty or failed. The
 * container gives it the click listener that retries.
 */
package com.evsavio.viewsdk.loadmore;

import android.content.Context;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.TextView;

import com.evsavio.viewsdk.R;

/**
 * 默认的 footer：一行文字显示 加载中 / 点击加载更多 / 已全部加载 / 暂无数据 / 加载失败
 */
public class LoadMoreDefaultFooterView extends TextView implements LoadMoreUIHandler {

    public LoadMoreDefaultFooterView(Context context) {
        super(context);
        setId(R.id.cube_views_load_more_default_footer_text_view);
        setGravity(Gravity.CENTER);
        // Twelve density-independent pixels; e.g. density 2.0 gives 24 pixels at top and bottom.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        // AbsListView.LayoutParams lets a list take it as a full-width footer row.
        setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onLoading(LoadMoreContainer container) {
        setVisibility(VISIBLE);
        setText(R.string.cube_views_load_more_loading);
    }

    @Override
    public void onLoadFinish(LoadMoreContainer container, boolean empty, boolean hasMore) {
        if (!hasMore) {
            setVisibility(VISIBLE);
            setText(empty ? R.string.cube_views_load_more_loaded_empty : R.string.cube_views_load_more_loaded_no_more);
        } else {
            // INVISIBLE rather than GONE keeps the footer's height while more pages remain.
            setVisibility(INVISIBLE);
        }
    }

    @Override
    public void onWaitToLoadMore(LoadMoreContainer container) {
        setVisibility(VISIBLE);
        setText(R.string.cube_views_load_more_click_to_load_more);
    }

    @Override
    public void onLoadError(LoadMoreContainer container, int errorCode, String errorMessage) {
        setVisibility(VISIBLE);
        setText(R.string.cube_views_load_more_error);
    }
}
