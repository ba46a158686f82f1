/*
 * A FrameLayout that, when built with a level string, inflates a TextView showing that level
 * prefixed with "LV"; the one-argument constructor leaves it empty.
 */
package com.renlevia.dubbingshow.act.piaxi.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;

public class PiaPerformLevelView extends FrameLayout {


    public PiaPerformLevelView(Context context) {
        super(context);
    }


    public PiaPerformLevelView(Context context, String level) {
        super(context);
        initViews(context, level);
    }

    private void initViews(Context context, String level) {
        // The cast requires the layout root to be a TextView. Inflating with a null root drops the
        // root's layout parameters, so addView gives it FrameLayout defaults.
        TextView view = (TextView) LayoutInflater.from(context).inflate(R.layout.view_perform_level, null);
        view.setText("LV" + level);
        addView(view);
    }
}
