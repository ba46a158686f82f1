/*
 * Moves a PointF along a curve by passing the start value, the constructor's point and the end
 * value to BezierUtil for each fraction t.
 */
package com.evsavio.viewsdk.biganim;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class QuadraticBezierEvaluator implements TypeEvaluator<PointF> {
    private PointF pointF;

    public QuadraticBezierEvaluator(PointF pointF) {
        this.pointF = pointF;
    }

    @Override
    public PointF evaluate(float t, PointF startValue, PointF endValue) {
        PointF point = BezierUtil.CalculateBezierPointForQuadratic(t, startValue, pointF, endValue);
        return point;
    }
}
