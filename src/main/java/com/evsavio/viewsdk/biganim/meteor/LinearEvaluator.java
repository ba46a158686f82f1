package com.evsavio.viewsdk.biganim.meteor;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

/**
 * Moves on the straight line from start to end.
 */
public class LinearEvaluator implements TypeEvaluator<PointF> {

    @Override
    public PointF evaluate(float t, PointF startValue, PointF endValue) {
        return new PointF(startValue.x + t * (endValue.x - startValue.x),
                startValue.y + t * (endValue.y - startValue.y));
    }
}
