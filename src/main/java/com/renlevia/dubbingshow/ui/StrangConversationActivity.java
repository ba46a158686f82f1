package com.renlevia.dubbingshow.ui;

public class StrangConversationActivity extends com.renlevia.dubbingshow.act.BaseActivity {

}
