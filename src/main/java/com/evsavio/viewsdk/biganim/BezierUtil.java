/*
 * Evaluates one point on a quadratic Bézier curve and returns it as a new PointF. For example, t =
 * 0.5 weights p0, p1 and p2 by 0.25, 0.5 and 0.25.
 */
package com.evsavio.viewsdk.biganim;

import android.graphics.PointF;

public class BezierUtil {

    /**
     * Quadratic Bézier: (1-t)^2·P0 + 2(1-t)·t·P1 + t^2·P2.
     */
    public static PointF CalculateBezierPointForQuadratic(float t, PointF p0, PointF p1, PointF p2) {
        float temp = 1 - t;
        PointF point = new PointF();
        point.x = temp * temp * p0.x + 2 * t * temp * p1.x + t * t * p2.x;
        point.y = temp * temp * p0.y + 2 * t * temp * p1.y + t * t * p2.y;
        return point;
    }
}
