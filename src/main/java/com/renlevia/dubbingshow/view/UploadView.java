/*
 * A LinearLayout subclass that can be inflated from XML and adds no behavior of its own.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class UploadView extends LinearLayout {
    public UploadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
