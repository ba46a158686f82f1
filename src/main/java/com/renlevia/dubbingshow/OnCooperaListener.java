/*
 * Single-method callback interface; implementers react in onCooperaAccept.
 */
package com.renlevia.dubbingshow;

public interface OnCooperaListener {
    void onCooperaAccept();
}
