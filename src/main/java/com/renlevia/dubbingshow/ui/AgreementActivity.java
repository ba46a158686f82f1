package com.renlevia.dubbingshow.ui;

public class AgreementActivity extends com.renlevia.dubbingshow.act.BaseActivity {

}
