package com.renlevia.dubbingshow.ui;

public class ChangeSocietyInfoActivity extends com.renlevia.dubbingshow.act.BaseActivity {

}
