package com.renlevia.dubbingshow.view;

public abstract class CountDownTimer {

}
