/*
 * Declares an activity that adds nothing to BaseActivity.
 */
package com.renlevia.dubbingshow.act.circles;

import com.renlevia.dubbingshow.act.BaseActivity;

public class CirclesReplyActivity extends BaseActivity {

}
