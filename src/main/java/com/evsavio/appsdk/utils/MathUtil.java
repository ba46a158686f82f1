/*
 * Float equality within 0.002: 1.0 equals 1.001 but not 1.003.
 */
package com.evsavio.appsdk.utils;

/**
 * Mathematical utility routines.
 */
public class MathUtil {
    protected static final double EPSILON = 0.002;

    public static boolean equal(float a, float b) {
        return (a > b ? a - b : b - a) < EPSILON;
    }
}
