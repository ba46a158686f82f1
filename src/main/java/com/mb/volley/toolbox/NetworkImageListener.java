/*
 * Adapts ImageLoader results for a NetworkImageView. A bitmap is shown when present, a missing
 * bitmap falls back to the default resource, and an error falls back to the error resource. An
 * immediate result that arrives during a layout pass is reposted to run after the pass, where it
 * is handled as non-immediate.
 */
package com.mb.volley.toolbox;

import com.mb.volley.VolleyError;

/**
 * NetworkImageView 的图片回调：有图时显示，没有图时显示默认图，失败时显示错误图。
 * 在布局过程中立即返回的结果推迟到布局之后再设置。
 */
class NetworkImageListener implements ImageLoader.ImageListener {

    private final NetworkImageView view;
    private final boolean isInLayoutPass;

    NetworkImageListener(NetworkImageView view, boolean isInLayoutPass) {
        this.view = view;
        this.isInLayoutPass = isInLayoutPass;
    }

    @Override
    public void onResponse(final ImageLoader.ImageContainer response, boolean isImmediate) {
        // Setting an image inside layout can request another layout, so such results are deferred
        // with view.post. The repost passes false, so it is not deferred a second time.
        if (isImmediate && isInLayoutPass) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    onResponse(response, false);
                }
            });
            return;
        }
        if (response.getBitmap() != null) {
            view.setImageBitmap(response.getBitmap());
        } else if (view.defaultImageResId != 0) {
            view.setImageResource(view.defaultImageResId);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (view.errorImageResId != 0) {
            view.setImageResource(view.errorImageResId);
        }
    }
}
