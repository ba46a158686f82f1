/*
 * Forwards list item clicks unchanged to the management activity's onItemClick, which holds the
 * actual handling.
 */
package com.mb.manage.sdk.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * 列表项点击，交给界面处理
 */
class ItemClickListener implements AdapterView.OnItemClickListener {

    private final MengBaoGameManageActivity activity;

    ItemClickListener(MengBaoGameManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.onItemClick(parent, view, position, id);
    }
}
