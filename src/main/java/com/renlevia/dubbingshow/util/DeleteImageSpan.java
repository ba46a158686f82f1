/*
 * Abstract clickable image span whose click handler, which also receives a tag string, must be
 * supplied by subclasses; both constructors simply pass their arguments to ClickableImageSpan.
 */
package com.renlevia.dubbingshow.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

public abstract class DeleteImageSpan extends ClickableImageSpan{

    public DeleteImageSpan(Drawable b) {
        super(b);
    }

    public DeleteImageSpan(Context context, int resourceId, int verticalAlignment) {
        super(context, resourceId, verticalAlignment);
    }

    @Override
    public abstract void onClick(View view, String tag);
}
