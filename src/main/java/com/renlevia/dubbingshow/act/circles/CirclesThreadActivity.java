package com.renlevia.dubbingshow.act.circles;

import com.renlevia.dubbingshow.act.BaseActivity;

/**
 * 圈子文章界面
 * 
 */
public class CirclesThreadActivity extends BaseActivity {

}
