package com.renlevia.dubbingshow.ui;

public class DubbingNewActivity extends com.renlevia.dubbingshow.act.BaseActivity {

}
