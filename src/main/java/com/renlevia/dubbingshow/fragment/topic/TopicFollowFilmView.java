/*
 * Supplies the frag_follow_film_view layout to TopicFilmView; because the superclass constructor
 * calls getRealView, the override uses only getContext() and no fields of this class.
 */
package com.renlevia.dubbingshow.fragment.topic;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.renlevia.dubbingshow.R;

public class TopicFollowFilmView extends TopicFilmView {

    public TopicFollowFilmView(Context context) {
        super(context);
    }

    public TopicFollowFilmView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TopicFollowFilmView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View getRealView() {
        // Inflating with a null root returns the layout's root itself, ready to be added as the
        // card's child.
        return LayoutInflater.from(getContext()).inflate(R.layout.frag_follow_film_view,null);
    }
}
