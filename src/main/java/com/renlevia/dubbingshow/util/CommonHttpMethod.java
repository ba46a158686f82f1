/*
 * Declares an empty class with no fields or methods.
 */
package com.renlevia.dubbingshow.util;

public class CommonHttpMethod {
}
