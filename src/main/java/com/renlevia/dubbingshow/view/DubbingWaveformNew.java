package com.renlevia.dubbingshow.view;

public class DubbingWaveformNew extends android.view.View {

}
