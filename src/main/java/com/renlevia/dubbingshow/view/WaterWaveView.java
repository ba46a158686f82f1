package com.renlevia.dubbingshow.view;

public class WaterWaveView extends android.view.View {

}
