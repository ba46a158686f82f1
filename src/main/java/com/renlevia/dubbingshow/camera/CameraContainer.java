package com.renlevia.dubbingshow.camera;

public class CameraContainer extends android.widget.FrameLayout {

}
