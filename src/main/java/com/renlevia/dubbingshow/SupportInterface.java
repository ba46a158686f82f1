/*
 * Gives implementing classes a shared AppSdk instance constant, captured when the interface
 * initializes.
 */
package com.renlevia.dubbingshow;

import com.evsavio.appsdk.AppSdk;

public interface SupportInterface {
    AppSdk sdk = AppSdk.getInstance();
}
