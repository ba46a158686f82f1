package com.renlevia.dubbingshow.view;

public class MusicWaveView extends android.view.View {

}
