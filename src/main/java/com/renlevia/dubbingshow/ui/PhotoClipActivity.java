package com.renlevia.dubbingshow.ui;

public class PhotoClipActivity extends com.renlevia.dubbingshow.act.BaseActivity {

}
