/*
 * Declares an empty public class with no fields or methods.
 */
package com.evsavio.appsdk.crypt;

public class Creator {
}
