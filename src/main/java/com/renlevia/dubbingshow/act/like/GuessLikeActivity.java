package com.renlevia.dubbingshow.act.like;

public class GuessLikeActivity extends com.renlevia.dubbingshow.act.BaseActivity {

}
