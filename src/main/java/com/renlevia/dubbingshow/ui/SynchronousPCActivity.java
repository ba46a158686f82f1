package com.renlevia.dubbingshow.ui;

public class SynchronousPCActivity extends com.renlevia.dubbingshow.act.BaseActivity {

}
