package com.renlevia.dubbingshow.view;

public class WaveformView2 extends android.view.View {

}
