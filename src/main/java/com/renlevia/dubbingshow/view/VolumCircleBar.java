package com.renlevia.dubbingshow.view;

public class VolumCircleBar extends android.view.View {

}
