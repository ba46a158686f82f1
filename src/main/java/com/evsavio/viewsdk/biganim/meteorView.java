/*
 * A plain View with only a context constructor and no drawing of its own.
 */
package com.evsavio.viewsdk.biganim;

import android.content.Context;
import android.view.View;

/**
 * meteorView 流星效果
 */
public class meteorView extends View {
    public meteorView(Context context) {
        super(context);
    }
}
