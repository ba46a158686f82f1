/*
 * Abstract card adapter: subclasses supply the layout id, the item count and per-position view
 * binding.
 */
package com.evsavio.viewsdk.swipecards;

import android.view.View;

public abstract class BaseCardAdapter<T> {
    public abstract int getCardLayoutId();

    public abstract int getCount();

    public int getVisibleCardCount() {
        return 2;
    }

    public abstract void onBindData(int position, View cardView);
}
