/*
 * Wraps the cause of a failed request as a checked exception.
 */
package com.mb.volley;

/**
 * 请求失败
 */
public class VolleyError extends Exception {

    public VolleyError(Throwable cause) {
        super(cause);
    }
}
