package com.renlevia.dubbingshow.view;

public class ProgressWheel extends android.view.View {

}
