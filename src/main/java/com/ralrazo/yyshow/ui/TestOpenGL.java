/*
 * Declares an activity with no members, so it keeps Activity's default behaviour.
 */
package com.ralrazo.yyshow.ui;

import android.app.Activity;

public class TestOpenGL extends Activity {
}
