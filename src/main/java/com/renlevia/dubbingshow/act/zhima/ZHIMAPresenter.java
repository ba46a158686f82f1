/*
 * Contract for starting the credit authorization request from a screen.
 */
package com.renlevia.dubbingshow.act.zhima;

public interface ZHIMAPresenter {
    void doCreditRequest();
}
