/*
 * ImageView that loads its image from a URL through ImageLoader once it has a size. setImageUrl
 * and each layout pass call loadImageIfNecessary. That method shows the default image for an empty
 * URL, keeps a running request for the same URL, cancels one for a different URL, and otherwise
 * requests an image bounded by the view's size. Detaching cancels the request and clears the
 * bitmap, so a later layout pass requests the image again.
 */
package com.mb.volley.toolbox;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

public class NetworkImageView extends ImageView {

    private String url;
    /**
     * Zero means no default image, in which case setDefaultImage clears the bitmap instead.
     */
    int defaultImageResId;
    int errorImageResId;
    private ImageLoader imageLoader;
    /**
     * Handle for the current request; its request URL decides whether a new load is needed.
     */
    private ImageLoader.ImageContainer imageContainer;

    public NetworkImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void setDefaultImage() {
        if (defaultImageResId != 0) {
            setImageResource(defaultImageResId);
        } else {
            setImageBitmap(null);
        }
    }

    public final void setDefaultImageResId(int defaultImage) {
        defaultImageResId = defaultImage;
    }

    public final void setImageUrl(String url, ImageLoader imageLoader) {
        this.url = url;
        this.imageLoader = imageLoader;
        loadImageIfNecessary(false);
    }

    public final void setErrorImageResId(int errorImage) {
        errorImageResId = errorImage;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (imageContainer != null) {
            imageContainer.cancelRequest();
            setImageBitmap(null);
            imageContainer = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Loading again here lets a URL set before the view had a size take effect once layout
        // gives it one.
        loadImageIfNecessary(true);
    }

    private void loadImageIfNecessary(final boolean isInLayoutPass) {
        int width = getWidth();
        int height = getHeight();
        ScaleType scaleType = getScaleType();

        boolean wrapWidth = false, wrapHeight = false;
        if (getLayoutParams() != null) {
            wrapWidth = getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT;
            wrapHeight = getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        boolean isFullyWrapContent = wrapWidth && wrapHeight;
        // With no size yet and without wrap_content on both axes, wait for the layout pass.
        if (width == 0 && height == 0 && !isFullyWrapContent) {
            return;
        }

        if (TextUtils.isEmpty(url)) {
            if (imageContainer != null) {
                imageContainer.cancelRequest();
                imageContainer = null;
            }
            setDefaultImage();
            return;
        }

        // Same URL already requested: keep that request. Different URL: cancel it and show the
        // default image while the new one loads.
        if (imageContainer != null && imageContainer.getRequestUrl() != null) {
            if (imageContainer.getRequestUrl().equals(url)) {
                return;
            } else {
                imageContainer.cancelRequest();
                setDefaultImage();
            }
        }

        // Axes set to wrap_content pass 0 instead of the current size, e.g. width 200 with a
        // wrap_content height gives 200 by 0.
        int maxWidth = wrapWidth ? 0 : width;
        int maxHeight = wrapHeight ? 0 : height;
        // The new handle replaces the old one, and the listener receives this view and whether the
        // call came from a layout pass.
        imageContainer = imageLoader.get(url,
                new NetworkImageListener(this, isInLayoutPass), maxWidth, maxHeight, scaleType);
    }
}
