/*
 * Evaluates a cubic Bézier curve for PointF animations. The start and end values are the
 * endpoints, and the two constructor points are fixed control points.
 */
package com.evsavio.viewsdk.biganim.cherry;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

/**
 * CherryEvaluator 三阶贝塞尔曲线公式Evaluator
 */
public class CherryEvaluator implements TypeEvaluator<PointF> {

    private PointF pointF1;
    private PointF pointF2;

    public CherryEvaluator(PointF pointF1, PointF pointF2) {
        this.pointF1 = pointF1;
        this.pointF2 = pointF2;
    }

    // 三阶贝塞尔曲线公式，pointF1、pointF2 为控制点
    @Override
    public PointF evaluate(float t, PointF startValue, PointF endValue) {
        // t2 is 1 - t. At t = 0 the result equals startValue and at t = 1 it equals endValue. Each
        // call returns a new PointF.
        float t2 = 1.0f - t;
        PointF point = new PointF();
        point.x=t2*t2*t2*startValue.x+3*t2*t2*t*pointF1.x+3*t2*t*t*pointF2.x+t*t*t*endValue.x;
        point.y=t2*t2*t2*startValue.y+3*t2*t2*t*pointF1.y+3*t2*t*t*pointF2.y+t*t*t*endValue.y;
        return point;
    }
}
