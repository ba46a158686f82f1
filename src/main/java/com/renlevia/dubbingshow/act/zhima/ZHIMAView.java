/*
 * Lets presenters show short user-facing messages without depending on the screen class.
 */
package com.renlevia.dubbingshow.act.zhima;

public interface ZHIMAView {
    void toastMessage(String msg);
}
