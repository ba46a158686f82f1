package com.renlevia.dubbingshow.view;

public class HoloCircularProgressBar extends android.view.View {

}
