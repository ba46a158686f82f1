/*
 * An empty activity that inherits all its behaviour from BaseActivity.
 */
package com.renlevia.dubbingshow.act.hello;

import com.renlevia.dubbingshow.act.BaseActivity;

public class WelcomeActivity extends BaseActivity {
}
