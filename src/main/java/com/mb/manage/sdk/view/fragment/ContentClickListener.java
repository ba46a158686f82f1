/*
 * When the slide content is clicked, opens MengBaoAppDetailsActivity for the fragment's game,
 * passing the fragment's appDetails as the "app" extra.
 */
package com.mb.manage.sdk.view.fragment;

import android.content.Intent;
import android.view.View;

import com.mb.manage.sdk.view.MengBaoAppDetailsActivity;

/**
 * 点击幻灯片内容：打开该游戏的详情
 */
class ContentClickListener implements View.OnClickListener {

    private final MengBaoHeaderFragment fragment;

    ContentClickListener(MengBaoHeaderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), MengBaoAppDetailsActivity.class);
        // appDetails is read at click time, so the details shown are whatever the fragment holds
        // at that moment.
        intent.putExtra("app", fragment.appDetails);
        fragment.startActivity(intent);
    }
}
