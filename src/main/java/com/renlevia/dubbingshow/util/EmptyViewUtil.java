/*
 * Builds a centered, black, size-18 TextView that shows the get_data_error string, and installs it
 * as the empty view of a pull-to-refresh list, so that message appears whenever the list's adapter
 * has no rows.
 */
package com.renlevia.dubbingshow.util;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.renlevia.dubbingshow.R;

public class EmptyViewUtil {
    public static void setListViewEmptyView(Context context, final PullToRefreshAdapterViewBase pullToRefreshAdapterViewBase) {
        TextView empty = new TextView(context);
        empty.setTextColor(0xff000000);
        empty.setTextSize(18);
        empty.setGravity(Gravity.CENTER);
        empty.setText(R.string.get_data_error);
        // MATCH_PARENT in both directions lets the message fill the list's area, so Gravity.CENTER
        // places it in the middle of the list.
        FrameLayout.LayoutParams lp = 
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        empty.setLayoutParams(lp);
        pullToRefreshAdapterViewBase.setEmptyView(empty);
    }
}
