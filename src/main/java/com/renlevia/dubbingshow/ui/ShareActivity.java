/*
 * Declares an empty class with no fields, methods or declared supertype.
 */
package com.renlevia.dubbingshow.ui;

public class ShareActivity {
}
