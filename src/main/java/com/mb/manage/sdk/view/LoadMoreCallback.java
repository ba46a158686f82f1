/*
 * Appends the next page's games to the list and tells the list view whether more can be loaded.
 */
package com.mb.manage.sdk.view;

import com.mb.manage.sdk.interfaces.RefreshCallback;
import com.mb.manage.sdk.model.MengBaoMainData;

/**
 * 加载下一页的结果：加到列表末尾
 */
class LoadMoreCallback implements RefreshCallback<MengBaoMainData> {

    private final MengBaoGameManageActivity activity;

    LoadMoreCallback(MengBaoGameManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(MengBaoMainData data) {
        if (activity.destroyed) {
            return;
        }
        // page counts the pages loaded so far, so it advances only on success.
        activity.page++;
        if (data.getGames() != null) {
            activity.listAdapter.addItems(data.getGames());
        }
        // More remain while the shown items are fewer than the server's count; e.g. 40 shown of 55
        // keeps load-more on, and 55 of 55 turns it off.
        activity.listView.finishLoading(true, activity.listAdapter.getCount() < data.getCount());
    }

    @Override
    public void onFailure(String errmsg) {
        if (!activity.destroyed) {
            // A failure reports an unsuccessful load but keeps more loading possible, so the user
            // can try again.
            activity.listView.finishLoading(false, true);
        }
    }
}
