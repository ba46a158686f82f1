/*
 * Layout contract with a single call that adds one heart.
 */
package com.evsavio.viewsdk.periscope;

public interface IPeriscopeLayout {
    public void addHeart();

}
