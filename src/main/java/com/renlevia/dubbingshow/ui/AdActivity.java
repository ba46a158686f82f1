package com.renlevia.dubbingshow.ui;

public class AdActivity extends com.renlevia.dubbingshow.act.BaseActivity {

}
