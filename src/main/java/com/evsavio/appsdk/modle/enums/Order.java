/*
 * Declares an enum with no constants, so values() is empty.
 */
package com.evsavio.appsdk.modle.enums;

public enum Order {
    ;

}
